/*
 * Lets the user tick which categories of a chosen backup to restore, then replays the chosen
 * tables from BackupSqlLite on a background thread. onCreate reads the backup time from the
 * launching intent and wires the check boxes. Each box mirrors a boolean flag, and isSelect keeps
 * bIsChoice current. onCreate also registers a receiver for SYSTEM_RESTORE_ACTION. The restore
 * button opens a confirmation dialog whose OK button calls startRestore, which runs the chosen
 * restore methods one after another in a fixed order. Each method reads rows through the shared
 * restoreCursor and packs them into length-prefixed, little-endian byte batches using the shared
 * restoreData, i, j and k fields; after every batch it blocks in waitOver until the receiver sets
 * bRestoreWait or about 20 seconds pass.
 */
package com.peldebex.main.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.other.WaitProgressDialog;
import com.peldebex.tools.sqlLite.BackupSqlLite;

/**********************************************************
 * 文件名			:SystemRestore.java
 * 文件功能描述		:恢复
 *********************************************************/
public class SystemRestore extends Activity {
	/** 恢复广播 */
	public static final String SYSTEM_RESTORE_ACTION = "com.ka.action.SYSTEM_RESTORE_ACTION";
	
	/** 恢复等待标志（false:等待/true:接收到返回） */
	private volatile boolean bRestoreWait = false;
	/** 备份时间 */
	private String cBackupTime 	= "";
	/** 恢复数据 */
	private byte[] restoreData 	= null;
	/** 恢复指针 */
	private Cursor restoreCursor = null;
	/** 数据库的总条数 */
	private int iCursorCount 	= 0;
	/** 每包发送的 条数 */
	private int j 				= 0;
	/** 数据库索引 */
	private int i 				= 0;
	/** 数组索引 */
	private int k 				= 0;
	
	/** 是否有选择恢复列表 */
	private boolean bIsChoice 				= false;
	
	/** 恢复列表--网关 */
	private boolean bGateWay 				= false;
	/** 恢复列表--用户列表 */
	private boolean bUserList 				= false;
	/** 恢复列表--区域列表 */
	private boolean bAreaList 				= false;
	/** 恢复列表--摄像头列表 */
	private boolean bCameraList 			= false;
	/** 恢复列表--设备列表 */
	private boolean bDeviceList 			= false;
	/** 恢复列表--红外传输器遥控列表 */
	private boolean bIrtransRemoteList 		= false;
	/** 恢复列表--红外传输器遥控按键列表 */
	private boolean bIrtransRemoteKeyList 	= false;
	/** 恢复列表--电能计/电流检测器列表 */
	private boolean bPowerLinkList 			= false;
	/** 恢复列表--无线摇控器列表 */
	private boolean bWirelessRemoteList 	= false;
	/** 恢复列表--无线摇控器被控设备列表 */
	private boolean bWirelessRemoteControlledList = false;
	/** 恢复列表--情景管理 */
	private boolean bSceneList 						= false;
	/** 恢复列表--情景设备表 */
	private boolean bSceneDeviceList 				= false;
	/** 恢复列表--情景设备状态表 */
	private boolean bSceneDeviceStateList 			= false;
	/** 恢复列表--情景定时表 */
	private boolean bSceneTimingList 				= false;
	/** 恢复列表--情景常用设备、模组 */
	private boolean bSceneCommonlyDeviceModuleList 	= false;
	/** 恢复列表--情景常用设备、模组子键 */
	private boolean bSceneCommonlyModuleKeyList  	= false;
	/** 恢复列表--情景红外按键组包 */
	private boolean bSceneIrtransKeyPackList 		= false;
	/** 恢复列表--情景联动组合 */
	private boolean bSceneCombinationLinkList 		= false;
	
	/** 恢复界面--整个布局 */
	private LinearLayout layoutTheme 	= null;
	/** 恢复界面--返回按钮 */
	private Button btReturn 			= null;
	/** 恢复界面--取消按钮 */
	private Button btCancel 			= null;
	/** 恢复界面--恢复按钮 */
	private Button btRestore 			= null;
	/** 恢复界面--全选 */
	private CheckBox cbSelectAll 		= null;
	
	/** 恢复界面--网关 */
	private CheckBox cbGateWay 				= null;
	/** 恢复界面--用户列表 */
	private CheckBox cbUserList 			= null;
	/** 恢复界面--区域 */
	private CheckBox cbArea 				= null;
	/** 恢复界面--摄像头列表 */
	private CheckBox cbCamera 				= null;
	/** 恢复界面--设备 */
	private CheckBox cbDevice 				= null;
	/** 恢复界面--红外传输器遥控列表 */
	private CheckBox cbIrtransRemote 		= null;
	/** 恢复界面--红外传输器遥控按键列表 */
	private CheckBox cbIrtransRemoteKey 	= null;
	/** 恢复界面--电能计/电流检测器 */
	private CheckBox cbPowerLink 			= null;
	/** 恢复界面--无线摇控器列表 */
	private CheckBox cbWirelessRemote 		= null;
	/** 恢复界面--无线摇控器被控设备 */
	private CheckBox cbWirelessRemoteControlled = null;
	/** 恢复界面--情景管理 */
	private CheckBox cbScene 						= null;
	/** 恢复界面--情景设备表 */
	private CheckBox cbSceneDevice 					= null;
	/** 恢复界面--情景设备状态 */
	private CheckBox cbSceneDeviceState 			= null;
	/** 恢复界面--情景定时表 */
	private CheckBox cbSceneTiming 					= null;
	/** 恢复界面--情景常用设备、模组 */
	private CheckBox cbSceneCommonlyDeviceModule 	= null;
	/** 恢复界面--情景常用设备、模组子键 */
	private CheckBox cbSceneCommonlyModuleKey 		= null;
	/** 恢复界面--情景红外按键组包 */
	private CheckBox cbSceneIrtransKeyPack 			= null;
	/** 恢复界面--情景联动组合 */
	private CheckBox cbSceneCombinationlink 		= null;
	
	/** 备份数据库对象 */
	private BackupSqlLite backupSqlLite = null;
	
