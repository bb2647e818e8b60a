package com.smarthome.common.socket;
import com.smarthome.common.dataClass.DB_BackstageInitSceneList;
import com.smarthome.common.dataClass.DB_DeviceGroupList;
import com.smarthome.common.dataClass.DB_DeviceGroupSubList;
import com.smarthome.common.dataClass.DB_DeviceInfoList;
import com.smarthome.common.dataClass.DB_DeviceTriggerList;
import com.smarthome.common.dataClass.DB_DonwaySecurityChannelList;
import com.smarthome.common.dataClass.DB_DonwaySecurityControlList;
import com.smarthome.common.dataClass.DB_DonwaySecurityDeviceList;
import com.smarthome.common.dataClass.DB_DonwaySecurityUserList;
import com.smarthome.common.declare.MyArrayList;

import java.util.ArrayList;

/**
 * Parses list-download packets into the shared lists in MyArrayList. Every packet uses the same
 * frame: byte 6 is the function code, byte 7 is the entry count, and entries start at byte 8. Each
 * parser returns 0 when the function code doesn't match or an entry can't be read. It returns 1
 * after the last packet of a list and 2 when more packets follow.
 */
public class DownLoadArrayList {
    /**
     * Accepts function code 0, which getDeviceGroupList also accepts, so byte 6 alone doesn't tell
     * these two layouts apart. Each entry is 8 bytes plus the four string lengths: sysno, sceneId,
     * then user, password, name and IP as length-prefixed strings, then a two-byte port.
     */
    public static int getDonwaySecurityUserList(byte[] rxBuffListInit) {
        int returnResult = 0;
        byte functionCode = rxBuffListInit[6];

        if (functionCode == 0) {
            int rxBuffListStartX = 8;
            // While the re-download flag is set, the list is replaced instead of appended to, so a
            // fresh download doesn't keep entries from an earlier one.
            if (SmartHomeSDK.getReDownload()) {
                MyArrayList.donwaySecurityUserList = null;
                MyArrayList.donwaySecurityUserList = new ArrayList<>();
            }

            // A count above 128 means more packets of this list follow
            int listLength;
            boolean complated;
            // Exactly 128 falls in the else branch and means 128 entries in a final packet. 129
            // means one entry with more to come.
            if ((rxBuffListInit[7] & 0xFF) > 128) {
                listLength = (rxBuffListInit[7] & 0xFF) - 128;
                // Clearing the flag here stops the following packets of the same list from
                // resetting it again. A list that arrives in a single final packet leaves the flag
                // as it was.
                SmartHomeSDK.setReDownload(false);
                complated = false;
            } else {
                listLength = rxBuffListInit[7] & 0xFF;
                complated = true;
            }

            for (int i = 0; i < listLength; i++) {
                try {
                    DB_DonwaySecurityUserList suList = new DB_DonwaySecurityUserList();
                    // Masking with 0xFF reads each byte unsigned, so 0x80–0xFF become 128–255
                    // instead of negative values.
                    suList.setSysno(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    suList.setSceneId(rxBuffListInit[rxBuffListStartX++] & 0xFF);

                    // The length byte is unsigned, so a string holds at most 255 bytes. Zero
                    // leaves the field unset, and the offset still moves past the length byte.
                    int userlen = rxBuffListInit[rxBuffListStartX++] & 0xFF;
                    if (userlen > 0) {
                        byte[] buff = new byte[userlen];
                        System.arraycopy(rxBuffListInit, rxBuffListStartX, buff, 0, userlen);
                        // new String(byte[]) decodes with the platform's default charset.
                        String user = new String(buff);
                        suList.setUser(user);
                    }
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

                    // Low byte first: bytes 0x50 0x00 give 80, and bytes 0x90 0x1F give 0x1F90 =
                    // 8080. Java evaluates the left operand first, so the first increment reads
                    // the low byte.
                    suList.setPort((rxBuffListInit[rxBuffListStartX++] & 0xFF) + ((rxBuffListInit[rxBuffListStartX++] & 0xFF) << 8));

                    MyArrayList.donwaySecurityUserList.add(suList);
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
     * Function code 16. Each entry is 6 bytes plus the name length: two-byte sysno (low byte
     * first), fsysno, controlId, length-prefixed name and controlValue.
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
                    sControlList.setFsysno(rxBuffListInit[rxBuffListStartX++] & 0xFF);
                    sControlList.setControlId(rxBuffListInit[rxBuffListStartX++] & 0xFF);

                    // Unlike the user and channel lists, an empty name is stored as "" rather than
                    // left unset.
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
     * Function code 32, which getDeviceTriggerList also accepts. Same layout as the control list,
     * 6 bytes plus the name length, but a zero-length name leaves channelName unset.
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
                    if (namelen > 0) {
                        byte[] buff = new byte[namelen];
                        System.arraycopy(rxBuffListInit, rxBuffListStartX, buff, 0, namelen);
                        String name = new String(buff);
                        channelList.setChannelName(name);
                    }

                    rxBuffListStartX += namelen;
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
     * Function code 48. Fixed 4-byte entries: two-byte sysnoId (low byte first), deviceId, nodeNo.
     * A packet with count n needs 8 + 4n bytes, for example 48 bytes for 10 entries.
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
     * Function code 0x80. The cast makes the comparison match the signed byte value -128; a plain
     * 0x80 is the int 128, which a byte never equals. Each entry is one byte, the scene id.
     */
    public static int getBackstageInitSceneList(byte[] rxBuffListInit) {
        int returnResult = 0;
        byte functionCode = rxBuffListInit[6];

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
     * Function code 32, which getDonwaySecurityChannelList also accepts. Fixed 8-byte entries:
     * deviceId, a two-byte year (low byte first), then month, day, hour, minute and second, all
     * stored as decimal strings.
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
                    dtList.setTimeYear(String.valueOf((rxBuffListInit[rxBuffListStartX++] & 0xFF) + ((rxBuffListInit[rxBuffListStartX++] & 0xFF) << 8)));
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
     * Function code 0, which getDonwaySecurityUserList also accepts. Each entry is 5 bytes plus
     * the name length: group id, length-prefixed name ("" when empty), then type, sort and state.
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
     * Function code 0x10. Fixed 4-byte entries: two-byte sysnoId (low byte first), group id,
     * device id.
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
     * Function code 0x30. Fixed 18-byte entries: two-byte sysnoId, deviceId, type, shazamTime,
     * gradientTime and twelve data bytes, each stored unsigned (0–255). A count of 3 needs 8 + 54
     * = 62 bytes.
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
}
