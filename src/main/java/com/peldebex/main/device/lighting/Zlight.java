/*
 * Drives a dimmable light screen with an on/off switch and a vertical brightness slider for one
 * device. onCreate reads the device id, finds the views and wires the listeners. It then fills the
 * slider, the percentage text and the switch from the matching entry in MyArrayList.deviceList.
 * Flipping the switch or releasing the slider starts SendWaiting.RunTime and sends a command
 * through DataSend.deviceManagement. A BroadcastZlight receiver, registered in onCreate and
 * released in onDestroy, reloads the controls when a DEVICE_ZLIGHT_ACTION broadcast has
 * Broadcast_Refresh set to true.
 */
package com.peldebex.main.device.lighting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.WaitProgressDialog;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.SwitchButton;
import com.peldebex.tools.view.VerticalSeekBar;

import java.text.DecimalFormat;

public class Zlight extends BaseActivity
{
	private int iDeviceId=0;
	
	private LinearLayout layoutTheme=null;
	private Button btReturn=null;
	private TextView tvTitle=null;
	private TextView tvBrightnessValue=null;
	private SwitchButton sbOnOff=null;
	private VerticalSeekBar sbBrightness=null;
	
	private WaitProgressDialog pdWait=null;
	private Dialog waitDialog=null;
	
	private BroadcastZlight ReceiverZlight=null;
	
	/**
	 * A broadcast with this action only triggers a reload when it also carries the boolean extra
	 * Broadcast_Refresh set to true.
	 */
	public final static String DEVICE_ZLIGHT_ACTION="com.ka.action.DEVICE_ZLIGHT_ACTION";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_zlight);
		ExitApplication.getInstance().addActivity(this);
		
		Intent intentLocal=getIntent();
		iDeviceId=intentLocal.getIntExtra("deviceId",0);
		
		initControl();
		initEvent();
		// initZlight runs last because it writes into the slider, text and switch that initControl
		// looks up.
		initZlight();
		
		ReceiverZlight=new BroadcastZlight();
		IntentFilter filter=new IntentFilter();
		filter.addAction(DEVICE_ZLIGHT_ACTION);
		registerReceiver(ReceiverZlight,filter);
	}

	private Dialog getWaitDialog(Context ctx)
	{
		pdWait=new WaitProgressDialog(ctx);
		waitDialog=pdWait.createWaitDialog();
		return waitDialog;
	}
	
	/**
	 * 发送开关状态
	 * @param iOnOff
	 */
	public void sendOnOff(int iOnOff)
	{
		SendWaiting.RunTime(Zlight.this);
		// The payload is the byte 1 followed by the on/off value, which the switch listener passes
		// as 1 or 0.
		DataSend.deviceManagement((byte)iDeviceId,(byte)2,new byte[] { 1, (byte)iOnOff});
	}

	/**
	 * 发送当前的亮度值
	 * @param bBrightness
	 */
	public void sendBrightness(byte bBrightness)
	{
		SendWaiting.RunTime(Zlight.this);
		// The payload is 0x11, then the brightness byte, then 0. Slider values over 127 become
		// negative Java bytes but keep the same eight bits, so a progress of 200 is sent as 0xC8.
		DataSend.deviceManagement((byte)iDeviceId,(byte)2,new byte[] { 0x11, bBrightness, 0});
	}

	private void initControl()
	{
		layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_Zlight);
		btReturn=(Button)findViewById(R.id.Bt_Return_Zlight);
		tvTitle=(TextView)findViewById(R.id.Tv_Title_Zlight);
		tvBrightnessValue=(TextView)findViewById(R.id.Tv_BrightnessValue_Zlight);
		sbOnOff=(SwitchButton)findViewById(R.id.Sb_OnOff_Zlight);
		sbBrightness=(VerticalSeekBar)findViewById(R.id.Sb_Brightness_Zlight);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(ToolClass.getDeviceName(iDeviceId,0));
	}

	/**
	 * 重写事件
	 */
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
		sbOnOff.setOnChangeListener(new SwitchButton.OnChangeListener()
		{
			@Override
			public void onChange(SwitchButton sb,boolean state)
			{
				// The switch shows false as on and true as off: false sends 1 and true sends 0,
				// matching initZlight, which sets the switch true when the device state is 0.
				if(!state)
					sendOnOff(1);
				else
					sendOnOff(0);
			}
		});

		sbBrightness.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener()
		{

			@Override
			public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar)
			{
				// The command goes out only when the finger lifts, so one drag sends a single
				// frame rather than one frame per step.
				int iValue=verticalSeekBar.getProgress();
				sendBrightness((byte)iValue);
			}

			@Override
			public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar)
			{

			}

			@Override
			public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser)
			{

				// The percentage treats 254 as full scale, and DecimalFormat("0") rounds it to a
				// whole number. A progress of 127 shows 50% and 254 shows 100%.
				float mValue=((float)progress/254)*100;
				DecimalFormat df=new DecimalFormat("0");
				tvBrightnessValue.setText(String.valueOf(df.format(mValue))+"%");

			}
		});
	}

	private void initZlight()
	{
		for(int i=0;i<ArrayListLength.getDeviceListLength();i++)
		{
			if(iDeviceId==MyArrayList.deviceList.get(i).getDeviceId())
			{
				// The slider position and the percentage come from node data 2, and the switch
				// comes from the device state.
				sbBrightness.setProgress(MyArrayList.deviceList.get(i).getNodesData2());
				float mValue=((float)MyArrayList.deviceList.get(i).getNodesData2()/254)*100;
				DecimalFormat df=new DecimalFormat("0");
				tvBrightnessValue.setText(String.valueOf(df.format(mValue))+"%");
				sbOnOff.setState(MyArrayList.deviceList.get(i).getDeviceState()==0);
				// The loop stops at the first entry with this id. With no match, the controls keep
				// whatever they already show.
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This releases the receiver registered in onCreate.
		unregisterReceiver(ReceiverZlight);
	}
	
	private class BroadcastZlight extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context,Intent intent)
		{
			if(intent.getBooleanExtra("Broadcast_Refresh",false))
				initZlight();
		}
	}
}
