package com.smarthome.common.socket;
import com.smarthome.common.dataClass.DB_CameraList;
import com.smarthome.common.dataClass.DB_SceneCameraIdList;
import com.smarthome.common.dataClass.DB_SceneCommonlyList;
import com.smarthome.common.dataClass.DB_SceneModuleList;
import com.smarthome.common.dataClass.DB_SignalList;
import com.smarthome.common.dataClass.DB_SystemInformation;
import com.smarthome.common.dataClass.DB_SystemWhereList;
import com.smarthome.common.dataClass.DB_WrControlledKeyList;
import com.smarthome.common.declare.MyArrayList;

import java.util.ArrayList;

/**
 * The main purpose of this class: download ArrayList<>
 *
 */

public class DownLoadArrayList {

    /**
     * 上登墙插,6/16,查询单个墙插
     */
    public static int getWRSubList(byte rxBuffListInit[]) {
        // Returns 0 when byte 6 is not 0x10 or an entry cannot be read. Returns 1 when this frame
        // ends the list and 2 when more frames follow.
        int mResult = 0;
        if (rxBuffListInit[6] == (byte) 0x10) {
            int j = 8;
            // The list is replaced only while a re-download is pending, so continuation frames
            // append to what earlier frames added.
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.wrSubList = null;
                MyArrayList.wrSubList = new ArrayList<>();
            }
            int n;
            boolean mFinished;
            // Byte 7 is the entry count, and a value above 0x80 also marks that more frames
            // follow. For example, 0x83 means three entries with more frames to come, while 0x03
            // means three entries and the list is complete. A byte of exactly 0x80 is read as a
            // final frame of 128 entries.
            if ((rxBuffListInit[7]&0xff) > 0x80) {
                n = (rxBuffListInit[7]&0xff) - 0x80;
                // Clearing the flag on the first continuation frame keeps later frames from
                // discarding entries already collected.
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                n = rxBuffListInit[7]&0xff;
                mFinished = true;
            }
            for (int i = 0; i < n; i++) {
                try {
                    // Each entry takes 17 bytes: sysNo 2, fsysNo 2, device id, source type, ten
                    // state bytes and sort.
                    DB_WrControlledKeyList wckList = new DB_WrControlledKeyList();
                    // Two-byte fields are little-endian. Java evaluates operands left to right, so
                    // the first j++ reads the low byte. Bytes 0x34 0x12 give 0x1234, which is
                    // 4660.
                    wckList.setSysNo((rxBuffListInit[j++]&0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    wckList.setFsysNo((rxBuffListInit[j++]&0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    wckList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    wckList.setSourceType(rxBuffListInit[j++] & 0xff);
                    wckList.setDeviceState1(rxBuffListInit[j++] & 0xff);
                    wckList.setDeviceState2(rxBuffListInit[j++] & 0xff);
                    wckList.setDeviceState3(rxBuffListInit[j++] & 0xff);
                    wckList.setDeviceState4(rxBuffListInit[j++] & 0xff);
                    wckList.setDeviceState5(rxBuffListInit[j++] & 0xff);
                    wckList.setDeviceState6(rxBuffListInit[j++] & 0xff);
                    wckList.setDeviceState7(rxBuffListInit[j++] & 0xff);
                    wckList.setDeviceState8(rxBuffListInit[j++] & 0xff);
                    wckList.setDeviceState9(rxBuffListInit[j++] & 0xff);
                    wckList.setDeviceState10(rxBuffListInit[j++] & 0xff);
                    wckList.setSort(rxBuffListInit[j++] & 0xff);
                    MyArrayList.wrSubList.add(wckList);
                } catch (Exception e) {
                    // A frame shorter than its count throws ArrayIndexOutOfBoundsException.
                    // Entries added before that stay in the list although 0 is returned.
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
     * 上登墙插或遥控的灯组、模式名称
     */
    public static String getRemoteKeyName(byte rxBuffListInit[]) {
        // Byte 9 holds the remote name's length and the name follows it. After the name, two bytes
        // and then three more are skipped before the key name's length byte.
        int j = 9;
        String mRemoteStr = "";
        String mKeyStr = "";
        if (j < rxBuffListInit.length) {
            int len1 = rxBuffListInit[j++] & 0xff;
            // A zero length, or one running past the buffer, leaves that part empty instead of
            // throwing.
            if (len1 > 0 && j + len1 <= rxBuffListInit.length) {
                byte[] byteStr = new byte[len1];
                System.arraycopy(rxBuffListInit, j, byteStr, 0, len1);
                // new String(byte[]) decodes with the platform default charset.
                mRemoteStr = new String(byteStr);
            }
            // The offset advances by len1 even when the name was not copied.
            j += len1 + 2;
            j += 3;
            if (j < rxBuffListInit.length) {
                int len2 = rxBuffListInit[j++] & 0xff;
                if (len2 > 0 && j + len2 <= rxBuffListInit.length) {
                    byte[] byteStr = new byte[len2];
                    System.arraycopy(rxBuffListInit, j, byteStr, 0, len2);
                    mKeyStr = new String(byteStr);
                }
            }
        }
        // The result is "remote,key". Either side may be empty, giving "," when neither is
        // present.
        String result = mRemoteStr+","+mKeyStr;
        return result;
    }

    /**
     * 上登设置检查
     */
    public static int getConfigureSignalList(byte rxBuffListInit[]) {
        // Same count and continuation scheme as getWRSubList, for id 0x05. Each entry is three
        // bytes: device id, RSSI and connection node.
        int mResult = 0;
        if (rxBuffListInit[6] == (byte) 0x05) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.signalList = null;
                MyArrayList.signalList = new ArrayList<>();
            }
            int n;
            boolean mFinished;
            if ((rxBuffListInit[7] & 0xff) > 0x80) {
                n = (rxBuffListInit[7] & 0xff) - 0x80;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                n = rxBuffListInit[7] & 0xff;
                mFinished = true;
            }
            for (int i = 0; i < n; i++) {
                try {
                    DB_SignalList sList = new DB_SignalList();
                    sList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    sList.setDeviceRssi(rxBuffListInit[j++] & 0xff);
                    sList.setDeviceConNode(rxBuffListInit[j++] & 0xff);
                    MyArrayList.signalList.add(sList);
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
     * Reads one system information record for id 2 and returns 1, otherwise 0. This frame has no
     * count byte or continuation flag, and the record starts at byte 7.
     */
    public static int getSystemInformation(byte rxBuffListInit[]) {
        int mResult = 0;
        byte id = rxBuffListInit[6];
        int j = 7;
        // The list is reset before the id is checked, so a pending re-download empties it even for
        // a frame with another id.
        if (SmartHomeSDK.getReDownload()) {
            MyArrayList.sytemInformation = null;
            MyArrayList.sytemInformation = new ArrayList<>();
        }
        if (id == 2) {
            try {
                DB_SystemInformation sifList = new DB_SystemInformation();
                sifList.setPort((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                // The strings are ip, mask, gateway, gateway name, uid and phone, each led by a
                // length byte read as a signed byte. Only lengths 1 to 127 copy text.
                int len7 = rxBuffListInit[j++];
                if (len7 > 0) {
                    byte[] byteStr = new byte[len7];
                    System.arraycopy(rxBuffListInit, j, byteStr, 0, len7);
                    String mStr = new String(byteStr);
                    sifList.setIp(mStr);
                }
                j += len7;
                len7 = rxBuffListInit[j++];
                if (len7 > 0) {
                    byte[] byteStr = new byte[len7];
                    System.arraycopy(rxBuffListInit, j, byteStr, 0, len7);
                    String mStr = new String(byteStr);
                    sifList.setMask(mStr);
                }
                j += len7;
                len7 = rxBuffListInit[j++];
                if (len7 > 0) {
                    byte[] byteStr = new byte[len7];
                    System.arraycopy(rxBuffListInit, j, byteStr, 0, len7);
                    String mStr = new String(byteStr);
                    sifList.setGw(mStr);
                }
                j += len7;
                len7 = rxBuffListInit[j++];
                if (len7 > 0) {
                    byte[] byteStr = new byte[len7];
                    System.arraycopy(rxBuffListInit, j, byteStr, 0, len7);
                    String mStr = new String(byteStr);
                    sifList.setGwName(mStr);
                }
                j += len7;
                len7 = rxBuffListInit[j++];   //uid
                if (len7 > 0) {
                    byte[] byteStr = new byte[len7];
                    System.arraycopy(rxBuffListInit, j, byteStr, 0, len7);
                    String mStr = new String(byteStr);
                    sifList.setUid(mStr);
                }
                j += len7;
                int len3 = rxBuffListInit[j++];
                if (len3 > 0) {
                    byte[] byteStr = new byte[len3];
                    System.arraycopy(rxBuffListInit, j, byteStr, 0, len3);
                    String mStr = new String(byteStr);
                    sifList.setPhone(mStr);
                }
                j += len3;
                // Two single bytes close the record: initial scene id, then ip mode.
                sifList.setInitSceneId(rxBuffListInit[j++] & 0xff);
                sifList.setIpMode(rxBuffListInit[j++] & 0xff);
                // The record is added only after every field has been read, so a failure leaves
                // the list unchanged and returns 0.
                MyArrayList.sytemInformation.add(sifList);
                mResult = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return mResult;
    }

    public static int getSystemWhereList(byte rxBuffListInit[]) {
        int mResult = 0;
        byte id = rxBuffListInit[6];
        // The count is read as a signed byte with no continuation flag. For id 0x13 this method
        // returns 1 unless an entry fails.
        int n = rxBuffListInit[7];
        int j = 8;
        if (SmartHomeSDK.getReDownload()) {
            MyArrayList.systemWhereList = null;
            MyArrayList.systemWhereList = new ArrayList<>();
        }
        if (id == 0x13) {
            for (int i = 0; i < n; i++) {
                try {
                    DB_SystemWhereList sgwList = new DB_SystemWhereList();
                    sgwList.setSysno(rxBuffListInit[j++] & 0xff);
                    // Every entry is three bytes. System number 3 carries minutes then hours, and
                    // any other number carries a little-endian 16-bit value.
                    if (sgwList.getSysno() == 3) {
                        sgwList.setValueMinutes(rxBuffListInit[j++] & 0xff);//分钟
                        sgwList.setValueHour(rxBuffListInit[j++] & 0xff); //小时
                    } else {
                        sgwList.setValue((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    }
                    MyArrayList.systemWhereList.add(sgwList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            mResult = 1;
        }
        return mResult;
    }

    public static int getCameraList(byte rxBuffListInit[]) {
        int mResult = 0;

        byte id = rxBuffListInit[6];
        // Camera frames use id 0 with the same count and continuation scheme.
        if (id == 0) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.cameraList = null;
                MyArrayList.cameraList = new ArrayList<>();
            }
            int n;
            boolean mFinished;
            if ((rxBuffListInit[7] & 0xff) > 0x80) {
                n = (rxBuffListInit[7] & 0xff) - 0x80;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                n = rxBuffListInit[7] & 0xff;
                mFinished = true;
            }
            for (int i = 0; i < n; i++) {
                try {
                    DB_CameraList iciList = new DB_CameraList();
                    // Fixed part of each entry: sysNo, two little-endian 16-bit ports, area id,
                    // camera mode and sort.
                    iciList.setSysNo(rxBuffListInit[j++] & 0xff);
                    iciList.setPort1((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    iciList.setPort2((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    iciList.setAreaId(rxBuffListInit[j++] & 0xff);
                    iciList.setCameraMode(rxBuffListInit[j++] & 0xff);
                    iciList.setSort(rxBuffListInit[j++] & 0xff);

                    String Str;
                    // Variable fields follow in the order uid, camera name, user, password. Each
                    // is led by an unsigned length byte, and a zero length gives "".
                    int len5 = rxBuffListInit[j++] & 0xff;
                    if (len5 > 0) {
                        byte[] byteStr = new byte[len5];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, len5);
                        Str = new String(byteStr);
                    } else {
                        Str = "";
                    }
                    j += len5;
                    iciList.setUid(Str);

                    int len1 = rxBuffListInit[j++] & 0xff;
                    if (len1 > 0) {
                        byte[] byteStr = new byte[len1];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, len1);
                        Str = new String(byteStr);
                    } else {
                        Str = "";
                    }
                    j += len1;
                    iciList.setCameraName(Str);
                    int len2 = rxBuffListInit[j++] & 0xff;
                    if (len2 > 0) {
                        byte[] byteStr = new byte[len2];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, len2);
                        Str = new String(byteStr);
                    } else {
                        Str = "";
                    }
                    j += len2;
                    iciList.setUser(Str);
                    int len3 = rxBuffListInit[j++] & 0xff;
                    if (len3 > 0) {
                        byte[] byteStr = new byte[len3];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, len3);
                        Str = new String(byteStr);
                    } else {
                        Str = "";
                    }
                    j += len3;
                    iciList.setPwd(Str);

                    MyArrayList.cameraList.add(iciList);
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

    public static int getSceneCameraIdList(byte rxBuffListInit[]) {
        int mResult = 0;
        // For id 0x1a, each entry is a single byte holding the camera system number.
        if (rxBuffListInit[6] == 0x1a) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.sceneCameraIdList = null;
                MyArrayList.sceneCameraIdList = new ArrayList<>();
            }
            int n;
            boolean mFinished;
            if ((rxBuffListInit[7] & 0xff) > 0x80) {
                n = (rxBuffListInit[7] & 0xff) - 0x80;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                n = rxBuffListInit[7] & 0xff;
                mFinished = true;
            }
            for (int i = 0; i < n; i++) {
                try {
                    DB_SceneCameraIdList iciList = new DB_SceneCameraIdList();
                    iciList.setCameraSysNo(rxBuffListInit[j++] & 0xff);
                    MyArrayList.sceneCameraIdList.add(iciList);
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

    public static int getModuleList(byte rxBuffListInit[]) {
        int mResult = 0;
        // For id 0x20, an entry is a module id, a length-prefixed name, then quantity, type and
        // sort bytes.
        if (rxBuffListInit[6] == 0x20) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.sceneModuleList = null;
                MyArrayList.sceneModuleList = new ArrayList<>();
            }
            int n;
            boolean mFinished;
            if ((rxBuffListInit[7] & 0xff) > 0x80) {
                n = (rxBuffListInit[7] & 0xff) - 0x80;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                n = rxBuffListInit[7] & 0xff;
                mFinished = true;
            }
            for (int i = 0; i < n; i++) {
                try {
                    DB_SceneModuleList smList = new DB_SceneModuleList();
                    smList.setModuleId(rxBuffListInit[j++] & 0xff);
                    String Str;
                    int len = rxBuffListInit[j++] & 0xff;
                    if (len > 0) {
                        byte[] byteStr = new byte[len];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, len);
                        Str = new String(byteStr);
                    } else {
                        Str = "";
                    }
                    j += len;
                    smList.setModuleName(Str);
                    smList.setModuleQty(rxBuffListInit[j++] & 0xff);
                    smList.setModuleType(rxBuffListInit[j++] & 0xff);
                    smList.setModuleSort(rxBuffListInit[j++] & 0xff);
                    MyArrayList.sceneModuleList.add(smList);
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

    public static int getCommonlyList(byte rxBuffListInit[]) {
        int mResult = 0;
        byte id = rxBuffListInit[6];
        // 0x90 needs the byte cast because Java bytes are signed. Both ids are parsed the same
        // way.
        if (id == 0x40 || id == (byte) 0x90) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.sceneCommonlyList = null;
                MyArrayList.sceneCommonlyList = new ArrayList<>();
            }
            int n;
            boolean mFinished;
            if ((rxBuffListInit[7] & 0xff) > 0x80) {
                n = (rxBuffListInit[7] & 0xff) - 0x80;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                n = rxBuffListInit[7] & 0xff;
                mFinished = true;
            }
            for (int i = 0; i < n; i++) {
                try {
                    DB_SceneCommonlyList scList = new DB_SceneCommonlyList();
                    // Each entry has a 16-bit sysNo, scene id, device id, 16-bit note number,
                    // layer and sort, then a length-prefixed name. Both 16-bit fields are
                    // little-endian.
                    scList.setSysNo((rxBuffListInit[j++]&0xff)+((rxBuffListInit[j++]&0xff)<<8));
                    scList.setSceneId(rxBuffListInit[j++] & 0xff);
                    scList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    scList.setNoteNo((rxBuffListInit[j++]&0xff) + ((rxBuffListInit[j++] &0xff)<<8));
                    scList.setLayer(rxBuffListInit[j++] & 0xff);
                    scList.setSort(rxBuffListInit[j++] & 0xff);
                    String Str;
                    int len = rxBuffListInit[j++] & 0xff;
                    if (len > 0) {
                        byte[] byteStr = new byte[len];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, len);
                        Str = new String(byteStr);
                    } else {
                        Str = "";
                    }
                    j += len;
                    scList.setCommlayName(Str);
                    MyArrayList.sceneCommonlyList.add(scList);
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
}
