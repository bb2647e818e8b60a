/*
 * Shows a person's blood glucose history in three forms, all built from the shared
 * MyArrayList.BGRecordList: a table with one row per day and seven time-slot columns, a pie chart
 * of normal, high and low counts, and a dialog listing every reading for one day and slot. Data
 * arrives asynchronously. The request methods send commands through DataSend.hostManagement, and
 * BroadcastBloodGlucoseMeterHistory reacts to the result broadcasts by rebuilding the lists and
 * adapters. When isCall is true, the person comes from the launching intent and their records are
 * requested at once. Otherwise device information is requested first, then the user list, then
 * records for the user chosen in the spinner. The flags isInit and isMoreRefrsh decide whether a
 * record broadcast creates the table adapter or refreshes it along with the open detail dialog.
 */
package com.peldebex.main.device.health;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The receiver is registered in onCreate before initData sends the first request, so replies to
 * that request are caught. It is unregistered in onDestroy.
 */
public class BloodGlucoseList extends BaseActivity
{
	/**
	 * Action the receiver listens to. Each broadcast carries boolean extras that select which
	 * branches of onReceive run.
	 */
	public static final String DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION = "com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION";
	
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so it lives exactly as
	 * long as the activity.
	 */
	private BroadcastBloodGlucoseMeterHistory ReceiverBloodGlucoseMeterHistory = null;
	
	/**
	 * While true, the next record broadcast builds listItemAdapter through listAdapter. Once it is
	 * false, later record broadcasts only reload listBloodItem and refresh. It is set back to true
	 * when the user list arrives.
	 */
	private boolean isInit = true;
	/**
	 * Set to true when a delete broadcast arrives. While it is true, each record broadcast also
	 * reloads the detail list for mPbMoreRecordData and mPbTimeSlot.
	 */
	private boolean isMoreRefrsh = false;
	
	/**
	 * Intent extra. When true, records are requested by mPersionId through getUserAllRecordData,
	 * and the spinner is replaced by a fixed name label.
	 */
	private boolean isCall = false; 
	/**
	 * 0 shows each stored integer divided by 18 with one decimal, under the mmolUnit title. Any
	 * other value shows the raw integer, under the mgUnit title. It starts as an intent extra and
	 * is overwritten from the first device information entry when that broadcast arrives.
	 */
	private int mShowUnit = 0;
	/**
	 * User id taken from the first device information entry. 0 means no default, and getSelection
	 * then shows the first health user's icon.
	 */
	private int mDefaultUser = 0;
	/**
	 * 0, 1 or 2, set by the day, week and month tabs. It is sent as the last byte of every record
	 * request and reset to 0 when the user list arrives.
	 */
	private int mDateRange = 0;
	/**
	 * Intent extra. It is cast to a byte in requests, so only its low 8 bits are sent.
	 */
	private int iDeviceId = 0;
	/**
	 * Person id from the intent. It is used only by getUserAllRecordData and sent as a single
	 * byte.
	 */
	private int mPersionId = 0;
	private int mPersionIcon = 0;
	private String mPersionName = "";
	
	/**
	 * Date key ("MM/dd") and slot (1 to 7) of the last detail dialog opened. They are kept so that
	 * a refresh after a deletion reloads the same group.
	 */
	private CharSequence mPbMoreRecordData = "";
	private int mPbTimeSlot = 0;
	
	/**
	 * Pie chart values in the fixed order normal, high, low.
	 */
	private double[] mBloodTypeQty = null;
	/**
	 * Y values and matching x positions 1..n, filled by getBloodGlucoseMeterData and passed to
	 * BloodGlucoseChart as extras.
	 */
	private double[] mBloodData = null;
	private double[] mX = null;
	/**
	 * A one-element array holding the chart title for the chosen slot, passed as the "title"
	 * extra.
	 */
	private String[] mTitle = new String[1];
	
	/**
	 * Counts recomputed from scratch by each loadArrayList call, from the states 0, 1 and 2
	 * returned by ToolClass.getBloodGlucoseState.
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
	
	/**
	 * listItemAdapter is created once per isInit cycle by listAdapter. moreRecordsAdapter is
	 * recreated each time showMoreRecords finds readings.
	 */
	private BaseAdapter listItemAdapter = null;
	private BaseAdapter moreRecordsAdapter = null;
	private ArrayAdapter<String> adapterPersonnel = null;
	
	/**
	 * Each row map holds "recordDate" plus, for each of the seven slots, a value key and a
	 * matching "_State" key. Slots without a reading hold 0 in both, so every key the row view
	 * reads is present.
	 */
	private ArrayList<HashMap<String, Object>> listBloodItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * One map per reading matching the selected day and slot. It holds the id used for deletion,
	 * the full timestamp, the value, the state and the slot to highlight.
	 */
	private ArrayList<HashMap<String, Object>> moreRecordsItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * The dialog opened by the most recent showMoreRecords. The receiver cancels it when a reload
	 * after deletion leaves no readings.
	 */
	private AlertDialog ChoiceSceneDialog = null;
	
	/**
	 * Table row holder stored as the row view's tag, so a recycled row reuses its looked-up views.
	 */
	private final class ViewHolder
	{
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
	 * Extras are read before initControl because it uses isCall, mShowUnit, the name and the icon.
	 * The receiver is registered before initData so the replies to its requests are received.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.device_bloodglucosemeter_history);
		
		Intent myintent = getIntent();
		iDeviceId = myintent.getIntExtra("deviceId", 0);
		isCall = myintent.getBooleanExtra("isCall", false);
		mPersionId = myintent.getIntExtra("persionId", 0);
        mPersionIcon = myintent.getIntExtra("persionIcon", 0);
        mPersionName = myintent.getStringExtra("persionName");
        mShowUnit = myintent.getIntExtra("showUnit", 0);
		
        initControl();
        initEvent();
		ReceiverBloodGlucoseMeterHistory = new BroadcastBloodGlucoseMeterHistory();
		IntentFilter filter11 = new IntentFilter();
		filter11.addAction(DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION);
		registerReceiver(ReceiverBloodGlucoseMeterHistory, filter11);
        
