/*
 * Carries one remote and key row: a remote id and name, a key sysno, a device id, a key id and a
 * key name. Fields default to 0 and empty strings at their declarations, and each setter
 * overwrites one value.
 */
package com.smarthome.common.dataClass;

public class DB_UserCommandAllIrtransList {
	private int remoteId = 0 ;
	private String remoteName = "" ;
	private int keySysno = 0 ;
	private int deviceId = 0 ;
	private int keyId = 0 ;
	/**
	 * The name strings stay non-null until a setter is given null, which the matching getter then
	 * returns.
	 */
	private String keyName = "" ;
	
	public void setRemoteId(int data)
	{
		remoteId = data;
	}
	public void setRemoteName(String data)
	{
		remoteName = data;
	}
	public void setKeySysno(int data)
	{
		keySysno = data;
	}
	public void setDeviceId(int data)
	{
		deviceId = data;
	}
	public void setKeyId(int data)
	{
		keyId = data;
	}
	public void setKeyName(String data)
	{
		keyName = data;
	}
	
	public int getRemoteId()
	{
		return remoteId;
	}
	public String getRemoteName()
	{
		return remoteName;
	}
	public int getKeySysno()
	{
		return keySysno;
	}
	public int getDeviceId()
	{
		return deviceId;
	}
	public int getKeyId()
	{
		return keyId;
	}
	public String getKeyName()
	{
		return keyName;
	}	
}
