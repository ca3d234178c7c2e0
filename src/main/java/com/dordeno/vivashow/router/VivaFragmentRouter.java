/*
 * Keeps a list of FragmentMapping route patterns and opens a matched fragment by launching the
 * generic host route through FineRouter. Registration adds mappings and re-sorts the list, so
 * findFragment and doOpen scan it in reverse order of format. Every public open and openForResult
 * overload fills an OpenParamBuilder and ends in the private open(OpenParamBuilder). That method
 * checks its inputs, runs the RouterCallback hooks around doOpen and turns thrown errors into a
 * false result. doOpen copies the caller's intent, adds extras parsed from the URI plus the raw
 * URL, and packs them with the fragment class name for the host.
 */
package com.dordeno.vivashow.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.FragmentMapping;
import com.github.mzule.activityrouter.router.Path;
import com.github.mzule.activityrouter.router.RouterCallback;
import com.github.mzule.activityrouter.router.RouterCallbackProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class VivaFragmentRouter {

    /**
     * Extra key under which doOpen stores the full URI string, so the opened fragment's arguments
     * keep the route exactly as requested.
     */
    public static String KEY_RAW_URL = "com.dordeno.vivashow.router.KeyRawUrl";
    private static final String HOST_URL = "http://base/SimpleFragmentActivity";
    private static final String SIMPLE_FRAGMENT_NAME = "SIMPLE_FRAGMENT_NAME";
    private static final String SIMPLE_FRAGMENT_EXTRA = "SIMPLE_FRAGMENT_EXTRA";
    /**
     * Shared by every lookup. Its order decides which mapping wins when several match a path,
     * because lookups return the first match.
     */
    private static List<FragmentMapping> mappings = new ArrayList();

    /**
     * Re-sorts the whole list after each add. Because Collections.sort is stable, mappings with an
     * identical format keep registration order, and the earlier one wins.
     */
    static void registerFineRouterMap(FragmentMapping mapping) {
        if (mappings == null) {
            mappings = new ArrayList<>();
        }
        mappings.add(mapping);
        sort();
    }

    static void registerFineRouterMap(List<FragmentMapping> mapping) {
        if (mappings == null) {
            mappings = new ArrayList<>();
        }
        // A null or empty list changes nothing and skips the sort.
        if (mapping != null && !mapping.isEmpty()) {
            mappings.addAll(mapping);
            sort();
        }
    }

    private static void initIfNeed() {
        mappings.isEmpty();
    }

    /**
     * Appends without sorting, so a mapping added here sits at the end until the next
     * registerFineRouterMap call re-sorts the list.
     */
    static void map(String format, Class<? extends Fragment> fragment, ExtraTypes extraTypes) {
        mappings.add(new FragmentMapping(format, fragment, extraTypes));
    }

    private static void sort() {
        Collections.sort(mappings, new java.util.Comparator<FragmentMapping>() {
            public int compare(FragmentMapping mapping1, FragmentMapping mapping2) {
                // Negating compareTo gives descending order. For example, "tags/feed/detail" sorts
                // before "tags/feed", because a string that is a prefix of another compares lower.
                return mapping1.getFormat().compareTo(mapping2.getFormat()) * -1;
            }
        });
    }

    public static boolean open(Context context, String uri) {
        return open(context, Uri.parse(uri));
    }

    public static boolean open(Context context, String uri, RouterCallback callback) {
        return open(context, Uri.parse(uri), callback);
    }

    public static boolean open(Context context, Uri uri) {
        // The plain URI overloads pull the Application's RouterCallback. The Intent-taking
        // overloads below set no callback and so run no hooks.
        return open(context, uri, getGlobalCallback(context));
    }

    public static boolean open(Context context, Uri uri, RouterCallback callback) {
        return open(context, uri, -1, callback);
    }

    public static boolean openForResult(Activity activity, String uri, int requestCode) {
        return openForResult(activity, Uri.parse(uri), requestCode);
    }

    /**
     * Builds the params directly with no callback, unlike the other openForResult overloads, which
     * use the Application's callback.
     */
    public static boolean openForResult(Activity activity, String uri, int requestCode, Intent intent) {
        return open(OpenParamBuilder.newInstance(activity)
                .setUri(Uri.parse(uri))
                .setRequestCode(requestCode)
                .setIntent(intent));
    }

    public static boolean openForResult(Activity activity, String uri, int requestCode, RouterCallback callback) {
        return openForResult(activity, Uri.parse(uri), requestCode, callback);
    }

    public static boolean openForResult(Activity activity, Uri uri, int requestCode) {
        return openForResult(activity, uri, requestCode, getGlobalCallback(activity));
    }

    public static boolean openForResult(Activity activity, Uri uri, int requestCode, RouterCallback callback) {
        return open(activity, uri, requestCode, callback);
    }

    private static boolean open(Context context, Uri uri, int requestCode, RouterCallback callback) {
        OpenParamBuilder builder = OpenParamBuilder.newInstance(context)
                .setUri(uri).setCallback(callback).setRequestCode(requestCode);
        return open(builder);
    }

    public static boolean open(Context context, String uri, Intent ext) {
        OpenParamBuilder builder = OpenParamBuilder.newInstance(context).setUrl(uri).setIntent(ext);
        return open(builder);
    }

    public static boolean openFragment(Context context, String uri, Intent ext) {
        // Takes exactly the same steps as open(Context, String, Intent).
        OpenParamBuilder builder = OpenParamBuilder.newInstance(context).setUrl(uri).setIntent(ext);
        return open(builder);
    }

    @SafeVarargs
    public static boolean openWithExtras(Context context, String uri, Pair<String, String>... extras) {
        Intent intent = new Intent();
        // Each pair becomes a String extra, and a later pair with the same key overwrites an
        // earlier one. No pairs gives an empty intent.
        if (extras.length > 0) {
            for (Pair<String, String> e : extras) {
                intent.putExtra(e.first, e.second);
            }
        }

        OpenParamBuilder builder = OpenParamBuilder.newInstance(context).setUrl(uri).setIntent(intent);
        return open(builder);
    }

    private static boolean open(OpenParamBuilder openParamBuilder) {
        // A missing context or URI fails before any callback runs, so neither notFound nor error
        // is reported.
        if (openParamBuilder.getContext() == null) {
            return false;
        }
        if (openParamBuilder.getUri() == null) {
            return false;
        }
        if (openParamBuilder.getCallback() != null) {
            // A true from beforeOpen cancels the navigation and skips both afterOpen and notFound.
            if (openParamBuilder.getCallback().beforeOpen(openParamBuilder.getContext(), openParamBuilder.getUri())) {
                return false;
            }
        }
        boolean ok = false;
        try {
            ok = doOpen(openParamBuilder.getContext(), openParamBuilder.getUri(), openParamBuilder.getRequestCode(), openParamBuilder.getIntent());
        } catch (Throwable e) {
            e.printStackTrace();
            if (openParamBuilder.getCallback() != null) {
                openParamBuilder.getCallback().error(openParamBuilder.getContext(), openParamBuilder.getUri(), e);
            }
        }
        if (openParamBuilder.getCallback() != null) {
            // ok is true when FineRouter reports success, and also when the matching mapping has
            // no fragment, so afterOpen fires for that case too.
            if (ok) {
                openParamBuilder.getCallback().afterOpen(openParamBuilder.getContext(), openParamBuilder.getUri());
            } else {
                openParamBuilder.getCallback().notFound(openParamBuilder.getContext(), openParamBuilder.getUri());
            }
        }
        return ok;
    }

    /**
     * Returns the fragment of the first mapping, in sorted order, whose pattern matches. A match
     * without a fragment ends the search with null, just like no match. There is no fallback
     * registry here; RouterUtil adds that.
     */
    public static Class<? extends Fragment> findFragment(Uri uri)  {
        Path path = Path.create(uri);
        for (FragmentMapping mapping : mappings) {
            if (mapping.match(path)) {
                if (mapping.getFragment() == null) {
                    return null;
                }
                return mapping.getFragment();
            }
        }
        return null;
    }

    /**
     * Takes the same steps as doOpen, line for line.
     */
    private static boolean doOpenFragment(Context context, Uri uri, int requestCode, Intent intent)  {
        initIfNeed();
        Path path = Path.create(uri);
        for (FragmentMapping mapping : mappings) {
            if (mapping.match(path)) {
                if (mapping.getFragment() == null) {
                    return true;
                }
                Intent i;
                if (intent != null) {
                    i = new Intent(intent);
                } else {
                    i = new Intent();
                }
                i.putExtras(mapping.parseExtras(uri));
                i.putExtra(KEY_RAW_URL, uri.toString());
                i.putExtra(SIMPLE_FRAGMENT_EXTRA, i.getExtras());
                i.putExtra(SIMPLE_FRAGMENT_NAME, mapping.getFragment().getName());
                boolean fromContext = !(context instanceof Activity);
                if (fromContext) {
                    // Start activity from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (requestCode >= 0) {  // startActivityForResult
                    if (!fromContext) {
                        return FineRouter.openForResult((Activity) context, HOST_URL, requestCode, i);
                    } else {
                        throw new RuntimeException("can not startActivityForResult context " + context);
                    }
                } else {
                    return FineRouter.open(context, HOST_URL, i);
                }
            }
        }
        return false;
    }

    private static boolean doOpen(Context context, Uri uri, int requestCode, Intent intent)  {
        initIfNeed();
        Path path = Path.create(uri);
        for (FragmentMapping mapping : mappings) {
            if (mapping.match(path)) {
                // A matched mapping with no fragment counts as handled: it returns true and
                // launches nothing.
                if (mapping.getFragment() == null) {
                    return true;
                }
                Intent i;
                if (intent != null) {
                    // The caller's intent is copied, so it is never modified here.
                    i = new Intent(intent);
                } else {
                    i = new Intent();
                }
                // Extras parsed from the URI are added after the caller's, so a URI parameter
                // overwrites a caller extra with the same key.
                i.putExtras(mapping.parseExtras(uri));
                i.putExtra(KEY_RAW_URL, uri.toString());
                // A fragment is no activity: the host route takes its class name and, as its
                // arguments, the extras above (see RouterUtil.gotoSingleFragmentActivity).
                i.putExtra(SIMPLE_FRAGMENT_EXTRA, i.getExtras());
                // The name is added after the snapshot above, so it is absent from the fragment's
                // argument Bundle.
                i.putExtra(SIMPLE_FRAGMENT_NAME, mapping.getFragment().getName());
                boolean fromContext = !(context instanceof Activity);
                if (fromContext) {
                    // Start activity from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Only a request code of 0 or more asks for a result; -1, the default, opens
                // normally. With a non-Activity context this throws, and open catches it.
                if (requestCode >= 0) {  // startActivityForResult
                    if (!fromContext) {
                        return FineRouter.openForResult((Activity) context, HOST_URL, requestCode, i);
                    } else {
                        throw new RuntimeException("can not startActivityForResult context " + context);
                    }
                } else {
                    return FineRouter.open(context, HOST_URL, i);
                }
            }
        }
        // No mapping matched, so open reports notFound.
        return false;
    }

    /**
     * A null context, or one without an Application that implements RouterCallbackProvider, gives
     * a null callback and open runs no hooks.
     */
    private static RouterCallback getGlobalCallback(Context context) {
        if (context == null) {
            return null;
        }
        return context.getApplicationContext() instanceof RouterCallbackProvider ? ((RouterCallbackProvider) context.getApplicationContext()).provideRouterCallback() : null;
    }

    /**
     * Mutable parameter holder filled by chained setters. requestCode starts at -1, so a builder
     * without one opens without a result. open reads the context, URI, callback, request code and
     * intent.
     */
    public static class OpenParamBuilder {

        Context context;
        Uri uri;
        RouterCallback callback;
        Intent intent;
        Bundle bundle;
        int requestCode = -1;

        public static OpenParamBuilder newInstance(Context context) {
            OpenParamBuilder builder = new OpenParamBuilder(context);
            return builder;
        }

        private OpenParamBuilder(Context context) {
            this.context = context;
        }

        public OpenParamBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        /**
         * Parses the string into the same field setUri writes, so whichever of the two is called
         * last wins.
         */
        public OpenParamBuilder setUrl(String url) {
            this.uri = Uri.parse(url);
            return this;
        }

        public OpenParamBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public OpenParamBuilder setCallback(RouterCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenParamBuilder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public OpenParamBuilder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public Uri getUri() {
            return uri;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public RouterCallback getCallback() {
            return callback;
        }

        public Intent getIntent() {
            return intent;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
