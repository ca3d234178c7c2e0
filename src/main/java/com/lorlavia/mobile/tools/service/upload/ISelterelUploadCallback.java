package com.lorlavia.mobile.tools.service.upload;

/**
 * 发布回调
 *
 */

public interface ISelterelUploadCallback {
    /**
     * 回调进度
     *
     * @param tag      进度阶段
     * @param progress 进度
     */
    void onUploadProgress(String tag,int progress);

    /**
     * 上传成功
     */
    void onAllComplete(VideoPublishResponse videoPublishResponse);

    /**
     * 失败回调
     *
     * @param errorcode 错误码
     * @param errormsg  错误信息
     */
    void onUploadError(int errorcode, String errormsg);

}
