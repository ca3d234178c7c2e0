package com.lorlavia.mobile.common.service.vidbox;

/**
 * Holds the base URLs as public mutable fields, stored exactly as given with no null or format
 * check.
 */
public class MockBaseUrl {

    public String baseUrl;
    public String templateBaseUrl;
    public String supportBaseUrl;
    public String middleBaseUrl;

    public MockBaseUrl(String baseUrl, String templateBaseUrl, String supportBaseUrl) {
        this.baseUrl = baseUrl;
        this.templateBaseUrl = templateBaseUrl;
        this.supportBaseUrl = supportBaseUrl;
    }
}
