/*
 * Single callback that delivers the gallery pick as GalleryOutParams.
 */
package com.lorlavia.mobile.tools.service.gallery;

import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;

public interface GallerySelectListener {
    void onSelect(GalleryOutParams params);
}
