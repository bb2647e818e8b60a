package com.smarthome.common.dataClass;

/**
 * One backstage delay entry (deviceId, deviceType, nodeNo, data1..data8, delayTime, isScene). Its
 * fields and accessors are the same as a scene link's, including the SetDeviceType spelling; the
 * link-only fields stay 0.
 */
public class DB_BackstageSceneDelayList extends DB_BackstageSceneLinkList {
}
