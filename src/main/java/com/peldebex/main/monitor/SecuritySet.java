/*
 * Lists the security entries held in MyArrayList.securityUserLists and opens them for editing or
 * for operation, depending on the "isSet" extra. onCreate sends a list request through
 * DataSend.hostManagement and registers a receiver for DEVICE_SECURITY_SET_ACTION. Each broadcast
 * ends the waiting indicator and rebuilds the row maps from the shared list. The first broadcast
 * builds the adapter, and later ones hand it to InitOther.refreshBaseAdapter. The IsInit flag is
 * shared by onCreate, sendListCommand and the receiver, and decides both of these: whether the
 * waiting indicator starts and whether the adapter is built or refreshed.
 */
package com.peldebex.main.monitor;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 安防设置列表
 *
 */
public class SecuritySet extends Activity {

	/**
	 * 列表改变ACTION
	 */
	public static final String DEVICE_SECURITY_SET_ACTION = "com.ka.action.DEVICE_SECURITY_SET_ACTION";

	// 标识变量
	private boolean IsInit = true;

	// 设置标识
	private boolean mIsSet = false;

	// 控件
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lv = null;
	private Button btAdd = null;

	// 提示对话框
	private AlertDialog deleteDialog = null;
	private AlertDialog confirmDialog = null;

	// 列表
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Stays null until the first broadcast reaches listAdaper, so refreshing relies on IsInit
	 * having gone false only after the adapter was built.
	 */
	private BaseAdapter listItemAdapter = null;

