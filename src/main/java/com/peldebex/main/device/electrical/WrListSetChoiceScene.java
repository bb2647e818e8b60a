/*
 * Shows the cached scene list and, when a scene is tapped, sends a host command carrying the
 * remote's serial number and that scene's id. onCreate looks up the views, copies the scenes into
 * listImageItem and attaches the adapter and click handlers. It then registers a receiver for
 * WIRELESS_REMOTE_KEY_LIST_CHOICESCENE_ACTION. A tap starts the SendWaiting indicator, and the
 * receiver stops it and shows a toast when a broadcast carries a non-empty Broadcast_Msg. The
 * receiver is unregistered in onDestroy.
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

public class WrListSetChoiceScene extends BaseActivity {
	public final static String WIRELESS_REMOTE_KEY_LIST_CHOICESCENE_ACTION = "com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICESCENE_ACTION";
	
	/**
	 * Defaults to 0 when the extra is absent; only its low 16 bits reach the command, low byte
	 * first, in the click handler.
	 */
	private int cParentSysnoId = 0;				// 无线遥控器父序列号
	
	private LinearLayout laytoutTheme = null;	// 主题背景
	private Button btReturn = null;				// 返回
	private TextView tvTitle = null;			// 标题
	private ListView lv = null;					// 无线遥控器情景列表
	private Button btArea = null;				// 暂无处理
	private Button btBack = null;				// 暂无处理
	
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();	// 情景图标容器
	private BroadcastWrChoiceScene broadcastWrChoiceScene = null;			// 广播接收，操作情景返回信息
	private BaseAdapter listItemAdapter = null;			// 数据适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		
		// 添加Activity到队列
		ExitApplication.getInstance().addActivity(this);
		
		// 获取上一个Activity传来的数据
		cParentSysnoId = getIntent().getIntExtra("parentSysnoId", 0);
		
		// initControl must run first, because dataAdapter and initEvent both use lv and initEvent
		// also uses btReturn, which stay null until initControl looks them up.
		initControl();					// 初始化控件
		dataAdapter();					// 数据适配器
		initEvent();					// 初始化事件
		
		// 接收广播，用于情景返回信息
		broadcastWrChoiceScene = new BroadcastWrChoiceScene();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(WIRELESS_REMOTE_KEY_LIST_CHOICESCENE_ACTION);
		registerReceiver(broadcastWrChoiceScene, intentFilter);
	}

	
	/**
	 * 初始化控件
	 */
	private void initControl(){
		laytoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ChoiceDevice);
		lv = (ListView) findViewById(R.id.Lv_List_ChoiceDevice);
		btArea = (Button) findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button) findViewById(R.id.Bt_Enter_ChoiceDevice);
		
		laytoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.sceneListName);
		
		btArea.setVisibility(View.GONE);
		btBack.setVisibility(View.GONE);
	}
	
	
	/**
	 * 初始化事件
	 */
	private void initEvent(){
		// 情景列表点击事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				// Reads the id straight from listImageItem, not through the adapter, whose getItem
				// returns null; the key must match the one written in loadArrayList.
				int iSceneId = (Integer) listImageItem.get(position).get("sceneId");
				SendWaiting.RunTime(WrListSetChoiceScene.this);
				// Payload is 0x11, the remote id low byte then high byte, the scene id cut to one
				// byte, then 0x03; for cParentSysnoId 0x1234 and scene 5 it is 11 34 12 05 03.
				DataSend.hostManagement(false, (byte)0x00, (byte)0x09, new byte[] {(byte)0x11, (byte)(cParentSysnoId & 0xFF), (byte)(cParentSysnoId >> 8), (byte) iSceneId, (byte) 0x03});
			}
		});
		
		// 返回按钮
		btReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/**
	 * 加载数组
	 */
	private void loadArrayList(){
		// Cleared first so that a second load replaces the entries instead of appending to them.
		listImageItem.clear();
		
		// The loop bound comes from ArrayListLength, not from sceneList itself; each row stores
		// the sceneId, sceneName and icon keys that getView and the click handler read back.
		for(int i = 0; i < ArrayListLength.getSceneListLength(); i ++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sceneId", MyArrayList.sceneList.get(i).getSceneId());
			map.put("sceneName", MyArrayList.sceneList.get(i).getSceneName());
			// getView casts this value to Integer and passes it to readBitmapDrawable, so
			// getSceneImage has to yield a drawable resource id.
			map.put("icon", ToolClass.getSceneImage(MyArrayList.sceneList.get(i).getSceneIcon()));
			listImageItem.add(map);
		}
	}
	
	
	/**
	 * 数据适配器
	 */
	private void dataAdapter(){
		loadArrayList();
		
		listItemAdapter = new BaseAdapter(){
			@Override
			public int getCount() {
				return listImageItem.size();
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
				// Recycles rows: a reused view already holds its ViewHolder in its tag, and a new
				// row is inflated and tagged once, so findViewById runs only for new rows.
				ViewHolder holder = null;
				View view = convertView;
				if(view != null){
					holder = (ViewHolder) view.getTag();
				}else{
					view = LayoutInflater.from(WrListSetChoiceScene.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivScene = (ImageView) view.findViewById(R.id.deviceItemIconIv);
					holder.tvSceneName = (TextView) view.findViewById(R.id.deviceItemNameTv);
					view.setTag(holder);
				}
				
				holder.ivScene.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("icon")));
				holder.tvSceneName.setText(listImageItem.get(position).get("sceneName").toString().trim());
				
				return view;
			}
		};
		lv.setAdapter(listItemAdapter);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Undoes the registration made in onCreate, so the receiver does not stay registered after
		// the activity is gone.
		unregisterReceiver(broadcastWrChoiceScene);
	}
	
	
	private class BroadcastWrChoiceScene extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Broadcasts without a message are ignored and leave the waiting indicator running.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(WrListSetChoiceScene.this, cMsg);
			}
		}
	}
	
	
	private class ViewHolder{
		ImageView ivScene;
		TextView tvSceneName;
	}
}
