package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the activityrouter library's Mapping (jitpack only, not to be had here): one
 * activity route, a format (see {@link Path}) and the activity it starts, or the method it runs
 * when there is no activity. Mappings sort by format in descending order, so a literal segment
 * ("a/b") is tried before a placeholder (":id") at the same place.
 */
public class Mapping implements Comparable<Mapping> {

    private final String format;
    private final Path formatPath;
    private final Class<? extends Activity> activity;
    private final MethodInvoker method;
    private final ExtraTypes extraTypes;

    public Mapping(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        this.format = format;
        this.formatPath = Path.format(format);
        this.activity = activity;
        this.method = method;
        this.extraTypes = extraTypes;
    }

    public boolean match(Path path) {
        return formatPath.matches(path);
    }

    public Bundle parseExtras(Uri uri) {
        return formatPath.extras(uri, extraTypes);
    }

    public String getFormat() {
        return format;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public MethodInvoker getMethod() {
        return method;
    }

    @Override
    public int compareTo(Mapping other) {
        return other.format.compareTo(format);
    }

    @Override
    public String toString() {
        return format + " => " + (activity != null ? activity.getName() : method);
    }
}
