/*
 * On-screen keypad that builds a numeric password and sends it to one device. The digit keys
 * append to cTmpPassword and copy it into etPwd, and Clear empties both. Enter reads the text from
 * etPwd rather than cTmpPassword. It rejects an empty entry; otherwise it frames the text as a
 * length byte followed by the bytes, shows the waiting indicator, sends the frame and clears the
 * entry. A receiver on DEVICE_FINGERDOORLOCK_ACTION ends the wait and shows the Broadcast_Msg text
 * as a toast. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.peldebex.main.device.safety;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

/**
 * 指纹密码锁
 * 
 */
public class DeviceFingerDoorLock extends Activity {
	private int iDeviceId = 0;
	/**
	 * Source of truth for the digit keys: each press rebuilds etPwd from this string, so text
	 * changed in etPwd by other means is replaced on the next key press.
	 */
	private String cTmpPassword = "";// 用来装载密码
	public static final String DEVICE_FINGERDOORLOCK_ACTION = "com.ka.action.DEVICE_FINGERDOORLOCK_ACTION";
	private BroadcastFingerDoorLock broadcastDoorLock = null;
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView Tv_masterName = null;
	private EditText etPwd = null;
	private Button btOneKey = null;
	private Button btTwoKey = null;
	private Button btThreeKey = null;
	private Button btFourKey = null;
	private Button btFiveKey = null;
	private Button btSixKey = null;
	private Button btSevenKey = null;
	private Button btEightKey = null;
	private Button btNineKey = null;
	private Button btZeroKey = null;
	private Button btClearKey = null;
	private Button btEnterKey = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_fingerdoorlock);
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		iDeviceId = getIntent().getIntExtra("deviceId", 0);
		initControl();
		// Must follow initControl, since the listeners attach to the buttons bound there.
		initEvent();

		broadcastDoorLock = new BroadcastFingerDoorLock();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_FINGERDOORLOCK_ACTION);
		registerReceiver(broadcastDoorLock, filter);
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceFingerdoorlock);
		btReturn = (Button) findViewById(R.id.Bt_Return_Doorlock);
		Tv_masterName = (TextView) findViewById(R.id.Tv_Title_Doorlock);
		etPwd = (EditText) findViewById(R.id.Et_Pwd_DoorLock);
		btOneKey = (Button) findViewById(R.id.bt_NumberOne_DoorLock);
		btTwoKey = (Button) findViewById(R.id.bt_NumberTwo_DoorLock);
		btThreeKey = (Button) findViewById(R.id.bt_NumberThree_DoorLock);
		btFourKey = (Button) findViewById(R.id.bt_NumberFour_DoorLock);
		btFiveKey = (Button) findViewById(R.id.bt_NumberFive_DoorLock);
		btSixKey = (Button) findViewById(R.id.bt_NumberSix_DoorLock);
		btSevenKey = (Button) findViewById(R.id.bt_NumberSeven_DoorLock);
		btEightKey = (Button) findViewById(R.id.bt_NumberEight_DoorLock);
		btNineKey = (Button) findViewById(R.id.bt_NumberNine_DoorLock);
		btZeroKey = (Button) findViewById(R.id.bt_NumberZero_DoorLock);
		btClearKey = (Button) findViewById(R.id.bt_Clear_DoorLock);
		btEnterKey = (Button) findViewById(R.id.bt_Enter_DoorLock);

		layoutTheme.setBackground(InitOther
				.readBitmapDrawable(R.drawable.theme));
		Tv_masterName.setText(InitOther.getDeviceName(iDeviceId, 0));
	}

	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Every digit key follows this pattern: append the digit to cTmpPassword, then show the
		// whole string in etPwd.
		btOneKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cTmpPassword = cTmpPassword + "1";
				etPwd.setText(cTmpPassword);
			}
		});

		btTwoKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cTmpPassword = cTmpPassword + "2";
				etPwd.setText(cTmpPassword);
			}
		});

		btThreeKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cTmpPassword = cTmpPassword + "3";
				etPwd.setText(cTmpPassword);
			}
		});

		btFourKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cTmpPassword = cTmpPassword + "4";
				etPwd.setText(cTmpPassword);
			}
		});

		btFiveKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cTmpPassword = cTmpPassword + "5";
				etPwd.setText(cTmpPassword);
			}
		});

		btSixKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cTmpPassword = cTmpPassword + "6";
				etPwd.setText(cTmpPassword);
			}
		});

		btSevenKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cTmpPassword = cTmpPassword + "7";
				etPwd.setText(cTmpPassword);
			}
		});

		btEightKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cTmpPassword = cTmpPassword + "8";
				etPwd.setText(cTmpPassword);
			}
		});

		btNineKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cTmpPassword = cTmpPassword + "9";
				etPwd.setText(cTmpPassword);
			}
		});

		btZeroKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cTmpPassword = cTmpPassword + "0";
				etPwd.setText(cTmpPassword);
			}
		});

		btClearKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both are cleared together so the next digit starts a new entry.
				cTmpPassword = "";
				etPwd.setText("");
			}
		});

		btEnterKey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the displayed text and trims it, so an entry made only of spaces counts as
				// empty.
				String cPwd = etPwd.getText().toString().trim();
				if ("".equals(cPwd)) {
					Utils.showToast(DeviceFingerDoorLock.this,
							getResources()
									.getString(R.string.PwdIsNotEmpty_Toast));
				} else {
					// Digits encode to one byte each, for example "1234" gives {49,50,51,52}.
					byte[] mBytePwd = cPwd.getBytes();
					byte[] mByteData = new byte[mBytePwd.length + 1];
					// Frame is the length followed by the bytes, so "1234" is sent as
					// {4,49,50,51,52}; the length is cast to a byte, so 130 would be stored as
					// -126.
					mByteData[0] = (byte) mBytePwd.length;
					System.arraycopy(mBytePwd, 0, mByteData, 1,
							mBytePwd.length);

					// The waiting indicator starts before sending; the receiver's waitOver call
					// ends it when a reply message arrives.
					SendWaiting.RunTime(DeviceFingerDoorLock.this);
					DataSend.deviceManagement((byte) iDeviceId, (byte) 0x02,
							mByteData);
					// The entry is cleared right after sending, without waiting for the reply.
					cTmpPassword = "";
					etPwd.setText("");
				}
			}
		});
	}

	public class BroadcastFingerDoorLock extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// A null or empty message is ignored, and waitOver is not called for it.
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(DeviceFingerDoorLock.this, cMsg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(broadcastDoorLock);
	}
}
