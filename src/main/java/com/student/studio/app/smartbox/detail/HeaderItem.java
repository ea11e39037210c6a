/*
 * A section title row, reported to the adapter as view type 1.
 */
package com.student.studio.app.smartbox.detail;

public final class HeaderItem implements ListItem {
  String title;
  public HeaderItem(String title) {
    this.title = title;
  }
@Override
public int getViewType() {
	return 1;
}
 
}
