/*
 * Shows a menu of back-office setting entries, each a tappable row with an icon, and opens the
 * matching settings screen when a row is tapped. onCreate inflates the layout and registers the
 * activity with ExitApplication. It then calls initControl to bind the views and load their
 * drawables, and only after that calls initEvent to attach the click listeners. Four entries first
 * compare DB_UserPermissionsList.getVersionCode() with a minimum and show a toast instead of
 * navigating when the value is too low. The RFID card and 485 serial port entries open the same
 * list activity and differ only in the "callMode" extra they pass.
 */
package com.peldebex.main.more.backstage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;

public class BackstageList extends BaseActivity {

	/**
	 * These header views, and every row and icon field below, stay null until initControl assigns
	 * them, so any code that touches them must run after it.
	 */
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;

	/**
	 * Each row layout is the click target for one settings screen, and the ImageView field with
	 * the matching name holds that row's icon.
	 */
	private LinearLayout layoutLink = null;
	private LinearLayout layoutDelay = null;
	private LinearLayout layoutInitScene = null;
	private LinearLayout layoutSecurityLowVoltage = null;
	private LinearLayout layoutNoticeManage = null;
	private LinearLayout layoutSwitchDelaySet = null;
	private LinearLayout layoutTeleinstructionSet = null;
	private LinearLayout layoutExtermalServernSet = null;
	private LinearLayout layoutRfidCard = null;
	private LinearLayout layoutSerialport485 = null;
	private LinearLayout layoutSecurityBind = null;

