/*
 * Shows and edits the devices, scenes and groups attached to one wireless remote key entry, whose
 * id comes from the sysnoId extra. A broadcast receiver drives the work. onCreate requests the
 * group list, the group-list reply triggers a request for this entry's sub list, and each list
 * reply rebuilds listItemData from MyArrayList.wrSubList and refreshes the ListView. Tapping a row
 * edits node states, a long press sorts or deletes, and the add button opens choice screens; each
 * edit sends a DataSend command, and the broadcast that results requests the list again. The
 * shared flags isInit and bIsRefresh decide whether the adapter is created or refreshed, and
 * whether the choice screens are told that an add succeeded.
 */
package com.peldebex.main.device.electrical;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class WrListSetAddDevice extends BaseActivity
{
	/**
	 * The receiver listens on this action, and the extras of each broadcast on it decide which
	 * step of the request and refresh cycle runs next.
	 */
	public static final String	WIRELESS_REMOTE_KEY_LIST_ADDITEM_ACTION	= "com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION";
	/**
	 * Stays true until the first list reply arrives. While it is true, getGroupList shows the
	 * waiting indicator and the next list reply creates the adapter instead of refreshing it.
	 */
	private boolean				isInit									= true;
	/**
	 * Parent entry id read from the launching intent's sysnoId extra, or 0 when the extra is
	 * absent. It is put into the sub list request and passed as parentSysnoId to the three choice
	 * screens.
	 */
	private int					cParentSysnoId							= 0;						/*** 父id号 ***/
	/**
	 * Set when an add broadcast arrives, so that the following list reply tells the choice screens
	 * the add succeeded. It is cleared once they have been told.
	 */
	private boolean				bIsRefresh								= false;
	/**
	 * Sys number of the row last tapped or long-pressed; both list listeners write it.
	 */
	private int					iSysnoId								= 0;
	/**
	 * State labels for the state dialog, rebuilt by setItemState on every tap.
	 */
	private ArrayAdapter<String> adapterState							= null;
	private ArrayAdapter<String> adapterSort							= null;
	/**
	 * Sort choices "1" to "n" for the sort dialog, rebuilt each time that dialog opens.
	 */
	private String[]			arrSort									= null;
	private LinearLayout		laytoutTheme							= null;
	private ListView			lv										= null;
	private Button				btAdd									= null;
	private TextView			tvTitle									= null;
	private Button				btReturn								= null;
	/**
	 * One map per row of the wireless sub list, rebuilt by loadArrayList. Its keys are sysnoId,
	 * fsysnoId, deviceId, sourceType, sort, deviceName, icon, areaName, nodes and stateOne to
	 * stateSix. The listeners and the adapter read rows by these keys, so a renamed key must be
	 * changed everywhere.
	 */
	private ArrayList<HashMap<String, Object>> listItemData				= new ArrayList<HashMap<String, Object>>();
	private BroadcastWrKeyListAddItemSet ReceiverWrKeyAddItem			= null;
	/**
	 * Created once by dataAdapter on the first list reply, and only refreshed by later replies, so
	 * it stays null until then.
	 */
	private BaseAdapter			listItemAdapter							= null;
	private AlertDialog			setDialog								= null;	/* 添加设备和情景菜单 */
	private AlertDialog			deleteDialog							= null;	/* 删除设备、情景菜单 */
	private AlertDialog			stateDialog								= null;	/* 设备编辑状态菜单 */
	private AlertDialog			confirmDialog							= null;	/* 删除、撤销菜单 */
	private AlertDialog			sortDialog								= null;	/* 编辑排序菜单 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		// Pushes this activity onto the ExitApplication stack, as the existing comment says.
		ExitApplication.getInstance().addActivity(this); /* 入栈 */
		cParentSysnoId = getIntent().getIntExtra("sysnoId", 0);
		// Views must be bound here before initEvent attaches listeners to them.
		initControl();
		isInit = true;
		initEvent();
		// 注册广播
		ReceiverWrKeyAddItem = new BroadcastWrKeyListAddItemSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WIRELESS_REMOTE_KEY_LIST_ADDITEM_ACTION);
		// The receiver is registered before the first request goes out, so no reply can arrive
		// unheard; onDestroy unregisters it.
		registerReceiver(ReceiverWrKeyAddItem, filter);
		// Starts the chain: the group list reply comes back as Broadcast_DeviceGroupList, and that
		// makes the receiver request this entry's sub list.
		getGroupList();
	}
	
	private void initControl()
	{
		// Binds the add_device views, then sets the theme background, the button text and the
		// default title.
		laytoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);

		laytoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		btAdd.setText(R.string.text_AddDeviceBt_WrKey_WR);
		tvTitle.setText(R.string.WirelessRemoteName_Default);
	}
	
	private void initEvent()
	{
		// 返回 
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Return only finishes the activity; onDestroy then unregisters the receiver.
				WrListSetAddDevice.this.finish();
			}
		});
		// 添加 
		btAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				addDevice();
			}
		});
		// 设置状态 
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Reads the tapped row back out of listItemData. The Integer casts work because
				// loadArrayList stores these keys as ints for every row, including nodes, which is
				// 0 when no match was found.
				iSysnoId = (Integer) listItemData.get(position).get("sysnoId");
				int iNodes = (Integer) listItemData.get(position).get("nodes");
				int iSourceType = (Integer) listItemData.get(position).get("sourceType");
				int iDeviceId = (Integer) listItemData.get(position).get("deviceId");
				// These are the display labels from getItemName, not numbers; setItemState
				// preselects each spinner by matching these labels.
				String iStateOne = listItemData.get(position).get("stateOne").toString().trim();
				String iStateTwo = listItemData.get(position).get("stateTwo").toString().trim();
				String iStateThree = listItemData.get(position).get("stateThree").toString().trim();
				String iStateFour = listItemData.get(position).get("stateFour").toString().trim();
				String iStateFive = listItemData.get(position).get("stateFive").toString().trim();
				String iStateSix = listItemData.get(position).get("stateSix").toString().trim();
				setItemState(iSourceType, iDeviceId, iStateOne, iStateTwo, iStateThree, iStateFour, iStateFive, iStateSix, iSysnoId, iNodes);
			}
		});
		// 长按排序、删除 
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Returning true consumes the long press, so the ordinary click listener does not
				// fire for it as well.
				iSysnoId = (Integer) listItemData.get(position).get("sysnoId");
				int iSubParentId = (Integer) listItemData.get(position).get("fsysnoId");
				// sort is stored as an Integer, so toString gives its decimal text; for example 3
				// becomes "3", which upDeviceSort matches against its "1" to "n" choices.
				String cSort = listItemData.get(position).get("sort").toString().trim(); 
				DeleteDevice(iSubParentId, iSysnoId, cSort);
				return true;
			}
		});
	}
	
	/**
	 * Rebuilds every row from MyArrayList.wrSubList. Each row's name, icon and node count come
	 * from the device, scene or group data, and getItemName turns each node's numeric state into a
	 * label. The list is cleared first, so calling this again replaces the rows instead of
	 * appending to them.
	 */
	private void loadArrayList()
	{
		listItemData.clear();
		for (int i = 0; i < ArrayListLength.getWrSubListLength(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			int iSysNo = MyArrayList.wrSubList.get(i).getSysNo();
			int iFsysNo = MyArrayList.wrSubList.get(i).getFsysNo();
			int iControlledId = MyArrayList.wrSubList.get(i).getDeviceId();
			int iSourceType = MyArrayList.wrSubList.get(i).getSourceType(); 
			int iDeviceState1 = MyArrayList.wrSubList.get(i).getDeviceState1();
			int iDeviceState2 = MyArrayList.wrSubList.get(i).getDeviceState2();
			int iDeviceState3 = MyArrayList.wrSubList.get(i).getDeviceState3();
			int iDeviceState4 = MyArrayList.wrSubList.get(i).getDeviceState4();
			int iDeviceState5 = MyArrayList.wrSubList.get(i).getDeviceState5();
			int iDeviceState6 = MyArrayList.wrSubList.get(i).getDeviceState6();
			int iDeviceSort = MyArrayList.wrSubList.get(i).getSort();		
			map.put("sysnoId", iSysNo);
			map.put("fsysnoId", iFsysNo);
			map.put("deviceId", iControlledId);
			map.put("sourceType", iSourceType);
			map.put("sort", iDeviceSort);
			String cDeviceName = "";
			int iIcon = 0; 
			String cAreaName = ""; 
			int iNodes = 0;
			// The source type chooses where the name comes from; per the case comments, 0, 3 and
			// 12 are device, scene and group. Any other type keeps an empty name, icon 0 and 0
			// nodes, so the row shows no states.
			switch (iSourceType)
			{
			case 0: /* 设备 */
				// Linear search for the device with this id. If none matches, the defaults above
				// remain and nodes stays 0.
				for (int n = 0; n < ArrayListLength.getDeviceListLength(); n++)
				{
					if (iControlledId == MyArrayList.deviceList.get(n).getDeviceId())
					{
						iNodes = MyArrayList.deviceList.get(n).getDeviceNodes(); 
						String allName = MyArrayList.deviceList.get(n).getDeviceName(); 
						// The stored device name is comma-separated. The split parts, the device
						// type and the node count go to ToolClass.getDeviceMasterName, which forms
						// the row title.
						String[] strs = allName.split(","); 
						cDeviceName = ToolClass.getDeviceMasterName(strs, MyArrayList.deviceList.get(n).getDeviceType(),iNodes);
						cAreaName = ToolClass.getAreaName(MyArrayList.deviceList.get(n).getDeviceArea()); 
						iIcon = ToolClass.getDeviceIcon(MyArrayList.deviceList.get(n).getDeviceMode(), 
								MyArrayList.deviceList.get(n).getDeviceType(), 
								MyArrayList.deviceList.get(n).getDeviceIcon(), 
								MyArrayList.deviceList.get(n).getDeviceNodes()); 
						break;
					}
				}
				break;
			case 3: /* 情景 */
				// A scene sets no node count, so nodes stays 0 and every state label below is
				// empty.
				cDeviceName = ToolClass.getSceneName(iControlledId); 
				iIcon = ToolClass.getSceneImage(ToolClass.getSceneIconId(iControlledId)); 
				break;
			case 12: /* 群组 */
				// A group of type 0x02 counts as six nodes, and every other group type counts as
				// one.
				if (ToolClass.getDeviceGroupType(iControlledId) == ToolClass.byteConvertInt((byte)0x02))
					iNodes = 6;		
				else
					iNodes = 1;		
				cDeviceName = ToolClass.getGroupName(iControlledId); 
				iIcon = ToolClass.getDeviceGroupImage_Type(ToolClass.getDeviceGroupType(iControlledId)); 
				break;
			default:
				break;
			}
			map.put("deviceName", cDeviceName);
			map.put("icon", iIcon);
			map.put("areaName", cAreaName);
			map.put("nodes", iNodes);
			// The node count decides how many labels are filled: the first iNodes keys get
			// getItemName labels and the rest get empty strings. For example, 2 nodes fill
			// stateOne and stateTwo, while a count outside 1 to 6, including 0, leaves all six
			// empty. All six keys are put in every case, so later toString calls never meet a
			// missing key.
			switch (iNodes)
			{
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
	
	/**
	 * Holds the views of one row, so a recycled row does not need findViewById again.
	 */
	private class ViewHolder
	{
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
	
	/**
	 * Loads the rows and installs a new adapter on the ListView. The receiver calls this only for
	 * the first list reply; later replies reuse listItemAdapter.
	 */
	private void dataAdapter()
	{
		loadArrayList();
		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View view = convertView;
				ViewHolder holder;
				// A recycled row already carries its ViewHolder as its tag; a new row is inflated
				// and tagged once.
				if (convertView != null)
					holder = (ViewHolder) view.getTag();
				else
				{
					view = LayoutInflater.from(WrListSetAddDevice.this).inflate(R.layout.item_device, null);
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
				
				// Each bind sets every field of the row again, so text left on a recycled view is
				// always overwritten, even with empty labels.
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listItemData.get(position).get("icon")));
				holder.tvNameMaster.setText(listItemData.get(position).get("deviceName").toString().trim());
				holder.tvNodeOne.setText(listItemData.get(position).get("stateOne").toString().trim());
				holder.tvNodeTwo.setText(listItemData.get(position).get("stateTwo").toString().trim());
				holder.tvNodeThree.setText(listItemData.get(position).get("stateThree").toString().trim());
				holder.tvNodeFour.setText(listItemData.get(position).get("stateFour").toString().trim());
				holder.tvNodeFive.setText(listItemData.get(position).get("stateFive").toString().trim());
				holder.tvNodeSix.setText(listItemData.get(position).get("stateSix").toString().trim());
				// The area text is hidden on every row, even though loadArrayList fills areaName
				// for devices.
				holder.tvArea.setVisibility(View.GONE);
				return view;
			}
			
			@Override
			public long getItemId(int position)
			{
				return 0;
			}
			
			@Override
			public Object getItem(int position)
			{
				// The list listeners read listItemData by position directly and do not go through
				// getItem.
				return null;
			}
			
			@Override
			public int getCount()
			{
				// The count follows listItemData, so replacing its contents and refreshing the
				// adapter is enough to update the list.
				return listItemData.size();
			}
		};
		
		lv.setAdapter(listItemAdapter);
	}
	
	/**
	 * @Description:添加设备、情景、群组对话框
	 * @return:void
	 */
	private void addDevice()
	{
		// The dialog is shown first and its window content replaced afterwards, the same order
		// every dialog here uses; the camera button of the shared layout is hidden.
		setDialog = new AlertDialog.Builder(this).create();
		setDialog.setCanceledOnTouchOutside(false);
		setDialog.show();
		setDialog.getWindow().setContentView(R.layout.menu_linkage_mode);
		((Button) setDialog.getWindow().findViewById(R.id.Bt_Camera_LinkageModeMenu)).setVisibility(View.GONE);
		setDialog.getWindow().findViewById(R.id.Bt_Device_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Each choice screen receives the parent id as parentSysnoId, and this menu is
				// dismissed once the screen has been started.
				startActivity(new Intent(WrListSetAddDevice.this, WrListSetChoiceDevice.class).putExtra("parentSysnoId", cParentSysnoId));
				setDialog.dismiss();
			}
		});
		setDialog.getWindow().findViewById(R.id.Bt_Scene_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(WrListSetAddDevice.this, WrListSetChoiceScene.class).putExtra("parentSysnoId", cParentSysnoId));
				setDialog.dismiss();
			}
		});
		setDialog.getWindow().findViewById(R.id.Bt_Group_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(WrListSetAddDevice.this, WrListSetChoiceGroup.class).putExtra("parentSysnoId", cParentSysnoId));
				setDialog.dismiss();
			}
		});
		setDialog.getWindow().findViewById(R.id.Bt_cancel_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				setDialog.dismiss();
			}
		});
	}
	
	/**
	 * @Description:设备列表长按弹出对话框 删除设备
	 * @return:void
	 */
	private void DeleteDevice(final int parentIdSub, final int sysnoIdSub, final String cSort)
	{
		// Reuses the add-device menu layout with the rename button and both learn buttons hidden,
		// leaving sort, delete and cancel.
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				deleteDialog.dismiss();
			}
		});
		deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				upDeviceSort(parentIdSub, sysnoIdSub, cSort);
				deleteDialog.dismiss();
			}
		});		
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Delete goes through a separate confirmation dialog, and this menu closes either
				// way.
				confirmDeleteDialog(sysnoIdSub);
				deleteDialog.dismiss();
			}
		});
	}
	
	/**
	 * 删除、撤销确认对话框
	 * @param iSysnoIdSub
	 */
	private void confirmDeleteDialog(final int iSysnoIdSub)
	{
		// The delete command is sent only after the user confirms in this dialog.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The waiting indicator started here is ended by the receiver when a list reply or
				// a message broadcast arrives.
				SendWaiting.RunTime(WrListSetAddDevice.this);
				byte cOption = 0x00; 
				// The payload is 0x12 followed by the sys number as two bytes, low byte first. For
				// example, sysno 300 (0x012C) gives {0x12, 0x2C, 0x01}. The sort, state and list
				// requests use the same two-byte layout.
				byte[] buf = {0x12, (byte)(iSysnoIdSub & 0xFF), (byte)(iSysnoIdSub >> 8)};
				// Edits pass false as the first argument with sub-code 0x09, as the sort and state
				// commands do; the two list requests pass true.
				DataSend.hostManagement(false, cOption, (byte) 0x09, buf);
				confirmDialog.dismiss();
			}
		});
	}
	
	private void upDeviceSort(final int parentId, final int sysnoId, final String sort)
	{
		// Offers positions 1 to n, where n is the current length of the wireless sub list. Only
		// sysnoId goes into the command; parentId is not read.
		arrSort = new String[ArrayListLength.getWrSubListLength()];
		for (int i = 0; i < ArrayListLength.getWrSubListLength(); i++)
		{
			arrSort[i] = String.valueOf(i + 1);
		}
		adapterSort = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrSort);
		adapterSort.setDropDownViewResource(R.layout.item_edit_spinner);
		sortDialog = new AlertDialog.Builder(this).create();
		sortDialog.setCanceledOnTouchOutside(false);
		sortDialog.show();
		sortDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		sortDialog.getWindow().setContentView(R.layout.menu_edit_spinner);
		((TextView) sortDialog.getWindow().findViewById(R.id.Tv_title_editsort)).setText(R.string.sortEdit);
		final Spinner sp_sort = (Spinner) sortDialog.getWindow().findViewById(R.id.Sp_editsort);
		sp_sort.setAdapter(adapterSort);
		// getPosition matches the row's sort text against the choices; for example, sort "3" among
		// "1" to "4" selects index 2.
		sp_sort.setSelection(adapterSort.getPosition(sort), true);
		sortDialog.getWindow().findViewById(R.id.Bt_Cancel_editsort).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				sortDialog.dismiss();
			}
		});
		sortDialog.getWindow().findViewById(R.id.Bt_Enter_editsort).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The selected text is one of the arrSort numbers, so parseInt reads back the
				// chosen position, counted from 1.
				int iSortNumber = Integer.parseInt(sp_sort.getSelectedItem().toString());
				if (iSortNumber > 0)
				{
					SendWaiting.RunTime(WrListSetAddDevice.this);
					byte cOption = 0x00; 
					// The payload is 0x14, the sys number's low and high bytes, then the new
					// position as a single byte.
					byte[] buf = {0x14, (byte)(sysnoId & 0xFF), (byte)(sysnoId >> 8), (byte)iSortNumber};
					DataSend.hostManagement(false, cOption, (byte) 0x09, buf);
					sortDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Shows one spinner per node, preselected to its current label, and on confirm sends each
	 * spinner's position as that node's state. Labels are added in the same order getItemName
	 * decodes them, so a spinner position equals the numeric state value. The two methods must
	 * change together.
	 */
	private void setItemState(final int iSourceType, final int iDeviceId, final String cStateOne, final String cStateTwo, final String cStateThree, final String cStateFour, final String cStateFive, final String cStateSix, final int iSysnoId, final int iNodes)
	{
		adapterState = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		// Device rows branch on ToolClass.getDeviceType and group rows on
		// ToolClass.getDeviceGroupType. Types 0x0b and 0x0c have no leading none entry, so
		// position 0 means close for them.
		if (iSourceType == ToolClass.byteConvertInt((byte)0x00)){
			if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x02)){
				adapterState.add(getResources().getString(R.string.none));
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
			}
			else if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x08)){
				adapterState.add(getResources().getString(R.string.none));
				adapterState.add(getResources().getString(R.string.openBt));
				adapterState.add(getResources().getString(R.string.stop));
				adapterState.add(getResources().getString(R.string.closeBt));
			}
			else if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x0b)){
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
			}
			else if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x0c)){
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
			}
		}
		else if(iSourceType == ToolClass.byteConvertInt((byte)0x0c)){/*群组*/
			  if (ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte)0x02)){
				  adapterState.add(getResources().getString(R.string.none));
					adapterState.add(getResources().getString(R.string.close));
					adapterState.add(getResources().getString(R.string.open));
					adapterState.add(getResources().getString(R.string.flip));
				}
				else if (ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte)0x08)){
					adapterState.add(getResources().getString(R.string.none));
					adapterState.add(getResources().getString(R.string.openBt));
					adapterState.add(getResources().getString(R.string.stop));
					adapterState.add(getResources().getString(R.string.closeBt));
				}
				else if (ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte)0x0b)){
					adapterState.add(getResources().getString(R.string.close));
					adapterState.add(getResources().getString(R.string.open));
					adapterState.add(getResources().getString(R.string.flip));
				}
				else if (ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte)0x0c)){
					adapterState.add(getResources().getString(R.string.close));
					adapterState.add(getResources().getString(R.string.open));
					adapterState.add(getResources().getString(R.string.flip));
				}
			  
			  else if (ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte)0x04)){
					adapterState.add(getResources().getString(R.string.none));
					adapterState.add(getResources().getString(R.string.close));
					adapterState.add(getResources().getString(R.string.open));
					adapterState.add(getResources().getString(R.string.flip));
				}
				else if (ToolClass.isSecurityGroup(ToolClass.getDeviceGroupType(iDeviceId))){ /* 安防布撤防 */
					adapterState.add(getResources().getString(R.string.cancelDefense));
					adapterState.add(getResources().getString(R.string.setDefense));
					adapterState.add(getResources().getString(R.string.secutityFortificationLifting));
				}
		}
	
		adapterState.setDropDownViewResource(R.layout.item_edit_spinner);
		stateDialog = new AlertDialog.Builder(this).create();
		stateDialog.setCanceledOnTouchOutside(false);
		stateDialog.show();
		stateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		stateDialog.getWindow().setContentView(R.layout.menu_edit_switch_state);
		final Spinner sp_StateOne = (Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateOne);
		sp_StateOne.setAdapter(adapterState);
		// The first spinner is always shown. Spinner k is hidden when the row has fewer than k
		// nodes, so a group counted as six nodes shows all six.
		sp_StateOne.setSelection(adapterState.getPosition(cStateOne), true);
		final Spinner sp_StateTwo = (Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateTwo);
		if (iNodes < 2)
			sp_StateTwo.setVisibility(View.GONE);
		else{
			sp_StateTwo.setAdapter(adapterState);
			sp_StateTwo.setSelection(adapterState.getPosition(cStateTwo), true);
		}
		final Spinner sp_StateThree = (Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateThree);
		if (iNodes < 3)
			sp_StateThree.setVisibility(View.GONE);
		else{
			sp_StateThree.setAdapter(adapterState);
			sp_StateThree.setSelection(adapterState.getPosition(cStateThree), true);
		}
		final Spinner sp_StateFour = (Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateFour);
		if (iNodes < 4)
			sp_StateFour.setVisibility(View.GONE);
		else{
			sp_StateFour.setAdapter(adapterState);
			sp_StateFour.setSelection(adapterState.getPosition(cStateFour), true);
		}
		final Spinner sp_StateFive = (Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateFive);
		if (iNodes < 5)
			sp_StateFive.setVisibility(View.GONE);
		else{
			sp_StateFive.setAdapter(adapterState);
			sp_StateFive.setSelection(adapterState.getPosition(cStateFive), true);
		}
		final Spinner sp_StateSix = (Spinner) stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateSix);
		if (iNodes < 6)
			sp_StateSix.setVisibility(View.GONE);
		else{
			sp_StateSix.setAdapter(adapterState);
			sp_StateSix.setSelection(adapterState.getPosition(cStateSix), true);
		}
		stateDialog.getWindow().findViewById(R.id.Bt_Cancel_editSwitchState).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				stateDialog.dismiss();
			}
		});
		stateDialog.getWindow().findViewById(R.id.Bt_Enter_editSwitchState).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				byte[] buf;
				int iStateOne = 0; 
				int iStateTwo = 0; 
				int iStateThree = 0; 
				int iStateFour = 0; 
				int iStateFive = 0; 
				int iStateSix = 0; 
				// Only the spinners of existing nodes are read; every other state stays 0.
				if (iNodes > 0)
					iStateOne = sp_StateOne.getSelectedItemPosition();  
				if (iNodes > 1)
					iStateTwo = sp_StateTwo.getSelectedItemPosition();  
				if (iNodes > 2)
					iStateThree = sp_StateThree.getSelectedItemPosition();  
				if (iNodes > 3)
					iStateFour = sp_StateFour.getSelectedItemPosition();  
				if (iNodes > 4)
					iStateFive = sp_StateFive.getSelectedItemPosition();  
				if (iNodes > 5)
					iStateSix = sp_StateSix.getSelectedItemPosition();  
				SendWaiting.RunTime(WrListSetAddDevice.this);
				byte cOption = 0x00; 
				// The payload is 13 bytes: 0x13, the sys number's low and high bytes, six state
				// bytes, and four trailing bytes left at zero. iSysnoId here is the parameter,
				// which the click listener fills from the tapped row.
				byte[] arrBuf = new byte[13];
				arrBuf[0] = 0x13;
				arrBuf[1] = (byte)(iSysnoId & 0xFF);
				arrBuf[2] = (byte)(iSysnoId >> 8);
				arrBuf[3] = (byte)iStateOne;
				arrBuf[4] = (byte)iStateTwo;
				arrBuf[5] = (byte)iStateThree;
				arrBuf[6] = (byte)iStateFour;
				arrBuf[7] = (byte)iStateFive;
				arrBuf[8] = (byte)iStateSix;
				buf = arrBuf;
				DataSend.hostManagement(false, cOption, (byte) 0x09, buf);
				stateDialog.dismiss();
			}
		});
	}
	/**
	 * @Description:列表设备各位状态名称
	 * @return:状态名称
	 */
	private String getItemName(final int mSourceType, final int mDeviceId, final int mStateValue)
	{
		// Returns the label for one node's numeric state, using the same type checks and label
		// order as setItemState. A scene row, an unlisted device or group type, or a value with no
		// label gives an empty string.
		String result = "";
		if (mSourceType == ToolClass.byteConvertInt((byte)0x00)){
			switch (ToolClass.getDeviceType(mDeviceId)) {
			case 0x02:
				if (mStateValue == 0)
					result = getResources().getString(R.string.none);
				else if (mStateValue == 1)
					result = getResources().getString(R.string.close);
				else if (mStateValue == 2)
					result = getResources().getString(R.string.open);
				else if (mStateValue == 3)
					result = getResources().getString(R.string.flip);
				break;
			case 0x08:
				if (mStateValue == 0)
					result = getResources().getString(R.string.none);
				else if (mStateValue == 1)
					result = getResources().getString(R.string.openBt);
				else if (mStateValue == 2)
					result = getResources().getString(R.string.stop);
				else if (mStateValue == 3)
					result = getResources().getString(R.string.closeBt);
				break;
			case 0x0b:
				if (mStateValue == 0)
					result = getResources().getString(R.string.close);
				else if (mStateValue == 1)
					result = getResources().getString(R.string.open);
				else if (mStateValue == 2)
					result = getResources().getString(R.string.flip);
				break;
			case 0x0c:
				if (mStateValue == 0)
					result = getResources().getString(R.string.close);
				else if (mStateValue == 1)
					result = getResources().getString(R.string.open);
				else if (mStateValue == 2)
					result = getResources().getString(R.string.flip);
				break;
			default:
				break;
			}
		}else if (mSourceType == ToolClass.byteConvertInt((byte)0x0c)){/*群组*/
				if (ToolClass.getDeviceGroupType(mDeviceId) == ToolClass.byteConvertInt((byte)0x02)){
					if (mStateValue == 0)
						result = getResources().getString(R.string.none);
					else if (mStateValue == 1)
						result = getResources().getString(R.string.close);
					else if (mStateValue == 2)
						result = getResources().getString(R.string.open);
					else if (mStateValue == 3)
						result = getResources().getString(R.string.flip);
				}
				else if (ToolClass.getDeviceGroupType(mDeviceId) == ToolClass.byteConvertInt((byte)0x08)){
					if (mStateValue == 0)
						result = getResources().getString(R.string.none);
					else if (mStateValue == 1)
						result = getResources().getString(R.string.openBt);
					else if (mStateValue == 2)
						result = getResources().getString(R.string.stop);
					else if (mStateValue == 3)
						result = getResources().getString(R.string.closeBt);
				}
				else if (ToolClass.getDeviceGroupType(mDeviceId) == ToolClass.byteConvertInt((byte)0x0b)){
					if (mStateValue == 0)
						result = getResources().getString(R.string.close);
					else if (mStateValue == 1)
						result = getResources().getString(R.string.open);
					else if (mStateValue == 2)
						result = getResources().getString(R.string.flip);
				}
				else if (ToolClass.getDeviceGroupType(mDeviceId) == ToolClass.byteConvertInt((byte)0x0c)){
					if (mStateValue == 0)
						result = getResources().getString(R.string.close);
					else if (mStateValue == 1)
						result = getResources().getString(R.string.open);
					else if (mStateValue == 2)
						result = getResources().getString(R.string.flip);
				}
				else if (ToolClass.getDeviceGroupType(mDeviceId) == ToolClass.byteConvertInt((byte)0x04)){
					if (mStateValue == 0)
						result = getResources().getString(R.string.none);
					else if (mStateValue == 1)
						result = getResources().getString(R.string.close);
					else if (mStateValue == 2)
						result = getResources().getString(R.string.open);
					else if (mStateValue == 3)
						result = getResources().getString(R.string.flip);
				}
				else if (ToolClass.isSecurityGroup(ToolClass.getDeviceGroupType(mDeviceId))){ /* 安防布撤防 */
					if (mStateValue == 0)
						result = getResources().getString(R.string.cancelDefense);
					else if (mStateValue == 1)
						result = getResources().getString(R.string.setDefense);
					else if (mStateValue == 2)
						result = getResources().getString(R.string.secutityFortificationLifting);
				}
			}
		return result;
	}
	
	/**
	 * @Description:获取群组列表
	 * @return:void
	 */
	private void getGroupList()
	{
		// Requests the group list, the first step of loading; the reply arrives as
		// Broadcast_DeviceGroupList. The waiting indicator starts only while isInit is true, and
		// the payload is a single zero byte.
		if (isInit)
			SendWaiting.RunTime(this);
		byte cOption = 0x00;
		DataSend.hostManagement(true, cOption, (byte) 0x0c, new byte[1]); /* 获取群组列表 */
	}
	/**
	 * @Description:获取设备状态列表
	 * @return:void
	 */
	private void sendCommandGetList()
	{
		// Requests this entry's sub list with 0x10 and the parent id as two bytes, low byte first;
		// the reply arrives as Broadcast_List. This runs after the group list reply and after
		// every add, delete, state or sort broadcast.
		byte cOption = 0x00;
		DataSend.hostManagement(true, cOption, (byte) 0x09, new byte[]{0x10, (byte)(cParentSysnoId & 0xFF), (byte)(cParentSysnoId >> 8)});
	}
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverWrKeyAddItem);
	}
	
	private class BroadcastWrKeyListAddItemSet extends BroadcastReceiver
	{
		/**
		 * Each extra is checked on its own, so one intent can trigger several of these steps in
		 * the order written.
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Once the group list has arrived, this entry's sub list is requested.
			if (intent.getBooleanExtra("Broadcast_DeviceGroupList", false))
				sendCommandGetList();
			
			if (intent.getBooleanExtra("Broadcast_List", false))
			{
				// A list reply ends the waiting indicator and rebuilds the rows. The first reply
				// creates the adapter; later replies reload listItemData and refresh the existing
				// adapter.
				SendWaiting.waitOver();
				if (isInit)
				{
					isInit = false;
					dataAdapter();
				}	
				else{
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
				// After an add, each of the three choice screens gets the add-success message on
				// its own action. The flag is then cleared, so only the first list reply after an
				// add does this.
				if (bIsRefresh)
				{
					sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICEDEVICE_ACTION").putExtra("Broadcast_Msg", getResources().getString(R.string.addSuccess_Toast)));
					sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICESCENE_ACTION").putExtra("Broadcast_Msg", getResources().getString(R.string.addSuccess_Toast)));
					sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICEGROUP_ACTION").putExtra("Broadcast_Msg", getResources().getString(R.string.addSuccess_Toast)));
					bIsRefresh = false;
				}
			}
			if (intent.getBooleanExtra("Broadcast_Add", false))
			{
				// Marks that the next list reply follows an add, then requests the list again.
				bIsRefresh = true;
				sendCommandGetList();
			}
			// Delete, state and sort results each just request the list again so the change shows.
			if (intent.getBooleanExtra("Broadcast_Delete", false))
				sendCommandGetList();
			if (intent.getBooleanExtra("Broadcast_State", false))
				sendCommandGetList();
			if (intent.getBooleanExtra("Broadcast_Sort", false))
				sendCommandGetList();
			// Any message text ends the waiting indicator and is shown as a toast; a missing or
			// empty message is ignored.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg))
			{
				SendWaiting.waitOver();
				Utils.showToast(WrListSetAddDevice.this, cMsg);
			}
		}
	}
}
