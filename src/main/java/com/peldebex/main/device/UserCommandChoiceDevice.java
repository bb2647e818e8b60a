/*
 * Lets the user pick one sub-device, optionally narrowed to one area, and passes the choice on to
 * another screen. onCreate reads the isRfidCall extra, binds the views, builds the device list
 * from the shared MyArrayList.deviceList and wires the clicks. It then registers
 * BroadcastTeleChoiceDevice, which onDestroy unregisters. The area dialog rebuilds areaListItem
 * from MyArrayList.areaList, sets iIsShowArea and reloads the device list. A row click opens
 * RemoteListOperation, broadcasts the device ID to a list screen, or for a reader device in RFID
 * mode sends a host request and waits for the reply that the inner receiver handles.
 */
package com.peldebex.main.device;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.peldebex.main.device.electrical.RemoteListOperation;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class UserCommandChoiceDevice extends BaseActivity{
	/**
	 * Action the inner receiver is registered for; a broadcast carrying the query result reaches
	 * this screen only if it uses this exact string.
	 */
	public static final String TELE_CHOICEDEVICE_ACTION = "com.ka.action.TELE_CHOICEDEVICE_ACTION";
	
	/**
	 * Written only by the area dialog's item click and read by loadArrayList, so a change shows
	 * only after the list is reloaded and the adapter refreshed.
	 */
	private int iIsShowArea = 0;		//显示的区域ID，0为全部
	/**
	 * False when the launching intent lacks the extra; the row click uses it to choose between the
	 * RFID card flow and the remote-instruction flow.
	 */
	private boolean isRfidCall = false;	//是否RFID模块调用
	
	private LinearLayout layoutTheme = null;//布局控件
	private Button btReturn = null ;		//返回
	private TextView tvTitle = null ;		//标题
	private ListView lvList = null ;		//列表
	private Button btAreaChoice = null;		//区域选择
	private Button btBack = null;			//返回
	
	/**
	 * Each map holds id, devicetype, pointCount, online, nameMaster, area and icon; clicks and
	 * getView index it by list position, so it must match what the adapter shows.
	 */
	private ArrayList<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String, Object>>();		//子设备列表
	private ArrayList<HashMap<String, Object>> areaListItem = new ArrayList<HashMap<String, Object>>();			//区域列表
	
	/**
	 * Built once in listAdapter, while areaListAdapter is rebuilt each time the area dialog opens.
	 */
	private BaseAdapter listItemAdapter = null;	//设备列表数据
	private BaseAdapter areaListAdapter = null;	//区域列表数据
	
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy, so it only acts while this
	 * screen exists.
	 */
	private BroadcastTeleChoiceDevice ReceiverTeleChoiceDevice = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		ExitApplication.getInstance().addActivity(this);
		isRfidCall = getIntent().getBooleanExtra("isRfidCall", false);
		
		// initView must run first because listAdapter attaches its adapter to lvList and initEvent
		// sets listeners on the bound buttons.
		initView();
		
		listAdapter();
		
		initEvent();
		
		ReceiverTeleChoiceDevice = new BroadcastTeleChoiceDevice();
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction(UserCommandChoiceDevice.TELE_CHOICEDEVICE_ACTION);
		this.registerReceiver(ReceiverTeleChoiceDevice, filter_dynamic);
	}
	
	private void initView(){
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ChoiceDevice);
		lvList = (ListView) findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button) findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button) findViewById(R.id.Bt_Enter_ChoiceDevice);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		btBack.setText(this.getResources().getString(R.string.backBt));
		tvTitle.setText(R.string.device_Bt_LinkageModeMenu);
	}
	
	private void initEvent(){
		//列表点击事件
		lvList.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The position indexes deviceListItem directly because the adapter's getItem
				// returns null; the stored ID is the Integer boxed by loadArrayList.
				int mDeviceId = (Integer)deviceListItem.get(position).get("id");
				// Devices of this type skip both the RFID and remote-instruction branches and open
				// RemoteListOperation with isCall set to true.
				if(ToolClass.getDeviceType(mDeviceId) == ToolClass.byteConvertInt((byte)3)){//红外遥控
					startActivity(new Intent(UserCommandChoiceDevice.this,RemoteListOperation.class)
					.putExtra("deviceId", mDeviceId)
					.putExtra("isCall", true)
					.putExtra("deviceName", ToolClass.getDeviceName(mDeviceId,0)));	
					// Closing here means Back from the next screen does not return to this picker.
					UserCommandChoiceDevice.this.finish();
				}
				else{
					if(isRfidCall){
						if(ToolClass.getDeviceType(mDeviceId) == ToolClass.byteConvertInt((byte)7)){//读卡器
							// The waiting state starts before the request and ends in
							// BroadcastTeleChoiceDevice when a reply arrives with an ID of zero or
							// more. The screen stays open so the receiver can act on that reply.
							SendWaiting.RunTime(UserCommandChoiceDevice.this);
							DataSend.hostManagement(false, (byte)0, (byte)0x02, new byte[]{(byte)0x14,(byte)mDeviceId});	//获取密码
						}
						else{
							// Other device types in RFID mode skip the query and go straight to
							// the card list with the device ID as SetSubDevice.
							UserCommandChoiceDevice.this.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")	//打开添加RFID卡列表界面
							.putExtra("SetSubDevice", mDeviceId));
							UserCommandChoiceDevice.this.finish();
						}
					}					
					else{
						// Outside RFID mode every non-remote device is handed to the
						// remote-instruction list under the same SetSubDevice key.
						UserCommandChoiceDevice.this.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION")			//打开添加远程指令列表界面
						.putExtra("SetSubDevice", mDeviceId));
						UserCommandChoiceDevice.this.finish();
					}
				}
			}
		});
		
		//返回
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCommandChoiceDevice.this.finish();
			}
		});
		
		//返回
		btBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCommandChoiceDevice.this.finish();
			}
		});
		
		//区域选择
		btAreaChoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				areaChoice();
			}
		});
	}
	
	/**---------------区域选择------------*/
	private void areaChoice(){
		// Rebuilt on each opening, so the dialog always shows the current contents of
		// MyArrayList.areaList.
		areaDataSource();
		final AlertDialog ChoiceSceneDialog = new AlertDialog.Builder(this).create();
		ChoiceSceneDialog.show();
		ChoiceSceneDialog.setCanceledOnTouchOutside(true); 
		// Set after show() so that the custom layout replaces the dialog's default content.
		ChoiceSceneDialog.getWindow().setContentView(R.layout.menu_list_choice);
		
		TextView tvTitle = (TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
		tvTitle.setText(this.getResources().getString(R.string.areaChoiceBt));
		
		Button btCancel = (Button)ChoiceSceneDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoiceSceneDialog.cancel();
			}
		});
		
		ListView lvList = (ListView)ChoiceSceneDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		TextView tvText = (TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
		// With no areas, areaDataSource adds no rows at all, not even the All row, so only the
		// empty-state text is visible.
		if(areaListItem.size() == 0){
			lvList.setVisibility(View.GONE);
			tvText.setVisibility(View.VISIBLE);
		}
		lvList.setAdapter(areaListAdapter);
		lvList.setOnItemClickListener(new OnItemClickListener() {	
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The stored areaId is an Integer, and toString plus parseInt turn it back into an
				// int. Picking the All row gives 0, which loadArrayList treats as no area filter.
				iIsShowArea = Integer.parseInt(areaListItem.get(position).get("areaId").toString().trim());
				loadArrayList();
				// Needed because loadArrayList refills the same list object the adapter reads
				// from.
				ToolClass.refreshBaseAdapter(listItemAdapter);
				ChoiceSceneDialog.dismiss();
			}
		});
	}
	
	/**--------------区域列表数据源-------------------**/
	@SuppressWarnings("unchecked")
	private void areaDataSource(){
		areaListItem.clear();	
		int iSize = ArrayListLength.getAreaListLength();
		// The All row with ID 0 is added only when at least one area exists. With two areas the
		// list has three rows: All, then the two areas in MyArrayList order.
		if(iSize > 0){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("areaId", 0);
			map.put("icon", ToolClass.getAreaImage(0));
			map.put("areaName", this.getResources().getString(R.string.isAllData));
			areaListItem.add(map);
		}
		for (int i = 0; i < iSize; i++) 
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			int iAreaId = MyArrayList.areaList.get(i).getAreaId();
			map.put("areaId", iAreaId);
			map.put("icon", ToolClass.getAreaImage(MyArrayList.areaList.get(i).getAreaIcon()));
			map.put("areaName", ToolClass.getAreaName(iAreaId));
			areaListItem.add(map);
		}	
		areaListAdapter = new BaseAdapter(){
			@SuppressWarnings("unchecked")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				AreaHolder holder;
		        // A recycled row already carries its AreaHolder as its tag, so the views are not
		        // looked up again.
		        if(convertView!=null){
		        	holder = (AreaHolder)view.getTag();
		        }else{	
		        	view = LayoutInflater.from(UserCommandChoiceDevice.this).inflate(R.layout.item_device, null);
		        	holder=new AreaHolder();
		        	holder.ivDevice=(ImageView)view.findViewById(R.id.deviceItemIconIv);
		        	holder.itemNameMaster=(TextView)view.findViewById(R.id.deviceItemNameTv);
		        	view.setTag(holder);
		        }
		        holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)areaListItem.get(position).get("icon")));
		        holder.itemNameMaster.setText(areaListItem.get(position).get("areaName").toString().trim());
		        return view;
			}
			@Override
			public long getItemId(int position) {
				// Both getItemId and getItem return placeholders; the dialog's click handler reads
				// areaListItem by position instead.
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				return areaListItem.size();
			}
		};
	}
	
	/**--------------列表数据源-------------------**/
	@SuppressWarnings("unchecked")
	private void loadArrayList(){
		deviceListItem.clear();
		// The loop bound comes from ArrayListLength.getDeviceListLength on every pass, and index i
		// is used directly into MyArrayList.deviceList.
		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) 
		{
			int iDeviceType = MyArrayList.deviceList.get(i).getDeviceType();	//获取设备类型
			int iDeviceArea = MyArrayList.deviceList.get(i).getDeviceArea();	//获取设备区域
			
			// A device is kept if isTeleinstructionSubDevice accepts its type and either no area
			// is selected (0) or the areas match. For example, with iIsShowArea set to 5 a device
			// in area 5 is kept and one in area 3 is dropped.
			if((iIsShowArea == 0 || iIsShowArea == iDeviceArea)&&ToolClass.isTeleinstructionSubDevice(iDeviceType))
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", MyArrayList.deviceList.get(i).getDeviceId());			//获取设备ID
				map.put("devicetype", iDeviceType);									//获取设备类型
				map.put("pointCount", MyArrayList.deviceList.get(i).getDeviceNodes());//获取设备节点个数
				// Online devices store an empty string and offline ones the notOnline text;
				// getView compares against that same text to choose the red color.
				map.put("online", (MyArrayList.deviceList.get(i).getDeviceOnline()>0)?"":this.getResources().getString(R.string.notOnline));	//获取设备在线状态
				
				// The stored name is comma-separated. The whole array, with the type and node
				// count, goes to getDeviceMasterName to form the displayed name.
				String[] strs = MyArrayList.deviceList.get(i).getDeviceName().split(",");	//获取设备名字
				map.put("nameMaster", ToolClass.getDeviceMasterName(strs, iDeviceType, MyArrayList.deviceList.get(i).getDeviceNodes()));	//获取设备名字
				map.put("area", ToolClass.getAreaName(MyArrayList.deviceList.get(i).getDeviceArea()));	//获取设备区域
				map.put("icon", ToolClass.getDeviceIcon(MyArrayList.deviceList.get(i).getDeviceMode(),	//获取设备类型图标
						MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceIcon(),
						MyArrayList.deviceList.get(i).getDeviceNodes()));
				deviceListItem.add(map);
			}
		}
	}
	
	/**---------------列表------------------------------*/
	private void listAdapter(){	
		// The data is loaded before the adapter is attached, so the first draw already has rows.
		loadArrayList();
		listItemAdapter = new BaseAdapter(){
			@SuppressWarnings("unchecked")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
		        View view = convertView;
		        ViewHolder holder;
		        if(convertView!=null){
		        	holder = (ViewHolder) view.getTag();
		        }else{	
		        	view = LayoutInflater.from(UserCommandChoiceDevice.this).inflate(R.layout.item_device, null);
		        	holder = new ViewHolder();
		        	holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
		        	holder.itemNameMaster = (TextView) view.findViewById(R.id.deviceItemNameTv);
		        	holder.tvOnline = (TextView) view.findViewById(R.id.deviceItemStateOneTv);
		        	holder.itemArea = (TextView) view.findViewById(R.id.deviceItemAreaTv);
		        	view.setTag(holder);
		        }
	        	holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)deviceListItem.get(position).get("icon")));
	        	holder.itemNameMaster.setText(deviceListItem.get(position).get("nameMaster").toString());
				holder.itemArea.setText(deviceListItem.get(position).get("area").toString());
				holder.tvOnline.setText(deviceListItem.get(position).get("online").toString());
				
				// The text color is set only when the row's online text equals the not-online
				// resource string.
				String cStr = UserCommandChoiceDevice.this.getResources().getString(R.string.notOnline);
				if(cStr.equals(deviceListItem.get(position).get("online").toString()))
					holder.tvOnline.setTextColor(UserCommandChoiceDevice.this.getResources().getColor(R.color.red));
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
				return deviceListItem.size();
			}
		};
		lvList.setAdapter(listItemAdapter);
	}
	
	/**
	 * Caches the four item_device views on a row so that recycled rows skip findViewById.
	 */
	private class ViewHolder{
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView tvOnline;
		TextView itemArea;
	}
	
	/**
	 * Uses the same item_device layout as the device rows but fills only the icon and name views.
	 */
	private class AreaHolder{
		ImageView ivDevice;
		TextView itemNameMaster;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(ReceiverTeleChoiceDevice);
	}
	
	/**广播接收选择子设备信息**/
	private class BroadcastTeleChoiceDevice extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			int iPwdLen;
			// A missing ID extra gives -1, which matches neither branch, so the waiting state is
			// left running and nothing else happens.
			int mDeviceId = intent.getIntExtra("Broadcast_GetPwd_Id", -1);
			
			// A positive ID with a positive length forwards the device to the RFID card list and
			// closes this screen. A positive ID with length 0, or no length extra, shows the
			// default-password toast and keeps the screen open.
			if(mDeviceId > 0){
				SendWaiting.waitOver();
				iPwdLen = intent.getIntExtra("Broadcast_GetPwd_Len", 0);
				if(iPwdLen > 0){	//有密码
					UserCommandChoiceDevice.this.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")	//打开添加RFID卡列表界面
					.putExtra("SetSubDevice", mDeviceId));
					UserCommandChoiceDevice.this.finish();
				}
				else
					Utils.showToast(UserCommandChoiceDevice.this, UserCommandChoiceDevice.this.getResources().getString(R.string.defaultPassword_Toast));
			}else if(mDeviceId == 0){
				// An ID of 0 also ends the wait and shows the same toast, but forwards nothing.
				SendWaiting.waitOver();
				Utils.showToast(UserCommandChoiceDevice.this, UserCommandChoiceDevice.this.getResources().getString(R.string.defaultPassword_Toast));
			}
		}
	}
}
