/*
 * Edits the list of linked condition entries that belong to one scene entry, chosen by the "nodes"
 * intent extra as an index into MyArrayList.sceneDeviceStateLists. On creation it asks the host
 * for that entry's link list, and the list is shown only when the receiver gets a
 * Broadcast_LinkList intent: the first such intent builds the row adapter and ticks the relation
 * checkbox, and later ones only rebuild the rows. Each row's buttons, radio buttons and value
 * dialog write straight into the shared static MyArrayList.sceneCombinationLinkLists. Row edits
 * set changeUp to 1 and turn the save button to its highlighted background. Save runs a worker
 * thread that sends the scene header and then each changed, already stored entry, and finally asks
 * for the list again, whose reply puts the normal save background back.
 */
package com.peldebex.main.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneDeviceListLinkList extends Activity{
	/**
	 * Action that the receiver registered in onCreate listens for. Intents sent with it carry one
	 * or more of the boolean extras Broadcast_LinkList, Broadcast_LinkAdd, Broadcast_LinkUp and
	 * Broadcast_LinkDelete, or the string extra Broadcast_Msg.
	 */
	public static final String SCENE_COMBINATIONLINK_ACTION = "com.ka.action.SCENE_COMBINATIONLINK_ACTION";
	/**
	 * True from onCreate until the first Broadcast_LinkList arrives. While it is true,
	 * getCombinationLinkList shows the waiting indicator, and the receiver builds the adapter
	 * instead of only refreshing rows.
	 */
	private boolean isInit = false;
	/**
	 * Index into MyArrayList.sceneDeviceStateLists of the scene entry being edited, taken from the
	 * "nodes" extra (0 if absent). Every header read and write in this class goes through it.
	 */
	private int iNodes = 0;
	/**
	 * Row maps rebuilt from sceneCombinationLinkLists by linkListArray. The same list object stays
	 * bound to the adapter, so it is cleared and refilled rather than replaced.
	 */
	private List<HashMap<String, Object>> linkListItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Devices offered in the device-pick dialog. It is filled once in onCreate by deviceListArray.
	 */
	private List<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Null until the first Broadcast_LinkList reply makes linkAdapter create it.
	 */
	private listLink listLinkItemAdapter = null;
	private AlertDialog timeDialog = null;
	private AlertDialog deviceDialog = null;
	/**
	 * Worker started by the save button. The receiver interrupts it on Broadcast_LinkUp so that
	 * its current sleep ends early.
	 */
	private Thread upTheard = null;
	/**
	 * Built once in onCreate and reused by every device-pick dialog that a row opens.
	 */
	private BaseAdapter listDeviceItemAdapter = null;

	private LinearLayout layoutTheme = null;
	private CheckBox cbSingleAnd = null;
	private CheckBox cbSingleOr = null;
	private CheckBox cbManyAnd = null;
	private CheckBox cbManyOr = null;
	private ListView lv = null;
	private Button btAdd = null;
	private Button btSave = null;
	private Button btReturn = null;
	private TextView tvTitle = null;

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastSceneCombinationLink ReceiverSceneCombinationLink = null;

	/**
	 * The order matters. Views are looked up before anything uses them, and isInit is set before
	 * the first request so that the request shows the waiting indicator. The row list is not bound
	 * here; it is bound only when the receiver handles the Broadcast_LinkList reply.
	 */
	protected void onCreate(Bundle savedInstanceState) {//程序入口
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_combinationlink);
		// 初始化全局变量
		InitGw.nowContext = SceneDeviceListLinkList.this;
		ExitApplication.getInstance().addActivity(this);
		// With no extra the index is 0, so the first scene entry is edited.
		iNodes = getIntent().getIntExtra("nodes", 0);
		initControl();
		isInit = true;
		getCombinationLinkList();
		deviceAdapter();
		initEvent();
		ReceiverSceneCombinationLink = new BroadcastSceneCombinationLink();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SCENE_COMBINATIONLINK_ACTION);
		registerReceiver(ReceiverSceneCombinationLink, intentFilter);
	}

	/**
	 * Rebuilds linkListItem from the shared link list, one map per entry in list order. The list
	 * is cleared first, so repeated calls after each edit never duplicate rows.
	 */
	private void linkListArray() {
		linkListItem.clear();
		for(int i=0;i<ArrayListLength.getSceneCombinationLinkListsLength();i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sysNo", MyArrayList.sceneCombinationLinkLists.get(i).getSysNo());
			map.put("fSysNo", MyArrayList.sceneCombinationLinkLists.get(i).getFSysNo());
			map.put("deviceId",MyArrayList.sceneCombinationLinkLists.get(i).getDeviceId());
			map.put("nodeNo", MyArrayList.sceneCombinationLinkLists.get(i).getNodeNo());
			map.put("deviceName", InitOther.getDeviceName(MyArrayList.sceneCombinationLinkLists.get(i).getDeviceId(), 0));
			map.put("deviceState", MyArrayList.sceneCombinationLinkLists.get(i).getDeviceState());
			// whereLogic 0, 1 and 2 become the greater, less and equal symbol strings. Any other
			// value leaves an empty string, which the operator button then shows as blank.
			String cWhere = "";
			int iWhereValue = MyArrayList.sceneCombinationLinkLists.get(i).getWhereLogic();
			if(iWhereValue == 0) {
				cWhere = getResources().getString(R.string.greaterSymbol);
			}else if(iWhereValue == 1) {
				cWhere = getResources().getString(R.string.lessSymbol);
			}else if(iWhereValue == 2) {
				cWhere = getResources().getString(R.string.equalSymbol);
			}
			map.put("whereLogic", cWhere);
			int iDeviceType = InitOther.getDeviceType(MyArrayList.sceneCombinationLinkLists.get(i).getDeviceId());
			// Types 4 and 22 keep one 16-bit threshold split across the hour (low byte) and
			// minutes (high byte) fields. Both are recombined here for display, and the minute and
			// second columns show 0.
			if(iDeviceType == InitOther.byteConvertInt((byte) 4)) { //电量开关
				byte bLow = (byte) MyArrayList.sceneCombinationLinkLists.get(i).getHour();
				byte bHight = (byte) MyArrayList.sceneCombinationLinkLists.get(i).getMinutes();
				// Each half is cast to byte and masked, so only its low 8 bits count. For example
				// hour 44 and minutes 1 give 44 + (1 << 8) = 300. This reverses the split made by
				// the dialog's enter button (value & 0xFF and value >> 8).
				map.put("hour", (bLow & 0xFF) + ((bHight & 0xFF) << 8));
				map.put("minutes", 0);
				map.put("seconds", 0);
			}else if(iDeviceType == InitOther.byteConvertInt((byte) 22)) { //四合一空气质量
				byte bLow = (byte) MyArrayList.sceneCombinationLinkLists.get(i).getHour();
				byte bHight = (byte) MyArrayList.sceneCombinationLinkLists.get(i).getMinutes();
				map.put("hour", (bLow & 0xFF) + ((bHight & 0xFF) << 8));
				map.put("minutes", 0);
				map.put("seconds", 0);
			}else {
				// All other types keep three separate values, taken as stored.
				map.put("hour", MyArrayList.sceneCombinationLinkLists.get(i).getHour());
				map.put("minutes", MyArrayList.sceneCombinationLinkLists.get(i).getMinutes());
				map.put("seconds", MyArrayList.sceneCombinationLinkLists.get(i).getSeconds());
			}
			linkListItem.add(map);
		}
	}

	/**
	 * Fills the row maps and binds them through listLink. The device name goes to the device
	 * button, the logic symbol to the operator button, and the three numbers to the value texts.
	 * It is called only once, from the receiver's first list reply; later changes reuse the
	 * adapter through refreshData.
	 */
	private void linkAdapter() {
		linkListArray();
		listLinkItemAdapter = new listLink(this, linkListItem,
				R.layout.item_scene_combinationlink,
				new String[] {"deviceName","whereLogic","hour","minutes","seconds" }, 
				new int[] {R.id.Bt_Device_SceneDeviceStateLinkGroupItem,
				R.id.Bt_Operator_SceneDeviceStateLinkGroupItem,
				R.id.Tv_Hour_SceneDeviceStateLinkGroupItem,
				R.id.Tv_Minutes_SceneDeviceStateLinkGroupItem,
				R.id.Tv_Seconds_SceneDeviceStateLinkGroupItem});
		lv.setAdapter(listLinkItemAdapter);
	}

	/**
	 * Collects the devices that InitOther.isCombinationDevice accepts from
	 * MyArrayList.deviceLists, keeping deviceId, type, node count, icon resource, name and an
	 * online label.
	 */
	private void deviceListArray() {
		deviceListItem.clear();
		for(int i=0;i<ArrayListLength.getDeviceListsLength();i++) {
			if(InitOther.isCombinationDevice(MyArrayList.deviceLists.get(i).getDeviceId())) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("deviceId", MyArrayList.deviceLists.get(i).getDeviceId());
				map.put("deviceType", MyArrayList.deviceLists.get(i).getDeviceType());
				map.put("pointCount", MyArrayList.deviceLists.get(i).getDeviceNodes());
				map.put("icon", InitOther.getDeviceIcon(MyArrayList.deviceLists.get(i).getDeviceMode(), 
						MyArrayList.deviceLists.get(i).getDeviceType(), 
						MyArrayList.deviceLists.get(i).getDeviceIcon(), 
						MyArrayList.deviceLists.get(i).getDeviceNodes()));
				map.put("nameMaster", InitOther.getDeviceName(MyArrayList.deviceLists.get(i).getDeviceId(), 0));
				// An online device gets an empty label, and one with getDeviceOnline() of 0 or
				// less gets the notOnline string. getView compares against that string to colour
				// the label.
				map.put("stateOne", MyArrayList.deviceLists.get(i).getDeviceOnline() > 0 ? "" : getResources().getString(R.string.notOnline));
				deviceListItem.add(map);
			}
		}
	}

	/**
	 * Builds the pick-list adapter over deviceListItem. deviceListArray runs only here, so the
	 * dialog shows the devices as they were when the activity opened.
	 */
	private void deviceAdapter() {
		deviceListArray();
		listDeviceItemAdapter = new BaseAdapter() {
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// Holder pattern. A recycled row keeps its looked-up views in its tag, and only a
				// new row is inflated and searched.
				ViewHolder holder = null;
				if (convertView != null)
					holder = (ViewHolder) convertView.getTag();
				else {
					convertView = LayoutInflater.from(
							SceneDeviceListLinkList.this).inflate(
									R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) convertView
							.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) convertView
							.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView) convertView
							.findViewById(R.id.deviceItemStateOneTv);
					convertView.setTag(holder);
				}

				// The icon map value is a drawable resource id stored as an Integer.
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable(
						(Integer) deviceListItem.get(position).get("icon")));
				holder.itemNameMaster.setText(deviceListItem.get(position)
						.get("nameMaster").toString().trim());
				holder.itemViewOne.setText(deviceListItem.get(position)
						.get("stateOne").toString().trim());

				// The red colour is applied only when the label equals the notOnline text, that
				// is, when the device was offline.
				String cStr = getResources().getString(R.string.notOnline);
				if(cStr.equals(deviceListItem.get(position).get("stateOne").toString().trim()))
					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

				return convertView;
			}

			// The pick handler indexes deviceListItem by position itself, so it never calls
			// getItemId or getItem.
			public long getItemId(int position) {

				return 0;
			}

			public Object getItem(int position) {
				return null;
			}

			// The dialog's empty check also uses deviceListItem.size(), so an empty list shows the
			// "none" text instead of rows.
			public int getCount() {
				return deviceListItem.size();
			}
		};
	}

	/**
	 * Re-reads the shared link list into the row maps and lets InitOther.refreshSimpleAdapter
	 * update the bound list. It is skipped while the shared list is null. It runs after every row
	 * edit so that the shown text follows the model.
	 */
	private void refreshData() {
		if(MyArrayList.sceneCombinationLinkLists != null) {
			linkListArray();
			InitOther.refreshSimpleAdapter(listLinkItemAdapter);
		}
	}

	/**
	 * Views of one pick-list row, cached in the row's tag.
	 */
	private class ViewHolder {
		ImageView ivDevice;
		TextView itemNameMaster, itemViewOne;
	}

	//以下为新建适配器
	private class listLink extends SimpleAdapter {
		//重写适配器构造函数
		public listLink(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);

		}
		//适配器加载组件
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Passing null instead of convertView inflates a fresh row on every call. As a result,
			// no check state, visibility or listener from another position carries over, and every
			// branch below can set only the views it needs.
			convertView = super.getView(position, null, parent);
			TextView tvTitleOperator = (TextView) convertView
					.findViewById(R.id.Tv_TitleOperator_SceneDeviceStateLinkGroupItem);
			final Button btOperator = (Button) convertView
					.findViewById(R.id.Bt_Operator_SceneDeviceStateLinkGroupItem);
			Button btDevice = (Button) convertView
					.findViewById(R.id.Bt_Device_SceneDeviceStateLinkGroupItem);
			final RadioButton rbOne = (RadioButton) convertView
					.findViewById(R.id.Rb_One_SceneDeviceStateLinkGroupItem);
			final RadioButton rbTwo = (RadioButton) convertView
					.findViewById(R.id.Rb_Two_SceneDeviceStateLinkGroupItem);
			RadioButton rbThree = (RadioButton) convertView
					.findViewById(R.id.Rb_Three_SceneDeviceStateLinkGroupItem);
			RadioButton rbFour = (RadioButton) convertView
					.findViewById(R.id.Rb_Four_SceneDeviceStateLinkGroupItem);
			RadioButton rbFive = (RadioButton) convertView
					.findViewById(R.id.Rb_Five_SceneDeviceStateLinkGroupItem);
			Button btDelete = (Button) convertView
					.findViewById(R.id.Bt_Delete_SceneDeviceStateLinkGroupItem);
			final TextView tvHour = (TextView) convertView
					.findViewById(R.id.Tv_Hour_SceneDeviceStateLinkGroupItem);
			TextView tvTitleHour = (TextView) convertView
					.findViewById(R.id.Tv_TitleHour_SceneDeviceStateLinkGroupItem);
			final TextView tvMinutes = (TextView) convertView
					.findViewById(R.id.Tv_Minutes_SceneDeviceStateLinkGroupItem);
			final TextView tvTitleMinutes = (TextView) convertView
					.findViewById(R.id.Tv_TitleMinutes_SceneDeviceStateLinkGroupItem);
			final TextView tvSeconds = (TextView) convertView
					.findViewById(R.id.Tv_Seconds_SceneDeviceStateLinkGroupItem);
			TextView tvTitleSeconds = (TextView) convertView
					.findViewById(R.id.Tv_TitleSeconds_SceneDeviceStateLinkGroupItem);
			LinearLayout layoutTime = (LinearLayout) convertView
					.findViewById(R.id.Layout_Time_SceneDeviceStateLinkGroupItem);
			final RadioGroup rgNode = (RadioGroup) convertView
					.findViewById(R.id.Rg_Node_SceneDeviceStateLinkGroupItem);
			final RadioButton rbNodeOne = (RadioButton) convertView
					.findViewById(R.id.Rb_NodeOne_SceneDeviceStateLinkGroupItem);
			final RadioButton rbNodeTwo = (RadioButton) convertView
					.findViewById(R.id.Rb_NodeTwo_SceneDeviceStateLinkGroupItem);
			final RadioButton rbNodeThree = (RadioButton) convertView
					.findViewById(R.id.Rb_NodeThree_SceneDeviceStateLinkGroupItem);
			final RadioButton rbNodeFour = (RadioButton) convertView
					.findViewById(R.id.Rb_NodeFour_SceneDeviceStateLinkGroupItem);
			final RadioButton rbNodeFive = (RadioButton) convertView
					.findViewById(R.id.Rb_NodeFive_SceneDeviceStateLinkGroupItem);
			final RadioButton rbNodeSix = (RadioButton) convertView
					.findViewById(R.id.Rb_NodeSix_SceneDeviceStateLinkGroupItem);

			// These row values are captured as finals for the listeners. The value dialog
			// therefore opens with the numbers as they were when the row was drawn, and a refresh
			// redraws the row with new ones. deviceState means different things per device type,
			// as the branches below show.
			final int iOnOff = (Integer) linkListItem.get(position).get("deviceState");
			final int iHour = (Integer) linkListItem.get(position).get("hour");
			final int iMinutes = (Integer) linkListItem.get(position).get("minutes");
			final int iSeconds = (Integer) linkListItem.get(position).get("seconds");
			final int iDeviceId = (Integer) linkListItem.get(position).get("deviceId");
			final int iNodeNo = (Integer) linkListItem.get(position).get("nodeNo");
			int iDeviceType = InitOther.getDeviceType(iDeviceId);
			// Picking a device replaces the entry's device, resets its three values to 0 and its
			// state to 1, and sets node 1 for type 2 devices or node 0 for the rest. The entry is
			// then marked changed and the dialog closes.
			btDevice.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					deviceDialog = new AlertDialog.Builder(
							SceneDeviceListLinkList.this).create();
					deviceDialog.show();
					deviceDialog.setCanceledOnTouchOutside(false);
					deviceDialog.getWindow().setContentView(
							R.layout.menu_linkdevice);

					ListView mList = (ListView)deviceDialog.getWindow().findViewById(R.id.Lv_SceneLinkDevice);
					TextView mText = (TextView)deviceDialog.getWindow().findViewById(R.id.Tv_None_Dailog_SceneLinkDevice);
					// With no eligible devices the list is hidden and the "none" text is shown;
					// the adapter is still set but has no rows.
					if(deviceListItem.size() == 0) {
						mList.setVisibility(View.GONE);
						mText.setVisibility(View.VISIBLE);
					}

					mList.setAdapter(listDeviceItemAdapter);
					mList.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int positionSub, long id) {
							// The id is parsed back from the map value's string form.
							int iChoseId = Integer.parseInt(deviceListItem.get(positionSub).get("deviceId").toString().trim());
							MyArrayList.sceneCombinationLinkLists.get(position).setDeviceId(iChoseId);
							MyArrayList.sceneCombinationLinkLists.get(position).setHour(0);
							MyArrayList.sceneCombinationLinkLists.get(position).setMinutes(0);
							MyArrayList.sceneCombinationLinkLists.get(position).setSeconds(0);
							MyArrayList.sceneCombinationLinkLists.get(position).setDeviceState(1);
							if(InitOther.getDeviceType(iChoseId) == InitOther.byteConvertInt((byte) 2)) {
								MyArrayList.sceneCombinationLinkLists.get(position).setNodeNo(1);
							}else {
								MyArrayList.sceneCombinationLinkLists.get(position).setNodeNo(0);
							}
							// The new state 1 may create or remove a security-device entry in
							// state 1, so the scene's relation code is recomputed.
							checkAlarmSub();
							// changeUp 1 marks the entry for sending by the save worker and blocks
							// the add button until it is saved.
							MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
							btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
							refreshData();
							deviceDialog.dismiss();
						}
					});
				}
			});

			// Security devices use two choices. State 1 checks the alarm button, and state 2
			// checks the normal button and shows the value area. State 0 leaves both unchecked
			// with the value area hidden, and all three value fields are made visible again for
			// this type.
			if (InitOther.isSecurityDevice(iDeviceType)) {
				rbOne.setText(R.string.alarmBt);
				rbThree.setText(R.string.normal);
				tvTitleOperator.setText(R.string.time_Text_SceneCombinationLink);
				tvTitleHour.setText(R.string.hour);
				if (iOnOff == 0) {
					rbOne.setChecked(false);
					rbThree.setChecked(false);
					layoutTime.setVisibility(View.GONE);
				} else if (iOnOff == 1) {
					rbOne.setChecked(true);
					layoutTime.setVisibility(View.GONE);
				} else if (iOnOff == 2) {
					rbThree.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
				}
				rbTwo.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbThree.setVisibility(View.VISIBLE);
				tvTitleHour.setVisibility(View.VISIBLE);
				tvMinutes.setVisibility(View.VISIBLE);
				tvTitleMinutes.setVisibility(View.VISIBLE);
				tvSeconds.setVisibility(View.VISIBLE);
				tvTitleSeconds.setVisibility(View.VISIBLE);
			} else if (iDeviceType == InitOther.byteConvertInt((byte) 2)) { // 普通开关
				rbOne.setText(R.string.open);
				rbThree.setText(R.string.close);
				if (iOnOff == 0) {
					rbOne.setChecked(false);
					rbThree.setChecked(false);
				} else if (iOnOff == 1) {
					rbOne.setChecked(true);
				} else if (iOnOff == 2) {
					rbThree.setChecked(true);
				}
				layoutTime.setVisibility(View.GONE);
				rbTwo.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbThree.setVisibility(View.VISIBLE);
			} else if (iDeviceType == InitOther.byteConvertInt((byte) 8)) { // 窗帘
				rbOne.setText(R.string.openBt);
				rbTwo.setText(R.string.stop);
				rbThree.setText(R.string.closeBt);
				if (iOnOff == 0) {
					rbOne.setChecked(false);
					rbThree.setChecked(false);
					rbTwo.setChecked(false);
				} else if (iOnOff == 1) {
					rbOne.setChecked(true);
				} else if (iOnOff == 2) {
					rbTwo.setChecked(true);
				} else if (iOnOff == 3) {
					rbThree.setChecked(true);
				}
				layoutTime.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbTwo.setVisibility(View.VISIBLE);
				rbThree.setVisibility(View.VISIBLE);
			} else if (iDeviceType == InitOther.byteConvertInt((byte) 4)) { // 电量开关
				rbOne.setText(R.string.powerSwitchTitleCurrent);
				rbTwo.setText(R.string.powerSwitchTitleVoltage);
				if (iOnOff == 1) {
					rbOne.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText(R.string.powerSwitchTitleCurrent);
					tvTitleHour.setText(getResources().getString(R.string.powerSwitchUnitCurrent));
					tvMinutes.setVisibility(View.GONE);
					tvTitleMinutes.setVisibility(View.GONE);
					tvSeconds.setVisibility(View.GONE);
					tvTitleSeconds.setVisibility(View.GONE);
				} else if (iOnOff == 2) {
					rbTwo.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText(R.string.powerSwitchTitleVoltage);
					tvTitleHour.setText(getResources().getString(R.string.powerSwitchUnitVoltage));
					tvMinutes.setVisibility(View.GONE);
					tvTitleMinutes.setVisibility(View.GONE);
					tvSeconds.setVisibility(View.GONE);
					tvTitleSeconds.setVisibility(View.GONE);
				} else {
					rbOne.setChecked(false);
					rbTwo.setChecked(false);
					layoutTime.setVisibility(View.GONE);
				}
				rbThree.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbTwo.setVisibility(View.VISIBLE);
			} else if (iDeviceType == InitOther.byteConvertInt((byte) 5)) { // 温湿度
				rbOne.setText(R.string.temperature);
				rbTwo.setText(R.string.humidity);
				if (iOnOff == 1) {
					rbOne.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText(R.string.temperature);
					tvTitleHour.setText(getResources().getString(R.string.centigradeCodeUnit));
				} else if (iOnOff == 2) {
					rbTwo.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText(R.string.humidity);
					tvTitleHour.setText(getResources().getString(R.string.humidityUnit));
				} else {
					rbOne.setChecked(false);
					rbTwo.setChecked(false);
					layoutTime.setVisibility(View.GONE);
				}
				rbThree.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
				tvMinutes.setVisibility(View.GONE);
				tvTitleMinutes.setVisibility(View.GONE);
				tvSeconds.setVisibility(View.GONE);
				tvTitleSeconds.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbTwo.setVisibility(View.VISIBLE);
			} else if (iDeviceType == InitOther.byteConvertInt((byte) 22)) { // 四合一空气质量
				rbOne.setText("PM2.5");
				rbTwo.setText("CO2");
				rbThree.setText("TVOC");
				rbFour.setText(R.string.temperature);
				rbFive.setText(R.string.humidity);
				if (iOnOff == 1) {
					rbOne.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText("PM2.5");
					tvTitleHour.setText(getResources().getString(R.string.particleConcentrationUnit));
				} else if (iOnOff == 2) {
					rbTwo.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText("CO2");
					tvTitleHour.setText(getResources().getString(R.string.gasConcentrationUnit));
				} else if (iOnOff == 3) {
					rbThree.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText("TVOC");
					tvTitleHour.setText(getResources().getString(R.string.gasConcentrationUnit));
					// TVOC is stored in hundredths, so a recombined 125 shows as 1.25. This
					// replaces the integer text the adapter bound.
					float mFloatTvoc = (float)iHour/100;
					tvHour.setText(String.valueOf(mFloatTvoc));
				}else if (iOnOff == 4) {
					rbFour.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText(R.string.temperature);
					tvTitleHour.setText(getResources().getString(R.string.centigradeCodeUnit));
					// Temperature and humidity are stored in tenths: 235 shows as 23.5.
					float mFloatTem = (float)iHour / 10;
					tvHour.setText(String.valueOf(mFloatTem));
				}else if (iOnOff == 5) {
					rbFive.setChecked(true);
					layoutTime.setVisibility(View.VISIBLE);
					tvTitleOperator.setText(R.string.humidity);
					tvTitleHour.setText(getResources().getString(R.string.humidityUnit));
					float mFloatHum = (float)iHour / 10;
					tvHour.setText(String.valueOf(mFloatHum));
				} else {
					rbOne.setChecked(false);
					rbTwo.setChecked(false);
					rbThree.setChecked(false);
					rbFour.setChecked(false);
					rbFive.setChecked(false);
					layoutTime.setVisibility(View.GONE);
				}
				tvMinutes.setVisibility(View.GONE);
				tvTitleMinutes.setVisibility(View.GONE);
				tvSeconds.setVisibility(View.GONE);
				tvTitleSeconds.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbTwo.setVisibility(View.VISIBLE);
				rbThree.setVisibility(View.VISIBLE);
				rbFour.setVisibility(View.VISIBLE);
				rbFive.setVisibility(View.VISIBLE);
			} else if(iDeviceType == InitOther.byteConvertInt((byte) 29)) { //无平停窗帘
				rbOne.setText(R.string.open);
				rbThree.setText(R.string.close);
				if (iOnOff == 0) {
					rbThree.setChecked(true);
				} else if (iOnOff == 1) {
					rbOne.setChecked(true);
				} 
				layoutTime.setVisibility(View.GONE);
				rbTwo.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
				rbOne.setVisibility(View.VISIBLE);
				rbThree.setVisibility(View.VISIBLE);
			}else {
				rbOne.setText(R.string.yes);
				rbThree.setText(R.string.no);
				layoutTime.setVisibility(View.GONE);
				rbTwo.setVisibility(View.GONE);
				rbOne.setVisibility(View.GONE);
				rbThree.setVisibility(View.GONE);
				rbFour.setVisibility(View.GONE);
				rbFive.setVisibility(View.GONE);
			}
			// Ticks the node button that matches nodeNo 1 to 6. Node 0 leaves all six unchecked,
			// and larger values leave them as inflated.
			switch (iNodeNo) {
			case 0:
				rbNodeOne.setChecked(false);
				rbNodeTwo.setChecked(false);
				rbNodeThree.setChecked(false);
				rbNodeFour.setChecked(false);
				rbNodeFive.setChecked(false);
				rbNodeSix.setChecked(false);
				break;
			case 1:
				rbNodeOne.setChecked(true);
				break;
			case 2:
				rbNodeTwo.setChecked(true);
				break;
			case 3:
				rbNodeThree.setChecked(true);
				break;
			case 4:
				rbNodeFour.setChecked(true);
				break;
			case 5:
				rbNodeFive.setChecked(true);
				break;
			case 6:
				rbNodeSix.setChecked(true);
				break;
			default:
				break;
			}
			// Node choice exists only for type 2 devices. With one node the group is hidden and
			// nodeNo is forced to 1 in the model without marking the entry changed. With 2, 3, 4
			// or 6 nodes that many buttons are shown; other counts leave all six as inflated.
			if(InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte) 2)) {
				rgNode.setVisibility(View.VISIBLE);
				switch (InitOther.getDeviceNodesId(iDeviceId)) {
				case 1:
					rgNode.setVisibility(View.GONE);
					MyArrayList.sceneCombinationLinkLists.get(position).setNodeNo(1);
					break;
				case 2:
					rbNodeOne.setVisibility(View.VISIBLE);
					rbNodeTwo.setVisibility(View.VISIBLE);
					rbNodeThree.setVisibility(View.GONE);
					rbNodeFour.setVisibility(View.GONE);
					rbNodeFive.setVisibility(View.GONE);
					rbNodeSix.setVisibility(View.GONE);
					break;
				case 3:
					rbNodeOne.setVisibility(View.VISIBLE);
					rbNodeTwo.setVisibility(View.VISIBLE);
					rbNodeThree.setVisibility(View.VISIBLE);
					rbNodeFour.setVisibility(View.GONE);
					rbNodeFive.setVisibility(View.GONE);
					rbNodeSix.setVisibility(View.GONE);
					break;
				case 4:
					rbNodeOne.setVisibility(View.VISIBLE);
					rbNodeTwo.setVisibility(View.VISIBLE);
					rbNodeThree.setVisibility(View.VISIBLE);
					rbNodeFour.setVisibility(View.VISIBLE);
					rbNodeFive.setVisibility(View.GONE);
					rbNodeSix.setVisibility(View.GONE);
					break;
				case 6:
					rbNodeOne.setVisibility(View.VISIBLE);
					rbNodeTwo.setVisibility(View.VISIBLE);
					rbNodeThree.setVisibility(View.VISIBLE);
					rbNodeFour.setVisibility(View.VISIBLE);
					rbNodeFive.setVisibility(View.VISIBLE);
					rbNodeSix.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}else {
				rgNode.setVisibility(View.GONE);
			}
			// Each node button stores its number 1 to 6 in nodeNo, refreshes the rows and marks
			// the entry changed, but only when the click leaves it checked.
			rbNodeOne.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if(rbNodeOne.isChecked()) {
						MyArrayList.sceneCombinationLinkLists.get(position).setNodeNo(1);
						refreshData();
						MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			rbNodeTwo.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if(rbNodeTwo.isChecked()) {
						MyArrayList.sceneCombinationLinkLists.get(position).setNodeNo(2);
						refreshData();
						MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			rbNodeThree.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if(rbNodeThree.isChecked()) {
						MyArrayList.sceneCombinationLinkLists.get(position).setNodeNo(3);
						refreshData();
						MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			rbNodeFour.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if(rbNodeFour.isChecked()) {
						MyArrayList.sceneCombinationLinkLists.get(position).setNodeNo(4);
						refreshData();
						MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			rbNodeFive.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if(rbNodeFive.isChecked()) {
						MyArrayList.sceneCombinationLinkLists.get(position).setNodeNo(5);
						refreshData();
						MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			rbNodeSix.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if(rbNodeSix.isChecked()) {
						MyArrayList.sceneCombinationLinkLists.get(position).setNodeNo(6);
						refreshData();
						MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			// Choosing the first option stores state 1, resets the logic to 0 (greater) and zeroes
			// the values both in the model and on screen. The alarm check runs because state 1 on
			// a security device counts as an alarm condition.
			rbOne.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (rbOne.isChecked()) {
						MyArrayList.sceneCombinationLinkLists.get(position).setDeviceState(1);
						MyArrayList.sceneCombinationLinkLists.get(position).setWhereLogic(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setHour(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setMinutes(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setSeconds(0);
						tvHour.setText("0");
						tvMinutes.setText("0");
						tvSeconds.setText("0");
						checkAlarmSub();
						refreshData();
						MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			// Second option: state 2 with the same resets. No alarm check is needed, because only
			// state 1 counts.
			rbTwo.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (rbTwo.isChecked()) {
						MyArrayList.sceneCombinationLinkLists.get(position).setDeviceState(2);
						MyArrayList.sceneCombinationLinkLists.get(position).setWhereLogic(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setHour(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setMinutes(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setSeconds(0);
						tvHour.setText("0");
						tvMinutes.setText("0");
						tvSeconds.setText("0");
						refreshData();
						MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			// The stored state for the third option depends on the type. Types 8 and 22 store 3,
			// type 29 stores 0, and others store 2, matching how the branches above read the state
			// back. The alarm check runs because leaving state 1 can clear the alarm condition.
			rbThree.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (rbThree.isChecked()) {
						if(InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte) 8) ||
								InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte) 22)) {
							MyArrayList.sceneCombinationLinkLists.get(position).setDeviceState(3);
						}else if(InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte) 29)) {
							MyArrayList.sceneCombinationLinkLists.get(position).setDeviceState(0);
						}else{
							MyArrayList.sceneCombinationLinkLists.get(position).setDeviceState(2);
						}
						MyArrayList.sceneCombinationLinkLists.get(position).setWhereLogic(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setHour(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setMinutes(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setSeconds(0);
						tvHour.setText("0");
						tvMinutes.setText("0");
						tvSeconds.setText("0");
						checkAlarmSub();
						refreshData();
						MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			// The fourth and fifth options store states 4 and 5; they are visible only for type 22
			// devices.
			rbFour.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (rbFour.isChecked()) {
						MyArrayList.sceneCombinationLinkLists.get(position).setDeviceState(4);
						MyArrayList.sceneCombinationLinkLists.get(position).setWhereLogic(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setHour(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setMinutes(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setSeconds(0);
						tvHour.setText("0");
						tvMinutes.setText("0");
						tvSeconds.setText("0");
						refreshData();
						MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});
			rbFive.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (rbFive.isChecked()) {
						MyArrayList.sceneCombinationLinkLists.get(position).setDeviceState(5);
						MyArrayList.sceneCombinationLinkLists.get(position).setWhereLogic(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setHour(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setMinutes(0);
						MyArrayList.sceneCombinationLinkLists.get(position).setSeconds(0);
						tvHour.setText("0");
						tvMinutes.setText("0");
						tvSeconds.setText("0");
						refreshData();
						MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
						btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
					}
				}
			});

			// Cycles the operator greater, less, equal and back to greater, storing whereLogic 1,
			// 2 and 0 in turn. It matches on the shown text, so a blank operator does not change
			// the logic, but the entry is still marked changed.
			btOperator.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if (btOperator.getText()
							.equals(getResources().getString(R.string.greaterSymbol))) {
						btOperator.setText(getResources().getString(R.string.lessSymbol));
						MyArrayList.sceneCombinationLinkLists.get(position).setWhereLogic(1);
					} else if (btOperator.getText()
							.equals(getResources().getString(R.string.lessSymbol))) {
						btOperator.setText(getResources().getString(R.string.equalSymbol));
						MyArrayList.sceneCombinationLinkLists.get(position).setWhereLogic(2);
					} else if (btOperator.getText()
							.equals(getResources().getString(R.string.equalSymbol))) {
						btOperator.setText(getResources().getString(R.string.greaterSymbol));
						MyArrayList.sceneCombinationLinkLists.get(position).setWhereLogic(0);
					}
					MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
					btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
				}
			});

			// An entry with sysNo > 0 is stored on the host. It is deleted by request 0x73 with
			// the sysNo, and the receiver's Broadcast_LinkDelete fetches the list again. An entry
			// with no sysNo exists only locally and is just removed from the shared list.
			btDelete.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					if(MyArrayList.sceneCombinationLinkLists.get(position).getSysNo() > 0) {
						int iSysno = (Integer) linkListItem.get(position).get("sysNo");
						SendWaiting.RunTime(SceneDeviceListLinkList.this);
						// sysNo goes low byte first. For example, 300 is sent as 0x2C, 0x01.
						DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] {0x73,(byte)(iSysno & 0xFF),(byte)(iSysno >> 8)});
					}else {
						MyArrayList.sceneCombinationLinkLists.remove(position);
						refreshData();
					}
				}
			});

			// All three value views open the same dialog. The row's deviceState is passed as the
			// dialog's nodes argument, and it picks the titles and scaling for types 4, 5 and 22.
			tvHour.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					setHourMinutesSeconds(position,iHour,iMinutes,iSeconds,tvHour,tvMinutes,tvSeconds,iDeviceId,iOnOff);
				}
			});
			tvMinutes.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					setHourMinutesSeconds(position,iHour,iMinutes,iSeconds,tvHour,tvMinutes,tvSeconds,iDeviceId,iOnOff);
				}
			});
			tvSeconds.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					setHourMinutesSeconds(position,iHour,iMinutes,iSeconds,tvHour,tvMinutes,tvSeconds,iDeviceId,iOnOff);
				}
			});

			return convertView;// 确保返回一个合适的具体视图
		}
	}

	// 时间对话框
	private void setHourMinutesSeconds(final int position,int hour,int minutes,int seconds,final TextView tvHour,
			final TextView tvMinutes,final TextView tvSeconds,final int deviceId,int nodes){
		// Builds the value dialog for one entry; nodes carries the entry's deviceState, not a node
		// number. Type 4 gets one field of up to 5 characters and type 5 one field of up to 3
		// characters. Type 22 gets one field of up to 4 characters, with decimals for states 3 to
		// 5. Other types get three fields, each emptied by a watcher when it exceeds 23, 59 or 59.
		timeDialog = new AlertDialog.Builder(SceneDeviceListLinkList.this).create();
		timeDialog.setCanceledOnTouchOutside(true); 
		timeDialog.show();
		// AlertDialog windows normally carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard
		// from showing for EditTexts added through setContentView. Clearing it lets the keyboard
		// show.
		timeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		timeDialog.getWindow().setContentView(R.layout.menu_scene_combinationlink);
		final EditText etHour = (EditText) timeDialog.getWindow().findViewById(R.id.Et_Hour_SceneCombinationLink_Menu);
		etHour.setSelectAllOnFocus(true);
		final EditText etMinutes = (EditText) timeDialog.getWindow().findViewById(R.id.Et_Minutes_SceneCombinationLink_Menu);
		etMinutes.setSelectAllOnFocus(true);
		final EditText etSeconds = (EditText) timeDialog.getWindow().findViewById(R.id.Et_Seconds_SceneCombinationLink_Menu);
		etSeconds.setSelectAllOnFocus(true);
		TextView tvTitleTime = (TextView) timeDialog.getWindow().findViewById(R.id.Tv_TitleTime_SceneCombinationLink_Menu);
		TextView tvTitleHour = (TextView) timeDialog.getWindow().findViewById(R.id.Tv_TitleHour_SceneCombinationLink_Menu);
		TextView tvTitleMinutes = (TextView) timeDialog.getWindow().findViewById(R.id.Tv_TitleMinutes_SceneCombinationLink_Menu);
		TextView tvTitleSeconds = (TextView) timeDialog.getWindow().findViewById(R.id.Tv_TitleSeconds_SceneCombinationLink_Menu);
		// Full-width parameters so that the single remaining field fills the row once the minute
		// and second fields are hidden.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if(InitOther.getDeviceType(deviceId) == InitOther.byteConvertInt((byte) 4)) { // 电量
			// State 1 shows the current title; every other state shows the voltage title.
			tvTitleTime.setText(nodes == 1?getResources().getString(R.string.powerSwitchTitleCurrent):getResources().getString(R.string.powerSwitchTitleVoltage));
			tvTitleHour.setVisibility(View.GONE);
			tvTitleMinutes.setVisibility(View.GONE);
			tvTitleSeconds.setVisibility(View.GONE);
			etMinutes.setVisibility(View.GONE);
			etSeconds.setVisibility(View.GONE);
			etHour.setLayoutParams(layoutParams);
			// The minute and second fields are filled even though they are hidden. The enter
			// button copies their text to the row views.
			etHour.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
			etHour.setText(String.valueOf(hour));
			etMinutes.setText(String.valueOf(minutes));
			etSeconds.setText(String.valueOf(seconds));
		}else if(InitOther.getDeviceType(deviceId) == InitOther.byteConvertInt((byte) 5)) { // 温湿度
			tvTitleTime.setText(nodes == 1?getResources().getString(R.string.temperature):getResources().getString(R.string.humidity));
			tvTitleHour.setVisibility(View.GONE);
			tvTitleMinutes.setVisibility(View.GONE);
			tvTitleSeconds.setVisibility(View.GONE);
			etMinutes.setVisibility(View.GONE);
			etSeconds.setVisibility(View.GONE);
			etHour.setLayoutParams(layoutParams);
			etHour.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
			etHour.setText(String.valueOf(hour));
			etMinutes.setText(String.valueOf(minutes));
			etSeconds.setText(String.valueOf(seconds));
		}else if(InitOther.getDeviceType(deviceId) == InitOther.byteConvertInt((byte) 22)) { //四合一空气质量
			// This title is overwritten by the switch below for states 1 to 5 and stays only for
			// other states.
			tvTitleTime.setText(nodes == 1?getResources().getString(R.string.temperature):getResources().getString(R.string.humidity));
			etHour.setLayoutParams(layoutParams);
			etHour.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
			
			// Each case titles the field with its step size and shows the stored value scaled to
			// it. For example, TVOC 125 shows "1.25" and temperature or humidity 235 shows "23.5".
			// For other states the field keeps the layout's text.
			switch (nodes) {
			case 1: //PM2.5
				tvTitleTime.setText("PM2.5(1"+ getResources().getString(R.string.particleConcentrationUnit) +")");
				etHour.setInputType(InputType.TYPE_CLASS_NUMBER);
				etHour.setText(String.valueOf(hour));
				break;
			case 2: //CO2
				tvTitleTime.setText("CO2(1"+ getResources().getString(R.string.gasConcentrationUnit) +")");
				etHour.setInputType(InputType.TYPE_CLASS_NUMBER);
				etHour.setText(String.valueOf(hour));
				break;
			case 3: //TVOC
				tvTitleTime.setText("TVOC(0.01"+ getResources().getString(R.string.gasConcentrationUnit) +")");
				etHour.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
				DecimalFormat formatTvoc = new DecimalFormat("0.00");
				float mTvoc = (float)hour/100;
				etHour.setText(formatTvoc.format(mTvoc));
				break;
			case 4: //TEM
				tvTitleTime.setText(getResources().getString(R.string.temperature) + "(" + "0.1" + getResources().getString(R.string.centigradeCodeUnit) + ")");
				etHour.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
				DecimalFormat formatTem = new DecimalFormat("0.0");
				float mTem = (float)hour/10;
				etHour.setText(formatTem.format(mTem));
				break;
			case 5: //HUM
				tvTitleTime.setText(getResources().getString(R.string.humidity) + "(" + "0.1" + getResources().getString(R.string.humidityUnit) + ")");
				etHour.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
				DecimalFormat formatHum = new DecimalFormat("0.0");
				float mHum = (float)hour/10;
				etHour.setText(formatHum.format(mHum));
				break;
			}
			tvTitleHour.setVisibility(View.GONE);
			tvTitleMinutes.setVisibility(View.GONE);
			tvTitleSeconds.setVisibility(View.GONE);
			etMinutes.setVisibility(View.GONE);
			etSeconds.setVisibility(View.GONE);
		}else {
			etHour.setText(String.valueOf(hour));
			etMinutes.setText(String.valueOf(minutes));
			etSeconds.setText(String.valueOf(seconds));
			// Each watcher reads the field after every edit, treating an empty field as 0, and
			// empties it once the value passes its limit. For example, typing "24" into the hour
			// field clears it.
			etHour.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				public void afterTextChanged(Editable arg0) {
					int iHour = "".equals(etHour.getText().toString().trim()) ? 0 : Integer.parseInt(etHour.getText().toString().trim());
					if(iHour > 23) {
						etHour.setText("");
					}
				}
			});
			etMinutes.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				public void afterTextChanged(Editable arg0) {
					int iMinutes = "".equals(etMinutes.getText().toString().trim()) ? 0 : Integer.parseInt(etMinutes.getText().toString().trim());
					if(iMinutes > 59) {
						etMinutes.setText("");
					}
				}
			});
			etSeconds.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				public void afterTextChanged(Editable arg0) {
					int iSeconds = "".equals(etSeconds.getText().toString().trim()) ? 0 : Integer.parseInt(etSeconds.getText().toString().trim());
					if(iSeconds > 59) {
						etSeconds.setText("");
					}
				}
			});
		}
		// Cancel closes the dialog without touching the model or the row.
		timeDialog.getWindow().findViewById(R.id.Bt_Cancel_SceneCombinationLink_Menu).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				timeDialog.dismiss();
			}
		});
		// Enter copies the typed text to the row views and then writes the model according to the
		// device type. After that it refreshes the rows, marks the entry changed and closes the
		// dialog.
		timeDialog.getWindow().findViewById(R.id.Bt_Enter_SceneCombinationLink_Menu).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tvHour.setText(etHour.getText().toString().trim());
				tvMinutes.setText(etMinutes.getText().toString().trim());
				tvSeconds.setText(etSeconds.getText().toString().trim());
				int iHour = 0;
				// Type 4 splits the value into its low byte (hour) and high byte (minutes). For
				// example, 300 gives hour 44 and minutes 1; an empty field stores 0.
				if(InitOther.getDeviceType(deviceId) == InitOther.byteConvertInt((byte) 4)) { // 电量
					String cHour = etHour.getText().toString().trim();
					iHour = "".equals(cHour) ? 0 : Integer.parseInt(cHour);
					MyArrayList.sceneCombinationLinkLists.get(position).setHour((byte)(iHour & 0xFF));
					MyArrayList.sceneCombinationLinkLists.get(position).setMinutes((byte)(iHour >> 8));
					MyArrayList.sceneCombinationLinkLists.get(position).setSeconds(0);		
				}else if(InitOther.getDeviceType(deviceId) == InitOther.byteConvertInt((byte) 22)) { // 四合一空气质量
					String cHour = etHour.getText().toString().trim();
					// Type 22 scales by state before splitting. TVOC is multiplied by 100 and
					// temperature or humidity by 10, and the cast to int truncates toward zero.
					// For example, "1.25" gives 125, "23.5" gives 235, and "0.019" gives 1.
					if(nodes == 3) {
						float mTvoc = "".equals(cHour) ? 0 : Float.parseFloat(cHour);
						iHour = (int)(mTvoc * 100);
					}else if(nodes == 4 || nodes == 5) {
						float mValues = "".equals(cHour) ? 0 : Float.parseFloat(cHour);
						iHour = (int)(mValues * 10);
					}else {
						iHour = "".equals(cHour) ? 0 : Integer.parseInt(cHour);
					}	
					MyArrayList.sceneCombinationLinkLists.get(position).setHour((byte)(iHour & 0xFF));
					MyArrayList.sceneCombinationLinkLists.get(position).setMinutes((byte)(iHour >> 8));
					MyArrayList.sceneCombinationLinkLists.get(position).setSeconds(0);
				}else {
					String cHour = etHour.getText().toString().trim();
					iHour = "".equals(cHour) ? 0 : Integer.parseInt(cHour);
					MyArrayList.sceneCombinationLinkLists.get(position).setHour(iHour);
					String cMinutes = etMinutes.getText().toString().trim();
					int iMinutes = "".equals(cMinutes) ? 0 : Integer.parseInt(cMinutes);
					MyArrayList.sceneCombinationLinkLists.get(position).setMinutes(iMinutes);
					String cSeconds = etSeconds.getText().toString().trim();
					int iSeconds = "".equals(cSeconds) ? 0 : Integer.parseInt(cSeconds);
					MyArrayList.sceneCombinationLinkLists.get(position).setSeconds(iSeconds);
				}
				refreshData();
				MyArrayList.sceneCombinationLinkLists.get(position).setChangeUp(1);
				btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
				timeDialog.dismiss();
			}
		});
	}

	/**
	 * Looks for any link entry whose device is a security device and whose state is 1. It stops at
	 * the first match and passes the result to setWhereGroup, so the scene's relation code always
	 * follows the current entries.
	 */
	private void checkAlarmSub() {
		boolean isAlarm = false;
		for(int i=0;i<ArrayListLength.getSceneCombinationLinkListsLength();i++) {
			int iType = InitOther.getDeviceType(MyArrayList.sceneCombinationLinkLists.get(i).getDeviceId());
			if (InitOther.isSecurityDevice(iType)) { // 报警器
				if (MyArrayList.sceneCombinationLinkLists.get(i).getDeviceState() == 1) {
					isAlarm = true;
					break;
				}
			}
		}
		setWhereGroup(isAlarm);
	}

	/**
	 * Switches the scene's relation code between its two forms. With an alarm entry, 11 to 14
	 * become 1 to 4; without one, 1 to 4 become 11 to 14. Other codes such as 0 are left alone.
	 * For example, code 2 with no alarm entry becomes 12, and setCombinationCheck treats 2 and 12
	 * the same.
	 */
	private void setWhereGroup(boolean isAlarm) {
		int mWhereGroup = MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup();
		if(isAlarm) {
			switch (mWhereGroup) {
			case 11:
				MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(1);
				break;
			case 12:
				MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(2);
				break;
			case 13:
				MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(3);
				break;
			case 14:
				MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(4);
				break;
			default:
				break;
			}
		}else {
			switch (mWhereGroup) {
			case 1:
				MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(11);
				break;
			case 2:
				MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(12);
				break;
			case 3:
				MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(13);
				break;
			case 4:
				MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(14);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Finds the screen's views and sets the theme background and title. It must run before any
	 * method that uses these fields.
	 */
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_SceneCombinationLink);
		btReturn = (Button) findViewById(R.id.Bt_Return_SceneCombinationLink);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_SceneCombinationLink);
		cbSingleAnd = (CheckBox) findViewById(R.id.Cb_Single_BingLian_SceneCombinationLink);
		cbSingleOr = (CheckBox) findViewById(R.id.Cb_Single_ChuanLian_SceneCombinationLink);
		cbManyAnd = (CheckBox) findViewById(R.id.Cb_Many_BingLian_SceneCombinationLink);
		cbManyOr = (CheckBox) findViewById(R.id.Cb_Many_ChuanLian_SceneCombinationLink);
		lv = (ListView) findViewById(R.id.Lv_list_SceneCombinationLink);
		btAdd = (Button) findViewById(R.id.Bt_Add_SceneCombinationLink);
		btSave = (Button) findViewById(R.id.Bt_Save_SceneCombinationLink);

		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.title_Text_SceneCombinationLink);
	}

	private void initEvent() {
		// Leaving with no link entries resets the scene's relation code to 0; the back key does
		// the same.
		btReturn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (ArrayListLength.getSceneCombinationLinkListsLength() == 0)
					MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(0);
				finish();
			}
		});

		// The four checkboxes act as one exclusive group storing codes 1 to 4. Unchecking the only
		// ticked box ticks it again, so one stays chosen once any is. The alarm check may then
		// turn the code into 11 to 14. No entry is marked changed, but the save button is
		// highlighted, and save always sends the header with the code.
		cbSingleAnd.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (cbSingleAnd.isChecked()) {
					MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(1);
					cbSingleOr.setChecked(false);
					cbManyAnd.setChecked(false);
					cbManyOr.setChecked(false);
				} else if (!cbSingleOr.isChecked() && 
						!cbManyAnd.isChecked() && !cbManyOr.isChecked()) {
					cbSingleAnd.setChecked(true);
					MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(1);
				}
				checkAlarmSub();
				btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
			}
		});

		cbSingleOr.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (cbSingleOr.isChecked()) {
					MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(2);
					cbSingleAnd.setChecked(false);
					cbManyAnd.setChecked(false);
					cbManyOr.setChecked(false);
				} else if (!cbSingleAnd.isChecked() && 
						!cbManyAnd.isChecked() && !cbManyOr.isChecked()) {
					cbSingleOr.setChecked(true);
					MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(2);
				}
				checkAlarmSub();
				btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
			}
		});

		cbManyAnd.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (cbManyAnd.isChecked()) {
					MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(3);
					cbSingleAnd.setChecked(false);
					cbSingleOr.setChecked(false);
					cbManyOr.setChecked(false);
				} else if (!cbSingleAnd.isChecked() && 
						!cbSingleOr.isChecked() && !cbManyOr.isChecked()) {
					cbManyAnd.setChecked(true);
					MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(3);
				}
				checkAlarmSub();
				btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
			}
		});

		cbManyOr.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (cbManyOr.isChecked()) {
					MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(4);
					cbSingleAnd.setChecked(false);
					cbSingleOr.setChecked(false);
					cbManyAnd.setChecked(false);
				} else if (!cbSingleAnd.isChecked() && 
						!cbSingleOr.isChecked() && !cbManyAnd.isChecked()) {
					cbManyOr.setChecked(true);
					MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(4);
				}
				checkAlarmSub();
				btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
			}
		});

		// Adding is refused with a toast while any entry has unsaved changes. Otherwise request
		// 0x71 with the scene's sysNo is sent, and the receiver's Broadcast_LinkAdd fetches the
		// list again.
		btAdd.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				for(int i =0;i<ArrayListLength.getSceneCombinationLinkListsLength();i++) {
					if(MyArrayList.sceneCombinationLinkLists.get(i).getChangeUp()>0) {
						Utils.showToast(SceneDeviceListLinkList.this,
								getResources().getString(R.string.save_Toast_SceneCombinationLink));
						return;
					}
				}
				SendWaiting.RunTime(SceneDeviceListLinkList.this);
				DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] {0x71,
					(byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getSysNo() & 0xFF),
					(byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getSysNo() >> 8)});
			}
		});

		btSave.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The waiting indicator starts here and is stopped by waitOver at the end of the
				// worker, or earlier by a Broadcast_Msg reply.
				SendWaiting.RunTime(SceneDeviceListLinkList.this,30);
				upTheard = new Thread(new Thread() { 
					public void run() { 
						if(ArrayListLength.getSceneCombinationLinkListsLength() > 0) {
							// Builds the 24-byte scene header. Byte 0 is 0x21, bytes 1-2 hold
							// sysNo low then high, bytes 4-5 the delay time, byte 7 and byte 11
							// the two switch states, bytes 18-21 the two switch values (low byte
							// first), byte 22 the node number and byte 23 the relation code. All
							// other bytes stay 0.
							byte[] bs = new byte[24];
							bs[0] = (byte)0x21;
							bs[1] = (byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getSysNo()&0xff);
							bs[2] = (byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getSysNo()>>8);
							bs[4] = (byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getDelayTime()&0xff);
							bs[5] = (byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getDelayTime()>>8);
							bs[7] = (byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getSwitchState1());
							bs[11] = (byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getSwitchState2());
							bs[18] = (byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getSwitchValue1()&0xff);
							bs[19] = (byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getSwitchValue1()>>8);
							bs[20] = (byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getSwitchValue2()&0xff);
							bs[21] = (byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getSwitchValue2()>>8);
							bs[22] = (byte) MyArrayList.sceneDeviceStateLists.get(iNodes).getDeviceNodeNo();
							bs[23] = (byte) MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup();
							DataSend.hostManagement(false, (byte) 0, (byte) 3, bs);

							try {
								// Pauses before the entries are sent. A Broadcast_LinkUp interrupt
								// ends the pause early; the exception is caught and the worker
								// continues.
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							// Sends each stored (sysNo > 0) changed entry as request 0x72 and
							// clears its changeUp first. Each field is cast to one byte, so values
							// above 255 keep only their low 8 bits. Entries without a sysNo are
							// not sent.
							for(int i=0;i<ArrayListLength.getSceneCombinationLinkListsLength();i++) {
								if(MyArrayList.sceneCombinationLinkLists.get(i).getSysNo() > 0) {
									if(MyArrayList.sceneCombinationLinkLists.get(i).getChangeUp() > 0) {
										MyArrayList.sceneCombinationLinkLists.get(i).setChangeUp(0);
										DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] {0x72,
												(byte)(MyArrayList.sceneCombinationLinkLists.get(i).getSysNo() & 0xFF),
												(byte)(MyArrayList.sceneCombinationLinkLists.get(i).getSysNo() >> 8),
												(byte)MyArrayList.sceneCombinationLinkLists.get(i).getDeviceId(),
												(byte)MyArrayList.sceneCombinationLinkLists.get(i).getNodeNo(),
												(byte)MyArrayList.sceneCombinationLinkLists.get(i).getDeviceState(),
												(byte)MyArrayList.sceneCombinationLinkLists.get(i).getWhereLogic(),
												(byte)MyArrayList.sceneCombinationLinkLists.get(i).getHour(),
												(byte)MyArrayList.sceneCombinationLinkLists.get(i).getMinutes(),
												(byte)MyArrayList.sceneCombinationLinkLists.get(i).getSeconds()});
									}
								}
								// The 5-second pause follows every entry, sent or not, unless an
								// interrupt cuts it short. For example, three entries with no
								// interrupts take about 2 + 3 × 5 = 17 seconds.
								try {
									Thread.sleep(5000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							SendWaiting.waitOver();
							// Fetching the list again leads to a Broadcast_LinkList reply that
							// refreshes the rows and restores the normal save background.
							getCombinationLinkList();
						}else {
							// Saving with no entries resets the relation code to 0 and closes the
							// screen without sending anything.
							MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(0);
							SendWaiting.waitOver();
							finish();
						}
					}
				});
				upTheard.start(); 
			}
		});
	}

	/**
	 * First normalises the relation code to the current alarm state, then ticks the checkbox for
	 * its pair: 1 or 11, 2 or 12, 3 or 13, 4 or 14. Any other code leaves all four unticked.
	 */
	private void setCombinationCheck() {
		checkAlarmSub();
		int iLinkRelation = MyArrayList.sceneDeviceStateLists.get(iNodes).getWhereGroup();
		if(iLinkRelation == 1 || iLinkRelation == 11) {
			cbSingleAnd.setChecked(true);
		}else if(iLinkRelation == 2 || iLinkRelation == 12){
			cbSingleOr.setChecked(true);
		}else if(iLinkRelation == 3 || iLinkRelation == 13){
			cbManyAnd.setChecked(true);
		}else if(iLinkRelation == 4 || iLinkRelation == 14){
			cbManyOr.setChecked(true);
		}
	}

	/**
	 * Asks the host for the link list of the edited scene entry with request 0x70 and its sysNo,
	 * low byte first. The waiting indicator is started here only during the first load; later
	 * fetches come after add, delete or save, which start their own.
	 */
	private void getCombinationLinkList() {
		if(isInit)
			SendWaiting.RunTime(SceneDeviceListLinkList.this);
		DataSend.hostManagement(true, (byte) 0, (byte) 3, new byte[] {0x70,
				(byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getSysNo() & 0xFF),
				(byte)(MyArrayList.sceneDeviceStateLists.get(iNodes).getSysNo() >> 8)});
	}

	/**
	 * Each extra is checked on its own, so one intent can trigger several actions. A list reply
	 * builds the adapter on first arrival and later refreshes rows and restores the normal save
	 * background. Add and delete replies fetch the list again, an update reply wakes the save
	 * worker, and a non-empty message stops the waiting indicator and is shown as a toast.
	 */
	private class BroadcastSceneCombinationLink extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("Broadcast_LinkList", false)) {
				SendWaiting.waitOver();
				if(isInit) {
					isInit = false;
					linkAdapter();
					setCombinationCheck();
				}else {
					refreshData();
					btSave.setBackgroundResource(R.drawable.bt_black_bg);
				}
			}
			if(intent.getBooleanExtra("Broadcast_LinkAdd", false)) {	
				getCombinationLinkList();
			}

			if (intent.getBooleanExtra("Broadcast_LinkUp", false)) {
				// Ends the save worker's current sleep, so the next entry is sent without waiting
				// out the full 2 or 5 seconds.
				upTheard.interrupt();
			}
			if (intent.getBooleanExtra("Broadcast_LinkDelete", false)) {
				getCombinationLinkList();
			}
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SceneDeviceListLinkList.this, cMsg);
			}
		}
	}

	/**
	 * The first back press does what the return button does, including the reset to 0 when there
	 * are no entries, and consumes the event. Repeats and other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (ArrayListLength.getSceneCombinationLinkListsLength() == 0)
				MyArrayList.sceneDeviceStateLists.get(iNodes).setWhereGroup(0);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so no broadcast reaches this activity once it is
		// destroyed.
		unregisterReceiver(ReceiverSceneCombinationLink);
	}
}
