/*
 * Lets the user pick one device from the shared device list, optionally narrowed to one area, and
 * passes its id to RemoteListOperation. onCreate looks up the views, builds the device rows with
 * loadArrayList, attaches listItemAdapter and then registers the handlers. The area button
 * rebuilds the area rows and shows them in a dialog. Choosing an area stores its id in
 * iIsShowArea, reloads the device rows and refreshes the adapter. Both lists hold one map per row,
 * which the adapters and click handlers read back by position.
 */
package com.peldebex.main.device.electrical;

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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;

import java.util.ArrayList;
import java.util.HashMap;

public class PowerswitchSetChoice extends BaseActivity{
	
	/**
	 * 0 shows devices from every area; any other value must equal a device's area for it to be
	 * listed.
	 */
	private int iIsShowArea = 0;                      //是否显示特定区域的设备，0表示全部;
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private ListView lvList = null;
	private Button btAreaChoice = null;
	private Button btBack = null;
	/**
	 * One map per listed device; it is cleared and refilled in place, so listItemAdapter keeps
	 * reading the same list object.
	 */
	private ArrayList<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Area rows with areaId, icon and areaName; areaId 0 is the all-areas entry.
	 */
	private ArrayList<HashMap<String, Object>> areaListItem = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter listItemAdapter = null;
	private BaseAdapter areaListAdapter = null;
	/**创建Activity**/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		ExitApplication.getInstance().addActivity(this);
		initControl();
		listAdapter();
		registerEvent();
	}
	/**初始化控件**/
	private void initControl(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button)findViewById(R.id.Bt_Enter_ChoiceDevice);
		lvList = (ListView)findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button)findViewById(R.id.Bt_Area_ChoiceDevice);
		// Looked up from the same view id as btReturn, so both fields refer to one button and both
		// handlers finish the activity.
		btBack = (Button)findViewById(R.id.Bt_Enter_ChoiceDevice);
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		btBack.setText(getResources().getString(R.string.backBt));
	}
	/**注册控件事件**/
	private void registerEvent(){
		//listview的点击事件;
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Passes the row's device id and isCall true, then finishes, so going back from
				// the next screen skips this chooser.
				startActivity(new Intent(PowerswitchSetChoice.this, RemoteListOperation.class)
				.putExtra("deviceId", (Integer)deviceListItem.get(position).get("deviceId"))
				.putExtra("isCall", true));
				finish();
			}
		});
		//返回按钮;
		btReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
		//区域选择按钮的事件;
		btAreaChoice.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				areaChoice();
			}
		});
	}
	/**区域Listview显示**/
	private void areaChoice(){
		// Rows and a new adapter are rebuilt on every opening, so changes to the shared area list
		// show up.
		areaDataSource();
		final AlertDialog ChoiceSceneDialog = new AlertDialog.Builder(this).create(); 
		ChoiceSceneDialog.show(); 
		ChoiceSceneDialog.setCanceledOnTouchOutside(true);           //点击其他任何位置可以取消显示对话框;
		// The content is set on the dialog's window after show(), replacing the default dialog
		// layout with menu_list_choice.
		ChoiceSceneDialog.getWindow().setContentView(R.layout.menu_list_choice); 
		TextView tvTitle = (TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
		tvTitle.setText(getResources().getString(R.string.areaChoiceBt));
		Button btCancel = (Button)ChoiceSceneDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
		btCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
		    	ChoiceSceneDialog.cancel();
			}
		});
		ListView lvList = (ListView)ChoiceSceneDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		TextView tvText = (TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
		// With no areas the list is hidden and the empty-state text shown; otherwise both keep the
		// visibility set in the layout.
		if(areaListItem.size() == 0){
			lvList.setVisibility(View.GONE);
			tvText.setVisibility(View.VISIBLE);
		}
		lvList.setAdapter(areaListAdapter);
	    //listview的点击事件;
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen area id becomes the device filter; picking the all-areas entry (id 0)
				// lifts it.
				iIsShowArea = (Integer)areaListItem.get(position).get("areaId");
				loadArrayList();
				ToolClass.refreshBaseAdapter(listItemAdapter);
				ChoiceSceneDialog.dismiss();
			}
		});
	}
	/**区域适配器**/
	private void areaDataSource(){
		areaListItem.clear();
		int iSize = ArrayListLength.getAreaListLength();
		//增加一个全部区域;
		if(iSize > 0){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("areaId", 0);
			map.put("icon", ToolClass.getAreaImage(0));
			map.put("areaName", getResources().getString(R.string.isAllData));
			areaListItem.add(map);
		}
		for (int i = 0; i < iSize; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			int iAreaId = MyArrayList.areaList.get(i).getAreaId();
			map.put("areaId", iAreaId);
			map.put("icon", ToolClass.getAreaImage(MyArrayList.areaList.get(i).getAreaIcon()));
			map.put("areaName", ToolClass.getAreaName(iAreaId));
			areaListItem.add(map);
		}
		areaListAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent){
				ViewHolder holder;
				// A recycled row keeps its holder in the tag, so inflating and view lookups happen
				// once per row view.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(PowerswitchSetChoice.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
					convertView.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)areaListItem.get(position).get("icon")));
				holder.itemNameMaster.setText(areaListItem.get(position).get("areaName").toString().trim());
				return convertView;
			}
			@Override
			public long getItemId(int position) {return 0;}
			@Override
			public Object getItem(int position) {return null;}
			@Override
			public int getCount() {return areaListItem.size();}
		};
	}
	/**加载数组**/
	private void loadArrayList(){
		deviceListItem.clear();
		for(int i = 0; i < ArrayListLength.getDeviceListLength(); i++){
			int iDeviceType = MyArrayList.deviceList.get(i).getDeviceType();
			int iDeviceArea = MyArrayList.deviceList.get(i).getDeviceArea();
			// Keeps devices whose type equals ToolClass.byteConvertInt((byte)3) and whose area
			// matches the filter, or every area when iIsShowArea is 0.
			if(((iIsShowArea == 0) || (iIsShowArea == iDeviceArea)) && (iDeviceType == ToolClass.byteConvertInt((byte)3))){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("deviceId", MyArrayList.deviceList.get(i).getDeviceId());
				map.put("deviceType", iDeviceType);
				map.put("pointCount", MyArrayList.deviceList.get(i).getDeviceNodes());
				map.put("nameMaster", ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 0));
				map.put("icon", ToolClass.getDeviceIcon(MyArrayList.deviceList.get(i).getDeviceMode(), 
						MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceIcon(), MyArrayList.deviceList.get(i).getDeviceNodes()));
				map.put("area", ToolClass.getAreaName(MyArrayList.deviceList.get(i).getDeviceArea()));
				// stateOne is empty when the online value is above 0 and holds the offline text
				// otherwise; getView compares against that same text.
				map.put("stateOne", MyArrayList.deviceList.get(i).getDeviceOnline() > 0 ? "" : getResources().getString(R.string.notOnline));
				deviceListItem.add(map);
			}
		}
	}
	/**适配器**/
	private void listAdapter(){
		// Rows are loaded before the adapter is created and attached, so the first layout already
		// shows every matching device.
		loadArrayList();
		listItemAdapter = new BaseAdapter(){
			@Override
			public View getView(int position, View convertView, ViewGroup parent){
				ViewHolder holder;
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(PowerswitchSetChoice.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView) convertView.findViewById(R.id.deviceItemStateOneTv);
					holder.itemArea = (TextView) convertView.findViewById(R.id.deviceItemAreaTv);
					convertView.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)deviceListItem.get(position).get("icon")));
				holder.itemNameMaster.setText(deviceListItem.get(position).get("nameMaster").toString().trim());
				holder.itemArea.setText(deviceListItem.get(position).get("area").toString().trim());
				String cStr = getResources().getString(R.string.notOnline);
				// The state text is shown only for offline devices and cleared for online ones.
				if (cStr.equals(deviceListItem.get(position).get("stateOne").toString().trim())) {
					// The red color is set only in this branch; a recycled row keeps it, but
					// online rows clear the text, so it never shows for them.
					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					holder.itemViewOne.setText(deviceListItem.get(position).get("stateOne").toString().trim());
				} else {
					holder.itemViewOne.setText("");
				}
				return convertView;
			}
			@Override
			public long getItemId(int position) {return 0;}
			@Override
			public Object getItem(int position) {return null;}
			@Override
			public int getCount() {return deviceListItem.size();}
		};
		lvList.setAdapter(listItemAdapter);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	//定义ListView的ViewHolder;
	private class ViewHolder{
		ImageView ivDevice;                 //设备图标;
		TextView itemNameMaster;            //设备名称;
		TextView itemViewOne;               //第一状态;
		TextView itemArea;                  //区域名称;
	}
	
}
