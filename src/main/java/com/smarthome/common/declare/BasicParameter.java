/*
 * Gathers fixed numbers and strings shared by the rest of the program as public static final
 * fields, grouped under the comment above each block, with no methods or state. The Java compiler
 * inlines primitive and string constants like these into every class that reads them. A changed
 * value therefore reaches a caller only after that caller is recompiled. Groups reuse numbers with
 * different meanings: 1 is BLODD_HIGH but also BLOOD_PRESSURE_STATE_LOW, so a value must be read
 * together with the group it came from.
 */
package com.smarthome.common.declare;

/**
 * 基础参数
 */
public class BasicParameter {

	// 网络交互
	public static final byte BYTE_GATEWAY_ID = 0;

	/**
	 * Only the number 16 lives here. Nothing in this class pads, truncates or checks a password
	 * against it, so code that builds or reads a password of this length must do that itself.
	 */
	public static final int INT_USER_PWD_LENGTH = 16;

	public static final int INT_CHECK_CONNECT_TIMEOUT = 180000;

	public static final int INT_SIGN_DATA_LENGTH = 49;

	public static final int INT_SOCKET_CONNECT_TIMEOUT = 5000;

	public static final int INT_BUFFER_SIZE = 1200;

	public static final int INT_GATEWAY_WAN_PORT = 2205;

	// 客户端类型
	public static final byte CLIENT_ANDROID = 1;

	public static final String CLIENT_ANDROID_NAME = "Android";
	public static final String CLIENT_IOS_NAME = "IOS";

	// 登录事件返回信息
	public static final byte LOGIN_SUCCESS = 0;
	/**
	 * Login results run consecutively from 0 to 6 and fit in a byte. LOGIN_SUCCESS is the only
	 * zero, so any nonzero result is either one of the failure codes here or a value none of them
	 * matches.
	 */
	public static final byte LOGIN_MAX_FAILED = 1;
	public static final byte LOGIN_USERPWD_FAILED = 2;
	public static final byte LOGIN_UID_FAILED = 3;
	public static final byte LOGIN_ERROR_MAX3 = 4;
	public static final byte LOGIN_ERROR_MAX6 = 5;
	public static final byte LOGIN_ERROR_MAX10 = 6;

	// 场景显示模式
	public static final int SCENE_MODE_DISPLAY = 1;
	public static final int SCENE_MODE_HIDE = 0;
	// 场景显示大小 - 内容
	public static final int SOURCE_SMALL_SCENE = 0;
	public static final int SOURCE_BIG_SCENE = 1;

	// 可设备联动获取用户设备范围， 用于设备和场景的选择界面
	public static final byte SELECT_TYPE_DEVICE = 0x00;
	/**
	 * The SELECT_TYPE_ values are bytes, while the LINKAGE_SOURCE_ ints further down use the same
	 * numbers 0, 3 and 12. Comparing a byte with an int widens the byte, so SELECT_TYPE_GROUP
	 * (0x0C) == LINKAGE_SOURCE_DEVICEGROUP (12) is true.
	 */
	public static final byte SELECT_TYPE_SCENE = 0x03;
	public static final byte SELECT_TYPE_GROUP = 0x0C;

	// 设备当前状态类型
	// 普通设备
	public static final int DEVICE_INFORMATION_TYPE_DEVICE = 0;
	// 延时部
	public static final int DEVICE_INFORMATION_TYPE_DELAY = 1;
	// 安防部
	public static final int DEVICE_INFORMATION_TYPE_SECURITY_DEVICE = 2;
	/**
	 * The information types are not contiguous: after 0 to 3 they jump to 12 and 22, so they
	 * cannot index a six-element array directly and need a switch or a map.
	 */
	public static final int DEVICE_INFORMATION_TYPE_SECURITY_SCENE = 3;
	public static final int DEVICE_INFORMATION_TYPE_GROUP = 12;
	// 空气部
	public static final int DEVICE_INFORMATION_TYPE_AIRGENIUS = 22;
	// 开关部
	public static final int POWERSWITCH_SET_CURRENT_MAX = 10000;

