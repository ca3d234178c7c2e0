/* Stand-in for the proprietary video engine (not the engine): media facts and checks, from the files themselves. */
package xiaoying.engine.base;

import xiaoying.engine.QEngine;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QRect;
import xiaoying.utils.QSize;

public class QUtils {
    /** The project version this stand-in speaks. */
    private static final long PROJECT_VERSION = 0x20008;

    /** 0: the stand-in has no HD camera path. */
    public static int IsSupportHD(QEngine engine) {
        return 0;
    }

    public static int calStoryboardFps(QStoryboard storyboard, int fps) {
        return fps;
    }

    /** 1: the stand-in knows no hardware codecs, so nothing is filled. */
    public static int getHWCodecCap(String path, int[] dec, boolean[] enc, int[] imports, byte[] version,
                                    int[] versionLength, boolean[] importInArray) {
        return 1;
    }

    /** 0 = editable, 2 = no such file, 3 = no picture (video mode), 4 = no sound (mode 1, audio). */
    public static int isFileEditable(QEngine engine, String path, int mode) {
        QVideoInfo info = QVideoInfo.probe(path);
        if (info == null) {
            return 2;
        }
        if (mode == 1) {
            return info.get(2) != 0 ? 0 : 4;
        }
        return info.get(3) > 0 && info.get(4) > 0 ? 0 : 3;
    }

    public static long GetProjectVersion(String projectUrl) {
        return PROJECT_VERSION;
    }

    /** The template's default region scaled to size; null when the template can't be read. */
    public static QStyle.QAnimatedFrameTemplateInfo getAnimatedFrameInfo(QEngine engine, String path, QSize size) {
        QStyle style = new QStyle();
        if (style.create(path, null, 1) != 0 || size == null) {
            return null;
        }
        QRect r = style.getRegion();
        QStyle.QAnimatedFrameTemplateInfo info = new QStyle.QAnimatedFrameTemplateInfo();
        info.defaultRegion = new QRect(r.left * size.mWidth / 10000, r.top * size.mHeight / 10000,
                r.right * size.mWidth / 10000, r.bottom * size.mHeight / 10000);
        return info;
    }

    public static QVideoInfo getVideoInfo(QEngine engine, String path) {
        return QVideoInfo.probe(path);
    }
}
