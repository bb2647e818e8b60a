/*
 * Lists the devices that can be picked for one key of a scene mode, optionally narrowed to one
 * area, and reports the pick by broadcast before closing. onCreate reads the mode and key number
 * from the launching intent, binds the views, builds listImageItem through loadArrayList and
 * GetMap, and attaches listItemAdapter to the list. The area dialog later changes iIsShowArea,
 * rebuilds the same list in place and refreshes the adapter. Each device row sets its click
 * behaviour in getView by device type: most rows send a SCENE_COMMONLY_STATE_ACTION broadcast with
 * a key number and the device ID, type 2 rows can first expand into up to six sub-items, and type
 * 3 rows open RemoteListOperation instead. A receiver registered in onCreate and removed in
 * onDestroy closes the screen when a broadcast carries a true finish flag.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.electrical.RemoteListOperation;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 模式状态下的设备选择
 */
public class SceneModuleStateChoiceDevice extends BaseActivity {
	
	
	/**
	 * Read from the "moduleMode" extra in onCreate, defaulting to 0. Together with iKeySerial it
	 * is passed to ToolClass.isModuleSelectDeviceType to decide which device types may be listed.
	 */
	private int iModuleMode  = 0;	//模式类型
	private int iKeySerial   = 0;	//按键序号
	/**
	 * Changed only by a pick in the area dialog. loadArrayList keeps a device when this is 0 or
	 * equals the device's area ID, so the screen opens with every area shown.
	 */
	private int iIsShowArea  = 0;	//显示的片区ID，0为全部
	
	private LinearLayout layoutTheme = null;	//自定义标题栏，背景
	private Button btReturn          = null;	//返回按钮
	private TextView tvTitle         = null;	//标题名称
	private ListView lv              = null;	//Listview列表
	private Button btAreaChoice      = null;	//片区选择
	private Button btBack            = null;	//返回按钮
	
	/**
	 * Holds one map per listed device, filled by GetMap. listItemAdapter reads it by position, so
	 * it is cleared and refilled in place rather than replaced, and the adapter's reference stays
	 * valid.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();	//主要数据链表
	/**
	 * Rebuilt by areaDataSource each time the area dialog opens. Whenever at least one area
	 * exists, index 0 is the added "all" entry with areaId 0.
	 */
	private ArrayList<HashMap<String, Object>> areaListItem  = new ArrayList<HashMap<String, Object>>();	//片区链表
	
	private BroadcastModuleStateChoiceDevice ReceiverModuleStateChoiceDevice = null;	//接收广播
	/**
	 * The action this screen's own receiver listens for. It is public so other classes can send
	 * it.
	 */
	public final static String SCENE_MODULESTATECHIOCEDEVICE_ACTION = "com.ka.action.SCENE_MODULESTATECHIOCEDEVICE_ACTION";	//接收广播字符串
	
	private BaseAdapter listItemAdapter = null;		//列表适配器
	/**
	 * Each areaDataSource call replaces this with a new adapter, so it stays null until the dialog
	 * has been opened once.
	 */
	private BaseAdapter areaListAdapter = null;		//片区列表适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		
		//加入Activity到程序中
		ExitApplication.getInstance().addActivity(this);
		
		// The extras must be read before dataAdapter runs, because loadArrayList filters on
		// iModuleMode and iKeySerial. Reading them later would build the first list with both
		// values still 0.
		Intent intentLocal = getIntent();  
		iModuleMode = intentLocal.getIntExtra("moduleMode", 0);
		iKeySerial  = intentLocal.getIntExtra("keySerial",  0);
		
		// The order matters. initControl finds lv, which dataAdapter needs for setAdapter, and
		// initEvent needs the buttons that initControl looks up.
		initControl();				//控件初始化
		dataAdapter();				//数据适配器
		initEvent();				//注册监听
		
