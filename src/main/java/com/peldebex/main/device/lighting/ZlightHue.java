/*
 * Drives a colour-light device screen. onCreate reads the device id from the launching intent,
 * wires the views and seeds brightness, hue and saturation from the shared device list. It then
 * registers a receiver and asks the host for this device's stored colour settings. Button, slider
 * and colour-block handlers build short byte frames, call SendWaiting.RunTime and pass the frames
 * to DataSend.deviceManagement. The stored settings (twelve colour values plus a shazam time and a
 * gradient time) travel through DataSend.hostManagement. The receiver reacts to list, add and
 * update broadcasts by creating a missing entry, reloading colorArray and repainting the blocks
 * and the save-colour dialog.
 */
package com.peldebex.main.device.lighting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.ColourPicker;

import java.text.DecimalFormat;

/**
 * Keeps the current hue, saturation and brightness in fields so that the shazam and gradient
 * buttons can resend them, and keeps the stored twelve-colour set in colorArray once the host has
 * reported it.
 */
public class ZlightHue extends BaseActivity{
	/**
	 * Action string the receiver is registered for in onCreate; the broadcast's boolean extras
	 * decide which branch of onReceive runs.
	 */
	public static final String DEVICE_ZLIGHTHUE_ACTION = "com.ka.action.DEVICE_ZLIGHTHUE_ACTION";
	
	/**
	 * Taken from the "deviceId" intent extra, defaulting to 0. It is cast to a byte in every
	 * frame, so only its low eight bits reach the device.
	 */
	private int iDeviceId = 0;					//设备id
	/**
	 * Stays null until loadArrayList finds this device in deviceInfoList. While it is null, every
	 * reader falls back to ToolClass.getZlightHueDefaultColor for the same index.
	 */
	private int[] colorArray = null;			//color array
	/**
	 * Written by the slider handler and by getZlightSat/getZlightHue, which re-read the slider
	 * each time.
	 */
	private int iBrightness = 0;				//color brightness
	/**
	 * Stored unsigned (0..255) by getZlightSat; the colour-block paths always set it to 254.
	 */
	private int iSat = 0;						//color sat
	/**
	 * Stored unsigned by getZlightHue. The edit-colour button also copies it into the selected
	 * colorArray slot.
	 */
	private int iHue = 0;						//color hue
	/**
	 * Grid position last tapped in the save dialog, 0..11; it is meaningful only while isEditColor
	 * is true.
	 */
	private int iId = 0;                        //color id
	/**
	 * Record id from the host list. It is split into a low byte and a high byte in the 0x32
	 * frames.
	 */
	private int iSysnoId = 0;					//color sysnoId
	/**
	 * Zero means no stored value; the shazam button then sends 5 instead.
	 */
	private int iTimeShazam = 0;				//shazam time
	/**
	 * Zero means no stored value; the gradient button then sends 30 instead.
	 */
	private int iTimeGradient = 0;				//gradient time
	private boolean isEditColor = false;		//true = a grid color has been chosen for editing
	/**
	 * Cycles 0,1,…,11,0; it indexes colorArray or the defaults on each change-colour press.
	 */
	private int iChangColor = 0;				//next index used by the change color button
	
	/**
	 * Seven gradient stops for interpColor, which splits the 0..1 range into six equal segments.
	 * The first and last stops are equal, so unit 0 and unit 1 give the same colour.
	 */
	private int[] mSpectrumColorsRev = new int[] {
		    0xFFFF0000,
		    0xFFFF00FF,
		    0xFF0000FF,
		    0xFF00FFFF,
		    0xFF00FF00,
		    0xFFFFFF00,
		    0xFFFF0000
		};
	
	private RelativeLayout layoutTheme = null;
	
	private Button btReturn = null;
	private TextView tvTitle = null;
	private Button btSaveColor = null;
	private Button btOff = null;
	private Button btOn = null;
	private SeekBar sbBrightness = null;
	private Button btChangeColor = null;
	private Button btShazam = null;
	private Button btStopChange = null;
	private Button btGradient = null;
	private TextView tvColorBlock1 = null;
	private TextView tvColorBlock2 = null;
	private TextView tvColorBlock3 = null;
	private TextView tvColorBlock4 = null;
	private TextView tvColorBlock5 = null;
	private TextView tvColorBlock6 = null;
	private TextView tvColorBlock7 = null;
	private TextView tvColorBlock8 = null;
	private TextView tvColorBlock9 = null;
	private TextView tvColorBlock10 = null;
	private TextView tvColorBlock11 = null;
	private TextView tvColorBlock12 = null;
	private EditText etShazamTime_Set = null;
	private EditText etGradientTime_Set = null;
	private GridView gvColor_Set = null;
	private Button btSave_Set = null;
	private ColourPicker colourPicker = null;
	/**
	 * Holds the save-colour dialog; a new one is built on each press of btSaveColor.
	 */
	private AlertDialog colorDialog = null;
	private AlertDialog numberDialog = null;
	
