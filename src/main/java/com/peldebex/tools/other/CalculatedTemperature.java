/*
 * Reads the temperature of the device that ToolClass reports from the shared device list and
 * formats it with one decimal place. A second method asks for a temperature refresh by sending a
 * broadcast. Both methods are static and share no state.
 */
package com.peldebex.tools.other;

import android.content.Context;
import android.content.Intent;

import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ToolClass;

import java.text.DecimalFormat;

public class CalculatedTemperature {

    /**
     * Returns "" when no device id is set, when the type test fails, or when no list entry has the
     * id; otherwise the first matching entry is used.
     */
    public static String getNowTemperatureValue(){
        String cTemperatureValue = "";
        int iDeviceId = ToolClass.getTemperatureDeviceId();
        if(iDeviceId > 0){
            int iDeviceType = ToolClass.getDeviceType(iDeviceId);
            if(iDeviceType == ToolClass.byteConvertInt((byte)5)){
                for(int i = 0; i < ArrayListLength.getDeviceListLength(); i ++){
                    if(iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()){
                        // The "0.0" pattern keeps one decimal and a leading zero, so 0.5
                        // becomes "0.5".
                        DecimalFormat decimalFormat=new DecimalFormat("0.0");
                        int iTempLow = MyArrayList.deviceList.get(i).getNodesData1();
                        // The high byte is cast to byte before the shift so that it keeps its
                        // sign. For example, data2 1 and data1 4 give 256 + 4 = 260, so "26.0";
                        // data2 255 becomes -1, and -256 + 246 = -10, so "-1.0".
                        int iTemp = ((byte)MyArrayList.deviceList.get(i).getNodesData2())<<8;
                        float fTmpValue = (float) (iTempLow + iTemp) / 10;
                        cTemperatureValue = decimalFormat.format(fTmpValue);
                        break;
                    }
                }
            }
        }
        return  cTemperatureValue;
    }

    /**
     * 读取温度
     */
    public static void getTemperature(Context mContext){
        // Only sends the broadcast with the refresh extra; this method reads nothing back.
        mContext.sendBroadcast(new Intent("com.ka.action.SYSTEM_HOME_ACTION").putExtra("Result_TemperatureRefresh", true));
    }

}
