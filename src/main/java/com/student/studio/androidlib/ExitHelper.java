package com.student.studio.androidlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.student.studio.app.smartbox.PreferenceHelper;

/**
 * The app-open count and the exit dialog.
 */
public final class ExitHelper {

    /**
     * Counts one more open of the app under AppConstants.openAppKey. appName and variant (the
     * store build) name the caller only.
     */
    public static void init(Context context, String appName, int variant) {
        PreferenceHelper prefs = new PreferenceHelper(context);
        prefs.putInt(AppConstants.openAppKey, prefs.getInt(AppConstants.openAppKey) + 1);
    }

    /**
     * Asks before leaving: Exit finishes context when it is an Activity, More apps opens
     * marketUrl, Cancel stays. An empty title or message gets the library's own text.
     */
    public static void showExitDialog(final Context context, final String marketUrl, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title == null || title.length() == 0 ? context.getString(R.string.lib_exit_title) : title)
                .setMessage(message == null || message.length() == 0 ? context.getString(R.string.lib_exit_message) : message)
                .setPositiveButton(R.string.lib_exit_exit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .setNeutralButton(R.string.lib_exit_more_apps, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            AppLog.error(e.toString());
                        }
                    }
                })
                .setNegativeButton(R.string.lib_exit_cancel, null)
                .show();
    }
}
