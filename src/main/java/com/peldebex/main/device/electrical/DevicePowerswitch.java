/*
 * Screen for one power switch device, chosen by the "deviceId" extra. It reads the on/off state,
 * current and voltage from the matching entry in MyArrayList.deviceLists and shows them in two
 * text views and a SwitchButton. Clicking or changing the switch sends a command through
 * DataSend.deviceManagement after starting SendWaiting. A receiver for DEVICE_POWERSWITCH_ACTION
 * rereads the stored values when "Broadcast_Refresh" is true; it is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.peldebex.main.device.electrical;

import android.app.Activity;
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
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.SwitchButton;

public class DevicePowerswitch extends Activity {
	/**
	 * The receiver filters on this action, and refreshes only when the boolean extra
	 * "Broadcast_Refresh" is true.
	 */
	public static final String DEVICE_POWERSWITCH_ACTION = "com.ka.action.DEVICE_POWERSWITCH_ACTION";		//控制
	
	//接受变量
	private int iDeviceId = 0;		//设备ID	
	
	//可用变量
	private boolean lSwitchValue = false;
	/**
	 * Both strings stay "0", or keep their last values, when no list entry matches iDeviceId.
	 */
	private String cVoltageValue = "0";
	private String cCurrentValue = "0";
	
	//控件
	private LinearLayout layoutTheme = null;
	
	private TextView tvTitle = null;
	private TextView tvVoltage = null;
	private TextView tvCurrent = null;
	
	private Button btReturn = null;
	
	private SwitchButton sbSwitch = null;
	
	//广播接收器
	private BroadcastPowerSwitch ReceiverPowerSwitch = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_powerswitch);
		
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		Intent intentLocal = getIntent();								
		iDeviceId = intentLocal.getIntExtra("deviceId", 0);				//获取设备ID

		initControl();		
		// Needs the views from initControl, because it writes the texts and the switch state.
		RequestStatusInformation();
		initEvent();

		ReceiverPowerSwitch = new BroadcastPowerSwitch();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DevicePowerswitch.DEVICE_POWERSWITCH_ACTION);
		registerReceiver(ReceiverPowerSwitch, filter);

	}

	private void initControl(){	
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_DevicePowerswitch);
		
		btReturn = (Button)findViewById(R.id.Bt_Return_PowerSwitch);
		
		tvTitle = (TextView)findViewById(R.id.Tv_Title_PowerSwitch);
		tvVoltage = (TextView)findViewById(R.id.Tv_ValueVoltage_PowerSwitch);
		tvCurrent = (TextView)findViewById(R.id.Tv_ValueCurrent_PowerSwitch);
		
		sbSwitch = (SwitchButton)findViewById(R.id.Sb_PowerSwitch);	
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));		
		tvTitle.setText(InitOther.getDeviceName(iDeviceId,0));		
	}
	
	private void initEvent(){		
		btReturn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();		        						// 关闭本页
			}
		});		
		
		// A plain click always sends the fixed payload 3, with the same command byte 2 that
		// onChange uses.
		sbSwitch.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				SendWaiting.RunTime(DevicePowerswitch.this);
				// The device id is cast to a byte, so ids above 127 wrap to negative values with
				// the same low eight bits.
				DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{ 3 });
			}
		});	
		
		sbSwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {

			@Override
			public void onChange(SwitchButton sb, boolean state) {
				int mState;
				// Switch state false (on) sends 2, true (off) sends 1.
				if(state==false){
		    		mState=  2;
		    	}
		    	else
		    	{
		    		mState= 1;
		    	}
				SendWaiting.RunTime(DevicePowerswitch.this);
				DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{ (byte)mState });
			  }
			}); 
	}
	
	private void RequestStatusInformation(){
		
		for(int i = 0; i<ArrayListLength.getDeviceListsLength(); i++){
			if(iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()){
				// Only 0 and 1 change lSwitchValue. Any other stored value leaves the previous
				// value, which starts as false.
				if(MyArrayList.deviceLists.get(i).getNodesData1()==0)
					lSwitchValue = false;
				else if(MyArrayList.deviceLists.get(i).getNodesData1()==1)
					lSwitchValue = true;
				int iLow = MyArrayList.deviceLists.get(i).getNodesData2();
				// Current is built as high*256 + low. The high part is cast to a signed byte
				// first, so high 1 and low 44 give 300, while high 255 and low 0 give -256. The
				// low part is used unmasked.
				byte bHigh = (byte)MyArrayList.deviceLists.get(i).getNodesData3();
				cCurrentValue = String.valueOf(bHigh*256+iLow);
				
				int iTmp = MyArrayList.deviceLists.get(i).getNodesData4();
				// Voltage is shown exactly as stored in nodesData4, with no scaling.
				cVoltageValue= String.valueOf(iTmp);	
				break;
			}
		}
		
		// The texts are set even when no entry matched, and then show "0" or the values from the
		// last refresh.
		tvVoltage.setText(cVoltageValue);
		tvCurrent.setText(cCurrentValue);
		// The switch shows false as on, so it is given the negation of lSwitchValue: stored on
		// (1) sets the state to false.
		sbSwitch.setState(!lSwitchValue);
	}

	private class BroadcastPowerSwitch extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean iReFresh = intent.getBooleanExtra("Broadcast_Refresh", false);
			
			if(iReFresh == true){
				RequestStatusInformation();
			}
		}
	}

	
	@Override
	protected void onDestroy() {		
		super.onDestroy();	
		// Pairs with the registerReceiver call in onCreate, so the receiver is released when the
		// page is destroyed.
		unregisterReceiver(ReceiverPowerSwitch);
	}
	
}
