/*
 * Decodes frames from the gateway and turns them into updates of the shared device list and into
 * Android broadcasts that screens listen for. selectOtherDeviceAfn handles device frames keyed on
 * the byte at offset 5. selectGwDeviceAfn handles management frames, using offset 5 as the group,
 * offset 6 as the function and offset 7 as the result. Each handler either passes the frame to a
 * DownLoadArrayList parser and notifies on a 0x01 return, or checks a result byte and sends
 * success flags or localized messages. Some paths also release SendWaiting or refresh
 * ServiceReceive's end time.
 */
package com.peldebex.tools.base;

import android.content.Context;
import android.content.Intent;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.DownLoadArrayList;
import com.smarthome.common.socket.SmartHomeSDK;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ContextUtil;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.service.ServiceReceive;

/***
 * 数据处理
 *
 */
public class DataHanding {

    /**
     * Application context taken from ContextUtil when the object is built and never replaced.
     * Every broadcast and every localized string lookup in this class goes through it, so all
     * receivers are reached through this one context rather than through any screen's own context.
     */
    private Context ctx;
    /**
     * Last result byte read by the device-type 10, 22 and 23 branches, which copy offset 6 here
     * before testing it. deviceStatus_Management resets it to 0. Because it is a field, the value
     * carries over between frames, but each branch that tests it overwrites it first, so no test
     * depends on an earlier frame.
     */
    private int iResult = 0;
    /**
     * Success code shared by the result bytes and by the DownLoadArrayList parser returns. The
     * system, security and list-download paths compare with ==, so a result of 0x02 is not success
     * there. Most device, scene, area and camera replies instead accept any value above zero.
     */
    private final int GETLIST_RESULT_SUCCESS = 0x01;    // 获取列表结果成功

    public DataHanding() {
        // Fetched once here, so an instance built before the application context exists would keep
        // whatever ContextUtil returned at that moment for its whole life.
        this.ctx = ContextUtil.getInstance();
    }

    /**
     * Entry point for device-originated frames. The byte at offset 5 picks the handler: 0 is an
     * online change, 1 a status broadcast, 3 a management reply, and every other value (2, 4, 5, 8
     * and so on) goes to deviceStatus_DeviceInformation, which reads the same byte again. The
     * frame must hold at least six bytes before dispatch, and each handler reads further bytes.
     */
    public void selectOtherDeviceAfn(byte[] rxBuff) {

        // Masking with 0xFF turns the signed Java byte into 0..255, so a code byte of 0x80 is
        // tested as 128 rather than -128 and cannot match any case by accident.
        switch (rxBuff[5] & 0xFF) {
            // 设备在线状态更新
            case 0:
                // Console trace that brackets each handler with the frame length, so an unexpected
                // length shows up next to the handler that read it.
                System.out.println("状态更新任务处理中(长度: " + rxBuff.length + ")" + "\n");

                // Online changes do not refresh ServiceReceive's end time; only management replies
                // and the default branch do.
                deviceStatus_IsOnline(rxBuff);

                System.out.println("状态更新任务处理完成!" + "\n");
                break;
            // 设备状态广播
            case 1:
                System.out.println("设备状态广播任务处理中(长度: " + rxBuff.length + ")" + "\n");

                // Status broadcasts also skip the end-time refresh, so unsolicited status traffic
                // from devices does not count as a reply here.
                deviceStatus_Broadcasst(rxBuff);

                System.out.println("设备状态广播任务处理完成!" + "\n");
                break;
            // 设备状态管理-操作
            case 3:
                System.out.println("设备状态管理操作任务处理中(长度: " + rxBuff.length + ")" + "\n");

                // The end time is refreshed before the handler runs, so the refresh happens
                // whichever management function the frame carries, including functions the handler
                // ignores.
                ServiceReceive.updateEndTime();

                deviceStatus_Management(rxBuff);

                System.out.println("设备状态管理操作任务处理完成!" + "\n");
                break;
            // 设备
            default:
                System.out.println("设备操作任务处理中(长度: " + rxBuff.length + ")" + "\n");

                // Same refresh as the management branch, done before decoding so it is not skipped
                // by the early exit for unknown devices.
                ServiceReceive.updateEndTime();

                // Code 2 and codes 4 and above arrive here. Inside, mAfn is therefore never 0, 1
                // or 3, which is why that method tests only 2, 4, 5 and 8 against it.
                deviceStatus_DeviceInformation(rxBuff);

                System.out.println("设备操作任务处理完成!" + "\n");
                break;
        }
    }

    /**
     * 设备在线状态广播<br>
     */
    private void deviceStatus_IsOnline(byte[] rxBuff) {

        // Offset 1 identifies the device. ToolClass.getListPosition maps it to an index in
        // MyArrayList.deviceList, and a negative index means no entry. In that case the frame is
        // dropped without any list change or broadcast.
        int mPosition = ToolClass.getListPosition((rxBuff[1] & 0xFF));

        if (mPosition >= 0) {
            // Only the online flag changes here, taken from offset 6. Device state and node data
            // keep the values from the last status broadcast.
            MyArrayList.deviceList.get(mPosition).setDeviceOnline(rxBuff[6]);

            // The same three refresh broadcasts close choiceSendBroadcast, so the operation,
            // setting and area screens redraw after online changes as well as after full status
            // updates.
            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_OPERATION_ACTION").putExtra("Broadcast_StateRefresh", true));
            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_StateRefresh", true));
            ctx.sendBroadcast(new Intent("com.ka.action.AREA_OPERATION_ACTION").putExtra("Broadcast_StateRefresh", true));
        }
    }

    // 设备状态广播
    private void deviceStatus_Broadcasst(byte[] rxBuff) {

        // Same device lookup as the online handler. Unknown devices are dropped before any byte
        // past offset 1 is read.
        int mPosition = ToolClass.getListPosition((rxBuff[1] & 0xFF));

        if (mPosition >= 0) {

            // Payload length, little-endian over offsets 3 and 4: bytes 0x0A, 0x00 give 10, and
            // 0x00, 0x01 give 256. It decides only how many optional node bytes are copied below.
            int iDataLen = (rxBuff[3] & 0xFF) + ((rxBuff[4] & 0xFF) << 8);

            // Any status broadcast counts as proof the device is reachable, so it is marked online
            // (1) before its fields are filled in.
            MyArrayList.deviceList.get(mPosition).setDeviceOnline(1);

            // The low nibble of offset 6 is the main state: 0x13 gives state 3, and 0xF5 gives 5,
            // because the upper bits are masked off before the cast.
            byte masterStatus = (byte) (rxBuff[6] & 0xf);
            MyArrayList.deviceList.get(mPosition).setDeviceState(masterStatus & 0xFF);

            // Bit 4 of offset 6 is the power-alarm flag: 0x13 gives 1 and 0x03 gives 0. The right
            // shift sign-extends a negative byte, but & 1 keeps only the original bit 4, so 0x93
            // still gives 1.
            byte powerStatus = (byte) ((rxBuff[6] >> 4) & 1);
            MyArrayList.deviceList.get(mPosition).setDevicePowerAlarm(powerStatus & 0xFF);

            // Node bytes 1 to 4 are copied from offsets 7 to 10 in every status broadcast for a
            // known device, so such a frame must be at least 11 bytes long whatever length it
            // declares.
            MyArrayList.deviceList.get(mPosition).setNodesData1(rxBuff[7] & 0xFF);
            MyArrayList.deviceList.get(mPosition).setNodesData2(rxBuff[8] & 0xFF);
            MyArrayList.deviceList.get(mPosition).setNodesData3(rxBuff[9] & 0xFF);
            MyArrayList.deviceList.get(mPosition).setNodesData4(rxBuff[10] & 0xFF);
            // Optional node pairs follow the declared length. A length of 8 or more adds nodes 5
            // and 6, 10 or more adds 7 and 8, and 12 or more adds 9 and 10. With a length of 10,
            // nodes 9 and 10 are left untouched and keep whatever the list entry held before.
            if (iDataLen >= 8) {
                MyArrayList.deviceList.get(mPosition).setNodesData5(rxBuff[11] & 0xFF);
                MyArrayList.deviceList.get(mPosition).setNodesData6(rxBuff[12] & 0xFF);
            }
            if (iDataLen >= 10) {
                MyArrayList.deviceList.get(mPosition).setNodesData7(rxBuff[13] & 0xFF);
                MyArrayList.deviceList.get(mPosition).setNodesData8(rxBuff[14] & 0xFF);
            }
            if (iDataLen >= 12) {
                MyArrayList.deviceList.get(mPosition).setNodesData9(rxBuff[15] & 0xFF);
                MyArrayList.deviceList.get(mPosition).setNodesData10(rxBuff[16] & 0xFF);
            }

            // 报警提示
            if (ToolClass.isSecurityDevice(MyArrayList.deviceList.get(mPosition).getDeviceType())) {
                // 情景ID>0使用固定情景页面
                if (DB_UserPermissionsList.getFixedSceneId() > 0) {
                    // The alarm goes out only when node bytes 1 and 2 (offsets 7 and 8) are both
                    // nonzero; if either is zero, no alarm is sent. A fixed scene id above zero
                    // sends the alarm to the fixed scene screen instead of the base activity, so
                    // exactly one of the two receives it.
                    if ((rxBuff[7] & 0xFF) > 0 && (rxBuff[8] & 0xff) > 0) {
                        ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Alarm", true));
                    }
                    // 使用默认情景页面
                } else {
                    // Same two-byte test as the fixed scene branch; only the receiving action
                    // differs.
                    if ((rxBuff[7] & 0xFF) > 0 && (rxBuff[8] & 0xff) > 0) {
                        ctx.sendBroadcast(new Intent("com.ka.action.BASE_ACTIVITY_ALARM_ACTION").putExtra("Alarm", true));
                    }
                }
            }

            // Type and mode are read back from the stored list entry, not from the frame, so
            // receivers are chosen by what the device list says this device is.
            // choiceSendBroadcast then sends the three state refreshes whatever the type.
            choiceSendBroadcast(MyArrayList.deviceList.get(mPosition).getDeviceType(), MyArrayList.deviceList.get(mPosition).getDeviceMode());
        }
    }

