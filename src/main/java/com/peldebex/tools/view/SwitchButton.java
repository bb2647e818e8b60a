package com.peldebex.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.SydeDex.R;

/**
 * On/off toggle drawn as a rounded track with a sliding knob. State true is off (knob left, grey
 * track), false is on (knob right, yellow track), as the callers use it. A tap flips it, a drag
 * moves the knob and the side it is let go on decides (right = on = false). Only the user's
 * toggle reaches OnChangeListener; setState just shows the given state.
 */
public class SwitchButton extends View {

	public interface OnChangeListener {
		void onChange(SwitchButton sb, boolean state);
	}

	private boolean mState = false;				// true = off, false = on
	private boolean mEnable = true;				// false = touches are ignored
	private boolean mSliding = false;			// the knob follows the finger
	private float mDownX = 0;
	private float mSlideX = 0;
	private int mTouchSlop = 0;
	private OnChangeListener mListener = null;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnChangeListener(OnChangeListener listener) {
		mListener = listener;
	}

	public void setState(boolean state) {
		mState = state;
		invalidate();
	}

	public boolean getState() {
		return mState;
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content gives 50 x 28 dp
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2f;
		float left = radius;						// knob centre when off (true)
		float right = getWidth() - radius;			// knob centre when on (false)
		float knobX = mState ? left : right;
		if (mSliding) {
			knobX = Math.max(left, Math.min(right, mSlideX));
		}
		boolean on = knobX > (left + right) / 2;

		mRect.set(0, 0, getWidth(), getHeight());
		mPaint.setColor(getResources().getColor(on ? R.color.yellowfont : R.color.hui));
		mPaint.setAlpha(mEnable ? 255 : 110);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		mPaint.setColor(Color.WHITE);
		mPaint.setAlpha(mEnable ? 255 : 160);
		canvas.drawCircle(knobX, radius, radius * 0.85f, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mSliding = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mSliding = true;
			}
			if (mSliding) {
				mSlideX = event.getX();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean state = mSliding ? mSlideX <= getWidth() / 2f : !mState;
			mSliding = false;
			invalidate();
			if (state != mState) {
				mState = state;
				if (mListener != null) {
					mListener.onChange(this, mState);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mSliding = false;
			invalidate();
			break;
		}
		return true;
	}
}
