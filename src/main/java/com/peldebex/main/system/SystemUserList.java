/*
 * An Android screen that lists the user accounts held by the host, opens an editor to add or edit
 * one, and deletes a user after two dialogs. On create it registers a receiver for
 * SCENE_USERLIST_ACTION and then asks the host for the list through DataSend.hostManagement. When
 * a broadcast carrying Broadcast_List arrives, rows are rebuilt from the shared
 * MyArrayList.userList into listImageItem, which the adapter and the click handlers read by
 * position. The first list reply builds and attaches the adapter, and later replies reload the
 * rows and refresh it. Add, update and delete broadcasts each send a new list request, so the view
 * changes only after the host sends the list again.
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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemUserList extends BaseActivity {
	
	/**
	 * Action the receiver is registered for; list replies, change notices and messages reach this
	 * screen through broadcasts with this action.
	 */
	public static final String SCENE_USERLIST_ACTION = "com.ka.action.SCENE_USERLIST_ACTION";
	
	/**
	 * Mode passed to the editor as "addEdit": "ADD" from the add button, "EDIT" from a row tap.
	 */
	private String cAddEdit = "";
	/**
	 * True until the first list reply; it decides whether that reply builds the adapter and
	 * whether sendListCommand shows the waiting indicator.
	 */
	private boolean isInit = true;
	/**
	 * One map per user row, rebuilt by loadArrayList; positions here match ListView positions,
	 * which the click, long-click and getView code rely on.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();  
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvUser = null;
	private Button btAdd = null;
	private BroadcastUserList ReceiverUserList = null;
	/**
	 * Null until the first list reply runs BindList; later replies refresh this same adapter.
	 */
	private BaseAdapter listItemAdapter = null;
	private AlertDialog deleteDialog = null;
	private AlertDialog confirmDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);
		// initControl must run first, because initEvent sets listeners on the views it looks up.
		initControl();
		initEvent();
		
		// The receiver is registered before sendListCommand sends the request, and is unregistered
		// in onDestroy.
		ReceiverUserList = new BroadcastUserList();
    	IntentFilter mFilter = new IntentFilter();
    	mFilter.addAction(SCENE_USERLIST_ACTION);
    	registerReceiver(ReceiverUserList, mFilter);
		sendListCommand();
	}
	
	private void initControl(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button)findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_AddDevice);
		lvUser = (ListView)findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button)findViewById(R.id.Bt_Add_AddDevice);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.title_Permissions_SystemSet);
	}
	
	private void initEvent(){
		btReturn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btAdd.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A new user starts with an empty name and password, every permission false and
				// scene id 0; no sceneLayer extra is sent, unlike the edit path.
				cAddEdit = "ADD";
				startActivity(new Intent(SystemUserList.this, SystemUserEdit.class)
				.putExtra("addEdit", cAddEdit)
				.putExtra("user", "")
				.putExtra("pwd", "")
				.putExtra("hostPermis", false)
				.putExtra("areaPermis", false)
				.putExtra("devicePermis", false)
				.putExtra("scenePermis", false)
				.putExtra("monitorPermis", false)
				.putExtra("systemPermis", false)
				.putExtra("morePermis", false)
				.putExtra("sceneId", 0));
			}
        });
		
		lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				cAddEdit = "EDIT";
				// Name and password are trimmed; the permission flags were stored as Boolean and
				// the scene values as Integer by loadArrayList, so the casts unbox them.
				String cUser = listImageItem.get(position).get("user").toString().trim();
				String cPwd = listImageItem.get(position).get("pwd").toString().trim();
				boolean bHostPermis = (Boolean)listImageItem.get(position).get("hostPermis");
				boolean bAreaPermis = (Boolean)listImageItem.get(position).get("areaPermis");
				boolean bDevicePermis = (Boolean)listImageItem.get(position).get("devicePermis");
				boolean bScenePermis = (Boolean)listImageItem.get(position).get("scenePermis");
				boolean bMonitorPermis = (Boolean)listImageItem.get(position).get("monitorPermis");
				boolean bSystemPermis = (Boolean)listImageItem.get(position).get("systemPermis");
				boolean bMorePermis = (Boolean)listImageItem.get(position).get("morePermis");
				int iSceneId = (Integer)listImageItem.get(position).get("sceneId");
				int iSceneLayer = (Integer)listImageItem.get(position).get("sceneLayer");
				startActivity(new Intent(SystemUserList.this, SystemUserEdit.class)
				.putExtra("addEdit", cAddEdit)
				.putExtra("user", cUser)
				.putExtra("pwd", cPwd)
				.putExtra("hostPermis", bHostPermis)
				.putExtra("areaPermis", bAreaPermis)
				.putExtra("devicePermis", bDevicePermis)
				.putExtra("scenePermis", bScenePermis)
				.putExtra("monitorPermis", bMonitorPermis)
				.putExtra("systemPermis", bSystemPermis)
				.putExtra("morePermis", bMorePermis)
				.putExtra("sceneId", iSceneId)
				.putExtra("sceneLayer", iSceneLayer));
			}
        });
		
		lvUser.setOnItemLongClickListener(new ListView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Only the name and the host flag go to the delete flow; returning true consumes
				// the long press so no item click follows.
				String cUser = listImageItem.get(position).get("user").toString().trim();
				boolean bHostPermis = (Boolean)listImageItem.get(position).get("hostPermis");
				
				DeleteUserList(cUser, bHostPermis);
				
				return true;
			}
		});
	}
	
	/**
	 * Rebuilds the rows for indices below ArrayListLength.getUserListLength(). Each numeric
	 * permission becomes true when nonzero, and the mode label is the general-user text only when
	 * host permission is 0; for example host permission 1 gives the host-user label and hostPermis
	 * true.
	 */
	private void loadArrayList(){
		listImageItem.clear();
		
		for(int i = 0; i < ArrayListLength.getUserListLength(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The icon is a drawable resource id chosen from the raw host permission value;
			// getView reads it back with an Integer cast.
			map.put("icon", ToolClass.getUserImage(MyArrayList.userList.get(i).getHostPermissions()));
			map.put("user", MyArrayList.userList.get(i).getUser());
			map.put("userMode", MyArrayList.userList.get(i).getHostPermissions() == 0 ? 
					getResources().getString(R.string.generalUser_Permissions_SystemSet) : 
					getResources().getString(R.string.hostUser_Permissions_SystemSet));
			map.put("pwd", MyArrayList.userList.get(i).getPwd());
			map.put("hostPermis", MyArrayList.userList.get(i).getHostPermissions() != 0);
			map.put("areaPermis", MyArrayList.userList.get(i).getAreaPermissions() != 0);
			map.put("devicePermis", MyArrayList.userList.get(i).getDevicePermissions() != 0);
			map.put("scenePermis", MyArrayList.userList.get(i).getScenePermissions() != 0);
			map.put("monitorPermis", MyArrayList.userList.get(i).getMonitorPermissions() != 0);
			map.put("systemPermis", MyArrayList.userList.get(i).getSystemPermissions() != 0);
			map.put("morePermis", MyArrayList.userList.get(i).getMorePermissions() != 0);
			map.put("sceneId", MyArrayList.userList.get(i).getFixedSceneId());
			map.put("sceneLayer", MyArrayList.userList.get(i).getSceneLayer());
			listImageItem.add(map);
		}
	}
	
	/**
	 * Runs once, on the first list reply; later replies reuse the adapter it creates.
	 */
	private void BindList(){
        loadArrayList();

        listItemAdapter = new BaseAdapter(){
        	@Override
			public int getCount() {
				return listImageItem.size();
			}
        	
			// Rows are looked up by position in listImageItem, not through getItem or getItemId.
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int id) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row carries its ViewHolder as its tag; only a newly inflated row
				// looks up its views, so findViewById runs once per inflated row.
				ViewHolder mHolder = null;
				View view = convertView;
				
				if(view != null){
					mHolder = (ViewHolder) view.getTag();
				}else{
					view = LayoutInflater.from(SystemUserList.this).inflate(R.layout.item_device, null);
					mHolder = new ViewHolder();
					mHolder.ivUserIcon = (ImageView)view.findViewById(R.id.deviceItemIconIv);
					mHolder.tvUserName = (TextView)view.findViewById(R.id.deviceItemNameTv);
					mHolder.tvUserMode = (TextView)view.findViewById(R.id.deviceItemAreaTv);
					view.setTag(mHolder);
				}
				
    	    	mHolder.ivUserIcon.setImageDrawable(ToolClass.readBitmapDrawable((Integer)listImageItem.get(position).get("icon")));
    	    	mHolder.tvUserName.setText(listImageItem.get(position).get("user").toString());
    	    	mHolder.tvUserMode.setText(listImageItem.get(position).get("userMode").toString());
    	        
    	        return view;
			}
        };
		lvUser.setAdapter(listItemAdapter);
	}
	
	/**
	 * Reuses the menu_add_device layout and hides its rename, sort and both learn buttons, leaving
	 * cancel and delete.
	 */
	private void DeleteUserList(final String cUser, final boolean bHost){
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
		
		View btCancel = deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu);
		btCancel.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
        });
		
		View btDelete = deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu);
		btDelete.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Delete opens the confirmation dialog and then closes this menu.
				confirmDeleteDialog(cUser, bHost);
				deleteDialog.dismiss();
			}
        });
	}
	
	private void confirmDeleteDialog(final String cUser, final boolean bHost){
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		
		View btCancel = confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete);
		btCancel.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
        });
		
		View btEnter = confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete);
		btEnter.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// For a host user, counts users whose host permission is exactly 1 and refuses
				// when fewer than two exist; with one host and three general users num is 1, so
				// that host stays.
				if(bHost){
					int num = 0;
					for(int i = 0; i < ArrayListLength.getUserListLength(); i++){
						if(MyArrayList.userList.get(i).getHostPermissions() == 1){
							num++;
						}
					}
					
					if(num < 2){
						Utils.showToast(SystemUserList.this, getResources().getString(R.string.noDeleteLastPermis_Permissions_SystemSet));
						confirmDialog.dismiss();
						return;
					}
				}else{
					// For a non-host user, refuses when the list has fewer than two rows.
					if(listImageItem.size() < 2){
						Utils.showToast(SystemUserList.this, getResources().getString(R.string.noDelete_Permissions_SystemSet));
						confirmDialog.dismiss();
						return;
					}
				}
				// The buffer is two bytes longer than the name for the marker and the length; name
				// "ab" gives '#', 2, 'a', 'b'. getBytes uses the platform default charset.
				byte[] mByteUser = cUser.getBytes();
				byte[] mByteData = new byte[mByteUser.length + 2];
				
				// Delete command: '#', user name length, user name bytes
				mByteData[0] = '#';
				mByteData[1] = (byte)mByteUser.length;
				System.arraycopy(mByteUser, 0, mByteData, 2, mByteUser.length);
				
				// The waiting indicator stays up until a list reply or a message broadcast; the
				// host's Broadcast_Delete triggers the new list request.
				SendWaiting.RunTime(SystemUserList.this);
				DataSend.hostManagement(false, (byte)0x00, (byte)0x00, mByteData);
				
				confirmDialog.dismiss();
			}
		});
	}
	
	/**
	 * The first argument is true here and false in the delete command, with the same two zero
	 * bytes.
	 */
	private void sendListCommand(){
		// Only the first load shows the waiting indicator; refreshes after add, update or delete
		// run without it.
		if(isInit){
			SendWaiting.RunTime(this);
		}
		
		// Request the user list from the host
		DataSend.hostManagement(true, (byte)0x00, (byte)0x00, new byte[]{' '});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverUserList);
	}
	
	/**
	 * Each extra is checked on its own, so one intent can refresh the list, send a new request and
	 * show a message together.
	 */
	private class BroadcastUserList extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("Broadcast_List", false)) {
            	SendWaiting.waitOver();
            	// The first reply clears isInit before building, so every later reply only reloads
            	// rows and refreshes the adapter.
            	if(isInit){
            		isInit = false;
            		BindList();
            	}else{
            		loadArrayList();
            		ToolClass.refreshBaseAdapter(listItemAdapter);
            	}
            }
            // Add, update and delete notices all ask the host for the full list rather than
            // changing rows here.
            if (intent.getBooleanExtra("Broadcast_UserAdd", false)) {
            	sendListCommand();
            }
            if (intent.getBooleanExtra("Broadcast_UserUp", false)) {
            	sendListCommand();
            }
            if (intent.getBooleanExtra("Broadcast_Delete", false)) {
            	sendListCommand();
            }
            
            // Any non-empty Broadcast_Msg also stops the waiting indicator and is shown as a
            // toast.
            String cMsg = intent.getStringExtra("Broadcast_Msg");
            if(!TextUtils.isEmpty(cMsg)){
            	SendWaiting.waitOver();
    			Utils.showToast(SystemUserList.this, cMsg);
    		}
        }
	}
	
	/**
	 * Holds one row's views and is stored as that row's tag so recycled rows skip the lookups.
	 */
	private class ViewHolder{
		ImageView ivUserIcon;
		TextView tvUserName;
		TextView tvUserMode;
	}
	
}
