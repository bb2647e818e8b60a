/*
 * Runs one scene's control page: it reads the scene identifiers from the launching intent, builds
 * the layout, and gives each control panel the device id, node, mode, state, delay and sysno
 * values found for its key serials in the shared MyArrayList.sceneAllModuleStateList. After
 * building the panels it sends a request through DataSend and shows the SendWaiting indicator. The
 * inner BRClass receiver handles the replies: it ends the wait, refreshes icons, relabels remote
 * keys from MyArrayList.sceneCommonlyModuleKeyNameList, or saves a changed password. The
 * isFixedScene flag changes the page's behaviour: back asks for confirmation, the more button
 * opens a message and password menu, and destroying the page stops the receive service or clears
 * the app.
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
import android.view.ViewGroup;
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
import com.peldebex.tools.view.ModulePage_NumberKey;
import com.peldebex.tools.view.ModulePage_Onoff;
import com.peldebex.tools.view.ModulePage_PlayKey;
import com.peldebex.tools.view.ModulePage_RemoteKey;
import com.peldebex.tools.view.ModulePage_Screen;
import com.peldebex.tools.view.ModulePage_ThermalControl;
import com.peldebex.tools.view.ModulePage_Volume;
import com.peldebex.tools.view.ModulePage_ZlightMaster;
import com.peldebex.tools.view.ModulePage_ZlightSub;
import com.peldebex.tools.view.ModuleGroup_Zlighthue;

/**
 * Activity state lives in these fields. The receiver set up in onCreate and the dialogs created on
 * demand read and write them later.
 */
public class SceneModulePageMovie extends BaseActivity {

	/**
	 * Broadcast action that BRClass is registered for. Whatever posts scene replies must use this
	 * exact string for them to reach this page.
	 */
	public static final String SCENE_MODULEPAGE_MOVIE_ACTION = "com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION";
	
	/**
	 * Together with iSceneId, this selects which entries of the shared scene list belong to this
	 * page. Every getModuleKeyList_* lookup compares against both values. getRemoteAllKey also
	 * sends it as two bytes.
	 */
	private int iSysnoCommonly = 0;
	private int iSceneId = 0;
	private String mPageName = "";
	// 是否是固定场景模式
	private boolean isFixedScene = false;
	
	private String mNewPwd = "";
	private String mConfirmPwd = "";
	
	private Button btReturn = null;
	private Button btMore = null;
	private LinearLayout layoutDevice = null;
	private TextView tvSceneName = null;
	
	private BRClass brClass = null;
	
	/**
	 * Panel views found in the layout by initLayout. Each is replaced whenever the layout is
	 * inflated again, so the receiver always refreshes the current views.
	 */
	private ModuleGroup_Zlighthue modulePageZlightHue = null;
	private ModulePage_Curtain modulePageCurtain = null;
	private ModulePage_Screen modulePageScreen = null;
	private ModulePage_Onoff modulePageOnoff = null;
	private ModulePage_ZlightMaster modulePageZlightMaster = null;
	private ModulePage_ZlightSub modulePageZlightSub = null;
	private ModulePage_NumberKey modulePageNumberKey = null;
	private ModulePage_PlayKey modulePagePlayKey = null;
	private ModulePage_RemoteKey modulePageRemoteKey = null;
	private ModulePage_CustomDeviceKey modulePageCustomKey = null;
	private ModulePage_ThermalControl modulePageThermalControl = null;
	private ModulePage_Volume modulePageVolume = null;
	
