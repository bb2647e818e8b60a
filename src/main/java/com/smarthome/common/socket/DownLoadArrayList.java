/*
 * Decodes response frames received from a host into entries of the static lists held in
 * MyArrayList, plus a few single string values. Most list parsers follow one path: they check the
 * type code in byte 6, read an entry count from byte 7, decode entries from byte 8 onward with a
 * cursor that moves field by field, and append each decoded object to their MyArrayList field. A
 * list that spans several frames is joined through the SmartHomeSDK re-download flag: while the
 * flag is set, the first frame replaces the list with an empty one, and a frame whose count is
 * above 128 clears the flag so later frames append. Nothing in this class sets the flag back to
 * true. Multi-byte numbers are read low byte first, and text fields are a length followed by that
 * many bytes, turned into a String with the platform default charset.
 */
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
import com.smarthome.common.dataClass.DB_BackstageSceneDelayList;
import com.smarthome.common.dataClass.DB_BackstageSceneLinkList;
import com.smarthome.common.dataClass.DB_BackstageSceneLinkSubList;
import com.smarthome.common.dataClass.DB_IrRcKeyList;
import com.smarthome.common.dataClass.DB_IrRcList;
import com.smarthome.common.dataClass.DB_SceneTimingList;
import com.smarthome.common.dataClass.DB_WrList;
import com.smarthome.common.dataClass.DB_CameraList;
import com.smarthome.common.dataClass.DB_SceneCameraIdList;
import com.smarthome.common.dataClass.DB_SceneCommonlyList;
import com.smarthome.common.dataClass.DB_SceneModuleList;
import com.smarthome.common.dataClass.DB_SignalList;
import com.smarthome.common.dataClass.DB_SystemInformation;
import com.smarthome.common.dataClass.DB_SystemWhereList;
import com.smarthome.common.dataClass.DB_WrControlledKeyList;
import com.smarthome.common.dataClass.DB_RemoteAllKeyNameList;
import com.smarthome.common.dataClass.DB_SceneAllModuleStateList;
import com.smarthome.common.dataClass.DB_SceneCommonlyAllKeyNameList;
import com.smarthome.common.dataClass.DB_SceneCommonlyModuleKeyNameList;
import com.smarthome.common.dataClass.DB_SceneDeviceStateIrtransBindingPowerSwitchList;
import com.smarthome.common.dataClass.DB_SceneSingleModuleStateList;
import com.smarthome.common.dataClass.DB_SimList;
import com.smarthome.common.dataClass.DB_UserList;
import com.smarthome.common.dataClass.DB_UserSubList;
import com.smarthome.common.dataClass.DB_BackstageInitSceneList;
import com.smarthome.common.dataClass.DB_DeviceGroupList;
import com.smarthome.common.dataClass.DB_DeviceGroupSubList;
import com.smarthome.common.dataClass.DB_DeviceInfoList;
import com.smarthome.common.dataClass.DB_DeviceTriggerList;
import com.smarthome.common.dataClass.DB_DonwaySecurityChannelList;
import com.smarthome.common.dataClass.DB_DonwaySecurityControlList;
import com.smarthome.common.dataClass.DB_DonwaySecurityDeviceList;
import com.smarthome.common.dataClass.DB_DonwaySecurityUserList;
import com.smarthome.common.dataClass.DB_BGRecord;
import com.smarthome.common.dataClass.DB_BPRecord;
import com.smarthome.common.dataClass.DB_HealthUserList;
import com.smarthome.common.dataClass.DB_UserCommandAllIrtransList;
import com.smarthome.common.dataClass.DB_UserCommandList;
import com.smarthome.common.dataClass.DB_ExternalServerList;
import com.smarthome.common.dataClass.DB_MessagePushList;
import com.smarthome.common.dataClass.DB_MessagePushUserList;
import com.smarthome.common.dataClass.DB_RfidCardAllRemoteKeyNameList;
import com.smarthome.common.dataClass.DB_RfidCardList;
import com.smarthome.common.dataClass.DB_SecurityLowVoltageList;
import com.smarthome.common.dataClass.DB_TRecord;
import com.smarthome.common.dataClass.DB_DeviceLogList;
import com.smarthome.common.dataClass.DB_IrLogKeyList;
import com.smarthome.common.dataClass.DB_Serialport485AllRemoteKeyNameList;
import com.smarthome.common.dataClass.DB_Serialport485List;
import com.smarthome.common.dataClass.DB_UserDefined;

/**
 * Holds only static methods and no fields, so every result lands in the static fields of
 * MyArrayList or in a returned String; a caller reads a list from MyArrayList once its parser has
 * returned 1, since a return of 2 means later frames will still be appended to the same list.
 */
public class DownLoadArrayList {

