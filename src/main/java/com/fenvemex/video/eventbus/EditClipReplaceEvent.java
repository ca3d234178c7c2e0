/*
 * Wraps one ClipEngineModel in a serializable event object; newInstance builds it and sets the
 * public model field directly.
 */
package com.fenvemex.video.eventbus;

import com.fenvemex.video.crop.ClipEngineModel;

import java.io.Serializable;

public class EditClipReplaceEvent implements Serializable {

    public ClipEngineModel model;

    public static EditClipReplaceEvent newInstance(ClipEngineModel model) {
        EditClipReplaceEvent event = new EditClipReplaceEvent();
        event.model = model;
        return event;
    }

}
