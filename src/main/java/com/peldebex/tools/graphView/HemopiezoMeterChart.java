/*
 * Builds an achartengine line chart of systolic pressure, diastolic pressure and pulse rate
 * against shared X values, on a fixed Y range of 0 to 200. Callers fill every series, the titles,
 * the X values and the screen width through the setters before calling execute. execute pairs each
 * series with a color and point style, then sizes text and margins from the screen width.
 */
package com.peldebex.tools.graphView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 血压折线图
 *
 */
public class HemopiezoMeterChart extends AbstractDemoChart {

	/**
	 * 曲线1：收缩压
	 */
	private double[] mSystolic;

	/**
	 * 曲线2：舒张压
	 */
	private double[] mDiastole;
	
	/**
	 * 曲线3：脉率
	 */
	private double[] mHeartRate;
	
	// 曲线标题
	private String[] mItemTitle;
	
	// 横坐标主数据
	private double[] mX;
	
	// 屏幕的宽
	private int mScreenWidth;
	
	public void setScreenWidth(int screenWidth) {
		this.mScreenWidth = screenWidth;
	}
	
	public void setItemTitle(String[] axisRImageData) {
		mItemTitle = axisRImageData;
	}

	public void setItemSystolic(double[] systolic) {
		mSystolic = systolic;
	}

	public void setItemDiastole(double[] diastole) {
		mDiastole = diastole;
	}

	public void setItemHeartRate(double[] heartRate) {
		mHeartRate = heartRate;
	}

	public void setItemX(double[] axisX) {
		mX = axisX;
	}

    /**
     * Executes the chart demo.
     * 
     * @param context
     *            the context
     * @return the built chart view
     */
    public GraphicalView execute(Context context) {
        // 收舒压
        List<double[]> x = new ArrayList<double[]>();
        // Adds the same X array once per title, so the title and X lists passed to buildDataset
        // have equal length. mItemTitle must be set first or this throws NullPointerException.
        for (int i = 0; i < mItemTitle.length; i++) {
            x.add(mX);
        }
        List<double[]> values = new ArrayList<double[]>();
        // The order here pairs with the colors and styles below: systolic gets a blue circle,
        // diastolic a red circle, and heart rate a green square.
        values.add(mSystolic);
        values.add(mDiastole);
        values.add(mHeartRate);

        int[] colors = new int[] { Color.BLUE, Color.RED, Color.GREEN };
        PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.SQUARE };
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
        }
        
        // The first view spans X 0 to 12 and Y 0 to 200 for all three series. No unit switch
        // exists here, so pressures and pulse share one scale.
        setChartSettings(renderer, "", "", "", 0, 12, 0, 200, Color.LTGRAY, Color.LTGRAY);
        renderer.setXLabels(12);
        renderer.setYLabels(10);
        renderer.setShowGrid(true);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setZoomButtonsVisible(true);
        // The X bound for pan and zoom comes from mSystolic's length alone. With 20 systolic
        // points, panning reaches X 20 however long the other series are.
        renderer.setPanLimits(new double[] { 0, mSystolic.length, 0, 200 });
        renderer.setZoomLimits(new double[] { 0, mSystolic.length, 0, 200 });
        renderer.setBackgroundColor(Color.BLACK);
        renderer.setApplyBackgroundColor(true);
        
        // Integer division drops the fraction before rint. A width of 1080 gives size 33 (33.75
        // truncated) and margins of 30 top, 60 left, 83 bottom and 10 right.
        float size = (float)Math.rint(mScreenWidth / 32);
        renderer.setLabelsTextSize(size);
        renderer.setLegendTextSize(size);
        renderer.setFitLegend(true);
        renderer.setMargins(new int[]{
        		(int)Math.rint(mScreenWidth / 36), // TOP
        		(int)Math.rint(mScreenWidth / 18), // LEFT
        		(int)Math.rint(mScreenWidth / 13), // BOTTOM
        		(int)Math.rint(mScreenWidth / 108) // RIGHT
        });
        
        return ChartFactory.getLineChartView(
        		context, 
        		buildDataset(mItemTitle, x, values), 
        		renderer);
    }

}
