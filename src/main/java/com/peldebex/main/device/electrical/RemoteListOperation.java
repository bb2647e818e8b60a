/*
 * Lists the infrared remotes in the shared MyArrayList.irRcList, marking each one's online state
 * by looking up its irtrans id in deviceList. onCreate reads deviceId, isCall, isChoice and
 * choiceRemoteId, registers the receiver, and sends a request carrying the device id. A broadcast
 * with Broadcast_RemoteList true rebuilds the rows and puts a new adapter on the list. Tapping a
 * row in choice mode sends a command that links the chosen remote with the tapped one and closes
 * the screen. Otherwise it opens RemoteKeyOperation, passing scene mode through.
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
import android.widget.AdapterView;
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

/**
 * 遥控器列表
 */
public class RemoteListOperation extends BaseActivity {

	/**广播动作：遥控器控制|情景广播设备*/
	public static final String DEVICE_REMOTE_LIST_OPERATION_ACTION = "com.ka.action.DEVICE_REMOTE_LIST_OPERATION_ACTION";
	/** 主题布局 */
	private LinearLayout layoutTheme = null;
	/** 返回按钮 */
	private Button btReturn = null;
	/** 设备列表 */
	private ListView lvRclist = null;
	/**标题*/
	private TextView tvTitle = null;
	/**添加*/
	private Button btAdd = null;
	/**设备id*/
	private int mDeviceId = 0;
	/**情景广播呼叫*/
	private boolean bIsCall = false;
	/**选择遥控器呼叫*/
	private boolean bIsChoice = false;
	/**选择遥控器编号*/
	private int mChoiceRemoteId = 0;
	/**传递参数*/
	private Intent intentLocal = null;
	/** 自定义适配器*/
	private BaseAdapter listItemAdapter;
	/** 列表 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String,Object>>();
	/**广播接收器*/
	private BroadcastRemoteListOperation Receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_remote_list);

		ExitApplication.getInstance().addActivity(this);
		//获取传递过来的设备id
		intentLocal = getIntent();
		// Absent extras give 0 or false. A choiceRemoteId of 0 also acts as the exclusion value in
		// loadArrayList.
		mDeviceId = intentLocal.getIntExtra("deviceId", 0);
		bIsCall = intentLocal.getBooleanExtra("isCall", false);
		bIsChoice = intentLocal.getBooleanExtra("isChoice", false);
		mChoiceRemoteId = intentLocal.getIntExtra("choiceRemoteId", 0);
		initControl(); // --- 实例化对象 ---
		initEvent(); // --- 添加事件 ---
		Receiver = new BroadcastRemoteListOperation();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_REMOTE_LIST_OPERATION_ACTION);
		registerReceiver(Receiver, filter);
		SendCommand(); // --- 立刻获取遥控器列表 ---
	}

	/**
	 * 初始化控件属性
	 */
	private void initControl() {

		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceRemoteList);
		btReturn = (Button) findViewById(R.id.Bt_Return_RemoteList);
		tvTitle = (TextView) findViewById(R.id.Tv_title_RemoteList);
		lvRclist = (ListView) findViewById(R.id.Lv_list_remotecontrol);
		btAdd = (Button) findViewById(R.id.Bt_add_remotecontrol);
		layoutTheme.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.theme));
		//***********标题栏***********//
		if (bIsChoice) {
			// Choice mode uses a fixed string resource as the title; otherwise the title is the
			// device name from getDeviceName(mDeviceId, 0).
			tvTitle.setText(getResources().getString(R.string.hostRemote_IrRemote));
		}else {
			tvTitle.setText(ToolClass.getDeviceName(mDeviceId, 0));
		}
		// The add button is hidden, so this screen only lists and selects remotes.
		btAdd.setVisibility(View.GONE);

	}

	/**
	 * 添加事件
	 */
	private void initEvent() {

		lvRclist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				// The row values were stored as boxed ints and strings, so they are read back with
				// toString and parseInt.
				String cOnline = listImageItem.get(position).get("online").toString();
				int iIrtransId = Integer.parseInt(listImageItem.get(position).get("irtransId").toString());
				int iRemoteId = Integer.parseInt(listImageItem.get(position).get("remoteId").toString());
				String cNameReomte = listImageItem.get(position).get("nameRemote").toString();
				// Choice mode is checked first. After it, a row opens the key screen only if it is
				// online ("1") or scene mode is on. For example, online "0" with bIsCall false
				// does nothing.
				if (bIsChoice) {
					// The four bytes are a command byte, the irtrans id, the chosen remote id and
					// the tapped remote id, each cut to eight bits.
					byte[] mByteData = { 28,
							(byte) iIrtransId, (byte) mChoiceRemoteId, (byte) iRemoteId };
					SendWaiting.RunTime(RemoteListOperation.this);
					DataSend.hostManagement(false, (byte) 0,
							(byte) 4, mByteData);
					finish();
				}else if (cOnline.equals("1")||bIsCall) {
					// isCall is passed on so the key screen knows it is in scene mode. In that
					// mode this list also finishes, so both screens close once a key is picked.
					startActivity(new Intent(RemoteListOperation.this,RemoteKeyOperation.class)
				.putExtra("remoteId", iRemoteId).putExtra("nameRemote", cNameReomte)
				.putExtra("irtransId",iIrtransId).putExtra("isCall", bIsCall));
					if (bIsCall) {
						finish();
					}
				}
			}
		});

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
		listImageItem.clear(); // 列表数据
		for (int i = 0; i < ArrayListLength.getIrRcListLength(); i++) {
			// Any remote whose id equals mChoiceRemoteId is skipped. Outside choice mode that
			// value is 0, so a remote with id 0 is skipped too.
			if (mChoiceRemoteId != MyArrayList.irRcList.get(i).getRemoteId()) {   //选择遥控器，排除此遥控器
				HashMap<String, Object> map = new HashMap<String, Object>();	
				map.put("remoteId", MyArrayList.irRcList.get(i).getRemoteId());
				map.put("nameRemote", MyArrayList.irRcList.get(i).getRemoteName());
				map.put("irtransId", MyArrayList.irRcList.get(i).getIrtransId());
				map.put("icon", ToolClass.getDeviceIcon(2,
						ToolClass.getDeviceType(MyArrayList.irRcList.get(i).getIrtransId()),
						MyArrayList.irRcList.get(i).getRemoteIcon(),
						ToolClass.getDeviceNodesId(MyArrayList.irRcList.get(i).getIrtransId())));
				// Online defaults to "0". The first deviceList entry whose device id matches the
				// remote's irtrans id supplies the value, turned into a string, so 1 becomes "1".
				String cIsonlise = "0";
				for (int n = 0; n < ArrayListLength.getDeviceListLength(); n++) {
					if (MyArrayList.irRcList.get(i).getIrtransId() == MyArrayList.deviceList.get(n).getDeviceId()) {
						cIsonlise = String.valueOf(MyArrayList.deviceList.get(n).getDeviceOnline());
						break;
					}
				}
				map.put("online", cIsonlise);
				listImageItem.add(map);
				
			}
		}
	}
	
	// 自定义适配器
	private void LoadList() {
		loadArrayList();
		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				if (convertView != null) {
					viewHolder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(RemoteListOperation.this).inflate(R.layout.item_device, null);
					viewHolder = new ViewHolder();
					viewHolder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);// 图标
					viewHolder.tvName = (TextView) convertView.findViewById(R.id.deviceItemNameTv);// 名称
					viewHolder.tvOnline = (TextView) convertView.findViewById(R.id.deviceItemStateOneTv);// 在线状态
					convertView.setTag(viewHolder);
				}
				// The icon entry holds a drawable resource id returned by getDeviceIcon, unboxed
				// here to load the image.
				viewHolder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("icon")));
				viewHolder.tvName.setText(listImageItem.get(position).get("nameRemote").toString().trim());
				// Only a stored "0" shows the not-online text in red; any other value clears the
				// text.
				if ("0".equals(listImageItem.get(position).get("online").toString().trim())) {
					viewHolder.tvOnline.setText(getResources().getString(R.string.notOnline));
					viewHolder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				} else {
					viewHolder.tvOnline.setText("");
				}
				return convertView;
			};

			@Override
			public long getItemId(int position) {
				// getItemId always returns 0 and getItem null; clicks read listImageItem by
				// position instead.
				return 0;
			};

			@Override
			public Object getItem(int position) {
				return null;
			};

			@Override
			public int getCount() {
				return listImageItem.size();
			};
		};

		/* 设置适配器 */
		lvRclist.setAdapter(listItemAdapter);

	}
	
	// 获取主机管理命令
	private void SendCommand() {
		SendWaiting.RunTime(RemoteListOperation.this);
		// The request sends a leading 0 and mDeviceId cut to one byte. Its wait ends in the
		// receiver.
		byte[] mByteData = { 0, (byte) mDeviceId };
		DataSend.hostManagement(true, (byte) 0, (byte) 4, mByteData);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the one registration made in onCreate.
		unregisterReceiver(Receiver);
	}
	
	//广播接收器
		private class BroadcastRemoteListOperation extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The list flag and Broadcast_Msg are handled separately, so one intent may do
				// both.
				boolean bResult = intent.getBooleanExtra("Broadcast_RemoteList", false);
				if (bResult) {
					SendWaiting.waitOver();
					// LoadList rebuilds the rows and sets a new adapter before the refresh call.
					LoadList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
				// 加载其他消息
				String cMsg = intent.getStringExtra("Broadcast_Msg");
				if (!TextUtils.isEmpty(cMsg)) {
					SendWaiting.waitOver();
					Utils.showToast(RemoteListOperation.this, cMsg);
				}
			}
		}
		/**
		 * The holder caches the icon, name and online views, found once per inflated row.
		 */
		private class ViewHolder {
			// 图标
			ImageView ivDevice;
			// 名称
			TextView tvName;
			// 状态
			TextView tvOnline;
		}
}
