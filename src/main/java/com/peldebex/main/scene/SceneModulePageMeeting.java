/*
 * Drives one scene's meeting-mode control page. The launching intent supplies the terminal sysno,
 * scene id, name and fixed-scene flag. Every module view is initialised from the shared scene
 * module list, matched by those two ids plus a fixed key serial per button. After setup, a request
 * for all remote keys is sent under a waiting indicator. Broadcasts to this class's action end the
 * wait, refresh device icons, or relabel number and remote keys from the custom key-name list. The
 * fixed-scene flag decides whether back and the title buttons ask before exiting, and whether
 * onDestroy stops the receiving service or the app.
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
import com.peldebex.tools.view.ModulePage_Curtain;
import com.peldebex.tools.view.ModulePage_CustomDeviceKey;
import com.peldebex.tools.view.ModulePage_Microphone;
import com.peldebex.tools.view.ModulePage_NumberKey;
import com.peldebex.tools.view.ModulePage_Onoff;
import com.peldebex.tools.view.ModulePage_PlayKey;
import com.peldebex.tools.view.ModulePage_Projector;
import com.peldebex.tools.view.ModulePage_RemoteKey;
import com.peldebex.tools.view.ModulePage_Screen;
import com.peldebex.tools.view.ModulePage_ThermalControl;
import com.peldebex.tools.view.ModulePage_Volume;
import com.peldebex.tools.view.ModulePage_ZlightMaster;
import com.peldebex.tools.view.ModulePage_ZlightSub;

// 场景编辑功能模块界面，会议模式
public class SceneModulePageMeeting extends BaseActivity {

	/**
	 * Only action the receiver is registered for; senders pick which branches of onReceive run by
	 * setting boolean extras, and one intent may carry several of them.
	 */
	public static final String SCENE_MODULEPAGE_MEETING_ACTION = "com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION";

	/**
	 * Read from the "sysnoCommonly" extra, 0 when missing; together with iSceneId it keys every
	 * lookup in the scene module list, and it is also sent in the remote-key request.
	 */
	private int iSysnoCommonly = 0;// 终端sysno码
	/**
	 * Read from the "sceneId" extra, 0 when missing; the command-list request sends only its low 8
	 * bits.
	 */
	private int iSceneId = 0; 		//场景ID号
	private String mPageName = "";
	/**
	 * When true, exit goes through a confirmation dialog, More opens a message/password menu, and
	 * onDestroy closes the service or calls clearApp; when false, return finishes at once and More
	 * toggles layoutDevice.
	 */
	private boolean isFixedScene = false;

	/**
	 * Kept as fields rather than locals because the confirmed value is written to preferences
	 * later, when the user-update success broadcast arrives.
	 */
	private String mNewPwd = "";
	private String mConfirmPwd = "";

	private Button btReturn = null;
	private Button btMore = null;
	private LinearLayout layoutDevice = null;
	private TextView tvSceneName = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it is active for the activity's
	 * whole life.
	 */
	private BRClass brClass = null;

	/**
	 * Re-found on every initLayout call, so after an orientation change these refer to the views
	 * of the newly set layout.
	 */
	private ModulePage_Curtain modulePageCurtain = null;
	private ModulePage_Screen modulePageScreen = null;
	private ModulePage_Projector modulePageProjector = null;
	private ModulePage_Onoff modulePageOnoff = null;
	private ModulePage_ZlightMaster modulePageZlightMaster = null;
	private ModulePage_ZlightSub modulePageZlightSub = null;
	private ModulePage_NumberKey modulePageNumberKey = null;
	private ModulePage_PlayKey modulePagePlayKey = null;
	private ModulePage_RemoteKey modulePageRemoteKey = null;
	private ModulePage_CustomDeviceKey modulePageCustomKey = null;
	private ModulePage_ThermalControl modulePageThermalControl = null;
	private ModulePage_Volume modulePageVolume = null;
	private ModulePage_Microphone modulePageMicrophone = null;

	private AlertDialog confirmDialog = null;       // 確認退出对话框
	private PopupWindow popupWindow = null;
	private AlertDialog pwdDialog = null;			// 更改密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);

		Intent intent = getIntent();
		iSysnoCommonly = intent.getIntExtra("sysnoCommonly", 0);
		iSceneId = intent.getIntExtra("sceneId", 0);
		mPageName = intent.getStringExtra("sceneName");
		isFixedScene = intent.getBooleanExtra("isFixedScene", false);

		// 设置广播
		brClass = new BRClass();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_MODULEPAGE_MEETING_ACTION);
		registerReceiver(brClass, filter);

		// The receiver's handlers call into the module views that initLayout assigns; they run only after onCreate returns.
		initLayout();
	}

	/**
	 * Used both at creation and on orientation change: each call resets the content view, rebinds
	 * the title buttons, re-initialises every module from the current list contents and sends a
	 * fresh remote-key request.
	 */
	private void initLayout() {
		setContentView(R.layout.scene_modulepage_meeting);

		init();
		controlEvent();

		// Each module reads a fixed band of key serials: 8–12 number keys, 13–20 play, 21–29
		// remote, 37–42 custom, 3–4 and 30–36 sliders, 5–7 curtain, screen and projector, 1–2
		// on/off.
		numberKeyModule();
		playModule();
		remoteKeyModule();
		customModule();

		seekBarModule();
		deviceModule();
		sceneModule();

		getRemoteAllKey();
	}

	private void init() {
		btReturn = (Button) findViewById(R.id.Bt_Return_Title_SceneModulePageMeeting);
		btMore = (Button) findViewById(R.id.Bt_More_Title_SceneModulePageMeeting);
		layoutDevice = (LinearLayout) findViewById(R.id.Layout_Device_SceneModulePageMeeting);
		tvSceneName = (TextView) findViewById(R.id.Tv_SceneName_Title_SceneModulePageMeeting);

		btMore.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_more));
		// An empty scene name falls back to the default meeting-model title string.
		tvSceneName.setText("".equals(mPageName) ? getResources().getString(R.string.Scene_ModulePage_MeetingModel) : mPageName);
	}

	/**
	 * Both title buttons test isFixedScene when clicked, so their behaviour follows the flag read
	 * in onCreate.
	 */
	private void controlEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isFixedScene) {
					confirmExitDialog();
				}else{
					finish();
				}
			}
		});

		btMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFixedScene) {
					initPopupwindow(v);
				}else{
					// Switches the device panel between VISIBLE and GONE; any other state, such as
					// INVISIBLE, becomes VISIBLE.
					if (layoutDevice.getVisibility() == View.VISIBLE) {
						layoutDevice.setVisibility(View.GONE);
					} else {
						layoutDevice.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Builds a new popup on every More tap, anchored below the tapped button; each item closes it
	 * after acting, and the field is assigned before either item can be clicked.
	 */
	private void initPopupwindow(View view) {
		View popupView = getLayoutInflater().inflate(R.layout.menu_popup_titlebar, null, false);
		LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.ll_menupopuptitlebar);
		TextView tvMsg = (TextView) popupView.findViewById(R.id.tv_itemone_menupopuptitlebar);
		TextView tvPwd = (TextView) popupView.findViewById(R.id.tv_itemtwo_menupopuptitlebar);

		layout.setBackground(getResources().getDrawable(R.drawable.shape_dialog_hui_bg));
		tvMsg.setTextColor(getResources().getColor(R.color.black));
		tvPwd.setTextColor(getResources().getColor(R.color.black));
		tvMsg.setText(getResources().getString(R.string.messageText_MainPage));
		tvPwd.setText(getResources().getString(R.string.editPassWord));
		tvMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SceneModulePageMeeting.this, MessageList.class));
				popupWindow.dismiss();
			}
		});
		tvPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editPwdDialog();
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable, here built from a null bitmap, is set so that, together with the
		// focusable and outside-touchable settings, a touch outside the popup can close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// This second setSoftInputMode call replaces the first, so adjust-resize is the mode in
		// effect.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.showAsDropDown(view, 0, 0);
	}

	/**
	 * Builds the password dialog with the old-password row hidden, so only the new value and its
	 * confirmation are entered, each capped at 16 characters by the length filters.
	 */
	private void editPwdDialog() {
		pwdDialog = new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		// AlertDialog blocks the soft keyboard when its own content has no editable views;
		// clearing this flag lets the keyboard open for the password fields in the custom layout.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// 注意：必须在window() .show()之后，否则会报空。要在布局显示之后，再加载我们的自定义布局
		pwdDialog.getWindow().setContentView(R.layout.menu_password);

		LinearLayout llOldPwd = (LinearLayout) pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
		final EditText etNewPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);

		llOldPwd.setVisibility(View.GONE);
		etNewPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		etConfirmPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });

		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Both inputs are trimmed before the checks, so "abc " and "abc" count as equal
				// and an all-space entry counts as empty.
				mNewPwd = etNewPwd.getText().toString().trim();
				mConfirmPwd = etConfirmPwd.getText().toString().trim();

				// Checks run in the order new empty, confirm empty, mismatch; each failure shows a
				// toast and focuses the field to correct, leaving the dialog open.
				if (TextUtils.isEmpty(mNewPwd)) {
					Utils.showToast(SceneModulePageMeeting.this, getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
				} else if (TextUtils.isEmpty(mConfirmPwd)) {
					Utils.showToast(SceneModulePageMeeting.this, getResources().getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
				} else {
					if (mNewPwd.equals(mConfirmPwd)) {
						// On a match, the waiting indicator starts and the update is sent; the
						// dialog closes at once, but the local copy is saved only when
						// Broadcast_UserUp arrives.
						SendWaiting.RunTime(SceneModulePageMeeting.this);
						ToolClass.UpdateUserPwd(mConfirmPwd);
						pwdDialog.cancel();
					} else {
						Utils.showToast(SceneModulePageMeeting.this, getResources().getString(R.string.errorPassWord_Toast));
						etConfirmPwd.requestFocus();
					}
				}
			}

		});

		pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				pwdDialog.cancel();
			}
		});
	}

	/**
	 * Writes mConfirmPwd to the "loginPref" preferences under "loginPref_Pwd" with commit, which
	 * writes synchronously; it depends on the field still holding the value from the last
	 * confirmed dialog.
	 */
	private void setRememberPwd() {
		SharedPreferences sp = getSharedPreferences("loginPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString("loginPref_Pwd", mConfirmPwd);

		editor.commit();
	}

	/**
	 * An outside touch cannot close this dialog; cancel only dismisses it, and confirm finishes
	 * the activity, which then runs onDestroy's fixed-scene branch.
	 */
	private void confirmExitDialog() {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();

		confirmDialog.getWindow().setContentView(R.layout.confirm_exit);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						confirmDialog.dismiss();
					}
				});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						// finish only schedules the activity's end, so the dismiss that follows
						// still acts on the showing dialog.
						finish();
						confirmDialog.dismiss();
					}
				});
	}

	// 初始化数字按键模块
	private void numberKeyModule() {
		modulePageNumberKey = (ModulePage_NumberKey) findViewById(R.id.ModulePage_NumberKey_SceneModulePageMeeting);
		// Default labels from resources are set before init; setNumberKeyName may replace them
		// with custom key names once Broadcast_ModuleKeyList arrives.
		modulePageNumberKey.setMasterMenu(getResources().getString(R.string.Scene_ModulePage_MasterMenu));
		modulePageNumberKey.setSubMenu(getResources().getString(R.string.Scene_ModulePage_SubMenu));
		modulePageNumberKey.setInformation(getResources().getString(R.string.Scene_ModulePage_Information));
		modulePageNumberKey.setCustom(getResources().getString(R.string.Scene_ModulePage_Custom));
		// Serial 11 is the only number-key entry passed with a delay time; serials 8, 9, 10 and 12
		// line up with the four labels set above.
		modulePageNumberKey.init(this,
				getModuleKeyList_DeviceId(11), getModuleKeyList_NodesNo(11),
				getModuleKeyList_DelayTime(11),getModuleKeyList_Mode(11),
				getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8),getModuleKeyList_Mode(8),
				getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9),getModuleKeyList_Mode(9),
				getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10),getModuleKeyList_Mode(10),
				getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12),getModuleKeyList_Mode(12));
	}

	// 初始化播放管理模块
	private void playModule() {
		modulePagePlayKey = (ModulePage_PlayKey) findViewById(R.id.ModulePage_PlayKey_SceneModulePageMeeting);

		// Each play key receives device id, node number and mode, in serial order 13 to 20.
		modulePagePlayKey.init(
				getModuleKeyList_DeviceId(13), getModuleKeyList_NodesNo(13),getModuleKeyList_Mode(13),//删除
				getModuleKeyList_DeviceId(14), getModuleKeyList_NodesNo(14),getModuleKeyList_Mode(14),//停止
				getModuleKeyList_DeviceId(15), getModuleKeyList_NodesNo(15),getModuleKeyList_Mode(15),
				getModuleKeyList_DeviceId(16), getModuleKeyList_NodesNo(16),getModuleKeyList_Mode(16),
				getModuleKeyList_DeviceId(17), getModuleKeyList_NodesNo(17),getModuleKeyList_Mode(17),//播放
				getModuleKeyList_DeviceId(18), getModuleKeyList_NodesNo(18),getModuleKeyList_Mode(18),//暂停
				getModuleKeyList_DeviceId(19), getModuleKeyList_NodesNo(19),getModuleKeyList_Mode(19),//上
				getModuleKeyList_DeviceId(20), getModuleKeyList_NodesNo(20),getModuleKeyList_Mode(20));//下
	}

	// 初始化遥控按键模块
	private void remoteKeyModule() {
		modulePageRemoteKey = (ModulePage_RemoteKey) findViewById(R.id.ModulePage_RemoteKey_SceneModulePageMeeting);

		// Serials 25–29 are passed first, then 21–24; only 21–24 are later relabelled by the
		// setMoniRemoteKey methods.
		modulePageRemoteKey.init(
				getModuleKeyList_DeviceId(25), getModuleKeyList_NodesNo(25),getModuleKeyList_Mode(25),//菜单
				getModuleKeyList_DeviceId(26), getModuleKeyList_NodesNo(26),getModuleKeyList_Mode(26),//信息
				getModuleKeyList_DeviceId(27), getModuleKeyList_NodesNo(27),getModuleKeyList_Mode(27),//音频
				getModuleKeyList_DeviceId(28), getModuleKeyList_NodesNo(28),getModuleKeyList_Mode(28),//报告
				getModuleKeyList_DeviceId(29), getModuleKeyList_NodesNo(29),getModuleKeyList_Mode(29),//语控
				getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21),getModuleKeyList_Mode(21),//设置
				getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22),getModuleKeyList_Mode(22),//返回
				getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23),getModuleKeyList_Mode(23),//声音
				getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24),getModuleKeyList_Mode(24));//字幕
	}

	// 初始化进度条模块
	private void seekBarModule() {
		modulePageZlightMaster = (ModulePage_ZlightMaster) findViewById(R.id.ModulePage_ZlightMaster_SceneModulePageMeeting);
		modulePageZlightSub = (ModulePage_ZlightSub) findViewById(R.id.ModulePage_ZlightSub_SceneModulePageMeeting);
		modulePageThermalControl = (ModulePage_ThermalControl) findViewById(R.id.ModulePage_ThermalControl_SceneModulePageMeeting);
		modulePageVolume = (ModulePage_Volume) findViewById(R.id.ModulePage_Volume_SceneModulePageMeeting);
		modulePageMicrophone = (ModulePage_Microphone) findViewById(R.id.ModulePage_Microphone_SceneModulePageMeeting);

		// The two light sliders and thermal control also receive the stored state; thermal control
		// is the only module given a per-entry sysno, for serial 30.
		modulePageZlightMaster.init(
				getModuleKeyList_DeviceId(3), getModuleKeyList_NodesNo(3),getModuleKeyList_Mode(3),getModuleKeyList_State(3));
		modulePageZlightSub.init(
				getModuleKeyList_DeviceId(4), getModuleKeyList_NodesNo(4),getModuleKeyList_Mode(4),getModuleKeyList_State(4));
		modulePageThermalControl.init(
				getModuleKeyList_DeviceId(30),getModuleKeyList_NodesNo(30),getModuleKeyList_DelayTime(30),getModuleKeyList_Mode(30),getModuleKeyList_Sysno(30),getModuleKeyList_State(30));
		// Volume and microphone each take two full keys (31/32 and 33/34), plus only device id and
		// node number for a third serial (35 and 36).
		modulePageVolume.init(
				getModuleKeyList_DeviceId(31), getModuleKeyList_NodesNo(31),getModuleKeyList_DelayTime(31),getModuleKeyList_Mode(31),
				getModuleKeyList_DeviceId(32), getModuleKeyList_NodesNo(32),getModuleKeyList_DelayTime(32),getModuleKeyList_Mode(32),
				getModuleKeyList_DeviceId(35), getModuleKeyList_NodesNo(35));
		modulePageMicrophone.init(
				getModuleKeyList_DeviceId(33), getModuleKeyList_NodesNo(33),getModuleKeyList_DelayTime(33),getModuleKeyList_Mode(33),
				getModuleKeyList_DeviceId(34), getModuleKeyList_NodesNo(34),getModuleKeyList_DelayTime(34),getModuleKeyList_Mode(34),
				getModuleKeyList_DeviceId(36), getModuleKeyList_NodesNo(36));
	}

	// 初始化设备管理模块
	private void deviceModule() {
		modulePageCurtain = (ModulePage_Curtain) findViewById(R.id.ModulePage_Curtain_SceneModulePageMeeting);
		modulePageScreen = (ModulePage_Screen) findViewById(R.id.ModulePage_Screen_SceneModulePageMeeting);
		modulePageProjector = (ModulePage_Projector) findViewById(R.id.ModulePage_Projector_SceneModulePageMeeting);

		modulePageCurtain.init(getModuleKeyList_DeviceId(5),getModuleKeyList_Mode(5));
		modulePageScreen.init(getModuleKeyList_DeviceId(6),getModuleKeyList_Mode(6));
		modulePageProjector.init(getModuleKeyList_DeviceId(7),getModuleKeyList_Mode(7));
	}

	// 初始化场景模块
	private void sceneModule() {
		modulePageOnoff = (ModulePage_Onoff) findViewById(R.id.ModulePage_Onoff_SceneModulePageMeeting);
		modulePageOnoff.init(
				getModuleKeyList_DeviceId(1), getModuleKeyList_Mode(1),
				getModuleKeyList_DeviceId(2), getModuleKeyList_Mode(2));
	}

	// 初始化自定义按键模块
	private void customModule() {
		modulePageCustomKey = (ModulePage_CustomDeviceKey) findViewById(R.id.ModulePage_CustomKey_SceneModulePageMeeting);

		// The terminal sysno comes first, and each serial number is repeated after its looked-up
		// values, so serials 37–42 reach the view as well.
		modulePageCustomKey.init(
				iSysnoCommonly,
				getModuleKeyList_DeviceId(37), getModuleKeyList_NodesNo(37),getModuleKeyList_Mode(37),getModuleKeyList_State(37),37,
				getModuleKeyList_DeviceId(38), getModuleKeyList_NodesNo(38),getModuleKeyList_Mode(38),getModuleKeyList_State(38),38,
				getModuleKeyList_DeviceId(39), getModuleKeyList_NodesNo(39),getModuleKeyList_Mode(39),getModuleKeyList_State(39),39,
				getModuleKeyList_DeviceId(40), getModuleKeyList_NodesNo(40),getModuleKeyList_Mode(40),getModuleKeyList_State(40),40,
				getModuleKeyList_DeviceId(41), getModuleKeyList_NodesNo(41),getModuleKeyList_Mode(41),getModuleKeyList_State(41),41,
				getModuleKeyList_DeviceId(42), getModuleKeyList_NodesNo(42),getModuleKeyList_Mode(42),getModuleKeyList_State(42),42);
	}

	// 获取场景模式功能模块key的 DeviceId
	private int getModuleKeyList_DeviceId(int keySerial) {
		// Scans the whole shared list linearly for the entry matching terminal sysno, scene id and
		// serial, stops at the first match, and returns 0 when none matches, so unconfigured keys
		// reach the views as device 0.
		int iResult = 0;

		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == iSysnoCommonly
					&& MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == iSceneId
					&& MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial) {
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
				break;
			}
		}

		return iResult;
	}

	// 获取场景模式功能模块key的 Mode
	private int getModuleKeyList_Mode(int keySerial) {
		// Same match rule as the device-id lookup, also stopping at the first match; 0 when none
		// matches.
		int iResult = 0;

		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == iSysnoCommonly
					&& MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == iSceneId
					&& MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial) {
				
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getMode();
				break;
				
			}
		}

		return iResult;
	}

	// 获取场景模式功能模块key的 KeyNo
	private int getModuleKeyList_NodesNo(int keySerial) {
		// This loop has no break, so the last matching entry wins, unlike the device-id and mode
		// lookups; with one entry per sysno, scene and serial, the two rules give the same result.
		int iResult = 0;

		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == iSysnoCommonly
					&& MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == iSceneId
					&& MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial) {
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
			}
		}

		return iResult;
	}

	// 获取场景模式功能模块key的 State
	private int getModuleKeyList_State(int keySerial) {
		// Matches on terminal sysno, scene id and key serial. A later matching entry replaces an earlier
		// one, and 0 is returned when none matches.
		int iResult = 0;

		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == iSysnoCommonly
					&& MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == iSceneId
					&& MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial) {
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getState();
			}
		}

		return iResult;
	}

	// 获取场景模式功能模块key的 DelayTime
	private int getModuleKeyList_DelayTime(int keySerial) {
		// Last match wins, as in the node-number lookup; 0 when no entry matches.
		int iResult = 0;

		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == iSysnoCommonly
					&& MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == iSceneId
					&& MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial) {
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getDelayTime();
			}
		}

		return iResult;
	}

	// 获取场景模式功能模块key的 sysno
	private int getModuleKeyList_Sysno(int keySerial) {
		// Returns the matching entry's own getSysNo value rather than iSysnoCommonly; last match
		// wins, and only serial 30 uses it.
		int iResult = 0;

		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == iSysnoCommonly
					&& MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == iSceneId
					&& MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial) {
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getSysNo();
			}
		}

		return iResult;
	}

	//获取自定义的遥控器名字(根据遥控器Id获取)
	private String setDefinedRemoteName(int mDeviceId, int mKeyId) {
		// Finds the first key-name entry whose device id and remote key id both match; callers
		// pass a scene entry's node number as mKeyId and treat the "" result for no match as keep
		// the current label.
		String cKeyName = "";

		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if (mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId()
					&& mKeyId ==  MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()) {
				cKeyName = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteName();
				break;
			}
		}

		return cKeyName;
	}

	//获取自定义的遥控器按键名字(根据遥控器Id获取)
	private String setDefinedRemoteKeyName(int mDeviceId, int mKeyId) {
		String cKeyName = "";
		
		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if (mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId()
					&& mKeyId ==  MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()) {
				cKeyName = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyName();
				break;
			}
		}

		return cKeyName;
	}

	//获取自定义的遥控器id
	private int setDefinedRemoteId(int mDeviceId, int mKeyId) {
		// Same search, returning the remote id; 0 means not found, and callers apply only positive
		// ids.
		int cRemoteId = 0;
		
		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if (mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId()
					&& mKeyId ==  MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()) {
				cRemoteId = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteId();
				break;
			}
		}

		return cRemoteId;
	}

	// 设置数字按键的名称
	private void setNumberKeyName() {
		// For serials 8, 9, 10 and 12, device id and node number are looked up again and mapped to
		// a custom key name. For example, serial 8 with device 5 and node 3 takes the name of the
		// entry with device id 5 and remote key id 3; an empty result leaves the resource default.
		String cRemoteName = "";
		
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setMasterMenu(cRemoteName);
		}
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setSubMenu(cRemoteName);
		}
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setInformation(cRemoteName);
		}

		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setCustom(cRemoteName);
		}
	}

	// 设置数字按键的遥控器名称
	private void setNumberKeyRemoteName() {
		// Same serials as setNumberKeyName; serial 12's remote name goes to the Chabo setter, as
		// its id does below.
		String cRemoteName = "";
		
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setMasterMenuRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setSubMenuRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setInformationRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setChaboRemoteName(cRemoteName);
		}
	}

	// 设置数字按键的遥控器Id
	private void setNumberKeyRemoteId() {
		// Ids of 0 or below are skipped, so a missing mapping leaves the view's id as it was.
		int iRemoteId = 0;
		
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if(iRemoteId > 0){
			modulePageNumberKey.setMasterMenuRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if(iRemoteId > 0){
			modulePageNumberKey.setSubMenuRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(10), 	getModuleKeyList_NodesNo(10));
		if(iRemoteId > 0){
			modulePageNumberKey.setInformationRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if(iRemoteId > 0){
			modulePageNumberKey.setChaboRemoteId(iRemoteId);
		}
	}

	// 设置遥控按键键名称
	private void setMoniRemoteKeyName() {
		// Only serials 21–24 (set, back, voice, subtitles) are relabelled here; 25–29 get no
		// custom names, remote names or ids from this class.
		String cRemoteName = "";
		
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setSetName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setBackName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setVoiceName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setSubtitlesName(cRemoteName);
		}
	}

	// 设置遥控按键键遥控器名称
	private void setMoniRemoteKeyRemoteName() {
		String cRemoteName = "";
		
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setSetRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setBackRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setVoiceRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setSubtitlesRemoteName(cRemoteName);
		}
	}

	// 设置遥控按键键遥控器Id
	private void setMoniRemoteKeyRemoteId() {
		int iRemoteId = 0;
		
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if(iRemoteId > 0){
			modulePageRemoteKey.setSetRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if(iRemoteId > 0){
			modulePageRemoteKey.setBackRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if(iRemoteId > 0){
			modulePageRemoteKey.setVoiceRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if(iRemoteId > 0){
			modulePageRemoteKey.setSubtitlesRemoteId(iRemoteId);
		}
	}

	/**
	 * Both orientation branches call initLayout, so a rotation rebuilds every module and sends
	 * another remote-key request; an undefined orientation reloads nothing.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 横竖屏切换时重新加载布局
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			initLayout();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			initLayout();
		}
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			// 实体键盘处于推出状态，在这里实现相应的逻辑即可
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
		}
	}

	// 获取所有遥控
	private void getRemoteAllKey() {
		// Starts the waiting indicator; a later broadcast carrying Broadcast_Success, an execution
		// or module-list flag, or a message ends it through waitOver.
		SendWaiting.RunTime(this);

		// The payload is the fixed byte 23 followed by the terminal sysno, low byte first: sysno
		// 261 (0x0105) gives 5 then 1, and bits above the lower 16 are dropped.
		byte byData[] = new byte[3];

		byData[0] = 23;
		byData[1] = (byte) (iSysnoCommonly & 0xFF);
		byData[2] = (byte) (iSysnoCommonly >> 8);

		DataSend.hostManagement(true, (byte) 0, (byte) 4, byData);
	}

	// 获取场景指令列表
	private void getSceneCommonlyModuleKeyList() {
		// Sent when Broadcast_CommonlyModuleKeyUp arrives; the cast keeps only the low 8 bits of
		// the scene id, so 300 would be sent as 44, and no waiting indicator is started here.
		byte byData[] = new byte[2];
		byData[0] = 80;
		byData[1] = (byte) iSceneId;

		DataSend.hostManagement(true, (byte) 0, (byte) 3, byData);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistered on every path, matching the unconditional registration in onCreate.
		unregisterReceiver(brClass);

		// Only fixed scenes do this: the ServiceReceive service is closed if it is running,
		// otherwise clearApp is called.
		if (isFixedScene) {
			if (ToolClass.isServiceRunning(this,"com.peldebex.tools.service.ServiceReceive")) {
				ToolClass.closeService();
			} else {
				ToolClass.clearApp();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, and auto-repeats while the key is held fall
		// through; returning true stops the default back handling from also finishing the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (isFixedScene) {
				confirmExitDialog();
			}else{
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each flag is tested independently, so a single intent may end the wait, refresh icons and
	 * show a message together.
	 */
	private class BRClass extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Broadcasts are ignored unless ToolClass reports this class's full name as the
			// running activity, so an instance not in front does not react.
			if ("com.peldebex.main.scene.SceneModulePageMeeting".equals(ToolClass
					.getRunningActivityName())) {

				if (intent.getBooleanExtra("Broadcast_Success", false)) {
					SendWaiting.waitOver();
				}
				
				if (intent.getBooleanExtra("Broadcast_CommonlyExecution",false)) {
					SendWaiting.waitOver();
					
					// Only the curtain, screen, projector and both light modules refresh their
					// icons; keys and other sliders are left unchanged.
					modulePageCurtain.refreshIcon();
					modulePageScreen.refreshIcon();
					modulePageProjector.refreshIcon();
					modulePageZlightMaster.refreshIcon();
					modulePageZlightSub.refreshIcon();
					
				}
				
				if (intent.getBooleanExtra("Broadcast_ModuleKeyList", false)) {
					// 模块按键列表
					SendWaiting.waitOver();

					// Applies names, then remote names, then ids, first for number keys (serials
					// 8, 9, 10, 12) and then for remote keys (serials 21–24).
					setNumberKeyName();
					setNumberKeyRemoteName();
					setNumberKeyRemoteId();
					
					setMoniRemoteKeyName();
					setMoniRemoteKeyRemoteName();
					setMoniRemoteKeyRemoteId();
				}
				
				if (intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)) {
					// Sets the shared InitSystem.stopThread flag; this branch does not end the
					// waiting indicator.
					InitSystem.stopThread = true;
				}

				// A key-up notice triggers a fresh request for the scene's command list, whose
				// reply, Broadcast_CommonlyModuleKeyList, only ends the wait.
				if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyUp",
						false)) {
					getSceneCommonlyModuleKeyList();
				}

				if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList",
						false)) {
					// 获取场景指令
					SendWaiting.waitOver();
				}

				// The password preference is written only at this point, using the value kept in
				// mConfirmPwd.
				if (intent.getBooleanExtra("Broadcast_UserUp", false)) {
					// 用户更新成功
					SendWaiting.waitOver();

					// 记住密码
					setRememberPwd();

					Utils.showToast(
							SceneModulePageMeeting.this,
							getResources().getString(
									R.string.seviceRecevie_editPwdSuccess));
				}
				
				// Any non-empty message ends the wait and is shown as a toast, whatever flags are
				// also set.
				String cMsg = intent.getStringExtra("Broadcast_Msg");
				if (!TextUtils.isEmpty(cMsg)) {
					SendWaiting.waitOver();
					Utils.showToast(SceneModulePageMeeting.this, cMsg);
				}

			}
		}

	}
}
