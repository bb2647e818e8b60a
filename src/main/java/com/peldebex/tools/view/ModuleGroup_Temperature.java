/*
 * Builds an air-conditioner control panel for one key inside a scene, with seven mode buttons, a
 * seek bar and a value label, and sends the matching remote-key commands to the host through
 * DataSend. init must run first, since every handler requires iDeviceId and iKeyId to be non-zero.
 * A mode button stores its index in iSwitchMode, sets the seek-bar range and saves the mode with
 * saveSwitchMode. Releasing the seek bar requests the key list, waits on a worker thread for
 * InitSystem.stopThread, then sendCommandTempareture picks a builder by mode and iDeviceNodes. The
 * builders look up key names in the shared MyArrayList.remoteAllKeyNameList and pack 5-byte key
 * records.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
 * Holds one key's settings in the int fields below; all listeners and builders read them, so any
 * of them sees whatever init last wrote.
 */
public class ModuleGroup_Temperature extends LinearLayout{
	
	/**
	 * Public so a caller can reach the title view directly; setTitle writes to the same view.
	 */
	public TextView tvTitle;
	private TextView tvShowValue;
	/**
	 * Its range and meaning change with iSwitchMode; mode buttons and init reset its max and
	 * progress.
	 */
	private SeekBar sbTempareture;
	/**
	 * ibPowerOff acts at once on click, while the other six buttons only choose a mode and wait
	 * for the seek bar.
	 */
	private ImageButton ibColdair,ibHotair,ibAutoair,ibDehumidity,ibAir,ibWindspeed,ibPowerOff;
	
	/**
	 * Kept from the constructor for resource lookups, toasts, the waiting screen and broadcasts.
	 */
	private Context ctx;
	
	private int iDeviceId = 0;				//设备ID
	private int iKeyId = 0;					//按键ID
	/**
	 * Written little-endian into bytes 3 and 4 of every key record, so values above 65535 lose
	 * their high bits.
	 */
	private int iModuleDelayTime = 0;
	/**
	 * The handlers only proceed when this equals 0.
	 */
	private int iMode = 0;					//模式类型
	/**
	 * Sent as a little-endian 16-bit value in bytes 1 and 2 of the saveSwitchMode packet.
	 */
	private int iSysno = 0;       		//场景编号
	/**
	 * Mode index 0 to 6: cold, hot, auto, dehumidify, air, wind speed, power off in button order;
	 * it picks the seek-bar range, the label format and the command builder.
	 */
	private int iSwitchMode = 0; 
	/**
	 * 1 routes commands to the irtrans builders and 2 to the serialPort builders; any other value
	 * makes sendCommandTempareture send nothing.
	 */
	private int iDeviceNodes = 0;
	
	/**
	 * Last cold and hot steps that were actually sent, written on the worker thread after a send
	 * and read by init to restore the seek bar; both start at 0.
	 */
	private int coldAirValue = 0;
	private int hotAirValue = 0;

	/**
	 * Only the AttributeSet constructor inflates the layout and finds the child views; after this
	 * one the view fields stay null.
	 */
	public ModuleGroup_Temperature(Context context) {
		super(context);
	}
	
	/**
	 * Order matters here: the layout must be inflated before initControl can find its children,
	 * and initControl must run before initEvent attaches listeners to them.
	 */
	public ModuleGroup_Temperature(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ctx = context;
		LayoutInflater mInflater = (LayoutInflater) 
				ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulegroup_tempareture_memu, this);
		
