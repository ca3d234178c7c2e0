/*
 * Starts the app under Robolectric with native graphics and opens HomeActivity. It waits for the
 * template grid to fill from the server, or for the weak-network retry view to appear. If the
 * first-run guide shows, it taps Skip, then waits until no visible cover is still the placeholder
 * colour. It draws the whole window twice into a bitmap and saves it as a PNG. Along the way it
 * prints the title, the template titles in rows of two and the covers that were set; covers()
 * tells set from grey by drawing each visible cover and reading its centre pixel.
 */
package com.fenvemex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dynamicload.framework.util.FrameworkUtil;
import com.fenvemex.video.home.HomeActivity;
import com.fenvemex.video.home.HomeHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app starts from its manifest and opens its launcher, the home screen, which asks the
 * server at the manifest's address for templates. Also the README's start command
 * (-Dtest=AppStartTest): it prints what the home screen shows, with the covers it set, and draws it
 * to target/app-start.png (the first-run guide skipped).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void applicationFromManifestSetsFrameworkContextAndOpensHome() throws Exception {
        // The application instance built from the manifest must be the same object the framework
        // holds as its context.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VideoApplication);
        assertSame(app, FrameworkUtil.getContext());
        System.out.println("Started " + app.getClass().getName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recycleView);
        // The grid always has two positions that are not templates, the header at 0 and one after
        // the last template, so more than 2 items means templates arrived. The retry view appears
        // instead when the server does not answer. The loop waits at most 10 s of real time,
        // idling the main looper 100 ms at a time.
        long end = System.currentTimeMillis() + 10000;
        while (grid.getAdapter().getItemCount() <= 2 && home.findViewById(R.id.tv_weak_network_retry) == null
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // One more second of looper time so work posted after the data arrived can finish before
        // the guide check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View skip = home.findViewById(R.id.tv_skip);
        // The guide shows only on a first start, so Skip may be absent or hidden.
        if (skip != null && skip.isShown()) {
            skip.performClick();
            System.out.println("First start: the guide's full-screen image was on top; Skip tapped");
        }
        // Fresco sets the covers from its own threads: wait in real time for them to show.
        AppTestSupport.waitFor("covers", () -> covers(grid).get(1).isEmpty());
        // A bitmap the size of the whole window; the window has to be laid out by now, since a
        // width of 0 would make createBitmap throw.
        View screen = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Each cover fades in from the first draw on.
        screen.draw(new Canvas(picture));
        // Idles a second after the first draw so the fade it started can run, then draws again for
        // the saved picture.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.draw(new Canvas(picture));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to target/app-start.png");
        // Position 0 must hold the header view.
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView instanceof HomeHeaderView);
        System.out.println("Home screen: " + ((TextView) home.findViewById(R.id.home_title)).getText());
        // Without a server answer the grid holds no templates, so the test ends here after
        // printing.
        if (home.findViewById(R.id.tv_weak_network_retry) != null) {
            System.out.println("No answer from the server (README, \"The server\"): the weak-network overlay shows");
            return;
        }
        // Positions 1 to count are the templates; for example, 8 items give 6 templates at
        // positions 1 to 6.
        int count = grid.getAdapter().getItemCount() - 2;
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // Items not laid out yet have no view holder and are listed as below the screen rather
            // than failing.
            View item = grid.findViewHolderForAdapterPosition(i) == null ? null : grid.findViewHolderForAdapterPosition(i).itemView;
            String title = item == null ? "(below the screen)"
                    : ((TextView) item.findViewById(R.id.tv_template_title)).getText().toString();
            // Odd positions start a new line and even ones follow after a bar, giving two columns:
            // 1 | 2, then 3 | 4.
            rows.append(i % 2 == 1 ? "\n  " : " | ").append(title);
        }
        assertNotNull(rows);
        System.out.println(count + " templates from the server in two columns:" + rows);
        List<List<String>> covers = covers(grid);
        System.out.println("Covers set from the server's icons: " + covers.get(0));
        // Every cover on the screen must be set by now.
        assertEquals("covers still grey", "[]", covers.get(1).toString());
    }

    /** The titles of the items on the screen whose cover shows, and of those still grey. */
    private static List<List<String>> covers(RecyclerView grid) {
        // The placeholder colour an unset cover shows at its centre.
        int grey = ContextCompat.getColor(grid.getContext(), R.color.home_cover_placeholder);
        List<String> set = new ArrayList<>();
        List<String> unset = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cover = grid.getChildAt(i).findViewById(R.id.iv_template_cover);
            // Skips children without a cover, such as the header, and covers that have not been
            // laid out.
            if (cover == null || cover.getWidth() == 0) {
                continue;
            }
            // Draws the cover on its own and reads its centre pixel: the placeholder grey means
            // not set yet.
            Bitmap drawn = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888);
            cover.draw(new Canvas(drawn));
            String title = ((TextView) grid.getChildAt(i).findViewById(R.id.tv_template_title)).getText().toString();
            (drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2) == grey ? unset : set).add(title);
        }
        // Index 0 holds the titles of set covers and index 1 those still grey; callers wait on and
        // assert an empty index 1.
        return Arrays.asList(set, unset);
    }
}
