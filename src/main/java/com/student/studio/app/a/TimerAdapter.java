/*
 * Renders each TimerItem as a row with its name, two-digit hours, minutes and seconds, one-minute
 * plus and minus controls, and delete, play/pause and ring toggle buttons. getView reuses rows
 * through a holder kept in the row tag, clamps negative seconds to zero, colors the texts from
 * status and running, and sets click listeners that change the bound item in place. Delete, play,
 * pause and the ring buttons then send a bare broadcast with Timer.updateAction. The plus and
 * minus controls only change fields, so their effect shows on the next redraw.
 */
package com.student.studio.app.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.student.studio.app.smartbox.Timer;
import com.student.studio.app.smarttoolbox.R;

import java.util.ArrayList;

public class TimerAdapter extends ArrayAdapter<TimerItem> {
	Context context;
    ArrayList<TimerItem> items = null;
    String tag = TimerAdapter.class.getSimpleName();
    int layoutId = R.layout.item_timer;
    
    public TimerAdapter(Context context, ArrayList<TimerItem> items) {
        super(context, R.layout.item_timer, items);
        this.context = context;
	    this.items = items;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		TimerViewHolder holder = null;
		
		if(row == null)	{						
			// Requires the constructor's context to be an Activity; any other Context makes this
			// cast throw.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(this.layoutId, parent, false);		
			
			holder = new TimerViewHolder();
			holder.nameView = (TextView)row.findViewById(R.id.textViewTimerName);
			holder.hourView = (TextView)row.findViewById(R.id.textViewHour);
			holder.minuteView = (TextView)row.findViewById(R.id.textViewMinute);
			holder.secondView = (TextView)row.findViewById(R.id.textViewSecond);
			holder.plus1View = (TextView)row.findViewById(R.id.textViewPlus1);
			holder.minus1View = (TextView)row.findViewById(R.id.textViewMinus1);			
			holder.deleteButton = (Button)row.findViewById(R.id.buttonDeleteTimer);
			holder.playButton = (Button)row.findViewById(R.id.buttonPlayTimer);
			holder.pauseButton = (Button)row.findViewById(R.id.buttonPauseTimer);
			holder.ringOffButton = (Button)row.findViewById(R.id.buttonRingOff);
			holder.ringOnButton = (Button)row.findViewById(R.id.buttonRingOn);			
	
			row.setTag(holder);			
			
		} else {
			holder = (TimerViewHolder)row.getTag();
		}
		
		// Final so the listeners below capture this item; every bind replaces all listeners, so a
		// recycled row never acts on the item it showed before.
		final TimerItem item = items.get(position);
		
		// negative values --> 0 validation
		if (item.seconds < 0) {
			// Writes back into the shared item, not just the displayed text.
			item.seconds = 0;
		}
		
		// Status 2 wins over running: the four texts turn red whether or not the timer runs;
		// otherwise they are blue_light when running is 1 and white for any other value.
		if (item.status == 2) {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.red));
			holder.hourView.setTextColor(context.getResources().getColor(R.color.red));
			holder.minuteView.setTextColor(context.getResources().getColor(R.color.red));	
			holder.secondView.setTextColor(context.getResources().getColor(R.color.red));	
		} else {
			if ( item.running == 1 ) {
				holder.nameView.setTextColor(context.getResources().getColor(R.color.blue_light));
				holder.hourView.setTextColor(context.getResources().getColor(R.color.blue_light));
				holder.minuteView.setTextColor(context.getResources().getColor(R.color.blue_light));	
				holder.secondView.setTextColor(context.getResources().getColor(R.color.blue_light));	
			} else {
				holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
				holder.hourView.setTextColor(context.getResources().getColor(R.color.white));
				holder.minuteView.setTextColor(context.getResources().getColor(R.color.white));	
				holder.secondView.setTextColor(context.getResources().getColor(R.color.white));				
			}
		}

		
		holder.nameView.setText( item.name );
		holder.hourView.setText( String.format("%02d",item.hours) );
		holder.minuteView.setText( String.format("%02d",item.minutes) );		
		holder.secondView.setText( String.format("%02d",item.seconds) );
		
		
		holder.plus1View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Adds one minute to both minutes and remainTime; hours and seconds are not
				// recomputed here, so minutes 59 becomes 60 on the item.
				item.minutes++;
				item.remainTime += 60 * 1000;
			}
		});
        
		holder.minus1View.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Less than a minute left: nothing to take off, so nothing goes below zero. Hours
				// and minutes follow the time left, as in Timer's tick.
				if (item.remainTime >= 60 * 1000) {
					item.remainTime -= 60 * 1000;
					// Example: remainTime 3,630,000 (1 h 0 min 30 s) drops to 3,570,000, giving
					// hours 0 and minutes 59; seconds is left unchanged.
					item.hours = (int) ((item.remainTime / 1000) / 3600);
					item.minutes = (int) (((item.remainTime / 1000) / 60) % 60);
				}
			}
		});
		
        // Exactly one of play or pause is visible. Play sets running to 1 and pause sets it to 0.
        if ( item.running == 1 ) {            
        	holder.playButton.setVisibility(View.GONE);
			holder.pauseButton.setVisibility(View.VISIBLE);
        } else {
            holder.playButton.setVisibility(View.VISIBLE);
			holder.pauseButton.setVisibility(View.GONE);
        }       
        
        // One ring button is shown and its listener flips ring: with ring 1 the ringOff button
        // shows and sets 0, otherwise the ringOn button shows and sets 1.
        if ( item.ring == 1 ) {            
        	holder.ringOnButton.setVisibility(View.GONE);
			holder.ringOffButton.setVisibility(View.VISIBLE);
        } else {            
        	holder.ringOnButton.setVisibility(View.VISIBLE);
			holder.ringOffButton.setVisibility(View.GONE);
        }
        
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(tag, "delete Item Timer");
				// Only marks the item with status 1; this adapter does not remove it from items.
				item.status = 1;
				broadcastAction(Timer.updateAction);
			}
		});
        
        holder.playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				item.running = 1;
				broadcastAction(Timer.updateAction);
			}
		});
        
        holder.pauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				item.running = 0;
				broadcastAction(Timer.updateAction);
			}
		});
        
        holder.ringOnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(tag, "Ring mode off");
				item.ring = 1;
				broadcastAction(Timer.updateAction);			
			}
		});
        
        holder.ringOffButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(tag, "Ring mode on");
				item.ring = 0;
				broadcastAction(Timer.updateAction);				
			}
		});
        
		// Loaded on every bind and applied to the three digit fields, not to the name.
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/lcd.ttf");
		holder.hourView.setTypeface(font);
		holder.minuteView.setTypeface(font);
		holder.secondView.setTypeface(font);
		
		return row;
	}
    
    static final class TimerViewHolder {
		TextView nameView;
		TextView hourView;
		TextView minuteView;
		TextView secondView;
		TextView plus1View;
		TextView minus1View;
		Button deleteButton;
		Button playButton;
		Button pauseButton;
		Button ringOnButton;
		Button ringOffButton;
    }
    
    /**
     * Sends an intent with only an action and no extras, so it names no timer; the change travels
     * only in the mutated TimerItem.
     */
    public final void broadcastAction(String intentAction) {
		Intent intent = new Intent();		
		intent.setAction(intentAction);
		context.sendBroadcast(intent);
	}
}
