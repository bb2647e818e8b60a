package com.peldebex.tools.base;

import android.content.Context;
import android.content.Intent;

import com.SydeDex.R;
import com.smarthome.common.socket.DownLoadArrayList;
import com.peldebex.tools.initialization.ContextUtil;
import com.peldebex.tools.initialization.InitOther;

/**
 * Turns replies to device commands into broadcasts on the shared context, so that screens
 * listening for each action refresh or show a message.
 */
public class ReviceServiceMethod {

    private Context ctx = ContextUtil.getInstance();

	/**
	 * RFID卡相关指令返回数据处理
	 */
	protected void sendBroadcast_RfidCardCommand(int mFn, byte[] rxBuff,
												 int mResult) {
		/** 点播指令处理-RFID卡列表 */
		if (mFn == InitOther.byteConvertInt((byte) 0)) {
			// Codes 0 to 4 are handled as RFID card commands and 16 to 20 as their 485 serial port
			// counterparts. A parse result of 0 sends the failure text and 1 flags the list as
			// ready. Any other result sends nothing, so listeners hear no reply at all.
			switch (DownLoadArrayList.getRfidCardList(rxBuff)) {
				case 0:
					ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
							.putExtra(
									"Broadcast_Msg",
									ctx.getResources().getString(
											R.string.seviceRecevie_GetData_Failed)));
					break;
				case 1:
					ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
							.putExtra("Broadcast_List", true));
					break;
				default:
					break;
			}
		}
		/** 点播指令处理-485串口列表 */
		else if (mFn == InitOther.byteConvertInt((byte) 16)) {
			// The 485 list replies reuse the RFID card action and the same extras, so a receiver
			// cannot tell the two sources apart from the intent alone.
			switch (DownLoadArrayList.getSerialport485List(rxBuff)) {
				case 0:
					ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
							.putExtra(
									"Broadcast_Msg",
									ctx.getResources().getString(
											R.string.seviceRecevie_GetData_Failed)));
					break;
				case 1:
					ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
							.putExtra("Broadcast_List", true));
					break;
				default:
					break;
			}
		}
		/** 点播指令处理-RFID卡添加列表 || 485串口添加列表 */
		else if (mFn == InitOther.byteConvertInt((byte) 1)
				|| mFn == InitOther
				.byteConvertInt((byte) 17)) {
			/** 返回结果 : 失败 */
			if (mResult == 0) {
				// Add accepts only the exact results 0, 1 and 2, the last meaning the entry
				// already exists. Any other value sends no broadcast.
				ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
						.putExtra(
								"Broadcast_Msg",
								ctx.getResources().getString(
										R.string.seviceRecevie_AddData_Failed)));
			} else if (mResult == 1) {
				ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
						.putExtra("Broadcast_Add", true));
			}
			/** 已存在该数据 */
			else if (mResult == 2) {
				ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
						.putExtra(
								"Broadcast_Msg",
								ctx.getResources()
										.getString(
												R.string.seviceRecevie_AlreadyExistsData_Failed)));
			}
		}
		/** 点播指令处理-RFID卡修改列表 || 485串口修改列表 */
		else if (mFn == InitOther.byteConvertInt((byte) 2)
				|| mFn == InitOther
				.byteConvertInt((byte) 18)) {
			// Update treats any positive result as success. Zero and negative values both fall
			// through to the failure message.
			if (mResult > 0) {
				ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
						.putExtra("Broadcast_Up", true));
			} else {
				ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
						.putExtra(
								"Broadcast_Msg",
								ctx.getResources().getString(
										R.string.seviceRecevie_UpData_Failed)));
			}
		}
		/** 点播指令处理-RFID卡删除列表 || 485串口删除列表 */
		else if (mFn == InitOther.byteConvertInt((byte) 3)
				|| mFn == InitOther
				.byteConvertInt((byte) 19)) {
			// Same rule as update: any positive result counts as success, and anything else shows
			// the delete failure text.
			if (mResult > 0) {
				ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
						.putExtra("Broadcast_Delete", true));
			} else {
				ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
						.putExtra(
								"Broadcast_Msg",
								ctx.getResources().getString(
										R.string.seviceRecevie_DeleteData_Failed)));
			}
		}
		/** 点播指令处理-RFID卡所有秒控列表 */
		else if (mFn == InitOther
				.byteConvertInt((byte) 4)) {
			switch (DownLoadArrayList.getRfidCardAllIrtransList(rxBuff)) {
				case 0:
					ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
							.putExtra(
									"Broadcast_Msg",
									ctx.getResources().getString(
											R.string.seviceRecevie_GetData_Failed)));
					break;
				case 1:
					ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
							.putExtra("Broadcast_IrtransList", true));
					break;
				default:
					break;
			}
		}
		/** 点播指令处理-485串口所有秒控列表 */
		else if (mFn == InitOther
				.byteConvertInt((byte) 20)) {
			// Sends the same Broadcast_IrtransList flag as the RFID branch above.
			switch (DownLoadArrayList.getSerialport485AllIrtransList(rxBuff)) {
				case 0:
					ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
							.putExtra(
									"Broadcast_Msg",
									ctx.getResources().getString(
											R.string.seviceRecevie_GetData_Failed)));
					break;
				case 1:
					ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
							.putExtra("Broadcast_IrtransList", true));
					break;
				default:
					break;
			}
		}
	}


	/**
	 * 处理控制指令
	 */
	private void choiceSendBroadcast(int type, int controlType,
									 int point, int iAfn) {

		// controlType picks the group and type the device within it. Pairs that are not listed
		// send only the general refresh at the end.
		switch (controlType) {
			case 1:
			switch (type) {
				case 2:
					ctx.sendBroadcast(new Intent(
							"com.ka.action.DEVICE_SWITCH_ACTION")
							.putExtra("Broadcast_Switch", true));
					ctx.sendBroadcast(new Intent(
							"com.ka.action.SCENE_OPERATION_ACTION")
							.putExtra("Broadcast_Refresh", true));
					ctx.sendBroadcast(new Intent(
							"com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
							.putExtra("Broadcast_Refresh",
									true));
					// Only types 2 and 11 under group 1 and type 8 under group 2 also notify the
					// scene module pages.
					modulePage_Broadcast();
					break;

				case 11:
					ctx.sendBroadcast(new Intent(
							"com.ka.action.SCENE_OPERATION_ACTION")
							.putExtra("Broadcast_Refresh",
									true));
					ctx.sendBroadcast(new Intent(
							"com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
							.putExtra("Broadcast_Refresh",
									true));
					modulePage_Broadcast();
					break;
				default:
					break;
			}
			break;
			case 2:
				switch (type) {
					case 4:
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_POWERSWITCH_ACTION")
								.putExtra("Broadcast_Refresh", true));
						ctx.sendBroadcast(new Intent(
								"com.ka.action.SCENE_OPERATION_ACTION")
								.putExtra("Broadcast_Refresh", true));
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
								.putExtra("Broadcast_Refresh",
										true));
						break;
					case 8:
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_CONTROLAC_ACTION")
								.putExtra("Broadcast_Refresh", true));
						ctx.sendBroadcast(new Intent(
								"com.ka.action.SCENE_OPERATION_ACTION")
								.putExtra("Broadcast_Refresh", true));
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
								.putExtra("Broadcast_Refresh",
										true));
						modulePage_Broadcast();
						break;
					default:
						break;
				}
				break;
			case 3:
				switch (type) {
					case 6: // 人体感应器
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_MOTIONDETECTOR_ACTION")
								.putExtra("Broadcast_Refresh", true));
						ctx.sendBroadcast(new Intent(
								"com.ka.action.SCENE_OPERATION_ACTION")
								.putExtra("Broadcast_Refresh",
										true));
						break;
					// The emergency button, smoke, fuel gas and CO sensors refresh only their own
					// page, not the scene operation page.
					case 16: // 紧急按钮
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_EMERGENCY_ACTION").putExtra(
								"Broadcast_Refresh", true));
						break;
					case 17: // 门磁
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_MAGNET_ACTION").putExtra(
								"Broadcast_Refresh", true));
						ctx.sendBroadcast(new Intent(
								"com.ka.action.SCENE_OPERATION_ACTION")
								.putExtra("Broadcast_Refresh",
										true));
						break;
					case 18: // 烟雾传感器
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_SMOGPROBE_ACTION")
								.putExtra("Broadcast_Refresh", true));
						break;
					case 19: // 可燃气体传感器
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_FUELGASPROBE_ACTION")
								.putExtra("Broadcast_Refresh", true));
						break;
					case 20: // 声光报警器
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_WARNER_ACTION")
								.putExtra("Broadcast_Refresh", true));
						ctx.sendBroadcast(new Intent(
								"com.ka.action.SCENE_OPERATION_ACTION")
								.putExtra("Broadcast_Refresh",
										true));
						break;
					case 21:
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_AFTRANS_ACTION")
								.putExtra("Broadcast_Refresh", true));
						break;
					case 26: // CO传感器
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_CO1PROBE_ACTION")
								.putExtra("Broadcast_Refresh", true));
						break;
					case 27: // 声音探测器
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_AUDIOPROBE_ACTION")
								.putExtra("Broadcast_Refresh", true));
						ctx.sendBroadcast(new Intent(
								"com.ka.action.SCENE_OPERATION_ACTION")
								.putExtra("Broadcast_Refresh",
										true));
						break;
					// Type 28 shares the warner action and scene refresh with type 20.
					case 28:
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_WARNER_ACTION")
								.putExtra("Broadcast_Refresh", true));
						ctx.sendBroadcast(new Intent(
								"com.ka.action.SCENE_OPERATION_ACTION")
								.putExtra("Broadcast_Refresh",
										true));
						break;
					default:
						break;
				}
				break;
			case 4:
				switch (type) {
					case 5:// 温湿度传感器
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_TEMPARETURE_ACTION")
								.putExtra("Broadcast_Refresh", true));
						// The home screen expects Result_TemperatureRefresh rather than
						// Broadcast_Refresh, so the extra name must match its receiver.
						ctx.sendBroadcast(new Intent(
								"com.ka.action.SYSTEM_HOME_ACTION")
								.putExtra("Result_TemperatureRefresh", true));
						break;
					default:
						break;
				}
				break;
			case 6:
				switch (type) {
					default:
						break;
				}
				break;
			default:
				break;
		}
		// Runs after every controlType, including unmatched ones, so the general device,
		// device-set and area screens always get a refresh.
		refreshDevice_Broadcast();
	}

	/**
	 * Tells every scene module page to rerun its common execution. Each page listens on its own
	 * action, so a new page needs its own line here.
	 */
	private void modulePage_Broadcast() {
		ctx.sendBroadcast(new Intent(
				"com.ka.action.SCENE_MODULEPAGE_KTV_ACTION")
				.putExtra("Broadcast_CommonlyExecution",
						true));
		ctx.sendBroadcast(new Intent(
				"com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION")
				.putExtra("Broadcast_CommonlyExecution",
						true));
		ctx.sendBroadcast(new Intent(
				"com.ka.action.SCENE_MODULEPAGE_TV_ACTION")
				.putExtra("Broadcast_CommonlyExecution",
						true));
		ctx.sendBroadcast(new Intent(
				"com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION")
				.putExtra("Broadcast_CommonlyExecution",
						true));
		ctx.sendBroadcast(new Intent(
				"com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION")
				.putExtra("Broadcast_CommonlyExecution",
						true));
		ctx.sendBroadcast(new Intent(
				"com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION")
				.putExtra("Broadcast_CommonlyExecution",
						true));
		ctx.sendBroadcast(new Intent(
				"com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION")
				.putExtra("Broadcast_CommonlyExecution",
						true));
		ctx.sendBroadcast(new Intent(
				"com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION")
				.putExtra("Broadcast_CommonlyExecution",
						true));
	}

	private void refreshDevice_Broadcast() {
		ctx.sendBroadcast(new Intent(
				"com.ka.action.DEVICE_OPERATION_ACTION").putExtra(
				"Broadcast_Refresh", true));
		ctx.sendBroadcast(new Intent(
				"com.ka.action.DEVICE_SET_ACTION").putExtra(
				"Broadcast_Refresh", true));
		ctx.sendBroadcast(new Intent(
				"com.ka.action.AREA_OPERATION_ACTION").putExtra(
				"Broadcast_Refresh", true));
	}
}
