/*
 * Turns a device's reply frame into rows of the backup database, each tagged with
 * SystemBackup.cUidBackup and cTimeBackup. Both methods read the function code at byte 6, a record
 * count at byte 7 and records from byte 8, then insert rows one at a time as they parse. Device
 * tables use code 0x20 and scene combination link tables use 0x37. The database is opened through
 * the context fetched once when the class loads.
 */
package com.peldebex.tools.base;

import android.content.Context;

import com.peldebex.main.system.SystemBackup;
import com.peldebex.tools.initialization.ContextUtil;
import com.peldebex.tools.sqlLite.BackupSqlLite;

/**
 * 用途：在链接设备返回的信息存入备份数据库
 */
public class ListInitOfBackup {

	// 定义上下文环境
	private static Context ctx = ContextUtil.getInstance();

	/**
	 * 保存连接设备返回的设备表信息
	 * 
	 * @param RxBuff
	 * @return
	 */
	public static boolean DeviceListBackup(byte[] RxBuff) {
		boolean result = false;
		// 功能字
		byte funCode = 0x0;
		// 功能字在数据流中的位置
		int funCodeBytePos = 6;
		// 设备个数字在数据流中的位置
		int devCountBytePos = 7;
		// 设备个数
		int devCount = 0;
		// Database位置
		int devTablePos = 8;

		// Bytes 6 and 7 must exist, so at least 8 bytes are needed. A null or short frame returns
		// false before the database is opened.
		if (RxBuff == null || RxBuff.length <= devCountBytePos) {
			return result;
		}

		funCode = RxBuff[funCodeBytePos];

		// Any other function code returns false and writes nothing. A count byte above 128 loses
		// 128, so 0x85 (133) gives 5 records, while 0x05 gives 5 as it stands.
		if (funCode == (byte) 0x20) {
			if (((int) RxBuff[devCountBytePos] & 0xff) > 128) {
				devCount = ((int) RxBuff[devCountBytePos] & 0xff) - 128;
			} else {
				devCount = (int) RxBuff[devCountBytePos] & 0xff;
			}

			try {
				// 打开设备表数据库
				BackupSqlLite DeviceListHelper = new BackupSqlLite();
				DeviceListHelper.OpenDb(ctx);

				// 定义Device表字段记录变量
				// 设备号
				int iDeviceId = 0;
				// 设备短地址
				int iShortAddr = 0;
				// 设备长地址
				String cExtAddr = "";
				// 设备父节点短地址
				int iParentAddr = 0;
				// 设备名
				String cDeviceName = "";
				// 设备类型
				int iDeviceType = 0;
				// 特征
				int iDeviceMode = 0;
				// 节点编号
				int iDeviceNode = 0;
				// 设备图标
				int iDeviceIcon = 0;
				// 所属区域
				int iDeviceArea = 0;

				// 返回Device表字段位置偏移量
				int RxBuff_offset = devTablePos;
				// 返回Device表字段长度偏移量
				int RxBuff_offset_len = 0;

				// Each record holds a 1-byte id, a 2-byte short address and a 2-byte parent
				// address (both low byte first), a length-prefixed extended address and a
				// length-prefixed name. Five single-byte fields follow, so the smallest record is
				// 12 bytes.
				for (int i = 0; i < devCount; i++) {

					// 设备号、短地址、父节点短地址及长地址长度字节
					if (RxBuff_offset + 6 > RxBuff.length) {
						// Leaving here returns false, although rows for earlier records were
						// already inserted.
						return result;
					}

					// 设备号
					iDeviceId = (int) RxBuff[RxBuff_offset++] & 0xff;

					// 设备短地址
					iShortAddr = ((int) RxBuff[RxBuff_offset++] & 0xff)
							+ (((int) RxBuff[RxBuff_offset++] & 0xff) << 8);

					// 设备父节点短地址
					iParentAddr = ((int) RxBuff[RxBuff_offset++] & 0xff)
							+ (((int) RxBuff[RxBuff_offset++] & 0xff) << 8);

					// 设备长地址
					RxBuff_offset_len = (int) RxBuff[RxBuff_offset++] & 0xff;
					// Reset so that a zero length gives an empty string instead of the previous
					// record's value.
					cExtAddr = "";

					// 长地址内容及设备名长度字节
					if (RxBuff_offset + RxBuff_offset_len + 1 > RxBuff.length) {
						// The bound includes the name length byte that is read right after the
						// address bytes.
						return result;
					}

					if (RxBuff_offset_len > 0) {
						byte[] byteds = new byte[RxBuff_offset_len];

						System.arraycopy(RxBuff, RxBuff_offset,
								byteds, 0, RxBuff_offset_len);

						// Bytes are decoded with the platform default charset.
						cExtAddr = new String(byteds);

					}
					RxBuff_offset += RxBuff_offset_len;

					// 设备名
					RxBuff_offset_len = (int) RxBuff[RxBuff_offset++] & 0xff;
					cDeviceName = "";

					// 设备名内容及其后的五个字段
					if (RxBuff_offset + RxBuff_offset_len + 5 > RxBuff.length) {
						// The extra 5 covers the type, mode, node, icon and area bytes.
						return result;
					}
					if (RxBuff_offset_len > 0) {
						byte[] byteds = new byte[RxBuff_offset_len];

						System.arraycopy(RxBuff, RxBuff_offset,
								byteds, 0, RxBuff_offset_len);

						cDeviceName = new String(byteds);
					}

					RxBuff_offset += RxBuff_offset_len;

					// 设备类型
					iDeviceType = (int) RxBuff[RxBuff_offset++] & 0xff;

					// 特征
					iDeviceMode = (int) RxBuff[RxBuff_offset++] & 0xff;

					// 节点编号
					iDeviceNode = (int) RxBuff[RxBuff_offset++] & 0xff;

					// 设备图标
					iDeviceIcon = (int) RxBuff[RxBuff_offset++] & 0xff;

					// 所属区域
					iDeviceArea = (int) RxBuff[RxBuff_offset++] & 0xff;

					// 向备份数据库设备表插入设备信息
					DeviceListHelper.InsertDeviceListData(SystemBackup.cUidBackup,
							SystemBackup.cTimeBackup, iDeviceId, iShortAddr, iParentAddr,
							cExtAddr, cDeviceName, iDeviceType, iDeviceMode,
							iDeviceNode, iDeviceIcon, iDeviceArea);
				}

				// True only after every counted record has been inserted. A count of 0 gives true
				// with no rows.
				result = true;

			} catch (Exception ex) {
				// Failures from opening or inserting are only printed, so the method returns
				// false.
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 保存连接设备返回的情景组合联动表信息
	 * 
	 * @param RxBuff
	 * @return
	 */
	public static boolean CombinationLinkListBackup(byte[] RxBuff) {
		boolean result = false;
		// 功能字
		byte funCode = 0x0;
		// 功能字在数据流中的位置
		int funCodeBytePos = 6;
		// 记录个数字在数据流中的位置
		int devCountBytePos = 7;
		// 记录个数
		int devCount = 0;
		// Database位置
		int devTablePos = 8;

		if (RxBuff == null || RxBuff.length <= devCountBytePos) {
			return result;
		}

		funCode = RxBuff[funCodeBytePos];

		// Records are 11 bytes each: two 2-byte scene numbers (low byte first, so 0x34 0x12 gives
		// 4660), then seven single bytes.
		if (funCode == (byte) 0x37) {
			if (((int) RxBuff[devCountBytePos] & 0xff) > 128) {
				devCount = ((int) RxBuff[devCountBytePos] & 0xff) - 128;
			} else {
				devCount = (int) RxBuff[devCountBytePos] & 0xff;
			}

			try {
				// 打开情景组合联动表数据库
				BackupSqlLite SceneComBinationLinkListHelper = new BackupSqlLite();
				SceneComBinationLinkListHelper.OpenDb(ctx);

				// 定义SceneComBination表字段记录变量
				// 从情景号
				int iSysno = 0;
				// 被联动情景号
				int iFSysno = 0;
				// 被联动情景内的设备号
				int iDeviceId = 0;
				// 被联动的设备节点号
				int iNodeNo = 0;
				// 被联动设备的状态或动作
				int iDeviceState = 0;
				// 执行条件
				int iWhereLogic = 0;
				// 时
				int iHour = 0;
				// 分
				int iMminutes = 0;
				// 秒
				int iSeconds = 0;

				// 返回SceneComBination表字段位置偏移量
				int RxBuff_offset = devTablePos;

				for (int i = 0; i < devCount; i++) {

					// 每条记录固定11个字节
					if (RxBuff_offset + 11 > RxBuff.length) {
						// A truncated record returns false, but records already inserted stay in
						// the database.
						return result;
					}

					// 主情景号码
					iSysno = ((int) RxBuff[RxBuff_offset++] & 0xFF)
							+ (((int) RxBuff[RxBuff_offset++] & 0xFF) << 8);

					// 情景编号
					iFSysno = ((int) RxBuff[RxBuff_offset++] & 0xFF)
							+ (((int) RxBuff[RxBuff_offset++] & 0xFF) << 8);

					// 设备号
					iDeviceId = (int) RxBuff[RxBuff_offset++] & 0xff;

					// 设备节点编号
					iNodeNo = (int) RxBuff[RxBuff_offset++] & 0xff;

					// 设备状态
					iDeviceState = (int) RxBuff[RxBuff_offset++] & 0xff;

					// 满足条件
					iWhereLogic = (int) RxBuff[RxBuff_offset++] & 0xff;

					// 延迟执行时间--时
					iHour = (int) RxBuff[RxBuff_offset++] & 0xff;

					// 延迟执行时间--分
					iMminutes = (int) RxBuff[RxBuff_offset++] & 0xff;

					// 延迟执行时间--秒
					iSeconds = (int) RxBuff[RxBuff_offset++] & 0xff;

					// The row is written at once, so the database keeps it even if a later record
					// fails.
					SceneComBinationLinkListHelper.InsertSceneCombinationLinkListData(SystemBackup.cUidBackup,
							SystemBackup.cTimeBackup, iSysno, iFSysno, iDeviceId,
							iNodeNo, iDeviceState, iWhereLogic, iHour, iMminutes, iSeconds);

				}

				// Reached only when every counted record has been parsed and inserted.
				result = true;

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

}
