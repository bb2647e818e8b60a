/*
 * Shows blood pressure records as a swipe list and a chart, either for the user picked on one
 * device or, when launched with isCall, for one person whose id, name and icon come from the
 * launching intent. Every data request goes out through DataSend, and the replies come back as
 * broadcasts on DEVICE_HEMOPIEZOMETERHISTORY_ACTION. The receiver moves the screen along step by
 * step: device info leads to a user request, the user list fills the spinner, and the spinner
 * selection requests records. Records are read from the shared static MyArrayList.BPRecordList and
 * copied into listItem for the table and into double arrays for the chart. A SendWaiting dialog is
 * opened before most requests and closed by waitOver when a matching broadcast arrives.
 */
package com.peldebex.main.device.health;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.adapter.SwipeAdapterHemopiezoMeter;
import com.peldebex.tools.graphView.HemopiezoMeterChart;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;

public class BloodPressureList extends BaseActivity{
	/**
	 * 血压计功能列表
	 * 包括血压计列表记录
	 * 血压计各项参数配置
	 */
	private boolean isInit = true;
	/**
	 * True when the screen is opened for a single person from the intent. It hides the device
	 * controls and the spinner, and records are then requested with device byte 0 and mPersionId
	 * in place of the spinner's user.
	 */
	private boolean isCall = false;
	
	/**
	 * 健康终端默认用户
	 * 0表示无默认用户
	 */
	private int mDefaultUser = 0;
	/**
	 * 查询日期范围
	 * 0表示日
	 * 1表示周
	 * 2表示月
	 */
	private int mDateRange = 0;
	/**
	 * 设备属性
	 */
	private int mDeviceId = 0;
	/**
	 * These three values are read from the launching intent and are used only in isCall mode: the
	 * id goes into the record request, and the name and icon fill the header.
	 */
	private int mPersionId = 0;
	private int mPersionIcon = 0;
	private String mPersionName = "";
	/**
	 * 血压数据属性
	 */
	private int mYear = 0,mMonth = 0,mDay = 0,mMinute = 0,mHour = 0,mSeconds = 0;
	/**
	 * Chart series rebuilt by getHemopiezoMeterData on every records broadcast. Each array holds
	 * at least one element, even when there are no records.
	 */
	private double[] mSystolic = null,mDiastole = null,mHeartRate = null,mX = null;
	/**
	 * 控件属性
	 */
	private LinearLayout layoutTable = null,layoutChart = null,layoutStatus = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ImageView ivPerson = null;
	private TextView tvDay = null,tvWeek = null,tvMonth = null;
	private Spinner spPersonnel = null;
	private TextView tvPersonnel = null;
	private Button btTable = null,btChart = null,btStart = null,btStop = null,btSetTime = null;
	/**
	 * 列表记录属性
	 */
	private SwipeAdapterHemopiezoMeter mAdapter = null;
	private SwipeListView mListView = null;
	private ArrayAdapter<String> adapterPersonnel = null;
	/**
	 * 设置血压计时间弹出框
	 */
	private AlertDialog timeSettingDialog = null;
	/**
	 * 列表链表
	 */
	private ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * 广播
	 */
	private BroadcastHemopiezoMeterHistory ReceiverHemopiezoMeterHistory = null;
	/**
	 * The only action the receiver is registered for, so every reply meant for this screen has to
	 * be broadcast with it.
	 */
	public static final String DEVICE_HEMOPIEZOMETERHISTORY_ACTION = "com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION";
	/**
	 * 广播
	 */
	private class BroadcastHemopiezoMeterHistory extends BroadcastReceiver{
		
