/*
 * Retrofit interface that posts the map as form-encoded fields to the template endpoint and parses
 * the reply into a TemplateList.
 */
package com.fenvemex.video.api;

import com.fenvemex.video.bean.TemplateList;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TemplateService {

    @FormUrlEncoded
    @POST("/api/rest/t/tu")
    Observable<TemplateList> getTempList(@FieldMap Map<String, Object> paramMap);


}
