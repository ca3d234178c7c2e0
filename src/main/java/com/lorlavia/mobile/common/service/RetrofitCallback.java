package com.lorlavia.mobile.common.service;

/**
 * Result of one request: onSuccess with the data or onError with a code and message, then
 * onFinish.
 */
public interface RetrofitCallback<T> {
    void onSuccess(T data);

    void onError(int ret, String msg);

    void onFinish();
}
