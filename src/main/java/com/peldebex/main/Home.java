/*
 * Main screen activity: it registers itself in an app-wide activity list, loads push messages,
 * builds a grid of section tiles and asks the gateway for its clock on a background thread. A
 * receiver for SYSTEM_HOME_ACTION either refreshes the temperature label or compares clock bytes
 * from the gateway with the phone's time. When the gap is large, a dialog offers to send the
 * phone's time to the gateway. Taps on tiles open sections gated by per-user permission flags.
 * Long presses on three tiles open setup screens gated by host permission.
 */
package com.peldebex.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.DownLoadArrayList;
import com.peldebex.main.area.AreaOperation;
import com.peldebex.main.area.AreaSet;
import com.peldebex.main.device.DeviceOperation;
import com.peldebex.main.device.DeviceSet;
import com.peldebex.main.monitor.MonitorPage;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.main.scene.SceneOperation;
import com.peldebex.main.scene.SceneSet;
import com.peldebex.main.system.SystemSet;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.CalculatedTemperature;
import com.peldebex.tools.other.PushMessageManage;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.AlarmNotification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * 应用程序主界面
 */

public class Home extends BaseActivity{
	/**
	 * 系统主界面广播
	 */
	public final static String SYSTEM_HOME_ACTION = "com.ka.action.SYSTEM_HOME_ACTION";
	
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 means the first press
	 * always shows the toast, because the current time minus 0 is far above 2000 ms.
	 */
	private long mExitTime = 0;
	//布局控件
	private LinearLayout layoutTheme = null,layoutScene = null,layoutArea = null,layoutDevice = null,layoutMonitor = null,layoutSystem = null,layoutMore = null;
	private ImageView ivScene = null,ivArea = null,ivDevice = null,ivMonitor = null,ivSystem = null,ivMore = null;
	private TextView tvTemperature = null;
	private Button btAlarm = null;
	/**
	 * Reassigned each time setGatewayTimeDialog runs, so the button handlers dismiss whichever
	 * dialog was built most recently.
	 */
	private AlertDialog setTimeDialog = null;
	private PushMessageManage pmm = null;
	//广播
	private BroadcastHome ReceiverHome = null;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//添加Activity到程序中
		ExitApplication.getInstance().addActivity(this);
		//推送服务
		pmm = new PushMessageManage(getApplicationContext());
		pmm.getPushMessageList();
		//初始化布局
		initLayout();
		//获取网关时间
		getGatewayTime();
		//注册广播
		ReceiverHome = new BroadcastHome();
		// The receiver registered here is unregistered in onDestroy, so the two calls must stay
		// paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction(SYSTEM_HOME_ACTION);
		registerReceiver(ReceiverHome, filter);
	}
	
	/**
	 * 获取网关时间
	 */
	private void getGatewayTime(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The request goes out 200 ms later on its own thread so onCreate is not
					// blocked. An interrupt only cuts the wait short, and the command is still
					// sent.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Command byte 0x06 is the gateway-time query; setGatewayTimeDialog sends 0x04
				// through the same call to set the time.
				DataSend.hostManagement(false, (byte)0, (byte)0, new byte[]{0x06});
			}
		}).start();
	}
	
	/**
	 * 初始化布局
	 */
	private void initLayout(){
		// setContentView replaces every view, so initControl must run right after it to rebind the
		// fields. refreshTemp needs tvTemperature and initEvent needs the layouts, which is why
		// the order is fixed.
		setContentView(R.layout.home);
		initControl();
		refreshTemp();
		initEvent();
	}
	
	/**
	 * 布局控件初始化
	 */
	private void initControl(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_Home);
		layoutScene = (LinearLayout)findViewById(R.id.Layout_Scene_Home);
		layoutArea = (LinearLayout)findViewById(R.id.Layout_Area_Home);
		layoutDevice = (LinearLayout)findViewById(R.id.Layout_Device_Home);
		layoutMonitor = (LinearLayout)findViewById(R.id.Layout_Monitor_Home);
		layoutSystem = (LinearLayout)findViewById(R.id.Layout_System_Home);
		layoutMore = (LinearLayout)findViewById(R.id.Layout_More_Home);
		
		ivScene = (ImageView)findViewById(R.id.Iv_Scene_Home);
		ivArea = (ImageView)findViewById(R.id.Iv_Area_Home);
		ivDevice = (ImageView)findViewById(R.id.Iv_Device_Home);
		ivMonitor = (ImageView)findViewById(R.id.Iv_Monitor_Home);
		ivSystem = (ImageView)findViewById(R.id.Iv_System_Home);
		ivMore = (ImageView)findViewById(R.id.Iv_More_Home);
		
		btAlarm = (Button)findViewById(R.id.Bt_Alarm_Home);
		tvTemperature = (TextView)findViewById(R.id.Tv_Temperature_Home);
		
		//显示背景
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		//显示图标
		ivScene.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHomeImage(0)));
		// Indexes 0 to 5 follow the tile order scene, area, device, monitor, system, more.
		ivArea.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHomeImage(1)));
		ivDevice.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHomeImage(2)));
		ivMonitor.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHomeImage(3)));
		ivSystem.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHomeImage(4)));
		ivMore.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHomeImage(5)));
		//报警通知
		AlarmNotification.initView(this, btAlarm);
		// Runs after initView so that the stored alarm status is applied to this screen's button.
		AlarmNotification.getViewStatus();
	}
	
	/**
	 * 绑定控件事件
	 */
	private void initEvent(){
		//报警消息按钮
		btAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The alarm indicator is cleared before the message list opens.
				AlarmNotification.setViewStatus(false);
				startActivity(new Intent(Home.this,MessageList.class));
			}
		});
		//场景操作
		layoutScene.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a flag exactly equal to 1 grants access. Any other value makes the tap do
				// nothing, with no message. The same rule applies to every tile below.
				if(DB_UserPermissionsList.getScenePermissions() == 1){
					startActivity(new Intent(Home.this,SceneOperation.class));
				}
			}
		});
		//区域操作
		layoutArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DB_UserPermissionsList.getAreaPermissions() == 1){
					startActivity(new Intent(Home.this,AreaOperation.class));
				}
			}
		});
		//设备操作
		layoutDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DB_UserPermissionsList.getDevicePermissions() == 1){
					startActivity(new Intent(Home.this,DeviceOperation.class));
				}
			}
		});
		//监控
		layoutMonitor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DB_UserPermissionsList.getMonitorPermissions() == 1){
					startActivity(new Intent(Home.this,MonitorPage.class));
				}
			}
		});
		//系统设置
		layoutSystem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DB_UserPermissionsList.getSystemPermissions() == 1){
					startActivity(new Intent(Home.this,SystemSet.class));
				}
			}
		});
		//更多
		layoutMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DB_UserPermissionsList.getMorePermissions() == 1){
					startActivity(new Intent(Home.this,HomeMore.class));
				}
			}
		});
		
		// Scene, area and device long presses open the matching setup screen only for host
		// permission 1. Returning true consumes the press, so the ordinary click handler does not
		// also fire.
		layoutScene.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (DB_UserPermissionsList.getHostPermissions() == 1){
					startActivity(new Intent(Home.this, SceneSet.class));
				}
				
				return true;
			}
		});

		layoutArea.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (DB_UserPermissionsList.getHostPermissions() == 1){
					startActivity(new Intent(Home.this, AreaSet.class));
				}
				return true;
			}
		});

		layoutDevice.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (DB_UserPermissionsList.getHostPermissions() == 1){
					startActivity(new Intent(Home.this, DeviceSet.class));
				}
				return true;
			}
		});

		// Monitor, system and more consume long presses without acting, so a long press on these
		// tiles never falls through to a click.
		layoutMonitor.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		layoutSystem.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		layoutMore.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//点击退出两次，关闭程序
		boolean bResult = true;
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Example: a press at 10000 ms with mExitTime 0 gives 10000 > 2000, so the toast shows
			// and 10000 is stored. A press at 11500 gives 1500, which closes the screen. A press
			// at 12500 would instead show the toast again.
			if((System.currentTimeMillis() - mExitTime) > 2000){
				Utils.showToast(this,getResources().getString(R.string.backKeyAgain_Home_Toast));
				mExitTime = System.currentTimeMillis();
			}else {
				Utils.closeToast();
				finish();
				System.out.print("关闭界面,执行退出操作.");
			}
			// super is skipped for back, so only the double-press logic above decides whether the
			// activity finishes.
			bResult = false;
		}else {
			bResult = super.onKeyDown(keyCode, event);
		}
		
		return bResult;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations rebuild through initLayout so that orientation-specific resources for
		// R.layout.home are reloaded and all listeners are rebound. Any other orientation value
		// leaves the current views in place.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			//横屏
			initLayout();
		}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏
			initLayout();
		}
	}
	
	/**
	 * 广播接收者内部类
	 */
	private class BroadcastHome extends BroadcastReceiver {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// The flag defaults to false, so intents without it leave the temperature alone.
			if(intent.getBooleanExtra("Result_TemperatureRefresh", false) == true){
				refreshTemp();
			}
			
			// The clock comparison runs only when ToolClass.getRunningActivityName reports this
			// class, so the dialog is not raised while another screen is reported.
			if ("com.peldebex.main.Home".equals(ToolClass.getRunningActivityName())){
				byte[] mByteTime = intent.getByteArrayExtra("Broadcast_GetGatewayTime");
				if (mByteTime != null){
					String cGwTime = DownLoadArrayList.getHostClock(mByteTime);
					if (!TextUtils.isEmpty(cGwTime)){
						try {
							SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

							// Both times are parsed with the same pattern. A ParseException on
							// either one skips the check without showing a dialog.
							Date gateway = df.parse(cGwTime);
							Date now = df.parse(ToolClass.getNowTime());

							// The gap is absolute, so the gateway being ahead of or behind the
							// phone counts the same.
							long lValue = Math.abs(now.getTime() - gateway.getTime());
							long day = lValue / (24 * 60 * 60 * 1000);
							long hour = (lValue / (60 * 60 * 1000) - day * 24);
							// Example: a gap of 7390000 ms gives day 0, hour 2 and min 123 - 120 =
							// 3, and the dialog opens because hour > 0. A gap of 5 min 59 s gives
							// min 5, which is not > 5, so six whole minutes is the smallest gap
							// that triggers.
							long min = ((lValue / (60 * 1000)) - day * 24 * 60 - hour * 60);

							// 网关时间与本机相差超过5分钟时提示同步
							if (day > 0 || hour > 0 || min > 5){
								//同步网关时间对话框
								setGatewayTimeDialog();
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}
	}

	/**
	 * 同步网关时间对话框
	 */
	private void setGatewayTimeDialog(){
		// A new dialog is built on every call, so repeated broadcasts can stack several dialogs.
		setTimeDialog = new AlertDialog.Builder(this).create();
		setTimeDialog.setCanceledOnTouchOutside(false);
		setTimeDialog.show();
		// The custom layout is set after show() because AlertDialog fills its window with its
		// default content during show. Setting it earlier would be overwritten.
		setTimeDialog.getWindow().setContentView(R.layout.menu_gateway_time);
		setTimeDialog.getWindow().findViewById(R.id.Bt_Cancel_GatewayTimeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTimeDialog.dismiss();
			}
		});

		setTimeDialog.getWindow().findViewById(R.id.Bt_SetTime_GatewayTimeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The time is read when the button is tapped, not when the dialog appeared.
				Calendar cal=Calendar.getInstance();
				int iYear = cal.get(Calendar.YEAR);    		 //获取年
				int iMonth = cal.get(Calendar.MONTH)+1;    	 //获取月
				int iDay = cal.get(Calendar.DATE);    		 //获取日
				int iHour = cal.get(Calendar.HOUR_OF_DAY);   //时（24小时）
				int iMinute = cal.get(Calendar.MINUTE);      //分
				int iSeconds = cal.get(Calendar.SECOND);     //秒

				SendWaiting.RunTime(Home.this);
				// Payload: command 0x04, then the year as low byte then high byte (0x0ABC goes out
				// as 0xBC, 0x0A), then month 1 to 12 (Calendar.MONTH counts from 0, hence +1),
				// day, hour 0 to 23, minute and second as single bytes.
				DataSend.hostManagement(false, (byte)0, (byte)0, new byte[]{0x04,
						(byte)(iYear & 0xff),
						(byte)(iYear >> 8),
						(byte)iMonth,
						(byte)iDay,
						(byte)iHour,
						(byte)iMinute,
						(byte)iSeconds
				});

				setTimeDialog.dismiss();
			}
		});
	}

	/**
	 * 刷新温度
	 */
	private void refreshTemp(){
		// A null or empty value hides the label instead of showing a bare unit.
		String cTmpValue = CalculatedTemperature.getNowTemperatureValue();
		
		if(TextUtils.isEmpty(cTmpValue)){
			tvTemperature.setVisibility(View.GONE);
		}else {
			tvTemperature.setVisibility(View.VISIBLE);
			tvTemperature.setText(cTmpValue + getResources().getString(R.string.centigradeCodeUnit));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ReceiverHome);
		// When the named service is running it is closed; otherwise ToolClass.clearApp runs
		// instead.
		if(ToolClass.isServiceRunning(this, "com.peldebex.tools.service.ServiceReceive")){
			ToolClass.closeService();
		}else{
			ToolClass.clearApp();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		//报警通知
		AlarmNotification.initView(this, btAlarm);
		// The alarm button is rebound and the temperature refreshed on return, since either may
		// have changed while another screen was on top.
		AlarmNotification.getViewStatus();
		//刷新温度
		refreshTemp();
	}
}
