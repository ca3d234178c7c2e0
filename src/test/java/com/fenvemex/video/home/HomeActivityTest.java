/*
 * Drives the launcher screen through Robolectric against a local TemplateServer and checks what a
 * user would see. Each test starts the server with its own data through HomeScreens, builds
 * HomeActivity with launch, and then runs the main looper with waitFor or settle until the grid or
 * overlay reaches the expected state. The tests cover paging, pull to refresh, the offline and
 * failed-load overlays, the first-start guide and its storage permission, the header links, taps
 * on templates, the back-to-exit tip and the restart on a language change. The server field is
 * shared with stopServer, so each test must assign it before launching.
 */
package com.fenvemex.video.home;

import static com.fenvemex.video.home.HomeScreens.HOT;
import static com.fenvemex.video.home.HomeScreens.drag;
import static com.fenvemex.video.home.HomeScreens.setNetwork;
import static com.fenvemex.video.home.HomeScreens.settle;
import static com.fenvemex.video.home.HomeScreens.startServer;
import static com.fenvemex.video.home.HomeScreens.swipeToEnd;
import static com.fenvemex.video.home.HomeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.SharePreferenceUtils;
import com.elnerex.mobile.h5api.H5Activity;
import com.fenvemex.video.R;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.eventbus.EventBusUtil;
import com.fenvemex.video.eventbus.LanguageChangedEvent;
import com.fenvemex.video.gallery.GalleryActivity;
import com.fenvemex.video.mine.MineActivity;
import com.fenvemex.video.permission.PermissionChangeEvent;
import com.fenvemex.video.template.TemplatePreviewActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import templateserver.TemplateServer;

