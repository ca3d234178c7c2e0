/*
 * Two entry points share one path: exportAfterloadPrj loads a project through the subclass's
 * LoadTarget and, once the load reports success, calls startExport. startExport checks its input,
 * picks a fresh file name, creates a QProducer and starts it; the producer's session callbacks
 * then go to onProducerState, which reports progress or the end result. mProducer and mOutputPath
 * hold the latest started export, and asynStop acts on that one. Every early failure goes through
 * fail, which returns the same code it reports.
 */
package com.lorlavia.mobile.project.project;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dordeno.xiaoying.common.MSize;
import com.lorlavia.mobile.project.Constants;
import com.lorlavia.mobile.project.common.AppContext;
import com.lorlavia.mobile.project.common.LorlaViaSDKUtil;
import com.selterel.mobile.log.VivaLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.producer.QProducer;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QSize;

/**
 * Writes a project's storyboard to a video file in the export folder with the engine's producer
 * and reports on the main looper: progress, then exactly one of success (the file's path),
 * failure or cancel, and last that the producer is released. A start that is refused at once
 * returns non-zero and is reported as a failure too.
 */
public abstract class AbstractExportUtil {

    private static final String TAG = "AbstractExportUtil";
    /**
     * Codes returned by the entry points and passed to onExportFailed; engine error codes from a
     * finished session also reach onExportFailed.
     */
    public static final int ERR_PARAM = 2;
    public static final int ERR_ENGINE = 3;
    public static final int ERR_NO_SPACE = 11;
    /**
     * Compared with the load result's message.what; any other value counts as a failed load.
     */
    private static final int MSG_LOAD_OK = 268443649;

    public interface ExportListener {
        void onProducerReleased();

        void onExportCancel();

        void onExportFailed(int errCode, String errMsg);

        void onExportRunning(int percent);

        void onExportSuccess(String outputPath);
    }

    protected final AppContext mAppContext;
    /**
     * Early failures are posted here, so the listener hears of them after the method has returned
     * its code.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ExportListener mExportListener;
    /**
     * The running producer, or null when none is running.
     */
    private QProducer mProducer;
    /**
     * Path of the latest started export; onProducerState reads it when a session ends.
     */
    private String mOutputPath;

    protected AbstractExportUtil(AppContext appContext) {
        mAppContext = appContext;
    }

    public void setExportListener(ExportListener listener) {
        mExportListener = listener;
    }

    /**
     * Loads the project file first, then exports what it holds. 0 = the load has started.
     */
    public int exportAfterloadPrj(final String prjUrl, String title, final VideoExportParamsModel params) {
        // An empty path, or one that is not a regular file, gives ERR_PARAM.
        if (TextUtils.isEmpty(prjUrl) || !new File(prjUrl).isFile()) {
            return fail(ERR_PARAM, "no project file: " + prjUrl);
        }
        ProjectModule module = new ProjectModule();
        // Final because the load callback reads its storyboard.
        final LoadTarget target = newLoadTarget();
        int ret = target.init(module, new OnProjectListener() {
            @Override
            public void onResult(Message message) {
                // startExport's return value is not used here; its failures still reach the
                // listener through fail.
                if (message.what == MSG_LOAD_OK) {
                    startExport(prjUrl, target.getStoryboard(), params);
                } else {
                    notifyFailed(ERR_ENGINE, "project load failed: " + prjUrl);
                }
            }
        });
        // The || short-circuits: loadProject runs only when init returned 0, and either non-zero
        // result gives ERR_ENGINE.
        if (ret != 0 || module.loadProject(prjUrl) != 0) {
            return fail(ERR_ENGINE, "project load refused: " + prjUrl);
        }
        // 0 only means the load began; the outcome of the export comes through the listener.
        return 0;
    }

    /**
     * Stops a running export; the listener then hears that it was cancelled.
     */
    public void asynStop() {
        // Does nothing when no producer is running; the cancel outcome comes back through
        // onProducerState.
        if (mProducer != null) {
            mProducer.cancel();
        }
    }

    /**
     * The producer goes on while the app is in the background.
     */
    public void onPause() {
    }

    /**
     * The engine object a project file is loaded into before export.
     */
    protected interface LoadTarget {
        /**
         * A non-zero return makes exportAfterloadPrj report ERR_ENGINE without loading.
         */
        int init(ProjectModule module, OnProjectListener listener);

