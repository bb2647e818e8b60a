/*
 * Shows one zone device as a single icon whose image follows the device's first node value, and
 * sends a command when the icon is tapped. onCreate reads the id, then runs initControl, SetState
 * and initEvent in that order, since SetState needs the bound image view. A receiver for
 * DEVICE_CO1PROBE_ACTION reruns SetState whenever the intent's Broadcast_Refresh extra is true,
 * and it is unregistered in onDestroy.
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
public class Co1Probe extends BaseActivity {

	public static final String DEVICE_CO1PROBE_ACTION = "com.ka.action.DEVICE_CO1PROBE_ACTION";	
	
	private int iDeviceId = 0;
	/**
	 * The values 0 (no defenses) and 1 (defenses) choose the image, and any other value leaves the
	 * image unchanged.
	 */
	private int iDeviceState = 0;
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private ImageView ivCo1probe = null;
	private TextView tvTitle = null;
	
	private BroadcastCo1probe ReceiverCo1probe = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_safetyclass);
		ExitApplication.getInstance().addActivity(this);
		
		// Read before initControl, because the title lookup and every later send use it. The
		// default is 0 when the extra is absent.
		iDeviceId = getIntent().getIntExtra("deviceId", 0);
		initControl();
		SetState();
		initEvent();

		ReceiverCo1probe = new BroadcastCo1probe();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_CO1PROBE_ACTION);
		// Registered last, after the views exist, so a refresh broadcast never reaches SetState
		// with null views.
		registerReceiver(ReceiverCo1probe, filter);
	}
	
	private void initControl(){
		layoutTheme = (LinearLayout)this.findViewById(R.id.Layout_Theme_DeviceSafetyClass);
		btReturn = (Button)this.findViewById(R.id.Bt_Return_SafetyClass);
		ivCo1probe = (ImageView)this.findViewById(R.id.Iv_SafetyClass);
		tvTitle = (TextView)this.findViewById(R.id.Tv_title_SafetyClass);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0));
		// This is only the starting image, and SetState overwrites it straight away when the state
		// is 0 or 1.
		ivCo1probe.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_security_defenses));
	}
	
	private void initEvent(){
		ivCo1probe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(Co1Probe.this);
				// Sends the one-byte array 0x02. The cast keeps only the id's low eight bits, so
				// for example 300 is sent as 44.
				DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{0x02});
			}
		});
		
		btReturn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Co1Probe.this.finish();
			}
		});
	}
	
	/**
	 *	刷新状态
	 */
	private void SetState(){
		// Takes the first matching entry and stops. With no match the previous state is kept,
		// which is 0 on the first call.
		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
			if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
				iDeviceState = MyArrayList.deviceList.get(i).getNodesData1();
				break;
			}
		}
		
		if (iDeviceState == 0) {
			ivCo1probe.setImageResource(R.drawable.device_security_nodefenses);
		} else if (iDeviceState == 1) {
			ivCo1probe.setImageResource(R.drawable.device_security_defenses);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must match the registration in onCreate so that no SetState call arrives after the
		// activity is gone.
		this.unregisterReceiver(ReceiverCo1probe);
	};
	
	/**
	 * 状态刷新广播
	 */
	private class BroadcastCo1probe extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("Broadcast_Refresh", false)) {
				SetState();
			}
		}
	}
}