	private ImageView ivLink = null;
	private ImageView ivDelay = null;
	private ImageView ivInitScene = null;
	private ImageView ivSecurityLowVoltage = null;
	private ImageView ivNoticeManage = null;
	private ImageView ivSwitchDelaySet = null;
	private ImageView ivTeleinstructionSet = null;
	private ImageView ivExtermalServernSet = null;
	private ImageView ivSecurityBind = null;
	private ImageView ivRfidCard = null;
	private ImageView ivSerialPort485 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_backstage);

		// Registers this activity with the shared ExitApplication instance before any views are
		// bound.
		ExitApplication.getInstance().addActivity(this);
		// This order matters: initEvent sets listeners on fields that initControl fills, so
		// calling it first would throw a NullPointerException.
		initControl();
		initEvent();
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_Backstage);
		btReturn = (Button) findViewById(R.id.Bt_Return_Backstage);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_Backstage);

		layoutLink = (LinearLayout) findViewById(R.id.Layout_Link_Backstage);
		layoutDelay = (LinearLayout) findViewById(R.id.Layout_Delay_Backstage);
		layoutInitScene = (LinearLayout) findViewById(R.id.Layout_InitScene_Backstage);
		layoutSecurityLowVoltage = (LinearLayout) findViewById(R.id.Layout_SecurityLowVoltageList_Backstage);
		layoutNoticeManage = (LinearLayout) findViewById(R.id.Layout_NoticeManageList_Backstage);
		layoutSwitchDelaySet = (LinearLayout) findViewById(R.id.Layout_SwitchDelaySet_Backstage);
		layoutTeleinstructionSet = (LinearLayout) findViewById(R.id.Layout_TeleinstructionSet_Backstage);
		layoutExtermalServernSet = (LinearLayout) findViewById(R.id.Layout_ExternalServerManagement_Backstage);
		layoutRfidCard = (LinearLayout) findViewById(R.id.Layout_RfidCardManagement_Backstage);
		layoutSerialport485 = (LinearLayout) findViewById(R.id.Layout_Serialport485Management_Backstage);
		layoutSecurityBind = (LinearLayout) findViewById(R.id.Layout_SecurityBind_Backstage);

		ivLink = (ImageView) findViewById(R.id.Iv_Link_Backstage);
		ivDelay = (ImageView) findViewById(R.id.Iv_Delay_Backstage);
		ivInitScene = (ImageView) findViewById(R.id.Iv_InitScene_Backstage);
		ivSecurityLowVoltage = (ImageView) findViewById(R.id.Iv_SecurityLowVoltageList_Backstage);
		ivNoticeManage = (ImageView) findViewById(R.id.Iv_NoticeManageList_Backstage);
		ivSwitchDelaySet = (ImageView) findViewById(R.id.Iv_SwitchDelaySet_Backstage);
		ivTeleinstructionSet = (ImageView) findViewById(R.id.Iv_TeleinstructionSet_Backstage);
		ivExtermalServernSet = (ImageView) findViewById(R.id.Iv_ExternalServerManagement_Backstage);
		ivRfidCard = (ImageView) findViewById(R.id.Iv_RfidCardManagement_Backstage);
		ivSerialPort485 = (ImageView) findViewById(R.id.Iv_Serialport485Management_Backstage);
		ivSecurityBind = (ImageView) findViewById(R.id.Iv_SecurityBind_Backstage);

		// The theme background and every row icon are assigned in code through
		// ToolClass.readBitmapDrawable, each call taking one drawable resource id.
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(getResources().getString(R.string.backstageText_MainPage));

		ivLink.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.backstage_link));
		ivDelay.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.backstage_delay));
		ivInitScene.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.backstage_scene));
		ivSecurityLowVoltage.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.backstage_low));
		ivNoticeManage.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.backstage_notice));
		ivSwitchDelaySet.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.backstage_delayclose));
		ivTeleinstructionSet.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.backstage_remote));
		ivExtermalServernSet.setImageDrawable(ToolClass
				.readBitmapDrawable(R.drawable.backstage_externalserver));
		ivRfidCard.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.backstage_rfid));
		ivSerialPort485.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.backstage_serialport485));
		ivSecurityBind.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.backstage_securitybind));
	}

	/**
	 * Every listener starts one fixed activity with an explicit Intent built from this activity as
	 * context, except the return button, which only closes this screen.
	 */
	private void initEvent() {
		btReturn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing here drops this screen from the back stack, so the user returns to
				// whichever activity launched it.
				finish();
			}
		});

		layoutLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The link, delay, init scene, low voltage, notice, switch delay and user command
				// entries have no version check and always navigate when tapped.
				startActivity(new Intent(BackstageList.this, SceneLinkState.class));
			}
		});

		layoutDelay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BackstageList.this, SceneDelayState.class));
			}
		});

		layoutInitScene.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BackstageList.this, InitSceneList.class));
			}
		});

		layoutSecurityLowVoltage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BackstageList.this, SecurityLowVoltageBindList.class));
			}
		});

		layoutNoticeManage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BackstageList.this, PushClientManageList.class));
			}
		});

		layoutSwitchDelaySet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BackstageList.this, DeviceDelayOffList.class));
			}
		});
		layoutTeleinstructionSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BackstageList.this, UserCommandList.class));
			}
		});

		layoutExtermalServernSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// This is a version gate for the external server entry, which needs a version code
				// of at least 7. For example, 6 shows the toast and 7 opens
				// ExternalServerManageList. The toast text is the two string resources joined by a
				// comma.
				if (DB_UserPermissionsList.getVersionCode() < 7) {
					Utils.showToast(BackstageList.this,
							getResources().getString(R.string.hostVersionNotSupported_Toast) + ","
									+ getResources().getString(R.string.gatewayVersionIsLow_Toast));
				} else {
					startActivity(new Intent(BackstageList.this, ExternalServerManageList.class));
				}
			}
		});

		layoutRfidCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The RFID card entry needs a version code of at least 9, so 8 shows the toast and
				// 9 opens the list.
				if (DB_UserPermissionsList.getVersionCode() < 9) {
					Utils.showToast(BackstageList.this,
							getResources().getString(R.string.hostVersionNotSupported_Toast) + ","
									+ getResources().getString(R.string.gatewayVersionIsLow_Toast));
				} else {
					// A "callMode" of 0 is what separates this entry from the 485 serial port
					// entry, which opens the same RfidCardManageList activity with 1.
					startActivity(new Intent(BackstageList.this, RfidCardManageList.class).putExtra(
							"callMode", 0));
				}
			}
		});

		layoutSerialport485.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The 485 serial port entry has the highest threshold, 10. A version code of 9
				// enables the RFID and security bind entries but still shows the toast here.
				if (DB_UserPermissionsList.getVersionCode() < 10) {
					Utils.showToast(BackstageList.this,
							getResources().getString(R.string.hostVersionNotSupported_Toast) + ","
									+ getResources().getString(R.string.gatewayVersionIsLow_Toast));
				} else {
					// This opens the same activity as the RFID entry, with "callMode" 1 instead of
					// 0.
					startActivity(new Intent(BackstageList.this, RfidCardManageList.class).putExtra(
							"callMode", 1));
				}
			}
		});

		layoutSecurityBind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The security bind entry shares the threshold of 9 with the RFID entry, so a
				// version code of 8 shows the same toast for both.
				if (DB_UserPermissionsList.getVersionCode() < 9) {
					Utils.showToast(BackstageList.this,
							getResources().getString(R.string.hostVersionNotSupported_Toast) + ","
									+ getResources().getString(R.string.gatewayVersionIsLow_Toast));
				} else {
					startActivity(new Intent(BackstageList.this, SecurityBindList.class));
				}
			}
		});
	}
}
