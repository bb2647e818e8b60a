/*
 * Shows a switch screen with up to six lamp icons and their names, and sends a command for a node
 * when the user taps its icon. onCreate reads the device id and node count from the launching
 * intent, finds the views and hides the rows beyond the node count. It then paints each icon from
 * the node states held in the shared MyArrayList.deviceList and wires the click handlers. A
 * BroadcastSwitch receiver, registered in onCreate and released in onDestroy, repaints the icons
 * when a DEVICE_SWITCH_ACTION broadcast carries Broadcast_Switch set to true.
 */
package com.peldebex.main.device.lighting;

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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.service.SendWaiting;

public class Switch extends BaseActivity
{
	/**
	 * Both values come from the launching intent and are 0 when the extra is missing. iDeviceId
	 * selects the list entry and the names, and iNodes decides how many rows stay visible.
	 */
	private int iDeviceId=0;
	private int iNodes=0;
	/**
	 * These hold the last node states copied from the device list. Only the value 1 paints an icon
	 * as on; any other value paints it off.
	 */
	private int iStateOne=0;
	private int iStateTwo=0;
	private int iStateThree=0;
	private int iStateFour=0;
	private int iStateFive=0;
	private int iStateSix=0;
	
	private RelativeLayout layoutTheme=null;
	private Button btReturn=null;
	private TextView tvTitle=null;
	private LinearLayout lyTwo=null;
	private LinearLayout lyThreeFour=null;
	private LinearLayout lyFour=null;
	private LinearLayout lyFiveSix=null;
	private ImageView ivOne=null;
	private ImageView ivTwo=null;
	private ImageView ivThree=null;
	private ImageView ivFour=null;
	private ImageView ivFive=null;
	private ImageView ivSix=null;
	private TextView tvOne=null;
	private TextView tvTwo=null;
	private TextView tvThree=null;
	private TextView tvFour=null;
	private TextView tvFive=null;
	private TextView tvSix=null;
	
	/**
	 * The two drawables are loaded once in initControl and shared by all six icons.
	 * changeLightState only swaps them in, so it must not run before initControl.
	 */
	private Drawable drawable_off=null;
	private Drawable drawable_on=null;
	
	/**
	 * This is the action the screen listens for. A sender must also set the boolean extra
	 * Broadcast_Switch to true, or the broadcast causes no repaint.
	 */
	public static final String DEVICE_SWITCH_ACTION="com.ka.action.DEVICE_SWITCH_ACTION";
	
