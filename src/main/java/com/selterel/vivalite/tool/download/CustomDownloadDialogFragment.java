/*
 * Shows download progress in a dialog that the back key cannot close. A disabled SeekBar serves as
 * the display, and its thumb cycles through airplane frames. A single scheduled thread picks the
 * next frame every 100 ms and posts it to the bar. Progress text is redrawn through a Handler that
 * reads the bar's current value. A max set before the view exists is stored and applied in
 * onCreateView. setProgress has effect only between onStart and onStop. onDestroyView stops the
 * frame loop.
 */
package com.selterel.vivalite.tool.download;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.R;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.selterel.mobile.log.VivaLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CustomDownloadDialogFragment extends DialogFragment {
    private static final String TAG = CustomDownloadDialogFragment.class.getName();
    private ScheduledExecutorService executorService;
    private TextView progressView;
    /**
     * True only between onStart and onStop. Because onStart follows onCreateView, the progress bar
     * already exists whenever this is true.
     */
    private boolean mHasStarted;
    /**
     * Holds a max that was set before the view existed, until onCreateView applies it.
     */
    private int mMax;
    private String cancleStr = "Cancel";

    /**
     * Next frame to show; it is read and written only inside the scheduled task.
     */
    private int startSchededIndex = 0;
    private Handler mViewUpdateHandler;
    private SeekBar mProgressBar;

    private Drawable[] cacheDrawables;

    private IDownloadListener iDownloadListener;

    public void setDialogDownloadListener(IDownloadListener iDownloadListener) {
        this.iDownloadListener = iDownloadListener;
    }

    /**
     * Must be called before onCreateView to affect the button label.
     */
    public void setCancleStr(String cancleStr) {
        this.cancleStr = cancleStr;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before the dialog receives its content, since window features must be set
        // before then.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog open; all other keys get default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        View view = inflater.inflate(R.layout.vivashow_download_dialog, container, false);
        mProgressBar = (SeekBar) view.findViewById(R.id.sb_progress_download_dialog);
        // These calls stop the user from dragging or focusing the bar, which only displays
        // progress.
        mProgressBar.setClickable(false);
        mProgressBar.setEnabled(false);
        mProgressBar.setSelected(false);
        mProgressBar.setFocusable(false);
        // The frame resource ids are copied out of the TypedArray. Frames are loaded lazily and
        // cached by index.
        final TypedArray airplanes = getResources().obtainTypedArray(R.array.airplane);
        final int[] airplaneIds = new int[airplanes.length()];
        for (int i = 0; i < airplaneIds.length; i++) {
            airplaneIds[i] = airplanes.getResourceId(i, 0);
        }
        airplanes.recycle();
        cacheDrawables = new Drawable[airplaneIds.length];
        executorService = Executors.newScheduledThreadPool(1);
        // Runs again 100 ms after the previous run ends; with 4 frames the index goes 0, 1, 2, 3,
        // 0 and so on.
        executorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // shutdownNow in onDestroyView interrupts this worker, so a pending run skips its
                // frame. Thread.interrupted also clears the flag.
                if (!Thread.interrupted()) {
                    // Wraps back to the first frame once the index passes the last one.
                    if (startSchededIndex == airplaneIds.length) {
                        startSchededIndex = 0;
                    }
                    long startTime = System.currentTimeMillis();
                    VivaLog.d(TAG,"startSchededIndex:"+startSchededIndex);
                    Drawable showDrawable = cacheDrawables[startSchededIndex];
                    if (showDrawable == null) {
                        // The first pass decodes each frame on the worker thread; later cycles
                        // reuse the cached drawable.
                        showDrawable = getResources().getDrawable(airplaneIds[startSchededIndex]);
                        cacheDrawables[startSchededIndex] = showDrawable;
                    }
                    final Drawable showDrawableResult = showDrawable;

                    // The thumb is set on the view's UI thread, because views must not be changed
                    // from the executor thread.
                    mProgressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setThumb(showDrawableResult);
                        }
                    });
                    VivaLog.d(TAG,"startSchededIndex:"+startSchededIndex+" time:"+(System.currentTimeMillis()-startTime));
                    startSchededIndex = startSchededIndex + 1;
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);

        progressView = (TextView) view.findViewById(R.id.tv_progress_download_dialog);
        Button mCancelButton = (Button) view.findViewById(R.id.bt_cancel_download_dialog);
        mCancelButton.setText(cancleStr);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does nothing unless a listener was set and the fragment is still
                // attached; in that case the dialog stays open.
                if (iDownloadListener != null && isAdded()) {
                    iDownloadListener.onDownloadPause();
                    dismiss();
                }
            }
        });

        // Created without a Looper, so it handles messages on the thread that runs onCreateView.
        // Each message redraws the text from the bar itself; for example, a progress of 42 shows
        // "42%".
        mViewUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int progress = mProgressBar.getProgress();
                VivaLog.d(TAG, "progress Bar :" + progress);
                progressView.setText(progress + "%");
            }

        };
        if (mMax > 0) {
            setMax(mMax);
        }
        // Sends the first text update, so the label reflects the bar as soon as the view appears.
        onProgressChanged();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        mHasStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        mHasStarted = false;
    }

    public void setProgress(int value) {
        // Updates outside the started window are dropped, not queued.
        if (mHasStarted) {
            mProgressBar.setProgress(value);
            onProgressChanged();
        }
    }

    public int getProgress() {
        // Before the view exists, this reports 0.
        if (mProgressBar != null) {
            return mProgressBar.getProgress();
        }
        return 0;
    }

    public int getMax() {
        if (mProgressBar != null) {
            return mProgressBar.getMax();
        }
        // Before the view exists, this returns the stored pending max.
        return mMax;
    }


    public void setMax(int max) {
        // After the view exists, the max goes straight to the bar and the text is refreshed;
        // before that, it waits in mMax.
        if (mProgressBar != null) {
            mProgressBar.setMax(max);
            onProgressChanged();
        } else {
            mMax = max;
        }
    }

    private void onProgressChanged() {
        // One pending message is enough, because the handler reads the latest progress when it
        // runs. Several setProgress calls in a row therefore give a single text update. Before
        // onCreateView the handler is null and nothing is sent.
        if (mViewUpdateHandler != null && !mViewUpdateHandler.hasMessages(0)) {
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the frame loop together with the view, so no later frame posts to a bar that is
        // gone.
        executorService.shutdownNow();
    }
}
