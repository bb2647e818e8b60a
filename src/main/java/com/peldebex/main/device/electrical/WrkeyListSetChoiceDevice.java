/*
 * Lists the wireless-key devices from the shared device list, optionally filtered by area, and on
 * a tap sends a setting command that links the tapped device to the key number passed in by the
 * launching intent. onCreate reads that number, finds the views, fills deviceListItem and attaches
 * listItemAdapter, and then binds the listeners; the views have to be found before the adapter or
 * the listeners use them. Picking an area in the dialog stores its id, reloads deviceListItem and
 * refreshes the same adapter. A broadcast with a non-empty message closes the waiting indicator
 * that a tap opens.
 */
package com.peldebex.main.device.electrical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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

public class WrkeyListSetChoiceDevice extends Activity {

	// -/**/- Value -/**/-
	private int cParentSysnoId=0;														// 按键设备编号
	/**
	 * Area filter for loadArrayList: 0 keeps devices of every area, and any other value keeps only
	 * devices in that area. It starts at 0, so the first load shows all devices.
	 */
	private int iIsShowArea=0;
	// (_\)(/_) -Continue- (/_)(_/)

	// -/**/- Control -/**/-
	private LinearLayout laytoutTheme=null;
	private Button btReturn=null;
	private TextView tvTitle=null;
	private ListView lv=null;
	private Button btAreaChoice=null;
	private Button btBack=null;
	// (_\)(/_) -Continue- (/_)(_/)
	
	// -/**/- DataSource -/**/-
	private ArrayList<HashMap<String, Object>> deviceListItem=new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows of the area dialog, rebuilt each time the dialog opens. When at least one area exists,
	 * an "all" row with areaId 0 comes first.
	 */
	private ArrayList<HashMap<String, Object>> areaListItem=new ArrayList<HashMap<String, Object>>();
	// (_\)(/_) -Continue- (/_)(_/)
	
