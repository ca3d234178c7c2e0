/*
 * Serializable holder for one project's stored details: paths, counts, timing, stream size, flags,
 * music and template data. It has no logic; every field is read and written through a plain getter
 * and setter, or filled at once by the full constructor. Several flags are ints rather than
 * booleans, and times are kept as strings, so their meaning and format rest with the code that
 * fills them.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * 作品信息
 */

public class Project implements Serializable {

    /**
     * Fixed so serialized copies stay readable; changing it makes earlier serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 4970959212291882228L;

    /**
     * Primitive, so a new Project reports 0 rather than null before an id is set.
     */
    private long id;
    private String title;//作品标题
    private String url;//作品路径
    private String exportUrl;//导出路径
    private int clipCount;//片段数
    private int duration;//总时长
    private String thumbnail;//缩略图路径
    private String version;//版本
    /**
     * Kept as text; nothing here checks or parses its format, and the same holds for modifyTime.
     */
    private String createTime;
    private String modifyTime;
    /**
     * An int flag, not a boolean, so any value can be stored; this class gives no meaning to
     * particular values, and the same goes for editCode and isModified.
     */
    private int isDeleted;//是否删除标志
    /**
     * The field name is spelled this way and getStreamWitth and setStreamWitth follow it, so
     * renaming it changes the public method names.
     */
    private int streamWitth;//流媒体信息
    private int streamHeight;
    private int editCode;//编辑标志 作品是否编辑过
    private String videoDesc;//作品编辑过的描述
    //拓展字段
    private String extras;
    private int isModified;//标记项目是否存在修改
    private String musicInfo;//音乐信息
    /**
     * Held as an int with no unit stated here.
     */
    private int coverTime;//封面时间
    private String musicPath;//音乐路径
    private String templates;//模版标记列表

    /**
     * Arguments are positional and in field order; many neighbours share a type, such as the ints
     * clipCount and duration, so swapping two still compiles.
     */
    public Project(long id, String title, String url, String exportUrl, int clipCount, int duration, String thumbnail, String version, String createTime, String modifyTime, int isDeleted, int streamWitth, int streamHeight, int editCode, String videoDesc, String extras, int isModified, String musicInfo, int coverTime, String musicPath, String templates) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.exportUrl = exportUrl;
        this.clipCount = clipCount;
        this.duration = duration;
        this.thumbnail = thumbnail;
        this.version = version;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.isDeleted = isDeleted;
        this.streamWitth = streamWitth;
        this.streamHeight = streamHeight;
        this.editCode = editCode;
        this.videoDesc = videoDesc;
        this.extras = extras;
        this.isModified = isModified;
        this.musicInfo = musicInfo;
        this.coverTime = coverTime;
        this.musicPath = musicPath;
        this.templates = templates;
    }

    /**
     * Leaves numbers at 0 and strings null until setters fill them.
     */
    public Project() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExportUrl() {
        return exportUrl;
    }

    public void setExportUrl(String exportUrl) {
        this.exportUrl = exportUrl;
    }

    public int getClipCount() {
        return clipCount;
    }

    public void setClipCount(int clipCount) {
        this.clipCount = clipCount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getStreamWitth() {
        return streamWitth;
    }

    public void setStreamWitth(int streamWitth) {
        this.streamWitth = streamWitth;
    }

    public int getStreamHeight() {
        return streamHeight;
    }

    public void setStreamHeight(int streamHeight) {
        this.streamHeight = streamHeight;
    }

    public int getEditCode() {
        return editCode;
    }

    public void setEditCode(int editCode) {
        this.editCode = editCode;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getIsModified() {
        return isModified;
    }

    public void setIsModified(int isModified) {
        this.isModified = isModified;
    }

    public String getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(String musicInfo) {
        this.musicInfo = musicInfo;
    }

    public int getCoverTime() {
        return coverTime;
    }

    public void setCoverTime(int coverTime) {
        this.coverTime = coverTime;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getTemplates() {
        return templates;
    }

    public void setTemplates(String templates) {
        this.templates = templates;
    }
}
