/*
 * A compound view of a title and six image keys, each of which sends one stored key code to a
 * device. The two-argument constructor inflates the layout, finds the child views and attaches one
 * listener per key. Callers then give init a device id, key id and mode for every key. A click
 * passes that triple to sendCommand, which checks it and then sends the key either in a
 * host-management frame or through a device-management call, chosen by the device's node id.
 * setControlNoClick makes the group display-only.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;

/**
 * 组合按键：播放器
 */
public class ModuleGroup_PlayKey extends LinearLayout 
{
	public TextView tvTitle;
	
	private ImageButton ibBackKey;
	private ImageButton ibStopKey;
	private ImageButton ibForwardKey;
	private ImageButton ibPauseKey;
	private ImageButton ibPlayKey;
	private ImageButton ibInoutKey;
	
	/**
	 * Each key keeps a device id, key id and mode. All of them default to zero, so a click before
	 * init only shows the unassigned-key toast.
	 */
	private int iBackKeyDeviceId = 0;	// 上一曲
	private int iBackKeyKeyId = 0;
	private int iBackMode = 0;
	
	private int iStopKeyDeviceId = 0;	// 停止
	private int iStopKeyId = 0;
	private int iStopMode = 0;
	
	private int iForwardKeyDeviceId = 0;	// 下一曲
	private int iForwardKeyKeyId = 0;
	private int iForwardMode = 0;
	
	private int iPauseKeyDeviceId = 0;	// 暂停
	private int iPauseKeyKeyId = 0;
	private int iPauseMode = 0;
	
	private int iPlayKeyDeviceId = 0;	// 播放
	private int iPlayKeyKeyId = 0;
	private int iPlayMode = 0;
	
	private int iInoutKeyDeviceId = 0;
	private int iInoutKeyKeyId = 0;
	private int iInoutMode = 0;

	/**
	 * This constructor inflates nothing and attaches no listeners, so the child view fields stay
	 * null; only the attribute constructor builds the group.
	 */
	public ModuleGroup_PlayKey(Context context) 
	{
		super(context);
	}
	
	public ModuleGroup_PlayKey(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		// The layout must be inflated into this view before initControl can find the children, and
		// initControl must run before initEvent uses them.
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.modulegroup_playkey_memu, this);
				
