/*
 * Builds an achartengine line chart of one body temperature series against shared X values, drawn
 * as a blue filled-circle line on black with a grid and zoom buttons. Callers set the titles, X
 * values, temperatures, screen width and unit through the setters, then call execute. The unit
 * picks the Y range, and the screen width scales the text size and margins.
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
 * 体温折线图
 *
 */
public class ThermoMeterChart extends AbstractDemoChart {

	/**
	 * 曲线：体温
	 */
	private double[] mTemperature;
	
	// 曲线标题
	private String[] mItemTitle;
	
	// 横坐标主数据
	private double[] mX;
	
	// 屏幕的宽
	private int mScreenWidth;
	
	// 单位 0 = 摄氏度; 1 = 华氏度;
	private int mUnit = 0;
	
	public void setScreenWidth(int screenWidth) {
		this.mScreenWidth = screenWidth;
	}
	
	public void setItemTitle(String[] axisRImageData) {
		mItemTitle = axisRImageData;
	}

	public void setItemmTemperature(double[] temperature) {
		mTemperature = temperature;
	}

	public void setItemX(double[] axisX) {
		mX = axisX;
	}
	
	public void setUnit(int unit) {
		mUnit = unit;
	}
    /**
     * Executes the chart demo.
     * 
     * @param context
     *            the context
     * @return the built chart view
     */
    public GraphicalView execute(Context context) {
        // 体温
        List<double[]> x = new ArrayList<double[]>();
        // Adds the same X array once per title, so the title and X lists passed to buildDataset
        // have equal length. mItemTitle must be set first or this throws NullPointerException.
        for (int i = 0; i < mItemTitle.length; i++) {
            x.add(mX);
        }
        List<double[]> values = new ArrayList<double[]>();
        values.add(mTemperature);

        int[] colors = new int[] { Color.BLUE};
        PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
        }

        // Y spans 30 to 45 for unit 0 (Celsius). Any other unit value gets 86 to 113, the
        // Fahrenheit equivalents of that range.
        setChartSettings(renderer, "", "", "", 0, 12, mUnit==0 ? 30 : 86, mUnit==0 ? 45 : 113, Color.LTGRAY, Color.LTGRAY);
        renderer.setXLabels(12);
        renderer.setYLabels(10);
        renderer.setShowGrid(true);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setZoomButtonsVisible(true);
        // Pan and zoom keep the same Y band as the first view, so the plot can't scroll outside 30
        // to 45 or 86 to 113. X is bounded by the number of temperature points.
        renderer.setPanLimits(new double[] { 0, mTemperature.length, mUnit==0 ? 30 : 86, mUnit==0 ? 45 : 113 });
        renderer.setZoomLimits(new double[] { 0, mTemperature.length, mUnit==0 ? 30 : 86, mUnit==0 ? 45 : 113 });
        renderer.setBackgroundColor(Color.BLACK);
        renderer.setApplyBackgroundColor(true);
        
        // Integer division drops the fraction before rint. A width of 480 gives size 15 and
        // margins of 13 top, 26 left, 36 bottom and 4 right.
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
