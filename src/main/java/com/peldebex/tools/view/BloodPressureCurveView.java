/*
 * Custom view that plots three series of readings as blue, red and green polylines over a
 * horizontal grid, with arrowed axes, a three-entry legend below the X axis and two dashed
 * reference lines. Every onDraw call first rescales all sizes from the view width through
 * setParameter and setLineWidth, then reuses the mBlood start and stop fields for the X axis and
 * afterwards for the Y axis. setData and setSafeLineValue only store values, which the next draw
 * picks up. A value v sits v * mLongY / 200 pixels above the baseline, so the axis spans 0 to 200.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.SydeDex.R;

public class BloodPressureCurveView extends View {
	private Path mPathTriangle = null;
	private Paint paintXaxis = null;
	private Paint paintYaxis = null;
	private Paint paintTickMark = null;
	private Paint paintTriangle = null;
	private Paint paintText = null;
	private Paint paintBlood = null;
	private Paint paintTitleLine = null;
	private Paint paintTitleText = null;
	private Paint mNodePaint = null;
	/**
	 * Rows of readings: column 0 is the blue series, column 1 red and column 2 green, so each row
	 * needs at least three entries.
	 */
	private int[][] mData = null;
	
	/**
	 * Defaults only; setParameter overwrites these sizes from the width at the start of every
	 * draw.
	 */
	private int mInterval = 40;
	private int mLongX = 0;
	private int mLongY = 0;
	private int mLongTickMark = 10;
	private int mTriangleLength = 20;
	private int mMoveLeftBottom = 5;
	private int mNodeRadius = 3;
	private int mNodeRadiusBig = 5;
	private int mTitleLineLenth = 50;
	private int mTitleTextLeft = 5;
	private int mTitleTextMargin = 30;
	private int mTitleTextSize = 15;
	private int mLineWidth = 2;
	
	private float mBlood_X_TickMark_Interval = 0;
	/**
	 * Number of grid steps on the Y axis; each step stands for 10 units.
	 */
	private int mBlood_Y_TickMark_Qty = 20;
	private float mBlood_Y_TickMark_Interval = 0;
	
	private int mBloodStartX = 0;
	private int mBloodStartY = 0;
	private int mBloodStopX = 0;
	private int mBloodStopY = 0;
	
	/**
	 * Values for the blue and red dashed lines; replaced by setSafeLineValue.
	 */
	private int mSystolicHigh = 140;
	private int mDiastolicHigh = 90;

	public BloodPressureCurveView(Context context) {
		super(context);
		init();
	}
	
	public BloodPressureCurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BloodPressureCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	/**
	 * Creates the paints once; text sizes and stroke widths are set on each draw because they
	 * depend on the width. paintTriangle and mNodePaint keep the default fill style, so arrowheads
	 * and dots are solid.
	 */
	private void init() {
		paintXaxis = new Paint();
		paintXaxis.setAntiAlias(true);
		paintXaxis.setStyle(Style.STROKE);
		
		paintYaxis = new Paint();
		paintYaxis.setAntiAlias(true);
		paintYaxis.setStyle(Style.STROKE);
		
		paintTickMark = new Paint();
		paintTickMark.setAntiAlias(true);
		paintTickMark.setStyle(Style.STROKE);
		
		paintTriangle = new Paint();
		paintTriangle.setAntiAlias(true);
		
		paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setStyle(Style.STROKE);
		
		paintBlood = new Paint();
		paintBlood.setAntiAlias(true);
		paintBlood.setStyle(Style.STROKE);
		
		mNodePaint = new Paint();
		mNodePaint.setAntiAlias(true);
		
		paintTitleLine = new Paint();
		paintTitleLine.setAntiAlias(true);
		paintTitleLine.setStyle(Style.STROKE);

		paintTitleText = new Paint();
		paintTitleText.setAntiAlias(true);
		paintTitleText.setStyle(Style.STROKE);
	}
	
	@Override  
	public void onDraw(Canvas canvas) {  
		setParameter(getWidth());
		setLineWidth();
		// The plot area is the view minus a margin of mInterval on each side. Example: width 480
		// and height 440 give mInterval 40, mLongX 400 and mLongY 360.
		mLongX = getWidth() - mInterval * 2; 
		mLongY = getHeight() - mInterval * 2; 
		// Legend entries are spaced a third of the X axis length apart.
		int mTitleInterval = mLongX / 3;
		
		//X axis
		mBloodStartX = mInterval; 
		mBloodStartY = getHeight() - mInterval;  
		mBloodStopX = mInterval + mLongX; 
		mBloodStopY = mBloodStartY;
		canvas.drawLine(mBloodStartX, mBloodStartY, mBloodStopX, mBloodStopY, paintXaxis);
		canvas.drawText("0", mBloodStartX - mTitleTextMargin , mBloodStartY + mTitleTextMargin, paintText);
		
		//title
		paintTitleLine.setColor(Color.BLUE);
		// Each legend entry is a short line of mTitleLineLenth, a larger dot mTitleTextMargin
		// along it and a label starting mTitleTextLeft past the line end, all on a row
		// mTitleTextMargin below the axis.
		canvas.drawLine(mBloodStartX, mBloodStartY + mTitleTextMargin, mBloodStartX + mTitleLineLenth, mBloodStopY + mTitleTextMargin, paintTitleLine);
		mNodePaint.setColor(Color.BLUE);
        canvas.drawCircle(mBloodStartX + mTitleTextMargin, mBloodStartY + mTitleTextMargin, mNodeRadiusBig, mNodePaint);
		canvas.drawText("\u6536\u7f29\u538b", mBloodStartX + mTitleLineLenth + mTitleTextLeft, mBloodStartY + mTitleTextMargin, paintTitleText);
        
        paintTitleLine.setColor(Color.RED);
		canvas.drawLine(mBloodStartX + mTitleInterval, mBloodStartY + mTitleTextMargin, mBloodStartX + mTitleInterval + mTitleLineLenth, mBloodStopY + mTitleTextMargin, paintTitleLine);
		mNodePaint.setColor(Color.RED);
        canvas.drawCircle(mBloodStartX + mTitleInterval + mTitleTextMargin, mBloodStartY + mTitleTextMargin, mNodeRadiusBig, mNodePaint);
		canvas.drawText("\u8212\u5f20\u538b", mBloodStartX + mTitleInterval + mTitleLineLenth + mTitleTextLeft, mBloodStartY + mTitleTextMargin, paintTitleText);

        paintTitleLine.setColor(Color.GREEN);
		canvas.drawLine(mBloodStartX + mTitleInterval * 2, mBloodStartY + mTitleTextMargin, mBloodStartX + mTitleInterval * 2 + mTitleLineLenth, mBloodStopY + mTitleTextMargin, paintTitleLine);
		mNodePaint.setColor(Color.GREEN);
        canvas.drawCircle(mBloodStartX + mTitleInterval * 2 + mTitleTextMargin, mBloodStartY + mTitleTextMargin, mNodeRadiusBig, mNodePaint);
		canvas.drawText("\u5fc3\u7387", mBloodStartX + mTitleInterval * 2 + mTitleLineLenth + mTitleTextLeft, mBloodStartY + mTitleTextMargin, paintTitleText);

		// For i = 0 the line is one step above the baseline and for i > 0 it is i + 1 steps up, so
		// lines fall at steps 1 through 20 and the top one meets the Y axis end. With mLongY 360
		// the step is 18 px.
		for (int i = 0; i < mBlood_Y_TickMark_Qty; i++) {
			mBlood_Y_TickMark_Interval = (float) mLongY / (float) mBlood_Y_TickMark_Qty; 
			paintTickMark.setStrokeWidth(2);
			paintTickMark.setColor(getResources().getColor(R.color.buttonColor));
			canvas.drawLine(mBloodStartX, mBloodStopY - (i > 0 ? (i * mBlood_Y_TickMark_Interval) + mBlood_Y_TickMark_Interval : mBlood_Y_TickMark_Interval), 
					mBloodStartX + mLongX, mBloodStopY - (i > 0 ? (i * mBlood_Y_TickMark_Interval) + mBlood_Y_TickMark_Interval : mBlood_Y_TickMark_Interval), paintTickMark);
		}
		
		// Labels go on every second step from 2 to 20, reading 20 to 200; the 0 label is drawn
		// separately at the origin, and mMoveLeftBottom shifts each label slightly down.
		for (int i = 0; i < mBlood_Y_TickMark_Qty + 1; i++) {
			mBlood_Y_TickMark_Interval = (float) mLongY / (float) mBlood_Y_TickMark_Qty; 
			if( i % 2 == 0 && i != 0){
				canvas.drawText("" + (i * 10), mBloodStartX - mTitleTextMargin, mBloodStopY - (i * mBlood_Y_TickMark_Interval) + mMoveLeftBottom, paintText);
			}
		}
		// Arrowhead with its tip mTriangleLength past the X axis end and its base mLongTickMark
		// above and below the axis.
		mPathTriangle = new Path();  
		mPathTriangle.moveTo(mBloodStopX + mTriangleLength, mBloodStartY);  
		mPathTriangle.lineTo(mBloodStopX, mBloodStartY - mLongTickMark);  
		mPathTriangle.lineTo(mBloodStopX, mBloodStartY + mLongTickMark);  
		mPathTriangle.close();  
		canvas.drawPath(mPathTriangle, paintTriangle);
		
		//Y axis
		mBloodStartX = mInterval; 
		// The Y axis runs from mLongY above the baseline down to the baseline, and mBloodStopY
		// keeps the same baseline value as for the X axis, which the curves and dashed lines below
		// rely on.
		mBloodStartY = (getHeight() - mInterval) - mLongY;  
		mBloodStopX = mBloodStartX; 
		mBloodStopY = getHeight() - mInterval;
		canvas.drawLine(mBloodStartX, mBloodStartY, mBloodStopX, mBloodStopY, paintYaxis);
		mPathTriangle = new Path();  
		mPathTriangle.moveTo(mBloodStartX,  mBloodStartY - mTriangleLength);  
		mPathTriangle.lineTo(mBloodStopX - mLongTickMark, mBloodStartY);  
		mPathTriangle.lineTo(mBloodStopX + mLongTickMark, mBloodStartY);  
		mPathTriangle.close();  
		canvas.drawPath(mPathTriangle, paintTriangle);

		if (mData != null) {
			// Points are spaced mLongX / n apart from the left margin, so the last of n points
			// sits one step short of the axis end. Example: 5 rows and mLongX 400 give x = 40,
			// 120, 200, 280, 360. With fewer than two rows the loops below draw nothing.
			mBlood_X_TickMark_Interval = (float) mLongX / (float) mData.length; 

			mBlood_Y_TickMark_Interval = (float) mLongY / (float) mBlood_Y_TickMark_Qty; 
			for (int i = 0; i < mData.length - 1; i++) {
				float iStartX = mInterval + i * mBlood_X_TickMark_Interval;
				// The scale is step / 10 pixels per unit: with a step of 18, value 120 lands 216
				// px above the baseline.
				float iStartY = mBloodStopY - mData[i][0] * (mBlood_Y_TickMark_Interval / 10); 
				float iStopX =  mInterval + (i + 1) * mBlood_X_TickMark_Interval;
				float iStopY = mBloodStopY - mData[i + 1][0] * (mBlood_Y_TickMark_Interval / 10);
				mNodePaint.setColor(Color.BLUE);
				// The first segment draws both end dots and each later one only its stop dot, so
				// every point gets exactly one dot.
				if (i == 0) {
					canvas.drawCircle(iStartX, iStartY, mNodeRadius, mNodePaint); 
					canvas.drawCircle(iStopX, iStopY, mNodeRadius, mNodePaint); 
				} else {
					canvas.drawCircle(iStopX, iStopY, mNodeRadius, mNodePaint); 
				}
				paintBlood.setColor(Color.BLUE);
				canvas.drawLine(iStartX, iStartY, iStopX, iStopY, paintBlood);
			}
			
			// Same as the loop above, for column 1 in red.
			for (int i = 0; i < mData.length - 1; i++) {
				float iStartX = mInterval + i * mBlood_X_TickMark_Interval;
				float iStartY = mBloodStopY - mData[i][1] * (mBlood_Y_TickMark_Interval / 10); 
				float iStopX =  mInterval + (i + 1) * mBlood_X_TickMark_Interval;
				float iStopY = mBloodStopY - mData[i + 1][1] * (mBlood_Y_TickMark_Interval / 10);
				mNodePaint.setColor(Color.RED);
				if (i == 0) {
					canvas.drawCircle(iStartX, iStartY, mNodeRadius, mNodePaint); 
					canvas.drawCircle(iStopX, iStopY, mNodeRadius, mNodePaint); 
				} else {
					canvas.drawCircle(iStopX, iStopY, mNodeRadius, mNodePaint); 
				}
				paintBlood.setColor(Color.RED);
				canvas.drawLine(iStartX, iStartY, iStopX, iStopY, paintBlood);
			}
			
			// Same again, for column 2 in green.
			for (int i = 0; i < mData.length - 1; i++) {
				float iStartX = mInterval + i * mBlood_X_TickMark_Interval;
				float iStartY = mBloodStopY - mData[i][2] * (mBlood_Y_TickMark_Interval / 10); 
				float iStopX =  mInterval + (i + 1) * mBlood_X_TickMark_Interval;
				float iStopY = mBloodStopY - mData[i + 1][2] * (mBlood_Y_TickMark_Interval / 10);
				mNodePaint.setColor(Color.GREEN);
				if (i == 0) {
					canvas.drawCircle(iStartX, iStartY, mNodeRadius, mNodePaint); 
					canvas.drawCircle(iStopX, iStopY, mNodeRadius, mNodePaint); 
				} else {
					canvas.drawCircle(iStopX, iStopY, mNodeRadius, mNodePaint); 
				}
				paintBlood.setColor(Color.GREEN);
				canvas.drawLine(iStartX, iStartY, iStopX, iStopY, paintBlood);
			}
		}
		drawDashedLine(canvas, getWidth(), mSystolicHigh, mDiastolicHigh);
	} 
	
	public void setData(int[][] data) {
		mData = data;
	}
	
	private void setParameter(int data) {
		// data is an int, so every divisor except 9.6 is integer division and rint has nothing to
		// round. Width 500 gives mInterval 41, mTitleLineLenth 52 and mLineWidth 2.
		mInterval = (int) Math.rint(data / 12);
		mLongTickMark = (int) Math.rint(data / 48);
		mTriangleLength = (int) Math.rint(data / 24);
		mMoveLeftBottom = (int) Math.rint(data / 96);
		mNodeRadius = (int) Math.rint(data / 160);
		mNodeRadiusBig = (int) Math.rint(data / 96);
		mTitleLineLenth = (int) Math.rint(data / 9.6);
		mTitleTextLeft = (int) Math.rint(data / 96);
		mTitleTextMargin = (int) Math.rint(data / 16);
		mTitleTextSize = (int) Math.rint(data / 32);
		// Widths below 240 give a line width of 0, which Paint draws as a one-pixel hairline.
		mLineWidth = (int) Math.rint(data / 240);
		paintTitleText.setTextSize(mTitleTextSize);
		paintText.setTextSize(mTitleTextSize);
	}
	
	/**
	 * Must run after setParameter, which computes mLineWidth.
	 */
	private void setLineWidth() {
		paintXaxis.setStrokeWidth(mLineWidth);
		paintYaxis.setStrokeWidth(mLineWidth);
		paintText.setStrokeWidth(mLineWidth);
		paintBlood.setStrokeWidth(mLineWidth);
		paintTitleLine.setStrokeWidth(mLineWidth);
	}
	
	public void setSafeLineValue(int systolicHigh, int systolicLow, int diastolicHigh, int diastolicLow) {
		mSystolicHigh = systolicHigh;
		mDiastolicHigh = diastolicHigh;
	}
	
	/**
	 * Relies on mLongY and mBloodStopY set earlier in the same onDraw call.
	 */
	private void drawDashedLine(Canvas canvas, int width, int systolicHigh, int diastolicHigh) {
		Paint paintDashedLine = new Paint();
		paintDashedLine.setAntiAlias(true);
		paintDashedLine.setStyle(Style.STROKE);
		paintDashedLine.setStrokeWidth(mLineWidth);
		paintDashedLine.setColor(Color.BLUE);
		// Here the step is the same float step used for the curves. For
		// example, mLongY 410 gives 20.5.
		mBlood_Y_TickMark_Interval = (float) mLongY / (float) mBlood_Y_TickMark_Qty; 
		float y = mBloodStopY - systolicHigh * (mBlood_Y_TickMark_Interval / 10);
		// Dashes are 5 px long every 10 px, from the left margin to the right margin, matching the
		// X axis length.
		for (int i = mInterval; i < width - mInterval; i+=10) {
			canvas.drawLine(i, y, i + 5, y, paintDashedLine);
		}
		paintDashedLine.setColor(Color.RED);
		// Example: baseline 400, step 18 and diastolic 90 give y = 400 - 162 = 238.
		y = mBloodStopY - diastolicHigh * (mBlood_Y_TickMark_Interval / 10);
		for (int i = mInterval; i < width - mInterval; i+=10) {
			canvas.drawLine(i, y, i + 5, y, paintDashedLine);
		}
	}
}
