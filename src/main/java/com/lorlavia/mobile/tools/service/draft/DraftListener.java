/*
 * Callback fired when draft projects finish loading, carrying the number loaded.
 */
package com.lorlavia.mobile.tools.service.draft;

public interface DraftListener {

    void onDraftProjectLoadSuccess(int draftCount);

}
