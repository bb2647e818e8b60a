/*
 * Controls one device that has open, stop and close states; the launching intent picks the device
 * through its deviceId and iconId extras. Each button starts SendWaiting and sends a one-byte
 * state through DataSend.deviceManagement: open 1, stop 2, close 3. The icon is drawn from the
 * device's nodesData1 in MyArrayList.deviceList, using the same three values. A send never changes
 * the icon; the screen redraws only when a DEVICE_CONTROLAC_ACTION broadcast arrives with
 * Broadcast_Refresh true, so a change appears only if deviceList holds the new value by then. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.peldebex.main.device.electrical;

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

public class Controlac extends BaseActivity {
	
	/**
	 * This is the action the receiver listens for; a sender must add Broadcast_Refresh true to
	 * make this screen read the device state again.
	 */
	public static final String DEVICE_CONTROLAC_ACTION = "com.ka.action.DEVICE_CONTROLAC_ACTION";
	
	/**
	 * Defaults to 0 when the intent has no deviceId extra; it is cast to a byte when sent, so only
	 * the low 8 bits reach the device, e.g. 300 becomes 44.
	 */
	private int iDeviceId = 0;									// 设备号
	/**
	 * Selects the icon family in RequestStatusInformation: 5 to 10 pick specific drawables, and
	 * any other value, including the default 0, falls to the generic set.
	 */
	private int iIconId = 0;									// 图标号
	/**
	 * Last state read from deviceList, where 1 is open, 2 is stop and 3 is close; it keeps its old
	 * value when the device is not found.
	 */
	private int iControlacValue = 0;							// 设备状态
	private LinearLayout layoutTheme = null;					// 背景
	private Button btReturn = null;								// 返回按钮
	private Button btOpen = null;								// 开启按钮
	private Button btClose = null;								// 关闭按钮
	private Button btStop = null;								// 停止按钮
	private TextView tvTitle = null;							// 标题
	private ImageView ivControlac = null;						// 设备图标
	
	private BroadcastControlac ReceiverControlac = null;		// 广播接收者

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_controlac);
		ExitApplication.getInstance().addActivity(this);
		
		Intent intentLocal = getIntent();
		iDeviceId = intentLocal.getIntExtra("deviceId", 0);
		iIconId = intentLocal.getIntExtra("iconId", 0);
		// initView must come before RequestStatusInformation, because the latter sets the image on
		// ivControlac.
		initView();
		RequestStatusInformation(iIconId);										// 获取设备状态
		initEvent();
		ReceiverControlac = new BroadcastControlac();							// 注册广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_CONTROLAC_ACTION);
		// The receiver is registered after the first status read and handles refreshes until
		// onDestroy unregisters it.
		registerReceiver(ReceiverControlac, filter);
	}
	
	/**
	 * View组件初始化
	 */
	private void initView() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceControlac);
		btReturn = (Button) findViewById(R.id.Bt_Return_Controlac);
		tvTitle = (TextView) findViewById(R.id.Tv_title_Controlac);
		ivControlac = (ImageView) findViewById(R.id.Iv_Controlac);
		btOpen = (Button) findViewById(R.id.Bt_Open_Controlac);
		btClose = (Button) findViewById(R.id.Bt_Close_Controlac);
		btStop = (Button) findViewById(R.id.Bt_Stop_Controlac);
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0));
		// The off icon is drawn first for every device type; RequestStatusInformation replaces it
		// only when the state is 1, 2 or 3.
		ivControlac.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_off));	// 设置图标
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
		
		/* 开启 */
		btOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendCommand(1);
			}
		});
		
		/* 关闭 */
		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendCommand(3);
			}
		});
		
		/* 停止 */
		btStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendCommand(2);
			}
		});
	}
	
	/**
	 * 发送命令
	 */
	private void sendCommand(int mState) {
		// Starts the waiting indicator before the send; the icon is not touched here and changes
		// only on the refresh broadcast.
		SendWaiting.RunTime(Controlac.this);
		// The second argument is 2 for every state command here and in Powerswitch; the payload is
		// the single state byte.
		DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{(byte)mState});
	}
	
	/**
	 * 获取设备状态
	 * 
	 * @param iconId 控制对象类型
	 */
	private void RequestStatusInformation(int iconId) {
		
		// Searches linearly by device id; the loop stops at the first match, so a later entry with
		// the same id is never read.
		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
			if (this.iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
				iControlacValue = MyArrayList.deviceList.get(i).getNodesData1();
				break;
			}
		}
		
		// For example, iconId 7 with state 2 shows the screen stop image; a state of 0 or 4
		// matches no branch and leaves the image as it was.
		switch (iconId) {
			case 5: {
				if (iControlacValue == 1){ 
					ivControlac.setImageResource(R.drawable.device_controlac_dropdown_on);	// 吊顶风扇开启
				} else if (iControlacValue == 2) {
					ivControlac.setImageResource(R.drawable.device_controlac_dropdown_stop);// 吊顶风扇停止
				} else if (iControlacValue == 3) {
					ivControlac.setImageResource(R.drawable.device_controlac_dropdown_off);	// 吊顶风扇关闭
				}
				break;
			}
			case 6 : {
				if (iControlacValue == 1){ 
					ivControlac.setImageResource(R.drawable.device_projector_on);			// 投影仪开启
				} else if (iControlacValue == 2) {
					ivControlac.setImageResource(R.drawable.device_projector_stop);			// 投影仪停止
				} else if (iControlacValue == 3) {
					ivControlac.setImageResource(R.drawable.device_projector_off);			// 投影仪关闭
				} 
				break;
			}
			case 7 : {
				if (iControlacValue == 1){ 
					ivControlac.setImageResource(R.drawable.device_screen_on);				// 电动幕布开启
				} else if (iControlacValue == 2) {
					ivControlac.setImageResource(R.drawable.device_screen_stop);			// 电动幕布停止
				} else if (iControlacValue == 3) {
					ivControlac.setImageResource(R.drawable.device_screen_off);				// 电动幕布关闭
				} 
				break;
			}
			case 8 : {
				if (iControlacValue == 1){ 
					ivControlac.setImageResource(R.drawable.device_slidingdoor_on);			// 电动平拉门开启
				} else if (iControlacValue == 2) {
					ivControlac.setImageResource(R.drawable.device_slidingdoor_stop);		// 电动平拉门停止
				} else if (iControlacValue == 3) {
					ivControlac.setImageResource(R.drawable.device_slidingdoor_off);		// 电动平拉门关闭
				} 
				break;
			}
			case 9 : {
				if (iControlacValue == 1){ 
					ivControlac.setImageResource(R.drawable.device_pushwindow_on);			// 电动推窗开启
				} else if (iControlacValue == 2) {
					ivControlac.setImageResource(R.drawable.device_pushwindow_stop);		// 电动推窗停止
				} else if (iControlacValue == 3) {
					ivControlac.setImageResource(R.drawable.device_pushwindow_off);			// 电动推窗关闭
				} 
				break;
			}
			case 10 : {
				if (iControlacValue == 1){ 
					ivControlac.setImageResource(R.drawable.device_shutter_on);				// 电动卷帘开启
				} else if (iControlacValue == 2) {
					ivControlac.setImageResource(R.drawable.device_shutter_stop);			// 电动卷帘停止
				} else if (iControlacValue == 3) {
					ivControlac.setImageResource(R.drawable.device_shutter_off);			// 电动卷帘关闭
				} 
				break;
			}
			// Any iconId outside 5 to 10 uses the generic fan images; the last case needs no
			// break.
			default : {
				if (iControlacValue == 1){ 
					ivControlac.setImageResource(R.drawable.device_controlac_on);			// 风扇开启
				} else if (iControlacValue == 2) {
					ivControlac.setImageResource(R.drawable.device_controlac_mid);			// 风扇停止
				} else if (iControlacValue == 3) {
					ivControlac.setImageResource(R.drawable.device_controlac_off);			// 风扇关闭
				} 
			}
		}
	}
	
	/**
	 * 重写销毁方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
		// screen.
		unregisterReceiver(ReceiverControlac);
	}
	
	/**
	 * 接受广播信息
	 */
	private class BroadcastControlac extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// A broadcast without this extra reads as false and is ignored.
			if (intent.getBooleanExtra("Broadcast_Refresh", false)) {// 为true，刷新布局
				RequestStatusInformation(iIconId);
			}
		}
	}
}
