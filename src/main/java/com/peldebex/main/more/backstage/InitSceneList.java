/*
 * Lists the scenes held in MyArrayList.backstageInitSceneList and lets the user add one from
 * MyArrayList.sceneList, or delete one with a long press. onCreate builds the views, wires the
 * clicks, registers BroadcastInitScene for INITSCENE_LIST_ACTION and then asks the host for the
 * list through DataSend.hostManagement. Add and delete each send a command and start SendWaiting.
 * The receiver ends the wait; on a list broadcast it rebuilds sceneListItem from the shared list,
 * and on an add or delete broadcast it requests the list again. The IsInit flag makes the first
 * list reply create the adapter and later replies only refresh it.
 */
package com.peldebex.main.more.backstage;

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

public class InitSceneList extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The add_device layout is reused; initControl looks up its views by id and replaces the
		// title.
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);
		
		initControl();
		initEvent();
		
		// The receiver is registered before sendCommandGetList runs, so the reply broadcast has a
		// receiver; onDestroy unregisters it.
		ReceiverInitScene = new BroadcastInitScene();
		IntentFilter filter = new IntentFilter();
		filter.addAction(INITSCENE_LIST_ACTION);
		registerReceiver(ReceiverInitScene, filter);
		sendCommandGetList();
	}
	
	/** 初始化控件 */
	private void initControl(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button)findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView)findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button)findViewById(R.id.Bt_Add_AddDevice);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.sceneLable_GatewaySet_SystemSet);
	}
	
	/** OnClick事件 */
	private void initEvent(){
		btAdd.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ChoiceScene();
			}
		});
		
		btReturn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lv.setOnItemLongClickListener(new OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
				// The position indexes sceneListItem directly, because the adapter's getCount
				// returns the size of that same list.
				int iSceneId = (Integer) sceneListItem.get(position).get("sceneId");
				setListItem(iSceneId);
				return true;
			}
		});
	}

	/**
	 * Rows of the main list; each map holds sceneId (Integer), icon (an Integer passed to
	 * ToolClass.readBitmapDrawable) and sceneName. loadArrayList rebuilds it in place.
	 */
	private ArrayList<HashMap<String, Object>> sceneListItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows of the add dialog, in the same map shape, filled from MyArrayList.sceneList by
	 * loadArrayChoiceList.
	 */
	private ArrayList<HashMap<String, Object>> sceneListChoiceItem = new ArrayList<HashMap<String, Object>>();
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lv = null;
	private Button btAdd = null;

	/**
	 * True until the first list broadcast arrives. While it is true, sendCommandGetList shows the
	 * waiting indicator and the receiver builds the adapter instead of refreshing it.
	 */
	private boolean IsInit = true;

	public static final String INITSCENE_LIST_ACTION = "com.ka.action.INITSCENE_LIST_ACTION";
	private BroadcastInitScene ReceiverInitScene = null;

	private BaseAdapter sceneListAdapter = null;
	private BaseAdapter sceneListChoiceAdapter = null;
	
	private AlertDialog deleteDialog = null;
	private AlertDialog confirmDialog = null;
	
	/** 加载初始场景listview */
	private void LoadList(){
		// The rows are filled before the adapter is attached, so the first layout pass already
		// sees them.
		loadArrayList();
		
		sceneListAdapter = new BaseAdapter(){

			@Override
			public int getCount() {
				return sceneListItem.size();
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				final int index = position;
				
				View v = convertView;
				ViewHolder holder;
				// 加载布局
				if (v != null) {
					holder = (ViewHolder) v.getTag();
				} else {
					// Each new row is tagged with its holder, so a recycled row skips the
					// findViewById lookups.
					v = LayoutInflater.from(InitSceneList.this).inflate(R.layout.item_normal, null);
					holder = new ViewHolder();

					holder.ivScene = (ImageView)v.findViewById(R.id.Iv_DeviceImage_NormalItem);
					holder.tvSceneName = (TextView)v.findViewById(R.id.Tv_Name_NormalItem);
					
					v.setTag(holder);
				}
				
				// Icon and name are set on every call, because a recycled view still shows the
				// previous row's data.
				holder.ivScene.setImageDrawable(ToolClass.readBitmapDrawable((Integer) sceneListItem.get(index).get("icon")));
				holder.tvSceneName.setText(sceneListItem.get(index).get("sceneName").toString().trim());
				
				return v;
			}
			
		};
		
		lv.setAdapter(sceneListAdapter);
	}
	
	/**
	 * Holds the two child views of an item_normal row; both adapters use it.
	 */
	private class ViewHolder {
		ImageView ivScene;
		TextView tvSceneName;
	}
	
	/** 更改数组内容 */
	private void loadArrayList(){
		// Clearing first keeps the rows in step with the shared list, so a refresh after a delete
		// drops the removed scene instead of appending duplicates.
		sceneListItem.clear();
		
		// The icon is derived from the scene id through ToolClass.getSceneIconId, whereas the
		// choice list reads each scene's own getSceneIcon.
		for(int i = 0; i < ArrayListLength.getBackstageInitSceneListLength(); i++){
			HashMap<String,Object> map = new HashMap<String, Object>();
			int iSceneId = MyArrayList.backstageInitSceneList.get(i).getSceneId();
			map.put("sceneId", iSceneId);
			map.put("icon", ToolClass.getSceneImage(ToolClass.getSceneIconId(iSceneId)));
			map.put("sceneName", ToolClass.getSceneName(iSceneId));
			
			sceneListItem.add(map);
		}
	}
	
	/** 加载选择场景listview */
	private void LoadListChoice(){
		loadArrayChoiceList();
		
		// A new adapter is built on each ChoiceScene call and attached only to that dialog's
		// ListView, never to lv.
		sceneListChoiceAdapter = new BaseAdapter(){

			@Override
			public int getCount() {
				return sceneListChoiceItem.size();
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				final int index = position;
				
				View v = convertView;
				ViewHolder holder;
				// 加载布局
				if (v != null) {
					holder = (ViewHolder) v.getTag();
				} else {
					v = LayoutInflater.from(InitSceneList.this).inflate(R.layout.item_normal, null);
					holder = new ViewHolder();

					holder.ivScene = (ImageView)v.findViewById(R.id.Iv_DeviceImage_NormalItem);
					holder.tvSceneName = (TextView)v.findViewById(R.id.Tv_Name_NormalItem);
					
					v.setTag(holder);
				}
				
				holder.ivScene.setImageDrawable(ToolClass.readBitmapDrawable((Integer) sceneListChoiceItem.get(index).get("icon")));
				holder.tvSceneName.setText(sceneListChoiceItem.get(index).get("sceneName").toString().trim());
				
				return v;
			}
			
		};
	}
	
	/** 更改数组内容 */
	private void loadArrayChoiceList(){
		sceneListChoiceItem.clear();
		
		for(int i = 0; i < ArrayListLength.getSceneListLength(); i++){
			HashMap<String,Object> map = new HashMap<String, Object>();
			int iSceneId = MyArrayList.sceneList.get(i).getSceneId();
			map.put("sceneId", iSceneId);
			map.put("icon", ToolClass.getSceneImage(MyArrayList.sceneList.get(i).getSceneIcon()));
			map.put("sceneName", ToolClass.getSceneName(iSceneId));
			
			sceneListChoiceItem.add(map);
		}
	}
	
	/** 选择场景 */
	private void ChoiceScene(){
		// Rebuilds the choice rows and their adapter before the dialog below reads them.
		LoadListChoice();
		
		final AlertDialog ChoiceSceneDialog = new AlertDialog.Builder(InitSceneList.this).create();
		// show() runs first so the window exists before menu_list_choice becomes its content.
		ChoiceSceneDialog.show();
		ChoiceSceneDialog.setCanceledOnTouchOutside(true);
		ChoiceSceneDialog.getWindow().setContentView(R.layout.menu_list_choice);
		
		/** 获取控件 */
		TextView tvTitle = (TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
		tvTitle.setText(getResources().getString(R.string.sceneListName));
		
		Button btCancel = (Button)ChoiceSceneDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
		btCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ChoiceSceneDialog.cancel();
			}
		});
		
		ListView lvList = (ListView)ChoiceSceneDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		TextView tvText = (TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
		// With no scenes to offer, the list is hidden and the empty-state text is shown; the
		// adapter is still attached and reports zero rows.
		if(sceneListChoiceItem.size() == 0){
			lvList.setVisibility(View.GONE);
			tvText.setVisibility(View.VISIBLE);
		}
		lvList.setAdapter(sceneListChoiceAdapter);
		lvList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int iSceneId = (Integer) sceneListChoiceItem.get(position).get("sceneId");
				
				SendWaiting.RunTime(InitSceneList.this);
				// Sends the chosen id after command byte 0x80 + 1; the byte cast keeps only the
				// low 8 bits of the id. The main list is not changed here but after the add
				// broadcast triggers a new list request.
				DataSend.hostManagement(false, (byte)0, (byte)3, new byte[]{(byte)(0x80 + 1), (byte)iSceneId});
				ChoiceSceneDialog.dismiss();
			}
		});
	}
	
	/** 发送命令 */
	private void sendCommandGetList(){
		// Only the first request starts the waiting indicator here; later requests follow an add
		// or delete whose click already started it.
		if(IsInit) SendWaiting.RunTime(this);
		// Unlike the add and delete commands, this passes true as the first argument and sends
		// only the command byte 0x80 + 0, with no scene id.
		DataSend.hostManagement(true, (byte)0, (byte)3, new byte[]{(byte)(0x80 + 0)});
	}
	
	/** 设置删除listItem */
	protected void setListItem(final int iSceneId) {
		// Reuses the device menu layout and hides the rename, sort and two learn buttons, so only
		// Delete and Cancel are wired.
		deleteDialog = new AlertDialog.Builder(this).create();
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
		
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog opens before this menu is dismissed; the scene id reaches it
				// as a captured final parameter.
				confirmDeleteDialog(iSceneId);
				
				deleteDialog.dismiss();
			}
		});
	}
	
	/** 删除确定框 */
	private void confirmDeleteDialog(final int iSceneId) {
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
				SendWaiting.RunTime(InitSceneList.this);
				// Same shape as the add command, but with command byte 0x80 + 3; the id is again
				// cut to one byte. The list refreshes only when the delete broadcast arrives.
				DataSend.hostManagement(false, (byte)0, (byte)3, new byte[]{(byte)(0x80 + 3), (byte)iSceneId});
				
				confirmDialog.dismiss();
			}
		});
	}
	
	/** 广播接收器 */
	private class BroadcastInitScene extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Each extra is checked on its own, so a single broadcast can both refresh the list
			// and show a message.
			if (intent.getBooleanExtra("Broadcast_List", false)) {
				// 等待结束
				SendWaiting.waitOver();
				
				// The first reply creates and attaches the adapter; later replies rebuild the rows
				// and refresh the existing adapter.
				if (IsInit) {
					IsInit = false;
					LoadList();
				} else {
					loadArrayList();
					ToolClass.refreshBaseAdapter(sceneListAdapter);
				}
			}
			
			// A confirmed add is followed by a fresh list request rather than a local insert.
			if(intent.getBooleanExtra("Broadcast_Add", false)){
				sendCommandGetList();
			}
			
			// A confirmed delete is likewise followed by a fresh list request, so the list mirrors
			// the shared data.
			if(intent.getBooleanExtra("Broadcast_Delete", false)){
				sendCommandGetList();
			}
			
			// A non-empty message ends any pending wait and is shown as a toast; a missing or
			// empty extra is ignored.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				// 等待结束
				SendWaiting.waitOver();
				
				Utils.showToast(InitSceneList.this, cMsg);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// 取消注册广播接收器
		unregisterReceiver(ReceiverInitScene);
	}
}
