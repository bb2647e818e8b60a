/*
 * Shows one smoke-detector security device. onCreate reads the device ID from the launching
 * Intent, fills the shared safety layout, draws the armed or disarmed picture from the global
 * device list, sets up the click handlers and registers a refresh receiver. Tapping the picture
 * starts SendWaiting's timer and sends a management command for this device. The receiver redraws
 * the picture when a matching broadcast reports new data. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.peldebex.main.device.safety;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.service.SendWaiting;

// 当前类，安防设备 烟雾探测
public class SmogProbe extends BaseActivity {
	
	private int iDeviceId = 0;								// 设备 ID
	/**
	 * Keeps the last state found in the device list and is never reset. If the device is missing
	 * on a later refresh, the old picture stays.
	 */
	private int iDeviceState = 0;							// 设备 状态
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private ImageView ivSmogprobe = null;
	private TextView tvTitle = null;

	/**
	 * Only broadcasts with exactly this action reach this screen's receiver.
	 */
	public static final String DEVICE_SMOGPROBE_ACTION = "com.ka.action.DEVICE_SMOGPROBE_ACTION";		// 设备 参数广播
	private BroadcastSmogprobe ReceiverSmogprobe = null;	// 设备数据 刷新广播 接收者
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_safetyclass);		// 设置当前Activity 视图
		ExitApplication.getInstance().addActivity(this);	// 添加到 销毁动作集 进行管理
		// A missing extra gives 0, so SetState then matches only a list entry whose ID is 0.
		iDeviceId = this.getIntent().getIntExtra("deviceId", 0);		// 取得设备 ID
		initControl();										// 初始化 控件
		// Must follow initControl because it writes to ivSmogprobe. With no matching device the
		// state stays 0, and the disarmed picture replaces the armed default.
		SetState();
		initEvent();										// 初始化 事件
		
		// 注册刷新广播
		ReceiverSmogprobe = new BroadcastSmogprobe();
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction(DEVICE_SMOGPROBE_ACTION);		// 添加一个 接收动作——设备 参数改变
		// Registered without a handler, so onReceive runs on the main thread and SetState may
		// update the views directly.
		this.registerReceiver(ReceiverSmogprobe, intentFilter1);
	}
	
	// 初始化 控件
	private void initControl()
	{
		this.layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceSafetyClass);
		this.btReturn = (Button) findViewById(R.id.Bt_Return_SafetyClass);
		this.ivSmogprobe = (ImageView) findViewById(R.id.Iv_SafetyClass);	// 背景图片
		this.tvTitle = (TextView) findViewById(R.id.Tv_title_SafetyClass);	// 设备名称
		
		this.layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		this.tvTitle.setText(ToolClass.getDeviceName(this.iDeviceId, 0));	// 当前 名称
		// This default picture survives SetState only when the state is 1, or is a value other
		// than 0 and 1.
		this.ivSmogprobe.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_security_defenses));
	}
	
	// 初始化 事件
	private void initEvent()
	{
		// 设置 图片 单击事件
		this.ivSmogprobe.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				/* 开启定时任务——定时隐藏控件 */
				SendWaiting.RunTime(SmogProbe.this);
				// 发送数据
				DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, new byte[]{0x02});
			}
		});
		
		// 设置 返回 单击事件
		this.btReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SmogProbe.this.finish();
			}
		});		
	}
	
	// 设置 当前设备状态
	private void SetState()
	{
		// 遍历循环，并比较是否为当前设备
		for(int i=0; i<ArrayListLength.getDeviceListLength(); i++)
		{
			// Linear scan of the shared list. The first entry with a matching ID wins, and the
			// loop stops there.
			if(iDeviceId == MyArrayList.deviceList.get(i).getDeviceId())
			{
				iDeviceState = MyArrayList.deviceList.get(i).getNodesData1();
				break;
			}
		}
		
		// Any other state value leaves the picture as it was.
		if (iDeviceState == 0)			// 撤防
			this.ivSmogprobe.setImageResource(R.drawable.device_security_nodefenses);
		else if(iDeviceState == 1)		// 设防
			this.ivSmogprobe.setImageResource(R.drawable.device_security_defenses);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate. The receiver field is assigned there
		// before registration, so it is non-null here.
		unregisterReceiver(ReceiverSmogprobe);		// 取消 广播 接收者注册
	}
	
	//	扩展 广播接收者	接收更新设备数据广播
	private class BroadcastSmogprobe extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as false, so only broadcasts that set the flag to true redraw
			// the screen.
			Boolean isCurrent = intent.getBooleanExtra("Broadcast_Refresh", false);	// 取得当前数据
			if (isCurrent)
				SetState();
		}
	}
	
}
