package com.fenvemex.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.manager.DBTestSupport;
import com.lorlavia.mobile.project.common.ToolBase;
import com.lorlavia.mobile.tools.service.ITemplateService;
import com.lorlavia.mobile.tools.service.tools.IToolsFrameworkService;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** What the tests that run the engine share: waiting on the main looper, and the app's tool start. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Runs the main looper until done holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /**
     * As HomeActivity starts the tool framework (engine, template module, asset templates), on this
     * test's database; waits until the engine is up and templatesReady holds.
     */
    public static void startToolsFramework(Predicate<ITemplateService<?, ?, ?>> templatesReady) throws Exception {
        DBTestSupport.forgetManagers();
        ModuleServiceMgr.getService(IToolsFrameworkService.class).initToolsFramework();
        ITemplateService<?, ?, ?> templates = ModuleServiceMgr.getService(ITemplateService.class);
        waitFor("asset templates", () -> templatesReady.test(templates)
                && ToolBase.getInstance() != null && ToolBase.getInstance().getmAppContext().getmVEEngine() != null);
    }
}
