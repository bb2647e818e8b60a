/*
 * Shows a user's sub list of area and scene entries, read from the shared MyArrayList.userSubList,
 * and lets the user add a scene to it or delete an entry by sending byte frames through
 * DataSend.hostManagement. onCreate reads the title, user and mode extras, wires the views,
 * registers BroadcastUserSubList and sends the first list request; replies come back only as
 * broadcasts on SCENE_USERSUBLIST_ACTION. A list broadcast builds the adapter the first time and
 * only reloads the rows after that. Add and delete broadcasts send a new list request, so each
 * change ends with a fresh read of the shared list.
 */
package com.peldebex.main.system;

import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemUserSubList extends BaseActivity{

	/**
	 * Intent action the receiver is registered for; broadcasts with it carry the Broadcast_List,
	 * Broadcast_Add, Broadcast_Delete and Broadcast_Msg extras read in BroadcastUserSubList.
	 */
	public static final String SCENE_USERSUBLIST_ACTION = "com.ka.action.SCENE_USERSUBLIST_ACTION";
	
	
	/**
	 * Stays true until the first list broadcast arrives; it decides whether sendListCommand starts
	 * the waiting indicator and whether the receiver creates the adapter or only refreshes it.
	 */
	private boolean isInit = true;
	private String mTitle_Transfer = "";
	private String mUser_Transfer = "";
	/**
	 * Defaults to 0 when the "mode" extra is absent and is sent as a single byte in the add-scene
	 * frame.
	 */
	private int mMode_Transfer = 0;
	/**
	 * Rows of the main list, each map holding "sysno", an "icon" resource id and a "name", rebuilt
	 * from the shared list by loadArrayList.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Scenes offered in the add dialog, leaving out scenes already present as mode 2 entries in
	 * the sub list.
	 */
	private ArrayList<HashMap<String, Object>> sceneChoiceList = new ArrayList<HashMap<String, Object>>();
	
	private LinearLayout layoutTheme = null;	
	private Button btReturn = null;
	private TextView tvTitle = null;	
	private ListView lvUser = null;
	private Button btAdd = null;
	
	private BroadcastUserSubList ReceiverUserSubList = null;
	private BaseAdapter listItemAdapter = null;
	private BaseAdapter sceneChoiceAdapter = null;
	
	private AlertDialog sceneChoiceDialog = null;
	private AlertDialog deleteDialog = null;
	private AlertDialog confirmDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);
		
		Intent intent = this.getIntent();
		mTitle_Transfer = intent.getStringExtra("titleName");
		mUser_Transfer = intent.getStringExtra("user");
		mMode_Transfer = intent.getIntExtra("mode", 0);
		
		initControl();
		initEvent();
		
		// The receiver is registered before sendListCommand runs, so the reply to that first
		// request has a receiver to reach.
		ReceiverUserSubList = new BroadcastUserSubList();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_USERSUBLIST_ACTION);
		registerReceiver(ReceiverUserSubList, filter);
		sendListCommand();
		
	}

	private void initControl(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button)findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_AddDevice);
		lvUser = (ListView)findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button)findViewById(R.id.Bt_Add_AddDevice);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(mTitle_Transfer);		
	}

	private void initEvent(){
		btReturn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		btAdd.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				sceneChoiceDialog();		
			}
		});
		
		// A long press opens the delete menu for that row's sysno; returning true consumes the
		// press.
		lvUser.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				deleteUserSubList(Integer.parseInt(listImageItem.get(position)
						.get("sysno").toString()));
				return true;
			}
		});
	}
	
	/**
	 * Copies each shared sub list entry into a row map, resolving its icon and name from its mode
	 * and id through getItemIcon and getItemName.
	 */
	private void loadArrayList() {
		listImageItem.clear();
		for (int i = 0; i < ArrayListLength.getUserSubListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sysno", MyArrayList.userSubList.get(i).getSysno());
			map.put("icon", getItemIcon(MyArrayList.userSubList.get(i).getMode(), MyArrayList.userSubList.get(i).getId()));
			map.put("name", getItemName(MyArrayList.userSubList.get(i).getMode(), MyArrayList.userSubList.get(i).getId()));
			listImageItem.add(map);
		}
	}
	
	/**
	 * Called once, on the first list broadcast, so the ListView gets its adapter only after data
	 * has arrived; later updates reuse this adapter.
	 */
	private void listAdapter(){
		loadArrayList();
		listItemAdapter = new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder;
				// A recycled row already carries its ViewHolder in its tag, so its child views are
				// not looked up again.
				if (convertView != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(SystemUserSubList.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivItem = (ImageView)view.findViewById(R.id.deviceItemIconIv);
					holder.tvName = (TextView)view.findViewById(R.id.deviceItemNameTv);
					view.setTag(holder);
				}
				holder.ivItem.setImageDrawable(ToolClass.readBitmapDrawable((int)listImageItem.get(position).get("icon")));
				holder.tvName.setText(listImageItem.get(position).get("name").toString());
				return view;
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
		
		lvUser.setAdapter(listItemAdapter);
	}
	
	/**
	 * Frame layout is [36, user byte length, user bytes], so user "ab" gives the four bytes 36, 2,
	 * 'a', 'b'. getBytes uses the default charset, so the length byte counts bytes, not
	 * characters, and must stay within one byte.
	 */
	private void sendListCommand(){
		byte[] mDataUser = mUser_Transfer.getBytes();
		byte[] mByteData = new byte[2+mDataUser.length];
		mByteData[0] = 36;
		mByteData[1] = (byte)mDataUser.length;
		System.arraycopy(mDataUser, 0, mByteData, 2, mDataUser.length);
		// Only the first request starts the waiting indicator here; later list requests follow an
		// add or delete whose handler already started it.
		if(isInit){
			SendWaiting.RunTime(SystemUserSubList.this);
		}
		DataSend.hostManagement(true, (byte)0, (byte)0, mByteData);
	}
	
	/**
	 * Reuses the device menu layout and hides four of its buttons, leaving only Delete and Cancel.
	 */
	private void deleteUserSubList(final int mSysno){
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		Button btRename = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		Button btLearnNormal = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog opens before this menu is dismissed, and the sysno is carried
				// over so the confirmed delete targets the long-pressed row.
				confirmDeleteDialog(mSysno);
				deleteDialog.dismiss();
			}
		});
	}
	
	private void confirmDeleteDialog(final int mSysno){
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Frame is [38, low byte, high byte] of the sysno, so sysno 300 (0x12C) is sent as
				// 38, 44, 1; only the low 16 bits are kept.
				byte[] mByteData = new byte[3];
				mByteData[0] = 38;
				mByteData[1] = (byte)mSysno;
				mByteData[2] = (byte)(mSysno>>8);
				SendWaiting.RunTime(SystemUserSubList.this);
				DataSend.hostManagement(false, (byte)0, (byte)0, mByteData);
				confirmDialog.dismiss();					
			}
		});
	}
	
	private void sceneChoiceDialog() {		
		// The choice list and its adapter are rebuilt each time the dialog opens, so scenes added
		// since the last opening are no longer offered.
		getSceneChoiceAdapter();
		sceneChoiceDialog = new AlertDialog.Builder(this).create();
		sceneChoiceDialog.show();
		// Unlike the delete dialogs, this one can be dismissed by touching outside it.
		sceneChoiceDialog.setCanceledOnTouchOutside(true);
		sceneChoiceDialog.getWindow().setContentView(R.layout.menu_list_choice);
		TextView tvTitle = (TextView)sceneChoiceDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
		tvTitle.setText(getResources().getString(R.string.sceneListName));
		Button btCancel = (Button)sceneChoiceDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sceneChoiceDialog.cancel();
			}
		});
		ListView lvList = (ListView)sceneChoiceDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		TextView tvText = (TextView)sceneChoiceDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
		// With no scenes left to offer, the list is hidden and the "none" text is shown instead.
		if(sceneChoiceList.size() == 0){
			lvList.setVisibility(View.GONE);
			tvText.setVisibility(View.VISIBLE);
		}
		lvList.setAdapter(sceneChoiceAdapter);
		lvList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				byte[] mDataUser = mUser_Transfer.getBytes();
				// Frame is [37, user length, user bytes, mode, scene id]; for user "ab" it is six
				// bytes, with the mode at index 4 and the scene id at index 5.
				byte[] mByteData = new byte[4+mDataUser.length];
				mByteData[0] = 37;
				mByteData[1] = (byte)mDataUser.length;
				System.arraycopy(mDataUser, 0, mByteData, 2, mDataUser.length);
				mByteData[2+mDataUser.length] = (byte)mMode_Transfer;
				// The scene id is read back from the row map as text and cut to one byte, so only
				// its low 8 bits are sent.
				mByteData[3+mDataUser.length] = (byte)Integer.parseInt(sceneChoiceList.get(position).get("sceneId").toString());
				
				// No list is requested here; the add broadcast that answers this frame triggers
				// sendListCommand, and the later list broadcast ends the wait.
				SendWaiting.RunTime(SystemUserSubList.this);
				DataSend.hostManagement(false, (byte)0, (byte)0, mByteData);
				sceneChoiceDialog.dismiss();
			}
		});
	}
	
	/**
	 * Walks the shared scene list and keeps each scene not already in the sub list, storing its
	 * id, name and a drawable resource for its icon.
	 */
	private void loadSceneChoiceArrayList() {
		sceneChoiceList.clear();
		for (int i = 0; i < ArrayListLength.getSceneListLength(); i++) {
			if(!isRepeatScene(MyArrayList.sceneList.get(i).getSceneId())){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sceneId", MyArrayList.sceneList.get(i).getSceneId());
				map.put("sceneName", MyArrayList.sceneList.get(i).getSceneName());
				map.put("icon", ToolClass.getSceneImage(MyArrayList.sceneList.get(i).getSceneIcon()));
				sceneChoiceList.add(map);
			}
		}
	}
	
	/**
	 * Scans the whole sub list with no early exit and returns true if any entry has mode 2 and the
	 * given id; area entries (mode 1) with the same id do not count.
	 */
	private boolean isRepeatScene(int mSceneid){
		boolean bResult = false;
		for (int i = 0; i < ArrayListLength.getUserSubListLength(); i++) {			
			if(mSceneid == MyArrayList.userSubList.get(i).getId() && MyArrayList.userSubList.get(i).getMode() == 2){
				bResult = true;
			}
		}
		return bResult;
	}
	
	private void getSceneChoiceAdapter() {		
		loadSceneChoiceArrayList();
		// Backs the scene dialog's ListView from sceneChoiceList by position; getItem and
		// getItemId carry no data.
		sceneChoiceAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewSceneChoiceHolder holder;
				if (convertView != null) {
					holder = (ViewSceneChoiceHolder) view.getTag();
				} else {
					view = LayoutInflater.from(SystemUserSubList.this).inflate(R.layout.item_device, null);
					holder = new ViewSceneChoiceHolder();
					holder.ivSceneIcon = (ImageView)view.findViewById(R.id.deviceItemIconIv);
					holder.tvSceneName = (TextView)view.findViewById(R.id.deviceItemNameTv);
					view.setTag(holder);
				}
				holder.ivSceneIcon.setImageDrawable(ToolClass.readBitmapDrawable((int)sceneChoiceList.get(position).get("icon")));
				// Scene names are trimmed before display, which the main list's names are not.
				holder.tvSceneName.setText(sceneChoiceList.get(position).get("sceneName").toString().trim());
				return view;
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
				return sceneChoiceList.size();
			}
		};
	}
	
	/**
	 * Mode 1 resolves an area icon and mode 2 a scene icon from the entry id; any other mode
	 * yields resource id 0.
	 */
	private int getItemIcon(int mMode, int mId){
		int iResult = 0;
		if(mMode == 1){
			iResult = ToolClass.getAreaImage(ToolClass.getAreaIconId(mId));
		}
		else if(mMode == 2){
			iResult = ToolClass.getSceneImage(ToolClass.getSceneIconId(mId));
		}
		return iResult;
	}
	
	/**
	 * Same mode split as getItemIcon; any mode other than 1 or 2 gives an empty name.
	 */
	private String getItemName(int mMode, int mId){
		String iResult = "";
		if(mMode == 1){
			iResult = ToolClass.getAreaName(mId);
		}
		else if(mMode == 2){
			iResult = ToolClass.getSceneName(mId);
		}
		return iResult;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so no broadcast reaches this activity after it
		// is destroyed.
		unregisterReceiver(ReceiverUserSubList);
	}	
	
	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tvName;
		ImageView ivItem;
	}
	
	/**
	 * Same caching for rows of the scene choice dialog.
	 */
	private class ViewSceneChoiceHolder {
		TextView tvSceneName;
		ImageView ivSceneIcon;
	}
	
	private	class BroadcastUserSubList extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A list broadcast means the shared sub list has been updated, so the wait ends and
			// the rows are rebuilt from it.
			if(intent.getBooleanExtra("Broadcast_List", false)){		
				SendWaiting.waitOver();
				// The first list reply creates the adapter; every later one reloads listImageItem
				// and tells the existing adapter to redraw.
				if(isInit){
					isInit = false;
					listAdapter();
				}
				else{
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
			}
			// After an add or delete, the list is requested again so the rows match the updated
			// sub list.
			if(intent.getBooleanExtra("Broadcast_Add", false)){
				sendListCommand();
			}
			if(intent.getBooleanExtra("Broadcast_Delete", false)){
				sendListCommand();
			}
			// A non-empty message also ends the wait, so an error or status reply does not leave
			// the indicator running, and the text is shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SystemUserSubList.this, cMsg);
			}
		}
	}
}
