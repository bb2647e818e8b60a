/*
 * Holds the full state of one device: ids and type, mode, router, power and operation values, a
 * node count and icon, online and state values, ten per-node data slots, an area, a name, a signal
 * reading, a connection node and a power alarm value. Each accessor only stores or returns one
 * field, so a field that is never set reads back as its default.
 */
package com.smarthome.common.dataClass;

public class DB_DeviceList {
	private int deviceId = 0;
	private int deviceType = 0;
	private int deviceMode = 0;
    private int deviceRouter = 0;
    private int devicePower = 0;
    private int deviceIsOperation = 0;
    /**
     * Nothing links this count to the nodesData fields. A value above 10 can be stored, but only
     * nodesData1 to nodesData10 exist.
     */
    private int deviceNodes = 0;
    private int deviceIcon = 0;
    private int deviceOnline = 0;
    private int deviceState = 0;
    /**
     * These are ten separate fields rather than an array. Code that walks the nodes has to call
     * each numbered accessor in turn, such as getNodesData3 for slot 3.
     */
    private int nodesData1 = 0;
    private int nodesData2 = 0;
    private int nodesData3 = 0;
    private int nodesData4 = 0;
    private int nodesData5 = 0;
    private int nodesData6 = 0;
    private int nodesData7 = 0;
    private int nodesData8 = 0;
    private int nodesData9 = 0;
    private int nodesData10 = 0;
    private int deviceArea = 0;
    /**
     * Starts as "", not null.
     */
    private String deviceName = "";
    /**
     * Stored as a plain int with no conversion, so a negative reading is kept as given.
     */
    private int deviceRssi = 0;
    /**
     * Unlike every other field, this one starts at -1. A fresh instance reports -1 from
     * getDeviceConNode until setDeviceConNode is called, so code that reads 0 as "not set" would
     * misread it.
     */
    private int deviceConNode = -1;
    /**
     * Held as a separate int from devicePower; no setter updates one from the other.
     */
    private int devicePowerAlarm = 0;

    public void setDeviceId(int data) {
        deviceId = data;
    }

    public void setDeviceType(int data) {
        deviceType = data;
    }

    public void setDeviceMode(int data) {
        deviceMode = data;
    }

    public void setDeviceRouter(int data) {
        deviceRouter = data;
    }

    public void setDevicePower(int data) {
        devicePower = data;
    }

    public void setDeviceIsOperation(int data) {
        deviceIsOperation = data;
    }

    public void setDeviceNodes(int data) {
        deviceNodes = data;
    }

    public void setDeviceIcon(int data) {
        deviceIcon = data;
    }

    public void setDeviceOnline(int data) {
        deviceOnline = data;
    }

    public void setDeviceState(int data) {
        deviceState = data;
    }

    public void setNodesData1(int data) {
        nodesData1 = data;
    }

    public void setNodesData2(int data) {
        nodesData2 = data;
    }

    public void setNodesData3(int data) {
        nodesData3 = data;
    }

    public void setNodesData4(int data) {
        nodesData4 = data;
    }

    public void setNodesData5(int data) {
        nodesData5 = data;
    }

    public void setNodesData6(int data) {
        nodesData6 = data;
    }

    public void setNodesData7(int data) {
        nodesData7 = data;
    }
    public void setNodesData8(int data) {
        nodesData8 = data;
    }
    public void setNodesData9(int data) {
        nodesData9 = data;
    }
    public void setNodesData10(int data) {
        nodesData10 = data;
    }
    public void setDeviceArea(int data) {
        deviceArea = data;
    }

    public void setDeviceName(String data) {
       	deviceName = data;
    }

    public void setDeviceRssi(int data) {
    	deviceRssi = data;
    }

    public void setDeviceConNode(int data) {
    	deviceConNode = data;
    }

    public void setDevicePowerAlarm(int data) {
    	devicePowerAlarm = data;
    }
    
    public int getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDeviceMode() {
        return deviceMode;
    }

    public int getDeviceRouter() {
        return deviceRouter;
    }
    public int getDevicePower() {
        return devicePower;
    }

    public int getDeviceIsOperation() {
        return deviceIsOperation;
    }

    public int getDeviceNodes() {
        return deviceNodes;
    }

    public int getDeviceIcon() {
        return deviceIcon;
    }

    public int getDeviceOnline() {
        return deviceOnline;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public int getNodesData1() {
        return nodesData1;
    }

    public int getNodesData2() {
        return nodesData2;
    }

    public int getNodesData3() {
        return nodesData3;
    }

    public int getNodesData4() {
        return nodesData4;
    }

    public int getNodesData5() {
        return nodesData5;
    }

    public int getNodesData6() {
        return nodesData6;
    }

    public int getNodesData7() {
        return nodesData7;
    }
    public int getNodesData8() {
        return nodesData8;
    }
    public int getNodesData9() {
        return nodesData9;
    }
    public int getNodesData10() {
        return nodesData10;
    }
    public int getDeviceArea() {
        return deviceArea;
    }

    public String getDeviceName() {
       	return deviceName;
    }

    public int getDeviceRssi() {
    	return deviceRssi;
    }

    public int getDeviceConNode() {
    	return deviceConNode;
    }

    public int getDevicePowerAlarm() {
    	return devicePowerAlarm;
    }
}
