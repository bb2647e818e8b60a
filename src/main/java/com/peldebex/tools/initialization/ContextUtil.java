package com.peldebex.tools.initialization;

import android.app.Application;
import android.app.NotificationManager;

import java.util.concurrent.Executors;

/**
 * 应用程序(AndroidManifest.xml中application的android:name)。
 * onCreate runs before any page, service or receiver, so the static Context that ToolClass and
 * DataHanding capture with getInstance() is set by then.
 */
public class ContextUtil extends Application {

	private static ContextUtil instance = null;

	public static ContextUtil getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 消息管理器
		InitSystem.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 线程池：数据接收、数据处理两个常驻线程，另有登录与逐帧处理的任务
		InitSystem.fixedThreadPool = Executors.newFixedThreadPool(5);
	}
}
