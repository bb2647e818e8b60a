package com.peldebex.tools.base;

import android.content.Context;
import android.content.Intent;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ContextUtil;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.service.SendWaiting;

/**
 * Turns gateway replies into device list updates, wait releases and UI broadcasts. Byte 6 onward
 * carries the status or channel data for each reply.
 */
public class ReviceServiceMethod {
    /**
     * The context is taken once, when the object is created, and is used for every broadcast and
     * string lookup below.
     */
    private Context ctx = ContextUtil.getInstance();

    /**
     * Holds the status byte of the last reply from device type 10, 22 or 23. It is overwritten on
     * each such reply and is only meaningful within the call that set it.
     */
    private int iResult = 0;

    /**
     * 网关设备状态更新：按设备类型和功能码处理应答，更新设备数据或发送广播
     */
    private void deviceStatus_DeviceInformation(int mPosition, byte[] rxBuff,
                                                int iDeviceType, int iDeviceId, int iDeviceTypeControl,
                                                int iDevicePointCount, int iAfn) {
        // Device types with no case are ignored. For types 2, 11, 12 and 21, mPosition must be a
        // valid index into MyArrayList.deviceLists, and rxBuff must reach every byte the branch
        // reads.
        switch (iDeviceType) {
            case 2: {
                // The length field is two bytes, low byte first. Both are masked so a byte of 0x80
                // or more is read as 128 to 255 rather than as a negative value. For example,
                // rxBuff[3]=0x07 and rxBuff[4]=0x00 give 7.
                int iDataLen = (rxBuff[3] & 0xFF) + ((rxBuff[4] & 0xFF) << 8);

                if (iAfn == 0x02) {
                    // The wait ends before the node values are written, and for any data length.
                    SendWaiting.waitOver();

                    MyArrayList.deviceLists.get(mPosition).setNodesData1(rxBuff[6] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData2(rxBuff[7] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData3(rxBuff[8] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData4(rxBuff[9] & 0xFF);

                    // 数据长度为7时带有六路状态
                    if (iDataLen == 0x07) {
                        MyArrayList.deviceLists.get(mPosition).setNodesData5(rxBuff[10] & 0xFF);
                        MyArrayList.deviceLists.get(mPosition).setNodesData6(rxBuff[11] & 0xFF);

                        // A masked byte is never negative, so "<= 0" holds only for zero. The
                        // device counts as off only when every channel byte it reads is zero.
                        if ((rxBuff[6] & 0xFF) <= 0
                                && (rxBuff[7] & 0xFF) <= 0
                                && (rxBuff[8] & 0xFF) <= 0
                                && (rxBuff[9] & 0xFF) <= 0
                                && (rxBuff[10] & 0xFF) <= 0
                                && (rxBuff[11] & 0xFF) <= 0) {
                            MyArrayList.deviceLists.get(mPosition).setDeviceState(0);
                        } else {
                            MyArrayList.deviceLists.get(mPosition).setDeviceState(1);
                        }
                    } else {
                        if ((rxBuff[6] & 0xFF) <= 0
                                && (rxBuff[7] & 0xFF) <= 0
                                && (rxBuff[8] & 0xFF) <= 0
                                && (rxBuff[9] & 0xFF) <= 0) {
                            MyArrayList.deviceLists.get(mPosition).setDeviceState(0);
                        } else {
                            MyArrayList.deviceLists.get(mPosition).setDeviceState(1);
                        }
                    }

                } else if (iAfn == 0x04) {
                    // A zero status byte means the setting was accepted; any non-zero value shows
                    // the failure toast.
                    if ((rxBuff[6] & 0xFF) == 0) {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_DelayClose", true));
                    } else {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.upFailed_Toast)));
                    }
                }
            }
            break;

            case 3:
                switch (iAfn) {
                    case 0x04: {// 学习
                        // The status is two bytes, low byte first. Only a value above zero counts
                        // as success. For example, bytes 0x01,0x00 give 1 and bytes 0x00,0x00 give
                        // 0, which is a failure.
                        int iState = (rxBuff[6] & 0xFF) + (rxBuff[7] << 0x08);
                        if (iState > 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_KeyLearn", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_remoteKeyLearnFailed)));
                        }
                    }
                    break;
                    case 0x05: {// 数据操作
                        // The status is read as in the learn reply. A positive value means
                        // success; zero or less takes the failure branch.
                        int iState = (rxBuff[6] & 0xFF) + (rxBuff[7] << 0x08);
                        if (iState > 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION").putExtra("Broadcast_Success", true));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_CommonlyExecution", true));// 安防中常用操作
                            ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_CommonlyExecution", true));// 固定场景中常用操作
                            // On success, every listener that may have started this operation gets
                            // a confirmation, and then the module pages are notified.
                            modulePage_Broadcast();
                        } else {
                            // On failure, the same message goes to the remote list, the scene page
                            // and each module page one by one, so whichever screen sent the
                            // command shows it.
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                        }
                    }
                    break;

                    case 0x08: {// 数据上传
                        // Zero means the upload was accepted; any non-zero value is reported as a
                        // failure.
                        if ((rxBuff[6] & 0xFF) == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_CommSetSuccess", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                        }
                    }
                    break;
                }
                break;

            // For these device types, only the AFN 0x02 reply matters. It just ends the wait, and
            // the payload is not read.
            case 4:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 6:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 7:

                // This byte is read for every reply of this device type, even an AFN that no
                // branch handles, so the buffer must always reach index 6.
                int iOpenLock = rxBuff[6] & 0xFF;

                switch (iAfn) {
                    case 0x02: {// 开锁
                        Intent intent_openlock = new Intent(
                                "com.ka.action.DEVICE_FINGERDOORLOCK_ACTION");
                        // The intent is broadcast for every status byte. A code other than 0, 1 or
                        // 2 sends it with no Broadcast_Msg extra.
                        switch (iOpenLock) {
                            case 0x00:// 开锁成功
                                intent_openlock.putExtra("Broadcast_Msg", ctx.getResources()
                                        .getString(R.string.seviceRecevie_openLockSuccess));
                                break;

                            case 0x01:// 密码长度不足
                                intent_openlock.putExtra("Broadcast_Msg", ctx.getResources()
                                        .getString(R.string.seviceRecevie_pwdLenghtError));
                                break;

                            case 0x02:// 密码错误
                                intent_openlock.putExtra("Broadcast_Msg",
                                        ctx.getResources().getString(R.string.seviceRecevie_pwdtError));
                                break;
                        }
                        ctx.sendBroadcast(intent_openlock);
                    }
                    break;

                    case 0x04: {// 修改密码
                        // The wait ends before the status is checked. A status other than 0, 1 or
                        // 2 therefore clears the wait but sends no broadcast.
                        SendWaiting.waitOver();
                        switch (iOpenLock) {
                            case 0x00: {// 修改成功

                                ctx.sendBroadcast(new Intent(
                                        "com.ka.action.DEVICE_SET_ACTION")
                                        .putExtra(
                                                "Broadcast_Msg",
                                                ctx.getResources().getString(
                                                        R.string.seviceRecevie_editPwdSuccess)));
                                // After a successful password change, a payload is built and sent:
                                // byte 0 is 18, then the low 8 bits of INT_DEFAULT_PWD_DEVICEID,
                                // then the password length, then the password bytes. A 6-byte
                                // password gives a 9-byte array.
                                byte[] mBytePwd = InitGw.STR_DEFAULT_PWD.getBytes();
                                byte[] mByteData = new byte[mBytePwd.length + 3];
                                mByteData[0x00] = 18;
                                mByteData[0x01] = (byte) InitGw.INT_DEFAULT_PWD_DEVICEID;
                                // The length is stored in one byte, so a password longer than 127
                                // bytes wraps to a negative value and one longer than 255 loses
                                // its high bits.
                                mByteData[0x02] = (byte) mBytePwd.length;
                                System.arraycopy(mBytePwd, 0x00, mByteData, 0x03, mBytePwd.length);

                                DataSend.hostManagement(false,
                                        (byte) 0,
                                        (byte) 2, mByteData);
                            }
                            break;

                            case 0x01:// 密码长度不足
                                ctx.sendBroadcast(new Intent(
                                        "com.ka.action.DEVICE_SET_ACTION")
                                        .putExtra(
                                                "Broadcast_Msg",
                                                ctx.getResources().getString(
                                                        R.string.seviceRecevie_pwdLenghtError)));
                                break;

                            case 0x02:// 旧密码错误
                                ctx.sendBroadcast(new Intent(
                                        "com.ka.action.DEVICE_SET_ACTION")
                                        .putExtra(
                                                "Broadcast_Msg",
                                                ctx.getResources().getString(
                                                        R.string.seviceRecevie_oldPwdError)));
                                break;
                        }
                    }
                    break;
                }
                break;

            case 8:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 10:
                // Zero is success for every AFN of this type.
                iResult = rxBuff[6] & 0xFF;

                switch (iAfn) {
                    case 0x04: {
                        if (iResult == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_SET_ACTION").putExtra("Broadcast_Clear", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                        }
                    }
                    break;

                    // Only success is reported here; a non-zero status sends nothing.
                    case 0x05: {
                        if (iResult == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_SET_ACTION").putExtra("Broadcast_LoadDown", true));
                        }
                    }
                    break;

                    case 0x06: {// 电梯控制
                        if (iResult == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_OPERATION_ACTION").putExtra("Broadcast_Elevator", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                        }
                    }
                    break;

                    case 0x07: {// 开门
                        if (iResult == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_OPERATION_ACTION").putExtra("Broadcast_OpenDoor", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                        }
                    }
                    break;
                }
                break;

            // The wait ends for every AFN of this type. The on/off state comes from byte 6 alone;
            // byte 7 is stored but does not affect it.
            case 11:
                SendWaiting.waitOver();

                if ((rxBuff[6] & 0xFF) > 0) {
                    MyArrayList.deviceLists.get(mPosition).setDeviceState(1);
                } else {
                    MyArrayList.deviceLists.get(mPosition).setDeviceState(0);
                }
                MyArrayList.deviceLists.get(mPosition).setNodesData1(rxBuff[6] & 0xFF);
                MyArrayList.deviceLists.get(mPosition).setNodesData2(rxBuff[7] & 0xFF);

                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHT_ACTION").putExtra("Broadcast_Refresh", true));
                break;

            // As with type 11, the state comes from byte 6 only, but no refresh broadcast follows
            // the update.
            case 12:
                SendWaiting.waitOver();

                if ((rxBuff[6] & 0xFF) > 0) {
                    MyArrayList.deviceLists.get(mPosition).setDeviceState(1);
                } else {
                    MyArrayList.deviceLists.get(mPosition).setDeviceState(0);
                }
                MyArrayList.deviceLists.get(mPosition).setNodesData1(rxBuff[6] & 0xFF);
                MyArrayList.deviceLists.get(mPosition).setNodesData2(rxBuff[7] & 0xFF);
                MyArrayList.deviceLists.get(mPosition).setNodesData3(rxBuff[8] & 0xFF);
                MyArrayList.deviceLists.get(mPosition).setNodesData4(rxBuff[9] & 0xFF);
                break;

            case 16:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 17:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 18:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 19:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 20:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            // This type needs at least 14 bytes. Index 13 is the last one read, and the wait ends
            // only after all eight node values are stored.
            case 21:
                if (iAfn == 0x02) {
                    MyArrayList.deviceLists.get(mPosition).setNodesData1(rxBuff[6] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData2(rxBuff[7] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData3(rxBuff[8] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData4(rxBuff[9] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData5(rxBuff[10] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData6(rxBuff[11] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData7(rxBuff[12] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData8(rxBuff[13] & 0xFF);
                    SendWaiting.waitOver();
                }
                break;

            case 22:
                iResult = rxBuff[6] & 0xFF;

                switch (iAfn) {
                    case 0x02:// 模式
                        // Both 0 and 1 count as success for a mode switch; any other value is a
                        // failure.
                        if (iResult == 0 || iResult == 1) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_ModeSwitch", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                        }
                        break;

                    case 0x04:// PM检测
                        if (iResult == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_PmTest", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                        }
                        break;

                    case 0x05:// 定时设置
                        if (iResult == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_TimeSetting", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                        }
                        break;
                }
                break;

            case 23:
                iResult = rxBuff[6] & 0xFF;
                if (iAfn == 0x02) {
                    // Only 0 and 1 are handled for this AFN; any other status sends nothing.
                    if (iResult == 0) {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_OperatingResults", true));
                    } else if (iResult == 1) {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                    }
                } else if (iAfn == 0x04) {
                    if (iResult == 0) {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_SettingTime", true));
                    } else {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                    }
                }
                break;

            case 26:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 27:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 28:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;
        }
    }
}
