/*
 * Shows the devices of one fixed scene that match the arm or disarm mode passed in by the
 * launching intent, and keeps that list in step with the host over a socket-based request/reply
 * flow. onCreate reads the scene id and mode, wires the views, registers a receiver for
 * FIXED_SCENE_ACTION and then asks the host for the group list. Each reply comes back as a
 * broadcast whose boolean extras pick what BRClass does: build or rebuild the list, end the
 * waiting indicator, re-request key values, update a group's state in the background, show a
 * defence warning, save a changed password, or start the alarm. The title-bar menu opens the
 * message screen or a password dialog, and Back or the return button asks before finishing.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.tools.adapter.SceneOperationModuleAdapter;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.AlarmNotification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 常用场景
 */
public class SceneOperationFixed extends BaseActivity {
	/**
	 * Comes from the "sceneId" extra and is used for the title, the adapter and the key-list
	 * request, where it is cast to a byte.
	 */
	private int mFixedSceneId=0;//场景ID
	/**
	 * The initial true is always replaced in onCreate by the "sceneLayer" extra, which defaults to
	 * false when absent.
	 */
	private boolean isLayer=true;//是否布防
	/**
	 * Reassigned from every broadcast; byte 7 holds the group id, byte 8 a device count and the
	 * device ids follow from byte 9.
	 */
	private byte[] mGroupStateByteData = null;//组内设备的布防状态数据
	public final static String FIXED_SCENE_ACTION = "com.ka.action.FIXED_SCENE_ACTION";
	/**
	 * Stays filled after the dialog closes so setRememberPwd can store it once the host confirms
	 * the change.
	 */
	private String mNewPwd="";			//密码
	private String mConfirmPwd="";		//密码
	
	private LinearLayout layoutTheme=null;		//背景
	private ListView lvSceneModule=null;		//列表
	private Button btReturn=null;	//返回按钮
	private TextView tvTitle=null;	//标题
	private Button btMenu=null;				//弹出菜单

	private SceneOperationFixed.BRClass brClass=null;//广播接收者
	
    /**
     * The same list instance is cleared and refilled on every reload, so an adapter built on it
     * sees new rows after a notify.
     */
    private ArrayList<HashMap<String,Object>> listModuleItem=new ArrayList<HashMap<String,Object>>();//设备数组
    private SceneOperationModuleAdapter moduleAdapter=null;//适配器
    
