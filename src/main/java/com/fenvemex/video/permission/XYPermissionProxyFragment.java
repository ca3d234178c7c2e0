package com.fenvemex.video.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.fenvemex.video.eventbus.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that asks for the permissions of its config once it is added, tells its
 * listener the answer and removes itself. A full grant is also posted on the global bus as a
 * PermissionChangeEvent, so screens waiting for storage access can start what needs it.
 */
public class XYPermissionProxyFragment extends Fragment {

    public interface OnRationalListener {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    private PermissionDialogConfig config;
    private OnRationalListener listener;

    public static XYPermissionProxyFragment newInstance(PermissionDialogConfig config, OnRationalListener listener) {
        XYPermissionProxyFragment fragment = new XYPermissionProxyFragment();
        fragment.config = config;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (config == null) {
            // Recreated by the system without its config and listener: nothing to ask for.
            remove();
            return;
        }
        requestPermissions(config.permissions, config.requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (config == null || requestCode != config.requestCode) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        remove();
        if (listener == null) {
            return;
        }
        if (denied.isEmpty() && !granted.isEmpty()) {
            EventBusUtil.getGlobalBus().post(PermissionChangeEvent.newUpdateInstance(requestCode));
            listener.onPermissionsGranted(requestCode, granted);
        } else {
            listener.onPermissionsDenied(requestCode, denied);
        }
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
