/*
 * Shows one power switch with its voltage and current and lets the user toggle it.
 * RequestStatusInformation reads nodesData1 to nodesData4 of the matching entry in
 * MyArrayList.deviceList into the switch state and the two labels. It runs at start and again
 * whenever a DEVICE_POWERSWITCH_ACTION broadcast with Broadcast_Refresh true arrives. A click on
 * the switch and a change of its state each start SendWaiting and send a one-byte command through
 * DataSend.deviceManagement: 3 for a click, and 1 or 2 for a change.
 */
package com.peldebex.main.device.electrical;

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
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.SwitchButton;

public class Powerswitch extends BaseActivity {
	
	/**
	 * A sender must set Broadcast_Refresh true on this action for the screen to read the device
	 * state again.
	 */
	public static final String DEVICE_POWERSWITCH_ACTION = "com.ka.action.DEVICE_POWERSWITCH_ACTION";
	
	private int iDeviceId = 0;										// 设备号
	/**
	 * Keeps its previous value when nodesData1 is neither 0 nor 1 or when the device is missing,
	 * so the first read in those cases treats the switch as off.
	 */
	private boolean lSwitchValue = false;							// 开关状态
	/**
	 * Both readings start as "0", so the labels show zero if no device matches.
	 */
	private String cVoltageValue = "0";								// 电压数值
	private String cCurrentValue = "0";								// 电流数值
	private LinearLayout layoutTheme = null;						// 背景
	private TextView tvTitle = null; 								// 标题
	private TextView tvVoltage = null; 								// 电压
	private TextView tvCurrent = null;								// 电流
	private Button btReturn = null; 								// 返回按钮
	private SwitchButton sbSwitch = null;							// 开关按钮
	
	private BroadcastPowerSwitch ReceiverPowerSwitch = null;		// 广播接收者

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_powerswitch);
		ExitApplication.getInstance().addActivity(this);
		
		iDeviceId = getIntent().getIntExtra("deviceId", 0);
		initView();
		RequestStatusInformation();										// 获取设备状态
		initEvent();
		ReceiverPowerSwitch = new BroadcastPowerSwitch();				// 注册广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_POWERSWITCH_ACTION);
		registerReceiver(ReceiverPowerSwitch, filter);
	}
	
	/**
	 * View组件初始化
	 */
	private void initView() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DevicePowerswitch);
		btReturn = (Button) findViewById(R.id.Bt_Return_PowerSwitch);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_PowerSwitch);
		tvVoltage = (TextView) findViewById(R.id.Tv_ValueVoltage_PowerSwitch);
		tvCurrent = (TextView) findViewById(R.id.Tv_ValueCurrent_PowerSwitch);
		sbSwitch = (SwitchButton) findViewById(R.id.Sb_PowerSwitch);
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0));
	}
	
	/**
	 * 事件监听注册
	 */
	private void initEvent() {
		
		/* 返回 */
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		/* 开关点击，发送命令 3 */
		sbSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This click listener and the change listener below each send their own command.
				SendWaiting.RunTime(Powerswitch.this);
				DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{(byte)3});
			}
		});
		
		/* 开关状态 */
		sbSwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(final SwitchButton sb, final boolean state) {
				
				// Turning off (true) sends 1, and turning on (false) sends 2.
				final int mState = state == false ? 2 : 1;
				SendWaiting.RunTime(Powerswitch.this);
				// Uses the same command form as the click handler, with the mapped state as the
				// only payload byte.
				DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{(byte)mState});
			}
		});
	}
	
	/**
	 * 获取设备状态
	 */
	private void RequestStatusInformation() {
		
		// Only the first entry with a matching id is read.
		for (int i = 0 ; i < ArrayListLength.getDeviceListLength() ; i++) {
			if (this.iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
				if (MyArrayList.deviceList.get(i).getNodesData1() == 0) { 				// 判断开关状态
					lSwitchValue = false;
				} else if (MyArrayList.deviceList.get(i).getNodesData1() == 1) {
					lSwitchValue = true;
				}
				int iLow = MyArrayList.deviceList.get(i).getNodesData2();								// 用于拼装电流值
				// The byte cast makes the high part signed: nodesData3 1 and nodesData2 44 give
				// 1*256+44 = 300, while a high value of 255 becomes -1 and gives the low part
				// minus 256.
				byte bHigh = (byte) MyArrayList.deviceList.get(i).getNodesData3();						// 用于拼装电流值
				cCurrentValue = String.valueOf(bHigh * 256 + iLow);								// 拼装电流值
				// Voltage is shown as the raw nodesData4 value, with no scaling.
				int iTmp=MyArrayList.deviceList.get(i).getNodesData4();									// 电压值
				cVoltageValue = String.valueOf(iTmp);													// 拼装电压值
				break;
			}
		}
		// The labels and the switch are set even when no device matched, using the previous or
		// initial values.
		tvVoltage.setText(cVoltageValue);
		tvCurrent.setText(cCurrentValue);
		// The switch shows false as on, so on (lSwitchValue true) is passed as false.
		sbSwitch.setState(!lSwitchValue);
	}
	
	/**
	 * 重写销毁方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
		// screen.
		unregisterReceiver(ReceiverPowerSwitch);
	}
	
	/**
	 * 接受广播消息
	 */
	private class BroadcastPowerSwitch extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// A broadcast without this extra reads as false and is ignored.
			if (intent.getBooleanExtra("Broadcast_Refresh", false)) {// 为true，刷新布局
				RequestStatusInformation();
			}
		}
	}
}
