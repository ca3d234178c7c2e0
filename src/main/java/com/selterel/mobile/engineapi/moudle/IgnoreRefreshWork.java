/*
 * Subclasses supply onOnceRun for each item and may override onAfterRun. Each add call queues a
 * task on the executor that appends items to updateList under its lock, skipping any item already
 * present by equals. The single shared refresh task then passes each stored item to onOnceRun,
 * clears the list and calls onAfterRun.
 */
package com.selterel.mobile.engineapi.moudle;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集待更新项，通过统一的入口请求刷新，
 * 队列中已有刷新任务时不重复提交
 */
public abstract class IgnoreRefreshWork<T> {

    private final ArrayList<T> updateList = new ArrayList<>();

    private TestThreadPoolExecutor executor;

    public IgnoreRefreshWork(TestThreadPoolExecutor executor) {
        this.executor = executor;
    }


    public void refresh() {
        // Only queued tasks are checked, not one already running, so a second refresh can be
        // queued while the first is still working.
        if (!executor.getQueue().contains(ignoreRunnable)) {
            executor.execute(ignoreRunnable);
        }
    }

    public void add(List<T> ts) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (updateList) {
                    for (T t : ts) {
                        if (!updateList.contains(t)) {
                            updateList.add(t);
                        }
                    }
                }
            }
        });
    }

    public void add(final T t) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (updateList) {
                    if (!updateList.contains(t)) {
                        updateList.add(t);
                    }
                }
            }
        });
    }

    public void run(Runnable runnable) {
        executor.execute(runnable);
    }

    private Runnable ignoreRunnable = () -> {

        for (T t : updateList) {
            onOnceRun(t);
        }

        updateList.clear();

        onAfterRun();
    };

    protected void onAfterRun() {

    }

    protected abstract void onOnceRun(T t);

}
