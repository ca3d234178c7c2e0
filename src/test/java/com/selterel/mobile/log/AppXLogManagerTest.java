/*
 * Checks that log lines reach the xlog file only between initXLog and appendLogClose: the test
 * closes first, logs before, during and after the open window, then reads the single file in the
 * log folder under external storage. The @After close keeps an open log from reaching later tests.
 */
package com.selterel.mobile.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Once xlog is opened, the app's log lines go to the xlog file; after closing, they don't. */
@RunWith(RobolectricTestRunner.class)
public class AppXLogManagerTest {

    @After
    public void close() {
        AppXLogManager.appendLogClose();
    }

    @Test
    public void logLinesGoToTheXlogFileWhileOpen() throws Exception {
        // An activity of an earlier test may have opened it already.
        AppXLogManager.appendLogClose();
        // Logged while closed, so this text must not appear; the same text is logged again after
        // closing.
        VivaLog.e("Before", "not written");
        AppXLogManager.initXLog(RuntimeEnvironment.getApplication(), false);
        VivaLog.e("Home", "template list loaded");
        VivaLog.e("Home", "load failed", new IllegalStateException("no network"));
        AppXLogManager.appendLogClose();
        VivaLog.e("After", "not written");

        // The folder must hold exactly one file with the fixed name prefix, containing the plain
        // line and the exception's class and message but neither closed-window line.
        File[] files = new File(Environment.getExternalStorageDirectory(), "LorlaVia/log").listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("LorlaVia_"));
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("E/Home: template list loaded"));
        assertTrue(text, text.contains("IllegalStateException: no network"));
        assertFalse(text, text.contains("not written"));
    }
}
