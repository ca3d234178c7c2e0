/*
 * Gets a single callback saying whether a remote config fetch succeeded.
 */
package com.selterel.grow.remoteconfig;

public interface FetchConfigListener {
    void onFetchComplete(boolean isSuccess);
}