	/** 确定框 */
	private AlertDialog confirmDialog = null;
	/** 等待框 */
	private WaitProgressDialog wpdRestore = null;
	/** 等待框实例 */
	private Dialog dialogRestore = null;
	/** 广播接收器*/
	private BroadcastRestore ReceiverRestore = null;

	
	/**
	 * 广播接收器 
	 */
	private class BroadcastRestore extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "Restore_List" extra reads as 0, which falls through the switch like every
			// value other than 1, so the restore thread keeps waiting.
			switch(intent.getIntExtra("Restore_List", 0)){
				case 1:
					// bRestoreWait is volatile, so the restore thread's next check in waitOver
					// sees this write, made on the main thread, and stops waiting for the current
					// batch.
					bRestoreWait = true;
					break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initControl looks up its views.
		setContentView(R.layout.system_restore);
		ExitApplication.getInstance().addActivity(this);
		
		// 获取选中的备份时间
		cBackupTime = getIntent().getStringExtra("backupTime");
		//查找控件
		initControl();
		//初始化数据库
		initSqllite();
		//初始化事件
		initEvent();
		// The receiver is registered before any restore can start and unregistered in onDestroy;
		// only its broadcast ends a batch wait before the timeout.
		ReceiverRestore = new BroadcastRestore();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SYSTEM_RESTORE_ACTION);
		registerReceiver(ReceiverRestore, filter);
	}
	
	/*********************************************************
	 * 函数名称		:initControl
	 * 功能描述		:查找控件
	 * 参数			          
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void initControl(){
		// Every widget used later is looked up here; initEvent dereferences all of them, so this
		// has to run first, as onCreate arranges.
		layoutTheme 		= (LinearLayout) findViewById(R.id.Layout_Theme_SystemRestore);
		btReturn 			= (Button) findViewById(R.id.Bt_Return_SystemRestore);
		btCancel    		= (Button) findViewById(R.id.Bt_Cancel_SystemRestore);
		btRestore    		= (Button) findViewById(R.id.Bt_Restore_SystemRestore);
		cbSelectAll    		= (CheckBox) findViewById(R.id.Cb_SelectAll_SystemRestore);
		
		cbGateWay    		= (CheckBox) findViewById(R.id.Cb_GateWay_SystemRestore);
		cbUserList    		= (CheckBox) findViewById(R.id.Cb_UserList_SystemRestore);
		cbArea    			= (CheckBox) findViewById(R.id.Cb_Area_SystemRestore);
		cbCamera    		= (CheckBox) findViewById(R.id.Cb_CameraList_SystemRestore);
		cbDevice    		= (CheckBox) findViewById(R.id.Cb_Device_SystemRestore);
		cbIrtransRemote    	= (CheckBox) findViewById(R.id.Cb_IrtransRemoteList_SystemRestore);
		cbIrtransRemoteKey  = (CheckBox) findViewById(R.id.Cb_IrtransRemoteKeyList_SystemRestore);
		cbPowerLink    		= (CheckBox) findViewById(R.id.Cb_IrtransPowerLink_SystemRestore);
		cbWirelessRemote    		= (CheckBox) findViewById(R.id.Cb_WirelessRemote_SystemRestore);
		cbWirelessRemoteControlled  = (CheckBox) findViewById(R.id.Cb_WirelessRemoteControlled_SystemRestore);
		cbScene    					= (CheckBox) findViewById(R.id.Cb_Scene_SystemRestore);
		cbSceneDevice    			= (CheckBox) findViewById(R.id.Cb_SceneDevice_SystemRestore);
		cbSceneDeviceState    		= (CheckBox) findViewById(R.id.Cb_SceneDeviceState_SystemRestore);
		cbSceneTiming    			= (CheckBox) findViewById(R.id.Cb_SceneTiming_SystemRestore);
		cbSceneCommonlyDeviceModule = (CheckBox) findViewById(R.id.Cb_SceneCommonlyDeviceModule_SystemRestore);
		cbSceneCommonlyModuleKey    = (CheckBox) findViewById(R.id.Cb_SceneCommonlyDeviceModuleSub_SystemRestore);
		cbSceneIrtransKeyPack    	= (CheckBox) findViewById(R.id.Cb_SceneIrtransKeyPack_SystemRestore);
		cbSceneCombinationlink    	= (CheckBox) findViewById(R.id.Cb_SceneCombinationlink_SystemRestore);
		
		//设置背景图
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
	}
	
	/*********************************************************
	 * 函数名称		:initEvent
	 * 功能描述		:初始化事件监听
	 * 参数			          
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void initEvent(){
		//返回
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemRestore.this.finish();
			}
		});
		//全选
		cbSelectAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			// Select-all pushes one state to all 18 category boxes. Each box whose state actually
			// changes fires its own listener, which updates its colour and flag and calls
			// isSelect, so the flags are already in step before the isSelect call at the end.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking all boxes sets every flag that startRestore reads, so a full restore
				// runs all 18 restore methods.
				if (isChecked == true) {
					cbGateWay.setChecked(true);
					cbUserList.setChecked(true);
					cbArea.setChecked(true);
					cbCamera.setChecked(true);
					cbDevice.setChecked(true);
					cbScene.setChecked(true);
					cbSceneDevice.setChecked(true);
					cbSceneDeviceState.setChecked(true);
					cbSceneTiming.setChecked(true);
					cbSceneCommonlyDeviceModule.setChecked(true);
					cbSceneCommonlyModuleKey.setChecked(true);
					cbSceneIrtransKeyPack.setChecked(true);
					cbSceneCombinationlink.setChecked(true);
					cbIrtransRemote.setChecked(true);
					cbIrtransRemoteKey.setChecked(true);
					cbPowerLink.setChecked(true);
					cbWirelessRemote.setChecked(true);
					cbWirelessRemoteControlled.setChecked(true);
				}else{
					// When the last box clears, isSelect calls cbSelectAll.setChecked(false); that
					// fires no listener here, because CompoundButton only notifies on an actual
					// change and the box is already unchecked.
					cbGateWay.setChecked(false);
					cbUserList.setChecked(false);
					cbArea.setChecked(false);
					cbCamera.setChecked(false);
					cbDevice.setChecked(false);
					cbScene.setChecked(false);
					cbSceneDevice.setChecked(false);
					cbSceneDeviceState.setChecked(false);
					cbSceneTiming.setChecked(false);
					cbSceneCommonlyDeviceModule.setChecked(false);
					cbSceneCommonlyModuleKey.setChecked(false);
					cbSceneIrtransKeyPack.setChecked(false);
					cbSceneCombinationlink.setChecked(false);
					cbIrtransRemote.setChecked(false);
					cbIrtransRemoteKey.setChecked(false);
					cbPowerLink.setChecked(false);
					cbWirelessRemote.setChecked(false);
					cbWirelessRemoteControlled.setChecked(false);
				}
				// Needed because boxes that were already in the requested state fire no listener
				// of their own, so bIsChoice would otherwise not be refreshed.
				isSelect();
			}
		});
		//恢复列表--网关
		cbGateWay.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each category box follows the same pattern: the checked state is copied into its
				// flag for startRestore's thread, the label turns yellow when ticked and white
				// when not, and isSelect refreshes bIsChoice.
				if (isChecked == true) {
					cbGateWay.setTextColor(getResources().getColor(R.color.yellowfont));
					bGateWay = true;
				}else{
					cbGateWay.setTextColor(getResources().getColor(R.color.white));
					bGateWay = false;
				}
				isSelect();
			}
		});
		//恢复列表--用户列表
		cbUserList.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bUserList drives restoreUserList, which runs second in startRestore, right after
				// the gateway.
				if (isChecked == true) {
					cbUserList.setTextColor(getResources().getColor(R.color.yellowfont));
					bUserList = true;
				}else{
					cbUserList.setTextColor(getResources().getColor(R.color.white));
					bUserList = false;
				}
				isSelect();
			}
		});
		//恢复列表--区域
		cbArea.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bAreaList drives restoreArea, which runs after the device and remote tables, not
				// in the order the boxes appear on screen.
				if (isChecked == true) {
					cbArea.setTextColor(getResources().getColor(R.color.yellowfont));
					bAreaList = true;
				}else{
					cbArea.setTextColor(getResources().getColor(R.color.white));
					bAreaList = false;
				}
				isSelect();
			}
		});
		//恢复列表--摄像头
		cbCamera.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bCameraList drives restoreCamera, which startRestore runs after areas and before
				// the scene tables.
				if (isChecked == true) {
					cbCamera.setTextColor(getResources().getColor(R.color.yellowfont));
					bCameraList = true;
				}else{
					cbCamera.setTextColor(getResources().getColor(R.color.white));
					bCameraList = false;
				}
				isSelect();
			}
		});
		//恢复列表--设备
		cbDevice.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bDeviceList drives restoreDevice, the third step of the restore thread.
				if (isChecked == true) {
					cbDevice.setTextColor(getResources().getColor(R.color.yellowfont));
					bDeviceList = true;
				}else{
					cbDevice.setTextColor(getResources().getColor(R.color.white));
					bDeviceList = false;
				}
				isSelect();
			}
		});
		//恢复列表--红外传输器遥控列表
		cbIrtransRemote.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bIrtransRemoteList drives restoreIrtransRemote, which runs right after the
				// devices.
				if (isChecked == true) {
					cbIrtransRemote.setTextColor(getResources().getColor(R.color.yellowfont));
					bIrtransRemoteList = true;
				}else{
					cbIrtransRemote.setTextColor(getResources().getColor(R.color.white));
					bIrtransRemoteList = false;
				}
				isSelect();
			}
		});
		//恢复列表--红外传输器遥控按键列表
		cbIrtransRemoteKey.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bIrtransRemoteKeyList drives restoreIrtransRemoteKey, which runs after the
				// remote list itself.
				if (isChecked == true) {
					cbIrtransRemoteKey.setTextColor(getResources().getColor(R.color.yellowfont));
					bIrtransRemoteKeyList = true;
				}else{
					cbIrtransRemoteKey.setTextColor(getResources().getColor(R.color.white));
					bIrtransRemoteKeyList = false;
				}
				isSelect();
			}
		});
		//恢复列表--电能计/电流检测器列表
		cbPowerLink.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bPowerLinkList drives restorePowerLink, which runs after both infrared tables.
				if (isChecked == true) {
					cbPowerLink.setTextColor(getResources().getColor(R.color.yellowfont));
					bPowerLinkList = true;
				}else{
					cbPowerLink.setTextColor(getResources().getColor(R.color.white));
					bPowerLinkList = false;
				}
				isSelect();
			}
		});
		//恢复列表--无线遥控
		cbWirelessRemote.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bWirelessRemoteList drives restoreWirelessRemote, which runs before its
				// controlled-device table.
				if (isChecked == true) {
					cbWirelessRemote.setTextColor(getResources().getColor(R.color.yellowfont));
					bWirelessRemoteList = true;
				}else{
					cbWirelessRemote.setTextColor(getResources().getColor(R.color.white));
					bWirelessRemoteList = false;
				}
				isSelect();
			}
		});
		//恢复列表--无线遥控被控设备
		cbWirelessRemoteControlled.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bWirelessRemoteControlledList drives restoreWirelessRemoteControlled, which runs
				// after the wireless remote keys.
				if (isChecked == true) {
					cbWirelessRemoteControlled.setTextColor(getResources().getColor(R.color.yellowfont));
					bWirelessRemoteControlledList = true;
				}else{
					cbWirelessRemoteControlled.setTextColor(getResources().getColor(R.color.white));
					bWirelessRemoteControlledList = false;
				}
				isSelect();
			}
		});
		//恢复列表--情景管理
		cbScene.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bSceneList drives restoreScene, the first of the eight scene-related steps.
				if (isChecked == true) {
					cbScene.setTextColor(getResources().getColor(R.color.yellowfont));
					bSceneList = true;
				}else{
					cbScene.setTextColor(getResources().getColor(R.color.white));
					bSceneList = false;
				}
				isSelect();
			}
		});
		//恢复列表--情景设备表
		cbSceneDevice.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bSceneDeviceList drives restoreSceneDevice, which runs after the scene list.
				if (isChecked == true) {
					cbSceneDevice.setTextColor(getResources().getColor(R.color.yellowfont));
					bSceneDeviceList = true;
				}else{
					cbSceneDevice.setTextColor(getResources().getColor(R.color.white));
					bSceneDeviceList = false;
				}
				isSelect();
			}
		});
		//恢复列表--情景设备状态表
		cbSceneDeviceState.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bSceneDeviceStateList drives restoreSceneDeviceState.
				if (isChecked == true) {
					cbSceneDeviceState.setTextColor(getResources().getColor(R.color.yellowfont));
					bSceneDeviceStateList = true;
				}else{
					cbSceneDeviceState.setTextColor(getResources().getColor(R.color.white));
					bSceneDeviceStateList = false;
				}
				isSelect();
			}
		});
		//恢复列表--情景定时表
		cbSceneTiming.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bSceneTimingList drives restoreSceneTiming.
				if (isChecked == true) {
					cbSceneTiming.setTextColor(getResources().getColor(R.color.yellowfont));
					bSceneTimingList = true;
				}else{
					cbSceneTiming.setTextColor(getResources().getColor(R.color.white));
					bSceneTimingList = false;
				}
				isSelect();
			}
		});
		//恢复列表--情景常用设备、模组
		cbSceneCommonlyDeviceModule.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bSceneCommonlyDeviceModuleList drives restoreSceneCommonlyDeviceModule.
				if (isChecked == true) {
					cbSceneCommonlyDeviceModule.setTextColor(getResources().getColor(R.color.yellowfont));
					bSceneCommonlyDeviceModuleList = true;
				}else{
					cbSceneCommonlyDeviceModule.setTextColor(getResources().getColor(R.color.white));
					bSceneCommonlyDeviceModuleList = false;
				}
				isSelect();
			}
		});
		//恢复列表--情景常用设备、模组子键
		cbSceneCommonlyModuleKey.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bSceneCommonlyModuleKeyList drives restoreSceneCommonlyModuleKey, which follows
				// the module table.
				if (isChecked == true) {
					cbSceneCommonlyModuleKey.setTextColor(getResources().getColor(R.color.yellowfont));
					bSceneCommonlyModuleKeyList = true;
				}else{
					cbSceneCommonlyModuleKey.setTextColor(getResources().getColor(R.color.white));
					bSceneCommonlyModuleKeyList = false;
				}
				isSelect();
			}
		});
		//恢复列表--情景红外按键组包
		cbSceneIrtransKeyPack.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bSceneIrtransKeyPackList drives restoreSceneIrtransKeyPack.
				if (isChecked == true) {
					cbSceneIrtransKeyPack.setTextColor(getResources().getColor(R.color.yellowfont));
					bSceneIrtransKeyPackList = true;
				}else{
					cbSceneIrtransKeyPack.setTextColor(getResources().getColor(R.color.white));
					bSceneIrtransKeyPackList = false;
				}
				isSelect();
			}
		});
		//恢复列表--情景联动组合
		cbSceneCombinationlink.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// bSceneCombinationLinkList drives restoreSceneCombinationLink, the last step the
				// restore thread can run.
				if (isChecked == true) {
					cbSceneCombinationlink.setTextColor(getResources().getColor(R.color.yellowfont));
					bSceneCombinationLinkList = true;
				}else{
					cbSceneCombinationlink.setTextColor(getResources().getColor(R.color.white));
					bSceneCombinationLinkList = false;
				}
				isSelect();
			}
		});
		//取消按钮监听
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemRestore.this.finish();
			}
		});
		//恢复按钮监听
		btRestore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isSelect keeps bIsChoice current after every box change, so with nothing ticked
				// only a toast is shown and no dialog opens.
				if(bIsChoice){
					// cBackupTime comes from the "backupTime" intent extra; it passes through the
					// dialog to every restore method as the backup to read.
					confirmRestoreDialog(cBackupTime);
				}else{
					Utils.showToast(SystemRestore.this, getResources().getString(R.string.restore_Choice_SystemSet));
				}
			}
		});
	}
	
	/*********************************************************
	 * 函数名称		:isSelect
	 * 功能描述		:是否有选中的恢复类型
	 * 参数			          
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void isSelect(){
		// ORs all 18 category flags; a single true flag is enough to allow a restore.
		if(	bGateWay					||
			bUserList					||
			bAreaList					||
			bCameraList					||
			bDeviceList					||
			bSceneList 					||
			bSceneDeviceList 			||
			bSceneDeviceStateList 		||
			bSceneTimingList 			||
			bSceneCommonlyDeviceModuleList 	||
			bSceneCommonlyModuleKeyList 	||	
			bSceneIrtransKeyPackList 		||
			bSceneCombinationLinkList 		||
			bPowerLinkList 					||
			bWirelessRemoteList 			||
			bIrtransRemoteList 				||
			bIrtransRemoteKeyList 			||
			bWirelessRemoteControlledList){
			bIsChoice = true;
		}else{
			// Select-all is cleared only when every flag is false, so unticking one box leaves
			// select-all ticked while any other box stays ticked.
			bIsChoice = false;
			cbSelectAll.setChecked(false);
		}
	}
	
	/*********************************************************
	 * 函数名称		:initSqllite
	 * 功能描述		:打开数据库
	 * 参数			          
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void initSqllite(){
		// Opened once in onCreate, before any listener can start a restore; every restore method
		// gets its cursor from this object's OpenTable with the backup time.
		backupSqlLite = new BackupSqlLite();
		backupSqlLite.OpenDb(SystemRestore.this);
	}
	
	/*********************************************************
	 * 函数名称		:confirmRestoreDialog
	 * 功能描述		:恢复确认
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：confirmDialog
	 * 修改的全局变量		：confirmDialog
	********************************************************/
	private void confirmRestoreDialog(final String cTime){
		// A new dialog is built on each press and kept in confirmDialog, so the inner button
		// listeners can dismiss it.
		confirmDialog = new AlertDialog.Builder(SystemRestore.this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		// show() comes first so that this layout replaces the content AlertDialog installs when it
		// is first shown; the findViewById calls below depend on this layout.
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		//标题设置
		TextView tvTitle = (TextView)confirmDialog.getWindow().findViewById(R.id.Tv_Title_ConfirmDelete);
		Drawable drawable =  getResources().getDrawable(R.drawable.dialog_prompt);  
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //设置文字左边的图片，前提是Drawable必须经过setBounds
        tvTitle.setCompoundDrawables(drawable, null, null, null);
        tvTitle.setText(R.string.title_Prompt_confirmDialog);
        tvTitle.setTextColor(getResources().getColor(R.color.yellowfont));
        //标题线设置
        TextView tvLine = (TextView)confirmDialog.getWindow().findViewById(R.id.Tv_Line_ConfirmDelete);
        tvLine.setBackgroundColor(getResources().getColor(R.color.yellowfont));
        //内容设置
        TextView tvContent = (TextView)confirmDialog.getWindow().findViewById(R.id.Tv_Content_ConfirmDelete);
        tvContent.setText(R.string.content_Restore_confirmDialog);
        tvContent.setTextColor(getResources().getColor(R.color.yellowfont));
        //取消按钮设置
        Button btCancel = (Button)confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete);
        btCancel.setText(R.string.cancelBt);
        btCancel.setTextColor(getResources().getColor(R.color.yellowfont));
        btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling only closes the dialog; no flag changes, so the user can press
				// restore again.
				confirmDialog.dismiss();
			}
		});
	    //确认按钮设置
        Button btEnter = (Button)confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete);
        btEnter.setText(R.string.enterBt);
        btEnter.setTextColor(getResources().getColor(R.color.yellowfont));
        btEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startRestore shows the waiting dialog, starts the thread and returns at once, so
				// the confirmation closes while the restore is still running.
				startRestore(cTime);
				confirmDialog.dismiss();
			}
		});
	}
	
	/*********************************************************
	 * 函数名称		:startRestore
	 * 功能描述		:开始恢复
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void startRestore(final String cTime){
		// 创建一个恢复的对话框
		this.waitBackup(getResources().getString(R.string.waiting_Restore_SystemSet));
		// waitBackup has already run on the UI thread, so dialogRestore is set before this thread
		// can reach its cancel call.
		new Thread("dataOfBackup"){
			public void run(){
				// The steps below run one after another on this single thread and share
				// restoreCursor, restoreData and the counters i, j and k, so two restores must
				// never overlap. The order is: gateway, users, devices, infrared remotes and keys,
				// power link, wireless remotes and their controlled devices, areas, cameras, then
				// the scene tables.
				Log.e("恢复","开始恢复...");
				//网关
				if(bGateWay){restoreGateWay(cTime);}
				//用户
				if(bUserList){restoreUserList(cTime);}
				//设备
				if(bDeviceList){restoreDevice(cTime);}
				//红外传输器
				if(bIrtransRemoteList){restoreIrtransRemote(cTime);}
				//红外传输器按键
				if(bIrtransRemoteKeyList){restoreIrtransRemoteKey(cTime);}
				//电能计/电流检测器
				if(bPowerLinkList){restorePowerLink(cTime);}
				//便携式无线摇控
				if(bWirelessRemoteList){restoreWirelessRemote(cTime);}
				//便携式无线摇控被控
				if(bWirelessRemoteControlledList){restoreWirelessRemoteControlled(cTime);}
				//区域
				if(bAreaList){restoreArea(cTime);}
				//摄像头
				if(bCameraList){restoreCamera(cTime);}
				//情景
				if(bSceneList){restoreScene(cTime);}
				//情景设备表
				if(bSceneDeviceList){restoreSceneDevice(cTime);}
				//情景状态表
				if(bSceneDeviceStateList){restoreSceneDeviceState(cTime);}
				//情景定时表
				if(bSceneTimingList){restoreSceneTiming(cTime);}
				//情景常用设备、模组
				if(bSceneCommonlyDeviceModuleList){restoreSceneCommonlyDeviceModule(cTime);}
				//情景常用模组子键表
				if(bSceneCommonlyModuleKeyList){restoreSceneCommonlyModuleKey(cTime);}
				//情景红外传输器组包
				if(bSceneIrtransKeyPackList){restoreSceneIrtransKeyPack(cTime);}
				//情景联动组合表
				if(bSceneCombinationLinkList){restoreSceneCombinationLink(cTime);}
				
				Log.e("恢复","恢复结束...");
				// Each step closes the previous cursor when it opens its own, so only the last
				// cursor opened is still open here.
				if(restoreCursor != null){restoreCursor.close();}
				// Closes the waiting dialog once every chosen category is done, whether its
				// batches were acknowledged or timed out.
				dialogRestore.cancel();
			}
		}.start();
	}
		
	/*********************************************************
	 * 函数名称		:restoreGateWay
	 * 功能描述		:恢复网关
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreGateWay(final String cTime){
		String cIP       ;
		int cPort        ;
		String cMask     ;
		String cGateWay  ;
		String cGwUid    ;
		String cPhone    ;
		int cInitScene   ;
		int cIpType      ;
		
		// Reads the gateway settings of the chosen backup into locals and then waits once, so the
		// gateway step costs exactly one wait however many rows the table holds.
		Log.e("恢复","网关信息");
		// Closes a cursor left by an earlier step before the shared field is replaced.
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(1, cTime);
		// Only position 0 is read; further rows of this table are never visited.
		restoreCursor.moveToPosition(0);
		cIP       = restoreCursor.getString(restoreCursor.getColumnIndex("ip"));
		cPort     = restoreCursor.getInt(restoreCursor.getColumnIndex("port"));
		cMask     = restoreCursor.getString (restoreCursor.getColumnIndex("mask"));
		cGateWay  = restoreCursor.getString (restoreCursor.getColumnIndex("gateWay"));
		cGwUid    = restoreCursor.getString (restoreCursor.getColumnIndex("gwUid"));
		cPhone    = restoreCursor.getString (restoreCursor.getColumnIndex("phone"));
		cInitScene= restoreCursor.getInt(restoreCursor.getColumnIndex("initScene"));
		cIpType   = restoreCursor.getInt(restoreCursor.getColumnIndex("ipType"));
		// Cleared just before waitOver, so only a broadcast that arrives after this point, or the
		// timeout, ends the wait.
		bRestoreWait = false;
		waitOver();
	}
	
	/*********************************************************
	 * 函数名称		:restoreUserList
	 * 功能描述		:恢复用户（跳过admin用户）
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreUserList(final String cTime){
		// Each user is written as: name length, name bytes, password length, password bytes, then
		// seven single bytes for host, area, device, scene, camera, system and more. Example: user
		// "ab" with password "1234" takes 1+2+1+4+7 = 15 bytes of this 500-byte buffer.
		restoreData = new byte[500];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(2, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<iCursorCount; i++){	
			restoreCursor.moveToPosition(i);
			// A flush sets restoreData to null, so the first row of each later batch gets a fresh
			// buffer here.
			if(restoreData==null){
				restoreData = new byte[500];
			}
			String cAdmin = restoreCursor.getString(restoreCursor.getColumnIndex("userId"));
			// The "admin" row is skipped: it adds no bytes and does not count toward j, so a batch
			// still holds ten other users.
			if(!"admin".equals(cAdmin)){
			// getBytes uses the platform default charset, which is UTF-8 on Android, so each
			// Chinese character counts as three bytes in the length prefix.
			byte[] byteUserName = restoreCursor.getString(restoreCursor.getColumnIndex("userId")).getBytes();
			// The length is stored in one byte, so only its low eight bits are kept; a 200-byte
			// name would be stored as the byte value 200, which Java reads as -56.
			restoreData[k++] = (byte) byteUserName.length;
			System.arraycopy(byteUserName, 0, restoreData, k, byteUserName.length);
			k += byteUserName.length;
			
			byte[] bytePwd = restoreCursor.getString(restoreCursor.getColumnIndex("pwd")).getBytes();
			restoreData[k++] = (byte) bytePwd.length;
			System.arraycopy(bytePwd, 0, restoreData, k, bytePwd.length);
			k += bytePwd.length;
			
			// Each cast keeps only the low eight bits of the stored integer; for example, 300
			// becomes 44.
			restoreData[k++] = (byte) restoreCursor.getInt(restoreCursor.getColumnIndex("host"));
			restoreData[k++] = (byte) restoreCursor.getInt(restoreCursor.getColumnIndex("area"));
			restoreData[k++] = (byte) restoreCursor.getInt(restoreCursor.getColumnIndex("device"));
			restoreData[k++] = (byte) restoreCursor.getInt(restoreCursor.getColumnIndex("scene"));
			restoreData[k++] = (byte) restoreCursor.getInt(restoreCursor.getColumnIndex("camera"));
			restoreData[k++] = (byte) restoreCursor.getInt(restoreCursor.getColumnIndex("system"));
			restoreData[k++] = (byte) restoreCursor.getInt(restoreCursor.getColumnIndex("more"));
			
			j++;
			}
			// A batch closes at ten users, or at the last row if it holds at least one user; the j
			// > 0 test keeps a trailing admin row from closing an empty batch. Example: 23
			// non-admin users give batches of 10, 10 and 3.
			if(((j == 10)) || (i == iCursorCount-1 && j > 0)){
				// tmpData is a copy trimmed to the k bytes actually written; the log line prints
				// the buffer size next to that length.
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","用户列表" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				// Resetting j and k and dropping the buffer makes the next row start a new batch
				// at offset 0.
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:restoreArea
	 * 功能描述		:恢复区域
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreArea(final String cTime){
		int cAreaId       ;
		byte areaName[]   ;
		int cAreaSort 	  ;
		int cAreaIcon	  ;
		
		// Each area row is the id byte, name length, name bytes, sort byte and icon byte: 4 bytes
		// plus the name. Ten rows fit the 500-byte buffer as long as names average at most 46
		// bytes.
		restoreData = new byte[500];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(5, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<iCursorCount; i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[500];
			}
			
			cAreaId =  restoreCursor.getInt(restoreCursor.getColumnIndex("areaId"));
			restoreData[k++] = (byte) cAreaId;
			
			areaName  =  restoreCursor.getString(restoreCursor.getColumnIndex("areaName")).getBytes();
			restoreData[k++] = (byte) areaName.length;
			System.arraycopy(areaName, 0, restoreData, k, areaName.length);
			k += areaName.length;
			
			cAreaSort   =  restoreCursor.getInt(restoreCursor.getColumnIndex("areaSort"));
			restoreData[k++] = (byte) cAreaSort;
			
			cAreaIcon   =  restoreCursor.getInt(restoreCursor.getColumnIndex("areaIcon"));
			restoreData[k++] = (byte) cAreaIcon;

			j++;
			// Every row counts here, so a batch closes after ten rows or at the last row. With
			// zero rows the loop never runs and no wait happens.
			if(((j == 10)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","区域列表" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:restoreScene
	 * 功能描述		:恢复场景列表
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreScene(final String cTime){
		int cSceneId	 ;
		byte cSceneName[];
		int cSceneSort	 ;
		int cSceneCon	 ;
		
		// Same row layout and batch size as areas: scene id, length-prefixed name, sort, then the
		// sceneIcon column, all single bytes apart from the name.
		restoreData = new byte[500];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(4, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<iCursorCount; i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[500];
			}
			cSceneId =  restoreCursor.getInt(restoreCursor.getColumnIndex("sceneId"));
			restoreData[k++] = (byte) cSceneId;
			
			cSceneName  =  restoreCursor.getString(restoreCursor.getColumnIndex("sceneName")).getBytes();
			restoreData[k++] = (byte) cSceneName.length;
			System.arraycopy(cSceneName, 0, restoreData, k, cSceneName.length);
			k += cSceneName.length;
			
			cSceneSort   =  restoreCursor.getInt(restoreCursor.getColumnIndex("sceneSort"));
			restoreData[k++] = (byte) cSceneSort;
			
			cSceneCon   =  restoreCursor.getInt(restoreCursor.getColumnIndex("sceneIcon"));
			restoreData[k++] = (byte) cSceneCon;
			
			j++;
			// Batches hold up to ten scenes; a partial batch closes at the last row.
			if(((j == 10)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","情景列表" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
		
	/*********************************************************
	 * 函数名称		:restoreSceneDevice
	 * 功能描述		:恢复情景设备
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreSceneDevice(final String cTime){
		int cSysno ;
		int cSceneId   ;
		int cDeviceId  ;
		int cSort 	   ;
		int cIsScene   ;
		byte[] byteDeviceName  ;

		// Each row is a two-byte sysno, single bytes for sceneId, deviceId, sort and isScene, then
		// the length-prefixed device name: 7 bytes plus the name.
		restoreData = new byte[1000];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(41, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<iCursorCount; i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[1000];
			}
			
			cSysno    =  restoreCursor.getInt(restoreCursor.getColumnIndex("sysno"));
			// Two-byte values are written little-endian: the low byte first, then value>>8 cast to
			// a byte. Example: 300 (0x012C) gives 0x2C then 0x01; bits above 16 are lost.
			restoreData[k++] = (byte)(cSysno&0xff);
			restoreData[k++] = (byte)(cSysno>>8);
			
			cSceneId  =  restoreCursor.getInt(restoreCursor.getColumnIndex("sceneId"));
			restoreData[k++] = (byte) cSceneId;
			
			cDeviceId =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceId"));
			restoreData[k++] = (byte) cDeviceId ;
			
			cSort     =  restoreCursor.getInt(restoreCursor.getColumnIndex("sort"));
			restoreData[k++] = (byte) cSort;
			
			cIsScene  =  restoreCursor.getInt(restoreCursor.getColumnIndex("isScene"));
			restoreData[k++] = (byte) cIsScene;

			byteDeviceName = restoreCursor.getString(restoreCursor.getColumnIndex("deviceName")).getBytes();
			restoreData[k++] = (byte) byteDeviceName.length;
			System.arraycopy(byteDeviceName, 0, restoreData, k, byteDeviceName.length);
			k += byteDeviceName.length;
			
			j++;
			// Batches hold up to 15 rows here; 15 rows fit the 1000-byte buffer while device names
			// average at most about 59 bytes.
			if(((j == 15)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","情景设备" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}

	/*********************************************************
	 * 函数名称		:restoreSceneDeviceState
	 * 功能描述		:恢复情景设备状态
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreSceneDeviceState(final String cTime){
		int cSysno           ; 
		int cFSysno          ;
		int cNodeNo          ;
		int cLinkDeviceId    ;
		int cDelayTime       ;
		int cAlarm           ;
		int cSwitchState1    ;
		int cBrightness      ;
		int cSat             ;
		int cHue             ;
		int cSwitchState2    ;
		int cWhereLogic1     ;
		int cWhereLogic2     ;
		int cWhereValue1     ;
		int cWhereValue2     ;
		int cSwitchValue1    ;
		int cSwitchValue2    ;
		int cDeviceNode      ;
		int cWhereGroup      ;
		
		// Rows are a fixed 26 bytes: seven two-byte little-endian fields (sysno, fSysno,
		// delayTime, whereValue1, whereValue2, switchValue1, switchValue2) plus twelve single
		// bytes. A 20-row batch takes 520 of the 600 bytes.
		restoreData = new byte[600];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(42, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<iCursorCount; i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[600];
			}
			
			cSysno    =  restoreCursor.getInt(restoreCursor.getColumnIndex("sysno"));
			restoreData[k++] = (byte)(cSysno&0xff);
			restoreData[k++] = (byte)(cSysno>>8);
			
			cFSysno  =  restoreCursor.getInt(restoreCursor.getColumnIndex("fSysno"));
			restoreData[k++] = (byte)(cFSysno&0xff);
			restoreData[k++] = (byte)(cFSysno>>8);

			cNodeNo =  restoreCursor.getInt(restoreCursor.getColumnIndex("nodeno"));
			restoreData[k++] = (byte) cNodeNo;
			
			cLinkDeviceId   =  restoreCursor.getInt(restoreCursor.getColumnIndex("linkDeviceId"));
			restoreData[k++] = (byte) cLinkDeviceId;
			
			cDelayTime    =  restoreCursor.getInt(restoreCursor.getColumnIndex("delayTime"));
			restoreData[k++] = (byte)(cDelayTime&0xff);
			restoreData[k++] = (byte)(cDelayTime>>8);
			
			cAlarm        =  restoreCursor.getInt(restoreCursor.getColumnIndex("alarm"));
			restoreData[k++] = (byte) cAlarm;

			cSwitchState1 =  restoreCursor.getInt(restoreCursor.getColumnIndex("switchState1"));
			restoreData[k++] = (byte) cSwitchState1;

			cBrightness   =  restoreCursor.getInt(restoreCursor.getColumnIndex("brightness"));
			restoreData[k++] = (byte) cBrightness;

			cSat          =  restoreCursor.getInt(restoreCursor.getColumnIndex("sat"));
			restoreData[k++] = (byte) cSat;

			cHue          =  restoreCursor.getInt(restoreCursor.getColumnIndex("hue"));
			restoreData[k++] = (byte) cHue;
			
			cSwitchState2    =  restoreCursor.getInt(restoreCursor.getColumnIndex("switchState2"));
			restoreData[k++] = (byte) cSwitchState2;

			cWhereLogic1    =  restoreCursor.getInt(restoreCursor.getColumnIndex("whereLogic1"));
			restoreData[k++] = (byte) cWhereLogic1;

			cWhereLogic2    =  restoreCursor.getInt(restoreCursor.getColumnIndex("whereLogic2"));
			restoreData[k++] = (byte) cWhereLogic2;

			cWhereValue1    =  restoreCursor.getInt(restoreCursor.getColumnIndex("whereValue1"));
			restoreData[k++] = (byte)(cWhereValue1&0xff);
			restoreData[k++] = (byte)(cWhereValue1>>8);
			
			cWhereValue2    =  restoreCursor.getInt(restoreCursor.getColumnIndex("whereValue2"));
			restoreData[k++] = (byte)(cWhereValue2&0xff);
			restoreData[k++] = (byte)(cWhereValue2>>8);

			cSwitchValue1    =  restoreCursor.getInt(restoreCursor.getColumnIndex("switchValue1"));
			restoreData[k++] = (byte)(cSwitchValue1&0xff);
			restoreData[k++] = (byte)(cSwitchValue1>>8);
			
			cSwitchValue2    =  restoreCursor.getInt(restoreCursor.getColumnIndex("switchValue2"));
			restoreData[k++] = (byte)(cSwitchValue2&0xff);
			restoreData[k++] = (byte)(cSwitchValue2>>8);

			cDeviceNode        =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceNodeno"));
			restoreData[k++] = (byte) cDeviceNode;
			cWhereGroup        =  restoreCursor.getInt(restoreCursor.getColumnIndex("whereGroup"));
			restoreData[k++] = (byte) cWhereGroup;
			
			j++;
			// Up to 20 rows per batch; a shorter batch closes at the last row.
			if(((j == 20)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","情景设备状态" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:restoreSceneTiming
	 * 功能描述		:恢复情景定时
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreSceneTiming(final String cTime){
		int cSysno            ; 
		int cSceneId          ;
		int cTimingState      ;
		int cTimingMonday     ;
		int cTimingTuesday    ;
		int cTimingWednesday  ;
		int cTimingThursday   ;
		int cTimingFriday     ;
		int cTimingSaturday   ;
		int cTimingSunday     ;
		int cTimingHour       ;
		int cTimingMinutes    ;
		
		// Every column, sysno included, is a single byte here, so a row is 12 bytes and a ten-row
		// batch takes 120 of the 200 bytes. Unlike the other scene tables, sysno is not split, so
		// a value above 255 keeps only its low eight bits.
		restoreData = new byte[200];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(43, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<iCursorCount; i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[200];
			}
			cSysno               =  restoreCursor.getInt(restoreCursor.getColumnIndex("sysno"));
			restoreData[k++] = (byte) cSysno;
			
			cSceneId             =  restoreCursor.getInt(restoreCursor.getColumnIndex("sceneId"));
			restoreData[k++] = (byte) cSceneId;
			
			cTimingState         =  restoreCursor.getInt(restoreCursor.getColumnIndex("timingState"));
			restoreData[k++] = (byte) cTimingState;
			
			cTimingMonday        =  restoreCursor.getInt(restoreCursor.getColumnIndex("timingMonday"));
			restoreData[k++] = (byte) cTimingMonday;
			
			cTimingTuesday       =  restoreCursor.getInt(restoreCursor.getColumnIndex("timingTuesday"));
			restoreData[k++] = (byte) cTimingTuesday;
			
			cTimingWednesday     =  restoreCursor.getInt(restoreCursor.getColumnIndex("timingWednesday"));
			restoreData[k++] = (byte) cTimingWednesday;
			
			cTimingThursday      =  restoreCursor.getInt(restoreCursor.getColumnIndex("timingThursday"));
			restoreData[k++] = (byte) cTimingThursday;
			
			cTimingFriday        =  restoreCursor.getInt(restoreCursor.getColumnIndex("timingFriday"));
			restoreData[k++] = (byte) cTimingFriday;
			
			cTimingSaturday      =  restoreCursor.getInt(restoreCursor.getColumnIndex("timingSaturday"));
			restoreData[k++] = (byte) cTimingSaturday ;
			
			cTimingSunday        =  restoreCursor.getInt(restoreCursor.getColumnIndex("timingSunday"));
			restoreData[k++] = (byte) cTimingSunday;
			
			cTimingHour          =  restoreCursor.getInt(restoreCursor.getColumnIndex("timingHour"));
			restoreData[k++] = (byte) cTimingHour ;
			
			cTimingMinutes      =  restoreCursor.getInt(restoreCursor.getColumnIndex("timingMinutes"));
			restoreData[k++] = (byte) cTimingMinutes;
		
			j++;
			// Up to ten timing rows per batch.
			if(((j == 10)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","定时情景" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:restoreSceneCommonlyDeviceModule
	 * 功能描述		:恢复情景常用设备、模组表
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreSceneCommonlyDeviceModule(final String cTime){
		int cSysno ;
		int cSceneId   ;
		int cDeviceId  ;
		int cNoteNo 	   ;
		int cLayer   ;
		int cSort   ;
		byte[] bytecommlayName  ;

		// Each row is a two-byte sysno, sceneId, deviceId, a two-byte noteNo, layer, sort, then
		// the length-prefixed commlayName: 9 bytes plus the name.
		restoreData = new byte[1000];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(44, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<iCursorCount; i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[1000];
			}
			
			cSysno    =  restoreCursor.getInt(restoreCursor.getColumnIndex("sysno"));
			restoreData[k++] = (byte)(cSysno&0xff);
			restoreData[k++] = (byte)(cSysno>>8);
			
			cSceneId  =  restoreCursor.getInt(restoreCursor.getColumnIndex("sceneId"));
			restoreData[k++] = (byte) cSceneId;
			
			cDeviceId =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceId"));
			restoreData[k++] = (byte) cDeviceId;
			
			cNoteNo    =  restoreCursor.getInt(restoreCursor.getColumnIndex("noteNo"));
			restoreData[k++] = (byte)(cNoteNo&0xff);
			restoreData[k++] = (byte)(cNoteNo>>8);
			
			cLayer     =  restoreCursor.getInt(restoreCursor.getColumnIndex("layer"));
			restoreData[k++] = (byte) cLayer;

			cSort     =  restoreCursor.getInt(restoreCursor.getColumnIndex("sort"));
			restoreData[k++] = (byte) cSort;

			bytecommlayName = restoreCursor.getString(restoreCursor.getColumnIndex("commlayName")).getBytes();
			restoreData[k++] = (byte) bytecommlayName.length;
			System.arraycopy(bytecommlayName, 0, restoreData, k, bytecommlayName.length);
			k += bytecommlayName.length;
			
			j++;
			// The largest batch size in this activity apart from the key tables: 30 rows fit 1000
			// bytes while names average at most 24 bytes.
			if(((j == 30)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","情景常用设备、模组" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:restoreSceneCommonlyModuleKey
	 * 功能描述		:恢复情景常用模组子键表
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreSceneCommonlyModuleKey(final String cTime){
		int cSysno           ; 
		int cCommonlySysNo   ;
		int cKeySerial     	 ;
		int cDeviceId        ;
		int cNodesNo         ;
		int cDelayTime       ;
		
		// Rows are a fixed 10 bytes (four two-byte little-endian fields plus keySerial and
		// deviceId), so the largest batch, 100 rows, is 1000 bytes inside the 1200-byte buffer.
		restoreData = new byte[1200];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(45, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<iCursorCount; i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[1200];
			}
			cSysno           =  restoreCursor.getInt(restoreCursor.getColumnIndex("sysno"));
			restoreData[k++] = (byte)(cSysno&0xff);
			restoreData[k++] = (byte)(cSysno>>8);
			
			cCommonlySysNo   =  restoreCursor.getInt(restoreCursor.getColumnIndex("commonlySysNo"));
			restoreData[k++] = (byte)(cCommonlySysNo&0xff);
			restoreData[k++] = (byte)(cCommonlySysNo>>8);

			cKeySerial       =  restoreCursor.getInt(restoreCursor.getColumnIndex("keySerial"));
			restoreData[k++] = (byte) cKeySerial;
			
			cDeviceId        =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceId"));
			restoreData[k++] = (byte) cDeviceId;
			
			cNodesNo 		 =  restoreCursor.getInt(restoreCursor.getColumnIndex("nodesNo"));
			restoreData[k++] = (byte)(cNodesNo&0xff);
			restoreData[k++] = (byte)(cNodesNo>>8);
			
			cDelayTime       =  restoreCursor.getInt(restoreCursor.getColumnIndex("delayTime"));
			restoreData[k++] = (byte)(cDelayTime&0xff);
			restoreData[k++] = (byte)(cDelayTime>>8);
		
			j++;
			// Up to 100 rows per batch, the largest in this activity; a partial batch closes at
			// the last row.
			if(((j == 100)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","情景常用模组子键" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
		
	/*********************************************************
	 * 函数名称		:restoreSceneIrtransKeyPack
	 * 功能描述		:恢复情景红外按键组包表
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreSceneIrtransKeyPack(final String cTime){
		int cSysno         ; 
		int cFSysNo        ;
		int cRemoteKey     ;
		int cRepeatNumber  ;
		int cDelayTime     ;
		int cLinkOnOff     ;
		int cSortNo        ;
		
		// Rows are a fixed 11 bytes: sysno, fSysNo, remoteKey and delayTime as two-byte
		// little-endian values, plus repeatNumber, linkOnOff and sortNo. A 50-row batch takes 550
		// of the 600 bytes.
		restoreData = new byte[600];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(46, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<iCursorCount; i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[600];
			}
			cSysno           =  restoreCursor.getInt(restoreCursor.getColumnIndex("sysno"));
			restoreData[k++] = (byte)(cSysno&0xff);
			restoreData[k++] = (byte)(cSysno>>8);
			
			cFSysNo          =  restoreCursor.getInt(restoreCursor.getColumnIndex("fSysNo"));
			restoreData[k++] = (byte)(cFSysNo&0xff);
			restoreData[k++] = (byte)(cFSysNo>>8);

			cRemoteKey       =  restoreCursor.getInt(restoreCursor.getColumnIndex("remoteKey"));
			restoreData[k++] = (byte)(cRemoteKey&0xff);
			restoreData[k++] = (byte)(cRemoteKey>>8);
			
			cRepeatNumber    =  restoreCursor.getInt(restoreCursor.getColumnIndex("repeatNumber"));
			restoreData[k++] = (byte) cRepeatNumber;
			
			cDelayTime    =  restoreCursor.getInt(restoreCursor.getColumnIndex("delayTime"));
			restoreData[k++] = (byte)(cDelayTime&0xff);
			restoreData[k++] = (byte)(cDelayTime>>8);
			
			cLinkOnOff       =  restoreCursor.getInt(restoreCursor.getColumnIndex("linkOnOff"));
			restoreData[k++] = (byte) cLinkOnOff;
			
			cSortNo          =  restoreCursor.getInt(restoreCursor.getColumnIndex("sortNo"));
			restoreData[k++] = (byte) cSortNo;

			j++;
			// Up to 50 rows per batch.
			if(((j == 50)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","情景红外按键组包" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:restoreSceneCombinationLink
	 * 功能描述		:恢复情景联动组合表
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreSceneCombinationLink(final String cTime){
		int cSysno         ; 
		int cFSysNo        ;
		int cDeviceId      ;
		int cNodeNo  	   ;
		int cDeviceState   ;
		int cWhereLogic    ;
		int cHour          ;
		int cMinutes       ;
		int cSeconds       ;
		
		// Rows are a fixed 11 bytes: two-byte sysno and fSysNo, then seven single bytes ending in
		// hour, minutes and seconds. A 40-row batch takes 440 of the 500 bytes.
		restoreData = new byte[500];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(47, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<iCursorCount; i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[500];
			}
			cSysno           =  restoreCursor.getInt(restoreCursor.getColumnIndex("sysno"));
			restoreData[k++] = (byte)(cSysno&0xff);
			restoreData[k++] = (byte)(cSysno>>8);

			cFSysNo          =  restoreCursor.getInt(restoreCursor.getColumnIndex("fSysNo"));
			restoreData[k++] = (byte)(cFSysNo&0xff);
			restoreData[k++] = (byte)(cFSysNo>>8);
			
			cDeviceId        =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceId"));
			restoreData[k++] = (byte) cDeviceId;
			
			cNodeNo          =  restoreCursor.getInt(restoreCursor.getColumnIndex("nodeNo"));
			restoreData[k++] = (byte) cNodeNo;
			
			cDeviceState     =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceState"));
			restoreData[k++] = (byte) cDeviceState;
			
			cWhereLogic      =  restoreCursor.getInt(restoreCursor.getColumnIndex("whereLogic"));
			restoreData[k++] = (byte) cWhereLogic;
			
			cHour            =  restoreCursor.getInt(restoreCursor.getColumnIndex("hour"));
			restoreData[k++] = (byte) cHour;
			
			cMinutes         =  restoreCursor.getInt(restoreCursor.getColumnIndex("minutes"));
			restoreData[k++] = (byte) cMinutes;
			
			cSeconds         =  restoreCursor.getInt(restoreCursor.getColumnIndex("seconds"));
			restoreData[k++] = (byte) cSeconds;
			
			j++;
			// Up to 40 rows per batch; the last row closes whatever remains.
			if(((j == 40)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","情景联动组合" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:restoreDevice
	 * 功能描述		:恢复设备
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreDevice(final String cTime){
		int cDeviceId; 
		int cShortAddr;
		int cParentAddr;
		byte[] byteExtAddr;
		byte[] byteDeviceName;
		int cDeviceType;
		int cDeviceMode;
		int cDeviceNode;
		int cDeviceIcon; 
		int cDeviceArea;
		
		// Each row is deviceId, two-byte shortAddr and parentAddr, length-prefixed extAddr and
		// deviceName, then the type, mode, node, icon and area bytes: 12 fixed bytes plus both
		// strings. Ten rows fit 1000 bytes while the two strings together average at most 88
		// bytes.
		restoreData = new byte[1000];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(6, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		// The loop bound reads getCount directly; it equals iCursorCount, which the last-row test
		// uses.
		for(i=0; i<restoreCursor.getCount(); i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[1000];
			}
			
			cDeviceId = restoreCursor.getInt(restoreCursor.getColumnIndex("deviceId"));
			restoreData[k++] = (byte) cDeviceId;
			
			cShortAddr =  restoreCursor.getInt(restoreCursor.getColumnIndex("shortAddr"));
			// Example: shortAddr 4660 (0x1234) is written as 0x34 then 0x12.
			restoreData[k++] = (byte)(cShortAddr&0xff);
			restoreData[k++] = (byte)(cShortAddr>>8);
			
			cParentAddr =  restoreCursor.getInt(restoreCursor.getColumnIndex("parentAddr"));
			restoreData[k++] = (byte)(cParentAddr&0xff);
			restoreData[k++] = (byte)(cParentAddr>>8);
			
			byteExtAddr = restoreCursor.getString(restoreCursor.getColumnIndex("extAddr")).getBytes();
			restoreData[k++] = (byte) byteExtAddr.length;
			System.arraycopy(byteExtAddr, 0, restoreData, k, byteExtAddr.length);
			k += byteExtAddr.length;
			
			byteDeviceName = restoreCursor.getString(restoreCursor.getColumnIndex("deviceName")).getBytes();
			restoreData[k++] = (byte) byteDeviceName.length;
			System.arraycopy(byteDeviceName, 0, restoreData, k, byteDeviceName.length);
			k += byteDeviceName.length;
			
			cDeviceType =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceType"));
			restoreData[k++] = (byte)cDeviceType;
			
			cDeviceMode =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceMode"));
			restoreData[k++] = (byte)cDeviceMode;
			
			cDeviceNode =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceNode"));
			restoreData[k++] = (byte) cDeviceNode;
			
			cDeviceIcon =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceIcon"));
			restoreData[k++] = (byte)cDeviceIcon;
			
			cDeviceArea =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceArea"));
			restoreData[k++] = (byte) cDeviceArea;
			
			j++;
			if(((j == 10)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","设备" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:restoreIrtransRemote
	 * 功能描述		:红外传输器遥控列表
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreIrtransRemote(final String cTime){
		int cRemoteId; 
		int cRemoteIcon;
		byte[] byteRemoteName;
		int cIrtransId;
		
		// Each row is remoteId, remoteIcon, the length-prefixed remoteName and irtransId: 4 bytes
		// plus the name. Twenty rows fit 500 bytes while names average at most 21 bytes.
		restoreData = new byte[500];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(61, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<restoreCursor.getCount(); i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){	restoreData = new byte[500];}
			cRemoteId =  restoreCursor.getInt(restoreCursor.getColumnIndex("remoteId"));
			restoreData[k++] = (byte) cRemoteId;
	
			cRemoteIcon =  restoreCursor.getInt(restoreCursor.getColumnIndex("remoteIcon"));
			restoreData[k++] = (byte) cRemoteIcon;
			
			byteRemoteName = restoreCursor.getString(restoreCursor.getColumnIndex("remoteName")).getBytes();
			restoreData[k++] = (byte) byteRemoteName.length;
			System.arraycopy(byteRemoteName, 0, restoreData, k, byteRemoteName.length);
			k += byteRemoteName.length;
	
			cIrtransId =  restoreCursor.getInt(restoreCursor.getColumnIndex("irtransId"));
			restoreData[k++] = (byte) cIrtransId;
			
			j++;
			if(((j == 20)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","红外遥控列表" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:restoreIrtransRemoteKey
	 * 功能描述		:红外传输器遥控按键列表
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreIrtransRemoteKey(final String cTime){
		int cRemoteKeyId; 
		int cRemoteId;
		byte[] byteRemoteKeyName;
		int cLeanState;
		
		// Each row is a two-byte remoteKeyId, remoteId, the length-prefixed remoteKeyName and
		// leanState: 5 bytes plus the name. Fifty rows fit 1200 bytes while names average at most
		// 19 bytes.
		restoreData = new byte[1200];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(62, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<restoreCursor.getCount(); i++){	
			restoreCursor.moveToPosition(i);
			// Here j and k are reset when a new buffer is allocated, not in the flush block: the
			// first row after a flush finds the buffer null and starts at offset 0 with a zero
			// count.
			if(restoreData==null){k = 0; j = 0; restoreData = new byte[1200];}
			
			cRemoteKeyId = restoreCursor.getInt(restoreCursor.getColumnIndex("remoteKeyId"));
			restoreData[k++] = (byte)(cRemoteKeyId&0xff);
			restoreData[k++] = (byte)(cRemoteKeyId>>8);
			
			cRemoteId = restoreCursor.getInt(restoreCursor.getColumnIndex("remoteId"));
			restoreData[k++] = (byte) cRemoteId;
			
			byteRemoteKeyName = restoreCursor.getString(restoreCursor.getColumnIndex("remoteKeyName")).getBytes();
			restoreData[k++] = (byte) byteRemoteKeyName.length;
			System.arraycopy(byteRemoteKeyName, 0, restoreData, k, byteRemoteKeyName.length);
			k += byteRemoteKeyName.length;
	
			cLeanState = restoreCursor.getInt(restoreCursor.getColumnIndex("leanState"));
			restoreData[k++] = (byte) cLeanState;

			j++;
			// After a flush, j stays at 50 only until the next row resets it, so the test cannot
			// close the same batch twice; at the last row a partial batch closes.
			if(((j  == 50)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","红外遥控按键列表" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:restorePowerLink
	 * 功能描述		:电能计/电流检测关联列表
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restorePowerLink(final String cTime){
		int cDeviceId; 
		int cRemoteKey;
		int cWhereValue;

		// Rows are a fixed 5 bytes: deviceId, then remoteKey and whereValue as two-byte
		// little-endian values. Twenty rows fill exactly the 100 bytes of the buffer.
		restoreData = new byte[100];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(63, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<restoreCursor.getCount(); i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[100];
			}
			
			cDeviceId = restoreCursor.getInt(restoreCursor.getColumnIndex("deviceId"));
			restoreData[k++] = (byte) cDeviceId;
			
			cRemoteKey =  restoreCursor.getInt(restoreCursor.getColumnIndex("remoteKey"));
			restoreData[k++] = (byte)(cRemoteKey&0xff);
			restoreData[k++] = (byte)(cRemoteKey>>8);
			
			cWhereValue =  restoreCursor.getInt(restoreCursor.getColumnIndex("whereValue"));
			restoreData[k++] = (byte)(cWhereValue&0xff);
			restoreData[k++] = (byte)(cWhereValue>>8);
			
			j++;
			// Up to 20 rows per batch.
			if(((j == 20)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","红外与电流检测关联" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:restoreWirelessRemote
	 * 功能描述		:无线摇控器按键
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreWirelessRemote(final String cTime){
		int cSysNo;
		int cDeviceId;
		int cWrKeyId;
		byte[] byteWrKeyName;
		
		// Each row is a two-byte sysNo, deviceId, wrKeyId and the length-prefixed wrKeyName: 5
		// bytes plus the name. Twenty rows fit 500 bytes while names average at most 20 bytes.
		restoreData = new byte[500];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(64, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<iCursorCount; i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[500];
			}
			
			cSysNo = restoreCursor.getInt(restoreCursor.getColumnIndex("sysNo"));
			restoreData[k++] = (byte)(cSysNo&0xff);
			restoreData[k++] = (byte)(cSysNo>>8);
			
			cDeviceId =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceId"));
			restoreData[k++] = (byte) cDeviceId;
			
			cWrKeyId =  restoreCursor.getInt(restoreCursor.getColumnIndex("wrKeyId"));
			restoreData[k++] = (byte) cWrKeyId;
			
			byteWrKeyName  =  restoreCursor.getString(restoreCursor.getColumnIndex("wrKeyName")).getBytes();
			restoreData[k++] = (byte) byteWrKeyName.length;
			System.arraycopy(byteWrKeyName, 0, restoreData, k, byteWrKeyName.length);
			k += byteWrKeyName.length;
			
			j++;
			// Up to 20 keys per batch; this loop uses iCursorCount as its bound, like the last-row
			// test.
			if(((j == 20)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","无线摇控器按键" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:restoreWirelessRemoteControlled
	 * 功能描述		:无线摇控器被控关联
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreWirelessRemoteControlled(final String cTime){
		int cSysNo; 
		int cFSysNo;
		int cDeviceId;
		int cSourceType;
		int cDeviceState1;
		int cDeviceState2;
		int cDeviceState3;
		int cDeviceState4;
		
		// Rows are a fixed 10 bytes: two-byte sysNo and fSysNo, then deviceId, sourceType and four
		// device-state bytes. A ten-row batch takes 100 of the 150 bytes.
		restoreData = new byte[150];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(65, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<restoreCursor.getCount(); i++){	
			restoreCursor.moveToPosition(i);
			if(restoreData==null){
				restoreData = new byte[150];
			}
			
			cSysNo = restoreCursor.getInt(restoreCursor.getColumnIndex("sysNo"));
			restoreData[k++] = (byte)(cSysNo&0xff);
			restoreData[k++] = (byte)(cSysNo>>8);
			
			cFSysNo =  restoreCursor.getInt(restoreCursor.getColumnIndex("fSysNo"));
			restoreData[k++] = (byte)(cFSysNo&0xff);
			restoreData[k++] = (byte)(cFSysNo>>8);

			cDeviceId =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceId"));
			restoreData[k++] = (byte) cDeviceId;
			
			cSourceType =  restoreCursor.getInt(restoreCursor.getColumnIndex("sourceType"));
			restoreData[k++] = (byte) cSourceType;
			
			cDeviceState1 =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceState1"));
			restoreData[k++] = (byte) cDeviceState1;
			cDeviceState2 =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceState2"));
			restoreData[k++] = (byte) cDeviceState2;
			cDeviceState3 =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceState3"));
			restoreData[k++] = (byte) cDeviceState3;
			cDeviceState4 =  restoreCursor.getInt(restoreCursor.getColumnIndex("deviceState4"));
			restoreData[k++] = (byte) cDeviceState4;
			
			j++;
			// Up to ten rows per batch.
			if(((j == 10)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","无线摇控器被控设备" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}

	/*********************************************************
	 * 函数名称		:restoreCamera
	 * 功能描述		:恢复摄像头
	 * 参数			:cTime:备份时间
	 * 使用到的全局变量：
	 * 修改的全局变量		：
	********************************************************/
	private void restoreCamera(final String cTime){
		int cSysNo 	  ; 
		int cPort1    ;
		int cPort2    ;
		int cAreaId   ;
		int cCameraMode;
		int cSort     ;
		byte[] byteCameraUid ;
		byte[] byteCameraName;
		byte[] byteUser      ;
		byte[] bytePwd       ;
		
		// Each row is a sysNo byte, two-byte port1 and port2, areaId, cameraMode and sort, then
		// four length-prefixed strings (uid, name, user, pwd): 12 fixed bytes plus the strings.
		restoreData = new byte[1000];
		if(restoreCursor != null){restoreCursor.close();}
		restoreCursor = backupSqlLite.OpenTable(7, cTime);
		iCursorCount = restoreCursor.getCount();
		j = 0;
		k = 0;
		for(i=0; i<restoreCursor.getCount(); i++){	
			restoreCursor.moveToPosition(i);
			// The first batch uses the 1000-byte array made above; every later batch gets a
			// 1500-byte array from this branch.
			if(restoreData==null){
				restoreData = new byte[1500];
			}
			cSysNo    =  restoreCursor.getInt(restoreCursor.getColumnIndex("sysNo"));
			restoreData[k++] = (byte) cSysNo ;
			
			cPort1    =  restoreCursor.getInt(restoreCursor.getColumnIndex("port1"));
			// Example: port 8080 (0x1F90) is written as 0x90 then 0x1F.
			restoreData[k++] = (byte)(cPort1 &0xff);
			restoreData[k++] = (byte)(cPort1>>8);
			
			cPort2     =  restoreCursor.getInt(restoreCursor.getColumnIndex("port2"));
			restoreData[k++] = (byte)(cPort2&0xff);
			restoreData[k++] = (byte)(cPort2>>8);
			
			cAreaId   =  restoreCursor.getInt(restoreCursor.getColumnIndex("areaId"));
			restoreData[k++] = (byte) cAreaId;
			
			cCameraMode =  restoreCursor.getInt(restoreCursor.getColumnIndex("cameraMode"));
			restoreData[k++] = (byte) cCameraMode;
			
			cSort     =  restoreCursor.getInt(restoreCursor.getColumnIndex("sort"));
			restoreData[k++] = (byte) cSort;
			
			byteCameraUid = restoreCursor.getString(restoreCursor.getColumnIndex("camera_uid")).getBytes();
			restoreData[k++] = (byte) byteCameraUid.length;
			System.arraycopy(byteCameraUid, 0, restoreData, k, byteCameraUid.length);
			k += byteCameraUid.length;
			
			byteCameraName = restoreCursor.getString(restoreCursor.getColumnIndex("cameraName")).getBytes();
			restoreData[k++] = (byte) byteCameraName.length;
			System.arraycopy(byteCameraName, 0, restoreData, k, byteCameraName.length);
			k += byteCameraName.length;

			byteUser     = restoreCursor.getString(restoreCursor.getColumnIndex("user")).getBytes();
			restoreData[k++] = (byte) byteUser.length;
			System.arraycopy(byteUser, 0, restoreData, k, byteUser.length);
			k += byteUser.length;

			bytePwd      = restoreCursor.getString(restoreCursor.getColumnIndex("pwd")).getBytes();
			restoreData[k++] = (byte) bytePwd.length;
			System.arraycopy(bytePwd, 0, restoreData, k, bytePwd.length);
			k += bytePwd.length;
			
			j++;
			// Up to ten cameras per batch.
			if(((j == 10)) || (i == iCursorCount-1)){
				byte[] tmpData = new byte[k];
				System.arraycopy(restoreData, 0, tmpData, 0, k);
				
				Log.e("恢复","摄像头列表" + "(数组长度:" + restoreData.length+"->"+tmpData.length + ")");
				bRestoreWait = false;
				waitOver();
				j = 0;
				k = 0;
				restoreData = null;
			}
		}
	}
	
	/*********************************************************
	 * 函数名称		:waitBackup
	 * 功能描述		:进度条
	 * 参数			:等待框显示内容
	 * 使用到的全局变量：wpdRestore, dialogRestore
	 * 修改的全局变量		：wpdRestore, dialogRestore
	********************************************************/
	private void waitBackup(String cLable){
		// Keeps both the helper and its dialog in fields; startRestore's thread later cancels
		// dialogRestore. A touch outside the dialog does not close it while the restore runs.
		wpdRestore = new WaitProgressDialog(this, cLable);
		dialogRestore = wpdRestore.createWaitDialog_Lable();
		dialogRestore.setCanceledOnTouchOutside(false);
		dialogRestore.show();
	}
	
	/*********************************************************
	 * 函数名称		:waitOver
	 * 功能描述		:等待恢复返回（最多20秒）
	 * 参数			          
	 * 使用到的全局变量：bRestoreWait
	 * 修改的全局变量		：bRestoreWait
	********************************************************/
	private boolean waitOver(){
		// Polls bRestoreWait once per second. If the broadcast lands during the third sleep, the
		// loop exits after about 3 s and returns true. If no broadcast comes, the 20th pass sets
		// the flag itself, logs a timeout and returns false, so each batch waits about 20 seconds
		// at most.
		boolean result = true;
		// This local i shadows the field of the same name, so counting here leaves the calling
		// method's row index untouched.
		int i = 0;
		
		while ( bRestoreWait == false){
			try {
				Thread.sleep(1000);}
			catch(InterruptedException e){
				// An interrupted sleep is only logged; that pass still counts toward the 20, so
				// interrupts shorten the wait rather than end it.
				e.printStackTrace();
			}
			i++;
			if(i==20){
				Log.e("---","恢复超时");
				bRestoreWait = true;
				result = false;
			}
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate. After this the broadcast no longer
		// reaches the activity, so a restore thread still inside waitOver can only leave by
		// timeout.
		unregisterReceiver(ReceiverRestore);
	}
}
