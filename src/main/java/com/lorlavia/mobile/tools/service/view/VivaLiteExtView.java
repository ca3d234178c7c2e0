/*
 * Lets an extension view hand back the View that holds its content.
 */
package com.lorlavia.mobile.tools.service.view;

import android.view.View;

/**
 * 提供内容视图的扩展视图
 */

public interface VivaLiteExtView {
    View getContentView();
}
