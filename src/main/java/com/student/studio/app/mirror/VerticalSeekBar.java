/*
 * Stands a standard SeekBar upright: measuring swaps width and height, drawing rotates the canvas
 * a quarter turn, and touches map the vertical position to progress, with the top at the maximum.
 */
package com.student.studio.app.mirror;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super( context );
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super( context, attrs, defStyle );
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super( context, attrs );
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passing the sizes swapped makes the base bar lay out its track along the view's height.
		super.onSizeChanged( h, w, oldh, oldw );
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure( heightMeasureSpec, widthMeasureSpec );
		setMeasuredDimension( getMeasuredHeight(), getMeasuredWidth() );
	}

	protected void onDraw(Canvas c) {
		c.rotate( -90 );
		// After the -90 degree turn, shifting by minus the height brings the drawing back into
		// view.
		c.translate( -getHeight(), 0 );

		super.onDraw( c );
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// The top maps to max: with max 100, height 400 and y 100, progress is 100 - 25 =
				// 75.
				setProgress( getMax() - (int)(getMax() * event.getY() / getHeight()) );
				onSizeChanged( getWidth(), getHeight(), 0, 0 );
				break;

			case MotionEvent.ACTION_CANCEL:
				break;
		}
		return true;
	}

}
