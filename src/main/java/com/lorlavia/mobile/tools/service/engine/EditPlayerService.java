/*
 * Creates editor player fragments: a plain one, one for a project path, or a slide player that
 * reports view sizes to an EditPlayerViewSizeListener.
 */
package com.lorlavia.mobile.tools.service.engine;

import android.support.v4.app.Fragment;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface EditPlayerService extends IBaseKeepProguardService {
    Fragment createPlayerFragment();

    Fragment createPlayerFragment(String projectPath);

    /**
     * 创建slidePlayer
     */
    Fragment createSlidePlayerFragment(EditPlayerViewSizeListener listener);

    Object getApi();
}
