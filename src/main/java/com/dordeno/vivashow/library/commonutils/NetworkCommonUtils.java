/*
 * Reads the active network from ConnectivityManager to tell whether the device is connected, what
 * the connection's type name is, and whether it is Wi-Fi. isNetworkAvaliable does the core check,
 * and getActiveNetworkName reuses it by passing a StringBuilder for it to fill. isWifiNetwork
 * queries the manager on its own and returns one of the three CONNECTIVITY_ codes, which isWifi
 * compares against.
 */
package com.dordeno.vivashow.library.commonutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class NetworkCommonUtils {
    /**
     * Return codes of isWifiNetwork: 0 means connected but not Wi-Fi, 1 means no connected
     * network, and 2 means connected over Wi-Fi.
     */
    public static final int CONNECTIVITY_AVALIABLE_NOT_WIFI = 0;
    public static final int CONNECTIVITY_NOT_AVALIABLE = 1;
    public static final int CONNECTIVITY_AVALIABLE_WIFI = 2;
    /**
     * Upper-cased type names in the same form getActiveNetworkName returns, for comparing with its
     * result.
     */
    public static final String CONNECTIVITY_NAME_WIFI = "WIFI";
    public static final String CONNECTIVITY_NAME_MOBILE = "MOBILE";

    public static boolean isNetworkAvaliable(Context context) {
        return isNetworkAvaliable(context, null);
    }

    /**
     * The type name is appended, not written over existing text, and only when the network is
     * connected and the name is non-null, so pass an empty builder.
     */
    public static boolean isNetworkAvaliable(Context context, StringBuilder connectivityName) {

        boolean bisConnFlag = false;
        // Any exception is logged and the flag computed so far is returned; it is false if the
        // throw came before isConnected was read.
        try {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = null;
            if (null != conManager) {
                network = conManager.getActiveNetworkInfo();
            }
            if (null == network) {
                return false;
            }

            bisConnFlag = network.isConnected();
            if (null != connectivityName && bisConnFlag) {
                String actviveName = network.getTypeName();
                if (actviveName != null) {
                    // Locale.ENGLISH keeps upper-casing independent of the device locale, so
                    // "wifi" always becomes "WIFI" even under locales with special casing rules
                    // for i.
                    connectivityName.append(actviveName.toUpperCase(Locale.ENGLISH));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bisConnFlag;
        }
        return bisConnFlag;
    }

    /**
     * 获取活动的网络类型：wifi或者 mobile
     *
     * @param context
     * @return
     */
    public static String getActiveNetworkName(Context context) {
        StringBuilder builder = new StringBuilder();
        String name = null;
        boolean isAvaliable = isNetworkAvaliable(context, builder);
        if (!isAvaliable) {
            return name;
        }
        // The result is null both when the device is not connected and when the connected network
        // reported no type name.
        if (builder.length() != 0) {
            name = builder.toString();
        }
        return name;
    }

    /**
     * wifi 是否连接
     *
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        return CONNECTIVITY_AVALIABLE_WIFI == isWifiNetwork(context);
    }

    /**
     * wifi方式是否可用
     *
     * @param context
     * @return
     */
    public static int isWifiNetwork(Context context) {
        ConnectivityManager manger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = null;
        if (null != manger) {
            activeNetInfo = manger.getActiveNetworkInfo();
        }
        // An active network that is connected gives 2 on Wi-Fi and 0 on any other type; no active
        // network or a disconnected one gives 1.
        if (null != activeNetInfo) {
            if (activeNetInfo.isConnected()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return CONNECTIVITY_AVALIABLE_WIFI;
                }

                return CONNECTIVITY_AVALIABLE_NOT_WIFI;
            } else {
                return CONNECTIVITY_NOT_AVALIABLE;
            }
        } else {
            return CONNECTIVITY_NOT_AVALIABLE;
        }
    }
}