    /**
     * Decodes device entries from a frame with type code 0. Each entry is device id, type, one
     * packed mode byte, node count, icon, online, state, ten node data bytes, area, a
     * length-prefixed name and a signal value, so it takes 20 bytes plus the name: with a 4-byte
     * name the first entry spans bytes 8 to 31 and the second starts at 32.
     */
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getDeviceList(byte[] rxBuffListInit) {
        // Stays 0 when the type code does not match, so a caller can hand the same frame to
        // several parsers and only the matching one reports success.
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
        // Any type code other than 0 skips the reset, the flag change and all decoding, leaving
        // the held list untouched.
        if (fnByte == 0) {
            int j = 8;
            // A set flag means this frame starts a fresh download, so the old list is dropped
            // before any entry is added; with the flag clear, entries are appended to the list
            // already held, which is how the later frames of a multi-frame list join the first.
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.deviceList = null;
                MyArrayList.deviceList = new ArrayList<>();
            }
            // A count above 128 means more packets follow
            if ((rxBuffListInit[7] & 0xff) > 128) {
                // The mask turns the signed byte into 0 to 255 before the test; without it 0x85
                // would read as -123 and never pass. Example: 0x85 is 133, giving 5 entries and a
                // result of 2, while 0x80 is exactly 128, fails the test and is taken as a final
                // frame of 128 entries.
                mListCount = (rxBuffListInit[7] & 0xff) - 128;
                // Clearing the flag makes the next frame of this list append instead of reset. A
                // final frame leaves the flag as it found it, so a single-frame list read while
                // the flag is set resets the list on every call.
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                mListCount = (rxBuffListInit[7] & 0xff);
                mFinished = true;
            }
            // The cursor j is shared by all entries, so each entry starts where the previous one
            // ended; a wrong length in one entry shifts every field read after it.
            for (int i = 0; i < mListCount; i++) {
                try {
                    DB_DeviceList dList = new DB_DeviceList();
                    // Java evaluates the j++ operands strictly left to right, so fields are taken
                    // in the order they sit in the frame; reordering these setter calls would
                    // change which byte feeds which field.
                    dList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    dList.setDeviceType(rxBuffListInit[j++] & 0xff);
                    byte mode1 = rxBuffListInit[j++];
                    // The packed byte is split by bits: the low four bits give the mode, bit 4 the
                    // router flag, bit 5 the power flag and bit 6 the operation flag, while bit 7
                    // is not read. Example: 0x5A gives mode 10, router 1, power 0, operation 1.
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
                    // The name length is an unsigned byte, so a name holds 0 to 255 bytes; a
                    // length of 0 leaves the name as the empty string rather than null.
                    int mLen = (rxBuffListInit[j++] & 0xff);
                    if (mLen > 0) {
                        byte[] byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    // The cursor skips the name bytes whether or not any were copied, so a zero
                    // length moves it by nothing and the signal byte follows the length byte
                    // directly.
                    j += mLen;
                    dList.setDeviceName(mStr);

                    dList.setDeviceRssi(rxBuffListInit[j++] & 0xff);
                    // The frame carries no connection node for this list, so each entry gets 0
                    // here.
                    dList.setDeviceConNode(0);
                    MyArrayList.deviceList.add(dList);
                } catch (Exception e) {
                    // A frame shorter than its count implies throws here, for example an index
                    // past the end of the array; entries added before the failure stay in the
                    // list, the flag change above has already happened, and the method reports 0.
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

    /**
     * Partition data download
     *
     * @param rxBuffListInit Socket returns data
     * @return Execution results
     */
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getAreaList(byte[] rxBuffListInit) {
        // Decodes area entries from a frame with type code 0: area id, a length-prefixed name,
        // sort and icon, so an entry takes 4 bytes plus its name and a 3-byte name makes a 7-byte
        // entry. The reset, count and continuation rules are the same as for the device list
        // above.
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
        // Type code 0 is also the code the device list parser accepts, so the two cannot be told
        // apart by byte 6; the caller must already know which list it asked for.
        if (fnByte == 0) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.areaList = null;
                MyArrayList.areaList = new ArrayList<>();
            }
            // A count above 128 means more packets follow
            if ((rxBuffListInit[7] & 0xff) > 128) {
                // Example: a count byte of 0x82 gives 2 areas and a result of 2, so the caller
                // waits for another frame of this list.
                mListCount = (rxBuffListInit[7] & 0xff) - 128;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                mListCount = (rxBuffListInit[7] & 0xff);
                mFinished = true;
            }
            // Entries are read back to back from byte 8, the second starting right after the first
            // area's icon byte.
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
                    // Advancing by the length keeps the sort and icon bytes aligned after a name
                    // of any size, including an empty one.
                    j += mLen;
                    aList.setAreaName(mStr);
                    aList.setAreaSort(rxBuffListInit[j++] & 0xff);
                    aList.setAreaIcon(rxBuffListInit[j++] & 0xff);
                    MyArrayList.areaList.add(aList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An error leaves the areas decoded so far in the list and returns 0.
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
     * Decodes scene entries from a frame with type code 0: scene id, a length-prefixed name, then
     * sort, icon, mode and camera position bytes, 6 bytes per entry plus the name. Reset and
     * continuation follow the re-download flag as in the parsers above.
     */
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getSceneList(byte[] rxBuffListInit) {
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
                // Example: a count byte of 0x84 gives 4 scenes, clears the flag and returns 2; a
                // later frame with 0x03 appends 3 more and returns 1, leaving 7 scenes in the
                // list.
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
                    // A name length byte of 0 gives an empty name, and the four single bytes that
                    // follow start right after the length byte.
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
                    // On failure the partly filled list is kept and 0 is returned.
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
     * Decodes scene device entries from a frame with type code 16: a two-byte sysno, device id,
     * scene id, sort, source type and a length-prefixed name, 7 bytes plus the name per entry.
     */
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getSceneDeiveList(byte[] rxBuffListInit) {
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
        // Unlike the parsers above, this one matches only code 16, so a frame with code 0 is
        // ignored here and returns 0.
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
            for (int i = 0; i < mListCount; i++) {
                try {
                    DB_SceneDeviceList sdList = new DB_SceneDeviceList();
                    // The sysno is two bytes, low first: bytes 0x34 then 0x12 give 0x1234, which
                    // is 4660. The left operand is read before the right one, so the first byte on
                    // the wire is always the low byte.
                    sdList.setSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    sdList.setSceneId(rxBuffListInit[j++] & 0xff);
                    sdList.setSort(rxBuffListInit[j++] & 0xff);
                    sdList.setSourceType(rxBuffListInit[j++] & 0xff);
                    String mStr = "";
                    // The name is the last field, so its length alone decides where the next entry
                    // begins.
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

    /**
     * Decodes scene device state entries from a frame with type code 32. Every field is a fixed
     * one or two bytes, 27 bytes per entry with no text, so entry i starts at byte 8 plus 27 times
     * i; the third entry starts at byte 62.
     */
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getSceneDeviceStateList(byte[] rxBuffListInit) {
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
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
            for (int i = 0; i < mListCount; i++) {
                try {
                    DB_SceneDeviceStateList sdsList = new DB_SceneDeviceStateList();
                    // Sysno and parent sysno are each two bytes, low first, taking the first four
                    // bytes of the entry.
                    sdsList.setSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setFSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    sdsList.setNodeNo(rxBuffListInit[j++] & 0xff);
                    sdsList.setLinkDeviceId(rxBuffListInit[j++] & 0xff);
                    // The delay is two bytes, low first, so it runs from 0 to 65535: bytes 0xE8
                    // then 0x03 give 1000.
                    sdsList.setDelayTime((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setAlarm(rxBuffListInit[j++] & 0xff);
                    sdsList.setSwitchState1(rxBuffListInit[j++] & 0xff);
                    sdsList.setBrightness(rxBuffListInit[j++] & 0xff);
                    sdsList.setSat(rxBuffListInit[j++] & 0xff);
                    sdsList.setHue(rxBuffListInit[j++] & 0xff);
                    sdsList.setSwitchState2(rxBuffListInit[j++] & 0xff);
                    sdsList.setWhereLogic1(rxBuffListInit[j++] & 0xff);
                    sdsList.setWhereLogic2(rxBuffListInit[j++] & 0xff);
                    // The two condition values and the two switch values are each two bytes, low
                    // first, eight bytes in all, read in the order shown.
                    sdsList.setWhereValue1((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setWhereValue2((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setSwitchValue1((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setSwitchValue2((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sdsList.setDeviceNodeNo(rxBuffListInit[j++] & 0xff);
                    sdsList.setWhereGroup(rxBuffListInit[j++] & 0xff);
                    // The entry is added only after its last field is read, so a frame cut short
                    // never adds a half-filled entry.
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

    /**
     * Decodes scene entries that refer to remote keys, from a frame with type code 96. Each entry
     * has 13 bytes of numbers (sysno, parent sysno, key sysno and key id at two bytes each, repeat
     * count, two-byte delay, link flag, sort) followed by two length-prefixed strings, the remote
     * name and then the key name.
     */
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getSceneDeiveStateIrtransList(byte[] rxBuffListInit) {
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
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
            for (int i = 0; i < mListCount; i++) {
                try {
                    DB_SceneDeviceStateIrtransList sisSubList = new DB_SceneDeviceStateIrtransList();
                    sisSubList.setSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sisSubList.setFSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    // Key sysno and key id are two bytes each, low first, so each spans 0 to
                    // 65535.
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

                    // The string is reset before the second read so an empty key name comes out as
                    // "" instead of repeating the remote name left from the step above.
                    mStr = "";
                    mLen = (rxBuffListInit[j++] & 0xff);
                    if (mLen > 0) {
                        byte[] byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
                    // After both names the cursor points at the first byte of the next entry, or
                    // past the data when this was the last one.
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

    /**
     * Decodes scene link entries from a frame with type code 112: sysno and parent sysno at two
     * bytes each, then device id, node, state, condition logic, hour, minutes and seconds at one
     * byte each, 11 bytes per entry with no text.
     */
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    public static int getSceneDeviceStateLinkList(byte[] rxBuffListInit) {
        int mResult = 0;
        int mListCount;
        boolean mFinished;
        //The communication status code is obtained from rxBuffListInit [6]
        byte fnByte = rxBuffListInit[6];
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
            for (int i = 0; i < mListCount; i++) {
                try {
                    DB_SceneDeviceStateLinkList sclSList = new DB_SceneDeviceStateLinkList();
                    // Entry i starts at byte 8 plus 11 times i, since every entry has the same
                    // fixed size.
                    sclSList.setSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sclSList.setFSysNo((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    sclSList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    sclSList.setNodeNo(rxBuffListInit[j++] & 0xff);
                    sclSList.setDeviceState(rxBuffListInit[j++] & 0xff);
                    sclSList.setWhereLogic(rxBuffListInit[j++] & 0xff);
                    // Hour, minutes and seconds are stored as the raw byte values, with no range
                    // check.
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


	// Static parsers that decode downloaded byte buffers into scene, remote and wireless-remote
	// list entries and store them in MyArrayList.
	// Byte 6 holds the list type, byte 7 the entry count; a count above 128 means more packets follow.
	// Each parser returns 0 on mismatch or error, 1 when the list is complete and 2 when more data is expected.

	//从网络中下载到本地
	static public int getBackstageSceneLinkList(byte[] rxBuffListInit){
		// Decodes background scene link entries from a frame whose type code is 16 plus 6, which
		// is 22. Each entry is 22 fixed bytes: device id, type, node, linked device id and type, a
		// two-byte delay, alarm, linked node, condition group, a two-byte group sysno, eight data
		// bytes, scene id and a scene flag.
		int mResult = 0;
		if(rxBuffListInit[6] == 16+6){
			// nIndex marks where the next entry begins and nNewIndex is the cursor inside the
			// current one; nIndex takes the new position only after the entry is stored.
			int nIndex = 8,nNewIndex;
			int n;
			boolean mFinished;

			// Same reset rule as the other parsers: with the flag set the list is replaced before
			// this frame's entries are added.
			if(SmartHomeSDK.getReDownload() == true){
				MyArrayList.backstageSceneLinkList = null;
				MyArrayList.backstageSceneLinkList = new ArrayList<DB_BackstageSceneLinkList>();
			}
			if((rxBuffListInit[7]&0xFF)>128){
				// Example: a count byte of 0x81 gives one entry, clears the flag and returns 2.
				n = (rxBuffListInit[7]&0xFF)-128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}else{
				n = rxBuffListInit[7]&0xFF;
				mFinished = true;
			}

			for( int h = 0; h < n; h++ ){
				nNewIndex = nIndex;
				try{
					DB_BackstageSceneLinkList slbList = new DB_BackstageSceneLinkList();

					slbList.setDeviceId(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.SetDeviceType(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setNodeNo((rxBuffListInit[nNewIndex++]&0xFF));
					slbList.setLinkDeviceId(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setLinkDeviceType(rxBuffListInit[nNewIndex++]&0xFF);
					// The delay takes two bytes, low first, at offsets 5 and 6 within the entry.
					slbList.setDelayTime((rxBuffListInit[nNewIndex++]&0xFF) + ((rxBuffListInit[nNewIndex++]&0xFF)<<8));
					slbList.setAlarm(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setLinkDeviceNodeNo(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setWhereGroup(rxBuffListInit[nNewIndex++]&0xFF);
					// The group sysno is two bytes, low first, at offsets 10 and 11 within the
					// entry, just before the eight data bytes.
					slbList.setGroupSysno((rxBuffListInit[nNewIndex++]&0xFF) + ((rxBuffListInit[nNewIndex++]&0xFF)<<8));
					slbList.setData1(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setData2(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setData3(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setData4(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setData5(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setData6(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setData7(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setData8(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setSceneId(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setIsScene(rxBuffListInit[nNewIndex++]&0xFF);

					MyArrayList.backstageSceneLinkList.add(slbList);
				}catch(Exception e){
					e.printStackTrace();
					// mResult is still 0 at this point, so an error reports 0 and the entries
					// decoded before it stay in the list.
					return mResult;
				}
				nIndex = nNewIndex;
			}
			if(mFinished == true){
				mResult = 1;
			}else{
				mResult = 2;
			}
		}
		return mResult;
	}

	//从网络中下载到本地
	static public int getBackstageSceneLinkSubList(byte[] rxBuffListInit){
		// Decodes background scene link detail entries from a frame whose type code is 0x10 plus
		// 11, which is 27. Each entry is 14 bytes: device id, node, state, condition logic, hour,
		// minutes and seconds, then a time stamp of a two-byte year and single bytes for month,
		// day, hour, minutes and seconds.
		int mResult = 0;
		if(rxBuffListInit[6] == 0x10+11){

			int nIndex = 8,nNewIndex;
			int h,n;
			boolean mFinished;

			if(SmartHomeSDK.getReDownload() == true){
				MyArrayList.backstageSceneLinkSubList = null;
				MyArrayList.backstageSceneLinkSubList = new ArrayList<DB_BackstageSceneLinkSubList>();
			}
			if((rxBuffListInit[7]&0xFF)>128){
				n = (rxBuffListInit[7]&0xFF)-128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}else{
				n = rxBuffListInit[7]&0xFF;
				mFinished = true;
			}
			h = 0;

			// The try surrounds the whole loop, so the first error ends decoding, keeps the
			// entries already added and returns 0.
			try{
				while( h < n ){
					nNewIndex = nIndex;
					DB_BackstageSceneLinkSubList slbbcList = new DB_BackstageSceneLinkSubList();

					slbbcList.setDeviceId(rxBuffListInit[nNewIndex++]&0xFF);
					slbbcList.setNodeNo(rxBuffListInit[nNewIndex++]&0xFF);
					slbbcList.setDeviceSate(rxBuffListInit[nNewIndex++]&0xFF);
					slbbcList.setWhereLogic(rxBuffListInit[nNewIndex++]&0xFF);
					slbbcList.setHour(rxBuffListInit[nNewIndex++]&0xFF);
					slbbcList.setMinutes(rxBuffListInit[nNewIndex++]&0xFF);
					slbbcList.setSeconds(rxBuffListInit[nNewIndex++]&0xFF);
					// The year is two bytes, low first, turned into its decimal text.
					String cYear = String.valueOf((rxBuffListInit[nNewIndex++]&0xFF) + ((rxBuffListInit[nNewIndex++]&0xFF)<<8));
					String cMonth = String.valueOf((rxBuffListInit[nNewIndex++]&0xFF));
					String cDay = String.valueOf((rxBuffListInit[nNewIndex++]&0xFF));
					String cHour = String.valueOf((rxBuffListInit[nNewIndex++]&0xFF));
					String cMinutes = String.valueOf((rxBuffListInit[nNewIndex++]&0xFF));
					String cSeconds = String.valueOf((rxBuffListInit[nNewIndex++]&0xFF));
					// The stamp is built as year/month/day hour:minutes:seconds with no zero
					// padding, so a month of 3 and a minute of 5 appear as 3 and 5, not 03 and 05.
					slbbcList.setLastTime(cYear+"/"+cMonth+"/"+cDay+" "+cHour+":"+cMinutes+":"+cSeconds);

					MyArrayList.backstageSceneLinkSubList.add(slbbcList);
					nIndex = nNewIndex;
					h++;
				}
				if(mFinished == true){
					mResult = 1;
				}else{
					mResult = 2;
				}
			}catch(Exception e){
				e.printStackTrace();
				return 0;
			}

		}
		return mResult;
	}

	//从网络中下载到本地
	static public int getBackstageSceneDelayList(byte[] rxBuffListInit){
		// Decodes background scene delay entries from a frame whose type code is 0x10 plus 8,
		// which is 24. Each entry is 14 fixed bytes: device id, type, node, eight data bytes, a
		// two-byte delay and a scene flag.
		int mResult = 0;
		if(rxBuffListInit[6] == 0x10+8){

			int nIndex = 8,nNewIndex;
			int h,n;
			boolean mFinished;

			if(SmartHomeSDK.getReDownload() == true){
				MyArrayList.backstageSceneDelayList = null;
				MyArrayList.backstageSceneDelayList = new ArrayList<DB_BackstageSceneDelayList>();
			}
			if((rxBuffListInit[7]&0xFF)>128){
				n = (rxBuffListInit[7]&0xFF)-128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}else{
				n = rxBuffListInit[7]&0xFF;
				mFinished = true;
			}
			h = 0;

			try{
				// Each pass starts the cursor at the end of the previous entry, so entry i begins
				// at byte 8 plus 14 times i.
				while( h < n ){
					nNewIndex = nIndex;

					DB_BackstageSceneDelayList sdbList = new DB_BackstageSceneDelayList();

					sdbList.setDeviceId(rxBuffListInit[nNewIndex++]&0xFF);
					sdbList.SetDeviceType(rxBuffListInit[nNewIndex++]&0xFF);
					sdbList.setNodeNo(rxBuffListInit[nNewIndex++]&0xFF);
					sdbList.setData1(rxBuffListInit[nNewIndex++]&0xFF);
					sdbList.setData2(rxBuffListInit[nNewIndex++]&0xFF);
					sdbList.setData3(rxBuffListInit[nNewIndex++]&0xFF);
					sdbList.setData4(rxBuffListInit[nNewIndex++]&0xFF);
					sdbList.setData5(rxBuffListInit[nNewIndex++]&0xFF);
					sdbList.setData6(rxBuffListInit[nNewIndex++]&0xFF);
					sdbList.setData7(rxBuffListInit[nNewIndex++]&0xFF);
					sdbList.setData8(rxBuffListInit[nNewIndex++]&0xFF);
					// The delay is two bytes, low first, so 0x2C then 0x01 give 300.
					sdbList.setDelayTime((rxBuffListInit[nNewIndex++]&0xFF) + ((rxBuffListInit[nNewIndex++]&0xFF)<<8));
					sdbList.setIsScene(rxBuffListInit[nNewIndex++]&0xFF);

					MyArrayList.backstageSceneDelayList.add(sdbList);
					nIndex = nNewIndex;
					h++;
				}
				if(mFinished == true){
					mResult = 1;
				}else{
					mResult = 2;
				}
			}catch(Exception e){
				e.printStackTrace();
				// An error inside any entry ends the loop and reports 0, keeping earlier entries.
				return 0;
			}

		}

		return mResult;
	}

	/**
	 * Decodes scene timing entries from a frame with type code 48. Each entry is 18 single bytes:
	 * sysno, scene id, state, one byte for each weekday from Monday to Sunday, hour, minutes,
	 * interval, interval count, then start hour and minutes and end hour and minutes.
	 */
	static public int getSceneTimingList(byte[] rxBuffListInit){
		int mResult = 0;
		if(rxBuffListInit[6] == 48){

			int nIndex = 8,nNewIndex;
			int h,n;
			boolean mFinished;

			if(SmartHomeSDK.getReDownload() == true){
				MyArrayList.sceneTimingList = null;
				MyArrayList.sceneTimingList = new ArrayList<DB_SceneTimingList>();
			}
			if((rxBuffListInit[7]&0xFF)>128){
				n = (rxBuffListInit[7]&0xFF)-128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}else{
				n = rxBuffListInit[7]&0xFF;
				mFinished = true;
			}
			h = 0;

			try{
				while( h < n ){
					nNewIndex = nIndex;
					DB_SceneTimingList tList = new DB_SceneTimingList();

					// The sysno here is one byte, unlike the two-byte sysno of most other lists in
					// this class.
					tList.setSysNo(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setSceneId(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingState(rxBuffListInit[nNewIndex++]&0xFF);
					// The seven weekday bytes are stored one per day in Monday to Sunday order,
					// each as its raw value.
					tList.setTimingMonday(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingTuesday(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingWednesday(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingThursday(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingFriday(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingSaturday(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingSunday(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingHour(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingMinutes(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingInteval(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingIntevalQty(rxBuffListInit[nNewIndex++]&0xFF);
					// The start and end times close the entry, so the next entry begins right
					// after the end minutes byte.
					tList.setTimingStartHour(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingStartMinutes(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingEndHour(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingEndMinutes(rxBuffListInit[nNewIndex++]&0xFF);

					MyArrayList.sceneTimingList.add(tList);
					nIndex = nNewIndex;
					h++;
				}
				if(mFinished == true){
					mResult = 1;
				}else{
					mResult = 2;
				}
			}catch(Exception e){
				e.printStackTrace();
				return 0;
			}

		}

		return mResult;
	}

	//从网络中下载到本地
	static public int getRemoteList(byte[] rxBuffListInit){
		// Decodes remote entries from a frame with type code 0; each entry takes 4 bytes plus the
		// name length, so a 5-byte name gives a 9-byte entry.
		int mResult = 0;
		if(rxBuffListInit[6] == 0){
			// Entry: remote id, name length, name bytes, ir transmitter id, icon id
			int nIndex = 8,nNewIndex;
			int h,n,mLen;
			boolean mFinished;
			byte[] byteStr;

			if(SmartHomeSDK.getReDownload() == true){
				MyArrayList.irRcList = null;
				MyArrayList.irRcList = new ArrayList<DB_IrRcList>();
			}
			if((rxBuffListInit[7]&0xFF)>128){
				n = (rxBuffListInit[7]&0xFF)-128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}else{
				// A count byte of 0 gives no entries and still returns 1, and with the flag set
				// the list is left empty.
				n = rxBuffListInit[7]&0xFF;
				mFinished = true;
			}
			h = 0;

			try{
				while( h < n ){
					nNewIndex = nIndex;
					DB_IrRcList irList = new DB_IrRcList();
					irList.setRemoteId(rxBuffListInit[nNewIndex++]&0xFF);
					String mStr = "";
					mLen = rxBuffListInit[nNewIndex++]&0xFF;
					if(mLen > 0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, nNewIndex, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					// The name is stored before the cursor moves past it; the transmitter id and
					// icon are the two bytes after the name.
					irList.setRemoteName(mStr);
					nNewIndex += mLen;

					irList.setIrtransId(rxBuffListInit[nNewIndex++]&0xFF);
					irList.setRemoteIcon(rxBuffListInit[nNewIndex++]&0xFF);

					MyArrayList.irRcList.add(irList);
					nIndex = nNewIndex;
					h++;
				}
				if(mFinished == true){
					mResult = 1;
				}else{
					mResult = 2;
				}
			}catch(Exception e){
				e.printStackTrace();
				return 0;
			}

		}

		return mResult;
	}

	//从网络中下载到本地
	static public int getRemoteKeyList(byte[] rxBuffListInit){
		// Decodes remote key entries from a frame with type code 0x10. Besides the fields in the
		// layout below, the key code bytes are not stored raw but turned into text.
		int mResult = 0;
		if(rxBuffListInit[6] == 0x10){

			// Entry: sysno id (2 bytes, low first), key id (2 bytes, low first), remote id,
			// name length, name bytes, learn state, sort, device id, code length, code bytes

			int nIndex = 8,nNewIndex;
			int h,n,mLen;
			boolean mFinished;
			byte[] byteStr;

			if(SmartHomeSDK.getReDownload() == true){
				MyArrayList.irRcKeyList = null;
				MyArrayList.irRcKeyList = new ArrayList<DB_IrRcKeyList>();
			}
			if((rxBuffListInit[7]&0xFF)>128){
				n = (rxBuffListInit[7]&0xFF)-128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}else{
				n = rxBuffListInit[7]&0xFF;
				mFinished = true;
			}
			h = 0;

			try{
				while( h < n ){
					nNewIndex = nIndex;

					DB_IrRcKeyList irkList = new DB_IrRcKeyList();

					// Sysno and key id are two bytes each, low first, at offsets 0 to 3 of the
					// entry.
					irkList.setSysnoId((rxBuffListInit[nNewIndex++]&0xFF) + ((rxBuffListInit[nNewIndex++]&0xFF)<<8));
					irkList.setRemoteKeyId((rxBuffListInit[nNewIndex++]&0xFF) + ((rxBuffListInit[nNewIndex++]&0xFF)<<8));
					irkList.setRemoteId(rxBuffListInit[nNewIndex++]&0xFF);

					String mStr = "";
					// The key name length is one byte, so a name runs from 0 to 255 bytes.
					mLen = rxBuffListInit[nNewIndex++]&0xFF;
					if(mLen > 0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, nNewIndex, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					irkList.setRemoteKeyName(mStr);
					nNewIndex += mLen;


					irkList.setLeanState(rxBuffListInit[nNewIndex++]&0xFF);
					irkList.setSort(rxBuffListInit[nNewIndex++]&0xFF);
					irkList.setDeviceId(rxBuffListInit[nNewIndex++]&0xFF);

					mStr = "";
					// The code length is read separately from the name length and decides how many
					// code bytes follow.
					mLen = rxBuffListInit[nNewIndex++]&0xFF;
					if(mLen > 0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, nNewIndex, byteStr, 0, mLen);
						// Code is stored as two-digit hex bytes joined by "_"
						for(int k=0;k<byteStr.length;k++) {
							// The mask makes each byte 0 to 255, and a one-digit result is padded,
							// so the bytes 0x0A, 0xFF and 0x03 give "0a_ff_03" in lower case, with
							// no separator after the last byte. An empty code leaves the text as
							// "".
							String ss = Integer.toHexString(byteStr[k] & 0xff);
							if (ss.length() == 1)
								ss = "0" + ss;
							mStr += ss + ((k+1)>=byteStr.length?"":"_");
						}
					}
					irkList.setCode(mStr);
					// The cursor skips the raw code bytes once they have been turned into text, so
					// the next entry starts right after them.
					nNewIndex += mLen;

					MyArrayList.irRcKeyList.add(irkList);
					nIndex = nNewIndex;
					h++;
				}
				if(mFinished == true){
					mResult = 1;
				}else{
					mResult = 2;
				}
			}catch(Exception e){
				e.printStackTrace();
				return 0;
			}

		}
		return mResult;
	}


	//从网络中下载到本地
	static public int getWRList(byte[] rxBuffListInit){
		// Decodes wireless remote key entries from a frame with type code 0; each entry takes 5
		// bytes plus the key name, so an empty name gives a 5-byte entry.
		int mResult = 0;
		if(rxBuffListInit[6] == 0){
			// Entry: sysno (2 bytes, low first), device id, key id, name length, name bytes
			int nIndex = 8,nNewIndex;
			int h,n,mLen;
			boolean mFinished;
			byte[] byteStr;

			if(SmartHomeSDK.getReDownload() == true){
				MyArrayList.wrList = null;
				MyArrayList.wrList = new ArrayList<DB_WrList>();
			}
			if((rxBuffListInit[7]&0xFF)>128){
				n = (rxBuffListInit[7]&0xFF)-128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}else{
				n = rxBuffListInit[7]&0xFF;
				mFinished = true;
			}
			h = 0;

			try{
				while( h < n ){
					nNewIndex = nIndex;
					DB_WrList wkList = new DB_WrList();
					// The sysno is two bytes, low first, so 0x01 then 0x02 give 513.
					wkList.setSysNo((rxBuffListInit[nNewIndex++]&0xFF) + ((rxBuffListInit[nNewIndex++]&0xFF)<<8));

					wkList.setDeviceId(rxBuffListInit[nNewIndex++]&0xFF);
					wkList.setWrKeyId(rxBuffListInit[nNewIndex++]&0xFF);

					String mStr = "";
					mLen = rxBuffListInit[nNewIndex++]&0xFF;
					if(mLen > 0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, nNewIndex, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					wkList.setWrKeyName(mStr);
					// The name is the last field, so the cursor lands on the next entry's sysno.
					nNewIndex += mLen;

					MyArrayList.wrList.add(wkList);
					nIndex = nNewIndex;
					h++;
				}
				if(mFinished == true){
					mResult = 1;
				}else{
					mResult = 2;
				}
			}catch(Exception e){
				e.printStackTrace();
				return 0;
			}

		}

		return mResult;
	}

	/**
	* The main purpose of this class: download ArrayList<>
	*
	*/

    /**
     * 上登墙插,6/16,查询单个墙插
     */
    public static int getWRSubList(byte rxBuffListInit[]) {
        // Decodes wireless remote controlled-key entries from a frame with type code 0x10. Each
        // entry is 17 fixed bytes: sysno and parent sysno at two bytes each, device id, source
        // type, ten state bytes and a sort byte, so entry i starts at byte 8 plus 17 times i.
        int mResult = 0;
        if (rxBuffListInit[6] == (byte) 0x10) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.wrSubList = null;
                MyArrayList.wrSubList = new ArrayList<>();
            }
            int n;
            boolean mFinished;
            // 0x80 is 128, so the same test as the other parsers: a count byte of 0x83 gives 3
            // entries and a result of 2.
            if ((rxBuffListInit[7]&0xff) > 0x80) {
                n = (rxBuffListInit[7]&0xff) - 0x80;
                SmartHomeSDK.setReDownload(false);
                mFinished = false;
            } else {
                n = rxBuffListInit[7]&0xff;
                mFinished = true;
            }
            for (int i = 0; i < n; i++) {
                try {
                    DB_WrControlledKeyList wckList = new DB_WrControlledKeyList();
                    // Sysno and parent sysno are each two bytes, low first.
                    wckList.setSysNo((rxBuffListInit[j++]&0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    wckList.setFsysNo((rxBuffListInit[j++]&0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    wckList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    wckList.setSourceType(rxBuffListInit[j++] & 0xff);
                    // The ten state bytes are stored in order, one per field, each as an unsigned
                    // value.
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
        // Pulls two names from a frame without checking its type code: a remote name whose length
        // sits at byte 9, and a key name whose length sits five bytes past the end of the remote
        // name. Example: a length of 3 at byte 9 puts the remote name at bytes 10 to 12, skips
        // bytes 13 to 17 and reads the key name length at byte 18. Each name is read only when its
        // length byte and text lie inside the buffer; otherwise it stays empty.
        int j = 9;
        String mRemoteStr = "";
        String mKeyStr = "";
        if (j < rxBuffListInit.length) {
            int len1 = rxBuffListInit[j++] & 0xff;
            // A length that runs past the end of the buffer leaves the remote name empty, but the
            // cursor still moves by that length, so the key name is then looked for past it.
            if (len1 > 0 && j + len1 <= rxBuffListInit.length) {
                byte[] byteStr = new byte[len1];
                System.arraycopy(rxBuffListInit, j, byteStr, 0, len1);
                mRemoteStr = new String(byteStr);
            }
            // The two and then three skipped bytes are not decoded here; they only move the cursor
            // to the key name length.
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
        // The result always has exactly one comma added between the two names, so two empty names
        // give ",".
        String result = mRemoteStr+","+mKeyStr;
        return result;
    }

    /**
     * 上登设置检查
     */
    public static int getConfigureSignalList(byte rxBuffListInit[]) {
        // Decodes signal entries from a frame with type code 5: device id, signal value and
        // connection node, 3 bytes per entry, so 4 entries span bytes 8 to 19.
        int mResult = 0;
        if (rxBuffListInit[6] == (byte) 0x05) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.signalList = null;
                MyArrayList.signalList = new ArrayList<>();
            }
            int n;
            boolean mFinished;
            // Same continuation rule as the other lists: above 0x80 means more frames follow and
            // clears the flag.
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
                    // This list carries the connection node that the device list sets to 0.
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
     * Decodes one system information record from a frame with type code 2. There is no count byte:
     * data starts at byte 7 with a two-byte port, low first, followed by six length-prefixed
     * strings in order (address, mask, gateway, gateway name, uid, phone) and then two single
     * bytes for the initial scene id and address mode. It returns 1 once the record is added and 0
     * otherwise.
     */
    public static int getSystemInformation(byte rxBuffListInit[]) {
        int mResult = 0;
        byte id = rxBuffListInit[6];
        int j = 7;
        // The reset runs before the type code test, so with the flag set the list is emptied even
        // when byte 6 is not 2.
        if (SmartHomeSDK.getReDownload()) {
            MyArrayList.sytemInformation = null;
            MyArrayList.sytemInformation = new ArrayList<>();
        }
        if (id == 2) {
            try {
                DB_SystemInformation sifList = new DB_SystemInformation();
                // Example: port bytes 0x50 then 0x00 give 80.
                sifList.setPort((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                int len7 = rxBuffListInit[j++];
                // Each string setter runs only when its length is positive, so an empty field is
                // not set at all and keeps the value the new record starts with.
                if (len7 > 0) {
                    byte[] byteStr = new byte[len7];
                    System.arraycopy(rxBuffListInit, j, byteStr, 0, len7);
                    String mStr = new String(byteStr);
                    sifList.setIp(mStr);
                }
                // The cursor moves past each string before the next length is read, keeping the
                // six strings in order.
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
                // The last two bytes follow the phone text directly.
                sifList.setInitSceneId(rxBuffListInit[j++] & 0xff);
                sifList.setIpMode(rxBuffListInit[j++] & 0xff);
                // The record is added and 1 is returned only when every read succeeded; an error
                // leaves the list without this record and the result at 0.
                MyArrayList.sytemInformation.add(sifList);
                mResult = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return mResult;
    }

    /**
     * Decodes system condition entries from a frame with type code 0x13. This list has no
     * continuation: the count byte is used as it stands and a successful frame always returns 1.
     * The reset runs before the type code test, as in the system information parser.
     */
    public static int getSystemWhereList(byte rxBuffListInit[]) {
        int mResult = 0;
        byte id = rxBuffListInit[6];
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
                    // Each entry starts with a one-byte sysno that picks how the next two bytes
                    // are read.
                    sgwList.setSysno(rxBuffListInit[j++] & 0xff);
                    // For sysno 3 the two bytes are kept apart as minutes then hour; for any other
                    // sysno they form one value, low first, so 0x10 then 0x27 give 10000. Either
                    // way an entry takes three bytes.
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
            // Reached only when every entry was decoded; an error returns 0 from inside the loop.
            mResult = 1;
        }
        return mResult;
    }

    /**
     * Decodes camera entries from a frame with type code 0. Each entry has 8 fixed bytes (one-byte
     * sysno, two ports at two bytes each, area, mode, sort) followed by four length-prefixed
     * strings in order: uid, name, user and password.
     */
    public static int getCameraList(byte rxBuffListInit[]) {
        int mResult = 0;

        byte id = rxBuffListInit[6];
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
                    iciList.setSysNo(rxBuffListInit[j++] & 0xff);
                    // Both ports are two bytes, low first, so 0x90 then 0x1F give 8080.
                    iciList.setPort1((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    iciList.setPort2((rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
                    iciList.setAreaId(rxBuffListInit[j++] & 0xff);
                    iciList.setCameraMode(rxBuffListInit[j++] & 0xff);
                    iciList.setSort(rxBuffListInit[j++] & 0xff);

                    // One String variable is reused for all four texts; each branch assigns it, so
                    // an empty field yields "" and never the previous field's text.
                    String Str;
                    int len5 = rxBuffListInit[j++] & 0xff;
                    if (len5 > 0) {
                        byte[] byteStr = new byte[len5];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, len5);
                        Str = new String(byteStr);
                    } else {
                        Str = "";
                    }
                    // Each string's length moves the cursor before the next length is read, so the
                    // four texts must stay in this order.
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

    /**
     * Decodes scene camera entries from a frame with type code 0x1a, which is 26; each entry is a
     * single byte holding a camera sysno, so n entries span bytes 8 to 8 plus n minus 1.
     */
    public static int getSceneCameraIdList(byte rxBuffListInit[]) {
        int mResult = 0;
        if (rxBuffListInit[6] == 0x1a) {
            int j = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.sceneCameraIdList = null;
                MyArrayList.sceneCameraIdList = new ArrayList<>();
            }
            int n;
            boolean mFinished;
            // Example: a count byte of 0x82 reads 2 camera sysnos from bytes 8 and 9 and returns
            // 2.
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

    /**
     * Decodes module entries from a frame with type code 0x20: module id, a length-prefixed name,
     * then quantity, type and sort bytes, 5 bytes plus the name per entry.
     */
    public static int getModuleList(byte rxBuffListInit[]) {
        int mResult = 0;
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
                    // The name length is one unsigned byte; a value of 0 yields "" and the three
                    // bytes after it are read at once.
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

    /**
     * Decodes commonly used entries from a frame with type code 0x40 or 0x90. Each entry is a
     * two-byte sysno, scene id, device id, a two-byte note number, layer, sort and a
     * length-prefixed name, 9 bytes plus the name.
     */
    public static int getCommonlyList(byte rxBuffListInit[]) {
        int mResult = 0;
        byte id = rxBuffListInit[6];
        // byte 6 is a signed byte, so 0x90 is written with a cast to byte, which makes it -112;
        // the plain int 0x90 is 144 and no byte could ever equal it.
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
                    scList.setSysNo((rxBuffListInit[j++]&0xff)+((rxBuffListInit[j++]&0xff)<<8));
                    scList.setSceneId(rxBuffListInit[j++] & 0xff);
                    scList.setDeviceId(rxBuffListInit[j++] & 0xff);
                    // The note number is two bytes, low first, unlike the one-byte node numbers in
                    // most other lists.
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

	// Static parsers that decode downloaded scene, remote, user and SIM list frames from a byte
	// buffer into MyArrayList. Byte 6 holds the list type, byte 7 the entry count (above 128 means
	// more frames follow), entries start at byte 8.
	// Results: 0 = not this list or parse error, 1 = finished, 2 = more frames follow.

	//遥控 识别 编码 列表
	public static int getRemoteAllKeyNameList(byte[] rxBuffListInit) {
		// Decodes remote key name entries from a frame with type code 24: remote id, a
		// length-prefixed remote name, key sysno and key id at two bytes each, a length-prefixed
		// key name and a learn state byte, 8 bytes plus both names per entry.
		int mResult = 0;
		if(rxBuffListInit[6]==24) {
			int mLen;
			int mListTotal;
			int mIndexStart;
			int i = 0,j=8;
			boolean mFinished;

			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.remoteAllKeyNameList = null;
				MyArrayList.remoteAllKeyNameList = new ArrayList<DB_RemoteAllKeyNameList>();
			}

			// The unsigned count is kept once and reused for both branches; 0x85 gives 5 entries
			// and a return of 2.
			mIndexStart = rxBuffListInit[7] & 0xFF;
			if (mIndexStart > 128) {
				mListTotal = mIndexStart - 128;
				mFinished = false;
				SmartHomeSDK.setReDownload(false);
			} else {
				mListTotal = rxBuffListInit[7] & 0xFF;
				mFinished = true;
			}

			byte[] byteStr;
			String mStr;
			while (i<mListTotal)
			{
				try{
					DB_RemoteAllKeyNameList knList = new DB_RemoteAllKeyNameList();
					knList.setRemoteId(rxBuffListInit[j++]&0xFF);

					// mStr and byteStr are shared across fields, so the string is reset to ""
					// before each length read; an empty key name would otherwise inherit the
					// remote name.
					mStr="";
					mLen = rxBuffListInit[j++]&0xFF;
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					knList.setRemoteName(mStr);
					knList.setRemoteKeySysnoId((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					knList.setRemoteKeyId((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));

					mStr="";
					mLen = rxBuffListInit[j++]&0xFF;
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					knList.setRemoteKeyName(mStr);
					// The learn state follows the key name, so it is read only after the cursor
					// has skipped the name bytes.
					knList.setLearnState(rxBuffListInit[j++]&0xFF);
					MyArrayList.remoteAllKeyNameList.add(knList);
					i+=1;
				}catch (Exception e){
					e.printStackTrace();
					return 0;
				}
			}

			// The result is returned directly here instead of through mResult, with the same
			// meaning as in the other parsers.
			if(mFinished) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return mResult;
		}
	}

	//场景 记忆 数据 列表
	public static int getSceneSingleModuleStateList(byte[] rxBuffListInit) {
		// Decodes single module state entries from a frame with type code 81. Each entry is 13
		// fixed bytes: sysno and commonly used sysno at two bytes each, key serial, device id, a
		// two-byte node number, mode, scene id, a two-byte delay and a state byte, so entry i
		// starts at byte 8 plus 13 times i.
		int mResult = 0;
		if(rxBuffListInit[6]==81) {
			int mListTotal;
			int mIndexStart;
			int i = 0,j=8;
			boolean mFinished;
			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.sceneSingleModuleStateList = null;
				MyArrayList.sceneSingleModuleStateList = new ArrayList<DB_SceneSingleModuleStateList>();
			}

			mIndexStart = rxBuffListInit[7] & 0xFF;
			if (mIndexStart > 128) {
				mListTotal = mIndexStart - 128;
				mFinished = false;
				SmartHomeSDK.setReDownload(false);
			} else {
				mListTotal = rxBuffListInit[7] & 0xFF;
				mFinished = true;
			}

			while (i<mListTotal)
			{
				try{
					DB_SceneSingleModuleStateList ssmList = new DB_SceneSingleModuleStateList();
					ssmList.setSysNo((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					ssmList.setCommonlySysNo((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					ssmList.setKeySerial(rxBuffListInit[j++]&0xFF);
					ssmList.setDeviceId(rxBuffListInit[j++]&0xFF);
					// The node number is two bytes, low first, so it can exceed 255.
					ssmList.setNodesNo((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					ssmList.setMode(rxBuffListInit[j++]&0xFF);
					ssmList.setSceneId(rxBuffListInit[j++]&0xFF);
					// The delay is two bytes, low first: 0x0A then 0x00 give 10.
					ssmList.setDelayTime((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					ssmList.setState(rxBuffListInit[j++]&0xFF);
					MyArrayList.sceneSingleModuleStateList.add(ssmList);
					i+=1;
				}catch (Exception e){
					e.printStackTrace();
					return 0;
				}
			}

			if(mFinished) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return mResult;
		}
	}

	//场景 配置 数据 列表
	public static int getSceneAllModuleStateList(byte[] rxBuffListInit) {
		// Decodes full module state entries with the same 13-byte layout as the single module
		// state list, into its own list.
		int mResult = 0;
		// Two type codes are accepted: 80 and -111, which is the signed byte value of 0x91 (145
		// unsigned).
		if(rxBuffListInit[6]==80 || rxBuffListInit[6]==-111) {
			int mListTotal;
			int mIndexStart;
			int i = 0,j=8;
			boolean mFinished;

			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.sceneAllModuleStateList = null;
				MyArrayList.sceneAllModuleStateList = new ArrayList<DB_SceneAllModuleStateList>();
			}

			mIndexStart = rxBuffListInit[7] & 0xFF;
			if (mIndexStart > 128) {
				mListTotal = mIndexStart - 128;
				mFinished = false;
				SmartHomeSDK.setReDownload(false);
			} else {
				mListTotal = rxBuffListInit[7] & 0xFF;
				mFinished = true;
			}

			while (i<mListTotal)
			{
				try{
					DB_SceneAllModuleStateList samsList = new DB_SceneAllModuleStateList();
					samsList.setSysNo((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					samsList.setCommonlySysNo((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					samsList.setKeySerial(rxBuffListInit[j++]&0xFF);
					samsList.setDeviceId(rxBuffListInit[j++]&0xFF);
					samsList.setNodesNo((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					samsList.setMode(rxBuffListInit[j++]&0xFF);
					samsList.setSceneId(rxBuffListInit[j++]&0xFF);
					samsList.setDelayTime((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					samsList.setState(rxBuffListInit[j++]&0xFF);
					MyArrayList.sceneAllModuleStateList.add(samsList);
					// The counter moves only after the entry is stored, so an error ends the loop
					// on the entry that failed.
					i+=1;
				}catch (Exception e){
					e.printStackTrace();
					return 0;
				}
			}
			if(mFinished) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return mResult;
		}
	}

	//绑定  用户 列表
	public static int getUserList(byte[] rxBuffListInit) {
		// Decodes bound user entries from a frame with type code 32. The list is replaced on every
		// matching frame, whatever the flag says, and the count byte is used as it stands with no
		// continuation, so all 0 to 255 entries must fit in one frame and the result is always 1
		// on success.
		int mResult = 0;
		if(rxBuffListInit[6]==32) {
			int mLen;
			int mListTotal;
			int i = 0,j=8;

			mListTotal = rxBuffListInit[7] & 0xFF;
			// Replacing the list here means a second frame of this type discards what the first
			// one decoded.
			MyArrayList.userList = new ArrayList<DB_UserList>();

			byte[] byteStr;
			String mStr;
			while (i<mListTotal)
			{
				try{
					DB_UserList uList = new DB_UserList();

					mStr="";
					mLen = rxBuffListInit[j++]&0xFF;
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					// The user name comes first and the password second, each with its own length
					// byte.
					uList.setUser(mStr);

					mStr="";
					mLen = rxBuffListInit[j++]&0xFF;
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					uList.setPwd(mStr);

					// Nine single bytes follow the two texts: seven permission values, a fixed
					// scene id and a scene layer.
					uList.setHostPermissions(rxBuffListInit[j++]&0xFF);
					uList.setAreaPermissions(rxBuffListInit[j++]&0xFF);
					uList.setDevicePermissions(rxBuffListInit[j++]&0xFF);
					uList.setScenePermissions(rxBuffListInit[j++]&0xFF);
					uList.setMonitorPermissions(rxBuffListInit[j++]&0xFF);
					uList.setSystemPermissions(rxBuffListInit[j++]&0xFF);
					uList.setMorePermissions(rxBuffListInit[j++]&0xFF);
					uList.setFixedSceneId(rxBuffListInit[j++]&0xFF);
					uList.setSceneLayer(rxBuffListInit[j++]&0xFF);
					MyArrayList.userList.add(uList);
					i+=1;
				}catch (Exception e){
					e.printStackTrace();
					return 0;
				}
			}

			return 1;
		} else {
			return mResult;
		}
	}

	//用户 局部 列表
	public static int getUserSubList(byte[] rxBuffListInit) {
		// Decodes user detail entries from a frame with type code 36: a two-byte sysno, mode and
		// id, 4 bytes per entry. Like the bound user list, the list is always replaced, the count
		// has no continuation bit and success returns 1.
		int mResult = 0;
		if(rxBuffListInit[6]==36) {
			int mListTotal;
			int i = 0,j=8;
			mListTotal = rxBuffListInit[7] & 0xFF;

			MyArrayList.userSubList = new ArrayList<DB_UserSubList>();
			while (i<mListTotal)
			{
				try{
					DB_UserSubList usList = new DB_UserSubList();
					// Example: sysno bytes 0x05 then 0x00 give 5.
					usList.setSysno((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					usList.setMode(rxBuffListInit[j++]&0xFF);
					usList.setId(rxBuffListInit[j++]&0xFF);
					MyArrayList.userSubList.add(usList);
					i+=1;
				}catch (Exception e){
					e.printStackTrace();
					return 0;
				}
			}

			return 1;
		} else {
			return mResult;
		}
	}


	//短信电话 列表
	public static int getSimList(byte[] rxBuffListInit) {
		// Decodes phone entries from a frame with type code 48: a length-prefixed number followed
		// by a call flag and a message flag, 3 bytes plus the number per entry. The list is always
		// replaced and the count is read without a continuation bit.
		int mResult = 0;
		// Code 48 is also the code the scene timing parser accepts; the caller decides which
		// parser a frame goes to.
		if(rxBuffListInit[6]==48) {
			int mLen;
			int mListTotal;
			int i = 0,j=8;
			mListTotal = rxBuffListInit[7] & 0xFF;
			MyArrayList.simList = new ArrayList<DB_SimList>();

			byte[] byteStr;
			String mStr;
			while (i < mListTotal) {
				try{
					DB_SimList sList = new DB_SimList();

					mStr="";
					mLen = rxBuffListInit[j++]&0xFF;
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					sList.setPhoneNumber(mStr);

					// The two flags sit right after the number text, so an empty number puts them
					// at the bytes just after the length byte.
					sList.setPhoneCall(rxBuffListInit[j++]&0xFF);
					sList.setPhoneSms(rxBuffListInit[j++]&0xFF);
					MyArrayList.simList.add(sList);
					i+=1;
				}catch (Exception e){
					e.printStackTrace();
					return 0;
				}
			}

			return 1;
		} else {
			return mResult;
		}
	}

	//情景：需要绑定的IR发射、排插输出端口列表
	public static int getSceneDeviceStateIrtransBindingPowerSwitchList(byte[] rxBuffListInit) {
		// Decodes binding entries from a frame with type code 64: device id, a two-byte key sysno
		// and a two-byte condition value, 5 bytes per entry, so entry i starts at byte 8 plus 5
		// times i.
		int mResult = 0;
		if(rxBuffListInit[6]==64) {
			int mListTotal;
			int mIndexStart;
			int i = 0,j=8;
			boolean mFinished;

			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList = null;
				MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList = new ArrayList<DB_SceneDeviceStateIrtransBindingPowerSwitchList>();
			}

			mIndexStart = rxBuffListInit[7] & 0xFF;
			if (mIndexStart > 128) {
				mListTotal = mIndexStart - 128;
				mFinished = false;
				SmartHomeSDK.setReDownload(false);
			} else {
				mListTotal = mIndexStart & 0xFF;
				mFinished = true;
			}

			while (i<mListTotal)
			{
				try{
					DB_SceneDeviceStateIrtransBindingPowerSwitchList ipSList = new DB_SceneDeviceStateIrtransBindingPowerSwitchList();
					ipSList.setDeviceId(rxBuffListInit[j++]&0xFF);
					ipSList.setRemoteKeySysnoId((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					// The condition value is two bytes, low first, so 0xFF then 0x00 give 255.
					ipSList.setWhereValue((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList.add(ipSList);
					i+=1;
				}catch (Exception e){
					e.printStackTrace();
					return 0;
				}
			}
			if(mFinished) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return mResult;
		}
	}

	/**
	 * Decodes commonly used key name entries from a frame with type code 22: remote id, a
	 * length-prefixed remote name, a two-byte key sysno, a one-byte device id, a two-byte key id
	 * and a length-prefixed key name, 7 bytes plus both names per entry.
	 */
	public static int getSceneCommonlyAllKeyNameList(byte[] rxBuffListInit) {
		int mResult = 0;
		if(rxBuffListInit[6]==22) {
			int mLen;
			int mListTotal;
			int mIndexStart;
			int i = 0,j=8;
			boolean mFinished;

			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.sceneCommonlyAllKeyNameList = null;
				MyArrayList.sceneCommonlyAllKeyNameList = new ArrayList<DB_SceneCommonlyAllKeyNameList>();
			}

			mIndexStart = rxBuffListInit[7] & 0xFF;
			if (mIndexStart > 128) {
				mListTotal = mIndexStart - 128;
				mFinished = false;
				SmartHomeSDK.setReDownload(false);
			} else {
				mListTotal = rxBuffListInit[7] & 0xFF;
				mFinished = true;
			}

			byte[] byteStr;
			String mStr;
			while (i<mListTotal)
			{
				try{
					DB_SceneCommonlyAllKeyNameList scknList = new DB_SceneCommonlyAllKeyNameList();
					scknList.setRemoteId(rxBuffListInit[j++]&0xFF);

					mStr="";
					mLen = rxBuffListInit[j++]&0xFF;
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					scknList.setRemoteName(mStr);
					scknList.setRemoteKeySysnoId((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					// The device id is one byte in this layout, between the key sysno and the key
					// id.
					scknList.setDeviceId(rxBuffListInit[j++]&0xFF);
					scknList.setRemoteKeyId((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));

					mStr="";
					mLen = rxBuffListInit[j++]&0xFF;
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					// The key name closes the entry, so the cursor lands on the next entry's
					// remote id.
					scknList.setRemoteKeyName(mStr);
					MyArrayList.sceneCommonlyAllKeyNameList.add(scknList);
					i+=1;
				}catch (Exception e){
					e.printStackTrace();
					return 0;
				}
			}
			if(mFinished) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return mResult;
		}
	}

	/**
	 * Decodes module key name entries from a frame with type code 23, using the same layout as the
	 * commonly used key name list but storing them in their own list.
	 */
	public static int getCommonlyModuleKeyNameList(byte[] rxBuffListInit) {
		int mResult = 0;
		if(rxBuffListInit[6]==23) {
			int mLen;
			int mListTotal;
			int mIndexStart;
			int i = 0,j=8;
			boolean mFinished;

			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.sceneCommonlyModuleKeyNameList = null;
				MyArrayList.sceneCommonlyModuleKeyNameList = new ArrayList<DB_SceneCommonlyModuleKeyNameList>();
			}

			mIndexStart = rxBuffListInit[7] & 0xFF;
			if (mIndexStart > 128) {
				mListTotal = mIndexStart - 128;
				mFinished = false;
				SmartHomeSDK.setReDownload(false);
			} else {
				mListTotal = rxBuffListInit[7] & 0xFF;
				mFinished = true;
			}

			byte[] byteStr;
			String mStr;
			while (i<mListTotal)
			{
				try{
					DB_SceneCommonlyModuleKeyNameList scmknList = new DB_SceneCommonlyModuleKeyNameList();
					scmknList.setRemoteId(rxBuffListInit[j++]&0xFF);

					mStr="";
					// Example: a remote name length of 4 puts the name at entry offsets 2 to 5 and
					// the key sysno at offsets 6 and 7.
					mLen = rxBuffListInit[j++]&0xFF;
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					scmknList.setRemoteName(mStr);
					scmknList.setRemoteKeySysnoId((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));
					scmknList.setDeviceId(rxBuffListInit[j++]&0xFF);
					scmknList.setRemoteKeyId((rxBuffListInit[j++]&0xFF)+((rxBuffListInit[j++]&0xFF)<<8));

					mStr="";
					mLen = rxBuffListInit[j++]&0xFF;
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					scmknList.setRemoteKeyName(mStr);
					MyArrayList.sceneCommonlyModuleKeyNameList.add(scmknList);
					i+=1;
				}catch (Exception e){
					e.printStackTrace();
					return 0;
				}
			}
			if(mFinished) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return mResult;
		}
	}

    /**
     * Decodes security user entries from a frame with type code 0: one-byte sysno, scene id, four
     * length-prefixed strings (user, password, name, address) and a two-byte port, 8 bytes plus
     * the four strings per entry.
     */
    public static int getDonwaySecurityUserList(byte[] rxBuffListInit) {
        int returnResult = 0;
        byte functionCode = rxBuffListInit[6];

        if (functionCode == 0) {
            int rxBuffListStartX = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.donwaySecurityUserList = null;
                MyArrayList.donwaySecurityUserList = new ArrayList<>();
            }

            // A count above 128 means more packets of this list follow
            int listLength;
            boolean complated;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                listLength = (rxBuffListInit[7] & 0xFF) - 128;
                SmartHomeSDK.setReDownload(false);
                complated = false;
            } else {
                listLength = rxBuffListInit[7] & 0xFF;
                complated = true;
            }

            for (int i = 0; i < listLength; i++) {
                try {
                    DB_DonwaySecurityUserList suList = new DB_DonwaySecurityUserList();
                    suList.setSysno(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    suList.setSceneId(rxBuffListInit[rxBuffListStartX++] & 0xFF);

                    // Here a zero length skips the setter, so an empty field is never set and
                    // keeps the value the new entry starts with.
                    int userlen = rxBuffListInit[rxBuffListStartX++] & 0xFF;
                    if (userlen > 0) {
                        byte[] buff = new byte[userlen];
                        System.arraycopy(rxBuffListInit, rxBuffListStartX, buff, 0, userlen);
                        String user = new String(buff);
                        suList.setUser(user);
                    }
                    // The cursor always moves by the length, so the next length byte is found
                    // whether or not text was copied.
                    rxBuffListStartX += userlen;

                    int pwdLen = rxBuffListInit[rxBuffListStartX++] & 0xFF;
                    if (pwdLen > 0) {
                        byte[] buff = new byte[pwdLen];
                        System.arraycopy(rxBuffListInit, rxBuffListStartX, buff, 0, pwdLen);
                        String pwd = new String(buff);
                        suList.setPwd(pwd);
                    }
                    rxBuffListStartX += pwdLen;

                    int nameLen = rxBuffListInit[rxBuffListStartX++] & 0xFF;
                    if (nameLen > 0) {
                        byte[] buff = new byte[nameLen];
                        System.arraycopy(rxBuffListInit, rxBuffListStartX, buff, 0, nameLen);
                        String name = new String(buff);
                        suList.setName(name);
                    }
                    rxBuffListStartX += nameLen;

                    int ipLen = rxBuffListInit[rxBuffListStartX++] & 0xFF;
                    if (ipLen > 0) {
                        byte[] buff = new byte[ipLen];
                        System.arraycopy(rxBuffListInit, rxBuffListStartX, buff, 0, ipLen);
                        String name = new String(buff);
                        suList.setIp(name);
                    }
                    rxBuffListStartX += ipLen;

                    // The port is two bytes, low first, and closes the entry.
                    suList.setPort((rxBuffListInit[rxBuffListStartX++] & 0xFF) + ((rxBuffListInit[rxBuffListStartX++] & 0xFF) << 8));

                    MyArrayList.donwaySecurityUserList.add(suList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            // The flag was cleared above when more frames follow, so a 2 here means the next frame
            // appends to this list.
            if (complated) {
                returnResult = 1;
            } else {
                returnResult = 2;
            }
        }

        return returnResult;
    }

    /**
     * Decodes security control entries from a frame with type code 16: a two-byte sysno, a
     * one-byte parent sysno, control id, a length-prefixed name and a value byte, 6 bytes plus the
     * name.
     */
    public static int getDonwaySecurityControlList(byte[] rxBuffListInit) {
        int returnResult = 0;
        byte functionCode = rxBuffListInit[6];

        if (functionCode == 16) {
            int rxBuffListStartX = 8;

            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.donwaySecurityControlList = null;
                MyArrayList.donwaySecurityControlList = new ArrayList<>();
            }

            int listLength;
            boolean complated;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                listLength = (rxBuffListInit[7] & 0xFF) - 128;
                SmartHomeSDK.setReDownload(false);
                complated = false;
            } else {
                listLength = rxBuffListInit[7] & 0xFF;
                complated = true;
            }

            for (int i = 0; i < listLength; i++) {
                try {
                    DB_DonwaySecurityControlList sControlList = new DB_DonwaySecurityControlList();
                    sControlList.setSysno((rxBuffListInit[rxBuffListStartX++] & 0xFF) + ((rxBuffListInit[rxBuffListStartX++] & 0xFF) << 8));
                    // The parent sysno is a single byte here, unlike the two-byte sysno before it.
                    sControlList.setFsysno(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    sControlList.setControlId(rxBuffListInit[rxBuffListStartX++] & 0xFF);

                    // The name starts as "" and is always set, so an empty name gives "" rather
                    // than an unset field.
                    String name = "";
                    int namelen = rxBuffListInit[rxBuffListStartX++] & 0xFF;
                    if (namelen > 0) {
                        byte[] buff = new byte[namelen];
                        System.arraycopy(rxBuffListInit, rxBuffListStartX, buff, 0, namelen);
                        name = new String(buff);
                    }

                    rxBuffListStartX += namelen;
                    sControlList.setControlName(name);
                    sControlList.setControlValue(rxBuffListInit[rxBuffListStartX++] & 0xFF);

                    MyArrayList.donwaySecurityControlList.add(sControlList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            if (complated) {
                returnResult = 1;
            } else {
                returnResult = 2;
            }
        }

        return returnResult;
    }

    /**
     * Decodes security channel entries from a frame with type code 32, laid out like the control
     * list: a two-byte sysno, one-byte parent sysno, channel id, a length-prefixed name and a
     * value byte.
     */
    public static int getDonwaySecurityChannelList(byte[] rxBuffListInit) {
        int returnResult = 0;
        byte functionCode = rxBuffListInit[6];

        if (functionCode == 32) {
            int rxBuffListStartX = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.donwaySecurityChannelList = null;
                MyArrayList.donwaySecurityChannelList = new ArrayList<>();
            }

            int listLength;
            boolean complated;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                listLength = (rxBuffListInit[7] & 0xFF) - 128;
                SmartHomeSDK.setReDownload(false);
                complated = false;
            } else {
                listLength = rxBuffListInit[7] & 0xFF;
                complated = true;
            }

            for (int i = 0; i < listLength; i++) {
                try {
                    DB_DonwaySecurityChannelList channelList = new DB_DonwaySecurityChannelList();
                    channelList.setSysno((rxBuffListInit[rxBuffListStartX++] & 0xFF) + ((rxBuffListInit[rxBuffListStartX++] & 0xFF) << 8));
                    channelList.setFsysno(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    channelList.setChannelId(rxBuffListInit[rxBuffListStartX++] & 0xFF);

                    int namelen = rxBuffListInit[rxBuffListStartX++] & 0xFF;
                    // The channel name is set only when its length is positive, so an empty name
                    // leaves the field unset.
                    if (namelen > 0) {
                        byte[] buff = new byte[namelen];
                        System.arraycopy(rxBuffListInit, rxBuffListStartX, buff, 0, namelen);
                        String name = new String(buff);
                        channelList.setChannelName(name);
                    }

                    rxBuffListStartX += namelen;
                    // The value byte follows the name directly and ends the entry.
                    channelList.setChannelValue(rxBuffListInit[rxBuffListStartX++] & 0xFF);

                    MyArrayList.donwaySecurityChannelList.add(channelList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            if (complated) {
                returnResult = 1;
            } else {
                returnResult = 2;
            }
        }

        return returnResult;
    }

    /**
     * Decodes security device entries from a frame with type code 48: a two-byte sysno, device id
     * and node, 4 bytes per entry, so 3 entries span bytes 8 to 19.
     */
    public static int getDonwaySecurityDeviceList(byte[] rxBuffListInit) {
        int returnResult = 0;
        byte functionCode = rxBuffListInit[6];

        if (functionCode == 48) {
            int rxBuffListStartX = 8;

            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.donwaySecurityDeviceList = null;
                MyArrayList.donwaySecurityDeviceList = new ArrayList<>();
            }

            int listLength;
            boolean complated;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                listLength = (rxBuffListInit[7] & 0xFF) - 128;
                SmartHomeSDK.setReDownload(false);
                complated = false;
            } else {
                listLength = rxBuffListInit[7] & 0xFF;
                complated = true;
            }

            for (int i = 0; i < listLength; i++) {
                try {
                    DB_DonwaySecurityDeviceList deviceList = new DB_DonwaySecurityDeviceList();
                    deviceList.setSysnoId((rxBuffListInit[rxBuffListStartX++] & 0xFF) + ((rxBuffListInit[rxBuffListStartX++] & 0xFF) << 8));
                    deviceList.setDeviceId(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    deviceList.setNodeNo(rxBuffListInit[rxBuffListStartX++] & 0xFF);

                    MyArrayList.donwaySecurityDeviceList.add(deviceList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            if (complated) {
                returnResult = 1;
            } else {
                returnResult = 2;
            }
        }

        return returnResult;
    }

    /**
     * Decodes initial scene entries from a frame whose type code byte is 0x80; each entry is one
     * byte holding a scene id.
     */
    public static int getBackstageInitSceneList(byte[] rxBuffListInit) {
        int returnResult = 0;
        byte functionCode = rxBuffListInit[6];

        // The cast makes 0x80 the byte -128, which is what byte 6 holds when it was sent as 0x80;
        // the plain int 128 would never match.
        if (functionCode == (byte) 0x80) {
            int rxBuffListStartX = 8;

            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.backstageInitSceneList = null;
                MyArrayList.backstageInitSceneList = new ArrayList<DB_BackstageInitSceneList>();
            }

            int listLength;
            boolean complated;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                listLength = (rxBuffListInit[7] & 0xFF) - 128;
                SmartHomeSDK.setReDownload(false);
                complated = false;
            } else {
                listLength = rxBuffListInit[7] & 0xFF;
                complated = true;
            }

            for (int i = 0; i < listLength; i++) {
                try {
                    DB_BackstageInitSceneList isList = new DB_BackstageInitSceneList();
                    isList.setSceneId(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    MyArrayList.backstageInitSceneList.add(isList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            if (complated) {
                returnResult = 1;
            } else {
                returnResult = 2;
            }
        }

        return returnResult;
    }

    /**
     * Decodes device trigger entries from a frame with type code 32: device id, a two-byte year,
     * then month, day, hour, minutes and seconds, 8 bytes per entry. Each time part is stored as
     * decimal text without zero padding.
     */
    public static int getDeviceTriggerList(byte[] rxBuffListInit) {
        int returnResult = 0;
        byte functionCode = rxBuffListInit[6];

        if (functionCode == 32) {
            int rxBuffListStartX = 8;

            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.deviceTriggerList = null;
                MyArrayList.deviceTriggerList = new ArrayList<DB_DeviceTriggerList>();
            }

            int listLength;
            boolean complated;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                listLength = (rxBuffListInit[7] & 0xFF) - 128;
                SmartHomeSDK.setReDownload(false);
                complated = false;
            } else {
                listLength = rxBuffListInit[7] & 0xFF;
                complated = true;
            }

            for (int i = 0; i < listLength; i++) {
                try {
                    DB_DeviceTriggerList dtList = new DB_DeviceTriggerList();
                    dtList.setDeviceId(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    // The year is two bytes, low first, and is turned into text after being
                    // combined.
                    dtList.setTimeYear(String.valueOf((rxBuffListInit[rxBuffListStartX++] & 0xFF) + ((rxBuffListInit[rxBuffListStartX++] & 0xFF) << 8)));
                    // A month of 3 is stored as "3", not "03"; the same holds for the other parts.
                    dtList.setTimeMonth(String.valueOf(rxBuffListInit[rxBuffListStartX++] & 0xFF));
                    dtList.setTimeDay(String.valueOf(rxBuffListInit[rxBuffListStartX++] & 0xFF));
                    dtList.setTimeHour(String.valueOf(rxBuffListInit[rxBuffListStartX++] & 0xFF));
                    dtList.setTimeMinutes(String.valueOf(rxBuffListInit[rxBuffListStartX++] & 0xFF));
                    dtList.setTimeSeconds(String.valueOf(rxBuffListInit[rxBuffListStartX++] & 0xFF));
                    MyArrayList.deviceTriggerList.add(dtList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            if (complated) {
                returnResult = 1;
            } else {
                returnResult = 2;
            }
        }

        return returnResult;
    }

    /**
     * Decodes device group entries from a frame with type code 0: group id, a length-prefixed
     * name, then device type, sort and state bytes, 5 bytes plus the name.
     */
    public static int getDeviceGroupList(byte[] rxBuffListInit) {
        int returnResult = 0;
        byte functionCode = rxBuffListInit[6];

        if (functionCode == 0) {
            int rxBuffListStartX = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.deviceGroupList = null;
                MyArrayList.deviceGroupList = new ArrayList<DB_DeviceGroupList>();
            }

            int listLength;
            boolean complated;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                listLength = (rxBuffListInit[7] & 0xFF) - 128;
                SmartHomeSDK.setReDownload(false);
                complated = false;
            } else {
                listLength = rxBuffListInit[7] & 0xFF;
                complated = true;
            }

            for (int i = 0; i < listLength; i++) {
                try {
                    DB_DeviceGroupList dgList = new DB_DeviceGroupList();
                    dgList.setDeviceGroupId(rxBuffListInit[rxBuffListStartX++] & 0xFF);

                    // The name always gets set, "" when its length is 0.
                    String name = "";
                    int namelen = rxBuffListInit[rxBuffListStartX++] & 0xFF;
                    if (namelen > 0) {
                        byte[] buff = new byte[namelen];
                        System.arraycopy(rxBuffListInit, rxBuffListStartX, buff, 0, namelen);
                        name = new String(buff);
                    }
                    rxBuffListStartX += namelen;
                    dgList.setDeviceGroupName(name);

                    dgList.setGroupDeviceType(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    dgList.setDeviceGroupSort(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    dgList.setDeviceGroupState(rxBuffListInit[rxBuffListStartX++] & 0xFF);

                    MyArrayList.deviceGroupList.add(dgList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            if (complated) {
                returnResult = 1;
            } else {
                returnResult = 2;
            }
        }

        return returnResult;
    }

    /**
     * Decodes device group member entries from a frame with type code 0x10: a two-byte sysno,
     * group id and device id, 4 bytes per entry.
     */
    public static int getDeviceGroupSubList(byte[] rxBuffListInit) {
        int returnResult = 0;
        byte functionCode = rxBuffListInit[6];

        if (functionCode == (byte) 0x10) {
            int rxBuffListStartX = 8;

            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.deviceGroupSubList = null;
                MyArrayList.deviceGroupSubList = new ArrayList<DB_DeviceGroupSubList>();
            }

            int listLength;
            boolean complated;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                listLength = (rxBuffListInit[7] & 0xFF) - 128;
                SmartHomeSDK.setReDownload(false);
                complated = false;
            } else {
                listLength = rxBuffListInit[7] & 0xFF;
                complated = true;
            }

            for (int i = 0; i < listLength; i++) {
                try {
                    DB_DeviceGroupSubList dgsList = new DB_DeviceGroupSubList();
                    // Example: sysno bytes 0x00 then 0x01 give 256.
                    dgsList.setSysnoId((rxBuffListInit[rxBuffListStartX++] & 0xFF) + ((rxBuffListInit[rxBuffListStartX++] & 0xFF) << 8));
                    dgsList.setDeviceGroupId(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    dgsList.setDeviceId(rxBuffListInit[rxBuffListStartX++] & 0xFF);

                    MyArrayList.deviceGroupSubList.add(dgsList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            if (complated) {
                returnResult = 1;
            } else {
                returnResult = 2;
            }
        }

        return returnResult;
    }

    /**
     * Decodes device information entries from a frame with type code 0x30. Each entry is 18 fixed
     * bytes: a two-byte sysno, device id, type, two timing bytes and twelve data bytes, so entry i
     * starts at byte 8 plus 18 times i.
     */
    public static int getDeviceInfoList(byte[] rxBuffListInit) {
        int returnResult = 0;
        byte functionCode = rxBuffListInit[6];

        if (functionCode == (byte) 0x30) {
            int rxBuffListStartX = 8;

            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.deviceInfoList = null;
                MyArrayList.deviceInfoList = new ArrayList<DB_DeviceInfoList>();
            }

            int listLength;
            boolean complated;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                listLength = (rxBuffListInit[7] & 0xFF) - 128;
                SmartHomeSDK.setReDownload(false);
                complated = false;
            } else {
                listLength = rxBuffListInit[7] & 0xFF;
                complated = true;
            }

            for (int i = 0; i < listLength; i++) {
                try {
                    DB_DeviceInfoList zhiList = new DB_DeviceInfoList();
                    zhiList.setSysnoId((rxBuffListInit[rxBuffListStartX++] & 0xFF) + ((rxBuffListInit[rxBuffListStartX++] & 0xFF) << 8));
                    zhiList.setDeviceId(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setType(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setShazamTime(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setGradientTime(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    // The twelve data bytes are stored in order as unsigned values 0 to 255.
                    zhiList.setData1(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setData2(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setData3(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setData4(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setData5(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setData6(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setData7(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setData8(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setData9(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setData10(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setData11(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    zhiList.setData12(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    MyArrayList.deviceInfoList.add(zhiList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }

            if (complated) {
                returnResult = 1;
            } else {
                returnResult = 2;
            }
        }

        return returnResult;
    }


	/**
	 * Decodes user command entries from a frame with type code 0. Each entry has 9 fixed bytes
	 * (master device id, master node, two-byte condition value, order type, two-byte sub device
	 * id, sub device type, data length) followed by as many data bytes as the length gives, up to
	 * sixteen.
	 */
	public static int getDeviceUserCommandList(byte[] rxBuffListInit) {
		/**
		 * 获取智能控制命令列表。
		 *
		 * @param rxBuffListInit 描述:命令列表(功能码0)
		 *
		 * 获取主机中的设备的智能控制命令列表。
		 *
		 * 输入参数: rxBuffListInit 输出参数: 0是未获取到列表数据，1是列表获取完毕，2是还有接折的列表数据。
		 */
		int mResult = 0;

		if (rxBuffListInit[6] == 0){
			// 重新下载の场合，リストデータの初期化する
			int j = 8;
			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.userCommandList = null;
				MyArrayList.userCommandList = new ArrayList< DB_UserCommandList >();
			}
			// mFinished starts true and is cleared only in the continuation branch, which gives
			// the same result as setting it in both branches.
			boolean mFinished = true;
			int n;
			if ((rxBuffListInit[7] & 0xff) > 128) {
				n = (rxBuffListInit[7] & 0xff) - 128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}
			else {
				n = rxBuffListInit[7] & 0xff;
			}
			for (int i = 0; i < n; i++) {
				// 行の取得
				try {
					// リストデータの設定
					DB_UserCommandList teleinstructionList = new DB_UserCommandList();
					teleinstructionList.setMasterDeviceId(rxBuffListInit[j++] & 0xff);
					teleinstructionList.setMasterDeviceNode(rxBuffListInit[j++] & 0xff);
					teleinstructionList.setWhereValue(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					teleinstructionList.setOrderType(rxBuffListInit[j++] & 0xff);
					// The sub device id is two bytes, low first, unlike the one-byte master device
					// id.
					teleinstructionList.setSubDeviceId(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					teleinstructionList.setSubDeviceType(rxBuffListInit[j++] & 0xff);
					teleinstructionList.setOrderDataLen(rxBuffListInit[j++] & 0xff);
					// The data length read just above decides which of the sixteen data fields
					// consume a byte. Example: a length of 3 fills data 1 to 3 from the frame,
					// sets data 4 to 16 to 0 and moves the cursor by 3, so the next entry starts
					// 12 bytes after this one began.
					int tmpOrderDataLen = teleinstructionList.getOrderDataLen();
					// Each test reads a byte only while the length is above that field's position,
					// so the cursor moves once per byte actually present and at most sixteen bytes
					// are read.
					teleinstructionList.setData1((tmpOrderDataLen > 0) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData2((tmpOrderDataLen > 1) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData3((tmpOrderDataLen > 2) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData4((tmpOrderDataLen > 3) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData5((tmpOrderDataLen > 4) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData6((tmpOrderDataLen > 5) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData7((tmpOrderDataLen > 6) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData8((tmpOrderDataLen > 7) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData9((tmpOrderDataLen > 8) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData10((tmpOrderDataLen > 9) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData11((tmpOrderDataLen > 10) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData12((tmpOrderDataLen > 11) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData13((tmpOrderDataLen > 12) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData14((tmpOrderDataLen > 13) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData15((tmpOrderDataLen > 14) ? rxBuffListInit[j++] & 0xff : 0);
					teleinstructionList.setData16((tmpOrderDataLen > 15) ? rxBuffListInit[j++] & 0xff : 0);
					MyArrayList.userCommandList.add(teleinstructionList);
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
			}
			if (mFinished) {
				mResult = 1;
			}
			else {
				mResult = 2;
			}
		}
		return mResult;
	}

	/**
	 * Decodes command key name entries from a frame with type code 3: remote id, a length-prefixed
	 * remote name, key sysno, device id and key id at two bytes each, and a length-prefixed key
	 * name, 9 bytes plus both names.
	 */
	public static int getDeviceUserCommandAllRemoteKeyNameList(byte[] rxBuffListInit) {
		/**
		 * 获取命令码列表。
		 *
		 * @param rxBuffListInit 描述:命令码列表(功能码3)
		 *
		 * 获取主机中所有的命令码列表。
		 *
		 * 输入参数: rxBuffListInit 输出参数: 0是未获取到列表数据，1是列表获取完毕，2是还有接折的列表数据。
		 */
		int mResult = 0;

		if (rxBuffListInit[6] == 3) {
			// 重新下载の场合，リストデータの初期化する
			int j = 8;
			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.userCommandAllIrList = null;
				MyArrayList.userCommandAllIrList = new ArrayList< DB_UserCommandAllIrtransList >();
			}
			// mFinished is cleared only when the count byte is above 128, so a frame with a plain
			// count returns 1.
			boolean mFinished = true;
			int n;
			if ((rxBuffListInit[7] & 0xff) > 128) {
				n = (rxBuffListInit[7] & 0xff) - 128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}
			else {
				n = rxBuffListInit[7] & 0xff;
			}
			for (int i = 0; i < n; i++) {
				// 行の取得
				try {
					// リストデータの設定
					DB_UserCommandAllIrtransList taiList = new DB_UserCommandAllIrtransList();
					taiList.setRemoteId(rxBuffListInit[j++] & 0xff);
					int remote_name_len = rxBuffListInit[j++] & 0xff;
					String mStr = "";
					if (remote_name_len > 0) {
						byte[] byteStr = new byte[remote_name_len];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, remote_name_len);
						mStr = new String(byteStr);
					}
					taiList.setRemoteName(mStr);
					j += remote_name_len;
					taiList.setKeySysno(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					// The device id takes two bytes, low first, in this layout.
					taiList.setDeviceId(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					taiList.setKeyId(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					int key_name_len = rxBuffListInit[j++] & 0xff;
					// The string is reset before the key name so an empty key name does not keep
					// the remote name.
					mStr = "";
					if (key_name_len > 0) {
						byte[] byteStr = new byte[key_name_len];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, key_name_len);
						mStr = new String(byteStr);
					}
					taiList.setKeyName(mStr);
					j += key_name_len;
					MyArrayList.userCommandAllIrList.add(taiList);
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
			}
			if (mFinished) {
				mResult = 1;
			}
			else {
				mResult = 2;
			}
		}
		return mResult;
	}

	/**
	 * Reads the host clock from a frame with type code 6 at fixed offsets: seconds at byte 7,
	 * minutes, hour, day, month, and a two-byte year, low first, at bytes 12 and 13.
	 */
	public static String getHostClock(byte[] rxBuff) {
		/**
		 * 获取设备的系统时间。
		 *
		 * @param rxBuff 描述:系统时间(0x06)
		 *
		 * 输入参数: rxBuff
		 * 输出参数：获得的设备系统时间值：	"yyyy/MM/dd HH:mm:ss"
		 */
		String cResult = "";
		// Every part is read before the result is built, so a frame too short for any of them
		// leaves the result as "".
		String mSeconds, mMinutes, mHour, mDay, mMonth, mYear;

		if (rxBuff[6] == 6) {
			try {
				// Values under 10 get a leading zero, so a second of 7 becomes "07" while 45 stays
				// "45"; the year is not padded.
				mSeconds = (rxBuff[7] & 0xff) < 10 ? "0" + String.valueOf(rxBuff[7] & 0xff) :
						String.valueOf(rxBuff[7] & 0xff);
				mMinutes = (rxBuff[8] & 0xff) < 10 ? "0" + String.valueOf(rxBuff[8] & 0xff) :
						String.valueOf(rxBuff[8] & 0xff);
				mHour = (rxBuff[9] & 0xff) < 10 ? "0" + String.valueOf(rxBuff[9] & 0xff) :
						String.valueOf(rxBuff[9] & 0xff);
				mDay = (rxBuff[10] & 0xff) < 10 ? "0" + String.valueOf(rxBuff[10] & 0xff) :
						String.valueOf(rxBuff[10] & 0xff);
				mMonth = (rxBuff[11] & 0xff) < 10 ? "0" + String.valueOf(rxBuff[11] & 0xff) :
						String.valueOf(rxBuff[11] & 0xff);
				mYear = String.valueOf((rxBuff[12] & 0xff) + ((rxBuff[13] & 0xff) << 8));
				// The pieces are joined in year/month/day hour:minutes:seconds order, reversing
				// their order in the frame.
				cResult = mYear + "/" + mMonth + "/" + mDay + " " + mHour + ":" + mMinutes + ":" + mSeconds;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	/**
	 * Reads version information from a frame with type code 8: a length-prefixed date text at byte
	 * 7 followed by a length-prefixed version text. The result is the date, a space and the
	 * version.
	 */
	public static String getHostLatestVersionTime(byte[] rxBuffListInit) {
		/**
		 * 获取版本信息。
		 *
		 * @param rxBuffListInit 描述: 版本信息(功能码8)
		 *
		 * 输入参数: rxBuffListInit
		 * 输出参数：版本信息
		 */

		String cResult = "";
		int j = 7;

		if (rxBuffListInit[6] == 8) {
			try {
				// 日付
				int iLenDate = rxBuffListInit[j++] & 0xff;
				if (iLenDate > 0) {
					byte[] byteDate = new byte[iLenDate];
					System.arraycopy(rxBuffListInit, j, byteDate, 0, iLenDate);
					cResult = new String(byteDate);
				}
				// The cursor skips the date text even when its length is 0, so the version length
				// byte is then at byte 8.
				j += iLenDate;
				// リリースバージョン
				int iLenVersion = rxBuffListInit[j++] & 0xff;
				if (iLenVersion > 0) {
					byte [] byteVersion = new byte[iLenVersion];
					System.arraycopy(rxBuffListInit, j, byteVersion, 0, iLenVersion);
					// The space is added only with a version, so an empty date and a version "x"
					// give " x", and a date with no version gives the date alone. An error after
					// the date leaves just the date.
					cResult += " " + new String(byteVersion);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	/**
	 * Decodes health user entries from a frame with type code 0: user id, sex, age, icon, a
	 * length-prefixed name and four single bytes for breakfast, lunch, dinner and sleep, 9 bytes
	 * plus the name.
	 */
	public static int getHealthUserList(byte[] rxBuffListInit) {
		/**
		 * 获取健康用户列表。
		 *
		 * @param rxBuffListInit 描述:健康用户列表(功能码0)
		 *
		 * 获取主机中的健康用户的列表。
		 *
		 * 输入参数: rxBuffListInit 输出参数: 0是未获取到数据，1是列表获取完毕，2是还有后续的列表数据。
		 */
		int mResult = 0;

		if (rxBuffListInit[6] == 0) {
			// 重新下载の场合，リストデータの初期化する
			int j = 8;
			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.healthUserList = null;
				MyArrayList.healthUserList = new ArrayList< DB_HealthUserList >();
			}
			boolean mFinished = true;
			int n;
			if ((rxBuffListInit[7] & 0xff) > 128) {
				n = (rxBuffListInit[7] & 0xff) - 128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}
			else {
				n = rxBuffListInit[7] & 0xff;
			}
			for (int i = 0; i < n; i++) {
				// 行の取得
				try {
					// リストデータの設定
					DB_HealthUserList huList = new DB_HealthUserList();
					huList.setUserId(rxBuffListInit[j++] & 0xff);
					huList.setSex(rxBuffListInit[j++] & 0xff);
					huList.setAge(rxBuffListInit[j++] & 0xff);
					huList.setIconId(rxBuffListInit[j++] & 0xff);
					int userLen = rxBuffListInit[j++] & 0xff;
					String mStr = "";
					if (userLen > 0) {
						byte[] byteStr = new byte[userLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, userLen);
						mStr = new String(byteStr);
					}
					huList.setUserName(mStr);
					// The four bytes after the name start right after its text.
					j += userLen;
					huList.setBreakfast(rxBuffListInit[j++] & 0xff);
					huList.setLunch(rxBuffListInit[j++] & 0xff);
					huList.setDinner(rxBuffListInit[j++] & 0xff);
					huList.setSleep(rxBuffListInit[j++] & 0xff);
					MyArrayList.healthUserList.add(huList);
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
			}
			if (mFinished) {
				mResult = 1;
			}
			else {
				mResult = 2;
			}
		}
		return mResult;
	}

	/**
	 * Decodes blood pressure records from a frame with type code 16 or 20. Each record is 14 fixed
	 * bytes: a two-byte sysno, device id, user id, a two-byte systolic value, diastolic, heart
	 * rate and a heart rate flag, then year, month, day, hour and minute at one byte each.
	 */
	public static int getBPRecordList(byte[] rxBuffListInit) {
		/**
		 * 描述:血压测试数据列表获取。
		 *
		 * @param rxBuffListInit 描述:血压测试数据列表(功能码16或20)
		 *
		 * 获取主机中保存的血压测试数据列表。
		 *
		 * 输入参数: rxBuffListInit 输出参数: 0是未获取到数据，1是列表获取完毕，2是还有后续的列表数据。
		 */
		int mResult = 0;

		if (rxBuffListInit[6] == 16 || rxBuffListInit[6] == 20) {
			// 重新下载の场合，リストデータの初期化する
			int j = 8;
			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.BPRecordList = null;
				MyArrayList.BPRecordList = new ArrayList< DB_BPRecord >();
			}
			boolean mFinished = true;
			int n;
			if ((rxBuffListInit[7] & 0xff) > 128) {
				n = (rxBuffListInit[7] & 0xff) - 128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}
			else {
				n = rxBuffListInit[7] & 0xff;
			}
			for (int i = 0; i < n; i++) {
				// 行の取得
				try {
					// リストデータの設定
					DB_BPRecord hzrList = new DB_BPRecord();
					hzrList.setSysnoId(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					hzrList.setDeviceId(rxBuffListInit[j++] & 0xff);
					hzrList.setUserId(rxBuffListInit[j++] & 0xff);
					// The systolic value is two bytes, low first, while the diastolic value after
					// it is one byte.
					hzrList.setSystolic(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					hzrList.setDiastole(rxBuffListInit[j++] & 0xff);
					hzrList.setHeartRate(rxBuffListInit[j++] & 0xff);
					hzrList.setHeartRateOk(rxBuffListInit[j++] & 0xff);
					// The year is a single byte here, so it runs from 0 to 255 as stored.
					hzrList.setYear(rxBuffListInit[j++] & 0xff);
					hzrList.setMonth(rxBuffListInit[j++] & 0xff);
					hzrList.setDay(rxBuffListInit[j++] & 0xff);
					hzrList.setHour(rxBuffListInit[j++] & 0xff);
					hzrList.setMinute(rxBuffListInit[j++] & 0xff);
					MyArrayList.BPRecordList.add(hzrList);
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
			}
			if (mFinished) {
				mResult = 1;
			}
			else {
				mResult = 2;
			}
		}
		return mResult;
	}

	/**
	 * Decodes blood glucose records from a frame with type code 32 or 37. Each record is 12 fixed
	 * bytes: a two-byte sysno, device id, user id, a two-byte glucose value, time slot, and year,
	 * month, day, hour and minute at one byte each.
	 */
	public static int getBGRecordList(byte[] rxBuffListInit) {
		/**
		 * 描述:血糖测试数据列表获取。
		 *
		 * @param rxBuffListInit 描述:血糖测试数据列表(功能码32或37)
		 *
		 * 获取主机中保存的血糖测试数据列表。
		 *
		 * 输入参数: rxBuffListInit 输出参数: 0是未获取到数据，1是列表获取完毕，2是还有后续的列表数据。
		 */
		int mResult = 0;

		if (rxBuffListInit[6] == 32 || rxBuffListInit[6] == 37) {
			// 重新下载の场合，リストデータの初期化する
			int j = 8;
			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.BGRecordList = null;
				MyArrayList.BGRecordList = new ArrayList< DB_BGRecord >();
			}
			boolean mFinished = true;
			int n;
			if ((rxBuffListInit[7] & 0xff) > 128) {
				n = (rxBuffListInit[7] & 0xff) - 128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}
			else {
				n = rxBuffListInit[7] & 0xff;
			}
			for (int i = 0; i < n; i++) {
				// 行の取得
				try {
					// リストデータの設定
					DB_BGRecord bgmList = new DB_BGRecord();
					bgmList.setSysnoId(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					bgmList.setDeviceId(rxBuffListInit[j++] & 0xff);
					bgmList.setUserId(rxBuffListInit[j++] & 0xff);
					// The glucose value is two bytes, low first: 0x78 then 0x00 give 120.
					bgmList.setBloodGlucose(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					bgmList.setTimeSlot(rxBuffListInit[j++] & 0xff);
					bgmList.setYear(rxBuffListInit[j++] & 0xff);
					bgmList.setMonth(rxBuffListInit[j++] & 0xff);
					bgmList.setDay(rxBuffListInit[j++] & 0xff);
					bgmList.setHour(rxBuffListInit[j++] & 0xff);
					bgmList.setMinute(rxBuffListInit[j++] & 0xff);
					MyArrayList.BGRecordList.add(bgmList);
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
			}
			if (mFinished) {
				mResult = 1;
			}
			else {
				mResult = 2;
			}
		}
		return mResult;
	}


    /**
     * Decodes temperature records from a frame with type code 0x30 or 0x34. Each record is 11
     * fixed bytes: a two-byte sysno, device id, user id, a two-byte temperature and five single
     * bytes for year, month, day, hour and minute.
     */
    public static int getTRecordList(byte[] rxBuffListInit){
        int j=0;
        int mResult=0;

        if(rxBuffListInit[6] == 0x30 || rxBuffListInit[6] == 0x34) {
            // The cursor starts at 0 but is set to 8 before the first read, the same start as the
            // other lists.
            j=8;

            if(SmartHomeSDK.getReDownload()) {
                MyArrayList.TRecordList=null;//删除原来的列表
                MyArrayList.TRecordList=new ArrayList<>();//创建新的列表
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
                    DB_TRecord tmList = new DB_TRecord();
                    // The two-byte values are built in two steps, low byte first: 0x6D then 0x01
                    // give 365.
                    intValue = rxBuffListInit[j++] & 0xFF;
                    intValue += (rxBuffListInit[j++] & 0xFF) << 8;
                    tmList.setSysnoId(intValue);
                    tmList.setDeviceId(rxBuffListInit[j++] & 0xFF);
                    tmList.setUserId(rxBuffListInit[j++] & 0xFF);
                    intValue = rxBuffListInit[j++] & 0xFF;
                    intValue += (rxBuffListInit[j++] & 0xFF) << 8;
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
            if(isCompleted) {
                mResult = 1;
            }else{
                mResult = 2;
            }
        }
        return mResult;
    }

    /**
     * Decodes message push user entries from a frame with type code 0: three length-prefixed
     * strings (token, client id, client name) followed by a mode byte and a push flag, 5 bytes
     * plus the three texts.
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

                    // Each string is reset before its length is read, so an empty field is stored
                    // as "" and never as the previous text.
                    mStr = "";
                    mLen = rxBuffListInit[j++] & 0xFF;   //字节数据实际长度
                    if (mLen > 0) {
                        byteStr = new byte[mLen];
                        System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
                        mStr = new String(byteStr);
                    }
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
                    // The two single bytes follow the client name directly and close the entry.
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
     * Decodes pushed message entries from a frame with type code 0x10: a length-prefixed time text
     * and a length-prefixed message text, 2 bytes plus both texts.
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
                    // The cursor moves past the time text even when it is empty, so the message
                    // length byte always follows directly.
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
     * Decodes low voltage entries from a frame with type code 0x60: one-byte sysno, master device
     * id, bound device id and bound node, 4 bytes per entry.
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
     * Decodes external server entries from a frame with type code 0x40: a two-byte sysno, mode, a
     * length-prefixed name, a length-prefixed address and a two-byte port, 7 bytes plus both
     * texts.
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

                    // The sysno is built low byte first in two steps, so 0x02 then 0x01 give 258.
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
                    // The port comes after both texts, so its position depends on both lengths.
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
     * Decodes card entries from a frame with type code 0: a two-byte sysno, a five-byte card id,
     * sub device id, a two-byte sub device node, mode, data length and up to sixteen data bytes,
     * 12 bytes plus the data present.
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
                    // The card id that follows is built as a long, each byte cast before its
                    // shift; an int shift by 32 would wrap to a shift by 0, so the top byte would
                    // be added as if it were the lowest. Example: bytes 01 00 00 00 01 give
                    // 4294967297.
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
                    // The sub device node is two bytes, low first.
                    rcList.setSubDeviceNode(intValue);     //操控节点
                    rcList.setDeviceMode(rxBuffListInit[j++] & 0xFF);     //定义模式(模式在机器相关定义)
                    rcList.setOrderDataLen(rxBuffListInit[j++] & 0xFF);    //操作参数长度

                    // Each data field reads a byte only while the data length is above its
                    // position, otherwise it gets 0. Example: a length of 2 fills data 1 and 2 and
                    // leaves the other fourteen at 0, moving the cursor by 2.
                    int mData;
                    mData=0;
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
     * Decodes card key name entries from a frame with type code 4: remote id, a length-prefixed
     * remote name, key sysno, device id and key id at two bytes each, and a length-prefixed key
     * name, 9 bytes plus both names.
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

                    rcList.setRemoteId(rxBuffListInit[j++] & 0xFF);

                    String mStr;
                    // The remote name length is one unsigned byte, so the name takes 0 to 255
                    // bytes.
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
                    // The device id here is two bytes, low first, like the key sysno before it and
                    // the key id after it.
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

	/**
	* Parsers that read received byte buffers and fill the download lists and string values from them.
	*/


    /**
     * 接收485设备列表
     * Receiving 485 device list
     *
     * @param rxBuffListInit byte[]-接收信息的字符串|String-Received information string
     * @return 解析结果|Parse Results 0-错误或其他命令|0-error or other command 1-接收完毕|1-received 2-接收更多|2-received more
     */
    public static int getSerialport485List(byte[] rxBuffListInit) {
        // Decodes RS-485 device entries from a frame with type code 0x10: a two-byte sysno, a
        // length-prefixed card id text, sub device id, a two-byte sub device node, mode, data
        // length and up to sixteen data bytes.
        int mResult = 0;
        if (rxBuffListInit[6] == (byte) 0x10) {
            int mIndex = 8;
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.serialport485List = null;
                MyArrayList.serialport485List = new ArrayList<DB_Serialport485List>();
            }

            int mByteCount = 0;
            boolean mFinished = false;
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                mByteCount = (rxBuffListInit[7] & 0xFF) - 128;
                mFinished = false;
                // mFinished is false on this branch, so this call clears the flag just as the
                // other parsers do with a literal false.
                SmartHomeSDK.setReDownload(mFinished);
            } else {
                mByteCount = rxBuffListInit[7] & 0xFF;
                mFinished = true;
            }
            for (int i = 0; i < mByteCount; i++) {
                try {
                    DB_Serialport485List mDB_Serialport485List = new DB_Serialport485List();
                    mDB_Serialport485List.setSysno((rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8));
                    int len = rxBuffListInit[mIndex++] & 0xFF;
                    String mStr = "";
                    if (len > 0) {
                        byte[] byteStr = new byte[len];
                        System.arraycopy(rxBuffListInit, mIndex, byteStr, 0, len);
                        mStr = new String(byteStr);
                    }
                    mIndex = mIndex + len;
                    // The card id is kept as text here, unlike the card list where it is a
                    // five-byte number.
                    mDB_Serialport485List.setCardId(mStr);
                    mDB_Serialport485List.setSubDeviceId(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_Serialport485List.setSubDeviceNode((rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8));
                    mDB_Serialport485List.setDeviceMode(rxBuffListInit[mIndex++] & 0xFF);
                    mDB_Serialport485List.setOrderDataLen(rxBuffListInit[mIndex++] & 0xFF);

                    // As in the card list, a data field consumes a byte only while the data length
                    // is above its position; a length of 0 gives sixteen zero fields and moves the
                    // cursor by nothing.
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
        // Decodes RS-485 key name entries from a frame with type code 0x14: remote id, a
        // length-prefixed remote name, key sysno, device id and key id at two bytes each, and a
        // length-prefixed key name, 9 bytes plus both names.
        int mResult = 0;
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
                    // The three two-byte numbers are read low first and in this order, right after
                    // the remote name text.
                    mDB_Serialport485AllRemoteKeyNameList.setKeySysno((rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8));
                    mDB_Serialport485AllRemoteKeyNameList.setDeviceId((rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8));
                    mDB_Serialport485AllRemoteKeyNameList.setKeyId((rxBuffListInit[mIndex++] & 0xFF) + ((rxBuffListInit[mIndex++] & 0xFF) << 8));

                    len = rxBuffListInit[mIndex++] & 0xFF;
                    // The text is reset before the key name so an empty name is stored as "".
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
        // Decodes device log entries from a frame with type code 0x51. Each entry is 21 fixed
        // bytes: device id, a two-byte node id, scene id, mode, ten data bytes, then year, month,
        // day, hour, minute and second at one byte each, so entry i starts at byte 8 plus 21 times
        // i.
        int mResult = 0;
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
                    DB_DeviceLogList mDB_DeviceLogList = new DB_DeviceLogList();
                    mDB_DeviceLogList.setDeviceId(rxBuffListInit[mIndex++] & 0xFF);
                    // The node id is two bytes, low first.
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
                    // The six time bytes close the entry and are stored as raw values.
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
        // Decodes log key name entries from a frame with type code 0x1E: remote id, a two-byte key
        // sysno and a length-prefixed key name, 4 bytes plus the name.
        int mResult = 0;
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
                    // The key name is the last field, so the cursor lands on the next entry's
                    // remote id.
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
        // Decodes user defined entries from a frame with type code 0x50: a two-byte sysno, a
        // keyword with a one-byte length and content with a two-byte length.
        int mResult = 0;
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
                    mDB_UserDefined.setSysnoId(
                            (rxBuffListInit[mIndex++] & 0xFF)
                                    + ((rxBuffListInit[mIndex++] & 0xFF) << 8));

                    String mStr = "";
                    // The keyword length is one byte, so the keyword holds at most 255 bytes.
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
                    // Example: length bytes 0x2C then 0x01 give 300 content bytes, so the content
                    // can run to 65535 bytes, more than any one-byte length allows.
                    if (len > 0) {
                        byte[] byteStr = new byte[len];
                        System.arraycopy(rxBuffListInit, mIndex, byteStr, 0, len);
                        mStr = new String(byteStr);
                    }
                    // The next entry starts right after the content text.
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
        // Returns the application id text from a frame with type code 9: a length at byte 7 and
        // the text from byte 8. Any other code, a zero length or a frame too short for the text
        // gives "".
        String cResult = "";
        if (rxBuff[6] == (byte) 0x09) {
            try {
                // The length is one unsigned byte, so the text holds 0 to 255 bytes.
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


    /**
     * 接收权限有变更的用户名
     * Receiving User Name for Change Permissions
     *
     * @param rxBuff byte[]-接收信息的字符串|String-Received information string
     * @return user name, or an empty string
     */
    public static String getUserNameOfPermissionChange(byte[] rxBuff) {
        // Returns the user name text from a frame with type code 0x27, laid out like the
        // application id frame: a length at byte 7 and the name from byte 8, or "" when the code
        // differs, the length is 0 or the copy fails.
        String cResult = "";
        if (rxBuff[6] == (byte) 0x27) {
            try {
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
