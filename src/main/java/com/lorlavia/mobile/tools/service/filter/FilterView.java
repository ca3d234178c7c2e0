/*
 * Builds the filter views: an entry view wired to an OnRollingViewListener, the filter strip typed
 * by T, and a name label. Callers then push visibility, template list refreshes and rolling
 * progress into these views, and map a selected template id back to its list index.
 */
package com.lorlavia.mobile.tools.service.filter;

import android.content.Context;
import android.view.View;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.lorlavia.mobile.tools.service.filter.listener.OnRollingViewListener;

public interface FilterView<T> extends IBaseKeepProguardService {

    View createFilterEntryView(Context context, OnRollingViewListener rollingViewListener);

    void filterViewShow(boolean shown, int currentIndex);

    View createFilterView(Context context, T rollingViewListener);

    View createFilterNameView(Context context);

    void updateTemplateList(boolean forceUpdate);

    void setRollingTextViewProgress(float progress);

    void setRollingViewProgress(boolean scrolledLeft, int currentIndex, float progress);

    int getTemplateIndexById(long currentSelectId);
}
