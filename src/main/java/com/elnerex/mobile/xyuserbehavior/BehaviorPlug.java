/*
 * Holds one process-wide listener and hands it runnables, so callers can queue background work
 * without knowing which executor runs it; run does nothing until init has supplied a listener.
 */
package com.elnerex.mobile.xyuserbehavior;

public class BehaviorPlug {

    private static volatile BehaviorPlug instance;

    private volatile Listener listener;

    public static BehaviorPlug getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads each creating
        // one.
        if (instance == null) {
            synchronized (BehaviorPlug.class) {
                if (instance == null) {
                    instance = new BehaviorPlug();
                }
            }
        }
        return instance;
    }

    public void init(Listener listener) {
        this.listener = listener;
    }

    public void run(Runnable runnable) {
        // A null runnable, or a call before init, is dropped without error.
        if (listener != null && runnable != null) {
            listener.onThreadPoolNeed(runnable);
        }
    }

    public interface Listener {
        void onThreadPoolNeed(Runnable runnable);
    }

}
