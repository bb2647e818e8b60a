/*
 * Edits the link conditions of one scene device-state entry, picked by the "nodes" intent extra as
 * an index into MyArrayList.sceneDeviceStateList. Link rows live in the shared
 * MyArrayList.sceneDeviceStateLinkList. linkListArray copies them into maps for the listLink
 * adapter, whose row controls write edits back to that list and mark them with changeUp. Requests
 * leave through DataSend.hostManagement, and replies arrive as SCENE_COMBINATIONLINK_ACTION
 * broadcasts. BroadcastSceneCombinationLink turns those into the first list build, a refresh, a
 * reload or a wake-up of the save thread. Saving runs on a background thread that sends the entry
 * first, then each changed saved link.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every edit is written straight into the shared MyArrayList objects; the maps in linkListItem are
 * only a display copy, and nothing in this class rolls the shared values back when the screen
 * closes without saving.
 */
public class SceneDeviceStateLinkList extends BaseActivity {
	
	/**
	 * The receiver is registered only for this action. Senders report results through the boolean
	 * extras Broadcast_LinkList, Broadcast_LinkAdd, Broadcast_LinkUp and Broadcast_LinkDelete or
	 * the string extra Broadcast_Msg, and one intent may carry several of them.
	 */
	public static final String SCENE_COMBINATIONLINK_ACTION = "com.ka.action.SCENE_COMBINATIONLINK_ACTION";
	
	/**
	 * True from onCreate until the first Broadcast_LinkList reply. While it is set,
	 * getCombinationLinkList starts the SendWaiting wait, and the reply builds the adapter instead
	 * of refreshing it.
	 */
	private boolean isInit = false;
	
	/**
	 * Index of the edited entry in MyArrayList.sceneDeviceStateList, with 0 as the fallback when
	 * the extra is missing. Every whereGroup read or write and every scene SysNo put into a packet
	 * goes through this index.
	 */
	private int iNodes = 0;
	
	/**
	 * Display rows for the link list, rebuilt in place by linkListArray. listLink holds this same
	 * list object, so it must be cleared and refilled rather than replaced. Row i mirrors shared
	 * entry i, which is why handlers index sceneDeviceStateLinkList with the row position.
	 */
	private List<HashMap<String,Object>> linkListItem = new ArrayList<HashMap<String,Object>>();
	/**
	 * Rows for the device picker. Only devices accepted by isCombinationDevice are kept, so picker
	 * positions do not line up with MyArrayList.deviceList positions.
	 */
	private List<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Created by linkAdapter on the first list reply; refreshData refreshes it after that.
	 */
	private listLink listLinkItemAdapter = null;
	/**
	 * Each setHourMinutesSeconds call replaces this with a new dialog, and the dialog's buttons
	 * dismiss whichever one the field currently holds.
	 */
	private android.app.AlertDialog timeDialog = null;
	private android.app.AlertDialog deviceDialog = null;
	/**
	 * Set by the btSave handler; a Broadcast_LinkUp reply interrupts it to cut its current pause
	 * short.
	 */
	private Thread upTheard = null;
	private BaseAdapter listDeviceItemAdapter = null;
	
	private LinearLayout layoutTheme = null;
	private CheckBox cbSingleAnd = null;
	private CheckBox cbSingleOr = null;
	private CheckBox cbManyAnd = null;
	private CheckBox cbManyOr = null;
	private ListView lv = null;
	private Button btAdd = null;
	private Button btSave = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	
	private BroadcastSceneCombinationLink ReceiverSceneCombinationLink = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_combinationlink);
		ExitApplication.getInstance().addActivity(this);
		
		iNodes = getIntent().getIntExtra("nodes", 0);
		
		initControl();
		// The receiver is registered before the request below: a broadcast sent before it would be lost.
		ReceiverSceneCombinationLink = new BroadcastSceneCombinationLink();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SceneDeviceStateLinkList.SCENE_COMBINATIONLINK_ACTION);
		registerReceiver(ReceiverSceneCombinationLink, filter);
		isInit = true;
    	// The broadcast reply is delivered on the main thread, so it can only run after onCreate
    	// returns. deviceAdapter and initEvent below are therefore in place before linkAdapter
    	// runs, and until then the list view has no adapter.
    	getCombinationLinkList();
    	deviceAdapter();
    	initEvent();
	}
	
	
/*—————————————————————————————————链接数据处理—————————————————————————————————*/	
    /**
	 * 填充链接列表
	 */
	private void linkListArray()
	{
		// Refills the list object the adapter already holds. Each entry of
		// sceneDeviceStateLinkList becomes one map, in the same order.
		linkListItem.clear();
		for(int i=0;i<ArrayListLength.getSceneDeviceStateLinkListLength();i++)
		{
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("sysNo", MyArrayList.sceneDeviceStateLinkList.get(i).getSysNo());
			map.put("fSysNo", MyArrayList.sceneDeviceStateLinkList.get(i).getFSysNo());
			map.put("deviceId", MyArrayList.sceneDeviceStateLinkList.get(i).getDeviceId());
			map.put("nodeNo", MyArrayList.sceneDeviceStateLinkList.get(i).getNodeNo());
			map.put("deviceName", ToolClass.getDeviceName(MyArrayList.sceneDeviceStateLinkList.get(i).getDeviceId(), 0));
			map.put("deviceState", MyArrayList.sceneDeviceStateLinkList.get(i).getDeviceState());
			String cWhere = "";
			// whereLogic values 0, 1 and 2 map to the greater, less and equal symbol strings. Any
			// other value leaves the text empty, and the operator button in listLink then matches
			// none of its three cases.
			int iWhereValue = MyArrayList.sceneDeviceStateLinkList.get(i).getWhereLogic();
			if(iWhereValue==0)
			{
				cWhere = getResources().getString(R.string.greaterSymbol);
			}
			else if(iWhereValue==1)
			{
				cWhere = getResources().getString(R.string.lessSymbol);
			}
			else if(iWhereValue==2)
			{
				cWhere = getResources().getString(R.string.equalSymbol);
			}
			map.put("whereLogic", cWhere);
			/***获取设备类型***/
			int iDeviceType = ToolClass.getDeviceType(MyArrayList.sceneDeviceStateLinkList.get(i).getDeviceId());
			/***电量计***/
			if(iDeviceType==ToolClass.byteConvertInt((byte)4))
			{
				byte bLow = (byte)MyArrayList.sceneDeviceStateLinkList.get(i).getHour();
				byte bHight = (byte)MyArrayList.sceneDeviceStateLinkList.get(i).getMinutes();
				map.put("hour", ((bLow&0xff)+((bHight&0xff)<<8)));
				map.put("minutes", 0);
				map.put("seconds", 0);
			}
			/***空气质量检测仪***/
			else if(iDeviceType==ToolClass.byteConvertInt((byte)22))
			{
				byte bLow = (byte)MyArrayList.sceneDeviceStateLinkList.get(i).getHour();
				byte bHight = (byte)MyArrayList.sceneDeviceStateLinkList.get(i).getMinutes();
				map.put("hour", ((bLow&0xff)+((bHight&0xff)<<8)));
				map.put("minutes", 0);
				map.put("seconds", 0);
			}
			/***其他设备***/
			else
			{
				// Every other device keeps hour, minutes and seconds as three separate values.
				map.put("hour", MyArrayList.sceneDeviceStateLinkList.get(i).getHour());
				map.put("minutes", MyArrayList.sceneDeviceStateLinkList.get(i).getMinutes());
				map.put("seconds", MyArrayList.sceneDeviceStateLinkList.get(i).getSeconds());
			}
			linkListItem.add(map);
		}
	}
	
	/**
	 * 链接列表适配器
	 */
	private void linkAdapter()
	{
		// Fills linkListItem first so the adapter starts with the current rows.
		linkListArray();

		// deviceName goes to the device button and whereLogic to the operator button, so the
		// operator button's text doubles as the current comparison that its click handler reads.
		// Hour, minutes and seconds go to the three threshold text views.
		listLinkItemAdapter = new listLink(SceneDeviceStateLinkList.this,
				linkListItem, R.layout.item_scene_combinationlink,
				new String[] { "deviceName", "whereLogic", "hour","minutes","seconds" },
				new int[] { R.id.Bt_Device_SceneDeviceStateLinkGroupItem, R.id.Bt_Operator_SceneDeviceStateLinkGroupItem,
						R.id.Tv_Hour_SceneDeviceStateLinkGroupItem,R.id.Tv_Minutes_SceneDeviceStateLinkGroupItem,
						R.id.Tv_Seconds_SceneDeviceStateLinkGroupItem });
		
		lv.setAdapter(listLinkItemAdapter);
	}
