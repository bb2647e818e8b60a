/*
 * Shows a person's blood glucose history as a per-day table of seven meal and sleep time slots, a
 * pie chart of readings by state, and a per-cell dialog listing every reading for that day and
 * slot. Requests go out through DataSend.hostManagement, and the screen changes only when a
 * broadcast with the registered action arrives. In the normal path the chain runs from device
 * information to the user list, then the spinner selection, then the records. When the intent sets
 * isCall, the person comes from the intent and records are requested at once. The day rows, chart
 * arrays and dialog rows are all rebuilt from the shared static bloodGlucoseMeterRecordLists,
 * which this class only reads.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.graphView.BudgetPieChart;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row lists, counters and the unit flag are instance state shared between the view callbacks and
 * the broadcast receiver, which is registered without a handler and so also runs on the main
 * thread.
 */
public class BloodGlucoseMeterHistory extends Activity {
	
	/**
	 * True means the next record broadcast builds a new list adapter through listAdapter; after
	 * that it is false and later broadcasts only reload rows and refresh. initData and the
	 * user-list broadcast set it back to true.
	 */
	private boolean isInit = true;
	/**
	 * Set when a delete broadcast arrives; from then on each record broadcast also reloads the
	 * detail dialog's rows for the remembered date and slot.
	 */
	private boolean isMoreRefrsh = false;
	/**
	 * True when the intent carried isCall: the person is fixed by the intent extras, the spinner
	 * is hidden, and records are requested with mPersionId instead of the spinner's user.
	 */
	private boolean isCall = false;
	
	private BroadcastBloodGlucoseMeterHistory ReceiverBloodGlucoseMeterHistory;
	/**
	 * The only action the receiver is registered for; senders must use it and set the boolean
	 * flags read in onReceive.
	 */
	public static final String DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION = "com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION";
	
	private int mDeviceUnit = 0;
	/**
	 * 0 shows values in mmol/L (stored value divided by 18, one decimal) and any other value shows
	 * the stored integer; it starts from the intent and is replaced by the device information
	 * broadcast.
	 */
	private int mShowUnit = 0;
	/**
	 * User id taken from the device information; getSelection preselects that user in the spinner,
	 * and 0 means there is no default.
	 */
	private int mDefaultUser = 0;
	/**
	 * 0, 1 or 2, set by the day, week and month tabs; sent as the last byte of each record request
	 * and reset to 0 when the user list arrives.
	 */
	private int mDateRange = 0;
	private int iDeviceId = 0;
	private int mPersionId = 0;
	private int mPersionIcon = 0;
	
	private String mPersionName = "";
	
	/**
	 * Day key (MM/dd) and slot of the last opened detail dialog, kept so a record broadcast after
	 * a delete can rebuild the same dialog rows.
	 */
	private CharSequence mPbMoreRecordData = "";
	
	private int mPbTimeSlot = 0;
	private double[] mBloodTypeQty = null;
	private double[] mBloodData = null;
	/**
	 * X positions 1..N for the line chart, filled together with mBloodData and passed to the chart
	 * activity.
	 */
	private double[] mX = null;
	/**
	 * One-element array because the chart activity receives the title as a String array extra;
	 * only index 0 is ever set.
	 */
	private String[] mTitle = new String[1];
	
	/**
	 * Counts of every record in the current list by state 0, 1 and 2; loadArrayList rebuilds them
	 * and getTypeChartView shows them.
	 */
	private int mNormalNumber = 0;
	private int mHighNumber = 0;
	private int mLowNumber = 0;
	
	private ListView lv = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ImageView ivPerson = null;
	private LinearLayout layoutChart = null;
	private TextView tvNomalNumber = null;
	private TextView tvHighNumber = null;
	private TextView tvLowNumber = null;
	private TextView tvDay = null;
	private TextView tvWeek = null;
	private TextView tvMonth = null;
	private Spinner spPersonnel = null;
	private TextView tvPersonnel = null;
	private TextView tvBreakfastBefore = null;
	private TextView tvBreakfastAfter = null;
	private TextView tvLunchBefore = null;
	private TextView tvLunchAfter = null;
	private TextView tvDinnerBefore = null;
	private TextView tvDinnerAfter = null;
	private TextView tvSleep = null;
	
	private AlertDialog ChoiceSceneDialog = null;
	
	private BaseAdapter listItemAdapter = null;
	private BaseAdapter moreRecordsAdapter = null;
	private ArrayAdapter<String> adapterPersonnel = null;
	
