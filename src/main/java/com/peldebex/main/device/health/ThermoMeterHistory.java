/*
 * Shows a thermometer's temperature records as a swipeable list and as a line chart, in one of two
 * modes. In device mode it first asks for the device's settings, then its users, then the selected
 * user's records; in person mode (the "isCall" extra) it asks for one person's records directly.
 * Requests go out through DataSend.hostManagement, and replies come back as broadcasts on
 * DEVICE_THERMOMETERHISTORY_ACTION to the inner receiver, which runs the next step. Records, users
 * and device settings are read from the shared static lists in MyArrayList. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.peldebex.main.device.health;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.adapter.SwipeAdapterThermoMeter;
import com.peldebex.tools.graphView.ThermoMeterChart;
import com.peldebex.tools.initialization.ImageArray;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.SwipeListView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ThermoMeterHistory extends Activity {

	/** 广播ACTION **/
	public static final String DEVICE_THERMOMETERHISTORY_ACTION = "com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION";

	/** 定义广播接收 **/
	private BroadcastThermoMeterHistory ReceiverThermoMeterHistory = null;

	/**
	 * Stays true until the first record broadcast builds the adapter; later record broadcasts
	 * refill and refresh that same adapter instead of making a new one.
	 */
	private boolean isInit = true;
	/**
	 * True selects person mode: the spinner is hidden and requests use mPersionId instead of the
	 * spinner's user.
	 */
	private boolean isCall = false;
	/**
	 * Unit the stored readings are in, taken from data_1 of the first device info entry; passed as
	 * the source unit to InitOther.getConversionValue.
	 */
	private int mDeviceUnit = 0;// 设备使用的温度单位
	/**
	 * 0 labels the title with the centigrade unit, any other value with the fahrenheit unit; it is
	 * also the target unit for conversion and the unit passed to the chart.
	 */
	private int mShowUnit = 0;// APP显示的温度单位
	private int mDefaultUser = 0;// 默认用户
	/**
	 * 0 for day, 1 for week, 2 for month, as set by the three tabs; sent as the last byte of each
	 * record request.
	 */
	private int mDateRange = 0;// 数据时间范围
	/**
	 * Cast to a single byte in every request, so only its low 8 bits are sent.
	 */
	private int iDeviceId = 0;// 设备ID
	private int mPersionId = 0;
	private int mPersionIcon = 0;
	private String mPersionName = "";

	/** 定义控件 **/
	private LinearLayout layoutTable = null;
	private LinearLayout layoutChart = null;
	private LinearLayout layoutStatus = null;
	private Button btReturn = null;
	private ImageView ivPerson = null;
	private TextView tvDay = null;
	private TextView tvWeek = null;
	private TextView tvMonth = null;
	private Spinner spPersonnel = null;
	private TextView tvPersonnel = null;
	private Button btTable = null;
	private Button btChart = null;
	private TextView tvTitle = null;

	/*** 定义数组 ***/
	private double mArrayTemperature[] = null;
	private double mArrayX[] = null;
	/**
	 * Holds a single series title, so the chart draws one line.
	 */
	private String mArrayTitile[] = null;

	/*** 自定义Adapter ***/
	private SwipeAdapterThermoMeter mAdapter = null;
	/*** 自定义ListView ***/
	private SwipeListView mListView = null;
	/*** 定义Adapter ***/
	private ArrayAdapter<String> adapterPersonnel = null;

	/*** 定义ArrayList ***/
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_thermometer_history);

		Intent intent = getIntent();
		// Missing extras fall back to 0 or false, which selects device mode with device 0.
		this.iDeviceId = intent.getIntExtra("deviceId", 0);
		this.isCall = intent.getBooleanExtra("isCall", false);
		this.mPersionId = intent.getIntExtra("persionId", 0);
		this.mPersionIcon = intent.getIntExtra("persionIcon", 0);
		this.mPersionName = intent.getStringExtra("persionName");
		this.mShowUnit = intent.getIntExtra("showUnit", 0);

		// 初始化控件
		initControl();
		// 初始化事件
		initEvent();
		// 加载数据
		this.isInit = true;
		// Person mode has all it needs from the extras and asks for records at once; device mode
		// must first learn the units and users, so it asks for device information.
		if (this.isCall) {
			getUserAllRecordData(false);
		} else {
			getDeviceInformationData(this.iDeviceId);
		}

		/*** 初始化broadcast **/
		this.ReceiverThermoMeterHistory = new BroadcastThermoMeterHistory();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DEVICE_THERMOMETERHISTORY_ACTION);
		registerReceiver(this.ReceiverThermoMeterHistory, intentFilter);
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		// 初始化控件
		this.layoutStatus = (LinearLayout) this
				.findViewById(R.id.Layout_Status_ThermoMeterHistory);
		this.layoutTable = (LinearLayout) this
				.findViewById(R.id.Layout_Table_ThermoMeterHistory);
		this.layoutChart = (LinearLayout) this
				.findViewById(R.id.Layout_Chart_ThermoMeterHistory);
		this.btReturn = (Button) this.findViewById(R.id.Bt_Return_ThermoMeterHistory);
		this.tvTitle = (TextView) this.findViewById(R.id.Tv_Title_ThermoMeterHistory);
		this.ivPerson = (ImageView) this.findViewById(R.id.Iv_Person_ThermoMeterHistory);
		this.mListView = (SwipeListView) this
				.findViewById(R.id.Lv_ThermoMeterHistory);
		this.tvDay = (TextView) this.findViewById(R.id.Tv_Day_ThermoMeterHistory);
		this.tvWeek = (TextView) this.findViewById(R.id.Tv_Week_ThermoMeterHistory);
		this.tvMonth = (TextView) this
				.findViewById(R.id.Tv_Month_ThermoMeterHistory);
		this.spPersonnel = (Spinner) this
				.findViewById(R.id.Sp_Personnel_ThermoMeterHistory);
		this.tvPersonnel = (TextView) this
				.findViewById(R.id.Tv_Personnel_ThermoMeterHistory);
		this.btTable = (Button) this.findViewById(R.id.Bt_Table_ThermoMeterHistory);
		this.btChart = (Button) this.findViewById(R.id.Bt_Chart_ThermoMeterHistory);

		this.tvTitle.setText(this.getResources().getString(
				R.string.ThermoMeterName_Default));
		// Only person mode sets the unit in the title here; in device mode the receiver replaces
		// the title once the device settings arrive.
		if (this.isCall) {
			if (mShowUnit == 0) {
				this.tvTitle.setText(this.getResources().getString(
						R.string.ThermoMeterName_Default)
						+ "("
						+ this.getResources().getString(
								R.string.centigradeCodeUnit) + ")");
			} else {
				this.tvTitle.setText(this.getResources().getString(
						R.string.ThermoMeterName_Default)
						+ "("
						+ this.getResources().getString(
								R.string.fahrenheitCodeUnit) + ")");
			}
			this.spPersonnel.setVisibility(View.GONE);
			this.tvPersonnel.setVisibility(View.VISIBLE);
			this.tvPersonnel.setText(this.mPersionName);
			this.ivPerson.setImageDrawable(InitOther
					.readBitmapDrawable(InitOther
							.getHealthPersonImage(this.mPersionIcon)));
		}
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// 返回
		this.btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 按日查询
		this.tvDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvDay.setTextColor(Color.WHITE);
				tvDay.setBackgroundResource(R.color.hui);
				tvWeek.setTextColor(Color.BLACK);
				tvWeek.setBackgroundResource(R.color.valueBgColor);
				tvMonth.setTextColor(Color.BLACK);
				tvMonth.setBackgroundResource(R.color.valueBgColor);

				// Each tab highlights itself in white on the "hui" colour, resets the other two,
				// stores its range and asks again with the waiting indicator shown.
				mDateRange = 0;
				if (isCall) {
					getUserAllRecordData(true);
				} else {
					getDeviceUserRecordData(true);
				}
			}
		});

		// 按周查询
		this.tvWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

		// 按月查询
		this.tvMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

		// 用户变更
		this.spPersonnel
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Any change of spinner selection, including the one made by
						// setPersonnelInit, asks for that user's records again.
						getDeviceUserRecordData(true);
						int mLocalIconId = getUserIconId(adapterPersonnel
								.getItem(spPersonnel.getSelectedItemPosition()));
						// getUserIconId returns 0 when no name matches, in which case the current
						// image is kept.
						if (mLocalIconId > 0) {
							ivPerson.setImageDrawable(InitOther
									.readBitmapDrawable(ImageArray.healthPersonImages[mLocalIconId]));
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		this.btTable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status row is shown only with the table and hidden with the chart.
				layoutTable.setVisibility(View.VISIBLE);
				layoutChart.setVisibility(View.GONE);
				layoutStatus.setVisibility(View.VISIBLE);
			}
		});

		this.btChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutTable.setVisibility(View.GONE);
				layoutChart.setVisibility(View.VISIBLE);
				layoutStatus.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 初始化ArrayList
	 */
	private void loadArrayList() {
		this.listItem.clear();
		// Walks the shared record list from its last entry to its first, so the table lists
		// records in the reverse of the list's order, while the chart uses the forward order.
		for (int i = ArrayListLength.getThermoMeterRecordListLength() - 1; i >= 0; i--) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			float mTempValue = InitOther.getConversionValue(mDeviceUnit,
					mShowUnit, MyArrayList.thermoMeterRecordLists.get(i)
							.getTemperature());
			DecimalFormat decimalFormat = new DecimalFormat();// 格式化设置
			decimalFormat.setMaximumFractionDigits(1);// 最大一位小数点
			decimalFormat.setGroupingSize(0);
			// FLOOR drops extra digits rather than rounding, e.g. 37.68 is shown as "37.6"; no
			// symbols are set here, so the decimal separator follows the default locale.
			decimalFormat.setRoundingMode(RoundingMode.FLOOR);// 向下取整
			// The record's sysnoId is kept so that a swipe action can name the record in its
			// request.
			map.put("sysnoId",
					MyArrayList.thermoMeterRecordLists.get(i).getSysnoId());
			map.put("recordTime", conversionTime(
					MyArrayList.thermoMeterRecordLists.get(i).getYear(),
					MyArrayList.thermoMeterRecordLists.get(i).getMonth(),
					MyArrayList.thermoMeterRecordLists.get(i).getDay(),
					MyArrayList.thermoMeterRecordLists.get(i).getHour(),
					MyArrayList.thermoMeterRecordLists.get(i).getMinute()));
			map.put("temperature", decimalFormat.format(mTempValue));
			map.put("temperatureStatus", InitOther.getTemperatureStatus(
					mShowUnit, mTempValue));
			listItem.add(map);
		}
	}

	/**
	 * 初始化ListAdapter
	 */
	private void listAdapter() {
		this.loadArrayList();
		// The adapter is given the list view's right-hand view width so both use the same width
		// for the swipe area.
		this.mAdapter = new SwipeAdapterThermoMeter(this, this.listItem,
				this.mListView.getRightViewWidth());
		this.mAdapter
				.setOnRightItemClickListener(new SwipeAdapterThermoMeter.onRightItemClickListener() {
					@Override
					public void onRightItemClick(View v, int position) {
						// The right-hand button sends command byte 51 with the 16-bit sysnoId low
						// byte first, e.g. 300 becomes bytes 44 and 1; the receiver's
						// Broadcast_Delete branch then fetches the list again.
						int mSysnoId = (Integer) listItem.get(position).get(
								"sysnoId");
						SendWaiting.RunTime(ThermoMeterHistory.this, 10);
						DataSend.hostManagement(
								false,
								(byte) 0,
								(byte) 5,
								new byte[] { (byte) 51, (byte) (mSysnoId & 0xff),
										(byte) (mSysnoId >> 8) });
					}
				});
		this.mListView.setAdapter(this.mAdapter);
	}

	/**
	 * 时间转换
	 */
	private String conversionTime(int mYear, int mMonth, int mDay, int mHour,
			int mMinute) {
		// Month, day, hour and minute are zero-padded to two digits and the year is not padded,
		// e.g. hour 9 and minute 7 give "09:07".
		String mDateTime = String.valueOf(mYear) + "/"
				+ ((mMonth < 10) ? "0" + String.valueOf(mMonth):String.valueOf(mMonth)) + "/"
				+ ((mDay < 10) ? "0" + String.valueOf(mDay):String.valueOf(mDay)) + " "
				+ ((mHour < 10) ? "0" + String.valueOf(mHour):String.valueOf(mHour)) + ":"
				+ ((mMinute < 10) ? "0" + String.valueOf(mMinute):String.valueOf(mMinute));
		return mDateTime;

	}

	/**
	 * 设置体温计数据
	 */
	private void getThermoMeterData() {
		int mSize = this.listItem.size();
		// Both arrays get at least one slot, so the chart always has a point; with no records it
		// plots a single value 0 at x = 1.
		this.mArrayTemperature = new double[(mSize > 0) ? mSize : 1];
		this.mArrayX = new double[(mSize > 0) ? mSize : 1];
		this.mArrayTitile = new String[] { this.getResources().getString(
				R.string.bodyTemperature_ThermoMeter) };
		// Loops over the shared list while the arrays were sized from listItem; the two lengths
		// match only because loadArrayList has just run on the same list before getChartView.
		for (int i = 0; i < ArrayListLength.getThermoMeterRecordListLength(); i++) {
			float mTempValue = InitOther.getConversionValue(mDeviceUnit,
					mShowUnit, MyArrayList.thermoMeterRecordLists.get(i)
							.getTemperature());
			DecimalFormat decimalFormat = new DecimalFormat();// 格式化设置
			decimalFormat.setMaximumFractionDigits(1);// 最大一位小数点
			decimalFormat.setGroupingSize(0);
			decimalFormat.setRoundingMode(RoundingMode.FLOOR);// 向下取整
			// US symbols make the separator a dot, so Double.parseDouble can read the text in any
			// locale.
			decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
			this.mArrayTemperature[i] = Double.parseDouble(decimalFormat
					.format(mTempValue));
			// X positions start at 1, one per record.
			this.mArrayX[i] = i + 1;
		}
		if (mSize == 0) {
			this.mArrayTemperature[0] = 0;
			this.mArrayX[0] = 1;
		}
	}

	/**
	 * 初始化用户联动框
	 */
	private void setPersonnelAdapter() {
		this.adapterPersonnel = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		// Names are added in the shared user list's order; if two users share a name, getPosition
		// finds the first one.
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
			this.adapterPersonnel
					.add(MyArrayList.healthUserLists.get(i).getUserName());
		}
		this.adapterPersonnel.setDropDownViewResource(R.layout.item_edit_spinner);
	}

	/**
	 * 初始化用户联动Adapter
	 */
	private void setPersonnelInit() {
		this.setPersonnelAdapter();
		this.spPersonnel.setAdapter(this.adapterPersonnel);
		this.spPersonnel.setSelection(this.getSelection(), true);
	}

	/**
	 * 获取默认选中位置
	 * 
	 */
	private int getSelection() {
		// Starts from the "none" label, which stays the result when no user id matches
		// mDefaultUser or no device info has arrived.
		String mPersonnel = getResources().getString(R.string.none);
		if (ArrayListLength.getDeviceInfoListsLength() > 0) {
			// As a side effect the person image is set: to the default user's icon when one
			// matches, or to the first user's icon when mDefaultUser is 0.
			if (mDefaultUser != 0) {
				for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
					if (mDefaultUser == MyArrayList.healthUserLists.get(i)
							.getUserId()) {
						mPersonnel = MyArrayList.healthUserLists.get(i)
								.getUserName();
						ivPerson.setImageDrawable(InitOther
								.readBitmapDrawable(InitOther
										.getHealthPersonImage(MyArrayList.healthUserLists
												.get(i).getIconId())));
						break;
					}
				}
			} else {
				ivPerson.setImageDrawable(InitOther
						.readBitmapDrawable(InitOther
								.getHealthPersonImage(MyArrayList.healthUserLists
										.get(0).getIconId())));
			}
		}

		return this.adapterPersonnel.getPosition(mPersonnel);
	}

	/*** 获取用户使用选择的ID ***/
	private int getUserId(String mUserName) {
		int mUserId = 0;
		// No break, so with duplicate names the last match wins; 0 is returned when nothing
		// matches.
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
			if (mUserName.equals(MyArrayList.healthUserLists.get(i)
					.getUserName())) {
				mUserId = MyArrayList.healthUserLists.get(i).getUserId();
			}
		}
		return mUserId;
	}

	/*** 获取用户使用选择的IconID ***/
	private int getUserIconId(String mUserName) {
		int mUserIconId = 0;
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
			if (mUserName.equals(MyArrayList.healthUserLists.get(i)
					.getUserName())) {
				mUserIconId = MyArrayList.healthUserLists.get(i).getIconId();
			}
		}
		return mUserIconId;
	}

	/**
	 * 耳温枪折线图
	 */
	private void getChartView() {
		// Removes the previous chart first so that repeated record broadcasts do not stack charts.
		this.layoutChart.removeAllViewsInLayout();
		ThermoMeterChart thermoMeterChart = new ThermoMeterChart();
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		// 加载数据
		this.getThermoMeterData();

		thermoMeterChart.setScreenWidth(mScreenWidth);
		thermoMeterChart.setItemmTemperature(this.mArrayTemperature);
		thermoMeterChart.setItemX(this.mArrayX);
		thermoMeterChart.setItemTitle(this.mArrayTitile);
		thermoMeterChart.setUnit(this.mShowUnit);
		this.layoutChart.addView(thermoMeterChart.execute(this));
	}

	/**
	 * 获取设备信息
	 */
	private void getDeviceInformationData(int mLocalDeviceId) {
		SendWaiting.RunTime(this, 10);
		// Command byte 48 with the device id; the waiting indicator started here is closed only
		// when the user info broadcast arrives.
		DataSend.hostManagement(true, (byte) 0, (byte) 2,new byte[] { (byte) 48,((byte) mLocalDeviceId), 0 });
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInformationData() {
		// Shows no waiting indicator of its own; it is sent from the device info broadcast, while
		// the indicator from getDeviceInformationData is still open.
		DataSend.hostManagement(true, (byte) 0, (byte) 5, new byte[] { 0, 0 });
	}

	/**
	 * 获取记录信息(设备ID+用户ID)
	 */
	private void getDeviceUserRecordData(boolean isRefresh) {
		int mUserId = 0;
		try {
			// Until the user info reply has built adapterPersonnel, this lookup throws and the
			// request is skipped without notice.
			mUserId = this.getUserId(this.adapterPersonnel.getItem(this.spPersonnel
					.getSelectedItemPosition()));
		} catch (ArrayIndexOutOfBoundsException e) {
			return;
		} catch (NullPointerException e) {
			return;
		}
		// Callers pass false after a delete broadcast, so the list reloads without showing the
		// waiting indicator.
		if (isRefresh) {
			SendWaiting.RunTime(this, 10);
		}
		
		// Bytes are command 48, device id, user id and date range, each cut to 8 bits.
		DataSend.hostManagement(true, (byte) 0, (byte) 5, new byte[] { (byte) 48,
				(byte) this.iDeviceId, (byte) mUserId, (byte) mDateRange });
	}

	/**
	 * 获取记录信息(用户ID)
	 */
	private void getUserAllRecordData(boolean isRefresh) {
		if (isRefresh) {
			SendWaiting.RunTime(this, 10);
		}
		byte mUserId = (byte) this.mPersionId;
		// Unlike the device request, the device byte is 0 here and the user byte comes from the
		// "persionId" extra.
		DataSend.hostManagement(true, (byte) 0, (byte) 5, new byte[] { (byte) 48, 0, mUserId, (byte) mDateRange });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.ReceiverThermoMeterHistory);
	}

	private class BroadcastThermoMeterHistory extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each flag in the intent is checked on its own, so one broadcast can trigger several
			// branches in this order.
			if (intent.getBooleanExtra("Broadcast_DeviceInformationList", false)) {
				getUserInformationData();
				if (ArrayListLength.getDeviceInfoListsLength() > 0) {
					// Only the first device info entry is read for the stored unit, the display
					// unit and the default user id.
					mDeviceUnit = MyArrayList.deviceInfoLists.get(0).getData_1();
					mShowUnit = MyArrayList.deviceInfoLists.get(0).getData_2();
					mDefaultUser = MyArrayList.deviceInfoLists.get(0).getData_12();
					if (mShowUnit == 0) {
						tvTitle.setText(InitOther.getDeviceName(iDeviceId, 0)+ "("
								+ getResources().getString(R.string.centigradeCodeUnit) + ")");
					} else {
						tvTitle.setText(InitOther.getDeviceName(iDeviceId, 0)+ "("
								+ getResources().getString(R.string.fahrenheitCodeUnit) + ")");
					}
				}
			}

			if (intent.getBooleanExtra("Broadcast_UserInformation", false)) {
				SendWaiting.waitOver();
				// Resets the range to day but leaves the tab colours unchanged, then builds the
				// spinner, whose selection leads to the first record request.
				mDateRange = 0;
				if (ArrayListLength.getHealthUserListLength() > 0) {
					setPersonnelInit();
				} else {
					Utils.showToast(ThermoMeterHistory.this, getResources().getString(
							R.string.settingPerson_Toast));
				}
			}

			if (intent.getBooleanExtra("Broadcast_EarThermometerList", false)) {
				SendWaiting.waitOver();
				// The first record reply creates the adapter; later replies reload listItem in
				// place, close any open swipe item and refresh the adapter.
				if (isInit) {
					isInit = false;
					listAdapter();
				} else {
					loadArrayList();
					mListView.hideRightItem();
					InitOther.refreshBaseAdapter(mAdapter);
				}

				// 绘制折线图
				getChartView();
			}

			if (intent.getBooleanExtra("Broadcast_Delete", false)) {
				if (isCall) {
					getUserAllRecordData(false);
				} else {
					getDeviceUserRecordData(false);
				}
			}

			// Any non-empty message closes the waiting indicator and is shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(ThermoMeterHistory.this, cMsg);
			}
		}
	}
}
