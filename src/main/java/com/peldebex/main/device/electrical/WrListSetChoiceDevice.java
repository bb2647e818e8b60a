/*
 * Lets the user pick a device from the shared device list to assign to a wireless remote key, then
 * shows the host's reply. onCreate reads the parent sysno id from the intent, binds the views,
 * fills deviceListItem through loadArrayList and registers a receiver for the reply action.
 * Tapping a device starts the waiting indicator and sends a five-byte host-management frame; the
 * receiver ends the wait and shows the broadcast message as a toast. The area dialog rebuilds
 * areaListItem, and picking an area sets iIsShowArea, refills deviceListItem and refreshes the
 * existing list adapter.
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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class WrListSetChoiceDevice extends BaseActivity
{
	/**
	 * Action the receiver below listens for; the reply text arrives in the Broadcast_Msg extra.
	 */
	public final static String WIRELESS_REMOTE_KEY_LIST_CHOICEDEVICE_ACTION = "com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICEDEVICE_ACTION";

	/**
	 * Parent sysno id from the launching intent, default 0; only its low 16 bits are sent, split
	 * over bs[1] and bs[2].
	 */
	private int cParentSysnoId = 0;
	/**
	 * Area filter for loadArrayList: 0 shows devices from every area, and any other value keeps
	 * only devices whose area equals it.
	 */
	private int iIsShowArea = 0;
	
	private LinearLayout laytoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lv = null;
	private Button btAreaChoice = null;
	private Button btBack = null;
	
	/**
	 * Rows for the device list, one map per matching device; the click handler reads rows by list
	 * position, so this order must match what the adapter shows.
	 */
	private ArrayList<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> areaListItem = new ArrayList<HashMap<String, Object>>();

	private BroadcastWrKeyListChoiceDeviceSet ReceiverWrKeyChoiceDevice = null;

	private BaseAdapter listItemAdapter = null;
	private BaseAdapter areaListAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 布局设置
		setContentView(R.layout.choice_device);
		
		ExitApplication.getInstance().addActivity(this);
		
		cParentSysnoId = getIntent().getIntExtra("parentSysnoId", 0);
		
		// Views must be bound first, since dataAdapter sets the adapter on lv and initEvent
		// attaches listeners to these views.
		initControl();

		dataAdapter();

		initEvent();

		// 广播接收器设置
		ReceiverWrKeyChoiceDevice = new BroadcastWrKeyListChoiceDeviceSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WIRELESS_REMOTE_KEY_LIST_CHOICEDEVICE_ACTION);
		// Registered here and unregistered in onDestroy, so replies are handled only while this
		// activity exists.
		registerReceiver(ReceiverWrKeyChoiceDevice, filter);
	}

	private void initControl()
	{
		this.laytoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_ChoiceDevice);
		this.btReturn = (Button)findViewById(R.id.Bt_Return_ChoiceDevice);
		this.tvTitle = (TextView)findViewById(R.id.Tv_Title_ChoiceDevice);
		this.lv = (ListView)findViewById(R.id.Lv_List_ChoiceDevice);
		this.btAreaChoice = (Button)findViewById(R.id.Bt_Area_ChoiceDevice);
		this.btBack = (Button)findViewById(R.id.Bt_Enter_ChoiceDevice);
		
		laytoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.deviceText_MainPage);
	}

	private void initEvent()
	{
		this.lv.setOnItemClickListener(new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// The adapter's getItem returns null, so the id is read straight from
				// deviceListItem at the clicked position.
				int iDeviceId = Integer.parseInt(deviceListItem.get(position).get("id").toString());
				
				SendWaiting.RunTime(WrListSetChoiceDevice.this);
				
				byte[] bs = new byte[5];
				bs[0] = (byte)0x11; // 物理节点选择无线遥控器设备ID
				// Sysno id goes low byte first: 0x0203 gives bs[1] = 0x03 and bs[2] = 0x02.
				bs[1] = (byte)(cParentSysnoId & 0xFF);
				bs[2] = (byte)(cParentSysnoId >> 8);
				// Only the low 8 bits of the device id fit, so an id of 300 is sent as 44; bs[4]
				// keeps its default of 0.
				bs[3] = (byte)iDeviceId; // 具体选择的没有指定的子点的设备
				DataSend.hostManagement(false, (byte)0, (byte)9, bs);
			}
		});

		this.btAreaChoice.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				areaChoice();
			}
		});
		
		this.btReturn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		this.btBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	/**
	 * Shows a dialog listing the areas; areaDataSource rebuilds the rows and the adapter on each
	 * call, so the dialog reflects the current shared area list.
	 */
	private void areaChoice()
	{
		// 数据源
		this.areaDataSource();

		// 弹对话框
		final AlertDialog ChoiceSceneDialog = new AlertDialog.Builder(this).create();
		ChoiceSceneDialog.show();

		ChoiceSceneDialog.setCanceledOnTouchOutside(true);
		// The custom layout is set on the window after show(), and every view below is looked up
		// in that window.
		ChoiceSceneDialog.getWindow().setContentView(R.layout.menu_list_choice);
		// 标题
		TextView tvTitle = (TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
		tvTitle.setText(getResources().getString(R.string.areaChoiceBt));
		// 取消按钮
		Button btCancel = (Button)ChoiceSceneDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
		btCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				ChoiceSceneDialog.cancel();
			}
		});
		// list
		ListView lvList = (ListView)ChoiceSceneDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		TextView tvText = (TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
		
		// With no areas, the list is hidden and the none text is shown instead; the adapter is
		// still set on the hidden list.
		if(areaListItem.size() == 0){
			lvList.setVisibility(View.GONE);
			tvText.setVisibility(View.VISIBLE);
		}

		lvList.setAdapter(areaListAdapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Picking the all entry sets the filter back to 0. Example: areas 3 and 5 give
				// rows with ids 0, 3, 5; position 2 sets the filter to 5, and loadArrayList then
				// keeps only wireless-key devices in area 5.
				iIsShowArea = (Integer)areaListItem.get(position).get("areaId");
				loadArrayList();
				ToolClass.refreshBaseAdapter(listItemAdapter);
				ChoiceSceneDialog.dismiss();
			}
		});
	}

	/**
	 * Rebuilds areaListItem from the shared area list, in list order, and creates a new
	 * areaListAdapter over it.
	 */
	private void areaDataSource()
	{
		areaListItem.clear();
		
		int iSize = ArrayListLength.getAreaListLength();

		// 数据源
		if(iSize > 0){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("areaId", 0);
			map.put("icon", ToolClass.getAreaImage(0));
			map.put("areaName", getResources().getString(R.string.isAllData));

			areaListItem.add(map);
		}
		
		for(int i = 0; i < iSize; i++){
			int iSubAreaId = MyArrayList.areaList.get(i).getAreaId();
			
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("areaId", iSubAreaId);
			map.put("icon", ToolClass.getAreaImage(MyArrayList.areaList.get(i).getAreaIcon()));
			map.put("areaName", ToolClass.getAreaName(iSubAreaId));

			areaListItem.add(map);
		}

		// 数据适配器
		areaListAdapter = new BaseAdapter()
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View view = null;
				ViewHolder holder = null;

				if(convertView != null){
					view = convertView;
					holder = (ViewHolder)view.getTag();
				}else{
					view = LayoutInflater.from(WrListSetChoiceDevice.this).inflate(R.layout.item_device, null);

					holder = new ViewHolder();
					holder.ivDevice = (ImageView)view.findViewById(R.id.deviceItemIconIv);
					// Area rows reuse the device item layout but fill only the icon and the name
					// view; tvArea here holds the name text view.
					holder.tvArea = (TextView)view.findViewById(R.id.deviceItemNameTv);

					view.setTag(holder);
				}

				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)areaListItem.get(
						position).get("icon")));
				holder.tvArea.setText(areaListItem.get(position).get("areaName").toString().trim());

				return view;
			}

			@Override
			public long getItemId(int position)
			{
				// Id and item are not used by the click handler, which indexes areaListItem
				// directly.
				return 0;
			}

			@Override
			public Object getItem(int position)
			{
				return null;
			}

			@Override
			public int getCount()
			{
				return areaListItem.size();
			}
		};
	}
	
	/**
	 * Refills deviceListItem from the shared device list, keeping a device only when
	 * ToolClass.isWrkeyDevice accepts its type and it passes the area filter.
	 */
	private void loadArrayList()
	{
		deviceListItem.clear();
		
		for(int i = 0; i < ArrayListLength.getDeviceListLength(); i++){
			//必须区域选择相同（若有选择）才显示
			if((iIsShowArea == 0 || (iIsShowArea == MyArrayList.deviceList.get(i).getDeviceArea()))
					&& ToolClass.isWrkeyDevice(MyArrayList.deviceList.get(i).getDeviceType())){
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				map.put("id", MyArrayList.deviceList.get(i).getDeviceId());
				map.put("devicetype", MyArrayList.deviceList.get(i).getDeviceType()); 		
				map.put("pointCount", MyArrayList.deviceList.get(i).getDeviceNodes());
				map.put("icon", ToolClass.getDeviceIcon(MyArrayList.deviceList.get(i).getDeviceMode(),
						MyArrayList.deviceList.get(i).getDeviceType(), 
						MyArrayList.deviceList.get(i).getDeviceIcon(), 
						MyArrayList.deviceList.get(i).getDeviceNodes()));
				map.put("nameMaster", ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 0));
				// Online devices get an empty status string; offline ones get the notOnline text,
				// which getView compares against to colour the status red.
				map.put("stateOne", MyArrayList.deviceList.get(i).getDeviceOnline() > 0 ? "" : (getResources().getString(R.string.notOnline)));
				map.put("area", ToolClass.getAreaName(MyArrayList.deviceList.get(i).getDeviceArea()));
				
				deviceListItem.add(map);
			}
		}
	}

	/**
	 * Builds the device adapter once at creation; later area changes refill the same
	 * deviceListItem and refresh this adapter rather than creating a new one.
	 */
	private void dataAdapter()
	{
		// 数据源
		this.loadArrayList();

		// 数据适配器
		listItemAdapter = new BaseAdapter()
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View view = null;
				ViewHolder holder = null;

				if(convertView != null){
					view = convertView;
					holder = (ViewHolder)view.getTag();
				}else{
					view = LayoutInflater.from(WrListSetChoiceDevice.this).inflate(R.layout.item_device, null);

					holder = new ViewHolder();
					holder.ivDevice = (ImageView)view.findViewById(R.id.deviceItemIconIv);
					holder.tvName = (TextView)view.findViewById(R.id.deviceItemNameTv);
					holder.tvArea = (TextView)view.findViewById(R.id.deviceItemAreaTv);
					holder.tvOnline = (TextView)view.findViewById(R.id.deviceItemStateOneTv);

					view.setTag(holder);
				}

				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)deviceListItem.get(position).get("icon")));
				holder.tvName.setText(deviceListItem.get(position).get("nameMaster").toString().trim());
				holder.tvArea.setText(deviceListItem.get(position).get("area").toString().trim());
				holder.tvOnline.setText(deviceListItem.get(position).get("stateOne").toString().trim());
				
				String cStr = getResources().getString(R.string.notOnline);
				// An offline row is recognised by its status text being equal to the notOnline
				// string.
				if(cStr.equals(deviceListItem.get(position).get("stateOne").toString().trim())){
					holder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				}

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
				return null;
			}

			@Override
			public int getCount()
			{
				return deviceListItem.size();
			}
		};

		this.lv.setAdapter(listItemAdapter);
	}

	/**
	 * Holds the row views for both adapters; the area adapter fills only ivDevice and tvArea, the
	 * device adapter fills all four.
	 */
	private class ViewHolder
	{
		ImageView ivDevice;
		TextView tvName;
		TextView tvArea;
		TextView tvOnline;
	}

	/**
	 * Handles the host's reply: a null or empty message is ignored; otherwise the waiting
	 * indicator started on click is ended and the message is shown as a toast.
	 */
	private class BroadcastWrKeyListChoiceDeviceSet extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(WrListSetChoiceDevice.this, cMsg);
			}// 没有数据就啥也不显示了
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Pairs with the registration in onCreate.
		unregisterReceiver(ReceiverWrKeyChoiceDevice);
	}
}
