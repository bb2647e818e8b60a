/*
 * An Android activity showing a menu of six tiles, each opening another screen, with some gated on
 * the gateway version code and one long-press action gated on admin permission. The boolean
 * "isCall" extra picks one of two title-bar modes. When it is true, the left button and the back
 * key ask before exiting, and the right button opens a popup with a message entry and a password
 * entry. Otherwise both simply finish, and the right button is bound to AlarmNotification. A
 * password change is sent through ToolClass and confirmed by a broadcast on HOMEMORE_ACTION, which
 * this activity's receiver handles by ending the wait and storing the password.
 */
package com.peldebex.main;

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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.peldebex.main.device.health.HealthPersonSet;
import com.peldebex.main.more.backstage.BackstageList;
import com.peldebex.main.more.configure.Configure;
import com.peldebex.main.more.devicegroup.DeviceGroupSet;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.main.more.scenetiming.TimingSceneList;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.AlarmNotification;

public class HomeMore extends BaseActivity {
	/**
	 * 本页面接收广播的action
	 */
	public static final String HOMEMORE_ACTION = "com.ka.action.HOMEMORE_ACTION";

	/**
	 * 是否为子包级调用
	 */
	private boolean isCall = false;
	/**
	 * Hold the last values submitted in the password dialog; mConfirmPwd is what setRememberPwd
	 * stores later, so a second submit before the broadcast arrives overwrites it.
	 */
	private String mNewPwd = "";
	private String mConfirmPwd = "";

	/**
	 * 主题
	 */
	private LinearLayout layoutTheme = null;
	/**
	 * +后台设置
	 */
	private LinearLayout layoutBackstage = null;
	/**
	 * +情景定时
	 */
	private LinearLayout layoutScenetiming = null;
	/**
	 * +消息中心
	 */
	private LinearLayout layoutMessage = null;
	/**
	 * +通用设置
	 */
	private LinearLayout layoutConfigure = null;
	/**
	 * +设备分组
	 */
	private LinearLayout layoutDeviceGroup = null;
	/**
	 * +主人信息
	 */
	private LinearLayout layoutHealth = null;

	/**
	 * Filled in initView from ToolClass.getHomeMoreImage with indexes 0 to 5, one per tile in
	 * layout order.
	 */
	private ImageView ivBackstage = null;
	private ImageView ivScenetiming = null;
	private ImageView ivMessage = null;
	private ImageView ivConfigure = null;
	private ImageView ivDeviceGroup = null;
	private ImageView ivHealth = null;

	/***
	 * 返回首页按钮
	 */
	private Button btHome = null;
	private Button btAlarm = null;

	/**
	 * Kept in fields so their own button listeners can dismiss them; each open builds a new
	 * instance and replaces the field.
	 */
	private AlertDialog exitConfirmDialog = null;
	private PopupWindow popupWindow = null;
	private AlertDialog pwdDialog = null;

	/**
	 * Kept so initLayout can drop the previous receiver before registering a new one, and so
	 * onDestroy can unregister it.
	 */
	private BRClass brClass = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(HomeMore.this);

		// Read once and defaults to false; it later decides button looks and actions in initView,
		// initEvent, onKeyDown and onRestart.
		isCall = getIntent().getBooleanExtra("isCall", false);

