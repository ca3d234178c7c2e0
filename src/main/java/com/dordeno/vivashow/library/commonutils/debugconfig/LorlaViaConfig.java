/*
 * Holds debug settings: three service hosts with default URLs, an HTTP-logging switch, a proxy
 * host and port kept as strings, and a nested remote-config object. LorlaViaConfigurationUtils
 * writes an instance to shared preferences as JSON and reads it back with Gson, so every field
 * here is part of that stored form.
 */
package com.dordeno.vivashow.library.commonutils.debugconfig;

import java.io.Serializable;

public class LorlaViaConfig implements Serializable {
    private LorlaViaRemoteConfig lorlaViaRemoteConfig;
    /**
     * These initial values apply to a fresh instance; a copy read back from JSON takes each field
     * from the stored text instead.
     */
    private String baseHost = "http://vid.x2api.com";
    private String templateHost = "http://medi-asia1.intsvs.com";
    private String supportHost = "http://medi-asia1.intsvs.com";
    private boolean isOpenHttpLog = false;
    /**
     * Proxy host and port start empty, and the port is text rather than a number, so no range is
     * checked here.
     */
    private String proxyHost = "";
    private String proxyPort = "";

    /**
     * A fresh instance always has a non-null remote config. setLorlaViaRemoteConfig can still
     * replace it with null.
     */
    public LorlaViaConfig() {
        lorlaViaRemoteConfig = new LorlaViaRemoteConfig();
    }

    public LorlaViaRemoteConfig getLorlaViaRemoteConfig() {
        return lorlaViaRemoteConfig;
    }

    public void setLorlaViaRemoteConfig(LorlaViaRemoteConfig lorlaViaRemoteConfig) {
        this.lorlaViaRemoteConfig = lorlaViaRemoteConfig;
    }

    public String getBaseHost() {
        return baseHost;
    }

    public void setBaseHost(String baseHost) {
        this.baseHost = baseHost;
    }

    public String getTemplateHost() {
        return templateHost;
    }

    public void setTemplateHost(String templateHost) {
        this.templateHost = templateHost;
    }

    public String getSupportHost() {
        return supportHost;
    }

    public void setSupportHost(String supportHost) {
        this.supportHost = supportHost;
    }

    public boolean isOpenHttpLog() {
        return isOpenHttpLog;
    }

    public void setOpenHttpLog(boolean openHttpLog) {
        isOpenHttpLog = openHttpLog;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }
}
