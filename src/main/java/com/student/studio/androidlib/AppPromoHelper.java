/*
 * Offers a once-a-day prompt asking the user to rate one app from a fixed list on the store.
 * buildAppList fills the static appList by position, and showRateDialog looks up its appIndex
 * there, building the list first if it is empty. showRateDialog checks the stored flags and the
 * network state, records today's day of year, then posts a dialog. The dialog's buttons update the
 * askRateKey and ratedKey flags or open the store page. All state lives in static fields and in
 * preferences accessed through PreferenceHelper.
 */
package com.student.studio.androidlib;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.lib.model.AppInfo2;
import com.student.studio.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class AppPromoHelper {

    /**
     * Preference key names for rating and ad settings.
     */
    public static String rateDelayKey = "rate_delay";
    public static String rateExitKey = "rate_exit";

    public static String adsFreeDateKey = "ads_free_date";
    public static String adsOnKey = "ads_on";

    /**
     * whether the rate popup may still be shown
     */
    public static String askRateKey = "ask_rate";

    /**
     * set when the user clicks the rate button in the rate popup
     */
    public static String ratedKey = "rated";

    public static boolean enabled = true;
    public static int defaultDelay = 120;

    /**
     * Static and shared; it stays empty until buildAppList runs, which showRateDialog triggers on
     * first use.
     */
    public static List<AppInfo2> appList = new ArrayList<AppInfo2>();

    public static void buildAppList() {
        // Clearing first keeps repeated calls from stacking duplicates.
        appList.clear();
        // The first argument counts up from "0" in step with the list position, 44 entries in all,
        // so appIndex 5 selects com.student.studio.app.smarttoolbox.
        appList.add(new AppInfo2("0", "com.student.studio.app.flashlight", "", "flash"));
        appList.add(new AppInfo2("1", "com.student.studio.app.magicmirror", "", "mirror"));
        appList.add(new AppInfo2("2", "com.student.studio.app.makeupmirror", "", "mirror"));
        appList.add(new AppInfo2("3", "com.student.studio.app.compass", "", "compass"));
        appList.add(new AppInfo2("4", "com.student.studio.app.compasspt", "", "compass_pt"));
        appList.add(new AppInfo2("5", "com.student.studio.app.smarttoolbox", "", "smartbox"));
        appList.add(new AppInfo2("6", "com.student.studio.app.bubble", "", "bubble"));
        appList.add(new AppInfo2("7", "com.student.studio.app.tuvi12giap", "", "tuvi"));
        appList.add(new AppInfo2("8", "com.student.studio.app.lichvansu", "", "lvs"));
        appList.add(new AppInfo2("9", "com.student.studio.app.secrethoroscope", "", "12cung"));
        appList.add(new AppInfo2("10", "com.student.studio.app.lovesms", "", "lovesms"));
        appList.add(new AppInfo2("11", "com.proapp.pro.flashlight", "", "flash"));
        appList.add(new AppInfo2("12", "com.proapp.pro.app.compass", "", "compass_360"));
        appList.add(new AppInfo2("13", "com.proapp.pro.app.bubble", "", "bubble"));
        appList.add(new AppInfo2("14", "com.nextapp.app.lovesms", "", "lovesms"));
        appList.add(new AppInfo2("15", "com.nextapp.app.vietaudio", "", "lovesms"));
        appList.add(new AppInfo2("16", "com.nextapp.app.dailyhoroscope", "", "lovesms"));
        appList.add(new AppInfo2("17", "com.tntvn.studio.app.lichvansu", "", "lvs"));
        appList.add(new AppInfo2("18", "com.tntvn.studio.app.bubble", "", "bubble"));
        appList.add(new AppInfo2("19", "com.tntvn.studio.app.flashlight", "", "flash"));
        appList.add(new AppInfo2("20", "com.tntvn.studio.app.compass", "", "compass"));
        appList.add(new AppInfo2("21", "com.tntvn.studio.app.smarttoolbox", "", "smartbox"));
        appList.add(new AppInfo2("22", "com.tntvn.studio.app.vankhan", "", "lvs"));
        appList.add(new AppInfo2("23", "com.student.studio.app.vankhan", "", "lvs"));
        appList.add(new AppInfo2("24", "com.student.studio.app.tuthuocviet", "", "tuthuoc"));
        appList.add(new AppInfo2("25", "com.student.studio.app.antimosquitor", "", "antimos"));
        appList.add(new AppInfo2("26", "com.nextstudio.game.floppy", "", ""));
        appList.add(new AppInfo2("27", "com.nextapp.apps.depvl", "", ""));
        appList.add(new AppInfo2("28", "com.nextapp.app.stupidbird", "", ""));
        appList.add(new AppInfo2("29", "com.student.studio.app.flashoncall", "", ""));
        appList.add(new AppInfo2("30", "com.student.studio.app.slocker", "", ""));
        appList.add(new AppInfo2("31", "com.nextapp.haivl", "", ""));
        appList.add(new AppInfo2("32", "com.proapp.pro.app.smarttoolbox", "", "smartbox"));
        appList.add(new AppInfo2("33", "com.student.studio.app.antimosquitorpro", "", "antimos"));
        appList.add(new AppInfo2("34", "com.student.studio.app.rootchecker", "", ""));
        appList.add(new AppInfo2("35", "com.proapp.pro.app.compasspt", "", "compass_pt"));
        appList.add(new AppInfo2("36", "com.student.studio.app.appmanager", "", ""));
        appList.add(new AppInfo2("37", "com.proapp.pro.app.antimosquitor", "", "antimos"));
        appList.add(new AppInfo2("38", "com.student.studio.app.dapandhbc", "", "dapan"));
        appList.add(new AppInfo2("39", "com.student.studio.app.duoihinh", "", "duoihinh"));
        appList.add(new AppInfo2("40", "com.student.studio.app.camera3600", "", "camera360"));
        appList.add(new AppInfo2("41", "com.gamev.thuthach.trieuphu", "", "altp"));
        appList.add(new AppInfo2("42", "com.gamev.eggshoot.bubble", "", "eggshoot"));
        appList.add(new AppInfo2("43", "com.ringtonedroid", "", "ringtone"));

    }

    /**
     * Shows the rate popup at most once per day, delay ms later on handler, and only while asking
     * is allowed, nothing is rated yet and the network is up.
     *
     * @return whether a popup was posted
     */
    public static boolean showRateDialog(final int appIndex, final Context context, Handler handler, int delay, String rateContent) {
        // Any exception in the checks or while posting makes the method return false.
        try {
            final PreferenceHelper prefs = new PreferenceHelper(context);
            // Returns false once asking has been turned off or the app has been rated, and
            // whenever the device is offline.
            if (!prefs.getBoolean(askRateKey, true)) return false;
            if (prefs.getBoolean(ratedKey, false)) return false;
            if (!NetworkUtil.isConnected(context)) return false;

            if (appList.size() == 0) {
                buildAppList();
            }
            // Only the day of the year is compared, so a new calendar day, not 24 hours, allows
            // the next popup. A stored 45 with today 46 posts one; a stored 46 with today 46
            // returns false.
            final int lastDate = prefs.getInt(AppConstants.lastAskRateKey);
            final int curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

            if (lastDate != curDay) {

                // Saved before posting, so a second call on the same day returns false even if
                // this popup never appears.
                prefs.putInt(AppConstants.lastAskRateKey, curDay);

                // delay is in milliseconds; the runnable runs on the handler's thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Failures while building or showing the dialog are swallowed, since the
                        // method has already returned true by then.
                        try {

                            // The popup uses the DialogSlideAnim style, no title bar and the
                            // popup_rate layout.
                            final Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_rate);

                            dialog.findViewById(R.id.btn_dialog_rate_no)
                                    .setOnClickListener(new View.OnClickListener() {

                                        public void onClick(View v) {
                                            // No turns off asking for good, without marking the
                                            // app as rated.
                                            prefs.putBoolean(askRateKey, false);
                                            dialog.dismiss();
                                        }
                                    });

                            dialog.findViewById(R.id.btn_dialog_rate_later)
                                    .setOnClickListener(new View.OnClickListener() {

                                        public void onClick(View v) {
                                            // Later only dismisses; a call on a later day may show
                                            // the popup again.
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.findViewById(R.id.btn_dialog_rate_rate)
                                    .setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // Both flags are saved before the store opens, so an
                                            // appIndex past the end of appList throws only after
                                            // the popup is closed and asking is already off.
                                            prefs.putBoolean(askRateKey, false);
                                            prefs.putBoolean(ratedKey, true);
                                            AppInfo2 app = appList.get(appIndex);
                                            AppLauncher.openMarketPage(context, app.packageName);
                                        }
                                    });
                            TextView tvDialogRateSmg = (TextView) dialog
                                    .findViewById(R.id.tv_dialog_rate_smg);
                            // rateContent becomes the message text; tapping the message also
                            // dismisses the dialog.
                            tvDialogRateSmg.setText(rateContent);
                            tvDialogRateSmg.setOnClickListener(
                                    new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        } catch (Exception e) {

                        }
                    }
                }, delay);
                // true means only that a popup was posted, not that it appeared.
                return true;
            }
        } catch (Exception e) {

        }
        // Reached when today already had a popup or when an exception was caught.
        return false;
    }
}
