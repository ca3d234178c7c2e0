/*
 * Lyric theme callback with a single action, export.
 */
package com.lorlavia.mobile.tools.service.theme.listener;

public interface ILyricThemeListener {

    void export();
}
