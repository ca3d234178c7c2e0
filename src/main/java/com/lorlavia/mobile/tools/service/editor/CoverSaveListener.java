/*
 * Callback that receives the file path of a cover once it has been saved.
 */
package com.lorlavia.mobile.tools.service.editor;

public interface CoverSaveListener {

    void coverSaveSuccessed(String coverPath);

}
