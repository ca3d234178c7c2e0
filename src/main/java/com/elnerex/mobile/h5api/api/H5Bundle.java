package com.elnerex.mobile.h5api.api;

import android.os.Bundle;

/**
 * The parameters of a hybrid page; "u" is the URL it loads.
 */
public class H5Bundle {
    public static final String PARAM_URL = "u";

    private Bundle params = new Bundle();

    public void setParams(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }
}
