package com.peldebex.tools.base;

import android.content.Context;
import android.content.Intent;

import com.SydeDex.R;
import com.smarthome.common.socket.DownLoadArrayList;
import com.peldebex.tools.initialization.ContextUtil;

/**
 * Turns replies for IR transmitter management into broadcasts, one Intent per listening action, so
 * each screen only gets the intents it registered for.
 */
public class ReviceServiceMethod {
    /**
     * The context is fetched once, when the object is built. Every broadcast and string lookup
     * goes through it, so ContextUtil must already return a usable context by then.
     */
    private Context ctx = ContextUtil.getInstance();

    // Maps IR transmitter management function codes and results to broadcast intents for the UI.
    private void sendBroadcast_IrtransManageMent(int mFn, byte[] rxBuff, int mResult ) {
        // Dispatch on function code mFn. Codes without a case, such as 5 to 15, 31, 33 to 63, 68
        // and up or negatives, leave the switch without sending any broadcast, so no screen is
        // told about them.
        switch (mFn) {
            case 0:
                // Only status 1 from getRemoteList is handled. Any other status, failure included,
                // sends nothing, unlike case 16, which reports 0 as a failed read.
                switch (DownLoadArrayList.getRemoteList(rxBuff)) {
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_RemoteList", true));
                        // sendBroadcast is asynchronous, so sending these in order does not make
                        // the receivers handle them in that order.
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_OPERATION_ACTION").putExtra("Broadcast_RemoteList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICELOGLIST_ACTION").putExtra("Broadcast_RemoteList", true));
                        break;

                }
                break;
            case 1:
                // Cases 1 to 4 rely on mResult supplied by the caller rather than reading the
                // reply. Only a positive value is success, so zero and negative values both
                // produce the failure text.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Add", true));
                } else {
                    // Failures carry localized text under Broadcast_Msg, looked up through ctx at
                    // send time. Successes carry a boolean under an operation-specific key, so
                    // receivers tell the outcome by which extra is present.
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
                break;
            case 2:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Rename", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
                break;
            case 3:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
                break;
            case 4:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_ChangeIcon", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
                break;
            case 16:
                // Status 0 is reported as a failed read to both button-list receivers and status 1
                // as list ready. Any other value sends nothing.
                switch (DownLoadArrayList.getRemoteBtList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_List", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION").putExtra("Broadcast_List", true));
                        break;

                }
                break;
            case 17:
                // Result is the little-endian 16-bit value in bytes 7 and 8 of the reply.
                if (((rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 0x08)) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Add", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));

                }
                break;
            case 18:
                // Like case 17, this takes the result from reply bytes 7 and 8 and ignores
                // mResult; any nonzero value counts as success.
                if (((rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 0x08)) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Rename", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
                break;
            case 19:
                // Result read from reply bytes 7 and 8 as in case 17, not from mResult.
                if (((rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 0x08)) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
                break;
            case 20:
                // Result read from reply bytes 7 and 8 as in case 17, not from mResult.
                if (((rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 0x08)) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Learn", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
                break;
            case 21:
                if (mResult > 0) {
                    // The key name is read from rxBuff only after mResult reports success, so a
                    // failed reply never reaches getRemoteKeyName.
                    String cRemoteKeyName = DownLoadArrayList.getRemoteKeyName(rxBuff);
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_GetKeyName", cRemoteKeyName));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                }
                break;
            case 22:
                // Status 0 maps to failure and 1 to ready. Any other value is dropped without a
                // broadcast. Cases 23, 24 and 32 follow the same rule.
                switch (DownLoadArrayList.getCommonlyKeyNameList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CommonlyKeyName", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_CommonlyKeyName", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_CommonlyKeyName", true));
                        break;
                }
                break;
            case 23:
                // The same list result fans out to every scene and module page receiver. Adding a
                // new module page means adding its action to both branches here.
                switch (DownLoadArrayList.getCommonlyModuleKeyNameList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        break;
                }
                break;
            case 24:
                // Adding a new module page means adding its action to both branches here.
                switch (DownLoadArrayList.getRemoteKeyNameList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MYFAVORITE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MYFAVORITE_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        break;
                }
                break;
            case 25:
                // Result read from reply bytes 7 and 8 as in case 17, not from mResult.
                if (((rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 0x08)) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_AddTemplate", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
                break;
            case 26:
                // On success two receivers are notified here and then modulePage_Broadcast() is
                // called. The failure branch sends the module page failures itself.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MYFAVORITE_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                    modulePage_Broadcast();
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MYFAVORITE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                }
                break;
            case 27:
                // Result read from reply bytes 7 and 8 as in case 17, not from mResult.
                if (((rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 0x08)) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Sort", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
                break;
            case 28:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_RemoteCopy", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
                break;
            case 29:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_RemoteCode", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
                break;
            case 30:
                // As in case 0, only status 1 is acted on. A failed read sends nothing.
                switch (DownLoadArrayList.getDeviceLogKeyNameList(rxBuff)) {
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICELOGLIST_ACTION").putExtra("Broadcast_KeyNameList", true));
                        break;

                }
                break;
            case 32:
                switch (DownLoadArrayList.getModuleList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEMODULE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEMODULE_ACTION").putExtra("Broadcast_List", true));
                        break;

                }
                break;
            case 64:
                // The power-switch list outcome goes to both the power-switch settings action and
                // the IR transmitter state action.
                switch (DownLoadArrayList.getIrtransPowerSwitchList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_PowerSwithList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_PowerSwithList", true));
                        break;

                }
                break;
            case 65:
                // Cases 65 to 67, like 1 to 4, 28 and 29, use mResult and not the reply bytes.
                // Only a positive value counts as success.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_PowerSwithAdd", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
                break;
            case 66:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_PowerSwithUp", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
                break;
            case 67:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_PowerSwithDelete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
                break;

        }
    }
}
