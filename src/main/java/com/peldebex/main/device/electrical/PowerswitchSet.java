/*
 * Edits the binding between one power socket, given by the deviceId extra, and an infrared remote
 * key plus a power value. onCreate reads the extras, builds the views and registers
 * BroadcastPowerSwitchSet for DEVICE_POWERSWITCH_SET_ACTION before it sends the list request, so
 * the reply always has a receiver. The list reply runs dataBindControl, which fills the fields
 * from the shared binding list and asks the host for the key name. Later replies update the key
 * button, the add/edit flag and the waiting indicator. The save and delete buttons send add
 * (0x41), edit (0x42) or delete (0x43) frames through DataSend.hostManagement.
 */
package com.peldebex.main.device.electrical;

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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class PowerswitchSet extends BaseActivity{
	
	/**
	 * Action the receiver listens for; each broadcast carries boolean or string extras that pick
	 * which branches of onReceive run.
	 */
	public static final String DEVICE_POWERSWITCH_SET_ACTION = "com.ka.action.DEVICE_POWERSWITCH_SET_ACTION";
	private int iDeviceId = 0;                     //插座Id号;
	private String cDeviceName = "";                  //插座名称;
	private int iRemoteKeySysnoId = 0;                //红外遥控器按键系统号;
	/**
	 * Filled only by dataBindControl; the save handler reads the typed value into a local of the
	 * same name instead.
	 */
	private int iWhereValue = 0;                   //设备关联电量功率大小;
	private boolean isAddEdit = false;                //已有状态项时为编辑，否则为添加;
	/**
	 * Raised only while the delete branch resets the fields, so the watcher added in onReceive
	 * does not highlight the save button for that change made by the code.
	 */
	private boolean isClear = false;                  //是否正在清空输入内容;
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;                   //返回按钮;
	private TextView tvTitle = null;                  //本界面名称;
	private Button btRemote = null;                   //选择红外遥控器按钮;
	private EditText etCurrent = null;                //输入关联的电流大小;
	private Button btDelete = null;                   //删除按钮;
	private Button btSave = null;                     //保存按钮;
	private LinearLayout layoutOperation = null;      //操作界面(隐藏);
	private LinearLayout layoutSet = null;            //场景状态项设置内容主界面;
	private BroadcastPowerSwitchSet ReceiverPowerSwitchSet = null;  //注册广播;
	/**创建Activity**/
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_powerswitch);
		ExitApplication.getInstance().addActivity(this);
		Intent intentLocal = getIntent();
		iDeviceId = intentLocal.getIntExtra("deviceId", 0);
		cDeviceName = intentLocal.getStringExtra("deviceName");
		initControl();              //初始化界面;
		initEvent();                //事件处理;
		// The receiver is registered before sendCommand so the list reply cannot arrive unhandled;
		// onDestroy unregisters it.
		ReceiverPowerSwitchSet = new BroadcastPowerSwitchSet();
		IntentFilter filter= new IntentFilter();
		filter.addAction(DEVICE_POWERSWITCH_SET_ACTION);
		registerReceiver(ReceiverPowerSwitchSet, filter);
		sendCommand();              //初始化发送命令;
	}
	/**初始化控件**/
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
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		// Only the settings layout is shown on this screen.
		layoutOperation.setVisibility(View.GONE);
		layoutSet.setVisibility(View.VISIBLE);
		tvTitle.setText(cDeviceName);
	}
	/**事件处理**/
	private void initEvent(){
		//返回按钮;
		btReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
		       finish();                     //跳转到上一级Activity;
			} 
		});
		//删除按钮处理;
		btDelete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){          
				// Starts the waiting indicator; the matching reply branch in onReceive ends it
				// with waitOver.
				SendWaiting.RunTime(PowerswitchSet.this);
				// The device id goes out as one byte, so only its low 8 bits reach the host.
				DataSend.hostManagement(false, (byte)0, (byte)4, new byte[]{
						(byte)0x43,                //删除插座状态项功能;
						(byte)iDeviceId
				});
			}
		});
		//保存按钮处理;
		btSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){ 
				// With no key selected (id 0) nothing is sent and a toast is shown instead.
				if(iRemoteKeySysnoId > 0){               //已选择遥控器按键;
					String cWhereValue = etCurrent.getText().toString().trim();
					// An empty field counts as 0. The watcher below keeps the value at or under
					// 10000, so it fits the two bytes sent low byte first; for example, 10000 =
					// 0x2710 goes out as 0x10 then 0x27.
					int iWhereValue = "".equals(cWhereValue) ? 0 : Integer.parseInt(cWhereValue);
					byte[] cData = null;
					SendWaiting.RunTime(PowerswitchSet.this);
					// isAddEdit is true once a binding was found in the list or an add was
					// confirmed, so an existing binding is edited rather than added again.
					if(isAddEdit){
						cData = new byte[]{
							(byte)0x42,                //编辑插座状态项功能;
							(byte)iDeviceId,
							(byte)(iRemoteKeySysnoId&0xFF),
							(byte)(iRemoteKeySysnoId>>8),
							(byte)(iWhereValue&0xFF),  //关联功率的低8位;
							(byte)(iWhereValue>>8)     //关联功率的高8位;
						};
					}else{
						cData = new byte[]{
								(byte)0x41,                //添加插座状态项功能;
								(byte)iDeviceId,
								(byte)(iRemoteKeySysnoId&0xFF),
								(byte)(iRemoteKeySysnoId>>8),
								(byte)(iWhereValue&0xFF),  //关联功率的低8位;
								(byte)(iWhereValue>>8)     //关联功率的高8位;
						};
					}
					DataSend.hostManagement(false, (byte)0, (byte)4, cData);
				}else{                                   //无按键时提示使用者;
					Utils.showToast(PowerswitchSet.this, getResources().getString(R.string.save_Toast_SceneIrtransStateItem));
				}
				// The save button returns to its normal background after every press, whether or
				// not a frame was sent; picking a key or typing highlights it again.
				btSave.setBackgroundResource(R.drawable.bt_black_bg);
			}
		});
		//选择遥控器按钮事件处理;
		btRemote.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens the device chooser; the receiver below applies a key only when a broadcast
				// carries a positive remoteKeySysnoId with remoteName and keyName.
				startActivity(new Intent(PowerswitchSet.this, PowerswitchSetChoice.class));
			}
		});
		//功率超过10000时清空输入;
		etCurrent.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the text re-enters this method with an empty string, which counts as 0,
				// so the reset does not repeat. For example, typing 10001 empties the field, while
				// 10000 stays.
				int iElectric = "".equals(etCurrent.getText().toString().trim()) ? 0 : Integer.parseInt(etCurrent.getText().toString().trim());
				if(iElectric > 10000){
					etCurrent.setText("");
				}
			}
		});
	}
	/**加载各个项的数据绑定**/
	private void dataBindControl(){
		// Takes the first entry in the shared binding list whose device id matches. With no match
		// the key id and value stay 0 and isAddEdit stays false, so a later save adds a new
		// binding.
		for(int i = 0; i < ArrayListLength.getSceneDeviceStateIrtransBindingPowerSwitchListLength(); i++){
			if(iDeviceId == MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList.get(i).getDeviceId()){
				iRemoteKeySysnoId = MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList.get(i).getRemoteKeySysnoId();
				iWhereValue = MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList.get(i).getWhereValue();
				isAddEdit = true;
				break;
			}
		}
		etCurrent.setText(String.valueOf(iWhereValue));
		// With a bound key, asks the host for its name, and the Broadcast_GetKeyName reply ends
		// the wait; with none, the wait ends here.
		if(iRemoteKeySysnoId > 0){
			DataSend.hostManagement(false, (byte)0, (byte)4, new byte[]{
					(byte)0x15,                // 遥控器命令;
					(byte)(iRemoteKeySysnoId&0xFF),// 遥控器按键系统号Id，低（8位）;
					(byte)(iRemoteKeySysnoId>>8)   // 遥控器按键系统号Id，高（8位）;
			});
		}else{
			SendWaiting.waitOver();
		}
	}
	/**指令发送**/
	private void sendCommand(){
		// The list reply ends this wait in onReceive, which then runs dataBindControl.
		SendWaiting.RunTime(this, 10);
		// The first argument is true only for this list request; every other frame in this class
		// passes false.
		DataSend.hostManagement(true, (byte)0, (byte)4, new byte[]{
				(byte)0x40                    //获取插座列表功能;
		});
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		unregisterReceiver(ReceiverPowerSwitchSet);
	}
	/**定义界面广播**/
	private class BroadcastPowerSwitchSet extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each extra is checked on its own, so one broadcast can run several branches.
			if(intent.getBooleanExtra("Broadcast_PowerSwithList", false)){
				SendWaiting.waitOver();
				dataBindControl();
			}
			if(intent.getBooleanExtra("Broadcast_PowerSwithAdd", false)){
				// After a confirmed add, the next save sends an edit frame.
				isAddEdit = true;
				SendWaiting.waitOver();
			}
			if(intent.getBooleanExtra("Broadcast_PowerSwithUp", false)){
				SendWaiting.waitOver();
			}
			if(intent.getBooleanExtra("Broadcast_PowerSwithDelete", false)){
				SendWaiting.waitOver();
				// isClear brackets the reset so the key-name watcher ignores it; isAddEdit goes
				// false so the next save adds a new binding.
				isClear = true;
				iRemoteKeySysnoId = 0;
				btRemote.setText("");
				etCurrent.setText("");
				isClear = false;
				isAddEdit = false;
			}
			String cResult = intent.getStringExtra("Broadcast_GetKeyName");
			if(cResult != null){
				SendWaiting.waitOver();
				btRemote.setText(cResult);
				// A further watcher is added on every key-name reply; it highlights the save
				// button before each later text change unless isClear is set.
				etCurrent.addTextChangedListener(new TextWatcher(){
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						if(!isClear){
							btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
						}
					}
					@Override
					public void onTextChanged(CharSequence s, int start, int before,int count) {}
					@Override
					public void afterTextChanged(Editable s) {}
				});
			}
			int iRecSysnoId = intent.getIntExtra("remoteKeySysnoId", 0);
			// A positive key id replaces the current selection and highlights save to mark an
			// unsaved change.
			if(iRecSysnoId > 0){
				iRemoteKeySysnoId = iRecSysnoId;
				btRemote.setText(intent.getStringExtra("remoteName") + "," + intent.getStringExtra("keyName"));
				btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
			}
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Any non-empty message ends the wait and is shown as a toast.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(PowerswitchSet.this, cMsg);
			}
		}
	}
	
}
