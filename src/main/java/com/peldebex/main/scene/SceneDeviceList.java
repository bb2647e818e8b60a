/*
 * Shows the members of one scene, whose id and name arrive as intent extras, and lets the user
 * add, open, rename, reorder or delete them. It does this by sending commands through
 * DataSend.hostManagement and reacting to broadcasts sent with SCENE_ADD_DEVICE_ACTION. onCreate
 * registers the receiver and requests the member list. Each list reply rebuilds listImageItem from
 * MyArrayList.sceneDeviceList, joined against the device, scene, camera and group lists, then
 * builds or refreshes the ListView adapter. Tapping a row or one of its node sub-rows stores the
 * chosen member in fields and requests its state list, and the state reply opens a settings screen
 * chosen from those fields. Add, delete, sort and rename broadcasts each trigger a fresh list
 * request.
 */
package com.peldebex.main.scene;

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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 场景设备列表页面
 */
public class SceneDeviceList extends BaseActivity {
	
	/** 广播 场景 **/
	public static final String SCENE_ADD_DEVICE_ACTION = "com.ka.action.SCENE_ADD_DEVICE_ACTION";
	/** 广播实例 **/
	private BRClass brClass = null;
	/** 是否初始化执行 **/
	private boolean isInit = true;
	/** 传的参数，场景id **/
	private int iSceneId = 0;
	/** 设备id **/
	private int iDeviceId = 0;
	/** sysno id **/
	private int iSysnoId = 0;
	/** 设备类型 **/
	private int iDeviceType = 0;
	/** 来源类型 **/
	private int iSourceType = 0;
	/** 选中的路数 **/
	private int iNode = 0;
	/** 场景名称 **/
	private String cSceneName = "";
	/** 设备名称 **/
	private String cDeviceName = "";
	
