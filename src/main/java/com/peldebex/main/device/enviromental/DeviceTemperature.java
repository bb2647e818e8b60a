/*
 * Shows the temperature and humidity readings of one device, chosen by the "deviceId" intent
 * extra. onCreate sets the layout, registers this activity with InitGw.nowContext and
 * ExitApplication, binds the views and the return button, then fills the readings from the shared
 * MyArrayList.deviceLists. It then registers a receiver for DEVICE_TEMPARETURE_ACTION. A broadcast
 * whose Broadcast_Refresh extra is true makes the screen re-read the list, and onDestroy
 * unregisters the receiver.
 */
package com.peldebex.main.device.enviromental;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;

public class DeviceTemperature extends Activity
{

	/**
	 * A broadcast on this action refreshes the readings only when it also carries the boolean
	 * extra Broadcast_Refresh set to true.
	 */
	public static final String DEVICE_TEMPARETURE_ACTION = "com.ka.action.DEVICE_TEMPARETURE_ACTION";
	// 设备Id
	private int iDeviceId = 0;

	// 背景View
	private LinearLayout layoutTheme = null;
	// 文本控件
	// Title
	private TextView tvTitle = null;
	// 温度
	private TextView tvTemperature = null;
	// 湿度
	private TextView tvHumidity = null;

	// 返回Button
	private Button btReturn = null;

	// 温度图片
	private ImageView ivTem = null;

	// 湿度图片
	private ImageView ivHum = null;

	//Receiver
	private BroadcastTempareture ReceiverTempareture = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_tempareture);

		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(DeviceTemperature.this);

		// Defaults to 0 when the extra is absent; if no listed device has the id, the readings are
		// never set.
		iDeviceId = getIntent().getIntExtra("deviceId", 0);

		// initControl must run before RequestStatusInformation, because it assigns tvTemperature
		// and tvHumidity, which that method writes to.
		initControl();
		initEvent();
		RequestStatusInformation();
		
		//Receiver
		ReceiverTempareture = new BroadcastTempareture();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_TEMPARETURE_ACTION);
		// Registration happens after the first read, so only later broadcasts trigger refreshes;
		// onDestroy holds the matching unregister call.
		registerReceiver(ReceiverTempareture,filter);
	}

	private void initControl()
	{
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_DeviceTempareture);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_Tempareture);
		tvTemperature = (TextView)findViewById(R.id.Tv_ValueTemperature_Tempareture);
		tvHumidity = (TextView)findViewById(R.id.Tv_ValueHumidity_Tempareture);
		btReturn = (Button)findViewById(R.id.Bt_Return_Tempareture);
		ivTem = (ImageView)findViewById(R.id.Iv_Tem);
		ivHum = (ImageView)findViewById(R.id.Iv_Hum);

		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(InitOther.getDeviceName(iDeviceId, 0));
		ivTem.setBackground(InitOther.readBitmapDrawable(R.drawable.device_temperature_tem));
		ivHum.setBackground(InitOther.readBitmapDrawable(R.drawable.device_temperature_hum));
	}

	private void initEvent()
	{
		btReturn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void RequestStatusInformation()
	{
		// Linear scan of the shared device list: the first entry whose id matches is used and the
		// break stops the loop, so a duplicate id later in the list is ignored.
		for(int i = 0;i < ArrayListLength.getDeviceListsLength();i++)
		{
			if(iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId())
			{
				// Temperature text is built from node data 1 and 2, and humidity text from node
				// data 3 and 4, each pair formatted by InitOther.
				tvTemperature.setText(InitOther.getTemperature(MyArrayList.deviceLists.get(i).getNodesData1(),MyArrayList.deviceLists.get(i).getNodesData2()));
				tvHumidity.setText(InitOther.getHumidity(MyArrayList.deviceLists.get(i).getNodesData3(), MyArrayList.deviceLists.get(i).getNodesData4()));
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		// Pairs with the registerReceiver call in onCreate, so the receiver no longer calls into
		// this finished activity.
		unregisterReceiver(ReceiverTempareture);
		super.onDestroy();
	}
	
	private class BroadcastTempareture extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// A missing extra reads as false, so broadcasts without it leave the display
			// unchanged.
			boolean bRefresh = intent.getBooleanExtra("Broadcast_Refresh", false);
			if(bRefresh)
			{
				RequestStatusInformation();
			}
		}
	}
}
