/*
 * Shows a list of pairings, each a master device with a bound device and node, and lets the user
 * add, edit or delete a pairing by sending byte commands through DataSend.hostManagement. onCreate
 * registers a broadcast receiver and then requests the list. Every change the user makes only
 * sends a command; the screen redraws from MyArrayList.securityLowVoltageList only when a list
 * broadcast arrives, which the receiver triggers again after add, update and delete broadcasts.
 * The add/edit dialog has two text fields that switch one ListView between a master-choice adapter
 * and a binding-choice adapter. Clicks in those adapters set mMasterDeviceId, mBindingDeviceId and
 * mBindingNode, and the dialog's confirm button packs those three values into the command.
 */
package com.peldebex.main.more.backstage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 安防低电只报绑定列表界面
 */
@SuppressLint("InflateParams")
public class SecurityLowVoltageBindList extends BaseActivity {
	/** 安防低电只报绑定广播名称 */
	public static final String SECURITYLOWVOLTAGE_LIST_ACTION = "com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION";
	
	/** 是否为初次加载 */
	private boolean IsInit = true;
	/** 主控器设备ID */
	private int mMasterDeviceId = 0;
	/** 绑定设备ID */
	private int mBindingDeviceId = 0;
	/** 绑定设备节点 */
	private int mBindingNode = 0;
	
	/** 标题主题 */
	private LinearLayout layoutTheme = null;
	/** 标题返回 */
	private Button btReturn = null;
	/** 标题控件 */
	private TextView tvTitle =null;
	/** 标签 */
	private LinearLayout layoutLable = null;
	/** 标签一 */
	private TextView tvLableOne = null;
	/** 标签二 */
	private TextView tvLableTwo = null;
	/** 列表 */
	private ListView lv = null;
	/** 列表添加按钮 */
	private Button btAdd = null;
	
	/** 主控器指定 */
	private EditText etMaster = null;
	/** 绑定器指定 */
	private EditText etBinding = null;
	
	/** 列表适配器列表数据 */
	private ArrayList<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String, Object>>();
	/** 主控器选择适配器列表数据 */
	private ArrayList<HashMap<String, Object>> masterChoiceItem = new ArrayList<HashMap<String, Object>>();
	/** 绑定器选择适配器列表数据 */
	private ArrayList<HashMap<String, Object>> bindingChoiceItem = new ArrayList<HashMap<String, Object>>();
	
	/** 广播接收 */
	private BroadcastSecurityLowVoltage ReceiverSecurityLowVoltage = null;
	
	/** 适配器 */
	private BaseAdapter deviceListAdapter = null;
	
	/** 主控器选择适配器 */
	private BaseAdapter masterChoiceAdapter = null;
	
	/** 绑定器选择适配器 */
	private BaseAdapter bindingChoiceAdapter = null;
		
