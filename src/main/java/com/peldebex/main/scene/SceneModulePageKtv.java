/*
 * Shows one scene's module-key screen and keeps it in step with the host over broadcasts. onCreate
 * reads the sysno, scene id, title and fixed-scene flag from the launching Intent, registers
 * BRClass, and builds the layout. Each module widget is initialised from records in the shared
 * sceneAllModuleStateList, found by key serial, and the screen then asks the host for remote-key
 * data. BRClass ends the waiting indicator, refreshes icons and relabels keys from
 * sceneCommonlyModuleKeyNameList as replies arrive. In fixed-scene mode, leaving needs
 * confirmation, the More button offers messages and a password change, and onDestroy shuts down
 * the service or the app.
 */
package com.peldebex.main.scene;

import android.annotation.SuppressLint;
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
import com.peldebex.tools.view.ModulePage_Microphone;
import com.peldebex.tools.view.ModulePage_NumberKey;
import com.peldebex.tools.view.ModulePage_Onoff;
import com.peldebex.tools.view.ModulePage_PlayKey;
import com.peldebex.tools.view.ModulePage_RemoteKey;
import com.peldebex.tools.view.ModulePage_Screen;
import com.peldebex.tools.view.ModulePage_ThermalControl;
import com.peldebex.tools.view.ModulePage_ToneKey;
import com.peldebex.tools.view.ModulePage_Volume;
import com.peldebex.tools.view.ModulePage_ZlightMaster;
import com.peldebex.tools.view.ModulePage_ZlightSub;
import com.peldebex.tools.view.ModuleGroup_Zlighthue;

/**
 * Activity whose state comes mostly from the launching Intent and the static lists in MyArrayList,
 * so every lookup below depends on those lists being filled before the screen opens.
 */
