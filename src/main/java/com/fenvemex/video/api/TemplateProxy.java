/*
 * Fetches the template list by posting the caller's parameter map through TemplateService, with
 * the request on an RxJava io thread and results delivered to the observer on the Android main
 * thread. The service is requested from APIServiceFactory on each call.
 */
package com.fenvemex.video.api;

import com.fenvemex.video.bean.TemplateList;
import com.selterel.vivalite.retrofit.APIServiceFactory;
import com.selterel.vivalite.retrofit.BaseCallProxy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class TemplateProxy extends BaseCallProxy {
    private static TemplateService getServiceInstance() {
        return APIServiceFactory.getTemplateServiceInstance(TemplateService.class);
    }

    public static void getTempList(Map<String, Object> paramMap, Observer<TemplateList> observer) {
        getServiceInstance().getTempList(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
