/*
 * Stores a device id, its deviceRssi value and its deviceConNode value as three ints that default
 * to 0. Setters write them and getters return them unchanged, so negative values are kept as
 * given.
 */
package com.smarthome.common.dataClass;

public class DB_SignalList {
	private int deviceId = 0;
	private int deviceRssi = 0;
	private int deviceConNode = 0;
	
	public void setDeviceId(int data)
	{
		deviceId = data;
	}
	public void setDeviceRssi(int data)
	{
		deviceRssi = data;
	}
	public void setDeviceConNode(int data)
	{
		deviceConNode = data;
	}	
	public int getDeviceId()
	{
		return deviceId;
	}
	public int getDeviceRssi()
	{
		return deviceRssi;
	}	
	public int getDeviceConNode()
	{
		return deviceConNode;
	}	
}
