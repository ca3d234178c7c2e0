package com.dordeno.vivashow.router.v2;

import android.support.v4.app.Fragment;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.dordeno.vivashow.router.tree.node.api.BundleFragmentElement;
import com.dordeno.vivashow.router.tree.node.api.BundleServiceElement;
import com.dordeno.vivashow.router.tree.node.entity.RouterFragmentModel;
import com.dordeno.vivashow.router.tree.node.entity.RouterModuleServiceModel;
import com.dordeno.vivashow.router.tree.session.api.BundleSession;
import com.selterel.mobile.log.VivaLog;

/**
 * Resolves services and fragment routes from the bundle tree that AdvanceRouterMapXML builds from
 * the bundles-*.json assets. Each request first creates the owning bundle's router map.
 */
public final class ModuleServiceV2 {

    private static final String TAG = "ModuleServiceV2";
    private static final String HTTP = "http://";

    private ModuleServiceV2() {
    }

    /**
     * A new instance of the implementation listed for the interface, or null when none is listed
     * or it can't be created (for instance, its class is not in the build).
     */
    public static <T> T getService(Class<T> api) {
        for (BundleSession session : AdvanceRouterMapXML.getBundleRoot().getChildren()) {
            for (BundleServiceElement element : session.getServices()) {
                RouterModuleServiceModel service = element.getServiceData();
                if (!api.getName().equals(service.getApi())) {
                    continue;
                }
                session.ensureCreated();
                try {
                    return api.cast(Class.forName(service.getImpl()).newInstance());
                } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
                    VivaLog.e(TAG, "service not created: " + service.getImpl(), e);
                    return null;
                }
            }
        }
        VivaLog.d(TAG, "no service listed for " + api.getName());
        return null;
    }

    /**
     * Instances are kept by ModuleServiceMgr, not here, so after its removal the next lookup
     * creates a fresh one.
     */
    public static void removeService(String apiClassName) {
        VivaLog.d(TAG, "removeService " + apiClassName);
    }

    /**
     * The fragment class listed for the route (with or without "http://"), or null.
     */
    public static Class<? extends Fragment> findFragment(String schema) {
        String route = strip(schema);
        for (BundleSession session : AdvanceRouterMapXML.getBundleRoot().getChildren()) {
            for (BundleFragmentElement element : session.getFragments()) {
                RouterFragmentModel fragment = element.getFragmentData();
                if (!route.equals(strip(fragment.getSchema()))) {
                    continue;
                }
                session.ensureCreated();
                try {
                    return Class.forName(fragment.getPath()).asSubclass(Fragment.class);
                } catch (ClassNotFoundException | LinkageError | ClassCastException e) {
                    VivaLog.e(TAG, "fragment not found: " + fragment.getPath(), e);
                    return null;
                }
            }
        }
        return null;
    }

    private static String strip(String route) {
        return route != null && route.startsWith(HTTP) ? route.substring(HTTP.length()) : route;
    }
}
