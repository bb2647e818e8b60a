/*
 * Shows the alarm state of a device with eight channels, giving each channel's name label a normal
 * or alarm icon taken from the shared device list, and sends a command frame when a label is
 * tapped. onCreate reads the device id from the intent, runs initControl, ChangeLightState and
 * initEvent in that order, then registers BroadcastSwitchFourOpen, which onDestroy unregisters.
 * Taps only start the wait timer and send. The icons change when a broadcast carrying
 * Broadcast_Refresh set to true makes ChangeLightState read the list again. No channel count is
 * read, and this class hides no labels.
 */
package com.peldebex.main.device.safety;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.service.SendWaiting;

/**
 * 报警状态界面
 *
 */
public class DeviceAftrans extends Activity {
	
	/**
	 * From the intent extra deviceId, 0 when missing. It keys the name lookups and the list
	 * search, and it is sent, narrowed to a byte, with every command.
	 */
	private int iDeviceId = 0; //设备id
	/**
	 * Eight channel states copied from the matching list entry; 1 selects the alarm icon and any
	 * other value the normal icon, and they stay 0 until a match is found.
	 */
	private int iStateOne = 0; //第1路状态
	private int iStateTwo = 0; //第2路状态
	private int iStateThree = 0; //第3路状态
	private int iStateFour = 0; //第4路状态
	private int iStateFive = 0; //第5路状态
	private int iStateSix = 0; //第6路状态
	private int iStateSeven = 0; //第7路状态
	private int iStateEight = 0; //第8路状态

	private LinearLayout layoutTheme = null; //主题布局
	private Button btReturn = null; //返回按钮
	private TextView Tv_Title = null;
	private TextView Tv_oneName = null;
	private TextView Tv_twoName = null;
	private TextView Tv_threeName = null;
	private TextView Tv_fourName = null;
	private TextView Tv_fiveName = null;
	private TextView Tv_sixName = null;
	private TextView Tv_sevenName = null;
	private TextView Tv_eightName = null;
	/**
	 * Loaded once in initControl; the same two instances are set on all eight labels.
	 */
	private Drawable drawable_normal = null;
	private Drawable drawable_alarm = null;
	/**
	 * Created and registered at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastSwitchFourOpen broadcastAftrans = null;
	/**
	 * Broadcasts on this action redraw the icons only when they carry the boolean extra
	 * Broadcast_Refresh set to true; the switch screen uses a different action and key.
	 */
	public static final String DEVICE_AFTRANS_ACTION = "com.ka.action.DEVICE_AFTRANS_ACTION"; //aftrans广播动作
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		// Must come before initControl, whose findViewById calls need the loaded layout.
		setContentView(R.layout.device_aftrans); //加载布局文件
		InitGw.nowContext = this; //赋值当前运行Context		
		ExitApplication.getInstance().addActivity(this); //添加到Activity栈中	
		Intent intentLocal = getIntent(); //获取Intent对象
		iDeviceId = intentLocal.getIntExtra("deviceId", 0); //设备id
		
		initControl(); //初始化控件
		// Runs after initControl, which supplies the labels and both drawables this method sets.
		ChangeLightState(); //改变状态显示
		initEvent(); //初始化事件
		
