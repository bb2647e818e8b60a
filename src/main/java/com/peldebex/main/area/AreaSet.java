/*
 * An Android screen that lists home areas in a grid and lets the user add an area, rename it,
 * change its icon, reorder it or delete it, each by sending a byte payload through
 * DataSend.hostManagement. Area data lives in the shared MyArrayList.areaList; loadArrayList
 * copies it into listImageItem, which backs the grid adapter and the click handlers. Every edit
 * starts SendWaiting and sends a request; the host's answer comes back as a DEVICE_AREA_SET_ACTION
 * broadcast, whose success flags trigger a fresh list request, and the list reply rebuilds or
 * refreshes the grid.
 */
package com.peldebex.main.area;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.AlarmNotification;

import java.util.ArrayList;
import java.util.HashMap;

/******************************************************************** 
 * Function: Home: AreaSet
********************************************************************/
public class AreaSet extends BaseActivity {
	
	/**
	 * Chooses how the next area-list reply is shown: true builds a new grid adapter, false reloads
	 * the rows into the existing one. initData sets it true, and the refresh button sets it false.
	 */
	private boolean isInit = true;
	/**
	 * Icon index picked in the add/icon dialog, shared between that dialog's icon grid and its
	 * confirm button; it is seeded with the area's current icon when the dialog opens.
	 */
	private int mNewIcon = 0;
	
	private LinearLayout layoutTheme = null;
	private GridView gvAreaset = null;
	private Button btHome = null;
	private Button btAlarm = null;
	private Button btAdd = null;
	private Button btRefresh = null;
	private ArrayAdapter<String> adapterSort = null;
	private String[] arrSort = null;
	private BaseAdapter listItemAdapter = null;
	private AlertDialog addDialog = null;
	private AlertDialog setDialog = null;
	private AlertDialog upNameDialog = null;
	private AlertDialog upSortDialog = null;
	private AlertDialog confirmDialog = null;
	
