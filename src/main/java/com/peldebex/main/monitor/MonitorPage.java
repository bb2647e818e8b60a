/*
 * Shows a screen with three device tiles, two camera modes and a gateway, and opens the matching
 * screen on click or long click after checking user permissions or the gateway version. The isCall
 * intent extra, read once in onCreate, picks one of two modes for the whole lifetime: the right
 * title button either opens a menu (password change, messages) or the alarm message list, and Back
 * either asks before exiting the app or just closes the page. A password change is sent through
 * ToolClass, and success arrives later as a broadcast to the registered receiver, which then
 * stores the password kept in mConfirmPwd.
 */
package com.peldebex.main.monitor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.AlarmNotification;

public class MonitorPage extends BaseActivity {
	//Broadcast
	public static final String MONITORPAGE_ACTION = "com.ka.action.MONITORPAGE_ACTION";
	//版本兼容
	private int VERSION_CODE = 0;
	//判断哪个进入
	private boolean isCall = false;
	//新设密码缓存
	private String mNewPwd = "";
	/**
	 * Written by the password dialog's confirm button and read later by setRememberPwd when the
	 * success broadcast arrives, so it carries the value across the asynchronous round trip.
	 */
	private String mConfirmPwd = "";
	//主题背景
	private LinearLayout layoutTheme = null;
	//首页按钮
	private Button btHome  = null;
	//中间标题
	private TextView tvTitle = null;
	//消息按钮
	private Button btAlarm = null;
	//控件布局
	private LinearLayout layoutEasyn = null;
	private LinearLayout layoutEzviz = null;
	private LinearLayout layoutSecurity = null;
	//控件小图标
	private ImageView ivEasyn = null;
	private ImageView ivEzviz = null;
	private ImageView ivSecurity = null;
	//标题退出dialog
	private AlertDialog exitConfirmDialog = null;
	//菜单栏
	private PopupWindow popupWindow = null;
	//修改密码dialog
	private AlertDialog pwdDialog = null;
	
