/*
 * Language service contract. It shows a language picker filled from a list of LanguageServiceInfo
 * entries and reports the picked entry through LanguageHandleListener. It looks up language
 * strings by tag, reads and sets the app, current-page and community languages, checks whether a
 * tag is supported for the app or for music, and returns the language lists as JSON strings and
 * the current Locale.
 */
package com.lorlavia.mobile.common.service.language;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public interface ILanguageService extends IBaseKeepProguardService {

    /**
     * Pairs a language tag with its description; Serializable, so it can be put into a Bundle or
     * other serialized form.
     */
    class LanguageServiceInfo implements Serializable {
        public String strLanTag;
        public String strLanDesc;

        public LanguageServiceInfo(String strLanTag, String strLanDesc) {
            this.strLanTag = strLanTag;
            this.strLanDesc = strLanDesc;
        }
    }

    interface LanguageHandleListener {
        void handleClick(LanguageServiceInfo languageInfo);
    }

    void showLanguageFragmentWithLang(FragmentActivity activityFrom, ArrayList<LanguageServiceInfo> list, boolean isStaticsDismissSelect, LanguageHandleListener listener);

    String getLanguageByLantag(String lantag);

    String getLanguageEnglishByLantag(Context context);

    String getAppLangTag(Context context);

    boolean setAppLanguage(Context context, String lantag);

    boolean setAppCurrentPageLanguage(Context context, String lantag);

    boolean isSupportLanguage(String findlangtag);

    boolean isSettingLanguage(Context context);

    boolean setCommunityLanguage(Context context, String lantag);

    boolean isMusicSupportLanguage(String strTag);

    String getCommunityLanguage(Context context);

    String getLanguageJsonStr();

    String getMusicLanguageJsonStr();

    Locale getCurrentLocale();
}
