/* Stand-in for the proprietary video engine (not the engine): a clip keeps its source, ranges, properties and
 * effects; its size and length come from the source file; thumbnails are the source's own pictures (a storyboard's
 * data clip, and its copies, draw the picture of the storyboard's clip playing at the time).
 * Properties: 12289 type (1 video, 2 image), 12290 source, 12291 QVideoInfo, 12292 clip range, 12318 trim range. */
package xiaoying.engine.clip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QSession;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QBitmap;

public class QClip extends QSession {
    /** How long an image clip lasts unless its range is set. */
    private static final int IMAGE_DURATION = 3000;
    private final List<QEffect> mEffects = new ArrayList<>();
    private int mSourceDuration;
    /** Set on a storyboard's data clip (and kept by its copies): the storyboard whose pictures it draws. */
    private QStoryboard mStoryboard;

    public QClip() {
    }

    public QClip(QStoryboard storyboard) {
        mStoryboard = storyboard;
    }

    /** 0 = loaded; 2 = not a file source or no such file; 3 = neither a picture nor media with a length. */
    public int init(QEngine engine, QMediaSource source) {
        if (source == null || source.getSourceType() != 0 || !(source.getSource() instanceof String)) {
            return 2;
        }
        String path = (String) source.getSource();
        QVideoInfo info = QVideoInfo.probe(path);
        if (info == null) {
            return 2;
        }
        boolean image = QVideoInfo.isImage(path);
        if (!image && info.get(5) <= 0) {
            return 3;
        }
        mEngine = engine;
        mSourceDuration = image ? IMAGE_DURATION : info.get(5);
        mProps.put(12289, image ? 2 : 1);
        mProps.put(12290, source);
        mProps.put(12291, info);
        mProps.put(12292, new QRange(0, mSourceDuration));
        mProps.put(12318, new QRange(0, mSourceDuration));
        return 0;
    }

    public int unInit() {
        mEffects.clear();
        return 0;
    }

    @Override
    public int setProperty(int id, Object value) {
        if (value instanceof QRange) {
            QRange range = new QRange((QRange) value);
            if (range.get(1) < 0) {
                range.set(1, Math.max(0, mSourceDuration - range.get(0)));
            }
            if (id == 12292 && Integer.valueOf(2).equals(mProps.get(12289))) {
                mSourceDuration = range.get(1);
            }
            value = range;
        }
        return super.setProperty(id, value);
    }

    @Override
    public Object getProperty(int id) {
        Object value = super.getProperty(id);
        return value instanceof QRange ? new QRange((QRange) value) : value;
    }

    /** The length of the source (for an image: how long it is shown). */
    public int getRealVideoDuration() {
        return mSourceDuration;
    }

    /** The clip's length on the timeline (its range 12292). */
    public int getDuration() {
        Object range = mProps.get(12292);
        return range instanceof QRange ? Math.max(0, ((QRange) range).get(1)) : 0;
    }

    public int getEffectCountByGroup(int track, int group) {
        int n = 0;
        for (QEffect e : mEffects) {
            if (e.mTrack == track && e.mGroup == group) {
                n++;
            }
        }
        return n;
    }

    public QEffect getEffectByGroup(int track, int group, int index) {
        for (QEffect e : mEffects) {
            if (e.mTrack == track && e.mGroup == group && index-- == 0) {
                return e;
            }
        }
        return null;
    }

    public int insertEffect(QEffect effect) {
        if (effect == null || mEffects.contains(effect)) {
            return 2;
        }
        mEffects.add(effect);
        return 0;
    }

    public int removeEffect(QEffect effect) {
        return mEffects.remove(effect) ? 0 : 2;
    }

    /** Copies source, properties and effects into target. */
    public int duplicate(QClip target) {
        if (target == null) {
            return 2;
        }
        target.mEngine = mEngine;
        target.mSourceDuration = mSourceDuration;
        target.mStoryboard = mStoryboard;
        target.mProps.clear();
        for (Map.Entry<Integer, Object> e : mProps.entrySet()) {
            Object v = e.getValue();
            target.mProps.put(e.getKey(), v instanceof QRange ? new QRange((QRange) v) : v);
        }
        target.mEffects.clear();
        for (QEffect e : mEffects) {
            target.mEffects.add(e.copy());
        }
        return 0;
    }

    public int createThumbnailManager(int width, int height, int mode, boolean hwDecode) {
        return 0;
    }

    public int createThumbnailManager(int width, int height, int mode, boolean yuv, boolean hwDecode) {
        return 0;
    }

    public int destroyThumbnailManager() {
        return 0;
    }

    public int getThumbnail(QBitmap bitmap, int timeMs, boolean accurate) {
        return drawFrame(bitmap, timeMs);
    }

    public int getKeyframe(QBitmap bitmap, int timeMs, boolean accurate, int mode) {
        return drawFrame(bitmap, timeMs);
    }

    private int startOf(int rangeId) {
        Object range = mProps.get(rangeId);
        return range instanceof QRange ? ((QRange) range).get(0) : 0;
    }

    /** Draws the source picture (an image, or a video's frame at timeMs) scaled into the bitmap; grey where the source gives none.
     * A data clip draws the storyboard's clip covering timeMs (the last one past the end), at its source's time. */
    private int drawFrame(QBitmap qBitmap, int timeMs) {
        if (qBitmap == null || qBitmap.isRecycled()) {
            return 2;
        }
        QMediaSource source = (QMediaSource) mProps.get(12290);
        for (int i = 0; source == null && mStoryboard != null && i < mStoryboard.getClipCount(); i++) {
            QRange at = mStoryboard.getClipTimeRange(i);
            if (timeMs < at.get(0) + at.get(1) || i == mStoryboard.getClipCount() - 1) {
                QClip clip = mStoryboard.getClip(i);
                int offset = Math.max(0, Math.min(timeMs - at.get(0), at.get(1)));
                return clip.drawFrame(qBitmap, clip.startOf(12318) + clip.startOf(12292) + offset);
            }
        }
        Bitmap target = qBitmap.getBitmap();
        Bitmap frame = null;
        String path = source == null ? null : (String) source.getSource();
        if (path != null && QVideoInfo.isImage(path)) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            while (o.outWidth / (o.inSampleSize * 2) >= target.getWidth() && o.outHeight / (o.inSampleSize * 2) >= target.getHeight()) {
                o.inSampleSize *= 2;
            }
            frame = BitmapFactory.decodeFile(path, o);
        } else if (path != null) {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                r.setDataSource(path);
                frame = r.getFrameAtTime(Math.max(0, timeMs) * 1000L);
            } catch (RuntimeException e) {
                frame = null;
            } finally {
                try {
                    r.release();
                } catch (Exception ignored) {
                }
            }
        }
        Canvas canvas = new Canvas(target);
        if (frame == null) {
            canvas.drawColor(Color.DKGRAY);
        } else {
            canvas.drawBitmap(frame, null, new Rect(0, 0, target.getWidth(), target.getHeight()), null);
            frame.recycle();
        }
        return 0;
    }
}
