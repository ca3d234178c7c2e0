/*
 * Callback that receives the template id chosen in the effect panel.
 */
package com.lorlavia.mobile.tools.service.camera.view;

public interface IFBEffectOps {
    void onFBEffectSelected(String fbTemplateId);
}
