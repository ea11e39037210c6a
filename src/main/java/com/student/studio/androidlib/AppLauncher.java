package com.student.studio.androidlib;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.student.studio.lib.model.AppInfo2;

import java.util.List;
import java.util.Random;

/**
 * Opens store pages, the feedback e-mail, the share sheet and the promoted-app grid. Every intent
 * gets FLAG_ACTIVITY_NEW_TASK, so an application context works too.
 */
public final class AppLauncher {

    /**
     * the context the dialog listeners below start their intents from
     */
    public static Context context;

    public static String feedbackEmail = "contact@studio.example";

    public static String appType = "app";
    public static String gameType = "game";

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.error(e.toString());
        }
    }

    /**
     * the store page of packageName
     */
    public static void openMarketPage(Context context, String packageName) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /**
     * a store search for term, such as a publisher name
     */
    public static void openDeveloperPage(Context context, String term) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + term.replace(' ', '+'))));
    }

    /**
     * the store's list of the apps of the publisher term
     */
    public static void openDeveloperApps(Context context, String term) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + term.replace(' ', '+'))));
    }

    /**
     * an e-mail to the developer, its subject the app's label
     */
    public static void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, appLabel(context) + " feedback");
        start(context, intent);
    }

    /**
     * the share sheet with a link to this app's store page
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appLabel(context));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        start(context, Intent.createChooser(intent, appLabel(context)));
    }

    /**
     * the grid of promoted apps, apps first
     */
    public static void showMoreApps(Context context) {
        showAppGrid(context, appType);
    }

    /**
     * the grid of promoted apps, games first
     */
    public static void showMoreGames(Context context) {
        showAppGrid(context, gameType);
    }

    private static void showAppGrid(Context context, String type) {
        Intent intent = new Intent(context, Ads_2_Activity.class);
        intent.putExtra(AppGridActivity.exitOnBackExtra, 1);
        intent.putExtra(AppGridActivity.appTypeExtra, type);
        start(context, intent);
    }

    /**
     * the store page of one promoted app picked at random, from the kept list or else the default
     * one
     */
    public static void showGift(Context context) {
        List<AppInfo2> apps = AppListParser.loadAppList(context);
        if (apps.size() == 0) {
            apps = AppListParser.loadDefaultAppList(context);
        }
        if (apps.size() > 0) {
            openMarketPage(context, apps.get(new Random().nextInt(apps.size())).packageName);
        }
    }

    private static String appLabel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Dismisses the dialog and opens the feedback e-mail from AppLauncher.context.
     */
    public static final class OnClickListenerDialogSendEmail extends OnClickListenerDismissDialog {
        public OnClickListenerDialogSendEmail(Dialog dialog) {
            super(dialog);
        }

        public void onClick(View v) {
            super.onClick(v);
            sendFeedback(context);
        }
    }

    /**
     * Dismisses the dialog and shows more apps from AppLauncher.context.
     */
    public static final class OnClickListenerDialogShareMoreApp extends OnClickListenerDismissDialog {
        public OnClickListenerDialogShareMoreApp(Dialog dialog) {
            super(dialog);
        }

        public void onClick(View v) {
            super.onClick(v);
            showMoreApps(context);
        }
    }

    public static class OnClickListenerDismissDialog implements View.OnClickListener {
        Dialog dialog;

        public OnClickListenerDismissDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
