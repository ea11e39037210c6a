/*
 * Robolectric tests that run a local PromoServer HTTP server on a free port and point
 * AppConstants.baseUrl at it. PopupAdsHelper then downloads the popup and app-list files from it.
 * The fetch helper blocks until the app-list file is written to the app's files directory, and
 * each test then checks one consumer of the data: the popup dialog, the side-menu grid, the icon
 * ad, or the list kept after a failed download.
 */
package com.student.studio.androidlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.student.studio.androidlib.ads.AdLoader;
import com.student.studio.app.smartbox.ToolMenu;
import com.student.studio.lib.model.AppInfo2;
import com.student.studio.stubs.promo.PromoServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Popup ads and icon ads from the files of the promotion server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromoFetchTest {

    Application app = RuntimeEnvironment.getApplication();
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress so that
        // runs do not clash.
        server = PromoServer.start(0);
        // baseUrl is static and is reset before every test; the trailing slash is needed because
        // file names are appended to it.
        AppConstants.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/smartbox/";
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Idles the main looper until cond holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so it returns at once if already true; otherwise the
        // assertion fails once 10 seconds have passed.
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Idling runs the work that the download threads posted to the main looper, which the
            // condition may depend on.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void fetch(String popup, String appList) throws Exception {
        final File kept = new File(app.getFilesDir(), AppListConfig.appListFile);
        // Deleting the kept list first means its existence afterwards proves this fetch wrote it,
        // not an earlier one.
        kept.delete();
        PopupAdsHelper.loadPopupAds(app, AppConstants.baseUrl + popup, AppConstants.baseUrl + appList);
        waitFor(kept::exists);
    }

    @Test
    public void popupShowsAFetchedAppAndOpensItsStorePage() throws Exception {
        fetch("popup/popup_ads_smartbox.xml", "mdata_smartbox_1.xml");
        assertEquals(4, AppListParser.loadAppList(app).size());
        Activity activity = Robolectric.setupActivity(Activity.class);
        PopupAdsHelper.showPopupAds(activity);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Block Puzzle", shadowOf(popup).getTitle().toString());
        // The positive button should start the store page of the promoted package; idling lets the
        // posted click handling run before the started intent is read.
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.promo.puzzle",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Never: no popup any more
        PopupAdsHelper.showPopupAds(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting clears the last recorded dialog, so a null result below shows that no new
        // popup was built.
        ShadowAlertDialog.reset();
        PopupAdsHelper.showPopupAds(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sideMenuShowsTheListFetchedAfterItWasBuiltOnTheNextResume() throws Exception {
        ActivityController<ToolMenu> menu = Robolectric.buildActivity(ToolMenu.class).setup();
        GridView grid = (GridView) menu.get().getSupportFragmentManager().findFragmentById(R.id.menu_frame)
                .getView().findViewById(R.id.gridViewMenuRightAppList);
        // Before any fetch the grid holds 5 entries; after the fetch and a pause/resume it must
        // show the 4 fetched names.
        assertEquals(5, grid.getAdapter().getCount());
        fetch("popup/popup_ads_smartbox.xml", "mdata_smartbox_1.xml");
        // The grid reference taken above is read again, so the same view must be refreshed by the
        // resume.
        menu.pause().resume();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_item_label)).getText().toString());
        }
        assertEquals("[Pocket Compass, Night Torch, Block Puzzle, Sky Racer]", names.toString());
    }

    @Test
    public void failedFetchKeepsTheListFetchedBefore() throws Exception {
        fetch("popup/popup_ads_smartbox.xml", "mdata_smartbox_1.xml");
        PopupAdsHelper.loadPopupAds(app, AppConstants.baseUrl + "missing.xml", AppConstants.baseUrl + "missing.xml");
        // A failed download writes no file to wait on, so a fixed sleep gives the download threads
        // time to finish before the checks.
        Thread.sleep(500);
        assertEquals(4, AppListParser.loadAppList(app).size());
        // The apps-of-the-day list from the first fetch must also survive the failed one.
        assertEquals(1, AppListParser.loadAppsOfDay(app, AppListConfig.appOfDaySource).size());
    }

    @Test
    public void iconAdShowsAFetchedAppsIconAndOpensItsStorePage() throws Exception {
        fetch("popup/popup_ads_smartbox.xml", "mdata_smartbox_1.xml");
        final ImageView icon = new ImageView(app);
        new AdLoader().loadIconAd(app, new Handler(), icon);
        // The icon ad sets its drawable asynchronously, so the click waits until an image is
        // present.
        waitFor(() -> icon.getDrawable() != null);
        icon.performClick();
        String page = shadowOf(app).getNextStartedActivity().getDataString();
        List<String> pages = new ArrayList<String>();
        for (AppInfo2 promoted : AppListParser.loadAppList(app)) {
            pages.add("market://details?id=" + promoted.packageName);
        }
        // Any fetched app's store page is accepted, because the test does not fix which promoted
        // app the icon shows.
        assertTrue(page, pages.contains(page));
    }
}
