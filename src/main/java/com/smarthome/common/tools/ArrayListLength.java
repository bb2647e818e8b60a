/*
 * Reports how many entries each shared static list in MyArrayList holds, for callers that loop
 * over a list or check that it is empty. Every method reads one field of MyArrayList and returns
 * that list's size(), or 0 when the field is null, so a caller never has to test for null itself.
 * A null list and an empty list both give 0, so the result cannot tell a caller whether a list was
 * ever filled. No method changes any list, and every result is 0 or greater.
 */
package com.smarthome.common.tools;

import com.smarthome.common.declare.MyArrayList;

/**
 * 列表长度：the size of each MyArrayList list, or 0 while the list is null (every list starts null
 * and goes back to null in MyArrayList.clearArray).
 */
public class ArrayListLength {

	// 设备列表
	public static int getDeviceListLength() {
		// A deviceList holding 5 entries gives 5; a null deviceList gives 0, the same as an empty
		// one.
		return MyArrayList.deviceList == null ? 0 : MyArrayList.deviceList.size();
	}

	// 设备信息列表
	public static int getDeviceInfoListLength() {
		// The count is only what the list holds right now, not any total reported elsewhere.
		return MyArrayList.deviceInfoList == null ? 0 : MyArrayList.deviceInfoList.size();
	}

	// 用户命令列表
	public static int getUserCommandListLength() {
		// Used as a loop bound, the 0 for a null list makes a loop over userCommandList skip its
		// body, where calling size() on the null field would throw NullPointerException.
		return MyArrayList.userCommandList == null ? 0 : MyArrayList.userCommandList.size();
	}

	// 用户命令全部按键列表
	public static int getDeviceUserCommandAllIrListLength() {
		// The method name says DeviceUserCommandAllIr, but the field it reads is
		// userCommandAllIrList.
		return MyArrayList.userCommandAllIrList == null ? 0 : MyArrayList.userCommandAllIrList.size();
	}

	// 设备操作日志列表
	public static int getDeviceOperationLogListLength() {
		// The method name says DeviceOperationLog, but the field it reads is deviceLogList.
		return MyArrayList.deviceLogList == null ? 0 : MyArrayList.deviceLogList.size();
	}

	// 设备日志按键名列表
	public static int getDeviceLogKeyNameListLength() {
		// Like every method here, it only reads the field and never changes the list.
		return MyArrayList.deviceLogKeyNameList == null ? 0 : MyArrayList.deviceLogKeyNameList.size();
	}

	// 无线开关列表
	public static int getWrKeyListLength() {
		// The method name says WrKey, but the field it reads is wrList.
		return MyArrayList.wrList == null ? 0 : MyArrayList.wrList.size();
	}

	// 无线开关受控按键列表
	public static int getWrSubListLength() {
		return MyArrayList.wrSubList == null ? 0 : MyArrayList.wrSubList.size();
	}

	// 遥控器列表
	public static int getIrRcListLength() {
		// The method name says IrRc, and so does the field irRcList.
		return MyArrayList.irRcList == null ? 0 : MyArrayList.irRcList.size();
	}

	// 遥控器按键列表
	public static int getIrRcKeyListLength() {
		return MyArrayList.irRcKeyList == null ? 0 : MyArrayList.irRcKeyList.size();
	}

	// 区域列表
	public static int getAreaListLength() {
		// A result of 0 covers both a null areaList and an empty one.
		return MyArrayList.areaList == null ? 0 : MyArrayList.areaList.size();
	}

	// 场景列表
	public static int getSceneListLength() {
		// The result is 0 or greater, so it is safe to use as an upper loop bound.
		return MyArrayList.sceneList == null ? 0 : MyArrayList.sceneList.size();
	}

	// 场景设备列表
	public static int getSceneDeviceListLength() {
		return MyArrayList.sceneDeviceList == null ? 0 : MyArrayList.sceneDeviceList.size();
	}

	// 场景设备状态列表
	public static int getSceneDeviceStateListLength() {
		return MyArrayList.sceneDeviceStateList == null ? 0 : MyArrayList.sceneDeviceStateList.size();
	}

	// 场景红外转发状态列表
	public static int getSceneDeviceStateIrtransListLength() {
		// The method name and the field name are spelled the same way, Irtrans.
		return MyArrayList.sceneDeviceStateIrtransList == null ? 0 : MyArrayList.sceneDeviceStateIrtransList.size();
	}

