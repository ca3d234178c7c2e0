/*
 * Serializable holder for one template's catalogue data: identity and version, display text,
 * locale, preview, publish and expiry times, download location and size, flags, local file path
 * and state. It carries no logic; each of its thirty-two fields is set through the full
 * constructor or a setter and read through a getter. Most flags and codes are ints whose values
 * are given meaning elsewhere, and times appear both as strings and as a long, so callers must
 * know which form each field uses.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * 模版信息
 */

public class Template implements Serializable {

    /**
     * Changing this value makes previously serialized Template objects fail to deserialize.
     */
    private static final long serialVersionUID = -6430386270503478047L;

    /**
     * Boxed, so it can be null before an id is assigned; every other numeric field defaults to 0.
     */
    private Long id;
    private String title;
    /**
     * An int version, while appminver below is a string, so the two cannot be compared directly.
     */
    private int ver;
    private int orderno;
    private int tcid;
    private String icon;
    private String intro;
    /**
     * Language and country are free strings; nothing here checks their format.
     */
    private String lang;
    private String country;
    private String previewurl;
    /**
     * An int code for the preview's kind; its values are not defined here.
     */
    private int previewtype;
    /**
     * Publish and expiry times are kept as strings, unlike updatetime, which is a long.
     */
    private String publishtime;
    private String expiretime;
    /**
     * An int, so values above Integer.MAX_VALUE (2147483647) cannot be stored.
     */
    private int filesize;
    private String appminver;
    private String downurl;
    private String scene;
    private int scenecode;
    private String author;
    /**
     * infoMark, downFlag, delFlag and appFlag are int flags; this class accepts any value and
     * defines none.
     */
    private int infoMark;
    private int downFlag;
    private int delFlag;
    private int appFlag;
    private long updatetime;
    /**
     * Separate from downurl; this class does not keep the two in step.
     */
    private String filePath;
    private int fromType;
    private int layoutFlag;
    /**
     * Free-form string whose inner structure is left to the code that writes it.
     */
    private String extInfo;
    private int configureCount;
    /**
     * The only boolean field; its getter is named getNeedDownload, so code looking for an
     * isNeedDownload accessor will not find one.
     */
    private boolean needDownload;
    /**
     * The field and its accessors keep this spelling, so renaming it changes getCatagoryID and
     * setCatagoryID.
     */
    private int catagoryID;
    /**
     * Any int is accepted; the states it stands for are decided outside this class.
     */
    private int state;


    /**
     * Positional constructor taking all thirty-two fields in declaration order; long runs of ints
     * and strings mean a misordered argument still compiles, so match names carefully when
     * editing.
     */
    public Template(Long id, String title, int ver, int orderno, int tcid, String icon, String intro, String lang, String country, String previewurl, int previewtype, String publishtime, String expiretime, int filesize, String appminver, String downurl, String scene, int scenecode, String author, int infoMark, int downFlag, int delFlag, int appFlag, long updatetime, String filePath, int fromType, int layoutFlag, String extInfo, int configureCount, boolean needDownload, int catagoryID, int state) {
        this.id = id;
        this.title = title;
        this.ver = ver;
        this.orderno = orderno;
        this.tcid = tcid;
        this.icon = icon;
        this.intro = intro;
        this.lang = lang;
        this.country = country;
        this.previewurl = previewurl;
        this.previewtype = previewtype;
        this.publishtime = publishtime;
        this.expiretime = expiretime;
        this.filesize = filesize;
        this.appminver = appminver;
        this.downurl = downurl;
        this.scene = scene;
        this.scenecode = scenecode;
        this.author = author;
        this.infoMark = infoMark;
        this.downFlag = downFlag;
        this.delFlag = delFlag;
        this.appFlag = appFlag;
        this.updatetime = updatetime;
        this.filePath = filePath;
        this.fromType = fromType;
        this.layoutFlag = layoutFlag;
        this.extInfo = extInfo;
        this.configureCount = configureCount;
        this.needDownload = needDownload;
        this.catagoryID = catagoryID;
        this.state = state;
    }

    /**
     * Leaves id and strings null, numbers 0 and needDownload false until setters fill them.
     */
    public Template() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public int getTcid() {
        return tcid;
    }

    public void setTcid(int tcid) {
        this.tcid = tcid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPreviewurl() {
        return previewurl;
    }

    public void setPreviewurl(String previewurl) {
        this.previewurl = previewurl;
    }

    public int getPreviewtype() {
        return previewtype;
    }

    public void setPreviewtype(int previewtype) {
        this.previewtype = previewtype;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public String getAppminver() {
        return appminver;
    }

    public void setAppminver(String appminver) {
        this.appminver = appminver;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getScenecode() {
        return scenecode;
    }

    public void setScenecode(int scenecode) {
        this.scenecode = scenecode;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getInfoMark() {
        return infoMark;
    }

    public void setInfoMark(int infoMark) {
        this.infoMark = infoMark;
    }

    public int getDownFlag() {
        return downFlag;
    }

    public void setDownFlag(int downFlag) {
        this.downFlag = downFlag;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getLayoutFlag() {
        return layoutFlag;
    }

    public void setLayoutFlag(int layoutFlag) {
        this.layoutFlag = layoutFlag;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public int getConfigureCount() {
        return configureCount;
    }

    public void setConfigureCount(int configureCount) {
        this.configureCount = configureCount;
    }

    public boolean getNeedDownload() {
        return this.needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public int getCatagoryID() {
        return catagoryID;
    }

    public void setCatagoryID(int catagoryID) {
        this.catagoryID = catagoryID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
