/*
 * Lets the user add a new device entry or edit an existing one: alias, IP, port, user name,
 * password and an optional scene. onCreate reads the intent extras, initControl finds the views
 * and fills them in, and initEvent wires the buttons. Save runs savePrompt and then saveData,
 * which packs the fields into a byte frame, starts SendWaiting and hands the frame to
 * DataSend.hostManagement. A BroadcastReceiver registered in onCreate and removed in onDestroy
 * ends the wait and shows the reply text. The scene picker fills scenelistItem from
 * MyArrayList.sceneList through getAdapter.
 */
package com.peldebex.main.monitor;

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
import android.widget.EditText;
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
import java.util.List;

public class DonwaySetEdit extends BaseActivity{
	/**
	 * Action the receiver filters on; a reply must use this action and carry a non-empty
	 * "Broadcast_Msg" extra to end the wait.
	 */
	public static final String DEVICE_SECURITY_SETEDIT_ACTION = "com.ka.action.DEVICE_SECURITY_SETEDIT_ACTION";
	
	/**
	 * Selects add or edit mode, which sets the prefilled text, the frame header and whether Save
	 * closes the screen.
	 */
	private boolean mIsAdd = false;
	/**
	 * Placed in the edit frame and passed to the control and channel screens as "fsysno"; stays 0
	 * when the extra is absent.
	 */
	private int 	mSysno = 0;
	/**
	 * 0 means no scene; the picker sets it, a long press clears it, and saveData keeps only its
	 * low byte.
	 */
	private int 	mSceneId = 0;
	private String 	mUser = "";
	private String 	mPwd = "";
	private String 	mAlias = "";
	private String 	mIp = "";
	private int 	mPort = 0;
	
	private LinearLayout 	layoutTheme = null;				// - 主界面 -
	private Button			btReturn = null;				// - 返回 -
	private Button			btCancel = null;				// - 取消 -
	private Button			btSave = null;					// - 保存 -
	private EditText		etName = null;					// - 别名 -
	private EditText		etIp = null;					// - IP地址 -
	private EditText		etPort = null;					// - 端口 -
	private EditText		etUser = null;					// - 用户名 -
	private EditText		etPwd = null;					// - 密码 -
	private EditText		etModuleScene = null;			// - 模块场景 -
	private Button			btControl = null;	
	private Button			btChannel = null;	
	
	/**
	 * Rebuilt each time the picker opens; each map holds "sceneId", "sceneName" and "icon" (a
	 * drawable resource id).
	 */
	private List<HashMap<String, Object>> 	scenelistItem = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter 					sceneListItemAdapter = null;
	
