/*
 * Holds one area's id, name, sort value and icon as mutable fields, each set and read through its
 * own accessor pair with no checks or derived values.
 */
package com.smarthome.common.dataClass;

public class DB_AreaList {
	private int areaId = 0;
	/**
	 * Starts as an empty string, not null, so getAreaName on a fresh instance returns "".
	 */
	private String areaName = "";
	private int areaSort = 0;
	private int areaIcon = 0;

	public void setAreaId(int data) {
		areaId = data;
	}

	public void setAreaName(String data) {
		areaName = data;
	}

	public void setAreaSort(int data) {
		areaSort = data;
	}

	public void setAreaIcon(int data) {
		areaIcon = data;
	}

	public int getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public int getAreaSort() {
		return areaSort;
	}

	public int getAreaIcon() {
		return areaIcon;
	}
}
