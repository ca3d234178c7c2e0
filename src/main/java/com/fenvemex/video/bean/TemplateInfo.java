/*
 * Data holder for one template from a TemplateList, with a private field plus a plain getter and
 * setter per value and no logic or checks. It is Serializable so it can ride in an Intent extra,
 * as launchDftGallery does when it sends GalleryActivity one with only ttid and title set. Values
 * that look numeric, such as points, duration, likecount, size and publishtime, are strings, so
 * any parsing falls to the reader.
 */
package com.fenvemex.video.bean;

import java.io.Serializable;

public class TemplateInfo implements Serializable {

    /**
     * A fixed serial version keeps older serialized copies readable when fields are added;
     * changing it makes those copies fail to deserialize.
     */
    private static final long serialVersionUID = -3042741675833638366L;
    /**
     * Addresses such as templateurl and previewurl are kept as raw strings with no format check.
     */
    private String templateurl;
    private String scene;
    private String points;
    private String duration;
    /**
     * Int fields such as audioFlag, height, width and flag stay 0 when never set, so a real 0
     * cannot be told apart from a missing value.
     */
    private int audioFlag;
    private int templateTextLength;
    private String intro;
    private String previewtype;
    private String lang;
    private String event;
    /**
     * height and width are separate ints here; nothing in this class derives a ratio from them or
     * guards against 0.
     */
    private int height;
    private String ver;
    private String previewurl;
    private String scenecode;
    private String author;
    private String ttid;
    /**
     * orderno and likecount are strings, so sorting them as text puts "10" before "9".
     */
    private String orderno;
    private String likecount;
    private String size;
    private String publishtime;
    private int width;
    private String tcid;
    private String subTcid;
    private String showImage;
    /**
     * Null until set; launchDftGallery sets it only when the stored template's title is non-empty.
     */
    private String title;
    /**
     * templateImgLength and templateTextLength are plain ints taken as given, with no link to
     * other fields checked.
     */
    private int templateImgLength;
    private int flag;
    private String templateExtend;
    private String icon;


    /**
     * Returns the order number as text; convert it before any numeric comparison.
     */
    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSubTcid() {
        return subTcid;
    }

    public void setSubTcid(String subTcid) {
        this.subTcid = subTcid;
    }

    public String getShowImage() {
        return showImage;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTemplateImgLength() {
        return templateImgLength;
    }

    public void setTemplateImgLength(int templateImgLength) {
        this.templateImgLength = templateImgLength;
    }


    /**
     * templateExtend is returned exactly as stored; this class does not parse it.
     */
    public String getTemplateExtend() {
        return templateExtend;
    }

    public void setTemplateExtend(String templateExtend) {
        this.templateExtend = templateExtend;
    }

    public String getTemplateurl() {
        return templateurl;
    }

    public void setTemplateurl(String templateurl) {
        this.templateurl = templateurl;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getAudioFlag() {
        return audioFlag;
    }

    public void setAudioFlag(int audioFlag) {
        this.audioFlag = audioFlag;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getTemplateTextLength() {
        return templateTextLength;
    }

    public void setTemplateTextLength(int templateTextLength) {
        this.templateTextLength = templateTextLength;
    }

    public String getPreviewtype() {
        return previewtype;
    }

    public void setPreviewtype(String previewtype) {
        this.previewtype = previewtype;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getPreviewurl() {
        return previewurl;
    }

    public void setPreviewurl(String previewurl) {
        this.previewurl = previewurl;
    }

    public String getScenecode() {
        return scenecode;
    }

    public void setScenecode(String scenecode) {
        this.scenecode = scenecode;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }


    public String getTtid() {
        return ttid;
    }

    /**
     * Stores the string as given; nothing here checks its format or that it is non-null.
     */
    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }
}
