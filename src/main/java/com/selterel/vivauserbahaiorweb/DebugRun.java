/*
 * Starts one static DebugServer on the given port, or on 9099 when port is 0, then logs the
 * address text from NetworkUtils. Calling initialize again replaces the stored server reference.
 */
package com.selterel.vivauserbahaiorweb;

import android.content.Context;
import android.util.Log;

public class DebugRun {
    private static final String TAG = DebugRun.class.getSimpleName();
    private static final int DEFAULT_PORT = 9099;

    private static DebugServer mDebugServer;

    private static String addressLog = "not available";

    private DebugRun() {
    }

    public static void initialize(Context context, int port) {
        mDebugServer = new DebugServer(context, port == 0 ? DEFAULT_PORT : port);
        mDebugServer.start();
        addressLog = NetworkUtils.getAddressLog(context, port == 0 ? DEFAULT_PORT : port);
        Log.d(TAG, addressLog);
    }


}
