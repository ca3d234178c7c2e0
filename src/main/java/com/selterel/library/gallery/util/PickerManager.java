package com.selterel.library.gallery.util;

/**
 * Picker options shared by the loaders: whether gif and webp files are listed (both off, so only
 * still photos and videos are offered).
 */
public class PickerManager {

    private static final PickerManager INSTANCE = new PickerManager();

    private boolean showGif = false;
    private boolean showWebp = false;

    public static PickerManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowGif() {
        return showGif;
    }

    public boolean isShowWebp() {
        return showWebp;
    }
}
