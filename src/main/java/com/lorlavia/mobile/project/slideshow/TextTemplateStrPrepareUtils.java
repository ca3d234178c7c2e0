package com.lorlavia.mobile.project.slideshow;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Expands the %symbol% parts of a template text (date patterns such as %yyyy.MM.dd%); plain
 * parts are kept as they are.
 */
public class TextTemplateStrPrepareUtils {

    private final Locale mLocale;

    public TextTemplateStrPrepareUtils(Locale locale) {
        mLocale = locale;
    }

    /**
     * Returns null for a text that has no %symbol% pair, so the engine keeps its own.
     */
    public String prepareText(String text) {
        if (!TemplateI18NUtil.isWellFormed(text)) {
            return null;
        }
        ArrayList<SymbolStringInfo> list = TemplateI18NUtil.createSymbolStringInfoList(text);
        StringBuilder sb = new StringBuilder();
        for (SymbolStringInfo info : list) {
            if (!info.isSymbolStr()) {
                sb.append(info.getmSymbolString());
                continue;
            }
            String symbol = info.getmSymbolString();
            String value;
            try {
                value = TemplateSymbolTransformer.transform(symbol, mLocale, false);
            } catch (IllegalArgumentException e) {
                value = null;
            }
            sb.append(value != null ? value : TemplateSymbolTransformer.STR_PS + symbol + TemplateSymbolTransformer.STR_PS);
        }
        return sb.toString();
    }
}
