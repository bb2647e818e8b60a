/*
 * Emergency-button screen: shows the device's defense state as an image and sends a command when
 * the image is tapped. The device id comes from the launching intent. The image is set from the
 * shared device list after the views are bound, and a receiver on DEVICE_EMERGENCY_ACTION repeats
 * that lookup whenever a broadcast carries Broadcast_Refresh true. The receiver lives from
 * onCreate to onDestroy.
 */
package com.peldebex.main.device.safety;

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
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.service.SendWaiting;

/**
 * 紧急按钮
 * 
 */
public class DeviceEmergency extends Activity {
	/**
	 * 0 when the intent has no "deviceId" extra.
	 */
	private int iDeviceId = 0;
	/**
	 * Not cleared between lookups, so a missing device keeps the previously found state.
	 */
	private int iDeviceState = 0;
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private ImageView ivEmergency = null;
	private TextView tvTitle = null;
	public static final String DEVICE_EMERGENCY_ACTION = "com.ka.action.DEVICE_EMERGENCY_ACTION";
	private BroadcastEmergency ReceiverEmergency = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_safetyclass);
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		iDeviceId = getIntent().getIntExtra("deviceId", 0);

		initControl();
		// Depends on initControl having bound ivEmergency first.
		SetState();
		initEvent();

		ReceiverEmergency = new BroadcastEmergency();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_EMERGENCY_ACTION);
		registerReceiver(ReceiverEmergency, filter);
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceSafetyClass);
		btReturn = (Button) findViewById(R.id.Bt_Return_SafetyClass);
		ivEmergency = (ImageView) findViewById(R.id.Iv_SafetyClass);
		tvTitle = (TextView) findViewById(R.id.Tv_title_SafetyClass);

		layoutTheme.setBackground(InitOther
				.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(InitOther.getDeviceName(iDeviceId, 0));
		
		// Default image, overwritten by SetState when the state is 0 or 1.
		ivEmergency.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.device_security_defenses));

	}

	private void initEvent() {
		ivEmergency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(DeviceEmergency.this);
				// The device id is sent as a single byte, so ids above 127 wrap, for example 255
				// is sent as -1.
				DataSend.deviceManagement((byte) iDeviceId, (byte) 0x02,
						new byte[] { 2 });
			}
		});
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void SetState() {
		// Scans the shared list in order and takes the first matching id.
		for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
			if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
				iDeviceState = MyArrayList.deviceLists.get(i).getNodesData1();
				break;
			}
		}
		// States outside 0 and 1 keep whatever image is already shown.
		if (iDeviceState == 0) {
			ivEmergency.setImageResource(R.drawable.device_security_nodefenses);
		} else if (iDeviceState == 1) {
			ivEmergency.setImageResource(R.drawable.device_security_defenses);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration from onCreate.
		unregisterReceiver(ReceiverEmergency);
	}

	private class BroadcastEmergency extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a true Broadcast_Refresh triggers the lookup.
			if (intent.getBooleanExtra("Broadcast_Refresh", false))
				SetState();
		}
	}
}
