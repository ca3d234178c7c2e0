/*
 * Service for requesting a template from a group URL and writing it to a local output path, using
 * an encoding, template key and app key.
 */
package com.lorlavia.mobile.tools.service.template;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface ITemplateHttpService extends IBaseKeepProguardService {

    /**
     * Success is reported only through the listener, whose single callback is onNetSuccess.
     */
    void requestTemplate(String groupUrl, String outFilePath, String enCode, String templateKey, String appKey, ITemplateListener mListener);
}
