/*
 * Builds and caches up to four Retrofit clients, one per type constant, all reading the
 * configuration stored by initRetrofit(RetrofitClientConfig). Each getter creates its instance
 * lazily with double-checked locking. The private initRetrofit(int) builds an OkHttpClient whose
 * interceptors log traffic, optionally report server errors, rewrite each request body into common
 * form parameters plus a User-Agent, and record timed-out chains in the shared
 * TimeOutChainManager. getBaseUrl picks the host for each type, preferring a mock URL from
 * IVidBoxService over the release or debug URLs in the config. The notify methods drop one cached
 * instance so that the next getter rebuilds it, and initRetrofit(RetrofitClientConfig) must run
 * before any getter or accessor.
 */
package com.selterel.vivalite.retrofit;

import android.text.TextUtils;

import com.dordeno.vivashow.library.commonutils.debugconfig.LorlaViaConfigurationUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.vidbox.IVidBoxService;
import com.selterel.mobile.log.VivaLog;
import com.selterel.vivalite.retrofit.config.RetrofitClientConfig;
import com.selterel.vivalite.retrofit.config.RetrofitClientParamBuilder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit客户端定义类
 */
public class CamdyRetrofitClient {
    public static final String COMMON_HEADER_USER_AGENT = "User-Agent";
    private static final String TAG = "CamdyRetrofitClient";

    /**
     * Connect timeout in seconds; read and write timeouts are left at the OkHttpClient defaults.
     */
    private static final int DEFAULT_TIMEOUT = 10;//超时数
    /**
     * Type codes passed to initRetrofit(int) and getBaseUrl; each selects one cached field and one
     * release/debug URL pair, and any other code falls back to the default client's URL and field.
     */
    private static final int DEFAULT_RETROFIT = 0;
    private static final int TEMPLATE_RETROFIT = 1;
    private static final int SUPPORT_RETROFIT = 2;
    private static final int MIDDLE_RETROFIT = 3;

    /**
     * Shared by all four clients: their network interceptors store each timed-out chain here,
     * keyed by the request's toString().
     */
    private static TimeOutChainManager timeOutChainManager=new TimeOutChainManager();

    /**
     * Read on every request by the common-params interceptor, so changes to this object reach
     * clients that are already built.
     */
    private static RetrofitClientConfig retroficClientConfig;

    /**
     * Volatile so the unsynchronized first null check in each getter sees a fully published
     * instance; null means build on next access.
     */
    private static volatile Retrofit retrofit;
    private static volatile Retrofit retrofitTemplate;
    private static volatile Retrofit retrofitSupport;
    private static volatile Retrofit retrofitMiddle;

    /**
     * Calling this again replaces the config used by later requests, but clients already built
     * keep their base URL, proxy and logging level.
     */
    public static void initRetrofit(RetrofitClientConfig context) {
        retroficClientConfig = context;
        BaseCallProxy.setCallBackListener(retroficClientConfig.getCallBackListener());
    }

    /**
     * Returns RetrofitClientConfig.getInstance(); it neither reads nor replaces the config stored
     * by initRetrofit.
     */
    public static RetrofitClientConfig updateClientConfig() {
        return RetrofitClientConfig.getInstance();
    }

