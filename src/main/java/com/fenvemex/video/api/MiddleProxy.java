/*
 * Sends feedback form fields through MiddleService, subscribing on an RxJava io thread and
 * observing on the Android main thread, so the caller's observer may touch views. The service is
 * requested from APIServiceFactory on each call.
 */
package com.fenvemex.video.api;

import com.selterel.vivalite.retrofit.APIServiceFactory;
import com.selterel.vivalite.retrofit.BaseCallProxy;
import com.selterel.vivalite.retrofit.entity.EmptyEntity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MiddleProxy extends BaseCallProxy {
    private static MiddleService getServiceInstance() {
        return APIServiceFactory.getMiddleServiceInstance(MiddleService.class);
    }

    public static void addFeedback(Map<String, Object> paramMap, Observer<EmptyEntity> observer) {
        getServiceInstance().addFeedback(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
