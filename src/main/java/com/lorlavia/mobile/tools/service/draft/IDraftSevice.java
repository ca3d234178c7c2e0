/*
 * Draft service contract that builds a Fragment from a Bundle with a DraftListener, and reports
 * the draft count for a Context.
 */
package com.lorlavia.mobile.tools.service.draft;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorlavia.mobile.common.service.IBaseService;

public interface IDraftSevice extends IBaseService {

    public Fragment createFragment(Bundle data, DraftListener draftManagerListener);

    public int getDraftCount(Context context);



}
