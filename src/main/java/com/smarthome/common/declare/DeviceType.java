package com.smarthome.common.declare;

/**
 * Every byte code here is distinct; a new type needs an unused value.
 */
public class DeviceType
{
	/**
	 * An int, not a byte: 255 would be -1 as a signed byte, so a type byte must be masked with &
	 * 0xFF before matching it.
	 */
	public static final int SMALL_SCENE = 255;
	
	//弱电子类
	public static final byte WARNER = 0x14;//报警器
	public static final byte ZLIGHT = 0x0B;//弱电灯
	public static final byte ZLIGHTHUE = 0x0C;//彩色弱电灯
	
	//traditional electric equipment
	public static final byte POWERSWITCH = 0x04;//powerswitch,nophase+indoorset
	public static final byte SWITCH = 0x02;//switch	
	public static final byte IRTRANS = 0x03;//ir transformor
	public static final byte INDOORSET = 0x0A;//indoor setting
	
		//wireless remoter
	public static final byte WIRELESSREMOTE = 0x09;//wireless remote

	//sensors
		//temperature,humidity
	public static final byte TEMPARETURE = 0x05;//metering instrument
	public static final byte CO1PROBE = 0x1A;//一氧化碳探测器
	public static final byte SMOGPROBE = 0x12;//烟雾传感器
	public static final byte FUELGASPROBE = 0x13;//燃气感应器
	public static final byte BLOODGLUCOSEMETER = 0x18;//血糖仪
	public static final byte THERMOMETER = 0x19;//体温计
	
	//MOTIONDETECTOR
	public static final byte MOTIONDETECTOR = 0x06;// 人体感应器（用途广泛的用于智能家居的传感器）
		
	//MAGNET
	public static final byte MAGNET = 0x11;// 磁感应器
	
	//AUDIOPROBE
	public static final byte AUDIOPROBE = 0x1B;//噪音采集器
	
	//控制类
	//	DoorLocks,FingerDoorLock
	public static final byte FINGERDOORLOCK = 0x07;//指纹锁
	public static final byte DOORCONTROLLER = 0x1F;//门禁控制
	//	CURTAIN
	public static final byte CONTROLAC = 0x08;//窗帘
	
	//RFID阅读器
	public static final byte RFIDREADER = 0x1D;//RFID阅读器
	public static final byte CARDCONTROLLER = 0x1E;//RIFD控制器
	
	//系统类
	public static final byte ROUTE = 0x01;//无线网关
	/**
	 * 0xF3 exceeds byte range, so the cast stores -13; comparing it with the int literal 0xF3
	 * fails.
	 */
	public static final byte SECURITY = (byte)0xF3;// 家庭安防系统
	public static final byte EMERGENCY = 0x10; // 紧急求助器
	
	//地震报警器
	public static final byte AFTRANS = 0x15; // 地震报警器
	//血压计
	public static final byte HEMOPIEZOMETER = 0x17; // 血压计
	//空气检测仪
	public static final byte AIRGENIUS = 0x16; // 空气检测仪
	//撞击报警器
	public static final byte SHOCKPROBE = 0x1C;//撞击探测器
}
