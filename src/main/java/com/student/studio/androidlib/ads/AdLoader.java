package com.student.studio.androidlib.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.student.studio.androidlib.AppLauncher;
import com.student.studio.androidlib.AppListParser;
import com.student.studio.androidlib.PopupAdsHelper;
import com.student.studio.lib.model.AppInfo2;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * Icon ads: the icon of one promoted app in a tool's image view.
 */
public class AdLoader {

    /**
     * Picks an app of the kept list (or else the default one) at random, fetches its icon on a
     * background thread into the files folder unless it is kept there, then on handler shows it
     * in imageView, which opens the app's store page on tap. Nothing changes when the icon can't
     * be had.
     */
    public void loadIconAd(final Context context, final Handler handler, final ImageView imageView) {
        if (imageView == null) return;
        List<AppInfo2> apps = AppListParser.loadAppList(context);
        if (apps.size() == 0) {
            apps = AppListParser.loadDefaultAppList(context);
        }
        if (apps.size() == 0) return;
        final AppInfo2 app = apps.get(new Random().nextInt(apps.size()));
        final File file = new File(context.getFilesDir(),
                "icon_" + app.iconUrl.substring(app.iconUrl.lastIndexOf('/') + 1));
        new Thread(new Runnable() {
            public void run() {
                if (!file.exists() && !PopupAdsHelper.download(app.iconUrl, file)) return;
                final Bitmap icon = BitmapFactory.decodeFile(file.getPath());
                if (icon == null) return;
                handler.post(new Runnable() {
                    public void run() {
                        imageView.setImageBitmap(icon);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                AppLauncher.openMarketPage(context, app.packageName);
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
