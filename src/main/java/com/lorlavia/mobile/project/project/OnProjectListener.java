/*
 * Callback interface with one method that receives a project result as an Android Message.
 */
package com.lorlavia.mobile.project.project;

import android.os.Message;

/**
 * 接收project处理完成的callback.
 *
 */

public interface OnProjectListener {
    void onResult(Message message);
}
