/*
 * Shows one zone device as a single icon: it displays the device name, picks the icon from the
 * device's first node value and sends a command when the icon is tapped. onCreate reads the id,
 * binds the views in initControl, sets the icon in SetState and attaches the clicks in initEvent.
 * It then registers a receiver that reruns SetState on a DEVICE_AUDIOPROBE_ACTION intent carrying
 * Broadcast_Refresh true, and onDestroy unregisters it.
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
public class AudioProbe extends BaseActivity {

	public static final String DEVICE_AUDIOPROBE_ACTION = "com.ka.action.DEVICE_AUDIOPROBE_ACTION";
	
	private int iDeviceId = 0;
	/**
	 * First node value of the device. The values 0 and 1 each select an icon, and any other value
	 * leaves the current image in place.
	 */
	private int iDeviceState = 0;
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private ImageView ivAudioprobe = null;
	private TextView tvTitle = null;
	
	private BroadcastAudioprobe ReceiverAudioprobe = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_safetyclass);
		ExitApplication.getInstance().addActivity(this);
		// The id defaults to 0 when the extra is missing, and SetState then searches the device
		// list for id 0.
		iDeviceId = getIntent().getIntExtra("deviceId", 0);
		
		initControl();
		SetState();
		initEvent();
		
		ReceiverAudioprobe = new BroadcastAudioprobe();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_AUDIOPROBE_ACTION);
		registerReceiver(ReceiverAudioprobe, filter);
	}

	private void initControl(){
		layoutTheme = (LinearLayout)this.findViewById(R.id.Layout_Theme_DeviceSafetyClass);
		btReturn = (Button)this.findViewById(R.id.Bt_Return_SafetyClass);
		ivAudioprobe = (ImageView)this.findViewById(R.id.Iv_SafetyClass);
		tvTitle = (TextView)this.findViewById(R.id.Tv_title_SafetyClass);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0));
		// The view starts on the defenses image, and SetState replaces it right after for state 0
		// or 1.
		ivAudioprobe.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_security_defenses));
	}
	
	private void initEvent(){
		ivAudioprobe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(AudioProbe.this);
				// Sends the one-byte array 0x02 to this device. The id is narrowed to a byte, so
				// only its low eight bits reach DataSend.
				DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{0x02});
			}
		});
		
		btReturn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				AudioProbe.this.finish();
			}
		});
	}
	
	/**
	 *	刷新状态 
	 */
	private void SetState(){
		// The loop stops at the first entry with a matching id. If none matches, iDeviceState
		// keeps its last value, which is 0 at first, so the no-defenses image shows.
		for (int i = 0; i< ArrayListLength.getDeviceListLength(); i++) {
			if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
				iDeviceState = MyArrayList.deviceList.get(i).getNodesData1();
				break;
			}
		}
		
		if (iDeviceState == 0) {
			ivAudioprobe.setImageResource(R.drawable.device_security_nodefenses);
		} else if (iDeviceState == 1) {
			ivAudioprobe.setImageResource(R.drawable.device_security_defenses);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registerReceiver call in onCreate so refreshes stop reaching SetState after
		// the activity is destroyed.
		this.unregisterReceiver(ReceiverAudioprobe);
	}
	
	/**
	 * 状态刷新广播
	 *
	 */
	private class BroadcastAudioprobe extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("Broadcast_Refresh", false)) {
				SetState();
			}
		}
	}
}
