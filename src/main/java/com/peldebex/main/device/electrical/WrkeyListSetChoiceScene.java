/*
 * Lists the scenes held in MyArrayList.sceneLists and, when one is tapped, sends a host command
 * that pairs that scene with the parent id passed in the intent. onCreate reads the id, builds the
 * views, fills listImageItem from the shared scene list, attaches the adapter and click handlers,
 * and then registers a receiver for this screen's action. A tap shows the SendWaiting indicator
 * before sending. The indicator is cleared only when a broadcast with a non-empty Broadcast_Msg
 * arrives, and that message is also shown as a toast.
 */
package com.peldebex.main.device.electrical;

import android.app.Activity;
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
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class WrkeyListSetChoiceScene extends Activity {
	/**
	 * Broadcasts sent with this action string reach BroadcastWrChoiceScene, so senders must use
	 * exactly this value.
	 */
	public static final String WIRELESS_REMOTE_KEY_LIST_CHOICESCENE_ACTION = "com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICESCENE_ACTION";				

	private int cParentSysnoId = 0;
	private LinearLayout laytoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lv = null;
	private Button btArea = null;
	private Button btBack = null;
	/**
	 * Holds one map per scene, keyed "sceneId", "sceneName" and "icon". The adapter and the click
	 * handler both read it by list position, so its order is the display order.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	private BroadcastWrChoiceScene broadcastWrChoiceScene = null;
	private BaseAdapter listItemAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		InitGw.nowContext = WrkeyListSetChoiceScene.this;
		ExitApplication.getInstance().addActivity(WrkeyListSetChoiceScene.this);
		// A missing extra yields 0. The value is later split into two bytes, so only its low 16
		// bits reach the command.
		cParentSysnoId = (int) getIntent().getIntExtra("parentSysnoId", 0);
		initControl();
		dataAdapter();
		initEvent();
		broadcastWrChoiceScene = new BroadcastWrChoiceScene();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WIRELESS_REMOTE_KEY_LIST_CHOICESCENE_ACTION);
		registerReceiver(broadcastWrChoiceScene, filter);
	}

	private void initControl() {
		laytoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ChoiceDevice);
		lv = (ListView) findViewById(R.id.Lv_List_ChoiceDevice);
		btArea = (Button) findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button) findViewById(R.id.Bt_Enter_ChoiceDevice);
		laytoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.sceneListName);
		btArea.setVisibility(View.GONE);
		btBack.setVisibility(View.GONE);
	}

	private void initEvent() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int iSceneId = (Integer) listImageItem.get(position).get("sceneId");
				SendWaiting.RunTime(WrkeyListSetChoiceScene.this);
				// The payload carries the parent id low byte first, then its high byte, then the
				// scene id cut to one byte; for example, parentSysnoId 0x0203 with scene 5 gives
				// {0x11, 0x03, 0x02, 0x05, 0x03}.
				DataSend.hostManagement(false, (byte) 0, (byte) 9, new byte[] { 0x11, (byte) (cParentSysnoId), (byte) (cParentSysnoId >> 8), (byte) iSceneId, 0x03 });
			}
		});
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadArrayList() {
		// The list is cleared first so that a reload does not append duplicates. The loop takes
		// its bound from ArrayListLength rather than from the list itself, so that count must not
		// exceed MyArrayList.sceneLists.size().
		listImageItem.clear();
		for (int i = 0; i < ArrayListLength.getSceneListsLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sceneId", MyArrayList.sceneLists.get(i).getSceneId());
			map.put("sceneName", MyArrayList.sceneLists.get(i).getSceneName());
			// getView later casts this value to Integer and passes it to readBitmapDrawable.
			map.put("icon", InitOther.getSceneImage(MyArrayList.sceneLists.get(i).getSceneIcon()));
			listImageItem.add(map);
		}
	}

	private void dataAdapter() {
		loadArrayList();
		listItemAdapter = new BaseAdapter(){
			@Override
			public int getCount() {
				return listImageItem.size();// 获取列表项数
			}

			@Override
			public Object getItem(int position) {
				// The click handler reads listImageItem by position and ignores the id argument,
				// so nothing on this screen depends on these two return values.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder;
				// A recycled row already carries its ViewHolder tag, so only new rows are inflated
				// and have their views looked up.
				if (convertView != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(WrkeyListSetChoiceScene.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivScene = ((ImageView) view.findViewById(R.id.deviceItemIconIv));
					holder.tvSceneName = ((TextView) view.findViewById(R.id.deviceItemNameTv));
					view.setTag(holder);
				}
				holder.ivScene.setImageDrawable(InitOther.readBitmapDrawable((Integer) listImageItem.get(position).get("icon")));
				// sceneName must be non-null here, because toString is called on it.
				holder.tvSceneName.setText(listImageItem.get(position).get("sceneName").toString().trim());
				return view;
			}
		};
		lv.setAdapter(listItemAdapter);
	}
	
	private class ViewHolder {
		ImageView ivScene;
		TextView tvSceneName;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastWrChoiceScene);
	}
	
	private class BroadcastWrChoiceScene extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Only a non-empty message ends the waiting indicator started by a tap; other
			// broadcasts on this action change nothing.
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(WrkeyListSetChoiceScene.this, cMsg);
			}
		}
	}
}
