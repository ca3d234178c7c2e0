package com.lorlavia.mobile.project.project;

import com.dordeno.xiaoying.common.model.Range;

/**
 * A source file of a scene clip and the part of it that the clip uses.
 */
public class TrimedClipItemDataModel {
    public String mRawFilePath;
    public Range mRangeInRawVideo;
}
