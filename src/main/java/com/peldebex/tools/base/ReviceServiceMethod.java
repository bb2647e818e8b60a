/*
 * Decodes frames received from the gateway and turns them into updates of the shared device list
 * and into Android broadcasts for the app's screens. SelectOtherDeviceAfn handles frames about one
 * device. It looks the device up by id in MyArrayList.deviceLists, reads the function code from
 * byte 5, and hands the frame to a worker thread that runs one of four device handlers.
 * SelectGwDeviceAfn handles gateway management frames. It reads a function group from byte 5, a
 * sub-code from byte 6 and a result from byte 7, then runs the matching sendBroadcast_ handler on
 * a thread of its own. Handlers release callers blocked in SendWaiting, refresh the receive time
 * in ServiceReceive, let DownLoadArrayList parse lists, and report either a boolean extra or a
 * localized failure text under Broadcast_Msg. The worker threads read the caller's byte array
 * later without copying it, so its contents must stay unchanged once it has been handed over.
 */
package com.peldebex.tools.base;

import android.content.Context;
import android.content.Intent;
import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ContextUtil;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.service.ServiceReceive;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.InitGw;
import com.smarthome.common.socket.DownLoadArrayList;

/**
 * One instance can serve any number of frames, because each frame is handled on threads the
 * instance starts itself. The only per-frame state kept in fields is iResult. All output goes
 * through ctx.sendBroadcast with fixed action strings. A screen that wants a result must register
 * a receiver for the action and read the named extra. That extra is either a boolean flag, the raw
 * frame, or Broadcast_Msg holding a text taken from the app's string resources.
 */
public class ReviceServiceMethod {
	
	/**
	 * The context is taken once, when the object is built, from ContextUtil.getInstance(). Every
	 * handler uses it both to send broadcasts and to load failure texts through getResources().
	 * ContextUtil must therefore already hold a context before the first instance is created;
	 * otherwise the first broadcast or resource lookup has nothing to call on.
	 */
	private Context ctx = ContextUtil.getInstance();
	/**
	 * Kept as an instance field, not as a local variable. deviceStatus_Management sets it to 0
	 * before dispatching. The type 10, 22 and 23 branches of deviceStatus_DeviceInformation
	 * overwrite it with byte 6 and then branch on it. Every frame is handled on its own thread, so
	 * writes to this field can come from several threads at once.
	 */
	private int iResult=0;
	private final int GETLIST_RESULT_FAILED =0;			//访问失败
	private final int GETLIST_RESULT_SUCCESS =1;		//访问成功
	private final int GETLIST_RESULT_CONTINUE = 2;		//操作继续
	
	/**
	 * 分配设备功能码解析
	 * @param rxBuff
	 * @param mDeviceId
	 */
	public void SelectOtherDeviceAfn(final byte[] rxBuff, final int mDeviceId) {
			// Entry point for frames addressed to a single device. The device is found by a linear
			// scan that compares mDeviceId with each cached entry. If no entry matches, the frame
			// is dropped without any log or broadcast. If several entries share the id, only the
			// first one is used. The parsing and broadcasting run on a new thread, so the thread
			// that received the frame returns almost at once.
			int i = 0;
			// The bound is read again from ArrayListLength on every pass, while the entries come
			// from MyArrayList.deviceLists. The two are expected to describe the same list. If the
			// length reported is larger than the list, get(i) would be called past the end.
			while (i < ArrayListLength.getDeviceListsLength()) {
				if (mDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
					// The index is captured for the worker thread, not the device object. Each
					// handler later calls deviceLists.get(mPosition) again. It therefore depends
					// on the list keeping the same order until the worker runs. If the list is
					// rebuilt in between, the index can point at another device.
					final int mPosition = i;
					// Byte 5 is masked with 0xff so the function code compares as a value from 0
					// to 255. A byte of 0x83, for example, becomes 131 rather than -125. It
					// matches none of the small cases and so goes to the default branch.
					final int mAfn = rxBuff[5] & 0xff;
					// Type, mode and node count are read here on the receiving thread and passed
					// to the worker as plain ints. The handlers therefore use the values as they
					// were when the frame arrived, even if the cached entry changes before the
					// worker starts.
					final int mDeviceType = MyArrayList.deviceLists.get(i).getDeviceType();
					final int mDeviceMode = MyArrayList.deviceLists.get(i).getDeviceMode();
					final int mDeviceNodes = MyArrayList.deviceLists.get(i).getDeviceNodes();
					
					// Four paths exist. Code 0 carries the online flag, code 1 a full state
					// report, and code 3 a management reply. Code 2 and every other code go to
					// deviceStatus_DeviceInformation through the default branch, and that method
					// checks the code again per device type.
					switch (mAfn) {
					// Code 0 is the only path that passes just the index and the frame. Neither
					// this path nor code 1 calls ServiceReceive.updateEndTime, so online and state
					// reports do not move the receive time tracked there.
					case 0:
						new Thread(new Runnable() {
							@Override
							public void run() {
								System.out.print("状态更新任务处理中(长度: "+ rxBuff.length+ ")...");
								// deviceStatus_IsOnline only rewrites the online flag of the entry
								// at mPosition and sends three refresh intents. Node values and
								// device state stay as they were.
								deviceStatus_IsOnline(mPosition,rxBuff);
								System.out.print("状态更新任务处理完成!");
							}
						}).start();
						break;
					case 1:
						// State reports also skip updateEndTime. The worker receives every cached
						// property plus the function code, because deviceStatus_Broadcasst needs
						// the type for its type-specific broadcasts and passes type, mode and node
						// count on to choiceSendBroadcast.
						new Thread(new Runnable() {
							@Override
							public void run() {
								System.out.print("设备状态广播任务处理中(长度: "+ rxBuff.length+ ")...");
								deviceStatus_Broadcasst(mPosition,rxBuff,mDeviceType,mDeviceId,mDeviceMode,mDeviceNodes,mAfn);
								System.out.print("设备状态广播任务处理完成!");
							}
						}).start();
						break;
					case 3:
						// Management replies are handled the same way whichever device sent them,
						// so only the raw frame is passed on and the index is not used.
						new Thread(new Runnable() {
							@Override
							public void run() {
								System.out.print("设备状态管理操作任务处理中(长度: "+ rxBuff.length+ ")...");
								// The receive time is refreshed before the frame is parsed. It
								// therefore moves forward even when the sub-code in byte 6 matches
								// no case in deviceStatus_Management.
								ServiceReceive.updateEndTime();
								deviceStatus_Management(rxBuff);
								System.out.print("设备状态管理操作任务处理完成!");
							}
						}).start();
						break;
					default:
						// The default branch covers code 2 and all codes not listed above.
						// deviceStatus_DeviceInformation switches on the device type first. Codes
						// that a type does not handle end there without any effect.
						new Thread(new Runnable() {
							@Override
							public void run() {
								System.out.print("设备操作任务处理中(长度: "+ rxBuff.length+ ")...");
								// As with code 3, the receive time is updated before parsing, so
								// even a reply for a device type with no matching branch counts as
								// received traffic.
								ServiceReceive.updateEndTime();
								deviceStatus_DeviceInformation(mPosition,rxBuff,mDeviceType,mDeviceId,mDeviceMode,mDeviceNodes,mAfn);
								System.out.print("设备操作任务处理完成!");
							}
						}).start();
						break;
					}
					// Leaves the scan after the first matching device. One frame therefore never
					// starts more than one worker thread.
					break;
				}
				i++;
			}
	}
	
