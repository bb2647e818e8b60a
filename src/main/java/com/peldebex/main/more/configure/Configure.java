/*
 * Shows each known device with its signal strength, battery, router flag and the node it connects
 * through, and lets the user ask the host for a fresh list. onCreate registers a receiver and
 * sends the list request. When the reply broadcast arrives, RefreshList merges signalList readings
 * into deviceList, and the rows are rebuilt in loadArrayList. The first reply creates the adapter;
 * later replies reload rows and clear isWait, which releases the pull-to-refresh worker thread. A
 * long press opens a dialog that sends a re-network or find-device command for that device.
 */
package com.peldebex.main.more.configure;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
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
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.RefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class Configure extends BaseActivity {					// 设备配置页面

	/**
	 * Action the receiver listens for; the receiver reads the extras "Broadcast_List",
	 * "Broadcast_DeviceReNetwork" and "Broadcast_Msg" from such intents.
	 */
	public static final String CONFIGURE_REFRESH_ACTION = "com.ka.action.CONFIGURE_REFRESH_ACTION";
	
	/**
	 * Stays true until the first list broadcast. While true, sendCommandGetList shows the waiting
	 * indicator and the receiver builds the adapter instead of reloading rows.
	 */
	private boolean isInit = true;												// 初始化标志
	/**
	 * Volatile because the receiver clears it on the main thread while the pull-to-refresh worker
	 * polls it on a background thread.
	 */
	private volatile boolean isWait = true;
	
	/**
	 * One map per device row, keyed by strings such as "deviceId", "signalIcon" and "conNode".
	 * getView reads these maps directly by position.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter listItemAdapter = null;										// ListView的适配器
	private BroadcastConfigure ReceiverConfigure = null;
	
	private LinearLayout layoutTheme = null;									// 控件
	private Button btReturn = null;
	private TextView tvTitle = null;
	private RefreshListView lv = null;
	private Button btRefresh = null;
	
	/**
	 * Kept as a field so the dialog's button listeners can dismiss it.
	 */
	private AlertDialog deleteDialog = null;									// 重新入网选择框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configure);

		ExitApplication.getInstance().addActivity(this);
		
		initControl();
		
		// The receiver is registered before the list request goes out, so the reply broadcast
		// cannot arrive unheard; onDestroy unregisters it.
		ReceiverConfigure = new BroadcastConfigure();
		IntentFilter filter = new IntentFilter();
		filter.addAction(CONFIGURE_REFRESH_ACTION);
		registerReceiver(ReceiverConfigure, filter);
		
		// isInit is still true here, so the request also shows the waiting indicator.
		sendCommandGetList();
		
		initEvent();
	}

	private void initControl() {													// 控件初始化
		this.layoutTheme = (LinearLayout) this.findViewById(R.id.Layout_Theme_Configure);
		this.btReturn = (Button) this.findViewById(R.id.Bt_Return_Configure);
		this.tvTitle = (TextView) this.findViewById(R.id.Tv_Title_Configure);
		this.lv = (RefreshListView) this.findViewById(R.id.Lv_List_Configure);
		this.btRefresh = (Button) this.findViewById(R.id.Bt_Refresh_Configure);
		
		this.layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		this.tvTitle.setText(R.string.configureText_MainPage);
		this.btRefresh.setText(R.string.refreshSignal_Configure);
	}
	
	private void initEvent() {														// 控件事件初始化
		btReturn.setOnClickListener(new Button.OnClickListener() {					// 返回事件
			@Override
			public void onClick(View view) {
				Configure.this.finish();
			}
		});
		
		btRefresh.setOnClickListener(new Button.OnClickListener() {					// 刷新信号事件
			@Override
			public void onClick(View view) {
				// The indicator is started here because sendCommandGetList only shows it before
				// the first list has loaded.
				SendWaiting.RunTime(Configure.this);
				sendCommandGetList();
			}
		});
		
		this.lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of listImageItem, so data row 0 sits at list
				// position 1. A deviceRouter value of 0 passes true and shows the re-network
				// button; any other value hides it.
				if(Integer.parseInt(listImageItem.get(position-1).get("deviceRouter").toString()) == 0) {
					reNetworkDialog(Integer.parseInt(listImageItem.get(position-1).get("deviceId").toString()), true);
				}
				else {
					reNetworkDialog(Integer.parseInt(listImageItem.get(position-1).get("deviceId").toString()), false);
				}
				return true;
			}
		});
		
		this.lv.setonRefreshListener(new RefreshListView.OnRefreshListener() {		// 设备列表刷新事件
			@Override
			public void onRefresh() {
				// Runs the wait off the main thread so the refresh header stays animated. The loop
				// sleeps at most WAIT_CYCLECOUNT_NORMAL times; with a count of 3 it sleeps at n=1,
				// 2 and 3 and breaks at n=4, unless the receiver clears isWait first.
				AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						// Set before the request is sent, so a fast reply that clears the flag is
						// not overwritten afterwards.
						isWait = true;
						sendCommandGetList();
						int nWaitTimes = 0;
						while (isWait) {
							nWaitTimes++;
							if (nWaitTimes > InitSystem.WAIT_CYCLECOUNT_NORMAL)
								break;
							try {
								Thread.sleep(InitSystem.WAIT_INTERVAL_TIME);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						// Runs on the main thread and closes the refresh header whether the reply
						// arrived or the wait timed out.
						lv.onRefreshComplete();
					}
				};
				asyncTask.execute(new Void[]{null, null, null});
			}
		});
	}
	
	/**
	 * Rebuilds every row from MyArrayList.deviceList, so it must run after RefreshList has merged
	 * the latest signal data. Rows are then sorted by "conNode"; if sorting throws, a toast is
	 * shown instead of crashing.
	 */
	private void loadArrayList() {													// ListView参数配置
		listImageItem.clear();														// 重置
		
		for(int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("deviceId", MyArrayList.deviceList.get(i).getDeviceId());
			map.put("devicetype", MyArrayList.deviceList.get(i).getDeviceType());
			map.put("deviceName", ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 0));
			map.put("deviceIcon", ToolClass.getDeviceIcon(
					MyArrayList.deviceList.get(i).getDeviceMode(), 
					MyArrayList.deviceList.get(i).getDeviceType(),
					MyArrayList.deviceList.get(i).getDeviceIcon(), 
					MyArrayList.deviceList.get(i).getDeviceNodes()
					));
			map.put("deviceRouter", MyArrayList.deviceList.get(i).getDeviceRouter());
			map.put("signalIcon", getSignalIcon(
					MyArrayList.deviceList.get(i).getDeviceRssi(), 
					MyArrayList.deviceList.get(i).getDeviceOnline()
					));
			map.put("betteryIcon", ToolClass.getDeviceBetteryIcon(MyArrayList.deviceList.get(i).getDeviceId()));
			map.put("betteryMode", MyArrayList.deviceList.get(i).getDevicePower());
			map.put("stateDescription", GetSignalState(MyArrayList.deviceList.get(i).getDeviceRssi(), MyArrayList.deviceList.get(i).getDeviceOnline()));
			// Empty for any device whose online value is above 0, otherwise the not-online text;
			// getView compares against that same text to paint it red.
			map.put("online", (MyArrayList.deviceList.get(i).getDeviceOnline() > 0) ? "" : getResources().getString(R.string.notOnline));
			map.put("conNode", MyArrayList.deviceList.get(i).getDeviceConNode());
			map.put("conNodeName", getConnodeName(MyArrayList.deviceList.get(i).getDeviceConNode()));
			listImageItem.add(map);
		}
		
		try {
			Collections.sort(listImageItem, ToolClass.getComparator("conNode"));			// 拓扑信息排序
		}
		catch(Exception e) {
			System.out.println(e);
			Utils.showToast(this, getResources().getString(R.string.nodeSortFailure_Toast));
		}
	}
	
	/**
	 * Called once, on the first list broadcast; later updates go through loadArrayList and
	 * refreshBaseAdapter on the same adapter.
	 */
	private void initAdapter() {													// ListView适配器设置
		loadArrayList();
		
		listItemAdapter = new BaseAdapter() {
			// getItemId and getItem return fixed values; rows are bound straight from
			// listImageItem by position.
			public long getItemId(int position) {
				return 0;
			}
			public Object getItem(int position) {
				return null;
			}
			public int getCount() {
				return listImageItem.size();
			}
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Reused rows carry their ViewHolder in the tag, so child views are looked up only
				// when a row is first inflated.
				if(convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				}
				else {												// 加载XML
					convertView = LayoutInflater.from(Configure.this).inflate(R.layout.item_configure, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) convertView.findViewById(R.id.Iv_DeviceImage_ConfigureItem);
					holder.ivSignal = (ImageView) convertView.findViewById(R.id.Iv_SignalImage_ConfigureItem);
					holder.ivBettery = (ImageView) convertView.findViewById(R.id.Iv_BetteryImage_ConfigureItem);
					holder.itemRouter = (TextView) convertView.findViewById(R.id.Tv_Router_ConfigureItem);
					holder.itemName = (TextView) convertView.findViewById(R.id.Tv_Name_ConfigureItem);
					holder.itemState = (TextView) convertView.findViewById(R.id.Tv_SignalText_ConfigureItem);
					holder.itemOnline = (TextView) convertView.findViewById(R.id.Tv_NotOnline_ConfigureItem);
					holder.itemConNode = (TextView) convertView.findViewById(R.id.Tv_Connode_ConfigureItem);
					convertView.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("deviceIcon")));
				holder.ivSignal.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("signalIcon")));
				holder.ivBettery.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("betteryIcon")));
				holder.itemName.setText(listImageItem.get(position).get("deviceName").toString().trim());
				holder.itemState.setText(listImageItem.get(position).get("stateDescription").toString().trim());
				holder.itemOnline.setText(listImageItem.get(position).get("online").toString().trim());
				String cStr = getResources().getString(R.string.notOnline);
				// Only the not-online text triggers the red colour; online devices carry an empty
				// string, so the label shows nothing.
				if(cStr.equals(listImageItem.get(position).get("online").toString().trim())) {
					holder.itemOnline.setTextColor(getResources().getColor(R.color.red));
					holder.itemOnline.setVisibility(View.VISIBLE);
				}
				holder.itemConNode.setText(listImageItem.get(position).get("conNodeName").toString().trim());
				// A router flag of exactly 1 shows the router label; any other value hides it.
				if(Integer.parseInt(listImageItem.get(position).get("deviceRouter").toString()) == 1)
					holder.itemRouter.setVisibility(View.VISIBLE);
				else
					holder.itemRouter.setVisibility(View.GONE);
				// A power mode of 0 hides the battery icon.
				if(Integer.parseInt(listImageItem.get(position).get("betteryMode").toString()) == 0)
					holder.ivBettery.setVisibility(View.GONE);
				else
					holder.ivBettery.setVisibility(View.VISIBLE);
				return convertView;
			}
		};
		lv.setAdapter(listItemAdapter);
	}
	
	private class ViewHolder {														// 循环优化、提高ListView运行效率
		ImageView ivDevice;
		ImageView ivSignal;
		ImageView ivBettery;
		TextView itemRouter;
		TextView itemName;
		TextView itemState;
		TextView itemOnline;
		TextView itemConNode;
	}
	
	/**
	 * A negative node gives an empty string. Node 0 gives the node prefix plus the default gateway
	 * name. Any other value gives the prefix plus the name of the device with that id, e.g. 7
	 * yields prefix + name of device 7.
	 */
	private String getConnodeName(int mConnode) {													// 连接节点名称
		return (mConnode < 0) ? "" :
			(mConnode == 0) ? (getResources().getString(R.string.nodeBt) + getResources().getString(R.string.GatewayName_Default)) :
			((getResources().getString(R.string.nodeBt) + ToolClass.getDeviceName(mConnode, 0)));
	}
	
	/**
	 * Reuses the add-device menu layout, hiding three of its buttons. The delete button becomes
	 * "re-network" (shown only when isRouter) and the strengthen-learn button becomes "find
	 * device". Both send deviceManagement command 3 for this device, with payload {11} or a single
	 * zero byte. The id is cast to byte, so only its low 8 bits are sent.
	 */
	private void reNetworkDialog(final int mDeviceId, boolean isRouter) {							// 重新入网对话框
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		// show() must come first, because AlertDialog installs its own content when it is shown; a
		// content view set earlier would be replaced.
		deleteDialog.show();
		
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu).setVisibility(View.GONE);
		deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu).setVisibility(View.GONE);
		deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu).setVisibility(View.GONE);
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteDialog.dismiss();
			}
		});
		
		final Button btReNetwork = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu);
		if(isRouter) {
			btReNetwork.setText(getResources().getString(R.string.reNetworkBt));
			btReNetwork.setTextColor(getResources().getColor(R.color.yellowfont));
			btReNetwork.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View view) {
					SendWaiting.RunTime(Configure.this);
					DataSend.deviceManagement((byte)mDeviceId, (byte)3, new byte[]{11});
					deleteDialog.dismiss();
				}
			});
		}
		else
			btReNetwork.setVisibility(View.GONE);
		
		final Button btFindDevice = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btFindDevice.setText(getResources().getString(R.string.deviceListMenu_FindDevice));
		btFindDevice.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				DataSend.deviceManagement((byte)mDeviceId, (byte)3, new byte[1]);
				deleteDialog.dismiss();
			}
		});
	}
	
	private int getSignalIcon(int iSignal, int iOnline) {														// 信号图标
		int iResult = R.drawable.configure_signal_0;
		// The raw RSSI is stored with an offset of 255. Raw 200 gives -55 (icon level 4) and raw
		// 170 gives -85 (level 2). Any online value other than exactly 1 is forced to -102, level
		// 0. The bands are >=-55, -75 to -56, -90 to -76, -101 to -91 and below -101, covering
		// every integer.
		iSignal = (iOnline == 1) ? (iSignal - 255) : -102;			// 减255；离线将设备RSSI信号设为小于-100dBm，-102为最差信号。
		if(iSignal >= -55) {										// 非常好
			iResult = ToolClass.getConfigureSignalImage(4);
		}
		else if(iSignal >= -75 && iSignal < -55) {					// 很好
			iResult = ToolClass.getConfigureSignalImage(3);
		}
		else if(iSignal >= -90 && iSignal < -75) {					// 一般
			iResult = ToolClass.getConfigureSignalImage(2);
		}
		else if(iSignal >= -101 && iSignal < -90) {					// 很弱
			iResult = ToolClass.getConfigureSignalImage(1);
		}
		else if(iSignal < -101) {									// 未连接
			iResult = ToolClass.getConfigureSignalImage(0);
		}
		
		return iResult;
	}
	
	/**
	 * Uses the same offset and bands as getSignalIcon but returns text; the two methods must keep
	 * identical thresholds so icon and label agree.
	 */
	private String GetSignalState(int iSignal, int iOnline) {													// 信号状态描述
		String cResult = "";
		iSignal = (iOnline == 1) ? (iSignal - 255) : -102;			// 减255；离线将设备RSSI信号设为小于-100dBm，-102为最差信号。
		if(iSignal >= -55) {										// 非常好
			cResult = getResources().getString(R.string.veryGoodSignal_Configure);
		}
		else if(iSignal >= -75 && iSignal < -55) {					// 很好
			cResult = getResources().getString(R.string.goodSignal_Configure);
		}
		else if(iSignal >= -90 && iSignal < -75) {					// 一般
			cResult = getResources().getString(R.string.generalSignal_Configure);
		}
		else if(iSignal >= -101 && iSignal < -90) {					// 很弱
			cResult = getResources().getString(R.string.badSignal_Configure);
		}
		else if(iSignal < -101) {									// 未连接
			cResult = getResources().getString(R.string.noneSignal_Configure);
		}
		
		return cResult;
	}
	
	/**
	 * For each device, copies RSSI and connecting node from the first signalList entry with the
	 * same id. Devices with no matching entry keep their previous values.
	 */
	private void RefreshList() {
		for(int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
			for(int n = 0; n < ArrayListLength.getSignalListLength(); n++) {
				if(MyArrayList.deviceList.get(i).getDeviceId() == MyArrayList.signalList.get(n).getDeviceId()) {
					MyArrayList.deviceList.get(i).setDeviceRssi(MyArrayList.signalList.get(n).getDeviceRssi());
					MyArrayList.deviceList.get(i).setDeviceConNode(MyArrayList.signalList.get(n).getDeviceConNode());
					break;
				}
			}
		}
	}
	
	/**
	 * Sends the host request whose reply arrives as a "Broadcast_List" broadcast. The waiting
	 * indicator is shown here only before the first list has loaded.
	 */
	private void sendCommandGetList() {
		if(isInit)
			SendWaiting.RunTime(this);
		DataSend.hostManagement(true, (byte)0, (byte)2, new byte[]{5});
	}
	
	/**
	 * Registered without a handler, so onReceive runs on the main thread. The three extras are
	 * checked independently, so one intent may trigger several branches.
	 */
	private class BroadcastConfigure extends BroadcastReceiver {					// 接收广播
		public void onReceive(Context context, Intent intent) {
			if(intent.getBooleanExtra("Broadcast_List", false)) {
				SendWaiting.waitOver();

				// The merge must precede row building so the rows show the fresh RSSI and node
				// values.
				RefreshList();
				if(isInit) {													// 第一次显示设备列表
					initAdapter();
					isInit = false;
				}
				else {
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
					// Releases the pull-to-refresh worker loop so its header closes before the
					// timeout.
					isWait = false;
				}
			}
			if(intent.getBooleanExtra("Broadcast_DeviceReNetwork", false)) {
				// After a device re-networks, the list is requested again to pick up its new
				// state.
				sendCommandGetList();
			}
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)) {
				// Any non-empty message ends the wait and is shown as a toast.
				SendWaiting.waitOver();
				
				Utils.showToast(Configure.this, cMsg);
			}
		}
	}
	
	@Override
	protected void onDestroy() {													// 页面销毁
		super.onDestroy();
		// Matches the registration in onCreate; an activity that is destroyed without
		// unregistering would leak the receiver.
		unregisterReceiver(ReceiverConfigure);
	}
	
	/**
	 * Compares "conNode" values as strings, so the order is lexicographic: "10" sorts before "9".
	 */
	Comparator<HashMap<String, Object>> comparator = new Comparator<HashMap<String, Object>>() {
		public int compare(HashMap<String, Object> s1, HashMap<String, Object> s2) {
			String str1 = s1.get("conNode").toString();
			String str2 = s2.get("conNode").toString();
			return str1.compareTo(str2);
		}
	};
}
