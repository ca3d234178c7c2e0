/*
 * Serializable record pairing a project id with a clip id, plus its own id; values come from the
 * full constructor or setters and are never checked.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

public class ClipRef implements Serializable {

    private static final long serialVersionUID = -351211731489376923L;

    /**
     * Boxed, so it can be null before an id is assigned, while prjId and clipId default to 0.
     */
    private Long id;
    private long prjId;
    private long clipId;

    public ClipRef(Long id, long prjId, long clipId) {
        this.id = id;
        this.prjId = prjId;
        this.clipId = clipId;
    }

    public ClipRef() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPrjId() {
        return prjId;
    }

    public void setPrjId(long prjId) {
        this.prjId = prjId;
    }

    public long getClipId() {
        return clipId;
    }

    public void setClipId(long clipId) {
        this.clipId = clipId;
    }
}
