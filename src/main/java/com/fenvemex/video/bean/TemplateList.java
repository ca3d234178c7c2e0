/*
 * Response wrapper holding the TemplateInfo list that TemplateProxy delivers; the list stays null
 * until set.
 */
package com.fenvemex.video.bean;

import java.util.List;

public class TemplateList {
    private List<TemplateInfo> templatelist;

    public List<TemplateInfo> getTemplatelist() {
        return templatelist;
    }

    public void setTemplatelist(List<TemplateInfo> templatelist) {
        this.templatelist = templatelist;
    }

}
