/*
 * Shows the guest-room scene control page and keeps it in step with the host. It reads the
 * category id, scene id, title and fixed-scene flag from the launching Intent, then builds the
 * layout. Each module view is filled with values looked up by key serial in the shared
 * MyArrayList.sceneAllModuleStateList, filtered by that category and scene. It then asks the host
 * for the room's virtual key list. Replies arrive as broadcasts on
 * SCENE_MODULEPAGE_GUESTROOM_ACTION, which BRClass turns into closing the waiting indicator, icon
 * refreshes, remote key names, status text, toasts and saving a changed password. A fixed scene
 * adds a confirm-on-exit dialog and a menu, and shuts the service or app down when destroyed.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.ModulePage_GuestRoom_Curtain;
import com.peldebex.tools.view.ModulePage_GuestRoom_DeviceKey;
import com.peldebex.tools.view.ModulePage_GuestRoom_NumberKey;
import com.peldebex.tools.view.ModulePage_GuestRoom_RemoteKey;
import com.peldebex.tools.view.ModulePage_GuestRoom_Scene;
import com.peldebex.tools.view.ModulePage_GuestRoom_ThermalControl;
import com.peldebex.tools.view.ModulePage_GuestRoom_Volume;
import com.peldebex.tools.view.ModulePage_GuestRoom_Volume_Land;
import com.peldebex.tools.view.ModulePage_GuestRoom_ZlightMaster;
import com.peldebex.tools.view.ModulePage_GuestRoom_ZlightSub;

/**
 * --客房一级场景頁面
 */
public class SceneModulePageGuestRoom extends BaseActivity{

	/** 客房模組場景廣播 */
	public static final String SCENE_MODULEPAGE_GUESTROOM_ACTION = "com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION";
	
	/** 场景分类序列号  */
	private int		iSysnoCommonly	= 0;
	/** 系统场景Id  */
	private int		iSceneId		= 0;
	/** 屏幕名字  */
	private String	mPageName		= "";
	/** 是否固定场景(返回时需确认退出)  */
	private boolean	isFixedScene	= false;
	/** 输入的新创建密码  */
	private String	mNewPwd			= "";
	/** 确认密码  */
	private String	mConfirmPwd		= "";
	
	/**
	 * Status line; its text is replaced whenever a received broadcast carries a non-null
	 * Broadcast_Status string.
	 */
	private TextView tvStatus=null;
	/** 返回键 */
	private Button btReturn=null;
	/** 场景名称 */
	private TextView tvSceneName=null;
	/** 更多按键 */
	private Button btMore=null;
	
	/** 广播接收 */
	private BRClass brClass=null;
		/** 客房模組(场景) */
		private ModulePage_GuestRoom_Scene modulePageGuestRoomScene=null;
		/** 客房模組(簾幕) */
		private ModulePage_GuestRoom_Curtain modulePageGuestRoomCurtain=null;
		/** 客房模組(冷氣) */
		private ModulePage_GuestRoom_ThermalControl modulePageGuestRoomThermalControl=null;
		/** 客房模組(主燈) */
		private ModulePage_GuestRoom_ZlightMaster modulePageGuestRoomZlightMaster=null;
		/** 客房模組(副燈) */
		private ModulePage_GuestRoom_ZlightSub modulePageGuestRoomZlightSub=null;
		/** 客房模組(數字) */
		private ModulePage_GuestRoom_NumberKey modulePageGuestRoomNumberKey=null;
		/** 客房模組(电视) */
		private ModulePage_GuestRoom_RemoteKey modulePageGuestRoomRemoteKey=null;
		/** 客房模組(常用) */
		private ModulePage_GuestRoom_DeviceKey modulePageGuestRoomDeviceKey=null;
		/** 客房模組(音量调节) */
		private ModulePage_GuestRoom_Volume modulePageGuestRoomVolume=null;
		/** 客房模組(音量调节) */
		private ModulePage_GuestRoom_Volume_Land modulePageGuestRoomVolumeLand=null;
		
		
	/** 确认对话框 */
	private AlertDialog confirmDialog=null;		
		
	/** 菜单选项 */
	private PopupWindow popupWindow=null;
	
	/** 编辑密码对话框 */
	private AlertDialog pwdDialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras must be read before initLayout, because every module lookup filters the
		// shared list by iSysnoCommonly and iSceneId. The receiver is registered before initLayout
		// sends the key list request, so broadcasts answering it can reach this page.
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		
		//取出传递的参数
		Intent intent=getIntent();
		// Missing extras default to 0 for both ids and false for the flag. With ids of 0, lookups
		// match only entries whose category and scene ids are also 0.
		iSysnoCommonly=intent.getIntExtra("sysnoCommonly",0);
		iSceneId=intent.getIntExtra("sceneId",0);
		mPageName=intent.getStringExtra("sceneName");
		isFixedScene=intent.getBooleanExtra("isFixedScene",false);
		
