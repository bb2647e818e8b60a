/*
 * Holds the program's in-memory tables as public static lists, one field per DB_ row type, which
 * any class can read, fill or replace directly. Every list starts as null rather than empty, and
 * clearArray sets all of them back to null, together with DataReceive.buffListClass. Code reading
 * a field therefore needs a null check first. A list exists only after some other code assigns it.
 */
package com.smarthome.common.declare;

import com.smarthome.common.dataClass.DB_AreaList;
import com.smarthome.common.dataClass.DB_BGRecord;
import com.smarthome.common.dataClass.DB_BPRecord;
import com.smarthome.common.dataClass.DB_BackstageInitSceneList;
import com.smarthome.common.dataClass.DB_BackstageSceneDelayList;
import com.smarthome.common.dataClass.DB_BackstageSceneLinkList;
import com.smarthome.common.dataClass.DB_BackstageSceneLinkSubList;
import com.smarthome.common.dataClass.DB_CameraList;
import com.smarthome.common.dataClass.DB_DeviceGroupList;
import com.smarthome.common.dataClass.DB_DeviceGroupSubList;
import com.smarthome.common.dataClass.DB_DeviceInfoList;
import com.smarthome.common.dataClass.DB_DeviceList;
import com.smarthome.common.dataClass.DB_DeviceLogList;
import com.smarthome.common.dataClass.DB_DeviceTriggerList;
import com.smarthome.common.dataClass.DB_DonwaySecurityChannelList;
import com.smarthome.common.dataClass.DB_DonwaySecurityControlList;
import com.smarthome.common.dataClass.DB_DonwaySecurityDeviceList;
import com.smarthome.common.dataClass.DB_DonwaySecurityUserList;
import com.smarthome.common.dataClass.DB_ExternalServerList;
import com.smarthome.common.dataClass.DB_HealthUserList;
import com.smarthome.common.dataClass.DB_IrLogKeyList;
import com.smarthome.common.dataClass.DB_IrRcKeyList;
import com.smarthome.common.dataClass.DB_IrRcList;
import com.smarthome.common.dataClass.DB_MessagePushList;
import com.smarthome.common.dataClass.DB_MessagePushUserList;
import com.smarthome.common.dataClass.DB_RemoteAllKeyNameList;
import com.smarthome.common.dataClass.DB_RfidCardAllRemoteKeyNameList;
import com.smarthome.common.dataClass.DB_RfidCardList;
import com.smarthome.common.dataClass.DB_SceneAllModuleStateList;
import com.smarthome.common.dataClass.DB_SceneCameraIdList;
import com.smarthome.common.dataClass.DB_SceneCommonlyAllKeyNameList;
import com.smarthome.common.dataClass.DB_SceneCommonlyList;
import com.smarthome.common.dataClass.DB_SceneCommonlyModuleKeyNameList;
import com.smarthome.common.dataClass.DB_SceneDeviceList;
import com.smarthome.common.dataClass.DB_SceneDeviceStateIrtransBindingPowerSwitchList;
import com.smarthome.common.dataClass.DB_SceneDeviceStateIrtransList;
import com.smarthome.common.dataClass.DB_SceneDeviceStateLinkList;
import com.smarthome.common.dataClass.DB_SceneDeviceStateList;
import com.smarthome.common.dataClass.DB_SceneList;
import com.smarthome.common.dataClass.DB_SceneModuleList;
import com.smarthome.common.dataClass.DB_SceneSingleModuleStateList;
import com.smarthome.common.dataClass.DB_SceneTimingList;
import com.smarthome.common.dataClass.DB_SecurityLowVoltageList;
import com.smarthome.common.dataClass.DB_Serialport485AllRemoteKeyNameList;
import com.smarthome.common.dataClass.DB_Serialport485List;
import com.smarthome.common.dataClass.DB_SignalList;
import com.smarthome.common.dataClass.DB_SimList;
import com.smarthome.common.dataClass.DB_SystemInformation;
import com.smarthome.common.dataClass.DB_SystemWhereList;
import com.smarthome.common.dataClass.DB_TRecord;
import com.smarthome.common.dataClass.DB_UserCommandAllIrtransList;
import com.smarthome.common.dataClass.DB_UserCommandList;
import com.smarthome.common.dataClass.DB_UserDefined;
import com.smarthome.common.dataClass.DB_UserList;
import com.smarthome.common.dataClass.DB_UserSubList;
import com.smarthome.common.dataClass.DB_WrControlledKeyList;
import com.smarthome.common.dataClass.DB_WrList;
import com.smarthome.common.socket.DataReceive;