	// 接收器
	private BroadcastSecuritySet ReceiverSecuritySet = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		// Without the extra this defaults to false, giving a read-only screen: the add button is
		// hidden, a tap opens SecurityOperation, and a long press does nothing.
		mIsSet = getIntent().getBooleanExtra("isSet", false);
		initControl();
		initEvent();
		// Set before sendListCommand so that the first request shows the waiting indicator and the
		// first reply builds the adapter instead of refreshing a null one.
		IsInit = true;
		sendListCommand();
		ReceiverSecuritySet = new BroadcastSecuritySet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_SECURITY_SET_ACTION);
		// Registered after the request is sent and unregistered in onDestroy, so the receiver
		// lives exactly as long as this activity.
		registerReceiver(ReceiverSecuritySet, filter);
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.monitor_Security);
		if (!mIsSet) {
			btAdd.setVisibility(View.GONE);
		}
	}

	private void initEvent() {
		btAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SecuritySet.this, SecuritySetEdit.class).putExtra("isAdd", true));
			}
		});
		btReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mIsSet) {
					// In set mode, sysno, sceneId and port are rebuilt as Integers from their
					// toString forms, so a non-numeric value here throws NumberFormatException.
					startActivity(new Intent(SecuritySet.this, SecuritySetEdit.class).putExtra("isAdd", false)
							.putExtra("sysno", Integer.valueOf(listImageItem.get(position).get("sysno").toString()))
							.putExtra("sceneId", Integer.valueOf(listImageItem.get(position).get("sceneId").toString()))
							.putExtra("user", listImageItem.get(position).get("user").toString())
							.putExtra("pwd", listImageItem.get(position).get("pwd").toString())
							.putExtra("alias", listImageItem.get(position).get("alias").toString())
							.putExtra("ip", listImageItem.get(position).get("ip").toString())
							.putExtra("port", Integer.valueOf(listImageItem.get(position).get("port").toString())));
				} else {
					// Operation mode passes port as its String form rather than as an Integer, and
					// sends no alias.
					startActivity(new Intent(SecuritySet.this, SecurityOperation.class)
							.putExtra("sysno", Integer.valueOf(listImageItem.get(position).get("sysno").toString()))
							.putExtra("sceneId", Integer.valueOf(listImageItem.get(position).get("sceneId").toString()))
							.putExtra("user", listImageItem.get(position).get("user").toString())
							.putExtra("pwd", listImageItem.get(position).get("pwd").toString())
							.putExtra("ip", listImageItem.get(position).get("ip").toString())
							.putExtra("port", listImageItem.get(position).get("port").toString()));
				}
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mIsSet) {
					deleteItem(position);
				}
				// Returning true consumes the long press so no item click follows, and this holds
				// in read-only mode too.
				return true;
			}
		});
	}

	/**
	 * 删除设备
	 *
	 * @param position
	 */
	private void deleteItem(int position) {
		// The sysno is read once, before any dialog opens, so the later delete targets the row
		// that was pressed even if the list reloads while the dialogs are up.
		final int mSysno = Integer.parseInt(listImageItem.get(position).get("sysno").toString());

		// 弹出菜单
		deleteDialog = new AlertDialog.Builder(SecuritySet.this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);

		// The shared menu layout is reused, and every button except Delete and Cancel is hidden.
		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);

		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation dialog opens before this menu closes, and only the captured
				// sysno is carried over.
				confirmDeleteDialog(mSysno);
				deleteDialog.dismiss();
			}
		});
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
	}

	/**
	 * 是否确认删除对话框
	 *
	 */
	private void confirmDeleteDialog(final int mSysno) {
		// 弹出菜单
		confirmDialog = new AlertDialog.Builder(SecuritySet.this).create();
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
				// The waiting indicator started here is ended by whatever broadcast the receiver
				// gets next.
				SendWaiting.RunTime(SecuritySet.this);
				// The sysno is narrowed to a byte, so values above 255 lose their high bits; for
				// example, 300 is sent as 44.
				DataSend.hostManagement(false, (byte) 0, (byte) 11, new byte[] { (byte) 2, (byte) mSysno });
				confirmDialog.dismiss();
			}
		});
	}

	/**
	 * Runs once, from the first broadcast: it fills listImageItem and binds an adapter that reads
	 * that same list by position.
	 */
	private void listAdaper() {
		loadArrayList();
		listItemAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// A recycled row reuses the ViewHolder stored in its tag, which avoids repeating
				// findViewById.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(SecuritySet.this).inflate(R.layout.item_device_backstage_server,
							null);
					holder = new ViewHolder();

					holder.tvName = (TextView) convertView.findViewById(R.id.Tv_ServerName_BackstageServerItem);
					holder.tvIpPort = (TextView) convertView.findViewById(R.id.Tv_Adress_BackstageServerItem);

					convertView.setTag(holder);
				}

				holder.tvName.setText(listImageItem.get(position).get("alias").toString());
				// The second line shows the host and the port joined by a colon.
				holder.tvIpPort.setText(listImageItem.get(position).get("ip").toString() + ":"
						+ listImageItem.get(position).get("port").toString());
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				// getItemId and getItem return constants because the click handlers index
				// listImageItem directly by position.
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return listImageItem.size();
			}
		};
		lv.setAdapter(listItemAdapter);
	}

	private void loadArrayList() {
		// Clearing first keeps repeated broadcasts from appending duplicate rows.
		listImageItem.clear();
		// The bound comes from ArrayListLength rather than from the list's own size. The "alias"
		// key holds getName, and the other keys match their getters.
		for (int i = 0; i < ArrayListLength.getSecurityUserListsLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sysno", MyArrayList.securityUserLists.get(i).getSysno());
			map.put("sceneId", MyArrayList.securityUserLists.get(i).getSceneId());
			map.put("user", MyArrayList.securityUserLists.get(i).getUser());
			map.put("pwd", MyArrayList.securityUserLists.get(i).getPwd());
			map.put("alias", MyArrayList.securityUserLists.get(i).getName());
			map.put("ip", MyArrayList.securityUserLists.get(i).getIp());
			map.put("port", MyArrayList.securityUserLists.get(i).getPort());
			listImageItem.add(map);
		}
	}

	private class ViewHolder {
		TextView tvName;
		TextView tvIpPort;
	}

	/**
	 * 发送列表获取命令
	 */
	private void sendListCommand() {
		// Only the first request shows the waiting indicator; requests triggered by broadcasts run
		// silently.
		if (IsInit) {
			SendWaiting.RunTime(SecuritySet.this);
		}
		// This differs from the delete call in its first argument and in its payload, which is a
		// single zero byte.
		DataSend.hostManagement(true, (byte) 0, (byte) 11, new byte[1]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This balances the registerReceiver call in onCreate; without it the receiver would leak
		// past destruction.
		unregisterReceiver(ReceiverSecuritySet);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onCreate sets this shared context, and it is restored here when the activity returns to
		// the foreground so that it points back to this screen.
		InitGw.nowContext = this;
	}

	/**
	 * 接收列表改变广播
	 */
	private class BroadcastSecuritySet extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Called on every broadcast, so any reply clears the indicator started by a delete or
			// by the first list request.
			SendWaiting.waitOver();
			// Only the first broadcast creates the adapter; later ones reload the maps in place
			// and pass the existing adapter on.
			if (IsInit) {
				IsInit = false;
				listAdaper();
			} else {
				loadArrayList();
				InitOther.refreshBaseAdapter(listItemAdapter);
			}
			// Each of the add, update and delete flags sends a fresh request, so if several are
			// set, several requests go out. The rows just shown come from the shared list before
			// that request returns.
			if (intent.getBooleanExtra("Broadcast_Add", false)) {
				sendListCommand();
			}
			if (intent.getBooleanExtra("Broadcast_Up", false)) {
				sendListCommand();
			}
			if (intent.getBooleanExtra("Broadcast_Delete", false)) {
				sendListCommand();
			}
			// 返回信息
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// A message that is null or empty is skipped; any other message is shown as a toast
			// after the indicator is cleared once more.
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SecuritySet.this, cMsg);
			}
		}
	}
}