		initControl();
		initEvent();
	}
	
	/*
	 * 此函数作用为实例化界面对象
	 */
	private void initControl(){
		// The ids belong to the inflated layout; a missing id would leave a null field and fail on
		// first use below.
		tvTitle = (TextView)findViewById(R.id.Tv_Title_ModuleTemparetureMenu);
		ibColdair = (ImageButton)findViewById(R.id.Ib_Coldair_ModuleTemparetureMenu);
		ibHotair = (ImageButton)findViewById(R.id.Ib_Hotair_ModuleTemparetureMenu);
		ibAutoair = (ImageButton)findViewById(R.id.Ib_Autoair_ModuleTemparetureMenu);
		ibDehumidity = (ImageButton)findViewById(R.id.Ib_Dehumidity_ModuleTemparetureMenu);
		ibAir = (ImageButton)findViewById(R.id.Ib_Air_ModuleTemparetureMenu);
		ibWindspeed = (ImageButton)findViewById(R.id.Ib_Windspeed_ModuleTemparetureMenu);
		ibPowerOff = (ImageButton)findViewById(R.id.Ib_PowerOff_ModuleTemparetureMenu);
		tvShowValue = (TextView)findViewById(R.id.Tv_ShowValue_ModuleTemparetureMenu);
		sbTempareture = (SeekBar)findViewById(R.id.Sb_Tempareture_ModuleTemparetureMenu);
		
		// Starts the label at "0" until a mode sets the seek bar and onProgressChanged writes a
		// real value.
		tvShowValue.setText("0");
	}
	
	/*
	 * 此函数作用为对象设置事件
	 */
	private void initEvent(){
		/*
		 * ibColdair的点击事件
		 */
		ibColdair.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zero ids mean init has not set up a key, so the handler only shows a toast; the
				// same two-level check opens every handler in this file.
				if(iDeviceId != 0 && iKeyId != 0){
					if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x03)
							&& iMode == ToolClass.byteConvertInt((byte)0x00)){	//判断是否空调红外设备(IRTRANS || serialPort)
						iSwitchMode = 0;
						
						// Range 0 to 6 gives cold labels 22 to 28 in onProgressChanged; step 0
						// shows "22" and step 6 shows "28".
						sbTempareture.setMax(6);
						sbTempareture.setProgress(0);
						tvShowValue.setVisibility(View.VISIBLE);
						sbTempareture.setVisibility(View.VISIBLE);
						
						// Only the mode is saved here; no key command goes out until the user
						// releases the seek bar.
						saveSwitchMode();
					}else{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));	/*类型错误<br>只支持'空调(红外)'*/
					}
				}else{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));				/*没有配置这种类型按钮*/
				}
			}
		});
		
		/*
		 * ibHotair的点击事件
		 */
		ibHotair.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(iDeviceId != 0 && iKeyId != 0){
					if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x03)
							&& iMode == ToolClass.byteConvertInt((byte)0x00)){	//判断是否空调红外设备(IRTRANS || serialPort)
						iSwitchMode = 1;
						
						// Range 0 to 8 gives nine hot steps, from 17 to 25 once 17 is added.
						sbTempareture.setMax(8);
						sbTempareture.setProgress(0);
						tvShowValue.setVisibility(View.VISIBLE);
						sbTempareture.setVisibility(View.VISIBLE);
						
						saveSwitchMode();
					}else{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));	/*类型错误<br>只支持'空调(红外)'*/
					}
				}else{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));				/*没有配置这种类型按钮*/
				}
			}
		});
		
		/*
		 * ibAutoair的点击事件
		 */
		ibAutoair.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(iDeviceId != 0 && iKeyId != 0){
					if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x03)
							&& iMode == ToolClass.byteConvertInt((byte)0x00)){	//判断是否空调红外设备(IRTRANS || serialPort)
						iSwitchMode = 2;
						
						// Range 0 to 6 with the thumb set at 3 makes the auto offset run from -3
						// through 0 to +3.
						sbTempareture.setMax(6);
						sbTempareture.setProgress(3);
						tvShowValue.setVisibility(View.VISIBLE);
						sbTempareture.setVisibility(View.VISIBLE);
						
						saveSwitchMode();
					}else{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));	/*类型错误<br>只支持'空调(红外)'*/
					}
				}else{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));				/*没有配置这种类型按钮*/
				}
			}
		});
		
		/*
		 * ibDehumidity的点击事件
		 */
		ibDehumidity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(iDeviceId != 0 && iKeyId != 0){
					if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x03)
							&& iMode == ToolClass.byteConvertInt((byte)0x00)){	//判断是否空调红外设备(IRTRANS || serialPort)
						iSwitchMode = 3;
						
						// A 0..1 range turns the bar into a trigger: dragging to 1 sends the
						// dehumidify key and getShowValue puts the thumb back to 0.
						sbTempareture.setMax(1);
						sbTempareture.setProgress(0);
						tvShowValue.setVisibility(View.VISIBLE);
						sbTempareture.setVisibility(View.VISIBLE);
						
						saveSwitchMode();
					}else{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));	/*类型错误<br>只支持'空调(红外)'*/
					}
				}else{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));				/*没有配置这种类型按钮*/
				}
			}
		});
		
		/*
		 * ibAir的点击事件
		 */
		ibAir.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(iDeviceId != 0 && iKeyId != 0){
					if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x03)
							&& iMode == ToolClass.byteConvertInt((byte)0x00)){	//判断是否空调红外设备(IRTRANS || serialPort)
						iSwitchMode = 4;
						
						// Same 0..1 trigger range as dehumidify, for the air key.
						sbTempareture.setMax(1);
						sbTempareture.setProgress(0);
						tvShowValue.setVisibility(View.VISIBLE);
						sbTempareture.setVisibility(View.VISIBLE);
						
						saveSwitchMode();
					}else{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));	/*类型错误<br>只支持'空调(红外)'*/
					}
				}else{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));				/*没有配置这种类型按钮*/
				}
			}
		});
		
		/*
		 * ibWindspeed的点击事件
		 */
		ibWindspeed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(iDeviceId != 0 && iKeyId != 0){
					if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x03)
							&& iMode == ToolClass.byteConvertInt((byte)0x00)){	//判断是否空调红外设备(IRTRANS || serialPort)
						iSwitchMode = 5;
						
						// Range 0 to 4: step 0 is blank and sends nothing, steps 1 to 4 choose one
						// of four wind-speed strings.
						sbTempareture.setMax(4);
						sbTempareture.setProgress(0);
						tvShowValue.setVisibility(View.VISIBLE);
						sbTempareture.setVisibility(View.VISIBLE);
						
						saveSwitchMode();
					}else{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));	/*类型错误<br>只支持'空调(红外)'*/
					}
				}else{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));				/*没有配置这种类型按钮*/
				}
			}
		});
		
		/*
		 * ibPowerOff的点击事件
		 */
		ibPowerOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(iDeviceId != 0 && iKeyId != 0){
					if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x03)
							&& iMode == ToolClass.byteConvertInt((byte)0x00)){	//判断是否空调红外设备(IRTRANS || serialPort)
						// Power off needs no value, so the label and bar are hidden and the
						// command is sent right away.
						iSwitchMode = 6;
						
						tvShowValue.setVisibility(View.GONE);
						sbTempareture.setVisibility(View.GONE);
						
						// Shows the waiting screen while the power-off key goes to the host.
						SendWaiting.RunTime(ctx);
						
						// Serial-port node: the 8-byte packet is one key record in the same layout
						// the builders use, header 0x1A, device id and count 1, then key id low
						// and high, 0x01, and a delay left at zero in bytes 6 and 7.
						if (iDeviceNodes == 2) { //串口式的设备
							byte data[] = new byte[8];
							data[0] = 0x1A;
							data[1] =(byte) iDeviceId;
							data[2] = 0x01;
							data[3] = (byte) (iKeyId & 0xFF);
							data[4] = (byte) (iKeyId >> 8);
							data[5] = 1;
							DataSend.hostManagement(false, (byte) 0, (byte) 0x04, data);
							
							// Waits 200 ms on the UI thread between the key command and the
							// mode-save packet, so the two messages go out in that order and
							// apart.
							try{Thread.sleep(200);} catch (InterruptedException e) {e.printStackTrace();}
							
							saveSwitchMode();
						} else {
							// Other node types get a direct device command 0x05 carrying only the
							// little-endian key id; for key 0x0203 the payload is 0x03, 0x02.
							DataSend.deviceManagement((byte)iDeviceId, (byte)0x05, new byte[]{(byte)(iKeyId & 0xff),(byte)(iKeyId >> 8)});
							
							try{Thread.sleep(200);} catch (InterruptedException e) {e.printStackTrace();}
							
							saveSwitchMode();
						}
					}else{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));	/*类型错误<br>只支持'空调(红外)'*/
					}
				}else{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));				/*没有配置这种类型按钮*/
				}
			}
		});
		
		/*
		 * sbTempareture的拖动事件
		 */
		sbTempareture.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Runs once when the finger lifts, so a drag over many steps sends one command, for
			// the final step only.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {	//拖动条后进行回调
				final int iProgress = seekBar.getProgress();
				boolean mResult = true;		//当前字段是否在正常的数值范围内
				
				if(iDeviceId != 0 && iKeyId != 0){
					if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x03)
							&& iMode == ToolClass.byteConvertInt((byte)0x00)){	//判断是否空调红外设备(IRTRANS || serialPort)
						
						// For modes 3 and 4 this call also puts the thumb back to 0, which
						// re-fires onProgressChanged.
						mResult = getShowValue(iProgress);		//获取结果值
						
						if(mResult){	//判断获取的当前值在有限的范围内时执行
							// Sends the key-list request first, then clears InitSystem.stopThread,
							// which the thread below polls until it turns true.
							getsingleRemoteAllKeyList();		//获取按键名称
							InitSystem.stopThread = false;
							
							/*
							 * 此线程作用为等待远程按键名称全部获取完毕再执行后续操作
							 */
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Polls once a second for up to ten seconds: if the flag never
									// turns true, count reaches 11 and the loop breaks; if it is
									// already true, count stays 0 and the send happens at once.
									int count=0;
									while(!InitSystem.stopThread){
										count++;
										if(count > 10)
											break;
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									
									// count below 11 means the flag was seen true before the
									// timeout; a timeout drops the command without any message.
									if(count < 11){
										// The command is built on this worker thread, reading
										// iSwitchMode as it stands after the wait, so pressing
										// another mode during the wait changes which builder runs.
										sendCommandTempareture(iProgress);
										
										// Only cold and hot steps are remembered, and only after a
										// send, so init can restore the thumb for those two modes.
										if(iSwitchMode == 0){
											coldAirValue = iProgress;
										}else if(iSwitchMode == 1){
											hotAirValue = iProgress;
										}
									}
								}
							}).start();
						}
					}else{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));	/*类型错误<br>只支持'空调(红外)'*/
					}
				}else{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));				/*没有配置这种类型按钮*/
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				return;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {		//拖动条改变时获取progress值
				// Label formats per mode; mode 6 has no case because power off hides the label.
				switch(iSwitchMode){
					case 0:
						// Cold shows the step plus 22, e.g. step 3 shows "25".
						tvShowValue.setText(String.valueOf(progress+22));
						break;
					case 1:
						// Hot shows "#" plus step + 17, e.g. step 0 shows "#17" and step 8 shows
						// "#25".
						tvShowValue.setText("#"+String.valueOf(progress+17));
						break;
					case 2:
						// Auto shows the signed distance from the centre step 3: step 5 shows
						// "+2", step 1 shows "-2", step 3 shows "0".
						if(progress > 3)
							tvShowValue.setText("+"+String.valueOf(progress-3));
						else if(progress < 3){
							tvShowValue.setText("-"+String.valueOf(3-progress));
						}else{
							tvShowValue.setText(String.valueOf("0"));
						}
						break;
					case 3:
						// Dehumidify and air carry no value, so the label is blank.
						tvShowValue.setText("");
						break;
					case 4:
						tvShowValue.setText("");
						break;
					case 5:
						// Wind speed maps steps 1 to 4 to string resources; step 0 is blank and
						// other steps leave the label as it was.
						switch(progress){
							case 0:
								tvShowValue.setText("");
								break;
							case 1:
								tvShowValue.setText(ctx.getResources().getString(R.string.Scene_ModulePage_automaticwind));
								break;
							case 2:
								tvShowValue.setText(ctx.getResources().getString(R.string.Scene_ModulePage_breeze));
								break;
							case 3:
								tvShowValue.setText(ctx.getResources().getString(R.string.Scene_ModulePage_weakwind));
								break;
							case 4:
								tvShowValue.setText(ctx.getResources().getString(R.string.Scene_ModulePage_strongwind));
								break;
						}
						break;
				}
			}
		});
	}
	
	/**
	 * 保存模式的当前值
	 */
	private void saveSwitchMode(){
		// Builds a 10-byte mode-save packet: 0x52, iSysno low and high, device id, key id low and
		// high, bytes 6 to 8 left zero, and the mode in byte 9. For sysno 258, key 0x0105 and mode
		// 2, bytes 1 to 5 are 0x02, 0x01, id, 0x05, 0x01 and byte 9 is 2.
		byte[] send = new byte[10];
		send[0] = 0x52;
		send[1] = (byte) (iSysno & 0xff);
		send[2] = (byte) (iSysno >> 8);
		send[3] = (byte) iDeviceId;
		send[4] = (byte) (iKeyId & 0xff);
		send[5] = (byte) (iKeyId >> 8);
		send[9] = (byte) iSwitchMode;
		// Sent with flag false and command 0x03; the zeroed bytes 6 to 8 are sent as they are.
		DataSend.hostManagement(false, (byte) 0, (byte) 0x03, send);
	}
	
	/**
	 * 此函数作用为设置模块当前值
	 * @param deviceId
	 * @param keyId
	 * @param moduleDelayTime
	 * @param mode
	 * @param sysno
	 * @param state
	 */
	public void init(int deviceId,int keyId,int moduleDelayTime,int mode,int sysno,int state){
		// Must be called before any button works, as every handler checks these fields for
		// non-zero ids; state is taken as the starting mode.
		iDeviceId = deviceId;
		iKeyId = keyId;							//按键ID
		iModuleDelayTime = moduleDelayTime;
		iMode = mode;							//模式类型
		iSysno = sysno;							//场景编号
		iSwitchMode = state;					//按键状态
		
		// Looked up once here; both the power-off branch and sendCommandTempareture switch on this
		// stored value.
		iDeviceNodes = ToolClass.getDeviceNodesId(iDeviceId);		//获取当前设备的节点ID
		
		// Each branch marks one button with the save background, the rest with the normal one, and
		// sets the bar as the matching mode button does; a state outside 0 to 6 changes no view.
		if(iSwitchMode == 0){
			ibColdair.setBackgroundResource(R.drawable.bt_black_pressed_save);
			ibHotair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibAutoair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibDehumidity.setBackgroundResource(R.drawable.bt_black_pressed);
			ibAir.setBackgroundResource(R.drawable.bt_black_pressed);
			ibWindspeed.setBackgroundResource(R.drawable.bt_black_pressed);
			ibPowerOff.setBackgroundResource(R.drawable.bt_black_pressed);
			
			sbTempareture.setMax(6);
			// Restores the last cold step sent from this instance; a fresh view starts at 0.
			sbTempareture.setProgress(coldAirValue);
			tvShowValue.setVisibility(View.VISIBLE);
			sbTempareture.setVisibility(View.VISIBLE);
		}else if(iSwitchMode == 1){
			ibColdair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibHotair.setBackgroundResource(R.drawable.bt_black_pressed_save);
			ibAutoair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibDehumidity.setBackgroundResource(R.drawable.bt_black_pressed);
			ibAir.setBackgroundResource(R.drawable.bt_black_pressed);
			ibWindspeed.setBackgroundResource(R.drawable.bt_black_pressed);
			ibPowerOff.setBackgroundResource(R.drawable.bt_black_pressed);
			
			sbTempareture.setMax(8);
			sbTempareture.setProgress(hotAirValue);
			tvShowValue.setVisibility(View.VISIBLE);
			sbTempareture.setVisibility(View.VISIBLE);
		}else if(iSwitchMode == 2){
			ibColdair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibHotair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibAutoair.setBackgroundResource(R.drawable.bt_black_pressed_save);
			ibDehumidity.setBackgroundResource(R.drawable.bt_black_pressed);
			ibAir.setBackgroundResource(R.drawable.bt_black_pressed);
			ibWindspeed.setBackgroundResource(R.drawable.bt_black_pressed);
			ibPowerOff.setBackgroundResource(R.drawable.bt_black_pressed);
			
			sbTempareture.setMax(6);
			// Auto always reopens at the centre step 3, since no auto value is stored.
			sbTempareture.setProgress(3);
			tvShowValue.setVisibility(View.VISIBLE);
			sbTempareture.setVisibility(View.VISIBLE);
		}else if(iSwitchMode == 3){
			ibColdair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibHotair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibAutoair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibDehumidity.setBackgroundResource(R.drawable.bt_black_pressed_save);
			ibAir.setBackgroundResource(R.drawable.bt_black_pressed);
			ibWindspeed.setBackgroundResource(R.drawable.bt_black_pressed);
			ibPowerOff.setBackgroundResource(R.drawable.bt_black_pressed);
			
			sbTempareture.setMax(1);
			sbTempareture.setProgress(0);
			tvShowValue.setVisibility(View.VISIBLE);
			sbTempareture.setVisibility(View.VISIBLE);
		}else if(iSwitchMode == 4){
			ibColdair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibHotair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibAutoair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibDehumidity.setBackgroundResource(R.drawable.bt_black_pressed);
			ibAir.setBackgroundResource(R.drawable.bt_black_pressed_save);
			ibWindspeed.setBackgroundResource(R.drawable.bt_black_pressed);
			ibPowerOff.setBackgroundResource(R.drawable.bt_black_pressed);
			
			sbTempareture.setMax(1);
			sbTempareture.setProgress(0);
			tvShowValue.setVisibility(View.VISIBLE);
			sbTempareture.setVisibility(View.VISIBLE);
		}else if(iSwitchMode == 5){
			ibColdair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibHotair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibAutoair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibDehumidity.setBackgroundResource(R.drawable.bt_black_pressed);
			ibAir.setBackgroundResource(R.drawable.bt_black_pressed);
			ibWindspeed.setBackgroundResource(R.drawable.bt_black_pressed_save);
			ibPowerOff.setBackgroundResource(R.drawable.bt_black_pressed);
			
			sbTempareture.setMax(4);
			sbTempareture.setProgress(0);
			tvShowValue.setVisibility(View.VISIBLE);
			sbTempareture.setVisibility(View.VISIBLE);
		}else if(iSwitchMode == 6){
			ibColdair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibHotair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibAutoair.setBackgroundResource(R.drawable.bt_black_pressed);
			ibPowerOff.setBackgroundResource(R.drawable.bt_black_pressed);
			ibDehumidity.setBackgroundResource(R.drawable.bt_black_pressed);
			ibAir.setBackgroundResource(R.drawable.bt_black_pressed);
			ibWindspeed.setBackgroundResource(R.drawable.bt_black_pressed);
			ibPowerOff.setBackgroundResource(R.drawable.bt_black_pressed_save);
			
			// Power off reopens with the label and seek bar hidden, matching its click handler.
			tvShowValue.setVisibility(View.GONE);
			sbTempareture.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 此函数作用为合法校验当前值，判断其值是否在有限的范围内
	 * @param mProgress
	 * @return
	 */
	private boolean getShowValue(int mProgress){
		// Decides whether a released step should be sent. Modes 0 to 2 always send; modes 3 and 4
		// send only at step 1 and reset the thumb to 0 so the next drag triggers again; mode 5
		// sends only steps 1 to 4; mode 6 and any other value return false.
		boolean mResult = false;
		
		switch(iSwitchMode){
			case 0:
				mResult = true;
				break;
			case 1:
				mResult = true;
				break;
			case 2:
				mResult = true;
				break;
			case 3:
				if(mProgress > 0){
					mResult = true;
					sbTempareture.setProgress(0);
				}else{
					mResult = false;
				}
				break;
			case 4:
				if(mProgress > 0){
					mResult = true;
					sbTempareture.setProgress(0);
				}else{
					mResult = false;
				}
				break;
			case 5:
				switch(mProgress){
					case 1:
						mResult = true;
						break;
					case 2:
						mResult = true;
						break;
					case 3:
						mResult = true;
						break;
					case 4:
						mResult = true;
						break;
				}
				break;
		}
		
		return mResult;
	}
	
	/**
	 * 此函数作用为发送指令
	 */
	private void sendCommandTempareture(int mProgress){
		// Two-level dispatch by mode, then by node type 1 or 2; a node type other than 1 or 2
		// sends nothing for any mode.
		switch(iSwitchMode){
			case 0:
				switch(iDeviceNodes){
					case 1:
						irtransCold(mProgress);
						break;
					case 2:
						serialPortCold(mProgress);
						break;
				}
				break;
			case 1:
				switch(iDeviceNodes){
					case 1:
						irtransHot(mProgress);
						break;
					case 2:
						serialPortHot(mProgress);
						break;
				}
				break;
			case 2:
				switch(iDeviceNodes){
					case 1:
						irtransAuto(mProgress);
						break;
					case 2:
						serialPortAuto(mProgress);
						break;
				}
				break;
			case 3:
				switch(iDeviceNodes){
					case 1:
						irtransDehumidity();
						break;
					case 2:
						serialPortDehumidity();
						break;
				}
				break;
			case 4:
				switch(iDeviceNodes){
					case 1:
						irtransAir();
						break;
					case 2:
						serialPortAir();
						break;
				}
				break;
			case 5:
				// Turns wind steps 1 to 4 into the same strings the label shows, so the key search
				// matches what the user saw.
				switch(mProgress){
					case 1:
						switch(iDeviceNodes){
							case 1:
								irtransWindSpeed(ctx.getResources().getString(R.string.Scene_ModulePage_automaticwind));
								break;
							case 2:
								serialPortWindSpeed(ctx.getResources().getString(R.string.Scene_ModulePage_automaticwind));
								break;
						}
						break;
					case 2:
						switch(iDeviceNodes){
							case 1:
								irtransWindSpeed(ctx.getResources().getString(R.string.Scene_ModulePage_breeze));
								break;
							case 2:
								serialPortWindSpeed(ctx.getResources().getString(R.string.Scene_ModulePage_breeze));
								break;
						}
						break;
					case 3:
						switch(iDeviceNodes){
							case 1:
								irtransWindSpeed(ctx.getResources().getString(R.string.Scene_ModulePage_weakwind));
								break;
							case 2:
								serialPortWindSpeed(ctx.getResources().getString(R.string.Scene_ModulePage_weakwind));
								break;
						}
						break;
					case 4:
						switch(iDeviceNodes){
							case 1:
								irtransWindSpeed(ctx.getResources().getString(R.string.Scene_ModulePage_strongwind));
								break;
							case 2:
								serialPortWindSpeed(ctx.getResources().getString(R.string.Scene_ModulePage_strongwind));
								break;
						}
						break;
				}
				break;
		}
	}
	
	/**
	 * irtrans设备的冷气
	 * @param mProgress
	 */
	private void irtransCold(int mProgress){
		// The name to find is the cold label text, "22" to "28", matched by exact equality against
		// each remote key name; the first match is used.
		String cSelectValue = String.valueOf(mProgress+22);
		int keyId = 0;
		
		byte[] byteKeyId=new byte[5];
		
  		// If no name matches, the record stays all zero and the packet below is still sent with
  		// it, unlike the serialPort builders, which report through sendMsg and send nothing.
  		for(int j=0;j<ArrayListLength.getRemoteAllKeyNameListLength();j++){
  			if(cSelectValue.equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())){
  				keyId=MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId();
  				
  				// Record layout used by every builder: key id low and high, 0x01, then
  				// iModuleDelayTime low and high; key 0x0123 with delay 500 gives 0x23, 0x01, 0x01,
  				// 0xF4, 0x01.
  				byteKeyId[0]=(byte)(keyId & 0xff);
  				byteKeyId[1]=(byte)(keyId >> 8);
  				byteKeyId[2]=0x01;
  				byteKeyId[3]=(byte)(iModuleDelayTime & 0xff);
  				byteKeyId[4]=(byte)(iModuleDelayTime >> 8);
  				break;
  			}
  		}
  		
  		// Packet header is 0x1A, device id and the record count, length divided by 5, so one
  		// record makes an 8-byte packet with count 1.
  		byte[] mByteData = new byte[byteKeyId.length+3];
  		mByteData[0] = 0x1A;
  		mByteData[1] = (byte)iDeviceId;
  		mByteData[2] = (byte)(byteKeyId.length/5);
  		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
		
		DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
	}
	
	/**
	 * irtrans设备的热气
	 * @param mProgress
	 */
	private void irtransHot(int mProgress){
		// Hot keys are found by exact name "#" plus step plus 17, e.g. step 2 looks for "#19".
		String cSelectValue = "#"+String.valueOf(mProgress+17);
		int keyId = 0;
		
		byte[] byteKeyId = new byte[5];
		
  		for(int j=0;j<ArrayListLength.getRemoteAllKeyNameListLength();j++){
  			if(cSelectValue.equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())){
  				keyId = MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId();
  				
  				byteKeyId[0]=(byte)(keyId & 0xff);
  				byteKeyId[1]=(byte)(keyId >> 8);
  				byteKeyId[2]=0x01;
  				byteKeyId[3]=(byte)(iModuleDelayTime & 0xff);
  				byteKeyId[4]=(byte)(iModuleDelayTime >> 8);
  				break;
  			}
  		}
  		
  		byte[] mByteData = new byte[byteKeyId.length+3];
  		mByteData[0] = 0x1A;
  		mByteData[1] = (byte)iDeviceId;
  		mByteData[2] = (byte)(byteKeyId.length/5);
  		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
  		
		DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
	}
	
	/**
	 * irtrans设备自动温度
	 * @param mProgress
	 */
	private void irtransAuto(int mProgress){
		String cSelectValue = "";
		
		// Builds the same signed label as onProgressChanged, so step 6 looks for the key named
		// "+3".
		if(mProgress > 3)
			cSelectValue = "+"+String.valueOf(mProgress-3);
		else if(mProgress < 3){
			cSelectValue = "-"+String.valueOf(3-mProgress);
		}else{
			cSelectValue = String.valueOf("0");
		}
		
		int keyId = 0;
		
		byte[] byteKeyId=new byte[5];
		
  		for(int j=0;j<ArrayListLength.getRemoteAllKeyNameListLength();j++){
  			if(cSelectValue.equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())){
  				keyId=MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId();
  				byteKeyId[0]=(byte)(keyId & 0xff);
  				byteKeyId[1]=(byte)(keyId >> 8);
  				byteKeyId[2]=0x01;
  				byteKeyId[3]=(byte)(iModuleDelayTime & 0xff);
  				byteKeyId[4]=(byte)(iModuleDelayTime >> 8);
  				break;
  			}
  		}
  		
  		byte[] mByteData = new byte[byteKeyId.length+3];
  		mByteData[0] = 0x1A;
  		mByteData[1] = (byte)iDeviceId;
  		mByteData[2] = (byte)(byteKeyId.length/5);
  		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
		
		DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
	}
	
	/**
	 * irtrans设备除湿
	 */
	private void irtransDehumidity(){
		// Dehumidify uses contains rather than equals, so the first key whose name includes the
		// resource string wins.
		String cSelectValue = ctx.getResources().getString(R.string.Scene_ModulePage_Dehumidity);
		int keyId = 0;
		
		byte[] byteKeyId=new byte[5];
		
  		for(int j=0;j<ArrayListLength.getRemoteAllKeyNameListLength();j++){
  			if(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(cSelectValue)){
  				keyId=MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId();
  				
  				byteKeyId[0]=(byte)(keyId & 0xff);
  				byteKeyId[1]=(byte)(keyId >> 8);
  				byteKeyId[2]=0x01;
  				byteKeyId[3]=(byte)(iModuleDelayTime & 0xff);
  				byteKeyId[4]=(byte)(iModuleDelayTime >> 8);
  				break;
  			}
  		}
  		
  		byte[] mByteData = new byte[byteKeyId.length+3];
  		mByteData[0] = 0x1A;
  		mByteData[1] = (byte)iDeviceId;
  		mByteData[2] = (byte)(byteKeyId.length/5);
  		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
  		
		DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
	}
	
	/**
	 * irtrans设备换气
	 */
	private void irtransAir(){
		String cSelectValue = ctx.getResources().getString(R.string.Scene_ModulePage_Air);
		int keyId = 0;
		
		byte[] byteKeyId = new byte[5];
		
  		for(int j=0;j<ArrayListLength.getRemoteAllKeyNameListLength();j++){
  			if(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(cSelectValue)){
  				keyId = MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId();
  				
  				byteKeyId[0]=(byte)(keyId & 0xff);
  				byteKeyId[1]=(byte)(keyId >> 8);
  				byteKeyId[2]=0x01;
  				byteKeyId[3]=(byte)(iModuleDelayTime & 0xff);
  				byteKeyId[4]=(byte)(iModuleDelayTime >> 8);
  				break;
  			}
  		}
  		
  		byte[] mByteData = new byte[byteKeyId.length+3];
  		mByteData[0] = 0x1A;
  		mByteData[1] = (byte)iDeviceId;
  		mByteData[2] = (byte)(byteKeyId.length/5);
  		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
  		
		DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
	}
	
	/**
	 * irtrans设备风速
	 * @param mWindspeedMode:风速模式
	 */
	private void irtransWindSpeed(String mWindspeedMode){
		// The wind-speed string from sendCommandTempareture is matched with contains, first match
		// wins.
		String cSelectValue = mWindspeedMode;
		int keyId = 0;
		
		byte[] byteKeyId = new byte[5];
		
  		for(int j=0;j<ArrayListLength.getRemoteAllKeyNameListLength();j++){
  			if(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(cSelectValue)){
  				keyId = MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId();
  				
  				byteKeyId[0]=(byte)(keyId & 0xff);
  				byteKeyId[1]=(byte)(keyId >> 8);
  				byteKeyId[2]=0x01;
  				byteKeyId[3]=(byte)(iModuleDelayTime & 0xff);
  				byteKeyId[4]=(byte)(iModuleDelayTime >> 8);
  				break;
  			}
  		}
  		
  		byte[] mByteData = new byte[byteKeyId.length+3];
  		mByteData[0] = 0x1A;
  		mByteData[1] = (byte)iDeviceId;
  		mByteData[2] = (byte)(byteKeyId.length/5);
  		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
  		
		DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
	}
	
	/**
	 * serialPort设备制冷
	 * @param mProgress
	 */
	private void serialPortCold(int mProgress){
		// Sends three records in one packet: power-on key, cold-mode key, then temperature key.
		// Each lookup runs only if the one before found a match; the first missing key is reported
		// by sendMsg and nothing is sent.
		String mValue = "";
		String mPoweron = ctx.getResources().getString(R.string.open);		/*空调-开启*/
		String mAirMode = ctx.getResources().getString(R.string.Scene_ModulePage_CoolAir);		/*空调-制冷*/
		boolean isFind = false;
		
		byte[] byteKeyId = new byte[15];
		
  		// Power-on key: the first name containing the open string fills record bytes 0 to 4.
  		for(int j=0;j<ArrayListLength.getRemoteAllKeyNameListLength();j++){
  			if(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mPoweron)){
  				byteKeyId[0] = (byte)(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
  				byteKeyId[1] = (byte)(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
  				byteKeyId[2] = 0x01;
  				byteKeyId[3] = (byte)(iModuleDelayTime & 0xff);
  				byteKeyId[4] = (byte)(iModuleDelayTime >> 8);
  				
  				isFind = true;
  				break;
  			}
  		}
  		
  		if(isFind){
	  		isFind = false;
	  		
	  		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
					byteKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
					byteKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
					byteKeyId[7] = 0x01;
					byteKeyId[8] = (byte) (iModuleDelayTime & 0xff);
					byteKeyId[9] = (byte) (iModuleDelayTime >> 8);
					
					isFind = true;
  					break;
				}
			}
  			
  			if(isFind){
  				isFind = false;
  				
  				// Temperature text without "#", "22" to "28", matched with contains, so any name
  				// that includes those digits can match first.
  				mValue = String.valueOf(mProgress+22);
		  		
	  			for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {
					if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mValue)) {
						byteKeyId[10] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
						byteKeyId[11] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
						byteKeyId[12] = 0x01;
						byteKeyId[13] = (byte) (iModuleDelayTime & 0xff);
						byteKeyId[14] = (byte) (iModuleDelayTime >> 8);
						
						isFind = true;
	  					break;
					}
				}
	  			
	  			if(isFind){
	  				// Fifteen record bytes give count 15/5 = 3 and an 18-byte packet.
	  				byte[] mByteData = new byte[byteKeyId.length+3];
	  				mByteData[0] = 0x1A;
	  				mByteData[1] = (byte)iDeviceId;
	  				mByteData[2] = (byte)(byteKeyId.length/5);
	  		  		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
	  				
	  				DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
	  			}else{
	  				sendMsg("'"+mValue+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
  				}
  			}else{
  				sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
  			}
  		}else{
  			// The not-found text names the open-air string resource rather than the open string
  			// searched above.
  			sendMsg("'"+ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
  		}
	}
	
	/**
	 * serialPort设备制热
	 * @param mProgress
	 */
	private void serialPortHot(int mProgress){
		String mValue = "";
		String mPoweron = ctx.getResources().getString(R.string.open);		/*空调-开启*/
		String mAirMode = ctx.getResources().getString(R.string.Scene_ModulePage_HotAir);		/*空调-制热*/
		boolean isFind = false;
		
		byte[] byteKeyId = new byte[15];
		
  		for(int j=0;j<ArrayListLength.getRemoteAllKeyNameListLength();j++){
  			if(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mPoweron)){
  				byteKeyId[0] = (byte)(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
  				byteKeyId[1] = (byte)(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
  				byteKeyId[2] = 0x01;
  				byteKeyId[3] = (byte)(iModuleDelayTime & 0xff);
  				byteKeyId[4] = (byte)(iModuleDelayTime >> 8);
  				
  				isFind = true;
  				break;
  			}
  		}
  		
  		if(isFind){
	  		isFind = false;
	  		
	  		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
					byteKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
					byteKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
					byteKeyId[7] = 0x01;
					byteKeyId[8] = (byte) (iModuleDelayTime & 0xff);
					byteKeyId[9] = (byte) (iModuleDelayTime >> 8);
					
					isFind = true;
  					break;
				}
			}
  			
  			if(isFind){
  				isFind = false;
  				
  				// Serial-port hot steps are searched without the "#" prefix used on irtrans, e.g.
  				// step 0 looks for names containing "17".
  				mValue = String.valueOf(mProgress+17);
		  		
	  			for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {
					if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mValue)) {
						byteKeyId[10] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
						byteKeyId[11] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
						byteKeyId[12] = 0x01;
						byteKeyId[13] = (byte) (iModuleDelayTime & 0xff);
						byteKeyId[14] = (byte) (iModuleDelayTime >> 8);
						
						isFind = true;
	  					break;
					}
				}
	  			
	  			if(isFind){
	  				byte[] mByteData = new byte[byteKeyId.length+3];
	  				mByteData[0] = 0x1A;
	  				mByteData[1] = (byte)iDeviceId;
	  				mByteData[2] = (byte)(byteKeyId.length/5);
	  		  		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
	  				
	  				DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
	  			}else{
	  				sendMsg("'"+mValue+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
	  			}
	  		}else{
	  			sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
	  		}
	  	}else{
	  		sendMsg("'"+ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
	  	}
	}
	
	/**
	 * serialPort设备自动温度
	 * @param mProgress
	 */
	private void serialPortAuto(int mProgress){
		String mValue = "";
		String mPoweron = ctx.getResources().getString(R.string.open);	/*空调-开启*/
		String mAirMode = ctx.getResources().getString(R.string.Scene_ModulePage_AutoAir);		/*空调-自动*/
		boolean isFind = false;
		
		byte[] byteKeyId = new byte[15];
		
  		for(int j=0;j<ArrayListLength.getRemoteAllKeyNameListLength();j++){
  			if(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mPoweron)){
  				byteKeyId[0] = (byte)(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
  				byteKeyId[1] = (byte)(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
  				byteKeyId[2] = 0x01;
  				byteKeyId[3] = (byte)(iModuleDelayTime & 0xff);
  				byteKeyId[4] = (byte)(iModuleDelayTime >> 8);
  				
  				isFind = true;
  				break;
  			}
  		}
  		
  		if(isFind){
	  		isFind = false;
	  		
	  		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
					byteKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
					byteKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
					byteKeyId[7] = 0x01;
					byteKeyId[8] = (byte) (iModuleDelayTime & 0xff);
					byteKeyId[9] = (byte) (iModuleDelayTime >> 8);
					
					isFind = true;
  					break;
				}
			}
  			
  			if(isFind){
  				isFind = false;
  				
  				// Auto offsets are matched with equals, unlike the contains match the other
  				// serialPort lookups use.
  				if(mProgress > 3)
  					mValue = "+"+String.valueOf(mProgress-3);
  				else if(mProgress < 3){
  					mValue = "-"+String.valueOf(3-mProgress);
  				}else{
  					mValue = String.valueOf("0");
  				}
		  		
	  			for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {
					if (mValue.equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())) {
						byteKeyId[10] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
						byteKeyId[11] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
						byteKeyId[12] = 0x01;
						byteKeyId[13] = (byte) (iModuleDelayTime & 0xff);
						byteKeyId[14] = (byte) (iModuleDelayTime >> 8);
						
						isFind = true;
	  					break;
					}
				}
	  			
	  			if(isFind){
	  				byte[] mByteData = new byte[byteKeyId.length+3];
	  				mByteData[0] = 0x1A;
	  				mByteData[1] = (byte)iDeviceId;
	  				mByteData[2] = (byte)(byteKeyId.length/5);
	  		  		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
	  				
	  				DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
	  			}else{
	  				sendMsg("'"+mValue+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
	  			}
	  		}else{
	  			sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
	  		}
	  	}else{
	  		sendMsg("'"+ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
	  	}
	}
	
	/**
	 * serialPort设备除湿
	 */
	private void serialPortDehumidity(){
		String mPoweron = ctx.getResources().getString(R.string.open);	/*空调-开启*/
		String mAirMode = ctx.getResources().getString(R.string.Scene_ModulePage_Dehumidity);		/*空调-除湿*/
		boolean isFind = false;
		
		// Two records, power-on and dehumidify, so the count byte is 10/5 = 2 and the packet is 13
		// bytes.
		byte[] byteKeyId = new byte[10];
		
  		for(int j=0;j<ArrayListLength.getRemoteAllKeyNameListLength();j++){
  			if(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mPoweron)){
  				byteKeyId[0] = (byte)(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
  				byteKeyId[1] = (byte)(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
  				byteKeyId[2] = 0x01;
  				byteKeyId[3] = (byte)(iModuleDelayTime & 0xff);
  				byteKeyId[4] = (byte)(iModuleDelayTime >> 8);
  				
  				isFind = true;
  				break;
  			}
  		}
  		
  		if(isFind){
	  		isFind = false;
	  		
	  		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
					byteKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
					byteKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
					byteKeyId[7] = 0x01;
					byteKeyId[8] = (byte) (iModuleDelayTime & 0xff);
					byteKeyId[9] = (byte) (iModuleDelayTime >> 8);
					
					isFind = true;
  					break;
				}
			}
  			
  			if(isFind){
  				byte[] mByteData = new byte[byteKeyId.length+3];
  				mByteData[0] = 0x1A;
  				mByteData[1] = (byte)iDeviceId;
  				mByteData[2] = (byte)(byteKeyId.length/5);
  		  		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
  				
  				DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
  			}else{
  				sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
  			}
  		}else{
  			sendMsg("'"+ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
  		}
	}
	
	/**
	 * serialPort设备换气
	 */
	private void serialPortAir(){
		String mPoweron = ctx.getResources().getString(R.string.open);	/*空调-开启*/
		String mAirMode = ctx.getResources().getString(R.string.Scene_ModulePage_Air);		/*空调-换气*/
		boolean isFind = false;
		
		// Same two-record shape as dehumidify, with the air key second.
		byte[] byteKeyId = new byte[10];
		
  		for(int j=0;j<ArrayListLength.getRemoteAllKeyNameListLength();j++){
  			if(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mPoweron)){
  				byteKeyId[0] = (byte)(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
  				byteKeyId[1] = (byte)(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
  				byteKeyId[2] = 0x01;
  				byteKeyId[3] = (byte)(iModuleDelayTime & 0xff);
  				byteKeyId[4] = (byte)(iModuleDelayTime >> 8);
  				
  				isFind = true;
  				break;
  			}
  		}
  		
  		if(isFind){
	  		isFind = false;
	  		
	  		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
					byteKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
					byteKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
					byteKeyId[7] = 0x01;
					byteKeyId[8] = (byte) (iModuleDelayTime & 0xff);
					byteKeyId[9] = (byte) (iModuleDelayTime >> 8);
					
					isFind = true;
  					break;
				}
			}
  			
  			if(isFind){
  				byte[] mByteData = new byte[byteKeyId.length+3];
  				mByteData[0] = 0x1A;
  				mByteData[1] = (byte)iDeviceId;
  				mByteData[2] = (byte)(byteKeyId.length/5);
  		  		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
  				
  				DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
  			}else{
  				sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
  			}
  		}else{
  			sendMsg("'"+ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
  		}
	}
	
	/**
	 * Sends power-on then the chosen wind-speed key, two records in one packet; a missing key is
	 * reported by sendMsg instead.
	 */
	private void serialPortWindSpeed(String mWindspeedMode){
		String mPoweron = ctx.getResources().getString(R.string.open);	/*空调-开启*/
		String mAirMode = mWindspeedMode;
		boolean isFind = false;
		
		byte[] byteKeyId = new byte[10];
		
  		for(int j=0;j<ArrayListLength.getRemoteAllKeyNameListLength();j++){
  			if(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mPoweron)){
  				byteKeyId[0] = (byte)(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
  				byteKeyId[1] = (byte)(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
  				byteKeyId[2] = 0x01;
  				byteKeyId[3] = (byte)(iModuleDelayTime & 0xff);
  				byteKeyId[4] = (byte)(iModuleDelayTime >> 8);
  				
  				isFind = true;
  				break;
  			}
  		}
  		
  		if(isFind){
	  		isFind = false;
	  		
	  		for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {
				if (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName().contains(mAirMode)) {
					byteKeyId[5] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() & 0xff);
					byteKeyId[6] = (byte) (MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId() >> 8);
					byteKeyId[7] = 0x01;
					byteKeyId[8] = (byte) (iModuleDelayTime & 0xff);
					byteKeyId[9] = (byte) (iModuleDelayTime >> 8);
					
					isFind = true;
  					break;
				}
			}
  			
  			if(isFind){
  				byte[] mByteData = new byte[byteKeyId.length+3];
  				mByteData[0] = 0x1A;
  				mByteData[1] = (byte)iDeviceId;
  				mByteData[2] = (byte)(byteKeyId.length/5);
  		  		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
  				
  				DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
  			}else{
  				sendMsg("'"+mAirMode+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
  			}
  		}else{
  			sendMsg("'"+ctx.getResources().getString(R.string.Scene_ModulePage_OpenAir)+"' "+ctx.getResources().getString(R.string.noFindOfButton_Toast));			/*没有找到*/
  		}
	}
	
	/*
	 * 此函数作用为读取按键信息
	 */
	private void getsingleRemoteAllKeyList(){
		// Sends only when a key is set; with iKeyId 0 no request goes out, and the wait thread
		// then runs to its timeout unless something else sets the flag.
		if(iKeyId != 0){
			//添加一个等待界面
			SendWaiting.RunTime(ctx);				
			
			// Four-byte request: 0x18, device id, key id low and high; unlike the command packets
			// it is sent with the first hostManagement flag true.
			byte[] mByte = new byte[4];
			mByte[0] = 0x18;
			mByte[1] = (byte)iDeviceId;
			// Casting to byte before masking keeps the same low 8 bits as the other packets, e.g.
			// key 0x0123 gives 0x23.
			mByte[2] = (byte)((byte)iKeyId & 0xff);
			mByte[3] = (byte)(iKeyId >> 8);
			
			DataSend.hostManagement(true, (byte)0, (byte)0x04, mByte);	
		}
	}
	
	/**
	 * 此函数作用为设置按钮名字
	 * @param cName
	 */
	public void setTitle(String cName){
		// Writes the name straight to the public tvTitle view.
		tvTitle.setText(cName);
	}
	
	/**
	 * 设置控件无效
	 */
	public void setControlNoClick(){
		// Turns off clicks and enabled state on every child, so the seek bar cannot be dragged;
		// nothing in this class turns them back on.
		tvTitle.setClickable(false);
		tvShowValue.setClickable(false);
		sbTempareture.setClickable(false);
		
		ibColdair.setClickable(false);
		ibHotair.setClickable(false);
		ibAutoair.setClickable(false);
		ibDehumidity.setClickable(false);
		ibAir.setClickable(false);
		ibWindspeed.setEnabled(false);
		ibPowerOff.setEnabled(false);
		
		tvTitle.setEnabled(false);
		tvShowValue.setEnabled(false);
		sbTempareture.setEnabled(false);
		
		ibColdair.setEnabled(false);
		ibHotair.setEnabled(false);
		ibAutoair.setEnabled(false);
		ibDehumidity.setEnabled(false);
		ibAir.setEnabled(false);
		ibWindspeed.setEnabled(false);
		ibPowerOff.setEnabled(false);
	}
	
	/*
	 * sendMsg(String)发送广播到对应的页面中
	 */
	private void sendMsg(String mMsg){
		// The builders call this from the wait thread; the text goes out as a broadcast whose
		// action depends on the running activity's class name, with the message under
		// "Broadcast_Msg". If none of the three names matches, the message is dropped.
		if("com.peldebex.main.scene.SceneOperation".equals(ToolClass.getRunningActivityName())){
			ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", mMsg));
		}else if("com.peldebex.main.scene.SceneOperationFixed".equals(ToolClass.getRunningActivityName())){
			ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_Msg", mMsg));
		}else if("com.peldebex.main.monitor.DonwayOperation".equals(ToolClass.getRunningActivityName())){
			ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_Msg", mMsg));
		}
	}

}