        QStoryboard getStoryboard();
    }

    /**
     * Called once per exportAfterloadPrj call, so each load gets its own target.
     */
    protected abstract LoadTarget newLoadTarget();

    /**
     * 0 = the producer has started on the storyboard.
     */
    protected int startExport(String prjUrl, QStoryboard storyboard, VideoExportParamsModel params) {
        // A missing storyboard, missing params or an empty export folder gives ERR_PARAM.
        if (storyboard == null || params == null || TextUtils.isEmpty(params.exportPath)) {
            return fail(ERR_PARAM, "nothing to export: " + prjUrl);
        }
        // Both dimensions must be positive, or the export stops with ERR_PARAM.
        MSize size = LorlaViaSDKUtil.calcDestVideoSize(params);
        if (size == null || size.width <= 0 || size.height <= 0) {
            return fail(ERR_PARAM, "no export size");
        }
        File dir = new File(params.exportPath);
        // The mkdirs result is not checked; the isDirectory test below covers both a failed create
        // and an existing folder.
        dir.mkdirs();
        if (!dir.isDirectory() || dir.getUsableSpace() < Constants.MVE_EXPORT_MIN_SPACE) {
            return fail(ERR_NO_SPACE, "no room in " + params.exportPath);
        }
        // The name is fixed before the producer exists, so a start that fails leaves mOutputPath
        // pointing at a file never written.
        mOutputPath = newOutputPath(dir);
        final QProducer producer = new QProducer();
        // Stored before start so asynStop can reach it while the session runs.
        mProducer = producer;
        // A missing app context passes null as the engine.
        producer.init(mAppContext == null ? null : mAppContext.getmVEEngine(), new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState state) {
                // The producer is captured so onProducerState can tell whether it is still the
                // current one.
                onProducerState(producer, state);
                return 0;
            }
        });
        // A refused start releases the producer and clears mProducer before reporting ERR_ENGINE.
        if (producer.start(storyboard, mOutputPath, new QSize(size.width, size.height)) != 0) {
            producer.unInit();
            mProducer = null;
            return fail(ERR_ENGINE, "producer refused " + mOutputPath);
        }
        return 0;
    }

    private void onProducerState(QProducer producer, QSessionState state) {
        ExportListener listener = mExportListener;
        // Any status other than 4 is reported as progress with the state's progress value; status
        // 4 ends the session.
        if (state.getStatus() != 4) {
            if (listener != null) {
                listener.onExportRunning(state.getProgress());
            }
            return;
        }
        // The producer is released before any result is reported.
        producer.unInit();
        // mProducer is cleared only while it still refers to this producer, so an older session
        // ending does not drop a newer one.
        if (mProducer == producer) {
            mProducer = null;
        }
        int err = state.getErrorCode();
        File output = new File(mOutputPath);
        if (listener != null) {
            // Success needs error 0 and the file on disk; the cancel code reports a cancel, and
            // every other outcome reports a failure; both delete the output first.
            if (err == 0 && output.isFile()) {
                listener.onExportSuccess(mOutputPath);
            } else if (err == QProducer.ERR_CANCELLED) {
                output.delete();
                listener.onExportCancel();
            } else {
                output.delete();
                listener.onExportFailed(err, "export failed: " + mOutputPath);
            }
            // Comes after the result, and only when a listener is set.
            listener.onProducerReleased();
        }
    }

    /**
     * video_yyyyMMdd_HHmmss.mp4, with a number added when that name is taken.
     */
    private static String newOutputPath(File dir) {
        // Locale.US keeps the stamp in ASCII digits whatever the device language is.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String base = Constants.PREFIX_EXPORT_VIDEO_NAME + "_" + stamp;
        File file = new File(dir, base + ".mp4");
        // Example: if the base name and base_1 both exist, base_2.mp4 is used.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "_" + i + ".mp4");
        }
        return file.getAbsolutePath();
    }

    /**
     * Logs, posts the failure and returns the same code, so the caller and the listener see one
     * value.
     */
    private int fail(int err, String msg) {
        VivaLog.e(TAG, msg);
        notifyFailed(err, msg);
        return err;
    }

    private void notifyFailed(final int err, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so one set or cleared after the
                // post is the one that hears the failure.
                if (mExportListener != null) {
                    mExportListener.onExportFailed(err, msg);
                }
            }
        });
    }
}
