/*
 * Drives the settings screen the way a user reaches it, from the settings icon on My videos, and
 * checks sharing, the displayed language, and the language dialog. openFromMine checks the started
 * intent and builds SettingActivity from it; the language tests first build a HomeActivity so a
 * home exists to restart. Choosing a new language saves it, applies it to the resources, and makes
 * that home start itself again with a cleared task in the new language, while choosing the current
 * language changes nothing. Each home built is destroyed at the end of its test.
 */
package com.fenvemex.video.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvemex.video.R;
import com.fenvemex.video.home.HomeActivity;
import com.fenvemex.video.mine.MineActivity;
import com.fenvemex.video.setting.language.LanguageDialog;
import com.fenvemex.video.setting.language.LanguageMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** M2 settings, L1 language dialog and H7 home restart, as a user drives them from My videos. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The settings screen is built from the intent Mine actually started, so the intent's contents
     * are covered too.
     */
    private static SettingActivity openFromMine() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.iv_mine_setting).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void shareOffersTheAppThroughTheChooserAndBackCloses() {
        SettingActivity settings = openFromMine();
        settings.findViewById(R.id.tv_setting_share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The share goes through a chooser that wraps a plain ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // With no language chosen the default resources are English, so the shared text carries
        // language=en.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("language=en"));

        settings.findViewById(R.id.iv_setting_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    @Config(qualifiers = "hi")
    public void withNoLanguageChosenTheSystemLanguageIsShown() {
        SettingActivity settings = openFromMine();
        assertEquals("हिंदी", ((TextView) settings.findViewById(R.id.tv_setting_language)).getText().toString());
    }

    @Test
    public void choosingALanguageSavesItAndRestartsHomeInIt() {
        // Home must exist before the choice so it can receive the language change and restart
        // itself.
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        SettingActivity settings = openFromMine();
        // English is shown because no language has been saved yet in this test.
        assertEquals("English", ((TextView) settings.findViewById(R.id.tv_setting_language)).getText().toString());

        settings.findViewById(R.id.ll_setting_language).performClick();
        // The dialog fragment is added by an asynchronous commit, so the looper runs before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(LanguageDialog.class.getName());
        ListView languages = ((AlertDialog) dialog.getDialog()).getListView();
        assertEquals(10, languages.getAdapter().getCount());
        // Item 1 is the language saved as "hi", as the next assertion shows.
        shadowOf(languages).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hi", LanguageMgr.getLanguageTag(settings));
        assertEquals("hi", settings.getResources().getConfiguration().locale.getLanguage());
        // Choosing a new language dismisses the dialog.
        assertTrue(!dialog.isAdded());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, restart.getFlags() & clearTask);
        assertTrue(home.isFinishing());
        // Building a home from the restart intent checks that the new instance picks up the saved
        // locale.
        ActivityController<HomeActivity> restarted = Robolectric.buildActivity(HomeActivity.class, restart).setup();
        assertEquals("hi", restarted.get().getResources().getConfiguration().locale.getLanguage());
        // The restarted home reads in Hindi (values-hi), not in English.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = restarted.get().findViewById(R.id.recycleView);
        TextView love = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_love);
        assertEquals("प्यार", love.getText().toString());
        // Both homes leave the global bus, as the system's task clear would make them.
        homeController.destroy();
        restarted.destroy();
    }

    @Test
    public void theCurrentLanguageIsMarkedAndChoosingItAgainKeepsHome() {
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        SettingActivity settings = openFromMine();
        // Saving entry 1 first makes it the current language, which the dialog should then mark.
        LanguageMgr.setLanguage(settings, LanguageMgr.getLanMap().get(1));

        settings.findViewById(R.id.ll_setting_language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(LanguageDialog.class.getName());
        ListView languages = ((AlertDialog) dialog.getDialog()).getListView();
        // getView is called directly to read each row's check mark: hidden on row 0 and shown on
        // row 1.
        assertEquals(View.GONE, languages.getAdapter().getView(0, null, languages)
                .findViewById(R.id.ivSelectIcon).getVisibility());
        assertEquals(View.VISIBLE, languages.getAdapter().getView(1, null, languages)
                .findViewById(R.id.ivSelectIcon).getVisibility());
        // Choosing the current language again still dismisses the dialog, but home neither
        // restarts nor finishes.
        shadowOf(languages).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!dialog.isAdded());
        assertEquals(null, shadowOf(homeController.get()).getNextStartedActivity());
        assertTrue(!homeController.get().isFinishing());
        // Destroying home takes it off the global bus, so later tests do not deliver events to it.
        homeController.destroy();
    }
}
