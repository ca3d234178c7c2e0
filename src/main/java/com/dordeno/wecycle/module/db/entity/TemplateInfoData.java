/*
 * Normalizes templates from two sources into one display item type: static factories copy fields
 * from a Template or a TemplateCard into a new instance and record the source in fromType as 0 or
 * 1. The Template factories fill more fields, including a reference to the source object, its file
 * path, scene data and order number. The card factory fills only id, title, icon, download URL,
 * version and a fixed state. No factory sets progress, which stays 0 until a caller updates it.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateInfoData implements Serializable {
    private static final long serialVersionUID = 251619309642238519L;
    /**
     * Its source depends on fromType: Template items take the template's id through
     * String.valueOf, while card items take the card's ttid. Ids of the two kinds are therefore
     * not interchangeable.
     */
    private String id;
    private String title;
    private int fromType;//0 表示来自Template 1 表示来自TemplateCard
    private String icon;
    private String downUrl;
    private int state;
    private String ver;
    /**
     * The factories set this only for Template items and leave it null for card items, so check
     * fromType or null before using it.
     */
    private Template template;
    private String filePath;
    private String scene;
    private int sceneCode;
    private int progress;
    private int orderNo;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returns an empty, mutable list when the input is null or empty, so callers never receive
     * null; otherwise each element is converted in input order. The field copying duplicates the
     * single-template overload below, so a change to one must be repeated in the other.
     */
    public static List<TemplateInfoData> getTemplateInfoListFromTemplate(List<Template> mTemplateList) {
        List<TemplateInfoData> list = new ArrayList<>();
        if (mTemplateList != null && mTemplateList.size() > 0) {
            for (Template template : mTemplateList) {
                TemplateInfoData info = new TemplateInfoData();
                info.setId(String.valueOf(template.getId()));
                info.setFromType(0);
                info.setTitle(template.getTitle());
                info.setTemplate(template);
                info.setFilePath(template.getFilePath());
                info.setVer(String.valueOf(template.getVer()));
                info.setState(template.getDownFlag());
                info.setDownUrl(template.getDownurl());
                info.setIcon(template.getIcon());
                info.setScene(template.getScene());
                info.setSceneCode(template.getScenecode());
                info.setOrderNo(template.getOrderno());
                list.add(info);
            }
        }
        return list;
    }
    /**
     * Unlike the list overload, it has no null guard: passing null throws NullPointerException at
     * the first getter call.
     */
    public static TemplateInfoData getTemplateInfoListFromTemplate(Template template) {
        TemplateInfoData info = new TemplateInfoData();
        info.setId(String.valueOf(template.getId()));
        info.setFromType(0);
        info.setTitle(template.getTitle());
        info.setTemplate(template);
        info.setFilePath(template.getFilePath());
        info.setVer(String.valueOf(template.getVer()));
        // Here the item state comes from the template's download flag, whereas card items always
        // get a fixed 1.
        info.setState(template.getDownFlag());
        info.setDownUrl(template.getDownurl());
        info.setIcon(template.getIcon());
        info.setScene(template.getScene());
        info.setSceneCode(template.getScenecode());
        info.setOrderNo(template.getOrderno());
     return info;
    }

    /**
     * Dereferences the list directly, so a null argument throws NullPointerException while an
     * empty one yields an empty list. For card items, template, filePath, scene, sceneCode and
     * orderNo stay at their defaults of null or 0.
     */
    public static List<TemplateInfoData> getTemplateCardListFromTemplate(List<TemplateCard> cardList) {
        List<TemplateInfoData> list = new ArrayList<>();
        for (TemplateCard card : cardList) {
            TemplateInfoData info = new TemplateInfoData();
            info.setId(card.getTtid());
            info.setFromType(1);
            info.setTitle(card.getTitle());
            info.setIcon(card.getIcon());
            info.setDownUrl(card.getDownurl());
            info.setVer(card.getVer());
            info.setState(1);
            list.add(info);
        }
        return list;
    }
}
