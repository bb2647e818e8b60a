/*
 * Lets a user view and edit a home gateway's network settings, name, UID and system options, and
 * set the gateway's clock to the phone's time. Every exchange with the gateway goes out through
 * DataSend.hostManagement and comes back as a broadcast on SYSTEM_GATEWAY_SET_ACTION, which
 * BroadcastGatewaySet turns into screen updates or the next request. Loading takes two steps: the
 * reply to the information list request triggers the configuration request. Submitting also takes
 * two: the reply to the network packet triggers the upload of the five system options. The edit
 * boxes, the switches and the int and String fields hold the shared state, and setValue copies the
 * boxes into the fields just before sending.
 */
package com.peldebex.main.system;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.DownLoadArrayList;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.SwitchButton;
import com.peldebex.tools.view.SwitchButton.OnChangeListener;

import java.util.Calendar;

/**
 * 系统--网关设置
 * **/
public class SystemGatewaySet extends BaseActivity {
	/**
	 * The receiver registered in onCreate listens only for this action, and each extra in the
	 * intent selects which reply it is.
	 */
	public static final String SYSTEM_GATEWAY_SET_ACTION = "com.ka.action.SYSTEM_GATEWAY_SET_ACTION";//广播返回
	/**
	 * Upper bounds checked on submit; a larger value stops the send and shows a toast naming the
	 * limit.
	 */
	private final int ALARM_MAX_DAYS = 90;												//报警历史保存的最大天数
	private final int HEALTH_MAX_MONTHS = 60;											//空气质量历史保存的最大月份
	private String cIp = "";															//IP地址
	private int iPort = 0;																//端口号
	private String cMask = "";															//网络掩码
	private String cGw = "";															//网关
	private String cUid = "";															//UID
	private String cGwName = "";														//网关名称
	/**
	 * Initial scene id read from the first information-list entry; it cannot be edited here and is
	 * sent back unchanged as the second-to-last byte of the submit packet.
	 */
	private int iSceneId = 0;
	private int iIpType = 0;															//IP地址获取方式
	private int iWriteLog = 0;															//日志记录类型 -- 1记录，0关闭
	private int iDelay = 0;																//延时时间
	private int iAlarmSaveDays = 0;														//报警历史保存的天数
	private int iRestartHour = 0;														//每天X时重启
	private int iRestartMinutes = 0;													//每天X分重启
	private int iHealthSaveMonths = 0;													//空气质量历史保存的月份
	
	/**
	 * Root layout; initControl sets the theme drawable as its background.
	 */
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;														//返回按钮
	private EditText etIp = null;														//IP地址
	private EditText etPort = null;														//端口号
	private EditText etMask = null;														//网络掩码
	private EditText etGateway = null;													//网关
	private EditText etGwName = null;													//网关名称
	private EditText etUid = null;														//UID
	private Button btSetTime = null;													//点击设置时间按钮
	private Button btReset = null;														//重置按钮
	private Button btSubmit = null;														//提交按钮
	private SwitchButton switchIpType = null;											//IP地址类型按钮
	private SwitchButton switchWriteLog = null;											//日志记录类型按钮
	private EditText etDelay = null;													//延时时间
	private EditText etAlarmSaveDays = null;											//报警历史保存的天数
	private EditText etRestartHour = null;												//每天X时重启
	private EditText etRestartMinutes = null;											//每天X分重启
	private EditText etHealthSaveMonths = null;											//空气质量历史保存的月份
	
	private AlertDialog setTimeDialog = null;											//设置网关时间菜单对话框
	private AlertDialog timeSettingDialog = null;										//设置重启时间对话框
	private AlertDialog confirmDialog = null;											//确认编辑对话框
	
