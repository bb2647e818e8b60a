/*
 * Holds one temperature record: ids for the row, device and user, an int temperature, and the date
 * and time split into year, month, day, hour and minute fields. Setters write each field and
 * getters return it unchanged.
 */
package com.smarthome.common.dataClass;

public class DB_TRecord {
	private int sysnoId = 0;
	private int deviceId = 0;
	private int userId = 0;
	private int temperature = 0;
	/**
	 * The date parts are separate ints with no calendar check, so month 13 or day 0 is stored and
	 * returned unchanged. Nothing here builds a date object from them.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private int hour = 0;
	private int minute = 0;
	
	public void setSysnoId(int data)
	{
		sysnoId = data;
	}
	public void setDeviceId(int data)
	{
		deviceId = data;
	}	
	public void setUserId(int data)
	{
		userId = data;
	}	
	public void setTemperature(int data)
	{
		temperature = data;
	}	
	public void setYear(int data)
	{
		year = data;
	}	
	public void setMonth(int data)
	{
		month = data;
	}	
	public void setDay(int data)
	{
		day = data;
	}	
	public void setHour(int data)
	{
		hour = data;
	}	
	public void setMinute(int data)
	{
		minute = data;
	}	
	public int getSysnoId()
	{
		return sysnoId ;
	}
	public int getDeviceId()
	{
		return deviceId ;
	}
	public int getUserId()
	{
		return userId ;
	}
	public int getTemperature()
	{
		return temperature ;
	}	
	public int getYear()
	{
		return year ;
	}
	public int getMonth()
	{
		return month ;
	}
	public int getDay()
	{
		return day ;		
	}
	public int getHour()
	{
			return hour ;
	}
	public int getMinute()
	{
		return minute ;
	}
}
