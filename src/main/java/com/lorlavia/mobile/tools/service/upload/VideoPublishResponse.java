package com.lorlavia.mobile.tools.service.upload;

/**
 * The server's answer to a finished publish, handed to ISelterelUploadCallback.onAllComplete.
 * No caller reads a field of it.
 */
public class VideoPublishResponse {
}
