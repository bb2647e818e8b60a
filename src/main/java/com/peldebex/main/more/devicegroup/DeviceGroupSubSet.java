/*
 * Shows the members of one device group, chosen by the group id and type in the launching intent,
 * and lets the user add devices, remove them and push group membership to each device again.
 * Requests go out through DataSend, and results come back as broadcasts on
 * DEVICE_DEVICEGROUP_SUB_SET_ACTION. The inner receiver turns them into list reloads, toasts,
 * follow-up commands or the update-failed dialog. Member rows are built from the shared
 * MyArrayList.deviceGroupSubList and candidate rows from MyArrayList.deviceList. Updates run on a
 * background thread that sends one command per device and then sleeps, and the receiver interrupts
 * that sleep when the device confirms.
 */
package com.peldebex.main.more.devicegroup;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.peldebex.tools.other.WaitProgressDialog;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分组子设置
 *
 */
public class DeviceGroupSubSet extends BaseActivity {
	/**
	 * Used both to register the receiver in onCreate and by the update threads when they report
	 * back, so both sides depend on this one string.
	 */
	public static final String DEVICE_DEVICEGROUP_SUB_SET_ACTION = "com.ka.action.DEVICE_DEVICEGROUP_SUB_SET_ACTION"; // 广播过滤器

	// 基本变量
	private boolean isInit = false;
	/**
	 * Read from the "groupId" extra and 0 when absent; it is cast to a byte in every command, so
	 * only its low 8 bits are sent.
	 */
	private int iGroupId = 0; 
	/**
	 * Read from the "groupType" extra; it decides whether the update button is shown and which
	 * devices may be added.
	 */
	private int iGroupType = 0; 
	/**
	 * Set when a candidate row is tapped, just before the add command that carries it is sent.
	 */
	private int iChoiceDeviceId = 0; 
	/**
	 * Set only on the delete path that first sends a device-level command; the receiver later uses
	 * it for the host-side delete and sends nothing while it is still 0.
	 */
	private int iChoiceSysnoId = 0; 

	/** 控件声明 */
	private LinearLayout layoutTheme = null;
	private ListView lvDeviceGroupSub = null; 
	private Button btReturn = null;
	private TextView tvTitle = null;
	private Button btRefresh = null;
	private Button btAdd = null;

	// 列表基本变量声明
	private ArrayList<HashMap<String, Object>> dataSourceGroupDevice = new ArrayList<HashMap<String, Object>>();
	/**
	 * Candidate rows for the add dialog, rebuilt by loadArrayChoiceList each time the dialog
	 * opens.
	 */
	private ArrayList<HashMap<String, Object>> dataSourceChoiceDevice = new ArrayList<HashMap<String, Object>>();
	/**
	 * Devices whose update did not succeed; filled by deviceListInGroupThread, shrunk by
	 * aginInGroupThread and shown by setUpdateFailedDialog.
	 */
	private ArrayList<HashMap<String, Object>> dataSourceUpdateErrorDevice = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter groupDeviceAdapter = null; // 列表参数
	private BaseAdapter choiceDeviceAdapter = null; // 选择设备列表参数
	private BaseAdapter updateErrorDeviceAdapter = null; // 更新设备失败设备列表参数

	// 对话框
	private AlertDialog setDialog = null; // 菜单对话框
	private AlertDialog confirmDialog = null; // 提醒对话框
	private AlertDialog errorDialog = null; // 错误对话框

	// 其他
	private Thread refreshThread = null; // 刷新线程
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives while the activity
	 * exists.
	 */
	private BroadcastDeviceGroupSubSet ReceiverDeviceGroupSubSet = null;// 广播

	/**
	 * Cached row views kept as the tag of each inflated item_device view, so recycled rows skip
	 * findViewById; the member and candidate adapters both use it.
	 */
	private class ViewHolder {
		ImageView ivDevice;
		TextView tvDeviceName;
		TextView tvOnline;
		TextView tvArea;
	}
	
	/**
	 * Holder for failed-device rows, which fill only the icon, name and online-state views.
	 */
	private class ViewHolderError {
		TextView tvSceneName;
		ImageView ivIcon;
		TextView tvOnline;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this); 
		
