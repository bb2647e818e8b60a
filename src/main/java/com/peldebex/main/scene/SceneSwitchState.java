/*
 * Shows one tab per switch node of a scene device, up to eight, each hosting a
 * SceneSwitchStateFragment that learns its node index through a Bundle. onCreate reads the title,
 * device id and source type from the Intent and takes the node count and FSysNo from
 * MyArrayList.sceneDeviceStateLists. It then registers a receiver for SCENE_SWICTH_STATE_ACTION
 * and builds the tabs. Broadcasts let the fragments ask for a save, which sends the save command
 * for that FSysNo, or report a message, which ends the waiting indicator and shows a toast.
 * onDestroy unregisters the receiver.
 */
package com.peldebex.main.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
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

/**
 * 一键开关
 */
public class SceneSwitchState extends FragmentActivity{
	
	// 用户自定义action字符串
	public static final String SCENE_SWICTH_STATE_ACTION = "com.ka.action.SCENE_SWICTH_STATE_ACTION";
	//接受广播帮助类
	private BroadcastSceneSwitchState ReceiverSceneSwitchState;
	
	private FragmentTabHost mTabHost = null;
	private View indicator = null;
	/**
	 * Identifier from the first scene-device-state entry; it is sent as two bytes when a save
	 * broadcast arrives.
	 */
	private int iFsysnoId = 0;
	private int iDeviceId = 0;
	/**
	 * Number of entries in the scene device state list; it decides how many tabs InitTabHost adds.
	 */
	private int iNodes = 0;
	private String cTitleName = "";
	/**
	 * Source type from the Intent; the value 12 makes tabs use default key labels instead of
	 * device names.
	 */
	private int iSourceType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_switch_state);
		// Publishes this activity as the current context on InitGw.
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		Intent intentLocal = getIntent();
		cTitleName = intentLocal.getStringExtra("titleName");
		iDeviceId = intentLocal.getIntExtra("deviceId", 0);
		iSourceType = intentLocal.getIntExtra("sourceType", 0);
		
		// The node count and FSysNo both come from the shared list, so that list must hold at
		// least one entry before this activity starts.
		iNodes = ArrayListLength.getSceneDeviceStateListsLength();
		iFsysnoId = MyArrayList.sceneDeviceStateLists.get(0).getFSysNo();
		
		ReceiverSceneSwitchState = new BroadcastSceneSwitchState();
		
		// 注册接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_SWICTH_STATE_ACTION);
		// Registered here and unregistered in onDestroy, so broadcasts are handled only while the
		// activity exists.
		registerReceiver(ReceiverSceneSwitchState, filter);
		// 初始化滑动控件
		InitTabHost();		
	}

	/**
	 * 初始化滑动控件
	 */
	private void InitTabHost() {
		// 实例化TabHost要这么写
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// TabContent设置接口
		mTabHost.setup(this, getSupportFragmentManager(), R.id.contents);
		String cKeyName;
		// Each block adds the tab for node index k only when iNodes exceeds k, so tabs appear in
		// order and at most eight are added. For example, iNodes 3 gives OneOpen, TwoOpen and
		// ThreeOpen with nodes 0, 1 and 2.
		if (iNodes > 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("nodes", 0);
			bundle.putString("titleName", cTitleName);
			bundle.putInt("deviceId", iDeviceId);
			bundle.putInt("sourceType", iSourceType);
			// For source type 12 the tab gets a fixed default key label; otherwise it gets the
			// device's name for this node. For the first node the name index is 1 when the device
			// has more than one node, else 0, while later nodes use k+1 directly.
			if(iSourceType==12) //增加一个按键设置
			{
				cKeyName = getResources().getString(R.string.SwitchOneKeyOpenName_Default);
			}
			else
				cKeyName = InitOther.getDeviceName(iDeviceId, InitOther.getDeviceNodesId(iDeviceId) > 1 ? 1 : 0);
			indicator = getIndicatorView(cKeyName, R.layout.menu_scene_switch_state);
			// The bundle's nodes value tells the fragment which node it edits; the same fragment
			// class serves every tab.
			mTabHost.addTab(mTabHost.newTabSpec("OneOpen").setIndicator(indicator), SceneSwitchStateFragment.class, bundle);
		}
		if (iNodes > 1) {
			Bundle bundle = new Bundle();
			bundle.putInt("nodes", 1);
			bundle.putString("titleName", cTitleName);
			bundle.putInt("deviceId", iDeviceId);
			bundle.putInt("sourceType", iSourceType);
			if(iSourceType==12) //增加一个按键设置
			{
				cKeyName = getResources().getString(R.string.SwitchTwoKeyOpenName_Default);
			}
			else
				cKeyName = InitOther.getDeviceName(iDeviceId, 2);
			indicator = getIndicatorView(cKeyName, R.layout.menu_scene_switch_state);
			mTabHost.addTab(mTabHost.newTabSpec("TwoOpen").setIndicator(indicator), SceneSwitchStateFragment.class, bundle);
		}
		if (iNodes > 2) {
			Bundle bundle = new Bundle();
			bundle.putInt("nodes", 2);
			bundle.putString("titleName", cTitleName);
			bundle.putInt("deviceId", iDeviceId);
			bundle.putInt("sourceType", iSourceType);
			if(iSourceType==12) //增加一个按键设置
			{
				cKeyName = getResources().getString(R.string.SwitchThreeKeyOpenName_Default);
			}
			else
				cKeyName = InitOther.getDeviceName(iDeviceId, 3);
			indicator = getIndicatorView(cKeyName, R.layout.menu_scene_switch_state);
			mTabHost.addTab(mTabHost.newTabSpec("ThreeOpen").setIndicator(indicator), SceneSwitchStateFragment.class, bundle);
		}
		if (iNodes > 3) {
			Bundle bundle = new Bundle();
			bundle.putInt("nodes", 3);
			bundle.putString("titleName", cTitleName);
			bundle.putInt("deviceId", iDeviceId);
			bundle.putInt("sourceType", iSourceType);
			if(iSourceType==12) //增加一个按键设置
			{
				cKeyName = getResources().getString(R.string.SwitchFourKeyOpenName_Default);
			}
			else
				cKeyName = InitOther.getDeviceName(iDeviceId, 4);
			indicator = getIndicatorView(cKeyName, R.layout.menu_scene_switch_state);
			mTabHost.addTab(mTabHost.newTabSpec("FourOpen").setIndicator(indicator), SceneSwitchStateFragment.class, bundle);
		}
		if (iNodes > 4) {
			Bundle bundle = new Bundle();
			bundle.putInt("nodes", 4);
			bundle.putString("titleName", cTitleName);
			bundle.putInt("deviceId", iDeviceId);
			bundle.putInt("sourceType", iSourceType);
			if(iSourceType==12) //增加一个按键设置
			{
				cKeyName = getResources().getString(R.string.SwitchFiveKeyOpenName_Default);
			}
			else
				cKeyName = InitOther.getDeviceName(iDeviceId, 5);
			indicator = getIndicatorView(cKeyName, R.layout.menu_scene_switch_state);
			mTabHost.addTab(mTabHost.newTabSpec("FiveOpen").setIndicator(indicator), SceneSwitchStateFragment.class, bundle);
		}
		if (iNodes > 5) {
			Bundle bundle = new Bundle();
			bundle.putInt("nodes", 5);
			bundle.putString("titleName", cTitleName);
			bundle.putInt("deviceId", iDeviceId);
			bundle.putInt("sourceType", iSourceType);
			if(iSourceType==12) //增加一个按键设置
			{
				cKeyName = getResources().getString(R.string.SwitchSixKeyOpenName_Default);
			}
			else
				cKeyName = InitOther.getDeviceName(iDeviceId, 6);
			indicator = getIndicatorView(cKeyName, R.layout.menu_scene_switch_state);
			mTabHost.addTab(mTabHost.newTabSpec("SixOpen").setIndicator(indicator), SceneSwitchStateFragment.class, bundle);
		}
		
		if (iNodes > 6) {
			Bundle bundle = new Bundle();
			bundle.putInt("nodes", 6);
			bundle.putString("titleName", cTitleName);
			bundle.putInt("deviceId", iDeviceId);
			bundle.putInt("sourceType", iSourceType);
			if(iSourceType==12) //增加一个按键设置
			{
				cKeyName = getResources().getString(R.string.SwitchSixKeyOpenName_Default);
			}
			else
				cKeyName = InitOther.getDeviceName(iDeviceId, 7);
			indicator = getIndicatorView(cKeyName, R.layout.menu_scene_switch_state);
			mTabHost.addTab(mTabHost.newTabSpec("SevenOpen").setIndicator(indicator), SceneSwitchStateFragment.class, bundle);
		}
		
		if (iNodes > 7) {
			Bundle bundle = new Bundle();
			bundle.putInt("nodes", 7);
			bundle.putString("titleName", cTitleName);
			bundle.putInt("deviceId", iDeviceId);
			bundle.putInt("sourceType", iSourceType);
			if(iSourceType==12) //增加一个按键设置
			{
				cKeyName = getResources().getString(R.string.SwitchSixKeyOpenName_Default);
			}
			else
				cKeyName = InitOther.getDeviceName(iDeviceId, 8);
			indicator = getIndicatorView(cKeyName, R.layout.menu_scene_switch_state);
			mTabHost.addTab(mTabHost.newTabSpec("EightOpen").setIndicator(indicator), SceneSwitchStateFragment.class, bundle);
		}
	}

	 /**
	  * Inflates a tab label layout and sets its text, so the layout must contain
	  * tabText_SceneSwitchState.
	  */
	 private View getIndicatorView(String name, int layoutId)
	 {
	  View v = getLayoutInflater().inflate(layoutId, null);
	  TextView tv = (TextView) v.findViewById(R.id.tabText_SceneSwitchState);
	  tv.setText(name);
	  return v;
	 }
	
	/**
	 * 广播接受者，用于更新UI
	 */
	private class BroadcastSceneSwitchState extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The save payload is command 0x20, then the low byte of FSysNo, then the bits from 8
			// up narrowed to a byte; for example 0x0123 becomes 0x23, 0x01. One intent may carry
			// both a save flag and a message, and both are handled.
			if(intent.getBooleanExtra("Broadcast_Save", false)){
				// 保存修改
				DataSend.hostManagement(true, (byte) 0, (byte) 3, new byte[] {
					0x20, (byte) (iFsysnoId & 0xff), (byte) (iFsysnoId >> 8) });
				}
			//在这里处理其它子Activty发过来的
	        final String cMsg = intent.getStringExtra("Broadcast_Msg");
			// A missing or empty message skips this step, so a save-only broadcast leaves the
			// waiting indicator running.
			if(!TextUtils.isEmpty(cMsg))
			{
				// 关闭等待进度条
				SendWaiting.waitOver();
				Utils.showToast(SceneSwitchState.this, cMsg);
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Pairs with the registration in onCreate and runs before super.onDestroy.
		unregisterReceiver(ReceiverSceneSwitchState);
		super.onDestroy();
	}
}
