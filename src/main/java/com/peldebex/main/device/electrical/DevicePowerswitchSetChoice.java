/*
 * Lets the user pick a device of one type, optionally narrowed to an area, and passes it on to
 * DeviceRemoteListOperation. loadArrayList copies matching entries from the shared
 * MyArrayList.deviceLists into row maps, and the list adapter renders them. The area dialog
 * rebuilds its own row maps from MyArrayList.areaLists; picking an area sets iIsShowArea, reloads
 * the rows and refreshes the adapter. Picking a device starts the next screen with its id and
 * isCall set to true, then finishes this one.
 */
package com.peldebex.main.device.electrical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;

import java.util.ArrayList;
import java.util.HashMap;

//选择遥控设备
public class DevicePowerswitchSetChoice extends Activity{
	//对象引用
	private int iIsShowArea = 0;
		
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private ListView lvList = null;	
	private Button btAreaChoice = null;
	/**
	 * Looked up with the same id as btReturn, so both fields name one view.
	 */
	private Button btBack = null;	
		
	//数据源
	private ArrayList<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Row maps for the area dialog use the keys areaId, icon and areaName. deviceListItem, above,
	 * uses deviceId, deviceType, pointCount, nameMaster, icon, area and stateOne.
	 */
	private ArrayList<HashMap<String, Object>> areaListItem = new ArrayList<HashMap<String, Object>>();
		
