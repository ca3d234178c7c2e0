/*
 * Builds player fragments in one of three modes and hands back the latest one as the API object.
 * Each create method puts a mode value into a Bundle, keyed by the Mode class name, so the
 * fragment can read which source to play. The file variant also adds the given path under
 * filePathParams. Before any create call, getApi returns the fragment built at field
 * initialisation, which has no arguments set. onRelease clears that reference and unregisters this
 * service from the module manager.
 */
package com.selterel.mobile.engineapi.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.engine.EditPlayerService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.api.IPlayerApi;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;

public class EditPlayerServiceImpl implements EditPlayerService {

    /**
     * Every create method makes a new fragment, sets its arguments and keeps it here for getApi.
     */
    private EditPlayerFragment editPlayerFragment = new EditPlayerFragment();

    @Override
    public void onRelease() {
        // getApi returns null until a create method is called again.
        editPlayerFragment = null;
        ModuleServiceMgr.getInstance().removeService(EditPlayerService.class);
    }

    @Override
    public Fragment createPlayerFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IPlayerApi.Mode.class.getName(), IPlayerApi.Mode.Project);
        // The previous fragment is replaced rather than reused, so from here on getApi returns
        // this new instance.
        editPlayerFragment = new EditPlayerFragment();
        editPlayerFragment.setArguments(bundle);
        return editPlayerFragment;
    }

    @Override
    public Fragment createPlayerFragment(String str) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IPlayerApi.Mode.class.getName(), IPlayerApi.Mode.File);
        bundle.putString("filePathParams", str);
        editPlayerFragment = new EditPlayerFragment();
        editPlayerFragment.setArguments(bundle);
        return editPlayerFragment;
    }

    @Override
    public Fragment createSlidePlayerFragment(EditPlayerViewSizeListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IPlayerApi.Mode.class.getName(), IPlayerApi.Mode.SlidePrj);
        editPlayerFragment = new EditPlayerFragment();
        editPlayerFragment.setArguments(bundle);
        // The listener is kept on this slide fragment only.
        editPlayerFragment.setPlayerViewSizeListener(listener);
        return editPlayerFragment;
    }

    @Override
    public Object getApi() {
        return editPlayerFragment;
    }
}