	/**
	 * Null until the save dialog has been opened once. The receiver checks it before asking the
	 * grid to redraw.
	 */
	private BaseAdapter adpterText = null;
    private BroadcastZlightHue broadcastZlightHue = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before initControl, since every findViewById there depends on it.
        this.setContentView(R.layout.device_zlighthue);
        
        ExitApplication.getInstance().addActivity(this);
        
        // Must come before initControl, which uses iDeviceId to look up the title.
        iDeviceId = this.getIntent().getIntExtra("deviceId", 0);
        
        //初始化控件
        initControl();
        //初始化内容
        initZlightHue();
        //初始化事件
        initEvent();
        // The receiver is registered here and unregistered in onDestroy. The registration must
        // come before getZlightHueList, or the list reply could arrive with no receiver present.
        broadcastZlightHue = new BroadcastZlightHue();
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(DEVICE_ZLIGHTHUE_ACTION);
        registerReceiver(broadcastZlightHue, itFilter);
        
        //get zlight hue
        getZlightHueList();
    }
	
	//初始化控件
	private void initControl(){
		layoutTheme = (RelativeLayout)findViewById(R.id.Layout_Theme_ZlightHue);
		btReturn = (Button)findViewById(R.id.Bt_Return_Zlighthue);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_Zlighthue);
		btSaveColor = (Button)findViewById(R.id.Bt_SetColor_Zlighthue);
		btOff = (Button)findViewById(R.id.Off_Zlighthue);
		btOn = (Button)findViewById(R.id.On_Zlighthue);
		sbBrightness = (SeekBar)findViewById(R.id.Sb_Brightness_Zlighthue);
		colourPicker = (ColourPicker)findViewById(R.id.ColourPick_Zlighthue);
		btChangeColor = (Button)findViewById(R.id.Bt_ChangeColor_Zlighthue);
		btShazam = (Button)findViewById(R.id.Bt_Shazam_Zlighthue);
		btStopChange = (Button)findViewById(R.id.Bt_StopChange_Zlighthue);
		btGradient = (Button)findViewById(R.id.Bt_Gradient_Zlighthue);
		tvColorBlock1 = (TextView)findViewById(R.id.Tv_ColorBlock1_Zlighthue);
		tvColorBlock2 = (TextView)findViewById(R.id.Tv_ColorBlock2_Zlighthue);
		tvColorBlock3 = (TextView)findViewById(R.id.Tv_ColorBlock3_Zlighthue);
		tvColorBlock4 = (TextView)findViewById(R.id.Tv_ColorBlock4_Zlighthue);
		tvColorBlock5 = (TextView)findViewById(R.id.Tv_ColorBlock5_Zlighthue);
		tvColorBlock6 = (TextView)findViewById(R.id.Tv_ColorBlock6_Zlighthue);
		tvColorBlock7 = (TextView)findViewById(R.id.Tv_ColorBlock7_Zlighthue);
		tvColorBlock8 = (TextView)findViewById(R.id.Tv_ColorBlock8_Zlighthue);
		tvColorBlock9 = (TextView)findViewById(R.id.Tv_ColorBlock9_Zlighthue);
		tvColorBlock10 = (TextView)findViewById(R.id.Tv_ColorBlock10_Zlighthue);
		tvColorBlock11 = (TextView)findViewById(R.id.Tv_ColorBlock11_Zlighthue);
		tvColorBlock12 = (TextView)findViewById(R.id.Tv_ColorBlock12_Zlighthue);
		
		// ToolClass.readBitmapDrawable supplies the background drawable for the theme layout.
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		
		tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0));
		// The save-colour button is made visible only for host permission level 1.
		if(DB_UserPermissionsList.getHostPermissions() == 1){
			btSaveColor.setVisibility(View.VISIBLE);
		}
	}
	
	//初始化事件
	private void initEvent(){
		//返回按钮
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZlightHue.this.finish();
			}
		});
		
		//设备关闭
		btOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends frame {0x01, 0} to switch the light off.
				sendOnOff(0);
			}
		});
		
		//设备打开
		btOn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends frame {0x01, 1} to switch the light on.
				sendOnOff(1);
			}
		});
		
		//亮度
		sbBrightness.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// The brightness is sent once, when the drag ends, not on every progress change, so
			// one drag produces one frame.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				iBrightness = seekBar.getProgress();
				// Converts the progress to a percentage of 254, for example progress 127 gives
				// 127/254*100 = 50, shown as "50%".
				float mValue = ((((float)iBrightness) / 254) * 100);
				DecimalFormat df = new DecimalFormat("0");
				Utils.showToast(ZlightHue.this, getResources().getString(R.string.brightnessValue_ZlightHue_Toast) + df.format(mValue) + "%");
				
				// Values above 127 become negative Java bytes but keep their low eight bits on the
				// wire.
				sendBrightness((byte)iBrightness);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		
		//保存颜色设置
		btSaveColor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the dialog only when this device already has an entry in deviceInfoList;
				// otherwise a toast explains that there is no setting data.
				if(isSettingZlightHue()){
					loadChoiceColor();
				}else{
					Utils.showToast(ZlightHue.this, getResources().getString(R.string.noSetData_ZlightHue_Toast));
				}
			}
		});
		
		//改变颜色
		btChangeColor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks the stored or default colour at iChangColor and applies it the same way as
				// a colour-block tap: it sends with brightness and saturation 254, updates the
				// preview, then records the saturation and hue for later shazam or gradient
				// frames.
				int color = 0;
				if(colorArray == null){
					color = ToolClass.getZlightHueDefaultColor(iChangColor);
				}else{
					color = colorArray[iChangColor];
				}
				//send
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, (byte)color);
				//change the color of view
				colourPicker.upDateColorPreivew2((byte)color, (byte)0xFE);
				//set hsb
				getZlightSat((byte)0xFE);
				getZlightHue((byte)color);
				//step to the next color, wrapping after the last one
				if(iChangColor >= 11){
					iChangColor = 0;
				}else{
					iChangColor += 1;
				}
			}
		});
		
		//shazam
		btShazam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Frame layout: 0x51, time, brightness, saturation, hue. A stored time of 0 is
				// replaced by 5 here.
				SendWaiting.RunTime(ZlightHue.this);
				byte[] byteData = {0x51, (byte)(iTimeShazam > 0 ? iTimeShazam : 5), (byte)iBrightness, (byte)iSat, (byte)iHue};
				DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, byteData);
			}
		});
		
		//停止改变颜色
		btStopChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the one-byte 0x52 frame, with no colour data.
				SendWaiting.RunTime(ZlightHue.this);
				byte[] byteData = {0x52};
				DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, byteData);
			}
		});
		
		//gradient
		btGradient.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(ZlightHue.this);
				// Same layout as the shazam frame, but the time falls back to 30 when
				// iTimeGradient is 0.
				byte[] byteData = {0x51, (byte)(iTimeGradient > 0 ? iTimeGradient : 30), (byte)iBrightness, (byte)iSat, (byte)iHue};
				DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, byteData);
			}
		});
		
		//color block
		eventColorBlock();
	}
	
	//get zlight hue list
	private void getZlightHueList(){
		// Requests the stored record for iDeviceId. The answer comes back as the
		// "Broadcast_DeviceInformationList" broadcast handled in onReceive.
		byte[] byteData = {0x30, (byte)iDeviceId, 0x00};
		// The first argument is true here and false in the add and update senders; its meaning
		// lies in DataSend.
		DataSend.hostManagement(true, (byte)0x00, (byte)0x02, byteData);
	}
	
	//add zlight hue info
	private void addZlightHueInfo(){
		// Creates a record for a device that has none, using a fixed payload of two time bytes
		// followed by twelve colour bytes. The receiver calls this only when isSettingZlightHue is
		// false.
		byte[] byteData = {0x31, (byte)iDeviceId, 0x00, 0x05, 0x1E, 0x00, 0x2A, 0x54, 0x7E, (byte)0xA8, (byte)0xD2, 0x15, 0x3F, 0x69, (byte)0x93, (byte)0xBD, (byte)0xE7};
		SendWaiting.RunTime(ZlightHue.this);
		DataSend.hostManagement(false, (byte)0x00, (byte)0x02, byteData);
	}
	
	//Default zlight hue info
	private void defaultZlightHueInfo(){
		// Overwrites the existing record iSysnoId with the same fixed payload that
		// addZlightHueInfo sends. The record id goes low byte first, for example 0x0123 is sent as
		// 0x23 then 0x01.
		byte[] byteData = {0x32, (byte)(iSysnoId & 0xFF), (byte)(iSysnoId >> 8), (byte)iDeviceId, 0x00, 0x05, 0x1E, 0x00, 0x2A, 0x54, 0x7E, (byte)0xA8, (byte)0xD2, 0x15, 0x3F, 0x69, (byte)0x93, (byte)0xBD, (byte)0xE7};
		SendWaiting.RunTime(ZlightHue.this);
		DataSend.hostManagement(false, (byte)0x00, (byte)0x02, byteData);
	}
	
	//up zlight hue info
	private void upZlightHueInfo(int iShazamTime, int iGradientTime){
		// Nothing is sent until loadArrayList has filled colorArray, so an update can never carry
		// missing colours.
		if(this.colorArray != null){
			// Same layout as defaultZlightHueInfo, but the two times and all twelve colours come
			// from the dialog state. Each value is truncated to its low byte, so a time of 300
			// would go out as 44.
			byte[] byteData = {0x32, (byte)(iSysnoId & 0xFF), (byte)(iSysnoId >> 8), (byte)iDeviceId, 0x00, (byte)iShazamTime, (byte)iGradientTime, 
					(byte)colorArray[0], (byte)colorArray[1], (byte)colorArray[2], (byte)colorArray[3], (byte)colorArray[4], (byte)colorArray[5], (byte)colorArray[6], (byte)colorArray[7], 
					(byte)colorArray[8], (byte)colorArray[9], (byte)colorArray[10], (byte)colorArray[11]};
			SendWaiting.RunTime(ZlightHue.this);
			DataSend.hostManagement(false, (byte)0x00, (byte)0x02, byteData);
		}
	}
	
	//true = already setting, false = not setting
	private boolean isSettingZlightHue(){
		// Linear scan of deviceInfoList by device id; it returns false when the list is empty.
		boolean bResult = false;
		for(int i = 0; i < ArrayListLength.getDeviceInfoListLength(); i++){
			if(iDeviceId == MyArrayList.deviceInfoList.get(i).getDeviceId()){
				bResult = true;
				break;
			}
		}
		return bResult;
	}
	
	//get shazam time
	private int getShazamTime(){
		// Returns 0 when the device has no entry, which the dialog then shows as "0".
		int iShazamTime = 0;
		for(int i = 0; i < ArrayListLength.getDeviceInfoListLength(); i++){
			if(iDeviceId == MyArrayList.deviceInfoList.get(i).getDeviceId()){
				iShazamTime = MyArrayList.deviceInfoList.get(i).getShazamTime();
				break;
			}
		}
		return iShazamTime;
	}
	
	//get gradient time
	private int getGradientTime(){
		// Returns 0 when the device has no entry, like getShazamTime.
		int iGradientTime = 0;
		for(int i = 0; i < ArrayListLength.getDeviceInfoListLength(); i++){
			if(iDeviceId == MyArrayList.deviceInfoList.get(i).getDeviceId()){
				iGradientTime = MyArrayList.deviceInfoList.get(i).getGradientTime();
				break;
			}
		}
		return iGradientTime;
	}
	
	//save button background change
	private void saveButtonChange(boolean bTrue){
		// true marks unsaved changes with the pressed-save background; false restores the normal
		// background after a save.
		if(bTrue){
			// btSave_Set exists only after loadChoiceColor has run; the text watchers and dialog
			// buttons that call this are created there too.
			btSave_Set.setBackgroundResource(R.drawable.bt_black_pressed_save);
		}else{
			btSave_Set.setBackgroundResource(R.drawable.bt_black_bg);
		}
	}
	
	/***********************************Send Command***************************************/
	
	//设备打开/关闭
	public void sendOnOff(int iOnOff){
		SendWaiting.RunTime(ZlightHue.this);
		byte[] byteData = {0x01, (byte)iOnOff};
		DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, byteData);
	}
	
	//set zlight hue brightness
    public void sendBrightness(byte bBrightness){
    	SendWaiting.RunTime(ZlightHue.this);
    	// Frame 0x11 carries brightness, followed by a trailing zero byte.
    	byte[] byteData = {0x11, bBrightness, 0x00};
    	DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, byteData);
    }
	
    //set zlight hue hue
    public void sendHueChange(byte value){
    	SendWaiting.RunTime(ZlightHue.this);
    	// Frame 0x31 carries hue, followed by a trailing zero byte.
    	byte[] byteData = {0x31, value, 0x00};
    	DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, byteData);
    }
    
    //set zlight hue sat
    public void sendSatChange(byte value){
    	SendWaiting.RunTime(ZlightHue.this);
    	// Frame 0x21 carries saturation, followed by a trailing zero byte.
    	byte[] byteData = {0x21, value, 0x00};
    	DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, byteData);
    }
    
    //set zlight hue sat
    public void getZlightSat(byte bSat){
    	// Despite the name, this stores rather than reads. It refreshes iBrightness from the
    	// slider and keeps the saturation unsigned, for example (byte)0xFE becomes 254.
    	iBrightness = sbBrightness.getProgress();
    	iSat = bSat & 0xFF;
    }
    
    //set zlight hue hue
    public void getZlightHue(byte bHue){
    	// Same pattern as getZlightSat, but for hue.
    	iBrightness = sbBrightness.getProgress();
    	iHue = bHue & 0xFF;
    }
    
    /*******************************************ArrayList*************************************************/
    //init zlight hue
    private void initZlightHue(){
    	// If no deviceList entry matches, the slider, preview and colour fields keep their initial
    	// values of 0.
    	byte sat = 0;
    	byte hue = 0;
    	for(int i = 0; i < ArrayListLength.getDeviceListLength(); i++){
    		if(iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()){
    			// Node data 2, 3 and 4 of the device entry are used as brightness, saturation and
    			// hue.
    			sbBrightness.setProgress(MyArrayList.deviceList.get(i).getNodesData2());
    			iBrightness = MyArrayList.deviceList.get(i).getNodesData2();
    			sat = (byte)MyArrayList.deviceList.get(i).getNodesData3();
    			hue = (byte)MyArrayList.deviceList.get(i).getNodesData4();
    			// The preview is updated first; getZlightSat then reads the slider that was just
    			// set, so iBrightness matches it.
    			colourPicker.upDateColorPreivew(hue, sat);
    			//set hue and sat
    			getZlightSat(sat);
    			getZlightHue(hue);
    			break;
    		}
    	}
    }
    
    //load ArrayList
    private void loadArrayList(){
    	// colorArray is replaced only when a matching entry exists. Otherwise any earlier array,
    	// or null, is kept.
    	for(int i = 0; i < ArrayListLength.getDeviceInfoListLength(); i++){
			if(iDeviceId == MyArrayList.deviceInfoList.get(i).getDeviceId()){
				// A fresh array is allocated on each load, so the grid and blocks always show the
				// latest list values rather than unsaved edits.
				colorArray = new int[12];
				colorArray[0] = MyArrayList.deviceInfoList.get(i).getData1();
				colorArray[1] = MyArrayList.deviceInfoList.get(i).getData2();
				colorArray[2] = MyArrayList.deviceInfoList.get(i).getData3();
				colorArray[3] = MyArrayList.deviceInfoList.get(i).getData4();
				colorArray[4] = MyArrayList.deviceInfoList.get(i).getData5();
				colorArray[5] = MyArrayList.deviceInfoList.get(i).getData6();
				colorArray[6] = MyArrayList.deviceInfoList.get(i).getData7();
				colorArray[7] = MyArrayList.deviceInfoList.get(i).getData8();
				colorArray[8] = MyArrayList.deviceInfoList.get(i).getData9();
				colorArray[9] = MyArrayList.deviceInfoList.get(i).getData10();
				colorArray[10] = MyArrayList.deviceInfoList.get(i).getData11();
				colorArray[11] = MyArrayList.deviceInfoList.get(i).getData12();
				iSysnoId = MyArrayList.deviceInfoList.get(i).getSysnoId();
				iTimeShazam = MyArrayList.deviceInfoList.get(i).getShazamTime();
				iTimeGradient = MyArrayList.deviceInfoList.get(i).getGradientTime();
				break;
			}
    	}
    }
	
    /******************************Save Color Set Dialog**********************************/
    //load save color set dialog
	private void loadChoiceColor(){
		//load arraylist
		loadArrayList();
		
		// The dialog is shown before its window content is replaced, so every view lookup below
		// happens after setContentView.
		colorDialog = new AlertDialog.Builder(this).create();     
		colorDialog.setCanceledOnTouchOutside(true);
		colorDialog.show();
		// Clearing this flag lets the soft keyboard appear for the dialog's EditText fields.
		colorDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); 
		colorDialog.getWindow().setContentView(R.layout.device_zlighthue_save_color);
		
		etShazamTime_Set = (EditText)colorDialog.getWindow().findViewById(R.id.Et_ShazamTime_ZlighthueSaveColor);
		etGradientTime_Set = (EditText)colorDialog.getWindow().findViewById(R.id.Et_GradientTime_ZlighthueSaveColor);
		// Pre-fills both times from the stored entry, or with "0" when this device has none yet.
		if(isSettingZlightHue()){
			etShazamTime_Set.setText(String.valueOf(getShazamTime()));
			etGradientTime_Set.setText(String.valueOf(getGradientTime()));
		}else{
			etShazamTime_Set.setText(String.valueOf("0"));
			etGradientTime_Set.setText(String.valueOf("0"));
		}
		
		// The field cannot take focus or typing, so its text changes only through the number
		// picker or the receiver.
		etShazamTime_Set.setFocusable(false);    
		etShazamTime_Set.setFocusableInTouchMode(false);  
		// beforeTextChanged keeps the old trimmed text. afterTextChanged marks the save button
		// only when the new text differs, so setting the same number again leaves it unmarked.
		etShazamTime_Set.addTextChangedListener(new TextWatcher() {
			String cBefore = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				cBefore = s.toString().trim();
			}
			@Override
			public void afterTextChanged(Editable s) {
				String cTmp = s.toString().trim();
				if(!cTmp.equals(cBefore)){
					saveButtonChange(true);
				}
			}
		});
		
		etShazamTime_Set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is always a decimal number here, since it comes from an int, "0" or the
				// picker, so parseInt receives digits.
				numberDialog("Shazam", Integer.parseInt(etShazamTime_Set.getText().toString()));
			}
		});
		
		// Same non-editable setup and change tracking as the shazam field.
		etGradientTime_Set.setFocusable(false);    
		etGradientTime_Set.setFocusableInTouchMode(false);  
		etGradientTime_Set.addTextChangedListener(new TextWatcher() {
			String cBefore = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				cBefore = s.toString().trim();
			}
			@Override
			public void afterTextChanged(Editable s) {
				String cTmp = s.toString().trim();
				if(!cTmp.equals(cBefore)){
					saveButtonChange(true);
				}
			}
		});
		
		etGradientTime_Set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				numberDialog("Gradient", Integer.parseInt(etGradientTime_Set.getText().toString()));
			}
		});
		
		gvColor_Set = (GridView)colorDialog.getWindow().findViewById(R.id.Gv_Color_ZlighthueSaveColor);
		gvColor_Set.setHorizontalSpacing(5);
		gvColor_Set.setVerticalSpacing(5);
		
		//适配器
		adpterText = new BaseAdapter(){
			@Override
			public int getCount() {
				// An empty grid is shown until colorArray is loaded. After that, the count is
				// fixed at twelve to match the array length.
				if(colorArray == null){
					return 0;
				}else{
					return 12;
				}
			}
			@Override
			public Object getItem(int position) {
				return position;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tvColor = null;
				// Reuses convertView when the grid offers one. The height is set in both branches
				// so that reused cells keep the same size.
				if (convertView == null) {
					tvColor = new TextView(ZlightHue.this);
					tvColor.setHeight((int) getResources().getDimension(R.dimen.buttonHight));
				} else {
					tvColor = (TextView)convertView;
					tvColor.setHeight((int) getResources().getDimension(R.dimen.buttonHight));
				}
				// Each cell is painted with the spectrum colour derived from the stored value, not
				// with a stored ARGB colour.
				tvColor.setBackgroundColor(getColorValue(position));
				return tvColor;
			}
		};

		//设置适配器
		gvColor_Set.setAdapter(adpterText);
		
		// Tapping a cell only selects it; the edit-colour button applies the change.
		gvColor_Set.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// set value is true
				isEditColor = true;
				iId = position;
			}
		});     
		
		//init color
		colorDialog.getWindow().findViewById(R.id.Bt_InitColor_ZlighthueSaveColor).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the stored record to the fixed payload. The host's reply triggers a new
				// list request through the update broadcast.
				defaultZlightHueInfo();
			}
		});
		
		//bt edit color
		colorDialog.getWindow().findViewById(R.id.Bt_EditColor_ZlighthueSaveColor).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(colorArray != null){
					// Requires a loaded array and a selected cell. It writes the current hue into
					// that cell, then clears the selection, so each tap allows only one edit.
					if(isEditColor){
						colorArray[iId] = iHue;
						adpterText.notifyDataSetChanged();
						//change the save button
						saveButtonChange(true);
						
						//edit value
						isEditColor = false;
					}
				}
			}
		});
		
		btSave_Set = (Button)colorDialog.getWindow().findViewById(R.id.Bt_Save_ZlighthueSaveColor);
		btSave_Set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(colorArray != null){
					String cShazamTime = etShazamTime_Set.getText().toString().trim();
					String cGradientTime = etGradientTime_Set.getText().toString().trim();
					int iShazamTime = 0;
					int iGradientTime = 0;
					// An empty field is treated as 0. Any other text came from the picker, so it
					// is a number between 0 and 254.
					if("".equals(cShazamTime)){
						iShazamTime = 0;
					}else{
						iShazamTime = Integer.parseInt(cShazamTime);
					}
					
					if("".equals(cGradientTime)){
						iGradientTime = 0;
					}else{
						iGradientTime = Integer.parseInt(cGradientTime);
					}
					// Sends nothing if colorArray is still null; the save button is reset in
					// either case.
					upZlightHueInfo(iShazamTime, iGradientTime);
				}
				
				//change button background
				saveButtonChange(false);
			}
		});
		
		colorDialog.getWindow().findViewById(R.id.Bt_Cancel_ZlighthueSaveColor).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				colorDialog.dismiss();
			}
		});
	}
	
    //interpolates a color from a float moment value
    private int interpColor(int colors[], float unit) {
        // Clamps the input, so values at or below 0 return the first stop and values at or above 1
        // return the last.
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        // For example, with seven stops and unit 0.498, p = 0.498*6 = 2.988. That gives i = 2 and
        // a fraction of 0.988, so the result lies 98.8% of the way from stop 2 to stop 3. i+1
        // stays in range because unit is below 1 at this point.
        float p = unit * (colors.length - 1);
        int i = (int)p;
        p -= i;

        // now p is just the fractional part [0...1) and i is the index
        int c0 = colors[i];
        int c1 = colors[i+1];
        // Each ARGB channel is interpolated separately and then recombined.
        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);
        System.out.println("the vaient is"+b);
        return Color.argb(a, r, g, b);
    }
    
    /**
     * Linear step from s toward d, rounded to an int; for example ave(0, 255, 0.988) = 252.
     */
    private int ave(int s, int d, float p) {
        return s + java.lang.Math.round(p * (d - s));
    }
    
    //change color to int
    private int getColorValue(int position){
    	// Maps a stored 0..255 value to a colour: divide by 255, flip to 1-unit, then look it up
    	// in the spectrum. For example 128 gives 1 - 0.502 = 0.498, and both 0 and 255 end on the
    	// shared end-stop colour.
    	int c = 0;
    	int iValue = 0;
		if(colorArray == null){
			iValue = ToolClass.getZlightHueDefaultColor(position);
		}else{
			iValue = colorArray[position];
		}
		float unit = (float) iValue / 255;

		// A negative value, as from a sign-extended byte, is shifted up by one full range; for
		// example -128/255 + 1 gives about 0.498.
		if (unit < 0) {
			unit = 1 + unit;
		}
		unit = 1 - unit;										//reverse the value
		c = interpColor(mSpectrumColorsRev, unit);
		return c;
    }
    
    /**************************Other Dialog****************************************/
	//numberPicker
	private void numberDialog(final String mType, int mDefQty){
		// Builds a new picker dialog on each call and keeps it in numberDialog so that its buttons
		// can dismiss it.
		numberDialog = new AlertDialog.Builder(this).create();     
		numberDialog.setCanceledOnTouchOutside(true);
		numberDialog.show();
		numberDialog.getWindow().setContentView(R.layout.menu_numberpicker);
		final NumberPicker npInterval = (NumberPicker)numberDialog.getWindow().findViewById(R.id.np_menunumberpicker);
		// The picker range 0..254 keeps each time within a single byte for upZlightHueInfo.
		npInterval.setMaxValue(254);
		npInterval.setMinValue(0); 
		npInterval.setValue(mDefQty);
		//确认
		numberDialog.getWindow().findViewById(R.id.bt_enter_menunumberpicker).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mType picks which field receives the value; any other type string is simply
				// dismissed without a change.
				if(mType.equals("Shazam")){
					etShazamTime_Set.setText(String.valueOf(npInterval.getValue()));
				}else if(mType.equals("Gradient")){
					etGradientTime_Set.setText(String.valueOf(npInterval.getValue()));
				}
				numberDialog.dismiss();
			}
		});
		//取消
		numberDialog.getWindow().findViewById(R.id.bt_cancel_menunumberpicker).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				numberDialog.dismiss();
			}
		});
	}
	
    /***************************Color Block*******************************/
    //load color block
    private void loadColorBlock(){
    	//load arraylist
		loadArrayList();
		
		tvColorBlock1.setBackgroundColor(getColorValue(0));
		tvColorBlock2.setBackgroundColor(getColorValue(1));
		tvColorBlock3.setBackgroundColor(getColorValue(2));
		tvColorBlock4.setBackgroundColor(getColorValue(3));
		tvColorBlock5.setBackgroundColor(getColorValue(4));
		tvColorBlock6.setBackgroundColor(getColorValue(5));
		tvColorBlock7.setBackgroundColor(getColorValue(6));
		tvColorBlock8.setBackgroundColor(getColorValue(7));
		tvColorBlock9.setBackgroundColor(getColorValue(8));
		tvColorBlock10.setBackgroundColor(getColorValue(9));
		tvColorBlock11.setBackgroundColor(getColorValue(10));
		tvColorBlock12.setBackgroundColor(getColorValue(11));
    }
    
    //event color block
    private void eventColorBlock(){
    	// Each block handles a fixed index 0..11 the same way: it picks the stored or default
    	// value, previews it with saturation 254, records the saturation and hue, then sends the
    	// colour-block frame.
    	tvColorBlock1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int iValue = 0;
				byte bValue = 0;
				if(colorArray == null){
					iValue = ToolClass.getZlightHueDefaultColor(0);
				}else{
					iValue = colorArray[0];
				}
		    	bValue = (byte)iValue;
				colourPicker.upDateColorPreivew2(bValue, (byte)0xFE);
				//set sat and hue
				getZlightSat((byte)0xFE);
				getZlightHue(bValue);
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, bValue);
			}
		});
    	tvColorBlock2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int iValue = 0;
				byte bValue = 0;
				if(colorArray == null){
					iValue = ToolClass.getZlightHueDefaultColor(1);
				}else{
					iValue = colorArray[1];
				}
		    	bValue = (byte)iValue;
				colourPicker.upDateColorPreivew2(bValue, (byte)0xFE);
				//set sat and hue
				getZlightSat((byte)0xFE);
				getZlightHue(bValue);
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, bValue);
			}
		});
    	tvColorBlock3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int iValue = 0;
				byte bValue = 0;
				if(colorArray == null){
					iValue = ToolClass.getZlightHueDefaultColor(2);
				}else{
					iValue = colorArray[2];
				}
		    	bValue = (byte)iValue;
				colourPicker.upDateColorPreivew2(bValue, (byte)0xFE);
				//set sat and hue
				getZlightSat((byte)0xFE);
				getZlightHue(bValue);
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, bValue);
			}
		});
    	tvColorBlock4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int iValue = 0;
				byte bValue = 0;
				if(colorArray == null){
					iValue = ToolClass.getZlightHueDefaultColor(3);
				}else{
					iValue = colorArray[3];
				}
		    	bValue = (byte)iValue;
				colourPicker.upDateColorPreivew2(bValue, (byte)0xFE);
				//set sat and hue
				getZlightSat((byte)0xFE);
				getZlightHue(bValue);
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, bValue);
			}
		});
    	tvColorBlock5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int iValue = 0;
				byte bValue = 0;
				if(colorArray == null){
					iValue = ToolClass.getZlightHueDefaultColor(4);
				}else{
					iValue = colorArray[4];
				}
		    	bValue = (byte)iValue;
				colourPicker.upDateColorPreivew2(bValue, (byte)0xFE);
				//set sat and hue
				getZlightSat((byte)0xFE);
				getZlightHue(bValue);
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, bValue);
			}
		});
    	tvColorBlock6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int iValue = 0;
				byte bValue = 0;
				if(colorArray == null){
					iValue = ToolClass.getZlightHueDefaultColor(5);
				}else{
					iValue = colorArray[5];
				}
		    	bValue = (byte)iValue;
				colourPicker.upDateColorPreivew2(bValue, (byte)0xFE);
				//set sat and hue
				getZlightSat((byte)0xFE);
				getZlightHue(bValue);
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, bValue);
			}
		});
    	tvColorBlock7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int iValue = 0;
				byte bValue = 0;
				if(colorArray == null){
					iValue = ToolClass.getZlightHueDefaultColor(6);
				}else{
					iValue = colorArray[6];
				}
		    	bValue = (byte)iValue;
				colourPicker.upDateColorPreivew2(bValue, (byte)0xFE);
				//set sat and hue
				getZlightSat((byte)0xFE);
				getZlightHue(bValue);
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, bValue);
			}
		});
    	tvColorBlock8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int iValue = 0;
				byte bValue = 0;
				if(colorArray == null){
					iValue = ToolClass.getZlightHueDefaultColor(7);
				}else{
					iValue = colorArray[7];
				}
		    	bValue = (byte)iValue;
				colourPicker.upDateColorPreivew2(bValue, (byte)0xFE);
				//set sat and hue
				getZlightSat((byte)0xFE);
				getZlightHue(bValue);
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, bValue);
			}
		});
    	tvColorBlock9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int iValue = 0;
				byte bValue = 0;
				if(colorArray == null){
					iValue = ToolClass.getZlightHueDefaultColor(8);
				}else{
					iValue = colorArray[8];
				}
		    	bValue = (byte)iValue;
				colourPicker.upDateColorPreivew2(bValue, (byte)0xFE);
				//set sat and hue
				getZlightSat((byte)0xFE);
				getZlightHue(bValue);
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, bValue);
			}
		});
    	tvColorBlock10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int iValue = 0;
				byte bValue = 0;
				if(colorArray == null){
					iValue = ToolClass.getZlightHueDefaultColor(9);
				}else{
					iValue = colorArray[9];
				}
		    	bValue = (byte)iValue;
				colourPicker.upDateColorPreivew2(bValue, (byte)0xFE);
				//set sat and hue
				getZlightSat((byte)0xFE);
				getZlightHue(bValue);
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, bValue);
			}
		});
    	tvColorBlock11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int iValue = 0;
				byte bValue = 0;
				if(colorArray == null){
					iValue = ToolClass.getZlightHueDefaultColor(10);
				}else{
					iValue = colorArray[10];
				}
		    	bValue = (byte)iValue;
				colourPicker.upDateColorPreivew2(bValue, (byte)0xFE);
				//set sat and hue
				getZlightSat((byte)0xFE);
				getZlightHue(bValue);
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, bValue);
			}
		});
    	tvColorBlock12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int iValue = 0;
				byte bValue = 0;
				if(colorArray == null){
					iValue = ToolClass.getZlightHueDefaultColor(11);
				}else{
					iValue = colorArray[11];
				}
		    	bValue = (byte)iValue;
				colourPicker.upDateColorPreivew2(bValue, (byte)0xFE);
				//set sat and hue
				getZlightSat((byte)0xFE);
				getZlightHue(bValue);
				sendColorBlockCommand((byte)0xFE, (byte)0xFE, bValue);
			}
		});
    }
    
    //send zlight hue color block command
    private void sendColorBlockCommand(byte btBrightness, byte btSat, byte btHue){
    	// Frame 0x41, 0x01 followed by brightness, saturation and hue. Every caller here passes
    	// 254 for both brightness and saturation.
    	SendWaiting.RunTime(ZlightHue.this);
    	byte[] byteData = {0x41, 0x01, btBrightness, btSat, btHue};
    	DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, byteData);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Pairs with the registerReceiver call in onCreate.
    	unregisterReceiver(broadcastZlightHue);
    }
    
    /*******************************Broadcast**************************************/
    public class BroadcastZlightHue extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// On a list reply, a device without a record gets one created. The open dialog fields,
			// the grid and the colour blocks are then refreshed from the list.
			if(intent.getBooleanExtra("Broadcast_DeviceInformationList", false)){
				if(!isSettingZlightHue()){
					addZlightHueInfo();
				}
				
				// The dialog fields are null until loadChoiceColor has run at least once.
				if(etShazamTime_Set != null){
					etShazamTime_Set.setText(String.valueOf(getShazamTime()));
				}
				
				if(etGradientTime_Set != null){
					etGradientTime_Set.setText(String.valueOf(getGradientTime()));
				}
				
				if(adpterText != null){
					adpterText.notifyDataSetChanged();
				}
				
				// Calls loadArrayList, so colorArray is refreshed on every list broadcast, even
				// when the dialog is closed.
				loadColorBlock();
			}
			
			// After an add or update reply, the wait state ends and the list is requested again.
			// That request leads back to the list branch above.
			if(intent.getBooleanExtra("Broadcast_DeviceInformationAdd", false)){
				SendWaiting.waitOver();
				getZlightHueList();
			}
			
			if(intent.getBooleanExtra("Broadcast_DeviceInformationUp", false)){
				SendWaiting.waitOver();					
				getZlightHueList();
			}
		}
    }
}
