/*
 * Shows one device's eight labelled entries, each with a normal or alarm icon, and sends a command
 * when an entry's label is tapped. onCreate reads the device id from the intent. It then calls
 * initControl to bind the views and load both icons, ChangeLightState to copy the eight node
 * values from the shared device list and pick each icon, and initEvent to attach the click
 * handlers. A receiver for DEVICE_AFTRANS_ACTION reruns ChangeLightState whenever an intent
 * carries Broadcast_Refresh true. The state fields and the two drawables are shared by the first
 * draw and every later refresh.
 */
package com.peldebex.main.device.safety;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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

/**
 * 防拆
 *
 */
public class Aftrans extends BaseActivity{

	/**
	 * The refresh receiver listens for this action. A sender must use this exact action and set
	 * Broadcast_Refresh to true for the screen to redraw.
	 */
	public static final String DEVICE_AFTRANS_ACTION = "com.ka.action.DEVICE_AFTRANS_ACTION";
	
	/**
	 * Device id from the launching intent, or 0 when the deviceId extra is absent. It selects the
	 * names, the device list entry and the command target.
	 */
	private int iDeviceId = 0;
	/**
	 * Last node values read for entries one to eight. Only the value 1 shows the alarm icon and
	 * any other value shows the normal icon. If the device is not found on a refresh, they keep
	 * their old values.
	 */
	private int iStateOne = 0;
	private int iStateTwo = 0;
	private int iStateThree = 0;
	private int iStateFour = 0;
	private int iStateFive = 0;
	private int iStateSix = 0;
	private int iStateSeven = 0;
	private int iStateEight = 0;
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView Tv_Title = null;
	private TextView Tv_oneName = null;
	private TextView Tv_twoName = null;
	private TextView Tv_threeName = null;
	private TextView Tv_fourName = null;
	private TextView Tv_fiveName = null;
	private TextView Tv_sixName = null;
	private TextView Tv_sevenName = null;
	private TextView Tv_eightName = null;
	/**
	 * All eight labels share these two icons. Their bounds are set once in initControl because
	 * setCompoundDrawables draws a drawable at its own bounds.
	 */
	private Drawable drawable_normal = null;
	private Drawable drawable_alarm = null;
	
	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	private BroadcastSwitchFourOpen broadcastAftrans = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.device_aftrans);
		ExitApplication.getInstance().addActivity(this);
		iDeviceId = getIntent().getIntExtra("deviceId",0);
		
		// initControl must run first, because ChangeLightState uses the label views and both
		// drawables it loads and would throw on null otherwise.
		initControl();
		ChangeLightState();
		initEvent();
		
		// The receiver is registered only after the views and drawables exist, so a refresh that
		// arrives at once finds them ready.
		broadcastAftrans = new BroadcastSwitchFourOpen();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_AFTRANS_ACTION);
		this.registerReceiver(broadcastAftrans, filter);
	}

	private void initControl(){
		layoutTheme = (LinearLayout)this.findViewById(R.id.Layout_Theme_DeviceAftrans);
		btReturn = (Button)this.findViewById(R.id.Bt_Return_DeviceAftrans);
		Tv_Title = (TextView)this.findViewById(R.id.Tv_Title_DeviceAftrans);
		Tv_oneName = (TextView)this.findViewById(R.id.Tv_OneName_DeviceAftrans);
		Tv_twoName = (TextView)this.findViewById(R.id.Tv_TwoName_DeviceAftrans);
		Tv_threeName = (TextView)this.findViewById(R.id.Tv_ThreeName_DeviceAftrans);
		Tv_fourName = (TextView)this.findViewById(R.id.Tv_FourName_DeviceAftrans);
		Tv_fiveName = (TextView)this.findViewById(R.id.Tv_FiveName_DeviceAftrans);
		Tv_sixName = (TextView)this.findViewById(R.id.Tv_SixName_DeviceAftrans);
		Tv_sevenName = (TextView)this.findViewById(R.id.Tv_SevenName_DeviceAftrans);
		Tv_eightName = (TextView)this.findViewById(R.id.Tv_EightName_DeviceAftrans);
			
		// Index 0 gives the title and indices 1 to 8 give each entry's label, matching the node
		// data getters and the byte positions used below.
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		Tv_Title.setText(ToolClass.getDeviceName(iDeviceId,0));
		Tv_oneName.setText(ToolClass.getDeviceName(iDeviceId,1));
		Tv_twoName.setText(ToolClass.getDeviceName(iDeviceId,2));
		Tv_threeName.setText(ToolClass.getDeviceName(iDeviceId,3));
		Tv_fourName.setText(ToolClass.getDeviceName(iDeviceId,4));
		Tv_fiveName.setText(ToolClass.getDeviceName(iDeviceId,5));
		Tv_sixName.setText(ToolClass.getDeviceName(iDeviceId,6));
		Tv_sevenName.setText(ToolClass.getDeviceName(iDeviceId,7));
		Tv_eightName.setText(ToolClass.getDeviceName(iDeviceId,8));
		
		drawable_normal = ToolClass.readBitmapDrawable(R.drawable.device_aftrans_normal);
		// Without bounds the drawable stays at zero size and the top icon would not show, so its
		// minimum width and height are used as the size.
		drawable_normal.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
		
		drawable_alarm = ToolClass.readBitmapDrawable(R.drawable.device_aftrans_alarm);
		drawable_alarm.setBounds(0, 0, drawable_alarm.getMinimumWidth(), drawable_alarm.getMinimumHeight());
	}
	
	private void initEvent(){
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Aftrans.this.finish();
			}
		});
		
		// Each label sends an eight-byte array that is all 0x00 except 0x03 at that entry's own
		// position: the first label sets byte 0 and the eighth label sets byte 7.
		Tv_oneName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(new byte[]{0x03,0x00,0x00,0x00,0x00,0x00,0x00,0x00});
			}
		});
		
		Tv_twoName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(new byte[]{0x00,0x03,0x00,0x00,0x00,0x00,0x00,0x00});
			}
		});
		
		Tv_threeName.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				sendCommand(new byte[]{0x00,0x00,0x03,0x00,0x00,0x00,0x00,0x00});
			}
		});
		
		Tv_fourName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(new byte[]{0x00,0x00,0x00,0x03,0x00,0x00,0x00,0x00});
			}
		});
		
		Tv_fiveName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(new byte[]{0x00,0x00,0x00,0x00,0x03,0x00,0x00,0x00});
			}
		});
		
		Tv_sixName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(new byte[]{0x00,0x00,0x00,0x00,0x00,0x03,0x00,0x00});
			}
		});
		
		Tv_sevenName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(new byte[]{0x00,0x00,0x00,0x00,0x00,0x00,0x03,0x00});
			}
		});
		
		Tv_eightName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(new byte[]{0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x03});
			}
		});
	}
	
	/**
	 * Every tap goes through here, so SendWaiting.RunTime runs before each send. The id is cast to
	 * a byte, so ids above 127 wrap (200 becomes -56) and only the low eight bits are kept.
	 */
	private void sendCommand(byte[] mData){
		SendWaiting.RunTime(Aftrans.this);
		DataSend.deviceManagement((byte)iDeviceId, (byte)2, mData);
	}
	
	private void ChangeLightState() {
		// The loop has no break, so if several entries share the id the last one wins. With no
		// match the fields keep their previous values, which are 0 on the first call and show
		// normal icons.
		for(int i=0;i<ArrayListLength.getDeviceListLength();i++){
			int iSwitchId=MyArrayList.deviceList.get(i).getDeviceId();
			if(iDeviceId==iSwitchId){
				iStateOne=MyArrayList.deviceList.get(i).getNodesData1();
				iStateTwo=MyArrayList.deviceList.get(i).getNodesData2();
				iStateThree=MyArrayList.deviceList.get(i).getNodesData3();
				iStateFour=MyArrayList.deviceList.get(i).getNodesData4();
				iStateFive=MyArrayList.deviceList.get(i).getNodesData5();
				iStateSix=MyArrayList.deviceList.get(i).getNodesData6();
				iStateSeven=MyArrayList.deviceList.get(i).getNodesData7();
				iStateEight=MyArrayList.deviceList.get(i).getNodesData8();
			}
		}
		
		// Only 1 means alarm. For example, node values 1, 0, 2 show the alarm icon on entry one
		// and the normal icon on entries two and three.
		if (iStateOne==1) {
			Tv_oneName.setCompoundDrawables(null, drawable_alarm, null, null);
		}else{
			Tv_oneName.setCompoundDrawables(null, drawable_normal, null, null);
		}
		
		if(iStateTwo==1){
			Tv_twoName.setCompoundDrawables(null, drawable_alarm, null, null);
		}else{
			Tv_twoName.setCompoundDrawables(null, drawable_normal, null, null);				
		}
			
		if (iStateThree==1) {
			Tv_threeName.setCompoundDrawables(null, drawable_alarm, null, null);
		}else{
			Tv_threeName.setCompoundDrawables(null, drawable_normal, null, null);
		}
			
		if(iStateFour==1){
			Tv_fourName.setCompoundDrawables(null, drawable_alarm, null, null);
		}else{
			Tv_fourName.setCompoundDrawables(null, drawable_normal, null, null);
		}
		
		if(iStateFive==1){
			Tv_fiveName.setCompoundDrawables(null, drawable_alarm, null, null);
		}else {
			Tv_fiveName.setCompoundDrawables(null, drawable_normal, null, null);
		}
		
		if (iStateSix==1) {
			Tv_sixName.setCompoundDrawables(null, drawable_alarm, null, null);
		}else{
			Tv_sixName.setCompoundDrawables(null, drawable_normal, null, null);
		}
		if(iStateSeven==1){
			Tv_sevenName.setCompoundDrawables(null, drawable_alarm, null, null);
		}else{
			Tv_sevenName.setCompoundDrawables(null, drawable_normal, null, null);
		}
		if (iStateEight==1) {
			Tv_eightName.setCompoundDrawables(null, drawable_alarm, null, null);
		}else{
			Tv_eightName.setCompoundDrawables(null, drawable_normal, null, null);
		}

	}

	
	public class BroadcastSwitchFourOpen extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without the extra, or with it set to false, are ignored.
			boolean isRefresh=intent.getBooleanExtra("Broadcast_Refresh", false);
			if(isRefresh){
				ChangeLightState();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver no longer calls
		// ChangeLightState once the activity is destroyed.
		this.unregisterReceiver(broadcastAftrans);
	};
	
}