        initData();
	}

	/**
	 * Binds the views and sets the default title. In isCall mode it also adds the unit to the
	 * title, swaps the spinner for the name label and loads the icon from mPersionIcon. Outside
	 * isCall mode the title is replaced later from the device information broadcast.
	 */
	private void initControl()
	{
		btReturn = (Button) findViewById(R.id.Bt_Return_BloodGlucoseMeterHistory);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_BloodGlucoseMeterHistory);
		ivPerson = (ImageView) findViewById(R.id.Iv_Person_BloodGlucoseMeterHistory);
		layoutChart = (LinearLayout) findViewById(R.id.Layout_Chart_BloodGlucoseMeterHistory);
		tvNomalNumber = (TextView) findViewById(R.id.Tv_Normal_BloodGlucoseMeterHistory);
		tvHighNumber = (TextView) findViewById(R.id.Tv_High_BloodGlucoseMeterHistory);
		tvLowNumber = (TextView) findViewById(R.id.Tv_Low_BloodGlucoseMeterHistory);
		lv = (ListView) findViewById(R.id.Lv_BloodGlucoseMeterHistory);
		tvDay = (TextView) findViewById(R.id.Tv_Day_BloodGlucoseMeterHistory);
		tvWeek = (TextView) findViewById(R.id.Tv_Week_BloodGlucoseMeterHistory);
		tvMonth = (TextView) findViewById(R.id.Tv_Month_BloodGlucoseMeterHistory);
		spPersonnel = (Spinner) findViewById(R.id.Sp_Personnel_BloodGlucoseMeterHistory);
		tvPersonnel = (TextView) findViewById(R.id.Tv_Personnel_BloodGlucoseMeterHistory);
		tvBreakfastBefore = (TextView) findViewById(R.id.Tv_BreakfastBefore_BloodGlucoseMeterHistory);
		tvBreakfastAfter = (TextView) findViewById(R.id.Tv_BreakfastAfter_BloodGlucoseMeterHistory);
		tvLunchBefore = (TextView) findViewById(R.id.Tv_LunchBefore_BloodGlucoseMeterHistory);
		tvLunchAfter = (TextView) findViewById(R.id.Tv_LunchAfter_BloodGlucoseMeterHistory);
		tvDinnerBefore = (TextView) findViewById(R.id.Tv_DinnerBefore_BloodGlucoseMeterHistory);
		tvDinnerAfter = (TextView) findViewById(R.id.Tv_DinnerAfter_BloodGlucoseMeterHistory);
		tvSleep = (TextView) findViewById(R.id.Tv_Sleep_BloodGlucoseMeterHistory);
		
		tvTitle.setText(getResources().getString(R.string.BloodGlucoseMeterName_Default));
		if (isCall)
		{
			if (mShowUnit == 0)
			{
				tvTitle.setText(getResources().getString(R.string.BloodGlucoseMeterName_Default)+"("+getResources().getString(R.string.mmolUnit)+")");
			}
			else
			{
				tvTitle.setText(getResources().getString(R.string.BloodGlucoseMeterName_Default)+"("+getResources().getString(R.string.mgUnit)+")");
			}
			spPersonnel.setVisibility(View.GONE);
			tvPersonnel.setVisibility(View.VISIBLE);
        	tvPersonnel.setText(mPersionName);
        	ivPerson.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(mPersionIcon)));
        }
	}
	
	/**
	 * Wires the tabs, spinner and slot headers. Each tab highlights itself, greys the other two,
	 * stores its range and requests records with a waiting indicator.
	 */
	private void initEvent()
	{
		btReturn.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View v)
			{
				finish();
			}
		});
		
		tvDay.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View v)
			{
				tvDay.setTextColor(Color.WHITE);
		        tvDay.setBackgroundResource(R.color.hui);
		        tvWeek.setTextColor(Color.BLACK);
		        tvWeek.setBackgroundResource(R.color.valueBgColor);
		    	tvMonth.setTextColor(Color.BLACK);
		        tvMonth.setBackgroundResource(R.color.valueBgColor);
		        // The range must be stored before the request, because the request methods read
		        // mDateRange when they build the command.
		        mDateRange = 0;
		        if (isCall)
		        {
		        	getUserAllRecordData(true);
		        }
		        else
		        {
		        	getDeviceUserRecordData(true);
		        }
			}
		});
		
		tvWeek.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View v) 
			{ 
		    	tvDay.setTextColor(Color.BLACK);
		        tvDay.setBackgroundResource(R.color.valueBgColor);
		        tvWeek.setTextColor(Color.WHITE);
		        tvWeek.setBackgroundResource(R.color.hui);
		    	tvMonth.setTextColor(Color.BLACK);
		        tvMonth.setBackgroundResource(R.color.valueBgColor);
		        mDateRange = 1;
		        if (isCall)
		        {
		        	getUserAllRecordData(true);
		        }
		        else
		        {
		        	getDeviceUserRecordData(true);
		        }
			}
		});
		
		tvMonth.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View v) 
			{ 
		    	tvDay.setTextColor(Color.BLACK);
		        tvDay.setBackgroundResource(R.color.valueBgColor);
		        tvWeek.setTextColor(Color.BLACK);
		        tvWeek.setBackgroundResource(R.color.valueBgColor);
		    	tvMonth.setTextColor(Color.WHITE);
		        tvMonth.setBackgroundResource(R.color.hui);
		        mDateRange = 2;
		        if (isCall)
		        {
		        	getUserAllRecordData(true);
		        }
		        else
		        {
		        	getDeviceUserRecordData(true);
		        }
			}
		});
		
		//在使用Spinner的时候一定要给它添加一个监听器
		spPersonnel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
        	// Runs when the spinner selection changes, including the selection made in
        	// setPersonnelInit. It requests records for the selected user, and then updates the
        	// icon only when the name resolves to an icon id above 0.
        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
				getDeviceUserRecordData(true);
				// getUserIconId returns 0 when no user has the name, which leaves the current icon
				// in place.
				int mLocalIconId = getUserIconId(adapterPersonnel.getItem(spPersonnel.getSelectedItemPosition()));
    			if (mLocalIconId > 0)
				{
    				ivPerson.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(mLocalIconId)));
				}
            }
        	
			public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
		
		// Header numbers 1 to 7 match the iTimeSlot values grouped in loadArrayList and the keys
		// chosen in chartViewClickEvent.
		tvBreakfastBefore.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) 
			{ 
				chartViewClickEvent(1);
			}
		});
		
		tvBreakfastAfter.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) 
			{ 
				chartViewClickEvent(2);
			}
		});
		
		tvLunchBefore.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) 
			{ 
				chartViewClickEvent(3);
			}
		});
		
		tvLunchAfter.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) 
			{ 
				chartViewClickEvent(4);
			}
		});
		
		tvDinnerBefore.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) 
			{ 
				chartViewClickEvent(5);
			}
		});
		
		tvDinnerAfter.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) 
			{ 
				chartViewClickEvent(6);
			}
		});
		
		tvSleep.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) 
			{ 
				chartViewClickEvent(7);
			}
		});
	}
	
	/**
	 * In isCall mode the records are requested directly, without a waiting indicator. Otherwise
	 * only device information is requested here, and the user list and records follow from the
	 * receiver.
	 */
	private void initData()
	{
		isInit = true;
		
		if (isCall)
		{
			getUserAllRecordData(false);
		}
		else
		{
			getDeviceInformationData(iDeviceId);
		}
        
	}
	
	// Groups the records by day; per time slot only the first reading found is kept
	private void loadArrayList()
	{
		// The list and the three counters are cleared so that each call rebuilds from the current
		// BGRecordList alone.
		listBloodItem.clear();
		
		String mDate = "";
		HashMap<String, Object> map = null;
		// state1 to state7 record whether slots 1 to 7 already hold a value for the day being
		// built. They are reset whenever a new day starts.
		boolean state1 = false;
		boolean state2 = false;
		boolean state3 = false;
		boolean state4 = false;
		boolean state5 = false;
		boolean state6 = false;
		boolean state7 = false;
		int iMonth = 0;
		int iDay = 0;
		int iValue = 0;
		int iTimeSlot = 0;
		int iBloodState = 0;
		mNormalNumber = 0;
		mHighNumber = 0;
		mLowNumber = 0;
		// Walks from the last index down to 0, so the reading kept for a slot is the one with the
		// highest index. Days are grouped only while consecutive records share the same MM/dd. For
		// example, indices 0, 1 and 2 dated 03/01, 03/02 and 03/01 produce three rows, not two.
		for (int n = ArrayListLength.getBGRecordListLength() - 1; n >= 0; n--)
		{
			iMonth = MyArrayList.BGRecordList.get(n).getMonth();
			iDay = MyArrayList.BGRecordList.get(n).getDay();
			iValue = MyArrayList.BGRecordList.get(n).getBloodGlucose();
			iTimeSlot = MyArrayList.BGRecordList.get(n).getTimeSlot();
			// Every record is counted toward the pie chart, including readings that the table
			// later skips as duplicates of a slot. A state other than 0, 1 or 2 is not counted.
			iBloodState = ToolClass.getBloodGlucoseState(iValue, iTimeSlot);
			switch (iBloodState)
			{
			case 0:
				mNormalNumber++;
				break;
			case 1:
				mHighNumber++;
				break;
			case 2:
				mLowNumber++;
				break;
			}
			// A change of date closes the previous day: its empty slots are filled with 0, the map
			// is appended, and a new map is started for the new date.
			if (!mDate.equals(conversionTime(iMonth, iDay)))
			{
				// map is null only on the first record, when there is no previous day to close.
				if (map != null)
				{
					if (!state1)
					{
						map.put("breakfastBefore", 0);
						map.put("breakfastBefore_State", 0);
					}
					if (!state2)
					{
						map.put("breakfastAfter", 0);
						map.put("breakfastAfter_State", 0);
					}
					if (!state3)
					{
						map.put("lunchBefore", 0);
						map.put("lunchBefore_State", 0);
					}
					if (!state4)
					{
						map.put("lunchAfter", 0);
						map.put("lunchAfter_State", 0);
					}
					if (!state5)
					{
						map.put("dinnerBefore", 0);
						map.put("dinnerBefore_State", 0);
					}
					if (!state6)
					{
						map.put("dinnerAfter", 0);
						map.put("dinnerAfter_State", 0);
					}
					if (!state7)
					{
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
			
			// Only the first reading per slot per day is stored. A value of 0 or below is stored
			// as 0, which the row view then shows as blank, while its state is kept. A slot
			// outside 1 to 7 stores nothing here, but it was still counted above.
			if (iTimeSlot == 1)
			{
				if (!state1)
				{
					state1 = true;
					map.put("breakfastBefore", iValue > 0 ? iValue : 0);
					map.put("breakfastBefore_State", iBloodState);
				}
			}
			if (iTimeSlot == 2)
			{
				if (!state2)
				{
					state2 = true;
					map.put("breakfastAfter", iValue > 0 ? iValue : 0);
					map.put("breakfastAfter_State", iBloodState);
				}
			}
			if (iTimeSlot == 3)
			{
				if (!state3)
				{
					state3 = true;
					map.put("lunchBefore", iValue > 0 ? iValue : 0);
					map.put("lunchBefore_State", iBloodState);
				}
			}
			if (iTimeSlot == 4)
			{
				if (!state4)
				{
					state4 = true;
					map.put("lunchAfter", iValue > 0 ? iValue : 0);
					map.put("lunchAfter_State", iBloodState);
				}
			}
			if (iTimeSlot == 5)
			{
				if (!state5)
				{
					state5 = true;
					map.put("dinnerBefore", iValue > 0 ? iValue : 0);
					map.put("dinnerBefore_State", iBloodState);
				}
			}
			if (iTimeSlot == 6)
			{
				if (!state6)
				{
					state6 = true;
					map.put("dinnerAfter", iValue > 0 ? iValue : 0);
					map.put("dinnerAfter_State", iBloodState);
				}
			}
			if (iTimeSlot == 7)
			{
				if (!state7)
				{
					state7 = true;
					map.put("beforeGoingToBed", iValue > 0 ? iValue : 0);
					map.put("beforeGoingToBed_State", iBloodState);
				}
			}
			
			// At index 0 the open day is flushed, because no later date change will close it. With
			// an empty record list the loop never runs and the table stays empty.
			if (n == 0)
			{
				if (!state1)
				{
					map.put("breakfastBefore", 0);
					map.put("breakfastBefore_State", 0);
				}
				if (!state2)
				{
					map.put("breakfastAfter", 0);
					map.put("breakfastAfter_State", 0);
				}
				if (!state3)
				{
					map.put("lunchBefore", 0);
					map.put("lunchBefore_State", 0);
				}
				if (!state4)
				{
					map.put("lunchAfter", 0);
					map.put("lunchAfter_State", 0);
				}
				if (!state5)
				{
					map.put("dinnerBefore", 0);
					map.put("dinnerBefore_State", 0);
				}
				if (!state6)
				{
					map.put("dinnerAfter", 0);
					map.put("dinnerAfter_State", 0);
				}
				if (!state7)
				{
					map.put("beforeGoingToBed", 0);
					map.put("beforeGoingToBed_State", 0);
				}
				listBloodItem.add(map);
			}
		}
	}
	
	/**
	 * Rebuilds listBloodItem and then installs a new adapter. getItem and getItemId return
	 * placeholders because the rows read listBloodItem directly by position.
	 */
	private void listAdapter()
	{
		loadArrayList();
		listItemAdapter = new BaseAdapter()
        {
        	public int getCount() 
	    	{
	    		return listBloodItem.size();
	    	}
	    	public Object getItem(int position) 
	    	{
	    		return null;
	    	}
	    	public long getItemId(int position)
	    	{
	    		return 0;
	    	}
	    	public View getView(final int position, View convertView, ViewGroup parent)
	    	{
	    		View view = convertView;
		        ViewHolder holder;
		        // A recycled row already carries its ViewHolder as its tag, so only a new row is
		        // inflated and looked up.
		        if (convertView != null)
		        {
		        	holder = (ViewHolder) view.getTag();
		        }
		        else
		        {
		        	view = LayoutInflater.from(BloodGlucoseList.this).inflate(R.layout.item_device_bloodglucosemeter_record, null, false);
	        		holder = new ViewHolder();
	        		holder.tvTime = (TextView) view.findViewById(R.id.Tv_Time_BloodGlucoseMeterRecordItem);
	        		holder.tvBreakfastBefore = (TextView) view.findViewById(R.id.Tv_BreakfastBefore_BloodGlucoseMeterRecordItem);
	        		holder.tvBreakfastAfter = (TextView) view.findViewById(R.id.Tv_BreakfastAfter_BloodGlucoseMeterRecordItem);
	        		holder.tvLunchBefore = (TextView) view.findViewById(R.id.Tv_LunchBefore_BloodGlucoseMeterRecordItem);
	        		holder.tvLunchAfter = (TextView) view.findViewById(R.id.Tv_LunchAfter_BloodGlucoseMeterRecordItem);
	        		holder.tvDinnerBefore = (TextView) view.findViewById(R.id.Tv_DinnerBefore_BloodGlucoseMeterRecordItem);
	        		holder.tvDinnerAfter = (TextView) view.findViewById(R.id.Tv_DinnerAfter_BloodGlucoseMeterRecordItem);
	        		holder.tvBeforeGoingToBed = (TextView) view.findViewById(R.id.Tv_BeforeGoingToBed_BloodGlucoseMeterRecordItem);
	        		view.setTag(holder);
		        }
		        
		        // The unboxing casts depend on loadArrayList putting every key into every row. A
		        // missing key would throw a NullPointerException here.
		        int mBreakfastBefore_State = (Integer) listBloodItem.get(position).get("breakfastBefore_State");
		        int mBreakfastAfter_State = (Integer) listBloodItem.get(position).get("breakfastAfter_State");
		        int mLunchBefore_State = (Integer) listBloodItem.get(position).get("lunchBefore_State");
		        int mLunchAfter_State = (Integer) listBloodItem.get(position).get("lunchAfter_State");
		        int mDinnerBefore_State = (Integer) listBloodItem.get(position).get("dinnerBefore_State");
		        int mDinnerAfter_State = (Integer) listBloodItem.get(position).get("dinnerAfter_State");
		        int mBeforeGoingToBed_State = (Integer) listBloodItem.get(position).get("beforeGoingToBed_State");
		        int mBreakfastBefore = (Integer) listBloodItem.get(position).get("breakfastBefore");
		        int mBreakfastAfter = (Integer) listBloodItem.get(position).get("breakfastAfter");
		        int mLunchBefore = (Integer) listBloodItem.get(position).get("lunchBefore");
		        int mLunchAfter = (Integer) listBloodItem.get(position).get("lunchAfter");
		        int mDinnerBefore = (Integer) listBloodItem.get(position).get("dinnerBefore");
		        int mDinnerAfter = (Integer) listBloodItem.get(position).get("dinnerAfter");
		        int mBeforeGoingToBed = (Integer) listBloodItem.get(position).get("beforeGoingToBed");
		        
		        holder.tvTime.setText(listBloodItem.get(position).get("recordDate").toString());
		        
		        // A value of 0 shows blank text with no background. A value above 0 also gets the
		        // valueBgColor background, so empty slots look empty.
		        holder.tvBreakfastBefore.setText(getBloodShowValue(mBreakfastBefore));
		        if (mBreakfastBefore > 0)
		        {
		        	holder.tvBreakfastBefore.setBackgroundResource(R.color.valueBgColor);
		        }
		        else
		        {
		        	holder.tvBreakfastBefore.setBackground(null);
		        }
		        // States 0, 1 and 2 pick the normal, severe and low colors. Any other state leaves
		        // the text color as it was on the reused view.
		        switch (mBreakfastBefore_State)
		        {
		        	case 0:
		        		holder.tvBreakfastBefore.setTextColor(getResources().getColor(R.color.normalColor));
		        	  break;
		        	case 1:
		        		holder.tvBreakfastBefore.setTextColor(getResources().getColor(R.color.severeColor));
		              break;
		        	case 2:
		        		holder.tvBreakfastBefore.setTextColor(getResources().getColor(R.color.lowColor));
		        }
		        
		        // The listener is attached again on every bind, so a recycled cell always opens
		        // the details for the row it now shows. Slot 1 here matches the header numbering.
		        holder.tvBreakfastBefore.setOnClickListener(new View.OnClickListener() 
	        	{
					public void onClick(View view) 
					{
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 1);
					}
	        	});
		        
		        holder.tvBreakfastAfter.setText(getBloodShowValue(mBreakfastAfter));
		        if (mBreakfastAfter > 0)
		        {
		        	holder.tvBreakfastAfter.setBackgroundResource(R.color.valueBgColor);
		        }
		        else
		        {
		        	holder.tvBreakfastAfter.setBackground(null);
		        }
		        switch (mBreakfastAfter_State)
		        {
		        	case 0:
		        		holder.tvBreakfastAfter.setTextColor(getResources().getColor(R.color.normalColor));
		        	  break;
		        	case 1:
		        		holder.tvBreakfastAfter.setTextColor(getResources().getColor(R.color.severeColor));
		              break;
		        	case 2:
		        		holder.tvBreakfastAfter.setTextColor(getResources().getColor(R.color.lowColor));
		        }
		        
		        holder.tvBreakfastAfter.setOnClickListener(new View.OnClickListener() 
	        	{
					public void onClick(View view) 
					{
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 2);
					}
	        	});
		        
		        // The lunch, dinner and bedtime cells repeat the same value, background, color and
		        // click pattern, with slots 3 to 7.
		        holder.tvLunchBefore.setText(getBloodShowValue(mLunchBefore));
		        if (mLunchBefore > 0)
		        {
		        	holder.tvLunchBefore.setBackgroundResource(R.color.valueBgColor);
		        }
		        else
		        {
		        	holder.tvLunchBefore.setBackground(null);
		        }
		        switch (mLunchBefore_State)
		        {
		        	case 0:
		        		holder.tvLunchBefore.setTextColor(getResources().getColor(R.color.normalColor));
		        	  break;
		        	case 1:
		        		holder.tvLunchBefore.setTextColor(getResources().getColor(R.color.severeColor));
		              break;
		        	case 2:
		        		holder.tvLunchBefore.setTextColor(getResources().getColor(R.color.lowColor));
		        }
		        
		        holder.tvLunchBefore.setOnClickListener(new View.OnClickListener() 
	        	{
					public void onClick(View view) 
					{
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 3);
					}
	        	});
				
		        holder.tvLunchAfter.setText(getBloodShowValue(mLunchAfter));
		        if (mLunchAfter > 0)
		        {
		        	holder.tvLunchAfter.setBackgroundResource(R.color.valueBgColor);
		        }
		        else
		        {
		        	holder.tvLunchAfter.setBackground(null);
		        }
		        switch (mLunchAfter_State)
		        {
		        	case 0:
		        		holder.tvLunchAfter.setTextColor(getResources().getColor(R.color.normalColor));
		        	  break;
		        	case 1:
		        		holder.tvLunchAfter.setTextColor(getResources().getColor(R.color.severeColor));
		              break;
		        	case 2:
		        		holder.tvLunchAfter.setTextColor(getResources().getColor(R.color.lowColor));
		        }
		        
		        holder.tvLunchAfter.setOnClickListener(new View.OnClickListener() 
	        	{
					public void onClick(View view) 
					{
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 4);
					}
	        	});
				
		        holder.tvDinnerBefore.setText(getBloodShowValue(mDinnerBefore));
		        if (mDinnerBefore > 0)
		        {
		        	holder.tvDinnerBefore.setBackgroundResource(R.color.valueBgColor);
		        }
		        else
		        {
		        	holder.tvDinnerBefore.setBackground(null);
		        }
		        switch (mDinnerBefore_State)
		        {
		        	case 0:
		        		holder.tvDinnerBefore.setTextColor(getResources().getColor(R.color.normalColor));
		        	  break;
		        	case 1:
		        		holder.tvDinnerBefore.setTextColor(getResources().getColor(R.color.severeColor));
		              break;
		        	case 2:
		        		holder.tvDinnerBefore.setTextColor(getResources().getColor(R.color.lowColor));
		        }
		        
		        holder.tvDinnerBefore.setOnClickListener(new View.OnClickListener() 
	        	{
					public void onClick(View view) 
					{
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 5);
					}
	        	});
				
		        holder.tvDinnerAfter.setText(getBloodShowValue(mDinnerAfter));
		        if (mDinnerAfter > 0)
		        {
		        	holder.tvDinnerAfter.setBackgroundResource(R.color.valueBgColor);
		        }
		        else
		        {
		        	holder.tvDinnerAfter.setBackground(null);
		        }
		        switch (mDinnerAfter_State)
		        {
		        	case 0:
		        		holder.tvDinnerAfter.setTextColor(getResources().getColor(R.color.normalColor));
		        	  break;
		        	case 1:
		        		holder.tvDinnerAfter.setTextColor(getResources().getColor(R.color.severeColor));
		              break;
		        	case 2:
		        		holder.tvDinnerAfter.setTextColor(getResources().getColor(R.color.lowColor));
		        }
		        
		        holder.tvDinnerAfter.setOnClickListener(new View.OnClickListener() 
	        	{
					public void onClick(View view) 
					{
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 6);
					}
	        	});
				
		        holder.tvBeforeGoingToBed.setText(getBloodShowValue(mBeforeGoingToBed));
		        if (mBeforeGoingToBed > 0)
		        {
		        	holder.tvBeforeGoingToBed.setBackgroundResource(R.color.valueBgColor);
		        }
		        else
		        {
		        	holder.tvBeforeGoingToBed.setBackground(null);
		        }
		        switch (mBeforeGoingToBed_State)
		        {
		        	case 0:
		        		holder.tvBeforeGoingToBed.setTextColor(getResources().getColor(R.color.normalColor));
		        	  break;
		        	case 1:
		        		holder.tvBeforeGoingToBed.setTextColor(getResources().getColor(R.color.severeColor));
		              break;
		        	case 2:
		        		holder.tvBeforeGoingToBed.setTextColor(getResources().getColor(R.color.lowColor));
		        }
		        
		        holder.tvBeforeGoingToBed.setOnClickListener(new View.OnClickListener() 
	        	{
					public void onClick(View view) 
					{
						showMoreRecords(listBloodItem.get(position).get("recordDate").toString(), 7);
					}
	        	});
				
		        return view;
	    	}
        };
        // Replaces any adapter the list had. Later record broadcasts reuse this adapter until
        // isInit is set to true again.
        lv.setAdapter(listItemAdapter);
	}
	
	/**
	 * Pads the month and the day to two digits, so 3 and 7 become "03/07". This string is both the
	 * row label and the key that loadArrayListMore compares against.
	 */
	private String conversionTime(int mMonth, int mDay)
	{
		String cResult = "";
		cResult = cResult +
			(mMonth < 10 ? "0"+String.valueOf(mMonth) : String.valueOf(mMonth)) +
			"/" +
			(mDay < 10 ? "0"+String.valueOf(mDay) : String.valueOf(mDay));	
		return cResult;
	}
	
	/**
	 * Pads each part below 10 with a leading zero, so a minute of 5 becomes 05 while 12 stays 12.
	 * A year of 10 or more is printed as it is.
	 */
	private String conversionTime(int mYear, int mMonth, int mDay, int mHour, int mMinute)
	{
		String cResult = "";
		cResult = cResult +
			(mYear < 10 ? "0"+String.valueOf(mYear) : String.valueOf(mYear)) +
			"/" +
			(mMonth < 10 ? "0"+String.valueOf(mMonth) : String.valueOf(mMonth)) +
			"/" + 
			(mDay < 10 ? "0"+String.valueOf(mDay) : String.valueOf(mDay)) + " " +
			(mHour < 10 ? "0"+String.valueOf(mHour) : String.valueOf(mHour)) + ":" +
			(mMinute < 10 ? "0"+String.valueOf(mMinute) : String.valueOf(mMinute));
		return cResult;
	}
	
	/**
	 * Fills the spinner adapter with user names in healthUserList order. Later lookups go from the
	 * selected name back to the user.
	 */
	private void setPersonnelAdapter()
	{
		adapterPersonnel = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item);
		// 第一步：添加一个下拉列表项的list，这里添加的项就是下拉列表的待选项
		for (int i=0;i<ArrayListLength.getHealthUserListLength();i++)
		{
			adapterPersonnel.add(MyArrayList.healthUserList.get(i).getUserName());
		}
		// 第二步：为适配器设置下拉列表下拉时的菜单样式
		adapterPersonnel.setDropDownViewResource(R.layout.item_edit_spinner);
	}
	
	/**
	 * Called only when the health user list is not empty. The selected position comes from
	 * getSelection, which also sets the icon.
	 */
	private void setPersonnelInit()
	{
		// 第一步：为下拉列表定义一个适配器
		setPersonnelAdapter();
		// 第三步：将适配器添加到下拉列表上
		spPersonnel.setAdapter(adapterPersonnel);
		// 第四步：设置显示当前选择的项
		spPersonnel.setSelection(getSelection(),true);
	}
	
	/**
	 * Returns the adapter position of the default user's name, setting the icon as a side effect.
	 * When mDefaultUser is 0, when no id matches, or when there is no device information, the name
	 * stays empty and getPosition finds no match.
	 */
	private int getSelection()
	{
		String mPersonnel = "";
		if (ArrayListLength.getDeviceInfoListLength() > 0)
		{
			if (mDefaultUser != 0)
			{
				for (int i=0;i<ArrayListLength.getHealthUserListLength();i++)
				{
					if (mDefaultUser == MyArrayList.healthUserList.get(i).getUserId())
					{
						mPersonnel = MyArrayList.healthUserList.get(i).getUserName();
						ivPerson.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(MyArrayList.healthUserList.get(i).getIconId())));
						break;
					}
				}
			}
			else
			{
				// Uses entry 0 of healthUserList, which is present because setPersonnelInit runs
				// only when that list is not empty.
				ivPerson.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(MyArrayList.healthUserList.get(0).getIconId())));
			}
		}
		return adapterPersonnel.getPosition(mPersonnel);
	}
	
	/**
	 * Linear scan by name without a break, so the last user with that name wins. It returns 0 when
	 * none matches.
	 */
	private int getUserId(String mUserName)
    {
    	int mUserId = 0;
    	for (int i=0;i<ArrayListLength.getHealthUserListLength();i++)
		{
    		if (mUserName.equals(MyArrayList.healthUserList.get(i).getUserName()))
    		{
    			mUserId = MyArrayList.healthUserList.get(i).getUserId();
    		}
		}
    	return mUserId;
    }
    
    /**
     * Same scan as getUserId, returning the icon id. The last match wins, and 0 means none.
     */
    private int getUserIconId(String mUserName)
    {
    	int mUserIconId = 0;
    	for (int i=0;i<ArrayListLength.getHealthUserListLength();i++)
		{
    		if (mUserName.equals(MyArrayList.healthUserList.get(i).getUserName()))
    		{
    			mUserIconId = MyArrayList.healthUserList.get(i).getIconId();
    		}
		}
    	return mUserIconId;
    }
	
	/**
	 * Divides as a float and formats to one decimal. For example, 126 gives "7.0" and 100 gives
	 * 5.555..., which formats as "5.6".
	 */
	private String getBloodMgToMolValue(int mValue)
	{
		DecimalFormat formatTem = new DecimalFormat("0.0");
		float mFloatValue = (float)mValue/18;
		String cResult = formatTem.format(mFloatValue);
		// Only a result that formats as zero ("0.0") becomes blank, which for an int means 0. For
		// example, 1 gives "0.1" and is still shown.
		if (formatTem.format(0).equals(cResult))
		{
			cResult = "";
		}
		return cResult;
	}
	
	/**
	 * In both units a stored 0 becomes blank text, and that is how empty slots stay empty in the
	 * table.
	 */
	private String getBloodShowValue(int mData)
	{
		String cResult = "";
		if (mShowUnit == 0)
		{
			cResult = getBloodMgToMolValue(mData);
		}
		else
		{
			cResult = mData != 0 ? String.valueOf(mData) : "";
		}
		return cResult;
	}
	
	/**
	 * Unlike loadArrayList, this keeps every reading whose MM/dd and slot match, not only the
	 * first. The scan runs from the last index down, so the dialog lists readings in reverse index
	 * order.
	 */
	private void loadArrayListMore(CharSequence mDate, int mTimeSlot)
    {
		moreRecordsItem.clear();
    			
    	for (int i=ArrayListLength.getBGRecordListLength()-1;i>=0;i--)
		{
    		if (mDate.equals(conversionTime(MyArrayList.BGRecordList.get(i).getMonth(), MyArrayList.BGRecordList.get(i).getDay())) &&
    			mTimeSlot == MyArrayList.BGRecordList.get(i).getTimeSlot())
    		{
    			HashMap<String, Object> map = new HashMap<String, Object>();
    			// The record id is kept so that the delete button can name the reading in its
    			// command.
    			map.put("sysnoId", MyArrayList.BGRecordList.get(i).getSysnoId());
    			map.put("recordDate", conversionTime(MyArrayList.BGRecordList.get(i).getYear()
    					, MyArrayList.BGRecordList.get(i).getMonth()
    					, MyArrayList.BGRecordList.get(i).getDay()
    					, MyArrayList.BGRecordList.get(i).getHour()
    					, MyArrayList.BGRecordList.get(i).getMinute()));
    			map.put("recordValue", MyArrayList.BGRecordList.get(i).getBloodGlucose());
    			map.put("recordState", ToolClass.getBloodGlucoseState(MyArrayList.BGRecordList.get(i).getBloodGlucose()
    					, MyArrayList.BGRecordList.get(i).getTimeSlot()));
    			// Starts as the filter slot. The slot buttons in the dialog change only this map
    			// entry.
    			map.put("recordTimeSlot", mTimeSlot);
    			moreRecordsItem.add(map);
    		}
		}
    }
	
	/**
	 * The date and slot are stored before the emptiness check, so a later refresh after a deletion
	 * can reload this group. When no reading matches, no dialog is shown.
	 */
	private void showMoreRecords(CharSequence mDate, int mTimeSlot)
	{
		loadArrayListMore(mDate, mTimeSlot);
		mPbMoreRecordData = mDate;
		mPbTimeSlot = mTimeSlot;
		if (moreRecordsItem.size() != 0)
		{
			moreRecordsAdapter = new BaseAdapter()
	        {
	        	public int getCount() 
		    	{
		    		return moreRecordsItem.size();
		    	}
		    	public Object getItem(int position) 
		    	{
		    		return null;
		    	}
		    	public long getItemId(int position)
		    	{
		    		return 0;
		    	}
		    	public View getView(final int position, View convertView, ViewGroup parent)
		    	{
		    		View view = convertView;
			        ViewMoreView holder;
			        // Reuses the ViewMoreView tag of a recycled row, as the table adapter does.
			        if (convertView != null)
			        {
			        	holder = (ViewMoreView) view.getTag();
			        }
			        else
			        {
			        	view = LayoutInflater.from(BloodGlucoseList.this).inflate(R.layout.item_device_bloodglucosemeter_morerecord, null, false);
		        		holder = new ViewMoreView();
		        		holder.tvDate = (TextView) view.findViewById(R.id.Tv_Date_BloodGlucoseMeterMoreRecordItem);
		        		holder.tvValue = (TextView) view.findViewById(R.id.Tv_Value_BloodGlucoseMeterMoreRecordItem);
		        		holder.tvFasting = (TextView) view.findViewById(R.id.Tv_Fasting_BloodGlucoseMeterMoreRecordItem);
		        		holder.tvBreakfastAfter = (TextView) view.findViewById(R.id.Tv_BreakfastAfter_BloodGlucoseMeterMoreRecordItem);
		        		holder.tvLunchBefore = (TextView) view.findViewById(R.id.Tv_LunchBefore_BloodGlucoseMeterMoreRecordItem);
		        		holder.tvLunchAfter = (TextView) view.findViewById(R.id.Tv_LunchAfter_BloodGlucoseMeterMoreRecordItem);
		        		holder.tvDinnerBefore = (TextView) view.findViewById(R.id.Tv_DinnerBefore_BloodGlucoseMeterMoreRecordItem);
		        		holder.tvDinnerAfter = (TextView) view.findViewById(R.id.Tv_DinnerAfter_BloodGlucoseMeterMoreRecordItem);
		        		holder.tvSleep = (TextView) view.findViewById(R.id.Tv_Sleep_BloodGlucoseMeterMoreRecordItem);
		        		holder.tvDelete = (TextView) view.findViewById(R.id.Tv_Delete_BloodGlucoseMeterMoreRecordItem);
		        		view.setTag(holder);
			        }
			        
			        holder.tvDate.setText(moreRecordsItem.get(position).get("recordDate").toString());
			        int mValue = (Integer) moreRecordsItem.get(position).get("recordValue");
			        // Applies the same display rule as getBloodShowValue: one decimal after
			        // dividing by 18 in unit 0, otherwise the raw integer, with 0 shown blank in
			        // both.
			        holder.tvValue.setText(mShowUnit == 0 ? getBloodMgToMolValue(mValue) : (mValue == 0 ? "" : String.valueOf(mValue)));
			        switch ((Integer) moreRecordsItem.get(position).get("recordState"))
			        {
			        	case 0:
			        		holder.tvValue.setTextColor(getResources().getColor(R.color.normalColor));
			        	  break;
			        	case 1:
			        		holder.tvValue.setTextColor(getResources().getColor(R.color.severeColor));
			              break;
			        	case 2:
			        		holder.tvValue.setTextColor(getResources().getColor(R.color.lowColor));
			        }
			        // The row's current slot gets the filled shape_text_yellow background, and the
			        // other six get the outlined frame. A slot outside 1 to 7 leaves the
			        // backgrounds unchanged.
			        switch ((Integer) moreRecordsItem.get(position).get("recordTimeSlot"))
			        {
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
			        
			        // The slot buttons change only recordTimeSlot in the in-memory map and refresh
			        // the dialog so the highlight moves. No command is sent, and the next reload
			        // of moreRecordsItem restores the original slot.
			        holder.tvFasting.setOnClickListener(new View.OnClickListener() 
		        	{
						public void onClick(View view) 
						{
							moreRecordsItem.get(position).put("recordTimeSlot", 1);
							ToolClass.refreshBaseAdapter(moreRecordsAdapter);
						}
		        	});
			        
			        holder.tvBreakfastAfter.setOnClickListener(new View.OnClickListener() 
		        	{
						public void onClick(View view) 
						{
							moreRecordsItem.get(position).put("recordTimeSlot", 2);
							ToolClass.refreshBaseAdapter(moreRecordsAdapter);
						}
		        	});
			        
			        holder.tvLunchBefore.setOnClickListener(new View.OnClickListener() 
		        	{
						public void onClick(View view) 
						{
							moreRecordsItem.get(position).put("recordTimeSlot", 3);
							ToolClass.refreshBaseAdapter(moreRecordsAdapter);
						}
		        	});
					
			        holder.tvLunchAfter.setOnClickListener(new View.OnClickListener() 
		        	{
						public void onClick(View view) 
						{
							moreRecordsItem.get(position).put("recordTimeSlot", 4);
							ToolClass.refreshBaseAdapter(moreRecordsAdapter);
						}
		        	});
					
			        holder.tvDinnerBefore.setOnClickListener(new View.OnClickListener() 
		        	{
						public void onClick(View view) 
						{
							moreRecordsItem.get(position).put("recordTimeSlot", 5);
							ToolClass.refreshBaseAdapter(moreRecordsAdapter);
						}
		        	});
					
			        holder.tvDinnerAfter.setOnClickListener(new View.OnClickListener() 
		        	{
						public void onClick(View view) 
						{
							moreRecordsItem.get(position).put("recordTimeSlot", 6);
							ToolClass.refreshBaseAdapter(moreRecordsAdapter);
						}
		        	});
					
			        holder.tvSleep.setOnClickListener(new View.OnClickListener() 
		        	{
						public void onClick(View view) 
						{
							moreRecordsItem.get(position).put("recordTimeSlot", 7);
							ToolClass.refreshBaseAdapter(moreRecordsAdapter);
						}
		        	});
					
			        holder.tvDelete.setOnClickListener(new View.OnClickListener() 
		        	{
						public void onClick(View view) 
						{
							// Starts a waiting indicator and sends the delete command. The reply
							// arrives as a Broadcast_Delete broadcast. Only 16 bits of the id are
							// sent, so 300 (0x012C) goes out as 0x2C followed by 0x01.
							int mSysnoId = (Integer) moreRecordsItem.get(position).get("sysnoId");
							
							SendWaiting.RunTime(BloodGlucoseList.this, 10);
							
							// Record id is sent as low byte, then high byte
							DataSend.hostManagement(
									false, 
									(byte) 0x00,
									(byte) 0x05,
									new byte[] {
										0x24,
										(byte) (mSysnoId & 0x00FF),
										(byte) (mSysnoId >> 8)
									});
						}
		        	});
					
			        return view;
		    	}
	        };
			
	        // The custom layout is set on the window after show(). The list and buttons are looked
	        // up only after that, because they come from that layout.
	        ChoiceSceneDialog = new AlertDialog.Builder(this).create();
	        ChoiceSceneDialog.show();
	        ChoiceSceneDialog.setCanceledOnTouchOutside(true);
	        ChoiceSceneDialog.getWindow().setContentView(R.layout.menu_device_bloodglucosemeter_morerecord);
	        
	        ListView mList = (ListView)ChoiceSceneDialog.getWindow().findViewById(R.id.Lv_Dailog_BloodGlucoseMoreRecordMemu);
	        Button btCancel = (Button)ChoiceSceneDialog.getWindow().findViewById(R.id.Bt_Cancel_BloodGlucoseMoreRecordMemu);
	        Button btEnter = (Button)ChoiceSceneDialog.getWindow().findViewById(R.id.Bt_Enter_BloodGlucoseMoreRecordMemu);
	        
	        btCancel.setOnClickListener(new View.OnClickListener() 
	        { 
			 	public void onClick(View view) 
			 	{
			 		ChoiceSceneDialog.cancel();
			    }   
			});
	        // Both buttons only close the dialog. Any deletions have already been sent when their
	        // rows were tapped.
	        btEnter.setOnClickListener(new View.OnClickListener() 
	        { 
			 	public void onClick(View view) 
			 	{
			 		ChoiceSceneDialog.cancel();
			    }   
			});
	        
	        mList.setAdapter(moreRecordsAdapter);
		}
	}
	
	/**
	 * Holder for a detail row, stored as the row view's tag. tvFasting is the slot 1 button.
	 */
	private class ViewMoreView
    {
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
	 * Maps slots 1 to 7 to a row key and a chart title. The chart opens only when the table has
	 * rows and at least one of them has a value above 0 for that slot.
	 */
	private void chartViewClickEvent(int timeSolt)
	{
		if (listBloodItem.size() > 0)
		{	
			String cTimeSolt = "";
			switch (timeSolt)
			{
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
			}
			// Cleared before rebuilding, so the extras carry only data built for this slot.
			mBloodData = null;
			if (this.getBloodGlucoseMeterData(cTimeSolt))
			{
				Intent myintent = new Intent(BloodGlucoseList.this,BloodGlucoseChart.class);
				myintent.putExtra("bloodGlucose", mBloodData);
				myintent.putExtra("qty", mX);
				myintent.putExtra("unit", mShowUnit);
				myintent.putExtra("title", mTitle);
				startActivity(myintent);
			}
		}
	}
	
	/**
	 * Walks the table from its last row to its first, so the chart order is the reverse of the
	 * table order. Empty slots are skipped because they hold 0. For example, rows with values 110,
	 * 0 and 90 give values 90 and 110 at x positions 1 and 2. In unit 0 those become 5.0 and 6.1,
	 * from round(900/18)=50 and round(1100/18)=61, each divided by 10.
	 */
	private boolean getBloodGlucoseMeterData(String timesolt)
	{
		int mSize = 0;
		ArrayList valueList = new ArrayList();
		for (int n = listBloodItem.size() - 1; n >= 0; n--)
		{
			if ((Integer) listBloodItem.get(n).get(timesolt) > 0)
			{
				mSize++;
				valueList.add((Integer) listBloodItem.get(n).get(timesolt));
			}
		}
		if (mSize > 0)
		{
			mBloodData = new double[mSize];
			mX = new double[mSize];
			for (int i = 0; i < valueList.size(); i++)
			{
				mX[i] = i + 1;
				int mBreakfastBefore = (Integer) valueList.get(i);
				if (mShowUnit == 0)
				{
					// The value is rounded to one decimal, so the chart uses the same
					// one-decimal value as the table.
					mBloodData[i] = Math.round(mBreakfastBefore * 10f / 18) / 10.0;
				}
				else
				{
					mBloodData[i] = mBreakfastBefore;
				}
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Clears the chart container, writes the three counts and adds a new pie chart built from
	 * them. The counts are those of the most recent loadArrayList call.
	 */
	private void getTypeChartView()
	{
		layoutChart.removeAllViewsInLayout();
		mBloodTypeQty = new double[] {mNormalNumber, mHighNumber, mLowNumber};
		tvNomalNumber.setText(String.valueOf(mNormalNumber));
		tvHighNumber.setText(String.valueOf(mHighNumber));
		tvLowNumber.setText(String.valueOf(mLowNumber));
		BudgetPieChart titleChart = new BudgetPieChart();
		titleChart.setValues(mBloodTypeQty);
		layoutChart.addView(titleChart.execute(BloodGlucoseList.this));
	}
	
	/**
	 * Starts a waiting indicator and requests device information. The device id is sent as one
	 * byte. The reply arrives as the Broadcast_DeviceInformationList branch of the receiver.
	 */
	private void getDeviceInformationData(int mLocalDeviceId)
	{
		SendWaiting.RunTime(this, 10);
		
		DataSend.hostManagement(
				true, 
				(byte) 0x00,
				(byte) 0x02,
				new byte[] {
					0x30,
					(byte) mLocalDeviceId,
					0x00
				});
	}
	
	/**
	 * Starts no waiting indicator of its own. The one started by getDeviceInformationData keeps
	 * running until the user information broadcast calls waitOver.
	 */
	private void getUserInformationData()
	{
		DataSend.hostManagement(
				true, 
				(byte) 0x00,
				(byte) 0x05,
				new byte[] {
					0x00,
					0x00
				});
	}
	
	/**
	 * Resolves the selected spinner name to a user id. When the adapter is still null, as happens
	 * if a tab is tapped before the user list arrives, the caught exception makes the method
	 * return without sending anything.
	 */
	private void getDeviceUserRecordData(boolean isRefresh)
	{
		int mSysnoId = 0;
		try
		{
			mSysnoId = getUserId(adapterPersonnel.getItem(spPersonnel.getSelectedItemPosition()));
		} 
		catch (ArrayIndexOutOfBoundsException e)
		{
			return;
		} 
		catch (NullPointerException e)
		{
			return;
		}
		
		if (isRefresh)
		{
			SendWaiting.RunTime(this, 10);
		}
		
		// The device id, user id and range are each sent as one byte, in that order after the
		// leading command byte.
		DataSend.hostManagement(
				true, 
				(byte) 0x00,
				(byte) 0x05,
				new byte[] {
					0x20,
					(byte) iDeviceId,
					(byte) mSysnoId,
					(byte) mDateRange
				});
	}
	
	/**
	 * Sends the same four-byte layout as getDeviceUserRecordData, but with zero where that method
	 * puts iDeviceId and with mPersionId as the person byte.
	 */
	private void getUserAllRecordData(boolean isRefresh)
	{
		if (isRefresh)
		{
			SendWaiting.RunTime(this, 10);
		}
		
		DataSend.hostManagement(
				true, 
				(byte) 0x00,
				(byte) 0x05,
				new byte[] {
					0x20,
					0x00,
					(byte) mPersionId,
					(byte) mDateRange
				});
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(ReceiverBloodGlucoseMeterHistory);
	}

	/**
	 * Each boolean extra is checked on its own, so one intent can run several branches in order:
	 * device information, users, records, delete, then message.
	 */
	private class BroadcastBloodGlucoseMeterHistory extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getBooleanExtra("Broadcast_DeviceInformationList", false))
			{
				// The user list is requested as soon as device information arrives, whether or not
				// any device information entry exists.
				getUserInformationData();
				if (ArrayListLength.getDeviceInfoListLength() > 0)
				{
					// The unit and the default user come from the first device information entry.
					// The title then uses the device name instead of the default meter name.
					mShowUnit = MyArrayList.deviceInfoList.get(0).getData2();
					mDefaultUser = MyArrayList.deviceInfoList.get(0).getData12();
					if (mShowUnit == 0)
					{
						tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0)+"("+getResources().getString(R.string.mmolUnit)+")");
					}
					else
					{
						tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0)+"("+getResources().getString(R.string.mgUnit)+")");
					}
				}
			}
			
			if (intent.getBooleanExtra("Broadcast_UserInformation", false))
			{
				SendWaiting.waitOver();
				// isInit and the range are reset, so the next record broadcast builds a new table
				// adapter for the day range.
				isInit = true;
				mDateRange = 0;
				if (ArrayListLength.getHealthUserListLength() > 0)
				{
					setPersonnelInit();
				}
				else
				{
					// With no health users, no spinner is filled, so no record request follows.
					Utils.showToast(BloodGlucoseList.this, getResources().getString(R.string.settingPerson_Toast));
				}
			}
			
			if (intent.getBooleanExtra("Broadcast_BloodSugarList", false))
			{
				SendWaiting.waitOver();
				// The first record broadcast after a reset builds the adapter. Later ones reload
				// listBloodItem in place and notify the existing adapter.
				if (isInit)
				{
					isInit = false;
					listAdapter();
				}
				else
				{
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
					// After a deletion, the detail list for the stored day and slot is reloaded
					// and its dialog refreshed. The dialog is cancelled once no readings remain.
					if (isMoreRefrsh)
					{
						loadArrayListMore(mPbMoreRecordData, mPbTimeSlot);
						ToolClass.refreshBaseAdapter(moreRecordsAdapter);
						if (moreRecordsItem.size() < 1)
						{
							if (ChoiceSceneDialog != null)
							{
								ChoiceSceneDialog.cancel();
							}
						}
					}
				}
				// The pie chart is rebuilt after every record broadcast, using the counts from the
				// loadArrayList call just above.
				getTypeChartView();
			}
			
			if (intent.getBooleanExtra("Broadcast_Delete", false))
			{
				// Records are requested again without a new waiting indicator, because the delete
				// click already started one. The record broadcast that follows then refreshes both
				// the table and the dialog.
				isMoreRefrsh = true;
				if (isCall)
				{
					getUserAllRecordData(false);
				}
				else
				{
					getDeviceUserRecordData(false);
				}
			}
			
			// Any non-empty message ends the waiting indicator and is shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg))
			{
				SendWaiting.waitOver();
				Utils.showToast(BloodGlucoseList.this, cMsg);
			}
			
		}
	}
	
}
