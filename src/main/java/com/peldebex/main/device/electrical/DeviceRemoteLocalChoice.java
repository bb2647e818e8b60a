/*
 * Lists the remotes stored locally through LocalRemoteSqlLite and lets the user send one to the
 * host or delete it. onCreate reads the remoteId and irtransId extras, then runs initControl,
 * initEvent and LoadList in that order. LoadList fills listImageItem through loadCursor and binds
 * an adapter that reads that same list. A tap reads the chosen remote's key rows, packs them with
 * the two extras into one frame, passes it to DataSend.hostManagement and closes the screen. A
 * long press opens a menu whose delete path asks for confirmation, removes the parent row,
 * rebuilds listImageItem and refreshes the adapter.
 */
package com.peldebex.main.device.electrical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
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
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ImageArray;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Hex;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.sqlLite.LocalRemoteSqlLite;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceRemoteLocalChoice extends Activity {

	// 设备接收字段
	private int mIrtransId = 0;
	/**
	 * Both default to 0 when the starting intent lacks the extra, and each goes into the frame as
	 * a single byte.
	 */
	private int mRemoteId = 0;

	// 控件
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvRclist = null;
	private Button btAdd = null;

	// 意图
	private Intent intentLocal = null;

	// 数据库
	private LocalRemoteSqlLite localRemoteSqlLite = new LocalRemoteSqlLite();
	// 游标实例
	private Cursor cursorRemote = null;
	/**
	 * Reopened on every tap for the remote that was tapped.
	 */
	private Cursor cursorRemoteSub = null;

	// 弹窗
	private AlertDialog deleteDialog = null;
	private AlertDialog confirmDialog = null;

	// 数组列表
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Created by LoadList; the delete confirmation refreshes it, so LoadList must have run before
	 * any delete.
	 */
	private BaseAdapter listItemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_remote_list);
		// Stores this activity in the static InitGw.nowContext field.
		InitGw.nowContext = DeviceRemoteLocalChoice.this;
		ExitApplication.getInstance().addActivity(this);

		// 接收传入值
		intentLocal = getIntent();
		mRemoteId = intentLocal.getIntExtra("remoteId", 0);
		mIrtransId = intentLocal.getIntExtra("irtransId", 0);

		// initControl must come first because the other two use the views it finds; the click
		// listeners read listImageItem only when clicked, so filling it afterwards is fine.
		initControl();
		initEvent();
		LoadList();
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceRemoteList);
		btReturn = (Button) findViewById(R.id.Bt_Return_RemoteList);
		tvTitle = (TextView) findViewById(R.id.Tv_title_RemoteList);
		lvRclist = (ListView) findViewById(R.id.Lv_list_remotecontrol);
		btAdd = (Button) findViewById(R.id.Bt_add_remotecontrol);
		// 初始化控件
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.localRemote_IrRemote);
		// The add button is hidden, so this screen can only send or delete.
		btAdd.setVisibility(View.GONE);
	}

	private void initEvent() {

		// 当点击列表某项设备时
		lvRclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

				// position indexes listImageItem directly, which matches the rows shown because
				// the adapter's count and views come from that same list.
				cursorRemoteSub = localRemoteSqlLite.OpenTableOfSub(listImageItem.get(position).get("remoteId").toString().trim());

				// Frame: 0x19, irtransId, remoteId, key count, then for each key [name
				// length][name bytes][code length][code bytes]. Each id, count and length is cast
				// to one byte, so only its low 8 bits are sent (300 keys go out as 44). The buffer
				// holds the most data one frame carries (its 16-bit length counts the data and AFN).
				byte[] mRemoteData = new byte[65534];
				// position_x is the next write index and, once the loop ends, the frame length.
				int position_x = 0;
				mRemoteData[position_x++] = 0x19;
				mRemoteData[position_x++] = (byte) mIrtransId;
				mRemoteData[position_x++] = (byte) mRemoteId;
				mRemoteData[position_x++] = (byte) cursorRemoteSub.getCount();
				for (int i = 0; i < cursorRemoteSub.getCount(); i++) {
					cursorRemoteSub.moveToPosition(i);
					byte[] byteRemoteKeyName = cursorRemoteSub.getString(cursorRemoteSub.getColumnIndex("remoteKeyName")).getBytes();
					mRemoteData[position_x++] = (byte) byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, mRemoteData, position_x, byteRemoteKeyName.length);
					position_x += byteRemoteKeyName.length;
					// Code pieces are joined with "_" between them; splitting and concatenating
					// turns "A1_B2_C3" into "A1B2C3" before Hex.stringToByteArray converts it.
					String[] codeParts = cursorRemoteSub.getString(cursorRemoteSub.getColumnIndex("remoteKeyCode")).split("_");
					String mCode = "";
					for (int k = 0; k < codeParts.length; k++) {
						mCode += codeParts[k];
					}
					byte[] mByteCode = Hex.stringToByteArray(mCode);
					mRemoteData[position_x++] = (byte) mByteCode.length;
					System.arraycopy(mByteCode, 0, mRemoteData, position_x, mByteCode.length);
					position_x += mByteCode.length;
				}

				// Copies only the bytes written. For example, one key named "On" with a 3-byte
				// code gives 4 header bytes plus 1+2+1+3, so 11 bytes.
				byte[] mByteData = new byte[position_x];
				System.arraycopy(mRemoteData, 0, mByteData, 0, position_x);
				SendWaiting.RunTime(DeviceRemoteLocalChoice.this);
				DataSend.hostManagement(false, (byte) 0x00, (byte) 0x04, mByteData);

				// The screen closes right after sending; no reply is waited for here.
				DeviceRemoteLocalChoice.this.finish();
			}
		});
		// 长按列表某项设备
		lvRclist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteItem(position);
				// Returning true consumes the long press, so the item click handler does not also
				// fire.
				return true;
			}
		});

		// 当点击返回键时
		btReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DeviceRemoteLocalChoice.this.finish();
			}
		});
	}

	// 加载数据
	private void loadCursor() {
		// Cleared first so that a reload after a delete does not append duplicates.
		listImageItem.clear();
		// The database must be opened before the parent table cursor is queried.
		localRemoteSqlLite.OpenDb(getApplicationContext());

		cursorRemote = localRemoteSqlLite.OpenTableOfParent();

		for (int i = 0; i < cursorRemote.getCount(); i++) {
			cursorRemote.moveToPosition(i);
			String cRemoteId = cursorRemote.getString(cursorRemote.getColumnIndex("remoteId"));
			String cRemoteName = cursorRemote.getString(cursorRemote.getColumnIndex("remoteName"));
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Every remote gets the same icon, entry 11 of ElectricalImages.
			map.put("icon", ImageArray.ElectricalImages[11]);
			map.put("remoteId", cRemoteId);
			map.put("remoteName", cRemoteName);
			listImageItem.add(map);
		}
	}

	// 加载适配器
	private void LoadList() {
		loadCursor();
		listItemAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					// A new row is inflated only when no recycled view exists; its holder is kept
					// in the tag so later reuse skips the findViewById calls.
					convertView = LayoutInflater.from(DeviceRemoteLocalChoice.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivRemote = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.tvRemoteName = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
					convertView.setTag(holder);
				}

				holder.ivRemote.setImageDrawable(InitOther.readBitmapDrawable((Integer) (listImageItem.get(position).get("icon"))));
				holder.tvRemoteName.setText((listImageItem.get(position).get("remoteName").toString().trim()));

				return convertView;
			}

			@Override
			public long getItemId(int position) {
				// The click handlers index listImageItem by position instead of calling getItemId
				// or getItem.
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
		lvRclist.setAdapter(listItemAdapter);

	}

	// 控件定义
	private class ViewHolder {
		ImageView ivRemote;
		TextView tvRemoteName;
	}

	// 弹出删除菜单
	private void deleteItem(int mPosition) {
		deleteDialog = new AlertDialog.Builder(DeviceRemoteLocalChoice.this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		// The menu layout is shared; rename, sort and both learn buttons are hidden, leaving the
		// cancel and delete actions handled below.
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
				// mPosition is the long-pressed row; the confirmation dialog opens before this
				// menu is dismissed.
				confirmDeleteDialog(mPosition);
				deleteDialog.dismiss();
			}
		});

	}

	// 当确定删除弹窗时
	private void confirmDeleteDialog(int mPosition) {
		confirmDialog = new AlertDialog.Builder(DeviceRemoteLocalChoice.this).create();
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
				// Deletes by the row's remoteId, then loadCursor re-reads the parent table so that
				// list positions match the database again.
				localRemoteSqlLite.deleteParentData(listImageItem.get(mPosition).get("remoteId").toString().trim());
				loadCursor();
				InitOther.refreshBaseAdapter(listItemAdapter);

				confirmDialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
