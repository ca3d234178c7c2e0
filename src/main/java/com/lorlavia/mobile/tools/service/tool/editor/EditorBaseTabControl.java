/*
 * Generic tab switcher keyed by a tab enum type. toTab switches to a tab and records the action
 * that caused the switch, with an overload that also takes a Runnable. setTabStyle sets the
 * display style, optionally marked as a custom tab. showYesNo shows a yes/no prompt and reports
 * the answer through YesNoListener; dismissYesNo removes it.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public interface EditorBaseTabControl<TabType> {

    void toTab(TabType toTab, EditorTabAction action);

    void toTab(TabType toTab, EditorTabAction action, Runnable changeToTabRunnable);

    void setTabStyle(EditorTabStyle tabStyle);

    void setTabStyle(EditorTabStyle tabStyle, boolean isCustomTab);

    void showYesNo(YesNoListener yesNoListener);

    void dismissYesNo();

    interface YesNoListener {
        void onClickYes();
        void onClickNo();
    }
}