		//激活广播
		brClass=new BRClass();
		IntentFilter filter =new IntentFilter();
		filter.addAction(SCENE_MODULEPAGE_GUESTROOM_ACTION);
		registerReceiver(brClass, filter);

		//初始化布局
		initLayout(false);
		
	}//结束onCreate
	
/********************************************************屏幕监听**********************************************************************/		
	
	/** 
	 * 屏幕旋转时调用此方法 (默认：竖屏)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The whole page is rebuilt for the new orientation. initLayout calls setContentView
		// again, so every view reference and module is rebound and the key list request is sent
		// again. The orientation is read from the current resources rather than from newConfig,
		// and the keyboard branches below do nothing.
		super.onConfigurationChanged(newConfig);
		//检测屏幕的方向：纵向或横向  
		if (this.getResources().getConfiguration().orientation  
				== Configuration.ORIENTATION_LANDSCAPE) {
			//当前为横屏，在此处添加额外的处理代码
			initLayout(true);
		}  
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
			//当前为竖屏，在此处添加额外的处理代码
			initLayout(false);
		}  
		//检测实体键盘的状态：推出或者合上
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {                    
			//实体键盘处于合上状态，在此处添加额外的处理代码
		}                     
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {                    
			//实体键盘处于推出状态，在此处添加额外的处理代码
		}      
	}
	
	
	
/********************************************************初始化**********************************************************************/	
	/**
	 * 初始化布局
	 * @param mIsLand 是否横屏
	 */
	private void initLayout(boolean mIsLand){
		
		// This replaces the previous view hierarchy on each call. initControl must run before
		// initEvent, because the listeners are attached to the views it finds. The module setups
		// must also run before getRemoteAllKey, whose reply handling uses
		// modulePageGuestRoomRemoteKey.
		setContentView(R.layout.scene_modulepage_guestroom);

		//初始化控件
		initControl();
		
		//初始化事件
		initEvent();
		
		//客房模組(场景)
		sceneModule();
		//客房模組(簾幕)
		curtainModule();
		//客房模組(冷氣)
		thermalControlModule();
		//客房模組(主燈、副燈)
		zlightModule();
		//客房模組(数字键)
		numberKeyModule();
		//客房模組(电视遥控器)
		remoteKeyModule();
		//客房模組(常用)
		customModule();
		//客房模組(音量调节)
		volumeModule(mIsLand);

		//取得客房所有的虚拟按键列表
		getRemoteAllKey();

		
	}
	
	private void initControl(){
		
		// Views are looked up again after each setContentView, since the old references belong to
		// the replaced layout. The title falls back to the built-in guest-room string only when
		// mPageName is exactly the empty string.
		btReturn=(Button)findViewById(R.id.Bt_Return_Title_SceneModulePageGuestRoom);
		tvSceneName=(TextView)findViewById(R.id.Tv_SceneName_Title_SceneModulePageGuestRoom);
		tvStatus=(TextView)findViewById(R.id.Tv_Status_SceneModulePageGuestRoom);
		btMore=(Button)findViewById(R.id.Bt_More_Title_SceneModulePageGuestRoom);
		
		//场景名称
		tvSceneName.setText("".equals(mPageName)?this.getResources().getString(R.string.Scene_ModulePage_GuestRoom):mPageName);
		
	}
	
	private void initEvent(){
		//返回
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The return button and the back key share one rule: a fixed scene asks for
				// confirmation first, and any other scene closes at once.
				if(isFixedScene){
					confirmExitDialog();
				}else{
					finish();
				}
			}
		});
		
		//更多按键 -- PopupWindow
		btMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// For a non-fixed scene the More button does nothing when clicked.
				if(isFixedScene){
					initPopupwindow(v);
				}
			}
		});
		
	}
	
	/**
	 * 菜单选项
	 */
	private void initPopupwindow(View view){
		
		// The shared title-bar menu layout is inflated with no parent, because the popup supplies
		// its own window. Its background, text colours and labels are then overridden for this
		// page.
		View contentView = getLayoutInflater().inflate(
				R.layout.menu_popup_titlebar, null, false);
		
			//重定义-布局
			LinearLayout layout=(LinearLayout)contentView.findViewById(R.id.ll_menupopuptitlebar);
			
			//菜单选项控件
			TextView tvMsg=(TextView) contentView.findViewById(R.id.tv_itemone_menupopuptitlebar);
			// The second menu item is relabelled here to open the password change dialog.
			TextView tvPwd=(TextView) contentView.findViewById(R.id.tv_itemtwo_menupopuptitlebar);
		
			//重定义给布局
			layout.setBackground(getResources().getDrawable(R.drawable.shape_dialog_hui_bg));
			
			//重定义-字体颜色
			tvMsg.setTextColor(getResources().getColor(R.color.black));
			tvPwd.setTextColor(getResources().getColor(R.color.black));
		
			//重定义-名称
			tvMsg.setText(getResources().getString(R.string.messageText_MainPage));
			tvPwd.setText(getResources().getString(R.string.editPassWord));
			
			
			//消息 点击事件
			tvMsg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed after the target is started, so it is not still open
					// when the user comes back.
					startActivity(new Intent(SceneModulePageGuestRoom.this, MessageList.class));
					popupWindow.dismiss();
				}
			});
			
			//更改密码 点击事件
			tvPwd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					editPwdDialog();
					popupWindow.dismiss();
				}
			});
				
		//加载组件
		popupWindow = new PopupWindow( contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
		// An empty but non-null background, together with setOutsideTouchable(true), lets a touch
		// outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The menu is anchored directly below the More button with no offset.
		popupWindow.showAsDropDown(view, 0, 0);

		
	}
	
	/**
	 * 更改密码对话框
	 */
	private void editPwdDialog(){

		pwdDialog=new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);//点击外面不消失
		// show() has to come before getWindow().setContentView, which swaps the default
		// AlertDialog content for the password layout. Outside touches cannot close the dialog;
		// only its buttons can.
		pwdDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText fields in the custom layout bring up
		// the soft keyboard.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_password);

		//原始密码View
		LinearLayout llOldPwd=(LinearLayout)pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
		
		//输入新密码
		EditText etNewPwd=(EditText)pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		//确认密码
		EditText etConfirmPwd=(EditText)pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);
		
		//初始化-输入密码
		llOldPwd.setVisibility(View.GONE);
			
		//设置密码最大输入值
		etNewPwd.setFilters(new InputFilter[]{new LengthFilter(16)});
		// Both fields are capped at 16 characters. The old-password row is hidden, so only the new
		// password and its confirmation are asked for.
		etConfirmPwd.setFilters(new InputFilter[]{new LengthFilter(16)});
		
		//确定
		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Input is trimmed, so a value of only spaces counts as empty. Both values are
				// kept in fields because setRememberPwd later reads mConfirmPwd, when the host
				// confirms the change.
				mNewPwd=etNewPwd.getText().toString().trim();
				mConfirmPwd=etConfirmPwd.getText().toString().trim();
				
				// Checks run in this order: empty new password, empty confirmation, then a
				// mismatch. Each failure shows a toast, focuses the field concerned and leaves the
				// dialog open. For example, "abc" against "abd" passes both emptiness checks and
				// lands on the mismatch toast, with focus on the confirmation field.
				if(TextUtils.isEmpty(mNewPwd)){
					//吐出提示框
					Utils.showToast(SceneModulePageGuestRoom.this, SceneModulePageGuestRoom.this.getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
					
				}else if(TextUtils.isEmpty(mConfirmPwd)){
					//吐出提示框
					Utils.showToast(SceneModulePageGuestRoom.this, SceneModulePageGuestRoom.this.getResources().getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
					
				}else{
					
					//检测:两次密码是否吻合
					if(mNewPwd.equals(mConfirmPwd)){
						//*****************发送指令 -- 修改密码*****************
						
						SendWaiting.RunTime(SceneModulePageGuestRoom.this);
						// Only the request is sent here; the dialog closes without waiting for the
						// result. The outcome comes back later: Broadcast_UserUp saves the
						// password and shows the success toast, while a Broadcast_Msg shows an
						// error text.
						ToolClass.UpdateUserPwd(mConfirmPwd);

						//关闭对话框
						pwdDialog.cancel();
						
					}else{
						//吐出提示框
						Utils.showToast(SceneModulePageGuestRoom.this, SceneModulePageGuestRoom.this.getResources().getString(R.string.errorPassWord_Toast));
						etConfirmPwd.requestFocus();
					}//结束if	

				}//结束if

			}//结束onClick
		});
					
		
		//取消
		pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Cancelling discards the typed input, but mNewPwd and mConfirmPwd keep the values
				// from the last confirm attempt.
				pwdDialog.cancel();
			}
		});
	}	
	
	
	/**
	 * 新密码 - 记录到SharedPreferences
	 */
	private void setRememberPwd(){

		//保存Pwd
		SharedPreferences sp = getSharedPreferences("loginPref", 0);
		// mConfirmPwd is stored under loginPref_Pwd in the loginPref preferences; commit writes it
		// synchronously. This runs only from the receiver on Broadcast_UserUp, so it saves
		// whatever mConfirmPwd holds at that moment.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginPref_Pwd", mConfirmPwd);
		editor.commit();

	}

	/**
	 * 退出软件提示框
	 */
	private void confirmExitDialog(){

		// Touches outside the dialog are ignored, so only the two buttons in the confirm_exit
		// layout close it.
		confirmDialog=new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);//点击外面不消失
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_exit);


		//否
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Answering no dismisses the dialog and keeps the page open.
				confirmDialog.dismiss();
			}

		});

		//是
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				confirmDialog.dismiss();
				// finish leads to onDestroy, where a fixed scene also stops the receive service or
				// clears the app.
				finish();
				
			}
		});

	}
	
	
	