    /**
     * The outer check skips the class lock once the client is built, and the inner check stops two
     * racing threads from both building it; the three getters below use the same pattern and lock.
     */
    static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (CamdyRetrofitClient.class) {
                if (retrofit == null) {
                    retrofit = initRetrofit(DEFAULT_RETROFIT);
                }
            }
        }
        return retrofit;
    }

    /**
     * 获取模板信息retrofitClient
     */
    static Retrofit getRetrofitTemplate() {
        if (retrofitTemplate == null) {
            synchronized (CamdyRetrofitClient.class) {
                if (retrofitTemplate == null) {
                    retrofitTemplate = initRetrofit(TEMPLATE_RETROFIT);
                }
            }
        }
        return retrofitTemplate;
    }

    /**
     * 获取support retrofitClient
     */
    static Retrofit getSupportRetrofit() {
        if (retrofitSupport == null) {
            synchronized (CamdyRetrofitClient.class) {
                if (retrofitSupport == null) {
                    retrofitSupport = initRetrofit(SUPPORT_RETROFIT);
                }
            }
        }
        return retrofitSupport;
    }

    static Retrofit getMiddlegroundRetrofit() {
        if (retrofitMiddle == null) {
            synchronized (CamdyRetrofitClient.class) {
                if (retrofitMiddle == null) {
                    retrofitMiddle = initRetrofit(MIDDLE_RETROFIT);
                }
            }
        }
        return retrofitMiddle;
    }


    /**
     * 设备ID
     */
    public static String getDeviceID() {
        // Like the other accessors below, this throws NullPointerException if
        // initRetrofit(RetrofitClientConfig) has not run.
        return retroficClientConfig.getDeviceId();
    }

    public static String getAppKey() {
        return retroficClientConfig.getStrAppKey();
    }

    public static String getLanguageTag() {
        return retroficClientConfig.getLanguageTag();
    }

    /**
     * 返回社区语言类型
     */
    public static String getCommunityLanguage() {
        return retroficClientConfig.getCommunityLanguage();
    }

    /**
     * 定义Retrofit客户端
     */
    private static Retrofit initRetrofit(int type) {
        // Only the lazy getters reach here, so a missing init shows up as this clear error instead
        // of a NullPointerException further down.
        if (retroficClientConfig == null) {
            throw new IllegalStateException("请先调用 init 方法进行初始化！！");
        }
        VivaLog.d(TAG, "initRetrofit:" + type);
        //定义OKHttp客户端
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //配置连接时间
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        //配置日志信息
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logs headers and full bodies of each request and response; NONE makes the
        // interceptor a pass-through.
        logging.setLevel(
                retroficClientConfig.isLogEnable() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order added, so the logger records the request
        // before the common-params interceptor below rewrites it.
        builder.addInterceptor(logging);

        if (retroficClientConfig.getLorlaViaNetWorkInterceptorListener() != null) {
            builder.addInterceptor(LorlaViaInterceptor.create(retroficClientConfig.getLorlaViaNetWorkInterceptorListener()));
        }

        // The proxy is read only when the client is built, so a change needs a notify call and
        // rebuild; the port must parse as an int, or Integer.parseInt throws NumberFormatException
        // out of the getter.
        String host = LorlaViaConfigurationUtils.getLorlaViaConfig().getProxyHost();
        if (host != null && !TextUtils.isEmpty(host)) {
            String port = LorlaViaConfigurationUtils.getLorlaViaConfig().getProxyPort();
            builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.parseInt(port))));
        }
        //配置拦截器进行公共参数封装
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Sets the shared config's middle-ground flag from this client's type immediately
                // before addCommonParams receives that config; all four clients write the same
                // object.
                retroficClientConfig.setMiddleground(type == MIDDLE_RETROFIT);
                // The original body is replaced by the form body built from the common params and
                // the request, while the HTTP method is kept.
                FormBody.Builder builder = RetrofitClientParamBuilder.getInstance()
                        .addCommonParams(retroficClientConfig, request);
                RequestBody requestBody = builder.build();
                Request.Builder builder1 = chain.request()
                        .newBuilder()
                        .method(request.method(), requestBody);
                // With a configured User-Agent, remove-then-add leaves exactly that one value;
                // when it is empty, the request's own header stays.
                if (!TextUtils.isEmpty(retroficClientConfig.getUserAgent())) {
                    builder1.removeHeader(COMMON_HEADER_USER_AGENT).
                            addHeader(COMMON_HEADER_USER_AGENT, retroficClientConfig.getUserAgent());
                }
                return chain.proceed(builder1.build());
            }
        });

        // Retrofit.Builder.baseUrl throws on a null or unparseable URL, so getBaseUrl must yield a
        // valid URL for this type.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .client(builder
                        .addNetworkInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request request=chain.request();
                                // As a network interceptor this wraps each network attempt,
                                // including redirects and retries, rather than the whole call.
                                try {
                                    return chain
                                            .proceed(request)
                                            .newBuilder()
                                            .build();
                                } catch (SocketTimeoutException e) {
                                    VivaLog.d(TAG,"timeOut!!!!");
                                    e.printStackTrace();
                                    // The chain is kept for a later replay by TimeOutChainManager;
                                    // a repeated timeout for the same request string overwrites
                                    // the earlier entry, and rethrowing still delivers the failure
                                    // to the caller.
                                    timeOutChainManager.putTimeOutChain(request.toString(),chain);
                                    throw e;
                                } catch (IOException e) {
                                    // Other I/O failures are only logged and rethrown, not stored
                                    // for replay.
                                    VivaLog.w("okhttp",request.toString());
                                    e.printStackTrace();
                                    throw e;
                                }
                            }
                        })
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(getBaseUrl(type));

        Retrofit result = retrofitBuilder.build();
        // Also writes the matching field; the calling getter assigns the same object again, so the
        // two writes agree, and an unknown type lands in the default field.
        if (type == TEMPLATE_RETROFIT) {
            return retrofitTemplate = result;
        } else if (type == SUPPORT_RETROFIT) {
            return retrofitSupport = result;
        } else if (type == MIDDLE_RETROFIT) {
            return retrofitMiddle = result;
        } else {
            return retrofit = result;
        }
    }

    /**
     * A full endpoint chosen only by the release flag; it ignores the mock service and the
     * configured base URLs.
     */
    public static String getVideoDetailUrl() {
        String videoDetailUrl = retroficClientConfig.isReleaseVersion() ? "http://vid.api.example/api/rest/video/detail"
                : "http://vid-qa.api.example/api/rest/video/detail";
        return videoDetailUrl;
    }

    private static String getBaseUrl(int type) {
        IVidBoxService service = ModuleServiceMgr.getService(IVidBoxService.class);
        // A mock URL wins whenever the service exists and returns a non-null mock object, in
        // release builds as well.
        if (service != null && service.getMockBaseUrl() != null) {
            String baseUrl;
            switch (type) {
                case DEFAULT_RETROFIT:
                    baseUrl = service.getMockBaseUrl().baseUrl;
                    break;
                case TEMPLATE_RETROFIT:
                    baseUrl = service.getMockBaseUrl().templateBaseUrl;
                    break;
                case SUPPORT_RETROFIT:
                    baseUrl = service.getMockBaseUrl().supportBaseUrl;
                    break;
                case MIDDLE_RETROFIT:
                    baseUrl = service.getMockBaseUrl().middleBaseUrl;
                    break;
                default:
                    baseUrl = service.getMockBaseUrl().baseUrl;
                    break;
            }
            VivaLog.e("NetRemoteConfigHelper", "getBaseUrl: return mock=> type=" + type + ", baseurl=" + baseUrl);
            return baseUrl;
        }
        String baseUrl;
        // Example: TEMPLATE_RETROFIT with no mock gives getTemplateUrlRelease() when
        // isReleaseVersion is true and getTemplateUrlDebug() when it is false.
        boolean isReleaseVersion = retroficClientConfig.isReleaseVersion();
        switch (type) {
            case DEFAULT_RETROFIT:
                if (isReleaseVersion) {
                    baseUrl = retroficClientConfig.getBaseUrlRelease();
                } else {
                    baseUrl = retroficClientConfig.getBaseUrlDebug();
                }
                // Only the default type and unknown types fall back to built-in hosts on an empty
                // value; template, support and middle return the configured value unchanged, even
                // when empty.
                if (TextUtils.isEmpty(baseUrl)) {
                    if (isReleaseVersion) {
                        baseUrl = "http://vid.api.example";
                    } else {
                        baseUrl = "http://vid-qa.api.example";
                    }
                }
                break;
            case TEMPLATE_RETROFIT:
                if (isReleaseVersion) {
                    baseUrl = retroficClientConfig.getTemplateUrlRelease();
                } else {
                    baseUrl = retroficClientConfig.getTemplateUrlDebug();
                }
                break;
            case SUPPORT_RETROFIT:
                if (isReleaseVersion) {
                    baseUrl = retroficClientConfig.getSupportUrlRelease();
                } else {
                    baseUrl = retroficClientConfig.getSupportUrlDebug();
                }
                break;
            case MIDDLE_RETROFIT:
                if (isReleaseVersion) {
                    baseUrl = retroficClientConfig.getMiddleUrlRelease();
                } else {
                    baseUrl = retroficClientConfig.getMiddleUrlDebug();
                }
                break;
            default:
                if (isReleaseVersion) {
                    baseUrl = retroficClientConfig.getBaseUrlRelease();
                } else {
                    baseUrl = retroficClientConfig.getBaseUrlDebug();
                }
                if (TextUtils.isEmpty(baseUrl)) {
                    if (isReleaseVersion) {
                        baseUrl = "http://vid.api.example";
                    } else {
                        baseUrl = "http://vid-qa.api.example";
                    }
                }
        }
        VivaLog.e("NetRemoteConfigHelper", "getBaseUrl: type=" + type + ",  isReleaseVersion=" + isReleaseVersion + ", baseurl=" + baseUrl);
        return baseUrl;
    }

    public static String getChannel() {
        return retroficClientConfig.getChannel();
    }


    /**
     * Nulling the field makes the next getRetrofit() rebuild with the current getBaseUrl result
     * and proxy; the three methods below do the same for their own type.
     */
    public static void notifyBaseUrlChanged() {
        retrofit = null;
        APIServiceFactory.clearServiceInstances();
    }

    public static void notifyTUrlChanged() {
        retrofitTemplate = null;
        APIServiceFactory.clearServiceInstances();
    }

    public static void notifySUrlChanged() {
        retrofitSupport = null;
        APIServiceFactory.clearServiceInstances();
    }

    public static void notifyMUrlChanged() {
        retrofitMiddle = null;
        APIServiceFactory.clearServiceInstances();
    }

}
