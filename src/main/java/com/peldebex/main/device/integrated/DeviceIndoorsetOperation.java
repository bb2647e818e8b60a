/*
 * Shows one device's screen with two image buttons. Each button starts the shared waiting
 * animation and sends a device-management command for the device id taken from the launching
 * intent. The nested receiver ends the animation and shows a toast when a broadcast with this
 * class's action arrives. That receiver is registered in onCreate and removed in onDestroy.
 */
package com.peldebex.main.device.integrated;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

/** 设备->室内调操作
 */

public class DeviceIndoorsetOperation extends Activity 
{
	//广播Action标识
	public static final String DEVICE_INDOORSET_OPERATION_ACTION = "com.ka.action.DEVICE_INDOORSET_OPERATION_ACTION";
	//设备ID
	private int iDeviceId = 0;
	//内部控件
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ImageView ivDoor = null;
	private ImageView ivElevator = null;
	//广播接收者
	private BroadcastSceneIndoorsetOperation ReceiverIndoorsetOperation = null;
	
	/** 重写onCreate
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initControl runs, since every findViewById there reads
		// from it.
		this.setContentView(R.layout.device_indoorset_operation);
		//程序初始化
		InitGw.nowContext = this;
		
		//窗口管理
		ExitApplication.getInstance().addActivity(this);
		//得到Intent传递的参数
		Intent intentLocal = this.getIntent();
		// A missing extra leaves the id at 0. initControl needs this id for the title, so it must
		// run after this line.
		this.iDeviceId = intentLocal.getIntExtra("deviceId", 0);
		//初始化控件
		this.initControl();
		//初始化事件
		this.initEvent();
		
		//注册广播接收者
		this.ReceiverIndoorsetOperation = new BroadcastSceneIndoorsetOperation();
		//动态广播
		IntentFilter filter = new IntentFilter();
		// Only intents sent with this exact action string reach the receiver, so senders must use
		// the public constant.
		filter.addAction(DeviceIndoorsetOperation.DEVICE_INDOORSET_OPERATION_ACTION);
		// This registration is paired with unregisterReceiver in onDestroy. Without that pairing,
		// the receiver would outlive the activity.
		this.registerReceiver(this.ReceiverIndoorsetOperation, filter);
	}
	
	/** 初始化控件
	 */
	private void initControl() 
	{
		this.layoutTheme = (LinearLayout) this.findViewById(R.id.Layout_Theme_DeviceIndoorsetOperation);
		this.btReturn = (Button) this.findViewById(R.id.Bt_Return_IndoorsetOperation);
		this.tvTitle = (TextView) this.findViewById(R.id.Tv_Title_IndoorsetOperation);
		this.ivDoor = (ImageView) this.findViewById(R.id.Iv_Door_IndoorsetOperation);
		this.ivElevator = (ImageView) this.findViewById(R.id.Iv_Elevator_IndoorsetOperation);
		
		//设置属性
		this.layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		// The title is looked up from the device id rather than passed in the intent.
		this.tvTitle.setText(InitOther.getDeviceName(this.iDeviceId, 0));
		this.ivDoor.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.device_indoorset_door));
		this.ivElevator.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.device_indoorset_elevator));
	}
	
	/** 初始化事件
	 */
	private void initEvent() 
	{
		//返回按键
		this.btReturn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				//关闭本activity
				DeviceIndoorsetOperation.this.finish();
			}
		});
		//智能开关门
		this.ivDoor.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View arg0) 
			{
				//启动等待动画
				SendWaiting.RunTime(DeviceIndoorsetOperation.this);
				//智能开关门
				byte[] temp = new byte[1];
				// The id is narrowed to one byte, so only its low 8 bits are sent; for example, id
				// 300 goes out as 44. The door button sends code 7 with a single zero byte as
				// payload.
				DataSend.deviceManagement((byte)DeviceIndoorsetOperation.this.iDeviceId,(byte) 7,temp);
			}
		});
		//智能叫梯
		this.ivElevator.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v) 
			{
				//启动等待动画
				SendWaiting.RunTime(DeviceIndoorsetOperation.this);
				//智能叫梯
				byte[] temp = new byte[1];
				// This is the same call as the door button but with code 6. The animation stays up
				// until the receiver gets a reply or a message.
				DataSend.deviceManagement((byte)DeviceIndoorsetOperation.this.iDeviceId,(byte) 6,temp);
			}
		});
	}
	
	/** 重写onDestroy
	 */
	protected void onDestroy() 
	{
		super.onDestroy();
		
		//注消广播接收者
		this.unregisterReceiver(this.ReceiverIndoorsetOperation);
	}
	
	/** 自定义广播接收者
	 */
	private class BroadcastSceneIndoorsetOperation extends BroadcastReceiver
	{
		/**
		 * The three checks are independent. One intent carrying several extras can end the
		 * animation more than once and show more than one toast.
		 */
		public void onReceive(Context context, Intent intent)
		{
			//开门响应
			if(intent.getBooleanExtra("Broadcast_OpenDoor", false))
			{
				//停止等待动画
				SendWaiting.waitOver();
				//toast提示
				Utils.showToast(DeviceIndoorsetOperation.this, DeviceIndoorsetOperation.this.getResources().getString(R.string.openDoorSeccess_Indoorset));
			}
			//预召唤电梯响应
			if(intent.getBooleanExtra("Broadcast_Elevator", false))
			{
				//停止等待动画
				SendWaiting.waitOver();
				//toast提示
				Utils.showToast(DeviceIndoorsetOperation.this, DeviceIndoorsetOperation.this.getResources().getString(R.string.precallSeccess_Indoorset));
			}
			//错误信息提示
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Any non-empty Broadcast_Msg text is shown as it is. A null or empty value is
			// skipped.
			if(!TextUtils.isEmpty(cMsg))
			{
				//停止等待动画
				SendWaiting.waitOver();
				//toast提示
				Utils.showToast(DeviceIndoorsetOperation.this, cMsg);
			}
		}
	}
}
