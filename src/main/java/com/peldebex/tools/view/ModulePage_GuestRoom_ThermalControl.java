/*
 * Inflates a panel with a mode button, an off button and a vertical slider, and turns their input
 * into air-conditioner key commands for the host. The mode button cycles iSwitchMode through six
 * values; that value sets the slider's range and decides what the slider's position means: a
 * temperature, an offset around a centre, or a wind speed. Releasing the slider sends a single-key
 * request, then a worker thread polls InitSystem.stopThread for about ten seconds. If the flag
 * turns true in time, the key names in MyArrayList.remoteAllKeyNameList are searched, the matching
 * key IDs are packed into mByteData and sent through DataSend. Each step also broadcasts status or
 * message text on the guest-room action, and init must supply nonzero device and key IDs before
 * the slider or mode button does more than show a toast.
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

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

/**
 * 滑动页面——空调温度和风速等调节
 */
public class ModulePage_GuestRoom_ThermalControl extends LinearLayout {

	/**
	 * 第一个窗口模块的设备ID
	 */
	private int iDeviceId = 0;
	/**
	 * 第一个窗口模块的键ID
	 */
	private int iKeyId = 0;
	/**
	 * 模块延时时间
	 */
	private int iModuleDelayTime=0;
	/**
	 * 模式：0普通  1巡检 2联动。
	 */
	private int iMode=0;
	/**
	 * 系统编号
	 */
	private int iSysno=0;
	/**
	 * 第一模块按键的状态。
	 */
	private int iState=0;
	/**
	 * 模式切换：0冷风 1热风 2自动 3除湿 4送风 5风速
	 */
	private int iSwitchMode=0;
	/**
	 * 设备连接的节点ID
	 */
	private int iDeviceNodes=0;
	/**
	 * 待发送的按键数据包缓存
	 */
	private byte[] mByteData=null;
	
	/**
	 * 功能按钮。
	 */
	private ImageButton btFunction=null;
	/**
	 * 空调关闭按钮。
	 */
	private ImageButton btOff=null;
	
	/**
	 * 垂直滑动条调节温度
	 */
	private VerticalSeekBar vsbThermalControl=null;
	
	/**
	 * Set only by the two-argument constructor; every handler and packet builder reads resources
	 * and sends broadcasts through it.
	 */
	private Context ctx=null;
	
	/**
	 * Inflates no layout and sets neither ctx nor the controls; the two-argument constructor below
	 * does that work.
	 */
	public ModulePage_GuestRoom_ThermalControl(Context context) {
		super(context);
	}
	
