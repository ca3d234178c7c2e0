/*
 * Declares the generic form-encoded POST calls: the caller supplies the API path, which is put
 * into the URL without escaping, and a map that is sent as form fields. Each call returns a
 * Flowable of the wrapped response.
 */
package com.selterel.vivalite.retrofit.api;

import com.google.gson.internal.LinkedTreeMap;
import com.selterel.vivalite.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 网络基础层通用流请求
 */
public interface OriginHttpService {

    @FormUrlEncoded
    @POST("{api}")
    Flowable<BaseDataWrapper<LinkedTreeMap>> originHttpCommon(@Path(encoded = true, value = "api") String api, @FieldMap Map<String, Object> params);

    /**
     * This is the same request as the one above. Only the declared data type differs: Object here
     * instead of LinkedTreeMap.
     */
    @FormUrlEncoded
    @POST("{api}")
    Flowable<BaseDataWrapper<Object>> originHttpCommonNew(@Path(encoded = true, value = "api") String api, @FieldMap Map<String, Object> params);

}
