/*
 * Shows the command entries held in MyArrayList.userCommandList, grouped by master device, and
 * lets the user open one device's entries in a dialog. onCreate registers a receiver and then
 * sends a query to the host. Nothing is listed until a broadcast with the list flag arrives, which
 * rebuilds listItem and the main adapter. Tapping a row fills listSubItem for that device and
 * shows it in a dialog. The shared map field and both lists are refilled in place on every
 * rebuild.
 */
package com.peldebex.main.more.backstage;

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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class UserCommandList extends BaseActivity
{
	/**
	 * Intents must carry this action to reach the receiver registered in onCreate; the receiver
	 * then reads the extras "Broadcast_TeleList" and "Broadcast_Msg".
	 */
	public static final String DEVICE_TELESETLIST_ACTION = "com.ka.action.DEVICE_TELESETLIST_ACTION";
	
	/**
	 * A new adapter is created on every list broadcast in dataAdapter, and the ListView is pointed
	 * at it.
	 */
	private BaseAdapter deviceAdapter = null;
	/**
	 * Rebuilt on every row tap in listSubAdapter and attached only to the dialog's list.
	 */
	private BaseAdapter deviceSubAdapter = null;
	/**
	 * Replaced on every row tap; the Enter button's listener cancels whichever dialog is current.
	 */
	private AlertDialog detailedDialog = null;
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private Button btAdd = null;
	private ListView lv = null;
	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	private BroadcastDeviceTeleinstructionSet ReceiverDeviceTeleinstructionSet = null;// 广播 

	/**
	 * One map per run of entries sharing a master device id, with keys deviceId, icon, nameMaster,
	 * online and area; the index equals the ListView position used by the click handler.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();//通信集合,listview使用
	/**
	 * Holds only the rows of the device whose dialog was last opened, with keys
	 * masterDeviceNodeName, whereValue and subDeviceName.
	 */
	private ArrayList<HashMap<String, Object>> listSubItem = new ArrayList<HashMap<String, Object>>();//通信子集合,listview使用
	/**
	 * Scratch reference; a fresh HashMap is made for each row, so rows already added to a list are
	 * never changed afterwards.
	 */
	private HashMap<String, Object> map = null;//中间作用

    @Override  // 建立
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device);  // 调用xml文件
        // Adds this activity to the ExitApplication instance so it can be closed together with the
        // others.
        ExitApplication.getInstance().addActivity(this);  // 将一个activity实例放入集合
        
        // initControl must run before initEvent, because the listeners are attached to views that
        // initControl looks up.
        this.initControl();  // 初始化控件
        this.initEvent();// 添加按键事件
        
        // 注册广播
        ReceiverDeviceTeleinstructionSet = new BroadcastDeviceTeleinstructionSet();
		// The receiver is registered before sendCommand, so a reply broadcast that follows the
		// request is not missed.
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_TELESETLIST_ACTION);
		registerReceiver(ReceiverDeviceTeleinstructionSet, filter);
        // The list stays empty here; dataAdapter only runs when the reply broadcast arrives.
        this.sendCommand();  // 发送刷新指令
    }
   
    private void initControl()  // 初始化控件
    {
    	layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
    	btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);
    	
    	layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
    	tvTitle.setText(R.string.teleinstructionSet_Backstage);
    	// The shared add_device layout has an add button that this screen does not use.
    	btAdd.setVisibility(View.GONE);  // 不显示
    }
    
    private void initEvent()  // 添加按键事件
    {
    	btReturn.setOnClickListener(new View.OnClickListener()  // 添加点击事件
			{                   
				@Override
				public void onClick(View v)
				{
					// Closing the activity leads to onDestroy, which unregisters the receiver.
					finish();
				}
			}
    	);
    	
    	// 点击一级菜单事件
    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
			{
				// The position indexes listItem, because dataAdapter bound the ListView to an
				// adapter that reads listItem row by row.
				showTeleinstructionDetailed(position);// position是选中一级菜单的位置
			}
    	});
    }
    
    // 对listItem赋值
    private void loadArrayList()
    {
    	// Clearing first means a repeated list broadcast rebuilds the rows instead of appending
    	// duplicates.
    	listItem.clear();
    	
    	// 添加一级菜单
    	int mTmpDeviceId = 0;// 临时的设备id
    	for(int i=0; i<ArrayListLength.getUserCommandListLength(); i++)// userCommandList 是广播获取值
    	{
    		// Each entry is compared only with the id before it, so rows follow runs rather than
    		// distinct ids; ids 5,5,7,5 give three rows: 5, 7, 5.
    		if(mTmpDeviceId != MyArrayList.userCommandList.get(i).getMasterDeviceId())
    		{
    			mTmpDeviceId = MyArrayList.userCommandList.get(i).getMasterDeviceId();
    			map = new HashMap<String, Object>();
    			map.put("deviceId", mTmpDeviceId);  // 主设备id
    			// 菜单图标
    			map.put("icon", ToolClass.getDeviceIcon(ToolClass.getDeviceMode(mTmpDeviceId), ToolClass.getDeviceType(mTmpDeviceId), ToolClass.getDeviceIconId(mTmpDeviceId), ToolClass.getDeviceNodesId(mTmpDeviceId)));
    	    	map.put("nameMaster", ToolClass.getDeviceName(mTmpDeviceId, 0));  //  设备名字
    	    	// An online device gets an empty string; otherwise the localized not-online text
    	    	// is stored, and getView compares against that same text to decide on red.
    	    	map.put("online", ToolClass.getDeviceOnline(mTmpDeviceId) > 0 ? "" : this.getResources().getString(R.string.notOnline));
    	    	map.put("area", ToolClass.getAreaName(ToolClass.getDeviceAreaId(mTmpDeviceId))); // 区域Name
    		    
    	    	listItem.add(map);
    		}
    	}
    }
    
    // listview 与 listItem适配
    private void dataAdapter()
    {
    	// The data is reloaded before the adapter is created, so getCount sees the new size from
    	// the first layout pass.
    	this.loadArrayList();
    	
    	deviceAdapter = new BaseAdapter()
    	{
    		@Override
    		public int getCount()  // 获取listItem列表长度
    		{
    			// Reads listItem directly, so the count always matches the list the click handler
    			// indexes.
    			return listItem.size();
    		}

    		@Override
    		public Object getItem(int position)  // 获取listItem列表位置
    		{
    			// The click handler works from the position alone, so no item object or id is
    			// needed.
    			return null;
    		}

    		@Override
    		public long getItemId(int position)  // 获取listItem行号
    		{
    			return 0;
    		}

    		@Override
    		public View getView(int position, View view, ViewGroup parent)  // 加载列表项目对应对象的布局
    		{
    			ViewHolder holder;
    			
    			// A recycled row keeps the holder tagged onto it when it was inflated, which
    			// avoids repeated findViewById calls.
    			if(view != null)
    			{
    				holder = (ViewHolder) view.getTag();
    			}
    			else
    			{
    				// Inflated with no parent; the ListView attaches the returned view itself.
    				view = LayoutInflater.from(UserCommandList.this).inflate(R.layout.item_device, null);
    				holder = new ViewHolder();

    				holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
    				holder.tvNameMaster = (TextView) view.findViewById(R.id.deviceItemNameTv);
    				holder.tvOnline = (TextView) view.findViewById(R.id.deviceItemStateOneTv);
    				holder.tvArea = (TextView) view.findViewById(R.id.deviceItemAreaTv);
    					
    				view.setTag(holder);
    			}

    			holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listItem.get(position).get("icon")));
    			holder.tvNameMaster.setText(listItem.get(position).get("nameMaster").toString().trim());
    			holder.tvOnline.setText(listItem.get(position).get("online").toString().trim());
    			String cStr = UserCommandList.this.getResources().getString(R.string.notOnline);
    			// Red is applied only when the stored online text equals the not-online string;
    			// online rows store an empty string and never match.
    			if(cStr.equals(listItem.get(position).get("online").toString().trim()))
    			{
    				holder.tvOnline.setTextColor(UserCommandList.this.getResources().getColor(R.color.red));
    			}
    			holder.tvArea.setText(listItem.get(position).get("area").toString().trim());

    			return view;
    		}
    	};
    	lv.setAdapter(deviceAdapter);
    }
    
    /**
     * Caches a row's four child views and is stored as the row view's tag.
     */
    private class ViewHolder
    {
    	ImageView ivDevice;
    	TextView tvNameMaster;
    	TextView tvOnline;
    	TextView tvArea;
    }
    
    // 对listSubItem赋值
    private void loadSubArrayList(int mMasterDeviceId)
    {
    	// Clearing first means listSubItem holds only the tapped device's rows.
    	listSubItem.clear();
    	// 添加二级菜单
    	for(int i=0; i<ArrayListLength.getUserCommandListLength(); i++)// userCommandList 是广播获取值
    	{
    		// Takes every entry with this master id in list order, wherever it sits, unlike
    		// loadArrayList, which depends on consecutive runs.
    		if(mMasterDeviceId == MyArrayList.userCommandList.get(i).getMasterDeviceId())
    		{
    			map = new HashMap<String, Object>();
    	    	// The label depends on the master device's type and the entry's node number;
    	    	// getMasterDeviceNodeName returns empty text for pairs it does not know.
    	    	map.put("masterDeviceNodeName", this.getMasterDeviceNodeName(ToolClass.getDeviceType(mMasterDeviceId), MyArrayList.userCommandList.get(i).getMasterDeviceNode()));
    	    	// Stored as the raw integer; the sub adapter scales it by row position when it
    	    	// displays it.
    	    	map.put("whereValue", MyArrayList.userCommandList.get(i).getWhereValue());
    	    	// 设置name
    	    	if(MyArrayList.userCommandList.get(i).getOrderType() == ToolClass.byteConvertInt((byte)0))
    	    	{
    	    		map.put("subDeviceName", getResources().getString(R.string.device_Bt_LinkageModeMenu) + ": " + ToolClass.getDeviceName(MyArrayList.userCommandList.get(i).getSubDeviceId(), 0) + this.getNodeStateName(
    	    				MyArrayList.userCommandList.get(i).getSubDeviceType(), MyArrayList.userCommandList.get(i).getSubDeviceId(), ToolClass.getDeviceNodesId(MyArrayList.userCommandList.get(i).getSubDeviceId()), MyArrayList.userCommandList.get(i).getData1(), MyArrayList.userCommandList.get(i).getData2(),
    	    				MyArrayList.userCommandList.get(i).getData3(), MyArrayList.userCommandList.get(i).getData4(), MyArrayList.userCommandList.get(i).getData5(), MyArrayList.userCommandList.get(i).getData6()
    	    				));
    	    	}
    	    	else if(MyArrayList.userCommandList.get(i).getOrderType() == ToolClass.byteConvertInt((byte)12))
    	    	{
    	    		// Order type 12 looks up a group name instead and passes device id 0 with a
    	    		// node count of 6, so a type-2 target lists all six data values.
    	    		map.put("subDeviceName", getResources().getString(R.string.group_Bt_LinkageModeMenu) + ": " + ToolClass.getGroupName(MyArrayList.userCommandList.get(i).getSubDeviceId()) + this.getNodeStateName(
    	    				MyArrayList.userCommandList.get(i).getSubDeviceType(), 0, 6, MyArrayList.userCommandList.get(i).getData1(), MyArrayList.userCommandList.get(i).getData2(),
    	    				MyArrayList.userCommandList.get(i).getData3(), MyArrayList.userCommandList.get(i).getData4(), MyArrayList.userCommandList.get(i).getData5(), MyArrayList.userCommandList.get(i).getData6()
    	    				));
    	    	}
    	    	else if(MyArrayList.userCommandList.get(i).getOrderType() == ToolClass.byteConvertInt((byte)3))
    	    	{
    	    		// Order type 3 names a scene looked up by data1 and adds no bracketed state.
    	    		map.put("subDeviceName", getResources().getString(R.string.scene_Bt_LinkageModeMenu) + ": " + ToolClass.getSceneName(MyArrayList.userCommandList.get(i).getData1()));
    	    	}
    	    	else
    	    	{
    	    		// Any other order type leaves the target text empty, but the row is still
    	    		// added.
    	    		map.put("subDeviceName", "");  // 二级菜单文本
    	    	}

    	    	listSubItem.add(map);
    		}
    	}
    }
    
    // 列表适配二级菜单项目
    private void listSubAdapter(int mPosition)
    {
    	// Unboxes the tapped row's device id; it is final so that the anonymous adapter below can
    	// read it for type checks.
    	final int iMasterDeviceId = (Integer) listItem.get(mPosition).get("deviceId");
    	this.loadSubArrayList(iMasterDeviceId);
    	
    	// The adapter is only created here; showTeleinstructionDetailed attaches it to the
    	// dialog's ListView.
    	deviceSubAdapter = new BaseAdapter()
    	{
    		@Override
    		public int getCount()  // 获取listSubItem列表长度
    		{
    			return listSubItem.size();
    		}

    		@Override
    		public Object getItem(int position)  // 获取listSubItem列表位置
    		{
    			return null;
    		}

    		@Override
    		public long getItemId(int position)  // 获取listSubItem行号
    		{
    			return 0;
    		}

    		@Override
    		public View getView(int position, View view, ViewGroup parent)  // 加载列表项目对应对象的布局
    		{
    			ViewSubHolder holder;
    			
    			if(view != null)
    			{
    				holder = (ViewSubHolder) view.getTag();
    			}
    			else
    			{
    				view = LayoutInflater.from(UserCommandList.this).inflate(R.layout.item_device_backstage_tele, null);
    				holder = new ViewSubHolder();

    				holder.itemTitle = (TextView) view.findViewById(R.id.Tv_Title_BackstageTeleItem);
    				holder.itemValue = (EditText) view.findViewById(R.id.Et_Value_BackstageTeleItem);
    				holder.itemKey = (Button) view.findViewById(R.id.Bt_SubName_BackstageDelayDetailedMenu);
    				
    				view.setTag(holder);
    			}

    			holder.itemTitle.setText(listSubItem.get(position).get("masterDeviceNodeName").toString());
    			holder.itemTitle.setBackground(null);
    			holder.itemValue.setBackground(null);
    			// The value field is filled only when the master device's type equals the code 22;
    			// for other types it is left as the layout or an earlier bind set it.
    			if(iMasterDeviceId > 0)
    			{
    				if(ToolClass.byteConvertInt((byte)22) == ToolClass.getDeviceType(iMasterDeviceId))
        			{
    					holder.itemValue.setVisibility(View.VISIBLE);
    					// With both focus flags off, the field only displays the value and cannot
    					// be edited.
    					holder.itemValue.setFocusable(false);
    					holder.itemValue.setFocusableInTouchMode(false);
    	    			// The filter caps the field at four characters.
    	    			holder.itemValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

    	    			// The value is unboxed from the Integer that loadSubArrayList stored.
    	    			int mWhereValue = (Integer) listSubItem.get(position).get("whereValue");
    	    			
    	    			// The scale is chosen by row position, not node number: rows 0 to 7 divide
    	    			// by 10, so a stored 255 shows as 25.5.
    	    			if((position == 0) || (position == 1) || (position == 2) || (position == 3) || (position == 4) || (position == 5) || (position == 6) || (position == 7))// 保留一位小数
        	    		{
        	    			DecimalFormat formatTem = new DecimalFormat("0.0");
        	    			float mFloatValue = mWhereValue / 10.0F;
        	    			holder.itemValue.setText(formatTem.format(mFloatValue));
        	    		}
        	    		else if((position == 12) || (position == 13))// 保留两位小数
        	    		{
        	    			DecimalFormat formatTem = new DecimalFormat("0.00");
        	    			float mFloatValue = mWhereValue / 100.0F;
        	    			holder.itemValue.setText(formatTem.format(mFloatValue));
        	    		}
        	    		else
        	    		{
        	    			// Rows 8 to 11 and rows from 14 on show the integer unchanged.
        	    			holder.itemValue.setText(String.valueOf(mWhereValue));  // 输入的值
        	    		}
        			}
    			}

    			holder.itemKey.setBackground(null);
    			// Shows the target text built in loadSubArrayList, which can be empty for unknown
    			// order types.
    			holder.itemKey.setText(listSubItem.get(position).get("subDeviceName").toString().trim());
    			
    			return view;
    		}
    	};
    }
    
    private class ViewSubHolder
    {
    	TextView itemTitle;
    	EditText itemValue;
    	Button itemKey;
    }
    
    // 用户点击一个菜单弹出对应的窗口
    private void showTeleinstructionDetailed(int mPosition)
    {
    	// The rows and the adapter must be ready before the dialog's ListView is given the adapter
    	// below.
    	this.listSubAdapter(mPosition);
    	
    	detailedDialog = new AlertDialog.Builder(this).create();
    	detailedDialog.setCanceledOnTouchOutside(true);// 点击窗口外关闭窗口
		detailedDialog.show();
		// The custom layout replaces the dialog's content after show, so the view lookups below
		// must come after this line.
		detailedDialog.getWindow().setContentView(R.layout.menu_device_backstage_tele);  // 加载layout
		
		TextView tvTitle = (TextView) detailedDialog.getWindow().findViewById(R.id.Tv_Title_BackstageTeleMenu);
		ListView lvTele = (ListView) detailedDialog.getWindow().findViewById(R.id.Lv_Tele_BackstageTeleMenu);
		
		// The dialog title is the master device name from the tapped row.
		tvTitle.setText(listItem.get(mPosition).get("nameMaster").toString());
		lvTele.setAdapter(deviceSubAdapter);

    	detailedDialog.getWindow().findViewById(R.id.Bt_Enter_BackstageTeleMenu).setOnClickListener(new View.OnClickListener()  // 添加点击事件
    	{                   
			@Override
			public void onClick(View v)
			{
				// Cancelling closes the dialog; a touch outside it does the same because of
				// setCanceledOnTouchOutside.
				detailedDialog.cancel();
			}
    	});
    }
    
    // 根据设备类型与节点代号获得节点名称
    private String getMasterDeviceNodeName(int mDeviceType, int mNode)
    {
    	// Stays empty when the type or node has no match, and the row title is then blank.
    	String cResult = "";
    	
    	// Type codes 2 and 9 map node numbers 1 to 12 to default key names.
    	if((mDeviceType == ToolClass.byteConvertInt((byte)2)) || (mDeviceType == ToolClass.byteConvertInt((byte)9)))// Switch
    	{
    		switch(mNode)
        	{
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
        	}
    	}
    	else if((mDeviceType == ToolClass.byteConvertInt((byte)6)) || (mDeviceType == ToolClass.byteConvertInt((byte)16)) || (mDeviceType == ToolClass.byteConvertInt((byte)17)) || (mDeviceType == ToolClass.byteConvertInt((byte)18)) || (mDeviceType == ToolClass.byteConvertInt((byte)19)) || (mDeviceType == ToolClass.byteConvertInt((byte)26)) || (mDeviceType == ToolClass.byteConvertInt((byte)27)) || (mDeviceType == ToolClass.byteConvertInt((byte)28)))// 传感器
    	{
    		switch(mNode)
    		{
    			case 1:
    				cResult = getResources().getString(R.string.normal);
    				break;
    			case 2:
    				cResult = getResources().getString(R.string.alarmBt);
    				break;
    		}
    	}
    	else if(mDeviceType == ToolClass.byteConvertInt((byte)22))// AIRGENIUS
    	{
    		switch(mNode)
    		{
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
    		}
    	}
    	
    	return cResult;
    }
    
    // 返回设备类型的节点状态中文名称
    private String getNodeStateName(int mDeviceType, int mDeviceId, int mNodes, int mData1, int mData2, int mData3, int mData4, int mData5, int mData6)
    {
    	String cResult = "";
    	
    	// What data1 to data6 mean depends on this type code; unknown types fall to default and
    	// produce no suffix.
    	switch(mDeviceType)
    	{
    		case 2:// Switch
    			// One label is added per node, up to six, joined by commas; with 3 nodes and data
    			// 2,1,0 the result is the open, close and none labels.
    			if(mNodes > 0)
    				cResult = this.getSwitchNodeStateName(mData1);
    			if(mNodes > 1)
    				cResult = cResult + "," + this.getSwitchNodeStateName(mData2);
    			if(mNodes > 2)
    				cResult = cResult + "," + this.getSwitchNodeStateName(mData3);
    			if(mNodes > 3)
    				cResult = cResult + "," + this.getSwitchNodeStateName(mData4);
    			if(mNodes > 4)
    				cResult = cResult + "," + this.getSwitchNodeStateName(mData5);
    			if(mNodes > 5)
    				cResult = cResult + "," + this.getSwitchNodeStateName(mData6);
    			break;
    			
    		case 3:// Ir
    			// Scans every IR entry and keeps the last one whose device id and key id both
    			// match, giving the remote name and key name.
    			for(int i=0; i<ArrayListLength.getDeviceUserCommandAllIrListLength(); i++)
    			{
    				if((mDeviceId == MyArrayList.userCommandAllIrList.get(i).getDeviceId()) && (mData1 == MyArrayList.userCommandAllIrList.get(i).getKeyId()))
    				{
    					cResult = MyArrayList.userCommandAllIrList.get(i).getRemoteName() + "," + MyArrayList.userCommandAllIrList.get(i).getKeyName();
    				}
    			}
    			break;
    			
    		case 4:// 电源开关
    			cResult = this.getPowerswitchNodeStateName(mData1);
    			break;
    			
    		case 8:// 空调
    			cResult = this.getControlacNodeStateName(mData1);
    			break;
    			
    		case 20:// 报警装置
    			cResult = this.getWarnerNodeStateName(mData1, mData2);
    			break;
    			
    		case 21:// Aftrans
    			// data1 picks a way from 1 to 8 and data2 its state; any other data1 leaves the
    			// result empty.
    			switch(mData1)
    			{
    				case 1:
    					cResult = this.getAftransStateName(mData2, getResources().getString(R.string.AftransOneWayName_Default));
	    				break;
    				case 2:
    					cResult = this.getAftransStateName(mData2, getResources().getString(R.string.AftransTwoWayName_Default));
	    				break;
    				case 3:
    					cResult = this.getAftransStateName(mData2, getResources().getString(R.string.AftransThreeWayName_Default));
	    				break;
    				case 4:
    					cResult = this.getAftransStateName(mData2, getResources().getString(R.string.AftransFourWayName_Default));
	    				break;
    				case 5:
    					cResult = this.getAftransStateName(mData2, getResources().getString(R.string.AftransFiveWayName_Default));
	    				break;
    				case 6:
    					cResult = this.getAftransStateName(mData2, getResources().getString(R.string.AftransSixWayName_Default));
	    				break;
    				case 7:
    					cResult = this.getAftransStateName(mData2, getResources().getString(R.string.AftransSevenWayName_Default));
	    				break;
    				case 8:
    					cResult = this.getAftransStateName(mData2, getResources().getString(R.string.AftransEightWayName_Default));
	    				break;
    			}
    			break;
    			
    		case 11:// Z-wave灯光类型
    			cResult = this.getZlightNodeStateName(mData1);
    			break;
    			
    		case 12:// Z-wave灯光类型
    			cResult = this.getZlightHueNodeStateName(mData1);
    			break;
    			
    		default:
    			break;
    	}
    	
    	// Non-empty text is wrapped in parentheses, for example "(open,close)"; empty text stays
    	// empty, so no "()" is appended to the name.
    	return "".equals(cResult) ? "" : "(" + cResult + ")";
    }
    
    /**
     * Maps codes 0 to 3 to none, close, open and flip; any other code gives empty text.
     */
    private String getSwitchNodeStateName(int item)// 返回Switch节点状态中文名称
	{
		String cResult = "";
		
		switch(item)
		{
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
		}
		
		return cResult;
	}
    
    /**
     * Maps codes 1 to 3 to the open, stop and close button labels; any other code gives empty
     * text.
     */
    private String getControlacNodeStateName(int item)// 返回ControlAc设备节点状态中文名称(返回 打开,停止,关闭)
	{
		String cResult = "";// 节点状态名称
		
		switch(item)
		{
			case 1:
				cResult = getResources().getString(R.string.openBt);
				break;
			case 2:
				cResult = getResources().getString(R.string.stopBt);
				break;
			case 3:
				cResult = getResources().getString(R.string.closeBt);
				break;
		}

		return cResult;
	}
    
    /**
     * Same labels as the switch mapping except that code 0 has no entry and gives empty text.
     */
    private String getPowerswitchNodeStateName(int item)// 返回Powerswitch设备节点状态中文名称
	{
		String cResult = "";// 节点状态名称
		
		switch(item)
		{
			case 1:
				cResult = getResources().getString(R.string.close);
				break;
			case 2:
				cResult = getResources().getString(R.string.open);
				break;
			case 3:
				cResult = getResources().getString(R.string.flip);
				break;
		}
		
		return cResult;
	}
    
    /**
     * Only codes 1, 99 and 100 have labels.
     */
    private String getZlightNodeStateName(int item)// 返回Z-wave普通灯状态中文名称
	{
		String cResult = "";// 节点状态名称
		
		switch(item)
		{
			case 1:
				cResult = getResources().getString(R.string.onOff_Switch_ZLightHue);
				break;
			case 99:
				cResult = getResources().getString(R.string.brightnessIncreased_ZLightHue);
				break;
			case 100:
				cResult = getResources().getString(R.string.brightnessReduce_ZLightHue);
				break;
		}
		
		return cResult;
	}
    
    // 返回Z-wave彩色灯状态中文名称
    private String getZlightHueNodeStateName(int item)
	{
		String cResult = "";// 节点状态名称
		
		switch(item)
		{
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
		}

		return cResult;
	}
    
    /**
     * Returns empty text when the way name is empty or the state is neither 1 nor 2.
     */
    private String getAftransStateName(int mData2, String cWayName)
	{
		String cResult = "";// 节点状态名称
		
		switch(mData2)
		{
			case 1:
				if(!"".equals(cWayName))
					cResult = cWayName + "," + getResources().getString(R.string.normal);
				break;
			case 2:
				if(!"".equals(cWayName))
					cResult = cWayName + "," + getResources().getString(R.string.alarm);
				break;
		}
		
		return cResult;
	}
    
    /**
     * mData2 picks normal (0) or alarm (1), and mData1 is placed as a number between the delay and
     * minutes labels; data1 5 with data2 1 gives alarm, delay, 5, minutes.
     */
    private String getWarnerNodeStateName(int mData1, int mData2)
	{
		String cResult = "";// 节点状态名称
		
		switch(mData2)
		{
			case 0:
				cResult = getResources().getString(R.string.normal) + "," + getResources().getString(R.string.delayBt) + String.valueOf(mData1) + getResources().getString(R.string.minutesBt);
				break;
			case 1:
				cResult = getResources().getString(R.string.alarm) + "," + getResources().getString(R.string.delayBt) + String.valueOf(mData1) + getResources().getString(R.string.minutesBt);
				break;
		}

		return cResult;
	}
    
    // 发送查询指令
    private void sendCommand()
    {
    	// The waiting dialog stays up until the receiver calls waitOver after a list or message
    	// broadcast.
    	SendWaiting.RunTime(this);  // 启动发送中对话框
		// The payload is two zero bytes.
		byte[] bData = new byte[2];
		// The reply is expected as a broadcast with DEVICE_TELESETLIST_ACTION, which the receiver
		// turns into a list refresh or a toast.
		DataSend.hostManagement(true, (byte)0, (byte)13, bData);// 设备管理 0号区域, 刷新用户行为二级列表(根据设备id排序) 
    }
    
    @Override  
    protected void onDestroy() 
    {  
        super.onDestroy();  
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(this.ReceiverDeviceTeleinstructionSet);  // 取消广播
    }
    
    // 广播接收
    private class BroadcastDeviceTeleinstructionSet extends BroadcastReceiver 
    {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only a true list flag rebuilds the rows from MyArrayList.userCommandList; without
			// it, the current list is kept.
			if(intent.getBooleanExtra("Broadcast_TeleList", false))// 指令列表
			{
				SendWaiting.waitOver();  // 停止发送中对话框
				dataAdapter();
			}
			// Checked separately from the flag, so one intent can both refresh the list and show a
			// toast, and waitOver is then called twice.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg))
			{
				SendWaiting.waitOver();  // 停止发送中对话框
				Utils.showToast(UserCommandList.this, cMsg);// 显示Toast
			}
		}
    }

}
