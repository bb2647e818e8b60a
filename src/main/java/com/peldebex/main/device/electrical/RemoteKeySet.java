/*
 * Screen for editing the keys of one infrared remote: it asks the host for the key list, shows
 * each key as a grid button, and sends host commands to add, rename, reorder, delete, learn or set
 * a code for a key, or to bulk-import keys from a built-in template. Each change is a byte frame
 * handed to DataSend.hostManagement, or to DataSend.deviceManagement for learning. The screen does
 * not edit its own list. It waits for a broadcast, re-requests the list with SendCommand, and
 * redraws from MyArrayList.irRcKeyList. Tapping a key stores its ids in shared fields that the
 * later dialogs read, so a key must be tapped before any per-key frame is built.
 */
package com.peldebex.main.device.electrical;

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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Hex;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.sqlLite.LocalRemoteSqlLite;

import java.util.ArrayList;
import java.util.HashMap;

public class RemoteKeySet extends BaseActivity{
	/** 遥控器按键列表广播**/
	public static final String DEVICE_REMOTE_BT_LIST_SET_ACTION = "com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION";
	private BroadcastRemoteListSet ReceiverKey;
	/**
	 * True until the first Broadcast_List reply is handled. While it is true, SendCommand shows
	 * the waiting indicator, and the reply builds the adapter instead of refreshing it.
	 */
	private boolean isInit=true;
	/**
	 * Ids come from the starting intent and default to 0 when missing; only their low 8 bits are
	 * written into the command frames below.
	 */
	private int iIrtransId=0;
	private int remoteId=0;
	private String nameRemote="";
	/**
	 * When it equals 2, the key menu replaces the two learn buttons with a code entry option.
	 */
	private int mDeviceNodes=0;
	
	/**
	 * Set after a remote copy succeeds. The next list reply then broadcasts a refresh to the
	 * remote list action and clears the flag, so the refresh is sent only once per copy.
	 */
	private boolean isReDownRemoteList=false;//是否重新下载遥控器列表
	//遥控器按键
		private int remoteKeySysnoId=0;
		private int remoteKeyId=0;
		private String remoteKeyName="";
		/**
		 * Sort position kept as trimmed text so it can match one of the "1".."N" labels of the
		 * sort spinner.
		 */
		private String remoteKeySort="";
		
		
		/**
		 * Scratch buffer of 500 bytes that each template handler allocates anew. It is set back to
		 * null once the used bytes have been copied out.
		 */
		private byte[] remoteKeyData = null;
	//组件事件
		private LinearLayout layoutTheme = null; 
		private Button btReturn = null;
		private TextView tvTitle = null;
		private GridView gvList = null;
		private Button btImport = null;// 导入
		private Button btExport = null;// 导出
		private Button btAdd = null;// 添加
		private TextView tvTitle_ReName =null;
		private EditText etName_ReName = null;
		private AlertDialog reNameDialog =null;// 重命名的dialog
		private AlertDialog sortDialog = null;//按键排序
		private AlertDialog setDialog  = null;//按键设置
		private AlertDialog confirmDialog = null;// 删除确认
		private AlertDialog importDialog = null;//导入菜单
		private AlertDialog exportDialog = null;//导出菜单
		private AlertDialog templateDialog = null;//进入模板的菜单
		private AlertDialog codeDialog = null;
		/**
		 * Local SQLite helper, used here only by the export dialog to store a copy of the current
		 * keys.
		 */
		private LocalRemoteSqlLite localRemoteSqlLite = new LocalRemoteSqlLite();
		private  String[] arrSort= null;
		private   ArrayAdapter<String> adapterSort = null;
	//按键列表
		
		private ArrayList<HashMap<String, Object>> remoteListItem = new ArrayList<HashMap<String, Object>>();
		/**
		 * Created on the first list reply; later replies refresh this same adapter instead of
		 * creating a new one.
		 */
		private BaseAdapter listItemAdapter = null;
		
		
		
