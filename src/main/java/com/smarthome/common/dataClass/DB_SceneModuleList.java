/*
 * Keeps one scene module's id, name, quantity, type and sort value. Setters write each one and
 * getters return it unchanged.
 */
package com.smarthome.common.dataClass;

public class DB_SceneModuleList {
	private int moduleId = 0;
	private String moduleName = "";
	private int moduleQty = 0;
	private int moduleType = 0;
	private int moduleSort = 0;
	
	public void setModuleId(int data)
	{
		moduleId = data;
	}
	public void setModuleName(String data)
	{
		moduleName = data;
	}
	public void setModuleQty(int data)
	{
		moduleQty = data;
	}
	public void setModuleType(int data)
	{
		moduleType = data;
	}
	public void setModuleSort(int data)
	{
		moduleSort = data;
	}
	public int getModuleId()
	{
		return moduleId;
	}
	public String getModuleName()
	{
		return moduleName;
	}
	public int getModuleQty()
	{
		return moduleQty;
	}
	public int getModuleType()
	{
		return moduleType;
	}
	/**
	 * getModeleSort is the getter for the moduleSort value written by setModuleSort, so callers
	 * must use this exact name to read it back.
	 */
	public int getModeleSort()
	{
		return moduleSort;
	}
}