	public ModulePage_GuestRoom_ThermalControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		// The two-argument inflate attaches the layout to this view. That lets findViewById in
		// initControl resolve the buttons and slider, and initEvent must come after initControl
		// because it attaches listeners to those views.
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulepage_guestroom_thermalcontrol_memu, this);
		initControl();
		initEvent();
	}
	
	private void initControl()
	{
		btFunction=(ImageButton)findViewById(R.id.Bt_On_ModulePageGuestRoomThermalcontrolMenu);
		btOff=(ImageButton)findViewById(R.id.Bt_Off_ModulePageGuestRoomThermalcontrolMenu);
		vsbThermalControl=(VerticalSeekBar)findViewById(R.id.Sb_ModulePageGuestRoomThermalcontrolMenu);
		// The thumb image comes through ToolClass rather than from the layout, and a zero offset
		// keeps the thumb inside the track's ends.
		vsbThermalControl.setThumb(ToolClass.readBitmapDrawable(R.drawable.seekbar_handle_white));
		vsbThermalControl.setThumbOffset(0);
	}
	
	private void initEvent()
	{
		// fromUser is never checked, so progress changes made by code, such as the setProgress
		// calls in init and in the mode button handler, broadcast status just as dragging does,
		// whenever the bar reports them.
		vsbThermalControl.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
				switch(iSwitchMode)
				{
				case 0:
					// Cold mode has slider max 6, so progress 0..6 shows 22..28; progress 2, for
					// example, broadcasts "24".
					sendStatus(String.valueOf(progress + 22));
					break;
				case 1:
					// Hot mode has max 8, so progress 0..8 shows "#17".."#25"; progress 3 gives
					// "#20". The same "#" form is the key name searched for in
					// getIrtransDataPacketHot.
					sendStatus("#" + String.valueOf(progress + 17));
					break;
				case 2:
					// Auto mode has max 6 with 3 as its centre. Progress 5 gives "+2", progress 1
					// gives "-2", and 3 gives "0".
					if(progress>3)
					{
						sendStatus("+"+String.valueOf(progress-3));
					}
					else if(progress<3)
					{
						sendStatus("-"+String.valueOf(3-progress));
					}
					else
					{
						sendStatus("0");
					}
					break;
				// Dehumidify and fan-only modes broadcast nothing while dragging; their text is
				// sent only after a successful packet build in sendCommandTempareture.
				case 3:
					break;
				case 4:
					break;
				case 5:
					// Wind-speed mode has max 4. Positions 1..4 map to four wind-level strings,
					// and position 0 broadcasts nothing, matching getShowValue, which refuses to
					// send at 0.
					switch(progress)
					{
					case 1:
						sendStatus(ctx.getResources().getString(R.string.Scene_ModulePage_automaticwind));
						break;
					case 2:
						sendStatus(ctx.getResources().getString(R.string.Scene_ModulePage_breeze));
						break;
					case 3:
						sendStatus(ctx.getResources().getString(R.string.Scene_ModulePage_weakwind));
						break;
					case 4:
						sendStatus(ctx.getResources().getString(R.string.Scene_ModulePage_strongwind));
						break;
					}
					break;
				}
			}

			@Override
			public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(final VerticalSeekBar verticalSeekBar) {
				// The progress is read once here and captured as final, so the worker thread later
				// builds the packet for the position at release time, not a later one.
				final int iProgress=verticalSeekBar.getProgress();
				if(iDeviceId==0 || iKeyId==0)
				{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
				}
				else
				{
					// These are the same two checks as in sendCommandKey: the device type must
					// equal byteConvertInt((byte)3) and iMode must equal byteConvertInt((byte)0).
					// Otherwise only the type-error toast appears.
					if(ToolClass.getDeviceType(iDeviceId)!=ToolClass.byteConvertInt((byte)3)||iMode!=ToolClass.byteConvertInt((byte)0))
					{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
					}
					else
					{
						// Returns false only in wind-speed mode at position 0 or for an
						// iSwitchMode outside 0..5, and in those cases neither the request nor the
						// worker starts.
						if(getShowValue(iProgress))
						{
							// The shared flag is cleared first, then the key request goes out, so
							// the worker below starts a fresh wait. Every user of
							// InitSystem.stopThread sees this reset.
							InitSystem.stopThread=false;
							// The iKeyId check inside this method always passes here, because the
							// branch above already rejected a zero key.
							getsingleRemoteAllKeyList();
							new Thread(new Runnable(){
								@Override
								public void run() {
									// Trace: i starts at 0 and each pass adds 1 and then sleeps
									// one second. If the flag is already true, i stays 0. If it
									// becomes true during the k-th sleep, i ends at k. If it is
									// still false after ten sleeps, i becomes 11 and the loop
									// breaks, so the send below happens only when the flag turned
									// true within about ten seconds.
									int i=0;
									while(!InitSystem.stopThread)
									{
										i++;
										if(i>10)
										{
											break;
										}
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									if(i<11)
									{
										// Runs on this worker thread. The method is synchronized,
										// so two overlapping releases cannot interleave their
										// writes to mByteData and their sends.
										sendCommandTempareture(iProgress);
									}
								}
							}).start();
						}
					}
				}
			}
			
		});
		
		// Each valid press moves the mode one step, 0→1→2→3→4→5→0. It also swaps the button image
		// and resets the slider's range and start position to the same values init uses for that
		// mode, so the slider's meaning always follows iSwitchMode.
		btFunction.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(iDeviceId==0 || iKeyId==0)
				{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
				}
				else
				{
					if(ToolClass.getDeviceType(iDeviceId)!=ToolClass.byteConvertInt((byte)3)||iMode!=ToolClass.byteConvertInt((byte)0))
					{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
					}
					else
					{
						switch(iSwitchMode)
						{
						case 0:
							iSwitchMode=1;
							btFunction.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.module_hotair_white));
							vsbThermalControl.setMax(8);
							vsbThermalControl.setProgress(0);
							break;
						case 1:
							iSwitchMode=2;
							btFunction.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.module_autoair_white));
							vsbThermalControl.setMax(6);
							vsbThermalControl.setProgress(3);
							break;
						case 2:
							iSwitchMode=3;
							btFunction.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.module_dehumidity_white));
							vsbThermalControl.setMax(1);
							vsbThermalControl.setProgress(0);
							break;
						case 3:
							iSwitchMode=4;
							btFunction.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.module_air_white));
							vsbThermalControl.setMax(1);
							vsbThermalControl.setProgress(0);
							break;
						case 4:
							iSwitchMode=5;
							btFunction.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.module_windspeed_white));
							vsbThermalControl.setMax(4);
							vsbThermalControl.setProgress(0);
							break;
						case 5:
							iSwitchMode=0;
							btFunction.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.module_coldair_white));
							vsbThermalControl.setMax(6);
							vsbThermalControl.setProgress(0);
							break;
						}
						// Called before the host command here, just as getsingleRemoteAllKeyList
						// calls it before its request.
						SendWaiting.RunTime(ctx);
						// Packet layout: command byte 82, iSysno low then high byte, iDeviceId cut
						// to one byte, iKeyId low then high byte, three zeros, then the new mode.
						// For example, iKeyId 300 becomes 0x2C, 0x01. Bits above 16 are dropped by
						// the byte casts.
						DataSend.hostManagement(false,(byte)0,(byte)3, new byte[]{(byte)82,(byte)(iSysno&0xff),(byte)(iSysno>>8),
								(byte)iDeviceId,(byte)(iKeyId&0xff),(byte)(iKeyId>>8),0,0,0,
								(byte)iSwitchMode});
					}
				}
			}
		});
		
		btOff.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// sendCommandKey does its own ID and type checks and may only show a toast. The
				// close-air status on the next line is broadcast either way.
				sendCommandKey(iDeviceId,iKeyId,iModuleDelayTime,iMode);
				sendStatus(getResources().getString(R.string.Scene_ModulePage_CloseAir));
			}
		});
	}
	
	/**
	 * 设置窗口模块的各个初始值
	 * @param offDdeviceId 偏移量_第一个窗口模块的设备ID
	 * @param offKeyId 偏移量_第一个窗口模块的键ID
	 * @param offModuleDelayTime 偏移量_模块延时时间
	 * @param offMode 偏移量_模式：0普通  1巡检 2联动。
	 * @param offSysno 偏移量_系统编号
	 * @param offState 偏移量_第一模块按键的状态。
	 */
	public void init(int offDdeviceId,int offKeyId,int offModuleDelayTime,int offMode,int offSysno,int offState)
	{
		// Stores the IDs and settings that every later check and packet uses. Until it runs, all
		// IDs are 0, so the slider release and mode button stop at the set-key toast.
		iDeviceId=offDdeviceId;
		iKeyId=offKeyId;
		iModuleDelayTime=offModuleDelayTime;
		iMode=offMode;
		iSysno=offSysno;
		iState=offState;
		// The node type chosen here is cached. In sendCommandTempareture, 1 selects the infrared
		// builders and 2 the serial-port builders; any other value builds no packet, so nothing is
		// sent.
		iDeviceNodes=ToolClass.getDeviceNodesId(iDeviceId);
		
		// The saved key state becomes the starting mode. A value outside 0..5 leaves the image and
		// slider as they were, and getShowValue then returns false, so slider releases send
		// nothing; the mode button still sends that value, because its switch has no matching
		// case.
		iSwitchMode=iState;
		switch(iSwitchMode)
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
		}
	}
	
	/**
	 * 判断是否在可发送范围内
	 */
	private boolean getShowValue(int mProgress)
	{
		// Modes 0..4 accept every slider position. Mode 5 accepts only 1..4, and any other mode
		// value yields false.
		boolean mResult=false;
		switch(iSwitchMode)
		{
		case 0:
			mResult=true;
			break;
		case 1:
			mResult=true;
			break;
		case 2:
			mResult=true;
			break;
		case 3:
			mResult=true;
			break;
		case 4:
			mResult=true;
			break;
		case 5:
			switch(mProgress)
			{
			case 1:
				mResult=true;
				break;
			case 2:
				mResult=true;
				break;
			case 3:
				mResult=true;
				break;
			case 4:
				mResult=true;
				break;
			}
			break;
		}
		
		return mResult;
	}
	
	/**
	 * 根据需要的温度项，选择发送命令
	 */
	private synchronized void sendCommandTempareture(int progress)
	{
		// Chooses a builder by mode and then by node type. Each builder writes mByteData as a side
		// effect and returns the display text, or "" when a key is missing or no case matched.
		String cSelectValue="";
		switch(iSwitchMode)
		{
		case 0:
			switch(iDeviceNodes)
			{
			case 1://红外空调
				cSelectValue=getIrtransDataPacketCold(progress);
				break;
			case 2://串口空调
				cSelectValue=getSerialPortDataPacketCold(progress);
				break;
			}
			break;
		case 1:
			switch(iDeviceNodes)
			{
			case 1://红外空调
				cSelectValue=getIrtransDataPacketHot(progress);
				break;
			case 2://串口空调
				cSelectValue=getSerialPortDataPacketHot(progress);
				break;
			}
			break;
		case 2:
			switch(iDeviceNodes)
			{
			case 1://红外空调
				cSelectValue=getIrtransDataPacketAuto(progress);
				break;
			case 2://串口空调
				cSelectValue=getSerialPortDataPacketAuto(progress);
				break;
			}
			break;
		case 3:
			switch(iDeviceNodes)
			{
			case 1://红外空调
				cSelectValue=getIrtransDataPacketDehumidity();
				break;
			case 2://串口空调
				cSelectValue=getSerialPortDataPacketDehumidity();
				break;
			}
			// The dehumidify and fan-only sliders run only 0..1, so after a send the bar returns
			// to 0 and the next drag to 1 registers as a change again.
			vsbThermalControl.setProgress(0);
			break;
		case 4:
			switch(iDeviceNodes)
			{
			case 1://红外空调
				cSelectValue=getIrtransDataPacketAir();
				break;
			case 2://串口空调
				cSelectValue=getSerialPortDataPacketAir();
				break;
			}
			vsbThermalControl.setProgress(0);
			break;
		case 5:
			switch(progress)
			{
			case 1:
				switch(iDeviceNodes)
				{
				case 1://红外空调
					cSelectValue=getIrtransDataPacketWindspeed(ctx.getResources().getString(R.string.Scene_ModulePage_automaticwind));
					break;
				case 2://串口空调
					cSelectValue=getSerialPortDataPacketWindspeed(ctx.getResources().getString(R.string.Scene_ModulePage_automaticwind));
					break;
				}
				break;
			case 2:
				switch(iDeviceNodes)
				{
				case 1://红外空调
					cSelectValue=getIrtransDataPacketWindspeed(ctx.getResources().getString(R.string.Scene_ModulePage_breeze));
					break;
				case 2://串口空调
					cSelectValue=getSerialPortDataPacketWindspeed(ctx.getResources().getString(R.string.Scene_ModulePage_breeze));
					break;
				}
				break;
			case 3:
				switch(iDeviceNodes)
				{
				case 1://红外空调
					cSelectValue=getIrtransDataPacketWindspeed(ctx.getResources().getString(R.string.Scene_ModulePage_weakwind));
					break;
				case 2://串口空调
					cSelectValue=getSerialPortDataPacketWindspeed(ctx.getResources().getString(R.string.Scene_ModulePage_weakwind));
					break;
				}
				break;
			case 4:
				switch(iDeviceNodes)
				{
				case 1://红外空调
					cSelectValue=getIrtransDataPacketWindspeed(ctx.getResources().getString(R.string.Scene_ModulePage_strongwind));
					break;
				case 2://串口空调
					cSelectValue=getSerialPortDataPacketWindspeed(ctx.getResources().getString(R.string.Scene_ModulePage_strongwind));
					break;
				}
				break;
			}
			break;
		}
		// Sending only on non-empty text keeps a stale mByteData from an earlier successful build
		// from going out again after a failed lookup or an unmatched node type.
		if(!TextUtils.isEmpty(cSelectValue))
		{
			DataSend.hostManagement(false,(byte)0,(byte)4, mByteData);
			sendStatus(cSelectValue);
		}
	}
	
	/**
	 * 获取红外数据包，并赋值给全局变量
	 * @param mProgress 温度
	 * @return 返回发送的信息（用于显示在文本框）
	 */
	private String getIrtransDataPacketCold(int mProgress)
	{
		// Progress 3 searches for a key named exactly "25". A match fills one 5-byte entry: key ID
		// low and high byte, 1, then iModuleDelayTime low and high byte.
		String 	mAirMode=ctx.getResources().getString(R.string.Scene_ModulePage_CoolAir);
		String 	mValue=String.valueOf(mProgress+22);
		boolean isFind=false;
		byte[] byteKeyId = new byte[5];
		// 查找按键
		for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			// Entries are scanned in list order and the first exact match wins; duplicate names
			// after it are never used.
			if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())) {
				byteKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
				byteKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
				byteKeyId[2] = 1;
				byteKeyId[3] = (byte) (iModuleDelayTime & 0xff);
				byteKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		//拆分发送命令
		String mResult="";
		if(isFind)
		{
			mResult=mAirMode+" "+mValue+getResources().getString(R.string.centigradeCodeUnit);
			// The frame is 0x1a, the device ID byte and an entry count, followed by the entries.
			// Here 5/5 gives a count of 1 and an 8-byte frame. Every builder below uses this
			// layout, with the count equal to the number of 5-byte entries.
			mByteData = new byte[byteKeyId.length + 3];
			mByteData[0] = (byte) 0x1a;
			mByteData[1] = (byte) iDeviceId;
			mByteData[2] = (byte) (byteKeyId.length / 5);
			System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
		}
		else
		{
			// On a miss the text stays "", so the caller sends nothing. sendMsg only shows the
			// message if the guest-room activity is running.
			sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}
	
	/**
	 * 获取红外数据包，并赋值给全局变量
	 * @param mProgress 温度
	 * @return 返回发送的信息（用于显示在文本框）
	 */
	private String getIrtransDataPacketHot(int mProgress)
	{
		String 	mAirMode=ctx.getResources().getString(R.string.Scene_ModulePage_HotAir);
		// The same "#" prefix as the slider's broadcast text: progress 0..8 searches for names
		// "#17".."#25".
		String mValue="#"+String.valueOf(mProgress+17);
		boolean isFind=false;
		byte[] byteKeyId = new byte[5];
		// 查找按键
		for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())) {
				byteKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
				byteKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
				byteKeyId[2] = 1;
				byteKeyId[3] = (byte) (iModuleDelayTime & 0xff);
				byteKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		//拆分发送命令
		String mResult="";
		if(isFind)
		{
			mResult=mAirMode+" "+mValue+getResources().getString(R.string.centigradeCodeUnit);
			mByteData = new byte[byteKeyId.length + 3];
			mByteData[0] = (byte) 0x1a;
			mByteData[1] = (byte) iDeviceId;
			mByteData[2] = (byte) (byteKeyId.length / 5);
			System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
		}
		else
		{
			sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}
	
	/**
	 * 获取红外数据包，并赋值给全局变量
	 * @param mProgress 温度
	 * @return 返回发送的信息（用于显示在文本框）
	 */
	private String getIrtransDataPacketAuto(int mProgress)
	{
		String 	mAirMode=ctx.getResources().getString(R.string.Scene_ModulePage_AutoAir);
		boolean isFind=false;
		byte[] byteKeyId = new byte[5];
		String mValue;
		// Same offset form as the slider text: position 0 gives "-3", 3 gives "0" and 6 gives
		// "+3". The key name must equal this string exactly.
		if(mProgress>3)
		{
			mValue="+"+String.valueOf(mProgress-3);
		}
		else if(mProgress<3)
		{
			mValue="-"+String.valueOf(3-mProgress);
		}
		else
		{
			mValue="0";
		}
		// 查找按键
		for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())) {
				byteKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
				byteKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
				byteKeyId[2] = 1;
				byteKeyId[3] = (byte) (iModuleDelayTime & 0xff);
				byteKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		//拆分发送命令
		String mResult="";
		if(isFind)
		{
			// Unlike the cold and hot builders, the auto result carries no degree unit.
			mResult=mAirMode+" "+mValue;
			mByteData = new byte[byteKeyId.length + 3];
			mByteData[0] = (byte) 0x1a;
			mByteData[1] = (byte) iDeviceId;
			mByteData[2] = (byte) (byteKeyId.length / 5);
			System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
		}
		else
		{
			sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}
	
	/**
	 * 获取红外数据包，并赋值给全局变量
	 * @return 返回发送的信息（用于显示在文本框）
	 */
	private String getIrtransDataPacketDehumidity()
	{
		String mAirMode=ctx.getResources().getString(R.string.Scene_ModulePage_Dehumidity);
		boolean isFind=false;
		byte[] byteKeyId = new byte[5];
		// 查找按键
		for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			// This lookup uses contains rather than equals, so the first key whose name includes
			// the dehumidify label matches, even if the name holds other text as well.
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
				byteKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
				byteKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
				byteKeyId[2] = 1;
				byteKeyId[3] = (byte) (iModuleDelayTime & 0xff);
				byteKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		//拆分发送命令
		String mResult="";
		if(isFind)
		{
			mResult=mAirMode;
			mByteData = new byte[byteKeyId.length + 3];
			mByteData[0] = (byte) 0x1a;
			mByteData[1] = (byte) iDeviceId;
			mByteData[2] = (byte) (byteKeyId.length / 5);
			System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
		}
		else
		{
			sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}
	
	/**
	 * 获取红外数据包，并赋值给全局变量
	 * @return 返回发送的信息（用于显示在文本框）
	 */
	private String getIrtransDataPacketAir()
	{
		String mAirMode=ctx.getResources().getString(R.string.Scene_ModulePage_Air);
		boolean isFind=false;
		byte[] byteKeyId = new byte[5];
		// 查找按键
		for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			// The same substring rule as the dehumidify builder, using the fan-only label.
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
				byteKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
				byteKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
				byteKeyId[2] = 1;
				byteKeyId[3] = (byte) (iModuleDelayTime & 0xff);
				byteKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		//拆分发送命令
		String mResult="";
		if(isFind)
		{
			mResult=mAirMode;
			mByteData = new byte[byteKeyId.length + 3];
			mByteData[0] = (byte) 0x1a;
			mByteData[1] = (byte) iDeviceId;
			mByteData[2] = (byte) (byteKeyId.length / 5);
			System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
		}
		else
		{
			sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}
	
	/**
	 * 获取红外数据包，并赋值给全局变量
	 * @return 返回发送的信息（用于显示在文本框）
	 */
	private String getIrtransDataPacketWindspeed(String mWindspeedMode)
	{
		boolean isFind=false;
		byte[] byteKeyId = new byte[5];
		// 查找按键
		for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			// The label passed in is one of the four wind-level strings chosen from the slider
			// position in sendCommandTempareture, and it is also the text returned.
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mWindspeedMode)) {
				byteKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
				byteKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
				byteKeyId[2] = 1;
				byteKeyId[3] = (byte) (iModuleDelayTime & 0xff);
				byteKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		//拆分发送命令
		String mResult="";
		if(isFind)
		{
			mResult=mWindspeedMode;
			mByteData = new byte[byteKeyId.length + 3];
			mByteData[0] = (byte) 0x1a;
			mByteData[1] = (byte) iDeviceId;
			mByteData[2] = (byte) (byteKeyId.length / 5);
			System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
		}
		else
		{
			sendMsg("'"+mWindspeedMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
		}
		return mResult;
	}
	
	/**
	 * 获取串口空调数据包
	 * @param mProgress 温度
	 * @return 返回发送的信息（用于显示在文本框）
	 */
	private String getSerialPortDataPacketCold(int mProgress)
	{
		// The serial builders chain lookups, each filling the next 5-byte slot. First a key whose
		// name contains the power-on string, then the mode key by substring, then the temperature
		// key by exact name. Three slots make 15 bytes, a count of 3 and an 18-byte frame.
		boolean isFind=false;
		byte[] byteKeyId = new byte[15];
		String mPoweron=ctx.getResources().getString(R.string.open);
		// 查找开机按键
		for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mPoweron)) {
				byteKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
				byteKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
				byteKeyId[2] = 1;
				byteKeyId[3] = (byte) (iModuleDelayTime & 0xff);
				byteKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		//拆分发送命令
		if(isFind)
		{
			// The flag is reset before each later search, so it reflects only that lookup. The
			// first missing key ends the method and is the one reported.
			isFind=false;
			String 	mAirMode=ctx.getResources().getString(R.string.Scene_ModulePage_CoolAir);
			// 查找制冷按键
			for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
			{
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
					byteKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
					byteKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
					byteKeyId[7] = 1;
					byteKeyId[8] = (byte) (iModuleDelayTime & 0xff);
					byteKeyId[9] = (byte) (iModuleDelayTime >> 8);
					isFind = true;
					break;
				}
			}
			if(isFind)
			{
				String mResult=mAirMode;
				isFind=false;
				String 	mValue=String.valueOf(mProgress+22);
				// 查找温度按键
				for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
				{
					if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())) {
						byteKeyId[10] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
						byteKeyId[11] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
						byteKeyId[12] = 1;
						byteKeyId[13] = (byte) (iModuleDelayTime & 0xff);
						byteKeyId[14] = (byte) (iModuleDelayTime >> 8);
						isFind = true;
						break;
					}
				}
				if(isFind)
				{
					// Unlike the infrared result, a space comes before the unit here, for example
					// the cold label, then " 25 " and the unit.
					mResult=mResult+" "+mValue+" "+getResources().getString(R.string.centigradeCodeUnit);
					mByteData = new byte[byteKeyId.length + 3];
					mByteData[0] = (byte) 0x1a;
					mByteData[1] = (byte) iDeviceId;
					mByteData[2] = (byte) (byteKeyId.length / 5);
					System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
				}
				else
				{
					// Clearing the text when the temperature key is missing stops the caller from
					// sending; mByteData keeps whatever it held before.
					mResult="";
					sendMsg("'"+mValue+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
				}
				return mResult;
			}
			else
			{
				sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
				return "";
			}
		}
		else
		{
			// The missing power-on key is reported under the open-air label, not the shorter
			// power-on string that was searched for.
			sendMsg("'"+ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
			return "";
		}
	}
	
	/**
	 * 获取串口空调数据包
	 * @param mProgress 温度
	 * @return 返回发送的信息（用于显示在文本框）
	 */
	private String getSerialPortDataPacketHot(int mProgress)
	{
		boolean isFind=false;
		byte[] byteKeyId = new byte[15];
		String mPoweron=ctx.getResources().getString(R.string.open);
		// 查找开机按键
		for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mPoweron)) {
				byteKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
				byteKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
				byteKeyId[2] = 1;
				byteKeyId[3] = (byte) (iModuleDelayTime & 0xff);
				byteKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		//拆分发送命令
		if(isFind)
		{
			isFind=false;
			String 	mAirMode=ctx.getResources().getString(R.string.Scene_ModulePage_HotAir);
			// 查找制热按键
			for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
			{
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
					byteKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
					byteKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
					byteKeyId[7] = 1;
					byteKeyId[8] = (byte) (iModuleDelayTime & 0xff);
					byteKeyId[9] = (byte) (iModuleDelayTime >> 8);
					isFind = true;
					break;
				}
			}
			if(isFind)
			{
				String mResult=mAirMode;
				isFind=false;
				// Hot temperature names have no "#" prefix in this serial lookup, unlike the
				// infrared hot lookup, so progress 3 searches for "20".
				String 	mValue=String.valueOf(mProgress+17);
				// 查找温度按键
				for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
				{
					if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())) {
						byteKeyId[10] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
						byteKeyId[11] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
						byteKeyId[12] = 1;
						byteKeyId[13] = (byte) (iModuleDelayTime & 0xff);
						byteKeyId[14] = (byte) (iModuleDelayTime >> 8);
						isFind = true;
						break;
					}
				}
				if(isFind)
				{
					mResult=mResult+" "+mValue+" "+getResources().getString(R.string.centigradeCodeUnit);
					mByteData = new byte[byteKeyId.length + 3];
					mByteData[0] = (byte) 0x1a;
					mByteData[1] = (byte) iDeviceId;
					mByteData[2] = (byte) (byteKeyId.length / 5);
					System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
				}
				else
				{
					mResult="";
					sendMsg("'"+mValue+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
				}
				return mResult;
			}
			else
			{
				sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
				return "";
			}
		}
		else
		{
			sendMsg("'"+ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
			return "";
		}
	}
	
	/**
	 * 获取串口空调数据包
	 * @param mProgress 温度
	 * @return 返回发送的信息（用于显示在文本框）
	 */
	private String getSerialPortDataPacketAuto(int mProgress)
	{
		boolean isFind=false;
		byte[] byteKeyId = new byte[15];
		String mPoweron=ctx.getResources().getString(R.string.open);
		// 查找开机按键
		for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mPoweron)) {
				byteKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
				byteKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
				byteKeyId[2] = 1;
				byteKeyId[3] = (byte) (iModuleDelayTime & 0xff);
				byteKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		//拆分发送命令
		if(isFind)
		{
			isFind=false;
			String 	mAirMode=ctx.getResources().getString(R.string.Scene_ModulePage_AutoAir);
			// 查找自动模式按键
			for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
			{
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
					byteKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
					byteKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
					byteKeyId[7] = 1;
					byteKeyId[8] = (byte) (iModuleDelayTime & 0xff);
					byteKeyId[9] = (byte) (iModuleDelayTime >> 8);
					isFind = true;
					break;
				}
			}
			if(isFind)
			{
				String mResult=mAirMode;
				isFind=false;
				String 	mValue;
				// Same offset strings as the infrared auto builder, but this result does include
				// the degree unit.
				if(mProgress>3)
				{
					mValue="+"+String.valueOf(mProgress-3);
				}
				else if(mProgress<3)
				{
					mValue="-"+String.valueOf(3-mProgress);
				}
				else
				{
					mValue="0";
				}
				// 查找温度按键
				for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
				{
					if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())) {
						byteKeyId[10] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
						byteKeyId[11] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
						byteKeyId[12] = 1;
						byteKeyId[13] = (byte) (iModuleDelayTime & 0xff);
						byteKeyId[14] = (byte) (iModuleDelayTime >> 8);
						isFind = true;
						break;
					}
				}
				if(isFind)
				{
					mResult=mResult+" "+mValue+" "+getResources().getString(R.string.centigradeCodeUnit);
					mByteData = new byte[byteKeyId.length + 3];
					mByteData[0] = (byte) 0x1a;
					mByteData[1] = (byte) iDeviceId;
					mByteData[2] = (byte) (byteKeyId.length / 5);
					System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
				}
				else
				{
					mResult="";
					sendMsg("'"+mValue+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
				}
				return mResult;
			}
			else
			{
				sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
				return "";
			}
		}
		else
		{
			sendMsg("'"+ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
			return "";
		}
	}
	
	/**
	 * 获取串口空调数据包
	 * @return 返回发送的信息（用于显示在文本框）
	 */
	private String getSerialPortDataPacketDehumidity()
	{
		boolean isFind=false;
		// Only the power-on and mode slots are filled, so the array is 10 bytes, the count is 2
		// and the frame is 13 bytes.
		byte[] byteKeyId = new byte[10];
		String mPoweron=ctx.getResources().getString(R.string.open);
		// 查找开机按键
		for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mPoweron)) {
				byteKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
				byteKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
				byteKeyId[2] = 1;
				byteKeyId[3] = (byte) (iModuleDelayTime & 0xff);
				byteKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		//拆分发送命令
		if(isFind)
		{
			isFind=false;
			String 	mAirMode=ctx.getResources().getString(R.string.Scene_ModulePage_Dehumidity);
			// 查找除湿按键
			for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
			{
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
					byteKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
					byteKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
					byteKeyId[7] = 1;
					byteKeyId[8] = (byte) (iModuleDelayTime & 0xff);
					byteKeyId[9] = (byte) (iModuleDelayTime >> 8);
					isFind = true;
					break;
				}
			}
			if(isFind)
			{
				String mResult=mAirMode;
				mByteData = new byte[byteKeyId.length + 3];
				mByteData[0] = (byte) 0x1a;
				mByteData[1] = (byte) iDeviceId;
				mByteData[2] = (byte) (byteKeyId.length / 5);
				System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
				return mResult;
			}
			else
			{
				sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
				return "";
			}
		}
		else
		{
			sendMsg("'"+ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
			return "";
		}
	}
	
	/**
	 * 获取串口空调数据包
	 * @return 返回发送的信息（用于显示在文本框）
	 */
	private String getSerialPortDataPacketAir()
	{
		boolean isFind=false;
		// The same two-slot layout as the serial dehumidify builder, using the fan-only label for
		// the second lookup.
		byte[] byteKeyId = new byte[10];
		String mPoweron=ctx.getResources().getString(R.string.open);
		// 查找开机按键
		for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mPoweron)) {
				byteKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
				byteKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
				byteKeyId[2] = 1;
				byteKeyId[3] = (byte) (iModuleDelayTime & 0xff);
				byteKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		//拆分发送命令
		if(isFind)
		{
			isFind=false;
			String 	mAirMode=ctx.getResources().getString(R.string.Scene_ModulePage_Air);
			// 查找送风按键
			for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
			{
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
					byteKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
					byteKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
					byteKeyId[7] = 1;
					byteKeyId[8] = (byte) (iModuleDelayTime & 0xff);
					byteKeyId[9] = (byte) (iModuleDelayTime >> 8);
					isFind = true;
					break;
				}
			}
			if(isFind)
			{
				String mResult=mAirMode;
				mByteData = new byte[byteKeyId.length + 3];
				mByteData[0] = (byte) 0x1a;
				mByteData[1] = (byte) iDeviceId;
				mByteData[2] = (byte) (byteKeyId.length / 5);
				System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
				return mResult;
			}
			else
			{
				sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
				return "";
			}
		}
		else
		{
			sendMsg("'"+ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
			return "";
		}
	}
	
	/**
	 * 获取串口空调数据包
	 * @return 返回发送的信息（用于显示在文本框）
	 */
	private String getSerialPortDataPacketWindspeed(String mWindspeedMode)
	{
		boolean isFind=false;
		// Two slots: the power-on key, then the first key whose name contains the given wind-level
		// label.
		byte[] byteKeyId = new byte[10];
		String mPoweron=ctx.getResources().getString(R.string.open);
		// 查找开机按键
		for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
		{
			if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mPoweron)) {
				byteKeyId[0] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
				byteKeyId[1] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
				byteKeyId[2] = 1;
				byteKeyId[3] = (byte) (iModuleDelayTime & 0xff);
				byteKeyId[4] = (byte) (iModuleDelayTime >> 8);
				isFind = true;
				break;
			}
		}
		//拆分发送命令
		if(isFind)
		{
			isFind=false;
			// 查找风速按键
			for (int j = 0; j <ArrayListLength.getRemoteAllKeyNameListLength(); j++)
			{
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mWindspeedMode)) {
					byteKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
					byteKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
					byteKeyId[7] = 1;
					byteKeyId[8] = (byte) (iModuleDelayTime & 0xff);
					byteKeyId[9] = (byte) (iModuleDelayTime >> 8);
					isFind = true;
					break;
				}
			}
			if(isFind)
			{
				String mResult=mWindspeedMode;
				mByteData = new byte[byteKeyId.length + 3];
				mByteData[0] = (byte) 0x1a;
				mByteData[1] = (byte) iDeviceId;
				mByteData[2] = (byte) (byteKeyId.length / 5);
				System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
				return mResult;
			}
			else
			{
				sendMsg("'"+mWindspeedMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
				return "";
			}
		}
		else
		{
			sendMsg("'"+ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));
			return "";
		}
	}
	
	/**
	 * 发送命令——按键
	 * @param deviceId (设备ID,0表示不需要发)
	 * @param keyId (键ID,0表示不需要发)
	 * @param delaytime (模块延时时间，未使用)
	 * @param mode (模式：0普通  1巡检 2联动)
	 */
	private void sendCommandKey(int deviceId,int keyId,int delaytime,int mode)
	{
		// The delaytime argument is never read. The delay slot in the serial frame is left at 0 by
		// the array's default values.
		if(deviceId==0 || keyId==0)
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		}
		else
		{
			if(ToolClass.getDeviceType(deviceId)!=ToolClass.byteConvertInt((byte)3)||mode!=ToolClass.byteConvertInt((byte)0))
			{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
			else
			{
				int deviceNodes=ToolClass.getDeviceNodesId(deviceId);
				switch (deviceNodes) {
				case 2:// 串口
					// Serial frame: 0x1a, device byte, count 1, key ID low and high byte, then 1;
					// bytes 6 and 7 stay 0. Unlike the slider path, this frame uses the given key
					// ID directly and does no name lookup.
					byte[] byteKeyId = new byte[8];
					byteKeyId[0] = (byte) 0x1a;
					byteKeyId[1] = (byte) deviceId;
					byteKeyId[2] = 1;
					byteKeyId[3] = (byte) (keyId & 0xff);
					byteKeyId[4] = (byte) (keyId >> 8);
					byteKeyId[5] = 1;
					DataSend
							.hostManagement(false, (byte) 0, (byte) 4,
									byteKeyId);
					break;
				default:
					// Other node types send the key ID low byte first to the device with command
					// byte 5, without the 0x1a framing.
					DataSend.deviceManagement((byte) deviceId, (byte) 5,
							new byte[] { (byte) (keyId & 0xff),
									(byte) (keyId >> 8) });
					break;
				}
			}
		}
	}
	
	/**
	 * 获取单个按键
	 */
	private void getsingleRemoteAllKeyList() {
		// Sends nothing when iKeyId is 0. Unlike every other send in this class, the first
		// argument is true, and the payload is 0x18, the device byte and the key ID low then high
		// byte; the worker in onStopTrackingTouch then waits for InitSystem.stopThread to become
		// true.
		if (iKeyId != 0) {
			SendWaiting.RunTime(ctx);
			DataSend.hostManagement(true, (byte) 0, (byte) 4, new byte[] { 0x18,
					(byte) iDeviceId, (byte) (iKeyId & 0xff), (byte) (iKeyId >> 8) });
		}
	}
	
	/**
	 * 
	 * 发送主命令状态
	 * 
	 * @param cStatus 状态文本
	 */
	private void sendStatus(String cStatus) {
		// Every call broadcasts, with no activity check, and puts the text under the
		// Broadcast_Status extra.
		ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION")
				.putExtra("Broadcast_Status", cStatus));
	}
	
	/**
	 * 
	 * 发送主命令状态(用于提示在Toast中)
	 * 
	 * @param mMsg 提示文本
	 */
	private void sendMsg(String mMsg) {
		// Messages go out under the Broadcast_Msg extra only while the named guest-room activity
		// is the running one; otherwise the text is dropped and the user sees nothing.
		if("com.peldebex.main.scene.SceneModulePageGuestRoom".equals(ToolClass.getRunningActivityName()))
		{
			ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION")
					.putExtra("Broadcast_Msg", mMsg));
		}
	}
}
