/*
 * Initializes the FileDownloader library with the framework context when the router map is
 * created; DownloadServiceImpl builds its tasks through that library.
 */
package com.selterel.vivalite.tool.download;

import com.dynamicload.framework.util.FrameworkUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class DownloadRouterMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {

        FileDownloader.setup(FrameworkUtil.getContext());
    }
}
