/*
 * Control screen for one air monitor chosen by the deviceId extra. It shows PM, CO, TVOC,
 * temperature and humidity read from the shared device list, rates the first three against one of
 * two standards kept through ToolClass, and sends mode, immediate test and timed test commands.
 * onCreate wires views and listeners, registers a receiver for DEVICE_AIRGENIUS_ACTION, sends a
 * device-information request and renders the cached values. Each command starts the SendWaiting
 * indicator, and the receiver stops it when the matching reply flag or a message arrives. A
 * Broadcast_Refresh flag re-renders from the list.
 */
package com.peldebex.main.device.enviromental;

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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.SwitchButton;

import java.text.DecimalFormat;
import java.util.Calendar;

public class Airgenius extends BaseActivity {
	public final static String DEVICE_AIRGENIUS_ACTION = "com.ka.action.DEVICE_AIRGENIUS_ACTION";
	
	/**
	 * Stays true until the first Broadcast_DeviceInformationList reply. While it is true,
	 * sendDeviceInformation shows the waiting indicator, so later resends caused by add or update
	 * broadcasts run without it.
	 */
	private boolean isInit = true;
	private int iDeviceId = 0;				// 设备Id
	private int iHour = 0;					// 定时：时
	private int iMinute = 0;				// 定时：分
	/**
	 * Selects the rating table, 0 or 1; any other value leaves the standard button text unchanged,
	 * every rating empty, and the standard button inert.
	 */
	private int iStandard = 0;				// 检测标准
	
	private LinearLayout layoutTheme = null;// 主题
	private Button btReturn = null;			// 返回
	private TextView tvTitle = null;		// 标题
	private TextView tvMode = null;			// 开关机模式
	private SwitchButton sbOnOff = null;	// 开关按钮
	private LinearLayout layoutPmtest = null;	// PM2.5测试
	private LinearLayout layoutTimeset = null;	// 设置测试定时
	private TextView tvPm = null;			// PM2.5
	private TextView tvCo = null;			// 二氧化碳
	private TextView tvTvoc = null;			// TVOC
	private TextView tvTem = null;			// 温度
	private TextView tvHum = null;			// 湿度
	private TextView tvPmState = null;		// PM2.5状态等级
	private TextView tvCoState = null;		// CO状态等级
	private TextView tvTvocState = null;	// TVOC状态等级
	private Button btStandard = null;		// PM2.5检测标准
	private BroadcastAirgenius ReceiverAirgenius = null;			// 广播接收，用于刷新控制界面
	
	private AlertDialog timeSettingDialog = null;	// 时间设置提示框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_airgenius);
		
		// 添加Activity到队列
		ExitApplication.getInstance().addActivity(this);
		
		// 获取上一个Activity传来的数据
		iDeviceId = getIntent().getIntExtra("deviceId", 0);
		
