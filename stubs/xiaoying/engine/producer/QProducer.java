/* Stand-in for the proprietary video engine's producer (not the engine): it encodes nothing. start() writes,
 * at the given path, a small MP4 file with only a movie and a track header that carry the storyboard's length
 * and the export size (QUtils.getVideoInfo reads them back). States reach the listener on the main looper,
 * never inside start(): status 1 with progress 0, 25, 50, 75, 100, then exactly one status 4 whose error code
 * is 0 (done), ERR_CANCELLED (cancel() was called) or ERR_WRITE (the file could not be written). */
package xiaoying.engine.producer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QSize;

public class QProducer {
    public static final int ERR_CANCELLED = 1;
    public static final int ERR_WRITE = 2;
    private static final int STEP_MS = 100;
    private IQSessionStateListener mListener;
    private boolean mRunning;
    private boolean mCancelled;

    public int init(QEngine engine, IQSessionStateListener listener) {
        mListener = listener;
        return 0;
    }

    /** 0 = started; 2 = bad arguments or already running (no states follow). */
    public int start(QStoryboard storyboard, final String path, QSize size) {
        if (mRunning || storyboard == null || path == null || size == null || size.mWidth <= 0 || size.mHeight <= 0) {
            return 2;
        }
        mRunning = true;
        mCancelled = false;
        final int duration = storyboard.getDuration();
        final int width = size.mWidth;
        final int height = size.mHeight;
        step(0, path, duration, width, height);
        return 0;
    }

    public int cancel() {
        mCancelled = true;
        return 0;
    }

    public int unInit() {
        mCancelled = true;
        mListener = null;
        return 0;
    }

    private void step(final int progress, final String path, final int duration, final int width, final int height) {
        QEngine.post(new Runnable() {
            @Override
            public void run() {
                if (mCancelled) {
                    finish(ERR_CANCELLED);
                } else if (progress <= 100) {
                    report(new QSessionState(1, 0, progress, 0));
                    step(progress + 25, path, duration, width, height);
                } else {
                    finish(write(path, duration, width, height) ? 0 : ERR_WRITE);
                }
            }
        }, STEP_MS);
    }

    private void finish(int error) {
        mRunning = false;
        report(new QSessionState(4, error, error == 0 ? 100 : 0, 0));
    }

    private void report(QSessionState state) {
        if (mListener != null) {
            mListener.onSessionStatus(state);
        }
    }

    private static boolean write(String path, int duration, int width, int height) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(24);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isommp42");
            out.writeInt(8 + 108 + 100);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0); // version, flags
            out.writeInt(0); // created
            out.writeInt(0); // modified
            out.writeInt(1000); // time scale: ms
            out.writeInt(duration);
            out.writeInt(0x00010000); // rate 1.0
            out.writeShort(0x0100); // volume 1.0
            out.write(new byte[10]);
            writeMatrix(out);
            out.write(new byte[24]);
            out.writeInt(2); // next track id
            out.writeInt(100);
            out.writeBytes("trak");
            out.writeInt(92);
            out.writeBytes("tkhd");
            out.writeInt(3); // version 0, enabled and in movie
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1); // track id
            out.writeInt(0);
            out.writeInt(duration);
            out.write(new byte[8]);
            out.writeShort(0); // layer
            out.writeShort(0); // group
            out.writeShort(0); // volume: a picture track
            out.writeShort(0);
            writeMatrix(out);
            out.writeInt(width << 16);
            out.writeInt(height << 16);
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }

    private static void writeMatrix(DataOutputStream out) throws IOException {
        int[] m = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int v : m) {
            out.writeInt(v);
        }
    }
}