	/**
	 * One map per area, in areaList order, with the keys areaId, areaName, sort, areaIcon (a
	 * drawable from ToolClass.getAreaImage) and iconId (the raw icon index). Grid positions index
	 * straight into it.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	
	private BroadcastAreaSet ReceiverAreaSet = null;
	/**
	 * Action the receiver below is registered for; replies about area edits must be broadcast with
	 * it to reach this screen.
	 */
	public static final String DEVICE_AREA_SET_ACTION = "com.ka.action.DEVICE_AREA_SET_ACTION";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_set);
		ExitApplication.getInstance().addActivity(this);
		initView();
		initEvent();
		// The receiver is registered before initData, which may send the list request, and it handles that request's reply.
		ReceiverAreaSet = new BroadcastAreaSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_AREA_SET_ACTION);
		registerReceiver(ReceiverAreaSet, filter);
		
		initData();
	}
	private void initView() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AreaSet);
		gvAreaset = (GridView) findViewById(R.id.Gv_list_AreaSet);
		btHome = (Button) findViewById(R.id.Bt_home_AreaSet);
		btAlarm = (Button) findViewById(R.id.Bt_Alarm_AreaSet);
		btAdd = (Button) findViewById(R.id.Bt_add_AreaSet);
		btRefresh = (Button) findViewById(R.id.Bt_Refresh_AreaSet);
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		gvAreaset.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// Sets up the alarm button's state; onRestart repeats these two calls so it is current
		// after returning from another screen.
		AlarmNotification.initView(this, btAlarm);
		AlarmNotification.getViewStatus();
	}
	private void initEvent() {
		btHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AreaSet.this.finish();
			}
		});
		btAlarm.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				AlarmNotification.setViewStatus(false);
				startActivity(new Intent(AreaSet.this, MessageList.class));
			}
		});
		btAdd.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Add mode: area id 0 is unused for adds, and icon 0 starts as both the selection
				// and the highlighted cell.
				addEditArea(true, 0, 0);
			}
		});
		btRefresh.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Clearing isInit makes the coming list reply refresh the grid already on screen
				// instead of building a new adapter, unless none exists yet.
				isInit = false;
				SendWaiting.RunTime(AreaSet.this);
				sendCommand();
			}
		});
		gvAreaset.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Row values are copied into finals here, so the menu buttons act on the area that
				// was long-pressed, even if listImageItem is reloaded while the menu is open.
				final int mAreaId = (Integer)listImageItem.get(position).get("areaId");
				final int mAreaIconId = (Integer)listImageItem.get(position).get("iconId");
				final String mAreaName = listImageItem.get(position).get("areaName").toString();
				final String mSort = listImageItem.get(position).get("sort").toString();
				
				// The dialog is shown before setContentView, since showing it installs the
				// dialog's own layout, which would otherwise replace this one.
				setDialog = new AlertDialog.Builder(AreaSet.this).create();
				setDialog.show();
				setDialog.getWindow().setContentView(R.layout.menu_area_edit);
				setDialog.getWindow().findViewById(R.id.Bt_upname_edit_areaset).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						upAreaName(mAreaId, mAreaName);
						setDialog.dismiss();
					}
				});
				setDialog.getWindow().findViewById(R.id.Bt_upicon_edit_areaset).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						addEditArea(false, mAreaId, mAreaIconId);
						setDialog.dismiss();
					}
				});
				setDialog.getWindow().findViewById(R.id.Bt_upsort_edit_areaset).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						upAreaSort(mAreaId, mSort);
						setDialog.dismiss();
					}
				});
				setDialog.getWindow().findViewById(R.id.Bt_delete_edit_areaset).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						confirmDeleteDialog(mAreaId);
						setDialog.dismiss();
					}
				});
				setDialog.getWindow().findViewById(R.id.Bt_cancel_edit_areaset).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						setDialog.dismiss();
					}
				});
				// Returning true consumes the long press, so the item click that opens the device
				// screen does not also fire.
				return true;
			}
		});
		
		gvAreaset.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				// Opens the device-assignment screen for the tapped area, passing its id and name
				// as extras.
				startActivity(new Intent(AreaSet.this, AreaAddDevice.class).putExtra(
						"areaId", (Integer)listImageItem.get(position).get("areaId")).putExtra("areaName", listImageItem.get(position).get("areaName").toString()));
			}
		});
	}
	private void initData() {
		// If no area list has been loaded yet, it is requested and the grid is built when the
		// reply arrives; otherwise the cached list is shown at once.
		isInit = true;
		if(MyArrayList.areaList == null) {
			SendWaiting.RunTime(this);
			sendCommand();
		} else {
			gridAdapter();
		}
	}
	private void loadArrayList() {
		// Clearing first keeps the rows in step with areaList; without it a reload would append
		// duplicates.
		listImageItem.clear();
		for(int i = 0; i < ArrayListLength.getAreaListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("areaId", MyArrayList.areaList.get(i).getAreaId());
			map.put("areaName", MyArrayList.areaList.get(i).getAreaName());
			map.put("sort", MyArrayList.areaList.get(i).getAreaSort());
			map.put("areaIcon", ToolClass.getAreaImage(MyArrayList.areaList.get(i).getAreaIcon()));
			map.put("iconId", MyArrayList.areaList.get(i).getAreaIcon());
			listImageItem.add(map);
		}
	}
	private void gridAdapter() {
		loadArrayList();
		// A new adapter is created each time, replacing the one on the grid; its count follows
		// listImageItem, so the list must be loaded before the adapter is set.
		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// Recycled cells carry their ViewHolder as a tag, so findViewById runs only when a
				// cell is first inflated.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(AreaSet.this).inflate(R.layout.item_grid_imagetext, null);
					holder = new ViewHolder();
					holder.ivArea = (ImageView) convertView.findViewById(R.id.Iv_GridImageTextItem);
					holder.itemName = (TextView) convertView.findViewById(R.id.Tv_GridImageTextItem);
					convertView.setTag(holder);
				}
				holder.ivArea.setImageDrawable(ToolClass.readBitmapDrawable((Integer)listImageItem.get(position).get("areaIcon")));
				holder.itemName.setText(listImageItem.get(position).get("areaName").toString().trim());  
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
				return listImageItem.size();
			}
		};
		gvAreaset.setAdapter(listItemAdapter);
	}
	private class ViewHolder {
		ImageView ivArea;
		TextView itemName;
	}
	private void sendCommand() {
		// Requests the area list with a one-byte payload of zero; the answer arrives as a
		// broadcast with Broadcast_AreaList set.
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x01, new byte[1]);
	}
	/**
	 * Shared by add and icon change: isAdd shows the name field and builds an add payload,
	 * otherwise only the icon grid is used and an icon-change payload is sent for areaId.
	 */
	private void addEditArea(final boolean isAdd, final int areaId, final int iconId) {
		mNewIcon = iconId;
		addDialog = new AlertDialog.Builder(this).create();
		addDialog.setCanceledOnTouchOutside(true);
		addDialog.show();
		// AlertDialog sets this flag when built without a text field, which keeps the soft
		// keyboard from the EditText added by setContentView; clearing it lets typing work.
		addDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		addDialog.getWindow().setContentView(R.layout.menu_edit_name);
		
		TextView tvTitle = (TextView) addDialog.getWindow().findViewById(R.id.Tv_edit_name_menu);
		final EditText etName = (EditText) addDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etName.setHint(R.string.editHintName);
		
		if(isAdd) {
			tvTitle.setText(R.string.addArea_AreaSet);
			etName.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setText(R.string.editIcon);
			etName.setVisibility(View.GONE);
		}
		GridView gvIcon = (GridView) addDialog.getWindow().findViewById(R.id.Gv_ChangeIcon_EditNameMenu);
		gvIcon.setVisibility(View.VISIBLE);
		// One cell per area image from ToolClass; a cell's position is the icon index that gets
		// sent.
		BaseAdapter adpterIcon = new BaseAdapter() {
			@Override
			public int getCount() {
				return ToolClass.getAreaImageLength();
			}
			@Override
			public Object getItem(int position) {
				return position;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageViewIcon;
				if (convertView == null) {
					imageViewIcon = new ImageView(AreaSet.this);
					imageViewIcon.setAdjustViewBounds(true);
					imageViewIcon.setPadding(3, 3, 3, 3);
				} else {
					imageViewIcon = (ImageView) convertView;
				}
				imageViewIcon.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getAreaImage(position)));
				// Only the icon passed in when the dialog opened gets the grey background; a new
				// tap changes mNewIcon without redrawing the highlight.
				if(position == iconId) {
					imageViewIcon.setBackgroundResource(R.color.hui);
				} else {
					imageViewIcon.setBackgroundResource(0);
				}
				return imageViewIcon;
			}
		};
		gvIcon.setAdapter(adpterIcon);
		gvIcon.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				mNewIcon = position;
			}
		});
		addDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Reset so a cancelled choice does not carry into the next dialog.
				mNewIcon = 0;
				addDialog.dismiss();
			}
		});
		addDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isAdd) {
					String cName = etName.getText().toString().trim();
					if(TextUtils.isEmpty(cName)) {
						Utils.showToast(AreaSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
					} else {
						// Add payload: for the name "Hall" (4 bytes in the platform charset) the
						// array is 7 bytes, [0x01, icon, 4, 'H', 'a', 'l', 'l'].
						byte[] mByteName = cName.getBytes();
						byte[] mByteData = new byte[mByteName.length + 3];
						mByteData[0] = 0x01;
						mByteData[1] = (byte) mNewIcon;
						// The (byte) cast keeps only the low 8 bits, so a 200-byte name is written
						// as -56; the same applies to the icon index.
						mByteData[2] = (byte) mByteName.length;
						System.arraycopy(mByteName, 0, mByteData, 3, mByteName.length);
						
						SendWaiting.RunTime(AreaSet.this);
						DataSend.hostManagement(false, (byte) 0x00, (byte) 0x01, mByteData);
						mNewIcon = 0;
						addDialog.dismiss();
					}
				} else {
					SendWaiting.RunTime(AreaSet.this);
					// Icon-change payload of three bytes: 0x05, the area id and the chosen icon
					// index, each cut to one byte.
					DataSend.hostManagement(false, (byte) 0x00, (byte) 0x01, new byte[]{(byte)0x05, (byte)areaId, (byte)mNewIcon});
					addDialog.dismiss();
				}
			}
		});
	}
	/**
	 * Opens a rename dialog pre-filled with the current name; an empty or whitespace-only entry
	 * only shows a toast and keeps the dialog open.
	 */
	private void upAreaName(final int areaId, final String areaName) {
		upNameDialog = new AlertDialog.Builder(this).create();
		upNameDialog.setCanceledOnTouchOutside(false);
		upNameDialog.show();
		upNameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		upNameDialog.getWindow().setContentView(R.layout.menu_edit_name);
		TextView tvTitle = (TextView) upNameDialog.getWindow().findViewById(R.id.Tv_edit_name_menu);
		tvTitle.setText(R.string.editName);
		final EditText etName = (EditText) upNameDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etName.setHint(R.string.editHintName);
		etName.setText(areaName);
		etName.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long press selects the whole name so it can be replaced in one step; returning
				// true suppresses the default text menu.
				etName.selectAll();
				return true;
			}
		});
		upNameDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				upNameDialog.dismiss();
			}
		});
		upNameDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String cName = etName.getText().toString().trim();
				if(TextUtils.isEmpty(cName)) {
					Utils.showToast(AreaSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
				} else {
					// Rename payload has the add layout with 0x02 first and the area id second;
					// for "Den" it is [0x02, areaId, 3, 'D', 'e', 'n'].
					byte[] mByteName = cName.getBytes();
					byte[] mByteData = new byte[mByteName.length + 3];
					mByteData[0] = 0x02;
					mByteData[1] = (byte) areaId;
					mByteData[2] = (byte) mByteName.length;
					System.arraycopy(mByteName, 0, mByteData, 3, mByteName.length);
					
					SendWaiting.RunTime(AreaSet.this);
					DataSend.hostManagement(false, (byte) 0x00, (byte) 0x01, mByteData);
					upNameDialog.dismiss();
				}
			}
		});
	}
	/**
	 * Builds a spinner of positions 1 to n, where n is the current number of areas, preselects the
	 * area's current sort value and sends the chosen position.
	 */
	private void upAreaSort(int areaId, String sort) {
		arrSort = new String[ArrayListLength.getAreaListLength()];
		for(int i = 0; i < ArrayListLength.getAreaListLength(); i++) {
			// With three areas the labels are "1", "2" and "3".
			arrSort[i] = String.valueOf(i + 1);
		}
		adapterSort = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrSort);
		adapterSort.setDropDownViewResource(R.layout.item_edit_spinner);
		
		final int mAreaId = areaId;
		upSortDialog = new AlertDialog.Builder(this).create();
		upSortDialog.setCanceledOnTouchOutside(false);
		upSortDialog.show();
		upSortDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		upSortDialog.getWindow().setContentView(R.layout.menu_edit_spinner);
		((TextView)upSortDialog.getWindow().findViewById(R.id.Tv_title_editsort)).setText(R.string.sortEdit);

		final Spinner sp_sort = (Spinner) upSortDialog.getWindow().findViewById(R.id.Sp_editsort);
		sp_sort.setAdapter(adapterSort);
		// Matches the area's sort value as text against the labels; getPosition gives -1 when the
		// value is not one of them.
		sp_sort.setSelection(adapterSort.getPosition(sort), true);
		upSortDialog.getWindow().findViewById(R.id.Bt_Cancel_editsort).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				upSortDialog.dismiss();
			}
		});
		upSortDialog.getWindow().findViewById(R.id.Bt_Enter_editsort).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The selected label is turned back into a number, so the value sent is 1-based.
				int iSortNumber = Integer.parseInt(sp_sort.getSelectedItem().toString());
				if(iSortNumber > 0) {
					SendWaiting.RunTime(AreaSet.this);
					// Sort payload: 0x04, the area id and the new position.
					DataSend.hostManagement(false, (byte) 0x00, (byte) 0x01, new byte[] { 0x04, (byte) mAreaId,(byte) iSortNumber });
					upSortDialog.dismiss();
				}
			}
		});

	}
	/**
	 * Called from the long-click menu with the pressed area's id, despite the parameter name.
	 */
	private void confirmDeleteDialog(final int deviceId) {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(AreaSet.this);
				// Delete payload of two bytes: 0x03 and the area id.
				DataSend.hostManagement(false, (byte) 0x00, (byte) 0x01, new byte[] { 0x03, (byte) deviceId });
				confirmDialog.dismiss();
			}
		});
	}
	/**
	 * After an area is deleted, every device in the shared device list that pointed at it is moved
	 * to area 0. If the broadcast carries no area id, the default 0 is used and devices already in
	 * area 0 stay as they are.
	 */
	private void clearDeviceListAreaId(int iAreaId) {
		for(int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
			if(iAreaId == MyArrayList.deviceList.get(i).getDeviceArea()) {
				MyArrayList.deviceList.get(i).setDeviceArea(0);
			}
		}
	}
	/**
	 * Each extra is checked on its own, so one intent may trigger several of the actions below.
	 */
	private class BroadcastAreaSet extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getBooleanExtra("Broadcast_AreaList", false)) {
				// A list reply ends the wait that was started before the request.
				SendWaiting.waitOver();
				// A new adapter is built on the first reply after initData or when none exists;
				// otherwise the rows are reloaded and the existing adapter is refreshed.
				if(isInit || listItemAdapter == null) {
					isInit = false;
					gridAdapter();
				} else {
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
			}
			if(intent.getBooleanExtra("Broadcast_Add", false)) {
				// Each success flag re-requests the area list instead of editing listImageItem
				// locally, so the grid always shows the host's current data.
				sendCommand();
			}
			if(intent.getBooleanExtra("Broadcast_Rename", false)) {
				sendCommand();
			}
			if(intent.getBooleanExtra("Broadcast_ChangeIcon", false)) {
				sendCommand();
			}
			if(intent.getBooleanExtra("Broadcast_Sort", false)) {
				sendCommand();
			}
			if(intent.getBooleanExtra("Broadcast_Delete", false)) {
				sendCommand();
				// Device assignments are cleared locally, because the list reply carries only
				// areas.
				clearDeviceListAreaId(intent.getIntExtra("Broadcast_Delete_AreaId", 0));
			}
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// A message from the host ends the wait and is shown as a toast; an absent or empty
			// message does neither.
			if(!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(AreaSet.this, cMsg);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(ReceiverAreaSet);
	}
	@Override
	protected void onRestart() {
		// Re-reads the alarm state whenever the screen comes back, for example after the message
		// list opened from btAlarm.
		super.onRestart();
		AlarmNotification.initView(this, btAlarm);
		AlarmNotification.getViewStatus();
	}
}
