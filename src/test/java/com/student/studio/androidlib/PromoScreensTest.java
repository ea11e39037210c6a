/*
 * Drives the promotion screens in Robolectric: the app grid, the side menu of ToolMenu, the rate
 * dialog from AppPromoHelper and the exit dialog. Each test clicks views and then reads what was
 * started through lastStarted(), or the dialog that was shown last through ShadowDialog.
 * Preferences written through PreferenceHelper carry the rate state between calls to showRate()
 * within one test. lastStarted() drains the queue of started intents, so it is called before a
 * click to drop earlier intents, and again after the click to read what that click started.
 */
package com.student.studio.androidlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.app.smartbox.ToolMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The grid, side menu, rate and exit dialogs, on the default app list that ships with the app. */
@RunWith(RobolectricTestRunner.class)
public class PromoScreensTest {

    /**
     * The one Application instance whose shadow records every activity started during a test.
     */
    Application app = RuntimeEnvironment.getApplication();

    /** The intent started last, after dropping the ones before it. */
    Intent lastStarted() {
        // Stays null when nothing was started, and the loop empties the queue, so the next call
        // sees only intents started after this one.
        Intent last = null;
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            last = i;
        }
        return last;
    }

    void idle() {
        // Runs the tasks already posted to the main looper, such as dialogs or fragments shown
        // through a Handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeAppsGridPutsRequestedTypeFirstAndOpensStorePage() {
        // The "game" type must put a game first; the assertions below expect "Egg Shoot" at
        // position 0.
        Intent intent = new Intent(app, Ads_2_Activity.class)
                .putExtra(AppGridActivity.exitOnBackExtra, 1).putExtra(AppGridActivity.appTypeExtra, "game");
        Activity grid = Robolectric.buildActivity(Ads_2_Activity.class, intent).setup().get();
        GridView view = (GridView) grid.findViewById(R.id.grid);
        // Five entries, the length of the default list used when nothing has been fetched.
        assertEquals(5, view.getAdapter().getCount());
        View first = view.getAdapter().getView(0, null, view);
        assertEquals("Egg Shoot", ((TextView) first.findViewById(R.id.grid_item_label)).getText().toString());
        first.findViewById(R.id.grid_item_image).performClick();
        assertEquals("market://details?id=com.gamev.eggshoot.bubble", lastStarted().getDataString());
    }

    @Test
    public void sideMenuButtonsStartTheirIntents() {
        ToolMenu menu = Robolectric.buildActivity(ToolMenu.class).setup().get();
        // Lets posted work finish so the menu fragment and its view exist before lookup.
        idle();
        View root = menu.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
        // nothing fetched: the grid shows the default list
        assertEquals(5, ((GridView) root.findViewById(R.id.gridViewMenuRightAppList)).getAdapter().getCount());
        // Called only to drop the intents started during setup, so each assertion below sees just
        // its own click.
        lastStarted();

        root.findViewById(R.id.imageButtonRightMenuGift).performClick();
        assertTrue(lastStarted().getDataString().startsWith("market://details?id="));
        root.findViewById(R.id.imageButtonRightMenuFeedback).performClick();
        Intent mail = lastStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + AppLauncher.feedbackEmail, mail.getDataString());
        root.findViewById(R.id.imageButtonRightMenuRate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), lastStarted().getDataString());
        root.findViewById(R.id.imageButtonRightMenuShare).performClick();
        // The share button starts a chooser, and the send intent itself is carried in
        // EXTRA_INTENT.
        Intent share = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        root.findViewById(R.id.imageButtonRightMenuStore).performClick();
        assertTrue(lastStarted().getDataString().startsWith("market://search?q="));
        root.findViewById(R.id.imageViewAppOfDay).performClick();
        assertTrue(lastStarted().getDataString().startsWith("market://details?id="));

        root.findViewById(R.id.imageButtonRightMenuAbout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) about.findViewById(R.id.AboutTitle)).getText().toString().startsWith("Smart Toolbox ("));
        // The confirm button both starts the mail intent and dismisses the dialog, as the two
        // checks below show.
        about.findViewById(R.id.dialog_aout_confim_send_email).performClick();
        assertEquals(Intent.ACTION_SENDTO, lastStarted().getAction());
        assertFalse(about.isShowing());
    }

    Dialog showRate() {
        // Clearing the recorded dialogs makes getLatestDialog() return null when this call shows
        // nothing, which the assertNull checks rely on.
        ShadowDialog.reset();
        AppPromoHelper.showRateDialog(0, Robolectric.setupActivity(Activity.class), new Handler(), 0, "Rate us");
        // The dialog is posted through the Handler, so it appears only after idling.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateOpensStorePageOfTheModesAppAndStopsAsking() {
        Dialog rate = showRate();
        assertEquals("Rate us", ((TextView) rate.findViewById(R.id.tv_dialog_rate_smg)).getText().toString());
        rate.findViewById(R.id.btn_dialog_rate_rate).performClick();
        // The store page opened is that of the first entry in AppPromoHelper.appList.
        assertEquals("market://details?id=" + AppPromoHelper.appList.get(0).packageName, lastStarted().getDataString());
        PreferenceHelper prefs = new PreferenceHelper(app);
        assertTrue(prefs.getBoolean(AppPromoHelper.ratedKey, false));
        // Setting the last-ask day back to 0 removes the once-a-day limit, so the null below comes
        // from the rated flag alone.
        prefs.putInt(AppConstants.lastAskRateKey, 0);
        assertNull(showRate());
    }

    @Test
    public void rateAsksAtMostOnceADayAndNeverAfterNo() {
        // Later records today as the last ask, so the second call on the same day shows nothing.
        showRate().findViewById(R.id.btn_dialog_rate_later).performClick();
        assertNull("same day", showRate());
        PreferenceHelper prefs = new PreferenceHelper(app);
        // Yesterday's day of the year makes asking due again.
        prefs.putInt(AppConstants.lastAskRateKey, Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
        showRate().findViewById(R.id.btn_dialog_rate_no).performClick();
        prefs.putInt(AppConstants.lastAskRateKey, 0);
        assertNull("after No", showRate());
    }

    @Test
    public void rateWaitsForTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the rate dialog is not shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(showRate());
        // The last-ask day stays 0, so an offline attempt does not use up the day.
        assertEquals(0, new PreferenceHelper(app).getInt(AppConstants.lastAskRateKey));
    }

    @Test
    public void toolMenuBackShowsExitDialogAfterCountingTheOpen() {
        ToolMenu menu = Robolectric.buildActivity(ToolMenu.class).setup().get();
        // One start of ToolMenu counts one open.
        assertEquals(1, new PreferenceHelper(app).getInt(AppConstants.openAppKey));
        menu.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Neutral opens a market page; positive, after idling, finishes the activity.
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(lastStarted().getDataString().startsWith("market://"));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(menu.isFinishing());
    }
}