	private BroadcastSwitch broadcastSwitch=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_switch);
		ExitApplication.getInstance().addActivity(this);
		
		Intent intentLocal=getIntent();
		iDeviceId=intentLocal.getIntExtra("deviceId",0);
		iNodes=intentLocal.getIntExtra("nodes",0);
		
		// The order matters: initControl needs iDeviceId for the names and loads the drawables
		// that changeLightState assigns. initEvent then attaches listeners to the views that
		// initControl found.
		initControl();
		changeLightState();
		initEvent();
		
		broadcastSwitch=new BroadcastSwitch();
		IntentFilter filter=new IntentFilter();
		filter.addAction(DEVICE_SWITCH_ACTION);
		registerReceiver(broadcastSwitch, filter);
	}
	
	/**
	 * 初始化控件
	 */
	private void initControl()
	{
		layoutTheme=(RelativeLayout)findViewById(R.id.rl_theme_devicelight);
		btReturn=(Button)findViewById(R.id.bt_return_devicelight);
		lyTwo=(LinearLayout)findViewById(R.id.ly_two_devicelight);
		lyThreeFour=(LinearLayout)findViewById(R.id.ly_threefour_devicelight);
		lyFour=(LinearLayout)findViewById(R.id.ly_four_devicelight);
		lyFiveSix=(LinearLayout)findViewById(R.id.ly_fivesix_devicelight);
		ivOne=(ImageView)findViewById(R.id.iv_one_devicelight);
		ivTwo=(ImageView)findViewById(R.id.iv_two_devicelight);
		ivThree=(ImageView)findViewById(R.id.iv_three_devicelight);
		ivFour=(ImageView)findViewById(R.id.iv_four_devicelight);
		ivFive=(ImageView)findViewById(R.id.iv_five_devicelight);
		ivSix=(ImageView)findViewById(R.id.iv_six_devicelight);
		tvTitle=(TextView)findViewById(R.id.tv_title_devicelight);
		tvOne=(TextView)findViewById(R.id.tv_one_devicelight);
		tvTwo=(TextView)findViewById(R.id.tv_two_devicelight);
		tvThree=(TextView)findViewById(R.id.tv_three_devicelight);
		tvFour=(TextView)findViewById(R.id.tv_four_devicelight);
		tvFive=(TextView)findViewById(R.id.tv_five_devicelight);
		tvSix=(TextView)findViewById(R.id.tv_six_devicelight);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		// Index 0 gives the device title, and 1 to 6 give the label of each node of the same
		// device id.
		tvTitle.setText(ToolClass.getDeviceName(iDeviceId,0));
		tvOne.setText(ToolClass.getDeviceName(iDeviceId,1));
		tvTwo.setText(ToolClass.getDeviceName(iDeviceId,2));
		tvThree.setText(ToolClass.getDeviceName(iDeviceId,3));
		tvFour.setText(ToolClass.getDeviceName(iDeviceId,4));
		tvFive.setText(ToolClass.getDeviceName(iDeviceId,5));
		tvSix.setText(ToolClass.getDeviceName(iDeviceId,6));
		
		// Rows are hidden by node count. A count of 1 leaves only node one and 2 leaves nodes one
		// and two. A count of 3 hides the fourth cell and the five-six row, and 4 hides only the
		// five-six row. Any other value, such as 0, 5 or 6, hides nothing.
		if(iNodes==1)
		{
			lyTwo.setVisibility(View.GONE);
			lyThreeFour.setVisibility(View.GONE);
			lyFiveSix.setVisibility(View.GONE);
		}
		else if(iNodes==2)
		{
			lyThreeFour.setVisibility(View.GONE);
			lyFiveSix.setVisibility(View.GONE);
		}
		else if(iNodes==3)
		{
			lyFour.setVisibility(View.GONE);
			lyFiveSix.setVisibility(View.GONE);
		}
		else if(iNodes==4)
		{
			lyFiveSix.setVisibility(View.GONE);
		}
		
		drawable_off=ToolClass.readBitmapDrawable(R.drawable.device_light_off);
		// setBounds gives each drawable a rectangle of its own minimum width and height.
		drawable_off.setBounds(0,0,drawable_off.getMinimumWidth(),drawable_off.getMinimumHeight());
		drawable_on=ToolClass.readBitmapDrawable(R.drawable.device_light_on);
		drawable_on.setBounds(0,0,drawable_on.getMinimumWidth(),drawable_on.getMinimumHeight());
	}
	
	/**
	 * 重写事件
	 */
	private void initEvent()
	{
		// 返回
		btReturn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// one
		ivOne.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each icon sends a six-byte array whose only nonzero entry, 3, sits at the index
				// of the clicked node; here that is the first index.
				sendCommand(new byte[] { 3, 0, 0, 0, 0, 0 });
			}
		});
		
		// two
		ivTwo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendCommand(new byte[] { 0, 3, 0, 0, 0, 0 });
			}
		});
		
		// three
		ivThree.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendCommand(new byte[] { 0, 0, 3, 0, 0, 0 });
			}
		});
		
		// four
		ivFour.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendCommand(new byte[] { 0, 0, 0, 3, 0, 0 });
			}
		});
		
		// five
		ivFive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendCommand(new byte[] { 0, 0, 0, 0, 3, 0 });
			}
		});
		
		// six
		ivSix.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendCommand(new byte[] { 0, 0, 0, 0, 0, 3 });
			}
		});
	}
	
	/**
	 * 发送命令
	 */
	private void sendCommand(byte[] mData)
	{
		// SendWaiting.RunTime is started with this activity before the frame goes out with the
		// device id and the fixed second argument 2. Casting the id to byte keeps only its low
		// eight bits, so an id of 300 goes out as 44.
		SendWaiting.RunTime(this);
		DataSend.deviceManagement((byte)iDeviceId, (byte)2, mData);
	}
	
	/**
	 * 改变开关状态
	 */
	private void changeLightState()
	{
		// The loop scans the whole list without stopping at a match, so if an id appears twice the
		// last entry wins. With no match the fields keep their previous values, which start at 0
		// and so show every node as off.
		for(int i=0;i<ArrayListLength.getDeviceListLength();i++)
		{
			int iSwitchId=MyArrayList.deviceList.get(i).getDeviceId();
			
			if(iDeviceId==iSwitchId)
			{
				iStateOne=MyArrayList.deviceList.get(i).getNodesData1();
				iStateTwo=MyArrayList.deviceList.get(i).getNodesData2();
				iStateThree=MyArrayList.deviceList.get(i).getNodesData3();
				iStateFour=MyArrayList.deviceList.get(i).getNodesData4();
				iStateFive=MyArrayList.deviceList.get(i).getNodesData5();
				iStateSix=MyArrayList.deviceList.get(i).getNodesData6();
			}
		}
		
		if(iStateOne==1)
			ivOne.setImageDrawable(drawable_on);
		else
			ivOne.setImageDrawable(drawable_off);
		
		if(iStateTwo==1)
			ivTwo.setImageDrawable(drawable_on);
		else
			ivTwo.setImageDrawable(drawable_off);
		
		if(iStateThree==1)
			ivThree.setImageDrawable(drawable_on);
		else
			ivThree.setImageDrawable(drawable_off);
		
		if(iStateFour==1)
			ivFour.setImageDrawable(drawable_on);
		else
			ivFour.setImageDrawable(drawable_off);
		
		if(iStateFive==1)
			ivFive.setImageDrawable(drawable_on);
		else
			ivFive.setImageDrawable(drawable_off);
		
		if(iStateSix==1)
			ivSix.setImageDrawable(drawable_on);
		else
			ivSix.setImageDrawable(drawable_off);
	}
	
	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This releases the receiver registered in onCreate.
		unregisterReceiver(broadcastSwitch);
	}
	
	public class BroadcastSwitch extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Intents without this extra default to false and leave the icons as they are.
			if(intent.getBooleanExtra("Broadcast_Switch",false))
			{
				changeLightState();
			}
		}
	}
}
