/*
 * Single callback for a successful template network request; the contract has no failure callback.
 */
package com.lorlavia.mobile.tools.service.template;

public interface ITemplateListener {

    void onNetSuccess();
}
