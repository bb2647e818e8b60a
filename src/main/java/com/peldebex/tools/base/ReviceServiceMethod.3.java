package com.peldebex.tools.base;

import android.content.Context;
import android.content.Intent;

import com.SydeDex.R;
import com.smarthome.common.socket.DownLoadArrayList;
import com.peldebex.tools.initialization.ContextUtil;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.service.ServiceReceive;

/**
 * Turns one received gateway frame into app-wide broadcasts. Byte 5 of the frame picks the handler
 * group (AFN), byte 6 the function (Fn) and byte 7 the result code.
 */
public class ReviceServiceMethod {
    /**
     * This is read once, when the object is created, so every handler broadcasts through the
     * context ContextUtil held at that moment.
     */
    private Context ctx = ContextUtil.getInstance();


    /**
     * The frame must be at least 8 bytes long. The three header reads run on the caller's thread,
     * so a shorter array throws here before any thread starts. The same array is handed to worker
     * threads without a copy and read after this method returns, so the caller must not refill it
     * with the next frame.
     */
    public void SelectGwDeviceAfn(byte[] rxBuff) {
        // Masking with 0xff reads the byte as unsigned, so a raw byte of -1 gives 255 and every
        // code lies in 0..255, never negative.
        final int mAfn = rxBuff[5] & 0xff;
        final int mFn = rxBuff[6] & 0xff;
        // The meaning of the result byte depends on the Fn. Some handlers treat any non-zero value
        // as success, others tell apart 1 (done), 2 (already exists) and 0 (failed).
        final int mResult = rxBuff[7] & 0xff;

        // The switch runs off the caller's thread, and each matched group then starts one more
        // thread of its own. So a frame costs two threads, and frames that arrive close together
        // may be handled and broadcast in a different order than they came in.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // This runs for every frame before the AFN is checked, so even a frame with an
                // unhandled AFN refreshes the end time.
                ServiceReceive.updateEndTime();
                // AFN values with no case, such as 8 or anything above 13, are dropped after the
                // end-time update, with no broadcast and no log.
                switch (mAfn) {
                    // 系统参数
                    case 0:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("装置管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                sendBroadcast_SystemManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("装置管理任务处理完成!");
                            }
                        }).start();
                        break;
                    // 区域管理
                    case 1:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("区域管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                sendBroadcast_AreaManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("区域管理任务处理完成!");
                            }
                        }).start();


                        break;
                    // 设备管理
                    case 2:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("设备管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                sendBroadcast_DeviceManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("设备管理任务处理完成!");
                            }
                        }).start();
                        break;
                    // 情景管理
                    case 3:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("情景管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                sendBroadcast_SceneManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("情景管理任务处理完成!");
                            }
                        }).start();
                        break;
                    // 红外线(遥控)管理
                    case 4:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("红外线(遥控)管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                sendBroadcast_IrtransManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("红外线(遥控)管理任务处理完成!");
                            }
                        }).start();
                        break;
                    // 健康管理
                    case 5:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("健康管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                sendBroadcast_HealthManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("健康管理任务处理完成!");
                            }
                        }).start();
                        break;
                    case 6:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("消息推送任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                sendBroadcast_Messagepush(mFn, rxBuff, mResult);
                                System.out.print("消息推送任务处理完成!");
                            }
                        }).start();
                        break;
                    case 7:
						new Thread( new Runnable(){

							@Override
							public void run() {
								System.out.print("读卡器管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
								sendBroadcast_RfidCardCommand(mFn, rxBuff, mResult);
								System.out.print("读卡器管理任务处理完成!");
							}
						}).start();
                        break;
                    // 无线遥控
                    case 9:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("无线遥控管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                sendBroadcast_WrManageMent(mFn, rxBuff, mResult);
                                System.out.print("无线遥控管理任务处理完成!");
                            }
                        }).start();
                        break;
                    // IP摄像管理
                    case 10:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("摄像管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                sendBroadcast_IpCameraManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("摄像管理任务处理完成!");
                            }
                        }).start();
                        break;
                    // 保全
                    case 11:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("保全管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                sendBroadcast_SecurityManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("保全管理任务处理完成!");
                            }
                        }).start();
                        break;
                    case 12:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("群组任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                sendBroadcast_DeviceGroup(mFn, rxBuff, mResult);
                                System.out.print("群组任务处理完成!");
                            }
                        }).start();
                        break;
                    case 13:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("用户指令任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                sendBroadcast_DeviceUserCommand(mFn, rxBuff,
                                        mResult);
                                System.out.print("用户指令任务处理完成!");
                            }
                        }).start();
                        break;
                }
            }
        }, "Recevie_GatewayInformation").start();
    }

    /**
     * Handles AFN 0. The Fn codes fall in blocks: 32..38 (0x20..0x26) for main and sub accounts,
     * 48..51 (0x30..0x33) for SIM cards, 64..67 (0x40..0x43) for external servers, and the lower
     * codes for the gateway itself. An Fn with no case sends nothing.
     */
    private void sendBroadcast_SystemManageMent(int mFn, byte[] rxBuff,
                                                int mResult) {
        switch (mFn) {
            case 2:
                // Only parser results 0 and 1 are handled. Any other return value falls through
                // the inner switch, and the screen gets neither the list signal nor a failure
                // message.
                switch (DownLoadArrayList.getSystemInfomation(rxBuff)) {
                    case 0:
                        // 未更新到数据
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                                "Broadcast_Msg",
                                ctx.getResources().getString(
                                        R.string.seviceRecevie_GetData_Failed))
                        );
                        break;
                    case 1:
                        // 网关信息列表接收完成
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                                "Broadcast_GetGatewayInformationList", true)
                        );
                        break;
                }

                break;
            case 19:
                // Same 0/1 contract as Fn 2, here for the gateway location.
                switch (DownLoadArrayList.getSystemWhere(rxBuff)) {

                    case 0:
                        // 未更新到数据
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                                "Broadcast_Msg",
                                ctx.getResources().getString(
                                        R.string.seviceRecevie_GetData_Failed))
                        );
                        break;
                    case 1:
                        // 网关位置信息接收完成
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                                "Broadcast_GetGatewayWhere", true)
                        );
                        break;
                }
                break;
            case 17:
                // A heartbeat reply ends the heartbeat wait whatever its result byte holds.
                SendWaiting.HeartbeatOver();
                break;
            case 6:
                // The gateway time is passed on as the whole raw frame, not parsed here. Both the
                // gateway settings screen and the home screen receive it, so each receiver decodes
                // the time fields itself.
                ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_GATEWAY_SET_ACTION")
                        .putExtra("Broadcast_GetGatewayTime", rxBuff));
                ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_HOME_ACTION")
                        .putExtra("Broadcast_GetGatewayTime", rxBuff));

                break;
            case 8:
                // Version info also goes out as the raw frame, for the receiver to decode.
                ctx.sendBroadcast(new Intent("com.ka.action.ABOUT_ACTION")
                        .putExtra("Broadcast_GetVersionTime", rxBuff));
                break;

            case 7:
                // 网关上传添加网络的信息
                if (mResult > 0) {
                    // This is sent only for a non-zero result. A zero result is ignored, and the
                    // settings screen gets no failure message.
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra(
                            "Broadcast_OpenAddNetWork", true));
                }
                break;

            case 4:
                // Only a non-zero result ends the pending wait; a zero result leaves the wait in
                // place.
                if (mResult > 0) {
                    SendWaiting.waitOver();
                }
                break;
            // A non-zero result sends two broadcasts, the gateway-info refresh and then the
            // restore notice. A zero result sends only the update-failed message.
            case 1:
                // 网关上传恢复出厂参数
                if (mResult > 0) {
                    // 更新网关信息
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                            "Broadcast_UpGatewayInformation", true));

                    // 恢复出厂设置
                    ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_RESTORE_ACTION")
                            .putExtra("Restore_List", 1));

                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(
                                    R.string.seviceRecevie_UpData_Failed))
                    );
                }

                break;

            case 20:
                // 网关上传更新位置信息
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                            "Broadcast_UpGatewayWhere", true));
                } else {
                    // This failure shows the upFailed_Toast string, not the
                    // seviceRecevie_UpData_Failed text the other update handlers use.
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(R.string.upFailed_Toast))
                    );
                }
                break;

            // The result byte is not checked. The raw frame is passed on with the flag always set
            // to true, and the receiver extracts the ID itself.
            case 9:
                // 获得ID
                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION")
                        .putExtra("Broadcast_GetGetuiAppid_Istrue", true)
                        .putExtra("Broadcast_GetGetuiAppid", rxBuff));
                break;


            case 32:
                // 主帐号
                switch (DownLoadArrayList.getUserList(rxBuff)) {
                    // Same 0/1 list contract as Fn 2. Other return values send nothing.
                    case 0:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SCENE_USERLIST_ACTION").putExtra(
                                "Broadcast_Msg",
                                ctx.getResources().getString(
                                        R.string.seviceRecevie_GetData_Failed))
                        );
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SCENE_USERLIST_ACTION").putExtra(
                                "Broadcast_List", true));
                        break;
                }
                break;
            case 33:
                // 添加主帐号
                if (mResult == 1) {
                    // The result here has three ways: 1 notifies both the list and the edit
                    // screen, while 2 and 0 show a message only on the edit screen. Any other
                    // value (3..255) sends nothing.
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERLIST_ACTION")
                            .putExtra("Broadcast_Add", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION")
                            .putExtra("Broadcast_Add", true));
                } else if (mResult == 2) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources()
                                            .getString(
                                                    R.string.seviceRecevie_AlreadyExistsData_Failed))
                    );
                } else if (mResult == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources().getString(
                                            R.string.seviceRecevie_AddData_Failed))
                    );
                }
                break;
            case 34:
                // 更新主帐号
                if (mResult == 1) {
                    // Same three-way result as adding a main account: 1 goes to both screens, 2
                    // and 0 only to the edit screen, and other values are dropped.
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERLIST_ACTION")
                            .putExtra("Broadcast_Up", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION")
                            .putExtra("Broadcast_Up", true));
                } else if (mResult == 2) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources()
                                            .getString(
                                                    R.string.seviceRecevie_AlreadyExistsData_Failed))
                    );
                } else if (mResult == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources().getString(
                                            R.string.seviceRecevie_UpData_Failed))
                    );
                }

                break;
            case 35:
                // 删除主帐号
                if (mResult > 0) {
                    // Unlike add and update, delete counts any non-zero result as success and
                    // reports failure to the list screen.
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERLIST_ACTION")
                            .putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERLIST_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources()
                                            .getString(
                                                    R.string.seviceRecevie_DeleteData_Failed))
                    );
                }


                break;
            case 36:
                // 副账号
                switch (DownLoadArrayList.getUserSubList(rxBuff)) {
                    case 0:
                        // Same 0/1 list contract as Fn 2, sent to the sub-account list.
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra(
                                "Broadcast_Msg",
                                ctx.getResources().getString(
                                        R.string.seviceRecevie_GetData_Failed))
                        );
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra(
                                "Broadcast_List", true));
                        break;
                }

                break;
            case 37:
                // 添加副帐号
                if (mResult > 0) {
                    // Sub accounts use the non-zero test, so a result of 2 counts as a successful
                    // add here, unlike Fn 33 where it means the entry already exists.
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra(
                            "Broadcast_Add", true));
                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(
                                    R.string.seviceRecevie_AddData_Failed))
                    );
                }

                break;

            case 38:
                // 删除副帐号
                if (mResult > 0) {
                    // Any non-zero result counts as a successful delete.
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra(
                            "Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(
                                    R.string.seviceRecevie_DeleteData_Failed))
                    );
                }

                break;
            case 48:
                // SIM卡
                switch (DownLoadArrayList.getSimList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SCENE_SIMLIST_ACTION").putExtra(
                                "Broadcast_Msg",
                                ctx.getResources().getString(
                                        R.string.seviceRecevie_GetData_Failed))
                        );
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SCENE_SIMLIST_ACTION").putExtra(
                                "Broadcast_List", true));
                        break;
                }

                break;
            case 49:
                // 添加SIM卡
                if (mResult == 1) {
                    // SIM add uses the 1/2/0 result like Fn 33, but every outcome goes only to the
                    // SIM list action. A result of 3..255 sends nothing.
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra("Broadcast_Add", true));
                } else if (mResult == 2) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources()
                                            .getString(
                                                    R.string.seviceRecevie_AlreadyExistsData_Failed))
                    );
                } else if (mResult == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources().getString(
                                            R.string.seviceRecevie_AddData_Failed))
                    );
                }
                break;
            case 50:
                // 更新SIM卡
                if (mResult == 1) {
                    // Same three-way result as adding a SIM card, all sent to the SIM list.
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra("Broadcast_Up", true));
                } else if (mResult == 2) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources()
                                            .getString(
                                                    R.string.seviceRecevie_AlreadyExistsData_Failed))
                    );
                } else if (mResult == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources().getString(
                                            R.string.seviceRecevie_UpData_Failed))
                    );
                }

                break;
            case 51:
                // 删除SIM卡
                if (mResult > 0) {
                    // Any non-zero result counts as a successful delete.
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources().getString(
                                            R.string.seviceRecevie_DeleteData_Failed))
                    );
                }
                break;
            case 64:
                // 外部服务器
                switch (DownLoadArrayList.getExternalServerList(rxBuff)) {
                    case 0:
                        // Same 0/1 list contract as Fn 2, for the external server list.
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                                "Broadcast_Msg",
                                ctx.getResources().getString(
                                        R.string.seviceRecevie_GetData_Failed))
                        );
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                                "Broadcast_List", true));
                        break;
                }

                break;

            case 65:
                // 添加外部服务器
                if (mResult > 0) {
                    // External server add, update and delete all count any non-zero result as
                    // success, so a 2 is never reported as an existing entry.
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                            "Broadcast_Add", true));
                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(
                                    R.string.seviceRecevie_AddData_Failed))
                    );
                }
                break;
            case 66:
                // 更新外部服务器
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                            "Broadcast_Up", true));
                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(
                                    R.string.seviceRecevie_UpData_Failed))
                    );
                }

                break;
            case 67:
                // 删除外部服务器
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                            "Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(
                                    R.string.seviceRecevie_DeleteData_Failed))
                    );
                }
                break;

        }
    }
}
