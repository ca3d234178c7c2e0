/*
 * Declares the upload module's service: run an upload with callbacks, open the upload screen, and
 * log how long an upload took. The PROGRESS_SECTION_TAG constants are string names for upload
 * stages, the kind of stage label that ISelterelUploadCallback.onUploadProgress receives as its
 * tag.
 */
package com.lorlavia.mobile.tools.service.upload;

import android.app.Activity;
import android.content.Intent;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface IModuleUploadService extends IBaseKeepProguardService {

    String PROGRESS_SECTION_TAG_CHECK_FILE = "progress_section_Tag_check_file";
    String PROGRESS_SECTION_TAG_REQUEST_TOKEN = "progress_section_Tag_request_token";
    String PROGRESS_SECTION_TAG_REQUEST_AUDIO_TOKEN = "progress_section_Tag_request_audio_token";
    String PROGRESS_SECTION_TAG_UPLOAD_VIDEO = "progress_section_Tag_upload_video";
    String PROGRESS_SECTION_TAG_UPLOAD_THUMB = "progress_section_Tag_upload_thumb";
    String PROGRESS_SECTION_TAG_UPLOAD_PUSH = "progress_section_Tag_upload_push";
    String PROGRESS_SECTION_TAG_UPLOAD_AUDIO = "progress_section_Tag_upload_audio";
    String PROGRESS_SECTION_TAG_UPLOAD_ALL = "progress_section_Tag_upload_all";
    String PROGRESS_SECTION_TAG_REQUEST_PUID = "progress_section_Tag_request_puid";

    /**
     * Results come back through the callback as progress per stage, a completion carrying a
     * VideoPublishResponse, or an error code with a message.
     */
    void upload(UploadParams params, ISelterelUploadCallback callback);

    void startUploadActivity(Activity activity, Intent intent);

    /**
     * @param startTime 发起时间
     * @param endTime   接收时间
     * @param source    来源場景
     */
    void logUploadTime(Long startTime, Long endTime, int source);
}
