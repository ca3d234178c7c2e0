/*
 * Editor variants, each carrying a fixed integer code read through getValue().
 */
package com.lorlavia.mobile.tools.service.tool.editor;

public enum EditorType {
    Normal(1),
    NormalCamera(3),
    Lyric(2),
    WhatsApp(4),
    H5Temp(5),
    ;

    /**
     * The codes do not follow declaration order: NormalCamera has ordinal 1 but value 3, and Lyric
     * has ordinal 2 and value 2, so ordinal() cannot stand in for getValue().
     */
    int value;

    EditorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
