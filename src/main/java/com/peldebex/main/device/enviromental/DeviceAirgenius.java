/*
 * Shows readings from an air-quality device and sends it mode, on-demand PM test and timed PM test
 * commands. onCreate asks the host for the device's node data, showing a waiting indicator only on
 * the first request, and then draws whatever MyArrayList.deviceLists already holds. Ten node
 * values are decoded into five readings, and the first three are each mapped to a level label
 * under one of two standards stored through InitOther. Every command shows SendWaiting, and
 * BroadcastAirgenius ends it when the matching reply flag arrives; it also redraws on
 * Broadcast_Refresh and re-requests data on the add and update flags.
 */
package com.peldebex.main.device.enviromental;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.SwitchButton;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DeviceAirgenius extends Activity {
	public static final String DEVICE_AIRGENIUS_ACTION = "com.ka.action.DEVICE_AIRGENIUS_ACTION";					//广播action，空气环境检测仪
	
	/**
	 * Stays true until the first Broadcast_DeviceInformationList reply arrives. While it is true,
	 * sendDeviceInformation also shows the waiting indicator.
	 */
	private boolean isInit = true;
	private int iDeviceId = 0;
	/**
	 * Both are seeded with the current time when the dialog opens and then updated by the picker,
	 * so confirming without touching the picker sends the present hour and minute.
	 */
	private int iHour = 0;
	private int iMinute = 0;															
	/**
	 * Only 0 and 1 change the button text and the level labels. Any other value leaves the button
	 * unchanged and all three level labels empty.
	 */
	private int iStandard = 0;									//空气质量等级标准(中国国家或台版)
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private TextView tvMode = null;
	private SwitchButton sbOnOff = null;
	private LinearLayout layoutPmtest = null;
	private LinearLayout layoutTimeset = null;
	private TextView tvPm = null;
	private TextView tvCo = null;
	private TextView tvTvoc = null;
	private TextView tvTem = null;
	private TextView tvHum = null;
	private TextView tvPmState = null;
	private TextView tvCoState = null;
	private TextView tvTvocState = null;
	private Button btStandard = null;
	private BroadcastAirgenius ReceiverAirgenius = null;
	private AlertDialog timeSettingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_airgenius);
		InitGw.nowContext = DeviceAirgenius.this;
		ExitApplication.getInstance().addActivity(DeviceAirgenius.this);
		iDeviceId = (int) getIntent().getIntExtra("deviceId", 0);
		initControl();
		initEvent();
		// Requests fresh node data from the host, then draws the cached values at once; a later
		// Broadcast_Refresh redraws them.
		sendDeviceInformation();
		requestStatusInformation();
		ReceiverAirgenius = new BroadcastAirgenius();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_AIRGENIUS_ACTION);
		registerReceiver(ReceiverAirgenius, filter);
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceAirgenius);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_DeviceAirgenius);
		btReturn = (Button) findViewById(R.id.Bt_Return_DeviceAirgenius);
		tvMode = (TextView) findViewById(R.id.Tv_SwitchMode_DeviceAirgenius);
		sbOnOff = (SwitchButton) findViewById(R.id.Sb_OnOff_DeviceAirgenius);
		layoutPmtest = (LinearLayout) findViewById(R.id.Layout_PmTest_DeviceAirgenius);
		layoutTimeset = (LinearLayout) findViewById(R.id.Layout_TimeSetting_DeviceAirgenius);
		tvPm = (TextView) findViewById(R.id.Tv_PmValue_DeviceAirgenius);
		tvCo = (TextView) findViewById(R.id.Tv_CoValue_DeviceAirgenius);
		tvTvoc = (TextView) findViewById(R.id.Tv_TvocValue_DeviceAirgenius);
		tvTem = (TextView) findViewById(R.id.Tv_TemValue_DeviceAirgenius);
		tvHum = (TextView) findViewById(R.id.Tv_HumValue_DeviceAirgenius);
		tvPmState = (TextView) findViewById(R.id.Tv_PmState_DeviceAirgenius);
		tvCoState = (TextView) findViewById(R.id.Tv_CoState_DeviceAirgenius);
		tvTvocState = (TextView) findViewById(R.id.Tv_TvocState_DeviceAirgenius);
		btStandard = (Button) findViewById(R.id.Bt_Standard_DeviceAirgenius);
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(InitOther.getDeviceName(iDeviceId, 0));
	}
	
	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sbOnOff.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean state) {
				// On (false) means auto and sends 0x01, off (true) means close and sends 0x00.
				// This must stay consistent with requestStatusInformation, where deviceState 1
				// sets the switch on.
				if (!state) {
					tvMode.setText(R.string.autoBt);
					sendModeSwitchCommand(0x01);
				} else {
					tvMode.setText(R.string.closeBt);
					sendModeSwitchCommand(0x00);
				}
			}
		});
		layoutPmtest.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				sendPmtestCommand();
			}
		});
		layoutTimeset.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showTimeSettingDialog();
			}
		});
		btStandard.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Flips between the two standards, stores the choice through InitOther, reads it
				// back and redraws so that the button text and labels follow it. If the standard
				// is neither 0 nor 1, this button does nothing.
				if (iStandard == 0) {
					InitOther.setAirgeniusStandard(1);
					iStandard = InitOther.getAirgeniusStandard();
					requestStatusInformation();
				} else if (iStandard == 1) {
					InitOther.setAirgeniusStandard(0);
					iStandard = InitOther.getAirgeniusStandard();
					requestStatusInformation();
				}
			}
		});
	}

	/*
	 * 定时设置
	 */
	private void showTimeSettingDialog() {
		// The content view is set on the dialog's window after show(), so the pickers and buttons
		// are looked up through that window rather than the activity.
		timeSettingDialog = new AlertDialog.Builder(this).create();
		timeSettingDialog.setCanceledOnTouchOutside(false);
		timeSettingDialog.show();
		timeSettingDialog.getWindow().setContentView(R.layout.menu_device_timesetting);
		((DatePicker) timeSettingDialog.getWindow().findViewById(R.id.Dp_DeviceAirgeniusTimeSetting)).setVisibility(View.GONE);
		// Only the hour and minute are used, so the layout's date picker is hidden and the time
		// picker runs in 24-hour form.
		TimePicker tpTimeSetting = (TimePicker) timeSettingDialog.getWindow().findViewById(R.id.Tp_DeviceAirgeniusTimeSetting);
		tpTimeSetting.setIs24HourView(true);
		Calendar calendar = Calendar.getInstance();
		tpTimeSetting.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		tpTimeSetting.setCurrentMinute(calendar.get(Calendar.MINUTE));
		iHour = calendar.get(Calendar.HOUR_OF_DAY);
		iMinute = calendar.get(Calendar.MINUTE);
		tpTimeSetting.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				iHour = hourOfDay;
				iMinute = minute;
			}
		});
		timeSettingDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceAirgeniusTimeSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hour 0-23 and minute 0-59 each fit in one byte of the payload.
				sendPmtestCommand(iHour, iMinute);
				timeSettingDialog.dismiss();
			}
		});
		timeSettingDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceAirgeniusTimeSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeSettingDialog.dismiss();
			}
		});
	}
	
	/*
	 * 读取设备数据显示
	 */
	private void requestStatusInformation() {
		// Searches linearly by id; the first match is drawn and the loop stops. With no match,
		// nothing on screen changes and iStandard is not re-read.
		for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
			if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
				// State 1 shows auto and sets the switch state to false; any other state shows
				// close and sets it to true, matching the mapping in onChange.
				if (MyArrayList.deviceLists.get(i).getDeviceState() == 1) {
					tvMode.setText(R.string.autoBt);
					sbOnOff.setState(false);
				} else {
					tvMode.setText(R.string.closeBt);
					sbOnOff.setState(true);
				}
				iStandard = InitOther.getAirgeniusStandard();
				if (iStandard == 0) {
					btStandard.setText(R.string.china_AirgeniusSet);
				} else if (iStandard == 1) {
					btStandard.setText(R.string.chinesetaipei_AirgeniusSet);
				}
				// The cast binds to the high value only, so that value is sign-extended before
				// scaling. High 1 with low 44 gives 300, while a high byte of 0xFF counts as -1
				// and gives -256 plus the low value.
				int mPm = (byte) MyArrayList.deviceLists.get(i).getNodesData1() * 256 + MyArrayList.deviceLists.get(i).getNodesData2();//PM数据
				tvPm.setText(String.valueOf(mPm));
				tvPmState.setText(getPmStatusLevel(iStandard, mPm));
				int mCo = (byte) MyArrayList.deviceLists.get(i).getNodesData3() * 256 + MyArrayList.deviceLists.get(i).getNodesData4();//CO2数据
				tvCo.setText(String.valueOf(mCo));
				tvCoState.setText(getCoStatusLevel(iStandard, mCo));
				DecimalFormat formatTvoc = new DecimalFormat("0.00");
				// Uses the same two-byte decoding, divided by 100 and shown with two decimals:
				// high 0 with low 12 gives 12 / 100 = 0.12.
				float mTvoc = (float) (((byte) MyArrayList.deviceLists.get(i).getNodesData5() * 256 + MyArrayList.deviceLists.get(i).getNodesData6()) / 100f);//TVOC数据
				tvTvoc.setText(formatTvoc.format(mTvoc));
				tvTvocState.setText(getTvocStatusLevel(iStandard, mTvoc));
				DecimalFormat formatTem = new DecimalFormat("0.0");
				// Divided by 10 and shown with one decimal: high 0 with low 235 gives 23.5.
				// Humidity below is decoded the same way.
				float fTem = (float) (((byte) MyArrayList.deviceLists.get(i).getNodesData7() * 256 + MyArrayList.deviceLists.get(i).getNodesData8()) / 10f);//TEM数据
				tvTem.setText(formatTem.format(fTem));
				DecimalFormat formatHum = new DecimalFormat("0.0");
				float fHum = (float) (((byte) MyArrayList.deviceLists.get(i).getNodesData9() * 256 + MyArrayList.deviceLists.get(i).getNodesData10()) / 10f);//HUM数据
				tvHum.setText(formatHum.format(fHum));
				break;
			}
		}
	}

	/*
	 * 优、良、轻度污染、中度污染、重度污染、严重污染
	 */
	private String getPmStatusLevel(int mStandard, int mPm) {
		// Bands are upper-inclusive, and a reading of 0 or below matches none and returns the
		// empty string. For example, 80 falls in (75, 115] under standard 0 and gives the
		// mild-pollution text, while under standard 1 it falls in (70, 149] and gives the poor
		// text.
		String cResult = "";
		if (mStandard == 0) {
			if (mPm > 0 && mPm <= 35) {
				cResult = getResources().getString(R.string.excellent_Airgenius);
			} else if (mPm > 35 && mPm <= 75) {
				cResult = getResources().getString(R.string.good_Airgenius);
			} else if (mPm > 75 && mPm <= 115) {
				cResult = getResources().getString(R.string.mildPollution_Airgenius);
			} else if (mPm > 115 && mPm <= 150) {
				cResult = getResources().getString(R.string.moderatePollution_Airgenius);
			} else if (mPm > 150 && mPm <= 250) {
				cResult = getResources().getString(R.string.severePollution_Airgenius);
			} else if (mPm > 250) {
				cResult = getResources().getString(R.string.seriousPollution_Airgenius);
			}
		} else if (mStandard == 1) {
			if (mPm > 0 && mPm <= 35) {
				cResult = getResources().getString(R.string.excellent_Airgenius);
			} else if (mPm > 35 && mPm <= 53) {
				cResult = getResources().getString(R.string.good_Airgenius);
			} else if (mPm > 53 && mPm <= 70) {
				cResult= getResources().getString(R.string.ordinary_Airgenius);
			} else if (mPm > 70 && mPm <= 149) {
				cResult= getResources().getString(R.string.poor_Airgenius);
			} else if (mPm > 149) {
				cResult= getResources().getString(R.string.bad_Airgenius);
			}
		}
		return cResult;
	}
	
	/*
	 * 户外环境、新鲜空气、正常空气、浑浊空气、缺氧
	 */
	private String getCoStatusLevel(int mStandard, int mCo) {
		// Standard 0 starts above 350 and standard 1 starts at 350 inclusive; readings below that
		// return the empty string. For example, 1200 gives the dirty-air text under standard 0 and
		// the consideration text under standard 1.
		String cResult = "";
		if (mStandard == 0) {
			if (mCo > 350 && mCo <= 450) {
				cResult = getResources().getString(R.string.outDoorEnvironment_Airgenius);
			} else if (mCo > 450 && mCo <= 550) {
				cResult = getResources().getString(R.string.freshAir_Airgenius);
			} else if (mCo > 550 && mCo <= 1000) {
				cResult = getResources().getString(R.string.normalAir_Airgenius);
			} else if (mCo > 1000 && mCo <= 2000) {
				cResult = getResources().getString(R.string.dirtyAir_Airgenius);
			} else if (mCo > 2000) {
				cResult = getResources().getString(R.string.hypoxia_Airgenius);
			}
		} else if (mStandard == 1) {
			if (mCo >= 350 && mCo <= 450) {
				cResult = getResources().getString(R.string.generalEnvironment_Airgenius);
			} else if (mCo > 450 && mCo <= 1000) {
				cResult = getResources().getString(R.string.high_Airgenius);
			} else if (mCo > 1000 && mCo <= 1500) {
				cResult = getResources().getString(R.string.consideration_Airgenius);
			} else if (mCo > 1500) {
				cResult = getResources().getString(R.string.overproof_Airgenius);
			}
		}
		return cResult;
	}
	
	/*
	 * 正常、需考虑、严重超标
	 */
	private String getTvocStatusLevel(int mStandard, float mTvoc) {
		// Standard 0 has two levels split at 0.1, and standard 1 adds a middle level from 0.1 up
		// to 0.29. For example, 0.15 gives the overproof text under standard 0 and the
		// consideration text under standard 1.
		String cResult = "";
		if (mStandard == 0) {
			if (mTvoc < 0.1) {
				cResult = getResources().getString(R.string.normal_Airgenius);
			} else {
				cResult = getResources().getString(R.string.overproof_Airgenius);
			}
		} else if (mStandard == 1) {
			if (mTvoc < 0.1) {
				cResult = getResources().getString(R.string.normal_Airgenius);
			} else if (mTvoc >= 0.1 && mTvoc <= 0.29) {
				cResult = getResources().getString(R.string.consideration_Airgenius);
			} else if (mTvoc > 0.3) {
				cResult = getResources().getString(R.string.overproof_Airgenius);
			}
		}
		return cResult;
	}
	
	/*
	 * 获取从Nodes数据库取值
	 */
	private void sendDeviceInformation() {
		// Re-requests made from the add and update broadcasts run without the indicator once the
		// first list reply has cleared isInit.
		if (isInit == true) {
			SendWaiting.RunTime(DeviceAirgenius.this);
		}
		DataSend.hostManagement(true, (byte) 0, (byte) 2, new byte[] { 0x30, (byte) iDeviceId, 0x16 });
	}
	
	/*
	 * 模式切换
	 */
	private void sendModeSwitchCommand(int mModeValue) {
		SendWaiting.RunTime(DeviceAirgenius.this);
		// Here and in the two commands below, the device id is cut to one byte and the second byte
		// code selects the command, with its arguments in the array.
		DataSend.deviceManagement((byte) iDeviceId, (byte) 2, new byte[] { (byte) mModeValue });
	}
	
	/*
	 * PM测试
	 */
	private void sendPmtestCommand() {
		SendWaiting.RunTime(DeviceAirgenius.this);
		// Sent with an empty argument array; the reply is signalled by Broadcast_PmTest.
		DataSend.deviceManagement((byte) iDeviceId, (byte) 4, new byte[] {});
	}
	
	/*
	 * 定时PM测试设置
	 */
	private void sendPmtestCommand(int mTimeHour, int mTimeMinute) {
		SendWaiting.RunTime(DeviceAirgenius.this);
		DataSend.deviceManagement((byte) iDeviceId, (byte) 5, new byte[] { (byte) mTimeHour, (byte) mTimeMinute });
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(ReceiverAirgenius);
		super.onDestroy();
	}
	
	private class BroadcastAirgenius extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each flag is tested on its own, so one intent can trigger several actions. The mode,
			// PM test and time-setting reply flags only end the waiting indicator.
			if (intent.getBooleanExtra("Broadcast_Refresh", false)) {
				requestStatusInformation();
			}
			if (intent.getBooleanExtra("Broadcast_ModeSwitch", false)) {
				SendWaiting.waitOver();
			}
			if (intent.getBooleanExtra("Broadcast_PmTest", false)) {
				SendWaiting.waitOver();
			}
			if (intent.getBooleanExtra("Broadcast_TimeSetting", false)) {
				SendWaiting.waitOver();
			}
			if (intent.getBooleanExtra("Broadcast_DeviceInformationList", false)) {
				// Clearing isInit here means later sendDeviceInformation calls run without the
				// indicator.
				if (isInit == true) {
					isInit = false;
				}
				SendWaiting.waitOver();
			}
			if (intent.getBooleanExtra("Broadcast_DeviceInformationAdd", false)) {
				sendDeviceInformation();
			}
			if (intent.getBooleanExtra("Broadcast_DeviceInformationUp", false)) {
				sendDeviceInformation();
			}
			// A non-empty message also ends any waiting and is shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(DeviceAirgenius.this, cMsg);
			}
		}
	}
}
