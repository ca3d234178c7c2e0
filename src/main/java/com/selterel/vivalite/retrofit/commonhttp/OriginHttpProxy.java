/*
 * Runs generic requests through OriginHttpService and hands the caller the response data turned
 * back into a JSON string. Each method gets the service from APIServiceFactory, builds the
 * Flowable and wraps it with BaseCallProxy's Builder plus an adapter callback, then subscribes.
 * The adapter re-serializes the data with Gson and puts it into a BaseJsonEntity. It forwards
 * error and finish to the caller's callback unchanged. The two methods differ only in which
 * service method they call.
 */
package com.selterel.vivalite.retrofit.commonhttp;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lorlavia.mobile.common.service.BaseJsonEntity;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.APIServiceFactory;
import com.selterel.vivalite.retrofit.BaseCallProxy;
import com.selterel.vivalite.retrofit.api.OriginHttpService;
import com.selterel.vivalite.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

public class OriginHttpProxy extends BaseCallProxy {

    public static OriginHttpService getOriginHttpService() {
        return APIServiceFactory.getServiceInstance(OriginHttpService.class);
    }

    /**
     * 通用原始json
     */
    public static void commonRequest(final String apiPath, Map<String, Object> params, final RetrofitCallback<BaseJsonEntity> callback) {
        OriginHttpService service = OriginHttpProxy.getOriginHttpService();
        // A Retrofit Flowable is cold, so creating it sends nothing; the request starts only when
        // doSubscribe subscribes below.
        final Flowable<BaseDataWrapper<LinkedTreeMap>> originHttpCommon = service.originHttpCommon(apiPath, params);
        // The Flowable carries the whole BaseDataWrapper while this callback is typed on the inner
        // LinkedTreeMap, so Builder is what links the two types.
        final Builder<BaseDataWrapper<LinkedTreeMap>> builder = Builder.newInstance(originHttpCommon, new RetrofitCallback<LinkedTreeMap>() {
            @Override
            public void onSuccess(LinkedTreeMap json) {

                BaseJsonEntity jsonEntity = new BaseJsonEntity();

                Gson gson = new Gson();

                // The decoded map is turned back into text, so callers receive a JSON string
                // rather than the map type.
                String strJson = gson.toJson(json);

                jsonEntity.setJson(strJson);

                callback.onSuccess(jsonEntity);
            }

            @Override
            public void onError(int ret, String msg) {
                callback.onError(ret, msg);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
        builder.doSubscribe();
    }

    /**
     * 通用原始json
     */
    public static void commonNewRequest(final String apiPath, Map<String, Object> params, final RetrofitCallback<BaseJsonEntity> callback) {
        OriginHttpService service = OriginHttpProxy.getOriginHttpService();
        final Flowable<BaseDataWrapper<Object>> originHttpCommon = service.originHttpCommonNew(apiPath, params);
        // Same flow as commonRequest, but the inner data is declared as Object, so the value is
        // not required to be a map before it is serialized.
        final Builder<BaseDataWrapper<Object>> builder = Builder.newInstance(originHttpCommon, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object json) {

                BaseJsonEntity jsonEntity = new BaseJsonEntity();

                Gson gson = new Gson();

                String strJson = gson.toJson(json);

                jsonEntity.setJson(strJson);

                callback.onSuccess(jsonEntity);
            }

            @Override
            public void onError(int ret, String msg) {
                callback.onError(ret, msg);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
        // Without this subscription no request is made and none of the three callbacks fire.
        builder.doSubscribe();
    }

}
