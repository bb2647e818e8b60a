/*
 * Shows the items controlled by one wireless remote key entry and lets the user add, delete,
 * reorder and set the node states of each item. On create it reads the parent id from the intent,
 * sends a get-list request to the host and registers a receiver on
 * WIRELESS_REMOTE_KEY_LIST_ADDITEM_ACTION. Each "Broadcast_List" reply rebuilds listItemData from
 * the shared MyArrayList.wrControlledKeyLists and shows it: the first reply creates the adapter
 * and later replies refresh it, as chosen by isInit. The delete, sort and state dialogs send
 * commands through DataSend.hostManagement. Each "Broadcast_Add", "Broadcast_Delete",
 * "Broadcast_State" or "Broadcast_Sort" reply triggers another get-list request, so the screen
 * reloads the list from the host after those replies.
 */
package com.peldebex.main.device.electrical;

import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 添加无线遥控受控列表
 */
public class WrkeyListSetAddDevice extends Activity {
	/**
	 * Action the receiver in onCreate listens on. Senders attach boolean extras ("Broadcast_List",
	 * "Broadcast_Add", "Broadcast_Delete", "Broadcast_State", "Broadcast_Sort") or a
	 * "Broadcast_Msg" string, and onReceive acts on each one present.
	 */
	public static final String WIRELESS_REMOTE_KEY_LIST_ADDITEM_ACTION = "com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION";// 无线遥控受控列表广播Action

	/**
	 * True until the first list reply arrives. While it is true, sendCommandGetList starts the
	 * waiting indicator, and the receiver builds the adapter instead of refreshing one that does
	 * not exist yet.
	 */
	private boolean isInit = true; 
	
	/**
	 * Id of the remote key entry whose controlled list is shown, taken from the "sysnoId" extra (0
	 * when absent). It is sent in every get-list request and passed to the chooser screens as
	 * "parentSysnoId".
	 */
	private int cParentSysnoId = 0;	// 父项Sysno ID
	/**
	 * Set when an add reply arrives. The next list reply then broadcasts the add-success text to
	 * the three chooser screens and clears the flag, so the message goes out once per add.
	 */
	private boolean bIsRefresh = false;	// 是否刷新列表
	/**
	 * Written by both click handlers from the tapped row. setItemState gets the id as its own
	 * final parameter, so the dialogs do not read this field.
	 */
	private int iSysnoId = 0;// 受控子项ID
	// 状态Spiner数据适配器
	private ArrayAdapter<String> adapterState = null;
	// 排序Spiner数据适配器
	private ArrayAdapter<String> adapterSort = null;
	/**
	 * Spinner entries "1" to "N" for the sort dialog, rebuilt on each call from the current list
	 * length.
	 */
	private String[] arrSort = null;

	private LinearLayout laytoutTheme = null;
	private ListView lv = null;
	private Button btAdd = null;
	private TextView tvTitle = null;
	private Button btReturn = null;

	/**
	 * One map per controlled item, in the same order as MyArrayList.wrControlledKeyLists. The
	 * numeric keys hold Integers. The six state keys hold display text rather than numbers, which
	 * lets setItemState preselect spinner entries by matching strings.
	 */
	private ArrayList<HashMap<String, Object>> listItemData = new ArrayList<HashMap<String, Object>>();

	// 接收广播
	private BroadcastWrKeyListAddItemSet ReceiverWrKeyAddItem = null;
	
	/**
	 * Created by dataAdapter on the first list reply. Later replies only reload listItemData and
	 * ask InitOther.refreshBaseAdapter to redraw this same adapter.
	 */
	private BaseAdapter listItemAdapter = null;

	// 添加设备选择要添加的设备
	private AlertDialog setDialog = null;
	// 删除设备
	private AlertDialog deleteDialog = null;
	// 设置状态
	private AlertDialog stateDialog = null;
	// 确认对话框
	private AlertDialog confirmDialog = null;
	// 排序对话框
	private AlertDialog sortDialog = null;

