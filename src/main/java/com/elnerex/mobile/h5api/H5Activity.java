/*
 * Shows a web page inside a frame that can be swapped out. onCreate looks for an H5ViewProvider in
 * the hybrid service's provider manager and uses H5Title when there is none or the provider
 * returns null. It builds that frame, then adds a WebView to the frame's content area and loads
 * the intent's URL. The frame and the web view are kept in fields because back handling and
 * teardown both use them.
 */
package com.elnerex.mobile.h5api;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Title;
import com.elnerex.mobile.h5api.provided.H5ViewProvider;
import com.elnerex.mobile.h5api.service.HybridService;
import com.elnerex.mobile.h5api.view.H5TitleView;

/**
 * The hybrid container: a web view that loads the "u" parameter inside the frame of the
 * current H5ViewProvider (the default H5Title when none is set). Links open in the same page,
 * and the page's title is shown in the title bar.
 */
public class H5Activity extends AppCompatActivity {

    private WebView webView;
    private H5TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HybridService service = ModuleServiceMgr.getService(HybridService.class);
        // The instanceof test below also covers a null service, a missing provider, and an object
        // stored under that name that is not an H5ViewProvider.
        Object provider = service == null ? null
                : service.getProviderManager().getProvider(H5ViewProvider.class.getName());
        titleView = provider instanceof H5ViewProvider ? ((H5ViewProvider) provider).createTitleView() : null;
        if (titleView == null) {
            titleView = new H5Title(this);
        }
        setContentView(titleView.getView());
        titleView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setTitle(title);
            }
        });
        titleView.getContentLayout().addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String url = getIntent().getStringExtra(H5Bundle.PARAM_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // With the default H5Title, isScrollBack is false, so back closes the page at once.
        if (titleView.isScrollBack() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its frame before destroy() so it is out of the view tree
        // when it is torn down.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
        super.onDestroy();
    }
}
