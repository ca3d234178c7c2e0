package com.fenvemex.video.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Host screen of the fragment routes (route http://base/SimpleFragmentActivity): RouterUtil names
 * the fragment class under SIMPLE_FRAGMENT_NAME and its arguments under SIMPLE_FRAGMENT_EXTRA.
 * A dialog fragment is shown as a dialog, and the host closes with it.
 */
public class SimpleFragmentActivity extends AppCompatActivity {

    public static final String SIMPLE_FRAGMENT_NAME = "SIMPLE_FRAGMENT_NAME";
    public static final String SIMPLE_FRAGMENT_EXTRA = "SIMPLE_FRAGMENT_EXTRA";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (!isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        // After a re-creation the fragment manager has restored the fragment already.
        if (savedInstanceState != null) {
            return;
        }
        String name = getIntent().getStringExtra(SIMPLE_FRAGMENT_NAME);
        Fragment fragment = Fragment.instantiate(this, name, getIntent().getBundleExtra(SIMPLE_FRAGMENT_EXTRA));
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(getSupportFragmentManager(), name);
        } else {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, name).commit();
        }
    }
}