	/**
	 * One map per day row, holding recordDate plus a value key and a _State key for each of the
	 * seven slots. loadArrayList puts all fifteen keys in every row, which getView's Integer casts
	 * depend on.
	 */
	private ArrayList<HashMap<String, Object>> listBloodItem = new ArrayList<HashMap<String,Object>>();
	/**
	 * Rows of the detail dialog, each with sysnoId, recordDate, recordValue, recordState and
	 * recordTimeSlot.
	 */
	private ArrayList<HashMap<String, Object>> moreRecordsItem = new ArrayList<HashMap<String,Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.device_bloodglucosemeter_history);
		
		// Extras must be read before initControl, because it uses isCall, mShowUnit, mPersionName
		// and mPersionIcon to set the title and the person header.
		Intent intent = getIntent();
		
		iDeviceId = intent.getIntExtra("deviceId", 0);
		isCall = intent.getBooleanExtra("isCall", false);
		mPersionId = intent.getIntExtra("persionId", 0);
		mPersionIcon = intent.getIntExtra("persionIcon", 0);
		mPersionName = intent.getStringExtra("persionName");
		mShowUnit = intent.getIntExtra("showUnit", 0);
		
		initControl();
		initEvent();
		initData();
		
		// The receiver is registered after initData issues the first request and is unregistered
		// in onDestroy; every later update of the screen runs through it.
		ReceiverBloodGlucoseMeterHistory = new BroadcastBloodGlucoseMeterHistory();
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction(DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION);
		
		registerReceiver(ReceiverBloodGlucoseMeterHistory, intentFilter);
	}
	
	private void initControl() {
		
		btReturn = (Button)findViewById(R.id.Bt_Return_BloodGlucoseMeterHistory);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_BloodGlucoseMeterHistory);
		ivPerson = (ImageView)findViewById(R.id.Iv_Person_BloodGlucoseMeterHistory);
		layoutChart = (LinearLayout)findViewById(R.id.Layout_Chart_BloodGlucoseMeterHistory);
		tvNomalNumber = (TextView)findViewById(R.id.Tv_Normal_BloodGlucoseMeterHistory);
		tvHighNumber = (TextView)findViewById(R.id.Tv_High_BloodGlucoseMeterHistory);
		tvLowNumber = (TextView)findViewById(R.id.Tv_Low_BloodGlucoseMeterHistory);
		lv = (ListView)findViewById(R.id.Lv_BloodGlucoseMeterHistory);
		tvDay = (TextView)findViewById(R.id.Tv_Day_BloodGlucoseMeterHistory);
		tvWeek = (TextView)findViewById(R.id.Tv_Week_BloodGlucoseMeterHistory);
		tvMonth = (TextView)findViewById(R.id.Tv_Month_BloodGlucoseMeterHistory);
		spPersonnel = (Spinner)findViewById(R.id.Sp_Personnel_BloodGlucoseMeterHistory);
		tvPersonnel = (TextView)findViewById(R.id.Tv_Personnel_BloodGlucoseMeterHistory);
		tvBreakfastBefore = (TextView)findViewById(R.id.Tv_BreakfastBefore_BloodGlucoseMeterHistory);
		tvBreakfastAfter = (TextView)findViewById(R.id.Tv_BreakfastAfter_BloodGlucoseMeterHistory);
		tvLunchBefore = (TextView)findViewById(R.id.Tv_LunchBefore_BloodGlucoseMeterHistory);
		tvLunchAfter = (TextView)findViewById(R.id.Tv_LunchAfter_BloodGlucoseMeterHistory);
		tvDinnerBefore = (TextView)findViewById(R.id.Tv_DinnerBefore_BloodGlucoseMeterHistory);
		tvDinnerAfter = (TextView)findViewById(R.id.Tv_DinnerAfter_BloodGlucoseMeterHistory);
		tvSleep = (TextView)findViewById(R.id.Tv_Sleep_BloodGlucoseMeterHistory);
		
		// Default title; in the normal path the device information broadcast replaces it with the
		// device name and unit.
		tvTitle.setText(getResources().getString(R.string.BloodGlucoseMeterName_Default));
		// In isCall mode the unit, name and icon come only from the intent, so they are applied
		// here and the spinner is swapped for a plain label.
		if (isCall) {
			if (mShowUnit == 0) {
				tvTitle.setText(getResources().getString(R.string.BloodGlucoseMeterName_Default)
						+ "(" + getResources().getString(R.string.mmolUnit) + ")");
			}
			else {
				tvTitle.setText(getResources().getString(R.string.BloodGlucoseMeterName_Default)
						+ "(" + getResources().getString(R.string.mgUnit) + ")");
			}
			spPersonnel.setVisibility(View.GONE);
			tvPersonnel.setVisibility(View.VISIBLE);
			tvPersonnel.setText(mPersionName);
			ivPerson.setImageDrawable(InitOther.readBitmapDrawable(InitOther
					.getHealthPersonImage(mPersionIcon)));
		}
	}
	
	private void initEvent() {
		
		btReturn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each tab highlights itself, dims the other two, stores its range and requests the
		// records again with the waiting indicator; the table changes only when the record
		// broadcast arrives.
		tvDay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvDay.setTextColor(Color.WHITE);
				tvDay.setBackgroundResource(R.color.hui);
				tvWeek.setTextColor(Color.BLACK);
				tvWeek.setBackgroundResource(R.color.valueBgColor);
				tvMonth.setTextColor(Color.BLACK);
				tvMonth.setBackgroundResource(R.color.valueBgColor);
				mDateRange = 0;
				if (isCall) {
					getUserAllRecordData(true);
				}
				else getDeviceUserRecordData(true);
			}
		});
		tvWeek.setOnClickListener(new OnClickListener() {
			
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
				}
				else getDeviceUserRecordData(true);
			}
		});
		tvMonth.setOnClickListener(new OnClickListener() {
			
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
				}
				else getDeviceUserRecordData(true);
			}
		});
		// Every selection change requests that user's records. The icon changes only when a
		// positive icon id is found for the name, so a name with no match keeps the previous
		// picture.
		spPersonnel.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				getDeviceUserRecordData(true);
				
				int mLocalIconId = getUserIconId(adapterPersonnel.
						getItem(spPersonnel.getSelectedItemPosition()));
				if (mLocalIconId > 0) {
					ivPerson.setImageDrawable(InitOther.readBitmapDrawable(InitOther
							.getHealthPersonImage(mLocalIconId)));
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// The seven header labels open the line chart for slots 1 to 7, the same numbering that
		// getTimeSlot and the row map keys use.
		tvBreakfastBefore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chartViewClickEvent(1);
			}
		});
		tvBreakfastAfter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chartViewClickEvent(2);
			}
		});
		tvLunchBefore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chartViewClickEvent(3);
			}
		});
		tvLunchAfter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chartViewClickEvent(4);
			}
		});
		tvDinnerBefore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chartViewClickEvent(5);
			}
		});
		tvDinnerAfter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chartViewClickEvent(6);
			}
		});
		tvSleep.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chartViewClickEvent(7);
			}
		});
	}
	
	/**
	 * Starts the request chain. isInit is set first so the first record broadcast creates the list
	 * adapter rather than refreshing one that does not exist yet.
	 */
	private void initData() {
		isInit = true;
		if (isCall) {
			getUserAllRecordData(false);
		}
		else getDeviceInformationData(iDeviceId);
	}
	
	/**
	 * Rebuilds listBloodItem by reading the record list from its last index down to 0. Consecutive
	 * records with the same MM/dd form one row, and within a row the first record met for a slot
	 * wins while later ones are ignored. Every record is still counted by state. A row is added
	 * when the date changes and when index 0 is reached, and any slot not met is filled with value
	 * 0 and state 0. An empty record list leaves the rows empty and all three counters at 0.
	 */
	private void loadArrayList() {
		
		listBloodItem.clear();
		
		String mDate = "";
		HashMap<String, Object> map = null;
		// One flag per slot 1..7, true once the current row already holds a value for that slot.
		boolean state1 = false, state2 = false, state3 = false, state4 = false;
		boolean state5 = false, state6 = false, state7 = false;
		
		mNormalNumber = 0;
		mHighNumber = 0;
		mLowNumber = 0;
		
		// Example: record 0 is 03/01 slot 1 value 100, record 1 is 03/02 slot 1 value 110, record
		// 2 is 03/02 slot 1 value 120. At n=2, row 03/02 opens with 120. At n=1 the date is the
		// same and slot 1 is taken, so 110 is only counted. At n=0 the date changes, so 03/02 is
		// closed, and 03/01 opens with 100 and closes because n is 0.
		for (int n = ArrayListLength.getBloodGlucoseMeterRecordListLength()-1; n >= 0; n--) {
			int iMonth = MyArrayList.bloodGlucoseMeterRecordLists.get(n).getMonth();
			int iDay = MyArrayList.bloodGlucoseMeterRecordLists.get(n).getDay();
			int iValue = MyArrayList.bloodGlucoseMeterRecordLists.get(n).getBloodGlucose();
			int iTimeSlot = MyArrayList.bloodGlucoseMeterRecordLists.get(n).getTimeSlot();
			// A state other than 0, 1 or 2 is counted in none of the three totals.
			int iBloodState = InitOther.getBloodGlucoseState(iValue, iTimeSlot);
			
			switch (iBloodState) {
			case 0:
				mNormalNumber+=1;
				break;
			case 1:
				mHighNumber+=1;
				break;
			case 2:
				mLowNumber+=1;
				break;
			}
			
			// The key has no year, and only a run of consecutive records is grouped, so the same
			// month and day met again after a different date starts a second row.
			if (!mDate.equals(conversionTime(iMonth, iDay))) {
				// map is null only for the first record processed, so no empty row is added before
				// the first date.
				if (map != null) {
					if (!state1) {
						map.put("breakfastBefore", 0);
						map.put("breakfastBefore_State", 0);
					}
					if (!state2) {
						map.put("breakfastAfter", 0);
						map.put("breakfastAfter_State", 0);
					}
					if (!state3) {
						map.put("lunchBefore", 0);
						map.put("lunchBefore_State", 0);
					}
					if (!state4) {
						map.put("lunchAfter", 0);
						map.put("lunchAfter_State", 0);
					}
					if (!state5) {
						map.put("dinnerBefore", 0);
						map.put("dinnerBefore_State", 0);
					}
					if (!state6) {
						map.put("dinnerAfter", 0);
						map.put("dinnerAfter_State", 0);
					}
					if (!state7) {
						map.put("beforeGoingToBed", 0);
						map.put("beforeGoingToBed_State", 0);
					}
					listBloodItem.add(map);
				}
				map = new HashMap<String, Object>();
				mDate = conversionTime(iMonth, iDay);
				
				state1 = false;
				state2 = false;
				state3 = false;
				state4 = false;
				state5 = false;
				state6 = false;
				state7 = false;
				
				map.put("recordDate", mDate);
			}
			
			if (iTimeSlot == 1 && !state1) {
				
				state1 = true;
				
				// Non-positive readings are stored as 0, which the table shows as a blank cell and
				// the line chart skips.
				map.put("breakfastBefore", iValue > 0 ? iValue : 0);
				map.put("breakfastBefore_State", iBloodState);
			}
			if (iTimeSlot == 2 && !state2) {
				
				state2 = true;
				
				map.put("breakfastAfter", iValue > 0 ? iValue : 0);
				map.put("breakfastAfter_State", iBloodState);
			}
			if (iTimeSlot == 3 && !state3) {
				
				state3 = true;
				
				map.put("lunchBefore", iValue > 0 ? iValue : 0);
				map.put("lunchBefore_State", iBloodState);
			}
			if (iTimeSlot == 4 && !state4) {
				
				state4 = true;
				
				map.put("lunchAfter", iValue > 0 ? iValue : 0);
				map.put("lunchAfter_State", iBloodState);
			}
			if (iTimeSlot == 5 && !state5) {
				
				state5 = true;
				
				map.put("dinnerBefore", iValue > 0 ? iValue : 0);
				map.put("dinnerBefore_State", iBloodState);
			}
			if (iTimeSlot == 6 && !state6) {
				
				state6 = true;
				
				map.put("dinnerAfter", iValue > 0 ? iValue : 0);
				map.put("dinnerAfter_State", iBloodState);
			}
			if (iTimeSlot == 7 && !state7) {
				
				state7 = true;
				
				map.put("beforeGoingToBed", iValue > 0 ? iValue : 0);
				map.put("beforeGoingToBed_State", iBloodState);
			}
			// Index 0 is the last record processed, so the open row must be completed and added
			// here; without this the final day would be dropped.
			if (n == 0) {
				if (!state1) {
					map.put("breakfastBefore", 0);
					map.put("breakfastBefore_State", 0);
				}
				if (!state2) {
					map.put("breakfastAfter", 0);
					map.put("breakfastAfter_State", 0);
				}
				if (!state3) {
					map.put("lunchBefore", 0);
					map.put("lunchBefore_State", 0);
				}
				if (!state4) {
					map.put("lunchAfter", 0);
					map.put("lunchAfter_State", 0);
				}
				if (!state5) {
					map.put("dinnerBefore", 0);
					map.put("dinnerBefore_State", 0);
				}
				if (!state6) {
					map.put("dinnerAfter", 0);
					map.put("dinnerAfter_State", 0);
				}
				if (!state7) {
					map.put("beforeGoingToBed", 0);
					map.put("beforeGoingToBed_State", 0);
				}
				listBloodItem.add(map);
			}
		}
	}
	
	/**
	 * Loads the rows and installs a new adapter on the ListView. It is called only for the first
	 * record broadcast after isInit is set; later broadcasts reuse this adapter and refresh it.
	 */
	private void listAdapter() {
		loadArrayList();
		
		listItemAdapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				View view = convertView;
				ViewHolder holder;
				
				// Recycled views carry their ViewHolder in the tag; new views are inflated and
				// their eight TextViews are looked up once.
				if (convertView != null) {
					holder = (ViewHolder)view.getTag();
				}
				else {
					view = LayoutInflater.from(BloodGlucoseMeterHistory.this).inflate(R.layout.item_device_bloodglucosemeter_record, null);
					holder = new ViewHolder();
					
					holder.tvTime = (TextView)view.findViewById(R.id.Tv_Time_BloodGlucoseMeterRecordItem);
					holder.tvBreakfastBefore = (TextView)view.findViewById(R.id.Tv_BreakfastBefore_BloodGlucoseMeterRecordItem);
					holder.tvBreakfastAfter = (TextView)view.findViewById(R.id.Tv_BreakfastAfter_BloodGlucoseMeterRecordItem);
					holder.tvLunchBefore = (TextView)view.findViewById(R.id.Tv_LunchBefore_BloodGlucoseMeterRecordItem);
					holder.tvLunchAfter = (TextView)view.findViewById(R.id.Tv_LunchAfter_BloodGlucoseMeterRecordItem);
					holder.tvDinnerBefore = (TextView)view.findViewById(R.id.Tv_DinnerBefore_BloodGlucoseMeterRecordItem);
					holder.tvDinnerAfter = (TextView)view.findViewById(R.id.Tv_DinnerAfter_BloodGlucoseMeterRecordItem);
					holder.tvBeforeGoingToBed = (TextView) view.findViewById(R.id.Tv_BeforeGoingToBed_BloodGlucoseMeterRecordItem);
					
					view.setTag(holder);
				}
				
				// These casts rely on loadArrayList having put all fourteen slot keys into every
				// row.
				int mBreakfastBefore_State = (Integer)listBloodItem.get(position)
						.get("breakfastBefore_State");
				int mBreakfastAfter_State = (Integer)listBloodItem.get(position)
						.get("breakfastAfter_State");
				int mLunchBefore_State = (Integer)listBloodItem.get(position)
						.get("lunchBefore_State");
				int mLunchAfter_State = (Integer)listBloodItem.get(position)
						.get("lunchAfter_State");
				int mDinnerBefore_State = (Integer)listBloodItem.get(position)
						.get("dinnerBefore_State");
				int mDinnerAfter_State = (Integer)listBloodItem.get(position)
						.get("dinnerAfter_State");
				int mBeforeGoingToBed_State = (Integer)listBloodItem.get(position)
						.get("beforeGoingToBed_State");
				
				int mBreakfastBefore = (Integer)listBloodItem.get(position)
						.get("breakfastBefore");
				int mBreakfastAfter = (Integer)listBloodItem.get(position)
						.get("breakfastAfter");
				int mLunchBefore = (Integer)listBloodItem.get(position)
						.get("lunchBefore");
				int mLunchAfter = (Integer)listBloodItem.get(position)
						.get("lunchAfter");
				int mDinnerBefore = (Integer)listBloodItem.get(position)
						.get("dinnerBefore");
				int mDinnerAfter = (Integer)listBloodItem.get(position)
						.get("dinnerAfter");
				int mBeforeGoingToBed = (Integer)listBloodItem.get(position)
						.get("beforeGoingToBed");
				
				holder.tvTime.setText(listBloodItem.get(position).get("recordDate").toString());
				
				holder.tvBreakfastBefore.setText(getBloodShowValue(mBreakfastBefore));
				// The else branch clears a background left over from a recycled view that had
				// shown a value.
				if (mBreakfastBefore > 0) {
					holder.tvBreakfastBefore.setBackgroundResource(R.color.valueBgColor);
				}
				else {
					holder.tvBreakfastBefore.setBackground(null);
				}
				// States 0, 1 and 2 select normalColor, severeColor and lowColor.
				switch (mBreakfastBefore_State) {
				case 0:
					holder.tvBreakfastBefore.setTextColor(getResources().getColor(R.color.normalColor));
					break;
				case 1:
					holder.tvBreakfastBefore.setTextColor(getResources().getColor(R.color.severeColor));
					break;
				case 2:
					holder.tvBreakfastBefore.setTextColor(getResources().getColor(R.color.lowColor));
					break;
				}
				// The listener is replaced on each bind so that it captures this position's date;
				// the dialog opens only if that day and slot have readings.
				holder.tvBreakfastBefore.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 1);
					}
				});
				
				holder.tvBreakfastAfter.setText(getBloodShowValue(mBreakfastAfter));
				if (mBreakfastAfter > 0) {
					holder.tvBreakfastAfter.setBackgroundResource(R.color.valueBgColor);
				}
				else {
					holder.tvBreakfastAfter.setBackground(null);
				}
				switch (mBreakfastAfter_State) {
				case 0:
					holder.tvBreakfastAfter.setTextColor(getResources().getColor(R.color.normalColor));
					break;
				case 1:
					holder.tvBreakfastAfter.setTextColor(getResources().getColor(R.color.severeColor));
					break;
				case 2:
					holder.tvBreakfastAfter.setTextColor(getResources().getColor(R.color.lowColor));
					break;
				}
				holder.tvBreakfastAfter.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 2);
					}
				});
				
				holder.tvLunchBefore.setText(getBloodShowValue(mLunchBefore));
				if (mLunchBefore > 0) {
					holder.tvLunchBefore.setBackgroundResource(R.color.valueBgColor);
				}
				else {
					holder.tvLunchBefore.setBackground(null);
				}
				switch (mLunchBefore_State) {
				case 0:
					holder.tvLunchBefore.setTextColor(getResources().getColor(R.color.normalColor));
					break;
				case 1:
					holder.tvLunchBefore.setTextColor(getResources().getColor(R.color.severeColor));
					break;
				case 2:
					holder.tvLunchBefore.setTextColor(getResources().getColor(R.color.lowColor));
					break;
				}
				holder.tvLunchBefore.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 3);
					}
				});
				
				holder.tvLunchAfter.setText(getBloodShowValue(mLunchAfter));
				if (mLunchAfter > 0) {
					holder.tvLunchAfter.setBackgroundResource(R.color.valueBgColor);
				}
				else {
					holder.tvLunchAfter.setBackground(null);
				}
				switch (mLunchAfter_State) {
				case 0:
					holder.tvLunchAfter.setTextColor(getResources().getColor(R.color.normalColor));
					break;
				case 1:
					holder.tvLunchAfter.setTextColor(getResources().getColor(R.color.severeColor));
					break;
				case 2:
					holder.tvLunchAfter.setTextColor(getResources().getColor(R.color.lowColor));
					break;
				}
				holder.tvLunchAfter.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 4);
					}
				});
				
				holder.tvDinnerBefore.setText(getBloodShowValue(mDinnerBefore));
				if (mDinnerBefore > 0) {
					holder.tvDinnerBefore.setBackgroundResource(R.color.valueBgColor);
				}
				else {
					holder.tvDinnerBefore.setBackground(null);
				}
				switch (mDinnerBefore_State) {
				case 0:
					holder.tvDinnerBefore.setTextColor(getResources().getColor(R.color.normalColor));
					break;
				case 1:
					holder.tvDinnerBefore.setTextColor(getResources().getColor(R.color.severeColor));
					break;
				case 2:
					holder.tvDinnerBefore.setTextColor(getResources().getColor(R.color.lowColor));
					break;
				}
				holder.tvDinnerBefore.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 5);
					}
				});
				
				holder.tvDinnerAfter.setText(getBloodShowValue(mDinnerAfter));
				if (mDinnerAfter > 0) {
					holder.tvDinnerAfter.setBackgroundResource(R.color.valueBgColor);
				}
				else {
					holder.tvDinnerAfter.setBackground(null);
				}
				switch (mDinnerAfter_State) {
				case 0:
					holder.tvDinnerAfter.setTextColor(getResources().getColor(R.color.normalColor));
					break;
				case 1:
					holder.tvDinnerAfter.setTextColor(getResources().getColor(R.color.severeColor));
					break;
				case 2:
					holder.tvDinnerAfter.setTextColor(getResources().getColor(R.color.lowColor));
					break;
				}
				holder.tvDinnerAfter.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 6);
					}
				});
				
				holder.tvBeforeGoingToBed.setText(getBloodShowValue(mBeforeGoingToBed));
				if (mBeforeGoingToBed > 0) {
					holder.tvBeforeGoingToBed.setBackgroundResource(R.color.valueBgColor);
				}
				else {
					holder.tvBeforeGoingToBed.setBackground(null);
				}
				switch (mBeforeGoingToBed_State) {
				case 0:
					holder.tvBeforeGoingToBed.setTextColor(getResources().getColor(R.color.normalColor));
					break;
				case 1:
					holder.tvBeforeGoingToBed.setTextColor(getResources().getColor(R.color.severeColor));
					break;
				case 2:
					holder.tvBeforeGoingToBed.setTextColor(getResources().getColor(R.color.lowColor));
					break;
				}
				holder.tvBeforeGoingToBed.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 7);
					}
				});
				
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return listBloodItem.size();
			}
		};
		lv.setAdapter(listItemAdapter);
	}
	
	// Formats as MM/dd
	private String conversionTime(int mMonth, int mDay) {
		
		// Pads both parts to two digits, so month 3 becomes "03". This string is the day key
		// compared in loadArrayList and loadArrayListMore.
		return (mMonth < 10 ? "0" + String.valueOf(mMonth) : String.valueOf(mMonth))
				+ "/" + (mDay < 10 ? "0" + String.valueOf(mDay) : String.valueOf(mDay));
	}
	// Formats as yyyy/MM/dd HH:mm
	private String conversionTime(int mYear, int mMonth, int mDay, int mHour, int mMinute) {
		
		// Each field is padded only when below 10; for example, hour 9 and minute 7 become
		// "09:07".
		return (mYear < 10 ? "0" + String.valueOf(mYear) : String.valueOf(mYear))
				+ "/" + (mMonth < 10 ? "0" + String.valueOf(mMonth) : String.valueOf(mMonth))
				+ "/" + (mDay < 10 ? "0" + String.valueOf(mDay) : String.valueOf(mDay)) + " "
						+ (mHour < 10 ? "0" + String.valueOf(mHour) : String.valueOf(mHour)) + ":"
				+ (mMinute < 10 ? "0" + String.valueOf(mMinute) : String.valueOf(mMinute));
	}
	
	/**
	 * Fills the spinner adapter with every health user's name in list order; getUserId and
	 * getUserIconId later map the selected name back by searching the same list.
	 */
	private void setPersonnelAdapter() {
		adapterPersonnel = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
			adapterPersonnel.add(MyArrayList.healthUserLists.get(i).getUserName());
		}
		adapterPersonnel.setDropDownViewResource(R.layout.item_edit_spinner);
	}
	
	private void setPersonnelInit() {
		setPersonnelAdapter();
		
		spPersonnel.setAdapter(adapterPersonnel);
		// After the adapter and the default selection are set, the spinner's item-selected
		// listener requests that user's records.
		spPersonnel.setSelection(getSelection(), true);
	}
	
	/**
	 * Returns the spinner position of the default user's name and, as a side effect, shows that
	 * user's icon. When mDefaultUser is 0 it shows the first user's icon but leaves the name
	 * empty. The name also stays empty when no user matches, and ArrayAdapter.getPosition then
	 * gives -1 unless some user's name is the empty string.
	 */
	private int getSelection() {
		
		String mPersonnel = "";
		
		// The whole lookup is skipped when no device information is stored, which leaves the name
		// empty.
		if (ArrayListLength.getDeviceInfoListsLength() > 0) {
			if (mDefaultUser != 0) {
				for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
					if (mDefaultUser == MyArrayList.healthUserLists.get(i).getUserId()) {
						mPersonnel = MyArrayList.healthUserLists.get(i).getUserName();
						
						ivPerson.setImageDrawable(InitOther.readBitmapDrawable(InitOther
								.getHealthPersonImage(MyArrayList.healthUserLists.get(i)
								.getIconId())));
						break;
					}
				}
			}
			else {
				ivPerson.setImageDrawable(InitOther.readBitmapDrawable(InitOther
						.getHealthPersonImage(MyArrayList.healthUserLists.get(0)
						.getIconId())));
			}
		}
		return adapterPersonnel.getPosition(mPersonnel);
	}
	
	/**
	 * Linear search by name, where the last match wins for duplicate names and 0 is returned when
	 * nothing matches; a null name throws NullPointerException, which getDeviceUserRecordData
	 * catches.
	 */
	private int getUserId(String mUserName) {
		
		int mUserId = 0;
		
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
			if (mUserName.equals(MyArrayList.healthUserLists.get(i).getUserName())) {
				mUserId = MyArrayList.healthUserLists.get(i).getUserId();
			}
		}
		return mUserId;
	}
	
	/**
	 * Same search rule as getUserId, returning the icon id; 0 means no match, and onItemSelected
	 * then keeps the current icon.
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
	 * Divides by 18 and formats with one decimal in the default locale: 126 gives "7.0" and 100
	 * gives "5.6". A result equal to the formatted zero, as for 0, becomes an empty string so that
	 * empty slots stay blank. In locales that use a comma as the decimal separator the text
	 * contains a comma, which getBloodGlucoseMeterData replaces before parsing.
	 */
	private String getBloodMgToMolValue(int mValue) {
		
		DecimalFormat formatTem = new DecimalFormat("0.0");
		
		float mFloatValue = mValue/18.0f;
		
		String cResult = formatTem.format(mFloatValue);
		
		if (formatTem.format(0).equals(cResult)) {
			cResult = "";
		}
		
		return cResult;
	}
	
	/**
	 * Text for a table cell: the mmol value from getBloodMgToMolValue when mShowUnit is 0,
	 * otherwise the raw integer. A value of 0 gives an empty string in both branches.
	 */
	private String getBloodShowValue(int mData) {
		
		String cResult = "";
		
		if (mShowUnit == 0) {
			cResult = getBloodMgToMolValue(mData);
		}
		else {
			if (mData != 0) {
				cResult = String.valueOf(mData);
			}
		}
		
		return cResult;
	}
	
	/**
	 * Collects every record whose MM/dd and slot both match, in the same newest-index-first order
	 * as loadArrayList. Unlike the day table it keeps all readings in a slot, and because the key
	 * has no year it also matches the same month and day of any year. Each row keeps the full
	 * timestamp and the sysnoId that the delete label sends.
	 */
	private void loadArrayListMore(CharSequence mDate, int mTimeSlot) {
		
		moreRecordsItem.clear();
		
		for (int i = ArrayListLength.getBloodGlucoseMeterRecordListLength()-1; i >= 0; i--) {
			if (mDate.equals(conversionTime(MyArrayList.bloodGlucoseMeterRecordLists.get(i)
					.getMonth(), MyArrayList.bloodGlucoseMeterRecordLists.get(i)
					.getDay())) && mTimeSlot == MyArrayList.bloodGlucoseMeterRecordLists
					.get(i).getTimeSlot()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				map.put("sysnoId", MyArrayList.bloodGlucoseMeterRecordLists.get(i)
						.getSysnoId());
				map.put("recordDate", conversionTime(MyArrayList.bloodGlucoseMeterRecordLists.get(i)
						.getYear(), MyArrayList.bloodGlucoseMeterRecordLists.get(i)
						.getMonth(), MyArrayList.bloodGlucoseMeterRecordLists.get(i)
						.getDay(), MyArrayList.bloodGlucoseMeterRecordLists.get(i)
						.getHour(), MyArrayList.bloodGlucoseMeterRecordLists.get(i)
						.getMinute()));
				map.put("recordValue", MyArrayList.bloodGlucoseMeterRecordLists.get(i)
						.getBloodGlucose());
				map.put("recordState", InitOther.getBloodGlucoseState(MyArrayList
						.bloodGlucoseMeterRecordLists.get(i).getBloodGlucose(),
						MyArrayList.bloodGlucoseMeterRecordLists.get(i).getTimeSlot()));
				
				// recordTimeSlot starts as the requested slot; the slot labels in the dialog
				// overwrite it per row to move the highlight.
				map.put("recordTimeSlot", mTimeSlot);
				moreRecordsItem.add(map);
			}
		}
	}
	
	/**
	 * The date and slot are remembered before the emptiness check, so a later delete refresh
	 * reloads the same selection. No dialog is shown when nothing matches. Each call creates a new
	 * adapter and a new dialog, and the receiver refreshes whichever ones were made last.
	 */
	private void showMoreRecords(final CharSequence mData, final int mTimeSlot) {
		
		loadArrayListMore(mData, mTimeSlot);
		
		mPbMoreRecordData = mData;
		mPbTimeSlot = mTimeSlot;
		if (moreRecordsItem.size() != 0) {
			
			moreRecordsAdapter = new BaseAdapter() {
				
				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					
					View view = convertView;
					ViewMoreView holder;
					
					if (convertView != null) {
						holder = (ViewMoreView)view.getTag();
					}
					else {
						view = LayoutInflater.from(BloodGlucoseMeterHistory.this)
								.inflate(R.layout.item_device_bloodglucosemeter_morerecord, null);
						holder = new ViewMoreView();
						
						holder.tvDate = (TextView)view.findViewById(R.id.Tv_Date_BloodGlucoseMeterMoreRecordItem);
						holder.tvValue = (TextView)view.findViewById(R.id.Tv_Value_BloodGlucoseMeterMoreRecordItem);
						holder.tvFasting = (TextView)view.findViewById(R.id.Tv_Fasting_BloodGlucoseMeterMoreRecordItem);
						holder.tvBreakfastAfter = (TextView)view.findViewById(R.id.Tv_BreakfastAfter_BloodGlucoseMeterMoreRecordItem);
						holder.tvLunchBefore = (TextView)view.findViewById(R.id.Tv_LunchBefore_BloodGlucoseMeterMoreRecordItem);
						holder.tvLunchAfter = (TextView)view.findViewById(R.id.Tv_LunchAfter_BloodGlucoseMeterMoreRecordItem);
						holder.tvDinnerBefore = (TextView)view.findViewById(R.id.Tv_DinnerBefore_BloodGlucoseMeterMoreRecordItem);
						holder.tvDinnerAfter = (TextView)view.findViewById(R.id.Tv_DinnerAfter_BloodGlucoseMeterMoreRecordItem);
						holder.tvSleep = (TextView)view.findViewById(R.id.Tv_Sleep_BloodGlucoseMeterMoreRecordItem);
						holder.tvDelete = (TextView)view.findViewById(R.id.Tv_Delete_BloodGlucoseMeterMoreRecordItem);
						
						view.setTag(holder);
					}
					
					holder.tvDate.setText(moreRecordsItem.get(position).get("recordDate").toString());
					
					int mValue = (Integer)moreRecordsItem.get(position).get("recordValue");
					
					// Same display rule as getBloodShowValue: mmol text when mShowUnit is 0,
					// otherwise the integer, and blank for 0.
					holder.tvValue.setText(mShowUnit == 0 ? getBloodMgToMolValue(mValue) : (mValue == 0 ? "" : String.valueOf(mValue)));
					
					switch ((Integer)moreRecordsItem.get(position).get("recordState")) {
					case 0:
						holder.tvValue.setTextColor(getResources().getColor(R.color.normalColor));
						break;
					case 1:
						holder.tvValue.setTextColor(getResources().getColor(R.color.severeColor));
						break;
					case 2:
						holder.tvValue.setTextColor(getResources().getColor(R.color.lowColor));
						break;
					}
					
					// Exactly one of the seven slot labels gets the filled shape_text_yellow
					// background and the rest get the frame. All seven are set so a recycled view
					// loses its old highlight, but a slot outside 1..7 leaves the recycled
					// backgrounds as they were.
					switch ((Integer)moreRecordsItem.get(position).get("recordTimeSlot")) {
					case 1:
						holder.tvFasting.setBackgroundResource(R.drawable.shape_text_yellow);
						holder.tvBreakfastAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvLunchBefore.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvLunchAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvDinnerBefore.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvDinnerAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvSleep.setBackgroundResource(R.drawable.shape_frame_yellow);
						break;
					case 2:
						holder.tvFasting.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvBreakfastAfter.setBackgroundResource(R.drawable.shape_text_yellow);
						holder.tvLunchBefore.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvLunchAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvDinnerBefore.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvDinnerAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvSleep.setBackgroundResource(R.drawable.shape_frame_yellow);
						break;
					case 3:
						holder.tvFasting.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvBreakfastAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvLunchBefore.setBackgroundResource(R.drawable.shape_text_yellow);
						holder.tvLunchAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvDinnerBefore.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvDinnerAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvSleep.setBackgroundResource(R.drawable.shape_frame_yellow);
						break;
					case 4:
						holder.tvFasting.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvBreakfastAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvLunchBefore.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvLunchAfter.setBackgroundResource(R.drawable.shape_text_yellow);
						holder.tvDinnerBefore.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvDinnerAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvSleep.setBackgroundResource(R.drawable.shape_frame_yellow);
						break;
					case 5:
						holder.tvFasting.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvBreakfastAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvLunchBefore.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvLunchAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvDinnerBefore.setBackgroundResource(R.drawable.shape_text_yellow);
						holder.tvDinnerAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvSleep.setBackgroundResource(R.drawable.shape_frame_yellow);
						break;
					case 6:
						holder.tvFasting.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvBreakfastAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvLunchBefore.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvLunchAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvDinnerBefore.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvDinnerAfter.setBackgroundResource(R.drawable.shape_text_yellow);
						holder.tvSleep.setBackgroundResource(R.drawable.shape_frame_yellow);
						break;
					case 7:
						holder.tvFasting.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvBreakfastAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvLunchBefore.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvLunchAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvDinnerBefore.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvDinnerAfter.setBackgroundResource(R.drawable.shape_frame_yellow);
						holder.tvSleep.setBackgroundResource(R.drawable.shape_text_yellow);
						break;
					}
					
					// These labels change only this row's recordTimeSlot in moreRecordsItem and
					// redraw the dialog list; the day table and the shared record list are not
					// touched here.
					holder.tvFasting.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							moreRecordsItem.get(position).put("recordTimeSlot", 1);
							InitOther.refreshBaseAdapter(moreRecordsAdapter);
						}
					});
					holder.tvBreakfastAfter.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							moreRecordsItem.get(position).put("recordTimeSlot", 2);
							InitOther.refreshBaseAdapter(moreRecordsAdapter);
						}
					});
					holder.tvLunchBefore.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							moreRecordsItem.get(position).put("recordTimeSlot", 3);
							InitOther.refreshBaseAdapter(moreRecordsAdapter);
						}
					});
					holder.tvLunchAfter.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							moreRecordsItem.get(position).put("recordTimeSlot", 4);
							InitOther.refreshBaseAdapter(moreRecordsAdapter);
						}
					});
					holder.tvDinnerBefore.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							moreRecordsItem.get(position).put("recordTimeSlot", 5);
							InitOther.refreshBaseAdapter(moreRecordsAdapter);
						}
					});
					holder.tvDinnerAfter.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							moreRecordsItem.get(position).put("recordTimeSlot", 6);
							InitOther.refreshBaseAdapter(moreRecordsAdapter);
						}
					});
					holder.tvSleep.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							moreRecordsItem.get(position).put("recordTimeSlot", 7);
							InitOther.refreshBaseAdapter(moreRecordsAdapter);
						}
					});
					holder.tvDelete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// The id is sent as its low byte followed by the next byte, so 300
							// gives 0x2C then 0x01 and bits above 16 are dropped. The receiver's
							// Broadcast_Delete branch then requests the records again.
							int mSysnoId = (Integer)moreRecordsItem.get(position)
									.get("sysnoId");
							
							SendWaiting.RunTime(BloodGlucoseMeterHistory.this, 10);
							DataSend.hostManagement(false, (byte)0, (byte)5, new byte[]{
									(byte)0x24, (byte)(mSysnoId & 0xff), (byte)(mSysnoId >> 8)});
						}
					});
					
					return view;
				}
				
				@Override
				public long getItemId(int position) {
					return 0;
				}
				
				@Override
				public Object getItem(int position) {
					return null;
				}
				
				@Override
				public int getCount() {
					return moreRecordsItem.size();
				}
			};
			
			// The content is set on the dialog's window after show(), and the list and buttons are
			// found in that window, so these lookups must stay after setContentView.
			ChoiceSceneDialog = new AlertDialog.Builder(this).create();
			ChoiceSceneDialog.show();
			ChoiceSceneDialog.setCanceledOnTouchOutside(true);
			ChoiceSceneDialog.getWindow()
					.setContentView(R.layout.menu_device_bloodglucosemeter_morerecord);
			
			ListView mList = (ListView) ChoiceSceneDialog.getWindow()
					.findViewById(R.id.Lv_Dailog_BloodGlucoseMoreRecordMemu);
			Button btCancel = (Button) ChoiceSceneDialog.getWindow()
					.findViewById(R.id.Bt_Cancel_BloodGlucoseMoreRecordMemu);
			Button btEnter = (Button) ChoiceSceneDialog.getWindow()
					.findViewById(R.id.Bt_Enter_BloodGlucoseMoreRecordMemu);
			
			// Both buttons only close the dialog; slot changes made in it stay in moreRecordsItem
			// until the next reload.
			btCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ChoiceSceneDialog.cancel();
				}
			});
			
			btEnter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ChoiceSceneDialog.cancel();
				}
			});
			mList.setAdapter(moreRecordsAdapter);
		}
	}
	
	/**
	 * Cached views of one day row, stored in the row view's tag.
	 */
	private class ViewHolder {
		TextView tvTime;
		TextView tvBreakfastBefore;
		TextView tvBreakfastAfter;
		TextView tvLunchBefore;
		TextView tvLunchAfter;
		TextView tvDinnerBefore;
		TextView tvDinnerAfter;
		TextView tvBeforeGoingToBed;
	}
	
	/**
	 * Cached views of one detail row: the date, the value, seven slot labels and the delete label.
	 */
	private class ViewMoreView {
		TextView tvDate;
		TextView tvValue;
		TextView tvFasting;
		TextView tvBreakfastAfter;
		TextView tvLunchBefore;
		TextView tvLunchAfter;
		TextView tvDinnerBefore;
		TextView tvDinnerAfter;
		TextView tvSleep;
		TextView tvDelete;
	}
	
	/**
	 * Does nothing when the table has no rows. Otherwise it maps slot 1..7 to its row key and
	 * title, clears mBloodData, and starts BloodGlucoseMeterChartView only when at least one day
	 * has a positive value for that slot.
	 */
	private void chartViewClickEvent(int timeSolt) {
		
		if (listBloodItem.size() > 0) {
			
			String cTimeSolt = "";
			
			switch (timeSolt) {
			case 1:
				cTimeSolt = "breakfastBefore";
				mTitle[0] = getResources().getString(R.string.fasting_BloodGlucoseMeter);
				break;
			case 2:
				cTimeSolt = "breakfastAfter";
				mTitle[0] = getResources().getString(R.string.breakfastAfter_BloodGlucoseMeter);
				break;
			case 3:
				cTimeSolt = "lunchBefore";
				mTitle[0] = getResources().getString(R.string.lunchBefore_BloodGlucoseMeter);
				break;
			case 4:
				cTimeSolt = "lunchAfter";
				mTitle[0] = getResources().getString(R.string.lunchAfter_BloodGlucoseMeter);
				break;
			case 5:
				cTimeSolt = "dinnerBefore";
				mTitle[0] = getResources().getString(R.string.dinnerBefore_BloodGlucoseMeter);
				break;
			case 6:
				cTimeSolt = "dinnerAfter";
				mTitle[0] = getResources().getString(R.string.dinnerAfter_BloodGlucoseMeter);
				break;
			case 7:
				cTimeSolt = "beforeGoingToBed";
				mTitle[0] = getResources().getString(R.string.sleep_BloodGlucoseMeter);
				break;
			default:
				mTitle[0] = "";
				break;
			}
			
			mBloodData = null;
			
			if (getBloodGlucoseMeterData(cTimeSolt) == true) {
				startActivity(new Intent(BloodGlucoseMeterHistory.this, BloodGlucoseMeterChartView.class)
						.putExtra("bloodGlucose", mBloodData).putExtra("qty", mX)
						.putExtra("unit", mShowUnit).putExtra("title", mTitle));
			}
		}
	}
	
	/**
	 * Walks the rows from last to first, which is the record list's own order because
	 * loadArrayList built the rows in reverse, and keeps only positive values. For rows A:120,
	 * B:0, C:90 with A first, it gives values 90 and 120 at x 1 and 2, or 5.0 and 6.7 when
	 * mShowUnit is 0. It returns false and leaves the arrays unchanged when no value is positive.
	 */
	private boolean getBloodGlucoseMeterData(String timesolt) {
		
		int mSize = 0;
		ArrayList<Integer> valueList = new ArrayList<Integer>();
		
		for (int n = listBloodItem.size()-1; n >= 0; n--) {
			if ((Integer)listBloodItem.get(n).get(timesolt) > 0) {
				mSize++;
				valueList.add((Integer)listBloodItem.get(n).get(timesolt));
			}
		}
		
		if (mSize > 0) {
			
			mBloodData = new double[mSize];
			mX = new double[mSize];
			
			for (int i = 0; i < valueList.size(); i++) {
				
				mX[i] = i + 1;
				int mBreakfastBefore = valueList.get(i);
				if (mShowUnit == 0) {
					// Parses the one-decimal text so the chart gets the same rounded value the
					// table shows. The comma replacement handles locales that format with a comma,
					// which Double.valueOf would reject.
					mBloodData[i] = Double.valueOf(getBloodMgToMolValue(mBreakfastBefore).replace(',', '.'));
				}
				else {
					mBloodData[i] = mBreakfastBefore;
				}
			}
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Writes the three counters from the last loadArrayList to the labels and rebuilds the pie
	 * chart; the old chart is removed first so repeated broadcasts do not stack charts.
	 */
	private void getTypeChartView() {
		
		layoutChart.removeAllViewsInLayout();
		
		mBloodTypeQty = new double[]{mNormalNumber, mHighNumber, mLowNumber};
		
		tvNomalNumber.setText(String.valueOf(mNormalNumber));
		tvHighNumber.setText(String.valueOf(mHighNumber));
		tvLowNumber.setText(String.valueOf(mLowNumber));
		
		BudgetPieChart titleChart = new BudgetPieChart();
		titleChart.setValues(mBloodTypeQty);
		layoutChart.addView(titleChart.execute(this));
	}
	
	/**
	 * Starts the normal chain by asking for device information, and the chain continues in the
	 * receiver's Broadcast_DeviceInformationList branch. The id is cast to one byte, so an id
	 * above 255 keeps only its low 8 bits.
	 */
	private void getDeviceInformationData(int mLocalDeviceId) {
		
		SendWaiting.RunTime(this, 10);
		
		DataSend.hostManagement(true, (byte)0, (byte)2, new byte[]{0x30, (byte)mLocalDeviceId, 0x00});
	}
	
	/**
	 * No waiting indicator is started here; the one started by getDeviceInformationData is ended
	 * in the user-list branch.
	 */
	private void getUserInformationData() {
		DataSend.hostManagement(true, (byte)0, (byte)5, new byte[2]);
	}
	
	/**
	 * Maps the selected spinner name to a user id, and returns without a request if the adapter is
	 * still null or the lookup throws. Each value is cast to one byte, so a user id of 300 is sent
	 * as 44.
	 */
	private void getDeviceUserRecordData(boolean isRefresh) {
		
		int mSysnoId = 0;
		try {
			mSysnoId = getUserId(adapterPersonnel.
					getItem(spPersonnel.getSelectedItemPosition()));
		} catch (ArrayIndexOutOfBoundsException e) {
			return;
		} catch (NullPointerException e) {
			return;
		}
		
		// isRefresh is false after a delete, so no new waiting indicator is opened; the record
		// branch calls waitOver either way.
		if (isRefresh) {
			SendWaiting.RunTime(this, 10);
		}
		
		DataSend.hostManagement(true, (byte)0, (byte)5, new byte[]{0x20,
				(byte)iDeviceId, (byte)mSysnoId, (byte)mDateRange});
	}
	
	/**
	 * Same request with the device byte fixed at 0 and the intent's person id; it is used only
	 * when isCall is true.
	 */
	private void getUserAllRecordData(boolean isRefresh) {
		
		if (isRefresh) {
			SendWaiting.RunTime(this, 10);
		}
		
		DataSend.hostManagement(true, (byte)0, (byte)5, new byte[]{
				0x20, 0x00, (byte)mPersionId, (byte)mDateRange});
	}
	
	/**
	 * One broadcast may carry several flags, and the branches run in this order: device
	 * information, user list, records, delete, then message. The user-list, record and message
	 * branches each call SendWaiting.waitOver.
	 */
	private class BroadcastBloodGlucoseMeterHistory extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getBooleanExtra("Broadcast_DeviceInformationList", false)) {
				getUserInformationData();
				// The first device information entry supplies the unit flag (getData_2) and the
				// default user (getData_12), and the title switches to the device name with the
				// matching unit.
				if (ArrayListLength.getDeviceInfoListsLength() > 0) {
					mDeviceUnit = MyArrayList.deviceInfoLists.get(0).getData_1();
					mShowUnit = MyArrayList.deviceInfoLists.get(0).getData_2();
					mDefaultUser = MyArrayList.deviceInfoLists.get(0).getData_12();
					
					if (mShowUnit == 0) {
						tvTitle.setText(InitOther.getDeviceName(iDeviceId, 0) + "(" 
								+ getResources().getString(R.string.mmolUnit) + ")");
					}
					else {
						tvTitle.setText(InitOther.getDeviceName(iDeviceId, 0) + "(" 
								+ getResources().getString(R.string.mgUnit) + ")");
					}
				}
			}
			if (intent.getBooleanExtra("Broadcast_UserInformation", false)) {
				SendWaiting.waitOver();
				
				// isInit is reset so the first records after a new user list build a fresh
				// adapter, and the range goes back to 0. With no users the spinner stays empty and
				// no record request follows.
				isInit = true;
				mDateRange = 0;
				if (ArrayListLength.getHealthUserListLength() > 0) {
					setPersonnelInit();
				}
				else {
					Utils.showToast(BloodGlucoseMeterHistory.this, getResources()
							.getString(R.string.settingPerson_Toast));
				}
			}
			if (intent.getBooleanExtra("Broadcast_BloodSugarList", false)) {
				SendWaiting.waitOver();
				
				// loadArrayList runs in both branches (inside listAdapter in the first), so the
				// counters are current before getTypeChartView reads them.
				if (isInit) {
					isInit = false;
					
					listAdapter();
				}
				else {
					loadArrayList();
					
					InitOther.refreshBaseAdapter(listItemAdapter);
					
					// After a delete, the dialog rows are rebuilt for the remembered date and
					// slot, and the dialog closes once none remain.
					if (isMoreRefrsh) {
						loadArrayListMore(mPbMoreRecordData, mPbTimeSlot);
						
						InitOther.refreshBaseAdapter(moreRecordsAdapter);
						
						// ChoiceSceneDialog is set only after showMoreRecords has found rows,
						// hence the null check.
						if (moreRecordsItem.size() < 1 && ChoiceSceneDialog != null) {
							ChoiceSceneDialog.cancel();
						}
					}
				}
				
				getTypeChartView();
			}
			if (intent.getBooleanExtra("Broadcast_Delete", false)) {
				
				isMoreRefrsh = true;
				// Re-requests the shown records without the waiting indicator. The
				// dialog is updated when the record broadcast arrives.
				if (isCall) {
					getUserAllRecordData(false);
				}
				else getDeviceUserRecordData(false);
			}
			
			// Any non-empty Broadcast_Msg ends the wait and shows its text as a toast, whatever
			// other flags came with it.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				
				Utils.showToast(BloodGlucoseMeterHistory.this, cMsg);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverBloodGlucoseMeterHistory);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Points the shared InitGw.nowContext back at this activity when it returns to the front.
		InitGw.nowContext = BloodGlucoseMeterHistory.this;
	}
}
