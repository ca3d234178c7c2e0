/*
 * Serializable music tag that holds a description, an icon flag and a language tag, with plain
 * accessors.
 */
package com.lorlavia.mobile.tools.service.music;

import java.io.Serializable;

public class MusicTagBean implements Serializable {

    /**
     * Fixed so that serialized tags still load after this class is rebuilt; changing it makes
     * earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -4118318558274313494L;

    private String description;

    private boolean showIcon;

    private String langTag;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public String getLangTag() {
        return langTag;
    }

    public void setLangTag(String langTag) {
        this.langTag = langTag;
    }

    enum TAG {

    }
}
