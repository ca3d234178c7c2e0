/*
 * Keeps the app's chosen language in shared preferences under SP_KEY_LANGUAGE_TAG and applies it
 * by pushing a Locale into the framework context, into a given context's resources, and into the
 * JVM default. initLanguage applies the stored tag; if none is stored, it uses the system-language
 * preference when that tag is supported and "en" otherwise. getLanMap supplies the ten offered
 * languages that isSupportLanguage and the dialog rely on. The getters resolve the current tag and
 * its display name.
 */
package com.fenvemex.video.setting.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.SharePreferenceUtils;

import java.util.LinkedList;
import java.util.Locale;

public class LanguageMgr {

    public static final String SP_KEY_LANGUAGE_TAG = "sp_key_lan_tag";
    public static final String SP_KEY_SYSTEM_LANGUAGE = "system_language";

    /**
     * Shared list that getLanMap clears and refills on every call, so any reference handed out
     * earlier sees each refill.
     */
    private static LinkedList<LanguageInfo> mLanMap = new LinkedList<>();

    public static void initLanguage(Context context) {
        String langTag = SharePreferenceUtils.getString(context, SP_KEY_LANGUAGE_TAG, "");
        Locale slocal;
        // With no saved tag, the default is applied but not written back, so getLanguageTag keeps
        // deriving it until a language is picked.
        if (TextUtils.isEmpty(langTag)) {
            String lantag = getDefaultLangTag(context);
            slocal = getLocalByLantag(lantag);
            setLanguage(context, slocal);
        } else {
            slocal = getLocalByLantag(langTag);
            setLanguage(context, slocal);
            //save to sharepref
            SharePreferenceUtils.putString(context, SP_KEY_LANGUAGE_TAG, langTag);
        }
    }

    private static void setLanguage(Context context, Locale local) {
        // Both the framework-wide context from FrameworkUtil and the passed-in one are updated;
        // updateConfiguration skips either one if it is null.
        updateConfiguration(FrameworkUtil.getContext(), local);
        updateConfiguration(context, local);
    }

    private static void updateConfiguration(Context context, Locale local) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // setLocale exists from API 17 (JELLY_BEAN_MR1); older releases need the public locale
        // field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(local);
        } else {
            config.locale = local;
        }

        resources.updateConfiguration(config, displayMetrics);
        // Also replaces the process-wide default Locale, which anything calling Locale.getDefault
        // will pick up.
        Locale.setDefault(local);
    }

    private static Locale getLocalByLantag(String lantag) {
        // The region is fixed to India, so tag "ta" becomes ta_IN.
        return new Locale(lantag, "IN");
    }

    public static String getDefaultLangTag(Context context) {
        // A stored system tag is used only if it appears in getLanMap; an empty value or an
        // unlisted tag such as "zh" falls back to "en".
        String systemLantag = SharePreferenceUtils.getString(context, SP_KEY_SYSTEM_LANGUAGE, "");
        if (!TextUtils.isEmpty(systemLantag) && isSupportLanguage(systemLantag)) {
            return systemLantag;
        } else {
            return LanguageConstants.LAN_TAG_ENGLISH;
        }
    }

    public static boolean isSupportLanguage(String langTag) {
        LinkedList<LanguageInfo> languageInfoList = getLanMap();
        if (languageInfoList == null || languageInfoList.isEmpty()) {
            return false;
        }
        for (LanguageInfo lanInfo : languageInfoList) {
            // An empty tag never matches any entry, so the method returns false for it.
            if (!TextUtils.isEmpty(langTag) && langTag.equals(lanInfo.strLanTag)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized LinkedList<LanguageInfo> getLanMap() {
        mLanMap.clear();
        mLanMap.add(new LanguageInfo(LanguageConstants.LAN_TAG_ENGLISH, "English"));
        mLanMap.add(new LanguageInfo(LanguageConstants.LAN_TAG_HINDI, "हिंदी"));
        mLanMap.add(new LanguageInfo(LanguageConstants.LAN_TAG_TELUGU, "తెలుగు"));
        mLanMap.add(new LanguageInfo(LanguageConstants.LAN_TAG_TAMIL, "தமிழ்"));
        mLanMap.add(new LanguageInfo(LanguageConstants.LAN_TAG_MARATHI, "मराठी"));
        mLanMap.add(new LanguageInfo(LanguageConstants.LAN_TAG_MALAYALAM, "മലയാളം"));
        mLanMap.add(new LanguageInfo(LanguageConstants.LAN_TAG_KANNADA, "ಕನ್ನಡ"));
        mLanMap.add(new LanguageInfo(LanguageConstants.LAN_TAG_GUJARATI, "ગુજરાતી"));
        mLanMap.add(new LanguageInfo(LanguageConstants.LAN_TAG_BENGALI, "বাংলা"));
        mLanMap.add(new LanguageInfo(LanguageConstants.LAN_TAG_PUNJABI, "ਪੰਜਾਬੀ"));
        return mLanMap;
    }

    /**
     * set local language
     */
    public static boolean setLanguage(Context context, LanguageInfo langInfo) {
        // The new tag is written before the comparison. When nothing was stored yet, the old value
        // is "", so any pick, even "en", counts as a change and re-applies the locale.
        String originTag = SharePreferenceUtils.getString(context, LanguageMgr.SP_KEY_LANGUAGE_TAG, "");
        SharePreferenceUtils.putString(context, LanguageMgr.SP_KEY_LANGUAGE_TAG, langInfo.strLanTag);
        if (langInfo.strLanTag.equals(originTag)) {
            return false;
        } else {
            setLanguage(context, getLocalByLantag(langInfo.strLanTag));
            return true;
        }
    }

    public static String getLanguage(Context context) {
        return getLanguageByLantag(getLanguageTag(context));
    }

    public static String getLanguageTag(Context context) {
        String lantag = SharePreferenceUtils.getString(context, LanguageMgr.SP_KEY_LANGUAGE_TAG, "");
        if (TextUtils.isEmpty(lantag)) {
            return getDefaultLangTag(context);
        } else {
            return lantag;
        }
    }

    /**
     * Maps a tag to its native-script name; "zh" is named here even though it is not offered, and
     * any unknown tag reads as "English".
     */
    public static String getLanguageByLantag(String lantag) {
        switch (lantag) {
            case LanguageConstants.LAN_TAG_CHINESE:
                return "中文";
            case LanguageConstants.LAN_TAG_HINDI:
                return "हिंदी";
            case LanguageConstants.LAN_TAG_MARATHI:
                return "मराठी";
            case LanguageConstants.LAN_TAG_BENGALI:
                return "বাংলা";
            case LanguageConstants.LAN_TAG_MALAYALAM:
                return "മലയാളം";
            case LanguageConstants.LAN_TAG_KANNADA:
                return "ಕನ್ನಡ";
            case LanguageConstants.LAN_TAG_ENGLISH:
                return "English";
            case LanguageConstants.LAN_TAG_GUJARATI:
                return "ગુજરાતી";
            case LanguageConstants.LAN_TAG_TAMIL:
                return "தமிழ்";
            case LanguageConstants.LAN_TAG_TELUGU:
                return "తెలుగు";
            case LanguageConstants.LAN_TAG_PUNJABI:
                return "ਪੰਜਾਬੀ";
            default:
                return "English";
        }
    }
}
