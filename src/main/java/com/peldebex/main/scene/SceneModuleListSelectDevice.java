/*
 * Shows the devices that can be added to a scene and lets the user narrow them by area. When a
 * device, one of its channels or a remote key is chosen, it sends an add command to the host.
 * onCreate reads the scene id and layer flag from the intent, builds the device list through
 * loadArrayList and the list adapter, wires the buttons, then registers a receiver for
 * SCENE_CHOICE_COMMONLYDEVICE_ACTION. Every add command is a six-byte array passed to
 * DataSend.hostManagement right after SendWaiting.RunTime, and replies come back through the
 * receiver, which ends the wait, shows a toast and marks the screen for refresh. Remote devices
 * take two steps: a tap opens RemoteListOperation and remembers the device id, and a later
 * broadcast carrying a key id sends the add for that remote.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.electrical.RemoteListOperation;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 场景添加常用设备时选择对应设备的界面
 */
public class SceneModuleListSelectDevice extends BaseActivity{

	/**
	 * Scene that every add command targets, taken from the sceneId extra; it is cast to a byte
	 * inside each command, so only its low 8 bits are sent (for example 300 goes out as 44).
	 */
	private int iSceneId = 0;
	/**
	 * Id of the last remote device tapped; the receiver uses it as the device byte when a keyId
	 * broadcast arrives, so it must be set before that broadcast comes in.
	 */
	private int iRemoteId = 0;
	/**
	 * Read from the layer intent extra, defaulting to true when the extra is absent.
	 */
	private boolean IsLayer = true;//true时添加命令末字节为0，false时为1
	/**
	 * Area filter used by loadArrayList: 0 keeps devices from every area, any other value keeps
	 * only devices whose area id equals it. Set from the area dialog.
	 */
	private int iIsShowArea = 0;
	/**
	 * Becomes true once the receiver sees a successful add; onDestroy then broadcasts a refresh
	 * request.
	 */
	private boolean isRefresh = false;
	
	private LinearLayout layoutTheme = null;
	private ListView lvList = null;
	private TextView tvTitle = null;
	private Button btReturn = null;//返回按钮
	private Button btAreaChoice = null;//区域选择按钮
	private Button btBack = null;
	
	/**
	 * Rebuilt by loadArrayList; each map holds deviceId, deviceType, pointCount, stateOne, icon,
	 * area and nameMaster through nameEight, which getView reads by row position.
	 */
	private ArrayList<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String,Object>>();//设备列表数据源
	/**
	 * Rebuilt by areaDataSource each time the area dialog opens; when any area exists, entry 0 is
	 * the all-areas choice with id 0.
	 */
	private ArrayList<HashMap<String, Object>> areaListItem = new ArrayList<HashMap<String,Object>>();//区域选择列表
	
	public static final String SCENE_CHOICE_COMMONLYDEVICE_ACTION = "com.ka.action.SCENE_CHOICE_COMMONLYDEVICE_ACTION";//选择常用设备的结果广播
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives while this screen
	 * exists.
	 */
	private BroadcastSceneListChoiceCommonlyDeviceSet ReceiverSceneChoiceCommonlyDevice = null;
	
