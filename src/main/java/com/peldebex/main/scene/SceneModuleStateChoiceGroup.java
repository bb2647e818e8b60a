/*
 * Shows the app's device groups as a pick list and reports the picked group to the rest of the app
 * by broadcast. onCreate reads the filter inputs from the launching intent, finds the views, wires
 * the click handlers, fills itemData from MyArrayList.deviceGroupList, and then registers a
 * receiver. A row tap sends SCENE_COMMONLY_STATE_ACTION with the group id and closes the screen.
 * While the screen is open, a broadcast on SCENE_MODULESTATECHOICEGROUP_ACTION that carries a
 * non-empty "Broadcast_Msg" ends the SendWaiting wait and shows the text as a toast.
 */
package com.peldebex.main.scene;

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
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class SceneModuleStateChoiceGroup extends BaseActivity {
	/**
	 * Action the inner receiver is registered for; a sender must put a non-empty "Broadcast_Msg"
	 * extra on it for anything to happen here.
	 */
	public static final String SCENE_MODULESTATECHOICEGROUP_ACTION = "com.ka.action.SCENE_MODULESTATECHOICEGROUP_ACTION";//设备组
	/**
	 * Filter inputs taken from the launching intent. When the extras are absent they default to
	 * false and 0, and with those values loadArrayList keeps every group.
	 */
	private boolean isCall = false;
	private int mModuleId = 0;
	private int mKeySerial = 0;
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lv = null;
	private Button btAreaChoice = null;
	private Button btBack = null;
	private BaseAdapter listItemAdapter = null;
	private ArrayList<HashMap<String, Object>> itemData = new ArrayList<HashMap<String, Object>>();
	// 广播接收
	private BroadcastReceiverGroupSelection broadcastReceiverGroupSelection = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		ExitApplication.getInstance().addActivity(this);
		Intent intentLocal = this.getIntent();
		isCall = intentLocal.getBooleanExtra("isCall", false);
		mModuleId = intentLocal.getIntExtra("moduleId", 0);
		mKeySerial = intentLocal.getIntExtra("keySerial", 0);

		// The order matters: initEvent and dataAdapter use the views found in initControl, so
		// calling them first would throw NullPointerException.
		initControl();
		initEvent();
		dataAdapter();
		broadcastReceiverGroupSelection = new BroadcastReceiverGroupSelection();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SCENE_MODULESTATECHOICEGROUP_ACTION);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(broadcastReceiverGroupSelection, intentFilter);
	}

	private void initControl() {
		layoutTheme = (LinearLayout) this.findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button) this.findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView) this.findViewById(R.id.Tv_Title_ChoiceDevice);
		lv = (ListView) this.findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button) this.findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button) this.findViewById(R.id.Bt_Enter_ChoiceDevice);

		// 设置标题背景
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		// 设置标题
		tvTitle.setText(R.string.groupText_MainPage);
		btBack.setText(R.string.backBt);
		// The shared choice_device layout has area and confirm buttons, but this screen hides
		// both, so a choice is made only by tapping a row.
		btAreaChoice.setVisibility(View.GONE);
		btBack.setVisibility(View.GONE);
	}

	private void initEvent() {
		btReturn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SceneModuleStateChoiceGroup.this.finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position indexes itemData directly. This is valid because getCount returns
				// itemData.size(), so each row maps to the same map.
				int iSubGroupId = (Integer) itemData.get(position).get("groupId");
				// The pick is returned by broadcast, not setResult: keyId 1, the group id as
				// irtransId, and mode from ToolClass.byteConvertInt((byte) 12). Whatever listens
				// on that action receives it, and then this screen finishes.
				sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId", 1).putExtra("irtransId", iSubGroupId)
						.putExtra("mode", ToolClass.byteConvertInt((byte) 12)));
				finish();
			}
		});
	}

	private void loadArrayList() {
		itemData.clear();
		// The list is rebuilt from the shared MyArrayList.deviceGroupList, and clear() above keeps
		// repeated loads from adding duplicate rows.
		for (int i = 0; i < ArrayListLength.getDeviceGroupListLength(); i++) {
			int iSubGroupId = MyArrayList.deviceGroupList.get(i).getDeviceGroupId();
			String cSubGroupName = MyArrayList.deviceGroupList.get(i).getDeviceGroupName();
			int iSubDeviceType = MyArrayList.deviceGroupList.get(i).getGroupDeviceType();
			// A group is kept if the screen was not opened as a call, if no module id was given,
			// or if ToolClass accepts its device type for this module and key. For example, with
			// isCall true and moduleId 5, only groups whose type passes isModuleSelectGroupType(5,
			// keySerial, type) appear.
			if (!isCall || (mModuleId <= 0)
					|| (ToolClass.isModuleSelectGroupType(mModuleId, mKeySerial, iSubDeviceType))) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("groupIcon", ToolClass.getDeviceGroupImage_Type(iSubDeviceType));
				map.put("groupId", iSubGroupId);
				// A group with an empty name is shown with the default name for its device type.
				if ("".equals(cSubGroupName)) {
					cSubGroupName = ToolClass.getGroupDefaultName(iSubDeviceType);
				}
				map.put("groupName", cSubGroupName);
				map.put("deviceType", iSubDeviceType);
				itemData.add(map);
			}
		}
	}

	private void dataAdapter() {
		// 生成动态数组，加入数据
		loadArrayList();
		listItemAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				View view = convertView;
				ViewHolder holder = null;
				// A recycled row already holds its ViewHolder in its tag, so findViewById runs
				// only when a row is first inflated.
				if (convertView != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(SceneModuleStateChoiceGroup.this).inflate(R.layout.item_normal, null);
					holder = new ViewHolder();
					holder.ivGroup = (ImageView) view.findViewById(R.id.Iv_DeviceImage_NormalItem);
					holder.tvGroupName = (TextView) view.findViewById(R.id.Tv_Name_NormalItem);
					view.setTag(holder);
				}
				holder.ivGroup.setImageDrawable(ToolClass.readBitmapDrawable((Integer) itemData.get(
						position).get("groupIcon")));
				holder.tvGroupName.setText(itemData.get(position).get("groupName").toString().trim());
				return view;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public int getCount() {
				return itemData.size();
			}
		};
		lv.setAdapter(listItemAdapter);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(broadcastReceiverGroupSelection);
	}

	private class ViewHolder {
		ImageView ivGroup;
		TextView tvGroupName;
	}

	// 广播接收者
	private class BroadcastReceiverGroupSelection extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Null or empty messages are ignored. Any other message stops the SendWaiting wait and
			// is shown as a toast.
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SceneModuleStateChoiceGroup.this, cMsg);
			}
		}
	}
}
