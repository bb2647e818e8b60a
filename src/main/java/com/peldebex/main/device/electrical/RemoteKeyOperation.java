/*
 * Shows the keys of one remote as a grid of buttons. Tapping a key either reports it to other
 * screens (scene mode) or sends a key command. onCreate reads irtransId, remoteId, nameRemote and
 * isCall from the launching intent, registers the receiver and sends a request carrying the remote
 * id. When a broadcast with Broadcast_List true arrives, the rows are rebuilt from the shared
 * MyArrayList.irRcKeyList and a new adapter is put on the grid. Any Broadcast_Msg text is shown as
 * a toast, and both branches end the wait started by SendCommand.
 */
package com.peldebex.main.device.electrical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

/**
 * The activity reads its intent extras once and keeps the key rows in listImageItem, which
 * loadArrayList and the adapter share.
 */
public class RemoteKeyOperation extends BaseActivity{

	/**广播动作：遥控控制*/
	public static final String DEVICE_REMOTE_BT_LIST_OPERATION_ACTION = "com.ka.action.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION";
	/**发射控制器编号*/
	private int iIrtransId = 0;
	/**遥控器编号*/
	private int iRemoteId = 0;
	/**遥控器名称*/
	private String cNameRemote="";
	/**情景编辑呼叫*/
	private boolean bIsCall = false;

