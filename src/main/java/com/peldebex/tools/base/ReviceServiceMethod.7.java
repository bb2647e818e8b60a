package com.peldebex.tools.base;

import android.content.Context;
import android.content.Intent;

import com.SydeDex.R;
import com.smarthome.common.socket.DownLoadArrayList;
import com.peldebex.tools.initialization.ContextUtil;

public class ReviceServiceMethod {

	/**
	 * The context is fetched once, when the instance is created, and is used for every broadcast
	 * and string lookup.
	 */
	private Context ctx = ContextUtil.getInstance();

	/**
	 * 区域管理发送广播
	 * 
	 * @param cmdType
	 * @param retList
	 * @param retVal
	 */
	private void sendBroadcast_AreaManageMent(int cmdType, byte[] retList,
			final int retVal) {
		int ret = 0;
		// cmdType picks the area operation, and values outside 0 to 5 send nothing. retList is
		// read only by case 0, and retVal only by cases 1 to 5.
		switch (cmdType) {
		case 0: {// 获取区域列表
			ret = DownLoadArrayList.getAreaList(retList);
			// Only results 1 and 0 lead to a broadcast; any other value from getAreaList sends
			// nothing.
			switch (ret) {
			case 1: {
				// On success the two area receivers get the list flag, and the device set and
				// operation receivers also get a refresh flag. On failure only the area receivers
				// hear about it.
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
		case 3: {// 删除区域
			if (retVal > 0) {// 删除成功
				// retVal also carries the deleted area's id, so success needs a positive value,
				// and zero or a negative value is a failure.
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
}
