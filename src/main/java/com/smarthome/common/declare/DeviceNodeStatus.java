/*
 * Integer status codes for device nodes, grouped by device kind. Each group numbers its values
 * independently, so the same value means different things in different groups: 0 is flip for
 * curtains but off for lights. A status value can only be read together with the node's device
 * type.
 */
package com.smarthome.common.declare;

public class DeviceNodeStatus
{
	//窗帘
	public static final int CONTROLAC_STATUS_FLIP = 0;//翻转
	/**
	 * Curtain codes put flip at 0 and then run open, stop and close from 1 to 3. The light and
	 * security groups differ, with flip at 2.
	 */
	public static final int CONTROLAC_STATUS_OPEN = 1;//开
	public static final int CONTROLAC_STATUS_STOP = 2;//停
	public static final int CONTROLAC_STATUS_CLOSE = 3;//关

	//弱电子类
	public static final int ZLIGHT_STATUS_OFF = 0x00;//Off,亮度及色度等外部已知
	public static final int ZLIGHT_STATUS_ON = 0x01;//ON,亮度及色度等请参照外部
	public static final int ZLIGHT_STATUS_FLIP = 0x02;//翻转（不变）
	
	//彩色弱电灯
	public static final int ZLIGHTHUE_STATUS_OFF = 0x00;//Off,亮度及色度等外部已知
	public static final int ZLIGHTHUE_STATUS_ON = 0x01;//ON,亮度及色度等请参照外部
	public static final int ZLIGHTHUE_STATUS_FLIP = 0x02;//翻转（不变）
		
	//traditional electric equipment
		//traditional-powerswitch
	//POWERSWITCH,NOPHASE+INDOORSET
	public static final int POWERSWITCH_STATUS_NONE = 0x00;//缺省
	/**
	 * Both switch groups reserve 0 as a default, which moves off to 1, on to 2 and flip to 3.
	 */
	public static final int POWERSWITCH_STATUS_OFF = 0x01;//关
	public static final int POWERSWITCH_STATUS_ON = 0x02;//开
	public static final int POWERSWITCH_STATUS_FLIP = 0x03;//翻转
	//traditional-switch
	public static final int SWITCH_STATUS_NONE = 0x00;//缺省
	public static final int SWITCH_STATUS_OFF = 0x01;//关
	public static final int SWITCH_STATUS_ON = 0x02;//开
	public static final int SWITCH_STATUS_FLIP = 0x03;//翻转
	
	//红外学习器
	public static final int IRTRANS_REMOTEKEY_LEARN_NONE = 0;
	public static final int IRTRANS_REMOTEKEY_LEARN_OK = 1;
	
	//indoor setting
	public static final int SWITCH_DELAYCLOSE_CANCEL = 0;
	/**
	 * Delay-close values are ordinal indices, not durations: 30 seconds is 1 and 30 minutes is 9,
	 * so a delay cannot be worked out from the number itself.
	 */
	public static final int SWITCH_DELAYCLOSE_30SECONDS = 1;
	public static final int SWITCH_DELAYCLOSE_45SECONDS = 2;
	public static final int SWITCH_DELAYCLOSE_1MINUTES = 3;
	public static final int SWITCH_DELAYCLOSE_2MINUTES = 4;
	public static final int SWITCH_DELAYCLOSE_3MINUTES = 5;
	public static final int SWITCH_DELAYCLOSE_5MINUTES = 6;
	public static final int SWITCH_DELAYCLOSE_10MINUTES = 7;
	public static final int SWITCH_DELAYCLOSE_15MINUTES = 8;
	public static final int SWITCH_DELAYCLOSE_30MINUTES = 9;
	
	//SECURITY,整个家庭安防系统
	public static final int SECURITY_STATUS_NODEFENSES = 0x00;//撤防
	public static final int SECURITY_STATUS_DEFENSES = 0x01;//设防
	public static final int SECURITY_STATUS_FLIP = 0x02;//翻转

	//SWITCH MASTER
	public static final int SWITCH_MASTER_STATUS_OFF = 0x00;//关
	public static final int SWITCH_MASTER_STATUS_ON = 0x01;//开
	//drive-warner
	public static final int AFTRANS_STATUS_NONE = 0x00;//缺省
	public static final int AFTRANS_STATUS_NORMAL = 0x01;//正常状态
	public static final int AFTRANS_STATUS_ALARM = 0x02;//非正常状态
	public static final int AFTRANS_STATUS_FLIP = 0x03;//翻转
	
	//RFID Reader
	public static final int RFID_STATUS_WHITE_OFF = 0x00;//开放
	/**
	 * Bit 4 separates the red pair (0x10, 0x11) from the white pair (0x00, 0x01), and bit 0
	 * toggles within each pair.
	 */
	public static final int RFID_STATUS_WHITE_ON = 0x01;//关闭
	public static final int RFID_STATUS_RED_OFF = 0x10;//开放
	public static final int RFID_STATUS_RED_ON = 0x11;//关闭

}
