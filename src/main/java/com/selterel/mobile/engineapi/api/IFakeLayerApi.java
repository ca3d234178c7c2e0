/*
 * Contract for an overlay layer that switches among the ShowMode values. It reports user taps on
 * boxes, locations, edit and remove controls, and translate, rotate and scale gestures to a
 * Listener.
 */
package com.selterel.mobile.engineapi.api;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;
import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleQObject;

public interface IFakeLayerApi {
    void setShowMode(ShowMode showMode);

    void setListener(Listener listener);

    enum ShowMode {
        Subtitle,
        Sticker,
        SubtitleEdit,
        DEFAULT_WITHOUT_DELETE,
        NULL,
    }

    interface Listener {
        void onClickBox(SubtitleQObject subtitleQObject);

        void onClickLocation(float pointX, float pointY);

        void onClickEdit(SubtitleQObject subtitleQObject);

        void onClickRemove(FakeObject fakeObject);

        /**
         * The boolean passed with each transform callback is forwarded as given. Its meaning is
         * defined by the layer implementation.
         */
        void postTranslate(float dx, float dy, boolean app);

        void onPostRotation(float theta, boolean app);

        void postScale(float scale, boolean app);
    }
}