		initControl();
		initEvent(context);
	}
	
	/**
	 * 初始化Control
	 */
	private void initControl()
	{
		tvTitle = (TextView)findViewById(R.id.Tv_Title_ModulePlayMenu);
		ibBackKey = (ImageButton)findViewById(R.id.Ib_BackKey_ModulePlayMenu);
		ibStopKey = (ImageButton)findViewById(R.id.Ib_StopKey_ModulePlayMenu);
		ibForwardKey = (ImageButton)findViewById(R.id.Ib_ForwardKey_ModulePlayMenu);
		ibPauseKey = (ImageButton)findViewById(R.id.Ib_PauseKey_ModulePlayMenu);
		ibPlayKey = (ImageButton)findViewById(R.id.Ib_PlayKey_ModulePlayMenu);
		ibInoutKey = (ImageButton)findViewById(R.id.Ib_InoutKey_ModulePlayMenu);
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent(final Context ctx)
	{
		// Listeners read the fields at click time, so a later init call changes what
		// already-attached listeners send.
		ibBackKey.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iBackKeyDeviceId, iBackKeyKeyId, iBackMode);
			}
		});
	
		ibStopKey.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iStopKeyDeviceId, iStopKeyId, iStopMode);
			}
		});
		
		ibForwardKey.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iForwardKeyDeviceId, iForwardKeyKeyId, iForwardMode);
			}
		});
		
		ibPauseKey.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iPauseKeyDeviceId, iPauseKeyKeyId, iPauseMode);
			}
		});
		
		ibPlayKey.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iPlayKeyDeviceId, iPlayKeyKeyId, iPlayMode);
			}
		});
		
		ibInoutKey.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iInoutKeyDeviceId, iInoutKeyKeyId, iInoutMode);
			}
		});
	}
	
	/**
	 * Parameters come in key order back, stop, forward, pause, play, inout, each given as device
	 * id, key id, mode. Nothing is checked until a click.
	 */
	public void init
	(
		int iBackKeyDeviceId, int iBackKeyKeyId, int iBackMode,
		int iStopKeyDeviceId, int iStopKeyId, int iStopMode, 
		int iForwardKeyDeviceId, int iForwardKeyKeyId,int iForwardMode,
		int iPauseKeyDeviceId, int iPauseKeyKeyId, int iPauseMode,
		int iPlayKeyDeviceId, int iPlayKeyKeyId, int iPlayMode,
		int iInoutKeyDeviceId, int iInoutKeyKeyId, int iInoutMode
	)
	{
		this.iBackKeyDeviceId = iBackKeyDeviceId;
		this.iBackKeyKeyId = iBackKeyKeyId;
		this.iBackMode = iBackMode;
		this.iStopKeyDeviceId = iStopKeyDeviceId;
		this.iStopKeyId = iStopKeyId;
		this.iStopMode = iStopMode;
		this.iForwardKeyDeviceId = iForwardKeyDeviceId;
		this.iForwardKeyKeyId = iForwardKeyKeyId;
		this.iForwardMode = iForwardMode;
		this.iPauseKeyDeviceId = iPauseKeyDeviceId;
		this.iPauseKeyKeyId = iPauseKeyKeyId;
		this.iPauseMode = iPauseMode;
		this.iPlayKeyDeviceId = iPlayKeyDeviceId;
		this.iPlayKeyKeyId = iPlayKeyKeyId;
		this.iPlayMode = iPlayMode;
		this.iInoutKeyDeviceId = iInoutKeyDeviceId;
		this.iInoutKeyKeyId = iInoutKeyKeyId;
		this.iInoutMode = iInoutMode;
	}
	
	private void sendCommand(Context ctx, int iDeviceId, int iKeyId, int iMode)
	{
		// Zero in either id marks a key that was never assigned.
		if (iDeviceId == 0 || iKeyId == 0)
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
			return;
		}
		
		// Accepts only a device whose type equals ToolClass.byteConvertInt of byte 3, and a mode
		// equal to its conversion of byte 0.
		if (ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte)3) || iMode != ToolClass.byteConvertInt((byte)0))
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			return;
		}
		
		// Node id 2 gets an eight-byte frame sent through hostManagement; bytes 6 and 7 stay zero.
		if  (ToolClass.getDeviceNodesId(iDeviceId) == 2)
		{		
    		byte[] bData = new byte[8];
			bData[0] = 26;
			bData[1] = (byte)iDeviceId;
			bData[2] = 1;
			// The key id is split low byte first: key 258 (0x0102) gives 0x02, then 0x01. Bits
			// above 15 are lost in the cast, and byte 1 keeps only the device id's low eight bits.
			bData[3] = (byte)(iKeyId & 0x00ff);
			bData[4] = (byte)(iKeyId >> 8);
			bData[5] = 1;
    		
    		DataSend.hostManagement(false, (byte)0, (byte)4, bData);
		}
		// 其它
		else
		{
			// Any other node gets the same two key bytes, low byte first, through
			// deviceManagement.
			DataSend.deviceManagement((byte)iDeviceId, (byte)5, new byte[]{(byte)(iKeyId & 0xff),(byte)(iKeyId >> 8)});
		}
	}
	
	public void setTitle(String cName)
	{
		tvTitle.setText(cName);
	}
	
	/**
	 * Clears both clickable and enabled on the title and on every key; nothing in this class turns
	 * them back on.
	 */
	public void setControlNoClick()
	{
		tvTitle.setClickable(false);
		ibBackKey.setClickable(false);
		ibStopKey.setClickable(false);
		ibForwardKey.setClickable(false);
		ibPauseKey.setClickable(false);
		ibPlayKey.setClickable(false);
		ibInoutKey.setClickable(false);
		
		tvTitle.setEnabled(false);
		ibBackKey.setEnabled(false);
		ibStopKey.setEnabled(false);
		ibForwardKey.setEnabled(false);
		ibPauseKey.setEnabled(false);
		ibPlayKey.setEnabled(false);
		ibInoutKey.setEnabled(false);
	}
}
