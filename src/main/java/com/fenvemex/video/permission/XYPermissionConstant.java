/*
 * Groups the external storage read and write permissions with a request code for asking for them.
 */
package com.fenvemex.video.permission;

import android.Manifest;

public class XYPermissionConstant {

    public static final String[] EXTERNAL_STRORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE};
    public static final int RC_EXTERNAL_STRORAGE_PERM = 123;

}
