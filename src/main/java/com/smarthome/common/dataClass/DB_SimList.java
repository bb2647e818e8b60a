/*
 * Stores a phone number string and two int settings, phoneCall and phoneSms, that default to 0.
 * The number is kept as the exact string given, with no format check.
 */
package com.smarthome.common.dataClass;

public class DB_SimList {
	private String phoneNumber = "";
	private int phoneCall = 0;
	private int phoneSms = 0;

	public void setPhoneNumber(String data)
	{
		phoneNumber = data;
	}
	public void setPhoneCall(int data)
	{
		phoneCall = data;
	}
	public void setPhoneSms(int data)
	{
		phoneSms = data;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}	
	public int getPhoneCall()
	{
		return phoneCall;
	}	
	public int getPhoneSms()
	{
		return phoneSms;
	}
}