/********************************************************模块**********************************************************************/	
	
	/**
	 * 客房模組(场景)
	 */
	private void sceneModule(){
		
		//初始化控件
		modulePageGuestRoomScene=(ModulePage_GuestRoom_Scene)findViewById(R.id.ModulePage_GuestRoomScene_SceneModulePageGuestRoom);
		//初始化值(场景Key)
		modulePageGuestRoomScene.init(getModuleKeyList_DeviceId(1),getModuleKeyList_Mode(1),
									  getModuleKeyList_DeviceId(2),getModuleKeyList_Mode(2),
									  getModuleKeyList_DeviceId(3),getModuleKeyList_Mode(3),
									  getModuleKeyList_DeviceId(4),getModuleKeyList_Mode(4));
		
		//初始化值(自定義名称)
		modulePageGuestRoomScene.setCustomOne(ToolClass.getSceneName(getModuleKeyList_DeviceId(1)));
		// Key serials 1 to 4 are the four scene keys. Their labels come from
		// ToolClass.getSceneName on the device id stored for each serial, and each
		// getModuleKeyList call rescans the whole list.
		modulePageGuestRoomScene.setCustomTwo(ToolClass.getSceneName(getModuleKeyList_DeviceId(2)));
		modulePageGuestRoomScene.setCustomThree(ToolClass.getSceneName(getModuleKeyList_DeviceId(3)));
		modulePageGuestRoomScene.setCustomFour(ToolClass.getSceneName(getModuleKeyList_DeviceId(4)));
		
	}
	
	/**
	 * 客房模組(簾幕)
	 */
	private void curtainModule(){
		
		//初始化控件
		modulePageGuestRoomCurtain=(ModulePage_GuestRoom_Curtain)findViewById(R.id.ModulePage_GuestRoom_Curtain_SceneModulePageGuestRoom);
		//初始化值
		modulePageGuestRoomCurtain.init(getModuleKeyList_DeviceId(13), getModuleKeyList_Mode(13));
	}
	
	/**
	 * 客房模組(冷氣)
	 */
	private void thermalControlModule(){
		
		//初始化控件
		modulePageGuestRoomThermalControl=(ModulePage_GuestRoom_ThermalControl)findViewById(R.id.ModulePage_GuestRoom_ThermalControl_SceneModulePageGuestRoom);
		//初始化值
		modulePageGuestRoomThermalControl.init(getModuleKeyList_DeviceId(15),
											   getModuleKeyList_NodesNo(15),
											   getModuleKeyList_DelayTime(15),
											   getModuleKeyList_Mode(15),
											   getModuleKeyList_Sysno(15),
											   getModuleKeyList_State(15));
		
		
	}
	
	/**
	 * 客房模組(主燈 + 副燈)
	 */
	private void zlightModule(){
		
		//初始化控件
		modulePageGuestRoomZlightMaster=(ModulePage_GuestRoom_ZlightMaster)findViewById(R.id.ModulePage_GuestRoom_ZlightMaster_SceneModulePageGuestRoom);
		//初始化值
		modulePageGuestRoomZlightMaster.init(getModuleKeyList_DeviceId(5),
											 getModuleKeyList_NodesNo(5),
											 getModuleKeyList_Mode(5),
											 getModuleKeyList_State(5));

		//初始化控件
		modulePageGuestRoomZlightSub=(ModulePage_GuestRoom_ZlightSub)findViewById(R.id.ModulePage_GuestRoom_ZlightSub_SceneModulePageGuestRoom);
		//初始化值
		modulePageGuestRoomZlightSub.init(getModuleKeyList_DeviceId(6),
										  getModuleKeyList_NodesNo(6),
										  getModuleKeyList_Mode(6),
										  getModuleKeyList_State(6));
	}
	
	/**
	 * 客房模組(数字键)
	 */
	private void numberKeyModule(){
		
		//初始化控件
		modulePageGuestRoomNumberKey=(ModulePage_GuestRoom_NumberKey)findViewById(R.id.ModulePage_GuestRoom_NumberKey_SceneModulePageGuestRoom);

		// This activity is passed in first, followed by serials 19, 16, 20, 17 and 18 in that
		// order. Serial 20 is also read again by volumeModule.
		modulePageGuestRoomNumberKey.init(this,
										  getModuleKeyList_DeviceId(19),
				  					      getModuleKeyList_NodesNo(19),
					                      getModuleKeyList_DelayTime(19),
					                      getModuleKeyList_Mode(19),
					                      
										  getModuleKeyList_DeviceId(16),
					                      getModuleKeyList_NodesNo(16),
					                      getModuleKeyList_Mode(16),
					                      
					                      getModuleKeyList_DeviceId(20),
					                      getModuleKeyList_NodesNo(20),
					                      getModuleKeyList_Mode(20),
					                      
					                      getModuleKeyList_DeviceId(17),
					                      getModuleKeyList_NodesNo(17),
					                      getModuleKeyList_Mode(17),
					                      
					                      getModuleKeyList_DeviceId(18),
					                      getModuleKeyList_NodesNo(18),
					                      getModuleKeyList_Mode(18));
		
	}
	
	/**
	 * 客房模組(电视遥控器)
	 */
	private void remoteKeyModule(){
		
		//初始化控件
		modulePageGuestRoomRemoteKey=(ModulePage_GuestRoom_RemoteKey)findViewById(R.id.ModulePage_GuestRoom_RemoteKey_SceneModulePageGuestRoom);
		
		//初始化-按钮
		modulePageGuestRoomRemoteKey.init(getModuleKeyList_DeviceId(26),
										  getModuleKeyList_NodesNo(26),
										  getModuleKeyList_Mode(26),
										  
										  getModuleKeyList_DeviceId(27),
								          getModuleKeyList_NodesNo(27),
								          getModuleKeyList_Mode(27),
								          
								          getModuleKeyList_DeviceId(28),
								          getModuleKeyList_NodesNo(28),
								          getModuleKeyList_Mode(28),
								          
								          getModuleKeyList_DeviceId(29),
							              getModuleKeyList_NodesNo(29),
							              getModuleKeyList_Mode(29),
							               
							              getModuleKeyList_DeviceId(25),
							              getModuleKeyList_NodesNo(25),
							              getModuleKeyList_Mode(25),
							               
							              getModuleKeyList_DeviceId(21),
							              getModuleKeyList_NodesNo(21),
							              getModuleKeyList_Mode(21),
							              
							              getModuleKeyList_DeviceId(22),
							              getModuleKeyList_NodesNo(22),
							              getModuleKeyList_Mode(22),
							              
							              getModuleKeyList_DeviceId(23),
							              getModuleKeyList_NodesNo(23),
							              getModuleKeyList_Mode(23),
							              
							              getModuleKeyList_DeviceId(24),
							              getModuleKeyList_NodesNo(24),
							              getModuleKeyList_Mode(24));
		
	}
	
	/**
	 * 客房模組(常用)
	 */
	private void customModule(){
		
		//初始化控件
		modulePageGuestRoomDeviceKey=(ModulePage_GuestRoom_DeviceKey)findViewById(R.id.ModulePage_GuestRoomKey_SceneModulePageGuestRoom);
		
		//初始化-按钮
		modulePageGuestRoomDeviceKey.init(iSysnoCommonly,
										  getModuleKeyList_DeviceId(7),
										  getModuleKeyList_NodesNo(7),
										  getModuleKeyList_Mode(7),
										  getModuleKeyList_State(7),
										  7,
										  
									      getModuleKeyList_DeviceId(8),
									      getModuleKeyList_NodesNo(8),
									      getModuleKeyList_Mode(8),
									      getModuleKeyList_State(8),
									      8,
									      
									      getModuleKeyList_DeviceId(9),
									      getModuleKeyList_NodesNo(9),
									      getModuleKeyList_Mode(9),
									      getModuleKeyList_State(9),
									      9,
									      
									      getModuleKeyList_DeviceId(10),
									      getModuleKeyList_NodesNo(10),
									      getModuleKeyList_Mode(10),
									      getModuleKeyList_State(10),
									      10,
									      
									      getModuleKeyList_DeviceId(11),
									      getModuleKeyList_NodesNo(11),
									      getModuleKeyList_Mode(11),
									      getModuleKeyList_State(11),
									      11,
									      
									      getModuleKeyList_DeviceId(12),
									      getModuleKeyList_NodesNo(12),
									      getModuleKeyList_Mode(12),
									      getModuleKeyList_State(12),
									      12);
		
	}
	
	/**
	 * 客房模組(音量调节)
	 */
	private void volumeModule(boolean mIsLand){
		
		// When mIsLand is true, the view is cast to ModulePage_GuestRoom_Volume; otherwise it is
		// cast to ModulePage_GuestRoom_Volume_Land. Both use the same view id and the same serials
		// 30, 31 and 20.
		if(mIsLand){
			//初始化控件
			modulePageGuestRoomVolume=(ModulePage_GuestRoom_Volume)findViewById(R.id.ModulePage_GuestRoom_Volume_SceneModulePageGuestRoom);
			//初始化-按钮
			modulePageGuestRoomVolume.init(getModuleKeyList_DeviceId(30),
									       getModuleKeyList_NodesNo(30),
									       getModuleKeyList_DelayTime(30),
									       getModuleKeyList_Mode(30),
									       
									       getModuleKeyList_DeviceId(31),
									       getModuleKeyList_NodesNo(31),
									       getModuleKeyList_DelayTime(31),
									       getModuleKeyList_Mode(31),
									       getModuleKeyList_DeviceId(20),
									       getModuleKeyList_NodesNo(20));
		}else{
			//初始化控件
			modulePageGuestRoomVolumeLand=(ModulePage_GuestRoom_Volume_Land)findViewById(R.id.ModulePage_GuestRoom_Volume_SceneModulePageGuestRoom);
			//初始化-按钮
			modulePageGuestRoomVolumeLand.init(getModuleKeyList_DeviceId(30),
									           getModuleKeyList_NodesNo(30),
									           getModuleKeyList_DelayTime(30),
									           getModuleKeyList_Mode(30),
										       
				                               getModuleKeyList_DeviceId(31),
				                               getModuleKeyList_NodesNo(31),
				                               getModuleKeyList_DelayTime(31),
				                               getModuleKeyList_Mode(31),
				                               getModuleKeyList_DeviceId(20),
				                               getModuleKeyList_NodesNo(20));
		}
	}
		
	
