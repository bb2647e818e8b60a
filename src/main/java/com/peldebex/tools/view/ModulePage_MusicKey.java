/*
 * Provides a numeric keypad view: taps on the digit labels build a string of up to six digits, and
 * the import label sends those digits as a sequence of learned remote keys. The owner must call
 * init with the device, key and mode ids for the import, cycle and random actions; a zero device
 * or key id makes an action show a toast instead. Importing first asks the host for the remote's
 * key list. A background thread then polls InitSystem.stopThread for up to about ten seconds
 * before it matches each digit against MyArrayList.remoteAllKeyNameList and sends one combined
 * frame. Cycle and random each send a single key, either as a one-entry host frame or through
 * DataSend.deviceManagement.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
 * (控件属性设置管理)按钮页面中的数字Key类
 */

public class ModulePage_MusicKey extends LinearLayout{
	
	/**
	 * Holds at most six characters; setTouchNumber appends to it, the clear label drops the last
	 * one, and import takes a copy and resets it to empty.
	 */
	private String 	cShowValue		= "";					//显示值
	private int    	iImportDeviceId = 0;					//导入按钮的遥控器或开关设备Id
	private int    	iImportKeyId    = 0;					//导入按钮的按键ID，没有为0
	/**
	 * Written into every entry of the import frame as a 16-bit little-endian interval.
	 */
	private int    	iImportDelayTime= 0;					//导入按钮的按键二次发码延迟时间
	/**
	 * Import is allowed only when this equals ToolClass.byteConvertInt((byte)0); the cycle and
	 * random modes are checked the same way in sendCommandKey.
	 */
	private int    	iImportMode     = 0;					//导入按钮的按键模式
	private int    	iCycleDeviceId  = 0;					//循环按钮的遥控器或开关设备Id
	private int    	iCycleKeyId     = 0;					//循环按钮导入按键ID
	private int    	iCycleMode      = 0;					//循环按钮导入按键模式
	private int    	iRandomDeviceId = 0;					//随机按钮的遥控器或开关设备Id
	private int    	iRandomKeyId    = 0;					//随机按钮导入按键ID
	private int    	iRandomMode     = 0;					//随机按钮导入按键模式
	
	private TextView     tvShowValue;						//显示值的文本

	private Button       btRandom;							//随机按钮
	private Button       btCycle;							//循环按钮
	/**
	 * The image buttons only get a background; the click listeners are set on the matching
	 * TextViews below.
	 */
	private ImageButton  ibOne;								//数字1的按钮
	private ImageButton  ibTwo;								//数字2的按钮
	private ImageButton  ibThree;							//数字3的按钮
	private ImageButton  ibFour;							//数字4的按钮
	private ImageButton  ibFive;							//数字5的按钮
	private ImageButton  ibSix;								//数字6的按钮
	private ImageButton  ibSeven;							//数字7的按钮
	private ImageButton  ibEight;							//数字8的按钮
	private ImageButton  ibNine;							//数字9的按钮
	private ImageButton  ibZero;							//数字0的按钮
	private ImageButton  ibClear;							//单独清除按钮
	private ImageButton  ibImport;							//导入按钮
	
	private TextView  tvOne;								//数字1的文本
	private TextView  tvTwo;								//数字2的文本
	private TextView  tvThree;								//数字3的文本
	private TextView  tvFour;								//数字4的文本
	private TextView  tvFive;								//数字5的文本
	private TextView  tvSix;								//数字6的文本
	private TextView  tvSeven;								//数字7的文本
	private TextView  tvEight;								//数字8的文本
	private TextView  tvNine;								//数字9的文本
	private TextView  tvZero;								//数字0的文本
	private TextView  tvClear;								//单独清除按钮
	private TextView  tvImport;								//导入按钮
	
	public ModulePage_MusicKey(Context context) {
		// Only calls super, so it neither inflates the layout nor finds or wires any control; the
		// fields below stay null for views built this way.
		super(context);
	}
	
