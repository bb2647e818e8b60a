/*
 * Shows a switch device with up to six channels. Each channel gets an on or off icon read from the
 * shared device list, and tapping an icon sends a command frame. onCreate reads the device id and
 * channel count from the launching intent, runs initControl, changeLightState and initEvent in
 * that order, then registers BroadcastSwitch, which onDestroy unregisters. A tap never changes an
 * icon directly; the icons change only when a broadcast with the matching flag makes
 * changeLightState read the list again.
 */
package com.peldebex.main.device.lighting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * 开关界面
 * 
 */
public class DeviceSwitch extends Activity {
	
	/**
	 * Taken from the intent extra deviceId. It keys the name lookups and the search of the device
	 * list, and, cast to a byte, it is the first argument of every command sent.
	 */
	private int iDeviceId = 0; //设备id
	/**
	 * Taken from the intent extra nodes. Only 1 to 4 hide rows, so 0 (the default when the extra
	 * is missing), 5, 6 or any other value leaves all six channels visible.
	 */
	private int iNodes = 0; //点数
	
	/**
	 * Channel states copied from the matching device list entry; they stay 0, which shows the off
	 * icon, until a matching entry is found.
	 */
	private int iStateOne = 0; //第1路状态
	private int iStateTwo = 0; //第2路状态
	private int iStateThree = 0; //第3路状态
	private int iStateFour = 0; //第4路状态
	private int iStateFive = 0; //第5路状态
	private int iStateSix = 0; //第6路状态
	
	private RelativeLayout layoutTheme = null; //主题布局
	private Button btReturn = null; //返回按钮
	private TextView tvTitle = null; //标题
	private LinearLayout lyTwo = null; //第二路布局
	private LinearLayout lyThreeFour = null; //第三四路布局
	private LinearLayout lyFour = null; //第四路布局
	private LinearLayout lyFiveSix = null; //第五六路布局
	private ImageView ivOne = null; //第一路图标
	private ImageView ivTwo = null; //第二路图标
	private ImageView ivThree = null; //第三路图标
	private ImageView ivFour = null; //第四路图标
	private ImageView ivFive = null; //第五路图标
	private ImageView ivSix = null; //第六路图标
	private TextView tvOne = null;
	private TextView tvTwo = null;
	private TextView tvThree = null;
	private TextView tvFour = null;
	private TextView tvFive = null;
	private TextView tvSix = null;
	/**
	 * Both icons are loaded once in initControl, and the same instance is shared by all six image
	 * views, so initControl must run before changeLightState.
	 */
	private Drawable drawable_off = null; //关图标
	private Drawable drawable_on = null; //开图标
	private BroadcastSwitch broadcastSwitch = null; //switch广播
	/**
	 * A broadcast with this action refreshes the icons only when it also carries the boolean extra
	 * Broadcast_Switch set to true.
	 */
	public static final String DEVICE_SWITCH_ACTION = "com.ka.action.DEVICE_SWITCH_ACTION"; //switch广播动作
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initControl, whose findViewById calls would otherwise
		// return null.
		setContentView(R.layout.device_switch);		
		InitGw.nowContext = this; //赋值当前运行Context		
		ExitApplication.getInstance().addActivity(this); //添加到Activity栈中		
		Intent intentLocal = getIntent(); //获取Intent对象
		iDeviceId = intentLocal.getIntExtra("deviceId", 0); //设备id	
		iNodes = intentLocal.getIntExtra("nodes", 0); //点数
		
		initControl(); //初始化控件
		// Runs after initControl so the image views and icon drawables exist; reversing the two
		// would call setImageDrawable on null views.
		changeLightState(); //改变开关状态
		initEvent(); //初始化事件
		
