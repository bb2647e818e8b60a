/*
 * Shows the arm/disarm screen for one device, chosen by the launching intent's "deviceId" extra (0
 * if absent). onCreate reads the id, binds the views and title, draws the state from the shared
 * MyArrayList.deviceLists, wires the listeners, then registers a receiver for
 * DEVICE_FUELGASPROBE_ACTION. A tap sends a command but does not redraw. The image follows the
 * device only when a refresh broadcast makes SetState reread the list.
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
 *
 * @file DeviceFuelgasprobe.java
 *
 * @brief 燃气探测Activity
 *
 */
public class DeviceFuelgasprobe extends Activity {
	/** The iDeviceId　设备ID */
	private int iDeviceId = 0;
	/** The iDeviceState 设备状态  */
	private int iDeviceState = 0;
	/** The layoutTheme 背景及内容 */
	private LinearLayout layoutTheme = null;
	/** The btReturn 返回按键 */
	private Button btReturn = null;
	/** The SafetyClass 布撤防按键 */
	private ImageView ivFuelgasprobe = null;
	/** The Tv_title 设备名称 */
	private TextView tvTitle = null;

	/** The Static Intent DEVICE_FUELGASPROBE_ACTION */
	public static final String DEVICE_FUELGASPROBE_ACTION = "com.ka.action.DEVICE_FUELGASPROBE_ACTION";
	/** The BroadcastFuelgasprobe */
	private BroadcastFuelgasprobe ReceiverFuelgasprobe = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_safetyclass);
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);

		/** 设备ID 获取 */
		iDeviceId = getIntent().getIntExtra("deviceId", 0);

		/** 初始化控件 */
		initControl();
		// Must run after initControl, because it writes to ivFuelgasprobe, which stays null until
		// findViewById has bound it.
		SetState();
		initEvent();

		/**============================== 注册广播 ==============================  **/
		ReceiverFuelgasprobe = new BroadcastFuelgasprobe();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_FUELGASPROBE_ACTION);
		registerReceiver(ReceiverFuelgasprobe, filter);
		/**====================================================================  **/
	}

	/**
	 * Function : InitialControl
	 */
	private void initControl() {
		/** 由ID获取控件 */
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceSafetyClass);
		btReturn = (Button) findViewById(R.id.Bt_Return_SafetyClass);
		ivFuelgasprobe = (ImageView) findViewById(R.id.Iv_SafetyClass);
		tvTitle = (TextView) findViewById(R.id.Tv_title_SafetyClass);

		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));

		/** 刷新设备数据 */
		tvTitle.setText(InitOther.getDeviceName(iDeviceId, 0));
		ivFuelgasprobe.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.device_security_defenses));
	}

	/**
	 * Function : InitialEvent
	 */
	private void initEvent() {
		/**============================== 布／撤防 ==============================  **/
		ivFuelgasprobe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(DeviceFuelgasprobe.this);
				// The command bytes do not depend on iDeviceState, so every tap sends the same
				// request. The (byte) cast keeps the low 8 bits of the id: 200 becomes -56.
				DataSend.deviceManagement((byte) iDeviceId, (byte) 2, new byte[] { 2 });
			}
		});

		/**============================== 返回 ==============================  **/
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 设置状态 */
	private void SetState() {

		/** 刷新设备监听 */
		for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
			// The first entry with a matching id wins and later duplicates are ignored. With no
			// match, iDeviceState keeps its previous value, which is 0 on the first call.
			if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
				iDeviceState = MyArrayList.deviceLists.get(i).getNodesData1();
				break;
			}
		}

		/** 刷新设备数据 */
		if (iDeviceState == 0) {
			// Only 0 and 1 are mapped. Any other value, such as 2, leaves whatever image is
			// showing, which after onCreate may be the initial armed image from initControl.
			ivFuelgasprobe.setImageResource(R.drawable.device_security_nodefenses);
		} else if (iDeviceState == 1) {
			ivFuelgasprobe.setImageResource(R.drawable.device_security_defenses);
		}
	}

	/**
	 * Register BroadcastReceiver
	 * 广播刷新界面
	 */
	private class BroadcastFuelgasprobe extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent lacking the Broadcast_Refresh extra reads as false and is ignored.
			// onReceive runs on the main thread here, so SetState can update the views.
			if (intent.getBooleanExtra("Broadcast_Refresh", false)) {
				// 更新UI部分
				SetState();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate, so the receiver stops holding this
		// activity once it is destroyed.
		unregisterReceiver(ReceiverFuelgasprobe);
	}
}
