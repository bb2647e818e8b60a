/*
 * Draws a blood glucose line chart from data passed in the starting intent. The readings, x
 * values, titles and unit come from the extras "bloodGlucose", "qty", "title" and "unit". They go,
 * with the screen width, into a BloodGlucoseMeterChart, and the view it builds is placed in the
 * chart layout. The return button only closes the activity.
 */
package com.peldebex.main.device.health;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.SydeDex.R;
import com.peldebex.tools.graphView.BloodGlucoseMeterChart;
import com.peldebex.tools.initialization.BaseActivity;

public class BloodGlucoseChart extends BaseActivity {

	private double[] mBloodData = null;
	private double[] mX = null;
	private String[] mTitle = null;
	private int mUnit = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.device_bloodglucosemeter_chart);
		
		Intent i = this.getIntent();
        // getDoubleArrayExtra gives null when the extra is absent, and that null is passed to the
        // chart unchanged.
        mBloodData = i.getDoubleArrayExtra("bloodGlucose");
        mX = i.getDoubleArrayExtra("qty");
        mTitle = i.getStringArrayExtra("title");
        // Unit is 0 when the extra is missing.
        mUnit = i.getIntExtra("unit", 0);
        
		Button btReturn = (Button)findViewById(R.id.Bt_Return_BloodGlucoseMeterChart);
		LinearLayout layoutChart = (LinearLayout) findViewById(R.id.Layout_Chart_BloodGlucoseMeterChart);
        
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		/** 血糖折线图 **/
		BloodGlucoseMeterChart bloodGlucoseMeterChart = new BloodGlucoseMeterChart(); 
		
		DisplayMetrics dm = new DisplayMetrics();  
        // Fills dm with the default display's metrics; only the width in pixels is used.
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int mScreenWidth = dm.widthPixels; // 获取屏幕分辨率宽度
        
        bloodGlucoseMeterChart.setScreenWidth(mScreenWidth);
        bloodGlucoseMeterChart.setItemBloodGlucose(mBloodData);
        bloodGlucoseMeterChart.setItemX(mX);
        bloodGlucoseMeterChart.setUnit(mUnit);
        bloodGlucoseMeterChart.setItemTitle(mTitle);
        
        // execute runs after every setter above, and the view it returns is appended to the chart
        // layout.
        layoutChart.addView(bloodGlucoseMeterChart.execute(this));  
        
	}

}