    private AlertDialog confirmDialog=null;//自定义对话框
    private PopupWindow popupWindow=null;//弹出式菜单
    private AlertDialog pwdDialog=null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_display);
		ExitApplication.getInstance().addActivity(this);//添加到acitivity管理器
		Intent intent = getIntent();
		mFixedSceneId = intent.getIntExtra("sceneId",0);//模式ID
		isLayer = intent.getBooleanExtra("sceneLayer",false);//布防还是撤防
		initControl();//注册控件
        initEvent();//事件监听
        brClass=new BRClass();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(FIXED_SCENE_ACTION);//接收广播
		// From API 33 the receiver is registered as not exported; older versions instead require
		// senders to hold the app's BROADCAST permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(brClass, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(brClass, intentFilter, Manifest.permission.BROADCAST, null);
		}
        // Runs after the receiver is registered, so the group-list reply broadcast can be
        // received.
        initData();//执行方法
	}
	
	/**
	 * 执行方法
	 */
	private void initData() {
		getGroupList();//获取组信息列表
	}

	/**
	 * 注册控件
	 */
	private void initControl() {
		layoutTheme=(LinearLayout) findViewById(R.id.Layout_Theme_ListDisplay);
		lvSceneModule=(ListView) findViewById(R.id.Lv_List_ListDisplay);
        btReturn=(Button) findViewById(R.id.Bt_Return_ListDisplay);
        tvTitle=(TextView) findViewById(R.id.Tv_Title_ListDisplay);
        btMenu=(Button) findViewById(R.id.Bt_Alarm_ListDisplay);
        layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));//背景
        tvTitle.setText(ToolClass.getSceneName(mFixedSceneId));//常用场景所属名称
        btMenu.setVisibility(View.VISIBLE);
        btMenu.setBackgroundResource(R.drawable.ic_more_horiz);
	}

	/**
	 * 事件监听
	 */
	private void initEvent() {
		btReturn.setOnClickListener(new OnClickListener() {//返回
			@Override
			public void onClick(View v) {
				confirmExitDialog();
			}
        });
		btMenu.setOnClickListener(new OnClickListener() {//菜单事件
			@Override
			public void onClick(View v) {
				initPopupwindow(v);
			}
        });
	}
	
	/**
	 * 菜单事件
	 * @param v
	 */
	private void initPopupwindow(View v) {
		// A new menu view and popup are built on every click; the popup is kept in a field so
		// onKeyDown can close it.
		View view=getLayoutInflater().inflate(R.layout.menu_popup_titlebar, null, false);
		TextView tvMsg=(TextView) view.findViewById(R.id.tv_itemone_menupopuptitlebar);
		TextView tvPwd=(TextView) view.findViewById(R.id.tv_itemtwo_menupopuptitlebar);
		tvMsg.setText(this.getResources().getString(R.string.messageText_MainPage));//信息界面
		tvPwd.setText(this.getResources().getString(R.string.editPassWord));//修改密码
		tvMsg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SceneOperationFixed.this,MessageList.class));//信息界面
				popupWindow.dismiss();//关闭
			}
		});
		tvPwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editPwdDialog();//修改密码
				popupWindow.dismiss();
			}
		});
		popupWindow=new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background, even one with no bitmap, is set so that together with outside touch the
		// popup can be closed by tapping elsewhere.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAsDropDown(v, 0, 0);
	}
	
	/**
	 * 修改密码
	 */
	private void editPwdDialog() {
		// The dialog is shown before its content view is set, so the window exists when its views
		// are looked up.
		pwdDialog=new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		// Clearing this flag lets the EditTexts inside the AlertDialog receive the soft keyboard.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    pwdDialog.getWindow().setContentView(R.layout.menu_password);
	    LinearLayout llOldPwd=(LinearLayout) pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
	    final EditText etNewPwd=(EditText)pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
	    final EditText etConfirmPwd=(EditText)pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);
	    llOldPwd.setVisibility(View.GONE);
	    // Both fields accept at most 16 characters; input is trimmed before checks, so a field of
	    // only spaces counts as empty.
	    etNewPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});//设置最大长度
	    etConfirmPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});//设置最大长度
	    pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword)
	    .setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mNewPwd = etNewPwd.getText().toString().trim();
				mConfirmPwd = etConfirmPwd.getText().toString().trim();
				if (TextUtils.isEmpty(mNewPwd)) {
					Utils.showToast(SceneOperationFixed.this, SceneOperationFixed.this.getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
					return;
				}
				if (TextUtils.isEmpty(mConfirmPwd)) {
					Utils.showToast(SceneOperationFixed.this, SceneOperationFixed.this.getResources().getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
					return;
				}
				// On a match the request is sent and the dialog closes, but the new password is
				// stored locally only when a Broadcast_UserUp reply arrives.
				if(mNewPwd.equals(mConfirmPwd)){
					SendWaiting.RunTime(SceneOperationFixed.this);
					ToolClass.UpdateUserPwd(mConfirmPwd);
					pwdDialog.cancel();
				}else{
					Utils.showToast(SceneOperationFixed.this, SceneOperationFixed.this.getResources().getString(R.string.errorPassWord_Toast));
					etConfirmPwd.requestFocus();
					return;
				}
			}
        });
        pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword)
        .setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pwdDialog.cancel();
			}
        });
	}
	
    /**
     * 记住新密码
     */
    private void setRememberPwd() {
		// Writes to the "loginPref" store with commit, which saves synchronously on the UI thread.
		SharedPreferences sp = getSharedPreferences("loginPref",Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("loginPref_Pwd", mConfirmPwd);
		editor.commit();
	}
	
	
	/**
	 * 提示
	 */
	private void confirmExitDialog() {
		// Cancel only closes the dialog; confirm closes it and finishes this activity.
		confirmDialog=new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
	    confirmDialog.show();
	    confirmDialog.getWindow().setContentView(R.layout.confirm_exit);
	    confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
        });
        confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				finish();
			}
        });
	}
	
	/**
	 * 适配器
	 */
    private void loadModuleAdapter() {
    	loadModuleArrayList();//加载组中设备的的信息
    	// A new adapter is created each time the group list arrives, replacing any earlier one.
    	moduleAdapter=new SceneOperationModuleAdapter(SceneOperationFixed.this, listModuleItem, mFixedSceneId);
		lvSceneModule.setAdapter(moduleAdapter);
    }
  
    /**
     * 加载组中设备的的信息
     */
    private void loadModuleArrayList() {
    	listModuleItem.clear();
		// Keeps entries whose layer matches the mode: in arm mode layers 0 and 8, in disarm mode 1
		// and 9; for example an entry with layer 8 shows only when isLayer is true, and layer 3
		// never shows.
		for (int i = 0; i < ArrayListLength.getSceneCommonlyListLength(); i++) {
			int iLayer=MyArrayList.sceneCommonlyList.get(i).getLayer();
			int iDeviceLayer=isLayer?0:1;	//当前是撤防还是布防
			int otherLayer=isLayer?8:9;		//同样列出的附加层值
			if(iLayer==iDeviceLayer||iLayer==otherLayer){
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("sysnoId", MyArrayList.sceneCommonlyList.get(i).getSysNo());// 子项的设备编号
				map.put("sceneId", MyArrayList.sceneCommonlyList.get(i).getSceneId());// 模式Id
				map.put("deviceId", MyArrayList.sceneCommonlyList.get(i).getDeviceId());// 设备ID
				map.put("noteNoId", MyArrayList.sceneCommonlyList.get(i).getNoteNo());// 所属（节点值 百、十）子项的设备编号
				map.put("layer", MyArrayList.sceneCommonlyList.get(i).getLayer());// 设防，撤防
				map.put("sort", MyArrayList.sceneCommonlyList.get(i).getSort());
				map.put("name", MyArrayList.sceneCommonlyList.get(i).getCommlayName());//所属（节点值 百、十、各）场景设备名字
				listModuleItem.add(map);
			}
		}
	}
	
	/**
	 * 刷新列表
	 */
    private void refreshAdapter() {
    	// Rebuilds the rows in the shared list and asks the existing adapter to redraw, so
    	// moduleAdapter must already exist from the group-list reply.
    	loadModuleArrayList();
    	ToolClass.refreshSceneOperationModuleAdapter(moduleAdapter);
    }
    
    
    /**
     * 获取组信息列表
     */
    private void getGroupList() {
    	// Starts the waiting indicator and sends command 0x0C with a one-byte zero payload; the
    	// reply arrives as Broadcast_DeviceGroupList, which ends the wait and builds the adapter.
    	SendWaiting.RunTime(this);
    	DataSend.hostManagement(true,(byte)0x00,(byte)0x0C, new byte[1]);
    }
    
    /**
     * 获取常用场景模式键值列表
     */
    private void getSceneCommonlyModuleKeyList() {
    	// The payload is 0x50 followed by the low byte of the scene id, so scene 300 (0x12C) is
    	// sent as 0x2C; the reply arrives as Broadcast_CommonlyModuleKeyList.
    	byte[] dtById={(byte) 0x50,(byte)mFixedSceneId};
    	DataSend.hostManagement(true,(byte)0x00, (byte) 0x03, dtById);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool=false;
		// Checking for repeat count 0 keeps a held Back key from opening the exit dialog again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// A showing popup is closed first; only when none is showing does Back open the exit
			// confirmation.
			if(popupWindow!=null){
				if(popupWindow.isShowing()){
					popupWindow.dismiss();//关闭弹出框
				}else{
					confirmExitDialog();
				}
			}else{
				confirmExitDialog();
			}
			// Back is always consumed here, so the default finish never runs on Back.
			bool=true;
		} else {
			bool=super.onKeyDown(keyCode, event);
		}
		return bool;
	}



	/**
	 * 接收广播，刷新数据
	 *
	 */
	private class BRClass extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each extra is checked on its own, so one intent can trigger several of the branches
			// below, in this order.
			if(intent.getBooleanExtra("Broadcast_DeviceGroupList", false)){//如果是获取设备组
				SendWaiting.waitOver();
				loadModuleAdapter();//刷新列表
			}
			if(intent.getBooleanExtra("Broadcast_CommonlyExecution", false)){//如果是执行常用场景
				SendWaiting.waitOver();
			}
			if(intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList", false)){//如果是获取常用场景模式键值列表
				SendWaiting.waitOver();
				refreshAdapter();//刷新列表
			}
			if(intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)){//如果是获取遥控器全按键列表
				InitSystem.stopThread=true;//停止接收线程
			}
			if(intent.getBooleanExtra("Broadcast_Refresh", false)){//刷新信息
				refreshAdapter();//刷新列表
			}
			if(intent.getBooleanExtra("Broadcast_CommonlyModuleKeyUp", false)){//修改保存按键
				// Saving a key leads to a fresh key-list request, whose reply then refreshes the
				// list.
				getSceneCommonlyModuleKeyList();
			}
			if(intent.getBooleanExtra("Broadcast_SecurityGroupState", false)){//布防时提示信息
				int mGroupid=intent.getIntExtra("groupId", 0);//组ID
				int mGroupstate=intent.getIntExtra("groupState",0);//布防状态
				// The group-state search runs off the UI thread; the list is redrawn in
				// onPostExecute only if the group was found.
				RefreshGroupStatusAsyncTask task = new RefreshGroupStatusAsyncTask(mGroupid,mGroupstate);
				task.execute();
			}
			// Read from every broadcast regardless of its flags, so any intent carrying this array
			// shows the warning dialog.
			mGroupStateByteData = intent.getByteArrayExtra("groupStateByteData");//获取从服务传输过来指定组内设备的状态信息内的布防数据信息
			if(mGroupStateByteData != null){
				try {
					// Masking makes the signed byte an id from 0 to 255, e.g. byte -3 becomes 253.
					String t_Strname = ToolClass.getGroupName(mGroupStateByteData[7] & 0xff);
					/*
					 * 不存在该组时，返回空
					 */
					if("".equals(t_Strname)){
						// This return leaves onReceive, so the password, alarm and message checks
						// below are skipped for this intent.
						return ;
					}
					String t_group = SceneOperationFixed.this.getResources().getString(R.string.group_Bt_LinkageModeMenu)+": ";
					t_group += t_Strname;
					String t_device = SceneOperationFixed.this.getResources().getString(R.string.device_Bt_LinkageModeMenu)+": ";
					// With a count of 2, ids at indexes 9 and 10 are joined with "、"; a shorter
					// array throws, the catch below logs it and no dialog is shown.
					int length = mGroupStateByteData[8] & 0xff;
					for (int i = 0; i < length; i++) {
						String dName = i > 0 ? "、" : "";
						t_device += dName
								+ ToolClass.getDeviceName(mGroupStateByteData[9 + i], 0);
					}
					final AlertDialog setDefecesNonormalDialog = new AlertDialog.Builder(SceneOperationFixed.this).create();
					setDefecesNonormalDialog.setCanceledOnTouchOutside(false);
					setDefecesNonormalDialog.show();
					setDefecesNonormalDialog.getWindow().setContentView(R.layout.menu_baseactivity_setdefences);
					TextView tvGroupName=(TextView) setDefecesNonormalDialog.getWindow().findViewById(R.id.Tv_GroupName_BaseActivitySetDefencesMenu);
					TextView tvDeviceName=(TextView) setDefecesNonormalDialog.getWindow().findViewById(R.id.Tv_DeviceName_BaseActivitySetDefencesMenu);
					tvGroupName.setText(t_group);
					tvDeviceName.setText(t_device);
					setDefecesNonormalDialog.getWindow().findViewById(R.id.Bt_Enter_BaseActivitySetDefencesMenu)
					    .setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								setDefecesNonormalDialog.dismiss();
							}
				        });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// The host has confirmed the password change, so the confirmed value is saved for
			// later logins.
			if(intent.getBooleanExtra("Broadcast_UserUp", false)){//重置密码
				SendWaiting.waitOver();
				setRememberPwd();
				Utils.showToast(SceneOperationFixed.this, SceneOperationFixed.this.getResources().getString(R.string.seviceRecevie_editPwdSuccess));
			}
			if(intent.getBooleanExtra("Alarm", false)){//报警动画
				AlarmNotification.setViewStatus(true);
				AlarmNotification.startAlarm();
			}
			// Any non-empty message ends the waiting indicator and is shown as a toast.
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(SceneOperationFixed.this, cMsg);
			}
		}
	}
	/**
	 * Holds the group id and state from a Broadcast_SecurityGroupState; doInBackground sets the
	 * state on the first matching entry in deviceGroupList and returns whether one was found.
	 */
	private class RefreshGroupStatusAsyncTask extends AsyncTask<Void,Void,Boolean>{
		int mGroupid,mGroupstate;
		protected RefreshGroupStatusAsyncTask(int groupid,int groupstate) {
			this.mGroupid=groupid;
			this.mGroupstate=groupstate;
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean mResult=false;
			for(int i=0;i<ToolClass.getDeviceGroupLength();i++){
				int g_id=MyArrayList.deviceGroupList.get(i).getDeviceGroupId();
				if(g_id==mGroupid){
					MyArrayList.deviceGroupList.get(i).setDeviceGroupState(mGroupstate);
					mResult=true;
					break;
				}
			}
			return mResult;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				refreshAdapter();//刷新列表
			}
		}
	}
    /**
     * 销毁应用
     */
	@Override
	protected void onDestroy(){
		// The receiver is unregistered, then either the receive service is closed if it is running
		// or the app state is cleared.
		super.onDestroy();
		/**
		 * 注销广播
		 */
		unregisterReceiver(brClass);
		if(ToolClass.isServiceRunning(this, "com.peldebex.tools.service.ServiceReceive")){//如果服务存在
			ToolClass.closeService();
		}else{//服务不存在
			ToolClass.clearApp();
		}
	}
}
