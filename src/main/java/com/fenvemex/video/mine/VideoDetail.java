/*
 * Holds one video file's path and its last-modified time in epoch milliseconds.
 */
package com.fenvemex.video.mine;

public class VideoDetail {
    public String filePath;
    public long lastModified;
}
