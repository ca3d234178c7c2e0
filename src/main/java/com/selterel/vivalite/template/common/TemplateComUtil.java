/*
 * Returns the given path unchanged, and null for a null input.
 */
package com.selterel.vivalite.template.common;

public class TemplateComUtil
{
    public static String getAppDataAbsolutePath(String sdcardPath) {
        if (sdcardPath == null) {
            return null;
        }
        return sdcardPath;
    }

}
