/*
 * Builds an achartengine line chart of one blood glucose series against shared X values, drawn as
 * a blue filled-circle line on black with a grid and zoom buttons. Callers set the titles, X
 * values, glucose values, screen width and unit through the setters, then call execute, which
 * reads them all. The unit picks the Y range, and the screen width scales the text size and
 * margins.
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
 * 血糖折线图
 *
 */
public class BloodGlucoseMeterChart extends AbstractDemoChart {

	/**
	 * 曲线：血糖
	 */
	private double[] mBloodGlucose;
	
	// 曲线标题
	private String[] mItemTitle;
	
	// 横坐标主数据
	private double[] mX;
	
	// 屏幕的宽
	private int mScreenWidth;
	
	// 单位 0 = mmol/L; 1 = mg/dl;
	private int mUnit = 0;

	public void setScreenWidth(int screenWidth) {
		this.mScreenWidth = screenWidth;
	}
	
	public void setItemTitle(String[] axisRImageData) {
		mItemTitle = axisRImageData;
	}

	public void setItemBloodGlucose(double[] bloodGlucose) {
		mBloodGlucose = bloodGlucose;
	}

	public void setItemX(double[] axisX) {
		mX = axisX;
	}
	
	public void setUnit(int unit) {
		this.mUnit = unit;
	}
	
    /**
     * Executes the chart demo.
     * 
     * @param context
     *            the context
     * @return the built chart view
     */
    public GraphicalView execute(Context context) {
        // 血糖
        List<double[]> x = new ArrayList<double[]>();
        // Adds the same X array once per title, so the title and X lists passed to buildDataset
        // have equal length. mItemTitle must be set first or this throws NullPointerException.
        for (int i = 0; i < mItemTitle.length; i++) {
            x.add(mX);
        }
        List<double[]> values = new ArrayList<double[]>();
        values.add(mBloodGlucose);

        int[] colors = new int[] { Color.BLUE };
        PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
        }

        // The first view spans X 0 to 12 and Y 0 to 20 for unit 0. Any other unit value is treated
        // as mg/dl and gets a Y top of 200.
        setChartSettings(renderer, "", "", "", 0, 12, 0, mUnit==0 ? 20 : 200, Color.LTGRAY, Color.LTGRAY);
        renderer.setXLabels(12);
        renderer.setYLabels(10);
        renderer.setShowGrid(true);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setZoomButtonsVisible(true);
        // Pan and zoom are bounded by the number of glucose points, so 30 readings allow panning X
        // from 0 to 30 while the first view shows only 0 to 12.
        renderer.setPanLimits(new double[] { 0, mBloodGlucose.length, 0, mUnit==0 ? 20 : 200 });
        renderer.setZoomLimits(new double[] { 0, mBloodGlucose.length, 0, mUnit==0 ? 20 : 200 });
        renderer.setBackgroundColor(Color.BLACK);
        renderer.setApplyBackgroundColor(true);
        
        // mScreenWidth / 32 is integer division, so the fraction is dropped before rint. A width
        // of 720 gives 22 (22.5 truncated), and a width of 0 gives size 0.
        float size = (float)Math.rint(mScreenWidth / 32);
        renderer.setLabelsTextSize(size);
        renderer.setLegendTextSize(size);
        renderer.setFitLegend(true);
        // Each margin is also an integer quotient of the width, so 720 gives 20 top, 40 left, 55
        // bottom and 6 right. A width left unset at 0 gives zero margins.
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
