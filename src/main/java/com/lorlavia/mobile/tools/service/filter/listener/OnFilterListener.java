/*
 * Callbacks for applying a filter by path and id, for visibility changes, and for download
 * completion.
 */
package com.lorlavia.mobile.tools.service.filter.listener;

public interface OnFilterListener {

    void doApplyFilter(String path, long id);

    void onFilterViewShow(boolean shown);

    void onDownloadComplate();
}
