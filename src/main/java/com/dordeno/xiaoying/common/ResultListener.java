package com.dordeno.xiaoying.common;

/**
 * Told the outcome of a background job.
 */
public interface ResultListener {

    void onSuccess(Object data);

    void onError(Throwable error);
}
