/*
 * Download listener extended with an unzip callback and per-template state updates.
 */
package com.lorlavia.mobile.common.service.download;

public interface IDownloadTemplateListener extends IDownloadListener {
    void onUpZip();

    /**
     * @param isUpZip 是否解压
     */
    void updateTemplateState(String ttid,int type,boolean isUpZip);
}
