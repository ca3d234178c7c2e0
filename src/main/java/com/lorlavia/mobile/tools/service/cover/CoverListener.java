/*
 * Empty listener interface for the cover service; it declares no callbacks.
 */
package com.lorlavia.mobile.tools.service.cover;

public interface CoverListener {

}
