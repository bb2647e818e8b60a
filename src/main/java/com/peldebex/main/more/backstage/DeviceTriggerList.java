/*
 * Requests the host's device trigger list, waits for a broadcast saying the list has arrived, and
 * shows each entry as a row with a device icon, device name and trigger time. onCreate registers
 * the receiver, marks the screen as uninitialised, sends the request and wires the buttons. The
 * first list broadcast builds the adapter. Later ones refill the same listItem from the shared
 * MyArrayList.deviceTriggerList and refresh the adapter. A broadcast carrying a message closes the
 * waiting indicator and shows that message as a toast.
 */
package com.peldebex.main.more.backstage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import java.util.List;
import java.util.Map;

public class DeviceTriggerList extends BaseActivity
{
	/**
	 * Action the receiver listens for; intents with Broadcast_List set true or a non-empty
	 * Broadcast_Msg drive this screen.
	 */
	public static final String DEVICETRIGGER_LIST_ACTION = "com.ka.action.DEVICETRIGGER_LIST_ACTION";
	
	// 判断是否是第一次初始化List
	private boolean IsInit = false;

	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;

	// 设备列表
	private ListView lv = null;
	private Button btRefresh = null;

	// List 集合
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	private BroadcastDeviceTrigger ReceiverDeviceTrigger = null;
	/**
	 * Created once in LoadList; later refreshes reuse it, so listItem must stay the same list
	 * object that the adapter was built on.
	 */
	private listAdapter listItemAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);

		// 初始化控件
		initControl();
		// 注册广播
		ReceiverDeviceTrigger = new BroadcastDeviceTrigger();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICETRIGGER_LIST_ACTION);
		// The receiver is registered before sendCommandGetList runs, so a reply broadcast that
		// arrives quickly is not missed.
		registerReceiver(ReceiverDeviceTrigger, filter);// 注册Broadcast Receiver

		// Set before the request so the first list broadcast creates the adapter instead of
		// refreshing one that does not exist yet.
		IsInit = true;

		sendCommandGetList();
		initEvent();
	}

	private void initControl()
	{
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);
		btRefresh = (Button) findViewById(R.id.Bt_Add_AddDevice);

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		btRefresh.setText(R.string.refreshBt);
		tvTitle.setText(R.string.deviceTriggerList_Backstage);
	}

	private void initEvent()
	{
		btRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				sendCommandGetList();
			}
		});
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void LoadList()
	{
		// 加载listItem
		loadArrayList();

		// Only deviceName and triggerTime are bound to text views; the icon entry is applied by
		// hand in listAdapter.getView.
		listItemAdapter = new listAdapter(this, listItem, R.layout.item_device,
				new String[] { "deviceName", "triggerTime" }, new int[] { R.id.deviceItemNameTv,
						R.id.deviceItemStateOneTv });

		lv.setAdapter(listItemAdapter);// 添加并且显示
	}

	private void loadArrayList()
	{
		// Without clearing, every refresh would append a second copy of each entry.
		listItem.clear(); // 先清除一下数组

		// Row i is built from index i of MyArrayList.deviceTriggerList, with the count taken from
		// ArrayListLength.
		for (int i = 0; i < ArrayListLength.getDeviceTriggerListLength(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();

			// 得到设备ID
			int iDeviceId = MyArrayList.deviceTriggerList.get(i).getDeviceId();

			// 设置设备图标
			map.put("icon", ToolClass.getDeviceIcon(ToolClass.getDeviceMode(iDeviceId),
					ToolClass.getDeviceType(iDeviceId), ToolClass.getDeviceIconId(iDeviceId),
					ToolClass.getDeviceNodesId(iDeviceId)));
			// 设备名称
			map.put("deviceName", ToolClass.getDeviceName(iDeviceId, 0));
			// 设备触发时间
			map.put("triggerTime", new StringBuilder()
					.append(MyArrayList.deviceTriggerList.get(i).getTimeYear()).append("/")
					.append(MyArrayList.deviceTriggerList.get(i).getTimeMonth()).append("/")
					.append(MyArrayList.deviceTriggerList.get(i).getTimeDay()).append(" ")
					.append(MyArrayList.deviceTriggerList.get(i).getTimeHour()).append(":")
					.append(MyArrayList.deviceTriggerList.get(i).getTimeMinutes()).append(":")
					.append(MyArrayList.deviceTriggerList.get(i).getTimeSeconds()).toString());

			listItem.add(map);
		}
	}

	private void sendCommandGetList()
	{
		// Starts the waiting indicator; the receiver closes it with waitOver when a list or
		// message broadcast arrives.
		SendWaiting.RunTime(this);
		DataSend.hostManagement(true, (byte) 0, (byte) 2, new byte[] { 0x20 });
	}

	private class BroadcastDeviceTrigger extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 收到列表广播后加载或刷新触发列表
			if (intent.getBooleanExtra("Broadcast_List", false))
			{
				// 关闭等待对话框
				SendWaiting.waitOver();
				// The first list broadcast builds and attaches the adapter, then clears the flag
				// so later broadcasts only refill listItem and refresh.
				if (IsInit)
				{
					LoadList(); // 刷新_加载列表框
					IsInit = false;
				}
				else
				{
					loadArrayList();
					ToolClass.refreshSimpleAdapter(listItemAdapter);
				}
			}

			// 获取错误信息
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Checked separately from the list flag, so one intent can both refresh the list and
			// show a message.
			if (!TextUtils.isEmpty(cMsg))
			{
				// 关闭等待对话框
				SendWaiting.waitOver();
				Utils.showToast(DeviceTriggerList.this, cMsg);
			}
		}
	}
	
	// listAdapte适配器
	private class listAdapter extends SimpleAdapter
	{
		public listAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
				String from[], int to[])
		{
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Passing null instead of convertView inflates a fresh row every time, so no icon is
			// carried over from a recycled view.
			View view = super.getView(position, null, parent);
			ImageView ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
			// The icon entry is cast to Integer and turned into a drawable with
			// readBitmapDrawable.
			ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listItem.get(position)
					.get("icon")));
			return view;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(ReceiverDeviceTrigger);
	}
}