		broadcastSwitch = new BroadcastSwitch();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_SWITCH_ACTION);
		registerReceiver(broadcastSwitch, filter);
	}
	
	
    /**
     * 初始化控件 
     */
	private void initControl() {
		layoutTheme = (RelativeLayout)findViewById(R.id.rl_theme_devicelight);
		btReturn = (Button)findViewById(R.id.bt_return_devicelight);
		lyTwo = (LinearLayout)findViewById(R.id.ly_two_devicelight);
		lyThreeFour = (LinearLayout)findViewById(R.id.ly_threefour_devicelight);
		lyFour = (LinearLayout)findViewById(R.id.ly_four_devicelight);
		lyFiveSix = (LinearLayout)findViewById(R.id.ly_fivesix_devicelight);
		ivOne = (ImageView)findViewById(R.id.iv_one_devicelight);
		ivTwo = (ImageView)findViewById(R.id.iv_two_devicelight);
		ivThree = (ImageView)findViewById(R.id.iv_three_devicelight);
		ivFour = (ImageView)findViewById(R.id.iv_four_devicelight);
		ivFive = (ImageView)findViewById(R.id.iv_five_devicelight);
		ivSix = (ImageView)findViewById(R.id.iv_six_devicelight);
		tvTitle = (TextView)findViewById(R.id.tv_title_devicelight);
		tvOne = (TextView)findViewById(R.id.tv_one_devicelight);
		tvTwo = (TextView)findViewById(R.id.tv_two_devicelight);
		tvThree = (TextView)findViewById(R.id.tv_three_devicelight);
		tvFour = (TextView)findViewById(R.id.tv_four_devicelight);
		tvFive = (TextView)findViewById(R.id.tv_five_devicelight);
		tvSix = (TextView)findViewById(R.id.tv_six_devicelight);
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		// Index 0 gives the title and 1 to 6 give the channel labels; all six are set even when
		// their rows are hidden below.
		tvTitle.setText(InitOther.getDeviceName(iDeviceId, 0));
		tvOne.setText(InitOther.getDeviceName(iDeviceId, 1));
		tvTwo.setText(InitOther.getDeviceName(iDeviceId, 2));
		tvThree.setText(InitOther.getDeviceName(iDeviceId, 3));
		tvFour.setText(InitOther.getDeviceName(iDeviceId, 4));
		tvFive.setText(InitOther.getDeviceName(iDeviceId, 5));
		tvSix.setText(InitOther.getDeviceName(iDeviceId, 6));
		
		// Rows are hidden by channel count: for example, 2 hides the three-four and five-six rows,
		// leaving channels one and two.
		if(iNodes == 1) {
			lyTwo.setVisibility(View.GONE);
			lyThreeFour.setVisibility(View.GONE);
			lyFiveSix.setVisibility(View.GONE);
		} else if (iNodes == 2) {
			lyThreeFour.setVisibility(View.GONE);
			lyFiveSix.setVisibility(View.GONE);
		} else if (iNodes == 3) {
			// With three channels only the row holding channel four is hidden, so channel three
			// stays visible while channel four does not.
			lyFour.setVisibility(View.GONE);
			lyFiveSix.setVisibility(View.GONE);
		} else if (iNodes == 4) {
			lyFiveSix.setVisibility(View.GONE);
		}
		
		drawable_off = InitOther.readBitmapDrawable(R.drawable.device_light_off);
		drawable_off.setBounds(0, 0,
				        	   drawable_off.getMinimumWidth(),
				        	   drawable_off.getMinimumHeight());
		drawable_on = InitOther.readBitmapDrawable(R.drawable.device_light_on);
		drawable_on.setBounds(0, 0,
				        	  drawable_on.getMinimumWidth(),
				        	  drawable_on.getMinimumHeight());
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
		ivOne.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The six-byte payload has one slot per channel: 0x03 in the tapped channel's slot
				// (index 0 here) and 0x00 in the rest. Its length stays six whatever the channel
				// count.
				byte[] mData = {0x03, 0x00, 0x00, 0x00, 0x00, 0x00};
				sendCommand(mData);
			}
		});
		// 第二路图标监听
		ivTwo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				byte[] mData = {0x00, 0x03, 0x00, 0x00, 0x00, 0x00};
				sendCommand(mData);
			}
		});
		// 第三路图标监听
		ivThree.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				byte[] mData = {0x00, 0x00, 0x03, 0x00, 0x00, 0x00};
				sendCommand(mData);
			}
		});
		// 第四路图标监听
		ivFour.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				byte[] mData = {0x00, 0x00, 0x00, 0x03, 0x00, 0x00};
				sendCommand(mData);
			}
		});
		// 第五路图标监听
		ivFive.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				byte[] mData = {0x00, 0x00, 0x00, 0x00, 0x03, 0x00};
				sendCommand(mData);
			}
		});
		// 第六路图标监听
		ivSix.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				byte[] mData = {0x00, 0x00, 0x00, 0x00, 0x00, 0x03};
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
		// The wait timer is started before the frame goes out. The method leaves the state fields
		// and icons untouched and relies on a later broadcast to show the result.
		SendWaiting.RunTime(this); //启动等待计时
		// The id is narrowed to one byte, so only its low eight bits are sent: an id of 300 goes
		// out as 44, and 200 as the byte value -56.
		DataSend.deviceManagement((byte)iDeviceId, 
								  (byte)0x02, 
								  mData); //调用发射函数
	}
	
	
	/**
	 * 开关状态
	 */
	private void changeLightState() {
		// Every entry is checked with no early exit, so if two entries share this id the last one
		// wins; if none matches, the fields keep their earlier values.
		for(int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) { 
			int iSwitchId = MyArrayList.deviceLists.get(i).getDeviceId(); //设备id
			if(iDeviceId == iSwitchId) {
				iStateOne = MyArrayList.deviceLists.get(i).getNodesData1(); //第一路状态
				iStateTwo = MyArrayList.deviceLists.get(i).getNodesData2(); //第二路状态
				iStateThree = MyArrayList.deviceLists.get(i).getNodesData3(); //第三路状态
				iStateFour = MyArrayList.deviceLists.get(i).getNodesData4(); //第四路状态
				iStateFive = MyArrayList.deviceLists.get(i).getNodesData5(); //第五路状态
				iStateSix = MyArrayList.deviceLists.get(i).getNodesData6(); //第六路状态
			} 
		}
		
		//状态变更
		if(iStateOne == 1) {
			// Only a state of exactly 1 counts as on; 0, 2 or any other value shows the off icon.
			ivOne.setImageDrawable(drawable_on);
		} else {
			ivOne.setImageDrawable(drawable_off);
		}
		
		if(iStateTwo == 1) {
			ivTwo.setImageDrawable(drawable_on);
		} else {
			ivTwo.setImageDrawable(drawable_off);
		}
		
		if(iStateThree == 1) {
			ivThree.setImageDrawable(drawable_on);
		} else {
			ivThree.setImageDrawable(drawable_off);
		}
		
		if(iStateFour == 1) {
			ivFour.setImageDrawable(drawable_on);
		} else {
			ivFour.setImageDrawable(drawable_off);
		}
		
		if(iStateFive == 1) {
			ivFive.setImageDrawable(drawable_on);
		} else {
			ivFive.setImageDrawable(drawable_off);
		}
				
		if(iStateSix == 1) {
			ivSix.setImageDrawable(drawable_on);
		} else {
			ivSix.setImageDrawable(drawable_off);
		}
	}
	
	
	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; a receiver left registered after its
		// activity is destroyed is leaked.
		unregisterReceiver(broadcastSwitch); //取消广播
	}
	
	
	/**
	 * 开关广播
	 * 
	 */
	public class BroadcastSwitch extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries only this flag, not the states. A missing extra reads as false
			// and the broadcast is ignored, while true makes changeLightState read the shared list
			// again.
			boolean bChange = intent.getBooleanExtra("Broadcast_Switch", false); 
			if(bChange) {
				changeLightState(); //改变开关状态
			}
		}
		
	}
	
}
