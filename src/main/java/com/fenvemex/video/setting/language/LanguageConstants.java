/*
 * Holds the two-letter language codes used as tags throughout the language settings; they are
 * stored in preferences and turned into locales.
 */
package com.fenvemex.video.setting.language;

public class LanguageConstants {
    public static final String LAN_TAG_ENGLISH = "en";
    /**
     * Only has a display name in LanguageMgr.getLanguageByLantag; it is not in getLanMap, so
     * isSupportLanguage rejects it.
     */
    public static final String LAN_TAG_CHINESE = "zh";
    public static final String LAN_TAG_HINDI = "hi";
    public static final String LAN_TAG_MARATHI = "mr";
    public static final String LAN_TAG_BENGALI = "bn";
    public static final String LAN_TAG_MALAYALAM = "ml";
    public static final String LAN_TAG_KANNADA = "kn";
    public static final String LAN_TAG_GUJARATI = "gu";
    public static final String LAN_TAG_TAMIL = "ta";
    public static final String LAN_TAG_TELUGU = "te";
    public static final String LAN_TAG_PUNJABI = "pa";
}
