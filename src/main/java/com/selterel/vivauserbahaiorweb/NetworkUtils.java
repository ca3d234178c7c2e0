package com.selterel.vivauserbahaiorweb;

import android.content.Context;

import java.net.InetAddress;

/**
 * Address of the event debug viewer, which listens on the loopback address only.
 */
public class NetworkUtils {

    public static String getAddressLog(Context context, int port) {
        return "Event viewer: open http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port
                + " on the device (adb forward tcp:" + port + " tcp:" + port + " to reach it from a computer)";
    }
}
