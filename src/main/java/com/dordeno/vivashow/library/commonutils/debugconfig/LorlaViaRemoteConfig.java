/*
 * Picks the source of an encode-config string, gated by a debug switch that starts off. With the
 * switch off, the release key is read from RemoteConfigMgr. With it on, a locally set non-empty
 * string is used, and otherwise the debug key is read remotely. Instances live inside
 * LorlaViaConfig and are saved with it.
 */
package com.dordeno.vivashow.library.commonutils.debugconfig;

import com.selterel.grow.remoteconfig.RemoteConfigMgr;

import java.io.Serializable;

public class LorlaViaRemoteConfig implements Serializable {
    /**
     * Keys looked up in RemoteConfigMgr, one for each mode.
     */
    public static final String RELEASE_ENCODE_CONFIG_V2_6_0 = "RELEASE_ENCODE_CONFIG_V2_6_0";
    public static final String DEBUG_ENCODE_CONFIG_V2_6_0 = "debug_ENCODE_CONFIG_V2_6_0";

    private boolean isOpenDebugEncodeConfigV260 = false;
    private String encodeConfigV260 ;

    public boolean isOpenDebugEncodeConfigV260() {
        return isOpenDebugEncodeConfigV260;
    }

    public void setOpenDebugEncodeConfigV260(boolean openDebugEncodeConfigV260) {
        isOpenDebugEncodeConfigV260 = openDebugEncodeConfigV260;
    }

    /**
     * Example: with the switch on and the local value set to "", the debug remote key is read;
     * with the switch off, any local value is ignored.
     */
    public String getEncodeConfigV260() {
        if (!isOpenDebugEncodeConfigV260) {
            return RemoteConfigMgr.getInstance().getString(RELEASE_ENCODE_CONFIG_V2_6_0);
        }else {
            if (encodeConfigV260 != null && !encodeConfigV260.isEmpty()){
                return encodeConfigV260;
            }else {
                return RemoteConfigMgr.getInstance().getString(DEBUG_ENCODE_CONFIG_V2_6_0);
            }
        }
    }

    public void setEncodeConfigV260(String encodeConfigV260) {
        this.encodeConfigV260 = encodeConfigV260;
    }
}
