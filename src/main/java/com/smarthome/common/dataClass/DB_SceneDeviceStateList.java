/*
 * Carries one scene device state record as twenty int fields that all default to 0. Setters write
 * them and getters return them unchanged. No field is derived from another and no setter checks
 * its input, so a reader sees the last value written, or 0 if none was.
 */
package com.smarthome.common.dataClass;

public class DB_SceneDeviceStateList {
	private int sysNo = 0;
	private int fSysNo = 0;
	private int deviceId = 0;
	private int nodeNo = 0;
	/**
	 * linkDeviceId is kept apart from deviceId, and the class neither requires them to differ nor
	 * to match.
	 */
	private int linkDeviceId = 0;
	private int delayTime = 0;
	private int alarm = 0;
	/**
	 * The numbered pairs (switchState1/2, whereLogic1/2, whereValue1/2, switchValue1/2) are
	 * independent fields. Writing one member of a pair leaves the other as it was; for example,
	 * setWhereValue1(5) leaves getWhereValue2() at 0.
	 */
	private int switchState1 = 0;
	/**
	 * brightness, sat and hue are stored as given with no clamping, so an out-of-range value such
	 * as -1 comes back as -1.
	 */
	private int brightness = 0;
	private int sat = 0;
	private int hue = 0;
	private int switchState2 = 0;
	private int whereLogic1 = 0;
	private int whereLogic2 = 0;
	private int whereValue1 = 0;
	private int whereValue2 = 0;
	private int switchValue1 = 0;
	private int switchValue2 = 0;
	/**
	 * deviceNodeNo is a separate field from nodeNo, and writing one never updates the other.
	 */
	private int deviceNodeNo = 0;
	private int whereGroup = 0;

	public void setSysNo(int data)
	{
		sysNo = data;
	}
	public void setFSysNo(int data)
	{
		fSysNo = data;
	}
	public void setDeviceId(int data)
	{
		deviceId = data;
	}
	public void setNodeNo(int data)
	{
		nodeNo = data;
	}
	public void setLinkDeviceId(int data)
	{
		linkDeviceId = data;
	}
	public void setDelayTime(int data)
	{
		delayTime = data;
	}
	public void setAlarm(int data)
	{
		alarm = data;
	}
	public void setSwitchState1(int data)
	{
		switchState1 = data;
	}
	public void setBrightness(int data)
	{
		brightness = data;
	}
	public void setSat(int data)
	{
		sat = data;
	}
	public void setHue(int data)
	{
		hue = data;
	}
	public void setSwitchState2(int data)
	{
		switchState2 = data;
	}
	public void setWhereLogic1(int data)
	{
		whereLogic1 = data;
	}
	public void setWhereLogic2(int data)
	{
		whereLogic2 = data;
	}
	public void setWhereValue1(int data)
	{
		whereValue1 = data;
	}
	public void setWhereValue2(int data)
	{
		whereValue2 = data;
	}
	public void setSwitchValue1(int data)
	{
		switchValue1 = data;
	}
	public void setSwitchValue2(int data)
	{
		switchValue2 = data;
	}
	public void setDeviceNodeNo(int data)
	{
		deviceNodeNo = data;
	}
	public void setWhereGroup(int data)
	{
		whereGroup = data;
	}

	public int getSysNo()
	{
		return sysNo;
	}
	public int getFSysNo()
	{
		return fSysNo;
	}
	public int getDeviceId()
	{
		return deviceId;
	}
	public int getNodeNo()
	{
		return nodeNo;
	}
	public int getLinkDeviceId()
	{
		return linkDeviceId;
	}
	public int getDelayTime()
	{
		return delayTime;
	}
	public int getAlarm()
	{
		return alarm;
	}
	public int getSwitchState1()
	{
		return switchState1;
	}
	public int getBrightness()
	{
		return brightness;
	}
	public int getSat()
	{
		return sat;
	}
	public int getHue()
	{
		return hue;
	}
	public int getSwitchState2()
	{
		return switchState2;
	}
	public int getWhereLogic1()
	{
		return whereLogic1;
	}
	public int getWhereLogic2()
	{
		return whereLogic2;
	}
	public int getWhereValue1()
	{
		return whereValue1;
	}
	public int getWhereValue2()
	{
		return whereValue2;
	}
	public int getSwitchValue1()
	{
		return switchValue1;
	}
	public int getSwitchValue2()
	{
		return switchValue2;
	}
	public int getDeviceNodeNo()
	{
		return deviceNodeNo;
	}
	public int getWhereGroup()
	{
		return whereGroup;
	}	
}
