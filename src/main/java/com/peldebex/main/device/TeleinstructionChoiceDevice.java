/*
 * Lets the user pick one sub-device from the shared device list and hands its id to another screen
 * by broadcast. onCreate reads the isRfidCall extra, finds the views, fills deviceListItem through
 * loadArrayList, binds the list adapter, wires the click handlers and registers a receiver for
 * TELE_CHOICEDEVICE_ACTION. Tapping a row either opens DeviceRemoteListOperation, broadcasts the
 * id to the RFID card list or teleinstruction list action and closes, or, in RFID mode for device
 * type 7, sends a host query and waits for the receiver to get the reply. The area button rebuilds
 * an area dialog whose choice sets iIsShowArea and reloads the same adapter.
 */
package com.peldebex.main.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.electrical.DeviceRemoteListOperation;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class TeleinstructionChoiceDevice extends Activity {
	/**
	 * Broadcasts with this action reach BroadcastTeleChoiceDevice, which reads the
	 * "Broadcast_GetPwd_Id" and "Broadcast_GetPwd_Len" extras from them.
	 */
	public static final String TELE_CHOICEDEVICE_ACTION = "com.ka.action.TELE_CHOICEDEVICE_ACTION";// 遥控指令设备选择
	/**
	 * Area filter used by loadArrayList: 0 lists devices of every area, any other value lists only
	 * devices whose getDeviceArea equals it.
	 */
	private int iIsShowArea = 0;
	/**
	 * Set from the launching intent; when true, picks go to the RFID card list action and type-7
	 * devices trigger the host query instead of returning at once.
	 */
	private boolean isRfidCall = false;

	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvList = null;
	private Button btAreaChoice = null;
	private Button btBack = null;

	/**
	 * Rows built by loadArrayList; a click position indexes this list directly because the
	 * adapter's getCount is its size.
	 */
	private ArrayList<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows for the area dialog, cleared and rebuilt each time the dialog opens.
	 */
	private ArrayList<HashMap<String, Object>> areaListItem = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter listItemAdapter = null;
	private BaseAdapter areaListAdapter = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
	 * the screen.
	 */
	BroadcastTeleChoiceDevice ReceiverTeleChoiceDevice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);

		isRfidCall = this.getIntent().getBooleanExtra("isRfidCall", false);
		// initControl must run first: listAdapter calls setAdapter on lvList and initEvent sets
		// listeners on buttons that only exist after the lookups.
		initControl();
		listAdapter();
		initEvent();
		ReceiverTeleChoiceDevice = new BroadcastTeleChoiceDevice();
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction(TELE_CHOICEDEVICE_ACTION);
		registerReceiver(ReceiverTeleChoiceDevice, itFilter);
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ChoiceDevice);
		lvList = (ListView) findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button) findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button) findViewById(R.id.Bt_Enter_ChoiceDevice);

		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		btBack.setText(getResources().getString(R.string.backBt));
		tvTitle.setText(R.string.device_Bt_LinkageModeMenu);
	}

	private void initEvent() {
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// "id" was stored as an Integer by loadArrayList, so the cast unboxes it.
				final int mDeviceId = (Integer) deviceListItem.get(position).get("id");
				// Devices whose type equals byteConvertInt(3) open DeviceRemoteListOperation with
				// isCall set and the device name, and this screen closes without sending any
				// SetSubDevice broadcast.
				if (InitOther.getDeviceType(mDeviceId) == InitOther.byteConvertInt((byte) 3)) {
					startActivity(new Intent(TeleinstructionChoiceDevice.this, DeviceRemoteListOperation.class)
							.putExtra("deviceId", mDeviceId).putExtra("isCall", true)
							.putExtra("deviceName", InitOther.getDeviceName(mDeviceId, 0)));
					finish();
				} else {
					if (isRfidCall) {
						// A type-7 device in RFID mode is not returned at once: a waiting
						// indicator starts, the payload {0x14, id} goes out through
						// hostManagement, and the screen stays open until the receiver handles the
						// reply. The cast keeps only the low 8 bits of the id.
						if (InitOther.getDeviceType(mDeviceId) == InitOther.byteConvertInt((byte) 7)) {
							// 提示发送密码查询
							SendWaiting.RunTime(TeleinstructionChoiceDevice.this);
							byte[] inData = { 0x14, (byte) mDeviceId };
							DataSend.hostManagement(false, (byte) 0, (byte) 2, inData);
						} else {
							// Other devices in RFID mode are sent straight back to the RFID card
							// list as SetSubDevice.
							sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("SetSubDevice",
									mDeviceId));
							finish();
						}
					} else {
						// Outside RFID mode every remaining device goes to the teleinstruction
						// list, whatever its type.
						sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("SetSubDevice",
								mDeviceId));
						finish();
					}
				}
			}
		});
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btAreaChoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				areaChoice();
			}
		});
	}

	/**
	 * Rebuilds the area rows and a new adapter on each call, then shows the dialog. The custom
	 * layout is set on the window after show(), and the list and empty-text views are looked up
	 * from that layout.
	 */
	private void areaChoice() {
		areaDataSource();
		final AlertDialog ChoiceSceneDialog = new AlertDialog.Builder(this).create();
		ChoiceSceneDialog.show();
		ChoiceSceneDialog.setCanceledOnTouchOutside(true);
		ChoiceSceneDialog.getWindow().setContentView(R.layout.dailog_choice_list);

		ListView mList = (ListView) ChoiceSceneDialog.getWindow().findViewById(R.id.Lv_Dailog_ChoiceScene);
		TextView mText = (TextView) ChoiceSceneDialog.getWindow().findViewById(R.id.Tv_None_Dailog_ChoiceScene);
		// With no areas the list is hidden and the empty text is shown instead.
		if (areaListItem.size() == 0) {
			mList.setVisibility(View.GONE);
			mText.setVisibility(View.VISIBLE);
		}
		mList.setAdapter(areaListAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 carries areaId 0, so picking it clears the filter; then the device rows
				// are rebuilt and the existing adapter refreshed.
				iIsShowArea = (Integer) areaListItem.get(position).get("areaId");

				loadArrayList();
				InitOther.refreshBaseAdapter(listItemAdapter);
				ChoiceSceneDialog.dismiss();
			}
		});
	}

	/**
	 * An "all" row with areaId 0 is added first only when at least one area exists. For example 3
	 * areas give 4 rows, position 0 being "all"; 0 areas give an empty list and the dialog's empty
	 * text.
	 */
	private void areaDataSource() {
		areaListItem.clear();
		int iSize = ArrayListLength.getAreaListsLength();
		if (iSize > 0) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("areaId", 0);
			map.put("icon", InitOther.getAreaImage(0));
			map.put("areaName", getResources().getString(R.string.isAllData));
			areaListItem.add(map);
		}
		for (int i = 0; i < iSize; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			int iAreaId = MyArrayList.areaLists.get(i).getAreaId();
			map.put("areaId", iAreaId);
			map.put("icon", InitOther.getAreaImage(MyArrayList.areaLists.get(i).getAreaIcon()));
			map.put("areaName", InitOther.getAreaName(iAreaId));
			areaListItem.add(map);
		}

		areaListAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AreaHolder holder;
				if (convertView != null) {
					holder = (AreaHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(TeleinstructionChoiceDevice.this).inflate(R.layout.item_device,
							null);
					holder = new AreaHolder();
					holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
					convertView.setTag(holder);
				}
				// "icon" holds the Integer that getAreaImage returned, which readBitmapDrawable
				// turns into a drawable at bind time.
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer) areaListItem.get(position).get(
						"icon")));
				holder.itemNameMaster.setText(areaListItem.get(position).get("areaName").toString().trim());
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return areaListItem.size();
			}
		};
	}

	/**
	 * Rebuilds the rows from MyArrayList.deviceLists, keeping only devices that pass the area
	 * filter and isTeleinstructionSubDevice. Online devices get an empty "online" text, offline
	 * ones the notOnline string.
	 */
	private void loadArrayList() {
		deviceListItem.clear();
		for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
			int iDeviceType = MyArrayList.deviceLists.get(i).getDeviceType();
			int iDeviceArea = MyArrayList.deviceLists.get(i).getDeviceArea();
			if (iIsShowArea == 0 || iIsShowArea == iDeviceArea) {
				if (InitOther.isTeleinstructionSubDevice(iDeviceType)) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", MyArrayList.deviceLists.get(i).getDeviceId());
					map.put("devicetype", iDeviceType);
					map.put("pointCount", MyArrayList.deviceLists.get(i).getDeviceNodes());
					map.put("online", MyArrayList.deviceLists.get(i).getDeviceOnline() > 0 ? "" : getResources()
							.getString(R.string.notOnline));
					// The stored name is split on commas and passed with the type and node count
					// to getDeviceMasterName to form the shown name.
					String[] strs = MyArrayList.deviceLists.get(i).getDeviceName().split(",");
					map.put("nameMaster",
							InitOther.getDeviceMasterName(strs, iDeviceType, MyArrayList.deviceLists.get(i)
									.getDeviceNodes()));
					map.put("area", InitOther.getAreaName(MyArrayList.deviceLists.get(i).getDeviceArea()));
					map.put("icon",
							InitOther.getDeviceIcon(MyArrayList.deviceLists.get(i).getDeviceMode(), MyArrayList
									.deviceLists.get(i).getDeviceType(),
									MyArrayList.deviceLists.get(i).getDeviceIcon(), MyArrayList.deviceLists.get(i)
											.getDeviceNodes()));
					deviceListItem.add(map);
				}
			}
		}
	}

	/**
	 * Builds the rows once and binds a single adapter; later area choices reuse this adapter
	 * through InitOther.refreshBaseAdapter.
	 */
	private void listAdapter() {
		loadArrayList();
		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(TeleinstructionChoiceDevice.this).inflate(R.layout.item_device,
							null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
					holder.tvOnline = (TextView) convertView.findViewById(R.id.deviceItemStateOneTv);
					holder.itemArea = (TextView) convertView.findViewById(R.id.deviceItemAreaTv);
					convertView.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer) deviceListItem.get(position)
						.get("icon")));
				holder.itemNameMaster.setText(deviceListItem.get(position).get("nameMaster").toString());
				holder.itemArea.setText(deviceListItem.get(position).get("area").toString());
				holder.tvOnline.setText(deviceListItem.get(position).get("online").toString());
				// The status text is compared with the notOnline string, so only offline rows are
				// coloured red.
				String cStr = getResources().getString(R.string.notOnline);
				if (cStr.equals(deviceListItem.get(position).get("online").toString())) {
					holder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				}
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return deviceListItem.size();
			}
		};
		lvList.setAdapter(listItemAdapter);
	}

	/**
	 * Handles the reply to the type-7 query. An id above 0 stops the wait; a password length above
	 * 0 sends the id to the RFID card list and closes, while a length of 0 or a missing length
	 * shows the default-password toast and stays. An id of 0 stops the wait and shows the same
	 * toast. A missing id defaults to -1 and is ignored, leaving the wait running.
	 */
	private class BroadcastTeleChoiceDevice extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int mDeviceId = intent.getIntExtra("Broadcast_GetPwd_Id", -1);
			if (mDeviceId > 0) {
				SendWaiting.waitOver();
				int iPwdLen = intent.getIntExtra("Broadcast_GetPwd_Len", 0);
				if (iPwdLen > 0) {
					sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("SetSubDevice", mDeviceId));
					finish();
				} else {
					Utils.showToast(TeleinstructionChoiceDevice.this,
							getResources().getString(R.string.defaultPassword_Toast));
				}
			} else if (mDeviceId == 0) {
				SendWaiting.waitOver();
				Utils.showToast(TeleinstructionChoiceDevice.this,
						getResources().getString(R.string.defaultPassword_Toast));
			}
		}
	}

	/**
	 * Row views cached in the convertView tag so recycled rows skip the lookups.
	 */
	private class ViewHolder {
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemArea;
		TextView tvOnline;
	}

	private class AreaHolder {
		ImageView ivDevice;
		TextView itemNameMaster;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(ReceiverTeleChoiceDevice);
	}
}
