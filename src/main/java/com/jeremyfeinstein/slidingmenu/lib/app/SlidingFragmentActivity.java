package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Activity whose content sits inside a SlidingMenu inflated from R.layout.slidingmenumain; the
 * view and flag state is held in helper, created in onCreate.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The holder must exist before any setContentView or setBehindContentView call, since both
      // write into it.
      helper = new SlidingActivityHelper(this);
      helper.slidingMenu = (SlidingMenu) LayoutInflater.from(helper.activity).inflate(R.layout.slidingmenumain, null);
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      // The views recorded by setContentView and setBehindContentView must both be set by now, or
      // onPostCreate throws.
      if (helper.viewBehind == null || helper.viewAbove == null) {
          throw new IllegalStateException("Both setBehindContentView must be called in onCreate in addition to setContentView.");
      }
      // Once onPostCreateCalled is set, enableSlidingActionBar throws, so that choice is fixed from
      // here on.
      helper.onPostCreateCalled = true;
      // Second argument is 0 after enableSlidingActionBar was called, otherwise 1.
      helper.slidingMenu.attachToActivity(helper.activity, helper.enableSlide ? 0 : 1);
      final boolean open;
      final boolean secondary;
      // Without saved state both flags count as false.
      if (savedInstanceState != null) {
          open = savedInstanceState.getBoolean("SlidingActivityHelper.open");
          secondary = savedInstanceState.getBoolean("SlidingActivityHelper.secondary");
      } else {
          open = false;
          secondary = false;
      }
      // Runs on a later message of this thread's looper, not inline.
      new Handler().post(new Runnable() {
          @Override
          public void run() {
              // restores the state saved in onSaveInstanceState; the new menu is closed, so
              // toggling it opens it
              if (!open && !secondary) {
                  helper.slidingMenu.showContent();
              } else if (!secondary) {
                  helper.slidingMenu.toggle();
              }
          }
      });
  }

  @Override
  public View findViewById(int id) {
      View v = super.findViewById(id);
      // Falls back to the sliding menu so ids inside the behind view resolve through the activity;
      // null if the menu was never inflated.
      return v != null ? v : (helper.slidingMenu != null ? helper.slidingMenu.findViewById(id) : null);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Keys must match the ones read back in onPostCreate.
      outState.putBoolean("SlidingActivityHelper.open", helper.slidingMenu.isMenuShowing());
      outState.putBoolean("SlidingActivityHelper.secondary", helper.slidingMenu.isSecondaryMenuShowing());
  }

  @Override
  public void setContentView(int id) {
      setContentView(getLayoutInflater().inflate(id, null));
  }

  @Override
  public void setContentView(View v) {
      setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
  }

  @Override
  public void setContentView(View v, ViewGroup.LayoutParams params) {
      super.setContentView(v, params);
      // viewAbove is updated only while broadcasting is false.
      if (!helper.broadcasting) {
          helper.viewAbove = v;
      }
  }

  public void setBehindContentView(View v) {
      helper.viewBehind = v;
      helper.slidingMenu.setMenu(helper.viewBehind);
  }

  public final void enableSlidingActionBar() {
      // Must run before onPostCreate, which sets onPostCreateCalled and passes the choice to the
      // menu.
      if (helper.onPostCreateCalled) {
          throw new IllegalStateException("enableSlidingActionBar must be called in onCreate.");
      }
      helper.enableSlide = true;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
      // Back is consumed only while the menu shows; otherwise default handling runs.
      if (keyCode == KeyEvent.KEYCODE_BACK && helper.slidingMenu.isMenuShowing()) {
          helper.slidingMenu.showContent();
          return true;
      }
      return super.onKeyUp(keyCode, event);
  }

  public SlidingActivityHelper helper;
  
}
