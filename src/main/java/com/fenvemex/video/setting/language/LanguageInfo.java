/*
 * Pairs a language tag, such as "hi", with the native-script name the picker shows for it.
 */
package com.fenvemex.video.setting.language;

import java.io.Serializable;

public class LanguageInfo implements Serializable {

    public String strLanTag;
    public String strLanDesc;

    public LanguageInfo(String strLanTag, String strLanDesc) {
        this.strLanTag = strLanTag;
        this.strLanDesc = strLanDesc;
    }
}