    // 设备状态管理
    private void deviceStatus_Management(byte[] rxBuff) {

        // For management replies, offset 6 is the function code and offset 7 the outcome. Which
        // outcome value means success changes from function to function, as each case below shows.
        int mFn = (rxBuff[6] & 0xFF);

        // Clears the shared result before dispatch. None of the cases here write it, so iResult
        // reads 0 after any management frame.
        iResult = 0;

        switch (mFn) {
            // 执行完成收到
            case 0:
                // Function 0 is a plain completion notice. It only releases SendWaiting and sends
                // nothing to the screens.
                SendWaiting.waitOver();
                break;
            // 设备分组分配
            case 4:
                // Outcome 0 is sent as extra value 1 and outcome 1 as value 2, so receivers never
                // see 0, and any other outcome sends nothing. Function 5 uses the same mapping
                // under the out-of-group key.
                if ((rxBuff[7] & 0xFF) == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_InGroup", 1));
                } else if ((rxBuff[7] & 0xFF) == 1) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_InGroup", 2));
                }
                break;
            // 设备出组
            case 5:
                // Same 0 to 1 and 1 to 2 mapping as group assignment, sent to the same
                // group-member screen so it can tell join and leave results apart by key.
                if ((rxBuff[7] & 0xFF) == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_OutGroup", 1));
                } else if ((rxBuff[7] & 0xFF) == 1) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_OutGroup", 2));
                }
                break;
            // 设备绑定
            case 6:
                // Outcome 0 shows the binding success toast and 1 the failure toast, both through
                // Broadcast_Msg on the device-set screen. Other outcomes are ignored.
                if ((rxBuff[7] & 0xFF) == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",
                            ctx.getResources().getString(R.string.bindingDevice_Success_Toast)));
                } else if ((rxBuff[7] & 0xFF) == 1) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",
                            ctx.getResources().getString(R.string.bindingDevice_Failed_Toast)));
                }
                break;
            // 设备操作指令更新数据
            case 8:
                // Here outcome 0 is the failure case. Zero sends the update-failed message and any
                // nonzero outcome sends the update flag. The signed byte needs no mask, because
                // zero reads the same signed or unsigned.
                if (rxBuff[7] == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_Msg",
                            ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_DeviceUpdate", true));
                }
                break;
            // 删除设备操作指令列表中数据
            case 9:
                // Same sense as function 8: zero means the single delete failed, and anything else
                // means it succeeded.
                if (rxBuff[7] == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_Msg",
                            ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_DeviceClear", true));
                }
                break;
            // 删除所有设备操作指令列表中数据
            case 10:
                // The sense is reversed from function 9: zero means clear-all succeeded. Any
                // nonzero outcome shows the delete-failed message that both delete functions
                // share.
                if (rxBuff[7] == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_DeviceClearAll", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_Msg",
                            ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
                break;
            // 设备重新入网
            case 11:
                // Re-joining the network also treats zero as success. Nonzero sends the generic
                // operation-failed message to the configure screen.
                if (rxBuff[7] == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.CONFIGURE_REFRESH_ACTION").putExtra("Broadcast_DeviceReNetwork", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.CONFIGURE_REFRESH_ACTION").putExtra("Broadcast_Msg",
                            ctx.getResources().getString(R.string.checkDevice_OperationFailed)));
                }
                break;
            default:
                break;
        }
    }

    // 设备-操作
    private void deviceStatus_DeviceInformation(byte[] rxBuff) {

        // Code byte read again. Only 2 and values above 3 can reach this method, through the
        // default branch of selectOtherDeviceAfn.
        int mAfn = (rxBuff[5] & 0xFF);

        // Unknown devices are dropped before the type switch, so no waiting sender is released for
        // them either.
        int mPosition = ToolClass.getListPosition((rxBuff[1] & 0xFF));

        if (mPosition >= 0) {
            // The branch is chosen by the device type stored in the list, not by any byte of the
            // frame, so the payload layout used is the one the stored type implies.
            switch (MyArrayList.deviceList.get(mPosition).getDeviceType()) {
                // 电灯
                case 2:
                    // Declared payload length, little-endian over offsets 3 and 4, used below only
                    // to choose between the four-channel and six-channel layouts.
                    int iDataLen = (rxBuff[3] & 0xFF) + ((rxBuff[4] & 0xFF) << 8);
                    // 执行完成收到
                    if (mAfn == 2) {
                        // The waiting sender is released first, then the node bytes are copied.
                        // The switch-screen broadcast goes out last, after the state flag has been
                        // recomputed from the new bytes.
                        SendWaiting.waitOver();

                        MyArrayList.deviceList.get(mPosition).setNodesData1((rxBuff[6] & 0xFF));
                        MyArrayList.deviceList.get(mPosition).setNodesData2((rxBuff[7] & 0xFF));
                        MyArrayList.deviceList.get(mPosition).setNodesData3((rxBuff[8] & 0xFF));
                        MyArrayList.deviceList.get(mPosition).setNodesData4((rxBuff[9] & 0xFF));
                        // Only a length of exactly 7 selects six node bytes; 5, 8 or any other
                        // value takes the four-byte path. With bytes 0,0,0,0,0,5 and length 7 the
                        // state becomes 1, but with length 5 the sixth byte is not read and the
                        // state becomes 0.
                        if (iDataLen == 7) {
                            MyArrayList.deviceList.get(mPosition).setNodesData5((rxBuff[10] & 0xFF));
                            MyArrayList.deviceList.get(mPosition).setNodesData6((rxBuff[11] & 0xFF));
                            // 设备状态更新
                            if ((rxBuff[6] & 0xFF) > 0 || (rxBuff[7] & 0xFF) > 0 || (rxBuff[8] & 0xFF) > 0 ||
                                    (rxBuff[9] & 0xFF) > 0 || (rxBuff[10] & 0xFF) > 0 || (rxBuff[11] & 0xFF) > 0) {
                                // State 1 means at least one of the six channel bytes is nonzero;
                                // all zero gives 0.
                                MyArrayList.deviceList.get(mPosition).setDeviceState(1);
                            } else {
                                MyArrayList.deviceList.get(mPosition).setDeviceState(0);
                            }
                        } else {
                            // 设备状态更新
                            if ((rxBuff[6] & 0xFF) > 0 || (rxBuff[7] & 0xFF) > 0 || (rxBuff[8] & 0xFF) > 0 || (rxBuff[9] & 0xFF) > 0) {
                                // Four-channel layout: nodes 5 and 6 keep their previous values,
                                // and only offsets 6 to 9 decide the state.
                                MyArrayList.deviceList.get(mPosition).setDeviceState(1);
                            } else {
                                MyArrayList.deviceList.get(mPosition).setDeviceState(0);
                            }
                        }

                        // Sent for both layouts, but only after a code-2 reply; a code-4 reply
                        // does not refresh the switch screen.
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SWITCH_ACTION").putExtra("Broadcast_Switch", true));
                    } else if (mAfn == 4) {
                        // Code 4 carries one status byte at offset 6. Zero means the delay-close
                        // setting was accepted, and anything else shows the upload-failed toast.
                        int iMsg = (rxBuff[6] & 0xFF);
                        if (iMsg == 0)
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_DelayClose", true));
                        else
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",
                                    ctx.getResources().getString(R.string.upFailed_Toast)));
                    }
                    break;
                // 遥控按键
                case 3:
                    // For type 3, learning and execution carry a little-endian 16-bit value at
                    // offsets 6 and 7, and any nonzero value counts as success. Bytes 0x00, 0x01
                    // give 256 and succeed; 0x00, 0x00 is the only failing value.
                    switch (mAfn) {
                        // 按键学习
                        case 4:
                            if ((rxBuff[6] & 0xFF) + ((rxBuff[7] & 0xFF) << 8) > 0) {
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_KeyLearn", true));
                            } else {
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg",
                                        ctx.getResources().getString(R.string.seviceRecevie_remoteKeyLearnFailed)));
                            }
                            break;
                        // 按键执行
                        case 5:
                            // Key execution sends nothing on failure. On success it notifies five
                            // screens directly, then every module page through
                            // modulePage_Broadcast.
                            if ((rxBuff[6] & 0xFF) + ((rxBuff[7] & 0xFF) << 8) > 0) {
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION").putExtra("Broadcast_Success", true));
                                ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                                ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MYFAVORITE_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                                modulePage_Broadcast();
                            }
                            break;
                        case 8:
                            // Code 8 tests offset 6 for zero. Success goes to the device-set
                            // screen, but failure goes to the guest-room module page, so the two
                            // outcomes reach different receivers.
                            if (rxBuff[6] == 0) {
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_CommSetSuccess", true));
                            } else {
                                ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg",
                                        ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // For this type only code 2 matters, and it just releases the waiting sender; no
                // list field or screen is updated.
                case 4:
                    if (mAfn == 2) {
                        SendWaiting.waitOver();
                    }
                    break;
                // Release-only, like the previous type; other codes for it are ignored.
                case 6:
                    if (mAfn == 2) {
                        SendWaiting.waitOver();
                    }
                    break;
                // 门锁
                case 7: {
                    // Offset 6 is the lock's result code, read once and shared by both sub-cases
                    // below.
                    int iOpenLock = (rxBuff[6] & 0xFF);
                    switch (mAfn) {
                        // 开锁结果
                        case 2: {
                            // The intent is built before the result is decoded and is sent even
                            // when the code is not 0, 1 or 2. In that case the lock screen gets
                            // the action with no Broadcast_Msg extra at all.
                            Intent intentOpenlock = new Intent("com.ka.action.DEVICE_FINGERDOORLOCK_ACTION");
                            switch (iOpenLock) {
                                case 0:
                                    intentOpenlock.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_openLockSuccess));
                                    break;
                                case 1:
                                    intentOpenlock.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_pwdLenghtError));
                                    break;
                                case 2:
                                    intentOpenlock.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_pwdtError));
                                    break;
                                default:
                                    break;
                            }
                            ctx.sendBroadcast(intentOpenlock);
                            break;
                        }
                        // 修改密码结果
                        case 4:
                            // Password-change replies release the waiting sender before the
                            // outcome is decoded, so the wait ends on success, on failure, and on
                            // codes the inner switch ignores.
                            SendWaiting.waitOver();
                            switch (iOpenLock) {
                                case 0: {
                                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",
                                            ctx.getResources().getString(R.string.seviceRecevie_editPwdSuccess)));
                                    // 将默认密码写回网关
                                    byte[] mBytePwd = InitSystem.STR_DEFAULT_PWD.getBytes();
                                    // The payload is three header bytes followed by the password,
                                    // so a 6-byte password gives a 9-byte array with the password
                                    // at indexes 3 to 8. getBytes with no charset uses the
                                    // platform default encoding, so the length byte counts encoded
                                    // bytes, not characters.
                                    byte[] mByteData = new byte[mBytePwd.length + 3];
                                    // The header is a fixed first byte of 18, then the device id
                                    // from InitSystem, then the byte count. The (byte) casts keep
                                    // only the low 8 bits of each.
                                    mByteData[0] = 18;
                                    mByteData[1] = (byte) InitSystem.INT_DEFAULT_PWD_DEVICEID;
                                    mByteData[2] = (byte) mBytePwd.length;
                                    System.arraycopy(mBytePwd, 0, mByteData, 3, mBytePwd.length);
                                    // This write-back runs only for a successful change (code 0);
                                    // the length and old-password errors just show their message.
                                    DataSend.hostManagement(false, (byte) 0, (byte) 2, mByteData);
                                    break;
                                }
                                case 1:
                                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",
                                            ctx.getResources().getString(R.string.seviceRecevie_pwdLenghtError)));
                                    break;
                                case 2:
                                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",
                                            ctx.getResources().getString(R.string.seviceRecevie_oldPwdError)));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 8:
                    if (mAfn == 2) {
                        SendWaiting.waitOver();
                    }
                    break;
                // 入户机
                case 10:
                    // The intercom result is copied into the shared field. Each sub-code from 4 to
                    // 7 then broadcasts only when it is zero, and nonzero results send no failure
                    // message.
                    iResult = (rxBuff[6] & 0xFF);
                    switch (mAfn) {
                        case 4:
                            if (iResult == 0)
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_SET_ACTION").putExtra("Broadcast_Clear", true));
                            break;
                        case 5:
                            if (iResult == 0)
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_SET_ACTION").putExtra("Broadcast_LoadDown", true));
                            break;
                        case 6:
                            if (iResult == 0)
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_OPERATION_ACTION").putExtra("Broadcast_Elevator", true));
                            break;
                        case 7:
                            if (iResult == 0)
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_OPERATION_ACTION").putExtra("Broadcast_OpenDoor", true));
                            break;
                        default:
                            break;
                    }
                    break;
                // Z-lite灯
                case 11:
                    // Type 11 releases the waiting sender whatever the code byte says, then
                    // derives on/off from offset 6: any nonzero value, such as 0x40, sets state 1.
                    SendWaiting.waitOver();
                    if ((rxBuff[6] & 0xFF) > 0) {
                        MyArrayList.deviceList.get(mPosition).setDeviceState(1);
                    } else {
                        MyArrayList.deviceList.get(mPosition).setDeviceState(0);
                    }
                    // Offsets 6 and 7 become nodes 1 and 2, so one byte drives both the state flag
                    // and node 1.
                    MyArrayList.deviceList.get(mPosition).setNodesData1((rxBuff[6] & 0xFF));
                    MyArrayList.deviceList.get(mPosition).setNodesData2((rxBuff[7] & 0xFF));

                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHT_ACTION").putExtra("Broadcast_Refresh", true));
                    break;
                // Z-lite饱和色灯
                case 12:
                    // Type 12 mirrors type 11 but stores four node bytes, offsets 6 to 9, and
                    // sends no refresh broadcast from this branch.
                    SendWaiting.waitOver();
                    if ((rxBuff[6] & 0xFF) > 0) {
                        MyArrayList.deviceList.get(mPosition).setDeviceState(1);
                    } else {
                        MyArrayList.deviceList.get(mPosition).setDeviceState(0);
                    }
                    MyArrayList.deviceList.get(mPosition).setNodesData1((rxBuff[6] & 0xFF));
                    MyArrayList.deviceList.get(mPosition).setNodesData2((rxBuff[7] & 0xFF));
                    MyArrayList.deviceList.get(mPosition).setNodesData3((rxBuff[8] & 0xFF));
                    MyArrayList.deviceList.get(mPosition).setNodesData4((rxBuff[9] & 0xFF));
                    break;
                case 16:
                    if (mAfn == 2) {
                        SendWaiting.waitOver();
                    }
                    break;
                case 17:
                    if (mAfn == 2) {
                        SendWaiting.waitOver();
                    }
                    break;
                case 18:
                    if (mAfn == 2) {
                        SendWaiting.waitOver();
                    }
                    break;
                case 19:
                    if (mAfn == 2) {
                        SendWaiting.waitOver();
                    }
                    break;
                case 20:
                    if (mAfn == 2) {
                        SendWaiting.waitOver();
                    }
                    break;
                // Type 21 stores eight node bytes from offsets 6 to 13 before releasing the
                // sender, so the frame must be at least 14 bytes. Unlike type 2, the data is
                // written before waitOver is called.
                case 21:
                    if (mAfn == 2) {
                        MyArrayList.deviceList.get(mPosition).setNodesData1((rxBuff[6] & 0xFF));
                        MyArrayList.deviceList.get(mPosition).setNodesData2((rxBuff[7] & 0xFF));
                        MyArrayList.deviceList.get(mPosition).setNodesData3((rxBuff[8] & 0xFF));
                        MyArrayList.deviceList.get(mPosition).setNodesData4((rxBuff[9] & 0xFF));
                        MyArrayList.deviceList.get(mPosition).setNodesData5((rxBuff[10] & 0xFF));
                        MyArrayList.deviceList.get(mPosition).setNodesData6((rxBuff[11] & 0xFF));
                        MyArrayList.deviceList.get(mPosition).setNodesData7((rxBuff[12] & 0xFF));
                        MyArrayList.deviceList.get(mPosition).setNodesData8((rxBuff[13] & 0xFF));

                        SendWaiting.waitOver();
                    }
                    break;
                // 空调伴侣
                case 22:
                    // Air-companion result kept in the shared field. A mode switch accepts 0 or 1
                    // as success, while the PM2.5 test and timer replies accept only 0.
                    iResult = (rxBuff[6] & 0xFF);
                    switch (mAfn) {
                        // 模式切换
                        case 2:
                            if (iResult == 0 || iResult == 1)
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_ModeSwitch", true));
                            break;
                        // PM2.5测试模式
                        case 4:
                            if (iResult == 0)
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_PmTest", true));
                            break;
                        // 定时设置
                        case 5:
                            if (iResult == 0)
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_TimeSetting", true));
                            break;
                        default:
                            break;
                    }
                    break;
                // 血压仪历史
                case 23:
                    // Blood-pressure history: a download reply of 0 is success and 1 is failure
                    // with a message, and other values are ignored. Setting the time broadcasts
                    // only on 0.
                    iResult = (rxBuff[6] & 0xff);
                    switch (mAfn) {
                        // 下载数据
                        case 2:
                            if (iResult == 0) {
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_OperatingResults", true));
                            } else if (iResult == 1) {
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Msg",
                                        ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                            }
                            break;
                        // 设置时间
                        case 4:
                            if (iResult == 0) {
                                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_SettingTime", true));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Release-only, like types 4, 6, 8 and 16 to 20; the remaining two types below
                // behave the same way.
                case 26:
                    if (mAfn == 2) {
                        SendWaiting.waitOver();
                    }
                    break;
                case 27:
                    if (mAfn == 2) {
                        SendWaiting.waitOver();
                    }
                    break;
                case 28:
                    if (mAfn == 2) {
                        SendWaiting.waitOver();
                    }
                    break;
                // Types with no case here are dropped silently, even though selectOtherDeviceAfn
                // has already refreshed the end time for them.
                default:
                    break;
            }
        }
    }

    /**
     * Entry point for management frames. Offset 5 picks the group, offset 6 the function within it
     * and offset 7 a result byte, so any frame needs at least eight bytes before the switch. All
     * three bytes are masked to 0..255. Group 8 and groups above 13 have no handler and are
     * dropped after the end-time refresh.
     */
    public void selectGwDeviceAfn(byte[] rxBuff) {

        int mAfn = (rxBuff[5] & 0xFF);
        int mFn = (rxBuff[6] & 0xFF);
        int mResult = (rxBuff[7] & 0xFF);

        // Refreshed unconditionally before dispatch, even for groups the switch ignores.
        ServiceReceive.updateEndTime();

        switch (mAfn) {
            // 装置管理
            case 0:
                System.out.println("装置管理任务处理中(长度: " + rxBuff.length + ")" + "\n");

                // Every group handler receives the same three arguments. List handlers ignore
                // mResult and pass the frame to a parser; reply handlers look at mResult or at
                // bytes 7 and 8.
                sendBroadcast_SystemManageMent(mFn, rxBuff, mResult);

                System.out.println("装置管理任务处理完成!" + "\n");
                break;
            // 区域管理
            case 1:
                System.out.println("区域管理任务处理中(长度: " + rxBuff.length + ")" + "\n");

                sendBroadcast_AreaManageMent(mFn, rxBuff, mResult);

                System.out.println("区域管理任务处理完成!" + "\n");
                break;
            // 设备管理
            case 2:
                System.out.println("设备管理任务处理中(长度: " + rxBuff.length + ")" + "\n");

                sendBroadcast_DeviceManageMent(mFn, rxBuff, mResult);

                System.out.println("设备管理任务处理完成!" + "\n");
                break;
            // 情景管理
            case 3:
                System.out.println("情景管理任务处理中(长度: " + rxBuff.length + ")" + "\n");

                sendBroadcast_SceneManageMent(mFn, rxBuff, mResult);

                System.out.println("情景管理任务处理完成!" + "\n");
                break;
            // 红外线(遥控)管理
            case 4:
                System.out.println("红外线(遥控)管理任务处理中(长度: " + rxBuff.length + ")" + "\n");

                sendBroadcast_IrtransManageMent(mFn, rxBuff, mResult);

                System.out.println("红外线(遥控)管理任务处理完成" + "\n");
                break;
            // 健康管理
            case 5:
                System.out.println("健康管理任务处理中(长度: " + rxBuff.length + ")" + "\n");

                sendBroadcast_HealthManageMent(mFn, rxBuff, mResult);

                System.out.println("健康管理任务处理完成!" + "\n");
                break;
            // 消息推送
            case 6:
                System.out.println("消息推送任务处理中(长度: " + rxBuff.length + ")" + "\n");

                sendBroadcast_Messagepush(mFn, rxBuff, mResult);

                System.out.println("消息推送任务处理完成!" + "\n");
                break;
            // 读卡器管理
            case 7:
                System.out.println("读卡器管理任务处理中(长度: " + rxBuff.length + ")" + "\n");

                // The card reader handler is the only protected one; it follows the same argument
                // order as the private handlers.
                sendBroadcast_RfidCardCommand(mFn, rxBuff, mResult);

                System.out.println("读卡器管理任务处理完成!" + "\n");
                break;
            // 无线遥控
            case 9:
                System.out.println("无线遥控管理任务处理中(长度: " + rxBuff.length + ")" + "\n");

                sendBroadcast_WrManageMent(mFn, rxBuff, mResult);

                System.out.println("无线遥控管理任务处理完成!" + "\n");
                break;
            // 摄像管理
            case 10:
                System.out.println("摄像管理任务处理中(长度: " + rxBuff.length + ")" + "\n");

                sendBroadcast_IpCameraManageMent(mFn, rxBuff, mResult);

                System.out.println("摄像管理任务处理完成!" + "\n");
                break;
            //保全管理
            case 11:
                System.out.println("保全管理任务处理中(长度: " + rxBuff.length + ")" + "\n");

                sendBroadcast_SecurityManageMent(mFn, rxBuff, mResult);

                System.out.println("保全管理任务处理完成!" + "\n");
                break;
            // 群组任务
            case 12:
                System.out.println("群组任务处理中(长度: " + rxBuff.length + ")" + "\n");

                sendBroadcast_DeviceGroup(mFn, rxBuff, mResult);

                System.out.println("群组任务处理完成!" + "\n");
                break;
            // 用户指令
            case 13:
                System.out.println("用户指令任务处理中(长度: " + rxBuff.length + ")" + "\n");

                sendBroadcast_DeviceUserCommand(mFn, rxBuff, mResult);

                System.out.println("用户指令任务处理完成!" + "\n");
                break;
            default:
                break;
        }
    }

    // 装置管理
    private void sendBroadcast_SystemManageMent(int mFn, byte[] rxBuff, int mResult) {

        // System group. Replies use an exact match with 0x01, so in the add and modify functions
        // 0x02 is a separate outcome (already exists), and elsewhere it simply sends nothing.
        switch (mFn) {
            // 上传网关信息
            case 1:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra("Broadcast_UpGatewayInformation", true));
                }
                break;
            // 下载网关信息
            case 2:
                // List downloads pass the whole frame to DownLoadArrayList and use its return
                // value, not mResult; only a return of 0x01 notifies the gateway screen.
                if (DownLoadArrayList.getSystemInformation(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra("Broadcast_GetGatewayInformationList", true));
                }
                break;
            // 执行完成
            case 4:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    // Function 4 releases the waiting sender only on an exact 0x01 result and
                    // sends no broadcast in either case.
                    SendWaiting.waitOver();
                }
                break;
            // 网关日期时间查询
            case 6:
                // Time queries forward the raw frame as a byte-array extra to two screens without
                // checking the result byte, so decoding the time is left to each receiver.
                ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra("Broadcast_GetGatewayTime", rxBuff));
                ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_HOME_ACTION").putExtra("Broadcast_GetGatewayTime", rxBuff));
                break;
            // 打开允许设备加入网络
            case 7:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_OpenAddNetWork", true));
                }
                break;
            // 查询网关版本
            case 8:
                // Version replies also forward the unparsed frame and skip the result test.
                ctx.sendBroadcast(new Intent("com.ka.action.ABOUT_ACTION").putExtra("Broadcast_GetVersionTime", rxBuff));
                break;
            // 下载个推AppId
            case 9:
                // The app id reply sends a flag and the raw frame in one intent, so the receiver
                // gets both from a single broadcast.
                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_GetGetuiAppid_Istrue", true).putExtra("Broadcast_GetGetuiAppid", rxBuff));
                break;
            // CMS心跳检测
            case 17:
                // Heartbeat replies end the heartbeat wait through SendWaiting.HeartbeatOver, a
                // call separate from waitOver, and notify no screen.
                SendWaiting.HeartbeatOver();
                break;
            // 下载网关地理位置信息
            case 19:
                if (DownLoadArrayList.getSystemWhereList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra("Broadcast_GetGatewayWhere", true));
                }
                break;
            // 上传网关地理位置信息
            case 20:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra("Broadcast_UpGatewayWhere", true));
                }
                break;
            // 用户管理-获取列表
            case 32:
                if (DownLoadArrayList.getUserList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERLIST_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 用户管理-添加
            case 33:
                // Adding a user: 0x01 refreshes both the user list and the edit screen, 0x02 shows
                // the already-exists message on the edit screen only, and other codes are ignored.
                switch (mResult) {
                    case GETLIST_RESULT_SUCCESS:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERLIST_ACTION").putExtra("Broadcast_UserAdd", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION").putExtra("Broadcast_UserAdd", true));
                        break;
                    case 0x02:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION").putExtra("Broadcast_Msg"
                                , ctx.getResources().getString(R.string.seviceRecevie_AlreadyExistsData_Failed)));
                        break;
                    default:
                        break;
                }
                break;
            // 用户管理-修改
            case 34:
                switch (mResult) {
                    // A modified user can appear on many screens, so success sends the same flag
                    // to seventeen receivers, including all eight module pages. Any other screen
                    // that shows user data gets no refresh unless it is added here.
                    case GETLIST_RESULT_SUCCESS:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERLIST_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.AREA_OPERATION_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_OPERATION_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.MONITORPAGE_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.HOMEMORE_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_UserUp", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_UserUp", true));
                        break;
                    case 0x02:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION").putExtra("Broadcast_Msg"
                                , ctx.getResources().getString(R.string.seviceRecevie_AlreadyExistsData_Failed)));
                        break;
                    default:
                        break;
                }
                break;
            // 用户管理-删除
            case 35:
                // Deleting a user refreshes only the list; the edit screen is not told.
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERLIST_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 用户管理-子用户-获取列表
            case 36:
                if (DownLoadArrayList.getUserSubList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 用户管理-子用户-设备添加
            case 37:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 用户管理-子用户-设备删除
            case 38:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 权限变更通知
            case 39:
                // 变更的用户为当前用户
                if (SmartHomeSDK.getUserCode().equals(DownLoadArrayList.getUserNameOfPermissionChange(rxBuff))) {
                    // 取消发送等待命令
                    SendWaiting.waitOver();
                    // Only when the changed user equals the logged-in user code does the app
                    // cancel its pending wait and notify the base activity. Changes for other
                    // users send nothing.
                    ctx.sendBroadcast(new Intent("com.ka.action.BASE_ACTIVITY_PERMISSIONCHANGE_ACTION").putExtra("permissionChange", true));
                }
                break;
            // 无线SIM卡-获取列表
            case 48:
                if (DownLoadArrayList.getSimList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 无线SIM卡-添加
            case 49:
                // SIM add follows the user-add rule, but both outcomes go to the single SIM list
                // screen.
                switch (mResult) {
                    case GETLIST_RESULT_SUCCESS:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION").putExtra("Broadcast_Add", true));
                        break;
                    case 0x02:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION").putExtra("Broadcast_Msg"
                                , ctx.getResources().getString(R.string.seviceRecevie_AlreadyExistsData_Failed)));
                        break;
                    default:
                        break;
                }
                break;
            // 无线SIM卡-修改
            case 50:
                switch (mResult) {
                    case GETLIST_RESULT_SUCCESS:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION").putExtra("Broadcast_Up", true));
                        break;
                    case 0x02:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION").putExtra("Broadcast_Msg"
                                , ctx.getResources().getString(R.string.seviceRecevie_AlreadyExistsData_Failed)));
                        break;
                    default:
                        break;
                }
                break;
            // 无线SIM卡-删除
            case 51:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 外部服务器管理-获取列表
            case 64:
                if (DownLoadArrayList.getExternalServerList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 外部服务器管理-添加
            case 65:
                // External server replies accept only the exact 0x01 result and notify just the
                // server list screen.
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 外部服务器管理-修改
            case 66:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra("Broadcast_Up", true));
                }
                break;
            // 外部服务器管理-删除
            case 67:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            default:
                break;
        }
    }

    // 设备管理
    private void sendBroadcast_DeviceManageMent(int mFn, byte[] rxBuff, int mResult) {

        // Device-group replies treat any result above zero as success, unlike the exact 0x01 test
        // of the system group, so a result of 2 counts as success here.
        switch (mFn) {
            // 设备管理-获取列表
            case 0:
                // A fresh device list refreshes three screens; DEVICE_SYSTEM_SET receives a
                // different extra key from the other two.
                if (DownLoadArrayList.getDeviceList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_DownloadRefresh", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_OPERATION_ACTION").putExtra("Broadcast_DownloadRefresh", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_DownDeviceList", true));
                }
                break;
            // 设备管理-添加
            case 1:
                // The waiting sender is released before the result is checked, so a failed add
                // (result 0) still ends the wait but refreshes neither add screen.
                SendWaiting.waitOver();
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.AREA_ADD_DEVICE_CHOICE_ACTION").putExtra("Broadcast_Add", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.AREA_ADD_DEVICE_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // Functions 2 and 4 ask the device-set screen to download the list again on success; a
            // zero result sends nothing.
            case 2:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_ReDownList", true));
                }
                break;
            // 设备管理-删除
            case 3:
                // Delete is the only function in this group that sends an explicit failure toast.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_ReDownList", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.deleteFailed_Toast)));
                }
                break;
            case 4:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_ReDownList", true));
                }
                break;
            // 自动配置信号强度-详细
            case 5:
                if (DownLoadArrayList.getConfigureSignalList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.CONFIGURE_REFRESH_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 键盘锁-设置密码结果
            case 18:
                // The save-password toast is sent on success only; failure stays silent.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.savePassWordSuccess)));
                }
                break;
            // 获取锁的密码信息
            case 20:
                // Offset 8 is the password length, and mResult (offset 7) is passed on as the
                // password id. Both go to the two chooser screens even when the id is zero.
                int iPwdLen = (rxBuff[8] & 0xFF);
                ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEDEVICE_ACTION")
                        .putExtra("Broadcast_GetPwd_Id", mResult).putExtra("Broadcast_GetPwd_Len", iPwdLen));
                ctx.sendBroadcast(new Intent("com.ka.action.TELE_CHOICEDEVICE_ACTION")
                        .putExtra("Broadcast_GetPwd_Id", mResult).putExtra("Broadcast_GetPwd_Len", iPwdLen));
                break;
            // 执行指令结果
            case 21:
                // Execution success sends the same toast string to eleven receivers, the eight
                // module pages among them; a zero result shows nothing.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
                    ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
                }
                break;
            // 设备触发器-获取列表
            case 32:
                // The trigger list uses the parser return; only the trigger list screen is
                // refreshed.
                if (DownLoadArrayList.getDeviceTriggerList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICETRIGGER_LIST_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 设备信息表-获取列表
            case 48:
                // The device info list goes to twelve screens. The add, update and delete replies
                // below reach smaller and different sets (five, seven and two), so a screen that
                // needs all four events must be listed in each.
                if (DownLoadArrayList.getDeviceInfoList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHTHUE_ACTION")
                            .putExtra("Broadcast_DeviceInformationList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION")
                            .putExtra("Broadcast_DeviceInformationList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION")
                            .putExtra("Broadcast_DeviceInformationList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION")
                            .putExtra("Broadcast_DeviceInformationList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION")
                            .putExtra("Broadcast_DeviceInformationList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION")
                            .putExtra("Broadcast_DeviceInformationList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DELAYSETLIST_ACTION")
                            .putExtra("Broadcast_DeviceInformationList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION")
                            .putExtra("Broadcast_DeviceInformationList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION")
                            .putExtra("Broadcast_DeviceInformationList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION")
                            .putExtra("Broadcast_DeviceInformationList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION")
                            .putExtra("Broadcast_DeviceInformationList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_NORMAL_STATE_ACTION")
                            .putExtra("Broadcast_DeviceInformationList", true));
                }
                break;
            // 设备信息表-添加
            case 49:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHTHUE_ACTION")
                            .putExtra("Broadcast_DeviceInformationAdd", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION")
                            .putExtra("Broadcast_DeviceInformationAdd", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION")
                            .putExtra("Broadcast_DeviceInformationAdd", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION")
                            .putExtra("Broadcast_DeviceInformationAdd", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION")
                            .putExtra("Broadcast_DeviceInformationAdd", true));
                }
                break;
            // 设备信息表-更新
            case 50:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHTHUE_ACTION")
                            .putExtra("Broadcast_DeviceInformationUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION")
                            .putExtra("Broadcast_DeviceInformationUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION")
                            .putExtra("Broadcast_DeviceInformationUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION")
                            .putExtra("Broadcast_DeviceInformationUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION")
                            .putExtra("Broadcast_DeviceInformationUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBINDSUB_LIST_ACTION")
                            .putExtra("Broadcast_DeviceInformationUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION")
                            .putExtra("Broadcast_DeviceInformationUp", true));
                }
                break;
            // 设备信息表-删除
            case 51:
                // Only the security-bind and delay-set lists react to deletes, though the
                // delay-set list is not told of additions.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION")
                            .putExtra("Broadcast_DeviceInformationDelete", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DELAYSETLIST_ACTION")
                            .putExtra("Broadcast_DeviceInformationDelete", true));
                }
                break;
            // 系统日志-设备日志-获取列表
            case 81:
                // The log list and the low-voltage list below are refreshed from their parser
                // returns, with no other screen notified.
                if (DownLoadArrayList.getDeviceLogList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICELOGLIST_ACTION").putExtra("Broadcast_LogList", true));
                }
                break;
            // 保全管理-低电压告警设备列表-获取列表
            case 96:
                if (DownLoadArrayList.getSecurityLowVoltageList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 保全管理-低电压告警设备列表-添加
            case 97:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 保全管理-低电压告警设备列表-修改
            case 98:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION").putExtra("Broadcast_Up", true));
                }
                break;
            // 保全管理-低电压告警设备列表-删除
            case 99:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            default:
                break;
        }
    }

    // 群组任务
    private void sendBroadcast_DeviceGroup(int mFn, byte[] rxBuff, int mResult) {

        // Group functions mix tests: most accept any positive result, add reserves 255, and
        // functions 6 and 7 ignore mResult and check instead that a group list exists.
        switch (mFn) {
            // 群组获取列表
            case 0:
                // Ten receivers get the group-list flag, covering the scene, background,
                // instruction, card and remote key screens that offer group choices.
                if (DownLoadArrayList.getDeviceGroupList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_DeviceGroupList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_DeviceGroupList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_DeviceGroupList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_DELAY_BACKSTAGE_ACTION").putExtra("Broadcast_DeviceGroupList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_LINK_BACKSTAGE_ACTION").putExtra("Broadcast_DeviceGroupList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_DeviceGroupList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_DeviceGroupList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_DeviceGroupList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("Broadcast_DeviceGroupList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_DeviceGroupList", true));
                }
                break;
            // 群组添加
            case 1:
                // mResult 为网关返回的群组ID, 255 表示数量已达上限
                if (mResult > 0 && mResult < 255) {
                    // Per the group-add rule, 1 to 254 is a new group id and counts as success,
                    // 255 shows the maximum-reached toast, and 0 sends nothing. Result 7 refreshes
                    // the group screen; result 255 only shows the toast.
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_DeviceGroupAdd", true));
                } else if (mResult == 255) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.maxNumber_Toast)));
                }
                break;
            // 群组删除
            case 2:
                if (mResult > 0) {
                    // The deleted group's id is taken from mResult and sent as an extra beside the
                    // delete flag.
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION")
                            .putExtra("Broadcast_DeviceGroupDelete", true).putExtra("Broadcast_DeviceGroupId", mResult));
                }
                break;
            // 群组更新
            case 3:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_DeviceGroupUp", true));
                }
                break;
            // 群组排序
            case 4:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_DeviceGroupSort", true));
                }
                break;
            // 执行完成
            case 5:
                if (mResult > 0) {
                    // Completion releases the waiting sender only on a positive result.
                    SendWaiting.waitOver();
                }
                break;
            // 上传群组状态信息(更新群组状态页面)
            case 6:
                // Group state updates go out only when ToolClass reports a non-empty group list.
                // Offset 7 (also mResult) is the group id and offset 8 its state, sent as ints to
                // three screens.
                if (ToolClass.getDeviceGroupLength() > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
                            .putExtra("Broadcast_SecurityGroupState", true)
                            .putExtra("groupId", (rxBuff[7] & 0xFF))
                            .putExtra("groupState", (rxBuff[8] & 0xFF)));
                    ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION")
                            .putExtra("Broadcast_SecurityGroupState", true)
                            .putExtra("groupId", (rxBuff[7] & 0xFF))
                            .putExtra("groupState", (rxBuff[8] & 0xFF)));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
                            .putExtra("Broadcast_SecurityGroupState", true)
                            .putExtra("groupId", (rxBuff[7] & 0xFF))
                            .putExtra("groupState", (rxBuff[8] & 0xFF)));
                }
                break;
            // 群组布防状态数据
            case 7:
                // Arming data uses ArrayListLength rather than ToolClass for its emptiness check.
                // When groups exist, it ends the wait and forwards the raw frame for the base
                // activity and fixed scene screen to decode.
                if (ArrayListLength.getDeviceGroupListLength() > 0) {
                    // 取消发送等待命令
                    SendWaiting.waitOver();
                    ctx.sendBroadcast(new Intent("com.ka.action.BASE_ACTIVITY_SETDEFENCES_ACTION").putExtra("groupStateByteData", rxBuff));
                    ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("groupStateByteData", rxBuff));
                }
                break;
            // 群组-子项-获取列表
            case 16:
                // Group member lists use the parser return and refresh only the member screen.
                if (DownLoadArrayList.getDeviceGroupSubList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 群组-子项-添加
            case 17:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 群组-子项-删除
            case 18:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            default:
                break;
        }
    }

    // 保全管理
    private void sendBroadcast_SecurityManageMent(int mFn, byte[] rxBuff, int mResult) {

        // Security replies all use the exact 0x01 test. Each list download also notifies the
        // security operation screen as well as its own list screen.
        switch (mFn) {
            // 下载保全人员权限列表
            case 0:
                if (DownLoadArrayList.getDonwaySecurityUserList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_List", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 保全人员权限列表添加
            case 1:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 保全人员权限列表删除
            case 2:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 保全人员权限列表更新
            case 3:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    // A successful permission update also shows the saved toast on the edit
                    // screen, besides refreshing the list.
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_Up", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SETEDIT_ACTION").putExtra("Broadcast_Msg"
                            , ctx.getResources().getString(R.string.saveBtSuccess_Toast)));
                }
                break;
            // 下载布防列表
            case 16:
                if (DownLoadArrayList.getDonwaySecurityControlList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CONTROL_ACTION").putExtra("Broadcast_ControlList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_ControlList", true));
                }
                break;
            // 布防列表添加
            case 17:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CONTROL_ACTION").putExtra("Broadcast_ControlAdd", true));
                }
                break;
            // 布防列表删除
            case 18:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CONTROL_ACTION").putExtra("Broadcast_ControlDelete", true));
                }
                break;
            // 布防列表更新
            case 19:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CONTROL_ACTION").putExtra("Broadcast_ControlUp", true));
                }
                break;
            // 下载通道列表
            case 32:
                if (DownLoadArrayList.getDonwaySecurityChannelList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION").putExtra("Broadcast_ChannelList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_ChannelList", true));
                }
                break;
            // 通道列表添加
            case 33:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION").putExtra("Broadcast_ChannelAdd", true));
                }
                break;
            // 通道列表删除
            case 34:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION").putExtra("Broadcast_ChannelDelete", true));
                }
                break;
            // 通道列表更新
            case 35:
                if (mResult == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION").putExtra("Broadcast_ChannelUp", true));
                }
                break;
            default:
                break;
        }
    }

    // 摄像管理
    private void sendBroadcast_IpCameraManageMent(int mFn, byte[] rxBuff, int mResult) {
        // Camera replies accept any positive result. Add and update report to the edit screen,
        // delete and sort to the list screen, and update also notifies the operation screen.
        switch (mFn) {
            //摄像管理-获取列表
            case 0:
                // A new camera list goes to five screens, including the scene screens that attach
                // cameras to scenes.
                if (DownLoadArrayList.getCameraList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_SET_ACTION").putExtra("Broadcast_CameraList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_OPERATION_ACTION").putExtra("Broadcast_CameraList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEVEDIO_ACTION").putExtra("Broadcast_CameraList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_CameraList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CameraList", true));
                }
                break;
            // 摄像管理-添加
            case 1:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.VEDIO_EDIT_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 摄像管理-删除
            case 2:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_SET_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 摄像管理-更新
            case 3:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.VEDIO_EDIT_ACTION").putExtra("Broadcast_Updata", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_OPERATION_ACTION").putExtra("Broadcast_Updata", true));
                }
                break;
            // 摄像管理-排序
            case 4:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_SET_ACTION").putExtra("Broadcast_Sort", true));
                }
                break;
            default:
                break;
        }
    }

    // 情景管理
    private void sendBroadcast_SceneManageMent(int mFn, byte[] rxBuff, int mResult) {
        // Scene functions read offsets 7 and 8 as a little-endian 16-bit id: bytes 0x2C, 0x01 give
        // 300. It is read for every function before the switch, so each scene frame needs at least
        // nine bytes. Because offset 7 is also mResult, the id is nonzero whenever mResult is.
        int iId = (rxBuff[7] & 0xFF) + ((rxBuff[8] & 0xFF) << 8);

        // Scene-level functions test mResult, while sub-item functions test the 16-bit id. Bytes
        // 0x00, 0x01 give id 256, which passes the id test even though mResult is 0.
        switch (mFn) {
            // 下载情景列表
            case 0:
                // A new scene list refreshes both the scene settings screen and the timing list,
                // which picks scenes from it.
                if (DownLoadArrayList.getSceneList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_SceneList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION").putExtra("Broadcast_SceneList", true));
                }
                break;
            // 情景添加
            case 1:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 情景重命名
            case 2:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_Rename", true));
                }
                break;
            // 情景删除
            case 3:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 情景排序
            case 4:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_Sort", true));
                }
                break;
            // 情景图标更改
            case 5:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_ChangeIcon", true));
                }
                break;
            // 执行情景动作
            case 6:
                // Scene execution success notifies the operation screen and then all eight module
                // pages.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Success", true));
                    modulePage_Broadcast();
                }
                break;
            // 显示或隐藏情景
            case 7:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_IsShow", true));
                }
                break;
            // 情景指定摄像头位置
            case 8:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_CameraPosition", true));
                }
                break;
            // 情景-设备-获取列表
            case 16:
                if (DownLoadArrayList.getSceneDeiveList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 情景-设备-添加
            case 17:
                // Sub-item replies for scene devices pass on a nonzero 16-bit id; a zero id sends
                // nothing.
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 情景-设备-删除
            case 18:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 情景-设备-排序
            case 19:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION").putExtra("Broadcast_Sort", true));
                }
                break;
            // 情景-设备-重命名
            case 21:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION").putExtra("Broadcast_Rename", true));
                }
                break;
            // 情景-设备-模式选择
            case 20:
                // Mode selection reverses the usual test and broadcasts only when mResult is 0,
                // because mResult lies in 0..255 and the check is below 1.
                if (mResult < 1) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICESCENE_ACTION").putExtra("Broadcast_Mode", true));
                }
                break;
            // 后台工作场景联动-获取列表
            case 22:
                if (DownLoadArrayList.getBackstageSceneLinkList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_LINK_BACKSTAGE_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 后台工作场景联动-删除
            case 23:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_LINK_BACKSTAGE_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 后台工作场景延时-获取列表
            case 24:
                if (DownLoadArrayList.getBackstageSceneDelayList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_DELAY_BACKSTAGE_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 后台工作场景延时-删除
            case 25:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_DELAY_BACKSTAGE_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 获取指定情景设置摄像头列表
            case 26:
                if (DownLoadArrayList.getSceneCameraIdList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
                            .putExtra("Broadcast_CameraIdList", true));
                }
                break;
            // 后台工作场景联动(联动)-获取列表
            case 27:
                if (DownLoadArrayList.getBackstageSceneLinkSubList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_LINK_BACKSTAGE_COMNABITIONSUB_ACTION")
                            .putExtra("Broadcast_List", true));
                }
                break;
            // 情景-设备状态-获取列表
            case 32:
                if (DownLoadArrayList.getSceneDeviceStateList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION").putExtra("Broadcast_StateList", true));
                }
                break;
            // 情景-设备状态-保存
            case 33:
                // Saving a device state notifies four state-editor screens at once, since any of
                // them may have sent the save.
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SWICTH_STATE_ACTION").putExtra("Broadcast_Save", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_Save", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SMALLSCENE_STATE_ACTION").putExtra("Broadcast_Save", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_NORMAL_STATE_ACTION").putExtra("Broadcast_Save", true));
                }
                break;
            // 情景任务-获取列表
            case 48:
                if (DownLoadArrayList.getSceneTimingList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 情景任务-添加
            case 49:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION").putExtra("Broadcast_Add", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_SET_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 情景任务-删除
            case 50:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 情景任务-更新
            case 51:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION").putExtra("Broadcast_Up", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_SET_ACTION").putExtra("Broadcast_Up", true));
                }
                break;
            // 常用列表-查询
            case 64:
                // The common list refreshes the common-device editor and the operation screen from
                // the parser return.
                if (DownLoadArrayList.getCommonlyList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_CommonlyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CommonlyList", true));
                }
                break;
            // 常用列表-添加
            case 65:
                if (iId > 0) {
                    // Adding a common item notifies three screens: the editor, the chooser and the
                    // module chooser.
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_Add", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICE_COMMONLYDEVICE_ACTION").putExtra("Broadcast_Add", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEMODULE_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 常用列表-修改
            case 66:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_Up", true));
                }
                break;
            // 常用列表-删除
            case 67:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 常用列表-排序
            case 68:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_Sort", true));
                }
                break;
            // 查询所有模块控制键的状态
            case 80:
                // All module key states go to eleven receivers: the operation, fixed scene and
                // common-device screens plus the eight module pages.
                if (DownLoadArrayList.getSceneAllModuleStateList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CommonlyModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_CommonlyModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_CommonlyModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_CommonlyModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_CommonlyModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_CommonlyModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_CommonlyModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_CommonlyModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_CommonlyModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_CommonlyModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_CommonlyModuleKeyList", true));
                }
                break;
            // 查询单个模块控制的状态
            case 81:
                if (DownLoadArrayList.getSceneSingleModuleStateList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 更新模块控制键状态
            case 82:
                // Key-state updates go to twelve receivers, the eight module pages plus four scene
                // and security screens, whenever the 16-bit id is nonzero.
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("Broadcast_CommonlyModuleKeyUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CommonlyModuleKeyUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_CommonlyModuleKeyUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_CommonlyModuleKeyUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_CommonlyModuleKeyUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_CommonlyModuleKeyUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_CommonlyModuleKeyUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_CommonlyModuleKeyUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_CommonlyModuleKeyUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_CommonlyModuleKeyUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_CommonlyModuleKeyUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_CommonlyModuleKeyUp", true));
                }
                break;
            // 红外转发器-子项列表-查询
            case 96:
                // Infrared sub-item replies report to the infrared state screen only, with the
                // list from the parser and the edits by id.
                if (DownLoadArrayList.getSceneDeiveStateIrtransList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_SubList", true));
                }
                break;
            // 红外转发器-子项-添加
            case 97:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_SubAdd", true));
                }
                break;
            // 红外转发器-子项-修改
            case 98:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_SubUp", true));
                }
                break;
            // 红外转发器-子项-删除
            case 99:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_SubDelete", true));
                }
                break;
            // 红外转发器-子项-排序
            case 100:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_SubSort", true));
                }
                break;
            // 组合联动查询
            case 112:
                // Combination link replies follow the same split: the parser return for the query,
                // and a nonzero id for add, modify and delete.
                if (DownLoadArrayList.getSceneDeviceStateLinkList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMBINATIONLINK_ACTION").putExtra("Broadcast_LinkList", true));
                }
                break;
            // 组合联动添加
            case 113:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMBINATIONLINK_ACTION").putExtra("Broadcast_LinkAdd", true));
                }
                break;
            // 组合联动修改
            case 114:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMBINATIONLINK_ACTION").putExtra("Broadcast_LinkUp", true));
                }
                break;
            // 组合联动删除
            case 115:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMBINATIONLINK_ACTION").putExtra("Broadcast_LinkDelete", true));
                }
                break;
            // 获取初始情景列表
            case 128:
                // Initial scene replies use mResult for add and delete; function 130 has no case
                // and is dropped.
                if (DownLoadArrayList.getBackstageInitSceneList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.INITSCENE_LIST_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 添加初始情景设备
            case 129:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.INITSCENE_LIST_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 删除初始情景设备
            case 131:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.INITSCENE_LIST_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 筛选出网关常用场景列表
            case 144:
                // Function 144 uses the same common-list parser as function 64 but notifies only
                // the security operation screen; 145 likewise reuses the all-module-state parser
                // of function 80.
                if (DownLoadArrayList.getCommonlyList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_CommonlyList", true));
                }
                break;
            // 所有常用模块状态
            case 145:
                if (DownLoadArrayList.getSceneAllModuleStateList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_CommonlyModuleKeyList", true));
                }
                break;
            default:
                break;
        }
    }

    // 区域管理
    private void sendBroadcast_AreaManageMent(int mFn, byte[] rxBuff, int mResult) {

        // Area replies accept any positive result. Delete also passes mResult on as the deleted
        // area id.
        switch (mFn) {
            // 区域-获取列表
            case 0:
                if (DownLoadArrayList.getAreaList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AREA_SET_ACTION").putExtra("Broadcast_AreaList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.AREA_OPERATION_ACTION").putExtra("Broadcast_AreaList", true));
                }
                break;
            // 区域-添加
            case 1:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AREA_SET_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 区域-重命名
            case 2:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AREA_SET_ACTION").putExtra("Broadcast_Rename", true));
                }
                break;
            // 区域-删除
            case 3:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AREA_SET_ACTION")
                            .putExtra("Broadcast_Delete", true).putExtra("Broadcast_Delete_AreaId", mResult));
                }
                break;
            // 区域-排序
            case 4:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AREA_SET_ACTION").putExtra("Broadcast_Sort", true));
                }
                break;
            // 区域-图标更改
            case 5:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AREA_SET_ACTION").putExtra("Broadcast_ChangeIcon", true));
                }
                break;
            default:
                break;
        }
    }

    // 红外线(遥控)管理
    private void sendBroadcast_IrtransManageMent(int mFn, byte[] rxBuff, int mResult) {

        // Infrared group: remote-level functions test mResult, while key-level functions test a
        // 16-bit value from offsets 7 and 8 computed inline.
        switch (mFn) {
            // 遥控-获取列表
            case 0:
                // A new remote list also reaches the device log screen, which uses remote names.
                if (DownLoadArrayList.getRemoteList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_RemoteList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_OPERATION_ACTION").putExtra("Broadcast_RemoteList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICELOGLIST_ACTION").putExtra("Broadcast_RemoteList", true));
                }
                break;
            // 遥控-添加
            case 1:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 遥控-更新
            case 2:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Rename", true));
                }
                break;
            // 遥控-删除
            case 3:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 遥控-图标更改
            case 4:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_ChangeIcon", true));
                }
                break;
            // 遥控按键-按键列表-查询
            case 16:
                if (DownLoadArrayList.getRemoteKeyList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_List", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 遥控按键-按键-添加
            case 17:
                // The low byte is at offset 7 and the high byte at offset 8; 0x05, 0x00 gives 5
                // and counts as success, and only two zero bytes fail.
                if ((rxBuff[7] & 0xFF) + ((rxBuff[8] & 0xFF) << 8) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 遥控按键-按键-重命名
            case 18:
                if ((rxBuff[7] & 0xFF) + ((rxBuff[8] & 0xFF) << 8) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Rename", true));
                }
                break;
            // 遥控按键-按键-删除
            case 19:
                if ((rxBuff[7] & 0xFF) + ((rxBuff[8] & 0xFF) << 8) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 红外线-学习
            case 20:
                if ((rxBuff[7] & 0xFF) + ((rxBuff[8] & 0xFF) << 8) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Learn", true));
                }
                break;
            // 获取按键名称
            case 21:
                if (mResult > 0) {
                    // The key name is parsed out of the frame only after a positive result and
                    // sent as a string extra; a zero result sends nothing.
                    String cRemoteKeyName = DownLoadArrayList.getRemoteKeyName(rxBuff);
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_GetKeyName", cRemoteKeyName));
                }
                break;
            // 获取该网关所有红外线常用按键名称列表
            case 22:
                // The common key names go to the operation, common-device and security operation
                // screens from the parser return.
                if (DownLoadArrayList.getSceneCommonlyAllKeyNameList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CommonlyKeyName", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_CommonlyKeyName", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_CommonlyKeyName", true));
                }
                break;
            // 获取常用模块按键名称列表
            case 23:
                // The module key names go to eleven receivers: the common-state, operation and
                // security screens plus the eight module pages.
                if (DownLoadArrayList.getCommonlyModuleKeyNameList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                }
                break;
            // 获取所有遥控按键命名列表
            case 24:
                // The full key-name list goes to twelve receivers, the eight module pages plus the
                // operation, security, fixed scene and favourites screens.
                if (DownLoadArrayList.getRemoteAllKeyNameList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MYFAVORITE_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                }
                break;
            // 遥控按键-按键-添加模板
            case 25:
                if ((rxBuff[7] & 0xFF) + ((rxBuff[8] & 0xFF) << 8) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_AddTemplate", true));
                }
                break;
            // 红外转发器-常用-动作执行
            case 26:
                // Success notifies the same four screens as device-path key execution, minus the
                // remote key screen, and then the module pages.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MYFAVORITE_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                    modulePage_Broadcast();
                }
                break;
            // 遥控-按键-排序
            case 27:
                if ((rxBuff[7] & 0xFF) + ((rxBuff[8] & 0xFF) << 8) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Sort", true));
                }
                break;
            // 遥控按键-码库复制
            case 28:
                // Code-library copy: 0 shows the add-failed message, 1 is success, and other
                // values send nothing.
                switch (mResult) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg",
                                ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_RemoteCopy", true));
                        break;
                    default:
                        break;
                }
                break;
            // 遥控按键-码值
            case 29:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_RemoteCode", true));
                }
                break;
            // 设备日志-遥控-按键名称获取列表
            case 30:
                if (DownLoadArrayList.getDeviceLogKeyNameList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICELOGLIST_ACTION").putExtra("Broadcast_KeyNameList", true));
                }
                break;
            // 模块列表-获取列表
            case 32:
                if (DownLoadArrayList.getModuleList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEMODULE_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 红外转发器-绑定电源开关-获取列表
            case 64:
                // Power-switch binding lists go to both the power-switch editor and the infrared
                // state screen. Add, update and delete go to the editor only.
                if (DownLoadArrayList.getSceneDeviceStateIrtransBindingPowerSwitchList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_PowerSwithList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_PowerSwithList", true));
                }
                break;
            // 红外转发器-绑定电源开关-添加
            case 65:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_PowerSwithAdd", true));
                }
                break;
            // 红外转发器-绑定电源开关-更新
            case 66:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_PowerSwithUp", true));
                }
                break;
            // 红外转发器-绑定电源开关-删除
            case 67:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_PowerSwithDelete", true));
                }
                break;
            default:
                break;
        }
    }

    // 健康管理
    private void sendBroadcast_HealthManageMent(int mFn, byte[] rxBuff, int mResult) {

        // Health records share parsers: getBPRecordList serves 16 and 20, getBGRecordList 32 and
        // 37, and getTRecordList 48 and 52. The function code alone decides whether the history
        // screen or the personal info screen is told.
        switch (mFn) {
            // 健康用户-获取列表
            case 0:
                // A new health user list goes to five screens, the three history screens among
                // them, since they show user names.
                if (DownLoadArrayList.getHealthUserList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_UserInformation", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_UserInformation", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_UserInformation", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_UserInformation", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_UserInformation", true));
                }
                break;
            // 健康用户-添加
            case 1:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_UserAdd", true));
                }
                break;
            // 健康用户-修改
            case 2:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_UserUp", true));
                }
                break;
            // 健康用户-删除
            case 3:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_UserDelete", true));
                }
                break;
            // 血压计-获取列表
            case 16:
                if (DownLoadArrayList.getBPRecordList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_BloodPressureList", true));
                }
                break;
            // 血压计-删除
            case 19:
                // Deletes report 0 as failure with the shared delete-failed message and 1 as
                // success. The blood-sugar and ear-thermometer deletes below follow the same rule,
                // and other values send nothing.
                switch (mResult) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Msg",
                                ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Delete", true));
                        break;
                    default:
                        break;
                }
                break;
            // 血压计-个人健康数据-获取列表
            case 20:
                if (DownLoadArrayList.getBPRecordList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_BloodPressureList", true));
                }
                break;
            // 血糖仪-获取列表
            case 32:
                if (DownLoadArrayList.getBGRecordList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_BloodSugarList", true));
                }
                break;
            // 血糖仪-删除
            case 36:
                switch (mResult) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_Msg",
                                ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_Delete", true));
                        break;
                    default:
                        break;
                }
                break;
            // 血糖仪-个人健康数据-获取列表
            case 37:
                if (DownLoadArrayList.getBGRecordList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_BloodSugarList", true));
                }
                break;
            // 耳温枪-获取列表
            case 48:
                if (DownLoadArrayList.getTRecordList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_EarThermometerList", true));
                }
                break;
            // 耳温枪-删除
            case 51:
                switch (mResult) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_Msg",
                                ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_Delete", true));
                        break;
                    default:
                        break;
                }
                break;
            // 耳温枪-个人健康数据-获取列表
            case 52:
                if (DownLoadArrayList.getTRecordList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_EarThermometerList", true));
                }
                break;
            default:
                break;
        }
    }

    // 消息推送
    private void sendBroadcast_Messagepush(int mFn, byte[] rxBuff, int mResult) {
        // Message push: add and delete successes notify the system-set screen, with delete also
        // refreshing the push client list; the history download goes to the message list.
        switch (mFn) {
            // 消息推送-用户集-获取列表
            case 0:
                if (DownLoadArrayList.getMessagePushUserList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_MsgPushList", true));
                }
                break;
            // 消息推送-用户集-添加
            case 1:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushAdd_Success", true));
                }
                break;
            // 消息推送-用户集-修改
            case 2:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_MsgPushUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushUp", true));
                }
                break;
            // 消息推送-用户集-删除
            case 3:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushDelete_Success", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_MsgPushDelete", true));
                }
                break;
            // 消息推送-下载历史消息
            case 16:
                if (DownLoadArrayList.getMessagePushList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.MESSAGELIST_ACTION").putExtra("Broadcast_MsgPushList", true));
                }
                break;
            default:
                break;
        }
    }

    // 无线遥控管理
    private void sendBroadcast_WrManageMent(int mFn, byte[] rxBuff, int mResult) {
        // Same 16-bit id from offsets 7 and 8 as the scene group, read before the switch, so these
        // frames also need at least nine bytes.
        int iId = (rxBuff[7] & 0xFF) + ((rxBuff[8] & 0xFF) << 8);

        switch (mFn) {
            // 无线遥控主键-获取列表
            case 0:
                if (DownLoadArrayList.getWRList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 无线遥控主键-编辑
            case 2:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_ReName", true));
                }
                break;
            // 无线遥控子键-获取列表
            case 16:
                // Sub-key and main-key lists send the same flag to the same screen, so the intent
                // alone does not say which list was refreshed.
                if (DownLoadArrayList.getWRSubList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_List", true));
                }
                break;
            // 无线遥控子键-添加
            case 17:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Add", true));
                }
                break;
            // 无线遥控子键-删除
            case 18:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Delete", true));
                }
                break;
            // 无线遥控子键-更新(状态切换)
            case 19:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_State", true));
                }
                break;
            // 无线遥控子键-排序
            case 20:
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Sort", true));
                }
                break;
            default:
                break;
        }
    }

    // 用户指令-用户操作指令列表
    private void sendBroadcast_DeviceUserCommand(int mFn, byte[] rxBuff, int mResult) {

        // Insert and delete test mResult, while the list and key-name downloads rely on parser
        // returns. The user-command list reaches two screens.
        switch (mFn) {
            // 下载指定用户的指令列表
            case 0:
                if (DownLoadArrayList.getDeviceUserCommandList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_TeleList", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_TELESETLIST_ACTION").putExtra("Broadcast_TeleList", true));
                }
                break;
            // 插入指令子项
            case 1:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_SubAddUp", true));
                }
                break;
            // 删除指令子项
            case 2:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_SubDelete", true));
                }
                break;
            // 返回所有遥控按键命名列表
            case 3:
                if (DownLoadArrayList.getDeviceUserCommandAllRemoteKeyNameList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_IrtransList", true));
                }
                break;
            default:
                break;
        }
    }

    //用户管理下读卡器逻辑处理接口
    protected void sendBroadcast_RfidCardCommand(int mFn, byte[] rxBuff, int mResult) {
        //读取RFID卡权限列表
        if (mFn == ToolClass.byteConvertInt((byte) 0)) {
            // Functions are matched with an if-else chain against ToolClass.byteConvertInt of byte
            // constants instead of a switch. Reader functions and their 485 serial counterparts
            // share branches, and both list downloads send the same list flag.
            if (DownLoadArrayList.getRfidCardList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("Broadcast_List", true));
            }
            //读取485串口数据列表
        } else if (mFn == ToolClass.byteConvertInt((byte) 16)) {
            if (DownLoadArrayList.getSerialport485List(rxBuff) == GETLIST_RESULT_SUCCESS) {
                ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("Broadcast_List", true));
            }
            //添加读卡器和485串口数据
        } else if ((mFn == ToolClass.byteConvertInt((byte) 1)) || (mFn == ToolClass.byteConvertInt((byte) 17))) {
            // Adding a card or serial entry: 0 shows the add-failed message, 1 is success, 2 means
            // the entry already exists, and other values are ignored.
            switch (mResult) {
                case 0:
                    ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                    break;
                case 1:
                    ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("Broadcast_Add", true));
                    break;
                case 2:
                    ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AlreadyExistsData_Failed)));

                    break;
                default:
                    break;
            }
            //更新读卡器和485串口数据
        } else if ((mFn == ToolClass.byteConvertInt((byte) 2)) || (mFn == ToolClass.byteConvertInt((byte) 18))) {
            // Update and delete accept any positive result and send nothing on zero, for readers
            // and serial entries alike.
            if (mResult > 0) {
                ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("Broadcast_Up", true));
            }
            //删除读卡器和485串口数据
        } else if ((mFn == ToolClass.byteConvertInt((byte) 3)) || (mFn == ToolClass.byteConvertInt((byte) 19))) {
            if (mResult > 0) {
                ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("Broadcast_Delete", true));
            }
            //返回该网关的RFID卡所有遥控按键命名列表
        } else if (mFn == ToolClass.byteConvertInt((byte) 4)) {
            if (DownLoadArrayList.getRfidCardAllRemoteKeyNameList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("Broadcast_IrtransList", true));
            }
            //返回该网关的485串口数据所有遥控按键命名列表
        } else if (mFn == ToolClass.byteConvertInt((byte) 20)) {
            if (DownLoadArrayList.getSerialport485AllRemoteKeyNameList(rxBuff) == GETLIST_RESULT_SUCCESS) {
                ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("Broadcast_IrtransList", true));
            }
        }
    }

    /**
     * 按设备模式与类型通知对应页面刷新<br>
     */
    private void choiceSendBroadcast(int mDeviceType, int mDeviceMode) {

        // The outer switch selects by device mode and the inner one by device type, so a type
        // triggers its screens only under the mode listed here. Type 6 with mode 0x03 refreshes
        // four screens, but with mode 0x01 it gets only the three trailing refreshes.
        switch (mDeviceMode) {
            case 0x01:
                switch (mDeviceType) {
                    // For the light types, the scene, fixed scene and security operation screens
                    // also redraw, and the module pages are told through modulePage_Broadcast.
                    case 2:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SWITCH_ACTION")
                                .putExtra("Broadcast_Switch", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        modulePage_Broadcast();
                        break;
                    case 11:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHT_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        modulePage_Broadcast();
                        break;
                    default:
                        break;
                }
                break;
            case 0x02:
                switch (mDeviceType) {
                    // Under mode 0x02, type 4 skips the module pages while type 8 adds them.
                    case 4:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        break;
                    case 8:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_CONTROLAC_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        modulePage_Broadcast();
                        break;
                    default:
                        break;
                }
                break;
            case 0x03:
                switch (mDeviceType) {
                    case 6:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MOTIONDETECTOR_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        break;
                    // Some mode 0x03 types (16, 18, 19, 21, 26) notify only their own screen,
                    // while 6, 17, 20, 27 and 28 also refresh the three scene and security
                    // screens. Types 20 and 28 send the same device action.
                    case 16:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_EMERGENCY_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        break;
                    case 17:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MAGNET_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        break;
                    case 18:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SMOGPROBE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        break;
                    case 19:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_FUELGASPROBE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        break;
                    case 20:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_WARNER_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        break;
                    case 21:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AFTRANS_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        break;
                    case 26:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_CO1PROBE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        break;
                    case 27:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AUDIOPROBE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        break;
                    case 28:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_WARNER_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        break;
                    default:
                        break;
                }
                break;
            case 0x04:
                switch (mDeviceType) {
                    // Type 5 also tells the home screen to refresh its temperature, under a
                    // different extra key.
                    case 5:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_TEMPARETURE_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_HOME_ACTION")
                                .putExtra("Result_TemperatureRefresh", true));
                        break;
                    case 22:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION")
                                .putExtra("Broadcast_Refresh", true));
                        break;
                    default:
                        break;
                }
                break;
            // Mode 0x06 has no type cases, so it reaches only the trailing refreshes.
            case 0x06:
                switch (mDeviceType) {
                    default:
                        break;
                }
                break;
            default:
                break;

        }

        // Sent after every mode and type, unknown ones included; these are the same three
        // refreshes as deviceStatus_IsOnline sends.
        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_OPERATION_ACTION").putExtra("Broadcast_StateRefresh", true));
        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_StateRefresh", true));
        ctx.sendBroadcast(new Intent("com.ka.action.AREA_OPERATION_ACTION").putExtra("Broadcast_StateRefresh", true));
    }

    /**
     * 模块化页面统一广播
     */
    private void modulePage_Broadcast() {
        // 客房
        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION")
                .putExtra("Broadcast_CommonlyExecution", true));
        // KTV
        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION")
                .putExtra("Broadcast_CommonlyExecution", true));
        // 会议
        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION")
                .putExtra("Broadcast_CommonlyExecution", true));
        // 影院
        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION")
                .putExtra("Broadcast_CommonlyExecution", true));
        // 音乐
        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION")
                .putExtra("Broadcast_CommonlyExecution", true));
        // 广播
        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION")
                .putExtra("Broadcast_CommonlyExecution", true));
        // 睡眠
        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION")
                .putExtra("Broadcast_CommonlyExecution", true));
        // 电视
        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION")
                .putExtra("Broadcast_CommonlyExecution", true));
    }
}
