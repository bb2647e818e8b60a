/*
 * Shows and edits the key settings of one scene for one remote system, picked by the system number
 * and scene id passed in the starting intent. Each module widget is filled from entries in the
 * shared MyArrayList.sceneAllModuleStateList, matched on system number, scene id and a fixed key
 * serial. On start the screen registers its receiver, builds the layout and sends a key-list
 * request to the host. Later broadcasts close the waiting indicator, replace default labels with
 * stored remote and key names, request the scene key list after an upload, and save a changed
 * password. Scenes flagged as fixed ask before closing and tear down app state when the screen is
 * destroyed.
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
 * 类名称：SceneModulePageTv
 * 类描述：情景模式设置界面 
 */
public class SceneModulePageTv extends BaseActivity {

	/**
	 * The receiver registered in onCreate listens only for this action, so any sender that should
	 * reach this screen must use exactly this string.
	 */
	public static final String SCENE_MODULEPAGE_TV_ACTION = "com.ka.action.SCENE_MODULEPAGE_TV_ACTION";

	/**
	 * Together with iSceneId this value filters every lookup into the shared scene module list, so
	 * changing it after initLayout would leave the widgets showing another system's data.
	 */
	private int iSysnoCommonly = 0;	//遥控系统编号
	private int iSceneId = 0;	//情景模式Id
	private String mPageName = "";	//Activity名称
	/**
	 * Changes three behaviours: the more button opens a menu instead of toggling the device panel,
	 * leaving goes through a confirmation dialog, and onDestroy closes the service or clears the
	 * app.
	 */
	private boolean isFixedScene = false;	//是否是将要安装的情景，TRUE：是，FALSE：不是

	//修改密码时输入的新密码和确认密码
	private String mNewPwd = "";
	/**
	 * Kept as a field because the confirmed password is saved locally only later, when the
	 * Broadcast_UserUp reply arrives, by setRememberPwd.
	 */
	private String mConfirmPwd = "";

	private Button btReturn = null;	//返回键
	private Button btMore = null;	//更多键
	private LinearLayout layoutDevice = null;	//设备参数选择界面
	private TextView tvSceneName = null;	//情景模式名称
	private BRClass brClass = null;	//广播接收

	private ModuleGroup_Zlighthue modulePageZlightHue = null;	//灯级设置
	private ModulePage_Curtain modulePageCurtain = null;	//窗帘设置
	private ModulePage_Screen modulePageScreen = null;	//幕布设置
	private ModulePage_Onoff modulePageOnoff = null;	//情景执行设置

	private ModulePage_ZlightMaster modulePageZlightMaster = null;	//主灯设置
	private ModulePage_ZlightSub modulePageZlightSub = null;	//从灯设置

	private ModulePage_NumberKey modulePageNumberKey = null;	//轮询键设置
	private ModulePage_PlayKey modulePagePlayKey = null;	//播放键设置
	private ModulePage_RemoteKey modulePageRemoteKey = null;	//自定义键设置
	private ModulePage_CustomDeviceKey modulePageCustomKey = null;	//自定义键设置

	private ModulePage_ThermalControl modulePageThermalControl = null;	//空调设置
	private ModulePage_Volume modulePageVolume = null;	//音量控制

	private AlertDialog confirmDialog = null;	//退出确认对话框
	private PopupWindow popupWindow = null;	//更多菜单弹出窗口
	private AlertDialog pwdDialog = null;	//修改密码设置对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);

		Intent intent = getIntent();
		// Missing extras fall back to 0 and false; with system number and scene id both 0, only
		// list entries carrying those values will match.
		iSysnoCommonly = intent.getIntExtra("sysnoCommonly", 0);
		iSceneId = intent.getIntExtra("sceneId", 0);
		mPageName = intent.getStringExtra("sceneName");
		isFixedScene = intent.getBooleanExtra("isFixedScene", false);

