/*
 * Shows the wireless remote keys of one device in a grid and lets the user rename a key or open
 * WrkeyListSetAddDevice for it. onCreate reads deviceId, sends a list request and registers a
 * receiver for WIRELESS_REMOTE_KEY_LIST_ACTION. The grid is filled only when a broadcast carrying
 * Broadcast_List arrives. On that first broadcast, isInit makes it create the adapter; later ones
 * reload gridItemData from the static MyArrayList.wrKeyLists and refresh it. A rename sends a
 * frame to the host, and a Broadcast_ReName broadcast triggers a new list request, which leads
 * back to the reload path.
 */
package com.peldebex.main.device.electrical;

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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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

public class WrkeyListSet extends Activity {

	// 自定义系统广播
	public static final String WIRELESS_REMOTE_KEY_LIST_ACTION = "com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION";

	// 初始化页面
	private boolean isInit = true;

	// 定义设备及键值属性
	private int iDeviceId = 0;
	/**
	 * Holds the sysnoId of the last pressed key, not its keyId.
	 */
	private int iKeyId = 0;
	private String cKeyName = "";
	private String cNewName = "";
	
	// 控件
	private LinearLayout layoutTheme = null;
	private GridView gridWr = null;
	private Button btReturn = null;
	private Button btAlarm = null;
	private TextView tvTitle = null;

	// 定义数组集合
	private ArrayList<HashMap<String, Object>> gridItemData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Registered in onCreate and unregistered in onDestroy; the adapter stays null until its first
	 * list broadcast.
	 */
	private BroadcastWrKeyListSet ReceiverWrKey = null;

	// 适配器
	private BaseAdapter gridItemAdapter = null;

