/*
 * Runs a receive loop on InitSystem.fixedThreadPool that calls DataReceive.receivePackData
 * repeatedly. The loop runs while the static isRecevice flag is set and SmartHomeSDK.mySocket
 * exists. It disconnects when updateEndTime has not been called for longer than
 * InitSystem.serverEndTime. Destroying the service clears the flag and tears down the app,
 * relaunching it first if reStartApp was called.
 */
package com.peldebex.tools.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataReceive;
import com.smarthome.common.socket.SmartHomeSDK;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitSystem;

public class ServiceReceive extends Service {

	/**
	 * 内部变量
	 */
	private static boolean isRecevice = true;
	/**
	 * Reset to false on every start, so reStartApp only takes effect if it is called after the
	 * latest onStartCommand.
	 */
	private static boolean isReStart = false;

	/**
	 * 服务结束时间：如果收到数据就会把当前时间赋值给变量，否则一直存着服务端无数据状态标记的时间（开机的时间starttime），
	 * 当服务端状态标记的时间与当前的时间相隔达到InitSystem.serverEndTime秒时，断开连接
	 */
	private static long mEndServiceTime = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("创建数据接收服务\n");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("启动数据接收服务\n");
		isRecevice = true;
		isReStart = false;
		// 把开机的时间赋值给“服务端状态标记”的时间，防止服务数据接收服务运行时间超出初始值InitSystem.serverEndTime秒后断开连接
		updateEndTime();
		InitSystem.fixedThreadPool.execute(new Runnable() {
			public void run() {
				System.out.println("开启数据接收线程\n");
				// 当没有退出通知或不存在链接已断开时continue
				while ((isRecevice) && (SmartHomeSDK.mySocket != null)) {
					// 通讯中断时间超出规定时间时，断开SOCKET
					if ((System.currentTimeMillis() - mEndServiceTime) > InitSystem.serverEndTime) {
						SmartHomeSDK.disConnect();
						break;
					}
					DataReceive.receivePackData();
				}
				System.out.println("结束数据接收线程\n");
			}
		});
		// 如果Service被终止（当前服务因意外停止），当资源再次变得可用之后，系统会尝试自动重启在Service
		return START_STICKY;
	}

	/**
	 * 1.清除应用全局变量
	 */
	private void clearAppSomething() {
		System.out.println("清除应用\n");
		if (InitSystem.notificationManager != null) {
			InitSystem.notificationManager.cancel(InitSystem.NOTIFICATION_ID);
		}
		SmartHomeSDK.disConnect();
		// The steps run in order: the notification is cancelled, the socket is dropped, the lists
		// are cleared, the app is optionally relaunched, and then it exits.
		MyArrayList.clearArray();
		if (isReStart) {
			System.out.println("重新启动应用\n");
			Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
		}
		ExitApplication.getInstance().exit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("结束数据接收服务\n");
		// Clearing the flag before the teardown lets the loop stop at its next check.
		isRecevice = false;
		clearAppSomething();
	}

	/**
	 * 2.停用线程
	 * 
	 * @param data
	 */
	public static void isReviceThreadRunning(boolean data) {
		isRecevice = data;
	}

	/**
	 * 2.定义是否重新启动
	 */
	public static void reStartApp() {
		isReStart = true;
	}

	/**
	 * 3.刷新服务结束时间
	 */
	public static void updateEndTime() {
		mEndServiceTime = System.currentTimeMillis();
	}
}
