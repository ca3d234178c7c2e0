/*
 * Callbacks through which a share action reports its outcome, each receiving the share type.
 */
package com.fenvemex.video.listener;

public interface ShareResultListener {

    void onShareSuccess(int TYPE);

    void onShareFailed(int TYPE, int errCode, String errMsg);

    void onShareCanceled(int TYPE);

    void onShareFinish(int TYPE);

}
