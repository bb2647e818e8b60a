/*
 * Shows one scene's module page: it takes the scene identity from the launching Intent, registers
 * a receiver for SCENE_MODULEPAGE_SLEEP_ACTION, then builds the layout and fills each module view
 * from the shared MyArrayList.sceneAllModuleStateList. Every lookup matches the commonly sysno,
 * the scene id and a numeric key serial. After the views are set up, a host request is sent
 * through DataSend and a waiting indicator is started; broadcasts that come back end the wait,
 * refresh icons or apply remote key names to the number key and remote key modules. The
 * isFixedScene flag changes what the return, more and back keys do and what onDestroy shuts down.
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
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.peldebex.tools.view.ModulePage_CustomLikeRedio;
import com.peldebex.tools.view.ModulePage_NumberKey;
import com.peldebex.tools.view.ModulePage_Onoff;
import com.peldebex.tools.view.ModulePage_PlayKey;
import com.peldebex.tools.view.ModulePage_RemoteKey;
import com.peldebex.tools.view.ModulePage_ThermalControl;
import com.peldebex.tools.view.ModulePage_Volume;
import com.peldebex.tools.view.ModulePage_ZlightMaster;
import com.peldebex.tools.view.ModulePage_ZlightSub;
import com.peldebex.tools.view.ModuleGroup_Zlighthue;

/* 模块界面 - 睡眠 */
public class SceneModulePageSleep extends BaseActivity{
	/* 自定义广播  */
	private BRClass brClass=null;
	/**
	 * Action used for registering BRClass; each broadcast sent to it carries boolean or string
	 * extras that onReceive checks one by one.
	 */
	public static final String SCENE_MODULEPAGE_SLEEP_ACTION = "com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION";
	
	/* 场景常用模块ID、场景ID、页面名称、是否是固定场景 */
	private int iSysnoCommonly=0,iSceneId=0;
	/**
	 * An empty name makes initControl show the default title string instead.
	 */
	private String mPageName="";
	/**
	 * When true, return and back ask for confirmation, the more button opens the popup menu, and
	 * onDestroy also shuts down the receiving service or the app.
	 */
	private boolean isFixedScene=false;
	
	/* 新密码、确认密码 */
	private String mNewPwd = "",mConfirmPwd = "";
	
	/* 页面通用  */
	private Button btReturn=null,btMore=null;
	/**
	 * Shown or hidden by the more button when the scene is not fixed.
	 */
	private LinearLayout layoutDevice=null;
	private TextView tvSceneName=null;
	
	/* 常规设备 */
	private ModuleGroup_Zlighthue modulePageZlightHue=null;
	private ModulePage_Curtain modulePageCurtainOne=null,modulePageCurtainTwo=null;
	private ModulePage_Onoff modulePageOnoff=null;

	/* 滑动条 */
	private ModulePage_ZlightMaster modulePageZlightMaster=null;
	private ModulePage_ZlightSub modulePageZlightSub=null;
	private ModulePage_NumberKey modulePageNumberKey=null;
	private ModulePage_PlayKey modulePagePlayKey=null;
	private ModulePage_RemoteKey modulePageRemoteKey=null;
	private ModulePage_CustomLikeRedio modulePageLikeRedio=null;
	private ModulePage_ThermalControl modulePageThermalControl=null;
	private ModulePage_Volume modulePageVolume=null;
	
	/* 自定义Dialog */
	private AlertDialog confirmDialog = null,pwdDialog = null;
	
	/* 自定义PopupWindow */
	private PopupWindow popupWindow = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        
        Intent intent=this.getIntent();
        // Read before initLayout runs, because the module lookups and the title all depend on
        // these values.
        iSysnoCommonly=intent.getIntExtra("sysnoCommonly", 0);
        iSceneId=intent.getIntExtra("sceneId", 0);
		mPageName=intent.getStringExtra("sceneName");
		isFixedScene=intent.getBooleanExtra("isFixedScene", false);
        
