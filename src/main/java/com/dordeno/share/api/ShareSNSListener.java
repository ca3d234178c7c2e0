package com.dordeno.share.api;

/**
 * Outcome of one share; every callback carries the sns type. onShareFinish comes last.
 */
public interface ShareSNSListener {

    void onShareSuccess(int shareType);

    /**
     * errorCode -1: the network's app is not installed.
     */
    void onShareFailed(int shareType, int errorCode, String msg);

    void onShareCanceled(int shareType);

    void onShareFinish(int shareType);

    ShareDialogItemClickListener getShareDialogClickListener();

    /**
     * Told of the user's pick in a share dialog; ShareService.share shows none.
     */
    interface ShareDialogItemClickListener {
    }
}
