/*
 * Lets the user view and edit the remote-instruction table of one master device: one list row per
 * node, each showing what that node triggers, which is a device state, a label group or a scene.
 * Loading is a chain of broadcasts: the group list comes first, then the command list, then the IR
 * key list, and only then is the adapter built from MyArrayList.userCommandList. Clicks store the
 * chosen node and its whereValue in fields and then open dialogs or chooser screens. The resulting
 * picks are encoded as byte frames and sent to the host. A background thread can re-upload every
 * entry, paced by interrupts.
 */
package com.peldebex.main.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.WaitProgressDialog;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class UserCommandListSet extends BaseActivity {
	/**
	 * The one action the receiver listens on. Every reply flag and message (Broadcast_Msg,
	 * SetSubDevice and the rest) arrives as an extra on this action, and the upload thread sends
	 * its own result messages through it too.
	 */
	public static final String TELEINSTRUCTION_LIST_ACTION = "com.ka.action.TELEINSTRUCTION_LIST_ACTION";

	//数据集
	private boolean isInit = true;				//初始化标志
	/**
	 * Read from the deviceId extra, with 0 when the extra is missing. Every frame casts it to a
	 * byte, so only its low 8 bits reach the host; 300 would be sent as 44.
	 */
	private int iMasterDeviceId = 0;            //主设备ID
	/**
	 * Read from the deviceNodes extra. loadArrayList builds exactly this many rows, for nodes 1 to
	 * N, so a value of zero gives an empty list.
	 */
	private int iDeviceNodeNumber = 0;			//主设备节点数量
	private String cMasterDeviceName = "";		//主设备名称
	/**
	 * The node that the next frame targets. A row click, a long click or the value dialog sets it
	 * first; setNodeState, the lock dialog and the light helpers read it later, when the user's
	 * pick arrives.
	 */
	private int iMasterDeviceNode = 1;          //主设备安装点
	/**
	 * Copied from the clicked row's whereValue. It is reused when a SetSubDevice, SetSubScene or
	 * SetSubGroup broadcast arrives, so a newly picked target keeps the row's existing setting.
	 */
	private int iWhereValue = 0;                //设备安装位置  (开关键ID)

	//控件集
	private LinearLayout layoutTheme = null;    //图片背景
	private ListView lv = null;                 //列表控件
	private Button btReturn = null;				//返回
	private Button btDown = null;  				//更新按钮
	private TextView tvTitle = null;            //设备名称
	/**
	 * Holds one map per master node and is rebuilt by loadArrayList. getView reads it by position
	 * and uses only the masterDeviceNode, whereValue and subDeviceName keys.
	 */
	private ArrayList<HashMap<String, Object>> listItemData = new ArrayList<HashMap<String, Object>>();	//声明列表内数组数据集
	private BroadcastTeleinstructionListSet ReceiverTeleinstructionList = null;		//声明一个广播收发器
	/**
	 * Created once, by dataAdapter on the first list reply. Later replies refresh this same
	 * instance through ToolClass.refreshBaseAdapter.
	 */
	private BaseAdapter listItemAdapter = null;	//声明数组适配器
	private AlertDialog editDialog = null;		//声明一个对话框
	private AlertDialog choiceDialog = null;	//声明一个对话框
	private AlertDialog stateDialog = null;     //声明一个对话框
	private AlertDialog pwdDialog = null;       //声明一个对话框
	private AlertDialog whereValueDialog = null;//声明一个对话框
	/**
	 * Every setSubAdapter call replaces this field. nodesDialog must hand the current instance to
	 * a spinner before the next call overwrites it.
	 */
	private ArrayAdapter<String> adapterState = null;//声明一个适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
        //将Activity添加到列表
		ExitApplication.getInstance().addActivity(this);
        //窗口数据接收
	    Intent intentLocal = getIntent();
	    // When an extra is missing, id and node count fall back to 0; getStringExtra gives null
	    // for a missing deviceName.
	    iMasterDeviceId = intentLocal.getIntExtra("deviceId", 0);
	    iDeviceNodeNumber = intentLocal.getIntExtra("deviceNodes", 0);
	    cMasterDeviceName = intentLocal.getStringExtra("deviceName");
	    //初始化界面
	    initView();
	    //初始化数据操作事件
	    initEvent();
		//广播接收
		ReceiverTeleinstructionList = new BroadcastTeleinstructionListSet();
		// getDataList is called only after this registration, so the receiver is already listening
		// when the first replies come back.
		IntentFilter filter = new IntentFilter();
		filter.addAction(TELEINSTRUCTION_LIST_ACTION);
		// RECEIVER_NOT_EXPORTED keeps other apps from delivering this action. The flag exists only
		// from API 33, so older versions ask senders for the app's own permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(ReceiverTeleinstructionList, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(ReceiverTeleinstructionList, filter, Manifest.permission.BROADCAST, null);
		}
	    //发送控制指令，获取设备列表
	    getDataList();
	}
	
	/**
	 * Looks up the views of the shared add_device layout and relabels its add button as the upload
	 * button. The title shows the master device's name.
	 */
	private void initView(){
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);
		
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		btDown = (Button) findViewById(R.id.Bt_Add_AddDevice);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(cMasterDeviceName);
		btDown.setText(R.string.upDeviceRemoteCommand);
		lv.setDivider(null);
		lv.setDividerHeight(10);
	}
	
	/**
	 * The return button only finishes the screen. The upload button shows the wait indicator and
	 * sends a 0x03 device-management request with payload 0x0A. The full re-upload in
	 * UpSceneTheard starts only from the receiver's Broadcast_DeviceClearAll branch, not here.
	 */
	private void initEvent(){
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(UserCommandListSet.this);
				//发送数据，将远程指令执行表的数据更新到主机中
				DataSend.deviceManagement((byte)iMasterDeviceId, (byte)0x03, new byte[]{0x0A});
			}
		});
	}
	//加载界面
	private void loadArrayList() {
		// Rebuilds every row from scratch. For each node the whole userCommandList is scanned and
		// a matching entry fills the map. If several entries share a node, the later entry
		// overwrites the keys. A node with no entry gets an all-zero row with an empty name.
		listItemData.clear();
		for (int i = 0; i < iDeviceNodeNumber; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			boolean isFind = false;
			// List rows are 0-based but stored nodes are 1-based, so row i shows node i+1. The
			// click handlers and the delete path use the same position+1 rule.
			int iNode = i+1;
			for(int n=0; n < ArrayListLength.getUserCommandListLength(); n++){
				//找到符合条件的节点数据
				if(iNode == MyArrayList.userCommandList.get(n).getMasterDeviceNode()){
					map.put("masterDeviceNode", iNode);
					map.put("orderType", MyArrayList.userCommandList.get(n).getOrderType());
					map.put("subDeviceId", MyArrayList.userCommandList.get(n).getSubDeviceId());
					//远程指令为设备状态联动
					if(MyArrayList.userCommandList.get(n).getOrderType() == 0){
						map.put("subDeviceName", getResources().getString(R.string.device_Bt_LinkageModeMenu)+": "+
								ToolClass.getDeviceName(MyArrayList.userCommandList.get(n).getSubDeviceId(), 0)+
								getNodeStateName(
										MyArrayList.userCommandList.get(n).getSubDeviceType(),
										MyArrayList.userCommandList.get(n).getSubDeviceId(),
										ToolClass.getDeviceNodesId(MyArrayList.userCommandList.get(n).getSubDeviceId()),
										MyArrayList.userCommandList.get(n).getData1(),
										MyArrayList.userCommandList.get(n).getData2(),
										MyArrayList.userCommandList.get(n).getData3(),
										MyArrayList.userCommandList.get(n).getData4(),
										MyArrayList.userCommandList.get(n).getData5(),
										MyArrayList.userCommandList.get(n).getData6(),
										MyArrayList.userCommandList.get(n).getData7(),
										MyArrayList.userCommandList.get(n).getData8(),
										MyArrayList.userCommandList.get(n).getData9(),
										MyArrayList.userCommandList.get(n).getData10(),
										MyArrayList.userCommandList.get(n).getData11(),
										MyArrayList.userCommandList.get(n).getData12()
										));
						//远程指令为标签控件联动
					}else if(MyArrayList.userCommandList.get(n).getOrderType() == ToolClass.byteConvertInt((byte)0x0C)){
						map.put("subDeviceName", getResources().getString(R.string.group_Bt_LinkageModeMenu)+": "+
								ToolClass.getGroupName(MyArrayList.userCommandList.get(n).getSubDeviceId())+
								getNodeStateName(
										MyArrayList.userCommandList.get(n).getSubDeviceType(),
										0,
										6,
										MyArrayList.userCommandList.get(n).getData1(),
										MyArrayList.userCommandList.get(n).getData2(),
										MyArrayList.userCommandList.get(n).getData3(),
										MyArrayList.userCommandList.get(n).getData4(),
										MyArrayList.userCommandList.get(n).getData5(),
										MyArrayList.userCommandList.get(n).getData6(),
										MyArrayList.userCommandList.get(n).getData7(),
										MyArrayList.userCommandList.get(n).getData8(),
										MyArrayList.userCommandList.get(n).getData9(),
										MyArrayList.userCommandList.get(n).getData10(),
										MyArrayList.userCommandList.get(n).getData11(),
										MyArrayList.userCommandList.get(n).getData12()));
						//远程指令为场景联动
					}else if(MyArrayList.userCommandList.get(n).getOrderType() == ToolClass.byteConvertInt((byte)0x03)) {
						// Order type 0x03 is a scene link. data1 holds the scene id, which is
						// looked up for the name, and no state text is added. Any other order type
						// shows an empty name.
						map.put("subDeviceName", getResources().getString(R.string.scene_Bt_LinkageModeMenu) + ": " +
								ToolClass.getSceneName(MyArrayList.userCommandList.get(n).getData1()));
					}else{
						map.put("subDeviceName", "");
					}
					// The raw fields stay in the row map. The value dialog and the edit path read
					// the stored entry from MyArrayList instead of from these copies.
					map.put("subDeviceType", MyArrayList.userCommandList.get(n).getSubDeviceType());
					map.put("whereValue", MyArrayList.userCommandList.get(n).getWhereValue());
					map.put("orderDataLen", MyArrayList.userCommandList.get(n).getOrderDataLen());
					map.put("data1", MyArrayList.userCommandList.get(n).getData1());
					map.put("data2", MyArrayList.userCommandList.get(n).getData2());
					map.put("data3", MyArrayList.userCommandList.get(n).getData3());
					map.put("data4", MyArrayList.userCommandList.get(n).getData4());
					map.put("data5", MyArrayList.userCommandList.get(n).getData5());
					map.put("data6", MyArrayList.userCommandList.get(n).getData6());
					map.put("data7", MyArrayList.userCommandList.get(n).getData7());
					map.put("data8", MyArrayList.userCommandList.get(n).getData8());
					map.put("data9", MyArrayList.userCommandList.get(n).getData9());
					map.put("data10", MyArrayList.userCommandList.get(n).getData10());
					map.put("data11", MyArrayList.userCommandList.get(n).getData11());
					map.put("data12", MyArrayList.userCommandList.get(n).getData12());
					map.put("data13", MyArrayList.userCommandList.get(n).getData13());
					map.put("data14", MyArrayList.userCommandList.get(n).getData14());
					map.put("data15", MyArrayList.userCommandList.get(n).getData15());
					map.put("data16", MyArrayList.userCommandList.get(n).getData16());
					isFind = true;
				}
			}
			//不存在设备指令数据
			if (!isFind) {
				// A default row: its whereValue 0 shows as 0.0 on a thermo-filter screen. The
				// value dialog never opens for such a row, because no stored entry matches its
				// node.
				map.put("masterDeviceNode",iNode);
				map.put("orderType", 0);
				map.put("subDeviceId", 0);
				map.put("subDeviceName", "");
				map.put("subDeviceType", 0);
				map.put("whereValue", 0);
				map.put("orderDataLen", 0);
				map.put("data1", 0);
				map.put("data2", 0);
				map.put("data3", 0);
				map.put("data4", 0);
				map.put("data5", 0);
				map.put("data6", 0);
				map.put("data7", 0);
				map.put("data8", 0);
				map.put("data9", 0);
				map.put("data10", 0);
				map.put("data11", 0);
				map.put("data12", 0);
				map.put("data13", 0);
				map.put("data14", 0);
				map.put("data15", 0);
				map.put("data16", 0);
			}
			listItemData.add(map);
		}
	}

	/**
	 * Called only for the first list reply. It loads the rows, then builds an anonymous adapter
	 * over listItemData whose getCount follows the list size, so later reloads only need a
	 * refresh.
	 */
	private void dataAdapter(){
		//初始化数据
		loadArrayList();
		//初始化数组适配器
		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder;
				// Rows are recycled. A reused view keeps its ViewHolder in the tag, so the
				// findViewById lookups run only when a row is first inflated.
				if (convertView != null) {
					holder = (ViewHolder)view.getTag();
				} else {
					view = LayoutInflater.from(UserCommandListSet.this).inflate(R.layout.item_device_backstage_tele, null);
					holder = new ViewHolder();
					holder.itemTitle = (TextView) view.findViewById(R.id.Tv_Title_BackstageTeleItem);
					holder.itemValue = (EditText) view.findViewById(R.id.Et_Value_BackstageTeleItem);
					holder.itemKey = (Button) view.findViewById(R.id.Bt_SubName_BackstageDelayDetailedMenu);

					view.setTag(holder);
				}
				// The title comes from the master device's type and the row position, so it is
				// empty for any type or row that getListItemTitle does not handle.
				holder.itemTitle.setText(getListItemTitle(ToolClass.getDeviceType(iMasterDeviceId), position));
                //温滤器，显示设置值
				if(iMasterDeviceId > 0 && ToolClass.byteConvertInt((byte)0x16) == ToolClass.
						getDeviceType(iMasterDeviceId)){
					// Only a master of type 0x16, the thermo-filter named by its comment, shows an
					// editable threshold taken from whereValue. The field is made non-focusable so
					// that a tap opens the value dialog instead of the keyboard.
					holder.itemValue.setVisibility(View.VISIBLE);
					//编辑框点击属性重置
					holder.itemValue.setFocusable(false);
					holder.itemValue.setFocusableInTouchMode(false);
					//设置编辑框的字符的最大长度为4
					holder.itemValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

					// Values are scaled by row: rows 0-7 store tenths and rows 12-13 store
					// hundredths. For example, whereValue 255 shows as 25.5 on row 0 and as 2.55
					// on row 12; rows 8-11 show the raw integer.
					final int mWhereValue = (Integer) listItemData.get(position).get("whereValue");
					//显示输入小数
					if(position == 0 || position == 1 || position == 2 ||
                            position == 3 || position == 4 || position == 5 ||
							position == 6 || position == 7){
						DecimalFormat formatTem = new DecimalFormat("0.0");
						float mFloatValue = (float) mWhereValue/10;
						holder.itemValue.setText(formatTem.format(mFloatValue));

					}else if(position == 12 || position == 13){
						DecimalFormat formatTem = new DecimalFormat("0.00");
						float mFloatValue = (float) mWhereValue/100;
						holder.itemValue.setText(formatTem.format(mFloatValue));

					}else{
						//显示输入整数
						holder.itemValue.setText(String.valueOf(mWhereValue));
					}
					//数值按钮
					holder.itemValue.setOnClickListener(new OnClickListener() {
						// On a tap, the handler looks up the stored entries for node position+1 at
						// that moment, so the dialog edits the current entry. With no matching
						// entry nothing opens. mIndex and iMasterDeviceNode are fixed here for the
						// confirm handler.
						@Override
						public void onClick(View v) {
							if (ArrayListLength.getUserCommandListLength() > 0) {
								for (int i = 0; i < ArrayListLength.getUserCommandListLength(); i++) {
									//查找节点数据
									if(position+1 == MyArrayList.userCommandList.get(i).getMasterDeviceNode()) {
										final int mIndex = i;
										iMasterDeviceNode = MyArrayList.userCommandList.get(i).getMasterDeviceNode();
										whereValueDialog = new AlertDialog.Builder(UserCommandListSet.this).create();
										whereValueDialog.setCanceledOnTouchOutside(false);
										whereValueDialog.show();
										// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside
										// this custom dialog content bring up the soft keyboard.
										whereValueDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
										whereValueDialog.getWindow().setContentView(R.layout.menu_edit_name);
										((TextView) whereValueDialog.getWindow().findViewById(R.id.Tv_edit_name_menu)).setText(R.string.editValue);
										final EditText etValue = (EditText) whereValueDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
										//设置编辑框的字符的最大长度为4
										etValue.setHint(null);
										etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
										//初始化显示小数输入框
										if(position == 0 || position == 1 || position == 2 ||
												position == 3 || position == 4 || position == 5 ||
												position == 6 || position == 7){
                                            //设置为数字小数
											etValue.setInputType(8194);
											DecimalFormat formatTemHum = new DecimalFormat("0.0");
											float mTemHum = (float) mWhereValue/10;
											etValue.setText(formatTemHum.format(mTemHum));
											//初始化显示TVOC小数输入框
										}else if(position == 12 || position == 13){
											//设置为数字小数
											etValue.setInputType(8194);
											DecimalFormat formatTvoc = new DecimalFormat("0.00");
											float mTvoc = (float) mWhereValue/100;
											etValue.setText(formatTvoc.format(mTvoc));
										}else{
											//设置为数字整数
											etValue.setInputType(2);
											//编辑框显示原来的设定值
											etValue.setText(String.valueOf(MyArrayList.userCommandList.get(mIndex).getWhereValue()));
										}

										(whereValueDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu)).setOnClickListener(new OnClickListener() {
											public void onClick(View v) {
												whereValueDialog.dismiss();
											}
										});
										(whereValueDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu)).setOnClickListener(new OnClickListener() {
											public void onClick(View v) {
												// The input is scaled back to the stored integer,
												// and the int cast truncates it. For example, 25.5
												// on row 0 gives 255 and 1.25 on row 12 gives 125.
												// Empty or unparsable text returns early and leaves
												// the dialog open.
												String cEditValue = etValue.getText().toString().trim();
												int iEditValue;
												try {
												if(position == 0 || position == 1 || position == 2 ||
														position == 3 || position == 4 || position == 5 ||
														position == 6 || position == 7) {
													float mDouble = Float.parseFloat(cEditValue);
													iEditValue = (int) (mDouble * 10);
												}else if(position == 12 || position == 13){
													float mDouble = Float.parseFloat(cEditValue);
													iEditValue = (int) (mDouble * 100);
												}else{
													iEditValue = Integer.parseInt(cEditValue);
												}
												} catch (NumberFormatException e) {
													return;
												}
												// The entry is sent again with only whereValue
												// replaced; order type, sub id and data2-data6 are
												// kept. data1 goes through getLightStateIndex
												// because setNodeState expects a spinner index for
												// lights but the stored byte for other types.
												setNodeState(MyArrayList.userCommandList.get(mIndex).getOrderType(),
														MyArrayList.userCommandList.get(mIndex).getSubDeviceId(),
														iEditValue,
														getLightStateIndex(MyArrayList.userCommandList.get(mIndex).getOrderType(),
																MyArrayList.userCommandList.get(mIndex).getSubDeviceId(),
																MyArrayList.userCommandList.get(mIndex).getData1()),
														MyArrayList.userCommandList.get(mIndex).getData2(),
														MyArrayList.userCommandList.get(mIndex).getData3(),
														MyArrayList.userCommandList.get(mIndex).getData4(),
														MyArrayList.userCommandList.get(mIndex).getData5(),
														MyArrayList.userCommandList.get(mIndex).getData6());
												whereValueDialog.dismiss();
											}
										});
									}
								}
							}
						}
					});
				}
				//设备节点名称
				holder.itemKey.setText(((String)listItemData.get(position).get("subDeviceName")).trim());
				holder.itemKey.setOnLongClickListener(new OnLongClickListener() {
					@Override	
					public boolean onLongClick(View v) {
						//获取设备所在节点
						iMasterDeviceNode = (Integer)listItemData.get(position).get("masterDeviceNode");
						listViewItemLongClick(v,position);
						return true;
					}
				});
				holder.itemKey.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//获取设备所在节点
						iMasterDeviceNode = (Integer) listItemData.get(position).get("masterDeviceNode");
						// whereValue is captured as well, so the frame built when the next
						// screen's pick arrives keeps this row's setting.
						iWhereValue = (Integer) listItemData.get(position).get("whereValue");
						listViewItemClick(v,position);
					}
				});
				return view;
			}
			@Override
			public long getItemId(int position) {
				// Rows are always read from listItemData by position, so the code here does not
				// use getItemId or getItem.
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				return listItemData.size();
			}
		};
		//数组适配器添加到列表实现
		lv.setAdapter(listItemAdapter);
	}

	/**
	 * Holds the cached child views of one recycled row and is stored in the row view's tag.
	 */
	private class ViewHolder {
        TextView itemTitle;                        //参数标题
        EditText itemValue;                        //参数详情
        Button itemKey;                            //执行按键
	}

	private void listViewItemLongClick(View view, final int position){
		// Reuses the add-device menu layout with the two learn buttons and rename hidden. The sort
		// button is relabelled as edit, which leaves edit, delete and cancel.
		editDialog = new AlertDialog.Builder(this).create();
		editDialog.setCanceledOnTouchOutside(false);
		editDialog.show();
		editDialog.getWindow().setContentView(R.layout.menu_add_device);
		Button btLearnNormal = (Button) editDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button) editDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		Button btRename = (Button) editDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btEdit = (Button) editDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btEdit.setText(R.string.editBt);
		btEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit finds every stored entry for node position+1 and opens its state editor
				// through setNodeInitState, with the stored values preselected. For a node with no
				// entry, edit just closes the menu.
				int mNowNode = position+1;
				for (int i = 0; i < MyArrayList.userCommandList.size(); i++) {
					//同步节点
					if(MyArrayList.userCommandList.get(i).getMasterDeviceNode() == mNowNode){
						setNodeInitState(MyArrayList.userCommandList.get(i).getOrderType(),
								MyArrayList.userCommandList.get(i).getSubDeviceId(),
								MyArrayList.userCommandList.get(i).getWhereValue(),
								MyArrayList.userCommandList.get(i).getData1(),
								MyArrayList.userCommandList.get(i).getData2(),
								MyArrayList.userCommandList.get(i).getData3(),
								MyArrayList.userCommandList.get(i).getData4(),
								MyArrayList.userCommandList.get(i).getData5(),
								MyArrayList.userCommandList.get(i).getData6());
					}
				}
				editDialog.dismiss();
			}
		});
		//删除设备（子设备）
		(editDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Delete sends payload 0x02, master id, node as host command 0x0D and shows the
				// wait indicator. The list is reloaded only when a Broadcast_SubDelete broadcast
				// reaches the receiver.
				int mNodes = (Integer)listItemData.get(position).get("masterDeviceNode");
				SendWaiting.RunTime(UserCommandListSet.this);
				//发送删除节点
				boolean isBroadcast = false;
				DataSend.hostManagement(isBroadcast, (byte)0x00, (byte)0x0D, new byte[]{0x02, (byte) iMasterDeviceId, (byte) mNodes});
				editDialog.dismiss();
			}
		});
		//取消对话框
		(editDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				editDialog.dismiss();
			}
		});
	}

	private void listViewItemClick(View view, int position){
		// This method only opens the chooser screens. Frames are built later, in the receiver's
		// SetSubDevice, SetSubScene and SetSubGroup branches, from the iMasterDeviceNode and
		// iWhereValue saved by the click.
		choiceDialog = new AlertDialog.Builder(this).create();
		choiceDialog.setCanceledOnTouchOutside(false);
		choiceDialog.show();
		choiceDialog.getWindow().setContentView(R.layout.menu_linkage_mode);
		//设备联动模式
		(choiceDialog.getWindow().findViewById(R.id.Bt_Device_LinkageModeMenu)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCommandListSet.this,UserCommandChoiceDevice.class));
				choiceDialog.dismiss();
			}
		});
		//场景联动模式
		(choiceDialog.getWindow().findViewById(R.id.Bt_Scene_LinkageModeMenu)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCommandListSet.this,UserCommandChoiceScene.class));
				choiceDialog.dismiss();
			}
		});
		//标签联动模式
		(choiceDialog.getWindow().findViewById(R.id.Bt_Group_LinkageModeMenu)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the group chooser is given the isRemoteCmdCall extra.
				startActivity(new Intent(UserCommandListSet.this,UserCommandChoiceGroup.class).putExtra("isRemoteCmdCall", true));
				choiceDialog.dismiss();
			}
		});
		//隐藏摄像机联动模式按钮
		Button btCameraLinkage = (Button) choiceDialog.getWindow().findViewById(R.id.Bt_Camera_LinkageModeMenu);
		btCameraLinkage.setVisibility(View.GONE);

		(choiceDialog.getWindow().findViewById(R.id.Bt_cancel_LinkageModeMenu)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDialog.dismiss();
			}
		});
	}

	//得到列表标题
	public String getListItemTitle(int mDeviceType, int mNode) {
		// Maps the master type and a 0-based row to a title. Switch types 0x02 and 0x09 name keys
		// 1-12. Sensor types give normal and alarm for rows 0 and 1. Type 0x16 gives fourteen
		// threshold labels prefixed with <= or >=. Anything else gives an empty string.
		String cResult = "";
		if(mDeviceType == ToolClass.byteConvertInt((byte)0x02) || mDeviceType == ToolClass.byteConvertInt((byte)0x09)){
			switch (mNode) {
				case 0:
					cResult = getResources().getString(R.string.SwitchOneKeyOpenName_Default);
					break;
				case 1:
					cResult = getResources().getString(R.string.SwitchTwoKeyOpenName_Default);
					break;
				case 2:
					cResult = getResources().getString(R.string.SwitchThreeKeyOpenName_Default);
					break;
				case 3:
					cResult = getResources().getString(R.string.SwitchFourKeyOpenName_Default);
					break;
				case 4:
					cResult = getResources().getString(R.string.SwitchFiveKeyOpenName_Default);
					break;
				case 5:
					cResult = getResources().getString(R.string.SwitchSixKeyOpenName_Default);
					break;
				case 6:
					cResult = getResources().getString(R.string.SwitchSevenKeyOpenName_Default);
					break;
				case 7:
					cResult = getResources().getString(R.string.SwitchEightKeyOpenName_Default);
					break;
				case 8:
					cResult = getResources().getString(R.string.SwitchNineKeyOpenName_Default);
					break;
				case 9:
					cResult = getResources().getString(R.string.SwitchTenKeyOpenName_Default);
					break;
				case 10:
					cResult = getResources().getString(R.string.SwitchElevenKeyOpenName_Default);
					break;
				case 11:
					cResult = getResources().getString(R.string.SwitchTwelveKeyOpenName_Default);
					break;
			}
		//传感器设备
		}else if(mDeviceType == ToolClass.byteConvertInt((byte)0x06)
				|| mDeviceType == ToolClass.byteConvertInt((byte)0x10)
				|| mDeviceType == ToolClass.byteConvertInt((byte)0x11)
				|| mDeviceType == ToolClass.byteConvertInt((byte)0x12)
				|| mDeviceType == ToolClass.byteConvertInt((byte)0x13)
				|| mDeviceType == ToolClass.byteConvertInt((byte)0x1A)
				|| mDeviceType == ToolClass.byteConvertInt((byte)0x1B)
				|| mDeviceType == ToolClass.byteConvertInt((byte)0x1C)) {
			switch (mNode) {
			case 0:
				cResult = getResources().getString(R.string.normal);
				break;
			case 1:
				cResult = getResources().getString(R.string.alarmBt);
				break;
			}
			//空气净化器设备(温滤器)
		}else if(mDeviceType == ToolClass.byteConvertInt((byte)0x16)){
			switch (mNode) {
				case 0:
					cResult = "<="+getResources().getString(R.string.warmingUp_AirgeniusSet);
					break;
				case 1:
					cResult = ">="+getResources().getString(R.string.temperatureRisePause_AirgeniusSet);
					break;
				case 2:
					cResult = ">="+getResources().getString(R.string.coolingOpen_AirgeniusSet);
					break;
				case 3:
					cResult = "<="+getResources().getString(R.string.coolingPause_AirgeniusSet);
					break;
				case 4:
					cResult = "<="+getResources().getString(R.string.humidificationOpening_AirgeniusSet);
					break;
				case 5:
					cResult = ">="+getResources().getString(R.string.humidificationSuspension_AirgeniusSet);
					break;
				case 6:
					cResult = ">="+getResources().getString(R.string.desiccantOpening_AirgeniusSet);
					break;
				case 7:
					cResult = "<="+getResources().getString(R.string.desiccantSuspension_AirgeniusSet);
					break;
				case 8:
					cResult = ">="+getResources().getString(R.string.pmDetection_AirgeniusSet);
					break;
				case 9:
					cResult = "<="+getResources().getString(R.string.pmDetectionPause_AirgeniusSet);
					break;
				case 10:
					cResult = ">="+getResources().getString(R.string.coDetection_AirgeniusSet);
					break;
				case 11:
					cResult = "<="+getResources().getString(R.string.coDetectionPause_AirgeniusSet);
					break;
				case 12:
					cResult = ">="+getResources().getString(R.string.tvocDetection_AirgeniusSet);
					break;
				case 13:
					cResult = "<="+getResources().getString(R.string.tvocDetectionPause_AirgeniusSet);
					break;
			}
        }
		return cResult;
	}
	
	private void setNodeInitState(int mOrderType, int mId, int mWhereValue,
								  int mStateOne, int mStateTwo, int mStateThree,
								  int mStateFour, int mStateFive, int mStateSix){
		// Chooses the editor for a link. A target with at least one state slot, as counted by
		// getSubNodes, gets the spinner dialog. Otherwise only device type 7, the fingerprint lock
		// named by its comment, opens the password dialog, and any other target does nothing.
		int mNodes = getSubNodes(mOrderType, mId);
		if(mNodes > 0){
			nodesDialog(mOrderType, mId, mNodes, mWhereValue,
					mStateOne, mStateTwo, mStateThree, mStateFour, mStateFive, mStateSix);
		}else{
			switch (ToolClass.getDeviceType(mId)) {
				case 7:
					//指纹锁设置
					fingerDoorLockDialog(mWhereValue, mId);
					break;
			}
		}
	}
	
	private void nodesDialog(final int mOrderType, final int mId, final int mNodes, final int mWhereValue, 
			final int mStateOne, final int mStateTwo, final int mStateThree, 
			final int mStateFour, final int mStateFive, final int mStateSix){
		// Shows up to six spinners, one per state slot, and hides those at or beyond mNodes. For
		// example, a power switch (type 4) has one slot and keeps only the first spinner; a siren
		// has two and keeps the first two.
		stateDialog = new AlertDialog.Builder(this).create();
		stateDialog.setCanceledOnTouchOutside(false);
		stateDialog.show();
		stateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		stateDialog.getWindow().setContentView(R.layout.menu_edit_switch_state);		
		final Spinner sp_StateOne = (Spinner)stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateOne);
		// Slot one passes mIsOneItem true because the siren and the air purifier list different
		// choices there. Each setSubAdapter call builds a new adapter, so each spinner must
		// receive adapterState before the next call replaces it.
		setSubAdapter(mOrderType, mId, true);
		sp_StateOne.setAdapter(adapterState);
		sp_StateOne.setSelection(getSubSelection(mOrderType, mId, mStateOne, true), true);
		final Spinner sp_StateTwo = (Spinner)stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateTwo);
		if(mNodes < 2){
			sp_StateTwo.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType, mId, false);
			sp_StateTwo.setAdapter(adapterState);
			sp_StateTwo.setSelection(getSubSelection(mOrderType, mId, mStateTwo, false), true);
		}
		final Spinner sp_StateThree = (Spinner)stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateThree);
		if(mNodes < 3){
			sp_StateThree.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType, mId, false);
			sp_StateThree.setAdapter(adapterState);
			sp_StateThree.setSelection(getSubSelection(mOrderType, mId, mStateThree, false), true);
		}
		final Spinner sp_StateFour = (Spinner)stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateFour);
		if(mNodes < 4){
			sp_StateFour.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType, mId, false);
			sp_StateFour.setAdapter(adapterState);
			sp_StateFour.setSelection(getSubSelection(mOrderType, mId, mStateFour, false), true);
		}
		final Spinner sp_StateFive = (Spinner)stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateFive);
		if(mNodes < 5){
			sp_StateFive.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType, mId, false);
			sp_StateFive.setAdapter(adapterState);
			sp_StateFive.setSelection(getSubSelection(mOrderType, mId, mStateFive, false), true);
		}
		final Spinner sp_StateSix = (Spinner)stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateSix);
		if(mNodes < 6){
			sp_StateSix.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType, mId, false);
			sp_StateSix.setAdapter(adapterState);
			sp_StateSix.setSelection(getSubSelection(mOrderType, mId, mStateSix, false), true);
		}

		//取消按键
		(stateDialog.getWindow().findViewById(R.id.Bt_Cancel_editSwitchState)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stateDialog.dismiss();
			}
		});
		//确认按键
		(stateDialog.getWindow().findViewById(R.id.Bt_Enter_editSwitchState)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first two slots turn the spinner index into a protocol value, through
				// getOneItemValueAdd and getTwoItemValueAdd. Slots three to six send the raw
				// index, which matches the switch list where index equals value. Hidden slots send
				// 0. For example, power-switch index 0 (close) is sent as 1.
				setNodeState(mOrderType, mId, mWhereValue,
						mNodes > 0 ? getOneItemValueAdd(mOrderType, mId, sp_StateOne.getSelectedItemPosition()) : 0 ,
						mNodes > 1 ? getTwoItemValueAdd(mOrderType, mId, sp_StateTwo.getSelectedItemPosition()) : 0 ,
						mNodes > 2 ? sp_StateThree.getSelectedItemPosition() : 0 ,
						mNodes > 3 ? sp_StateFour.getSelectedItemPosition() : 0 ,
						mNodes > 4 ? sp_StateFive.getSelectedItemPosition() : 0 ,
						mNodes > 5 ? sp_StateSix.getSelectedItemPosition() : 0 );
				stateDialog.dismiss();
			}
		});
	}

	//指纹锁设置对话框
	private void fingerDoorLockDialog(final int mWhereValue, final int mId){
		// Asks for a password of up to 8 characters and sends it in a type 0x07 frame. An empty
		// entry only shows a toast, and the dialog closes either way.
		pwdDialog = new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_edit_name);
		((TextView) pwdDialog.getWindow().findViewById(R.id.Tv_edit_name_menu)).setText(R.string.pwdText_Login);
		final EditText etPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etPwd.setHint(R.string.pwdHint_Login);
		etPwd.setInputType(0x12);
		//设置密码编辑框的字符的最大长度为8
		etPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		//确认按键
		(pwdDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String mPassword = etPwd.getText().toString().trim();
				if ("".equals(mPassword)){
					Toast.makeText(UserCommandListSet.this, getResources().getString(R.string.PwdIsNotEmpty_Toast), Toast.LENGTH_SHORT).show();
				}else{
					// The frame is master id, node, whereValue low and high, order type 0, sub id
					// low and high, type 0x07, a length byte, the password length, then the
					// password bytes. For 1234 that is 4 bytes, a 14-byte frame, length 5 and
					// count 4. getBytes uses the default charset, so these counts are bytes, not
					// characters.
					byte[] bPwd = mPassword.getBytes();
					int pwdLen = bPwd.length;
					byte[] bSendCommand = new byte[pwdLen + 10];
					bSendCommand[0] = (byte) iMasterDeviceId;
					bSendCommand[1] = (byte)iMasterDeviceNode;
					bSendCommand[2] = (byte) (mWhereValue&0xFF);
					bSendCommand[3] = (byte) (mWhereValue>>8);
					bSendCommand[4] = (byte) 0x00;
					bSendCommand[5] = (byte) (mId&0xFF) ;
					bSendCommand[6] = (byte) (mId>>8);
					bSendCommand[7] = (byte) 0x07;
					bSendCommand[8] = (byte) (pwdLen + 1);
					bSendCommand[9] = (byte) pwdLen;
					System.arraycopy(bPwd, 0, bSendCommand, 10, pwdLen);
					sendSetCommand(bSendCommand);
				}
				pwdDialog.dismiss();
			}
		});
		//取消按键
		(pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pwdDialog.dismiss();
			}
		});
	}
	
	private void setNodeState(int mOrderMode, int mId, int mWhereValue, 
			int mStateOne, int mStateTwo, int mStateThree, int mStateFour, int mStateFive, int mStateSix) {
		byte[] bs;
		// Encodes one link as a host frame and sends it through sendSetCommand. Layout: [0] master
		// id, [1] node, [2..3] whereValue little-endian, [4] order type, [5..6] sub id
		// little-endian, [7] sub type, [8] state-byte count, then the state bytes. Order types or
		// device types not handled here send nothing.
		switch (mOrderMode) {
			case 0:
				switch (ToolClass.getDeviceType(mId)) {
				//开关模块联动
					case 2:
					// For order type 0, byte 4 is never written and keeps Java's default 0, which
					// equals the order type. The six switch slots go out as one byte each.
					bs = new byte[0x0F];
					bs[0] = (byte) iMasterDeviceId;
					bs[1] = (byte)iMasterDeviceNode;
					// whereValue 300 (0x012C) gives the bytes 0x2C and 0x01. Only 16 bits are
					// carried, because the shifted value is cast to a byte.
					bs[2] = (byte) (mWhereValue&0xFF);
					bs[3] = (byte) (mWhereValue>>8);
					bs[5] = (byte) (mId&0xFF) ;
					bs[6] = (byte) (mId>>8);
					bs[7] = (byte) 0x02;
					bs[8] = (byte) 0x06;
					bs[9] = (byte) mStateOne;
					bs[10] = (byte) mStateTwo;
					bs[11] = (byte) mStateThree;
					bs[12] = (byte) mStateFour;
					bs[13] = (byte) mStateFive;
					bs[14] = (byte) mStateSix;
					sendSetCommand(bs);
					break;
				//红外转发模块联动
					case 3:
					bs = new byte[0x0B];
					bs[0] = (byte) iMasterDeviceId;
					bs[1] = (byte)iMasterDeviceNode;
					bs[2] = (byte) (mWhereValue&0xFF);
					bs[3] = (byte) (mWhereValue>>8);
					bs[5] = (byte) (mId&0xFF) ;
					bs[6] = (byte) (mId>>8);
					bs[7] = (byte) 0x03;
					bs[8] = (byte) 0x02;
					// The IR key id is sent as two little-endian bytes, so the state count is 2.
					// Here mStateOne holds the key id itself, not a spinner index.
					bs[9] = (byte) (mStateOne&0xFF);
					bs[10] = (byte) (mStateOne>>8);
					sendSetCommand(bs);
					break;
				//电源开关模块联动
					case 4:
					bs = new byte[0x0A];
					bs[0] = (byte) iMasterDeviceId;
					bs[1] = (byte)iMasterDeviceNode;
					bs[2] = (byte) (mWhereValue&0xFF);
					bs[3] = (byte) (mWhereValue>>8);
					bs[5] = (byte) (mId&0xFF) ;
					bs[6] = (byte) (mId>>8);
					bs[7] = (byte) 0x04;
					bs[8] = (byte) 0x01;
					bs[9] = (byte) mStateOne;
					sendSetCommand(bs);
					break;
				//空调控制模块联动
					case 8:
					bs = new byte[0x0A];
					bs[0] = (byte) iMasterDeviceId;
					bs[1] = (byte)iMasterDeviceNode;
					bs[2] = (byte) (mWhereValue&0xFF);
					bs[3] = (byte) (mWhereValue>>8);
					bs[5] = (byte) (mId&0xFF) ;
					bs[6] = (byte) (mId>>8);
					bs[7] = (byte) 0x08;
					bs[8] = (byte) 0x01;
					bs[9] = (byte) mStateOne;
					sendSetCommand(bs);
					break;
				//Zight灯模块联动
					case 11:
						// Light links pass the spinner index on, and the helper turns it into the
						// light's command bytes.
						setNodeState_Zight(mOrderMode, mId, mWhereValue, mStateOne);
						break;
				//ZightHue灯模块联动
					case 12:
						setNodeState_ZightHue(mOrderMode, mId, mWhereValue, mStateOne);
						break;
				//警号模块联动
					case 20:
						bs = new byte[0x0B];
						bs[0] = (byte) iMasterDeviceId;
						bs[1] = (byte)iMasterDeviceNode;
						bs[2] = (byte) (mWhereValue&0xFF);
						bs[3] = (byte) (mWhereValue>>8);
						bs[5] = (byte) (mId&0xFF) ;
						bs[6] = (byte) (mId>>8);
						bs[7] = (byte) 0x14;
						bs[8] = (byte) 0x02;
						bs[9] = (byte) mStateOne;
						bs[10] = (byte) mStateTwo;
						sendSetCommand(bs);
						break;
				//空气净化模块联动
					case 21:
						bs = new byte[0x0B];
						bs[0] = (byte) iMasterDeviceId;
						bs[1] = (byte)iMasterDeviceNode;
						bs[2] = (byte) (mWhereValue&0xFF);
						bs[3] = (byte) (mWhereValue>>8);
						bs[5] = (byte) (mId&0xFF) ;
						bs[6] = (byte) (mId>>8);
						bs[7] = (byte) 0x15;
						bs[8] = (byte) 0x02;
						bs[9] = (byte) mStateOne;
						bs[10] = (byte) mStateTwo;
						sendSetCommand(bs);
						break;
				}
				break;
			case 3:
				// A scene link has no sub id or type, so bytes 5-7 stay 0. Its single state byte
				// is the scene id, so a scene id above 255 is cut to its low 8 bits.
				bs = new byte[0x0A];
				bs[0] = (byte) iMasterDeviceId;
				bs[1] = (byte)iMasterDeviceNode;
				bs[2] = (byte) (mWhereValue&0xFF);
				bs[3] = (byte) (mWhereValue>>8);
				bs[4] = (byte) mOrderMode ;
				bs[8] = (byte) 0x01;
				bs[9] = (byte) mStateOne;
				sendSetCommand(bs);
				break;
			case 12:
				// For a group link, the group type from ToolClass.getDeviceGroupType chooses the
				// layout, and byte 7 carries that group type.
				switch (ToolClass.getDeviceGroupType(mId)) {
					case 0x02:
						bs = new byte[15];
						bs[0] = (byte) iMasterDeviceId;			//主设备ID
						bs[1] = (byte) iMasterDeviceNode;		//设备安装点
						bs[2] = (byte) (mWhereValue & 0xFF);  	//设备安装位置
						bs[3] = (byte) (mWhereValue >> 8);
						bs[4] = (byte) mOrderMode;				//远程指令类型
						bs[5] = (byte) (mId & 0xFF);			//子设备ID
						bs[6] = (byte) (mId >> 8);
						bs[7] = (byte) 0x02;					//子设备类型
						bs[8] = 0x06;           				//设备状态数据长度
						bs[9] = (byte) mStateOne;				//设备状态数据
						bs[10] = (byte) mStateTwo;
						bs[11] = (byte) mStateThree;
						bs[12] = (byte) mStateFour;
						bs[13] = (byte) mStateFive;
						bs[14] = (byte) mStateSix;
						sendSetCommand(bs);
						break;
					case 0x08:
						bs = new byte[10];
						bs[0] = (byte) iMasterDeviceId;			//主设备ID
						bs[1] = (byte) iMasterDeviceNode;		//设备安装点
						bs[2] = (byte) (mWhereValue & 0xFF);    //设备安装位置
						bs[3] = (byte) (mWhereValue >> 8);
						bs[4] = (byte) mOrderMode;				//远程指令类型
						bs[5] = (byte) (mId & 0xFF);			//子设备ID
						bs[6] = (byte) (mId >> 8);
						bs[7] = (byte) 0x08;					//子设备类型
						bs[8] = 0x01;           				//设备状态数据长度
						bs[9] = (byte) mStateOne;				//设备状态数据
						sendSetCommand(bs);
						break;
					case 0x0B:
						setNodeState_Zight(mOrderMode, mId, mWhereValue, mStateOne);
						break;
					case 0x0C:
						setNodeState_ZightHue(mOrderMode, mId, mWhereValue, mStateOne);
						break;
				}
		}
	}

	//Zight灯模块联动
	private void setNodeState_Zight(int orderType, int mId, int mWhereValue, int mStateOne){
		// Turns a spinner index into the light's command bytes. Index 0 sends the two bytes 0x01
		// 0x02, 1 sends 0x63 and 2 sends 0x64. getSubSelection maps a stored 0x01, 0x63 or 0x64
		// back to 0, 1 or 2, so entries round-trip through the value dialog. Other indexes send
		// nothing.
		switch (mStateOne) {
			//发送开关按键
			case 0:
				sendSetCommand(new byte[]{
						(byte) iMasterDeviceId,
						(byte) iMasterDeviceNode,
						(byte) (mWhereValue & 0xFF),
						(byte) (mWhereValue >> 8),
						(byte)orderType,
						(byte) (mId & 0xFF),
						(byte) (mId >> 8),
						(byte)0x0B,
						0x02,
						0x01,
						0x02
				});
				break;
			//发送渐增按键
			case 1:
				sendSetCommand(new byte[]{
						(byte) iMasterDeviceId,
						(byte) iMasterDeviceNode,
						(byte) (mWhereValue & 0xFF),
						(byte) (mWhereValue >> 8),
						(byte)orderType,
						(byte) (mId & 0xFF),
						(byte) (mId >> 8),
						(byte)0x0B,
						0x01,
						0x63
				});
				break;
			//发送渐减按键
			case 2:
				sendSetCommand(new byte[]{
						(byte) iMasterDeviceId,
						(byte) iMasterDeviceNode,
						(byte) (mWhereValue & 0xFF),
						(byte) (mWhereValue >> 8),
						(byte)orderType,
						(byte) (mId & 0xFF),
						(byte) (mId >> 8),
						(byte)0x0B,
						0x01,
						0x64
				});
				break;
		}
	}

	//ZightHue灯模块联动
	private void setNodeState_ZightHue(int orderType, int mId, int mWhereValue, int mStateOne){
		// Uses the same layout as setNodeState_Zight but with type 0x0C and five choices. On/off
		// sends 0x01 0x02, and indexes 1 to 4 send 0x61 to 0x64. This matches getSubSelection's
		// reverse table for this type.
		switch (mStateOne) {
			//发送开关按键
			case 0:
				sendSetCommand(new byte[]{
						(byte) iMasterDeviceId,
						(byte) iMasterDeviceNode,
						(byte) (mWhereValue & 0xFF),
						(byte) (mWhereValue >> 8),
						(byte)orderType,
						(byte) (mId & 0xFF),
						(byte) (mId >> 8),
						(byte)0x0C,
						0x02,
						0x01,
						0x02
				});
				break;
			//发送渐变按键
			case 1:
				sendSetCommand(new byte[]{
						(byte) iMasterDeviceId,
						(byte) iMasterDeviceNode,
						(byte) (mWhereValue & 0xFF),
						(byte) (mWhereValue >> 8),
						(byte)orderType,
						(byte) (mId & 0xFF),
						(byte) (mId >> 8),
						(byte)0x0C,
						0x01,
						0x61
				});
				break;
			//发送颜色按键
			case 2:
				sendSetCommand(new byte[]{
						(byte) iMasterDeviceId,
						(byte) iMasterDeviceNode,
						(byte) (mWhereValue & 0xFF),
						(byte) (mWhereValue >> 8),
						(byte)orderType,
						(byte) (mId & 0xFF),
						(byte) (mId >> 8),
						(byte)0x0C,
						0x01,
						0x62
				});
				break;
			//发送渐增按键
			case 3:
				sendSetCommand(new byte[]{
						(byte) iMasterDeviceId,
						(byte) iMasterDeviceNode,
						(byte) (mWhereValue & 0xFF),
						(byte) (mWhereValue >> 8),
						(byte)orderType,
						(byte) (mId & 0xFF),
						(byte) (mId >> 8),
						(byte)0x0C,
						0x01,
						0x63
				});
				break;
			//发送渐减按键
			case 4:
				sendSetCommand(new byte[]{
						(byte) iMasterDeviceId,
						(byte) iMasterDeviceNode,
						(byte) (mWhereValue & 0xFF),
						(byte) (mWhereValue >> 8),
						(byte)orderType,
						(byte) (mId & 0xFF),
						(byte) (mId >> 8),
						(byte)0x0C,
						0x01,
						0x64
				});
				break;
		}
	}

	private void sendSetCommand(byte[] data){
		// Prefixes the frame with 0x01 and sends it unicast as host command 0x0D. The same command
		// also carries list requests (0x00), deletes (0x02) and IR list requests (0x03), so this
		// first byte selects the operation. SendWaiting.waitOver in the receiver ends the wait
		// indicator.
		byte[] mByteData = new byte[data.length + 1];
		mByteData[0] = 0x01;
		System.arraycopy(data, 0, mByteData, 1, data.length);
		//正在等待
		SendWaiting.RunTime(this);
		//发送远程控制指令
		DataSend.hostManagement(false, (byte) 0, (byte) 0x0D, mByteData);
	}
	
	private int getSubNodes(int mOrderType, int mSubId){
		// Returns how many state slots the editor shows for a target. For devices, a switch uses
		// ToolClass.getDeviceNodesId; power switch, AC and both lights have 1; siren and air
		// purifier have 2. For groups, a switch has 6 and the other listed types 1. Anything else,
		// including IR (3) and the lock (7), gives 0.
		int mResult = 0;
		if(mOrderType == 0){
			switch (ToolClass.getDeviceType(mSubId)) {
                //开关模块联动
				case 2:
					mResult = ToolClass.getDeviceNodesId(mSubId);
					break;
                //电源开关模块联动
				case 4:
					mResult = 1;
					break;
                //空调控制模块联动
				case 8:
					mResult = 1;
					break;
                //Zight灯模块联动
				case 11:
					mResult = 1;
					break;
				//ZightHue灯模块联动
				case 12:
					mResult = 1;
					break;
                //警号模块联动
				case 20:
					mResult = 2;
					break;
                //空气净化模块联动
				case 21:
					mResult = 2;
					break;
			}
		}else if(mOrderType == ToolClass.byteConvertInt((byte)0x0C)){
			switch (ToolClass.getDeviceGroupType(mSubId)) {
				case 0x02:
					mResult = 6;
					break;
				case 0x08:
					mResult = 1;
					break;
				case 0x0B:
					mResult = 1;
					break;
				case 0x0C:
					mResult = 1;
					break;
			}
		}
		return mResult;
	}
	
	private void setSubAdapter(int mOrderType, int mSubId, boolean mIsOneItem){
		// Fills a fresh adapterState with the choices for one slot. The list order must match
		// getSubSelection and the ValueAdd methods, because the selected index is what gets sent.
		// Siren slot one lists 1-15 minutes and slot two normal/alarm; air purifier slot one lists
		// eight ways. An unknown type gives an empty adapter.
		adapterState = new ArrayAdapter<String>(this,R.layout.item_edit_spinner);
		if(mOrderType == 0){
			switch (ToolClass.getDeviceType(mSubId)) {
                //开关模块联动  无、关、开、翻转
				case 2:
					adapterState.add(getResources().getString(R.string.none));
					adapterState.add(getResources().getString(R.string.close));
					adapterState.add(getResources().getString(R.string.open));
					adapterState.add(getResources().getString(R.string.flip));
					break;
                //电源开关模块联动 关、开、翻转
				case 4:
					adapterState.add(getResources().getString(R.string.close));
					adapterState.add(getResources().getString(R.string.open));
					adapterState.add(getResources().getString(R.string.flip));
					break;
                //空调控制模块联动  翻转、开、停、关
				case 8:
					adapterState.add(getResources().getString(R.string.flip));
					adapterState.add(getResources().getString(R.string.stateOpen_Controlac));
					adapterState.add(getResources().getString(R.string.stateStop_Controlac));
					adapterState.add(getResources().getString(R.string.stateClose_Controlac));
					break;
                //Zight 灯联动   开关量、亮度增加、亮度减小
				case 11:
					adapterState.add(getResources().getString(R.string.onOff_Switch_ZLightHue));
					adapterState.add(getResources().getString(R.string.brightnessIncreased_ZLightHue));
					adapterState.add(getResources().getString(R.string.brightnessReduce_ZLightHue));
					break;
				//ZightHue灯联动  开关量、渐变量、颜色、亮度增加、亮度减小
				case 12:
					adapterState.add(getResources().getString(R.string.onOff_Switch_ZLightHue));
					adapterState.add(getResources().getString(R.string.gradient_Switch_ZLightHue));
					adapterState.add(getResources().getString(R.string.color_Switch_ZLightHue));
					adapterState.add(getResources().getString(R.string.brightnessIncreased_ZLightHue));
					adapterState.add(getResources().getString(R.string.brightnessReduce_ZLightHue));
					break;
                //警号模块联动（节点0）
				case 20:
					if(mIsOneItem){
						// i runs from 1 to 15, so index 0 means 1 minute. getOneItemValueAdd adds
						// that one back before sending.
						for (int i = 1; i < 16; i++) {
							adapterState.add(String.valueOf(i)+" "+getResources().getString(R.string.minutesBt));
						}
					}else{
						adapterState.add(getResources().getString(R.string.normal));
						adapterState.add(getResources().getString(R.string.alarm));
					}
					break;
                //空气净化设备
				case 21:
					//空气净化联动（节点0）
					if(mIsOneItem){
						adapterState.add(getResources().getString(R.string.AftransOneWayName_Default));
						adapterState.add(getResources().getString(R.string.AftransTwoWayName_Default));
						adapterState.add(getResources().getString(R.string.AftransThreeWayName_Default));
						adapterState.add(getResources().getString(R.string.AftransFourWayName_Default));
						adapterState.add(getResources().getString(R.string.AftransFiveWayName_Default));
						adapterState.add(getResources().getString(R.string.AftransSixWayName_Default));
						adapterState.add(getResources().getString(R.string.AftransSevenWayName_Default));
						adapterState.add(getResources().getString(R.string.AftransEightWayName_Default));
					}else{
						adapterState.add(getResources().getString(R.string.normal));
						adapterState.add(getResources().getString(R.string.alarm));
					}
			}
		}else if(mOrderType == ToolClass.byteConvertInt((byte)0x0C)){
			switch (ToolClass.getDeviceGroupType(mSubId)) {
                //开关模块联动
				case 0x02:
					adapterState.add(getResources().getString(R.string.none));
					adapterState.add(getResources().getString(R.string.close));
					adapterState.add(getResources().getString(R.string.open));
					adapterState.add(getResources().getString(R.string.flip));			
					break;
				case 0x08:
					adapterState.add(getResources().getString(R.string.flip));	
					adapterState.add(getResources().getString(R.string.stateOpen_Controlac));	
					adapterState.add(getResources().getString(R.string.stateStop_Controlac));	
					adapterState.add(getResources().getString(R.string.stateClose_Controlac));	
					break;
				case 0x0B:
					adapterState.add(getResources().getString(R.string.onOff_Switch_ZLightHue));
					adapterState.add(getResources().getString(R.string.brightnessIncreased_ZLightHue));
					adapterState.add(getResources().getString(R.string.brightnessReduce_ZLightHue));
					break;
				case 0x0C:
					adapterState.add(getResources().getString(R.string.onOff_Switch_ZLightHue));
					adapterState.add(getResources().getString(R.string.gradient_Switch_ZLightHue));
					adapterState.add(getResources().getString(R.string.color_Switch_ZLightHue));
					adapterState.add(getResources().getString(R.string.brightnessIncreased_ZLightHue));
					adapterState.add(getResources().getString(R.string.brightnessReduce_ZLightHue));
					break;
			}
				}
		adapterState.setDropDownViewResource(R.layout.item_edit_spinner);
	}
	
	private int getSubSelection(int mOrderType, int mSubId, int mStateValue, boolean mIsOneItem){
		// Reverses the index-to-value rules: maps a stored state value to the spinner index to
		// preselect, and returns 0 for anything it does not match. For example, power-switch value
		// 3 (flip) gives index 2, siren slot-one value 5 gives index 4, and ZightHue 0x62 gives
		// index 2.
		int mResult = 0;
		if(mOrderType == 0){
			switch (ToolClass.getDeviceType(mSubId)) {
                //开关模块
				case 2:
					switch (mStateValue) {
					case 0x00:
						mResult = 0x00;
						break;
					case 0x01:
						mResult = 0x01;
						break;
					case 0x02:
						mResult = 0x02;
						break;
					case 0x03:
						mResult = 0x03;
						break;
					}
					break;
                //电源开关模块
				case 4:
					switch (mStateValue) {
					case 0x01:
						mResult = 0x00;
						break;
					case 0x02:
						mResult = 0x01;
						break;
					case 0x03:
						mResult = 0x02;
						break;
					}
					break;
                //空调控制
				case 8:
					switch (mStateValue) {
					case 0x00:
						mResult = 0x00;
						break;
					case 0x01:
						mResult = 0x01;
						break;
					case 0x02:
						mResult = 0x02;
						break;
					case 0x03:
						mResult = 0x03;
						break;
					}
					break;
				//Zight灯模块
				case 11:
					switch (mStateValue) {
						case 0x01:
							mResult = 0x00;
							break;
						case 0x63:
							mResult = 0x01;
							break;
						case 0x64:
							mResult = 0x02;
							break;
					}
					break;
					//ZightHue灯模块
				case 12:
					switch (mStateValue) {
						case 0x01:
							mResult = 0x00;
							break;
						case 0x61:
							mResult = 0x01;
							break;
						case 0x62:
							mResult = 0x02;
							break;
						case 0x63:
							mResult = 0x03;
							break;
						case 0x64:
							mResult = 0x04;
							break;
					}
					break;
                //警号
				case 20:
					//警号联动（节点0）延时分钟
					if(mIsOneItem){
						switch (mStateValue) {
						case 0x01:
							mResult = 0x00;
							break;
						case 0x02:
							mResult = 0x01;
							break;
						case 0x03:
							mResult = 0x02;
							break;
						case 0x04:
							mResult = 0x03;
							break;
						case 0x05:
							mResult = 0x04;
							break;
						case 0x06:
							mResult = 0x05;
							break;
						case 0x07:
							mResult = 0x06;
							break;
						case 0x08:
							mResult = 0x07;
							break;
						case 0x09:
							mResult = 0x08;
							break;
						case 0x0A:
							mResult = 0x09;
							break;
                        case 0x0B:
                            mResult = 0x0A;
                            break;
                        case 0x0C:
                            mResult = 0x0B;
                            break;
                        case 0x0D:
                            mResult = 0x0C;
                            break;
                        case 0x0E:
                            mResult = 0x0D;
                            break;
                        case 0x0F:
                            mResult = 0x0E;
                            break;
						}
					}else{
						switch (mStateValue) {
						case 0x00:
							mResult = 0x00;
							break;
						case 0x01:
							mResult = 0x01;
							break;
						}
					}
					break;
                //空气净化器
				case 21:
					//空气净化联动（节点0）0一路 1二路
					if(mIsOneItem){
						switch (mStateValue) {
							case 0x01:
								mResult = 0x00;
								break;
							case 0x02:
								mResult = 0x01;
								break;
							case 0x03:
                                mResult = 0x02;
								break;
							case 0x04:
                                mResult = 0x03;
								break;
							case 0x05:
                               mResult = 0x04;
								break;
							case 0x06:
                                mResult = 0x05;
								break;
							case 0x07:
                                mResult = 0x06;
								break;
							case 0x08:
                                mResult = 0x07;
								break;
						}
					}else{
						switch (mStateValue) {
							case 0x01:
								mResult = 0x00;
								break;
							case 0x02:
								mResult = 0x01;
								break;
						}
					}
					break;
			}
		}else if(mOrderType == ToolClass.byteConvertInt((byte)0x0C)){
			switch (ToolClass.getDeviceGroupType(mSubId)) {
                //开关模块
				case 0x02:
					switch (mStateValue) {
					case 0x00:
						mResult = 0x00;
						break;
					case 0x01:
						mResult = 0x01;
						break;
					case 0x02:
						mResult = 0x02;
						break;
					case 0x03:
						mResult = 0x03;
						break;
					}
					break;
				case 0x08:
					switch (mStateValue) {
					case 0x00:
						mResult = 0x00;
						break;
					case 0x01:
						mResult = 0x01;
						break;
					case 0x02:
						mResult = 0x02;
						break;
					case 0x03:
						mResult = 0x03;
						break;
					}
					break;
				case 0x0B:
					switch (mStateValue) {
					case 0x01:				//开或者关
						mResult = 0x00;
						break;
					case 0x63:				//增加
						mResult = 0x01;
						break;
					case 0x64:				//减小
						mResult = 0x02;
						break;
				}
				break;
				case 0x0C:
					switch (mStateValue) {
						case 0x01:				//开或者关
							mResult = 0x00;
							break;
						case 0x61:				//渐变
							mResult = 0x01;
							break;
						case 0x62:				//颜色
							mResult = 0x02;
							break;
						case 0x63:				//增加
							mResult = 0x03;
							break;
						case 0x64:				//减小
							mResult = 0x04;
							break;
					}
					break;
			}
		}
		return mResult;
	}

	// Zight and ZightHue store the command byte, while setNodeState expects the spinner index.
	private int getLightStateIndex(int mOrderType, int mSubId, int mStateValue){
		// An order type that is neither 0 nor 0x0C leaves mType at -1, so the value passes through
		// unchanged.
		int mType = -1;
		if(mOrderType == 0){
			mType = ToolClass.getDeviceType(mSubId);
		}else if(mOrderType == ToolClass.byteConvertInt((byte)0x0C)){
			mType = ToolClass.getDeviceGroupType(mSubId);
		}
		if(mType == 11 || mType == 12){
			return getSubSelection(mOrderType, mSubId, mStateValue, true);
		}
		return mStateValue;
	}
	//得到节点名称
	private String getNodeStateName(int mDeviceType,
									int mDeviceId,
									int mNodes,
									int mData1, 
									int mData2,
									int mData3,
									int mData4,
									int mData5,
									int mData6,
									int mData7,
									int mData8,
									int mData9,
									int mData10,
									int mData11,
									int mData12)
	{
		// Builds the bracketed state text added after a row's name, chosen by the stored sub type.
		// For example, a 3-node switch with data 2, 1, 0 gives (open,close,none) in the resource
		// wording. An unknown type or value gives an empty string without brackets.
		String cResult="";
		switch (mDeviceType) {
		case 2:
			if(mNodes > 0){
				cResult = getSwitchNodeStateName(mData1);
			}
			if(mNodes > 1){
				cResult = cResult + "," + getSwitchNodeStateName(mData2);
			}
			if(mNodes > 2){
				cResult = cResult + "," + getSwitchNodeStateName(mData3);
			}
			if(mNodes > 3){
				cResult = cResult + "," + getSwitchNodeStateName(mData4);
			}
			if(mNodes > 4){
				cResult = cResult + "," + getSwitchNodeStateName(mData5);
			}
			if(mNodes > 5){
				cResult = cResult + "," + getSwitchNodeStateName(mData6);
			}
			break;
		case 3:
			// For an IR link, the whole IR key list is scanned for this device and key id. The
			// last match wins, and with no match the text stays empty; this is why the IR list is
			// fetched before the rows are built.
			int mIrTransSize = ArrayListLength.getDeviceUserCommandAllIrListLength();
			for (int i = 0; i < mIrTransSize; i++) {
				if(mDeviceId ==  MyArrayList.userCommandAllIrList.get(i).getDeviceId()	&& mData1 == MyArrayList.userCommandAllIrList.get(i).getKeyId()){
					cResult = MyArrayList.userCommandAllIrList.get(i).getRemoteName() + ","+ MyArrayList.userCommandAllIrList.get(i).getKeyName();
				}	
			}
			break;
		case 4:
			cResult = getPowerswitchNodeStateName(mData1);
			break;
		case 8:
			cResult = getControlacNodeStateName(mData1);
			break;
		case 11:
			cResult = getZlightNodeStateName(mData1);
			break;
			case 12:
				cResult = getZlightHueNodeStateName(mData1);
				break;
			//警号
		case 20:
			// For a siren, data2 picks normal or alarm and data1 is the delay in minutes.
			cResult = getWarnerNodeStateName(mData1, mData2);
			break;
			//空气净化器
		case 21:
			// For an air purifier, data1 picks way 1-8 and data2 its state. Any other way number
			// leaves the text empty.
			switch (mData1) {
				case 1:
					cResult = getAftransStateName(mData2, getResources().getString(R.string.AftransOneWayName_Default));
					break;
				case 2:
					cResult = getAftransStateName(mData2, getResources().getString(R.string.AftransTwoWayName_Default));
					break;
				case 3:
					cResult = getAftransStateName(mData2, getResources().getString(R.string.AftransThreeWayName_Default));
					break;
				case 4:
					cResult = getAftransStateName(mData2, getResources().getString(R.string.AftransFourWayName_Default));
					break;
				case 5:
					cResult = getAftransStateName(mData2, getResources().getString(R.string.AftransFiveWayName_Default));
					break;
				case 6:
					cResult = getAftransStateName(mData2, getResources().getString(R.string.AftransSixWayName_Default));
					break;
				case 7:
					cResult = getAftransStateName(mData2, getResources().getString(R.string.AftransSevenWayName_Default));
					break;
				case 8:
					cResult = getAftransStateName(mData2, getResources().getString(R.string.AftransEightWayName_Default));
					break;
			}
			break;
		}
		cResult = ("".equals(cResult))? "":"("+cResult+")";
		return cResult;
	}
	
	private String getSwitchNodeStateName(int item) {
		// Switch slot values 0-3 map to none, close, open and flip, the same order as the switch
		// spinner list.
		String cResult = "";
		switch (item) {
		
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
	
	private String getControlacNodeStateName(int item) {
		// AC values 0-3 follow the AC spinner order: flip, open, stop, close.
		String cResult = "";
		switch (item) {
		case 0:
			cResult = getResources().getString(R.string.flip);
			break;
		case 1:
			cResult = getResources().getString(R.string.stateOpen_Controlac);
			break;
		case 2:
			cResult = getResources().getString(R.string.stateStop_Controlac);
			break;
		case 3:
			cResult = getResources().getString(R.string.stateClose_Controlac);
			break;
		}
		return cResult;
	}
	
	private String getPowerswitchNodeStateName(int item)  {
		// Power-switch values start at 1 (1 close, 2 open, 3 flip), one above the spinner index.
		String cResult = "";
		switch (item) {
		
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
	
	private String getZlightNodeStateName(int item) {
		// Values 99 and 100 are 0x63 and 0x64, the bytes that setNodeState_Zight sends for
		// brightness up and down.
		String cResult="";
		switch (item) {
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

	private String getZlightHueNodeStateName(int item) {
		// Values 97 to 100 are 0x61 to 0x64, the single bytes that setNodeState_ZightHue sends for
		// indexes 1 to 4.
		String cResult="";
		switch (item) {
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

	private String getAftransStateName(int mData2, String cWayName) {
		String cResult;
		// Adds normal (1) or alarm (2) to the way name. An empty way name or any other state gives
		// an empty string.
		switch (mData2) {
			case 1:
				cResult = ("".equals(cWayName))? "" :cWayName+","+getResources().getString(R.string.normal);
				break;
			case 2:
				cResult = ("".equals(cWayName))? "" :cWayName+","+getResources().getString(R.string.alarm);
				break;
			default:
				cResult = "";
		}
		return cResult;
	}

	//获得警号状态名称
	private String getWarnerNodeStateName(int mData1, int mData2) {
		String cResult = "";
		// Only states 0 and 1 produce text. For example, state 1 with data1 5 gives alarm, delay,
		// 5, minutes in the resource wording.
		switch (mData2) {
		
		case 0:
			cResult = getResources().getString(R.string.normal)+ "," + getResources().getString(R.string.delayBt)+String.valueOf(mData1)+getResources().getString(R.string.minutesBt);
			break;
		case 1:
			cResult = getResources().getString(R.string.alarm)+ "," + getResources().getString(R.string.delayBt)+String.valueOf(mData1)+getResources().getString(R.string.minutesBt);
			break;
		
		}
		return cResult;
	}

	private int getOneItemValueAdd(int mOrderType, int mDeviceId, int mValue){
		// Converts the slot-one index into the stored value for device links. The power-switch,
		// siren and air-purifier lists start at value 1, so the index is raised by one; siren
		// index 0 becomes 1 minute. Other device types and every group link return the index
		// unchanged.
		int Result = mValue;
		if(mOrderType == 0){
			switch (ToolClass.getDeviceType(mDeviceId)) {
			case 4:
				Result = mValue + 1;
				break;
			case 20:
				Result = mValue + 1;
				break;
			case 21:
				Result = mValue + 1;
				break;
			}
		}else{
			ToolClass.byteConvertInt((byte)0x0C);
		}
		
		return Result;
	}

	private int getTwoItemValueAdd(int mOrderType, int mDeviceId, int mValue){
		// Slot two needs the shift only for the air purifier, whose normal/alarm values are 1 and
		// 2. The siren's slot-two values are 0 and 1, so its index is sent as is.
		int Result = mValue;
		if(mOrderType == 0){
			switch (ToolClass.getDeviceType(mDeviceId)) {
			case 21:
				Result = mValue + 1;
				break;
			}
		}
		return Result;
	}
	
	
	/**
	 * The upload thread, kept so that the receiver and onDestroy can interrupt it. Only
	 * UpSceneTheard assigns it.
	 */
	private Thread uptheard;
	/**
	 * Written by onDestroy on the main thread and read by the upload loop, so it is volatile. Once
	 * it is set, the loop stops and the thread returns without touching the dialog.
	 */
	private volatile boolean isUpStopped = false;//下发线程是否停止
	
	private void UpSceneTheard(){
		// Re-sends every stored entry to the master device, one at a time, from a background
		// thread behind a wait dialog. After each send the thread sleeps 5.5 s, and a
		// Broadcast_DeviceUpdate interrupts that sleep early.
		WaitProgressDialog upPdWait = new WaitProgressDialog(this, getResources().getString(R.string.updatingInstruction_Toast));
		final Dialog  upWaitDialog = upPdWait.createWaitDialog_Lable();
		upWaitDialog.show();
		
		uptheard = new Thread(new Runnable() {
			
			@Override
			public void run() {
				boolean isUpFailed = false;//是否更新失败
				
				// The loop checks the stop flag and the current list length before each item. An
				// entry that getByteData cannot encode comes back null and is skipped without
				// waiting.
				for(int i=0; !isUpStopped && i < ArrayListLength.getUserCommandListLength();i++){
					//寻找所有数据，能符合的添加到主机
					byte[] tmpByte = getByteData(i);
					if(tmpByte != null){
						DataSend.deviceManagement((byte)iMasterDeviceId, (byte)0x03, tmpByte);
						long mExitTime = System.currentTimeMillis();

						try {
							Thread.sleep(5500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// An item counts as acknowledged only if the interrupt arrived within 5000
						// ms. For example, an interrupt at 1200 ms ends the sleep, this check
						// fails and the loop goes on; with no interrupt about 5500 ms pass and the
						// upload stops. An interrupt that lands between sleeps makes the next
						// sleep return at once.
						if(System.currentTimeMillis() >= mExitTime+5000){
							// Results go out on this screen's own action, and the receiver's
							// Broadcast_Msg branch shows them as a toast.
							sendBroadcast(new Intent(TELEINSTRUCTION_LIST_ACTION).putExtra("Broadcast_Msg", getResources().getString(R.string.upFailed_Toast)));
							isUpFailed = true;
							break;
						}
					}
				}
				// After onDestroy the thread exits quietly. Otherwise it closes the wait dialog
				// after success or failure, and reports success only if no timeout was reported.
				if(isUpStopped){
					return;
				}
				upWaitDialog.cancel();
				if(!isUpFailed){
					sendBroadcast(new Intent(TELEINSTRUCTION_LIST_ACTION).putExtra("Broadcast_Msg", getResources().getString(R.string.upSuccess_Toast)));

				}
			}
		});
		uptheard.start();
	}
	
	private byte[] getByteData(int i){
		// Encodes entry i in the upload layout, which differs from setNodeState's. Layout: [0]
		// 0x08, [1] node, [2] order type, [3..4] sub id little-endian, [5] sub type, [6..7]
		// whereValue little-endian, [8] stored data length, then the data. For device links byte 2
		// stays 0. Types not listed here return null.
		byte[] mByte = null;
		if(MyArrayList.userCommandList.get(i).getOrderType() == 0){
			//开关
			if(ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.byteConvertInt((byte)0x02)){
				mByte = new byte[15];
				mByte[0] = (byte) 0x08;
				mByte[1] = (byte) MyArrayList.userCommandList.get(i).getMasterDeviceNode();
				mByte[3] = (byte) (MyArrayList.userCommandList.get(i).getSubDeviceId()&0xFF);
				mByte[4] = (byte) (MyArrayList.userCommandList.get(i).getSubDeviceId()>>8);
				
				mByte[5] = (byte) ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId());
				mByte[6] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()&0xFF);
				mByte[7] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()>>8);		
				mByte[8] = (byte)MyArrayList.userCommandList.get(i).getOrderDataLen();
				mByte[9] = (byte)MyArrayList.userCommandList.get(i).getData1();
				mByte[10] = (byte)MyArrayList.userCommandList.get(i).getData2();
				mByte[11] = (byte)MyArrayList.userCommandList.get(i).getData3();
				mByte[12] = (byte)MyArrayList.userCommandList.get(i).getData4();
				mByte[13] = (byte)MyArrayList.userCommandList.get(i).getData5();
				mByte[14] = (byte)MyArrayList.userCommandList.get(i).getData6();
				
			}else if(ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.byteConvertInt((byte)0x08)
					|| ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.byteConvertInt((byte)0x04)
					|| ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.byteConvertInt((byte)0x0B)
					|| ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.
					byteConvertInt((byte)0x0C)) {
				mByte = new byte[10];
				mByte[0] = (byte) 0x08;
				mByte[1] = (byte) MyArrayList.userCommandList.get(i).getMasterDeviceNode();
				mByte[3] = (byte) (MyArrayList.userCommandList.get(i).getSubDeviceId()&0xFF);
				mByte[4] = (byte) (MyArrayList.userCommandList.get(i).getSubDeviceId()>>8);
				
				mByte[5] = (byte) ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId());
				mByte[6] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()&0xFF);
				mByte[7] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()>>8);		
				mByte[8] = (byte)MyArrayList.userCommandList.get(i).getOrderDataLen();
				mByte[9] = (byte)MyArrayList.userCommandList.get(i).getData1();
				
			}else if (ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.byteConvertInt((byte)0x14)) {
					// The siren (0x14) writes data2 before data1, unlike the air-purifier branch
					// below, which keeps data1 first.
					mByte = new byte[11];
					mByte[0] = (byte) 0x08;
					mByte[1] = (byte) MyArrayList.userCommandList.get(i).getMasterDeviceNode();
					mByte[3] = (byte) (MyArrayList.userCommandList.get(i).getSubDeviceId()&0xFF);
					mByte[4] = (byte) (MyArrayList.userCommandList.get(i).getSubDeviceId()>>8);
					
					mByte[5] = (byte) ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId());
					mByte[6] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()&0xFF);
					mByte[7] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()>>8);		
					mByte[8] = (byte)MyArrayList.userCommandList.get(i).getOrderDataLen();
					mByte[9] = (byte)MyArrayList.userCommandList.get(i).getData2();
					mByte[10] = (byte)MyArrayList.userCommandList.get(i).getData1();
					
				}else if (ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.byteConvertInt((byte)0x15)) {
					mByte = new byte[11];
					mByte[0] = (byte) 0x08;
					mByte[1] = (byte) MyArrayList.userCommandList.get(i).getMasterDeviceNode();
					mByte[3] = (byte) (MyArrayList.userCommandList.get(i).getSubDeviceId()&0xFF);
					mByte[4] = (byte) (MyArrayList.userCommandList.get(i).getSubDeviceId()>>8);
					
					mByte[5] = (byte) ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId());
					mByte[6] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()&0xFF);
					mByte[7] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()>>8);		
					mByte[8] = (byte)MyArrayList.userCommandList.get(i).getOrderDataLen();
					mByte[9] = (byte)MyArrayList.userCommandList.get(i).getData1();
					mByte[10] = (byte)MyArrayList.userCommandList.get(i).getData2();
					
				}else if (ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.byteConvertInt((byte)0x07)) {
					// Type 0x07 carries nine data bytes, data1 to data9, so the frame is 18 bytes
					// long.
					mByte = new byte[18];
					mByte[0] = (byte) 0x08;
					mByte[1] = (byte) MyArrayList.userCommandList.get(i).getMasterDeviceNode();
					mByte[3] = (byte) (MyArrayList.userCommandList.get(i).getSubDeviceId()&0xFF);
					mByte[4] = (byte) (MyArrayList.userCommandList.get(i).getSubDeviceId()>>8);
					
					mByte[5] = (byte) ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId());
					mByte[6] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()&0xFF);
					mByte[7] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()>>8);		
					mByte[8] = (byte)MyArrayList.userCommandList.get(i).getOrderDataLen();
					mByte[9] = (byte)MyArrayList.userCommandList.get(i).getData1();
					mByte[10] = (byte)MyArrayList.userCommandList.get(i).getData2();
					mByte[11] = (byte)MyArrayList.userCommandList.get(i).getData3();
					mByte[12] = (byte)MyArrayList.userCommandList.get(i).getData4();
					mByte[13] = (byte)MyArrayList.userCommandList.get(i).getData5();
					mByte[14] = (byte)MyArrayList.userCommandList.get(i).getData6();
					mByte[15] = (byte)MyArrayList.userCommandList.get(i).getData7();
					mByte[16] = (byte)MyArrayList.userCommandList.get(i).getData8();
					mByte[17] = (byte)MyArrayList.userCommandList.get(i).getData9();
				}else if (ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.byteConvertInt((byte)0x03)) {
					mByte = new byte[11];
					mByte[0] = (byte) 0x08;
					mByte[1] = (byte) MyArrayList.userCommandList.get(i).getMasterDeviceNode();
					mByte[3] = (byte) (MyArrayList.userCommandList.get(i).getSubDeviceId()&0xFF);
					mByte[4] = (byte) (MyArrayList.userCommandList.get(i).getSubDeviceId()>>8);
					
					mByte[5] = (byte) ToolClass.getDeviceType(MyArrayList.userCommandList.get(i).getSubDeviceId());
					mByte[6] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()&0xFF);
					mByte[7] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()>>8);		
					mByte[8] = (byte)MyArrayList.userCommandList.get(i).getOrderDataLen();
					mByte[9] = (byte)MyArrayList.userCommandList.get(i).getData1();
					mByte[10] = (byte)MyArrayList.userCommandList.get(i).getData2();
				}
		}else if(MyArrayList.userCommandList.get(i).getOrderType() == ToolClass.byteConvertInt((byte)0x0C)){
			//开关
			if(ToolClass.getDeviceGroupType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.byteConvertInt((byte)0x02)){
				// Group links write 0x0C into byte 2 explicitly and take byte 5 from the group
				// type, not the device type.
				mByte = new byte[]{
					(byte) 0x08,
					(byte) MyArrayList.userCommandList.get(i).getMasterDeviceNode(),
					(byte) 0x0C,
					(byte) (MyArrayList.userCommandList.get(i).getSubDeviceId() & 0xFF),
					(byte) (MyArrayList.userCommandList.get(i).getSubDeviceId() >> 8),
					(byte) ToolClass.getDeviceGroupType(MyArrayList.userCommandList.get(i).getSubDeviceId()),
					(byte) (MyArrayList.userCommandList.get(i).getWhereValue() & 0xFF),
					(byte) (MyArrayList.userCommandList.get(i).getWhereValue() >> 8),
					(byte) MyArrayList.userCommandList.get(i).getOrderDataLen(),
					(byte)MyArrayList.userCommandList.get(i).getData1(),
					(byte)MyArrayList.userCommandList.get(i).getData2(),
					(byte)MyArrayList.userCommandList.get(i).getData3(),
					(byte)MyArrayList.userCommandList.get(i).getData4(),
					(byte)MyArrayList.userCommandList.get(i).getData5(),
					(byte)MyArrayList.userCommandList.get(i).getData6()
				};

			}else if(ToolClass.getDeviceGroupType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.byteConvertInt((byte)0x08)
					|| ToolClass.getDeviceGroupType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.
					byteConvertInt((byte)0x0B)
					|| ToolClass.getDeviceGroupType(MyArrayList.userCommandList.get(i).getSubDeviceId()) == ToolClass.
					byteConvertInt((byte)0x0C)){
				mByte = new byte[]{
					(byte) 0x08,
					(byte) MyArrayList.userCommandList.get(i).getMasterDeviceNode(),
					(byte) 0x0C,
					(byte) (MyArrayList.userCommandList.get(i).getSubDeviceId() & 0xFF),
					(byte) (MyArrayList.userCommandList.get(i).getSubDeviceId() >> 8),
					(byte) ToolClass.getDeviceGroupType(MyArrayList.userCommandList.get(i).getSubDeviceId()),
					(byte) (MyArrayList.userCommandList.get(i).getWhereValue() & 0xFF),
					(byte) (MyArrayList.userCommandList.get(i).getWhereValue() >> 8),
					(byte) MyArrayList.userCommandList.get(i).getOrderDataLen(),
					(byte)MyArrayList.userCommandList.get(i).getData1()
				};

			}
		}else if(MyArrayList.userCommandList.get(i).getOrderType() == ToolClass.byteConvertInt((byte)0x03)){
			//场景
			mByte = new byte[10];
			// Scene links leave bytes 3-5 at 0, use a fixed length of 1, and carry the scene id in
			// data1.
			mByte[0] = (byte) 0x08;
			mByte[1] = (byte) MyArrayList.userCommandList.get(i).getMasterDeviceNode();		
			mByte[2] = (byte) 0x03;
			mByte[6] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()&0xFF);
			mByte[7] = (byte) (MyArrayList.userCommandList.get(i).getWhereValue()>>8);		
			mByte[8] = (byte)0x01;
			mByte[9] = (byte)MyArrayList.userCommandList.get(i).getData1();
		}
		return mByte;
	}
	/*
	 * 获取数据列表
	 */
	private void getDataList(){
		// Starts the load chain. Without a group list it first asks for the groups, and
		// Broadcast_DeviceGroupList then requests the command list; otherwise the command list is
		// requested directly. Broadcast_TeleList then fetches the IR key list, and only
		// Broadcast_IrtransList builds the rows, so every name lookup has its data.
		if(MyArrayList.deviceGroupList == null){
			isInit = true;
			SendWaiting.RunTime(this);
			getGroupList();
		}else{
			isInit = true;
			SendWaiting.RunTime(this);
			sendCommandGetList();
		}	
	}
	//获取标签列表
	private void getGroupList() {
		boolean isBroadcast = true;
		// A broadcast request with a one-byte zero payload.
		DataSend.hostManagement(isBroadcast, (byte)0x00, (byte)0x0C, new byte[1]);
	}
	//发送控制指令，获取设备列表
	private void sendCommandGetList() {
		boolean isBroadcast = true;
		// Payload 0x00 plus the master id requests this device's command list. Reloads after adds
		// and deletes go through the same call.
		DataSend.hostManagement(isBroadcast, (byte)0x00, (byte)0x0D, new byte[]{0x00, (byte) iMasterDeviceId});
	}

	private void getDeviceIrtransList() {
		// Payload 0x03 plus the master id requests the IR key list used by getNodeStateName.
		DataSend.hostManagement(true, (byte)0x00, (byte)0x0D, new byte[]{0x03, (byte) iMasterDeviceId});
	}

	private class BroadcastTeleinstructionListSet extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each flag is checked on its own, so one intent can trigger several branches.
			// onReceive runs on the main thread, where the adapter and dialogs live.
			if (intent.getBooleanExtra("Broadcast_DeviceGroupList", false)){
				sendCommandGetList();

			}
			if (intent.getBooleanExtra("Broadcast_TeleList", false)) {
				getDeviceIrtransList();
			}
			if (intent.getBooleanExtra("Broadcast_IrtransList", false)){  //设备节点列表
				//等待结束
				SendWaiting.waitOver();
				//是否初始化
				if(isInit){
					//取消初始化
					isInit = false;
					dataAdapter();
				}else{
					//加载数据
					loadArrayList();
					//刷新列表
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
			}
			if (intent.getBooleanExtra("Broadcast_SubAddUp", false)){
				sendCommandGetList();
			}		
			if (intent.getBooleanExtra("Broadcast_SubDelete", false)){  //删除子设备
				sendCommandGetList();
			}
			if (intent.getBooleanExtra("Broadcast_DeviceClearAll", false)) {
				SendWaiting.waitOver();
				// Once the clear reply arrives, the stored entries are uploaded again. With no
				// entries, only a success toast is shown.
				if(ArrayListLength.getUserCommandListLength() > 0 ){
					UpSceneTheard();
				}else {
					Toast.makeText(UserCommandListSet.this, getResources().getString(R.string.deleteSccess_Message), Toast.LENGTH_SHORT).show();
				}
			}
			if (intent.getBooleanExtra("Broadcast_DeviceUpdate", false)) {
				// The interrupt wakes the upload thread from its sleep, so the current item counts
				// as done.
				uptheard.interrupt();
			}

			// Any text message ends the wait indicator and is shown as a toast, including the
			// upload thread's own results.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Toast.makeText(UserCommandListSet.this, cMsg, Toast.LENGTH_SHORT).show();
			}
			int iSubDeviceId = intent.getIntExtra("SetSubDevice", 0);
			if(iSubDeviceId > 0){
				// For a picked IR device, a key id above 0 is required; the link is then written
				// at once with that id as its two-byte state. Any other device opens the state
				// editor with every slot starting at 0, using the node and whereValue saved by the
				// row click.
				if(ToolClass.byteConvertInt((byte)0x03) == ToolClass.getDeviceType(iSubDeviceId)){
					int iSubIrtransKeyId = intent.getIntExtra("keyId", 0);
					if(iSubIrtransKeyId > 0){
						setNodeState(0,iSubDeviceId, iWhereValue, iSubIrtransKeyId, 0, 0, 0, 0, 0);
					}
				}else{
					setNodeInitState(0, iSubDeviceId, iWhereValue, 0, 0, 0, 0, 0, 0);
				}
			}
			int iSubSceneId = intent.getIntExtra("SetSubScene", 0);
			if(iSubSceneId > 0){
				// A picked scene is written at once, with the scene id as its single state byte.
				setNodeState(ToolClass.byteConvertInt((byte)0x03), 0, iWhereValue, iSubSceneId, 0, 0, 0, 0, 0);
			}
			int iSubGroupId = intent.getIntExtra("SetSubGroup", 0);
			if(iSubGroupId > 0){
				// A picked group goes through setNodeInitState, so its state editor opens with
				// every slot starting at 0.
				setNodeInitState(ToolClass.byteConvertInt((byte)0x0C), iSubGroupId, iWhereValue, 0, 0, 0, 0, 0, 0);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters the receiver and stops the upload loop. The flag is set before the
		// interrupt, so the woken thread sees it and returns.
		unregisterReceiver(ReceiverTeleinstructionList);
		isUpStopped = true;
		if(uptheard != null){
			uptheard.interrupt();
		}
	}
}