	/**
	 * Sets up the screen and asks the host for the list. initControl must run before initEvent
	 * because the listeners attach to the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);

		// Publishes this activity in the shared InitGw.nowContext field. onRestart writes it again
		// whenever the screen comes back to the front.
		InitGw.nowContext = WrkeyListSetAddDevice.this;
		ExitApplication.getInstance().addActivity(WrkeyListSetAddDevice.this); // 添加Activity到容器中
		
		// Defaults to 0 when the starting intent carries no "sysnoId" extra, and 0 is then sent as
		// the parent id.
		cParentSysnoId = getIntent().getIntExtra("sysnoId", 0);
		
		initControl();
		// Forces the first list reply down the build-adapter path and makes the request below show
		// the waiting indicator.
		isInit = true;
		sendCommandGetList();
		initEvent();
		
		// 广播接收添加列表项
		ReceiverWrKeyAddItem = new BroadcastWrKeyListAddItemSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WIRELESS_REMOTE_KEY_LIST_ADDITEM_ACTION);
		// Paired with unregisterReceiver in onDestroy, so replies are handled only while this
		// activity exists.
		registerReceiver(ReceiverWrKeyAddItem, filter);

	}
	
	/************************** 初始化控件 **********************************/
	private void initControl() {
		// Finds the views of the generic add_device layout that this screen reuses.
		laytoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);

		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		
		// Loads the theme background through InitOther.readBitmapDrawable, the same helper getView
		// uses for row icons.
		laytoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));

		// Relabels the shared layout's add button and title for the remote key list.
		btAdd.setText(R.string.text_AddDeviceBt_WrKey_WR);
		tvTitle.setText(R.string.WirelessRemoteName_Default);
	}

	/************************** 初始化事件 **********************************/
	private void initEvent() {
		// 返回
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen, and onDestroy then unregisters the receiver.
				finish();
			}
		});
		// 添加
		btAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the chooser menu. The actual add happens on another screen, and its reply
				// comes back here as "Broadcast_Add".
				addDevice();
			}
		});
		// 列表单击事件
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Reads the tapped row back out of listItemData by position. toString and parseInt
				// recover the Integers stored by loadArrayList, and the state strings are the
				// display names shown in the row.
				iSysnoId = Integer.parseInt(listItemData.get(position).get("sysnoId").toString());
				
				// 节点类型
				int iNodes = Integer.parseInt(listItemData.get(position).get("nodes").toString());
				// 设备类型 0=设备,3=场景,12=组
				int iSourceType = Integer.parseInt(listItemData.get(position).get("sourceType").toString());
				// 设备ID
				int iDeviceId = Integer.parseInt(listItemData.get(position).get("deviceId").toString());
				
				// 状态
				String iStateOne = listItemData.get(position).get("stateOne").toString().trim();
				String iStateTwo = listItemData.get(position).get("stateTwo").toString().trim();
				String iStateThree = listItemData.get(position).get("stateThree").toString().trim();
				String iStateFour = listItemData.get(position).get("stateFour").toString().trim();
				String iStateFive = listItemData.get(position).get("stateFive").toString().trim();
				String iStateSix = listItemData.get(position).get("stateSix").toString().trim();

				// 设置状态
				setItemState(iSourceType, iDeviceId, iStateOne, iStateTwo, iStateThree, iStateFour, iStateFive, iStateSix, iSysnoId, iNodes);
			}
		});
		// 列表长按事件
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
				// A long press gathers the parent id, item id and sort number (as text) needed by
				// the sort and delete actions.
				iSysnoId = Integer.parseInt(listItemData.get(position).get("sysnoId").toString());
				int iSubParentId = Integer.parseInt(listItemData.get(position).get("fsysnoId").toString());
				
				String cSort = listItemData.get(position).get("sort").toString().trim();
				
				// Returning true consumes the long press so a normal item click does not also
				// fire.
				DeleteDevice(iSubParentId, iSysnoId, cSort);
				return true;
			}
		});
	}
	
	// ListItem数据(要显示的数据)
	private void loadArrayList() {
		// Cleared first so each list reply replaces the rows instead of adding to them.
		listItemData.clear();

		// Walks the shared list filled from the host's reply. Each entry becomes exactly one row
		// map.
		for (int i = 0; i < ArrayListLength.getWrControlledKeyListsLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			// Sysno ID
			int iSysNo = MyArrayList.wrControlledKeyLists.get(i).getSysNo();
			// 父项ID
			int iFsysNo = MyArrayList.wrControlledKeyLists.get(i).getFsysNo();
			// 受控设备ID
			int iControlledId = MyArrayList.wrControlledKeyLists.get(i).getDeviceId();
			// 设备类型 0=设备,3=场景,12=组
			int iSourceType = MyArrayList.wrControlledKeyLists.get(i).getSourceType();
			// 各节点状态
			int iDeviceState1 = MyArrayList.wrControlledKeyLists.get(i).getDeviceState1();
			int iDeviceState2 = MyArrayList.wrControlledKeyLists.get(i).getDeviceState2();
			int iDeviceState3 = MyArrayList.wrControlledKeyLists.get(i).getDeviceState3();
			int iDeviceState4 = MyArrayList.wrControlledKeyLists.get(i).getDeviceState4();
			int iDeviceState5 = MyArrayList.wrControlledKeyLists.get(i).getDeviceState5();
			int iDeviceState6 = MyArrayList.wrControlledKeyLists.get(i).getDeviceState6();
			// 排序
			int iDeviceSort = MyArrayList.wrControlledKeyLists.get(i).getSort();
			
			map.put("sysnoId", iSysNo);
			map.put("fsysnoId", iFsysNo);
			map.put("deviceId", iControlledId);
			map.put("sourceType", iSourceType);
			map.put("sort", iDeviceSort);
			
			// 当前设备名称
			String cDeviceName = "";
			// 当前设备图标
			int iIcon = 0;
			// 当前区域
			String cAreaName = "";
			// 当前节点数
			int iNodes = 0;
			
			// Source type picks where the name, icon and node count come from: 0 looks up
			// deviceLists, 12 the group helpers and 3 the scene helpers.
			switch (iSourceType) {

			// 普通设备
			case 0:
				// Linear search that stops at the first device with the same id. Its node count
				// decides how many state columns are filled below.
				for (int n = 0; n < ArrayListLength.getDeviceListsLength(); n++) {
					if (iControlledId == MyArrayList.deviceLists.get(n).getDeviceId()) {
						iNodes = MyArrayList.deviceLists.get(n).getDeviceNodes();
						// 总设备名称获取
						String allName = MyArrayList.deviceLists.get(n).getDeviceName();

						// The stored device name is comma-separated. The pieces, the device type
						// and the node count go to InitOther.getDeviceMasterName to build the
						// single name shown.
						String[] strs = allName.split(",");
						cDeviceName = InitOther.getDeviceMasterName(strs, MyArrayList.deviceLists.get(n).getDeviceType(), iNodes);
						cAreaName = InitOther.getAreaName(MyArrayList.deviceLists.get(n).getDeviceArea());
						iIcon = InitOther.getDeviceIcon(MyArrayList.deviceLists.get(n).getDeviceMode(), MyArrayList.deviceLists.get(n).getDeviceType(), MyArrayList.deviceLists.get(n).getDeviceIcon(), MyArrayList.deviceLists.get(n).getDeviceNodes());

						break;
					}
				}
				break;
			// 组
			case 12:
				// A group whose type equals 2 is treated as having six nodes, and every other
				// group type as having one.
				if (InitOther.getDeviceGroupType(iControlledId) == InitOther.byteConvertInt((byte) 2)) {
					iNodes = 6;
				} else {
					iNodes = 1;
				}
				cDeviceName = InitOther.getGroupName(iControlledId);// 组名称
				iIcon = InitOther.getDeviceGroupImage_Type(InitOther.getDeviceGroupType(iControlledId));
				break;
			// 场景
			case 3:
				// Scenes set only a name and an icon. Their node count stays 0, so all six state
				// columns come out blank.
				cDeviceName = InitOther.getSceneName(iControlledId);
				iIcon = InitOther.getSceneImage(InitOther.getSceneIconId(iControlledId));
				break;
			default:
				break;
			}

			map.put("deviceName", cDeviceName);
			map.put("icon", iIcon);
			map.put("areaName", cAreaName);
			map.put("nodes", iNodes);

			// Fills the first iNodes state slots with names from getItemName and blanks the rest.
			// Example: a 2-node device of type 2 with raw states 1 and 2 gives "close" and "open"
			// text plus four empty strings. A count of 0 or above 6 blanks all six.
			switch (iNodes) {
			case 1:
				map.put("stateOne", getItemName(iSourceType, iControlledId, iDeviceState1));
				map.put("stateTwo", "");
				map.put("stateThree", "");
				map.put("stateFour", "");
				map.put("stateFive", "");
				map.put("stateSix", "");
				break;
			case 2:
				map.put("stateOne", getItemName(iSourceType, iControlledId, iDeviceState1));
				map.put("stateTwo", getItemName(iSourceType, iControlledId, iDeviceState2));
				map.put("stateThree", "");
				map.put("stateFour", "");
				map.put("stateFive", "");
				map.put("stateSix", "");
				break;
			case 3:
				map.put("stateOne", getItemName(iSourceType, iControlledId, iDeviceState1));
				map.put("stateTwo", getItemName(iSourceType, iControlledId, iDeviceState2));
				map.put("stateThree", getItemName(iSourceType, iControlledId, iDeviceState3));
				map.put("stateFour", "");
				map.put("stateFive", "");
				map.put("stateSix", "");
				break;
			case 4:
				map.put("stateOne", getItemName(iSourceType, iControlledId, iDeviceState1));
				map.put("stateTwo", getItemName(iSourceType, iControlledId, iDeviceState2));
				map.put("stateThree", getItemName(iSourceType, iControlledId, iDeviceState3));
				map.put("stateFour", getItemName(iSourceType, iControlledId, iDeviceState4));
				map.put("stateFive", "");
				map.put("stateSix", "");
				break;
			case 5:
				map.put("stateOne", getItemName(iSourceType, iControlledId, iDeviceState1));
				map.put("stateTwo", getItemName(iSourceType, iControlledId, iDeviceState2));
				map.put("stateThree", getItemName(iSourceType, iControlledId, iDeviceState3));
				map.put("stateFour", getItemName(iSourceType, iControlledId, iDeviceState4));
				map.put("stateFive", getItemName(iSourceType, iControlledId, iDeviceState5));
				map.put("stateSix", "");
				break;
			case 6:
				map.put("stateOne", getItemName(iSourceType, iControlledId, iDeviceState1));
				map.put("stateTwo", getItemName(iSourceType, iControlledId, iDeviceState2));
				map.put("stateThree", getItemName(iSourceType, iControlledId, iDeviceState3));
				map.put("stateFour", getItemName(iSourceType, iControlledId, iDeviceState4));
				map.put("stateFive", getItemName(iSourceType, iControlledId, iDeviceState5));
				map.put("stateSix", getItemName(iSourceType, iControlledId, iDeviceState6));
				break;
			default:
				map.put("stateOne", "");
				map.put("stateTwo", "");
				map.put("stateThree", "");
				map.put("stateFour", "");
				map.put("stateFive", "");
				map.put("stateSix", "");
				break;
			}

			listItemData.add(map);
		}
	}

	// 显示数据
	private void dataAdapter() {
		// Fills listItemData before the adapter is created, so getCount already reports the new
		// rows on first display.
		loadArrayList();

		// 生成适配器的Item和动态数组对应的元素
		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled row and its cached ViewHolder when there is one. Otherwise
				// it inflates a new row and stores the holder in its tag.
				View view = convertView;
				ViewHolder holder;
				if (convertView != null)
					holder = (ViewHolder) view.getTag();
				else {
					// Inflated with a null parent, so the item layout's own root layout parameters
					// are not applied from a parent.
					view = LayoutInflater.from(WrkeyListSetAddDevice.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
					holder.tvNameMaster = (TextView) view.findViewById(R.id.deviceItemNameTv);
					holder.tvNodeOne = (TextView) view.findViewById(R.id.deviceItemStateOneTv);
					holder.tvNodeTwo = (TextView) view.findViewById(R.id.deviceItemStateTwoTv);
					holder.tvNodeThree = (TextView) view.findViewById(R.id.deviceItemStateThreeTv);
					holder.tvNodeFour = (TextView) view.findViewById(R.id.deviceItemStateFourTv);
					holder.tvNodeFive = (TextView) view.findViewById(R.id.deviceItemStateFiveTv);
					holder.tvNodeSix = (TextView) view.findViewById(R.id.deviceItemStateSixTv);
					holder.tvArea = (TextView) view.findViewById(R.id.deviceItemAreaTv);
					view.setTag(holder);
				}

				// The "icon" value is a drawable resource id stored as an Integer by
				// loadArrayList, and it may be 0 when no source was matched.
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer) listItemData.get(position).get("icon")));
				holder.tvNameMaster.setText(listItemData.get(position).get("deviceName").toString().trim());
				holder.tvNodeOne.setText(listItemData.get(position).get("stateOne").toString().trim());
				holder.tvNodeTwo.setText(listItemData.get(position).get("stateTwo").toString().trim());
				holder.tvNodeThree.setText(listItemData.get(position).get("stateThree").toString().trim());
				holder.tvNodeFour.setText(listItemData.get(position).get("stateFour").toString().trim());
				holder.tvNodeFive.setText(listItemData.get(position).get("stateFive").toString().trim());
				holder.tvNodeSix.setText(listItemData.get(position).get("stateSix").toString().trim());
				// The area text is hidden in this list even though loadArrayList fills "areaName".
				holder.tvArea.setVisibility(View.GONE);

				return view;
			}

			@Override
			public long getItemId(int position) {
				// getItemId and getItem carry no data. The click handlers index listItemData by
				// position instead of using them.
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				// Size follows listItemData, so reloading that list and refreshing the adapter is
				// enough to show added or removed rows.
				return listItemData.size();
			}
		};

		// 注入并显示(connect)
		lv.setAdapter(listItemAdapter);
	}

	/************************** 添加设备 **************************/
	private void addDevice() {
		// show() is called before setContentView on the window so the custom menu layout replaces
		// the dialog's default content.
		setDialog = new AlertDialog.Builder(this).create();
		setDialog.setCanceledOnTouchOutside(false);
		setDialog.show();
		setDialog.getWindow().setContentView(R.layout.menu_linkage_mode);

		((Button) setDialog.getWindow().findViewById(R.id.Bt_Camera_LinkageModeMenu)).setVisibility(View.GONE);
		// 设备
		setDialog.getWindow().findViewById(R.id.Bt_Device_LinkageModeMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each chooser gets the parent id so it can add to this entry. Its result returns
				// through the broadcast handled in onReceive.
				startActivity(new Intent(WrkeyListSetAddDevice.this, WrkeyListSetChoiceDevice.class).putExtra("parentSysnoId", cParentSysnoId));
				setDialog.dismiss();
			}
		});
		// 场景
		setDialog.getWindow().findViewById(R.id.Bt_Scene_LinkageModeMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WrkeyListSetAddDevice.this, WrkeyListSetChoiceScene.class).putExtra("parentSysnoId", cParentSysnoId));
				setDialog.dismiss();
			}
		});
		// 组
		setDialog.getWindow().findViewById(R.id.Bt_Group_LinkageModeMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WrkeyListSetAddDevice.this, WrkeyListSetChoiceGroup.class).putExtra("parentSysnoId", cParentSysnoId));
				setDialog.dismiss();
			}
		});

		// Cancel only closes the menu, and no command is sent.
		setDialog.getWindow().findViewById(R.id.Bt_cancel_LinkageModeMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setDialog.dismiss();
			}
		});
	}

	/************************** 删除设备 **************************/
	/**
	 * 
	 * @param parentIdSub
	 *            父项id
	 * @param sysnoIdSub
	 *            当前id
	 * @param cSort
	 *            当前排序序号
	 */
	private void DeleteDevice(final int parentIdSub, final int sysnoIdSub, final String cSort) {
		// Long-press menu reusing the add-device menu layout. Rename and both learn buttons are
		// hidden, leaving sort, delete and cancel.
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);

		((Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu)).setVisibility(View.GONE);
		((Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu)).setVisibility(View.GONE);
		((Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu)).setVisibility(View.GONE);
		// 取消
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		// 排序
		deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands over the long-pressed row's ids and current sort text. The menu closes
				// while the sort dialog opens.
				upDeviceSort(parentIdSub,sysnoIdSub,cSort);
				deleteDialog.dismiss();
			}
		});
		// 删除
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion goes through a confirmation dialog first. Closing this menu does not
				// cancel that step.
				confirmDeleteDialog(sysnoIdSub);// 删除
				deleteDialog.dismiss();
			}
		});

	}

	/**
	 * 确认删除窗口
	 * 
	 * @param sysnoIdSub
	 *            当前项Sysno ID
	 */
	private void confirmDeleteDialog(final int sysnoIdSub) {
		// Second step of deletion. Only the confirm button sends the command.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);

		// 取消
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		// 确定
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the waiting indicator. It ends when onReceive gets a list reply or a
				// message string.
				SendWaiting.RunTime(WrkeyListSetAddDevice.this);

				// Command byte 18 followed by the item id, low byte first. Example: id 300 gives
				// bytes 18, 44, 1. Only the low 16 bits of the id are sent.
				byte[] cValue = {18, (byte) (sysnoIdSub & 0xff), (byte) (sysnoIdSub >> 8)};

				// Same call shape as the sort and state commands, with false as the first
				// argument. Only the get-list request passes true.
				DataSend.hostManagement(false, (byte) 0, (byte) 9, cValue);
				confirmDialog.dismiss();
			}
		});
	}
	
	/**
	 * 更新排序
	 * @param parentId
	 * @param sysnoId
	 * @param sort
	 */
	private void upDeviceSort(final int parentId, final int sysnoId,final String sort) {
		// 排序下拉列表数据
		arrSort = new String[ArrayListLength.getWrControlledKeyListsLength()];
		for (int i = 0; i < ArrayListLength.getWrControlledKeyListsLength(); i++) {
			arrSort[i] = String.valueOf(i + 1);
		}

		adapterSort = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrSort);
		adapterSort.setDropDownViewResource(R.layout.item_edit_spinner);
		sortDialog = new AlertDialog.Builder(this).create();
		sortDialog.setCanceledOnTouchOutside(false);
		sortDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog window interact with the input method.
		sortDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		sortDialog.getWindow().setContentView(R.layout.menu_edit_spinner);

		((TextView)sortDialog.getWindow().findViewById(R.id.Tv_title_editsort)).setText(R.string.sortEdit);
		
		final Spinner sp_sort = (Spinner) sortDialog.getWindow().findViewById(R.id.Sp_editsort);
		sp_sort.setAdapter(adapterSort);
		// Preselects by matching the row's sort text against the entries. Example: sort "2"
		// matches position 1.
		sp_sort.setSelection(adapterSort.getPosition(sort), true);
		
		sortDialog.getWindow().findViewById(R.id.Bt_Cancel_editsort).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortDialog.dismiss();
			}
		});
		sortDialog.getWindow().findViewById(R.id.Bt_Enter_editsort).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entries start at "1", so the parsed value is at least 1 whenever an entry is
				// selected.
				int iSortNumber = Integer.parseInt(sp_sort.getSelectedItem().toString());
				if (iSortNumber > 0) {
					SendWaiting.RunTime(WrkeyListSetAddDevice.this);
					
					// Command byte 20, the item id low then high byte, and the new position as one
					// byte. Values above 255 would wrap, because only the low 8 bits survive the
					// cast.
					byte[] cValue = {20, (byte) (sysnoId & 0xff), (byte) (sysnoId >> 8), (byte) iSortNumber};
					
					DataSend.hostManagement(false, (byte) 0, (byte) 9, cValue);
					sortDialog.dismiss(); 
				}
			}
		});
	}

	/*****************************************************
	 * 设置受控状态
	 * 
	 * @param iSourceType
	 * @param iDeviceId
	 * @param cStateOne
	 * @param cStateTwo
	 * @param cStateThree
	 * @param iSysnoId
	 *            当前Sysno ID
	 ********************************************************/
	private void setItemState(int iSourceType, int iDeviceId, String cStateOne, String cStateTwo, String cStateThree,
			String cStateFour, String cStateFive, String cStateSix, final int iSysnoId, final int iNodes) {
		// Built fresh on each tap. The position of each entry is the numeric state value later
		// sent, and the order here matches the value-to-name mapping in getItemName.
		adapterState = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		
		// Source type 0 picks entries by device type, and source type 12 by group type. Other
		// source types, such as scenes, leave the adapter empty.
		if (iSourceType ==  InitOther.byteConvertInt((byte) 0)) {// 普通设备
			if (InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte) 2)) {// 开关
				adapterState.add(getResources().getString(R.string.none));
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
			}else if (InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte) 8)) {// 窗帘
				adapterState.add(getResources().getString(R.string.none));
				adapterState.add(getResources().getString(R.string.openBt));
				adapterState.add(getResources().getString(R.string.stop));
				adapterState.add(getResources().getString(R.string.closeBt));
			}else if (InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte) 11)) {// 插座
				// Device types 11 and 12 have no "none" entry, so position 0 means close.
				// getItemName also maps 0 to close for these types, keeping display and selection
				// in step.
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
			} else if (InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte) 12)) {// 情景面板
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
			}
		}else if (iSourceType ==  InitOther.byteConvertInt((byte) 12)) {// 组
			if (InitOther.getDeviceGroupType(iDeviceId) == InitOther.byteConvertInt((byte) 2)) {// 开关
				adapterState.add(getResources().getString(R.string.none));
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
			}else if (InitOther.getDeviceGroupType(iDeviceId) == InitOther.byteConvertInt((byte) 8)) {// 窗帘
				adapterState.add(getResources().getString(R.string.none));
				adapterState.add(getResources().getString(R.string.openBt));
				adapterState.add(getResources().getString(R.string.stop));
				adapterState.add(getResources().getString(R.string.closeBt));
			}else if (InitOther.getDeviceGroupType(iDeviceId) == InitOther.byteConvertInt((byte) 11)) {// 插座
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
			} else if (InitOther.getDeviceGroupType(iDeviceId) == InitOther.byteConvertInt((byte) 12)) {// 情景面板
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
			}else if (InitOther.getDeviceGroupType(iDeviceId) == InitOther.byteConvertInt((byte) 4)) {// 调光
				adapterState.add(getResources().getString(R.string.none));
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
			}else if (InitOther.isSecurityGroup(InitOther.getDeviceGroupType(iDeviceId))) {// 安防
				adapterState.add(getResources().getString(R.string.cancelDefense));
				adapterState.add(getResources().getString(R.string.setDefense));
				adapterState.add(getResources().getString(R.string.secutityFortificationLifting));
			}
		}
		
		// All visible spinners share this one adapter, so every node offers the same choices.
		adapterState.setDropDownViewResource(R.layout.item_edit_spinner);
		stateDialog = new AlertDialog.Builder(this).create();
		stateDialog.setCanceledOnTouchOutside(false);
		stateDialog.show();
		stateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		stateDialog.getWindow().setContentView(R.layout.menu_edit_switch_state);
		
		final Spinner sp_StateOne = (Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateOne);
		sp_StateOne.setAdapter(adapterState);
		// Preselects by matching the row's display text to an entry. A blank state string is not
		// among the entries.
		sp_StateOne.setSelection(adapterState.getPosition(cStateOne), true);
		
		final Spinner sp_StateTwo = (Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateTwo);
		// Spinners beyond the node count are hidden. Example: 3 nodes keep spinners one to three
		// and hide four to six.
		if (iNodes < 2) {
			sp_StateTwo.setVisibility(View.GONE);
		}else {
			sp_StateTwo.setAdapter(adapterState);
			sp_StateTwo.setSelection(adapterState.getPosition(cStateTwo), true);
		}
		
		final Spinner sp_StateThree = (Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateThree);
		if (iNodes < 3) {
			sp_StateThree.setVisibility(View.GONE);
		}else {
			sp_StateThree.setAdapter(adapterState);
			sp_StateThree.setSelection(adapterState.getPosition(cStateThree), true);
		}
		
		final Spinner sp_StateFour = (Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateFour);
		if (iNodes < 4) {
			sp_StateFour.setVisibility(View.GONE);
		}else {
			sp_StateFour.setAdapter(adapterState);
			sp_StateFour.setSelection(adapterState.getPosition(cStateFour), true);
		}
		
		final Spinner sp_StateFive = (Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateFive);
		if (iNodes < 5) {
			sp_StateFive.setVisibility(View.GONE);
		}else {
			sp_StateFive.setAdapter(adapterState);
			sp_StateFive.setSelection(adapterState.getPosition(cStateFive), true);
		}
		
		final Spinner sp_StateSix = (Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateSix);
		if (iNodes < 6) {
			sp_StateSix.setVisibility(View.GONE);
		}else {
			sp_StateSix.setAdapter(adapterState);
			sp_StateSix.setSelection(adapterState.getPosition(cStateSix), true);
		}
		
		stateDialog.getWindow().findViewById(R.id.Bt_Cancel_editSwitchState).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stateDialog.dismiss();
			}
		});
		stateDialog.getWindow().findViewById(R.id.Bt_Enter_editSwitchState).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the selected position only for spinners that are shown. Slots for hidden
				// nodes are sent as 0.
				int iStateOne = 0;
				if (iNodes > 0) {
					iStateOne = sp_StateOne.getSelectedItemPosition();
				}
				
				int iStateTwo = 0;
				if (iNodes > 1) {
					iStateTwo = sp_StateTwo.getSelectedItemPosition();
				}
				
				int iStateThree = 0;
				if (iNodes > 2) {
					iStateThree = sp_StateThree.getSelectedItemPosition();
				}
				
				int iStateFour = 0;
				if (iNodes > 3) {
					iStateFour = sp_StateFour.getSelectedItemPosition();
				}
				
				int iStateFive = 0;
				if (iNodes > 4) {
					iStateFive = sp_StateFive.getSelectedItemPosition();
				}
				
				int iStateSix = 0;
				if (iNodes > 5) {
					iStateSix = sp_StateSix.getSelectedItemPosition();
				}
				
				// Starts the waiting indicator, which ends when a list reply or a message arrives
				// in onReceive.
				SendWaiting.RunTime(WrkeyListSetAddDevice.this);

				// Thirteen bytes: command 19, item id low and high, then six state bytes at
				// indexes 3 to 8. Indexes 9 to 12 stay 0 because Java zero-fills new arrays.
				// Example: id 258 with 2 nodes at positions 2 and 3 gives 19, 2, 1, 2, 3 followed
				// by eight zeros.
				byte[] cValue = new byte[13];
				int n = 0;
				cValue[n] =	19; // 命令码
				n++;	// +1 Index=1
				cValue[n] = (byte) (iSysnoId & 0xff);// 受控列表ID低字节
				n++;// +1 Index=2
				cValue[n] = (byte) (iSysnoId >> 8);// 受控列表ID高字节
				n++;// +1 Index=3
				cValue[n] =	(byte) iStateOne; // 开关状态 1
				n++;// +1 Index=4
				cValue[n] =	(byte) iStateTwo; // 开关状态 2
				n++;// +1 Index=5
				cValue[n] =	(byte) iStateThree; // 开关状态 3
				n++;// +1 Index=6
				cValue[n] =	(byte) iStateFour; // 开关状态 4
				n++;// +1 Index=7
				cValue[n] =	(byte) iStateFive; // 开关状态 5
				n++;// +1 Index=8
				cValue[n] =	(byte) iStateSix; // 开关状态 6
				
				
				DataSend.hostManagement(false, (byte) 0, (byte) 9, cValue);
				stateDialog.dismiss();
			}
		});
	}
	
	/*****************************************
	 * 获取状态名称
	 * 
	 * @param mSourceType
	 * @param mDeviceId
	 * @param mStateValue
	 ****************************************/
	private String getItemName(int mSourceType, int mDeviceId, int mStateValue) {
		// Turns a stored state number into the entry text used by setItemState. It returns "" when
		// the source type is neither 0 nor 12, the type is not listed, or the value is outside the
		// listed range.
		String result = "";
		if (mSourceType ==  InitOther.byteConvertInt((byte) 0)) {// 设备
			// Looks up the device type for the id and switches on its raw value. Types other than
			// 2, 8, 11 and 12 fall through with an empty result.
			switch (InitOther.getDeviceType(mDeviceId)) {
			case 2:// 开关
				if (mStateValue == 0) {
					result = getResources().getString(R.string.none);
				} else if (mStateValue == 1) {
					result = getResources().getString(R.string.close);
				} else if (mStateValue == 2) {
					result = getResources().getString(R.string.open);
				} else if (mStateValue == 3) {
					result = getResources().getString(R.string.flip);
				}
				break;
			case 8:// 窗帘
				if (mStateValue == 0) {
					result = getResources().getString(R.string.none);
				} else if (mStateValue == 1) {
					result = getResources().getString(R.string.openBt);
				}else if (mStateValue == 2) {
					result = getResources().getString(R.string.stop);
				} else if (mStateValue == 3) {
					result = getResources().getString(R.string.closeBt);
				}
				break;
			case 11:// 插座
				if (mStateValue == 0) {
					result = getResources().getString(R.string.close);
				} else if (mStateValue == 1) {
					result = getResources().getString(R.string.open);
				} else if (mStateValue == 2) {
					result = getResources().getString(R.string.flip);
				}
				break;
			case 12:// 情景面板
				if (mStateValue == 0) {
					result = getResources().getString(R.string.close);
				} else if (mStateValue == 1) {
					result = getResources().getString(R.string.open);
				} else if (mStateValue == 2) {
					result = getResources().getString(R.string.flip);
				}
				break;
			}
		}else if (mSourceType ==  InitOther.byteConvertInt((byte) 12)) {// 组
			// Groups are matched on group type in the same order as the spinner entries in
			// setItemState, so each number maps back to the entry at that position.
			if (InitOther.getDeviceGroupType(mDeviceId) == InitOther.byteConvertInt((byte) 2)) {// 开关
				if (mStateValue == 0) {
					result = getResources().getString(R.string.none);
				} else if (mStateValue == 1) {
					result = getResources().getString(R.string.close);
				} else if (mStateValue == 2) {
					result = getResources().getString(R.string.open);
				} else if (mStateValue == 3) {
					result = getResources().getString(R.string.flip);
				}
			}else if (InitOther.getDeviceGroupType(mDeviceId) == InitOther.byteConvertInt((byte) 8)) {// 窗帘
				if (mStateValue == 0) {
					result = getResources().getString(R.string.none);
				} else if (mStateValue == 1) {
					result = getResources().getString(R.string.openBt);
				}else if (mStateValue == 2) {
					result = getResources().getString(R.string.stop);
				} else if (mStateValue == 3) {
					result = getResources().getString(R.string.closeBt);
				}
			}else if (InitOther.getDeviceGroupType(mDeviceId) == InitOther.byteConvertInt((byte) 11)) {// 插座
				if (mStateValue == 0) {
					result = getResources().getString(R.string.close);
				} else if (mStateValue == 1) {
					result = getResources().getString(R.string.open);
				} else if (mStateValue == 2) {
					result = getResources().getString(R.string.flip);
				}
			} else if (InitOther.getDeviceGroupType(mDeviceId) == InitOther.byteConvertInt((byte) 12)) {// 情景面板
				if (mStateValue == 0) {
					result = getResources().getString(R.string.close);
				} else if (mStateValue == 1) {
					result = getResources().getString(R.string.open);
				} else if (mStateValue == 2) {
					result = getResources().getString(R.string.flip);
				}
			}else if (InitOther.getDeviceGroupType(mDeviceId) == InitOther.byteConvertInt((byte) 4)) {// 调光
				if (mStateValue == 0) {
					result = getResources().getString(R.string.none);
				} else if (mStateValue == 1) {
					result = getResources().getString(R.string.close);
				} else if (mStateValue == 2) {
					result = getResources().getString(R.string.open);
				} else if (mStateValue == 3) {
					result = getResources().getString(R.string.flip);
				}
			}else if (InitOther.isSecurityGroup(InitOther.getDeviceGroupType(mDeviceId))) {// 安防
				if (mStateValue == 0) {
					result = getResources().getString(R.string.cancelDefense);
				} else if (mStateValue == 1) {
					result = getResources().getString(R.string.setDefense);
				} else if (mStateValue == 2) {
					result = getResources().getString(R.string.secutityFortificationLifting);
				}
			}
		}
		
		return result;
	}
	
	/*************************** 发送获取列表命令 **************************/
	private void sendCommandGetList() {
		// Only the first request starts the waiting indicator. Later refreshes follow a reply and
		// rely on the list reply handler calling waitOver.
		if (isInit) {
			SendWaiting.RunTime(WrkeyListSetAddDevice.this);
		}

		// Command byte 16 followed by the parent id, low byte first. Example: parent id 5 gives
		// 16, 5, 0.
		byte[] cValue = {16, (byte) (cParentSysnoId & 0xff), (byte) (cParentSysnoId >> 8)};

		// Only this request passes true as the first argument. The change commands pass false.
		DataSend.hostManagement(true, (byte) 0, (byte) 9, cValue);
	}

	// 列表项控件缓存
	private class ViewHolder {
		ImageView ivDevice;
		TextView tvNameMaster;
		TextView tvNodeOne;
		TextView tvNodeTwo;
		TextView tvNodeThree;
		TextView tvNodeFour;
		TextView tvNodeFive;
		TextView tvNodeSix;
		TextView tvArea;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverWrKeyAddItem);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores the shared context to this screen when it returns to the front, for example
		// after a chooser screen closes.
		InitGw.nowContext = WrkeyListSetAddDevice.this;
	}

	/***
	 * 接收内部广播
	 */
	private class BroadcastWrKeyListAddItemSet extends BroadcastReceiver {
		/**
		 * Checks every flag in turn, so one intent can trigger several actions. A message string
		 * is handled last.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			//接收无线遥控受控列表命令返回数据，并刷新列表显示
			if (intent.getBooleanExtra("Broadcast_List", false)) {
				// Ends the waiting indicator started by this screen's commands or by the first
				// request.
				SendWaiting.waitOver();
				
				// The first reply creates and attaches the adapter. Later replies reload the maps
				// and refresh the existing adapter.
				if (isInit) {
					isInit = false;
					dataAdapter();
				}else {
					loadArrayList();
					InitOther.refreshBaseAdapter(listItemAdapter);
				}
				
				// After an add, all three chooser actions get the success text, because this
				// screen does not track which chooser did the add.
				if (bIsRefresh) {
					sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICEDEVICE_ACTION")
					.putExtra("Broadcast_Msg", getResources().getString(R.string.addSuccess_Toast)));
					sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICESCENE_ACTION")
					.putExtra("Broadcast_Msg", getResources().getString(R.string.addSuccess_Toast)));
					sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICEGROUP_ACTION")
					.putExtra("Broadcast_Msg", getResources().getString(R.string.addSuccess_Toast)));
					bIsRefresh = false;
				}
			}
			//接收无线遥控受控列表添加命令返回数据，并立即重新发送获取无线遥控受控命令
			if (intent.getBooleanExtra("Broadcast_Add", false)) {
				// Marks the add so the success text is sent only after the follow-up list reply,
				// once the new row is visible.
				bIsRefresh = true;
				sendCommandGetList();// 刷新列表
			}
			//接收无线遥控受控列表删除命令返回数据，并立即重新发送获取无线受控遥控列表命令
			if (intent.getBooleanExtra("Broadcast_Delete", false)) {
				// Delete, state and sort replies each just re-request the list. Their effect shows
				// once that list reply arrives.
				sendCommandGetList();// 刷新列表
			}
			//接收无线遥控受控列表状态命令返回数据，并立即重新发送获取无线遥控受控列表命令
			if (intent.getBooleanExtra("Broadcast_State", false)) {
				sendCommandGetList();// 刷新列表
			}
			//接收无线遥控受控列表排序命令返回数据，并立即重新发送获取无线遥控受控列表命令
			if (intent.getBooleanExtra("Broadcast_Sort", false)) {
				sendCommandGetList();// 刷新列表
			}
			
			// Any non-empty message also ends the waiting indicator and is shown as a toast, for
			// example a reply that carries only text.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(WrkeyListSetAddDevice.this, cMsg);
			}
		}
	}

}
