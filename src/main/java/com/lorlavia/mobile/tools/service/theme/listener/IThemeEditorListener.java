/*
 * Callbacks around applying a theme: before it starts, on success with an updateList flag, and on
 * failure.
 */
package com.lorlavia.mobile.tools.service.theme.listener;

public interface IThemeEditorListener {

    void onBeforeThemeApply();

    void onThemeApplySuc(boolean updateList);

    void onThemeApplyFail();
}
