/*
 * Mutable record of one project's metadata, media and music fields, all public and defaulting to
 * -1, 0 or null. The copy constructor duplicates an existing record field by field; String fields
 * are immutable, so the two records can share those references without affecting each other.
 */
package com.lorlavia.mobile.project;

public class DataItemProject {
    public long _id = -1;
    public String strPrjTitle = null;
    public String strPrjURL = null;
    public String strPrjExportURL = null;
    public int iPrjClipCount = 0;
    public int iPrjDuration = 0;
    public String strPrjThumbnail = null;
    public String strPrjVersion = null;
    public String strCreateTime = null;
    public String strModifyTime = null;
    public int iIsDeleted = 0;
    public int iIsModified = 0;

    public int streamWidth = 0;
    public int streamHeight = 0;
    public int editStatus = 0;
    public String strVideoDesc = null;
    public String strExtra = null;
    public String strCoverURL = null;
    public String bgMusicPath = null;
    public String templates = null;
    public int coverTime = 0;

    public String lyricPath = null;

    public String musicFilePath = null;
    public int musicStartPos = 0;
    public int musicLength = 0;

    public DataItemProject() {

    }

    /**
     * Copies only the fields up to templates, so coverTime, lyricPath, musicFilePath,
     * musicStartPos and musicLength keep their defaults of 0 or null in the new object. A null
     * copyFrom throws NullPointerException on the first read.
     */
    public DataItemProject(DataItemProject copyFrom) {
        this._id = copyFrom._id;
        this.strPrjTitle = copyFrom.strPrjTitle;
        this.strPrjURL = copyFrom.strPrjURL;
        this.strPrjExportURL = copyFrom.strPrjExportURL;
        this.iPrjClipCount = copyFrom.iPrjClipCount;
        this.iPrjDuration = copyFrom.iPrjDuration;
        this.strPrjThumbnail = copyFrom.strPrjThumbnail;
        this.strPrjVersion = copyFrom.strPrjVersion;
        this.strCreateTime = copyFrom.strCreateTime;
        this.strModifyTime = copyFrom.strModifyTime;
        this.iIsDeleted = copyFrom.iIsDeleted;
        this.iIsModified = copyFrom.iIsModified;

        this.streamWidth = copyFrom.streamWidth;
        this.streamHeight = copyFrom.streamHeight;
        this.editStatus = copyFrom.editStatus;
        this.strVideoDesc = copyFrom.strVideoDesc;
        this.strExtra = copyFrom.strExtra;
        this.strCoverURL = copyFrom.strCoverURL;
        this.bgMusicPath = copyFrom.bgMusicPath;
        this.templates = copyFrom.templates;
    }
}
