/*
 * Holds one scene device state link row as ten int fields. Each field starts at 0 and changes only
 * through its own setter, and the matching getter returns it unchanged. No method checks ranges or
 * ties one field to another.
 */
package com.smarthome.common.dataClass;

public class DB_SceneDeviceStateLinkList {
	private int sysNo = 0;
	private int fSysNo = 0;
	private int deviceId = 0;
	private int nodeNo = 0;
	private int deviceState = 0;
	private int whereLogic = 0;
	/**
	 * hour, minutes and seconds are three separate ints with no range check. setHour(30) is stored
	 * and getHour() returns 30, and nothing here combines the three into one time value.
	 */
	private int hour = 0;
	private int minutes = 0;
	private int seconds = 0;
	private int changeUp = 0;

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
	public void setDeviceState(int data)
	{
		deviceState = data;
	}
	public void setWhereLogic(int data)
	{
		whereLogic = data;
	}
	public void setHour(int data)
	{
		hour = data;
	}
	public void setMinutes(int data)
	{
		minutes = data;
	}
	public void setSeconds(int data)
	{
		seconds = data;
	}
	public void setChangeUp(int data)
	{
		changeUp = data;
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
		return nodeNo ;
	}
	public int getDeviceState()
	{
		return deviceState ;
	}
	public int getWhereLogic()
	{
		return whereLogic ;
	}
	public int getHour()
	{
		return hour ;
	}
	public int getMinutes()
	{
		return minutes ;
	}
	public int getSeconds()
	{
		return seconds ;
	}
	public int getChangeUp()
	{
		return changeUp ;
	}
}
