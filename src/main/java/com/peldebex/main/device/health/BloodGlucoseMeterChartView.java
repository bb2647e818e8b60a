/*
 * Draws a blood glucose chart from arrays passed in the starting intent: "bloodGlucose" values,
 * "qty" x positions, "title" labels and a "unit" int. It builds a BloodGlucoseMeterChart, feeds it
 * the screen width and these values, and adds the view returned by execute to the chart layout.
 * The return button closes the screen.
 */
package com.peldebex.main.device.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.SydeDex.R;
import com.peldebex.tools.graphView.BloodGlucoseMeterChart;

public class BloodGlucoseMeterChartView extends Activity
{
	private double[] mBloodData = null;
	private double[] mX = null;
	private String[] mTitle = null;
	private int mUnit = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_bloodglucosemeter_chart);

		Intent intent = getIntent();
		// getDoubleArrayExtra and getStringArrayExtra return null for absent keys, and such nulls
		// reach the chart unchecked.
		mBloodData = intent.getDoubleArrayExtra("bloodGlucose");
		mX = intent.getDoubleArrayExtra("qty");
		mTitle = intent.getStringArrayExtra("title");
		mUnit = intent.getIntExtra("unit", 0);

		Button returnBt = (Button) findViewById(R.id.Bt_Return_BloodGlucoseMeterChart);
		LinearLayout layoutChart = (LinearLayout) findViewById(R.id.Layout_Chart_BloodGlucoseMeterChart);

		returnBt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		BloodGlucoseMeterChart bloodGlucoseMeterChart = new BloodGlucoseMeterChart();
		DisplayMetrics dm = new DisplayMetrics();
		// The display width in pixels is measured here so the chart can size itself to the screen.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		bloodGlucoseMeterChart.setScreenWidth(mScreenWidth);
		bloodGlucoseMeterChart.setItemBloodGlucose(mBloodData);
		bloodGlucoseMeterChart.setItemX(mX);
		bloodGlucoseMeterChart.setUnit(mUnit);
		bloodGlucoseMeterChart.setItemTitle(mTitle);
		// execute is called only after every setter, and the view it builds becomes the chart
		// layout's child.
		layoutChart.addView(bloodGlucoseMeterChart.execute(this));
	}
}
