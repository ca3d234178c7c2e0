/*
 * Lifecycle observer contract whose onRelease is called when an observed lifecycle reaches
 * ON_DESTROY.
 */
package com.dordeno.vivashow.router;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

public interface IBaseKeepProguardService extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onRelease();
}
