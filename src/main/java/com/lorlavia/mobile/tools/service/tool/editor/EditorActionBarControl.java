/*
 * Control for the editor action bar: pick one of three display styles, and pass the current time
 * and the total time as ints.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public interface EditorActionBarControl {

    enum Type {
        HasProgress,    // 进度样式
        NoProgress,     // 正常样式
        Gone;           // 隐藏样式
    }

    void setType(Type type);

    void setProgress(int currentTime);

    void setTotalProgress(int totalTime);
}