		// Both extras default to 0 when the caller omits them.
		Intent loaclIntent = getIntent(); // 接受信息
		iGroupId = loaclIntent.getIntExtra("groupId", 0); 
		iGroupType = loaclIntent.getIntExtra("groupType", 0); 

		// initControl reads iGroupType, so the extras must be read before it runs.
		initControl();
		// 广播信息
		ReceiverDeviceGroupSubSet = new BroadcastDeviceGroupSubSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_DEVICEGROUP_SUB_SET_ACTION);
		// The receiver is registered before the first list request goes out, so the reply cannot
		// arrive unheard.
		this.registerReceiver(ReceiverDeviceGroupSubSet, filter); 

		// While isInit is true, LoadDeviceGroupList shows the wait indicator and the first
		// Broadcast_List reply creates the adapter, because none exists yet.
		isInit = true;
		
		LoadDeviceGroupList();
		
		initEvent();
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice); 
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice); 
		lvDeviceGroupSub = (ListView) findViewById(R.id.Lv_list_AddDevice); 
		btRefresh = (Button) findViewById(R.id.Bt_Refresh_AddDevice); 
		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice); 

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme)); 
		tvTitle.setText(R.string.deviceList_DeviceGroup);

		// 判断分组类别
		if (ToolClass.isSecurityGroup(iGroupType) || iGroupType == ToolClass.byteConvertInt((byte) 4)) {
		} else {
			// Reached only for groups that are neither security groups by
			// ToolClass.isSecurityGroup nor of the type ToolClass.byteConvertInt gives for 4;
			// otherwise the button keeps its layout visibility.
			btRefresh.setVisibility(View.VISIBLE);
			btRefresh.setText(R.string.upDeviceRemoteCommand);
		}
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// 返回
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing leads to onDestroy, which unregisters the receiver.
				DeviceGroupSubSet.this.finish();
			}
		});

		// 更新状态
		btRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 更新操作
				deviceListInGroupThread();
			}
		});

		// 添加新设备
		btAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调出选择列表
				ChoiceDevice();
			}
		});

		// 调用菜单
		lvDeviceGroupSub.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// 取值
				final int iSubSysnoId = (Integer) dataSourceGroupDevice.get(position).get("");
				final int iSubDeviceId = (Integer) dataSourceGroupDevice.get(position).get("deviceId");

				setDialog = new AlertDialog.Builder(DeviceGroupSubSet.this).create();
				setDialog.show();
				// Content is set after show(), so this layout replaces the one AlertDialog sets up
				// when it is shown.
				setDialog.getWindow().setContentView(R.layout.menu_area_edit);

				// 图标修改
				Button btUpIcon = (Button) setDialog.getWindow().findViewById(R.id.Bt_upicon_edit_areaset);
				// The shared area-edit menu is reused here with icon, name and sort hidden, which
				// leaves only delete and cancel.
				btUpIcon.setVisibility(View.GONE);

				// 修改名称
				Button btUpName = (Button) setDialog.getWindow().findViewById(R.id.Bt_upname_edit_areaset);
				btUpName.setVisibility(View.GONE);

				// 移动位置
				Button btUpSort = (Button) setDialog.getWindow().findViewById(R.id.Bt_upsort_edit_areaset);
				btUpSort.setVisibility(View.GONE);

				// 删除
				Button btDelete = (Button) setDialog.getWindow().findViewById(R.id.Bt_delete_edit_areaset);
				btDelete.setText(R.string.deleBt);
				btDelete.setOnClickListener(new View.OnClickListener() {// 设置
							@Override
							public void onClick(View v) {
								// Opens the confirmation first and then closes the menu; the
								// delete itself runs only if the user confirms.
								confirmDeleteDialog(iSubSysnoId, iSubDeviceId);
								setDialog.dismiss();
							}
						});

				// 取消
				Button btPerform = (Button) setDialog.getWindow().findViewById(R.id.Bt_cancel_edit_areaset);
				btPerform.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setDialog.dismiss();
					}
				});
				return true;
			}
		});
	}

	/**
	 * 列表适配器
	 */
	private void listAdapter() {
		// Rows are loaded before the adapter is created, so its first getCount already matches the
		// data.
		loadArrayList();

		groupDeviceAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return dataSourceGroupDevice.size();
			}

			@Override
			public Object getItem(int position) {
				// No item objects or ids are exposed; the listeners index the data lists by
				// position instead.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder = null;
				// A recycled view already carries its holder as a tag; only new views are inflated
				// and tagged.
				if (convertView != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(DeviceGroupSubSet.this).inflate(R.layout.item_device, parent, false);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv); 
					holder.tvDeviceName = (TextView) view.findViewById(R.id.deviceItemNameTv); 
					holder.tvArea = (TextView) view.findViewById(R.id.deviceItemAreaTv); 
					holder.tvOnline = (TextView) view.findViewById(R.id.deviceItemStateOneTv); 
					view.setTag(holder);
				}

				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) dataSourceGroupDevice.get(position).get("deviceIcon")));
				holder.tvDeviceName.setText(dataSourceGroupDevice.get(position).get("deviceName").toString());
				holder.tvArea.setText(dataSourceGroupDevice.get(position).get("deviceArea").toString());
				holder.tvOnline.setText(dataSourceGroupDevice.get(position).get("online").toString());

				String cStr = getResources().getString(R.string.notOnline);
				// Red is applied only when the online text equals the not-online resource string.
				if (cStr.equals(dataSourceGroupDevice.get(position).get("online").toString()))
					holder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				return view;
			}
		};

		// The adapter is attached once; later reloads go through loadArrayList and
		// ToolClass.refreshBaseAdapter on this same instance.
		lvDeviceGroupSub.setAdapter(groupDeviceAdapter);
	}

	/**
	 * 加载ArrayList
	 */
	private void loadArrayList() {
		// Cleared first so that repeated list replies replace the rows instead of appending
		// duplicates.
		dataSourceGroupDevice.clear();
		// One row per entry of the shared group list, in the same order, so list positions line up
		// with MyArrayList.deviceGroupSubList.
		for (int i = 0; i < ArrayListLength.getDeviceGroupSubListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			// 默认值
			int iSubSysno = MyArrayList.deviceGroupSubList.get(i).getSysnoId();
			int iSubDeviceGroupId = MyArrayList.deviceGroupSubList.get(i).getDeviceGroupId();
			int iSubDeviceId = MyArrayList.deviceGroupSubList.get(i).getDeviceId();

			// The record id stored here is read back by the long-click handler and passed to the
			// delete command.
			map.put("", iSubSysno);
			// Icon, name and area are looked up by device id through ToolClass, not taken from the
			// group entry.
			map.put("deviceIcon", ToolClass.getDeviceIcon(ToolClass.getDeviceMode(iSubDeviceId), 
					ToolClass.getDeviceType(iSubDeviceId), ToolClass.getDeviceIconId(iSubDeviceId), 
					ToolClass.getDeviceNodesId(iSubDeviceId))); 
			map.put("groupId", iSubDeviceGroupId); 
			map.put("deviceId", iSubDeviceId); 
			map.put("deviceName", ToolClass.getDeviceName(iSubDeviceId, 0)); 
			map.put("deviceArea", ToolClass.getAreaName(ToolClass.getDeviceAreaId(iSubDeviceId))); 

			// 在线状态码
			map.put("online", ToolClass.getDeviceOnline(iSubDeviceId) > 0 ? 
					"" : getResources().getString(R.string.notOnline));

			// "online" holds the not-online string when ToolClass.getDeviceOnline is 0 or less,
			// and getView compares against exactly that string.
			dataSourceGroupDevice.add(map);
		}
	}

	/**
	 * 加载List可选列表
	 */
	private void LoadListChoice() {
		// The adapter is only built here; ChoiceDevice attaches it to the dialog list.
		loadArrayChoiceList();
		choiceDeviceAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return dataSourceChoiceDevice.size();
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
				View view = convertView;
				ViewHolder holder = null;
				if (convertView != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(DeviceGroupSubSet.this).inflate(R.layout.item_device, parent, false);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv); 
					holder.tvDeviceName = (TextView) view.findViewById(R.id.deviceItemNameTv); 
					holder.tvOnline = (TextView) view.findViewById(R.id.deviceItemStateOneTv); 
					holder.tvArea = (TextView) view.findViewById(R.id.deviceItemAreaTv); 
					view.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) dataSourceChoiceDevice.get(position).get("icon"))); 
				// Candidate values are trimmed before display, unlike the member list.
				holder.tvDeviceName.setText(dataSourceChoiceDevice.get(position).get("deviceName").toString().trim()); 
				holder.tvArea.setText(dataSourceChoiceDevice.get(position).get("area").toString().trim()); 
				holder.tvOnline.setText(dataSourceChoiceDevice.get(position).get("online").toString().trim()); 

				String cStr = getResources().getString(R.string.notOnline);
				if (cStr.equals(dataSourceChoiceDevice.get(position).get("online").toString().trim())) 
					holder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				return view;
			}
		};
	}

	/**
	 * 加载可选ArrayList
	 */
	private void loadArrayChoiceList() {
		dataSourceChoiceDevice.clear();
		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) { 
			// A device becomes a candidate only if its type fits the group (isChoiceType), it is
			// not already a member (deviceIsNotSelected is true for members) and isSpecialDevice
			// is false.
			if (isChoiceType(i, iGroupType) && !deviceIsNotSelected(i)
					&& !isSpecialDevice(MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDevicePower())) { 
				HashMap<String, Object> map = new HashMap<String, Object>();

				// 默认值
				int iDeviceId = MyArrayList.deviceList.get(i).getDeviceId(); 
				map.put("deviceId", iDeviceId); 
				// Candidate icons come from the fields of the deviceList entry itself.
				map.put("icon", ToolClass.getDeviceIcon(MyArrayList.deviceList.get(i).getDeviceMode(),
						MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceIcon(), 
						MyArrayList.deviceList.get(i).getDeviceNodes())); 
				map.put("deviceName", ToolClass.getDeviceName(iDeviceId, 0)); 
				map.put("area", ToolClass.getAreaName(MyArrayList.deviceList.get(i).getDeviceArea())); 
				map.put("online", MyArrayList.deviceList.get(i).getDeviceOnline() > 0 ? 
						"" : getResources().getString(R.string.notOnline)); 
				dataSourceChoiceDevice.add(map); 
			}
		}
	}

	/**
	 * 选择设备
	 */
	private void ChoiceDevice() {
		// Rebuilt on each opening, so devices added since the last opening no longer appear.
		LoadListChoice();

		final AlertDialog ChoiceSceneDialog = new AlertDialog.Builder(this).create();
		ChoiceSceneDialog.show();
		// Touching outside the dialog cancels it without sending anything.
		ChoiceSceneDialog.setCanceledOnTouchOutside(true);
		ChoiceSceneDialog.getWindow().setContentView(R.layout.menu_list_choice);

		// 设置标题
		TextView tvTitle = (TextView) ChoiceSceneDialog.getWindow().findViewById(R.id.tv_title_menulistchoice); 
		tvTitle.setText(getResources().getString(R.string.deviceListName));

		// 取消
		Button btCancel = (Button) ChoiceSceneDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice); 
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoiceSceneDialog.cancel();
			}
		});

		ListView lvList = (ListView) ChoiceSceneDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice); 
		TextView tvText = (TextView) ChoiceSceneDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice); 

		// With no candidates, the list is hidden and the "none" text shown; the adapter is still
		// set below.
		if (dataSourceChoiceDevice.size() == 0) {
			lvList.setVisibility(View.GONE);
			tvText.setVisibility(View.VISIBLE);
		}
		lvList.setAdapter(choiceDeviceAdapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taken from the row map, because getItem returns null.
				iChoiceDeviceId = (Integer) dataSourceChoiceDevice.get(position).get("deviceId");
				// 发送信息
				SendWaiting.RunTime(DeviceGroupSubSet.this);  
				DataSend.hostManagement(false, (byte) 0, (byte) 12, new byte[] { 17, (byte) iGroupId,
						(byte) iChoiceDeviceId });
				ChoiceSceneDialog.dismiss();
			}
		});
	}

	/**
	 * 错误列表适配器
	 */
	private void errorAdapter() {
		// Recreated each time the dialog opens and reads dataSourceUpdateErrorDevice live, so it
		// always shows the list's current contents.
		updateErrorDeviceAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return dataSourceUpdateErrorDevice.size();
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
				View view = convertView;
				ViewHolderError holder = null;
				if (convertView != null) {
					holder = (ViewHolderError) view.getTag();
				} else {
					// Uses the same row layout as the other lists but fills only icon, name and
					// online state.
					view = LayoutInflater.from(DeviceGroupSubSet.this).inflate(R.layout.item_device, parent, false);
					holder = new ViewHolderError();
					holder.ivIcon = (ImageView) view.findViewById(R.id.deviceItemIconIv); 
					holder.tvSceneName = (TextView) view.findViewById(R.id.deviceItemNameTv);
					holder.tvOnline = (TextView) view.findViewById(R.id.deviceItemStateOneTv);
					view.setTag(holder);
				}

				holder.ivIcon.setImageDrawable(ToolClass.readBitmapDrawable((Integer) dataSourceUpdateErrorDevice.get(position).get("icon"))); 
				holder.tvSceneName.setText(dataSourceUpdateErrorDevice.get(position).get("deviceName").toString()); 
				holder.tvOnline.setText(dataSourceUpdateErrorDevice.get(position).get("online").toString()); 

				// 初始化判断是否在线
				String cStr = getResources().getString(R.string.notOnline); 
				if (cStr.equals(dataSourceUpdateErrorDevice.get(position).get("online").toString())) 
					holder.tvOnline.setTextColor(getResources().getColor(R.color.red));

				return view;
			}
		};
	}

	/**
	 * 提醒对话框
	 * 
	 * 
	 */
	private void confirmDeleteDialog(final int sysnoId, final int deviceId) {
		confirmDialog = new AlertDialog.Builder(this).create();
		// Touching outside does not close it, so the user must choose cancel or confirm.
		confirmDialog.setCanceledOnTouchOutside(false); 
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);

		// 取消
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		// 确定删除
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The wait indicator is shown on every delete path; a broadcast with a
						// message or a failure ends it.
						SendWaiting.RunTime(DeviceGroupSubSet.this); 
						// 读取设备是否在线，
						if (ToolClass.getDeviceOnline(deviceId) == 1) { 
							// 判断设备类型
							if (ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte) 2)
									|| ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte) 8)
									|| ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte) 11)
									|| ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte) 12)) { 
								// For an online device whose type is one of the four listed
								// values, the device is told first and the record id saved; the
								// host delete follows only when the receiver gets
								// Broadcast_OutGroup 1.
								iChoiceSysnoId = sysnoId;
								DataSend.deviceManagement((byte) deviceId, (byte) 3, 
										new byte[] { 5, (byte) iGroupId });
							} else { // 组信息
								// Host-side delete with the record id split low byte then high
								// byte; sysno 300 is sent as 44 followed by 1.
								DataSend.hostManagement(false, (byte) 0, (byte) 12, new byte[] { 18, (byte) (sysnoId & 0xff), (byte) (sysnoId >> 8) });
							}
						} else { // 主机删除
							// Any online value other than 1 goes straight to the host-side delete.
							DataSend.hostManagement(false, (byte) 0, (byte) 12, new byte[] { 18, (byte) (sysnoId & 0xff), (byte) (sysnoId >> 8) });
						}

						confirmDialog.dismiss();
					}
				});
	}

	/**
	 * 设备列表
	 * 
	 */
	private void deviceListInGroupThread() {

		// The wait dialog is shown on the UI thread before the worker starts; the worker cancels
		// it when the loop ends.
		final WaitProgressDialog upPdWait = new WaitProgressDialog(DeviceGroupSubSet.this,
				getResources().getString(R.string.updatingInstruction_Toast)); 
		final Dialog upWaitDialog = upPdWait.createWaitDialog_Lable();
		upWaitDialog.show();

		// Kept in the field so the receiver can interrupt this thread's sleep when a device
		// confirms.
		refreshThread = new Thread(new Runnable() {
			// A new Runnable is created per run, so each run starts with the flag false.
			boolean isUpFailed = false;

			@Override
			public void run() {
				// The failed list is rebuilt from scratch on every full update.
				dataSourceUpdateErrorDevice.clear();
				for (int i = 0; i < ArrayListLength.getDeviceGroupSubListLength(); i++) { 
					// Offline devices are recorded as failed at once, and no command is sent to
					// them.
					if (ToolClass.getDeviceOnline(MyArrayList.deviceGroupSubList.get(i).getDeviceId()) == 0) {
						addFaliedDevice(i);
						isUpFailed = true;
					} else { // 读取设备在组中信息
						// Sends subcommand 4 with the entry's group id to the device, then waits
						// for its answer.
						DataSend.deviceManagement((byte) MyArrayList.deviceGroupSubList.get(i).getDeviceId(),
								(byte) 3, new byte[] { 4,
										(byte) MyArrayList.deviceGroupSubList.get(i).getDeviceGroupId() });

						long mExitTime = System.currentTimeMillis(); // 延迟5秒退出 
						try {
							// If the receiver interrupts this sleep because the device confirmed,
							// it ends early; otherwise it lasts 5001 ms, so three silent devices
							// cost about 15 seconds.
							Thread.sleep(5001L); 
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// Uninterrupted, at least 5001 ms have passed, so this is true and the
						// device counts as failed; an interrupt after, say, 1200 ms makes 1200 <
						// 5000, and the device counts as updated.
						if (System.currentTimeMillis() >= mExitTime + 5000L) {
							addFaliedDevice(i);
							isUpFailed = true;
						}
					}
				}

				// Runs after every member has been handled, whatever the outcome.
				upWaitDialog.cancel();

				// 判断通讯状态
				if (!isUpFailed) {
					// Success travels as a message; the receiver ends the wait and shows it as a
					// toast.
					sendBroadcast(new Intent(DEVICE_DEVICEGROUP_SUB_SET_ACTION).putExtra("Broadcast_Msg", 
							getResources().getString(R.string.upSuccess_Toast)));
				} else {
					// The receiver answers this flag by opening the failed-device dialog when the
					// list is not empty.
					sendBroadcast(new Intent(DEVICE_DEVICEGROUP_SUB_SET_ACTION).putExtra("updateFaild", true));
				}
			}
		});
		refreshThread.start();
	}

	/**
	 * 添加失败设备
	 * 
	 * @param mPosition
	 */
	private void addFaliedDevice(int mPosition) {
		// Builds a failed-device row from the group entry at mPosition, looking its details up by
		// device id.
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("icon", ToolClass.getDeviceIcon(
				ToolClass.getDeviceMode(
						MyArrayList.deviceGroupSubList.get(mPosition).getDeviceId()),
						ToolClass.getDeviceType(MyArrayList.deviceGroupSubList.get(mPosition).getDeviceId()), 
						ToolClass.getDeviceIconId(MyArrayList.deviceGroupSubList.get(mPosition).getDeviceId()), 
						ToolClass.getDeviceNodesId(MyArrayList.deviceGroupSubList.get(mPosition).getDeviceId()))); 
		map.put("groupId", MyArrayList.deviceGroupSubList.get(mPosition).getDeviceGroupId()); 
		map.put("deviceId", MyArrayList.deviceGroupSubList.get(mPosition).getDeviceId()); 
		map.put("deviceName", ToolClass.getDeviceName(MyArrayList.deviceGroupSubList.get(mPosition).getDeviceId(), 0)); 
		map.put("isonline", ToolClass.getDeviceOnline(MyArrayList.deviceGroupSubList.get(mPosition).getDeviceId())); 

		// 在线状态码
		map.put("online", ToolClass.getDeviceOnline(MyArrayList.deviceGroupSubList.get(mPosition).getDeviceId()) > 0 ? 
				"" : getResources().getString(R.string.notOnline));

		dataSourceUpdateErrorDevice.add(map);
	}

	/**
	 * 
	 * 更新失败设备
	 */
	private void aginInGroupThread() {
		final WaitProgressDialog upPdWait = new WaitProgressDialog(DeviceGroupSubSet.this,
				getResources().getString(R.string.updatingInstruction_Toast)); 
		final Dialog upWaitDialog = upPdWait.createWaitDialog_Lable();
		upWaitDialog.show();

		refreshThread = new Thread(new Runnable() {
			boolean isUpFailed = false;

			@Override
			public void run() {
				// Walks only the failed list, not the full member list.
				for (int i = 0; i < dataSourceUpdateErrorDevice.size(); i++) {

					int mDeviceid = (Integer) dataSourceUpdateErrorDevice.get(i).get("deviceId");
					int mGroupid = (Integer) dataSourceUpdateErrorDevice.get(i).get("groupId");

					// A device still offline stays in the list and marks the run as failed.
					if (ToolClass.getDeviceOnline(mDeviceid) == 0) {
						isUpFailed = true; 
					} else { // 读取设备在组中信息
						DataSend.deviceManagement((byte) mDeviceid, (byte) 3, new byte[] { 4,
								(byte) mGroupid });

						long mExitTime = System.currentTimeMillis(); // 延迟5秒退出 
						try {
							Thread.sleep(5001L); 
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// No confirmation within the wait, so the entry stays in the list.
						if (System.currentTimeMillis() >= mExitTime + 5000L) { // 一个设备时更新失败
							isUpFailed = true;
						} else {
							// A confirmed device is removed, and i is decremented so the entry
							// that shifted into slot i is not skipped; with [A, B], removing A at
							// 0 sets i to -1, the loop adds 1, and B is checked at 0.
							dataSourceUpdateErrorDevice.remove(i);
							i = i - 1;
						}
					}
				}

				upWaitDialog.cancel();

				// 判断通讯状态
				if (!isUpFailed) {
					sendBroadcast(new Intent(DEVICE_DEVICEGROUP_SUB_SET_ACTION).putExtra("Broadcast_Msg", 
							getResources().getString(R.string.upSuccess_Toast)));
				} else {
					// The receiver treats this flag like the first failure flag and reopens the
					// dialog with the entries that remain.
					sendBroadcast(new Intent(DEVICE_DEVICEGROUP_SUB_SET_ACTION).putExtra("aginUpdateFaild", true));
				}
			}
		});
		refreshThread.start();
	}

	/**
	 * 判断设备是否已经选择
	 * 
	 * @param mPosition
	 * @return 已在组中时返回true
	 */
	private boolean deviceIsNotSelected(int mPosition) {
		// Returns true when the device at mPosition in deviceList already appears, by device id,
		// in the group list; the scan stops at the first match.
		boolean bResult = false;
		for (int n = 0; n < ArrayListLength.getDeviceGroupSubListLength(); n++) {
			if (MyArrayList.deviceGroupSubList.get(n).getDeviceId() == MyArrayList.deviceList.get(mPosition).getDeviceId()) { 
				bResult = true;
				break;
			}
		}
		return bResult;
	}

	/**
	 * 如果是智能报警设备，则返回true
	 * 
	 * 
	 * @param mType
	 * @param mPower
	 * @return
	 */
	private boolean isSpecialDevice(int mType, int mPower) {

		boolean bResult = false;
		// Both conditions must hold; a device of that type with any other power value is still
		// offered.
		if (mType == ToolClass.byteConvertInt((byte) 2) && mPower == 1) { 
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断设备是否可进组
	 * 
	 * @param mPosition
	 * @param mData
	 * @return
	 */
	private boolean isChoiceType(int mPosition, int mData) {
		boolean bResult = false;

		// When mData equals the converted 0xF3 value, only ToolClass.isSecurityGroup on the device
		// type decides; otherwise the device type must equal the field iGroupType, which
		// loadArrayChoiceList also passes as mData.
		if (ToolClass.byteConvertInt((byte) 0xF3) == mData) {
			if (ToolClass.isSecurityGroup(MyArrayList.deviceList.get(mPosition).getDeviceType())) { // 安全组时
				bResult = true;
			} else {
				bResult = false;
			}
		} else if (MyArrayList.deviceList.get(mPosition).getDeviceType() == iGroupType) { // 类型判断 
			bResult = true;
		} else {
			bResult = false;
		}

		return bResult;
	}

	/** 更新失败对话框 */
	public void setUpdateFailedDialog() {
		// The adapter is rebuilt before the dialog so it shows the current failed list.
		errorAdapter();

		errorDialog = new AlertDialog.Builder(this).create();
		errorDialog.show();
		errorDialog.setCanceledOnTouchOutside(true);
		errorDialog.getWindow().setContentView(R.layout.menu_list_normal);

		// 设置标题
		TextView tvTitle = (TextView) errorDialog.getWindow().findViewById(R.id.tv_title_menulistnormal);
		tvTitle.setText(getResources().getString(R.string.updateFailedDeviceList_DeviceGroup));

		// 取消
		errorDialog.getWindow().findViewById(R.id.bt_cancel_menulistnormal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialog.cancel();
			}
		});

		// 刷新
		Button btRefresh = (Button) errorDialog.getWindow().findViewById(R.id.bt_enter_menulistnormal);
		btRefresh.setText(getResources().getString(R.string.upDeviceRemoteCommand));
		// Retrying starts aginInGroupThread on the current failed list and closes this dialog
		// right away; the outcome comes back as a broadcast.
		btRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aginInGroupThread();
				errorDialog.cancel();
			}
		});

		ListView lvList = (ListView) errorDialog.getWindow().findViewById(R.id.lv_dailog_menulistnormal);
		lvList.setAdapter(updateErrorDeviceAdapter);

	}

	/**
	 * 获取设备列表信息
	 */
	private void LoadDeviceGroupList() {
		// The indicator shows only before the first list reply; reloads after add or delete run
		// without it.
		if (isInit) { 
			SendWaiting.RunTime(this); 
		}
		// Requests the member list with subcommand 0x10 and the group id; the answer arrives as
		// Broadcast_List and reloads rows from MyArrayList.deviceGroupSubList.
		DataSend.hostManagement(true, (byte) 0, (byte) 12, 
				new byte[] { 0x10, (byte) iGroupId });
	}

	/** ==============================接收广播============================= */
	private class BroadcastDeviceGroupSubSet extends BroadcastReceiver {
		/**
		 * One intent may carry several extras, so each block below is checked on its own rather
		 * than as alternatives.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 设备列表
			if (intent.getBooleanExtra("Broadcast_List", false)) { 
				SendWaiting.waitOver();
				// The first list reply builds and attaches the adapter and clears isInit; later
				// replies reload the rows into the same adapter.
				if (isInit) {
					listAdapter();
					isInit = false;
				} else {
					loadArrayList();
					ToolClass.refreshBaseAdapter(groupDeviceAdapter);
				}
			}

			// 组入组信息
			int iResult = intent.getIntExtra("Broadcast_InGroup", 0); 

			if (iResult == 1) {
				// A value of 1 cuts the update thread's sleep short, so the device being waited on
				// counts as updated.
				refreshThread.interrupt(); // 线程中断
			} else if (iResult == 2) { 
				Utils.showToast(DeviceGroupSubSet.this,
						getResources().getString(R.string.inGroup_Failed_Toast)); 
			}

			// 组出组信息
			iResult = intent.getIntExtra("Broadcast_OutGroup", 0); 
			if (iResult == 1) { 
				// Sent only when a record id was saved on the device-first delete path and the
				// group id is positive.
				if (iChoiceSysnoId > 0 && iGroupId > 0)
					DataSend.hostManagement(false, (byte) 0, (byte) 12, new byte[] { 18, (byte) (iChoiceSysnoId & 0xff), (byte) (iChoiceSysnoId >> 8) });
			} else if (iResult == 2) { 
				// A failed removal ends the wait, because no host delete will follow.
				SendWaiting.waitOver();
				Utils.showToast(DeviceGroupSubSet.this,
						getResources().getString(R.string.outGroup_Failed_Toast)); 
			}

			// 更新设备失败
			if (intent.getBooleanExtra("updateFaild", false)) {
				// The dialog opens only when at least one device remains in the failed list.
				if (dataSourceUpdateErrorDevice.size() > 0) {
					setUpdateFailedDialog();
				}
			}

			// 再次更新设备失败
			if (intent.getBooleanExtra("aginUpdateFaild", false)) {
				if (dataSourceUpdateErrorDevice.size() > 0) {
					setUpdateFailedDialog();
				}
			}

			// Both add and delete confirmations reload the member list from the host.
			if (intent.getBooleanExtra("Broadcast_Add", false)) 
				LoadDeviceGroupList();// 刷新界面

			if (intent.getBooleanExtra("Broadcast_Delete", false)) 
				LoadDeviceGroupList();// 刷新界面

			String cMsg = intent.getStringExtra("Broadcast_Msg"); // 字符串
			// Any non-empty message ends the wait, including the success message the update
			// threads send.
			if (!TextUtils.isEmpty(cMsg)) { 
				SendWaiting.waitOver();
				Utils.showToast(DeviceGroupSubSet.this, cMsg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(ReceiverDeviceGroupSubSet);
	}
}
