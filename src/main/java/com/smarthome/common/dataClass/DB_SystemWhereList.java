/*
 * Stores a sysno, an int value and an hour and minute pair, all defaulting to 0 and kept without
 * range checks. For example, after setValueMinutes(75), getValueMinutes() returns 75.
 */
package com.smarthome.common.dataClass;

public class DB_SystemWhereList {
	private int sysno = 0;
	private int value = 0;
	private int valueHour = 0;
	private int valueMinutes = 0;

	public void setSysno(int data)
	{
		sysno = data;
	}
	public void setValue(int data)
	{
		value = data;
	}
	public void setValueHour(int data)
	{
		valueHour = data;
	}
	public void setValueMinutes(int data)
	{
		valueMinutes = data;
	}

	public int getSysno()
	{
		return sysno;
	}	
	public int getValue()
	{
		return value;
	}
	public int getValueHour()
	{
		return valueHour;
	}
	public int getValueMinutes()
	{
		return valueMinutes;
	}	
}