	// 弹窗
	private AlertDialog renameDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_display);
		InitGw.nowContext = WrkeyListSet.this;
		ExitApplication.getInstance().addActivity(this);

		// 接收传入值
		iDeviceId = getIntent().getIntExtra("deviceId", 0);

		initControl();
		sendCommandGetList();
		initEvent();

		// 注册广播
		ReceiverWrKey = new BroadcastWrKeyListSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WIRELESS_REMOTE_KEY_LIST_ACTION);
		registerReceiver(ReceiverWrKey, filter);
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_GridDisplay);
		gridWr = (GridView) findViewById(R.id.Gv_list_GridDisplay);
		btReturn = (Button) findViewById(R.id.Bt_Return_GridDisplay);
		btAlarm = (Button) findViewById(R.id.Bt_Alarm_GridDisplay);
		tvTitle = (TextView) findViewById(R.id.Tv_title_GridDisplay);
		// 初始化控件显示
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.WirelessRemoteName_Default);
		// The alarm button is hidden on this screen.
		btAlarm.setVisibility(View.GONE);
	}

	private void initEvent() {

		// 当点击返回时
		btReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WrkeyListSet.this.finish();
			}
		});
	}

	// 加载数据
	private void loadArrayList() {
		gridItemData.clear();

		// The loop bound comes from ArrayListLength.getWrKeyListsLength, while the entries are
		// read from MyArrayList.wrKeyLists.
		for (int i = 0; i < ArrayListLength.getWrKeyListsLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sysnoId", MyArrayList.wrKeyLists.get(i).getSysNo());
			map.put("deviceId", MyArrayList.wrKeyLists.get(i).getDeviceId());
			map.put("keyId", MyArrayList.wrKeyLists.get(i).getWrKeyId());
			String cName = MyArrayList.wrKeyLists.get(i).getWrKeyName();
			// Only an exactly empty name gets the default label; a name of spaces is kept and
			// trimmed to nothing when displayed.
			if ("".equals(cName)) {
				cName = getResources().getString(R.string.WirelessRemoteKeyName_Default);
			}
			map.put("keyName", cName);
			gridItemData.add(map);
		}
	}

	// 新建适配器
	private void dataAdapter() {

		loadArrayList();

		gridItemAdapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				ViewHolder holder;
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(WrkeyListSet.this).inflate(R.layout.item_grid_key, null);
					holder = new ViewHolder();
					holder.buttonKey = (Button) convertView.findViewById(R.id.Bt_key_romotekeyset);
					convertView.setTag(holder);
				}

				holder.buttonKey.setText((gridItemData.get(position).get("keyName").toString().trim()));
				// Listeners are set again on every getView because a recycled button must capture
				// its new position.
				holder.buttonKey.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						GridViewItemLongClick(v, position);
						return true;
					}
				});
				holder.buttonKey.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						GridViewItemClick(v, position);
					}
				});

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
				return gridItemData.size();
			}

		};
		gridWr.setAdapter(gridItemAdapter);
	}

	// 控件定义
	private class ViewHolder {
		Button buttonKey;
	}

	// 当按键长按选项
	private void GridViewItemLongClick(View view, int position) {
		// The rename frame identifies the key by sysnoId.
		iKeyId = (Integer) gridItemData.get(position).get("sysnoId");
		cKeyName = gridItemData.get(position).get("keyName").toString().trim();

		renameDialog = new AlertDialog.Builder(WrkeyListSet.this).create();
		renameDialog.setCanceledOnTouchOutside(true);
		renameDialog.show();
		renameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 解决AlertDialog不弹出软键盘的问题
		renameDialog.getWindow().setContentView(R.layout.menu_edit_name);
		TextView tvEditTitle = (TextView) renameDialog.getWindow().findViewById(R.id.Tv_edit_name_menu);
		tvEditTitle.setText(R.string.editName);
		final EditText etName = (EditText) renameDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etName.setHint(R.string.editHintName);
		etName.setText(cKeyName);

		renameDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				renameDialog.dismiss();
			}
		});

		renameDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cNewName = etName.getText().toString().trim();
				// A trimmed empty name only shows a toast, and the dialog stays open for another
				// try.
				if ("".equals(cNewName)) {
					Utils.showToast(WrkeyListSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
				} else {

					// 发送指令
					byte[] mByteName = cNewName.getBytes();
					// The frame holds 0x02, the sysnoId low byte, the next byte, the name length
					// and then the name bytes. For example, sysnoId 300 (0x012C) with the name
					// "Fan" gives 0x02, 0x2C, 0x01, 3, then 3 name bytes, so 7 bytes in all.
					byte[] mByteData = new byte[mByteName.length + 4];
					mByteData[0] = 0x02;
					mByteData[1] = (byte) (iKeyId & 0xff);
					mByteData[2] = (byte) (iKeyId >> 8);
					// Only the low 8 bits of the name length fit in this byte.
					mByteData[3] = (byte) mByteName.length;
					System.arraycopy(mByteName, 0, mByteData, 4, mByteName.length);
					SendWaiting.RunTime(WrkeyListSet.this);
					DataSend.hostManagement(false, (byte) 0x00, (byte) 0x09, mByteData);
					renameDialog.dismiss();
				}
			}
		});
	}

	// 当按键短按时
	private void GridViewItemClick(View view, int position) {
		// Reads the same sysnoId as the long press, but parses it from its string form.
		iKeyId = Integer.parseInt(gridItemData.get(position).get("sysnoId").toString());
		startActivity(new Intent(WrkeyListSet.this, WrkeyListSetAddDevice.class).putExtra("sysnoId", iKeyId));
	}

	// 发送获取列表指令
	private void sendCommandGetList() {
		// Only the first request calls RunTime here; a request after a rename relies on the
		// RunTime call the rename already made.
		if (this.isInit) {
			SendWaiting.RunTime(WrkeyListSet.this);
		}
		// 发送指令
		byte[] data = new byte[2];
		data[1] = (byte) iDeviceId;
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x09, data);
	}

	// 定义广播
	private class BroadcastWrKeyListSet extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 当接收到获取列表广播时
			if (intent.getBooleanExtra("Broadcast_List", false)) {
				// The wait is ended before the grid is built or refreshed.
				SendWaiting.waitOver();

				// The first list broadcast builds the adapter; later ones reuse it.
				if (isInit) {
					isInit = false;
					dataAdapter();
				} else {
					loadArrayList();
					InitOther.refreshBaseAdapter(gridItemAdapter);
				}
			}

			// 当接收到重命名广播时
			if (intent.getBooleanExtra("Broadcast_ReName", false)) {
				sendCommandGetList();
			}

			// These checks are independent, so one intent can carry a list flag, a rename flag and
			// a message; a non-empty message also ends the wait.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(WrkeyListSet.this, cMsg);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverWrKey);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
        // On return from another screen, such as WrkeyListSetAddDevice, this activity is put back
        // in InitGw.nowContext.
        InitGw.nowContext = WrkeyListSet.this; 
	}

}
