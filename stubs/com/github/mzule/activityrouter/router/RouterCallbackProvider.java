package com.github.mzule.activityrouter.router;

/**
 * Stand-in for the activityrouter library's RouterCallbackProvider (jitpack only, not to be had
 * here): an Application that implements it gives the routers their global callback.
 */
public interface RouterCallbackProvider {

    RouterCallback provideRouterCallback();
}