	// 模块类型
	// 普通音量
	public static final int MODULE_VOLUME = 1;
	// 最大音量
	public static final int MODULE_VOLUME_MAX = 15;
	// 调光灯
	public static final int MODULE_ZLIGHT = 20;
	// 彩灯
	public static final int MODULE_ZLIGHTHUE = 19;
	// 窗帘
	public static final int MODULE_CURTAIN = 4;
	// 温度部
	public static final int MODULE_TEMPERATURE = 5;
	// 制热模式最小温度
	public static final int MODULE_TEMPERATURE_HOT_MIN = 17;
	// 制冷模式最小温度
	public static final int MODULE_TEMPERATURE_COLD_MIN = 22;
	// 频道滑动
	public static final int MODULE_CHANNEL_SLITHER = 2;
	// 频道按键
	public static final int MODULE_CHANNEL_KEY = 3;
	// 播放，暂停部
	public static final int MODULE_PLAY = 9;
	// 音效部
	public static final int MODULE_TONE = 8;
	// 麦克风部
	public static final int MODULE_MICROPHONE = 7;
	// 歌曲点播部
	public static final int MODULE_SONGCHOICE = 6;
	// 用户自定义部
	public static final int MODULE_USERDEFINED = 10;
	// 用户自定义遥控部
	public static final int MODULE_CUSTOMREMOTE = 11;
	// 获取全部
	public static final int SYSTEM_GATEWAY_WHERE_GETALL = 0x00;
	// 写日志部
	public static final int SYSTEM_WRITELOG_SYSNO = 0x01;
	// 网关重启查询
	public static final int SYSTEM_GATEWAY_RESTRAT = 0x03;
	// 延时部
	public static final int SYSTEM_DEVICE_DELAY = 0x02;
	// 报警消息保留天数部
	public static final int SYSTEM_GATEWAY_ALARMSAVEDAYS = 0x04;
	// 健康数据保留月数部
	public static final int SYSTEM_GATEWAY_HEALTHMONTHS = 0x05;

	// 房间来源类型
	// 全部部
	public static final int COMMONLY_DEVICE_FIRST_LAYER = 0;
	// 区域部
	public static final int COMMONLY_DEVICE_SECOND_LAYER = 1;
	// 全部部
	public static final int COMMONLY_MODULE_FIRST_LAYER = 8;
	// 区域部
	public static final int COMMONLY_MODULE_SECOND_LAYER = 9;

	// 遥控器选取模板编号
	// 自定义模板
	public static final int REMOTE_TEMPLATE_CUSTOM = 1;
	// tv
	public static final int REMOTE_TEMPLATE_TV = 2;
	// dvd
	public static final int REMOTE_TEMPLATE_DVD = 3;
	// ktv
	public static final int REMOTE_TEMPLATE_KTV = 4;
	// 功放
	public static final int REMOTE_TEMPLATE_POWERAMLIFIER = 5;
	// 空调
	public static final int REMOTE_TEMPLATE_AIRCONDIRIONING = 6;

	// 从机安全控制权限名称
	// 指定房间部
	public static final int USERPIMISSIONS_SUB_AREA = 1;
	// 指定情景部
	public static final int USERPIMISSIONS_SUB_SCENE = 2;

	// 时间展现部
	// 日触发器部
	public static final int TIME_FRAME_DAY = 0;
	// 周触发器部
	public static final int TIME_FRAME_WEEK = 1;
	// 月触发器部
	public static final int TIME_FRAME_MONTH = 2;
	// 最大秒数
	public static final int SECONDS_MAX = 59;
	// 最大分钟数
	public static final int MINUTES_MAX = 59;
	// 最大小时数
	public static final int HOUR_MAX = 23;

	// 体温状态
	// 常规
	public static final int TEMPERATURE_STATE_NORMAL = 1;
	// 低烧
	public static final int TEMPERATURE_STATE_LOWFEVER = 2;
	// 中烧
	public static final int TEMPERATURE_STATE_MODERATEFEVER = 3;
	// 高烧
	public static final int TEMPERATURE_STATE_HIGHFEVER = 4;
	// 超高烧
	public static final int TEMPERATURE_STATE_SUPERHIGHFEVER = 5;

	// 血压状态
	// 低压
	public static final int BLODD_LOW = 2;
	// 正常
	public static final int BLODD_NORMAL = 0;
	// 高压
	public static final int BLODD_HIGH = 1;

	// 血压状态
	// 低血压
	public static final int BLOOD_PRESSURE_STATE_LOW = 1;
	// 正常
	public static final int BLOOD_PRESSURE_STATE_NORMAL = 2;
	// 正常偏高
	public static final int BLOOD_PRESSURE_STATE_NORMALHIGH = 3;
	// 轻度
	public static final int BLOOD_PRESSURE_STATE_MILD = 4;
	// 中度
	public static final int BLOOD_PRESSURE_STATE_MODERATE = 5;
	// 重度
	public static final int BLOOD_PRESSURE_STATE_SEVERE = 6;

	// 温度单位
	// 摄氏度
	public static final int THERMOMETER_UNIT_C_VALUE = 0;
	// 华氏度
	public static final int THERMOMETER_UNIT_F_VALUE = 1;

	// 血糖单位
	// MMOL/L
	public static final int BLOODGLUCOSE_UNIT_MMOL_VALUE = 0;
	// mg/dl
	public static final int BLOODGLUCOSE_UNIT_MG_VALUE = 1;

	// 页面按钮状态
	// 0为非选中状态
	public static final int MODULE_SUB_STATUS_ZERO = 0;
	// 1为选中状态
	public static final int MODULE_SUB_STATUS_ONE = 1;
	// 2为按下状态
	public static final int MODULE_SUB_STATUS_TWO = 2;

