/*
 * Runs a loop on InitSystem.fixedThreadPool that takes frames from the head of
 * DataReceive.dataReceiveList. Each frame goes to DataHanding on a separate pool task, and the
 * unsigned value of byte 1 picks the method. The loop stops when the static isHandle flag is
 * cleared by onDestroy or isHandleThreadRunning(false), or when SmartHomeSDK.mySocket is null.
 * Frames run on separate tasks, so two can be processed at once and finish in any order.
 */
package com.peldebex.tools.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.smarthome.common.socket.DataReceive;
import com.smarthome.common.socket.SmartHomeSDK;
import com.peldebex.tools.base.DataHanding;
import com.peldebex.tools.initialization.InitSystem;

import java.util.Arrays;

public class ServiceHandle extends Service {

    /**
     * 内部变量
     */
    private static boolean isHandle = true;
    //实例化“数据处理”方法类
    private DataHanding reviceServiceMethod = new DataHanding();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each onStartCommand submits a new loop and sets isHandle back to true, which undoes a
        // stop request made before this point.
        InitSystem.fixedThreadPool.execute(new Runnable() {
            public void run() {
                System.out.println("开启数据处理线程\n");
                isHandle = true;
                while ((isHandle) && (SmartHomeSDK.mySocket != null)) {
                    try {
                        if ((DataReceive.dataReceiveList != null)
                                && (DataReceive.dataReceiveList.size() > 0)) {// 接收列表中有待处理的数据帧
                            // RxBuff is final so the inner Runnable can capture it.
                            final byte[] RxBuff = DataReceive.dataReceiveList.get(0);
                            // 移除“接收到数据”的数组（当复制到“数据处理数组”后移除“接收到数据”的数组，以免重复处理）
                            DataReceive.dataReceiveList.remove(0);

                            if (RxBuff != null) {
                                InitSystem.fixedThreadPool.execute(new Runnable() {
                                    public void run() {
                                        try {
                                            // Masking with 0xff reads the byte as 0 to 255, so the
                                            // two branches below cover every value. A frame
                                            // shorter than two bytes throws, and the catch below
                                            // takes it.
                                            int iGwDeviceId = RxBuff[1] & 0xff;
                                            if (iGwDeviceId > 0) {// 控制子设备处理方法
                                                System.out.println("处理数组内容:"
                                                        + Arrays.toString(RxBuff)
                                                        + "\n");
                                                reviceServiceMethod.selectOtherDeviceAfn(RxBuff);
                                            } else if (iGwDeviceId == 0) {// 控制主机处理方法
                                                reviceServiceMethod.selectGwDeviceAfn(RxBuff);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("结束数据处理线程\n");
            }
        });
        // START_STICKY asks Android to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("结束数据处理服务\n");
        // Clearing the flag lets the running loop exit at its next check.
        isHandle = false;
    }

    /**
     * 3.停用线程
     *
     * @param data
     */
    public static void isHandleThreadRunning(boolean data) {
        isHandle = data;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
