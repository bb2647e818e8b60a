/*
 * Shows the control points of one controller and lets the user add, edit or delete them by sending
 * byte commands to the host. onCreate registers a receiver and requests the list. Each list reply
 * copies MyArrayList.donwaySecurityControlList into listItem, then builds the adapter the first
 * time or refreshes it after that. Add, edit and delete never change listItem locally: when the
 * host reports an add, delete or update, the list is requested again. isInit decides whether
 * sendCommand starts the wait and whether a reply builds or refreshes the adapter.
 */
package com.peldebex.main.monitor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;

//设备布放  控点设置
public class DonwayControlSet extends BaseActivity {

	/**
	 * Action the receiver filters on; these broadcasts carry the list, add, delete and update
	 * flags or a text message.
	 */
	public static final String DEVICE_SECURITY_CONTROL_ACTION = "com.ka.action.DEVICE_SECURITY_CONTROL_ACTION";// 安防布放 主机发送给手机的数据

	/**
	 * Entered ids above this are rejected; 255 is the largest value that fits the single unsigned
	 * byte the id is sent as.
	 */
	private final int CONTROL_NO_MAX = 255; // Id值最大值

	/**
	 * Stays true until the first list reply arrives; while true, sendCommand starts the wait
	 * indicator and a reply creates the adapter instead of refreshing it.
	 */
	private boolean isInit = true; //初始化listItemAdapter
	/**
	 * Read from the "fsysno" intent extra, default 0, and sent as one byte in the query and add
	 * commands, so values above 255 wrap.
	 */
	private int mFsysno = 0; //控制器在数组里位置

	private LinearLayout layoutTheme = null; // 背景
	private Button btReturn = null; //返回按钮
	private TextView tvTitle = null; //标题
	private ListView lv = null; //列表布局
	private Button btAdd = null; //增加控点按钮