		/**
		 * Each boolean extra is checked on its own rather than as an else-if chain, so a single
		 * intent carrying several flags runs several of these steps in order.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			
			/**
			 * 设备所属用户信息解析完成后发送
			 * 主要用于非集中显示的时候出现用户为空的情况
			 * 直接返回没有默认用户
			 */
			if(intent.getBooleanExtra("Broadcast_DeviceInformationList", false)){
				// The user list is requested here and comes back as Broadcast_UserInformation. The
				// default user is read from the first device info entry, and 0 means none, which
				// getSelection handles.
				getUserInformationData();
				
				if(ArrayListLength.getDeviceInfoListLength() > 0){
					mDefaultUser = MyArrayList.deviceInfoList.get(0).getData12();
				}
			}
			/**
			 * 用户信息解析完成后再去显示这个设备的详细and统计数据
			 */
			if(intent.getBooleanExtra("Broadcast_UserInformation", false)){
				// Resetting isInit makes the next records broadcast build a new adapter instead of
				// refreshing the old one. The range goes back to 0 (day), but the day, week and
				// month highlight colours are left unchanged.
				isInit = true;
				mDateRange = 0;
				
				SendWaiting.waitOver();
				if(ArrayListLength.getHealthUserListLength() > 0){
					// Setting the spinner adapter and selection fires onItemSelected, which
					// requests the selected user's records. With no users, only the toast appears
					// and no records are requested.
					setPersonnelInit();
				}else{
					Utils.showToast(BloodPressureList.this, getResources().getString(R.string.settingPerson_Toast));
				}
			}
			/**
			 * 指定设备的数据列表有数据的时候刷新
			 */
			if(intent.getBooleanExtra("Broadcast_BloodPressureList", false)){
				SendWaiting.waitOver();
				// The first reply creates and binds the adapter. Later replies refill the same
				// listItem object that the adapter already holds, close any row that was swiped
				// open, and then notify the adapter.
				if(isInit){
					isInit = false;
					listAdapter();
				}else{
					loadArrayList();//为listItem加载新数据
					mListView.hideRightItem();
					ToolClass.refreshBaseAdapter(mAdapter);
				}
				// The chart is rebuilt on every records reply, whether this was the first load or
				// a refresh.
				getChartView();
			}
			/**
			 * 删除完成
			 * 重新刷新此用户血压数据列表
			 */
			if(intent.getBooleanExtra("Broadcast_Delete",false)){
				// Deletion is confirmed by asking again for the same record set. isRefresh is
				// false here, so no second wait dialog opens; the one started by the delete click
				// is closed when the records arrive.
				if(isCall){
					getUserAllRecordData(false);
				}else{
					getDeviceUserRecordData(false);
				}
			}
			/**
			 * 操作结果广播,关闭提示框
			 */
			if(intent.getBooleanExtra("Broadcast_OperatingResults", false)){
				SendWaiting.waitOver();
			}
			/**
			 * 设置时间广播,关闭提示框
			 */
			if(intent.getBooleanExtra("Broadcast_SettingTime", false)){
				SendWaiting.waitOver();
			}
			/**
			 * 提示广播
			 */
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Any non-empty message closes the wait dialog and is shown as a toast, whatever other
			// flags the intent carried.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(BloodPressureList.this, cMsg);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_hemopiezometer_history);
		
