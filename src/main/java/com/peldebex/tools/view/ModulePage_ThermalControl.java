/*
 * Drives an air conditioner from a scene page through a vertical slider, a mode button and an off
 * button, and sends byte commands through DataSend. init stores the device, key, delay, mode, area
 * number and current state, then sets the slider range for that state. The mode button steps
 * iSwitchMode through 0..5 and sends each new mode at once. Releasing the slider shows the chosen
 * value, requests the remote's key list, then waits on a worker thread for InitSystem.stopThread
 * before sendCommandTempareture picks a packet builder by mode and by iDeviceNodes. Each builder
 * searches MyArrayList.remoteAllKeyNameList by key name. On a hit it writes the shared mByteData
 * and returns a non-empty label, which is what lets the send go ahead; on a miss it broadcasts a
 * message to whichever scene activity is running.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

/**
 * 
 * 场景中模块标签界面(空调温度调节)
 * 
 */
public class ModulePage_ThermalControl extends LinearLayout
{
	/**
	 * Zero means no device is set; the slider, the mode button and sendCommandKey all check this
	 * and show a toast instead of sending.
	 */
	private int iDeviceId = 0; // 设备id
	/**
	 * Sent as two bytes, low byte first, so only the low 16 bits reach the device; zero blocks
	 * every send the same way iDeviceId does.
	 */
	private int iKeyId = 0; // 按键id
	/**
	 * Written as the last two bytes of each 5-byte key group, low byte first, so values above
	 * 65535 lose their high bits. Example: 300 becomes 0x2C, 0x01.
	 */
	private int iModuleDelayTime = 0; // 延时间隔时间
	/**
	 * Commands are only built when this equals byteConvertInt((byte) 0) and the device type equals
	 * byteConvertInt((byte) 3); otherwise a type-error toast is shown.
	 */
	private int iMode = 0; // 0固定时间，1周期时间
	/**
	 * Sent low byte first as bytes 1 and 2 of the mode-change packet.
	 */
	private int iSysno = 0; // 区域编号
	/**
	 * Only read by init, which copies it into iSwitchMode.
	 */
	private int iState = 0; // 0:制冷;1:制热;2:自动;3:除湿;4:送风
							// ;5:风速：1自动风2:微风3:弱风4:强风;99:无
	private int iSwitchMode = 0; // 0:制冷;1:制热;2:自动;3:除湿;4:送风;5:风速
	/**
	 * Set by init from ToolClass.getDeviceNodesId; sendCommandTempareture only builds packets for
	 * 1 and 2, so any other value sends nothing.
	 */
	private int iDeviceNodes = 0; // 0-底部没有设备,1:网关H29,2:串口555,3:模块509

	/**
	 * Written only by a builder that found every key it needed, and sent by
	 * sendCommandTempareture; it holds the right packet only directly after a builder returns a
	 * non-empty string.
	 */
	private byte mByteData[] = null;

	private TextView tvShowValue = null; // 显示设备状态
	/**
	 * Its max and progress are reset for each mode, and getShowValue turns its progress into the
	 * shown value.
	 */
	private VerticalSeekBar vsbThermalControl = null; // 空调总控制
	private ImageButton btFunction = null; // 功能选择
	private ImageButton btOff = null; // 关闭空调

	/**
	 * Set only by the two-argument constructor; used for resources, toasts and broadcasts.
	 */
	private Context ctx = null;

	/** 构造方法 */
	public ModulePage_ThermalControl(Context context)
	{
		// Does not inflate the layout or look up the controls, so ctx and the view fields stay
		// null; the two-argument constructor is the one that wires the page.
		super(context);
	}