/********************************************************模组数据**********************************************************************/	
	/**
	 * 取得模组设备(设备位置)
	 * @param keySerial 设备位置
	 * @return 模组内碼
	 */
	private int getModuleKeyList_DeviceId(int keySerial){

		// This is a linear scan over the whole shared list. The first entry whose category id,
		// scene id and key serial all match wins; if none matches, 0 is returned. For example,
		// with iSysnoCommonly 2, iSceneId 5 and keySerial 13, only an entry carrying 2, 5 and 13
		// is read.
		int iResult=0;
		
		for(int i=0;i<ArrayListLength.getSceneAllModuleStateListLength();i++){
			
			if(MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly
			  &&MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId
			  &&MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial){
				
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
				break;
				
			}//結束if
		}//結束for
		
		return iResult;
		
	}
	
	/**
	 * 取得模组设备(模式)
	 * @param keySerial 设备位置
	 * @return 模式
	 */
	private int getModuleKeyList_Mode(int keySerial){

		// This uses the same three-field match as the device id lookup. It stops at the first
		// match and returns 0 when nothing matches.
		int iResult=0;
		
		for(int i=0;i<ArrayListLength.getSceneAllModuleStateListLength();i++){
			
			if(MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly
			  &&MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId
			  &&MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial){
				
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getMode();
				break;
				
			}
		}
		
		return iResult;
		
	}//结束getModuleKeyList_Mode
	
	/**
	 * 取得模组设备(场景对应数字)
	 * @param keySerial 设备位置
	 * @return 对应位置
	 */
	private int getModuleKeyList_NodesNo(int keySerial){
		
		// Unlike the device id and mode lookups, this loop does not break. If several entries
		// share the same triple, the last one's value is returned; if none matches, 0 is returned.
		int iResult=0;
		
		for(int i=0;i<ArrayListLength.getSceneAllModuleStateListLength();i++){
			
			if(MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly
			  &&MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId
			  &&MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial){
				
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
				
			}//结束if
		}//结束for
		
		
		return iResult;
		
	}
	
	/**
	 * 取得模组设备(状态)
	 * @param keySerial 设备位置
	 * @return 状态
	 */
	private int getModuleKeyList_State(int keySerial){

		// This scans the full list without stopping, so the last matching entry decides the state;
		// 0 means no entry matched.
		int iResult=0;
		
		for(int i=0;i<ArrayListLength.getSceneAllModuleStateListLength();i++){
			
			if(MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly
			  &&MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId
			  &&MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial){
				
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getState();
				
			}
		}
		
		return iResult;
		
	}
	
	/**
	 * 取得模组设备(延时时间)
	 * @param keySerial 设备位置
	 * @return 延时时间
	 */
	private int getModuleKeyList_DelayTime(int keySerial){
		
		// The same full scan as the other lookups applies here: the last matching entry's delay
		// time wins, and 0 comes back when there is no match.
		int iResult=0;
		
		for(int i=0;i<ArrayListLength.getSceneAllModuleStateListLength();i++){
			
			if(MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly
			  &&MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId
			  &&MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial){
				
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getDelayTime();
				
			}
		}
		
		return iResult;
	}

	/**
	 * 取得模组设备(主机序列号)
	 * @param keySerial 设备位置
	 * @return 主机序列号
	 */
	private int getModuleKeyList_Sysno(int keySerial){
		
		// The same full scan applies: the last matching entry decides, and 0 means no match. Only
		// the thermal control module reads this value.
		int iResult=0;
		
		for(int i=0;i<ArrayListLength.getSceneAllModuleStateListLength();i++){
			
			if(MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly
			  &&MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId
			  &&MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial){
				
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getSysNo();
				
			}
		}
		
		return iResult;
	}

	
	
