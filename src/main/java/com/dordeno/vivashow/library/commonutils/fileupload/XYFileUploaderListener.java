/*
 * Callbacks that report an upload's success, its failure message, or its integer progress.
 */
package com.dordeno.vivashow.library.commonutils.fileupload;

public interface XYFileUploaderListener {

    void onUploadSuccess(String msg);

    void onUploadFailed(String msg);

    void onUploadProgress(int progress);

}
