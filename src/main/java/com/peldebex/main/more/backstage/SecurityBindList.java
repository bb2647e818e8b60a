/*
 * Shows a list of security bindings for one of two binding types (2 for devices, 3 for scenes) and
 * lets the user open, add or delete entries. Every change is sent as a byte array through
 * DataSend.hostManagement. Results come back only as broadcasts on SECURITYBIND_LIST_ACTION,
 * handled by BroadcastSecurityBind, which rebuilds the list from MyArrayList.deviceInfoList. The
 * shared flag isInit decides whether a request shows the waiting indicator and whether the next
 * list response builds a new adapter or refreshes the current one. mBindingType holds the selected
 * tab, and every request and screen opened from this one uses it.
 */
package com.peldebex.main.more.backstage;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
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

public class SecurityBindList extends BaseActivity{
	
	/**
	 * Action this screen's receiver listens on. Senders attach boolean flags or a "Broadcast_Msg"
	 * string, which onReceive checks one after another.
	 */
	public static final String SECURITYBIND_LIST_ACTION="com.ka.action.SECURITYBIND_LIST_ACTION";
	
	/**
	 * True until the first list response arrives, and set back to true on each tab switch. While
	 * true, securityBindingCommand shows the waiting indicator and the receiver calls dataAdapter
	 * instead of refreshing.
	 */
	private boolean isInit=true;
	/**
	 * Device picked in the add dialog. Zero means nothing is picked, and the Enter button checks
	 * for that.
	 */
	private int mMasterDeviceId=0;
	/**
	 * Selected tab: 2 for the device tab, 3 for the scene tab. It is placed in the list request,
	 * in the add payload and in the extras for SecurityBindSubList.
	 */
	private int mBindingType=2;
	
	private LinearLayout layoutTheme=null;
	private Button btReturn=null;
	private TextView tvTitle=null;
	private TextView tvBindingDeviceTitle=null;
	private TextView tvBindingSceneTitle=null;
	private ListView lv =null;
	private Button btAdd=null;
	private TextView tvMaster=null;
	private EditText etMaster=null;
	private TextView tvBinding=null;
	private EditText etBinding=null;
	
	/**
	 * One map per bound entry, rebuilt by loadArrayList. Item clicks read the "sysno" and
	 * "masterDeviceId" keys from the map at the clicked position.
	 */
	private ArrayList<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String,Object>>();
	/**
	 * Candidate devices offered in the add dialog, rebuilt by loadArrayMasterList each time
	 * masterAdapter runs.
	 */
	private ArrayList<HashMap<String, Object>> masterChoiceItem =new ArrayList<HashMap<String,Object>>();
	
	private BroadcastSecurityBind ReceiverSecurityBind=null;
	
	private BaseAdapter deviceListAdapter=null;
	private BaseAdapter masterChoiceAdapter=null;
	
