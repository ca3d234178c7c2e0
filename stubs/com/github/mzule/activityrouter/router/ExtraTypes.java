package com.github.mzule.activityrouter.router;

import android.os.Bundle;

/**
 * Stand-in for the activityrouter library's ExtraTypes (jitpack only, not to be had here): how a
 * route turns the values it reads from a URI (path placeholders and query parameters) into
 * extras. No caller declares typed names, so every value goes in as a String under its own name.
 */
public class ExtraTypes {

    void put(Bundle extras, String name, String value) {
        extras.putString(name, value);
    }
}
