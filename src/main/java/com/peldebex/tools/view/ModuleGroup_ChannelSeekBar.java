/*
 * Presents a titled seek bar with reduce, increase and back buttons that send key commands for a
 * configured device. init supplies the device, key and mode for each control and must run before
 * user input, because zero ids make every handler show a toast instead of sending. Releasing the
 * bar at a nonzero value first requests the device's key list. A background thread then waits for
 * InitSystem.stopThread to turn true, and if that happens within about ten seconds,
 * sendCommandNumber maps each digit of the value to a learned key and sends them as one sequence.
 * Each button sends a single key through sendCommandKey.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
 * 模块控制群，音响频道调整控制
 */

public class ModuleGroup_ChannelSeekBar extends LinearLayout {
	
	/**
	 * Digits waiting to be sent; set when the seek bar is released and reset to empty by
	 * sendCommandNumber once a key list is available to search.
	 */
	public String cShowValue = "";
	private int iEnterDeviceId = 0;
	private int iEnterKeyId = 0;
	/**
	 * Interval written into every key entry that sendCommandNumber builds, split into a low byte
	 * and a high byte.
	 */
	private int iModuleDelayTime = 0;
	private int iEnterMode = 0;	
	private int iBackDeviceId = 0;
	private int iBackKeyId = 0;
	private int iBackMode = 0;
	private int iReduceDeviceId = 0;
	private int iReduceKeyId = 0;
	private int iReduceMode = 0;
	private int iIncreaseDeviceId = 0;
	private int iIncreaseKeyId = 0;
	private int iIncreaseMode = 0;
	
	public TextView tvTitle = null;
	private TextView tvShowValue = null;
	private SeekBar sbChannel = null;	
	private Button btReduceKey = null;
	private Button btIncreaseKey = null;
	private Button btBackKey = null;
	
