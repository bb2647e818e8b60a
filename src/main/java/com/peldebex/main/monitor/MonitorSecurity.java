/*
 * Shows a menu with two camera tiles and a security tile; each tile opens a further screen only
 * when the user's permission value or the host version allows it. onCreate registers the screen as
 * the current context and with ExitApplication. It then runs initControl before initEvent, so
 * every listener finds its view already bound and skinned. A short tap on a camera tile opens
 * VedioOperation and a long tap opens VedioSet, each with a cameraMode extra of 0 or 1. The
 * security tile opens SecuritySet with isSet false on a short tap or true on a long tap, and the
 * alarm button is rebound on create and again on restart.
 */
package com.peldebex.main.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.view.AlarmNotification;

public class MonitorSecurity extends Activity {
	private Button 			btHome 					= 	null;
	private TextView 		tvTitle					=	null;
	private Button			btAlarm					=	null;
	
	private LinearLayout	layoutTheme				=	null;
	private LinearLayout 	layoutEasyn				=	null;
	private LinearLayout 	layoutEzviz				=	null;
	private LinearLayout 	layoutSecurity			=	null;
	
	private ImageView 		ivEasyn					=	null;
	private ImageView 		ivEzviz					=	null;
	private ImageView 		ivSecurity				=	null;

	/**
	 * Minimum host version for the security tile; it stays 0 until a short tap sets it to 8 just
	 * before the comparison.
	 */
	private int				VERSION_CODE			=	0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_security);
		// Stores this activity as the shared current context; onRestart stores it again because
		// screens opened from here replace it.
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		initControl();
		initEvent();
	}
	
	private void initControl(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_MonitorSecurity);
		btHome = (Button)findViewById(R.id.Bt_Home_MonitorSecurity);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_MonitorSecurity);
		btAlarm = (Button)findViewById(R.id.Bt_Alarm_MonitorSecurity);
		layoutEasyn = (LinearLayout)findViewById(R.id.Layout_Easyn_MonitorSecurity);
		layoutEzviz = (LinearLayout)findViewById(R.id.Layout_Ezviz_MonitorSecurity);
		layoutSecurity = (LinearLayout)findViewById(R.id.Layout_Security_MonitorSecurity);
		ivEasyn = (ImageView)findViewById(R.id.Iv_Easyn_MonitorSecurity);
		ivEzviz = (ImageView)findViewById(R.id.Iv_Ezviz_MonitorSecurity);
		ivSecurity = (ImageView)findViewById(R.id.Iv_Security_MonitorSecurity);
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		btHome.setBackgroundResource(R.drawable.bt_home_bg);
		tvTitle.setText(getResources().getString(R.string.monitorText_MainPage));
		ivEasyn.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.monitor_easyn));
		ivEzviz.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.monitor_ezviz));
		ivSecurity.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.monitor_security));
		
		//判断报警图标是否显示
		AlarmNotification.initView(this, btAlarm);
		AlarmNotification.getViewStatus();
	} 
	
	private void initEvent(){
		btHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The alarm state is reset before the message list opens; when the user comes
				// back, onRestart reads it again for the button.
				AlarmNotification.setViewStatus(false);
				startActivity(new Intent(MonitorSecurity.this,MessageList.class));
			}
		});
		
		layoutEasyn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断权限
				if(DB_UserPermissionsList.getMonitorPermissions() == 1)
					startActivity(new Intent(MonitorSecurity.this, VedioOperation.class).putExtra("cameraMode", 0));
			}
		});
		
		layoutEasyn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				//判断权限
				if(DB_UserPermissionsList.getHostPermissions() == 1)
					startActivity(new Intent(MonitorSecurity.this, VedioSet.class).putExtra("cameraMode", 0));
				return true;
			}
		});
		
		layoutEzviz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断权限
				if(DB_UserPermissionsList.getMonitorPermissions() == 1)
					startActivity(new Intent(MonitorSecurity.this, VedioOperation.class).putExtra("cameraMode", 1));
			}
		});
		
		layoutEzviz.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				//判断权限
				if(DB_UserPermissionsList.getHostPermissions() == 1)
					startActivity(new Intent(MonitorSecurity.this, VedioSet.class).putExtra("cameraMode", 1));
				return true;
			}
		});
		
		layoutSecurity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The threshold is checked here: for example, host version 7 only shows the
				// not-supported toast, while version 8 opens SecuritySet with isSet false and no
				// permission check.
				VERSION_CODE = 8;
				//判断主机版本
				if(DB_UserPermissionsList.getVersionCode() < VERSION_CODE)
					Utils.showToast(MonitorSecurity.this, getResources().getString(R.string.hostVersionNotSupported_Toast));
				else
					startActivity(new Intent(MonitorSecurity.this, SecuritySet.class).putExtra("isSet", false));
			}
		});
		
		layoutSecurity.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				//判断主机版本
				if(DB_UserPermissionsList.getVersionCode() < 8)
					Utils.showToast(MonitorSecurity.this, getResources().getString(R.string.hostVersionNotSupported_Toast));
				else
					//判断主机权限
					if(DB_UserPermissionsList.getHostPermissions() == 1)
						startActivity(new Intent(MonitorSecurity.this, SecuritySet.class).putExtra("isSet", true));
				return true;
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		InitGw.nowContext = this;
		
		//判断报警图标是否显示
		AlarmNotification.initView(this, btAlarm);
		AlarmNotification.getViewStatus();
	}
}
