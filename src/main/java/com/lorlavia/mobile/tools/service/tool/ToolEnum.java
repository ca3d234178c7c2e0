/*
 * Groups a business-type enum and an edit-type enum, each holding only Lyrics.
 */
package com.lorlavia.mobile.tools.service.tool;

public interface ToolEnum {

    enum BizType {
        Lyrics;
    }

    enum EditType {
        Lyrics;
    }
}