	/** 删除对话框 */
	private AlertDialog deleteDialog = null;
	/** 确认删除对话框 */
	private AlertDialog confirmDialog = null;

	
	/**
	 * Builds the screen, wires the clicks, then registers the receiver and asks for the list. The
	 * ListView gets no adapter here; it is filled only when the first list broadcast reaches the
	 * receiver and calls LoadList.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_list_title);
		
		ExitApplication.getInstance().addActivity(this);
		
		initControl();
		
		
		initEvent();
		
		// The receiver is registered before SendCommandGetList so that a reply arriving soon after
		// the request already has a receiver to reach. onDestroy unregisters this same instance.
		ReceiverSecurityLowVoltage = new BroadcastSecurityLowVoltage();
		IntentFilter filterSecurityLowVoltage = new IntentFilter();
		filterSecurityLowVoltage.addAction(SECURITYLOWVOLTAGE_LIST_ACTION);
		registerReceiver(ReceiverSecurityLowVoltage, filterSecurityLowVoltage);
		// On this first call IsInit is still true, so the request also starts the SendWaiting
		// indicator. The receiver ends that indicator when the list or a message broadcast
		// arrives.
		SendCommandGetList();
	}


	/**
	 * 初始化控件
	 */
	private void initControl() {
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_AddListTitle);
		btReturn = (Button)findViewById(R.id.Bt_Return_AddListTitle);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_AddListTitle);
		lv = (ListView)findViewById(R.id.Lv_List_AddListTitle);
		btAdd = (Button)findViewById(R.id.Bt_Add_AddListTitle);
		layoutLable = (LinearLayout)findViewById(R.id.Layout_Lable_AddListTitle);
		tvLableOne = (TextView)findViewById(R.id.Tv_LableOne_AddListTitle);
		tvLableTwo = (TextView)findViewById(R.id.Tv_LableTwo_AddListTitle);

		// The title bar background comes from a drawable resource that
		// ToolClass.readBitmapDrawable reads by id.
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.securityLowVoltage_Backstage);
		// The label row and both labels are shown and captioned as the master and binding
		// headings, matching the two icon-and-name columns of each list row.
		layoutLable.setVisibility(View.VISIBLE);
		tvLableOne.setVisibility(View.VISIBLE);
		tvLableTwo.setVisibility(View.VISIBLE);
		tvLableOne.setText(getResources().getString(R.string.securityLowVoltage_Master_Backstage));
		tvLableTwo.setText(getResources().getString(R.string.securityLowVoltage_Binding_Backstage));		
	}
	
	
	/**
	 * 初始化事件
	 */
	private void initEvent() {
		/** 点击新增按钮 */
		btAdd.setOnClickListener(new Button.OnClickListener(){
			// Opens the dialog in add mode. The three selection fields are zeroed after the dialog
			// is shown. This still happens before any pick, because picks only come from later
			// click events. The confirm button relies on 0 meaning "nothing chosen".
			@Override
			public void onClick(View v){
				chioceDeviceList(true, 0, 0, 0, 0);
				mMasterDeviceId = 0;
				mBindingDeviceId = 0;
				mBindingNode = 0;
			}
		});
		

		/** 点击标题返回按钮 */
		btReturn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/** 属性列表点击操作 */
		lv.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Opens the dialog in edit mode, prefilled from the clicked row. The values are
				// read straight from deviceListItem by position because the adapter's getItem
				// always returns null. The row's sysno is passed on so the update command can name
				// the record.
				chioceDeviceList(false,
						(Integer)deviceListItem.get(position).get("masterDeviceId"),
						(Integer)deviceListItem.get(position).get("bindingDeviceId"),
						(Integer)deviceListItem.get(position).get("bindingNode"),
						(Integer)deviceListItem.get(position).get("sysno"));
			}
		});

		// A long press starts the two-step delete for that row's sysno. It returns true so the
		// press is consumed and the ordinary item click does not also open the edit dialog.
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,int position, long arg3) {
				deleteItem(Integer.parseInt(deviceListItem.get(position).get("sysno").toString()));
				return true;
			}
		});
		
	}
	
	/**
	 * 加载安防低电只报绑定列表
	 */
	private void LoadList(){
		// Builds deviceListItem from the shared list and attaches a new adapter to lv. The
		// receiver calls this only for the first list broadcast; later broadcasts reuse the
		// adapter and only rebuild the data and refresh.
		loadArrayList();
		deviceListAdapter = new BaseAdapter() {
			@Override
			public View getView(final int position, View view, ViewGroup parent) {
				// Recycled rows keep their ViewHolder in the view tag, so the four child lookups
				// run only when a row is first inflated.
				ViewHolder viewHolder = null;
				if(view != null){
					viewHolder = (ViewHolder)view.getTag();
				} else {
					viewHolder = new ViewHolder();
					
					view = LayoutInflater.from(SecurityLowVoltageBindList.this).inflate(R.layout.item_device_backstage_mastersubselect,null);
					viewHolder.ivMaster = (ImageView)view.findViewById(R.id.Iv_Master_SecurityLowVoltageItem);
					viewHolder.tvMasterName = (TextView)view.findViewById(R.id.Tv_MasterName_SecurityLowVoltageItem);
					viewHolder.ivBinding = (ImageView)view.findViewById(R.id.Iv_Binding_SecurityLowVoltageItem);
					viewHolder.tvBindingName = (TextView)view.findViewById(R.id.Tv_BindingName_SecurityLowVoltageItem);
					view.setTag(viewHolder);
				}
				// masterIcon and bindingIcon hold drawable resource ids, and they are turned into
				// drawables at bind time. The names are trimmed before display.
				viewHolder.ivMaster.setImageDrawable(ToolClass.readBitmapDrawable((Integer) deviceListItem.get(position).get("masterIcon")));
				viewHolder.tvMasterName.setText(deviceListItem.get(position).get("masterName").toString().trim());
				viewHolder.ivBinding.setImageDrawable(ToolClass.readBitmapDrawable((Integer) deviceListItem.get(position).get("bindingIcon")));
				viewHolder.tvBindingName.setText(deviceListItem.get(position).get("bindingName").toString().trim());
				
				return view;
			}

			@Override
			public long getItemId(int position){
				// Item ids and items are not used. The listeners on lv index deviceListItem
				// directly, so these two methods can stay as stubs without affecting clicks.
				return 0;
			}

			@Override
			public Object getItem(int position){
				return null;
			}

			@Override
			public int getCount(){
				return deviceListItem.size();
			}
		};
		
		lv.setAdapter(deviceListAdapter);
	}
	
	/**
	 * 导入安防低电只报绑定列表数据
	 */
	private void loadArrayList(){
		// The list is cleared first so that a refresh replaces every row instead of appending
		// duplicates. The adapter reads deviceListItem live through getCount and getView.
		deviceListItem.clear();
		
		// Copies one map per entry of MyArrayList.securityLowVoltageList, in the same order, so
		// row position equals the index in that list.
		for (int i = 0; i < ArrayListLength.getSecurityLowVoltageListLength(); i++) {
			
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("sysno", MyArrayList.securityLowVoltageList.get(i).getSysno());
			map.put("masterDeviceId", MyArrayList.securityLowVoltageList.get(i).getMasterDeviceId());
			// The icon is looked up from the device registry by id, using the mode, type, icon id
			// and node count that ToolClass returns for the master id.
			map.put("masterIcon", ToolClass.getDeviceIcon(
					ToolClass.getDeviceMode(MyArrayList.securityLowVoltageList.get(i).getMasterDeviceId()),
					ToolClass.getDeviceType(MyArrayList.securityLowVoltageList.get(i).getMasterDeviceId()),
					ToolClass.getDeviceIconId(MyArrayList.securityLowVoltageList.get(i).getMasterDeviceId()),
					ToolClass.getDeviceNodesId(MyArrayList.securityLowVoltageList.get(i).getMasterDeviceId())));
			map.put("masterName", ToolClass.getDeviceName(MyArrayList.securityLowVoltageList.get(i).getMasterDeviceId(), 0));
			map.put("bindingDeviceId", MyArrayList.securityLowVoltageList.get(i).getBindingDeviceId());
			map.put("bindingIcon", ToolClass.getDeviceIcon(
					ToolClass.getDeviceMode(MyArrayList.securityLowVoltageList.get(i).getBindingDeviceId()),
					ToolClass.getDeviceType(MyArrayList.securityLowVoltageList.get(i).getBindingDeviceId()),
					ToolClass.getDeviceIconId(MyArrayList.securityLowVoltageList.get(i).getBindingDeviceId()),
					ToolClass.getDeviceNodesId(MyArrayList.securityLowVoltageList.get(i).getBindingDeviceId())));
			// The binding label joins the device's own name (node 0) and the bound node's name
			// with a comma. For example, a device named A whose node is named B shows as "A,B".
			// The edit dialog builds the same form.
			map.put("bindingName", ToolClass.getDeviceName(MyArrayList.securityLowVoltageList.get(i).getBindingDeviceId(), 0) + ","+ 
					ToolClass.getDeviceName(MyArrayList.securityLowVoltageList.get(i).getBindingDeviceId(), MyArrayList.securityLowVoltageList.get(i).getBindingNode()));
			map.put("bindingNode", MyArrayList.securityLowVoltageList.get(i).getBindingNode());
			
			deviceListItem.add(map);
		}
	}
	
	/**
	 * 导入主控器选择列表数据
	 */
	private void loadArrayMasterChoiceList(){
		// Rebuilt on every call, so reopening the master list reflects the current device
		// registry.
		masterChoiceItem.clear();
		
		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			// Only devices whose getDevicePower() is non-zero can be chosen as master; the others
			// get no row at all.
			if(MyArrayList.deviceList.get(i).getDevicePower() != 0) {
				map.put("deviceId", MyArrayList.deviceList.get(i).getDeviceId());
				map.put("icon",ToolClass.getDeviceIcon(
						MyArrayList.deviceList.get(i).getDeviceMode(), 
						MyArrayList.deviceList.get(i).getDeviceType(), 
						MyArrayList.deviceList.get(i).getDeviceIcon(),
						MyArrayList.deviceList.get(i).getDeviceNodes()));
				map.put("nameMaster", ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 0));
				// stateOne is empty for an online device and holds the localized not-online text
				// otherwise. getView compares against that exact text to decide on red colouring.
				String cOnline = MyArrayList.deviceList.get(i).getDeviceOnline() > 0 ? "" : getResources().getString(R.string.notOnline);
				map.put("stateOne", cOnline);
				
				masterChoiceItem.add(map);
			}
		}		
	}
	
	/**
	 * 加载主控器选择列表
	 */
	private void loadMasterListChoice(){
		// Refreshes the data and creates a new adapter object each time. The caller must set the
		// returned field masterChoiceAdapter on the ListView afterwards, because this method does
		// not attach it.
		loadArrayMasterChoiceList();
		masterChoiceAdapter = new BaseAdapter() {
			@Override
			public View getView(final int position, View view, ViewGroup parent) {
				HolderMaster holderMaster = null;
				if(view != null){
					holderMaster = (HolderMaster)view.getTag();
				} else {
					holderMaster = new HolderMaster();
					
					view = LayoutInflater.from(SecurityLowVoltageBindList.this).inflate(R.layout.item_device,null);
					holderMaster.itemLayout = (LinearLayout)view.findViewById(R.id.Layout_DeviceItem);
					holderMaster.ivDevice = (ImageView)view.findViewById(R.id.deviceItemIconIv);
					holderMaster.itemNameMaster = (TextView)view.findViewById(R.id.deviceItemNameTv);
					holderMaster.itemViewOne =(TextView)view.findViewById(R.id.deviceItemStateOneTv);

					view.setTag(holderMaster);
				}
					
				// The icon, name and online state are read from masterChoiceItem at the row's
				// position; each value was trimmed or resolved when the map was built.
				holderMaster.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) masterChoiceItem.get(position).get("icon")));
				holderMaster.itemNameMaster.setText(masterChoiceItem.get(position).get("nameMaster").toString().trim());
				holderMaster.itemViewOne.setText(masterChoiceItem.get(position).get("stateOne").toString().trim());

				// The not-online text is matched by string equality with the stored stateOne, so
				// both sides must come from the same R.string.notOnline resource.
				String cStr = getResources().getString(R.string.notOnline);
				if(cStr.equals(masterChoiceItem.get(position).get("stateOne").toString().trim())){
					holderMaster.itemViewOne.setTextColor(getResources().getColor(R.color.red));
				}
					
				// A new listener is attached on every bind and captures the final position. A
				// recycled row therefore always selects the device it currently shows.
				holderMaster.itemLayout.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Records the chosen master and shows its node-0 name in the dialog's
						// etMaster. etMaster is whichever field the most recent chioceDeviceList
						// call assigned.
						mMasterDeviceId = (Integer)masterChoiceItem.get(position).get("deviceId");
						etMaster.setText(ToolClass.getDeviceName(mMasterDeviceId, 0));
					}					
				});

				return view;
			}

			@Override
			public long getItemId(int position){
				return 0;
			}

			@Override
			public Object getItem(int position){
				return null;
			}

			@Override
			public int getCount(){
				return masterChoiceItem.size();
			}
		};		
	}
	
	/**
	 * Holder for the master-choice rows, stored in the view tag so recycled rows skip the
	 * findViewById calls.
	 */
	private class HolderMaster{
		LinearLayout itemLayout;
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
	}
	
	/**
	 * 导入绑定器选择列表数据
	 */
	private void loadArrayBindingChoiceList() {
		// Cleared before rebuilding so that each opening of the binding list starts from the
		// current registry.
		bindingChoiceItem.clear();
		
		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
			
			// Only devices whose type equals one of these four converted values are offered for
			// binding. getView's switch has a matching branch for each of the four.
			if(MyArrayList.deviceList.get(i).getDeviceType() == ToolClass.byteConvertInt((byte)2)
					||MyArrayList.deviceList.get(i).getDeviceType() == ToolClass.byteConvertInt((byte)21)
					||MyArrayList.deviceList.get(i).getDeviceType() == ToolClass.byteConvertInt((byte)4)
					||MyArrayList.deviceList.get(i).getDeviceType() == ToolClass.byteConvertInt((byte)20)){
			
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				map.put("deviceId", MyArrayList.deviceList.get(i).getDeviceId());
				map.put("deviceType", MyArrayList.deviceList.get(i).getDeviceType());
				// pointCount keeps the device's node count. For the type handled by the first
				// switch branch in getView, it decides how many sub-rows a click reveals.
				map.put("pointCount", MyArrayList.deviceList.get(i).getDeviceNodes());
				map.put("icon",ToolClass.getDeviceIcon(
						MyArrayList.deviceList.get(i).getDeviceMode(), 
						MyArrayList.deviceList.get(i).getDeviceType(), 
						MyArrayList.deviceList.get(i).getDeviceIcon(),
						MyArrayList.deviceList.get(i).getDeviceNodes()));
				String cOnline = MyArrayList.deviceList.get(i).getDeviceOnline() > 0 ? "" : getResources().getString(R.string.notOnline);
				map.put("stateOne", cOnline);			
				// Each sub-name defaults to ToolClass's name for nodes 1 to 8. The comma-separated
				// device name below can override these defaults one by one.
				String cOneSubName = ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 1);
				String cTwoSubName = ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 2);
				String cThreeSubName = ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 3);
				String cFourSubName = ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 4);
				String cFiveSubName = ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 5);
				String cSixSubName = ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 6);
				String cSevenSubName = ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 7);
				String cEightSubName = ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 8);
				// String.split drops trailing empty parts. So "" yields one empty element, ",,,"
				// yields none, and "Hall,,Lamp" yields three parts with the middle one empty.
				String[] strs = MyArrayList.deviceList.get(i).getDeviceName().split(",");
				
				// Part 0 is the device name, and part k (k ≥ 1) names node k. An empty part keeps
				// the default. For example, "Hall,,Lamp" gives the name Hall, leaves node 1 at its
				// default and sets node 2 to Lamp.
				switch(strs.length) {
				
				// No parts at all, as from a name made only of commas, so the default name is
				// built from the device type and node count.
				case 0:
					map.put("nameMaster", ToolClass.getDeviceDefaultName(MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceNodes()));
					break;
					
				// One part means no node names are given. If that part is empty, the default name
				// for the device type and node count is used instead.
				case 1:	
					map.put("nameMaster", "".equals(strs[0]) ? 
							ToolClass.getDeviceDefaultName(MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceNodes()) : strs[0]);
					break;

				// From here on each case applies the same rule: the device name comes from part 0,
				// and each non-empty part after it overrides the matching node name.
				case 2:
					map.put("nameMaster", "".equals(strs[0]) ? 
							ToolClass.getDeviceDefaultName(MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceNodes()) : strs[0]);
					
					if(!"".equals(strs[1]))cOneSubName = strs[1];
					break;
					
				case 3:
					map.put("nameMaster", "".equals(strs[0]) ? 
							ToolClass.getDeviceDefaultName(MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceNodes()) : strs[0]);
					
					if(!"".equals(strs[1]))cOneSubName = strs[1];
					if(!"".equals(strs[2]))cTwoSubName = strs[2];
					break;
					
				case 4:
					map.put("nameMaster", "".equals(strs[0]) ? 
							ToolClass.getDeviceDefaultName(MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceNodes()) : strs[0]);
					
					if(!"".equals(strs[1]))cOneSubName = strs[1];
					if(!"".equals(strs[2]))cTwoSubName = strs[2];
					if(!"".equals(strs[3]))cThreeSubName = strs[3];
					break;
					
				case 5:
					map.put("nameMaster", "".equals(strs[0]) ? 
							ToolClass.getDeviceDefaultName(MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceNodes()) : strs[0]);
					
					if(!"".equals(strs[1]))cOneSubName = strs[1];
					if(!"".equals(strs[2]))cTwoSubName = strs[2];
					if(!"".equals(strs[3]))cThreeSubName = strs[3];
					if(!"".equals(strs[4]))cFourSubName = strs[4];
					break;
					
				case 6:
					map.put("nameMaster", "".equals(strs[0]) ? 
							ToolClass.getDeviceDefaultName(MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceNodes()) : strs[0]);
					
					if(!"".equals(strs[1]))cOneSubName = strs[1];
					if(!"".equals(strs[2]))cTwoSubName = strs[2];
					if(!"".equals(strs[3]))cThreeSubName = strs[3];
					if(!"".equals(strs[4]))cFourSubName = strs[4];
					if(!"".equals(strs[5]))cFiveSubName = strs[5];
					break;
					
				case 7:
					map.put("nameMaster", "".equals(strs[0]) ? 
							ToolClass.getDeviceDefaultName(MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceNodes()) : strs[0]);
					
					if(!"".equals(strs[1]))cOneSubName = strs[1];
					if(!"".equals(strs[2]))cTwoSubName = strs[2];
					if(!"".equals(strs[3]))cThreeSubName = strs[3];
					if(!"".equals(strs[4]))cFourSubName = strs[4];
					if(!"".equals(strs[5]))cFiveSubName = strs[5];
					if(!"".equals(strs[6]))cSixSubName = strs[6];
					break;					
				case 8:
					map.put("nameMaster", "".equals(strs[0]) ? 
							ToolClass.getDeviceDefaultName(MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceNodes()) : strs[0]);
					
					if(!"".equals(strs[1]))cOneSubName = strs[1];
					if(!"".equals(strs[2]))cTwoSubName = strs[2];
					if(!"".equals(strs[3]))cThreeSubName = strs[3];
					if(!"".equals(strs[4]))cFourSubName = strs[4];
					if(!"".equals(strs[5]))cFiveSubName = strs[5];
					if(!"".equals(strs[6]))cSixSubName = strs[6];
					if(!"".equals(strs[7]))cSevenSubName = strs[7];
					break;
				// Nine parts is the most handled: the device name plus names for all eight nodes.
				case 9:
					map.put("nameMaster", "".equals(strs[0]) ? 
							ToolClass.getDeviceDefaultName(MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceNodes()) : strs[0]);
					
					if(!"".equals(strs[1]))cOneSubName = strs[1];
					if(!"".equals(strs[2]))cTwoSubName = strs[2];
					if(!"".equals(strs[3]))cThreeSubName = strs[3];
					if(!"".equals(strs[4]))cFourSubName = strs[4];
					if(!"".equals(strs[5]))cFiveSubName = strs[5];
					if(!"".equals(strs[6]))cSixSubName = strs[6];
					if(!"".equals(strs[7]))cSevenSubName = strs[7];
					if(!"".equals(strs[8]))cEightSubName = strs[8];
					break;			
				}
				
				// All eight node names are stored even for devices with fewer nodes. getView fills
				// every sub-row, and only the click handling decides which rows become visible.
				map.put("oneSubNote", cOneSubName);
				map.put("twoSubNote", cTwoSubName);
				map.put("threeSubNote", cThreeSubName);
				map.put("fourSubNote", cFourSubName);
				map.put("fiveSubNote", cFiveSubName);
				map.put("sixSubNote", cSixSubName);
				map.put("sevenSubNote", cSevenSubName);
				map.put("eightSubNote", cEightSubName);
				
				bindingChoiceItem.add(map);				
			}
		}
	}
	
	/**
	 * 加载绑定器选择列表
	 */
	private void loadBindingListChoice() {
		// As with the master list, this makes a new adapter each call, and the caller attaches
		// bindingChoiceAdapter to the ListView.
		loadArrayBindingChoiceList();
		bindingChoiceAdapter = new BaseAdapter() {
			@Override
			public View getView(final int position, View view, ViewGroup parent) {
				HolderBinding holderBinding = null;
				if(view != null){
					holderBinding = (HolderBinding)view.getTag();
				} else {
					holderBinding = new HolderBinding();
					
					view = LayoutInflater.from(SecurityLowVoltageBindList.this).inflate(R.layout.item_device,null);
					holderBinding.itemLayout = (LinearLayout)view.findViewById(R.id.Layout_DeviceItem);
					holderBinding.ivDevice = (ImageView)view.findViewById(R.id.deviceItemIconIv);
					holderBinding.itemNameMaster = (TextView)view.findViewById(R.id.deviceItemNameTv);
					holderBinding.itemViewOne =(TextView)view.findViewById(R.id.deviceItemStateOneTv);

					view.setTag(holderBinding);
				}
				
				// The sub-row views are looked up on every bind instead of being kept in the
				// holder. They are final because the click listeners below capture them.
				final TextView itemViewSubOne =(TextView)view.findViewById(R.id.Tv_OneSub_DeviceItem);
				final TextView itemViewSubTwo =(TextView)view.findViewById(R.id.Tv_TwoSub_DeviceItem);
				final TextView itemViewSubThree =(TextView)view.findViewById(R.id.Tv_ThreeSub_DeviceItem);
				final TextView itemViewSubFour =(TextView)view.findViewById(R.id.Tv_FourSub_DeviceItem);
				final TextView itemViewSubFive =(TextView)view.findViewById(R.id.Tv_FiveSub_DeviceItem);
				final TextView itemViewSubSix =(TextView)view.findViewById(R.id.Tv_SixSub_DeviceItem);
				final TextView itemViewSubSeven =(TextView)view.findViewById(R.id.Tv_SevenSub_DeviceItem);
				final TextView itemViewSubEight =(TextView)view.findViewById(R.id.Tv_EightSub_DeviceItem);
					
				holderBinding.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) bindingChoiceItem.get(position).get("icon")));
				holderBinding.itemNameMaster.setText(bindingChoiceItem.get(position).get("nameMaster").toString().trim());
				holderBinding.itemViewOne.setText(bindingChoiceItem.get(position).get("stateOne").toString().trim());

				String cStr = getResources().getString(R.string.notOnline);
				if(cStr.equals(bindingChoiceItem.get(position).get("stateOne").toString().trim())){
					holderBinding.itemViewOne.setTextColor(getResources().getColor(R.color.red));
				}
					
				// Every sub-row gets its node name, whether or not the device has that node.
				itemViewSubOne.setText(bindingChoiceItem.get(position).get("oneSubNote").toString().trim());
				itemViewSubTwo.setText(bindingChoiceItem.get(position).get("twoSubNote").toString().trim());
				itemViewSubThree.setText(bindingChoiceItem.get(position).get("threeSubNote").toString().trim());
				itemViewSubFour.setText(bindingChoiceItem.get(position).get("fourSubNote").toString().trim());
				itemViewSubFive.setText(bindingChoiceItem.get(position).get("fiveSubNote").toString().trim());
				itemViewSubSix.setText(bindingChoiceItem.get(position).get("sixSubNote").toString().trim());
				itemViewSubSeven.setText(bindingChoiceItem.get(position).get("sevenSubNote").toString().trim());
				itemViewSubEight.setText(bindingChoiceItem.get(position).get("eightSubNote").toString().trim());

				// All sub-rows start collapsed on each bind. Any expansion the user opened is lost
				// when the row is rebound or recycled.
				itemViewSubOne.setVisibility(View.GONE);
				itemViewSubTwo.setVisibility(View.GONE);
				itemViewSubThree.setVisibility(View.GONE);
				itemViewSubFour.setVisibility(View.GONE);
				itemViewSubFive.setVisibility(View.GONE);
				itemViewSubSix.setVisibility(View.GONE);
				itemViewSubSeven.setVisibility(View.GONE);
				itemViewSubEight.setVisibility(View.GONE);
				
				// The device type picks the click behaviour. Every branch sets its listeners again
				// on each bind, so a recycled row does not keep the previous device's handlers.
				switch (Integer.parseInt(bindingChoiceItem.get(position).get("deviceType").toString()))
				{
				// This type either binds directly or expands into node rows, depending on its node
				// count.
				case 2://节点为1，2，3，4，6时,主控子控合一
					holderBinding.itemLayout.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							// The first sub-row's visibility stands for the expanded state: GONE
							// means collapsed, so the click expands; otherwise the click
							// collapses.
							if(itemViewSubOne.getVisibility() == View.GONE){
								switch (Integer.parseInt(bindingChoiceItem.get(position).get("pointCount").toString()))
								{
								// A single-node device is chosen immediately with node 1. Its
								// label shows only the device name, without a node name.
								case 1:			
									mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
									mBindingNode = 1;
									etBinding.setText(ToolClass.getDeviceName(
											Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0));
									break;
						
								// For counts 2, 3, 4 and 6, that many sub-rows become visible for
								// picking a node. Other counts leave the row collapsed and make no
								// selection.
								case 2:
									itemViewSubOne.setVisibility(View.VISIBLE);
									itemViewSubTwo.setVisibility(View.VISIBLE);
									break;
								case 3:
									itemViewSubOne.setVisibility(View.VISIBLE);
									itemViewSubTwo.setVisibility(View.VISIBLE);
									itemViewSubThree.setVisibility(View.VISIBLE);
									break;
								case 4:
									itemViewSubOne.setVisibility(View.VISIBLE);
									itemViewSubTwo.setVisibility(View.VISIBLE);
									itemViewSubThree.setVisibility(View.VISIBLE);
									itemViewSubFour.setVisibility(View.VISIBLE);
									break;
								case 6:
									itemViewSubOne.setVisibility(View.VISIBLE);
									itemViewSubTwo.setVisibility(View.VISIBLE);
									itemViewSubThree.setVisibility(View.VISIBLE);
									itemViewSubFour.setVisibility(View.VISIBLE);
									itemViewSubFive.setVisibility(View.VISIBLE);
									itemViewSubSix.setVisibility(View.VISIBLE);
									break;
								}
							}else{
								// Collapsing hides only the six rows this branch can show; rows
								// seven and eight are never shown for this type.
								itemViewSubOne.setVisibility(View.GONE);
								itemViewSubTwo.setVisibility(View.GONE);
								itemViewSubThree.setVisibility(View.GONE);
								itemViewSubFour.setVisibility(View.GONE);
								itemViewSubFive.setVisibility(View.GONE);
								itemViewSubSix.setVisibility(View.GONE);
							}
						}
					});
					// A node row click selects this device with a fixed node number, and shows the
					// label as device name plus node name, in the same form as loadArrayList.
					itemViewSubOne.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 1;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 1));
						}
					});
					itemViewSubTwo.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 2;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              +","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 2));
						}
					});
					itemViewSubThree.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 3;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 3));
						}
					});
					itemViewSubFour.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 4;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 4));
						}
					});
					itemViewSubFive.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 5;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 5));
						}
					});
					itemViewSubSix.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 6;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 6));
						}
					});
					break;
					
				// This type binds the whole device with node 0 on a single click and has no
				// sub-rows. A label without a node part is shown.
				case 4://节点为0时,节点只有一个的单个设备无子设备管理
					holderBinding.itemLayout.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 0;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0));
						}
					});
					break;					
				// Same behaviour as the previous case: one click selects the device with node 0.
				case 20://节点为0时
					holderBinding.itemLayout.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 0;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0));
						}
					});
					break;
				// This type always toggles all eight node rows, whatever its stored node count.
				case 21://节点为1，2，3，4，5，6，7，8时,主控子控合一
					holderBinding.itemLayout.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							if(itemViewSubOne.getVisibility() == View.GONE){
								itemViewSubOne.setVisibility(View.VISIBLE);
								itemViewSubTwo.setVisibility(View.VISIBLE);
								itemViewSubThree.setVisibility(View.VISIBLE);
								itemViewSubFour.setVisibility(View.VISIBLE);
								itemViewSubFive.setVisibility(View.VISIBLE);
								itemViewSubSix.setVisibility(View.VISIBLE);
								itemViewSubSeven.setVisibility(View.VISIBLE);
								itemViewSubEight.setVisibility(View.VISIBLE);
							}else{
								itemViewSubOne.setVisibility(View.GONE);
								itemViewSubTwo.setVisibility(View.GONE);
								itemViewSubThree.setVisibility(View.GONE);
								itemViewSubFour.setVisibility(View.GONE);
								itemViewSubFive.setVisibility(View.GONE);
								itemViewSubSix.setVisibility(View.GONE);
								itemViewSubSeven.setVisibility(View.GONE);
								itemViewSubEight.setVisibility(View.GONE);
							}
						}
					});
					// Each of the eight rows sets mBindingNode to its own index, 1 to 8, and
					// writes "device,node" into etBinding.
					itemViewSubOne.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 1;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 1));
						}
					});
					itemViewSubTwo.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 2;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 2));
						}
					});
					itemViewSubThree.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 3;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 3));
						}
					});
					itemViewSubFour.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 4;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 4));
						}
					});
					itemViewSubFive.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 5;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 5));
						}
					});
					itemViewSubSix.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 6;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 6));
						}
					});
					itemViewSubSeven.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 7;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 7));
						}
					});
					itemViewSubEight.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							mBindingDeviceId = Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString());
							mBindingNode = 8;
							etBinding.setText(ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 0)
									              + ","+ ToolClass.getDeviceName(Integer.parseInt(bindingChoiceItem.get(position).get("deviceId").toString()), 8));
						}
					});
					break;	
				}

				return view;
			}

			@Override
			public long getItemId(int position){
				return 0;
			}

			@Override
			public Object getItem(int position){
				return null;
			}

			@Override
			public int getCount(){
				return bindingChoiceItem.size();
			}
		};		
	}
	
	private class HolderBinding {
		LinearLayout itemLayout;
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
	}
	
	/**
	 * 添加安防低电只报列表选择菜单
	 * @param isAdd 是否为新增
	 * @param masterDeviceId 主控器设备ID
	 * @param bindingDeviceId 绑定设备ID
	 * @param bindingNode 绑定设备节点
	 * @param sysnoId 数据库ID
	 */
	private void chioceDeviceList(final Boolean isAdd, int masterDeviceId, int bindingDeviceId, int bindingNode, final int sysnoId) {
		
		// The custom layout is set through the window after show(), so it replaces the
		// AlertDialog's default content. Touching outside the dialog does not close it.
		final AlertDialog choiceDialog = new AlertDialog.Builder(this).create();
		choiceDialog.show();
		choiceDialog.setCanceledOnTouchOutside(false);
		choiceDialog.getWindow().setContentView(R.layout.menu_device_backstage_mastersubselect);
		// These activity fields are reassigned for each dialog. The adapter click listeners write
		// the selected names into whichever fields the latest dialog assigned.
		etMaster = (EditText)choiceDialog.getWindow().findViewById(R.id.Et_Master_SecurityLowVoltageMenu);
		etBinding = (EditText)choiceDialog.getWindow().findViewById(R.id.Et_Binding_SecurityLowVoltageMenu);
		
		final ListView lvDevice = (ListView)choiceDialog.getWindow().findViewById(R.id.Lv_SecurityLowVoltageMenu);

		Button btCancel = (Button) choiceDialog.getWindow().findViewById(R.id.Bt_Cancel_SecurityLowVoltageMenu);
		Button btEnter = (Button) choiceDialog.getWindow().findViewById(R.id.Bt_Enter_SecurityLowVoltageMenu);


		// The dialog opens with the master field highlighted and the master list showing. Clicking
		// a field switches the highlight and the list.
		etMaster.setBackgroundResource(R.drawable.shape_text_white_fous);
		loadMasterListChoice();
		lvDevice.setAdapter(masterChoiceAdapter);
		
		// In add mode the fields start empty. The selection ids are zeroed by the add button's
		// handler right after this method returns.
		if(isAdd){
			etMaster.setText("");
			etBinding.setText("");
		} else {
			etMaster.setText(ToolClass.getDeviceName(masterDeviceId, 0));
			// In edit mode the text and the selection fields are seeded from the record, so
			// pressing confirm without changes resends the same values.
			etBinding.setText(ToolClass.getDeviceName(bindingDeviceId, 0)+","
					+ ToolClass.getDeviceName(bindingDeviceId, bindingNode));
			mMasterDeviceId = masterDeviceId;
			mBindingDeviceId = bindingDeviceId;
			mBindingNode = bindingNode;
		}
		
		/** 主控器指定 */
		etMaster.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){				
				// Rebuilds the master data and adapter each time, so the list reflects the current
				// device state.
				etMaster.setBackgroundResource(R.drawable.shape_text_white_fous);
				etBinding.setBackgroundResource(R.drawable.shape_text_black_frame);
				loadMasterListChoice();
				lvDevice.setAdapter(masterChoiceAdapter);
			}
		});
		
		/** 绑定器指定 */
		etBinding.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Switching to the binding list rebuilds its data, which also collapses every
				// expanded row.
				etMaster.setBackgroundResource(R.drawable.shape_text_black_frame);
				etBinding.setBackgroundResource(R.drawable.shape_text_white_fous);
				loadBindingListChoice();
				lvDevice.setAdapter(bindingChoiceAdapter);
			}
		});
		
		/** 点击取消按钮 */
		btCancel.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog. The selection fields keep their values until the
				// next add or edit resets or overwrites them.
				choiceDialog.cancel();
			}
		});

		/** 点击确定按钮 */
		btEnter.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The master is checked before the binding. Node 0 is accepted, since some device
				// types bind with node 0.
				if(mMasterDeviceId==0){
					Utils.showToast(SecurityLowVoltageBindList.this, getResources().getString(R.string.securityLowVoltage_Master_Toast));
				}else if(mBindingDeviceId==0){
					Utils.showToast(SecurityLowVoltageBindList.this, getResources().getString(R.string.securityLowVoltage_Binding_Toast));
				}else{
					// The waiting indicator starts before the send. The receiver stops it when a
					// list or message broadcast arrives.
					SendWaiting.RunTime(SecurityLowVoltageBindList.this);
					byte[] mByteData = null;
					if(isAdd){
						// The new-record frame has four bytes: a leading byte, then master id,
						// binding id and node. The (byte) casts keep only the low eight bits of
						// each value, so for example 258 is sent as 2.
						mByteData = new byte[]{(byte) 0x61,
								(byte) (mMasterDeviceId),
								(byte) (mBindingDeviceId),
								(byte) (mBindingNode)};
					}else{
						// The edit frame has one more byte: sysnoId goes right after its own
						// leading byte, ahead of the same three selection values.
						mByteData = new byte[]{(byte) 0x62,
								(byte) (sysnoId),
								(byte) (mMasterDeviceId),
								(byte) (mBindingDeviceId),
								(byte) (mBindingNode)};
					}
					// The same two header bytes are used as for the list request, but with false
					// as the first argument. The list is redrawn only after the receiver gets a
					// change broadcast and asks for the list again.
					DataSend.hostManagement(false, (byte) 0x00, (byte) 0x02, mByteData);
					choiceDialog.cancel();
				}
			}
		});
	}
	
	/**
	 * 发送获取安防低电只报绑定列表
	 */
	private void SendCommandGetList(){
		// The indicator appears only for the first load. Refreshes triggered by later broadcasts
		// run without it.
		if(IsInit)SendWaiting.RunTime(this);
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x02, new byte[]{(byte) 0x60});
	}

	/**
	 * 删除安防低电只报绑定列表条目
	 * @param mSysno 数据库ID
	 */
	private void deleteItem(final int mSysno) {
		// The delete menu reuses a general device menu layout. It is shown before its content is
		// set so that the layout replaces the default dialog content.
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		
		// The rename, sort and both learn buttons are hidden, which leaves only cancel and delete
		// visible in this menu.
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		
		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		
		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		
		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);

		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
					}
				});

		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirm dialog is created before this menu closes. Dismissing the
						// menu afterwards does not affect the new dialog.
						confirmDeleteDialog(mSysno);
						deleteDialog.dismiss();
					}
				});
	}
	
	/**
	 * 确认删除安防低电只报绑定列表条目
	 * @param mSysno 数据库ID
	 */
	private void confirmDeleteDialog(final int mSysno) {
		// This second dialog keeps a delete from going out on a single tap.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);

		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});

		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						SendWaiting.RunTime(SecurityLowVoltageBindList.this);
						byte[] mByteData = null;
						// The delete frame has a leading byte and the record's sysno, cast to its
						// low eight bits.
						mByteData = new byte[]{(byte) 0x63, (byte) (mSysno)};
						// After the send, the row stays until a delete broadcast leads to a fresh
						// list request and then a list broadcast.
						DataSend.hostManagement(false, (byte) 0x00, (byte) 0x02, mByteData);
						
						confirmDialog.dismiss();
					}
				});
	}

	/**
	 * 安防低电只报绑定列表界面适配器控件类
	 */
	private class ViewHolder {
		ImageView ivMaster;
		TextView tvMasterName;
		ImageView ivBinding;
		TextView tvBindingName;
	}	
	
	/**
	 * 安防低电只报绑定列表界面广播接收
	 */
	private class BroadcastSecurityLowVoltage extends BroadcastReceiver {
		/**
		 * Several flags can be set in one intent. Each is checked on its own, so one broadcast can
		 * both refresh the view and show a message.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			/** 列表数据加载 */
			if (intent.getBooleanExtra("Broadcast_List", false)) {
				SendWaiting.waitOver();
				// The first list broadcast creates and attaches the adapter. Later ones rebuild
				// deviceListItem in place and ask ToolClass to refresh the existing adapter.
				if (IsInit) {
					IsInit = false;
					LoadList();
				} else {	
					loadArrayList();
					ToolClass.refreshBaseAdapter(deviceListAdapter);
				}
			}
			
			// Add, update and delete results do not carry the list. Each one triggers a new list
			// request, and that request's reply then drives the redraw.
			if (intent.getBooleanExtra("Broadcast_Add", false)) {
				SendCommandGetList();
			}
			
			if (intent.getBooleanExtra("Broadcast_Up", false)) {
				SendCommandGetList();
			}
			
			if (intent.getBooleanExtra("Broadcast_Delete", false)) {
				SendCommandGetList();
			}
			
			// Any non-empty message ends the waiting indicator and is shown as a toast. This also
			// covers replies that bring no list broadcast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SecurityLowVoltageBindList.this, cMsg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver stops getting
		// broadcasts once this activity is destroyed.
		unregisterReceiver(ReceiverSecurityLowVoltage);
	}
}
