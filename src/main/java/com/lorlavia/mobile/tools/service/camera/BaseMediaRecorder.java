/*
 * Abstract base for a camera preview and recording engine: subclasses implement connect, prepare,
 * preview, record, pause, resume, effects and release, each returning an int status, while this
 * class holds the shared settings they read. The setters here only store values: output and effect
 * paths, orientation degrees, a mirror flag, recording-mode bits, an event handler and a
 * string-keyed parameter table. Optional calls have fixed defaults, such as -1 from capturePicture
 * and 0 from getPreviewLayoutOrientation.
 */
package com.lorlavia.mobile.tools.service.camera;

import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class BaseMediaRecorder {

    /**
     * Mode bits 1 and 2 for mRecMode, so both can be ORed into one long and tested with a mask.
     */
    public static final long RECORDER_MODE_ENABLE_AMPLITUDE = 1 << 0;
    public static final long RECORDER_MODE_ENABLE_SYSTEM_REC = 1 << 1;

    /**
     * Engine state bits 1, 2, 4 and 8; being distinct bits, several can be set in one int at once.
     */
    public final static int ENGINE_STATE_CAM_OPENED = 1 << 0;
    public final static int ENGINE_STATE_PREVIEW_OPENED = 1 << 1;
    public final static int ENGINE_STATE_REC_RECORDING = 1 << 2;
    public final static int ENGINE_STATE_REC_PAUSED = 1 << 3;
    public static final String VIRTUAL_CAPTURE_PREX = "XY_Virtual_Capture://";

    /**
     * Returned as-is by getMaxAmplitude; nothing in this class writes it, so it stays 0 here.
     */
    protected int mMaxAmplitude = 0;
    protected long mRecMode = 0;

    protected String mEffectPath = null;
    protected String mOutputPath = null;

    /**
     * Starts as an empty table rather than null, but setParameter can replace it with null, which
     * getStringFromParameter checks for.
     */
    protected RecordingParameters mRecordingParams = new RecordingParameters();


    protected Object mOriginalPreview = null;

    protected Object mEffectPreview = null;


    public Handler mEventHandler = null;

    /**
     * Changed only through setters that take the value modulo 360 and accept 0, 90, 180 or 270.
     */
    protected int mDisplayOffsetDegrees = 0;
    protected int mRecordOffsetDegrees = 0;
    protected int mRecordDegrees = 0;
    /**
     * Starts at 90 degrees; setDeviceOrientation stores any value without a range check.
     */
    protected int mDeviceOrientation = 90;

    protected int mLayoutOrientation = 90;


    protected boolean mbHorzMirror = false;

    /**
     * String-keyed table of recording settings; numbers are stored as decimal text and parsed back
     * on read.
     */
    public static class RecordingParameters {

        public static final String KEY_OUT_VIDEO_WIDTH = "out-video-width";
        public static final String KEY_OUT_VIDEO_HEIGHT = "out-video-height";

        public static final String KEY_VIDEO_BITRATE = "video-bitrate";


        public static final String KEY_VIDEO_FPS = "video-frame-rate";
        public static final String KEY_PREVIEW_WIDTH = "preview-width";
        public static final String KEY_PREVIEW_HEIGHT = "preview-height";
        public static final String KEY_PREVIEW_INPUT_FPS = "preview-input-fps";
        public static final String KEY_FILE_TYPE = "file-type";
        public static final String KEY_MAX_DURATION = "max-duration";
        public static final String KEY_MAX_FILESIZE = "max-filesize";
        public static final String KEY_AUDIO_BITRATE = "audio-bitrate";
        public static final String KEY_AUDIO_SAMPLINGRATE = "audio-sampling-rate";
        public static final String KEY_AUDIO_CHANNEL_COUNT = "audio-channel-count";
        public static final String KEY_AUDIO_BITS_PERSAMPLE = "audio-bits-persample";
        public static final String KEY_AUDIO_EQ_ENABLE = "audio-eq-enable";
        public static final String KEY_AUDIO_CODEC_TYPE = "audio-codec-type";
        public static final String KEY_VIDEO_CODEC_TYPE = "video-codec-type";
        public static final String KEY_HW_CODEC_FLAG = "video-hw-codec";
        public static final String KEY_EXPORT_WITH_EFFECT = "export_with_effect";
        public static final String KEY_INPUT_AUDIO_FILE_PATH = "input_audio_file_path";

        public RecordingParameters() {

        }

        /**
         * Any string key is accepted, not only the KEY_ constants, and a later set on the same key
         * overwrites the earlier value.
         */
        private java.util.HashMap<String, String> mMap = new HashMap<String, String>(64);

        public String get(final String key) {
            final String v = mMap.get(key);
            return v;
        }

        /**
         * A missing, empty or unparsable value yields 0: "1280" gives 1280, while "12.5" or "abc"
         * give 0, so a stored 0 cannot be told apart from an absent key.
         */
        public int getInt(final String key) {
            int retVal = 0;
            final String pStr = get(key);
            if (!TextUtils.isEmpty(pStr)) {

                try {
                    retVal = Integer.parseInt(pStr);
                } catch (Exception e) {

                }

            }
            return retVal;
        }

        /**
         * Stores the number as text, so set(KEY_VIDEO_FPS, 30) makes get return "30" and getInt
         * return 30.
         */
        public void set(final String key, int value) {
            set(key, String.valueOf(value));
        }

        public void set(final String key, String value) {
            mMap.put(key, value);
        }
    }


    public abstract int connect(int cameraId);

    public abstract int disconnect();

    public abstract int prepare();

    public abstract int startPreview(boolean bResetStart);

    public abstract int stopPreview(boolean bReleasePreview);

    public abstract int startRecording(boolean bOffset);

    public abstract int stopRecording(boolean bClean);

    public abstract int pauseRecording(boolean bClean);

    public abstract int resumeRecording(boolean bClean);

    /**
     * Default for engines without still capture: returns -1 and ignores both arguments.
     */
    public int capturePicture(String picUrl, int flag) {
        return -1;
    }

    public abstract Object getCamera();

    public abstract int release();

    /**
     * Only records the path and returns 0; effectMode is not read here.
     */
    public int addEffect(String effectPath, int effectMode) {
        mEffectPath = effectPath;
        return 0;
    }

    public int getPreviewLayoutOrientation() {
        return 0;
    }

    /**
     * Returns the value just stored, so the caller gets back exactly what it passed.
     */
    public int setDeviceOrientation(int deviceOrientation) {
        mDeviceOrientation = deviceOrientation;
        return mDeviceOrientation;
    }

    public abstract int setTemplateAdapter(Object templateAdapter);

    public abstract int updateEffectForMoveValue(int progress);

    //set sencond effect for move
    public abstract int setSubTemplateForMove(long subeffectid, long nSetuint,
                                              boolean bSlave);

    public abstract int setFontFinder(Object findFontBS);

    public abstract int setPreviewDisplay(Object originalView,
                                          Object blendSurfaceView);


    public void setLayoutOrientation(int layoutOrientation) {
        // Stores the remainder unchecked, so 450 becomes 90 but -90 stays -90.
        mLayoutOrientation = layoutOrientation % 360;
    }

    /**
     * The old offset is kept unless the remainder is a right angle: 450 becomes 90 and is stored,
     * while 45 and -90 are dropped, since Java's % keeps the sign. Returns 0 even when the value
     * is rejected.
     */
    public int setDisplayOffsetOrientation(int displayOrientation) {
        int tempOffset = displayOrientation % 360;
        if (tempOffset == 0 || tempOffset == 90 || tempOffset == 180
                || tempOffset == 270)
            mDisplayOffsetDegrees = tempOffset;

        return 0;
    }

    public abstract int getConfig(int value);

    public abstract int setConfig(int value, int param);

    public int setOutputFile(String mp4FileName) {
        mOutputPath = mp4FileName;
        return 0;
    }

    /**
     * Same right-angle filter, writing mRecordDegrees; 630 stores 270.
     */
    public int setRecordOrientation(int orientation) {
        int tempOffset = orientation % 360;
        if (tempOffset == 0 || tempOffset == 90 || tempOffset == 180
                || tempOffset == 270)
            mRecordDegrees = tempOffset;
        return 0;
    }

    public int setRecordOffsetOrientation(int orentation) {
        int tempOffset = orentation % 360;
        if (tempOffset == 0 || tempOffset == 90 || tempOffset == 180
                || tempOffset == 270)
            mRecordOffsetDegrees = tempOffset;
        return 0;
    }

    public int getDisplayOffsetOrientation() {
        return mDisplayOffsetDegrees;
    }


    /**
     * The type argument does not affect the result.
     */
    public int getRecordOffsetOrientation(int type) {
        return mRecordOffsetDegrees;
    }

    /**
     * Keeps the caller's object by reference, so later changes the caller makes to it are seen
     * here too.
     */
    public void setParameter(RecordingParameters params) {
        mRecordingParams = params;
    }

    public RecordingParameters getParameter() {
        return mRecordingParams;
    }

    public void setDisplayHorzMirror(boolean isHorzMirror) {
        mbHorzMirror = isHorzMirror;
    }

    public boolean getDisplayHorzMirror() {
        return mbHorzMirror;
    }


    public void setRecMode(long mode) {
        mRecMode = mode;
    }

    public long getRecMode() {
        return mRecMode;
    }

    public abstract int getState();


    public abstract int getRecordDuration();

    public int getMaxAmplitude() {
        return mMaxAmplitude;
    }


    /**
     * Returns null both when no table is set and when the key is missing.
     */
    public String getStringFromParameter(String key) {
        if (mRecordingParams == null) {
            return null;
        }

        return mRecordingParams.get(key);
    }


    public void seEventHandler(Handler h) {
        mEventHandler = h;
    }

}