		brClass = new BRClass();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SceneModulePageTv.SCENE_MODULEPAGE_TV_ACTION);
		// Registered before initLayout sends its request, so a reply that arrives quickly is not
		// missed; onDestroy unregisters it.
		registerReceiver(brClass, intentFilter);

		initLayout();
	}

	/**
	 * Runs from onCreate and again on every orientation change, so each call re-sets the content
	 * view, looks up the views again, re-inits every widget from the shared list and sends a new
	 * key request.
	 */
	private void initLayout() {
		// Replacing the content view drops the old widget instances, which is why every module
		// method below must look its widget up again.
		setContentView(R.layout.scene_modulepage_tv);

		initControl();
		initEvent();

		numberKeyModule();	//轮询键
		playModule();	//播放键
		remoteKeyModule();	//自定义键
		customModule();	//自定义灯
		seekBarModule();	//空调设置，音量设置、灯级设置
		deviceModule();	//窗帘、幕布、灯级
		sceneModule();	//执行情景按钮

		//发送获取灯级、窗帘、幕布、主灯、从灯、情景执行操作发送，接收反应操作
		GetRemoteAllKey();
	}

	private void initControl() {

		btReturn = (Button) findViewById(R.id.Bt_Return_Title_SceneModulePageTv);
		btMore = (Button) findViewById(R.id.Bt_More_Title_SceneModulePageTv);
		layoutDevice = (LinearLayout) findViewById(R.id.Layout_Device_SceneModulePageTv);
		tvSceneName = (TextView) findViewById(R.id.Tv_SceneName_Title_SceneModulePageTv);

		btMore.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_more));
		// An empty scene name falls back to the default title string; any other name is shown as
		// passed in.
		tvSceneName.setText("".equals(mPageName) ? getResources().getString(R.string.Scene_ModulePage_TvModel) : mPageName);
	}

	private void initEvent() {

		//返回键监听器
		btReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fixed scene must be confirmed before leaving; other scenes close at once.
				if (isFixedScene) {
					confirmExitDialog();
				}else {
					finish();
				}
			}
		});

		//更多键监听器
		btMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFixedScene) {
					initPopupwindow(v);
				}else {
					// Non-fixed scenes use the more button only to show or hide the device
					// parameter panel.
					if (layoutDevice.getVisibility() == View.VISIBLE) {
						layoutDevice.setVisibility(View.GONE);
					}else {
						layoutDevice.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	//初始化更多菜单弹出窗口
	private void initPopupwindow(View v){

		// The popup view is inflated fresh on each press, and popupWindow is reassigned, so the
		// item listeners always dismiss the newest popup.
		View popupView =  getLayoutInflater().inflate(R.layout.menu_popup_titlebar, null, false);
		LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.ll_menupopuptitlebar);
		TextView tvItemOne = (TextView) popupView.findViewById(R.id.tv_itemone_menupopuptitlebar);
		TextView tvItemTwo = (TextView) popupView.findViewById(R.id.tv_itemtwo_menupopuptitlebar);
		layout.setBackground(getResources().getDrawable(R.drawable.shape_dialog_hui_bg));
		tvItemOne.setTextColor(getResources().getColor(R.color.black));
		tvItemTwo.setTextColor(getResources().getColor(R.color.black));
		tvItemOne.setText(getResources().getString(R.string.messageText_MainPage));
		tvItemTwo.setText(getResources().getString(R.string.editPassWord));
		//消息
		tvItemOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceneModulePageTv.this, MessageList.class);
				startActivity(intent);
				// Dismissing after startActivity still works because the popup belongs to this
				// activity, which stays alive under the message list.
				popupWindow.dismiss();
			}
		});
		//修改密码
		tvItemTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is created before the popup closes; both use this activity as their
				// context.
				editPwdDialog();
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background drawable, even one with no bitmap, is what lets outside touches
		// and the back key close the popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		//设置可以点击
		popupWindow.setTouchable(true);
		//设置可以获取焦点
		popupWindow.setFocusable(true);
		//设置点击窗口外面边界是否消失
		popupWindow.setOutsideTouchable(true);
		// Applies the touchable, focusable and outside-touch flags set above to the window before
		// it is shown.
		popupWindow.update();
		//解决重叠
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		//解决遮挡键盘
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//在v底部显示
		popupWindow.showAsDropDown(v, 0, 0);
	}

	//设置密码提示框
	private void editPwdDialog() {

		// A new dialog is built on each call; the field holds only the latest one, which the
		// button listeners cancel.
		pwdDialog = new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		// The dialog must be shown before its window's content view is replaced; otherwise the
		// builder's own layout would be installed over it on show.
		pwdDialog.show();
		// An AlertDialog window carries this flag by default, which keeps the soft keyboard from
		// opening for its EditText fields.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_password);

		LinearLayout llOldPwd = (LinearLayout) pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
		final EditText etNewPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);

		// The old password row is hidden, so only the new and confirm fields are checked before
		// sending.
		llOldPwd.setVisibility(View.GONE);
		//设置编辑文字最大16个
		etNewPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		// setFilters replaces any filters declared in the layout, so the 16-character cap is the
		// only input filter left on each field.
		etConfirmPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		//确认修改
		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both values are trimmed before the checks, so "abc " and "abc" count as equal
				// and a field of only spaces counts as empty.
				mNewPwd = etNewPwd.getText().toString().trim();
				mConfirmPwd = etConfirmPwd.getText().toString().trim();

				if (TextUtils.isEmpty(mNewPwd)) {
					Utils.showToast(SceneModulePageTv.this, getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
				} else if (TextUtils.isEmpty(mConfirmPwd)) {
					Utils.showToast(SceneModulePageTv.this, getResources().getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
				} else if (mNewPwd.equals(mConfirmPwd)) {
					// The waiting indicator started here is closed by the Broadcast_UserUp reply
					// or by any Broadcast_Msg; the local copy is saved only in the first case.
					SendWaiting.RunTime(SceneModulePageTv.this);
					ToolClass.UpdateUserPwd(mConfirmPwd);
					// The dialog is cancelled right after sending, without waiting for the host's
					// reply.
					pwdDialog.cancel();
				} else {
					Utils.showToast(SceneModulePageTv.this, getResources().getString(R.string.errorPassWord_Toast));
					etConfirmPwd.requestFocus();
				}
			}
		});
		//不修改密码
		pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwdDialog.cancel();
			}
		});
	}

	//修改密码成功后，记住密码，进行更新本地
	private void setRememberPwd() {

		// Writes to the same "loginPref" file and key that are read elsewhere for login; commit
		// writes synchronously and the returned success flag is ignored.
		SharedPreferences sp = getSharedPreferences("loginPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginPref_Pwd", mConfirmPwd);
		editor.commit();
	}

	////确认退出需要安装的情景提示界面
	private void confirmExitDialog(){

		// Shown only for fixed scenes; the enter button both dismisses the dialog and finishes the
		// activity, which then runs the onDestroy cleanup.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_exit);

		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});

		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * numberKeyModule(轮询按钮按键设置)
	 */
	private void numberKeyModule(){

		// Default labels are set before init and may later be replaced by setNumberKeyName once
		// the key list reply arrives.
		modulePageNumberKey = (ModulePage_NumberKey) findViewById(R.id.ModulePage_NumberKey_SceneModulePageTv);

		modulePageNumberKey.setMasterMenu(getResources().getString(R.string.Scene_ModulePage_MasterMenu));
		modulePageNumberKey.setSubMenu(getResources().getString(R.string.Scene_ModulePage_SubMenu));
		modulePageNumberKey.setInformation(getResources().getString(R.string.Scene_ModulePage_Information));
		modulePageNumberKey.setCustom(getResources().getString(R.string.Scene_ModulePage_Custom));

		// Key serial 11 feeds the main menu slot and is the only slot here that also gets a delay
		// time; serials 8, 9, 10 and 12 each pass device id, node number and mode.
		modulePageNumberKey.init(this, 
				//主菜单设置
				getModuleKeyList_DeviceId(11), 
				getModuleKeyList_NodesNo(11), 
				getModuleKeyList_DelayTime(11), 
				getModuleKeyList_Mode(11),
				//轮询设置
				getModuleKeyList_DeviceId(8), 
				getModuleKeyList_NodesNo(8), 
				getModuleKeyList_Mode(8),
				//上轮询设置
				getModuleKeyList_DeviceId(9), 
				getModuleKeyList_NodesNo(9), 
				getModuleKeyList_Mode(9),
				//下轮询设置
				getModuleKeyList_DeviceId(10), 
				getModuleKeyList_NodesNo(10), 
				getModuleKeyList_Mode(10),
				//插播设置
				getModuleKeyList_DeviceId(12), 
				getModuleKeyList_NodesNo(12), 
				getModuleKeyList_Mode(12));
	}

	/*
	 * 播放机按键初始化
	 * DeviceId	设备类型(1 byte)
	 * NodesNo	设备节点(1 byte)
	 * Mode		按下还是松开(1 byte)
	 * */
	private void playModule(){

		// Key serials 13 to 20 each give the device id, node number and mode of one play key, in
		// the order the widget's init takes them.
		modulePagePlayKey = (ModulePage_PlayKey) findViewById(R.id.ModulePage_PlayKey_SceneModulePageTv);

		modulePagePlayKey.init(
				////播放键
				//上一个
				getModuleKeyList_DeviceId(13), 
				getModuleKeyList_NodesNo(13), 
				getModuleKeyList_Mode(13),
				//播放
				getModuleKeyList_DeviceId(14), 
				getModuleKeyList_NodesNo(14), 
				getModuleKeyList_Mode(14),
				//下一个
				getModuleKeyList_DeviceId(15), 
				getModuleKeyList_NodesNo(15), 
				getModuleKeyList_Mode(15),
				//暂停
				getModuleKeyList_DeviceId(16), 
				getModuleKeyList_NodesNo(16), 
				getModuleKeyList_Mode(16),
				//停止
				getModuleKeyList_DeviceId(17), 
				getModuleKeyList_NodesNo(17), 
				getModuleKeyList_Mode(17),
				//快退
				getModuleKeyList_DeviceId(18), 
				getModuleKeyList_NodesNo(18), 
				getModuleKeyList_Mode(18),
				//快进
				getModuleKeyList_DeviceId(19), 
				getModuleKeyList_NodesNo(19), 
				getModuleKeyList_Mode(19), 
				//录像
				getModuleKeyList_DeviceId(20), 
				getModuleKeyList_NodesNo(20), 
				getModuleKeyList_Mode(20));
	}

	/*
	 * 电视机按键、显示器按键、多媒体按键初始化
	 * DeviceId	设备类型(1 byte)
	 * NodesNo	设备节点(1 byte)
	 * Mode		按下还是松开(1 byte)
	 * */
	private void remoteKeyModule(){

		// The five monitor keys use serials 25 to 29 and are passed before the four keys at
		// serials 21 to 24, so argument order does not follow serial order.
		modulePageRemoteKey = (ModulePage_RemoteKey) findViewById(R.id.ModulePage_RemoteKey_SceneModulePageTv);

		modulePageRemoteKey.init(
				////显示器按键
				//DVI/VGA
				getModuleKeyList_DeviceId(25), 
				getModuleKeyList_NodesNo(25), 
				getModuleKeyList_Mode(25),
				//上翻页
				getModuleKeyList_DeviceId(26), 
				getModuleKeyList_NodesNo(26), 
				getModuleKeyList_Mode(26),
				//向上
				getModuleKeyList_DeviceId(27), 
				getModuleKeyList_NodesNo(27), 
				getModuleKeyList_Mode(27),
				//下翻页
				getModuleKeyList_DeviceId(28), 
				getModuleKeyList_NodesNo(28), 
				getModuleKeyList_Mode(28),
				//向下
				getModuleKeyList_DeviceId(29), 
				getModuleKeyList_NodesNo(29), 
				getModuleKeyList_Mode(29),

				////电视机按键、多媒体按键
				//SET
				getModuleKeyList_DeviceId(21), 
				getModuleKeyList_NodesNo(21), 
				getModuleKeyList_Mode(21),
				//back
				getModuleKeyList_DeviceId(22), 
				getModuleKeyList_NodesNo(22), 
				getModuleKeyList_Mode(22),
				//语音
				getModuleKeyList_DeviceId(23), 
				getModuleKeyList_NodesNo(23), 
				getModuleKeyList_Mode(23),
				//字幕
				getModuleKeyList_DeviceId(24), 
				getModuleKeyList_NodesNo(24), 
				getModuleKeyList_Mode(24));
	}

	/*
	 * 空调控制、功放、客房系统、配料库初始化
	 * DeviceId	设备类型(1 byte)
	 * NodesNo	设备节点(1 byte)
	 * Mode		按下还是松开(1 byte)
	 * */
	private void customModule(){

		// Besides the system number, each of the six slots (serials 30 to 35) passes its state and
		// its own serial number, so the widget can tell which key a value belongs to.
		modulePageCustomKey = (ModulePage_CustomDeviceKey) findViewById(R.id.ModulePage_CustomKey_SceneModulePageTv);

		modulePageCustomKey.init(
				//段码1
				iSysnoCommonly,
				getModuleKeyList_DeviceId(30), 
				getModuleKeyList_NodesNo(30), 
				getModuleKeyList_Mode(30),
				getModuleKeyList_State(30),
				30,
				//段码2
				getModuleKeyList_DeviceId(31), 
				getModuleKeyList_NodesNo(31), 
				getModuleKeyList_Mode(31), 
				getModuleKeyList_State(31),
				31,

				////客房系统显示器
				//开机
				getModuleKeyList_DeviceId(32), 
				getModuleKeyList_NodesNo(32), 
				getModuleKeyList_Mode(32),
				getModuleKeyList_State(32),
				32,
				//关机
				getModuleKeyList_DeviceId(33), 
				getModuleKeyList_NodesNo(33), 
				getModuleKeyList_Mode(33),
				getModuleKeyList_State(33),
				33,

				////功放
				//Vol减小
				getModuleKeyList_DeviceId(34), 
				getModuleKeyList_NodesNo(34), 
				getModuleKeyList_Mode(34),
				getModuleKeyList_State(34),
				34,
				//Vol增大
				getModuleKeyList_DeviceId(35), 
				getModuleKeyList_NodesNo(35), 
				getModuleKeyList_Mode(35),
				getModuleKeyList_State(35),
				35);
	}

	/*
	 * 主灯、从灯、空调控制、功放初始化
	 * DeviceId	设备类型(1 byte)
	 * NodesNo	设备节点(1 byte)
	 * DelayTime延时(2 bytes)
	 * Channel	路数(1 byte)
	 * Hue		亮度(1 byte)
	 * CurTime	当前温度(1 byte)
	 * with		宽(2 bytes)
	 * high		高(2 bytes)
	 * Vol0		最小音量(1 byte)
	 * Vol1		最大音量(1 byte)
	 * */
	private void seekBarModule(){

		// All four widgets must be looked up before init is called on any of them, since the
		// receiver later refreshes the master and sub light icons.
		modulePageZlightMaster = (ModulePage_ZlightMaster) findViewById(R.id.ModulePage_ZlightMaster_SceneModulePageTv);
		modulePageZlightSub = (ModulePage_ZlightSub) findViewById(R.id.ModulePage_ZlightSub_SceneModulePageTv);
		modulePageThermalControl = (ModulePage_ThermalControl) findViewById(R.id.ModulePage_ThermalControl_SceneModulePageTv);
		modulePageVolume = (ModulePage_Volume) findViewById(R.id.ModulePage_Volume_SceneModulePageTv);

		//主灯
		modulePageZlightMaster.init(
				getModuleKeyList_DeviceId(4), 
				getModuleKeyList_NodesNo(4), 
				getModuleKeyList_Mode(4), 
				getModuleKeyList_State(4));

		//从灯
		modulePageZlightSub.init(
				getModuleKeyList_DeviceId(5), 
				getModuleKeyList_NodesNo(5), 
				getModuleKeyList_Mode(5),
				getModuleKeyList_State(5));

		//空调
		modulePageThermalControl.init(
				getModuleKeyList_DeviceId(36), 
				getModuleKeyList_NodesNo(36), 
				getModuleKeyList_DelayTime(36),
				getModuleKeyList_Mode(36), 
				getModuleKeyList_Sysno(36),
				getModuleKeyList_State(36));

		//音量控制
		modulePageVolume.init(
				//主控
				getModuleKeyList_DeviceId(37), 
				getModuleKeyList_NodesNo(37), 
				getModuleKeyList_DelayTime(37),
				getModuleKeyList_Mode(37),

				//自定义
				getModuleKeyList_DeviceId(38), 
				getModuleKeyList_NodesNo(38), 
				getModuleKeyList_DelayTime(38), 
				getModuleKeyList_Mode(38),
				getModuleKeyList_DeviceId(39), 
				getModuleKeyList_NodesNo(39));
	}

	/*
	 * 灯级、窗帘、幕布初始化
	 * DeviceId	设备类型(1 byte)
	 * NodesNo	设备节点(1 byte)
	 * Mode		按下还是松开(1 byte)
	 * */
	private void deviceModule(){

		// Curtain, screen and light level widgets take only device id and mode, from serials 6, 7
		// and 3.
		modulePageCurtain = (ModulePage_Curtain) findViewById(R.id.ModulePage_Curtain_SceneModulePageTv);
		modulePageScreen = (ModulePage_Screen) findViewById(R.id.ModulePage_Screen_SceneModulePageTv);
		modulePageZlightHue = (ModuleGroup_Zlighthue) findViewById(R.id.ModulePage_Zlighthue_SceneModulePageTv);

		//窗帘
		modulePageCurtain.init(getModuleKeyList_DeviceId(6), getModuleKeyList_Mode(6));

		//幕布
		modulePageScreen.init(getModuleKeyList_DeviceId(7), getModuleKeyList_Mode(7));

		//灯级
		modulePageZlightHue.init(getModuleKeyList_DeviceId(3), getModuleKeyList_Mode(3));
	}

	/*
	 * 执行情景按钮初始化
	 * */
	private void sceneModule(){

		// Serials 1 and 2 supply the two device id and mode pairs of the scene execution widget.
		modulePageOnoff = (ModulePage_Onoff) findViewById(R.id.ModulePage_Onoff_SceneModulePageTv);
		modulePageOnoff.init(
				getModuleKeyList_DeviceId(1), 
				getModuleKeyList_Mode(1), 
				getModuleKeyList_DeviceId(2), 
				getModuleKeyList_Mode(2));
	}

	/**
	 * Scans the shared list in order and returns the device id of the first entry whose system
	 * number, scene id and key serial all match; an empty list or no match gives 0, e.g. an unset
	 * serial 11 passes 0 to the widget.
	 */
	private int getModuleKeyList_DeviceId(int keySerial){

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
	 * Same first-match scan as the device id lookup, returning the mode field, or 0 when nothing
	 * matches.
	 */
	private int getModuleKeyList_Mode(int keySerial){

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
	 * Unlike the device id and mode lookups this loop has no break, so with duplicate entries the
	 * last match's node number is returned; with a single match both give the same value.
	 */
	private int getModuleKeyList_NodesNo(int keySerial){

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
	 * The match uses the system number, scene id and key serial, and the last matching entry wins.
	 */
	private int getModuleKeyList_State(int keySerial){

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
	 * Last matching entry wins here too; 0 when no entry matches, which is also what a stored
	 * delay of 0 returns.
	 */
	private int getModuleKeyList_DelayTime(int keySerial){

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
	 * Returns the system number stored on the matching entry, which can differ from iSysnoCommonly
	 * used as the filter; last match wins and 0 means none.
	 */
	private int getModuleKeyList_Sysno(int keySerial){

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
	 * Looks up the shared key-name list by device id and remote key id and returns the first
	 * match's remote name; an empty string means no match, which callers treat as keep the current
	 * label.
	 */
	private String SetDefinedRemoteName(int mDeviceId, int mKeyId){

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
	 * Same first-match search as SetDefinedRemoteName, returning the key's own name instead of the
	 * remote's name.
	 */
	private String SetDefinedRemoteKeyName(int mDeviceId, int mKeyId){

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
	 * Returns the first matching remote id, or 0 when nothing matches; callers pass the id on only
	 * when it is above 0.
	 */
	private int SetDefinedRemoteId(int mDeviceId, int mKeyId){

		int cRemoteId = 0;
		for (int i = 0; i < ArrayListLength.getSceneCommonlyModuleKeyNameListLength(); i++) {
			if (mDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId() && mKeyId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()) {
				cRemoteId = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteId();
				break;
			}
		}
		return cRemoteId;
	}

	//设置主菜单名称
	private void setNumberKeyName(){

		String cRemoteName = "";

		// The master menu label comes from serial 8, sub menu from 9, information from 10 and
		// custom from 12; serial 11 is not used for any label.
		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if (!"".equals(cRemoteName))
			modulePageNumberKey.setMasterMenu(cRemoteName);

		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if (!"".equals(cRemoteName))
			modulePageNumberKey.setSubMenu(cRemoteName);

		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if (!"".equals(cRemoteName))
			modulePageNumberKey.setInformation(cRemoteName);

		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if (!"".equals(cRemoteName))
			modulePageNumberKey.setCustom(cRemoteName);
	}

	//设置遥控器名称
	private void setNumberKeyRemoteName(){

		String cRemoteName = "";

		cRemoteName = SetDefinedRemoteName(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if (!"".equals(cRemoteName))
			modulePageNumberKey.setMasterMenuRemoteName(cRemoteName);

		cRemoteName = SetDefinedRemoteName(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if (!"".equals(cRemoteName))
			modulePageNumberKey.setSubMenuRemoteName(cRemoteName);

		cRemoteName = SetDefinedRemoteName(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if (!"".equals(cRemoteName))
			modulePageNumberKey.setInformationRemoteName(cRemoteName);

		cRemoteName = SetDefinedRemoteName(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if (!"".equals(cRemoteName))
			modulePageNumberKey.setChaboRemoteName(cRemoteName);
	}

	//设置遥控器Id
	private void setNumberKeyRemoteId(){

		int iRemoteId = 0;

		iRemoteId = SetDefinedRemoteId(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if (iRemoteId > 0)
			modulePageNumberKey.setMasterMenuRemoteId(iRemoteId);

		iRemoteId = SetDefinedRemoteId(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if (iRemoteId > 0)
			modulePageNumberKey.setSubMenuRemoteId(iRemoteId);

		iRemoteId = SetDefinedRemoteId(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if (iRemoteId > 0)
			modulePageNumberKey.setInformationRemoteId(iRemoteId);

		iRemoteId = SetDefinedRemoteId(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if (iRemoteId > 0)
			modulePageNumberKey.setChaboRemoteId(iRemoteId);
	}

	//自定义菜单按键名称更新
	private void setMoniRemoteKeyName(){

		String cRemoteName = "";

		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if (!"".equals(cRemoteName))
			modulePageRemoteKey.setSetName(cRemoteName);

		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if (!"".equals(cRemoteName))
			modulePageRemoteKey.setBackName(cRemoteName);

		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if (!"".equals(cRemoteName))
			modulePageRemoteKey.setVoiceName(cRemoteName);

		cRemoteName = SetDefinedRemoteKeyName(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if (!"".equals(cRemoteName))
			modulePageRemoteKey.setSubtitlesName(cRemoteName);
	}

	//自定义菜单遥控器名称更新
	private void setMoniRemoteKeyRemoteName(){

		String cRemoteName = "";

		cRemoteName = SetDefinedRemoteName(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if (!"".equals(cRemoteName))
			modulePageRemoteKey.setSetRemoteName(cRemoteName);

		cRemoteName = SetDefinedRemoteName(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if (!"".equals(cRemoteName))
			modulePageRemoteKey.setBackRemoteName(cRemoteName);

		cRemoteName = SetDefinedRemoteName(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if (!"".equals(cRemoteName))
			modulePageRemoteKey.setVoiceRemoteName(cRemoteName);

		cRemoteName = SetDefinedRemoteName(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if (!"".equals(cRemoteName))
			modulePageRemoteKey.setSubtitlesRemoteName(cRemoteName);
	}

	//自定义菜单遥控器Id更新
	private void setMoniRemoteKeyRemoteId(){

		int iRemoteId = 0;

		iRemoteId = SetDefinedRemoteId(getModuleKeyList_DeviceId(21), getModuleKeyList_NodesNo(21));
		if (iRemoteId > 0)
			modulePageRemoteKey.setSetRemoteId(iRemoteId);

		iRemoteId = SetDefinedRemoteId(getModuleKeyList_DeviceId(22), getModuleKeyList_NodesNo(22));
		if (iRemoteId > 0)
			modulePageRemoteKey.setBackRemoteId(iRemoteId);

		iRemoteId = SetDefinedRemoteId(getModuleKeyList_DeviceId(23), getModuleKeyList_NodesNo(23));
		if (iRemoteId > 0)
			modulePageRemoteKey.setVoiceRemoteId(iRemoteId);

		iRemoteId = SetDefinedRemoteId(getModuleKeyList_DeviceId(24), getModuleKeyList_NodesNo(24));
		if (iRemoteId > 0)
			modulePageRemoteKey.setSubtitlesRemoteId(iRemoteId);
	}

	/**
	 * Every flag is checked on its own, so a single intent can trigger several branches, and the
	 * Broadcast_Msg text is handled after all of them.
	 */
	private class BRClass extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			// Broadcasts are ignored unless this activity's class name is the running activity
			// name, so replies that arrive while another screen is in front change nothing here.
			if (SceneModulePageTv.class.getName().equals(ToolClass.getRunningActivityName())) {

				if (intent.getBooleanExtra("Broadcast_Success", false)) {
					//请求成功，关闭等待提示
					SendWaiting.waitOver();
				}

				if (intent.getBooleanExtra("Broadcast_CommonlyExecution", false)) {
					//情景设置成功，更新图标状态
					SendWaiting.waitOver();
					// The four widgets read their icons again after a scene has been run.
					modulePageCurtain.refreshIcon();
					modulePageScreen.refreshIcon();
					modulePageZlightMaster.refreshIcon();
					modulePageZlightSub.refreshIcon();
				}

				// Only a shared static flag is set here; nothing on this screen changes.
				if (intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)) {
					//遥控器列表获取成功，停止线程
					InitSystem.stopThread = true;
				}

				// Names and ids can be set only after the key-name list has been filled, so this
				// branch is what replaces the default labels set in numberKeyModule.
				if (intent.getBooleanExtra("Broadcast_ModuleKeyList", false)) {
					//按键列表获取成功，设置遥控器和名称的相关数据
					SendWaiting.waitOver();
					//设置主菜单名称
					setNumberKeyName();
					//设置遥控器名称
					setNumberKeyRemoteName();
					//设置遥控器Id
					setNumberKeyRemoteId();
					//自定义菜单按键名称更新
					setMoniRemoteKeyName();
					//自定义菜单遥控器名称更新
					setMoniRemoteKeyRemoteName();
					//自定义菜单遥控器Id更新
					setMoniRemoteKeyRemoteId();
				}

				// An upload reply triggers the second request, whose reply closes the waiting
				// indicator in the next branch.
				if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyUp", false)) {
					//上传成功，获取场景按键列表
					GetSceneCommonlyModuleKeyList();
				}

				if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList", false)) {

					SendWaiting.waitOver();
				}

				// The password is saved from mConfirmPwd, the value last confirmed in the dialog,
				// only after the host replies to the update.
				if (intent.getBooleanExtra("Broadcast_UserUp", false)) {
					//修改密码返回码，关闭等待中提示
					SendWaiting.waitOver();
					//保存修改的密码
					setRememberPwd();
					//修改密码成功
					Utils.showToast(SceneModulePageTv.this, getResources().getString(R.string.seviceRecevie_editPwdSuccess));
				}

				// Any non-empty message closes the waiting indicator and is shown as a toast,
				// whatever other flags the intent carried.
				String cMsg = intent.getStringExtra("Broadcast_Msg");
				if (!TextUtils.isEmpty(cMsg)) {
					SendWaiting.waitOver();
					Utils.showToast(SceneModulePageTv.this, cMsg);
				}
			}
		}
	}

	/**
	 * This callback runs only for changes the manifest declares as handled; both orientations
	 * rebuild the whole layout, which also sends the key request again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			//横屏
			initLayout();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏
			initLayout();
		}
		//键盘的改变
		if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			//有键盘
		}else if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			//没键盘
		}
	}

	/*
	 * 发送获取灯级、窗帘、幕布、主灯、从灯、情景执行操作发送，接收反应操作
	 * Module:模块（1 byte）
	 * Func:指令Id（1 byte）
	 * Datas:数据（n byte）
	 * */
	//1.发送获取遥控器的地址码、模块名、品牌、设备类型、按键名，按键域 的列表
	private void GetRemoteAllKey(){

		//显示等待提示
		SendWaiting.RunTime(this);
		byte Module = 00;
		byte Func = 04;
		// The system number is sent low byte first: 258 (0x0102) becomes 2 then 1, and bits above
		// 16 are dropped.
		byte[] Data = {23, (byte) (iSysnoCommonly & 0xff), (byte) (iSysnoCommonly >>  8)};
		// The reply arrives later as a broadcast handled by BRClass, which closes the waiting
		// indicator started above.
		DataSend.hostManagement(true, Module, Func, Data);
	}

	//2.获取灯级、窗帘、幕布、主灯、从灯、情景执行操作情景按键列表
	private void GetSceneCommonlyModuleKeyList(){

		byte Module = 00;
		byte Func = 03;
		// Only the low 8 bits of the scene id are sent, so 300 is sent as 44.
		byte[] Data = {80, (byte) iSceneId};
		DataSend.hostManagement(true, Module, Func, Data);
	}

	@Override
	protected void onDestroy() {
		// The receiver is always unregistered, matching the single registration in onCreate.
		super.onDestroy();

		unregisterReceiver(brClass);

		// For a fixed scene, the service is closed if it is running; otherwise clearApp is called
		// instead.
		if (isFixedScene) {
			if (ToolClass.isServiceRunning(SceneModulePageTv.this, "com.peldebex.tools.service.ServiceReceive")) {
				ToolClass.closeService();
			}else {
				ToolClass.clearApp();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, so a held back key does not open the confirmation
		// dialog again and again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//按下的如果是BACK，同时没有重复
			if (isFixedScene) {
				confirmExitDialog();
			}else {
				finish();
			}
			// Returning true consumes the back key so the default handling does not also close the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
