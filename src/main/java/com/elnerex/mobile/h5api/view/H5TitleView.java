package com.elnerex.mobile.h5api.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * The frame of a hybrid page: a title bar with a back control, and the area the web page fills.
 */
public interface H5TitleView {
    View getView();

    ViewGroup getContentLayout();

    View getBackView();

    void setTitle(CharSequence title);

    /**
     * True when back first steps back through the page's history, and closes the page only at
     * its first entry.
     */
    boolean isScrollBack();
}
