package com.smarthome.common.socket;

import com.smarthome.common.dataClass.DB_RemoteAllKeyNameList;
import com.smarthome.common.dataClass.DB_SceneAllModuleStateList;
import com.smarthome.common.dataClass.DB_SceneCommonlyAllKeyNameList;
import com.smarthome.common.dataClass.DB_SceneCommonlyModuleKeyNameList;
import com.smarthome.common.dataClass.DB_SceneDeviceStateIrtransBindingPowerSwitchList;
import com.smarthome.common.dataClass.DB_SceneSingleModuleStateList;
import com.smarthome.common.dataClass.DB_SimList;
import com.smarthome.common.dataClass.DB_UserList;
import com.smarthome.common.dataClass.DB_UserSubList;
import com.smarthome.common.declare.MyArrayList;

import java.util.ArrayList;

// Static parsers that decode downloaded scene, remote, user and SIM list frames from a byte
// buffer into MyArrayList. Byte 6 holds the list type, byte 7 the entry count (above 128 means
// more frames follow), entries start at byte 8.
// Results: 0 = not this list or parse error, 1 = finished, 2 = more frames follow.
public class DownLoadArrayList {

	//遥控 识别 编码 列表
	public static int getRemoteAllKeyNameList(byte[] rxBuffListInit) {
		// Entry layout: remote id (1 byte), name (length byte plus bytes), key sysno (2 bytes),
		// key id (2 bytes), key name (length byte plus bytes), learn state (1 byte).
		int mResult = 0;
		if(rxBuffListInit[6]==24) {
			int mLen;
			int mListTotal;
			int mIndexStart;
			int i = 0,j=8;
			boolean mFinished;

			// The list is rebuilt only while the re-download flag is set. Once a non-final frame
			// clears the flag, later frames append to the same list instead of wiping earlier
			// entries.
			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.remoteAllKeyNameList = null;
				MyArrayList.remoteAllKeyNameList = new ArrayList<DB_RemoteAllKeyNameList>();
			}

			mIndexStart = (int) (rxBuffListInit[7] & 0xFF);
			// A count byte of 0x85 (133) means 5 entries here with more frames to come. Exactly
			// 128 is not above the threshold, so it reads as a final frame holding 128 entries.
			if (mIndexStart > 128) {
				mListTotal = mIndexStart - 128;
				mFinished = false;
				// The final-frame path leaves the flag unchanged, so a single-frame list is
				// rebuilt on each download while the flag stays set.
				SmartHomeSDK.setReDownload(false);
			} else {
				mListTotal = (int) (rxBuffListInit[7] & 0xFF);
				mFinished = true;
			}

			byte[] byteStr;
			String mStr;
			// Only the counted entries are read; any bytes after the last entry are ignored.
			while (i<mListTotal)
			{
				try{
					DB_RemoteAllKeyNameList knList = new DB_RemoteAllKeyNameList();
					knList.setRemoteId(rxBuffListInit[j++]&0xFF);

					mStr="";
					// A string is a length byte (0..255) followed by that many bytes. Length 0
					// gives "", and new String(byte[]) decodes with the platform default charset.
					mLen = (int)(rxBuffListInit[j++]&0xFF);
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					knList.setRemoteName(mStr);
					// Two-byte values are little-endian: bytes 0x34 0x12 give 0x1234 = 4660. Java
					// evaluates the left operand first, so the first j++ reads the low byte.
					knList.setRemoteKeySysnoId((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
					knList.setRemoteKeyId((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));

					mStr="";
					mLen = (int)(rxBuffListInit[j++]&0xFF);
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					knList.setRemoteKeyName(mStr);
					knList.setLearnState((int)(rxBuffListInit[j++]&0xFF));
					MyArrayList.remoteAllKeyNameList.add(knList);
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

	//场景 记忆 数据 列表
	public static int getSceneSingleModuleStateList(byte[] rxBuffListInit) {
		int mResult = 0;
		// Fixed 13-byte entries, so 3 entries occupy bytes 8..46.
		if(rxBuffListInit[6]==81) {
			int mListTotal;
			int mIndexStart;
			int i = 0,j=8;
			boolean mFinished;
			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.sceneSingleModuleStateList = null;
				MyArrayList.sceneSingleModuleStateList = new ArrayList<DB_SceneSingleModuleStateList>();
			}

			mIndexStart = (int) (rxBuffListInit[7] & 0xFF);
			if (mIndexStart > 128) {
				mListTotal = mIndexStart - 128;
				mFinished = false;
				SmartHomeSDK.setReDownload(false);
			} else {
				mListTotal = (int) (rxBuffListInit[7] & 0xFF);
				mFinished = true;
			}

			while (i<mListTotal)
			{
				try{
					DB_SceneSingleModuleStateList ssmList = new DB_SceneSingleModuleStateList();
					ssmList.setSysNo((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
					ssmList.setCommonlySysNo((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
					ssmList.setKeySerial((int)(rxBuffListInit[j++]&0xFF));
					ssmList.setDeviceId((int)(rxBuffListInit[j++]&0xFF));
					ssmList.setNodesNo((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
					ssmList.setMode((int)(rxBuffListInit[j++]&0xFF));
					ssmList.setSceneId((int)(rxBuffListInit[j++]&0xFF));
					ssmList.setDelayTime((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
					ssmList.setState((int)(rxBuffListInit[j++]&0xFF));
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
		int mResult = 0;
		// Bytes compare as signed, so -111 matches the raw value 0x91. The other accepted type,
		// 80, is below 128 and compares as written.
		if(rxBuffListInit[6]==80 || rxBuffListInit[6]==-111) {
			int mListTotal;
			int mIndexStart;
			int i = 0,j=8;
			boolean mFinished;

			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.sceneAllModuleStateList = null;
				MyArrayList.sceneAllModuleStateList = new ArrayList<DB_SceneAllModuleStateList>();
			}

			mIndexStart = (int) (rxBuffListInit[7] & 0xFF);
			if (mIndexStart > 128) {
				mListTotal = mIndexStart - 128;
				mFinished = false;
				SmartHomeSDK.setReDownload(false);
			} else {
				mListTotal = (int) (rxBuffListInit[7] & 0xFF);
				mFinished = true;
			}

			while (i<mListTotal)
			{
				try{
					DB_SceneAllModuleStateList samsList = new DB_SceneAllModuleStateList();
					// Same 13-byte layout as the single module state list, with fields in the same
					// order.
					samsList.setSysNo((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
					samsList.setCommonlySysNo((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
					samsList.setKeySerial((int)(rxBuffListInit[j++]&0xFF));
					samsList.setDeviceId((int)(rxBuffListInit[j++]&0xFF));
					samsList.setNodesNo((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
					samsList.setMode((int)(rxBuffListInit[j++]&0xFF));
					samsList.setSceneId((int)(rxBuffListInit[j++]&0xFF));
					samsList.setDelayTime((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
					samsList.setState((int)(rxBuffListInit[j++]&0xFF));
					MyArrayList.sceneAllModuleStateList.add(samsList);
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
		int mResult = 0;
		// Single-frame list: byte 7 is the full count (0..255) with no continuation bit.
		if(rxBuffListInit[6]==32) {
			int mLen;
			int mListTotal;
			int i = 0,j=8;

			mListTotal = (int) (rxBuffListInit[7] & 0xFF);
			// The list is always replaced, whatever the re-download flag says.
			MyArrayList.userList = new ArrayList<DB_UserList>();

			byte[] byteStr;
			String mStr;
			while (i<mListTotal)
			{
				try{
					// Entry: user name and password as length-prefixed strings, then nine one-byte
					// fields from host permissions to scene layer.
					DB_UserList uList = new DB_UserList();

					mStr="";
					mLen = (int)(rxBuffListInit[j++]&0xFF);
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					uList.setUser(mStr);

					mStr="";
					mLen = (int)(rxBuffListInit[j++]&0xFF);
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					uList.setPwd(mStr);

					uList.setHostPermissions((int)(rxBuffListInit[j++]&0xFF));
					uList.setAreaPermissions((int)(rxBuffListInit[j++]&0xFF));
					uList.setDevicePermissions((int)(rxBuffListInit[j++]&0xFF));
					uList.setScenePermissions((int)(rxBuffListInit[j++]&0xFF));
					uList.setMonitorPermissions((int)(rxBuffListInit[j++]&0xFF));
					uList.setSystemPermissions((int)(rxBuffListInit[j++]&0xFF));
					uList.setMorePermissions((int)(rxBuffListInit[j++]&0xFF));
					uList.setFixedSceneId((int)(rxBuffListInit[j++]&0xFF));
					uList.setSceneLayer((int)(rxBuffListInit[j++]&0xFF));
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
		int mResult = 0;
		// Single-frame list of 4-byte entries: sysno (2 bytes, little-endian), mode (1 byte), id
		// (1 byte). Byte 7 is the full count, and the list is always replaced.
		if(rxBuffListInit[6]==36) {
			int mListTotal;
			int i = 0,j=8;
			mListTotal = (int) (rxBuffListInit[7] & 0xFF);

			MyArrayList.userSubList = new ArrayList<DB_UserSubList>();
			while (i<mListTotal)
			{
				try{
					DB_UserSubList usList = new DB_UserSubList();
					usList.setSysno((int) (rxBuffListInit[j++]&0xFF)+((int) (rxBuffListInit[j++]&0xFF)<<8));
					usList.setMode(rxBuffListInit[j++]);
					usList.setId(rxBuffListInit[j++]);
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
		int mResult = 0;
		// Single-frame list: byte 7 is the full count with no continuation bit, and the list is
		// always replaced.
		if(rxBuffListInit[6]==48) {
			int mLen;
			int mListTotal;
			int i = 0,j=8;
			mListTotal = (int) (rxBuffListInit[7] & 0xFF);
			MyArrayList.simList = new ArrayList<DB_SimList>();

			byte[] byteStr;
			String mStr;
			while (i < mListTotal) {
				try{
					// Entry: length-prefixed phone number, then call and SMS flags of one byte
					// each. A 10-digit number takes 13 bytes.
					DB_SimList sList = new DB_SimList();

					mStr="";
					mLen = (int)(rxBuffListInit[j++]&0xFF);
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					sList.setPhoneNumber(mStr);

					sList.setPhoneCall((int)(rxBuffListInit[j++]&0xFF));
					sList.setPhoneSms((int)(rxBuffListInit[j++]&0xFF));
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
		int mResult = 0;
		// Each entry is 5 bytes: device id, then two little-endian 16-bit values.
		if(rxBuffListInit[6]==64) {
			int mListTotal;
			int mIndexStart;
			int i = 0,j=8;
			boolean mFinished;

			// As in the other multi-frame lists, the list is wiped only while the re-download flag
			// is set.
			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList = null;
				MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList = new ArrayList<DB_SceneDeviceStateIrtransBindingPowerSwitchList>();
			}

			mIndexStart = (int) (rxBuffListInit[7] & 0xFF);
			if (mIndexStart > 128) {
				mListTotal = mIndexStart - 128;
				mFinished = false;
				SmartHomeSDK.setReDownload(false);
			} else {
				mListTotal = (int) (mIndexStart & 0xFF);
				mFinished = true;
			}

			while (i<mListTotal)
			{
				try{
					DB_SceneDeviceStateIrtransBindingPowerSwitchList ipSList = new DB_SceneDeviceStateIrtransBindingPowerSwitchList();
					ipSList.setDeviceId((int)(rxBuffListInit[j++]&0xFF));
					ipSList.setRemoteKeySysnoId((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
					ipSList.setWhereValue((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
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
	 * Same framing as the remote key list. The entry places a one-byte device id between the key
	 * sysno and the key id, and it has no learn-state byte.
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

			mIndexStart = (int) (rxBuffListInit[7] & 0xFF);
			if (mIndexStart > 128) {
				mListTotal = mIndexStart - 128;
				mFinished = false;
				SmartHomeSDK.setReDownload(false);
			} else {
				mListTotal = (int) (rxBuffListInit[7] & 0xFF);
				mFinished = true;
			}

			byte[] byteStr;
			String mStr;
			while (i<mListTotal)
			{
				try{
					DB_SceneCommonlyAllKeyNameList scknList = new DB_SceneCommonlyAllKeyNameList();
					scknList.setRemoteId((int)(rxBuffListInit[j++]&0xFF));

					mStr="";
					mLen = (int)(rxBuffListInit[j++]&0xFF);
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					scknList.setRemoteName(mStr);
					scknList.setRemoteKeySysnoId((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
					scknList.setDeviceId((int)(rxBuffListInit[j++]&0xFF));
					scknList.setRemoteKeyId((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));

					mStr="";
					mLen = (int)(rxBuffListInit[j++]&0xFF);
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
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
	 * Entry layout is identical to getSceneCommonlyAllKeyNameList. Only the type byte (23 rather
	 * than 22) and the target list differ.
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

			mIndexStart = (int) (rxBuffListInit[7] & 0xFF);
			if (mIndexStart > 128) {
				mListTotal = mIndexStart - 128;
				mFinished = false;
				SmartHomeSDK.setReDownload(false);
			} else {
				mListTotal = (int) (rxBuffListInit[7] & 0xFF);
				mFinished = true;
			}

			byte[] byteStr;
			String mStr;
			while (i<mListTotal)
			{
				try{
					DB_SceneCommonlyModuleKeyNameList scmknList = new DB_SceneCommonlyModuleKeyNameList();
					scmknList.setRemoteId((int)(rxBuffListInit[j++]&0xFF));

					mStr="";
					mLen = (int)(rxBuffListInit[j++]&0xFF);
					if(mLen>0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					j+=mLen;
					scmknList.setRemoteName(mStr);
					scmknList.setRemoteKeySysnoId((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));
					scmknList.setDeviceId((int)(rxBuffListInit[j++]&0xFF));
					scmknList.setRemoteKeyId((int)(rxBuffListInit[j++]&0xFF)+((int)(rxBuffListInit[j++]&0xFF)<<8));

					mStr="";
					mLen = (int)(rxBuffListInit[j++]&0xFF);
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
}