/** The launcher as a user drives it, against the template server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Stopped after each test; a test that starts a second server must stop its first one itself.
     */
    private TemplateServer server;
    /**
     * Set by launch; every helper below reads home and grid, so launch has to run before them.
     */
    private HomeActivity home;
    private RecyclerView grid;

    /**
     * Only the server currently held is stopped, and the null check covers a test that failed
     * before assigning one.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the launcher; the guide was seen on an earlier start unless firstStart. */
    private void launch(boolean firstStart) throws Exception {
        // Writing the guide flag before the activity is built makes onCreate treat this as a later
        // start, so no guide view covers the grid.
        if (!firstStart) {
            SharePreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), HomeActivity.KEY_HAS_SHOW_GUIDE_VIEW, true);
        }
        // setup runs create, start and resume, so the first page request is already under way when
        // this returns.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        grid = home.findViewById(R.id.recycleView);
    }

    /**
     * Waits for an exact count, then settles so rows are laid out and findViewByPosition returns
     * views rather than null.
     */
    private void waitForItems(final int count) throws Exception {
        waitFor(() -> grid.getAdapter().getItemCount() == count);
        settle();
    }

    /**
     * The footer is the adapter's last position; it must be on screen, or findViewByPosition
     * returns null and this throws.
     */
    private String footerText() {
        View footer = grid.getLayoutManager().findViewByPosition(grid.getAdapter().getItemCount() - 1);
        return ((TextView) footer.findViewById(R.id.tv_load_state)).getText().toString();
    }

    @Test
    public void gridShowsHeaderAndServerTemplatesInTwoColumnsAndPagesToTheEnd() throws Exception {
        // The data holds 5 shipped hot templates, so 20 extra make 25: page 1 has 20 (header + 20
        // + footer = 22 items) and page 2 has 5 (27 items).
        server = startServer(20);
        launch(false);
        // Header, the first 20 "hot" templates, footer.
        waitForItems(22);
        // Position 0 is always the header view, so template positions start at 1.
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView instanceof HomeHeaderView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = grid.getLayoutManager().findViewByPosition(1);
        View second = grid.getLayoutManager().findViewByPosition(2);
        assertEquals("Happy Birthday", ((TextView) first.findViewById(R.id.tv_template_title)).getText().toString());
        // Same top and a left edge past the first cell's right edge mean the two cells sit side by
        // side in one row.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getRight());

        // Scrolling to the end loads page 2: the remaining 5 of the 25, a short page.
        swipeToEnd(grid);
        waitForItems(27);
        // Page 2 was appended below, so a second swipe is needed to bring the new footer, at
        // position 26, into view.
        swipeToEnd(grid);
        assertEquals(home.getString(R.string.home_load_end), footerText());
        View footer = grid.getLayoutManager().findViewByPosition(26);
        footer.findViewById(R.id.tv_up_to_top).performClick();
        settle();
        assertEquals(0, ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition());

        // Pull to refresh reloads page 1 alone.
        SwipeRefreshLayout refresh = home.findViewById(R.id.swipeRefreshLayout);
        // A drag from y=50 to 90% of the height pulls the list down past the refresh threshold.
        drag(refresh, 50, refresh.getHeight() * 0.9f);
        // Without ending the spinner's move the refresh never starts, and waitForItems would time
        // out.
        HomeScreens.endSpinnerAnimation(refresh);
        // Going back from 27 to 22 items shows that the refresh replaces both pages with page 1
        // instead of appending.
        waitForItems(22);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void noNetworkShowsItsOverlayAndRetryLoads() throws Exception {
        server = startServer(0);
        setNetwork(false);
        launch(false);
        View overlay = home.findViewById(R.id.tv_retry);
        assertNotNull(overlay);
        assertTrue(overlay.isShown());
        // Offline, only the header and the footer are present, so the count is 2.
        assertEquals(2, grid.getAdapter().getItemCount());
        // A pull while offline ends its spinner.
        SwipeRefreshLayout refresh = home.findViewById(R.id.swipeRefreshLayout);
        drag(refresh, 50, refresh.getHeight() * 0.9f);
        HomeScreens.endSpinnerAnimation(refresh);
        assertFalse(refresh.isRefreshing());

        home.findViewById(R.id.tv_network_setting).performClick();
        // The network-settings link opens the system wireless settings screen through its action,
        // not through a component.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // The network is turned back on before the retry, so the retry reaches the server and
        // loads header + 5 + footer = 7 items.
        setNetwork(true);
        overlay.performClick();
        waitForItems(7);
        assertFalse(overlay.isShown());
    }

    @Test
    public void failedLoadShowsWeakNetworkOverlayAndRetryLoads() throws Exception {
        server = startServer(0);
        // Stopping the server while the network reports as connected makes the request itself
        // fail, which takes the weak-network path rather than the offline one.
        server.stop();
        launch(false);
        // That overlay only exists once the failed answer has come back, so the test polls until
        // findViewById is no longer null.
        waitFor(() -> home.findViewById(R.id.tv_weak_network_retry) != null);
        View retry = home.findViewById(R.id.tv_weak_network_retry);
        assertTrue(retry.isShown());

        // startServer binds a fresh port and re-points the client, so the retry goes to the new
        // server.
        server = startServer(0);
        retry.performClick();
        waitForItems(7);
        assertFalse(retry.isShown());
    }

    @Test
    public void guideShowsOnFirstStartOnlyAndTryItOpensTheGalleryOnceStorageIsGranted() throws Exception {
        server = startServer(0);
        launch(true);
        View guide = home.findViewById(R.id.tv_try_add_video);
        assertTrue(guide.isShown());
        // Registered before the tap so the PermissionChangeEvent posted on the grant is caught.
        PermissionEvents listener = new PermissionEvents();
        EventBusUtil.getGlobalBus().register(listener);

        guide.performClick();
        assertFalse(guide.isShown());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Clearing here drops anything started by the tap itself, so the next started activity
        // read below is the one that follows the grant.
        shadowOf(home).clearNextStartedActivities();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The grant is set on the shadow so permission checks pass, and onRequestPermissionsResult
        // is called by hand because Robolectric does not deliver the result itself.
        shadowOf(home).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        EventBusUtil.getGlobalBus().unregister(listener);
        // Exactly one event shows that the grant was announced once on the global bus.
        assertEquals(1, listener.posted.size());
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());

        // The next start shows no guide.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNull(again.findViewById(R.id.tv_try_add_video));
    }

    public static class PermissionEvents {
        final List<PermissionChangeEvent> posted = new ArrayList<>();

        @Subscribe
        public void on(PermissionChangeEvent event) {
            posted.add(event);
        }
    }

    @Test
    public void guideSkipHidesIt() throws Exception {
        server = startServer(0);
        launch(true);
        home.findViewById(R.id.tv_skip).performClick();
        assertFalse(home.findViewById(R.id.tv_try_add_video).isShown());
        // Skip only hides the guide and opens no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void headerOpensCategoriesAndMineAsksForStorage() throws Exception {
        server = startServer(0);
        launch(false);
        waitForItems(7);
        HomeHeaderView header = (HomeHeaderView) grid.findViewHolderForAdapterPosition(0).itemView;
        // The category link passes its name and code as the "name" and "code" extras that
        // OtherTypeActivity reads.
        header.findViewById(R.id.tv_festivals).performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherTypeActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Festivals", category.getStringExtra("name"));
        assertEquals("2019052919341919", category.getStringExtra("code"));

        // Refused: a toast and no screen; granted: My videos.
        header.findViewById(R.id.home_mine).performClick();
        // The tap asked for storage; clearing the started activities makes sure nothing was opened
        // before the answer.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(home).clearNextStartedActivities();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.str_refuse), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // With the permission already granted, the tap alone opens Mine, so no
        // onRequestPermissionsResult call is needed this time.
        shadowOf(home).grantPermissions(request.requestedPermissions);
        header.findViewById(R.id.home_mine).performClick();
        assertEquals(MineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void templateTapOpensItsPreviewOrItsWebPage() throws Exception {
        // Two extra templates follow the 5 shipped ones, giving 9 items: "Extra 0" at position 6
        // carries the 310000 event and "Extra 1" at position 7 carries a body that is not JSON.
        server = startServer(2, "{\"code\":310000,\"parameter\":{\"url\":\"http://127.0.0.1:9/face.html\"}}", "not json");
        launch(false);
        waitForItems(9);
        // "Magic Moments" (code 0) opens the preview with its template.
        tap(3);
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplatePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Magic Moments", ((TemplateInfo) preview.getSerializableExtra("template")).getTitle());
        // "Happy Birthday" (code 320000, with its clip count) opens the preview too.
        tap(1);
        assertEquals("Happy Birthday", ((TemplateInfo) shadowOf(home).getNextStartedActivity().getSerializableExtra("template")).getTitle());

        // Code 310000 opens its web page under the app's title bar.
        tap(6);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The H5 screen is built from the intent to check which URL its WebView receives;
        // ShadowWebView records the URL instead of fetching it.
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, page).setup().get();
        WebView web = findWebView(h5.getWindow().getDecorView());
        assertEquals("http://127.0.0.1:9/face.html", ((ShadowWebView) shadowOf(web)).getLastLoadedUrl());

        // An event that isn't JSON opens the preview.
        tap(7);
        assertEquals("Extra 1", ((TemplateInfo) shadowOf(home).getNextStartedActivity().getSerializableExtra("template")).getTitle());
    }

    /** Scrolls the grid to the item and taps it. */
    private void tap(int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // grid is scrolled and settled before the lookup.
        grid.scrollToPosition(position);
        settle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * A depth-first search that returns the first WebView in child order, or null if the tree has
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void backShowsTheTipThenASecondBackEndsTheApp() throws Exception {
        server = startServer(0);
        launch(false);
        // The first back only shows the tip; the second back, below, ends the app.
        home.onBackPressed();
        assertEquals(home.getString(R.string.vivashow_home_back_to_exit_tip), ShadowToast.getTextOfLatestToast());
        // System.exit would stop the test JVM, so a SecurityManager turns checkExit into an
        // exception that carries the status.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Every other check is allowed, including the one that lets the finally block restore
            // the previous manager.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            home.onBackPressed();
            fail("the app did not end");
        } catch (SecurityException e) {
            // Status 0 means the exit was a normal exit.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Since exit threw, the app must have called Process.killProcess on its own pid before
        // exiting; the shadow records the kill instead of performing it.
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void languageChangeRestartsHome() throws Exception {
        server = startServer(0);
        launch(false);
        EventBusUtil.getGlobalBus().post(LanguageChangedEvent.newInstance());
        // Settling lets any work the subscriber posted to the main looper run before the started
        // intent is read.
        settle();
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        // Only the two task flags are masked out, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(home.isFinishing());
    }
}
