/*
 * Opens screens by URL. A list of activity route mappings is matched against the parsed path of a
 * URI, and the first match either starts its activity or runs its method invoker. Every public
 * open variant leads to the private open(OpenParamBuilder). That method checks the context and
 * URI, lets the RouterCallback cancel, calls doOpen, and then reports afterOpen, notFound or
 * error. Mappings arrive from AbsRouterMap through registerFineRouterMap, which re-sorts the list
 * after each addition, so the order in which matches are tried follows Mapping's natural ordering.
 */
package com.dordeno.vivashow.router;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.Mapping;
import com.github.mzule.activityrouter.router.MethodInvoker;
import com.github.mzule.activityrouter.router.Path;
import com.github.mzule.activityrouter.router.RouterCallback;
import com.github.mzule.activityrouter.router.RouterCallbackProvider;
import com.selterel.mobile.log.VivaLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FineRouter {
    private static final String TAG = "FineRouter";
    /**
     * Extra key under which doOpen stores the full URI string in the intent of the started
     * activity.
     */
    public static String KEY_RAW_URL = "com.dordeno.vivashow.router.KeyRawUrl";

    /**
     * A plain list with no lock of its own. Matching walks it in order, so its sorted order
     * decides which of several matching mappings wins.
     */
    private static List<Mapping> mappings = new ArrayList<>();

    private FineRouter() {
    }

    public static void initBundlesTree(Context context) {
        AdvanceRouterMapXML.initBundleTree(context);
    }

    /**
     * Sorts the whole list after every single add, keeping match order consistent as routes arrive
     * one at a time.
     */
    static void registerFineRouterMap(Mapping mapping) {
        if (mappings == null) {
            mappings = new ArrayList<>();
        }

        mappings.add(mapping);
        sort();
    }

    /**
     * A null or empty list is ignored. Otherwise all entries are added and the list is sorted
     * once.
     */
    static void registerFineRouterMap(List<Mapping> mapping) {
        if (mappings == null) {
            mappings = new ArrayList<>();
        }

        if (mapping == null || mapping.isEmpty()) {
            return;
        }
        mappings.addAll(mapping);
        sort();
    }

    private static void initIfNeed(Context context) {
        if (mappings.isEmpty()) {
        }
    }

    private static void initIfNeed() {
        if (mappings.isEmpty()) {
        }
    }

    /**
     * Adds without sorting; the new mapping stays at the end until the next registerFineRouterMap
     * call re-sorts.
     */
    static void map(String path, Class<? extends Activity> clazz, MethodInvoker method, ExtraTypes extras) {
        mappings.add(new Mapping(path, clazz, method, extras));
    }


    private static void sort() {
        Collections.sort(mappings);
    }

    public static boolean open(Context context, String url) {
        return open(context, Uri.parse(url));
    }

    public static boolean open(Context context, String url, RouterCallback callback) {
        return open(context, Uri.parse(url), callback);
    }

    public static boolean open(Context context, Uri uri) {
        // Uses the global callback, which is present only when the application object implements
        // RouterCallbackProvider.
        return open(context, uri, getGlobalCallback(context));
    }

    public static boolean open(Context context, Uri uri, RouterCallback callback) {
        // A request code of -1 makes doOpen use startActivity instead of startActivityForResult.
        return open(context, uri, -1, callback);
    }

    public static boolean openForResult(Activity activity, String url, int requestCode) {
        return openForResult(activity, Uri.parse(url), requestCode);
    }


    /**
     * Sets no callback, so beforeOpen, afterOpen, notFound and error are not called for this
     * request.
     */
    public static boolean openForResult(Activity activity, String url, int requestCode, Intent intent) {
        return open(OpenParamBuilder.newInstance(activity)
                .setUri(Uri.parse(url))
                .setRequestCode(requestCode)
                .setIntent(intent));
    }

    public static boolean openForResult(Activity activity, String url, int requestCode, RouterCallback callback) {
        return openForResult(activity, Uri.parse(url), requestCode, callback);
    }

    public static boolean openForResult(Activity activity, Uri uri, int requestCode) {
        return openForResult(activity, uri, requestCode, getGlobalCallback(activity));
    }

    public static boolean openForResult(Activity activity, Uri uri, int requestCode, RouterCallback callback) {
        return open(activity, uri, requestCode, callback);
    }

    private static boolean open(Context context, Uri uri, int requestCode, RouterCallback callback) {
        return open(OpenParamBuilder.newInstance(context)
                .setUri(uri)
                .setCallback(callback)
                .setRequestCode(requestCode));
    }

    /**
     * 增加 intent 需求，使用方法
     */
    public static boolean open(Context context, String url, Intent intent) {
        // Sets no callback, and the caller's intent supplies the base extras and flags for the
        // started activity.
        return open(OpenParamBuilder.newInstance(context)
                .setUrl(url)
                .setIntent(intent));
    }

    public static boolean open(int bizType, Context context, String url, Intent intent) {
        if (intent != null) {
            // Writes bizType into the caller's own intent before routing. With a null intent,
            // bizType is not passed on.
            intent.putExtra("bizType", bizType);

        }
        return open(context, url, intent);
    }

    /**
     * TODO: fragmentClass 是否不需要
     */
    public static boolean openFragment(Context context, String url, Intent intent, Class<? extends Fragment> fragmentClass) {
        return open(OpenParamBuilder.newInstance(context)
                .setUrl(url)
                .setIntent(intent));
    }

    @SafeVarargs
    public static boolean openWithExtras(Context context, String url, Pair<String, String>... pairs) {
        // Each pair becomes a String extra; with no pairs the intent is empty but is still used as
        // the base.
        Intent intent = new Intent();
        if (pairs.length > 0) {
            for (Pair<String, String> entry : pairs) {
                intent.putExtra(entry.first, entry.second);
            }
        }

        return open(OpenParamBuilder.newInstance(context)
                .setUrl(url)
                .setIntent(intent));

    }

    /**
     * Checks run in this order: missing context, missing URI, then beforeOpen. If beforeOpen
     * returns true, the method returns false without calling notFound. If doOpen throws, the
     * callback gets error and then notFound as well, because openResult stays false. For example,
     * a request code of 0 with an application context reports error followed by notFound.
     */
    private static boolean open(OpenParamBuilder builder) {
        if (builder.getContext() == null) {
            return false;
        }

        if (builder.getUri() == null) {
            return false;
        }

        if (builder.getCallback() != null && builder.getCallback().beforeOpen(builder.getContext(), builder.getUri())) {
            return false;
        }

        boolean openResult = false;
        try {
            openResult = doOpen(builder.getContext(), builder.getUri(), builder.getRequestCode(), builder.getIntent());
        } catch (Throwable e) {
            e.printStackTrace();
            if (builder.getCallback() != null) {
                builder.getCallback().error(builder.getContext(), builder.getUri(), e);
            }
        }

        if (builder.getCallback() != null) {
            if (openResult) {
                builder.getCallback().afterOpen(builder.getContext(), builder.getUri());
            } else {
                builder.getCallback().notFound(builder.getContext(), builder.getUri());
            }
        }

        return openResult;
    }

    private static boolean doOpen(Context context, Uri uri, int requestCode, Intent intent) {
        initIfNeed(context);
        // Logs every registered mapping before matching.
        Path path = Path.create(uri);
        for (Iterator<Mapping> iterator = mappings.iterator(); iterator.hasNext(); ) {
            Mapping mapping = iterator.next();
            VivaLog.d(TAG, "name" + mapping.toString());
        }
        for (Iterator<Mapping> iterator = mappings.iterator(); iterator.hasNext(); ) {
            Mapping mapping = iterator.next();
            // The first matching mapping in list order wins.
            if (mapping.match(path)) {
                // A mapping with no activity runs its method invoker with the extras parsed from
                // the URI. The caller's intent and request code are not used in that case.
                if (mapping.getActivity() == null) {
                    mapping.getMethod().invoke(context, mapping.parseExtras(uri));
                    return true;
                }

                Intent gotoIntent;
                if (intent != null) {
                    // Copies the caller's intent so the caller's object is left unchanged;
                    // setClass then replaces any target it had.
                    gotoIntent = new Intent(intent);
                    gotoIntent.setClass(context, mapping.getActivity());
                } else {
                    gotoIntent = new Intent(context, mapping.getActivity());
                }

                // URI extras are added after the base intent's extras, so a key present in both
                // takes the URI value.
                gotoIntent.putExtras(mapping.parseExtras(uri));
                gotoIntent.putExtra(KEY_RAW_URL, uri.toString());

                boolean isActivity = context instanceof Activity;
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an Activity.
                if (!isActivity) {
                    gotoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (requestCode >= 0) {
                    // A result can only be delivered to an Activity. This exception is caught in
                    // open(OpenParamBuilder) and reported through error.
                    if (!isActivity) {
                        throw new RuntimeException("can not startActivityForResult context " + context);
                    }
                    ((Activity) context).startActivityForResult(gotoIntent, requestCode);
                } else {
                    context.startActivity(gotoIntent);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null context or when the application does not provide a callback.
     */
    private static RouterCallback getGlobalCallback(Context context) {
        if (context == null) {
            return null;
        }
        return context.getApplicationContext() instanceof RouterCallbackProvider ? ((RouterCallbackProvider) context.getApplicationContext()).provideRouterCallback() : null;
    }

    /**
     * Holds the arguments of one open request. requestCode starts at -1, meaning no result is
     * requested, and every other field starts as null.
     */
    public static class OpenParamBuilder {
        public static OpenParamBuilder newInstance(Context context) {
            return new OpenParamBuilder(context);
        }

        private OpenParamBuilder(Context context) {
            this.context = context;
        }

        Context context;
        Uri uri;
        int requestCode = -1;
        RouterCallback callback;
        Intent intent;
        Bundle bundle;

        public Context getContext() {
            return context;
        }


        public OpenParamBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public OpenParamBuilder setUrl(String url) {
            this.uri = Uri.parse(url);
            return this;
        }


        public Uri getUri() {
            return uri;
        }


        public int getRequestCode() {
            return requestCode;
        }

        public OpenParamBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }


        public RouterCallback getCallback() {
            return callback;
        }

        public OpenParamBuilder setCallback(RouterCallback callback) {
            this.callback = callback;
            return this;
        }


        public Intent getIntent() {
            return intent;
        }

        public OpenParamBuilder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public OpenParamBuilder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

    }


}
