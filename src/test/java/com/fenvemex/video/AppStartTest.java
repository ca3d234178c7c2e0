package com.fenvemex.video;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dynamicload.framework.util.FrameworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S1: the app starts from its manifest. Also the README's start command (-Dtest=AppStartTest). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestSetsFrameworkContext() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VideoApplication);
        assertSame(app, FrameworkUtil.getContext());
        System.out.println("Started " + app.getClass().getName()
                + "; the launcher home.HomeActivity is not in the build yet");
    }
}