	public ModulePage_MusicKey(Context context,AttributeSet attrs){
		super(context, attrs);
		LayoutInflater mInflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children to this layout, which lets
		// initControl find them with findViewById right after.
		mInflater.inflate(R.layout.modulepage_musickey_memu, this);
		this.initControl();   //初始化控件
		this.initEvent(context);    //初始化控件事件
	}
	
	/**
	 *  初始化控件
	 */
	private void initControl(){
		tvShowValue    = (TextView)findViewById(R.id.Tv_ShowValue_SceneModulePageMusicNumberKey);
		btRandom       = (Button)findViewById(R.id.Bt_Random_SceneModulePageMusicNumberKey);
		btCycle        = (Button)findViewById(R.id.Bt_Cycle_SceneModulePageMusicNumberKey);
		ibOne          = (ImageButton)findViewById(R.id.Bt_One_SceneModulePageMusicNumberKey);
		ibTwo          = (ImageButton)findViewById(R.id.Bt_Two_SceneModulePageMusicNumberKey);
		ibThree        = (ImageButton)findViewById(R.id.Bt_Three_SceneModulePageMusicNumberKey);
		ibFour         = (ImageButton)findViewById(R.id.Bt_Four_SceneModulePageMusicNumberKey);
		ibFive         = (ImageButton)findViewById(R.id.Bt_Five_SceneModulePageMusicNumberKey);
		ibSix          = (ImageButton)findViewById(R.id.Bt_Six_SceneModulePageMusicNumberKey);
		ibSeven        = (ImageButton)findViewById(R.id.Bt_Seven_SceneModulePageMusicNumberKey);
		ibEight        = (ImageButton)findViewById(R.id.Bt_Eight_SceneModulePageMusicNumberKey);
		ibNine         = (ImageButton)findViewById(R.id.Bt_Nine_SceneModulePageMusicNumberKey);
		ibZero         = (ImageButton)findViewById(R.id.Bt_Zero_SceneModulePageMusicNumberKey);
		ibClear        = (ImageButton)findViewById(R.id.Bt_Clear_SceneModulePageMusicNumberKey);
		ibImport       = (ImageButton)findViewById(R.id.Bt_Import_SceneModulePageMusicNumberKey);
		
		tvOne          = (TextView)findViewById(R.id.Tv_One_SceneModulePageMusicNumberKey);
		tvTwo          = (TextView)findViewById(R.id.Tv_Two_SceneModulePageMusicNumberKey);
		tvThree        = (TextView)findViewById(R.id.Tv_Three_SceneModulePageMusicNumberKey);
		tvFour         = (TextView)findViewById(R.id.Tv_Four_SceneModulePageMusicNumberKey);
		tvFive         = (TextView)findViewById(R.id.Tv_Five_SceneModulePageMusicNumberKey);
		tvSix          = (TextView)findViewById(R.id.Tv_Six_SceneModulePageMusicNumberKey);
		tvSeven        = (TextView)findViewById(R.id.Tv_Seven_SceneModulePageMusicNumberKey);
		tvEight        = (TextView)findViewById(R.id.Tv_Eight_SceneModulePageMusicNumberKey);
		tvNine         = (TextView)findViewById(R.id.Tv_Nine_SceneModulePageMusicNumberKey);
		tvZero         = (TextView)findViewById(R.id.Tv_Zero_SceneModulePageMusicNumberKey);
		tvClear        = (TextView)findViewById(R.id.Tv_Clear_SceneModulePageMusicNumberKey);
		tvImport       = (TextView)findViewById(R.id.Tv_Import_SceneModulePageMusicNumberKey);
		
		// All twelve key buttons share one key drawable, and the display uses a separate text
		// background.
		tvShowValue.setBackground(ToolClass.readBitmapDrawable(R.drawable.text_back));
		ibOne.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibTwo.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibThree.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibFour.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibFive.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibSix.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibSeven.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibEight.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibNine.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibZero.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibClear.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibImport.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
	}
	
