/*
 * Holds network and identity settings: an int port; ip, mask, gw and gwName strings; a uid and a
 * phone string; an initial scene id; and an ip mode. Setters write each field and getters return
 * it unchanged.
 */
package com.smarthome.common.dataClass;

public class DB_SystemInformation {
	private int port = 0;
	/**
	 * ip, mask and gw are plain strings with no parsing, so any text, including an empty string,
	 * is stored and returned as is.
	 */
	private String ip = "";
	private String mask = "";
	private String gw = "";
	private String gwName = "";
	private String uid = "";
	private String phone = "";
	private int initSceneId = 0;
	private int ipMode = 0;

	public void setPort(int data)
	{
		port = data;
	}
	public void setIp(String data)
	{
		ip = data;
	}
	public void setMask(String data)
	{
		mask = data;
	}	
	public void setGw(String data)
	{
		gw = data;
	}	
	public void setGwName(String data)
	{
		gwName = data;
	}	
	public void setUid(String data)
	{
		uid = data;
	}	
	public void setPhone(String data)
	{
		phone = data;
	}	
	public void setInitSceneId(int data)
	{
		initSceneId = data;
	}	
	public void setIpMode(int data)
	{
		ipMode = data;
	}	
	public int getPort()
	{
		return port;
	}
	public String getIp()
	{
		return ip;
	}	
	public String getMask()
	{
		return mask;
	}	
	public String getGw()
	{
		return gw;
	}	
	public String getGwName()
	{
		return gwName;
	}	
	public String getUid()
	{
		return uid;
	}	
	public String getPhone()
	{
		return phone;
	}	
	public int getInitSceneId()
	{
		return initSceneId;
	}
	public int getIpMode()
	{
		return ipMode;
	}	
}