	/**
	 * Only this constructor inflates the layout and binds the controls that the other methods use;
	 * the one-argument constructor leaves them null.
	 */
	public ModuleGroup_ChannelSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.modulegroup_channelseekbar_memu, this, true);
		
		initControl();
		initEvent(context);
	}
	
	public ModuleGroup_ChannelSeekBar(Context context) {
		super(context);
	}
	
	/**
	 * 初始化控件
	 */
	private void initControl(){
		tvTitle = (TextView)findViewById(R.id.Tv_Title_ModuleChannelSbMenu);
		sbChannel = (SeekBar)findViewById(R.id.Sb_Channel_ModuleChannelSbMenu);
		tvShowValue = (TextView)findViewById(R.id.Tv_ShowValue_ModuleChannelSbMenu);		
		btReduceKey = (Button)findViewById(R.id.Bt_ReduceKey_ModuleChannelSbMenu);
		btIncreaseKey = (Button)findViewById(R.id.Bt_IncreaseKey_ModuleChannelSbMenu);
		btBackKey = (Button)findViewById(R.id.Bt_BackKey_ModuleChannelSbMenu);
		tvShowValue.setText("0");
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent(final Context ctx){
		sbChannel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				int iProgress = seekBar.getProgress();
				// A release at 0 sends nothing and leaves cShowValue unchanged.
				if(iProgress != 0){
					cShowValue = String.valueOf(iProgress);
					if(iEnterDeviceId != 0 && iEnterKeyId != 0){
						// Number entry works only for device type 0x03 in mode 0x00; any other
						// combination just shows a type-error toast.
						if(ToolClass.getDeviceType(iEnterDeviceId) == ToolClass.byteConvertInt((byte)0x03) && iEnterMode == ToolClass.byteConvertInt((byte)0x00)){
							getsingleRemoteAllKeyList(ctx);
							// Reset before the thread starts, so the thread goes on to send only
							// after InitSystem.stopThread becomes true again.
							InitSystem.stopThread = false;
			    			Thread timeThread = new Thread("ModuleChannelKey"){
								public void run() {
									int iPassTime = 0;
									// Polls once per second for up to ten seconds. If the flag
									// turns true after k sleeps, the short-circuit stops the loop
									// with iPassTime at k (at most 10); if it never does, the
									// final ++ leaves iPassTime at 11.
									while (!InitSystem.stopThread && ++iPassTime <= 10){ //wait time
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}	
									}
									// A value of 11 therefore means the wait timed out and nothing
									// is sent; any smaller value means the flag arrived in time.
									if(iPassTime < 11){
										sendCommandNumber(ctx);
									}
								};	
							};
							timeThread.start();
						}
						else{
							Utils.showToast(ctx, ModuleGroup_ChannelSeekBar.this.getResources().getString(R.string.setKeyValue_TypeError_Toast));
						}					
					}
					else{
						Utils.showToast(ctx, ModuleGroup_ChannelSeekBar.this.getResources().getString(R.string.setKeyValue_Toast));
					}
				}
			}		
			public void onStartTrackingTouch(SeekBar seekBar) {				
			}		
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 clears the label rather than showing 0.
				tvShowValue.setText(progress > 0 ? String.valueOf(progress) : "");				
			}
		});
		
		btReduceKey.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				sendCommandKey(ctx, iReduceDeviceId, iReduceKeyId, iReduceMode);				
			}
		});
		
		btIncreaseKey.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				sendCommandKey(ctx, iIncreaseDeviceId, iIncreaseKeyId, iIncreaseMode);
			}
		});
		
		btBackKey.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				sendCommandKey(ctx, iBackDeviceId, iBackKeyId, iBackMode);
			}
		});
	}
	
	/**
	 * Stores the device id, key id and mode behind the enter, back, reduce and increase actions,
	 * plus the delay used between sequenced keys.
	 */
	public void init(Context ctx, 
			int enterDeviceId, int enterKeyId, int moduleDelayTime, int enterMode, 
			int backDeviceId, int backKeyId, int backMode,
			int reduceDeviceId, int reduceKeyId, int reduceMode,
			int increaseDeviceId, int increaseKeyId, int increaseMode){
		
		iEnterDeviceId = enterDeviceId;
		iEnterKeyId = enterKeyId;
		iModuleDelayTime = moduleDelayTime;
		iEnterMode = enterMode;
		iBackDeviceId = backDeviceId;
		iBackKeyId = backKeyId;
		iBackMode = backMode;
		iReduceDeviceId = reduceDeviceId;
		iReduceKeyId = reduceKeyId;
		iReduceMode = reduceMode;
		iIncreaseDeviceId = increaseDeviceId;
		iIncreaseKeyId = increaseKeyId;
		iIncreaseMode = increaseMode;
	}
	
	/**
	 * 获取控制按钮所在设备的按键列表
	 */
	private void getsingleRemoteAllKeyList(Context ctx) {
		// Request 0x18 carries the device id and then the enter key id as low byte and high byte;
		// nothing is requested when the key id is 0.
		if(iEnterKeyId != 0){			
			//等待框
			SendWaiting.RunTime(ctx);
			//获取按钮集合
			DataSend.hostManagement(true, (byte)0x00, (byte)0x04, new byte[]{(byte)0x18, (byte)iEnterDeviceId, (byte)(iEnterKeyId & 0xFF), (byte)(iEnterKeyId >> 8)});
		}
	}
	
	/**
	 * @desc 通知执行数字按键
	 */
	private void sendCommandNumber(Context ctx){
		// Nothing is sent once an earlier call has already used up the value.
		if("".equals(cShowValue)){ return; }
		// Without a loaded key list the method returns and keeps cShowValue, so a later call can
		// still send it.
		if(MyArrayList.remoteAllKeyNameList != null){
			boolean isFind = false;
			boolean isLearn = false;
			int intervalTime = iModuleDelayTime;
			char[] remoteKey = cShowValue.toCharArray();//字符转换成数组			
			// One 5-byte entry per digit, plus one trailing entry for the enter key.
			byte[] byteKeyId = new byte[remoteKey.length * 5 + 5];
			int n = 0;
			for (int i = 0; i < remoteKey.length; i++) {
				isFind = false;
				isLearn = false;
				for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {				
					if(String.valueOf(remoteKey[i]).equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())){
						isFind = true;
						int keyId = MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId();
						if(MyArrayList.remoteAllKeyNameList.get(j).getLearnState() == 0x01){
							isLearn = true;
							// n grows by 4 per digit and i by 1, so each digit's entry starts at
							// 5*i. For "12": digit 0 fills bytes 0–4 (n ends at 4), digit 1 fills
							// bytes 5–9, and the enter key later fills 10–14. Each entry holds key
							// id low, key id high, 0x01, interval low, interval high.
							byteKeyId[i+n++] = (byte)(keyId & 0xFF);
							byteKeyId[i+n++] = (byte)(keyId >> 8);
							byteKeyId[i+n++] = (byte)0x01;
							byteKeyId[i+n++] = (byte)(intervalTime & 0xFF);
							byteKeyId[i+n] = (byte)(intervalTime >> 8);
						}
						break;
					} 
					else{
						isFind = false;
					}
				}
				// A digit with no key of that name, or one whose key has a learn state other than
				// 0x01, ends the loop after a broadcast that names that digit.
				if(!isFind){
					ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Result_SO_Msg", String.valueOf(remoteKey[i])+ctx.getResources().getString(R.string.noFindOfButton_Toast)));					
					break;
				}
				if(!isLearn){
					ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Result_SO_Msg", "["+remoteKey[i]+"]"+ctx.getResources().getString(R.string.noLearnOfButton_Toast)));
					break;
				}
			} //一个字符转换ID完成		
			
			// Both flags reflect the last digit examined, so they are true only when every digit
			// was found and learned.
			if(isFind && isLearn){//如果已找到按键
				byteKeyId[byteKeyId.length-5] = (byte)(iEnterKeyId & 0xFF);
				byteKeyId[byteKeyId.length-4] = (byte)(iEnterKeyId >> 8);
				byteKeyId[byteKeyId.length-3] = (byte)0x01;
				byteKeyId[byteKeyId.length-2] = (byte)(intervalTime & 0xFF);
				byteKeyId[byteKeyId.length-1] = (byte)(intervalTime >> 8);
				byte[] mByteData = new byte[byteKeyId.length+3];
				mByteData[0] = 0x1A;	//命令码
				mByteData[1] = (byte)iEnterDeviceId;	//设备ID
				// Entry count including the enter key; for "12" it is 15 / 5 = 3.
				mByteData[2] = (byte)(byteKeyId.length / 5);	//按键个数
				System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);	//拷贝数据				
				
				DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);//发送
			}
			// Cleared whether or not the sequence was sent.
			cShowValue = "";
		}
	}
	
	/**
	 * 发送命令到服务器
	 */
	private void sendCommandKey(Context ctx, int deviceId, int keyId, int iMode){
		// A zero device id or key id means init gave this button no target.
		if(deviceId == 0 || keyId == 0){ //如果这条数据没有绑定设备
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		}
		else{
			if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)0x03)
				&& iMode == ToolClass.byteConvertInt((byte)0x00)){
				// Devices with node id 2 get the host-side sequence command 0x1A with a single
				// entry, whose interval bytes stay 0 from array initialisation. Other devices get
				// command 0x05 with the key id as low byte then high byte.
				if(ToolClass.getDeviceNodesId(deviceId) == 2){
					byte[] mByteData = new byte[8];
					mByteData[0] = 0x1A;
					mByteData[1] = (byte)deviceId;
					mByteData[2] = (byte)0x01;
					mByteData[3] = (byte)(keyId & 0xFF);
					mByteData[4] = (byte)(keyId >> 8);
					mByteData[5] = (byte)0x01;
					DataSend.hostManagement(false, (byte)0x00, (byte)0x04, mByteData);
				}
				else{
					DataSend.deviceManagement((byte)deviceId, (byte)0x05, new byte[]{(byte)(keyId & 0xFF),(byte)(keyId >> 8)});
				}
			}
			else{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
	}
	
	/**
	 * @desc 设置标题
	 */
	public void setTitle(String cName){
		tvTitle.setText(cName);
	}
	
	/**
	 * 设置控件不可点击
	 */
	public void setControlNoClick(){
		// Clears both the clickable and the enabled state of every child control, leaving the
		// group display-only.
		tvTitle.setClickable(false);
		tvShowValue.setClickable(false);
		sbChannel.setClickable(false);
		btReduceKey.setClickable(false);
		btIncreaseKey.setClickable(false);
		btBackKey.setClickable(false);
		tvTitle.setEnabled(false);
		tvShowValue.setEnabled(false);
		sbChannel.setEnabled(false);
		btReduceKey.setEnabled(false);
		btIncreaseKey.setEnabled(false);
		btBackKey.setEnabled(false);
	}
}
