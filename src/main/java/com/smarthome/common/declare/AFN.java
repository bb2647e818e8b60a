/*
 * Declares byte codes as public static final constants for callers to compare against or place
 * into command data; the class has no methods or state.
 */
package com.smarthome.common.declare;

/**
 * Values repeat across constants. AFN_SYSTEM_MANAGEMENT and AFN_DEVICESTATUS_ONLINE are both 0,
 * and AFN_DEVICESTATUS_MANAGEMENT and AFN_SCENE_MANAGEMENT are both 3. Seven extension codes equal
 * 0x04, so constants sharing a value cannot both be case labels in one switch.
 */
public class AFN {

	/**
	 * As a signed byte this is -1, which becomes 255 (0xFF) once masked with b & 0xFF, so code
	 * holding unsigned byte values must compare them with this constant masked the same way.
	 */
	public static final byte AFN_LOGIN_GATEWAY = -1;

	// 系统管理
	public static final byte AFN_SYSTEM_MANAGEMENT = 0;

	// 设备状态部
	// 设备在线管理
	public static final byte AFN_DEVICESTATUS_ONLINE = 0;

	// 设备状态广播
	public static final byte AFN_DEVICESTATUS_BROADCAST = 1;

	// 执行状态查询
	public static final byte AFN_DEVICESTATUS_EXECUTION = 2;

	// 设备状态查询
	public static final byte AFN_DEVICESTATUS_MANAGEMENT = 3;

	// 场景管理
	public static final byte AFN_SCENE_MANAGEMENT = 0X03;

	// 智能电工部
	// 设备管理
	public static final byte AFN_DEVICE_MANAGEMENT = 0x2;

	// 区域管理
	public static final byte AFN_AREA_MANAGEMENT = 0x01;

	// 公共设置
	// 联网设置
	public static final byte AFN_COMM_SETTING = 8;
	/**
	 * The same number 12 appears in BasicParameter as DEVICE_INFORMATION_TYPE_GROUP,
	 * SELECT_TYPE_GROUP and LINKAGE_SOURCE_DEVICEGROUP; changing it here leaves those unchanged.
	 */
	public static final byte AFN_DEVICEGROUP_MANAGEMENT = 12;// 设备组管理
	// 用户指令管理
	public static final byte AFN_DEVICE_USERCOMMAND = 13;

	// 无线遥控管理
	public static final byte AFN_WIRELESSREMOTE_MANAGEMENT = 9;

	// 备份还原管理
	public static final byte AFN_BACKUPRESTORE_MANAGEMENT = 15;

	// ---------------------设备扩展指令码-----------------------
	// 无线开关模块设备扩展指令码
	public static final byte AFN_SWITCH_DELAYCLOSE = 0x04;

	// 红外发射模块发射遥控码设备扩展指令码
	public static final byte AFN_REMOTEKEY_LAUNCH = 0x05;

	// 红外发射模块学习模式设置设备扩展指令码
	public static final byte AFN_IRTRANS_MANAGEMENT = 0x04;

	// 红外发射模块学习红外遥控码设备扩展指令码
	public static final byte AFN_REMOTEKEYLEARN = 0x04;

	// 空气精灵校时设备扩展指令码
	public static final byte AFN_AIRGENIUS_TIMESETTING = 0x05;

	// 空气精灵PM检测设备扩展指令码
	public static final byte AFN_AIRGENIUS_PMTEST = 0x04;

	// RFID管理
	public static final byte AFN_RFID_MANAGEMENT = 0x07;

	// 指纹锁更换密码设备扩展指令码
	public static final byte AFN_FINGERDOORLOCK_CHANGPASSWORD = 0x04;

	// 智能健康
	// 健康设备管理
	public static final byte AFN_HEALTH_MANAGEMENT = 0x05;

	// 血压计校对时间设备扩展指令码
	public static final byte AFN_HEMOPIEZOMETER_TIMESETTING = 0x04;

	// ----------------可视对讲-------------------

	// 清地址设备扩展指令码
	public static final byte AFN_INDOORSET_CLEAR = 0x04;

	// 下载锁信息设备扩展指令码
	public static final byte AFN_INDOORSET_LOADDOWN = 0x05;

	// 预置地址设备扩展指令码
	public static final byte AFN_INDOORSET_PRECALL = 0x06;

	// 远程开锁设备扩展指令码
	public static final byte AFN_INDOORSET_OPENDOOR = 0x07;

	// IP摄像头(监控管理)
	public static final byte AFN_IPCAMERA_MANAGEMENT = 10;

	// ------智能安防---------------------
	public static final byte AFN_SECURITY_MANAGEMENT = 11;

	/**
	 * 6 equals AFN_INDOORSET_PRECALL (0x06), so the two cannot be told apart by value alone.
	 */
	public static final byte AFN_MESSAGEPUSH_MANAGEMENT = 6;

}
