/*
 * Application interceptor that parses each response body as a BaseDataWrapper and, when isResult()
 * is false, reports the request URL, error code and message to the listener. The response itself
 * is returned unchanged.
 */
package com.selterel.vivalite.retrofit;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.selterel.vivalite.retrofit.entity.base.BaseDataWrapper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

public final class LorlaViaInterceptor implements Interceptor {
    private static final String TAG = "LorlaViaInterceptor";

    private Gson gson = new Gson();

    private LorlaViaNetWorkInterceptorListener listener;

    private LorlaViaInterceptor(@NonNull LorlaViaNetWorkInterceptorListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a new interceptor which reports server-side errors to the given listener.
     */
    public static LorlaViaInterceptor create(@NonNull LorlaViaNetWorkInterceptorListener listener) {
        return new LorlaViaInterceptor(listener);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);

        // A null body, non-JSON text or an empty body, which Gson parses to null, all throw inside
        // this try and are ignored.
        try {
            BufferedSource source = response.body().source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            // Reading a clone leaves the buffered bytes in place for the converter downstream; the
            // body is decoded as UTF-8 whatever its Content-Type says.
            String bodyStr = buffer.clone().readString(Charset.forName("UTF-8"));
            BaseDataWrapper dataWrapper = gson.fromJson(bodyStr, BaseDataWrapper.class);
            if (!dataWrapper.isResult()) {
                if (listener != null) {
                    listener.onReceiveError(request.url().url().toString(), dataWrapper.getErrCode(), dataWrapper.getErrMsg());
                }
            }
        } catch (Exception e) {
            // Bodies that are not a BaseDataWrapper are passed through unchanged.
        }

        return response;
    }

    public interface LorlaViaNetWorkInterceptorListener {
        /**
         * statusCode carries the body's errCode, not the HTTP status.
         */
        void onReceiveError(String url, int statusCode, String msg);
    }
}
