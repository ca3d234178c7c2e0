package com.lorlavia.mobile.project;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;

/**
 * Audio recording settings of the device.
 */
public class MediaRecorderEngine {

    private static final int[] SAMPLE_RATES = {44100, 22050, 16000, 11025, 8000};

    /**
     * The highest common sample rate that the device can record (stereo or mono); 44100 when none
     * answers, the rate every device must support.
     */
    public static int getValidAudioSampleRate(Context context, boolean bStereo) {
        int channel = bStereo ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        for (int rate : SAMPLE_RATES) {
            if (AudioRecord.getMinBufferSize(rate, channel, AudioFormat.ENCODING_PCM_16BIT) > 0) {
                return rate;
            }
        }
        return SAMPLE_RATES[0];
    }
}
