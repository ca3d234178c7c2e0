package com.github.mzule.activityrouter.router;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the activityrouter library's Path (jitpack only, not to be had here): a route
 * split into its scheme and its segments (the host, then each path segment).
 * <p>
 * A route format such as "http://base/SimpleFragmentActivity" matches a link of the same scheme
 * and segments; a format without a scheme, such as "setting/LanguageDialogFragment", matches those
 * segments under any scheme. A format segment ":name" matches any one segment and hands it on as
 * the extra "name", as does each query parameter of the link.
 */
public final class Path {

    private final String scheme;
    private final List<String> segments;

    private Path(String scheme, List<String> segments) {
        this.scheme = scheme;
        this.segments = segments;
    }

    /** The path of a link being opened. */
    public static Path create(Uri uri) {
        List<String> segments = new ArrayList<>();
        String host = uri.getHost();
        if (host != null && !host.isEmpty()) {
            segments.add(host);
        }
        for (String segment : uri.getPathSegments()) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new Path(uri.getScheme(), segments);
    }

    /** The path of a route format as registered ("scheme://a/b", or "a/b" for any scheme). */
    static Path format(String format) {
        String rest = format;
        String scheme = null;
        int query = rest.indexOf('?');
        if (query >= 0) {
            rest = rest.substring(0, query);
        }
        int schemeEnd = rest.indexOf("://");
        if (schemeEnd >= 0) {
            scheme = rest.substring(0, schemeEnd);
            rest = rest.substring(schemeEnd + 3);
        }
        List<String> segments = new ArrayList<>();
        for (String segment : rest.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new Path(scheme, segments);
    }

    /** Whether this format matches the given link. */
    boolean matches(Path link) {
        if (scheme != null && !scheme.equalsIgnoreCase(link.scheme)) {
            return false;
        }
        if (segments.size() != link.segments.size()) {
            return false;
        }
        for (int i = 0; i < segments.size(); i++) {
            String segment = segments.get(i);
            if (!isPlaceholder(segment) && !segment.equals(link.segments.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** The extras of a link this format matches: its placeholders, then its query parameters. */
    Bundle extras(Uri uri, ExtraTypes types) {
        if (types == null) {
            types = new ExtraTypes();
        }
        Bundle extras = new Bundle();
        Path link = create(uri);
        for (int i = 0; i < segments.size() && i < link.segments.size(); i++) {
            if (isPlaceholder(segments.get(i))) {
                types.put(extras, segments.get(i).substring(1), link.segments.get(i));
            }
        }
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                types.put(extras, name, uri.getQueryParameter(name));
            }
        }
        return extras;
    }

    private static boolean isPlaceholder(String segment) {
        return segment.length() > 1 && segment.charAt(0) == ':';
    }
}