		// Registered here and unregistered in onDestroy. The two calls must stay paired: without
		// the unregister the receiver leaks, and unregistering a receiver that was never
		// registered throws.
		ReceiverModuleStateChoiceDevice = new BroadcastModuleStateChoiceDevice();		//实例化广播
		IntentFilter filter = new IntentFilter();										//设置广播过虑器
        filter.addAction(SCENE_MODULESTATECHIOCEDEVICE_ACTION);
        //注册广播
        registerReceiver(ReceiverModuleStateChoiceDevice, filter);
	}

	/**
	 * 控件初始化：控件ID
	 */
	private void initControl()
	{
		layoutTheme  = (LinearLayout) findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn     = (Button) findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle      = (TextView) findViewById(R.id.Tv_Title_ChoiceDevice);
		lv           = (ListView) findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button) findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack       = (Button) findViewById(R.id.Bt_Enter_ChoiceDevice);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.deviceListName);
		btBack.setText(getResources().getString(R.string.backBt));
	}
	
	/**
	 * 注册监听
	 */
	private void initEvent()
	{
		// The title-bar return button and the bottom button both close the screen without sending
		// any selection broadcast.
		btReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SceneModuleStateChoiceDevice.this.finish();
			}
		});
		
		btBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SceneModuleStateChoiceDevice.this.finish();
			}
		});
		
		// Opens the area dialog, which rebuilds its data and adapter on every press.
		btAreaChoice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				areaChoice();
			}
		});
	}
	
	/**
	 * 片区选择
	 */
	private void areaChoice()
	{
		//加载片区列表数据链
		areaDataSource();

		//片区选择
		final AlertDialog   ChoiceSceneDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is set because AlertDialog installs its
		// own layout when first shown. Set before show, the custom menu_list_choice layout would
		// be replaced.
		ChoiceSceneDialog.show();
		
		//点击对话框外部时关闭
		ChoiceSceneDialog.setCanceledOnTouchOutside(true);
		Window window = ChoiceSceneDialog.getWindow();
		window.setContentView(R.layout.menu_list_choice);
		
		TextView tvTitle = (TextView) ChoiceSceneDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
		tvTitle.setText(getResources().getString(R.string.areaChoiceBt));
		
		Button btCancel = (Button) ChoiceSceneDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
		btCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChoiceSceneDialog.cancel();
			}
		});
		
		ListView lvList = (ListView) ChoiceSceneDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		TextView tvText = (TextView) ChoiceSceneDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice); 
		// areaDataSource adds the "all" entry only when at least one area exists, so the list is
		// empty only when there are no areas at all. In that case the list is hidden and the
		// placeholder text is shown.
		if(areaListItem.size() == 0)
		{
			lvList.setVisibility(View.GONE);
			tvText.setVisibility(View.VISIBLE);
		}
		lvList.setAdapter(areaListAdapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes areaListItem directly, so position 0 picks areaId 0 and
				// shows every area. The list is reloaded and the adapter refreshed before the
				// dialog is dismissed, so the new filter is visible when the dialog closes.
				iIsShowArea = (Integer) areaListItem.get(position).get("areaId");
				loadArrayList();
				ToolClass.refreshBaseAdapter(listItemAdapter);
				ChoiceSceneDialog.dismiss();
			}
			
		});
	}
	
	/**
	 * 加载片区列表数据链
	 */
	private void areaDataSource()
	{
		// Clearing first stops repeated dialog openings from adding duplicate entries.
		areaListItem.clear();
		int iSize = ArrayListLength.getAreaListLength();
		// For example, with 3 areas the list holds 4 rows: the "all" row at index 0, then the
		// areas in MyArrayList.areaList order. With no areas it holds 0 rows.
		if(iSize > 0)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			// An areaId of 0 is the value loadArrayList treats as no area filter.
			map.put("areaId", 0);
			map.put("icon", ToolClass.getAreaImage(0));
			map.put("areaName", getResources().getString(R.string.isAllData));
			areaListItem.add(map);
		}
		
		for(int i=0; i<iSize; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			int iAreaId = MyArrayList.areaList.get(i).getAreaId();
			map.put("areaId", iAreaId);
			map.put("icon", ToolClass.getAreaImage(MyArrayList.areaList.get(i).getAreaIcon()));
			map.put("areaName", ToolClass.getAreaName(iAreaId));
			areaListItem.add(map);
		}
		
		// A new anonymous adapter is created on each call. It reuses the item_device row layout
		// but fills only the icon and name, through AreaViewHolder.
		areaListAdapter = new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				AreaViewHolder holder;
				// A recycled row carries its holder in the view tag, set when the row was first
				// inflated, so findViewById runs only once per inflated row.
				if (convertView != null) {
					holder = (AreaViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(SceneModuleStateChoiceDevice.this).inflate(R.layout.item_device, null);
					holder      = new AreaViewHolder();
					holder.ivDevice   = (ImageView) view.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) view.findViewById(R.id.deviceItemNameTv);
					view.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) areaListItem.get(position).get("icon")));
				holder.itemNameMaster.setText(areaListItem.get(position).get("areaName").toString().trim());
				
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
				// The row count follows areaListItem.size(), so the adapter always shows whatever
				// areaDataSource last built.
				return areaListItem.size();
			}
		};
	}
	
	/**
	 * 初始化主要数据链表
	 */
	private void loadArrayList()
	{
		// Refills the shared list in place. Callers must refresh listItemAdapter afterwards, as
		// the area dialog does, because changing the list does not notify the adapter.
		listImageItem.clear();
		// The loop bound is read from ArrayListLength.getDeviceListLength() on each pass. The
		// index i is the position in MyArrayList.deviceList, and it is passed to GetMap so the
		// same device is read there.
		for(int i=0; i<ArrayListLength.getDeviceListLength(); i++)
		{
			int iDeviceType = MyArrayList.deviceList.get(i).getDeviceType();
			int iDeviceArea = MyArrayList.deviceList.get(i).getDeviceArea();
			
			//按片区筛选，并去除不对应的模块设备
			if(iIsShowArea == 0 || iIsShowArea == iDeviceArea)
			{
				// For example, with iIsShowArea 5, a device in area 5 is kept only if its type is
				// accepted for this mode and key, while a device in area 2 is dropped before the
				// type check runs.
				if(ToolClass.isModuleSelectDeviceType(iModuleMode, iKeySerial, iDeviceType))
				{
					HashMap<String, Object> map = new HashMap<String, Object>();
					// GetMap fills the map it is given and returns that same map.
					listImageItem.add(GetMap(map, iDeviceType, i));
				}
			}
		}
	}
	
	/**
	 * 初始化数据适配器
	 */
	private void dataAdapter()
	{
		// The adapter is built once per screen. Later area changes only reload listImageItem and
		// refresh this adapter.
		loadArrayList();
		listItemAdapter = new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder;
				// ViewHolder caches the five fixed child views. The six sub-item TextViews are
				// looked up on every call because the listeners below capture them as final
				// locals.
				if (convertView != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(SceneModuleStateChoiceDevice.this).inflate(R.layout.item_device, null);
					holder      = new ViewHolder();
					holder.itemLayout = (LinearLayout) view.findViewById(R.id.Layout_DeviceItem);
					holder.ivDevice   = (ImageView) view.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) view.findViewById(R.id.deviceItemNameTv);
					holder.itemStateOne   = (TextView) view.findViewById(R.id.deviceItemStateOneTv);
					holder.itemArea       = (TextView) view.findViewById(R.id.deviceItemAreaTv);
					view.setTag(holder);
				}
				// The "icon" value is a drawable resource ID chosen by ToolClass.getDeviceIcon in
				// GetMap.
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("icon")));
				holder.itemNameMaster.setText(listImageItem.get(position).get("nameMaster").toString().trim());
				holder.itemStateOne.setText(listImageItem.get(position).get("stateOne").toString().trim());
				// GetMap stores the notOnline string in "stateOne" for offline devices and an
				// empty string for online ones. Comparing against that string picks the rows whose
				// state text turns red.
				String cStr = getResources().getString(R.string.notOnline);
				if(cStr.equals(listImageItem.get(position).get("stateOne").toString().trim()))
				{
					holder.itemStateOne.setTextColor(getResources().getColor(R.color.red));
				}
				holder.itemArea.setText(listImageItem.get(position).get("area").toString().trim());
				
				
				final TextView OneSubDeviceItem   = (TextView) view.findViewById(R.id.Tv_OneSub_DeviceItem);
				final TextView TwoSubDeviceItem   = (TextView) view.findViewById(R.id.Tv_TwoSub_DeviceItem);
				final TextView ThreeSubDeviceItem = (TextView) view.findViewById(R.id.Tv_ThreeSub_DeviceItem);
				final TextView FourSubDeviceItem  = (TextView) view.findViewById(R.id.Tv_FourSub_DeviceItem);
				final TextView FiveSubDeviceItem  = (TextView) view.findViewById(R.id.Tv_FiveSub_DeviceItem);
				final TextView SixSubDeviceItem   = (TextView) view.findViewById(R.id.Tv_SixSub_DeviceItem);
				
				OneSubDeviceItem.setText(listImageItem.get(position).get("oneSubNote").toString().trim());
				TwoSubDeviceItem.setText(listImageItem.get(position).get("twoSubNote").toString().trim());
				ThreeSubDeviceItem.setText(listImageItem.get(position).get("threeSubNote").toString().trim());
				FourSubDeviceItem.setText(listImageItem.get(position).get("fourSubNote").toString().trim());
				FiveSubDeviceItem.setText(listImageItem.get(position).get("fiveSubNote").toString().trim());
				SixSubDeviceItem.setText(listImageItem.get(position).get("sixSubNote").toString().trim());
				
				// Every bind starts collapsed, so a recycled row never shows sub-items left
				// expanded by the device that used it before.
				OneSubDeviceItem.setVisibility(View.GONE);
				TwoSubDeviceItem.setVisibility(View.GONE);
				ThreeSubDeviceItem.setVisibility(View.GONE);
				FourSubDeviceItem.setVisibility(View.GONE);
				FiveSubDeviceItem.setVisibility(View.GONE);
				SixSubDeviceItem.setVisibility(View.GONE);
				
				//获取设备信息
				final int iLocalDeviceId   = Integer.parseInt(listImageItem.get(position).get("deviceId").toString());
				final int iLocalDeviceType = Integer.parseInt(listImageItem.get(position).get("deviceType").toString());
				final int iLocalPointCount = Integer.parseInt(listImageItem.get(position).get("pointCount").toString());
				
				// Each branch compares the type against byteConvertInt of a byte constant. The
				// branches are checked in order and are exclusive, so isNormalSecurityDevice is
				// reached only after all the fixed types have failed to match.
				if(iLocalDeviceType == ToolClass.byteConvertInt((byte) 2))
				{
					//多路设备：点击展开子项
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The first sub-item's visibility serves as the expanded flag. When it
							// is hidden the row expands; otherwise all six sub-items are hidden
							// again.
							if(OneSubDeviceItem.getVisibility() == View.GONE)
							{
								// The point count decides how many sub-items appear; for example,
								// a count of 3 shows sub-items one to three. With a count of 1
								// nothing expands: the row itself sends key 1 and closes, the same
								// way the single-key types below do.
								switch(iLocalPointCount)
								{
									case 1:
										sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId",    1).putExtra("irtransId", iLocalDeviceId));  //发送广播
										SceneModuleStateChoiceDevice.this.finish();
										break;
									case 2:
										OneSubDeviceItem.setVisibility(View.VISIBLE);
										TwoSubDeviceItem.setVisibility(View.VISIBLE);
										break;
									case 3:
										OneSubDeviceItem.setVisibility(View.VISIBLE);
										TwoSubDeviceItem.setVisibility(View.VISIBLE);
										ThreeSubDeviceItem.setVisibility(View.VISIBLE);
										break;
									case 4:
										OneSubDeviceItem.setVisibility(View.VISIBLE);
										TwoSubDeviceItem.setVisibility(View.VISIBLE);
										ThreeSubDeviceItem.setVisibility(View.VISIBLE);
										FourSubDeviceItem.setVisibility(View.VISIBLE);
										break;
									case 6:
										OneSubDeviceItem.setVisibility(View.VISIBLE);
										TwoSubDeviceItem.setVisibility(View.VISIBLE);
										ThreeSubDeviceItem.setVisibility(View.VISIBLE);
										FourSubDeviceItem.setVisibility(View.VISIBLE);
										FiveSubDeviceItem.setVisibility(View.VISIBLE);
										SixSubDeviceItem.setVisibility(View.VISIBLE);
										break;
									default:
										break;
								}
							}
							else
							{
								OneSubDeviceItem.setVisibility(View.GONE);
								TwoSubDeviceItem.setVisibility(View.GONE);
								ThreeSubDeviceItem.setVisibility(View.GONE);
								FourSubDeviceItem.setVisibility(View.GONE);
								FiveSubDeviceItem.setVisibility(View.GONE);
								SixSubDeviceItem.setVisibility(View.GONE);
							}
						}
					});
					
					// Each sub-item sends its own number, 1 to 6, as keyId together with the
					// device ID, then closes the screen.
					OneSubDeviceItem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId",    1).putExtra("irtransId", iLocalDeviceId));  //发送广播
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
					
					TwoSubDeviceItem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId",    2).putExtra("irtransId", iLocalDeviceId));  //发送广播
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
					
					ThreeSubDeviceItem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId",    3).putExtra("irtransId", iLocalDeviceId));  //发送广播
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
					
					FourSubDeviceItem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId",    4).putExtra("irtransId", iLocalDeviceId));  //发送广播
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
					
					FiveSubDeviceItem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId",    5).putExtra("irtransId", iLocalDeviceId));  //发送广播
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
					
					SixSubDeviceItem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId",    6).putExtra("irtransId", iLocalDeviceId));  //发送广播
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
				}
				else if(iLocalDeviceType == ToolClass.byteConvertInt((byte) 3))
				{
					//红外遥控：进入按键列表选择
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {
						/**
						 * 点击事件
						 */
						@Override
						public void onClick(View v) {
							// The key is picked on RemoteListOperation, which receives the device
							// ID and an "isCall" flag set to true. This screen closes at once
							// instead of waiting for a result.
							startActivity(new Intent(SceneModuleStateChoiceDevice.this, RemoteListOperation.class).putExtra("deviceId", iLocalDeviceId).putExtra("isCall", true));
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
				}
				else if(iLocalDeviceType == ToolClass.byteConvertInt((byte) 8))
				{
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Unlike the other branches, this one sends
							// ToolClass.getDeviceIconId(deviceId) as keyId instead of a fixed 1.
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId", ToolClass.getDeviceIconId(iLocalDeviceId)).putExtra("irtransId", iLocalDeviceId));  //发送广播
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
				}
				else if(iLocalDeviceType == ToolClass.byteConvertInt((byte) 4))
				{
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// This branch and the branches for types 11, 12 and 7 and for normal
							// security devices all do the same thing: send keyId 1 with the device
							// ID, then close.
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId",    1).putExtra("irtransId", iLocalDeviceId));  //发送广播
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
				}
				else if(iLocalDeviceType == ToolClass.byteConvertInt((byte) 11))
				{
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId",    1).putExtra("irtransId", iLocalDeviceId));  //发送广播
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
				}
				else if(iLocalDeviceType == ToolClass.byteConvertInt((byte) 12))
				{
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId",    1).putExtra("irtransId", iLocalDeviceId));  //发送广播
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
				}
				else if(iLocalDeviceType == ToolClass.byteConvertInt((byte) 7))
				{
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId",    1).putExtra("irtransId", iLocalDeviceId));  //发送广播
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
				}
				else if(ToolClass.isNormalSecurityDevice(iLocalDeviceType))
				{
					//普通安防设备
					holder.itemLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId",    1).putExtra("irtransId", iLocalDeviceId));  //发送广播
							SceneModuleStateChoiceDevice.this.finish();
						}
					});
				}
				// A row whose type matches no branch gets no click listener set in this call.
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
				// The row count follows listImageItem, which loadArrayList refills in place.
				return listImageItem.size();
			}
		};
		// The adapter is attached once here. From then on, changes reach the screen through
		// refreshBaseAdapter.
		lv.setAdapter(listItemAdapter);
	}
	
	/**
	 * 设备ID属性集合
	 */
	private HashMap<String, Object> GetMap(HashMap<String, Object> map, int deviceType, int i)
	{
		//本地参数
		int iDeviceId        = MyArrayList.deviceList.get(i).getDeviceId();			//设备ID
		int iDeviceType      = MyArrayList.deviceList.get(i).getDeviceType();		//设备类型
		int iDeviceMode      = MyArrayList.deviceList.get(i).getDeviceMode();		//设备模式
		int iDeviceNodes	 = MyArrayList.deviceList.get(i).getDeviceNodes();		//功能数量
		int iDeviceAreaId    = MyArrayList.deviceList.get(i).getDeviceArea();		//片区ID
		int iDeviceIcon      = MyArrayList.deviceList.get(i).getDeviceIcon();		//设备图标
		String cDeviceName   = MyArrayList.deviceList.get(i).getDeviceName();		//设备名称
		
		// Every key that getView reads must be set in this map, because getView calls toString on
		// each value it fetches.
		map.put("deviceId", iDeviceId);
		map.put("deviceType", iDeviceType);
		map.put("pointCount", iDeviceNodes);
		// The icon resource is resolved from the device mode, type, stored icon and node count
		// together.
		map.put("icon", ToolClass.getDeviceIcon(iDeviceMode,iDeviceType, iDeviceIcon, iDeviceNodes));

		// These are the default names for points one to six, used wherever the stored name gives
		// no override.
		String cOneSubName   = ToolClass.getDeviceName(iDeviceId, 1);
		String cTwoSubName   = ToolClass.getDeviceName(iDeviceId, 2);
		String cThreeSubName = ToolClass.getDeviceName(iDeviceId, 3);
		String cFourSubName  = ToolClass.getDeviceName(iDeviceId, 4);
		String cFiveSubName  = ToolClass.getDeviceName(iDeviceId, 5);
		String cSixSubName   = ToolClass.getDeviceName(iDeviceId, 6);

		String allName       = cDeviceName;
		// The stored name is comma-separated: field 0 is the main name, fields 1 to 6 override
		// sub-names one to six, and an empty field keeps the default. For example,
		// "Hall,Lamp,,Fan" splits into 4 fields: main name "Hall", sub 1 "Lamp", sub 2 default,
		// sub 3 "Fan", and subs 4 to 6 default. String.split drops trailing empty fields, so
		// "Hall,," yields 1 field.
		String[] strs        = allName.split(",");
		switch(strs.length)
		{
			// A length of 0 arises only for a name made solely of commas, since split then drops
			// every field. An empty name instead yields one empty field, handled by the next case.
			case 0:
				map.put("nameMaster", ToolClass.getDeviceDefaultName(iDeviceType, iDeviceNodes));
				break;
			case 1:
				// An empty main field falls back to the default name for this type and node count.
				map.put("nameMaster", ("".equals(strs[0]))? ToolClass.getDeviceDefaultName(iDeviceType, iDeviceNodes):strs[0]);
				break;
			case 2:
				map.put("nameMaster", ("".equals(strs[0]))? ToolClass.getDeviceDefaultName(iDeviceType, iDeviceNodes):strs[0]);
				cOneSubName   = ("".equals(strs[1]))?cOneSubName:strs[1];
				break;
			case 3:
				map.put("nameMaster", ("".equals(strs[0]))? ToolClass.getDeviceDefaultName(iDeviceType, iDeviceNodes):strs[0]);
				cOneSubName   = ("".equals(strs[1]))?cOneSubName:strs[1];
				cTwoSubName   = ("".equals(strs[2]))?cTwoSubName:strs[2];
				break;
			case 4:
				map.put("nameMaster", ("".equals(strs[0]))? ToolClass.getDeviceDefaultName(iDeviceType, iDeviceNodes):strs[0]);
				cOneSubName   = ("".equals(strs[1]))?cOneSubName:strs[1];
				cTwoSubName   = ("".equals(strs[2]))?cTwoSubName:strs[2];
				cThreeSubName = ("".equals(strs[3]))?cThreeSubName:strs[3];
				break;
			case 5:
				map.put("nameMaster", ("".equals(strs[0]))? ToolClass.getDeviceDefaultName(iDeviceType, iDeviceNodes):strs[0]);
				cOneSubName   = ("".equals(strs[1]))?cOneSubName:strs[1];
				cTwoSubName   = ("".equals(strs[2]))?cTwoSubName:strs[2];
				cThreeSubName = ("".equals(strs[3]))?cThreeSubName:strs[3];
				cFourSubName  = ("".equals(strs[4]))?cFourSubName:strs[4];
				break;
			case 6:
				map.put("nameMaster", ("".equals(strs[0]))? ToolClass.getDeviceDefaultName(iDeviceType, iDeviceNodes):strs[0]);
				cOneSubName   = ("".equals(strs[1]))?cOneSubName:strs[1];
				cTwoSubName   = ("".equals(strs[2]))?cTwoSubName:strs[2];
				cThreeSubName = ("".equals(strs[3]))?cThreeSubName:strs[3];
				cFourSubName  = ("".equals(strs[4]))?cFourSubName:strs[4];
				cFiveSubName  = ("".equals(strs[5]))?cFiveSubName:strs[5];
				break;
			case 7:
				map.put("nameMaster", ("".equals(strs[0]))? ToolClass.getDeviceDefaultName(iDeviceType, iDeviceNodes):strs[0]);
				cOneSubName   = ("".equals(strs[1]))?cOneSubName:strs[1];
				cTwoSubName   = ("".equals(strs[2]))?cTwoSubName:strs[2];
				cThreeSubName = ("".equals(strs[3]))?cThreeSubName:strs[3];
				cFourSubName  = ("".equals(strs[4]))?cFourSubName:strs[4];
				cFiveSubName  = ("".equals(strs[5]))?cFiveSubName:strs[5];
				cSixSubName   = ("".equals(strs[6]))?cSixSubName:strs[6];
				break;
			// More than seven fields are handled like seven: any field after the sixth sub-name is
			// ignored.
			default:
				map.put("nameMaster", ("".equals(strs[0]))? ToolClass.getDeviceDefaultName(iDeviceType, iDeviceNodes):strs[0]);
				cOneSubName   = ("".equals(strs[1]))?cOneSubName:strs[1];
				cTwoSubName   = ("".equals(strs[2]))?cTwoSubName:strs[2];
				cThreeSubName = ("".equals(strs[3]))?cThreeSubName:strs[3];
				cFourSubName  = ("".equals(strs[4]))?cFourSubName:strs[4];
				cFiveSubName  = ("".equals(strs[5]))?cFiveSubName:strs[5];
				cSixSubName   = ("".equals(strs[6]))?cSixSubName:strs[6];
				break;
		}

		map.put("oneSubNote",   cOneSubName);
		map.put("twoSubNote",   cTwoSubName);
		map.put("threeSubNote", cThreeSubName);
		map.put("fourSubNote",  cFourSubName);
		map.put("fiveSubNote",  cFiveSubName);
		map.put("sixSubNote",   cSixSubName);
		
		// A device counts as online for any getDeviceOnline value above 0. The empty string makes
		// getView show no state text and skip the red colour.
		map.put("stateOne", (MyArrayList.deviceList.get(i).getDeviceOnline() > 0)?"":getResources().getString(R.string.notOnline));
		map.put("area", ToolClass.getAreaName(iDeviceAreaId));
		
		return map;
	}

	/**
	 * Activity销毁
	 */
	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate.
		super.onDestroy();
		//注销广播
		unregisterReceiver(ReceiverModuleStateChoiceDevice);
	}

    /**
     * 广播接收
     */
	private class BroadcastModuleStateChoiceDevice extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
        	//收到结束标志时关闭页面
            boolean bResult = intent.getBooleanExtra("finish", false);
            // Only a true "finish" extra closes the screen. A broadcast without that extra reads
            // as false and is ignored.
            if(bResult == true)
            {
            	SceneModuleStateChoiceDevice.this.finish();
            }
        }
    }
	
	/**
	 * @Description ListView控件控制
	 */
	private class ViewHolder 
	{
		/**
		 * Row container whose click listener getView replaces on each bind for the handled device
		 * types.
		 */
		LinearLayout itemLayout;
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemStateOne;
		TextView itemArea;
	}
	
	/**
	 * @Description ListView控件控制
	 */
	private class AreaViewHolder 
	{
		ImageView ivDevice;
		TextView itemNameMaster;
	}
}
