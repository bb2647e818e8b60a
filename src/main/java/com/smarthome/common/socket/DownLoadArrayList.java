package com.smarthome.common.socket;

import com.smarthome.common.dataClass.DB_AreaList;
import com.smarthome.common.dataClass.DB_DeviceList;
import com.smarthome.common.dataClass.DB_SceneDeviceList;
import com.smarthome.common.dataClass.DB_SceneDeviceStateIrtransList;
import com.smarthome.common.dataClass.DB_SceneDeviceStateLinkList;
import com.smarthome.common.dataClass.DB_SceneDeviceStateList;
import com.smarthome.common.dataClass.DB_SceneList;
import com.smarthome.common.declare.MyArrayList;

import java.util.ArrayList;

/**
 * Parses list-download packets into the shared lists in MyArrayList. Byte 6 is the status code,
 * byte 7 is the record count plus a continuation flag, and records start at byte 8. Every method
 * returns 0 on a wrong status or a parse error, 1 on the last packet and 2 when more packets
 * follow.
 */
public class DownLoadArrayList {

    /**
     * Each device record is 20 bytes plus the name length: 18 single-byte fields, a name-length
     * byte, the name and an RSSI byte. For example, a 2-byte name gives a 22-byte record.
     */
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getDeviceList(byte[] rxBuffListInit) {
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
        // Any other status returns 0 and leaves the device list untouched.
        if (fnByte == 0) {
            int j = 8;
            // The list is replaced only while the re-download flag is set. The flag is cleared
            // below once a packet announces more to follow, so later packets of the same download
            // append instead of wiping earlier records.
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.deviceList = null;
                MyArrayList.deviceList = new ArrayList<>();
            }
            // A count above 128 means more packets follow
            if ((rxBuffListInit[7] & 0xff) > 128) {
                // For example, count byte 0x85 (133) gives 5 records with more packets to follow.
                // A count of exactly 128 is taken as 128 records in a final packet.
                mListCount = (rxBuffListInit[7] & 0xff) - 128;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                mListCount = (rxBuffListInit[7] & 0xff);
                mFinished = true;
            }
            for (int i = 0; i < mListCount; i++) {
                // A packet shorter than its count claims ends in an index exception and a return
                // of 0. Records added before the failure stay in the list.
                try {
                    DB_DeviceList dList = new DB_DeviceList();
                    dList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    dList.setDeviceType(rxBuffListInit[j++] & 0xff);
                    // Packed byte: low nibble is the mode, bit 4 the router flag, bit 5 power, bit
                    // 6 operation, and bit 7 is ignored. For example, 0x35 gives mode 5, router 1,
                    // power 1, operation 0.
                    byte mode1 = rxBuffListInit[j++];
                    dList.setDeviceMode((byte) ((mode1) & 0x0f) & 0xff);
                    dList.setDeviceRouter((byte) ((mode1 >> 4) & 0x01) & 0xff);
                    dList.setDevicePower((byte) ((mode1 >> 5) & 0x01) & 0xff);
                    dList.setDeviceIsOperation((byte) ((mode1 >> 6) & 0x01) & 0xff);
                    dList.setDeviceNodes(rxBuffListInit[j++] & 0xff);
                    dList.setDeviceIcon(rxBuffListInit[j++] & 0xff);
                    dList.setDeviceOnline(rxBuffListInit[j++] & 0xff);
                    dList.setDeviceState(rxBuffListInit[j++] & 0xff);
                    dList.setNodesData1(rxBuffListInit[j++] & 0xff);
                    dList.setNodesData2(rxBuffListInit[j++] & 0xff);
                    dList.setNodesData3(rxBuffListInit[j++] & 0xff);
                    dList.setNodesData4(rxBuffListInit[j++] & 0xff);
                    dList.setNodesData5(rxBuffListInit[j++] & 0xff);
                    dList.setNodesData6(rxBuffListInit[j++] & 0xff);
                    dList.setNodesData7(rxBuffListInit[j++] & 0xff);
                    dList.setNodesData8(rxBuffListInit[j++] & 0xff);
                    dList.setNodesData9(rxBuffListInit[j++] & 0xff);
                    dList.setNodesData10(rxBuffListInit[j++] & 0xff);
                    dList.setDeviceArea(rxBuffListInit[j++] & 0xff);

                    String mStr = "";
                    // A length-prefixed name. A length of 0 leaves the name empty but still
                    // consumes the length byte.
                    int mLen = (rxBuffListInit[j++] & 0xff);
                    if (mLen > 0) {
                        byte[] byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        // Decoded with the platform default charset.
                        mStr = new String(byteStr);
                    }
                    // Skips the name bytes so the RSSI byte is read from the right offset.
                    j += mLen;
                    dList.setDeviceName(mStr);

                    dList.setDeviceRssi(rxBuffListInit[j++] & 0xff);
                    // Set to 0 for every record; it is not taken from the packet.
                    dList.setDeviceConNode(0);
                    MyArrayList.deviceList.add(dList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure returns the same 0 as a wrong status, so callers cannot tell
                    // the two apart.
                    return 0;
                }
            }
            // 1: all records received, 2: more packets follow
            if (mFinished) {
                mResult = 1;
            } else {
                mResult = 2;
            }
        }
        return mResult;
    }

