/*
 * Shows the host's external server list in a ListView and lets the user add, edit or delete
 * entries, each change sent as a byte command through DataSend.hostManagement. onCreate registers
 * a receiver and asks for the list with command 0x40. Replies come back as broadcasts on
 * EXTERNALSERVER_LIST_ACTION. A list reply copies MyArrayList.externalServerList into
 * serverListItem and builds or refreshes the adapter, while add, edit and delete replies send a
 * new list request, so the rows change only after the host answers. The adapter, the edit dialog
 * and the long-click handler all index serverListItem by row position.
 */
package com.peldebex.main.more.backstage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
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

/**
 * The receiver is registered in onCreate and unregistered in onDestroy, so list replies reach this
 * screen only while it exists.
 */
public class ExternalServerManageList extends BaseActivity {

	/**
	 * Only broadcasts with this action reach BroadcastExternalServer; the extras it reads are the
	 * boolean and message keys checked in onReceive.
	 */
	public static final String EXTERNALSERVER_LIST_ACTION = "com.ka.action.EXTERNALSERVER_LIST_ACTION";
	/**
	 * Stays true until the first list reply arrives; it decides whether that reply builds the
	 * adapter or refreshes it, and whether sendCommandGetList starts the waiting indicator.
	 */
	private boolean isInit = true;// 判断此界面是否是首次打开
	private BroadcastExternalServer ReceiverExternalServer = null;// 广播接收器

	/**
	 * Written into the mode byte of every add and edit payload; this screen sends no other mode.
	 */
	private final int SERVER_MODE_SEVURITY = 1;// 服务器模式

	private BaseAdapter deviceListAdapter = null;// 列表适配器

	/**
	 * Shared by add and edit; each call creates a new dialog and overwrites this reference, and
	 * the button listeners dismiss whatever the field holds when clicked.
	 */
	private AlertDialog upDialog = null;// 新增/修改服务器的对话框
	private AlertDialog deleteDialog = null;// 删除的选择框
	private AlertDialog confirmDialog = null;// 删除二次确认框

	private LinearLayout layoutTheme = null;// 背景layout
	private Button btReturn = null;// 返回按钮
	private TextView tvTitle = null;// 主题text
	private ListView lv = null;// 列表
	private Button btAdd = null;// 添加按钮

	/**
	 * Each map holds one server's sysno, mode, name, address and port, copied from
	 * MyArrayList.externalServerList; its positions match the ListView rows.
	 */
	private ArrayList<HashMap<String, Object>> serverListItem = new ArrayList<HashMap<String, Object>>();// 服务器列表的list

