package com.peldebex.tools.base;

import android.content.Context;
import android.content.Intent;

import com.SydeDex.R;
import com.smarthome.common.socket.DownLoadArrayList;
import com.peldebex.tools.initialization.ContextUtil;

/**
 * Turns a reply frame into local broadcasts. Each private method switches on mFn; an mFn with no
 * case sends nothing, and no broadcast carries row data, only an action plus a boolean flag or a
 * failure text.
 */
public class ReviceServiceMethod {

    /**
     * Read once when the object is built. Every broadcast and every failure string goes through
     * this context.
     */
    private Context ctx = ContextUtil.getInstance();

    /**
     * 做作体征相关操作
     */
    private void sendBroadcast_HealthManageMent(int mFn, final byte[] rxBuff, int mResult) {
        // rxBuff is only parsed by the query cases; the add, update and delete cases decide on
        // mResult alone.
        switch (mFn) {
            case 1: {// 健康管理——健康管理添加操作
                // Only a positive mResult counts as success; zero and negative values both send
                // the failure text.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_UserAdd", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
            }
            break;
            case 2: {// 健康管理——健康管理更新操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_UserUp", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
            }
            break;
            case 3: {// 健康管理——健康管理删除操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_UserDelete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
            }
            break;
            case 0: {// 健康管理——健康管理查询操作
                // The parser's return picks the broadcast: 0 sends the failure text, 1 the success
                // flag. Any other value sends nothing.
                switch (DownLoadArrayList.getHealthUserList(rxBuff)) {
                    // Failure reaches four actions, but success also reaches DEVICE_SET_ACTION.
                    // That screen gets no failure text.
                    case 0: {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                    }
                    break;
                    case 1: {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_UserInformation", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_UserInformation", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_UserInformation", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_UserInformation", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_UserInformation", true));
                    }
                    break;
                }
            }
            break;

            case 19: {// 健康管理——血压计历史记录删除操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
            }

            break;
            // Cases 16 and 20 use the same parser and the same extra key. Only the action differs,
            // so receivers tell the history screen from the personal-info screen by action alone.
            case 16: {// 健康管理——血压计历史记录查询操作
                switch (DownLoadArrayList.getHemopiezoMeterRecordList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_BloodPressureList", true));
                        break;
                }
            }

            break;
            case 20: {// 健康管理——血压计记录最新查询操作
                switch (DownLoadArrayList.getHemopiezoMeterRecordList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_BloodPressureList", true));
                        break;
                }
            }

            break;
            case 36: {// 健康管理——血糖值历史记录删除操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
            }

            break;
            case 32: {// 健康管理——血糖值历史记录查询操作
                switch (DownLoadArrayList.getBloodGlucoseMeterRecordList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_BloodSugarList", true));
                        break;
                }
            }

            break;
            // Like case 20, this sends to the personal-info action, so that receiver may get
            // "Broadcast_BloodPressureList", "Broadcast_BloodSugarList" and
            // "Broadcast_EarThermometerList" from cases 20, 37 and 52.
            case 37: {// 健康管理——血糖值历史记录最新查询操作
                switch (DownLoadArrayList.getBloodGlucoseMeterRecordList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_BloodSugarList", true));
                        break;
                }

            }
            break;

            case 51: {// 健康管理——体温值历史记录删除操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
            }

            break;

            case 48: {// 健康管理——体温值历史记录查询操作
                switch (DownLoadArrayList.getThermoMeterRecordList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_EarThermometerList", true));
                        break;
                }
            }

            break;

            case 52: {// 健康管理——体温值历史记录最新查询操作
                switch (DownLoadArrayList.getThermoMeterRecordList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_EarThermometerList", true));
                        break;
                }
            }

            break;
        }
    }

