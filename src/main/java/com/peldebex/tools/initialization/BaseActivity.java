/*
 * Pages extend this class to react to three app broadcasts while they are in front. An alarm
 * starts the AlarmNotification animation. A set-defences frame lists the group's abnormal devices
 * in a dialog. A permission change forces a new login. A fresh receiver is registered in each
 * onResume and unregistered in onPause, so pages that override either method must call super to
 * keep the two balanced.
 */
package com.peldebex.tools.initialization;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.peldebex.main.Login;
import com.peldebex.main.scene.SceneOperationFixed;
import com.peldebex.tools.service.ServiceReceive;
import com.peldebex.tools.view.AlarmNotification;

/**
 * 页面基类：接收服务发给当前页面的报警、布防异常和权限变更广播。
 * The receiver is registered while the page is in front (onResume to onPause), so only the page
 * the user sees shows the alarm or a dialog.
 */
public class BaseActivity extends Activity {
	/**
	 * Each action must equal the sent Intent's action exactly. Together, the three actions make up
	 * the receiver's filter.
	 */
	private final static String BASE_ACTIVITY_ALARM_ACTION = "com.ka.action.BASE_ACTIVITY_ALARM_ACTION";
	private final static String BASE_ACTIVITY_SETDEFENCES_ACTION = "com.ka.action.BASE_ACTIVITY_SETDEFENCES_ACTION";
	private final static String BASE_ACTIVITY_PERMISSIONCHANGE_ACTION = "com.ka.action.BASE_ACTIVITY_PERMISSIONCHANGE_ACTION";

	private BaseActivity.BaseReceiver baseReceiver = null;//广播接收者

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is made on every resume, and onPause unregisters this same instance. The
		// field therefore always holds the registered receiver while the page is in front.
		baseReceiver = new BaseReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BASE_ACTIVITY_ALARM_ACTION);
		intentFilter.addAction(BASE_ACTIVITY_SETDEFENCES_ACTION);
		intentFilter.addAction(BASE_ACTIVITY_PERMISSIONCHANGE_ACTION);
		// From Android 13 a runtime receiver must declare its export state, and
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. On older versions the
		// receiver instead accepts only senders holding the app's own BROADCAST permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(baseReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(baseReceiver, intentFilter, Manifest.permission.BROADCAST, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(baseReceiver);
	}

	/**
	 * 布防时组内设备不正常的提示(frame: byte 7 group id, byte 8 count, device ids from byte 9)
	 */
	private void setDefencesDialog(byte[] groupStateByteData) {
		try {
			// Byte 7 is masked so the group id is read as unsigned, from 0 to 255.
			String t_Strname = ToolClass.getGroupName(groupStateByteData[7] & 0xff);
			if ("".equals(t_Strname)) {//不存在该组
				return;
			}
			String t_group = getResources().getString(R.string.group_Bt_LinkageModeMenu) + ": " + t_Strname;
			String t_device = getResources().getString(R.string.device_Bt_LinkageModeMenu) + ": ";
			// Byte 8, masked, is the device count. Example: a count of 2 with device ids in bytes
			// 9 and 10 gives "<label>: A、B", since the separator goes before every name but the
			// first. A frame shorter than 9 + count bytes throws inside the try, and the exception
			// is only printed.
			int length = groupStateByteData[8] & 0xff;
			for (int i = 0; i < length; i++) {
				t_device += (i > 0 ? "、" : "") + ToolClass.getDeviceName(groupStateByteData[9 + i], 0);
			}
			final AlertDialog setDefecesNonormalDialog = new AlertDialog.Builder(this).create();
			setDefecesNonormalDialog.setCanceledOnTouchOutside(false);
			// The layout is put on the window after show(), because AlertDialog installs its own
			// content when first shown and would replace an earlier one. The views are therefore
			// looked up through the window.
			setDefecesNonormalDialog.show();
			setDefecesNonormalDialog.getWindow().setContentView(R.layout.menu_baseactivity_setdefences);
			TextView tvGroupName = (TextView) setDefecesNonormalDialog.getWindow().findViewById(R.id.Tv_GroupName_BaseActivitySetDefencesMenu);
			TextView tvDeviceName = (TextView) setDefecesNonormalDialog.getWindow().findViewById(R.id.Tv_DeviceName_BaseActivitySetDefencesMenu);
			tvGroupName.setText(t_group);
			tvDeviceName.setText(t_device);
			setDefecesNonormalDialog.getWindow().findViewById(R.id.Bt_Enter_BaseActivitySetDefencesMenu)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setDefecesNonormalDialog.dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当前用户权限已变更：提示后重新登录(the same restart as switching user in SystemSet)
	 */
	private void permissionChangeDialog() {
		final AlertDialog permissionDialog = new AlertDialog.Builder(this).create();
		permissionDialog.setCanceledOnTouchOutside(false);
		// Neither an outside touch nor Back closes this dialog, so the user must press the button
		// and go through the new login.
		permissionDialog.setCancelable(false);
		permissionDialog.show();
		permissionDialog.getWindow().setContentView(R.layout.toast_common);
		TextView tvContent = (TextView) permissionDialog.getWindow().findViewById(R.id.Bt_Content_ToastCommon);
		tvContent.setText(getResources().getString(R.string.permissionChange_Toast));
		permissionDialog.getWindow().findViewById(R.id.Bt_Enter_ToastCommon).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				permissionDialog.dismiss();
				// If ServiceReceive is running, the restart is left to it and the services are
				// closed afterwards. Otherwise Login is started first and then ToolClass.clearApp
				// runs.
				if (ToolClass.isServiceRunning(BaseActivity.this, "com.peldebex.tools.service.ServiceReceive")) {
					ServiceReceive.reStartApp();
					ToolClass.closeService();
				} else {
					startActivity(new Intent(BaseActivity.this, Login.class));
					ToolClass.clearApp();
				}
			}
		});
	}

	/**
	 * 接收广播
	 */
	private class BaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both boolean extras default to false, so an alarm or permission broadcast without
			// its extra set to true is ignored.
			if (BASE_ACTIVITY_ALARM_ACTION.equals(action) && intent.getBooleanExtra("Alarm", false)) {//报警动画
				AlarmNotification.setViewStatus(true);
				AlarmNotification.startAlarm();
			}
			// The fixed-scene page gets the same frame through FIXED_SCENE_ACTION and shows this
			// dialog itself.
			if (BASE_ACTIVITY_SETDEFENCES_ACTION.equals(action) && !(BaseActivity.this instanceof SceneOperationFixed)) {
				setDefencesDialog(intent.getByteArrayExtra("groupStateByteData"));
			}
			if (BASE_ACTIVITY_PERMISSIONCHANGE_ACTION.equals(action) && intent.getBooleanExtra("permissionChange", false)) {
				permissionChangeDialog();
			}
		}
	}
}
