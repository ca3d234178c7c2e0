/*
 * Empty interface for a music detail service; it declares no methods.
 */
package com.lorlavia.mobile.tools.service.musicdetail;

public interface IMusicDetailService {
}
