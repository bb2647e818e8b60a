/*
 * Shows a pull-to-refresh list of devices from the shared MyArrayList.deviceList, filtered by the
 * category picked in an image gallery. Each row is a map built by loadArrayList and drawn by an
 * anonymous BaseAdapter. Tapping a row opens a detail screen chosen by device type. Tapping a
 * row's icon sends a command through DataSend. A private receiver on DEVICE_OPERATION_ACTION
 * rebuilds the list, ends the refresh wait by clearing isWait, and completes the password change
 * started from the popup menu. When the intent carries isCall=true, the home and back keys ask
 * before exiting and the alarm button opens that popup instead of the message list.
 */
package com.peldebex.main.device;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.electrical.Controlac;
import com.peldebex.main.device.electrical.Powerswitch;
import com.peldebex.main.device.electrical.RemoteListOperation;
import com.peldebex.main.device.enviromental.Airgenius;
import com.peldebex.main.device.enviromental.Temperature;
import com.peldebex.main.device.health.BloodGlucoseList;
import com.peldebex.main.device.health.BloodPressureList;
import com.peldebex.main.device.health.TemperatureList;
import com.peldebex.main.device.integrated.IndoorsetOperation;
import com.peldebex.main.device.lighting.Switch;
import com.peldebex.main.device.lighting.Zlight;
import com.peldebex.main.device.lighting.ZlightHue;
import com.peldebex.main.device.safety.Aftrans;
import com.peldebex.main.device.safety.AudioProbe;
import com.peldebex.main.device.safety.Co1Probe;
import com.peldebex.main.device.safety.Emergency;
import com.peldebex.main.device.safety.FingerDoorLock;
import com.peldebex.main.device.safety.FuelgasProbe;
import com.peldebex.main.device.safety.Magnet;
import com.peldebex.main.device.safety.MotionDetector;
import com.peldebex.main.device.safety.ShockProbe;
import com.peldebex.main.device.safety.SmogProbe;
import com.peldebex.main.device.safety.Warner;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.tools.gallery.GalleryFlow;
import com.peldebex.tools.gallery.ImageAdapterDevice;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.AlarmNotification;
import com.peldebex.tools.view.RefreshListView;
import com.peldebex.tools.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DeviceOperation extends BaseActivity {

	/**
	 * Used both to build the receiver's IntentFilter and as the only action BRClass is registered
	 * for; intents without it never reach onReceive.
	 */
	public static final String DEVICE_OPERATION_ACTION =
			"com.ka.action.DEVICE_OPERATION_ACTION";
	/**
	 * Created and registered in onCreate and unregistered in onDestroy; both calls need this same
	 * instance.
	 */
	private BRClass brClass = null;
	/**
	 * Device mode currently shown. loadArrayList keeps only devices whose getDeviceMode equals it,
	 * and the gallery sets it to position plus one. The default of 1 matches the gallery selection
	 * 0 made in onCreate.
	 */
	private int mDisplayType                = 1;
	/**
	 * Written by BRClass on the main thread and polled by the refresh AsyncTask on a background
	 * thread, so volatile makes the clear visible to the loop.
	 */
	private volatile boolean isWait         = true;
	/**
	 * Read once from the launching intent. It decides the button images, what home, back and alarm
	 * do, and whether AlarmNotification is bound.
	 */
	private boolean isCall                  = false;
	/**
	 * mConfirmPwd keeps the submitted password until Broadcast_UserUp arrives, when setRememberPwd
	 * stores it.
	 */
	private String mNewPwd                  = "", mConfirmPwd   = "";

	private LinearLayout layoutTheme        = null;
	private Button btHome                   = null;
	private Button btAlarm                  = null;
	private RefreshListView lv              = null;
	private GalleryFlow gf                  = null;
	private AlertDialog exitConfirmDialog   = null;
	private AlertDialog pwdDialog           = null;
	private PopupWindow popupWindow         = null;
	/**
	 * One map per visible row, with string keys filled by loadArrayList. It is cleared and
	 * refilled in place, so the adapter and click handler always see the same list object.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem =
			new ArrayList<HashMap<String, Object>>();
	private BaseAdapter listItemAdapter     = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// isCall is read before initView because initView picks the button backgrounds from it.
		// initView must also run before initEvent, which attaches listeners to the views it finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manage);
		ExitApplication.getInstance().addActivity(this);
		isCall = getIntent().getBooleanExtra("isCall", false);
		initView();
		initEvent();
		// The gallery gets one image per device category. Selecting index 0 up front keeps it in
		// step with mDisplayType's default of 1.
		gf.setAdapter(new ImageAdapterDevice(this, ToolClass.getDeviceImageLength()));
		gf.setSelection(0, true);
		gf.setAnimationDuration(1000);
		// Builds the rows and attaches the adapter before the receiver is registered, so a
		// broadcast that calls refreshBaseAdapter always finds listItemAdapter set.
		listAdapter();
		brClass = new BRClass();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DEVICE_OPERATION_ACTION);
		// From Android 13 on, the receiver is registered as not exported, so only this app's
		// broadcasts reach it. On older releases, senders must instead hold
		// Manifest.permission.BROADCAST.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(brClass, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(brClass, intentFilter, Manifest.permission.BROADCAST, null);
		}
	}

	private void initView(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_DeviceManage);
		btHome      = (Button)findViewById(R.id.Bt_Home_DeviceManage);
		btAlarm     = (Button)findViewById(R.id.Bt_Alarm_DeviceManage);
		gf          = (GalleryFlow)findViewById(R.id.Gallery_DeviceManage);
		lv          = (RefreshListView)findViewById(R.id.Lv_RefreshListView_DeviceManage);

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		// In call mode the two title buttons become a return arrow and a more-options icon, and
		// the alarm indicator is not attached.
		if(isCall){
			btHome.setBackgroundResource(R.drawable.bt_return_bg);
			btAlarm.setBackgroundResource(R.drawable.ic_more_horiz);
		}else{
			AlarmNotification.initView(this, btAlarm);
			AlarmNotification.getViewStatus();
		}
	}

	private void initEvent(){
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions from the list are one higher than the index used by the adapter's
				// getView. For example, tapping position 3 reads listImageItem entry 2.
				int mPosition = position-1;
				// These values were stored as boxed Integers by loadArrayList; the casts unbox
				// them, and every key read here is put for every row.
				int mPointCount = (Integer)listImageItem.get(mPosition).get("pointCount");
				int mOnline = (Integer)listImageItem.get(mPosition).get("online");
				int mType = (Integer)listImageItem.get(mPosition).get("deviceType");
				int mDeviceId = (Integer)listImageItem.get(mPosition).get("id");
				int mIconId = (Integer)listImageItem.get(mPosition).get("iconId");
				// Most types open their screen with only deviceId. Type 2 also passes the node
				// count as "nodes", and type 8 also passes iconId. Type 3 opens only when online
				// is 1. Types not listed do nothing.
				switch (mType) {
				case 11://Zlight照明
					startActivity(new Intent(DeviceOperation.this, Zlight.class)
					.putExtra("deviceId", mDeviceId));
					break;

				case 12://Zlight调光照明
					startActivity(new Intent(DeviceOperation.this, ZlightHue.class)
					.putExtra("deviceId", mDeviceId));
					break;

				case 2://电源单控开关
					startActivity(new Intent(DeviceOperation.this, Switch.class)
					.putExtra("deviceId", mDeviceId).putExtra("nodes", mPointCount));
					break;

				case 3://电源红外开关
					if(mOnline == 1){//在线可操作 
						startActivity(new Intent(DeviceOperation.this, 
								RemoteListOperation.class)
						.putExtra("deviceId", mDeviceId));
					}
					break;

				case 4://电源位节点
					startActivity(new Intent(DeviceOperation.this, Powerswitch.class)
					.putExtra("deviceId", mDeviceId));
					break;
				case 8://红外空调控制
					startActivity(new Intent(DeviceOperation.this, Controlac.class)
					.putExtra("deviceId", mDeviceId).putExtra("iconId", mIconId));
					break;

				case 5://对室内温湿度进行控制管理，显示当前的环境数值
					startActivity(new Intent(DeviceOperation.this, Temperature.class)
					.putExtra("deviceId", mDeviceId));
					break;
				case 18://SmogProbe烟雾探测器 
					startActivity(new Intent(DeviceOperation.this, SmogProbe.class)
					.putExtra("deviceId", mDeviceId));
					break;
				case 19://FuelgasProbe可燃气体探测器 
					startActivity(new Intent(DeviceOperation.this, FuelgasProbe.class)
					.putExtra("deviceId", mDeviceId));
					break;
				case 26://Co1Probe一氧化碳探测器
					startActivity(new Intent(DeviceOperation.this, Co1Probe.class)
					.putExtra("deviceId", mDeviceId));
					break;
				case 27://Audio声音探测器 
					startActivity(new Intent(DeviceOperation.this, AudioProbe.class)
					.putExtra("deviceId", mDeviceId));
					break;
				case 28://Shock震动探测器 
					startActivity(new Intent(DeviceOperation.this, ShockProbe.class)
					.putExtra("deviceId", mDeviceId));
					break;

				case 17://Magnet门磁
					startActivity(new Intent(DeviceOperation.this, Magnet.class)
					.putExtra("deviceId", mDeviceId));
					break;
				case 6://MotionDetector人体感应器 
					startActivity(new Intent(DeviceOperation.this, MotionDetector.class)
					.putExtra("deviceId", mDeviceId));
					break;
				case 20://Warner报警器 
					startActivity(new Intent(DeviceOperation.this, Warner.class)
					.putExtra("deviceId", mDeviceId));
					break;
				case 16://Emergency紧急开关 
					startActivity(new Intent(DeviceOperation.this, Emergency.class)
					.putExtra("deviceId", mDeviceId));
					break;
				case 7://指纹锁 
					startActivity(new Intent(DeviceOperation.this, FingerDoorLock.class)
					.putExtra("deviceId", mDeviceId));
					break;

				case 21://红外对射 
					startActivity(new Intent(DeviceOperation.this, Aftrans.class)
					.putExtra("deviceId", mDeviceId));
					break;

				case 10://室内定位
					startActivity(new Intent(DeviceOperation.this, 
							IndoorsetOperation.class)
					.putExtra("deviceId", mDeviceId));
					break;

				case 22://Airgenius探测 
					startActivity(new Intent(DeviceOperation.this, Airgenius.class)
					.putExtra("deviceId", mDeviceId));
					break;

				case 23://血压检测
					// The gateway version code must be at least 8 for this screen; a lower value
					// only shows a toast and nothing is opened.
					if(DB_UserPermissionsList.getVersionCode() < 8){
						Utils.showToast(DeviceOperation.this, 
								getResources().getString(R.string.hostVersionNotSupported_Toast)
								+ "," + getResources().getString(R.string.gatewayVersionIsLow_Toast));
					}else{
						startActivity(new Intent(DeviceOperation.this, 
								BloodPressureList.class).
								putExtra("deviceId", mDeviceId));
					}
					break;

				case 24://血糖检测
					if(DB_UserPermissionsList.getVersionCode() < 8){
						Utils.showToast(DeviceOperation.this, 
								getResources().getString(
										R.string.hostVersionNotSupported_Toast));
					}else{
						startActivity(new Intent(DeviceOperation.this, 
								BloodGlucoseList.class).
								putExtra("deviceId", mDeviceId));
					}
					break;

				case 25://体温检测
					if(DB_UserPermissionsList.getVersionCode() < 8){
						Utils.showToast(DeviceOperation.this, 
								getResources().getString(
										R.string.hostVersionNotSupported_Toast));
					}else{
						startActivity(new Intent(DeviceOperation.this, 
								TemperatureList.class).
								putExtra("deviceId", mDeviceId));
					}
					break;

				default:
					break;
				}
			}
		});

		lv.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The background task sends the list request and then polls isWait. The wait ends
				// when BRClass clears the flag on Broadcast_DownloadRefresh or when the cycle
				// limit is passed. With a limit of 10, the loop sleeps ten times and breaks on the
				// eleventh pass.
				new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params) {
						// The flag is set before the request goes out, so a fast reply that clears
						// it cannot be overwritten afterwards.
						isWait = true;
						getDeviceList();
						int mCycleCount = 0;
						while(isWait){
							mCycleCount ++;
							if(mCycleCount > InitSystem.WAIT_CYCLECOUNT_NORMAL){
								break;
							}
							try {
								Thread.sleep(InitSystem.WAIT_INTERVAL_TIME);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Runs on the UI thread once the loop ends, so the refresh header is
						// closed both after a reply and after a timeout.
						lv.onRefreshComplete();
					}

				}.execute(null, null, null);
			}
		});

		gf.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery positions 0 to 5 map to display types 1 to 6. Each one rebuilds the rows
				// and then notifies the adapter; any other position leaves the list unchanged.
				switch (position) {
				case 0:
					mDisplayType = 1;
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
					break;
				case 1:
					mDisplayType = 2;
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
					break;
				case 2:
					mDisplayType = 3;
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
					break;
				case 3:
					mDisplayType = 4;
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
					break;
				case 4:
					mDisplayType = 5;
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
					break;
				case 5:
					mDisplayType = 6;
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
					break;

				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		btHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Behaves like the back key in onKeyDown: exit needs confirmation in call mode,
				// otherwise the screen simply finishes.
				if(isCall)
					confirmExitDialog();
				else
					DeviceOperation.this.finish();
			}
		});

		btAlarm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCall){
					initPopupwindow(v);
				}else{
					// Clears the alarm indicator before opening the message list. The call-mode
					// branch reaches the same list through the popup without touching the
					// indicator.
					AlarmNotification.setViewStatus(false);
					startActivity(new Intent(DeviceOperation.this, MessageList.class));
				}
			}
		});
	}

	private void confirmExitDialog(){
		// The dialog is shown first and its window content then replaced with the custom layout.
		// The button lookups below must come after setContentView, or the ids would not be found.
		exitConfirmDialog = new AlertDialog.Builder(this).create();
		exitConfirmDialog.setCanceledOnTouchOutside(false);
		exitConfirmDialog.show();
		exitConfirmDialog.getWindow().setContentView(R.layout.confirm_exit);

		exitConfirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						exitConfirmDialog.dismiss();
					}
				});

		exitConfirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// If the receive service is running, it is stopped and the screen
						// finishes. Otherwise the screen finishes and clearApp is called. The
						// dialog is dismissed in both cases.
						if(ToolClass.isServiceRunning(
								DeviceOperation.this, "com.peldebex.tools.service.ServiceReceive")){
							ToolClass.closeService();
							DeviceOperation.this.finish();
						}else{
							DeviceOperation.this.finish();
							ToolClass.clearApp();
						}
						exitConfirmDialog.dismiss();
					}
				});
	}

	private void initPopupwindow(View view){
		// A new popup is inflated on every press and stored in popupWindow. The item listeners
		// dismiss it through that field, which is already set by the time any item can be tapped.
		View popupView = getLayoutInflater().
				inflate(R.layout.menu_popup_titlebar, null, false);
		TextView tvMsg = (TextView)popupView.findViewById(R.id.tv_itemone_menupopuptitlebar);
		TextView tvPwd = (TextView)popupView.findViewById(R.id.tv_itemtwo_menupopuptitlebar);
		tvMsg.setText(getResources().getString(R.string.messageText_MainPage));
		tvPwd.setText(getResources().getString(R.string.editPassWord));
		tvMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DeviceOperation.this, MessageList.class));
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

		/** 创建popWindow **/
		popupWindow = new PopupWindow(popupView, 
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);

		/** 设置背景图片 **/
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		/** 设置可触摸 **/
		popupWindow.setTouchable(true);

		/** 设置点击popWindow外边可消失 **/
		popupWindow.setFocusable(true);
		// Together with focusable and the background set above, this lets a touch outside the
		// popup dismiss it. On older Android releases, outside-touch dismissal needs a non-null
		// background.
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

		/** 保持软键盘状态不变 **/
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

		/** 再设置模式，和Activity的一样，覆盖，调整大小 **/
		popupWindow.setSoftInputMode
		(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Anchored directly under the pressed alarm button, with no offset.
		popupWindow.showAsDropDown(view, 0, 0);
	}

	private void editPwdDialog(){
		// The old-password row is hidden, so the dialog asks only for a new password and its
		// confirmation.
		pwdDialog = new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		// AlertDialog windows block the soft keyboard by default; clearing FLAG_ALT_FOCUSABLE_IM
		// lets the two EditTexts show it.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_password);

		LinearLayout llOldPwd = (LinearLayout) pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
		final EditText etNewPwd = 
				(EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd = 
				(EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);
		llOldPwd.setVisibility(View.GONE);

		// Both fields accept at most 16 characters, so longer typed or pasted input is cut at 16
		// before any check runs.
		etNewPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		etConfirmPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });

		pwdDialog.getWindow()
		.findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed before the checks, so a field holding only spaces counts as
				// empty, and "ab " equals "ab".
				mNewPwd = etNewPwd.getText().toString().trim();
				mConfirmPwd = etConfirmPwd.getText().toString().trim();
				// Checks run in order: new field empty, then confirm field empty, then mismatch.
				// Each failure shows a toast and focuses the field to correct, and the dialog
				// stays open.
				if(TextUtils.isEmpty(mNewPwd)){
					Utils.showToast(DeviceOperation.this, getResources().
							getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
				}else if(TextUtils.isEmpty(mConfirmPwd)){
					Utils.showToast(DeviceOperation.this, getResources().
							getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
				}else if(!mNewPwd.equals(mConfirmPwd)){
					Utils.showToast(DeviceOperation.this, getResources().
							getString(R.string.errorPassWord_Toast));
					etConfirmPwd.requestFocus();
				}else{
					// Starts the waiting indicator and sends the update. The result arrives later
					// in BRClass as Broadcast_UserUp or Broadcast_Msg, and both of those end the
					// wait.
					SendWaiting.RunTime(DeviceOperation.this);
					ToolClass.UpdateUserPwd(mConfirmPwd);
					pwdDialog.cancel();
				}
			}
		});

		pwdDialog.getWindow()
		.findViewById(R.id.Bt_Cancel_DeviceChangePassword).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pwdDialog.cancel();
			}
		});
	}

	private void setRememberPwd(){
		// Called only from BRClass after Broadcast_UserUp. It writes the last value submitted in
		// editPwdDialog to the "loginPref" preferences. commit writes synchronously on the main
		// thread.
		SharedPreferences sp = getSharedPreferences("loginPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("loginPref_Pwd", mConfirmPwd);
		editor.commit();
	}

	private void loadArrayList(){
		// Entries are cleared first, so after each call the list holds exactly the devices that
		// match the current filter.
		listImageItem.clear();
		// The bound comes from ArrayListLength.getDeviceListLength, not from deviceList.size(),
		// and entries are read from the shared static list by index.
		for(int i = 0 ; i < ArrayListLength.getDeviceListLength(); i ++){
			// Devices whose getDeviceIsOperation is 1 are skipped, and so are devices whose mode
			// differs from mDisplayType.
			if(MyArrayList.deviceList.get(i).getDeviceIsOperation() != 1){
				HashMap<String, Object> map = new HashMap<String, Object>();
				int mDeviceId = MyArrayList.deviceList.get(i).getDeviceId();
				int mDeviceType = MyArrayList.deviceList.get(i).getDeviceType();
				int mNodes = MyArrayList.deviceList.get(i).getDeviceNodes();
				if(MyArrayList.deviceList.get(i).getDeviceMode() == mDisplayType){
					map.put("id", mDeviceId);
					map.put("deviceType", mDeviceType);
					map.put("pointCount", mNodes);
					map.put("iconId", MyArrayList.deviceList.get(i).getDeviceIcon());
					// "icon" holds the drawable resource id that getView loads. It depends on
					// mode, type, icon id and node count together.
					map.put("icon", ToolClass.getDeviceIcon(
							MyArrayList.deviceList.get(i).getDeviceMode(), 
							MyArrayList.deviceList.get(i).getDeviceType(), 
							MyArrayList.deviceList.get(i).getDeviceIcon(), 
							MyArrayList.deviceList.get(i).getDeviceNodes()));
					map.put("online", MyArrayList.deviceList.get(i).getDeviceOnline());
					map.put("stateValueOne", MyArrayList.deviceList.get(i).getNodesData1());
					map.put("stateValueTwo", MyArrayList.deviceList.get(i).getNodesData2());
					map.put("stateValueThree", MyArrayList.deviceList.get(i).getNodesData3());
					map.put("stateValueFour", MyArrayList.deviceList.get(i).getNodesData4());
					map.put("stateValueFive", MyArrayList.deviceList.get(i).getNodesData5());
					map.put("stateValueSix", MyArrayList.deviceList.get(i).getNodesData6());
					map.put("stateValueSeven", MyArrayList.deviceList.get(i).getNodesData7());
					map.put("stateValueEight", MyArrayList.deviceList.get(i).getNodesData8());
					// Name index 0 is the device name and indexes 1 to 8 are the node names,
					// matching the eight state slots.
					map.put("nameMaster", ToolClass.getDeviceName(mDeviceId, 0));
					map.put("nameOne", ToolClass.getDeviceName(mDeviceId, 1));
					map.put("nameTwo", ToolClass.getDeviceName(mDeviceId, 2));
					map.put("nameThree", ToolClass.getDeviceName(mDeviceId, 3));
					map.put("nameFour", ToolClass.getDeviceName(mDeviceId, 4));
					map.put("nameFive", ToolClass.getDeviceName(mDeviceId, 5));
					map.put("nameSix", ToolClass.getDeviceName(mDeviceId, 6));
					map.put("nameSeven", ToolClass.getDeviceName(mDeviceId, 7));
					map.put("nameEight", ToolClass.getDeviceName(mDeviceId, 8));

					// Online devices get a state text per node from getDeviceNodeStateName, passed
					// the node index, type, raw value and node count. Offline devices get state 0,
					// the not-online text in slot one and empty text in slots two to eight.
					if(MyArrayList.deviceList.get(i).getDeviceOnline() == 1){
						map.put("state", MyArrayList.deviceList.get(i).getDeviceState());
						map.put("stateOne", ToolClass.getDeviceNodeStateName(1, mDeviceType, MyArrayList.deviceList.get(i).getNodesData1(), mNodes));
						map.put("stateTwo", ToolClass.getDeviceNodeStateName(2, mDeviceType, MyArrayList.deviceList.get(i).getNodesData2(), mNodes));
						map.put("stateThree", ToolClass.getDeviceNodeStateName(3, mDeviceType, MyArrayList.deviceList.get(i).getNodesData3(), mNodes));
						map.put("stateFour", ToolClass.getDeviceNodeStateName(4, mDeviceType, MyArrayList.deviceList.get(i).getNodesData4(), mNodes));
						map.put("stateFive", ToolClass.getDeviceNodeStateName(5, mDeviceType, MyArrayList.deviceList.get(i).getNodesData5(), mNodes));
						map.put("stateSix", ToolClass.getDeviceNodeStateName(6, mDeviceType, MyArrayList.deviceList.get(i).getNodesData6(), mNodes));
						map.put("stateSeven", ToolClass.getDeviceNodeStateName(7, mDeviceType, MyArrayList.deviceList.get(i).getNodesData7(), mNodes));
						map.put("stateEight", ToolClass.getDeviceNodeStateName(8, mDeviceType, MyArrayList.deviceList.get(i).getNodesData8(), mNodes));
					}else{
						map.put("state", 0);
						map.put("stateOne", getResources().getString(R.string.notOnline));
						map.put("stateTwo", "");
						map.put("stateThree", "");
						map.put("stateFour", "");
						map.put("stateFive", "");
						map.put("stateSix", "");
						map.put("stateSeven", "");
						map.put("stateEight", "");
					}
					map.put("area", ToolClass.getAreaName(
							MyArrayList.deviceList.get(i).getDeviceArea()));
					listImageItem.add(map);
				}
			}
		}

		// Rows are ordered by deviceType through ToolClass's comparator. If sorting throws, the
		// error is printed, a toast is shown, and the rows are kept in load order.
		try {
			Collections.sort(listImageItem, ToolClass.getComparator("deviceType"));
		} catch (Exception e) {
			System.out.println(e);
			Utils.showToast(this, getResources().
					getString(R.string.nodeSortFailure_Toast));
		}
	}

	/**
	 * Cached child views for one row, stored as the row's tag so a recycled convertView skips
	 * findViewById.
	 */
	private class ViewHolder{
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne, itemViewTwo;
		TextView itemViewThree, itemViewFour;
		TextView itemViewFive, itemViewSix;
		TextView itemViewSeven, itemViewEight;
		TextView itemArea;
	}

	private void listAdapter(){
		// Loading first means getCount already returns the right size when the adapter is
		// attached.
		loadArrayList();
		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The raw values and the id, online and state fields are captured as finals so the
				// icon listener below can use them. They hold the values from this bind, not later
				// ones.
				final int iDeviceType = (int)listImageItem.get(position).get("deviceType");
				final int iStateValueOne = (int)listImageItem.get(position).get("stateValueOne");
				final int iStateValueTwo = (int)listImageItem.get(position).get("stateValueTwo");
				final int iStateValueThree = (int)listImageItem.get(position).get("stateValueThree");
				final int iStateValueFour = (int)listImageItem.get(position).get("stateValueFour");
				final int iStateValueFive = (int)listImageItem.get(position).get("stateValueFive");
				final int iStateValueSix = (int)listImageItem.get(position).get("stateValueSix");
				final int iStateValueSeven = (int)listImageItem.get(position).get("stateValueSeven");
				final int iStateValueEight = (int)listImageItem.get(position).get("stateValueEight");
				final int iViewOnline = (int)listImageItem.get(position).get("online");
				final int iViewDeviceId = (int)listImageItem.get(position).get("id");
				final int iViewState = (int)listImageItem.get(position).get("state");

				final ViewHolder holder;
				// A recycled row reuses its tagged holder; only a new row is inflated and has its
				// views looked up once.
				if (convertView != null) {
					holder = (ViewHolder)convertView.getTag();
				}else{
					convertView = LayoutInflater.from(DeviceOperation.this).inflate(R.layout.item_device, parent, false);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView) convertView.findViewById(R.id.deviceItemStateOneTv);
					holder.itemViewTwo = (TextView) convertView.findViewById(R.id.deviceItemStateTwoTv);
					holder.itemViewThree = (TextView) convertView.findViewById(R.id.deviceItemStateThreeTv);
					holder.itemViewFour = (TextView) convertView.findViewById(R.id.deviceItemStateFourTv);
					holder.itemViewFive = (TextView) convertView.findViewById(R.id.deviceItemStateFiveTv);
					holder.itemViewSix = (TextView) convertView.findViewById(R.id.deviceItemStateSixTv);
					holder.itemViewSeven = (TextView) convertView.findViewById(R.id.deviceItemStateSevenTv);
					holder.itemViewEight = (TextView) convertView.findViewById(R.id.deviceItemStateEightTv);
					holder.itemArea = (TextView) convertView.findViewById(R.id.deviceItemAreaTv);
					convertView.setTag(holder);
				}

				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable(
						(int)listImageItem.get(position).get("icon")));

				holder.itemNameMaster.setText(listImageItem.get(position).get("nameMaster").toString().trim());
				holder.itemViewOne.setText(listImageItem.get(position).get("stateOne").toString().trim());
				holder.itemViewTwo.setText(listImageItem.get(position).get("stateTwo").toString().trim());
				holder.itemViewThree.setText(listImageItem.get(position).get("stateThree").toString().trim());
				holder.itemViewFour.setText(listImageItem.get(position).get("stateFour").toString().trim());
				holder.itemViewFive.setText(listImageItem.get(position).get("stateFive").toString().trim());
				holder.itemViewSix.setText(listImageItem.get(position).get("stateSix").toString().trim());
				holder.itemViewSeven.setText(listImageItem.get(position).get("stateSeven").toString().trim());
				holder.itemViewEight.setText(listImageItem.get(position).get("stateEight").toString().trim());
				holder.itemArea.setText(listImageItem.get(position).get("area").toString().trim());

				// Colors are chosen by comparing the displayed text with these localized strings,
				// so they depend on getDeviceNodeStateName returning exactly these resource texts.
				final String cUnonline = getResources().getString(R.string.notOnline);
				final String cAlarm = getResources().getString(R.string.alarm);
				final String cDefense = getResources().getString(R.string.setDefense);
				final String cSwitchOn = getResources().getString(R.string.open);
				final String cClosebt = getResources().getString(R.string.closeBt);
				// For type 2, slot one is green when on, red when not online and the neutral color
				// otherwise. Slots two to six are green only when on, and slots seven and eight
				// are not recolored.
				if(iDeviceType == ToolClass.byteConvertInt((byte)2)){
					if(cSwitchOn.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));
					}else if(cUnonline.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else{
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
					}

					if(cSwitchOn.equals(holder.itemViewTwo.getText().toString().trim())){
						holder.itemViewTwo.setTextColor(getResources().getColor(R.color.green));
					}else{
						holder.itemViewTwo.setTextColor(getResources().getColor(R.color.enableColor));
					}

					if(cSwitchOn.equals(holder.itemViewThree.getText().toString().trim())){
						holder.itemViewThree.setTextColor(getResources().getColor(R.color.green));
					}else{
						holder.itemViewThree.setTextColor(getResources().getColor(R.color.enableColor));
					}

					if(cSwitchOn.equals(holder.itemViewFour.getText().toString().trim())){
						holder.itemViewFour.setTextColor(getResources().getColor(R.color.green));
					}else{
						holder.itemViewFour.setTextColor(getResources().getColor(R.color.enableColor));
					}

					if(cSwitchOn.equals(holder.itemViewFive.getText().toString().trim())){
						holder.itemViewFive.setTextColor(getResources().getColor(R.color.green));
					}else{
						holder.itemViewFive.setTextColor(getResources().getColor(R.color.enableColor));
					}

					if(cSwitchOn.equals(holder.itemViewSix.getText().toString().trim())){
						holder.itemViewSix.setTextColor(getResources().getColor(R.color.green));
					}else{
						holder.itemViewSix.setTextColor(getResources().getColor(R.color.enableColor));
					}
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)11)){//Zlight照明
					if(cSwitchOn.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));
					}else if(cUnonline.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else{
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
					}
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)12)){//Zlight调光照明
					if(cSwitchOn.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));
					}else if(cUnonline.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else{
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
					}
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)4)){//电源位节点
					final String cPowerSwitchOn = getResources().getString(R.string.powerSwitchPowerIn);
					if(cPowerSwitchOn.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));
					}else if(cUnonline.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else{
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
					}
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)8)){//空调控制器
					final String cControlacOpen = getResources().getString(R.string.stateOpen_Controlac);
					if(cControlacOpen.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));
					}else if(cUnonline.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else{
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
					}
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)7)){//锁
					if(cAlarm.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));
					}else if(cUnonline.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else{
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
					}
				}else if(ToolClass.isSecurityDevice(iDeviceType)){//紧急开关， 门磁，探测器
					if(cUnonline.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else{
						if(cDefense.equals(holder.itemViewOne.getText().toString().trim())){
							holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));
						}else{
							holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
						}
						if(cAlarm.equals(holder.itemViewTwo.getText().toString().trim())){
							holder.itemViewTwo.setTextColor(getResources().getColor(R.color.red));
						}else{
							holder.itemViewTwo.setTextColor(getResources().getColor(R.color.enableColor));
						}
					}
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)21)){
					if(cUnonline.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else{
						//第一路  1遮挡    0导通
						if(iStateValueOne == 1){
							holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
						}else{
							holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));
						}
						//第二路
						if(iStateValueTwo == 1){
							holder.itemViewTwo.setTextColor(getResources().getColor(R.color.red));
						}else{
							holder.itemViewTwo.setTextColor(getResources().getColor(R.color.green));
						}
						//第三路
						if(iStateValueThree == 1){
							holder.itemViewThree.setTextColor(getResources().getColor(R.color.red));
						}else{
							holder.itemViewThree.setTextColor(getResources().getColor(R.color.green));
						}
						//第四路
						if(iStateValueFour == 1){
							holder.itemViewFour.setTextColor(getResources().getColor(R.color.red));
						}else{
							holder.itemViewFour.setTextColor(getResources().getColor(R.color.green));
						}
						//第五路
						if(iStateValueFive == 1){
							holder.itemViewFive.setTextColor(getResources().getColor(R.color.red));
						}else{
							holder.itemViewFive.setTextColor(getResources().getColor(R.color.green));
						}
						//第六路
						if(iStateValueSix == 1){
							holder.itemViewSix.setTextColor(getResources().getColor(R.color.red));
						}else{
							holder.itemViewSix.setTextColor(getResources().getColor(R.color.green));
						}
						//第七路
						if(iStateValueSeven == 1){
							holder.itemViewSeven.setTextColor(getResources().getColor(R.color.red));
						}else{
							holder.itemViewSeven.setTextColor(getResources().getColor(R.color.green));
						}
						//第八路
						if(iStateValueEight == 1){
							holder.itemViewEight.setTextColor(getResources().getColor(R.color.red));
						}else{
							holder.itemViewEight.setTextColor(getResources().getColor(R.color.green));
						}
					}
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)5)){//温湿度传感器
					if(cUnonline.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else{
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));
						holder.itemViewTwo.setTextColor(getResources().getColor(R.color.green));
						holder.itemViewOne.setText(ToolClass.getTemperature(iStateValueOne, iStateValueTwo) + 
								getResources().getString(R.string.centigradeCodeUnit));
						holder.itemViewTwo.setText(ToolClass.getHumidity(iStateValueThree, iStateValueFour) + 
								getResources().getString(R.string.humidityUnit));
					}
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)30)){
					if(cUnonline.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else if(cAlarm.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else{
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));
					}
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)31)){
					if(cUnonline.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else if(cClosebt.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));
					}else{
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}
				}else{
					if(cUnonline.equals(holder.itemViewOne.getText().toString().trim())){
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
					}else{
						holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
						holder.itemViewTwo.setTextColor(getResources().getColor(R.color.enableColor));
						holder.itemViewThree.setTextColor(getResources().getColor(R.color.enableColor));
						holder.itemViewFour.setTextColor(getResources().getColor(R.color.enableColor));
						holder.itemViewFive.setTextColor(getResources().getColor(R.color.enableColor));
						holder.itemViewSix.setTextColor(getResources().getColor(R.color.enableColor));
						holder.itemViewSeven.setTextColor(getResources().getColor(R.color.enableColor));
						holder.itemViewEight.setTextColor(getResources().getColor(R.color.enableColor));
					}
				}

				// The icon tap sends a command with a byte payload. Type 2 sends six equal bytes,
				// 2 when state is 0 and 1 otherwise, so state 0 gives {2,2,2,2,2,2}. Types 11 and
				// 12 send {1, 1} for state 0 and {1, 0} otherwise. Type 4 sends {3}. Security
				// devices send {2}, and type 21 sends eight 3s. Those last two are sent without an
				// online check. Other types send nothing.
				holder.ivDevice.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(iDeviceType == 2){
							if(iViewOnline == 1){
								SendWaiting.RunTime(DeviceOperation.this);
								// The device id is narrowed to a byte, so ids above 127 are sent
								// as negative values; for example, 200 becomes -56.
								DataSend.deviceManagement((byte)iViewDeviceId, (byte)2, 
										new byte[]{
										(byte)(iViewState == 0 ? 2 : 1), 
										(byte)(iViewState == 0 ? 2 : 1), 
										(byte)(iViewState == 0 ? 2 : 1), 
										(byte)(iViewState == 0 ? 2 : 1), 
										(byte)(iViewState == 0 ? 2 : 1), 
										(byte)(iViewState == 0 ? 2 : 1)});
							}
						}else if(iDeviceType == 11){//Zlight照明
							if(iViewOnline == 1){
								SendWaiting.RunTime(DeviceOperation.this);
								DataSend.deviceManagement((byte)iViewDeviceId, (byte)2, 
										new byte[]{
										1, 
										(byte)(iViewState == 0 ? 1 : 0)});
							}
						}else if(iDeviceType == 12){//Zlight调光照明
							if(iViewOnline == 1){
								SendWaiting.RunTime(DeviceOperation.this);
								DataSend.deviceManagement((byte)iViewDeviceId, (byte)2, 
										new byte[]{
										1, 
										(byte)(iViewState == 0 ? 1 : 0)});
							}
						}else if(iDeviceType == 4){
							if(iViewOnline == 1){
								SendWaiting.RunTime(DeviceOperation.this);
								DataSend.deviceManagement((byte)iViewDeviceId, (byte)2, 
										new byte[]{3});
							}
						}else if(ToolClass.isSecurityDevice(iDeviceType)){
							SendWaiting.RunTime(DeviceOperation.this);
							DataSend.deviceManagement((byte)iViewDeviceId, (byte)2, 
									new byte[]{2});
						}else if(iDeviceType == 21){
							SendWaiting.RunTime(DeviceOperation.this);
							DataSend.deviceManagement((byte)iViewDeviceId, (byte)2, 
									new byte[]{3, 3, 3, 3, 3, 3, 3, 3});
						}
					}
				});
				return convertView;
			}

			// Neither getItemId nor getItem is used by this screen; the row click handler reads
			// listImageItem directly by position.
			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return listImageItem.size();
			}
		};
		lv.setAdapter(listItemAdapter);
	}

	private void getDeviceList(){
		// Sends the list request with a one-byte payload that holds zero. The reply is expected to
		// come back as Broadcast_DownloadRefresh, which ends the refresh wait.
		DataSend.hostManagement(true, (byte)0, (byte)2, new byte[1]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, because held-key repeats have a nonzero repeat
		// count. It is consumed in both branches, so the default back handling never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
			if(isCall)
				confirmExitDialog();
			else
				DeviceOperation.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(brClass);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Outside the isCall mode, the alarm button is re-attached on every return to this screen.
		if(!isCall){
			AlarmNotification.initView(this, btAlarm);
			AlarmNotification.getViewStatus();
		}
	}

	/**
	 * Each extra is checked on its own, so one intent can trigger several of the actions below.
	 * Because it is registered without a handler, onReceive runs on the main thread and can change
	 * the list and adapter directly.
	 */
	private class BRClass extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A state change rebuilds and redraws the rows but leaves isWait alone, so any refresh
			// in progress keeps waiting.
			if(intent.getBooleanExtra("Broadcast_StateRefresh", false)){
				loadArrayList();
				ToolClass.refreshBaseAdapter(listItemAdapter);
			}

			if(intent.getBooleanExtra("Broadcast_DownloadRefresh", false)){
				// Clearing isWait lets the refresh AsyncTask exit its loop early, and the rows are
				// rebuilt from the downloaded list.
				isWait = false;
				loadArrayList();
				ToolClass.refreshBaseAdapter(listItemAdapter);
			}

			if(intent.getBooleanExtra("Broadcast_UserUp", false)){
				// Ends the waiting indicator started in editPwdDialog and stores the new password
				// before confirming with a toast.
				SendWaiting.waitOver();
				setRememberPwd();
				Utils.showToast(DeviceOperation.this, 
						getResources().getString(R.string.seviceRecevie_editPwdSuccess));
			}

			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Any non-empty message ends the current wait, such as one started by a password
			// submit or an icon tap, and is shown as a toast.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(DeviceOperation.this, cMsg);
			}
		}
	}
}