	/**
	 * Created and registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastGatewaySet ReceiverGatewaySet = null;								//广播类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_gateway_set);
		ExitApplication.getInstance().addActivity(this);
		// Views are bound before the receiver is registered and the load is requested, because
		// onReceive writes straight into them.
		initControl();
		//注册广播
		ReceiverGatewaySet = new BroadcastGatewaySet();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SYSTEM_GATEWAY_SET_ACTION);
		// From API 33 a receiver for a non-system action must declare whether it is exported, and
		// RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps. On older versions, senders
		// must instead hold the app's BROADCAST permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(ReceiverGatewaySet, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(ReceiverGatewaySet, intentFilter, Manifest.permission.BROADCAST, null);
		}
		
		// The load request goes out only after the receiver is registered, so its reply cannot be
		// missed.
		LoadDownData();
		initEvent();
	}
	
	/**
	 * 初始化控件
	 * **/
	private void initControl() {
		layoutTheme = (LinearLayout) this.findViewById(R.id.Layout_Theme_SystemGatewaySet);
		btReturn = (Button) this.findViewById(R.id.Bt_Return_SystemGateSet);
		etIp = (EditText) this.findViewById(R.id.Et_Ip_SystemGateSet);
		etPort = (EditText) this.findViewById(R.id.Et_Port_SystemGateSet);
		etMask = (EditText) this.findViewById(R.id.Et_Mask_SystemGateSet);
		etGateway = (EditText) this.findViewById(R.id.Et_Gateway_SystemGateSet);
		etGwName = (EditText) this.findViewById(R.id.Et_GwName_SystemGateSet);
		etUid = (EditText) this.findViewById(R.id.Et_Uid_SystemGateSet);
		btSetTime = (Button) this.findViewById(R.id.Bt_SetTime_SystemGateSet);
		btReset = (Button) this.findViewById(R.id.Bt_Reset_SystemGateSet);
		btSubmit = (Button) this.findViewById(R.id.Bt_Submit_SystemGateSet);
		switchIpType = (SwitchButton) this.findViewById(R.id.Switch_IpType_SystemGateSet);
		switchWriteLog = (SwitchButton) this.findViewById(R.id.Switch_WriteLog_SystemGateSet);
		etDelay = (EditText) this.findViewById(R.id.Et_Delay_SystemGateSet);
		etAlarmSaveDays = (EditText) this.findViewById(R.id.Et_AlarmSaveDays_SystemGateSet);
		etRestartHour = (EditText) this.findViewById(R.id.Et_TimedRestartHour_SystemGateSet);
		etRestartMinutes = (EditText) this.findViewById(R.id.Et_TimedRestartMinutes_SystemGateSet);
		etHealthSaveMonths = (EditText) this.findViewById(R.id.Et_HealthSaveMonths_SystemGateSet);
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		
		// A host permission of 0 disables every field, switch and button except Return, and any
		// other value enables them.
		if(DB_UserPermissionsList.getHostPermissions() == 0){//没有操作权限
			SetEditStatus(false);
		}else{
			SetEditStatus(true);
		}
	}
	
