/*
 * Links a master device id to a binding device id and binding node, with a sysno, in four int
 * fields that default to 0. Each is set and read one at a time, with no validation.
 */
package com.smarthome.common.dataClass;

public class DB_SecurityLowVoltageList {
	private int sysno = 0;
	private int masterDeviceId = 0;
	private int bindingDeviceId = 0;
	private int bindingNode = 0;
	
	public void setSysno(int data)
	{
		sysno = data;
	}
	public void setMasterDeviceId(int data)
	{
		masterDeviceId = data;
	}
	public void setBindingDeviceId(int data)
	{
		bindingDeviceId = data;
	}
	public void setBindingNode(int data)
	{
		bindingNode = data;
	}
	public int getSysno()
	{
		return sysno;
	}
	public int getMasterDeviceId()
	{
		return masterDeviceId;
	}
	public int getBindingDeviceId()
	{
		return bindingDeviceId;
	}
	public int getBindingNode()
	{
		return bindingNode;
	}	
}
