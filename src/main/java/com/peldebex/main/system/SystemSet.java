/*
 * Runs the settings screen of a smart-home gateway app. It shows four collapsible panels (system,
 * message, information, logout) and opens separate screens for gateway, users, SIM contacts and
 * about. Gateway commands go out through DataSend while a SendWaiting spinner runs, and the
 * replies come back as broadcasts on DEVICE_SYSTEM_SET_ACTION, which BRClass handles to end the
 * wait and finish multi-step actions such as the push toggle and the password change. onCreate
 * loads the message flags before initEvent wires the views, and it registers the receiver that
 * onDestroy unregisters. A worker thread checks for an app update and downloads the APK, handing
 * results back to the main thread through handlerUp; the APK is opened for install only when its
 * signatures match the installed app.
 */
package com.peldebex.main.system;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.SydeDex.R;
import com.igexin.sdk.PushManager;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.DownLoadArrayList;
import com.smarthome.common.socket.SmartHomeSDK;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.Login;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.IsBuildingDailog;
import com.peldebex.tools.other.PushMessageManage;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.service.ServiceReceive;
import com.peldebex.tools.sqlLite.LoginDropdownSqlLite;
import com.peldebex.tools.versionUpdate.UpdataInfo;
import com.peldebex.tools.versionUpdate.UpdateInfoService;
import com.peldebex.tools.view.AlarmNotification;
import com.peldebex.tools.view.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SystemSet extends BaseActivity {
	/**
	 * Intent action that onCreate registers BRClass for; a broadcast must use this exact string
	 * for its extras to be handled here.
	 */
	public static final String DEVICE_SYSTEM_SET_ACTION = "com.ka.action.DEVICE_SYSTEM_SET_ACTION";
	private BRClass brClass;

	/**
	 * Case code for confirmDialog; the same constant picks both the dialog text and the command
	 * sent when the user confirms.
	 */
	private final int RESTATER_GATEWAY = 1;
	/**
	 * Read from the launching intent's "isCall" extra. When true, the title buttons become return
	 * and overflow menu, and leaving the screen asks to exit the whole app instead of just
	 * finishing.
	 */
	private boolean isCall = false;

	private Button btHome;
	private Button btAlarm;
	/**
	 * The arrow icons ivSystem, ivMessage, ivInformation and ivLogout switch between up and down
	 * to match their panel's visibility; the ivTitle images only receive bitmaps in initView.
	 */
	private ImageView ivSystem, ivMessage, ivInformation, ivLogout, ivTitleMessage, ivTitleInformation, ivTitleLogout,
			ivTitleSim, ivTitleUpDate, ivTitleAbout, ivTitleGwSet, ivTitlePermissions, ivTitleSystem;
	/**
	 * Each header layout toggles its matching Sub layout; layoutGw has no sub panel and opens
	 * SystemGatewaySet instead.
	 */
	private LinearLayout layoutSystem, layoutGw, layoutMessage, layoutMessageSub;
	private LinearLayout layoutInformation, layoutInformationSub, layoutLogout, layoutLogoutSub, layoutSystemSub;

	private TextView tvUid, tvIp, tvPort, tvUser, tvDeviceCount, tvDeviceOnline;
	private EditText etTemperature;
	private Button btDownLoad, btBackup, btOnAddNetWork, btOffAddNetWork, btRestart, btSwitchUser, btExitProgram;
	private SwitchButton switchSound, switchVibration, switchPushMessage;
	private LinearLayout layoutPermissions, layoutSim, layoutUpDate, layoutAbout, layoutTheme;

	/**
	 * Ringtone and vibration flags as read by getMessageInformation, "1" for on and "0" for off;
	 * empty until onCreate loads them.
	 */
	private String cRingtone = "", cVibration = "";

	/**
	 * Set by the two logout buttons just before exitMothed runs: false switches user and restarts
	 * at login, true exits the program.
	 */
	private boolean exitMode = false;
	/**
	 * Switch state captured when the push switch changes. sendPushCommand reads it later, once the
	 * reply broadcast arrives; true means the user turned push off.
	 */
	private boolean mSwitchPushState = false;

	/**
	 * Password typed in editPwdDialog; mConfirmPwd is kept so that setRememberPwd can save it
	 * after the gateway confirms the change.
	 */
	private String mNewPwd = "", mConfirmPwd = "";
	/**
	 * Rows for the temperature-device chooser with keys "deviceId", "deviceName" and "icon";
	 * loadArrayList rebuilds them and LoadList wraps them in a new adapter each time the chooser
	 * opens.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter listItemAdapter = null;
	/**
	 * Shared by confirmDialog and pushAppIdDifferentToast, each of which replaces it with a new
	 * dialog.
	 */
	private AlertDialog confirmDialog = null;
	/**
	 * Result of the last update check, written on the worker thread and read on the main thread by
	 * handlerUp's dialogs.
	 */
	private UpdataInfo info;
	/**
	 * Download progress dialog, created on the main thread in downFile and advanced by its worker
	 * thread; closed by down or downFailed.
	 */
	private ProgressDialog pBar;

	/**
	 * Push-registration helper built in onCreate from the application context; its getMyPushState
	 * drives the push switch.
	 */
	private PushMessageManage pmm = null;
	private AlertDialog exitConfirmDialog = null;
	/**
	 * Overflow menu built by initPopupwindow; its two item handlers dismiss it through this field.
	 */
	private PopupWindow popupWindow = null;
	private AlertDialog pwdDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set);
		// Registers with the app-wide activity list, so ExitApplication.exit() in exitMothed can
		// close this screen too.
		ExitApplication.getInstance().addActivity(this);

		isCall = getIntent().getBooleanExtra("isCall", false);
		pmm = new PushMessageManage(getApplicationContext());

		// Must run before the panel handlers read cRingtone and cVibration, and needs the gateway
		// UID and user code already set in SmartHomeSDK.
		getMessageInformation();
		initView();
		initEvent();

		// The receiver is registered after initView, because its handlers use switchPushMessage
		// and pmm.
		brClass = new BRClass();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_SYSTEM_SET_ACTION);
		registerReceiver(brClass, filter);
	}

	/**
	 * Looks up every view, loads the title images through ToolClass, and then applies the
	 * permission and caller-mode rules below.
	 */
	private void initView() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_SystemSet);
		btHome = (Button) findViewById(R.id.Bt_Home_SystemSet);
		btAlarm = (Button) findViewById(R.id.Bt_Alarm_SystemSet);
		
		// systemSet
		layoutSystem = (LinearLayout) findViewById(R.id.Layout_SystemParameter_SystemSet);
		ivSystem = (ImageView) findViewById(R.id.Iv_SubImage_System_SystemSet);
		// systemSetSub
		layoutSystemSub = (LinearLayout) findViewById(R.id.Layout_Sub_SystemParameter_SystemSet);
		etTemperature = (EditText) findViewById(R.id.Et_Temperature_SystemSet);
		btDownLoad = (Button) findViewById(R.id.Bt_DownLoad_SystemSet);
		btBackup = (Button) findViewById(R.id.Bt_Backup_SystemSet);
		btOnAddNetWork = (Button) findViewById(R.id.Bt_OnAddNetWork_SystemSet);
		btOffAddNetWork = (Button) findViewById(R.id.Bt_OffAddNetWork_SystemSet);
		btRestart = (Button) findViewById(R.id.Bt_Restart_SystemSet);

		// gwSet
		layoutGw = (LinearLayout) findViewById(R.id.Layout_Gw_SystemSet);

		// messageSet
		ivMessage = (ImageView) findViewById(R.id.Iv_SubImage_Message_SystemSet);
		layoutMessage = (LinearLayout) findViewById(R.id.Layout_Message_SystemSet);
		// messageSetSub
		layoutMessageSub = (LinearLayout) findViewById(R.id.Layout_Sub_Message_SystemSet);
		switchSound = (SwitchButton) findViewById(R.id.Switch_Sound_Sub_Message_SystemSet);
		switchVibration = (SwitchButton) findViewById(R.id.Switch_vibration_Sub_Message_SystemSet);
		switchPushMessage = (SwitchButton) findViewById(R.id.Switch_PushMessage_Sub_Message_SystemSet);

		// Information
		ivInformation = (ImageView) findViewById(R.id.Iv_SubImage_Information_SystemSet);
		layoutInformation = (LinearLayout) findViewById(R.id.Layout_Information_SystemSet);
		// informationSub
		layoutInformationSub = (LinearLayout) findViewById(R.id.Layout_Sub_Information_SystemSet);
		tvUid = (TextView) findViewById(R.id.Tv_Uid_Information_SystemSet);
		tvIp = (TextView) findViewById(R.id.Tv_Ip_Information_SystemSet);
		tvPort = (TextView) findViewById(R.id.Tv_Port_Information_SystemSet);
		tvUser = (TextView) findViewById(R.id.Tv_User_Information_SystemSet);
		tvDeviceCount = (TextView) findViewById(R.id.Tv_DeviceCount_Information_SystemSet);
		tvDeviceOnline = (TextView) findViewById(R.id.Tv_DeviceOnline_Information_SystemSet);
		layoutPermissions = (LinearLayout) findViewById(R.id.Layout_Permissions_SystemSet);
		layoutSim = (LinearLayout) findViewById(R.id.Layout_Sim_SystemSet);
		layoutUpDate = (LinearLayout) findViewById(R.id.Layout_Update_SystemSet);
		layoutAbout = (LinearLayout) findViewById(R.id.Layout_About_SystemSet);

		// Logout
		ivLogout = (ImageView) findViewById(R.id.Iv_SubImage_Logout_SystemSet);
		layoutLogout = (LinearLayout) findViewById(R.id.Layout_Logout_SystemSet);
		// logoutSub
		layoutLogoutSub = (LinearLayout) findViewById(R.id.Layout_Sub_Logout_SystemSet);
		btSwitchUser = (Button) findViewById(R.id.Bt_SwitchUser_SystemSet);
		btExitProgram = (Button) findViewById(R.id.Bt_ExitProgram_SystemSet);

		ivTitleSystem = (ImageView) findViewById(R.id.Iv_TitleImage_System_SystemSet);
		ivTitleGwSet = (ImageView) findViewById(R.id.Iv_TitleImage_Gw_SystemSet);
		ivTitleMessage = (ImageView) findViewById(R.id.Iv_TitleImage_Message_SystemSet);
		ivTitleInformation = (ImageView) findViewById(R.id.Iv_TitleImage_Information_SystemSet);
		ivTitlePermissions = (ImageView) findViewById(R.id.Iv_TitleImage_Permissions_SystemSet);
		ivTitleSim = (ImageView) findViewById(R.id.Iv_TitleImage_Sim_SystemSet);
		ivTitleUpDate = (ImageView) findViewById(R.id.Iv_TitleImage_Update_SystemSet);
		ivTitleAbout = (ImageView) findViewById(R.id.Iv_TitleImage_About_SystemSet);
		ivTitleLogout = (ImageView) findViewById(R.id.Iv_TitleImage_Logout_SystemSet);

		// The theme background and title icons are loaded at runtime through ToolClass rather than
		// from the layout.
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		ivTitleSystem.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.system_network));
		ivTitleGwSet.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.system_gw));
		ivTitleMessage.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.system_message));
		ivTitleInformation.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.system_information));
		ivTitlePermissions.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.system_permissions));
		ivTitleSim.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.system_contacts));
		ivTitleUpDate.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.system_update));
		ivTitleAbout.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.system_about));
		ivTitleLogout.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.exit));

		// Host permission 0 disables backup and restart and greys their text. layoutPermissions
		// and layoutSim open only for exactly 1, so any other value leaves these buttons enabled
		// but still blocks those two screens.
		if (DB_UserPermissionsList.getHostPermissions() == 0) {
			btBackup.setEnabled(false);
			btBackup.setTextColor(getResources().getColor(R.color.enableColor));
			btRestart.setEnabled(false);
			btRestart.setTextColor(getResources().getColor(R.color.enableColor));
		}

		// Download and backup are hidden whatever the permission, so their click handlers cannot
		// be reached while the buttons stay gone.
		btDownLoad.setVisibility(View.GONE);
		btBackup.setVisibility(View.GONE);
		// With isCall, the home and alarm buttons are re-skinned as return and overflow menu, and
		// no alarm badge is set up. Otherwise AlarmNotification binds the badge to btAlarm and
		// reads its state.
		if (isCall) {
			btHome.setBackgroundResource(R.drawable.bt_return_bg);
			btAlarm.setBackgroundResource(R.drawable.ic_more_horiz);
		} else {
			AlarmNotification.initView(this, btAlarm);
			AlarmNotification.getViewStatus();
		}
	}

	/**
	 * Wires every click and switch handler. The four expandable panels work as an accordion:
	 * opening one collapses the other three and turns their arrows down, and clicking an open one
	 * just closes it.
	 */
	private void initEvent() {
		btHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In isCall mode, home asks before exiting the app; otherwise it only closes this
				// screen.
				if (isCall) {
					confirmExitDialog();
				} else {
					finish();
				}
			}
		});
		btAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCall) {
					initPopupwindow(v);
				} else {
					// Clears the alarm badge status before opening the message list.
					AlarmNotification.setViewStatus(false);
					startActivity(new Intent(SystemSet.this, MessageList.class));
				}
			}
		});
		layoutGw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(SystemSet.this, SystemGatewaySet.class));
			}
		});
		layoutSystem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opening the system panel also refreshes the temperature field. The stored
				// device's name is filled in only when that id still has the device type
				// loadArrayList filters on, so a removed or retyped device leaves the text
				// unchanged.
				if (layoutSystemSub.getVisibility() == View.GONE) {
					layoutSystemSub.setVisibility(View.VISIBLE);
					ivSystem.setImageResource(R.drawable.click_systemset_sub_upward);
					int iDeviceId = ToolClass.getTemperatureDeviceId();
					if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 5)) {
						etTemperature.setText(
								ToolClass.getDeviceName(ToolClass.getTemperatureDeviceId(), 0));
					}

					// message
					layoutMessageSub.setVisibility(View.GONE);
					ivMessage.setImageResource(R.drawable.click_systemset_sub_down);

					// Information
					layoutInformationSub.setVisibility(View.GONE);
					ivInformation.setImageResource(R.drawable.click_systemset_sub_down);

					// Logout
					layoutLogoutSub.setVisibility(View.GONE);
					ivLogout.setImageResource(R.drawable.click_systemset_sub_down);
				} else {
					layoutSystemSub.setVisibility(View.GONE);
					ivSystem.setImageResource(R.drawable.click_systemset_sub_down);
				}
			}
		});

		// A tap opens the chooser. A long press clears the chosen device by storing id 0 and
		// blanking the field.
		etTemperature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ChoiceTmpDevice();
			}
		});
		etTemperature.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ToolClass.setTemperatureDeviceId(0);
				etTemperature.setText("");
				return true;
			}
		});

		btDownLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each gateway command here starts the SendWaiting spinner first; BRClass calls
				// waitOver when a reply broadcast arrives.
				SendWaiting.RunTime(SystemSet.this);
				DataSend.hostManagement(true, (byte) 0x00, (byte) 0x02, new byte[1]);
			}
		});
		btBackup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IsBuildingDailog.show(SystemSet.this);
			}
		});
		btOnAddNetWork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(SystemSet.this);
				// The on and off commands differ only in the second payload byte.
				DataSend.hostManagement(false, (byte) 0x00, (byte) 0x00, new byte[] { (byte) 0x07, (byte) 0x01 });
			}
		});
		btOffAddNetWork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(SystemSet.this);
				DataSend.hostManagement(false, (byte) 0x00, (byte) 0x00, new byte[] { (byte) 0x07, (byte) 0x00 });
			}
		});
		btRestart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restart goes through a yes/no dialog, and the command is sent only on confirm.
				confirmDialog(RESTATER_GATEWAY);
			}
		});
		layoutMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (layoutMessageSub.getVisibility() == View.GONE) {
					layoutMessageSub.setVisibility(View.VISIBLE);
					ivMessage.setImageResource(R.drawable.click_systemset_sub_upward);
					switchSound.setState(("0".equals(cRingtone)));
					switchVibration.setState(("0".equals(cVibration)));

					// The switch shows true as off, so it gets the inverse of getMyPushState().
					// Every place that sets this switch must keep that inversion.
					switchPushMessage.setState((!pmm.getMyPushState()));

					// Information
					layoutInformationSub.setVisibility(View.GONE);
					ivInformation.setImageResource(R.drawable.click_systemset_sub_down);

					// Logout
					layoutLogoutSub.setVisibility(View.GONE);
					ivLogout.setImageResource(R.drawable.click_systemset_sub_down);

					// systemSet
					layoutSystemSub.setVisibility(View.GONE);
					ivSystem.setImageResource(R.drawable.click_systemset_sub_down);
				} else {
					layoutMessageSub.setVisibility(View.GONE);
					ivMessage.setImageResource(R.drawable.click_systemset_sub_down);
				}
			}
		});

		switchSound.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean state) {
				// Off (true) stores "0" and on (false) stores "1" for both ringtone and
				// vibration (the alarm rings and vibrates only on "1"), matching how the message
				// panel sets the switches from cRingtone and cVibration. The values are re-read
				// after each write so that reopening the panel shows the stored state.
				if (state == true) { // 关闭
					LoginDropdownSqlLite.UpRingtoneData("0", SmartHomeSDK.getGatewayUid(), SmartHomeSDK.getUserCode());
					getMessageInformation();
				} else {
					LoginDropdownSqlLite.UpRingtoneData("1", SmartHomeSDK.getGatewayUid(), SmartHomeSDK.getUserCode());
					getMessageInformation();
				}
			}
		});

		switchVibration.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean state) {
				if (state == true) { // 关闭
					LoginDropdownSqlLite.UpVibrationData("0", SmartHomeSDK.getGatewayUid(), SmartHomeSDK.getUserCode());
					getMessageInformation();
				} else {
					LoginDropdownSqlLite.UpVibrationData("1", SmartHomeSDK.getGatewayUid(), SmartHomeSDK.getUserCode());
					getMessageInformation();
				}
			}
		});
		// This handler only records the requested state and sends a request. sendPushCommand
		// changes the push record later, when BRClass gets the app-id broadcast, and if the ids
		// differ the switch is set back to the stored state there.
		switchPushMessage.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean state) {
				// Kept in a field because the reply arrives after this callback has returned.
				mSwitchPushState = state;
				SendWaiting.RunTime(SystemSet.this);
				DataSend.hostManagement(false, (byte) 0x00, (byte) 0x00, new byte[] { (byte) 0x09 });
			}
		});

		layoutInformation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The gateway UID, IP, port, user and device counts are re-read each time the
				// information panel opens, so they reflect the current connection rather than the
				// one at onCreate.
				if (layoutInformationSub.getVisibility() == View.GONE) {
					layoutInformationSub.setVisibility(View.VISIBLE);
					ivInformation.setImageResource(R.drawable.click_systemset_sub_upward);
					tvUid.setText(SmartHomeSDK.getGatewayUid());
					tvIp.setText(SmartHomeSDK.getGatewayIp());
					tvPort.setText(String.valueOf(SmartHomeSDK.getGatewayPort()));
					tvUser.setText(SmartHomeSDK.getUserCode());
					tvDeviceCount.setText(String.valueOf(ArrayListLength.getDeviceListLength()));
					tvDeviceOnline.setText(String.valueOf(getDeviceOnline()));

					// message
					layoutMessageSub.setVisibility(View.GONE);
					ivMessage.setImageResource(R.drawable.click_systemset_sub_down);

					// Logout
					layoutLogoutSub.setVisibility(View.GONE);
					ivLogout.setImageResource(R.drawable.click_systemset_sub_down);

					// systemSet
					layoutSystemSub.setVisibility(View.GONE);
					ivSystem.setImageResource(R.drawable.click_systemset_sub_down);

				} else {
					layoutInformationSub.setVisibility(View.GONE);
					ivInformation.setImageResource(R.drawable.click_systemset_sub_down);
				}
			}
		});

		layoutPermissions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only host permission 1 opens the user list; any other value makes the tap do
				// nothing and shows no message.
				if (DB_UserPermissionsList.getHostPermissions() == 1) {
					startActivity(new Intent(SystemSet.this, SystemUserList.class));
				}
			}
		});

		layoutSim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DB_UserPermissionsList.getHostPermissions() == 1) {
					startActivity(new Intent(SystemSet.this, SystemSimList.class));
				}
			}
		});

		layoutUpDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner starts on the main thread and the version query runs on a worker
				// thread; handlerUp then ends the spinner and shows the result. If getUpDateInfo
				// throws, the exception is only printed and no message reaches handlerUp.
				SendWaiting.RunTime(SystemSet.this);
				new Thread() {
					@Override
					public void run() {
						try {
							UpdateInfoService updateInfoService = new UpdateInfoService(SystemSet.this);
							// info is assigned before the message is sent, so handlerUp's dialogs
							// can read it.
							info = updateInfoService.getUpDateInfo();
							handlerUp.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		});

		layoutAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(SystemSet.this, About.class));
			}
		});

		layoutLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (layoutLogoutSub.getVisibility() == View.GONE) {
					layoutLogoutSub.setVisibility(View.VISIBLE);
					ivLogout.setImageResource(R.drawable.click_systemset_sub_upward);
					// message
					layoutMessageSub.setVisibility(View.GONE);
					ivMessage.setImageResource(R.drawable.click_systemset_sub_down);

					// informationSet
					layoutInformationSub.setVisibility(View.GONE);
					ivInformation.setImageResource(R.drawable.click_systemset_sub_down);
					// systemSet
					layoutSystemSub.setVisibility(View.GONE);
					ivSystem.setImageResource(R.drawable.click_systemset_sub_down);
				} else {
					layoutLogoutSub.setVisibility(View.GONE);
					ivLogout.setImageResource(R.drawable.click_systemset_sub_down);
				}
			}
		});
		btSwitchUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// exitMode must be set before exitMothed, which reads it to choose between
				// restarting at login and quitting.
				exitMode = false;
				exitMothed();
			}
		});
		btExitProgram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exitMode = true;
				exitMothed();
			}
		});
	}

	/**
	 * Asks before leaving the app in isCall mode. The custom layout is set after show() because
	 * AlertDialog installs its own content when first shown, which would replace a layout set
	 * earlier; the buttons are then looked up in that window.
	 */
	private void confirmExitDialog() {
		exitConfirmDialog = new AlertDialog.Builder(this).create();
		exitConfirmDialog.setCanceledOnTouchOutside(false);
		exitConfirmDialog.show();
		
		exitConfirmDialog.getWindow().setContentView(R.layout.confirm_exit);
		
		exitConfirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitConfirmDialog.dismiss();
			}
		});
		exitConfirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the receive service is running, closing it and finishing is enough. Otherwise
				// the screen finishes first and ToolClass.clearApp then tears the app down.
				if (ToolClass.isServiceRunning(SystemSet.this, "com.peldebex.tools.service.ServiceReceive")) {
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
	 * Four outcomes, depending on the requested switch state and whether a push record already
	 * exists. Off (true): update the record with 0, or delete the client id if there is none. On
	 * (false): update the record with 1, or add a new one.
	 */
	private void sendPushCommand() {
		if (mSwitchPushState) {
			if (pmm.isPushExist()) {
				pmm.upClientId(PushManager.getInstance().getClientid(getApplicationContext()),
						ToolClass.getDeviceModel(), 0, 1);
			} else {
				pmm.deleteClientId(PushManager.getInstance().getClientid(getApplicationContext()));
			}
		} else {
			if (pmm.isPushExist()) {
				pmm.upClientId(PushManager.getInstance().getClientid(getApplicationContext()),
						ToolClass.getDeviceModel(), 1, 1);
			} else {
				pmm.addClientId();
			}
		}
	}

	/**
	 * Loads the ringtone and vibration flags for the current gateway and user from row 0. With no
	 * row, both are on ("1"), as for a new login.
	 */
	private void getMessageInformation() {
		// OpenDb must come before the query, which leaves its result in the shared static cursor
		// read below.
		LoginDropdownSqlLite.OpenDb(SystemSet.this);
		LoginDropdownSqlLite.GetMsgInformationData(SmartHomeSDK.getGatewayUid(), SmartHomeSDK.getUserCode());
		// moveToPosition(0) is false on an empty result, which takes the both-on default.
		if (!LoginDropdownSqlLite.cursor.moveToPosition(0)) {
			cRingtone = cVibration = "1";
			return;
		}
		cRingtone = LoginDropdownSqlLite.cursor
				.getString(LoginDropdownSqlLite.cursor.getColumnIndexOrThrow("ringtone"));
		cVibration = LoginDropdownSqlLite.cursor
				.getString(LoginDropdownSqlLite.cursor.getColumnIndexOrThrow("vibration"));
	}

	/**
	 * 初始化弹出框
	 */
	private void initPopupwindow(View v) {
		// Builds the overflow menu shown under the title button in isCall mode, with a
		// message-list entry and a change-password entry; each entry acts first and then dismisses
		// the popup.
		View popupView = getLayoutInflater().inflate(R.layout.menu_popup_titlebar, null, false);
		TextView tvMsg = (TextView) popupView.findViewById(R.id.tv_itemone_menupopuptitlebar);
		TextView tvPwd = (TextView) popupView.findViewById(R.id.tv_itemtwo_menupopuptitlebar);

		tvMsg.setText(getResources().getString(R.string.messageText_MainPage));// 消息
		tvPwd.setText(getResources().getString(R.string.editPassWord));// 密码

		tvMsg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SystemSet.this, MessageList.class));
				popupWindow.dismiss();
			}
		});

		tvPwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editPwdDialog();
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable, even an empty one, together with outside-touchable lets a tap
		// outside the popup or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAsDropDown(v, 0, 0);
	}

	/**
	 * 编辑密码对话框
	 */
	private void editPwdDialog() {
		// Sets a new password without asking for the old one, whose row is hidden. Both fields are
		// capped at 16 characters, trimmed, and must be non-empty and equal.
		pwdDialog = new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in this custom AlertDialog layout
		// bring up the soft keyboard.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_password);
		LinearLayout llOldPwd = (LinearLayout) pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
		final EditText etNewPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);

		llOldPwd.setVisibility(View.GONE);
		etNewPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		etConfirmPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });

		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, "abc " and "abc" both trim to "abc" and match. The new password is
				// checked for empty first, so focus goes to the first missing field.
				mNewPwd = etNewPwd.getText().toString().trim();
				mConfirmPwd = etConfirmPwd.getText().toString().trim();
				if (TextUtils.isEmpty(mNewPwd)) {
					Utils.showToast(SystemSet.this, getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
				} else if (TextUtils.isEmpty(mConfirmPwd)) {
					Utils.showToast(SystemSet.this, getResources().getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
				} else {
					if (mNewPwd.equals(mConfirmPwd)) {
						SendWaiting.RunTime(SystemSet.this);
						// The dialog closes as soon as the request is sent. The remembered login
						// password is updated only when BRClass receives the Broadcast_UserUp
						// reply and calls setRememberPwd.
						ToolClass.UpdateUserPwd(mConfirmPwd);
						pwdDialog.cancel();
					} else {
						Utils.showToast(SystemSet.this, getResources().getString(R.string.errorPassWord_Toast));
						etConfirmPwd.requestFocus();
					}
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
	 * Called only from BRClass after the Broadcast_UserUp reply; it relies on mConfirmPwd still
	 * holding the value that editPwdDialog sent.
	 */
	private void setRememberPwd() {
		SharedPreferences sp = getSharedPreferences("loginPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginPref_Pwd", mConfirmPwd);
		editor.commit();
	}

	/**
	 * Built on the main thread, so the update-check result and the callbacks posted by down and
	 * downFailed all run on the UI thread. Any message, whatever its what value, ends the spinner
	 * and shows one of the two dialogs.
	 */
	private Handler handlerUp = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SendWaiting.waitOver();
			if (isNeedUpdate()) {
				showUpdateDialog();
			} else {
				showNotUpdateDialog();
			}
		}
	};

	/**
	 * Offers the version held in info. On accept it downloads only when external storage is
	 * mounted, otherwise it just shows a toast; the dialog cannot be cancelled, so one of its
	 * buttons must be pressed.
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SystemSet.this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.versionUpgrade_Update_SystemSet);
		builder.setMessage(getResources().getString(R.string.findNewVersion_Update_SystemSet) + info.getVersion()
				+ getResources().getString(R.string.isUpdated_Update_SystemSet));
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.toUpdate_Update_SystemSet, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					downFile(info.getUrl());
				} else {
					Utils.showToast(SystemSet.this,
							getResources().getString(R.string.sdCardIsNotAbailable_Update_SystemSet));
				}
			}
		});
		builder.setNegativeButton(R.string.notUpdate_Update_SystemSet, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	private void showNotUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SystemSet.this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.versionUpgrade_Update_SystemSet);
		builder.setMessage(getResources().getString(R.string.isNewVersion_Update_SystemSet));
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.enterBt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * Any difference counts as needing an update, not only a higher version: a server "1.2"
	 * against an installed "1.3" still prompts. If the package lookup in getVersion fails, its
	 * fallback text never matches, so an update is offered.
	 */
	private boolean isNeedUpdate() {
		String v = info.getVersion();
		return !v.equals(getVersion());
	}

	private String getVersion() {
		String versionName = null;
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = getResources().getString(R.string.versionNumberUnknown_Update_SystemSet);
		}
		return versionName;
	}

	/**
	 * Shows a horizontal progress dialog that cannot be cancelled, then streams the URL on a
	 * worker thread into the apkName file on external storage in chunks of up to 1024 bytes.
	 * Success goes to down and a protocol or I/O error goes to downFailed, both on the main thread
	 * through handlerUp.
	 */
	private void downFile(final String url) {
		pBar = new ProgressDialog(SystemSet.this);
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setTitle(R.string.downloading_Update_SystemSet);
		pBar.setMessage(getResources().getString(R.string.justMoment_Update_SystemSet));
		pBar.setProgress(0);
		pBar.setCancelable(false);
		pBar.setCanceledOnTouchOutside(false);
		pBar.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					int length = (int) entity.getContentLength();
					pBar.setMax(length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(Environment.getExternalStorageDirectory(),
								getResources().getString(R.string.apkName));
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int process = 0;
						// process is the running byte count: reads of 1024, 1024 and 452 bytes
						// move the bar to 1024, 2048 and 2500.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							process += ch;
							pBar.setProgress(process);
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				}
			}
		}.start();
	}

	/**
	 * Posted to the main thread because pBar and the startActivity call in update belong there;
	 * update then checks the file and starts the install.
	 */
	private void down() {
		handlerUp.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	private void downFailed() {
		handlerUp.post(new Runnable() {
			public void run() {
				pBar.cancel();
				Utils.showToast(SystemSet.this, getResources().getString(R.string.downloadDataFailed));
			}
		});
	}

	/**
	 * Opens the same apkName path that downFile wrote. If the archive is not signed like this app
	 * it is deleted and nothing is shown; otherwise the system package installer is asked to open
	 * it through a file Uri.
	 */
	private void update() {
		File apkFile = new File(Environment.getExternalStorageDirectory(),
				getResources().getString(R.string.apkName));
		if (!isSignedAsThisApp(apkFile)) {
			apkFile.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Accepts the archive only when it parses, declares this app's package name, and its set of
	 * signers equals the installed app's set. Comparing HashSets ignores order and duplicates, so
	 * [A,B] matches [B,A] but [A] does not match [A,B]. A missing or empty signature array, or a
	 * failed lookup of the installed package, returns false.
	 */
	private boolean isSignedAsThisApp(File apkFile) {
		PackageManager packageManager = getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The ViewBinder is needed because SimpleAdapter cannot put a Bitmap into an ImageView by
	 * itself. Returning false leaves the text column to the default binding.
	 */
	private void LoadList() {
		loadArrayList();
		listItemAdapter = new SimpleAdapter(this, listImageItem, R.layout.item_device,
				new String[] { "icon", "deviceName" },
				new int[] { R.id.deviceItemIconIv, R.id.deviceItemNameTv });
		// 图标列直接绑定 Bitmap
		listItemAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if((view instanceof ImageView) && (data instanceof Bitmap)) {
					ImageView iv = (ImageView) view;
					iv.setImageBitmap((Bitmap) data);
					return true;
				} else{
					return false;
				}
			}
		});
	}
	
	/**
	 * Clearing first keeps repeated openings from duplicating rows. Only devices whose type equals
	 * byteConvertInt of 0x05 are kept, and the "deviceId" value is later cast back to Integer by
	 * the selection handler.
	 */
	private void loadArrayList() {
		listImageItem.clear();
		for (int i = 0; ArrayListLength.getDeviceListLength() > i; i++) {
			if (ToolClass.byteConvertInt((byte) 0x05) == MyArrayList.deviceList.get(i).getDeviceType()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("deviceId", MyArrayList.deviceList.get(i).getDeviceId());
				map.put("deviceName",
						ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 0));
				map.put("icon",
						ToolClass.readBitmap(ToolClass.getDeviceIcon(4, ToolClass.byteConvertInt((byte) 0x05),
								MyArrayList.deviceList.get(i).getDeviceIcon(), 0)));
				listImageItem.add(map);
			}
		}
	}

	/**
	 * Shows the filtered devices in a dialog that an outside touch can close. Picking a row stores
	 * its id as the temperature device and copies its trimmed name into etTemperature.
	 */
	private void ChoiceTmpDevice() {// 选择温度设备列表
		LoadList();
		final AlertDialog ChoiceSceneDialog = new AlertDialog.Builder(this).create();
		ChoiceSceneDialog.show();
		ChoiceSceneDialog.setCanceledOnTouchOutside(true);
		ChoiceSceneDialog.getWindow().setContentView(R.layout.menu_list_choice);

		TextView tvTitle = (TextView) ChoiceSceneDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
		tvTitle.setText(getResources().getString(R.string.deviceListName));

		Button btCancel = (Button) ChoiceSceneDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoiceSceneDialog.cancel();
			}
		});

		ListView lvList = (ListView) ChoiceSceneDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		TextView tvText = (TextView) ChoiceSceneDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
		// With no rows the list is hidden and the empty text shown; the adapter is still attached
		// either way.
		if (listImageItem.size() == 0) {
			lvList.setVisibility(View.GONE);
			tvText.setVisibility(View.VISIBLE);
		}
		lvList.setAdapter(listItemAdapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ToolClass.setTemperatureDeviceId((Integer) listImageItem.get(position).get("deviceId"));
				etTemperature.setText(listImageItem.get(position).get("deviceName").toString().trim());
				ChoiceSceneDialog.dismiss();
			}
		});
	}

	/**
	 * Generic yes/no dialog keyed by iCase, and only RESTATER_GATEWAY is handled. Any other value
	 * keeps the layout's default text, and confirming just closes the dialog.
	 */
	private void confirmDialog(final int iCase) {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		TextView tvContent = (TextView) confirmDialog.getWindow().findViewById(R.id.Tv_Content_ConfirmDelete);
		switch (iCase) {
		case RESTATER_GATEWAY:
			tvContent.setText(R.string.content_Restart_confirmDialog);
			break;
		}

		Button btCancel = (Button) confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete);
		btCancel.setText(R.string.no);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});

		Button btEnter = (Button) confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete);
		btEnter.setText(R.string.yes);
		btEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (iCase) {
				case RESTATER_GATEWAY:
					// Unlike the other commands, the request is sent before the spinner starts,
					// and it uses the three-argument RunTime instead of the one-argument form used
					// elsewhere on this screen.
					DataSend.hostManagement(false, (byte) 0x00, (byte) 0x00, new byte[] { (byte) 0x05 });
					SendWaiting.RunTime(SystemSet.this, 3, true);
					break;
				}
				confirmDialog.dismiss();
			}
		});
	}

	/**
	 * Ignores every broadcast unless ToolClass reports this activity as the running one, so
	 * replies that arrive while another screen is in front are dropped. One intent may carry
	 * several flags; each is checked on its own, and each one found ends the spinner.
	 */
	private class BRClass extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (SystemSet.class.getName().equals(ToolClass.getRunningActivityName())) {
				if (intent.getBooleanExtra("Broadcast_OpenAddNetWork", false) == true) {
					SendWaiting.waitOver();
				}
				if (intent.getBooleanExtra("Broadcast_DownDeviceList", false) == true) {
					SendWaiting.waitOver();
				}
				// Second step of the push toggle. Only when the app id decoded from the reply
				// equals the expected constant is the change applied through sendPushCommand;
				// otherwise the switch returns to the stored state and a dialog explains the
				// mismatch. A null byte array ends the spinner and changes nothing else.
				if (intent.getBooleanExtra("Broadcast_GetGetuiAppid_Istrue", false) == true) {
					SendWaiting.waitOver();
					byte[] mByteAppid = intent.getByteArrayExtra("Broadcast_GetGetuiAppid");
					if (mByteAppid != null) {
						try {
							String mServerGetuiId = DownLoadArrayList.getGetuiAppId(mByteAppid);
							if (mServerGetuiId.equals("YOUR_GETUI_APP_ID")) {
								sendPushCommand();
							} else {
								switchPushMessage.setState(!pmm.getMyPushState());// appid不统一则用原始值取反
								pushAppIdDifferentToast();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Each of the three push-record replies (add, update, delete) ends the spinner and
				// re-fetches the push list through pmm.
				if (intent.getBooleanExtra("Broadcast_MsgPushAdd_Success", false) == true) {
					SendWaiting.waitOver();
					pmm.getPushMessageList();
				}
				if (intent.getBooleanExtra("Broadcast_MsgPushUp", false) == true) {
					SendWaiting.waitOver();
					pmm.getPushMessageList();
				}
				if (intent.getBooleanExtra("Broadcast_MsgPushDelete_Success", false) == true) {
					SendWaiting.waitOver();
					pmm.getPushMessageList();
				}
				// Password change confirmed; only at this point is the new password saved to
				// preferences.
				if (intent.getBooleanExtra("Broadcast_UserUp", false) == true) {
					SendWaiting.waitOver();
					setRememberPwd();
					Utils.showToast(SystemSet.this,
							getResources().getString(R.string.seviceRecevie_editPwdSuccess));
				}

				// Any non-empty Broadcast_Msg text is shown as a toast, in addition to whatever
				// flags the same intent carried.
				String cMsg = intent.getStringExtra("Broadcast_Msg");
				if (!TextUtils.isEmpty(cMsg)) {
					SendWaiting.waitOver();
					Utils.showToast(SystemSet.this, cMsg);
				}
			}
		}
	}

	/**
	 * Counts devices with a positive online value; for three devices with values 1, 0 and 2 it
	 * returns 2. It indexes deviceList up to ArrayListLength.getDeviceListLength(), so that length
	 * must not exceed the list's size.
	 */
	private int getDeviceOnline() {
		int iResult = 0;
		for (int i = 0; ArrayListLength.getDeviceListLength() > i; i++) {
			if (MyArrayList.deviceList.get(i).getDeviceOnline() > 0) {
				iResult++;
			}
		}
		return iResult;
	}

	/**
	 * Two shutdown paths. With the receive service running, a user switch first calls
	 * ServiceReceive.reStartApp, and the service is then closed in both modes. Without it, the
	 * notification is cancelled, the SDK disconnected and the device lists cleared; Login is
	 * started only for a user switch, and then ExitApplication.exit() runs.
	 */
	private void exitMothed() {
		if (ToolClass.isServiceRunning(this, "com.peldebex.tools.service.ServiceReceive")) {
			if (!exitMode) {
				ServiceReceive.reStartApp();
			}
			ToolClass.closeService();
		} else {
			System.out.print("清除应用");
			if (InitSystem.notificationManager != null) {
				InitSystem.notificationManager.cancel(InitSystem.NOTIFICATION_ID);
			}
			SmartHomeSDK.disConnect();
			MyArrayList.clearArray();
			if (!exitMode) {
				System.out.print("重新启动应用");
				startActivity(new Intent(SystemSet.this, Login.class));
			}
			ExitApplication.getInstance().exit();
		}
	}

	/**
	 * Single-button notice shown when the gateway's app id does not match; it reuses the
	 * confirmDialog field.
	 */
	private void pushAppIdDifferentToast() {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();

		confirmDialog.getWindow().setContentView(R.layout.toast_common);
		TextView tvContent = (TextView) confirmDialog.getWindow().findViewById(R.id.Bt_Content_ToastCommon);
		tvContent.setText(getResources().getString(R.string.appIdDifferent_Toast));
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ToastCommon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
	}

	/**
	 * Back behaves like the home button: it confirms the exit in isCall mode and otherwise
	 * finishes. Only the first press (repeat count 0) is consumed, so repeats from a held key fall
	 * through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isCall) {
				confirmExitDialog();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(brClass);
	}

	@Override
	protected void onRestart() {
		// Re-reads the alarm badge when returning from another screen such as MessageList. This is
		// skipped in isCall mode, where btAlarm is the menu button.
		super.onRestart();
		// 显示报警消息数量
		if (!isCall) {
			AlarmNotification.initView(this, btAlarm);
			AlarmNotification.getViewStatus();
		}
	}
}
