/*
 * Runs one job per execute call on a shared cached thread pool and hands its outcome back to the
 * main thread through one shared Handler. Three flags tie the paths together: mCancelled picks
 * onCancelled over onPostExecute, mStarted tells cancel whether the pool thread has begun, and
 * mDelivered lets only the first main-thread delivery act.
 */
package com.dordeno.xiaoying.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background task in the shape of android.os.AsyncTask: onPreExecute on the calling thread,
 * doInBackground on a pool thread, onProgressUpdate and onPostExecute on the main thread
 * (once the task is cancelled, onCancelled runs there instead of onPostExecute).
 */
public abstract class ExAsyncTask<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Also set when doInBackground throws a RuntimeException, so a failed job ends in onCancelled
     * with no result.
     */
    private final AtomicBoolean mCancelled = new AtomicBoolean(false);
    private final AtomicBoolean mStarted = new AtomicBoolean(false);
    /**
     * Flipped by whichever main-thread post runs first, so onPostExecute or onCancelled runs at
     * most once per task.
     */
    private final AtomicBoolean mDelivered = new AtomicBoolean(false);
    private volatile Future<?> mFuture;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final ExAsyncTask<Params, Progress, Result> execute(final Params... params) {
        // Runs on the caller's thread before submission, so it completes before doInBackground can
        // start.
        onPreExecute();
        mFuture = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                mStarted.set(true);
                Result r = null;
                try {
                    r = doInBackground(params);
                } catch (RuntimeException e) {
                    Log.e("ExAsyncTask", "doInBackground failed", e);
                    mCancelled.set(true);
                }
                final Result result = r;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // When cancel's post has already delivered onCancelled, this post does
                        // nothing.
                        if (!mDelivered.compareAndSet(false, true)) {
                            return;
                        }
                        if (isCancelled()) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        // Progress published after cancellation is dropped; values posted before it still reach
        // onProgressUpdate.
        if (isCancelled()) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    /**
     * Marks the task cancelled; a task that has not started never runs, and onCancelled follows.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Only the first call acts and returns true; later calls return false, including after a
        // failed doInBackground.
        if (!mCancelled.compareAndSet(false, true)) {
            return false;
        }
        Future<?> f = mFuture;
        // Once the pool thread has started, its own completion post delivers onCancelled, so this
        // post is only for a job that never ran.
        if (f != null && f.cancel(mayInterruptIfRunning) && !mStarted.get()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (mDelivered.compareAndSet(false, true)) {
                        onCancelled();
                    }
                }
            });
        }
        return true;
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }
}
