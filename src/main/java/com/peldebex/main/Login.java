/*
 * Runs the login screen of a smart-home client. On start it fills the input fields from the
 * "loginPref" SharedPreferences, and once the window first gains focus it builds two popup lists
 * from the LoginDropdownSqlLite database: saved accounts and saved servers. The UID field can also
 * be filled by a UDP broadcast search or by a QR scan. On login the inputs are checked and copied
 * into fields, and SmartHomeSDK.initialize runs on InitSystem.fixedThreadPool. On success it saves
 * preferences, inserts or updates the account row, starts push and two services, opens a screen
 * chosen from the user's permission values, and finishes. On failure it sends a broadcast to its
 * own receiver, which shows a toast, and the isLogin flag lets the button be used again.
 */
package com.peldebex.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SydeDex.R;
import com.igexin.sdk.PushManager;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.SmartHomeSDK;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.area.AreaOperation;
import com.peldebex.main.device.DeviceOperation;
import com.peldebex.main.monitor.MonitorPage;
import com.peldebex.main.scene.SceneModulePageGuestRoom;
import com.peldebex.main.scene.SceneModulePageKtv;
import com.peldebex.main.scene.SceneModulePageMeeting;
import com.peldebex.main.scene.SceneModulePageMovie;
import com.peldebex.main.scene.SceneModulePageMusic;
import com.peldebex.main.scene.SceneModulePageRedio;
import com.peldebex.main.scene.SceneModulePageSleep;
import com.peldebex.main.scene.SceneModulePageTv;
import com.peldebex.main.scene.SceneOperation;
import com.peldebex.main.scene.SceneOperationFixed;
import com.peldebex.main.system.SystemSet;
import com.peldebex.tools.base.Network;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.other.WaitProgressDialog;
import com.peldebex.tools.qrcodescan.MipcaActivityCapture;
import com.peldebex.tools.service.GetuiPushService;
import com.peldebex.tools.service.ServiceHandle;
import com.peldebex.tools.service.ServiceReceive;
import com.peldebex.tools.sqlLite.LoginDropdownSqlLite;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The m-prefixed String fields and isLan are copies of the inputs, taken on the UI thread in
 * loginTheard, because the pool thread reads them while the user could still edit the fields.
 */
public class Login extends Activity{
	/**
	 * Request code passed to startActivityForResult for the QR scanner and matched again in
	 * onActivityResult.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * The failed-login path sends this action, and onCreate registers BroadcastLoginMessage for
	 * it.
	 */
	public static final String LOGIN_MESSAGE_ACTION = "com.ka.action.LOGIN_MESSAGE_ACTION";	//广播名称
	/**
	 * Width given to whichever popup is being built, read from that popup's parent row at build
	 * time, so it is only meaningful after layout.
	 */
	private int iPwidth = 0;
	/**
	 * Both flags become true in the first onWindowFocusChanged; until then the dropdown buttons do
	 * nothing, because the popups do not yet exist.
	 */
	private boolean isUidFlag = false;
	private boolean isServerFlag = false;
	/**
	 * True while a login may start. The click handler clears it, and every exit path of
	 * loginTheard and of its background task sets it back.
	 */
	private boolean isLogin = true;
	private String mAlias = "";
	private String mUid = "";
	private String mUser = "";
	private String mPwd = "";
	private String mServer = "";
	private boolean isLan = true;
	
