/*
 * Result codes for host, socket, login and command operations. Most outcomes pair a positive
 * success with a negative failure of the same size, such as LOGIN_SUCCESS 4 and LOGIN_FAILED -4.
 * More specific failures extend a parent code with an extra trailing digit, so -4 grows into -41
 * to -47.
 */
package com.smarthome.common.declare;

public class ErrorInfo
{
	/**
	 * Host initialisation breaks the sign convention: failure is 0 and success is 1, so a check
	 * for negative values does not catch this failure.
	 */
	public static final int HOST_INITIALIZE_FAILED = 0;
	public static final int HOST_INITIALIZE_SUCCESS = 1;
	
	public static final int SOCKET_CONNECT_FAILED = -2;		//Socket连接失败
	public static final int SOCKET_CONNECT_SUCCESS = 2;		//Socket连接成功
	public static final int SOCKET_DISCONNECT_FAILED = -3;		//Socket断开失败
	public static final int SOCKET_DISCONNECT_SUCCESS = 3;		//Socket断开成功
	/**
	 * Socket detail codes are the connect failure -2 followed by one more digit: -21 for the
	 * timeout and -22 for the disconnected state.
	 */
	public static final int SOCKET_CONNECT_TIMEOUT = -21;		//网络路径找不到，连接超时
	public static final int SOCKET_CONNECT_DISCONNECTSTATE = -22;		//Socket连接是断开状态
	
	public static final int LOGIN_FAILED = -4;		//登陆失败
	public static final int LOGIN_SUCCESS = 4;		//登陆成功
	
	/**
	 * Login detail codes -41 to -47 are LOGIN_FAILED -4 followed by a digit from 1 to 7. Integer
	 * division by ten turns any of them back into -4, for example -45 / 10 gives -4.
	 */
	public static final int LOGIN_ABNORMAL = -41;		//登录未知异常
	
	public static final int LOGIN_MAXUSER = -42;//已登陆用户达到最大个数
	public static final int LOGIN_PWDERROR = -43;//密码错误
	public static final int LOGIN_UIDERROR = -44;//用户名或GV-G-ID错误
	public static final int LOGIN_ERROR_MAX3 = -45;//登录错误，且剩余登录次数为3
	public static final int LOGIN_ERROR_MAX6 = -46;//登录错误，且剩余登录次数为6
	public static final int LOGIN_ERROR_MAX10 = -47;// 登录错误，且剩余登录次数为10
	
	public static final int SENDCOMMAND_FAILED = -5;		//发送指令失败
	public static final int SENDCOMMAND_SUCCESS = 5;		//发送指令成功
	public static final int SENDCOMMAND_DOWNLOAD_DATA_FAILED = -6;		//下载JSON数据失败
	public static final int SENDCOMMAND_DOWNLOAD_DATA_SUCCESS = 6;		//下载JSON数据成功
	public static final int SENDCOMMAND_DOWNLOAD_DEVICELIST_FAILED = -7;		//获取devicelist.bin失败，请稍后登录操作界面
	public static final int SENDCOMMAND_DOWNLOAD_DEVICELIST_SUCCESS = 7;		//获取devicelist.bin成功
	public static final int SENDCOMMAND_DOWNLOAD_AREALIST_FAILED = -8;		//获取arealist.bin失败，请稍后登录操作界面
	public static final int SENDCOMMAND_DOWNLOAD_AREALIST_SUCCESS = 8;		//获取arealist.bin成功
	public static final int SENDCOMMAND_DOWNLOAD_SCENELIST_FAILED = -9;		//获取scenelist.bin失败，请稍后登录操作界面
	public static final int SENDCOMMAND_DOWNLOAD_SCENELIST_SUCCESS = 9;		//获取scenelist.bin成功
	public static final int SENDCOMMAND_DOWNLOAD_SCENEMODULELIST_FAILED = -10;		//scenemodulelist
	public static final int SENDCOMMAND_DOWNLOAD_SCENEMODULELIST_SUCCESS = 10;
	public static final int SENDCOMMAND_DOWNLOAD_SCENEMODULEKEYLIST_FAILED = -11;		//scenemodulekeylist
	public static final int SENDCOMMAND_DOWNLOAD_SCENEMODULEKEYLIST_SUCCESS = 11;
	public static final int SENDCOMMAND_DOWNLOAD_SCENEMODULEKEYNAMELIST_FAILED = -12;		//scenemodulekeynamelist
	public static final int SENDCOMMAND_DOWNLOAD_SCENEMODULEKEYNAMELIST_SUCCESS = 12;
	
	/**
	 * The device group list continues the sequence at 13, after the scene-module lists end at 12.
	 */
	public static final int SENDCOMMAND_DOWNLOAD_DEVICEGROUPLIST_FAILED = -13;		//devicegrouplist
	public static final int SENDCOMMAND_DOWNLOAD_DEVICEGROUPLIST_SUCCESS = 13;
	
	/**
	 * Abnormal codes append 1 to the matching failure code: -5 becomes -51, -6 becomes -61 and -13
	 * becomes -131. Each download list therefore has its own failure value and its own abnormal
	 * value.
	 */
	public static final int SENDCOMMAND_ABNORMAL = -51;		//发送指令未知异常
	public static final int SENDCOMMAND_DOWNLOAD_DATA_ABNORMAL = -61;		//下载系统数据失败
	public static final int SENDCOMMAND_DOWNLOAD_DEVICELIST_ABNORMAL = -71;		//获取设备清单异常
	public static final int SENDCOMMAND_DOWNLOAD_AREALIST_ABNORMAL = -81;		//获取区域清单异常
	public static final int SENDCOMMAND_DOWNLOAD_SCENELIST_ABNORMAL = -91;		//获取情景清单异常
	public static final int SENDCOMMAND_DOWNLOAD_SCENEMODULELIST_ABNORMAL = -101;		//scenemodulelist
	public static final int SENDCOMMAND_DOWNLOAD_SCENEMODULEKEYLIST_ABNORMAL = -111;		//scenemodulekeylist
	public static final int SENDCOMMAND_DOWNLOAD_SCENEMODULEKEYNAMELIST_ABNORMAL = -121;		//scenemodulekeynamelist
	public static final int SENDCOMMAND_DOWNLOAD_DEVICEGROUPLIST_ABNORMAL = -131;		//devicegrouplist
}