	// 主要方法

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);// 添加activ到ExitApplication中
		// initControl must run first, because initEvent attaches listeners to the views it looks
		// up.
		initControl();
		initEvent();
		// The receiver is registered before the list request below is sent, so the reply broadcast
		// cannot arrive unheard.
		ReceiverExternalServer = new BroadcastExternalServer();
		IntentFilter intfilter = new IntentFilter();
		intfilter.addAction(EXTERNALSERVER_LIST_ACTION);
		this.registerReceiver(ReceiverExternalServer, intfilter);
		// No adapter is set here; it is created only when the first list reply arrives.
		sendCommandGetList();
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.externalServerManagement_Backstage);
	}

	/**
	 * 初始化控件事件
	 */
	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {// 返回
			@Override
			public void onClick(View v) {
				ExternalServerManageList.this.finish();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 列表
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes serverListItem directly, which holds because the adapter's
				// rows are built from that same list.
				editItem(position);
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			// A long click reads the row's sysno from serverListItem and passes that, not the
			// position, to deleteItem; returning true consumes the event so the normal click
			// (edit) does not also fire.
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
				// 列表长按后删除
				deleteItem(Integer.valueOf(serverListItem.get(position).get("").toString().trim()));
				return true;
			}
		});

		btAdd.setOnClickListener(new View.OnClickListener() {// 添加按钮
			@Override
			public void onClick(View v) {
				addItem();
			}
		});
	}

	/**
	 * 装载初始化数据
	 */
	private void loadArrayList() {
		// Cleared first so each reload replaces the rows instead of appending; the adapter reads
		// this list live, so the next refresh shows the new contents.
		serverListItem.clear();
		// The bound comes from ArrayListLength, not from the size of the list being read.
		for (int i = 0; i < ArrayListLength.getExternalServerListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The sysno goes under the empty-string key; editItem and the long-click handler read
			// it back from there to address the host's record.
			map.put("", MyArrayList.externalServerList.get(i).getSysno());
			map.put("serverMode", MyArrayList.externalServerList.get(i).getServerMode());
			map.put("serverName", MyArrayList.externalServerList.get(i).getServerName());
			map.put("serverAdr", MyArrayList.externalServerList.get(i).getServerAdr());
			map.put("serverPort", MyArrayList.externalServerList.get(i).getServerPort());
			serverListItem.add(map);
		}
	}

	/**
	 * 设置Adapter适配器，列表展示
	 */
	private void dataAdapter() {
		// Runs once, on the first list reply; later replies reuse the adapter and only reload the
		// data.
		loadArrayList();
		deviceListAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return serverListItem.size();
			}

			@Override
			public Object getItem(int position) {
				// getItem and getItemId are not used by this screen, because the click handlers
				// work from the position instead.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				ViewHolder holder;
				// A recycled row carries its ViewHolder as its tag, so the two TextViews are
				// looked up only when a row is first inflated.
				if (v != null) {
					holder = (ViewHolder) v.getTag();
				} else {
					LayoutInflater li = LayoutInflater.from(ExternalServerManageList.this);
					v = li.inflate(R.layout.item_device_backstage_server, null);
					holder = new ViewHolder();
					holder.tvServerName = (TextView) v.findViewById(R.id.Tv_ServerName_BackstageServerItem);
					holder.tvServerArd = (TextView) v.findViewById(R.id.Tv_Adress_BackstageServerItem);
					v.setTag(holder);
				}
				holder.tvServerName.setText(serverListItem.get(position).get("serverName").toString());
				holder.tvServerArd.setText(new StringBuilder(serverListItem.get(position).get("serverAdr").toString()).append(":")
						.append(serverListItem.get(position).get("serverPort").toString()).toString());
				return v;
			}
		};
		lv.setAdapter(deviceListAdapter);
	}

	/**
	 * 新增服务器
	 */
	private void addItem() {
		upDialog = new AlertDialog.Builder(this).create();
		upDialog.setCanceledOnTouchOutside(false);
		// The dialog is shown before setContentView, and the custom layout then replaces the
		// window content.
		upDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in the custom content bring up the
		// soft keyboard, which AlertDialog otherwise blocks when its own views hold no text input.
		upDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		upDialog.getWindow().setContentView(R.layout.menu_device_backstage_server);
		final EditText etServerName = (EditText) upDialog.getWindow().findViewById(R.id.Et_ServerName_BackstageServerMenu);
		final EditText etServerAdr = (EditText) upDialog.getWindow().findViewById(R.id.Et_ServerAdr_BackstageServerMenu);
		final EditText etServerPort = (EditText) upDialog.getWindow().findViewById(R.id.Et_ServerPort_BackstageServerMenu);
		// Five characters cap the input at 99999, so the check below only has to clamp values
		// outside 1 to 65535.
		etServerPort.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		upDialog.getWindow().findViewById(R.id.Bt_Cancel_BackstageServerMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upDialog.dismiss();
			}
		});
		upDialog.getWindow().findViewById(R.id.Bt_Enter_BackstageServerMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in the order name, address, port; the first empty one shows a
				// toast and nothing is sent.
				if ("".equals(etServerName.getText().toString())) {
					Utils.showToast(ExternalServerManageList.this,
							new StringBuilder(getResources().getString(R.string.serverName_Backstage))
									.append(getResources().getString(R.string.isNotEmpty_Toast)).toString());
				} else if ("".equals(etServerAdr.getText().toString())) {
					Utils.showToast(ExternalServerManageList.this,
							new StringBuilder(getResources().getString(R.string.serverAdress_Backstage))
									.append(getResources().getString(R.string.isNotEmpty_Toast)).toString());
				} else if ("".equals(etServerPort.getText().toString())) {
					Utils.showToast(ExternalServerManageList.this,
							new StringBuilder(getResources().getString(R.string.port_Backstage))
									.append(getResources().getString(R.string.isNotEmpty_Toast)).toString());
				} else {
					int mServerPort = Integer.valueOf(etServerPort.getText().toString().trim());
					// An out-of-range port is replaced by the nearest limit and the dialog stays
					// open; for example 70000 becomes 65535, and the user must press confirm again
					// to send.
					if (mServerPort < 1) {
						etServerPort.setText("1");
					} else if (mServerPort > 65535) {
						etServerPort.setText("65535");
					} else {
						int pos = 0;
						// getBytes uses the platform default charset, so a non-ASCII name can take
						// more bytes than it has characters; the length byte records bytes.
						byte[] mByteServerName = etServerName.getText().toString().trim().getBytes();
						byte[] mByteServerAdr = etServerAdr.getText().toString().trim().getBytes();
						byte mByteData[] = new byte[mByteServerName.length + mByteServerAdr.length + 6];
						mByteData[pos++] = (byte) 0x41;// A 意思是add添加
						mByteData[pos++] = (byte) SERVER_MODE_SEVURITY;// 服务器模式
						mByteData[pos++] = (byte) mByteServerName.length;
						System.arraycopy(mByteServerName, 0, mByteData, pos, mByteServerName.length);
						pos += mByteServerName.length;
						mByteData[pos++] = (byte) mByteServerAdr.length;
						System.arraycopy(mByteServerAdr, 0, mByteData, pos, mByteServerAdr.length);
						pos += mByteServerAdr.length;
						// The port is sent low byte first.
						mByteData[pos++] = (byte) (mServerPort & 0x00ff);
						mByteData[pos++] = (byte) (mServerPort >> 8);

						// The waiting indicator started here ends in onReceive, when the refreshed
						// list or a message arrives.
						SendWaiting.RunTime(ExternalServerManageList.this);
						DataSend.hostManagement(false, (byte) 0, (byte) 0, mByteData);
						// The dialog closes as soon as the command is sent; the list changes only
						// after the host's add reply triggers a new list request.
						upDialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * 修改服务器
	 */
	private void editItem(final int mPoint) {
		// Uses the same dialog layout as addItem, filled with the values of the row at mPoint.
		upDialog = new AlertDialog.Builder(this).create();
		upDialog.setCanceledOnTouchOutside(false);
		upDialog.show();
		upDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		upDialog.getWindow().setContentView(R.layout.menu_device_backstage_server);
		final EditText etServerName = (EditText) upDialog.getWindow().findViewById(R.id.Et_ServerName_BackstageServerMenu);
		final EditText etServerAdr = (EditText) upDialog.getWindow().findViewById(R.id.Et_ServerAdr_BackstageServerMenu);
		final EditText etServerPort = (EditText) upDialog.getWindow().findViewById(R.id.Et_ServerPort_BackstageServerMenu);
		etServerName.setText(serverListItem.get(mPoint).get("serverName").toString());
		etServerAdr.setText(serverListItem.get(mPoint).get("serverAdr").toString());
		etServerPort.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		etServerPort.setText(serverListItem.get(mPoint).get("serverPort").toString());
		upDialog.getWindow().findViewById(R.id.Bt_Cancel_BackstageServerMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upDialog.dismiss();
			}
		});
		upDialog.getWindow().findViewById(R.id.Bt_Enter_BackstageServerMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("".equals(etServerName.getText().toString())) {
					Utils.showToast(ExternalServerManageList.this,
							new StringBuilder(getResources().getString(R.string.serverName_Backstage))
									.append(getResources().getString(R.string.isNotEmpty_Toast)).toString());
				} else if ("".equals(etServerAdr.getText().toString())) {
					Utils.showToast(ExternalServerManageList.this,
							new StringBuilder(getResources().getString(R.string.serverAdress_Backstage))
									.append(getResources().getString(R.string.isNotEmpty_Toast)).toString());
				} else if ("".equals(etServerPort.getText().toString())) {
					Utils.showToast(ExternalServerManageList.this,
							new StringBuilder(getResources().getString(R.string.port_Backstage))
									.append(getResources().getString(R.string.isNotEmpty_Toast)).toString());
				} else if (Integer.valueOf(etServerPort.getText().toString().trim()) > 65535) {
					etServerPort.setText("65535");
				} else {
					int pos = 0;
					// The sysno comes from the row chosen when the dialog opened, because mPoint
					// is fixed at that moment.
					int mSysno = Integer.valueOf(serverListItem.get(mPoint).get("").toString());
					int mServerPort = Integer.valueOf(etServerPort.getText().toString().trim());
					byte[] mByteServerName = etServerName.getText().toString().trim().getBytes();
					byte[] mByteServerAdr = etServerAdr.getText().toString().trim().getBytes();
					// Same layout as addItem, with two sysno bytes, low byte first, after the
					// command, so eight fixed bytes; sysno 300 (0x012C) gives 0x2C then 0x01.
					byte mByteData[] = new byte[mByteServerName.length + mByteServerAdr.length + 8];
					mByteData[pos++] = (byte) 0x42;// B 意思是修改
					mByteData[pos++] = (byte) (mSysno & 0x00ff);
					mByteData[pos++] = (byte) (mSysno >> 8);
					mByteData[pos++] = (byte) SERVER_MODE_SEVURITY;// 服务器模式
					mByteData[pos++] = (byte) mByteServerName.length;
					System.arraycopy(mByteServerName, 0, mByteData, pos, mByteServerName.length);
					pos += mByteServerName.length;
					mByteData[pos++] = (byte) mByteServerAdr.length;
					System.arraycopy(mByteServerAdr, 0, mByteData, pos, mByteServerAdr.length);
					pos += mByteServerAdr.length;
					mByteData[pos++] = (byte) (mServerPort & 0x00ff);
					mByteData[pos++] = (byte) (mServerPort >> 8);

					SendWaiting.RunTime(ExternalServerManageList.this);
					DataSend.hostManagement(false, (byte) 0, (byte) 0, mByteData);
					upDialog.dismiss();
				}
			}
		});

	}

	/**
	 * 删除服务器
	 */
	private void deleteItem(final int mSysno) {
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		// Reuses the add-device menu layout; the four buttons below are hidden so only delete and
		// cancel are left.
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);

		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete only opens the second confirmation; nothing is sent from this dialog.
				confirmDeleteDialog(mSysno);
				deleteDialog.dismiss();
			}
		});
	}

	/**
	 * 删除服务器 二次确认
	 */
	private void confirmDeleteDialog(final int mSysno) {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(ExternalServerManageList.this);
				// The delete payload is three bytes, the command then the sysno low and high
				// bytes; sysno 5 gives 0x43, 0x05, 0x00.
				DataSend.hostManagement(false, (byte) 0, (byte) 0, new byte[] { (byte) 0x43, (byte) (mSysno & 0x00ff), (byte) (mSysno >> 8) });
				confirmDialog.dismiss();
			}
		});
	}

	/**
	 * 发送命令，获取服务器列表
	 */
	private void sendCommandGetList() {
		// Only the first request starts the waiting indicator; later refreshes run under the
		// indicator already started by the add, edit or delete command.
		if (isInit) {
			SendWaiting.RunTime(ExternalServerManageList.this);
		}
		// Also called from the receiver after each reported add, edit or delete, so the shown list
		// is always reloaded from the host.
		DataSend.hostManagement(true, (byte) 0, (byte) 0, new byte[] { (byte) 0x40 });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; after this no reply can update the list.
		unregisterReceiver(ReceiverExternalServer);
	}

	/**
	 * 自定义广播接收器
	 */
	private class BroadcastExternalServer extends BroadcastReceiver {

		/**
		 * One intent may set several extras, and each block below is checked on its own, so a list
		 * flag and a message in the same broadcast are both handled.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			/******************************************************** List *********************************************************/
			boolean lResultList = intent.getBooleanExtra("Broadcast_List", false);
			// Ends the waiting indicator; the first reply creates the adapter and later replies
			// reload the rows into the existing one.
			if (lResultList) {
				SendWaiting.waitOver();
				if (isInit) {
					isInit = false;
					dataAdapter();// 加载列表
				} else {
					loadArrayList();
					ToolClass.refreshBaseAdapter(deviceListAdapter);// 刷新列表
				}
			}
			/******************************************************* Add ***********************************************************/

			if (intent.getBooleanExtra("Broadcast_Add", false)) {
				sendCommandGetList(); // 新增后刷新列表
			}
			/******************************************************** Up ***********************************************************/
			if (intent.getBooleanExtra("Broadcast_Up", false)) {
				// 修改后刷新列表
				sendCommandGetList();
			}
			/******************************************************** Delete ***********************************************************/
			if (intent.getBooleanExtra("Broadcast_Delete", false)) {
				// 删除后刷新列表
				sendCommandGetList();
			}
			/******************************************************** Msg **********************************************************/
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// A non-empty message also ends the waiting indicator, so a command answered only by a
			// message does not leave it running.
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(ExternalServerManageList.this, cMsg);
			}
		}
	}

	/**
	 * listview 优化类
	 */
	private class ViewHolder {
		/**
		 * Filled once per inflated row in getView and reused each time that row view is recycled.
		 */
		TextView tvServerArd;
		TextView tvServerName;
	}
}