	/**
	 * 检查在线状态
	 * @param rxBuff
	 */
	private void deviceStatus_IsOnline(int mPosition,byte[] rxBuff) {
		// The online flag is taken straight from byte 6. No other field of the entry changes. The
		// three device screens are then told to refresh so they redraw the new online state.
		MyArrayList.deviceLists.get(mPosition).setDeviceOnline(rxBuff[6]);

		// These are the same three Broadcast_Refresh intents that refreshDevice_Broadcast sends,
		// written out inline here.
		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_OPERATION_ACTION")
								.putExtra("Broadcast_Refresh",true));
		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION")
								.putExtra("Broadcast_Refresh", true));
		ctx.sendBroadcast(new Intent("com.ka.action.AREA_OPERATION_ACTION")
								.putExtra("Broadcast_Refresh", true));
	}
	
	/**
	 * 设备状态广播
	 * @param rxBuff
	 */
	private void  deviceStatus_Broadcasst(int mPosition,byte[] rxBuff,int iDeviceType,int iDeviceId,
			int iDeviceTypeControl,int iDevicePointCount,int iAfn){
		// The data length is a little-endian 16-bit value in bytes 3 and 4. For example, 0x0A,
		// 0x00 gives 10 and 0x00, 0x01 gives 256. It only decides how many of the optional node
		// bytes after byte 10 are read.
		int iDataLen= ((rxBuff[3] & 0xff) + ((rxBuff[4] & 0xff) <<8));

		// Receiving a state report means the device answered, so the online flag is set to 1
		// whatever byte 6 or earlier frames said.
		MyArrayList.deviceLists.get(mPosition).setDeviceOnline(1);
		
		// The low nibble of byte 6 is stored as the device state. For example, 0x13 gives 3 and
		// 0xF0 gives 0. The value always lies between 0 and 15.
		byte masterStatus = (byte) ((((int) rxBuff[6]) & 0x0F));
		MyArrayList.deviceLists.get(mPosition).setDeviceState(masterStatus & 0xff);
		
		// Bit 4 of byte 6 is stored as the power alarm. For example, 0x13 gives 1 and 0x03 gives
		// 0. Casting a negative byte to int extends the sign, but the & 0x01 after the shift keeps
		// only the one bit, so 0xF5 still gives 1.
		byte powerStatus =(byte)((((int)rxBuff[6]) >>4) & 0x01);
		MyArrayList.deviceLists.get(mPosition).setDevicePowerAlarm(powerStatus & 0xff);
		
		// Nodes 1 to 4 are always read from bytes 7 to 10, whatever the data length says. A state
		// frame must therefore be at least 11 bytes long.
		MyArrayList.deviceLists.get(mPosition).setNodesData1(rxBuff[7] & 0xff);
		MyArrayList.deviceLists.get(mPosition).setNodesData2(rxBuff[8] & 0xff);
		MyArrayList.deviceLists.get(mPosition).setNodesData3(rxBuff[9] & 0xff);
		MyArrayList.deviceLists.get(mPosition).setNodesData4(rxBuff[10] & 0xff);
		
		// Each further pair of node bytes needs a data length two higher. A length of 8 adds nodes
		// 5 and 6, 10 adds nodes 7 and 8, and 12 adds nodes 9 and 10. With a length of 10, nodes 5
		// to 8 change, while nodes 9 and 10 keep the values stored by earlier frames.
		if(iDataLen >= 8) { 
			MyArrayList.deviceLists.get(mPosition).setNodesData5(rxBuff[11] & 0xff);
			MyArrayList.deviceLists.get(mPosition).setNodesData6(rxBuff[12] & 0xff);
		}
		if(iDataLen >= 10) {
			MyArrayList.deviceLists.get(mPosition).setNodesData7(rxBuff[13] & 0xff);
			MyArrayList.deviceLists.get(mPosition).setNodesData8(rxBuff[14] & 0xff);
		}
		if(iDataLen >= 12) {
			MyArrayList.deviceLists.get(mPosition).setNodesData9(rxBuff[15] & 0xff);
			MyArrayList.deviceLists.get(mPosition).setNodesData10(rxBuff[16] & 0xff);
		}	
		// An alarm is raised only for types InitOther.isSecurityDevice accepts, and only when
		// bytes 7 and 8 are both non-zero. For example, 1 and 0 raises nothing. Exactly one screen
		// receives the Alarm flag, chosen by the fixed scene id.
		if (InitOther.isSecurityDevice(iDeviceType)){
			// A fixed scene id above 0 sends the alarm to the fixed-scene screen. An id of 0 or
			// below sends it to BASE_ACTIVITY_ALARM_ACTION instead.
			if (DB_UserPermissionsList.getFixedSceneId()>0){
				if (((rxBuff[7] & 0xff)>0)&&((rxBuff[8] & 0xff)>0)){
					ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION")
											.putExtra("Alarm",true));
				}
			}else{
				if (((rxBuff[7] & 0xff)>0)&&((rxBuff[8] & 0xff)>0)){
					ctx.sendBroadcast(new Intent("com.ka.action.BASE_ACTIVITY_ALARM_ACTION")
											.putExtra("Alarm",true));
				}
			}
		}
		// Three device types get an extra refresh on their own screen here. Type 5 can be
		// refreshed a second time by choiceSendBroadcast when its mode is 4, so that screen may
		// receive two Broadcast_Refresh intents for one frame.
		switch (iDeviceType) {
		case 5:
			//温度
			ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_TEMPARETURE_ACTION")
									.putExtra("Broadcast_Refresh",true));
			break;
		case 11:
			ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHT_ACTION")
									.putExtra("Broadcast_Refresh",true));
			break;
		case 22:
			ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION")
									.putExtra("Broadcast_Refresh",true));
			break;
		default:
			break;
		}
		
		// The mode-specific refreshes come next. choiceSendBroadcast always ends with the three
		// general list refreshes, so every state frame redraws the device lists, even for types
		// and modes with no case of their own.
		choiceSendBroadcast(iDeviceType,iDeviceTypeControl,iDevicePointCount,iAfn);
	}

	/**
	 * 设备管理信息
	 * @param rxBuff
	 */
	private void  deviceStatus_Management(byte[] rxBuff) {
		// Byte 6 is the sub-code and byte 7 the result. What the result means differs from
		// sub-code to sub-code, so each case tests byte 7 in its own way rather than through one
		// shared success check.
		int mFn = rxBuff[6] & 0xff;
		// The shared result field is cleared before dispatch. The cases below read byte 7
		// directly.
		iResult=0;
		switch (mFn) {
		// Sub-code 0 only releases a caller blocked in SendWaiting. It sends no broadcast and does
		// not read byte 7.
		case 0:
			//结束等待
			SendWaiting.waitOver();
			break;
		// The group-join result is translated before it is sent. Result 0 becomes
		// Broadcast_InGroup 1 and result 1 becomes 2. Any other value sends nothing, so the member
		// screen gets no answer for it.
		case 4:
			//添加组员
			if ((rxBuff[7]&0xff)==0){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION")
										.putExtra("Broadcast_InGroup",1));
			}else if ((rxBuff[7]&0xff)==1){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION")
										.putExtra("Broadcast_InGroup", 2));
			}
			break;
		// Same mapping as sub-code 4, under Broadcast_OutGroup: 0 becomes 1 and 1 becomes 2. Other
		// values are ignored.
		case 5:
			if ((rxBuff[7]&0xff)==0){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION")
										.putExtra("Broadcast_OutGroup",1));
			}else if ((rxBuff[7]&0xff)==1){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION")
										.putExtra("Broadcast_OutGroup",2));
			}
			break;
		// For binding, result 0 sends the success text and 1 the failure text, both as
		// Broadcast_Msg on DEVICE_SET_ACTION. Any other value sends nothing.
		case 6:
			//添加绑定
			if ((rxBuff[7]&0xff)==0){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION")
										.putExtra("Broadcast_Msg",
										ctx.getResources().getString(R.string.bindingDevice_Success_Toast)));
			}else if ((rxBuff[7]&0xff)==1){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION")
										.putExtra("Broadcast_Msg",
										ctx.getResources().getString(R.string.bindingDevice_Failed_Toast)));
			}
			break;
		// Here any non-zero result is success. That is the opposite of sub-codes 6, 10 and 11,
		// where 0 means success, so the tests cannot be merged.
		case 8:
			//远程命令所有ID更新
			if ((rxBuff[7]&0xff)>0){
				ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION")
										.putExtra("Broadcast_DeviceUpdate", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION")
										.putExtra("Broadcast_Msg",
											ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
		// A non-zero result announces that the list was cleared. Zero sends a delete-failure text
		// to the same teleinstruction screen.
		case 9:
			//清空远程命令
			if ((rxBuff[7]&0xff)>0){
				ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION")
										.putExtra("Broadcast_DeviceClear", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION")
										.putExtra("Broadcast_Msg",
										ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			break;
		// Result 0 is success for this sub-code. Every non-zero value, not just 1, is reported
		// with the delete-failure text.
		case 10:
			//清空所有绑定(包括情景和定时)
			if ((rxBuff[7]&0xff)==0){
				ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION")
										.putExtra("Broadcast_DeviceClearAll", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION")
										.putExtra("Broadcast_Msg",
										ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			break;
		// As with sub-code 10, 0 is success. Every other value sends the operation-failure text to
		// the configure screen.
		case 11:
			// 重新组网
			if ((rxBuff[7] & 0xff) == 0) {
				ctx.sendBroadcast(new Intent("com.ka.action.CONFIGURE_REFRESH_ACTION")
											.putExtra("Broadcast_DeviceReNetwork", true));
			} else {
				ctx.sendBroadcast(new Intent("com.ka.action.CONFIGURE_REFRESH_ACTION")
											.putExtra("Broadcast_Msg",
											ctx.getResources().getString(R.string.checkDevice_OperationFailed)));
			}
			break;
		// Unknown sub-codes are ignored, and the UI gets no reply for them.
		default:
			break;
		}
	}



    /**
     * 网关设备状态更新：按设备类型和功能码处理应答，更新设备数据或发送广播
     */
    private void deviceStatus_DeviceInformation(int mPosition, byte[] rxBuff,
                                                int iDeviceType, int iDeviceId, int iDeviceTypeControl,
                                                int iDevicePointCount, int iAfn) {
        // Dispatch is by device type first and function code second. Types not listed here, and
        // codes a listed type does not handle, end without any effect. In those cases no
        // SendWaiting caller is released either.
        switch (iDeviceType) {
            // Type 2 stores up to six channel bytes on the device entry and derives an on/off
            // state from them.
            case 2: {
                // This is the same little-endian length as in deviceStatus_Broadcasst. Here only
                // the exact value 7 switches the parser to six channels.
                int iDataLen = (rxBuff[3] & 0xFF) + ((rxBuff[4] & 0xFF) << 8);

                // Code 2 is a state reply. The SendWaiting caller is released before the channel
                // bytes below are stored.
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();

                    // Channels 1 to 4 come from bytes 6 to 9, one byte each, masked to the range 0
                    // to 255.
                    MyArrayList.deviceLists.get(mPosition).setNodesData1(rxBuff[6] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData2(rxBuff[7] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData3(rxBuff[8] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData4(rxBuff[9] & 0xFF);

                    // 数据长度为7时带有六路状态
                    if (iDataLen == 0x07) {
                        // For a length of 7, channels 5 and 6 come from bytes 10 and 11, and the
                        // on/off state takes all six channels into account.
                        MyArrayList.deviceLists.get(mPosition).setNodesData5(rxBuff[10] & 0xFF);
                        MyArrayList.deviceLists.get(mPosition).setNodesData6(rxBuff[11] & 0xFF);

                        // Masked bytes are never negative, so each <= 0 test is really a test for
                        // 0. The state is 0 only when all six channels are 0. For example,
                        // 0,0,0,0,0,3 gives state 1.
                        if ((rxBuff[6] & 0xFF) <= 0
                                && (rxBuff[7] & 0xFF) <= 0
                                && (rxBuff[8] & 0xFF) <= 0
                                && (rxBuff[9] & 0xFF) <= 0
                                && (rxBuff[10] & 0xFF) <= 0
                                && (rxBuff[11] & 0xFF) <= 0) {
                            MyArrayList.deviceLists.get(mPosition).setDeviceState(0);
                        } else {
                            MyArrayList.deviceLists.get(mPosition).setDeviceState(1);
                        }
                    } else {
                        // Any other length uses four channels only. Channels 5 and 6 keep their
                        // earlier values and do not affect the state, so 0,0,0,0 gives state 0
                        // even if channel 6 was left at 3.
                        if ((rxBuff[6] & 0xFF) <= 0
                                && (rxBuff[7] & 0xFF) <= 0
                                && (rxBuff[8] & 0xFF) <= 0
                                && (rxBuff[9] & 0xFF) <= 0) {
                            MyArrayList.deviceLists.get(mPosition).setDeviceState(0);
                        } else {
                            MyArrayList.deviceLists.get(mPosition).setDeviceState(1);
                        }
                    }

                } else if (iAfn == 0x04) {
                    if ((rxBuff[6] & 0xFF) == 0) {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_DelayClose", true));
                    } else {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.upFailed_Toast)));
                    }
                }
            }
            break;

            // Type 3 results are a little-endian 16-bit value in bytes 6 and 7. For example, 0x00,
            // 0x01 is 256 and counts as success. Only a value of 0 in both bytes is a failure.
            case 3:
                switch (iAfn) {
                    case 0x04: {// 学习
                        // A successful key learn sets Broadcast_KeyLearn on the remote key list
                        // screen. Failure sends the key-learn failure text to the same action.
                        int iState = (rxBuff[6] & 0xFF) + ((rxBuff[7] & 0xFF) << 0x08);
                        if (iState > 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_KeyLearn", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_remoteKeyLearnFailed)));
                        }
                    }
                    break;
                    case 0x05: {// 数据操作
                        // Success is announced to every screen that can start this operation,
                        // including the eight module pages through modulePage_Broadcast. Failure
                        // sends the operation text to the remote key screen, the scene screen and
                        // the eight module pages one by one, but not to the security or
                        // fixed-scene screens.
                        int iState = (rxBuff[6] & 0xFF) + ((rxBuff[7] & 0xFF) << 0x08);
                        if (iState > 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION").putExtra("Broadcast_Success", true));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_CommonlyExecution", true));// 安防中常用操作
                            ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_CommonlyExecution", true));// 固定场景中常用操作
                            modulePage_Broadcast();
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                        }
                    }
                    break;

                    // Code 8 uses a single result byte, and 0 means success. Success and failure
                    // go to different actions: DEVICE_SET_ACTION on success and the guest-room
                    // module page on failure.
                    case 0x08: {// 数据上传
                        if ((rxBuff[6] & 0xFF) == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_CommSetSuccess", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                        }
                    }
                    break;
                }
                break;

            // Types 4, 6, 8, 16 to 20 and 26 to 28 use code 2 only to end a wait. Their frame data
            // is not stored on the device entry here.
            case 4:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 6:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            // Type 7 reads its result from byte 6 once, before switching on the code, so the
            // unlock and change-password branches both use that value.
            case 7:

                int iOpenLock = rxBuff[6] & 0xFF;

                switch (iAfn) {
                    case 0x02: {// 开锁
                        // The intent is always sent. For results other than 0, 1 and 2 it goes out
                        // with no Broadcast_Msg extra, so the receiver gets only the bare action.
                        Intent intent_openlock = new Intent(
                                "com.ka.action.DEVICE_FINGERDOORLOCK_ACTION");
                        switch (iOpenLock) {
                            case 0x00:// 开锁成功
                                intent_openlock.putExtra("Broadcast_Msg", ctx.getResources()
                                        .getString(R.string.seviceRecevie_openLockSuccess));
                                break;

                            case 0x01:// 密码长度不足
                                intent_openlock.putExtra("Broadcast_Msg", ctx.getResources()
                                        .getString(R.string.seviceRecevie_pwdLenghtError));
                                break;

                            case 0x02:// 密码错误
                                intent_openlock.putExtra("Broadcast_Msg",
                                        ctx.getResources().getString(R.string.seviceRecevie_pwdtError));
                                break;
                        }
                        ctx.sendBroadcast(intent_openlock);
                    }
                    break;

                    case 0x04: {// 修改密码
                        // The waiter is released before the result is looked at, so it ends for
                        // every result value, including ones with no case below.
                        SendWaiting.waitOver();
                        switch (iOpenLock) {
                            case 0x00: {// 修改成功

                                ctx.sendBroadcast(new Intent(
                                        "com.ka.action.DEVICE_SET_ACTION")
                                        .putExtra(
                                                "Broadcast_Msg",
                                                ctx.getResources().getString(
                                                        R.string.seviceRecevie_editPwdSuccess)));
                                // On success a follow-up payload is built with the default
                                // password. It holds a leading code byte, the device id from
                                // InitGw, the password length, and then the password bytes. A
                                // 6-byte password, for example, gives a 9-byte payload. getBytes
                                // uses the platform's default charset.
                                byte[] mBytePwd = InitGw.STR_DEFAULT_PWD.getBytes();
                                byte[] mByteData = new byte[mBytePwd.length + 3];
                                mByteData[0x00] = 18;
                                // The cast keeps only the low 8 bits of the configured device id.
                                // The length byte below is cast the same way, so it describes the
                                // password only while it is at most 255 bytes long.
                                mByteData[0x01] = (byte) InitGw.INT_DEFAULT_PWD_DEVICEID;
                                mByteData[0x02] = (byte) mBytePwd.length;
                                System.arraycopy(mBytePwd, 0x00, mByteData, 0x03, mBytePwd.length);

                                // The payload is sent through DataSend.hostManagement with the
                                // fixed arguments false, 0 and 2. The success text is broadcast
                                // before this call is made.
                                DataSend.hostManagement(false,
                                        (byte) 0,
                                        (byte) 2, mByteData);
                            }
                            break;

                            case 0x01:// 密码长度不足
                                ctx.sendBroadcast(new Intent(
                                        "com.ka.action.DEVICE_SET_ACTION")
                                        .putExtra(
                                                "Broadcast_Msg",
                                                ctx.getResources().getString(
                                                        R.string.seviceRecevie_pwdLenghtError)));
                                break;

                            case 0x02:// 旧密码错误
                                ctx.sendBroadcast(new Intent(
                                        "com.ka.action.DEVICE_SET_ACTION")
                                        .putExtra(
                                                "Broadcast_Msg",
                                                ctx.getResources().getString(
                                                        R.string.seviceRecevie_oldPwdError)));
                                break;
                        }
                    }
                    break;
                }
                break;

            case 8:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            // Type 10 copies byte 6 into the shared iResult field. Every code below treats 0 as
            // success.
            case 10:
                iResult = rxBuff[6] & 0xFF;

                switch (iAfn) {
                    case 0x04: {
                        if (iResult == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_SET_ACTION").putExtra("Broadcast_Clear", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                        }
                    }
                    break;

                    // Code 5 reports success only. A non-zero result sends nothing to the
                    // indoor-set screen.
                    case 0x05: {
                        if (iResult == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_SET_ACTION").putExtra("Broadcast_LoadDown", true));
                        }
                    }
                    break;

                    case 0x06: {// 电梯控制
                        // Elevator control and door opening report to the operation screen, unlike
                        // codes 4 and 5, which report to the set screen.
                        if (iResult == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_OPERATION_ACTION").putExtra("Broadcast_Elevator", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                        }
                    }
                    break;

                    case 0x07: {// 开门
                        if (iResult == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_OPERATION_ACTION").putExtra("Broadcast_OpenDoor", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_INDOORSET_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                        }
                    }
                    break;
                }
                break;

            // Type 11 releases the waiter for every code, not only code 2. It stores a state of 1
            // when byte 6 is non-zero, keeps bytes 6 and 7 as nodes 1 and 2, and then asks its
            // screen to refresh.
            case 11:
                SendWaiting.waitOver();

                if ((rxBuff[6] & 0xFF) > 0) {
                    MyArrayList.deviceLists.get(mPosition).setDeviceState(1);
                } else {
                    MyArrayList.deviceLists.get(mPosition).setDeviceState(0);
                }
                MyArrayList.deviceLists.get(mPosition).setNodesData1(rxBuff[6] & 0xFF);
                MyArrayList.deviceLists.get(mPosition).setNodesData2(rxBuff[7] & 0xFF);

                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHT_ACTION").putExtra("Broadcast_Refresh", true));
                break;

            // Type 12 works like type 11, with four node bytes taken from bytes 6 to 9 and no
            // broadcast. Screens learn of the change only through whatever refresh comes next.
            case 12:
                SendWaiting.waitOver();

                if ((rxBuff[6] & 0xFF) > 0) {
                    MyArrayList.deviceLists.get(mPosition).setDeviceState(1);
                } else {
                    MyArrayList.deviceLists.get(mPosition).setDeviceState(0);
                }
                MyArrayList.deviceLists.get(mPosition).setNodesData1(rxBuff[6] & 0xFF);
                MyArrayList.deviceLists.get(mPosition).setNodesData2(rxBuff[7] & 0xFF);
                MyArrayList.deviceLists.get(mPosition).setNodesData3(rxBuff[8] & 0xFF);
                MyArrayList.deviceLists.get(mPosition).setNodesData4(rxBuff[9] & 0xFF);
                break;

            case 16:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 17:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 18:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 19:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 20:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            // Type 21 stores eight node bytes from bytes 6 to 13 and releases the waiter only
            // after all of them are set. The frame must be at least 14 bytes long.
            case 21:
                if (iAfn == 0x02) {
                    MyArrayList.deviceLists.get(mPosition).setNodesData1(rxBuff[6] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData2(rxBuff[7] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData3(rxBuff[8] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData4(rxBuff[9] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData5(rxBuff[10] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData6(rxBuff[11] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData7(rxBuff[12] & 0xFF);
                    MyArrayList.deviceLists.get(mPosition).setNodesData8(rxBuff[13] & 0xFF);
                    SendWaiting.waitOver();
                }
                break;

            // Type 22 accepts result 0 or 1 as success for code 2, but only 0 for codes 4 and 5.
            // Every failure uses the update-failure text on the same action.
            case 22:
                iResult = rxBuff[6] & 0xFF;

                switch (iAfn) {
                    case 0x02:// 模式
                        if (iResult == 0 || iResult == 1) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_ModeSwitch", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                        }
                        break;

                    case 0x04:// PM检测
                        if (iResult == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_PmTest", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                        }
                        break;

                    case 0x05:// 定时设置
                        if (iResult == 0) {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_TimeSetting", true));
                        } else {
                            ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                        }
                        break;
                }
                break;

            // For type 23 code 2, results other than 0 and 1 send nothing. Code 4 treats every
            // non-zero result as a failure.
            case 23:
                iResult = rxBuff[6] & 0xFF;
                if (iAfn == 0x02) {
                    if (iResult == 0) {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_OperatingResults", true));
                    } else if (iResult == 1) {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                    }
                } else if (iAfn == 0x04) {
                    if (iResult == 0) {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_SettingTime", true));
                    } else {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                    }
                }
                break;

            case 26:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 27:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;

            case 28:
                if (iAfn == 0x02) {
                    SendWaiting.waitOver();
                }
                break;
        }
    }



    /**
     * Entry point for gateway management frames. The function group, sub-code and result are read
     * from bytes 5, 6 and 7 on the calling thread, so the frame must be at least 8 bytes long. A
     * thread named Recevie_GatewayInformation then refreshes the receive time and starts one more
     * thread for the group's handler. Group 8, groups above 13 and any unlisted group only refresh
     * the time.
     */
    public void SelectGwDeviceAfn(byte[] rxBuff) {
        // All three header bytes are masked so they compare as values from 0 to 255. A sub-code
        // byte of 0x80, for example, is 128, not -128.
        final int mAfn = rxBuff[5] & 0xff;
        final int mFn = rxBuff[6] & 0xff;
        final int mResult = rxBuff[7] & 0xff;

        new Thread(new Runnable() {

            @Override
            public void run() {
                // This runs before dispatch, so every gateway frame counts as received traffic,
                // whether or not a handler exists for its group.
                ServiceReceive.updateEndTime();
                switch (mAfn) {
                    // 系统参数
                    case 0:
                        // Each group handler gets its own thread, so frames that arrive close
                        // together can be handled at the same time, and their broadcasts can
                        // arrive in either order.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("装置管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                // Group 0 covers gateway information and location, time, version,
                                // heartbeat, main and sub accounts, SIM cards and external
                                // servers.
                                sendBroadcast_SystemManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("装置管理任务处理完成!");
                            }
                        }).start();
                        break;
                    // 区域管理
                    case 1:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("区域管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                // Group 1 covers area list, add, rename, delete, sort and icon
                                // changes.
                                sendBroadcast_AreaManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("区域管理任务处理完成!");
                            }
                        }).start();


                        break;
                    // 设备管理
                    case 2:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("设备管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                // Group 2 covers the device list, device edits, linkage and
                                // trigger lists, bulk device information, logs and low-voltage
                                // entries.
                                sendBroadcast_DeviceManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("设备管理任务处理完成!");
                            }
                        }).start();
                        break;
                    // 情景管理
                    case 3:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("情景管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                // Group 3 covers scenes and everything attached to them: devices,
                                // links, delays, timings, commonly used entries, module keys and
                                // initial scenes.
                                sendBroadcast_SceneManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("情景管理任务处理完成!");
                            }
                        }).start();
                        break;
                    // 红外线(遥控)管理
                    case 4:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("红外线(遥控)管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                // Group 4 covers IR remotes, their keys, key-name lists, modules
                                // and power switches.
                                sendBroadcast_IrtransManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("红外线(遥控)管理任务处理完成!");
                            }
                        }).start();
                        break;
                    // 健康管理
                    case 5:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("健康管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                // Group 5 covers health users and history records of three
                                // measurement kinds.
                                sendBroadcast_HealthManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("健康管理任务处理完成!");
                            }
                        }).start();
                        break;
                    case 6:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("消息推送任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                // Group 6 covers push clients and the pushed message list.
                                sendBroadcast_Messagepush(mFn, rxBuff, mResult);
                                System.out.print("消息推送任务处理完成!");
                            }
                        }).start();
                        break;
                    case 7:
						new Thread( new Runnable(){

							@Override
							public void run() {
								System.out.print("读卡器管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
								// Group 7 covers RFID cards and 485 serial ports, which share one
								// screen.
								sendBroadcast_RfidCardCommand(mFn, rxBuff, mResult);
								System.out.print("读卡器管理任务处理完成!");
							}
						}).start();
                        break;
                    // 无线遥控
                    case 9:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("无线遥控管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                // Group 9 covers wireless remote keys and the devices they can
                                // control.
                                sendBroadcast_WrManageMent(mFn, rxBuff, mResult);
                                System.out.print("无线遥控管理任务处理完成!");
                            }
                        }).start();
                        break;
                    // IP摄像管理
                    case 10:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("摄像管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                // Group 10 covers the IP camera list, add, delete, update and
                                // sort.
                                sendBroadcast_IpCameraManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("摄像管理任务处理完成!");
                            }
                        }).start();
                        break;
                    // 保全
                    case 11:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("保全管理任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                // Group 11 covers security users, controls and channels.
                                sendBroadcast_SecurityManageMent(mFn, rxBuff,
                                        mResult);
                                System.out.print("保全管理任务处理完成!");
                            }
                        }).start();
                        break;
                    case 12:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("群组任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                // Group 12 covers device groups, their members and security group
                                // states.
                                sendBroadcast_DeviceGroup(mFn, rxBuff, mResult);
                                System.out.print("群组任务处理完成!");
                            }
                        }).start();
                        break;
                    case 13:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.print("用户指令任务处理中(长度: "
                                        + rxBuff.length + ")...");
                                // Group 13 covers teleinstruction entries and their IR path lists.
                                sendBroadcast_DeviceUserCommand(mFn, rxBuff,
                                        mResult);
                                System.out.print("用户指令任务处理完成!");
                            }
                        }).start();
                        break;
                }
            }
        }, "Recevie_GatewayInformation").start();
    }

    /**
     * Handles group 0 replies. For list downloads, a DownLoadArrayList return of 0 means nothing
     * was updated and 1 that the list is complete. Any other return sends nothing. Other sub-codes
     * test mResult, mostly treating non-zero as success, and three of them attach the whole frame
     * for the screen to decode.
     */
    private void sendBroadcast_SystemManageMent(int mFn, byte[] rxBuff,
                                                int mResult) {
        switch (mFn) {
            case 2:
                // getSystemInfomation both parses the frame and reports the outcome. Only 0 and 1
                // lead to a broadcast, so any other return leaves the gateway screen without a
                // message.
                switch (DownLoadArrayList.getSystemInfomation(rxBuff)) {
                    case 0:
                        // 未更新到数据
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                                "Broadcast_Msg",
                                ctx.getResources().getString(
                                        R.string.seviceRecevie_GetData_Failed))
                        );
                        break;
                    case 1:
                        // 网关信息列表接收完成
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                                "Broadcast_GetGatewayInformationList", true)
                        );
                        break;
                }

                break;
            // Location information follows the same 0/1 pattern as sub-code 2, under its own flag
            // on the same action.
            case 19:
                switch (DownLoadArrayList.getSystemWhere(rxBuff)) {

                    case 0:
                        // 未更新到数据
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                                "Broadcast_Msg",
                                ctx.getResources().getString(
                                        R.string.seviceRecevie_GetData_Failed))
                        );
                        break;
                    case 1:
                        // 网关位置信息接收完成
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                                "Broadcast_GetGatewayWhere", true)
                        );
                        break;
                }
                break;
            // Heartbeat replies only end the heartbeat wait in SendWaiting. Nothing is broadcast
            // and the result byte is not read.
            case 17:
                SendWaiting.HeartbeatOver();
                break;
            // The whole frame, header included, is attached as a byte array to two screens. The
            // receivers read the time fields themselves, at offsets they must know.
            case 6:
                ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_GATEWAY_SET_ACTION")
                        .putExtra("Broadcast_GetGatewayTime", rxBuff));
                ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_HOME_ACTION")
                        .putExtra("Broadcast_GetGatewayTime", rxBuff));

                break;
            // The About screen also receives the raw frame and reads the version from it itself.
            case 8:
                ctx.sendBroadcast(new Intent("com.ka.action.ABOUT_ACTION")
                        .putExtra("Broadcast_GetVersionTime", rxBuff));
                break;

            // Only success is announced. A zero result sends nothing, so the system screen gets no
            // failure message.
            case 7:
                // 网关上传添加网络的信息
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra(
                            "Broadcast_OpenAddNetWork", true));
                }
                break;

            // The SendWaiting caller is released only on a non-zero result. A zero result leaves
            // it waiting until whatever timeout SendWaiting applies.
            case 4:
                if (mResult > 0) {
                    SendWaiting.waitOver();
                }
                break;
            // A non-zero result sends two intents: a gateway-information refresh, and Restore_List
            // 1 for the restore screen. Zero sends the update-failure text to the gateway screen
            // only.
            case 1:
                // 网关上传恢复出厂参数
                if (mResult > 0) {
                    // 更新网关信息
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                            "Broadcast_UpGatewayInformation", true));

                    // 恢复出厂设置
                    ctx.sendBroadcast(new Intent("com.ka.action.SYSTEM_RESTORE_ACTION")
                            .putExtra("Restore_List", 1));

                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(
                                    R.string.seviceRecevie_UpData_Failed))
                    );
                }

                break;

            // A failed location update sends the shorter upFailed_Toast text, while sub-code 1
            // uses the service update-failure text.
            case 20:
                // 网关上传更新位置信息
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                            "Broadcast_UpGatewayWhere", true));
                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SYSTEM_GATEWAY_SET_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(R.string.upFailed_Toast))
                    );
                }
                break;

            // The raw frame is sent together with a true flag on DEVICE_SYSTEM_SET_ACTION. The
            // receiver reads the id from the bytes, and mResult is not checked.
            case 9:
                // 获得ID
                ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION")
                        .putExtra("Broadcast_GetGetuiAppid_Istrue", true)
                        .putExtra("Broadcast_GetGetuiAppid", rxBuff));
                break;


            // Main account list: a return of 0 from getUserList sends the fetch-failure text and 1
            // the Broadcast_List flag. Both go to the user list screen.
            case 32:
                // 主帐号
                switch (DownLoadArrayList.getUserList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SCENE_USERLIST_ACTION").putExtra(
                                "Broadcast_Msg",
                                ctx.getResources().getString(
                                        R.string.seviceRecevie_GetData_Failed))
                        );
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SCENE_USERLIST_ACTION").putExtra(
                                "Broadcast_List", true));
                        break;
                }
                break;
            // The result has three values here. 1 is success, sent to both the list and the edit
            // screen. 2 means the account already exists and 0 means failure, both reported to the
            // edit screen only. Values above 2 send nothing.
            case 33:
                // 添加主帐号
                if (mResult == 1) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERLIST_ACTION")
                            .putExtra("Broadcast_Add", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION")
                            .putExtra("Broadcast_Add", true));
                } else if (mResult == 2) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources()
                                            .getString(
                                                    R.string.seviceRecevie_AlreadyExistsData_Failed))
                    );
                } else if (mResult == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources().getString(
                                            R.string.seviceRecevie_AddData_Failed))
                    );
                }
                break;
            // Same three-way result as adding an account, with the update-failure text for 0 and
            // the same two screens for success.
            case 34:
                // 更新主帐号
                if (mResult == 1) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERLIST_ACTION")
                            .putExtra("Broadcast_Up", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION")
                            .putExtra("Broadcast_Up", true));
                } else if (mResult == 2) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources()
                                            .getString(
                                                    R.string.seviceRecevie_AlreadyExistsData_Failed))
                    );
                } else if (mResult == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USEREDIT_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources().getString(
                                            R.string.seviceRecevie_UpData_Failed))
                    );
                }

                break;
            // For delete, any non-zero result counts as success. There is no already-exists case.
            case 35:
                // 删除主帐号
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERLIST_ACTION")
                            .putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_USERLIST_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources()
                                            .getString(
                                                    R.string.seviceRecevie_DeleteData_Failed))
                    );
                }


                break;
            // The sub-account list follows the same 0/1 pattern as the main account list, on its
            // own action.
            case 36:
                // 副账号
                switch (DownLoadArrayList.getUserSubList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra(
                                "Broadcast_Msg",
                                ctx.getResources().getString(
                                        R.string.seviceRecevie_GetData_Failed))
                        );
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra(
                                "Broadcast_List", true));
                        break;
                }

                break;
            // Unlike adding a main account, any non-zero result is success here, so a result of 2
            // also counts as added.
            case 37:
                // 添加副帐号
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra(
                            "Broadcast_Add", true));
                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(
                                    R.string.seviceRecevie_AddData_Failed))
                    );
                }

                break;

            case 38:
                // 删除副帐号
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra(
                            "Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.SCENE_USERSUBLIST_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(
                                    R.string.seviceRecevie_DeleteData_Failed))
                    );
                }

                break;
            // The SIM list, add and update cases mirror the main-account ones. Add and update use
            // the 1/2/0 result, delete uses non-zero, and everything goes to SCENE_SIMLIST_ACTION.
            case 48:
                // SIM卡
                switch (DownLoadArrayList.getSimList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SCENE_SIMLIST_ACTION").putExtra(
                                "Broadcast_Msg",
                                ctx.getResources().getString(
                                        R.string.seviceRecevie_GetData_Failed))
                        );
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.SCENE_SIMLIST_ACTION").putExtra(
                                "Broadcast_List", true));
                        break;
                }

                break;
            case 49:
                // 添加SIM卡
                if (mResult == 1) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra("Broadcast_Add", true));
                } else if (mResult == 2) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources()
                                            .getString(
                                                    R.string.seviceRecevie_AlreadyExistsData_Failed))
                    );
                } else if (mResult == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources().getString(
                                            R.string.seviceRecevie_AddData_Failed))
                    );
                }
                break;
            case 50:
                // 更新SIM卡
                if (mResult == 1) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra("Broadcast_Up", true));
                } else if (mResult == 2) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources()
                                            .getString(
                                                    R.string.seviceRecevie_AlreadyExistsData_Failed))
                    );
                } else if (mResult == 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources().getString(
                                            R.string.seviceRecevie_UpData_Failed))
                    );
                }

                break;
            case 51:
                // 删除SIM卡
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SIMLIST_ACTION")
                            .putExtra(
                                    "Broadcast_Msg",
                                    ctx.getResources().getString(
                                            R.string.seviceRecevie_DeleteData_Failed))
                    );
                }
                break;
            // External servers use sub-codes 64 to 67 for list, add, update and delete. Add,
            // update and delete treat any non-zero result as success.
            case 64:
                // 外部服务器
                switch (DownLoadArrayList.getExternalServerList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                                "Broadcast_Msg",
                                ctx.getResources().getString(
                                        R.string.seviceRecevie_GetData_Failed))
                        );
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent(
                                "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                                "Broadcast_List", true));
                        break;
                }

                break;

            case 65:
                // 添加外部服务器
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                            "Broadcast_Add", true));
                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(
                                    R.string.seviceRecevie_AddData_Failed))
                    );
                }
                break;
            case 66:
                // 更新外部服务器
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                            "Broadcast_Up", true));
                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(
                                    R.string.seviceRecevie_UpData_Failed))
                    );
                }

                break;
            case 67:
                // 删除外部服务器
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                            "Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent(
                            "com.ka.action.EXTERNALSERVER_LIST_ACTION").putExtra(
                            "Broadcast_Msg",
                            ctx.getResources().getString(
                                    R.string.seviceRecevie_DeleteData_Failed))
                    );
                }
                break;

        }
    }


	/**
	 * 服务接收数据发送广播
	 * @param mFn 功能码
	 * @param rxBuff 接收数组
	 * @param mResult 请求码
	 */
	private void sendBroadcast_DeviceManageMent(int mFn,byte[] rxBuff,int mResult) {
		// -1 is only a starting value. Each list case overwrites it with the return of its
		// DownLoadArrayList call before switching on it.
		int mRst=-1;
		switch (mFn) {
			//获取设备列表
			case 0:
				// For the device list, only a return of 1 is announced, to three screens. 0 and
				// any other return send nothing, so no failure text is shown for this list.
				mRst= DownLoadArrayList.getDeviceList(rxBuff);
				switch (mRst){
					case 1:
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Refresh",true));
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_OPERATION_ACTION").putExtra("Broadcast_Refresh",true));
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_DownDeviceList",true));
					break;
					default:
					break;
				}
			break;
			//修改设备
			case 1:
				// The waiter is released first, whatever the result. Success and failure then go
				// to both area add-device screens.
				SendWaiting.waitOver();
				if(mResult>0){
					ctx.sendBroadcast(new Intent("com.ka.action.AREA_ADD_DEVICE_CHOICE_ACTION").putExtra("Broadcast_Add",true));
					ctx.sendBroadcast(new Intent("com.ka.action.AREA_ADD_DEVICE_ACTION").putExtra("Broadcast_Add",true));
				}else{
					ctx.sendBroadcast(new Intent("com.ka.action.AREA_ADD_DEVICE_CHOICE_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
					ctx.sendBroadcast(new Intent("com.ka.action.AREA_ADD_DEVICE_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				}
			break;
			// Sub-codes 2 and 4 have the same shape. Success asks DEVICE_SET_ACTION to download
			// the list again, and failure sends the operation-failure text.
			case 2:
				if(mResult>0){
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_ReDownList",true));
				}else{
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.checkDevice_OperationFailed)));
				}
			break;
			//删除设备
			case 3:
				// A successful delete also triggers Broadcast_ReDownList instead of removing the
				// entry from the cached list here.
				if(mResult>0){
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_ReDownList",true));
				}else{
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.deleteFailed_Toast)));
				}
			break;
			case 4:
				if(mResult>0){
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_ReDownList",true));
				}else{
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.checkDevice_OperationFailed)));
				}
			break;
			//获取关联联动给界面发送广播
			case 5:
				// Linkage list for the configure screen, with the usual 0/1 return from
				// DownLoadArrayList.
				mRst= DownLoadArrayList.getConfigureSignalList(rxBuff);
				switch (mRst){
					case 0:
						ctx.sendBroadcast(new Intent("com.ka.action.CONFIGURE_REFRESH_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
					break;
					case 1:
						ctx.sendBroadcast(new Intent("com.ka.action.CONFIGURE_REFRESH_ACTION").putExtra("Broadcast_List",true));
					break;
				}
			break;
			case 32:
				// Trigger list, following the same pattern on its own action.
				mRst= DownLoadArrayList.getDeviceTriggerList(rxBuff);
				switch (mRst){
					case 0:
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICETRIGGER_LIST_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
						break;
					case 1:
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICETRIGGER_LIST_ACTION").putExtra("Broadcast_List",true));
						break;
				}
				break;

			//大量数据下载
			case 48:
				// Bulk device information: a return of 1 is sent to ten screens that all read the
				// same cached data. Other returns send nothing.
				mRst= DownLoadArrayList.getDeviceInfoList(rxBuff);
				switch (mRst){
					case 1:
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHTHUE_ACTION").putExtra("Broadcast_DeviceInformationList",true));
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_DeviceInformationList",true));
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_DeviceInformationList",true));
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_DeviceInformationList",true));
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_DeviceInformationList",true));
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_DeviceInformationList",true));
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DELAYSETLIST_ACTION").putExtra("Broadcast_DeviceInformationList",true)); //延时
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_DeviceInformationList",true));
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_DeviceInformationList",true));
						ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION").putExtra("Broadcast_DeviceInformationList",true));
					break;
					default:
					break;
				}
			break;
			case 49:
			// Add, update and delete of device information each broadcast to a fixed set of
			// screens, and the sets differ. Only update reaches SECURITYBINDSUB_LIST_ACTION, and
			// only delete reaches DEVICE_DELAYSETLIST_ACTION.
			if(mResult>0){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHTHUE_ACTION").putExtra("Broadcast_DeviceInformationAdd",true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_DeviceInformationAdd",true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_DeviceInformationAdd",true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_DeviceInformationAdd",true));
				ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION").putExtra("Broadcast_DeviceInformationAdd",true));
			}else{
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHTHUE_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			break;
			case 50:
			// Update reaches six screens, one more than add, and failure sends the update text to
			// the same six.
			if(mResult>0){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHTHUE_ACTION").putExtra("Broadcast_DeviceInformationUp",true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_DeviceInformationUp",true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_DeviceInformationUp",true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_DeviceInformationUp",true));
				ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION").putExtra("Broadcast_DeviceInformationUp",true));
				ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBINDSUB_LIST_ACTION").putExtra("Broadcast_DeviceInformationUp",true));
				
			}else{
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHTHUE_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBINDSUB_LIST_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
			case 51:
			// Delete notifies only the security binding list and the delay list, with a
			// delete-failure text for a zero result.
			if(mResult>0){
				ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION").putExtra("Broadcast_DeviceInformationDelete",true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DELAYSETLIST_ACTION").putExtra("Broadcast_DeviceInformationDelete",true)); //延时
				
			}else{
				ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DELAYSETLIST_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			
			}
			break;
			
			
			// Only success is reported here, as a save-success text. Failure sends nothing.
			case 18:
				if(mResult>0){
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.savePassWordSuccess)));
				}
			break;
			// Success sends a text rather than a flag to the guest-room module page. Failure sends
			// nothing.
			case 21:
				if(mResult>0){
					ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
				}
				break;
			case 20: //密码长度在第9个字节
				// Byte 7, already read as mResult, is sent as the password id and byte 8 as its
				// length. For example, 0x05, 0x06 gives id 5 and length 6. No result is checked,
				// and the scene and remote choice screens both receive the same two values.
				int pid=rxBuff[8]&0xFF;

				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEDEVICE_ACTION").putExtra("Broadcast_GetPwd_Id",mResult).putExtra("Broadcast_GetPwd_Len",pid));//场景
				ctx.sendBroadcast(new Intent("com.ka.action.TELE_CHOICEDEVICE_ACTION").putExtra("Broadcast_GetPwd_Id",mResult).putExtra("Broadcast_GetPwd_Len",pid));//遥控器
			break;
			
			//传感器日志
			case 81:
				// The log list reports completion only. A failed parse sends nothing.
				mRst= DownLoadArrayList.getDeviceLogList(rxBuff);
				switch (mRst){
					case 1:
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICELOGLIST_ACTION").putExtra("Broadcast_LogList",true));
					break;
					default:
					break;
				}	
			break;
			
			// Low-voltage entries 97 to 99 treat a non-zero result as success on
			// SECURITYLOWVOLTAGE_LIST_ACTION and send the matching failure text otherwise.
			case 97:
				if(mResult>0){
					ctx.sendBroadcast(new Intent("com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION").putExtra("Broadcast_Add",true));
				}else{
					ctx.sendBroadcast(new Intent("com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
				}
			break;
			case 98:
				if(mResult>0){
					ctx.sendBroadcast(new Intent("com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION").putExtra("Broadcast_Up",true));
				}else{
					ctx.sendBroadcast(new Intent("com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				}
			break;
			case 99:
				if(mResult>0){
					ctx.sendBroadcast(new Intent("com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION").putExtra("Broadcast_Delete",true));
				}else{
					ctx.sendBroadcast(new Intent("com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
				}
			break;
			
			case 96:
				// Low-voltage list: 0 sends the fetch-failure text, 1 the list flag, and any other
				// return nothing.
				mRst=  DownLoadArrayList.getSecurityLowVoltageList(rxBuff);
				switch (mRst){
					case 0:
						ctx.sendBroadcast(new Intent("com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
						break;
					case 1:
						ctx.sendBroadcast(new Intent("com.ka.action.SECURITYLOWVOLTAGE_LIST_ACTION").putExtra("Broadcast_List",true));
						break;
					default:
						break;
				}
			break;
		}
	}

	
	
	/**
	 * Handles group 12 replies for device groups and their members. mResult is byte 7. When
	 * adding, 255 has a meaning of its own, and when deleting, the result is passed on as the
	 * group id. Sub-codes 6 and 7 read group state bytes instead of a result.
	 */
	private void sendBroadcast_DeviceGroup(int mFn,byte []rxBuff,int mResult){
		switch (mFn) {
		case 1:
			 // 255 is checked separately from the general success test. 1 to 254 is success, 255
			 // sends the max-number text and 0 the add-failure text.
			 if(mResult > 0 && mResult != 255){
		    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_DeviceGroupAdd", true));
				}else if(mResult == 255){
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.maxNumber_Toast)));
				}else {
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
				}
			break;
		case 2:
			  // The result doubles as the deleted group id, so a group with id 0 cannot be
			  // reported as deleted.
			  if(mResult > 0 ){
		    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").
		    				putExtra("Broadcast_DeviceGroupDelete", true).putExtra("Broadcast_DeviceGroupId", mResult));
				}else {
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed))  );
				}
			break;
		case 3:
			
			  // Update and sort follow the same non-zero pattern, with their own flag and failure
			  // text on the group set screen.
			  if(mResult > 0 ){
		    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_DeviceGroupUp", true));
				}else {
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				}
			
			
			break;
		case 4:
			
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_DeviceGroupSort", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_SortData_Failed)));
			}
			
			break;
		case 5:
			// On success only the SendWaiting caller is released. Failure sends the operation text
			// and leaves the waiter alone.
			if(mResult > 0 ){
				SendWaiting.waitOver();
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
			}
			
			
			break;
		case 0:
			// The group list differs from most list cases: a return of 0 sends nothing, while 1
			// notifies nine screens that show device groups.
			int deviceGroup_result = DownLoadArrayList.getDeiveGroupList(rxBuff);
			switch (deviceGroup_result) {
			case 0: 		
				break;
			case 1: 
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_DeviceGroupList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_DeviceGroupList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_DeviceGroupList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_DELAY_BACKSTAGE_ACTION").putExtra("Broadcast_DeviceGroupList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_LINK_BACKSTAGE_ACTION").putExtra("Broadcast_DeviceGroupList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_DeviceGroupList", true));
				
				
				ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_DeviceGroupList", true));
				
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_DeviceGroupList", true));
				
				
				ctx.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("Broadcast_DeviceGroupList", true));
				
				break;
			}	
			
			break;
		case 17:
			
			// Member add and delete report to the member set screen with a non-zero result as
			// success.
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_Add", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			
			break;
		case 18:
			
			 if(mResult > 0 ){
		    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_Delete", true));
				}else {
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed))  );
				}
			
			
			break;
		case 16:
			// The member list uses the usual 0/1 pattern on the member set screen.
			int deiveGroupSubList = DownLoadArrayList.getDeiveGroupSubList(rxBuff);
			switch (deiveGroupSubList) {
			case 0:
				
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				
				break;
			case 1:
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION").putExtra("Broadcast_List", true));
				break;
			}
			
			break;
		case 6:
			
			
			
			
			// A security group state is handled only when InitOther reports more than 0 groups.
			// Byte 7 is the group id and byte 8 its state. Three screens get the flag together
			// with both values.
			int deviceGroupLength = InitOther.getDeviceGroupLength();
			
			if(deviceGroupLength > 0){
				int groupId = rxBuff[7] & 0xff;
				int groupState = rxBuff[8] & 0xff;
				
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_SecurityGroupState", true)
						.putExtra("groupId",groupId).putExtra("groupState",groupState));
				ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("Broadcast_SecurityGroupState", true)
						.putExtra("groupId",groupId).putExtra("groupState",groupState));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_SecurityGroupState", true)
						.putExtra("groupId",groupId).putExtra("groupState",groupState));
				
				
			}
			
			
			break;
		case 7:
			
			// Full group state: when the cached group list is not empty, the waiter is released
			// and the whole frame goes to two screens to decode. With an empty list the frame is
			// dropped and the waiter is not released.
			int deviceGroupListsLength = ArrayListLength.getDeviceGroupListsLength();
			
			if(deviceGroupListsLength > 0){
				
				SendWaiting.waitOver();
	
				ctx.sendBroadcast(new Intent("com.ka.action.BASE_ACTIVITY_SETDEFENCES_ACTION").putExtra("groupStateByteData", rxBuff));
				
				
				ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("groupStateByteData", rxBuff));
				
			}
			
			
			
			
			
			
			break;
		
		
		}
	}
	
	
	/**
	 * Handles group 11 replies in three blocks of four sub-codes: users at 0 to 3, controls at 16
	 * to 19 and channels at 32 to 35. Each block has list, add, delete and update in that order.
	 * List results go both to the block's own screen and to the security operation screen.
	 */
	private void sendBroadcast_SecurityManageMent(int mFn,byte []rxBuff,int mResult){
		switch (mFn) {
		case 0:
			int securityUserList = DownLoadArrayList.getSecurityUserList(rxBuff);
			switch (securityUserList) {
			case 0:
				
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				break;
			case 1:
				
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_List", true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_List", true));
				
				break;
			}
			
			
			break;
		case 1:
			
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_Add", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			
			
			
			
			break;
		case 2:
			
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_Delete", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			
			
			break;
		case 3:
			
			if(mResult > 0 ){
	    		// A successful user update also sends a save-success text to the edit screen.
	    		// Failure goes only to the set screen.
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_Up", true));
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SETEDIT_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.saveBtSuccess_Toast)));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			
			break;
			
			// security controls
		case 16:
			
			// Controls and channels repeat the user pattern with Control and Channel flag names on
			// their own actions.
			int securityControlList = DownLoadArrayList.getSecurityControlList(rxBuff);
			
			switch (securityControlList) {
			case 0:
				
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CONTROL_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				break;
			case 1:
				
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CONTROL_ACTION").putExtra("Broadcast_ControlList", true));
				
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_ControlList", true));
				
				break;
			}
			
			
			break;
		case 17:
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CONTROL_ACTION").putExtra("Broadcast_ControlAdd", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CONTROL_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			
			break;
		case 18:
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CONTROL_ACTION").putExtra("Broadcast_ControlDelete", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CONTROL_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}			
			break;
		case 19:
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CONTROL_ACTION").putExtra("Broadcast_ControlUp", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CONTROL_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			
			break;
			
			
			// security channels
		case 32:
			int securityChannelList = DownLoadArrayList.getSecurityChannelList(rxBuff);
			
			switch (securityChannelList) {
			case 0:
				
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				break;
			case 1:
				
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION").putExtra("Broadcast_ChannelList", true));
				
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_ChannelList", true));
				
				break;
			}
			
			break;
		case 33:
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION").putExtra("Broadcast_ChannelAdd", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			
			break;
		case 34:
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION").putExtra("Broadcast_ChannelDelete", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}			
			break;
		case 35:
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION").putExtra("Broadcast_ChannelUp", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			
			break;
		
		}
		
		
	}
	
	
	/**
	 * Handles group 10 replies: 0 is the list, 1 add, 2 delete, 3 update and 4 sort. Add and
	 * update report to the edit screen, while delete and sort report to the camera settings list.
	 */
	private void sendBroadcast_IpCameraManageMent(int mFn,byte []rxBuff,int mResult){
		switch (mFn) {
		case 1:
			
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.VEDIO_EDIT_ACTION").putExtra("Broadcast_Add", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.VEDIO_EDIT_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			
			
			
			break;
		case 4:
			
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_SET_ACTION").putExtra("Broadcast_Sort", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_SortData_Failed)));
			}
			
			
			
			break;
		case 2:
			
			if(mResult > 0 ){
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_SET_ACTION").putExtra("Broadcast_Delete", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			
			break;
		case 3:
			
			if(mResult > 0 ){
	    		// A successful update also reaches the camera operation screen. Failure is
	    		// reported to the edit screen only.
	    		ctx.sendBroadcast(new Intent("com.ka.action.VEDIO_EDIT_ACTION").putExtra("Broadcast_Updata", true));
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_OPERATION_ACTION").putExtra("Broadcast_Updata", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.VEDIO_EDIT_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			
			break;
		case 0:
			
			// The failure text is two resource strings joined with a comma and goes to five
			// screens. Success sends the Broadcast_CameraList flag to the same five.
			int result  = DownLoadArrayList.getIpCameraList(rxBuff);
			switch (result) {
			case 0:
				
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_SET_ACTION").putExtra("Broadcast_Msg",  ctx.getResources().getString(R.string.cameraList_SystemSet)+","+ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_OPERATION_ACTION").putExtra("Broadcast_Msg",  ctx.getResources().getString(R.string.cameraList_SystemSet)+","+ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				
				
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEVEDIO_ACTION").putExtra("Broadcast_Msg",  ctx.getResources().getString(R.string.cameraList_SystemSet)+","+ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				
					
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_Msg",  ctx.getResources().getString(R.string.cameraList_SystemSet)+","+ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg",  ctx.getResources().getString(R.string.cameraList_SystemSet)+","+ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				
				break;
			case 1:
				
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_SET_ACTION").putExtra("Broadcast_CameraList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_OPERATION_ACTION").putExtra("Broadcast_CameraList", true));
				
				
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEVEDIO_ACTION").putExtra("Broadcast_CameraList", true));
				
					
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_CameraList", true));
				
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CameraList", true));
				
				
				
				break;
			}
			
			
			
			break;
		}
	}

	

	/**
	 * Handles group 3 replies. Some sub-codes judge success by mResult and others by iId, the
	 * 16-bit value in bytes 7 and 8. Byte 7 is also mResult, so iId is non-zero whenever mResult
	 * is, and also when only byte 8 is set.
	 */
	private void sendBroadcast_SceneManageMent(int mFn, byte[] rxBuff, int mResult) {
		// Little-endian, so bytes 7 and 8 of 0x00, 0x02 give 512. It is computed before the
		// switch, so every group 3 frame must be at least 9 bytes long, even for sub-codes that
		// never use iId.
		int iId = (rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 8);
		switch (mFn) {
		case 0:
			// When the scene list is complete, the timing list screen is refreshed too, because it
			// shows scenes as well.
			switch (DownLoadArrayList.getSceneList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_SceneList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION").putExtra("Broadcast_SceneList", true));
			}
				break;
			}
			break;
		case 1:
			if (mResult > 0) {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_Add", true));
			} else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			break;
		case 2:
			if (mResult > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_Rename", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
		case 3:
			if (mResult > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_Delete", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			break;
		case 4:
			if (mResult > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_Sort", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_SortData_Failed)));
			}
			break;
		case 5:
			// A failed icon change sends the fetch-failure text, not an update-failure text.
			if (mResult > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_ChangeIcon", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
			break;
		case 6:
			
			// Running a scene notifies the operation screen and each module page.
			// modulePage_Broadcast then sends Broadcast_CommonlyExecution to the same eight pages.
			if (mResult > 0) {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Success", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_Success", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_Success", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_Success", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_Success", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_Success", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_Success", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_Success", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Success", true));
				modulePage_Broadcast();
			} else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
			}
			break;
		case 7:
			if (mResult > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_IsShow", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
		case 8:
			if (mResult > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_CameraPosition", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
		case 16:
			switch (DownLoadArrayList.getSceneDeiveList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION").putExtra("Broadcast_List", true));
			}
				break;
			}
			break;
		case 17:
			// Scene device add, delete, sort and rename (17, 18, 19 and 21) all judge success by
			// iId and report to SCENE_ADD_DEVICE_ACTION.
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION").putExtra("Broadcast_Add", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			break;
		case 18:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION").putExtra("Broadcast_Delete", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			break;
		case 19:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION").putExtra("Broadcast_Sort", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_SortData_Failed)));
			}
			break;
		case 20:
			// The sense is reversed here: an mResult of 0 is success and sends Broadcast_Mode,
			// while 1 or more means the data already exists.
			if (mResult < 1)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICESCENE_ACTION").putExtra("Broadcast_Mode", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICESCENE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AlreadyExistsData_Failed)));
			}
			break;
		case 21:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION").putExtra("Broadcast_Rename", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
		case 22:
			// The link, delay, camera-id and combination-sub lists all use the 0/1 return, each on
			// its own action.
			switch (DownLoadArrayList.getLinkDeviceList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_LINK_BACKSTAGE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_LINK_BACKSTAGE_ACTION").putExtra("Broadcast_List", true));
			}
				break;
			}
			break;
		case 23:
			if (mResult > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_LINK_BACKSTAGE_ACTION").putExtra("Broadcast_Delete", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_LINK_BACKSTAGE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			break;
		case 24:
			switch (DownLoadArrayList.getDeviceDelayList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_DELAY_BACKSTAGE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_DELAY_BACKSTAGE_ACTION").putExtra("Broadcast_List", true));
			}
				break;
			}
			break;
		case 25:
			if (mResult > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_DELAY_BACKSTAGE_ACTION").putExtra("Broadcast_Delete", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_DELAY_BACKSTAGE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			break;
		case 26:
			switch (DownLoadArrayList.getIpCameraIdList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
						.putExtra("Broadcast_CameraIdList", true));
			}
				break;
			}
			break;
		case 27:
			switch (DownLoadArrayList.getLinkDeviceComnabitionSubList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_LINK_BACKSTAGE_COMNABITIONSUB_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_LINK_BACKSTAGE_COMNABITIONSUB_ACTION").putExtra("Broadcast_List", true));
			}
				break;
			}
			break;
		case 32:
			switch (DownLoadArrayList.getSceneDeiveStateList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_DEVICE_ACTION").putExtra("Broadcast_StateList", true));
			}
				break;
			}
			break;
		case 33:
			// Success and failure both go to four state screens: switch, IR, small scene and
			// normal.
			if (iId > 0) {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SWICTH_STATE_ACTION").putExtra("Broadcast_Save", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_Save", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SMALLSCENE_STATE_ACTION").putExtra("Broadcast_Save", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_NORMAL_STATE_ACTION").putExtra("Broadcast_Save", true));
			} else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SWICTH_STATE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SMALLSCENE_STATE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_NORMAL_STATE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
		case 48:
			switch (DownLoadArrayList.getSceneTimingList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION").putExtra("Broadcast_List", true));
			}
				break;
			}
			break;
		case 49:
			// Timing add and update reach both the list screen and the set screen on success. A
			// failed add goes only to the list screen, while a failed update goes to both.
			if (mResult > 0) {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION").putExtra("Broadcast_Add", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_SET_ACTION").putExtra("Broadcast_Add", true));
			} else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			break;
		case 50:
			if (mResult > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION").putExtra("Broadcast_Delete", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			break;
		case 51:
			if (mResult > 0) {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION").putExtra("Broadcast_Up", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_SET_ACTION").putExtra("Broadcast_Up", true));
			} else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_SET_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
		case 64:
			// A failed commonly-used list sends a download-failure text of its own to two screens.
			switch (DownLoadArrayList.getCommonlyList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.SendCommand_DownloadSceneModuleList_ReceiveFailed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.SendCommand_DownloadSceneModuleList_ReceiveFailed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION")
						.putExtra("Broadcast_CommonlyList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
						.putExtra("Broadcast_CommonlyList", true));
			}
				break;
			}
			break;
		case 65:
			// Commonly used entries 65 to 68 judge success by iId. Add reaches three screens,
			// while the others reach only SCENE_ADD_COMMONLYDEVICE_ACTION.
			if (iId > 0) {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_Add", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICE_COMMONLYDEVICE_ACTION")
						.putExtra("Broadcast_Add", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEMODULE_ACTION")
						.putExtra("Broadcast_Add", true));
			} else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICE_COMMONLYDEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEMODULE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			break;
		case 66:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_Up", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
		case 67:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_Delete", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			break;
		case 68:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_Sort", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_SortData_Failed)));
			}
			break;
		case 80:
			// A successful module key list reaches the two commonly-used screens and all eight
			// module pages. Failure goes only to the two commonly-used screens.
			switch (DownLoadArrayList.getModuleAllList(rxBuff)) {
			case 0:
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.SendCommand_DownloadSceneModuleKeyList_ReceiveFailed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.SendCommand_DownloadSceneModuleKeyList_ReceiveFailed)));
				break;
			case 1:
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyList", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyList", true));
				break;
			}
			break;
		case 81:
			switch (DownLoadArrayList.getModuleSingleList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("Broadcast_List", true));
			}
				break;
			}
			break;
		case 82:
			// Success updates ten screens. Failure goes to the commonly state screen, the security
			// operation screen and the eight module pages, so the two sets differ in
			// SCENE_OPERATION_ACTION and DEVICE_SECURITY_OPERATION_ACTION.
			if (iId > 0) {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("Broadcast_Up", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyUp", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyUp", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyUp", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyUp", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyUp", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyUp", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyUp", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyUp", true));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyUp", true));
			} else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
		case 96:
			// IR sub-states use 96 for the list and 97 to 100 for add, update, delete and sort,
			// all on SCENE_IRTRANS_STATE_ACTION and judged by iId.
			switch (DownLoadArrayList.getSceneDeiveStateSubList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_SubList", true));
			}
				break;
			}
			break;
		case 97:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_SubAdd", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			break;
		case 98:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_SubUp", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
		case 99:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_SubDelete", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			break;
		case 100:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_SubSort", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_SortData_Failed)));
			}
			break;
		case 112:
			// Combination links use 112 for the list and 113 to 115 for add, update and delete,
			// judged by iId.
			switch (DownLoadArrayList.getSceneCombinationLinkList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMBINATIONLINK_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMBINATIONLINK_ACTION").putExtra("Broadcast_LinkList", true));
			}
				break;
			}
			break;
		case 113:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMBINATIONLINK_ACTION").putExtra("Broadcast_LinkAdd", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMBINATIONLINK_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			break;
		case 114:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMBINATIONLINK_ACTION").putExtra("Broadcast_LinkUp", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMBINATIONLINK_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
		case 115:
			if (iId > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMBINATIONLINK_ACTION").putExtra("Broadcast_LinkDelete", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMBINATIONLINK_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			break;
		case 128:
			// Initial scenes use 128, 129 and 131 and judge success by mResult. A sub-code of 130
			// matches no case here.
			switch (DownLoadArrayList.getInitSceneList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.INITSCENE_LIST_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.INITSCENE_LIST_ACTION").putExtra("Broadcast_List", true));
			}
				break;
			}
			break;
		case 129:
			if (mResult > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.INITSCENE_LIST_ACTION").putExtra("Broadcast_Add", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.INITSCENE_LIST_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
			}
			break;
		case 131:
			if (mResult > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.INITSCENE_LIST_ACTION").putExtra("Broadcast_Delete", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.INITSCENE_LIST_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			break;
		case 144:
			// Sub-codes 144 and 145 parse with the same DownLoadArrayList methods as 64 and 80,
			// but report only to the security operation screen.
			switch (DownLoadArrayList.getCommonlyList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
						.putExtra("Broadcast_CommonlyList", true));
			}
				break;
			}
			break;
		case 145:
			switch (DownLoadArrayList.getModuleAllList(rxBuff)) {
			case 0:
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				break;
			case 1:
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION")
						.putExtra("Broadcast_CommonlyModuleKeyList", true));
				break;
			}
			break;
		}
	}
	



	/**
	 * 区域管理发送广播
	 * 
	 * @param cmdType
	 * @param retList
	 * @param retVal
	 */
	private void sendBroadcast_AreaManageMent(int cmdType, byte[] retList,
			final int retVal) {
		// cmdType is the sub-code, retList the frame and retVal the result byte. ret holds the
		// parse result of the list case only.
		int ret = 0;
		switch (cmdType) {
		case 0: {// 获取区域列表
			// A complete area list also sends Broadcast_Refresh to the device set and device
			// operation screens. A failed parse sends the update-failure text to the two area
			// screens.
			ret = DownLoadArrayList.getAreaList(retList);
			switch (ret) {
			case 1: {
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_AREA_SET_ACTION").putExtra(
						"Broadcast_AreaList", true));
				ctx.sendBroadcast(new Intent(
						"com.ka.action.AREA_OPERATION_ACTION").putExtra(
						"Broadcast_AreaList", true));
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_SET_ACTION").putExtra(
						"Broadcast_Refresh", true));
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_OPERATION_ACTION").putExtra(
						"Broadcast_Refresh", true));
				break;
			}
			case 0: {
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_AREA_SET_ACTION").putExtra(
						"Broadcast_Msg", ctx.getResources()
								.getString(R.string.seviceRecevie_UpData_Failed)));
				ctx.sendBroadcast(new Intent(
						"com.ka.action.AREA_OPERATION_ACTION").putExtra(
						"Broadcast_Msg", ctx.getResources()
								.getString(R.string.seviceRecevie_UpData_Failed)));
				break;
			}
			}
			break;
		}
		case 1: {// 添加区域
			// Add, rename, sort and icon change all treat a non-zero retVal as success on
			// DEVICE_AREA_SET_ACTION.
			if (retVal > 0)
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_AREA_SET_ACTION").putExtra(
						"Broadcast_Add", true));
			else
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_AREA_SET_ACTION").putExtra(
						"Broadcast_Msg", ctx.getResources()
								.getString(R.string.seviceRecevie_AddData_Failed)));
			break;
		}
		case 2: {// 区域重命名
			if (retVal > 0)
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_AREA_SET_ACTION").putExtra(
						"Broadcast_Rename", true));
			else
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_AREA_SET_ACTION").putExtra(
						"Broadcast_Msg", ctx.getResources()
								.getString(R.string.seviceRecevie_UpData_Failed)));
			break;
		}
		// A successful delete carries retVal as Broadcast_Delete_AreaId, so an area id of 0 would
		// be read as a failure.
		case 3: {// 删除区域
			if (retVal > 0) {// 删除成功
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_AREA_SET_ACTION")
						.putExtra("Broadcast_Delete", true)
						.putExtra("Broadcast_Delete_AreaId", retVal));
			} else {// 删除失败
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_AREA_SET_ACTION").putExtra(
						"Broadcast_Msg", ctx.getResources()
								.getString(R.string.seviceRecevie_DeleteData_Failed)));
			}
			break;
		}
		case 4: {// 区域排序
			if (retVal > 0)
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_AREA_SET_ACTION")
						.putExtra("Broadcast_Sort", true));
			else
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_AREA_SET_ACTION").putExtra(
						"Broadcast_Msg", ctx.getResources()
								.getString(R.string.seviceRecevie_SortData_Failed)));
			break;
		}
		case 5: {// 更换区域图标
			if (retVal > 0)
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_AREA_SET_ACTION").putExtra(
						"Broadcast_ChangeIcon", true));
			else
				ctx.sendBroadcast(new Intent(
						"com.ka.action.DEVICE_AREA_SET_ACTION").putExtra(
						"Broadcast_Msg", ctx.getResources()
								.getString(R.string.seviceRecevie_UpData_Failed)));
			break;
		}
		}
	}


    // Maps IR transmitter management function codes and results to broadcast intents for the UI.
    private void sendBroadcast_IrtransManageMent(int mFn, byte[] rxBuff, int mResult ) {
        // Remotes use sub-codes 0 to 4 with mResult. Keys use 17 to 20, 25 and 27 with the 16-bit
        // value in bytes 7 and 8. Power switches use 64 to 67. The rest download name and module
        // lists.
        switch (mFn) {
            case 0:
                // The remote list reports completion only, to three screens including the device
                // log screen. A failed parse sends nothing.
                switch (DownLoadArrayList.getRemoteList(rxBuff)) {
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_RemoteList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_OPERATION_ACTION").putExtra("Broadcast_RemoteList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICELOGLIST_ACTION").putExtra("Broadcast_RemoteList", true));
                        break;

                }
                break;
            case 1:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Add", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
                break;
            case 2:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Rename", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
                break;
            case 3:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
                break;
            case 4:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_ChangeIcon", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
                break;
            case 16:
                switch (DownLoadArrayList.getRemoteBtList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_List", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION").putExtra("Broadcast_List", true));
                        break;

                }
                break;
            case 17:
                // Result is the little-endian 16-bit value in bytes 7 and 8 of the reply.
                if (((rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 0x08)) > 0) {
                    // Success goes to the key list screen, but failure is sent to the remote list
                    // screen. Cases 18 and 25 do the same.
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Add", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));

                }
                break;
            case 18:
                // As with 17, 0x00, 0x01 in bytes 7 and 8 gives 256 and counts as success.
                if (((rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 0x08)) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Rename", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
                break;
            case 19:
                // Delete and learn report failure to the key list screen itself, unlike add and
                // rename.
                if (((rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 0x08)) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
                break;
            case 20:
                if (((rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 0x08)) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Learn", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
                break;
            case 21:
                // On success the key name is parsed from the frame by DownLoadArrayList and sent
                // as a string, not as a flag.
                if (mResult > 0) {
                    String cRemoteKeyName = DownLoadArrayList.getRemoteKeyName(rxBuff);
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_GetKeyName", cRemoteKeyName));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                }
                break;
            case 22:
                // Commonly used key names go to three screens, with either the fetch-failure text
                // or a flag.
                switch (DownLoadArrayList.getCommonlyKeyNameList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CommonlyKeyName", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_CommonlyKeyName", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_CommonlyKeyName", true));
                        break;
                }
                break;
            case 23:
                // Module key names: success reaches eleven screens including the security
                // operation screen. Failure reaches ten, the same set without that screen.
                switch (DownLoadArrayList.getCommonlyModuleKeyNameList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_ModuleKeyList", true));
                        break;
                }
                break;
            case 24:
                // All remote key names: failure goes to nine screens and success to ten, the extra
                // one being the security operation screen.
                switch (DownLoadArrayList.getRemoteKeyNameList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MYFAVORITE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_OPERATION_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MYFAVORITE_ACTION").putExtra("Broadcast_RemoteAllKeyList", true));
                        break;
                }
                break;
            case 25:
                if (((rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 0x08)) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_AddTemplate", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
                break;
            case 26:
                // Running a key: success flags the scene and favourite screens and the eight
                // module pages. Failure sends the operation text to ten screens.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MYFAVORITE_ACTION").putExtra("Broadcast_CommonlyExecution", true));
                    modulePage_Broadcast();
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_KTV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MOVIE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_TV_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MUSIC_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_SLEEP_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_REDIO_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_MEETING_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_MYFAVORITE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
                }
                break;
            case 27:
                // Sort uses the 16-bit value, and its failure text is the delete-failure one.
                if (((rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 0x08)) > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Sort", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
                break;
            case 28:
                // Copy and code upload treat any non-zero result as success and use the
                // add-failure text otherwise.
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_RemoteCopy", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
                break;
            case 29:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_RemoteCode", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
                break;
            case 30:
                // Log key names report completion only.
                switch (DownLoadArrayList.getDeviceLogKeyNameList(rxBuff)) {
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICELOGLIST_ACTION").putExtra("Broadcast_KeyNameList", true));
                        break;

                }
                break;
            case 32:
                switch (DownLoadArrayList.getModuleList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEMODULE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEMODULE_ACTION").putExtra("Broadcast_List", true));
                        break;

                }
                break;
            case 64:
                // The power switch list goes to two screens. 65 to 67 are add, update and delete,
                // judged by mResult.
                switch (DownLoadArrayList.getIrtransPowerSwitchList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_PowerSwithList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("Broadcast_PowerSwithList", true));
                        break;

                }
                break;
            case 65:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_PowerSwithAdd", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
                break;
            case 66:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_PowerSwithUp", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
                break;
            case 67:
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_PowerSwithDelete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
                break;

        }
    }



    /**
     * 做作体征相关操作
     */
    private void sendBroadcast_HealthManageMent(int mFn, final byte[] rxBuff, int mResult) {
        // Health users use 0 to 3. History records use a group of sub-codes per measurement kind:
        // 16, 19 and 20, then 32, 36 and 37, then 48, 51 and 52. The latest-record queries parse
        // with the same DownLoadArrayList method as the history queries, but report to the person
        // info screen.
        switch (mFn) {
            case 1: {// 健康管理——健康管理添加操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_UserAdd", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
            }
            break;
            case 2: {// 健康管理——健康管理更新操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_UserUp", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
            }
            break;
            case 3: {// 健康管理——健康管理删除操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_UserDelete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
            }
            break;
            case 0: {// 健康管理——健康管理查询操作
                // User list results also reach the three history screens. Success reaches
                // DEVICE_SET_ACTION as well, while failure does not.
                switch (DownLoadArrayList.getHealthUserList(rxBuff)) {
                    case 0: {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                    }
                    break;
                    case 1: {
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_UserInformation", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_UserInformation", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_UserInformation", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_UserInformation", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_UserInformation", true));
                    }
                    break;
                }
            }
            break;

            case 19: {// 健康管理——血压计历史记录删除操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
            }

            break;
            case 16: {// 健康管理——血压计历史记录查询操作
                // History queries report only to their own history screen.
                switch (DownLoadArrayList.getHemopiezoMeterRecordList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEMOPIEZOMETERHISTORY_ACTION").putExtra("Broadcast_BloodPressureList", true));
                        break;
                }
            }

            break;
            case 20: {// 健康管理——血压计记录最新查询操作
                switch (DownLoadArrayList.getHemopiezoMeterRecordList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_BloodPressureList", true));
                        break;
                }
            }

            break;
            case 36: {// 健康管理——血糖值历史记录删除操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
            }

            break;
            case 32: {// 健康管理——血糖值历史记录查询操作
                switch (DownLoadArrayList.getBloodGlucoseMeterRecordList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_BLOODGLUCOSEMETERHISTORY_ACTION").putExtra("Broadcast_BloodSugarList", true));
                        break;
                }
            }

            break;
            case 37: {// 健康管理——血糖值历史记录最新查询操作
                switch (DownLoadArrayList.getBloodGlucoseMeterRecordList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_BloodSugarList", true));
                        break;
                }

            }
            break;

            case 51: {// 健康管理——体温值历史记录删除操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
            }

            break;

            case 48: {// 健康管理——体温值历史记录查询操作
                switch (DownLoadArrayList.getThermoMeterRecordList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_THERMOMETERHISTORY_ACTION").putExtra("Broadcast_EarThermometerList", true));
                        break;
                }
            }

            break;

            case 52: {// 健康管理——体温值历史记录最新查询操作
                switch (DownLoadArrayList.getThermoMeterRecordList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION").putExtra("Broadcast_EarThermometerList", true));
                        break;
                }
            }

            break;
        }
    }

    /**
     * 消息推送相关操作
     */
    private void sendBroadcast_Messagepush(int mFn, final byte[] rxBuff, int mResult) {
        // Add and delete report success and failure as separate boolean flags on
        // DEVICE_SYSTEM_SET_ACTION, not as a text. Delete and update also notify the push client
        // list.
        switch (mFn) {
            case 1: {// 消息推送——消息推送添加操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushAdd_Success", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushAdd_Failure", true));
                }
            }
            break;
            case 3: {// 消息推送——消息推送删除操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushDelete_Success", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_MsgPushDelete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushDelete_Failure", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
            }
            break;
            case 0: {// 消息推送——消息推送用户列表查询操作
                switch (DownLoadArrayList.getMessagePushUserList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_MsgPushList", true));
                        break;
                }
            }
            break;
            case 2: {// 消息推送——消息推送更新操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_MsgPushUp", true));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_MsgPushUp", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                    ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SYSTEM_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }

            }
            break;
            case 16: {// 消息推送——消息列表查询操作
                // The message list uses the usual 0/1 pattern on MESSAGELIST_ACTION.
                switch (DownLoadArrayList.getMessagePushList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.MESSAGELIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.MESSAGELIST_ACTION").putExtra("Broadcast_MsgPushList", true));
                        break;
                }
            }

            break;
        }
    }

    /**
     * 无线开关遥控器相关操作
     *
     */
    private void sendBroadcast_WrManageMent(int mFn, final byte[] rxBuff, int mResult) {
        // 返回的记录编号，低字节在前
        int iId = (rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 8);
        // Every edit sub-code judges success by the 16-bit id computed above. For example, 0x00,
        // 0x01 gives 256. When adding, failure goes to the device choice screen while success goes
        // to the key list.
        switch (mFn) {
            case 17: {// 无线开关遥控器——添加操作
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Add", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICEDEVICE_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
                }
            }
            break;
            case 18: {// 无线开关遥控器——删除操作
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Delete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }
            }
            break;

            case 2: {// 无线开关遥控器——更新名称操作
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_ReName", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
            }
            break;
            case 19: {// 无线开关状态——修改操作
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_State", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
            }

            break;
            case 20: {// 无线开关遥控器——排序操作
                if (iId > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Sort", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_SortData_Failed)));
                }
            }

            break;
            case 0: {// 无线开关遥控器——查询操作
                switch (DownLoadArrayList.getWirelessRemoteKeyList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_List", true));
                        break;
                }
            }

            break;
            case 16: {// 无线开关遥控器——可操作设备选择查询操作
                // Sub-codes 0 and 16 both end in Broadcast_List on the same action, so the flag
                // alone does not tell the screen which list arrived.
                switch (DownLoadArrayList.getWirelessRemoteControlledDeviceList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION").putExtra("Broadcast_List", true));
                        break;
                }

            }
            break;
        }
    }

    /**
     * 设备用户控制相关操作
     *
     */
    private void sendBroadcast_DeviceUserCommand(int mFn, final byte[] rxBuff, int mResult) {
        // 0 and 3 are list downloads, while 1 and 2 are edits judged by mResult. Everything
        // reports to TELEINSTRUCTION_LIST_ACTION, and list 0 also to DEVICE_TELESETLIST_ACTION.
        switch (mFn) {
            case 1: {// 设备用户控制——红外通路操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_SubAddUp", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
                }
            }
            break;
            case 2: {// 设备用户控制——红外通路操作
                if (mResult > 0) {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_SubDelete", true));
                } else {
                    ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
                }

            }
            break;

            case 0: {// 设备用户控制——红外通路操作
                switch (DownLoadArrayList.getTeleinstructionList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_TELESETLIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_TeleList", true));
                        ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_TELESETLIST_ACTION").putExtra("Broadcast_TeleList", true));
                        break;
                }
            }

            break;
            case 3: {// 设备用户控制——红外通路操作
                switch (DownLoadArrayList.getTeleinstructionAllIrtransList(rxBuff)) {
                    case 0:
                        ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
                        break;
                    case 1:
                        ctx.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("Broadcast_IrtransList", true));
                        break;
                }


            }
            break;
        }
    }



	/**
	 * RFID卡相关指令返回数据处理
	 */
	protected void sendBroadcast_RfidCardCommand(int mFn, byte[] rxBuff,
												 int mResult) {
		/** 点播指令处理-RFID卡列表 */
		if (mFn == InitOther.byteConvertInt((byte) 0)) {
			// RFID card and 485 serial port replies share one screen and one set of flags. Each
			// port code is the card code plus 16. mFn is compared with what
			// InitOther.byteConvertInt returns for each code, and the first match wins.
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
				// Adding uses the 1/2/0 result. A value above 2 sends nothing.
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
			// Update and delete treat any non-zero result as success.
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
			// Both IR path lists, for cards and for ports, end in Broadcast_IrtransList on the
			// same action.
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

		// Switches on the device mode first and the device type second. A pair not listed sends
		// nothing inside the switch, but the three general refreshes after it go out on every
		// call.
		switch (controlType) {
			case 1:
			switch (type) {
				// Mode 1 type 2 refreshes the switch screen, the scene and security operation
				// screens and the module pages. Type 11 does the same without the switch screen.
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
					// Mode 2 type 4 leaves out the module pages, while type 8 includes them.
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
			// In mode 3, types 6, 17, 20, 27 and 28 also refresh the scene operation screen. The
			// other listed types refresh only their own screen.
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
			// Mode 4 type 5 refreshes its own screen and sends Result_TemperatureRefresh to the
			// home screen.
			case 4:
				switch (type) {
					case 5:// 温湿度传感器
						ctx.sendBroadcast(new Intent(
								"com.ka.action.DEVICE_TEMPARETURE_ACTION")
								.putExtra("Broadcast_Refresh", true));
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
		// Sent after the switch, so every state frame refreshes the three device lists, whatever
		// its mode and type.
		refreshDevice_Broadcast();
	}

	/**
	 * Sends Broadcast_CommonlyExecution to the eight scene module pages. It is called on
	 * successful scene, key and type 3 code 5 operations and from two choiceSendBroadcast
	 * branches.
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

	/**
	 * Sends Broadcast_Refresh to the device operation, device set and area operation screens, the
	 * same three intents deviceStatus_IsOnline sends inline.
	 */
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
