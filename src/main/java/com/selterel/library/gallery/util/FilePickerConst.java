package com.selterel.library.gallery.util;

/**
 * Constants of the picker.
 */
public class FilePickerConst {

    /**
     * Kind of media a gallery lists; passed in fragment and loader arguments under its class name.
     */
    public enum MediaType {
        Image,
        Video
    }
}
