package com.smarthome.common.socket;
import com.smarthome.common.dataClass.DB_DeviceLogList;
import com.smarthome.common.dataClass.DB_IrLogKeyList;
import com.smarthome.common.dataClass.DB_Serialport485AllRemoteKeyNameList;
import com.smarthome.common.dataClass.DB_Serialport485List;
import com.smarthome.common.dataClass.DB_UserDefined;
import com.smarthome.common.declare.MyArrayList;

import java.util.ArrayList;

/**
 * Parsers that read received byte buffers and fill the download lists and string values from them.
 */
public class DownLoadArrayList {


    /**
     * 接收485设备列表
     * Receiving 485 device list
     *
     * @param rxBuffListInit byte[]-接收信息的字符串|String-Received information string
     * @return 解析结果|Parse Results 0-错误或其他命令|0-error or other command 1-接收完毕|1-received 2-接收更多|2-received more
     */
    public static int getSerialport485List(byte[] rxBuffListInit) {
        int mResult = 0;
        // Byte 6 is the command code and byte 7 the record count. Both are read outside the try,
        // so a buffer shorter than 8 bytes throws to the caller. Any other command code returns 0
        // and leaves the list untouched.
        if (rxBuffListInit[6] == (byte) 0x10) {
            int mIndex = 8;
            // While the re-download flag is set, the list is replaced by an empty one, so the
            // first batch starts fresh. The flag is cleared after any non-final batch, so later
            // batches append to the same list. This class never sets the flag back to true.
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.serialport485List = null;
                MyArrayList.serialport485List = new ArrayList<DB_Serialport485List>();
            }

            int mByteCount = 0;
            boolean mFinished = false;
            // The count byte also signals whether more batches follow. Above 128 means more are
            // coming, and the record count is the value minus 128. For example, 0x83 (131) gives 3
            // records and result 2, while 0x05 gives 5 records and result 1. A value of exactly
            // 128 takes the else branch, so it is read as 128 records in a final batch.
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                mByteCount = (rxBuffListInit[7] & 0xFF) - 128;
                mFinished = false;
                SmartHomeSDK.setReDownload(mFinished);
            } else {
                mByteCount = rxBuffListInit[7] & 0xFF;
                mFinished = true;
            }
            for (int i = 0; i < mByteCount; i++) {
                try {
                    DB_Serialport485List mDB_Serialport485List = new DB_Serialport485List();
                    // Two-byte fields are low byte first. Java evaluates the left operand first,
                    // so the first mIndex++ reads the low byte. Bytes 0x34 0x12 give 0x1234
                    // (4660).
                    mDB_Serialport485List.setSysno((rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8));
                    // Strings have a one-byte length prefix (0 to 255). A length of 0 gives "" and
                    // consumes no text bytes. new String(byte[]) decodes with the platform default
                    // charset.
                    int len = rxBuffListInit[mIndex++] & 0xFF;
                    String mStr = "";
                    if (len > 0) {
                        byte[] byteStr = new byte[len];
                        System.arraycopy(rxBuffListInit, mIndex, byteStr, 0, len);
                        mStr = new String(byteStr);
                    }
                    mIndex = mIndex + len;
                    mDB_Serialport485List.setCardId(mStr);
                    // The sub-device id is one byte, while the node that follows is two bytes, low
                    // byte first.
                    mDB_Serialport485List.setSubDeviceId(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_Serialport485List.setSubDeviceNode((rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8));
                    mDB_Serialport485List.setDeviceMode(rxBuffListInit[mIndex++] & 0xFF);
                    // Only as many data bytes as orderDataLen says are consumed, and the unused
                    // fields among Data1 to Data16 stay 0. At most 16 bytes are read here, so the
                    // next record lines up only when orderDataLen is 16 or less.
                    mDB_Serialport485List.setOrderDataLen(rxBuffListInit[mIndex++] & 0xFF);

                    int mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 0) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData1(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 1) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData2(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 2) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData3(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 3) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData4(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 4) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData5(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 5) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData6(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 6) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData7(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 7) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData8(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 8) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData9(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 9) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData10(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 10) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData11(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 11) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData12(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 12) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData13(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 13) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData14(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 14) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData15(mData);

                    mData = 0;
                    if (mDB_Serialport485List.getOrderDataLen() > 15) {
                        mData = rxBuffListInit[mIndex++] & 0xFF;
                    }
                    mDB_Serialport485List.setData16(mData);

                    MyArrayList.serialport485List.add(mDB_Serialport485List);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            // Result 1 means this was the final batch. Result 2 means the batch was parsed and
            // more are expected.
            if (mFinished) {
                mResult = 1;
            } else {
                mResult = 2;
            }
        }

        return mResult;
    }


