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
     * One fragment is reused: every create method overwrites its arguments and returns this same
     * object.
     */
    private EditPlayerFragment editPlayerFragment = new EditPlayerFragment();

    @Override
    public void onRelease() {
        // The fragment is not recreated, so create methods called after release throw
        // NullPointerException and getApi returns null.
        editPlayerFragment = null;
        ModuleServiceMgr.getInstance().removeService(EditPlayerService.class);
    }

    @Override
    public Fragment createPlayerFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IPlayerApi.Mode.class.getName(), IPlayerApi.Mode.Project);
        editPlayerFragment.setArguments(bundle);
        return editPlayerFragment;
    }

    @Override
    public Fragment createPlayerFragment(String str) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IPlayerApi.Mode.class.getName(), IPlayerApi.Mode.File);
        bundle.putString("filePathParams", str);
        editPlayerFragment.setArguments(bundle);
        return editPlayerFragment;
    }

    @Override
    public Fragment createSlidePlayerFragment(EditPlayerViewSizeListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IPlayerApi.Mode.class.getName(), IPlayerApi.Mode.SlidePrj);
        editPlayerFragment.setArguments(bundle);
        // The listener is kept on the shared fragment and is not cleared by the other create
        // methods.
        editPlayerFragment.setPlayerViewSizeListener(listener);
        return editPlayerFragment;
    }

    @Override
    public Object getApi() {
        return editPlayerFragment;
    }
}
