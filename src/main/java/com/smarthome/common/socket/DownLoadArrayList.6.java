package com.smarthome.common.socket;
import com.smarthome.common.dataClass.DB_BGRecord;
import com.smarthome.common.dataClass.DB_BPRecord;
import com.smarthome.common.dataClass.DB_HealthUserList;
import com.smarthome.common.dataClass.DB_UserCommandAllIrtransList;
import com.smarthome.common.dataClass.DB_UserCommandList;
import com.smarthome.common.declare.MyArrayList;

import java.util.ArrayList;

/**
 * Parsers for list frames received from the host; byte 6 of each frame is the function code and
 * each parser ignores frames with any other code.
 */
public class DownLoadArrayList {

	/**
	 * Returns 0 if the code is not 0 or a row fails to parse, 1 when this frame ends the list, and
	 * 2 when more frames follow.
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
			// The stored list is replaced only while the re-download flag is set; once a frame
			// announcing more data clears it, later frames append to the same list.
			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.userCommandList = null;
				MyArrayList.userCommandList = new ArrayList< DB_UserCommandList >();
			}
			boolean mFinished = true;
			int n;
			// Byte 7 is the row count, and its top bit means more frames follow: 0x83 gives 3 rows
			// and more to come, while 0 to 128 is a plain count that ends the list.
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
					// Java evaluates left to right, so the low byte is read first: bytes 0x34,
					// 0x12 give 0x1234 = 4660.
					teleinstructionList.setWhereValue(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					teleinstructionList.setOrderType(rxBuffListInit[j++] & 0xff);
					teleinstructionList.setSubDeviceId(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					teleinstructionList.setSubDeviceType(rxBuffListInit[j++] & 0xff);
					teleinstructionList.setOrderDataLen(rxBuffListInit[j++] & 0xff);
					// Data fields consume a byte only when the length covers them, so a row is 9
					// bytes plus its data; unused fields stay 0.
					int tmpOrderDataLen = teleinstructionList.getOrderDataLen();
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
					// Rows added before the failing one stay in the list, and the result 0 reads
					// the same as a frame with another code.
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

		// Rows start at byte 8, the same as the other list frames.
		if (rxBuffListInit[6] == 3) {
			// 重新下载の场合，リストデータの初期化する
			int j = 8;
			if (SmartHomeSDK.getReDownload()) {
				MyArrayList.userCommandAllIrList = null;
				MyArrayList.userCommandAllIrList = new ArrayList< DB_UserCommandAllIrtransList >();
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
					DB_UserCommandAllIrtransList taiList = new DB_UserCommandAllIrtransList();
					taiList.setRemoteId(rxBuffListInit[j++] & 0xff);
					int remote_name_len = rxBuffListInit[j++] & 0xff;
					// Both names are a length byte followed by that many bytes, decoded with the
					// platform default charset; a length of 0 gives "".
					String mStr = "";
					if (remote_name_len > 0) {
						byte[] byteStr = new byte[remote_name_len];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, remote_name_len);
						mStr = new String(byteStr);
					}
					taiList.setRemoteName(mStr);
					// The offset moves past the name even when the length is 0, so the next field
					// begins right after the length byte.
					j += remote_name_len;
					taiList.setKeySysno(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					taiList.setDeviceId(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					taiList.setKeyId(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					int key_name_len = rxBuffListInit[j++] & 0xff;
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
	 * Returns "" if the code is not 6 or the frame is too short.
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
		String mSeconds, mMinutes, mHour, mDay, mMonth, mYear;

		if (rxBuff[6] == 6) {
			try {
				// Seconds, minutes, hour, day and month take bytes 7 to 11 and are padded to two
				// digits, so 5 becomes "05".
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
				// The year is 16-bit little-endian in bytes 12 and 13, and it is not padded.
				mYear = String.valueOf((rxBuff[12] & 0xff) + ((rxBuff[13] & 0xff) << 8));
				cResult = mYear + "/" + mMonth + "/" + mDay + " " + mHour + ":" + mMinutes + ":" + mSeconds;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

	/**
	 * Returns "" if the code is not 8. The date text and the version text are each length-prefixed
	 * and are joined with a space.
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
				j += iLenDate;
				// リリースバージョン
				int iLenVersion = rxBuffListInit[j++] & 0xff;
				if (iLenVersion > 0) {
					byte [] byteVersion = new byte[iLenVersion];
					System.arraycopy(rxBuffListInit, j, byteVersion, 0, iLenVersion);
					// If the date length is 0, the result starts with a space. If reading the
					// version fails, the date text already set is still returned.
					cResult += " " + new String(byteVersion);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cResult;
	}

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

		// Code 0 is also accepted by getDeviceUserCommandList, so the caller must choose which
		// parser gets the frame.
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
					// The user name sits between the four single-byte fields and the four meal and
					// sleep bytes, so its length decides where those bytes start.
					int userLen = rxBuffListInit[j++] & 0xff;
					String mStr = "";
					if (userLen > 0) {
						byte[] byteStr = new byte[userLen];
						System.arraycopy(rxBuffListInit, j, byteStr, 0, userLen);
						mStr = new String(byteStr);
					}
					huList.setUserName(mStr);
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

		// Codes 16 and 20 share one row layout of 14 bytes.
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
					hzrList.setSystolic(
							(rxBuffListInit[j++] & 0xff) + ((rxBuffListInit[j++] & 0xff) << 8));
					hzrList.setDiastole(rxBuffListInit[j++] & 0xff);
					hzrList.setHeartRate(rxBuffListInit[j++] & 0xff);
					hzrList.setHeartRateOk(rxBuffListInit[j++] & 0xff);
					// Year, month, day, hour and minute are one byte each, so the year can only
					// range from 0 to 255.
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

		// Codes 32 and 37 share one row layout of 13 bytes, and the glucose value is 16-bit
		// little-endian.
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
}