	// 场景红外绑定电源开关列表
	public static int getSceneDeviceStateIrtransBindingPowerSwitchListLength() {
		// The longest name in this class, kept in full to match its field.
		return MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList == null ? 0 : MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList.size();
	}

	// 场景设备联动列表
	public static int getSceneDeviceStateLinkListLength() {
		return MyArrayList.sceneDeviceStateLinkList == null ? 0 : MyArrayList.sceneDeviceStateLinkList.size();
	}

	// 常用场景列表
	public static int getSceneCommonlyListLength() {
		return MyArrayList.sceneCommonlyList == null ? 0 : MyArrayList.sceneCommonlyList.size();
	}

	// 场景模组列表
	public static int getSceneModuleListLength() {
		return MyArrayList.sceneModuleList == null ? 0 : MyArrayList.sceneModuleList.size();
	}

	// 场景单个模组状态列表
	public static int getSceneSingleModuleStateListLength() {
		return MyArrayList.sceneSingleModuleStateList == null ? 0 : MyArrayList.sceneSingleModuleStateList.size();
	}

	// 场景全部模组状态列表
	public static int getSceneAllModuleStateListLength() {
		// An empty sceneAllModuleStateList gives 0, the same as a null one.
		return MyArrayList.sceneAllModuleStateList == null ? 0 : MyArrayList.sceneAllModuleStateList.size();
	}

	// 常用场景全部按键名列表
	public static int getSceneCommonlyAllKeyNameListLength() {
		return MyArrayList.sceneCommonlyAllKeyNameList == null ? 0 : MyArrayList.sceneCommonlyAllKeyNameList.size();
	}

	// 常用场景模组按键名列表
	public static int getSceneCommonlyModuleKeyNameListLength() {
		return MyArrayList.sceneCommonlyModuleKeyNameList == null ? 0 : MyArrayList.sceneCommonlyModuleKeyNameList.size();
	}

	// 遥控器全部按键名列表
	public static int getRemoteAllKeyNameListLength() {
		return MyArrayList.remoteAllKeyNameList == null ? 0 : MyArrayList.remoteAllKeyNameList.size();
	}

	// 摄像头列表
	public static int getCameraListLength() {
		return MyArrayList.cameraList == null ? 0 : MyArrayList.cameraList.size();
	}

	// 场景摄像头列表
	public static int getSceneCameraIdListLength() {
		// The method name says SceneCameraId, and so does the field sceneCameraIdList.
		return MyArrayList.sceneCameraIdList == null ? 0 : MyArrayList.sceneCameraIdList.size();
	}

	// 安防用户列表
	public static int getDonwaySecurityUserListLength() {
		// Donway is spelled this way both here and in the field name.
		return MyArrayList.donwaySecurityUserList == null ? 0 : MyArrayList.donwaySecurityUserList.size();
	}

	// 安防遥控列表
	public static int getDonwaySecurityControlListLength() {
		return MyArrayList.donwaySecurityControlList == null ? 0 : MyArrayList.donwaySecurityControlList.size();
	}

	// 安防通道列表
	public static int getDonwaySecurityChannelListLength() {
		return MyArrayList.donwaySecurityChannelList == null ? 0 : MyArrayList.donwaySecurityChannelList.size();
	}

	// 安防设备列表
	public static int getDonwaySecurityDeviceListLength() {
		return MyArrayList.donwaySecurityDeviceList == null ? 0 : MyArrayList.donwaySecurityDeviceList.size();
	}

	// 系统信息
	public static int getSytemInformationLength() {
		// Sytem is spelled this way both in the method name and in the field sytemInformation.
		return MyArrayList.sytemInformation == null ? 0 : MyArrayList.sytemInformation.size();
	}

	// 系统位置列表
	public static int getSystemWhereListLength() {
		// The method name and the field name both say systemWhere.
		return MyArrayList.systemWhereList == null ? 0 : MyArrayList.systemWhereList.size();
	}

	// 用户列表
	public static int getUserListLength() {
		return MyArrayList.userList == null ? 0 : MyArrayList.userList.size();
	}

	// 子用户列表
	public static int getUserSubListLength() {
		return MyArrayList.userSubList == null ? 0 : MyArrayList.userSubList.size();
	}

	// SIM卡列表
	public static int getSimListLength() {
		// A simList with 2 entries gives 2.
		return MyArrayList.simList == null ? 0 : MyArrayList.simList.size();
	}

