/*
 * Shows the delay entries the gateway holds for scenes, switches and groups, keeps them current by
 * polling, and lets the user delete one. On create, the screen either asks for the device group
 * list first or starts a worker thread that requests the delay list once a second. Replies arrive
 * as broadcasts with SCENE_DELAY_BACKSTAGE_ACTION, and their boolean extras tell the receiver what
 * to do. Each list reply rebuilds listImageItem from MyArrayList.sceneDelayDeviceLists; the first
 * reply also builds the adapter, and later replies only refresh it. A long press opens a menu,
 * then a confirmation, and then sends a delete command for the stored row.
 */
package com.peldebex.main.more.backstage;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.HashMap;

public class DelayBackstage extends Activity {

	/**
	 * The receiver filters on this action; senders put flags such as Broadcast_List,
	 * Broadcast_Delete or Broadcast_Msg as extras on an intent with this action.
	 */
	public static final String SCENE_DELAY_BACKSTAGE_ACTION = "com.ka.action.SCENE_DELAY_BACKSTAGE_ACTION";
	
	/**
	 * Loop flag of the polling thread. It is volatile because it is cleared on the main thread, by
	 * onDestroy or by an error message, and read on the worker, which then sends no further
	 * request.
	 */
	private volatile boolean IsTrue = true;
	/**
	 * Set when data is first requested so that the first Broadcast_List builds the adapter; later
	 * list broadcasts only reload the rows and refresh it.
	 */
	private boolean isInit = false;
	
	// Layout
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvLink = null;

	// 广播
	private BroadcastDelayBackStage ReceiverDelayBackStage = null;

	// 延时链表
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Built once by dataAdapter on the first list broadcast and only refreshed afterwards; it
	 * reads listImageItem directly by position.
	 */
	private BaseAdapter listItemAdapter = null; // 声明适配器
	
    // Dialog
  	private AlertDialog deleteDialog = null;
  	/**
  	 * The dialogs are kept in fields so that the button listeners created inside each dialog can
  	 * dismiss the dialog they belong to.
  	 */
  	private AlertDialog confirmDialog = null;
  	// Row chosen by the last long press, kept so later list reloads do not change it.
  	private HashMap<String, Object> deleteItem = null;
	
