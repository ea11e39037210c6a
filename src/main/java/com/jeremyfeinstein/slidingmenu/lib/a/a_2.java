package com.jeremyfeinstein.slidingmenu.lib.a;

import android.app.Activity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Holder of the sliding activity's state, read and written by b: the activity, its SlidingMenu,
 * the content and behind views, and three flags.
 */
public class a_2 {

  /** The activity the menu is attached to. */
  public Activity a;
  /** The SlidingMenu that holds the content above the menu. */
  public SlidingMenu b;
  /** The content view, recorded by setContentView. */
  public View c;
  /** The menu (behind) view, recorded by setBehindContentView. */
  public View d;
  /** While true, setContentView leaves c as it is. */
  public boolean e;
  /** Set in onPostCreate, after which enableSlidingActionBar may not run. */
  public boolean f;
  /** Whether the whole window, action bar included, slides (set by enableSlidingActionBar). */
  public boolean g;

  public a_2(Activity activity) {
      this.a = activity;
  }
}