		initLayout();
	}

	/**
	 * 初始化主页面
	 */
	private void initLayout() {
		// Replaces the whole view tree, so initView and initEvent must run after it to rebind the
		// fields and listeners to the new views.
		setContentView(R.layout.home_more);

		initView();
		initEvent();
		// 设置广播（重新布局时先注销旧的接收器）
		if (brClass != null) {
			// Without this, every orientation change would leave one more receiver registered, and
			// onDestroy would release only the last one.
			unregisterReceiver(brClass);
		}
		brClass = new BRClass();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(HOMEMORE_ACTION);
		registerReceiver(brClass, intentFilter);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_HomeMore);
		layoutBackstage = (LinearLayout) findViewById(R.id.Layout_Backstage_HomeMore);
		layoutScenetiming = (LinearLayout) findViewById(R.id.Layout_Scenetiming_HomeMore);
		layoutMessage = (LinearLayout) findViewById(R.id.Layout_Message_HomeMore);
		layoutConfigure = (LinearLayout) findViewById(R.id.Layout_Configure_HomeMore);
		layoutDeviceGroup = (LinearLayout) findViewById(R.id.Layout_DeviceGroup_HomeMore);
		layoutHealth = (LinearLayout) findViewById(R.id.Layout_Health_HomeMore);
		ivBackstage = (ImageView) findViewById(R.id.Iv_Backstage_HomeMore);
		ivScenetiming = (ImageView) findViewById(R.id.Iv_Scenetiming_HomeMore);
		ivMessage = (ImageView) findViewById(R.id.Iv_Message_HomeMore);
		ivConfigure = (ImageView) findViewById(R.id.Iv_Configure_HomeMore);
		ivDeviceGroup = (ImageView) findViewById(R.id.Iv_DeviceGroup_HomeMore);
		ivHealth = (ImageView) findViewById(R.id.Iv_Health_HomeMore);
		btHome = (Button) findViewById(R.id.Bt_Home_HomeMore);
		btAlarm = (Button) findViewById(R.id.Bt_Alarm_homeMore);

		layoutTheme.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.theme));
		ivBackstage.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass
				.getHomeMoreImage(0)));
		ivScenetiming.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass
				.getHomeMoreImage(1)));
		ivMessage.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass
				.getHomeMoreImage(2)));
		ivConfigure.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass
				.getHomeMoreImage(3)));
		ivDeviceGroup.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass
				.getHomeMoreImage(4)));
		ivHealth.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass
				.getHomeMoreImage(5)));

		// In this mode the alarm button gets a plain icon and is never handed to
		// AlarmNotification; its click opens the popup instead.
		if (isCall) {
			btHome.setBackgroundResource(R.drawable.bt_return_bg);
			btAlarm.setBackgroundResource(R.drawable.ic_more_horiz);
		} else {
			AlarmNotification.initView(HomeMore.this, btAlarm); // 接收和设置警情信息提示的监听
			AlarmNotification.getViewStatus(); // 获取提示界面是否显示的状态，以更改提示界面的游标
		}

	}

	/**
	 * 监听事件
	 */
	private void initEvent() {
		/*
		 * 点击按钮***************************************************************************
		 */
		// 后台设置
		layoutBackstage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeMore.this, BackstageList.class));
			}
		});
		// 情景
		layoutScenetiming.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, a version code of 10 shows the two strings joined by a comma and
				// stays here; 11 or more opens the scene list.
				if (DB_UserPermissionsList.getVersionCode() < 11) {
					Utils.showToast(
							HomeMore.this,
							getResources().getString(
									R.string.hostVersionNotSupported_Toast)
									+ ","
									+ getResources()
											.getString(
													R.string.gatewayVersionIsLow_Toast));
				} else {
					startActivity(new Intent(HomeMore.this,
							TimingSceneList.class));
				}
			}
		});
		// 消息中心
		layoutMessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeMore.this, MessageList.class));
			}
		});
		// 通用设置
		layoutConfigure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeMore.this, Configure.class));
			}
		});

		// 设备分组
		layoutDeviceGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeMore.this, DeviceGroupSet.class));
			}
		});

		// 主人信息
		layoutHealth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same gate as the scene tile, but the threshold here is 8; a version code of 8
				// passes.
				if (DB_UserPermissionsList.getVersionCode() < 8) {
					Utils.showToast(
							HomeMore.this,
							getResources().getString(
									R.string.hostVersionNotSupported_Toast)
									+ ","
									+ getResources()
											.getString(
													R.string.gatewayVersionIsLow_Toast));
				} else {
					// A plain click passes isSet false; the long-press handler below passes true.
					startActivity(new Intent(HomeMore.this,
							HealthPersonSet.class).putExtra("isSet", false));
				}
			}
		});

		/*
		 * 长按按钮
		 * **************************************************************************************
		 */

		// 后台设置
		layoutBackstage.setOnLongClickListener(new OnLongClickListener() {

			// Returning true consumes the long press, so Android does not also fire the tile's
			// click listener; for this tile and the next four, a long press does nothing.
			@Override
			public boolean onLongClick(View v) {

				return true;
			}
		});
		// 情景
		layoutScenetiming.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// 消息中心
		layoutMessage.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// 通用设置
		layoutConfigure.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// 设备分组
		layoutDeviceGroup.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// 主人信息
		layoutHealth.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 设置权限必须为管理员
				if (DB_UserPermissionsList.getHostPermissions() == 1) {

					// Reached only when getHostPermissions returns 1. For any other value the long
					// press is still consumed and nothing happens.
					if (DB_UserPermissionsList.getVersionCode() < 8) {
						Utils.showToast(
								HomeMore.this,
								getResources()
										.getString(
												R.string.hostVersionNotSupported_Toast)
										+ ","
										+ getResources()
												.getString(
														R.string.gatewayVersionIsLow_Toast));
					} else {

						startActivity(new Intent(HomeMore.this,
								HealthPersonSet.class).putExtra("isSet", true));
					}

				}
				return true;
			}
		});

		// 返回
		btHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Matches onKeyDown, so the on-screen button and the back key behave alike in both
				// modes.
				if (isCall) {
					confirmExitDialog();
				} else {
					finish();
				}
			}
		});
		// 警情监听
		btAlarm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCall) {
					initPopupwindow(v);
				} else {
					// 接收到消息又点击查看后，停止闪烁
					AlarmNotification.setViewStatus(false);
					startActivity(new Intent(HomeMore.this, MessageList.class));
				}
			}
		});

	}

	/**
	 * 退出确认对话框
	 */
	private void confirmExitDialog() {
		// A fresh dialog on each call; the custom layout is set only after show(), because the
		// dialog installs its own content when first shown and would overwrite an earlier one.
		exitConfirmDialog = new AlertDialog.Builder(HomeMore.this).create();
		exitConfirmDialog.setCanceledOnTouchOutside(false);
		exitConfirmDialog.show();
		exitConfirmDialog.getWindow().setContentView(R.layout.confirm_exit);
		// 取消退出
		exitConfirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitConfirmDialog.dismiss();
			}
		});

		exitConfirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The service is found by its class-name string. If it is running, the service is
				// closed and the activity finishes; otherwise the activity finishes and
				// ToolClass.clearApp runs.
				if (ToolClass.isServiceRunning(HomeMore.this, "com.peldebex.tools.service.ServiceReceive")) {
					ToolClass.closeService();
					finish();
				} else {
					finish();
					ToolClass.clearApp();
				}
				exitConfirmDialog.dismiss();
			}
		});
	}

	/**
	 * 按标题栏按键弹出选择框
	 * 
	 * @param view
	 */

	private void initPopupwindow(View view) {
		// Inflated without a parent because the popup window supplies its own container.
		View popuView = getLayoutInflater().inflate(R.layout.menu_popup_titlebar, null, false);
		TextView tvMsg = (TextView) popuView.findViewById(R.id.tv_itemone_menupopuptitlebar);
		TextView tvPwd = (TextView) popuView.findViewById(R.id.tv_itemtwo_menupopuptitlebar);
		tvMsg.setText(getResources().getString(R.string.messageText_MainPage));
		tvPwd.setText(getResources().getString(R.string.editPassWord));

		tvMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeMore.this, MessageList.class));
				// Uses the field, which holds the popup created in the same call of
				// initPopupwindow.
				popupWindow.dismiss();
			}
		});

		tvPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editPwdDialog();
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(popuView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Giving the popup a background lets outside touches and the back key dismiss it on older
		// platform versions when combined with outside-touchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// This call replaces the mode set on the line above, so only the resize mode applies.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAsDropDown(view, 0, 0);

	}

	/**
	 * 修改密码对话框
	 */
	private void editPwdDialog() {
		pwdDialog = new AlertDialog.Builder(HomeMore.this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		// Clearing this flag lets the text fields in the custom content bring up the soft
		// keyboard, which an AlertDialog otherwise blocks.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_password);

		final LinearLayout llOldPwd = (LinearLayout) pwdDialog
				.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);

		final EditText etNewPwd = (EditText) pwdDialog.getWindow()
				.findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd = (EditText) pwdDialog.getWindow()
				.findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);

		// The old-password row is hidden, so the dialog asks only for the new password and its
		// confirmation.
		llOldPwd.setVisibility(View.GONE);

		// 限制输入密码16位
		etNewPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				16) });
		etConfirmPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				16) });

		// 单击修改密码确定按钮
		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both values are trimmed, so "abc " and "abc" count as equal and an input of only
				// spaces counts as empty.
				mNewPwd = etNewPwd.getText().toString().trim();
				mConfirmPwd = etConfirmPwd.getText().toString().trim();

				// Checked in order: empty new password, empty confirmation, then equality. For
				// example "1234" and "1243" shows the mismatch toast and focuses the confirmation
				// field.
				if (TextUtils.isEmpty(mNewPwd)) {
					Utils.showToast(HomeMore.this, getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
				} else if (TextUtils.isEmpty(mConfirmPwd)) {
					Utils.showToast(HomeMore.this, getResources().getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
				} else if (mNewPwd.equals(mConfirmPwd)) {
					// Starts the wait that BRClass ends with waitOver; the dialog closes at once,
					// but the password is stored only once the confirming broadcast arrives.
					SendWaiting.RunTime(HomeMore.this);
					ToolClass.UpdateUserPwd(mConfirmPwd);
					pwdDialog.cancel();
				} else {
					Utils.showToast(HomeMore.this, getResources().getString(R.string.errorPassWord_Toast));
					etConfirmPwd.requestFocus();
				}

			}
		});

		// 单击修改密码取消按钮
		pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pwdDialog.cancel();
			}
		});

	}

	/**
	 * 记忆密码保存
	 */
	private void setRememberPwd() {
		// Called only from BRClass after a confirmed update; commit writes synchronously under the
		// key "loginPref_Pwd".
		SharedPreferences sp = getSharedPreferences("loginPref",MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginPref_Pwd", mConfirmPwd);
		editor.commit();
	}

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held back key is handled once; all other keys go to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			if (isCall) {
				confirmExitDialog();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 屏幕方向改变重新设置布局
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations rebuild the layout; any other orientation value leaves the current
		// views untouched.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) // 横屏
		{
			initLayout();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
			initLayout();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only the receiver held in brClass, which initLayout keeps as the single
		// registered one.
		unregisterReceiver(brClass);
	}

	/**
	 * 接收广播
	 * 
	 * 
	 */
	private class BRClass extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as false, so such broadcasts are ignored.
			boolean isUserUpdate = intent.getBooleanExtra("Broadcast_UserUp",
					false);
			if (isUserUpdate) {
				SendWaiting.waitOver();
				setRememberPwd();
				Utils.showToast(HomeMore.this, getResources().getString(
						R.string.seviceRecevie_editPwdSuccess));
			}
		}
	}

	@Override
	protected void onRestart() {
		// Rebinding here keeps the alarm button's state current after returning from another
		// screen, matching what initView did on creation.
		super.onRestart();
		// The alarm view is rebound on every return to this page, except in the called mode.
		if (!isCall) {
			AlarmNotification.initView(HomeMore.this, btAlarm); // 接收和设置警情信息提示的监听
			AlarmNotification.getViewStatus(); // 获取提示界面是否显示的状态，以更改提示界面的游标
		}
	}
}
