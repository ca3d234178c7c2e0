/*
 * Keeps two static lists of route mappings, one for activities and one for fragments. Each add
 * method records the mapping here and at once registers it with its router: activity mappings go
 * to FineRouter, fragment mappings to VivaFragmentRouter. A route can be used as soon as it is
 * added.
 */
package com.dordeno.vivashow.router;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.FragmentMapping;
import com.github.mzule.activityrouter.router.Mapping;
import com.github.mzule.activityrouter.router.MethodInvoker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbsRouterMap {

    private static List<Mapping> serviceMappings = Collections.synchronizedList(new ArrayList<Mapping>());
    private static List<FragmentMapping> fragmentMappings = Collections.synchronizedList(new ArrayList<FragmentMapping>());

    /**
     * Hands each whole list to its router in one call. The lists also hold any mappings already
     * registered one by one through the add methods.
     */
    protected static void register(){
        FineRouter.registerFineRouterMap(serviceMappings);
        VivaFragmentRouter.registerFineRouterMap(fragmentMappings);
    }

    /**
     * The null checks swap in a plain list only if a field is null; the static initializers set
     * synchronized lists.
     */
    protected static synchronized void addActivityRouter(Mapping mapping){
        if(serviceMappings == null){
            serviceMappings = new ArrayList<>();
        }
        serviceMappings.add(mapping);
        FineRouter.registerFineRouterMap(mapping);
    }

    public static synchronized void addFragmentRouter(FragmentMapping mapping){
        if(fragmentMappings == null){
            fragmentMappings = new ArrayList<>();
        }

        fragmentMappings.add(mapping);
        VivaFragmentRouter.registerFineRouterMap(mapping);
    }

    protected static synchronized void addActivityRouter(String path, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extra){
        addActivityRouter(new Mapping(path, activity, method, extra));
    }

    /**
     * Builds a mapping with no method invoker and empty extra types. When the path matches,
     * FineRouter starts the given activity class directly.
     */
    public static synchronized void addActivityRouter(String path, Class<? extends Activity> activity){
        ExtraTypes extra = new ExtraTypes();
        addActivityRouter(new Mapping(path, activity, (MethodInvoker)null, extra));
    }

    public static synchronized void addFragmentRouter(String path, Class<? extends Fragment> fragment){
        addFragmentRouter(new FragmentMapping(path, fragment, (ExtraTypes) null));
    }
}