/*—————————————————————————————————链接数据处理—————————————————————————————————*/	
	
	
/*—————————————————————————————————设备列表数据处理—————————————————————————————————*/
	/**
	 * 填充设备列表
	 */
	private void deviceListArray() 
	{
		// Rebuilt from MyArrayList.deviceList on each call. deviceAdapter calls it once, so the
		// picker shows the device list as it was during onCreate.
		deviceListItem.clear();
		for (int s = 0; s < ArrayListLength.getDeviceListLength(); s++) 
		{
			// Only devices accepted by isCombinationDevice are offered. stateOne is empty when the
			// device's online value is above zero and holds the notOnline string otherwise; the
			// picker row compares against that string to choose its colour.
			if(ToolClass.isCombinationDevice(MyArrayList.deviceList.get(s).getDeviceId()))
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("deviceId", MyArrayList.deviceList.get(s).getDeviceId());
				map.put("deviceType",MyArrayList.deviceList.get(s).getDeviceType());
				map.put("pointCount",MyArrayList.deviceList.get(s).getDeviceNodes());
				// The icon resource id is derived from the device's mode, type, icon and node
				// count, and getView loads it with readBitmapDrawable.
				map.put("icon", ToolClass.getDeviceIcon(
						MyArrayList.deviceList.get(s).getDeviceMode(), 
						MyArrayList.deviceList.get(s).getDeviceType(),
						MyArrayList.deviceList.get(s).getDeviceIcon(),
						MyArrayList.deviceList.get(s).getDeviceNodes()));
				/***设备名称***/
				map.put("nameMaster",ToolClass.getDeviceName(MyArrayList.deviceList.get(s).getDeviceId(),0));
				
				/***在线状态***/
				map.put("stateOne", MyArrayList.deviceList.get(s).getDeviceOnline()>0?"":getResources().getString(R.string.notOnline));
				deviceListItem.add(map);
			}
		}
	}
	
	/**
	 * 设备列表适配器
	 */
	private void deviceAdapter() 
	{
		deviceListArray();
		
		// A plain BaseAdapter over deviceListItem, built once and shared by every device-picker
		// dialog that listLink opens.
		listDeviceItemAdapter = new BaseAdapter() 
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View v = convertView;
				ViewHolder holder = null;
				// A recycled row reuses the ViewHolder stored in its tag. A new row is inflated
				// from item_device and gets a fresh holder.
				if (convertView != null)
				{
					holder = (ViewHolder) v.getTag();
				} 
				else 
				{
					v = LayoutInflater.from(SceneDeviceStateLinkList.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) v.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) v.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView) v.findViewById(R.id.deviceItemStateOneTv);
					v.setTag(holder);
				}
				
				/***设备图标***/
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) deviceListItem.get(position).get("icon")));
				
				/***设备名称***/
				holder.itemNameMaster.setText(deviceListItem.get(position).get("nameMaster").toString().trim());
				
				/***在线状态***/
				holder.itemViewOne.setText(deviceListItem.get(position).get("stateOne").toString().trim());
				String cStr = getResources().getString(R.string.notOnline);
				// Rows whose trimmed status text equals notOnline are coloured red. The comparison
				// trims both sides the same way the text was set, so it matches the value stored
				// by deviceListArray.
				if(cStr.equals(deviceListItem.get(position).get("stateOne").toString().trim()))
				{
					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
				}
				
				return v;
			}
			
			@Override
			public long getItemId(int arg0) 
			{
				// Ids and items are not used, because the picker's click handler reads
				// deviceListItem by position directly.
				return 0;
			}
			
			@Override
			public Object getItem(int arg0) 
			{
				return null;
			}
			
			@Override
			public int getCount() 
			{
				return deviceListItem.size();
			}
		};
	}
