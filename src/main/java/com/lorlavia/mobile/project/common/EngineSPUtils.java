/*
 * Holds shared-preference key names; IS_SUPPORT_HW is written by MyQHWCodecQuery.queryHWEncCap.
 */
package com.lorlavia.mobile.project.common;

public class EngineSPUtils {

    public static final String SP_KEY_EXPORT_P = "sp_key_export_p";
    public static final String IS_SUPPORT_HW = "sp_key_is_support_hw";
}