		// Views and listeners are set up before the receiver is registered, because a handled
		// broadcast calls requestStatusInformation, which writes to those views.
		initControl();					// 初始化控件
		initEvent();					// 初始化事件
		// 接收广播，用于刷新界面
		ReceiverAirgenius = new BroadcastAirgenius();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DEVICE_AIRGENIUS_ACTION);
		registerReceiver(ReceiverAirgenius, intentFilter);
		
		sendDeviceInformation();		// 请求检测仪初始化信息
		// Renders whatever is cached now; the receiver renders again each time a Broadcast_Refresh
		// arrives.
		requestStatusInformation();				// 请求检测仪信息
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initControl(){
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
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0));
	}
	
	
	/**
	 * 初始化事件
	 */
	private void initEvent(){
		// 返回
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 开关模式切换
		sbOnOff.setOnChangeListener(new SwitchButton.OnChangeListener(){
			@Override
			public void onChange(SwitchButton sb, boolean state) {
				// Switch on (false) sends mode 1 (auto) and switch off (true) sends mode 0. This
				// matches how requestStatusInformation sets the switch from the device state.
				if(!state){
					tvMode.setText(R.string.autoBt);
					sendModeSwitchCommand(1);
				}else{
					tvMode.setText(R.string.closeBt);
					sendModeSwitchCommand(0);
				}
			}
		});
		// PM2.5测试
		layoutPmtest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPmtestCommand();
			}
		});
		// 测试定时
		layoutTimeset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimeSettingDialog();
			}
		});
		// 标准检测
		btStandard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between the two standards through ToolClass, reads the stored value back,
				// then re-renders so the button text and all three ratings follow it.
				if(iStandard == 0){				// 中国标准
					ToolClass.setAirgeniusStandard(1);
					iStandard = ToolClass.getAirgeniusStandard();
					requestStatusInformation();
				}else if(iStandard == 1){		// 中国台湾标准
					ToolClass.setAirgeniusStandard(0);
					iStandard = ToolClass.getAirgeniusStandard();
					requestStatusInformation();
				}
			}
		});
	}
	
	
	/**
	 * 时间设置对话框
	 */
	private void showTimeSettingDialog(){
		// Each call builds a new dialog and replaces this field, which the confirm and cancel
		// listeners below dismiss.
		timeSettingDialog = new AlertDialog.Builder(this).create();
		timeSettingDialog.setCanceledOnTouchOutside(false);  // 设置点击屏幕Dialog不消失
		timeSettingDialog.show();
		// The layout is put on the window after show(), so it replaces the content AlertDialog
		// builds when shown; the pickers can only be found after this.
		timeSettingDialog.getWindow().setContentView(R.layout.menu_device_timesetting);
		
		DatePicker dp = (DatePicker) timeSettingDialog.getWindow().findViewById(R.id.Dp_DeviceAirgeniusTimeSetting);
		dp.setVisibility(View.GONE);
		TimePicker tp = (TimePicker) timeSettingDialog.getWindow().findViewById(R.id.Tp_DeviceAirgeniusTimeSetting);
		tp.setIs24HourView(true);
		Calendar calendar = Calendar.getInstance();
		tp.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		tp.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// Seeded with the current time so that confirming without touching the picker schedules
		// the time shown.
		iHour = calendar.get(Calendar.HOUR_OF_DAY);
		iMinute = calendar.get(Calendar.MINUTE);
		tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				iHour = hourOfDay;
				iMinute = minute;
			}
		});
		timeSettingDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceAirgeniusTimeSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the chosen hour and minute as one byte each; for example 07:30 goes out as
				// 07 1E.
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
	
	
	/**
	 * 请求检测仪信息
	 */
	private void requestStatusInformation(){
		// Despite its name, it reads the cached entry in MyArrayList.deviceList and sends nothing;
		// only the first entry whose id matches is used, and if none matches the views keep their
		// old values.
		int iTemTemp = 0;
		int iHumTemp = 0;
		DecimalFormat decimal = null;
		float fTem = 0f;
		float fHum = 0f;
		
		for(int i = 0; i < ArrayListLength.getDeviceListLength(); i ++){
			if(iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()){
				// Device state 1 shows auto with the switch on (false), and any other state shows
				// close with the switch off (true). This must stay in step with the mapping in the
				// switch listener.
				if(MyArrayList.deviceList.get(i).getDeviceState() == 1){
					tvMode.setText(R.string.autoBt);
					sbOnOff.setState(false);
				}else{
					tvMode.setText(R.string.closeBt);
					sbOnOff.setState(true);
				}
				
				iStandard = ToolClass.getAirgeniusStandard();
				if(iStandard == 0){
					btStandard.setText(R.string.china_AirgeniusSet);
				}else if(iStandard == 1){
					btStandard.setText(R.string.chinesetaipei_AirgeniusSet);
				}
				
				// PM2.5
				int mPm = ((byte)MyArrayList.deviceList.get(i).getNodesData1()) * 256 + MyArrayList.deviceList.get(i).getNodesData2();
				tvPm.setText(String.valueOf(mPm));
				tvPmState.setText(getPmStatusLevel(iStandard, mPm));
				// CO
				int mCo = ((byte)MyArrayList.deviceList.get(i).getNodesData3()) * 256 + MyArrayList.deviceList.get(i).getNodesData4();
				tvCo.setText(String.valueOf(mCo));
				tvCoState.setText(getCoStatusLevel(iStandard, mCo));
				// TVOC
				DecimalFormat decimalTvoc = new DecimalFormat("0.00");
				int mTvoc = ((byte)MyArrayList.deviceList.get(i).getNodesData5()) * 256 + MyArrayList.deviceList.get(i).getNodesData6();
				// TVOC arrives in hundredths: raw 25 shows as 0.25, which standard 0 rates
				// overproof and standard 1 rates consideration.
				float mTvocValue = mTvoc / 100f;
				tvTvoc.setText(decimalTvoc.format(mTvocValue));
				tvTvocState.setText(getTvocStatusLevel(iStandard, mTvocValue));
				// 温度
				decimal = new DecimalFormat("0.0");
				iTemTemp = ((byte)MyArrayList.deviceList.get(i).getNodesData7()) * 256 + MyArrayList.deviceList.get(i).getNodesData8();
				// Temperature and humidity arrive in tenths, so raw 235 shows as 23.5; neither
				// gets a rating.
				fTem = iTemTemp / 10F;
				tvTem.setText(decimal.format(fTem));
				// 湿度
				decimal = new DecimalFormat("0.0");
				iHumTemp = ((byte)MyArrayList.deviceList.get(i).getNodesData9()) * 256 + MyArrayList.deviceList.get(i).getNodesData10();
				fHum = iHumTemp / 10F;
				tvHum.setText(decimal.format(fHum));
				break;
			}
		}
	}
	
	/**
	 * 检测仪PM2.5状态等级
	 */
	private String getPmStatusLevel(int mStandard, int mPm){
		String cResult = "";
		
		if(mStandard == 0){		// 中国标准
			// Bands include their upper bound, and a zero or negative reading matches none and
			// returns the empty string; for example 80 is mild pollution under standard 0 but poor
			// under standard 1.
			if(mPm > 0 && mPm <= 35){				// 0-35
				cResult = getResources().getString(R.string.excellent_Airgenius);
			}else if(mPm > 35 && mPm <= 75){		// 36-75
				cResult = getResources().getString(R.string.good_Airgenius);
			}else if(mPm > 75 && mPm <= 115){		// 76-115
				cResult = getResources().getString(R.string.mildPollution_Airgenius);
			}else if(mPm > 115 && mPm <= 150){		// 116-150
				cResult = getResources().getString(R.string.moderatePollution_Airgenius);
			}else if(mPm > 150 && mPm <= 250){		// 151-250
				cResult = getResources().getString(R.string.severePollution_Airgenius);
			}else if(mPm > 250){					// >250
				cResult = getResources().getString(R.string.seriousPollution_Airgenius);
			}
		}else if(mStandard == 1){	// 中国台湾标准
			if(mPm > 0 && mPm <= 35){				// 0-35
				cResult = getResources().getString(R.string.excellent_Airgenius);
			}else if(mPm > 35 && mPm <= 53){		// 35-53
				cResult = getResources().getString(R.string.good_Airgenius);
			}else if(mPm > 53 && mPm <= 70){		// 53-70
				cResult = getResources().getString(R.string.ordinary_Airgenius);
			}else if(mPm > 70 && mPm <= 149){		// 70-149
				cResult = getResources().getString(R.string.poor_Airgenius);
			}else if(mPm >= 150){					// >=150
				cResult = getResources().getString(R.string.bad_Airgenius);
			}
		}
		
		return cResult;
	}
	
	
	/**
	 * 检测仪CO2状态等级
	 */
	private String getCoStatusLevel(int mStandard, int mCo){
		String cResult = "";
		
		if(mStandard == 0){		// 中国标准
			// A reading at or below 350 gets an empty string under standard 0, while standard 1
			// puts 350 itself in its first band.
			if(mCo > 350 && mCo <= 450){			// 350-450
				cResult = getResources().getString(R.string.outDoorEnvironment_Airgenius);
			}else if(mCo > 450 && mCo <= 550){		// >450-550
				cResult = getResources().getString(R.string.freshAir_Airgenius);
			}else if(mCo > 550 && mCo <= 1000){		// >550-1000
				cResult = getResources().getString(R.string.normalAir_Airgenius);
			}else if(mCo > 1000 && mCo <= 2000){	// >1000-2000
				cResult = getResources().getString(R.string.dirtyAir_Airgenius);
			}else if(mCo > 2000){					// >2000
				cResult = getResources().getString(R.string.hypoxia_Airgenius);
			}
		}else if(mStandard == 1){	// 中国台湾标准
			if(mCo >= 350 && mCo <= 450){			// 350-450
				cResult = getResources().getString(R.string.generalEnvironment_Airgenius);
			}else if(mCo > 450 && mCo <= 1000){		// 451-1000
				cResult = getResources().getString(R.string.high_Airgenius);
			}else if(mCo > 1000 && mCo <= 1500){	// 1000-1500
				cResult = getResources().getString(R.string.consideration_Airgenius);
			}else if(mCo > 1500){					// >1500
				cResult = getResources().getString(R.string.overproof_Airgenius);
			}
		}
		
		return cResult;
	}
	
	
	/**
	 * 检测仪TVOC状态等级
	 */
	private String getTvocStatusLevel(int mStandard, float mTvoc){
		String cResult = "";
		
		if(mStandard == 0){		// 中国标准
			// Under standard 0 every value gets one of two ratings; standard 1 adds a middle band
			// from 0.1.
			if(mTvoc < 0.1){			// 0-0.1
				cResult = getResources().getString(R.string.normal_Airgenius);
			}else{						// >0.1
				cResult = getResources().getString(R.string.overproof_Airgenius);
			}
		}else if(mStandard == 1){	// 中国台湾标准
			if(mTvoc < 0.1){				// 0-0.09
				cResult = getResources().getString(R.string.normal_Airgenius);
			}else if(mTvoc >= 0.1 && mTvoc <= 0.29){// 0.1-0.29
				cResult = getResources().getString(R.string.consideration_Airgenius);
			}else if(mTvoc > 0.3){			// >0.3
				cResult = getResources().getString(R.string.overproof_Airgenius);
			}
		}
	
		return cResult;
	}
	
	
	/**
	 * 请求设备信息
	 */
	private void sendDeviceInformation(){
		// The indicator appears only during the first load (see isInit).
		if(isInit){
			SendWaiting.RunTime(this);
		}
		// Requests information for this device through hostManagement; here and in the device
		// commands below, only the low 8 bits of iDeviceId are sent.
		DataSend.hostManagement(true, (byte)0x00, (byte)0x02, new byte[] {(byte)0x30, (byte)iDeviceId, (byte)0x16});
	}
	
	
	/**
	 * 发送开关机模式切换指令
	 */
	private void sendModeSwitchCommand(int mModeValue){
		SendWaiting.RunTime(Airgenius.this);
		// Command 0x02 carries the single mode byte chosen in the switch listener.
		DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, new byte[]{(byte)mModeValue});
	}
	
	
	/**
	 * 发送PM2.5测试指令
	 */
	private void sendPmtestCommand(){
		SendWaiting.RunTime(Airgenius.this);
		// Command 0x04 starts a test at once and has no payload; the overload below sends 0x05
		// with an hour and a minute.
		DataSend.deviceManagement((byte)iDeviceId, (byte)0x04, new byte[]{});
	}
	
	
	/**
	 * 发送PM2.5测试定时指令
	 */
	private void sendPmtestCommand(int mTimeHour, int mTimeMinute){
		SendWaiting.RunTime(Airgenius.this);
		DataSend.deviceManagement((byte)iDeviceId, (byte)0x05, new byte[]{(byte)mTimeHour, (byte)mTimeMinute});
	}
	
	
	@Override
	protected void onDestroy() {
		// Unregisters before calling super.onDestroy, undoing the registration made in onCreate.
		unregisterReceiver(ReceiverAirgenius);
		super.onDestroy();
	}

	
	/**
	 * 广播接收
	 * 接收返回信息，刷新界面
	 */
	private class BroadcastAirgenius extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each flag is checked on its own, so one broadcast can both re-render and stop the
			// indicator.
			if(intent.getBooleanExtra("Broadcast_Refresh", false)){
				requestStatusInformation();
			}
			if(intent.getBooleanExtra("Broadcast_ModeSwitch", false)){
				SendWaiting.waitOver();
			}
			if(intent.getBooleanExtra("Broadcast_PmTest", false)){
				SendWaiting.waitOver();
			}
			if(intent.getBooleanExtra("Broadcast_TimeSetting", false)){
				SendWaiting.waitOver();
			}
			if(intent.getBooleanExtra("Broadcast_DeviceInformationList", false)){
				// Ends the first-load phase, so device-information requests sent after this no
				// longer show the indicator.
				if(isInit){
					isInit = false;
				}
				SendWaiting.waitOver();
			}
			if(intent.getBooleanExtra("Broadcast_DeviceInformationAdd", false)){
				// Add and update notices both resend the device-information request.
				sendDeviceInformation();
			}
			if(intent.getBooleanExtra("Broadcast_DeviceInformationUp", false)){
				sendDeviceInformation();
			}
			// 提示信息
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Any non-empty message also stops the waiting indicator, whatever flags came with it.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(Airgenius.this, cMsg);
			}
		}
	}

}
