/*
 * Manages a host-side list of phone numbers, each with a call flag and an SMS flag, read through
 * MyArrayList.simList. onCreate registers BroadcastSimList and sends a list request (payload
 * 0x30). The first "Broadcast_List" reply builds the adapter, and later replies refill the same
 * row list in place. The add, edit and delete dialogs each send a byte payload whose first byte is
 * 0x31, 0x32 or 0x33. The host answers with an Add, Up or Delete broadcast, and each of these
 * triggers a fresh list request, so the screen always shows the host's list rather than local
 * edits. isInit is shared between onCreate, sendListCommand and the receiver. The edit dialog and
 * its checkbox listeners share iPhoneCall and iPhoneSms.
 */
package com.peldebex.main.system;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import java.util.List;
import java.util.Map;

public class SystemSimList extends BaseActivity {

	public static final String SCENE_SIMLIST_ACTION="com.ka.action.SCENE_SIMLIST_ACTION";
	
	/**
	 * True from onCreate until the first list reply. It decides between BindList and an in-place
	 * refresh, and it gates the waiting indicator in sendListCommand.
	 */
	private boolean isInit = false;
	private String cPhoneNumber = "";
	/**
	 * Holds 0 or 1. It is seeded by editSimList, changed by the checkbox listeners and written
	 * into the payload on Enter; iPhoneSms works the same way.
	 */
	private int iPhoneCall = 0;
	private int iPhoneSms = 0;
	/**
	 * Each row map has the keys phoneNumber, isPhoneCall and isPhoneSms. The same list object is
	 * bound to the adapter, so loadArrayList clears and refills it in place instead of replacing
	 * it.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private ListView lvSim = null;
	private Button btAdd = null;
	
	private BroadcastSimList ReceiverSimList = null;
	private listAdapter listItemAdapter = null;
	private AlertDialog editDialog = null;
	private AlertDialog deleteDialog = null;
	private AlertDialog confirmDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_sim_list);
		ExitApplication.getInstance().addActivity(this);
		initControl();
		// Set before sendListCommand so the first request starts the waiting indicator.
		isInit = true;
		initEvent();
		
		ReceiverSimList = new BroadcastSimList();	
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_SIMLIST_ACTION);
        registerReceiver(ReceiverSimList, filter);
		sendListCommand();
	}

	private void initControl(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_SystemSimList);
		btReturn = (Button)findViewById(R.id.Bt_Return_SystemSimList);
		lvSim = (ListView)findViewById(R.id.Lv_SystemSimList);
		btAdd = (Button)findViewById(R.id.Bt_Add_SystemSimList);
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
	}
	
	private void initEvent(){
		btReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SystemSimList.this.finish();
			}
		});
		
		btAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String cNullPhoneNumber = "";
				// Add starts from an empty number with both flags off.
				editSimList("ADD",cNullPhoneNumber,false,false);
			}
		});
		
		lvSim.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes listImageItem directly, which is the adapter's data, so the row
				// and the map match.
				editSimList("EDIT",(listImageItem.get(position).get("phoneNumber")).toString().trim(),
					(Boolean)(listImageItem.get(position).get("isPhoneCall")),
					(Boolean)(listImageItem.get(position).get("isPhoneSms")));
			}
		});
		
		lvSim.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				deleteSimList((listImageItem.get(position).get("phoneNumber")).toString().trim());
				return true;
			}
		});
		
	}
	
	/**
	 * Creates the adapter only on the first list reply; later replies reuse it through
	 * refreshSimpleAdapter.
	 */
	private void BindList(){	
		loadArrayList();
		listItemAdapter = new listAdapter(this, 
				listImageItem,
		   		R.layout.item_system_sim,
		   		new String[] {"phoneNumber"},
		   		new int[] {R.id.Tv_PhoneNumber_SystemSimItem});
		lvSim.setAdapter(listItemAdapter);			
	}
	
	private void loadArrayList(){
		listImageItem.clear();
		// The count comes from ArrayListLength.getSimListLength() and the entries from
		// MyArrayList.simList. A nonzero call or SMS value becomes true.
		for(int i=0;i<ArrayListLength.getSimListLength();i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phoneNumber", MyArrayList.simList.get(i).getPhoneNumber());
			map.put("isPhoneCall", MyArrayList.simList.get(i).getPhoneCall()!=0);
			map.put("isPhoneSms", MyArrayList.simList.get(i).getPhoneSms()!=0);
			listImageItem.add(map);
		}
	}
	
