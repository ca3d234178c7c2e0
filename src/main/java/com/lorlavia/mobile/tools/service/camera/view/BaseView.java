/*
 * Empty marker interface in the camera view package; it declares no members.
 */
package com.lorlavia.mobile.tools.service.camera.view;

public interface BaseView {
}