	//////////////////控件变量///////////////////////
	private LinearLayout layoutTheme = null;
	private LinearLayout uidParent=null;		//账号背景
	private LinearLayout serverParent=null;		//域名背景
	private ListView lvUidDropdown = null;		//账号下拉列表
	private ListView lvServerDropdown = null;	//域名下拉列表
	private Button uidDropDownBt = null;		//账号下拉按钮
	private Button serverDropDownBt = null;	//域名下拉按钮
	private ImageView imLogo = null;			//系统LOGO
	private TextView tvScanQrCode = null;		//扫描二维码
	private TextView tvSearch = null;		//搜索UID
	private TextView loginBt = null;			//登录button
	private EditText aliasEt = null;			//别名输入
	private EditText uidEt = null;				//设备ID输入
	private EditText userEt = null;				//用户名输入
	private EditText pwdEt = null;				//密码输入
	private EditText serverEt = null;			//域名输入
	private CheckBox rePwdCb = null;			//记住密码复选框
	private CheckBox reLanCb = null;			//局域网复选框
	private PopupWindow uidPopupWindow = null;	//账号下拉框
	private PopupWindow serverPopupWindow = null;	//域名下拉框
	private Dialog signDialog = null;			//等待对话框
	private AlertDialog searchUidDialog = null;		//搜索UID对话框
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
	 * activity leaks or throws on unregister.
	 */
	private BroadcastLoginMessage ReceiverLoginMessage = null;
	private UidAdapter uidAdapter=null;
	private ServerAdapter serverAdapter=null;
	/**
	 * Kept as a field so onDestroy can close it; the server item-click handler also reads it by
	 * position.
	 */
	private Cursor serverCursor = null;
	private BaseAdapter searchUidAdapter = null;
	/**
	 * Search results as maps with "uid", "port" and "ip" keys. The search dialog adapter reads it
	 * live by position, so it is only replaced on the UI thread in onPostExecute.
	 */
	private ArrayList<HashMap<String, Object>> uidItemData = new ArrayList<HashMap<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Adds this activity to the app-wide ExitApplication list.
		ExitApplication.getInstance().addActivity(Login.this);
		// Views must be bound before initEvent attaches listeners to them.
		initView();
		initEvent();
		//注册广播
		ReceiverLoginMessage = new BroadcastLoginMessage();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LOGIN_MESSAGE_ACTION);
		// Registered after the views exist, so a message toast can always be shown.
		registerReceiver(ReceiverLoginMessage, filter);
	};
	
	private void initView(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_Login);
		uidParent = (LinearLayout)findViewById(R.id.ll_Uid_edit_button);
		serverParent = (LinearLayout)findViewById(R.id.ll_Server_edit_button);
		imLogo = (ImageView)findViewById(R.id.Iv_logo_Login);
		tvScanQrCode = (TextView)findViewById(R.id.Tv_ScanQrCode_Login);
		tvSearch = (TextView)findViewById(R.id.Tv_Search_Login);
		loginBt = (TextView)findViewById(R.id.Tv_login_login);
		uidDropDownBt = (Button)findViewById(R.id.UidDropdownBt);
		serverDropDownBt = (Button)findViewById(R.id.ServerDropdownBt);
		aliasEt = (EditText)findViewById(R.id.aliasEt);
		uidEt = (EditText)findViewById(R.id.uidEt);
		userEt = (EditText)findViewById(R.id.userEt);
		pwdEt = (EditText)findViewById(R.id.pwdEt);
		serverEt = (EditText)findViewById(R.id.serverEt);
		rePwdCb = (CheckBox)findViewById(R.id.rePwdCb);
		reLanCb = (CheckBox)findViewById(R.id.reLanCb);
		// View.setBackground needs API level 16 or higher.
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		imLogo.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.logo_end));
		
		// Restores saved values. Missing keys fall back to "" for alias and UID, "admin" for user
		// and password, the serverAddress string resource for the server, and true for LAN.
		getRememberAlias();		//别名
		getRememberUid();		//ID
		getRememberUser();		//用户名
		getRememberPwd();		//密码
		getRememberServer();	//服务器
        getRememberLan();		//是否局域网
	}
	
	//给控件设置事件
	private void initEvent(){
		tvSearch.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Emptied before the search starts; onPostExecute clears it again and then copies
				// the new results in.
				uidItemData.clear();
				// false means the result dialog does not exist yet and must be built.
				new SearchUIDAsyncTask(false).execute();
			}
		});
		tvScanQrCode.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Login.this, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
        });
		
		uidDropDownBt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Ignored until onWindowFocusChanged has built the popups, because their width
				// comes from the laid-out parent row.
				if(isUidFlag)
				{
					// onTouchEvent dismisses this popup and sets it to null, so it is rebuilt
					// here, which also re-queries the account table.
					if(null == uidPopupWindow)
					{
						InitUidDropdown();
					}
					uidPopupWindow.showAsDropDown(uidParent, 0, 2);
				}
			}
		});
		
		serverDropDownBt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isServerFlag)
				{
					// The server popup is never set to null, so it is built once and reused with
					// its first cursor.
					serverPopupWindow.showAsDropDown(serverParent, 0, 2);
				}
			}
		});
		loginBt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				if(isLogin)
				{
					// Cleared first so a second tap cannot start a second login while this one
					// runs.
					isLogin = false;
					// Stops the receive and handle threads of the two services before a new
					// session; startService starts them again after success.
					ServiceReceive.isReviceThreadRunning(false);
					ServiceHandle.isHandleThreadRunning(false);
					loginTheard();
				}
			}
		});
	}
	
	/**
	 * Runs on every focus change, but each loop body sets its own flag, so each popup is built
	 * once, on the first call. This is the earliest point where uidParent and serverParent report
	 * a real width for the popups.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		while(isUidFlag == false)
		{
			InitUidDropdown();
			isUidFlag = true;
		}
		while(isServerFlag == false)
		{
			InitServerDropdown();
			isServerFlag = true;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean bResult;
        // Only the first back press counts; held-key repeats have a non-zero repeat count and fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
        	// Drops any SDK connection before leaving, since back from this screen closes it.
        	SmartHomeSDK.disConnect();
        	finish();
        	bResult = true;
        }
        else
        {
        	bResult = super.onKeyDown(keyCode, event);
        }
        
        return bResult;
    }
	
	//保存alias
	private void setRememberAlias(){
		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loginPref_Alias", aliasEt.getText().toString().trim());
        editor.commit();
	}
	
	//保存uid
	private void setRememberUid(){
		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loginPref_Uid", uidEt.getText().toString().trim());
        editor.commit();
	}
	
	//保存user
	private void setRememberUser(){
		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loginPref_User", userEt.getText().toString().trim());
        editor.commit();
	}
	
	//保存password
	private void setRememberPwd(){
		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loginPref_Pwd", pwdEt.getText().toString().trim());
        editor.commit();
	}
	
	//保存server
	private void setRememberServer(){
		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loginPref_Server", serverEt.getText().toString().trim());
        editor.commit();
	}
	
	//保存LAN
	private void setRememberLan(){
		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("loginPref_Lan", reLanCb.isChecked());
        editor.commit();
	}
	
	//获得保存的Alias
  	private void getRememberAlias(){
  		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
  		aliasEt.setText(sp.getString("loginPref_Alias", ""));
  	}
  	
  	//获得保存的UID
  	private void getRememberUid(){
  		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
  		uidEt.setText(sp.getString("loginPref_Uid", ""));
  	}
  	
  	//获得保存的User
  	private void getRememberUser(){
  		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
  		userEt.setText(sp.getString("loginPref_User", "admin"));
  	}
  	
  	//获得保存的Pwd
  	private void getRememberPwd(){
  		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
  		pwdEt.setText(sp.getString("loginPref_Pwd", "admin"));
  	}

  	//获得保存的Server
  	private void getRememberServer(){
  		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
  		serverEt.setText(sp.getString("loginPref_Server", this.getResources().getString(R.string.serverAddress)));
  	}
  	
  	//获得保存是否是局域网
  	private void getRememberLan(){
  		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
  		reLanCb.setChecked(sp.getBoolean("loginPref_Lan", true));
  	}
  	
  	//刷新或加载List
  	private void getUidListDailog(boolean refresh){
  		if(refresh){
  			ToolClass.refreshBaseAdapter(searchUidAdapter);
  		}
  		else{
			searchUidDialog = new AlertDialog.Builder(this).create();
	        searchUidDialog.setCanceledOnTouchOutside(true); 
	        searchUidDialog.show();	        
	        // The custom layout is set after show(), so it replaces the content that AlertDialog
	        // installs when it is shown.
	        searchUidDialog.getWindow().setContentView(R.layout.menu_searchuid_list);		//设置布局文件   搜索UID对话框 
	        
	        ListView lvUid = (ListView)searchUidDialog.getWindow().findViewById(R.id.iv_uid_menuSearchUidList);	//UID列表    
            
	        searchUidDialog.getWindow().findViewById(R.id.bt_cancel_menuSearchUidList).setOnClickListener(new View.OnClickListener() {		//取消
        		@Override
        		public void onClick(View v)
        		{
        			searchUidDialog.cancel();
        		}        		
        	});
	        
	        searchUidDialog.getWindow().findViewById(R.id.bt_refresh_menuSearchUidList).setOnClickListener(new View.OnClickListener() {		//刷新
        		
        		@Override
        		public void onClick(View v) 
        		{
        			// A refresh search fills uidItemData again and then only notifies this adapter
        			// instead of opening a second dialog.
        			new SearchUIDAsyncTask(true).execute();
        		}
        	});
	        
	        searchUidAdapter = new BaseAdapter()
			{
				
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {

					ViewHolder holder;
					if (convertView != null) {
						holder = (ViewHolder) convertView.getTag();
					} else {
						convertView = LayoutInflater.from(Login.this).inflate(
								R.layout.item_list_text_uid, null);
						holder = new ViewHolder();
						holder.tvUid = (TextView)convertView.findViewById(R.id.tv_item_listtextuid);
						convertView.setTag(holder);
					}
					// getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX;
					// using sp units here would scale it a second time.
					int size = (int) Login.this.getResources().getDimension(R.dimen.textSize_normal);		//字体大小
					holder.tvUid.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
					holder.tvUid.setTextColor(Login.this.getResources().getColor(R.color.black));
					holder.tvUid.setText(uidItemData.get(position).get("uid").toString());
					// The listener is set again on every bind, so a recycled row gets the current
					// position instead of the one it was first built for.
					holder.tvUid.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							uidEt.setText(uidItemData.get(position).get("uid").toString());
							searchUidDialog.cancel();
						}
					});
					return convertView;
				}

				@Override
				public long getItemId(int position) {
					// getItem and getItemId return placeholders; rows read uidItemData directly by
					// position.
					return 0;
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public int getCount() {
					return uidItemData.size();
				}
				
			};
	        lvUid.setAdapter(searchUidAdapter);		//绑定 			
  		}
  	}
  	
  	//将密码设置为空
  	private void setRememberPwdEmpty(){
  		SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);    
        SharedPreferences.Editor editor = sp.edit();
        // Used when "remember password" is unchecked, so no password from an earlier session stays
        // stored.
        editor.putString("loginPref_Pwd", "");
        editor.commit();
  	}
  	
	//保存别名、uid、用户名和服务器，如果记住密码则保存密码，反之则清空密码
	private void isRemeberUserPass(){
		setRememberAlias();
		setRememberUid();
		setRememberUser();
		setRememberServer();
		if(rePwdCb.isChecked()){
			setRememberPwd();
		}
		else{
			setRememberPwdEmpty();
		}
		setRememberLan();
	}
	
	//判断是否输入有正确的UID/USER/PASSWORD
	private boolean checkIpPortUserPass(){
		boolean checkResult = false;
		if("".equals(uidEt.getText().toString().trim())){
			Utils.showToast(this, getResources().getString(R.string.infoUidInput_Login_Toast));
			uidEt.requestFocus();
		}
		else if("".equals(userEt.getText().toString().trim())){
			Utils.showToast(this, getResources().getString(R.string.infoUserInput_Login_Toast));
			userEt.requestFocus();
		}
		else if("".equals(pwdEt.getText().toString().trim())){
				Utils.showToast(this, getResources().getString(R.string.infoPwdInput_Login_Toast));
				pwdEt.requestFocus();
		}
		else if(("".equals(serverEt.getText().toString().trim())) && (false == reLanCb.isChecked())){
				Utils.showToast(this, getResources().getString(R.string.infoServerInput_Login_Toast));
				serverEt.requestFocus();
		}
		else{
			checkResult = true;
		}
		
		return checkResult;
	}
	
	//加载等待对话框
	private void loadProgressDialog(){
		// Kept in signDialog because the pool thread in loginTheard cancels it on both success and
		// failure.
		WaitProgressDialog signPd = new WaitProgressDialog(this, getResources().getString(R.string.progressInfo_Login));	//登录信息
		signDialog = signPd.createWaitDialog_Lable();
		signDialog.show();
	}

	//初始化账号下拉
	@SuppressLint("InflateParams") private void InitUidDropdown(){
		iPwidth = uidParent.getWidth();
		View loginwindow = getLayoutInflater().inflate(R.layout.uid_dropdown_dialog, null);
		lvUidDropdown = (ListView)loginwindow.findViewById(R.id.lv_Dropdown_LoginUerId);
		initUidListView();	//添加适配器到列表
		uidPopupWindow = new PopupWindow(loginwindow, iPwidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		uidPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_none_backgroud_normal));
		uidPopupWindow.setOutsideTouchable(true);
		lvUidDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id){
				
				// This is the same static cursor that initUidListView handed to UidAdapter, so
				// list positions and cursor rows line up.
				LoginDropdownSqlLite.cursor.moveToPosition(position);	//移动到选中数据
				aliasEt.setText(LoginDropdownSqlLite.cursor.getString(LoginDropdownSqlLite.cursor.getColumnIndexOrThrow("alias")));
				uidEt.setText(LoginDropdownSqlLite.cursor.getString(LoginDropdownSqlLite.cursor.getColumnIndexOrThrow("uid")));
				userEt.setText(LoginDropdownSqlLite.cursor.getString(LoginDropdownSqlLite.cursor.getColumnIndexOrThrow("user")));
				pwdEt.setText(LoginDropdownSqlLite.cursor.getString(LoginDropdownSqlLite.cursor.getColumnIndexOrThrow("pwd")));
				serverEt.setText(LoginDropdownSqlLite.cursor.getString(LoginDropdownSqlLite.cursor.getColumnIndexOrThrow("server")));
				reLanCb.setChecked("1".equals(LoginDropdownSqlLite.cursor.getString(LoginDropdownSqlLite.cursor.getColumnIndexOrThrow("reLan"))));
				uidPopupWindow.dismiss();			//取消账号下拉回显列表
			}
		});
	}
	
	//初始化服务器下拉
	@SuppressLint("InflateParams") private void InitServerDropdown(){
		iPwidth = serverParent.getWidth();
		View loginwindow = getLayoutInflater().inflate(R.layout.uid_dropdown_dialog, null);
		lvServerDropdown = (ListView)loginwindow.findViewById(R.id.lv_Dropdown_LoginUerId);
		initServerListView();	//添加适配器到列表
		serverPopupWindow = new PopupWindow(loginwindow, iPwidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		serverPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_none_backgroud_normal));
		serverPopupWindow.setOutsideTouchable(true);
		lvServerDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id){
				// serverCursor is the cursor behind this list, so the position maps straight to a
				// row.
				serverCursor.moveToPosition(position);	//移动到选中数据
				serverEt.setText(serverCursor.getString(serverCursor.getColumnIndexOrThrow("server")));
				serverPopupWindow.dismiss();			//取消服务器下拉回显列表
			}
		});
	}
	
	//初始化ListView id从数据库读取
	private void initUidListView(){
		LoginDropdownSqlLite.OpenDb(this);		//打开数据库
		LoginDropdownSqlLite.OpenTable();
		uidAdapter = new UidAdapter(
			Login.this,	//上下文
			R.layout.item_uid_dropdown_dialog,	//列表每一项的布局文件
			LoginDropdownSqlLite.cursor,			//游标
			new String[]{"alias", "uid"},		//数据库列名    保存的都是列名   ID 标题 内容
			new int[]{R.id.Tv_Alias_DropdownDialogItem, R.id.Tv_Uid_DropdownDialogItem}			//列表项中对应的ID		
		);
		lvUidDropdown.setAdapter(uidAdapter);
	}
	
	//初始化域名列表View id从数据库读取
	private void initServerListView(){
		// getServerListData may return null. In that case no adapter is set and the server popup
		// shows an empty list.
		LoginDropdownSqlLite.OpenDb(this);		//打开数据库
		serverCursor = LoginDropdownSqlLite.getServerListData();
		if(serverCursor != null){
			serverAdapter = new ServerAdapter(
					Login.this,	//上下文
					R.layout.item_uid_dropdown_dialog,	//列表每一项的布局文件
					serverCursor,			//游标
					new String[]{"server"},		//数据库列名    保存的都是列名   ID 标题 内容
					new int[]{R.id.Tv_Uid_DropdownDialogItem}			//列表项中对应的ID		
			);
				lvServerDropdown.setAdapter(serverAdapter);
		}
	}
	
	/**
	 * Shows the alias, UID and user of the row, each replaced by the "unknown" string when empty.
	 * Confirming deletes by UID and user, then reloads the list.
	 */
	private void deleteUidConfirmDialog(String mAlias, final String mUid,final String mUser){
		final AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();	        
        confirmDialog.getWindow().setContentView(R.layout.menu_loginuseritem_delete);		//设置布局文件   删除账号确认对话框
        TextView tvAlias = (TextView)confirmDialog.getWindow().findViewById(R.id.Tv_AliaName_LoginUserItemDeleteMenu);	    //获取对象  别名
  	    TextView tvUid = (TextView)confirmDialog.getWindow().findViewById(R.id.Tv_Uid_LoginUserItemDeleteMenu);	    		//获取对象  uid
       TextView tvUser = (TextView)confirmDialog.getWindow().findViewById(R.id.Tv_User_LoginUserItemDeleteMenu);	    	//获取对象  用户名
       tvAlias.setText(getResources().getString(R.string.aliasText_Login)+":"+("".equals(mAlias)?getResources().getString(R.string.unknown):mAlias));		//设置别名
       tvUid.setText(getResources().getString(R.string.uidText_Login)+":"+("".equals(mUid)?getResources().getString(R.string.unknown):mUid));		//设置uid
       tvUser.setText(getResources().getString(R.string.userText_Login)+":"+("".equals(mUser)?getResources().getString(R.string.unknown):mUser));		//设置用户名
       confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_LoginUserItemDeleteMenu).setOnClickListener(new View.OnClickListener() {	//删除对话框取消按钮响应事件
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
       confirmDialog.getWindow().findViewById(R.id.Bt_Enter_LoginUserItemDeleteMenue).setOnClickListener(new View.OnClickListener() {		//确认按钮
			@Override
			public void onClick(View v)
			{
				LoginDropdownSqlLite.DeleteData(mUid, mUser);
				// The handle is closed here, and initUidListView on the next line opens it again
				// for the fresh cursor.
				LoginDropdownSqlLite.KaiAn_db.close();
				initUidListView();
				confirmDialog.dismiss();
			}
		});
	}
	
	/**
	 * Runs only when validation and the network check pass. Otherwise isLogin is reset at once so
	 * the button works again.
	 */
	private void loginTheard()
	{
		if(checkIpPortUserPass())
		{
			if(Network.checkNetwork(this))
			{
				// Copied on the UI thread before the background work, because the runnable reads
				// these fields.
				mAlias = aliasEt.getText().toString().trim();
				mUid = uidEt.getText().toString().trim();
				mUser = userEt.getText().toString().trim();
				mPwd = pwdEt.getText().toString().trim();
				mServer = serverEt.getText().toString().trim();
				isLan = reLanCb.isChecked();
				loadProgressDialog();	//加载登录进度框
				InitSystem.fixedThreadPool.execute(new Runnable()
				{
					@Override
					public void run()
					{
						// The code comment treats 1 as success. Any other value is turned into a
						// message by ToolClass.getErrorString.
						int mResult = SmartHomeSDK.initialize(mUid, mUser, mPwd, mServer, isLan, true);
						if(1 == mResult){										//设置成功
							isRemeberUserPass();								//保存登陆用户名/密码
							// When IsNotUid returns false a new row is inserted; otherwise the row
							// for this UID and user is updated. The password is stored only if
							// remember is checked, and LAN is stored as "1" or "0", which
							// InitUidDropdown reads back.
							if(!LoginDropdownSqlLite.IsNotUid(mUid, mUser)){	//UID和用户名重复判断
								LoginDropdownSqlLite.InertData(
										mAlias, 
										mUid, 
										mUser, 
										(rePwdCb.isChecked())?mPwd:"", 
										mServer, 
										(isLan)?"1":"0"
											);
							}
							else{
								LoginDropdownSqlLite.UpLoginData(
										mAlias, 
										mUid, 
										mUser, 
										(rePwdCb.isChecked())?mPwd:"", 
										mServer, 
										(isLan)?"1":"0"
												);
							}
							// Push and services start before the next screen opens, and this
							// activity finishes last.
							startPushManager();
							startService();
							selectLoginInterface();
							signDialog.cancel();	//对话框消失
							isLogin = true;
							Login.this.finish();
						}
						else{
							signDialog.cancel();	//关闭Dialog
							// The message goes to BroadcastLoginMessage, whose onReceive shows it
							// as a toast.
							sendBroadcast(new Intent(LOGIN_MESSAGE_ACTION).putExtra("Login_Msg", ToolClass.getErrorString(mResult)));	//发送
							isLogin = true;
						}
					}
				});
			}
			else
			{
				isLogin = true;
			}
		}
		else
		{
			isLogin = true;
		}
	}
	
	/**
	 * Checks run in priority order: fixed scene first, then each single-permission case, then
	 * Home. Example: scene permission 1, all others 0 and fixed scene id 0 opens SceneOperation
	 * with isCall true.
	 */
	private void selectLoginInterface()
	{
		if(isOnlyFixedScene())	//权限里面只有固定场景
        {
			// With scene layer 1 the fixed scene opens directly with sceneLayer true; otherwise
			// isMorePage looks for a module page first.
			if(DB_UserPermissionsList.getSceneLayer() == 1)		//进入固定场景联动页面
			{
				startActivity(new Intent(this, SceneOperationFixed.class)
				.putExtra("sceneId", DB_UserPermissionsList.getFixedSceneId())
				.putExtra("sceneLayer", true));
			}
			else		//进入固定场景右侧界面
			{
				isMorePage();		//判断是否有第三方
			}        	
        }
		else if(isOnlyScene())	//权限里面只有场景模块一个权限
        {
			startActivity(new Intent(this, SceneOperation.class)
			.putExtra("isCall", true));
        }
		else if(isOnlyArea())
		{
			startActivity(new Intent(this, AreaOperation.class)
			.putExtra("isCall", true));
		}
		else if(isOnlyDevice())
		{
			startActivity(new Intent(this, DeviceOperation.class)
			.putExtra("isCall", true));
		}
		else if(isOnlyMonitor())
		{
			startActivity(new Intent(this, MonitorPage.class)
			.putExtra("isCall", true));
		}
		else if(isOnlySystem())
		{
			startActivity(new Intent(this, SystemSet.class)
			.putExtra("isCall", true));
		}
		else if(isOnlyHomeMore())
		{
			startActivity(new Intent(this, HomeMore.class)
			.putExtra("isCall", true));
		}
		else
		{
		    startActivity(new Intent(this, Home.class));	//进入系统主页   
		}
	}
	
	//个推注册
	private void startPushManager()
	{
        System.out.println("个推: initializing GetuiSDK...");
        // Registers the push SDK with the application context and GetuiPushService.
        PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
	}
	
	//启动数据接收服务接口
	private void startService()
	{
		// The intents are stored in static InitSystem fields, so code outside this activity can
		// reach the started services. This private no-argument method is separate from
		// Context.startService(Intent), which it calls.
		InitSystem.intentServiceReceive = new Intent(this, ServiceReceive.class);
		startService(InitSystem.intentServiceReceive);
		InitSystem.intentServiceHandle = new Intent(this, ServiceHandle.class);
		startService(InitSystem.intentServiceHandle);
	}
	
	//判断是否只有固定场景权限
	private boolean isOnlyFixedScene()
	{
		boolean bResult = false;
		if((DB_UserPermissionsList.getFixedSceneId() > 0)	//固定场景
			&&
		   (DB_UserPermissionsList.getHostPermissions() == 0))	//主机权限
		{
			bResult = true;
		}
		return bResult;
	}
	
	//判断是否只有场景权限
	private boolean isOnlyScene()
	{
		boolean bResult = false;
		if((DB_UserPermissionsList.getHostPermissions() == 0)	//主机权限
			&&  (DB_UserPermissionsList.getScenePermissions() == 1)		//场景权限
			&&	(DB_UserPermissionsList.getAreaPermissions() == 0)		//防区权限
			&&	(DB_UserPermissionsList.getDevicePermissions() == 0)	//设备权限
			&&	(DB_UserPermissionsList.getMonitorPermissions() ==  0)	//监视权限
			&&	(DB_UserPermissionsList.getSystemPermissions() ==  0)	//系统权限
			&&  (DB_UserPermissionsList.getMorePermissions() == 0)	//更多权限
			&&	(DB_UserPermissionsList.getFixedSceneId() == 0))	//固定场景
		{
			bResult = true;
		}
		return bResult;
	}
	
	//判断是否只有防区权限
	private boolean isOnlyArea()
	{
		boolean bResult = false;
		if((DB_UserPermissionsList.getHostPermissions() == 0)	//主机权限
			&&  (DB_UserPermissionsList.getScenePermissions() == 0)		//场景权限
			&&	(DB_UserPermissionsList.getAreaPermissions() == 1)		//防区权限
			&&	(DB_UserPermissionsList.getDevicePermissions() == 0)	//设备权限
			&&	(DB_UserPermissionsList.getMonitorPermissions() ==  0)	//监视权限
			&&	(DB_UserPermissionsList.getSystemPermissions() ==  0)	//系统权限
			&&  (DB_UserPermissionsList.getMorePermissions() == 0)	//更多权限
			&&	(DB_UserPermissionsList.getFixedSceneId() == 0))	//固定场景
		{
			bResult = true;
		}
		return bResult;
	}
	
	//判断是否只有设备权限
	private boolean isOnlyDevice()
	{
		boolean bResult = false;
		if((DB_UserPermissionsList.getHostPermissions() == 0)	//主机权限
			&&  (DB_UserPermissionsList.getScenePermissions() == 0)		//场景权限
			&&	(DB_UserPermissionsList.getAreaPermissions() == 0)		//防区权限
			&&	(DB_UserPermissionsList.getDevicePermissions() == 1)	//设备权限
			&&	(DB_UserPermissionsList.getMonitorPermissions() ==  0)	//监视权限
			&&	(DB_UserPermissionsList.getSystemPermissions() ==  0)	//系统权限
			&&  (DB_UserPermissionsList.getMorePermissions() == 0)	//更多权限
			&&	(DB_UserPermissionsList.getFixedSceneId() == 0))	//固定场景
		{
			bResult = true;
		}
		return bResult;
	}
	
	//判断是否只有监视权限
	private boolean isOnlyMonitor()
	{
		boolean bResult = false;
		if((DB_UserPermissionsList.getHostPermissions() == 0)	//主机权限
			&&  (DB_UserPermissionsList.getScenePermissions() == 0)		//场景权限
			&&	(DB_UserPermissionsList.getAreaPermissions() == 0)		//防区权限
			&&	(DB_UserPermissionsList.getDevicePermissions() == 0)	//设备权限
			&&	(DB_UserPermissionsList.getMonitorPermissions() ==  1)	//监视权限
			&&	(DB_UserPermissionsList.getSystemPermissions() ==  0)	//系统权限
			&&  (DB_UserPermissionsList.getMorePermissions() == 0)	//更多权限
			&&	(DB_UserPermissionsList.getFixedSceneId() == 0))	//固定场景
		{
			bResult = true;
		}
		return bResult;
	}
	
	//判断是否只有系统权限
	private boolean isOnlySystem()
	{
		boolean bResult = false;
		if((DB_UserPermissionsList.getHostPermissions() == 0)	//主机权限
			&&  (DB_UserPermissionsList.getScenePermissions() == 0)		//场景权限
			&&	(DB_UserPermissionsList.getAreaPermissions() == 0)		//防区权限
			&&	(DB_UserPermissionsList.getDevicePermissions() == 0)	//设备权限
			&&	(DB_UserPermissionsList.getMonitorPermissions() ==  0)	//监视权限
			&&	(DB_UserPermissionsList.getSystemPermissions() ==  1)	//系统权限
			&&  (DB_UserPermissionsList.getMorePermissions() == 0)	//更多权限
			&&	(DB_UserPermissionsList.getFixedSceneId() == 0))	//固定场景
		{
			bResult = true;
		}
		return bResult;
	}
	
	//判断是否只有更多权限
	private boolean isOnlyHomeMore()
	{
		boolean bResult = false;
		if((DB_UserPermissionsList.getHostPermissions() == 0)	//主机权限
			&&  (DB_UserPermissionsList.getScenePermissions() == 0)		//场景权限
			&&	(DB_UserPermissionsList.getAreaPermissions() == 0)		//防区权限
			&&	(DB_UserPermissionsList.getDevicePermissions() == 0)	//设备权限
			&&	(DB_UserPermissionsList.getMonitorPermissions() ==  0)	//监视权限
			&&	(DB_UserPermissionsList.getSystemPermissions() ==  0)	//系统权限
			&&  (DB_UserPermissionsList.getMorePermissions() == 1)	//更多权限
			&&	(DB_UserPermissionsList.getFixedSceneId() == 0))	//固定场景
		{
			bResult = true;
		}
		return bResult;
	}
	
	//判断要进入的固定场景是否是默认场景
	private void isMorePage()
	{
		for(int i=0; i<ArrayListLength.getSceneCommonlyListLength(); i++)
		{
			if((MyArrayList.sceneCommonlyList.get(i).getLayer() == 9)
				&&
				ToolClass.isModulePage(MyArrayList.sceneCommonlyList.get(i).getDeviceId()))		//进入默认界面
			{
				openModulePage(MyArrayList.sceneCommonlyList.get(i).getSysNo(),
						MyArrayList.sceneCommonlyList.get(i).getDeviceId(),
						DB_UserPermissionsList.getFixedSceneId(),
						MyArrayList.sceneCommonlyList.get(i).getCommlayName());
				return;
			}
		}
		
		startActivity(new Intent(this, SceneOperationFixed.class)
		.putExtra("sceneId", DB_UserPermissionsList.getFixedSceneId())
		.putExtra("sceneLayer", false));
	}
	
	//打开默认联动界面
	private void openModulePage(int sysnoCommonly, int modePage, int mSceneId, String pageName)
	{
		switch(modePage)
		{
			case 12:	//联动  电影模式
				startActivity(new Intent(this, SceneModulePageMovie.class)
				.putExtra("sysnoCommonly", sysnoCommonly)
				.putExtra("sceneId", mSceneId)
				.putExtra("isFixedScene", true)
				.putExtra("sceneName", pageName)
					);
				break;
			case 13:	//联动  电视模式
				startActivity(new Intent(this, SceneModulePageTv.class)
				.putExtra("sysnoCommonly", sysnoCommonly)
				.putExtra("sceneId", mSceneId)
				.putExtra("isFixedScene", true)
				.putExtra("sceneName", pageName)
					);
				break;
			case 14:	//联动   KTV模式
				startActivity(new Intent(this, SceneModulePageKtv.class)
				.putExtra("sysnoCommonly", sysnoCommonly)
				.putExtra("sceneId", mSceneId)
				.putExtra("isFixedScene", true)
				.putExtra("sceneName", pageName)
					);
				break;
			case 15:	//联动   会议模式
				startActivity(new Intent(this, SceneModulePageMeeting.class)
				.putExtra("sysnoCommonly", sysnoCommonly)
				.putExtra("sceneId", mSceneId)
				.putExtra("isFixedScene", true)
				.putExtra("sceneName", pageName)
					);
				break;
			case 16:	//联动   睡眠模式
				startActivity(new Intent(this, SceneModulePageSleep.class)
				.putExtra("sysnoCommonly", sysnoCommonly)
				.putExtra("sceneId", mSceneId)
				.putExtra("isFixedScene", true)
				.putExtra("sceneName", pageName)
					);
				break;
			case 17:	//联动   音乐模式
				startActivity(new Intent(this, SceneModulePageMusic.class)
				.putExtra("sysnoCommonly", sysnoCommonly)
				.putExtra("sceneId", mSceneId)
				.putExtra("isFixedScene", true)
				.putExtra("sceneName", pageName)
					);
				break;
			case 18:	//联动   广播模式
				startActivity(new Intent(this, SceneModulePageRedio.class)
				.putExtra("sysnoCommonly", sysnoCommonly)
				.putExtra("sceneId", mSceneId)
				.putExtra("isFixedScene", true)
				.putExtra("sceneName", pageName)
					);
				break;
			case 21:	//联动  家居模式
				startActivity(new Intent(this, SceneModulePageGuestRoom.class)
				.putExtra("sysnoCommonly", sysnoCommonly)
				.putExtra("sceneId", mSceneId)
				.putExtra("isFixedScene", true)
				.putExtra("sceneName", pageName)
					);
				break;
			default:
				break;
		}
	}
	
	/**
	 * A touch that reaches the activity closes the account popup and clears it, so the next
	 * dropdown click rebuilds it with fresh rows.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(null!=uidPopupWindow&&uidPopupWindow.isShowing())		//初始化弹出农对话框不为空，且状态为弹出状态
		{
			uidPopupWindow.dismiss();		//取消弹出框
			uidPopupWindow = null;			//置空
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			case SCANNIN_GREQUEST_CODE:		//扫描二维码返回结果
				// Only a RESULT_OK scan is used; its "result" extra is trimmed into the UID field.
				if(resultCode == RESULT_OK){
					String cResult = data.getExtras().getString("result").toString().trim();
					uidEt.setText(cResult);
				}
			break;
		}
	}

	
	@Override
	protected void onDestroy(){
		// Unregisters the receiver registered in onCreate and closes the server cursor if it was
		// ever created.
		unregisterReceiver(ReceiverLoginMessage);
		if(null != serverCursor)
		{
			serverCursor.close();
		}
		super.onDestroy();
	}
    
    private class BroadcastLoginMessage extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Null or empty messages are ignored, so an empty error string shows no toast.
			String cMsg = intent.getStringExtra("Login_Msg");
			if(null != cMsg && !"".equals(cMsg))
			{
				Utils.showToast(Login.this, cMsg);
			}
		}
	}
	
	/**
	 * Runs the LAN search. Replies are collected into mFound on the background thread and copied
	 * into uidItemData only in onPostExecute, on the UI thread. mRefresh tells getUidListDailog
	 * whether to build or only refresh the dialog.
	 */
	private class SearchUIDAsyncTask extends AsyncTask<Integer, Integer, Boolean>{
		
		private WaitProgressDialog pdWait=null;		//等待进度条
		private Dialog mWaitDialog=null;			//等待对话框
		private boolean mRefresh = false;
		private ArrayList<HashMap<String, Object>> mFound = new ArrayList<HashMap<String, Object>>();
		
		private SearchUIDAsyncTask(boolean refresh){
			mRefresh = refresh;
		}
		
		@Override
		protected void onPreExecute()										//任务执行之前的准备
		{
			pdWait = new WaitProgressDialog(Login.this);					//等待进度条
			mWaitDialog = pdWait.createWaitDialog_Lable();					//等待对话框
			// Not cancelable, so the user cannot leave while a search runs.
			mWaitDialog.setCancelable(false);								//设置不能让对话框消息
			mWaitDialog.show();												//显示对话框
		}
		
		@Override
		protected Boolean doInBackground(Integer... params)					//任务在后台执行
		{
			DatagramSocket udpSocket = null;
			boolean mResult = false;
			String uid = "FFFFFFFFFFFFFFFF";
			try
			{
				// The target address can be overridden by the "smarthome.discovery.address" system
				// property; by default it is the broadcast address.
				InetAddress  adds = InetAddress.getByName(System.getProperty("smarthome.discovery.address", "255.255.255.255"));
				udpSocket = new DatagramSocket();
				// Each receive waits at most 1000 ms, so the loop ends one second after the last
				// reply.
				udpSocket.setSoTimeout(1000);
				// For this ASCII string the character count equals the byte count, so all 16 bytes
				// are sent.
				DatagramPacket sendPacket = new DatagramPacket(uid.getBytes(), uid.length(), adds, 8805);
				udpSocket.send(sendPacket);
				//接收应答直到超时
				while(true)
				{
					// The buffer holds 256 bytes, and a longer datagram is cut to that length, so
					// the IP text is at most 238 bytes.
					byte[] byteRecevie = new byte[256];
					DatagramPacket rePacket = new DatagramPacket(byteRecevie, byteRecevie.length);
					udpSocket.receive(rePacket);
					// Reply layout: bytes 0 to 15 are the UID text, bytes 16 and 17 are a
					// little-endian port, and the rest is IP text. Replies shorter than 18 bytes
					// are skipped.
					if(rePacket.getLength() < 18)
					{
						continue;
					}
					byte[] byteUID = new byte[16];
					System.arraycopy(byteRecevie, 0, byteUID, 0, 16);
					// Decoded with the platform default charset.
					String	reUid = new String(byteUID);
					// Example: byte 16 = 0x90 and byte 17 = 0x1F give 144 + (31 << 8) = 144 + 7936
					// = 8080.
					int rePort = (0xff&byteRecevie[16]) + ((0xff&byteRecevie[17])<<8);
					
					int reLen = rePacket.getLength();
					byte[] byteIP = new byte[reLen-18];
					System.arraycopy(byteRecevie, 18, byteIP, 0, reLen-18);
					String reIp = new String(byteIP);
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("uid", reUid);
					map.put("port", rePort);
					map.put("ip", reIp);

					// Every reply is added, so a device that answers twice appears twice.
					mFound.add(map);
				}
			}
			catch(UnknownHostException e)
			{
				udpSocket.close();
				mResult = false;
			}
			catch (SocketException e)
			{
				udpSocket.close();
				mResult = false;
			}
			catch (SocketTimeoutException e)
			{
				udpSocket.close();
				mResult = true;
			}
			catch (Exception e)
			{
				udpSocket.close();
				mResult = false;
			}
			
			return mResult;
		}
		

		@Override
		protected void onPostExecute(Boolean result)						//任务完成之后，对结果进行处理
		{
			super.onPostExecute(result);
			// The wait dialog closes first. A true result replaces the shared list; any other
			// result shows the failure toast without touching the list.
			mWaitDialog.cancel();											//关闭等待对话框
			if(result)
			{
				uidItemData.clear();
				uidItemData.addAll(mFound);
				getUidListDailog(mRefresh);				//显示提示对话框
			}
			else
			{
				//操作失败
				Utils.showToast(Login.this, getResources().getString(R.string.checkDevice_OperationFailed));
			}
		}
	}
	
	//自定义服务器域名适配器
	public class ServerAdapter extends SimpleCursorAdapter{
		
		public ServerAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to) {	
			super(context, layout, c, from, to);
		}
		
		//重写getVie方法
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			// Reuses the account row layout, hiding the delete icon and the alias view so only the
			// server column shows.
			View view = super.getView(position, convertView, parent);					
			ImageView ivDel = (ImageView)view.findViewById(R.id.IV_Del_DropdownDialogItem);	
			TextView tvAlias = (TextView)view.findViewById(R.id.Tv_Alias_DropdownDialogItem);
			ivDel.setVisibility(View.GONE);						//不显示删除
			tvAlias.setVisibility(View.GONE);					//不显示别名
			return view;
		}
	}
	
	//自定义适配器
		public class UidAdapter extends SimpleCursorAdapter{
			
			/**
			 * Binds alias and UID through SimpleCursorAdapter and adds a delete action to each
			 * row.
			 */
			public UidAdapter(Context context, int layout, Cursor c,
					String[] from, int[] to) {	
				super(context, layout, c, from, to);
			}
			
			//重写getVie方法
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				View view = super.getView(position, convertView, parent);					//调用父类方法获取view对象
				// Moves the shared static cursor to this row so the values read below belong to
				// it; they are captured as finals for the delete click.
				LoginDropdownSqlLite.cursor.moveToPosition(position);						//游标移动到当前项，相当于读取当前游标
				final String cAlias = LoginDropdownSqlLite.cursor.getString(LoginDropdownSqlLite.cursor.getColumnIndex("alias"));
				final String cUid = LoginDropdownSqlLite.cursor.getString(LoginDropdownSqlLite.cursor.getColumnIndex("uid"));
				final String cUser = LoginDropdownSqlLite.cursor.getString(LoginDropdownSqlLite.cursor.getColumnIndex("user"));
				
				ImageView ivDel = (ImageView)view.findViewById(R.id.IV_Del_DropdownDialogItem);	//删除按钮
				ivDel.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Opens the confirmation dialog; nothing is deleted until the user
						// confirms there.
						deleteUidConfirmDialog(cAlias, cUid, cUser);
					}					
				});
				return view;
			}
		}
	
	/**
	 * Stored in the row view's tag so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView tvUid;
	}
}
