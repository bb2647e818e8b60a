/*
 * Holds one serial port record: a string card id, a sub-device id and node, a device mode, a data
 * length, and sixteen separate int data slots. Fields default to 0 or an empty string. Setters
 * store each field and getters return it unchanged; there is no array behind the slots and no
 * method reads them as a group.
 */
package com.smarthome.common.dataClass;

public class DB_Serialport485List {
	private int sysno = 0;
	private String cardId = "";
	private int subDeviceId = 0;
	private int subDeviceNode = 0;
	private int deviceMode = 0;
	/**
	 * orderDataLen is not tied to the slots. Setting it to 3 after calling only setData1 to
	 * setData3 leaves data4 to data16 at 0, and no setter rejects a length above 16 or below 0.
	 */
	private int orderDataLen = 0;
	/**
	 * The sixteen slots are plain ints, and nothing here narrows them to a byte range, so a value
	 * such as 300 or -1 is kept exactly as given.
	 */
	private int data1 = 0;
	private int data2 = 0;
	private int data3 = 0;
	private int data4 = 0;
	private int data5 = 0;
	private int data6 = 0;
	private int data7 = 0;
	private int data8 = 0;
	private int data9 = 0;
	private int data10 = 0;
	private int data11 = 0;
	private int data12 = 0;
	private int data13 = 0;
	private int data14 = 0;
	private int data15 = 0;
	private int data16 = 0;

	public void setSysno(int data)
	{
		sysno = data;
	}
	public void setCardId(String data)
	{
		cardId = data;
	}
	public void setSubDeviceId(int data)
	{
		subDeviceId = data;
	}	
	public void setSubDeviceNode(int data)
	{
		subDeviceNode = data;
	}	
	public void setDeviceMode(int data)
	{
		deviceMode = data;
	}	
	public void setOrderDataLen(int data)
	{
		orderDataLen = data;
	}	
	
	/**
	 * Each setDataN writes only its own slot, so filling several slots takes one call per slot, in
	 * any order.
	 */
	public void setData1(int data)
	{
		data1 = data;
	}
	public void setData2(int data)
	{
		data2 = data;
	}
	public void setData3(int data)
	{
		data3 = data;
	}
	public void setData4(int data)
	{
		data4 = data;
	}
	public void setData5(int data)
	{
		data5 = data;
	}
	public void setData6(int data)
	{
		data6 = data;
	}
	public void setData7(int data)
	{
		data7 = data;
	}
	public void setData8(int data)
	{
		data8 = data;
	}
	public void setData9(int data)
	{
		data9 = data;
	}
	public void setData10(int data)
	{
		data10 = data;
	}
	public void setData11(int data)
	{
		data11 = data;
	}
	public void setData12(int data)
	{
		data12 = data;
	}
	public void setData13(int data)
	{
		data13 = data;
	}
	public void setData14(int data)
	{
		data14 = data;
	}
	public void setData15(int data)
	{
		data15 = data;
	}
	public void setData16(int data)
	{
		data16 = data;
	}


	public int getSysno()
	{
		return sysno;
	}
	public String getCardId()
	{
		return cardId;
	}
	public int getSubDeviceId()
	{
		return subDeviceId;
	}	
	public int getSubDeviceNode()
	{
		return subDeviceNode;
	}	
	public int getDeviceMode()
	{
		return deviceMode;
	}	
	public int getOrderDataLen()
	{
		return orderDataLen;
	}	
	
	public int getData1()
	{
		return data1;
	}
	public int getData2()
	{
		return data2;
	}
	public int getData3()
	{
		return data3;
	}
	public int getData4()
	{
		return data4;
	}
	public int getData5()
	{
		return data5;
	}
	public int getData6()
	{
		return data6;
	}
	public int getData7()
	{
		return data7;
	}
	public int getData8()
	{
		return data8;
	}
	public int getData9()
	{
		return data9;
	}
	public int getData10()
	{
		return data10;
	}
	public int getData11()
	{
		return data11;
	}
	public int getData12()
	{
		return data12;
	}
	public int getData13()
	{
		return data13;
	}
	public int getData14()
	{
		return data14;
	}
	public int getData15()
	{
		return data15;
	}
	public int getData16()
	{
		return data16;
	}
}
