/*
 * Adapter that fills the app grid. Each cell shows an app's name and its icon loaded from iconUrl,
 * and tapping the icon opens that app's store page.
 */
package com.student.studio.androidlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.student.studio.lib.model.AppInfo2;

import java.util.List;

public final class AppItemAdapter extends BaseAdapter {
	
	Context context;
	List<AppInfo2> apps;
	
	static final class ViewHolder {
		TextView label;
		ImageView icon;
	}
	
	public AppItemAdapter(Context context, List<AppInfo2> apps) {
		super();
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int index) {
		// Items aren't exposed here; getView reads apps directly by position.
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		AppInfo2 app = apps.get(index);
		// For a null entry, the incoming view is returned unchanged.
		if (null != app) {

			AQuery aq = new AQuery(view);

			ViewHolder holder;
			// A recycled cell reuses the holder kept in its tag, which skips inflation and view
			// lookups.
			if (view == null) {
				view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_apps, parent, false);
				holder = new ViewHolder();
				holder.label = (TextView) view.findViewById(R.id.grid_item_label);
				holder.icon = (ImageView) view.findViewById(R.id.grid_item_image);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
            
            
			holder.label.setText(app.name);
			
            // Loads the icon with memory and file caching at a 100 px target width.
            aq.id(holder.icon).image(apps.get(index).iconUrl, true, true, 100, AQuery.PRESET);
            
			// Set on every bind, so a recycled icon opens the current app and not the one it
			// showed before.
			holder.icon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppLauncher.openMarketPage(context, app.packageName);
				}
			});
		}
		return view;
	}

}
