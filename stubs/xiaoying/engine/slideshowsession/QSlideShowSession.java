/* Stand-in for the proprietary video engine (not the engine): a slide show keeps its sources in order and a
 * storyboard that mirrors them, one clip per source that loads (an image shown for the theme's slot duration, a
 * video for its range), plus one virtual node per source for the app's crop transforms. */
package xiaoying.engine.slideshowsession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QStyle;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QTransformPara;

public class QSlideShowSession {
    private QEngine mEngine;
    private final List<QSourceInfoNode> mSources = new ArrayList<>();
    private final List<QVirtualSourceInfoNode> mNodes = new ArrayList<>();
    private final Map<Integer, Object> mProps = new HashMap<>();
    private QStoryboard mStoryboard;
    private int mSlideDuration = 3000;

    public int init(QEngine engine, IQSessionStateListener listener) {
        mEngine = engine;
        mStoryboard = new QStoryboard();
        return mStoryboard.init(engine, null);
    }

    public int unInit() {
        mSources.clear();
        mNodes.clear();
        if (mStoryboard != null) {
            mStoryboard.unInit();
        }
        return 0;
    }

    /** Reads the theme (found through the app's template adapter); 9428997 when it can't be read. */
    public int SetTheme(long templateId) {
        String path = QStyle.templateFile(mEngine, templateId);
        QStyle style = new QStyle();
        if (mStoryboard == null || style.create(path, null, 1) != 0) {
            return 9428997;
        }
        mSlideDuration = style.getSlideDuration();
        style.destroy();
        mStoryboard.setProperty(16391, path);
        rebuild();
        return 0;
    }

    public int InsertSource(QSourceInfoNode node) {
        if (mStoryboard == null || node == null || node.mstrSourceFile == null) {
            return 2;
        }
        mSources.add(node);
        mNodes.add(new QVirtualSourceInfoNode());
        rebuild();
        return 0;
    }

    public int GetSourceCount() {
        return mSources.size();
    }

    public QStoryboard GetStoryboard() {
        return mStoryboard;
    }

    public QVirtualSourceInfoNode[] getVirtualSourceInfoNodeList() {
        return mNodes.toArray(new QVirtualSourceInfoNode[0]);
    }

    public int SetVirtualSourceTransformFlag(QVirtualSourceInfoNode node, boolean flag) {
        if (!mNodes.contains(node)) {
            return 2;
        }
        node.mbTransformFlag = flag;
        return 0;
    }

    public int setVirtualSourceTransformPara(QVirtualSourceInfoNode node, QTransformPara para) {
        if (!mNodes.contains(node)) {
            return 2;
        }
        node.mTransformPara = para;
        return 0;
    }

    /** Puts source in the place of node; node is replaced by a fresh one. */
    public int UpdateVirtualSource(QVirtualSourceInfoNode node, QSourceInfoNode source) {
        int i = mNodes.indexOf(node);
        if (i < 0 || source == null || source.mstrSourceFile == null) {
            return 2;
        }
        mSources.set(i, source);
        mNodes.set(i, new QVirtualSourceInfoNode());
        return 0;
    }

    public int RefreshSourceList() {
        rebuild();
        return 0;
    }

    public int setProperty(int id, Object value) {
        mProps.put(id, value);
        return 0;
    }

    /** Makes the storyboard's clips from the sources again. */
    private void rebuild() {
        while (mStoryboard.getClipCount() > 0) {
            mStoryboard.removeClip(mStoryboard.getClip(0));
        }
        for (QSourceInfoNode node : mSources) {
            QClip clip = new QClip();
            if (clip.init(mEngine, new QMediaSource(0, false, node.mstrSourceFile)) != 0) {
                continue;
            }
            if (Integer.valueOf(2).equals(clip.getProperty(12289))) {
                clip.setProperty(12292, new QRange(0, mSlideDuration));
            } else if (node.mSourceInfoObj instanceof QVideoSourceInfo && ((QVideoSourceInfo) node.mSourceInfoObj).mSrcRange != null) {
                QRange trim = ((QVideoSourceInfo) node.mSourceInfoObj).mSrcRange;
                clip.setProperty(12318, trim);
                clip.setProperty(12292, new QRange(0, ((QRange) clip.getProperty(12318)).get(1)));
            }
            clip.setProperty(12315, node.mRotation);
            mStoryboard.insertClip(clip, mStoryboard.getClipCount());
        }
    }

    public static class QSourceInfoNode {
        public String mstrSourceFile;
        /** 1 image, 2 video. */
        public int mSourceType;
        public int mRotation;
        public Object mSourceInfoObj;
    }

    public static class QImageSourceInfo {
        public boolean mbFaceDetected;
        public int mFaceCenterX;
        public int mFaceCenterY;
    }

    public static class QVideoSourceInfo {
        public QRange mSrcRange;
    }

    public static class QVirtualSourceInfoNode {
        public boolean mbTransformFlag;
        QTransformPara mTransformPara;
    }
}
