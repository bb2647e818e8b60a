package com.smarthome.common.socket;

import com.smarthome.common.dataClass.DB_BackstageSceneDelayList;
import com.smarthome.common.dataClass.DB_BackstageSceneLinkList;
import com.smarthome.common.dataClass.DB_BackstageSceneLinkSubList;
import com.smarthome.common.dataClass.DB_IrRcKeyList;
import com.smarthome.common.dataClass.DB_IrRcList;
import com.smarthome.common.dataClass.DB_SceneTimingList;
import com.smarthome.common.dataClass.DB_WrList;
import com.smarthome.common.declare.MyArrayList;

import java.util.ArrayList;

// Static parsers that decode downloaded byte buffers into scene, remote and wireless-remote
// list entries and store them in MyArrayList.
// Byte 6 holds the list type, byte 7 the entry count; a count above 128 means more packets follow.
// Each parser returns 0 on mismatch or error, 1 when the list is complete and 2 when more data is expected.
public class DownLoadArrayList {

	//从网络中下载到本地
	static public int getBackstageSceneLinkList(byte[] rxBuffListInit){
		int mResult = 0;
		// The list type byte is compared as a signed byte. That works here because 22 is below
		// 128.
		if(rxBuffListInit[6] == 16+6){
			int nIndex = 8,nNewIndex;
			int n;
			boolean mFinished;

			// Only the first packet of a download, while ReDownload is still set, starts a new
			// list. Later packets keep adding to the same list object.
			if(SmartHomeSDK.getReDownload() == true){
				MyArrayList.backstageSceneLinkList = null;
				MyArrayList.backstageSceneLinkList = new ArrayList<DB_BackstageSceneLinkList>();
			}
			// A count above 128 carries a "more packets follow" flag. For example, 0x83 means 3
			// entries now and more later, 128 means 128 entries and done, and 0 means no entries
			// and done. Clearing ReDownload makes the next packet append to this list instead of
			// replacing it.
			if((rxBuffListInit[7]&0xFF)>128){
				n = (rxBuffListInit[7]&0xFF)-128;
				SmartHomeSDK.setReDownload(false);
				mFinished = false;
			}else{
				n = rxBuffListInit[7]&0xFF;
				mFinished = true;
			}

			// Each entry is a fixed 22 bytes, so entry h starts at 8 + 22*h. For example, the
			// third entry starts at offset 52.
			for( int h = 0; h < n; h++ ){
				nNewIndex = nIndex;
				try{
					DB_BackstageSceneLinkList slbList = new DB_BackstageSceneLinkList();

					slbList.setDeviceId(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.SetDeviceType(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setNodeNo((rxBuffListInit[nNewIndex++]&0xFF));
					slbList.setLinkDeviceId(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setLinkDeviceType(rxBuffListInit[nNewIndex++]&0xFF);
					// The delay is two bytes, low byte first. For example, 0x10 then 0x27 gives
					// 0x2710, which is 10000.
					slbList.setDelayTime((rxBuffListInit[nNewIndex++]&0xFF) + ((rxBuffListInit[nNewIndex++]&0xFF)<<8));
					slbList.setAlarm(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setLinkDeviceNodeNo(rxBuffListInit[nNewIndex++]&0xFF);
					slbList.setWhereGroup(rxBuffListInit[nNewIndex++]&0xFF);
					// The group sysno is two bytes, low byte first, like the delay time.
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

			try{
				while( h < n ){
					nNewIndex = nIndex;
					DB_BackstageSceneLinkSubList slbbcList = new DB_BackstageSceneLinkSubList();

					// Each entry is a fixed 14 bytes: 7 single bytes, a two-byte year and 5 more
					// single bytes.
					slbbcList.setDeviceId(rxBuffListInit[nNewIndex++]&0xFF);
					slbbcList.setNodeNo(rxBuffListInit[nNewIndex++]&0xFF);
					slbbcList.setDeviceSate(rxBuffListInit[nNewIndex++]&0xFF);
					slbbcList.setWhereLogic(rxBuffListInit[nNewIndex++]&0xFF);
					slbbcList.setHour(rxBuffListInit[nNewIndex++]&0xFF);
					slbbcList.setMinutes(rxBuffListInit[nNewIndex++]&0xFF);
					slbbcList.setSeconds(rxBuffListInit[nNewIndex++]&0xFF);
					// The year is two bytes, low byte first.
					String cYear = String.valueOf((rxBuffListInit[nNewIndex++]&0xFF) + ((rxBuffListInit[nNewIndex++]&0xFF)<<8));
					String cMonth = String.valueOf((rxBuffListInit[nNewIndex++]&0xFF));
					String cDay = String.valueOf((rxBuffListInit[nNewIndex++]&0xFF));
					String cHour = String.valueOf((rxBuffListInit[nNewIndex++]&0xFF));
					String cMinutes = String.valueOf((rxBuffListInit[nNewIndex++]&0xFF));
					String cSeconds = String.valueOf((rxBuffListInit[nNewIndex++]&0xFF));
					// The fields are not zero-padded. Month 3, day 7, 9:05:00 gives "/3/7 9:5:0"
					// after the year.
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
				while( h < n ){
					nNewIndex = nIndex;

					DB_BackstageSceneDelayList sdbList = new DB_BackstageSceneDelayList();

					// Each entry is a fixed 14 bytes: 11 single bytes, a two-byte delay and
					// isScene.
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
					// The delay is two bytes, low byte first.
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
				return 0;
			}

		}

		return mResult;
	}

	static public int getSceneTimingList(byte[] rxBuffListInit){
		int mResult = 0;
		// The type byte here is 48, and each entry is a fixed 18 single bytes.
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

					tList.setSysNo(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setSceneId(rxBuffListInit[nNewIndex++]&0xFF);
					tList.setTimingState(rxBuffListInit[nNewIndex++]&0xFF);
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
		int mResult = 0;
		// Type byte 0 is also what getWRList accepts, so the type byte alone does not tell the two
		// lists apart.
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
					// The name length is a single byte, so names are 0 to 255 bytes. A length of 0
					// leaves the name as "" and reads no bytes.
					mLen = rxBuffListInit[nNewIndex++]&0xFF;
					if(mLen > 0){
						byteStr = new byte[mLen];
						// If the length runs past the end of the buffer, arraycopy throws and the
						// function returns 0.
						System.arraycopy(rxBuffListInit, nNewIndex, byteStr, 0, mLen);
						// The bytes are decoded with the platform default charset.
						mStr = new String(byteStr);
					}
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

					// Both ids are two bytes, low byte first. For example, 0x01 then 0x02 gives
					// 513.
					irkList.setSysnoId((rxBuffListInit[nNewIndex++]&0xFF) + ((rxBuffListInit[nNewIndex++]&0xFF)<<8));
					irkList.setRemoteKeyId((rxBuffListInit[nNewIndex++]&0xFF) + ((rxBuffListInit[nNewIndex++]&0xFF)<<8));
					irkList.setRemoteId(rxBuffListInit[nNewIndex++]&0xFF);

					String mStr = "";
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
					// The code has its own one-byte length, read after learn state, sort and
					// device id.
					mLen = rxBuffListInit[nNewIndex++]&0xFF;
					if(mLen > 0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, nNewIndex, byteStr, 0, mLen);
						// Code is stored as two-digit hex bytes joined by "_"
						for(int k=0;k<byteStr.length;k++) {
							// The mask keeps bytes of 0x80 and above positive. For example, 0xFF
							// prints as "ff", not "ffffffff".
							String ss = Integer.toHexString(byteStr[k] & 0xff);
							if (ss.length() == 1)
								ss = "0" + ss;
							// The last byte gets no separator. For example, 0x0A, 0xFF gives
							// "0a_ff".
							mStr += ss + ((k+1)>=byteStr.length?"":"_");
						}
					}
					irkList.setCode(mStr);
					// The offset moves past the code bytes even when the length is 0, so the next
					// entry starts right after the length byte.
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
		int mResult = 0;
		// Type byte 0 is also what getRemoteList accepts, so the type byte alone does not tell the
		// two lists apart.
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
					// The sysno is two bytes, low byte first.
					wkList.setSysNo((rxBuffListInit[nNewIndex++]&0xFF) + ((rxBuffListInit[nNewIndex++]&0xFF)<<8));

					wkList.setDeviceId(rxBuffListInit[nNewIndex++]&0xFF);
					wkList.setWrKeyId(rxBuffListInit[nNewIndex++]&0xFF);

					String mStr = "";
					// The name length is a single byte. A length of 0 gives an empty name, and the
					// offset stays just past the length byte.
					mLen = rxBuffListInit[nNewIndex++]&0xFF;
					if(mLen > 0){
						byteStr = new byte[mLen];
						System.arraycopy(rxBuffListInit, nNewIndex, byteStr, 0, mLen);
						mStr = new String(byteStr);
					}
					wkList.setWrKeyName(mStr);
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
}
