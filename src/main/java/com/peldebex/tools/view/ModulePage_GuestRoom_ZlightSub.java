/*
 * A compound LinearLayout that pairs an image button with a vertical seek bar to switch and dim
 * one target, chosen by id, key, mode and operation state. The two-argument constructor inflates
 * the layout and wires both listeners. init must then store the target, after which refreshIcon
 * and initBrightness show that target's current state. A tap goes through sendCommandDevice or
 * sendCommandGroup depending on the mode, and releasing the seek bar sends its progress as a
 * brightness value. Each send path then calls sendStatus, which broadcasts a status text.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;

/*
 * 客厅模式下三个空开的View，共用
 */
public class ModulePage_GuestRoom_ZlightSub extends LinearLayout
{
	/**
	 * Both controls are bound only by the two-argument constructor. With the one-argument
	 * constructor they stay null, so init and refreshIcon need a view built from XML.
	 */
	private VerticalSeekBar vsbSubSwitch = null;
	private ImageView ivSubSwitch = null;
	
	/**
	 * Zero means no target is set. The tap and seek-bar handlers check it first and show the
	 * set-key toast instead of sending.
	 */
	private int iDeviceId = 0;																		//存储Id
	/**
	 * Key slot on a type-2 device: it picks which of the six bytes in the on/off frame carries the
	 * value, and which node state refreshIcon reads.
	 */
	private int iKeyId = 0;																			//存储键值
	private int iMode = 0;																			//存储模式
	/**
	 * Read by the tap handler for type-11 devices: 0 toggles, 1 sends 1, 2 sends 0, and other
	 * values send nothing. In mode byte 12 it is passed to getDeviceOrGroupState.
	 */
	private int iOperationState = 0;																//场景对应入口开关动作
	/**
	 * Written by sendCommandGroup and placed in its outgoing frame. refreshIcon uses its own local
	 * of the same name instead.
	 */
	private int deviceState = 0;
	
	public ModulePage_GuestRoom_ZlightSub(Context context)
	{
		super(context);
		
		return;
	}
	
	public ModulePage_GuestRoom_ZlightSub(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulepage_guestroom_zlightsub_memu, this);
		
		initControl();
		initEvent(context);
		
