/*
 * Edits the remote-key binding and current threshold of one power-switch device, whose id and name
 * arrive as intent extras. onCreate shows a waiting indicator and asks the host for the binding
 * list. The private receiver, registered for DEVICE_POWERSWITCH_SET_ACTION, handles each reply:
 * the list reply fills the form through dataBindControl, and later replies confirm a save or
 * delete, report a chosen key or show a message. Save and delete send six- and two-byte payloads
 * through DataSend.hostManagement. The fields iRemoteKeySysnoId, isAddEdit and isClear are shared
 * between the click handlers and the receiver.
 */
package com.peldebex.main.device.electrical;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

//电源开关遥控设置
public class DevicePowerswitchSet extends Activity{
	/**
	 * This is the only action the receiver is registered for, so replies must be broadcast with it
	 * to reach this screen.
	 */
	public static final String DEVICE_POWERSWITCH_SET_ACTION = "com.ka.action.DEVICE_POWERSWITCH_SET_ACTION";
	
	private int iDeviceId = 0; 		//设备ID
	private String cDeviceName = "";//设备名称
	
	/**
	 * Id of the bound remote key; 0 means none is chosen, and then save shows a toast instead of
	 * sending.
	 */
	private int iRemoteKeySysnoId = 0;
	private int iWhereValue = 0;
	
	/**
	 * Becomes true once a record for this device exists, either found in the list or confirmed by
	 * an add reply. On save it picks command 66 over 65, and a delete reply resets it.
	 */
	private boolean isAddEdit = false; //判断是否修改或者新添加
	/**
	 * Held true only while the delete reply blanks the fields, so the key-name watcher does not
	 * mark the save button as changed.
	 */
	private boolean isClear = false;   //判断是否执行清空操作
	
	//控制引用
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private Button btRemote = null;
	private EditText etCurrent = null;
	private Button btDelete = null;
	private Button btSave = null;
	
	private LinearLayout layoutOperation = null;
	private LinearLayout layoutSet = null;
	
