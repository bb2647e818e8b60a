/*
 * Holds the app's global state as public static fields that any class reads and reassigns
 * directly: mode and stop flags, the wait count and interval used when writing relays, the service
 * intents, the current page's Context, and the class names of several pages and of the receive
 * service. The notification manager and the thread pool stay null until ContextUtil.onCreate
 * assigns them, so nothing may use them earlier. serverEndTime works out to 30 × 60 × 1000 =
 * 1,800,000 ms, that is 30 minutes.
 */
package com.peldebex.tools.initialization;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/**
 * Every member is static and non-final, so a write anywhere is seen by all later readers in the
 * process. Among the flags only stopThread is volatile, which is what lets the polling thread see
 * the receiver's write to it. The packageName_ strings hold fully qualified class names.
 */
public class InitSystem {

	// 主密码默认的设备ID初始值
	public static int INT_DEFAULT_PWD_DEVICEID = 0;

	// 默认的密码字符串初始值
	public static String STR_DEFAULT_PWD = "";

	// 拖动条同步线程结束
	public static boolean VerticalSeekBar_IsStopThread = false;

	// 同步线程结束标志(轮询线程读，收到回复的广播接收者置true)
	public static volatile boolean stopThread = false;

	// DEMO模式指定
	public static boolean BOOLEAN_DEMO_MODE = false;

	// 面板设计写入继电器等待周期数
	public static int WAIT_CYCLECOUNT_NORMAL = 50;

	// 面板设计写入继电器等待间歇时间
	public static int WAIT_INTERVAL_TIME = 100;

	// 通知消息ID
	public static int NOTIFICATION_ID = 1002;

	// 消息管理器
	public static NotificationManager notificationManager = null;

	// 线程池(ContextUtil.onCreate中创建，ToolClass.closeService中关闭)
	public static ExecutorService fixedThreadPool = null;

	// 创建接收服务
	public static Intent intentServiceReceive = null;

	// 创建处理服务
	public static Intent intentServiceHandle = null;

	// 当前Activity
	public static Context nowContext = null;

	// 接收服务器端在线监视线程最长停止等待时间(毫秒)
	public static int serverEndTime = 30 * 60 * 1000;

	// 接收服务器端的AndroidManifest.xml中包名声明
	public static String packageName_ServiceReceive = "com.peldebex.tools.service.ServiceReceive";
	// 设备控制页面的AndroidManifest.xml中包名声明
	public static String packageName_DeviceSet = "com.peldebex.main.device.DeviceSet";
	// Home页面的AndroidManifest.xml中包名声明
	public static String packageName_Home = "com.peldebex.main.Home";
	// 客户列表的AndroidManifest.xml中包名声明
	public static String packageName_PushClientManageList = "com.peldebex.main.more.backstage.PushClientManageList";
	// 居家回家模式组合控制列表AndroidManifest.xml中包名声明
	public static String packageName_DeviceGroupSet = "com.peldebex.main.more.devicegroup.DeviceGroupSet";

	// 情景模式设备控制中选择设备
	public static String packageName_SceneDeviceList = "com.peldebex.main.scene.SceneDeviceList";
	// 情景模式客房模式控制
	public static String packageName_SceneModulePageGuestRoom = "com.peldebex.main.scene.SceneModulePageGuestRoom";
	// 情景模式KTV模式控制
	public static String packageName_SceneModulePageKtv = "com.peldebex.main.scene.SceneModulePageKtv";
	// 情景模式会议模式控制
	public static String packageName_SceneModulePageMeeting = "com.peldebex.main.scene.SceneModulePageMeeting";
	// 情景模式电影院模式控制
	public static String packageName_SceneModulePageMovie = "com.peldebex.main.scene.SceneModulePageMovie";
	// 情景模式音乐模式控制
	public static String packageName_SceneModulePageMusic = "com.peldebex.main.scene.SceneModulePageMusic";
	// 情景模式收音机模式控制
	public static String packageName_SceneModulePageRedio = "com.peldebex.main.scene.SceneModulePageRedio";
	// 情景模式就寝模式控制
	public static String packageName_SceneModulePageSleep = "com.peldebex.main.scene.SceneModulePageSleep";
	// 情景模式电视模式控制
	public static String packageName_SceneModulePageTv = "com.peldebex.main.scene.SceneModulePageTv";
	// 系统设置页面的AndroidManifest.xml中包名声明
	public static String packageName_SystemSet = "com.peldebex.main.system.SystemSet";
	// 情景操作页面的AndroidManifest.xml中包名声明
	public static String packageName_SceneOperation = "com.peldebex.main.scene.SceneOperation";

}
