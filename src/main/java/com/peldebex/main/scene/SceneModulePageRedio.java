/*
 * Drives a scene-editing screen whose panels are custom module views, each filled from a shared
 * static list of per-key module states. Every lookup uses the incoming system number and scene id
 * plus a fixed key serial. onCreate reads the launch extras and registers a receiver before
 * initLayout binds the views, initialises each panel and sends a request for all remote keys.
 * Replies arrive as broadcasts on one action; BRClass acts on them only while this activity is in
 * front, ending the waiting indicator and pushing remote names and ids into the radio and
 * remote-key panels. The fixed-scene flag changes the Return, More and Back handling and the
 * cleanup in onDestroy.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SydeDex.Manifest;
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
import com.peldebex.tools.view.ModulePage_NetRedio;
import com.peldebex.tools.view.ModulePage_Onoff;
import com.peldebex.tools.view.ModulePage_RemoteKey;
import com.peldebex.tools.view.ModulePage_Screen;
import com.peldebex.tools.view.ModulePage_ThermalControl;
import com.peldebex.tools.view.ModulePage_Volume;
import com.peldebex.tools.view.ModulePage_ZlightMaster;
import com.peldebex.tools.view.ModulePage_ZlightSub;
import com.peldebex.tools.view.ModuleGroup_Zlighthue;

public class SceneModulePageRedio extends BaseActivity {

	/**
	 * The only action the receiver is registered for, so replies must be broadcast with exactly
	 * this string to reach BRClass.
	 */
	public static final String SCENE_MODULEPAGE_REDIO_ACTION = "com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION";

	/**
	 * System number from the launch intent, 0 if absent; together with iSceneId and a key serial
	 * it forms the match key for every getModuleKeyList_ lookup, and its two low bytes go into the
	 * remote-key request.
	 */
	private int iSysnoCommonly = 0;
	/**
	 * Scene id from the launch intent, 0 if absent; only its low byte is sent in
	 * getSceneCommonlyModuleKeyList.
	 */
	private int iSceneId = 0;

	private String mPageName = "";

	/**
	 * When true, Return and Back ask for confirmation, More opens the message/password popup, and
	 * onDestroy stops the service or clears the app.
	 */
	private boolean isFixedScene = false;

	/**
	 * Both entries are kept in fields, not locals, because setRememberPwd saves mConfirmPwd later,
	 * once the Broadcast_UserUp reply arrives.
	 */
	private String mNewPwd = "";
	private String mConfirmPwd = "";

	private Button btReturn = null;
	private Button btMore = null;

	private LinearLayout layoutDevice = null;

	private TextView tvSceneName = null;

	/**
	 * Created and registered in onCreate and unregistered in onDestroy; re-running initLayout does
	 * not register it again.
	 */
	private BRClass brClass = null;

	/**
	 * Panel views bound in the initLayout chain; BRClass calls into several of them, so they must
	 * be bound before any reply is handled.
	 */
	private ModuleGroup_Zlighthue modulePageZlightHue = null;
	private ModulePage_Curtain modulePageCurtain = null;
	private ModulePage_Screen modulePageScreen = null;
	private ModulePage_Onoff modulePageOnoff = null;
	private ModulePage_ZlightMaster modulePageZlightMaster = null;
	private ModulePage_ZlightSub modulePageZlightSub = null;
	private ModulePage_NetRedio modulePageNetRedio = null;
	private ModulePage_RemoteKey modulePageRemoteKey = null;
	private ModulePage_CustomDeviceKey modulePageCustomKey = null;
	private ModulePage_ThermalControl modulePageThermalControl = null;
	private ModulePage_Volume modulePageVolume = null;

	private AlertDialog confirmDialog = null;
	/**
	 * Replaced by a new instance each time More is tapped in fixed-scene mode; the item handlers
	 * dismiss whichever instance is current.
	 */
	private PopupWindow popupWindow = null;
	private AlertDialog pwdDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);

		Intent intent = getIntent();
		// Missing extras fall back to 0, false or null, and a zero system number or scene id
		// simply matches whatever rows carry those values.
		iSysnoCommonly = intent.getIntExtra("sysnoCommonly", 0);
		iSceneId = intent.getIntExtra("sceneId", 0);
		mPageName = intent.getStringExtra("sceneName");
		isFixedScene = intent.getBooleanExtra("isFixedScene", false);

		// The receiver is registered before initLayout sends its first request, so the reply to
		// getRemoteAllKey cannot arrive before anyone is listening.
		brClass = new BRClass();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_MODULEPAGE_REDIO_ACTION);
		// From Android 13 the receiver is marked not exported so only this app can reach it; older
		// versions instead require senders to hold the permission named by
		// Manifest.permission.BROADCAST.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(brClass, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(brClass, filter, Manifest.permission.BROADCAST, null);
		}

		initLayout();
	}

	/**
	 * 界面初始化
	 */
	private void initLayout() {
		// Re-inflating the layout replaces every view, so all panel fields and listeners are
		// rebound by the calls that follow; this is why onConfigurationChanged can simply call
		// initLayout again.
		this.setContentView(R.layout.scene_modulepage_redio);

		initControl();
		initEvent();

		// Each panel reads its key rows from the shared list as it is at this moment; names and
		// remote ids are only filled in later, when a Broadcast_ModuleKeyList reply arrives.
		RedioKeyModule();
		remoteKeyModule();
		customModule();
		seekBarModule();
		deviceModule();
		sceneModule();

		// Runs last so the request goes out only after every panel exists and can be updated by
		// the reply.
		getRemoteAllKey();
	}

	/**
	 * 控件初始化
	 */
	private void initControl() {
		btReturn = findViewById(R.id.Bt_Return_Title_SceneModulePageRedio);
		btMore = findViewById(R.id.Bt_More_Title_SceneModulePageRedio);

		layoutDevice = findViewById(R.id.Layout_Device_SceneModulePageRedio);

		tvSceneName = findViewById(R.id.Tv_SceneName_Title_SceneModulePageRedio);

		// The More button image comes from ToolClass rather than the layout.
		btMore.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_more));

		// An empty scene name falls back to the default title string resource.
		tvSceneName.setText("".equals(mPageName) ? getResources().getString(R.string.Scene_ModulePage_RedioModel) : mPageName);
	}

	/**
	 * 界面事件初始化
	 */
	private void initEvent() {
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In fixed-scene mode leaving closes the app's session in onDestroy, so the user
				// is asked to confirm first.
				if (isFixedScene) {
					confirmExitDialog();
				} else {
					finish();
				}
			}
		});

		btMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFixedScene) {
					initPopupwindow(v);
				} else {
					// Outside fixed-scene mode More just toggles the device area between VISIBLE
					// and GONE; an INVISIBLE state is treated like GONE and turned VISIBLE.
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
	 * 初始化滑出菜单
	 */
	private void initPopupwindow(View view) {
		// Builds a two-item drop-down: the first item opens MessageList, the second opens the
		// password dialog; each dismisses the popup after acting.
		View popupView = getLayoutInflater().inflate(R.layout.menu_popup_titlebar, null, false);
		LinearLayout layout = popupView.findViewById(R.id.ll_menupopuptitlebar);
		TextView tvMsg = popupView.findViewById(R.id.tv_itemone_menupopuptitlebar);
		TextView tvPwd = popupView.findViewById(R.id.tv_itemtwo_menupopuptitlebar);

		layout.setBackground(getResources().getDrawable(R.drawable.shape_dialog_hui_bg));

		tvMsg.setTextColor(getResources().getColor(R.color.black));
		tvPwd.setTextColor(getResources().getColor(R.color.black));

		tvMsg.setText(getResources().getString(R.string.messageText_MainPage));
		tvPwd.setText(getResources().getString(R.string.editPassWord));

		tvMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SceneModulePageRedio.this, MessageList.class));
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

		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable, even one wrapping a null bitmap, is set so that outside touches
		// and Back can close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

		// setSoftInputMode stores a single mode, so the second call decides the one in effect.
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Anchored directly under the tapped More button with no offset.
		popupWindow.showAsDropDown(view, 0, 0);
	}

	/**
	 * 重置密码弹出窗
	 */
	private void editPwdDialog() {
		// Shows a bare AlertDialog and then swaps in a custom layout; show() must run first
		// because the window's content can only be replaced on a dialog that has been shown.
		pwdDialog = new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		// Clearing this flag lets the soft keyboard open for the EditTexts inside the custom
		// content view.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_password);

		LinearLayout llOldPwd = pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
		final EditText etNewPwd = pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd = pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);

		// The old-password row of the shared layout is hidden, so only the new password and its
		// confirmation are asked for.
		llOldPwd.setVisibility(View.GONE);

		// Both fields accept at most 16 characters; the text is trimmed on submit, so surrounding
		// spaces never count.
		etNewPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		etConfirmPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });

		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mNewPwd = etNewPwd.getText().toString().trim();
				mConfirmPwd = etConfirmPwd.getText().toString().trim();

				// Checks run in order and stop at the first failure: empty new entry, empty
				// confirmation, then mismatch, each with its own toast and focus. For "abc" and
				// "abd" both are non-empty, so the mismatch toast shows and focus moves to the
				// confirmation field.
				if (TextUtils.isEmpty(mNewPwd)) {
					Utils.showToast(SceneModulePageRedio.this, getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
				} else if (TextUtils.isEmpty(mConfirmPwd)) {
					Utils.showToast(SceneModulePageRedio.this, getResources().getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
				} else if (!mNewPwd.equals(mConfirmPwd)) {
					Utils.showToast(SceneModulePageRedio.this, getResources().getString(R.string.errorPassWord_Toast));
					etConfirmPwd.requestFocus();
				} else {
					// The dialog closes right after sending; success is only known when
					// Broadcast_UserUp arrives, and the password is stored locally only then.
					SendWaiting.RunTime(SceneModulePageRedio.this);
					ToolClass.UpdateUserPwd(mConfirmPwd);
					pwdDialog.cancel();
				}
			}
		});
		pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword).setOnClickListener(new OnClickListener() {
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
		// Writes the confirmed password into the private "loginPref" preferences under
		// "loginPref_Pwd"; commit writes synchronously and its boolean result is ignored.
		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);
		Editor userEditor = sp.edit();

		userEditor.putString("loginPref_Pwd", mConfirmPwd);
		userEditor.commit();
	}

	/**
	 * 退出提示
	 */
	private void confirmExitDialog() {
		// Confirmation shown before leaving a fixed scene; Cancel only closes the dialog, Enter
		// finishes the activity, which leads to the fixed-scene cleanup in onDestroy.
		confirmDialog = new AlertDialog.Builder(this).create();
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
				finish();
				confirmDialog.dismiss();
			}
		});
	}

	/**
	 * Passes the radio panel twelve (device id, node number, mode) triplets, for key serials 8 to
	 * 11 and then 21 to 28; the argument order must match the panel's init signature exactly.
	 */
	private void RedioKeyModule() {
		modulePageNetRedio = findViewById(R.id.ModulePage_NetRedio_SceneModulePageRedio);
		modulePageNetRedio.init(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8), getModuleKeyList_Mode(8),
				getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9), getModuleKeyList_Mode(9),
				getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10), getModuleKeyList_Mode(10),
				getModuleKeyList_DeviceId(11), getModuleKeyList_NodesNo(11), getModuleKeyList_Mode(11),
				getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21), getModuleKeyList_Mode(21),
				getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22), getModuleKeyList_Mode(22),
				getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23), getModuleKeyList_Mode(23),
				getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24), getModuleKeyList_Mode(24),
				getModuleKeyList_DeviceId(25), getModuleKeyList_NodesNo(25), getModuleKeyList_Mode(25),
				getModuleKeyList_DeviceId(26), getModuleKeyList_NodesNo(26), getModuleKeyList_Mode(26),
				getModuleKeyList_DeviceId(27), getModuleKeyList_NodesNo(27), getModuleKeyList_Mode(27),
				getModuleKeyList_DeviceId(28), getModuleKeyList_NodesNo(28), getModuleKeyList_Mode(28));
	}

	/**
	 * Nine triplets for the remote-key panel: serials 16 to 20 first, then 12 to 15, the same
	 * serials later used for its names and remote ids.
	 */
	private void remoteKeyModule() {
		modulePageRemoteKey = findViewById(R.id.ModulePage_RemoteKey_SceneModulePageRedio);
		modulePageRemoteKey.init(getModuleKeyList_DeviceId(16), getModuleKeyList_NodesNo(16), getModuleKeyList_Mode(16),
				getModuleKeyList_DeviceId(17), getModuleKeyList_NodesNo(17), getModuleKeyList_Mode(17),
				getModuleKeyList_DeviceId(18), getModuleKeyList_NodesNo(18), getModuleKeyList_Mode(18),
				getModuleKeyList_DeviceId(19), getModuleKeyList_NodesNo(19), getModuleKeyList_Mode(19),
				getModuleKeyList_DeviceId(20), getModuleKeyList_NodesNo(20), getModuleKeyList_Mode(20),
				getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12), getModuleKeyList_Mode(12),
				getModuleKeyList_DeviceId(13), getModuleKeyList_NodesNo(13), getModuleKeyList_Mode(13),
				getModuleKeyList_DeviceId(14), getModuleKeyList_NodesNo(14), getModuleKeyList_Mode(14),
				getModuleKeyList_DeviceId(15), getModuleKeyList_NodesNo(15), getModuleKeyList_Mode(15));
	}

	/**
	 * The custom-key panel gets the system number first, then for serials 29 to 34 five values
	 * each: device id, node number, mode, state and the serial number itself.
	 */
	private void customModule() {
		modulePageCustomKey = findViewById(R.id.ModulePage_CustomKey_SceneModulePageRedio);
		modulePageCustomKey.init(iSysnoCommonly,
				getModuleKeyList_DeviceId(29), getModuleKeyList_NodesNo(29), getModuleKeyList_Mode(29),
				getModuleKeyList_State(29), 29,
				getModuleKeyList_DeviceId(30), getModuleKeyList_NodesNo(30), getModuleKeyList_Mode(30),
				getModuleKeyList_State(30), 30,
				getModuleKeyList_DeviceId(31), getModuleKeyList_NodesNo(31), getModuleKeyList_Mode(31),
				getModuleKeyList_State(31), 31,
				getModuleKeyList_DeviceId(32), getModuleKeyList_NodesNo(32), getModuleKeyList_Mode(32),
				getModuleKeyList_State(32), 32,
				getModuleKeyList_DeviceId(33), getModuleKeyList_NodesNo(33), getModuleKeyList_Mode(33),
				getModuleKeyList_State(33), 33,
				getModuleKeyList_DeviceId(34), getModuleKeyList_NodesNo(34), getModuleKeyList_Mode(34),
				getModuleKeyList_State(34), 34);
	}

	/**
	 * Serials 4 and 5 feed the two light panels with state; serial 35 also passes delay time and
	 * system number; the volume panel takes 36 and 37 fully and only device id and node number of
	 * 38.
	 */
	private void seekBarModule() {
		modulePageZlightMaster = findViewById(R.id.ModulePage_ZlightMaster_SceneModulePageRedio);
		modulePageZlightSub = findViewById(R.id.ModulePage_ZlightSub_SceneModulePageRedio);
		modulePageThermalControl = findViewById(R.id.ModulePage_ThermalControl_SceneModulePageRedio);
		modulePageVolume = findViewById(R.id.ModulePage_Volume_SceneModulePageRedio);

		modulePageZlightMaster.init(getModuleKeyList_DeviceId(4), getModuleKeyList_NodesNo(4), getModuleKeyList_Mode(4),
				getModuleKeyList_State(4));
		modulePageZlightSub.init(getModuleKeyList_DeviceId(5), getModuleKeyList_NodesNo(5), getModuleKeyList_Mode(5),
				getModuleKeyList_State(5));
		modulePageThermalControl.init(getModuleKeyList_DeviceId(35), getModuleKeyList_NodesNo(35), getModuleKeyList_DelayTime(35),
				getModuleKeyList_Mode(35), getModuleKeyList_Sysno(35), getModuleKeyList_State(35));
		modulePageVolume.init(getModuleKeyList_DeviceId(36), getModuleKeyList_NodesNo(36), getModuleKeyList_DelayTime(36),
				getModuleKeyList_Mode(36), getModuleKeyList_DeviceId(37), getModuleKeyList_NodesNo(37),
				getModuleKeyList_DelayTime(37), getModuleKeyList_Mode(37), getModuleKeyList_DeviceId(38), getModuleKeyList_NodesNo(38));
	}

	/**
	 * These panels need only device id and mode, from serials 6, 7 and 3.
	 */
	private void deviceModule() {
		modulePageCurtain = findViewById(R.id.ModulePage_Curtain_SceneModulePageRedio);
		modulePageScreen = findViewById(R.id.ModulePage_Screen_SceneModulePageRedio);
		modulePageZlightHue = findViewById(R.id.ModulePage_Zlighthue_SceneModulePageRedio);

		modulePageCurtain.init(getModuleKeyList_DeviceId(6), getModuleKeyList_Mode(6));
		modulePageScreen.init(getModuleKeyList_DeviceId(7), getModuleKeyList_Mode(7));
		modulePageZlightHue.init(getModuleKeyList_DeviceId(3), getModuleKeyList_Mode(3));
	}

	private void sceneModule() {
		modulePageOnoff = findViewById(R.id.ModulePage_Onoff_SceneModulePageRedio);
		// The on/off panel takes serials 1 and 2.
		modulePageOnoff.init(getModuleKeyList_DeviceId(1), getModuleKeyList_Mode(1), getModuleKeyList_DeviceId(2), getModuleKeyList_Mode(2));
	}

	/**
	 * Linear scan for the first row whose system number, scene id and key serial all match;
	 * returns 0 when none does, so an unset key looks like device id 0.
	 */
	private int getModuleKeyList_DeviceId(int keySerial) {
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

	/**
	 * Same matching as the device id lookup and also stops at the first match, returning 0 when no
	 * row matches.
	 */
	private int getModuleKeyList_Mode(int keySerial) {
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

	/**
	 * Unlike the device id and mode lookups this loop has no break, so if several rows match, the
	 * node number of the last one is returned; 0 when none match.
	 */
	private int getModuleKeyList_NodesNo(int keySerial) {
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

	/**
	 * Matches on iSysnoCommonly, iSceneId and keySerial. The last matching row wins, and the result is
	 * 0 when nothing matches.
	 */
	private int getModuleKeyList_State(int keySerial) {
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

	/**
	 * Scans the whole list like the state lookup; the last matching row's delay time is returned,
	 * 0 if none.
	 */
	private int getModuleKeyList_DelayTime(int keySerial) {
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

	/**
	 * Scans the whole list; the last matching row's system number is returned, 0 if none.
	 */
	private int getModuleKeyList_Sysno(int keySerial) {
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

	/**
	 * Finds the first name row whose device id and remote key id both match; callers pass a key's
	 * node number as the key id. Returns "" when nothing matches, which callers treat as "leave
	 * the panel's label unchanged".
	 */
	private String setDefinedRemoteKeyName(int mDeviceId, int mKeyId) {
		String cKeyName = "";

		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if (mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId() && mKeyId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()) {
				cKeyName = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyName();
				break;
			}
		}

		return cKeyName;
	}

	/**
	 * Same match as the key name lookup but returns the row's remote name; "" means no match.
	 */
	private String setDefinedRemoteName(int mDeviceId, int mKeyId) {
		String cKeyName = "";

		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if (mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId() && mKeyId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()) {
				cKeyName = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteName();
				break;
			}
		}

		return cKeyName;
	}

	/**
	 * Same match again, returning the remote id; 0 means no match, and callers only apply values
	 * above 0.
	 */
	private int setDefinedRemoteId(int mDeviceId, int mKeyId) {
		int cRemoteId = 0;

		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if (mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId() && mKeyId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()) {
				cRemoteId = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteId();
				break;
			}
		}

		return cRemoteId;
	}

	/**
	 * 获取自定义按键名字
	 */
	private void setCustomKeyName() {
		// Radio slots one to eight map to serials 21 to 28 in order; a slot keeps its existing
		// label whenever no name row matches its device id and node number.
		String iKeyName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if (!"".equals(iKeyName)) {
			modulePageNetRedio.setRedioOne(iKeyName);
		}

		iKeyName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if (!"".equals(iKeyName)) {
			modulePageNetRedio.setRedioTwo(iKeyName);
		}

		iKeyName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if (!"".equals(iKeyName)) {
			modulePageNetRedio.setRedioThree(iKeyName);
		}

		iKeyName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if (!"".equals(iKeyName)) {
			modulePageNetRedio.setRedioFour(iKeyName);
		}

		iKeyName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(25), getModuleKeyList_NodesNo(25));
		if (!"".equals(iKeyName)) {
			modulePageNetRedio.setRedioFive(iKeyName);
		}

		iKeyName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(26), getModuleKeyList_NodesNo(26));
		if (!"".equals(iKeyName)) {
			modulePageNetRedio.setRedioSix(iKeyName);
		}

		iKeyName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(27), getModuleKeyList_NodesNo(27));
		if (!"".equals(iKeyName)) {
			modulePageNetRedio.setRedioSeven(iKeyName);
		}

		iKeyName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(28), getModuleKeyList_NodesNo(28));
		if (!"".equals(iKeyName)) {
			modulePageNetRedio.setRedioEight(iKeyName);
		}
	}

	/**
	 * 获取按键定义遥控器名字
	 */
	private void setRedioKeyRemoteName() {
		// Serials 8 to 11 give the remote names for the AM, FM, last and next keys, and serials 21
		// to 28 those for radio slots one to eight.
		String cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if (!"".equals(cRemoteName)) {
			modulePageNetRedio.setAmRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if (!"".equals(cRemoteName)) {
			modulePageNetRedio.setFmRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if (!"".equals(cRemoteName)) {
			modulePageNetRedio.setLastRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(11), getModuleKeyList_NodesNo(11));
		if (!"".equals(cRemoteName)) {
			modulePageNetRedio.setNextRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if (!"".equals(cRemoteName)) {
			modulePageNetRedio.setRedioOneRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if (!"".equals(cRemoteName)) {
			modulePageNetRedio.setRedioTwoRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if (!"".equals(cRemoteName)) {
			modulePageNetRedio.setRedioThreeRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if (!"".equals(cRemoteName)) {
			modulePageNetRedio.setRedioFourRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(25), getModuleKeyList_NodesNo(25));
		if (!"".equals(cRemoteName)) {
			modulePageNetRedio.setRedioFiveRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(26), getModuleKeyList_NodesNo(26));
		if (!"".equals(cRemoteName)) {
			modulePageNetRedio.setRedioSixRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(27), getModuleKeyList_NodesNo(27));
		if (!"".equals(cRemoteName)) {
			modulePageNetRedio.setRedioSevenRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(28), getModuleKeyList_NodesNo(28));
		if (!"".equals(cRemoteName)) {
			modulePageNetRedio.setRedioEightRemoteName(cRemoteName);
		}
	}

	private void setRedioKeyRemoteId() {
		// Same serial-to-slot mapping as the remote names; an id of 0 or below is never pushed, so
		// a slot keeps what init gave it.
		int iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if (iRemoteId > 0) {
			modulePageNetRedio.setAmRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if (iRemoteId > 0) {
			modulePageNetRedio.setFmRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if (iRemoteId > 0) {
			modulePageNetRedio.setLastRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(11), getModuleKeyList_NodesNo(11));
		if (iRemoteId > 0) {
			modulePageNetRedio.setNextRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if (iRemoteId > 0) {
			modulePageNetRedio.setRedioOneRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if (iRemoteId > 0) {
			modulePageNetRedio.setRedioTwoRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if (iRemoteId > 0) {
			modulePageNetRedio.setRedioThreeRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if (iRemoteId > 0) {
			modulePageNetRedio.setRedioFourRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(25), getModuleKeyList_NodesNo(25));
		if (iRemoteId > 0) {
			modulePageNetRedio.setRedioFiveRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(26), getModuleKeyList_NodesNo(26));
		if (iRemoteId > 0) {
			modulePageNetRedio.setRedioSixRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(27), getModuleKeyList_NodesNo(27));
		if (iRemoteId > 0) {
			modulePageNetRedio.setRedioSevenRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(28), getModuleKeyList_NodesNo(28));
		if (iRemoteId > 0) {
			modulePageNetRedio.setRedioEightRemoteId(iRemoteId);
		}
	}

	/**
	 * 获取按键定义的遥控器按键名字
	 */
	private void setMoniRemoteKeyName() {
		// Serials 12 to 15 map, in order, to the set, back, voice and subtitles keys of the
		// remote-key panel.
		String cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setSetName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(13), getModuleKeyList_NodesNo(13));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setBackName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(14), getModuleKeyList_NodesNo(14));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setVoiceName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(15), getModuleKeyList_NodesNo(15));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setSubtitlesName(cRemoteName);
		}
	}

	/**
	 * 获取按键定义的遥控器名字
	 */
	private void setMoniRemoteKeyRemoteName() {
		// Same four serials as the key names, here supplying the remote name for each key.
		String cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setSetRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(13), getModuleKeyList_NodesNo(13));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setBackRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(14), getModuleKeyList_NodesNo(14));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setVoiceRemoteName(cRemoteName);
		}

		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(15), getModuleKeyList_NodesNo(15));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setSubtitlesRemoteName(cRemoteName);
		}
	}

	private void setMoniRemoteKeyRemoteId() {
		// Same four serials, supplying remote ids; only values above 0 are applied.
		int iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if (iRemoteId > 0) {
			modulePageRemoteKey.setSetRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(13), getModuleKeyList_NodesNo(13));
		if (iRemoteId > 0) {
			modulePageRemoteKey.setBackRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(14), getModuleKeyList_NodesNo(14));
		if (iRemoteId > 0) {
			modulePageRemoteKey.setVoiceRemoteId(iRemoteId);
		}

		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(15), getModuleKeyList_NodesNo(15));
		if (iRemoteId > 0) {
			modulePageRemoteKey.setSubtitlesRemoteId(iRemoteId);
		}
	}

	/**
	 * 屏幕方向改变时重新加载界面
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations rebuild the whole screen, which also re-sends the remote-key request
		// and shows the waiting indicator again.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			initLayout();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			initLayout();
		}
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

		} else if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {

		}
	}

	/**
	 * 获取遥控器全部按键
	 */
	private void getRemoteAllKey() {
		// Shows the waiting indicator; it is ended by a reply broadcast such as
		// Broadcast_ModuleKeyList, Broadcast_Success or a Broadcast_Msg.
		SendWaiting.RunTime(this);
		// The system number is packed low byte first: for 300, 300 & 0xff is 44 and 300 >> 8 is 1,
		// so the payload ends with 44, 1; values above 65535 lose their upper bits.
		DataSend.hostManagement(true, (byte) 0, (byte) 4,
				new byte[] { 23, (byte) (iSysnoCommonly & 0xff), (byte) (iSysnoCommonly >> 8) });
	}

	private void getSceneCommonlyModuleKeyList() {
		// The scene id is cast straight to a byte, so only its low 8 bits are sent: 300 becomes
		// 44.
		DataSend.hostManagement(true, (byte) 0, (byte) 3, new byte[] { 80, (byte) iSceneId });
	}

	/**
	 * 广播接收
	 */
	private class BRClass extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Replies are ignored unless this activity is the one currently running, so a copy
			// left in the background does not react to them.
			if (SceneModulePageRedio.class.getName().equals(ToolClass.getRunningActivityName())) {
				if (intent.getBooleanExtra("Broadcast_Success", false)) {
					SendWaiting.waitOver();
				}

				if (intent.getBooleanExtra("Broadcast_CommonlyExecution", false)) {
					SendWaiting.waitOver();
					// A command-execution result refreshes the curtain, screen and both light
					// panel icons.
					modulePageCurtain.refreshIcon();
					modulePageScreen.refreshIcon();
					modulePageZlightMaster.refreshIcon();
					modulePageZlightSub.refreshIcon();
				}

				if (intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)) {
					InitSystem.stopThread = true;
				}

				// Key list arrival is when names and remote ids get applied; all six setters
				// re-read the shared lists, so they see the data as it stands when this broadcast
				// is handled.
				if (intent.getBooleanExtra("Broadcast_ModuleKeyList", false)) {
					SendWaiting.waitOver();
					setCustomKeyName();
					setRedioKeyRemoteId();
					setRedioKeyRemoteName();
					setMoniRemoteKeyName();
					setMoniRemoteKeyRemoteName();
					setMoniRemoteKeyRemoteId();
				}

				if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyUp", false)) {
					// A key-change notice triggers a fresh request for the scene's key list; its
					// Broadcast_CommonlyModuleKeyList reply only ends the waiting indicator.
					getSceneCommonlyModuleKeyList();
				}

				if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList", false)) {
					SendWaiting.waitOver();
				}

				if (intent.getBooleanExtra("Broadcast_UserUp", false)) {
					SendWaiting.waitOver();
					// The server has confirmed the change, so the value last confirmed in the
					// password dialog is saved and a success toast is shown.
					setRememberPwd();
					Utils.showToast(SceneModulePageRedio.this, getResources().getString(R.string.seviceRecevie_editPwdSuccess));
				}

				// Any non-empty message text ends the wait and is shown as a toast, on top of
				// whatever other flags were handled.
				String cMsg = intent.getStringExtra("Broadcast_Msg");
				if (!TextUtils.isEmpty(cMsg)) {
					SendWaiting.waitOver();
					Utils.showToast(SceneModulePageRedio.this, cMsg);
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate; a second unregister for the same receiver
		// would throw.
		unregisterReceiver(brClass);
		// Leaving a fixed scene stops the named service if it is running, otherwise clears the app
		// through ToolClass.
		if (isFixedScene) {
			if (ToolClass.isServiceRunning(this, "com.peldebex.tools.service.ServiceReceive")) {
				ToolClass.closeService();
			} else {
				ToolClass.clearApp();
			}
		}
	}

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press is handled, not auto-repeats; it follows the same path as the
		// Return button and is consumed so the default handling does not also finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isFixedScene) {
				confirmExitDialog();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
