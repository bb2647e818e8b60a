/*
 * Shows the keys of a wireless remote as a grid of buttons. A tap opens WrListSetAddDevice for
 * that key, and a long press renames the key on the host. onCreate registers a receiver for
 * WIRELESS_REMOTE_KEY_LIST_ACTION before sending the list request. Each "list ready" broadcast
 * rebuilds gridItemData from the shared MyArrayList.wrList: the first one builds the adapter, and
 * later ones refresh it. A successful rename broadcast triggers a new list request, so the grid
 * shows the host's current names. The receiver is unregistered in onDestroy.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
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

/*
 * WrListSet   无线遥控器按键设置界面
 * | |-------1、onCreate
 * | |        |-- initControl
 * | |        |-- initEvent
 * | |        |-- sendCommandGetList
 * | |        
 * | |-------2、数据处理
 * | |        |-- loadArrayList
 * | |        |-- dataAdapter
 * | |        |     |-- GridViewItemLongClick
 * | |        |     |-- GridViewItemClick 
 * | |-------3、BroadcastWrKeyListSet
 * | |        
 * | |-------4、onDestroy
 */

public class WrListSet extends BaseActivity{

	/**
	 * iDeviceId comes from the "deviceId" extra, defaulting to 0. iKeyId is overwritten with the
	 * row's sysnoId on every tap or long press.
	 */
	private int iDeviceId = 0, iKeyId = 0;
	private String cKeyName = "";
	/**
	 * Stays true until the first list broadcast arrives. It decides whether a request shows the
	 * waiting indicator and whether the adapter is built or only refreshed.
	 */
	private boolean isInit = true;
	private String cNewName = "";

	private LinearLayout layoutTheme = null;
	private GridView gridWr = null;
	private Button btReturn = null, btAlarm = null;
	private TextView tvTitle = null;

	private ArrayList<HashMap<String, Object>> gridItemData = new ArrayList<HashMap<String, Object>>();

