package com.dordeno.share.api;

import android.support.v4.app.FragmentActivity;

import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.vivashow.router.IBaseKeepProguardService;

/**
 * Shares a file or a text to the social network that the config's sns type names. The outcome
 * reaches the listener: success, failure or cancel, then finish.
 */
public interface ShareService extends IBaseKeepProguardService {

    void share(FragmentActivity activity, ShareParamsConfig config, ShareSNSListener listener);
}