/********************************************************常用型号----名称**********************************************************************/	
	
	/**
	 * 取得名称
	 * @param mDeviceId 型号
	 * @param mKeyId 编号
	 * @return RemoteKeyName
	 */
	private String setDefinedRemoteKeyName(int mDeviceId,int mKeyId){
		
		// The search runs over sceneCommonlyModuleKeyNameList and stops at the first entry
		// matching both the device id and the remote key id. An empty string means no name was
		// found.
		String cKeyName="";
		
		for(int i=0;i<ArrayListLength.getSceneCommonlyModuleKeyNameListLength();i++){
			
			if (mDeviceId==MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId()
			&& mKeyId==MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()) {
				cKeyName = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyName();
				break;
			}
		}
		
		return cKeyName;
	}
	
	
	/**
	 * 设置模拟按键名称
	 */
	private void setMoniRemoteKeyName() {

		// For serials 21 to 24, each key's device id and nodes number are used together as the
		// lookup pair into the name list. An empty result leaves the view's existing label
		// untouched. This runs from the receiver after initLayout has assigned
		// modulePageGuestRoomRemoteKey.
		String cRemoteName = "";

		// 电视遥控器频道[+]
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(21),getModuleKeyList_NodesNo(21));

		if (!"".equals(cRemoteName)) {
			modulePageGuestRoomRemoteKey.setChannelUpName(cRemoteName);
		}

		// 电视遥控器频道[-]
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(22),getModuleKeyList_NodesNo(22));
		
		if (!"".equals(cRemoteName)) {
			modulePageGuestRoomRemoteKey.setChannelDownName(cRemoteName);
		}

		// 电视遥控器音量[+]
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(23),getModuleKeyList_NodesNo(23));
		if (!"".equals(cRemoteName)) {
			modulePageGuestRoomRemoteKey.setVolumeUpName(cRemoteName);
		}

		// 电视遥控器音量[-]
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(24),getModuleKeyList_NodesNo(24));
		if (!"".equals(cRemoteName)) {
			modulePageGuestRoomRemoteKey.setVolumeDownName(cRemoteName);
		}

	}
	
	
	
	
	
	
