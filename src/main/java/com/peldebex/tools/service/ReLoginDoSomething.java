/*
 * Keeps a static copy of the last command, read from DataSend's temporary getters: its send mode,
 * redownload flag, device id, afn and data. sendCommandAgain resends that copy. getTmpCommandValue
 * has to run first; until it does, mSendMode is -1 and nothing is sent.
 */
package com.peldebex.tools.service;

import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;

/**
 * 当自动重登录成功后执行接口
 */

public class ReLoginDoSomething {

    private static int mSendMode = -1;
    private static boolean isRedownload = false;
    private static byte mDeviceID= 0;
    private static byte mAfn= 0;
    private static byte[] mData= null;

    /**
     * 获取发送命令的临时值
     */
    public static void getTmpCommandValue(){
        mSendMode = DataSend.getTmpSendMode();
        isRedownload = DataSend.getTmpRedownload();
        mDeviceID = DataSend.getTmpDeviceID();
        mAfn = DataSend.getTmpAfn();
        mData = DataSend.getTmpData();
    }
    /**
     * 重新登录成功后再次发送失败的命令
     */
    public static void sendCommandAgain(){

        switch(mSendMode){
            case 0: // 发送到主机
                // Both sides of & are evaluated, and null data skips the resend.
                if(((0 == ToolClass.byteConvertInt(mDeviceID)) & (mData != null))){
                    DataSend.hostManagement(isRedownload, mDeviceID, mAfn, mData);
                }
                break;
            case 1:// 发送到控制模块
                if(((0 <= ToolClass.byteConvertInt(mDeviceID)) & (mData != null))){
                    DataSend.deviceManagement(mDeviceID, mAfn, mData);
                }
                break;
        }
    }
}
