/*
 * Shows each LapItem as a list row with its name and two millisecond times, each rendered as
 * minutes:seconds:milliseconds in an LCD-style asset font. getView inflates item_lap only when no
 * recycled row is passed in. It keeps the row's three TextViews in a holder stored as the row's
 * tag, then fills them from the entry at the given position. The constructor hands the same list
 * to ArrayAdapter and keeps it in items, so both read the same entries.
 */
package com.student.studio.app.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.student.studio.app.smarttoolbox.R;

import java.util.ArrayList;

public class LapAdapter extends ArrayAdapter<LapItem> {
	Context context;
    ArrayList<LapItem> items = null;
    String tag = LapAdapter.class.getSimpleName();
    int layoutId = R.layout.item_lap;
    
    
    public LapAdapter(Context context, ArrayList<LapItem> items) {
        super(context, R.layout.item_lap, items);
        this.context = context;
	    this.items = items;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		LapViewHolder holder = null;
		
		if(row == null)	{						
			// The context given to the constructor must be an Activity, or this cast throws
			// ClassCastException.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(this.layoutId, parent, false);		
			
			holder = new LapViewHolder();
			holder.nameView = (TextView)row.findViewById(R.id.textViewLapName);
			holder.timeView = (TextView)row.findViewById(R.id.textViewTime);
			holder.difTimeView = (TextView)row.findViewById(R.id.textViewDifTime);			
	
			row.setTag(holder);			
			
		} else {
			holder = (LapViewHolder)row.getTag();
		}
		
		LapItem item = items.get(position);
		holder.nameView.setText( item.name );
				
		// Show Time & Dif Time in 00:00:000 format ------------------------------------------------------------
		int sec=(int)(item.time/1000);
		int min=sec/60;
		sec=sec%60;
		int mSec=(int)(item.time%1000);
	    // Example: time 125430 gives sec 125, min 2, sec 5 and mSec 430, so "02:05:430"; minutes
	    // are not capped, so one hour shows as "60:00:000".
	    String strTime = String.format("%02d",min) + ":" + String.format("%02d",sec) + ":" + String.format("%03d",mSec);	    
	    holder.timeView.setText(strTime);	
	    
	    sec=(int)(item.difTime/1000);
		min=sec/60;
		sec=sec%60;
		mSec=(int)(item.difTime%1000);
	    strTime = String.format("%02d",min) + ":" + String.format("%02d",sec) + ":" + String.format("%03d",mSec);
	    holder.difTimeView.setText(strTime);	    
		
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/lcd.ttf");
		holder.difTimeView.setTypeface(font);
		holder.timeView.setTypeface(font);
		
		return row;
	}
    
    static final class LapViewHolder {
		TextView nameView;
		TextView timeView;
		TextView difTimeView;
    }
}
