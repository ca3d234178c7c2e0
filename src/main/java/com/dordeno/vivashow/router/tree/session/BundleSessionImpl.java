package com.dordeno.vivashow.router.tree.session;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.dordeno.vivashow.router.tree.node.api.BundleFragmentElement;
import com.dordeno.vivashow.router.tree.node.api.BundleServiceElement;
import com.dordeno.vivashow.router.tree.node.entity.BundleMapModel;
import com.dordeno.vivashow.router.tree.session.api.BundleSession;
import com.selterel.mobile.log.VivaLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Elements are added from the parse pool's threads while lookups may already read them, hence
 * the copy-on-write lists.
 */
public class BundleSessionImpl implements BundleSession {

    private static final String TAG = "BundleSession";

    private final BundleMapModel bundleMapModel;
    private final List<BundleServiceElement> services = new CopyOnWriteArrayList<>();
    private final List<BundleFragmentElement> fragments = new CopyOnWriteArrayList<>();
    private AdvanceRouterMapXML routerMap;

    public BundleSessionImpl(BundleMapModel bundleMapModel) {
        this.bundleMapModel = bundleMapModel;
    }

    @Override
    public void addService(BundleServiceElement serviceElement) {
        services.add(serviceElement);
    }

    @Override
    public void addFragment(BundleFragmentElement fragmentElement) {
        fragments.add(fragmentElement);
    }

    @Override
    public List<BundleServiceElement> getServices() {
        return services;
    }

    @Override
    public List<BundleFragmentElement> getFragments() {
        return fragments;
    }

    @Override
    public BundleMapModel getBundleMapModel() {
        return bundleMapModel;
    }

    /**
     * The map is kept before onCreate runs, so a lookup that onCreate makes into its own bundle
     * does not create it again. A map class that isn't in the build is logged, and its services
     * can still be created.
     */
    @Override
    public synchronized void ensureCreated() {
        if (routerMap != null) {
            return;
        }
        try {
            routerMap = (AdvanceRouterMapXML) Class.forName(bundleMapModel.getRouterMapClassPath()).newInstance();
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            VivaLog.e(TAG, "router map not created: " + bundleMapModel.getRouterMapClassPath(), e);
            return;
        }
        routerMap.onCreate();
    }
}