    /**
     * Partition data download
     *
     * @param rxBuffListInit Socket returns data
     * @return Execution results
     */
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getAreaList(byte[] rxBuffListInit) {
        // Each area record is 4 bytes plus the name length: id, name length, name, sort and icon.
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
        // Any other status returns 0 and leaves the area list untouched.
        if (fnByte == 0) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.areaList = null;
                MyArrayList.areaList = new ArrayList<>();
            }
            // A count above 128 means more packets follow
            if ((rxBuffListInit[7] & 0xff) > 128) {
                mListCount = (rxBuffListInit[7] & 0xff) - 128;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                mListCount = (rxBuffListInit[7] & 0xff);
                mFinished = true;
            }
            for (int i = 0; i < mListCount; i++) {
                try {
                    DB_AreaList aList = new DB_AreaList();
                    aList.setAreaId(rxBuffListInit[j++] & 0xff);
                    String mStr = "";
                    int mLen = (rxBuffListInit[j++] & 0xff);
                    if (mLen > 0) {
                        byte[] byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;
                    aList.setAreaName(mStr);
                    aList.setAreaSort(rxBuffListInit[j++] & 0xff);
                    aList.setAreaIcon(rxBuffListInit[j++] & 0xff);
                    MyArrayList.areaList.add(aList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            // 1: all records received, 2: more packets follow
            if (mFinished) {
                mResult = 1;
            } else {
                mResult = 2;
            }
        }
        return mResult;
    }

    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getSceneList(byte[] rxBuffListInit) {
        // Each scene record is 6 bytes plus the name length: id, name length, name, sort, icon,
        // mode and camera position.
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
        if (fnByte == 0) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.sceneList = null;
                MyArrayList.sceneList = new ArrayList<>();
            }
            // A count above 128 means more packets follow
            if ((rxBuffListInit[7] & 0xff) > 128) {
                mListCount = (rxBuffListInit[7] & 0xff) - 128;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                mListCount = (rxBuffListInit[7] & 0xff);
                mFinished = true;
            }
            for (int i = 0; i < mListCount; i++) {
                try {
                    DB_SceneList sList = new DB_SceneList();
                    sList.setSceneId(rxBuffListInit[j++] & 0xff);

                    String mStr = "";
                    int mLen = (rxBuffListInit[j++] & 0xff);
                    if (mLen > 0) {
                        byte[] byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;
                    sList.setSceneName(mStr);
                    sList.setSceneSort(rxBuffListInit[j++] & 0xff);
                    sList.setSceneIcon(rxBuffListInit[j++] & 0xff);
                    sList.setSceneMode(rxBuffListInit[j++] & 0xff);
                    sList.setCameraPosition(rxBuffListInit[j++] & 0xff);

                    MyArrayList.sceneList.add(sList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            // 1: all records received, 2: more packets follow
            if (mFinished) {
                mResult = 1;
            } else {
                mResult = 2;
            }
        }
        return mResult;
    }

    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getSceneDeiveList(byte[] rxBuffListInit) {
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
        // This list is accepted only with status 16, not 0 as for the device, area and scene
        // lists.
        if (fnByte == 16) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.sceneDeviceList = null;
                MyArrayList.sceneDeviceList = new ArrayList<>();
            }
            // A count above 128 means more packets follow
            if ((rxBuffListInit[7] & 0xff) > 128) {
                mListCount = (rxBuffListInit[7] & 0xff) - 128;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                mListCount = (rxBuffListInit[7] & 0xff);
                mFinished = true;
            }
            // Each record is 7 bytes plus the name length.
            for (int i = 0; i < mListCount; i++) {
                try {
                    DB_SceneDeviceList sdList = new DB_SceneDeviceList();
                    // Two-byte fields are little-endian. Java evaluates the left operand first, so
                    // the first byte read is the low byte. For example, 0x34 then 0x12 gives
                    // 0x1234 (4660). Splitting this expression across statements must keep that
                    // read order.
                    sdList.setSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    sdList.setSceneId(rxBuffListInit[j++] & 0xff);
                    sdList.setSort(rxBuffListInit[j++] & 0xff);
                    sdList.setSourceType(rxBuffListInit[j++] & 0xff);
                    String mStr = "";
                    int mLen = (rxBuffListInit[j++] & 0xff);
                    if (mLen > 0) {
                        byte[] byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;
                    sdList.setDeviceName(mStr);
                    MyArrayList.sceneDeviceList.add(sdList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            // 1: all records received, 2: more packets follow
            if (mFinished) {
                mResult = 1;
            } else {
                mResult = 2;
            }
        }
        return mResult;
    }

    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getSceneDeviceStateList(byte[] rxBuffListInit) {
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
        // This list is accepted only with status 32.
        if (fnByte == 32) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.sceneDeviceStateList = null;
                MyArrayList.sceneDeviceStateList = new ArrayList<>();
            }
            // A count above 128 means more packets follow
            if ((rxBuffListInit[7] & 0xff) > 128) {
                mListCount = (rxBuffListInit[7] & 0xff) - 128;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                mListCount = (rxBuffListInit[7] & 0xff);
                mFinished = true;
            }
            // Each record is a fixed 27 bytes: seven 2-byte little-endian fields and thirteen
            // single bytes, with no name field.
            for (int i = 0; i < mListCount; i++) {
                try {
                    DB_SceneDeviceStateList sdsList = new DB_SceneDeviceStateList();
                    sdsList.setSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setFSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    sdsList.setNodeNo(rxBuffListInit[j++] & 0xff);
                    sdsList.setLinkDeviceId(rxBuffListInit[j++] & 0xff);
                    // Little-endian, like the other 2-byte fields.
                    sdsList.setDelayTime((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setAlarm(rxBuffListInit[j++] & 0xff);
                    sdsList.setSwitchState1(rxBuffListInit[j++] & 0xff);
                    sdsList.setBrightness(rxBuffListInit[j++] & 0xff);
                    sdsList.setSat(rxBuffListInit[j++] & 0xff);
                    sdsList.setHue(rxBuffListInit[j++] & 0xff);
                    sdsList.setSwitchState2(rxBuffListInit[j++] & 0xff);
                    sdsList.setWhereLogic1(rxBuffListInit[j++] & 0xff);
                    sdsList.setWhereLogic2(rxBuffListInit[j++] & 0xff);
                    // WhereValue1, WhereValue2, SwitchValue1 and SwitchValue2 each take two bytes,
                    // low byte first. Their order must match the packet.
                    sdsList.setWhereValue1((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setWhereValue2((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setSwitchValue1((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setSwitchValue2((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setDeviceNodeNo(rxBuffListInit[j++] & 0xff);
                    sdsList.setWhereGroup(rxBuffListInit[j++] & 0xff);
                    MyArrayList.sceneDeviceStateList.add(sdsList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            // 1: all records received, 2: more packets follow
            if (mFinished) {
                mResult = 1;
            } else {
                mResult = 2;
            }
        }
        return mResult;
    }

    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getSceneDeiveStateIrtransList(byte[] rxBuffListInit) {
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
        // This list is accepted only with status 96.
        if (fnByte == 96) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.sceneDeviceStateIrtransList = null;
                MyArrayList.sceneDeviceStateIrtransList = new ArrayList<>();
            }
            // A count above 128 means more packets follow
            if ((rxBuffListInit[7] & 0xff) > 128) {
                mListCount = (rxBuffListInit[7] & 0xff) - 128;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                mListCount = (rxBuffListInit[7] & 0xff);
                mFinished = true;
            }
            // Each record is 15 bytes plus both name lengths: 13 fixed bytes, then a
            // length-prefixed remote name and a length-prefixed key name.
            for (int i = 0; i < mListCount; i++) {
                try {
                    DB_SceneDeviceStateIrtransList sisSubList = new DB_SceneDeviceStateIrtransList();
                    sisSubList.setSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sisSubList.setFSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sisSubList.setRemoteKeySysnoId((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sisSubList.setRemoteKeyId((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sisSubList.setRepeatNumber(rxBuffListInit[j++] & 0xff);
                    sisSubList.setDelayTime((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sisSubList.setLinkOnOff(rxBuffListInit[j++] & 0xff);
                    sisSubList.setSortNo(rxBuffListInit[j++] & 0xff);
                    String mStr = "";
                    int mLen = (rxBuffListInit[j++] & 0xff);
                    if (mLen > 0) {
                        byte[] byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;
                    sisSubList.setRemoteName(mStr);

                    // The reset keeps a zero-length key name empty instead of inheriting the
                    // remote name.
                    mStr = "";
                    mLen = (rxBuffListInit[j++] & 0xff);
                    if (mLen > 0) {
                        byte[] byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    j += mLen;
                    sisSubList.setKeyName(mStr);

                    MyArrayList.sceneDeviceStateIrtransList.add(sisSubList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            // 1: all records received, 2: more packets follow
            if (mFinished) {
                mResult = 1;
            } else {
                mResult = 2;
            }
        }
        return mResult;
    }

    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getSceneDeviceStateLinkList(byte[] rxBuffListInit) {
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
        // This list is accepted only with status 112.
        if (fnByte == 112) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.sceneDeviceStateLinkList = null;
                MyArrayList.sceneDeviceStateLinkList = new ArrayList<>();
            }
            // A count above 128 means more packets follow
            if ((rxBuffListInit[7] & 0xff) > 128) {
                mListCount = (rxBuffListInit[7] & 0xff) - 128;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                mListCount = (rxBuffListInit[7] & 0xff);
                mFinished = true;
            }
            // Each record is a fixed 11 bytes: two little-endian 2-byte ids and seven single
            // bytes.
            for (int i = 0; i < mListCount; i++) {
                try {
                    DB_SceneDeviceStateLinkList sclSList = new DB_SceneDeviceStateLinkList();
                    sclSList.setSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sclSList.setFSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sclSList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    sclSList.setNodeNo(rxBuffListInit[j++] & 0xff);
                    sclSList.setDeviceState(rxBuffListInit[j++] & 0xff);
                    sclSList.setWhereLogic(rxBuffListInit[j++] & 0xff);
                    // Hour, minutes and seconds are single raw bytes and are not range-checked
                    // here.
                    sclSList.setHour(rxBuffListInit[j++] & 0xff);
                    sclSList.setMinutes(rxBuffListInit[j++] & 0xff);
                    sclSList.setSeconds(rxBuffListInit[j++] & 0xff);

                    MyArrayList.sceneDeviceStateLinkList.add(sclSList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            // 1: all records received, 2: more packets follow
            if (mFinished) {
                mResult = 1;
            } else {
                mResult = 2;
            }
        }
        return mResult;
    }

}