		Intent intent = getIntent();
		// Missing extras default to 0 or false, and a missing persionName is null.
		mDeviceId = intent.getIntExtra("deviceId", 0);
		isCall = intent.getBooleanExtra("isCall", false);
		mPersionId = intent.getIntExtra("persionId", 0);
		mPersionIcon = intent.getIntExtra("persionIcon", 0);
		mPersionName = intent.getStringExtra("persionName");
		/**
		 * 初始化控件
		 */
		initControl();
		initEvent();
		/**
		 * 注册广播接收器
		 */
		ReceiverHemopiezoMeterHistory = new BroadcastHemopiezoMeterHistory();
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction(DEVICE_HEMOPIEZOMETERHISTORY_ACTION);
		// The receiver is registered before the first request is sent, so the reply cannot arrive
		// while nothing is listening. It is unregistered in onDestroy.
		registerReceiver(ReceiverHemopiezoMeterHistory,intentFilter);
		/**
		 * 根据不同的属性来源获得数据
		 */
		isInit = true;
		// isCall goes straight to the record request. Otherwise the device info request starts the
		// device → users → spinner → records sequence.
		if(isCall){
			getUserAllRecordData(false);
		}else{
			getDeviceInformationData(mDeviceId);//获得指定设备属性
		}
	}
	/**
	 * 初始化控件
	 */
	private void initControl(){
		/**
		 * 布局
		 */
		layoutStatus = (LinearLayout) findViewById(R.id.Layout_Status_HemopiezoMeterHistory);
		layoutTable = (LinearLayout) findViewById(R.id.Layout_Table_HemopiezoMeterHistory);
		layoutChart = (LinearLayout) findViewById(R.id.Layout_Chart_HemopiezoMeterHistory);
		/**
		 * 表头
		 */
		tvTitle = (TextView) findViewById(R.id.Tv_Title_HemopiezoMeterHistory);
		btReturn = (Button) findViewById(R.id.Bt_Return_HemopiezoMeterHistory);
		/**
		 * 快速信息头
		 */
		ivPerson = (ImageView) findViewById(R.id.Iv_Person_HemopiezoMeterHistory);
		mListView = (SwipeListView) findViewById(R.id.Lv_HemopiezoMeterHistory);
		tvDay = (TextView) findViewById(R.id.Tv_Day_HemopiezoMeterHistory);
		tvWeek = (TextView) findViewById(R.id.Tv_Week_HemopiezoMeterHistory);
		tvMonth = (TextView) findViewById(R.id.Tv_Month_HemopiezoMeterHistory);
		spPersonnel = (Spinner) findViewById(R.id.Sp_Personnel_HemopiezoMeterHistory);
		tvPersonnel = (TextView) findViewById(R.id.Tv_Personnel_HemopiezoMeterHistory);
		btTable = (Button) findViewById(R.id.Bt_Table_HemopiezoMeterHistory);
		btChart = (Button) findViewById(R.id.Bt_Chart_HemopiezoMeterHistory);
		btStart = (Button) findViewById(R.id.Bt_Start_HemopiezoMeterHistory);
		btStop = (Button) findViewById(R.id.Bt_Stop_HemopiezoMeterHistory);
		btSetTime = (Button) findViewById(R.id.Bt_SetTime_HemopiezoMeterHistory);
		/**
		 * 数据信息显示头
		 */
		tvTitle.setText(getResources().getString(R.string.HemopiezoMeterName_Default)+"("+getResources().getString(R.string.bloodUnit)+")");
		
		// This has to run after every findViewById call above. In isCall mode the fixed name and
		// icon from the intent stand in for the spinner, which stays hidden.
		if(isCall){
			btStart.setVisibility(View.GONE);
			btStop.setVisibility(View.GONE);
			btSetTime.setVisibility(View.GONE);
			spPersonnel.setVisibility(View.GONE);
			tvPersonnel.setVisibility(View.VISIBLE);
			tvPersonnel.setText(mPersionName);
			ivPerson.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(mPersionIcon)));
		}
	}
	/**
	 * 初始化事件
	 */
	private void initEvent(){
		/**
		 * 返回按钮
		 */
		btReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 * 日
		 */
		tvDay.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				tvDay.setTextColor(Color.WHITE);
				tvDay.setBackgroundResource(R.color.hui);
				tvWeek.setTextColor(Color.BLACK);
				tvWeek.setBackgroundResource(R.color.valueBgColor);
				tvMonth.setTextColor(Color.BLACK);
				tvMonth.setBackgroundResource(R.color.valueBgColor);
				
				// The range value becomes the last byte of the record request. isRefresh is true,
				// so the wait dialog appears; the records broadcast closes it.
				mDateRange = 0;
				if(isCall){
					getUserAllRecordData(true);
				}else{
					getDeviceUserRecordData(true);
				}
			}
		});
		/**
		 * 星期
		 */
		tvWeek.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				tvDay.setTextColor(Color.BLACK);
				tvDay.setBackgroundResource(R.color.valueBgColor);
				tvWeek.setTextColor(Color.WHITE);
				tvWeek.setBackgroundResource(R.color.hui);
				tvMonth.setTextColor(Color.BLACK);
				tvMonth.setBackgroundResource(R.color.valueBgColor);
				
				mDateRange = 1;
				if(isCall){
					getUserAllRecordData(true);
				}else{
					getDeviceUserRecordData(true);
				}
				
			}
		});
		/**
		 * 月
		 */
		tvMonth.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				tvDay.setTextColor(Color.BLACK);
				tvDay.setBackgroundResource(R.color.valueBgColor);
				tvWeek.setTextColor(Color.BLACK);
				tvWeek.setBackgroundResource(R.color.valueBgColor);
				tvMonth.setTextColor(Color.WHITE);
				tvMonth.setBackgroundResource(R.color.hui);
				
				mDateRange = 2;
				if(isCall){
					getUserAllRecordData(true);
				}else{
					getDeviceUserRecordData(true);
				}
			}
		});
		/**
		 * 用户切换
		 */
		spPersonnel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Records are requested first, then the header icon is updated. getUserIconId
				// returns 0 when no name matches, and in that case the previous icon is kept.
				getDeviceUserRecordData(true);
				int mLocalIconId = getUserIconId(adapterPersonnel.getItem(spPersonnel.getSelectedItemPosition()));
				if(mLocalIconId > 0){
					ivPerson.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(mLocalIconId)));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		/**
		 * 数据表
		 */
		btTable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The status layout is shown only together with the table and is hidden while the
				// chart is visible.
				layoutTable.setVisibility(View.VISIBLE);
				layoutChart.setVisibility(View.GONE);
				layoutStatus.setVisibility(View.VISIBLE);
			}
		});
		/**
		 * 数据图表
		 */
		btChart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layoutTable.setVisibility(View.GONE);
				layoutChart.setVisibility(View.VISIBLE);
				layoutStatus.setVisibility(View.GONE);
			}
		});
		/**
		 * 启动
		 */
		btStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(BloodPressureList.this);
				// The device id is sent as its low 8 bits; for example, id 300 goes out as 44.
				// Command 2 with payload 0x01 is sent here, and the stop button sends the same
				// command with 0x02.
				DataSend.deviceManagement((byte)mDeviceId,(byte)2,new byte[]{0x01});
			}
		});
		/**
		 * 停止
		 */
		btStop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(BloodPressureList.this);
				DataSend.deviceManagement((byte)mDeviceId,(byte)2,new byte[]{0x02});
			}
		});
		/**
		 * 设置时间
		 */
		btSetTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDeviceTime();
			}
		});
	}
	/**
	 * 产生数据列表
	 * 按记录倒序排列
	 */
	private void loadArrayList(){
		listItem.clear();
		// Walks BPRecordList from its last entry to its first, so the table shows the records in
		// reverse list order. The chart arrays keep forward order.
		for(int i = ArrayListLength.getBPRecordListLength() - 1;i >= 0;i --){
			HashMap<String, Object> map = new HashMap<String, Object>();
			// sysnoId is kept in each row so that the delete handler can send it back to the host.
			map.put("sysnoId", MyArrayList.BPRecordList.get(i).getSysnoId());
			map.put("recordTime",conversionTime(MyArrayList.BPRecordList.get(i).getYear(), MyArrayList.BPRecordList.get(i).getMonth(), MyArrayList.BPRecordList.get(i).getDay(), MyArrayList.BPRecordList.get(i).getHour(), MyArrayList.BPRecordList.get(i).getMinute()));
			map.put("systolic", MyArrayList.BPRecordList.get(i).getSystolic());
			map.put("diastole",MyArrayList.BPRecordList.get(i).getDiastole());
			map.put("heartRate",MyArrayList.BPRecordList.get(i).getHeartRate());
			map.put("heartRateOk",MyArrayList.BPRecordList.get(i).getHeartRateOk());
			listItem.add(map);
		}
	}
	/**
	 * 设置适配器
	 */
	private void listAdapter(){
		loadArrayList();//为listItem加载新数据
		// The adapter holds a reference to listItem, so later loadArrayList calls change its
		// contents in place without creating a new adapter.
		mAdapter = new SwipeAdapterHemopiezoMeter(BloodPressureList.this,listItem,mListView.getRightViewWidth());
		mAdapter.setOnRightItemClickListener(new SwipeAdapterHemopiezoMeter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				// position indexes listItem, which is the table's reversed order. The id is sent
				// low byte first and then bits 8 to 15; for example, 0x0123 becomes 0x23, 0x01.
				int mSysnoId = (Integer)listItem.get(position).get("sysnoId");
				SendWaiting.RunTime(BloodPressureList.this);
				DataSend.hostManagement(false, (byte) 0, (byte) 0X05, 
		        		new byte[]{(byte) 0X13,(byte) (mSysnoId & 0xff),(byte) (mSysnoId >> 8)});
			}
		});
		mListView.setAdapter(mAdapter);
	}
	/**
	 * 设置设备时间
	 */
	private void setDeviceTime(){
		// The dialog is shown before its window content is replaced, and clearing
		// FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the picker fields.
		timeSettingDialog = new AlertDialog.Builder(BloodPressureList.this).create();
		timeSettingDialog.setCanceledOnTouchOutside(false);
		timeSettingDialog.show();
		timeSettingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		timeSettingDialog.getWindow().setContentView(R.layout.menu_device_timesetting);
		//日期控件
		final DatePicker datePicker = (DatePicker) timeSettingDialog.getWindow().findViewById(R.id.Dp_DeviceAirgeniusTimeSetting);
		//时间控件
		final TimePicker tpTimeSetting = (TimePicker) timeSettingDialog.getWindow().findViewById(R.id.Tp_DeviceAirgeniusTimeSetting);
		tpTimeSetting.setIs24HourView(true);
		//完成按钮
		timeSettingDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceAirgeniusTimeSetting).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mYear = datePicker.getYear();
				// DatePicker months run from 0 to 11, hence the +1. Every field is sent as a
				// single byte, and seconds go out as mSeconds, which nothing here changes from 0.
				mMonth = datePicker.getMonth() + 1;
				mDay = datePicker.getDayOfMonth();
				mHour = tpTimeSetting.getCurrentHour();
				mMinute = tpTimeSetting.getCurrentMinute();
				SendWaiting.RunTime(BloodPressureList.this);
				DataSend.deviceManagement((byte)mDeviceId,(byte)0x04,
						new byte[]{(byte)mYear,(byte)mMonth,(byte)mDay,(byte)mHour,(byte)mMinute,(byte)mSeconds});
				timeSettingDialog.dismiss();
			}
		});
		//取消按钮
		timeSettingDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceAirgeniusTimeSetting).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timeSettingDialog.dismiss();
			}
		});
	}
	/**
	 * 功能:转换时间格式
	 * 参数:年，月，日，时，分
	 * 返回:转换好格式的时间
	 */
	private String conversionTime(int year,int month,int day,int hour,int minute){
		// Year is written as is, and month, day, hour and minute are zero-padded to two digits.
		// For example, month 5 becomes "05" and 12 stays "12", giving the form year/MM/dd HH:mm.
		String mTime = String.valueOf(year)+"/";
		if(month < 10){
			mTime += "0"+String.valueOf(month)+"/";
		}else{
			mTime += String.valueOf(month)+"/";
		}
		if(day < 10){
			mTime += "0"+String.valueOf(day)+" ";
		}else{
			mTime += String.valueOf(day)+" ";
		}
		if(hour < 10){
			mTime += "0"+String.valueOf(hour)+":";
		}else{
			mTime += String.valueOf(hour)+":";
		}
		if(minute < 10){
			mTime += "0"+String.valueOf(minute);
		}else{
			mTime += String.valueOf(minute);
		}
		
		return mTime;
	}
	/**
	 * 血压计数据信息存入,可操作变量
	 */
	private void getHemopiezoMeterData() {
		int mSize = ArrayListLength.getBPRecordListLength();
		// With no records the arrays still get one slot, and the block below fills it with a
		// single point: x = 1 and all values 0. This way the chart never receives an empty series.
		mSystolic = new double[mSize > 0 ? mSize : 1];
		mDiastole = new double[mSize > 0 ? mSize : 1];
		mHeartRate = new double[mSize > 0 ? mSize : 1];
		mX = new double[mSize > 0 ? mSize : 1];
		for (int i = 0; i < ArrayListLength.getBPRecordListLength(); i++) {
			mSystolic[i] = MyArrayList.BPRecordList.get(i).getSystolic();
			mDiastole[i] = MyArrayList.BPRecordList.get(i).getDiastole();
			mHeartRate[i] = MyArrayList.BPRecordList.get(i).getHeartRate();
			// X values are 1-based positions in BPRecordList: the first record is plotted at 1,
			// the second at 2, and so on.
			mX[i] = i + 1;
		}
		if (mSize == 0) {
			mSystolic[0] = 0;
			mDiastole[0] = 0;
			mHeartRate[0] = 0;
			mX[0] = 1;
		}
	}
	/**
	 * 初始化人员列表
	 */
	private void setPersonnelAdapter(){
		// Names are added in healthUserList order, so a spinner position is also an index into
		// healthUserList.
		adapterPersonnel = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		for(int i = 0;i < ArrayListLength.getHealthUserListLength();i ++){
			adapterPersonnel.add(MyArrayList.healthUserList.get(i).getUserName());
		}
		adapterPersonnel.setDropDownViewResource(R.layout.item_edit_spinner);
	}
	/**
	 * 功能:初始化用户信息
	 * 参数:无
	 * 返回:无
	 */
	private void setPersonnelInit(){
		/**
		 * 初始化用户适配器
		 */
		setPersonnelAdapter();
		spPersonnel.setAdapter(adapterPersonnel);
		/**
		 * 初始化时选择用户
		 */
		spPersonnel.setSelection(getSelection(), true);
	}
	/**
	 * 功能：获取用户列表中完整用户名的位置，以便生成时在spinner上显示用户
	 */
	private int getSelection(){
		/**
		 * 默认为“无”，表示没有用户
		 */
		String mPersonnel = getResources().getString(R.string.none);
		// The header icon is set only when device info exists. With a default user, the icon of
		// the matching user is shown; with none, the first user's icon is shown, which matches the
		// fallback position 0.
		if(ArrayListLength.getDeviceInfoListLength() > 0){
			if(mDefaultUser != 0){
				for(int i = 0;i < ArrayListLength.getHealthUserListLength();i ++){
					if(mDefaultUser == MyArrayList.healthUserList.get(i).getUserId()){
						mPersonnel = MyArrayList.healthUserList.get(i).getUserName();
						ivPerson.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(MyArrayList.healthUserList.get(i).getIconId())));
						break;
					}
				}
			}else{
				ivPerson.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(MyArrayList.healthUserList.get(0).getIconId())));
			}
		}
		// Falls back to the first user when the default user id matches no one.
		return Math.max(adapterPersonnel.getPosition(mPersonnel), 0);
	}
	/**
	 * 功能:根据用户名称获取用户ID
	 * 参数:用户名称
	 * 返回:对应的用户ID
	 */
	private int getUserId(String mUserName){
		// Scans the whole list without stopping, so with duplicate names the last match wins. It
		// returns 0 when no name matches.
		int mUserId = 0;
		for(int i = 0;i < ArrayListLength.getHealthUserListLength();i ++){
			if(mUserName.equals(MyArrayList.healthUserList.get(i).getUserName())){
				mUserId = MyArrayList.healthUserList.get(i).getUserId();
			}
		}
		return mUserId;
	}
	/**
	 * 功能:根据用户名称获取iconId
	 * 参数:用户名称
	 * 返回:对应的用户iconId
	 */
	private int getUserIconId(String mUserName){
		// Same scan as getUserId: the last matching name wins, and 0 means no match.
		int mUserIconId = 0;
		for(int i = 0;i < ArrayListLength.getHealthUserListLength();i ++){
			if(mUserName.equals(MyArrayList.healthUserList.get(i).getUserName())){
				mUserIconId = MyArrayList.healthUserList.get(i).getIconId();
			}
		}
		return mUserIconId;
	}
	/**
	 * 根据血压计数据绘制图表
	 */
	private void getChartView(){
		/**
		 * 图表
		 */
		layoutChart.removeAllViewsInLayout();
		HemopiezoMeterChart hemopiezoMeterChart = new HemopiezoMeterChart();
		
		/**
		 * 参数
		 */
		hemopiezoMeterChart.setItemTitle(new String[]{getResources().getString(R.string.systolic_HemopiezoMeter)
				,getResources().getString(R.string.diastole_HemopiezoMeter)
				,getResources().getString(R.string.heartRate_HemopiezoMeter)});
		
		//获得屏幕宽度
		DisplayMetrics dm = new DisplayMetrics(); 
		// The screen width in pixels is passed to the chart before it builds its view.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		
		/**
		 * 获得数据
		 */
		getHemopiezoMeterData();
		
		/**
		 * 生成图形
		 */
		hemopiezoMeterChart.setScreenWidth(mScreenWidth);
		hemopiezoMeterChart.setItemSystolic(mSystolic);
		hemopiezoMeterChart.setItemDiastole(mDiastole);
		hemopiezoMeterChart.setItemHeartRate(mHeartRate);
		hemopiezoMeterChart.setItemX(mX);
		// execute builds the chart view from the values set above, and that view becomes the
		// layout's only child.
		layoutChart.addView(hemopiezoMeterChart.execute(this));
	}
	/**
	 * 功能:获得指定设备信息
	 * 参数:设备ID
	 * 返回:无
	 */
	private void getDeviceInformationData(final int mLocalDeviceId){
		SendWaiting.RunTime(BloodPressureList.this);
		// Opens the wait dialog, which stays open through the user request until the
		// Broadcast_UserInformation branch calls waitOver.
		DataSend.hostManagement(true, (byte) 0, (byte) 0X02, new byte[]{(byte)0X30,(byte)mLocalDeviceId,(byte)0X00});
	}
	/**
	 * 功能:获得全部用户信息
	 */
	private void getUserInformationData(){
		// No wait dialog is opened here, because the one from the device info request is still
		// showing.
		DataSend.hostManagement(true,(byte) 0,(byte) 0X05,new byte[]{(byte) 0X00,(byte) 0X00});
	}
	/**
	 * 功能:获得指定设备所选用户的血压记录
	 * 参数:是否要加载等待提示框
	 * 返回:无
	 */
	private void getDeviceUserRecordData(boolean isRefresh){
		// Before the user list arrives, adapterPersonnel is null, and with no selection the
		// position is out of range. In both cases the method returns without sending anything, so
		// the date buttons and deletes do nothing until the spinner is filled.
		int mUser;
		try {
			mUser = getUserId(adapterPersonnel.getItem(spPersonnel.getSelectedItemPosition()));
		} catch (ArrayIndexOutOfBoundsException e) {
			return;
		}catch (NullPointerException e) {
			return;
		}
		if(isRefresh == true){
			SendWaiting.RunTime(BloodPressureList.this);
		}
		// The payload is sub-command 0x10, the device id, the user id and the date range, each cut
		// to one byte.
		DataSend.hostManagement(true, (byte) 0, (byte) 0X05, 
				new byte[]{(byte) 0X10,(byte) mDeviceId,(byte) mUser,(byte) mDateRange});
	}
	/**
	 * 功能:获得指定用户的全部血压记录
	 * 参数:是否要加载等待提示框
	 * 返回:无
	 */
	private void getUserAllRecordData(boolean isRefresh){
		if(isRefresh == true){
			SendWaiting.RunTime(BloodPressureList.this);
		}
		// Same sub-command as the device-user request, but with device byte 0 and the person id
		// from the intent.
		DataSend.hostManagement(true, (byte) 0, (byte) 0X05, 
				new byte[]{(byte) 0X10,(byte) 0X00,(byte) mPersionId,(byte) mDateRange});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Undoes the registration done in onCreate, so a broadcast arriving after this activity is
		// gone has no receiver here to handle it.
		unregisterReceiver(ReceiverHemopiezoMeterHistory);
	}
}
