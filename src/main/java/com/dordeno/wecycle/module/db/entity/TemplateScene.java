/*
 * Holds one template scene record as plain serializable fields, filled either by the all-fields
 * constructor or field by field through setters that store values without checks. Its scene code
 * is a primitive long, while TemplateCard keeps a scene code as a String and TemplateInfoData
 * keeps one as an int, so values passed between these types need explicit conversion.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

public class TemplateScene implements Serializable {
    /**
     * Fixed serialization identifier; altering it makes earlier serialized scenes unreadable.
     */
    private static final long serialVersionUID = 5704765265573213366L;
    /**
     * Boxed, so it can be null, unlike the primitive fields, which default to 0.
     */
    private Long id;
    private long scenecode;
    private String title;
    private String intro;
    private int orderno;
    private int newcount;
    private String tcid;
    private String color;
    private String icon;
    /**
     * Spelled subTcid here, while TemplateCard spells its field subtcid, so mapping properties by
     * exact name treats them as different properties.
     */
    private String subTcid;

    /**
     * Arguments are assigned by position. Because several String parameters sit next to each
     * other, a call with two of them swapped still compiles but stores values in the wrong fields.
     */
    public TemplateScene(Long id, long scenecode, String title, String intro, int orderno, int newcount, String tcid, String color, String icon, String subTcid) {
        this.id = id;
        this.scenecode = scenecode;
        this.title = title;
        this.intro = intro;
        this.orderno = orderno;
        this.newcount = newcount;
        this.tcid = tcid;
        this.color = color;
        this.icon = icon;
        this.subTcid = subTcid;
    }

    public TemplateScene() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getScenecode() {
        return scenecode;
    }

    public void setScenecode(long scenecode) {
        this.scenecode = scenecode;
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

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public int getNewcount() {
        return newcount;
    }

    public void setNewcount(int newcount) {
        this.newcount = newcount;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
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
}
