/*
 * Export callbacks: one for progress, one for a failure message, and one for success with the
 * output paths, ids, info text, duration, size and stream type.
 */
package com.lorlavia.mobile.tools.service.editor;

public interface EditorExportListener {

    void exportFinished(String filePath, String coverPath, String previewCoverPath, String templateId, String projectPath, String strInfo, long duration, int width, int height, int streamType);

    void exportFailed(String failInfo);

    void exportProgress(int progress);
}
