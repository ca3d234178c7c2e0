/*
 * Computes a request signature in native code from the URL, method, timestamp, nonce and headers.
 */
package com.lorlavia.sign;

public class LorlaViaSign{
    static {
        System.loadLibrary("vidsign-lib");
    }
    public native String getReqSign(String requrl, String method, String timestamp, String nonce, String headers);
}
