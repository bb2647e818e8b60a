/*
 * Carries one remote and key name row. It has the same six fields as DB_UserCommandAllIrtransList,
 * but sets their defaults in the constructor rather than at the field declarations.
 */
package com.smarthome.common.dataClass;

public class DB_Serialport485AllRemoteKeyNameList {
	private int remoteId ;
	private String remoteName;
	private int keySysno ;
	private int deviceId ;
	private int keyId ;
	private String keyName ;
	
	/**
	 * Sets the ints to 0 and both names to empty strings, so the getters return non-null names
	 * until a setter is passed null.
	 */
	public DB_Serialport485AllRemoteKeyNameList(){
		remoteId = 0 ;
		remoteName = "" ;
		keySysno = 0 ;
		deviceId = 0 ;
		keyId = 0 ;
		keyName = "" ;
	}
	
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