	/**
	 * Created again each time they are opened. The field holds only the latest instance, which the
	 * click handlers dismiss or cancel.
	 */
	private AlertDialog confirmDialog = null;
	private PopupWindow popupWindow = null;
	private AlertDialog pwdDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		// An extra that is missing defaults to 0 or false. Lookups with 0 match only list entries
		// whose ids are also 0.
		iSysnoCommonly = intent.getIntExtra("sysnoCommonly", 0);
		iSceneId = intent.getIntExtra("sceneId", 0);
		mPageName = intent.getStringExtra("sceneName");
		isFixedScene = intent.getBooleanExtra("isFixedScene", false);
		// 注册广播
		brClass = new BRClass();
		// Registered before initLayout sends the first request; onDestroy unregisters it, so the two calls must stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_MODULEPAGE_MOVIE_ACTION);
		registerReceiver(brClass, filter);
		initLayout();
	}

	/**
	 * Order matters here: setContentView must run before the panel methods call findViewById. The
	 * request at the end is sent only once every panel exists, so a reply cannot find a null
	 * panel. This also runs again on each orientation change, which sends the request again.
	 */
	private void initLayout() {
		setContentView(R.layout.scene_modulepage_movie);
		initControl();
		initEvent();
		numberKeyModule();
		playModule();
		remoteKeyModule();
		customModule();
		seekBarModule();
		deviceModule();
		sceneModule();
		// 获取遥控所有键值
		getRemoteAllKey();
	}
	
	private void initControl() {
		btReturn = (Button) findViewById(R.id.Bt_Return_Title_SceneModulePageMovie);
		btMore = (Button) findViewById(R.id.Bt_More_Title_SceneModulePageMovie);
		layoutDevice = (LinearLayout) findViewById(R.id.Layout_Device_SceneModulePageMovie);
		tvSceneName = (TextView) findViewById(R.id.Tv_SceneName_Title_SceneModulePageMovie);
		btMore.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_more));
		// An empty scene name falls back to the default movie-mode title string.
		tvSceneName.setText("".equals(mPageName)?getResources().getString(R.string.Scene_ModulePage_MovieModel):mPageName);
	}
	
	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In fixed-scene mode, leaving goes through a confirmation dialog. Otherwise the
				// page closes at once, which is the same rule onKeyDown applies to the back key.
				if(isFixedScene) confirmExitDialog();
				else finish();
			}
		});
		btMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isFixedScene) initPopupwindow(v);
				else {
					// Outside fixed-scene mode, the more button only toggles the device panel
					// between VISIBLE and GONE. GONE is used so the hidden panel also gives up its
					// layout space.
					if(View.VISIBLE == layoutDevice.getVisibility()){
						layoutDevice.setVisibility(View.GONE);
					}else{
						layoutDevice.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	private void initPopupwindow(final View view) {
		// Builds a fresh two-item drop-down menu anchored under the pressed view each time it is
		// called. Both items dismiss the popup after starting their action.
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
				SceneModulePageMovie.this.startActivity(new Intent(SceneModulePageMovie.this, MessageList.class));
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
		
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The window is given a background drawable and made focusable and outside-touchable, so a
		// tap outside the menu can close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources(),(Bitmap) null));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The offsets of zero place the menu directly below the left edge of the more button.
		popupWindow.showAsDropDown(view, 0, 0);
	}
	
	/** 
	 * @Description: 修改密码
	 */
	private void editPwdDialog() {
		// The dialog must be shown before its window content is replaced, because AlertDialog
		// builds its window on the first show.
		pwdDialog = new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in this custom dialog content open the
		// soft keyboard.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_password);
		LinearLayout llOldPwd = (LinearLayout) pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
		final EditText etNewPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);
		// Only the new and confirm fields are used here, so the old-password row is hidden. Each
		// field accepts at most 16 characters.
		llOldPwd.setVisibility(View.GONE);
		etNewPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		etConfirmPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs are trimmed before checking, so surrounding spaces neither count as
				// content nor cause a mismatch. For example, "abc " and "abc" are treated as
				// equal. The checks run in order: new empty, confirm empty, equal, then mismatch.
				// Only the first failing check shows its toast and moves focus.
				mNewPwd = etNewPwd.getText().toString().trim();
				mConfirmPwd = etConfirmPwd.getText().toString().trim();
				if(TextUtils.isEmpty(mNewPwd)){
					Utils.showToast(SceneModulePageMovie.this,getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
	        	}else if(TextUtils.isEmpty(mConfirmPwd)){
	        		Utils.showToast(SceneModulePageMovie.this,getResources().getString(R.string.confirmPassword));
	        		etConfirmPwd.requestFocus();
				}else if(mNewPwd.equals(mConfirmPwd)){
					// On a match, the wait indicator starts and the update is sent. The password
					// is not stored locally yet; that happens only when the Broadcast_UserUp reply
					// arrives.
					SendWaiting.RunTime(SceneModulePageMovie.this);
					ToolClass.UpdateUserPwd(mConfirmPwd);
					pwdDialog.cancel();
				}else {
					Utils.showToast(SceneModulePageMovie.this,getResources().getString(R.string.errorPassWord_Toast));
					etConfirmPwd.requestFocus();
				}
			}
		});
		pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwdDialog.cancel();
			}
		});
	}
	
	private void setRememberPwd(){
		// Writes the last confirmed password to the private "loginPref" file under
		// "loginPref_Pwd". commit() writes synchronously on the calling thread.
		SharedPreferences sp = getSharedPreferences("loginPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginPref_Pwd", mConfirmPwd);
		editor.commit();
	}
	
	private void confirmExitDialog() {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_exit);
		// The cancel button only closes the dialog. The confirm button finishes the activity, so
		// onDestroy runs its fixed-scene shutdown.
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				confirmDialog.dismiss();
			}
		});
	}
	
	/** 
	 * @Description: 数字键模块
	 */
	private void numberKeyModule() {
		// The four labels are set to resource strings first. setNumberKeyName may replace them
		// later, once the key-name list arrives. Key serial 11 also supplies a delay time; serials
		// 8, 9, 10 and 12 pass only device id, node and mode.
		modulePageNumberKey = (ModulePage_NumberKey) findViewById(R.id.ModulePage_NumberKey_SceneModulePageMovie);
		modulePageNumberKey.setMasterMenu(getResources().getString(R.string.Scene_ModulePage_MasterMenu));
		modulePageNumberKey.setSubMenu(getResources().getString(R.string.Scene_ModulePage_SubMenu));
		modulePageNumberKey.setInformation(getResources().getString(R.string.Scene_ModulePage_Information));
		modulePageNumberKey.setCustom(getResources().getString(R.string.Scene_ModulePage_Custom));
		modulePageNumberKey.init(this, getModuleKeyList_DeviceId(11), getModuleKeyList_NodesNo(11), 
				getModuleKeyList_DelayTime(11), getModuleKeyList_Mode(11),
				getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8), getModuleKeyList_Mode(8), 
				getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9), getModuleKeyList_Mode(9), 
				getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10), getModuleKeyList_Mode(10), 
				getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12), getModuleKeyList_Mode(12));
	}
	
	/** 
	 * @Description: 播放键
	 */
	private void playModule() {
		modulePagePlayKey= (ModulePage_PlayKey) findViewById(R.id.ModulePage_PlayKey_SceneModulePageMovie);
		// Serials 13 through 20 are passed in ascending triples of device id, node and mode. The
		// position of each triple decides which key receives it.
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
	 * @Description: 万能遥控（9个固定按键）
	 */
	private void remoteKeyModule() {
		modulePageRemoteKey = (ModulePage_RemoteKey) findViewById(R.id.ModulePage_RemoteKey_SceneModulePageMovie);
		// Serials 25 to 29 come before 21 to 24 in this call. The argument order, not the serial
		// value, decides which key gets which values. Serials 21 to 24 are the ones relabelled
		// later by the setMoniRemoteKey* methods.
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
	 * @Description: 自定义按键
	 */
	private void customModule() {
		modulePageCustomKey = (ModulePage_CustomDeviceKey) findViewById(R.id.ModulePage_CustomKey_SceneModulePageMovie);
		// Each of serials 30 to 35 passes its device id, node, mode and state, followed by the
		// serial number itself as a literal.
		modulePageCustomKey.init(iSysnoCommonly, 
				getModuleKeyList_DeviceId(30), getModuleKeyList_NodesNo(30), getModuleKeyList_Mode(30), getModuleKeyList_State(30), 30, 
				getModuleKeyList_DeviceId(31), getModuleKeyList_NodesNo(31), getModuleKeyList_Mode(31), getModuleKeyList_State(31), 31, 
				getModuleKeyList_DeviceId(32), getModuleKeyList_NodesNo(32), getModuleKeyList_Mode(32), getModuleKeyList_State(32), 32, 
				getModuleKeyList_DeviceId(33), getModuleKeyList_NodesNo(33), getModuleKeyList_Mode(33), getModuleKeyList_State(33), 33, 
				getModuleKeyList_DeviceId(34), getModuleKeyList_NodesNo(34), getModuleKeyList_Mode(34), getModuleKeyList_State(34), 34,
				getModuleKeyList_DeviceId(35), getModuleKeyList_NodesNo(35), getModuleKeyList_Mode(35), getModuleKeyList_State(35), 35); 
	}
	
	/** 
	 * @Description: 拖动条
	 */
	private void seekBarModule() {
		modulePageZlightMaster = (ModulePage_ZlightMaster) findViewById(R.id.ModulePage_ZlightMaster_SceneModulePageMovie);
		modulePageZlightSub = (ModulePage_ZlightSub) findViewById(R.id.ModulePage_ZlightSub_SceneModulePageMovie);
		modulePageThermalControl = (ModulePage_ThermalControl) findViewById(R.id.ModulePage_ThermalControl_SceneModulePageMovie);
		modulePageVolume = (ModulePage_Volume) findViewById(R.id.ModulePage_Volume_SceneModulePageMovie);
		// Serial 36 is the only lookup that also passes the stored sysno. Serial 39 passes device
		// id and node only.
		modulePageZlightMaster.init(getModuleKeyList_DeviceId(4), getModuleKeyList_NodesNo(4), getModuleKeyList_Mode(4), getModuleKeyList_State(4));
		modulePageZlightSub.init(getModuleKeyList_DeviceId(5), getModuleKeyList_NodesNo(5), getModuleKeyList_Mode(5), getModuleKeyList_State(5));
		modulePageThermalControl.init(getModuleKeyList_DeviceId(36), getModuleKeyList_NodesNo(36), getModuleKeyList_DelayTime(36), getModuleKeyList_Mode(36), getModuleKeyList_Sysno(36), getModuleKeyList_State(36));
		modulePageVolume.init(getModuleKeyList_DeviceId(37), getModuleKeyList_NodesNo(37), getModuleKeyList_DelayTime(37), getModuleKeyList_Mode(37), 
				getModuleKeyList_DeviceId(38), getModuleKeyList_NodesNo(38), getModuleKeyList_DelayTime(38), getModuleKeyList_Mode(38),
				getModuleKeyList_DeviceId(39), getModuleKeyList_NodesNo(39));
	}
	
	/** 
	 * @Description: 设备控制界面
	 */
	private void deviceModule() {
		modulePageCurtain = (ModulePage_Curtain) findViewById(R.id.ModulePage_Curtain_SceneModulePageMovie);
		modulePageScreen = (ModulePage_Screen) findViewById(R.id.ModulePage_Screen_SceneModulePageMovie);
		modulePageZlightHue = (ModuleGroup_Zlighthue) findViewById(R.id.ModulePage_Zlighthue_SceneModulePageMovie);
		// These panels take only a device id and mode, from serials 6, 7 and 3.
		modulePageCurtain.init(getModuleKeyList_DeviceId(6), getModuleKeyList_Mode(6));
		modulePageScreen.init(getModuleKeyList_DeviceId(7), getModuleKeyList_Mode(7));
		modulePageZlightHue.init(getModuleKeyList_DeviceId(3), getModuleKeyList_Mode(3));
	}

	/** 
	 * @Description: 场景控制界面
	 */
	private void sceneModule() {
		modulePageOnoff = (ModulePage_Onoff) findViewById(R.id.ModulePage_Onoff_SceneModulePageMovie);
		// Serials 1 and 2 feed the two halves of the on/off panel.
		modulePageOnoff.init(getModuleKeyList_DeviceId(1), getModuleKeyList_Mode(1), 
				getModuleKeyList_DeviceId(2), getModuleKeyList_Mode(2));
	}
	
	/** 
	 * @Description: 获取ModuleKeyList集合中 deviceId
	 */
	private int getModuleKeyList_DeviceId(int keySerial){
		// Scans the whole shared list for the first entry matching this page's sysno, scene id and
		// the given key serial. If nothing matches, including an empty list, it returns 0, so
		// callers cannot tell "no entry" apart from a stored 0.
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == iSysnoCommonly)&&(MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == iSceneId)
					&&(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial)){
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
				break;
			}
		}
		return iResult;
	}
	
	/** 
	 * @Description: 获取ModuleKeyList集合中 mode
	 */
	private int getModuleKeyList_Mode(int keySerial){
		// Same match and first-hit rule as the device id lookup, returning 0 when no entry
		// matches.
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == iSysnoCommonly)&&(MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == iSceneId)
					&&(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial)){
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getMode();
				break;
			}
		}
		return iResult;
	}
	
	/** 
	 * @Description: 获取ModuleKeyList集合中 NodesNo
	 */
	private int getModuleKeyList_NodesNo(int keySerial){
		// Unlike the device id and mode lookups, this loop has no break. When several entries
		// match, the last one's value is returned. For example, entries with nodes 2 then 5 for
		// the same serial give 5.
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == iSysnoCommonly)&&(MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == iSceneId)
					&&(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial)){
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
			}
		}
		return iResult;
	}
	
	/** 
	 * @Description: 获取ModuleKeyList集合中 State
	 */
	private int getModuleKeyList_State(int keySerial){
		// No break, so the last matching entry's state wins. Returns 0 when nothing matches.
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == iSysnoCommonly)&&(MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == iSceneId)
					&&(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial)){
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getState();
			}
		}
		return iResult;
	}
	
	/** 
	 * @Description: 获取ModuleKeyList集合中 DelayTime
	 */
	private int getModuleKeyList_DelayTime(int keySerial){
		// Also returns the last match and defaults to 0. Serials 11, 36, 37 and 38 are the only
		// ones read through it here.
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == iSysnoCommonly)&&(MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == iSceneId)
					&&(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial)){
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getDelayTime();
			}
		}
		return iResult;
	}
	
	/** 
	 * @Description: 获取ModuleKeyList集合中 Sysno
	 */
	private int getModuleKeyList_Sysno(int keySerial){
		// Last match wins and the default is 0. Only serial 36 uses it on this page.
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == iSysnoCommonly)&&(MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == iSceneId)
					&&(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial)){
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getSysNo();
			}
		}
		return iResult;
	}

	/** 
	 * @Description: 获取预定义遥控的名称
	 */
	private String setDefinedRemoteName(int mDeviceId, int mKeyId){
		// Looks up the key-name list by device id and remote key id and takes the first match. It
		// returns "" when nothing matches, which the callers treat as "keep the current label".
		String cKeyName = "";
		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if((mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId())&&(mKeyId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId())){
				cKeyName = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteName();
				break;
			}
		}
		return cKeyName;
	}
	
	/** 
	 * @Description: 获取预定义遥控键的名称
	 */
	private String setDefinedRemoteKeyName(int mDeviceId, int mKeyId){
		// Same first-match lookup as setDefinedRemoteName but returns the key's name. "" means not
		// found.
		String cKeyName = "";
		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if((mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId())&&(mKeyId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId())){
				cKeyName = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyName();
				break;
			}
		}
		return cKeyName;
	}
	
	/** 
	 * @Description: 获取预定义遥控的Id
	 */
	private int setDefinedRemoteId(int mDeviceId, int mKeyId){
		// Returns the remote id of the first match, or 0 when nothing matches. Callers apply an id
		// only when it is greater than 0.
		int cRemoteId = 0;
		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if((mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId())&&(mKeyId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId())){
				cRemoteId = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteId();
				break;
			}
		}
		return cRemoteId;
	}
	
	/** 
	 * @Description: 设置数字键名称
	 */
	private void setNumberKeyName() {
		// The node number of each serial is passed as the remote key id. A label is replaced only
		// when a non-empty name is found, so the resource defaults from numberKeyModule survive
		// missing entries.
		String cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if(!"".equals(cRemoteName)) modulePageNumberKey.setMasterMenu(cRemoteName);
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if(!"".equals(cRemoteName)) modulePageNumberKey.setSubMenu(cRemoteName);
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if(!"".equals(cRemoteName)) modulePageNumberKey.setInformation(cRemoteName);
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if(!"".equals(cRemoteName)) modulePageNumberKey.setCustom(cRemoteName);
	}
	
	/** 
	 * @Description: 设置数字键遥控名称
	 */
	private void setNumberKeyRemoteName(){
		// Uses the same device and node pairs as setNumberKeyName. The fourth slot, serial 12,
		// goes to the setChabo* setter.
		String cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if(!"".equals(cRemoteName)) modulePageNumberKey.setMasterMenuRemoteName(cRemoteName);
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if(!"".equals(cRemoteName)) modulePageNumberKey.setSubMenuRemoteName(cRemoteName);
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if(!"".equals(cRemoteName)) modulePageNumberKey.setInformationRemoteName(cRemoteName);
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if(!"".equals(cRemoteName)) modulePageNumberKey.setChaboRemoteName(cRemoteName);
	}
	
	/** 
	 * @Description: 设置数字键遥控RemoteId
	 */
	private void setNumberKeyRemoteId(){
		// A result of 0 means no entry was found, so that key's remote id is left unchanged.
		int iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if(iRemoteId > 0) modulePageNumberKey.setMasterMenuRemoteId(iRemoteId);
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if(iRemoteId > 0) modulePageNumberKey.setSubMenuRemoteId(iRemoteId);
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if(iRemoteId > 0) modulePageNumberKey.setInformationRemoteId(iRemoteId);
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if(iRemoteId > 0) modulePageNumberKey.setChaboRemoteId(iRemoteId);
	}
	
	/** 
	 * @Description: 设置万能遥控名称
	 */
	private void setMoniRemoteKeyName() {
		// Covers serials 21 to 24 of the remote key panel. Serials 25 to 29 are never relabelled
		// here.
		String cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if(!"".equals(cRemoteName)) modulePageRemoteKey.setSetName(cRemoteName);
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if(!"".equals(cRemoteName)) modulePageRemoteKey.setBackName(cRemoteName);
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if(!"".equals(cRemoteName)) modulePageRemoteKey.setVoiceName(cRemoteName);
		cRemoteName = setDefinedRemoteKeyName(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if(!"".equals(cRemoteName)) modulePageRemoteKey.setSubtitlesName(cRemoteName);
	}
	
	/** 
	 * @Description: 设置万能遥控RemoteName
	 */
	private void setMoniRemoteKeyRemoteName(){
		// Same serials and empty-string rule as setMoniRemoteKeyName, applied to the remote names.
		String cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if(!"".equals(cRemoteName)) modulePageRemoteKey.setSetRemoteName(cRemoteName);
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if(!"".equals(cRemoteName)) modulePageRemoteKey.setBackRemoteName(cRemoteName);
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if(!"".equals(cRemoteName)) modulePageRemoteKey.setVoiceRemoteName(cRemoteName);
		cRemoteName = setDefinedRemoteName(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if(!"".equals(cRemoteName)) modulePageRemoteKey.setSubtitlesRemoteName(cRemoteName);
	}
	
	/** 
	 * @Description: 设置万能遥控RemoteId
	 */
	private void setMoniRemoteKeyRemoteId(){
		// Applies only positive remote ids for serials 21 to 24.
		int iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if(iRemoteId > 0) modulePageRemoteKey.setSetRemoteId(iRemoteId);
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if(iRemoteId > 0) modulePageRemoteKey.setBackRemoteId(iRemoteId);
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if(iRemoteId > 0) modulePageRemoteKey.setVoiceRemoteId(iRemoteId);
		iRemoteId = setDefinedRemoteId(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if(iRemoteId > 0) modulePageRemoteKey.setSubtitlesRemoteId(iRemoteId);
	}
	
	@Override  
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);// 调用父类回调函数
        // Both orientations run initLayout again. This inflates new views, replaces every panel
        // field, loses the device panel's toggled visibility, and sends the remote key request
        // again.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        	initLayout();
        }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
        	initLayout();
        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        	
        }else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
        	
        }  
	}
	
	/** 
	 * @Description: 获取遥控所有键值
	 */
	private void getRemoteAllKey() {
		// Starts the wait indicator before sending. The matching waitOver comes from a reply
		// broadcast handled in BRClass. iSysnoCommonly is split low byte first: for example, 300
		// gives 300 & 0xff = 44, then 300 >> 8 = 1. Bits above 16 are dropped by the casts.
		SendWaiting.RunTime(SceneModulePageMovie.this);
		DataSend.hostManagement(true, (byte) 0, (byte) 4,
				new byte[] {0x17,  
					    (byte) (iSysnoCommonly & 0xff),
					    (byte) (iSysnoCommonly >> 8) 
						});
	}
	
	/** 
	 * @Description: 获取遥控模块所有键值
	 */
	private void getSceneCommonlyModuleKeyList() {
		// Called only from the receiver. The (byte) cast keeps the low eight bits of iSceneId, so
		// 260 is sent as 4. It does not start the wait indicator itself.
		DataSend.hostManagement(true, (byte) 0, (byte) 3,
				new byte[] {80,
						(byte)iSceneId});
	}
	
	@Override 
	protected void onDestroy() {
		// Unregistering pairs with the registration in onCreate. In fixed-scene mode, destroying
		// the page also shuts down the receive service if it is running, and otherwise calls
		// clearApp.
		super.onDestroy();
		unregisterReceiver(brClass);
		if(isFixedScene){
			if(ToolClass.isServiceRunning(SceneModulePageMovie.this,"com.peldebex.tools.service.ServiceReceive")){
				ToolClass.closeService();
			}else{
				ToolClass.clearApp();
			}
		}
	}
	
	/** 
	 * @Description: 监听 'back' 按键 及 程序退出操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, where the repeat count is 0. Repeats from a held
		// key go to the default handling. Returning true stops the default back handling from also
		// finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(isFixedScene) confirmExitDialog();
			else finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// ******************* 广播接收 *******************
	private class BRClass extends BroadcastReceiver{
		@Override
        public void onReceive(Context context, Intent intent){
			// Replies are handled only while this activity is the one reported as running.
			// Broadcasts received while another page is in front are ignored. Each flag below is
			// checked on its own, so one intent can trigger several branches.
			if("com.peldebex.main.scene.SceneModulePageMovie".equals(ToolClass.getRunningActivityName())){
				if(intent.getBooleanExtra("Broadcast_Success", false)){
					SendWaiting.waitOver();
				}
				if(intent.getBooleanExtra("Broadcast_CommonlyExecution", false)){
					SendWaiting.waitOver();
					// The icon refresh runs on the panel views from the most recent initLayout.
					modulePageCurtain.refreshIcon();
	     			modulePageScreen.refreshIcon();
	     			modulePageZlightMaster.refreshIcon();
	     			modulePageZlightSub.refreshIcon();
				}
				if(intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)){
					// This reply does not end the wait indicator. It only sets
					// InitSystem.stopThread.
					InitSystem.stopThread = true;
				}
				if(intent.getBooleanExtra("Broadcast_ModuleKeyList", false)){
					SendWaiting.waitOver();
					// The six relabel calls read MyArrayList.sceneCommonlyModuleKeyNameList. This
					// assumes the list has been filled by the time this reply is broadcast.
					setNumberKeyName();
					setNumberKeyRemoteName();
					setNumberKeyRemoteId();
					setMoniRemoteKeyName();
					setMoniRemoteKeyRemoteName();
					setMoniRemoteKeyRemoteId();
				}
				if(intent.getBooleanExtra("Broadcast_CommonlyModuleKeyUp", false)){
					// This reply does not end the wait. It sends a second request, and its
					// Broadcast_CommonlyModuleKeyList reply ends the wait.
					getSceneCommonlyModuleKeyList();
				}
				if(intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList", false)){
					SendWaiting.waitOver();
				}
				if(intent.getBooleanExtra("Broadcast_UserUp", false)){
					SendWaiting.waitOver();
					// Saves the password entered in the last dialog. If no dialog was used,
					// mConfirmPwd is still "", and that empty value is saved.
					setRememberPwd();
					Utils.showToast(SceneModulePageMovie.this, getResources().getString(R.string.seviceRecevie_editPwdSuccess));
				}
				// Any non-empty message ends the wait and is shown as a toast, whatever other
				// flags the intent carries.
				String cMsg = intent.getStringExtra("Broadcast_Msg");
				if(!TextUtils.isEmpty(cMsg)){
					SendWaiting.waitOver();
					Utils.showToast(SceneModulePageMovie.this, cMsg);
				}
			}
        }
    }	
}
