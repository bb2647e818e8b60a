package com.peldebex.tools.base;

import android.content.Context;
import android.content.Intent;

import com.SydeDex.R;
import com.smarthome.common.socket.DownLoadArrayList;
import com.peldebex.tools.initialization.ContextUtil;

/**
 * Turns replies about scene management into broadcasts sent through Context.sendBroadcast.
 * Receivers match on the action string and the extra name, so renaming either one here cuts off
 * the screen that listens for it.
 */
public class ReviceServiceMethod {
	/**
	 * The context is fetched once, when the object is created, and is used for every broadcast and
	 * every string lookup.
	 */
	private Context	ctx = ContextUtil.getInstance();
	
	/**
	 * Sends the outcome of one reply to the screens concerned. mFn picks the operation and rxBuff
	 * is the raw frame. Every branch sends either a boolean true under an operation-specific extra
	 * or "Broadcast_Msg" holding a localized failure text. Receivers tell success from failure by
	 * which extra is present.
	 */
	private void sendBroadcast_SceneManageMent(int mFn, byte[] rxBuff, int mResult) {
		// Bytes 7 and 8 form an unsigned little-endian 16-bit id, ranging from 0 to 65535. For
		// example, rxBuff[7]=0x34 and rxBuff[8]=0x12 give 0x1234 = 4660. It is read before the
		// switch for every mFn, so rxBuff must hold at least 9 bytes, even for codes that only
		// test mResult. Otherwise an ArrayIndexOutOfBoundsException is thrown before any broadcast
		// goes out.
		int iId = (rxBuff[7] & 0xff) + ((rxBuff[8] & 0xff) << 8);
		// Related codes share the high nibble. For example, 0x30-0x33 (48-51) all report to the
		// timing actions, and 0x60-0x64 (96-100) all report to the IR-trans state action. A code
		// not listed here sends no broadcast at all, so no screen hears about that reply.
		switch (mFn) {
		case 0:
			// List downloads hand the whole frame to a DownLoadArrayList getter and branch only on
			// 0 and 1. Any other return value sends nothing. The success intent carries only a
			// true flag and no list data.
			switch (DownLoadArrayList.getSceneList(rxBuff)) {
			case 0: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
				break;
			case 1: {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_SceneList", true));
				// A successful scene list is also announced to the timing list action. Without
				// this second broadcast, that receiver is not told the scene list arrived.
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_TIMING_LIST_ACTION").putExtra("Broadcast_SceneList", true));
			}
				break;
			}
			break;
		case 1:
			// For this and the other codes that test mResult, only a positive value counts as
			// success; zero and negative values both report failure. Codes 17-19, 21, 33, 65-68,
			// 82, 97-100 and 113-115 test iId instead. For those, success means bytes 7 and 8 are
			// not both zero.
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
			if (mResult > 0)
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION").putExtra("Broadcast_ChangeIcon", true));
			else {
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_SET_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_GetData_Failed)));
			}
			break;
		case 6:
			
			// Success goes to the operation action and every module page action, then
			// modulePage_Broadcast() runs. The failure branch does not call it. Each action gets
			// its own intent, so a module page added to one branch has to be added to the other as
			// well.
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
			// Device list replies for a scene share the add-device action with codes 17-19, 21 and
			// 32. Receivers tell them apart by extra name: "Broadcast_List" and
			// "Broadcast_StateList" for the lists, and "Broadcast_Add", "Broadcast_Delete",
			// "Broadcast_Sort" and "Broadcast_Rename" for the edits.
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
			// This test is the reverse of its neighbours. An mResult of zero or less counts as
			// success, and a positive value reports the "already exists" failure.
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
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION")
						.putExtra("Broadcast_Msg", ctx.getResources().getString(R.string.seviceRecevie_UpData_Failed)));
			}
			break;
		case 22:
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
			// The camera id list result is reported on the operation action under its own extra
			// name, "Broadcast_CameraIdList".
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
			// A single save result goes to four state actions, on success and on failure alike.
			// Each of those receivers expects the same extra name for its outcome.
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
			// Success notifies both the timing list and timing set actions, but failure notifies
			// only the timing list.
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
			// Unlike code 49, both branches here notify both the timing list and timing set
			// actions.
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
		// Unlike the other list downloads, failure here uses the module-list download text rather
		// than the generic get-data text. Both the common-device and operation screens hear the
		// result either way.
		case 64:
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
			// One add result is fanned out to three actions, and the failure branch mirrors the
			// same three.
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
			// Success reaches ten actions, including every module page, while failure reaches only
			// the operation and common-device actions. The same holds for code 82 below: its
			// success and failure lists differ.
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
			// Sub-state replies for codes 96-100 all go to the IR-trans state action. Their extras
			// carry a "Sub" prefix so they do not collide with "Broadcast_Save" from code 33 on
			// that same action.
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
			// Combination link codes 112-115 use "Link"-prefixed extras on one action, so the
			// list, add, update and delete outcomes stay distinct.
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
			// Init scene replies all use the init scene list action. Add and delete test mResult,
			// not iId.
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
			// Uses the same getter as code 64, but only the security operation action is told. The
			// function code alone decides which screen hears about a commonly-list download.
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
			// Uses the same getter as code 80, but the result goes only to the security operation
			// action, in both branches.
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
	
}
