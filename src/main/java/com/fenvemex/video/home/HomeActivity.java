/*
 * Runs the home screen: a two-column grid of templates loaded page by page from TemplateProxy,
 * with pull-to-refresh, load-more on scroll, a one-time guide overlay, and overlays for no network
 * and weak network. afterInject wires the views and sends the first request. Later requests come
 * from the refresh and scroll listeners and from the retry buttons. Every request goes through
 * getData, whose observer appends to mList, the same list the adapter shows. pageIndex, hasMore
 * and mDataDisposable are shared between those listeners and the observer. A language change
 * rebuilds the activity.
 */
package com.fenvemex.video.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.util.FrameworkUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dordeno.vivashow.library.commonutils.NetworkCommonUtils;
import com.dordeno.vivashow.library.commonutils.SharePreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.library.commonutils.XYSizeUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.fenvemex.video.R;
import com.fenvemex.video.adapter.GridSpacingItemDecoration;
import com.fenvemex.video.adapter.LoadMoreAdapter;
import com.fenvemex.video.adapter.listener.EndlessRecyclerOnScrollListener;
import com.fenvemex.video.api.TemplateProxy;
import com.fenvemex.video.base.BaseActivity;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.bean.TemplateList;
import com.fenvemex.video.bean.TemplateUtil;
import com.fenvemex.video.eventbus.EventBusUtil;
import com.fenvemex.video.eventbus.LanguageChangedEvent;
import com.fenvemex.video.fresco.CamdyImageView;
import com.fenvemex.video.fresco.NetImageUtil;
import com.fenvemex.video.permission.PermissionChangeEvent;
import com.fenvemex.video.permission.PermissionDialogConfig;
import com.fenvemex.video.permission.XYPermissionConstant;
import com.fenvemex.video.permission.XYPermissionProxyFragment;
import com.fenvemex.video.template.TemplatePreviewActivity;
import com.fenvemex.video.utils.HybridUtils;
import com.fenvemex.video.utils.RecordDataObj;
import com.fenvemex.video.utils.TemplateExposureEventUtils;
import com.fenvemex.video.utils.UserBehaviorsUtil;
import com.lorlavia.mobile.tools.service.tools.IToolsFrameworkService;
import com.selterel.mobile.log.VivaLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends BaseActivity {
    private final static String TAG = "HomeActivity";
    /**
     * Preference key whose true value means the guide overlay was already shown; addGuideView
     * writes true the first time it shows the overlay.
     */
    public static final String KEY_HAS_SHOW_GUIDE_VIEW =  "has_show_guide_view";
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Time in milliseconds of the last back press that showed the exit tip; 0 means none yet, so
     * the first press always shows the tip.
     */
    private long lastPressedBackTime = 0;
    /**
     * Backing list of the adapter: getData's observer appends each page, a refresh clears it, and
     * recordExposure reads it.
     */
    private List<TemplateInfo> mList = new ArrayList<>();
    /**
     * True until the first scroll-state change, which forces one exposure record even before
     * scrolling stops.
     */
    private boolean isFirstLog = true;
    private GridLayoutManager layoutManager;
    private ViewStub noNetWorkView;
    private ViewStub weakNetWorkView;
    private TemplateExposureEventUtils eventUtils = new TemplateExposureEventUtils();
    /**
     * These three values go out as request keys a, b and c in getData and stay fixed for the life
     * of the activity.
     */
    private String defaultCode = "2019031917020808";
    private String language = "en_US";
    private String engineVersion = String.valueOf(327683);
    /**
     * Page to request; starts at 1, is reset to 1 by a refresh, and is increased by one before
     * each load-more request.
     */
    private int pageIndex = 1;
    /**
     * Sent with each request; a page shorter than this sets hasMore to false.
     */
    private int pageSize = 20;
    /**
     * Inflated from their ViewStubs on first use and then reused, because a ViewStub can be
     * inflated only once.
     */
    private View inflateNoNetWorkView;
    private View inflateWeakNetWorkView;
    /**
     * Whether the last non-empty page was full; load-more reads it to decide whether to ask again,
     * and onComplete reads it to pick the footer state.
     */
    private boolean hasMore = true;
    /**
     * Handle of the request in flight, saved in onSubscribe so a refresh can dispose it before
     * clearing mList.
     */
    private Disposable mDataDisposable;
    private View inflateGuideView;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus stops delivering language and
        // permission events to a destroyed activity.
        EventBusUtil.getGlobalBus().register(this);
        // Initialises the tools framework on the main thread at creation; onPermissionUpdateEvent
        // repeats this on a background thread.
        IToolsFrameworkService iToolsFrameworkService = ModuleServiceMgr.getService(IToolsFrameworkService.class);
        iToolsFrameworkService.initToolsFramework();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionUpdateEvent(PermissionChangeEvent event) {
        // Runs the re-initialisation off the main thread on a new cached pool; any Throwable is
        // printed and dropped, so it does not reach the event bus.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IToolsFrameworkService iToolsFrameworkService = ModuleServiceMgr.getService(IToolsFrameworkService.class);
                    iToolsFrameworkService.initToolsFramework();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChangedEvent(LanguageChangedEvent event) {
        restartHome();
    }

    private void restartHome() {
        // NEW_TASK together with CLEAR_TASK clears the current task and starts a fresh
        // HomeActivity, so the whole screen is built again after a language change.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.getGlobalBus().unregister(this);
    }

    @Override
    protected void afterInject() {
        initPush();
        addGuideView();
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView);
        noNetWorkView = (ViewStub) findViewById(R.id.viewstub_disable_network_view);
        weakNetWorkView = (ViewStub) findViewById(R.id.viewstub_weak_network_view);
        mRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
        // Requests page 1; the adapter created just below is given the same mList that this
        // request's observer fills.
        getData(defaultCode, language, engineVersion, pageIndex, pageSize);
        loadMoreAdapter = new LoadMoreAdapter(HomeActivity.this, mList, new LoadMoreAdapter.OnAdapterListener() {
            @Override
            public void upToTop() {
                mRecyclerView.smoothScrollToPosition(0);
            }

            @Override
            public void onItemClick(int position, TemplateInfo info) {
                // The event is a JSON string. Code 310000 opens parameter.url in the hybrid page.
                // Code 320000 (a template with its clip count), code 0 or no code at all (optInt
                // gives 0) opens the preview. Any other code does nothing. An empty event or
                // invalid JSON also falls back to the preview.
                String event = info.getEvent();
                if (!TextUtils.isEmpty(event)) {
                    try {
                        JSONObject jsonObject = new JSONObject(event);
                        int code = jsonObject.optInt("code");
                        if (code == 310000) {
                            JSONObject paramter = jsonObject.optJSONObject("parameter");
                            String url = paramter.optString("url");
                            gotoH5face(url);
                        } else if (code == 0 || code == 320000) {
                            gotoTemplatePreviewPage(info);
                        }
                    } catch (JSONException e) {
                        gotoTemplatePreviewPage(info);
                        e.printStackTrace();
                    }

                } else {
                    gotoTemplatePreviewPage(info);
                }

            }
        });
        loadMoreAdapter.setHasHeader(true);
        layoutManager = new GridLayoutManager(HomeActivity.this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(loadMoreAdapter);
        // 8 dp converted to pixels for the grid spacing; the decoration gets the same span count
        // of 2 as the layout manager.
        int spacingInPixels = XYSizeUtils.dp2px(FrameworkUtil.getContext(), 8.0F);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, true));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The first scroll-state change records exposure whatever the new state is; if
                // that change is already idle, the check below records it a second time.
                if (isFirstLog) {
                    recordExposure();
                    isFirstLog = false;
                }
                // After that, exposure is recorded only when scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recordExposure();
                }
            }
        });
        // Adds the refresh listener and a second scroll listener for load-more, next to the
        // exposure listener above.
        setListener();
    }

    private void gotoTemplatePreviewPage(TemplateInfo info) {
        // Logs the click with title and ttid, then opens TemplatePreviewActivity with the whole
        // TemplateInfo under the extra key template.
        Map<String, String> map = new HashMap<>();
        map.put("title", info.getTitle());
        map.put("ttid", info.getTtid());
        UserBehaviorsUtil.findXYUserBS().onKVEvent(HomeActivity.this, "Material_Entrance_Video_Click_V100", map);
        Intent intent = new Intent(HomeActivity.this, TemplatePreviewActivity.class);
        intent.putExtra("template", info);
        startActivity(intent);
    }

    private void gotoH5face(String url) {
        // Opens the URL in the hybrid page first, then logs the change-face click with no
        // parameters.
        HybridUtils.startHybrid(HomeActivity.this, url);
        Map<String, String> selectFaceMap = new HashMap<>();
        UserBehaviorsUtil.findXYUserBS().onKVEvent(FrameworkUtil.getContext(),
                "HomePage_Changeface_Click_V116", selectFaceMap);
    }

    /**
     * Get the notification Token
     */
    private void initPush() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed task is logged and the method returns before getResult, which
                        // throws for a failed task.
                        if (!task.isSuccessful()) {
                            VivaLog.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        // Log the token
                        VivaLog.d(TAG, token);
                    }
                });
    }

    private void recordExposure() {
        // eventUtils builds the records from mList and the current layout; one event is sent per
        // record with its title, ttid, position and the fixed source hot.
        List<RecordDataObj> data = eventUtils.recordExposureRate(mList, mRecyclerView, layoutManager);

        for (RecordDataObj obj : data) {
            Map<String, String> map = new HashMap<>();
            map.put("title", obj.title);
            map.put("ttid", obj.ttid);
            map.put("position", obj.pos + "");
            map.put("from", "hot");
            UserBehaviorsUtil.findXYUserBS().onKVEvent(HomeActivity.this, "Material_Show_V115", map);
        }
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancels any request still running, so its callbacks cannot append an old page to
                // the list that is cleared next.
                if (mDataDisposable != null) {
                    mDataDisposable.dispose();
                }
                mList.clear();
                // Sets the footer state without a notify; the single notifyDataSetChanged then
                // redraws both the emptied list and the footer.
                loadMoreAdapter.setLoadStateWithoutNotify(2);
                loadMoreAdapter.notifyDataSetChanged();
                // Paging restarts at the first page; hasMore keeps its old value until the new
                // page arrives.
                pageIndex = 1;
                getData(defaultCode, language, engineVersion, pageIndex, pageSize);

            }
        });
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // After a short last page, reaching the end does nothing. Otherwise the footer
                // gets state 1 and pageIndex goes up before the request, so 1 becomes 2 for the
                // second page.
                if (hasMore) {
                    loadMoreAdapter.setLoadState(1);
                    pageIndex++;
                    getData(defaultCode, language, engineVersion, pageIndex, pageSize);
                }
            }
        });

    }

    private void addGuideView() {
        // The flag is written before the overlay is inflated, so the guide appears only while the
        // flag is still unset, even if the user leaves without tapping.
        boolean hasShowGuide = SharePreferenceUtils.getBoolean(HomeActivity.this, KEY_HAS_SHOW_GUIDE_VIEW, false);
        if (!hasShowGuide) {
            SharePreferenceUtils.putBoolean(HomeActivity.this, KEY_HAS_SHOW_GUIDE_VIEW, true);
            ViewStub viewStub = findViewById(R.id.viewstub_guide_view);
            inflateGuideView = viewStub.inflate();
            TextView tvTryAddVideo = inflateGuideView.findViewById(R.id.tv_try_add_video);
            CamdyImageView ivGuideCover = inflateGuideView.findViewById(R.id.iv_guide_cover);
            // The guide background is an animated image loaded from the app's assets folder.
            Uri uri = Uri.parse("asset:///guide_bg.webp");
            NetImageUtil.loadAnimateImage(uri, -1, false, true, ivGuideCover, null);
            // Swallow clicks so they don't reach the views below the guide
            inflateGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            tvTryAddVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for storage permission, or opens the gallery at once if it is already
                    // granted, and hides the guide whatever the outcome.
                    requiresTryItPermission();
                    inflateGuideView.setVisibility(View.GONE);
                    UserBehaviorsUtil.findXYUserBS().onKVEvent(HomeActivity.this, "Guidance_Tryit_Click_V100", Collections.<String, String>emptyMap());
                }
            });


            TextView tvSkip = inflateGuideView.findViewById(R.id.tv_skip);
            tvSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skip only hides the overlay; the preference is already set, so the guide
                    // will not return.
                    inflateGuideView.setVisibility(View.GONE);
                    UserBehaviorsUtil.findXYUserBS().onKVEvent(HomeActivity.this, "Guidance_Skip_Click_V100", Collections.<String, String>emptyMap());
                }
            });

        }
    }

    private void getData(final String defaultCode, final String language, final String engineVersion, final int pageIndex, final int pageSize) {
        // With no connection no request is sent: the spinner stops and the no-network overlay is
        // shown, holding these same arguments for its retry.
        if (!NetworkCommonUtils.isNetworkAvaliable(FrameworkUtil.getContext())) {
            mRefreshLayout.setRefreshing(false);
            noNetWork(defaultCode, language, engineVersion, pageIndex, pageSize);
        } else {
            // onError, onComplete and a non-empty onNext turn the spinner off.
            mRefreshLayout.setRefreshing(true);
            Map<String, Object> map = new HashMap<>();
            // The parameters shadow the fields with the same names, so retries started from the
            // overlays reuse the exact page requested here.
            map.put("a", defaultCode);
            map.put("b", language);
            map.put("c", engineVersion);
            map.put("pageIndex", pageIndex);
            map.put("pageSize", pageSize);
            TemplateProxy.getTempList(map, new Observer<TemplateList>() {

                @Override
                public void onSubscribe(Disposable d) {
                    // Kept so that onRefresh can dispose this request.
                    mDataDisposable = d;
                }

                @Override
                public void onError(Throwable e) {
                    mRefreshLayout.setRefreshing(false);
                    // A failed request shows the weak-network overlay, whose retry asks again for
                    // this same pageIndex.
                    weakNetWork(defaultCode, language, engineVersion, pageIndex, pageSize);
                }

                @Override
                public void onComplete() {
                    mRefreshLayout.setRefreshing(false);
                    // Hiding the overlay on completion is what clears it after a successful
                    // weak-network retry.
                    if (inflateWeakNetWorkView != null) {
                        inflateWeakNetWorkView.setVisibility(View.INVISIBLE);
                    }
                    // A completed request that leaves the list empty, for example a first page
                    // with no templates, is still treated as weak network.
                    if (mList.size() == 0) {
                        weakNetWork(defaultCode, language, engineVersion, pageIndex, pageSize);
                    }
                    // Footer state 2 when more pages may follow and 3 after a short page; the
                    // notify also redraws the items that onNext appended.
                    if (hasMore) {
                        loadMoreAdapter.setLoadStateWithoutNotify(2);
                    } else {
                        loadMoreAdapter.setLoadStateWithoutNotify(3);
                    }
                    loadMoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void onNext(TemplateList templateList) {
                    List<TemplateInfo> list = templateList.getTemplatelist();
                    // A null or empty page changes nothing here, so hasMore keeps its previous
                    // value and only onComplete stops the spinner.
                    if (list != null && list.size() != 0) {
                        for (TemplateInfo info : list) {
                            VivaLog.d(TAG, info.getIcon());
                        }
                        // Example: with pageSize 20, a page of 13 items sets hasMore to false and
                        // load-more stops; exactly 20 items keeps it true and the next page is
                        // tried.
                        if (list.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        mList.addAll(list);
                        mRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    private void noNetWork(final String defaultCode, final String language, final String engineVersion, final int pageIndex, final int pageSize) {
        // Inflates only on the first call; later calls reuse the same view.
        if (inflateNoNetWorkView == null) {
            inflateNoNetWorkView = noNetWorkView.inflate();
        }

        inflateNoNetWorkView.setVisibility(View.VISIBLE);
        // The empty listener consumes taps on the overlay so they do not reach the list
        // underneath.
        inflateNoNetWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The listeners are set again on each call so that retry uses this call's arguments.
        TextView retry = (TextView) inflateNoNetWorkView.findViewById(R.id.tv_retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay and tries again; if the network is still down, getData shows
                // the overlay again.
                inflateNoNetWorkView.setVisibility(View.INVISIBLE);
                getData(defaultCode, language, engineVersion, pageIndex, pageSize);
                UserBehaviorsUtil.findXYUserBS().onKVEvent(HomeActivity.this, "Network_Retry_V100", Collections.<String, String>emptyMap());
            }
        });

        TextView networkSetting = (TextView) inflateNoNetWorkView.findViewById(R.id.tv_network_setting);
        networkSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system wireless settings; the overlay stays up until the user taps
                // retry.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
                UserBehaviorsUtil.findXYUserBS().onKVEvent(HomeActivity.this, "Network_Setting_Click_V100", Collections.<String, String>emptyMap());
            }
        });
    }

    private void weakNetWork(final String defaultCode, final String language, final String engineVersion, final int pageIndex, final int pageSize) {
        if (inflateWeakNetWorkView == null) {
            inflateWeakNetWorkView = weakNetWorkView.inflate();
        }
        inflateWeakNetWorkView.setVisibility(View.VISIBLE);
        inflateWeakNetWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        TextView retry = (TextView) inflateWeakNetWorkView.findViewById(R.id.tv_weak_network_retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry leaves the overlay visible; onComplete hides it once a request succeeds,
                // and onError shows it again.
                getData(defaultCode, language, engineVersion, pageIndex, pageSize);
            }
        });
    }

    @Override
    public void onBackPressed() {
        long nowPressedBackTime = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the tip and stores 10000; a press at 11500 (1500 ms
        // later) exits, while one at 12500 (2500 ms later) shows the tip again.
        if (nowPressedBackTime - lastPressedBackTime > 2000) {
            lastPressedBackTime = nowPressedBackTime;
            toast(R.string.vivashow_home_back_to_exit_tip);
        } else {
            // Kills the whole process instead of only finishing the activity.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private void requiresTryItPermission() {
        // With storage permission granted, the gallery opens at once; otherwise a proxy fragment
        // requests it with code 123 and opens the gallery only if it is granted.
        if (EasyPermissions.hasPermissions(this, XYPermissionConstant.EXTERNAL_STRORAGE)) {
            TemplateUtil.launchDftGallery(HomeActivity.this);
        } else {
            XYPermissionProxyFragment fragment = XYPermissionProxyFragment.newInstance(new PermissionDialogConfig(XYPermissionConstant.EXTERNAL_STRORAGE,
                    123, "", 0),
                    new XYPermissionProxyFragment.OnRationalListener() {
                        @Override
                        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                            TemplateUtil.launchDftGallery(HomeActivity.this);
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                            ToastUtils.show(getApplicationContext(), R.string.str_refuse, Toast.LENGTH_LONG);
                        }
                    });
            // Adds the fragment to the content root synchronously, without throwing if the
            // activity state was already saved.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                    .commitNowAllowingStateLoss();
        }
    }
}
