/*
 * Shows the conditions of one backstage scene link group, picked by the "groupSysno" extra.
 * onCreate registers a receiver for this class's action, shows a waiting dialog and sends a
 * host-management query for the group. A broadcast with Broadcast_List true closes the dialog and
 * rebuilds the list from MyArrayList.backstageSceneLinkSubList. Each row is one condition,
 * rendered by a SimpleAdapter subclass that picks checkbox labels, checked state and value fields
 * by device type. A non-empty Broadcast_Msg closes the dialog and shows the text as a toast. Row
 * maps and the shared list are read by the same index, so the shared list must not change between
 * loading and drawing.
 */
package com.peldebex.main.more.backstage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类描述：后台链接管理子页（设备的条件）
 */
public class SceneLinkStateSub extends BaseActivity {

	/**
	 * Action string the receiver is registered for; a sender must use exactly this string to reach
	 * the screen.
	 */
	public static final String SCENE_LINK_BACKSTAGE_COMNABITIONSUB_ACTION = "com.ka.action.SCENE_LINK_BACKSTAGE_COMNABITIONSUB_ACTION";

	/**
	 * Group number from the "groupSysno" extra, 0 when absent; the query payload is command byte
	 * 27, then its low byte, then its high byte, e.g. 300 sends 27, 44, 1.
	 */
	private int iGroupSysno = 0;
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvLink = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy; both must stay paired.
	 */
	private BroadcastLinkBackStageComnabitionSub ReceiverLinkBackStageComnabitionSub = null;