	/**
	 *  初始化控件事件
	 *  @param: ctx  上下文对象
	 */
	private void initEvent(final Context ctx){
		// Each digit listener passes its digit as a one-character string, so the key lookup in
		// sendCommandNumber compares key names against single characters.
		tvOne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTouchNumber("1");      //数字1
			}
		});
		tvTwo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTouchNumber("2");       //数字2
			}
		});
		tvThree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTouchNumber("3");       //数字3
			}
		});
		tvFour.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTouchNumber("4");       //数字4
			}
		});
		tvFive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTouchNumber("5");       //数字5
			}
		});
		tvSix.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTouchNumber("6");       //数字6
			}
		});
		tvSeven.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTouchNumber("7");       //数字7
			}
		});
		tvEight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTouchNumber("8");      //数字8
			}
		});
		tvNine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTouchNumber("9");      //数字9
			}
		});
		tvZero.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTouchNumber("0");      //数字0
			}
		});
		
		tvClear.setOnClickListener(new View.OnClickListener() {   //单独清除控件
			public void onClick(View v) {
				// The length check avoids substring(0, -1), which would throw on an empty string.
				if(cShowValue.length() > 0){
					cShowValue = cShowValue.substring(0,cShowValue.length() - 1);
					setShowValue();
				}
			}
		});
		
		tvImport.setOnClickListener(new View.OnClickListener() {    //导入控件
			public void onClick(View v) {
				// A zero id means init was never given a key for import, so nothing is requested
				// or sent.
				if(iImportDeviceId ==0 || iImportKeyId ==0){                   //未设置按键参数
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
				} else if(ToolClass.getDeviceType(iImportDeviceId) != ToolClass.byteConvertInt((byte)3) || iImportMode != ToolClass.byteConvertInt((byte)0)){      //按键资源设备类型或模式不匹配
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
				} else {
					// The key-list request is sent before the flag is reset and the thread starts,
					// and sendCommandNumber later reads the list it expects to be filled.
					getsingleRemoteAllKeyList(ctx);
					InitSystem.stopThread = false;
					// The digits are taken and cleared here, so digits typed during the wait start
					// the next number instead of joining this one.
					final String cSendValue = cShowValue;
					cShowValue = "";
					new Thread("MusicNumberKey"){
						@Override
						public void run() {
							int intNum = 0;
							// Polls once per second. If the flag turns true after k sleeps, the
							// loop exits with intNum = k ≤ 10. If it never turns true, the
							// eleventh pass makes intNum 11 and breaks. If it is already true,
							// intNum stays 0.
							while(InitSystem.stopThread == false){
								if(++intNum <= 10){        //最多等待10秒
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} else {                 //10秒后未收到返回
									break;
								}
							}
							// intNum is 11 only on timeout, so any exit caused by the flag sends
							// the copied digits. A timeout drops them without a message.
							if(intNum  <  11){            //成功
								sendCommandNumber(ctx, cSendValue);
							}
						}
					}.start();
					// Clears only the on-screen text; cShowValue was already emptied before the
					// thread started.
					tvShowValue.setText("");
				}
			}
		});
		
		btCycle.setOnClickListener(new View.OnClickListener() {     //循环按钮控制事件
			public void onClick(View v) {
				sendCommandKey(ctx,iCycleDeviceId, iCycleKeyId, iCycleMode);
			}
		});
		
		btRandom.setOnClickListener(new View.OnClickListener() {    //随机按钮控制事件
			public void onClick(View v) {
				sendCommandKey(ctx,iRandomDeviceId, iRandomKeyId, iRandomMode);
			}
		});
	}
	
	/**
     * 设置显示值
     */
	private void setShowValue(){
		tvShowValue.setText(cShowValue);
	}
	
	/**
     * 设置点击数字进的事件
     */
	private void setTouchNumber(String cNumber){
		// A seventh tap is ignored, so cShowValue never exceeds six digits.
		if(cShowValue.length() < 6){         //控制显示的大小
			cShowValue += cNumber;
			setShowValue();
		}
	}

	
	/**
	 *  初始化控件属性
	 */
	public void init(int importDeviceId,int importKeyId,int importDelayTime,int importMode,int cycleDeviceId,int cycleKeyId,int cycleMode,int randomDeviceId,int randomKeyId,int randomMode){
		// Only stores the ids; nothing is validated until a button is tapped, and a later call
		// replaces all ten values.
		iImportDeviceId = importDeviceId;
		iImportKeyId    = importKeyId;
		iImportDelayTime= importDelayTime;
		iImportMode     = importMode;
		iCycleDeviceId  = cycleDeviceId;
		iCycleKeyId     = cycleKeyId;
		iCycleMode      = cycleMode;
		iRandomDeviceId = randomDeviceId;
		iRandomKeyId    = randomKeyId;
		iRandomMode     = randomMode;
	}
	
	/**
	 *  开始获取遥控器的键值列表
	 */
	private void getsingleRemoteAllKeyList(Context ctx){
		// Already non-zero when reached from the import listener. The check keeps the request from
		// going out with an unset key.
		if(iImportKeyId != 0){
			SendWaiting.RunTime(ctx);
			byte tempDeviceId = (byte)iImportDeviceId;
			// The frame is [24, device id as one byte, key id low byte, key id high byte]. For
			// example, key id 300 gives bytes 44 and 1.
			byte[] mKeyId     = {24,tempDeviceId,(byte)(iImportKeyId & 0xFF),(byte)(iImportKeyId >> 8)};
			DataSend.hostManagement(true, (byte)0, (byte)4, mKeyId);      //得到遥控器的所有键值
		}
	}

	/**
	 *  发送数字命令
	 */
	private void sendCommandNumber(Context ctx, String cSendValue){
		// On empty input or a null key list nothing is sent.
		if(!("".equals(cSendValue)) && MyArrayList.remoteAllKeyNameList != null){       //数字值不为空
			// The same delay is used for every digit entry and for the trailing import-key entry.
			int intervalTime  = iImportDelayTime;          //二次发码时间
			char[] remoteKey  = cSendValue.toCharArray();
			int iRemoteKeyLen = remoteKey.length;
			// For "12", iArryLen is 15: bytes 0–4 and 5–9 hold the two digits, and 10–14 hold the
			// import key.
			int iArryLen      = iRemoteKeyLen * 5 + 5;    //每个按键占5个单位，最后再附加导入按键的5个单位
			byte[] byteKeyId  = new byte[iArryLen];
			int  n            = 0;
			boolean isFind    = true;     //已找到
			boolean isLearn   = true;     //已学习
			
			// The first missing or unlearned digit stops the loop, so nothing is sent.
			for(int i = 0;i < iRemoteKeyLen;i++){
				// Both flags are reset for each digit, so after the loop they describe the last
				// digit examined. With an empty key list, the first digit is reported as not
				// found.
				isFind   = false;
				isLearn  = false;
				for(int j = 0;j < ArrayListLength.getRemoteAllKeyNameListLength();j++){
					// Matching is by exact key name against the digit character, and the first
					// matching entry wins; a later duplicate name is never checked.
					if(!(String.valueOf(remoteKey[i]).equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()))){
						continue;
					}
					isFind   = true;
					int keyId = MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId();    //得到键值对应的ID
					// Only entries whose learn state is 1 are packed; any other state counts as
					// unlearned.
					if(MyArrayList.remoteAllKeyNameList.get(j).getLearnState() == 1){        //已经学习
						isLearn = true;
						// n grows by four per digit while i grows by one, so digit i starts at
						// byte 5·i. With i = 1 and n = 4, it writes bytes 5 to 9, and n becomes 8.
						byteKeyId[i+n] = (byte)(keyId & 0xFF);            //低位
						byteKeyId[i+(++n)] = (byte)(keyId >> 8);          //高位
						byteKeyId[i+(++n)] = (byte)(1);                   //模式
						byteKeyId[i+(++n)] = (byte)(intervalTime & 0xFF);             //低位
						byteKeyId[i+(++n)] = (byte)(intervalTime >> 8 & 0xFF);        //高位
					}else {             //未学习
						isLearn = false;    
					}
					break;
				}
				// The broadcast message is the digit followed by the string resource, and the
				// break skips the remaining digits.
				if(!isFind){              //未找到对应按键
					ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Result_SO_Msg", remoteKey[i] + ctx.getResources().getString(R.string.noFindOfButton_Toast)));
					break;              
				}
				if(!isLearn){             //未学习
					ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Result_SO_Msg", "[" + remoteKey[i] + "]" + ctx.getResources().getString(R.string.noLearnOfButton_Toast)));
					break;
				}
			}
			
			// True only if every digit was found and learned, since any failure breaks out with a
			// flag still false.
			if(isFind && isLearn){    //全部找到且已学习
				byteKeyId[iArryLen - 5] = (byte)(iImportKeyId & 0xFF);
				byteKeyId[iArryLen - 4] = (byte)(iImportKeyId >> 8);
				byteKeyId[iArryLen - 3] = (byte)(1);         //模式
				byteKeyId[iArryLen - 2] = (byte)(intervalTime & 0xFF);             //低位
				byteKeyId[iArryLen - 1] = (byte)(intervalTime >> 8 & 0xFF);        //高位
				// The three-byte header is 26, the import device id and the entry count. For "12",
				// byteKeyId holds 15 bytes, the count is 3, and mByteData is 18 bytes long.
				byte[] mByteData  = new byte[byteKeyId.length +3];
				mByteData[0] = (byte)26;
				mByteData[1] = (byte)iImportDeviceId;
				mByteData[2] = (byte)(byteKeyId.length / 5);
				System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
				DataSend.hostManagement(false, (byte)0, (byte)4, mByteData);      //发送数字命令
			}
		} 
	}

	/**
	 *  发送其他按键命令
	 */
	private void sendCommandKey(Context ctx,int iDeviceId,int iKeyId,int iMode){
		// A zero device or key id means init supplied no key for this button.
		if(iDeviceId ==0 || iKeyId ==0){           //未设置按键
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		} else if(ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte)3) || iMode != ToolClass.byteConvertInt((byte)0)){      //按键资源设备类型或模式不匹配
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		} else{    //设备类型和模式匹配
			// When the node id is 2, the key goes to the host as a one-entry frame; otherwise it
			// goes straight to the device.
			if(ToolClass.getDeviceNodesId(iDeviceId) == 2){
				// Bytes 6 and 7 are never written and stay zero, so this entry carries a zero
				// interval, unlike the import entries that use iImportDelayTime.
				byte[] mByteData = new byte[8];
				mByteData[0]     = (byte)26;
				mByteData[1]     = (byte)iDeviceId;
				mByteData[2]     = (byte)1;                //键值数量
				mByteData[3]     = (byte)(iKeyId & 0xFF);
				mByteData[4]     = (byte)(iKeyId >> 8 & 0xFF);
				mByteData[5]     = (byte)(1);              //模式
				DataSend.hostManagement(false, (byte)0, (byte)4, mByteData);      //发送按键命令
				
			} else {                   
				// Sends command 5 with the key id as two little-endian bytes; no mode or interval
				// is included.
				DataSend.deviceManagement((byte)iDeviceId, (byte)5,new byte[]{(byte)(iKeyId & 0xFF),(byte)(iKeyId >> 8 & 0xFF)});
			}
		}
	}
}