		return;
	}
	
	/*
	 * 读取右侧客厅界面的三路开关控件
	 */
	private void initControl()
	{
		vsbSubSwitch = (VerticalSeekBar)findViewById(R.id.Sb_SubSwitch_SceneModulePageGuestRoomZlightSub);
		ivSubSwitch = (ImageView)findViewById(R.id.Iv_SubSwitch_SceneModulePageGuestRoomZlightSub);
		vsbSubSwitch.setThumb(ToolClass.readBitmapDrawable(R.drawable.seekbar_handle_white));
		vsbSubSwitch.setThumbOffset(0);
		
		return;
	}
	/*
	 * 初始化右侧客厅界面的三路开关的控制状态
	 * 方面管理，创建了个内部类进行实现
	 */
	private void initEvent(final Context ctx)
	{
		ivSubSwitch.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// A missing target is reported before the mode is looked at, so no command or
				// broadcast goes out.
				if(iDeviceId == 0)
				{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
				}
				else if(iMode == ToolClass.byteConvertInt((byte)0))
				{
					// In mode byte 0 only device types 2 and 11 act, and any other type ignores
					// the tap without a toast. Type 2 always sends the value 3 for the configured
					// key rather than a toggle.
					if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)2))
					{
						sendCommandDevice(ctx, 3);
					}
					else if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11))
					{
						if(iOperationState == 0)
						{
							// Operation state 0 toggles: a current state of 1 sends 0, and any other
							// state sends 1.
							if(ToolClass.getDeviceState(iDeviceId) == 1)
							{
								sendCommandDevice(ctx, 0);
							}
							else
							{
								sendCommandDevice(ctx, 1);
							}
						}
						else if(iOperationState == 1)
						{
							sendCommandDevice(ctx, 1);
						}
						else if(iOperationState == 2)
						{
							sendCommandDevice(ctx, 0);
						}
					}
				}
				else if(iMode == ToolClass.byteConvertInt((byte)12))
				{
					// Mode byte 12 hands off to sendCommandGroup, which works out the value itself
					// from the stored operation state.
					sendCommandGroup(ctx);
				}
				else
				{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
				}
				
				return;
			}
		});
		
		/*
		 * 添加滑动条的监听事件
		 */
		vsbSubSwitch.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(VerticalSeekBar arg0, int arg1, boolean arg2)
			{
				return;
			}

			@Override
			public void onStartTrackingTouch(VerticalSeekBar arg0)
			{
				return;
			}

			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar)
			{
				if(iDeviceId == 0)
				{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
				}
				else
				{
					// Brightness is sent only when the finger lifts, so one drag sends one
					// command. The label scales progress to a whole percent of 254: 127 gives 50.0
					// and "50%", while 200 gives 78.74, which formats as "79%".
					int iValue = seekBar.getProgress();
					float mValue = ((float)iValue / 254) * 100;
					DecimalFormat df = new DecimalFormat("0");
					String cStatus = String.valueOf(df.format(mValue)) + "%";
					
					// In mode byte 0 only type-11 devices get a brightness command; other types
					// ignore the release without a toast.
					if(iMode == ToolClass.byteConvertInt((byte)0))
					{
						if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11))
						{
							//发送命令
							SendWaiting.RunTime(ctx);
							sendCommandBrightness(ctx, iValue, cStatus);
						}
					}
					else if(iMode == ToolClass.byteConvertInt((byte)12))
					{
						if(ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte)11))
						{
							SendWaiting.RunTime(ctx);
							// Fixed eight-byte host frame carrying the target id and the raw
							// progress. The cast keeps the low eight bits, so progress 254 goes
							// out as 0xFE.
							byte[] data = new byte[]{0x05, (byte) iDeviceId, 0x0b, 0x02, 0x03, 0x11, (byte) iValue, 0x00};
							try
							{
								// If hostManagement throws here, the failure toast is shown in
								// place of the status broadcast.
								DataSend.hostManagement(false, (byte)0, (byte)12, data);
								sendStatus(ctx, getResources().getString(R.string.brightness_SceneIrtransStateItem) + cStatus);
							}
							catch (Exception e)
							{
								Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
							}
						}
					}
					else
					{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
					}
				}
				
				return;
			}
		});
		
		return;
	}
	
	/**
	 * Stores the target and at once redraws the icon and seek bar from current device data, so the
	 * controls must already be bound. Calling it again retargets the view.
	 */
	public void init(int deviceId, int keyId, int mode, int state)
	{
		this.iDeviceId = deviceId;
		this.iKeyId = keyId;
		this.iMode = mode;
		this.iOperationState = state;
		
		refreshIcon();
		initBrightness();
		
		return;
	}
	
	/*
	 * 刷新右侧空开图标
	 */
	public void refreshIcon()
	{
		// Only mode byte 0 can show the lit icon. Type 11 reads the device state, type 2 reads the
		// node state for iKeyId, and every other case, including mode byte 12, shows the off icon.
		if(iMode == ToolClass.byteConvertInt((byte)0))
		{
			if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11))
			{
				if(ToolClass.getDeviceState(iDeviceId) == 1)
				{
					ivSubSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_on));
				}
				else
				{
					ivSubSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
				}
			}
			else if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)2))
			{
				int deviceState = ToolClass.getDeviceNodeState(iDeviceId, iKeyId);
				if(deviceState == 1)
				{
					ivSubSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_on));
				}
				else
				{
					ivSubSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
				}
			}
			else
			{
				ivSubSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
			}
		}
		else
		{
			ivSubSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
		}
		
		return;
	}

	/*
	 * 发送开关备控制命令
	 */
	private void sendCommandDevice(Context ctx, int iOnOff)
	{
		if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11) || ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)2))
		{
			if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)2))
			{
				SendWaiting.RunTime(ctx);
				// One slot per key, and only slot iKeyId-1 carries the value. So iKeyId 2 with
				// value 3 gives {0,3,0,0,0,0}, and a key outside 1..6 sends all zeros.
				byte[] data = new byte[]{
					(byte)(iKeyId == 1 ? iOnOff : 0),
					(byte)(iKeyId == 2 ? iOnOff : 0),
					(byte)(iKeyId == 3 ? iOnOff : 0),
					(byte)(iKeyId == 4 ? iOnOff : 0),
					(byte)(iKeyId == 5 ? iOnOff : 0),
					(byte)(iKeyId == 6 ? iOnOff : 0),
				};
				
				DataSend.deviceManagement((byte)iDeviceId, (byte)2, data);
				sendStatus(ctx, getResources().getString(R.string.Scene_ModulePage_SubSwitch));
			}
			else if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11))
			{
				SendWaiting.RunTime(ctx);
				DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{0x01, (byte)iOnOff});
				sendStatus(ctx, getResources().getString(R.string.Scene_ModulePage_SubSwitch));
			}
		}
		else
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
		
		return;
	}
	
	/*
	 * 发送组控制命令
	 */
	private void sendCommandGroup(Context ctx)
	{
		// The group type is read once and decides both the frame layout and which state lookup is
		// used.
		int iGroupType = ToolClass.getDeviceGroupType(iDeviceId);
		
		if(iGroupType == ToolClass.byteConvertInt((byte)11) || iGroupType == ToolClass.byteConvertInt((byte)2))
		{
			if(iGroupType == ToolClass.byteConvertInt((byte)2))
			{
				// The value comes from the stored operation state, not from the tap. The type-2
				// frame repeats it in four bytes, while the type-11 frame below carries it once.
				deviceState = ToolClass.getDeviceOrGroupState(ToolClass.byteConvertInt((byte)12), ToolClass.byteConvertInt((byte)2), iOperationState);
				//发送命令
				SendWaiting.RunTime(ctx);
				//命令的结构都是固定的
				byte[] data = new byte[]{0x05, (byte) iDeviceId, 0x02, 0x02, 0x04, (byte)deviceState, (byte)deviceState, (byte)deviceState, (byte)deviceState};
				
				try
				{
					DataSend.hostManagement(false, (byte)0, (byte)12, data);
					sendStatus(ctx, getResources().getString(R.string.Scene_ModulePage_SubSwitch));
				}
				catch (Exception e)
				{
					Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
				}
			}
			else if(iGroupType == ToolClass.byteConvertInt((byte)11))
			{
				deviceState = ToolClass.getDeviceOrGroupState(ToolClass.byteConvertInt((byte)12), ToolClass.byteConvertInt((byte)11), iOperationState);
				//发送命令
				SendWaiting.RunTime(ctx);
				//命令的结构都是固定的
				byte[] data = new byte[]{0x05, (byte) iDeviceId, 0x0b, 0x02, 0x02, 0x01, (byte)deviceState};
				
				try
				{
					DataSend.hostManagement(false, (byte)0, (byte)12, data);
					sendStatus(ctx, getResources().getString(R.string.Scene_ModulePage_SubSwitch));
				}
				catch (Exception e)
				{
					Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
				}
			}
		}
		else
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
		
		return;
	}
	
	/*
	 * 发送调光的模块
	 */
	private void sendCommandBrightness(Context ctx, int iProgress, String status)
	{
		// Rechecks the target although the seek-bar caller already did, and accepts only type-11
		// devices. The raw progress goes out after a 0x11 byte, and the percent text is added to
		// the broadcast.
		if(iDeviceId == 0)
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		}
		else if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11))
		{
			DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{0x11, (byte)iProgress, 0x00 });
			sendStatus(ctx, getResources().getString(R.string.brightness_SceneIrtransStateItem) + status);
		}
		else
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
		
		return;
	}

	/*
	 * 初始化调光的状态
	 */
	private void initBrightness()
	{
		// Linear scan of the shared device list: the first entry with a matching id sets the
		// progress from getNodesData2. With no match, the seek bar keeps its previous position.
		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++)
		{
			if(iDeviceId == MyArrayList.deviceList.get(i).getDeviceId())
			{
				vsbSubSwitch.setProgress(MyArrayList.deviceList.get(i).getNodesData2());
				
				break;
			}
		}
		
		return;
	}
	
	/*
	 * 发送广播
	 */
	private void sendStatus(Context ctx, String cStatus)
	{
		// Any receiver must register for this exact action string and read the text from the
		// Broadcast_Status extra.
		ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Status", cStatus));
		
		return;
	}
}