/*—————————————————————————————————设备列表数据处理—————————————————————————————————*/
	
	/**
	 * 链接列表刷新
	 */
	private void refreshData()
	{
		// Re-reads the shared link list into linkListItem and asks ToolClass to refresh
		// listLinkItemAdapter. Row handlers call it after each edit so the display follows the
		// shared list.
		if(MyArrayList.sceneDeviceStateLinkList!=null)
		{
			linkListArray();
			ToolClass.refreshSimpleAdapter(listLinkItemAdapter);
		}
	}

	/**
	 * 弹出时间设置菜单
	 * @param position
	 * @param hour
	 * @param minutes
	 * @param seconds
	 * @param tvHour
	 * @param tvMinutes
	 * @param tvSeconds
	 * @param deviceId
	 * @param nodes
	 */
	private void setHourMinutesSeconds(final int position,int hour,int minutes,int seconds,final TextView tvHour,final TextView tvMinutes,final TextView tvSeconds,final int deviceId,int nodes)
	{
		/***设置对话***/
		timeDialog = new android.app.AlertDialog.Builder(SceneDeviceStateLinkList.this).create();
		// Tapping outside closes the dialog without writing anything.
		timeDialog.setCanceledOnTouchOutside(true);
		// show() comes before getWindow().setContentView because an AlertDialog installs its own
		// layout when it is first shown, which would replace any content set earlier.
		timeDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the input method open for the EditText fields in
		// this custom content.
		timeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		timeDialog.getWindow().setContentView(R.layout.menu_scene_combinationlink);
		
		// Select-all on focus makes typing replace the old value instead of appending to it.
		final EditText etHour = (EditText)timeDialog.getWindow().findViewById(R.id.Et_Hour_SceneCombinationLink_Menu);
		etHour.setSelectAllOnFocus(true);
		final EditText etMinutes = (EditText)timeDialog.getWindow().findViewById(R.id.Et_Minutes_SceneCombinationLink_Menu);
		etMinutes.setSelectAllOnFocus(true);
		final EditText etSeconds = (EditText)timeDialog.getWindow().findViewById(R.id.Et_Seconds_SceneCombinationLink_Menu);
		etSeconds.setSelectAllOnFocus(true);
		TextView tvTitleTime = (TextView)timeDialog.getWindow().findViewById(R.id.Tv_Title_SceneCombinationLink_Menu);
		final TextView tvTitleHour = (TextView)timeDialog.getWindow().findViewById(R.id.Tv_TitleHour_SceneCombinationLink_Menu);
		final TextView tvTitleMinutes = (TextView)timeDialog.getWindow().findViewById(R.id.Tv_TitleMinutes_SceneCombinationLink_Menu);
		final TextView tvTitleSeconds = (TextView)timeDialog.getWindow().findViewById(R.id.Tv_TitleSeconds_SceneCombinationLink_Menu);
		
		// Stretches etHour across the row in the single-value modes, where the minutes and seconds
		// fields are hidden.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Type 4 edits one value, labelled current when nodes is 1 and voltage otherwise. Callers
		// pass the row's deviceState as nodes, so the label follows the radio option chosen in the
		// row.
		if(ToolClass.getDeviceType(deviceId)==ToolClass.byteConvertInt((byte)4))
		{
			tvTitleTime.setText(nodes==1?getResources().getString(R.string.powerSwitchTitleCurrent):getResources().getString(R.string.powerSwitchTitleVoltage));
			tvTitleHour.setVisibility(View.GONE);
			tvTitleMinutes.setVisibility(View.GONE);
			tvTitleSeconds.setVisibility(View.GONE);
			etMinutes.setVisibility(View.GONE);
			etSeconds.setVisibility(View.GONE);
			etHour.setLayoutParams(layoutParams);
			// Five digits allow up to 99999; Enter clamps this to 0xffff so the value fits the two
			// stored bytes.
			etHour.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
			etHour.setText(String.valueOf(hour));
			etMinutes.setText(String.valueOf(minutes));
			etSeconds.setText(String.valueOf(seconds));
		}
		else if(ToolClass.getDeviceType(deviceId)==ToolClass.byteConvertInt((byte)5))
		{
			// Type 5 edits one value of at most three characters, labelled temperature for state 1
			// and humidity otherwise. Enter stores it through the generic branch, so it lands in
			// the hour field, and minutes and seconds are written back unchanged from the hidden
			// fields.
			tvTitleTime.setText(nodes==1?getResources().getString(R.string.temperature):getResources().getString(R.string.humidity));
			tvTitleHour.setVisibility(View.GONE);
			tvTitleMinutes.setVisibility(View.GONE);
			tvTitleSeconds.setVisibility(View.GONE);
			etMinutes.setVisibility(View.GONE);
			etSeconds.setVisibility(View.GONE);
			etHour.setLayoutParams(layoutParams);
			etHour.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
			etHour.setText(String.valueOf(hour));
			etMinutes.setText(String.valueOf(minutes));
			etSeconds.setText(String.valueOf(seconds));
		}
		else if(ToolClass.getDeviceType(deviceId)==ToolClass.byteConvertInt((byte)22))
		{
			// For type 22, the title set here is replaced by the switch for states 1 to 5. Four
			// characters cover values such as 9999 or 99.9.
			tvTitleTime.setText(nodes==1?getResources().getString(R.string.temperature):getResources().getString(R.string.humidity));
			etHour.setLayoutParams(layoutParams);
			etHour.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
			switch (nodes) 
			{
				case 1:
					// States 1 and 2 take whole numbers and show the stored value as it is.
					tvTitleTime.setText("PM2.5(1"+getResources().getString(R.string.particleConcentrationUnit)+")");
					etHour.setInputType(InputType.TYPE_CLASS_NUMBER);
					etHour.setText(String.valueOf(hour));
					break;
				case 2:
					tvTitleTime.setText("CO2(1"+getResources().getString(R.string.gasConcentrationUnit)+")");
					etHour.setInputType(InputType.TYPE_CLASS_NUMBER);
					etHour.setText(String.valueOf(hour));
					break;
				case 3:
					tvTitleTime.setText("TVOC(0.01"+getResources().getString(R.string.gasConcentrationUnit)+")");
					etHour.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					// Locale.US forces a dot as the decimal separator, so Float.parseFloat can
					// read the text back on Enter in any locale.
					DecimalFormat formatTvoc = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
					// TVOC is stored in hundredths: a stored 125 shows as 1.25.
					float mTvoc = ((float)hour/100);
					etHour.setText(formatTvoc.format(mTvoc));
					break;
				case 4:
					tvTitleTime.setText(getResources().getString(R.string.temperature)+"("+"0.1"+getResources().getString(R.string.centigradeCodeUnit)+")");
					etHour.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					DecimalFormat formatTem = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
					// Temperature is stored in tenths: 235 shows as 23.5. Humidity below uses the
					// same scale.
					float mTem = ((float)hour/10);
					etHour.setText(formatTem.format(mTem));
					break;
				case 5:
					tvTitleTime.setText(getResources().getString(R.string.humidity)+"("+"0.1"+getResources().getString(R.string.humidityUnit)+")");
					etHour.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					DecimalFormat formatHum = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
					float mHum = ((float)hour/10);
					etHour.setText(formatHum.format(mHum));
					break;
				default:
					break;
			}
			tvTitleHour.setVisibility(View.GONE);
			tvTitleMinutes.setVisibility(View.GONE);
			tvTitleSeconds.setVisibility(View.GONE);
			etMinutes.setVisibility(View.GONE);
			etSeconds.setVisibility(View.GONE);
		}
		else
		{
			// Any other device edits hours, minutes and seconds as separate whole numbers, each
			// checked as it is typed.
			etHour.setText(String.valueOf(hour));
			etMinutes.setText(String.valueOf(minutes));
			etSeconds.setText(String.valueOf(seconds));
			
			etHour.addTextChangedListener(new TextWatcher() 
			{
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) 
				{
					
				}
				
				@Override
				public void afterTextChanged(Editable s) 
				{
					// An empty field counts as 0, and a value above 23 clears the field. The
					// afterTextChanged call triggered by the clear then sees an empty field and
					// stops. Example: typing 2 then 5 gives 25, which is cleared.
					int iValue = "".equals(etHour.getText().toString().trim())?0:Integer.parseInt(etHour.getText().toString().trim());
					if(iValue>23)
					{
						etHour.setText("");
					}
				}
			});
			
			etMinutes.addTextChangedListener(new TextWatcher() 
			{
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) 
				{
					
				}
				
				@Override
				public void afterTextChanged(Editable s) 
				{
					// Minutes, and seconds below, follow the same rule with an upper limit of 59.
					int iValue = "".equals(etMinutes.getText().toString().trim())?0:Integer.parseInt(etMinutes.getText().toString().trim());
					if(iValue>59)
					{
						etMinutes.setText("");
					}
				}
			});
			
			etSeconds.addTextChangedListener(new TextWatcher() 
			{
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) 
				{
					
				}
				
				@Override
				public void afterTextChanged(Editable s) 
				{
					int iValue = "".equals(etSeconds.getText().toString().trim())?0:Integer.parseInt(etSeconds.getText().toString().trim());
					if(iValue>59)
					{
						etSeconds.setText("");
					}
				}
			});
		}

		timeDialog.getWindow().findViewById(R.id.Bt_Cancel_SceneCombinationLink_Menu).setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Cancel discards the typed values; nothing has been written to the shared list at
				// this point.
				timeDialog.dismiss();
			}
		});
		
		timeDialog.getWindow().findViewById(R.id.Bt_Enter_SceneCombinationLink_Menu).setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Enter first copies the typed text into the row's text views. It then writes the
				// value into the shared link entry, in the layout the device type needs.
				tvHour.setText(etHour.getText().toString().trim());
				tvMinutes.setText(etMinutes.getText().toString().trim());
				tvSeconds.setText(etSeconds.getText().toString().trim());
				if(ToolClass.getDeviceType(deviceId)==ToolClass.byteConvertInt((byte)4))
				{
					String cHour = etHour.getText().toString().trim();
					int iValue = "".equals(cHour)?0:Integer.parseInt(cHour);
					// Example: 70000 becomes 65535 and is stored as 0xff in hour and 0xff in
					// minutes; 300 is stored as 44 and 1.
					iValue = Math.min(iValue, 0xffff);
					MyArrayList.sceneDeviceStateLinkList.get(position).setHour((byte)(iValue&0xff));
					MyArrayList.sceneDeviceStateLinkList.get(position).setMinutes((byte)(iValue>>8));
					MyArrayList.sceneDeviceStateLinkList.get(position).setSeconds(0);
				}
				else if(ToolClass.getDeviceType(deviceId)==ToolClass.byteConvertInt((byte)22))
				{
					String cHour = etHour.getText().toString().trim();
					int iValue = 0;
					// nodes holds the row's deviceState here as well. States 3, 4 and 5 turn the
					// decimal text back into hundredths or tenths; other states parse a whole
					// number.
					switch (nodes) 
					{
						case 3:
							// Example: TVOC 1.25 gives 125, saved as hour 125 and minutes 0.
							iValue = "".equals(cHour)?0:(int)(Float.parseFloat(cHour)*100);
							break;
						case 4:
							// Temperature 23.5 gives 235; humidity in the next case uses the same
							// factor.
							iValue = "".equals(cHour)?0:(int)(Float.parseFloat(cHour)*10);
							break;
						case 5:
							iValue = "".equals(cHour)?0:(int)(Float.parseFloat(cHour)*10);
							break;
						default:
							iValue = "".equals(cHour)?0:Integer.parseInt(cHour);
							break;
					}
					// There is no clamp in this branch: only the low 16 bits are kept, with the
					// low byte in hour and the high byte in minutes.
					MyArrayList.sceneDeviceStateLinkList.get(position).setHour((byte)(iValue&0xff));
					MyArrayList.sceneDeviceStateLinkList.get(position).setMinutes((byte)(iValue>>8));
					MyArrayList.sceneDeviceStateLinkList.get(position).setSeconds(0);
				}
				else
				{
					// Other types store each field as typed, with 0 for an empty field.
					String cHour = etHour.getText().toString().trim();
					MyArrayList.sceneDeviceStateLinkList.get(position).setHour("".equals(cHour)?0:Integer.parseInt(cHour));
					String cMinutes = etMinutes.getText().toString().trim();
					MyArrayList.sceneDeviceStateLinkList.get(position).setMinutes("".equals(cMinutes)?0:Integer.parseInt(cMinutes));
					String cSeconds = etSeconds.getText().toString().trim();
					MyArrayList.sceneDeviceStateLinkList.get(position).setSeconds("".equals(cSeconds)?0:Integer.parseInt(cSeconds));
				}
				// refreshData rebuilds the rows from the shared list. The entry is then flagged
				// with changeUp, so the save thread sends it and btAdd refuses to add until it is
				// saved.
				refreshData();
				MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
				// The pressed save background marks unsaved changes. A later Broadcast_LinkList
				// refresh sets it back to bt_black_bg.
				btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
				timeDialog.dismiss();
			}
		});
	}
	
	/**
	 * 联动检测
	 */
	private void checkAlarmSub()
	{
		// isAlarm becomes true when at least one link targets a security device with deviceState
		// 1; the scan stops at the first such link. An empty list gives false.
		boolean isAlarm = false;
		for(int i=0;i<ArrayListLength.getSceneDeviceStateLinkListLength();i++)
		{
			int iType = ToolClass.getDeviceType(MyArrayList.sceneDeviceStateLinkList.get(i).getDeviceId());
			if(ToolClass.isSecurityDevice(iType))
			{
				if(MyArrayList.sceneDeviceStateLinkList.get(i).getDeviceState()==1)
				{
					isAlarm = true;
					break;
				}
			}
		}
		setWhereGroup(isAlarm);
	}
	
	/**
	 * 联动分为布防与非布防
	 * @param isAlarm
	 */
	private void setWhereGroup(boolean isAlarm)
	{
		// Moves the entry's whereGroup between two ranges. With an alarm link, 11–14 become 1–4;
		// without one, 1–4 become 11–14. Values already in the right range, 0, and anything else
		// stay as they are. Example: group 2 with no security link in state 1 becomes 12.
		int mWhereGroup = MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup();
		if(isAlarm)
		{
			switch (mWhereGroup) {
			case 11:
				MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(1);
				break;
			case 12:
				MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(2);
				break;
			case 13:
				MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(3);
				break;
			case 14:
				MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(4);
				break;
			default:
				break;
			}
		}
		else
		{
			switch (mWhereGroup) {
			case 1:
				MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(11);
				break;
			case 2:
				MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(12);
				break;
			case 3:
				MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(13);
				break;
			case 4:
				MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(14);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initControl()
	{
		// Looks up the views of scene_combinationlink. It must run after setContentView and before
		// initEvent, which attaches listeners to these fields.
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_SceneCombinationLink);
		btReturn = (Button)findViewById(R.id.Bt_Return_SceneCombinationLink);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_SceneCombinationLink);
		cbSingleAnd = (CheckBox)findViewById(R.id.Cb_Single_BingLian_SceneCombinationLink);
		cbSingleOr = (CheckBox)findViewById(R.id.Cb_Single_ChuanLian_SceneCombinationLink);
		cbManyAnd = (CheckBox)findViewById(R.id.Cb_Many_BingLian_SceneCombinationLink);
		cbManyOr = (CheckBox)findViewById(R.id.Cb_Many_ChuanLian_SceneCombinationLink);
		lv = (ListView)findViewById(R.id.Lv_list_SceneCombinationLink);
		btAdd = (Button)findViewById(R.id.Bt_Add_SceneCombinationLink);
		btSave = (Button)findViewById(R.id.Bt_Save_SceneCombinationLink);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.title_Text_SceneCombinationLink);
	}
	
	/**
	 * 初始化按钮事件
	 */
	private void initEvent()
	{
		btReturn.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				// Leaving with no links resets the entry's whereGroup to 0; otherwise whereGroup
				// stays as edited. The back key handler below applies the same rule.
				if(ArrayListLength.getSceneDeviceStateLinkListLength()==0)
				{
					MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(0);
				}
				finish();
			}
		});
		// The four boxes act as one exclusive choice. Checking one writes its whereGroup (1–4) and
		// unchecks the others. Unchecking the only checked box checks it again, so a click never
		// leaves all four unchecked.
		cbSingleAnd.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				if(cbSingleAnd.isChecked())
				{
					MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(1);
					cbSingleOr.setChecked(false);
					cbManyAnd.setChecked(false);
					cbManyOr.setChecked(false);
				}
				else if(!cbSingleOr.isChecked()&&!cbManyAnd.isChecked()&&!cbManyOr.isChecked())
				{
					cbSingleAnd.setChecked(true);
					MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(1);
				}
				// checkAlarmSub then shifts the value into 11–14 when no security link is in state
				// 1, so the stored group reflects both the box and the links.
				checkAlarmSub();
				btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
			}
		});
		cbSingleOr.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				if(cbSingleOr.isChecked())
				{
					MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(2);
					cbSingleAnd.setChecked(false);
					cbManyAnd.setChecked(false);
					cbManyOr.setChecked(false);
				}
				else if(!cbSingleAnd.isChecked()&&!cbManyAnd.isChecked()&&!cbManyOr.isChecked())
				{
					cbSingleOr.setChecked(true);
					MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(2);
				}
				checkAlarmSub();
				btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
			}
		});
		cbManyAnd.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				if(cbManyAnd.isChecked())
				{
					MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(3);
					cbSingleAnd.setChecked(false);
					cbSingleOr.setChecked(false);
					cbManyOr.setChecked(false);
				}
				else if(!cbSingleAnd.isChecked()&&!cbSingleOr.isChecked()&&!cbManyOr.isChecked())
				{
					cbManyAnd.setChecked(true);
					MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(3);
				}
				checkAlarmSub();
				btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
			}
		});
		cbManyOr.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				if(cbManyOr.isChecked())
				{
					MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(4);
					cbSingleAnd.setChecked(false);
					cbSingleOr.setChecked(false);
					cbManyAnd.setChecked(false);
				}
				else if(!cbSingleAnd.isChecked()&&!cbSingleOr.isChecked()&&!cbManyAnd.isChecked())
				{
					cbManyOr.setChecked(true);
					MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(4);
				}
				checkAlarmSub();
				btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
			}
		});
		btAdd.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				// Adding is refused with a toast while any link carries changeUp, because the add
				// is followed by a full reload of the list when Broadcast_LinkAdd arrives.
				for(int i=0;i<ArrayListLength.getSceneDeviceStateLinkListLength();i++)
				{
					if(MyArrayList.sceneDeviceStateLinkList.get(i).getChangeUp()>0)
					{
						Utils.showToast(SceneDeviceStateLinkList.this, getResources().getString(R.string.save_Toast_SceneCombinationLink));
						return;
					}
				}
        		SendWaiting.RunTime(SceneDeviceStateLinkList.this);
        		// Sends command 0x71 with the entry's SysNo, low byte first; for example, SysNo
        		// 300 goes out as 0x2C, 0x01.
        		DataSend.hostManagement(false, (byte)0, (byte)0x03, new byte[]
        				{
        					(byte)0X71,
        					(byte)(MyArrayList.sceneDeviceStateList.get(iNodes).getSysNo() & 0X00FF),
        					(byte)(MyArrayList.sceneDeviceStateList.get(iNodes).getSysNo() >> 8)
        				});
			}
		});
		btSave.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
        		// The wait starts here on the main thread, and the save thread ends it with
        		// waitOver on both of its paths.
        		SendWaiting.RunTime(SceneDeviceStateLinkList.this,30);
        		
        		// The inner Thread serves only as the Runnable. Its run() executes on upTheard,
        		// the thread the receiver interrupts, so the interrupt reaches the sleeps below.
        		upTheard = new Thread(new Thread()
        		{
        			@Override
        			public void run()
        			{
            			// With no links left the entry is not sent. Instead, whereGroup goes to 0
            			// and the screen closes.
            			if(ArrayListLength.getSceneDeviceStateLinkListLength()>0)
    					{
            				// Scene entry packet: command 0x21, then SysNo, delay time and both
            				// switch values (each low byte before high byte), the two switch
            				// states, the node number and whereGroup, with fixed zero bytes in
            				// between.
            				DataSend.hostManagement(false, (byte)0, (byte)0x03, new byte[]
            				{
    							(byte)0X21,
    							(byte)(MyArrayList.sceneDeviceStateList.get(iNodes).getSysNo() & 0X00FF),
    							(byte)(MyArrayList.sceneDeviceStateList.get(iNodes).getSysNo() >> 8),
    							(byte)0X00,
    							(byte)(MyArrayList.sceneDeviceStateList.get(iNodes).getDelayTime() & 0X00FF),
    							(byte)(MyArrayList.sceneDeviceStateList.get(iNodes).getDelayTime() >> 8),
    							(byte)0X00,
    							(byte)MyArrayList.sceneDeviceStateList.get(iNodes).getSwitchState1(),
    							(byte)0X00,
    							(byte)0X00,
    							(byte)0X00,
    							(byte)MyArrayList.sceneDeviceStateList.get(iNodes).getSwitchState2(),
    							(byte)0X00,
    							(byte)0X00,
    							(byte)0X00,
    							(byte)0X00,
    							(byte)0X00,
    							(byte)0X00,
    							(byte)(MyArrayList.sceneDeviceStateList.get(iNodes).getSwitchValue1() & 0X00FF),
    							(byte)(MyArrayList.sceneDeviceStateList.get(iNodes).getSwitchValue1() >> 8),
    							(byte)(MyArrayList.sceneDeviceStateList.get(iNodes).getSwitchValue2() & 0X00FF), 
    							(byte)(MyArrayList.sceneDeviceStateList.get(iNodes).getSwitchValue2() >> 8),
    							(byte)MyArrayList.sceneDeviceStateList.get(iNodes).getDeviceNodeNo(),
								(byte)MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup()
            				});
            				
            				try 
            				{
								// A two-second pause before the link packets. A Broadcast_LinkUp
								// interrupt ends it early, and the loop starts at once.
								Thread.sleep(2000);
							} 
            				catch (InterruptedException e) 
							{
								e.printStackTrace();
							}
            				
    						// Walks the links in order and sends only links that already have a
    						// SysNo and carry changeUp. Unchanged saved links skip both the send
    						// and the pause. Links without a SysNo are not sent but still get the
    						// pause.
    						for(int i=0;i<ArrayListLength.getSceneDeviceStateLinkListLength();i++)
    						{
    							if(MyArrayList.sceneDeviceStateLinkList.get(i).getSysNo()>0)
    							{
    								/***未修改的已保存项不发送也不等待***/
    								if(MyArrayList.sceneDeviceStateLinkList.get(i).getChangeUp()<=0)
    								{
    									continue;
    								}
    								// changeUp is cleared before sending, so a later save does not
    								// resend this link unless it is edited again.
    								MyArrayList.sceneDeviceStateLinkList.get(i).setChangeUp(0);
    								// Link packet: command 0x72, the link's SysNo as low and high
    								// byte, then device id, node number, state, comparison, and
    								// the hour, minutes and seconds values, each cast to one byte.
    								DataSend.hostManagement(false, (byte)0, (byte)0x03, new byte[]
    										{
    												(byte)0X72,
    												(byte)(MyArrayList.sceneDeviceStateLinkList.get(i).getSysNo() & 0X00FF),
    												(byte)(MyArrayList.sceneDeviceStateLinkList.get(i).getSysNo() >> 8),
    												(byte)MyArrayList.sceneDeviceStateLinkList.get(i).getDeviceId(),
    												(byte)MyArrayList.sceneDeviceStateLinkList.get(i).getNodeNo(),
    												(byte)MyArrayList.sceneDeviceStateLinkList.get(i).getDeviceState(),
    												(byte)MyArrayList.sceneDeviceStateLinkList.get(i).getWhereLogic(),
    												(byte)MyArrayList.sceneDeviceStateLinkList.get(i).getHour(),
    												(byte)MyArrayList.sceneDeviceStateLinkList.get(i).getMinutes(),
    												(byte)MyArrayList.sceneDeviceStateLinkList.get(i).getSeconds()
    										});
    							}
    							try 
    							{
    								// Up to five seconds per link, ended early when
    								// Broadcast_LinkUp interrupts the thread. If the interrupt
    								// lands between sleeps, Java keeps the interrupt flag and the
    								// next sleep returns at once.
    								Thread.sleep(5000);
    							} 
    							catch (InterruptedException e) 
    							{
    								e.printStackTrace();
    							}
    						}
    						// Ends the wait and asks for the list again. Once the first list has
    						// arrived isInit is false, so no new wait starts, and the reply takes
    						// the refresh branch that resets the save button.
    						SendWaiting.waitOver();
    						getCombinationLinkList();
    					}
            			else
            			{
            				// An empty list clears the entry's whereGroup, ends the wait and
            				// closes the screen from this background thread.
            				MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(0);
            				SendWaiting.waitOver();
            				finish();
            			}
        			}
        		});
        		
        		upTheard.start();
			}
		});
	}
	
	/**
	 * 设置联动状态
	 */
	private void setCombinationCheck()
	{
		// checkAlarmSub runs first so the stored group is already in the range that matches the
		// links. Both ranges then map to the same box, and 0 or any other value checks no box.
		checkAlarmSub();
		int iLinkRelation = MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup();
		if(iLinkRelation==1||iLinkRelation==11)
		{
			cbSingleAnd.setChecked(true);
		}
		else if(iLinkRelation==2||iLinkRelation==12)
		{
			cbSingleOr.setChecked(true);
		}
		else if(iLinkRelation==3||iLinkRelation==13)
		{
			cbManyAnd.setChecked(true);
		}
		else if(iLinkRelation==4||iLinkRelation==14)
		{
			cbManyOr.setChecked(true);
		}
	}
	
	/**
	 * 获取联动列表
	 */
	private void getCombinationLinkList()
	{
		// The wait starts here only while isInit is set, which means only for the request sent
		// from onCreate; the Broadcast_LinkList reply ends it.
		if(isInit)
		{
			SendWaiting.RunTime(SceneDeviceStateLinkList.this);
		}
        // Command 0x70 with the entry's SysNo, low byte first. This is the only request in the
        // class sent with true as the first argument.
        DataSend.hostManagement(true, (byte)0, (byte)0x03, new byte[]
        {
        	(byte)0X70, 
        	(byte)(MyArrayList.sceneDeviceStateList.get(iNodes).getSysNo() & 0X00FF),
        	(byte)(MyArrayList.sceneDeviceStateList.get(iNodes).getSysNo() >> 8)
        });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean isConsume = true;
    	// Only the first Back press is handled: it applies the same empty-list whereGroup reset as
    	// btReturn, finishes, and reports the key as consumed. Repeats and other keys go to the
    	// superclass.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
    		if(ArrayListLength.getSceneDeviceStateLinkListLength()==0)
			{
				MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(0);
			}
    		finish();
        }
        else
        {
        	isConsume = super.onKeyDown(keyCode, event);
        }
    	return isConsume;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, so later broadcasts no longer reach
		// this screen.
		unregisterReceiver(ReceiverSceneCombinationLink);
	}
	
