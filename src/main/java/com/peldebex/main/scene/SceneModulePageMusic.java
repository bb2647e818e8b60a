/*
 * Shows and edits the music module page of one scene. The launching intent supplies a system
 * number, a scene id, a title and a fixed-scene flag. Each custom module view is filled from
 * entries in the shared MyArrayList.sceneAllModuleStateList whose system number and scene id
 * match, picked by key serial. Replies come back through a broadcast receiver that ends the
 * waiting indicator, refreshes icons, requests the scene key list or stores a changed password. In
 * fixed-scene mode, return and back ask before closing, the more button opens a message and
 * password menu, and onDestroy stops the service or clears the app; otherwise return closes at
 * once and more toggles the device list.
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
import com.peldebex.tools.view.ModulePage_MusicKey;
import com.peldebex.tools.view.ModulePage_Onoff;
import com.peldebex.tools.view.ModulePage_PlayKey;
import com.peldebex.tools.view.ModulePage_Screen;
import com.peldebex.tools.view.ModulePage_ThermalControl;
import com.peldebex.tools.view.ModulePage_Volume;
import com.peldebex.tools.view.ModulePage_ZlightMaster;
import com.peldebex.tools.view.ModulePage_ZlightSub;
import com.peldebex.tools.view.ModuleGroup_Zlighthue;

public class SceneModulePageMusic extends BaseActivity {
	/**
	 * Action the receiver registered in onCreate listens for; a sender must use exactly this
	 * string, or onReceive never runs.
	 */
	public static final String SCENE_MODULEPAGE_MUSIC_ACTION									= "com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION";				// 场景模块配置广播
	
	/**
	 * Together with iSceneId this filters every lookup into sceneAllModuleStateList; both fall
	 * back to 0 when the intent lacks the extra.
	 */
	private int							iSysnoCommonly											= 0;
	private int							iSceneId												= 0;
	/**
	 * Filled from getStringExtra, so it is null when the extra is missing; only the empty string
	 * selects the default title in initControl.
	 */
	private String						mPageName												= "";
	/**
	 * Switches the behaviour of return, back and more, and turns on the service or app teardown in
	 * onDestroy.
	 */
	private boolean						isFixedScene											= false;		// 是否为固定模式
	/**
	 * mConfirmPwd must survive between callbacks: the Enter button sets it, and setRememberPwd
	 * stores it only after the Broadcast_UserUp reply.
	 */
	private String mNewPwd="",mConfirmPwd="";//修改密码
	
	private Button						btReturn												= null;			// 返回按钮
	private Button						btMore													= null;			// 下拉按钮
	private LinearLayout				layoutDevice											= null;			// 设备列表
	private TextView					tvSceneName												= null;			// 场景名称
	private BRClass						brClass													= null;

	private ModuleGroup_Zlighthue		modulePageZlightHue										= null;			// Zlighthue
	private ModulePage_Curtain			modulePageCurtain										= null;			// 窗帘
	private ModulePage_Screen			modulePageScreen										= null;
	private ModulePage_Onoff			modulePageOnoff											= null;
	private ModulePage_ZlightMaster		modulePageZlightMaster									= null;
	private ModulePage_ZlightSub		modulePageZlightSub										= null;
	private ModulePage_MusicKey			modulePageMusicKey										= null;
	private ModulePage_PlayKey			modulePagePlayKey										= null;
	private ModulePage_ThermalControl	modulePageThermalControl								= null;
	private ModulePage_Volume			modulePageVolume										= null;
	
	/**
	 * Each show replaces these fields, so the button listeners act on the dialog most recently
	 * created.
	 */
	private AlertDialog confirmDialog=null,pwdDialog=null;
	private PopupWindow popupWindow=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Puts this activity on the ExitApplication stack, so that class can close it along with
		// the other activities.
		ExitApplication.getInstance().addActivity(this);		// 添加Activity到堆栈
		
		Intent intent=getIntent();
		iSysnoCommonly=intent.getIntExtra("sysnoCommonly", 0);
		iSceneId=intent.getIntExtra("sceneId", 0);
		mPageName=intent.getStringExtra("sceneName");
		isFixedScene=intent.getBooleanExtra("isFixedScene", false);
		
		// Runs after the extras are read, because every module lookup filters on iSysnoCommonly
		// and iSceneId.
		initLayout();
		
		// 动态注册广播接收者
        brClass=new BRClass();
        IntentFilter filter=new IntentFilter();
        filter.addAction(SCENE_MODULEPAGE_MUSIC_ACTION);
        // From API 33 the receiver is not exported. Before that, only senders holding the app's
        // BROADCAST permission can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        	registerReceiver(brClass, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
        	registerReceiver(brClass, filter, Manifest.permission.BROADCAST, null);
        }
	}
	
	/**
	 * 初始化
	 */
	private void initLayout() {
		// setContentView builds a new view tree, so every view field below is looked up and
		// initialised again; onConfigurationChanged relies on this when it calls initLayout again.
		setContentView(R.layout.scene_modulepage_music);
		
		initControl();
		initEvent();
		numberKeyModule();
		playModule();
		seekBarModule();
		deviceModule();
		sceneModule();
	}
	
	/**
	 * 初始化控件
	 */
	private void initControl(){
		btReturn=(Button) findViewById(R.id.Bt_Return_Title_SceneModulePageMusic);
		btMore=(Button) findViewById(R.id.Bt_More_Title_SceneModulePageMusic);
		layoutDevice=(LinearLayout) findViewById(R.id.Layout_Device_SceneModulePageMusic);
		tvSceneName=(TextView) findViewById(R.id.Tv_SceneName_Title_SceneModulePageMusic);
		
		btMore.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_modulepage_more));
		// An empty scene name shows the default music-mode title instead.
		tvSceneName.setText("".equals(mPageName) ? getResources().getString(R.string.Scene_ModulePage_MusicModel):mPageName);
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent(){
		btReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fixed scene must confirm before closing; any other scene closes at once.
				if (isFixedScene) {
					confirmExitDialog();
				}else {
					finish();
				}				
			}
		});
		
		btMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isFixedScene) {
					initPopupwindow(v);
				}else {
					// Outside fixed-scene mode, more only shows or hides the device list.
					if (layoutDevice.getVisibility()==View.VISIBLE) {
						layoutDevice.setVisibility(View.GONE);
					}else {
						layoutDevice.setVisibility(View.VISIBLE);
					}
				}			
			}
		});
	}
	
	/**
	 * 设置POP
	 */
	private void initPopupwindow(View view) {
		// The menu is inflated again on each click, and the new PopupWindow replaces the field
		// that the item listeners dismiss.
		View popupview = getLayoutInflater().inflate(R.layout.menu_popup_titlebar,null,false);
		LinearLayout layout=(LinearLayout) popupview.findViewById(R.id.ll_menupopuptitlebar);
		TextView tvmsg=(TextView) popupview.findViewById(R.id.tv_itemone_menupopuptitlebar);
		TextView tvpwd=(TextView) popupview.findViewById(R.id.tv_itemtwo_menupopuptitlebar);
		
		layout.setBackground(getResources().getDrawable(R.drawable.shape_dialog_hui_bg));
		tvmsg.setTextColor(getResources().getColor(R.color.black));
		tvpwd.setTextColor(getResources().getColor(R.color.black));
		
		tvmsg.setText(getResources().getString(R.string.messageText_MainPage));
		tvpwd.setText(getResources().getString(R.string.editPassWord));
		
		tvmsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is dismissed after the new activity is started, so the menu does not
				// stay on screen when the user comes back.
				startActivity(new Intent(SceneModulePageMusic.this,MessageList.class));
				popupWindow.dismiss();
			}
		});
		tvpwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editPwdDialog();
				popupWindow.dismiss();
			}
		});
		
		popupWindow = new PopupWindow(popupview, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// A background drawable, even one with no bitmap, is what lets an outside touch close the
		// window together with setOutsideTouchable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);		
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Drops down right under the pressed more button, with no offset.
		popupWindow.showAsDropDown(view,0,0);
	}
	
	//修改密码
	private void editPwdDialog(){
		// The dialog is shown before setContentView is called on its window, because the window's
		// content is created only by show.
		pwdDialog = new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditTexts in the
		// custom layout.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_password);
		
		LinearLayout llOldPwd=(LinearLayout) pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
		final EditText etNewPwd=(EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd=(EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);
		
		// Only a new and a confirm field are used here; the old-password row stays hidden.
		llOldPwd.setVisibility(View.GONE);
		// Each field accepts at most 16 characters; surrounding spaces are trimmed later, so the
		// value sent can be shorter.
		etNewPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});	// 设置最大输入字符16
		etConfirmPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		
		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Checks run in order: new empty, then confirm empty, then mismatch. Focus moves to
               // the field that needs input; for example "abc" against "abd" gives the error toast
               // and focuses the confirm field.
               mNewPwd=etNewPwd.getText().toString().trim();
               mConfirmPwd=etConfirmPwd.getText().toString().trim();
               
               if (TextUtils.isEmpty(mNewPwd)) {
                   Utils.showToast(SceneModulePageMusic.this, getResources().getString(R.string.inputNewPassWord));
                   etNewPwd.requestFocus();
               }else if (TextUtils.isEmpty(mConfirmPwd)) {
                   Utils.showToast(SceneModulePageMusic.this, getResources().getString(R.string.confirmPassword));
                   etConfirmPwd.requestFocus();
               }else if(mNewPwd.equals(mConfirmPwd)){
                   // 更新用户密码
                   SendWaiting.RunTime(SceneModulePageMusic.this);
                   // The waiting indicator starts first. The new password reaches
                   // SharedPreferences only when the Broadcast_UserUp reply arrives, not here.
                   ToolClass.UpdateUserPwd(mConfirmPwd);
                   pwdDialog.cancel();
               }else {
                   Utils.showToast(SceneModulePageMusic.this, getResources().getString(R.string.errorPassWord_Toast));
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
	
	/**
	 * Writes mConfirmPwd under loginPref_Pwd. commit writes synchronously; it is called from the
	 * receiver once the update is confirmed.
	 */
	private void setRememberPwd(){
		SharedPreferences sp= getSharedPreferences("loginPref", MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString("loginPref_Pwd", mConfirmPwd);
		editor.commit();
	}
	
	/**
	 * 退出提示Dialog
	 */
	private void confirmExitDialog(){
		// Touching outside does not close it; only the Cancel or Enter buttons do.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_exit);
		
		// 取消按钮
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();				
			}
		});
		
		// 确定按钮
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish leads to onDestroy, which in fixed-scene mode stops the service or clears
				// the app.
				finish();
				confirmDialog.dismiss();
			}
		});
	}
	
	/**
	 * 数字模块
	 */
	private void numberKeyModule(){
		// Key serials 8, 9 and 10 feed the number-key module; only serial 8 also passes a delay
		// time.
		modulePageMusicKey=(ModulePage_MusicKey) findViewById(R.id.ModulePage_MusicKey_SceneModulePageMusic);
		modulePageMusicKey.init(getModuleKeyList_DeviceId(8),
								getModuleKeyList_NodesNo(8),
								getModuleKeyList_DelayTime(8),
								getModuleKeyList_Mode(8),
								getModuleKeyList_DeviceId(9),
								getModuleKeyList_NodesNo(9),
								getModuleKeyList_Mode(9),
								getModuleKeyList_DeviceId(10),
								getModuleKeyList_NodesNo(10),
								getModuleKeyList_Mode(10));
	}
	
	/**
	 * 播放模块
	 */
	private void playModule(){
		modulePagePlayKey=(ModulePage_PlayKey) findViewById(R.id.ModulePage_PlayKey_SceneModulePageMusic);
		// Key serials 11 to 18 feed the play module, each with its device id, node number and
		// mode.
		modulePagePlayKey.init(getModuleKeyList_DeviceId(11),
								getModuleKeyList_NodesNo(11),
								getModuleKeyList_Mode(11),
								getModuleKeyList_DeviceId(12),
								getModuleKeyList_NodesNo(12),
								getModuleKeyList_Mode(12),
								getModuleKeyList_DeviceId(13),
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
								getModuleKeyList_Mode(18));
	}
	
	/**
	 * SeekBar模块
	 */
	private void seekBarModule(){
		modulePageZlightMaster=(ModulePage_ZlightMaster) findViewById(R.id.ModulePage_ZlightMaster_SceneModulePageMusic);
		modulePageZlightSub=(ModulePage_ZlightSub) findViewById(R.id.ModulePage_ZlightSub_SceneModulePageMusic);
		modulePageThermalControl=(ModulePage_ThermalControl) findViewById(R.id.ModulePage_ThermalControl_SceneModulePageMusic);
		modulePageVolume=(ModulePage_Volume) findViewById(R.id.ModulePage_Volume_SceneModulePageMusic);
		
		// Serials 4 and 5 also pass a stored state, unlike the key modules.
		modulePageZlightMaster.init(getModuleKeyList_DeviceId(4),getModuleKeyList_NodesNo(4),
									getModuleKeyList_Mode(4),getModuleKeyList_State(4));
		modulePageZlightSub.init(getModuleKeyList_DeviceId(5),getModuleKeyList_NodesNo(5),
									getModuleKeyList_Mode(5),getModuleKeyList_State(5));
		// Serial 19 is the only one that also passes a system number, read from the matched entry
		// rather than from iSysnoCommonly.
		modulePageThermalControl.init(getModuleKeyList_DeviceId(19),
										getModuleKeyList_NodesNo(19),
										getModuleKeyList_DelayTime(19),
										getModuleKeyList_Mode(19),
										getModuleKeyList_Sysno(19),
										getModuleKeyList_State(19));
		// Serials 20 and 21 pass id, node, delay and mode; serial 22 passes only id and node.
		modulePageVolume.init(getModuleKeyList_DeviceId(20),
								getModuleKeyList_NodesNo(20),
								getModuleKeyList_DelayTime(20),
								getModuleKeyList_Mode(20),
								getModuleKeyList_DeviceId(21),
								getModuleKeyList_NodesNo(21),
								getModuleKeyList_DelayTime(21),
								getModuleKeyList_Mode(21),
								getModuleKeyList_DeviceId(22),
								getModuleKeyList_NodesNo(22));
	}
	
	/**
	 * 设备状态
	 */
	private void deviceModule(){
		modulePageCurtain=(ModulePage_Curtain) findViewById(R.id.ModulePage_Curtain_SceneModulePageMusic);
		modulePageScreen=(ModulePage_Screen) findViewById(R.id.ModulePage_Screen_SceneModulePageMusic);
		modulePageZlightHue=(ModuleGroup_Zlighthue) findViewById(R.id.ModulePage_Zlighthue_SceneModulePageMusic);
		
		// Curtain, screen and hue take serials 6, 7 and 3, each with only device id and mode.
		modulePageCurtain.init(getModuleKeyList_DeviceId(6),getModuleKeyList_Mode(6));
		modulePageScreen.init(getModuleKeyList_DeviceId(7),getModuleKeyList_Mode(7));
		modulePageZlightHue.init(getModuleKeyList_DeviceId(3), getModuleKeyList_Mode(3));
	}
	
	/**
	 * 场景模块
	 */
	private void sceneModule(){
		modulePageOnoff=(ModulePage_Onoff) findViewById(R.id.ModulePage_Onoff_SceneModulePageMusic);
		// The on/off module takes serials 1 and 2.
		modulePageOnoff.init(getModuleKeyList_DeviceId(1),getModuleKeyList_Mode(1),
		 		 			 getModuleKeyList_DeviceId(2),getModuleKeyList_Mode(2));
	}
	
	/**
	 * 获取ArrayList中设置按键的deviceId
	 */
	private int getModuleKeyList_DeviceId(int keySerial){
		// Scans the list in order and breaks on the first entry matching sysno, scene id and
		// serial. It returns 0 when nothing matches, which looks the same as a stored id of 0.
		int iResult=0;
		
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly &&
					MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId &&
						MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial) {								
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
				break;
			}
		}
		
		return iResult;
	}
	
	/**
	 * 获取ArrayList中设置按键的模式
	 */
	private int getModuleKeyList_Mode(int keySerial){
		// Like the device id lookup, the first match wins and 0 means no match.
		int iResult=0;
		
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly &&
					MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId &&
						MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial) {								
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getMode();
				break;
			}
		}
		
		return iResult;
	}
	
	/**
	 * 获取ArrayList中的节点号
	 */
	private int getModuleKeyList_NodesNo(int keySerial){
		// No break here, so the last match wins. If two entries share a serial with device 5, node
		// 1 and then device 6, node 2, a module gets device 5 but node 2.
		int iResult=0;
		
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly &&
					MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId &&
						MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial) {								
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
			}
		}
		
		return iResult;
	}
	
	/**
	 * 获取ArrayList中的状态
	 */
	private int getModuleKeyList_State(int keySerial){
		int iResult=0;
		
		// Matches on sysno, scene id and key serial. The last match wins, and 0 means none was
		// found.
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly &&
						MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId &&
						MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial) {								
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getState();
			}
		}
		
		return iResult;
	}
	
	/**
	 * 获取ArrayList中的延时时间
	 */
	private int getModuleKeyList_DelayTime(int keySerial){
		// The last match wins, as in the node lookup, and 0 means none was found.
		int iResult=0;
		
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly &&
					MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId &&
						MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial) {								
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getDelayTime();
			}
		}
		
		return iResult;
	}
	
	/**
	 * 获取ArrayList中的Sysno
	 */
	private int getModuleKeyList_Sysno(int keySerial){
		// Returns the entry's own system number, not the filter value; the last match wins and 0
		// means none was found.
		int iResult=0;
		
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()==iSysnoCommonly &&
					MyArrayList.sceneAllModuleStateList.get(i).getSceneId()==iSceneId &&
						MyArrayList.sceneAllModuleStateList.get(i).getKeySerial()==keySerial) {								
				iResult=MyArrayList.sceneAllModuleStateList.get(i).getSysNo();
			}
		}
		
		return iResult;
	}
	
	// 切换横竖屏自执行。如果没有这一注册配置，系统自主调用OnCreate方法
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	    // Either orientation rebuilds the layout and reloads every module from the list, so module
	    // views lose any unsaved on-screen state.
	    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	initLayout();
	    } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	initLayout();
	    }

        // 检测实体键盘的状态：推出或者合上
        if(newConfig.hardKeyboardHidden==Configuration.HARDKEYBOARDHIDDEN_NO){
                //实体键盘已打开

        }else if(newConfig.hardKeyboardHidden==Configuration.HARDKEYBOARDHIDDEN_YES){
                //实体键盘已合上

        }
    }
	
	/**
	 * 获取情景模式串联操作
	 */
	private void getSceneCommonlyModuleKeyList(){
		// Builds the two-byte node for the scene key-list request from the current scene.
		byte[] bSceneNodes = new byte[2];// 当前操作节点
		bSceneNodes[0] = 0x50;
		// The cast keeps only the low 8 bits, so a scene id of 300 is sent as 44.
		bSceneNodes[1] = (byte) iSceneId;// SceneNodes
		// The reply is expected as a Broadcast_CommonlyModuleKeyList intent, which ends the
		// waiting indicator in onReceive.
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x03, bSceneNodes);// 获取主机信息(情景模式串连按钮)
	}
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate; the receiver must not outlive the
		// activity.
		unregisterReceiver(brClass);					// 注销广播
		if (isFixedScene) {
			// A fixed scene tears down on exit: it closes the receive service if it is running,
			// and otherwise clears the app.
			if (ToolClass.isServiceRunning(SceneModulePageMusic.this, "com.peldebex.tools.service.ServiceReceive")) {
				ToolClass.closeService();
			}else {
				ToolClass.clearApp();
			}
		}
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	           
	        // A repeat count of 0 means holding back does not open several confirm dialogs; the
	        // event is consumed in both branches.
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	            if (isFixedScene) {
					confirmExitDialog();
				}else {
					finish();
				}
	        
	        return true;
	    }
	           
	    // Other keys keep the default handling.
	    return super.onKeyDown(keyCode, event);
	}
	
	private class BRClass extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored unless this activity is the one running, so replies meant for
			// another screen do not touch these views.
			if ("com.peldebex.main.scene.SceneModulePageMusic".equals(ToolClass.getRunningActivityName())) {
				
				// The flags are checked one after another, so one intent can end the wait, refresh
				// icons and show a message together.
				if (intent.getBooleanExtra("Broadcast_Success", false)) {
					SendWaiting.waitOver();
				}
				
				// Only the curtain, screen and both light slider modules refresh their icons here.
				if (intent.getBooleanExtra("Broadcast_CommonlyExecution", false)) {
					SendWaiting.waitOver();
					
					// 窗帘刷新状态
					modulePageCurtain.refreshIcon();
					// 屏幕刷新状态
					modulePageScreen.refreshIcon();
					// SeekBar主调状态
					modulePageZlightMaster.refreshIcon();
					// SeekBar从调状态
					modulePageZlightSub.refreshIcon();
				}
				
				if (intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)) {
					// Only sets InitSystem.stopThread; it does not end the waiting indicator.
					InitSystem.stopThread=true;
				}
				
				if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyUp", false)) {
					// A key-up report triggers a new request for the scene's key list.
					getSceneCommonlyModuleKeyList();
				}
				
				if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList", false)) {
					SendWaiting.waitOver();
				}
				
				if (intent.getBooleanExtra("Broadcast_UserUp", false)) {
				    SendWaiting.waitOver();
				    // The password is saved only after the reply confirms the change, and then the
				    // success toast is shown.
				    setRememberPwd();
	                Utils.showToast(SceneModulePageMusic.this, getResources().getString(R.string.seviceRecevie_editPwdSuccess));
				}
				
				// Any non-empty message ends the wait and is shown as a toast, whatever other
				// flags the intent carries.
				String cMsg=intent.getStringExtra("Broadcast_Msg");
				if (!TextUtils.isEmpty(cMsg)) {
					SendWaiting.waitOver();
					Utils.showToast(SceneModulePageMusic.this, cMsg);
				}
			}
		}
	}
}
