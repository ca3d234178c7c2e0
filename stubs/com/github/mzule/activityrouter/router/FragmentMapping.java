package com.github.mzule.activityrouter.router;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Stand-in for the fragment route of the forked activityrouter library (jitpack only, not to be
 * had here): a format (see {@link Path}) and the fragment class it names. The extra types may be
 * null; values then go in as Strings.
 */
public class FragmentMapping {

    private final String format;
    private final Path formatPath;
    private final Class<? extends Fragment> fragment;
    private final ExtraTypes extraTypes;

    public FragmentMapping(String format, Class<? extends Fragment> fragment, ExtraTypes extraTypes) {
        this.format = format;
        this.formatPath = Path.format(format);
        this.fragment = fragment;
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

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }
}