	/**
	 * The receiver filters on this action; the "Broadcast_List", "Broadcast_ReName" and
	 * "Broadcast_Msg" extras carry the outcome.
	 */
	public static final String WIRELESS_REMOTE_KEY_LIST_ACTION = "com.ka.action.WIRELESS_REMOTE_KEY_LIST_ACTION";
	private BroadcastWrKeyListSet ReceiverWrKey = null;
	private BaseAdapter gridItemAdapter = null;
	private AlertDialog renameDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_display);
		ExitApplication.getInstance().addActivity(this);
		
		Intent intent = getIntent();
		iDeviceId = intent.getIntExtra("deviceId", 0);

		initControl();           // 初始化各控件
		initEvent();             // 初始化事件

		// 注册广播监听网关上传数据
		ReceiverWrKey = new BroadcastWrKeyListSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WIRELESS_REMOTE_KEY_LIST_ACTION);
		// Registered before the request is sent, so the reply broadcast is not missed.
		registerReceiver(ReceiverWrKey, filter);
		sendCommandGetList();    // 发送命令获取列表
	}

	// 初始化相关控件
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_GridDisplay);
		gridWr = (GridView) findViewById(R.id.Gv_list_GridDisplay);
		btReturn = (Button) findViewById(R.id.Bt_Return_GridDisplay);
		btAlarm = (Button) findViewById(R.id.Bt_Alarm_GridDisplay);
		tvTitle = (TextView) findViewById(R.id.Tv_title_GridDisplay);

		layoutTheme
				.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.WirelessRemoteName_Default);

		btAlarm.setVisibility(View.GONE);
	}

	/** 设置各个控件的事件监听 **/
	private void initEvent() {

		// 返回按键事件-----------------------------------------------------------------------------------------------------------------------------
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WrListSet.this.finish();
			}
		});
	}

	// 加载按键列表
	private void loadArrayList() {
		// Clearing first keeps a refresh from appending duplicate keys.
		gridItemData.clear();
		for (int i = 0; i < ArrayListLength.getWrKeyListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sysnoId", MyArrayList.wrList.get(i).getSysNo());
			map.put("deviceId", MyArrayList.wrList.get(i).getDeviceId());
			map.put("keyId", MyArrayList.wrList.get(i).getWrKeyId());
			
			String cName = MyArrayList.wrList.get(i).getWrKeyName();
			// Only an exactly empty name is replaced by the default key label.
			if("".equals(cName)){
				cName = getResources().getString(R.string.WirelessRemoteKeyName_Default);
			}
			map.put("keyName", cName);
			gridItemData.add(map);
		}
	}

	// 显示按键列表
	private void dataAdapter() {
		loadArrayList();

		gridItemAdapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolder viewHolder = null;
				if (convertView != null) {
					viewHolder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(WrListSet.this).inflate(
						R.layout.item_grid_key, null);
					viewHolder = new ViewHolder();
					
					viewHolder.buttonKey = (Button) convertView
							.findViewById(R.id.Bt_key_romotekeyset);
					
					convertView.setTag(viewHolder);
				}

				viewHolder.buttonKey.setText(gridItemData.get(position).get("keyName").toString().trim());
				// Both listeners are set on every getView call, so a recycled button acts on its
				// current position and not on the one it was first built for.
				viewHolder.buttonKey.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						GridViewItemLongClick(v, position);
						return true;
					}
				});

				viewHolder.buttonKey.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GridViewItemClick(v, position);
					}
				});
				
				return convertView;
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
				return gridItemData.size();
			}
		};
		gridWr.setAdapter(gridItemAdapter);
	}
	
	// 重命名按键名称
	private void GridViewItemLongClick(View view, int position) {
		// sysnoId is later split into the two id bytes of the rename payload.
		iKeyId = (Integer) gridItemData.get(position).get("sysnoId");
		cKeyName = gridItemData.get(position).get("keyName").toString().trim();

		renameDialog = new AlertDialog.Builder(this).create();
		renameDialog.setCanceledOnTouchOutside(true);
		renameDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog receive input
		// and raise the soft keyboard.
		renameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		renameDialog.getWindow().setContentView(R.layout.menu_edit_name);

		TextView tvTitle = (TextView) renameDialog.getWindow().findViewById(R.id.Tv_edit_name_menu);
		tvTitle.setText(R.string.editName);

		final EditText etName = (EditText) renameDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etName.setHint(R.string.editHintName);
		etName.setText(cKeyName);

		// 取消菜单事件
		renameDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				renameDialog.dismiss();
			}
		});

		// 确定修改菜单事件
		renameDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				cNewName = etName.getText().toString().trim();
				// A name that is empty after trimming only shows a toast and leaves the dialog
				// open.
				if(!"".equals(cNewName)){
					byte[] mByteName = cNewName.getBytes();
					// Payload layout: 0x02, the id's low byte, the id's high byte (bits 8 to 15),
					// the name length, then the name bytes. For iKeyId 300 (0x012C) and the name
					// "TV", this gives 0x02, 0x2C, 0x01, 2, 'T', 'V', which is 6 bytes.
					byte[] mByteData = new byte[mByteName.length + 4];
					mByteData[0] = 0x02;
					mByteData[1] = (byte) (iKeyId & 0XFF);
					mByteData[2] = (byte) (iKeyId >> 8);
					mByteData[3] = (byte) mByteName.length;
					System.arraycopy(mByteName, 0, mByteData, 4, mByteName.length);
					
					SendWaiting.RunTime(WrListSet.this);
					DataSend.hostManagement(false, (byte)0, (byte)9, mByteData);
					// The dialog closes once the send is made; the result arrives later as a
					// "Broadcast_ReName" broadcast.
					renameDialog.dismiss();
				}else{
					Utils.showToast(WrListSet.this, WrListSet.this.getResources().getString(R.string.NameIsNotEmpty_Toast));
				}
			}
		});
	}

	// 打开无线遥控器加设备界面
	private void GridViewItemClick(View view, int position) {
		iKeyId = Integer.parseInt(gridItemData.get(position).get("sysnoId").toString());
		startActivity(new Intent(WrListSet.this, WrListSetAddDevice.class).putExtra("sysnoId", iKeyId));
	}

	// 发送获取无线遥控器列表命令
	private void sendCommandGetList() {
		// The waiting indicator is shown only for the first request; the rename path starts its
		// own before the refresh request is sent.
		if (isInit) {
			SendWaiting.RunTime(WrListSet.this);
		}
		
		// A two-byte request: byte 0 keeps its default 0, and byte 1 carries the device id, cut to
		// one byte.
		byte[] bytes = new byte[2];
		bytes[1] = (byte) iDeviceId;
		DataSend.hostManagement(true, (byte) 0, (byte) 9, bytes);
	}

	/** 获取网关上传的数据显示 **/
	
	private class BroadcastWrKeyListSet extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The three extras are checked independently, so one broadcast can trigger more than
			// one branch.
			if(intent.getBooleanExtra("Broadcast_List", false)){  // 如果成功获取列表
				SendWaiting.waitOver();
				if (isInit) {
					isInit = false;
					dataAdapter();
				} else {
					loadArrayList();
					ToolClass.refreshBaseAdapter(gridItemAdapter);
				}
			}
			
			if(intent.getBooleanExtra("Broadcast_ReName", false)){  // 如果成功重命名
				sendCommandGetList();
			}
			
			// Any non-empty message ends the waiting indicator and is shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(WrListSet.this, cMsg);
			}
		}
	}

	/** 数据缓存类（提升性能） **/
	private class ViewHolder {
		Button buttonKey;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverWrKey);
	}
}
