/*
 * Records one download as three strings, ttid, tcid and downtime, set together through the
 * three-argument constructor or one at a time after the empty one; downtime is kept as text and
 * never parsed here.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

public class TemplateDownload implements Serializable {
    /**
     * Fixed serialization identifier; changing it breaks reading previously serialized instances.
     */
    private static final long serialVersionUID = -4706816070639430930L;
    private String ttid;
    private String tcid;
    private String downtime;

    public TemplateDownload(String ttid, String tcid, String downtime) {
        this.ttid = ttid;
        this.tcid = tcid;
        this.downtime = downtime;
    }

    public TemplateDownload() {
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getDowntime() {
        return downtime;
    }

    public void setDowntime(String downtime) {
        this.downtime = downtime;
    }

}
