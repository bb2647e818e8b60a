package com.peldebex.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peldebex.main.device.lighting.ZlightHue;

/**
 * Hue/saturation picker of the ZlightHue screen. The outer ring picks the hue (byte 0..255, red at
 * 0, on the same spectrum ZlightHue paints its colour blocks with), the inner disc the saturation
 * (0 white in the centre .. 0xFE at the rim). A marker on each shows the current colour. Letting go
 * of a drag hands the new value to the hosting ZlightHue: its hue or sat cache and one command.
 */
public class ColourPicker extends View {

	/** Stops of the hue ring; a hue byte h sits at the fraction 1 - h/255 of the sweep. */
	private static final int[] SPECTRUM_COLORS = {
		0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
	};
	private static final int SAT_MAX = 0xFE;

	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_HUE = 1;
	private static final int TOUCH_SAT = 2;

	private int mHue = 0;					// 0..255
	private int mSat = SAT_MAX;				// 0..254
	private int mTouch = TOUCH_NONE;		// which part the drag started on
	private int mDownValue = 0;				// hue or sat when the drag started

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mCenterX, mCenterY;
	private float mRingOuter, mRingInner;	// radii of the hue ring
	private float mDiscRadius;				// radius of the saturation disc

	public ColourPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the given colour (the device state).
	 */
	public void upDateColorPreivew(byte hue, byte sat) {
		mHue = hue & 0xFF;
		mSat = Math.min(sat & 0xFF, SAT_MAX);
		invalidate();
	}

	/**
	 * Shows the given colour (a preset just sent); same as upDateColorPreivew.
	 */
	public void upDateColorPreivew2(byte hue, byte sat) {
		upDateColorPreivew(hue, sat);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCenterX = w / 2f;
		mCenterY = h / 2f;
		mRingOuter = Math.min(w, h) / 2f * 0.95f;
		mRingInner = mRingOuter * 0.78f;
		mDiscRadius = mRingOuter * 0.68f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mRingOuter <= 0) {
			return;
		}
		int hueColor = hueToColor(mHue);

		// hue ring
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mRingOuter - mRingInner);
		mPaint.setShader(new SweepGradient(mCenterX, mCenterY, SPECTRUM_COLORS, null));
		canvas.drawCircle(mCenterX, mCenterY, (mRingOuter + mRingInner) / 2, mPaint);

		// saturation disc: white in the centre to the current hue at the rim
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setShader(new RadialGradient(mCenterX, mCenterY, mDiscRadius, Color.WHITE, hueColor, Shader.TileMode.CLAMP));
		canvas.drawCircle(mCenterX, mCenterY, mDiscRadius, mPaint);
		mPaint.setShader(null);

		// markers, the disc one filled with the chosen colour
		double angle = (1 - mHue / 255.0) * 2 * Math.PI;
		float ringRadius = (mRingOuter + mRingInner) / 2;
		drawMarker(canvas, mCenterX + (float) (ringRadius * Math.cos(angle)),
				mCenterY + (float) (ringRadius * Math.sin(angle)), hueColor);
		float satRadius = mDiscRadius * mSat / SAT_MAX;
		drawMarker(canvas, mCenterX + (float) (satRadius * Math.cos(angle)),
				mCenterY + (float) (satRadius * Math.sin(angle)), blend(Color.WHITE, hueColor, mSat / (float) SAT_MAX));
	}

	private void drawMarker(Canvas canvas, float x, float y, int color) {
		float radius = (mRingOuter - mRingInner) * 0.45f;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(color);
		canvas.drawCircle(x, y, radius, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(radius * 0.25f);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(x, y, radius, mPaint);
		mPaint.setColor(Color.GRAY);
		mPaint.setStrokeWidth(1);
		canvas.drawCircle(x, y, radius * 1.12f, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX() - mCenterX;
		float y = event.getY() - mCenterY;
		float distance = (float) Math.sqrt(x * x + y * y);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The gap between disc and ring belongs to the nearer one; outside the ring is ignored.
			if (distance > mRingOuter) {
				mTouch = TOUCH_NONE;
				return false;
			}
			mTouch = distance > (mDiscRadius + mRingInner) / 2 ? TOUCH_HUE : TOUCH_SAT;
			mDownValue = mTouch == TOUCH_HUE ? mHue : mSat;
			getParent().requestDisallowInterceptTouchEvent(true);
			track(x, y, distance);
			break;
		case MotionEvent.ACTION_MOVE:
			track(x, y, distance);
			break;
		case MotionEvent.ACTION_UP:
			track(x, y, distance);
			sendChange();
			mTouch = TOUCH_NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouch = TOUCH_NONE;
			break;
		}
		return true;
	}

	private void track(float x, float y, float distance) {
		if (mTouch == TOUCH_HUE) {
			// Screen angle clockwise from 3 o'clock, as the sweep runs.
			float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
			if (unit < 0) {
				unit += 1;
			}
			mHue = Math.min(255, Math.round((1 - unit) * 255));
		} else if (mTouch == TOUCH_SAT) {
			mSat = Math.round(Math.min(1f, distance / mDiscRadius) * SAT_MAX);
		}
		invalidate();
	}

	/**
	 * Hands a changed value to the hosting ZlightHue, which keeps it and sends it to the light.
	 */
	private void sendChange() {
		ZlightHue zlightHue = (ZlightHue) getContext();
		if (mTouch == TOUCH_HUE && mHue != mDownValue) {
			zlightHue.getZlightHue((byte) mHue);
			zlightHue.sendHueChange((byte) mHue);
		} else if (mTouch == TOUCH_SAT && mSat != mDownValue) {
			zlightHue.getZlightSat((byte) mSat);
			zlightHue.sendSatChange((byte) mSat);
		}
	}

	/**
	 * Colour of a hue byte, read off the spectrum as ZlightHue's getColorValue does.
	 */
	private static int hueToColor(int hue) {
		float unit = 1 - hue / 255f;
		if (unit <= 0) {
			return SPECTRUM_COLORS[0];
		}
		if (unit >= 1) {
			return SPECTRUM_COLORS[SPECTRUM_COLORS.length - 1];
		}
		float p = unit * (SPECTRUM_COLORS.length - 1);
		int i = (int) p;
		return blend(SPECTRUM_COLORS[i], SPECTRUM_COLORS[i + 1], p - i);
	}

	/**
	 * Per-channel linear blend from c0 (p = 0) to c1 (p = 1).
	 */
	private static int blend(int c0, int c1, float p) {
		return Color.argb(
				Color.alpha(c0) + Math.round(p * (Color.alpha(c1) - Color.alpha(c0))),
				Color.red(c0) + Math.round(p * (Color.red(c1) - Color.red(c0))),
				Color.green(c0) + Math.round(p * (Color.green(c1) - Color.green(c0))),
				Color.blue(c0) + Math.round(p * (Color.blue(c1) - Color.blue(c0))));
	}
}
