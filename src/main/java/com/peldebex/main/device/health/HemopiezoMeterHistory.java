/*
 * Blood pressure history screen that lists and charts measurement records, either for a device's
 * chosen user or, in call mode, for one person passed in the intent. onCreate reads the extras,
 * builds the views and sends the first request, then the inner receiver drives a chain of replies.
 * A device information reply asks for the user list, the user list fills the spinner, the spinner
 * selection asks for records, and each record reply rebuilds the table and chart from the shared
 * MyArrayList.hemopiezoMeterRecordLists. isInit decides whether a record reply creates the adapter
 * or only refreshes it.
 */
package com.peldebex.main.device.health;

import android.app.Activity;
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
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 血压计历史界面
 */
public class HemopiezoMeterHistory extends Activity {
	/**
	 * Action the receiver is registered for; senders mark which reply arrived with boolean extras
	 * named Broadcast_*.
	 */
	public static final String DEVICE_HEMOPIEZOMETERHISTORY_ACTION = "com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION";
	/**
	 * isInit stays true until the first record reply builds the adapter, and is set back to true
	 * on every user list reply. isCall is read from the intent before initControl so that the view
	 * setup can hide the device controls.
	 */
	private boolean isInit = true, isCall = false;
	/**
	 * mDateRange is 0, 1 or 2 from the day, week and month tabs and is sent as the last byte of
	 * each record request; mDefaultUser comes from the first device entry's data_12.
	 */
	private int mDefaultUser = 0, mDateRange = 0, mDeviceId = 0, mPersionId = 0;
	/**
	 * Only the time dialog assigns the date and time fields; mSeconds is never assigned, so the
	 * time command always ends with 0.
	 */
	private int mPersionIcon = 0, mYear = 0, mMonth = 0, mDay = 0, mMinute = 0, mHour = 0, mSeconds = 0;
	private String mPersionName = "";
	/**
	 * Chart series built by getHemopiezoMeterData, each with at least one element.
	 */
	private double[] mSystolic = null, mDiastole = null, mHeartRate = null, mX = null;
	private LinearLayout layoutTable = null, layoutChart = null, layoutStatus = null;
	private Button btReturn = null, btTable = null, btChart = null, btStart = null, btStop = null, btSetTime = null;
	private TextView tvTitle = null, tvDay = null, tvWeek = null, tvMonth = null, tvPersonnel = null;
	private Spinner spPersonnel = null;
	private ArrayAdapter<String> adapterPersonnel = null;
	private ImageView ivPerson = null;
	private SwipeAdapterHemopiezoMeter mAdapter = null;
	private SwipeListView mListView = null;
	private AlertDialog timeSettingDialog = null;
	/**
	 * Table rows in reverse list order; the adapter reads them by the keys set in loadArrayList.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();	// List数组
	private BroadcastHemopiezoMeterHistory ReceiverHemopiezoMeterHistory = null;	// 注册广播对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_hemopiezometer_history);
		Intent intent = getIntent();
		mDeviceId = intent.getIntExtra("deviceId", 0);
		isCall = intent.getBooleanExtra("isCall", false);
		mPersionId = intent.getIntExtra("persionId", 0);
		mPersionIcon = intent.getIntExtra("persionIcon", 0);
		mPersionName = intent.getStringExtra("persionName");
		initControl();
		initEvent();
		isInit = true;
		// In call mode the person id is already known, so records are requested at once and no
		// waiting indicator is shown. Otherwise the device information request starts the reply
		// chain.
		if (isCall) {
			getUserAllRecordData(false);
		} else {
			getDeviceInformationData(mDeviceId);
		}
		// The receiver is unregistered in onDestroy, so register and unregister stay paired.
		ReceiverHemopiezoMeterHistory = new BroadcastHemopiezoMeterHistory();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_HEMOPIEZOMETERHISTORY_ACTION);
		registerReceiver(ReceiverHemopiezoMeterHistory, filter);
	}
	
	private void initControl() {
		layoutStatus = (LinearLayout) findViewById(R.id.Layout_Status_HemopiezoMeterHistory);
		layoutTable = (LinearLayout) findViewById(R.id.Layout_Table_HemopiezoMeterHistory);
		layoutChart = (LinearLayout) findViewById(R.id.Layout_Chart_HemopiezoMeterHistory);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_HemopiezoMeterHistory);
		btReturn = (Button) findViewById(R.id.Bt_Return_HemopiezoMeterHistory);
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
		// Title is the default meter name followed by the unit in parentheses.
		tvTitle.setText(getResources().getString(R.string.HemopiezoMeterName_Default) + "(" + getResources().getString(R.string.bloodUnit) + ")");
		// Call mode has no device to control and no user to pick, so it shows the fixed name and
		// icon taken from the intent.
		if (isCall) {
			btStart.setVisibility(View.GONE);
			btStop.setVisibility(View.GONE);
			btSetTime.setVisibility(View.GONE);
			spPersonnel.setVisibility(View.GONE);
			tvPersonnel.setVisibility(View.VISIBLE);
			tvPersonnel.setText(mPersionName);
			ivPerson.setImageDrawable(InitOther.readBitmapDrawable(InitOther.getHealthPersonImage(mPersionIcon)));
		}
	}
	
	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tvDay.setTextColor(Color.WHITE);
				tvDay.setBackgroundResource(R.color.hui);
				tvWeek.setTextColor(Color.BLACK);
				tvWeek.setBackgroundResource(R.color.valueBgColor);
				tvMonth.setTextColor(Color.BLACK);
				tvMonth.setBackgroundResource(R.color.valueBgColor);
				// Each tab highlights itself, dims the other two and re-requests records for the
				// new range with the waiting indicator shown.
				mDateRange = 0;
				if (isCall) {
					getUserAllRecordData(true);
				} else {
					getDeviceUserRecordData(true);
				}
			}
		});
		tvWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tvDay.setTextColor(Color.BLACK);
				tvDay.setBackgroundResource(R.color.valueBgColor);
				tvWeek.setTextColor(Color.WHITE);
				tvWeek.setBackgroundResource(R.color.hui);
				tvMonth.setTextColor(Color.BLACK);
				tvMonth.setBackgroundResource(R.color.valueBgColor);
				mDateRange = 1;
				if (isCall) {
					getUserAllRecordData(true);
				} else {
					getDeviceUserRecordData(true);
				}
			}
		});
		tvMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tvDay.setTextColor(Color.BLACK);
				tvDay.setBackgroundResource(R.color.valueBgColor);
				tvWeek.setTextColor(Color.BLACK);
				tvWeek.setBackgroundResource(R.color.valueBgColor);
				tvMonth.setTextColor(Color.WHITE);
				tvMonth.setBackgroundResource(R.color.hui);
				mDateRange = 2;
				if (isCall) {
					getUserAllRecordData(true);
				} else {
					getDeviceUserRecordData(true);
				}
			}
		});
		spPersonnel.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Requests records for the selected name, then updates the icon only on a match;
				// getUserIconId returns 0 when no name matches.
				getDeviceUserRecordData(true);
				int mLocalIconId = getUserIconId(adapterPersonnel.getItem(spPersonnel.getSelectedItemPosition()));
				if (mLocalIconId > 0) {
					ivPerson.setImageDrawable(InitOther.readBitmapDrawable(InitOther.getHealthPersonImage(mLocalIconId)));
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		btTable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The status bar shows only with the table view and is hidden while the chart is
				// shown.
				layoutTable.setVisibility(View.VISIBLE);
				layoutChart.setVisibility(View.GONE);
				layoutStatus.setVisibility(View.VISIBLE);
			}
		});
		btChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				layoutTable.setVisibility(View.GONE);
				layoutChart.setVisibility(View.VISIBLE);
				layoutStatus.setVisibility(View.GONE);
			}
		});
		btStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Command 2 to this device with payload 0x01; Stop sends 0x02. mDeviceId is cast
				// to byte, so only its low 8 bits go out, and a Broadcast_OperatingResults reply
				// ends the waiting indicator.
				SendWaiting.RunTime(HemopiezoMeterHistory.this);
				DataSend.deviceManagement((byte) mDeviceId, (byte) 2, new byte[]{0x01});
			}
		});
		btStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SendWaiting.RunTime(HemopiezoMeterHistory.this);
				DataSend.deviceManagement((byte) mDeviceId, (byte) 2, new byte[]{0x02});
			}
		});
		btSetTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setDeviceTime();
			}
		});
	}

	/**
	 * 加载数组
	 */
	private void loadArrayList() {
		// Cleared first because the list is rebuilt from scratch on every record reply and the
		// adapter holds the same list object.
		listItem.clear();
		// Walks backwards, so the last stored record becomes the first row.
		for (int i = ArrayListLength.getHemopiezoMeterRecordListLength() - 1; i >= 0; i--) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// sysnoId is kept per row so that a swipe delete can name the record.
			map.put("sysnoId", MyArrayList.hemopiezoMeterRecordLists.get(i).getSysnoId());
			map.put("recordTime", conversionTime(MyArrayList.hemopiezoMeterRecordLists.get(i).getYear(),
					MyArrayList.hemopiezoMeterRecordLists.get(i).getMonth(), MyArrayList.hemopiezoMeterRecordLists.get(i).getDay(),
					MyArrayList.hemopiezoMeterRecordLists.get(i).getHour(), MyArrayList.hemopiezoMeterRecordLists.get(i).getMinute()));
			map.put("systolic", MyArrayList.hemopiezoMeterRecordLists.get(i).getSystolic());
			map.put("diastole", MyArrayList.hemopiezoMeterRecordLists.get(i).getDiastole());
			map.put("heartRate", MyArrayList.hemopiezoMeterRecordLists.get(i).getHeartRate());
			map.put("heartRateOk", MyArrayList.hemopiezoMeterRecordLists.get(i).getHeartRateOk());
			listItem.add(map);
		}
	}
	
	/**
	 * 设置列表适配器
	 */
	private void listAdapter() {
		loadArrayList();
		// Built only on the first record reply; later replies refill listItem and refresh this
		// same adapter.
		mAdapter = new SwipeAdapterHemopiezoMeter(HemopiezoMeterHistory.this, listItem, mListView.getRightViewWidth());
		mAdapter.setOnRightItemClickListener(new SwipeAdapterHemopiezoMeter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View view, int position) {
				int mSysnoId = (Integer) listItem.get(position).get("sysnoId");
				SendWaiting.RunTime(HemopiezoMeterHistory.this);
				// sysnoId is sent low byte first after sub-code 0x13, e.g. 300 (0x012C) goes as
				// 0x2C then 0x01; only 16 bits are sent. The Broadcast_Delete reply triggers a
				// fresh record request.
				DataSend.hostManagement(false, (byte) 0, (byte) 5, new byte[]{0x13, (byte) (mSysnoId & 0xFF), (byte) (mSysnoId >> 8)});
			}
		});
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * 设置设备时间
	 */
	private void setDeviceTime() {
		timeSettingDialog = new AlertDialog.Builder(this).create();
		timeSettingDialog.setCanceledOnTouchOutside(false);
		// The dialog is shown before its window content is set, because the window is ready only
		// after show(). Clearing FLAG_ALT_FOCUSABLE_IM lets the pickers' text fields bring up the
		// keyboard.
		timeSettingDialog.show();
		timeSettingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		timeSettingDialog.getWindow().setContentView(R.layout.menu_device_timesetting);
		final DatePicker datePicker = (DatePicker) timeSettingDialog.getWindow().findViewById(R.id.Dp_DeviceAirgeniusTimeSetting);
		final TimePicker tpTimeSetting = (TimePicker) timeSettingDialog.getWindow().findViewById(R.id.Tp_DeviceAirgeniusTimeSetting);
		tpTimeSetting.setIs24HourView(true);
		timeSettingDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceAirgeniusTimeSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mYear = datePicker.getYear();
				// DatePicker months are zero-based, so 1 is added to send 1 to 12.
				mMonth = datePicker.getMonth() + 1;
				mDay = datePicker.getDayOfMonth();
				mHour = tpTimeSetting.getCurrentHour();
				mMinute = tpTimeSetting.getCurrentMinute();
				SendWaiting.RunTime(HemopiezoMeterHistory.this);
				// Each value is cast to byte, so a year above 255 keeps only its low 8 bits; e.g.
				// 2000 (0x7D0) is sent as 0xD0.
				DataSend.deviceManagement((byte) mDeviceId, (byte) 4, new byte[]{(byte) mYear, (byte) mMonth, (byte) mDay,
						(byte) mHour, (byte) mMinute, (byte) mSeconds});
				timeSettingDialog.dismiss();
			}
		});
		timeSettingDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceAirgeniusTimeSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				timeSettingDialog.dismiss();
			}
		});
	}
	
	/**
	 * 转换时间
	 * @param mYear 年
	 * @param mMonth 月
	 * @param mDay 天
	 * @param mHour 时
	 * @param mMinute 分
	 * @return String
	 */
	private String conversionTime(int mYear, int mMonth, int mDay, int mHour, int mMinute) {
		// Formats year/MM/dd HH:mm, padding values below 10 with a zero; month 3, day 15, hour 9
		// and minute 5 give "/03/15 09:05" after the year.
		return String.valueOf(mYear) + "/"
				+ (mMonth < 10 ? "0" + String.valueOf(mMonth) : String.valueOf(mMonth)) + "/"
				+ (mDay < 10 ? "0" + String.valueOf(mDay) : String.valueOf(mDay))
				+ " " + (mHour < 10 ? "0" + String.valueOf(mHour) : String.valueOf(mHour)) + ":"
				+ (mMinute < 10 ? "0" + String.valueOf(mMinute) : String.valueOf(mMinute));
	}
	
	/**
	 * 得到血压计数据
	 */
	private void getHemopiezoMeterData() {
		// The arrays always have at least one slot, so an empty list still hands the chart a
		// single point (x = 1, all values 0).
		int mSize = ArrayListLength.getHemopiezoMeterRecordListLength();
		mSystolic = new double[(mSize > 0) ? mSize : 1];
		mDiastole = new double[(mSize > 0) ? mSize : 1];
		mHeartRate = new double[(mSize > 0) ? mSize : 1];
		mX = new double[(mSize > 0) ? mSize : 1];
		for (int i = 0; i < ArrayListLength.getHemopiezoMeterRecordListLength(); i++) {
			mSystolic[i] = MyArrayList.hemopiezoMeterRecordLists.get(i).getSystolic();
			mDiastole[i] = MyArrayList.hemopiezoMeterRecordLists.get(i).getDiastole();
			mHeartRate[i] = MyArrayList.hemopiezoMeterRecordLists.get(i).getHeartRate();
			// X is the 1-based position in list order, which is the reverse of the table's row
			// order.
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
	 * 设置人员数据
	 */
	private void setPersonnelAdapter() {
		// Names are added in list order, so spinner position i matches healthUserLists index i.
		adapterPersonnel = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
			adapterPersonnel.add(MyArrayList.healthUserLists.get(i).getUserName());
		}
		adapterPersonnel.setDropDownViewResource(R.layout.item_edit_spinner);
	}
	
	/**
	 * 设置人员初始信息
	 */
	private void setPersonnelInit() {
		setPersonnelAdapter();
		spPersonnel.setAdapter(adapterPersonnel);
		// Setting the selection normally fires the item-selected listener, which sends the record
		// request for that user.
		spPersonnel.setSelection(getSelection(), true);
	}
	
	/**
	 * 默认选中的用户
	 * @return int
	 */
	private int getSelection() {
		// Falls back to the "none" label; ArrayAdapter.getPosition returns -1 when that label is
		// not among the names. The icon is also set here as a side effect.
		String mPersonnel = getResources().getString(R.string.none);
		if (ArrayListLength.getDeviceInfoListsLength() > 0) {
			if (mDefaultUser != 0) {
				for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
					if (mDefaultUser == MyArrayList.healthUserLists.get(i).getUserId()) {
						mPersonnel = MyArrayList.healthUserLists.get(i).getUserName();
						ivPerson.setImageDrawable(InitOther.readBitmapDrawable(
								InitOther.getHealthPersonImage(MyArrayList.healthUserLists.get(i).getIconId())));
						break;
					}
				}
			} else {
				// Reads index 0 without a size check; the receiver calls setPersonnelInit only
				// when the user list is not empty.
				ivPerson.setImageDrawable(InitOther.readBitmapDrawable(
						InitOther.getHealthPersonImage(MyArrayList.healthUserLists.get(0).getIconId())));
			}
		}
		return adapterPersonnel.getPosition(mPersonnel);
	}
	
	/**
	 * 得到用户Id值
	 * @param mUserName 用户昵称
	 * @return int
	 */
	private int getUserId(String mUserName) {
		// Returns 0 when no name matches; with duplicate names the last match wins because the
		// loop does not break. getUserIconId works the same way.
		int mUserId = 0;
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
			if (mUserName.equals(MyArrayList.healthUserLists.get(i).getUserName())) {
				mUserId = MyArrayList.healthUserLists.get(i).getUserId();
			}
		}
		return mUserId;
	}
	
	/**
	 * 得到人员头像Id
	 * @param mUserName 用户昵称
	 * @return int
	 */
	private int getUserIconId(String mUserName) {
		int mUserIconId = 0;
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
			if (mUserName.equals(MyArrayList.healthUserLists.get(i).getUserName())) {
				mUserIconId = MyArrayList.healthUserLists.get(i).getIconId();
			}
		}
		return mUserIconId;
	}

	/**
	 * 得到用户图表数据
	 */
	private void getChartView() {
		// The previous chart is removed first so that repeated record replies do not stack charts.
		layoutChart.removeAllViewsInLayout();
		HemopiezoMeterChart hemopiezoMeterChart = new HemopiezoMeterChart();
		hemopiezoMeterChart.setItemTitle(new String[]{getResources().getString(R.string.systolic_HemopiezoMeter),
				getResources().getString(R.string.diastole_HemopiezoMeter), getResources().getString(R.string.heartRate_HemopiezoMeter)});
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		// Must run before the setters below, since it creates the arrays they pass on.
		getHemopiezoMeterData();
		hemopiezoMeterChart.setScreenWidth(mScreenWidth);
		hemopiezoMeterChart.setItemSystolic(mSystolic);
		hemopiezoMeterChart.setItemDiastole(mDiastole);
		hemopiezoMeterChart.setItemHeartRate(mHeartRate);
		hemopiezoMeterChart.setItemX(mX);
		layoutChart.addView(hemopiezoMeterChart.execute(HemopiezoMeterHistory.this));
	}
	
	/**
	 * 得到设备信息数据
	 */
	private void getDeviceInformationData(int mLocalDeviceId) {
		SendWaiting.RunTime(HemopiezoMeterHistory.this);
		// Sub-code 0x30 with the device id; the reply arrives flagged
		// Broadcast_DeviceInformationList.
		DataSend.hostManagement(true, (byte) 0, (byte) 2, new byte[]{0x30, (byte) mLocalDeviceId, 0x00});
	}
	
	/**
	 * 得到用户信息数据
	 */
	private void getUserInformationData() {
		// Shows no waiting indicator of its own; the one started by the device information request
		// is ended by the user list reply.
		DataSend.hostManagement(true, (byte) 0, (byte) 5, new byte[2]);
	}
	
	/**
	 * 得到设备用户记录
	 */
	private void getDeviceUserRecordData(boolean isRefresh) {
		// A tab click before the user list arrives finds adapterPersonnel null, and a null item
		// name makes getUserId throw. Both cases are caught and the method returns without
		// sending.
		int mUser;
		try {
			mUser = getUserId(adapterPersonnel.getItem(spPersonnel.getSelectedItemPosition()));
		} catch (ArrayIndexOutOfBoundsException e) {
			return;
		} catch (NullPointerException e) {
			return;
		}
		if (isRefresh) {
			SendWaiting.RunTime(HemopiezoMeterHistory.this);
		}
		// Sub-code 0x10 followed by device id, user id and range, each cast to byte.
		DataSend.hostManagement(true, (byte) 0, (byte) 5, new byte[]{0x10, (byte) mDeviceId, (byte) mUser, (byte) mDateRange});
	}
	
	/**
	 * 得到所有用户记录
	 */
	private void getUserAllRecordData(boolean isRefresh) {
		if (isRefresh) {
			SendWaiting.RunTime(HemopiezoMeterHistory.this);
		}
		// The same record request with device byte 0x00, using the person id from the intent
		// instead of a spinner user.
		DataSend.hostManagement(true, (byte) 0, (byte) 5, new byte[]{0x10, 0x00, (byte) mPersionId, (byte) mDateRange});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ReceiverHemopiezoMeterHistory);
	}
	
	private class BroadcastHemopiezoMeterHistory extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each flag is tested separately, so one intent can trigger several branches. This
			// branch asks for the user list and records the default user.
			if (intent.getBooleanExtra("Broadcast_DeviceInformationList", false)) {
				getUserInformationData();
				if (ArrayListLength.getDeviceInfoListsLength() > 0) {
					mDefaultUser = MyArrayList.deviceInfoLists.get(0).getData_12();
				}
			}
			if (intent.getBooleanExtra("Broadcast_UserInformation", false)) {
				// A fresh user list restarts the cycle: the next record reply builds a new
				// adapter, and the range goes back to day.
				isInit = true;
				mDateRange = 0;
				SendWaiting.waitOver();
				if (ArrayListLength.getHealthUserListLength() > 0) {
					setPersonnelInit();
				} else {
					Utils.showToast(HemopiezoMeterHistory.this,
							getResources().getString(R.string.settingPerson_Toast));
				}
			}
			if (intent.getBooleanExtra("Broadcast_BloodPressureList", false)) {
				SendWaiting.waitOver();
				// hideRightItem closes any swiped-open row before the refresh, so no row stays
				// open over the changed data.
				if (isInit) {
					isInit = false;
					listAdapter();
				} else {
					loadArrayList();
					mListView.hideRightItem();
					InitOther.refreshBaseAdapter(mAdapter);
				}
				getChartView();
			}
			if (intent.getBooleanExtra("Broadcast_Delete", false)) {
				// Re-requests without a new waiting indicator; the one started by the delete click
				// is still running and is ended by the record reply.
				if (isCall) {
					getUserAllRecordData(false);
				} else {
					getDeviceUserRecordData(false);
				}
			}
			if (intent.getBooleanExtra("Broadcast_OperatingResults", false)) {
				SendWaiting.waitOver();
			}
			if (intent.getBooleanExtra("Broadcast_SettingTime", false)) {
				SendWaiting.waitOver();
			}
			// Any non-empty message ends the waiting indicator and is shown as a toast, whatever
			// other flags the intent carries.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(HemopiezoMeterHistory.this, cMsg);
			}
		}
	}
	
}
