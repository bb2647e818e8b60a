/*
 * Shows and edits the remote-instruction table of one master device: each list row is one node of
 * that device and can hold a device, group or scene command taken from
 * MyArrayList.teleinstructionLists. Loading is a chain of requests and reply broadcasts. A missing
 * group list is fetched first, then the instruction list, then the infrared key list, and the last
 * reply builds or refreshes the adapter. Taps on a row open pickers and state dialogs. Their
 * choices are packed into byte frames by setNodeState and sent by sendSetCommand, and add or
 * delete broadcasts then re-request the list. iMasterDeviceNode and iWhereValue are shared between
 * the click handlers and the receiver, so a row tap must set them before a picker's reply
 * broadcast is handled.
 */
package com.peldebex.main.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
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
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.WaitProgressDialog;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class TeleinstructionListSet extends Activity {
	/**
	 * True until the first infrared-list broadcast has built the adapter. Later broadcasts of that
	 * kind reload the rows and refresh the existing adapter instead of creating a new one.
	 * getDataList sets it back to true before each initial request.
	 */
	private boolean isInit=true;//是否是初次刷新布局

	private int iMasterDeviceId=0;//传递过来的父设备ID
	/**
	 * Number of rows: loadArrayList makes one row for each node from 1 to this count, so 0 (the
	 * default when the extra is absent) gives an empty list.
	 */
	private int iDeviceNodeNumber=0;//传递过来的设备节点数量
	private String cMasterDeviceName="";//传递过来的设备名称
	/**
	 * 1-based node of the row being edited. Byte 1 of every frame built by setNodeState, the light
	 * helpers and the lock dialog comes from this field. Taps, long taps and the value editor set
	 * it from the row before any dialog opens, so later replies still address the tapped node.
	 */
	private int iMasterDeviceNode=1;//选择场景或设备或组时需要字节点
	/**
	 * Where value of the last normally tapped row. The SetSubDevice, SetSubScene and SetSubGroup
	 * handlers pass it unchanged into the new instruction, so choosing a new target keeps the
	 * row's address value.
	 */
	private int iWhereValue=0;//指令中的地址值

	/**
	 * Single action used for every broadcast this screen listens to, including the result messages
	 * its own upload thread sends.
	 */
	public static final String TELEINSTRUCTION_LIST_ACTION="com.ka.action.TELEINSTRUCTION_LIST_ACTION";//广播Action
	
	private LinearLayout layoutTheme=null;//主题布局
	private ListView lv=null;//listview列表
	private Button btReturn=null;//返回按钮
	private Button btDown=null;//下发按钮
	private TextView tvTitle=null;//标题

	private ArrayList<HashMap<String,Object>> listItemData=new ArrayList<HashMap<String,Object>>();//列表数据源
	private BroadcastTeleinstructionListSet ReceiverTeleinstructionList=null;//广播接收器
	private BaseAdapter listItemAdapter=null;//列表适配器
	/**
	 * Worker started by UpSceneTheard. It is also the target of interrupt() from the device-update
	 * broadcast, which cuts its per-entry wait short.
	 */
	private Thread uptheard;//下发主机线程
	/**
	 * Set only by onDestroy. It is volatile because the worker loop reads it on another thread and
	 * must see the stop request at its next loop check.
	 */
	private volatile boolean isUpStopped=false;//下发线程是否停止
	
	private AlertDialog editDialog=null;//编辑弹框
	private AlertDialog choiceDialog=null;//选择弹框
	private AlertDialog stateDialog=null;//编辑状态弹框
	private AlertDialog pwdDialog=null;//密码编辑弹框
	private AlertDialog whereValueDialog=null;//编辑Where值弹框

	/**
	 * Replaced by setSubAdapter before each spinner in nodesDialog is bound. Each spinner keeps
	 * the adapter instance it was given, even after this field points to a newer one.
	 */
	private ArrayAdapter<String> adapterState=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		InitGw.nowContext=this;
		ExitApplication.getInstance().addActivity(this);
		
		Intent intentLocal=getIntent();
		// Missing id and node-count extras fall back to 0. getStringExtra returns null when the
		// name extra is absent.
		iMasterDeviceId=intentLocal.getIntExtra("deviceId", 0);
		iDeviceNodeNumber=intentLocal.getIntExtra("deviceNodes", 0);
		cMasterDeviceName=intentLocal.getStringExtra("deviceName");
		
		// Views must exist before initEvent attaches listeners, and getDataList must run after the
		// intent fields are read because sendCommandGetList puts iMasterDeviceId into its request.
		initControl();
		initEvent();
		getDataList();
		
		ReceiverTeleinstructionList=new BroadcastTeleinstructionListSet();
		IntentFilter filter=new IntentFilter();
		filter.addAction(TELEINSTRUCTION_LIST_ACTION);
		// From API 33 a receiver registered at runtime must state whether it is exported, so this
		// one is registered as not exported. Older versions instead require senders to hold the
		// app's BROADCAST permission.
		if(android.os.Build.VERSION.SDK_INT>=33){
			registerReceiver(ReceiverTeleinstructionList, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(ReceiverTeleinstructionList, filter, Manifest.permission.BROADCAST, null);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initControl(){
		layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_AddDevice);
		lv=(ListView)findViewById(R.id.Lv_list_AddDevice);
		btReturn=(Button)findViewById(R.id.Bt_Return_AddDevice);
		tvTitle=(TextView)findViewById(R.id.Tv_Title_AddDevice);
		btDown=(Button)findViewById(R.id.Bt_Add_AddDevice);

		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));//设置主题颜色
		tvTitle.setText(cMasterDeviceName);
		btDown.setText(R.string.upDeviceRemoteCommand);
		// setDivider resets the divider height from the drawable, which is 0 for null, so the
		// 10-pixel height must be set after it.
		lv.setDivider(null);//去掉线条
		lv.setDividerHeight(10);//设置线条之间的间隔
	}

	/**
	 * 初始化事件
	 */
	private void initEvent(){
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btDown.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Shows the wait indicator and sends one deviceManagement request with sub-command
				// 0x03 and a single data byte of 10. The per-entry upload in UpSceneTheard starts
				// only later, when a Broadcast_DeviceClearAll broadcast arrives.
				SendWaiting.RunTime(TeleinstructionListSet.this);
				
				byte[] bDeviceType=new byte[1];
				bDeviceType[0]=10;
				DataSend.deviceManagement((byte)iMasterDeviceId,(byte)0x03, bDeviceType);//下发远程指令
			}
		});
	}
	
	/**
	 * 加载数据源
	 * */
	private void loadArrayList() {
		// Cleared first so that repeated calls from the receiver replace rows rather than append
		// them. The adapter reads this same list, so it must be refreshed after every reload.
		listItemData.clear();

		// One row per node, with node = i + 1. For a 4-node device the rows carry nodes 1 to 4
		// even when some nodes have no stored instruction.
		for(int i=0;i<iDeviceNodeNumber;i++){
			HashMap<String,Object> map=new HashMap<String,Object>();
			boolean isFind=false;
			int iNode=i+1;

			// Scans the whole instruction list for entries on this node. If several entries match,
			// each one writes into the same map, so the last match's values remain.
			for(int n=0;n<ArrayListLength.getTeleinstructionListsLength();n++){
				if(iNode==MyArrayList.teleinstructionLists.get(n).getMasterDeviceNode()){
					map.put("masterDeviceNode", iNode);
					map.put("orderType", MyArrayList.teleinstructionLists.get(n).getOrderType());
					map.put("subDeviceId", MyArrayList.teleinstructionLists.get(n).getSubDeviceId());

					// Order type 0 is a device command. Its label joins the device name with a
					// bracketed state summary, built from the stored data bytes and the device's
					// own node count.
					if(MyArrayList.teleinstructionLists.get(n).getOrderType()==0){
						map.put("subDeviceName", getResources().getString(R.string.device_Bt_LinkageModeMenu)+": "+InitOther.getDeviceName(MyArrayList.teleinstructionLists.get(n).getSubDeviceId(), 0)+getNodeStateName(MyArrayList.teleinstructionLists.get(n).getSubDeviceType(), MyArrayList.teleinstructionLists.get(n).getSubDeviceId(), InitOther.getDeviceNodesId(MyArrayList.teleinstructionLists.get(n).getSubDeviceId()), MyArrayList.teleinstructionLists.get(n).getData1(), MyArrayList.teleinstructionLists.get(n).getData2(), MyArrayList.teleinstructionLists.get(n).getData3(), MyArrayList.teleinstructionLists.get(n).getData4(), MyArrayList.teleinstructionLists.get(n).getData5(), MyArrayList.teleinstructionLists.get(n).getData6(), MyArrayList.teleinstructionLists.get(n).getData7(), MyArrayList.teleinstructionLists.get(n).getData8(), MyArrayList.teleinstructionLists.get(n).getData9(), MyArrayList.teleinstructionLists.get(n).getData10(), MyArrayList.teleinstructionLists.get(n).getData11(), MyArrayList.teleinstructionLists.get(n).getData12()));
					}else if(MyArrayList.teleinstructionLists.get(n).getOrderType()==InitOther.byteConvertInt((byte)0x0c)){
						// Group commands pass device id 0 and a fixed node count of 6. Only the
						// multi-switch case of getNodeStateName reads that count, so a
						// multi-switch group lists six switch states.
						map.put("subDeviceName", getResources().getString(R.string.group_Bt_LinkageModeMenu)+": "+InitOther.getGroupName(MyArrayList.teleinstructionLists.get(n).getSubDeviceId())+getNodeStateName(MyArrayList.teleinstructionLists.get(n).getSubDeviceType(), 0, 6, MyArrayList.teleinstructionLists.get(n).getData1(), MyArrayList.teleinstructionLists.get(n).getData2(), MyArrayList.teleinstructionLists.get(n).getData3(), MyArrayList.teleinstructionLists.get(n).getData4(), MyArrayList.teleinstructionLists.get(n).getData5(), MyArrayList.teleinstructionLists.get(n).getData6(), MyArrayList.teleinstructionLists.get(n).getData7(), MyArrayList.teleinstructionLists.get(n).getData8(), MyArrayList.teleinstructionLists.get(n).getData9(), MyArrayList.teleinstructionLists.get(n).getData10(), MyArrayList.teleinstructionLists.get(n).getData11(), MyArrayList.teleinstructionLists.get(n).getData12()));
					}else if(MyArrayList.teleinstructionLists.get(n).getOrderType()==InitOther.byteConvertInt((byte)0x03)){
						// Scene commands keep the scene id in data1 and show only the scene name,
						// with no state summary.
						map.put("subDeviceName", getResources().getString(R.string.scene_Bt_LinkageModeMenu)+": "+InitOther.getSceneName(MyArrayList.teleinstructionLists.get(n).getData1()));
					}else{
						map.put("subDeviceName", "");
					}

					map.put("subDeviceType", MyArrayList.teleinstructionLists.get(n).getSubDeviceType());
					map.put("whereValue", MyArrayList.teleinstructionLists.get(n).getWhereValue());
					map.put("orderDataLen", MyArrayList.teleinstructionLists.get(n).getOrderDataLen());
					map.put("data1", MyArrayList.teleinstructionLists.get(n).getData1());
					map.put("data2", MyArrayList.teleinstructionLists.get(n).getData2());
					map.put("data3", MyArrayList.teleinstructionLists.get(n).getData3());
					map.put("data4", MyArrayList.teleinstructionLists.get(n).getData4());
					map.put("data5", MyArrayList.teleinstructionLists.get(n).getData5());
					map.put("data6", MyArrayList.teleinstructionLists.get(n).getData6());
					map.put("data7", MyArrayList.teleinstructionLists.get(n).getData7());
					map.put("data8", MyArrayList.teleinstructionLists.get(n).getData8());
					map.put("data9", MyArrayList.teleinstructionLists.get(n).getData9());
					map.put("data10", MyArrayList.teleinstructionLists.get(n).getData10());
					map.put("data11", MyArrayList.teleinstructionLists.get(n).getData11());
					map.put("data12", MyArrayList.teleinstructionLists.get(n).getData12());
					map.put("data13", MyArrayList.teleinstructionLists.get(n).getData13());
					map.put("data14", MyArrayList.teleinstructionLists.get(n).getData14());
					map.put("data15", MyArrayList.teleinstructionLists.get(n).getData15());
					map.put("data16", MyArrayList.teleinstructionLists.get(n).getData16());

					isFind=true;
				}
			}

			// A node with no stored instruction gets an all-zero row with an empty name. The row
			// still renders, and a tap on it can create an instruction.
			if(isFind==false){
				map.put("masterDeviceNode", iNode);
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
	 * adapter适配器
	 * */
	private void dataAdapter() {
		// Called only on the first infrared-list broadcast while isInit is true. Later updates
		// keep this adapter and call refreshBaseAdapter after loadArrayList.
		loadArrayList();

		listItemAdapter=new BaseAdapter() {
			@Override
			public int getCount() {
				return listItemData.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			public View getView(final int position, View convertView, ViewGroup arg2) {
				View view=convertView;
				final ViewHolder holder;
				// A recycled row view reuses the holder kept in its tag. New views are inflated
				// and get a holder, so the three findViewById lookups run once per view.
				if(convertView!=null){
					view=convertView;
					holder=(ViewHolder)view.getTag();
				}else{
					view=LayoutInflater.from(TeleinstructionListSet.this).inflate(R.layout.item_device_backstage_tele, null);
					holder=new ViewHolder();
					holder.itemTitle=(TextView)view.findViewById(R.id.Tv_Title_BackstageTeleItem);
					holder.itemValue=(EditText)view.findViewById(R.id.Et_Value_BackstageTeleItem);
					holder.itemKey=(Button)view.findViewById(R.id.Bt_SubName_BackstageDelayDetailedMenu);
					view.setTag(holder);
				}

				// The caption depends on the master device's type and the 0-based row position.
				// Positions that type has no caption for get an empty string.
				holder.itemTitle.setText(getListItemTitle(InitOther.getDeviceType(iMasterDeviceId), position));

				if(iMasterDeviceId>0){
					// Only an air-box master (type 0x16) shows the row's where value in the value
					// field, as a read-only threshold.
					if(InitOther.byteConvertInt((byte)0x16)==InitOther.getDeviceType(iMasterDeviceId)){//空气盒读取数值
						holder.itemValue.setVisibility(View.VISIBLE);
						holder.itemValue.setFocusable(false);//禁止输入
						holder.itemValue.setFocusableInTouchMode(false);//禁止输入
						holder.itemValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
						// Captured when the row is bound, so both the displayed text and the
						// editor's starting text use the value from the latest loadArrayList.
						final int mWhereValue=(Integer)listItemData.get(position).get("whereValue");//Where值

						DecimalFormat formatTem=null;
						float mFloatValue=0.0f;

						// Rows 0 to 7 store tenths, so a where value of 255 shows as 25.5. Rows 12
						// and 13 store hundredths, so 125 shows as 1.25. All other rows show the
						// raw integer.
						if(position==0||position==1||position==2||position==3||position==4||position==5||position==6||position==7){//温湿度值
							formatTem=new DecimalFormat("0.0");
							mFloatValue=(float)mWhereValue/10;
							holder.itemValue.setText(formatTem.format(mFloatValue));
						}else if(position==12||position==13){//tvoc值
							formatTem=new DecimalFormat("0.00");
							mFloatValue=(float)mWhereValue/100;
							holder.itemValue.setText(formatTem.format(mFloatValue));
						}else{
							holder.itemValue.setText(String.valueOf(mWhereValue));
						}

						// Tapping the read-only field opens an editor, but only for a node that
						// already has a stored instruction; on any other node nothing happens.
						holder.itemValue.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								if(ArrayListLength.getTeleinstructionListsLength()>0){//当前有修改地址对应值的指令数据
									for(int i=0;i<ArrayListLength.getTeleinstructionListsLength();i++){
										// Matches position + 1 against each entry's 1-based node.
										// On a match, iMasterDeviceNode is set so the frame sent
										// from this dialog targets the same node.
										if(position+1==MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode()){
											final int mIndex=i;
											iMasterDeviceNode=MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode();

											whereValueDialog=new AlertDialog.Builder(TeleinstructionListSet.this).create();
											whereValueDialog.setCanceledOnTouchOutside(false);
											whereValueDialog.show();
											whereValueDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
											whereValueDialog.getWindow().setContentView(R.layout.menu_edit_name);
						
											((TextView) whereValueDialog.getWindow().findViewById(R.id.Tv_edit_name_menu)).setText(R.string.editValue);
						
											final EditText etValue = (EditText) whereValueDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
											etValue.setHint(null);//设置提示为空
											// Four characters are enough for values such as 25.5
											// or 1.25.
											etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

											if(position==0||position==1||position==2||position==3||position==4||position==5||position==6||position==7){
												etValue.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);//数字键盘及小数点
												DecimalFormat formatTemHum=new DecimalFormat("0.0");
												float mTemHum=(float)mWhereValue/10;
												etValue.setText(String.valueOf(formatTemHum.format(mTemHum)));//空气盒设备地址值
											}else if(position==12||position==13){
												etValue.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);//数字键盘及小数点
												DecimalFormat formatTvoc=new DecimalFormat("0.00");
												float mTvoc=(float)mWhereValue/100;
												etValue.setText(String.valueOf(formatTvoc.format(mTvoc)));//空气盒设备地址值
											}else{
												etValue.setInputType(InputType.TYPE_CLASS_NUMBER);//数字
												etValue.setText(String.valueOf(MyArrayList.teleinstructionLists.get(mIndex).getWhereValue()));//控制设备地址值
											}
						
											whereValueDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new OnClickListener() {
												public void onClick(View v) {
													whereValueDialog.dismiss();//关闭弹框
												}
											});
											whereValueDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new OnClickListener() {
												public void onClick(View v) {
													int iEditValue;
													// Input is scaled back to the stored unit: 25.5 on
													// rows 0 to 7 gives (int)(25.5*10) = 255, and 1.25
													// on rows 12 or 13 gives 125, with the cast dropping
													// extra digits. Text that does not parse, including
													// an empty field, returns before dismiss, so the
													// dialog stays open.
													String cEditValue=etValue.getText().toString().trim();//输入的值
													try {
														if(position==0||position==1||position==2||position==3||position==4||position==5||position==6||position==7){//小数点
															iEditValue=(int)(Float.parseFloat(cEditValue)*10);
														}else if(position==12||position==13){//小数点
															iEditValue=(int)(Float.parseFloat(cEditValue)*100);
														}else{//整数
															iEditValue=Integer.parseInt(cEditValue);
														}
													} catch (NumberFormatException e) {
														return;
													}

													// Resends the entry's existing order type, target
													// and first six data bytes with only the where value
													// replaced.
													setNodeState(MyArrayList.teleinstructionLists.get(mIndex).getOrderType(),
															 MyArrayList.teleinstructionLists.get(mIndex).getSubDeviceId(),
															 iEditValue,
															 MyArrayList.teleinstructionLists.get(mIndex).getData1(),
															 MyArrayList.teleinstructionLists.get(mIndex).getData2(),
															 MyArrayList.teleinstructionLists.get(mIndex).getData3(),
															 MyArrayList.teleinstructionLists.get(mIndex).getData4(),
															 MyArrayList.teleinstructionLists.get(mIndex).getData5(),
															 MyArrayList.teleinstructionLists.get(mIndex).getData6());

													whereValueDialog.dismiss();//关闭弹框
												}
											});
										}
									}
								}
							}
						});
					}
				}

				// Shows the name composed in loadArrayList, i.e. the kind label, the target name
				// and a bracketed state summary.
				holder.itemKey.setText(listItemData.get(position).get("subDeviceName").toString().trim());

				holder.itemKey.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {
						// The node is stored before the menu opens so that both the edit and the
						// delete path address this row.
						iMasterDeviceNode=(Integer)listItemData.get(position).get("masterDeviceNode");
						
						listViewItemLongClick(v, position);
						return true;
					}
				});

				holder.itemKey.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Both fields are captured now because the pickers answer later. The
						// receiver builds the new instruction from these fields when the SetSub
						// broadcasts arrive.
						iMasterDeviceNode=(Integer)listItemData.get(position).get("masterDeviceNode");
						iWhereValue=(Integer)listItemData.get(position).get("whereValue");

						listViewItemClick(v, position);//Item点击事件
					}
				});

				return view;
			}
		};
		
		lv.setAdapter(listItemAdapter);
	}

	private void listViewItemLongClick(View view,final int position){
		// Reuses the add-device menu layout, hiding its two learn buttons and the rename button
		// and relabelling the sort button as Edit. This leaves Edit, Delete and Cancel.
		editDialog=new AlertDialog.Builder(TeleinstructionListSet.this).create();
		editDialog.setCanceledOnTouchOutside(false);//点击提示说明界面外的不消失
		editDialog.show();
		editDialog.getWindow().setContentView(R.layout.menu_add_device);

		Button btLearnNormal=(Button)editDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen=(Button)editDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		Button btRename=(Button)editDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btEdit=(Button)editDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btEdit.setText(R.string.editBt);

		btEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Edit reopens the state dialog prefilled from the stored entry whose node equals
				// position + 1. A row with no stored instruction gets no dialog, and the menu
				// closes either way.
				int mNowNode=position+1;
				for(int i=0;i<MyArrayList.teleinstructionLists.size();i++){
					if(MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode()==mNowNode){
						setNodeInitState(MyArrayList.teleinstructionLists.get(i).getOrderType(),
								 MyArrayList.teleinstructionLists.get(i).getSubDeviceId(),
								 MyArrayList.teleinstructionLists.get(i).getWhereValue(),
								 MyArrayList.teleinstructionLists.get(i).getData1(),
								 MyArrayList.teleinstructionLists.get(i).getData2(),
								 MyArrayList.teleinstructionLists.get(i).getData3(),
								 MyArrayList.teleinstructionLists.get(i).getData4(),
								 MyArrayList.teleinstructionLists.get(i).getData5(),
								 MyArrayList.teleinstructionLists.get(i).getData6());
					}
				}

				editDialog.dismiss();//关闭弹框
			}
		});
		editDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Delete sends host request 0x0D with payload 0x02, master id, node. The list is
				// re-requested once the Broadcast_SubDelete broadcast arrives.
				int mNodes=(Integer)listItemData.get(position).get("masterDeviceNode");
				SendWaiting.RunTime(TeleinstructionListSet.this);

				DataSend.hostManagement(false, (byte)0x00, (byte)0x0D, new byte[]{0x02,(byte)iMasterDeviceId,(byte)mNodes});//删除此子设备指令
				editDialog.dismiss();//关闭弹框
			}
		});
		editDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				editDialog.dismiss();//关闭弹窗
			}
		});
	}

	private void listViewItemClick(View view,final int position){
		// Offers device, scene or group pickers. The receiver's SetSubDevice, SetSubScene and
		// SetSubGroup handlers later build the instruction using the iMasterDeviceNode and
		// iWhereValue set by the tap.
		choiceDialog=new AlertDialog.Builder(TeleinstructionListSet.this).create();
		choiceDialog.setCanceledOnTouchOutside(false);//点击提示说明界面外的不消失
		choiceDialog.show();
		choiceDialog.getWindow().setContentView(R.layout.menu_linkage_mode);

		//选择设备
		choiceDialog.getWindow().findViewById(R.id.Bt_Device_LinkageModeMenu).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(TeleinstructionListSet.this,TeleinstructionChoiceDevice.class));
				choiceDialog.dismiss();
			}
		});

		//选择场景
		choiceDialog.getWindow().findViewById(R.id.Bt_Scene_LinkageModeMenu).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(TeleinstructionListSet.this,TeleinstructionChoiceScene.class));
				choiceDialog.dismiss();
			}
		});

		//选择组
		choiceDialog.getWindow().findViewById(R.id.Bt_Group_LinkageModeMenu).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only the group picker receives the isRemoteCmdCall extra.
				startActivity(new Intent(TeleinstructionListSet.this,TeleinstructionChoiceGroup.class).putExtra("isRemoteCmdCall", true));
				choiceDialog.dismiss();
			}
		});

		//摄像头
		Button btCamera=(Button)choiceDialog.getWindow().findViewById(R.id.Bt_Camera_LinkageModeMenu);
		btCamera.setVisibility(View.GONE);

		choiceDialog.getWindow().findViewById(R.id.Bt_cancel_LinkageModeMenu).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				choiceDialog.dismiss();
			}
		});
	}
	
	/**
	 * Maps a master device type and a 0-based row to a caption. Switch types 0x02 and 0x09 name up
	 * to twelve keys. The listed sensor types have a normal row 0 and an alarm row 1. The air box
	 * prefixes each of its fourteen thresholds with <= or >=. Any other type or position gives an
	 * empty string.
	 */
	public String getListItemTitle(int mDeviceType,int mNode){
		String cResult="";

		if(mDeviceType==InitOther.byteConvertInt((byte)0x02)||mDeviceType==InitOther.byteConvertInt((byte)0x09)){
			switch (mNode) {
			case 0:
				cResult=getResources().getString(R.string.SwitchOneKeyOpenName_Default);
				break;
			case 1:
				cResult=getResources().getString(R.string.SwitchTwoKeyOpenName_Default);
				break;
			case 2:
				cResult=getResources().getString(R.string.SwitchThreeKeyOpenName_Default);
				break;
			case 3:
				cResult=getResources().getString(R.string.SwitchFourKeyOpenName_Default);
				break;
			case 4:
				cResult=getResources().getString(R.string.SwitchFiveKeyOpenName_Default);
				break;
			case 5:
				cResult=getResources().getString(R.string.SwitchSixKeyOpenName_Default);
				break;
			case 6:
				cResult=getResources().getString(R.string.SwitchSevenKeyOpenName_Default);
				break;
			case 7:
				cResult=getResources().getString(R.string.SwitchEightKeyOpenName_Default);
				break;
			case 8:
				cResult=getResources().getString(R.string.SwitchNineKeyOpenName_Default);
				break;
			case 9:
				cResult=getResources().getString(R.string.SwitchTenKeyOpenName_Default);
				break;
			case 10:
				cResult=getResources().getString(R.string.SwitchElevenKeyOpenName_Default);
				break;
			case 11:
				cResult=getResources().getString(R.string.SwitchTwelveKeyOpenName_Default);
				break;
			}
		}else if(mDeviceType==InitOther.byteConvertInt((byte)0x06)||
				 mDeviceType==InitOther.byteConvertInt((byte)0x10)||
				 mDeviceType==InitOther.byteConvertInt((byte)0x11)||
				 mDeviceType==InitOther.byteConvertInt((byte)0x12)||
				 mDeviceType==InitOther.byteConvertInt((byte)0x13)||
				 mDeviceType==InitOther.byteConvertInt((byte)0x1a)||
				 mDeviceType==InitOther.byteConvertInt((byte)0x1b)||
				 mDeviceType==InitOther.byteConvertInt((byte)0x1c)){//烟雾传感器,气体传感器,门磁传感器,窗帘传感器,水浸传感器,无线开关,紧急按钮,人体传感器
			switch (mNode) {
			case 0:
				cResult=getResources().getString(R.string.normal);
				break;
			case 1:
				cResult=getResources().getString(R.string.alarmBt);
				break;
			}
		}else if(mDeviceType==InitOther.byteConvertInt((byte)0x16)){//空气盒
			switch (mNode) {
			case 0:
				cResult="<="+getResources().getString(R.string.warmingUp_AirgeniusSet);
				break;
			case 1:
				cResult=">="+getResources().getString(R.string.temperatureRisePause_AirgeniusSet);
				break;
			case 2:
				cResult=">="+getResources().getString(R.string.coolingOpen_AirgeniusSet);
				break;
			case 3:
				cResult="<="+getResources().getString(R.string.coolingPause_AirgeniusSet);
				break;
			case 4:
				cResult="<="+getResources().getString(R.string.humidificationOpening_AirgeniusSet);
				break;
			case 5:
				cResult=">="+getResources().getString(R.string.humidificationSuspension_AirgeniusSet);
				break;
			case 6:
				cResult=">="+getResources().getString(R.string.desiccantOpening_AirgeniusSet);
				break;
			case 7:
				cResult="<="+getResources().getString(R.string.desiccantSuspension_AirgeniusSet);
				break;
			case 8:
				cResult=">="+getResources().getString(R.string.pmDetection_AirgeniusSet);
				break;
			case 9:
				cResult="<="+getResources().getString(R.string.pmDetectionPause_AirgeniusSet);
				break;
			case 10:
				cResult=">="+getResources().getString(R.string.coDetection_AirgeniusSet);
				break;
			case 11:
				cResult="<="+getResources().getString(R.string.coDetectionPause_AirgeniusSet);
				break;
			case 12:
				cResult=">="+getResources().getString(R.string.tvocDetection_AirgeniusSet);
				break;
			case 13:
				cResult="<="+getResources().getString(R.string.tvocDetectionPause_AirgeniusSet);
				break;
			}
		}

		return cResult;
	}

	/********************************************************************************************************************************
	 * 设置设备节点初始状态
	 * 
	 * 
	 * */
	private void setNodeInitState(int mOrderType,int mId,int mWhereValue,int mStateOne,int mStateTwo,int mStateThree,int mStateFour,int mStateFive,int mStateSix){//设置开关开启状态
		// A device or group with at least one configurable node gets the spinner dialog. With zero
		// nodes, only device type 7, the fingerprint lock, has a dialog; infrared remotes, scenes
		// and unlisted types open nothing here.
		int mNodes=getSubNodes(mOrderType,mId);//获取设备对应的节点个数
			
		if(mNodes>0){//设备子节点不等于0
			nodesDialog(mOrderType,mId,mNodes,mWhereValue,mStateOne,mStateTwo,mStateThree,mStateFour,mStateFive,mStateSix);//设置多节点
		}else{
			switch (InitOther.getDeviceType(mId)) {
			case 7://指纹门锁
				fingerDoorLockDialog(mWhereValue,mId);//指纹门锁密码编辑框
				break;
			}
		}
	}

	/*************************************************************************************************************************
	 * 设置设备节点开启目标状态
	 * 
	 * */
	private void nodesDialog(final int mOrderType,final int mId,final int mNodes,final int mWhereValue,final int mStateOne,final int mStateTwo,final int mStateThree,final int mStateFour,final int mStateFive,final int mStateSix){
		// Shows up to six spinners, one per node of the target, each preselected from the stored
		// state values, and sends the chosen states through setNodeState on confirm.
		stateDialog=new AlertDialog.Builder(TeleinstructionListSet.this).create();
		stateDialog.setCanceledOnTouchOutside(false);//点击提示说明界面外的不消失
		stateDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard interact with the dialog's window,
		// as the other editing dialogs here also do.
		stateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		stateDialog.getWindow().setContentView(R.layout.menu_edit_switch_state);

		final Spinner sp_StateOne=(Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateOne);//第一路
		// The first spinner is built with mIsOneItem true. For the sound-light alarm and the
		// emergency broadcast this selects a different option set (minutes or channels) from the
		// one the later spinners get.
		setSubAdapter(mOrderType,mId,true);//设置类型
		sp_StateOne.setAdapter(adapterState);
		sp_StateOne.setSelection(getSubSelection(mOrderType,mId,mStateOne, true),true);

		final Spinner sp_StateTwo=(Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateTwo);//第二路
		// Spinners beyond the node count are hidden, so a 2-node target shows only the first two.
		if(mNodes<2){
			sp_StateTwo.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType,mId,false);//设置类型
			sp_StateTwo.setAdapter(adapterState);
			sp_StateTwo.setSelection(getSubSelection(mOrderType,mId,mStateTwo,false),true);
		}

		final Spinner sp_StateThree=(Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateThree);//第三路
		if(mNodes<3){
			sp_StateThree.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType,mId,false);//设置类型
			sp_StateThree.setAdapter(adapterState);
			sp_StateThree.setSelection(getSubSelection(mOrderType,mId,mStateThree,false),true);
		}

		final Spinner sp_StateFour=(Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateFour);//第四路
		if(mNodes<4){
			sp_StateFour.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType,mId,false);//设置类型
			sp_StateFour.setAdapter(adapterState);
			sp_StateFour.setSelection(getSubSelection(mOrderType,mId,mStateFour,false),true);
		}

		final Spinner sp_StateFive=(Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateFive);//第五路
		if(mNodes<5){
			sp_StateFive.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType,mId,false);//设置类型
			sp_StateFive.setAdapter(adapterState);
			sp_StateFive.setSelection(getSubSelection(mOrderType,mId,mStateFive,false),true);
		}

		final Spinner sp_StateSix=(Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateSix);//第六路
		if(mNodes<6){
			sp_StateSix.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType,mId,false);//设置类型
			sp_StateSix.setAdapter(adapterState);
			sp_StateSix.setSelection(getSubSelection(mOrderType,mId,mStateSix,false),true);
		}

		stateDialog.getWindow().findViewById(R.id.Bt_Cancel_editSwitchState).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				stateDialog.dismiss();
			}
		});

		stateDialog.getWindow().findViewById(R.id.Bt_Enter_editSwitchState).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Converts spinner positions to protocol values. Power-switch positions 0 to 2 are
				// sent as 1 to 3, and alarm minutes position 4 is sent as 5. Both
				// emergency-broadcast spinners are raised by one. Spinners three to six send their
				// raw positions, and spinners beyond the node count send 0.
				setNodeState(mOrderType,
						     mId,
						     mWhereValue,
						     mNodes>0?getOneItemValueAdd(mOrderType,mId,sp_StateOne.getSelectedItemPosition()):0,
						     mNodes>1?getTwoItemValueAdd(mOrderType,mId,sp_StateTwo.getSelectedItemPosition()):0,
						     mNodes>2?sp_StateThree.getSelectedItemPosition():0,
						     mNodes>3?sp_StateFour.getSelectedItemPosition():0,
						     mNodes>4?sp_StateFive.getSelectedItemPosition():0,
						     mNodes>5?sp_StateSix.getSelectedItemPosition():0);
				
				stateDialog.dismiss();
			}
		});
	}

	/**
	 * 指纹门锁密码编辑框
	 * 
	 */
	private void fingerDoorLockDialog(final int mWhereValue,final int mId){
		// Asks for a numeric password of up to eight digits and sends it as a lock command for the
		// chosen target.
		pwdDialog=new AlertDialog.Builder(TeleinstructionListSet.this).create();
		pwdDialog.setCanceledOnTouchOutside(false);//点击提示说明界面外的不消失
		pwdDialog.show();
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_edit_name);
		((TextView) pwdDialog.getWindow().findViewById(R.id.Tv_edit_name_menu)).setText(R.string.pwdText_Login);
		
		final EditText etPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etPwd.setHint(R.string.pwdHint_Login);
		etPwd.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);//数字密码键盘
		etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		
		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new OnClickListener() {//确定
			public void onClick(View v) {
				String mPassword=etPwd.getText().toString().trim();
				
				// An empty password shows a toast and sends nothing, but the dialog still closes
				// below.
				if("".equals(mPassword)){
					Toast.makeText(TeleinstructionListSet.this,getResources().getString(R.string.PwdIsNotEmpty_Toast), Toast.LENGTH_SHORT).show();
				}else{
					byte[] bPwd=mPassword.getBytes();
					int pwdLen=bPwd.length;
					// The frame is ten header bytes plus the password. For 1234 it is 14 bytes,
					// with byte 8 = 5 (the length byte plus four digits) and byte 9 = 4. The
					// 8-character filter caps the frame at 18 bytes.
					byte[] bSendCommand=new byte[10+pwdLen];
					
					bSendCommand[0]=(byte)iMasterDeviceId;//主机ID
					bSendCommand[1]=(byte)iMasterDeviceNode;//节点
					// Low byte first: a where value of 300 gives 0x2C here and 0x01 in the next
					// byte. The target id below is split the same way.
					bSendCommand[2]=(byte)(mWhereValue&0xff);
					bSendCommand[3]=(byte)(mWhereValue>>8);
					bSendCommand[4]=(byte)0x00;//指令类型
					bSendCommand[5]=(byte)(mId&0xff);
					bSendCommand[6]=(byte)(mId>>8);
					bSendCommand[7]=(byte)0x07;//控制设备类型
					bSendCommand[8]=(byte)(1+pwdLen);//数据长度
					bSendCommand[9]=(byte)pwdLen;//密码长度
					System.arraycopy(bPwd, 0, bSendCommand, 10, pwdLen);
					
					sendSetCommand(bSendCommand);//发送指令
				}
				
				pwdDialog.dismiss();
			}
		});
		pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new OnClickListener() {//取消
			public void onClick(View v) {
				pwdDialog.dismiss();
			}
		});
	}

	/**
	 * Builds the set frame for one row: master id, node, where value low and high, order type,
	 * target id low and high, device type, data length, then the data bytes. Order mode 0
	 * dispatches on the target's device type, 3 is a scene, and 12 dispatches on the group type.
	 * Unlisted modes or types send nothing.
	 */
	private void setNodeState(int mOrderMode,int mId,int mWhereValue,int mStateOne,int mStateTwo,int mStateThree,int mStateFour,int mStateFive,int mStateSix){
		switch (mOrderMode) {
		case 0://设备指令
			switch (InitOther.getDeviceType(mId)) {
			case 2://多路开关
				// Multi-switch frames always carry six state bytes, with length 0x06. Unused nodes
				// travel as 0.
				sendSetCommand(new byte[]{
						(byte)iMasterDeviceId,
						(byte)iMasterDeviceNode,
						(byte)(mWhereValue&0xff),
						(byte)(mWhereValue>>8),
						(byte)0x00,
						(byte)(mId&0xff),
						(byte)(mId>>8),
						(byte)0x02,
						(byte)0x06,
						(byte)mStateOne,
						(byte)mStateTwo,
						(byte)mStateThree,
						(byte)mStateFour,
						(byte)mStateFive,
						(byte)mStateSix});
				break;
			case 4://强电
				sendSetCommand(new byte[]{
						(byte)iMasterDeviceId,
						(byte)iMasterDeviceNode,
						(byte)(mWhereValue&0xff),
						(byte)(mWhereValue>>8),
						(byte)0x00,
						(byte)(mId&0xff),
						(byte)(mId>>8),
						(byte)0x04,
						(byte)0x01,
						(byte)mStateOne});
				break;
			case 8://中央空调
				sendSetCommand(new byte[]{
						(byte)iMasterDeviceId,
						(byte)iMasterDeviceNode,
						(byte)(mWhereValue&0xff),
						(byte)(mWhereValue>>8),
						(byte)0x00,
						(byte)(mId&0xff),
						(byte)(mId>>8),
						(byte)0x08,
						(byte)0x01,
						(byte)mStateOne});
				break;
			case 11://zigbee双色温灯
				setNodeState_Zight(mOrderMode,mId,mWhereValue,mStateOne);//双色灯状态设置
				break;
			case 12://zigbee变色灯
				setNodeState_ZightHue(mOrderMode,mId,mWhereValue,mStateOne);//变色灯状态设置
				break;
			case 3://红外遥控
				// The infrared key id is sent as two bytes, low byte first, with a data length of
				// 2.
				sendSetCommand(new byte[]{
						(byte)iMasterDeviceId,
						(byte)iMasterDeviceNode,
						(byte)(mWhereValue&0xff),
						(byte)(mWhereValue>>8),
						(byte)0x00,
						(byte)(mId&0xff),
						(byte)(mId>>8),
						(byte)0x03,
						(byte)0x02,
						(byte)(mStateOne&0xff),
						(byte)(mStateOne>>8)});
				break;
			case 20://声光报警器
				sendSetCommand(new byte[]{
						(byte)iMasterDeviceId,
						(byte)iMasterDeviceNode,
						(byte)(mWhereValue&0xff),
						(byte)(mWhereValue>>8),
						(byte)0x00,
						(byte)(mId&0xff),
						(byte)(mId>>8),
						(byte)0x14,
						(byte)0x02,
						(byte)mStateOne,
						(byte)mStateTwo});
				break;
			case 21://应急广播
				sendSetCommand(new byte[]{
						(byte)iMasterDeviceId,
						(byte)iMasterDeviceNode,
						(byte)(mWhereValue&0xff),
						(byte)(mWhereValue>>8),
						(byte)0x00,
						(byte)(mId&0xff),
						(byte)(mId>>8),
						(byte)0x15,
						(byte)0x02,
						(byte)mStateOne,
						(byte)mStateTwo});
				break;
			}
			break;
		case 3://情景
			// A scene frame uses target id 0 and type 0, and sends the scene id as its only data
			// byte.
			sendSetCommand(new byte[]{
					(byte)iMasterDeviceId,
					(byte)iMasterDeviceNode,
					(byte)(mWhereValue&0xff),
					(byte)(mWhereValue>>8),
					(byte)0x03,
					(byte)0x00,
					(byte)0x00,
					(byte)0x00,
					(byte)0x01,
					(byte)mStateOne});
			break;
		case 12://组控制
			switch (InitOther.getDeviceGroupType(mId)) {
			case 2://多路开关组
				sendSetCommand(new byte[]{
						(byte)iMasterDeviceId,
						(byte)iMasterDeviceNode,
						(byte)(mWhereValue&0xff),
						(byte)(mWhereValue>>8),
						(byte)0x0c,
						(byte)(mId&0xff),
						(byte)(mId>>8),
						(byte)0x02,
						(byte)0x06,
						(byte)mStateOne,
						(byte)mStateTwo,
						(byte)mStateThree,
						(byte)mStateFour,
						(byte)mStateFive,
						(byte)mStateSix});
				break;
			case 8://空调组
				sendSetCommand(new byte[]{
						(byte)iMasterDeviceId,
						(byte)iMasterDeviceNode,
						(byte)(mWhereValue&0xff),
						(byte)(mWhereValue>>8),
						(byte)0x0c,
						(byte)(mId&0xff),
						(byte)(mId>>8),
						(byte)0x08,
						(byte)0x01,
						(byte)mStateOne});
				break;
			case 11://zigbee双色温灯组
				setNodeState_Zight(mOrderMode,mId,mWhereValue,mStateOne);//双色灯状态设置
				break;
			case 12://zigbee变色灯组
				setNodeState_ZightHue(mOrderMode,mId,mWhereValue,mStateOne);//变色灯状态设置
				break;
			}
			break;
		}
	}
	
	/**
	 * 双色灯设置
	 * 
	 * */
	private void setNodeState_Zight(int orderType,int mId,int mWhereValue,int mStateOne){
		switch (mStateOne) {
		case 0:
			sendSetCommand(new byte[]{
					(byte)iMasterDeviceId,
					(byte)iMasterDeviceNode,
					(byte)(mWhereValue&0xff),
					(byte)(mWhereValue>>8),
					(byte)orderType,
					(byte)(mId&0xff),
					(byte)(mId>>8),
					0x0b,
					0x02,
					0x01,
					0x02});
			break;
		case 1:
			sendSetCommand(new byte[]{
					(byte)iMasterDeviceId,
					(byte)iMasterDeviceNode,
					(byte)(mWhereValue&0xff),
					(byte)(mWhereValue>>8),
					(byte)orderType,
					(byte)(mId&0xff),
					(byte)(mId>>8),
					0x0b,
					0x01,
					0x63});
			break;
		case 2:
			sendSetCommand(new byte[]{
					(byte)iMasterDeviceId,
					(byte)iMasterDeviceNode,
					(byte)(mWhereValue&0xff),
					(byte)(mWhereValue>>8),
					(byte)orderType,
					(byte)(mId&0xff),
					(byte)(mId>>8),
					0x0b,
					0x01,
					0x64});
			break;
		}
	}
	
	/**
	 * 变色灯设置
	 * 
	 * */
	private void setNodeState_ZightHue(int orderType,int mId,int mWhereValue,int mStateOne){
		switch (mStateOne) {
		case 0:
			sendSetCommand(new byte[]{
					(byte)iMasterDeviceId,
					(byte)iMasterDeviceNode,
					(byte)(mWhereValue&0xff),
					(byte)(mWhereValue>>8),
					(byte)orderType,
					(byte)(mId&0xff),
					(byte)(mId>>8),
					0x0c,
					0x02,
					0x01,
					0x02});
			break;
		case 1:
			sendSetCommand(new byte[]{
					(byte)iMasterDeviceId,
					(byte)iMasterDeviceNode,
					(byte)(mWhereValue&0xff),
					(byte)(mWhereValue>>8),
					(byte)orderType,
					(byte)(mId&0xff),
					(byte)(mId>>8),
					0x0c,
					0x01,
					0x61});
			break;
		case 2:
			sendSetCommand(new byte[]{
					(byte)iMasterDeviceId,
					(byte)iMasterDeviceNode,
					(byte)(mWhereValue&0xff),
					(byte)(mWhereValue>>8),
					(byte)orderType,
					(byte)(mId&0xff),
					(byte)(mId>>8),
					0x0c,
					0x01,
					0x62});
			break;
		case 3:
			sendSetCommand(new byte[]{
					(byte)iMasterDeviceId,
					(byte)iMasterDeviceNode,
					(byte)(mWhereValue&0xff),
					(byte)(mWhereValue>>8),
					(byte)orderType,
					(byte)(mId&0xff),
					(byte)(mId>>8),
					0x0c,
					0x01,
					0x63});
			break;
		case 4:
			sendSetCommand(new byte[]{
					(byte)iMasterDeviceId,
					(byte)iMasterDeviceNode,
					(byte)(mWhereValue&0xff),
					(byte)(mWhereValue>>8),
					(byte)orderType,
					(byte)(mId&0xff),
					(byte)(mId>>8),
					0x0c,
					0x01,
					0x64});
			break;
		}
	}

	/**
	 * 发送指令到网关
	 * 
	 * */
	private void sendSetCommand(byte[] bData){
		// Prepends 0x01 to the frame, so a 10-byte power-switch frame becomes 11 bytes. It then
		// starts the wait indicator and sends the result as host request 0x0D. The result arrives
		// only as broadcasts: Broadcast_SubAddUp re-requests the list, and that chain ends in
		// waitOver.
		byte[] mByteData=new byte[bData.length+1];
		mByteData[0]=0x01;
		System.arraycopy(bData, 0, mByteData, 1, bData.length);
		
		SendWaiting.RunTime(TeleinstructionListSet.this);
		DataSend.hostManagement(false, (byte)0x00, (byte)0x0D, mByteData);//设置远程指令
	}

	 /********************************************************************************************************************
	  * 获取指定设备或组的子节点数
	  * 
	  * 
	  * */
	private int getSubNodes(int mOrderType,int mSubId){
		// Returns the number of state spinners. A multi-switch device uses its own node count from
		// InitOther. The power switch, air conditioner and both zigbee lights use 1, the alarm and
		// emergency broadcast use 2, and a multi-switch group uses 6. Any other type, including
		// infrared remotes and locks, returns 0.
		int mResult=0;

		if(mOrderType==0){//设备
			switch (InitOther.getDeviceType(mSubId)) {
			case 2://多路开关
				mResult=InitOther.getDeviceNodesId(mSubId);
				break;
			case 4://强电
			case 8://中央空调
			case 11://zigbee双色温灯
			case 12://zigbee变色灯
				mResult=1;
				break;
			case 20://声光报警器
				mResult=2;
				break;
			case 21://应急广播
				mResult=2;
				break;
			}
		}else if(mOrderType==InitOther.byteConvertInt((byte)0x0c)){
			switch (InitOther.getDeviceGroupType(mSubId)) {
			case 2://多路开关组
				mResult=6;
				break;
			case 8://空调组
			case 11://zigbee双色温灯组
			case 12://zigbee变色灯组
				mResult=1;
				break;
			}
		}

		return mResult;
	}
	 
	/***********************************************************************************************************************************
	 * 设置状态下拉列表的选项
	 * 
	 * 
	 * */
	private void setSubAdapter(int mOrderType,int mSubId,boolean mIsOneItem){
		// The option order here fixes what each spinner position means. getSubSelection, the two
		// ValueAdd helpers and the name helpers must stay in the same order, because changing it
		// changes the bytes sent; for example, multi-switch position 2 is open and is sent as 2.
		adapterState=new ArrayAdapter<String>(TeleinstructionListSet.this, R.layout.item_edit_spinner);

		if(mOrderType==0){//设备
			switch (InitOther.getDeviceType(mSubId)) {
			case 2://多路开关
				adapterState.add(getResources().getString(R.string.none));
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
				break;
			case 20://声光报警器
				if(mIsOneItem==true){
					// Fifteen entries for 1 to 15 minutes; position p stands for p + 1 minutes.
					for(int i=1;i<16;i++){
						adapterState.add(String.valueOf(i)+" "+getResources().getString(R.string.minutesBt));
					}
				}else{
					adapterState.add(getResources().getString(R.string.normal));
					adapterState.add(getResources().getString(R.string.alarm));
				}
				break;
			case 21://应急广播
				if(mIsOneItem==true){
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
				break;
			case 4://强电
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
				break;
			case 8://中央空调
				adapterState.add(getResources().getString(R.string.flip));
				adapterState.add(getResources().getString(R.string.stateOpen_Controlac));
				adapterState.add(getResources().getString(R.string.stateStop_Controlac));
				adapterState.add(getResources().getString(R.string.stateClose_Controlac));
				break;
			case 11://zigbee双色温灯
				adapterState.add(getResources().getString(R.string.onOff_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessIncreased_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessReduce_ZLightHue));
				break;
			case 12://zigbee变色灯
				adapterState.add(getResources().getString(R.string.onOff_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.gradient_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.color_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessIncreased_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessReduce_ZLightHue));
				break;
			}
		}else if(mOrderType==InitOther.byteConvertInt((byte)0x0c)){//组
			switch (InitOther.getDeviceGroupType(mSubId)) {
			case 2://多路开关组
				adapterState.add(getResources().getString(R.string.none));
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
				break;
			case 8://空调组
				adapterState.add(getResources().getString(R.string.flip));
				adapterState.add(getResources().getString(R.string.stateOpen_Controlac));
				adapterState.add(getResources().getString(R.string.stateStop_Controlac));
				adapterState.add(getResources().getString(R.string.stateClose_Controlac));
				break;
			case 11://zigbee双色温灯组
				adapterState.add(getResources().getString(R.string.onOff_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessIncreased_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessReduce_ZLightHue));
				break;
			case 12://zigbee变色灯组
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

	/**************************************************************************************************************************************
	 * 获取对应条项的下标
	 * 
	 * 
	 * */
	private int getSubSelection(int mOrderType,int mSubId,int mStateValue,boolean mIsOneItem){
		// Inverse of the spinner encoding: it turns a stored data value into a spinner position.
		// Examples: alarm minutes 5 gives 4, power switch 3 gives 2, and colour light 98 gives 2.
		// Unmatched values, including 0 on a newly chosen target, select position 0.
		int mResult=0;

		if(mOrderType==0){//设备
			switch (InitOther.getDeviceType(mSubId)) {
			case 2://多路开关
				switch (mStateValue) {
				case 0:
					mResult=0;
					break;
				case 1:
					mResult=1;
					break;
				case 2:
					mResult=2;
					break;
				case 3:
					mResult=3;
					break;
				}
				break;
			case 20://声光报警器
				if(mIsOneItem==true){
					switch (mStateValue) {
					case 1:
						mResult=0;
						break;
					case 2:
						mResult=1;
						break;
					case 3:
						mResult=2;
						break;
					case 4:
						mResult=3;
						break;
					case 5:
						mResult=4;
						break;
					case 6:
						mResult=5;
						break;
					case 7:
						mResult=6;
						break;
					case 8:
						mResult=7;
						break;
					case 9:
						mResult=8;
						break;
					case 10:
						mResult=9;
						break;
					case 11:
						mResult=10;
						break;
					case 12:
						mResult=11;
						break;
					case 13:
						mResult=12;
						break;
					case 14:
						mResult=13;
						break;
					case 15:
						mResult=14;
						break;
					}
				}else{
					switch (mStateValue) {
					case 0:
						mResult=0;
						break;
					case 1:
						mResult=1;
						break;
					}
				}
				break;
			case 21://应急广播
				if(mIsOneItem==true){
					switch (mStateValue) {
					case 1:
						mResult=0;
						break;
					case 2:
						mResult=1;
						break;
					case 3:
						mResult=2;
						break;
					case 4:
						mResult=3;
						break;
					case 5:
						mResult=4;
						break;
					case 6:
						mResult=5;
						break;
					case 7:
						mResult=6;
						break;
					case 8:
						mResult=7;
						break;
					}
				}else
				{
					switch (mStateValue) {
					case 1:
						mResult=0;
						break;
					case 2:
						mResult=1;
						break;
					}
				}
				break;
			case 4://强电
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 2:
					mResult=1;
					break;
				case 3:
					mResult=2;
					break;
				}
				break;
			case 8://中央空调
				switch (mStateValue) {
				case 0:
					mResult=0;
					break;
				case 1:
					mResult=1;
					break;
				case 2:
					mResult=2;
					break;
				case 3:
					mResult=3;
					break;
				}
				break;
			case 11://zigbee双色温灯
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 99:
					mResult=1;
					break;
				case 100:
					mResult=2;
					break;
				}
				break;
			case 12://zigbee变色灯
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 97:
					mResult=1;
					break;
				case 98:
					mResult=2;
					break;
				case 99:
					mResult=3;
					break;
				case 100:
					mResult=4;
					break;
				}
				break;
			}
		}else if(mOrderType==InitOther.byteConvertInt((byte)0x0c)){//组
			switch (InitOther.getDeviceGroupType(mSubId)) {
			case 2://多路开关
				switch (mStateValue) {
				case 0:
					mResult=0;
					break;
				case 1:
					mResult=1;
					break;
				case 2:
					mResult=2;
					break;
				case 3:
					mResult=3;
					break;
				}
				break;
			case 8://空调组
				switch (mStateValue) {
				case 0:
					mResult=0;
					break;
				case 1:
					mResult=1;
					break;
				case 2:
					mResult=2;
					break;
				case 3:
					mResult=3;
					break;
				}
				break;
			case 11://zigbee双色温灯
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 99:
					mResult=1;
					break;
				case 100:
					mResult=2;
					break;
				}
				break;
			case 12://zigbee变色灯
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 97:
					mResult=1;
					break;
				case 98:
					mResult=2;
					break;
				case 99:
					mResult=3;
					break;
				case 100:
					mResult=4;
					break;
				}
				break;
			}
		}

		return mResult;
	}
	
	/**************************************************************************************************************************************************
	 * 获取设备的单节点状态名称
	 * 
	 * 
	 * */
	private String getNodeStateName(int mDeviceType,int mDeviceId,int mNodes,int mData1,int mData2,int mData3,int mData4,int mData5,int mData6,int mData7,int mData8,int mData9,int mData10,int mData11,int mData12){
		// Builds the state summary shown after a target name. A three-node multi-switch with data
		// 2, 1, 3 gives the open, close and flip strings joined by commas and wrapped in brackets.
		// Unlisted device types give an empty string.
		String cResult="";
			
		switch (mDeviceType) {
		case 2://多路开关
			if(mNodes>0){
				cResult=getSwitchNodeStateName(mData1);
			}
			if(mNodes>1){
				cResult+=","+getSwitchNodeStateName(mData2);
			}
			if(mNodes>2){
				cResult+=","+getSwitchNodeStateName(mData3);
			}
			if(mNodes>3){
				cResult+=","+getSwitchNodeStateName(mData4);
			}
			if(mNodes>4){
				cResult+=","+getSwitchNodeStateName(mData5);
			}
			if(mNodes>5){
				cResult+=","+getSwitchNodeStateName(mData6);
			}
			break;
		case 3://红外遥控器
			// Finds the remote and key name for this device whose key id equals data1. If several
			// entries match, the last one wins. With no match the summary stays empty.
			for(int i=0;i<ArrayListLength.getTeleinstructionAllIrtransListsLength();i++){
				if(mDeviceId==MyArrayList.teleinstructionAllIrtransLists.get(i).getDeviceId()){
					if(mData1==MyArrayList.teleinstructionAllIrtransLists.get(i).getKeyId()){
						cResult=MyArrayList.teleinstructionAllIrtransLists.get(i).getRemoteName()+","+MyArrayList.teleinstructionAllIrtransLists.get(i).getKeyName();
					}
				}
			}
			break;
		case 4://强电
			cResult=getPowerswitchNodeStateName(mData1);
			break;
		case 8://中央空调
			cResult=getControlacNodeStateName(mData1);
			break;
		case 11://zigbee双色温灯
			cResult=getZlightNodeStateName(mData1);
			break;
		case 12://zigbee变色灯
			cResult=getZlightHueNodeStateName(mData1);
			break;
		case 20://声光报警器
			cResult=getWarnerNodeStateName(mData1,mData2);
			break;
		case 21://应急广播
			// For the emergency broadcast, data1 holds channel 1 to 8 and data2 holds the normal
			// or alarm state. A channel outside 1 to 8 leaves the summary empty.
			switch (mData1) {
			case 1:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransOneWayName_Default));
				break;
			case 2:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransTwoWayName_Default));
				break;
			case 3:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransThreeWayName_Default));
				break;
			case 4:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransFourWayName_Default));
				break;
			case 5:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransFiveWayName_Default));
				break;
			case 6:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransSixWayName_Default));
				break;
			case 7:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransSevenWayName_Default));
				break;
			case 8:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransEightWayName_Default));
				break;
			}
			
			break;
		}
		
		// Brackets are added only when there is something to show, so targets with no state add
		// nothing to the label.
		return cResult.equals("")?cResult:"("+cResult+")";
	}
	
	/**
	 * 多路开关的单节点名称
	 * 
	 * */
	private String getSwitchNodeStateName(int item){
		String cResult="";
		
		switch (item) {
		case 0:
			cResult=getResources().getString(R.string.none);
			break;
		case 1:
			cResult=getResources().getString(R.string.close);
			break;
		case 2:
			cResult=getResources().getString(R.string.open);
			break;
		case 3:
			cResult=getResources().getString(R.string.flip);
			break;
		}
		
		return cResult;
	}
	
	/**
	 * 空调的单节点名称
	 * 
	 * 
	 * */
	private String getControlacNodeStateName(int item){
		String cResult="";
		
		switch (item) {
		case 0:
			cResult=getResources().getString(R.string.flip);
			break;
		case 1:
			cResult=getResources().getString(R.string.stateOpen_Controlac);
			break;
		case 2:
			cResult=getResources().getString(R.string.stateStop_Controlac);
			break;
		case 3:
			cResult=getResources().getString(R.string.stateClose_Controlac);
			break;
		}
		
		return cResult;
	}
	
	/**
	 * 强电的单节点名称
	 * 
	 * 
	 * */
	private String getPowerswitchNodeStateName(int item){
		String cResult="";
		
		switch (item) {
		case 1:
			cResult=getResources().getString(R.string.close);
			break;
		case 2:
			cResult=getResources().getString(R.string.open);
			break;
		case 3:
			cResult=getResources().getString(R.string.flip);
			break;
		}
		
		return cResult;
	}
	
	/**
	 * 双色灯的单节点名称
	 * 
	 * 
	 * */
	private String getZlightNodeStateName(int item){
		String cResult="";
		
		switch (item) {
		case 1:
			cResult=getResources().getString(R.string.onOff_Switch_ZLightHue);
			break;
		case 99:
			cResult=getResources().getString(R.string.brightnessIncreased_ZLightHue);
			break;
		case 100:
			cResult=getResources().getString(R.string.brightnessReduce_ZLightHue);
			break;
		}
		
		return cResult;
	}
	
	/**
	 * 变色灯的单节点名称
	 * 
	 * 
	 * */
	private String getZlightHueNodeStateName(int item){
		String cResult="";
		
		switch (item) {
		case 1:
			cResult=getResources().getString(R.string.onOff_Switch_ZLightHue);
			break;
		case 97:
			cResult=getResources().getString(R.string.gradient_Switch_ZLightHue);
			break;
		case 98:
			cResult=getResources().getString(R.string.color_Switch_ZLightHue);
			break;
		case 99:
			cResult=getResources().getString(R.string.brightnessIncreased_ZLightHue);
			break;
		case 100:
			cResult=getResources().getString(R.string.brightnessReduce_ZLightHue);
			break;
		}
		
		return cResult;
	}
	
	/**
	 * 应急广播的单节点名称
	 * 
	 * 
	 * */
	private String getAftransStateName(int mData2,String cWayName){
		String cResult="";
		
		switch (mData2) {
		case 1:
			// An empty channel name yields no text, and any data2 other than 1 or 2 also yields
			// none.
			cResult="".equals(cWayName)?"":cWayName+","+getResources().getString(R.string.normal);
			break;
		case 2:
			cResult="".equals(cWayName)?"":cWayName+","+getResources().getString(R.string.alarm);
			break;
		}
		
		return cResult;
	}
	
	/**
	 * 声光报警的单节点名称
	 * 
	 * 
	 * */
	private String getWarnerNodeStateName(int mData1,int mData2){
		String cResultName="";
		
		// For the alarm, data2 picks normal (0) or alarm (1) and data1 is the delay in minutes.
		// Data1 5 with data2 1 gives the alarm text, then the delay label, 5 and the minutes
		// label.
		switch (mData2) {
		case 0:
			cResultName=getResources().getString(R.string.normal)+","+getResources().getString(R.string.delayBt)+String.valueOf(mData1)+getResources().getString(R.string.minutesBt);
			break;
		case 1:
			cResultName=getResources().getString(R.string.alarm)+","+getResources().getString(R.string.delayBt)+String.valueOf(mData1)+getResources().getString(R.string.minutesBt);
			break;
		}
		
		return cResultName;
	}
	
	/**
	 * 获取单项节点值上调数值
	 * 
	 * */
	private int getOneItemValueAdd(int mOrderType,int mDeviceId,int mValue){
		// Only device commands for the power switch, alarm and emergency broadcast shift the first
		// spinner by one, because their option lists start at value 1. Group commands are never
		// shifted.
		int Result=mValue;
		
		if(mOrderType==0){
			switch (InitOther.getDeviceType(mDeviceId)) {
			case 4://强电
				Result=mValue+1;
				break;
			case 20://声光报警器
				Result=mValue+1;
				break;
			case 21://应急广播
				Result=mValue+1;
				break;
			}
		}
		
		return Result;
	}
	
	/**
	 * 获取第2项节点值上调数值
	 * 
	 * */
	private int getTwoItemValueAdd(int mOrderType,int mDeviceId,int mValue){
		// Only the emergency broadcast's second spinner is shifted, because its normal and alarm
		// states are 1 and 2. The alarm's second spinner keeps 0 and 1.
		int Result=mValue;
		
		if(mOrderType==0){//设备
			switch (InitOther.getDeviceType(mDeviceId)) {
			case 21://应急广播
				Result=mValue+1;
				break;
			}
		}
		
		return Result;
	}

	/**
	 * Shows a wait dialog and starts a worker that sends each stored instruction to the master
	 * device in list order, one at a time.
	 */
	private void UpSceneTheard(){
		//显示等待弹框
		WaitProgressDialog upPdWait=new WaitProgressDialog(this,getResources().getString(R.string.updatingInstruction_Toast));
		final Dialog upWaitDialog=upPdWait.createWaitDialog_Lable();
		upWaitDialog.show();
		
		uptheard=new Thread(new Runnable(){
            @Override
            public void run()
            {
            	boolean isUpFailed=false;
            	
            	// The loop stops early once onDestroy sets isUpStopped. Entries for which
            	// getByteData returns null are skipped without any wait.
            	for(int i=0;!isUpStopped&&i<ArrayListLength.getTeleinstructionListsLength();i++){
            		byte[] tmpByte=getByteData(i);
            		
            		if(tmpByte!=null){
            			DataSend.deviceManagement((byte)iMasterDeviceId,(byte)0x03, tmpByte);

                		// After each send the worker sleeps 5500 ms. A Broadcast_DeviceUpdate
                		// interrupts that sleep, so elapsed time stays under 5000 ms and the loop
                		// moves on. If 5000 ms or more pass, the upload is reported as failed and
                		// stops.
                		long mExitTime=System.currentTimeMillis();

                		try {
                			Thread.sleep(5500);
                		} catch (InterruptedException e) {
                			e.printStackTrace();
                		}

                		if(System.currentTimeMillis()>=(5000+mExitTime)){
                			sendBroadcast(new Intent(TeleinstructionListSet.TELEINSTRUCTION_LIST_ACTION).putExtra("Broadcast_Msg", getResources().getString(R.string.upFailed_Toast)));
                			isUpFailed=true;
                			break;
                		}
            		}
            	}

            	// After destruction the thread returns without touching the dialog or broadcasting
            	// a result.
            	if(isUpStopped){
            		return;
            	}
            	upWaitDialog.cancel();
            	if(!isUpFailed){
            		// The success message goes through this screen's own receiver, which ends the
            		// wait and shows it as a toast.
            		sendBroadcast(new Intent(TeleinstructionListSet.TELEINSTRUCTION_LIST_ACTION).putExtra("Broadcast_Msg", getResources().getString(R.string.upSuccess_Toast)));
            	}            			
            }
        });
        uptheard.start();
    }

    /**
     * Frame layout: byte 0 is 0x08 and byte 1 the node. Byte 2 is the order type (left 0 for
     * device commands, 0x0c for groups, 0x03 for scenes). Bytes 3 and 4 hold the target id, low
     * byte first, and byte 5 the device or group type. Bytes 6 and 7 hold the where value, low
     * byte first, byte 8 the stored data length, then data. Returns null for unlisted order or
     * target types.
     */
    private byte[] getByteData(int i){
    	byte[] mByte=null;
    	
    	if(MyArrayList.teleinstructionLists.get(i).getOrderType()==0){//设备命令
    		if(InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x02)){//多路开关
				mByte=new byte[15];
				mByte[0]=0x08;
				mByte[1]=(byte)(MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode());
				mByte[3]=(byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()&0xff);
				mByte[4]=(byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()>>8);
				mByte[5]=(byte)(InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()));
				mByte[6]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()&0xff);
				mByte[7]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()>>8);
				mByte[8]=(byte)(MyArrayList.teleinstructionLists.get(i).getOrderDataLen());
				mByte[9]=(byte)(MyArrayList.teleinstructionLists.get(i).getData1());
				mByte[10]=(byte)(MyArrayList.teleinstructionLists.get(i).getData2());
				mByte[11]=(byte)(MyArrayList.teleinstructionLists.get(i).getData3());
				mByte[12]=(byte)(MyArrayList.teleinstructionLists.get(i).getData4());
				mByte[13]=(byte)(MyArrayList.teleinstructionLists.get(i).getData5());
				mByte[14]=(byte)(MyArrayList.teleinstructionLists.get(i).getData6());
			}else if(InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x08)||
					 InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x04)||//强电状态
					 InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x0b)||//双色温灯
					 InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x0c)){
				mByte=new byte[10];
				mByte[0]=0x08;
				mByte[1]=(byte)(MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode());
				mByte[3]=(byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()&0xff);
				mByte[4]=(byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()>>8);
				mByte[5]=(byte)(InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()));
				mByte[6]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()&0xff);
				mByte[7]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()>>8);
				mByte[8]=(byte)(MyArrayList.teleinstructionLists.get(i).getOrderDataLen());
				mByte[9]=(byte)(MyArrayList.teleinstructionLists.get(i).getData1());
			}else if(InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x14)){//声光报警器
				// The alarm frame writes data2 before data1, the reverse of every other type here.
				mByte=new byte[11];
				mByte[0]=0x08;
				mByte[1]=(byte)(MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode());
				mByte[3]=(byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()&0xff);
				mByte[4]=(byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()>>8);
				mByte[5]=(byte)(InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()));
				mByte[6]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()&0xff);
				mByte[7]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()>>8);
				mByte[8]=(byte)(MyArrayList.teleinstructionLists.get(i).getOrderDataLen());
				mByte[9]=(byte)(MyArrayList.teleinstructionLists.get(i).getData2());
				mByte[10]=(byte)(MyArrayList.teleinstructionLists.get(i).getData1());
			}else if(InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x15)){//应急广播
				mByte=new byte[11];
				mByte[0]=0x08;
				mByte[1]=(byte)(MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode());
				mByte[3]=(byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()&0xff);
				mByte[4]=(byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()>>8);
				mByte[5]=(byte)(InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()));
				mByte[6]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()&0xff);
				mByte[7]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()>>8);
				mByte[8]=(byte)(MyArrayList.teleinstructionLists.get(i).getOrderDataLen());
				mByte[9]=(byte)(MyArrayList.teleinstructionLists.get(i).getData1());
				mByte[10]=(byte)(MyArrayList.teleinstructionLists.get(i).getData2());
			}else if(InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x07)){//指纹门锁
				// Nine data bytes: the password length byte plus up to eight password digits,
				// matching the frame built in fingerDoorLockDialog.
				mByte=new byte[18];
				mByte[0]=0x08;
				mByte[1]=(byte)(MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode());
				mByte[3]=(byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()&0xff);
				mByte[4]=(byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()>>8);
				mByte[5]=(byte)(InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()));
				mByte[6]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()&0xff);
				mByte[7]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()>>8);
				mByte[8]=(byte)(MyArrayList.teleinstructionLists.get(i).getOrderDataLen());
				mByte[9]=(byte)(MyArrayList.teleinstructionLists.get(i).getData1());
				mByte[10]=(byte)(MyArrayList.teleinstructionLists.get(i).getData2());
				mByte[11]=(byte)(MyArrayList.teleinstructionLists.get(i).getData3());
				mByte[12]=(byte)(MyArrayList.teleinstructionLists.get(i).getData4());
				mByte[13]=(byte)(MyArrayList.teleinstructionLists.get(i).getData5());
				mByte[14]=(byte)(MyArrayList.teleinstructionLists.get(i).getData6());
				mByte[15]=(byte)(MyArrayList.teleinstructionLists.get(i).getData7());
				mByte[16]=(byte)(MyArrayList.teleinstructionLists.get(i).getData8());
				mByte[17]=(byte)(MyArrayList.teleinstructionLists.get(i).getData9());
			}else if(InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x03)){//红外遥控
				mByte=new byte[11];
				mByte[0]=0x08;
				mByte[1]=(byte)(MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode());
				mByte[3]=(byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()&0xff);
				mByte[4]=(byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()>>8);
				mByte[5]=(byte)(InitOther.getDeviceType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()));
				mByte[6]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()&0xff);
				mByte[7]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()>>8);
				mByte[8]=(byte)(MyArrayList.teleinstructionLists.get(i).getOrderDataLen());
				mByte[9]=(byte)(MyArrayList.teleinstructionLists.get(i).getData1());
				mByte[10]=(byte)(MyArrayList.teleinstructionLists.get(i).getData2());
			}
		}else if(MyArrayList.teleinstructionLists.get(i).getOrderType()==InitOther.byteConvertInt((byte)0x0c)){//组命令
    		if(InitOther.getDeviceGroupType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x02)){//多路开关组
				mByte=new byte[]{0x08,
						         (byte)(MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode()),
						         0x0c,
						         (byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()&0xff),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()>>8),
						         (byte)(InitOther.getDeviceGroupType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()&0xff),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()>>8),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getOrderDataLen()),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getData1()),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getData2()),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getData3()),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getData4()),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getData5()),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getData6())};
			}else if(InitOther.getDeviceGroupType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x08)||
					InitOther.getDeviceGroupType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x0b)||//zigbee双色温灯组
					InitOther.getDeviceGroupType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())==InitOther.byteConvertInt((byte)0x0c)){//zigbee变色灯组
				mByte=new byte[]{0x08,
						         (byte)(MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode()),
						         0x0c,
						         (byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()&0xff),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getSubDeviceId()>>8),
						         (byte)(InitOther.getDeviceGroupType(MyArrayList.teleinstructionLists.get(i).getSubDeviceId())),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()&0xff),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()>>8),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getOrderDataLen()),
						         (byte)(MyArrayList.teleinstructionLists.get(i).getData1())};
			}        				
    	}else if(MyArrayList.teleinstructionLists.get(i).getOrderType()==InitOther.byteConvertInt((byte)0x03)){//情景命令
			// Scene frames leave the target id and type bytes 3 to 5 at zero and fix the data
			// length at 1, holding only the scene id.
			mByte=new byte[10];
			mByte[0]=0x08;
			mByte[1]=(byte)(MyArrayList.teleinstructionLists.get(i).getMasterDeviceNode());
			mByte[2]=0x03;
			mByte[6]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()&0xff);
			mByte[7]=(byte)(MyArrayList.teleinstructionLists.get(i).getWhereValue()>>8);
			mByte[8]=(byte)0x01;
			mByte[9]=(byte)(MyArrayList.teleinstructionLists.get(i).getData1());
    	}   	
    	
    	return mByte;
    }

	/**
	 * 初始化数据
	 * */
    private void getDataList(){
    	// Both branches show the wait and mark the next infrared-list broadcast as the first load.
    	// The group list is fetched first only when MyArrayList holds none; its reply broadcast
    	// then calls sendCommandGetList.
    	if(MyArrayList.deviceGroupLists==null){//组列表不存在
    		isInit=true;
    		SendWaiting.RunTime(TeleinstructionListSet.this);
    		getGroupList();
    	}else{
    		isInit=true;
			SendWaiting.RunTime(TeleinstructionListSet.this);
			sendCommandGetList();
    	}
    }
	
    /**
     * 获取设备组列表
     * */
	private void getGroupList(){
		DataSend.hostManagement(true, (byte)0x00, (byte)0x0c, new byte[1]);//获取本地组列表
	}
	
	 /**
     * 发送获取远程指令列表指令
     * */
    private void sendCommandGetList(){
    	// The first payload byte stays 0, which distinguishes this request from the others in this
    	// class that use the same 0x0D request: 0x01 sets, 0x02 deletes and 0x03 fetches the
    	// infrared list.
    	byte[] bSendByte=new byte[2];
    	bSendByte[1]=(byte)iMasterDeviceId;
    	DataSend.hostManagement(true, (byte)0x00, (byte)0x0d, bSendByte);//获取远程指令列表
    }
    
    /**
     * 获取红外遥控器
     * 
     * 
     * */
    private void getDeviceIrtransList(){
    	DataSend.hostManagement(true, (byte)0x00, (byte)0x0d, new byte[]{0x03,(byte)iMasterDeviceId});//获取红外遥控列表
    }
		    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// The receiver is unregistered, and the stop flag is set before the interrupt, so a worker
    	// woken from its sleep leaves at its next check.
    	unregisterReceiver(ReceiverTeleinstructionList);
    	isUpStopped=true;
    	if(uptheard!=null){
    		uptheard.interrupt();
    	}
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	
    	// Restores this activity as InitGw.nowContext when it comes back to the foreground, as
    	// onCreate did at start.
    	InitGw.nowContext=this;
    }
        
    /**
     * 视图更换广播接收器
     * */  
    private class BroadcastTeleinstructionListSet extends BroadcastReceiver {//广播接收类
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		// Each extra is checked independently and in this order, so one intent can trigger
    		// several steps. The first three form the load chain: group list leads to the
    		// instruction list request, which leads to the infrared list request, which ends the
    		// wait and builds or refreshes the rows.
    		boolean IsBroadcastCall=intent.getBooleanExtra("Broadcast_DeviceGroupList", false);//设备组列表广播
    		if(IsBroadcastCall==true){
    			sendCommandGetList();
            }
    		
    		IsBroadcastCall=intent.getBooleanExtra("Broadcast_TeleList", false);//远程指令列表广播
    		if(IsBroadcastCall==true){
    			getDeviceIrtransList();//获取红外遥控列表
            }
    		
    		IsBroadcastCall=intent.getBooleanExtra("Broadcast_IrtransList", false);//红外遥控列表广播
    		if(IsBroadcastCall==true){
    			SendWaiting.waitOver();
    			
    			if(isInit==true){
    				isInit=false;
    				dataAdapter();
    			}else{
    				loadArrayList();
    				InitOther.refreshBaseAdapter(listItemAdapter);
    			}
            }
    		
    		// A successful add or delete is answered by re-running the load chain from the
    		// instruction list onward.
    		IsBroadcastCall=intent.getBooleanExtra("Broadcast_SubAddUp", false);//添加子设备成功广播
    		if(IsBroadcastCall==true){
    			sendCommandGetList();
            }
    		
    		IsBroadcastCall=intent.getBooleanExtra("Broadcast_SubDelete", false);//删除子设备成功广播
    		if(IsBroadcastCall==true){
    			sendCommandGetList();
            }
    		
    		IsBroadcastCall=intent.getBooleanExtra("Broadcast_DeviceClearAll", false);//清除所有设备成功广播
    		if(IsBroadcastCall==true){
    			SendWaiting.waitOver();
    			
    			// With stored instructions the clear-all reply starts the sequential upload; with
    			// none it only reports success.
    			if(ArrayListLength.getTeleinstructionListsLength()>0){
    				UpSceneTheard();
    			}else{
    				Toast.makeText(TeleinstructionListSet.this,getResources().getString(R.string.deleteSccess_Message),Toast.LENGTH_SHORT).show();
    			}
            }
    		
    		IsBroadcastCall=intent.getBooleanExtra("Broadcast_DeviceUpdate", false);//设备更新广播
    		if(IsBroadcastCall==true){
    			// Cuts the worker's current 5500 ms wait short, which the worker counts as a
    			// confirmed entry.
    			uptheard.interrupt();
            }
    		
    		String cMsg=intent.getStringExtra("Broadcast_Msg");//提示信息广播
    		if(!TextUtils.isEmpty(cMsg)){
    			SendWaiting.waitOver();
    			Toast.makeText(TeleinstructionListSet.this,cMsg, Toast.LENGTH_SHORT).show();
            }
    		
    		int iSubDeviceId=intent.getIntExtra("SetSubDevice", 0);//子设备广播
    		if(iSubDeviceId>0){
    			// An infrared remote has no spinner dialog, so its chosen key id goes straight
    			// into data one. A key id of 0 is ignored.
    			if(InitOther.byteConvertInt((byte)0x03)==InitOther.getDeviceType(iSubDeviceId)){//红外遥控指令列表广播
    				int iSubIrtransKeyId=intent.getIntExtra("keyId", 0);//对应的按键ID
    				if(iSubIrtransKeyId>0){
    					setNodeState(0x00, iSubDeviceId, iWhereValue, iSubIrtransKeyId, 0, 0, 0, 0, 0);
    				}
    			}else{//设备广播
    				// Other devices open the state dialog with all stored states 0, which
    				// getSubSelection maps to position 0.
    				setNodeInitState(0x00, iSubDeviceId, iWhereValue, 0, 0, 0, 0, 0, 0);
    			}
            }
    		
    		int iSubSceneId=intent.getIntExtra("SetSubScene", 0);//子场景广播
    		if(iSubSceneId>0){//场景广播
    			// A scene needs no dialog: the scene id becomes the single data byte at the
    			// current node and where value.
    			setNodeState(InitOther.byteConvertInt((byte)0x03), 0, iWhereValue, iSubSceneId, 0, 0, 0, 0, 0);//设置场景地址值
            }
    		
    		int iSubGroupId=intent.getIntExtra("SetSubGroup", 0);//子组广播
    		if(iSubGroupId>0){//组广播
    			// A chosen group goes through the same spinner dialog as a device, using the
    			// group's type.
    			setNodeInitState(InitOther.byteConvertInt((byte)0x0c), iSubGroupId, iWhereValue, 0, 0, 0, 0, 0, 0);
            }
    	} 
    }  
    
    /**
     * Holds one row's caption, target button and value field so recycled views skip repeated
     * lookups.
     */
    private class ViewHolder{
		public TextView itemTitle;
		public Button itemKey;
		public EditText itemValue;
    }
}
