/*
 * Carries no data; posting an instance alone signals a language change.
 */
package com.fenvemex.video.eventbus;

import java.io.Serializable;

public class LanguageChangedEvent implements Serializable {

    public static LanguageChangedEvent newInstance() {
        return new LanguageChangedEvent();
    }
}
