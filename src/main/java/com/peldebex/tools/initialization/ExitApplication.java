package com.peldebex.tools.initialization;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity管理器：每个页面在onCreate中加入，exit()关闭全部页面并结束应用。
 * Pages are never removed, so they are held weakly and a page already finished is finished again
 * harmlessly.
 */
public class ExitApplication {

	private static ExitApplication instance = null;
	private final List<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	// 添加Activity到容器中
	public synchronized void addActivity(Activity activity) {
		activityList.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 遍历所有Activity并finish，然后结束进程。
	 * The process ends too: callers request any relaunch first, and ToolClass.closeService has
	 * shut down InitSystem.fixedThreadPool, which a new process creates afresh (ContextUtil).
	 */
	public synchronized void exit() {
		for (WeakReference<Activity> ref : activityList) {
			Activity activity = ref.get();
			if (activity != null) {
				activity.finish();
			}
		}
		activityList.clear();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
