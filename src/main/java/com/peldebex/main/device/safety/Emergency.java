/*
 * Shows one zone device as a single tappable icon that reflects the device's first node value and
 * sends a command on tap. onCreate takes the id from the intent, binds the views, draws the
 * current state and hooks up the clicks. It then registers a receiver for DEVICE_EMERGENCY_ACTION
 * that redraws through SetState when Broadcast_Refresh is true, and onDestroy removes that
 * receiver.
 */
package com.peldebex.main.device.safety;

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
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.service.SendWaiting;

/**
 * 简单的防区设备
 *
 */
public class Emergency extends BaseActivity {

	public static final String DEVICE_EMERGENCY_ACTION = "com.ka.action.DEVICE_EMERGENCY_ACTION";
	
	private int iDeviceId = 0;
	/**
	 * Cached first node value. A value of 0 shows no defenses, 1 shows defenses, and any other
	 * value keeps the image already set.
	 */
	private int iDeviceState = 0;
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private ImageView ivEmergency = null;
	private TextView tvTitle = null;
	
	private BroadcastEmergency ReceiverEmergency = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_safetyclass);
		ExitApplication.getInstance().addActivity(this);
		// A missing deviceId extra yields 0, which is then used for the name, the lookup and the
		// command.
		iDeviceId = getIntent().getIntExtra("deviceId", 0);
		
		initControl();
		// Runs after initControl because it writes to ivEmergency, and before the receiver is
		// registered, so the first draw always comes from this call.
		SetState();
		initEvent();
		
		ReceiverEmergency = new BroadcastEmergency();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_EMERGENCY_ACTION);
		registerReceiver(ReceiverEmergency, filter);
	}

	private void initControl(){
		layoutTheme = (LinearLayout)this.findViewById(R.id.Layout_Theme_DeviceSafetyClass);
		btReturn = (Button)this.findViewById(R.id.Bt_Return_SafetyClass);
		ivEmergency = (ImageView)this.findViewById(R.id.Iv_SafetyClass);
		tvTitle = (TextView)this.findViewById(R.id.Tv_title_SafetyClass);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0));
		// Initial image, replaced by SetState for states 0 and 1.
		ivEmergency.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_security_defenses));
	}
	
	private void initEvent(){
		ivEmergency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(Emergency.this);
				// Sends the one-byte array 0x02 to this device. The id becomes a signed byte, so
				// ids above 127 wrap, for example 128 becomes -128.
				DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{0x02});
			}
		});
		
		btReturn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Emergency.this.finish();
			}
		});
	}
	
	/**
	 *	刷新状态
	 */
	private void SetState(){
		// Breaks at the first entry whose id matches. If the list holds no such entry,
		// iDeviceState is left as it was, which is 0 initially.
		for (int i = 0; i< ArrayListLength.getDeviceListLength(); i++) {
			if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
				iDeviceState = MyArrayList.deviceList.get(i).getNodesData1();
				break;
			}
		}
		
		if (iDeviceState == 0) {
			ivEmergency.setImageResource(R.drawable.device_security_nodefenses);
		} else if (iDeviceState == 1) {
			ivEmergency.setImageResource(R.drawable.device_security_defenses);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances registerReceiver in onCreate so refresh intents stop calling SetState once the
		// activity ends.
		this.unregisterReceiver(ReceiverEmergency);
	}
	
	/**
	 * 状态刷新广播
	 */
	private class BroadcastEmergency extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("Broadcast_Refresh", false)) {
				SetState();
			}
		}
	}
}
