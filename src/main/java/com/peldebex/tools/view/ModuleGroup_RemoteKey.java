/*
 * A compound view of a title, four arrow image keys and a text OK key, each of which sends one
 * stored key code to a device when clicked. The attribute constructor inflates the layout, finds
 * the five keys and attaches their listeners. init then supplies a device id, key id and mode for
 * each key. Clicks hand that triple to sendCommand, which rejects unassigned or mismatched keys
 * with a toast. Otherwise it sends the key by a host-management frame or a device-management call,
 * depending on the node id.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;

public class ModuleGroup_RemoteKey extends LinearLayout 
{
	public TextView tvTitle;
	
	private ImageButton ibLeftKey;
	private ImageButton ibRightKey;
	private ImageButton ibTopKey;
	private ImageButton ibBottomKey;
	private Button btOkKey;
	
	/**
	 * The zero defaults leave every key unassigned until init runs.
	 */
	private int iLeftKeyDeviceId = 0;
	private int iLeftKeyKeyId = 0;
	private int iLeftMode = 0;
	
	private int iTopKeyDeviceId = 0;
	private int iTopKeyId = 0;
	private int iTopMode = 0;
	
	private int iBottomKeyDeviceId = 0;
	private int iBottomKeyKeyId = 0;
	private int iBottomMode = 0;
	
	private int iRightKeyDeviceId = 0;
	private int iRightKeyKeyId = 0;
	private int iRightMode = 0;
	
	private int iOkKeyDeviceId = 0;
	private int iOkKeyKeyId = 0;
	private int iOkMode = 0;
	
	/**
	 * Builds no children and no listeners; the fields used by setTitle and setControlNoClick are
	 * set only by the attribute constructor.
	 */
	public ModuleGroup_RemoteKey(Context context) 
	{
		super(context);
	}
	
	public ModuleGroup_RemoteKey(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		// Inflation must come before initControl so findViewById can resolve the children, which
		// initEvent then dereferences.
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.modulegroup_remotekey_memu, this);
				
		initControl();
		initEvent(context);
	}
	
	/**
	 * 初始化Control
	 */
	private void initControl()
	{
		tvTitle = (TextView)findViewById(R.id.Tv_Title_ModuleRemoteMenu);
		ibLeftKey = (ImageButton)findViewById(R.id.Ib_LeftKey_ModuleRemoteMenu);
		ibRightKey = (ImageButton)findViewById(R.id.Ib_RightKey_ModuleRemoteMenu);
		ibTopKey = (ImageButton)findViewById(R.id.Ib_TopKey_ModuleRemoteMenu);
		ibBottomKey = (ImageButton)findViewById(R.id.Ib_BottomKey_ModuleRemoteMenu);
		btOkKey = (Button)findViewById(R.id.Bt_OkKey_ModuleRemoteMenu);
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent(final Context ctx)
	{
		// The handlers read the current field values at click time, not values fixed when they
		// were attached.
		ibLeftKey.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iLeftKeyDeviceId, iLeftKeyKeyId, iLeftMode);
			}
		});
	
		ibRightKey.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iRightKeyDeviceId, iRightKeyKeyId, iRightMode);
			}
		});
		
		ibTopKey.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iTopKeyDeviceId, iTopKeyId, iTopMode);
			}
		});
		
		ibBottomKey.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iBottomKeyDeviceId, iBottomKeyKeyId, iBottomMode);
			}
		});
		
		btOkKey.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				sendCommand(ctx, iOkKeyDeviceId, iOkKeyKeyId, iOkMode);
			}
		});
	}
	
	/**
	 * Parameter order is left, top, bottom, right, OK, each given as device id, key id, mode. Each
	 * triple is stored into the fields of the key it names.
	 */
	public void init
	(
		int iLeftKeyDeviceId, int iLeftKeyKeyId, int iLeftMode,
		int iTopKeyDeviceId, int iTopKeyId, int iTopMode,
		int iBottomKeyDeviceId, int iBottomKeyKeyId, int iBottomMode,
		int iRightKeyDeviceId, int iRightKeyKeyId, int iRightMode,
		int iOkKeyDeviceId, int iOkKeyKeyId, int iOkMode
	)
	{
		this.iLeftKeyDeviceId = iLeftKeyDeviceId;
		this.iLeftKeyKeyId = iLeftKeyKeyId;
		this.iLeftMode = iLeftMode;
		this.iRightKeyDeviceId = iRightKeyDeviceId;
		this.iRightKeyKeyId = iRightKeyKeyId;
		this.iRightMode = iRightMode;
		this.iTopKeyDeviceId = iTopKeyDeviceId;
		this.iTopKeyId = iTopKeyId;
		this.iTopMode = iTopMode;
		this.iBottomKeyDeviceId = iBottomKeyDeviceId;
		this.iBottomKeyKeyId = iBottomKeyKeyId;
		this.iBottomMode = iBottomMode;
		this.iOkKeyDeviceId = iOkKeyDeviceId;
		this.iOkKeyKeyId = iOkKeyKeyId;
		this.iOkMode = iOkMode;
	}
	
	private void sendCommand(Context ctx, int iDeviceId, int iKeyId, int iMode)
	{
		// Zero in either id shows the set-key toast and sends nothing.
		if (iDeviceId == 0 || iKeyId == 0)
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
			return;
		}
		
		// The device type must match ToolClass.byteConvertInt of byte 3, and the mode must match
		// its conversion of byte 0; otherwise the type-error toast appears.
		if (ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte)3) || iMode != ToolClass.byteConvertInt((byte)0))
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			return;
		}
		
		if  (ToolClass.getDeviceNodesId(iDeviceId) == 2)
		{		
    		// Builds an eight-byte frame for node id 2; only bytes 0 to 5 are filled.
    		byte[] bData = new byte[8];
			bData[0] = 26;
			bData[1] = (byte)iDeviceId;
			bData[2] = 1;
			// The key id goes in low byte first: key 513 (0x0201) yields 0x01, then 0x02. A key
			// above 0xFFFF keeps only bits 0 to 15.
			bData[3] = (byte)(iKeyId & 0x00ff);
			bData[4] = (byte)(iKeyId >> 8);
			bData[5] = 1;
    		
    		DataSend.hostManagement(false, (byte)0, (byte)4, bData);
		}
		// 其它
		else
		{
			// Other nodes receive the two key bytes, low first. The device id is cast to a byte,
			// so only its low eight bits reach the call.
			DataSend.deviceManagement((byte)iDeviceId, (byte)5, new byte[]{(byte)(iKeyId & 0xff),(byte)(iKeyId >> 8)});
		}
	}
	
	public void setTitle(String cName)
	{
		tvTitle.setText(cName);
	}
	
	/**
	 * Disables the title and all five keys so that none of them responds to taps.
	 */
	public void setControlNoClick()
	{
		tvTitle.setClickable(false);
		ibLeftKey.setClickable(false);
		ibRightKey.setClickable(false);
		ibTopKey.setClickable(false);
		ibBottomKey.setClickable(false);
		btOkKey.setClickable(false);
		
		tvTitle.setEnabled(false);
		ibLeftKey.setEnabled(false);
		ibRightKey.setEnabled(false);
		ibTopKey.setEnabled(false);
		ibBottomKey.setEnabled(false);
		btOkKey.setEnabled(false);
	}
}