	//注册一个Broadcast
	private BRClass brClass = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isCall must be read before initView and initEvent, since both choose button images and
		// handlers by its value.
		setContentView(R.layout.monitor_security);
		isCall = getIntent().getBooleanExtra("isCall", false);//判断进入
		//管理Activity
		ExitApplication.getInstance().addActivity(this);
		initView();
		initEvent();
		// The receiver registered here is unregistered in onDestroy; the pair keeps it from
		// outliving the activity.
		brClass = new BRClass();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MONITORPAGE_ACTION);
		registerReceiver(brClass,intentFilter);
	}
	
	private void initView() {
		//注册控件
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_MonitorSecurity);
		btHome = (Button) findViewById(R.id.Bt_Home_MonitorSecurity);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_MonitorSecurity);
		btAlarm = (Button) findViewById(R.id.Bt_Alarm_MonitorSecurity);
		layoutEasyn = (LinearLayout) findViewById(R.id.Layout_Easyn_MonitorSecurity);
		layoutEzviz = (LinearLayout) findViewById(R.id.Layout_Ezviz_MonitorSecurity);
		layoutSecurity  =(LinearLayout) findViewById(R.id.Layout_Security_MonitorSecurity);
		ivEasyn = (ImageView) findViewById(R.id.Iv_Easyn_MonitorSecurity);
		ivEzviz = (ImageView) findViewById(R.id.Iv_Ezviz_MonitorSecurity);
		ivSecurity = (ImageView) findViewById(R.id.Iv_Security_MonitorSecurity);
		//设置数据
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		btHome.setBackgroundResource(R.drawable.bt_home_bg);
		tvTitle.setText(getResources().getString(R.string.monitorText_MainPage));
		ivEasyn.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.monitor_easyn));
		ivEzviz.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.monitor_ezviz));
		ivSecurity.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.monitor_security));
		// In call mode the buttons become back and more-menu icons; otherwise the alarm button is
		// handed to AlarmNotification to show the message status.
		if (isCall) {//点击进入
			btHome.setBackgroundResource(R.drawable.bt_return_bg);
			btAlarm.setBackgroundResource(R.drawable.ic_more_horiz);
		}else//开启异常消息界面
		{
			AlarmNotification.initView(MonitorPage.this, btAlarm);
			AlarmNotification.getViewStatus();
		}
	}
	
	private void initEvent() {
		//返回上一层
		btHome.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
			if(isCall){//提示退出对话框
				confirmExitDialog();
			}else{
				finish();
			}	
			}
		});
		//控制下拉菜单
		btAlarm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCall) {
					initPopupwindow(v);
				}else
				{
					AlarmNotification.setViewStatus(false);
					startActivity(new Intent(MonitorPage.this, MessageList.class));
				}
			}
		});
		//easynsip
		layoutEasyn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening requires the monitor permission to be exactly 1; any other value
				// silently ignores the tap.
				if (DB_UserPermissionsList.getMonitorPermissions() == 1) {
					// Both camera tiles open the same screens, told apart only by cameraMode: 0
					// for this tile, 1 for the next one.
					startActivity(new Intent(MonitorPage.this, EasynOperation.class).putExtra("cameraMode", 0));
				}
			}
		});
		layoutEasyn.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long press opens the settings screen and needs the host permission instead;
				// returning true consumes the press so no click follows.
				if (DB_UserPermissionsList.getHostPermissions() == 1) {
					startActivity(new Intent(MonitorPage.this, EasynSet.class).putExtra("cameraMode", 0));
				}
				return true;
			}
		});
		//ezviz
		layoutEzviz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DB_UserPermissionsList.getMonitorPermissions() == 1) {
					startActivity(new Intent(MonitorPage.this, EasynOperation.class).putExtra("cameraMode", 1));
				}
			}
		});
		layoutEzviz.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (DB_UserPermissionsList.getHostPermissions() == 1) {
					startActivity(new Intent(MonitorPage.this, EasynSet.class).putExtra("cameraMode", 1));
				}
				return true;
			}
		});
		//控制网关
		layoutSecurity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VERSION_CODE = 8;
				// A gateway version below 8, for example 7, shows a toast joining the two messages
				// with a comma; 8 or higher opens DonwaySet in operate mode (isSet false) with no
				// permission check.
				if (DB_UserPermissionsList.getVersionCode() < VERSION_CODE) {
					Utils.showToast(MonitorPage.this, getResources().getString(R.string.hostVersionNotSupported_Toast)+","+
							getResources().getString(R.string.gatewayVersionIsLow_Toast));
				}
				else
				{
					startActivity(new Intent(MonitorPage.this, DonwaySet.class).putExtra("isSet", false));
				}
			}
		});
		//控制网关Operatio
		layoutSecurity.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Same version gate as the click, but settings mode (isSet true) also needs the
				// host permission to be 1.
				if (DB_UserPermissionsList.getVersionCode() < 8) {
					Utils.showToast(MonitorPage.this, getResources().getString(R.string.hostVersionNotSupported_Toast)+","+
							getResources().getString(R.string.gatewayVersionIsLow_Toast));
				}
				else
				{
					if (DB_UserPermissionsList.getHostPermissions() == 1) {
						startActivity(new Intent(MonitorPage.this, DonwaySet.class).putExtra("isSet", true));
					}
				}
				return true;
			}
		});
	}
	
	//退出对话框
	private void confirmExitDialog() {
		exitConfirmDialog = new AlertDialog.Builder(MonitorPage.this).create();
		exitConfirmDialog.setCanceledOnTouchOutside(false);
		// The custom layout is set after show(), because AlertDialog installs its own content when
		// shown and would replace an earlier one.
		exitConfirmDialog.show();
		exitConfirmDialog.getWindow().setContentView(R.layout.confirm_exit);
		//取消按钮
		exitConfirmDialog.getWindow().findViewById(
				R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				exitConfirmDialog.dismiss();
			}
		});
		//确定按钮
		exitConfirmDialog.getWindow().findViewById(
				R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// If the receiving service is running it is stopped and only this page finishes;
				// otherwise the page finishes and the whole app is cleared.
				if (ToolClass.isServiceRunning(MonitorPage.this,"com.peldebex.tools.service.ServiceReceive")) {
					ToolClass.closeService();
					MonitorPage.this.finish();
				} else {
					finish();
					ToolClass.clearApp();
				}
				exitConfirmDialog.dismiss();
			}
		});	
	}
	
	private void initPopupwindow(View view) {
		// A new popup is built on each menu tap and kept in popupWindow so the item handlers can
		// dismiss it.
		View right_view = getLayoutInflater().inflate(R.layout.menu_popup_titlebar, null, false);
		TextView tvMsg = (TextView) right_view.findViewById(R.id.tv_itemone_menupopuptitlebar);
		TextView tvPwd = (TextView) right_view.findViewById(R.id.tv_itemtwo_menupopuptitlebar);
		tvMsg.setText(getResources().getString(R.string.messageText_MainPage));
		tvPwd.setText(getResources().getString(R.string.editPassWord));
		//跳转短信界面
		tvMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MonitorPage.this, MessageList.class));
				popupWindow.dismiss();
			}
		});
		//弹出修改密码
		tvPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editPwdDialog();
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(right_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background drawable, even an empty one, together with focusable and
		// outside-touchable lets a touch outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Anchored directly under the tapped button with no offset.
		popupWindow.showAsDropDown(view, 0, 0);
	}
	//修改密码值
		private void editPwdDialog() {
			pwdDialog = new AlertDialog.Builder(MonitorPage.this).create();
			pwdDialog.setCanceledOnTouchOutside(false);
			pwdDialog.show();
			// Clearing this flag lets the soft keyboard appear for the EditText fields inside an
			// AlertDialog.
			pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			pwdDialog.getWindow().setContentView(R.layout.menu_password);
			LinearLayout llOldPwd = (LinearLayout) pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
			final EditText etNewPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
			final EditText etConfirmPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);
			// The old-password row in the layout is hidden, so only the new and confirm fields are
			// used.
			llOldPwd.setVisibility(View.GONE);
			// Both fields accept at most 16 characters.
			etNewPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
			etConfirmPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
			(pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Input is trimmed before comparing, so "abc " and "abc" both become "abc" and
					// count as a match.
					mNewPwd = etNewPwd.getText().toString().trim();
					mConfirmPwd = etConfirmPwd.getText().toString().trim();
					if (TextUtils.isEmpty(mNewPwd)) {
						Utils.showToast(MonitorPage.this, getResources().getString(R.string.inputNewPassWord));
						etNewPwd.requestFocus();
					} else if (TextUtils.isEmpty(mConfirmPwd)) {
						Utils.showToast(MonitorPage.this, getResources().getString(R.string.confirmPassword));
						etConfirmPwd.requestFocus();
					} else if (mNewPwd.equals(mConfirmPwd)) {
						// On a match the wait indicator is started and the update request sent;
						// the dialog closes at once, and SendWaiting.waitOver runs only when the
						// success broadcast arrives.
						SendWaiting.RunTime(MonitorPage.this);
						ToolClass.UpdateUserPwd(mConfirmPwd);
						pwdDialog.cancel();
					} else {
						Utils.showToast(MonitorPage.this, getResources().getString(R.string.errorPassWord_Toast));
						etConfirmPwd.requestFocus();
					}
				}
			});
			(pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pwdDialog.cancel();
				}
			});

		}

		//更新密码
		private void setRememberPwd() {
			// Saves the confirmed password to the private preference file, replacing any stored
			// value; commit writes synchronously.
			SharedPreferences sp = MonitorPage.this.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString("loginPref_Pwd", mConfirmPwd);
			editor.commit();
		}
		//按下按键函数（退出操作）
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first Back event is handled, so holding the key does not open the exit
			// dialog again on repeats; returning true stops the default Back action.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				if (isCall) {
					confirmExitDialog();
				} else {
					finish();
				}
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			unregisterReceiver(brClass);
		}
		@Override
		protected void onRestart() {
			super.onRestart();
			// Returning to the page refreshes the alarm button status, as initView does, but only
			// outside call mode.
			if (!isCall) {
				AlarmNotification.initView(MonitorPage.this, btAlarm);
				AlarmNotification.getViewStatus();
			}
		}
		//监听类
		private class BRClass extends BroadcastReceiver
		{
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only intents carrying Broadcast_UserUp true count as success; others on this
				// action are ignored. Success ends the wait, saves mConfirmPwd and shows a toast.
				if (intent.getBooleanExtra("Broadcast_UserUp", false)) {
					SendWaiting.waitOver();
					setRememberPwd();
					Utils.showToast(MonitorPage.this, getResources().getString(R.string.seviceRecevie_editPwdSuccess));
				}	
			}	
		}

}