	/**
	 * Views are looked up in initControl before initEvent attaches listeners to them; getDataList
	 * then sends the first request before the receiver is registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_display);
		
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		initControl();
		
		initEvent();
		
		getDataList();
		
		// 广播
		ReceiverDelayBackStage = new BroadcastDelayBackStage();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_DELAY_BACKSTAGE_ACTION);
		// Only intents with SCENE_DELAY_BACKSTAGE_ACTION reach the receiver, and onDestroy
		// unregisters it.
		registerReceiver(ReceiverDelayBackStage, filter);
	}

	/**
	 * Looks up the views of list_display and sets this screen's background image and title on
	 * them.
	 */
	private void initControl() 
	{	
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ListDisplay);
		btReturn = (Button) findViewById(R.id.Bt_Return_ListDisplay);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ListDisplay);
		lvLink = (ListView) findViewById(R.id.Lv_List_ListDisplay);

		// 布局
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		
		// 标题
		tvTitle.setText(R.string.delay_Backstage);
	}

	private void initEvent()
	{
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Returning true marks the long press as handled, so no ordinary item click follows it.
		lvLink.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				popDeleteDialog(position);
				return true;
			}
		});
	}
	
	/**
	 * Reuses the menu_add_device layout as a row menu: the rename, sort and two learn buttons are
	 * hidden, leaving Delete and Cancel as the actions wired here. The position indexes
	 * listImageItem, which is also the list the rows are drawn from.
	 */
	protected void popDeleteDialog(final int position) 
	{
		deleteItem = listImageItem.get(position);
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		// The custom layout replaces the dialog's content after show(), and the buttons are then
		// looked up in that window.
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		
		Button btRename = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		Button btLearnNormal = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		
		View btDelete = deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu);
		btDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation opens before this menu is dismissed; the row chosen at the
				// long press is kept, not looked up again.
				confirmDeleteDialog(position);
				deleteDialog.dismiss();
			}
		});
		
		View btCancel = deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
	}
	
	/**
	 * Asks for confirmation. Enter builds the delete command from deleteItem, so the ids come from
	 * the row stored at the long press and not from the position argument.
	 */
	private void confirmDeleteDialog(final int position) 
	{
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		
		View btCancel = confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete);
		btCancel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		
		View btEnter = confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete);
		btEnter.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// loadArrayList stores the ids as strings, so they are parsed back to ints here;
				// noteId holds the entry's node number.
				int iBroadDeviceId = Integer.parseInt(deleteItem.get("deviceId").toString());
				int iBroadDeviceType = Integer.parseInt(deleteItem.get("deviceType").toString());
				int iBroadDelayDeviceNodes = Integer.parseInt(deleteItem.get("noteId").toString());
				
				// Shows the waiting indicator; a later broadcast carrying Broadcast_Delete or
				// Broadcast_Msg ends it.
				SendWaiting.RunTime(DelayBackstage.this);
				
				// Five-byte payload: command byte 25, then the device id, device type, a zero byte
				// and the node number. Each cast keeps only the low 8 bits, so an id of 300 would
				// go out as 44.
				byte[] bData = new byte[5];
				bData[0] = 25;
				bData[1] = (byte) iBroadDeviceId;
				bData[2] = (byte) iBroadDeviceType;
				bData[3] = (byte) 0;
				bData[4] = (byte) iBroadDelayDeviceNodes;
				
				// This call passes false as its first argument, while the polling and group-list
				// requests pass true.
				DataSend.hostManagement(false, (byte) 0, (byte) 3, bData);
				
				confirmDialog.dismiss();
			}
		});
	}
	
	/**
	 * Rebuilds listImageItem from MyArrayList.sceneDelayDeviceLists, one map per entry in the same
	 * order, so a list position is also an index into the shared list. Clearing first makes
	 * repeated list broadcasts replace the rows rather than append to them.
	 */
	private void loadArrayList() 
	{
		listImageItem.clear();
		
		for(int i=0; i<ArrayListLength.getSceneDelayDeviceListsLength(); i++)
		{
			HashMap<String, Object> hMap = new HashMap<String, Object>(); 
			
			int iDelayDeviceId = MyArrayList.sceneDelayDeviceLists.get(i).getDeviceId();
			int iDelayIcon = InitOther.getDeviceIconId(iDelayDeviceId);
			int iDelayMode = InitOther.getDeviceMode(iDelayDeviceId);
			int deviceType = MyArrayList.sceneDelayDeviceLists.get(i).getDeviceType();
			int iNote = MyArrayList.sceneDelayDeviceLists.get(i).getNodeNo();
			int isScene = MyArrayList.sceneDelayDeviceLists.get(i).getIsScene();
			
			// Ids are stored as strings; confirmDeleteDialog parses them back.
			hMap.put("deviceId", String.valueOf(iDelayDeviceId));
			hMap.put("deviceType", String.valueOf(deviceType));
			hMap.put("noteId", String.valueOf(iNote));
			
			if(isScene == 3) // 如果当前点击的是场景，则解析场景名称
			{
				hMap.put("delayIcon", InitOther.getSceneImage(InitOther.getSceneIconId(iDelayDeviceId)));
				hMap.put("delayName", InitOther.getSceneName(iDelayDeviceId));
			}
			else if(isScene == 0) // 如果当前是开关，则先解析节点，再解析开关名称，并组合在一起
			{
				String mName = InitOther.getDeviceName(iDelayDeviceId, iNote);
				// The node name is joined to the device name with a dash: a node name "Lamp" and a
				// device name "Hall" give "Lamp-Hall", while an empty node name gives just "Hall"
				// with no dash.
				hMap.put("delayName", (("".equals(mName)) ? "" : (mName + "-")) + InitOther.getDeviceName(iDelayDeviceId, 0));
				hMap.put("delayIcon", InitOther.getDeviceIcon(iDelayMode, deviceType, iDelayIcon, iNote));
			}
			else if(isScene == 12) // 如果当前点击的是组合，则解析组合名称
			{
				// Scans the group list for the matching id and stops at the first match. If no
				// group matches, this row gets no delayName or delayIcon.
				for(int n=0; n<ArrayListLength.getDeviceGroupListsLength(); n++)
				{
					if(iDelayDeviceId == MyArrayList.deviceGroupLists.get(n).getDeviceGroupId())
					{
						// A group whose type equals byteConvertInt of byte 2 is shown as
						// "Node-Group", with the node name in front; any other group takes its
						// name from getGroupName.
						if(MyArrayList.deviceGroupLists.get(n).getGroupDeviceType() == InitOther.byteConvertInt((byte) 2))
						{
							hMap.put("delayName", InitOther.getSwitchNodesName(iNote) + "-" + MyArrayList.deviceGroupLists.get(n).getDeviceGroupName());
						}
						else
						{
							hMap.put("delayName", InitOther.getGroupName(iDelayDeviceId));
						}
						
						hMap.put("delayIcon", InitOther.getDeviceGroupImage_Type(MyArrayList.deviceGroupLists.get(n).getGroupDeviceType()));
						break;
					}
				}
			}
			
			// Area, execution state and time are filled for every entry, whatever its kind.
			hMap.put("area", InitOther.getAreaName(InitOther.getDeviceAreaId(iDelayDeviceId)));
			// The entry index i is passed so that getExecutionState can read the entry's data
			// fields itself.
			String executionState = getExecutionState(deviceType, i, iNote);
			hMap.put("executionState", executionState);
			hMap.put("time", MyArrayList.sceneDelayDeviceLists.get(i).getDelayTime());
			
			listImageItem.add(hMap);
		}
	}
	
	/**
	 * Called on the first list broadcast. It loads the rows and attaches a new adapter whose
	 * getView reads listImageItem by position, so later changes need only loadArrayList plus a
	 * refresh.
	 */
	private void dataAdapter() 
	{
		loadArrayList();
		
		listItemAdapter = new BaseAdapter()// 获取Adapter
		{			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) 
			{	
				// A recycled row view carries its ViewHolder as its tag, so findViewById runs only
				// when a new row view is inflated.
				ViewHolder holder;
				if (convertView != null)
				{
					holder = (ViewHolder)convertView.getTag();
				}
				else{
					convertView = LayoutInflater.from(DelayBackstage.this).inflate(R.layout.item_device_backstage_delay, null);
					holder = new ViewHolder();
					
					holder.tvName = (TextView)convertView.findViewById(R.id.Tv_NameItem_DelayBackStage);
					holder.tvArea = (TextView)convertView.findViewById(R.id.Tv_AreaItem_DelayBackStage);
					holder.tvTime = (TextView)convertView.findViewById(R.id.Tv_TimeValue_DelayBackStage);
					holder.tvState = (TextView)convertView.findViewById(R.id.Tv_ExecutionValue_DelayBackStage);
					holder.ivDevice = (ImageView)convertView.findViewById(R.id.Iv_ImageItem_DelayBackStage);
					
					convertView.setTag(holder);
				}
				
				holder.tvName.setText(listImageItem.get(position).get("delayName").toString());	
				holder.tvArea.setText(listImageItem.get(position).get("area").toString());	
				holder.tvTime.setText(listImageItem.get(position).get("time").toString());
				holder.tvState.setText(listImageItem.get(position).get("executionState").toString());
				// delayIcon holds the value the icon helpers returned, cast to Integer and passed
				// to readBitmapDrawable.
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer) listImageItem.get(position).get("delayIcon")));
				
				return convertView;
			}
			
			// Row identity is not used here; the long-press handler indexes listImageItem by
			// position instead.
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
				// The count follows listImageItem, so the list shows exactly the rows that
				// loadArrayList built.
				return listImageItem.size();
			}
		};
		
		lvLink.setAdapter(listItemAdapter);
	}

	/**
	 * Turns an entry's stored data into a display string chosen by device type. It starts from the
	 * "none" string, which is returned for any type or value not listed. Types 2 and 21 pick the
	 * data field by node number (data1 for node 1, data2 for node 2, and so on) and pass it to
	 * getStringOpenClose; the other types read data1, and some also read data2. For example, type
	 * 6 with data1 = 1 gives the setDefense string.
	 */
	private String getExecutionState(int iDeviceType, int i, int nodeNo)
	{
		String cResult = getResources().getString(R.string.none);

		switch(iDeviceType)
		{
			case 2:
				switch(nodeNo)
				{
					case 1:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData1());
						break;
						
					case 2:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData2());
						break;
						
					case 3:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData3());
						break;
						
					case 4:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData4());
						break;
						
					case 5:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData5());
						break;
						
					case 6:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData6());
						break;
				}
				break;
				
			case 4:
				switch(MyArrayList.sceneDelayDeviceLists.get(i).getData1())
				{
					case 1:
						cResult = getResources().getString(R.string.closeBt);
						break;
						
					case 2:
						cResult = getResources().getString(R.string.openBt);
						break;
				}
				break;
			
			case 6:
				switch(MyArrayList.sceneDelayDeviceLists.get(i).getData1())
				{
					case 0:
						cResult = getResources().getString(R.string.cancelDefense);
						break;
					
					case 1:
						cResult = getResources().getString(R.string.setDefense);
						break;
						
					case 2:
						cResult = getResources().getString(R.string.secutityFortificationLifting);
						break;
				}
				break;
			
			case 8:
				switch(MyArrayList.sceneDelayDeviceLists.get(i).getData1())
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
				break;
			
			case 11:
			{
				// Type 11 needs data1 == 65, and then data2 chooses open (1) or close (0); any
				// other pair stays "none".
				if(MyArrayList.sceneDelayDeviceLists.get(i).getData1() == 65 && MyArrayList.sceneDelayDeviceLists.get(i).getData2() == 1)
				{
					cResult = getResources().getString(R.string.open);
				}
				else if(MyArrayList.sceneDelayDeviceLists.get(i).getData1() == 65 && MyArrayList.sceneDelayDeviceLists.get(i).getData2() == 0)
				{
					cResult = getResources().getString(R.string.close);
				}
			}
			break;
			
			case 12:
			{
				if(MyArrayList.sceneDelayDeviceLists.get(i).getData1() == 65 && MyArrayList.sceneDelayDeviceLists.get(i).getData2() == 1)
				{
					cResult = getResources().getString(R.string.open);
				}
				else if(MyArrayList.sceneDelayDeviceLists.get(i).getData1() == 65 && MyArrayList.sceneDelayDeviceLists.get(i).getData2() == 0)
				{
					cResult = getResources().getString(R.string.close);
				}
				else if(MyArrayList.sceneDelayDeviceLists.get(i).getData1() == 81)
				{
					// A data1 of 81 shows the colour text with data2 in brackets, so data2 = 40
					// gives the colorChange_ZlightHue text followed by "(40)".
					cResult = getResources().getString(R.string.colorChange_ZlightHue) + "(" + String.valueOf(MyArrayList.sceneDelayDeviceLists.get(i).getData2()) + ")";
				}
			}
			break;
			
			case 17:
				switch(MyArrayList.sceneDelayDeviceLists.get(i).getData1())
				{
					case 0:
						cResult = getResources().getString(R.string.cancelDefense);
						break;
					
					case 1:
						cResult = getResources().getString(R.string.setDefense);
						break;
						
					case 2:
						cResult = getResources().getString(R.string.secutityFortificationLifting);
						break;
				}
				break;
				
			case 20:
				switch(MyArrayList.sceneDelayDeviceLists.get(i).getData1())
				{
					case 0:
						cResult = getResources().getString(R.string.cancelDefense);
						break;
					
					case 1:
						cResult = getResources().getString(R.string.setDefense);
						break;
						
					case 2:
						cResult = getResources().getString(R.string.secutityFortificationLifting);
						break;
				}
				break;
				
			case 21:
				switch(nodeNo)
				{
					case 1:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData1());
						break;
						
					case 2:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData2());
						break;
						
					case 3:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData3());
						break;
						
					case 4:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData4());
						break;
						
					case 5:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData5());
						break;
						
					case 6:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData6());
						break;
						
					case 7:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData7());
						break;
						
					case 8:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneDelayDeviceLists.get(i).getData8());
						break;
				}
				break;
				
			case 22:
				switch(MyArrayList.sceneDelayDeviceLists.get(i).getData1())
				{
					case 0:
						cResult = getResources().getString(R.string.closeBt);
						break;
					
					case 1:
						cResult = getResources().getString(R.string.autoBt);
						break;
				}
				break;
				
			case 27:
				switch(MyArrayList.sceneDelayDeviceLists.get(i).getData1())
				{
					case 0:
						cResult = getResources().getString(R.string.cancelDefense);
						break;
					
					case 1:
						cResult = getResources().getString(R.string.setDefense);
						break;
						
					case 2:
						cResult = getResources().getString(R.string.secutityFortificationLifting);
						break;
				}
				break;
			case 28:
				switch(MyArrayList.sceneDelayDeviceLists.get(i).getData1())
				{
					case 0:
						cResult = getResources().getString(R.string.cancelDefense);
						break;
					
					case 1:
						cResult = getResources().getString(R.string.setDefense);
						break;
						
					case 2:
						cResult = getResources().getString(R.string.secutityFortificationLifting);
						break;
				}
				break;
				
			case 29:
				switch(MyArrayList.sceneDelayDeviceLists.get(i).getData1())
				{
					// Type 29 compares data1 with hex values: 0x10 gives close and 0x11 gives
					// open.
					case 0x10:
						cResult = getResources().getString(R.string.closeBt);
						break;
					
					case 0x11:
						cResult = getResources().getString(R.string.openBt);
						break;
				}
				break;
				
			case 254:
				// For type 254, a data1 of 2 gives the execute string and 1 gives the not-execute
				// string.
				if(MyArrayList.sceneDelayDeviceLists.get(i).getData1() == 2)
				{
					cResult = getResources().getString(R.string.exeutionBt);
				}
				else if(MyArrayList.sceneDelayDeviceLists.get(i).getData1() == 1)
				{
					cResult = getResources().getString(R.string.noExeutionBt);
				}
				break;
		}
		
		return cResult;
	}
	
	/**
	 * Maps one node's data value for the node-based types. The first branch gives close, open or
	 * flip for 1, 2 or 3, and the second gives normal or alarm for 1 or 2. The type is compared
	 * with byteConvertInt results, and a type or value that matches nothing leaves the "none"
	 * string.
	 */
	private String getStringOpenClose(int mType, int mData)
	{
		String cResult = getResources().getString(R.string.none);
		
		if(mType == InitOther.byteConvertInt((byte) 2))
		{
			switch(mData)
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
		}
		else if(mType == InitOther.byteConvertInt((byte) 21))
		{
			switch(mData)
			{
				case 1:
					cResult = getResources().getString(R.string.normal);
					break;
					
				case 2:
					cResult = getResources().getString(R.string.alarm);
					break;
			}
		}
		
		return cResult;
	}
	
	/**
	 * Both branches set isInit so that the first list reply builds the adapter. When there is no
	 * group list yet, it is requested first, because loadArrayList reads deviceGroupLists to name
	 * group entries; polling then starts only once the receiver sees Broadcast_DeviceGroupList.
	 */
	private void getDataList() 
	{
		if(MyArrayList.deviceGroupLists == null)
		{
			isInit = true;
			
			SendWaiting.RunTime(this);
			getGroupList();
		}
		else
		{
			isInit = true;
			
			sendCommandData();
		}
	}
	
	private void getGroupList() 
	{
		byte[] bData = new byte[1];
		// Requests the group list with command 12 and a single-byte payload left at its default
		// value.
		DataSend.hostManagement(true, (byte)0, (byte)12, bData);
	}
	
	/**
	 * Each call starts a new worker that sends a delay-list request (payload byte 24, command 3)
	 * about once a second. The flag is checked after each sleep, so once it is cleared no further
	 * request goes out.
	 */
	private void sendCommandData() 
	{
		new Thread(new Runnable() {
			@Override
			public void run() 
			{
				while(IsTrue)
				{
					// 每秒向网关请求一次延时列表数据
					byte[] bData = new byte[1];
					bData[0] = 24;
					DataSend.hostManagement(true, (byte) 0, (byte) 3, bData);
					
					try {
						// An interrupt only prints the stack trace, and the loop keeps running
						// while IsTrue is set.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Runs on the main thread for each matching broadcast. One intent may carry several flags, and
	 * each flag is checked on its own in this order.
	 */
	private class BroadcastDelayBackStage extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context mContext, Intent mIntent) 
		{	
			boolean deviceGroupList = mIntent.getBooleanExtra("Broadcast_DeviceGroupList", false);
			if(deviceGroupList)
			{
				SendWaiting.waitOver();
				
				sendCommandData();
			}
			
			boolean bList = mIntent.getBooleanExtra("Broadcast_List", false);
			if(bList)
			{
				if(isInit)
				{
					isInit = false;
					
					dataAdapter();
				}
				else
				{
					// Later replies refill the same list object the adapter reads and then ask the
					// adapter to redraw.
					loadArrayList();
					InitOther.refreshBaseAdapter(listItemAdapter);
				}
			}
			
			boolean bDelete = mIntent.getBooleanExtra("Broadcast_Delete", false);
			if(bDelete)
			{
				SendWaiting.waitOver();
			}
			
			// Any non-empty message stops polling for the rest of this screen's life, ends the
			// waiting indicator and shows the text as a toast.
			String cMsg = mIntent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg))
			{
				IsTrue = false;
				
				SendWaiting.waitOver();
				Utils.showToast(DelayBackstage.this, cMsg);
			}
		}
	}
	
	/**
	 * Unregisters the receiver registered in onCreate and clears IsTrue, so the polling thread
	 * sends no further request after its current sleep.
	 */
	@Override
	protected void onDestroy()
	{	
		super.onDestroy();
		
		unregisterReceiver(ReceiverDelayBackStage);
		IsTrue = false;
	}
	
	/**
	 * Caches the five views of one item_device_backstage_delay row and is stored as that row
	 * view's tag.
	 */
	private class ViewHolder
	{
		TextView tvName;
		TextView tvArea;
		TextView tvTime;
		TextView tvState;
		ImageView ivDevice;
	}
}
