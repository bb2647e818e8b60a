/*
 * Lists the saved backups of the gateway's settings and takes a new backup on request. Backup rows
 * come from a local backup database into maps that a SimpleAdapter binds to the list. A tap opens
 * SystemRestore for that backup's time, and a long press offers deletion. A backup runs on a
 * worker thread. It first inserts a header row keyed by the current time, then copies each shared
 * MyArrayList collection into its own table. When a collection is still null, the step waits up to
 * about ten seconds for a SYSTEM_BACKUP_ACTION broadcast that sets the shared bBackupWait flag.
 * The same broadcast also carries list refreshes and error messages back to the activity.
 */
package com.peldebex.main.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.SmartHomeSDK;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.other.WaitProgressDialog;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.sqlLite.BackupSqlLite;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemBackup extends Activity {
	/**
	 * Action of the broadcast registered in onCreate. BroadcastBackup reads three extras from it:
	 * "Result_Refresh", "Backup_List" and "Broadcast_Msg".
	 */
	public static final String SYSTEM_BACKUP_ACTION = "com.ka.action.SYSTEM_BACKUP_ACTION";
	/**
	 * Public static, so the uid and time of the backup in progress can be read outside this class.
	 * Both this field and cTimeBackup are written by backupDevice and
	 * backupSceneCombinationLinkList just before they start waiting.
	 */
	public static String cUidBackup = "";
	public static String cTimeBackup = "";
	
	/**
	 * Handshake between the worker thread and the receiver. A backup step clears it, the receiver
	 * sets it on "Backup_List" == 1, and waitOver polls until it is true. It is volatile so the
	 * worker thread sees the write made on the receiver's thread.
	 */
	private volatile boolean bBackupWait = false;// 备份列表用
	private Button btReturn = null;
	private Button btBackup = null;
	private ListView lvBackup = null;
	/**
	 * Holds one map per backup row, with keys "uid", "time" and "alias". It is the adapter's
	 * backing list, so loadArrayList clears and refills this same object instead of replacing it.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter listItemAdapter = null;
	private BackupSqlLite backupSqlLite = null;// 备份数据库
	/**
	 * Cursor over the backup header rows. getListSqllite replaces it on each call, and onDestroy
	 * closes the last one.
	 */
	private Cursor backupListCursor = null;
	private AlertDialog setDialog = null;// 备份与恢复的菜单
	/**
	 * Shared by the delete and the backup confirmations; each call overwrites it with the dialog
	 * it creates.
	 */
	private AlertDialog confirmDialog = null;// 确认对话框
	private WaitProgressDialog wpdBackup = null;
	/**
	 * Waiting dialog for a running backup. The worker thread cancels it at the end of both the
	 * success path and the failure path.
	 */
	private Dialog dialogBackup = null;
	
	private BroadcastBackup ReceiverBackup = null;
	/**
	 * Inner receiver, so it can reach bBackupWait and the list. Each extra is checked on its own,
	 * which lets one intent refresh the list, release a wait and show a message at the same time.
	 */
	private class BroadcastBackup extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// startBackup sends true here after its last step, so the new header row shows up in
        	// the list.
        	if (intent.getBooleanExtra("Result_Refresh", false)) {
        		refresh();
			}
        	// 同步列表
        	int iBackup = intent.getIntExtra("Backup_List", 0);
        	// Any other value, including the default 0 when the extra is absent, leaves the flag
        	// as it is, and a waiting step keeps polling.
        	if (iBackup == 1) {
        		bBackupWait = true;
			}
        	// 错误信息
        	String cMsg = intent.getStringExtra("Broadcast_Msg");
        	// A non-empty message ends the SendWaiting wait and is shown as a toast. It does not
        	// set bBackupWait, so a pending waitOver still runs to its timeout.
        	if (!TextUtils.isEmpty(cMsg)) {
        		SendWaiting.waitOver();
        		Utils.showToast(SystemBackup.this, cMsg);
			}
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the add-device screen layout; initControl relabels its add button for backup.
		setContentView(R.layout.add_device);
		
		ExitApplication.getInstance().addActivity(this);
		
		// initControl must run before LoadList, because LoadList sets the adapter on the lvBackup
		// found there. initEvent also relies on those views.
		initControl();
		LoadList();
		initEvent();
		
        ReceiverBackup = new BroadcastBackup();
        IntentFilter ifBackup = new IntentFilter();
        ifBackup.addAction(SYSTEM_BACKUP_ACTION);
        // Unregistered in onDestroy, so broadcasts reach this activity only while it exists.
        registerReceiver(ReceiverBackup, ifBackup);
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		btBackup = (Button) findViewById(R.id.Bt_Add_AddDevice);
		lvBackup = (ListView) findViewById(R.id.Lv_list_AddDevice);
		// The add button becomes the backup button; initEvent wires it to confirmBackupDialog.
		btBackup.setText(R.string.downLoad_Backup_SystemSet);
	}

	/**
	 * 初始化控件的点击事件
	 */
	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btBackup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmBackupDialog();
			}
		});
		
		// Returning true consumes the long press, so the item click listener below does not also
		// fire.
		lvBackup.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showMenu(position);
				return true;
			}
		});
		
		lvBackup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The trimmed backup time identifies the backup and is passed to SystemRestore as
				// "backupTime".
				String cTime = listImageItem.get(position).get("time").toString().trim();
				Intent intent = new Intent(SystemBackup.this, SystemRestore.class).putExtra("backupTime", cTime);
				startActivity(intent);
			}
		});
	}

	/**
	 * 开启数据库
	 */
	private void getListSqllite() {
		// Creates and opens a new BackupSqlLite on every call and overwrites the field. Later
		// insert and delete calls go through whichever instance was opened last.
		backupSqlLite = new BackupSqlLite();
		backupSqlLite.OpenDb(SystemBackup.this);
		// Closes the previous cursor before the field is overwritten, so it is not left open.
		if (backupListCursor != null) {
			backupListCursor.close();
		}
		// The returned cursor must supply the "uid", "alias" and "backupTime" columns that
		// loadArrayList reads.
		backupListCursor = backupSqlLite.OpenTable(3, "");
	}

	/**
	 * 加载列表适配器
	 */
	private void LoadList() {
		// The list is filled first, so the adapter starts with the current rows.
		loadArrayList();
		// Binds map key "uid" to the uid view, "time" to the time view and "alias" to the alias
		// view in item_system_backup.
		listItemAdapter = new SimpleAdapter(this, listImageItem,
				R.layout.item_system_backup, new String[] {
						"uid", "time", "alias" }, new int[] {
						R.id.Tv_BackupUid_SystemBackupMenu, R.id.Tv_BackupTime_SystemBackupMenu,
						R.id.Tv_BackupAlias_SystemBackupMenu });
		lvBackup.setAdapter(listItemAdapter);
	}
	
	/**
	 * 加载列表内容
	 */
	private void loadArrayList() {
		// Reopens the database and requeries, so the list matches the table after an insert or a
		// delete.
		getListSqllite();
		listImageItem.clear();
		// Reads rows by position from 0 to getCount()-1. A cursor with no rows leaves the list
		// empty.
		for (int i = 0; i < backupListCursor.getCount(); i++) {
			backupListCursor.moveToPosition(i);
			String cUid = backupListCursor.getString(backupListCursor
					.getColumnIndex("uid"));
			String cAlias = backupListCursor.getString(backupListCursor
					.getColumnIndex("alias"));
			String cTime = backupListCursor.getString(backupListCursor
					.getColumnIndex("backupTime"));
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("uid", cUid);
			map.put("alias", cAlias);
			map.put("time", cTime);
			listImageItem.add(map);
		}
	}
	
	/**
	 * 长按列表弹出菜单
	 */
	private void showMenu(int position){
		// The time is captured in a final local, so the delete handler acts on the row that was
		// long-pressed.
		final String cTime = listImageItem.get(position).get("time").toString().trim();
		setDialog = new AlertDialog.Builder(SystemBackup.this).create();
		setDialog.show();
		// The dialog is shown first, and then its window's content is replaced by the shared
		// device menu layout.
		setDialog.getWindow().setContentView(R.layout.menu_add_device);
		Button btName = (Button) setDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		// Four of the menu's buttons are hidden, leaving only Delete and Cancel.
		btName.setVisibility(View.GONE);
		Button btRestore = (Button) setDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btRestore.setVisibility(View.GONE);
		Button btLearnNormal = (Button) setDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button) setDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		setDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Opens the delete confirmation as a separate dialog, then closes this
						// menu.
						confirmDeleteDialog(cTime);
						setDialog.dismiss();
					}
				});
		setDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						setDialog.dismiss();
					}
				});
	}

	/**
	 * 确认删除对话框
	 */
	private void confirmDeleteDialog(final String cTime) {
		confirmDialog = new AlertDialog.Builder(SystemBackup.this).create();
		// Touching outside does not dismiss the dialog, so only its two buttons close it.
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						confirmDialog.dismiss();
					}
				});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// Deletes by backup time through the current backupSqlLite. loadArrayList
						// then reopens and requeries, and refreshSimpleAdapter redraws the list
						// with the row gone.
						backupSqlLite.DeleteListData(cTime);
						loadArrayList();
						ToolClass.refreshSimpleAdapter(listItemAdapter);
						confirmDialog.dismiss();
					}
				});
	}
	
	/**
	 * 确认备份对话框
	 */
	private void confirmBackupDialog() {
		// Reuses the confirm_delete layout and restyles its title, line, text and buttons as a
		// backup prompt.
		confirmDialog = new AlertDialog.Builder(SystemBackup.this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		//Title
		TextView tvTitle = (TextView) confirmDialog.getWindow().findViewById(R.id.Tv_Title_ConfirmDelete);
		Drawable drawable = getResources().getDrawable(R.drawable.dialog_prompt);
		// setCompoundDrawables uses the drawable's existing bounds, so the bounds are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvTitle.setCompoundDrawables(drawable, null, null, null);
		tvTitle.setText(R.string.title_Prompt_confirmDialog);
		tvTitle.setTextColor(this.getResources().getColor(R.color.yellowfont));
		//line
		TextView tvLine = (TextView) confirmDialog.getWindow().findViewById(R.id.Tv_Line_ConfirmDelete);
		tvLine.setBackgroundColor(this.getResources().getColor(R.color.yellowfont));
		//Prompt content
		TextView tvContent = (TextView) confirmDialog.getWindow().findViewById(R.id.Tv_Content_ConfirmDelete);
		tvContent.setText(R.string.content_Backup_confirmDialog);
		tvContent.setTextColor(this.getResources().getColor(R.color.yellowfont));
		//Cancel
		Button btCancel = (Button) confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete);
		btCancel.setText(R.string.cancelBt);
		btCancel.setTextColor(this.getResources().getColor(R.color.yellowfont));
		btCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				confirmDialog.dismiss();
			}
		});
		//Enter
		Button btEnter = (Button) confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete);
		btEnter.setText(R.string.enterBt);
		btEnter.setTextColor(this.getResources().getColor(R.color.yellowfont));
		btEnter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// startBackup shows the wait dialog and returns at once; the backup work runs on
				// its own thread.
				startBackup();
				confirmDialog.dismiss();
			}
		});
	}
	
	/**
	 * 下载备份
	 */
	private void startBackup(){
		// The current time is the key of this backup. The header row and every table row store it,
		// and deletion and restore look backups up by it.
		final String cTime = ToolClass.getNowTime();//获取当前时间
		final String cUid = SmartHomeSDK.getGatewayUid();//获取当前网关的uid
		final SharedPreferences loginPref = getSharedPreferences("loginPref", Context.MODE_PRIVATE);
		// Alias from the "loginPref" preferences, or an empty string if none was saved.
		final String cAlias = loginPref.getString("loginPref_Alias", "");
		// Shown on the UI thread before the worker starts, so dialogBackup exists when the worker
		// cancels it.
		waitBackup(getResources().getString(R.string.waiting_Backup_SystemSet));
		// Runs off the UI thread because each waitOver can sleep for up to ten seconds.
		new Thread("dataOfBackup") {
            @Override
            public void run() {
            	Log.e("备份", "开始备份..." );
            	// The header row goes in first, so a failed run can remove it through
            	// clearBackupData(cTime).
            	backupSqlLite.InsertListData(cUid, cAlias, cTime);
                // The branch below depends only on backupDevice's result; the boolean results of
                // these two steps do not change the flow.
                backupGwInformation(cUid, cTime);
                backupUserList(cUid, cTime);
                backupArea(cUid, cTime);
                // backupDevice returns false when no "Backup_List" 1 broadcast arrives within its
                // wait. In that case clearBackupData deletes by this time, closes the dialog and
                // shows the failure message.
                if (!backupDevice(cUid, cTime)) {
                	clearBackupData(cTime);
				}
                else {
                	// The remaining steps run one after another on this thread. Each clears
                	// bBackupWait only when it needs to wait, so at most one wait is pending at a
                	// time.
                	backupIrtransRemote(cUid, cTime);
                    backupIrtransRemoteKey(cUid, cTime);
                    backupPowerLink(cUid, cTime);
                    backupWirelessRemote(cUid, cTime);
                    backupWirelessRemoteControlled(cUid, cTime);
                    backupScene(cUid, cTime);
                    backupSceneDeviceList(cUid, cTime);
                    backupSceneDeviceStateList(cUid, cTime);
                    backupSceneTimingList(cUid, cTime);
                    backupSceneDeviceCommonList(cUid, cTime);
                    backupSceneModuleCommonKeyList(cUid, cTime);
                    backupSceneIrtransKeyPackList(cUid, cTime);
                    backupSceneCombinationLinkList(cUid, cTime);
                    backupSceneCustomModuleList(cUid, cTime);
                    backupCameraList(cUid, cTime);
                    Log.e("备份", "备份结束..." );
                    // The broadcast goes to this activity's receiver, which reloads the list.
                    sendBroadcast(new Intent(SYSTEM_BACKUP_ACTION).putExtra("Result_Refresh", true));
                    dialogBackup.cancel();
				}
                
			}
		}.start();
	}
	
	/**
	 * 清除备份数据
	 */
	private void clearBackupData(String cTime){
		backupSqlLite.DeleteListData(cTime);
		dialogBackup.cancel();
		Utils.showToast(SystemBackup.this, getResources().getString(R.string.backup_Failed_SystemSet));
	}

	/**
	 * 备份网关信息
	 */
	private boolean backupGwInformation(final String cuid, final String ctime) {
		// Starts as true, so the step reports success when the list is already loaded and no wait
		// happens.
		boolean bRet = true;
		Log.e("备份", "网关信息");
		// When the list is null, a request goes to the gateway through DataSend.hostManagement,
		// and the step waits for the receiver to set bBackupWait.
		if (MyArrayList.sytemInformation == null) {
			DataSend.hostManagement(false, (byte) 0, (byte) 0, new byte[] { 02 });
			bBackupWait = false;
			bRet = waitOver();
		}
		// Writes only when the reported length is above zero, and then saves only element 0 of the
		// list.
		if (ArrayListLength.getSytemInformationLength() > 0) {
			// Called for its effect before the insert; the cursor it returns is not stored.
			backupSqlLite.OpenTable(1, "");
			backupSqlLite.InsertGwInforamtionListData(cuid, ctime, 
					MyArrayList.sytemInformation.get(0).getPort(), 
					MyArrayList.sytemInformation.get(0).getIp(), 
					MyArrayList.sytemInformation.get(0).getMask(), 
					MyArrayList.sytemInformation.get(0).getGw(), 
					MyArrayList.sytemInformation.get(0).getUid(), 
					MyArrayList.sytemInformation.get(0).getPhone(), 
					MyArrayList.sytemInformation.get(0).getInitSceneId(), 
					MyArrayList.sytemInformation.get(0).getIpMode());
		}
		return bRet;
	}

	/**
	 * 备份用户列表
	 */
	private boolean backupUserList(final String cuid, final String ctime) {
		boolean bRet = true;
		Log.e("备份", "用户列表");
		// Same pattern as the gateway step, with a different request payload.
		if (MyArrayList.userList == null) {
			DataSend.hostManagement(false, (byte) 0, (byte) 0, new byte[] { 0x20 });
			bBackupWait = false;
			bRet = waitOver();
		}
		backupSqlLite.OpenTable(2, "");
		// Writes one row per user up to the length reported by ArrayListLength, each tagged with
		// cuid and ctime.
		for (int j = 0; j < ArrayListLength.getUserListLength(); j++) {
			backupSqlLite.InsertUserListData(cuid, ctime, 
					MyArrayList.userList.get(j).getUser(), 
					MyArrayList.userList.get(j).getPwd(), 
					MyArrayList.userList.get(j).getHostPermissions(), 
					MyArrayList.userList.get(j).getAreaPermissions(), 
					MyArrayList.userList.get(j).getDevicePermissions(), 
					MyArrayList.userList.get(j).getScenePermissions(), 
					MyArrayList.userList.get(j).getMonitorPermissions(), 
					MyArrayList.userList.get(j).getSystemPermissions(), 
					MyArrayList.userList.get(j).getMorePermissions());
		}
		return bRet;
	}

	/**
	 * 备份设备列表
	 */
	private boolean backupDevice(final String cuid, final String ctime) {
		Log.e("备份", "设备");
		// No rows are copied here. The statics are set and the table is opened, and the step
		// succeeds only if a "Backup_List" 1 broadcast arrives within about ten seconds.
		cUidBackup = cuid;
		cTimeBackup = ctime;
		backupSqlLite.OpenTable(6, "");
		bBackupWait = false;
		return waitOver();
	}
	
	/**
	 * 备份设备红外遥控列表
	 */
	private boolean backupIrtransRemote(final String cUid, final String cTime) {
		boolean bRet = true;
		Log.e("备份", "红外遥控列表");
		// Unlike the first two steps, no request is sent here; the step only waits for the flag
		// when the list is null.
		if (MyArrayList.irRcList == null) {
			bBackupWait = false;
			bRet = waitOver();
		}
		backupSqlLite.OpenTable(61, "");
		for (int j = 0; j < ArrayListLength.getIrRcListLength(); j++) {
			backupSqlLite.InsertDeviceIrtransRemoteListData(cUid, cTime, 
					MyArrayList.irRcList.get(j).getRemoteId(), 
					MyArrayList.irRcList.get(j).getRemoteName(), 
					MyArrayList.irRcList.get(j).getIrtransId(), 
					MyArrayList.irRcList.get(j).getRemoteIcon());
		}
		return bRet;
	}
	
	/**
	 * 备份设备红外遥控按键列表
	 */
	private boolean backupIrtransRemoteKey(final String cUid, final String cTime) {
		boolean bRet = true;
		Log.e("备份", "红外遥控按键列表");
		if (MyArrayList.irRcKeyList == null) {
			bBackupWait = false;
			bRet = waitOver();
		}
		backupSqlLite.OpenTable(62, "");
		for (int j = 0; j < ArrayListLength.getIrRcKeyListLength(); j++) {
			backupSqlLite.InsertDeviceIrtransRemoteKeyListData(cUid, cTime, 
					MyArrayList.irRcKeyList.get(j).getRemoteKeyId(), 
					MyArrayList.irRcKeyList.get(j).getRemoteId(), 
					MyArrayList.irRcKeyList.get(j).getRemoteKeyName(), 
					MyArrayList.irRcKeyList.get(j).getLeanState());
			// Logs each key row as it is written.
			Log.e("Key:", MyArrayList.irRcKeyList.get(j).getRemoteKeyId() 
					+ "," + MyArrayList.irRcKeyList.get(j).getRemoteId() 
					+ "," + MyArrayList.irRcKeyList.get(j).getRemoteKeyName() 
					+ "," + MyArrayList.irRcKeyList.get(j).getLeanState());
		}
		return bRet;
	}
	
	/**
	 * 备份设备红外与电流检测关联列表
	 */
	private boolean backupPowerLink(final String cUid, final String cTime) {
		boolean bRet = true;
		Log.e("备份", "红外与电流检测关联列表");
		if (MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList == null) {
			bBackupWait = false;
			bRet = waitOver();
		}
		backupSqlLite.OpenTable(63, "");
		for (int j = 0; j < ArrayListLength.getSceneDeviceStateIrtransBindingPowerSwitchListLength(); j++) {
			backupSqlLite.InsertDevicePowerLinkListData(cUid, cTime, 
					MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList.get(j).getDeviceId(), 
					MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList.get(j).getRemoteKeySysnoId(), 
					MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList.get(j).getWhereValue());
		}
		return bRet;
	}
	
	/**
	 * 备份设备无线遥控按键列表
	 */
	private boolean backupWirelessRemote(final String cUid, final String cTime) {
		boolean bRet = true;
		Log.e("备份", "无线摇控器按键列表");
		if (MyArrayList.wrList == null) {
			bBackupWait = false;
			bRet = waitOver();
		}
		backupSqlLite.OpenTable(64, "");
		// The row count comes from getWrKeyListLength, while the rows are read from wrList.
		for (int j = 0; j < ArrayListLength.getWrKeyListLength(); j++) {
			backupSqlLite.InsertDeviceWirelessRemoteListData(cUid, cTime, 
					MyArrayList.wrList.get(j).getSysNo(), 
					MyArrayList.wrList.get(j).getDeviceId(), 
					MyArrayList.wrList.get(j).getWrKeyId(), 
					MyArrayList.wrList.get(j).getWrKeyName());
		}
		return bRet;
	}
	
	/**
	 * 备份设备无线遥控被控设备列表
	 */
	private boolean backupWirelessRemoteControlled(final String cUid, final String cTime) {
		boolean bRet = true;
		Log.e("备份", "无线摇控器被控设备列表");
		if (MyArrayList.wrSubList == null) {
			bBackupWait = false;
			bRet = waitOver();
		}
		backupSqlLite.OpenTable(65, "");
		for (int j = 0; j < ArrayListLength.getWrSubListLength(); j++) {
			backupSqlLite.InsertDeviceWirelessRemoteControlledListData(cUid, cTime, 
					MyArrayList.wrSubList.get(j).getSysNo(), 
					MyArrayList.wrSubList.get(j).getFsysNo(), 
					MyArrayList.wrSubList.get(j).getDeviceId(), 
					MyArrayList.wrSubList.get(j).getSourceType(),
					MyArrayList.wrSubList.get(j).getDeviceState1(), 
					MyArrayList.wrSubList.get(j).getDeviceState2(), 
					MyArrayList.wrSubList.get(j).getDeviceState3(), 
					MyArrayList.wrSubList.get(j).getDeviceState4());
		}
		return bRet;
	}

	/**
	 * 备份区域
	 */
	private void backupArea(final String cuid, final String ctime){
		Log.e("备份", "区域");
		// Unlike the other steps, a null area list is skipped without any wait.
		if (MyArrayList.areaList != null) {
			backupSqlLite.OpenTable(5, "");
			for (int k = 0; k < ArrayListLength.getAreaListLength(); k++) {
				backupSqlLite.InsertAreaListData(cuid, ctime, 
						MyArrayList.areaList.get(k).getAreaId(), 
						MyArrayList.areaList.get(k).getAreaName(), 
						MyArrayList.areaList.get(k).getAreaSort(), 
						MyArrayList.areaList.get(k).getAreaIcon());
			}
		}
	}

	/**
	 * 备份情景
	 */
	private void backupScene(final String cuid, final String ctime) {
		Log.e("备份", "情景");
		// Has no null check and no wait; it writes as many rows as getSceneListLength reports.
		backupSqlLite.OpenTable(4, "");
		for (int l = 0; l < ArrayListLength.getSceneListLength(); l++) {
			backupSqlLite.InsertSceneListData(cuid, ctime, 
					MyArrayList.sceneList.get(l).getSceneId(), 
					MyArrayList.sceneList.get(l).getSceneName(), 
					MyArrayList.sceneList.get(l).getSceneSort(), 
					MyArrayList.sceneList.get(l).getSceneIcon());
		}
	}

	/**
	 * 备份情景设备列表
	 */
	private void backupSceneDeviceList(final String cuid, final String ctime) {

		Log.e("备份", "情景设备");
		// On a timeout this step logs and returns without writing. It has no return value, so the
		// run continues with the next step.
		if (MyArrayList.sceneDeviceList == null) {
			bBackupWait = false;
			boolean bRet = waitOver();
			if (!bRet) {
				Log.e("备份", "备份情景设备失败");
				return;
			}
		}
		backupSqlLite.OpenTable(41, "");
		for (int m = 0; m < ArrayListLength.getSceneDeviceListLength(); m++) {
			backupSqlLite.InsertSceneDeviceListData(cuid, ctime,
					MyArrayList.sceneDeviceList.get(m).getSysNo(), 
					MyArrayList.sceneDeviceList.get(m).getSceneId(), 
					MyArrayList.sceneDeviceList.get(m).getDeviceId(), 
					MyArrayList.sceneDeviceList.get(m).getSort(), 
					MyArrayList.sceneDeviceList.get(m).getSourceType(), 
					MyArrayList.sceneDeviceList.get(m).getDeviceName());
		}
	}

	/**
	 * 备份情景设备状态列表
	 */
	private void backupSceneDeviceStateList(final String cuid, final String ctime) {
		Log.e("备份", "情景设备状态列表");
		if (MyArrayList.sceneDeviceStateList == null) {
			bBackupWait = false;
			boolean bRet = waitOver();
			if (!bRet) {
				Log.e("备份", "备份情景设备状态列表失败");
				return;
			}
		}
		backupSqlLite.OpenTable(42, "");
		for (int m = 0; m < ArrayListLength.getSceneDeviceStateListLength(); m++) {
			backupSqlLite.InsertSceneDeviceListData(cuid, ctime,
					MyArrayList.sceneDeviceStateList.get(m).getSysNo(), 
					MyArrayList.sceneDeviceStateList.get(m).getFSysNo(), 
					MyArrayList.sceneDeviceStateList.get(m).getNodeNo(), 
					MyArrayList.sceneDeviceStateList.get(m).getLinkDeviceId(), 
					MyArrayList.sceneDeviceStateList.get(m).getDelayTime(), 
					MyArrayList.sceneDeviceStateList.get(m).getAlarm(), 
					MyArrayList.sceneDeviceStateList.get(m).getSwitchState1(), 
					MyArrayList.sceneDeviceStateList.get(m).getBrightness(), 
					MyArrayList.sceneDeviceStateList.get(m).getSat(), 
					MyArrayList.sceneDeviceStateList.get(m).getHue(), 
					MyArrayList.sceneDeviceStateList.get(m).getSwitchState2(), 
					MyArrayList.sceneDeviceStateList.get(m).getWhereLogic1(), 
					MyArrayList.sceneDeviceStateList.get(m).getWhereLogic2(), 
					MyArrayList.sceneDeviceStateList.get(m).getWhereValue1(), 
					MyArrayList.sceneDeviceStateList.get(m).getWhereValue2(), 
					MyArrayList.sceneDeviceStateList.get(m).getSwitchValue1(), 
					MyArrayList.sceneDeviceStateList.get(m).getSwitchValue2(), 
					MyArrayList.sceneDeviceStateList.get(m).getDeviceNodeNo(), 
					MyArrayList.sceneDeviceStateList.get(m).getWhereGroup());
		}
	}
	
	/**
	 * 备份情景定时列表
	 */
	private void backupSceneTimingList(final String cuid, final String ctime) {
		Log.e("备份", "定时情景");
		if (MyArrayList.sceneTimingList == null) {
			bBackupWait = false;
			boolean bRet = waitOver();
			if (!bRet) {
				Log.e("备份", "备份定时情景失败");
				return;
			}
		}
		backupSqlLite.OpenTable(43, "");
		for (int m = 0; m < ArrayListLength.getSceneTimingListLength(); m++) {
			backupSqlLite.InsertSceneTimingListData(cuid, ctime,
					MyArrayList.sceneTimingList.get(m).getSysNo(), 
					MyArrayList.sceneTimingList.get(m).getSceneId(), 
					MyArrayList.sceneTimingList.get(m).getTimingState(), 
					MyArrayList.sceneTimingList.get(m).getTimingMonday(), 
					MyArrayList.sceneTimingList.get(m).getTimingTuesday(), 
					MyArrayList.sceneTimingList.get(m).getTimingWednesday(), 
					MyArrayList.sceneTimingList.get(m).getTimingThursday(), 
					MyArrayList.sceneTimingList.get(m).getTimingFriday(), 
					MyArrayList.sceneTimingList.get(m).getTimingSaturday(), 
					MyArrayList.sceneTimingList.get(m).getTimingSunday(), 
					MyArrayList.sceneTimingList.get(m).getTimingHour(), 
					MyArrayList.sceneTimingList.get(m).getTimingMinutes());
		}
	}
	
	/**
	 * 备份情景常用设备模组列表
	 */
	private void backupSceneDeviceCommonList(final String cuid, final String ctime) {
		Log.e("备份", "情景常用设备模组");
		if (MyArrayList.sceneCommonlyList == null) {
			bBackupWait = false;
			boolean bRet = waitOver();
			if (!bRet) {
				Log.e("备份", "备份定时情景失败");
				return;
			}
		}
		backupSqlLite.OpenTable(44, "");
		for (int m = 0; m < ArrayListLength.getSceneCommonlyListLength(); m++) {
			backupSqlLite.InsertSceneDeviceCommonListData(cuid, ctime,
					MyArrayList.sceneCommonlyList.get(m).getSysNo(), 
					MyArrayList.sceneCommonlyList.get(m).getSceneId(), 
					MyArrayList.sceneCommonlyList.get(m).getDeviceId(), 
					MyArrayList.sceneCommonlyList.get(m).getNoteNo(), 
					MyArrayList.sceneCommonlyList.get(m).getLayer(), 
					MyArrayList.sceneCommonlyList.get(m).getSort(), 
					MyArrayList.sceneCommonlyList.get(m).getCommlayName());
		}
	}
	
	/**
	 * 备份情景模块子键
	 */
	private void backupSceneModuleCommonKeyList(final String cuid, final String ctime) {
		Log.e("备份", "情景模组子键");
		if (MyArrayList.sceneAllModuleStateList == null) {
			bBackupWait = false;
			boolean bRet = waitOver();
			if (!bRet) {
				Log.e("备份", "备份情景模组子键失败");
				return;
			}
		}
		backupSqlLite.OpenTable(45, "");
		for (int m = 0; m < ArrayListLength.getSceneAllModuleStateListLength(); m++) {
			backupSqlLite.InsertSceneModuleCommonKeyListData(cuid, ctime,
					MyArrayList.sceneAllModuleStateList.get(m).getSysNo(), 
					MyArrayList.sceneAllModuleStateList.get(m).getCommonlySysNo(), 
					MyArrayList.sceneAllModuleStateList.get(m).getKeySerial(), 
					MyArrayList.sceneAllModuleStateList.get(m).getDeviceId(), 
					MyArrayList.sceneAllModuleStateList.get(m).getNodesNo(), 
					MyArrayList.sceneAllModuleStateList.get(m).getDelayTime());
		}
	}
	
	/**
	 * 备份情景红外按键组包
	 */
	private void backupSceneIrtransKeyPackList(final String cuid, final String ctime) {
		Log.e("备份", "情景红外按键组包");
		if (MyArrayList.sceneDeviceStateIrtransList == null) {
			bBackupWait = false;
			boolean bRet = waitOver();
			if (!bRet) {
				Log.e("备份", "备份情景红外按键组包失败");
				return;
			}
		}
		backupSqlLite.OpenTable(46, "");
		for (int m = 0; m < ArrayListLength.getSceneDeviceStateIrtransListLength(); m++) {
			backupSqlLite.InsertSceneIrtransKeyPackListData(cuid, ctime,
					MyArrayList.sceneDeviceStateIrtransList.get(m).getSysNo(), 
					MyArrayList.sceneDeviceStateIrtransList.get(m).getFSysNo(), 
					MyArrayList.sceneDeviceStateIrtransList.get(m).getRemoteKeyId(), 
					MyArrayList.sceneDeviceStateIrtransList.get(m).getRepeatNumber(), 
					MyArrayList.sceneDeviceStateIrtransList.get(m).getDelayTime(), 
					MyArrayList.sceneDeviceStateIrtransList.get(m).getLinkOnOff(), 
					MyArrayList.sceneDeviceStateIrtransList.get(m).getSortNo());
		}
	}
	
	/**
	 * 备份情景联动组合列表
	 */
	private boolean backupSceneCombinationLinkList(String cuid, String ctime) {
		Log.e("备份", "情景联动组合列表");
		// Same shape as backupDevice: it sets the statics, opens the table and waits for the flag.
		// startBackup does not use its result.
		cUidBackup = cuid;
		cTimeBackup = ctime;
		backupSqlLite.OpenTable(47, "");
		bBackupWait = false;
		return waitOver();
	}
	
	/**
	 * 备份情景自定义模组
	 */
	private void backupSceneCustomModuleList(final String cuid, final String ctime) {
		Log.e("备份", "情景自定义模组");
		if (MyArrayList.sceneModuleList == null) {
			bBackupWait = false;
			boolean bRet = waitOver();
			if (!bRet) {
				Log.e("备份", "备份情景自定义模组失败");
				return;
			}
		}
		backupSqlLite.OpenTable(48, "");
		for (int m = 0; m < ArrayListLength.getSceneModuleListLength(); m++) {
			backupSqlLite.InsertSceneCustomModuleListData(cuid, ctime,
					MyArrayList.sceneModuleList.get(m).getModuleId(), 
					MyArrayList.sceneModuleList.get(m).getModuleName(), 
					MyArrayList.sceneModuleList.get(m).getModuleQty(), 
					MyArrayList.sceneModuleList.get(m).getModuleType(), 
					MyArrayList.sceneModuleList.get(m).getModeleSort());
		}
	}
	
	/**
	 * 备份摄像头列表
	 */
	private void backupCameraList(final String cuid, final String ctime){
		Log.e("备份", "摄像头");
		if (MyArrayList.cameraList == null) {
			bBackupWait = false;
			boolean bRet = waitOver();
			if (!bRet) {
				Log.e("备份", "备份摄像头列表失败");
				return;
			}
		}
		backupSqlLite.OpenTable(7, "");
		for (int l = 0; l < ArrayListLength.getCameraListLength(); l++) {
			backupSqlLite.InsertCameraListData(cuid, ctime, 
					MyArrayList.cameraList.get(l).getSysNo(), 
					MyArrayList.cameraList.get(l).getPort1(), 
					MyArrayList.cameraList.get(l).getPort2(), 
					MyArrayList.cameraList.get(l).getAreaId(), 
					MyArrayList.cameraList.get(l).getCameraMode(), 
					MyArrayList.cameraList.get(l).getSort(), 
					MyArrayList.cameraList.get(l).getUid(), 
					MyArrayList.cameraList.get(l).getCameraName(), 
					MyArrayList.cameraList.get(l).getUser(), 
					MyArrayList.cameraList.get(l).getPwd());
		}
	}
	
	/**
	 * 等待备份
	 */
	private void waitBackup(String cLable){
		// A new wait dialog is built for each backup and replaces the one in dialogBackup.
		wpdBackup = new WaitProgressDialog(SystemBackup.this, cLable);
		dialogBackup = wpdBackup.createWaitDialog_Lable();
		// Only the worker thread's cancel closes this dialog.
		dialogBackup.setCanceledOnTouchOutside(false);// 设置点击屏幕不消失
		dialogBackup.show();
	}
	
	/**
	 * 等待备份结束
	 */
	private boolean waitOver(){
		// Polls once a second. For example, if the receiver sets the flag 3.5 s after the wait
		// starts, the loop sees it after the fourth sleep and returns true. If the flag is never
		// set, iCount reaches 10 after about ten seconds and the method returns false.
		boolean bRet = true;
		int iCount = 0;
		// If the flag is already true on entry, the method returns true at once without sleeping.
		while (bBackupWait != true) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			iCount++;
			if (iCount == 10) {
				// Setting the flag ends the loop and leaves it true. The next step that waits
				// clears it again first.
				bBackupWait = true;
				bRet = false;
			}
		}
		return bRet;
	}
	
	/**
	 * 刷新备份与恢复主列表
	 */
	private void refresh(){
		// Called from the receiver; rereads the database and notifies the adapter.
		loadArrayList();
		ToolClass.refreshSimpleAdapter(listItemAdapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverBackup);
		// Closes the last cursor opened by getListSqllite.
		if (backupListCursor != null) {
			backupListCursor.close();
		}
	}
	
	@Override
	protected void onRestart() {
		// Only calls super; it adds no behaviour.
		super.onRestart();
	}
}
