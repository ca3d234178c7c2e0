/*
 * Holds one template card record as plain serializable fields, built either through the
 * no-argument constructor and setters or through the constructor that fills every field at once.
 * Accessors store and return values as given, without validation, so null strings pass straight
 * through. TemplateInfoData.getTemplateCardListFromTemplate reads ttid, title, icon, downurl and
 * ver from these objects to build display items; the remaining fields are carried only on this
 * class.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

public class TemplateCard implements Serializable {
    /**
     * Fixed Java serialization identifier. Keeping it unchanged lets previously serialized cards
     * still be read after compatible field changes, while changing it makes older serialized forms
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7167178819984026945L;
    /**
     * Boxed Long, so unlike the int and long fields it can be null, which is its value after the
     * no-argument constructor.
     */
    private Long id;
    /**
     * Becomes the id of the TemplateInfoData item built from this card, so a card item's id comes
     * from here rather than from the id field above.
     */
    private String ttid;
    private String ver;
    private String tcid;
    private String subtcid;
    private String title;
    private String intro;
    private String icon;
    private String previewurl;
    private String previewtype;
    private String mark;
    private String appminver;
    /**
     * Primitive counters such as size, downcount and points default to 0 rather than null when
     * never set.
     */
    private int size;
    private String scene;
    /**
     * Holds "0" after the no-argument constructor. The full constructor overwrites it with its
     * argument, so passing null there leaves it null. TemplateScene keeps its scene code as a long
     * and TemplateInfoData as an int, so moving this String value between those types needs an
     * explicit conversion.
     */
    private String scenecode = "0";
    private String authorid;
    private String authorname;
    private String publishtime;
    private int downcount;
    private int points;
    private String downurl;
    private String mission;
    private String mresult;
    private String duration;
    /**
     * Stored as a raw long with no unit enforced here; it is 0 until set.
     */
    private long updatetime;
    private String country;
    private String lang;
    /**
     * Not read by the card-to-info conversion, which sets the resulting item's state to 1 whatever
     * this holds.
     */
    private int state;
    private int orderno;

    public TemplateCard() {
    }

    /**
     * Assigns each argument to the field of the same name, in declaration order. Many adjacent
     * parameters are Strings, so swapping two of them still compiles but silently stores values in
     * the wrong fields; callers must follow this exact order.
     */
    public TemplateCard(Long id, String ttid, String ver, String tcid, String subtcid, String title, String intro, String icon, String previewurl, String previewtype, String mark, String appminver, int size, String scene, String scenecode, String authorid, String authorname, String publishtime, int downcount, int points, String downurl, String mission, String mresult, String duration, long updatetime, String country, String lang, int state, int orderno) {
        this.id = id;
        this.ttid = ttid;
        this.ver = ver;
        this.tcid = tcid;
        this.subtcid = subtcid;
        this.title = title;
        this.intro = intro;
        this.icon = icon;
        this.previewurl = previewurl;
        this.previewtype = previewtype;
        this.mark = mark;
        this.appminver = appminver;
        this.size = size;
        this.scene = scene;
        this.scenecode = scenecode;
        this.authorid = authorid;
        this.authorname = authorname;
        this.publishtime = publishtime;
        this.downcount = downcount;
        this.points = points;
        this.downurl = downurl;
        this.mission = mission;
        this.mresult = mresult;
        this.duration = duration;
        this.updatetime = updatetime;
        this.country = country;
        this.lang = lang;
        this.state = state;
        this.orderno = orderno;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getSubtcid() {
        return subtcid;
    }

    public void setSubtcid(String subtcid) {
        this.subtcid = subtcid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPreviewurl() {
        return previewurl;
    }

    public void setPreviewurl(String previewurl) {
        this.previewurl = previewurl;
    }

    public String getPreviewtype() {
        return previewtype;
    }

    public void setPreviewtype(String previewtype) {
        this.previewtype = previewtype;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getAppminver() {
        return appminver;
    }

    public void setAppminver(String appminver) {
        this.appminver = appminver;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScenecode() {
        return scenecode;
    }

    public void setScenecode(String scenecode) {
        this.scenecode = scenecode;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public int getDowncount() {
        return downcount;
    }

    public void setDowncount(int downcount) {
        this.downcount = downcount;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getMission() {
        return mission;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public String getMresult() {
        return mresult;
    }

    public void setMresult(String mresult) {
        this.mresult = mresult;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }
}
