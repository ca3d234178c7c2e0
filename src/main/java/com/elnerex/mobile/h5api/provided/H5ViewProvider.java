package com.elnerex.mobile.h5api.provided;

import com.elnerex.mobile.h5api.view.H5TitleView;

/**
 * Supplies the frame of the hybrid pages opened after it is set on the provider manager.
 */
public interface H5ViewProvider {
    H5TitleView createTitleView();
}
