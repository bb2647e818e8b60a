/*
 * A compound LinearLayout holding four preset buttons, each bound to one slot of device id, key
 * id, remote id, remote name and mode. init fills the ids, keys and modes; each slot's remote id
 * and name come from separate setters, and the labels come from setRedioOne to setRedioFour. A tap
 * sends that slot's key code to its device, and a long press opens RemoteKeyOperation for the
 * slot's remote. Listeners read the fields when the event fires, so values set after construction
 * apply to the next press.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.main.device.electrical.RemoteKeyOperation;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;

public class ModulePage_LikeRedio extends LinearLayout
{
	/**
	 * Each slot's five fields are read together by its button's listeners, and a device id of 0
	 * marks the slot as unset.
	 */
	private int iLikeOneDeviceId = 0;
	private int iLikeOneKeyId = 0;
	/**
	 * init does not set remote ids or names; only the matching setters fill them. A remote id of 0
	 * makes the long press do nothing.
	 */
	private int iLikeOneRemoteId = 0;
	private String cLikeOneRemoteName = "";
	private int iLikeOneMode = 0;
	
	private int iLikeTwoDeviceId = 0;
	private int iLikeTwoKeyId = 0;
	private int iLikeTwoRemoteId = 0;
	private String cLikeTwoRemoteName = "";
	private int iLikeTwoMode = 0;
	
	private int iLikeThreeDeviceId = 0;
	private int iLikeThreeKeyId = 0;
	private int iLikeThreeRemoteId = 0;
	private String cLikeThreeRemoteName = "";
	private int iLikeThreeMode = 0;
	
	private int iLikeFourDeviceId = 0;
	private int iLikeFourKeyId = 0;
	private int iLikeFourRemoteId = 0;
	private String cLikeFourRemoteName = "";
	private int iLikeFourMode = 0;
	
	private Button btRedioOne = null;
	private Button btRedioTwo = null;
	private Button btRedioThree = null;
	private Button btRedioFour = null;
	
	public ModulePage_LikeRedio(Context context)
	{
		super(context);
		
		return;
	}
	
	/**
	 * Only this constructor inflates the layout and binds the buttons. The one-argument
	 * constructor leaves them null, so the label setters need a view built from XML.
	 */
	public ModulePage_LikeRedio(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulepage_likeredio_memu, this);
		
		initControl();
		initEvent(context);
		
		return;
	}
	
	/*
	 * 读取四个收藏按钮控件
	 */
	private void initControl()
	{
		btRedioOne = (Button)findViewById(R.id.Bt_One_SceneModulePageLikeRedio);
		btRedioTwo = (Button)findViewById(R.id.Bt_Two_SceneModulePageLikeRedio);
		btRedioThree = (Button)findViewById(R.id.Bt_Three_SceneModulePageLikeRedio);
		btRedioFour = (Button)findViewById(R.id.Bt_Four_SceneModulePageLikeRedio);
		
		return;
	}
	/*
	 * 初始化收藏按钮的单击和长按事件
	 */
	private void initEvent(final Context ctx)
	{
		btRedioOne.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				sendCommand(ctx, iLikeOneDeviceId, iLikeOneKeyId, iLikeOneMode);
				
				return;
			}
		});
		
		btRedioTwo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				sendCommand(ctx, iLikeTwoDeviceId, iLikeTwoKeyId, iLikeTwoMode);
				
				return;
			}
		});
		
		btRedioThree.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				sendCommand(ctx, iLikeThreeDeviceId, iLikeThreeKeyId, iLikeThreeMode);
				
				return;
			}
		});
		
		btRedioFour.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				sendCommand(ctx, iLikeFourDeviceId, iLikeFourKeyId, iLikeFourMode);
				
				return;
			}
		});
		
		// Returning true consumes the long press, so Android does not also deliver a click that
		// would send the key code.
		btRedioOne.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View arg0)
			{
				startActivityForm(ctx, iLikeOneDeviceId, iLikeOneRemoteId, cLikeOneRemoteName, iLikeOneMode);
				
				return true;
			}
		});
		
		btRedioTwo.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View arg0)
			{
				startActivityForm(ctx, iLikeTwoDeviceId, iLikeTwoRemoteId, cLikeTwoRemoteName, iLikeTwoMode);
				
				return true;
			}
		});
		
		btRedioThree.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View arg0)
			{
				startActivityForm(ctx, iLikeThreeDeviceId, iLikeThreeRemoteId, cLikeThreeRemoteName, iLikeThreeMode);
				
				return true;
			}
		});
		
		btRedioFour.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View arg0)
			{
				startActivityForm(ctx, iLikeFourDeviceId, iLikeFourRemoteId, cLikeFourRemoteName, iLikeFourMode);
				
				return true;
			}
		});
		
		return;
	}
	
	/**
	 * Overwrites the twelve device, key and mode fields in place. Remote ids, names and button
	 * labels are left untouched.
	 */
	public void init(int likeOneDeviceId, int likeOneKeyId, int likeOneMode, int likeTwoDeviceId, int likeTwoKeyId, int likeTwoMode, int likeThreeDeviceId, int likeThreeKeyId, int likeThreeMode, int likeFourDeviceId, int likeFourKeyId, int likeFourMode)
	{
		this.iLikeOneDeviceId = likeOneDeviceId;
		this.iLikeOneKeyId = likeOneKeyId;
		this.iLikeOneMode = likeOneMode;
		
		this.iLikeTwoDeviceId = likeTwoDeviceId;
		this.iLikeTwoKeyId = likeTwoKeyId;
		this.iLikeTwoMode = likeTwoMode;
		
		this.iLikeThreeDeviceId = likeThreeDeviceId;
		this.iLikeThreeKeyId = likeThreeKeyId;
		this.iLikeThreeMode = likeThreeMode;
		
		this.iLikeFourDeviceId = likeFourDeviceId;
		this.iLikeFourKeyId = likeFourKeyId;
		this.iLikeFourMode = likeFourMode;
		
		return;
	}
	
	/*
	 * 发送遥控按键命令
	 */
	private void sendCommand(Context ctx, int deviceId, int noteNoId, int mode)
	{
		// A zero device or key id shows the set-key toast. Only device type 3 in mode byte 0 is
		// sent; anything else gets the type-error toast.
		if(deviceId == 0 || noteNoId == 0)
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		}
		else
		{
			if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)3) && mode == ToolClass.byteConvertInt((byte)0))
			{
				// The key id goes out low byte first: 300 gives 300 & 0xff = 44, then 300 >> 8 =
				// 1. Devices whose getDeviceNodesId is 2 get an eight-byte host frame through
				// hostManagement with command 0x04. Others get only the two key bytes through
				// deviceManagement with command 0x05.
				if(ToolClass.getDeviceNodesId(deviceId) == 2)
				{
					byte[] bs = new byte[]{0x1a, (byte)deviceId, 0x01, (byte)(noteNoId & 0xff), (byte)(noteNoId >> 8), 0x01, 0x00, 0x00};
					DataSend.hostManagement(false, (byte)0, (byte)0x04, bs);
				}
				else
				{
					byte data[] = new byte[]{
						(byte)(noteNoId & 0xff),
						(byte)(noteNoId >> 8),
					};
					
					DataSend.deviceManagement((byte)deviceId, (byte) 0x05, data);
				}
				
			}
			else
			{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
		
		return;
	}
	
	private void startActivityForm(Context ctx, int deviceId, int remoteId, String remoteName, int mode)
	{
		// Unlike sendCommand, an unset slot is ignored here without a toast; the type and mode
		// rule is the same.
		if(deviceId != 0 && remoteId != 0)
		{
			if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)3) && mode == ToolClass.byteConvertInt((byte)0))
			{
				// The activity receives the device as irtransId together with the remote id and
				// name, and isCall is set to false.
				ctx.startActivity(new Intent(ctx, RemoteKeyOperation.class).putExtra("irtransId", deviceId).putExtra("remoteId", remoteId).putExtra("nameRemote", remoteName).putExtra("isCall", false));
			}
			else
			{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
		
		return;
	}
	
	/**
	 * Sets only the button label; the slot's command data comes from init and the remote setters.
	 */
	public void setRedioOne(String cName)
	{
		btRedioOne.setText(cName);
		
		return;
	}
	
	public void setRedioTwo(String cName)
	{
		btRedioTwo.setText(cName);
		
		return;
	}
	
	public void setRedioThree(String cName)
	{
		btRedioThree.setText(cName);
		
		return;
	}
	
	public void setRedioFour(String cName)
	{
		btRedioFour.setText(cName);
		
		return;
	}
	
	public void setLikeOneRemoteId(int iId)
	{
		this.iLikeOneRemoteId = iId;
		
		return;
	}
	
	public void setLikeTwoRemoteId(int iId)
	{
		this.iLikeTwoRemoteId = iId;
		
		return;
	}
	
	public void setLikeThreeRemoteId(int iId)
	{
		this.iLikeThreeRemoteId = iId;
		
		return;
	}
	
	public void setLikeFourRemoteId(int iId)
	{
		this.iLikeFourRemoteId = iId;
		
		return;
	}
	
	public void setLikeOneRemoteName(String cName)
	{
		this.cLikeOneRemoteName = cName;
		
		return;
	}
	
	public void setLikeTwoRemoteName(String cName)
	{
		this.cLikeTwoRemoteName = cName;
		
		return;
	}
	
	public void setLikeThreeRemoteName(String cName)
	{
		this.cLikeThreeRemoteName = cName;
		
		return;
	}
	
	public void setLikeFourRemoteName(String cName)
	{
		this.cLikeFourRemoteName = cName;
		
		return;
	}
}
