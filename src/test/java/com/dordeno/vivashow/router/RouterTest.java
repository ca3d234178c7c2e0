/*
 * Runs the app's router under Robolectric. Service lookups go through ModuleServiceMgr, routes are
 * opened through RouterUtil, VivaFragmentRouter and FineRouter, and what was started is read from
 * the shadow application. Several tests change shared router state (a removed service, an added
 * fragment mapping, an added bundle session) and nothing here undoes these changes, so one test
 * can see another's.
 */
package com.dordeno.vivashow.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.dordeno.vivashow.library.commonutils.FileUtils;
import com.dordeno.vivashow.router.tree.node.BundleServiceElementImpl;
import com.dordeno.vivashow.router.tree.node.entity.BundleMapModel;
import com.dordeno.vivashow.router.tree.node.entity.RouterModuleServiceModel;
import com.dordeno.vivashow.router.tree.session.BundleSessionImpl;
import com.dordeno.vivashow.router.v2.ModuleServiceV2;
import com.fenvemex.video.VideoApplication;
import com.fenvemex.video.base.SimpleFragmentActivity;
import com.fenvemex.video.setting.language.LanguageDialog;
import com.github.mzule.activityrouter.router.FragmentMapping;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.lorlavia.mobile.common.service.vidbox.IVidBoxService;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.tools.IToolsFrameworkService;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.tool.framework.ToolsFrameworkServiceImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The router as the app builds it at start from the shipped bundles-*.json assets. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * The language dialog's fragment route, which gotoSingleFragmentActivity opens inside
     * SimpleFragmentActivity.
     */
    private static final String LANGUAGE_ROUTE = "http://setting/LanguageDialogFragment";

    @Test
    public void everyServiceOfTheAssetsIsFoundByItsInterface() throws Exception {
        // Each bundle in bundles-app.json may list services as {api, impl}. Every api name is
        // loaded with Class.forName, so an api class absent from the build fails the test with
        // ClassNotFoundException.
        JSONArray bundles = new JSONArray(FileUtils.readAssetsValue(RuntimeEnvironment.getApplication(), "bundles-app.json"));
        for (int i = 0; i < bundles.length(); i++) {
            JSONArray services = bundles.getJSONObject(i).optJSONArray("services");
            for (int j = 0; services != null && j < services.length(); j++) {
                JSONObject service = services.getJSONObject(j);
                // EngineProImpl is made for the current project, so it is looked up once one is
                // loaded (ProjectServiceImpl).
                if (!service.getString("api").equals(IEnginePro.class.getName())) {
                    Object impl = ModuleServiceMgr.getService(Class.forName(service.getString("api")));
                    // A missing service compares the expected impl name with null, so the failure
                    // shows both names instead of a NullPointerException.
                    assertEquals(service.getString("impl"), impl == null ? null : impl.getClass().getName());
                }
            }
        }
    }

    @Test
    public void serviceIsKeptUntilRemoved() {
        IToolsFrameworkService tools = ModuleServiceMgr.getService(IToolsFrameworkService.class);
        // The second lookup returns the same object, so a service once found is kept.
        assertSame(tools, ModuleServiceMgr.getService(IToolsFrameworkService.class));

        ModuleServiceMgr.getInstance().removeService(IToolsFrameworkService.class);
        // After removeService, the next lookup builds a new ToolsFrameworkServiceImpl rather than
        // answering null.
        IToolsFrameworkService fresh = ModuleServiceMgr.getService(IToolsFrameworkService.class);
        assertTrue(fresh instanceof ToolsFrameworkServiceImpl);
        assertNotSame(tools, fresh);
    }

    @Test
    public void nonLazyBundleIsCreatedAtStart() {
        // DownloadRouterMap ("lazy": false) sets up FileDownloader in its onCreate. The tree is
        // built once per process, so that may have been an earlier test's Application.
        assertTrue(FileDownloadHelper.getAppContext() instanceof VideoApplication);
    }

    @Test
    public void routedFragmentOpensInItsHostActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("from", "settings");
        // The fragment route is not started directly. The started intent targets
        // SimpleFragmentActivity and carries the base activity route as its raw URL, and the args
        // reach the fragment.
        RouterUtil.gotoSingleFragmentActivity(app, LANGUAGE_ROUTE, args);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://base/SimpleFragmentActivity", started.getStringExtra(FineRouter.KEY_RAW_URL));

        // setup() takes the host through its start-up, so the fragment is added under its
        // class-name tag and its dialog is showing.
        SimpleFragmentActivity host = Robolectric.buildActivity(SimpleFragmentActivity.class, started).setup().get();
        Fragment fragment = host.getSupportFragmentManager().findFragmentByTag(LanguageDialog.class.getName());
        assertTrue(fragment instanceof LanguageDialog);
        assertEquals("settings", fragment.getArguments().getString("from"));
        assertTrue(((DialogFragment) fragment).getDialog().isShowing());

        // The host closes with the dialog it holds.
        ((DialogFragment) fragment).dismiss();
        // dismiss posts work to the main looper, and idling the looper runs that work before the
        // finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void fragmentRouterOpensTheFragmentInItsHost() {
        Application app = RuntimeEnvironment.getApplication();
        // This mapping is added at run time. The query value from=link becomes a fragment
        // argument, and the full URL is stored under KEY_RAW_URL in the SIMPLE_FRAGMENT_EXTRA
        // bundle.
        AbsRouterMap.addFragmentRouter(new FragmentMapping("http://setting/Language", LanguageDialog.class, null));
        assertTrue(VivaFragmentRouter.open(app, "http://setting/Language?from=link"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LanguageDialog.class.getName(), started.getStringExtra("SIMPLE_FRAGMENT_NAME"));
        Bundle args = started.getBundleExtra("SIMPLE_FRAGMENT_EXTRA");
        assertEquals("link", args.getString("from"));
        assertEquals("http://setting/Language?from=link", args.getString(VivaFragmentRouter.KEY_RAW_URL));
    }

    @Test
    public void activityRouteCarriesQueryAndCallerExtras() {
        Application app = RuntimeEnvironment.getApplication();
        Intent extras = new Intent().putExtra("from", "caller").putExtra("SIMPLE_FRAGMENT_NAME", "x");
        // Both the query and the caller set from, and the query's "link" wins. The caller's other
        // extra, SIMPLE_FRAGMENT_NAME "x", still arrives.
        assertTrue(FineRouter.open(app, "http://base/SimpleFragmentActivity?from=link", extras));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("link", started.getStringExtra("from"));
        assertEquals("x", started.getStringExtra("SIMPLE_FRAGMENT_NAME"));
    }

    @Test
    public void unknownRouteAndUnregisteredInterfaceAnswerNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // A route that was never registered returns false and starts no activity.
        assertFalse(FineRouter.open(app, "http://personal/FragmentLiked"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(VivaFragmentRouter.findFragment(Uri.parse("http://search/FragmentSearch")));
        assertNull(ModuleServiceV2.findFragment("search/FragmentSearch"));
        assertNull(ModuleServiceMgr.getService(ILanguageService.class));

        // A listed implementation that is not in the build answers null too.
        RouterModuleServiceModel service = new RouterModuleServiceModel();
        service.setApi(IVidBoxService.class.getName());
        service.setImpl("com.lorlavia.mobile.common.service.VidBoxServiceImpl");
        BundleServiceElementImpl element = new BundleServiceElementImpl();
        element.addServiceData(service);
        BundleMapModel map = new BundleMapModel();
        map.setRouterMapClassPath("com.lorlavia.mobile.common.service.RouterMetaInfo");
        BundleSessionImpl session = new BundleSessionImpl(map);
        session.addService(element);
        // Once the session is added to the bundle root, its entry is part of the lookup tree, and
        // the lookup still answers null instead of throwing.
        AdvanceRouterMapXML.getBundleRoot().addChild(session);
        assertNull(ModuleServiceMgr.getService(IVidBoxService.class));
    }
}
