/*
 * Holds one single-module scene state record in nine int fields that default to 0. Each setter
 * overwrites one field and each getter returns it, with no checks and no derived values.
 */
package com.smarthome.common.dataClass;

public class DB_SceneSingleModuleStateList {
	private int sysNo = 0;
	private int commonlySysNo = 0;
	private int keySerial = 0;
	private int deviceId = 0;
	/**
	 * The field is nodesNo, read and written through setNodesNo/getNodesNo, unlike the nodeNo
	 * accessors in the other scene classes here. Code that copies values between these classes
	 * must match the names by hand.
	 */
	private int nodesNo = 0;
	private int mode = 0;
	private int sceneId = 0;
	private int delayTime = 0;
	private int state = 0;
	
	public void setSysNo(int data)
	{
		sysNo = data;
	}
	public void setCommonlySysNo(int data)
	{
		commonlySysNo = data;
	}
	public void setKeySerial(int data)
	{
		keySerial = data;
	}
	public void setDeviceId(int data)
	{
		deviceId = data;
	}
	public void setNodesNo(int data)
	{
		nodesNo = data;
	}
	public void setMode(int data)
	{
		mode = data;
	}
	public void setSceneId(int data)
	{
		sceneId = data;
	}
	public void setDelayTime(int data)
	{
		delayTime = data;
	}
	public void setState(int data)
	{
		state = data;
	}
	public int getSysNo()
	{
		return sysNo;
	}
	public int getCommonlySysNo()
	{
		return commonlySysNo;
	}
	public int getKeySerial()
	{
		return keySerial;
	}
	public int getDeviceId()
	{
		return deviceId;
	}
	public int getNodesNo()
	{
		return nodesNo;
	}
	public int getMode()
	{
		return mode;
	}
	public int getSceneId()
	{
		return sceneId;
	}
	public int getDelayTime()
	{
		return delayTime;
	}
	public int getState()
	{
		return state;
	}
}
