/*
 * Shared constants: extensions for template and zip files, plus two fixed numeric identifiers.
 */
package com.selterel.vivalite.template.common;

public class TemplateConstants {

    public static final String DEFAULT_TEMPLATE_FILE_EXT = ".xyt";
    public static final String DEFAULT_ZIP_FILE_EXT = ".zip";
    public static final int LANG_ID_ZH_CHS = 4;
    public static final int APP_LOCALIZATION_ID_DECIMAL = 1033;

}