	/**
	 * One map per condition: icon, deviceName, deviceState, whereLogic, hour, minutes, seconds,
	 * lastTime; cleared and refilled on every list broadcast.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	private listAdapter listItemAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_display);
		ExitApplication.getInstance().addActivity(this);
		// Read before sendCommandData, which needs it for the query payload.
		iGroupSysno = getIntent().getIntExtra("groupSysno", 0);

		initControl();
		initEvent();

		ReceiverLinkBackStageComnabitionSub = new BroadcastLinkBackStageComnabitionSub();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_LINK_BACKSTAGE_COMNABITIONSUB_ACTION);
		// The receiver is registered before the query goes out, so a fast reply broadcast is not
		// lost.
		registerReceiver(ReceiverLinkBackStageComnabitionSub, filter);
		sendCommandData();

	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ListDisplay);

		btReturn = (Button) findViewById(R.id.Bt_Return_ListDisplay);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ListDisplay);
		lvLink = (ListView) findViewById(R.id.Lv_List_ListDisplay);

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.linkSubList_Backstage);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 加载数据到数组
	 */
	private void loadArrayList() {
		listImageItem.clear();
		// The bound comes from ArrayListLength while entries come from
		// MyArrayList.backstageSceneLinkSubList at the same index, so the two must agree in size.
		for (int i = 0; i < ArrayListLength.getBackstageSceneLinkSubListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			int iDeviceId = MyArrayList.backstageSceneLinkSubList.get(i).getDeviceId();
			int iNodeNo = MyArrayList.backstageSceneLinkSubList.get(i).getNodeNo();
			// 图标
			map.put("icon", ToolClass.getDeviceIcon(ToolClass.getDeviceMode(iDeviceId), ToolClass.getDeviceType(iDeviceId),
					ToolClass.getDeviceIconId(iDeviceId), ToolClass.getDeviceNodesId(iDeviceId)));
			// 设备名
			if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 0x02) && ToolClass.getDeviceNodesId(iDeviceId) > 1) {
				// Type 0x02 devices with more than one node show "device-node", e.g. "Hall" and
				// "Left" give "Hall-Left"; an empty node name leaves just "Hall" with no dash.
				String cNodeName = ToolClass.getDeviceName(iDeviceId, iNodeNo);
				if (!"".equals(cNodeName)) {
					cNodeName = "-" + cNodeName;
				}
				map.put("deviceName", ToolClass.getDeviceName(iDeviceId, 0) + cNodeName);
			} else {
				map.put("deviceName", ToolClass.getDeviceName(iDeviceId, 0));
			}
			// 设备状态
			map.put("deviceState", MyArrayList.backstageSceneLinkSubList.get(i).getDeviceSate());
			// 逻辑运算符
			String cWhere = "";
			// Logic code 0, 1 and 2 become the greater, less and equal symbols; any other code
			// leaves the operator text empty.
			int iWhereValue = MyArrayList.backstageSceneLinkSubList.get(i).getWhereLogic();
			if (iWhereValue == 0) {
				cWhere = getResources().getString(R.string.greaterSymbol);
			} else if (iWhereValue == 1) {
				cWhere = getResources().getString(R.string.lessSymbol);
			} else if (iWhereValue == 2) {
				cWhere = getResources().getString(R.string.equalSymbol);
			}
			map.put("whereLogic", cWhere);
			// 小时,分钟,秒
			int iDeviceType = ToolClass.getDeviceType(iDeviceId);
			// For types 0x04 and 0x16, hour holds the low byte and minutes the high byte of one
			// 16-bit value, e.g. hour 0x2C and minutes 0x01 give 44 + 256 = 300; masking with 0xff
			// keeps bytes above 127 from turning negative.
			if (iDeviceType == ToolClass.byteConvertInt((byte) 0x04)) {// 电能开关
																		// 显示电流或电压
				byte bLow = (byte) MyArrayList.backstageSceneLinkSubList.get(i).getHour();
				byte bHight = (byte) MyArrayList.backstageSceneLinkSubList.get(i).getMinutes();
				map.put("hour", (bLow & 0xff) + ((bHight & 0xff) << 8));// hex
			} else if (iDeviceType == ToolClass.byteConvertInt((byte) 0x16)) {// 空气检测仪
																				// 显示PM2.5,CO2,TVOC的值
				byte bLow = (byte) MyArrayList.backstageSceneLinkSubList.get(i).getHour();
				byte bHight = (byte) MyArrayList.backstageSceneLinkSubList.get(i).getMinutes();
				map.put("hour", (bLow & 0xff) + ((bHight & 0xff) << 8));// hex
			} else {
				// Every other type keeps the raw hour.
				map.put("hour", MyArrayList.backstageSceneLinkSubList.get(i).getHour());
			}
			// 分钟
			map.put("minutes", MyArrayList.backstageSceneLinkSubList.get(i).getMinutes());
			// 秒
			map.put("seconds", MyArrayList.backstageSceneLinkSubList.get(i).getSeconds());
			// 持续时间
			map.put("lastTime", MyArrayList.backstageSceneLinkSubList.get(i).getLastTime());
			listImageItem.add(map);
		}
	}

	/**
	 * 加载列表
	 */
	private void loadList() {
		// A new adapter is built on each list broadcast rather than notifying the old one.
		loadArrayList();
		// SimpleAdapter fills these six keys into their text views by position; icon and
		// deviceState are applied in getView instead.
		listItemAdapter = new listAdapter(this, listImageItem, R.layout.item_device_backstage_link_sub, new String[] { "deviceName", "whereLogic",
				"hour", "minutes", "seconds", "lastTime" }, new int[] { R.id.Tv_Device_LinkBackStageSubItem, R.id.Tv_opertor_LinkBackStageSubItem,
				R.id.Tv_Hour_LinkBackStageSubItem, R.id.Tv_Minutes_LinkBackStageSubItem, R.id.Tv_Seconds_LinkBackStageSubItem,
				R.id.Tv_LastTime_LinkBackStageSubItem });
		lvLink.setAdapter(listItemAdapter);
	}

	/**
	 * 数据发送
	 */
	private void sendCommandData() {
		// 等待窗
		SendWaiting.RunTime(this);
		// 发送查询
		DataSend.hostManagement(true, (byte) 0x00, (byte) 3, new byte[] { 27,
				(byte) (iGroupSysno & 0xff), (byte) (iGroupSysno >> 8) });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this the receiver registered in onCreate would outlive the activity.
		unregisterReceiver(ReceiverLinkBackStageComnabitionSub);
	}

	/**
	 * 广播监听接收消息
	 */
	private class BroadcastLinkBackStageComnabitionSub extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to false, so broadcasts carrying only a message skip the reload.
			boolean resultList = intent.getBooleanExtra("Broadcast_List", false);
			if (resultList) {
				// 解除等待窗口
				SendWaiting.waitOver();
				// 加载数据信息
				loadList();
			}

			// Checked independently of the list flag, so one intent can both reload the list and
			// show a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				// 解除等待窗口
				SendWaiting.waitOver();
				Utils.showToast(SceneLinkStateSub.this, cMsg);
			}
		}
	}

	/**
	 * listview适配器
	 */
	private class listAdapter extends SimpleAdapter {

		public listAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		/**
		 * Passing null instead of convertView inflates each row fresh, so checked states, labels
		 * and visibility set below never carry over from a recycled row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = super.getView(position, null, parent);

			// 图标
			ImageView ivLink = (ImageView) convertView.findViewById(R.id.Iv_Device_LinkBackStageSubItem);
			// The icon was stored as a drawable resource id in loadArrayList.
			ivLink.setImageDrawable(ToolClass.readBitmapDrawable(((Integer) listImageItem.get(position).get("icon"))));
			// 单选框
			CheckBox cbOne = (CheckBox) convertView.findViewById(R.id.Cb_One_LinkBackStageSubItem);
			CheckBox cbTwo = (CheckBox) convertView.findViewById(R.id.Cb_Two_LinkBackStageSubItem);
			CheckBox cbThree = (CheckBox) convertView.findViewById(R.id.Cb_Three_LinkBackStageSubItem);
			// 单选框
			LinearLayout layoutFourAndFiveCb = (LinearLayout) convertView.findViewById(R.id.Layout_FourAndFiveCb_LinkBackStageSubItem);
			CheckBox cbFour = (CheckBox) convertView.findViewById(R.id.Cb_Four_LinkBackStageSubItem);
			CheckBox cbFive = (CheckBox) convertView.findViewById(R.id.Cb_Five_LinkBackStageSubItem);
			// 时间
			LinearLayout layoutTime = (LinearLayout) convertView.findViewById(R.id.Layout_Time_LinkBackStageSubItem);
			TextView tvTitleTime = (TextView) convertView.findViewById(R.id.Tv_TitleTime_LinkBackStageSubItem);
			TextView tvHour = (TextView) convertView.findViewById(R.id.Tv_Hour_LinkBackStageSubItem);
			TextView tvTitleMinutes = (TextView) convertView.findViewById(R.id.Tv_TitleMinutes_LinkBackStageSubItem);
			TextView tvMinutes = (TextView) convertView.findViewById(R.id.Tv_Minutes_LinkBackStageSubItem);
			TextView tvTitleSeconds = (TextView) convertView.findViewById(R.id.Tv_TitleSeconds_LinkBackStageSubItem);
			TextView tvSeconds = (TextView) convertView.findViewById(R.id.Tv_Seconds_LinkBackStageSubItem);

			// 状态
			int iDeviceState = (Integer) listImageItem.get(position).get("deviceState");
			// 获得条件
			int iTextHour = (Integer) listImageItem.get(position).get("hour");
			// 设备类型
			int iDeviceType = ToolClass.getDeviceType(MyArrayList.backstageSceneLinkSubList.get(position).getDeviceId());
			// 灯光类型
			if (iDeviceType == ToolClass.byteConvertInt((byte) 0x02)) {
				// Lights: state 1 checks the first box and 2 the third; the value fields and the
				// other boxes are hidden.
				if (iDeviceState == 1) {
					cbOne.setChecked(true);
				} else if (iDeviceState == 2) {
					cbThree.setChecked(true);
				}
				layoutTime.setVisibility(View.GONE);
				cbTwo.setVisibility(View.GONE);
				layoutFourAndFiveCb.setVisibility(View.GONE);
			}
			// 安防设备
			else if (ToolClass.isSecurityDevice(iDeviceType)) {
				// Security devices relabel the first and third boxes; state 1 (alarm) hides the
				// value fields, state 2 (normal) shows them.
				cbOne.setText(R.string.alarmBt);
				cbThree.setText(R.string.normal);
				if (iDeviceState == 1) {
					cbOne.setChecked(true);
					layoutTime.setVisibility(View.GONE);
				} else if (iDeviceState == 2) {
					cbThree.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
				}
				cbTwo.setVisibility(View.GONE);
				layoutFourAndFiveCb.setVisibility(View.GONE);
			}
			// 温湿度（0x05）
			else if (iDeviceType == ToolClass.byteConvertInt((byte) 0x05)) {
				// Type 0x05 shows one value, the raw hour, titled temperature for state 1 or
				// humidity for state 2; the minute and second fields are hidden.
				cbOne.setText(R.string.temperature);
				cbThree.setText(R.string.humidity);
				if (iDeviceState == 1) {
					tvTitleTime.setText(R.string.temperature);
					cbOne.setChecked(true);
				} else if (iDeviceState == 2) {
					tvTitleTime.setText(R.string.humidity);
					cbThree.setChecked(true);
				}
				layoutTime.setVisibility(View.VISIBLE);
				cbTwo.setVisibility(View.GONE);
				layoutFourAndFiveCb.setVisibility(View.GONE);
				tvTitleMinutes.setVisibility(View.GONE);
				tvMinutes.setVisibility(View.GONE);
				tvTitleSeconds.setVisibility(View.GONE);
				tvSeconds.setVisibility(View.GONE);
			}
			// 电量检测仪
			else if (iDeviceType == ToolClass.byteConvertInt((byte) 0x04)) {
				// Type 0x04 shows the combined 16-bit value from loadArrayList, titled current for
				// state 1 or voltage for state 2.
				cbOne.setText(R.string.powerSwitchTitleCurrent);
				cbThree.setText(R.string.powerSwitchTitleVoltage);
				if (iDeviceState == 1) {
					tvTitleTime.setText(R.string.powerSwitchTitleCurrent);
					cbOne.setChecked(true);
				} else if (iDeviceState == 2) {
					tvTitleTime.setText(R.string.powerSwitchTitleVoltage);
					cbThree.setChecked(true);
				}
				layoutTime.setVisibility(View.VISIBLE);
				cbTwo.setVisibility(View.GONE);
				layoutFourAndFiveCb.setVisibility(View.GONE);
				tvTitleMinutes.setVisibility(View.GONE);
				tvMinutes.setVisibility(View.GONE);
				tvTitleSeconds.setVisibility(View.GONE);
				tvSeconds.setVisibility(View.GONE);
			}
			// 窗帘
			else if (iDeviceType == ToolClass.byteConvertInt((byte) 0x08)) {
				// Curtains use three boxes for open, stop and close; states 1 to 3 check them in
				// that order, and no value is shown.
				cbOne.setText(R.string.openBt);
				cbTwo.setText(R.string.stop);
				cbThree.setText(R.string.closeBt);
				if (iDeviceState == 1) {
					cbOne.setChecked(true);
				} else if (iDeviceState == 2) {
					cbTwo.setChecked(true);
				} else if (iDeviceState == 3) {
					cbThree.setChecked(true);
				}
				cbTwo.setVisibility(View.VISIBLE);
				layoutTime.setVisibility(View.GONE);
				layoutFourAndFiveCb.setVisibility(View.GONE);

			}// 空气检测仪
			else if (iDeviceType == ToolClass.byteConvertInt((byte) 0x16)) {
				// Type 0x16 offers five choices; states 1 and 2 keep the raw combined value bound
				// by SimpleAdapter, and the minutes title shows the unit.
				cbOne.setText("PM2.5");
				cbTwo.setText("CO2");
				cbThree.setText("TVOC");
				cbFour.setText(R.string.temperature);
				cbFive.setText(R.string.humidity);
				if (iDeviceState == 1) {
					cbOne.setChecked(true);
					tvTitleTime.setText("PM2.5");
					// 颗粒浓度
					tvTitleMinutes.setText(R.string.particleConcentrationUnit);
				} else if (iDeviceState == 2) {
					cbTwo.setChecked(true);
					tvTitleTime.setText("CO2");
					// 气体浓度
					tvTitleMinutes.setText(R.string.gasConcentrationUnit);
				} else if (iDeviceState == 3) {
					cbThree.setChecked(true);
					tvTitleTime.setText("TVOC");
					// 保留两位小数
					DecimalFormat formatTemHum = new DecimalFormat("0.00");
					// TVOC is stored in hundredths, e.g. 1234 becomes 12.34 with two decimals.
					float mFloatTvoc = iTextHour / 100f;
					tvHour.setText(formatTemHum.format(mFloatTvoc));
					// 气体浓度
					tvTitleMinutes.setText(R.string.gasConcentrationUnit);
				} else if (iDeviceState == 4) {
					cbFour.setChecked(true);
					tvTitleTime.setText(R.string.temperature);
					// 保留一位小数
					DecimalFormat formatTemHum = new DecimalFormat("0.0");
					// Temperature is stored in tenths, e.g. 256 becomes 25.6.
					float mFloatTvoc = iTextHour / 10f;
					tvHour.setText(formatTemHum.format(mFloatTvoc));
					// 摄氏度
					tvTitleMinutes.setText(R.string.centigradeCodeUnit);
				} else if (iDeviceState == 5) {
					cbFive.setChecked(true);
					tvTitleTime.setText(R.string.humidity);
					// 保留一位小数
					DecimalFormat formatTemHum = new DecimalFormat("0.0");
					// Humidity is also stored in tenths, e.g. 603 becomes 60.3.
					float mFloatTvoc = iTextHour / 10f;
					tvHour.setText(formatTemHum.format(mFloatTvoc));
					// 湿度单位
					tvTitleMinutes.setText(R.string.humidityUnit);
				}
				// 显示
				tvMinutes.setVisibility(View.GONE);
				// This branch sets the visibility of every box and field itself rather than
				// relying on the layout defaults.
				tvTitleSeconds.setVisibility(View.GONE);
				tvSeconds.setVisibility(View.GONE);
				tvTitleMinutes.setVisibility(View.VISIBLE);
				layoutTime.setVisibility(View.VISIBLE);
				cbOne.setVisibility(View.VISIBLE);
				cbTwo.setVisibility(View.VISIBLE);
				cbThree.setVisibility(View.VISIBLE);
				layoutFourAndFiveCb.setVisibility(View.VISIBLE);
			}
			// Rows with an unmatched device type or state keep the layout's default labels and
			// visibility.
			return convertView;
		}
	}
}