/********************************************************服务器**********************************************************************/	

	/**
	 * 取得客房所有的虚拟按键列表
	 */
	private void getRemoteAllKey() {

		// 开启发送动画
		SendWaiting.RunTime(this);

		// The payload is a command byte followed by iSysnoCommonly, low byte first and then high
		// byte. For example, 0x0123 gives {0x17, 0x23, 0x01}. Bits above the lowest 16 are not
		// sent.
		byte[] bSend = new byte[3];
		bSend[0] = 0x17;
		bSend[1] = (byte) (this.iSysnoCommonly & 0XFF);
		bSend[2] = (byte) (this.iSysnoCommonly >> 8);

		// The reply arrives as a broadcast, and the waiting indicator started above is closed by
		// one of the receiver's flags or by an error message.
		DataSend.hostManagement(true, (byte) 0,(byte) 4, bSend);

	}
	
	/**
	 * 获取情景详情
	 */
	private void getSceneCommonlyModuleKeyList() {
		// Only the low 8 bits of iSceneId are sent; for example, 300 goes out as 44. This runs
		// when a Broadcast_CommonlyModuleKeyUp broadcast arrives.
		DataSend.hostManagement(true, (byte) 0, (byte) 3,new byte[] { 0x50,(byte) iSceneId });
	}
	
	
