/* Stand-in for the proprietary video engine (not the engine): a storyboard keeps its clips in order, a data clip
 * for storyboard-wide effects (its thumbnails are the clips' pictures), and its properties (16391 = applied theme
 * path). Its length is the sum of its clips' ranges. Theme states reach the listener on the main looper, after
 * applyTheme returns. */
package xiaoying.engine.storyboard;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.QEngine;
import xiaoying.engine.audioanalyze.QAudioAnalyzeParam;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QSession;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.base.QStyle;
import xiaoying.engine.clip.QClip;

public class QStoryboard extends QSession {
    private final List<QClip> mClips = new ArrayList<>();
    private QClip mDataClip = new QClip(this);
    private IQThemeOperationListener mThemeOperationListener;

    public int init(QEngine engine, IQSessionStateListener listener) {
        mEngine = engine;
        return 0;
    }

    public int unInit() {
        mClips.clear();
        mDataClip.unInit();
        return 0;
    }

    public int getClipCount() {
        return mClips.size();
    }

    public QClip getClip(int index) {
        return index >= 0 && index < mClips.size() ? mClips.get(index) : null;
    }

    public QClip getDataClip() {
        return mDataClip;
    }

    /** Puts clip at index (clamped to the ends); 0 = done. */
    public int insertClip(QClip clip, int index) {
        if (clip == null) {
            return 2;
        }
        mClips.add(Math.max(0, Math.min(index, mClips.size())), clip);
        return 0;
    }

    public int removeClip(QClip clip) {
        return mClips.remove(clip) ? 0 : 2;
    }

    public int getDuration() {
        int d = 0;
        for (QClip clip : mClips) {
            d += clip.getDuration();
        }
        return d;
    }

    /** {start, length} of clip index on the timeline, or null. */
    public QRange getClipTimeRange(int index) {
        if (index < 0 || index >= mClips.size()) {
            return null;
        }
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += mClips.get(i).getDuration();
        }
        return new QRange(start, mClips.get(index).getDuration());
    }

    /** The stand-in makes no transitions: an empty range at the end of clip index, or null. */
    public QRange getTransitionTimeRange(int index) {
        QRange range = getClipTimeRange(index);
        return range == null ? null : new QRange(range.get(0) + range.get(1), 0);
    }

    public QClipPosition GetClipPositionByIndex(int index) {
        return index >= 0 && index < mClips.size() ? new QClipPosition(index) : null;
    }

    /** Start time of the clip at position, or -1. */
    public int GetTimeByClipPosition(QClipPosition position) {
        QRange range = position == null ? null : getClipTimeRange(position.mIndex);
        return range == null ? -1 : range.get(0);
    }

    /** Reads the theme: one that can't be read is refused at once (9428997); else states 1 then 4 (error 0) follow on the main looper. */
    public int applyTheme(String path, final IQSessionStateListener listener) {
        QStyle style = new QStyle();
        final int error = style.create(path, null, 1) == 0 ? 0 : 9428997;
        style.destroy();
        if (error != 0) {
            return error;
        }
        mProps.put(16391, path);
        if (listener != null) {
            QEngine.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSessionStatus(new QSessionState(1, 0, 0, 0));
                    listener.onSessionStatus(new QSessionState(4, error, 100, 0));
                }
            }, 0);
        }
        return 0;
    }

    public int setThemeOperationListener(IQThemeOperationListener listener) {
        mThemeOperationListener = listener;
        return 0;
    }

    public int SetLyricThemeAVParam(String lyricPath, QAudioAnalyzeParam param, boolean rebuild, int syncType) {
        return lyricPath == null || param == null ? 2 : 0;
    }
}