	private BaseAdapter listItemAdapter = null; //列表适配器
	private AlertDialog setDialog = null; // 设置控点名称或id窗口
	private AlertDialog deleteDialog = null; //删除控点窗口
	private AlertDialog confirmDialog = null; //确认删除窗口
	/**
	 * One map per control point with the keys sysno, fsysno, controlId, name and value; the click
	 * handlers index it by list position.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); // 控点数据链表
	private BroadcastSecurityControl ReceiverSecurityControl = null; // 接收主机数据广播

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);
		mFsysno = getIntent().getIntExtra("fsysno", 0);

		initControl();
		isInit = true;
		initEvent();

		// 注册接收数据广播
		ReceiverSecurityControl = new BroadcastSecurityControl();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DEVICE_SECURITY_CONTROL_ACTION);
		registerReceiver(ReceiverSecurityControl, intentFilter);
		// The request goes out only after the receiver is registered, so the host's reply has a
		// listener.
		sendCommand();
	}

	// 加载控件
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.monitorSecurity_Setting_ControlPoint);
	}

	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btAdd.setOnClickListener(new View.OnClickListener() { // 添加控点

					@Override
					public void onClick(View v) {
						addEditDialog(-1, true);
					}
				});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 编辑控点

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						addEditDialog(position, false);
					}
				});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { // 删除控点
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						int mSysno = 0; // 设备编号
						// The stored Integer is unboxed to get the device number that the delete
						// command sends.
						mSysno = (int) listItem.get(position).get("sysno");
						deleteListItem(mSysno);
						return true;
					}
				});
	}

	// 设置适配器
	private void listAdapter() {
		// listItem is filled before the adapter is attached, so getCount is correct on the first
		// layout.
		loadArrayList();

		listItemAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				// Reused rows keep their ViewHolder in the tag, so the findViewById lookups run
				// only for newly inflated rows.
				if (convertView != null) { // 之前创建过
					viewHolder = (ViewHolder) convertView.getTag();
				} else { // 之前没创建过
					convertView = LayoutInflater.from(DonwayControlSet.this).inflate(R.layout.item_security_set, null);
					viewHolder = new ViewHolder();
					viewHolder.tvNameTitle = (TextView) convertView.findViewById(R.id.Tv_TitleName_SecuritySetItem);
					viewHolder.tvNameValue = (TextView) convertView.findViewById(R.id.Tv_ValueName_SecuritySetItem);
					viewHolder.tvIdTitle = (TextView) convertView.findViewById(R.id.Tv_TitleId_SecuritySetItem);
					viewHolder.tvIdValue = (TextView) convertView.findViewById(R.id.Tv_ValueId_SecuritySetItem);

					convertView.setTag(viewHolder);
				}

				viewHolder.tvNameTitle.setText(R.string.monitorSecurity_Operation_ControlPoint_Name);
				// Name and id are trimmed for display only; the edit dialog shows the untrimmed
				// text.
				viewHolder.tvNameValue.setText(listItem.get(position).get("name").toString().trim());
				viewHolder.tvIdTitle.setText(R.string.monitorSecurity_Operation_ControlPoint_Id);
				viewHolder.tvIdValue.setText(listItem.get(position).get("value").toString().trim());
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			// The click handlers read listItem directly by position, so getItem and getItemId are
			// not used by this screen.
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return listItem.size();
			}
		};

		lv.setAdapter(listItemAdapter);
	}

	// 加载数据到数组
	private void loadArrayList() {
		HashMap<String, Object> map = null;
		listItem.clear();
		// The bound comes from ArrayListLength rather than listItem; each entry is copied into a
		// fresh map after the clear above.
		for (int i = 0; i < ArrayListLength.getDonwaySecurityControlListLength(); i++) {
			map = new HashMap<String, Object>();
			map.put("sysno", MyArrayList.donwaySecurityControlList.get(i).getSysno()); // 设备序号
			map.put("fsysno", MyArrayList.donwaySecurityControlList.get(i).getFsysno()); // 控制器序号
			map.put("controlId", MyArrayList.donwaySecurityControlList.get(i).getControlId()); // 控点Id
			map.put("name", MyArrayList.donwaySecurityControlList.get(i).getControlName()); // 控点名称
			map.put("value", MyArrayList.donwaySecurityControlList.get(i).getControlValue()); // 控点id 外显
			listItem.add(map);
		}
	}

	private class ViewHolder {
		TextView tvNameTitle;
		TextView tvNameValue;
		TextView tvIdTitle;
		TextView tvIdValue;
	}

	// 发送控制器控点数据给主机
	private void sendCommand() {
		if (isInit) {
			// 开始等待
			SendWaiting.RunTime(this);
		}
		// Query payload is sub-command 0x10 followed by the controller position, e.g. mFsysno 3
		// gives {0x10, 0x03}.
		byte[] mByteData = new byte[2];

		int j = 0;
		mByteData[j++] = 0x10;
		mByteData[j++] = (byte) mFsysno;

		DataSend.hostManagement(true, (byte) 0, (byte) 0x0b, mByteData);
	}

	/**
	 * Non-numeric or overflowing text becomes Integer.MAX_VALUE, so the range check rejects it
	 * instead of an exception being thrown; e.g. "abc" gives MAX_VALUE, which is greater than 255.
	 */
	private int parseControlId(String cId) {
		try {
			return Integer.parseInt(cId);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	// 添加或编辑控点弹出框
	private void addEditDialog(int position, boolean isAddEdit) {
		// position is -1 with isAddEdit true when adding; when editing, position indexes listItem
		// to prefill the fields.
		setDialog = new AlertDialog.Builder(this).create();
		setDialog.setCanceledOnTouchOutside(false);
		setDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditTexts placed in
		// this dialog's window.
		setDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setDialog.getWindow().setContentView(R.layout.menu_security_set_addedit);

		TextView tvTitle = (TextView) setDialog.getWindow().findViewById(R.id.Tv_Title_SecuritySetItemMenu);
		tvTitle.setText(R.string.monitorSecurity_Operation_ControlPoint_AddEdit);

		TextView tvNameTitle = (TextView) setDialog.getWindow().findViewById(R.id.Tv_TitleName_SecuritySetItemMenu);
		tvNameTitle.setText(R.string.monitorSecurity_Operation_ControlPoint_Name);
		final EditText etName = (EditText) setDialog.getWindow().findViewById(R.id.Et_ValueName_SecuritySetItemMenu);
		if (isAddEdit) {
			etName.setText("");
		} else {
			etName.setText(listItem.get(position).get("name").toString()); // 控点名称
		}

		TextView tvIdTitle = (TextView) setDialog.getWindow().findViewById(R.id.Tv_TitleId_SecuritySetItemMenu);
		tvIdTitle.setText(R.string.monitorSecurity_Operation_ControlPoint_Id);
		final EditText etId = (EditText) setDialog.getWindow().findViewById(R.id.Et_ValueId_SecuritySetItemMenu);
		if (isAddEdit) {
			etId.setText("");
		} else {
			etId.setText(listItem.get(position).get("value").toString());
		}

		View btCancel = setDialog.getWindow().findViewById(R.id.Bt_Cancel_SecuritySetItemMenu);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDialog.dismiss();
			}
		});

		View btSave = setDialog.getWindow().findViewById(R.id.Bt_Save_SecuritySetItemMenu);
		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cName = etName.getText().toString().trim();
				String cId = etId.getText().toString().trim();

