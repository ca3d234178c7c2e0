/*
 * View contract for one theme item. It exposes the item's background, focus image, thumbnail,
 * download flag, download progress bar, name label and root layout so callers can change each of
 * them directly. selectPosition and setBordWidth take a position and a border width.
 */
package com.lorlavia.mobile.tools.service.theme.view;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlavia.mobile.tools.service.view.VivaLiteExtView;

public interface EditorThemeItemView extends VivaLiteExtView {

    ImageView getThemeItemBg();

    ImageView getThemeFocus();

    ProgressBar getDownloadProgressBar();

    ImageView getImgThemeThumb();

    ImageView getDownloadFlagView();

    TextView getTxtFilterName();

    RelativeLayout getMainViewLayout();

    void selectPosition(int position);

    void setBordWidth(int width);
}
