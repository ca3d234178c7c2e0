/*
 * Verifies that the crash handler records an uncaught exception and then passes it to whichever
 * default handler was installed before it. The test installs a recording handler, calls
 * CrashHandlerManager.init twice, then lets a named worker thread throw. The recorded throwable
 * must be the same object, and the crash folder must contain exactly one file naming the thread
 * and the exception, so the second init must not add a second record. The handler present before
 * the test is captured at construction and restored in @After.
 */
package com.selterel.tool.framework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dordeno.xiaoying.common.CommonConfigure;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** An uncaught exception is written to the crash folder and handed on to the previous handler. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerManagerTest {

    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void uncaughtExceptionIsRecordedThenHandedOn() throws Exception {
        // As VivaAppFramework sets it up before runOnce calls CrashHandlerManager.init.
        CommonConfigure.init("com.fenvemex.video", "app");
        // Crash logging is switched on before init, as the app's own setup does.
        CommonConfigure.IS_CRASH_LOG_UPLOAD = true;
        final Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn[0] = e;
            }
        });
        CrashHandlerManager.init(RuntimeEnvironment.getApplication());
        CrashHandlerManager.init(RuntimeEnvironment.getApplication());

        IllegalStateException crash = new IllegalStateException("boom in worker");
        Thread worker = new Thread(() -> {
            throw crash;
        }, "worker-1");
        worker.start();
        // The uncaught handler runs on the dying thread before it ends, so once join returns both
        // the handed-on throwable and the crash file are in place without polling.
        worker.join();

        assertSame(crash, handedOn[0]);
        File[] files = new File(CommonConfigure.APP_CRASH_PATH).listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("thread: worker-1"));
        assertTrue(text, text.contains("IllegalStateException: boom in worker"));
    }
}
