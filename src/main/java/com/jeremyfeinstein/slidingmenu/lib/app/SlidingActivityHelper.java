package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Holder of the sliding activity's state, read and written by SlidingFragmentActivity: the
 * activity, its SlidingMenu, the content and behind views, and three flags.
 */
public class SlidingActivityHelper {

  /** The activity the menu is attached to. */
  public Activity activity;
  /** The SlidingMenu that holds the content above the menu. */
  public SlidingMenu slidingMenu;
  /** The content view, recorded by setContentView. */
  public View viewAbove;
  /** The menu (behind) view, recorded by setBehindContentView. */
  public View viewBehind;
  /** While true, setContentView leaves viewAbove as it is. */
  public boolean broadcasting;
  /** Set in onPostCreate, after which enableSlidingActionBar may not run. */
  public boolean onPostCreateCalled;
  /** Whether the whole window, action bar included, slides (set by enableSlidingActionBar). */
  public boolean enableSlide;

  public SlidingActivityHelper(Activity activity) {
      this.activity = activity;
  }
}