		//各大遥控器
		//电视机
		private int[] tvRemote = {R.string.power_RemoteTemplate,R.string.screen_RemoteTemplate,R.string.volumeMute_RemoteTemplate,R.string.oneDigital,
				R.string.twoDigital,R.string.threeDigital,R.string.fourDigital,R.string.fiveDigital,R.string.sixDigital,R.string.sevenDigital,
				R.string.eightDigital,R.string.nineDigital,R.string.backBt,R.string.zeroDigital,R.string.menu_RemoteTemplate,R.string.setting,
				R.string.top_Key,R.string.previousPage_PlayKey,R.string.left_Key,R.string.okBt,R.string.right_Key,R.string.inputSelection_RemoteTemplate,
				R.string.bottom_Key,R.string.nextPage_PlayKey,R.string.volumeUp_RemoteTemplate,R.string.volumeDown_RemoteTemplate,R.string.play_PlayKey,
				R.string.pause_PlayKey,R.string.stop_PlayKey,R.string.forward_PlayKey,R.string.back_PlayKey,R.string.previousSong_PlayKey,R.string.nextSong_PlayKey,
				R.string.channelUp_RemoteTemplate,R.string.channelDown_RemoteTemplate ,R.string.sleep_RemoteTemplate};
		//dvd 
		private int[] dvdRemote = {R.string.power_RemoteTemplate ,R.string.volumeMute_RemoteTemplate,R.string.inout_PlayKey,R.string.oneDigital,R.string.twoDigital,
				R.string.threeDigital,R.string.fourDigital,R.string.fiveDigital,R.string.sixDigital,R.string.sevenDigital,R.string.eightDigital,R.string.nineDigital,
				R.string.voiceSwitch_RemoteTemplate,R.string.zeroDigital,R.string.menu_RemoteTemplate,R.string.option_RemoteTemplate,R.string.top_Key,
				R.string.previousPage_PlayKey,R.string.left_Key,R.string.okBt,R.string.right_Key,R.string.subtitleSwitch_RemoteTemplate,R.string.bottom_Key,
				R.string.nextPage_PlayKey,R.string.volumeUp_RemoteTemplate,R.string.volumeDown_RemoteTemplate,R.string.play_PlayKey,R.string.pause_PlayKey,
				R.string.stop_PlayKey,R.string.forward_PlayKey,R.string.back_PlayKey,R.string.previousSong_PlayKey,R.string.nextSong_PlayKey,R.string.display_RemoteTemplate,
				R.string.mainMenu_RemoteTemplate};
		//ktv
		private int[] ktvRemote = {R.string.power_RemoteTemplate,R.string.volumeMute_RemoteTemplate,R.string.subtitle_RemoteTemplate,R.string.oneDigital,R.string.twoDigital,
				R.string.threeDigital,R.string.fourDigital,R.string.fiveDigital,R.string.sixDigital,R.string.sevenDigital,R.string.eightDigital,R.string.nineDigital,
				R.string.modify_RemoteTemplate,R.string.zeroDigital,R.string.Scene_ModulePage_Import,R.string.option_RemoteTemplate,R.string.top_Key,R.string.previousPage_PlayKey,
				R.string.left_Key,R.string.okBt,R.string.right_Key,R.string.microphoneVolumeUp_RemoteTemplate,R.string.bottom_Key,R.string.nextPage_PlayKey,R.string.microphoneVolumeDown_RemoteTemplate,
				R.string.play_PlayKey,R.string.male_Tone,R.string.female_Tone,R.string.original_Tone,R.string.findSongs_RemoteTemplate,R.string.findASinger_RemoteTemplate,
				R.string.homeDirectory_RemoteTemplate,R.string.risingTone_RemoteTemplate,R.string.fallingTone_RemoteTemplate,R.string.deleteSongs_RemoteTemplate,R.string.return_Tone,
				R.string.pause_PlayKey,R.string.InsertSong_RemoteTemplate,R.string.nextPage_RemoteTemplate,R.string.start,R.string.continuity_RemoteTemplate,R.string.speedUp_RemoteTemplate,
				R.string.speedDown_RemoteTemplate,R.string.volumeUp_RemoteTemplate,R.string.volumeDown_RemoteTemplate};
		//功放主控制
		private String[] paRemote = null;
		//mic功放
		private String[] micPaRemote = null;
		//空调irtrans
		private int[] acIrtransRemote = {R.string.open,R.string.close,R.string.Scene_ModulePage_CoolAir,R.string.Scene_ModulePage_HotAir,
				R.string.Scene_ModulePage_AutoAir,R.string.Scene_ModulePage_Dehumidity,R.string.Scene_ModulePage_Air,R.string.Scene_ModulePage_breeze,
				R.string.Scene_ModulePage_weakwind,R.string.Scene_ModulePage_strongwind,R.string.Scene_ModulePage_automaticwind};
	    //空调串口
		private int[] acSerialPortRemote = {R.string.open,R.string.close,R.string.Scene_ModulePage_CoolAir,R.string.Scene_ModulePage_HotAir,R.string.Scene_ModulePage_AutoAir,
				R.string.Scene_ModulePage_Dehumidity,R.string.Scene_ModulePage_Air,R.string.Scene_ModulePage_breeze,R.string.Scene_ModulePage_weakwind,R.string.Scene_ModulePage_strongwind,
				R.string.Scene_ModulePage_automaticwind};
		//机顶盒
		private int[] tvBoxRemote = {R.string.power_RemoteTemplate,R.string.setting,R.string.volumeMute_RemoteTemplate,R.string.oneDigital,R.string.twoDigital,R.string.threeDigital,
				R.string.fourDigital,R.string.fiveDigital,R.string.sixDigital,R.string.sevenDigital,R.string.eightDigital,R.string.nineDigital,R.string.scanning_RemoteTemplate,
				R.string.zeroDigital,R.string.backBt,R.string.menu_RemoteTemplate,R.string.channelUp_RemoteTemplate,R.string.leave_RemoteTemplate,R.string.volumeDown_RemoteTemplate,
				R.string.okBt,R.string.volumeUp_RemoteTemplate,R.string.programTable_RemoteTemplate,R.string.channelDown_RemoteTemplate,R.string.channelTable_RemoteTemplate};
		//投影仪
		private String[] projectorRemote = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initControl so findViewById can find the views. initEvent runs
		// after initControl because it attaches listeners to those views.
		setContentView(R.layout.device_remote_key);
		ExitApplication.getInstance().addActivity(this);
		Intent intent_set = getIntent();
		// Missing int extras fall back to 0, and nameRemote is null when the extra is absent.
		iIrtransId = intent_set.getIntExtra("irtransId", 0);
		remoteId = intent_set.getIntExtra("remoteId", 0);
		nameRemote = intent_set.getStringExtra("nameRemote");
		mDeviceNodes = intent_set.getIntExtra("deviceNodes", 0);
		
		
		
		initControl();
		isInit=true;//是否第一次初始化数据
		
