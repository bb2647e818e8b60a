/*
 * Draws a fixed chart: black axes with ticks and number labels, then a blue polyline through five
 * hard-coded value/hour pairs with a red dot on each point. onDraw asks the CurveUnit for the
 * origin, padding, tick spacing and label step. It works out the axis inset iXY and the hour-tick
 * width from the view width on every draw. The default unit derives its origin from the current
 * size, so positions only make sense after layout.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
* 绘制坐标轴及折线图
*/
public class CurveView extends View {

    private Paint mPaint;
    /**
     * Inset of the axes from the left and bottom edges, width/15, rewritten by onDraw and by both
     * default center getters; a width of 300 gives 20.
     */
    private int iXY = 0; //XY轴起始坐标

    private CurveUnit mCurveUnit;

    public CurveView(Context context) {
        super(context);
        init();
    }

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // The origin sits one inset in from the left and bottom, so a 300x200 view gets the center
        // (20, 180).
        mCurveUnit = new CurveUnit() {
            @Override
            public float function(float x) {
                return (float) Math.sin(x);
            }

            @Override
            public int getCenterX() {
            	iXY = (int)(getWidth()/15.0f);
                return iXY;
            }

            @Override
            public int getCenterY() {
            	iXY = (int)(getWidth()/15.0f);
                return getHeight() - iXY;
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = 0;
        int defaultHeight = 0;
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST, so wrap_content fills the
        // space offered; the suggested minimum is used only when the size is unspecified.
        defaultWidth = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);

        defaultHeight = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);

        setMeasuredDimension(defaultWidth, defaultHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /*先画轴:
         * 1、 Canvas 的画布不做移动(translate)或旋转(rotate)
         * 2、 画布坐标轴的原点（0，0）是View的左上角
         * */
    	
    	iXY = (int)(getWidth()/15.0f);
    	int[][] arrryHigh = {{100,8},{130,10},{120,13},{150,18},{140,21}};
    	int iTp = 24; //时间刻度 h
    	// Pixel width of one hour tick, truncated: width 300 gives (300-20-5)/24 = 11, so tick 24
    	// lands at 20+264 = 284, inside the axis end at 295.
    	int iiTpQty = (int)((float)( getWidth() - iXY - mCurveUnit.getPadding()) / iTp);

        int w = getWidth();
        int h = getHeight();
        int p = mCurveUnit.getPadding();
        int cx = mCurveUnit.getCenterX();
        int cy = mCurveUnit.getCenterY();

        // Color and width are reset here because the data loop below leaves the paint blue.
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(2.0f);
        canvas.drawLine(iXY , cy , w - p , cy , mPaint);	//画x轴
        canvas.drawLine(cx , p , cx , h - iXY , mPaint);	//画y轴
        
        //画坐标刻度
        int pr = mCurveUnit.getPrecision();
        float sp = mCurveUnit.getSpacing();
        mPaint.setStrokeWidth(1.0f);
        mPaint.setTextSize(12.0f);
        a: {
            int a = 3;
            int b = 8;
            canvas.drawText("0", cx - 10, cy + 10, mPaint);	//原点数字
            b: {
                // 画Y轴刻度
                for (int i = 1; true; i++) {
                    // Ticks climb in getSpacing() steps and stop at the first one above the top
                    // padding.
                    float y = cy - i * sp;
                    if (y < p) {
                        break b;
                    }
                    // Every fifth tick is long and labeled i*precision+40; with the defaults, tick
                    // 5 sits 50 px above the origin and reads 60.
                    if (i % 5 == 0) {	//Y轴大刻度
                        canvas.drawLine(cx, y, cx + b, y, mPaint);
                        canvas.drawText("" + (i * pr + 40), cx - 30, y, mPaint);	//纵坐标数字
                    } else {
                        canvas.drawLine(cx, y, cx + a, y, mPaint);	//Y轴小刻度
                    }
                }
            }
            c:
            for (int i = 1; true; i++) {		//画横坐标
                if (i < 25) {
                	float x = cx + i * iiTpQty;		//X轴刻度位置
                	canvas.drawLine(x, cy, x, cy - b, mPaint);
                	canvas.drawText("" + i, x, cy + 20, mPaint);
                } else {
                    break c;
                }
            }
        }
        //连接数据点
        
        for( int ih = 0 ; ih < arrryHigh.length - 1 ; ih ++ ){
        	mPaint.setColor(Color.BLUE);
        	// x is the hour times the tick width, while y is the view height minus the raw value,
        	// whatever the y tick spacing; {100,8} on a 300x200 view maps to (108, 100).
        	int iStartX = cx + arrryHigh[ih][1] * iiTpQty ;
        	int iStartY = h - arrryHigh[ih][0];
        	int iStopX = cx + arrryHigh[ih + 1][1] * iiTpQty ;
        	int iStopY = h - arrryHigh[ih + 1][0];
        	canvas.drawLine(iStartX, iStartY, iStopX, iStopY, mPaint);
        	
        	//画点
        	Paint mNodePaint = new Paint();
            mNodePaint.setColor(Color.RED);
            // Each segment dots its start, and the last one also dots its end, so all five points
            // get exactly one filled circle.
            canvas.drawCircle( iStartX, iStartY, 3, mNodePaint);
            if (ih == arrryHigh.length - 2) {
                canvas.drawCircle( iStopX, iStopY, 3, mNodePaint);
            }
        	
        }
    }

    public CurveUnit getCurveUnit() {
        return mCurveUnit;
    }

    public void setCurveUnit(CurveUnit mCurveUnit) {
        this.mCurveUnit = mCurveUnit;
    }

    /**
     * Subclasses must give the origin in view pixels and may override padding (5), tick spacing
     * (10 px) and label step (4).
     */
    public static abstract class CurveUnit {

        /**
         * @return the y
         */
        public abstract float function(float x);

        public int getPadding() {
            return 5;
        }

        public abstract int getCenterX();

        public abstract int getCenterY();

        /**
         * 缩放比例
         */
        public float getSpacing() {
            return 10f;
        }

        /**
         * 计算的细致度
         */
        public int getPrecision() {
            return 4;
        }
    }
}
