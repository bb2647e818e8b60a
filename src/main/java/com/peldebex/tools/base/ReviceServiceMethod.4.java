package com.peldebex.tools.base;

import android.content.Context;
import android.content.Intent;

import com.SydeDex.R;
import com.smarthome.common.socket.DownLoadArrayList;
import com.peldebex.tools.initialization.ContextUtil;
import com.peldebex.tools.service.SendWaiting;

/**
 * Turns each response received by the service into broadcasts for the screens that wait on it. The
 * Context comes from ContextUtil when the object is created and is used for every broadcast and
 * string lookup.
 */
public class ReviceServiceMethod {
	private Context ctx = ContextUtil.getInstance();

	/**
	 * 服务接收数据发送广播
	 * @param mFn 功能码
	 * @param rxBuff 接收数组
	 * @param mResult 请求码
	 */
	private void sendBroadcast_DeviceManageMent(int mFn,byte[] rxBuff,int mResult) {
		// Set only by the list codes; the other branches never read it.
		int mRst=-1;
		switch (mFn) {
			//获取设备列表
			case 0:
				mRst= DownLoadArrayList.getDeviceList(rxBuff);
				// Only a return of 1 notifies the screens. Any other value from the parser sends
				// nothing, so no failure message reaches the user for this code.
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
				// The wait is ended before the result check, so it is released on success and on
				// failure alike.
				SendWaiting.waitOver();
				// Only a positive result counts as success; zero and negative values both send the
				// failure message.
				if(mResult>0){
					ctx.sendBroadcast(new Intent("com.ka.action.AREA_ADD_DEVICE_CHOICE_ACTION").putExtra("Broadcast_Add",true));
					ctx.sendBroadcast(new Intent("com.ka.action.AREA_ADD_DEVICE_ACTION").putExtra("Broadcast_Add",true));
				}else{
					ctx.sendBroadcast(new Intent("com.ka.action.AREA_ADD_DEVICE_CHOICE_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
					ctx.sendBroadcast(new Intent("com.ka.action.AREA_ADD_DEVICE_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
				}
			break;
			case 2:
				if(mResult>0){
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_ReDownList",true));
				}else{
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.checkDevice_OperationFailed)));
				}
			break;
			//删除设备
			case 3:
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
				mRst= DownLoadArrayList.getConfigureSignalList(rxBuff);
				// A return of 0 sends a failure message and 1 sends the list flag. Any other value
				// is ignored.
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
				mRst= DownLoadArrayList.getDeviceInfoList(rxBuff);
				// Every screen that shows device information is told the list has been reloaded. A
				// new screen using this list must be added here, and under codes 49 and 50 for add
				// and update.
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
			if(mResult>0){
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_ZLIGHTHUE_ACTION").putExtra("Broadcast_DeviceInformationUp",true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_DeviceInformationUp",true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_HEALTHSET_ACTION").putExtra("Broadcast_DeviceInformationUp",true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_AIRGENIUS_ACTION").putExtra("Broadcast_DeviceInformationUp",true));
				ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION").putExtra("Broadcast_DeviceInformationUp",true));
				// Update also reaches the sub-list screen, which add (code 49) does not notify.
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
			if(mResult>0){
				// Delete notifies only these two screens, unlike add and update, which notify the
				// wider set.
				ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION").putExtra("Broadcast_DeviceInformationDelete",true));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DELAYSETLIST_ACTION").putExtra("Broadcast_DeviceInformationDelete",true)); //延时
				
			}else{
				ctx.sendBroadcast(new Intent("com.ka.action.SECURITYBIND_LIST_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DELAYSETLIST_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed)));
			
			}
			break;
			
			
			case 18:
				// Failure sends nothing for this code, so the screen gets no message when the save
				// fails.
				if(mResult>0){
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SET_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.savePassWordSuccess)));
				}
			break;
			case 21:
				if(mResult>0){
					// As with code 18, only success is reported; a non-positive result is silent.
					ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.sendExecutionCommand_SceneOperation)));
				}
				break;
			case 20: //密码长度在第9个字节
				// The password length is the ninth byte of rxBuff, so a buffer shorter than 9
				// bytes throws ArrayIndexOutOfBoundsException here. The mask reads it as unsigned,
				// 0 to 255: a byte of 0xC8 is -56 as a Java byte but gives 200.
				int pid=rxBuff[8]&0xFF;

				// In this case mResult is passed on as the password id rather than tested as a
				// success flag, so both receivers get it even when it is zero or negative.
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEDEVICE_ACTION").putExtra("Broadcast_GetPwd_Id",mResult).putExtra("Broadcast_GetPwd_Len",pid));//场景
				ctx.sendBroadcast(new Intent("com.ka.action.TELE_CHOICEDEVICE_ACTION").putExtra("Broadcast_GetPwd_Id",mResult).putExtra("Broadcast_GetPwd_Len",pid));//遥控器
			break;
			
			//传感器日志
			case 81:
				mRst= DownLoadArrayList.getDeviceLogList(rxBuff);
				// Only a parsed log list of 1 is announced; other values send nothing.
				switch (mRst){
					case 1:
						ctx.sendBroadcast(new Intent("com.ka.action.DEVICELOGLIST_ACTION").putExtra("Broadcast_LogList",true));
					break;
					default:
					break;
				}	
			break;
			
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
				mRst=  DownLoadArrayList.getSecurityLowVoltageList(rxBuff);
				// A return of 0 sends a failure message and 1 sends the list flag; other values
				// are ignored.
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
}