import java.util.ArrayList;

/**
 * A holder that never needs an instance: every member is static, so the lists are shared by the
 * whole process. Nothing in this class synchronizes access to them.
 */
public class MyArrayList {
    /**
     * Public and static like every field below, so other packages assign and edit it directly.
     * What clearArray drops is this reference, not the rows, so a caller that kept its own
     * reference to the old list still sees them.
     */
    public static ArrayList<DB_DeviceList> deviceList = null;
    public static ArrayList<DB_DeviceInfoList> deviceInfoList = null;

    public static ArrayList<DB_UserCommandList> userCommandList = null; //用户命令记录表（保存当前学习的按键编码）
    public static ArrayList<DB_UserCommandAllIrtransList> userCommandAllIrList = null;//用户命令记录表（保存当前学习过的所有按键姓名与按键索引）
    public static ArrayList<DB_DeviceLogList> deviceLogList = null;
    public static ArrayList<DB_IrLogKeyList> deviceLogKeyNameList = null;
    public static ArrayList<DB_WrList> wrList = null;
    public static ArrayList<DB_WrControlledKeyList> wrSubList = null;
    public static ArrayList<DB_IrRcList> irRcList = null;
    public static ArrayList<DB_IrRcKeyList> irRcKeyList = null;

    /**
     * Scene-related tables run from here to remoteAllKeyNameList. They are separate lists with no
     * code here linking them, so keeping them consistent with one another is up to whoever fills
     * them.
     */
    public static ArrayList<DB_AreaList> areaList = null;
    public static ArrayList<DB_SceneList> sceneList = null;
    public static ArrayList<DB_SceneDeviceList> sceneDeviceList = null;
    public static ArrayList<DB_SceneDeviceStateList> sceneDeviceStateList = null;
    public static ArrayList<DB_SceneDeviceStateIrtransList> sceneDeviceStateIrtransList = null;
    public static ArrayList<DB_SceneDeviceStateIrtransBindingPowerSwitchList> sceneDeviceStateIrtransBindingPowerSwitchList = null;
    public static ArrayList<DB_SceneDeviceStateLinkList> sceneDeviceStateLinkList = null;
    public static ArrayList<DB_SceneCommonlyList> sceneCommonlyList = null;
    public static ArrayList<DB_SceneModuleList> sceneModuleList = null;
    public static ArrayList<DB_SceneSingleModuleStateList> sceneSingleModuleStateList = null;
    public static ArrayList<DB_SceneAllModuleStateList> sceneAllModuleStateList = null;
    public static ArrayList<DB_SceneCommonlyAllKeyNameList> sceneCommonlyAllKeyNameList = null;
    public static ArrayList<DB_SceneCommonlyModuleKeyNameList> sceneCommonlyModuleKeyNameList = null;
    public static ArrayList<DB_RemoteAllKeyNameList> remoteAllKeyNameList = null;

    /**
     * Camera and security tables follow. Like the rest, they are null until assigned, so iterating
     * one before it has been filled throws a NullPointerException.
     */
    public static ArrayList<DB_CameraList> cameraList = null;
    public static ArrayList<DB_SceneCameraIdList> sceneCameraIdList = null;
    public static ArrayList<DB_DonwaySecurityUserList> donwaySecurityUserList = null;
    public static ArrayList<DB_DonwaySecurityControlList> donwaySecurityControlList = null;
    public static ArrayList<DB_DonwaySecurityChannelList> donwaySecurityChannelList =null;
    public static ArrayList<DB_DonwaySecurityDeviceList> donwaySecurityDeviceList = null;

    public static ArrayList<DB_SystemInformation> sytemInformation = null;

    public static ArrayList<DB_SystemWhereList> systemWhereList = null;

    /**
     * Paired main and sub tables, such as userList and userSubList, are separate fields with no
     * shared reference. Removing a row from one leaves the other unchanged.
     */
    public static ArrayList<DB_UserList> userList = null;

    public static ArrayList<DB_UserSubList> userSubList = null;

    public static ArrayList<DB_SimList> simList = null;

    public static ArrayList<DB_BackstageSceneLinkList> backstageSceneLinkList = null;

    public static ArrayList<DB_BackstageSceneLinkSubList> backstageSceneLinkSubList = null;

