/*
 * Wraps a Retrofit Flowable so that a call site only supplies a callback. newInstance builds the
 * result consumer that splits server answers into success and error, and doSubscribe starts the
 * request. The request is subscribed on the IO scheduler, and every result, error and completion
 * is delivered on the main thread.
 */
package com.selterel.vivalite.retrofit;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

/**
 * Base of the API proxies. Builder runs a request that answers a BaseDataWrapper and hands the
 * result to a RetrofitCallback on the main thread.
 */
public class BaseCallProxy {

    private static CallBackListener callBackListener;

    public static void setCallBackListener(CallBackListener listener) {
        callBackListener = listener;
    }

    public interface CallBackListener {
    }

    /**
     * Holds the request, the consumer for its emitted value, and the callback that gets errors and
     * onFinish. The constructor is private, so a Builder comes only from newInstance.
     */
    public static class Builder<T> {
        private final Flowable<T> flowable;
        private final Consumer<T> onResult;
        private final RetrofitCallback<?> callback;

        private Builder(Flowable<T> flowable, Consumer<T> onResult, RetrofitCallback<?> callback) {
            this.flowable = flowable;
            this.onResult = onResult;
            this.callback = callback;
        }

        /**
         * result true gives onSuccess(data), false gives onError(errCode, errMsg); a failed
         * request gives onError with the HTTP status, or -1 when there is none.
         */
        public static <D> Builder<BaseDataWrapper<D>> newInstance(Flowable<BaseDataWrapper<D>> flowable,
                                                                  final RetrofitCallback<D> callback) {
            return new Builder<>(flowable, new Consumer<BaseDataWrapper<D>>() {
                @Override
                public void accept(BaseDataWrapper<D> wrapper) {
                    if (wrapper.isResult()) {
                        // getData may be null even when result is true; it is passed on unchanged.
                        callback.onSuccess(wrapper.getData());
                    } else {
                        callback.onError(wrapper.getErrCode(), wrapper.getErrMsg());
                    }
                }
            }, callback);
        }

        public void doSubscribe() {
            // Nothing runs until this is called, because the Flowable is only subscribed here.
            flowable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onResult, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) {
                            // e.g. an HTTP 404 answer gives onError(404, its message); a failure
                            // with no response, such as an IOException, gives -1.
                            int code = t instanceof HttpException ? ((HttpException) t).code() : -1;
                            callback.onError(code, t.getMessage());
                            // On an error, the callback gets onError and then onFinish. On
                            // success, the completion action calls onFinish after onSuccess or
                            // onError from the consumer.
                            callback.onFinish();
                        }
                    }, callback::onFinish);
        }
    }
}