	private BaseAdapter listItemAdapter = null;//设备列表适配器
	/**
	 * Created inside areaDataSource rather than once, so it is replaced every time the area dialog
	 * opens.
	 */
	private BaseAdapter areaListAdapter = null;//区域选择列表适配器
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.choice_device);
		ExitApplication.getInstance().addActivity(this);

		// A missing sceneId extra falls back to 0.
		Intent intentLocal = this.getIntent();
		this.iSceneId = intentLocal.getIntExtra("sceneId", 0);
		this.IsLayer = intentLocal.getBooleanExtra("layer", true);
		
		// initControl must run first, because listAdapter and initEvent use the views it looks up;
		// the receiver is registered only after the list is built.
		this.initControl();		
		this.listAdapter();
		this.initEvent();
		
		this.ReceiverSceneChoiceCommonlyDevice = new BroadcastSceneListChoiceCommonlyDeviceSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_CHOICE_COMMONLYDEVICE_ACTION);
		// Android 13 and later register with the not-exported flag so outside apps cannot deliver
		// to it; older versions instead require senders to hold the permission named by
		// Manifest.permission.BROADCAST.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(this.ReceiverSceneChoiceCommonlyDevice, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(this.ReceiverSceneChoiceCommonlyDevice, filter, Manifest.permission.BROADCAST, null);
		}
	}	
	
	// 初始化控件
	private void initControl(){
		this.layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_ChoiceDevice);
		this.tvTitle = (TextView)findViewById(R.id.Tv_Title_ChoiceDevice);
		this.btReturn = (Button)findViewById(R.id.Bt_Return_ChoiceDevice);	
		this.lvList = (ListView)findViewById(R.id.Lv_List_ChoiceDevice);
		this.btAreaChoice = (Button)findViewById(R.id.Bt_Area_ChoiceDevice);
		this.btBack = (Button)findViewById(R.id.Bt_Enter_ChoiceDevice);
		
		this.layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		this.btBack.setText(this.getResources().getString(R.string.backBt));
		this.tvTitle.setText(R.string.commonlyDevice_SceneSet);
	}
	
	//初始化监听事件
	private void initEvent(){
		//区域选择按钮的点击事件监听
		this.btAreaChoice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the area dialog; picking an area refilters the device list in place
				// without leaving the screen.
				areaChoice();
			}
		});
		
		//返回按钮的点击事件监听
		this.btBack.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Both return buttons just close the screen; any pending refresh notice is sent
				// from onDestroy.
				SceneModuleListSelectDevice.this.finish();				
			}
		});
		
		this.btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				SceneModuleListSelectDevice.this.finish();
			}
		});
	}
	
	// 读取列表内容
	private void loadArrayList() {
		// Cleared first so repeated calls after an area change do not keep old rows; callers must
		// refresh the adapter afterwards.
		this.deviceListItem.clear();
		// Walks the shared MyArrayList.deviceList in order, so the rows keep that order after
		// filtering.
		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {	
			
			int mDeviceType = MyArrayList.deviceList.get(i).getDeviceType();
			int mDeviceAreaId = MyArrayList.deviceList.get(i).getDeviceArea();
			int mDeviceMode = MyArrayList.deviceList.get(i).getDeviceMode();
			int mDeviceId = MyArrayList.deviceList.get(i).getDeviceId();
			int mDeviceNodes = MyArrayList.deviceList.get(i).getDeviceNodes();
			int mDeviceIcon = MyArrayList.deviceList.get(i).getDeviceIcon();
			MyArrayList.deviceList.get(i).getDeviceName();
			
			// Two filters apply: the area filter, where 0 passes every device, and
			// ToolClass.isCommonlyDevice on the type; a device failing either is left out.
			if (this.iIsShowArea == 0 || this.iIsShowArea == mDeviceAreaId) {
				if(ToolClass.isCommonlyDevice(mDeviceType)){								
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("deviceId", mDeviceId);
					map.put("deviceType", mDeviceType);
					map.put("pointCount", mDeviceNodes);
					// stateOne is an empty string for a device whose online value is above 0 and
					// the notOnline text otherwise; getView compares against the same text to
					// color it red.
					map.put("stateOne", ((MyArrayList.deviceList.get(i).getDeviceOnline() > 0) ? "" : this.getResources().getString(R.string.notOnline)));
					map.put("icon", ToolClass.getDeviceIcon(mDeviceMode, mDeviceType, mDeviceIcon, mDeviceNodes));
					map.put("area", ToolClass.getAreaName(mDeviceAreaId));
					// Index 0 gives the main name and 1 to 8 the channel names; getView only
					// displays nameOne through nameSix.
					map.put("nameMaster", ToolClass.getDeviceName(mDeviceId, 0));
					map.put("nameOne", ToolClass.getDeviceName(mDeviceId, 1));
					map.put("nameTwo", ToolClass.getDeviceName(mDeviceId, 2));
					map.put("nameThree", ToolClass.getDeviceName(mDeviceId, 3));
					map.put("nameFour", ToolClass.getDeviceName(mDeviceId, 4));
					map.put("nameFive", ToolClass.getDeviceName(mDeviceId, 5));
					map.put("nameSix", ToolClass.getDeviceName(mDeviceId, 6));
					map.put("nameSeven", ToolClass.getDeviceName(mDeviceId, 7));
					map.put("nameEight", ToolClass.getDeviceName(mDeviceId, 8));
					deviceListItem.add(map);								
				}
			}					
		}	
	}
	
	// 列表适配器
	private void listAdapter() {

		// Data must be loaded before the adapter is attached so the first getCount sees the
		// filtered list.
		this.loadArrayList();
		
		this.listItemAdapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewSubHolder holder;

				// Recycled rows reuse the holder stored in the tag; new rows inflate item_device
				// and cache its fixed views once.
				if (convertView != null) {
					holder = (ViewSubHolder) convertView.getTag();// getTag()取出保存的数据
				} else {
					convertView = LayoutInflater.from(SceneModuleListSelectDevice.this).inflate(R.layout.item_device, null);
					holder = new ViewSubHolder();

					holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.Layout_DeviceItem);

					holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView) convertView.findViewById(R.id.deviceItemStateOneTv);
					holder.tvArea = (TextView) convertView.findViewById(R.id.deviceItemAreaTv);

					
					convertView.setTag(holder);// tag保存数据	
				}
				
				// The six channel rows are looked up on every bind rather than cached in the
				// holder, and each bind gives them new listeners tied to this row's device.
				final TextView itemViewSubOne = (TextView) convertView.findViewById(R.id.Tv_OneSub_DeviceItem);
				final TextView itemViewSubTwo = (TextView) convertView.findViewById(R.id.Tv_TwoSub_DeviceItem);
				final TextView itemViewSubThree = (TextView) convertView.findViewById(R.id.Tv_ThreeSub_DeviceItem);
				final TextView itemViewSubFour = (TextView) convertView.findViewById(R.id.Tv_FourSub_DeviceItem);
				final TextView itemViewSubFive = (TextView) convertView.findViewById(R.id.Tv_FiveSub_DeviceItem);
				final TextView itemViewSubSix = (TextView) convertView.findViewById(R.id.Tv_SixSub_DeviceItem);
					
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)SceneModuleListSelectDevice.this.deviceListItem.get(position).get("icon")));				
				holder.itemNameMaster.setText(SceneModuleListSelectDevice.this.deviceListItem.get(position).get("nameMaster").toString());	
				holder.itemViewOne.setText(SceneModuleListSelectDevice.this.deviceListItem.get(position).get("stateOne").toString());
				holder.tvArea.setText(SceneModuleListSelectDevice.this.deviceListItem.get(position).get("area").toString());
				
				String cStr = SceneModuleListSelectDevice.this.getResources().getString(R.string.notOnline);
				String cStrOne = SceneModuleListSelectDevice.this.deviceListItem.get(position).get("stateOne").toString().trim();
				if (cStr.equals(cStrOne)) {
					holder.itemViewOne.setTextColor(SceneModuleListSelectDevice.this.getResources().getColor(R.color.red));
				}
				
				itemViewSubOne.setText(SceneModuleListSelectDevice.this.deviceListItem.get(position).get("nameOne").toString().trim());
				itemViewSubTwo.setText(SceneModuleListSelectDevice.this.deviceListItem.get(position).get("nameTwo").toString().trim());
				itemViewSubThree.setText(SceneModuleListSelectDevice.this.deviceListItem.get(position).get("nameThree").toString().trim());
				itemViewSubFour.setText(SceneModuleListSelectDevice.this.deviceListItem.get(position).get("nameFour").toString().trim());
				itemViewSubFive.setText(SceneModuleListSelectDevice.this.deviceListItem.get(position).get("nameFive").toString().trim());
				itemViewSubSix.setText(SceneModuleListSelectDevice.this.deviceListItem.get(position).get("nameSix").toString().trim());
				
				// Every bind collapses the channel rows, so a recycled row never shows the
				// expansion left by another device.
				itemViewSubOne.setVisibility(View.GONE);
				itemViewSubTwo.setVisibility(View.GONE);
				itemViewSubThree.setVisibility(View.GONE);
				itemViewSubFour.setVisibility(View.GONE);
				itemViewSubFive.setVisibility(View.GONE);
				itemViewSubSix.setVisibility(View.GONE);
				
				final int iDeviceId = (Integer)SceneModuleListSelectDevice.this.deviceListItem.get(position).get("deviceId");
				final int iDeviceType = (Integer)SceneModuleListSelectDevice.this.deviceListItem.get(position).get("deviceType");
				final int iPointCount = (Integer)SceneModuleListSelectDevice.this.deviceListItem.get(position).get("pointCount");
				// Type 2 rows act on their channel count: a tap on a collapsed row with pointCount
				// 1 adds channel 1 at once, counts 2, 3, 4 or 6 reveal that many channel rows, any
				// other count does nothing, and a tap on an expanded row collapses it.
				if (iDeviceType == ToolClass.byteConvertInt((byte) 2)) {//多路设备：单路直接添加，多路展开子项逐路添加
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							// The visibility of the first channel row stands for the expanded
							// state of the whole row.
							if (itemViewSubOne.getVisibility() == View.GONE) {
								switch (iPointCount) {
								case 1://单路
									SendWaiting.RunTime(SceneModuleListSelectDevice.this);
									// Command bytes are 'A', scene id, device id, channel number,
									// a zero byte and the layer byte, here with channel 1; the
									// device id is also truncated to its low 8 bits.
									DataSend.hostManagement(false, (byte) 0, (byte) 3, 
											new byte[]{'A', (byte)SceneModuleListSelectDevice.this.iSceneId, (byte)iDeviceId, (byte)0x01, (byte)0x00, (byte)(SceneModuleListSelectDevice.this.IsLayer ? 0:1)});					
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
								default:
									break;
								}
							}else {
								itemViewSubOne.setVisibility(View.GONE);
								itemViewSubTwo.setVisibility(View.GONE);
								itemViewSubThree.setVisibility(View.GONE);
								itemViewSubFour.setVisibility(View.GONE);
								itemViewSubFive.setVisibility(View.GONE);
								itemViewSubSix.setVisibility(View.GONE);	
							}
						}
					});	
					
					// Each channel row sends the same command with its own channel number in the
					// fourth byte, from 1 for the first row up to 6 for the sixth.
					itemViewSubOne.setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							SendWaiting.RunTime(SceneModuleListSelectDevice.this);
							DataSend.hostManagement(false, (byte) 0, (byte) 3, 
									new byte[]{'A', (byte)SceneModuleListSelectDevice.this.iSceneId, (byte)iDeviceId, (byte)0x01, (byte)0x00, (byte)(SceneModuleListSelectDevice.this.IsLayer ? 0:1)});							
						}
					});
					
					itemViewSubTwo.setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							SendWaiting.RunTime(SceneModuleListSelectDevice.this);
							DataSend.hostManagement(false, (byte) 0, (byte) 3, 
									new byte[]{'A', (byte)SceneModuleListSelectDevice.this.iSceneId, (byte)iDeviceId, (byte)0x02, (byte)0x00, (byte)(SceneModuleListSelectDevice.this.IsLayer ? 0:1)});									
						}
					});
					
					itemViewSubThree.setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							SendWaiting.RunTime(SceneModuleListSelectDevice.this);
							DataSend.hostManagement(false, (byte) 0, (byte) 3, 
									new byte[]{'A', (byte)SceneModuleListSelectDevice.this.iSceneId, (byte)iDeviceId, (byte)0x03, (byte)0x00, (byte)(SceneModuleListSelectDevice.this.IsLayer ? 0:1)});									
						}
					});
					
					itemViewSubFour.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							SendWaiting.RunTime(SceneModuleListSelectDevice.this);
							DataSend.hostManagement(false, (byte) 0, (byte) 3, 
									new byte[]{'A', (byte)SceneModuleListSelectDevice.this.iSceneId, (byte)iDeviceId, (byte)0x04, (byte)0x00, (byte)(SceneModuleListSelectDevice.this.IsLayer ? 0:1)});									
						}
					});
					
					itemViewSubFive.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							SendWaiting.RunTime(SceneModuleListSelectDevice.this);
							DataSend.hostManagement(false, (byte) 0, (byte) 3, 
									new byte[]{'A', (byte)SceneModuleListSelectDevice.this.iSceneId, (byte)iDeviceId, (byte)0x05, (byte)0x00, (byte)(SceneModuleListSelectDevice.this.IsLayer ? 0:1)});									
						}
					}); 
					
					itemViewSubSix.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							SendWaiting.RunTime(SceneModuleListSelectDevice.this);
							DataSend.hostManagement(false, (byte) 0, (byte) 3, 
									new byte[]{'A', (byte)SceneModuleListSelectDevice.this.iSceneId, (byte)iDeviceId, (byte)0x06, (byte)0x00, (byte)(SceneModuleListSelectDevice.this.IsLayer ? 0:1)});									
						}
					});
				}else if (iDeviceType == ToolClass.byteConvertInt((byte) 3)) {//遥控设备：进入按键选择界面
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							// No command is sent here; RemoteListOperation opens with isCall true,
							// and the id kept in iRemoteId lets the later keyId broadcast build
							// the command for this remote.
							SceneModuleListSelectDevice.this.startActivity(new Intent(SceneModuleListSelectDevice.this, RemoteListOperation.class).putExtra("deviceId", iDeviceId).putExtra("isCall", true));
							SceneModuleListSelectDevice.this.iRemoteId = iDeviceId;
						}
					});	
				}else if (iDeviceType == ToolClass.byteConvertInt((byte) 4)) {//点击直接添加
					// Type 4 rows add channel 1 on a single tap, without any expansion.
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							SendWaiting.RunTime(SceneModuleListSelectDevice.this);
							DataSend.hostManagement(false, (byte) 0, (byte) 3, 
									new byte[]{'A', (byte)SceneModuleListSelectDevice.this.iSceneId, (byte)iDeviceId, (byte)0x01, (byte)0x00, (byte)(SceneModuleListSelectDevice.this.IsLayer ? 0:1)});											
						}
					});	
				}else if (ToolClass.isNormalSecurityDevice(iDeviceType)) {//对普通安防设备点击添加
					// Devices that ToolClass.isNormalSecurityDevice accepts also add channel 1
					// directly on tap.
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							SendWaiting.RunTime(SceneModuleListSelectDevice.this);
							DataSend.hostManagement(false, (byte) 0, (byte) 3, 
									new byte[]{'A', (byte)SceneModuleListSelectDevice.this.iSceneId, (byte)iDeviceId, (byte)0x01, (byte)0x00, (byte)(SceneModuleListSelectDevice.this.IsLayer ? 0:1)});											
						}
					});	
				}
				return convertView;
			}

			// Item id and item object are not used; rows read deviceListItem by position instead.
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
				// Row count follows deviceListItem, so the adapter must be refreshed whenever
				// loadArrayList changes it.
				return SceneModuleListSelectDevice.this.deviceListItem.size();
			}
		};

		this.lvList.setAdapter(this.listItemAdapter);
	}	
	
	//区域选择
	private void areaChoice(){
		// Rebuilds the area data and its adapter every time the dialog opens, so the choices
		// reflect the current area list.
		this.areaDataSource();
		
		final AlertDialog ChoiceSceneDialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView on the window, so the shown dialog displays the
		// menu_list_choice layout.
		ChoiceSceneDialog.show();
		ChoiceSceneDialog.setCanceledOnTouchOutside(true);
		
		ChoiceSceneDialog.getWindow().setContentView(R.layout.menu_list_choice);
		TextView tvTitle = (TextView) ChoiceSceneDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
		tvTitle.setText(this.getResources().getString(R.string.areaChoiceBt));
		
		Button btCancel = (Button) ChoiceSceneDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
		btCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ChoiceSceneDialog.cancel();						
			}
		});
		
		ListView lvList = (ListView) ChoiceSceneDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		TextView tvText = (TextView) ChoiceSceneDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
		// With no areas the list is hidden and the empty-text view shown instead; in that case no
		// all-areas entry exists either.
		if (this.areaListItem.size() == 0) {
			lvList.setVisibility(View.GONE);
			tvText.setVisibility(View.VISIBLE);
		}
		lvList.setAdapter(this.areaListAdapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				// Stores the chosen area id, with 0 meaning all areas, reloads the filtered data
				// and refreshes the device adapter before closing the dialog.
				SceneModuleListSelectDevice.this.iIsShowArea = (Integer) SceneModuleListSelectDevice.this.areaListItem.get(position).get("areaId");
				SceneModuleListSelectDevice.this.loadArrayList();
				ToolClass.refreshBaseAdapter(SceneModuleListSelectDevice.this.listItemAdapter);											
				ChoiceSceneDialog.dismiss();		
			}
		});
	}	
	
	//获取区域数据源	
	private void areaDataSource(){
		this.areaListItem.clear();
		int iSize = ArrayListLength.getAreaListLength();	
		
		// The all-areas entry is added only when at least one area exists, so an empty area list
		// yields an empty dialog.
		if(iSize > 0){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("areaId", 0);
			map.put("icon", ToolClass.getAreaImage(0));
			map.put("areaName", this.getResources().getString(R.string.isAllData));
			areaListItem.add(map);
		}
		
		// Areas follow the order of MyArrayList.areaList, after the optional all-areas entry.
		for (int i = 0; i < iSize; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			int iAreaId = MyArrayList.areaList.get(i).getAreaId();
			
			map.put("areaId", iAreaId);		
			map.put("icon", ToolClass.getAreaImage(MyArrayList.areaList.get(i).getAreaIcon()));
			map.put("areaName", ToolClass.getAreaName(iAreaId));
			areaListItem.add(map);			
		}
		
		this.areaListAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;

				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();// getTag()取出保存的数据
				} else {
					// Area rows reuse the device item layout, filling only its icon and name
					// views.
					convertView = LayoutInflater.from(SceneModuleListSelectDevice.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();

					holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemArea = (TextView) convertView.findViewById(R.id.deviceItemNameTv);

					convertView.setTag(holder);// tag保存数据
				}

				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)SceneModuleListSelectDevice.this.areaListItem.get(position).get("icon")));
				holder.itemArea.setText(SceneModuleListSelectDevice.this.areaListItem.get(position).get("areaName").toString().trim());

				return convertView;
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
				return SceneModuleListSelectDevice.this.areaListItem.size();
			}
		};
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销广播
		this.unregisterReceiver(this.ReceiverSceneChoiceCommonlyDevice);
		
		// Sends the refresh broadcast only if at least one add succeeded while this screen was
		// open.
		if (this.isRefresh == true) {
			this.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_SubUpdate", true));// 通知刷新
		}
	}
	
	private class  BroadcastSceneListChoiceCommonlyDeviceSet extends  BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// A single broadcast may carry any mix of three extras, handled in turn: Broadcast_Add
			// true ends the wait, sets isRefresh and shows a success toast; a keyId above 0 sends
			// a remote add; a non-empty Broadcast_Msg ends the wait and shows that message.
			boolean bChoice = intent.getBooleanExtra("Broadcast_Add", false);	
			if (bChoice == true) {//添加成功
				SendWaiting.waitOver();
				isRefresh = true;
				
				Utils.showToast(SceneModuleListSelectDevice.this, SceneModuleListSelectDevice.this.getResources().getString(R.string.addSuccess_Toast));
			}
			
			//接收选择码，向主机发送添加命令
			int iResultKeyId = intent.getIntExtra("keyId", 0);			
			// keyId is split into a low byte and the next byte up; for example 258 (0x0102) sends
			// 0x02 then 0x01 as the fourth and fifth bytes, with iRemoteId as the device byte.
			if (iResultKeyId > 0) {
				SendWaiting.RunTime(SceneModuleListSelectDevice.this);
				DataSend.hostManagement(false, (byte) 0, (byte) 3, 
						new byte[]{'A', (byte)iSceneId, (byte)iRemoteId, (byte)(iResultKeyId&0xFF), (byte)(iResultKeyId>>8), (byte)(IsLayer ? 0:1)});
			}		
			
			//接收错误提示信息
			final String cMsg = intent.getStringExtra("Broadcast_Msg");
			// An empty or missing message is ignored and leaves any wait running.
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver(); 			
				Utils.showToast(SceneModuleListSelectDevice.this, cMsg);
			}			
		}		
	}
	
	/**
	 * 控件缓存类
	 */
	private class ViewHolder {
		/**
		 * Used by the area adapter; itemArea points at the name view of item_device.
		 */
		ImageView ivDevice;
		TextView itemArea;
	}
	
	/**
	 * 控件缓存类1
	 */
	private class ViewSubHolder {
		
		/**
		 * Used by the device adapter; itemLayout receives the click listener chosen by device type
		 * on each bind.
		 */
		public LinearLayout itemLayout;
		public ImageView ivDevice;
		public TextView itemNameMaster;
		public TextView itemViewOne;
		public TextView tvArea;
		
	}
}
