/*
 * Lets the user pick a device group to assign to a wireless remote key. onCreate reads the parent
 * sysno id from the intent, reuses the choice_device layout with the area and confirm buttons
 * hidden, fills listImageItem from the shared device group list and registers a receiver for the
 * reply action. Tapping a group sends a five-byte host-management frame, and the receiver ends the
 * wait and shows the reply message as a toast.
 */
package com.peldebex.main.device.electrical;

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

public class WrListSetChoiceGroup extends BaseActivity
{
	/**
	 * Action whose Broadcast_Msg extra carries the reply text.
	 */
	public final static String WIRELESS_REMOTE_KEY_LIST_CHOICEGROUP_ACTION = "com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICEGROUP_ACTION";

	/**
	 * From the launching intent, default 0; its low 16 bits go low byte first into bs[1] and
	 * bs[2].
	 */
	private int cParentSysnoId = 0;
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lv = null;
	private Button btAreaChoice = null;
	private Button btBack = null;

	private BaseAdapter listItemAdapter = null;
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	private BroadcastWrKeyListChoiceGroup ReceiverWrKeyListChoiceGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 布局设置
		setContentView(R.layout.choice_device);
		
		ExitApplication.getInstance().addActivity(this);

		cParentSysnoId = getIntent().getIntExtra("parentSysnoId", 0);
		
		initControl();

		dataAdapter();

		initEvent();

		// 广播接收器设置
		ReceiverWrKeyListChoiceGroup = new BroadcastWrKeyListChoiceGroup();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WIRELESS_REMOTE_KEY_LIST_CHOICEGROUP_ACTION);
		registerReceiver(ReceiverWrKeyListChoiceGroup, filter);

	}

	private void initControl()
	{
		this.layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_ChoiceDevice);
		this.btReturn = (Button)findViewById(R.id.Bt_Return_ChoiceDevice);
		this.tvTitle = (TextView)findViewById(R.id.Tv_Title_ChoiceDevice);
		this.lv = (ListView)findViewById(R.id.Lv_List_ChoiceDevice);
		this.btAreaChoice = (Button)findViewById(R.id.Bt_Area_ChoiceDevice);
		this.btBack = (Button)findViewById(R.id.Bt_Enter_ChoiceDevice);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.groupText_MainPage);
		
		// This screen has no area filter or confirm step, so both buttons are hidden; btReturn is
		// the only button given a handler.
		this.btBack.setVisibility(View.GONE);
		this.btAreaChoice.setVisibility(View.GONE);
	}

	private void initEvent()
	{
		this.btReturn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		this.lv.setOnItemClickListener(new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Read from listImageItem by position, since the adapter's getItem returns null.
				int iSubGroupId = (Integer)listImageItem.get(position).get("groupId");

				byte[] bs = new byte[5];
				bs[0] = (byte)0x11; // 物理节点选择无线遥控器设备ID
				bs[1] = (byte)(cParentSysnoId & 0xFF);
				bs[2] = (byte)(cParentSysnoId >> 8);
				// Only the low 8 bits of the group id are sent, so an id of 260 becomes 4.
				bs[3] = (byte)iSubGroupId;	// 具体选择的子点组设备
				// Fixed last byte of 12; the device screen leaves this byte at 0.
				bs[4] = 12;
				
				DataSend.hostManagement(false, (byte)0, (byte)9, bs);
			}
		});

	}

	/**
	 * Rebuilds listImageItem with one row per group in the shared list, in list order, so
	 * positions match the click handler.
	 */
	private void loadArrayList()
	{
		listImageItem.clear();

		// 数据源
		for(int i = 0; i < ArrayListLength.getDeviceGroupListLength(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("groupIcon", ToolClass.getDeviceGroupImage_Type(MyArrayList.deviceGroupList.get(i)
					.getGroupDeviceType()));
			map.put("groupId", MyArrayList.deviceGroupList.get(i).getDeviceGroupId());
			// An empty stored name falls back to the default name for the group's device type.
			map.put("groupName", "".equals(MyArrayList.deviceGroupList.get(i).getDeviceGroupName()) ?
					ToolClass.getGroupDefaultName(MyArrayList.deviceGroupList.get(i).getGroupDeviceType()) : MyArrayList.deviceGroupList.get(i).getDeviceGroupName());
			map.put("deviceType", MyArrayList.deviceGroupList.get(i).getGroupDeviceType());
			
			listImageItem.add(map);
		}
	}

	/**
	 * Fills the rows, then creates the adapter and sets it on lv, so initControl must run before
	 * this.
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
					view = LayoutInflater.from(WrListSetChoiceGroup.this).inflate(R.layout.item_normal, null);

					holder = new ViewHolder();
					holder.ivGroup = (ImageView)view.findViewById(R.id.Iv_DeviceImage_NormalItem);
					holder.tvGroupName = (TextView)view.findViewById(R.id.Tv_Name_NormalItem);

					view.setTag(holder);
				}

				holder.ivGroup.setImageDrawable(ToolClass.readBitmapDrawable((Integer)listImageItem.get(position).get(
						"groupIcon")));
				holder.tvGroupName.setText(listImageItem.get(position).get("groupName").toString().trim());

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
				return listImageItem.size();
			}
		};

		this.lv.setAdapter(listItemAdapter);
	}

	/**
	 * Caches the icon and name views of an item_normal row so recycled rows skip the findViewById
	 * lookups.
	 */
	private class ViewHolder
	{
		ImageView ivGroup;
		TextView tvGroupName;
	}

	/**
	 * Ignores null or empty messages; otherwise ends the waiting indicator and shows the message
	 * as a toast.
	 */
	private class BroadcastWrKeyListChoiceGroup extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(WrListSetChoiceGroup.this, cMsg);
			}// 没有数据就啥也不显示了
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(ReceiverWrKeyListChoiceGroup);
	}
}
