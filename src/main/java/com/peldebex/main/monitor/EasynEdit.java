/*
 * Lets the user add or edit a camera entry, either a UID-based camera with name, user and password
 * (mode 0 and other values) or a mode 1 account that uses only the ID and name fields. onCreate
 * reads the entry from the launching intent, fills and shapes the form by mode, and registers a
 * receiver for VEDIO_EDIT_ACTION. Confirming packs the fields into a length-prefixed byte payload
 * for DataSend.hostManagement. Later broadcasts on the same action end the wait, then open the
 * LAN-search picker, show a message, or signal a refresh and close the screen.
 */
package com.peldebex.main.monitor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.qrcodescan.MipcaActivityCapture;
import com.peldebex.tools.service.SendWaiting;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class EasynEdit extends BaseActivity {
	/**
	 * Action shared by the search thread and outside senders; the receiver registered in onCreate
	 * branches on the extras carried with it.
	 */
	public static final String VEDIO_EDIT_ACTION = "com.ka.action.VEDIO_EDIT_ACTION";
	
	/**
	 * Request code for the QR scanner; onActivityResult only acts on results that carry this code.
	 */
	private final int	SCANNIN_GREQUEST_CODE = 1; 

	private boolean isAdd = true;//是否新增
	/**
	 * Entry number, written only into byte 1 of the edit payload, so values above 255 are
	 * truncated by the byte cast.
	 */
	private int iSysno = 0;
	/**
	 * 1 selects the account layout; any other value gets the camera layout, but user and password
	 * are required only when this is exactly 0.
	 */
	private int iMode = 0;
	private String strUid = "";
	private String strName = "";
	private String strUser = "";
	private String strPwd = "";
	/**
	 * Set only when a LAN search result is picked.
	 */
	private String cIp = "";

	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null,tvUid = null,tvUser = null,tvPwd = null;
	private EditText etUid = null,etName = null,etUser = null,etPwd = null;
	private Button btCancel = null,btEnter = null;
	private TextView btScanQrCode = null;
	private Button btSearchLan = null;
	
	/**
	 * Rows of the LAN search, keyed "uid" and "ip" to match the adapter built in dataAdapter.
	 */
	private ArrayList<HashMap<String, Object>> listCameraItem = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter listItemAdapter = null;//数据
	
	//广播接收器
	private BroadcastVedioEdit ReceiverVedioEdit = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initControl, which looks up every view by id.
		setContentView(R.layout.vedio_edit);
		ExitApplication.getInstance().addActivity(this);

		Intent intentLocal = getIntent();
		// Missing extras fall back to add mode and mode 0; the four strings have no default and
		// stay null if absent.
		isAdd = intentLocal.getBooleanExtra("isAddEdit",true);
		iSysno = intentLocal.getIntExtra("sysno",0);
		iMode = intentLocal.getIntExtra("mode",0);
		strUid = intentLocal.getStringExtra("uid");
		strName = intentLocal.getStringExtra("name");
		strUser = intentLocal.getStringExtra("user");
		strPwd = intentLocal.getStringExtra("pwd");
		initControl();
		initEvent();

		ReceiverVedioEdit = new BroadcastVedioEdit();
		IntentFilter filterChangeAdapter = new IntentFilter();
		filterChangeAdapter.addAction(VEDIO_EDIT_ACTION);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity.
		registerReceiver(ReceiverVedioEdit, filterChangeAdapter);
	}

	private void initControl(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_VedioSet);
		btReturn = (Button)findViewById(R.id.Bt_Return_VedioSet);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_VedioSet);
		etName = (EditText)findViewById(R.id.Et_Value_CameraName_VedioSet);
		tvUid =(TextView)findViewById(R.id.Tv_Text_Uid_VedioSet);
		tvUser = (TextView)findViewById(R.id.Tv_Text_User_VedioSet);
		tvPwd = (TextView)findViewById(R.id.Tv_Text_Pwd_VedioSet);
		etUid = (EditText)findViewById(R.id.Et_Value_Uid_VedioSet);
		etUser = (EditText)findViewById(R.id.Et_Value_User_VedioSet);
		etPwd = (EditText)findViewById(R.id.Et_Value_Pwd_VedioSet);
		btCancel = (Button)findViewById(R.id.Bt_Cancel_VedioSet);
		btEnter = (Button)findViewById(R.id.Bt_Enter_VedioSet);
		btScanQrCode = (TextView)findViewById(R.id.Bt_ScanQrCode_VedioSet);
		btSearchLan = (Button)findViewById(R.id.Bt_LanSearch_VedioSet);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		
		// Runs after the intent values are read, because both the title and the prefilled text
		// depend on iMode and isAdd.
		switch(iMode){
		case 1:
			if(isAdd){
				tvTitle.setText(getResources().getString(R.string.add_Account));
				etUid.setText("");
				etName.setText("");
			}else{
				tvTitle.setText(getResources().getString(R.string.edit_Account));
				etUid.setText(strUid);
				etName.setText(strName);
			}
			
			tvUid.setText(getResources().getString(R.string.user_IpCamera));
			tvUser.setVisibility(View.GONE);
			tvPwd.setVisibility(View.GONE);
			// Mode 1 hides the user and password rows and both UID helpers (QR scan and LAN
			// search).
			btScanQrCode.setVisibility(View.GONE);
			btSearchLan.setVisibility(View.GONE);
			etUser.setVisibility(View.GONE);
			etPwd.setVisibility(View.GONE);
			break;
			
		default:
			if(isAdd){
				tvTitle.setText(getResources().getString(R.string.add_IpCamera));
				etUid.setText("");
				etName.setText("");
				etUser.setText("");
				etPwd.setText("");
			}else{
				tvTitle.setText(getResources().getString(R.string.edit_IpCamera));
				etUid.setText(strUid);
				etName.setText(strName);
				// An empty stored user name is shown as "admin" so the edit form never starts
				// blank there.
				etUser.setText("".equals(strUser)?"admin":strUser);
				etPwd.setText(strPwd);
			}
			
			tvUid.setText(R.string.uid_IpCamera);
			break;
		}
	}
	
	private void initEvent(){
		btEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed field values overwrite the values from the intent, and the payload below
				// is built from these.
				strUid = etUid.getText().toString().trim();
				strName = etName.getText().toString().trim();
				strUser = etUser.getText().toString().trim();
				strPwd = etPwd.getText().toString().trim();

				// Checks run in order name, ID, user, password; only the first failure shows a
				// toast, and nothing is sent.
				if(TextUtils.isEmpty(strName)){
					Utils.showToast(EasynEdit.this, getResources().getString(R.string.aliasHint_Login));
					etName.setFocusable(true);
				}else if(TextUtils.isEmpty(strUid)){
					if(iMode==0){
						Utils.showToast(EasynEdit.this, getResources().getString(R.string.uidHint_Login));
					}else if(iMode==1){
						Utils.showToast(EasynEdit.this, getResources().getString(R.string.ezviz_please_input_phonenumber_txt));
					}
					
					etUid.setFocusable(true);
				}else if(TextUtils.isEmpty(strUser) && iMode==0) {
					Utils.showToast(EasynEdit.this, getResources().getString(R.string.userHint_Login));
					etPwd.setFocusable(true);
				}else if(TextUtils.isEmpty(strPwd) && iMode==0) {
					Utils.showToast(EasynEdit.this, getResources().getString(R.string.pwdHint_Login));
					etPwd.setFocusable(true);
				}else{
					int pos = 0;
					// getBytes uses the platform default charset, so lengths are byte counts, not
					// character counts, for non-ASCII text.
					byte mByteUid[] = strUid.getBytes();
					byte mByteName[] = strName.getBytes();
					byte mByteUser[] = strUser.getBytes();
					byte mBytePwd[] = strPwd.getBytes();
					if(isAdd){
						// Add layout: 0x01, five zero bytes, mode, then four length-prefixed
						// fields (uid, name, user, pwd), one length byte each. The 8 covers the
						// six fixed bytes plus mode and the uid length; the 3 covers the other
						// length bytes. For uid "AB12", name "Cam", user "admin", pwd "1234": 11 +
						// 4+3+5+4 = 27 bytes.
						byte mByteData[] = new byte[8+3+mByteUid.length+mByteName.length+mByteUser.length+mBytePwd.length];
						mByteData[pos++] = 0x01;
						mByteData[pos++] = 0x00;
						mByteData[pos++] = 0x00;
						mByteData[pos++] = 0x00;
						mByteData[pos++] = 0x00;
						mByteData[pos++] = 0x00;
						mByteData[pos++] = (byte) iMode;
						mByteData[pos++] = (byte) mByteUid.length;
						System.arraycopy(mByteUid, 0, mByteData, pos, mByteUid.length);
						pos+=mByteUid.length;
						
						mByteData[pos++] = (byte) mByteName.length;
						System.arraycopy(mByteName, 0, mByteData, pos, mByteName.length);
						pos +=mByteName.length;
						
						mByteData[pos++] = (byte) mByteUser.length;
						System.arraycopy(mByteUser, 0, mByteData, pos, mByteUser.length);
						pos +=mByteUser.length;
						
						mByteData[pos++] = (byte) mBytePwd.length;
						System.arraycopy(mBytePwd, 0, mByteData, pos, mBytePwd.length);
						pos +=mBytePwd.length;
						
						//等待
						SendWaiting.RunTime(EasynEdit.this);
						// Add and edit use the same call and 0x0A value; the first payload byte
						// (0x01 or 0x03) tells them apart.
						DataSend.hostManagement(false, (byte)0, (byte)0x0A, mByteData);
					}else{
						// Edit layout adds the entry number after 0x03, so its header is 9 bytes
						// (opcode, sysno, five zeros, mode, uid length) plus 3 further length
						// bytes, one longer than the add payload for the same fields.
						byte mByteData[] = new byte[8+4+mByteUid.length+mByteName.length+mByteUser.length+mBytePwd.length];
						mByteData[pos++] = 0x03;
						mByteData[pos++] = (byte) iSysno;
						mByteData[pos++] = (byte) 0x00;
						mByteData[pos++] = (byte) 0x00;
						mByteData[pos++] = (byte) 0x00;
						mByteData[pos++] = (byte) 0x00;
						mByteData[pos++] = (byte) 0x00;
						mByteData[pos++] = (byte) iMode;
						mByteData[pos++] = (byte) mByteUid.length;
						System.arraycopy(mByteUid, 0, mByteData, pos, mByteUid.length);
						pos+=mByteUid.length;
						
						mByteData[pos++] = (byte) mByteName.length;
						System.arraycopy(mByteName, 0, mByteData, pos, mByteName.length);
						pos +=mByteName.length;
						
						mByteData[pos++] = (byte) mByteUser.length;
						System.arraycopy(mByteUser, 0, mByteData, pos, mByteUser.length);
						pos +=mByteUser.length;
						
						mByteData[pos++] = (byte) mBytePwd.length;
						System.arraycopy(mBytePwd, 0, mByteData, pos, mBytePwd.length);
						pos +=mBytePwd.length;
						
						//等待
						SendWaiting.RunTime(EasynEdit.this);
						DataSend.hostManagement(false, (byte)0, (byte)0x0A, mByteData);
					}
				}
			}
		});
		
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btScanQrCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();		
				intent.setClass(EasynEdit.this, MipcaActivityCapture.class);
				// CLEAR_TOP ends any activities above an existing scanner instance in the task,
				// and the scanned text comes back through onActivityResult.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent,SCANNIN_GREQUEST_CODE);
			}
		});
		
		btSearchLan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Old results are cleared before the search starts so the picker shows only this
				// run.
				listCameraItem.clear();

				//等待
				SendWaiting.RunTime(EasynEdit.this);
				// The search runs off the UI thread; the broadcast at the end hands control back,
				// since the receiver's onReceive runs on the main thread.
				new Thread("searchLan"){
					public void run() {
						Camera.init();
						st_LanSearchInfo lanSerchInfo[] = Camera.SearchLAN();
						// A null or empty result adds no rows, and the picker then shows its
						// empty-state text.
						if(lanSerchInfo!=null&&lanSerchInfo.length>0){
							for(st_LanSearchInfo resp:lanSerchInfo){	
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("uid",new String(resp.UID).trim());
								map.put("ip",new String(resp.IP).trim());
								listCameraItem.add(map);
							}
						}
						// Each search pairs Camera.init with Camera.uninit, so the library is set
						// up and released once per search.
						Camera.uninit();
						
						//发送广播
						sendBroadcast(new Intent(VEDIO_EDIT_ACTION).putExtra("CloseWaitDailog", true));
					};
				}.start();
			}
		});
	}
	
	private void dataAdapter(){
		// Rebuilt on each picker opening so it wraps the current listCameraItem rows.
		listItemAdapter = new SimpleAdapter(this, listCameraItem,	R.layout.item_searchlan,
				new String[] { "uid","ip"},
				new int[] { R.id.Tv_Uid_SearchLanItem,R.id.Tv_Ip_SearchLanItem});
	}
	
	//选项对话框
	private void ChoiceTmpDevice(){
		// Opened after each finished LAN search, once the receiver sees CloseWaitDailog.
		dataAdapter();
		final AlertDialog ChoiceSceneDialog= new AlertDialog.Builder(this).create();
		ChoiceSceneDialog.show();
		ChoiceSceneDialog.setCanceledOnTouchOutside(true);
		Window window_ChoiceScene = ChoiceSceneDialog.getWindow();
		// setContentView is called after show(), so the dialog window has been created before its
		// content is replaced and its views are looked up.
		window_ChoiceScene.setContentView(R.layout.menu_list_choice);

		TextView tvTitle = (TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
		tvTitle.setText(getResources().getString(R.string.searchBt));
		Button btCancel = (Button)ChoiceSceneDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoiceSceneDialog.cancel();
			}
		});
		
		ListView lvList = (ListView)ChoiceSceneDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		TextView tvText = (TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
		// With no rows the list is hidden and the empty text shown; the adapter is still attached
		// below.
		if(listCameraItem.size()==0){
			lvList.setVisibility(View.GONE);
			tvText.setVisibility(View.VISIBLE);
		}
		lvList.setAdapter(listItemAdapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Picking a row only fills the ID field and cIp; the name, user and password the
            	// user typed are left as they are.
            	strUid = listCameraItem.get(position).get("uid").toString().trim();
				cIp=listCameraItem.get(position).get("ip").toString().trim();
				etUid.setText(strUid);
				ChoiceSceneDialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case SCANNIN_GREQUEST_CODE:
			if(resultCode == RESULT_OK){
				// The scanned text replaces whatever was in the ID field; a cancelled scan leaves
				// it unchanged.
				String cResult = data.getExtras().getString("result").toString().trim();
				etUid.setText(cResult);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ReceiverVedioEdit);
	}
	
	private class BroadcastVedioEdit extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The three checks are separate ifs, not else-ifs, so one intent carrying several
			// flags triggers each matching branch in turn.
			if(intent.getBooleanExtra("CloseWaitDailog", false)){
				SendWaiting.waitOver();
				ChoiceTmpDevice();
			}if(intent.getBooleanExtra("Broadcast_Add", false)){
				SendWaiting.waitOver();
				// After a successful add or update the device list screen is told to refresh and
				// this editor closes.
				sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_SET_ACTION").putExtra("Broadcast_Up", true));
				finish();
			}if(intent.getBooleanExtra("Broadcast_Updata", false)){
				SendWaiting.waitOver();
				sendBroadcast(new Intent("com.ka.action.DEVICE_VEDIO_SET_ACTION").putExtra("Broadcast_Up", true));
				finish();
			}
			
			// Any non-empty message, with or without the flags above, also ends the wait and is
			// shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(EasynEdit.this, cMsg);
			}
		}
	}
}
