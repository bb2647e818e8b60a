/*
 * Keeps a per-gateway list of favorite songs in a SQLite table, lets the user add, edit, select
 * and delete entries, and plays the selected ones by turning each character of a song's number
 * into a learned remote key sent to a module device. onCreate reads the module device id, key id
 * and delay from the intent, opens the table for the gateway uid, registers a receiver and asks
 * for the module's key list. The list view only gets its adapter when the receiver sees the
 * key-list broadcast. selectSongList and listImageItem hold the same rows for the adapter, and
 * each successful add or edit and each delete attempt reopens the cursor, rebuilds both and
 * refreshes the adapter.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.SmartHomeSDK;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.sqlLite.MyFavoriteSqlLite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

public class MyFavorite extends BaseActivity {
	
	/**
	 * Action the receiver registered in onCreate listens for; the key-list reply and status
	 * messages for this screen arrive under it.
	 */
	public static final String DEVICE_MYFAVORITE_ACTION = "com.ka.action.DEVICE_MYFAVORITE_ACTION";
	
	/**
	 * Intent extras default to 0 when absent. iModuleDelayTime is the per-key interval written
	 * into each play frame and also scales the pause between songs.
	 */
	private int iModuleDeviceId = 0;
	private int iModuleKeyId = 0;
	private int iModuleDelayTime = 0;
	/**
	 * Gateway uid taken once in onCreate; every insert, update and delete is scoped to it.
	 */
	private String cUid = "";
	/**
	 * One row per cursor row: mode, name, number and a selection flag that is "1" when checked and
	 * "0" otherwise. It stays null until the first loadArrayData call.
	 */
	private String[][] selectSongList = null;
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private ListView lv = null;
	private Button btPlay = null;
	private Button btAdd = null;
	private Button btDeleteSelect = null;
	private Button btDeleteAll = null;
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter listItemAdapter = null;
	private AlertDialog confirmDialog = null;
	private AlertDialog addEditDialog = null;
	/**
	 * Shared cursor taken from MyFavoriteSqlLite; it is replaced each time getSqllite runs.
	 */
	private Cursor cursor = null;
	
	private BroadcastMyFavorite ReceiverMyFavorite = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfavorite);
		ExitApplication.getInstance().addActivity(this);

		Intent intent = getIntent();
		this.iModuleDeviceId = intent.getIntExtra("moduleDeviceId", 0);
		this.iModuleKeyId = intent.getIntExtra("moduleKeyId", 0);
		this.iModuleDelayTime = intent.getIntExtra("moduleDelayTime", 0);
		cUid = SmartHomeSDK.getGatewayUid();
		
		initControl();
		getSqllite();
		initEvent();
		
		// Registered before the key-list request is sent, and unregistered in onDestroy.
		ReceiverMyFavorite = new BroadcastMyFavorite();  
        IntentFilter filter = new IntentFilter();  
        filter.addAction(DEVICE_MYFAVORITE_ACTION);  
        registerReceiver(ReceiverMyFavorite, filter); 
		
		// Sends the key-list request. The adapter is built only when the matching broadcast
		// arrives, so the list stays empty until then.
		this.getsingleRemoteAllKeyList();
	}
	
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_MyFavorite);
		btReturn = (Button) findViewById(R.id.Bt_Return_MyFavorite);
		lv = (ListView) findViewById(R.id.Lv_MyFavorite);
		btPlay = (Button) findViewById(R.id.Bt_Play_MyFavorite);
		btAdd = (Button) findViewById(R.id.Bt_Add_MyFavorite);
		btDeleteSelect = (Button) findViewById(R.id.Bt_DeleteSelect_MyFavorite);
		btDeleteAll = (Button) findViewById(R.id.Bt_DeleteAll_MyFavorite);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
	}
	
	private void initEvent() {
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyFavorite.this.finish();
			}
		});
		
		btPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSelect = false;
				// Stops at the first selected row, because one is enough to allow playing.
				for (int i = 0; selectSongList != null && i < selectSongList.length; i++) {
					if ("1".equals(selectSongList[i][3])) {
						isSelect = true;
						break;
					}
				}
				
				if (isSelect) {
					playSelectSongList();
				}
				else {
					Utils.showToast(MyFavorite.this, getResources().getString(R.string.noChoicePlaySong_Toast));
				}
			}
		});
		
		btAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDialog();
			}
		});
		
		btDeleteSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSelect = false;
				// Scans every row without breaking early; the outcome is the same as stopping at
				// the first "1".
				for (int i = 0; selectSongList != null && i < selectSongList.length; i++) {
					if ("1".equals(selectSongList[i][3])) {
						isSelect = true;
					}
				}
				
				if (!isSelect) {
					Utils.showToast(MyFavorite.this, getResources().getString(R.string.noChoiceDeleteSong_Toast));
				}
				else {
					confirmDeleteDialog(false);
				}
			}
		});
		
		btDeleteAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens when the list is empty or not loaded yet, so no dialog is shown.
				if (selectSongList != null && selectSongList.length > 0) {
					confirmDeleteDialog(true);
				}
			}
		});
	}
	
	/**
	 * Opens the database and the table for the current gateway uid, then takes the cursor
	 * MyFavoriteSqlLite exposes. It is called again after each change so the cursor reflects the
	 * new rows.
	 */
	private void getSqllite() {
		MyFavoriteSqlLite.OpenDb(this);
		MyFavoriteSqlLite.OpenTable(SmartHomeSDK.getGatewayUid());
		cursor = MyFavoriteSqlLite.MyFavoriteCursor;
	}
	
	/**
	 * Sizes the array from the cursor count; for example, 3 rows give a 3×4 array. Every flag
	 * starts at "0", so each reload clears all selections. The cursor must already be set by
	 * getSqllite.
	 */
	private void loadArrayData() {
		int[] dimensions = new int[] { cursor.getCount(), 4 };
		selectSongList = (String[][]) Array.newInstance(String.class, dimensions);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			
			selectSongList[i][0] = cursor.getString(cursor.getColumnIndex("songMode"));
			selectSongList[i][1] = cursor.getString(cursor.getColumnIndex("songName"));
			selectSongList[i][2] = cursor.getString(cursor.getColumnIndex("songNumber"));
			selectSongList[i][3] = "0";
		}
	}
	
	/**
	 * Clears the list first so a reload never duplicates rows, then copies each array row into a
	 * map for the adapter.
	 */
	private void loadArrayList() {
		listImageItem.clear();
		
		loadArrayData();
		
		if (selectSongList != null) {
			for (int i = 0; i < selectSongList.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("songMode", selectSongList[i][0]);
				map.put("songName", selectSongList[i][1]);
				map.put("songNumber", selectSongList[i][2]);
				map.put("select", selectSongList[i][3]);
				listImageItem.add(map);
			}
		}
	}
	
	/**
	 * Runs each time the key-list broadcast arrives. Each call reloads the data and replaces the
	 * list view's adapter with a new one.
	 */
	private void dataAdapter() {
		loadArrayList();
		
		listItemAdapter = new BaseAdapter() {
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
				return listImageItem.size();
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(MyFavorite.this).inflate(R.layout.item_myfavorite, parent,
							false);
					holder = new ViewHolder();
					holder.layoutTheme = (LinearLayout) convertView.findViewById(R.id.Layout_Theme_MyFavoriteItem);
					holder.tvSongMode = (TextView) convertView.findViewById(R.id.Tv_SongMode_MyFavoriteItem);
					holder.tvSongName = (TextView) convertView.findViewById(R.id.Tv_SongName_MyFavoriteItem);
					holder.tvSongNumber = (TextView) convertView.findViewById(R.id.Tv_SongNumber_MyFavoriteItem);
					holder.cbSelect = (CheckBox) convertView.findViewById(R.id.Cb_Select_MyFavoriteItem);
					convertView.setTag(holder);
				}

				final String cSongMode = listImageItem.get(position).get("songMode").toString();
				final String cSongName = listImageItem.get(position).get("songName").toString();
				final String cSongNumber = listImageItem.get(position).get("songNumber").toString();
				holder.tvSongMode.setText(cSongMode);
				holder.tvSongName.setText(cSongName);
				holder.tvSongNumber.setText(cSongNumber);
				
				// Tapping a row opens the edit dialog with that row's current values; edit uses
				// these values to find the record to update.
				holder.layoutTheme.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						editDialog(cSongMode, cSongName, cSongNumber);
					}
				});
				
				// The listener is replaced before setChecked so that restoring the state of a
				// recycled view writes to this position and not to the row the view showed before.
				holder.cbSelect.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							listImageItem.get(position).put("select", true);
							selectSongList[position][3] = "1";
						} else {
							listImageItem.get(position).put("select", false);
							selectSongList[position][3] = "0";
						}
					}
				});
				// Restores the checkbox from the array flag, so a recycled view never shows
				// another row's check state.
				holder.cbSelect.setChecked(!"0".equals(selectSongList[position][3]));
				
				return convertView;
			}

		};
		
		lv.setAdapter(listItemAdapter);
	}
	
	/**
	 * Holds a row's child views so getView can rebind a recycled row without looking them up
	 * again.
	 */
	private class ViewHolder {
		LinearLayout layoutTheme;
		TextView tvSongMode;
		TextView tvSongName;
		TextView tvSongNumber;
		CheckBox cbSelect;
	}
	
	/**
	 * When isDeleteAll is true, every row for the gateway uid is removed. Otherwise each flagged
	 * row is deleted by uid, mode, name and number, and the loop stops at the first failure, so
	 * rows deleted before it stay deleted.
	 */
	private void confirmDeleteDialog(final boolean isDeleteAll) {
		confirmDialog = new AlertDialog.Builder(MyFavorite.this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		// The custom layout is set after show(), so it replaces the dialog's default content; its
		// buttons are then looked up in that window.
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isDeleteAll) {
							for (int i = 0; i < selectSongList.length; i++) {
								if ("1".equals(selectSongList[i][3])) {
									if (!MyFavoriteSqlLite.DeleteCurrentData(cUid, selectSongList[i][0], selectSongList[i][1],
											selectSongList[i][2])) {
										Utils.showToast(MyFavorite.this, getResources().getString(R.string.deleteFailed_Toast));
										break;
									}
								}
							}
						}
						else {
							if (!MyFavoriteSqlLite.DeleteData_Uid(cUid)) {
								Utils.showToast(MyFavorite.this, getResources().getString(R.string.deleteFailed_Toast));
							}
						}
						
						// Reloads whatever the outcome, which also resets every selection flag to
						// "0".
						getSqllite();
						loadArrayList();
						ToolClass.refreshBaseAdapter(listItemAdapter);
						confirmDialog.dismiss();
					}
				});
	}
	
	/**
	 * Add dialog: name and number are required, but the mode may be left empty. A validation toast
	 * keeps the dialog open; once the insert is tried, the dialog closes whether it succeeds or
	 * fails.
	 */
	private void addDialog() {
		addEditDialog = new AlertDialog.Builder(MyFavorite.this).create();
		addEditDialog.setCanceledOnTouchOutside(false);
		addEditDialog.show();
		// lets the soft keyboard appear for the dialog's edit fields
		addEditDialog.getWindow().clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		addEditDialog.getWindow().setContentView(R.layout.menu_myfavorite);
		
		final EditText etSongMode = (EditText) addEditDialog.getWindow().findViewById(R.id.Et_SongMode_MyFavoriteMenu);
		final EditText etSongName = (EditText) addEditDialog.getWindow().findViewById(R.id.Et_SongName_MyFavoriteMenu);
		final EditText etSongNumber = (EditText) addEditDialog.getWindow().findViewById(R.id.Et_SongNumber_MyFavoriteMenu);
		
		addEditDialog.getWindow().findViewById(R.id.Bt_Cancel_MyFavoriteMenu).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						addEditDialog.dismiss();
					}
				});
		addEditDialog.getWindow().findViewById(R.id.Bt_Enter_MyFavoriteMenu).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("".equals(etSongName.getText().toString().trim())) {
							Utils.showToast(MyFavorite.this, getResources().getString(R.string.isEmptyOfSongName_Toast));
						}
						else if ("".equals(etSongNumber.getText().toString().trim())) {
							Utils.showToast(MyFavorite.this, getResources().getString(R.string.isEmptyOfSongNumber_Toast));
						}
						else {
							if (MyFavoriteSqlLite.InsertData(cUid, etSongMode.getText().toString().trim(), etSongName.getText().toString()
									.trim(), etSongNumber.getText().toString().trim())) {
								getSqllite();
								loadArrayList();
								ToolClass.refreshBaseAdapter(listItemAdapter);
							}
							else {
								Utils.showToast(MyFavorite.this, getResources().getString(R.string.addFailed_Toast));
							}

							addEditDialog.dismiss();
						}	
					}
				});
	}
	
	/**
	 * Edit dialog prefilled with the tapped row. All three fields are required, and focus moves to
	 * the first empty one. The original values are passed to upData to identify the record being
	 * changed.
	 */
	private void editDialog(final String cSubSongMode, final String cSubSongName, final String cSubSongNumber) {
		addEditDialog = new AlertDialog.Builder(MyFavorite.this).create();
		addEditDialog.setCanceledOnTouchOutside(false);
		addEditDialog.show();
		// lets the soft keyboard appear for the dialog's edit fields
		addEditDialog.getWindow().clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		addEditDialog.getWindow().setContentView(R.layout.menu_myfavorite);
		
		final EditText etSongMode = (EditText) addEditDialog.getWindow().findViewById(R.id.Et_SongMode_MyFavoriteMenu);
		final EditText etSongName = (EditText) addEditDialog.getWindow().findViewById(R.id.Et_SongName_MyFavoriteMenu);
		final EditText etSongNumber = (EditText) addEditDialog.getWindow().findViewById(R.id.Et_SongNumber_MyFavoriteMenu);
		
		etSongMode.setText(cSubSongMode);
		etSongName.setText(cSubSongName);
		etSongNumber.setText(cSubSongNumber);
		
		addEditDialog.getWindow().findViewById(R.id.Bt_Cancel_MyFavoriteMenu).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						addEditDialog.dismiss();
					}
				});
		addEditDialog.getWindow().findViewById(R.id.Bt_Enter_MyFavoriteMenu).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("".equals(etSongMode.getText().toString().trim())) {
							Utils.showToast(MyFavorite.this, getResources().getString(R.string.isEmptyOfSongMode_Toast));
							etSongMode.requestFocus();
						}
						else if ("".equals(etSongName.getText().toString().trim())) {
							Utils.showToast(MyFavorite.this, getResources().getString(R.string.isEmptyOfSongName_Toast));
							etSongName.requestFocus();
						}
						else if ("".equals(etSongNumber.getText().toString().trim())) {
							Utils.showToast(MyFavorite.this, getResources().getString(R.string.isEmptyOfSongNumber_Toast));
							etSongNumber.requestFocus();
						}
						else {
							if (MyFavoriteSqlLite.upData(cUid, etSongMode.getText().toString().trim(), etSongName.getText().toString()
									.trim(), etSongNumber.getText().toString().trim(), cSubSongMode, cSubSongName, cSubSongNumber)) {
								getSqllite();
								loadArrayList();
								ToolClass.refreshBaseAdapter(listItemAdapter);
								Utils.showToast(MyFavorite.this, getResources().getString(R.string.upSuccess_Toast));
							}
							else {
								Utils.showToast(MyFavorite.this, getResources().getString(R.string.upFailed_Toast));
							}

							addEditDialog.dismiss();
						}	
					}
				});
	}
	
	/**
	 * Sends the selected songs on a background thread and closes the activity at once. The thread
	 * keeps running and reports back through SCENE_OPERATION_ACTION broadcasts.
	 */
	private void playSelectSongList() {
		Thread SendThread = new Thread("SendMyFavoriteSong") {
			public void run() {
				for (int m = 0; m < selectSongList.length; m++) {
					if ("1".equals(selectSongList[m][3])) {
						int intervalTime = iModuleDelayTime;
						// Each character of the song number is treated as a key name and looked up
						// in the shared remote key list.
						char[] remoteKey = selectSongList[m][2].toCharArray();
						int iRemoteKeyLen = remoteKey.length;
						// 5 bytes per key (id low, id high, 1, interval low, interval high) plus the module key
						int iArryLen = iRemoteKeyLen * 5 + 5;
						byte[] byteKeyId = new byte[iArryLen];
						int k = 0;
						boolean isFind = true;
						boolean isLearn = true;
						// Each key block starts at i + k, which equals 5×i because k grows by 4
						// per key: key 0 fills bytes 0–4, key 1 fills 5–9, key 2 fills 10–14.
						for (int i = 0; i < iRemoteKeyLen; i++) {
							isFind = false;
							isLearn = false;
							// Linear search over the key list; the first entry whose name matches
							// is used.
							for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {
								if (String.valueOf(remoteKey[i]).equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())) {
									isFind = true;
									int keyId = MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId();
									// Only keys with learn state 1 are written; a key that is
									// found but not learned stops the build.
									if (MyArrayList.remoteAllKeyNameList.get(j).getLearnState() == 1) {
										isLearn = true;
										byteKeyId[i + k++] = (byte) (keyId & 0xFF);
										byteKeyId[i + k++] = (byte) (keyId >> 8);
										byteKeyId[i + k++] = (byte) 0x01;
										byteKeyId[i + k++] = (byte) (intervalTime & 0xFF);
										byteKeyId[i + k] = (byte) (intervalTime >> 8);
									}

									break;
								}
							}
							// An unknown character broadcasts a message naming it and stops the
							// scan. The return below then ends the whole thread, so later selected
							// songs are skipped and no completion message is sent.
							if (!isFind) {
								sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", "[" + remoteKey[i] + "]"
										+ getResources().getString(R.string.noFindOfButton_Toast)));
								break;
							}
							else if (!isLearn) {
								sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", "[" + remoteKey[i] + "]"
										+ getResources().getString(R.string.noLearnOfButton_Toast)));
								break;
							}
						}

						if (!isFind || !isLearn) {
							return;
						}

						// The last 5 bytes carry the module key id with the same interval as the
						// song keys.
						byteKeyId[iArryLen - 5] = (byte) (iModuleKeyId & 0xFF);
						byteKeyId[iArryLen - 4] = (byte) (iModuleKeyId >> 8);
						byteKeyId[iArryLen - 3] = (byte) 0x01;
						byteKeyId[iArryLen - 2] = (byte) (intervalTime & 0xFF);
						byteKeyId[iArryLen - 1] = (byte) (intervalTime >> 8);

						// Frame header: 0x1a, the device id, then the number of 5-byte entries.
						// For "12" that is 15/5 = 3.
						byte[] mByteData = new byte[byteKeyId.length + 3];
						mByteData[0] = (byte) 0x1a;
						mByteData[1] = (byte) iModuleDeviceId;
						mByteData[2] = (byte) (byteKeyId.length / 5);
						System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
						DataSend.hostManagement(false, (byte) 0x00, (byte) 0x04, mByteData);
						try {
							// Pauses before the next selected song for delay × (keys + 1) + 2000
							// ms; for example, delay 500 with "12" gives 500×3+2000 = 3500 ms.
							Thread.sleep(iModuleDelayTime * (iRemoteKeyLen + 1) + 2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
				// Sent only after every selected song has been processed without a lookup failure.
				sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Broadcast_Msg", getResources().getString(
						R.string.overPlaySong_Toast)));
			}
		};
		
		SendThread.start();
		
		finish();
	}
	
	/**
	 * An intent with the key-list flag ends the waiting indicator and builds the adapter. An
	 * intent with a non-empty message also ends the wait and shows the text. One intent can
	 * trigger both.
	 */
	private class BroadcastMyFavorite extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)) {
				SendWaiting.waitOver();
				dataAdapter();
			}
			
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(MyFavorite.this, cMsg);
			}

		}
	}

	/**
	 * Shows the waiting indicator, which the receiver ends, and sends a 0x18 request carrying the
	 * device id and the module key id as low then high byte.
	 */
	private void getsingleRemoteAllKeyList() {
		SendWaiting.RunTime(MyFavorite.this);
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x04, new byte[] { (byte) 0x18, (byte) iModuleDeviceId, (byte) (iModuleKeyId & 0xFF),
				(byte) (iModuleKeyId >> 8) });
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(ReceiverMyFavorite);
	}
}
