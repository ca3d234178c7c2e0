/*
 * View contract for the theme panel, exposing its RecyclerView and its close button View for the
 * caller to configure.
 */
package com.lorlavia.mobile.tools.service.theme.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlavia.mobile.tools.service.view.VivaLiteExtView;

public interface EditorThemeView extends VivaLiteExtView {

    RecyclerView getRecycleView();

    View getCloseBtn();
}
