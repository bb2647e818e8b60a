package com.peldebex.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar drawn and dragged vertically: 0 at the bottom, max at the top. It reports through its
 * own OnSeekBarChangeListener; a plain SeekBar listener works too, so a layout's bar may be cast
 * to either type.
 */
public class VerticalSeekBar extends SeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser);
		void onStartTrackingTouch(VerticalSeekBar verticalSeekBar);
		void onStopTrackingTouch(VerticalSeekBar verticalSeekBar);
	}

	private OnSeekBarChangeListener mListener = null;
	private SeekBar.OnSeekBarChangeListener mSeekBarListener = null;
	private boolean mTracking = false;			// true while the finger is down

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Progress changes, from setProgress or from a drag, come back through SeekBar's callback.
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mListener != null) {
					mListener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || mTracking);
				}
				if (mSeekBarListener != null) {
					mSeekBarListener.onProgressChanged(seekBar, progress, fromUser || mTracking);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		mSeekBarListener = listener;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// SeekBar places the thumb from getWidth(); place it again along the height.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public synchronized void setMax(int max) {
		super.setMax(max);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// The horizontal bar turned a quarter to the left: its left end is at the bottom.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			getParent().requestDisallowInterceptTouchEvent(true);
			mTracking = true;
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			if (mSeekBarListener != null) {
				mSeekBarListener.onStartTrackingTouch(this);
			}
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				trackTouch(event);
			}
			mTracking = false;
			setPressed(false);
			// Listeners may call setProgress here (e.g. back to the middle); that is not from the user.
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			if (mSeekBarListener != null) {
				mSeekBarListener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	/**
	 * Maps the finger's Y onto the track; the bar's left/right paddings lie at the bottom/top.
	 */
	private void trackTouch(MotionEvent event) {
		int available = getHeight() - getPaddingLeft() - getPaddingRight();
		float scale = (getHeight() - getPaddingLeft() - event.getY()) / available;
		setProgress(Math.round(scale * getMax()));
	}
}
