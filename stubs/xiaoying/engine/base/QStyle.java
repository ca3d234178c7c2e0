/* Stand-in for the proprietary video engine (not the engine): reads a template file (.xyt).
 *
 * Template file format of the stand-in: UTF-8 "key=value" lines
 * (java.util.Properties, '#' comments). Keys:
 *   xyt=1                      required; marks the file as a template (create returns 2 without it)
 *   id=0x...                   the template id, as in the file name (informative)
 *   title=...                  display title (informative)
 *   export=WxH                 export size (default 720x1280)
 *   view=WxH                   slide-show view size (default: the export size)
 *   cover=, body=, backcover=  slide-show slots of each scene: "l,t,r,b" rectangles on 0..10000,
 *                              ';' between slots; one rectangle per photo; empty = no such scene
 *   duration=ms                time each image slot is shown (default 3000)
 *   props=n                    effect properties, ids 0..n-1, default value 0 (default 0)
 *   region=l,t,r,b             default sticker / subtitle region on 0..10000 (default 2500,4000,7500,6000)
 * Paths "assets_android://..." are read from the app's assets, others from disk. */
package xiaoying.engine.base;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import xiaoying.engine.QEngine;
import xiaoying.utils.QRect;
import xiaoying.utils.QSize;
import xiaoying.utils.QStreamAssets;

public class QStyle {
    private Properties mProps;

    /** 0 = loaded, 1 = no such file, 2 = not a template. */
    public int create(String path, Object unused, int flag) {
        mProps = null;
        if (path == null || path.isEmpty()) {
            return 1;
        }
        Properties p = new Properties();
        try (InputStream in = QStreamAssets.open(path)) {
            p.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            return 1;
        }
        if (!"1".equals(p.getProperty("xyt"))) {
            return 2;
        }
        mProps = p;
        return 0;
    }

    public int destroy() {
        mProps = null;
        return 0;
    }

    public int getThemeExportSize(QSize out) {
        if (mProps == null || out == null) {
            return 2;
        }
        QSize s = size("export", 720, 1280);
        out.mWidth = s.mWidth;
        out.mHeight = s.mHeight;
        return 0;
    }

    public QSlideShowSceCfgInfo getSlideShowSceCfgInfo() {
        if (mProps == null) {
            return null;
        }
        QSlideShowSceCfgInfo info = new QSlideShowSceCfgInfo();
        info.mCoverItem = items("cover");
        info.mBodyItem = items("body");
        info.mBackCoverItem = items("backcover");
        return info;
    }

    /** Milliseconds each image slot is shown. */
    public int getSlideDuration() {
        return Math.max(1, number("duration", 3000));
    }

    /** Number of effect properties. */
    public int getPropCount() {
        return Math.max(0, number("props", 0));
    }

    /** Default region of a sticker or subtitle frame, on 0..10000. */
    public QRect getRegion() {
        QRect[] r = rects(mProps == null ? null : mProps.getProperty("region"));
        return r.length > 0 ? r[0] : new QRect(2500, 4000, 7500, 6000);
    }

    /** The template file of an id, through the app's template adapter (engine property 25). */
    public static String templateFile(QEngine engine, long id) {
        Object adapter = engine == null ? null : engine.getProperty(25);
        return adapter instanceof IQTemplateAdapter ? ((IQTemplateAdapter) adapter).getTemplateFile(id) : null;
    }

    public static QBubbleMeasureResult measureBubbleByTemplate(String path, QSize streamSize, String text, Object unused) {
        QStyle style = new QStyle();
        if (style.create(path, null, 1) != 0 || streamSize == null) {
            return null;
        }
        QRect r = style.getRegion();
        QBubbleMeasureResult result = new QBubbleMeasureResult();
        result.bubbleW = (r.right - r.left) * streamSize.mWidth / 10000;
        result.bubbleH = (r.bottom - r.top) * streamSize.mHeight / 10000;
        return result;
    }

    public static QEffectPropertyInfo[] getIEPropertyInfo(QEngine engine, long templateId) {
        QStyle style = new QStyle();
        if (style.create(templateFile(engine, templateId), null, 1) != 0) {
            return null;
        }
        QEffectPropertyInfo[] infos = new QEffectPropertyInfo[style.getPropCount()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new QEffectPropertyInfo();
            infos[i].id = i;
        }
        return infos;
    }

    private int number(String key, int dft) {
        try {
            return Integer.parseInt(mProps.getProperty(key, "").trim());
        } catch (RuntimeException e) {
            return dft;
        }
    }

    private QSize size(String key, int w, int h) {
        String[] v = mProps.getProperty(key, "").trim().split("x");
        try {
            return new QSize(Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim()));
        } catch (RuntimeException e) {
            return new QSize(w, h);
        }
    }

    private QSlideShowSceCfgItem[] items(String key) {
        QRect[] slots = rects(mProps.getProperty(key));
        if (slots.length == 0) {
            return new QSlideShowSceCfgItem[0];
        }
        QSize export = size("export", 720, 1280);
        QSlideShowSceCfgItem item = new QSlideShowSceCfgItem();
        item.mSrcCount = slots.length;
        item.mRegion = slots;
        item.mViewSize = size("view", export.mWidth, export.mHeight);
        return new QSlideShowSceCfgItem[]{item};
    }

    private static QRect[] rects(String value) {
        if (value == null || value.trim().isEmpty()) {
            return new QRect[0];
        }
        String[] slots = value.trim().split(";");
        QRect[] rects = new QRect[slots.length];
        for (int i = 0; i < slots.length; i++) {
            String[] n = slots[i].trim().split(",");
            try {
                rects[i] = new QRect(Integer.parseInt(n[0].trim()), Integer.parseInt(n[1].trim()),
                        Integer.parseInt(n[2].trim()), Integer.parseInt(n[3].trim()));
            } catch (RuntimeException e) {
                rects[i] = new QRect(0, 0, 10000, 10000);
            }
        }
        return rects;
    }

    private static int count(QSlideShowSceCfgItem[] items) {
        int n = 0;
        for (QSlideShowSceCfgItem item : items) {
            n += item.mSrcCount - item.mRevCount;
        }
        return n;
    }

    public static class QAnimatedFrameTemplateInfo {
        public QRect defaultRegion;
    }

    public static class QEffectPropertyInfo {
        public int id;
    }

    public static class QEffectPropertyData {
        /** The property id this value belongs to. */
        public int mID;
        public int mValue;
    }

    public static class QSlideShowSceCfgInfo {
        public QSlideShowSceCfgItem[] mCoverItem;
        public QSlideShowSceCfgItem[] mBodyItem;
        public QSlideShowSceCfgItem[] mBackCoverItem;
    }

    public static class QSlideShowSceCfgItem {
        public int mSrcCount;
        public int mRevCount;
        public QRect[] mRegion;
        public QSize mViewSize;
    }

    public static class QTemplateIDUtils {
        /** The stand-in's sub type: bits 48..55 of the id. */
        public static int getTemplateSubType(long templateId) {
            return (int) ((templateId >>> 48) & 0xFF);
        }
    }
}
