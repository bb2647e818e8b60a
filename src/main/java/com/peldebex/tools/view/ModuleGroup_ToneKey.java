/*
 * A compound view of a title and six text buttons, each of which sends one stored key code to a
 * device. The attribute constructor inflates the layout, finds the buttons and attaches a listener
 * to each. init must then store a device id, key id and mode per button, because the listeners
 * read those fields when clicked. sendCommand checks the triple, shows a toast and stops if it is
 * unassigned or of the wrong type, and otherwise sends the key by host-management frame or
 * device-management call, chosen by the device's node id.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;

public class ModuleGroup_ToneKey extends LinearLayout 
{
	public TextView tvTitle;
	
	private Button btMaleTone;
	private Button btFemaleTone;
	private Button btUpTone;
	private Button btDownTone;
	private Button btOriginalTone;
	private Button btReturnTone;
	
	/**
	 * Each button has a device id, key id and mode triple. The zero defaults send any click made
	 * before init to the unassigned-key toast.
	 */
	private int iMaleToneDeviceId = 0;	// 男声
	private int iMaleToneKeyId = 0;
	private int iMaleMode = 0;
	
	private int iFemaleToneDeviceId = 0;	// 女声
	private int iFemaleToneKeyId = 0;
	private int iFemaleToneMode = 0;
	
	private int iUpToneDeviceId = 0;	// 升调
	private int iUpToneKeyId = 0;
	private int iUpToneMode = 0;
	
	private int iDownToneDeviceId = 0;	// 降调
	private int iDownToneKeyId = 0;
	private int iDownToneMode = 0;
	
	private int iOriginalToneDeviceId = 0;	// 原调
	private int iOriginalToneKeyId = 0;
	private int iOriginalToneMode = 0;
	
	private int iReturnToneDeviceId = 0;
	private int iReturnToneKeyId = 0;
	private int iReturnToneMode = 0;
	
	/**
	 * Inflates no layout and attaches no listeners, so every child field stays null; only the
	 * attribute constructor produces working buttons.
	 */
	public ModuleGroup_ToneKey(Context context) 
	{
		super(context);
	}
	
	public ModuleGroup_ToneKey(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		// The layout is inflated first so initControl can look up the buttons, and initEvent runs
		// last because it attaches listeners to them.
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.modulegroup_tonekey_memu, this);
				
		initControl();
		initEvent(context);
	}
	
	/**
	 * 初始化Control
	 */
	private void initControl()
	{
		tvTitle = (TextView)findViewById(R.id.Tv_Title_ModuleToneMenu);
		btMaleTone = (Button)findViewById(R.id.Bt_MaleTone_ModuleToneMenu);
		btFemaleTone = (Button)findViewById(R.id.Bt_FemaleTone_ModuleToneMenu);
		btUpTone= (Button)findViewById(R.id.Bt_UpTone_ModuleToneMenu);
		btDownTone = (Button)findViewById(R.id.Bt_DownTone_ModuleToneMenu);
		btOriginalTone = (Button)findViewById(R.id.Bt_OriginalTone_ModuleToneMenu);
		btReturnTone = (Button)findViewById(R.id.Bt_ReturnTone_ModuleToneMenu);
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent(final Context ctx)
	{
		// Listeners look up the fields on every click, so calling init again updates what each
		// button sends.
		btMaleTone.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iMaleToneDeviceId, iMaleToneKeyId, iMaleMode);
			}
		});
	
		btFemaleTone.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iFemaleToneDeviceId, iFemaleToneKeyId, iFemaleToneMode);
			}
		});
		
		btUpTone.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iUpToneDeviceId, iUpToneKeyId, iUpToneMode);
			}
		});
		
		btDownTone.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iDownToneDeviceId, iDownToneKeyId, iDownToneMode);
			}
		});
		
		btOriginalTone.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iOriginalToneDeviceId, iOriginalToneKeyId, iOriginalToneMode);
			}
		});
		
		btReturnTone.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iReturnToneDeviceId, iReturnToneKeyId, iReturnToneMode);
			}
		});
	}
	
	/**
	 * Parameters run male, female, up, down, then a triple named for play, then return; each is
	 * given as device id, key id, mode. Nothing is checked until a click.
	 */
	public void init
	(
		int iMaleToneDeviceId, int iMaleToneKeyId, int iMaleToneMode,
		int iFemaleToneDeviceId, int iFemaleToneKeyId, int iFemaleToneMode, 
		int iUpToneDeviceId, int iUpToneKeyId,int iUpToneMode,
		int iDownToneDeviceId, int iDownToneKeyId, int iDownToneMode,
		int iPlayToneDeviceId, int iPlayToneKeyId, int iPlayToneMode,
		int iReturnToneDeviceId, int iReturnToneKeyId, int iReturnToneMode
	)
	{
		this.iMaleToneDeviceId = iMaleToneDeviceId;
		this.iMaleToneKeyId = iMaleToneKeyId;
		this.iMaleMode = iMaleToneMode;
		this.iFemaleToneDeviceId = iFemaleToneDeviceId;
		this.iFemaleToneKeyId = iFemaleToneKeyId;
		this.iFemaleToneMode = iFemaleToneMode;
		this.iUpToneDeviceId = iUpToneDeviceId;
		this.iUpToneKeyId = iUpToneKeyId;
		this.iUpToneMode = iUpToneMode;
		this.iDownToneDeviceId = iDownToneDeviceId;
		this.iDownToneKeyId = iDownToneKeyId;
		this.iDownToneMode = iDownToneMode;
		// The iPlayTone parameters are stored into the original-tone fields, so btOriginalTone is
		// the button that sends them.
		this.iOriginalToneDeviceId = iPlayToneDeviceId;
		this.iOriginalToneKeyId = iPlayToneKeyId;
		this.iOriginalToneMode = iPlayToneMode;
		this.iReturnToneDeviceId = iReturnToneDeviceId;
		this.iReturnToneKeyId = iReturnToneKeyId;
		this.iReturnToneMode = iReturnToneMode;
	}
	
	private void sendCommand(Context ctx, int iDeviceId, int iKeyId, int iMode)
	{
		// A zero device or key id stops the send and shows the set-key toast.
		if (iDeviceId == 0 || iKeyId == 0)
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
			return;
		}
		
		// The type test compares against ToolClass.byteConvertInt of byte 3, and the mode must
		// equal its conversion of byte 0; a mismatch shows the type-error toast.
		if (ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte)3) || iMode != ToolClass.byteConvertInt((byte)0))
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			return;
		}
		
		// Node id 2 takes the host-management path with an eight-byte frame whose bytes 6 and 7
		// remain zero.
		if  (ToolClass.getDeviceNodesId(iDeviceId) == 2)
		{		
    		byte[] bData = new byte[8];
			bData[0] = 26;
			bData[1] = (byte)iDeviceId;
			bData[2] = 1;
			// Key bytes are little-endian: key 772 (0x0304) gives 0x04, then 0x03. Bits 16 and up
			// are dropped, and the device id in byte 1 keeps only its low eight bits, so device
			// 300 is sent as 44.
			bData[3] = (byte)(iKeyId & 0x00ff);
			bData[4] = (byte)(iKeyId >> 8);
			bData[5] = 1;
    		
    		DataSend.hostManagement(false, (byte)0, (byte)4, bData);
		}
		// 其它
		else
		{
			// Every other node gets the same low-then-high key bytes through deviceManagement.
			DataSend.deviceManagement((byte)iDeviceId, (byte)5, new byte[]{(byte)(iKeyId & 0xff),(byte)(iKeyId >> 8)});
		}
	}
	
	public void setTitle(String cName)
	{
		tvTitle.setText(cName);
	}
	
	/**
	 * Sets clickable and enabled to false on the title and on all six buttons, leaving the group
	 * visible but inert; no method here re-enables them.
	 */
	public void setControlNoClick()
	{
		tvTitle.setClickable(false);
		btMaleTone.setClickable(false);
		btFemaleTone.setClickable(false);
		btUpTone.setClickable(false);
		btDownTone.setClickable(false);
		btOriginalTone.setClickable(false);
		btReturnTone.setClickable(false);
		
		tvTitle.setEnabled(false);
		btMaleTone.setEnabled(false);
		btFemaleTone.setEnabled(false);
		btUpTone.setEnabled(false);
		btDownTone.setEnabled(false);
		btOriginalTone.setEnabled(false);
		btReturnTone.setEnabled(false);
	}
	
}