		broadcastAftrans = new BroadcastSwitchFourOpen();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_AFTRANS_ACTION);
		registerReceiver(broadcastAftrans, filter);
	}
	
	
    /**
     * 初始化控件 
     */
	private void initControl() {
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_DeviceAftrans);
		btReturn = (Button)findViewById(R.id.Bt_Return_DeviceAftrans);
		Tv_Title = (TextView)findViewById(R.id.Tv_Title_DeviceAftrans);
		Tv_oneName = (TextView)findViewById(R.id.Tv_OneName_DeviceAftrans);
		Tv_twoName = (TextView)findViewById(R.id.Tv_TwoName_DeviceAftrans);
		Tv_threeName = (TextView)findViewById(R.id.Tv_ThreeName_DeviceAftrans);
		Tv_fourName = (TextView)findViewById(R.id.Tv_FourName_DeviceAftrans);
		Tv_fiveName = (TextView)findViewById(R.id.Tv_FiveName_DeviceAftrans);
		Tv_sixName = (TextView)findViewById(R.id.Tv_SixName_DeviceAftrans);
		Tv_sevenName = (TextView)findViewById(R.id.Tv_SevenName_DeviceAftrans);
		Tv_eightName = (TextView)findViewById(R.id.Tv_EightName_DeviceAftrans);
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		// Index 0 names the screen and 1 to 8 name the channels, in the same order as the payload
		// slots below.
		Tv_Title.setText(InitOther.getDeviceName(iDeviceId, 0));
		Tv_oneName.setText(InitOther.getDeviceName(iDeviceId, 1));
		Tv_twoName.setText(InitOther.getDeviceName(iDeviceId, 2));
		Tv_threeName.setText(InitOther.getDeviceName(iDeviceId, 3));
		Tv_fourName.setText(InitOther.getDeviceName(iDeviceId, 4));
		Tv_fiveName.setText(InitOther.getDeviceName(iDeviceId, 5));
		Tv_sixName.setText(InitOther.getDeviceName(iDeviceId, 6));
		Tv_sevenName.setText(InitOther.getDeviceName(iDeviceId, 7));
		Tv_eightName.setText(InitOther.getDeviceName(iDeviceId, 8));
		
		drawable_normal = InitOther.readBitmapDrawable(R.drawable.device_aftrans_normal);				
		// setCompoundDrawables draws a drawable at its own bounds rather than its intrinsic size,
		// so without these bounds the icons would have an empty area and not appear.
		drawable_normal.setBounds(0, 0,
				        	   drawable_normal.getMinimumWidth(),
				        	   drawable_normal.getMinimumHeight());
		drawable_alarm = InitOther.readBitmapDrawable(R.drawable.device_aftrans_alarm);
		drawable_alarm.setBounds(0, 0,
				        	  drawable_alarm.getMinimumWidth(),
				        	  drawable_alarm.getMinimumHeight());
	}
	
	
	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// 返回按钮监听事件
		btReturn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish(); //关闭界面
			}
		});
		// 第一路图标监听
		Tv_oneName.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Eight-byte payload with one slot per channel: 0x03 in the tapped channel's slot
				// (index 0 for channel one) and 0x00 elsewhere. The tap target is the name label
				// itself, whose icon is its top compound drawable.
				byte[] mData = {0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
				sendCommand(mData);
			}
		});
		// 第二路图标监听
		Tv_twoName.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				byte[] mData = {0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
				sendCommand(mData);
			}
		});
		// 第三路图标监听
		Tv_threeName.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				byte[] mData = {0x00, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00};
				sendCommand(mData);
			}
		});
		// 第四路图标监听
		Tv_fourName.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				byte[] mData = {0x00, 0x00, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00};
				sendCommand(mData);
			}
		});
		// 第五路图标监听
		Tv_fiveName.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				byte[] mData = {0x00, 0x00, 0x00, 0x00, 0x03, 0x00, 0x00, 0x00};
				sendCommand(mData);
			}
		});
		// 第六路图标监听
		Tv_sixName.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				byte[] mData = {0x00, 0x00, 0x00, 0x00, 0x00, 0x03, 0x00, 0x00};
				sendCommand(mData);
			}
		});
		// 第七路图标监听
		Tv_sevenName.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				byte[] mData = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x03, 0x00};
				sendCommand(mData);
			}
		});
		// 第八路图标监听
		Tv_eightName.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				byte[] mData = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x03};
				sendCommand(mData);
			}
		});
	}
	
	
	/**
	 * 发射命令
	 * 
	 * @param mData 指令载荷
	 */
	private void sendCommand(byte[] mData) {
		// Starts the wait timer, then sends. No state field or icon is changed here, so the screen
		// shows a new state only after a refresh broadcast.
		SendWaiting.RunTime(this); //启动等待计时
		// Only the low eight bits of the id are sent, so 300 becomes 44 and 200 the byte -56.
		DataSend.deviceManagement((byte)iDeviceId, 
								  (byte)0x02, 
								  mData); //调用发射函数
	}
	
	
	/**
	 * 状态显示
	 */
	private void ChangeLightState() {
		// The whole list is scanned without stopping, so the last entry with this id wins; with no
		// match the fields keep their previous values.
		for(int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) { 
			int iSwitchId = MyArrayList.deviceLists.get(i).getDeviceId(); //设备id
			if(iDeviceId == iSwitchId) {
				iStateOne = MyArrayList.deviceLists.get(i).getNodesData1(); //第一路状态
				iStateTwo = MyArrayList.deviceLists.get(i).getNodesData2(); //第二路状态
				iStateThree = MyArrayList.deviceLists.get(i).getNodesData3(); //第三路状态
				iStateFour = MyArrayList.deviceLists.get(i).getNodesData4(); //第四路状态
				iStateFive = MyArrayList.deviceLists.get(i).getNodesData5(); //第五路状态
				iStateSix = MyArrayList.deviceLists.get(i).getNodesData6(); //第六路状态
				iStateSeven = MyArrayList.deviceLists.get(i).getNodesData7(); //第七路状态
				iStateEight = MyArrayList.deviceLists.get(i).getNodesData8(); //第八路状态
			} 
		}
		
		//状态变更
		if(iStateOne == 1) {
			// Alarm is shown only for a state of exactly 1; the icon sits above the label text
			// because it is passed as the top drawable.
			Tv_oneName.setCompoundDrawables(null, drawable_alarm, null, null); 
		} else {
			Tv_oneName.setCompoundDrawables(null, drawable_normal, null, null); 
		}
		
		if(iStateTwo == 1) {
			Tv_twoName.setCompoundDrawables(null, drawable_alarm, null, null); 
		} else {
			Tv_twoName.setCompoundDrawables(null, drawable_normal, null, null); 
		}
		
		if(iStateThree == 1) {
			Tv_threeName.setCompoundDrawables(null, drawable_alarm, null, null); 
		} else {
			Tv_threeName.setCompoundDrawables(null, drawable_normal, null, null); 
		}
		
		if(iStateFour == 1) {
			Tv_fourName.setCompoundDrawables(null, drawable_alarm, null, null); 
		} else {
			Tv_fourName.setCompoundDrawables(null, drawable_normal, null, null); 
		}
		
		if(iStateFive == 1) {
			Tv_fiveName.setCompoundDrawables(null, drawable_alarm, null, null); 
		} else {
			Tv_fiveName.setCompoundDrawables(null, drawable_normal, null, null); 
		}
		
		if(iStateSix == 1) {
			Tv_sixName.setCompoundDrawables(null, drawable_alarm, null, null); 
		} else {
			Tv_sixName.setCompoundDrawables(null, drawable_normal, null, null); 
		}
		
		if(iStateSeven == 1) {
			Tv_sevenName.setCompoundDrawables(null, drawable_alarm, null, null); 
		} else {
			Tv_sevenName.setCompoundDrawables(null, drawable_normal, null, null); 
		}
		
		if(iStateEight == 1) {
			Tv_eightName.setCompoundDrawables(null, drawable_alarm, null, null); 
		} else {
			Tv_eightName.setCompoundDrawables(null, drawable_normal, null, null); 
		}
	}
	
	
	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; a receiver must be unregistered before its
		// activity goes away or it is leaked.
		unregisterReceiver(broadcastAftrans); //取消广播
	}
	
	
	/**
	 * 刷新广播
	 *
	 */
	public class BroadcastSwitchFourOpen extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent carries only this flag. If it is missing it reads as false and nothing is
			// redrawn; otherwise the states are read again from the shared list.
			boolean bChange = intent.getBooleanExtra("Broadcast_Refresh", false); 
			if(bChange) {
				ChangeLightState(); //改变状态显示
			}
		}
		
	}
	
	
}
