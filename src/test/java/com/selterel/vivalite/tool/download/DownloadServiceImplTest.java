/*
 * Runs one download of a file from a local TemplateServer through the IDownloadService that the
 * router hands out, and asks for the default dialog on a Robolectric FragmentActivity. setUp
 * starts the server and binds FileDownloader's service before the test, because downloadFile needs
 * that service bound. tearDown unbinds the service and then stops the server. The listener built
 * in dialogParams fills the shared progress list and complete array, and the test reads them after
 * waitFor has pumped the main looper.
 */
package com.selterel.vivalite.tool.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.R;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import templateserver.TemplateServer;

/**
 * A download through the router's IDownloadService from the template server stand-in, with
 * the default dialog a caller asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceImplTest {

    private TemplateServer server;
    /**
     * Every value onDownloadProgress reports, in order of arrival; the test checks that each lies
     * between 0 and 100.
     */
    private final List<Long> progress = new ArrayList<>();
    /**
     * Slot 0 holds the url, or on failure the text "failed <code> <msg>", so a failed download
     * also ends the wait and shows up in the url assertion. Slot 1 holds the entity url and slot 2
     * the saved path.
     */
    private final String[] complete = new String[3];

    @Before
    public void setUp() throws Exception {
        server = TemplateServer.start(0, new File(TemplateServer.DEFAULT_DATA));
        DownloadTestSupport.bindFileDownloadService();
    }

    @After
    public void tearDown() {
        DownloadTestSupport.unbindFileDownloadService();
        server.stop();
    }

    @Test
    public void defaultDialogShowsPercentageAndClosesWhenTheFileIsThere() throws Exception {
        final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        IDownloadService.DownloadFileParams params = dialogParams(activity);
        ModuleServiceMgr.getService(IDownloadService.class).downloadFile(params);
        // Fragment transactions are committed asynchronously; without running them here,
        // findFragmentByTag would not yet see the dialog the service added.
        activity.getSupportFragmentManager().executePendingTransactions();
        CustomDownloadDialogFragment dialog = (CustomDownloadDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CustomDownloadDialogFragment");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Stop", ((TextView) dialog.getView().findViewById(R.id.bt_cancel_download_dialog)).getText().toString());
        // Kept now because the dialog removes itself at the end; its last text is checked after
        // the fragment is gone.
        TextView percentage = dialog.getView().findViewById(R.id.tv_progress_download_dialog);

        // Listener callbacks arrive through the main looper, which waitFor advances in 10 ms
        // rounds until slot 0 is filled.
        DownloadTestSupport.waitFor(() -> complete[0] != null);
        assertEquals(params.url, complete[0]);
        assertEquals(params.url, complete[1]);
        assertTrue(new File(complete[2]).isFile());
        // The file is saved directly under savePath with a name starting with "LorlaVia_"; the
        // path doubles as the assertion message.
        assertTrue(complete[2], complete[2].startsWith(params.savePath + "/LorlaVia_"));
        // Percentages only.
        for (long p : progress) {
            assertTrue(progress.toString(), p >= 0 && p <= 100);
        }
        // Once the download completes, the dialog closes on its own; this waits until its fragment
        // is removed.
        DownloadTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CustomDownloadDialogFragment") == null);
        // Accepts "0%" to "100%" with no leading zero: "7%" and "57%" match through [1-9]?[0-9]
        // and "100%" through the first branch, while "101%" and "057%" do not match.
        assertTrue(percentage.getText().toString(), percentage.getText().toString().matches("(100|[1-9]?[0-9])%"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CustomDownloadDialogFragment"));
    }

    private IDownloadService.DownloadFileParams dialogParams(FragmentActivity activity) {
        IDownloadService.DownloadFileParams params = new IDownloadService.DownloadFileParams();
        params.url = server.url() + "/files/0x0100000000090001.zip";
        // A "dl" folder under the Robolectric application's files directory.
        params.savePath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl").getPath();
        params.isUseDefaultDialog = true;
        params.activity = activity;
        // Text of the dialog's cancel button, asserted as soon as the dialog shows.
        params.cancelStr = "Stop";
        params.successStr = "Done";
        params.iDownloadListener = new IDownloadListener() {
            @Override
            public void onDownloadProgress(String url, long p) {
                progress.add(p);
            }

            @Override
            public void onDownloadComplete(String url, String entityUrl, String path, long size) {
                complete[0] = url;
                complete[1] = entityUrl;
                complete[2] = path;
            }

            // No pause is expected in this test, so a pause is ignored.
            @Override
            public void onDownloadPause() {
            }

            @Override
            public void onDownloadFailed(String url, int code, String msg) {
                complete[0] = "failed " + code + " " + msg;
            }
        };
        return params;
    }
}
