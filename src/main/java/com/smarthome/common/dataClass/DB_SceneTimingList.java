/*
 * Holds one scene timing record: a scene id, a state value, one int per weekday, a single time of
 * day, an interval pair, and a start and end time, all ints that default to 0. Setters store each
 * field and getters return it unchanged. No method combines the fields into a schedule or checks
 * them against each other.
 */
package com.smarthome.common.dataClass;

public class DB_SceneTimingList {
	private int sysNo = 0;
	private int sceneId = 0;
	private int timingState = 0;
	/**
	 * Each weekday is its own int rather than a bit in one mask. Marking Monday and Friday with 1
	 * takes two setter calls and leaves the other five days at 0.
	 */
	private int timingMonday = 0;
	private int timingTuesday = 0;
	private int timingWednesday = 0;
	private int timingThursday = 0;
	private int timingFriday = 0;
	private int timingSaturday = 0;
	private int timingSunday = 0;
	/**
	 * timingHour and timingMinutes have no range check, so after setTimingHour(25),
	 * getTimingHour() returns 25.
	 */
	private int timingHour = 0;
	private int timingMinutes = 0;
	private int timingInteval = 0;
	private int timingIntevalQty = 0;
	/**
	 * The start and end times are independent of each other and of timingHour, and nothing
	 * requires the start to come before the end.
	 */
	private int timingStartHour = 0;
	private int timingStartMinutes = 0;
	private int timingEndHour = 0;
	private int timingEndMinutes = 0;
	
	public void setSysNo(int data)
	{
		sysNo = data;
	}	
	public void setSceneId(int data)
	{
		sceneId = data;
	}	
	public void setTimingState(int data)
	{
		timingState = data;
	}	
	public void setTimingMonday(int data)
	{
		timingMonday = data;
	}		
	public void setTimingTuesday(int data)
	{
		timingTuesday = data;
	}
	public void setTimingWednesday(int data)
	{
		timingWednesday = data;
	}	
	public void setTimingThursday(int data)
	{
		timingThursday = data;
	}
	public void setTimingFriday(int data)
	{
		timingFriday = data;
	}	
	public void setTimingSaturday(int data)
	{
		timingSaturday = data;
	}
	public void setTimingSunday(int data)
	{
		timingSunday = data;
	}
	public void setTimingHour(int data)
	{
		timingHour = data;
	}	
	public void setTimingMinutes(int data)
	{
		timingMinutes = data;
	}
	public void setTimingInteval(int data)
	{
		timingInteval = data;
	}	
	public void setTimingIntevalQty(int data)
	{
		timingIntevalQty = data;
	}
	public void setTimingStartHour(int data)
	{
		timingStartHour = data;
	}	
	public void setTimingStartMinutes(int data)
	{
		timingStartMinutes = data;
	}
	public void setTimingEndHour(int data)
	{
		timingEndHour = data;
	}	
	public void setTimingEndMinutes(int data)
	{
		timingEndMinutes = data;
	}
	public int getSysNo()
	{
		return sysNo;
	}
	public int getSceneId()
	{
		return sceneId;
	}
	public int getTimingState()
	{
		return timingState;		
	}
	public int getTimingMonday()
	{
		return timingMonday;		
	}
	public int getTimingTuesday()
	{
		return timingTuesday;
	}
	public int getTimingWednesday()
	{
		return timingWednesday;
	}	
	public int getTimingThursday()
	{
		return timingThursday;
	}
	public int getTimingFriday()
	{
		return timingFriday;		
	}
	public int getTimingSaturday()
	{
		return timingSaturday;
	}
	public int getTimingSunday()
	{
		return timingSunday;
	}
	public int getTimingHour()
	{
		return timingHour;
	}
	public int getTimingMinutes()
	{
		return timingMinutes;		
	}
	public int getTimingInteval()
	{
		return timingInteval;
	}	
	public int getTimingIntevalQty()
	{
		return timingIntevalQty;
	}
	public int getTimingStartHour()
	{
		return timingStartHour;
	}	
	public int getTimingStartMinutes()
	{
		return timingStartMinutes;
	}
	public int getTimingEndHour()
	{
		return timingEndHour;
	}	
	public int getTimingEndMinutes()
	{
		return timingEndMinutes;
	}
}
