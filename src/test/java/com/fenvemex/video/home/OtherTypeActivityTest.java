/*
 * Checks the category screen opened directly with a "Love" name and code against a local
 * TemplateServer. open builds OtherTypeActivity from an intent carrying those extras; the tests
 * then wait on the main looper with the HomeScreens helpers until the grid holds the two matching
 * templates plus a footer. One test covers the title, the end-of-list footer, pull to refresh,
 * opening a preview and going back; the other covers the offline overlay and its retry.
 */
package com.fenvemex.video.home;

import static com.fenvemex.video.home.HomeScreens.drag;
import static com.fenvemex.video.home.HomeScreens.setNetwork;
import static com.fenvemex.video.home.HomeScreens.startServer;
import static com.fenvemex.video.home.HomeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvemex.video.R;
import com.fenvemex.video.bean.TemplateInfo;
import com.fenvemex.video.template.TemplatePreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import templateserver.TemplateServer;

/** A category's screen, opened from the home header's "Love", against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherTypeActivityTest {

    /**
     * Stopped in stopServer after each test whenever one was started.
     */
    private TemplateServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private OtherTypeActivity open() {
        // The screen reads its title from "name" and its query from "code", so both extras must be
        // present.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherTypeActivity.class)
                .putExtra("name", "Love").putExtra("code", "2019030411265959");
        return Robolectric.buildActivity(OtherTypeActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCategoryTemplatesRefreshesOpensOneAndGoesBack() throws Exception {
        server = startServer(0);
        OtherTypeActivity screen = open();
        final RecyclerView grid = screen.findViewById(R.id.recycleView);
        assertEquals("Love", ((TextView) screen.findViewById(R.id.tv_type_title)).getText().toString());
        // The two "love" templates and the footer, which says there are no more.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        HomeScreens.settle();
        // Both templates fit on one page, so the footer already shows the end-of-list text.
        View footer = grid.getLayoutManager().findViewByPosition(2);
        assertEquals(screen.getString(R.string.home_load_end),
                ((TextView) footer.findViewById(R.id.tv_load_state)).getText().toString());

        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        drag(refresh, 50, refresh.getHeight() * 0.9f);
        HomeScreens.endSpinnerAnimation(refresh);
        // Waiting for 3 items and a stopped spinner shows that the refresh replaced the list
        // instead of appending, which would give 5.
        waitFor(() -> grid.getAdapter().getItemCount() == 3 && !refresh.isRefreshing());

        // Position 1 is the second template, "Sweet Heart", since the list has no header.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(TemplatePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Sweet Heart", ((TemplateInfo) preview.getSerializableExtra("template")).getTitle());

        screen.findViewById(R.id.iv_type_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noNetworkShowsItsOverlayAndRetryLoads() throws Exception {
        server = startServer(0);
        setNetwork(false);
        OtherTypeActivity screen = open();
        final RecyclerView grid = screen.findViewById(R.id.recycleView);
        // Offline, the retry overlay is shown at creation, before any request is made.
        View retry = screen.findViewById(R.id.tv_retry);
        assertTrue(retry.isShown());
        // The network is turned back on before the retry, or the retry would show the same overlay
        // again.
        setNetwork(true);
        retry.performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertFalse(retry.isShown());
    }
}