/*—————————————————————————————————列表适配器—————————————————————————————————*/	
	/**
	 * 链接列表填充
	 */
	private class listLink extends SimpleAdapter
	{
		public listLink(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) 
		{
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			// null is passed instead of convertView, so every row is inflated fresh. The per-type
			// visibility changes below therefore never carry over from another row, and each call
			// binds new listeners for this position.
			View v = super.getView(position, null, parent);
			TextView tvTitleOperator = (TextView)v.findViewById(R.id.Tv_TitleOperator_SceneDeviceStateLinkGroupItem);
			final Button btOperator = (Button)v.findViewById(R.id.Bt_Operator_SceneDeviceStateLinkGroupItem);
			Button btDevice = (Button)v.findViewById(R.id.Bt_Device_SceneDeviceStateLinkGroupItem);
			final RadioButton rbOne = (RadioButton)v.findViewById(R.id.Rb_One_SceneDeviceStateLinkGroupItem);
			final RadioButton rbTwo = (RadioButton)v.findViewById(R.id.Rb_Two_SceneDeviceStateLinkGroupItem);
			final RadioButton rbThree = (RadioButton)v.findViewById(R.id.Rb_Three_SceneDeviceStateLinkGroupItem);
			final RadioButton rbFour = (RadioButton)v.findViewById(R.id.Rb_Four_SceneDeviceStateLinkGroupItem);
			final RadioButton rbFive = (RadioButton)v.findViewById(R.id.Rb_Five_SceneDeviceStateLinkGroupItem);
			Button btDelete = (Button)v.findViewById(R.id.Bt_Delete_SceneDeviceStateLinkGroupItem);
			final TextView tvHour = (TextView)v.findViewById(R.id.Tv_Hour_SceneDeviceStateLinkGroupItem);
			TextView tvTitleHour = (TextView)v.findViewById(R.id.Tv_TitleHour_SceneDeviceStateLinkGroupItem);
			final TextView tvMinutes = (TextView)v.findViewById(R.id.Tv_Minutes_SceneDeviceStateLinkGroupItem);
			TextView tvTitleMinutes = (TextView)v.findViewById(R.id.Tv_TitleMinutes_SceneDeviceStateLinkGroupItem);
			final TextView tvSeconds = (TextView)v.findViewById(R.id.Tv_Seconds_SceneDeviceStateLinkGroupItem);
			TextView tvTitleSeconds = (TextView)v.findViewById(R.id.Tv_TitleSeconds_SceneDeviceStateLinkGroupItem);
			LinearLayout layoutTime = (LinearLayout)v.findViewById(R.id.Layout_Time_SceneDeviceStateLinkGroupItem);
			RadioGroup rgNode = (RadioGroup)v.findViewById(R.id.Rg_Node_SceneDeviceStateLinkGroupItem);
			final RadioButton rbNodeOne = (RadioButton)v.findViewById(R.id.Rb_NodeOne_SceneDeviceStateLinkGroupItem);
			final RadioButton rbNodeTwo = (RadioButton)v.findViewById(R.id.Rb_NodeTwo_SceneDeviceStateLinkGroupItem);
			final RadioButton rbNodeThree = (RadioButton)v.findViewById(R.id.Rb_NodeThree_SceneDeviceStateLinkGroupItem);
			final RadioButton rbNodeFour = (RadioButton)v.findViewById(R.id.Rb_NodeFour_SceneDeviceStateLinkGroupItem);
			final RadioButton rbNodeFive = (RadioButton)v.findViewById(R.id.Rb_NodeFive_SceneDeviceStateLinkGroupItem);
			final RadioButton rbNodeSix = (RadioButton)v.findViewById(R.id.Rb_NodeSix_SceneDeviceStateLinkGroupItem);
			
			// Values come from linkListItem, so type 4 and type 22 rows already hold the combined
			// 16-bit threshold in hour. They are final because the listeners below capture them.
			final int iOnOff = (Integer)linkListItem.get(position).get("deviceState");
			final int iHour = (Integer)linkListItem.get(position).get("hour");
			final int iMinutes = (Integer)linkListItem.get(position).get("minutes");
			final int iSeconds = (Integer)linkListItem.get(position).get("seconds");
			final int iDeviceId = (Integer)linkListItem.get(position).get("deviceId");
			int iNodeNo = (Integer)linkListItem.get(position).get("nodeNo");
			int iDeviceType = ToolClass.getDeviceType(iDeviceId);

			/***设置设备名称***/
			btDevice.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					/***设置对话***/
					deviceDialog = new android.app.AlertDialog.Builder(SceneDeviceStateLinkList.this).create();
					// As in setHourMinutesSeconds, the dialog is shown before its custom content
					// is set. Touching outside does not close it; only Cancel or a choice does.
					deviceDialog.show();
					deviceDialog.setCanceledOnTouchOutside(false);
					deviceDialog.getWindow().setContentView(R.layout.menu_list_choice);
					
					TextView tvTitle = (TextView)deviceDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
					tvTitle.setText(getResources().getString(R.string.deviceListName));
					
					Button btCancel = (Button)deviceDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
					btCancel.setOnClickListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v) 
						{
							deviceDialog.cancel();
						}
					});
					
					ListView lvList = (ListView)deviceDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
					TextView tvText = (TextView)deviceDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
					// With no eligible devices, the list is hidden and the empty-state text is
					// shown instead.
					if(deviceListItem.size()==0)
					{
						lvList.setVisibility(View.GONE);
						tvText.setVisibility(View.VISIBLE);
					}
					lvList.setAdapter(listDeviceItemAdapter);
					lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int positionSub, long id) 
						{
							// Picking a device resets the link: threshold 0, state 1, node 1 for
							// type 2 devices and 0 otherwise. The comparison is kept.
							int iChoseId = Integer.parseInt(deviceListItem.get(positionSub).get("deviceId").toString().trim());
							MyArrayList.sceneDeviceStateLinkList.get(position).setDeviceId(iChoseId);
							MyArrayList.sceneDeviceStateLinkList.get(position).setHour(0);
							MyArrayList.sceneDeviceStateLinkList.get(position).setMinutes(0);
							MyArrayList.sceneDeviceStateLinkList.get(position).setSeconds(0);
							MyArrayList.sceneDeviceStateLinkList.get(position).setDeviceState(1);
							if(ToolClass.getDeviceType(iChoseId)==ToolClass.byteConvertInt((byte)2))
							{
								MyArrayList.sceneDeviceStateLinkList.get(position).setNodeNo(1);
							}
							else
							{
								MyArrayList.sceneDeviceStateLinkList.get(position).setNodeNo(0);
							}
							// State 1 on a security device counts as an alarm link, so whereGroup
							// is re-derived before the row is flagged and redrawn.
							checkAlarmSub();
							MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
							btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
							refreshData();
							deviceDialog.dismiss();
						}
					});
				}
			});
			
			/***设备类型判断***/
			if(ToolClass.isSecurityDevice(iDeviceType))
			{
				/***安防***/
				rbOne.setText(R.string.alarmBt);
				rbThree.setText(R.string.normal);
				
				tvTitleOperator.setText(R.string.time_Text_SceneCombinationLink);
				tvTitleHour.setText(R.string.hour);
				
				// Security devices offer two states: option one is state 1 and option three is
				// state 2. The time row shows only for state 2, and state 0 checks neither option.
				if(iOnOff==0)
				{
					rbOne.setChecked(false);
					rbThree.setChecked(false);
					layoutTime.setVisibility(View.GONE);
				}
				else
				{
					if(iOnOff==1)
					{
						rbOne.setChecked(true);
						layoutTime.setVisibility(View.GONE);
					}
					else if(iOnOff==2)
					{
						rbThree.setChecked(true);
						layoutTime.setVisibility(View.VISIBLE);
					}
				}
				
				rbTwo.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbThree.setVisibility(View.VISIBLE);
				
				tvTitleHour.setVisibility(View.VISIBLE);
				tvMinutes.setVisibility(View.VISIBLE);
				tvTitleMinutes.setVisibility(View.VISIBLE);
				tvSeconds.setVisibility(View.VISIBLE);
				tvTitleSeconds.setVisibility(View.VISIBLE);
			}
			/***灯光***/
			else if(iDeviceType==ToolClass.byteConvertInt((byte)2))
			{
				// Type 2 has the same two options, states 1 and 2, but no time row.
				rbOne.setText(R.string.open);
				rbThree.setText(R.string.close);
				if(iOnOff==0)
				{
					rbOne.setChecked(false);
					rbThree.setChecked(false);
				}
				else
				{
					if(iOnOff==1)
					{
						rbOne.setChecked(true);
					}
					else if(iOnOff==2)
					{
						rbThree.setChecked(true);
					}
				}
				
				layoutTime.setVisibility(View.GONE);
				rbTwo.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbThree.setVisibility(View.VISIBLE);
			}
			/***窗帘***/
			else if(iDeviceType==ToolClass.byteConvertInt((byte)8))
			{
				// Type 8 maps its three visible options to states 1, 2 and 3 in button order.
				rbOne.setText(R.string.openBt);
				rbTwo.setText(R.string.stop);
				rbThree.setText(R.string.closeBt);
				if(iOnOff==0)
				{
					rbOne.setChecked(false);
					rbThree.setChecked(false);
					rbTwo.setChecked(false);
				}
				else
				{
					if(iOnOff==1)
					{
						rbOne.setChecked(true);
					}
					else if(iOnOff==2)
					{
						rbTwo.setChecked(true);
					}
					else if(iOnOff==3)
					{
						rbThree.setChecked(true);
					}
				}
				
				layoutTime.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbTwo.setVisibility(View.VISIBLE);
				rbThree.setVisibility(View.VISIBLE);
			}
			/***电量计***/
			else if(iDeviceType==ToolClass.byteConvertInt((byte)4))
			{
				// For type 4, option one is state 1 and option two is state 2. Either shows the
				// single threshold with its unit and hides minutes and seconds; any other state
				// hides the threshold row.
				rbOne.setText(R.string.powerSwitchTitleCurrent);
				rbTwo.setText(R.string.powerSwitchTitleVoltage);
				if(iOnOff==1)
				{
					rbOne.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText(R.string.powerSwitchTitleCurrent);
					tvTitleHour.setText(getResources().getString(R.string.powerSwitchUnitCurrent));
					tvMinutes.setVisibility(View.GONE);
					tvTitleMinutes.setVisibility(View.GONE);
					tvSeconds.setVisibility(View.GONE);
					tvTitleSeconds.setVisibility(View.GONE);
				}
				else if(iOnOff==2)
				{
					rbTwo.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText(R.string.powerSwitchTitleVoltage);
					tvTitleHour.setText(getResources().getString(R.string.powerSwitchUnitVoltage));
					tvMinutes.setVisibility(View.GONE);
					tvTitleMinutes.setVisibility(View.GONE);
					tvSeconds.setVisibility(View.GONE);
					tvTitleSeconds.setVisibility(View.GONE);
				}
				else
				{
					rbOne.setChecked(false);
					rbTwo.setChecked(false);
					layoutTime.setVisibility(View.GONE);
				}
				
				rbThree.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbTwo.setVisibility(View.VISIBLE);
			}
			/***温湿度检测仪***/
			else if(iDeviceType==ToolClass.byteConvertInt((byte)5))
			{
				// Type 5 follows the same pattern as type 4, with temperature and humidity units.
				rbOne.setText(R.string.temperature);
				rbTwo.setText(R.string.humidity);
				if(iOnOff==1)
				{
					rbOne.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText(R.string.temperature);
					tvTitleHour.setText(getResources().getString(R.string.centigradeCodeUnit));
				}
				else if(iOnOff==2)
				{
					rbTwo.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText(R.string.humidity);
					tvTitleHour.setText(getResources().getString(R.string.humidityUnit));
				}
				else
				{
					rbOne.setChecked(false);
					rbTwo.setChecked(false);
					layoutTime.setVisibility(View.GONE);
				}
				
				rbThree.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
				tvMinutes.setVisibility(View.GONE);
				tvTitleMinutes.setVisibility(View.GONE);
				tvSeconds.setVisibility(View.GONE);
				tvTitleSeconds.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbTwo.setVisibility(View.VISIBLE);
			}
			/***空气质量检测仪***/
			else if(iDeviceType==ToolClass.byteConvertInt((byte)22))
			{
				// Type 22 has five options, states 1 to 5. States 3, 4 and 5 overwrite the integer
				// bound into tvHour with the scaled value.
				rbOne.setText("PM2.5");
				rbTwo.setText("CO2");
				rbThree.setText("TVOC");
				rbFour.setText(R.string.temperature);
				rbFive.setText(R.string.humidity);
				if(iOnOff==1)
				{
					rbOne.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText("PM2.5");
					tvTitleHour.setText(getResources().getString(R.string.particleConcentrationUnit));
				}
				else if(iOnOff==2)
				{
					rbTwo.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText("CO2");
					tvTitleHour.setText(getResources().getString(R.string.gasConcentrationUnit));
				}
				else if(iOnOff==3)
				{
					rbThree.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText("TVOC");
					tvTitleHour.setText(getResources().getString(R.string.gasConcentrationUnit));
					// Example: a stored 125 appears as 1.25.
					float mFloatTvoc = (float)iHour/100;
					tvHour.setText(String.valueOf(mFloatTvoc));
				}
				else if(iOnOff==4)
				{
					rbFour.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText(R.string.temperature);
					tvTitleHour.setText(getResources().getString(R.string.centigradeCodeUnit));
					// Tenths: a stored 235 appears as 23.5; humidity below uses the same scale.
					float mFloatTem = (float)iHour/10;
					tvHour.setText(String.valueOf(mFloatTem));
				}
				else if(iOnOff==5)
				{
					rbFive.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText(R.string.humidity);
					tvTitleHour.setText(getResources().getString(R.string.humidityUnit));
					float mFloatHum = (float)iHour/10;
					tvHour.setText(String.valueOf(mFloatHum));
				}
				else
				{
					rbOne.setChecked(false);
					rbTwo.setChecked(false);
					rbThree.setChecked(false);
					rbFour.setChecked(false);
					rbFive.setChecked(false);
					layoutTime.setVisibility(View.GONE);
				}
				tvMinutes.setVisibility(View.GONE);
				tvTitleMinutes.setVisibility(View.GONE);
				tvSeconds.setVisibility(View.GONE);
				tvTitleSeconds.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbTwo.setVisibility(View.VISIBLE);
				rbThree.setVisibility(View.VISIBLE);
				rbFour.setVisibility(View.VISIBLE);
				rbFive.setVisibility(View.VISIBLE);
			}
			/***开关类设备***/
			else if(iDeviceType==ToolClass.byteConvertInt((byte)29))
			{
				// Type 29 maps option one to state 1 and option three to state 0. So here state 0
				// checks option three, and the option-three handler writes 0 for this type.
				rbOne.setText(R.string.open);
				rbThree.setText(R.string.close);
				if(iOnOff==0)
				{
					rbThree.setChecked(true);
				}
				else if(iOnOff==1)
				{
					rbOne.setChecked(true);
				}
				
				layoutTime.setVisibility(View.GONE);
				rbTwo.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbThree.setVisibility(View.VISIBLE);
			}
			else
			{
				// Any other type hides all five state options and the time row.
				rbOne.setText(R.string.yes);
				rbThree.setText(R.string.no);
				layoutTime.setVisibility(View.GONE);
				rbTwo.setVisibility(View.GONE);
				rbOne.setVisibility(View.GONE);
				rbThree.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
			}
			
			/***多路设备选择***/
			switch (iNodeNo) 
			{
				// The node radios reflect nodeNo 1–6; 0 clears them all, and other values change
				// nothing.
				case 0:
					rbNodeOne.setChecked(false);
					rbNodeTwo.setChecked(false);
					rbNodeThree.setChecked(false);
					rbNodeFour.setChecked(false);
					rbNodeFive.setChecked(false);
					rbNodeSix.setChecked(false);
					break;
				case 1:
					rbNodeOne.setChecked(true);
					break;
				case 2:
					rbNodeTwo.setChecked(true);
					break;
				case 3:
					rbNodeThree.setChecked(true);
					break;
				case 4:
					rbNodeFour.setChecked(true);
					break;
				case 5:
					rbNodeFive.setChecked(true);
					break;
				case 6:
					rbNodeSix.setChecked(true);
					break;
				default:
					break;
			}
			
			// The node choice shows only for type 2 devices, with as many radios as
			// getDeviceNodesId reports for counts of 2, 3, 4 or 6. Counts not listed keep the
			// layout's own visibility.
			if(ToolClass.getDeviceType(iDeviceId)==ToolClass.byteConvertInt((byte)2))
			{
				rgNode.setVisibility(View.VISIBLE);
				switch (ToolClass.getDeviceNodesId(iDeviceId)) 
				{
					case 1:
						rgNode.setVisibility(View.GONE);
						// A one-node device hides the choice and forces nodeNo to 1 in the shared
						// list, without setting changeUp.
						MyArrayList.sceneDeviceStateLinkList.get(position).setNodeNo(1);
						break;
					case 2:
						rbNodeOne.setVisibility(View.VISIBLE);
						rbNodeTwo.setVisibility(View.VISIBLE);
						rbNodeThree.setVisibility(View.GONE);
						rbNodeFour.setVisibility(View.GONE);
						rbNodeFive.setVisibility(View.GONE);
						rbNodeSix.setVisibility(View.GONE);
						break;
					case 3:
						rbNodeOne.setVisibility(View.VISIBLE);
						rbNodeTwo.setVisibility(View.VISIBLE);
						rbNodeThree.setVisibility(View.VISIBLE);
						rbNodeFour.setVisibility(View.GONE);
						rbNodeFive.setVisibility(View.GONE);
						rbNodeSix.setVisibility(View.GONE);
						break;
					case 4:
						rbNodeOne.setVisibility(View.VISIBLE);
						rbNodeTwo.setVisibility(View.VISIBLE);
						rbNodeThree.setVisibility(View.VISIBLE);
						rbNodeFour.setVisibility(View.VISIBLE);
						rbNodeFive.setVisibility(View.GONE);
						rbNodeSix.setVisibility(View.GONE);
						break;
					case 6:
						rbNodeOne.setVisibility(View.VISIBLE);
						rbNodeTwo.setVisibility(View.VISIBLE);
						rbNodeThree.setVisibility(View.VISIBLE);
						rbNodeFour.setVisibility(View.VISIBLE);
						rbNodeFive.setVisibility(View.VISIBLE);
						rbNodeSix.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
			else
			{
				rgNode.setVisibility(View.GONE);
			}
			
			rbNodeOne.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Choosing node n writes nodeNo n, redraws the list and flags the link; the
					// other five radios repeat this with their own number.
					if(rbNodeOne.isChecked())
					{
						MyArrayList.sceneDeviceStateLinkList.get(position).setNodeNo(1);
						refreshData();
						MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			rbNodeTwo.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(rbNodeTwo.isChecked())
					{
						MyArrayList.sceneDeviceStateLinkList.get(position).setNodeNo(2);
						refreshData();
						MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			rbNodeThree.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(rbNodeThree.isChecked())
					{
						MyArrayList.sceneDeviceStateLinkList.get(position).setNodeNo(3);
						refreshData();
						MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			rbNodeFour.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(rbNodeFour.isChecked())
					{
						MyArrayList.sceneDeviceStateLinkList.get(position).setNodeNo(4);
						refreshData();
						MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			rbNodeFive.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(rbNodeFive.isChecked())
					{
						MyArrayList.sceneDeviceStateLinkList.get(position).setNodeNo(5);
						refreshData();
						MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			rbNodeSix.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					if(rbNodeSix.isChecked())
					{
						MyArrayList.sceneDeviceStateLinkList.get(position).setNodeNo(6);
						refreshData();
						MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			
			/***状态选项一***/
			rbOne.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Option one sets state 1, resets the comparison to greater-than and resets
					// the threshold to 0, on both the shared entry and the visible text.
					if(rbOne.isChecked())
					{
						MyArrayList.sceneDeviceStateLinkList.get(position).setDeviceState(1);
						MyArrayList.sceneDeviceStateLinkList.get(position).setWhereLogic(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setHour(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setMinutes(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setSeconds(0);
						tvHour.setText("0");
						tvMinutes.setText("0");
						tvSeconds.setText("0");
						// Only options one and three run checkAlarmSub. They are the only options
						// a security row shows, so only they can add or remove an alarm link.
						checkAlarmSub();
						refreshData();
						MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			/***状态选项二***/
			rbTwo.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(rbTwo.isChecked())
					{
						MyArrayList.sceneDeviceStateLinkList.get(position).setDeviceState(2);
						MyArrayList.sceneDeviceStateLinkList.get(position).setWhereLogic(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setHour(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setMinutes(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setSeconds(0);
						tvHour.setText("0");
						tvMinutes.setText("0");
						tvSeconds.setText("0");
						refreshData();
						MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			/***状态选项三***/
			rbThree.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(rbThree.isChecked())
					{
						// Option three's state depends on the device type: 3 for types 8 and 22, 0
						// for type 29, and 2 for all others. This matches how each display branch
						// above checks its buttons.
						if(ToolClass.getDeviceType(iDeviceId)==ToolClass.byteConvertInt((byte)8) ||
							ToolClass.getDeviceType(iDeviceId)==ToolClass.byteConvertInt((byte)22))
						{
							MyArrayList.sceneDeviceStateLinkList.get(position).setDeviceState(3);
						}
						else if(ToolClass.getDeviceType(iDeviceId)==ToolClass.byteConvertInt((byte)29))
						{
							MyArrayList.sceneDeviceStateLinkList.get(position).setDeviceState(0);
						}
						else
						{
							MyArrayList.sceneDeviceStateLinkList.get(position).setDeviceState(2);
						}
						MyArrayList.sceneDeviceStateLinkList.get(position).setWhereLogic(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setHour(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setMinutes(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setSeconds(0);
						tvHour.setText("0");
						tvMinutes.setText("0");
						tvSeconds.setText("0");
						checkAlarmSub();
						refreshData();
						MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			/***状态选项四***/
			rbFour.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(rbFour.isChecked())
					{
						MyArrayList.sceneDeviceStateLinkList.get(position).setDeviceState(4);
						MyArrayList.sceneDeviceStateLinkList.get(position).setWhereLogic(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setHour(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setMinutes(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setSeconds(0);
						tvHour.setText("0");
						tvMinutes.setText("0");
						tvSeconds.setText("0");
						refreshData();
						MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			/***状态选项五***/
			rbFive.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(rbFive.isChecked())
					{
						MyArrayList.sceneDeviceStateLinkList.get(position).setDeviceState(5);
						MyArrayList.sceneDeviceStateLinkList.get(position).setWhereLogic(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setHour(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setMinutes(0);
						MyArrayList.sceneDeviceStateLinkList.get(position).setSeconds(0);
						tvHour.setText("0");
						tvMinutes.setText("0");
						tvSeconds.setText("0");
						refreshData();
						MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			
			/***切换符号***/
			btOperator.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Cycles the comparison greater, less, equal, greater by reading the button's
					// current text, and writes whereLogic 1, 2 or 0 to match. Text matching none
					// of the three leaves whereLogic unchanged, but the link is still flagged as
					// changed.
					if(btOperator.getText().equals(getResources().getString(R.string.greaterSymbol)))
					{
						btOperator.setText(getResources().getString(R.string.lessSymbol));
						MyArrayList.sceneDeviceStateLinkList.get(position).setWhereLogic(1);
					}
					else if(btOperator.getText().equals(getResources().getString(R.string.lessSymbol)))
					{
						btOperator.setText(getResources().getString(R.string.equalSymbol));
						MyArrayList.sceneDeviceStateLinkList.get(position).setWhereLogic(2);
					}
					else if(btOperator.getText().equals(getResources().getString(R.string.equalSymbol)))
					{
						btOperator.setText(getResources().getString(R.string.greaterSymbol));
						MyArrayList.sceneDeviceStateLinkList.get(position).setWhereLogic(0);
					}
					MyArrayList.sceneDeviceStateLinkList.get(position).setChangeUp(1);
					btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
				}
			});
			
			/***删除***/
			btDelete.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// A link with a SysNo is deleted by sending 0x73 with that SysNo, and the list
					// reloads when Broadcast_LinkDelete arrives. A link without one exists only in
					// the shared list and is removed at once.
					if(MyArrayList.sceneDeviceStateLinkList.get(position).getSysNo()>0)
					{
						int iSysno = (Integer)linkListItem.get(position).get("sysNo");
		        		SendWaiting.RunTime(SceneDeviceStateLinkList.this);
		        		DataSend.hostManagement(false, (byte)0, (byte)0x03, new byte[]
		        		{
		        			(byte)0X73,
		        			(byte)(iSysno & 0X00FF),
		        			(byte)(iSysno >> 8)
		        		});
					}
					else
					{
						MyArrayList.sceneDeviceStateLinkList.remove(position);
						refreshData();
					}
				}
			});
			
			/***设置时分秒***/
			tvHour.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// All three time fields open the same dialog with this row's values, and the
					// row's deviceState is passed as the dialog's nodes argument.
					setHourMinutesSeconds(position, iHour, iMinutes, iSeconds, tvHour, tvMinutes, tvSeconds,iDeviceId,iOnOff);
				}
			});
			tvMinutes.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					setHourMinutesSeconds(position, iHour, iMinutes, iSeconds, tvHour, tvMinutes, tvSeconds,iDeviceId,iOnOff);
				}
			});
			tvSeconds.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					setHourMinutesSeconds(position, iHour, iMinutes, iSeconds, tvHour, tvMinutes, tvSeconds,iDeviceId,iOnOff);
				}
			});
			
			return v;
		}
	}
	
	/**
	 * 设备列表填充
	 */
	private class ViewHolder 
	{
		/**
		 * Caches the icon, name and status views of one item_device row, so getView looks them up
		 * only when inflating.
		 */
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
	}
/*—————————————————————————————————列表适配器—————————————————————————————————*/		
	
	
/*—————————————————————————————————广播接收模块—————————————————————————————————*/	
	private class BroadcastSceneCombinationLink extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// A list reply ends the wait. The first one builds the adapter and sets the check
			// boxes; later ones refresh the rows and reset the save button background to
			// bt_black_bg.
			if (intent.getBooleanExtra("Broadcast_LinkList", false))
			{
				SendWaiting.waitOver();
				if(isInit)
	            {
					isInit = false;
	            	linkAdapter();
	            	setCombinationCheck();
	            }
				else
				{
					refreshData();
					btSave.setBackgroundResource(R.drawable.bt_black_bg);
				}
			}
			
			// After an add, and likewise after a delete below, the whole list is requested again
			// rather than patched locally.
			if (intent.getBooleanExtra("Broadcast_LinkAdd", false))
			{
				getCombinationLinkList();
			}
			
			if (intent.getBooleanExtra("Broadcast_LinkUp", false))
			{
				// Wakes the save thread from its current pause so it moves on to the next link.
				upTheard.interrupt();
			}
			
			if (intent.getBooleanExtra("Broadcast_LinkDelete", false))
			{
				getCombinationLinkList();
			}
			
			// Any non-empty message ends the wait and is shown as a toast. It is checked on every
			// intent, independently of the boolean extras.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
            if (!TextUtils.isEmpty(cMsg)) 
            {
            	SendWaiting.waitOver();
            	Utils.showToast(SceneDeviceStateLinkList.this, cMsg);
            }
		}
	}
/*—————————————————————————————————广播接收模块—————————————————————————————————*/
}
