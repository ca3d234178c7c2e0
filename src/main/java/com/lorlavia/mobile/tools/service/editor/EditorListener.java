/*
 * Empty listener interface for the editor; it declares no callbacks.
 */
package com.lorlavia.mobile.tools.service.editor;

public interface EditorListener {

}