public class SceneModulePageKtv extends BaseActivity {
	/**
	 * The only action BRClass is registered for, so senders must put exactly this string on the
	 * Intents meant for this screen.
	 */
	public static final String SCENE_MODULEPAGE_KTV_ACTION = "com.ka.action.SCENE_MODULEPAGE_KTV_ACTION";
	/**
	 * Matched against each record's commonly sysno in every getModuleKeyList_ lookup, and also
	 * split into two bytes for the host request in getRemoteAllKey; 0 when the extra is absent.
	 */
	private int iSysnoCommonly = 0;
	/**
	 * Second lookup key for the state list, and the single byte sent in
	 * getSceneCommonlyModuleKeyList.
	 */
	private int iSceneId = 0;
	private String mPageName = "";
	/**
	 * Switches three behaviours: Return and Back ask for confirmation, More opens the popup menu
	 * instead of toggling the device panel, and onDestroy stops the service or clears the app.
	 */
	private boolean isFixedScene = false;	
	/**
	 * Both password values are fields because the host's answer arrives later in BRClass, and
	 * setRememberPwd must still read mConfirmPwd after the dialog has closed.
	 */
	private String mNewPwd = "";
	private String mConfirmPwd = "";
	private Button btReturn = null;
	private Button btMore = null;
	private LinearLayout layoutDevice = null;
	private TextView tvSceneName = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private BRClass brClass = null;
	private ModuleGroup_Zlighthue modulePageZlightHue = null;
	private ModulePage_Curtain modulePageCurtain = null;
	private ModulePage_Screen modulePageScreen = null;
	private ModulePage_Onoff modulePageOnoff = null;
	private ModulePage_ZlightMaster modulePageZlightMaster = null;
	private ModulePage_ZlightSub modulePageZlightSub = null;
	private ModulePage_NumberKey modulePageNumberKey = null;
	private ModulePage_PlayKey modulePagePlayKey = null;
	private ModulePage_RemoteKey modulePageRemoteKey = null;
	private ModulePage_ToneKey modulePageToneKey = null;
	private ModulePage_ThermalControl modulePageThermalControl = null;
	private ModulePage_Volume modulePageVolume = null;
	private ModulePage_Microphone modulePageMicrophone = null;
	/**
	 * The dialogs and popup are held in fields because their anonymous click listeners dismiss
	 * them through these references; each open replaces the previous instance.
	 */
	private AlertDialog confirmDialog = null;
	private PopupWindow popupWindow = null;
	private AlertDialog pwdDialog = null;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the activity with the exit manager.
		ExitApplication.getInstance().addActivity(this);// 加入退出管理器
		Intent intent = getIntent();
		iSysnoCommonly = intent.getIntExtra("sysnoCommonly", 0);
		iSceneId = intent.getIntExtra("sceneId", 0);
		// A missing extra leaves null here, and the empty-string test in initControl checks only
		// for "".
		mPageName = intent.getStringExtra("sceneName");
		isFixedScene = intent.getBooleanExtra("isFixedScene", false);
		brClass = new BRClass();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_MODULEPAGE_KTV_ACTION);
		// Registered before initLayout, so the receiver is already listening when getRemoteAllKey
		// sends its request to the host.
		registerReceiver(brClass, filter);//动态注册广播接收器  
		initLayout();
	}

	/**
	 * Order matters: setContentView must run before any findViewById, and the module initialisers
	 * read the state list before getRemoteAllKey asks the host for key names.
	 * onConfigurationChanged runs this again, which rebinds every view field to the freshly
	 * inflated views.
	 */
	private void initLayout() {
		setContentView(R.layout.scene_modulepage_ktv);
		initControl();
		initEvent();
		numberKeyModule();
		playModule();
		remoteKeyModule();
		customModule();
		seekBarModule();
		deviceModule();
		sceneModule();
		getRemoteAllKey();
	}

	private void initControl() {
		btReturn = (Button) findViewById(R.id.Bt_Return_Title_SceneModulePageKtv);
		btMore = (Button) findViewById(R.id.Bt_More_Title_SceneModulePageKtv);
		layoutDevice = (LinearLayout) findViewById(R.id.Layout_Device_SceneModulePageKtv);
		tvSceneName = (TextView) findViewById(R.id.Tv_SceneName_Title_SceneModulePageKtv);
		btMore.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_more));
		// Falls back to the localised KTV title only when the page name is exactly the empty
		// string.
		tvSceneName.setText("".equals(mPageName) ? getResources().getString(R.string.Scene_ModulePage_KtvModel) : mPageName);
	}
	
	private void initEvent() {
		// Return behaves like the hardware Back key in onKeyDown: a confirmation in fixed-scene
		// mode, a plain finish otherwise.
		btReturn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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
					// Outside fixed-scene mode, More only shows or hides the device panel,
					// flipping between VISIBLE and GONE.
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
	 * Builds a new popup each time it is called and stores it in popupWindow, which the two item
	 * listeners use to dismiss it after starting the message list or the password dialog.
	 */
	@SuppressLint("InflateParams") private void initPopupwindow(View view){
		View popupView = getLayoutInflater().inflate(R.layout.menu_popup_titlebar, null, false);
		LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.ll_menupopuptitlebar);
		TextView tvMsg = (TextView) popupView.findViewById(R.id.tv_itemone_menupopuptitlebar);
		TextView tvPwd = (TextView) popupView.findViewById(R.id.tv_itemtwo_menupopuptitlebar);		
		layout.setBackground(getResources().getDrawable(R.drawable.shape_dialog_hui_bg));
		tvMsg.setTextColor(getResources().getColor(R.color.black));
		tvPwd.setTextColor(getResources().getColor(R.color.black));
		tvMsg.setText(getResources().getString(R.string.messageText_MainPage));
		tvPwd.setText(getResources().getString(R.string.editPassWord));
		tvMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SceneModulePageKtv.this, MessageList.class));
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
		// A non-null background is what lets a PopupWindow close on an outside touch; here it is
		// an empty BitmapDrawable, so nothing visible is drawn.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));  
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Drops the menu directly below the tapped More button, with no offset.
		popupWindow.showAsDropDown(view, 0, 0);
	}

	/**
	 * Opens a change-password dialog with the old-password row hidden, so only a new password and
	 * its confirmation are asked for. The dialog must be shown before its window content is
	 * replaced, because an AlertDialog installs its own layout when first shown and would
	 * overwrite a layout set earlier.
	 */
	private void editPwdDialog(){
		pwdDialog= new AlertDialog.Builder(SceneModulePageKtv.this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		// This is needed because the custom layout with its EditTexts is set after show.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//取消window加入EditText焦点问题
		pwdDialog.getWindow().setContentView(R.layout.menu_password);
		// The layout must already be set, as it is two lines above; otherwise these lookups return
		// null.
		LinearLayout llOldPwd=(LinearLayout) pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
		final EditText etNewPwd=(EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd=(EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);
		llOldPwd.setVisibility(View.GONE);
		etNewPwd.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});//最大长度限制
		etConfirmPwd.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});//最大长度限制

		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs are trimmed, so "abc " and "abc" count as equal, and a value of only
				// spaces counts as empty.
				mNewPwd = etNewPwd.getText().toString().trim();
				mConfirmPwd = etConfirmPwd.getText().toString().trim();
				// Checks run in a fixed order: empty new password, then empty confirmation, then
				// equality. Only the first failing check shows a toast and moves focus.
				if (TextUtils.isEmpty(mNewPwd)) {
					Utils.showToast(SceneModulePageKtv.this, getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
				} else if (TextUtils.isEmpty(mConfirmPwd)) {
					Utils.showToast(SceneModulePageKtv.this, getResources().getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
				} else if (mNewPwd.equals(mConfirmPwd)) {				
					// Starts the waiting indicator; BRClass ends it when the host answers with
					// Broadcast_UserUp or a message.
					SendWaiting.RunTime(SceneModulePageKtv.this);
					// Only sends the new password here; the stored login password is written later
					// by setRememberPwd, and only once the host confirms.
					ToolClass.UpdateUserPwd(mConfirmPwd);
					pwdDialog.cancel();
				} else {
					Utils.showToast(SceneModulePageKtv.this, getResources().getString(R.string.errorPassWord_Toast));
					etConfirmPwd.requestFocus();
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
	 * Stores mConfirmPwd under the login preference key. commit writes synchronously, so the value
	 * is on disk before the success toast in BRClass is shown.
	 */
	private void setRememberPwd() {
		SharedPreferences sp = getSharedPreferences("loginPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginPref_Pwd", mConfirmPwd);
		editor.commit();
	}	
	
	/**
	 * Confirmation shown before leaving a fixed scene; an outside touch cannot cancel it, so the
	 * user must choose a button.
	 */
	private void confirmExitDialog() {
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
				// The dialog is dismissed before finish, so its window is not left attached to the
				// closing activity.
				confirmDialog.dismiss();
				finish();
			}
		});
	}
	
	/**
	 * Default labels are set before init; setNumberKeyName may later replace them with
	 * host-supplied names. Serial 11 is the only group here that also passes a delay time, and
	 * serials 8, 9, 10 and 12 pass device, node and mode.
	 */
	private void numberKeyModule() {
		modulePageNumberKey = (ModulePage_NumberKey) findViewById(R.id.ModulePage_NumberKey_SceneModulePageKtv);
		modulePageNumberKey.setMasterMenu(getResources().getString(R.string.Scene_ModulePage_MasterMenu));
		modulePageNumberKey.setSubMenu(getResources().getString(R.string.Scene_ModulePage_SubMenu));
		modulePageNumberKey.setInformation(getResources().getString(R.string.Scene_ModulePage_Information));
		modulePageNumberKey.setCustom(getResources().getString(R.string.Scene_ModulePage_ChaBo));
		modulePageNumberKey.init(SceneModulePageKtv.this, 
				getModuleKeyList_DeviceId(11), getModuleKeyList_NodesNo(11), getModuleKeyList_DelayTime(11), getModuleKeyList_Mode(11), 
				getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8), getModuleKeyList_Mode(8), 
				getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9), getModuleKeyList_Mode(9), 
				getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10), getModuleKeyList_Mode(10),
				getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12), getModuleKeyList_Mode(12));
	}

	/**
	 * Passes serials 13 through 20 in order, as device id, node number and mode triples.
	 */
	private void playModule() {	
		modulePagePlayKey = (ModulePage_PlayKey) findViewById(R.id.ModulePage_PlayKey_SceneModulePageKtv);
		modulePagePlayKey.init(getModuleKeyList_DeviceId(13), getModuleKeyList_NodesNo(13), getModuleKeyList_Mode(13),
				getModuleKeyList_DeviceId(14), getModuleKeyList_NodesNo(14), getModuleKeyList_Mode(14),
				getModuleKeyList_DeviceId(15), getModuleKeyList_NodesNo(15), getModuleKeyList_Mode(15),
				getModuleKeyList_DeviceId(16), getModuleKeyList_NodesNo(16), getModuleKeyList_Mode(16),
				getModuleKeyList_DeviceId(17), getModuleKeyList_NodesNo(17), getModuleKeyList_Mode(17),
				getModuleKeyList_DeviceId(18), getModuleKeyList_NodesNo(18), getModuleKeyList_Mode(18),
				getModuleKeyList_DeviceId(19), getModuleKeyList_NodesNo(19), getModuleKeyList_Mode(19),
				getModuleKeyList_DeviceId(20), getModuleKeyList_NodesNo(20), getModuleKeyList_Mode(20));
	}
	
	/**
	 * Serials 25–29 come first, then 21–24; only 21–24 are relabelled later by the
	 * setMoniRemoteKey methods.
	 */
	private void remoteKeyModule() {	
		modulePageRemoteKey = (ModulePage_RemoteKey) findViewById(R.id.ModulePage_RemoteKey_SceneModulePageKtv);
		modulePageRemoteKey.init(getModuleKeyList_DeviceId(25), getModuleKeyList_NodesNo(25), getModuleKeyList_Mode(25),
				getModuleKeyList_DeviceId(26), getModuleKeyList_NodesNo(26), getModuleKeyList_Mode(26),
				getModuleKeyList_DeviceId(27), getModuleKeyList_NodesNo(27), getModuleKeyList_Mode(27),
				getModuleKeyList_DeviceId(28), getModuleKeyList_NodesNo(28), getModuleKeyList_Mode(28),
				getModuleKeyList_DeviceId(29), getModuleKeyList_NodesNo(29), getModuleKeyList_Mode(29),
				getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21), getModuleKeyList_Mode(21),
				getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22), getModuleKeyList_Mode(22),
				getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23), getModuleKeyList_Mode(23),
				getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24), getModuleKeyList_Mode(24));
	}
	
	/**
	 * Passes serials 30–35, the same six keys that setToneKeyRemoteName and setToneKeyRemoteId
	 * relabel later.
	 */
	private void customModule() {
		modulePageToneKey = (ModulePage_ToneKey) findViewById(R.id.ModulePage_ToneKey_SceneModulePageKtv);
		modulePageToneKey.init(getModuleKeyList_DeviceId(30), getModuleKeyList_NodesNo(30), getModuleKeyList_Mode(30),
				getModuleKeyList_DeviceId(31), getModuleKeyList_NodesNo(31), getModuleKeyList_Mode(31),
				getModuleKeyList_DeviceId(32), getModuleKeyList_NodesNo(32), getModuleKeyList_Mode(32),
				getModuleKeyList_DeviceId(33), getModuleKeyList_NodesNo(33), getModuleKeyList_Mode(33),
				getModuleKeyList_DeviceId(34), getModuleKeyList_NodesNo(34), getModuleKeyList_Mode(34),
				getModuleKeyList_DeviceId(35), getModuleKeyList_NodesNo(35), getModuleKeyList_Mode(35));
	}
	
	/**
	 * Serials 4 and 5 also pass their stored state. Serial 36 adds delay time, the record's own
	 * sysno and state. Volume uses 37 and 38 plus the device and node of 41, and the microphone
	 * uses 39 and 40 plus 42.
	 */
	private void seekBarModule() {
		modulePageZlightMaster = (ModulePage_ZlightMaster) findViewById(R.id.ModulePage_ZlightMaster_SceneModulePageKtv);
		modulePageZlightSub = (ModulePage_ZlightSub) findViewById(R.id.ModulePage_ZlightSub_SceneModulePageKtv);
		modulePageThermalControl = (ModulePage_ThermalControl) findViewById(R.id.ModulePage_ThermalControl_SceneModulePageKtv);
		modulePageVolume = (ModulePage_Volume) findViewById(R.id.ModulePage_Volume_SceneModulePageKtv);
		modulePageMicrophone = (ModulePage_Microphone) findViewById(R.id.ModulePage_Microphone_SceneModulePageKtv);
		modulePageZlightMaster.init(getModuleKeyList_DeviceId(4), getModuleKeyList_NodesNo(4), getModuleKeyList_Mode(4), getModuleKeyList_State(4));
		modulePageZlightSub.init(getModuleKeyList_DeviceId(5), getModuleKeyList_NodesNo(5), getModuleKeyList_Mode(5), getModuleKeyList_State(5));
		modulePageThermalControl.init(getModuleKeyList_DeviceId(36), getModuleKeyList_NodesNo(36), getModuleKeyList_DelayTime(36), getModuleKeyList_Mode(36), getModuleKeyList_Sysno(36), getModuleKeyList_State(36));
		modulePageVolume.init(getModuleKeyList_DeviceId(37), getModuleKeyList_NodesNo(37), getModuleKeyList_DelayTime(37), getModuleKeyList_Mode(37),
				getModuleKeyList_DeviceId(38), getModuleKeyList_NodesNo(38), getModuleKeyList_DelayTime(38), getModuleKeyList_Mode(38),
				getModuleKeyList_DeviceId(41), getModuleKeyList_NodesNo(41));
		modulePageMicrophone.init(getModuleKeyList_DeviceId(39), getModuleKeyList_NodesNo(39), getModuleKeyList_DelayTime(39), getModuleKeyList_Mode(39),
				getModuleKeyList_DeviceId(40), getModuleKeyList_NodesNo(40), getModuleKeyList_DelayTime(40), getModuleKeyList_Mode(40),
				getModuleKeyList_DeviceId(42), getModuleKeyList_NodesNo(42));
	}
	
	/**
	 * These three widgets receive only a device id and a mode, for serials 6, 7 and 3.
	 */
	private void deviceModule() {
		modulePageCurtain = (ModulePage_Curtain) findViewById(R.id.ModulePage_Curtain_SceneModulePageKtv);
		modulePageScreen = (ModulePage_Screen) findViewById(R.id.ModulePage_Screen_SceneModulePageKtv);
		modulePageZlightHue = (ModuleGroup_Zlighthue) findViewById(R.id.ModulePage_Zlighthue_SceneModulePageKtv);
		modulePageCurtain.init(getModuleKeyList_DeviceId(6), getModuleKeyList_Mode(6));
		modulePageScreen.init(getModuleKeyList_DeviceId(7), getModuleKeyList_Mode(7));
		modulePageZlightHue.init(getModuleKeyList_DeviceId(3), getModuleKeyList_Mode(3));
	}
	
	/**
	 * Serials 1 and 2, as device id and mode pairs.
	 */
	private void sceneModule() {
		modulePageOnoff = (ModulePage_Onoff) findViewById(R.id.ModulePage_Onoff_SceneModulePageKtv);		
		modulePageOnoff.init(getModuleKeyList_DeviceId(1), getModuleKeyList_Mode(1), 
				getModuleKeyList_DeviceId(2), getModuleKeyList_Mode(2));
	}
	
	/**
	 * Linear scan of the shared state list for the record matching this page's sysno, scene id and
	 * the given serial. The break makes the first match win; 0 means no match.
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
	 * Same match rule as getModuleKeyList_DeviceId: the first match wins, or 0 when none match.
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
	 * Has no break, so the last matching record wins. With two records for serial 8, the first
	 * having node 3 and the second node 5, this returns 5, while the DeviceId lookup returns the
	 * first record's device id.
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
	 * Matches on the commonly sysno, scene id and key serial. The last match wins, and 0 is
	 * returned when none match.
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
	 * Last match wins, as in getModuleKeyList_NodesNo; 0 when no record matches.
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
	 * Returns the matched record's own sysno, which is a different field from the commonly sysno
	 * used for matching; the last match wins.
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
	 * Looks up the name list by device id and remote key id; the first match wins. It returns ""
	 * when nothing matches, and every caller treats "" as "keep the current label".
	 */
	private String setDefinedRemoteName(int mDeviceId, int mKeyId) {
		String cKeyName = "";
		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if (mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId()
					&& mKeyId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()) {
				cKeyName = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteName();
				break;
			}
		}
		return cKeyName;
	}
	
	/**
	 * Same match as setDefinedRemoteName, but returns the record's key name instead of its remote
	 * name.
	 */
	private String SetDefinedRemoteKeyName(int mDeviceId, int mKeyId) {
		String cKeyName = "";
		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if (mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId()
					&& mKeyId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()) {
				cKeyName = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyName();
				break;
			}
		}
		return cKeyName;
	}
	
	/**
	 * Returns 0 when no record matches; callers apply the id only when it is greater than 0.
	 */
	private int setDefinedRemoteId(int mDeviceId, int mKeyId) {
		int cRemoteId = 0;
		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if (mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId()
					&& mKeyId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()) {
				cRemoteId = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteId();
				break;
			}
		}
		return cRemoteId;
	}
	
	/**
	 * The node number of each serial serves as the remote key id in the name list. Labels change
	 * only for non-empty names, so the defaults from numberKeyModule remain for keys the host has
	 * not named.
	 */
	private void setNumberKeyName() {
		String cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if (!"".equals(cRemoteName)) {
			modulePageNumberKey.setMasterMenu(cRemoteName);
		}
		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if (!"".equals(cRemoteName)) {
			modulePageNumberKey.setSubMenu(cRemoteName);
		}
		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if (!"".equals(cRemoteName)) {
			modulePageNumberKey.setInformation(cRemoteName);
		}
		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if (!"".equals(cRemoteName)) {
			modulePageNumberKey.setCustom(cRemoteName);
		}
	}

	/**
	 * Pushes remote names for serials 8, 9, 10 and 12, skipping any that resolve to "".
	 */
	private void setNumberKeyRemoteName() {
		String cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if (!"".equals(cRemoteName)) {
			modulePageNumberKey.setMasterMenuRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if (!"".equals(cRemoteName)) {
			modulePageNumberKey.setSubMenuRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if (!"".equals(cRemoteName)) {
			modulePageNumberKey.setInformationRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if (!"".equals(cRemoteName)) {
			modulePageNumberKey.setChaboRemoteName(cRemoteName);
		}
	}
	
	/**
	 * Pushes remote ids for the same four serials; a lookup result of 0 leaves the widget's
	 * current id untouched.
	 */
	private void setNumberKeyRemoteId() {
		int iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if (iRemoteId > 0) {
			modulePageNumberKey.setMasterMenuRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if (iRemoteId > 0) {
			modulePageNumberKey.setSubMenuRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if (iRemoteId > 0) {
			modulePageNumberKey.setInformationRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if (iRemoteId > 0) {
			modulePageNumberKey.setChaboRemoteId(iRemoteId);
		}
	}

	/**
	 * Relabels the set, back, voice and subtitles keys, serials 21–24, from host key names.
	 */
	private void setMoniRemoteKeyName() {
		String cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setSetName(cRemoteName);
		}
		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setBackName(cRemoteName);
		}
		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setVoiceName(cRemoteName);
		}
		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setSubtitlesName(cRemoteName);
		}
	}

	/**
	 * Remote names for serials 21–24, applied only when non-empty.
	 */
	private void setMoniRemoteKeyRemoteName() {
		String cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setSetRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setBackRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setVoiceRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if (!"".equals(cRemoteName)) {
			modulePageRemoteKey.setSubtitlesRemoteName(cRemoteName);
		}
	}
	
	/**
	 * Remote ids for serials 21–24, applied only when positive.
	 */
	private void setMoniRemoteKeyRemoteId() {
		int iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if (iRemoteId > 0) {
			modulePageRemoteKey.setSetRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if (iRemoteId > 0) {
			modulePageRemoteKey.setBackRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if (iRemoteId > 0) {
			modulePageRemoteKey.setVoiceRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if (iRemoteId > 0) {
			modulePageRemoteKey.setSubtitlesRemoteId(iRemoteId);
		}
	}
	
	/**
	 * The tone keys get remote names and ids but no key-name relabelling, unlike the number and
	 * remote-key groups.
	 */
	private void setToneKeyRemoteName() {
		String cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(30), getModuleKeyList_NodesNo(30));
		if (!"".equals(cRemoteName)) {
			modulePageToneKey.setMaleToneRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(31), getModuleKeyList_NodesNo(31));
		if (!"".equals(cRemoteName)) {
			modulePageToneKey.setFemaleToneRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(32), getModuleKeyList_NodesNo(32));
		if (!"".equals(cRemoteName)) {
			modulePageToneKey.setUpToneRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(33), getModuleKeyList_NodesNo(33));
		if (!"".equals(cRemoteName)) {
			modulePageToneKey.setDownToneRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(34), getModuleKeyList_NodesNo(34));
		if (!"".equals(cRemoteName)) {
			modulePageToneKey.setOriginalToneRemoteName(cRemoteName);
		}
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(35), getModuleKeyList_NodesNo(35));
		if (!"".equals(cRemoteName)) {
			modulePageToneKey.setReturnToneRemoteName(cRemoteName);
		}
	}
	
	/**
	 * Remote ids for serials 30–35, applied only when positive.
	 */
	private void setToneKeyRemoteId() {
		int iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(30), getModuleKeyList_NodesNo(30));
		if (iRemoteId > 0) {
			modulePageToneKey.setMaleToneRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(31), getModuleKeyList_NodesNo(31));
		if (iRemoteId > 0) {
			modulePageToneKey.setFemaleToneRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(32), getModuleKeyList_NodesNo(32));
		if (iRemoteId > 0) {
			modulePageToneKey.setUpToneRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(33), getModuleKeyList_NodesNo(33));
		if (iRemoteId > 0) {
			modulePageToneKey.setDownToneRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(34), getModuleKeyList_NodesNo(34));
		if (iRemoteId > 0) {
			modulePageToneKey.setOriginalToneRemoteId(iRemoteId);
		}
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(35), getModuleKeyList_NodesNo(35));
		if (iRemoteId > 0) {
			modulePageToneKey.setReturnToneRemoteId(iRemoteId);
		}
	}
	
	/**
	 * Called instead of recreating the activity only when the manifest declares these
	 * configuration changes. Both orientations rebuild the whole layout through initLayout, which
	 * also resends the host request; labels from the host return only after the next
	 * Broadcast_ModuleKeyList.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			initLayout();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			initLayout();
		}
		if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES)
		{
			
		} else if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO)
		{
		}
	}
	
	/**
	 * Starts the waiting indicator, then sends the sysno as a little-endian pair: 300 becomes the
	 * bytes 44 and 1, since 300 = 1 × 256 + 44.
	 */
	private void getRemoteAllKey() {
		SendWaiting.RunTime(this);
		DataSend.hostManagement(true, (byte) 0, (byte) 4, 
				new byte[] { 23, (byte) (iSysnoCommonly & 0xFF), (byte) ((iSysnoCommonly >> 8)) });
	}
	
	/**
	 * Triggered from BRClass on Broadcast_CommonlyModuleKeyUp. Only the low 8 bits of the scene id
	 * are sent, so 260 goes out as 4.
	 */
	private void getSceneCommonlyModuleKeyList() {
		DataSend.hostManagement(true, (byte) 0, (byte) 3, 
				new byte[] { 80, (byte) (iSceneId) });
	}

	/**
	 * In fixed-scene mode, leaving this screen also ends the background service if it is running,
	 * and clears the app otherwise.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(brClass); 	
		if (isFixedScene) {
			if (ToolClass.isServiceRunning(SceneModulePageKtv.this, "com.peldebex.tools.service.ServiceReceive")) {
				ToolClass.closeService();
				
			} else {
				ToolClass.clearApp();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first Back press with a repeat count of 0 is handled; returning true consumes
		// it, so the default Back handling does not also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (isFixedScene) {
				confirmExitDialog();
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	
	/**
	 * Acts only while this activity is the one running, so broadcasts that arrive while another
	 * screen is in front are ignored. Each flag is tested on its own, so one Intent can trigger
	 * several branches in the order written.
	 */
	private class BRClass extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.peldebex.main.scene.SceneModulePageKtv".equals(ToolClass.getRunningActivityName())) {
				if (intent.getBooleanExtra("Broadcast_Success", false)) {
					SendWaiting.waitOver();
				}
				
				// After a scene is executed, four widgets redraw their icons from the current
				// device state.
				if(intent.getBooleanExtra("Broadcast_CommonlyExecution", false)) {	
					SendWaiting.waitOver();
					modulePageCurtain.refreshIcon();
					modulePageScreen.refreshIcon();
					modulePageZlightMaster.refreshIcon();
					modulePageZlightSub.refreshIcon();
				}
				
				if (intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)) {
					// Sets the shared stop flag in InitSystem; unlike the other branches, this one
					// does not end the waiting indicator.
					InitSystem.stopThread = true;
				}
				
				// With the key-name list refreshed, all three keyed groups are relabelled: tone
				// keys, number keys and remote keys, each with names and ids.
				if (intent.getBooleanExtra("Broadcast_ModuleKeyList", false)) {
					SendWaiting.waitOver();
					setToneKeyRemoteId();
					setToneKeyRemoteName();
					setNumberKeyName();
					setNumberKeyRemoteName();
					setNumberKeyRemoteId();
					setMoniRemoteKeyName();
					setMoniRemoteKeyRemoteName();
					setMoniRemoteKeyRemoteId();
				}
				
				// An update notice makes the screen ask the host for the scene's key list again;
				// that reply arrives as Broadcast_CommonlyModuleKeyList.
				if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyUp", false)) {
					getSceneCommonlyModuleKeyList();
				}
				
				if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList", false)) {
					SendWaiting.waitOver();
				}
				
				// The host accepted the new password, so it is now saved locally and a success
				// toast is shown.
				if (intent.getBooleanExtra("Broadcast_UserUp", false)) {
					SendWaiting.waitOver();
					setRememberPwd();
					Utils.showToast(SceneModulePageKtv.this, getResources().getString(R.string.seviceRecevie_editPwdSuccess));
				}

				String cMsg = intent.getStringExtra("Broadcast_Msg");
				// Any non-empty message ends the waiting indicator and is shown as a toast,
				// whatever other flags the Intent carries.
				if (!TextUtils.isEmpty(cMsg)) {
					SendWaiting.waitOver();
					Utils.showToast(SceneModulePageKtv.this, cMsg);
				}
			}	 
		}
	}
}