	// 后台联动列表
	public static int getBackstageSceneLinkListLength() {
		return MyArrayList.backstageSceneLinkList == null ? 0 : MyArrayList.backstageSceneLinkList.size();
	}

	// 后台联动子列表
	public static int getBackstageSceneLinkSubListLength() {
		// The method name and the field name both say SceneLinkSub.
		return MyArrayList.backstageSceneLinkSubList == null ? 0 : MyArrayList.backstageSceneLinkSubList.size();
	}

	// 后台延时列表
	public static int getBackstageSceneDelayListLength() {
		return MyArrayList.backstageSceneDelayList == null ? 0 : MyArrayList.backstageSceneDelayList.size();
	}

	// 后台初始场景列表
	public static int getBackstageInitSceneListLength() {
		return MyArrayList.backstageInitSceneList == null ? 0 : MyArrayList.backstageInitSceneList.size();
	}

	// 设备触发列表
	public static int getDeviceTriggerListLength() {
		// A null deviceTriggerList gives 0.
		return MyArrayList.deviceTriggerList == null ? 0 : MyArrayList.deviceTriggerList.size();
	}

	// 最低电压列表
	public static int getSecurityLowVoltageListLength() {
		return MyArrayList.securityLowVoltageList == null ? 0 : MyArrayList.securityLowVoltageList.size();
	}

	// 信息推送用户列表
	public static int getMessagePushUserListLength() {
		return MyArrayList.messagePushUserList == null ? 0 : MyArrayList.messagePushUserList.size();
	}

	// 外部服务器列表
	public static int getExternalServerListLength() {
		// Nothing here checks the size against any upper limit.
		return MyArrayList.externalServerList == null ? 0 : MyArrayList.externalServerList.size();
	}

	// RFID卡列表
	public static int getRfidCardListLength() {
		return MyArrayList.rfidCardList == null ? 0 : MyArrayList.rfidCardList.size();
	}

	// RFID卡全部按键名列表
	public static int getRfidCardAllRemoteKeyNameListLength() {
		return MyArrayList.rfidCardAllRemoteKeyNameList == null ? 0 : MyArrayList.rfidCardAllRemoteKeyNameList.size();
	}

	// 485串口列表
	public static int getSerialport485ListLength() {
		// The digits 485 appear both in the method name and in the field name.
		return MyArrayList.serialport485List == null ? 0 : MyArrayList.serialport485List.size();
	}

	// 485串口全部按键名列表
	public static int getSerialport485AllRemoteKeyNameListLength() {
		return MyArrayList.serialport485AllRemoteKeyNameList == null ? 0 : MyArrayList.serialport485AllRemoteKeyNameList.size();
	}

	// 场景定时列表
	public static int getSceneTimingListLength() {
		return MyArrayList.sceneTimingList == null ? 0 : MyArrayList.sceneTimingList.size();
	}

	// 信息推送列表
	public static int getMessagePushListLength() {
		return MyArrayList.messagePushList == null ? 0 : MyArrayList.messagePushList.size();
	}

	// 信号列表
	public static int getSignalListLength() {
		// An empty signalList and a null one both give 0.
		return MyArrayList.signalList == null ? 0 : MyArrayList.signalList.size();
	}

	// 设备组列表
	public static int getDeviceGroupListLength() {
		return MyArrayList.deviceGroupList == null ? 0 : MyArrayList.deviceGroupList.size();
	}

	// 设备组子项列表
	public static int getDeviceGroupSubListLength() {
		// The method name and the field name both say DeviceGroupSub.
		return MyArrayList.deviceGroupSubList == null ? 0 : MyArrayList.deviceGroupSubList.size();
	}

	// 健康管家用户列表
	public static int getHealthUserListLength() {
		return MyArrayList.healthUserList == null ? 0 : MyArrayList.healthUserList.size();
	}

	// 血压测量列表
	public static int getBPRecordListLength() {
		// The field BPRecordList starts with capital letters, and the method name keeps them.
		return MyArrayList.BPRecordList == null ? 0 : MyArrayList.BPRecordList.size();
	}

	// 血糖测量列表
	public static int getBGRecordListLength() {
		// The field BGRecordList starts with capital letters too.
		return MyArrayList.BGRecordList == null ? 0 : MyArrayList.BGRecordList.size();
	}

	// 温度测量列表
	public static int getTRecordListLength() {
		// The field TRecordList is read here in the same way as every other list.
		return MyArrayList.TRecordList == null ? 0 : MyArrayList.TRecordList.size();
	}
}
