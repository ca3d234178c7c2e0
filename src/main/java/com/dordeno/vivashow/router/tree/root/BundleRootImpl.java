package com.dordeno.vivashow.router.tree.root;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.router.tree.node.api.BundleServiceElement;
import com.dordeno.vivashow.router.tree.node.entity.RouterModuleServiceModel;
import com.dordeno.vivashow.router.tree.root.api.BundleRoot;
import com.dordeno.vivashow.router.tree.session.api.BundleSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Children may still be added by slow parse tasks while initNoLazyRootMap runs, hence the
 * copy-on-write list.
 */
public class BundleRootImpl implements BundleRoot {

    private final List<BundleSession> children = new CopyOnWriteArrayList<>();

    @Override
    public void addChild(BundleSession session) {
        children.add(session);
    }

    @Override
    public List<BundleSession> getChildren() {
        return children;
    }

    /**
     * A non-lazy service is created through ModuleServiceMgr, so later lookups get that instance.
     */
    @Override
    public void initNoLazyRootMap() {
        for (BundleSession session : children) {
            if (!session.getBundleMapModel().isLazy()) {
                session.ensureCreated();
            }
            for (BundleServiceElement element : session.getServices()) {
                RouterModuleServiceModel service = element.getServiceData();
                if (Boolean.FALSE.equals(service.getLazy())) {
                    ModuleServiceMgr.getInstance().getService(service.getApi());
                }
            }
        }
    }
}