	private BroadcastSecuritySetEdit	ReceiverSecuritySetEdit	= null;		// - 广播 -

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_set_edit);
		
		ExitApplication.getInstance().addActivity(this);
		
		Intent mLocalIntent = getIntent();
		
		mIsAdd	= mLocalIntent.getBooleanExtra("isAdd", false);
		mSysno 	= mLocalIntent.getIntExtra("sysno", 0);
		mSceneId = mLocalIntent.getIntExtra("sceneId", 0);
		mUser 	= mLocalIntent.getStringExtra("user");
		mPwd 	= mLocalIntent.getStringExtra("pwd");
		mAlias 	= mLocalIntent.getStringExtra("alias");
		mIp 	= mLocalIntent.getStringExtra("ip");
		mPort	= mLocalIntent.getIntExtra("port", 0);
		
		// initControl must run first, because initEvent attaches listeners to the views it finds.
		initControl();
		initEvent();
		
		// Registered here and unregistered in onDestroy; the two calls must stay paired or
		// unregisterReceiver fails.
		ReceiverSecuritySetEdit = new BroadcastSecuritySetEdit();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_SECURITY_SETEDIT_ACTION);
		registerReceiver(ReceiverSecuritySetEdit, filter);
	}
	
	// - 控件初始化 -
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_SecuritySet);
		btReturn = (Button) findViewById(R.id.Bt_Return_SecuritySet);
		btCancel = (Button) findViewById(R.id.Bt_Cancel_SecuritySet);
		btControl = (Button) findViewById(R.id.Bt_Control_SecuritySet);
		btChannel = (Button) findViewById(R.id.Bt_Channel_SecuritySet);
		btSave = (Button) findViewById(R.id.Bt_Save_SecuritySet);
		etName = (EditText) findViewById(R.id.Et_Name_SecuritySet);
		etIp = (EditText) findViewById(R.id.Et_Ip_SecuritySet);
		etPort = (EditText) findViewById(R.id.Et_Port_SecuritySet);
		etUser = (EditText) findViewById(R.id.Et_User_SecuritySet);
		etPwd = (EditText) findViewById(R.id.Et_Pwd_SecuritySet);
		etModuleScene = (EditText) findViewById(R.id.Et_ModuleScene_SecuritySet);
		btControl = (Button) findViewById(R.id.Bt_Control_SecuritySet);
		btChannel = (Button) findViewById(R.id.Bt_Channel_SecuritySet);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		
		// Add mode starts with blank fields; edit mode shows the passed values, with the port as
		// decimal text.
		if(mIsAdd){
			etName.setText("");
			etIp.setText("");
			etPort.setText("");
			etUser.setText("");
			etPwd.setText("");
			etModuleScene.setText("");
		}else{
			etName.setText(mAlias);
			etIp.setText(mIp);
			etPort.setText(String.valueOf(mPort));
			etUser.setText(mUser);
			etPwd.setText(mPwd);
			etModuleScene.setText(ToolClass.getSceneName(mSceneId));
		}
	}
	
	private void initEvent() {
		// - 返回 -
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				finish();
			}
		});
		
		// - 模块场景 -
		etModuleScene.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens only when scenes exist; otherwise a toast is shown and mSceneId
				// is left as it is.
				if(ArrayListLength.getSceneListLength() > 0){
					// Refreshes scenelistItem and builds a new adapter before the dialog reads
					// either of them.
					getAdapter();
					final AlertDialog setDialog = new AlertDialog.Builder(DonwaySetEdit.this).create();
					setDialog.show();
					setDialog.setCanceledOnTouchOutside(true);
					// The custom layout is set on the window after show(), so its views are looked
					// up through the window.
					setDialog.getWindow().setContentView(R.layout.menu_list_choice);
					TextView tvTitle = (TextView) setDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
					tvTitle.setText(getResources().getString(R.string.sceneListName));
					Button btCancel = (Button)setDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
					btCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							setDialog.cancel();
						}
					});
					ListView mList = (ListView)setDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
					TextView tvText = (TextView)setDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
					// With an empty list, the placeholder text replaces the list view.
					if(scenelistItem.size() == 0){
						mList.setVisibility(View.GONE);
						tvText.setVisibility(View.VISIBLE);
					}
					mList.setAdapter(sceneListItemAdapter);
					mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
						{
							// position indexes scenelistItem, which is in sceneList order; the id
							// is read back from its string form.
							mSceneId = Integer.parseInt(scenelistItem.get(position).get("sceneId").toString().trim());
							etModuleScene.setText(ToolClass.getSceneName(mSceneId));
							setDialog.dismiss();
						}
					});
				}else{
					Utils.showToast(DonwaySetEdit.this, getResources().getString(R.string.noScene_SceneTiming));
				}
			}
		});
		
		// - 模块场景 -
		etModuleScene.setOnLongClickListener(new View.OnLongClickListener() {
			// Returning true consumes the long press, so the scene is cleared without the click
			// listener opening the picker.
			@Override
			public boolean onLongClick(View v) {
				etModuleScene.setText("");
				mSceneId = 0;
				return true;
			}
		});
		
		// - 取消 -
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// - 保存 -
		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent unless validation passes; add mode closes right after sending,
				// while edit mode stays open so the receiver can show the reply.
				if(savePrompt()){
					saveData();
					if(mIsAdd){
						finish();
					}
				}
			}
		});
		
		// - 控制设置 -
		btControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes mSysno, which in add mode is whatever the intent supplied, 0 by default.
				startActivity(new Intent(DonwaySetEdit.this, DonwayControlSet.class)
						.putExtra("fsysno", mSysno));
			}
		});
		
		// - 通道设置 -
		btChannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DonwaySetEdit.this, DonwayChannelSet.class)
						.putExtra("fsysno", mSysno));
			}
		});
	}
	
	// - 加载场景数据 -
	private void loadArrayData() {
		scenelistItem.clear();
		for(int i = 0; i < ArrayListLength.getSceneListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sceneId", MyArrayList.sceneList.get(i).getSceneId());
			map.put("sceneName", MyArrayList.sceneList.get(i).getSceneName());
			map.put("icon", ToolClass.getSceneImage(MyArrayList.sceneList.get(i).getSceneIcon()));
			scenelistItem.add(map);
        }
	}
	
	// - Adapter -
	private void getAdapter() {
		loadArrayData();
		
		// The click handler reads scenelistItem directly, so getItem and getItemId are not used by
		// this screen.
		sceneListItemAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return scenelistItem.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Reused rows keep their ViewHolder in the tag, so the lookups happen only when a
				// row is first inflated.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(DonwaySetEdit.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivSceneIcon = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.tvSceneName = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
					convertView.setTag(holder);
				}
				holder.ivSceneIcon.setImageDrawable(ToolClass.readBitmapDrawable((Integer)scenelistItem.get(position).get("icon")));
				holder.tvSceneName.setText(scenelistItem.get(position).get("sceneName").toString().trim());
				return convertView;
			}
		};
	}
	
	private class ViewHolder {
		ImageView ivSceneIcon;
		TextView tvSceneName;
	}

	// - 保存提示 -
	private boolean savePrompt() {
		// Fields are checked in screen order, and only the first empty one is reported. The scene
		// is optional. The check uses the untrimmed text, except for the port, which is trimmed.
		boolean mIsSave = false;
		if("".equals(etName.getText().toString())) {
			etName.setFocusable(true);
			Utils.showToast(DonwaySetEdit.this, getResources().getString(R.string.monitorSecurity_InfoNameInput));
		}else if("".equals(etIp.getText().toString())) {
			etIp.setFocusable(true);
			Utils.showToast(DonwaySetEdit.this, getResources().getString(R.string.monitorSecurity_InfoIpInput));
		}else if("".equals(etPort.getText().toString().trim())) {
			etPort.setFocusable(true);
			Utils.showToast(DonwaySetEdit.this, getResources().getString(R.string.monitorSecurity_InfoPortInput));
		}else if("".equals(etUser.getText().toString())) {
			etUser.setFocusable(true);
			Utils.showToast(DonwaySetEdit.this, getResources().getString(R.string.monitorSecurity_InfoUserInput));
		}else if("".equals(etPwd.getText().toString())) {
			etPwd.setFocusable(true);
			Utils.showToast(DonwaySetEdit.this, getResources().getString(R.string.monitorSecurity_InfoPwdInput));
		}else {
			mIsSave = true;
		}
		return mIsSave;
	}
	
	// - 保存数据 -
	private void saveData() {
		// i is the write cursor into the frame; mDataIndex keeps each string's start before i
		// moves past it.
		int i = 0;
		byte[] mByteData;
		int mDataIndex = 0;
		
		// getBytes uses the platform default charset, so every length below is a byte count, not a
		// character count.
		byte[] mByteUser = etUser.getText().toString().trim().getBytes();
		byte[] mBytePwd = etPwd.getText().toString().trim().getBytes();
		byte[] mByteName = etName.getText().toString().trim().getBytes();
		byte[] mByteIp = etIp.getText().toString().trim().getBytes();
		// A port that is not a valid integer throws here, before the frame is built or sent.
		int mPort = Integer.parseInt(etPort.getText().toString().trim());
		
		if(mIsAdd){
			mByteData = new byte[mByteUser.length + mBytePwd.length
			    + mByteName.length + mByteIp.length + 8];
			// The first byte differs between add and edit; only the edit header carries mSysno.
			mByteData[i++] = 0x01;
			mByteData[i++] = (byte) mSceneId;
		}else{
			mByteData = new byte[mByteUser.length + mBytePwd.length
			   + mByteName.length + mByteIp.length + 9];
			mByteData[i++] = 0x03;
			mByteData[i++] = (byte) mSysno;
			mByteData[i++] = (byte) mSceneId;
		}

		// Each string is written as one length byte followed by its bytes. The cast keeps only the
		// low 8 bits, so a 300-byte value is written with length 44 while all 300 bytes are still
		// copied.
		mByteData[i++] = (byte)mByteUser.length;
		mDataIndex = i;
		i += mByteUser.length;
		System.arraycopy(mByteUser, 0, mByteData, mDataIndex, mByteUser.length);

		mByteData[i++] = (byte)mBytePwd.length;
		mDataIndex = i;
		i += mBytePwd.length;
		System.arraycopy(mBytePwd, 0, mByteData, mDataIndex, mBytePwd.length);

		mByteData[i++] = (byte)mByteName.length;
		mDataIndex = i;
		i += mByteName.length;
		System.arraycopy(mByteName, 0, mByteData, mDataIndex, mByteName.length);

		mByteData[i++] = (byte)mByteIp.length;
		mDataIndex = i;
		i += mByteIp.length;
		System.arraycopy(mByteIp, 0, mByteData, mDataIndex, mByteIp.length);

		// The port is written low byte first: 8080 (0x1F90) becomes 0x90, 0x1F. Bits above 16 are
		// dropped.
		mByteData[i++] = (byte)(mPort & 0xFF);
		mByteData[i++] = (byte)(mPort >> 8);
		
		// The wait starts before the send; the receiver's waitOver ends it.
		SendWaiting.RunTime(this);
		// The packed frame goes out as the payload of this call; the other arguments are fixed for
		// both add and edit.
		DataSend.hostManagement(false, (byte)0x00, (byte)0x0b, mByteData);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ReceiverSecuritySetEdit);
	}
	
	// - 广播接收区 -
	private class BroadcastSecuritySetEdit extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// An empty or missing message is ignored, and the wait is left running.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(DonwaySetEdit.this, cMsg);
			}
		}
	}
}
