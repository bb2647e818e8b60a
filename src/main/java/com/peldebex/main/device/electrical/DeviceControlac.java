/*
 * Control screen for one device, chosen by the "deviceId" and "iconId" extras. It reads the
 * device's stored state from MyArrayList.deviceLists and shows an image chosen by iconId and that
 * state. The open, stop and close buttons send the values 1, 2 and 3, the same values the image
 * choice tests for on, stop and off. A receiver registered in onCreate and removed in onDestroy
 * rereads the state when a refresh broadcast arrives.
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

public class DeviceControlac extends Activity {
	
	/**
	 * Only broadcasts with this action reach BroadcastControlac, and they trigger a refresh only
	 * if they carry the boolean extra "Broadcast_Refresh" set to true.
	 */
	public static final String DEVICE_CONTROLAC_ACTION = "com.ka.action.DEVICE_CONTROLAC_ACTION";		//控制
	
	//接受外来数据变量
	private int iDeviceId = 0;		//设备ID	
	/**
	 * Selects the image family in RequestStatusInformation. Unknown values use the default images.
	 */
	private int iIconId = 0;		//图片ID
	
	//可用变量
	private int iControlacValue = 0;
	
	//控件
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	
	private TextView tvTitle = null;
	
	private ImageView ivControlac = null;
	
	private Button btOpen = null;
	private Button btClose = null;
	private Button btStop = null;
	
	private BroadcastControlac ReceiverControlac = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_controlac);
		
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		Intent intentLocal = getIntent();								
		// Both extras default to 0 when absent. A device id of 0 then matches only a list entry
		// whose id is 0.
		iDeviceId = intentLocal.getIntExtra("deviceId", 0);				//获取设备ID
		iIconId = intentLocal.getIntExtra("iconId", 0);					//获取图片ID
		
		initControl();		
		// Must run after initControl, because it writes to ivControlac.
		RequestStatusInformation(iIconId);
		initEvent();

		ReceiverControlac = new BroadcastControlac();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DeviceControlac.DEVICE_CONTROLAC_ACTION);
		registerReceiver(ReceiverControlac, filter);
	}

	private void initControl(){	
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_DeviceControlac);
		btReturn = (Button)findViewById(R.id.Bt_Return_Controlac);
		
		tvTitle = (TextView)findViewById(R.id.Tv_title_Controlac);
		
		ivControlac = (ImageView)findViewById(R.id.Iv_Controlac);
		
		btOpen = (Button)findViewById(R.id.Bt_Open_Controlac);
		btClose = (Button)findViewById(R.id.Bt_Close_Controlac);
		btStop = (Button)findViewById(R.id.Bt_Stop_Controlac);		
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));		
		tvTitle.setText(InitOther.getDeviceName(iDeviceId, 0));
		
		// Starting image. RequestStatusInformation replaces it only when the stored value is 1, 2
		// or 3.
		ivControlac.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.device_controlac_off));
	}
	
	private void initEvent(){
		
		btReturn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();		        						// 关闭本页
			}
		});
		
		btOpen.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {				
				sendCommand(1);
			}
		});
		
		btClose.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {				
				sendCommand(3);
			}
		});
		
		btStop.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {				
				sendCommand(2);
			}
		});
	}
	
	private void sendCommand(int mState){		
		SendWaiting.RunTime(DeviceControlac.this);
		// The device id is narrowed to a byte, so ids above 127 wrap (200 becomes -56) while
		// keeping the same low eight bits. The second argument is always 2, and the state goes as
		// a single payload byte.
		DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{ (byte)mState });
	}
		
	/**
	 * Takes the first list entry whose id matches. If none matches, iControlacValue keeps its
	 * previous value (0 at start), which no branch handles, so the image stays as it was.
	 */
	private void RequestStatusInformation(int iconId){
		for(int i = 0; i<ArrayListLength.getDeviceListsLength(); i++){
			if(iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()){

				iControlacValue = MyArrayList.deviceLists.get(i).getNodesData1();
				break;
			}
		}	
		
		// Values 5 to 10 pick a device-specific image set, and any other iconId uses the plain
		// controlac images, where state 2 shows the "_mid" image. For example, iconId 8 with a
		// stored value of 2 shows device_slidingdoor_stop.
		switch(iconId){
		case 5:
			if(iControlacValue == 1){
				ivControlac.setImageResource(R.drawable.device_controlac_dropdown_on);
			}else if(iControlacValue == 2){
				ivControlac.setImageResource(R.drawable.device_controlac_dropdown_stop);
			}else if(iControlacValue == 3){
				ivControlac.setImageResource(R.drawable.device_controlac_dropdown_off);
			}
			break;
		case 6:
			if(iControlacValue == 1){
				ivControlac.setImageResource(R.drawable.device_projector_on);
			}else if(iControlacValue == 2){
				ivControlac.setImageResource(R.drawable.device_projector_stop);
			}else if(iControlacValue == 3){
				ivControlac.setImageResource(R.drawable.device_projector_off);
			}
			break;
		case 7:
			if(iControlacValue == 1){
				ivControlac.setImageResource(R.drawable.device_screen_on);
			}else if(iControlacValue == 2){
				ivControlac.setImageResource(R.drawable.device_screen_stop);
			}else if(iControlacValue == 3){
				ivControlac.setImageResource(R.drawable.device_screen_off);
			}
		break;
	case 8:
		if(iControlacValue == 1){
			ivControlac.setImageResource(R.drawable.device_slidingdoor_on);
		}else if(iControlacValue == 2){
			ivControlac.setImageResource(R.drawable.device_slidingdoor_stop);
		}else if(iControlacValue == 3){
			ivControlac.setImageResource(R.drawable.device_slidingdoor_off);
		}
		break;
	case 9:
		if(iControlacValue == 1){
			ivControlac.setImageResource(R.drawable.device_pushwindow_on);
		}else if(iControlacValue == 2){
			ivControlac.setImageResource(R.drawable.device_pushwindow_stop);
		}else if(iControlacValue == 3){
			ivControlac.setImageResource(R.drawable.device_pushwindow_off);
		}
		break;
	case 10:
		if(iControlacValue == 1){
			ivControlac.setImageResource(R.drawable.device_shutter_on);
		}else if(iControlacValue == 2){
			ivControlac.setImageResource(R.drawable.device_shutter_stop);
		}else if(iControlacValue == 3){
			ivControlac.setImageResource(R.drawable.device_shutter_off);
		}
		break;
	default:
		if(iControlacValue == 1){
			ivControlac.setImageResource(R.drawable.device_controlac_on);
		}else if(iControlacValue == 2){
			ivControlac.setImageResource(R.drawable.device_controlac_mid);
		}else if(iControlacValue == 3){
			ivControlac.setImageResource(R.drawable.device_controlac_off);
		}
		break;
		}
	}

	/**
	 * Runs on the main thread through the Activity's registration, so it can update ivControlac
	 * directly.
	 */
	private class BroadcastControlac extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean iReFresh = intent.getBooleanExtra("Broadcast_Refresh", false);
			
			if(iReFresh == true){
				RequestStatusInformation(iIconId);
			}
		}		
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();	
		// Pairs with the registerReceiver call in onCreate. Each created instance registers once
		// and unregisters once.
		unregisterReceiver(ReceiverControlac);			//注销广播
	}
}