	private AlertDialog deleteDialog=null;
	private AlertDialog confirmDialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_bind_list);
		ExitApplication.getInstance().addActivity(this);	
		init();
	}

	/**
	 * The receiver is registered before the first request is sent, so the response to that request
	 * can be received. It is unregistered in onDestroy.
	 */
	private void init(){
		initControl();
		initEvent();
		
		ReceiverSecurityBind=new BroadcastSecurityBind();
        IntentFilter filter=new IntentFilter();
        filter.addAction(SECURITYBIND_LIST_ACTION);
        registerReceiver(ReceiverSecurityBind, filter);
		securityBindingCommand(mBindingType);
	}
	
	private void initControl(){
		layoutTheme=(LinearLayout)findViewById(R.id.layout_theme_securitybindlist);
		btReturn=(Button)findViewById(R.id.bt_return_securitybindlist);
		tvTitle=(TextView)findViewById(R.id.tv_title_securitybindlist);
		tvBindingDeviceTitle=(TextView)findViewById(R.id.tv_bindingdevice_securitybindlist);
		tvBindingSceneTitle=(TextView)findViewById(R.id.tv_bindingscene_securitybindlist);
		lv=(ListView)findViewById(R.id.lv_securitybindlist);
		btAdd=(Button)findViewById(R.id.bt_add_securitybindlist);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.securityBindTitle_Backstage);
	}
	
	/**
	 * Both tab handlers set isInit back to true before requesting. The response for the new type
	 * then replaces the adapter instead of refreshing the old one, and the request shows the
	 * waiting indicator.
	 */
	private void initEvent(){
		btAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown first and the selection is cleared afterwards. The dialog's
				// buttons only act on later clicks, so a device picked in an earlier dialog is
				// never reused.
				chioceDeviceList();
				mMasterDeviceId=0;
			}
		});
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvBindingDeviceTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mBindingType=2;
				tvBindingDeviceTitle.setTextColor(getResources().getColor(R.color.black));
				tvBindingDeviceTitle.setBackgroundColor(getResources().getColor(R.color.yellowfont));
				tvBindingSceneTitle.setTextColor(getResources().getColor(R.color.yellowfont));
				tvBindingSceneTitle.setBackgroundColor(getResources().getColor(R.color.hui));
				isInit=true;
				securityBindingCommand(2);
			}
		});
		tvBindingSceneTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scene tab needs a version code of at least 12. With a lower value the tab,
				// its colors and mBindingType stay as they are, and only a toast is shown.
				if(DB_UserPermissionsList.getVersionCode()<12){
					Utils.showToast(SecurityBindList.this,getResources().getString(R.string.hostVersionNotSupported_Toast)+","+getResources().getString(R.string.gatewayVersionIsLow_Toast));
					return;
				}
				mBindingType=3;
				tvBindingDeviceTitle.setTextColor(getResources().getColor(R.color.yellowfont));
				tvBindingDeviceTitle.setBackgroundColor(getResources().getColor(R.color.hui));
				tvBindingSceneTitle.setTextColor(getResources().getColor(R.color.black));
				tvBindingSceneTitle.setBackgroundColor(getResources().getColor(R.color.yellowfont));
				isInit=true;
				securityBindingCommand(3);
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the binding type, the entry's sysno, its master device id and the list
				// position. The ids are stored as Objects in the map and parsed back through
				// toString.
				startActivity(new Intent(SecurityBindList.this,SecurityBindSubList.class)
				.putExtra("bindingType", mBindingType).putExtra("sysno", Integer.parseInt(deviceListItem.get(position).get("sysno").toString()))
				.putExtra("masterId", Integer.parseInt(deviceListItem.get(position).get("masterDeviceId").toString())).putExtra("position", position));
			}
		});
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// A long press starts a two-step delete: a menu dialog first, then a confirmation.
				// Returning true consumes the event, so no item click follows.
				deleteItem(Integer.parseInt(deviceListItem.get(position).get("sysno").toString()));
				return true;
			}
		});
	}
	
	
	/**
	 * 加载 布防布撤设备列表
	 */
	private void loadArrayList() {
		// Clears and refills the same list object, so an adapter already attached to it sees the
		// new rows when refreshed. The data comes from MyArrayList.deviceInfoList, which the
		// receiver treats as current once a list response arrives.
		deviceListItem.clear();
		for (int i = 0; i < ArrayListLength.getDeviceInfoListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			int mDeviceId =MyArrayList.deviceInfoList.get(i).getDeviceId();
			map.put("sysno",MyArrayList.deviceInfoList.get(i).getSysnoId());
			map.put("masterDeviceId",MyArrayList.deviceInfoList.get(i).getDeviceId());
			map.put("masterIcon",ToolClass.getDeviceIcon(ToolClass.getDeviceMode(mDeviceId),
									ToolClass.getDeviceType(mDeviceId), ToolClass.getDeviceIconId(mDeviceId),ToolClass.getDeviceNodesId(mDeviceId)));
			map.put("masterName",ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(i).getDeviceId(),0));
			// An empty string when the online value is above zero, otherwise the not-online text.
			// The adapters compare against that same text to choose the red color.
			map.put("stateOne",(ToolClass.getDeviceOnline(MyArrayList.deviceInfoList.get(i).getDeviceId())>0)?"":this.getResources().getString(R.string.notOnline));
			map.put("area",ToolClass.getAreaName(ToolClass.getDeviceAreaId(MyArrayList.deviceInfoList.get(i).getDeviceId())));
			deviceListItem.add(map);
		}
	}
	/**
	 * 设置设备列表数据
	 */
	private void dataAdapter() {
		loadArrayList();
		// Each call creates a new adapter over deviceListItem and attaches it. The receiver calls
		// this only while isInit is true; at other times it refreshes the existing adapter.
		deviceListAdapter=new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Reuses the holder stored in the view's tag when a view is recycled. Otherwise it
				// inflates item_device and caches its four views.
				if(convertView!=null){
					holder=(ViewHolder)convertView.getTag();
				}else{
					convertView=LayoutInflater.from(SecurityBindList.this).inflate(R.layout.item_device, null);
					holder=new ViewHolder();
					holder.ivDevice=(ImageView)convertView.findViewById(R.id.deviceItemIconIv);
					holder.tvName=(TextView)convertView.findViewById(R.id.deviceItemNameTv);
					holder.tvArea=(TextView)convertView.findViewById(R.id.deviceItemAreaTv);
					holder.tvOnline=(TextView)convertView.findViewById(R.id.deviceItemStateOneTv);
					convertView.setTag(holder);
				}
				
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) deviceListItem.get(position).get("masterIcon")));
				holder.tvName.setText(deviceListItem.get(position).get("masterName").toString().trim());
				holder.tvArea.setText(deviceListItem.get(position).get("area").toString().trim());
				holder.tvOnline.setText(deviceListItem.get(position).get("stateOne").toString().trim());
				String cStr=getResources().getString(R.string.notOnline);
				if(cStr.equals(deviceListItem.get(position).get("stateOne").toString().trim())){
					holder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				}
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
				return deviceListItem.size();
			}
		};
		
		lv.setAdapter(deviceListAdapter);
	}
	
	/**
	 * 加载列表数据 
	 */
	private void loadArrayMasterList() {
		// Keeps only devices from MyArrayList.deviceList that ToolClass.isSecurityDevice accepts
		// and whose type is not the value converted from 0x14. For example, with three security
		// devices, one of which has that type, two rows are added.
		masterChoiceItem.clear();
		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			if(ToolClass.isSecurityDevice(MyArrayList.deviceList.get(i).getDeviceType())
					&&MyArrayList.deviceList.get(i).getDeviceType()!=ToolClass.byteConvertInt((byte)0x14)){
				map.put("deviceId",MyArrayList.deviceList.get(i).getDeviceId());
				map.put("icon",ToolClass.getDeviceIcon(MyArrayList.deviceList.get(i).getDeviceMode(), MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceIcon(),MyArrayList.deviceList.get(i).getDeviceNodes()));
				map.put("nameMaster",ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(),0));
				map.put("stateOne",(MyArrayList.deviceList.get(i).getDeviceOnline()>0)?"":this.getResources().getString(R.string.notOnline));
				masterChoiceItem.add(map);
			}
		}
	}
	/**
	 * 设置适配器
	 */
	private void masterAdapter() {
		loadArrayMasterList();
		// Unlike dataAdapter, this only builds the adapter. The caller attaches it to the dialog's
		// list.
		masterChoiceAdapter =new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				HolderMaster holder;
				if(convertView!=null){
					holder=(HolderMaster)convertView.getTag();
				}else{
					convertView=LayoutInflater.from(SecurityBindList.this).inflate(R.layout.item_device, null);
					holder=new HolderMaster();
					holder.itemLayout=(LinearLayout)convertView.findViewById(R.id.Layout_DeviceItem);
					holder.ivDevice=(ImageView)convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster=(TextView)convertView.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne=(TextView)convertView.findViewById(R.id.deviceItemStateOneTv);
					
					convertView.setTag(holder);
				}
				
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) masterChoiceItem.get(position).get("icon")));
				holder.itemNameMaster.setText(masterChoiceItem.get(position).get("nameMaster").toString().trim());
				holder.itemViewOne.setText(masterChoiceItem.get(position).get("stateOne").toString().trim());
				String cStr=getResources().getString(R.string.notOnline);
				if(cStr.equals(masterChoiceItem.get(position).get("stateOne").toString().trim())){
					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
				}
				
				// A new listener is set on every bind, capturing that row's position. It records
				// the device id and shows the device's name in etMaster. etMaster must already be
				// set, which chioceDeviceList does before calling masterAdapter.
				holder.itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMasterDeviceId=Integer.parseInt(masterChoiceItem.get(position).get("deviceId").toString());
						etMaster.setText(ToolClass.getDeviceName(mMasterDeviceId, 0));
						
					}
				});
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
				return masterChoiceItem.size();
			}
		};
	}
	
	/**
	 * 点击选择布防布撤设备或情景
	 */
	private void chioceDeviceList(){
		// The dialog's views are stored in fields because the master adapter's row listener writes
		// into etMaster. The binding label and field are hidden, so only one device is picked.
		final AlertDialog choiceDialog = new AlertDialog.Builder(this).create();
		choiceDialog.show();
		choiceDialog.setCanceledOnTouchOutside(false); 
		choiceDialog.getWindow().setContentView(R.layout.menu_device_backstage_mastersubselect);
		tvMaster=(TextView)choiceDialog.getWindow().findViewById(R.id.Tv_Master_SecurityLowVoltageMenu);
		etMaster=(EditText)choiceDialog.getWindow().findViewById(R.id.Et_Master_SecurityLowVoltageMenu);
		tvBinding=(TextView)choiceDialog.getWindow().findViewById(R.id.Tv_Binding_SecurityLowVoltageMenu);
		etBinding=(EditText)choiceDialog.getWindow().findViewById(R.id.Et_Binding_SecurityLowVoltageMenu);
		final ListView lvDevice=(ListView)choiceDialog.getWindow().findViewById(R.id.Lv_SecurityLowVoltageMenu);
		Button btCancel=(Button)choiceDialog.getWindow().findViewById(R.id.Bt_Cancel_SecurityLowVoltageMenu);
		Button btEnter=(Button)choiceDialog.getWindow().findViewById(R.id.Bt_Enter_SecurityLowVoltageMenu);
		
		tvBinding.setVisibility(View.GONE);
		etBinding.setVisibility(View.GONE);
		tvMaster.setText(getResources().getString(R.string.securityBindDeviceTitle_Backstage));
		etMaster.setBackgroundResource(R.drawable.shape_text_white_fous);
		
		masterAdapter();
		lvDevice.setAdapter(masterChoiceAdapter);
		
		// Tapping the master field rebuilds the candidate list from the current device list and
		// attaches it again.
		etMaster.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etMaster.setBackgroundResource(R.drawable.shape_text_white_fous);
				etBinding.setBackgroundResource(R.drawable.shape_text_white);
				masterAdapter();
				lvDevice.setAdapter(masterChoiceAdapter);
			}
		});
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDialog.cancel();
			}
		});
		btEnter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends only when a device is picked and is not already bound. Otherwise it shows
				// a toast and keeps the dialog open for another choice.
				if(mMasterDeviceId==0){
					Utils.showToast(SecurityBindList.this, getResources().getString(R.string.securityBind_Master_Toast));
				}else if(isWhetherThere(mMasterDeviceId)){
					Utils.showToast(SecurityBindList.this, getResources().getString(R.string.addDeviceRepeat_Toast));
				}else{
					// A 17-byte payload: the leading byte, then the device id and binding type,
					// each cast to a byte so only the low 8 bits are kept, then 14 zeros. The
					// dialog closes without waiting, and the new list arrives later through the
					// receiver.
					byte[] mByteData={0x31,(byte)mMasterDeviceId,(byte)mBindingType,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
					SendWaiting.RunTime(SecurityBindList.this);
					DataSend.hostManagement(false, (byte)0, (byte)2, mByteData);
					choiceDialog.cancel();
				}
			}
		});
	}
	
	/**
	 * 判断设备是否已经存在
	 */
	private boolean isWhetherThere(int mId){
		// Checks every entry without stopping early and returns true if any device id matches. An
		// empty list gives false.
		boolean mReValue=false;
		for (int i = 0; i < ArrayListLength.getDeviceInfoListLength(); i++) {
			if(MyArrayList.deviceInfoList.get(i).getDeviceId()==mId){
				mReValue=true;
			}
		}
		return mReValue;
	}
	
	/**
	 * 获取布防布撤设备命令
	 */
	private void securityBindingCommand(int mType){
		// The waiting indicator is shown only while isInit is true. Refresh requests made from the
		// receiver after the first load do not show it.
		if(isInit){
			SendWaiting.RunTime(SecurityBindList.this);
		}
		// Sends a three-byte request whose last byte is the binding type. Any type other than 2 or
		// 3 sends nothing.
		switch (mType) {
		case 2:
			byte[] mByteA={0x30,0,0x02};
			DataSend.hostManagement(true, (byte)0, (byte)2, mByteA);
			break;
		case 3:
			byte[] mByteB={0x30,0,0x03};
			DataSend.hostManagement(true, (byte)0, (byte)2, mByteB);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 删除对话框
	 */
	private void deleteItem(final int mSysno){
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false); 
		deleteDialog.show();
		// Reuses a shared menu layout and hides the rename, sort and two learn buttons, leaving
		// only Delete and Cancel.
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		Button btRename=(Button)deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort=(Button)deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		
		Button btLearnNormal=(Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen=(Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialog.dismiss();
				}
			});
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirmation dialog opens before this menu closes. Both are kept in
					// fields, so each new dialog replaces the earlier reference.
					confirmDeleteDialog(mSysno);
					deleteDialog.dismiss();
				}
			});
	}
	
	private void confirmDeleteDialog(final int sysno){
		confirmDialog=new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false); 
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(SecurityBindList.this);
				// The sysno is split into two bytes, low byte first. For example, 300 (0x012C) is
				// sent as 0x2C then 0x01. Values above 65535 lose their higher bits.
				byte[] mByteData={0x33,(byte)(sysno & 0xFF),(byte)(sysno>>8 & 0xFF)};
				DataSend.hostManagement(false, (byte)0, (byte)2, mByteData);
				confirmDialog.dismiss();
			}
		});
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in init. super.onDestroy runs first here.
		unregisterReceiver(ReceiverSecurityBind);
	}

	/**
	 * Receives list responses, change notices and messages on SECURITYBIND_LIST_ACTION. Several
	 * flags can be set in one intent, and each one is checked on its own.
	 */
	private class BroadcastSecurityBind extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// A list response ends the wait. The first response, or the first after a tab switch,
			// builds the adapter. Later responses reload the rows and refresh the adapter in
			// place.
			if(intent.getBooleanExtra("Broadcast_DeviceInformationList", false)){
				SendWaiting.waitOver();
				if(isInit){
					isInit=false;
					dataAdapter();
				}else{
					loadArrayList();
					ToolClass.refreshBaseAdapter(deviceListAdapter);
					// Tells SecurityBindSubList to refresh. It uses a different action from
					// SECURITYBIND_LIST_ACTION, so this receiver does not receive it.
					sendBroadcast(new Intent("com.ka.action.SECURITYBINDSUB_LIST_ACTION").putExtra("Broadcast_Refresh", true));
				}
			}
			
			// Add, update, delete and refresh notices all request the list again for the current
			// tab. The reply then arrives as a list response.
			if(intent.getBooleanExtra("Broadcast_DeviceInformationAdd", false)){
				securityBindingCommand(mBindingType);
			}
			if(intent.getBooleanExtra("Broadcast_DeviceInformationUp", false)){
				securityBindingCommand(mBindingType);
			}
			if(intent.getBooleanExtra("Broadcast_DeviceInformationDelete", false)){
				securityBindingCommand(mBindingType);
			}
			if(intent.getBooleanExtra("Broadcast_Refresh", false)){
				securityBindingCommand(mBindingType);
			}
			
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			// Any non-empty message ends the wait and is shown as a toast. This is also how add or
			// delete requests end their waiting indicator when no list follows.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(SecurityBindList.this, cMsg);
			}
			
		}
	}
	
	/**
	 * Cached views for one row of the bound-entry list, stored in the row's tag.
	 */
	private class ViewHolder{
		ImageView ivDevice;
		TextView tvName;
		TextView tvArea;
		TextView tvOnline;
	}
	
	/**
	 * Cached views for one row of the add dialog's list. It includes the row layout, which
	 * receives the selection listener.
	 */
	private class HolderMaster {
		LinearLayout itemLayout;
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
	}
}
