/*
 * Lets the user pick a fully opaque colour from a hue ring. ColorWheelView draws a sweep-gradient
 * ring around a disc filled with the current colour. A touch off the disc sets the disc to the hue
 * at the touch angle. Lifting a finger on the disc reports that colour to the listener, which must
 * be non-null, and dismisses the dialog.
 */
package com.peldebex.tools.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * 颜色选择对话框：a hue ring with the current colour in its centre. Touching the ring picks a
 * hue; tapping the centre hands the colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private OnColorChangedListener mListener;
	private int mInitialColor;
	private String mTitle;

	public ColorPickerDialog(Context context, int initialColor, String title, OnColorChangedListener listener) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
		mTitle = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitle);
		// 240 dp converted to pixels. With density 2 the view is 480 px square, a size onMeasure
		// enforces whatever the parent offers.
		int size = (int) (240 * getContext().getResources().getDisplayMetrics().density);
		setContentView(new ColorWheelView(getContext(), size));
	}

	/**
	 * 色环
	 */
	private class ColorWheelView extends View {
		private final int[] mColors = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
		private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int mSize;
		private final float mRingWidth;

		ColorWheelView(Context context, int size) {
			super(context);
			mSize = size;
			// Example at 480 px: the ring width is 60 and the ring radius is (480 − 60) / 2 = 210.
			// The stroke's outer edge at 240 then meets the view's edge, and the disc radius is
			// 105.
			mRingWidth = size / 8f;
			// The gradient is centred at 0,0, which lines up only because onDraw translates the
			// canvas to the view's centre. The last colour repeats the first so the ring closes
			// without a seam.
			mRingPaint.setShader(new SweepGradient(0, 0, mColors, null));
			mRingPaint.setStyle(Paint.Style.STROKE);
			mRingPaint.setStrokeWidth(mRingWidth);
			mCenterPaint.setColor(mInitialColor);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(mSize, mSize);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float r = (mSize - mRingWidth) / 2f;
			canvas.translate(mSize / 2f, mSize / 2f);
			canvas.drawCircle(0, 0, r, mRingPaint);
			canvas.drawCircle(0, 0, r / 2f, mCenterPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX() - mSize / 2f;
			float y = event.getY() - mSize / 2f;
			// (size − ringWidth) / 4 equals the disc radius r / 2, so only touches on the disc
			// confirm. Any other point, the corners included, picks a hue.
			boolean inCenter = Math.hypot(x, y) <= (mSize - mRingWidth) / 4f;
			if (inCenter) {
				if (event.getAction() == MotionEvent.ACTION_UP) {//点中心确定
					mListener.colorChanged(mCenterPaint.getColor());
					dismiss();
				}
			} else {
				// atan2 gives −π..π, which is scaled to −0.5..0.5 and shifted into 0..1. The angle
				// is measured clockwise from the right, as on screen, matching the direction the
				// gradient sweeps.
				float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
				if (unit < 0) {
					unit += 1;
				}
				mCenterPaint.setColor(interpColor(unit));
				invalidate();
			}
			return true;
		}

		// 按角度(0..1)在色环颜色间插值
		private int interpColor(float unit) {
			float p = unit * (mColors.length - 1);
			// Clamping keeps unit 1.0 in the last segment with f = 1 rather than indexing past the
			// array. Example: unit 0.25 gives p = 1.5, i = 1 and f = 0.5, halfway from magenta to
			// blue, which is RGB 128, 0, 255.
			int i = Math.min((int) p, mColors.length - 2);
			float f = p - i;
			int c0 = mColors[i];
			int c1 = mColors[i + 1];
			return Color.argb(255,
					Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * f),
					Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * f),
					Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * f));
		}
	}
}
