package com.peldebex.tools.gallery;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery drawn as a cover flow: the centred item faces the viewer, the others turn away and
 * recede the further they are from the centre.
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	private static final int MAX_ROTATION_ANGLE = 60;	// degrees, for items one width or more away
	private static final int MAX_ZOOM = -120;			// camera depth of the centred item

	private Camera mCamera = new Camera();

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int angle = 0;
		if (child.getWidth() > 0) {
			angle = (int) ((float) (center - childCenter) / child.getWidth() * MAX_ROTATION_ANGLE);
			angle = Math.max(-MAX_ROTATION_ANGLE, Math.min(MAX_ROTATION_ANGLE, angle));
		}
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		transformChild(child, t, angle);
		return true;
	}

	/**
	 * Turns the child about its vertical centre line and pushes it back by its angle.
	 */
	private void transformChild(View child, Transformation t, int angle) {
		Matrix matrix = t.getMatrix();
		int width = child.getWidth();
		int height = child.getHeight();
		int rotation = Math.abs(angle);

		mCamera.save();
		mCamera.translate(0.0f, 0.0f, 100.0f);
		if (rotation < MAX_ROTATION_ANGLE) {
			mCamera.translate(0.0f, 0.0f, MAX_ZOOM + rotation * 1.5f);
		}
		mCamera.rotateY(angle);
		mCamera.getMatrix(matrix);
		matrix.preTranslate(-width / 2f, -height / 2f);
		matrix.postTranslate(width / 2f, height / 2f);
		mCamera.restore();
	}
}
