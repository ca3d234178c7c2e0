/*
 * Builds the router's bundle tree at start-up from JSON asset files whose names begin with
 * "bundles-". Each such file is parsed on a pooled thread. Every bundle entry becomes a session
 * under the shared static root, and its services and fragments become elements of that session.
 * Its activities are loaded by class name and registered right away with AbsRouterMap.
 * initBundleTree waits a bounded time for the parsers, then asks the root to set up its non-lazy
 * entries and marks the tree built, so later calls only replace the stored context.
 */
package com.dordeno.vivashow.router;

import android.app.Activity;
import android.content.Context;

import com.dynamicload.framework.util.FrameworkUtil;
import com.dordeno.vivashow.library.commonutils.FileUtils;
import com.dordeno.vivashow.router.tree.node.BundleFragmentElementImpl;
import com.dordeno.vivashow.router.tree.node.BundleServiceElementImpl;
import com.dordeno.vivashow.router.tree.node.api.BundleFragmentElement;
import com.dordeno.vivashow.router.tree.node.api.BundleServiceElement;
import com.dordeno.vivashow.router.tree.node.entity.BundleMapModel;
import com.dordeno.vivashow.router.tree.node.entity.RouterActivityModel;
import com.dordeno.vivashow.router.tree.node.entity.RouterFragmentModel;
import com.dordeno.vivashow.router.tree.node.entity.RouterModuleServiceModel;
import com.dordeno.vivashow.router.tree.root.BundleRootImpl;
import com.dordeno.vivashow.router.tree.root.api.BundleRoot;
import com.dordeno.vivashow.router.tree.session.BundleSessionImpl;
import com.dordeno.vivashow.router.tree.session.api.BundleSession;
import com.selterel.mobile.log.VivaLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdvanceRouterMapXML {
    /**
     * Shared by every parser thread; the threads of one build lock on that build's latch before
     * adding children to it.
     */
    private static BundleRoot bundleRoot = new BundleRootImpl();

    /**
     * Replaced on every initBundleTree call, including calls made after the tree is built.
     */
    protected static Context applicationContext;

    protected static final String TAG = "AdvanceRouterMapXMLV2";

    /**
     * Set only after both build steps finish without an exception, so a failed build runs again on
     * the next call.
     */
    private static boolean isInit = false;

    /**
     * Any exception from either step, including the InvalidParameterException rethrown by
     * initBundleJSONTree, is logged here, and isInit stays false.
     */
    public static synchronized void initBundleTree(Context context) {
        applicationContext = context;
        if (isInit) {
            return;
        }
        // Each logged time is the elapsed milliseconds since this one start point, so the three
        // values add up as they go.
        long timeStamp = System.currentTimeMillis();
        try {
            initBundleJSONTree(context);
            VivaLog.d(TAG, "initBundleJSONTree timeStamp:" + (System.currentTimeMillis() - timeStamp));
            bundleRoot.initNoLazyRootMap();
            VivaLog.d(TAG, "initNoLazyRootMap timeStamp:" + (System.currentTimeMillis() - timeStamp));
            isInit = true;
        } catch (Exception e) {
            VivaLog.e(TAG, "Exception!!", e);
        }
        VivaLog.d(TAG, "initBundleTree timeStamp:" + (System.currentTimeMillis() - timeStamp));
    }

    private static synchronized void initBundleJSONTree(Context context) {
        try {
            long timeStamp = System.currentTimeMillis();
            // An empty path lists the top-level asset names; only those starting with "bundles-"
            // are parsed.
            String[] assets = context.getAssets().list("");
            if (assets == null) {
                throw new IllegalStateException("Bundles file can't be null");
            }

            // Because the work queue is unbounded, the pool does not grow past its five core
            // threads. Extra files wait in the queue. A new pool is made on each call.
            ExecutorService fixedThreadPool = new ThreadPoolExecutor(5, 10, 60,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            String file = "";
            List<String> targetFiles = new ArrayList<>();
            for (int i = 0; i < assets.length; i++) {
                file = assets[i];
                if (file.startsWith("bundles-")) {
                    targetFiles.add(file);
                }
            }
            // One count per matching file. A parser counts down only after its whole file has
            // parsed, so a file with bad JSON never releases its count.
            CountDownLatch countDownLatch = new CountDownLatch(targetFiles.size());
            VivaLog.d(TAG, "initBundleJSONTree new JSONArray(bundlesJson)" + targetFiles.size() + "files = " + assets.length);
            for (String innerFile : targetFiles) {
                fixedThreadPool.execute(createParseRunnable(context, innerFile, countDownLatch));
            }

            // Waits at most five seconds. The method goes on after that even if some files are
            // unfinished, so their bundles may be missing when initNoLazyRootMap runs, or may be
            // added to the root later.
            countDownLatch.await(5, TimeUnit.SECONDS);
            VivaLog.d(TAG, "initBundleJSONTree finish" + (System.currentTimeMillis() - timeStamp));
            // shutdown accepts no new tasks but lets queued and running parsers finish.
            fixedThreadPool.shutdown();
        } catch (IOException e) {
            throw new InvalidParameterException("Bundles file invalid!!!");
        } catch (InterruptedException e) {
            throw new InvalidParameterException("Bundles file invalid!!!");
        }

    }

    /**
     * Returns a task that reads one asset file as a JSON array of bundle objects and adds one
     * session per object to the root. It then parses that bundle's "services", "fragments" and
     * "activities" arrays in that order. A JSONException stops the rest of the file; sessions
     * added before it stay in the tree.
     */
    private static Runnable createParseRunnable(final Context context, final String file, final CountDownLatch countDownLatch) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    long timeStamp = System.currentTimeMillis();
                    String bundlesJson = FileUtils.readAssetsValue(context, file);
                    JSONArray bundles = new JSONArray(bundlesJson);

                    VivaLog.d(TAG, "initBundleJSONTree new JSONArray(bundlesJson) " + file + (System.currentTimeMillis() - timeStamp));
                    for (int i = 0; i < bundles.length(); i++) {
                        JSONObject bundleJsonObj = bundles.getJSONObject(i);
                        // "name" is required; if it is missing, getString throws and ends the
                        // parse of this whole file.
                        String bundleMapClassPath = bundleJsonObj.getString("name");
                        // Bundles are lazy unless the entry says "lazy": false.
                        boolean lazy = bundleJsonObj.optBoolean("lazy", true);

                        BundleMapModel bundleMapModel = new BundleMapModel();
                        bundleMapModel.setRouterMapClassPath(bundleMapClassPath);
                        bundleMapModel.setLazy(lazy);

                        BundleSessionImpl bundleSession = new BundleSessionImpl(bundleMapModel);
                        // All tasks of one build share this latch object, so locking on it
                        // serializes their addChild calls.
                        synchronized (countDownLatch) {
                            bundleRoot.addChild(bundleSession);
                        }
                        VivaLog.d(TAG, "initBundleJSONTree addChild(bundleSession) " + file + (System.currentTimeMillis() - timeStamp) + " bundleName:" + bundleMapClassPath);

                        // optJSONArray gives null when the key is absent or not an array; the loop
                        // then does nothing.
                        JSONArray service = bundleJsonObj.optJSONArray("services");
                        int j = 0;
                        while (service != null && j < service.length()) {
                            parseService(service.getJSONObject(j), bundleSession);
                            j++;
                        }
                        VivaLog.d(TAG, "initBundleJSONTree parseService " + file + (System.currentTimeMillis() - timeStamp));

                        JSONArray fragment = bundleJsonObj.optJSONArray("fragments");
                        j = 0;
                        while (fragment != null && j < fragment.length()) {
                            parseFragment(fragment.getJSONObject(j), bundleSession);
                            j++;
                        }
                        VivaLog.d(TAG, "initBundleJSONTree parseFragment " + file + (System.currentTimeMillis() - timeStamp));

                        JSONArray activity = bundleJsonObj.optJSONArray("activities");
                        j = 0;
                        // Activities are not attached to the session; each one is registered
                        // globally with AbsRouterMap.
                        while (activity != null && j < activity.length()) {
                            parseActivity(activity.getJSONObject(j));
                            j++;
                        }
                        VivaLog.d(TAG, "initBundleJSONTree parseActivity " + file + (System.currentTimeMillis() - timeStamp));
                    }
                    VivaLog.d(TAG, "initBundleJSONTree i < bundles.length()" + file + (System.currentTimeMillis() - timeStamp));

                    // This is reached only when the whole file parses. A JSONException skips the
                    // count-down and is logged on the pool thread, not thrown to the caller.
                    countDownLatch.countDown();
                } catch (JSONException e) {
                    VivaLog.e(TAG, "Bundles json file invalid!!! " + file, e);
                }
            }
        };
    }





    /**
     * "api" and "impl" are required, and a missing one throws JSONException to the file's task.
     * "lazy" defaults to true. Each service gets its own element in the session.
     */
    private static void parseService(JSONObject serviceJSONObject , BundleSession bundleSession) throws JSONException {
        if(serviceJSONObject == null){
            return;
        }

        RouterModuleServiceModel serviceModel = new RouterModuleServiceModel();
        String api = serviceJSONObject.getString("api");
        String impl = serviceJSONObject.getString("impl");
        Boolean lazy = serviceJSONObject.optBoolean("lazy", true);

        serviceModel.setApi(api);
        serviceModel.setImpl(impl);
        serviceModel.setLazy(lazy);


        BundleServiceElement serviceElement = new BundleServiceElementImpl();
        serviceElement.addServiceData(serviceModel);
        bundleSession.addService(serviceElement);
    }

    /**
     * The entry's "name" becomes the fragment path and "schema" its schema, and both are required.
     * "lazy" defaults to true. Each fragment becomes one element in the session.
     */
    private static void parseFragment(JSONObject fragmentNode, BundleSession bundleSession) throws JSONException{
        if(fragmentNode == null){
            return;
        }

        RouterFragmentModel routerFragmentModel = new RouterFragmentModel();
        String path = fragmentNode.getString("name");
        String schema = fragmentNode.getString("schema");
        Boolean lazy = fragmentNode.optBoolean("lazy", true);

        routerFragmentModel.setPath(path);
        routerFragmentModel.setSchema(schema);
        routerFragmentModel.setLazy(lazy);


        BundleFragmentElement fragmentElement = new BundleFragmentElementImpl();
        fragmentElement.addFragmentData(routerFragmentModel);
        bundleSession.addFragment(fragmentElement);
    }

    /**
     * Loads "name" as a fully qualified class with Class.forName and, if it is an Activity
     * subclass, registers it under "schema" as the route path. For example,
     * {"schema":"a/b","name":"p.MainActivity"} leads to addActivityRouter("a/b",
     * MainActivity.class). A non-Activity class is skipped silently, and a missing class is logged
     * and skipped. The lazy flag is read but not used in registration.
     */
    private static void parseActivity(JSONObject activityJsonObj) throws JSONException  {
        if (activityJsonObj == null) {
            return;
        }
        long timeStamp = System.currentTimeMillis();
        RouterActivityModel routerActivityModel = new RouterActivityModel();

        String schema = activityJsonObj.getString("schema");
        String name = activityJsonObj.getString("name");
        routerActivityModel.setSchema(schema);
        routerActivityModel.setPath(name);
        routerActivityModel.setLazy(activityJsonObj.optBoolean("lazy", true));

        VivaLog.d(TAG, "Activity " + schema + " " + name);
        VivaLog.d(TAG, "startElement Activity :" + routerActivityModel.getPath() + " ->>> " + (System.currentTimeMillis() - timeStamp));
        try {
            VivaLog.d(TAG, "instance activity:" + routerActivityModel.getPath() + " " + routerActivityModel.getSchema());
            Class<Activity> activityClass = Activity.class;
            Class cls = Class.forName(routerActivityModel.getPath());
            if (activityClass.isAssignableFrom(cls)) {
                AbsRouterMap.addActivityRouter(routerActivityModel.getSchema(), cls);
            }
        } catch (ClassNotFoundException e) {
            VivaLog.e(TAG, "ClassNotFoundException:", e);
        }
        VivaLog.d(TAG, routerActivityModel.getPath() + " ->>>" + (System.currentTimeMillis() - timeStamp));

    }

    public abstract void onCreate();

    /**
     * Reads a public static field of the app's generated BuildConfig class, found through the
     * context's package name. It returns null when the class or field is missing or not
     * accessible, so a null result can also mean the field itself holds null.
     */
    protected Object getBuildConfigValue(Context context, String fieldName) {
        try {
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            return field.get(null);
        } catch (ClassNotFoundException e) {
            VivaLog.e(TAG, "getBuildConfigValue ClassNotFoundException" , e);
        } catch (NoSuchFieldException e) {
            VivaLog.e(TAG, "getBuildConfigValue NoSuchFieldException" , e);
        } catch (IllegalAccessException e) {
            VivaLog.e(TAG, "getBuildConfigValue IllegalAccessException" , e);
        }
        return null;
    }


    /**
     * Returns the shared root whether or not initBundleTree has completed. A rebuild with the
     * framework context runs only when the root reference is null.
     */
    public static BundleRoot getBundleRoot(){
        if(bundleRoot == null){
            isInit = false;
            initBundleTree(FrameworkUtil.getContext());
        }
        return bundleRoot;
    }
}