	// -/**/- BroadCast -/**/-
	public static final String WIRELESS_REMOTE_KEY_LIST_CHOICEDEVICE_ACTION="com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICEDEVICE_ACTION";
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives while this screen
	 * exists.
	 */
	private BroadcastWrKeyListChoiceDeviceSet ReceiverWrKeyChoiceDevice=null;						// 接收 无线遥控器的广播数据
	private class BroadcastWrKeyListChoiceDeviceSet extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			// Empty or missing messages are ignored; any text both ends the waiting indicator and
			// is shown as a toast.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(WrkeyListSetChoiceDevice.this, cMsg);
			}
		}
	}
	// (_\)(/_) -Continue- (/_)(_/)
	
	// -/**/- Adapter -/**/-
	private BaseAdapter listItemAdapter=null;
	private BaseAdapter areaListAdapter=null;
	// (_\)(/_) -Continue- (/_)(_/)
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.choice_device);
		
		//“当时的环境Android网关”赋值
		InitGw.nowContext=this;		
		
		// 将该Activity添加到“Activity动态管理器”中
		ExitApplication.getInstance().addActivity(this); 
		
		// 选择设备编号
		cParentSysnoId=getIntent().getIntExtra("parentSysnoId", 0);
		
		// 控件初始化
		initControl();
		
		// 数据适配器初始化
		dataAdapter();
		
		// 绑定事件
		initEvent();	
		
		// 广播
		ReceiverWrKeyChoiceDevice=new BroadcastWrKeyListChoiceDeviceSet();
		IntentFilter filter=new IntentFilter();
		filter.addAction(WIRELESS_REMOTE_KEY_LIST_CHOICEDEVICE_ACTION);
		this.registerReceiver(ReceiverWrKeyChoiceDevice, filter);
	}	

	/**
	 * @descrip 初始化控件
	 */
	private void initControl(){
		laytoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn=(Button)findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle=(TextView)findViewById(R.id.Tv_Title_ChoiceDevice);
		lv=(ListView)findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice=(Button)findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack=(Button)findViewById(R.id.Bt_Enter_ChoiceDevice);
		
		laytoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.deviceText_MainPage);
	}
		
	/**
	 * @descrip 初始化事件
	 */
	private void initEvent(){
		// 点击设备
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is parsed back from its string form; position indexes deviceListItem
				// directly, which matches the adapter's getCount.
				int iDeviceId=Integer.parseInt(deviceListItem.get(position).get("id").toString());
				
				// 等待框
				SendWaiting.RunTime(WrkeyListSetChoiceDevice.this);
				// 数据转换
				byte [] bt_deviceSet=new byte[5];
				// Five-byte payload: a constant first byte, the key number as low byte then high
				// byte, the device id cut to one byte, and a zero last byte. For example, key 300
				// (0x012C) gives 0x2C then 0x01, and device 260 gives 4, since only the low eight
				// bits survive the cast.
				bt_deviceSet[0]=0x11;
				bt_deviceSet[1]=(byte)(cParentSysnoId&0xff);
				bt_deviceSet[2]=(byte)(cParentSysnoId>>8);
				bt_deviceSet[3]=(byte)(iDeviceId);
				bt_deviceSet[4]=0;
				
				// 发送设置命令
				DataSend.hostManagement(false, (byte)0x0, (byte)0x9, bt_deviceSet);
			}
		});
			
		// 选择区域
		btAreaChoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				areaChoice();
			}
		});
		
		// 返回
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回
				WrkeyListSetChoiceDevice.this.finish();
			}
		});
		
		// 确定
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm only finishes, like the return button; each tap has already sent its
				// command.
				WrkeyListSetChoiceDevice.this.finish();
			}
		});		
	}

	/**
	 * 选择区域
	 */
	private void areaChoice(){
		// 适配器区域
		areaDataSource();
						
		// 导入布局，生成Dailog
		final AlertDialog ChoiceSceneDialog=new AlertDialog.Builder(this).create();
		// show() runs first so that the custom layout set on the window afterwards replaces the
		// dialog's default content.
		ChoiceSceneDialog.show();
		ChoiceSceneDialog.setCanceledOnTouchOutside(true); 
		ChoiceSceneDialog.getWindow().setContentView(R.layout.dailog_choice_list); 
						
		final ListView mList=(ListView)ChoiceSceneDialog.getWindow().findViewById(R.id.Lv_Dailog_ChoiceScene);
		final TextView mText=(TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.Tv_None_Dailog_ChoiceScene);
		// With no areas, not even the "all" row exists, so the list is hidden and the empty-text
		// view is shown instead.
		if(0==areaListItem.size()){
			mList.setVisibility(View.GONE);	
			mText.setVisibility(View.VISIBLE);	
		}
		mList.setAdapter(areaListAdapter); 

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 0 from the "all" row clears the filter; the device list is then reloaded and
				// refreshed before the dialog closes.
				iIsShowArea=(Integer)areaListItem.get(position).get("areaId");
				
				// 数据源
				loadArrayList();
				InitOther.refreshBaseAdapter(listItemAdapter);
				ChoiceSceneDialog.dismiss();
			}
		});
	}
	
	/**
	 * 更新区域列表
	 */
	private void areaDataSource(){
		// 数据源初始化
		areaListItem.clear();
		
		// 区域列表长度
		int iSize=ArrayListLength.getAreaListsLength();	
		
		// 有区域时，创建“全部”布局
		if(iSize>0) {		
			// areaId 0 is the value that loadArrayList treats as "no filter".
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("areaId", 0);
			map.put("icon", InitOther.getAreaImage(0));
			map.put("areaName", getResources().getString(R.string.isAllData));
			areaListItem.add(map);
		}
		
		// 如果有区域：添加区域UI及真实区域数据
		for(int i=0;i<iSize;i++){
			
			// 区域ID			
			int iSubAreaId=MyArrayList.areaLists.get(i).getAreaId();
						
			// 区域数据项
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("areaId", iSubAreaId);
			map.put("icon", InitOther.getAreaImage(MyArrayList.areaLists.get(i).getAreaIcon()));
			map.put("areaName", InitOther.getAreaName(iSubAreaId));
			areaListItem.add(map);	
		}
		
		// 设置ListView
		areaListAdapter=new BaseAdapter() {	
			// Reuses a recycled row through its tagged ViewHolder and inflates item_device only
			// when no view is passed in. The holder's tvArea is bound to the row's name view, so
			// the area name appears there.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder=null;
				View view=convertView;
				if(view!=null){
					viewHolder=(ViewHolder)view.getTag();			
				}else{
					view=LayoutInflater.from(WrkeyListSetChoiceDevice.this).inflate(R.layout.item_device,null);
					viewHolder=new ViewHolder();
					viewHolder.ivDevice=(ImageView)view.findViewById(R.id.deviceItemIconIv);
					viewHolder.tvArea=(TextView)view.findViewById(R.id.deviceItemNameTv);

					view.setTag(viewHolder);
				}
				
				// 区域图标
				Drawable dwIcon=InitOther.readBitmapDrawable((Integer)areaListItem.get(position).get("icon"));
				viewHolder.ivDevice.setImageDrawable(dwIcon);
				
				// 区域名称
				viewHolder.tvArea.setText(areaListItem.get(position).get("areaName").toString().trim());
				
				return view;
			}	
			@Override
			public long getItemId(int position) {return 0;}	
			@Override
			public Object getItem(int position) {return null;}
			@Override
			public int getCount() {return areaListItem.size();}
		};
	}
	
	/**
	 * 加载ArrayList
	 */
	private void loadArrayList(){
		// Rebuilds deviceListItem from MyArrayList.deviceLists, keeping a device only if it passes
		// the area filter and InitOther.isWrkeyDevice. Online devices get an empty state text;
		// offline ones get the notOnline string, which getView later matches.
		deviceListItem.clear();
		for(int i=0;i<ArrayListLength.getDeviceListsLength();i++){
			// With iIsShowArea 3, a device in area 5 is skipped and a qualifying one in area 3 is
			// kept; with 0 the area test always passes.
			if((0==iIsShowArea||iIsShowArea==MyArrayList.deviceLists.get(i).getDeviceArea())&&
					InitOther.isWrkeyDevice(MyArrayList.deviceLists.get(i).getDeviceType())){
				HashMap<String, Object> map=new HashMap<String, Object>();			
				map.put("id", MyArrayList.deviceLists.get(i).getDeviceId());
				map.put("devicetype", MyArrayList.deviceLists.get(i).getDeviceType());
				map.put("pointCount", MyArrayList.deviceLists.get(i).getDeviceNodes());
				map.put("icon", InitOther.getDeviceIcon(
						MyArrayList.deviceLists.get(i).getDeviceMode(),
						MyArrayList.deviceLists.get(i).getDeviceType(),
						MyArrayList.deviceLists.get(i).getDeviceIcon(),
						MyArrayList.deviceLists.get(i).getDeviceNodes()));
				map.put("nameMaster", InitOther.getDeviceName(MyArrayList.deviceLists.get(i).getDeviceId(),0));
				map.put("stateOne", (MyArrayList.deviceLists.get(i).getDeviceOnline()>0)?"":getResources().getString(R.string.notOnline));
				map.put("area", InitOther.getAreaName(MyArrayList.deviceLists.get(i).getDeviceArea()));	
				deviceListItem.add(map);	
			}
		}
	}
	
	/**
	 * @descip 设置适配器
	 */
	private void dataAdapter(){
		// 数据源初始化
		loadArrayList();

		// 设置ListView
		listItemAdapter=new BaseAdapter() {	
			// Offline rows are found by comparing the stored state text with the notOnline string,
			// so the red colour depends on loadArrayList storing exactly that text.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder=null;
				View view=convertView;
				if(view!=null){
					viewHolder=(ViewHolder)view.getTag();			
				}else{
					//导入布局
					view=LayoutInflater.from(WrkeyListSetChoiceDevice.this).inflate(R.layout.item_device,null);
					//设置控件集到Holder
					viewHolder=new ViewHolder();
					viewHolder.ivDevice=(ImageView)view.findViewById(R.id.deviceItemIconIv);
					viewHolder.tvName=(TextView)view.findViewById(R.id.deviceItemNameTv);
					viewHolder.tvArea=(TextView)view.findViewById(R.id.deviceItemAreaTv);
					viewHolder.tvOnline=(TextView)view.findViewById(R.id.deviceItemStateOneTv);
					
					//设置setTag
					view.setTag(viewHolder);
				}
				
				// 设备图标
				Drawable dwIcon=InitOther.readBitmapDrawable((Integer)deviceListItem.get(position).get("icon"));
				viewHolder.ivDevice.setImageDrawable(dwIcon);
				// 名称
				viewHolder.tvName.setText(deviceListItem.get(position).get("nameMaster").toString().trim());
				// 区域
				viewHolder.tvArea.setText(deviceListItem.get(position).get("area").toString().trim());				
				// 模式1 状态
				viewHolder.tvOnline.setText(deviceListItem.get(position).get("stateOne").toString().trim());
				//离线为红色
				String cStr=getResources().getString(R.string.notOnline);
				if(cStr.equals(deviceListItem.get(position).get("stateOne").toString().trim())){
					viewHolder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				}

				return view;
			}	
			@Override
			public long getItemId(int position) {return 0;}	
			@Override
			public Object getItem(int position) {return null;}
			@Override
			public int getCount() {return deviceListItem.size();}
		};
		// Attached once; area changes refill the same deviceListItem and refresh this adapter
		// rather than replacing it.
		lv.setAdapter(listItemAdapter);
	}
		
	/**
	 * 行
	 */
	private class ViewHolder{	
		/**
		 * Shared by both adapters: device rows fill all four views, while area rows fill only
		 * ivDevice and tvArea.
		 */
		ImageView ivDevice;
		TextView  tvName;
		TextView  tvArea;
		TextView  tvOnline;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		this.unregisterReceiver(ReceiverWrKeyChoiceDevice);
	}	
}