        // The receiver is registered before initLayout, which sends the first host request, so
        // replies that arrive quickly are not lost.
        brClass=new BRClass();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCENE_MODULEPAGE_SLEEP_ACTION);
        // RECEIVER_NOT_EXPORTED exists from API 33. With it, the receiver only gets broadcasts
        // from this app. Older versions have no such flag, so they ask senders for the app's own permission.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
        	registerReceiver(brClass, filter, Context.RECEIVER_NOT_EXPORTED);
        }else{
        	registerReceiver(brClass, filter, Manifest.permission.BROADCAST, null);
        }
        
        initLayout();
    }
	
    /**
     * Also called again from onConfigurationChanged; each call replaces the content view, rebinds
     * every view field and sends the host request again. initControl must come before initEvent
     * because the listeners attach to the buttons it finds.
     */
    private void initLayout(){
    	setContentView(R.layout.scene_modulepage_sleep);
    	
    	initControl();
    	initEvent();

    	/* 常规模块 S */
    	numberKeyModule();
    	playModule();
    	remoteKeyModule();
    	likeRedioModule();
    	seekBarModule();
    	deviceModule();
    	sceneModule();
    	/* 常规模块 E */

    	getRemoteAllKey(); // 发送获取所有遥控器按键请求
    }
    
    private void initControl(){
    	btReturn=(Button)findViewById(R.id.Bt_Return_Title_SceneModulePageSleep); // 初始化返回按钮
    	btMore=(Button)findViewById(R.id.Bt_More_Title_SceneModulePageSleep); // 初始化更多按钮
    	layoutDevice=(LinearLayout)findViewById(R.id.Layout_Device_SceneModulePageSleep); // 初始化设备布局
    	tvSceneName=(TextView)findViewById(R.id.Tv_SceneName_Title_SceneModulePageSleep); // 初始化场景名称文本控件
    	
    	btMore.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_more));
    	// An empty page name selects the default sleep-model title string.
    	tvSceneName.setText("".equals(mPageName)?this.getResources().getString(R.string.Scene_ModulePage_SleepModel):mPageName);
    }
    
    private void initEvent(){
    	btReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A fixed scene asks before leaving; any other scene closes at once.
				if(isFixedScene){
					confirmExitDialog();
				}else{
					finish();
				}
			}});
    	
    	btMore.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// For a non-fixed scene the same button only toggles the device layout between
				// VISIBLE and GONE.
				if(isFixedScene){
					initPopupwindow(v);
				}else{
					if(layoutDevice.getVisibility()==View.VISIBLE){
						layoutDevice.setVisibility(View.GONE);
					}else{
						layoutDevice.setVisibility(View.VISIBLE);
					}
				}
			}});
    }
	
	/* 初始化PopupWindow */
	private void initPopupwindow(View view){    	
    	// A new popup is built on every click, and the popupWindow field is overwritten, so the
    	// item listeners always dismiss the window shown most recently.
    	View popupView=this.getLayoutInflater().inflate(R.layout.menu_popup_titlebar, null,false);
    	LinearLayout layout=(LinearLayout)popupView.findViewById(R.id.ll_menupopuptitlebar);
    	TextView tvMsg=(TextView) popupView.findViewById(R.id.tv_itemone_menupopuptitlebar);
    	TextView tvPwd=(TextView) popupView.findViewById(R.id.tv_itemtwo_menupopuptitlebar);
    	
    	layout.setBackground(this.getResources().getDrawable(R.drawable.shape_dialog_hui_bg));
    	tvMsg.setTextColor(this.getResources().getColor(R.color.black));
    	tvPwd.setTextColor(this.getResources().getColor(R.color.black));
    	tvMsg.setText(this.getResources().getString(R.string.messageText_MainPage));
		tvPwd.setText(this.getResources().getString(R.string.editPassWord));
    	
    	/* 消息中心点击事件 */
		tvMsg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent mIntentServer =  new Intent(SceneModulePageSleep.this, MessageList.class);  
	            startActivity(mIntentServer);
	            // The popup is dismissed after the next activity starts, so the menu is gone when
	            // the user comes back.
	            popupWindow.dismiss();
			}});
		
		/* 修改密码点击事件 */
		tvPwd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				editPwdDialog();
				popupWindow.dismiss();
			}});
		
		// Sized to wrap the inflated menu content.
		popupWindow=new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null)); // 设置空背景，使点击外部可关闭
		popupWindow.setTouchable(true); // 设置PopupWindow可触摸
		popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		popupWindow.update();
		/* 设置软键盘模式 */
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Anchored directly under the button that was clicked, with no x or y offset.
		popupWindow.showAsDropDown(view, 0,0);
    }
	
	/* 修改密码 Dialog */
	private void editPwdDialog(){
		// The dialog is shown before its window content is set; findViewById on the window only
		// finds the password views after setContentView.
		pwdDialog = new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no text field of its own, which keeps
		// the soft keyboard away from the EditTexts; clearing it lets them take input.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_password);	
		LinearLayout llOldPwd = (LinearLayout) pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
		final EditText etNewPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);
		// Only the new and confirm fields are used here, so the old password row is hidden.
		llOldPwd.setVisibility(View.GONE);
		
		/* 设置新密码、确认密码的显示字数 */
    	etNewPwd.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
    	etConfirmPwd.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
    	
		View btEnter = pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword);
		btEnter.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Both inputs are trimmed, so input made only of spaces counts as empty in the
				// checks below.
				mNewPwd = etNewPwd.getText().toString().trim();
				mConfirmPwd = etConfirmPwd.getText().toString().trim();
				
				// Checks run in order: empty new password, empty confirmation, then mismatch; each
				// failure shows a toast and focuses the field to fix. For example, "abc" and "abd"
				// pass the first two checks and stop at the mismatch.
				if(TextUtils.isEmpty(mNewPwd)){
					Utils.showToast(SceneModulePageSleep.this, getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
				}else if(TextUtils.isEmpty(mConfirmPwd)){
					Utils.showToast(SceneModulePageSleep.this, getResources().getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
				}else if(!mNewPwd.equals(mConfirmPwd)){
					Utils.showToast(SceneModulePageSleep.this, getResources().getString(R.string.errorPassWord_Toast));
					etConfirmPwd.requestFocus();
				}else{
					/* 发送编辑用户广播 */
					SendWaiting.RunTime(SceneModulePageSleep.this);
					ToolClass.UpdateUserPwd(mConfirmPwd);
					pwdDialog.cancel();
				}
			}});
		
		View btExit = pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword);
		btExit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				pwdDialog.cancel();
			}});
	}
	
	/* 记住编辑密码 */
	private void setRememberPwd(){
		// Called only from the receiver after Broadcast_UserUp, so the stored password changes
		// only after the reply. commit writes synchronously, and its boolean result is not
		// checked.
		SharedPreferences sp = this.getSharedPreferences("loginPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginPref_Pwd", mConfirmPwd); // 存入编辑之后的密码
		editor.commit();
	}
	
	/* 提示是否退出Dialog */
	private void confirmExitDialog(){
		// Outside touches do not close this dialog; only its two buttons do.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		
    	// Content is set after show() so that the button lookups on the window succeed.
    	confirmDialog.getWindow().setContentView(R.layout.confirm_exit);
    	View btCancel = confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete);
    	btCancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				confirmDialog.dismiss();
			}});
    	
		View btEnter = confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete);
		btEnter.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// finish() only schedules the activity's end, so the dialog is dismissed right
				// after it in the same click.
				finish();
				confirmDialog.dismiss();
			}});
	}

    /* 常规模块   S */
    /* 数字按键 */
    private void numberKeyModule(){
    	// The default labels set here stay in place unless setNumberKeyName later finds a
    	// non-empty name for serials 8, 9, 10 or 12.
    	modulePageNumberKey= (ModulePage_NumberKey)findViewById(R.id.ModulePage_NumberKey_SceneModulePageSleep);
		
		modulePageNumberKey.setMasterMenu(this.getResources().getString(R.string.Scene_ModulePage_MasterMenu));
		modulePageNumberKey.setSubMenu(this.getResources().getString(R.string.Scene_ModulePage_SubMenu));
		modulePageNumberKey.setInformation(this.getResources().getString(R.string.Scene_ModulePage_Information));
		modulePageNumberKey.setCustom(this.getResources().getString(R.string.Scene_ModulePage_Custom));	
	
		// Serial 11 is the only one here that also passes its delay time; serials 8, 9, 10 and 12
		// pass device id, nodes number and mode.
		modulePageNumberKey.init(this,
									getModuleKeyList_DeviceId(11),
									getModuleKeyList_NodesNo(11),
									getModuleKeyList_DelayTime(11),
									getModuleKeyList_Mode(11),
									
									getModuleKeyList_DeviceId(8),
									getModuleKeyList_NodesNo(8),
									getModuleKeyList_Mode(8),
									getModuleKeyList_DeviceId(9),
									getModuleKeyList_NodesNo(9),
									getModuleKeyList_Mode(9),
									
									getModuleKeyList_DeviceId(10),
									getModuleKeyList_NodesNo(10),
									getModuleKeyList_Mode(10),
									getModuleKeyList_DeviceId(12),
									getModuleKeyList_NodesNo(12),
									getModuleKeyList_Mode(12));
    }
    
    /* 播放按键 */
    private void playModule(){
    	modulePagePlayKey= (ModulePage_PlayKey)findViewById(R.id.ModulePage_PlayKey_SceneModulePageSleep);
    	// Serials 13 to 20 are passed in order, each as a device id, nodes number and mode triple.
    	modulePagePlayKey.init(getModuleKeyList_DeviceId(13), 
								getModuleKeyList_NodesNo(13), 
								getModuleKeyList_Mode(13), 
				
								getModuleKeyList_DeviceId(14), 
								getModuleKeyList_NodesNo(14), 
								getModuleKeyList_Mode(14), 
				
								getModuleKeyList_DeviceId(15), 
								getModuleKeyList_NodesNo(15), 
								getModuleKeyList_Mode(15), 
							
								getModuleKeyList_DeviceId(16), 
								getModuleKeyList_NodesNo(16), 
								getModuleKeyList_Mode(16),
				
								getModuleKeyList_DeviceId(17), 
								getModuleKeyList_NodesNo(17), 
								getModuleKeyList_Mode(17),
				
								getModuleKeyList_DeviceId(18), 
								getModuleKeyList_NodesNo(18), 
								getModuleKeyList_Mode(18), 
								
								getModuleKeyList_DeviceId(19), 
								getModuleKeyList_NodesNo(19), 
								getModuleKeyList_Mode(19), 
				
								getModuleKeyList_DeviceId(20), 
								getModuleKeyList_NodesNo(20), 
								getModuleKeyList_Mode(20));
    }
    
    /* 遥控器按键 */
    private void remoteKeyModule(){
    	modulePageRemoteKey=(ModulePage_RemoteKey)findViewById(R.id.ModulePage_RemoteKey_SceneModulePageSleep);
    	// Serials 29 to 33 come first, then 25 to 28; the last four are the ones relabelled by the
    	// setMoniRemoteKey* methods.
    	modulePageRemoteKey.init(getModuleKeyList_DeviceId(29), 
								getModuleKeyList_NodesNo(29),
								getModuleKeyList_Mode(29),
								
								getModuleKeyList_DeviceId(30), 
								getModuleKeyList_NodesNo(30),
								getModuleKeyList_Mode(30),
								
								getModuleKeyList_DeviceId(31), 
								getModuleKeyList_NodesNo(31),
								getModuleKeyList_Mode(31),
								
								getModuleKeyList_DeviceId(32), 
								getModuleKeyList_NodesNo(32),
								getModuleKeyList_Mode(32),
			
								getModuleKeyList_DeviceId(33), 
								getModuleKeyList_NodesNo(33),
								getModuleKeyList_Mode(33),
					
								getModuleKeyList_DeviceId(25), 
								getModuleKeyList_NodesNo(25),
								getModuleKeyList_Mode(25),
		
								getModuleKeyList_DeviceId(26), 
								getModuleKeyList_NodesNo(26),
								getModuleKeyList_Mode(26),
			
								getModuleKeyList_DeviceId(27), 
								getModuleKeyList_NodesNo(27),
								getModuleKeyList_Mode(27),
			
								getModuleKeyList_DeviceId(28), 
								getModuleKeyList_NodesNo(28),
								getModuleKeyList_Mode(28));
    }
    
    /* 自定义按键 */
    private void likeRedioModule(){
    	modulePageLikeRedio=(ModulePage_CustomLikeRedio)findViewById(R.id.ModulePage_LikeRedio_SceneModulePageSleep);
    	// Each of serials 21 to 24 passes state as well as the serial number itself, after the
    	// commonly sysno that heads the argument list.
    	modulePageLikeRedio.init(iSysnoCommonly,
    								
									getModuleKeyList_DeviceId(21),
									getModuleKeyList_NodesNo(21),
									getModuleKeyList_Mode(21),
									getModuleKeyList_State(21),21,
									
									getModuleKeyList_DeviceId(22),
									getModuleKeyList_NodesNo(22),
									getModuleKeyList_Mode(22),
									getModuleKeyList_State(22),22,
									
									getModuleKeyList_DeviceId(23),
									getModuleKeyList_NodesNo(23),
									getModuleKeyList_Mode(23),
									getModuleKeyList_State(23),23,
									
									getModuleKeyList_DeviceId(24),
									getModuleKeyList_NodesNo(24),
									getModuleKeyList_Mode(24),
									getModuleKeyList_State(24),24);
    }
    /* 常规模块   E */
    
    /* 滑动条模块 S */
    private void seekBarModule(){
    	modulePageZlightMaster=(ModulePage_ZlightMaster)findViewById(R.id.ModulePage_ZlightMaster_SceneModulePageSleep);
    	modulePageZlightSub=(ModulePage_ZlightSub)findViewById(R.id.ModulePage_ZlightSub_SceneModulePageSleep);
    	modulePageThermalControl=(ModulePage_ThermalControl)findViewById(R.id.ModulePage_ThermalControl_SceneModulePageSleep);
    	modulePageVolume=(ModulePage_Volume)findViewById(R.id.ModulePage_Volume_SceneModulePageSleep);
    	
		// The two light sliders take serials 4 and 5 with state; the thermal control (34) is the
		// only module here that also gets a sysno.
		modulePageZlightMaster.init(getModuleKeyList_DeviceId(4), 
										getModuleKeyList_NodesNo(4),
										getModuleKeyList_Mode(4),
										getModuleKeyList_State(4));
		
		modulePageZlightSub.init(getModuleKeyList_DeviceId(5), 
										getModuleKeyList_NodesNo(5),
										getModuleKeyList_Mode(5),
										getModuleKeyList_State(5));
		
		modulePageThermalControl.init(getModuleKeyList_DeviceId(34),
											getModuleKeyList_NodesNo(34),
											getModuleKeyList_DelayTime(34),
											getModuleKeyList_Mode(34),
											getModuleKeyList_Sysno(34),
											getModuleKeyList_State(34));
		
		// Serials 35 and 36 pass four values each, while serial 37 passes only device id and nodes
		// number.
		modulePageVolume.init(getModuleKeyList_DeviceId(35),
									getModuleKeyList_NodesNo(35),
									getModuleKeyList_DelayTime(35),
									getModuleKeyList_Mode(35),
									
									getModuleKeyList_DeviceId(36),
									getModuleKeyList_NodesNo(36),
									getModuleKeyList_DelayTime(36),
									getModuleKeyList_Mode(36),
									
									getModuleKeyList_DeviceId(37),
									getModuleKeyList_NodesNo(37));
    }
    /* 滑动条模块 E */
    
    /* 设备模块 S */
    private void deviceModule(){
    	modulePageCurtainOne=(ModulePage_Curtain)findViewById(R.id.ModulePage_CurtainOne_SceneModulePageSleep);
    	modulePageCurtainTwo=(ModulePage_Curtain)findViewById(R.id.ModulePage_CurtainTwo_SceneModulePageSleep);
    	modulePageZlightHue=(ModuleGroup_Zlighthue)findViewById(R.id.ModulePage_Zlighthue_SceneModulePageSleep);
    	
    	/* 窗帘 */
    	modulePageCurtainOne.init(getModuleKeyList_DeviceId(6), getModuleKeyList_Mode(6));
    	modulePageCurtainTwo.init(getModuleKeyList_DeviceId(7), getModuleKeyList_Mode(7));
    	
    	/* 灯光 */
    	modulePageZlightHue.init(getModuleKeyList_DeviceId(3), getModuleKeyList_Mode(3));
    }
    /* 设备模块 E */
    
    /* 场景模块 S */
    private void sceneModule(){
    	modulePageOnoff=(ModulePage_Onoff)findViewById(R.id.ModulePage_Onoff_SceneModulePageSleep);
		
    	// The on/off module takes serials 1 and 2.
    	modulePageOnoff.init(getModuleKeyList_DeviceId(1), 
									getModuleKeyList_Mode(1), 
									
									getModuleKeyList_DeviceId(2), 
									getModuleKeyList_Mode(2));
    }
    /* 场景模块 E */
    
    /* 系统公共  S */
	/* 场景常用按键列表 DeviceId */
	private int getModuleKeyList_DeviceId(int keySerial){
		// Scans the shared state list for the first entry whose commonly sysno, scene id and key
		// serial all match, and stops there; it returns 0 when nothing matches. Each call rescans
		// from the start of the list.
		int iResult=0;
		for(int i=0;i<ArrayListLength.getSceneAllModuleStateListLength();i++){
			if(MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly
					&&MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId
					&&MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial){
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
				break;
			}
		}
		return iResult;
	}
	
	/* 场景常用按键列表 Mode */
	private int getModuleKeyList_Mode(int keySerial){
		// Same matching as getModuleKeyList_DeviceId, returning the mode of the first match, or 0
		// when none is found.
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
	}
	
	/* 场景常用按键列表 NodesNo */
	private int getModuleKeyList_NodesNo(int keySerial){
		// This loop has no break, so it scans the whole list and returns the nodes number of the
		// last match. For example, two entries for serial 8 with nodes 3 and 5 return 5. It
		// returns 0 when nothing matches.
		int iResult=0;
		for(int i=0;i<ArrayListLength.getSceneAllModuleStateListLength();i++){
			if(MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly
					&&MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId
					&&MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial){
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
			}
		}
		return iResult;
	}
	
	/* 场景常用按键列表 State */
	private int getModuleKeyList_State(int keySerial){
		// Scans the whole list and returns the state of the last matching entry, or 0 when none
		// matches.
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
	
	/* 场景常用按键列表 iDelay */
	private int getModuleKeyList_DelayTime(int keySerial){
		// Scans the whole list and returns the delay time of the last matching entry, or 0 when
		// none matches.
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
	
	/* 场景常用按键列表 SysNo */
	private int getModuleKeyList_Sysno(int keySerial){
		// Scans the whole list and returns the sysno of the last matching entry, or 0 when none
		// matches.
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

	/* 场景常用按键所属遥控器名称  */
    private String setDefinedRemoteName(int mDeviceId,int mKeyId){
 		// Looks up the key name list by device id and remote key id, returning the remote name of
 		// the first match or "" when none matches. Callers pass a nodes number as mKeyId.
 		String cKeyName="";
 		for(int i=0;i<ArrayListLength.getSceneCommonlyModuleKeyNameListLength();i++){
 			if(mDeviceId==MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId()
 					&&mKeyId==MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()){
 				cKeyName=MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteName();
 				break;
 			}
 		}
 		return cKeyName;
    }
    
    /* 场景常用按键名称  */
    private String setDefinedRemoteKeyName(int mDeviceId,int mKeyId){
 		// Same lookup as setDefinedRemoteName, but returns the key's own name; "" when nothing
 		// matches.
 		String cKeyName="";
 		for(int i=0;i<ArrayListLength.getSceneCommonlyModuleKeyNameListLength();i++){
 			if(mDeviceId==MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId()
 					&&mKeyId==MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()){
 				cKeyName=MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyName();
 				break;
 			}
 		}
 		return cKeyName;
    }
    
    /* 场景常用按键所属遥控器的ID  */
    private int setDefinedRemoteId(int mDeviceId,int mKeyId){
    	// Same lookup, returning the remote id of the first match or 0 when none matches.
    	int cRemoteId=0;
 		for(int i=0;i<ArrayListLength.getSceneCommonlyModuleKeyNameListLength();i++){
 			if(mDeviceId==MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId()
 					&&mKeyId==MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId()){
 				cRemoteId=MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteId();
 				break;
 			}
 		}
 		return cRemoteId;
    }
	/* 系统公共  E */
    
    /* 自定义模块名称 S */
    /* 数字、上下页模块名称 */
    private void setNumberKeyName(){
		// For serials 8, 9, 10 and 12, the device id and nodes number are fed into the name
		// lookup. A label is replaced only when a non-empty name comes back, so otherwise the
		// defaults from numberKeyModule stay.
		String cRemoteName="";
		
		cRemoteName=setDefinedRemoteKeyName(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setMasterMenu(cRemoteName);
		}
		cRemoteName=setDefinedRemoteKeyName(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setSubMenu(cRemoteName);
		}
		cRemoteName=setDefinedRemoteKeyName(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setInformation(cRemoteName);
		}
		cRemoteName=setDefinedRemoteKeyName(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setCustom(cRemoteName);
		}
    }
    
    /* 数字、上下页模块 型号 */
    private void setNumberKeyRemoteName(){
		// Same four serials as setNumberKeyName; the serial 12 result goes to setChaboRemoteName,
		// and empty names leave each remote name unchanged.
		String cRemoteName="";
		
		cRemoteName=setDefinedRemoteName(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setMasterMenuRemoteName(cRemoteName);
		}
		cRemoteName=setDefinedRemoteName(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setSubMenuRemoteName(cRemoteName);
		}
		cRemoteName=setDefinedRemoteName(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setInformationRemoteName(cRemoteName);
		}
		cRemoteName=setDefinedRemoteName(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if(!"".equals(cRemoteName)){
			modulePageNumberKey.setChaboRemoteName(cRemoteName);
		}
    }
    
    /* 数字、上下页模块Id号 */
    private void setNumberKeyRemoteId(){
		// Ids are applied only when greater than 0, which is the lookup's value when nothing
		// matches.
		int iRemoteId=0;
		
		iRemoteId=setDefinedRemoteId(getModuleKeyList_DeviceId(8), getModuleKeyList_NodesNo(8));
		if(iRemoteId>0){
			modulePageNumberKey.setMasterMenuRemoteId(iRemoteId);
		}
		iRemoteId=setDefinedRemoteId(getModuleKeyList_DeviceId(9), getModuleKeyList_NodesNo(9));
		if(iRemoteId>0){
			modulePageNumberKey.setSubMenuRemoteId(iRemoteId);
		}
		iRemoteId=setDefinedRemoteId(getModuleKeyList_DeviceId(10), getModuleKeyList_NodesNo(10));
		if(iRemoteId>0){
			modulePageNumberKey.setInformationRemoteId(iRemoteId);
		}
		iRemoteId=setDefinedRemoteId(getModuleKeyList_DeviceId(12), getModuleKeyList_NodesNo(12));
		if(iRemoteId>0){
			modulePageNumberKey.setChaboRemoteId(iRemoteId);
		}
    }
    
    /* 遥控界面模块名称 */
    private void setMoniRemoteKeyName(){
		// Serials 25 to 28 map in order to the set, back, voice and subtitles labels, and only
		// non-empty names replace them.
		String cRemoteName="";
		cRemoteName=setDefinedRemoteKeyName(getModuleKeyList_DeviceId(25), getModuleKeyList_NodesNo(25));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setSetName(cRemoteName);
		}
		cRemoteName=setDefinedRemoteKeyName(getModuleKeyList_DeviceId(26), getModuleKeyList_NodesNo(26));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setBackName(cRemoteName);
		}
		cRemoteName=setDefinedRemoteKeyName(getModuleKeyList_DeviceId(27), getModuleKeyList_NodesNo(27));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setVoiceName(cRemoteName);
		}
		cRemoteName=setDefinedRemoteKeyName(getModuleKeyList_DeviceId(28), getModuleKeyList_NodesNo(28));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setSubtitlesName(cRemoteName);
		}
    }
    
    /* 遥控界面模块 型号 */
    private void setMoniRemoteKeyRemoteName(){
		// Same serials and order as setMoniRemoteKeyName, applied to the remote names.
		String cRemoteName="";
		cRemoteName=setDefinedRemoteName(getModuleKeyList_DeviceId(25), getModuleKeyList_NodesNo(25));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setSetRemoteName(cRemoteName);
		}
		cRemoteName=setDefinedRemoteName(getModuleKeyList_DeviceId(26), getModuleKeyList_NodesNo(26));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setBackRemoteName(cRemoteName);
		}
		cRemoteName=setDefinedRemoteName(getModuleKeyList_DeviceId(27), getModuleKeyList_NodesNo(27));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setVoiceRemoteName(cRemoteName);
		}
		cRemoteName=setDefinedRemoteName(getModuleKeyList_DeviceId(28), getModuleKeyList_NodesNo(28));
		if(!"".equals(cRemoteName)){
			modulePageRemoteKey.setSubtitlesRemoteName(cRemoteName);
		}
    }
    
    /* 遥控界面模块Id号 */
    private void setMoniRemoteKeyRemoteId(){
		// Same serials and order, applied to the remote ids; a result of 0 is skipped.
		int iRemoteId=0;
		iRemoteId=setDefinedRemoteId(getModuleKeyList_DeviceId(25), getModuleKeyList_NodesNo(25));
		if(iRemoteId>0){
			modulePageRemoteKey.setSetRemoteId(iRemoteId);
		}
		iRemoteId=setDefinedRemoteId(getModuleKeyList_DeviceId(26), getModuleKeyList_NodesNo(26));
		if(iRemoteId>0){
			modulePageRemoteKey.setBackRemoteId(iRemoteId);
		}
		iRemoteId=setDefinedRemoteId(getModuleKeyList_DeviceId(27), getModuleKeyList_NodesNo(27));
		if(iRemoteId>0){
			modulePageRemoteKey.setVoiceRemoteId(iRemoteId);
		}
		iRemoteId=setDefinedRemoteId(getModuleKeyList_DeviceId(28), getModuleKeyList_NodesNo(28));
		if(iRemoteId>0){
			modulePageRemoteKey.setSubtitlesRemoteId(iRemoteId);
		}
    }
    /* 自定义模块名称 E */
    
	/* 切换横竖屏 S */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Both orientations rerun initLayout, which rebuilds the views from the shared state list
    	// and sends the remote key request again with a new waiting indicator.
    	if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
    		initLayout();
        }else if (this.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT){//竖屏
        	initLayout();
        }
    	if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){ // 实体键盘已打开
	    }else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){ // 实体键盘已隐藏
	    }
    }
    /* 切换横竖屏 E */
    
    /* 主机设置 S */
    /*  发送获取所有遥控器按键请求 */
 	private void getRemoteAllKey(){
 		// The payload is 0x17 followed by iSysnoCommonly in little-endian order: low byte first,
 		// then bits 8 to 15. For example, 0x0102 is sent as 0x02, 0x01.
 		SendWaiting.RunTime(SceneModulePageSleep.this);
 		DataSend.hostManagement(true, (byte)0x00, (byte)0x04, new byte[]{(byte)0x17, (byte)(iSysnoCommonly&0xff), (byte)(iSysnoCommonly>>8)});
 	}
    
    /*  获取客户机常用模块按键列表 */
 	private void GetSceneCommonlyModuleKeyList(){
 		// The cast keeps only the low 8 bits of iSceneId; for example, 300 is sent as 44.
 		DataSend.hostManagement(true, (byte)0x00, (byte)0x03, new byte[]{(byte)0x50, (byte)iSceneId});
 	}
    /* 主机设置 E */
    
    /*  自定义广播 */
    private class BRClass extends BroadcastReceiver{
    	@Override
    	public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored unless this class is the running activity, for example while
			// the message list or another screen is on top.
			if(SceneModulePageSleep.class.getName().equals(ToolClass.getRunningActivityName())){
				/* 成功 */
				if(intent.getBooleanExtra("Broadcast_Success", false)){
					SendWaiting.waitOver();
				}
				
				/* 常规执行 */
				if(intent.getBooleanExtra("Broadcast_CommonlyExecution",false)){
					SendWaiting.waitOver();
					
					// Icons are refreshed only for the two curtains and the two light sliders.
					modulePageCurtainOne.refreshIcon(); // 刷新窗帘图标
					modulePageCurtainTwo.refreshIcon(); // 刷新窗帘图标

					modulePageZlightMaster.refreshIcon(); // 刷新灯光图标
					modulePageZlightSub.refreshIcon(); // 刷新灯光图标
				}
				
				/* 获取遥控器所有按键列表 */
				if(intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)){
					// Sets the static InitSystem.stopThread flag; the page does nothing else for
					// this broadcast.
					InitSystem.stopThread=true;
				}

	        	/* 获取到场景常用模块按键列表 */
 				if(intent.getBooleanExtra("Broadcast_ModuleKeyList", false)){
 					// Names, remote names and ids are applied only after this list arrives,
 					// because the setDefinedRemote* lookups read sceneCommonlyModuleKeyNameList.
 					SendWaiting.waitOver();
 					setNumberKeyName(); // 设置数字、上下页按键名称
 					setNumberKeyRemoteName(); // 设置数字、上下页按键型号
 					setNumberKeyRemoteId(); // 设置数字、上下页按键Id
 					
 					setMoniRemoteKeyName(); // 设置遥控器按键名称
 					setMoniRemoteKeyRemoteName(); // 设置遥控器按键型号
 					setMoniRemoteKeyRemoteId(); // 设置遥控器按键Id
 				}
 				/* 更新场景常用模块按键 */
 				if(intent.getBooleanExtra("Broadcast_CommonlyModuleKeyUp",false)){
 					// Sends a new list request. Its reply, Broadcast_CommonlyModuleKeyList below,
 					// only ends the wait and does not run the module init methods again.
 					GetSceneCommonlyModuleKeyList(); // 发送获取场景常用模块按键列表
 				}
 				
 				/* 获取场景常用模块按键列表 */
 				if(intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList",false)){
 					SendWaiting.waitOver();
 				}
 				
 				/* 编辑用户 */
 				if(intent.getBooleanExtra("Broadcast_UserUp", false)){
 					SendWaiting.waitOver();
 					// This is where the password checked in editPwdDialog is finally written to
 					// preferences.
 					setRememberPwd(); // 记住密码
 					Utils.showToast(SceneModulePageSleep.this, SceneModulePageSleep.this.getResources().getString(R.string.seviceRecevie_editPwdSuccess));
 				}
 				
 				/* 收到消息并解析 */
 				String cMsg=intent.getStringExtra("Broadcast_Msg");
	        	if(!TextUtils.isEmpty(cMsg)){
	        		SendWaiting.waitOver();
	        		Utils.showToast(SceneModulePageSleep.this, cMsg);
	        	}
			}
        }
    }
    
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered here because it was registered in onCreate; this applies to fixed and
		// non-fixed scenes alike.
		unregisterReceiver(brClass);
		if(isFixedScene){
			// The service is found by its class name string. When it is running it is closed;
			// otherwise ToolClass.clearApp runs.
			if (ToolClass.isServiceRunning(SceneModulePageSleep.this,"com.peldebex.tools.service.ServiceReceive")) {
				ToolClass.closeService(); // 关闭接收数据的Service
			}else{
				ToolClass.clearApp();
			}
		}
	}
	
	/* 返回键处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the first back press, with repeat count 0, is handled, so holding the key does not
		// open one dialog after another. Returning true consumes the event, so the default back
		// handling does not also finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(isFixedScene){
				confirmExitDialog();
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
