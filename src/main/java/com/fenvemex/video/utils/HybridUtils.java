/*
 * Opens an in-app web page for a URL through the HybridService obtained from ModuleServiceMgr, and
 * supplies a white-background title bar for it. startHybrid puts the URL into a Bundle under key
 * "u" and wraps that Bundle in an H5Bundle. It then installs an H5ViewProvider whose
 * createTitleView builds H5WebViewTitle, and finally calls startPage. The provider is keyed by the
 * H5ViewProvider class name, so every call registers a fresh instance under that same key.
 */
package com.fenvemex.video.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.fenvemex.video.R;
import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5Title;
import com.elnerex.mobile.h5api.provided.H5ViewProvider;
import com.elnerex.mobile.h5api.service.HybridService;
import com.elnerex.mobile.h5api.view.H5TitleView;

public class HybridUtils {
    public static void startHybrid(Activity activity, String url) {
        H5Context context = new H5Context(activity);
        H5Bundle bundle = new H5Bundle();
        Bundle params = new Bundle();
        params.putString("u", url);
        bundle.setParams(params);
        final HybridService service = ModuleServiceMgr.getService(HybridService.class);
        // Registered before startPage so the page opened next builds its title with
        // H5WebViewTitle; the provider keeps only the application context.
        final Context appContext = activity.getApplicationContext();
        service.getProviderManager().setProvider(H5ViewProvider.class.getName(),
                new H5ViewProvider() {
                    @Override
                    public H5TitleView createTitleView() {
                        return new H5WebViewTitle(appContext);
                    }
                });
        service.startPage(context, bundle);
    }

    /**
     * Title bar for pages opened by startHybrid. It changes fields inherited from H5Title only
     * after the super constructor has created them: white title text, a back icon drawable, a
     * visible divider, and a white content background read from resources.
     */
    public static class H5WebViewTitle extends H5Title {
        public H5WebViewTitle(Context context) {
            super(context);
            isScrollBack = true;
            tvTitle.setTextColor(Color.WHITE);
            tvBack.setImageResource(R.drawable.icon_back_black);
            titleDivide.setVisibility(View.VISIBLE);
            contentView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }
}