				// Checks run in order: empty name, empty id, then id above 255. A failed check
				// shows a toast and leaves the dialog open.
				if ("".equals(cName)) { // 名称
					etName.setFocusable(true);
					Utils.showToast(DonwayControlSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
				} else if ("".equals(cId)) { // 数值
					etId.setFocusable(true);
					Utils.showToast(DonwayControlSet.this, getResources().getString(R.string.numberIsNotEmpty_Toast));
				} else if (parseControlId(cId) > CONTROL_NO_MAX) {
					etId.setText("");
					etId.setFocusable(true);
					Utils.showToast(DonwayControlSet.this, getResources().getString(R.string.valueIsMaxNumber_Toast));
				} else {
					int j = 0;
					// cId parses here, because text that fails to parse was mapped above 255 and
					// rejected above.
					int mValue = Integer.valueOf(cId);
					// Name bytes use the platform default charset, and their length is sent in one
					// byte.
					byte[] mByteName = cName.getBytes();
					byte[] mByteData = null;

					// 开始等待
					SendWaiting.RunTime(DonwayControlSet.this);
					if (isAddEdit) { // 增加控点
						// 发送类型，控制器在数组里位置，控点描述长度，控点描述字符，控点外显
						mByteData = new byte[1 + 1 + 1 + mByteName.length + 1];
						mByteData[j++] = 0x11;
						mByteData[j++] = (byte) mFsysno;
						mByteData[j++] = (byte) mByteName.length;
						System.arraycopy(mByteName, 0, mByteData, j, mByteName.length);
						j += mByteName.length;
						mByteData[j++] = (byte) mValue;
					} else { // 编辑控点
						int mSysno = (int) listItem.get(position).get("sysno"); // 设备编号

						// Edit layout sends the device number as low byte then high byte; sysno
						// 300 becomes 0x2C, 0x01. Name length, name bytes and id follow.
						mByteData = new byte[1 + 2 + 1 + mByteName.length + 1];
						mByteData[j++] = 0x13;
						mByteData[j++] = (byte) (mSysno & 0xff);
						mByteData[j++] = (byte) (mSysno >> 8);

						mByteData[j++] = (byte) mByteName.length;
						System.arraycopy(mByteName, 0, mByteData, j, mByteName.length);
						j += mByteName.length;
						mByteData[j++] = (byte) mValue;
					}
					// The dialog closes right after sending; the visible list changes only when
					// the host's broadcast triggers a new query.
					DataSend.hostManagement(false, (byte) 0, (byte) 0x0b, mByteData);
					setDialog.dismiss();
				}
			}
		});
	}

	// 删除控点弹出框
	protected void deleteListItem(final int mSysno) {
		// The device menu layout is reused with rename, sort and both learn buttons hidden,
		// leaving only delete and cancel.
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);

		View btCancel = deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		View btDelete = deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu);
		btDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation dialog opens before this menu is dismissed, so deletion takes
				// two taps.
				confirmDeleteDialog(mSysno);
				deleteDialog.dismiss();
			}
		});
	}

	// 确认删除界面
	private void confirmDeleteDialog(final int mSysno) {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);

		View btCanel = confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete);
		btCanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		View btEnter = confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete);
		btEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(DonwayControlSet.this);
				int j = 0;
				// Delete payload is 0x12 followed by the device number, low byte first.
				byte[] mByteData = new byte[1 + 2];
				mByteData[j++] = 0x12;
				mByteData[j++] = (byte) (mSysno & 0xff);
				mByteData[j++] = (byte) (mSysno >> 8);

				DataSend.hostManagement(false, (byte) 0, (byte) 0x0b, mByteData);
				confirmDialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverSecurityControl);
	}

	private class BroadcastSecurityControl extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each flag is checked on its own, so one intent can trigger several of the actions
			// below.
			boolean is_ControlList = intent.getBooleanExtra("Broadcast_ControlList", false);
			if (is_ControlList) {
				SendWaiting.waitOver();

				// The first reply builds the adapter. Later replies refill the same listItem and
				// refresh the adapter it is already bound to.
				if (isInit) { // 第一次收到控点列表
					listAdapter();
					isInit = false; // 不再是第一次
				} else {
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
			}

			boolean is_ControlAdd = intent.getBooleanExtra("Broadcast_ControlAdd", false);
			if (is_ControlAdd) {
				// Once the host confirms an add, the list is queried again. Because isInit is
				// false by then, sendCommand starts no new wait; the wait started by the dialog
				// ends when the list reply arrives.
				sendCommand();
			}

			boolean is_ControlDelete = intent.getBooleanExtra("Broadcast_ControlDelete", false);
			if (is_ControlDelete) {
				sendCommand();
			}

			boolean is_ControlUp = intent.getBooleanExtra("Broadcast_ControlUp", false);
			if (is_ControlUp) {
				sendCommand();
			}

			// Any non-empty host message ends the wait and is shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(DonwayControlSet.this, cMsg);
			}
		}

	}
}