	/** 构造方法 */
	public ModulePage_ThermalControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		ctx = context;
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation has to come first: initControl looks up views inside this layout, and
		// initEvent attaches listeners to those views.
		li.inflate(R.layout.modulepage_thermalcontrol_memu, this);
		initControl(); // 定义控件
		initEvent(); // 定义事件
	}

	/** 定义控件 */
	private void initControl()
	{
		tvShowValue = (TextView) findViewById(R.id.Tv_ShowValue_SceneModulePageThermalControl);
		vsbThermalControl = (VerticalSeekBar) findViewById(R.id.Sb_SceneModulePageThermalControl);
		btOff = (ImageButton) findViewById(R.id.Bt_Off_SceneModulePageThermalControl);
		btFunction = (ImageButton) findViewById(R.id.Bt_Switch_SceneModulePageThermalControl);
		this.vsbThermalControl.setThumb(ToolClass
				.readBitmapDrawable(R.drawable.seekbar_handle_white)); // 设置滑动控件的按钮样式
		this.vsbThermalControl.setThumbOffset(0);
	}

	/** 定义事件 */
	private void initEvent()
	{
		// Only the release of the slider acts; the change and start callbacks are empty, so one
		// command goes out per drag and not per step.
		vsbThermalControl
				.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener()
				{
					@Override
					public void onProgressChanged(
							VerticalSeekBar verticalSeekBar, int progress,
							boolean fromUser)
					{
					}

					@Override
					public void onStartTrackingTouch(
							VerticalSeekBar VerticalSeekBar)
					{
					}

					@Override
					public void onStopTrackingTouch(
							VerticalSeekBar VerticalSeekBar)
					{
						// Read once and kept final so the worker thread below uses the position at
						// release time even if the slider moves again.
						final int iProgress = VerticalSeekBar.getProgress();
						if ((iDeviceId == 0) || (iKeyId == 0))
						{
							Utils.showToast(ctx,
									getResources()
											.getString(R.string.setKeyValue_Toast));
						} else
						{
							// Same gate as the mode button and sendCommandKey: device type 3 and
							// mode 0, otherwise a type-error toast.
							if ((ToolClass.getDeviceType(iDeviceId) == ToolClass
									.byteConvertInt((byte) 3))
									&& (iMode == ToolClass
											.byteConvertInt((byte) 0)))
							{
								// getShowValue updates the label and returns false for wind speed
								// at position 0 or an unknown mode, so in those cases no key list
								// is requested and nothing is sent.
								if (getShowValue(iProgress))
								{
									// 先获取遥控按键值,再发送遥控数据
									// The wait below ends when InitSystem.stopThread is set back
									// to true elsewhere. It is cleared here so that an earlier
									// true does not end the wait at once.
									InitSystem.stopThread = false;
									// Asks for the remote's key list; the builders reached through
									// sendCommandTempareture then search
									// MyArrayList.remoteAllKeyNameList by name.
									getsingleRemoteAllKeyList();
									// The wait runs off the UI thread so its one-second sleeps do
									// not block the screen.
									new Thread(new Runnable()
									{
										@Override
										public void run()
										{
											// At most ten one-second sleeps. Example: if
											// stopThread turns true during the third sleep, the
											// loop exits with i = 3 and the command is sent; if it
											// never turns true, i reaches 11 after about ten
											// seconds, the loop breaks and nothing is sent.
											int i = 0;
											while (!InitSystem.stopThread)
											{
												if (++i > 10)
												{
													break;
												}
												try
												{
													Thread.sleep(1000);
												} catch (InterruptedException e)
												{
													// An interrupt only cuts the current sleep short;
													// the count still advances on the next pass.
													e.printStackTrace();
												}
											}
											// i is 11 only when the ten-sleep limit ended the
											// loop, so this test tells a finished wait from a
											// timeout; i stays 0 when stopThread was already true
											// at the first check.
											if (i < 11)
											{
												sendCommandTempareture(iProgress);
											}
										}
									}).start();
								}
							} else
							{
								Utils.showToast(ctx,
										getResources()
												.getString(R.string.setKeyValue_TypeError_Toast));
							}
						}
					}
				});

		// Each press moves iSwitchMode one step around 0, 1, 2, 3, 4, 5 and back to 0, updates the
		// icon and slider range, and then sends the new mode.
		btFunction.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no device or key set, the mode does not advance and nothing is sent.
				if ((iDeviceId == 0) || (iKeyId == 0))
				{
					Utils.showToast(ctx,
							getResources().getString(R.string.setKeyValue_Toast));
				} else
				{
					if ((ToolClass.getDeviceType(iDeviceId) == ToolClass
							.byteConvertInt((byte) 3))
							&& (iMode == ToolClass.byteConvertInt((byte) 0)))
					{
						// Ranges match init: cool 0..6, heat 0..8, auto 0..6 starting at the
						// centre 3, dehumidify and fan 0..1, wind speed 0..4; every mode except
						// auto starts at 0.
						switch (iSwitchMode)
						{
						case 0:
							iSwitchMode = 1;
							btFunction.setImageDrawable(ToolClass
									.readBitmapDrawable(R.drawable.module_hotair_white));
							vsbThermalControl.setMax(8);
							vsbThermalControl.setProgress(0);
							break;
						case 1:
							iSwitchMode = 2;
							btFunction.setImageDrawable(ToolClass
									.readBitmapDrawable(R.drawable.module_autoair_white));
							vsbThermalControl.setMax(6);
							vsbThermalControl.setProgress(3);
							break;
						case 2:
							iSwitchMode = 3;
							btFunction.setImageDrawable(ToolClass
									.readBitmapDrawable(R.drawable.module_dehumidity_white));
							vsbThermalControl.setMax(1);
							vsbThermalControl.setProgress(0);
							break;
						case 3:
							iSwitchMode = 4;
							btFunction.setImageDrawable(ToolClass
									.readBitmapDrawable(R.drawable.module_air_white));
							vsbThermalControl.setMax(1);
							vsbThermalControl.setProgress(0);
							break;
						case 4:
							iSwitchMode = 5;
							btFunction.setImageDrawable(ToolClass
									.readBitmapDrawable(R.drawable.module_windspeed_white));
							vsbThermalControl.setMax(4);
							vsbThermalControl.setProgress(0);
							break;
						case 5:
							iSwitchMode = 0;
							btFunction.setImageDrawable(ToolClass
									.readBitmapDrawable(R.drawable.module_coldair_white));
							vsbThermalControl.setMax(6);
							vsbThermalControl.setProgress(0);
							break;
						// A value outside 0..5, such as 99 handed to init, is left unchanged, and
						// the packet below still carries it in byte 9.
						default:
							break;
						}
						SendWaiting.RunTime(ctx);
						// Ten bytes: 0x52, area number low and high, device id, key id low and
						// high, bytes 6 to 8 left at zero, then the new mode. Example: sysno 258
						// gives 0x02, 0x01 in bytes 1 and 2.
						byte sendbyte[] = new byte[10];
						sendbyte[0] = (byte) 0x52;
						sendbyte[1] = (byte) (iSysno & 0xFF);
						sendbyte[2] = (byte) (iSysno >> 8);
						sendbyte[3] = (byte) iDeviceId;
						sendbyte[4] = (byte) (iKeyId & 0xFF);
						sendbyte[5] = (byte) (iKeyId >> 8);
						// Sent after the switch, so the packet carries the mode the button now
						// shows and not the one before the press.
						sendbyte[9] = (byte) iSwitchMode;
						// 发送到服务器
						DataSend.hostManagement(false, (byte) 0x00,
								(byte) 0x03, sendbyte);
					} else
					{
						Utils.showToast(ctx,
								getResources()
										.getString(R.string.setKeyValue_TypeError_Toast));
					}
				}
			}
		});

		// Sends the configured key as a single key press through sendCommandKey, which applies the
		// same device and mode checks as the other controls.
		btOff.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 发送关闭空调
				sendCommandKey(iDeviceId, iKeyId, iModuleDelayTime, iMode);
				// The label changes even when sendCommandKey refused the press and only showed a
				// toast.
				sendStatus(getResources().getString(
						R.string.Scene_ModulePage_CloseAir));
			}
		});
	}

	/** 外部设置该值 */
	public void init(int deviceId, int keyId, int moduleDelayTime, int mode,
			int sysno, int state)
	{
		// Must be called after the two-argument constructor, because it changes btFunction and
		// vsbThermalControl.
		iDeviceId = deviceId;
		iKeyId = keyId;
		iModuleDelayTime = moduleDelayTime;
		iMode = mode;
		iSysno = sysno;
		iState = state;

		// Looked up once here; sendCommandTempareture later branches on it for every slider
		// release.
		iDeviceNodes = ToolClass.getDeviceNodesId(iDeviceId);
		// 显示控制安当前此刻状态
		iSwitchMode = iState;
		// Same icons, ranges and start positions as the mode button's switch; an unknown state
		// such as 99 leaves the icon and range as they were.
		switch (iSwitchMode)
		{
		case 0:
			btFunction.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.module_coldair_white));
			vsbThermalControl.setMax(6);
			vsbThermalControl.setProgress(0);
			break;
		case 1:
			btFunction.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.module_hotair_white));
			vsbThermalControl.setMax(8);
			vsbThermalControl.setProgress(0);
			break;
		case 2:
			btFunction.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.module_autoair_white));
			vsbThermalControl.setMax(6);
			vsbThermalControl.setProgress(3);
			break;
		case 3:
			btFunction.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.module_dehumidity_white));
			vsbThermalControl.setMax(1);
			vsbThermalControl.setProgress(0);
			break;
		case 4:
			btFunction.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.module_air_white));
			vsbThermalControl.setMax(1);
			vsbThermalControl.setProgress(0);
			break;
		case 5:
			btFunction.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.module_windspeed_white));
			vsbThermalControl.setMax(4);
			vsbThermalControl.setProgress(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Turns the slider position into label text for the current mode and returns whether a command
	 * may follow. Example: cool at 4 shows 26, heat at 4 shows #21, auto at 5 shows +2 and auto at
	 * 1 shows -2.
	 */
	private boolean getShowValue(int progress)
	{
		boolean mResult = false;
		switch (iSwitchMode)
		{
		case 0:
			// Cooling spans 22 to 28 over the 0..6 range.
			sendStatus(String.valueOf(progress + 22));
			mResult = true;
			break;
		case 1:
			// Heating spans #17 to #25 over the 0..8 range.
			sendStatus("#" + String.valueOf(progress + 17));
			mResult = true;
			break;
		case 2:
			// Auto shows an offset from the centre position 3, with an explicit sign on both
			// sides.
			if (progress > 3)
			{
				sendStatus("+" + String.valueOf(progress - 3));
			} else if (progress < 3)
			{
				sendStatus("-" + String.valueOf(3 - progress));
			} else
			{
				sendStatus("0");
			}
			mResult = true;
			break;
		// Dehumidify and fan have no value to show; they always allow the send and leave the label
		// as it was.
		case 3:
			mResult = true;
			break;
		case 4:
			mResult = true;
			break;
		case 5:
			// Positions 1 to 4 name a speed; position 0 falls to the default and returns false.
			switch (progress)
			{
			case 1:
				sendStatus(ctx
						.getResources()
						.getString(R.string.Scene_ModulePage_automaticwind));
				mResult = true;
				break;
			case 2:
				sendStatus(ctx.getResources().getString(
						R.string.Scene_ModulePage_breeze));
				mResult = true;
				break;
			case 3:
				sendStatus(ctx.getResources().getString(
						R.string.Scene_ModulePage_weakwind));
				mResult = true;
				break;
			case 4:
				sendStatus(ctx.getResources().getString(
						R.string.Scene_ModulePage_strongwind));
				mResult = true;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return mResult;
	}

	/** 向服务器发送控制命令(空调) */
	private synchronized void sendCommandTempareture(int progress)
	{
		// Picks one builder by mode and node type; a builder returns a non-empty label only after
		// writing mByteData, so an empty value here means nothing is sent. The method is
		// synchronized so that two worker threads from quick releases cannot interleave building
		// and sending mByteData.
		String cSelectValue = "";
		switch (iSwitchMode)
		{
		case 0: // 制冷
			switch (iDeviceNodes)
			{
			case 1: // 网关H29
				// Each builder receives the same progress that getShowValue used, so the key it
				// searches for follows the slider value.
				cSelectValue = getIrtransDataPacketCold(progress);
				break;
			case 2: // 串口555
				cSelectValue = getSerialPortDataPacketCold(progress);
				break;
			default:
				break;
			}
			break;
		case 1: // 制热
			switch (iDeviceNodes)
			{
			case 1: // 网关H29
				cSelectValue = getIrtransDataPacketHot(progress);
				break;
			case 2: // 串口555
				cSelectValue = getSerialPortDataPacketHot(progress);
				break;
			default:
				break;
			}
			break;
		case 2: // 自动
			switch (iDeviceNodes)
			{
			case 1: // 网关H29
				cSelectValue = getIrtransDataPacketAuto(progress);
				break;
			case 2: // 串口555
				cSelectValue = getSerialPortDataPacketAuto(progress);
				break;
			default:
				break;
			}
			break;
		case 3: // 除湿
			switch (iDeviceNodes)
			{
			case 1: // 网关H29
				cSelectValue = getIrtransDataPacketDehumidity();
				break;
			case 2: // 串口555
				cSelectValue = getSerialPortDataPacketDehumidity();
				break;
			default:
				break;
			}
			// After a dehumidify or fan command the slider goes back to 0 within its 0..1 range.
			vsbThermalControl.setProgress(0);
			break;
		case 4: // 送风
			switch (iDeviceNodes)
			{
			case 1: // 网关H29
				cSelectValue = getIrtransDataPacketAir();
				break;
			case 2: // 串口555
				cSelectValue = getSerialPortDataPacketAir();
				break;
			default:
				break;
			}
			vsbThermalControl.setProgress(0);
			break;
		// Wind speed passes a localized speed name instead of a number, and the builders match it
		// as part of a key name; position 0 matches no case and leaves the value empty.
		case 5: // 风速
			switch (progress)
			{
			case 1:
				switch (iDeviceNodes)
				{
				case 1: // 网关H29
					cSelectValue = getIrtransDataPacketWindspeed(ctx
							.getResources().getString(
									R.string.Scene_ModulePage_automaticwind));
					break;
				case 2: // 串口555
					cSelectValue = getSerialPortDataPacketWindspeed(ctx
							.getResources().getString(
									R.string.Scene_ModulePage_automaticwind));
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (iDeviceNodes)
				{
				case 1: // 网关H29
					cSelectValue = getIrtransDataPacketWindspeed(ctx
							.getResources().getString(
									R.string.Scene_ModulePage_breeze));
					break;
				case 2: // 串口555
					cSelectValue = getSerialPortDataPacketWindspeed(ctx
							.getResources().getString(
									R.string.Scene_ModulePage_breeze));
					break;
				default:
					break;
				}
				break;
			case 3:
				switch (iDeviceNodes)
				{
				case 1: // 网关H29
					cSelectValue = getIrtransDataPacketWindspeed(ctx
							.getResources().getString(
									R.string.Scene_ModulePage_weakwind));
					break;
				case 2: // 串口555
					cSelectValue = getSerialPortDataPacketWindspeed(ctx
							.getResources().getString(
									R.string.Scene_ModulePage_weakwind));
					break;
				default:
					break;
				}
				break;
			case 4:
				switch (iDeviceNodes)
				{
				case 1: // 网关H29
					cSelectValue = getIrtransDataPacketWindspeed(ctx
							.getResources().getString(
									R.string.Scene_ModulePage_strongwind));
					break;
				case 2: // 串口555
					cSelectValue = getSerialPortDataPacketWindspeed(ctx
							.getResources().getString(
									R.string.Scene_ModulePage_strongwind));
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// An empty value covers every miss: a node type other than 1 or 2, wind speed at 0, or a
		// key that was not found.
		if (!TextUtils.isEmpty(cSelectValue))
		{
			// 发送到服务器
			DataSend.hostManagement(false, (byte) 0x00, (byte) 0x04,
					mByteData);
		}
	}

	/** 发送数据包(网关H29,制冷) */
	private String getIrtransDataPacketCold(int progress)
	{
		// One-key IR packet: finds the key whose name equals progress + 22 (progress 3 looks for
		// exactly "25") and wraps it in one 5-byte group.
		String mResult = "";

		String mAirMode = ctx.getResources().getString(
				R.string.Scene_ModulePage_CoolAir);
		String mValue = String.valueOf(progress + 22);
		boolean isFind = false;
		byte CompositeKeyId[] = new byte[5];
		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			// Exact match on the name; the loop stops at the first match, so duplicate names
			// resolve to the earliest list entry.
			if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(j)
					.getRemoteKeyName()))
			{
				// The key id is split low byte first; key id 0x0123 gives 0x23, 0x01.
				CompositeKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() & 0xFF);
				CompositeKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() >> 8);
				// 类型(0-红外学习,1-AP)和单个时间间隔
				CompositeKeyId[2] = 1;
				CompositeKeyId[3] = (byte) (iModuleDelayTime & 0xFF);
				CompositeKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		if (isFind)
		{
			// Example label: the cooling text, a space, 25, then the unit string.
			mResult = mAirMode + " " + mValue
					+ getResources().getString(R.string.centigradeCodeUnit);

			// 数据含义:26目标地址,设备ID,组合按键数量,每个按键5字节(ID低字节,ID高字节,次数,延时间隔时间低字节,延时间隔时间高字节)
			mByteData = new byte[CompositeKeyId.length + 3];
			// Layout is 0x1A, device id, group count, then the groups; one 5-byte group gives an
			// 8-byte packet with a count of 1.
			mByteData[0] = 0x1A;
			mByteData[1] = (byte) iDeviceId; // 设备ID(网关H29)
			mByteData[2] = (byte) (CompositeKeyId.length / 5); // 组合数量
			// CompositeKeyId is copied whole, so the count in byte 2 always equals its length
			// divided by 5.
			System.arraycopy(CompositeKeyId, 0, mByteData, 3,
					CompositeKeyId.length);
		} else
		{
			// On a miss the text goes to the running scene activity through sendMsg, and mByteData
			// keeps its earlier content.
			sendMsg("'"
					+ mAirMode
					+ "' "
					+ ctx.getResources()
							.getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}

	/** 发送数据包(网关H29,制热) */
	private String getIrtransDataPacketHot(int progress)
	{
		String mResult = "";

		String mAirMode = ctx.getResources().getString(
				R.string.Scene_ModulePage_HotAir);
		// Heat keys are looked up with a leading '#', as on the label: progress 0 looks for "#17"
		// and progress 8 for "#25".
		String mValue = "#" + String.valueOf(progress + 17);
		boolean isFind = false;
		byte CompositeKeyId[] = new byte[5];
		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(j)
					.getRemoteKeyName()))
			{
				CompositeKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() & 0xFF);
				CompositeKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() >> 8);
				// 类型(0-红外学习,1-AP)和单个时间间隔
				CompositeKeyId[2] = 1;
				CompositeKeyId[3] = (byte) (iModuleDelayTime & 0xFF);
				CompositeKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		if (isFind)
		{
			mResult = mAirMode + " " + mValue
					+ getResources().getString(R.string.centigradeCodeUnit);
			// 数据含义:26目标地址,设备ID,组合按键数量,每个按键5字节(ID低字节,ID高字节,次数,延时间隔时间低字节,延时间隔时间高字节)
			mByteData = new byte[CompositeKeyId.length + 3];
			mByteData[0] = 0x1A;
			mByteData[1] = (byte) iDeviceId; // 设备ID(网关H29)
			mByteData[2] = (byte) (CompositeKeyId.length / 5); // 组合数量
			System.arraycopy(CompositeKeyId, 0, mByteData, 3,
					CompositeKeyId.length);
		} else
		{
			sendMsg("'"
					+ mAirMode
					+ "' "
					+ ctx.getResources()
							.getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}

	/** 发送数据包(网关H29,自动) */
	private String getIrtransDataPacketAuto(int progress)
	{
		String mResult = "";

		String mAirMode = ctx.getResources().getString(
				R.string.Scene_ModulePage_AutoAir);
		boolean isFind = false;
		byte CompositeKeyId[] = new byte[5];
		// Offsets are measured from the centre 3: 6 gives "+3", 3 gives "0", 0 gives "-3".
		String mValue = "";
		if (progress > 3)
		{
			mValue = "+" + String.valueOf(progress - 3);
		} else if (progress < 3)
		{
			mValue = "-" + String.valueOf(3 - progress);
		} else
		{
			mValue = "0";
		}
		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(j)
					.getRemoteKeyName()))
			{
				CompositeKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() & 0xFF);
				CompositeKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() >> 8);
				// 类型(0-红外学习,1-AP)和单个时间间隔
				CompositeKeyId[2] = 1;
				CompositeKeyId[3] = (byte) (iModuleDelayTime & 0xFF);
				CompositeKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		if (isFind)
		{
			mResult = mAirMode + " " + mValue;
			// 数据含义:26目标地址,设备ID,组合按键数量,每个按键5字节(ID低字节,ID高字节,次数,延时间隔时间低字节,延时间隔时间高字节)
			mByteData = new byte[CompositeKeyId.length + 3];
			mByteData[0] = 0x1A;
			mByteData[1] = (byte) iDeviceId; // 设备ID(网关H29)
			mByteData[2] = (byte) (CompositeKeyId.length / 5); // 组合数量
			System.arraycopy(CompositeKeyId, 0, mByteData, 3,
					CompositeKeyId.length);
		} else
		{
			sendMsg("'"
					+ mAirMode
					+ "' "
					+ ctx.getResources()
							.getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}

	/** 发送数据包(网关H29,除湿) */
	private String getIrtransDataPacketDehumidity()
	{
		String mResult = "";
		String mAirMode = ctx.getResources().getString(
				R.string.Scene_ModulePage_Dehumidity);
		boolean isFind = false;
		byte CompositeKeyId[] = new byte[5];
		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			// Mode keys are matched with contains, so any key name that includes the dehumidify
			// text counts; value keys elsewhere use equals.
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
					.contains(mAirMode))
			{
				CompositeKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() & 0xFF);
				CompositeKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() >> 8);
				// 类型(0-红外学习,1-AP)和单个时间间隔
				CompositeKeyId[2] = 1;
				CompositeKeyId[3] = (byte) (iModuleDelayTime & 0xFF);
				CompositeKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		if (isFind)
		{
			mResult = mAirMode;
			// 数据含义:26目标地址,设备ID,组合按键数量,每个按键5字节(ID低字节,ID高字节,次数,延时间隔时间低字节,延时间隔时间高字节)
			mByteData = new byte[CompositeKeyId.length + 3];
			mByteData[0] = 0x1A;
			mByteData[1] = (byte) iDeviceId; // 设备ID(网关H29)
			mByteData[2] = (byte) (CompositeKeyId.length / 5); // 组合数量
			System.arraycopy(CompositeKeyId, 0, mByteData, 3,
					CompositeKeyId.length);
		} else
		{
			sendMsg("'"
					+ mAirMode
					+ "' "
					+ ctx.getResources()
							.getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}

	/** 发送数据包(网关H29,送风) */
	private String getIrtransDataPacketAir()
	{
		String mResult = "";
		String mAirMode = ctx.getResources().getString(
				R.string.Scene_ModulePage_Air);
		boolean isFind = false;
		byte CompositeKeyId[] = new byte[5];
		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
					.contains(mAirMode))
			{
				CompositeKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() & 0xFF);
				CompositeKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() >> 8);
				// 类型(0-红外学习,1-AP)和单个时间间隔
				CompositeKeyId[2] = 1;
				CompositeKeyId[3] = (byte) (iModuleDelayTime & 0xFF);
				CompositeKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		if (isFind)
		{
			mResult = mAirMode;
			// 数据含义:26目标地址,设备ID,组合按键数量,每个按键5字节(ID低字节,ID高字节,次数,延时间隔时间低字节,延时间隔时间高字节)
			mByteData = new byte[CompositeKeyId.length + 3];
			mByteData[0] = 0x1A;
			mByteData[1] = (byte) iDeviceId; // 设备ID(网关H29)
			mByteData[2] = (byte) (CompositeKeyId.length / 5); // 组合数量
			System.arraycopy(CompositeKeyId, 0, mByteData, 3,
					CompositeKeyId.length);
		} else
		{
			sendMsg("'"
					+ mAirMode
					+ "' "
					+ ctx.getResources()
							.getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}

	/** 发送数据包(网关H29,风速) */
	private String getIrtransDataPacketWindspeed(String mWindspeedMode)
	{
		String mResult = "";
		boolean isFind = false;
		byte CompositeKeyId[] = new byte[5];
		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			// The speed name only has to appear inside a key name, so a longer key name that
			// contains it also matches.
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
					.contains(mWindspeedMode))
			{
				CompositeKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() & 0xFF);
				CompositeKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() >> 8);
				// 类型(0-红外学习,1-AP)和单个时间间隔
				CompositeKeyId[2] = 1;
				CompositeKeyId[3] = (byte) (iModuleDelayTime & 0xFF);
				CompositeKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		if (isFind)
		{
			mResult = mWindspeedMode;
			// 数据含义:26目标地址,设备ID,组合按键数量,每个按键5字节(ID低字节,ID高字节,次数,延时间隔时间低字节,延时间隔时间高字节)
			mByteData = new byte[CompositeKeyId.length + 3];
			mByteData[0] = 0x1A;
			mByteData[1] = (byte) iDeviceId; // 设备ID(网关H29)
			mByteData[2] = (byte) (CompositeKeyId.length / 5); // 组合数量
			System.arraycopy(CompositeKeyId, 0, mByteData, 3,
					CompositeKeyId.length);
		} else
		{
			sendMsg("'"
					+ mWindspeedMode
					+ "' "
					+ ctx.getResources()
							.getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}

	/** 发送数据包(串口555,制冷) */
	private String getSerialPortDataPacketCold(int progress)
	{
		// Serial packets chain three keys in order: one whose name contains the power-on text, the
		// cooling mode key, then the exact temperature key. Each search only runs after the one
		// before it succeeded, and the first key that is missing is the one reported.
		String mResult = "";

		boolean isFind = false;
		// Fifteen bytes hold three 5-byte groups at offsets 0, 5 and 10, so the packet is 18 bytes
		// with a count of 3.
		byte CompositeKeyId[] = new byte[15];
		String mPoweron = ctx.getResources().getString(R.string.open);
		// 开机
		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
					.contains(mPoweron))
			{
				CompositeKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() & 0xFF);
				CompositeKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() >> 8);
				// 类型(0-红外学习,1-AP)和单个时间间隔
				CompositeKeyId[2] = 1;
				CompositeKeyId[3] = (byte) (iModuleDelayTime & 0xFF);
				CompositeKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		if (isFind)
		{
			isFind = false;
			String mAirMode = ctx.getResources().getString(
					R.string.Scene_ModulePage_CoolAir);
			for (int k = 0; k < ArrayListLength
					.getRemoteAllKeyNameListLength(); k++)
			{
				if (MyArrayList.remoteAllKeyNameList.get(k).getRemoteKeyName()
						.contains(mAirMode))
				{
					// The second group fills offsets 5 to 9 without touching the power-on group
					// already written.
					CompositeKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList
							.get(k).getRemoteKeyId() & 0xFF);
					CompositeKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList
							.get(k).getRemoteKeyId() >> 8);
					// 类型(0-红外学习,1-AP)和单个时间间隔
					CompositeKeyId[7] = 1;
					CompositeKeyId[8] = (byte) (iModuleDelayTime & 0xFF);
					CompositeKeyId[9] = (byte) (iModuleDelayTime >> 8);
					isFind = true;
					break;
				}
			}
			if (isFind)
			{
				isFind = false;
				String mValue = String.valueOf(progress + 22);
				for (int z = 0; z < ArrayListLength
						.getRemoteAllKeyNameListLength(); z++)
				{
					if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(z)
							.getRemoteKeyName()))
					{
						CompositeKeyId[10] = (byte) (MyArrayList.remoteAllKeyNameList
								.get(z).getRemoteKeyId() & 0xFF);
						CompositeKeyId[11] = (byte) (MyArrayList.remoteAllKeyNameList
								.get(z).getRemoteKeyId() >> 8);
						// 类型(0-红外学习,1-AP)和单个时间间隔
						CompositeKeyId[12] = 1;
						CompositeKeyId[13] = (byte) (iModuleDelayTime & 0xFF);
						CompositeKeyId[14] = (byte) (iModuleDelayTime >> 8);
						isFind = true;
						break;
					}
				}
				if (isFind)
				{
					// Unlike the IR label, the unit here follows an extra space.
					mResult = mAirMode
							+ " "
							+ mValue
							+ " "
							+ getResources().getString(
									R.string.centigradeCodeUnit);

					// 数据含义:26目标地址,设备ID,组合按键数量,每个按键5字节(ID低字节,ID高字节,次数,延时间隔时间低字节,延时间隔时间高字节)
					mByteData = new byte[CompositeKeyId.length + 3];
					mByteData[0] = 0x1A;
					mByteData[1] = (byte) iDeviceId; // 设备ID
					mByteData[2] = (byte) (CompositeKeyId.length / 5); // 组合数量
					System.arraycopy(CompositeKeyId, 0, mByteData, 3,
							CompositeKeyId.length);
				} else
				{
					// Reports the missing temperature value, such as '25', not the mode name.
					sendMsg("'"
							+ mValue
							+ "' "
							+ ctx.getResources().getString(
									R.string.noFindOfButton_Toast));
				}
			} else
			{
				sendMsg("'"
						+ mAirMode
						+ "' "
						+ ctx.getResources().getString(
								R.string.noFindOfButton_Toast));
			}
		} else
		{
			// A missing power-on key is reported under the open-air text, not under the open text
			// that was searched for.
			sendMsg("'"
					+ ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)
					+ "' "
					+ ctx.getResources()
							.getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}

	/** 发送数据包(串口555,制热) */
	private String getSerialPortDataPacketHot(int progress)
	{
		String mResult = "";

		boolean isFind = false;
		byte CompositeKeyId[] = new byte[15];
		String mPoweron = ctx.getResources().getString(R.string.open); // 开机
		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
					.contains(mPoweron))
			{
				CompositeKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() & 0xFF);
				CompositeKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() >> 8);
				// 类型(0-红外学习,1-AP)和单个时间间隔
				CompositeKeyId[2] = 1;
				CompositeKeyId[3] = (byte) (iModuleDelayTime & 0xFF);
				CompositeKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		if (isFind)
		{
			isFind = false;
			String mAirMode = ctx.getResources().getString(
					R.string.Scene_ModulePage_HotAir);
			for (int j = 0; j < ArrayListLength
					.getRemoteAllKeyNameListLength(); j++)
			{
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
						.contains(mAirMode))
				{
					CompositeKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList
							.get(j).getRemoteKeyId() & 0xFF);
					CompositeKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList
							.get(j).getRemoteKeyId() >> 8);
					// 类型(0-红外学习,1-AP)和单个时间间隔
					CompositeKeyId[7] = 1;
					CompositeKeyId[8] = (byte) (iModuleDelayTime & 0xFF);
					CompositeKeyId[9] = (byte) (iModuleDelayTime >> 8);
					isFind = true;
					break;
				}
			}
			if (isFind)
			{
				isFind = false;
				// This looks up the plain number without '#', unlike the IR heat builder and the
				// label: progress 4 looks for "21".
				String mValue = String.valueOf(progress + 17);
				for (int z = 0; z < ArrayListLength
						.getRemoteAllKeyNameListLength(); z++)
				{
					if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(z)
							.getRemoteKeyName()))
					{
						CompositeKeyId[10] = (byte) (MyArrayList.remoteAllKeyNameList
								.get(z).getRemoteKeyId() & 0xFF);
						CompositeKeyId[11] = (byte) (MyArrayList.remoteAllKeyNameList
								.get(z).getRemoteKeyId() >> 8);
						// 类型(0-红外学习,1-AP)和单个时间间隔
						CompositeKeyId[12] = 1;
						CompositeKeyId[13] = (byte) (iModuleDelayTime & 0xFF);
						CompositeKeyId[14] = (byte) (iModuleDelayTime >> 8);
						isFind = true;
						break;
					}
				}
				if (isFind)
				{
					mResult = mAirMode
							+ " "
							+ mValue
							+ " "
							+ getResources().getString(
									R.string.centigradeCodeUnit);
					// 数据含义:26目标地址,设备ID,组合按键数量,每个按键5字节(ID低字节,ID高字节,次数,延时间隔时间低字节,延时间隔时间高字节)
					mByteData = new byte[CompositeKeyId.length + 3];
					mByteData[0] = 0x1A;
					mByteData[1] = (byte) iDeviceId; // 设备ID
					mByteData[2] = (byte) (CompositeKeyId.length / 5); // 组合数量
					System.arraycopy(CompositeKeyId, 0, mByteData, 3,
							CompositeKeyId.length);
				} else
				{
					sendMsg("'"
							+ mValue
							+ "' "
							+ ctx.getResources().getString(
									R.string.noFindOfButton_Toast));
				}
			} else
			{
				sendMsg("'"
						+ mAirMode
						+ "' "
						+ ctx.getResources().getString(
								R.string.noFindOfButton_Toast));
			}
		} else
		{
			sendMsg("'"
					+ ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)
					+ "' "
					+ ctx.getResources()
							.getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}

	/** 发送数据包(串口555,自动) */
	private String getSerialPortDataPacketAuto(int progress)
	{
		String mResult = "";
		boolean isFind = false;
		byte CompositeKeyId[] = new byte[15];
		String mPoweron = ctx.getResources().getString(R.string.open); // 开机
		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
					.contains(mPoweron))
			{
				CompositeKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() & 0xFF);
				CompositeKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() >> 8);
				// 类型(0-红外学习,1-AP)和单个时间间隔
				CompositeKeyId[2] = 1;
				CompositeKeyId[3] = (byte) (iModuleDelayTime & 0xFF);
				CompositeKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		if (isFind)
		{
			isFind = false;
			String mAirMode = ctx.getResources().getString(
					R.string.Scene_ModulePage_AutoAir);
			for (int j = 0; j < ArrayListLength
					.getRemoteAllKeyNameListLength(); j++)
			{
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
						.contains(mAirMode))
				{
					CompositeKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList
							.get(j).getRemoteKeyId() & 0xFF);
					CompositeKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList
							.get(j).getRemoteKeyId() >> 8);
					// 类型(0-红外学习,1-AP)和单个时间间隔
					CompositeKeyId[7] = 1;
					CompositeKeyId[8] = (byte) (iModuleDelayTime & 0xFF);
					CompositeKeyId[9] = (byte) (iModuleDelayTime >> 8);
					isFind = true;
					break;
				}
			}
			if (isFind)
			{
				isFind = false;
				// Same offset naming as the IR auto builder, such as "+2" for progress 5.
				String mValue = "";
				if (progress > 3)
				{
					mValue = "+" + String.valueOf(progress - 3);
				} else if (progress < 3)
				{
					mValue = "-" + String.valueOf(3 - progress);
				} else
				{
					mValue = "0";
				}
				for (int z = 0; z < ArrayListLength
						.getRemoteAllKeyNameListLength(); z++)
				{
					if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(z)
							.getRemoteKeyName()))
					{
						CompositeKeyId[10] = (byte) (MyArrayList.remoteAllKeyNameList
								.get(z).getRemoteKeyId() & 0xFF);
						CompositeKeyId[11] = (byte) (MyArrayList.remoteAllKeyNameList
								.get(z).getRemoteKeyId() >> 8);
						// 类型(0-红外学习,1-AP)和单个时间间隔
						CompositeKeyId[12] = 1;
						CompositeKeyId[13] = (byte) (iModuleDelayTime & 0xFF);
						CompositeKeyId[14] = (byte) (iModuleDelayTime >> 8);
						isFind = true;
						break;
					}
				}
				if (isFind)
				{
					mResult = mAirMode
							+ " "
							+ mValue
							+ " "
							+ getResources().getString(
									R.string.centigradeCodeUnit);
					// 数据含义:26目标地址,设备ID,组合按键数量,每个按键5字节(ID低字节,ID高字节,次数,延时间隔时间低字节,延时间隔时间高字节)
					mByteData = new byte[CompositeKeyId.length + 3];
					mByteData[0] = 0x1A;
					mByteData[1] = (byte) iDeviceId; // 设备ID
					mByteData[2] = (byte) (CompositeKeyId.length / 5); // 组合数量
					System.arraycopy(CompositeKeyId, 0, mByteData, 3,
							CompositeKeyId.length);
				} else
				{
					sendMsg("'"
							+ mValue
							+ "' "
							+ ctx.getResources().getString(
									R.string.noFindOfButton_Toast));
				}
			} else
			{
				sendMsg("'"
						+ mAirMode
						+ "' "
						+ ctx.getResources().getString(
								R.string.noFindOfButton_Toast));
			}
		} else
		{
			sendMsg("'"
					+ ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)
					+ "' "
					+ ctx.getResources()
							.getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}

	/** 发送数据包(串口555,除湿) */
	private String getSerialPortDataPacketDehumidity()
	{
		String mResult = "";

		boolean isFind = false;
		// Two groups, power-on and then the mode key, with no value key, giving a 13-byte packet
		// with a count of 2.
		byte CompositeKeyId[] = new byte[10];
		String mPoweron = ctx.getResources().getString(R.string.open); // 开机
		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
					.contains(mPoweron))
			{
				CompositeKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() & 0xFF);
				CompositeKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() >> 8);
				// 类型(0-红外学习,1-AP)和单个时间间隔
				CompositeKeyId[2] = 1;
				CompositeKeyId[3] = (byte) (iModuleDelayTime & 0xFF);
				CompositeKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		if (isFind)
		{
			isFind = false;
			String mAirMode = ctx.getResources().getString(
					R.string.Scene_ModulePage_Dehumidity);
			for (int j = 0; j < ArrayListLength
					.getRemoteAllKeyNameListLength(); j++)
			{
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
						.contains(mAirMode))
				{
					CompositeKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList
							.get(j).getRemoteKeyId() & 0xFF);
					CompositeKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList
							.get(j).getRemoteKeyId() >> 8);
					// 类型(0-红外学习,1-AP)和单个时间间隔
					CompositeKeyId[7] = 1;
					CompositeKeyId[8] = (byte) (iModuleDelayTime & 0xFF);
					CompositeKeyId[9] = (byte) (iModuleDelayTime >> 8);
					isFind = true;
					break;
				}
			}
			if (isFind)
			{
				mResult = mAirMode;
				// 数据含义:26目标地址,设备ID,组合按键数量,每个按键5字节(ID低字节,ID高字节,次数,延时间隔时间低字节,延时间隔时间高字节)
				mByteData = new byte[CompositeKeyId.length + 3];
				mByteData[0] = 0x1A;
				mByteData[1] = (byte) iDeviceId; // 设备ID
				mByteData[2] = (byte) (CompositeKeyId.length / 5); // 组合数量
				System.arraycopy(CompositeKeyId, 0, mByteData, 3,
						CompositeKeyId.length);
			} else
			{
				sendMsg("'"
						+ mAirMode
						+ "' "
						+ ctx.getResources()
								.getString(R.string.noFindOfButton_Toast));
			}
		} else
		{
			sendMsg("'"
					+ ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)
					+ "' "
					+ ctx.getResources()
							.getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}

	/** 发送数据包(串口555,送风) */
	private String getSerialPortDataPacketAir()
	{
		String mResult = "";

		boolean isFind = false;
		// Two groups as in the dehumidify builder: power-on, then the key whose name contains the
		// fan text.
		byte CompositeKeyId[] = new byte[10];
		String mPoweron = ctx.getResources().getString(R.string.open); // 开机
		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
					.contains(mPoweron))
			{
				CompositeKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() & 0xFF);
				CompositeKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() >> 8);
				// 类型(0-红外学习,1-AP)和单个时间间隔
				CompositeKeyId[2] = 1;
				CompositeKeyId[3] = (byte) (iModuleDelayTime & 0xFF);
				CompositeKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		if (isFind)
		{
			isFind = false;
			String mAirMode = ctx.getResources().getString(
					R.string.Scene_ModulePage_Air);
			for (int j = 0; j < ArrayListLength
					.getRemoteAllKeyNameListLength(); j++)
			{
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
						.contains(mAirMode))
				{
					CompositeKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList
							.get(j).getRemoteKeyId() & 0xFF);
					CompositeKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList
							.get(j).getRemoteKeyId() >> 8);
					// 类型(0-红外学习,1-AP)和单个时间间隔
					CompositeKeyId[7] = 1;
					CompositeKeyId[8] = (byte) (iModuleDelayTime & 0xFF);
					CompositeKeyId[9] = (byte) (iModuleDelayTime >> 8);
					isFind = true;
					break;
				}
			}
			if (isFind)
			{
				mResult = mAirMode;
				// 数据含义:26目标地址,设备ID,组合按键数量,每个按键5字节(ID低字节,ID高字节,次数,延时间隔时间低字节,延时间隔时间高字节)
				mByteData = new byte[CompositeKeyId.length + 3];
				mByteData[0] = 0x1A;
				mByteData[1] = (byte) iDeviceId; // 设备ID
				mByteData[2] = (byte) (CompositeKeyId.length / 5); // 组合数量
				System.arraycopy(CompositeKeyId, 0, mByteData, 3,
						CompositeKeyId.length);
			} else
			{
				sendMsg("'"
						+ mAirMode
						+ "' "
						+ ctx.getResources()
								.getString(R.string.noFindOfButton_Toast));
			}
		} else
		{
			sendMsg("'"
					+ ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)
					+ "' "
					+ ctx.getResources()
							.getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}

	/** 发送数据包(串口555,风速) */
	private String getSerialPortDataPacketWindspeed(String mWindspeedMode)
	{
		String mResult = "";
		boolean isFind = false;
		// Power-on key, then the key whose name contains the speed name; two groups, 13 bytes,
		// count 2.
		byte CompositeKeyId[] = new byte[10];
		String mPoweron = ctx.getResources().getString(R.string.open); // 开机
		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
					.contains(mPoweron))
			{
				CompositeKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() & 0xFF);
				CompositeKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList
						.get(j).getRemoteKeyId() >> 8);
				// 类型(0-红外学习,1-AP)和单个时间间隔
				CompositeKeyId[2] = 1;
				CompositeKeyId[3] = (byte) (iModuleDelayTime & 0xFF);
				CompositeKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		if (isFind)
		{
			isFind = false;
			for (int j = 0; j < ArrayListLength
					.getRemoteAllKeyNameListLength(); j++)
			{
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()
						.contains(mWindspeedMode))
				{
					CompositeKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList
							.get(j).getRemoteKeyId() & 0xFF);
					CompositeKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList
							.get(j).getRemoteKeyId() >> 8);
					// 类型(0-红外学习,1-AP)和单个时间间隔
					CompositeKeyId[7] = 1;
					CompositeKeyId[8] = (byte) (iModuleDelayTime & 0xFF);
					CompositeKeyId[9] = (byte) (iModuleDelayTime >> 8);
					isFind = true;
					break;
				}
			}
			if (isFind)
			{
				mResult = mWindspeedMode;
				// 数据含义:26目标地址,设备ID,组合按键数量,每个按键5字节(ID低字节,ID高字节,次数,延时间隔时间低字节,延时间隔时间高字节)
				mByteData = new byte[CompositeKeyId.length + 3];
				mByteData[0] = 0x1A;
				mByteData[1] = (byte) iDeviceId; // 设备ID
				mByteData[2] = (byte) (CompositeKeyId.length / 5); // 组合数量
				System.arraycopy(CompositeKeyId, 0, mByteData, 3,
						CompositeKeyId.length);
			} else
			{
				sendMsg("'"
						+ mWindspeedMode
						+ "' "
						+ ctx.getResources()
								.getString(R.string.noFindOfButton_Toast));
			}
		} else
		{
			sendMsg("'"
					+ ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)
					+ "' "
					+ ctx.getResources()
							.getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}

	/** 向服务器发送控制命令(空调控制开或关) */
	private void sendCommandKey(int deviceid, int keyid, int delaytime,
			int mode)
	{
		// Takes its values as parameters, but its one caller in this class, the off button, passes
		// the page's own fields.
		if ((deviceid == 0) || (keyid == 0))
		{
			Utils.showToast(ctx,
					getResources().getString(R.string.setKeyValue_Toast));
		} else
		{
			if ((ToolClass.getDeviceType(deviceid) == ToolClass
					.byteConvertInt((byte) 3))
					&& (mode == ToolClass.byteConvertInt((byte) 0)))
			{
				// Serial nodes (2) get a one-key composite packet; every other node type gets a
				// direct key press to the device.
				if (ToolClass.getDeviceNodesId(deviceid) == 2)
				{ // 串口
					// Eight bytes: 0x1A, device id, count 1, key id low and high, 1, and two zero
					// delay bytes, so this key goes out without iModuleDelayTime.
					byte CompositeKeyId[] = new byte[8];
					CompositeKeyId[0] = (byte) 0x1A;
					CompositeKeyId[1] = (byte) deviceid;
					CompositeKeyId[2] = 1;
					CompositeKeyId[3] = (byte) (keyid & 0xFF);
					CompositeKeyId[4] = (byte) (keyid >> 8);
					CompositeKeyId[5] = 1;
					DataSend.hostManagement(false, (byte) 0x00, (byte) 0x04,
							CompositeKeyId);
				} else
				{ // 网关或模块
					// The direct press carries only the key id, low byte first, with command 0x05.
					byte sendbyte[] = new byte[2];
					sendbyte[0] = (byte) (keyid & 0xFF);
					sendbyte[1] = (byte) (keyid >> 8);
					DataSend.deviceManagement((byte) deviceid, (byte) 0x05,
							sendbyte);
				}
			} else
			{
				Utils.showToast(ctx,
						getResources().getString(
								R.string.setKeyValue_TypeError_Toast));
			}
		}
	}

	/** 获取遥控所有按键值 */
	private void getsingleRemoteAllKeyList()
	{
		// Nothing is requested when no key is set; the slider handler has already returned in that
		// case.
		if (iKeyId != 0)
		{
			SendWaiting.RunTime(ctx);
			byte sendbyte[] = new byte[4];
			// Request bytes: 0x18, device id, key id low and high; it is the only hostManagement
			// call here whose first argument is true.
			sendbyte[0] = (byte) 0x18;
			sendbyte[1] = (byte) iDeviceId; // 设备ID
			sendbyte[2] = (byte) (iKeyId & 0xFF);
			sendbyte[3] = (byte) (iKeyId >> 8);
			DataSend.hostManagement(true, (byte) 0x00, (byte) 0x04, sendbyte);
		}
	}

	/** 显示当前状态 */
	private void sendStatus(String cStatus)
	{
		// Every caller is a UI event or init, so the TextView is only touched from the thread that
		// owns it.
		tvShowValue.setText(cStatus);
	}

	/** 向当前运行的情景界面广播提示信息 */
	private void sendMsg(String mMsg)
	{
		// Compares the running activity's class name against seven scene pages and sends mMsg as
		// extra "Broadcast_Msg" under that page's action; if none of them is running, the message
		// is dropped. Builders call this from the worker thread, which is why a broadcast is used
		// here and not a toast.
		if ("com.peldebex.main.scene.SceneModulePageKtv"
				.equals(ToolClass.getRunningActivityName()))
		{
			ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION")
					.putExtra("Broadcast_Msg", mMsg));
		} else if ("com.peldebex.main.scene.SceneModulePageMeeting"
				.equals(ToolClass.getRunningActivityName()))
		{
			ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION")
					.putExtra("Broadcast_Msg", mMsg));
		} else if ("com.peldebex.main.scene.SceneModulePageMovie"
				.equals(ToolClass.getRunningActivityName()))
		{
			ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION")
					.putExtra("Broadcast_Msg", mMsg));
		} else if ("com.peldebex.main.scene.SceneModulePageMusic"
				.equals(ToolClass.getRunningActivityName()))
		{
			ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION")
					.putExtra("Broadcast_Msg", mMsg));
		} else if ("com.peldebex.main.scene.SceneModulePageRedio"
				.equals(ToolClass.getRunningActivityName()))
		{
			ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION")
					.putExtra("Broadcast_Msg", mMsg));
		} else if ("com.peldebex.main.scene.SceneModulePageSleep"
				.equals(ToolClass.getRunningActivityName()))
		{
			ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION")
					.putExtra("Broadcast_Msg", mMsg));
		} else if ("com.peldebex.main.scene.SceneModulePageTv"
				.equals(ToolClass.getRunningActivityName()))
		{
			ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION")
					.putExtra("Broadcast_Msg", mMsg));
		}
	}
}
