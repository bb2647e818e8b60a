/*
 * Shows a person's temperature history as a swipe-to-delete list and a line chart. Requests go out
 * through DataSend, and answers come back through one broadcast receiver that reads MyArrayList.
 * When isCall is false, the chain runs: device info, then user info (which fills the spinner),
 * then a record query for the selected user. When isCall is true, the person comes from the intent
 * and records are requested straight away. Date-range taps, spinner changes and deletes all
 * re-query, and each record broadcast rebuilds the list and chart from MyArrayList.TRecordList
 * using mDeviceUnit and mShowUnit.
 */
package com.peldebex.main.device.health;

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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.InitImageArray;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.SwipeListView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TemperatureList extends BaseActivity
{
	/**
	 * Action the receiver listens on; each broadcast says which data arrived through boolean
	 * extras, handled in BroadcastThermoMeterHistory.
	 */
	public static final String DEVICE_THERMOMETERHISTORY_ACTION="com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION";
	/**
	 * The first record broadcast builds the adapter; later ones refill listItem and refresh that
	 * same adapter.
	 */
	private boolean isInit=true;
	/**
	 * When true, the spinner is hidden and queries use mPersionId with device id 0 instead of the
	 * spinner's user.
	 */
	private boolean isCall=false;
	// 0 = centigrade, otherwise fahrenheit
	private int mDeviceUnit=0;
	/**
	 * Display unit, passed to getConversionValue together with mDeviceUnit; taken from the intent,
	 * then overwritten by the device-info broadcast.
	 */
	private int mShowUnit=0;
	/**
	 * User id read from device info; 0 means no default, and getSelection then shows the first
	 * user's icon.
	 */
	private int mDefaultUser=0;
	// 0 = day, 1 = week, 2 = month
	private int mDateRange=0;
	/**
	 * Sent cast to byte in every request frame, so only its low 8 bits reach the host.
	 */
	private int iDeviceId=0;
	private int mPersionId=0;
	private int mPersionIcon=0;
	private String mPersionName="";
	private LinearLayout layoutTable=null;
	private LinearLayout layoutChart=null;
	private LinearLayout layoutStatus=null;
	private Button btReturn=null;
	private ImageView ivPerson=null;
	private TextView tvDay=null;
	private TextView tvWeek=null;
	private TextView tvMonth=null;
	private Spinner spPersonnel=null;
	private TextView tvPersonnel=null;
	private Button btTable=null;
	private Button btChart=null;
	private TextView tvTitle=null;
	/**
	 * Chart series, refilled by getThermoMeterData on every chart rebuild.
	 */
	private double[] mArrayTemperature=null;
	private double[] mArrayX=null;
	private String[] mArrayTitile=null;
	private SwipeAdapterThermoMeter mAdapter=null;
	private SwipeListView mListView=null;
	private ArrayAdapter<String> adapterPersonnel=null;
	/**
	 * Rows keyed sysnoId, recordTime, temperature and temperatureStatus; the adapter holds this
	 * same list, so it is cleared and refilled, never replaced.
	 */
	private ArrayList<HashMap<String, Object>> listItem=new ArrayList<HashMap<String, Object>>();
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastThermoMeterHistory ReceiverThermoMeterHistory=null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_thermometer_history);
		Intent intent=getIntent();
		iDeviceId=intent.getIntExtra("deviceId", 0);
		isCall=intent.getBooleanExtra("isCall", false);
		mPersionId=intent.getIntExtra("persionId", 0);
		mPersionIcon=intent.getIntExtra("persionIcon", 0);
		mPersionName=intent.getStringExtra("persionName");
		mShowUnit=intent.getIntExtra("showUnit", 0);
		// initControl reads isCall, so the extras must be read first; the receiver is registered
		// before any request so no reply is missed.
		initControl();
		initEvent();
		ReceiverThermoMeterHistory=new BroadcastThermoMeterHistory();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(DEVICE_THERMOMETERHISTORY_ACTION);
		registerReceiver(ReceiverThermoMeterHistory, intentFilter);
		isInit=true;
		// Without isCall, device info is requested first; its answer chains to the user-info and
		// record requests.
		if (isCall)
			getUserAllRecordData(false);
		else
			getDeviceInformationData(iDeviceId);
	}
	private void initControl()
	{
		layoutStatus=(LinearLayout)findViewById(R.id.Layout_Status_ThermoMeterHistory);
		layoutTable=(LinearLayout)findViewById(R.id.Layout_Table_ThermoMeterHistory);
		layoutChart=(LinearLayout)findViewById(R.id.Layout_Chart_ThermoMeterHistory);
		btReturn=(Button)findViewById(R.id.Bt_Return_ThermoMeterHistory);
		tvTitle=(TextView)findViewById(R.id.Tv_Title_ThermoMeterHistory);
		ivPerson=(ImageView)findViewById(R.id.Iv_Person_ThermoMeterHistory);
		mListView=(SwipeListView)findViewById(R.id.Lv_ThermoMeterHistory);
		tvDay=(TextView)findViewById(R.id.Tv_Day_ThermoMeterHistory);
		tvWeek=(TextView)findViewById(R.id.Tv_Week_ThermoMeterHistory);
		tvMonth=(TextView)findViewById(R.id.Tv_Month_ThermoMeterHistory);
		spPersonnel=(Spinner)findViewById(R.id.Sp_Personnel_ThermoMeterHistory);
		tvPersonnel=(TextView)findViewById(R.id.Tv_Personnel_ThermoMeterHistory);
		btTable=(Button)findViewById(R.id.Bt_Table_ThermoMeterHistory);
		btChart=(Button)findViewById(R.id.Bt_Chart_ThermoMeterHistory);
		// Default title; replaced with a unit suffix here for isCall, or with the device name once
		// device info arrives.
		tvTitle.setText(getResources().getString(R.string.ThermoMeterName_Default));
		if (isCall)
		{
			if (mShowUnit == 0)
				tvTitle.setText(getResources().getString(R.string.ThermoMeterName_Default) + "(" + getResources().getString(R.string.centigradeCodeUnit) + ")");
			else
				tvTitle.setText(getResources().getString(R.string.ThermoMeterName_Default) + "(" + getResources().getString(R.string.fahrenheitCodeUnit) + ")");
			spPersonnel.setVisibility(View.GONE);
			tvPersonnel.setVisibility(View.VISIBLE);
			tvPersonnel.setText(mPersionName);
			ivPerson.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(mPersionIcon)));
		}
	}
	private void initEvent()
	{
		btReturn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		// Each range tab highlights itself, sets mDateRange, and re-queries with the wait dialog
		// shown.
		tvDay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				tvDay.setTextColor(Color.WHITE);
				tvDay.setBackgroundResource(R.color.hui);
				tvWeek.setTextColor(Color.BLACK);
				tvWeek.setBackgroundResource(R.color.valueBgColor);
				tvMonth.setTextColor(Color.BLACK);
				tvMonth.setBackgroundResource(R.color.valueBgColor);
				mDateRange=0;
				if (isCall)
					getUserAllRecordData(true);
				else
					getDeviceUserRecordData(true);
			}
		});
		tvWeek.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				tvDay.setTextColor(Color.BLACK);
				tvDay.setBackgroundResource(R.color.valueBgColor);
				tvWeek.setTextColor(Color.WHITE);
				tvWeek.setBackgroundResource(R.color.hui);
				tvMonth.setTextColor(Color.BLACK);
				tvMonth.setBackgroundResource(R.color.valueBgColor);
				mDateRange=1;
				if (isCall)
					getUserAllRecordData(true);
				else
					getDeviceUserRecordData(true);
			}
		});
		tvMonth.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				tvDay.setTextColor(Color.BLACK);
				tvDay.setBackgroundResource(R.color.valueBgColor);
				tvWeek.setTextColor(Color.BLACK);
				tvWeek.setBackgroundResource(R.color.valueBgColor);
				tvMonth.setTextColor(Color.WHITE);
				tvMonth.setBackgroundResource(R.color.hui);
				mDateRange=2;
				if (isCall)
					getUserAllRecordData(true);
				else
					getDeviceUserRecordData(true);
			}
		});
		spPersonnel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Re-queries for the newly selected user; the icon changes only when getUserIconId
				// finds a match, because it returns 0 when no name matches.
				getDeviceUserRecordData(true);
				int mLocalIconId=getUserIconId(adapterPersonnel.getItem(spPersonnel.getSelectedItemPosition()));
				if (mLocalIconId > 0)
					ivPerson.setImageDrawable(ToolClass.readBitmapDrawable(InitImageArray.healthPersonImages[mLocalIconId]));
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		btTable.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The table view shows the status row, and the chart view hides it.
				layoutTable.setVisibility(View.VISIBLE);
				layoutChart.setVisibility(View.GONE);
				layoutStatus.setVisibility(View.VISIBLE);
			}
		});
		btChart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				layoutTable.setVisibility(View.GONE);
				layoutChart.setVisibility(View.VISIBLE);
				layoutStatus.setVisibility(View.GONE);
			}
		});
	}
	private void loadArrayList()
	{
		listItem.clear();
		// newest records first
		for (int i = ArrayListLength.getTRecordListLength() - 1; i >= 0; i--)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			float mTempValue=ToolClass.getConversionValue(mDeviceUnit, mShowUnit, MyArrayList.TRecordList.get(i).getTemperature());
			// One fraction digit, rounded toward negative infinity, e.g. 36.78 becomes "36.7"; the
			// separator follows the default locale because this text is only displayed.
			DecimalFormat decimalFormat = new DecimalFormat();
			decimalFormat.setMaximumFractionDigits(1);
			decimalFormat.setGroupingSize(0);
			decimalFormat.setRoundingMode(RoundingMode.FLOOR);
			map.put("sysnoId", MyArrayList.TRecordList.get(i).getSysnoId());
			map.put("recordTime", conversionTime(MyArrayList.TRecordList.get(i).getYear(), MyArrayList.TRecordList.get(i).getMonth(),
					MyArrayList.TRecordList.get(i).getDay(), MyArrayList.TRecordList.get(i).getHour(), MyArrayList.TRecordList.get(i).getMinute()));
			map.put("temperature", decimalFormat.format(mTempValue));
			// Status is computed from the converted value before flooring, in the display unit.
			map.put("temperatureStatus", ToolClass.getTemperatureStatus(mShowUnit, mTempValue));
			listItem.add(map);
		}
	}
	private void listAdapter()
	{
		loadArrayList();
		// The right-view width sets the size of the swiped-open delete area in each row.
		mAdapter = new SwipeAdapterThermoMeter(this, listItem, mListView.getRightViewWidth());
		mAdapter.setOnRightItemClickListener(new SwipeAdapterThermoMeter.onRightItemClickListener()
		{
			@Override
			public void onRightItemClick(View v, int position)
			{
				// position indexes listItem, which is the adapter's own row list, so it maps to
				// the right record.
				int mSysnoId=(Integer)listItem.get(position).get("sysnoId");
				SendWaiting.RunTime(TemperatureList.this, 10);
				// delete record: command 51, record id low byte, high byte
				DataSend.hostManagement(false, (byte) 0, (byte) 5, new byte[]
				{ 51, (byte) (mSysnoId & 0xFF), (byte) (mSysnoId >> 8) });
			}
		});
		mListView.setAdapter(mAdapter);
	}
	private String conversionTime(int mYear, int mMonth, int mDay, int mHour, int mMinute)
	{
		// Month, day, hour and minute are zero-padded to two digits (3 becomes "03") and the year
		// is not, giving year/MM/DD HH:mm.
		return new StringBuilder().append(String.valueOf(mYear)).append("/").append(mMonth < 10 ? "0" + String.valueOf(mMonth) : String.valueOf(mMonth))
				.append("/").append(mDay < 10 ? "0" + String.valueOf(mDay) : String.valueOf(mDay)).append(" ")
				.append(mHour < 10 ? "0" + String.valueOf(mHour) : String.valueOf(mHour)).append(":")
				.append(mMinute < 10 ? "0" + String.valueOf(mMinute) : String.valueOf(mMinute)).toString();
	}
	private void getThermoMeterData()
	{
		// The arrays are sized from listItem but filled by iterating TRecordList; both have the
		// same length because loadArrayList runs just before, in the record branch.
		int mSize = listItem.size();
		mArrayTemperature = new double[mSize > 0 ? mSize : 1];
		mArrayX = new double[mSize > 0 ? mSize : 1];
		mArrayTitile = new String[]
		{ getResources().getString(R.string.bodyTemperature_ThermoMeter) };
		// The chart keeps TRecordList order with x running 1..n, while the list shows the same
		// records reversed.
		for (int i = 0; i < ArrayListLength.getTRecordListLength(); i++)
		{
			float mTempValue=ToolClass.getConversionValue(mDeviceUnit, mShowUnit, MyArrayList.TRecordList.get(i).getTemperature());
			DecimalFormat decimalFormat = new DecimalFormat();
			decimalFormat.setMaximumFractionDigits(1);
			decimalFormat.setGroupingSize(0);
			decimalFormat.setRoundingMode(RoundingMode.FLOOR);
			// US symbols force a '.' separator so Double.parseDouble can read the text, e.g. 98.46
			// gives 98.4.
			decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
			mArrayTemperature[i] = Double.parseDouble(decimalFormat.format(mTempValue));
			mArrayX[i] = i + 1;
		}
		// With no records the chart still gets a single point (1, 0) rather than empty arrays.
		if (mSize == 0)
		{
			mArrayTemperature[0] = 0;
			mArrayX[0] = 1;
		}
	}
	private void setPersonnelAdapter()
	{
		adapterPersonnel = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++)
			adapterPersonnel.add(MyArrayList.healthUserList.get(i).getUserName());
		adapterPersonnel.setDropDownViewResource(R.layout.item_edit_spinner);
	}
	private void setPersonnelInit()
	{
		setPersonnelAdapter();
		spPersonnel.setAdapter(adapterPersonnel);
		// getSelection also sets the person icon as a side effect.
		spPersonnel.setSelection(getSelection(), true);
	}
	/**
	 * Returns the adapter position of the default user's name, or of the "none" string if device
	 * info is empty or no user id matches.
	 */
	private int getSelection()
	{
		String mPersonnel=getResources().getString(R.string.none);
		if (ArrayListLength.getDeviceInfoListLength() > 0)
		{
			if (mDefaultUser != 0)
			{
				for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++)
					if (mDefaultUser == MyArrayList.healthUserList.get(i).getUserId())
					{
						mPersonnel = MyArrayList.healthUserList.get(i).getUserName();
						ivPerson.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(MyArrayList.healthUserList.get(i).getIconId())));
						break;
					}
			}
			else
				ivPerson.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(MyArrayList.healthUserList.get(0).getIconId())));
		}
		return adapterPersonnel.getPosition(mPersonnel);
	}
	/**
	 * With duplicate names the last match wins; returns 0 when no name matches.
	 */
	private int getUserId(String mUserName)
	{
		int mUserId=0;
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++)
			if (mUserName.equals(MyArrayList.healthUserList.get(i).getUserName()))
				mUserId = MyArrayList.healthUserList.get(i).getUserId();
		return mUserId;
	}
	private int getUserIconId(String mUserName)
	{
		int mUserIconId=0;
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++)
			if (mUserName.equals(MyArrayList.healthUserList.get(i).getUserName()))
				mUserIconId = MyArrayList.healthUserList.get(i).getIconId();
		return mUserIconId;
	}
	private void getChartView()
	{
		// The old chart is removed first so repeated record broadcasts replace the chart instead
		// of stacking copies.
		layoutChart.removeAllViewsInLayout();
		ThermoMeterChart thermoMeterChart=new ThermoMeterChart();
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth=dm.widthPixels;
		getThermoMeterData();
		thermoMeterChart.setScreenWidth(mScreenWidth);
		thermoMeterChart.setItemmTemperature(mArrayTemperature);
		thermoMeterChart.setItemX(mArrayX);
		thermoMeterChart.setItemTitle(mArrayTitile);
		thermoMeterChart.setUnit(mShowUnit);
		layoutChart.addView(thermoMeterChart.execute(TemperatureList.this));
	}
	private void getDeviceInformationData(int mLocalDeviceId)
	{
		// Starts the wait dialog, which the user-information branch of the receiver closes.
		SendWaiting.RunTime(TemperatureList.this, 10);
		DataSend.hostManagement(true, (byte) 0, (byte) 2, new byte[]
		{ 48, (byte) mLocalDeviceId, (byte) 0 });
	}
	/**
	 * Sends no wait dialog of its own; it is called from the device-info branch while the earlier
	 * dialog is still running.
	 */
	private void getUserInformationData()
	{
		DataSend.hostManagement(true, (byte) 0, (byte) 5, new byte[]
		{ (byte) 0, (byte) 0 });
	}
	private void getDeviceUserRecordData(boolean isRefresh)
	{
		int mSysnoId=0;
		// Before user info arrives, adapterPersonnel is null, so the NPE is caught and range taps
		// send nothing; an invalid position is caught the same way.
		try
		{
			mSysnoId=getUserId(adapterPersonnel.getItem(spPersonnel.getSelectedItemPosition()));
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return;
		}
		catch (NullPointerException e)
		{
			return;
		}
		// isRefresh is false after a delete because the delete already started a wait dialog,
		// which the record branch closes.
		if (isRefresh)
			SendWaiting.RunTime(TemperatureList.this, 10);
		// query records: command 48, device id, user id, date range
		DataSend.hostManagement(true, (byte) 0, (byte) 5, new byte[]
		{ 48, (byte) iDeviceId, (byte) mSysnoId, (byte) mDateRange });
	}
	private void getUserAllRecordData(boolean isRefresh)
	{
		if (isRefresh)
			SendWaiting.RunTime(TemperatureList.this, 10);
		// Device id 0 with the intent's person id, as opposed to the spinner user's id with
		// iDeviceId.
		DataSend.hostManagement(true, (byte) 0, (byte) 5, new byte[]
		{ 48, (byte) 0, (byte) mPersionId, (byte) mDateRange });
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(ReceiverThermoMeterHistory);
	}
	private class BroadcastThermoMeterHistory extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The flags are independent; one intent carrying several of them is handled branch by
			// branch in this order.
			if (intent.getBooleanExtra("Broadcast_DeviceInformationList", false))
			{
				getUserInformationData();
				if (ArrayListLength.getDeviceInfoListLength() > 0)
				{
					// Only the first device-info entry is read: data1 is the device unit, data2
					// the display unit, data12 the default user.
					mDeviceUnit = MyArrayList.deviceInfoList.get(0).getData1();
					mShowUnit = MyArrayList.deviceInfoList.get(0).getData2();
					mDefaultUser = MyArrayList.deviceInfoList.get(0).getData12();
					if (mShowUnit == 0)
						tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0) + "(" + getResources().getString(R.string.centigradeCodeUnit) + ")");
					else
						tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0) + "(" + getResources().getString(R.string.fahrenheitCodeUnit) + ")");
				}
			}
			if (intent.getBooleanExtra("Broadcast_UserInformation", false))
			{
				SendWaiting.waitOver();
				// The range is reset to day before the spinner's selection listener queries
				// records.
				mDateRange=0;
				if (ArrayListLength.getHealthUserListLength() > 0)
					setPersonnelInit();
				else
					Utils.showToast(TemperatureList.this, getResources().getString(R.string.settingPerson_Toast));
			}
			// Record data has been loaded into TRecordList; the list is rebuilt or refreshed, then
			// the chart is rebuilt.
			if (intent.getBooleanExtra("Broadcast_EarThermometerList", false))
			{
				SendWaiting.waitOver();
				if (isInit)
				{
					isInit=false;
					listAdapter();
				}
				else
				{
					loadArrayList();
					// Closes any open swipe row, since its position may no longer match the
					// refreshed data.
					mListView.hideRightItem();
					ToolClass.refreshBaseAdapter(mAdapter);
				}
				getChartView();
			}
			if (intent.getBooleanExtra("Broadcast_Delete", false))
			{
				if (isCall)
					getUserAllRecordData(false);
				else
					getDeviceUserRecordData(false);
			}
			// Any non-empty message text closes the wait dialog and is shown as a toast.
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg))
			{
				SendWaiting.waitOver();
				Utils.showToast(TemperatureList.this, cMsg);
			}
		}
	}
}
