/*
 * Builds a static achartengine pie chart from the values passed to setValues, coloring slices with
 * three fixed colors and hiding labels, legend, panning and zoom. setValues must run before
 * execute, which hands mBloodGlucose straight to buildCategoryDataset with an empty title.
 */
package com.peldebex.tools.graphView;

import android.content.Context;
import android.graphics.Color;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.renderer.DefaultRenderer;

/**
 * 血糖饼图
 *
 */
public class BudgetPieChart extends AbstractDemoChart {

	// 各扇区的值
	private double[] mBloodGlucose;
    /**
     * 饼图各扇区的值
     * @param bloodGlucose
     */
	public void setValues(double[] bloodGlucose) {
		mBloodGlucose = bloodGlucose;
	}

	/**
	 * Executes the chart demo.
	 * 
	 * @param context
	 *            the context
	 * @return the built chart view
	 */
	public GraphicalView execute(Context context) {
		// 配色：绿、红、蓝
		int[] colors = new int[] { Color.rgb(174, 207, 114),
				Color.rgb(221, 52, 58), Color.rgb(77, 179, 214) };
		DefaultRenderer renderer = buildCategoryRenderer(colors);
		renderer.setShowLabels(false);
		renderer.setPanEnabled(false);
		renderer.setZoomEnabled(false);
		renderer.setShowLegend(false);

		return ChartFactory.getPieChartView(context, 
												buildCategoryDataset("", mBloodGlucose), 
												renderer);
	}

}