	private void initEvent() {
		btReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish();
			}
        });
		
		btSetTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	// RunTime starts the waiting indicator, and the receiver ends it with waitOver.
            	// Request byte 6 asks for the gateway clock, and the reply arrives as the
            	// Broadcast_GetGatewayTime byte array, which opens setGateWayTime.
            	SendWaiting.RunTime(SystemGatewaySet.this);
            	DataSend.hostManagement(false, (byte)0x00, (byte)0x00, new byte[] {6});//获取网关时间
        	}
        });
		
		btReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Reset discards unsent edits by requesting everything again, and the replies
            	// overwrite the boxes and switches.
            	LoadDownData();
        	}
        });
		
		switchIpType.setOnChangeListener(new OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                // Turning the switch off (true, a static address) does not set static mode yet.
                // iIpType becomes 1 only after the confirm dialog's Enter, and Cancel turns the
                // switch back on (automatic).
                if (state) {
                	confirmEditDialog();
                } else {
                	iIpType = 0;
                }
            }
        });
		
		// Uses the same mapping as setValue, so iWriteLog follows the switch even before submit
		// reads it again.
		switchWriteLog.setOnChangeListener(new OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                if (state) {
                	iWriteLog = 0;
                } else {
                	iWriteLog = 1;
                }
            }
        });
		
		// The restart boxes are edited only through the time picker dialog; SetEditStatus changes
		// only their enabled state, not their focus settings.
		etRestartHour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	showTimeSettingDialog();
			}
        });
		
		etRestartMinutes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	showTimeSettingDialog();
			}
        });
		
		btSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) { 
            	// An empty port stops the submit before setValue runs. setValue parses the port
            	// with Integer.parseInt and, unlike the other number boxes, has no default for it.
            	if(TextUtils.isEmpty(etPort.getText().toString().trim())){
            		etPort.requestFocus();
            		return;
            	}
            	// Copies every box and switch into the fields, so the checks below, the packet and
            	// the later upGatewayWhere all use the same values.
            	setValue();
            	// The checks run in this order, only the first failing one reacts, and nothing is
            	// sent until all pass. Example: 120 alarm days with 70 health months shows only
            	// the alarm-days toast.
            	if(iAlarmSaveDays > ALARM_MAX_DAYS){
            		etAlarmSaveDays.setSelectAllOnFocus(true);     
            		etAlarmSaveDays.setFocusable(true);  
            		etAlarmSaveDays.findFocus();  
            		etAlarmSaveDays.requestFocus(); 
            		etAlarmSaveDays.setFocusableInTouchMode(true);
            		Utils.showToast(SystemGatewaySet.this, 
            			getResources().getString(R.string.alarmSaveDays_GatewaySet_SystemSet)+","+
            			getResources().getString(R.string.valueIsMaxNumber_Toast)+"("+String.valueOf(ALARM_MAX_DAYS)+")");
            	}else if(iHealthSaveMonths > HEALTH_MAX_MONTHS){
            		etHealthSaveMonths.setSelectAllOnFocus(true);     
            		etHealthSaveMonths.setFocusable(true);  
            		etHealthSaveMonths.findFocus();  
            		etHealthSaveMonths.requestFocus(); 
            		etHealthSaveMonths.setFocusableInTouchMode(true);
            		Utils.showToast(SystemGatewaySet.this, 
            			getResources().getString(R.string.healthSaveMonths_GatewaySet_SystemSet)+","+
            			getResources().getString(R.string.valueIsMaxNumber_Toast)+"("+String.valueOf(HEALTH_MAX_MONTHS)+")");
            	}else if(iDelay > 0 && iDelay < 30){
            		// A delay from 1 to 29 is raised to 30 in the box and selected without
            		// sending, so the user has to submit again; 0 passes and is sent as it is.
            		etDelay.setText("30");
            		etDelay.setFocusable(true);
            		etDelay.selectAll();
				}else{
					// Builds the function 0x01 packet: the port as two bytes, low first; then IP,
					// mask, gateway, name and UID, each as a one-byte length followed by its
					// bytes; then 0x00, the scene id and the IP mode.
					int iPos = 0;
	    			byte[] mByteIp = cIp.getBytes();
					byte[] mByteMask = cMask.getBytes();
					byte[] mByteGw = cGw.getBytes();
					byte[] mByteGwName = cGwName.getBytes();
					byte[] mByteUid = cUid.getBytes();
	    			byte[] mData = new byte[500];
	    			mData[iPos++] = (byte) 0x01;
	    			// Port 8080 (0x1F90) is written as 0x90 and then 0x1F.
	    			mData[iPos++] = (byte) (iPort & 0xff);
	    			mData[iPos++] = (byte) (iPort >> 8);
	    			
	    			mData[iPos++] = (byte)mByteIp.length;
	    			System.arraycopy(mByteIp, 0, mData, iPos, mByteIp.length);
	    			iPos += mByteIp.length;
	    			
	    			mData[iPos++] = (byte)mByteMask.length;
	    			System.arraycopy(mByteMask, 0, mData, iPos, mByteMask.length);
	    			iPos += mByteMask.length;
	    			
	    			mData[iPos++] = (byte)mByteGw.length;
	    			System.arraycopy(mByteGw, 0, mData, iPos, mByteGw.length);
	    			iPos += mByteGw.length;
	    			
	    			mData[iPos++] = (byte)mByteGwName.length;
	    			System.arraycopy(mByteGwName, 0, mData, iPos, mByteGwName.length);
	    			iPos += mByteGwName.length;
	    			
	    			mData[iPos++] = (byte)mByteUid.length;
	    			System.arraycopy(mByteUid, 0, mData, iPos, mByteUid.length);
	    			iPos += mByteUid.length;
	    			
	    			mData[iPos++] = (byte) 0x00;
	    			
	    			mData[iPos++] = (byte) iSceneId;//模式
	    			mData[iPos++] = (byte) iIpType;//ip获取方式

	    			// Trims the 500-byte scratch buffer to the iPos bytes actually written, so the
	    			// packet length is 3 + 5 length bytes + all string bytes + 3.
	    			byte[] mByteData = new byte[iPos]; 
	    			System.arraycopy(mData, 0, mByteData, 0, iPos);
	    			
	    			// The wait started here stays open through upGatewayWhere and ends when the
	    			// Broadcast_UpGatewayWhere reply or a Broadcast_Msg arrives.
	    			SendWaiting.RunTime(SystemGatewaySet.this);
	        		DataSend.hostManagement(false, (byte) 0x00, (byte)0x00, mByteData);//更新网关信息
				}
        	}
        });
	}
	
	/**
	 * 下载数据
	 * **/
	private void LoadDownData() {
    	// Starts the wait that covers both load steps: the information list reply does not end it,
    	// but the configuration reply or a message does.
    	SendWaiting.RunTime(SystemGatewaySet.this);
		DataSend.hostManagement(true, (byte)0, (byte)0x00, new byte[] {0x0002});//获取网关信息列表
	}
	
	/**
	 * 显示时间设置对话框
	 * **/
	private void showTimeSettingDialog(){
    	// A new dialog is built on each open and kept in timeSettingDialog so the button handlers
    	// can dismiss it.
    	timeSettingDialog = new AlertDialog.Builder(this).create();
    	timeSettingDialog.setCanceledOnTouchOutside(false);//不可取消
    	timeSettingDialog.show();
    	// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard work with the picker's number
    	// fields inside the dialog.
    	timeSettingDialog.getWindow().clearFlags(
    			WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    	timeSettingDialog.getWindow().setContentView(R.layout.menu_device_timesetting);
    	((DatePicker)timeSettingDialog.getWindow().findViewById(R.id.Dp_DeviceAirgeniusTimeSetting)).setVisibility(View.GONE);//隐藏DatePicker对象
    	final TimePicker tpTimeSetting = (TimePicker) timeSettingDialog.getWindow().findViewById(R.id.Tp_DeviceAirgeniusTimeSetting);
    	tpTimeSetting.setIs24HourView(true);
    	// Opens at the current restart time, as left in the fields by the configuration reply or
    	// an earlier pick.
    	tpTimeSetting.setCurrentHour(iRestartHour);
    	tpTimeSetting.setCurrentMinute(iRestartMinutes);
    	tpTimeSetting.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
			@Override
			public void onTimeChanged(TimePicker timeSetting, int hour, int minute) {
				// Writes the fields on every change, so Cancel leaves them at the last picked time
				// while the boxes keep their old text. Submit reads the boxes through setValue, so
				// the boxes win.
				iRestartHour = hour;
				iRestartMinutes = minute;
			}      
        });
    	
    	//确定按钮
    	timeSettingDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceAirgeniusTimeSetting).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing focus makes the picker commit any value typed into its fields, firing
				// onTimeChanged before the fields are read below.
				tpTimeSetting.clearFocus();//取消焦点
				etRestartHour.setText(String.valueOf(iRestartHour));
				etRestartMinutes.setText(String.valueOf(iRestartMinutes));
    	    	timeSettingDialog.dismiss();
			}
		});
    	//取消按钮
    	timeSettingDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceAirgeniusTimeSetting).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
    	    	timeSettingDialog.dismiss();
			}
    	});
	}
	
	/**
	 * 获取网关配置信息
	 * **/
	private void getGatewayWhere() {
		// Function 0x13 requests the system option list. Its reply, Broadcast_GetGatewayWhere,
		// fills the log, delay, restart and retention controls. Called only from the receiver once
		// the information list has arrived.
		DataSend.hostManagement(true, (byte)0x00, (byte)0x00, new byte[]{(byte) 0x13, (byte) 0x00});
	}
	
	/**
	 * 上传网关配置信息
	 * **/
	private void upGatewayWhere() {
		// Sends function 0x14 with five entries, each a sysno byte and a two-byte value, low byte
		// first, except sysno 3, which carries minutes then hour. Example: a delay of 45 is 0x02,
		// 0x2D, 0x00, and a restart at 3:30 is 0x03, 30, 3. The sysno numbers match those the
		// receiver reads back, and the fields are used as they stand when this runs.
		DataSend.hostManagement(false, (byte)0x00, (byte)0x00, 
			new byte[]{
				(byte) 0x14,//函数ID
				(byte) 0x05,//数据长度
				(byte) 0x01,//sysno
				(byte) (iWriteLog & 0xff),//value
				(byte) (iWriteLog >> 8),//value
				(byte) 0x02,//sysno
				(byte) (iDelay & 0xff),//value
				(byte) (iDelay >> 8),//value
				(byte) 0x03,//sysno
				(byte) iRestartMinutes,//value
				(byte) iRestartHour,//value
				(byte) 0x04,//sysno
				(byte) (iAlarmSaveDays & 0xff),//value
				(byte) (iAlarmSaveDays >> 8),//value
				(byte) 0x05,//sysno
				(byte) (iHealthSaveMonths & 0xff),//value
				(byte) (iHealthSaveMonths >> 8),//value
		});
	}
	
	/***
	 * 设置控件使能
	 * **/
	protected void SetEditStatus(boolean isChecked) {
		// Enabling sets the typed boxes focusable, focusable in touch mode and enabled. The two
		// restart boxes only change their enabled state, and the three buttons also switch between
		// the yellowfont and enableColor text colours.
		if(isChecked){	
			etIp.setFocusable(true);
			etPort.setFocusable(true);
			etMask.setFocusable(true);
			etGateway.setFocusable(true);
			etUid.setFocusable(true);
			etGwName.setFocusable(true);
			etDelay.setFocusable(true);
			etAlarmSaveDays.setFocusable(true);
			etHealthSaveMonths.setFocusable(true);
		
			etIp.setFocusableInTouchMode(true);
			etPort.setFocusableInTouchMode(true);
			etMask.setFocusableInTouchMode(true);
			etGateway.setFocusableInTouchMode(true);
			etUid.setFocusableInTouchMode(true);
			etGwName.setFocusableInTouchMode(true);
			etDelay.setFocusableInTouchMode(true);
			etAlarmSaveDays.setFocusableInTouchMode(true);
			etHealthSaveMonths.setFocusableInTouchMode(true);
			
			etIp.setEnabled(true);
			etPort.setEnabled(true);
			etMask.setEnabled(true);
			etGateway.setEnabled(true);
			etUid.setEnabled(true);
			etGwName.setEnabled(true);
			etDelay.setEnabled(true);
			etAlarmSaveDays.setEnabled(true);
			etRestartHour.setEnabled(true);
			etRestartMinutes.setEnabled(true);
			etHealthSaveMonths.setEnabled(true);
			
			btSetTime.setEnabled(true);
	    	btSetTime.setTextColor(getResources().getColor(R.color.yellowfont));
			btReset.setEnabled(true);
	    	btReset.setTextColor(getResources().getColor(R.color.yellowfont));
			btSubmit.setEnabled(true);
	    	btSubmit.setTextColor(getResources().getColor(R.color.yellowfont));
			
	    	switchIpType.setEnable(true);
	    	switchWriteLog.setEnable(true);
	    	
		}else{
			// Disabling mirrors the branch above, value for value.
			etIp.setFocusable(false);
			etPort.setFocusable(false);
			etMask.setFocusable(false);
			etGateway.setFocusable(false);
			etUid.setFocusable(false);
			etGwName.setFocusable(false);
			etDelay.setFocusable(false);
			etAlarmSaveDays.setFocusable(false);
			etHealthSaveMonths.setFocusable(false);
			
			etIp.setFocusableInTouchMode(false);
			etPort.setFocusableInTouchMode(false);
			etMask.setFocusableInTouchMode(false);
			etGateway.setFocusableInTouchMode(false);
			etUid.setFocusableInTouchMode(false);
			etGwName.setFocusableInTouchMode(false);
			etDelay.setFocusableInTouchMode(false);
			etAlarmSaveDays.setFocusableInTouchMode(false);
			etHealthSaveMonths.setFocusableInTouchMode(false);
			
			etIp.setEnabled(false);
			etPort.setEnabled(false);
			etMask.setEnabled(false);
			etGateway.setEnabled(false);
			etUid.setEnabled(false);
			etGwName.setEnabled(false);
			etDelay.setEnabled(false);
			etAlarmSaveDays.setEnabled(false);
			etRestartHour.setEnabled(false);
			etRestartMinutes.setEnabled(false);
			etHealthSaveMonths.setEnabled(false);
			
			btSetTime.setEnabled(false);
	    	btSetTime.setTextColor(getResources().getColor(R.color.enableColor));
			btReset.setEnabled(false);
	    	btReset.setTextColor(getResources().getColor(R.color.enableColor));
			btSubmit.setEnabled(false);
	    	btSubmit.setTextColor(getResources().getColor(R.color.enableColor));
			
	    	switchIpType.setEnable(false);
	    	switchWriteLog.setEnable(false);
		}
	}
	
	/**
	 * 读取输入框的值
	 * **/
	private void setValue(){
		// Text is trimmed before parsing: blank number boxes other than the port become 0, and
		// non-blank ones go through Integer.parseInt.
		cIp = etIp.getText().toString().trim();
		iPort = Integer.parseInt(etPort.getText().toString().trim()) ;
		cMask = etMask.getText().toString().trim();
		cGw = etGateway.getText().toString().trim();
		cUid = etUid.getText().toString().trim();
		cGwName = etGwName.getText().toString().trim();
		// Reads the switch itself rather than the field, so the IP mode sent is whatever the
		// switch shows at submit time.
		iIpType = switchIpType.getState() ? 1 : 0;
		// Switch on (false) means 1 (log written), switch off (true) means 0.
		iWriteLog = switchWriteLog.getState() ? 0 : 1;
		String cDelay = etDelay.getText().toString().trim();
		iDelay = "".equals(cDelay) ? 0 : Integer.parseInt(cDelay);
		String cAlarmSaveDays = etAlarmSaveDays.getText().toString().trim();
		iAlarmSaveDays = "".equals(cAlarmSaveDays) ? 0 : Integer.parseInt(cAlarmSaveDays);
		String cRestartHour = etRestartHour.getText().toString().trim();
		iRestartHour = "".equals(cRestartHour) ? 0 : Integer.parseInt(cRestartHour);
		String cRestartMinutes = etRestartMinutes.getText().toString().trim();
		iRestartMinutes = "".equals(cRestartMinutes) ? 0 : Integer.parseInt(cRestartMinutes);
		String cHealthSaveMonths = etHealthSaveMonths.getText().toString().trim();
		iHealthSaveMonths = "".equals(cHealthSaveMonths) ? 0 : Integer.parseInt(cHealthSaveMonths);
	}
	
	/**
	 * 设置网关时间
	 * @param cDeviceTime 当前终端时间
	 * @param cGateWayTime 当前网关时间
	 * *******************/
	private void setGateWayTime(String cDeviceTime,String cGateWayTime){
		// Shows both clocks for comparison. Only Enter sends anything, and it sends the phone's
		// time at the moment of the press, not the time shown.
		setTimeDialog = new AlertDialog.Builder(this).create();
		setTimeDialog.setCanceledOnTouchOutside(false);//不可取消
		setTimeDialog.show();
		setTimeDialog.getWindow().setContentView(R.layout.menu_system_gateway_time);
		TextView tvDeviceTime = (TextView) setTimeDialog.getWindow().findViewById(R.id.Tv_Device_SetGateWayTime);
		tvDeviceTime.setText(cDeviceTime);
		TextView tvGateWayTime = (TextView) setTimeDialog.getWindow().findViewById(R.id.Tv_GateWay_SetGateWayTime);
		tvGateWayTime.setText(cGateWayTime);
		//确定按钮
		setTimeDialog.getWindow().findViewById(R.id.Bt_Enter_SetGateWayTime).setOnClickListener(new OnClickListener() {
    	    @SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
    	    	Calendar cal = Calendar.getInstance();
    	    	int iYear = cal.get(cal.YEAR);
    	    	// Calendar.MONTH counts from 0, so 1 is added to send January as 1; HOUR_OF_DAY
    	    	// gives the 24-hour value.
    	    	int iMonth = cal.get(cal.MONTH)+1;
    	    	int iDay = cal.get(cal.DAY_OF_MONTH);
    	    	int iHour = cal.get(cal.HOUR_OF_DAY);
    	    	int iMinute = cal.get(cal.MINUTE);
    	    	int iSeconds = cal.get(cal.SECOND);
    	    	
    	    	SendWaiting.RunTime(SystemGatewaySet.this);
    	    	// Function 0x04 packet: the year as two bytes, low first, then month, day, hour,
    	    	// minute and second, one byte each.
    	    	DataSend.hostManagement(false, (byte)0x00, (byte)0x00, 
					new byte[]{
    	    			(byte) 0x04,			//函数ID
						(byte) (iYear & 0xff),	//年低
						(byte) (iYear >> 8),	//年高
						(byte) iMonth,			//月
						(byte) iDay,			//日
						(byte) iHour,			//时
						(byte) iMinute,			//分
						(byte) iSeconds,		//秒
						});
    	    	setTimeDialog.dismiss();
			}
		});
		//取消按钮
		setTimeDialog.getWindow().findViewById(R.id.Bt_Cancel_SetGateWayTime).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				setTimeDialog.dismiss();
			}
		});
	}
	
	/**
	 * 
	 * 确认编辑对话框
	 * ****/
	
	private void confirmEditDialog(){
		// Asks the user to confirm a static IP. Enter sets iIpType to 1, while Cancel or the Back
		// key, through the cancel listener, puts the switch back to false; touching outside does
		// nothing.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);//不可取消
		confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				switchIpType.setState(false);
			}
		});
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		((TextView)confirmDialog.getWindow().findViewById(R.id.Tv_Content_ConfirmDelete)).setText(R.string.isIpStatic_Toast);//内容
    	//取消按钮
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchIpType.setState(false);
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iIpType = 1;
				confirmDialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(ReceiverGatewaySet);//注销广播
	}
	
	/**
	 *广播类
	 * **/
	private class BroadcastGatewaySet extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	//获取网关信息列表
	    	if(intent.getBooleanExtra("Broadcast_GetGatewayInformationList", false)){
	    		// Reads only the first entry of the shared sytemInformation list, and shows the IP
	    		// switch as true for any nonzero IP mode.
	    		etPort.setText(String.valueOf(MyArrayList.sytemInformation.get(0).getPort()));
	    		etIp.setText(MyArrayList.sytemInformation.get(0).getIp());
	    		etMask.setText(MyArrayList.sytemInformation.get(0).getMask());
	    		etGateway.setText(MyArrayList.sytemInformation.get(0).getGw());
	    		etUid.setText(MyArrayList.sytemInformation.get(0).getUid());
				etGwName.setText(MyArrayList.sytemInformation.get(0).getGwName());
	    		iSceneId = MyArrayList.sytemInformation.get(0).getInitSceneId();
	    		iIpType = MyArrayList.sytemInformation.get(0).getIpMode();
	    		switchIpType.setState(iIpType != 0);
	    		// Chains the second load step; the wait from LoadDownData stays open until that
	    		// reply arrives.
	    		getGatewayWhere();
			}
	    	
	    	//获取网关配置信息
	    	if(intent.getBooleanExtra("Broadcast_GetGatewayWhere", false)){
	    		SendWaiting.waitOver();
	    		// Matches each entry by sysno, skips unknown numbers and does not depend on the
	    		// list's order.
	    		for(int iLoop = 0;iLoop < ArrayListLength.getSystemWhereListLength(); iLoop++){
	    			if(MyArrayList.systemWhereList.get(iLoop).getSysno() == 0x0001){
	    				// Only 0 and 1 change the switch: 1 shows it on (false), 0 off (true). Any
	    				// other value leaves it and iWriteLog as they were.
	    				if(MyArrayList.systemWhereList.get(iLoop).getValue() == 1){
	    					iWriteLog = 1;
	    		    		switchWriteLog.setState(false);
						}else if(MyArrayList.systemWhereList.get(iLoop).getValue() == 0){
							iWriteLog = 0;
	    					switchWriteLog.setState(true);
	    				}
	    			}else if(MyArrayList.systemWhereList.get(iLoop).getSysno() == 0x0002){
	    				// Delay, alarm days and health months go only into the boxes; setValue
	    				// copies them into their fields on submit.
	    				etDelay.setText(String.valueOf(MyArrayList.systemWhereList.get(iLoop).getValue()));
	    			}else if(MyArrayList.systemWhereList.get(iLoop).getSysno() == 0x0004){
	    				etAlarmSaveDays.setText(String.valueOf(MyArrayList.systemWhereList.get(iLoop).getValue()));
	    			}else if(MyArrayList.systemWhereList.get(iLoop).getSysno() == 0x0003){
	    				etRestartHour.setText(String.valueOf(MyArrayList.systemWhereList.get(iLoop).getValueHour()));
	    				etRestartMinutes.setText(String.valueOf(MyArrayList.systemWhereList.get(iLoop).getValueMinutes()));
	    				// The restart time is also stored in the fields, so the time dialog opens
	    				// at it.
	    				iRestartHour = MyArrayList.systemWhereList.get(iLoop).getValueHour();
	    				iRestartMinutes = MyArrayList.systemWhereList.get(iLoop).getValueMinutes();
	    			}else if(MyArrayList.systemWhereList.get(iLoop).getSysno() == 0x0005){
	    				etHealthSaveMonths.setText(String.valueOf(MyArrayList.systemWhereList.get(iLoop).getValue()));
	    			}
				}
			}
	    	
	    	//更新网关信息成功
	    	if(intent.getBooleanExtra("Broadcast_UpGatewayInformation", false)){
	    		// The network packet was answered, so the option upload follows; the submit wait
	    		// is not ended here.
	    		upGatewayWhere();
			}
	    	
	    	//更新网关配置信息成功
	    	if(intent.getBooleanExtra("Broadcast_UpGatewayWhere", false)){
	    		// Ends the wait started by submit and reports success.
	    		SendWaiting.waitOver();
	    		Utils.showToast(SystemGatewaySet.this, 
	    				getResources().getString(R.string.sccessInfomation_GatewaySet_SystemSet));
			}
	    	
	    	//获取网关时间
	    	byte[] mByteTime = intent.getByteArrayExtra("Broadcast_GetGatewayTime");
	    	// A non-null array is the answer to the Set Time request. The phone's current time is
	    	// shown beside the gateway's decoded clock.
	    	if(mByteTime != null){
	    		SendWaiting.waitOver();
	    		setGateWayTime(ToolClass.getNowTime(),
	    				DownLoadArrayList.getHostClock(mByteTime));
			}
	    	
	    	//返回消息
	    	String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Any non-empty message ends whichever wait is running and is shown as a toast.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(SystemGatewaySet.this, cMsg);
	    	}
	    }
	}
	
}
