package com.jeremyfeinstein.slidingmenu.lib.a;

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
 * view and flag state is held in field a, created in onCreate.
 */
public class b extends SherlockFragmentActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The holder must exist before any setContentView or setBehindContentView call, since both
      // write into it.
      this.a = new a_2(this);
      a_2 helper = this.a;
      helper.b = (SlidingMenu) LayoutInflater.from(helper.a).inflate(R.layout.slidingmenumain, null);
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      final a_2 helper = this.a;
      // The views recorded by setContentView and setBehindContentView must both be set by now, or
      // onPostCreate throws.
      if (helper.d == null || helper.c == null) {
          throw new IllegalStateException("Both setBehindContentView must be called in onCreate in addition to setContentView.");
      }
      // Once f is set, enableSlidingActionBar throws, so that choice is fixed from here on.
      helper.f = true;
      // Second argument is 0 after enableSlidingActionBar was called, otherwise 1.
      helper.b.a(helper.a, helper.g ? 0 : 1);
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
                  helper.b.b();
              } else if (!secondary) {
                  helper.b.c();
              }
          }
      });
  }

  @Override
  public View findViewById(int id) {
      View v = super.findViewById(id);
      // Falls back to the sliding menu so ids inside the behind view resolve through the activity;
      // null if the menu was never inflated.
      return v != null ? v : (this.a.b != null ? this.a.b.findViewById(id) : null);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Keys must match the ones read back in onPostCreate.
      outState.putBoolean("SlidingActivityHelper.open", this.a.b.d());
      outState.putBoolean("SlidingActivityHelper.secondary", this.a.b.e());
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
      // c is updated only while e is false.
      if (!this.a.e) {
          this.a.c = v;
      }
  }

  public void setBehindContentView(View v) {
      new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
      this.a.d = v;
      this.a.b.setMenu(this.a.d);
  }

  public final void enableSlidingActionBar() {
      // Must run before onPostCreate, which sets f and passes the choice to the menu.
      if (this.a.f) {
          throw new IllegalStateException("enableSlidingActionBar must be called in onCreate.");
      }
      this.a.g = true;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
      boolean b;
      // Back is consumed only when d() on the menu is true; otherwise default handling runs.
      if (keyCode == KeyEvent.KEYCODE_BACK && this.a.b.d()) {
          this.a.b.b();
          b = true;
      } else {
          b = false;
      }
      return b ? b : super.onKeyUp(keyCode, event);
  }

  public a_2 a;
  
}