	/** 主题布局 */
	private LinearLayout layoutTheme = null;
	/** 返回按钮 */
	private Button btReturn = null;
	/** 记忆按钮 */
	private Button btImport = null;
	/** 学习按钮 */
	private Button btExport = null;
	/** 自定义按键 */
	private Button btAdd = null;
	/** 标题 */
	private TextView tvTitle = null;
	/** 列表 */
	private GridView gv = null;
	/** 列表 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String,Object>>();
	/** 自定义适配器*/
	private BaseAdapter listItemAdapter = null;
	/**广播接收*/
	private BroadcastRemoteListSet ReceiverKey = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_remote_key);

		ExitApplication.getInstance().addActivity(this);
		// 获取传递参数
		Intent  intentLocal = getIntent();
		// Missing int and boolean extras fall back to 0 and false, but getStringExtra returns null
		// when nameRemote is absent, replacing the empty-string default before the title is set.
		iIrtransId = intentLocal.getIntExtra("irtransId", 0);
		iRemoteId = intentLocal.getIntExtra("remoteId", 0);
		cNameRemote = intentLocal.getStringExtra("nameRemote");
		bIsCall = intentLocal.getBooleanExtra("isCall", false);
		// initControl must run before initEvent, because initEvent attaches a listener to
		// btReturn, which is only assigned in initControl.
		initControl(); // --- 初始化控件属性 ---
		initEvent(); // --- 添加事件 ---
		// The grid stays empty until the receiver gets Broadcast_List true; the key list is never
		// built here.
		// The receiver is unregistered in onDestroy, so each onCreate must register exactly one.
		ReceiverKey = new BroadcastRemoteListSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_REMOTE_BT_LIST_OPERATION_ACTION);
		registerReceiver(ReceiverKey, filter);
		// The request is sent after registerReceiver, so the receiver is already listening when
		// any reply broadcast arrives.
		SendCommand();
	}

	/**
	 * 初始化控件属性
	 */
	private void initControl() {

		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceRemoteKey);
		btReturn = (Button) findViewById(R.id.Bt_Return_RemoteKey);		
		tvTitle = (TextView) findViewById(R.id.Tv_Title_Remotekey);		
		gv = (GridView) findViewById(R.id.Gv_List_Remotekey);		
		btImport = (Button) findViewById(R.id.Bt_Import_Remotekey);		
		btExport = (Button) findViewById(R.id.Bt_Export_Remotekey);		
		btAdd = (Button) findViewById(R.id.Bt_Add_Remotekey);
		layoutTheme.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.theme));
		// Import, export and add are hidden, so this screen only lists keys and fires them.
		btImport.setVisibility(View.GONE);
		btExport.setVisibility(View.GONE);
		btAdd.setVisibility(View.GONE);
		//*************标题栏*************//
		tvTitle.setText(cNameRemote);

	}

	/**
	 * 添加事件
	 */
	private void initEvent() {

		btReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	/**
	 * 加载列表数据
	 */

	private void loadArrayList() {
		// Clearing first keeps repeated list broadcasts from appending duplicate rows. The loop
		// bound comes from ArrayListLength while the items come from MyArrayList.irRcKeyList, so
		// get throws if the length exceeds that list's size.
		listImageItem.clear(); // 列表数据
		for (int i = 0; i < ArrayListLength.getIrRcKeyListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// getView later casts btKeyId, btSysnoId and learn to Integer, so these getters must
			// yield int values boxed into the map.
			map.put("btSysnoId",MyArrayList.irRcKeyList.get(i).getSysnoId());
			map.put("btKeyId",MyArrayList.irRcKeyList.get(i).getRemoteKeyId());
			map.put("remoteId",MyArrayList.irRcKeyList.get(i).getRemoteId());
			map.put("keyName", MyArrayList.irRcKeyList.get(i).getRemoteKeyName());
			map.put("learn", MyArrayList.irRcKeyList.get(i).getLeanState());
			listImageItem.add(map);
		}
	}

	// 自定义适配器
	private void loadAdapter() {
		// Each call rebuilds the rows and builds a fresh adapter, which is then set on the grid.
		loadArrayList();
		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				if (convertView != null) {
					viewHolder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(RemoteKeyOperation.this).inflate(R.layout.item_grid_key, null);
					viewHolder = new ViewHolder();
					viewHolder.buttonKey = (Button) convertView.findViewById(R.id.Bt_key_romotekeyset);
					convertView.setTag(viewHolder);
				}
				viewHolder.buttonKey.setText(listImageItem.get(position).get("keyName").toString().trim());
				// learn above 0 shows black text and red otherwise. Outside scene mode, only keys
				// with learn above 0 send a command when tapped.
				final int mCLean = (Integer) listImageItem.get(position).get("learn");
				if (mCLean > 0) {
					viewHolder.buttonKey.setTextColor(getResources().getColor(R.color.black));
				}else{
					viewHolder.buttonKey.setTextColor(getResources().getColor(R.color.red));
				}
				// The row values are copied into final locals and the listener is replaced on
				// every bind, so a recycled cell always fires the key it currently shows.
				final int iKeyId = (Integer) listImageItem.get(position).get("btKeyId");
				final int iKeySysnoId = (Integer) listImageItem.get(position).get("btSysnoId");
				final String cKeyName = listImageItem.get(position).get("keyName").toString();
				viewHolder.buttonKey.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// In scene-call mode the key goes out on six broadcast actions whatever
						// its learn state, and the screen finishes.
						if (bIsCall) {
							sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION").putExtra("keySysnoId", iKeySysnoId)
									.putExtra("keyId", iKeyId).putExtra("keyName", cKeyName).putExtra("remoteName", cNameRemote));
							sendBroadcast(new Intent("com.ka.action.SCENE_CHOICE_COMMONLYDEVICE_ACTION").putExtra("keyId", iKeyId));
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId", iKeyId)
									.putExtra("irtransId", iIrtransId));
							sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION").putExtra("remoteKeySysnoId", iKeySysnoId)
									.putExtra("keyName", cKeyName).putExtra("remoteName", cNameRemote));
							sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("keyId", iKeyId).putExtra("SetSubDevice", iIrtransId));
							sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("keyId",iKeyId).putExtra("SetSubDevice", iIrtransId));
							finish();
						}else if (mCLean>0) {
							// getDeviceNodesId picks the format: 2 gives an eight-byte
							// hostManagement payload, anything else a two-byte deviceManagement
							// payload. The key id is written low byte first; for example 300
							// (0x012C) becomes 0x2C, then 0x01. Bits above 16 are dropped.
							if (ToolClass.getDeviceNodesId(iIrtransId) == 2) {
								byte[] mByteData = {
										26, (byte) iIrtransId, 1,
										(byte)(iKeyId&0xFF),(byte)(iKeyId>>8),1,0,0
										};
								DataSend.hostManagement(false, (byte) 0,
										(byte) 4, mByteData);
							}else {
								byte[] mByteData = { (byte) (iKeyId & 0xFF), (byte) (iKeyId >> 8) };
								DataSend.deviceManagement((byte)iIrtransId,
										(byte) 5, mByteData);
							}
							try {
								// The calling thread pauses 200 ms after each send. An interrupt
								// only prints the stack trace and the click handler returns
								// normally.
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				// getItemId always returns 0 and getItem null; only getCount and getView read the
				// rows.
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return listImageItem.size();
			}
		};

		// 添加并且显示
		gv.setAdapter(listItemAdapter);
	}

	// 获取主机管理命令
	private void SendCommand() {
		// The wait started here is ended by waitOver in the receiver, on either a list result or a
		// message.
		SendWaiting.RunTime(RemoteKeyOperation.this);
		// iRemoteId is cast to a byte, so only its low eight bits are sent.
		byte[] mByteData = { 16, (byte) iRemoteId };
		DataSend.hostManagement(true, (byte) 0, (byte) 4, mByteData);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This matches the single registerReceiver call in onCreate.
		unregisterReceiver(ReceiverKey);
	}
	
	//接收广播
		private class BroadcastRemoteListSet extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The two extras are checked independently, so one intent can both reload the grid
				// and show a toast.
				boolean bResult = intent.getBooleanExtra("Broadcast_List", false);
				if (bResult) {
					SendWaiting.waitOver();
					loadAdapter();
					// loadAdapter has already set the new adapter, so this refresh acts on the
					// adapter now on the grid.
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
				// 加载其他消息
				String cMsg = intent.getStringExtra("Broadcast_Msg");
				if (!TextUtils.isEmpty(cMsg)) {
					SendWaiting.waitOver();
					Utils.showToast(RemoteKeyOperation.this, cMsg);
				}
			}
		}
		
		/**
		 * The holder caches the key button, found once when a cell is inflated and reused through
		 * the view tag.
		 */
		private class ViewHolder {
			Button buttonKey;
		}
}
