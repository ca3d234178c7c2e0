package com.fenvemex.video.fresco;

import com.facebook.imagepipeline.core.ImagePipelineExperiments;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's native memory and decoders don't load on this host (see ShadowSoLoader); with native
 * code off its pipeline keeps bytes in Java buffers and decodes with the platform (set for all
 * tests in robolectric.properties).
 */
@Implements(ImagePipelineExperiments.class)
public class ShadowImagePipelineExperiments {

    @Implementation
    protected boolean isNativeCodeDisabled() {
        return true;
    }
}
