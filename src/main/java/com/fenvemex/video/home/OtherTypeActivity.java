/*
 * Shows one template category as a two-column grid, loading pages of templates from TemplateProxy
 * for the name and code passed in the launching intent. getData is the single entry point for
 * requests: the first load, pull-to-refresh and scroll-triggered paging all go through it, and
 * they share pageIndex, hasMore, mList and mDataDisposable. Each page is appended to mList, which
 * LoadMoreAdapter displays, and onComplete then sets the adapter's footer state and redraws it.
 * With no network an inflated no-network view is shown, and a failed or empty load shows a
 * weak-network view; each view has a retry that calls getData again. Item clicks open
 * TemplatePreviewActivity, and items on screen are logged as exposure events.
 */
package com.fenvemex.video.home;

import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.NetworkCommonUtils;
import com.dordeno.vivashow.library.commonutils.XYSizeUtils;
import com.fenvemex.video.R;
import com.fenvemex.video.adapter.GridSpacingItemDecoration;
import com.fenvemex.video.adapter.LoadMoreAdapter;
import com.fenvemex.video.adapter.listener.EndlessRecyclerOnScrollListener;
import com.fenvemex.video.api.TemplateProxy;
import com.fenvemex.video.base.BaseActivity;
import com.fenvemex.video.base.StatusNavUtils;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.bean.TemplateList;
import com.fenvemex.video.template.TemplatePreviewActivity;
import com.fenvemex.video.utils.RecordDataObj;
import com.fenvemex.video.utils.TemplateExposureEventUtils;
import com.fenvemex.video.utils.UserBehaviorsUtil;
import com.selterel.mobile.log.VivaLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherTypeActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Backing list shared with LoadMoreAdapter; pages are appended to it in onNext, and it is
     * cleared only on pull-to-refresh.
     */
    private List<TemplateInfo> mList = new ArrayList<>();
    private ImageView mImgBack;
    private TextView mTvTitle;
    private String mStrTitle;
    private LoadMoreAdapter loadMoreAdapter;
    private ViewStub noNetWorkView;
    /**
     * Inflated from its ViewStub the first time it is needed and reused after that, because a
     * ViewStub can be inflated only once.
     */
    private View inflateNoNetWorkView;
    private View inflateWeakNetWorkView;
    private ViewStub weakNetWorkView;
    private static final String TAG = "HomeActivity";
    private GridLayoutManager layoutManager;
    /**
     * Category code sent with each request; afterInject replaces it with the intent's code extra,
     * which makes it null when the intent carries no such extra.
     */
    private String code = "2019031518075858";
    private String language = "en_US";
    private String engineVersion = "327683";
    /**
     * 1-based page number; it goes up by one for each load-more and is reset to 1 on refresh.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Makes the first scroll state change of any kind record exposure once; after that, exposure
     * is recorded only when scrolling settles to idle.
     */
    private boolean isFirstLog = true;
    private TemplateExposureEventUtils eventUtils = new TemplateExposureEventUtils();
    /**
     * Set to false once a page returns fewer than pageSize items, which stops onLoadMore from
     * asking for further pages.
     */
    private boolean hasMore = true;
    /**
     * Subscription of the latest request, kept so that a refresh can cancel a load that is still
     * running before the list is cleared.
     */
    private Disposable mDataDisposable;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_other_type;
    }

    @Override
    protected void afterInject() {

        LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_title);
        // Pads the title bar by the status bar height so its contents sit below the status bar.
        llTitle.setPadding(0, StatusNavUtils.getStatusBarHeight(this), 0, 0);

        mRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = findViewById(R.id.recycleView);
        mImgBack = findViewById(R.id.iv_type_back);
        mTvTitle = findViewById(R.id.tv_type_title);

        Intent intent = getIntent();
        if (intent != null) {
            mStrTitle = intent.getStringExtra("name");
            code = intent.getStringExtra("code");
            mTvTitle.setText(mStrTitle);
        }

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserBehaviorsUtil.findXYUserBS().onKVEvent(OtherTypeActivity.this, "Category_Back_V100", Collections.singletonMap("type", mStrTitle));
                finish();
            }
        });

        mRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));

        noNetWorkView = (ViewStub) findViewById(R.id.viewstub_disable_network_view);
        weakNetWorkView = (ViewStub) findViewById(R.id.viewstub_weak_network_view);

        // Starts the first page load; getData turns the refresh spinner on only when a network is
        // available.
        getData(code, language, engineVersion, pageIndex, pageSize);

        // The adapter shows mList and reports clicks; each click logs the title and ttid, then
        // passes the whole TemplateInfo to the preview screen as the template extra.
        loadMoreAdapter = new LoadMoreAdapter(this, mList, new LoadMoreAdapter.OnAdapterListener() {
            @Override
            public void upToTop() {
                mRecyclerView.smoothScrollToPosition(0);
            }


            @Override
            public void onItemClick(int position, TemplateInfo templateInfo) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("title", templateInfo.getTitle());
                hashMap.put("ttid", templateInfo.getTtid());
                UserBehaviorsUtil.findXYUserBS().onKVEvent(OtherTypeActivity.this, "Material_Entrance_Video_Click_V100", hashMap);
                Intent intent = new Intent(OtherTypeActivity.this, TemplatePreviewActivity.class);
                intent.putExtra("template", templateInfo);
                OtherTypeActivity.this.startActivity(intent);
            }
        });

        layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(loadMoreAdapter);
        int space = XYSizeUtils.dp2px(FrameworkUtil.getContext(), 8f);
        // Spaces the two grid columns by 8dp converted to pixels for this device.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, space, false));

        setListener();
    }

    private void setListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disposing first stops an earlier request that has not finished from delivering
                // its page into the list that is about to be cleared.
                if (mDataDisposable != null) {
                    mDataDisposable.dispose();
                }
                mList.clear();
                // 2: load complete
                loadMoreAdapter.setLoadStateWithoutNotify(2);
                loadMoreAdapter.notifyDataSetChanged();
                // Paging restarts from page 1 because the list was just emptied.
                pageIndex = 1;
                getData(code, language, engineVersion, pageIndex, pageSize);
            }
        });

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Example: a first page of 20 keeps hasMore true, so reaching the end shows the
                // loading footer and requests page 2; a page of 12 sets hasMore false, and later
                // calls do nothing.
                if (hasMore) {
                    // 1: loading
                    loadMoreAdapter.setLoadState(1);
                    pageIndex++;
                    getData(code, language, engineVersion, pageIndex, pageSize);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isFirstLog) {
                    recordExposure();
                    isFirstLog = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recordExposure();
                }
            }
        });
    }

    /**
     * Asks TemplateExposureEventUtils which items of mList count as exposed in the current grid
     * layout, then logs one event per returned record with its title, ttid, position and the
     * category name as from.
     */
    private void recordExposure() {
        //曝光事件记录
        List<RecordDataObj> rateRecords = eventUtils.recordExposureRate(mList, mRecyclerView, layoutManager);
        for (RecordDataObj obj : rateRecords) {
            Map<String, String> map = new HashMap<>();
            map.put("title", obj.title);
            map.put("ttid", obj.ttid);
            map.put("position", "" + obj.pos);
            map.put("from", mStrTitle);
            UserBehaviorsUtil.findXYUserBS().onKVEvent(this, "Material_Show_V115", map);
        }
    }

    private void getData(String code, String language, String engineVersion, int pageIndex, int pageSize) {
        // Without a connection nothing is requested: the spinner stops and the no-network view is
        // shown, keeping these same arguments for its retry.
        if (!NetworkCommonUtils.isNetworkAvaliable(FrameworkUtil.getContext())) {
            mRefreshLayout.setRefreshing(false);
            noNetWork(code, language, engineVersion, pageIndex, pageSize);
        } else {
            mRefreshLayout.setRefreshing(true);
            // The request carries the category code, language and engine version under keys a, b
            // and c, plus the paging values.
            Map<String, Object> params = new HashMap<>();
            params.put("a", code);
            params.put("b", language);
            params.put("c", engineVersion);
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);

            TemplateProxy.getTempList(params, new Observer<TemplateList>() {

                @Override
                public void onSubscribe(Disposable d) {
                    mDataDisposable = d;
                }

                @Override
                public void onNext(TemplateList templateList) {
                    List<TemplateInfo> templatelist = templateList.getTemplatelist();
                    for (TemplateInfo templateInfo : templatelist) {
                        VivaLog.d(TAG, templateInfo.getIcon());
                    }
                    // A short page means there are no further items; for example, 7 items against
                    // a pageSize of 20 ends paging.
                    if (templatelist.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    // Items are only appended here; the adapter is told of the change in
                    // onComplete.
                    mList.addAll(templatelist);
                    mRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e) {
                    mRefreshLayout.setRefreshing(false);
                    // A failed request shows the weak-network view, whose retry requests this same
                    // page again.
                    weakNetWork(code, language, engineVersion, pageIndex, pageSize);
                }

                @Override
                public void onComplete() {
                    // Hides any weak-network view left from an earlier failure once a request
                    // completes.
                    if (inflateWeakNetWorkView != null) {
                        inflateWeakNetWorkView.setVisibility(View.INVISIBLE);
                    }
                    // A completed load that still leaves the list empty is also shown as a weak
                    // network, so an empty category gets the retry view.
                    if (mList.size() == 0) {
                        weakNetWork(code, language, engineVersion, pageIndex, pageSize);
                    }
                    // 2: load complete, 3: no more data
                    if (hasMore) {
                        loadMoreAdapter.setLoadStateWithoutNotify(2);
                    } else {
                        loadMoreAdapter.setLoadStateWithoutNotify(3);
                    }


                    loadMoreAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Shows the no-network view. Its retry hides the view and calls getData with the arguments
     * captured here, so it asks for the same page again; its settings button opens the system
     * wireless settings.
     */
    private void noNetWork(String code, String language, String engineVersion, int pageIndex, int pageSize) {

        if (inflateNoNetWorkView == null) {
            inflateNoNetWorkView = noNetWorkView.inflate();
        }
        inflateNoNetWorkView.setVisibility(View.VISIBLE);
        // The empty click listener makes the overlay consume touches, so the list underneath
        // cannot be tapped through it.
        inflateNoNetWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Listeners are set again on every call, replacing the previous ones with closures over
        // the current arguments.
        TextView tvRetry = inflateNoNetWorkView.findViewById(R.id.tv_retry);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inflateNoNetWorkView.setVisibility(View.INVISIBLE);
                getData(code, language, engineVersion, pageIndex, pageSize);
            }
        });

        TextView tvSetting = inflateNoNetWorkView.findViewById(R.id.tv_network_setting);
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
    }

    /**
     * Works like noNetWork for the weak-network view, but its retry leaves the view visible; a
     * later request hides it in onComplete.
     */
    private void weakNetWork(String code, String language, String engineVersion, int pageIndex, int pageSize) {

        if (inflateWeakNetWorkView == null) {
            inflateWeakNetWorkView = weakNetWorkView.inflate();
        }
        inflateWeakNetWorkView.setVisibility(View.VISIBLE);

        inflateWeakNetWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView tvWeakRetry = inflateWeakNetWorkView.findViewById(R.id.tv_weak_network_retry);
        tvWeakRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(code, language, engineVersion, pageIndex, pageSize);
            }
        });

    }
}
