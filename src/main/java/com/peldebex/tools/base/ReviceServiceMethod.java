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

public class ReviceServiceMethod {
	
	private Context ctx = ContextUtil.getInstance();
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
			int i = 0;
			// This is a linear search by device id. Only the first match is handled, and an
			// unknown id is silently ignored.
			while (i < ArrayListLength.getDeviceListsLength()) {
				if (mDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
					// The worker thread uses this index later, so it refers to the list as it was
					// when the frame was dispatched.
					final int mPosition = i;
					// The mask makes the function code 0 to 255, so bytes above 0x7F fall to
					// default instead of becoming negative.
					final int mAfn = rxBuff[5] & 0xff;
					final int mDeviceType = MyArrayList.deviceLists.get(i).getDeviceType();
					final int mDeviceMode = MyArrayList.deviceLists.get(i).getDeviceMode();
					final int mDeviceNodes = MyArrayList.deviceLists.get(i).getDeviceNodes();
					
					switch (mAfn) {
					case 0:
						// Each frame runs on its own thread, so updates to the shared device list
						// from different frames have no guaranteed order.
						new Thread(new Runnable() {
							@Override
							public void run() {
								System.out.print("状态更新任务处理中(长度: "+ rxBuff.length+ ")...");
								deviceStatus_IsOnline(mPosition,rxBuff);
								System.out.print("状态更新任务处理完成!");
							}
						}).start();
						break;
					case 1:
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
						new Thread(new Runnable() {
							@Override
							public void run() {
								System.out.print("设备状态管理操作任务处理中(长度: "+ rxBuff.length+ ")...");
								// The end time is updated only for management and device operation
								// frames, not for codes 0 and 1.
								ServiceReceive.updateEndTime();
								deviceStatus_Management(rxBuff);
								System.out.print("设备状态管理操作任务处理完成!");
							}
						}).start();
						break;
					default:
						new Thread(new Runnable() {
							@Override
							public void run() {
								System.out.print("设备操作任务处理中(长度: "+ rxBuff.length+ ")...");
								ServiceReceive.updateEndTime();
								deviceStatus_DeviceInformation(mPosition,rxBuff,mDeviceType,mDeviceId,mDeviceMode,mDeviceNodes,mAfn);
								System.out.print("设备操作任务处理完成!");
							}
						}).start();
						break;
					}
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
		// The online value is taken from byte 6 without the 0xff mask used elsewhere.
		MyArrayList.deviceLists.get(mPosition).setDeviceOnline(rxBuff[6]);

		// The operation, settings and area screens are all told to refresh.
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
		// Payload length is a little-endian 16-bit value from bytes 3 (low) and 4 (high). For
		// example, 0x0A and 0x00 give 10, so node data 5 to 8 are filled and 9 to 10 are not.
		int iDataLen= ((rxBuff[3] & 0xff) + ((rxBuff[4] & 0xff) <<8));

		// Any status broadcast frame marks the device online, whatever byte 6 holds.
		MyArrayList.deviceLists.get(mPosition).setDeviceOnline(1);
		
		// The low nibble of byte 6 is the device state and bit 4 is the power alarm. For example,
		// 0x13 gives state 3 and power alarm 1.
		byte masterStatus = (byte) ((((int) rxBuff[6]) & 0x0F));
		MyArrayList.deviceLists.get(mPosition).setDeviceState(masterStatus & 0xff);
		
		byte powerStatus =(byte)((((int)rxBuff[6]) >>4) & 0x01);
		MyArrayList.deviceLists.get(mPosition).setDevicePowerAlarm(powerStatus & 0xff);
		
		MyArrayList.deviceLists.get(mPosition).setNodesData1(rxBuff[7] & 0xff);
		MyArrayList.deviceLists.get(mPosition).setNodesData2(rxBuff[8] & 0xff);
		MyArrayList.deviceLists.get(mPosition).setNodesData3(rxBuff[9] & 0xff);
		MyArrayList.deviceLists.get(mPosition).setNodesData4(rxBuff[10] & 0xff);
		
		// Bytes 7 to 10 are always read. Bytes 11 to 16 are read in pairs only when the declared
		// length reaches 8, 10 or 12.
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
		// The alarm is raised only when bytes 7 and 8 are both non-zero. It goes to the
		// fixed-scene receiver when a fixed scene id is set, and to the base activity receiver
		// otherwise.
		if (InitOther.isSecurityDevice(iDeviceType)){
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
		
		// This runs after the type-specific refresh, for every device type.
		choiceSendBroadcast(iDeviceType,iDeviceTypeControl,iDevicePointCount,iAfn);
	}

	/**
	 * 设备管理信息
	 * @param rxBuff
	 */
	private void  deviceStatus_Management(byte[] rxBuff) {
		int mFn = rxBuff[6] & 0xff;
		iResult=0;
		switch (mFn) {
		case 0:
			//结束等待
			SendWaiting.waitOver();
			break;
		case 4:
			//添加组员
			if ((rxBuff[7]&0xff)==0){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION")
										.putExtra("Broadcast_InGroup",1));
			}else if (iResult==1){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION")
										.putExtra("Broadcast_InGroup", 2));
			}
			break;
		case 5:
			if ((rxBuff[7]&0xff)==0){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION")
										.putExtra("Broadcast_OutGroup",1));
			}else if (iResult==1){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION")
										.putExtra("Broadcast_OutGroup",2));
			}
			break;
		case 6:
			//添加绑定
			if ((rxBuff[7]&0xff)==0){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION")
										.putExtra("Broadcast_Msg",
										ctx.getResources().getString(R.string.bindingDevice_Success_Toast)));
			}else if (iResult==1){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION")
										.putExtra("Broadcast_Msg",
										ctx.getResources().getString(R.string.bindingDevice_Failed_Toast)));
			}
			break;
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
		default:
			break;
		}
	}

}
