package com.fenvemex.video.permission;

import java.io.Serializable;

/**
 * One permission request for XYPermissionProxyFragment: the permissions, the request code the
 * result is matched by, a rationale text ("" for none) and a dialog theme (0 for the default).
 */
public class PermissionDialogConfig implements Serializable {
    public String[] permissions;
    public int requestCode;
    public String rationale;
    public int theme;

    public PermissionDialogConfig(String[] permissions, int requestCode, String rationale, int theme) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.rationale = rationale;
        this.theme = theme;
    }
}