	//广播
	private BroadcastPowerSwitchSet ReceiverPowerSwitchSet = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.device_powerswitch);
		
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		Intent intentLocal = this.getIntent();
		iDeviceId = intentLocal.getIntExtra("deviceId", 0);
		cDeviceName = intentLocal.getStringExtra("deviceName");
		
		// Views must be found before sendCommand and initEvent, because the list reply binds into
		// etCurrent and the listeners attach to these buttons.
		initControl();
		sendCommand();
		initEvent();
		
		//添加广播接收
		ReceiverPowerSwitchSet = new BroadcastPowerSwitchSet();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DEVICE_POWERSWITCH_SET_ACTION);
		this.registerReceiver(ReceiverPowerSwitchSet, intentFilter);
	}
	//初始化控件
	private void initControl(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_DevicePowerswitch);
		btReturn = (Button)findViewById(R.id.Bt_Return_PowerSwitch);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_PowerSwitch);
		btRemote = (Button)findViewById(R.id.Bt_RemoteKey_Set_PowerSwitch);
		etCurrent = (EditText)findViewById(R.id.Et_Current_Set_PowerSwitch);
		btDelete = (Button)findViewById(R.id.Bt_Delete_Set_PowerSwitch);
		btSave = (Button)findViewById(R.id.Bt_Save_Set_PowerSwitch);
		
		layoutOperation = (LinearLayout)findViewById(R.id.Layout_Operation_PowerSwitch);
		layoutSet = (LinearLayout)findViewById(R.id.Layout_Set_PowerSwitch);
		
		//设置背景
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		
		// Only the settings panel is shown on this screen; the operation panel stays hidden.
		layoutOperation.setVisibility(View.GONE);
		layoutSet.setVisibility(View.VISIBLE);
		
		tvTitle.setText(cDeviceName);
	}
	//事件处理
	private void initEvent(){
        //返回
        btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        //删除
        btDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(DevicePowerswitchSet.this);
				// The delete payload is command byte 67 followed by the device id truncated to one
				// byte; the receiver's delete branch clears the form when the reply arrives.
				byte[] m_Data = new byte[]{67, (byte)iDeviceId};
				DataSend.hostManagement(false, (byte)0, (byte)4, m_Data);
			}
		});
        //保存
        btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent without a chosen key. Both ids go out low byte first in two
				// bytes: a key id of 300 gives 44 then 1, and a threshold of 10000 gives 16 then
				// 39. An empty field counts as 0.
				if( iRemoteKeySysnoId > 0 ){
					int iWhere = "".equals(etCurrent.getText().toString().trim()) ? 0 : Integer.parseInt(etCurrent.getText().toString().trim());
					SendWaiting.RunTime(DevicePowerswitchSet.this);
					byte[] m_Data = isAddEdit ? 
							new byte[]{66, (byte)iDeviceId, (byte)(iRemoteKeySysnoId & 0xFF), (byte)(iRemoteKeySysnoId >> 8), (byte)(iWhere & 0xFF), (byte)(iWhere >> 8)} :
							new byte[]{65, (byte)iDeviceId, (byte)(iRemoteKeySysnoId & 0xFF), (byte)(iRemoteKeySysnoId >> 8), (byte)(iWhere & 0xFF), (byte)(iWhere >> 8)};
					DataSend.hostManagement(false, (byte)0, (byte)4, m_Data);
				}else Utils.showToast(DevicePowerswitchSet.this, getResources().getString(R.string.save_Toast_SceneIrtransStateItem));
				// The button's look is reset on every click, sent or not; the receiver and the
				// watcher switch it to the pressed-save look when the form changes.
				btSave.setBackgroundResource(R.drawable.bt_black_bg);
			}
		});
        //遥控器按键
        btRemote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DevicePowerswitchSet.this, DevicePowerswitchSetChoice.class));
			}
		});
        //阖电流阀值
        etCurrent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Input above 10000 clears the field rather than being clamped, and an empty field
				// reads as 0.
				int iNumber = "".equals(etCurrent.getText().toString().trim()) ? 0 : Integer.parseInt(etCurrent.getText().toString().trim());
				if(iNumber > 10000 ){
					etCurrent.setText("");
				}
			}
		});
	}
	//数据绑定
	private void dataBindControl(){
		// Takes the first record in the shared list whose device id matches. If none matches, the
		// key id and threshold keep their values, so the field shows 0 on first load.
		for( int i = 0; i < ArrayListLength.getIrtransPowerSwitchListsLength(); i++ ){
			if( iDeviceId == MyArrayList.irtransPowerSwitchLists.get(i).getDeviceId() ){
				iRemoteKeySysnoId = MyArrayList.irtransPowerSwitchLists.get(i).getRemoteKeySysnoId();
				iWhereValue = MyArrayList.irtransPowerSwitchLists.get(i).getWhereValue();
				
				isAddEdit = true;
				
				break;
			}
		}
		etCurrent.setText(String.valueOf(iWhereValue));
		// With a bound key, this asks the host using command 21 and the key id split into low and
		// high bytes, and leaves the waiting indicator up. With no key, the indicator is closed
		// here.
		if( iRemoteKeySysnoId > 0 ){
			byte bSysnoMinType = (byte)(iRemoteKeySysnoId & 0xFF);
			byte bSysnoMaxType = (byte)(iRemoteKeySysnoId >> 8);
			DataSend.hostManagement(false, (byte)0, (byte)4, new byte[]{21, bSysnoMinType, bSysnoMaxType});
		}else SendWaiting.waitOver();
	}
	//发送命令
	private void sendCommand(){
		// The list request is the single byte 64; the receiver's list branch calls dataBindControl
		// when the reply comes.
		SendWaiting.RunTime(DevicePowerswitchSet.this, 10);
		//读取列表
		DataSend.hostManagement(true, (byte)0, (byte)4, new byte[]{64});
	}
	//关闭事件
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		DevicePowerswitchSet.this.unregisterReceiver(ReceiverPowerSwitchSet);
	}
	//广播
	private class BroadcastPowerSwitchSet extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//列表
			if( intent.getBooleanExtra("Broadcast_PowerSwithList", false) ){
				SendWaiting.waitOver();
				dataBindControl();
			}
			//添加
			if( intent.getBooleanExtra("Broadcast_PowerSwithAdd", false) ){
				isAddEdit = true;
				SendWaiting.waitOver();
			}
			//修改
			if( intent.getBooleanExtra("Broadcast_PowerSwithUp", false) ){
				SendWaiting.waitOver();
			}
			//删除
			if( intent.getBooleanExtra("Broadcast_PowerSwithDelete", false) ){
				SendWaiting.waitOver();
				
				// isClear brackets the text reset so that the key-name watcher added below skips
				// beforeTextChanged during it.
				isClear = true;
				
				iRemoteKeySysnoId = 0;
				btRemote.setText("");
				etCurrent.setText("");
				
				isClear = false;
				
				isAddEdit = false;
			}
			//显示设置
			String cResult = intent.getStringExtra("Broadcast_GetKeyName");
			if( cResult != null ){
				SendWaiting.waitOver();
				btRemote.setText(cResult);
				
				//判断是否窗体上修改了数据
				etCurrent.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						if( !isClear ){
							btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
						}
					}
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
			}
			//选择的遥控器按键
			int iRecSysnoId = intent.getIntExtra("remoteKeySysnoId", 0);
			if( iRecSysnoId > 0 ) {
				iRemoteKeySysnoId = iRecSysnoId;
				// The button label joins the two names with a comma: remoteName TV and keyName
				// Power give TV,Power. Storing the id above is what lets save send.
				String cResultRemote = intent.getStringExtra("remoteName")+","+intent.getStringExtra("keyName");
				btRemote.setText(cResultRemote);
				
				btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
			}
			//提示信息
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if( !TextUtils.isEmpty(cMsg) ){
				SendWaiting.waitOver();
				Utils.showToast(DevicePowerswitchSet.this, cMsg);
			}
		}
		
	}
}
