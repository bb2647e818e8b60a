// Stand-in for the AChartEngine chart library: axis ranges, titles and labels of a line chart.
package org.achartengine.renderer;

import android.graphics.Paint;

public class XYMultipleSeriesRenderer extends DefaultRenderer {

	private String mXTitle = "";
	private String mYTitle = "";
	/**
	 * These four axis bounds read back as NaN in this stub until they are set, whereas
	 * AChartEngine reports an unset bound as its MathHelper.NULL_VALUE marker, Double.MAX_VALUE.
	 */
	private double mXAxisMin = Double.NaN;
	private double mXAxisMax = Double.NaN;
	private double mYAxisMin = Double.NaN;
	private double mYAxisMax = Double.NaN;
	private int mXLabels = 5;
	private int mYLabels = 5;
	private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
	private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
	// xMin, xMax, yMin, yMax
	private double[] mPanLimits;
	private double[] mZoomLimits;

	public String getXTitle() {
		return mXTitle;
	}

	public void setXTitle(String title) {
		mXTitle = title;
	}

	public String getYTitle() {
		return mYTitle;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	public double getXAxisMin() {
		return mXAxisMin;
	}

	public void setXAxisMin(double min) {
		mXAxisMin = min;
	}

	public double getXAxisMax() {
		return mXAxisMax;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public double getYAxisMin() {
		return mYAxisMin;
	}

	public void setYAxisMin(double min) {
		mYAxisMin = min;
	}

	public double getYAxisMax() {
		return mYAxisMax;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	public int getXLabels() {
		return mXLabels;
	}

	public void setXLabels(int count) {
		mXLabels = count;
	}

	public int getYLabels() {
		return mYLabels;
	}

	public void setYLabels(int count) {
		mYLabels = count;
	}

	public Paint.Align getXLabelsAlign() {
		return mXLabelsAlign;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	public Paint.Align getYLabelsAlign() {
		return mYLabelsAlign;
	}

	public void setYLabelsAlign(Paint.Align align) {
		mYLabelsAlign = align;
	}

	public void setPanLimits(double[] limits) {
		mPanLimits = limits;
	}

	public void setZoomLimits(double[] limits) {
		mZoomLimits = limits;
	}
}
