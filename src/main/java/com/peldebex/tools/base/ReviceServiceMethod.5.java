package com.peldebex.tools.base;

import android.content.Context;
import android.content.Intent;

import com.SydeDex.R;
import com.smarthome.common.socket.DownLoadArrayList;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ContextUtil;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.service.SendWaiting;

/**
 * Turns a reply's function code (mFn) and result (mResult) into broadcasts for the screens that
 * listen for them. There is one method per area. In every add, delete, update and sort branch,
 * mResult > 0 means success. Any other value sends the failure text instead. A function code
 * without a case sends nothing.
 */
public class ReviceServiceMethod {
	
	/**
	 * Taken once when the instance is created. Every broadcast and string lookup below uses this
	 * context.
	 */
	private Context ctx = ContextUtil.getInstance();
	
	/**
	 * Device group codes: 0 list, 1 add, 2 delete, 3 update, 4 sort, 5 operation, 6 group state, 7
	 * group state frame. Codes 16 to 18 are the sub-list, sub-add and sub-delete for entries
	 * inside a group.
	 */
	private void sendBroadcast_DeviceGroup(int mFn,byte []rxBuff,int mResult){
		switch (mFn) {
		case 1:
			 if(mResult > 0 ){
		    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_DeviceGroupAdd", true));
				}else if(mResult == 255){
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.maxNumber_Toast)));
				}else {
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_AddData_Failed)));
				}
			break;
		case 2:
			  // On success, mResult also carries the deleted group's id. Receivers read it from
			  // "Broadcast_DeviceGroupId", so this value must not be replaced by a plain success
			  // flag.
			  if(mResult > 0 ){
		    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").
		    				putExtra("Broadcast_DeviceGroupDelete", true).putExtra("Broadcast_DeviceGroupId", mResult));
				}else {
					ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_DeleteData_Failed))  );
				}
			break;
		case 3:
			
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
			// A successful operation only ends the pending wait and broadcasts nothing. Failure
			// leaves the wait untouched and posts the failure text.
			if(mResult > 0 ){
				SendWaiting.waitOver();
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_OperationData_Failed)));
			}
			
			
			break;
		case 0:
			// The parser's return value decides what happens. With 0, nothing is broadcast, unlike
			// the sub-list at code 16, which reports a failure. With 1, every screen that shows
			// device groups is told to reload. Any other value sends nothing.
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
			// Here a 0 from the parser is reported to the sub-set screen as a load failure.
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
			
			
			
			
			// The state bytes are read only when groups are already loaded. With no groups,
			// nothing is sent.
			int deviceGroupLength = InitOther.getDeviceGroupLength();
			
			if(deviceGroupLength > 0){
				// The group id and state sit at fixed offsets 7 and 8, so rxBuff needs at least 9
				// bytes. Otherwise the array access throws. The & 0xff reads each byte as
				// unsigned, so 0xFF becomes 255 rather than -1.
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
			
			// This depends on the group lists already being loaded. When that length is 0, the
			// wait is not ended and the frame is not forwarded.
			int deviceGroupListsLength = ArrayListLength.getDeviceGroupListsLength();
			
			if(deviceGroupListsLength > 0){
				
				SendWaiting.waitOver();
	
				// The whole received frame is passed along as the extra. Each receiver parses the
				// group states from it itself.
				ctx.sendBroadcast(new Intent("com.ka.action.BASE_ACTIVITY_SETDEFENCES_ACTION").putExtra("groupStateByteData", rxBuff));
				
				
				ctx.sendBroadcast(new Intent("com.ka.action.FIXED_SCENE_ACTION").putExtra("groupStateByteData", rxBuff));
				
			}
			
			
			
			
			
			
			break;
		
		
		}
	}
	
	
	/**
	 * Security codes come in blocks of 16. Users are 0 to 3, controls 16 to 19 and channels 32 to
	 * 35. Within a block, offset 0 is list, 1 add, 2 delete and 3 update, so 18 is a control
	 * delete.
	 */
	private void sendBroadcast_SecurityManageMent(int mFn,byte []rxBuff,int mResult){
		switch (mFn) {
		case 0:
			// A list result goes to both the set screen and the operation screen. This way a load
			// failure shows on whichever one is open.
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
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_Up", true));
	    		// Only a successful update also sends the save-success text to the edit screen. A
	    		// failed update goes only to the set screen.
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SETEDIT_ACTION").putExtra("Broadcast_Msg",ctx.getResources().getString(R.string.saveBtSuccess_Toast)));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_SECURITY_SET_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			
			break;
			
			// security controls
		case 16:
			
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
	 * Camera codes are 0 list, 1 add, 2 delete, 3 update and 4 sort. Add and update replies go to
	 * the edit screen, while delete and sort replies go to the set screen.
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
	    		ctx.sendBroadcast(new Intent("com.ka.action.VEDIO_EDIT_ACTION").putExtra("Broadcast_Updata", true));
	    		// An update is also announced to the operation screen, so it can refresh its
	    		// camera entries. A failure is reported only on the edit screen.
	    		ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_OPERATION_ACTION").putExtra("Broadcast_Updata", true));
			}else {
				ctx.sendBroadcast(new Intent("com.ka.action.VEDIO_EDIT_ACTION").putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			
			break;
		case 0:
			
			int result  = DownLoadArrayList.getIpCameraList(rxBuff);
			switch (result) {
			case 0:
				
				// The failure text is the camera list label, a comma, then the generic load-failed
				// text. The same text goes to all five screens that show cameras.
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_SET_ACTION").putExtra("Broadcast_Msg",  ctx.getResources().getString(R.string.cameraList_SystemSet)+","+ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				ctx.sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_OPERATION_ACTION").putExtra("Broadcast_Msg",  ctx.getResources().getString(R.string.cameraList_SystemSet)+","+ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				
				
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_CHOICEVEDIO_ACTION").putExtra("Broadcast_Msg",  ctx.getResources().getString(R.string.cameraList_SystemSet)+","+ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				
					
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_Msg",  ctx.getResources().getString(R.string.cameraList_SystemSet)+","+ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg",  ctx.getResources().getString(R.string.cameraList_SystemSet)+","+ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
				
				break;
			case 1:
				
				// These five receivers must stay the same as in the failure case above. Otherwise
				// a screen could wait for a list that never arrives.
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

	
}
