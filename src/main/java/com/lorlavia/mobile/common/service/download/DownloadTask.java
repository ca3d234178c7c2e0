/*
 * Plain holder for one download's source URL, save path and file name.
 */
package com.lorlavia.mobile.common.service.download;

public class DownloadTask {
    public String url;
    public String savePath;
    public String saveName;
}
