/*
 * Declares a service contract for running a quick file scan from an Activity.
 */
package com.lorlavia.mobile.tools.service;

import android.app.Activity;

import com.lorlavia.mobile.common.service.IBaseService;

public interface IFileExplorerService extends IBaseService {

    void doQuickScan(Activity activity);

}
