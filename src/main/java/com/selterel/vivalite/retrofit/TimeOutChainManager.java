/*
 * Maps request strings to OkHttp chains whose network attempt timed out, so those requests can be
 * sent again later. The constructor creates a single-thread executor and a broadcast receiver for
 * the REFRESH_TIME_OUT_CHAIN action. On that broadcast, the receiver replays each stored chain's
 * request on the executor and removes the entries that succeed, while failures stay for the next
 * broadcast. putTimeOutChain and removeChain log, then delegate to the map.
 */
package com.selterel.vivalite.retrofit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selterel.mobile.log.VivaLog;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keys are Request.toString() values, so two requests that print the same share one entry.
 */
public class TimeOutChainManager extends ConcurrentHashMap<String, Interceptor.Chain> {

    public static final String REFRESH_TIME_OUT_CHAIN="refresh_time_out_chain";

    private static final String TAG="TimeOutChainManager";

    public TimeOutChainManager() {
        // One thread, so replays started by several broadcasts run one after another.
        ExecutorService executorService= Executors.newSingleThreadExecutor();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(REFRESH_TIME_OUT_CHAIN);
        BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (TimeOutChainManager.class) {
                            Set<String>successKeys=new HashSet<>();
                            // Iterates the live key set; entries added meanwhile may or may not be
                            // visited, as ConcurrentHashMap iteration allows.
                            for (String rquest : keySet()) {
                                VivaLog.d(TAG,"request :"+rquest);
                                Interceptor.Chain chain = get(rquest);
                                if (chain != null) {
                                    try {
                                        // Re-sends the stored request through its saved chain;
                                        // only the success flag is read and the response is
                                        // closed, so the result never reaches the original caller.
                                        Response response=chain.proceed(chain.request());
                                        boolean isSuccess=response.isSuccessful();
                                        response.close();
                                        // Non-2xx responses and IOExceptions leave the entry in
                                        // place for the next broadcast.
                                        if(isSuccess){
                                            VivaLog.d(TAG,"success request:"+rquest);
                                            successKeys.add(rquest);
                                        }
                                    } catch (IOException e) {
                                        VivaLog.e(TAG,"ioException",e);
                                    }
                                }
                            }
                            // Removal happens after the loop, so the iteration above only reads
                            // the map.
                            for (String successKey : successKeys) {
                                removeChain(successKey);
                            }
                        }
                    }
                });
            }
        };
    }

    public void putTimeOutChain(String requestStr,Interceptor.Chain chain){
        VivaLog.d(TAG,"putTimeOutChain request String:"+requestStr);
        // A put for an existing key replaces the earlier chain.
        put(requestStr,chain);
    }

    public void removeChain(String requestStr){
        VivaLog.d(TAG,"removeChain request String:"+requestStr);
        remove(requestStr);
    }

    public void onSaveTimeOutChina(){

    }
}