    public static ArrayList<DB_BackstageSceneDelayList> backstageSceneDelayList = null;

    public static ArrayList<DB_BackstageInitSceneList> backstageInitSceneList = null;

    public static ArrayList<DB_DeviceTriggerList> deviceTriggerList = null;

    public static ArrayList<DB_SecurityLowVoltageList> securityLowVoltageList = null; //主机与设备最低电压表

    public static ArrayList<DB_MessagePushUserList> messagePushUserList = null; //信息推送用户表

    public static ArrayList<DB_ExternalServerList> externalServerList = null;

    public static ArrayList<DB_RfidCardList> rfidCardList = null;

    public static ArrayList<DB_RfidCardAllRemoteKeyNameList> rfidCardAllRemoteKeyNameList = null;

    public static ArrayList<DB_Serialport485List> serialport485List = null;

    public static ArrayList<DB_Serialport485AllRemoteKeyNameList> serialport485AllRemoteKeyNameList = null;

    public static ArrayList<DB_SceneTimingList> sceneTimingList = null; //场景定时表

    public static ArrayList<DB_MessagePushList> messagePushList = null; //信息推送列表

    public static ArrayList<DB_SignalList> signalList = null;

    /**
     * Another main and sub pair (deviceGroupList and deviceGroupSubList). Each is assigned and
     * nulled on its own.
     */
    public static ArrayList<DB_DeviceGroupList> deviceGroupList = null;

    public static ArrayList<DB_DeviceGroupSubList> deviceGroupSubList = null;

    public static ArrayList<DB_HealthUserList> healthUserList = null;//健康管家用户表

    public static ArrayList<DB_BPRecord> BPRecordList = null;//血压测量表

    public static ArrayList<DB_BGRecord> BGRecordList = null;//血糖测量表

    public static ArrayList<DB_TRecord> TRecordList = null;//温度测量表

    public static ArrayList<DB_UserDefined> userDefinedArrayList = null;//自定义表

    /**
     * Sets each field to null instead of calling clear() on the list. Lists already handed to
     * other code keep their rows while this holder forgets them, and any later read of a field
     * here returns null until it is reassigned. A field added to this class must also be nulled in
     * this method, or its data will survive a clear.
     */
    public static void clearArray(){

        // Each assignment is independent of the others, so the order of these lines does not
        // change the final state.
        deviceList = null;
        deviceInfoList = null;

        userCommandList = null;
        userCommandAllIrList = null;
        deviceLogList = null;
        deviceLogKeyNameList = null;
        wrList = null;
        wrSubList = null;
        irRcList = null;
        irRcKeyList = null;

        areaList = null;
        sceneList = null;
        sceneDeviceList = null;
        sceneDeviceStateList = null;
        sceneDeviceStateIrtransList = null;
        sceneDeviceStateIrtransBindingPowerSwitchList = null;
        sceneDeviceStateLinkList = null;
        sceneCommonlyList = null;
        sceneModuleList = null;
        sceneSingleModuleStateList = null;
        sceneAllModuleStateList = null;
        sceneCommonlyAllKeyNameList = null;
        sceneCommonlyModuleKeyNameList = null;
        remoteAllKeyNameList = null;

        cameraList = null;
        sceneCameraIdList = null;
        donwaySecurityUserList = null;
        donwaySecurityControlList = null;
        donwaySecurityChannelList = null;
        donwaySecurityDeviceList = null;

        sytemInformation = null;

        systemWhereList = null;

        userList = null;

        userSubList = null;

        simList = null;

        backstageSceneLinkList = null;

        backstageSceneLinkSubList = null;

        backstageSceneDelayList = null;

        backstageInitSceneList = null;

        deviceTriggerList = null;

        securityLowVoltageList = null;

        messagePushUserList = null;

        externalServerList = null;

        rfidCardList = null;

        rfidCardAllRemoteKeyNameList = null;

        serialport485List = null;

        serialport485AllRemoteKeyNameList = null;

        sceneTimingList = null;

        messagePushList = null;

        signalList = null;

        deviceGroupList = null;

        deviceGroupSubList = null;

        healthUserList = null;

        BPRecordList = null;

        BGRecordList = null;

        TRecordList = null;

        userDefinedArrayList = null;

        // Also drops the buffer-list object held by DataReceive, so one call clears both these
        // tables and that receiver field.
        DataReceive.buffListClass = null;

    }
}
