/*
 * Panel contract that receives the record presenter and an IFBEffectOps callback for template
 * selection.
 */
package com.lorlavia.mobile.tools.service.camera.view;

import com.lorlavia.mobile.tools.service.camera.ICameraRecord;

public interface FBEffectPanelViewApi {
    void setICameraRecordPresenter(ICameraRecord.Presenter presenter);

    void setIFBEffectOps(IFBEffectOps mIFBEffectOps);

}
