/*
 * Contract for building shareable links. parseLink returns its result directly, while dynamic
 * short links, Firebase short links and share text are delivered later through callbacks.
 * BuildDynamicShortLinkListener receives a success flag together with the link, and the type,
 * extra and params iterator are passed through to link and content building.
 */
package com.lorlavia.mobile.common.service.shortlink;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

import java.util.Iterator;

public interface IBuildShortLinkService extends IBaseKeepProguardService {

    interface BuildShareContentListener {
        void onResultShareContent(String shareContent);
    }

    interface BuildDynamicShortLinkListener {
        void onResult(boolean success, String link);
    }

    String parseLink(String link, int type, String extra, Iterator<? extends Object> params);

    void buildDynamicShortLink(String link, int type, String extra, BuildDynamicShortLinkListener listener, Iterator<? extends Object> params);

    void buildShortLinkWithFirebase(String link, BuildDynamicShortLinkListener listener);

    void buildShareContentWithConfig(int type, BuildShareContentListener listener, Iterator<? extends Object> params);
}
