/*
 * Receives start and end times from ClipAPIImpl.notifyOutput.
 */
package com.selterel.mobile.engineapi.api.trim;

public interface ClipOutput {

    void onClipTimeChanged(int startTime, int endTime);
}
