/*
 * Holds one EventProvider in a static field; getEventProvider returns null until setEventProvider
 * runs, and each call to the setter replaces it.
 */
package com.selterel.vivauserbahaiorweb;

public class EventProviderManager {
    private static EventProvider mEventProvider;

    public static void setEventProvider(EventProvider provider) {
        mEventProvider = provider;
    }

    public static EventProvider getEventProvider() {
        return mEventProvider;
    }

}
