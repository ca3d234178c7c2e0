/*
 * Base activity that fixes the onCreate order: no-action-bar theme, the onBaseActivityStart hook,
 * the subclass layout, caching the window content view, status bar settings, then afterInject.
 * Subclasses give the layout id and do their view setup in afterInject, when the layout already
 * exists.
 */
package com.fenvemex.video.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.fenvemex.video.R;
import com.selterel.mobile.log.VivaLog;

public abstract class BaseActivity extends AppCompatActivity {

    protected View contentView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached view so it is not held past destruction.
        contentView = null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VivaLog.e("BaseActivity", "onCreate:" + getClass().getSimpleName());
        // Applied before setContentView so the inflated layout uses this theme.
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        onBaseActivityStart();
        setContentView(getContentViewId());
        contentView = this.findViewById(Window.ID_ANDROID_CONTENT);
        StatusNavUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusNavUtils.setAndroidNativeLightStatusBar(this, true);
        afterInject();
    }

    protected void toast(@StringRes int resId) {
        ToastUtils.show(getApplicationContext(), getString(resId), Toast.LENGTH_SHORT);
    }


    /**
     * Runs before setContentView, so overrides cannot reach views yet.
     */
    protected void onBaseActivityStart() {

    }

    protected abstract int getContentViewId();

    protected abstract void afterInject();
}