/********************************************************广播**********************************************************************/		

	/**广播*/
	private class BRClass extends BroadcastReceiver{

		/**
		 * Every flag is checked on its own, so one intent can trigger several branches, in the
		 * order written. CommonlyExecution closes the waiting indicator and refreshes only the
		 * curtain, main light and sub light icons. RemoteAllKeyList sets InitSystem.stopThread,
		 * and ModuleKeyList applies the remote key names. CommonlyModuleKeyUp requests the scene
		 * detail list.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			
			//如果現在的class不是SceneModulePageGuestRoom，則取消接收
			if(!SceneModulePageGuestRoom.class.getName().equals(ToolClass.getRunningActivityName())){
				// Broadcasts are ignored unless ToolClass reports this class as the running
				// activity, so another page's turn cannot change this one.
				return;
			}//結束if
			
			//发送成功
			if (intent.getBooleanExtra("Broadcast_Success", false)) {
				//关闭waite
				SendWaiting.waitOver();
			}//結束if
			
			//常用执行
			if (intent.getBooleanExtra("Broadcast_CommonlyExecution", false)) {
				
				//关闭waite
				SendWaiting.waitOver();
				
				//更新簾幕狀態
				modulePageGuestRoomCurtain.refreshIcon();
				//更新主燈狀態
				modulePageGuestRoomZlightMaster.refreshIcon();
				//更新副燈狀態
				modulePageGuestRoomZlightSub.refreshIcon();
				
			}//結束if
			
			// 场景分类模块按键列表
			if (intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)) {

				//关闭线程_列表
				InitSystem.stopThread = true;

			}//结束if
			
			
			// 模块按键列表
			if (intent.getBooleanExtra("Broadcast_ModuleKeyList", false)) {
				
				//关闭waite
				SendWaiting.waitOver();
				
				// 初始化电视遥控器名称
				setMoniRemoteKeyName();
				
			}//结束if
			
			//详细场景按钮列表_上拉(刷新_压杆)
			if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyUp", false)) {
				
				//详细场景按钮列表
				getSceneCommonlyModuleKeyList();

			}//结束if
			
			//详细场景按钮列表
			if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList", false)) {

				//关闭waite
				SendWaiting.waitOver();
			}//结束if
			

			//状态
			String cStatus=intent.getStringExtra("Broadcast_Status");
			// A missing Broadcast_Status leaves the current text in place, while an empty string
			// clears it.
			if(cStatus!=null){
				tvStatus.setText(cStatus);
			}
			
			//修改密码成功
			if (intent.getBooleanExtra("Broadcast_UserUp", false)) {
				
				//关闭waite
				SendWaiting.waitOver();
				
				// 记录密码
				setRememberPwd();

				// The password is saved before the success toast appears, using the value entered
				// in the last confirmed dialog.
				Utils.showToast(SceneModulePageGuestRoom.this,SceneModulePageGuestRoom.this.getResources().getString(R.string.seviceRecevie_editPwdSuccess));

			}//结束if
			
			//错误讯息
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			// Any non-empty Broadcast_Msg closes the waiting indicator and shows its raw text,
			// whatever other flags the intent carries.
			if(!TextUtils.isEmpty(cMsg)){
				
				//关闭waite
				SendWaiting.waitOver();
				
				Utils.showToast(SceneModulePageGuestRoom.this,cMsg);
			}//结束if

			
		}
		
	}
	
	
/********************************************************onKey**********************************************************************/	
	
	/**
	 * 监听Back按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Requiring a repeat count of 0 means that holding the back key down triggers this only
		// once, instead of opening repeated dialogs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			//关闭Activity
			if(isFixedScene){
				confirmExitDialog();
			}else{
				finish();
			}

			// Returning true consumes the event, so the default back handling does not also finish
			// the activity behind the confirm dialog.
			return true;
		}

		// All other keys, and repeated back events, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	
	
	
/********************************************************onDestroy**********************************************************************/	

	/**
	 * 关闭Activity
	 */
	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate is unregistered here.
		super.onDestroy();
		//解除广播
		unregisterReceiver(brClass);

		//固定场景时，则關閉app
		if(isFixedScene){

			//關閉Service
			if (ToolClass.isServiceRunning(this,"com.peldebex.tools.service.ServiceReceive")){
				// For a fixed scene, only one of the two shutdown paths runs. closeService is used
				// when ServiceReceive is running; otherwise clearApp is used.
				ToolClass.closeService();
			}else{
				ToolClass.clearApp();
			}//結束if

		}//結束if

	}
	

    
    
}
