/*
 * Record state codes derived from STATE_NORMAL (1, 2 and 3), plus a final FIRST_FRAME_TIMESTAMP of
 * 13.
 */
package com.lorlavia.mobile.tools.service.camera.model;

public class RecordModelState {
    public static final int FIRST_FRAME_TIMESTAMP = 13;
    public static int STATE_NORMAL = 1;
    public static int STATE_FOCUS = STATE_NORMAL + 1;
    public static int STATE_DELETE = STATE_NORMAL + 2;

}
