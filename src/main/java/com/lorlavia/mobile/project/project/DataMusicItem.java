/*
 * Describes a chosen music file and the span to play from it. The span is valid only when the file
 * exists and stop is after start.
 */
package com.lorlavia.mobile.project.project;

import com.dordeno.xiaoying.common.FileUtils;

public class DataMusicItem {
    public int length;
    public String filePath;
    public String title;
    public int startTimeStamp = 0;
    public int stopTimeStamp = 0;
    public String categoryId;

    public boolean isValidItem() {
        return FileUtils.isFileExisted(filePath) && stopTimeStamp > startTimeStamp;
    }

    public int getSrcLen() {
        // A reversed span is clamped to 0; start 5000 with stop 3000 gives 0.
        int nSrcLen = stopTimeStamp - startTimeStamp;
        return nSrcLen < 0 ? 0 : nSrcLen;
    }
}
