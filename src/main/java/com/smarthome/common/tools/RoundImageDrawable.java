/*
 * Draws a bitmap inside a rounded rectangle. The constructor ties the bitmap to the paint as a
 * BitmapShader with CLAMP on both axes, onBoundsChange stores the bounds, and draw fills those
 * bounds with rounded corners so the shader shows the image. The shader is not scaled, so the
 * bitmap appears at its own pixel size; if the bounds are larger, its edge pixels are stretched
 * outward.
 */
package com.smarthome.common.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆角图片：draws the bitmap with rounded corners of the given radius (pixels).
 */
public class RoundImageDrawable extends Drawable {

	private Paint mPaint;
	private Bitmap mBitmap;
	private RectF mRect = new RectF();
	private int mRadius;

	public RoundImageDrawable(Bitmap bitmap, int radius) {
		mBitmap = bitmap;
		mRadius = radius;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Until setBounds is called, the rect stays empty (all zeros), so draw paints nothing.
		mRect = new RectF(bounds);
	}

	@Override
	public void draw(Canvas canvas) {
		// The same radius is used for the x and y corner radii.
		canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		// Matching the bitmap's size means the rounded rect covers the unscaled shader image
		// exactly.
		return mBitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// The rounded corners leave transparent pixels, so the drawable cannot report itself as
		// opaque.
		return PixelFormat.TRANSLUCENT;
	}
}
