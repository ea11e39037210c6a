/*
 * Feeds a DetailList into a list view as two row kinds: key/value rows (view type 0) and section
 * headers (view type 1). Headers are displayed but disabled. Because getViewTypeCount returns 2,
 * the list recycles each kind only into views of that same kind.
 */
package com.student.studio.app.smartbox.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.student.studio.app.smarttoolbox.R;

public final class DetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private DetailList items;

	public DetailAdapter(LayoutInflater inflater, DetailList detail) {
		this.inflater = inflater;
		this.items = detail;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getItemViewType(int i) {
		ListItem item = items.get(i);
		// A null entry reports -1, which the list treats as a type whose views are never recycled.
		return (item == null) ? -1 : item.getViewType();
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		View view = null;
		ListItem item = items.get(i);
		if (item != null) {
			switch (item.getViewType()) {
			case 0: { // item row
				KeyValueItem row = (KeyValueItem) item;
				// A non-null convertView here is a recycled type-0 row, so it already has its key
				// and value fields and only their texts change.
				if (convertView == null) {
					view = inflater.inflate(R.layout.itemdetail, null);
				} else {
					view = convertView;
				}
				TextView textKey = (TextView) view.findViewById(R.id.keyname);
				TextView textValue = (TextView) view.findViewById(R.id.value);
				 
				textKey.setText(row.key);
				textValue.setText(row.value);
				break;
			}

			case 1: { // header
				HeaderItem header = (HeaderItem) item;
				// The header layout's root is itself a TextView, so a recycled header view is cast
				// to one directly.
				TextView textView = (TextView) convertView;

				if (textView == null) {
					textView = (TextView) inflater.inflate(R.layout.header, null);
				}
				view = textView;

				textView.setText(header.title);
				break;
			}

			default:
				break;
			}
		}
		// A null entry, or one with an unknown view type, yields a null view.
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int i) {
		// Header rows cannot be clicked or selected. Key/value rows and null entries can.
		return (getItemViewType(i) == 1) ? false : true;
	}

}
