/*
 * Shows a back-office list of teleinstruction entries grouped by master device, taking its data
 * from the shared MyArrayList.teleinstructionLists. onCreate starts a wait indicator and sends a
 * download request, then registers a receiver for DEVICE_TELESETLIST_ACTION. When a broadcast
 * carries Broadcast_TeleList, the receiver rebuilds listItem and installs a new adapter for the
 * main list. Tapping a row builds listSubItem for that master and opens a read-only dialog. Each
 * dialog row pairs a trigger label for the master's node with an optional scaled threshold value
 * and a description of the target device, group or scene.
 */
package com.peldebex.main.more.backstage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DeviceTeleinstructionSetList extends Activity {
	
	/**
	 * Action that the runtime receiver filters on; only broadcasts sent with exactly this action
	 * reach onReceive.
	 */
	public static final String DEVICE_TELESETLIST_ACTION = "com.ka.action.DEVICE_TELESETLIST_ACTION";
	
	/**
	 * deviceAdapter is recreated on each list broadcast. deviceSubAdapter is recreated on each row
	 * tap and must be set before showTeleinstructionDetailed hands it to the dialog's ListView.
	 */
	private BaseAdapter deviceAdapter = null,deviceSubAdapter = null;
	
	private AlertDialog detailedDialog = null;
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private Button btAdd = null;
	private ListView lv = null;
	private BroadcastDeviceTeleinstructionSet ReceiverDeviceTeleinstructionSet = null;

	/**
	 * One map per master device, with keys deviceId, icon, nameMaster, online and area; a main
	 * ListView position indexes straight into this list.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * One map per entry of the tapped master, with keys masterDeviceNodeName, whereValue and
	 * subDeviceName, in the same order as teleinstructionLists.
	 */
	private ArrayList<HashMap<String, Object>> listSubItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Scratch reference shared by both loaders; each loop iteration assigns a fresh HashMap before
	 * filling it, so stored rows never share one instance.
	 */
	private HashMap<String, Object> map = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		initControl();
		initEvent();

		// The request goes out before the receiver below is registered; the list stays empty until
		// a Broadcast_TeleList broadcast reaches onReceive.
		sendCommand();
		
		//动态注册广播接收器
	    ReceiverDeviceTeleinstructionSet = new BroadcastDeviceTeleinstructionSet();
	    IntentFilter filter = new IntentFilter();  
	    filter.addAction(DEVICE_TELESETLIST_ACTION);
	    // Paired with unregisterReceiver in onDestroy; Android throws IllegalArgumentException
	    // when unregistering a receiver that was never registered, so the two must stay matched.
	    this.registerReceiver(ReceiverDeviceTeleinstructionSet, filter);  
		
	}  
	
	/**
	 * Reuses the add_device layout: sets the themed background and this screen's title, and hides
	 * the add button, which has no role here.
	 */
	private void initControl() {	
		layoutTheme = (LinearLayout)this.findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button)this.findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView)this.findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView)this.findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button)this.findViewById(R.id.Bt_Add_AddDevice);

	    //设置背景
    	layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
    	tvTitle.setText(R.string.teleinstructionSet_Backstage);
    	//隐藏按钮
    	btAdd.setVisibility(View.GONE);
	}
	
	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override  
            public void onClick(View v) {
				DeviceTeleinstructionSetList.this.finish();
            }  
		});
		
		// The position goes straight to showTeleinstructionDetailed, which reads listItem at that
		// index; this holds because the adapter's rows are listItem in order, one to one.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				showTeleinstructionDetailed(position);
			}
		});
	}
	
	/**
	 * Emits one row per run of consecutive entries with the same master id, so entries for a
	 * master must be adjacent to appear once. Example: master ids 5,5,7,5 give rows 5, 7, 5.
	 * Because the tracker starts at 0, entries whose master id is 0 never produce a row.
	 */
	private void loadArrayList() {
		listItem.clear();

		int mTmpDeviceId = 0;
		for (int i = 0; i < ArrayListLength.getTeleinstructionListsLength(); i++) {
			if (mTmpDeviceId != MyArrayList.teleinstructionLists.get(i).getMasterDeviceId()) {
				mTmpDeviceId = MyArrayList.teleinstructionLists.get(i).getMasterDeviceId();

				map = new HashMap<String, Object>();
				map.put("deviceId", mTmpDeviceId);
				map.put("icon", InitOther.getDeviceIcon(InitOther.getDeviceMode(mTmpDeviceId),InitOther.getDeviceType(mTmpDeviceId),InitOther.getDeviceIconId(mTmpDeviceId),InitOther.getDeviceNodesId(mTmpDeviceId)));
				map.put("nameMaster", InitOther.getDeviceName(mTmpDeviceId, 0));	
				// Stores an empty string when the device reports online (value > 0), otherwise the
				// notOnline text; getView later tests for that exact text to choose the red
				// colour.
				map.put("online", InitOther.getDeviceOnline(mTmpDeviceId) > 0 ? "" : getResources().getString(R.string.notOnline));
				map.put("area", InitOther.getAreaName(InitOther.getDeviceAreaId(mTmpDeviceId)));
				listItem.add(map);
			}
		}
	}
	
	/**
	 * Runs on each list broadcast: it refills listItem from the shared list and replaces the
	 * adapter instead of notifying the old one.
	 */
	private void dataAdapter() {
		loadArrayList();
		
		deviceAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder;
				
				// A recycled row already carries its ViewHolder in its tag, so the findViewById
				// lookups run only when a row is first inflated.
				if (convertView != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(DeviceTeleinstructionSetList.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
					holder.tvNameMaster = (TextView) view.findViewById(R.id.deviceItemNameTv);
					holder.tvOnline = (TextView) view.findViewById(R.id.deviceItemStateOneTv);
					holder.tvArea = (TextView) view.findViewById(R.id.deviceItemAreaTv);
					
					view.setTag(holder);
				}

				// The icon is stored as an Integer resource id by loadArrayList; the cast depends
				// on that.
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer) listItem.get(position).get("icon")));
				holder.tvNameMaster.setText(listItem.get(position).get("nameMaster").toString().trim());
				holder.tvOnline.setText(listItem.get(position).get("online").toString().trim());
				// Matching against the resource text works because loadArrayList stored exactly
				// that string for offline devices.
				String cStr = getResources().getString(R.string.notOnline);
				if(cStr.equals(listItem.get(position).get("online").toString().trim())) {
					holder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				}
				holder.tvArea.setText(listItem.get(position).get("area").toString().trim());

				return view;
			}

			@Override
			public long getItemId(int position) {
				// getItemId and getItem are placeholders; nothing in this class reads them, since
				// the click handler uses the position alone.
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return listItem.size();
			}
		};
		lv.setAdapter(deviceAdapter);
	}
	
	/**
	 * Unlike loadArrayList, this scans the whole shared list, so it collects every entry for the
	 * master, whether or not the entries are adjacent.
	 */
	private void loadSubArrayList(final int mMasterDeviceId) {
		listSubItem.clear();

		for (int i = 0; i < ArrayListLength.getTeleinstructionListsLength(); i++) {
			if (mMasterDeviceId == MyArrayList.teleinstructionLists.get(i).getMasterDeviceId()) {
				map = new HashMap<String, Object>();
				map.put("masterDeviceNodeName", getMasterDeviceNodeName(InitOther.getDeviceType(mMasterDeviceId),MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode()));
				map.put("whereValue", MyArrayList.teleinstructionLists.get(i).getWhereValue());
				// The order type selects the kind of target: a device (0x00), a group (0x0c) or a
				// scene (0x03); any other type leaves subDeviceName empty.
				if(MyArrayList.teleinstructionLists.get(i).getOrderType() == InitOther.byteConvertInt((byte)0x00)) {
					map.put("subDeviceName", new StringBuilder(getResources().getString(R.string.device_Bt_LinkageModeMenu)).append(": ")
											.append(InitOther.getDeviceName(MyArrayList.teleinstructionLists.get(i).getSubDeviceId(), 0))
											.append(getNodeStateName(MyArrayList.teleinstructionLists.get(i).getSubDeviceType(),MyArrayList.teleinstructionLists.get(i).getSubDeviceId(),InitOther.getDeviceNodesId(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()),MyArrayList.teleinstructionLists.get(i).getData1(),
													MyArrayList.teleinstructionLists.get(i).getData2(),MyArrayList.teleinstructionLists.get(i).getData3(),MyArrayList.teleinstructionLists.get(i).getData4(),
													MyArrayList.teleinstructionLists.get(i).getData5(),MyArrayList.teleinstructionLists.get(i).getData6()))
													.toString());
				}else if(MyArrayList.teleinstructionLists.get(i).getOrderType() == InitOther.byteConvertInt((byte)0x0c)) {
					// The group branch passes device id 0 and a node count of 6. A switch-type
					// target (type 2) therefore lists all six data values, and an infrared target
					// (type 3) can match only entries whose device id is 0.
					map.put("subDeviceName", new StringBuilder(getResources().getString(R.string.group_Bt_LinkageModeMenu)).append(": ")
											.append(InitOther.getGroupName(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()))
											.append(getNodeStateName(MyArrayList.teleinstructionLists.get(i).getSubDeviceType(),0,6,MyArrayList.teleinstructionLists.get(i).getData1(),
													MyArrayList.teleinstructionLists.get(i).getData2(),MyArrayList.teleinstructionLists.get(i).getData3(),MyArrayList.teleinstructionLists.get(i).getData4(),
													MyArrayList.teleinstructionLists.get(i).getData5(),MyArrayList.teleinstructionLists.get(i).getData6()))
													.toString());
				}else if(MyArrayList.teleinstructionLists.get(i).getOrderType() == InitOther.byteConvertInt((byte)0x03)) {
					// For a scene, data1 is the scene id looked up for the name, and no state
					// suffix is added.
					map.put("subDeviceName", new StringBuilder(getResources().getString(R.string.scene_Bt_LinkageModeMenu)).append(": ")
										     .append(InitOther.getSceneName(MyArrayList.teleinstructionLists.get(i).getData1()))
										     .toString());
				}else {
					map.put("subDeviceName", "");
				}
				
				listSubItem.add(map);
			}
		}
	}
	
	private void listSubAdapter(final int mPosition) {
		// The master id is read once from the tapped row and captured by getView below to decide
		// whether the threshold value field applies.
		final int iMasterDeviceId = (Integer)listItem.get(mPosition).get("deviceId");

		loadSubArrayList(iMasterDeviceId);
		deviceSubAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewSubHolder holder;
				
				if (convertView != null) {
					holder = (ViewSubHolder) view.getTag();
				} else {
					view = LayoutInflater.from(DeviceTeleinstructionSetList.this).inflate(R.layout.item_device_backstage_tele, null);
					holder = new ViewSubHolder();
					holder.itemTitle = (TextView) view.findViewById(R.id.Tv_Title_BackstageTeleItem);
					holder.itemValue = (EditText) view.findViewById(R.id.Et_Value_BackstageTeleItem);
					holder.itemKey = (Button) view.findViewById(R.id.Bt_SubName_BackstageDelayDetailedMenu);
	
					view.setTag(holder);
				}
				
				holder.itemTitle.setText(listSubItem.get(position).get("masterDeviceNodeName").toString());
				holder.itemTitle.setBackground(null);
				holder.itemValue.setBackground(null);
				// The value field is filled only when the master's type matches
				// byteConvertInt((byte)22). That is the same argument as the 0x16 threshold branch
				// in getMasterDeviceNodeName, since 0x16 is 22. For other types the field keeps
				// the inflated layout's state.
				if(iMasterDeviceId > 0 && InitOther.byteConvertInt((byte)22) == InitOther.getDeviceType(iMasterDeviceId)) {
					holder.itemValue.setVisibility(View.VISIBLE);
					// Making the field non-focusable keeps the dialog display-only; nothing reads
					// the field back.
					holder.itemValue.setFocusable(false);
					holder.itemValue.setFocusableInTouchMode(false);
					holder.itemValue.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4) });
					int mWhereValue = (Integer)listSubItem.get(position).get("whereValue");
					// The first eight rows are shown in tenths: a whereValue of 235 becomes 23.5
					// and -5 becomes -0.5.
					if(position == 0 || position == 1 || position == 2 || position == 3 || position == 4 || position == 5 || position == 6 || position == 7) {
						DecimalFormat formatTem = new DecimalFormat("0.0");
						float mFloatValue = mWhereValue/10f;
						holder.itemValue.setText(formatTem.format(mFloatValue));
					}else if(position == 12 || position == 13) {
						DecimalFormat formatTem = new DecimalFormat("0.00");
						float mFloatValue = mWhereValue/100f;
						holder.itemValue.setText(formatTem.format(mFloatValue));
					}else {
						// The remaining rows show the raw integer, such as 40 shown as 40.
						holder.itemValue.setText(String.valueOf(mWhereValue));
					}
				}
	
				holder.itemKey.setBackground(null);
				holder.itemKey.setText(listSubItem.get(position).get("subDeviceName").toString().trim());
	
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
				return listSubItem.size();
			}
		};
	}
	
	/**
	 * Order matters here: listSubAdapter must run first so deviceSubAdapter exists when
	 * lvTele.setAdapter is called.
	 */
	private void showTeleinstructionDetailed(final int mPosition) {
        listSubAdapter(mPosition);
        
        detailedDialog = new AlertDialog.Builder(DeviceTeleinstructionSetList.this).create();
    	detailedDialog.setCanceledOnTouchOutside(true);
	    // The custom layout is installed only after show(), because an AlertDialog builds its own
	    // content when first shown and would replace a layout set earlier.
	    detailedDialog.show();
	    detailedDialog.getWindow().setContentView(R.layout.menu_device_backstage_tele);

		TextView tvTitle = (TextView)detailedDialog.getWindow().findViewById(R.id.Tv_Title_BackstageTeleMenu);
	    ListView lvTele = (ListView)detailedDialog.getWindow().findViewById(R.id.Lv_Tele_BackstageTeleMenu);
	    
	    // The title uses the same listItem row whose deviceId chose the entries, so the title and
	    // rows describe one master.
	    tvTitle.setText(listItem.get(mPosition).get("nameMaster").toString());
	    lvTele.setAdapter(deviceSubAdapter);
	    
	    //确定
        View btEnter = detailedDialog.getWindow().findViewById(R.id.Bt_Enter_BackstageTeleMenu);
        btEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm button only closes the dialog; no command is sent and nothing in the
				// rows is saved.
				detailedDialog.cancel();
			}
		});
	}
	
	//转换主设备节点名称
	private String getMasterDeviceNodeName(int mDeviceType,int mNode) {
		// Turns a master node number into a trigger label based on the master's type. Any type or
		// node not listed yields an empty string, and the dialog row then shows a blank title.
		String cResult = "";
		// Types 0x02 and 0x09 use node numbers 1 to 12, each mapped to that key's default name.
		if(mDeviceType == InitOther.byteConvertInt((byte)0x02) || mDeviceType == InitOther.byteConvertInt((byte)0x09)) {
			// 开关类设备
			switch(mNode) {
				case 1:
					cResult = getResources().getString(R.string.SwitchOneKeyOpenName_Default);
					break;
				case 2:
					cResult = getResources().getString(R.string.SwitchTwoKeyOpenName_Default);
					break;
				case 3:
					cResult = getResources().getString(R.string.SwitchThreeKeyOpenName_Default);
					break;
				case 4:
					cResult = getResources().getString(R.string.SwitchFourKeyOpenName_Default);
					break;
				case 5:
					cResult = getResources().getString(R.string.SwitchFiveKeyOpenName_Default);
					break;
				case 6:
					cResult = getResources().getString(R.string.SwitchSixKeyOpenName_Default);
					break;
				case 7:
					cResult = getResources().getString(R.string.SwitchSevenKeyOpenName_Default);
					break;
				case 8:
					cResult = getResources().getString(R.string.SwitchEightKeyOpenName_Default);
					break;
				case 9:
					cResult = getResources().getString(R.string.SwitchNineKeyOpenName_Default);
					break;
				case 10:
					cResult = getResources().getString(R.string.SwitchTenKeyOpenName_Default);
					break;
				case 11:
					cResult = getResources().getString(R.string.SwitchElevenKeyOpenName_Default);
					break;
				case 12:
					cResult = getResources().getString(R.string.SwitchTwelveKeyOpenName_Default);
					break;
				
				default:
					break;
			}
		}else if(mDeviceType == InitOther.byteConvertInt((byte)0x06) || mDeviceType == InitOther.byteConvertInt((byte)0x10) || mDeviceType == InitOther.byteConvertInt((byte)0x11) || mDeviceType == InitOther.byteConvertInt((byte)0x12) || mDeviceType == InitOther.byteConvertInt((byte)0x13) || mDeviceType == InitOther.byteConvertInt((byte)0x1a) || mDeviceType == InitOther.byteConvertInt((byte)0x1b) || mDeviceType == InitOther.byteConvertInt((byte)0x1c)) {
			// 正常/报警两种状态的设备
			switch(mNode) {
				// For this group of types, node 1 means the normal state and node 2 the alarm
				// state.
				case 1:
					cResult = getResources().getString(R.string.normal);
					break;
				case 2:
					cResult = getResources().getString(R.string.alarmBt);
					break;
				
				default:
					break;
			}
		}else if(mDeviceType == InitOther.byteConvertInt((byte)0x16)) {
			// 空气设备阈值
			switch(mNode) {
				// For type 0x16, nodes 1 to 14 are thresholds, each prefixed with <= or >= to show
				// which way the stored where value is compared.
				case 1:
					cResult = "<=" + getResources().getString(R.string.warmingUp_AirgeniusSet);
					break;
				case 2:
					cResult = ">=" + getResources().getString(R.string.temperatureRisePause_AirgeniusSet);
					break;
				case 3:
					cResult = ">=" + getResources().getString(R.string.coolingOpen_AirgeniusSet);
					break;
				case 4:
					cResult = "<=" + getResources().getString(R.string.coolingPause_AirgeniusSet);
					break;
				case 5:
					cResult = "<=" + getResources().getString(R.string.humidificationOpening_AirgeniusSet);
					break;
				case 6:
					cResult = ">=" + getResources().getString(R.string.humidificationSuspension_AirgeniusSet);
					break;
				case 7:
					cResult = ">=" + getResources().getString(R.string.desiccantOpening_AirgeniusSet);
					break;
				case 8:
					cResult = "<=" + getResources().getString(R.string.desiccantSuspension_AirgeniusSet);
					break;
				case 9:
					cResult = ">=" + getResources().getString(R.string.pmDetection_AirgeniusSet);
					break;
				case 10:
					cResult = "<=" + getResources().getString(R.string.pmDetectionPause_AirgeniusSet);
					break;
				case 11:
					cResult = ">=" + getResources().getString(R.string.coDetection_AirgeniusSet);
					break;
				case 12:
					cResult = "<=" + getResources().getString(R.string.coDetectionPause_AirgeniusSet);
					break;
				case 13:
					cResult = ">=" + getResources().getString(R.string.tvocDetection_AirgeniusSet);
					break;
				case 14:
					cResult = "<=" + getResources().getString(R.string.tvocDetectionPause_AirgeniusSet);
					break;

				default:
					break;
			}
		}
		return cResult;
	}
	
	//转换受控设备开合状态
	private String getNodeStateName(int mDeviceType,int mDeviceId,int mNodes,int mData1,int mData2,int mData3,int mData4,int mData5,int mData6) {
		// Builds the target's state text from the target type and up to six data bytes. Any
		// non-empty result is wrapped in parentheses so it can be appended straight after the
		// device or group name, and an empty result adds nothing.
		String cResult = "";
		switch(mDeviceType) {
			// One state per node, up to six, joined by commas. Example: mNodes 3 with data 2,1,0
			// gives the open, close and none texts joined by commas, and data4 to data6 are
			// ignored.
			case 2:
				// 开关类设备, 每个节点一个状态
				if(mNodes > 0) {
					cResult = getSwitchNodeStateName(mData1);
				}
				if(mNodes > 1) {
					cResult = new StringBuilder(cResult).append(",").append(getSwitchNodeStateName(mData2)).toString();
				}
				if(mNodes > 2) {
					cResult = new StringBuilder(cResult).append(",").append(getSwitchNodeStateName(mData3)).toString();
				}
				if(mNodes > 3) {
					cResult = new StringBuilder(cResult).append(",").append(getSwitchNodeStateName(mData4)).toString();
				}
				if(mNodes > 4) {
					cResult = new StringBuilder(cResult).append(",").append(getSwitchNodeStateName(mData5)).toString();
				}
				if(mNodes > 5) {
					cResult = new StringBuilder(cResult).append(",").append(getSwitchNodeStateName(mData6)).toString();
				}
				break;
			case 3:
				// 红外转发
				for(int i=0;i<ArrayListLength.getTeleinstructionAllIrtransListsLength();i++) {
					// An infrared target is found by device id plus key id (data1) in
					// teleinstructionAllIrtransLists. The last match wins and gives remote
					// name,key name; with no match the text stays empty.
					if(mDeviceId == MyArrayList.teleinstructionAllIrtransLists.get(i).getDeviceId() && mData1 == MyArrayList.teleinstructionAllIrtransLists.get(i).getKeyId()) {
						cResult = new StringBuilder(String.valueOf(MyArrayList.teleinstructionAllIrtransLists.get(i).getRemoteName())).append(",").append(MyArrayList.teleinstructionAllIrtransLists.get(i).getKeyName()).toString();
					}
				}
				break;
			case 4:
				// 电源开关
				cResult = getPowerswitchNodeStateName(mData1);
				break;
			case 8:
				// 空调控制器
				cResult = getControlacNodeStateName(mData1);
				break;
			case 11:
				// 单色灯
				cResult = getZlightNodeStateName(mData1);
				break;
			case 12:
				// RGB灯
				cResult = getZlightHueNodeStateName(mData1);
				break;
			case 20:
				// 报警器
				cResult = getWarnerNodeStateName(mData1,mData2);
				break;
			case 21:
				//模块设备状态
				switch(mData1) {
					// data1 picks way 1 to 8 and data2 picks normal or alarm through
					// getAftransStateName; any other data1 leaves the text empty.
					case 1:
						cResult = getAftransStateName(mData2,getResources().getString(R.string.AftransOneWayName_Default));
						break;
					case 2:
						cResult = getAftransStateName(mData2,getResources().getString(R.string.AftransTwoWayName_Default));
						break;
					case 3:
						cResult = getAftransStateName(mData2,getResources().getString(R.string.AftransThreeWayName_Default));
						break;
					case 4:
						cResult = getAftransStateName(mData2,getResources().getString(R.string.AftransFourWayName_Default));
						break;
					case 5:
						cResult = getAftransStateName(mData2,getResources().getString(R.string.AftransFiveWayName_Default));
						break;
					case 6:
						cResult = getAftransStateName(mData2,getResources().getString(R.string.AftransSixWayName_Default));
						break;
					case 7:
						cResult = getAftransStateName(mData2,getResources().getString(R.string.AftransSevenWayName_Default));
						break;
					case 8:
						cResult = getAftransStateName(mData2,getResources().getString(R.string.AftransEightWayName_Default));
						break;

					default:
						break;
				}
				break;
			default:
				break;
		}
		// Example: an empty state string returns "", and a state of X returns (X).
		return "".equals(cResult) ? "" : "(" + cResult + ")";
	}
	
	/**
	 * Switch node codes: 0 none, 1 close, 2 open, 3 flip; any other code gives an empty string,
	 * which still adds an empty slot between commas in the joined list.
	 */
	private String getSwitchNodeStateName(int item) {
		String cResult = "";
		switch(item) {
			case 0:
				cResult = getResources().getString(R.string.none);
				break;
			case 1:
				cResult = getResources().getString(R.string.close);
				break;
			case 2:
				cResult = getResources().getString(R.string.open);
				break;
			case 3:
				cResult = getResources().getString(R.string.flip);
				break;
			default:
				break;
		}		
		return cResult;
	}
	
	/**
	 * Codes 1 to 3 map to the open, stop and close button texts; any other code gives an empty
	 * result.
	 */
	private String getControlacNodeStateName(int item) {
		String cResult = "";
		switch(item) {
			case 1:
				cResult = getResources().getString(R.string.openBt);
				break;
			case 2:
				cResult = getResources().getString(R.string.stopBt);
				break;
			case 3:
				cResult = getResources().getString(R.string.closeBt);
				break;
			default:
				break;
		}		
		return cResult;
	}
	
	/**
	 * Like the switch mapping but without code 0, so a 0 here gives an empty result.
	 */
	private String getPowerswitchNodeStateName(int item) {
		String cResult = "";
		switch(item) {
			case 1:
				cResult = getResources().getString(R.string.close);
				break;
			case 2:
				cResult = getResources().getString(R.string.open);
				break;
			case 3:
				cResult = getResources().getString(R.string.flip);
				break;
			default:
				break;
		}		
		return cResult;
	}
	
	/**
	 * Single-colour light codes: 1 toggles on/off, 99 raises brightness and 100 lowers it.
	 */
	private String getZlightNodeStateName(int item) {
		String cResult = "";
		switch(item) {
			case 1:
				cResult = getResources().getString(R.string.onOff_Switch_ZLightHue);
				break;
			case 99:
				cResult = getResources().getString(R.string.brightnessIncreased_ZLightHue);
				break;
			case 100:
				cResult = getResources().getString(R.string.brightnessReduce_ZLightHue);
				break;
			default:
				break;
		}
		return cResult;
	}
	
	/**
	 * Adds 97 (gradient) and 98 (colour) to the single-colour light codes.
	 */
	private String getZlightHueNodeStateName(int item) {
		String cResult = "";
		switch(item) {
			case 1:
				cResult = getResources().getString(R.string.onOff_Switch_ZLightHue);
				break;
			case 97:
				cResult = getResources().getString(R.string.gradient_Switch_ZLightHue);
				break;
			case 98:
				cResult = getResources().getString(R.string.color_Switch_ZLightHue);
				break;
			case 99:
				cResult = getResources().getString(R.string.brightnessIncreased_ZLightHue);
				break;
			case 100:
				cResult = getResources().getString(R.string.brightnessReduce_ZLightHue);
				break;
			default:
				break;
		}		
		return cResult;
	}
	
	/**
	 * Joins the way name with the normal text (1) or alarm text (2); an empty way name or any
	 * other data2 yields an empty result.
	 */
	private String getAftransStateName(int mData2,String cWayName) {
		String cResult = "";
		switch(mData2) {
			case 1:
				cResult = "".equals(cWayName) ? "" : new StringBuilder(cWayName).append(",").append(getResources().getString(R.string.normal)).toString();
				break;
			case 2:
				cResult = "".equals(cWayName) ? "" : new StringBuilder(cWayName).append(",").append(getResources().getString(R.string.alarm)).toString();
				break;
			default:
				break;
		}
		return cResult;
	}
	
	/**
	 * data2 selects normal (0) or alarm (1), and data1 is the delay in minutes. Example: data2 1
	 * with data1 5 gives the alarm text, a comma, the delay text, 5 and the minutes text.
	 */
	private String getWarnerNodeStateName(int mData1,int mData2) {
		String cResult = "";
		switch(mData2) {
			case 0:
				cResult = new StringBuilder(getResources().getString(R.string.normal)).append(",").append(getResources().getString(R.string.delayBt))
						  .append(String.valueOf(mData1)).append(getResources().getString(R.string.minutesBt)).toString();
				break;
			case 1:
				cResult = new StringBuilder(getResources().getString(R.string.alarm)).append(",").append(getResources().getString(R.string.delayBt))
						  .append(String.valueOf(mData1)).append(getResources().getString(R.string.minutesBt)).toString();
				break;
			default:
				break;
		}		
		return cResult;
	}
	
	/**
	 * Starts the wait indicator before sending, so a fast reply cannot end the wait before it
	 * begins; SendWaiting.waitOver in the receiver ends it.
	 */
	private void sendCommand() {
		SendWaiting.RunTime(this);
		//发送下载命令
		DataSend.hostManagement(true, (byte)0x00, (byte)0x0d, new byte[2]);
	}
	
	@Override 
    protected void onDestroy() { 
        super.onDestroy(); 
        // Runs after super.onDestroy and removes the receiver registered in onCreate, so no
        // broadcast reaches a destroyed activity.
        unregisterReceiver(ReceiverDeviceTeleinstructionSet);
    }
	
	//动态广播接收器
    private class BroadcastDeviceTeleinstructionSet extends BroadcastReceiver { 
        @Override 
        public void onReceive(Context context, Intent intent) { 
	       	// The list flag and the message are checked separately, so one intent can both rebuild
	       	// the list and show a toast; in that case waitOver is called twice.
	       	if(intent.getBooleanExtra("Broadcast_TeleList", false)) {
				SendWaiting.waitOver();
				dataAdapter();
			}

	       	String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(DeviceTeleinstructionSetList.this, cMsg);
			}
           
        } 
    }
	
	/**
	 * Caches the four views of an item_device row so that recycled rows skip the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		ImageView ivDevice;		
		TextView tvNameMaster;
		TextView tvOnline;
		TextView tvArea;
	}
	
	/**
	 * Caches the title, value field and target label of an item_device_backstage_tele row for
	 * recycling in the dialog list.
	 */
	private class ViewSubHolder {
		TextView itemTitle;
		EditText itemValue;
		Button itemKey;
	}
	
}
