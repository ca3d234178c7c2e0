/*
 * Hands out the filter fragment, pairing a rolling listener of type T with an effect presenter of
 * type B.
 */
package com.lorlavia.mobile.tools.service.filter;

import android.support.v4.app.Fragment;

import com.lorlavia.mobile.common.service.IBaseService;

public interface IEditorFilterService<T,B> extends IBaseService {

    Fragment getFilterFragment(T rollingListener, B effectPresenter);
}
