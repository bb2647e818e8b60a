/*
 * Shows the infrared remote controls known to the app, lets the user add, rename, delete and
 * re-icon them, and opens per-remote key setup for the transponder passed in the start intent.
 * onCreate reads the transponder id, name and node count, sends a list request and registers a
 * receiver for DEVICE_REMOTE_LIST_SET_ACTION. When a list broadcast arrives, the receiver rebuilds
 * the rows from the shared MyArrayList data. Add, rename, delete, icon-change and refresh
 * broadcasts each send the list request again, so edits appear only after that round trip. The
 * item-click menu stores the chosen remote's id and name in fields that its dialogs then read.
 */
package com.peldebex.main.device.electrical;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.DeviceChangeicon;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ImageArray;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.other.WaitProgressDialog;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 红外转发器遥控器列表设置
 */
public class DeviceRemoteListSet extends Activity {
	/**
	 * Action string the receiver is registered for; any sender must use this exact value or the
	 * screen never updates.
	 */
	public static final String DEVICE_REMOTE_LIST_SET_ACTION = "com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION";
	/**
	 * Stays true until the first list broadcast arrives, which builds the adapter; later lists
	 * only refill the rows and refresh the adapter.
	 */
	private boolean isInit = true;
	private int iIrtransId = 0;
	private String nameIrtrans = "";
	/**
	 * iRemoteId is set when a row is tapped and read by every menu action. iNewIcon is the icon
	 * index chosen in the add dialog, with 0 when none was picked.
	 */
	private int iRemoteId = 0, iNewIcon = 0;
	private int mDeviceNodes = 0;
	/**
	 * Name of the tapped remote, used to prefill the rename field and passed on to the key
	 * settings screen.
	 */
	private String cRemoteName = "";
	private BroadcastRemoteListSet Receiver = null;
	/**
	 * One map per row, keyed "remoteId", "nameRemote", "irtransId", "icon" (a drawable resource
	 * id) and "online" (a string).
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter listItemAdapter = null;
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvRclist = null;
	private Button btAdd = null;
	private AlertDialog setDialog = null, addDialog = null,
			reNameDialog = null, confirmDialog = null;

	private WaitProgressDialog pdWait = null;
	private Dialog waitDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_remote_list);
		// Makes this activity the shared current context before the wait dialog and sends that
		// follow.
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		Intent intentListSet = this.getIntent();
		iIrtransId = intentListSet.getIntExtra("irtransId", 0);
		nameIrtrans = intentListSet.getStringExtra("nameIrtrans");
		mDeviceNodes=intentListSet.getIntExtra("deviceNodes", 0);
		initControl();
		pdWait=new WaitProgressDialog(this);
		waitDialog=pdWait.createWaitDialog();
		// The first request shows the wait indicator because isInit is still true.
		sendCommand();
		tvTitle.setText(nameIrtrans);
		this.initEvent();
		Receiver = new BroadcastRemoteListSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_REMOTE_LIST_SET_ACTION);
		// Registered here and unregistered in onDestroy, so list and result broadcasts reach only
		// a live instance.
		this.registerReceiver(Receiver, filter);
	}
	private Dialog getWaitDialog(Context ctx){
		pdWait=new WaitProgressDialog(ctx);
		waitDialog=pdWait.createWaitDialog();
		return waitDialog;
	}
	private void initControl() {
		layoutTheme = (LinearLayout) this
				.findViewById(R.id.Layout_Theme_DeviceRemoteList);
		btReturn = (Button) this.findViewById(R.id.Bt_Return_RemoteList);
		tvTitle = (TextView) this.findViewById(R.id.Tv_title_RemoteList);
		lvRclist = (ListView) this.findViewById(R.id.Lv_list_remotecontrol);
		btAdd = (Button) this.findViewById(R.id.Bt_add_remotecontrol);
		// Loads the theme background through InitOther instead of setting the resource directly.
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
	}

	private void initEvent() {
		btAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addRemote();
			}
		});
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvRclist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				listItemClick(position);
			}
		});
	}

	/**
	 * Reads the row's id and name from listImageItem by position, then builds the shared device
	 * menu with the command, log and find buttons hidden. The remaining buttons lead to rename,
	 * icon change, key settings and delete, and each one dismisses the menu.
	 */
	protected void listItemClick(int position) {
		iRemoteId = (Integer) listImageItem.get(position).get("remoteId");
		cRemoteName = listImageItem.get(position).get("nameRemote").toString();
		setDialog = new AlertDialog.Builder(this).create();
		setDialog.setCanceledOnTouchOutside(false);
		setDialog.show();
		setDialog.getWindow().setContentView(R.layout.menu_device_set);
		setDialog.getWindow()
				.findViewById(R.id.Bt_RemoteCommand_DeviceSetMenu)
				.setVisibility(View.GONE);
		setDialog.getWindow().findViewById(R.id.Bt_Rename_DeviceSetMenu)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						renameDevice(iRemoteId, cRemoteName);
						setDialog.dismiss();
					}
				});
		setDialog.getWindow().findViewById(R.id.Bt_ChangeIcon_DeviceSetMenu)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the icon picker with deviceType 2 and the remote id, plus the afn
						// and fn bytes 0x04 that it receives as extras.
						startActivity(new Intent(DeviceRemoteListSet.this,
								DeviceChangeicon.class)
								.putExtra("afn", (byte) 0x04)
								.putExtra("fn", (byte) 0x04)
								.putExtra("deviceType", 2)
								.putExtra("deviceId", iRemoteId));
						setDialog.dismiss();
					}
				});
		Button btSet = (Button) setDialog.getWindow().findViewById(
				R.id.Bt_set_DeviceSetMenu);
		btSet.setText(getResources().getString(R.string.remoteKeySettingBt));
		btSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Key settings needs the remote id and name, the transponder id and the node count
				// taken from this screen's own start intent.
				startActivity(new Intent(DeviceRemoteListSet.this,
						DeviceRemoteKeySet.class)
						.putExtra("remoteId", iRemoteId)
						.putExtra("nameRemote", cRemoteName)
						.putExtra("irtransId", iIrtransId)
						.putExtra("deviceNodes", mDeviceNodes)
				);
				setDialog.dismiss();
			}
		});
		Button btLog = (Button) setDialog.getWindow().findViewById(
				R.id.Bt_OperationLog_DeviceSetMenu);
		btLog.setVisibility(View.GONE);
		Button btFind = (Button) setDialog.getWindow().findViewById(
				R.id.Bt_FindDevice_DeviceSetMenu);
		btFind.setVisibility(View.GONE);
		Button btDele = (Button) setDialog.getWindow().findViewById(
				R.id.Bt_delete_DeviceSetMenu);
		btDele.setText(getResources().getString(R.string.delete_IrRemoteMenu));
		btDele.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDeleteDialog(iRemoteId);
				setDialog.dismiss();
			}
		});
		setDialog.getWindow().findViewById(R.id.Bt_cancel_DeviceSetMenu)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setDialog.dismiss();
					}
				});
	}

	/**
	 * Prefills the current name and, on confirm, rejects names that are blank after trimming.
	 * Otherwise it sends the payload [0x02, remoteId, name length, name bytes...]. For example,
	 * "TV" with id 5 gives [0x02, 0x05, 0x02, 'T', 'V'].
	 */
	protected void renameDevice(final int remoteId, String remoteName) {
		reNameDialog = new AlertDialog.Builder(this).create();
		reNameDialog.setCanceledOnTouchOutside(false);
		reNameDialog.show();
		// Clearing this flag lets the dialog's EditText bring up the soft keyboard.
		reNameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		reNameDialog.getWindow().setContentView(R.layout.menu_edit_name);
		((TextView) reNameDialog.getWindow().findViewById(R.id.Tv_edit_name_menu)).setText(R.string.editName);
		final EditText etName = (EditText) reNameDialog
				.getWindow()
				.findViewById(R.id.Et_editname_edit_name_menu);
		etName.setHint(R.string.editHintName);
		etName.setText(remoteName);
		reNameDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						reNameDialog.dismiss();
					}
				});
		reNameDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu)
				.setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								String cName = etName
										.getText().toString().trim();
								if ("".equals(cName)) {
									Utils.showToast(
											DeviceRemoteListSet.this,
											getResources()
													.getString(
															R.string.NameIsNotEmpty_Toast));
								} else {
									// getBytes uses the platform default charset, so the length
									// byte counts encoded bytes, not characters. Both the id and
									// the length are stored as single bytes.
									byte[] mByteName = cName.getBytes();
									byte[] mByteData = new byte[3 + mByteName.length];
									mByteData[0] = (byte) 0x02;
									mByteData[1] = (byte) remoteId;
									mByteData[2] = (byte) (mByteName.length);
									System.arraycopy(mByteName, 0, mByteData,
											3, mByteName.length);
									// Starts the wait indicator; the reply broadcast ends it with
									// either a Broadcast_Msg toast or the list refresh that
									// follows.
									SendWaiting.RunTime(DeviceRemoteListSet.this);
									DataSend.hostManagement(false, (byte) 0x00,
											(byte) 0x04, mByteData);
									reNameDialog.dismiss();
								}
							}
						});
	}

	/**
	 * Asks for confirmation, then sends the two-byte payload [0x03, remoteId] with the same
	 * 0x00/0x04 pair used for every request on this screen.
	 */
	private void confirmDeleteDialog(final int remoteId) {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		confirmDialog.getWindow()
				.findViewById(R.id.Bt_Cancel_ConfirmDelete)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		confirmDialog.getWindow()
				.findViewById(R.id.Bt_Enter_ConfirmDelete)
				.setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								SendWaiting.RunTime(DeviceRemoteListSet.this);
								DataSend.hostManagement(false, (byte) 0x00,
										(byte) 0x04, new byte[] {
												(byte) 0x03, (byte) remoteId });
								confirmDialog.dismiss();
							}
						});
	}

	/**
	 * Reuses the name-edit layout with its icon grid made visible. On confirm it sends [0x01,
	 * transponder id, icon index, name length, name bytes...] for a non-blank name. iNewIcon is
	 * reset at open, cancel and send so that an earlier choice never carries over.
	 */
	private void addRemote() {
		iNewIcon = 0;
		addDialog = new AlertDialog.Builder(this).create();
		// Unlike the other dialogs, a tap outside closes this one; iNewIcon is then left as it
		// was, but the next open resets it.
		addDialog.setCanceledOnTouchOutside(true);
		addDialog.show();
		addDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		addDialog.getWindow().setContentView(R.layout.menu_edit_name);
		((TextView) addDialog.getWindow().findViewById(R.id.Tv_edit_name_menu)).setText(R.string.editName);
		final EditText etName = (EditText) addDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etName.setHint(R.string.editHintName);
		GridView GvIcon = (GridView) addDialog.getWindow().findViewById(R.id.Gv_ChangeIcon_EditNameMenu);
		GvIcon.setVisibility(View.VISIBLE);
		BaseAdapter adpterIcon = new BaseAdapter() {
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageViewIcon;
				if (convertView == null) {
					imageViewIcon = new ImageView(DeviceRemoteListSet.this);
					imageViewIcon.setAdjustViewBounds(true);
					imageViewIcon.setPadding(3, 3, 3, 3);
				} else {
					imageViewIcon = (ImageView) convertView;
				}
				// Grid cells are shifted by one, so cell 0 shows ElectricalImages[1]; entry 0 is
				// never offered.
				imageViewIcon.setImageDrawable(InitOther.readBitmapDrawable(ImageArray.ElectricalImages[position + 1]));
				return imageViewIcon;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public int getCount() {
				// One fewer than the image count, matching the position + 1 offset in getView.
				return InitOther.getElectricalImageLength() - 1;
			}
		};
		GvIcon.setAdapter(adpterIcon);
		GvIcon.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Stores the image array index, e.g. tapping the first cell stores 1; leaving the
				// grid untouched sends icon 0.
				iNewIcon = position + 1;
			}
		});

		addDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						iNewIcon = 0;
						addDialog.dismiss();
					}
				});
		addDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu)
				.setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {				
								String cName = etName
										.getText().toString().trim();
								if ("".equals(cName)) {
									Utils.showToast(
											DeviceRemoteListSet.this,
											getResources()
													.getString(
															R.string.NameIsNotEmpty_Toast));
								} else {
									byte[] mByteName = cName.getBytes();
									byte[] mByteData = new byte[4 + mByteName.length];
									mByteData[0] = (byte) 0x01;
									mByteData[1] = (byte) iIrtransId;
									mByteData[2] = (byte) iNewIcon;
									mByteData[3] = (byte) (mByteName.length);
									System.arraycopy(mByteName, 0, mByteData,
											4, mByteName.length);
									SendWaiting.RunTime(DeviceRemoteListSet.this);
									DataSend.hostManagement(false, (byte) 0x00,
											(byte) 0x04, mByteData);
									iNewIcon = 0;
									addDialog.dismiss();
								}
							}
						});
	}

	/**
	 * Rebuilds every row from MyArrayList.irRcLists, clearing the list first so repeated
	 * broadcasts do not duplicate rows. The icon comes from InitOther.getDeviceIcon using the
	 * remote's icon and its transponder's node id.
	 */
	private void loadArrayList() {
		listImageItem.clear();
		for (int i = 0; i < ArrayListLength.getIrRcListsLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("remoteId", MyArrayList.irRcLists.get(i).getRemoteId());
			map.put("nameRemote", MyArrayList.irRcLists.get(i).getRemoteName());
			map.put("irtransId", MyArrayList.irRcLists.get(i).getIrtransId());
			map.put("icon", InitOther.getDeviceIcon(2,
					InitOther.byteConvertInt((byte) 3), MyArrayList.irRcLists
							.get(i).getRemoteIcon(), InitOther
							.getDeviceNodesId(MyArrayList.irRcLists.get(i)
									.getIrtransId())));
			// Defaults to "0" (offline) when no device entry matches the transponder id; otherwise
			// the first match's online value is stored as a string.
			String cIsonlise = "0";
			for (int n = 0; n < ArrayListLength.getDeviceListsLength(); n++) {
				if (MyArrayList.irRcLists.get(i).getIrtransId() == MyArrayList.deviceLists
						.get(n).getDeviceId()) {
					cIsonlise = String.valueOf(MyArrayList.deviceLists.get(n)
							.getDeviceOnline());
					break;
				}
			}
			map.put("online", cIsonlise);

			listImageItem.add(map);
		}
	}

	/**
	 * Runs only on the first list broadcast; it fills the rows and attaches a new adapter that
	 * reads listImageItem directly, so later reloads only need a refresh.
	 */
	private void dataAdapter() {
		loadArrayList();
		listItemAdapter = new BaseAdapter() {

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder = null;
				// Recycled rows keep their ViewHolder in the view tag, which avoids repeated
				// findViewById lookups.
				if (view != null) {
					holder = (ViewHolder) view.getTag();
				} 
				else {
					view = LayoutInflater.from(DeviceRemoteListSet.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
					holder.tvName = (TextView) view.findViewById(R.id.deviceItemNameTv);
					holder.tvOnline = (TextView) view.findViewById(R.id.deviceItemStateOneTv);
					view.setTag(holder);
				}
				
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer) listImageItem.get(position).get("icon")));
				holder.tvName.setText(listImageItem.get(position).get("nameRemote").toString().trim());
				// Only a stored value of "0" shows the red not-online label; any other value
				// clears the text.
				if ("0".equals(String.valueOf(listImageItem.get(position).get("online")).trim())) {
					holder.tvOnline.setText(getResources().getString(R.string.notOnline));
					holder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				} else {
					holder.tvOnline.setText("");
				}
				return view;
			}

			public long getItemId(int position) {
				return 0;
			}

			public Object getItem(int position) {
				return null;
			}

			public int getCount() {
				return listImageItem.size();
			}
		};
		lvRclist.setAdapter(listItemAdapter);
	}

	// Requests the remote list of the current IR transponder
	private void sendCommand() {
		// Only the initial request starts the wait indicator; later calls come from broadcasts
		// after an add, rename or delete whose handler has already started it.
		if (isInit) {
			SendWaiting.RunTime(this);
		}
		// Sub-command 0x00 with the transponder id requests the remote list; the reply arrives as
		// a Broadcast_RemoteList broadcast.
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x04, new byte[] {
				(byte) 0x00, (byte) iIrtransId });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(Receiver);
		// The wait dialog is dismissed so it is not left attached to a destroyed window.
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from the icon or key screens makes this activity the shared current context
		// again.
		InitGw.nowContext = this;
	}

	/**
	 * Checks each extra independently, so one intent carrying several flags triggers each matching
	 * action in turn. A non-empty Broadcast_Msg ends the wait and is shown as a toast.
	 */
	private class BroadcastRemoteListSet extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("Broadcast_RemoteList", false)) {
				// Ends the wait before rebuilding, so the indicator closes whether this is the
				// first list or a reload.
				SendWaiting.waitOver();
				if (isInit) {
					isInit = false;
					dataAdapter();
				} else {
					loadArrayList();
					InitOther.refreshBaseAdapter(listItemAdapter);
				}
			}
			if (intent.getBooleanExtra("Broadcast_Add", false)) {
				sendCommand();
			}
			if (intent.getBooleanExtra("Broadcast_Rename", false)) {
				sendCommand();
			}
			if (intent.getBooleanExtra("Broadcast_Delete", false)) {
				sendCommand();
			}
			if (intent.getBooleanExtra("Broadcast_ChangeIcon", false)) {
				sendCommand();
			}
			if (intent.getBooleanExtra("Broadcast_Refresh", false)) {
				sendCommand();
			}
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(DeviceRemoteListSet.this, cMsg);
			}
		}
	}
	/**
	 * Caches a list row's icon, name and online views for reuse.
	 */
	private class ViewHolder{
		ImageView ivDevice;
		TextView tvName,tvOnline;
	}
}