	private void editSimList(final String cAddEdit,final String cSubPhoneNumber,
			boolean bSubIsPhoneCall,boolean bSubIsPhoneSms){
		// A new dialog is built on each call and overwrites the editDialog field, which the Cancel
		// and Enter handlers dismiss.
		editDialog=new AlertDialog.Builder(this).create();
		editDialog.setCanceledOnTouchOutside(false);
		editDialog.show();
		
		// The content view is replaced after show(), so this input-method flag is cleared to let
		// the EditText bring up the keyboard.
		editDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//显示软键盘
		editDialog.getWindow().setContentView(R.layout.menu_system_sim);
		
		TextView tvTitle = (TextView) editDialog.getWindow().findViewById(R.id.Tv_Title_SystemSimMenu);
		TextView tvTitlePhoneNumber = (TextView) editDialog.getWindow().findViewById(R.id.Tv_PhoneNumber_SystemSimMenu);
		final EditText etPhoneNumber = (EditText) editDialog.getWindow().findViewById(R.id.Et_PhoneNumber_SystemSimMenu);
		CheckBox reIsPhoneCall = (CheckBox) editDialog.getWindow().findViewById(R.id.Re_PhoneCall_SystemSimMenu);
		CheckBox reIsPhoneSms = (CheckBox) editDialog.getWindow().findViewById(R.id.Re_PhoneSms_SystemSimMenu);
		
		// Seeded from the arguments so that Enter sends the existing flags even if no checkbox is
		// touched. The listeners are attached after setChecked, so the initial setChecked calls do
		// not fire them.
		iPhoneCall = bSubIsPhoneCall?1:0;
		iPhoneSms = bSubIsPhoneSms?1:0;
		
		if(cAddEdit.equals("ADD")){
			tvTitle.setText(R.string.addBt);
			etPhoneNumber.setVisibility(View.VISIBLE);
			tvTitlePhoneNumber.setVisibility(View.VISIBLE);
			etPhoneNumber.setText("");
			reIsPhoneCall.setChecked(false);
			reIsPhoneSms.setChecked(false);
		}else if(cAddEdit.equals("EDIT")){
			tvTitle.setText(R.string.editBt);
			// In EDIT the number field is hidden but still filled, because Enter reads the number
			// back from it to identify the entry.
			etPhoneNumber.setVisibility(View.GONE);
			tvTitlePhoneNumber.setVisibility(View.GONE);
			etPhoneNumber.setText(cSubPhoneNumber);
			reIsPhoneCall.setChecked(bSubIsPhoneCall);
			reIsPhoneSms.setChecked(bSubIsPhoneSms);
		}
		
		reIsPhoneCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					iPhoneCall = 1;
				else	
					iPhoneCall = 0;
			}
		});
		
		reIsPhoneSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					iPhoneSms = 1;
				else
					iPhoneSms = 0;
			}
		});
		
		editDialog.getWindow().findViewById(R.id.Bt_Cancel_SystemSimMenu).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				editDialog.dismiss();
			}
			
		});
		
		editDialog.getWindow().findViewById(R.id.Bt_Enter_SystemSimMenu).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				cPhoneNumber = etPhoneNumber.getText().toString();
				
				// Only ADD rejects an empty number, and the dialog stays open in that case. EDIT
				// always carries the hidden prefilled number.
				if(cAddEdit.equals("ADD") && "".equals(cPhoneNumber)){
					Utils.showToast(SystemSimList.this,
							getResources().getString(R.string.isEmptyOfPhoneNumber_Toast));
				}else{
					// The payload is the command byte, a one-byte length, the number bytes, the
					// call flag and the SMS flag. For example, "123" added with call on and SMS
					// off gives 7 bytes: 0x31, 3, '1', '2', '3', 1, 0.
					byte[] mBytePhoneNumber = cPhoneNumber.getBytes();
					byte[] mByteData = new byte[mBytePhoneNumber.length+4];
					int j = 0;
					mByteData[j++]= cAddEdit.equals("ADD")?(byte)0x31:(byte)0x32;
					mByteData[j++]= (byte)mBytePhoneNumber.length;
					System.arraycopy(mBytePhoneNumber, 0, mByteData, j, mBytePhoneNumber.length);
					j+=mBytePhoneNumber.length;
					mByteData[j++]= (byte)iPhoneCall;
					mByteData[j++]= (byte)iPhoneSms;
					
					// The waiting indicator ends when the list reply arrives after the host's
					// result broadcast triggers a re-request, or when a message broadcast arrives.
					SendWaiting.RunTime(SystemSimList.this);
					DataSend.hostManagement(false, (byte)0x00, (byte)0x00, mByteData);
					
					editDialog.dismiss();
				}
			}
			
		});
	}
	
	/**
	 * Reuses the menu_add_device layout and hides its rename, sort and learn buttons, leaving
	 * Delete and Cancel in use.
	 */
	private void deleteSimList(final String cSubPhoneNumber){
		deleteDialog=new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
	
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
			
		});
		
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The confirmation dialog opens first, then this menu closes.
				confirmDeleteDialog(cSubPhoneNumber);
				deleteDialog.dismiss();
			}
			
		});
	}
	
	private void confirmDeleteDialog(final String cSubPhoneNumber){
		confirmDialog=new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
			
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The payload is 0x33, a one-byte length and the number bytes. For example, "123"
				// gives 5 bytes: 0x33, 3, '1', '2', '3'.
				byte[] mByteSubPhoneNumber = cSubPhoneNumber.getBytes();
				byte[] mByteData = new byte[mByteSubPhoneNumber.length+2];
				int j = 0;
				mByteData[j++]= 0x33;
				mByteData[j++]= (byte)mByteSubPhoneNumber.length;
				System.arraycopy(mByteSubPhoneNumber, 0, mByteData, j, mByteSubPhoneNumber.length);
				j+=mByteSubPhoneNumber.length;
				
				SendWaiting.RunTime(SystemSimList.this);
				DataSend.hostManagement(false, (byte)0x00, (byte)0x00, mByteData);
				
				confirmDialog.dismiss();
			}
			
		});
	}
	
	private void sendListCommand(){
		// The indicator starts here only for the first request. Later requests follow an add, edit
		// or delete that already started it, and the resulting list reply ends it.
		if(isInit)
			SendWaiting.RunTime(this);
		DataSend.hostManagement(true, (byte)0x00, (byte)0x00, new byte[]{0x30});
	}
	
	//接收自定义Broadcast
	private class BroadcastSimList extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			//refresh list
			if(intent.getBooleanExtra("Broadcast_List",false)){
				// Ends the waiting indicator on every list reply, first or later.
				SendWaiting.waitOver();
				// The first reply binds the adapter and clears isInit. After that, replies reload
				// the rows and refresh the existing adapter.
				if(isInit){
					isInit = false;
					BindList();
				}else{
					loadArrayList();
					ToolClass.refreshSimpleAdapter(listItemAdapter);
				}
			}
			
			//add result
			if(intent.getBooleanExtra("Broadcast_Add",false)){
				// A successful add is not applied locally; the whole list is requested again. The
				// Up and Delete results below do the same.
				sendListCommand();
			}
			
			//up result
			if(intent.getBooleanExtra("Broadcast_Up",false)){
				sendListCommand();
			}
			
			//delete result
			if(intent.getBooleanExtra("Broadcast_Delete",false)){
				sendListCommand();
			}
			
			// A message reply, such as an error from the host, also ends the waiting indicator so
			// it does not stay on screen.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(SystemSimList.this, cMsg);
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverSimList);
	}
	
	//自定义Adapter
	private class listAdapter extends SimpleAdapter{
		public listAdapter(Context context, 
				List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
			
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Passing null as convertView makes each row inflate anew instead of reusing a
			// recycled view. The flag texts are then read from listImageItem by position.
			View view = super.getView(position, null, parent);
			TextView tvPhoneCall = (TextView)view.findViewById(R.id.Tv_PhoneCall_SystemSimItem);	
			TextView tvPhoneSms = (TextView)view.findViewById(R.id.Tv_PhoneSms_SystemSimItem);
			
			// Shows the yes or no string resource for each flag, since SimpleAdapter binds only
			// phoneNumber through its from/to arrays.
			tvPhoneCall.setText((Boolean)listImageItem.get(position).get("isPhoneCall")?
					getResources().getString(R.string.yes):getResources().getString(R.string.no));
			tvPhoneSms.setText((Boolean)listImageItem.get(position).get("isPhoneSms")?
					getResources().getString(R.string.yes):getResources().getString(R.string.no));
			
			return view;		
		}	
	}

}
