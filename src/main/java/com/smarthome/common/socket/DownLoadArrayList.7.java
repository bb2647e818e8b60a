package com.smarthome.common.socket;

import com.smarthome.common.dataClass.DB_ExternalServerList;
import com.smarthome.common.dataClass.DB_MessagePushList;
import com.smarthome.common.dataClass.DB_MessagePushUserList;
import com.smarthome.common.dataClass.DB_RfidCardAllRemoteKeyNameList;
import com.smarthome.common.dataClass.DB_RfidCardList;
import com.smarthome.common.dataClass.DB_SecurityLowVoltageList;
import com.smarthome.common.dataClass.DB_TRecord;
import com.smarthome.common.declare.MyArrayList;

import java.util.ArrayList;

/**
 * Decodes one received list frame into the matching static list in MyArrayList. Every parser
 * returns 0 when byte 6 is not its list type or a record fails to parse, 1 when this was the last
 * chunk, and 2 when more chunks follow.
 */
public class DownLoadArrayList {

    /**
     * Each record is a fixed 11 bytes with no length prefix, so the chunk must hold exactly count
     * times 11 bytes from offset 8. Type bytes 0x30 and 0x34 are both accepted.
     */
    public static int getTRecordList(byte[] rxBuffListInit){
        int j=0;
        int mResult=0;

        if(rxBuffListInit[6] == 0x30 || rxBuffListInit[6] == 0x34) {
            // Records start at byte 8, right after the type and count bytes. Bytes 0 to 5 are not
            // read by these parsers.
            j=8;

            // The list is replaced only while the redownload flag is set. A continuation chunk
            // clears the flag, so later chunks append to the same list. Nothing here sets the flag
            // back to true, so while it stays false a new download appends to the old records.
            if(SmartHomeSDK.getReDownload()) {
                MyArrayList.TRecordList=null;//删除原来的列表
                MyArrayList.TRecordList=new ArrayList<>();//创建新的列表
            }
            boolean isCompleted;
            int dataListCount;
            // Byte 7 holds the record count, with values above 0x80 marking a chunk that is not
            // the last one. For example 0x83 means 3 records with more to come, and 0x03 means 3
            // records and done. Exactly 0x80 is not above the limit, so it reads as 128 records in
            // a final chunk.
            if((rxBuffListInit[7]&0xFF) > 0x80){
                dataListCount = (rxBuffListInit[7]&0xFF) - 0x80;
                // Clearing this before parsing means the next chunk appends even if this chunk
                // fails part way.
                SmartHomeSDK.setReDownload(false);//设置为需继续接收剩下列表
                isCompleted = false;
            }else{
                dataListCount = rxBuffListInit[7]&0xFF;
                isCompleted = true;
            }

            for (int i = 0; i < dataListCount; i++) {
                try{
                    int intValue;
                    DB_TRecord tmList = new DB_TRecord();
                    // Two-byte fields are little-endian and unsigned: bytes 0x34 0x12 give 0x1234,
                    // which is 4660. The range is 0 to 65535.
                    intValue = rxBuffListInit[j++] & 0xFF;
                    intValue += (rxBuffListInit[j++] & 0xFF) << 8;
                    tmList.setSysnoId(intValue);
                    tmList.setDeviceId(rxBuffListInit[j++] & 0xFF);
                    tmList.setUserId(rxBuffListInit[j++] & 0xFF);
                    intValue = rxBuffListInit[j++] & 0xFF;
                    intValue += (rxBuffListInit[j++] & 0xFF) << 8;
                    // The temperature is stored as the raw unsigned 16-bit value, with no sign or
                    // scaling applied here.
                    tmList.setTemperature(intValue);
                    tmList.setYear(rxBuffListInit[j++] & 0xFF);
                    tmList.setMonth(rxBuffListInit[j++] & 0xFF);
                    tmList.setDay(rxBuffListInit[j++] & 0xFF);
                    tmList.setHour(rxBuffListInit[j++] & 0xFF);
                    tmList.setMinute(rxBuffListInit[j++] & 0xFF);
                    MyArrayList.TRecordList.add(tmList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
            }
            // The result follows only the count byte's flag. A chunk with a count of 0 still
            // returns 1 or 2 and leaves the list empty or unchanged.
            if(isCompleted) {
                mResult = 1;
            }else{
                mResult = 2;
            }
        }
        return mResult;
    }

    /**
     * Each record holds three length-prefixed strings followed by two single bytes. Type byte 0 is
     * also what getRfidCardList accepts, so the type byte alone does not tell these two frames
     * apart.
     */
    public static int getMessagePushUserList(byte[] rxBuffListInit){
        int j=0;
        int mResult=0;

        if(rxBuffListInit[6] == 0) {
            j=8;

            if(SmartHomeSDK.getReDownload()) {
                MyArrayList.messagePushUserList=null;//删除原来的列表
                MyArrayList.messagePushUserList=new ArrayList<>();//创建新的列表
            }

            boolean isCompleted;
            int dataListCount;
            if((rxBuffListInit[7]&0xFF) > 0x80){
                dataListCount = (rxBuffListInit[7]&0xFF) - 0x80;
                SmartHomeSDK.setReDownload(false);//设置为需继续接收剩下列表
                isCompleted = false;
            }else{
                dataListCount = rxBuffListInit[7]&0xFF;
                isCompleted = true;
            }

            for (int i = 0; i < dataListCount; i++) {
                try{
                    DB_MessagePushUserList mpuList = new DB_MessagePushUserList();
                    String mStr;
                    int mLen;
                    byte[] byteStr;

                    mStr = "";
                    // Each string has a one-byte length prefix, so it holds 0 to 255 bytes. A
                    // length of 0 leaves the empty string and consumes only the prefix byte.
                    mLen = rxBuffListInit[j++] & 0xFF;   //字节数据实际长度
                    if (mLen > 0) {
                        byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        // The bytes are decoded with the platform default charset, so the
                        // resulting text depends on the device it runs on.
                        mStr = new String(byteStr);
                    }
                    // The offset must advance by the declared length even when it is 0. Otherwise
                    // every later field and record would be read from the wrong place.
                    j += mLen;
                    mpuList.setTokenId(mStr);
                    mStr = "";
                    mLen = rxBuffListInit[j++] & 0xFF;   //字节数据实际长度
                    if (mLen > 0) {
                        byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;
                    mpuList.setClentId(mStr);
                    mStr = "";
                    mLen = rxBuffListInit[j++] & 0xFF;   //字节数据实际长度
                    if (mLen > 0) {
                        byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;

                    mpuList.setClentName(mStr);
                    mpuList.setClentMode(rxBuffListInit[j++] & 0xFF);
                    mpuList.setIsPush(rxBuffListInit[j++] & 0xFF);
                    MyArrayList.messagePushUserList.add(mpuList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
            }
            if(isCompleted) {
                mResult = 1;
            }else{
                mResult = 2;
            }
        }
        return mResult;
    }

    /**
     * Each record holds two length-prefixed strings: the push time, then the message.
     */
    public static int getMessagePushList(byte[] rxBuffListInit){
        int j=0;
        int mResult=0;

        if(rxBuffListInit[6] == 0x10) {
            j=8;

            if(SmartHomeSDK.getReDownload()) {
                MyArrayList.messagePushList=null;//删除原来的列表
                MyArrayList.messagePushList=new ArrayList<>();//创建新的列表
            }

            boolean isCompleted;
            int dataListCount;
            if((rxBuffListInit[7]&0xFF) > 0x80){
                dataListCount = (rxBuffListInit[7]&0xFF) - 0x80;
                SmartHomeSDK.setReDownload(false);//设置为需继续接收剩下列表
                isCompleted = false;
            }else{
                dataListCount = rxBuffListInit[7]&0xFF;
                isCompleted = true;
            }

            for (int i = 0; i < dataListCount; i++) {
                try{
                    DB_MessagePushList mpList = new DB_MessagePushList();
                    String mStr;
                    int mLen;
                    byte[] byteStr;

                    mStr = "";
                    mLen = rxBuffListInit[j++] & 0xFF;   //字节数据实际长度
                    if (mLen > 0) {
                        byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;
                    mpList.setPushTime(mStr);
                    mStr = "";
                    mLen = rxBuffListInit[j++] & 0xFF;   //字节数据实际长度
                    if (mLen > 0) {
                        byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;
                    mpList.setPushMessage(mStr);

                    MyArrayList.messagePushList.add(mpList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
            }
            if(isCompleted) {
                mResult = 1;
            }else{
                mResult = 2;
            }
        }
        return mResult;
    }
    /**
     * Each record is a fixed 4 single-byte fields, so the sysno here only ranges from 0 to 255.
     * Other lists use two bytes for it.
     */
    public static int getSecurityLowVoltageList(byte[] rxBuffListInit){
        int j=0;
        int mResult=0;

        if(rxBuffListInit[6] == 0x60) {
            j=8;

            if(SmartHomeSDK.getReDownload()) {
                MyArrayList.securityLowVoltageList=null;//删除原来的列表
                MyArrayList.securityLowVoltageList=new ArrayList<>();//创建新的列表
            }

            boolean isCompleted;
            int dataListCount;
            if((rxBuffListInit[7]&0xFF) > 0x80){
                dataListCount = (rxBuffListInit[7]&0xFF) - 0x80;
                SmartHomeSDK.setReDownload(false);//设置为需继续接收剩下列表
                isCompleted = false;
            }else{
                dataListCount = rxBuffListInit[7]&0xFF;
                isCompleted = true;
            }

            for (int i = 0; i < dataListCount; i++) {
                try{
                    DB_SecurityLowVoltageList lovList = new DB_SecurityLowVoltageList();
                    lovList.setSysno(rxBuffListInit[j++] & 0xFF);
                    lovList.setMasterDeviceId(rxBuffListInit[j++] & 0xFF);
                    lovList.setBindingDeviceId(rxBuffListInit[j++] & 0xFF);
                    lovList.setBindingNode(rxBuffListInit[j++] & 0xFF);

                    MyArrayList.securityLowVoltageList.add(lovList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
            }
            if(isCompleted) {
                mResult = 1;
            }else{
                mResult = 2;
            }
        }
        return mResult;
    }
    /**
     * Record layout: 2-byte sysno, 1-byte mode, a length-prefixed name, a length-prefixed address,
     * then a 2-byte port. The record size therefore varies with the string lengths.
     */
    public static int getExternalServerList(byte[] rxBuffListInit){
        int j=0;
        int mResult=0;

        if(rxBuffListInit[6] == 0x40) {
            j=8;

            if(SmartHomeSDK.getReDownload()) {
                MyArrayList.externalServerList=null;//删除原来的列表
                MyArrayList.externalServerList=new ArrayList<>();//创建新的列表
            }

            boolean isCompleted;
            int dataListCount;
            if((rxBuffListInit[7]&0xFF) > 0x80){
                dataListCount = (rxBuffListInit[7]&0xFF) - 0x80;
                SmartHomeSDK.setReDownload(false);//设置为需继续接收剩下列表
                isCompleted = false;
            }else{
                dataListCount = rxBuffListInit[7]&0xFF;
                isCompleted = true;
            }

            for (int i = 0; i < dataListCount; i++) {
                try{
                    int intValue;
                    DB_ExternalServerList esList = new DB_ExternalServerList();
                    String mStr;
                    int mLen;
                    byte[] byteStr;

                    intValue = rxBuffListInit[j++] & 0xFF;
                    intValue += (rxBuffListInit[j++] & 0xFF) << 8;
                    esList.setSysno(intValue);

                    esList.setServerMode(rxBuffListInit[j++] & 0xFF);

                    mStr = "";
                    mLen = rxBuffListInit[j++] & 0xFF;   //字节数据实际长度
                    if (mLen > 0) {
                        byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;
                    esList.setServerName(mStr);
                    mStr = "";
                    mLen = rxBuffListInit[j++] & 0xFF;   //字节数据实际长度
                    if (mLen > 0) {
                        byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;
                    esList.setServerAdr(mStr);
                    // The port is little-endian like the other two-byte fields. For example 0x50
                    // 0x00 gives 80.
                    intValue = rxBuffListInit[j++] & 0xFF;
                    intValue += (rxBuffListInit[j++] & 0xFF) << 8;
                    esList.setServerPort(intValue);     //端口号

                    MyArrayList.externalServerList.add(esList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
            }
            if(isCompleted) {
                mResult = 1;
            }else{
                mResult = 2;
            }
        }
        return mResult;
    }
    /**
     * The card id is assembled from longs because a Java int shift by 32 wraps around to a shift
     * by 0. Bytes 01 00 00 00 01 must give 0x0100000001 (4294967297), not 2.
     */
    public static int getRfidCardList(byte[] rxBuffListInit){
        int j=0;
        int mResult=0;

        if(rxBuffListInit[6] == 0) {
            j=8;

            if(SmartHomeSDK.getReDownload()) {
                MyArrayList.rfidCardList=null;//删除原来的列表
                MyArrayList.rfidCardList=new ArrayList<>();//创建新的列表
            }

            boolean isCompleted;
            int dataListCount;
            if((rxBuffListInit[7]&0xFF) > 0x80){
                dataListCount = (rxBuffListInit[7]&0xFF) - 0x80;
                SmartHomeSDK.setReDownload(false);//设置为需继续接收剩下列表
                isCompleted = false;
            }else{
                dataListCount = rxBuffListInit[7]&0xFF;
                isCompleted = true;
            }

            for (int i = 0; i < dataListCount; i++) {
                try{
                    int intValue;
                    DB_RfidCardList rcList = new DB_RfidCardList();
                    intValue = rxBuffListInit[j++] & 0xFF;
                    intValue += (rxBuffListInit[j++] & 0xFF) << 8;
                    rcList.setSysno(intValue);

                    // 5-byte little-endian card id
                    rcList.setCardId((long) (rxBuffListInit[j++] & 0xFF)
                            +((long) (rxBuffListInit[j++] & 0xFF) << 8)
                            +((long) (rxBuffListInit[j++] & 0xFF) << 16)
                            +((long) (rxBuffListInit[j++] & 0xFF) << 24)
                            +((long) (rxBuffListInit[j++] & 0xFF) << 32));

                    rcList.setSubDeviceId(rxBuffListInit[j++] & 0xFF);   //操控设备 ID
                    intValue = rxBuffListInit[j++] & 0xFF;
                    intValue += (rxBuffListInit[j++] & 0xFF) << 8;
                    rcList.setSubDeviceNode(intValue);     //操控节点
                    rcList.setDeviceMode(rxBuffListInit[j++] & 0xFF);     //定义模式(模式在机器相关定义)
                    // The operation length decides how many data bytes follow, and the next record
                    // begins right after them. At most 16 are read here, so the offset advances by
                    // the smaller of this length and 16.
                    rcList.setOrderDataLen(rxBuffListInit[j++] & 0xFF);    //操作参数长度

                    int mData;
                    mData=0;
                    // Data slots beyond the declared length are set to 0 rather than read, so a
                    // length of 3 fills Data1 to Data3 and leaves Data4 to Data16 at 0.
                    if(rcList.getOrderDataLen() > 0 )
                        mData = rxBuffListInit[j++] & 0xFF;      //数据0
                    rcList.setData1(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 1 )
                        mData = rxBuffListInit[j++] & 0xFF;      //数据1
                    rcList.setData2(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 2 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据2
                    rcList.setData3(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 3 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据3
                    rcList.setData4(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 4 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据4
                    rcList.setData5(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 5 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据5
                    rcList.setData6(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 6 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据6
                    rcList.setData7(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 7 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据7
                    rcList.setData8(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 8 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据8
                    rcList.setData9(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 9 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据9
                    rcList.setData10(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 10 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据10
                    rcList.setData11(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 11 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据11
                    rcList.setData12(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 12 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据12
                    rcList.setData13(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 13 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据13
                    rcList.setData14(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 14 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据14
                    rcList.setData15(mData);
                    mData=0;
                    if(rcList.getOrderDataLen() > 15 )
                        mData = rxBuffListInit[j++] & 0xFF;       //数据15
                    rcList.setData16(mData);

                    MyArrayList.rfidCardList.add(rcList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
            }
            if(isCompleted) {
                mResult = 1;
            }else{
                mResult = 2;
            }
        }
        return mResult;
    }
    /**
     * Record layout: 1-byte remote id, a length-prefixed remote name, three 2-byte little-endian
     * fields (key sysno, device id, key id), then a length-prefixed key name.
     */
    public static int getRfidCardAllRemoteKeyNameList(byte[] rxBuffListInit){
        int j=0;
        int mResult=0;

        if(rxBuffListInit[6] == 0x04) {
            j=8;

            if(SmartHomeSDK.getReDownload()) {
                MyArrayList.rfidCardAllRemoteKeyNameList=null;//删除原来的列表
                MyArrayList.rfidCardAllRemoteKeyNameList=new ArrayList<>();//创建新的列表
            }

            boolean isCompleted;
            int dataListCount;
            if((rxBuffListInit[7]&0xFF) > 0x80){
                dataListCount = (rxBuffListInit[7]&0xFF) - 0x80;
                SmartHomeSDK.setReDownload(false);//设置为需继续接收剩下列表
                isCompleted = false;
            }else{
                dataListCount = rxBuffListInit[7]&0xFF;
                isCompleted = true;
            }

            for (int i = 0; i < dataListCount; i++) {
                try{
                    int intValue;
                    DB_RfidCardAllRemoteKeyNameList rcList = new DB_RfidCardAllRemoteKeyNameList();

                    // The remote id is a single byte, unlike the 2-byte device id further on.
                    rcList.setRemoteId(rxBuffListInit[j++] & 0xFF);

                    String mStr;
                    int mLen = rxBuffListInit[j++] & 0xFF;   //字节数据实际长度
                    mStr = "";
                    if (mLen > 0) {
                        byte[] byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;
                    rcList.setRemoteName(mStr);

                    intValue = rxBuffListInit[j++] & 0xFF;
                    intValue += (rxBuffListInit[j++] & 0xFF) << 8;
                    rcList.setKeySysno(intValue);

                    intValue = rxBuffListInit[j++] & 0xFF;
                    intValue += (rxBuffListInit[j++] & 0xFF) << 8;
                    rcList.setDeviceId(intValue);

                    intValue = rxBuffListInit[j++] & 0xFF;
                    intValue += (rxBuffListInit[j++] & 0xFF) << 8;
                    rcList.setKeyId(intValue);

                    mLen = rxBuffListInit[j++] & 0xFF;   //字节数据实际长度
                    mStr = "";
                    if (mLen > 0) {
                        byte[] byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;
                    rcList.setKeyName(mStr);
                    MyArrayList.rfidCardAllRemoteKeyNameList.add(rcList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
            }
            if(isCompleted) {
                mResult = 1;
            }else{
                mResult = 2;
            }
        }
        return mResult;
    }
}
