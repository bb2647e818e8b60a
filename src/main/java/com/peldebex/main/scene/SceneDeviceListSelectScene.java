/*
 * Shows every scene except the one this screen was opened for, and sends two commands to the host
 * to link the scene the user picks to that scene. onCreate builds the list from
 * MyArrayList.sceneList and registers a receiver for SCENE_CHOICESCENE_ACTION, which onDestroy
 * unregisters. A row click stores the picked id, shows the waiting indicator and sends the first
 * command. When a broadcast with Broadcast_Mode true arrives, the receiver sends the second
 * command, which carries both ids. Any Broadcast_Msg text ends the wait and is shown as a toast.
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
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 情景列表
 */
public class SceneDeviceListSelectScene extends BaseActivity {

	/**
	 * Action the receiver filters on; intents with it may carry the Broadcast_Mode and
	 * Broadcast_Msg extras that onReceive reads.
	 */
	public static final String SCENE_CHOICESCENE_ACTION = "com.ka.action.SCENE_CHOICESCENE_ACTION";
	/**
	 * Scene this screen belongs to, taken from the "sceneId" extra. It is left out of the list and
	 * becomes the second byte of the follow-up command.
	 */
	private int iSceneId = 0;
	/**
	 * Holds the scene id of the last clicked row, not a device id. The click handler sets it and
	 * the receiver reuses it, so the follow-up command always names the most recent pick.
	 */
	private int iDeviceId = 0;
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvList = null;
	private Button btAreaChoice = null;
	private Button btBack = null;

	/**
	 * One map per listed scene. The adapter and the click handler both index it by row position,
	 * so it must stay in the same order as the ListView.
	 */
	private ArrayList<HashMap<String, Object>> itemData = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter listItemAdapter = null;
	private BroadcastReceiverSceneSelection broadcastReceiverSceneSelection = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		ExitApplication.getInstance().addActivity(this);
		// Falls back to 0 when the extra is missing, so a scene with id 0 would then be hidden
		// from the list.
		iSceneId = this.getIntent().getIntExtra("sceneId", 0);
		initControl();
		initEvent();
		dataAdapter();

		broadcastReceiverSceneSelection = new BroadcastReceiverSceneSelection();
		IntentFilter sceneSelectionFilter = new IntentFilter();
		sceneSelectionFilter.addAction(SCENE_CHOICESCENE_ACTION);
		registerReceiver(broadcastReceiverSceneSelection, sceneSelectionFilter);
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ChoiceDevice);
		lvList = (ListView) findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button) findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button) findViewById(R.id.Bt_Enter_ChoiceDevice);
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.sceneListName);
		btBack.setText(this.getResources().getString(R.string.backBt));
		btAreaChoice.setVisibility(View.GONE);
		btBack.setVisibility(View.GONE);
	}

	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is read from itemData at the clicked position. toString plus parseInt
				// turn the stored value into an int.
				iDeviceId = Integer.parseInt(itemData.get(position).get("sceneId").toString());
				SendWaiting.RunTime(SceneDeviceListSelectScene.this);
				// The (byte) cast keeps only the low 8 bits, so id 300 is sent as 44 and 200 as
				// -56.
				DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] { 0x14, (byte) iDeviceId });
			}
		});
	}

	private void loadArrayList() {
		itemData.clear();

		// Skips only the entry whose id equals iSceneId. For example, scenes 1, 2 and 3 with
		// iSceneId 2 give a list of 1 and 3.
		for (int i = 0; i < ArrayListLength.getSceneListLength(); i++) {
			if (iSceneId != MyArrayList.sceneList.get(i).getSceneId()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sceneId", MyArrayList.sceneList.get(i).getSceneId());
				map.put("sceneName", MyArrayList.sceneList.get(i).getSceneName());
				map.put("sceneSort", MyArrayList.sceneList.get(i).getSceneSort());
				// "sceneIcon" holds the result of getSceneImage, which getView casts to Integer.
				// "sceneIconId" keeps the raw icon value.
				map.put("sceneIcon", ToolClass.getSceneImage(MyArrayList.sceneList.get(i).getSceneIcon()));
				map.put("sceneIconId", MyArrayList.sceneList.get(i).getSceneIcon());

				itemData.add(map);
			}
		}
	}

	private void dataAdapter() {
		loadArrayList();
		listItemAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return itemData.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder cache;
				// A recycled row already carries its ViewHolder as its tag, so its child views are
				// not looked up again.
				if (convertView != null) {
					cache = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(SceneDeviceListSelectScene.this).inflate(R.layout.item_normal, null);
					cache = new ViewHolder();
					cache.ivScene = (ImageView) convertView.findViewById(R.id.Iv_DeviceImage_NormalItem);
					cache.tvName = (TextView) convertView.findViewById(R.id.Tv_Name_NormalItem);
					convertView.setTag(cache);
				}

				cache.ivScene.setImageDrawable(ToolClass.readBitmapDrawable((Integer) itemData.get(position).get("sceneIcon")));
				cache.tvName.setText(itemData.get(position).get("sceneName").toString().trim());

				return convertView;
			}
		};
		lvList.setAdapter(listItemAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(broadcastReceiverSceneSelection);
	}

	private class BroadcastReceiverSceneSelection extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcast_Mode true ends the current wait and starts a new one for the second
			// command.
			boolean mode = intent.getBooleanExtra("Broadcast_Mode", false);
			if (mode) {
				SendWaiting.waitOver();
				SendWaiting.RunTime(SceneDeviceListSelectScene.this);
				// Bytes in order: 0x11, the current scene, the picked scene, then 3. Both ids are
				// truncated to a byte in the same way as in the click handler.
				DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] { 0x11, (byte) iSceneId, (byte) iDeviceId, (byte) 3 });
			}

			// This is checked separately from Broadcast_Mode, so one intent can trigger both the
			// command and a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SceneDeviceListSelectScene.this, cMsg);
			}
		}
	}

	private class ViewHolder {
		ImageView ivScene;
		TextView tvName;
	}

}
