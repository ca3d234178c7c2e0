/*
 * Retrofit interface that posts the map as form-encoded fields to the feedback endpoint and emits
 * an EmptyEntity reply.
 */
package com.fenvemex.video.api;

import com.selterel.vivalite.retrofit.entity.EmptyEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MiddleService {
    @FormUrlEncoded
    @POST("/api/rest/feedback/add")
    Observable<EmptyEntity> addFeedback(@FieldMap Map<String, Object> paramMap);
}
