/*
 * Lists the security channels of one parent entry, given by the fsysno intent extra, and lets the
 * user add, edit and delete them by sending byte payloads through DataSend.hostManagement. Nothing
 * is changed locally: each request goes out, and the screen waits for a broadcast on
 * DEVICE_SECURITY_CHANNEL_ACTION. A broadcast with the ChannelAdd, ChannelDelete or ChannelUp flag
 * makes sendCommand request the list again. A broadcast with the ChannelList flag copies
 * MyArrayList.securityChannelLists into listItem and redraws the list. The isInit flag separates
 * the first list reply, which builds the adapter, from later replies, which only refresh it.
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
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class SecurityChannelSet extends Activity{
	public static final String DEVICE_SECURITY_CHANNEL_ACTION = "com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION";
	/**
	 * Upper bound for a typed channel id, so that the id fits the single byte it is sent in.
	 */
	private final int CHANNEL_NO_MAX = 255;
	/**
	 * True until the first channel-list broadcast arrives. While it is true, sendCommand shows the
	 * waiting indicator and the receiver builds the adapter instead of refreshing it.
	 */
	private boolean isInit = true;

	/**
	 * Parent sysno from the fsysno extra, 0 if absent; the list request and the add payload send
	 * it cast to one byte.
	 */
	private int		 mFsysno 		=  0;
	
	private LinearLayout					layoutTheme				=		null;
	private Button							btReturn				=		null;
	private TextView						tvTitle					=		null;
	private ListView						lv						=		null;
	private Button							btAdd					=		null;

	private BaseAdapter				 		listItemAdapter			=		null;
	private AlertDialog						setDialog				=		null;
	private AlertDialog						deleteDialog			=		null;
	private AlertDialog						confirmDialog			=		null;

	/**
	 * Rows copied from MyArrayList.securityChannelLists under the keys sysno, fsysno, channelId,
	 * name and value. Their positions match the ListView rows, so the list must be reloaded before
	 * every adapter refresh.
	 */
	private ArrayList<HashMap<String, Object>> listItem				=		new ArrayList<HashMap<String, Object>>();
	private BroadcastSecurityChannel		ReceiverSecurityChannel	=		null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		mFsysno = getIntent().getIntExtra("fsysno", 0);
		
		initControl();
		isInit = true;
		sendCommand();
		initEvent();
		
		ReceiverSecurityChannel = new BroadcastSecurityChannel();
		IntentFilter roomFilter = new IntentFilter();
		roomFilter.addAction(DEVICE_SECURITY_CHANNEL_ACTION);
		// Registered here and released in onDestroy; replies from the host are handled only
		// between those two points.
		registerReceiver(ReceiverSecurityChannel, roomFilter);
	}
	
	private class BroadcastSecurityChannel extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {	
			if (intent.getBooleanExtra("Broadcast_ChannelList", false)) {
				SendWaiting.waitOver();
				// The first reply creates the adapter, because listItemAdapter is still null until
				// then; later replies clear and refill listItem and then notify the existing
				// adapter.
				if(isInit == true) {
					listAdapter();
					isInit = false;
				}else{
					loadArrayList();
					InitOther.refreshBaseAdapter(listItemAdapter);
				}
			}
			
			// Add, delete and update replies carry no rows here; each one just asks for the list
			// again, and that reply redraws the view.
			if (intent.getBooleanExtra("Broadcast_ChannelAdd", false)) {
				sendCommand();
			 }
			
			if (intent.getBooleanExtra("Broadcast_ChannelDelete", false)) {
				sendCommand();
			 }
			
			if (intent.getBooleanExtra("Broadcast_ChannelUp", false)) {
				sendCommand();
			 }
		
			// Any non-empty message sent with the broadcast ends the waiting indicator and is
			// shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SecurityChannelSet.this, cMsg);
			}
		}
	}
	
	private void initControl(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button)findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView)findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button)findViewById(R.id.Bt_Add_AddDevice);
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.monitorSecurity_Setting_Channel);
	}
	
	private void initEvent(){
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addEditDialog(-1, true);
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				addEditDialog(position, false);
			}
		});
	
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {	
				// The row's sysno, not its position, identifies the channel to delete; the cast
				// needs the value stored by loadArrayList to be an Integer.
				int mSysno = (int) listItem.get(position).get("sysno");
				deleteListItem(mSysno);
				return true;
			}
		});
	}
	
	/**
	 * Runs only for the first list reply. getView recycles row views through ViewHolder tags and
	 * reads name and value from listItem at each position.
	 */
	private void listAdapter(){
		loadArrayList();

		listItemAdapter = new BaseAdapter() {
			 @Override
			public View getView(int position, View convertView, ViewGroup parent) {	
				 View view = convertView;
				 ViewHolder holder;
				 
				 if (convertView != null) {
					holder = (ViewHolder) view.getTag();
				 }else {
					view = LayoutInflater.from(SecurityChannelSet.this).inflate(R.layout.item_security_set, null);
					holder = new ViewHolder();
					holder.tvNameTitle = (TextView) view.findViewById(R.id.Tv_TitleName_SecuritySetItem);
					holder.tvNameValue = (TextView) view.findViewById(R.id.Tv_ValueName_SecuritySetItem);
					holder.tvIdTitle = (TextView) view.findViewById(R.id.Tv_TitleId_SecuritySetItem);
					holder.tvIdValue = (TextView) view.findViewById(R.id.Tv_ValueId_SecuritySetItem);
					view.setTag(holder);
				 }
					
				 holder.tvNameTitle.setText(R.string.monitorSecurity_Operation_Channel_Name);
				 holder.tvNameValue.setText(listItem.get(position).get("name").toString().trim());
				 holder.tvIdTitle.setText(R.string.monitorSecurity_Operation_Channel_Id);
				 holder.tvIdValue.setText(listItem.get(position).get("value").toString().trim());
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
				return listItem.size();
			}
		};
	
		lv.setAdapter(listItemAdapter);
	}
	
	/**
	 * Rebuilds listItem from the shared list, with the count taken from ArrayListLength; clearing
	 * first stops deleted channels from lingering as stale rows.
	 */
	private void loadArrayList(){
		listItem.clear();
		for(int i=0;i<ArrayListLength.getSecurityChannelListsLength();i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sysno", MyArrayList.securityChannelLists.get(i).getSysno());
			map.put("fsysno", MyArrayList.securityChannelLists.get(i).getFsysno());
			map.put("channelId", MyArrayList.securityChannelLists.get(i).getChannelId());
			map.put("name", MyArrayList.securityChannelLists.get(i).getChannelName());
			map.put("value", MyArrayList.securityChannelLists.get(i).getChannelValue());
			listItem.add(map);
		}
	}
	
	private void sendCommand(){
		// Only the first request shows the waiting indicator; later requests follow an add, edit
		// or delete, which already started it.
		if(isInit == true) {
			SendWaiting.RunTime(this);
		}
		// Requests the channel list for mFsysno: the byte 32 followed by the parent sysno cast to
		// a byte, so fsysno 5 sends {32, 5}.
		DataSend.hostManagement(true, (byte)(0), (byte) (11), new byte[] { (byte) (32), (byte) mFsysno });
	}

	/**
	 * Turns text that is not a valid int, such as "abc" or a number past int range, into
	 * Integer.MAX_VALUE, so the save check treats it as above CHANNEL_NO_MAX and rejects it.
	 */
	private int parseChannelId(String cId){
		try {
			return Integer.parseInt(cId);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}
	
	/**
	 * When isAddEdit is true the dialog adds a channel and position is ignored; otherwise position
	 * selects the row whose name, value and sysno fill the fields and the edit payload.
	 */
	private void addEditDialog(final int position, final boolean isAddEdit){
		setDialog = new AlertDialog.Builder(this).create();
		setDialog.setCanceledOnTouchOutside(false);
		setDialog.show();
		// The dialog must be shown before its window is used; clearing FLAG_ALT_FOCUSABLE_IM lets
		// the EditTexts in this AlertDialog bring up the soft keyboard.
		setDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setDialog.getWindow().setContentView(R.layout.menu_security_set_addedit);
		
		((TextView)setDialog.getWindow().findViewById(R.id.Tv_Title_SecuritySetItemMenu)).setText(R.string.monitorSecurity_Operation_Channel_AddEdit);
		((TextView)setDialog.getWindow().findViewById(R.id.Tv_TitleName_SecuritySetItemMenu)).setText(R.string.monitorSecurity_Operation_Channel_Name);
		final EditText etName = (EditText)setDialog.getWindow().findViewById(R.id.Et_ValueName_SecuritySetItemMenu);
		if(isAddEdit == true)
			etName.setText("");
		else 
			etName.setText(listItem.get(position).get("name").toString());
		
		((TextView)setDialog.getWindow().findViewById(R.id.Tv_TitleId_SecuritySetItemMenu)).setText(R.string.monitorSecurity_Operation_Channel_Id);
		final EditText etId = (EditText)setDialog.getWindow().findViewById(R.id.Et_ValueId_SecuritySetItemMenu);
		if(isAddEdit == true){
			etId.setText("");
		}else {
			etId.setText((listItem.get(position).get("value").toString()));
		}
		
		setDialog.getWindow().findViewById(R.id.Bt_Cancel_SecuritySetItemMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDialog.dismiss();
			}
		});
		
		setDialog.getWindow().findViewById(R.id.Bt_Save_SecuritySetItemMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cName = etName.getText().toString().trim();
				String cId = etId.getText().toString().trim();
				// The checks run in order (empty name, empty id, id too large), and each failure
				// leaves the dialog open for another try.
				if("".equals(cName)){
					etName.setFocusable(true);
					Utils.showToast(SecurityChannelSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
				}else if("".equals(cId)){
					etId.setFocusable(true);
					Utils.showToast(SecurityChannelSet.this, getResources().getString(R.string.numberIsNotEmpty_Toast));
				}else if(parseChannelId(cId) > CHANNEL_NO_MAX){
					etId.setText("");
					etId.setFocusable(true);
					Utils.showToast(SecurityChannelSet.this, getResources().getString(R.string.valueIsMaxNumber_Toast));
				}else{
					// valueOf cannot fail here, because parseChannelId already parsed the same
					// text.
					int mValue = Integer.valueOf(cId);
					// getBytes uses the platform default charset, so the length byte counts
					// encoded bytes, not characters.
					byte[] mByteName = cName.getBytes();
					byte[] mByteData;
					int i = 0;
					
					SendWaiting.RunTime(SecurityChannelSet.this);
					if(isAddEdit == true){
						// Add payload: 33, parent sysno byte, name length, name bytes, channel
						// value. For example, "Door" with value 7 gives the 8 bytes {33, fsysno,
						// 4, 'D', 'o', 'o', 'r', 7}.
						mByteData = new byte[mByteName.length + 4];
						mByteData[i++] = (byte)33;
						mByteData[i++] = (byte)mFsysno;
						mByteData[i++] = (byte)mByteName.length;	
						System.arraycopy(mByteName, 0, mByteData, i, mByteName.length);	
						i += mByteName.length;
						mByteData[i++] = (byte)mValue;
					}else{	
						int mSysno = (int) listItem.get(position).get("sysno");
						// Edit payload: 35, sysno low byte, sysno high byte, name length, name
						// bytes, value. For example, sysno 300 is sent as 0x2C and then 0x01.
						mByteData = new byte[mByteName.length + 5];
						mByteData[i++] = (byte)35;
						mByteData[i++] = (byte)(mSysno & 0xff);
						mByteData[i++] = (byte)(mSysno >> 8);
						mByteData[i++] = (byte)mByteName.length;	
						System.arraycopy(mByteName, 0, mByteData, i, mByteName.length);	
						i += mByteName.length;
						mByteData[i++] = (byte)mValue;
					}
					
					// The first argument is false here but true for the list request; the dialog
					// closes at once, and the outcome arrives later as a broadcast.
					DataSend.hostManagement(false, (byte)(0), (byte) (11), mByteData);

					setDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Reuses the add_device menu and hides its rename, sort and both learn buttons, leaving only
	 * delete and cancel; delete leads to a second, confirming dialog.
	 */
	protected void deleteListItem(final int mSysno){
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
		
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});

		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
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
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(SecurityChannelSet.this);
				// Delete payload: 34 followed by the sysno's low and high bytes, in the same byte
				// order as the edit payload.
				DataSend.hostManagement(false, (byte)(0), (byte) (11), new byte[] {(byte)(34), (byte)(mSysno & 0xff), (byte)(mSysno >> 8)});
				confirmDialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(ReceiverSecurityChannel);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores this screen as the shared current context after a dialog target or another
		// activity replaced it.
		InitGw.nowContext = this;
	} 
	
	/**
	 * Holds one row's four TextViews in the row view's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		TextView tvNameTitle;
		TextView tvNameValue;
		TextView tvIdTitle;
		TextView tvIdValue;
	}
}
