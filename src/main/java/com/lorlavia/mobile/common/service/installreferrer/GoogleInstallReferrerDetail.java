/*
 * Mutable holder for install referrer details: the referrer string plus the referrer-click and
 * install-begin timestamps. Each value is set through its own setter and read back unchanged by
 * its getter.
 */
package com.lorlavia.mobile.common.service.installreferrer;

public class GoogleInstallReferrerDetail {
    private String installReferrer;
    /**
     * Both timestamps start at 0 and the referrer string at null, so those values are returned
     * until a setter runs.
     */
    private long referrerClickTimestampSeconds = 0L;
    private long installBeginTimestampSeconds = 0L;

    public long getInstallBeginTimestampSeconds() {
        return installBeginTimestampSeconds;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return referrerClickTimestampSeconds;
    }

    public void setInstallBeginTimestampSeconds(long installBeginTimestampSeconds) {
        this.installBeginTimestampSeconds = installBeginTimestampSeconds;
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public void setReferrerClickTimestampSeconds(long referrerClickTimestampSeconds) {
        this.referrerClickTimestampSeconds = referrerClickTimestampSeconds;
    }
}