		initEvent();
		// The receiver is registered before SendCommand so that the broadcasts that follow the
		// first list request have a listener.
		ReceiverKey = new BroadcastRemoteListSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_REMOTE_BT_LIST_SET_ACTION);
		registerReceiver(ReceiverKey, filter);
		// First list request. isInit is still true, so the waiting indicator shows until the reply
		// is handled.
		SendCommand();
		
		
	}
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceRemoteKey);
		btReturn = (Button) findViewById(R.id.Bt_Return_RemoteKey);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_Remotekey);
		gvList = (GridView) findViewById(R.id.Gv_List_Remotekey);
		btImport = (Button) findViewById(R.id.Bt_Import_Remotekey);
		btExport = (Button) findViewById(R.id.Bt_Export_Remotekey);
		btAdd = (Button) findViewById(R.id.Bt_Add_Remotekey);
		// The background is read through ToolClass, and the title shows the remote name passed in
		// the intent.
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(nameRemote);// 更新遥控器名称
		
	}
	
	private void initEvent() {
		btImport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Import is refused while the remote still has keys, so templates and copies are
				// only applied to an empty key list.
				if(ArrayListLength.getIrRcKeyListLength()>0){
					Utils.showToast(RemoteKeySet.this,getResources().getString(R.string.clearAllKey_Toast));
				}else{
					importRemote();
				}
			}
		});
		btExport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Export needs at least one key; with an empty list only a toast is shown.
				if(ArrayListLength.getIrRcKeyListLength()<1){
					Utils.showToast(RemoteKeySet.this,getResources().getString(R.string.noKeyExport_Toast));
				}else{
					exportRemote();
				}
			}
		});
		btAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
		
				// Adds a key with the default name and no code. The frame is 0x11, irtransId,
				// remoteId, 0, name length, name bytes, then 0x00, so its size is the name length
				// plus 6; a 4-byte name gives 10 bytes. The length counts bytes in the default
				// charset, not characters.
				byte[] mByteKeyName = getResources().getString(R.string.RemoteKeyName_Default).getBytes();
				int j=0;
				byte[] mByteData = new byte[mByteKeyName.length+6];
				mByteData[j++]=0x11;
				mByteData[j++]=(byte)iIrtransId;
				mByteData[j++]=(byte)remoteId;
				mByteData[j++]=(byte)0;
				mByteData[j++]=(byte)mByteKeyName.length;//名称长度
				System.arraycopy(mByteKeyName, 0, mByteData, j, mByteKeyName.length);
				j+=mByteKeyName.length;
				mByteData[j++]=(byte)0x00;
				// The waiting indicator starts before sending. The receiver ends it on a list
				// reply or a Broadcast_Msg.
				SendWaiting.RunTime(RemoteKeySet.this);
				// 发送添加按键命令
				DataSend.hostManagement(false, (byte) 0,
						(byte) 4, mByteData);
			}
		});
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	
	private void loadArrayList() {
		// Cleared first so a reload replaces the rows instead of appending to them.
		remoteListItem.clear();
		// 填入数据
		for (int i = 0; i < ArrayListLength.getIrRcKeyListLength(); i++) {
			// 遥控器数据
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Each row keeps the ids, name, learn state, sort position and code. The grid and the
			// key menu later read these back by their string keys.
			map.put("sysnoId", MyArrayList.irRcKeyList.get(i).getSysnoId());
			map.put("remoteKeyId", MyArrayList.irRcKeyList.get(i).getRemoteKeyId());
			map.put("remoteId", MyArrayList.irRcKeyList.get(i).getRemoteId());
			map.put("keyName", MyArrayList.irRcKeyList.get(i).getRemoteKeyName());
			map.put("learn", MyArrayList.irRcKeyList.get(i).getLeanState());
			map.put("sort", MyArrayList.irRcKeyList.get(i).getSort());
			map.put("code", MyArrayList.irRcKeyList.get(i).getCode());
			remoteListItem.add(map);
		}
	}
	private void loadAdapter() {
		loadArrayList();
		
		
		// Anonymous adapter over remoteListItem. getCount follows the list size, so running
		// loadArrayList and then refreshing the adapter is enough to redraw the grid.
		listItemAdapter = new BaseAdapter() {
		
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// A recycled cell carries its ViewHolder in its tag, which avoids inflating the
				// layout and looking up the button again for every bind.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(RemoteKeySet.this).inflate(R.layout.item_grid_key, null);
					holder = new ViewHolder();
					holder.buttonKey = (Button) convertView.findViewById(R.id.Bt_key_romotekeyset);
					convertView.setTag(holder);
				}
				holder.buttonKey.setText(remoteListItem.get(position).get("keyName").toString());
				// A learn value of 1 draws black text. Any other value, for example 0, draws red.
				if(Integer.valueOf(remoteListItem.get(position).get("learn").toString())==1){
					holder.buttonKey.setTextColor(getResources().getColor(R.color.black));
				}else{
					holder.buttonKey.setTextColor(getResources().getColor(R.color.red));
				}
				// A fresh listener is set on every bind because the cell may have been recycled
				// from another position. The final position captured here picks the row.
				holder.buttonKey.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// These casts need the sysnoId and remoteKeyId values stored by
						// loadArrayList to be Integer objects.
						remoteKeySysnoId = (Integer) remoteListItem.get(position).get("sysnoId");
						remoteKeyName=remoteListItem.get(position).get("keyName").toString();
						remoteKeyId=(Integer) remoteListItem.get(position).get("remoteKeyId");
						remoteKeySort=remoteListItem.get(position).get("sort").toString().trim();
						// The code text is passed on so the code dialog can show it pre-filled.
						keySetDialog(remoteListItem.get(position).get("code").toString());
					}
				});
				return convertView;
			}
			private class ViewHolder {
				Button buttonKey;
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
				return remoteListItem.size();
			}
		};
		gvList.setAdapter(listItemAdapter);
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * 导入遥控器
	 */
	protected void importRemote() {
		
		// Reuses the generic device menu layout: four unrelated buttons are hidden, and three are
		// relabelled as template, host and local import.
		importDialog = new AlertDialog.Builder(this).create();
		importDialog.setCanceledOnTouchOutside(false);
		importDialog.show();
		importDialog.getWindow().setContentView(R.layout.menu_device_set);
		importDialog.getWindow().findViewById(R.id.Bt_RemoteCommand_DeviceSetMenu).setVisibility(View.GONE);
		importDialog.getWindow().findViewById(R.id.Bt_FindDevice_DeviceSetMenu).setVisibility(View.GONE);
		importDialog.getWindow().findViewById(R.id.Bt_delete_DeviceSetMenu).setVisibility(View.GONE);
		importDialog.getWindow().findViewById(R.id.Bt_OperationLog_DeviceSetMenu).setVisibility(View.GONE);
		
		Button btTemplate = (Button) importDialog.getWindow().findViewById(R.id.Bt_Rename_DeviceSetMenu);
		Button btHost= (Button) importDialog.getWindow().findViewById(R.id.Bt_ChangeIcon_DeviceSetMenu);
		Button btLocal= (Button) importDialog.getWindow().findViewById(R.id.Bt_set_DeviceSetMenu);
		btTemplate.setText(R.string.templateRemote_IrRemote);
		btTemplate.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				templateRemote();
				importDialog.dismiss();
			}
		});
		btHost.setText(R.string.hostRemote_IrRemote);
		btHost.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Opens the host remote list in choice mode, passing this remote's id as
				// choiceRemoteId and deviceId 0.
				startActivity(new Intent(RemoteKeySet.this, RemoteListOperation.class)
				.putExtra("deviceId",0)
				.putExtra("isChoice",true).putExtra("choiceRemoteId",remoteId));
				importDialog.dismiss();
			}
		});
		btLocal.setText(R.string.localRemote_IrRemote);
		btLocal.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Opens the local remote chooser with this remote's remoteId and irtransId.
				startActivity(new Intent(RemoteKeySet.this, RemoteLocalChoice.class).putExtra("remoteId", remoteId)
						.putExtra("irtransId", iIrtransId));
				importDialog.dismiss();
			}
		});
		importDialog.getWindow().findViewById(R.id.Bt_cancel_DeviceSetMenu).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				importDialog.dismiss();
			}
		});
	}
	/**
	 * 导出遥控器
	 */
	protected void exportRemote() {
		// Name entry dialog. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the
		// EditText inside an AlertDialog.
		exportDialog = new AlertDialog.Builder(this).create();
		exportDialog.setCanceledOnTouchOutside(false);
		exportDialog.show();
		exportDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		exportDialog.getWindow().setContentView(R.layout.menu_device_remoteexport);
		
		final EditText etRemoteName = (EditText) exportDialog.getWindow().findViewById(R.id.Et_RemoteName_DeviceRemoteExportMenu);
		exportDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceRemoteExportMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exportDialog.cancel();
			}
		});
		exportDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceRemoteExportMenu).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Only an exactly empty name is rejected. A name made of spaces passes, because
				// the text is not trimmed here.
				if("".equals(etRemoteName.getText().toString())){
					Utils.showToast(RemoteKeySet.this,getResources().getString(R.string.NameIsNotEmpty_Toast));
					return;
				}
				// The current time in milliseconds, as text, becomes the new local remote id. The
				// same id is passed to OpenTableOfSub and to each insertSubData call.
				String mTmpRemoteId = String.valueOf(System.currentTimeMillis());  
				// The order of calls matters: open the database, open the parent table and add the
				// remote's row, then open its sub table and add one row per key with the key's
				// name and code.
				localRemoteSqlLite.OpenDb(getApplicationContext());
				localRemoteSqlLite.OpenTableOfParent();
				localRemoteSqlLite.insertParentData(mTmpRemoteId, etRemoteName.getText().toString());
				localRemoteSqlLite.OpenTableOfSub(mTmpRemoteId);
				// Reads the shared key list directly rather than the grid snapshot.
				for (int i = 0; i < ArrayListLength.getIrRcKeyListLength(); i++) {
					localRemoteSqlLite.insertSubData(mTmpRemoteId, MyArrayList.irRcKeyList.get(i).getRemoteKeyName(), MyArrayList.irRcKeyList.get(i).getCode());
				}
				Utils.showToast(RemoteKeySet.this,getResources().getString(R.string.saveBtSuccess_Toast));
				exportDialog.cancel();
			}
		});
	}
	/**
	 * 模板选择
	 */
	private void templateRemote() {
		// Each template button packs its key names the same way: for every key one length byte,
		// the name bytes, then a 0 byte for the code length. The packed bytes are copied into an
		// exact-size array and sent with the key count through sendRemoteTemplateCommand.
		templateDialog = new AlertDialog.Builder(this).create();
		templateDialog.setCanceledOnTouchOutside(true);
		templateDialog.show();
		templateDialog.getWindow().setContentView(R.layout.menu_remote_template);
		templateDialog.getWindow().findViewById(R.id.Bt_Tv_RemoteTemplateMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A name of 2 bytes packs as 2, its two bytes, 0, which is four bytes per key.
				remoteKeyData = new byte[500];
				int iKey = tvRemote.length;
				int j=0;
				for (int i=0;i<iKey;i++) {//遥控器器和功能个数
					byte[] byteRemoteKeyName = getResources().getString(tvRemote[i]).getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				// Only the first j bytes hold data. Copying them out keeps the unused tail of the
				// 500-byte buffer out of the frame.
				byte[] tmpData = new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData = null;
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
		templateDialog.getWindow().findViewById(R.id.Bt_Dvd_RemoteTemplateMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				remoteKeyData = new byte[500];
				int iKey = dvdRemote.length;
				int j=0;
				for (int i=0;i<iKey;i++) {//遥控器器和功能个数
					byte[] byteRemoteKeyName = getResources().getString(dvdRemote[i]).getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				byte[] tmpData = new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData = null;
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
		templateDialog.getWindow().findViewById(R.id.Bt_Ktv_RemoteTemplateMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				remoteKeyData = new byte[500];
				int iKey = ktvRemote.length;
				int j=0;
				for (int i=0;i<iKey;i++) {//遥控器器和功能个数
					byte[] byteRemoteKeyName = getResources().getString(ktvRemote[i]).getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				byte[] tmpData = new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData = null;
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
		templateDialog.getWindow().findViewById(R.id.Bt_PowerAmplifier_RemoteTemplateMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty strings still become keys. Each packs as the two bytes 0, 0 and counts
				// toward iKey.
				paRemote = new String[]{getResources().getString(R.string.power_RemoteTemplate),getResources().getString(R.string.volumeMute_RemoteTemplate),
						getResources().getString(R.string.inout_PlayKey),"","","CABLE","","","TUNER","MISC","","","","","","1","2","3",
						"4","5","6","7","8","9",
						getResources().getString(R.string.volumeDown_RemoteTemplate),"0",getResources().getString(R.string.volumeUp_RemoteTemplate),"Move","Music","Game","Pure"};
				remoteKeyData = new byte[500];
				int iKey = paRemote.length;
				int j=0;
				for (int i=0;i<iKey;i++) {//遥控器器和功能个数
					byte[] byteRemoteKeyName = paRemote[i].getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				byte[] tmpData = new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				 // Cleared after packing; the next click builds the array again.
				 paRemote = null;
				 remoteKeyData = null;
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
		templateDialog.getWindow().findViewById(R.id.Bt_MicPowerAmplifier_RemoteTemplateMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same packing. The list mixes resource names, literal labels and empty entries,
				// 21 keys in all, and every empty entry takes a key slot.
				micPaRemote =new String[]{"",getResources().getString(R.string.return_Tone),"#5","",getResources().getString(R.string.RemoteKeyName_Default),"#4","",
						getResources().getString(R.string.RemoteKeyName_Default),"#3","",getResources().getString(R.string.RemoteKeyName_Default),"#2","",
						getResources().getString(R.string.RemoteKeyName_Default),"#1","input+","","music+","input-","","music-"};
				remoteKeyData = new byte[500];
				int iKey = micPaRemote.length;
				int j=0;
				for (int i=0;i<iKey;i++) {//遥控器器和功能个数
					byte[] byteRemoteKeyName = micPaRemote[i].getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				byte[] tmpData = new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData = null;
				micPaRemote = null;
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
		templateDialog.getWindow().findViewById(R.id.Bt_AirConditioningIrtrans_RemoteTemplateMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				remoteKeyData = new byte[500];
				int iKey = acIrtransRemote.length;
				int j=0;
				for (int i=0;i<iKey;i++) {//遥控器器和功能个数
					byte[] byteRemoteKeyName = getResources().getString(acIrtransRemote[i]).getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				// n counts the generated keys so the total sent is iKey plus n.
				int n=0;
				// Generates the keys "-3" to "+3". Positive values get a plus sign; zero and
				// negatives do not. So i = 1 gives "+1", packed as 2, '+', '1', 0, and i = -2
				// gives "-2".
				for (int i=-3;i<4;i++) {//遥控器器和功能个数
					n++;
					byte[] byteRemoteKeyName = ((i>0?"+":"")+String.valueOf(i)).getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				// Generates the keys "#17" through "#25", nine more.
				for (int i=17;i<26;i++) {//遥控器器和功能个数
					n++;
					byte[] byteRemoteKeyName = ("#"+String.valueOf(i)).getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				// Generates the keys "22" through "28", seven more, which brings n to 7 + 9 + 7 =
				// 23.
				for (int i=22;i<29;i++) {//遥控器器和功能个数
					n++;
					byte[] byteRemoteKeyName = String.valueOf(i).getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				byte[] tmpData = new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData = null;
				// The count is iKey plus n, here 11 + 23 = 34.
				sendRemoteTemplateCommand(iKey+n, tmpData);
				templateDialog.dismiss();
			}
		});
		templateDialog.getWindow().findViewById(R.id.Bt_AirConditioningSerialPort_RemoteTemplateMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				remoteKeyData = new byte[500];
				int iKey = acSerialPortRemote.length;
				int j=0;
				for (int i=0;i<iKey;i++) {//遥控器器和功能个数
					byte[] byteRemoteKeyName = getResources().getString(acSerialPortRemote[i]).getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				int n=0;
				// The same seven keys "-3" to "+3" as in the infrared air-conditioner template.
				for (int i=-3;i<4;i++) {//遥控器器和功能个数
					n++;
					byte[] byteRemoteKeyName = ((i>0?"+":"")+String.valueOf(i)).getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				// Generates the plain numbers "16" through "30", fifteen keys, so n reaches 22 and
				// the count 11 + 22 = 33.
				for (int i=16;i<31;i++) {//遥控器器和功能个数
					n++;
					byte[] byteRemoteKeyName = String.valueOf(i).getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				byte[] tmpData = new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData = null;
				sendRemoteTemplateCommand(iKey+n, tmpData);
				templateDialog.dismiss();
			}
		});
		templateDialog.getWindow().findViewById(R.id.Bt_TvBox_RemoteTemplateMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				remoteKeyData = new byte[500];
				int iKey = tvBoxRemote.length;
				int j=0;
				for (int i=0;i<iKey;i++) {//遥控器器和功能个数
					byte[] byteRemoteKeyName = getResources().getString(tvBoxRemote[i]).getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				byte[] tmpData = new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData = null;
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
		templateDialog.getWindow().findViewById(R.id.Bt_Projector_RemoteTemplateMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same packing as the other string templates. The empty entry still takes a key
				// slot, packed as 0, 0.
				projectorRemote = new String[]{"info","smart Eco",getResources().getString(R.string.power_RemoteTemplate),
						"menu/exit",getResources().getString(R.string.top_Key),"auto",getResources().getString(R.string.left_Key),"mode/enter",
						getResources().getString(R.string.right_Key),"eco/blank",getResources().getString(R.string.bottom_Key),"source","aspect",
						"volume-","volume+","zoom+","page up","mute","zoom-","page down","freeze","","cc","quick/install","set up","3D set","teaching"};
				remoteKeyData = new byte[500];
				int iKey = projectorRemote.length;
				int j=0;
				for (int i=0;i<iKey;i++) {//遥控器器和功能个数
					byte[] byteRemoteKeyName = projectorRemote[i].getBytes();
					remoteKeyData[j++] = (byte)byteRemoteKeyName.length;//功能名称长度
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++] = 0;//code长度
				}
				byte[] tmpData = new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				projectorRemote = null;
				remoteKeyData = null;
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
	}



	/**
	 * 设置遥控器按键的dialog
	 */
	private void keySetDialog(final String mCode) {
		// Per-key menu built on the add-device layout. mCode is the tapped key's code text, passed
		// on to the code dialog.
		setDialog = new AlertDialog.Builder(this).create();
		setDialog.setCanceledOnTouchOutside(true);
		setDialog.show();
		setDialog.getWindow().setContentView(R.layout.menu_add_device);
		setDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				renameDialog();
				setDialog.dismiss();
			}
		});
		
		setDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				upAreaSort();
				setDialog.dismiss();
			}
		});
		Button btLearn = (Button) setDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		Button btLearnStrengthen = (Button) setDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		// For node type 2, normal learn is hidden and the strengthen button becomes code entry.
		// Code entry also needs a host version of 9 or newer, or only a toast is shown.
		if(mDeviceNodes == 2){
			btLearn.setVisibility(View.GONE);
			btLearnStrengthen.setText(R.string.code_RemoteKeyMenu);
			btLearnStrengthen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (DB_UserPermissionsList.getVersionCode() < 9) {
						Utils.showToast(RemoteKeySet.this, getResources().getString(R.string.hostVersionNotSupported_Toast)+","
								+getResources().getString(R.string.gatewayVersionIsLow_Toast));
					} else {
						setCodeDialog(mCode);
					}
					// The menu closes in both branches, whether or not the code dialog opened.
					setDialog.dismiss();
				}
			});
		}else{
			btLearn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 发送采集红外码
					SendWaiting.RunTime(RemoteKeySet.this,30, getResources().getString(R.string.waitingForLeaning_Toast));
					// Learn request sent to the device through deviceManagement: the key id as two
					// bytes, low byte first, then mode 0. A key id of 300 (0x012C) sends 0x2C,
					// 0x01, 0. The longer waiting form shows a learning message.
					DataSend.deviceManagement((byte)iIrtransId,(byte) 4,new byte[]{(byte)(remoteKeyId&0xFF),(byte)(remoteKeyId>>8),0});
					setDialog.dismiss();
				}
			});
			btLearnStrengthen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 发送采集强电红外码
					SendWaiting.RunTime(RemoteKeySet.this,30, getResources().getString(R.string.waitingForLeaning_Toast));
					// Same frame as normal learn, but with mode 1.
					DataSend.deviceManagement((byte)iIrtransId, (byte) 4, new byte[]{(byte)(remoteKeyId&0xFF),(byte)(remoteKeyId>>8),1});
					setDialog.dismiss();
				}
			});
		}
		
		setDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDeleteDialog();
				setDialog.dismiss();
			}
		});
		setDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setDialog.dismiss();
			}
		});
	}
	
	/**
	 * 显示界面显示code码的界面
	 */
	protected void setCodeDialog(final String mCode) {
		codeDialog = new AlertDialog.Builder(this).create();
		codeDialog.setCanceledOnTouchOutside(true);
		codeDialog.show();
		codeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		codeDialog.getWindow().setContentView(R.layout.menu_device_remotekeycode);
		// Pre-filled with the tapped key's current code so the user can edit it.
		final EditText etCode = (EditText) codeDialog.getWindow().findViewById(R.id.Et_RemoteCode_DeviceRemoteKeyCodeMenu);
		etCode.setText(mCode);
		codeDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceRemoteKeyCodeMenu).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {	
				codeDialog.dismiss();
			}
		});
		codeDialog.getWindow().findViewById(R.id.Bt_Save_DeviceRemoteKeyCodeMenu).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The text is trimmed, then its underscores are removed by splitting on "_" and
				// joining the parts. So "1A_2B" becomes "1A2B" before Hex.stringToByteArray turns
				// it into bytes.
				String mStr = etCode.getText().toString().trim();
				if("".equals(mStr)){
					Utils.showToast(RemoteKeySet.this, getResources().getString(R.string.code_RemoteKeyMenu)+getResources().getString(R.string.isNotEmpty_Toast));
				}else{
					  try {
						  String[] aa = mStr.split("_");
						  String mCode="";
						  for (int i=0;i<aa.length;i++) {
							  mCode+=aa[i];
						  }
						 byte[] mByteCode= Hex.stringToByteArray(mCode);
						// Frame: 29, sysno id low byte, high byte, code length, then the code
						// bytes; the length is cast to one byte.
						byte[] mByteData = new byte[mByteCode.length+4];
						mByteData[0] = (byte) 29;
						mByteData[1] = (byte)(remoteKeySysnoId & 0xFF);
						mByteData[2] = (byte)(remoteKeySysnoId >> 8);
						mByteData[3] = (byte)mByteCode.length;
						System.arraycopy(mByteCode, 0, mByteData, 4, mByteCode.length);
						SendWaiting.RunTime(RemoteKeySet.this);
						DataSend.hostManagement(false, (byte) 0, (byte) 4, mByteData);
						codeDialog.dismiss();
					} catch (Exception e) {
						Utils.showToast(RemoteKeySet.this, getResources().getString(R.string.formatError_Toast));
					}
				}
			}
		});
	}
	
	
	/**
	 * 重命名遥控器按键的dialog
	 */
	private void renameDialog() {
		reNameDialog = new AlertDialog.Builder(this).create();
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		reNameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		reNameDialog.getWindow().setContentView(R.layout.menu_edit_name);
		tvTitle_ReName = (TextView) reNameDialog.getWindow().findViewById(R.id.Tv_edit_name_menu);
		tvTitle_ReName.setText(R.string.editName);
		etName_ReName = (EditText) reNameDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etName_ReName.setHint(R.string.editHintName);
		// The name field starts with the tapped key's current name.
		etName_ReName.setText(remoteKeyName);
		reNameDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {	
				reNameDialog.dismiss();
			}
		});
		reNameDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The name is trimmed, so a name of only spaces counts as empty and is rejected.
				String cName = etName_ReName.getText().toString().trim();
				if("".equals(cName)){
					Utils.showToast(RemoteKeySet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
				}else{
					// Frame: 0x12, sysno id low and high bytes, name byte length, name bytes; its
					// size is the name length plus 4.
					byte[] mByteKeyName = cName.getBytes();
					byte[] mByteData = new byte[mByteKeyName.length+4];
					mByteData[0]=0x12;
					mByteData[1]=(byte)(remoteKeySysnoId & 0xFF);
					mByteData[2]=(byte)(remoteKeySysnoId >> 8);
					mByteData[3]= (byte)mByteKeyName.length;
					System.arraycopy(mByteKeyName, 0, mByteData, 4, mByteKeyName.length);
					SendWaiting.RunTime(RemoteKeySet.this);
					// 发送重命名命令
					DataSend.hostManagement(false,
							(byte) 0,
							(byte) 4,
							mByteData);
					reNameDialog.dismiss();
				}
			}
		});
	}
	
	
	
	private void upAreaSort() {
		 // Spinner labels "1" through N, one per key, so any position in the current list can be
		 // chosen. With no keys the array is empty.
		 arrSort= new String[ArrayListLength.getIrRcKeyListLength()];
		for (int i = 0; i < ArrayListLength.getIrRcKeyListLength(); i++) {
			arrSort[i]=String.valueOf(i+1);
		}
		adapterSort = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrSort);
		adapterSort.setDropDownViewResource(R.layout.item_edit_spinner);//设置下拉框的下拉的选项样式 
		sortDialog = new AlertDialog.Builder(this).create();
		sortDialog.setCanceledOnTouchOutside(false);
		sortDialog.show();
		sortDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		sortDialog.getWindow().setContentView(R.layout.menu_edit_spinner);
		TextView tvTitle_sort = (TextView) sortDialog.getWindow().findViewById(R.id.Tv_title_editsort);
		tvTitle_sort.setText(R.string.sortEdit);
		final Spinner sp_sort = (Spinner) sortDialog.getWindow().findViewById(R.id.Sp_editsort);
		sp_sort.setAdapter(adapterSort);
		// Preselects the tapped key's current position by finding its sort text among the labels.
		sp_sort.setSelection(adapterSort.getPosition(remoteKeySort), true);
		sortDialog.getWindow().findViewById(R.id.Bt_Cancel_editsort).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sortDialog.dismiss();
			}
		});
		sortDialog.getWindow().findViewById(R.id.Bt_Enter_editsort).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Parsed from the chosen label. The labels run from 1 to N, so any selected value
				// passes the positive check.
				int iSortNumber = Integer.parseInt(sp_sort.getSelectedItem().toString());
				if (iSortNumber>0) {
					SendWaiting.RunTime(RemoteKeySet.this);
					// Frame: 27, remoteId, key id low and high bytes, then the new position as one
					// byte.
					DataSend.hostManagement(false, (byte) 0, (byte) 4,
							new byte[]{27,(byte) remoteId,(byte) (remoteKeyId & 0xFF),(byte) (remoteKeyId >> 8),(byte) iSortNumber});
					sortDialog.dismiss();
				}
			}
		});
	}
	
	private void confirmDeleteDialog() {
		// Confirmation step. Touching outside does not dismiss it, so a delete needs an explicit
		// choice.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SendWaiting.RunTime(RemoteKeySet.this);
				// Frame: 0x13 followed by the sysno id, low byte first.
				DataSend.hostManagement(false, (byte) 0,
						(byte) 4, new byte[]{
					0x13,(byte)(remoteKeySysnoId & 0xFF),(byte)(remoteKeySysnoId >> 8)});
				confirmDialog.dismiss();
			}
		});
	}
	
	

	/**
	 * 发送导入模板命令
	 */
	private void sendRemoteTemplateCommand(int iCount, byte[] tmpData) {
		// Prefixes 25, irtransId, remoteId and the key count to the packed names. The count is one
		// byte, and the name data starts at index 4; the 34-key air-conditioner list sends a count
		// of 34.
		byte[] mByteData = new byte[tmpData.length+4];
		mByteData[0]=(byte)25;
		mByteData[1]= (byte) iIrtransId;// irtransId
		mByteData[2]= (byte) remoteId;// remoteId
		mByteData[3]= (byte)iCount;
		System.arraycopy(tmpData, 0, mByteData, 4, tmpData.length);
    	SendWaiting.RunTime(this);
		DataSend.hostManagement(false, (byte) 0, (byte) 4, mByteData);
	}
	/**
	 * 红外学习成功
	 */
	private void upKeyLearnState(int mLearn) {
		DataSend.hostManagement(false, (byte) 0,
		(byte) 4,new byte[]{(byte) 20,(byte)(remoteKeySysnoId & 0xFF),(byte)(remoteKeySysnoId >> 8),(byte) mLearn});
	}
	/**
	 * Requests the key list of remoteId with the frame 16, remoteId; it is the only hostManagement
	 * call here whose first argument is true. The receiver's Broadcast_List branch then loads the
	 * resulting list.
	 */
	private void SendCommand() {
		if(isInit)SendWaiting.RunTime(RemoteKeySet.this);
		DataSend.hostManagement(true, (byte) 0,(byte) 4, new byte[]{(byte) 16,(byte) remoteId});
	}
	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, so the activity does not keep a
		// registration after it is destroyed.
		super.onDestroy();
		unregisterReceiver(ReceiverKey);//注销广播
	};
	
	/**
	 * Each extra is checked separately, so one intent can trigger several branches. Most change
	 * notifications only re-request the list, and the grid redraws when that list reply is
	 * handled.
	 */
	private class BroadcastRemoteListSet extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("Broadcast_List", false)) {
				SendWaiting.waitOver();
				// The first reply builds the adapter. Later replies reload the rows into the same
				// adapter and refresh it.
				if(isInit) {
					isInit = false;
					loadAdapter();
				}else{
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
					// After a remote copy, the remote list action is told to refresh once, and
					// then the flag is cleared.
					if (isReDownRemoteList) {
						isReDownRemoteList=false;
						sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Refresh", true));
					}
				}
			}
			if (intent.getBooleanExtra("Broadcast_Add", false)) {//添加一个按键
				SendCommand();
			}
			
			if (intent.getBooleanExtra("Broadcast_AddTemplate", false)) {//导入模板
				SendCommand();
			}
			if (intent.getBooleanExtra("Broadcast_Rename", false)) {//修改名称
				SendCommand();
			}
			if (intent.getBooleanExtra("Broadcast_Sort", false)) {//排序
				SendCommand();
			}
			if (intent.getBooleanExtra("Broadcast_Delete", false)) {//删除
				SendCommand();
			}
			if (intent.getBooleanExtra("Broadcast_Learn", false)) {// 红外码学习成功
				SendCommand();
				Utils.showToast(RemoteKeySet.this,getResources().getString(R.string.seviceRecevie_remoteKeyLearnSuccess));
			}
			if (intent.getBooleanExtra("Broadcast_KeyLearn", false)) {// 红外学习成功
				// A learn success marks the selected key's learn state as 1 on the host through
				// upKeyLearnState.
				upKeyLearnState(1);
			}
			if (intent.getBooleanExtra("Broadcast_RemoteCode", false)) {//code码设置成功
				// A code set success also marks the selected key's learn state as 1.
				upKeyLearnState(1);
			}
			if (intent.getBooleanExtra("RunWait", false)) {
				// Starts the waiting indicator when another component sets the RunWait flag.
				SendWaiting.RunTime(RemoteKeySet.this);
			}
			if (intent.getBooleanExtra("Broadcast_RemoteCopy", false)) {//遥控器拷贝成功
				SendCommand();
				// The flag is set so that the list reply started by this SendCommand also
				// refreshes the remote list action.
				isReDownRemoteList=true;
			}
			// 根据消息等待
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Any non-empty message ends the wait and is shown as a toast, which covers replies
			// that carry text instead of a flag.
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(RemoteKeySet.this, cMsg);
			}
		}
	}
	
}