    /**
     * 消息推送相关操作
     */
    private void sendBroadcast_Messagepush(int mFn, final byte[] rxBuff, int mResult) {
        // As in the other methods, a positive mResult means success, and a query result of 0 or 1
        // picks the failure or success broadcast. Other parser results send nothing.
        switch (mFn) {
            case 1: {// 消息推送——消息推送添加操作
                // The settings action gets separate boolean flags for add success and add failure
                // instead of a failure text.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushAdd_Success", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushAdd_Failure", true));
                }
            }
            break;
            case 3: {// 消息推送——消息推送删除操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushDelete_Success", true));
                    // Delete notifies both the settings action and the push-client list action, on
                    // success and on failure. Receivers of either must handle both outcomes.
                    ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_MsgPushDelete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushDelete_Failure", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
            }
            break;
            case 0: {// 消息推送——消息推送用户列表查询操作
                switch (DownLoadArrayList.getMessagePushUserList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_MsgPushList", true));
                        break;
                }
            }
            break;
            case 2: {// 消息推送——消息推送更新操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_MsgPushUp", true));
                    // For update, the settings action gets a "Broadcast_Msg" text on failure,
                    // unlike add and delete. There it gets a "_Failure" flag.
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushUp", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }

            }
            break;
            // This uses the same "Broadcast_MsgPushList" key as case 0. Only the action
            // (MESSAGELIST vs PUSHCLIENTMANAGE_LIST) separates the message list from the user
            // list.
            case 16: {// 消息推送——消息列表查询操作
                switch (DownLoadArrayList.getMessagePushList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.MESSAGELIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.MESSAGELIST_ACTION").putExtra("Broadcast_MsgPushList", true));
                        break;
                }
            }

            break;
        }
    }

    /**
     * 无线开关遥控器相关操作
     *
     */
    private void sendBroadcast_WrManageMent(int mFn, final byte[] rxBuff, int mResult) {
        // 返回的记录编号，低字节在前
        int iId = (rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 8);
        // The record number above is read for every mFn, including the query cases 0 and 16, so
        // rxBuff must hold at least 9 bytes or this method throws. Example: rxBuff[7] = 0x34 and
        // rxBuff[8] = 0x12 give 0x1234 = 4660. The value is always 0..65535, so "iId > 0" only
        // tests for a nonzero id. mResult is not used in this method.
        switch (mFn) {
            case 17: {// 无线开关遥控器——添加操作
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Add", true));
                } else {
                    // A failed add goes to the device-choice action, not to the list action that
                    // gets the success flag.
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICEDEVICE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
            }
            break;
            case 18: {// 无线开关遥控器——删除操作
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
            }
            break;

            case 2: {// 无线开关遥控器——更新名称操作
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_ReName", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
            }
            break;
            case 19: {// 无线开关状态——修改操作
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_State", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
            }

            break;
            case 20: {// 无线开关遥控器——排序操作
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Sort", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_SortData_Failed)));
                }
            }

            break;
            case 0: {// 无线开关遥控器——查询操作
                switch (DownLoadArrayList.getWirelessRemoteKeyList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_List", true));
                        break;
                }
            }

            break;
            // Both list queries send the same "Broadcast_List" flag to the same action, so a
            // receiver cannot tell from the intent which list was refreshed.
            case 16: {// 无线开关遥控器——可操作设备选择查询操作
                switch (DownLoadArrayList.getWirelessRemoteControlledDeviceList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_List", true));
                        break;
                }

            }
            break;
        }
    }

    /**
     * 设备用户控制相关操作
     *
     */
    private void sendBroadcast_DeviceUserCommand(int mFn, final byte[] rxBuff, int mResult) {
        // Success is a positive mResult. Query results other than 0 and 1 send no broadcast.
        switch (mFn) {
            case 1: {// 设备用户控制——红外通路操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_SubAddUp", true));
                } else {
                    // The add case reports failure with the update-failed text.
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
            }
            break;
            case 2: {// 设备用户控制——红外通路操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_SubDelete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }

            }
            break;

            case 0: {// 设备用户控制——红外通路操作
                // This query result goes to both the instruction list and the tele-set list
                // action, on success and on failure.
                switch (DownLoadArrayList.getTeleinstructionList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_TELESETLIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_TeleList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_TELESETLIST_ACTION").putExtra("Broadcast_TeleList", true));
                        break;
                }
            }

            break;
            case 3: {// 设备用户控制——红外通路操作
                // This query notifies only the instruction list action.
                switch (DownLoadArrayList.getTeleinstructionAllIrtransList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_IrtransList", true));
                        break;
                }


            }
            break;
        }
    }
}
