// Stands in for ColorPickerView of the colour picker library afzkl.development.colorpickerview
// (no registry serves it): a small working replacement with the members ColorPickerActivity calls.
package afzkl.development.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour by touch: a saturation (left to right) / value (top to bottom) square and, to its
 * right, a hue bar (360 at the top, 0 at the bottom). Each pick notifies the listener.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private float hue = 360f;
	private float sat = 0f;
	private float val = 0f;
	private int alpha = 0xff;
	private OnColorChangedListener listener;

	private final float density;
	private final float drawingOffset;
	private final float huePanelWidth;
	private final float panelSpacing;
	private final RectF satValRect = new RectF();
	private final RectF hueRect = new RectF();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		drawingOffset = 8f * density;
		huePanelWidth = 30f * density;
		panelSpacing = 10f * density;
	}

	/**
	 * The margin around the panels, in pixels, so callers can line other views up with them.
	 */
	public float getDrawingOffset() {
		return drawingOffset;
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public int getColor() {
		return Color.HSVToColor(alpha, new float[] { hue, sat, val });
	}

	/**
	 * Moves the trackers to the colour; with callback true the listener hears of it.
	 */
	public void setColor(int color, boolean callback) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		alpha = Color.alpha(color);
		hue = hsv[0];
		sat = hsv[1];
		val = hsv[2];
		if (callback && listener != null) {
			listener.onColorChanged(getColor());
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		hueRect.set(w - drawingOffset - huePanelWidth, drawingOffset, w - drawingOffset, h - drawingOffset);
		satValRect.set(drawingOffset, drawingOffset, hueRect.left - panelSpacing, h - drawingOffset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (satValRect.width() <= 0 || satValRect.height() <= 0) {
			return;
		}
		// Saturation/value square: white to the pure hue across, multiplied by white to black down.
		Shader valShader = new LinearGradient(0, satValRect.top, 0, satValRect.bottom,
				Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		Shader satShader = new LinearGradient(satValRect.left, 0, satValRect.right, 0,
				Color.WHITE, Color.HSVToColor(new float[] { hue, 1f, 1f }), Shader.TileMode.CLAMP);
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(satValRect, paint);

		// Hue bar from 360 at the top down to 0.
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			hues[i] = Color.HSVToColor(new float[] { 360f - i * 60f, 1f, 1f });
		}
		paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(hueRect, paint);
		paint.setShader(null);

		// Trackers: a ring on the square, a bar across the hue panel.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f * density);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(satValRect.left + sat * satValRect.width(),
				satValRect.top + (1f - val) * satValRect.height(), 6f * density, paint);
		float hueY = hueRect.top + (360f - hue) / 360f * hueRect.height();
		canvas.drawRect(hueRect.left - 2f * density, hueY - 2f * density,
				hueRect.right + 2f * density, hueY + 2f * density, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			pick(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * A touch left of the gap before the hue bar sets saturation and value, one right of it sets
	 * the hue; points outside a panel count as its nearest edge.
	 */
	private void pick(float x, float y) {
		if (satValRect.width() <= 0 || satValRect.height() <= 0) {
			return;
		}
		if (x < hueRect.left - panelSpacing / 2f) {
			sat = clamp((x - satValRect.left) / satValRect.width());
			val = 1f - clamp((y - satValRect.top) / satValRect.height());
		} else {
			hue = 360f - 360f * clamp((y - hueRect.top) / hueRect.height());
		}
		invalidate();
		if (listener != null) {
			listener.onColorChanged(getColor());
		}
	}

	private static float clamp(float f) {
		return Math.max(0f, Math.min(1f, f));
	}
}
