/*
 * Row contract: each implementer returns the view type the adapter uses to choose its layout.
 */
package com.student.studio.app.smartbox.detail;

public interface ListItem {
  int getViewType();
}