    /**
     * 接收485设备_遥控器_按键_名称列表
     * Receive 485 devices _ Remote Keys _ Key Name List
     *
     * @param rxBuffListInit byte[]-接收信息的字符串|String-Received information string
     * @return 解析结果|Parse Results 0-错误或其他命令|0-error or other command 1-接收完毕|1-received 2-接收更多|2-received more
     */
    public static int getSerialport485AllRemoteKeyNameList(byte[] rxBuffListInit) {
        int mResult = 0;
        // Same batch scheme as the 485 list. The list is reset only while the re-download flag is
        // set.
        if (rxBuffListInit[6] == (byte) 0x14) {
            int mIndex = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.serialport485AllRemoteKeyNameList = null;
                MyArrayList.serialport485AllRemoteKeyNameList = new ArrayList<DB_Serialport485AllRemoteKeyNameList>();
            }

            int mByteCount = 0;
            boolean mFinished = false;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                mByteCount = (rxBuffListInit[7] & 0xFF) - 128;
                mFinished = false;
                SmartHomeSDK.setReDownload(mFinished);
            } else {
                mByteCount = rxBuffListInit[7] & 0xFF;
                mFinished = true;
            }
            for (int i = 0; i < mByteCount; i++) {
                try {
                    // Record layout: a 1-byte remote id, a length-prefixed remote name, three
                    // 2-byte low-first fields, then a length-prefixed key name.
                    DB_Serialport485AllRemoteKeyNameList mDB_Serialport485AllRemoteKeyNameList = new DB_Serialport485AllRemoteKeyNameList();
                    mDB_Serialport485AllRemoteKeyNameList.setRemoteId((rxBuffListInit[mIndex++] & 0xFF));
                    int len = rxBuffListInit[mIndex++] & 0xFF;
                    String mStr = "";
                    if (len > 0) {
                        byte[] byteStr = new byte[len];
                        System.arraycopy(rxBuffListInit, mIndex, byteStr, 0, len);
                        mStr = new String(byteStr);
                    }
                    mIndex = mIndex + len;
                    mDB_Serialport485AllRemoteKeyNameList.setRemoteName(mStr);
                    mDB_Serialport485AllRemoteKeyNameList.setKeySysno((rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8));
                    mDB_Serialport485AllRemoteKeyNameList.setDeviceId((rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8));
                    mDB_Serialport485AllRemoteKeyNameList.setKeyId((rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8));

                    // The key name has its own length prefix, read only after the three 2-byte
                    // fields have been consumed.
                    len = rxBuffListInit[mIndex++] & 0xFF;
                    mStr = "";
                    if (len > 0) {
                        byte[] byteStr = new byte[len];
                        System.arraycopy(rxBuffListInit, mIndex, byteStr, 0, len);
                        mStr = new String(byteStr);
                    }
                    mIndex = mIndex + len;
                    mDB_Serialport485AllRemoteKeyNameList.setKeyName(mStr);

                    MyArrayList.serialport485AllRemoteKeyNameList.add(mDB_Serialport485AllRemoteKeyNameList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            if (mFinished) {
                mResult = 1;
            } else {
                mResult = 2;
            }
        }

        return mResult;
    }


    /**
     * 接收设备操作日志列表
     * The receiving device operates the log list
     *
     * @param rxBuffListInit byte[]-接收信息的字符串|String-Received information string
     * @return 解析结果|Parse Results 0-错误或其他命令|0-error or other command 1-接收完毕|1-received 2-接收更多|2-received more
     */
    public static int getDeviceLogList(byte[] rxBuffListInit) {
        int mResult = 0;
        // Same batch scheme as the 485 list: a count byte at index 7 with the continuation bit,
        // and records from index 8.
        if (rxBuffListInit[6] == (byte) 0x51) {
            int mIndex = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.deviceLogList = null;
                MyArrayList.deviceLogList = new ArrayList<DB_DeviceLogList>();
            }

            int mByteCount = 0;
            boolean mFinished = false;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                mByteCount = (rxBuffListInit[7] & 0xFF) - 128;
                mFinished = false;
                SmartHomeSDK.setReDownload(mFinished);
            } else {
                mByteCount = rxBuffListInit[7] & 0xFF;
                mFinished = true;
            }
            for (int i = 0; i < mByteCount; i++) {
                try {
                    // Each log record is a fixed 21 bytes: device 1, node 2, scene 1, mode 1, ten
                    // data bytes, then six time bytes. Three records therefore occupy bytes 8 to
                    // 70.
                    DB_DeviceLogList mDB_DeviceLogList = new DB_DeviceLogList();
                    mDB_DeviceLogList.setDeviceId(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setNodeId((rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8));
                    mDB_DeviceLogList.setSceneId(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setMode(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setData1(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setData2(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setData3(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setData4(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setData5(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setData6(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setData7(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setData8(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setData9(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setData10(rxBuffListInit[mIndex++] & 0xFF);
                    // Each time field is a single unsigned byte (0 to 255), so the year is stored
                    // exactly as sent.
                    mDB_DeviceLogList.setYear(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setMonth(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setDay(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setHour(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setMunite(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogList.setSecond(rxBuffListInit[mIndex++] & 0xFF);

                    MyArrayList.deviceLogList.add(mDB_DeviceLogList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            if (mFinished) {
                mResult = 1;
            } else {
                mResult = 2;
            }
        }
        return mResult;
    }


    /**
     * 日志_遥控器_按键_名称列表
     * Logs _ Remote Keys _ Key Name List
     *
     * @param rxBuffListInit byte[]-接收信息的字符串|String-Received information string
     * @return 解析结果|Parse Results 0-错误或其他命令|0-error or other command 1-接收完毕|1-received 2-接收更多|2-received more
     */
    public static int getDeviceLogKeyNameList(byte[] rxBuffListInit) {
        int mResult = 0;
        // Same batch scheme as the 485 list, filling deviceLogKeyNameList.
        if (rxBuffListInit[6] == (byte) 0x1E) {
            int mIndex = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.deviceLogKeyNameList = null;
                MyArrayList.deviceLogKeyNameList = new ArrayList<DB_IrLogKeyList>();
            }

            int mByteCount = 0;
            boolean mFinished = false;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                mByteCount = (rxBuffListInit[7] & 0xFF) - 128;
                mFinished = false;
                SmartHomeSDK.setReDownload(mFinished);
            } else {
                mByteCount = rxBuffListInit[7] & 0xFF;
                mFinished = true;
            }
            for (int i = 0; i < mByteCount; i++) {
                try {
                    // Record layout: a 1-byte remote id, a 2-byte low-first key sysno, then a
                    // length-prefixed key name.
                    DB_IrLogKeyList mDB_DeviceLogKeyNameList = new DB_IrLogKeyList();
                    mDB_DeviceLogKeyNameList.setRemoteId(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_DeviceLogKeyNameList.setKeySysno((rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8));
                    int len = rxBuffListInit[mIndex++] & 0xFF;
                    String mStr = "";
                    if (len > 0) {
                        byte[] byteStr = new byte[len];
                        System.arraycopy(rxBuffListInit, mIndex, byteStr, 0, len);
                        mStr = new String(byteStr);
                    }
                    mIndex = mIndex + len;
                    mDB_DeviceLogKeyNameList.setKeyName(mStr);
                    MyArrayList.deviceLogKeyNameList.add(mDB_DeviceLogKeyNameList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            if (mFinished) {
                mResult = 1;
            } else {
                mResult = 2;
            }
        }

        return mResult;
    }


    /**
     * 接收自定义列表
     * Receive Custom List
     *
     * @param rxBuffListInit byte[]-接收信息的字符串|String-Received information string
     * @return 解析结果|Parse Results 0-错误或其他命令|0-error or other command 1-接收完毕|1-received 2-接收更多|2-received more
     */
    public static int getUserDefinedArrayList(byte[] rxBuffListInit) {
        int mResult = 0;
        // Same batch scheme as the 485 list, filling userDefinedArrayList.
        if (rxBuffListInit[6] == (byte) 0x50) {
            int mIndex = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.userDefinedArrayList = null;
                MyArrayList.userDefinedArrayList = new ArrayList<DB_UserDefined>();
            }

            int mByteCount = 0;
            boolean mFinished = false;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                mByteCount = (rxBuffListInit[7] & 0xFF) - 128;
                mFinished = false;
                SmartHomeSDK.setReDownload(mFinished);
            } else {
                mByteCount = rxBuffListInit[7] & 0xFF;
                mFinished = true;
            }
            for (int i = 0; i < mByteCount; i++) {
                try {
                    DB_UserDefined mDB_UserDefined = new DB_UserDefined();
                    // Record layout: a 2-byte low-first sysno, a keyword with a one-byte length
                    // prefix, then content with a two-byte length prefix.
                    mDB_UserDefined.setSysnoId(
                            (rxBuffListInit[mIndex++] & 0xFF)
                                    + ((rxBuffListInit[mIndex++] & 0xFF) << 8));

                    String mStr = "";
                    int len = rxBuffListInit[mIndex++] & 0xFF;
                    if (len > 0) {
                        byte[] byteStr = new byte[len];
                        System.arraycopy(rxBuffListInit, mIndex, byteStr, 0, len);
                        mStr = new String(byteStr);
                    }
                    mIndex = mIndex + len;
                    mDB_UserDefined.setKeyword(mStr);

                    mStr = "";
                    // the content length is two bytes, low byte first
                    len = (rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8);
                    // The content can reach 65535 bytes, unlike the keyword, which is capped at
                    // 255. A length of 0 gives "".
                    if (len > 0) {
                        byte[] byteStr = new byte[len];
                        System.arraycopy(rxBuffListInit, mIndex, byteStr, 0, len);
                        mStr = new String(byteStr);
                    }
                    mIndex = mIndex + len;
                    mDB_UserDefined.setDataContent(mStr);

                    MyArrayList.userDefinedArrayList.add(mDB_UserDefined);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            if (mFinished) {
                mResult = 1;
            } else {
                mResult = 2;
            }
        }

        return mResult;
    }


    /**
     * 接收个推APPID，返回数据为空则未获取到正确APPID|Receiving the APPID of a personal push, an empty returned data indicates that the correct APPID has not been obtained.
     *
     * @param rxBuff byte[]-接收信息的字符串|String-Received information string
     * @return APPID, or an empty string
     */
    public static String getGetuiAppId(byte[] rxBuff) {
        String cResult = "";
        if (rxBuff[6] == (byte) 0x09) {
            try {
                // One length byte at index 7 is followed by the text from index 8, so at most 255
                // bytes are read. The result stays "" if the command differs, the length is 0, or
                // the buffer is too short for the copy.
                int len = (rxBuff[7] & 0xFF);
                if (len > 0) {
                    byte[] byteStr = new byte[len];
                    System.arraycopy(rxBuff, 8, byteStr, 0, len);
                    cResult = new String(byteStr);
                }
            } catch (Exception e) {
                // The exception is only printed, so the caller sees "" and cannot tell a short
                // buffer from a zero length.
                e.printStackTrace();
            }
        }
        return cResult;
    }


    /**
     * 接收权限有变更的用户名
     * Receiving User Name for Change Permissions
     *
     * @param rxBuff byte[]-接收信息的字符串|String-Received information string
     * @return user name, or an empty string
     */
    public static String getUserNameOfPermissionChange(byte[] rxBuff) {
        String cResult = "";
        if (rxBuff[6] == (byte) 0x27) {
            try {
                // Same layout as the app id reply: a length byte at index 7 and the text from
                // index 8. A mismatch, a zero length or a short buffer all give "".
                int len = (rxBuff[7] & 0xFF);
                if (len > 0) {
                    byte[] byteStr = new byte[len];
                    System.arraycopy(rxBuff, 8, byteStr, 0, len);
                    cResult = new String(byteStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cResult;
    }


}