	/** 主题布局 **/
	private LinearLayout layoutTheme = null;
	/** 返回按钮 **/
	private Button btReturn = null;
	/** 标题栏 **/
	private TextView tvTitle = null;
	/** 列表 **/
	private ListView lv = null;
	/** 添加设备 **/
	private Button btAdd = null;
	/** 列表数组 **/
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<>();
	/** 带有图片的列表适配器 **/
	private BaseAdapter listItemAdapter = null;
	/**  下拉列表的适配器 **/
	private ArrayAdapter<String> adapterSort = null;
	/** 下拉列表 数组 **/
	private String[] arrSort = null;
	/** 选择添加设备 **/
	private AlertDialog dialogChoice = null;
	/** 修改设备 **/
	private AlertDialog dialogEdit = null;
	/** 设备排序 **/
	private AlertDialog dialogSort = null;
	/** 修改名称 **/
	private AlertDialog dialogRename = null;
	/** 确认删除 **/
	private AlertDialog dialogConfirm = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);
		// A missing sceneId extra leaves the id at 0, and that value is what every list request
		// and selection screen then receives.
		iSceneId = getIntent().getIntExtra("sceneId", 0);
		cSceneName = getIntent().getStringExtra("sceneName");
		// initControl runs after the scene name is read because it copies cSceneName into the
		// title bar.
		initControl();
		brClass = new BRClass();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_ADD_DEVICE_ACTION);
		// The receiver is registered before the first list request so the reply always has a
		// listener; onDestroy unregisters it.
		registerReceiver(brClass, filter);	
		// isInit makes the first list request show the waiting indicator. It also makes the first
		// list reply build the adapter instead of refreshing one that does not exist yet.
		isInit = true;
		sendCommandGetList();
		initEvent();
	}

	private void initControl(){
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(cSceneName);
	}
	
	private void initEvent(){
		btAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDevice();
			}
		});
		
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/********************************** 适配器 **********************************************/
	/** 加载适配器数据 **/
	private void loadArrayList(){
		// Clears and rebuilds listImageItem, one map per entry of MyArrayList.sceneDeviceList, so
		// it can run again on every list reply without duplicating rows.
		listImageItem.clear();
		for(int i = 0; i < ArrayListLength.getSceneDeviceListLength(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The sysno stored here is the value listItemClick and the long-press menu later send
			// back to the host to address this member.
			map.put("", MyArrayList.sceneDeviceList.get(i).getSysNo());
			map.put("deviceId", MyArrayList.sceneDeviceList.get(i).getDeviceId());
			map.put("sort", MyArrayList.sceneDeviceList.get(i).getSort());
			map.put("sourceType", MyArrayList.sceneDeviceList.get(i).getSourceType());
			// These locals shadow the cDeviceName and iDeviceType fields, so building the list
			// never changes the current selection. When no matching record is found they keep
			// their defaults: empty name, icon 0, no area, offline.
			String cDeviceName = "";
			int iIcon = 0;
			String cAreaName = "";
			int iNodes = 0;
			int iDeviceType = 0;
			int iId = MyArrayList.sceneDeviceList.get(i).getDeviceId();
			int iOnline = 0;
			// The source type picks the list the deviceId is matched against. Type 0 uses
			// deviceList by device id, 3 uses sceneList by scene id, 10 uses cameraList by sysno
			// and 12 uses deviceGroupList by group id; each search stops at the first match.
			switch (MyArrayList.sceneDeviceList.get(i).getSourceType()) {
			case 0:
				for(int n = 0; n < ArrayListLength.getDeviceListLength(); n++){
					if(iId == MyArrayList.deviceList.get(n).getDeviceId()){
						iNodes = MyArrayList.deviceList.get(n).getDeviceNodes();
						iDeviceType = MyArrayList.deviceList.get(n).getDeviceType();
						// An empty per-scene name falls back to the device's own name from
						// ToolClass.getDeviceName with node 0.
						if("".equals(MyArrayList.sceneDeviceList.get(i).getDeviceName())){
							cDeviceName = ToolClass.getDeviceName(iId, 0);
						}else{
							cDeviceName = MyArrayList.sceneDeviceList.get(i).getDeviceName();
						}
						cAreaName = ToolClass.getAreaName(MyArrayList.deviceList.get(n).getDeviceArea());
						iIcon = ToolClass.getDeviceIcon(MyArrayList.deviceList.get(n).getDeviceMode(), MyArrayList.deviceList.get(n).getDeviceType(), 
								MyArrayList.deviceList.get(n).getDeviceIcon(), MyArrayList.deviceList.get(n).getDeviceNodes());
						iOnline = MyArrayList.deviceList.get(n).getDeviceOnline();
						break;
					}
				}
				break;
			case 3:
				for(int n = 0; n < ArrayListLength.getSceneListLength(); n++){
					if(iId == MyArrayList.sceneList.get(n).getSceneId()){
						cDeviceName = MyArrayList.sceneList.get(n).getSceneName();
						iIcon = ToolClass.getSceneImage(MyArrayList.sceneList.get(n).getSceneIcon());
						// Scene members get device type 255, which sceneListSubSettingPage later
						// requires together with source type 3 before it opens the small-scene
						// screen.
						iDeviceType = 255;
						break;
					}
				}
				// Scene, camera and group members are marked online whether or not a match was
				// found, so their stateOne stays empty.
				iOnline = 1;
				break;
			case 10:
				for(int n = 0; n < ArrayListLength.getCameraListLength(); n++){
					if(iId == MyArrayList.cameraList.get(n).getSysNo()){
						cDeviceName = MyArrayList.cameraList.get(n).getCameraName();
						// Camera mode 0 and mode 1 pick different icons; any other mode leaves the
						// icon at 0.
						if(MyArrayList.cameraList.get(n).getCameraMode() == 0){
							iIcon = R.drawable.camera_device;
						}else if(MyArrayList.cameraList.get(n).getCameraMode() == 1){
							iIcon = R.drawable.camera_user;
						}
						cAreaName = ToolClass.getAreaName(MyArrayList.cameraList.get(n).getAreaId());
						break;
					}
				}
				iOnline = 1;
				break;
			case 12:
				for(int n = 0; n < ArrayListLength.getDeviceGroupListLength(); n++){
					if(iId == MyArrayList.deviceGroupList.get(n).getDeviceGroupId()){
						String cSubGroupName = MyArrayList.deviceGroupList.get(n).getDeviceGroupName();
						int iSubGroupType = MyArrayList.deviceGroupList.get(n).getGroupDeviceType();
						// An empty group name falls back to a default name chosen by the group's
						// device type, which also becomes the row's deviceType.
						if("".equals(cSubGroupName)){
							cDeviceName = ToolClass.getGroupDefaultName(iSubGroupType);
						}else{
							cDeviceName = cSubGroupName;
						}
						iIcon = ToolClass.getDeviceGroupImage_Type(MyArrayList.deviceGroupList.get(n).getGroupDeviceType());
						iDeviceType = iSubGroupType;
						break;
					}
				}
				iOnline = 1;
				break;
			}
			map.put("deviceType", iDeviceType);
			map.put("nameMaster", cDeviceName);
			map.put("icon", iIcon);
			map.put("areaName", cAreaName);
			map.put("nodes", iNodes);
			// Rows with iOnline of 0 get the notOnline string. getView compares stateOne with that
			// same resource to colour it red, so both places must use one string.
			map.put("stateOne", iOnline > 0?"":getResources().getString(R.string.notOnline));
			map.put("stateTwo", "");
			map.put("stateThree", "");
			map.put("stateFour", "");
			listImageItem.add(map);
		}
	}
	
	/** 生成适配器的Item和动态数组对应的元素 **/
	private void dataAdaper(){
		// Loads the data first, then creates and attaches a new adapter. The receiver calls this
		// only on the first list reply and refreshes the existing adapter afterwards.
		loadArrayList();
		listItemAdapter = new BaseAdapter() {
			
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
				return listImageItem.size();
			}
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder;
				// A recycled row reuses the holder stored in its tag, while a new row is inflated
				// and its five cached views are looked up once.
				if(convertView != null){
					holder = (ViewHolder) view.getTag();
				}else{
					view = LayoutInflater.from(SceneDeviceList.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.itemLayout = (LinearLayout) view.findViewById(R.id.Layout_DeviceItem);
					holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) view.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView) view.findViewById(R.id.deviceItemStateOneTv);
					holder.itemArea = (TextView) view.findViewById(R.id.deviceItemAreaTv);
					view.setTag(holder);
				}
				// The eight node sub-rows are looked up on every bind rather than cached. They are
				// final so the click listeners below can capture them.
				final TextView itemViewSubOne = (TextView) view.findViewById(R.id.Tv_OneSub_DeviceItem);
				final TextView itemViewSubTwo = (TextView) view.findViewById(R.id.Tv_TwoSub_DeviceItem);
				final TextView itemViewSubThree = (TextView) view.findViewById(R.id.Tv_ThreeSub_DeviceItem);
				final TextView itemViewSubFour = (TextView) view.findViewById(R.id.Tv_FourSub_DeviceItem);
				final TextView itemViewSubFive = (TextView) view.findViewById(R.id.Tv_FiveSub_DeviceItem);
				final TextView itemViewSubSix = (TextView) view.findViewById(R.id.Tv_SixSub_DeviceItem);
				final TextView itemViewSubSeven = (TextView) view.findViewById(R.id.Tv_SevenSub_DeviceItem);
				final TextView itemViewSubEight = (TextView) view.findViewById(R.id.Tv_EightSub_DeviceItem);

				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((int)listImageItem.get(position).get("icon")));
				holder.itemNameMaster.setText(listImageItem.get(position).get("nameMaster").toString().trim());
				holder.itemViewOne.setText(listImageItem.get(position).get("stateOne").toString().trim());
				holder.itemArea.setText(listImageItem.get(position).get("areaName").toString().trim());

				String cStr = getResources().getString(R.string.notOnline);
				if(cStr.equals(listImageItem.get(position).get("stateOne").toString().trim())){
					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
				}
				// Every bind starts with all sub-rows hidden, so a recycled row never shows node
				// choices opened for another position.
				itemViewSubOne.setVisibility(View.GONE);
				itemViewSubTwo.setVisibility(View.GONE);
				itemViewSubThree.setVisibility(View.GONE);
				itemViewSubFour.setVisibility(View.GONE);
				itemViewSubFive.setVisibility(View.GONE);
				itemViewSubSix.setVisibility(View.GONE);
				itemViewSubSeven.setVisibility(View.GONE);
				itemViewSubEight.setVisibility(View.GONE);

				// The first sub-row's visibility acts as the expanded flag. A tap on a collapsed
				// row either reveals node choices or opens the member directly, and a tap on an
				// expanded row hides all eight again.
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(itemViewSubOne.getVisibility() == View.GONE){
							switch ((int)listImageItem.get(position).get("sourceType")) {
							case 0:
								// Labels for nodes 1 to 8 are filled for every source-type-0 row,
								// even when fewer sub-rows end up visible.
								itemViewSubOne.setText(ToolClass.getDeviceName((int)listImageItem.get(position).get("deviceId"), 1));
								itemViewSubTwo.setText(ToolClass.getDeviceName((int)listImageItem.get(position).get("deviceId"), 2));
								itemViewSubThree.setText(ToolClass.getDeviceName((int)listImageItem.get(position).get("deviceId"), 3));
								itemViewSubFour.setText(ToolClass.getDeviceName((int)listImageItem.get(position).get("deviceId"), 4));
								itemViewSubFive.setText(ToolClass.getDeviceName((int)listImageItem.get(position).get("deviceId"), 5));
								itemViewSubSix.setText(ToolClass.getDeviceName((int)listImageItem.get(position).get("deviceId"), 6));
								itemViewSubSeven.setText(ToolClass.getDeviceName((int)listImageItem.get(position).get("deviceId"), 7));
								itemViewSubEight.setText(ToolClass.getDeviceName((int)listImageItem.get(position).get("deviceId"), 8));
								// For a device type equal to byteConvertInt of 2, the node count
								// decides. One node selects node 1 and opens at once, while counts
								// 2, 3, 4 and 6 reveal that many sub-rows for the user to pick
								// from.
								if((int)listImageItem.get(position).get("deviceType") == ToolClass.byteConvertInt((byte) 2)){
									switch ((int)listImageItem.get(position).get("nodes")) {
									case 1:
										iNode = 1;
										listItemClick(position);
										break;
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
								}else if((int)listImageItem.get(position).get("deviceType") == ToolClass.byteConvertInt((byte) 0x15)){
									itemViewSubOne.setVisibility(View.VISIBLE);
									itemViewSubTwo.setVisibility(View.VISIBLE);
									itemViewSubThree.setVisibility(View.VISIBLE);
									itemViewSubFour.setVisibility(View.VISIBLE);
									itemViewSubFive.setVisibility(View.VISIBLE);
									itemViewSubSix.setVisibility(View.VISIBLE);
									itemViewSubSeven.setVisibility(View.VISIBLE);
									itemViewSubEight.setVisibility(View.VISIBLE);
								}else{
									listItemClick(position);
								}
								break;
							case 12:
								// Groups whose type equals byteConvertInt of 2 show six default
								// switch-key labels instead of per-device node names.
								if((int)listImageItem.get(position).get("deviceType") == ToolClass.byteConvertInt((byte) 2)){
									itemViewSubOne.setText(getResources().getString(R.string.SwitchOneKeyOpenName_Default));
									itemViewSubTwo.setText(getResources().getString(R.string.SwitchTwoKeyOpenName_Default));
									itemViewSubThree.setText(getResources().getString(R.string.SwitchThreeKeyOpenName_Default));
									itemViewSubFour.setText(getResources().getString(R.string.SwitchFourKeyOpenName_Default));
									itemViewSubFive.setText(getResources().getString(R.string.SwitchFiveKeyOpenName_Default));
									itemViewSubSix.setText(getResources().getString(R.string.SwitchSixKeyOpenName_Default));
									itemViewSubOne.setVisibility(View.VISIBLE);
									itemViewSubTwo.setVisibility(View.VISIBLE);
									itemViewSubThree.setVisibility(View.VISIBLE);
									itemViewSubFour.setVisibility(View.VISIBLE);
									itemViewSubFive.setVisibility(View.VISIBLE);
									itemViewSubSix.setVisibility(View.VISIBLE);
								}else{
									listItemClick(position);
								}
								break;
							// Every other source type goes straight to listItemClick, which sends
							// nothing for source type 10.
							default:
								listItemClick(position);
								break;
							}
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
				// Returning true consumes the long press, so the row's click listener does not
				// also fire.
				holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						listItemLongClick(position);
						return true;
					}
				});
				// Each sub-row records its 1-based node number in iNode before opening the member.
				// sceneListSubSettingPage passes iNode - 1, so sub-row 3 becomes node index 2.
				itemViewSubOne.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iNode = 1;
						listItemClick(position);
					}
				});
				itemViewSubTwo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iNode = 2;
						listItemClick(position);
					}
				});
				itemViewSubThree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iNode = 3;
						listItemClick(position);
					}
				});
				itemViewSubFour.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iNode = 4;
						listItemClick(position);
					}
				});
				itemViewSubFive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iNode = 5;
						listItemClick(position);
					}
				});
				itemViewSubSix.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iNode = 6;
						listItemClick(position);
					}
				});
				itemViewSubSeven.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iNode = 7;
						listItemClick(position);
					}
				});
				itemViewSubEight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iNode = 8;
						listItemClick(position);
					}
				});
				return view;
			}
		};
		/** 添加并显示 **/
		lv.setAdapter(listItemAdapter);
	}
	
	/** 列表点击通用接口 **/
	private void listItemClick(int position){
		// Copies the chosen row into the selection fields, then asks the host for the member's
		// state list. The Broadcast_StateList branch calls sceneListSubSettingPage, which reads
		// these fields, so they are set before the request goes out.
		iSysnoId = (int)listImageItem.get(position).get("");
		iSourceType = (int)listImageItem.get(position).get("sourceType");
		iDeviceId = (int)listImageItem.get(position).get("deviceId");
		cDeviceName = listImageItem.get(position).get("nameMaster").toString().trim();
		// Camera rows (source type 10) update the stored name, ids and type but send no request,
		// so nothing opens for them.
		if(iSourceType != 10){
			iDeviceType = (int)listImageItem.get(position).get("deviceType");
			SendWaiting.RunTime(this);
			// The payload is code 32, then the sysno's low byte, then its high byte, so only the
			// low 16 bits are carried. For example, sysno 300 goes out as 32, 44, 1.
			DataSend.hostManagement(true, (byte) 0, (byte) 3, new byte[] { 32, (byte)(iSysnoId & 0xff), (byte)(iSysnoId >> 8) });
		}
	}
	
	/** 列表长按通用接口 **/
	private void listItemLongClick(int position){
		// The sysno, name and sort value are read at press time and captured as finals, so the
		// menu acts on this row's values even if listImageItem is rebuilt while it is open.
		final int iSysnoIdSub = Integer.parseInt(listImageItem.get(position).get("").toString().trim());
		final String cDeviceName = listImageItem.get(position).get("nameMaster").toString().trim();
		final String cSort = listImageItem.get(position).get("sort").toString().trim();
		// A new dialog is created on each long press and kept in dialogEdit so the button handlers
		// can dismiss it.
		dialogEdit = new AlertDialog.Builder(this).create();
		dialogEdit.setCanceledOnTouchOutside(false);
		dialogEdit.show();
		// The custom layout is installed after show(), and its buttons are then found through the
		// dialog's window.
		dialogEdit.getWindow().setContentView(R.layout.menu_add_device);
		Button btLearnNormal = (Button) dialogEdit.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		// The two learn buttons in the shared menu layout are hidden, leaving rename, sort, delete
		// and cancel.
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button) dialogEdit.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		Button btRename = (Button) dialogEdit.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				// Each action opens its follow-up dialog first and then closes this menu.
				upSceneDeviceRename(iSysnoIdSub, cDeviceName);
				dialogEdit.dismiss();
			}
		});
		Button btSort = (Button) dialogEdit.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				upSceneSort(iSysnoIdSub, cSort);
				dialogEdit.dismiss();
			}
		});
		Button btDelete = (Button) dialogEdit.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu);
		btDelete.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				confirmDeleteDialog(iSysnoIdSub);
				dialogEdit.dismiss();
			}
		});
		Button btCancel = (Button) dialogEdit.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu);
		btCancel.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				dialogEdit.dismiss();
			}
		});
	}
	
	/** 添加设备 **/
	private void addDevice(){
		// Each of the four choice buttons starts a different selection activity with the current
		// scene id and then closes the menu. The cancel button only closes it.
		dialogChoice = new AlertDialog.Builder(this).create();
		dialogChoice.setCanceledOnTouchOutside(false);
		dialogChoice.show();
		dialogChoice.getWindow().setContentView(R.layout.menu_linkage_mode);
		dialogChoice.getWindow().findViewById(R.id.Bt_Device_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SceneDeviceList.this, SceneDeviceListSelectDevice.class).putExtra("sceneId", iSceneId));
				dialogChoice.dismiss();
			}
		});
		dialogChoice.getWindow().findViewById(R.id.Bt_Scene_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SceneDeviceList.this, SceneDeviceListSelectScene.class).putExtra("sceneId", iSceneId));
				dialogChoice.dismiss();
			}
		});
		dialogChoice.getWindow().findViewById(R.id.Bt_Camera_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SceneDeviceList.this, SceneDeviceListSelectVedio.class).putExtra("sceneId", iSceneId));
				dialogChoice.dismiss();
			}
		});
		dialogChoice.getWindow().findViewById(R.id.Bt_Group_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SceneDeviceList.this, SceneDeviceListSelectGroup.class).putExtra("sceneId", iSceneId));
				dialogChoice.dismiss();
			}
		});
		dialogChoice.getWindow().findViewById(R.id.Bt_cancel_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogChoice.dismiss();
			}
		});
	}
	
	/** 排序 **/
	private void upSceneSort(final int iSysnoIdSub, String cSort){
		// Offers positions 1 to N, where N is the current member count; with three members the
		// spinner holds "1", "2" and "3".
		arrSort = new String[ArrayListLength.getSceneDeviceListLength()];
		for (int i = 0; i < ArrayListLength.getSceneDeviceListLength(); i++) {
			arrSort[i] = String.valueOf(i + 1);
		}
		adapterSort = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrSort);
		adapterSort.setDropDownViewResource(R.layout.item_edit_spinner);
		dialogSort = new AlertDialog.Builder(this).create();
		dialogSort.setCanceledOnTouchOutside(false);
		dialogSort.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the input method work with views inside this dialog.
		dialogSort.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialogSort.getWindow().setContentView(R.layout.menu_edit_spinner);
		((TextView)dialogSort.getWindow().findViewById(R.id.Tv_title_editsort)).setText(R.string.sortEdit);
		final Spinner sp_sort = (Spinner) dialogSort.getWindow().findViewById(R.id.Sp_editsort);
		sp_sort.setAdapter(adapterSort);
		// The row's current sort string preselects its entry; ArrayAdapter.getPosition returns -1
		// when that string is not among the offered positions.
		sp_sort.setSelection(adapterSort.getPosition(cSort), true);
		dialogSort.getWindow().findViewById(R.id.Bt_Cancel_editsort).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogSort.dismiss();
			}
		});
		dialogSort.getWindow().findViewById(R.id.Bt_Enter_editsort).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The payload is code 19, the sysno's low and high bytes, then the chosen position
				// cast to a byte. Choosing 2 for sysno 300 sends 19, 44, 1, 2, and the dialog
				// closes only after sending.
				int iSortNumber = Integer.parseInt(sp_sort.getSelectedItem().toString());
				if(iSortNumber > 0){
					SendWaiting.RunTime(SceneDeviceList.this);
					DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[]{
							19,
							(byte)(iSysnoIdSub & 0xff),
							(byte)(iSysnoIdSub >> 8),
							(byte)(iSortNumber)
					});
					dialogSort.dismiss();
				}
			}
		});
	}
	
	/** 改名 **/
	private void upSceneDeviceRename(final int iSysnoIdSub, String sceneDeviceName){
		// The field is prefilled with the current name and fully selected, so typing replaces it
		// outright.
		dialogRename = new AlertDialog.Builder(this).create();
		dialogRename.setCanceledOnTouchOutside(false);
		dialogRename.show();
		dialogRename.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialogRename.getWindow().setContentView(R.layout.menu_edit_name);
		((TextView)dialogRename.getWindow().findViewById(R.id.Tv_edit_name_menu)).setText(R.string.editName);
		final EditText etName = (EditText) dialogRename.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etName.setHint(R.string.editHintName);
		etName.setText(sceneDeviceName);
		etName.selectAll();
		dialogRename.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogRename.dismiss();
			}
		});
		dialogRename.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cName = etName.getText().toString().trim();
				// A name that is blank after trimming only shows a toast, leaving the dialog open
				// for another try.
				if("".equals(cName)){
					Utils.showToast(SceneDeviceList.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
				}else{
					// getBytes uses the platform default charset, UTF-8 on Android, so the length
					// byte counts bytes, not characters. For example, "Lamp" gives 4 name bytes
					// and an 8-byte payload: 21, low, high, 4, then the name.
					byte[] mByteName = cName.getBytes();
					byte[] mByteData = new byte[mByteName.length + 4];
					mByteData[0] = 21;
					mByteData[1] = (byte)(iSysnoIdSub & 0xff);
					mByteData[2] = (byte)(iSysnoIdSub >> 8);
					mByteData[3] = (byte) mByteName.length;
					System.arraycopy(mByteName, 0, mByteData, 4, mByteName.length);
					SendWaiting.RunTime(SceneDeviceList.this);
					DataSend.hostManagement(false, (byte) 0, (byte) 3, mByteData);
					dialogRename.dismiss();
				}
			}
		});
	}
	
	/** 删除确认 **/
	private void confirmDeleteDialog(final int deviceId){
		// Asks for confirmation before deleting. The parameter receives the sysno from the
		// long-press menu, and the command sent is code 18 followed by its low and high bytes.
		dialogConfirm = new AlertDialog.Builder(this).create();
		dialogConfirm.setCanceledOnTouchOutside(false);
		dialogConfirm.show();
		dialogConfirm.getWindow().setContentView(R.layout.confirm_delete);
		dialogConfirm.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogConfirm.dismiss();
			}
		});
		dialogConfirm.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(SceneDeviceList.this);
				DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] { 18, (byte)(deviceId & 0xff), (byte)(deviceId >> 8) });
				dialogConfirm.dismiss();
			}
		});		
	}
	
	/** 获取场景设备列表 **/
	private void sendCommandGetList(){
		// Only the first request shows the waiting indicator; the refreshes after add, delete,
		// sort or rename run without it. The Broadcast_List branch ends the wait.
		if(isInit){
			/** 等待更新提示 **/
			SendWaiting.RunTime(this);
		}
		// The payload is code 16 plus the scene id cast to a byte, so only its low 8 bits are
		// sent; scene id 260 would go out as 4.
		DataSend.hostManagement(true, (byte) 0, (byte) 3, new byte[] { 16, (byte) iSceneId });

	}
	
	/** 场景设备状态列表 **/
	private void sceneListSubSettingPage(){
		// Opens the state editor for the member stored by listItemClick once its state list has
		// arrived. An empty state list shows a download-failure toast instead.
		if(ArrayListLength.getSceneDeviceStateListLength() > 0){
			// Goes on only when ToolClass.getRunningActivityName() equals this class's fully
			// qualified name; otherwise the reply opens nothing.
			if("com.peldebex.main.scene.SceneDeviceList".equals(ToolClass.getRunningActivityName())){
				if(iSourceType == 0){
					// For plain devices the screen depends on iDeviceType. Types matching
					// byteConvertInt of 2 and 0x15 open node settings with iNode - 1 and a title
					// of the device name and node name joined by a dash.
					if(iDeviceType == ToolClass.byteConvertInt((byte) 2)){
						startActivity(new Intent(SceneDeviceList.this, SceneDeviceNodesSetting.class)
						.putExtra("deviceId", iDeviceId)
						.putExtra("titleName", ToolClass.getDeviceName(iDeviceId, 0)+"-"+ToolClass.getDeviceName(iDeviceId, iNode))
						.putExtra("sourceType", iSourceType)
						.putExtra("nodes", iNode - 1));
					}else if(iDeviceType == ToolClass.byteConvertInt((byte) 3)){//红外
						startActivity(new Intent(SceneDeviceList.this, SceneDeviceStateIrtrans.class)
						.putExtra("titleName", cDeviceName));
					}else if(iDeviceType == ToolClass.byteConvertInt((byte) 11)){
						startActivity(new Intent(SceneDeviceList.this, SceneDeviceStateZlight.class).putExtra("titleName", cDeviceName)
								.putExtra("deviceType", ToolClass.byteConvertInt((byte) 11)));
					}else if(iDeviceType == ToolClass.byteConvertInt((byte) 12)){
						startActivity(new Intent(SceneDeviceList.this, SceneDeviceStateZlight.class).putExtra("titleName", cDeviceName)
								.putExtra("deviceType", ToolClass.byteConvertInt((byte) 12))
								.putExtra("sourceType", iSourceType)
								.putExtra("deviceId", iDeviceId));
					}else if(iDeviceType == ToolClass.byteConvertInt((byte) 0x15)){
						startActivity(new Intent(SceneDeviceList.this, SceneDeviceNodesSetting.class)
						.putExtra("deviceId", iDeviceId)
						.putExtra("titleName", ToolClass.getDeviceName(iDeviceId, 0)+"-"+ToolClass.getDeviceName(iDeviceId, iNode))
						.putExtra("sourceType", iSourceType)
						.putExtra("nodes", iNode - 1));
					}else if(ToolClass.isSecurityDevice(iDeviceType)){
						startActivity(new Intent(SceneDeviceList.this, SceneDeviceStateNormal.class).putExtra("titleName", cDeviceName).putExtra("sourceType", iSourceType).putExtra("isSecurity", true));
					}else{
						startActivity(new Intent(SceneDeviceList.this, SceneDeviceStateNormal.class).putExtra("titleName", cDeviceName).putExtra("sourceType", iSourceType));
					}
				}else if(iSourceType == 12){
					// Group members are dispatched on the type from
					// ToolClass.getDeviceGroupType(iDeviceId) rather than on the stored
					// iDeviceType, and node titles use ToolClass.getSwitchNodesName.
					if(ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte) 2)){
						startActivity(new Intent(SceneDeviceList.this, SceneDeviceNodesSetting.class)
						.putExtra("deviceId", iDeviceId)
						.putExtra("titleName", cDeviceName+"-"+ToolClass.getSwitchNodesName(iNode))
						.putExtra("sourceType", iSourceType)
						.putExtra("nodes", iNode - 1));
					}else if(ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte) 11)){
						startActivity(new Intent(SceneDeviceList.this, SceneDeviceStateZlight.class).putExtra("titleName", cDeviceName)
								.putExtra("deviceType", ToolClass.byteConvertInt((byte) 11)));
					}else if(ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte) 12)){
						startActivity(new Intent(SceneDeviceList.this, SceneDeviceStateZlight.class).putExtra("titleName", cDeviceName)
								.putExtra("deviceType", ToolClass.byteConvertInt((byte) 12))
								.putExtra("sourceType", iSourceType)
								.putExtra("deviceId", iDeviceId));
					}else if(ToolClass.isSecurityGroup(ToolClass.getDeviceGroupType(iDeviceId))){
						startActivity(new Intent(SceneDeviceList.this, SceneDeviceStateNormal.class).putExtra("titleName", cDeviceName).putExtra("sourceType", iSourceType).putExtra("isSecurity", true));
					}else{
						startActivity(new Intent(SceneDeviceList.this, SceneDeviceStateNormal.class).putExtra("titleName", cDeviceName).putExtra("sourceType", iSourceType));
					}
				}else if(iSourceType == 3 && iDeviceType == 255){
					startActivity(new Intent(SceneDeviceList.this, SceneDeviceStateSmallScene.class).putExtra("titleName", cDeviceName));
				}
			}
		}else{
			/** 数据下载失败 **/
			Utils.showToast(this, getResources().getString(R.string.downloadDataFailed));
		}
	}
	
	/** 广播类 **/
	private class BRClass extends BroadcastReceiver{
		/**
		 * One receiver handles every broadcast for this screen. Its boolean extras are checked
		 * independently, so a single intent can trigger several branches.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// A list broadcast ends the wait. The first one builds the adapter and clears isInit,
			// and later ones reload listImageItem and refresh the existing adapter.
			if(intent.getBooleanExtra("Broadcast_List", false)){
				SendWaiting.waitOver();
				if(isInit){
					isInit = false;
					dataAdaper();
				}else{
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
			}
			// After a successful add, a toast is shown and the list is requested again so the new
			// member appears.
			if(intent.getBooleanExtra("Broadcast_Add", false)){
				Utils.showToast(SceneDeviceList.this, getResources().getString(R.string.addSuccess_Toast));
				sendCommandGetList();
			}
			// Delete, sort and rename broadcasts all just request the list again, which rebuilds
			// the rows from the updated data.
			if(intent.getBooleanExtra("Broadcast_Delete", false)){
				sendCommandGetList();
			}
			if(intent.getBooleanExtra("Broadcast_Sort", false)){
				sendCommandGetList();
			}
			if(intent.getBooleanExtra("Broadcast_Rename", false)){
				sendCommandGetList();
			}
			// A state-list broadcast ends the wait and opens the editor for the member selected in
			// listItemClick.
			if(intent.getBooleanExtra("Broadcast_StateList", false)){
				SendWaiting.waitOver();
				sceneListSubSettingPage();
			}
			// Any non-empty Broadcast_Msg ends the wait and shows its text as a toast, whatever
			// other extras the intent carries.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(SceneDeviceList.this, cMsg);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here balances the registerReceiver call in onCreate.
		unregisterReceiver(brClass);
	}
	
	/** 列表项控件缓存 **/
	private class ViewHolder{
		/**
		 * Holds only the five views reused across binds; getView looks up the eight node sub-rows
		 * each time.
		 */
		LinearLayout itemLayout;
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
		TextView itemArea;
	}
}
