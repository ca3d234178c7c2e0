package com.selterel.vivalite.tool.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * For tests that download: Robolectric doesn't create bound services itself, so this creates
 * FileDownloader's service and hands its binder to the app's bindService, as Android would, and
 * gives the file system free space (Robolectric's StatFs reports none), as a device has.
 */
public final class DownloadTestSupport {

    private DownloadTestSupport() {
    }

    public static void bindFileDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // Android runs this service in a process of its own; here it shares the app's, and with it
        // the flow of messages the app's side took first (a later service would take it over).
        MessageSnapshotFlow flow = MessageSnapshotFlow.getImpl();
        MessageSnapshotFlow.MessageReceiver appSide = ReflectionHelpers.getField(flow, "receiver");
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get();
        IBinder binder = service.onBind(intent);
        if (appSide != null) {
            flow.setReceiver(appSide);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    }

    /** After a test: FileDownloader's connection is static, the next test binds its own. */
    public static void unbindFileDownloadService() {
        FileDownloader.getImpl().unBindService();
    }

    /**
     * Runs the main looper until the condition holds: downloads call back through it, some of
     * it a few ms later, so its clock moves on with the rounds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Robolectric's System.currentTimeMillis stands still, so this counts rounds of 10 ms.
        for (int round = 0; !condition.call(); round++) {
            if (round > 2000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