	/**
	 * SCREEN_SCALE is a double, so scaling an int gives a double that needs a cast. For example,
	 * 100 * 1.818 is 181.8, and an (int) cast truncates it to 181 rather than rounding to 182.
	 */
	public static final double SCREEN_SCALE = 1.818;

	public static final int ABNORMAL_BUFF_LENGHT = 20000;

	// 撤防
	public static final int AIRGENIUS_UNDEFENCES = 0;
	// 布防
	public static final int AIRGENIUS_DEFENCES = 1;

	public static final int ZLIGHTHUE_GRADIENT_TIME = 30;
	public static final int ZLIGHTHUE_SHAZAM_TIME = 5;

	/**
	 * These reuse 0 and 1, the same numbers as AIRGENIUS_UNDEFENCES and AIRGENIUS_DEFENCES above,
	 * so an int of 1 alone does not say which of the two settings it belongs to.
	 */
	public static final int AIRGENIUS_CLOSE = 0;
	public static final int AIRGENIUS_AUTO = 1;

	/**
	 * Here 0 means show and 1 means hide, the reverse of SCENE_MODE_DISPLAY = 1 and
	 * SCENE_MODE_HIDE = 0, so the two flags must not be tested with the same literal.
	 */
	public static final int DEVICE_MODE_ISOPERATION_SHOW = 0;
	public static final int DEVICE_MODE_ISOPERATION_UNSHOW = 1;

	public static final int DEVICE_MODE_ENDDEVICE = 0;
	public static final int DEVICE_MODE_ROUTER = 1;

	public static final int DEVICE_MODE_POWER_AC = 0;
	public static final int DEVICE_MODE_POWER_BATTERY = 1;

	public static final int IRTRANS_LEARN_MODE_NORMAL = 0;
	public static final int IRTRANS_LEARN_MODE_ENHANCE = 1;

	public static final int IRTRANS_REMOTEKEY_LEARN_NONE = 0;
	public static final int IRTRANS_REMOTEKEY_LEARN_OK = 1;

	/**
	 * Icon codes run consecutively from 5 (DROPDOWN) to 10 (SHUTTER), so the check 5 <= v && v <=
	 * 10 covers every one of them.
	 */
	public static final int ICON_DEVICE_CONTROLAC_DROPDOWN = 5;
	public static final int ICON_DEVICE_CONTROLAC_PROJECTOR = 6;
	public static final int ICON_DEVICE_CONTROLAC_SCREEN = 7;
	public static final int ICON_DEVICE_CONTROLAC_SLIDINGDOOR = 8;
	public static final int ICON_DEVICE_CONTROLAC_PUSHWINDOW = 9;
	public static final int ICON_DEVICE_CONTROLAC_SHUTTER = 10;

	// 联动来源类型
	// 设备组
	public static final int LINKAGE_SOURCE_DEVICEGROUP = 12;
	// 设备
	public static final int LINKAGE_SOURCE_SCENE_DEVICE = 0;
	// 摄像头
	public static final int LINKAGE_SOURCE_SCENE_CAMERA = 10;
	// 场景
	public static final int LINKAGE_SOURCE_SCENE_SCENE = 3;

	public static final int ALARM_FLICK_TIME = 3000;

	// 页面模块类型
	public static final int MODULE_PAGE_KTV = 14;
	/**
	 * Page types take 12 to 18 and 21, the numbers the module types above leave free between 1 and
	 * 21. The module types use 1 to 11, 19 and 20; the values 15, 17 and 22 in that block are
	 * limits, not types. Each value therefore names at most one type across both sets.
	 */
	public static final int MODULE_PAGE_MEETING = 15;
	public static final int MODULE_PAGE_SLEEP = 16;
	public static final int MODULE_PAGE_MOVIE = 12;
	public static final int MODULE_PAGE_TV = 13;
	public static final int MODULE_PAGE_MUSIC = 17;
	public static final int MODULE_PAGE_REDIO = 18;
	public static final int MODULE_PAGE_GUESTROOM = 21;

	/**
	 * Three modes numbered 0, 1 and 2; NORMAL is 0, the value an unset int field already holds.
	 */
	public static final int COMMONLY_MODULE_MODE_NORMAL = 0;
	public static final int COMMONLY_MODULE_MODE_CUSTOM = 1;
	public static final int COMMONLY_MODULE_MODE_PAGE = 2;

	public static final int MODULE_CHANNEL_LENTH = 3;
	public static final int MODULE_SONGCHOICE_LENTH = 6;

	/**
	 * Slider kinds start at 1, so an int left at its default 0 matches none of them.
	 */
	public static final int VERTICAL_SEEKBAR_ZLIGHT = 1;
	public static final int VERTICAL_SEEKBAR_TEMPARETURE = 2;
	public static final int VERTICAL_SEEKBAR_VOLUME = 3;

}
