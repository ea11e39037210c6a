// Stand-in for Jeremy Feinstein's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which
// no registry serves: a small working replacement with the members the app calls. Attached to an
// activity it holds the window's (or the content's) view above a menu; toggling slides the content
// aside by the width less the behind offset, drawing the shadow at its edge and fading the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

	/** Touch mode: the content can be dragged open from anywhere on it. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Mode: the menu lies at the left of the content. */
	public static final int LEFT = 0;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final Paint fadePaint = new Paint();
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private boolean fadeEnabled;
	private int touchModeAbove;
	private int mode = LEFT;

	/** Whether the menu shows (or is sliding open); fraction is how far it is open. */
	private boolean open;
	private float fraction;
	private ValueAnimator animator;

	private float downX, downY, downFraction;
	private boolean dragging;
	private final int touchSlop;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind);
		addView(above);
		fadePaint.setColor(Color.BLACK);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	/**
	 * Attaches to the activity: slideStyle 0 takes the window's whole view (action bar included)
	 * out of the decor view, 1 only the content view; that view is then held above the menu.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = slideStyle == 0 ? (ViewGroup) activity.getWindow().getDecorView()
				: (ViewGroup) activity.findViewById(android.R.id.content);
		View content = parent.getChildAt(0);
		// the content must hide the menu behind it
		if (content.getBackground() == null) {
			TypedArray a = activity.getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.windowBackground });
			content.setBackgroundResource(a.getResourceId(0, 0));
			a.recycle();
		}
		parent.removeView(content);
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		above.removeAllViews();
		above.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/** Sets the view shown behind the content. */
	public void setMenu(View v) {
		behind.removeAllViews();
		behind.addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/** Shows the content, hiding the menu. */
	public void showContent() {
		slideTo(false);
	}

	/** Toggles the menu. */
	public void toggle() {
		slideTo(!open);
	}

	/** Whether the menu shows. */
	public boolean isMenuShowing() {
		return open;
	}

	/** Whether the secondary menu shows: there is none. */
	public boolean isSecondaryMenuShowing() {
		return false;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** How far the content moves when the menu is fully open. */
	private int range() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(boolean show) {
		open = show;
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(fraction, show ? 1 : 0);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setFraction((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setFraction(float f) {
		fraction = Math.max(0, Math.min(1, f));
		above.setTranslationX(fraction * range());
		behind.setVisibility(fraction > 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset),
				MeasureSpec.EXACTLY), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		above.layout(0, 0, r - l, b - t);
		behind.layout(0, 0, behind.getMeasuredWidth(), b - t);
		setFraction(fraction);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == behind && fraction > 0) {
			int edge = (int) above.getX();
			// the menu darkens as the content closes over it
			if (fadeEnabled) {
				fadePaint.setAlpha((int) (fadeDegree * (1 - fraction) * 255));
				canvas.drawRect(0, 0, edge, getHeight(), fadePaint);
			}
			if (shadow != null) {
				shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
				shadow.draw(canvas);
			}
		}
		return more;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downFraction = fraction;
			dragging = false;
			// while the menu shows, a touch on the content belongs to the menu
			return open && downX >= above.getX();
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& (open || touchModeAbove == TOUCHMODE_FULLSCREEN)) {
				dragging = true;
			}
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging && range() > 0) {
				setFraction(downFraction + dx / range());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// a drag settles on the nearer side, a tap on the content closes the menu
			slideTo(dragging && fraction > 0.5f);
			dragging = false;
			break;
		}
		return true;
	}
}
