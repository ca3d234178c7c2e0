/*
 * Callback that receives a loaded result list and a separate update notice.
 */
package com.selterel.library.gallery.callback;

import java.util.List;

/**
 * Define callback interface
 */
public interface FileResultCallback<T> {
    void onResultCallback(List<T> files);
    void onDateUpdate();
}