	//适配器
	private BaseAdapter listItemAdapter = null;
	/**
	 * Rebuilt by areaDataSource each time the dialog opens, so it reflects the area list at that
	 * moment.
	 */
	private BaseAdapter areaListAdapter = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.choice_device);
			
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		// listAdapter runs loadArrayList before its first bind, while iIsShowArea is still 0, so
		// every area is shown at first.
		initControl();
		listAdapter();
		registerEvent();
	}
	//初始化控件
	private void initControl(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button)findViewById(R.id.Bt_Enter_ChoiceDevice);
		lvList = (ListView)findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button)findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button)findViewById(R.id.Bt_Enter_ChoiceDevice);
			
		//设置背景
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));	
		//返回按钮
		btBack.setText(getResources().getString(R.string.backBt));
	}
	//注册事件
	private void registerEvent(){
		//选择设备后进入遥控器列表
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// The position indexes deviceListItem directly, because the adapter's getItem
				// returns null; the id is read back from the deviceId map entry.
				startActivity( new Intent(DevicePowerswitchSetChoice.this, DeviceRemoteListOperation.class).putExtra("deviceId", (Integer)deviceListItem.get(position).get("deviceId")).putExtra("isCall", true) );
				finish();
			}
		});
		//返回
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//返回
        btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//选择区域
		btAreaChoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				areaChoice();
			}
		});
	}
	//区域选择
	private void areaChoice(){
		areaDataSource();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout on first show and would otherwise overwrite it.
		final AlertDialog ChoiceSceneDialog = new AlertDialog.Builder(this).create();
		ChoiceSceneDialog.show();
		ChoiceSceneDialog.setCanceledOnTouchOutside(true);
		
		ChoiceSceneDialog.getWindow().setContentView(R.layout.dailog_choice_list);
		ListView mList = (ListView)ChoiceSceneDialog.getWindow().findViewById(R.id.Lv_Dailog_ChoiceScene);
		TextView mText = (TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.Tv_None_Dailog_ChoiceScene);
		// With no areas, the list is hidden and the placeholder text is shown; the adapter is
		// still set, with zero rows.
		if( areaListItem.size() == 0 ){
			mList.setVisibility(View.GONE);
			mText.setVisibility(View.VISIBLE);
		}
		mList.setAdapter(areaListAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Area id 0 is the all-areas row, which loadArrayList treats as no filter.
				iIsShowArea = (Integer)areaListItem.get(position).get("areaId");
				loadArrayList();
				InitOther.refreshBaseAdapter(listItemAdapter);
				ChoiceSceneDialog.dismiss();
			}	
		});
	}
	//区域数据源
	private void areaDataSource(){
		// Cleared first so that reopening the dialog does not repeat rows. The all-areas row with
		// id 0 is added only when at least one area exists: three areas give four rows, the first
		// labelled with isAllData, and zero areas give none.
		areaListItem.clear();
		int iSize = ArrayListLength.getAreaListsLength();
		if( iSize > 0 ){
			HashMap<String, Object> map = new HashMap<String, Object>();				
			map.put("areaId", 0);
			map.put("icon", InitOther.getAreaImage(0));
			map.put("areaName", getResources().getString(R.string.isAllData));
			areaListItem.add(map);
		}	
		for( int i = 0; i < iSize; i++ ){
			HashMap<String, Object> map = new HashMap<String, Object>();
			int iAreaId = MyArrayList.areaLists.get(i).getAreaId();
			map.put("areaId", iAreaId);
			map.put("icon", InitOther.getAreaImage(MyArrayList.areaLists.get(i).getAreaIcon()));
			map.put("areaName", InitOther.getAreaName(iAreaId));
			areaListItem.add(map);
		}	
		// Built anew on each call, after the rows, so its getCount reads the freshly filled
		// areaListItem.
		areaListAdapter = new BaseAdapter(){
			@Override
			public int getCount() {
				return areaListItem.size();
			}
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			@Override
			public long getItemId(int arg0) {
				return 0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				ViewHolder  holder;
				// Reuses a recycled row's holder when one is passed in; otherwise inflates
				// item_device and caches the looked-up views as its tag.
				if(convertView != null) { 
					holder = (ViewHolder)convertView.getTag();
				}else{
					convertView = LayoutInflater.from(DevicePowerswitchSetChoice.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder ();
					holder.ivDevice = (ImageView)convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView)convertView.findViewById(R.id.deviceItemNameTv);
					
					convertView.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer)areaListItem.get(position).get("icon")));
				holder.itemNameMaster.setText(areaListItem.get(position).get("areaName").toString().trim());
				return convertView;
			}			
		};
	}
	//动态创建List数据
	private void loadArrayList(){
		deviceListItem.clear();
		// Keeps a device when the filter is 0 or equals its area, and only when its type equals
		// the value byteConvertInt gives for 3. With the filter at 2, a type-matching device in
		// area 3 is skipped.
		for( int i = 0; i < ArrayListLength.getDeviceListsLength(); i++ ){
			int iDeviceType = MyArrayList.deviceLists.get(i).getDeviceType();
			int iDeviceArea = MyArrayList.deviceLists.get(i).getDeviceArea();
			if( iIsShowArea == 0 || iIsShowArea == iDeviceArea ){
				if( iDeviceType == InitOther.byteConvertInt((byte)3) ){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("deviceId", MyArrayList.deviceLists.get(i).getDeviceId());
					map.put("deviceType", iDeviceType);
					map.put("pointCount", MyArrayList.deviceLists.get(i).getDeviceNodes());
					map.put("nameMaster", InitOther.getDeviceName(MyArrayList.deviceLists.get(i).getDeviceId(), MyArrayList.deviceLists.get(i).getDeviceNodes()));
					map.put("icon", InitOther.getDeviceIcon(MyArrayList.deviceLists.get(i).getDeviceMode(), MyArrayList.deviceLists.get(i).getDeviceType(), MyArrayList.deviceLists.get(i).getDeviceIcon(), MyArrayList.deviceLists.get(i).getDeviceNodes()));
					map.put("area", InitOther.getAreaName(MyArrayList.deviceLists.get(i).getDeviceArea()));
					// stateOne is empty for an online device, whose getDeviceOnline is above 0,
					// and holds the notOnline string otherwise; getView compares against that same
					// string.
					map.put("stateOne", MyArrayList.deviceLists.get(i).getDeviceOnline() > 0 ? "" : getResources().getString(R.string.notOnline));
					deviceListItem.add(map);
				}
			}
		}
	}
	//匹配适配器
	private void listAdapter(){
		loadArrayList();
		listItemAdapter = new BaseAdapter(){
			@Override
			public int getCount() {
				return deviceListItem.size();
			}
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			@Override
			public long getItemId(int arg0) {
				return 0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				ViewHolder  holder;
				if(convertView != null) { 
					holder = (ViewHolder)convertView.getTag();
				}else{
					convertView = LayoutInflater.from(DevicePowerswitchSetChoice.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder ();
					holder.ivDevice = (ImageView)convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView)convertView.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView)convertView.findViewById(R.id.deviceItemStateOneTv);
					holder.itemArea = (TextView)convertView.findViewById(R.id.deviceItemAreaTv);
					
					convertView.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer)deviceListItem.get(position).get("icon")));
				holder.itemNameMaster.setText(deviceListItem.get(position).get("nameMaster").toString().trim());
				holder.itemArea.setText(deviceListItem.get(position).get("area").toString().trim());
				String cStr = getResources().getString(R.string.notOnline);
				// A recycled row may still show an earlier offline label, so the else branch
				// blanks the text.
				if( cStr.equals(deviceListItem.get(position).get("stateOne").toString().trim()) ){
					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					holder.itemViewOne.setText(deviceListItem.get(position).get("stateOne").toString().trim());
				}else{
					holder.itemViewOne.setText("");
				}
				return convertView;
			}
		};
		lvList.setAdapter(listItemAdapter);
	}
	//关闭事件
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//句柄类
	private class ViewHolder{
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
		TextView itemArea;
	}
}
