/*
 * Lists the scene-link rules stored on the host, lets the user expand a row, delete a rule or open
 * a combination rule's details. onCreate registers a receiver and then calls getDataList, which
 * asks for the device-group list first when it is still null and otherwise asks straight for the
 * link list. The receiver chains the replies: a group-list reply triggers the link-list request,
 * and a link-list reply builds the adapter the first time or reloads the rows after that. Deleting
 * sends a command whose reply makes the receiver request the list again. The rows are rebuilt from
 * the shared MyArrayList.backstageSceneLinkList into listImageItem, and the isInit and mExpanded
 * fields shape each rebuild.
 */
package com.peldebex.main.more.backstage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class SceneLinkState extends BaseActivity {

	/**
	 * Intent action the receiver is registered for; the sender must use this action and the
	 * boolean and string extras read in onReceive.
	 */
	public static final String SCENE_LINK_BACKSTAGE_ACTION = "com.ka.action.SCENE_LINK_BACKSTAGE_ACTION";

	/**
	 * Set true by getDataList before each initial request; the next "Broadcast_List" reply clears
	 * it and builds the adapter, and later replies only reload rows into that adapter.
	 */
	private boolean isInit = false;
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvLink = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastLinkBackStage ReceiverLinkBackStage = null;
	/**
	 * One map per entry of backstageSceneLinkList at the same index; the adapter and the delete
	 * command both read it by position, so positions are valid only for the last loadArrayList.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Stays null until dataAdapter runs on the first list reply.
	 */
	private BaseAdapter listItemAdapter = null;
	// Expanded state per position; rows not present are collapsed. A reload clears it, since the
	// rows may have moved.
	private final SparseBooleanArray mExpanded = new SparseBooleanArray();
	
	/**
	 * Held in fields so the button listeners created with each dialog can dismiss it; each new
	 * dialog replaces the previous reference.
	 */
	private android.app.AlertDialog deleteDialog = null;
	private android.app.AlertDialog confirmDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_display);

		ExitApplication.getInstance().addActivity(this);

		// initControl must come first, because initEvent sets a listener on btReturn, which
		// initControl looks up.
		initControl();// 初始化控件
		initEvent();// 初始化事件

		// The receiver is registered before getDataList sends its request, so the reply broadcast
		// can be received.
		ReceiverLinkBackStage = new BroadcastLinkBackStage();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_LINK_BACKSTAGE_ACTION);
		registerReceiver(ReceiverLinkBackStage, filter);
		getDataList();
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ListDisplay);
		btReturn = (Button) findViewById(R.id.Bt_Return_ListDisplay);

		tvTitle = (TextView) findViewById(R.id.Tv_Title_ListDisplay);
		lvLink = (ListView) findViewById(R.id.Lv_List_ListDisplay);

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.linkDevice_Backstage);
	}

	private void initEvent() {
		// 返回
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		TextView tvLinkNameItem;
		TextView tvDeviceNameItem;
		TextView tvDeviceAreaItem;
		TextView tvDeviceDelayItemValue;
		TextView tvDeviceAlarmItemValue;
		TextView tvDeviceExecutionItemValue;
		TextView tvComnabitionValue;
		TextView tvDeviceAlarmItemTitle;
		TextView tvDeviceDelayItemTitle;
		
		ImageView ivLink;
		ImageView ivDevice;
		ImageView ivLine;
		
		LinearLayout layoutParent;
		LinearLayout layoutSub;
		LinearLayout layoutComnabition;
		
		Button btComnabition;
	}

	/**
	 * Rebuilds every row map from the shared link list and clears the expanded flags, since
	 * positions may now point at different rules.
	 */
	private void loadArrayList() {

		listImageItem.clear();
		mExpanded.clear();
		for (int i = 0; i < ArrayListLength.getBackstageSceneLinkListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			int iLinkDeviceId = MyArrayList.backstageSceneLinkList.get(i).getLinkDeviceId();
			int iDeviceId = MyArrayList.backstageSceneLinkList.get(i).getDeviceId();
			int iNote = MyArrayList.backstageSceneLinkList.get(i).getNodeNo();
			
			int iAlarm = MyArrayList.backstageSceneLinkList.get(i).getAlarm();
			int deviceType = MyArrayList.backstageSceneLinkList.get(i).getDeviceType();
			
			int iSceneId = MyArrayList.backstageSceneLinkList.get(i).getSceneId();
			int isScene = MyArrayList.backstageSceneLinkList.get(i).getIsScene();
			
			// The raw ids, type, node and alarm are kept so confirmDeleteDialog can send them back
			// in the delete command.
			map.put("deviceId", iDeviceId);
			map.put("deviceType", deviceType);
			map.put("linkDeviceId", iLinkDeviceId);
			map.put("linkDeviceNodes", iNote);
			map.put("alarmValue", iAlarm);

			// The scene name becomes a "-name" suffix only when it is non-empty; for example, a
			// link device "Door" and a scene "Night" give "Door-Night".
			String cSceneName = "";
			if ("".equals(ToolClass.getSceneName(iSceneId))) {
				cSceneName = "";
			} else {
				cSceneName = "-" + ToolClass.getSceneName(iSceneId);
			}

			String cLinkName;
			// A positive whereGroup marks a combination link, which gets a fixed title and the
			// group icon instead of the link device's name and icon.
			if (MyArrayList.backstageSceneLinkList.get(i).getWhereGroup() > 0) {
				cLinkName = this.getResources().getString(R.string.title_Text_SceneCombinationLink) + cSceneName;
			} else {
				cLinkName = ToolClass.getDeviceName(MyArrayList.backstageSceneLinkList.get(i).getLinkDeviceId(), 0) + cSceneName;
			}

			map.put("linkName", cLinkName);
			map.put("linkIcon", MyArrayList.backstageSceneLinkList.get(i).getWhereGroup() > 0 ? R.drawable.device_group : 
				ToolClass.getDeviceIcon(ToolClass.getDeviceMode(iLinkDeviceId), ToolClass.getDeviceType(iLinkDeviceId), ToolClass.getDeviceIconId(iLinkDeviceId), ToolClass.getDeviceNodesId(iLinkDeviceId)));

			// isScene selects the target kind: 3 is a scene, 0 is a device and 12 is a device
			// group. Only these branches fill deviceIcon and a non-empty deviceName; other kinds
			// keep the empty defaults below.
			map.put("deviceName", "");
			map.put("area", "");
			if (isScene == 3) {
				map.put("deviceIcon", ToolClass.getSceneImage(ToolClass.getSceneIconId(iDeviceId)));
				map.put("deviceName", ToolClass.getSceneName(iDeviceId));
				map.put("area", "");
				
			} else if (isScene == 0) {
				map.put("deviceIcon", ToolClass.getDeviceIcon(ToolClass.getDeviceMode(iDeviceId), ToolClass.getDeviceType(iDeviceId), ToolClass.getDeviceIconId(iDeviceId),
						ToolClass.getDeviceNodesId(iDeviceId)));

				String mName = ToolClass.getDeviceName(iDeviceId, iNote);

				// Node name and device name are joined with a dash, so node "Left" on device
				// "Panel" gives "Left-Panel"; an empty node name leaves just "Panel".
				map.put("deviceName", ("".equals(mName) ? "" : (mName + "-")) + ToolClass.getDeviceName(iDeviceId, 0));
				map.put("area", ToolClass.getAreaName(ToolClass.getDeviceAreaId(iDeviceId)));
				
			} else if (isScene == 12) {
				// Stops at the first group whose id matches. If none matches, the row keeps an
				// empty deviceName and no deviceIcon.
				for (int n = 0; n < ArrayListLength.getDeviceGroupListLength(); n++) {
					if (iDeviceId == MyArrayList.deviceGroupList.get(n).getDeviceGroupId()) {
						// Groups of type 2 get the switch node name as a prefix; an empty group
						// name falls back to the default name for the group's type.
						if (MyArrayList.deviceGroupList.get(n).getGroupDeviceType() == ToolClass.byteConvertInt((byte) 2)) {
							map.put("deviceName", ToolClass.getSwitchNodesName(iNote) + "-" + ("".equals(MyArrayList.deviceGroupList.get(n).getDeviceGroupName()) ? 
									ToolClass.getGroupDefaultName(MyArrayList.deviceGroupList.get(n).getGroupDeviceType()) : MyArrayList.deviceGroupList.get(n).getDeviceGroupName()));
							
						} else {
							map.put("deviceName", ("".equals(MyArrayList.deviceGroupList.get(n).getDeviceGroupName()) ? 
									ToolClass.getGroupDefaultName(MyArrayList.deviceGroupList.get(n).getGroupDeviceType()) : MyArrayList.deviceGroupList.get(n).getDeviceGroupName()));
						}	

						map.put("deviceIcon", ToolClass.getDeviceGroupImage_Type(MyArrayList.deviceGroupList.get(n).getGroupDeviceType()));
						break;
					}
				}
				
				map.put("area", "");
			}
			
			// The delay value is stored as returned, and alarm 1 shows the "yes" string while any
			// other value shows "no".
			map.put("delay", MyArrayList.backstageSceneLinkList.get(i).getDelayTime());
			map.put("alarm", iAlarm == 1 ? getResources().getString(R.string.yes) : getResources().getString(R.string.no));
			
			// The index i is passed because getExecutionState reads the data fields straight from
			// the shared list entry rather than from the map.
			String executionState = getExecutionState(deviceType, i, MyArrayList.backstageSceneLinkList.get(i).getNodeNo());
			map.put("executionState", executionState);
			map.put("whereGroup", MyArrayList.backstageSceneLinkList.get(i).getWhereGroup());
			map.put("groupSysno", MyArrayList.backstageSceneLinkList.get(i).getGroupSysno());
			map.put("isScene", MyArrayList.backstageSceneLinkList.get(i).getIsScene());

			listImageItem.add(map);
		}
	}

	/**
	 * Loads the rows and installs a new adapter on the list view; only the first list reply calls
	 * it, and later replies reuse the adapter.
	 */
	private void dataAdapter() {
		loadArrayList();
		listItemAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return listImageItem.size();
			}

			@Override
			public Object getItem(int position) {
				// getItem and getItemId return fixed values; rows are read from listImageItem by
				// position instead.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				ViewHolder holder = null;
				
				// A recycled view brings its holder in the tag; a new view is inflated with no
				// parent and gets a new holder stored in its tag.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();

				} else {
					convertView = LayoutInflater.from(SceneLinkState.this).inflate(R.layout.item_device_backstage_link, null);
					holder = new ViewHolder();

					holder.tvLinkNameItem = (TextView) convertView.findViewById(R.id.Tv_LinkNameItem_LinkBackStage);
					holder.tvDeviceNameItem = (TextView) convertView.findViewById(R.id.Tv_DeviceNameItem_LinkBackStage);
					holder.tvDeviceAreaItem = (TextView) convertView.findViewById(R.id.Tv_DeviceAreaItem_LinkBackStage);
					holder.tvDeviceDelayItemValue = (TextView) convertView.findViewById(R.id.Tv_Value_DeviceDelayItem_LinkBackStage);
					holder.tvDeviceAlarmItemValue = (TextView) convertView.findViewById(R.id.Tv_Value_DeviceAlarmItem_LinkBackStage);
					holder.tvDeviceExecutionItemValue = (TextView) convertView.findViewById(R.id.Tv_Value_DeviceExecutionItem_LinkBackStage);
					holder.tvComnabitionValue = (TextView) convertView.findViewById(R.id.Tv_Value_Comnabition_LinkBackStage);
					
					holder.tvDeviceAlarmItemTitle = (TextView) convertView.findViewById(R.id.Tv_Title_DeviceAlarmItem_LinkBackStage);
					holder.tvDeviceDelayItemTitle = (TextView) convertView.findViewById(R.id.Tv_Title_DeviceDelayItem_LinkBackStage);
					
					holder.ivLink = (ImageView) convertView.findViewById(R.id.Iv_LinkImageItem_LinkBackStage);
					holder.ivDevice = (ImageView) convertView.findViewById(R.id.Iv_DeviceImageItem_LinkBackStage);
					holder.ivLine = (ImageView) convertView.findViewById(R.id.Iv_lineLinkBackStage);
					
					holder.layoutParent = (LinearLayout) convertView.findViewById(R.id.layout_Link_LinkBackStage);
					holder.layoutSub = (LinearLayout) convertView.findViewById(R.id.layout_Device_LinkBackStage);
					holder.layoutComnabition = (LinearLayout) convertView.findViewById(R.id.Layout_Comnabition_LinkBackStage);
					holder.btComnabition = (Button) convertView.findViewById(R.id.Bt_Sub_Comnabition_LinkBackStage);

					convertView.setTag(holder);
				}

				// Every key read here is filled for each row by loadArrayList, because deviceName
				// and area get empty defaults.
				holder.tvLinkNameItem.setText(listImageItem.get(position).get("linkName").toString());
				holder.tvDeviceNameItem.setText(listImageItem.get(position).get("deviceName").toString());
				holder.tvDeviceAreaItem.setText(listImageItem.get(position).get("area").toString());
				holder.tvDeviceDelayItemValue.setText(listImageItem.get(position).get("delay").toString());
				holder.tvDeviceAlarmItemValue.setText(listImageItem.get(position).get("alarm").toString());
				holder.tvDeviceExecutionItemValue.setText(listImageItem.get(position).get("executionState").toString());

				holder.ivLink.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("linkIcon")));
				// deviceIcon is absent for unmatched kinds or groups, so the image is cleared
				// instead of unboxing a null, which would throw.
				Object deviceIcon = listImageItem.get(position).get("deviceIcon");
				holder.ivDevice.setImageDrawable(deviceIcon == null ? null : ToolClass.readBitmapDrawable((Integer) deviceIcon));
				
				holder.ivLine.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.list_divider_line));
				
				// Kept final so the click listeners below can capture this row's values.
				final int iWhereGroup = (Integer) listImageItem.get(position).get("whereGroup");
				final int iGroupSysno = (Integer) listImageItem.get(position).get("groupSysno");

				// For type 20 the delay value is labelled as overtime minutes instead. Each row sets
				// the title, the alarm line and the combination panel for its own data, so nothing
				// carries over from a recycled view.
				holder.tvDeviceDelayItemTitle.setText((Integer) listImageItem.get(position).get("deviceType") == ToolClass.byteConvertInt((byte) 20) ? R.string.overTimeMinutes : R.string.delayTimeSeconds);
				holder.tvDeviceAlarmItemTitle.setVisibility(iWhereGroup > 0 ? View.GONE : View.VISIBLE);
				holder.tvDeviceAlarmItemValue.setVisibility(iWhereGroup > 0 ? View.GONE : View.VISIBLE);

				if (iWhereGroup > 0) {
					String cOnce = SceneLinkState.this.getResources().getString(R.string.onceExecution_Text_SceneCombinationLink);
					String cMore = SceneLinkState.this.getResources().getString(R.string.moreExecution_Text_SceneCombinationLink);
					String cAnd = SceneLinkState.this.getResources().getString(R.string.and_Text_SceneCombinationLink);
					String cOr = SceneLinkState.this.getResources().getString(R.string.or_Text_SceneCombinationLink);
					
					// Each pair, 1/11, 2/12, 3/13 and 4/14, gives the same text: once or more
					// combined with and or or. Other positive values set no text.
					if (iWhereGroup == 1 || iWhereGroup == 11) {
						holder.tvComnabitionValue.setText(cOnce + cAnd);

					} else if (iWhereGroup == 2 || iWhereGroup == 12) {
						holder.tvComnabitionValue.setText(cOnce + cOr);

					} else if (iWhereGroup == 3 || iWhereGroup == 13) {
						holder.tvComnabitionValue.setText(cMore + cAnd);

					} else if (iWhereGroup == 4 || iWhereGroup == 14) {
						holder.tvComnabitionValue.setText(cMore + cOr);
					}
					
					holder.layoutComnabition.setVisibility(View.VISIBLE);

				} else {
					holder.layoutComnabition.setVisibility(View.GONE);
				}
				
				// Tapping a row toggles its expanded state; ivLine and layoutSub follow the state
				// stored for this position.
				boolean expanded = mExpanded.get(position);
				holder.ivLine.setVisibility(expanded ? View.VISIBLE : View.GONE);
				holder.layoutSub.setVisibility(expanded ? View.VISIBLE : View.GONE);
				
				// Listeners are set again on every bind, so a recycled view always acts on the
				// position it currently shows.
				holder.layoutParent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// get returns false for a position never stored, so the first tap expands;
						// notifyDataSetChanged rebinds the visible rows, which reapplies the
						// visibility.
						mExpanded.put(position, !mExpanded.get(position));
						listItemAdapter.notifyDataSetChanged();
					}
				});
				
				holder.layoutParent.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						// Returning true consumes the long press, so no click is also delivered
						// for it.
						popDeleteDialog(position);
						return true;
					}
				});
				
				holder.btComnabition.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// This button sits in the combination panel, which is visible only when
						// whereGroup is positive, and it passes that rule's groupSysno on.
						startActivity(new Intent(SceneLinkState.this, SceneLinkStateSub.class).putExtra("groupSysno", iGroupSysno));
					}
				});
				
				return convertView;
			}
		};

		lvLink.setAdapter(listItemAdapter);
	}

	/**
	 * Turns entry i's device type and data fields into a label, starting from the "none" string
	 * and keeping it when the type or the value matches no case. For example, type 2 with node 3
	 * and data3 equal to 2 gives "open".
	 */
	private String getExecutionState(int iDeviceType, int i, int nodeNo) {
		String cResult = getResources().getString(R.string.none);
		switch (iDeviceType) {
		case 2:// Switch
			
			// The node number picks which data field holds the switch state; a node outside 1 to 6
			// keeps "none".
			switch (nodeNo) {
			case 1:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData1());
				break;
				
			case 2:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData2());
				break;
				
			case 3:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData3());
				break;
				
			case 4:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData4());
				break;
				
			case 5:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData5());
				break;
				
			case 6:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData6());
				break;
			}
			
			break;
		case 4:// IR Man
			
			switch (MyArrayList.backstageSceneLinkList.get(i).getData1()) {
			case 1:
				cResult = getResources().getString(R.string.closeBt);
				break;
				
			case 2:
				cResult = getResources().getString(R.string.openBt);
				break;
			}
			
			break;
		case 6:// 声光报警器
			switch (MyArrayList.backstageSceneLinkList.get(i).getData1()) {
			case 0:
				cResult = getResources().getString(R.string.cancelDefense);
				break;
				
			case 1:
				cResult = getResources().getString(R.string.setDefense);
				break;
				
			case 2:
				cResult = getResources().getString(R.string.secutityFortificationLifting);
				break;
			}
			
			break;
		case 8:// Curtain

			switch (MyArrayList.backstageSceneLinkList.get(i).getData1()) {
			case 1:
				cResult = getResources().getString(R.string.openBt);
				break;
				
			case 3:
				cResult = getResources().getString(R.string.closeBt);
				break;
			}

			break;
		case 11:// Light

			// Only data1 of 0x41 gives a label here, with data2 of 1 giving open and 0 giving
			// close.
			if (MyArrayList.backstageSceneLinkList.get(i).getData1() == 0x41 && MyArrayList.backstageSceneLinkList.get(i).getData2() == 1) {
				cResult = getResources().getString(R.string.open);

			} else if (MyArrayList.backstageSceneLinkList.get(i).getData1() == 0x41 && MyArrayList.backstageSceneLinkList.get(i).getData2() == 0) {
				cResult = getResources().getString(R.string.close);
			}

			break;
		case 12:// Light

			if (MyArrayList.backstageSceneLinkList.get(i).getData1() == 0x41 && MyArrayList.backstageSceneLinkList.get(i).getData2() == 1) {
				cResult = getResources().getString(R.string.open);

			} else if (MyArrayList.backstageSceneLinkList.get(i).getData1() == 0x41 && MyArrayList.backstageSceneLinkList.get(i).getData2() == 0) {
				cResult = getResources().getString(R.string.close);
				
			} else if (MyArrayList.backstageSceneLinkList.get(i).getData1() == 0x51) {
				cResult = getResources().getString(R.string.colorChange_ZlightHue) + "(" + String.valueOf(MyArrayList.backstageSceneLinkList.get(i).getData2()) + ")";
			}

			break;			
		case 17:// 门磁
			
			switch (MyArrayList.backstageSceneLinkList.get(i).getData1()) {
			case 0:
				cResult = getResources().getString(R.string.cancelDefense);
				break;
				
			case 1:
				cResult = getResources().getString(R.string.setDefense);
				break;
				
			case 2:
				cResult = getResources().getString(R.string.secutityFortificationLifting);
				break;
			}

			break;
		case 20:// 红外
			
			switch (MyArrayList.backstageSceneLinkList.get(i).getData1()) {
			case 0:
				cResult = getResources().getString(R.string.cancelDefense);
				break;
				
			case 1:
				cResult = getResources().getString(R.string.setDefense);
				break;
				
			case 2:
				cResult = getResources().getString(R.string.secutityFortificationLifting);
				break;
			}

			break;
		case 21:// RF433Switch
			
			// This type takes nodes 1 to 8, each mapped to its own data field.
			switch (nodeNo) {
			case 1:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData1());
				break;
				
			case 2:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData2());
				break;
				
			case 3:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData3());
				break;
				
			case 4:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData4());
				break;
				
			case 5:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData5());
				break;
				
			case 6:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData6());
				break;
				
			case 7:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData7());
				break;
				
			case 8:
				cResult = getStringOpenClose(iDeviceType, MyArrayList.backstageSceneLinkList.get(i).getData8());
				break;
			}
			
			break;
		case 22:// RF433Special

			switch (MyArrayList.backstageSceneLinkList.get(i).getData1()) {
			case 0:
				cResult = getResources().getString(R.string.closeBt);
				break;
				
			case 1:
				cResult = getResources().getString(R.string.autoBt);
				break;
			}
			
			break;
		case 27:// 煤气探测器
			
			switch (MyArrayList.backstageSceneLinkList.get(i).getData1()) {
			case 0:
				cResult = getResources().getString(R.string.cancelDefense);
				break;
				
			case 1:
				cResult = getResources().getString(R.string.setDefense);
				break;
				
			case 2:
				cResult = getResources().getString(R.string.secutityFortificationLifting);
				break;
			}
			
			break;
		case 28:// 烟雾探测器
			
			switch (MyArrayList.backstageSceneLinkList.get(i).getData1()) {
			case 0:
				cResult = getResources().getString(R.string.cancelDefense);
				break;
				
			case 1:
				cResult = getResources().getString(R.string.setDefense);
				break;
				
			case 2:
				cResult = getResources().getString(R.string.secutityFortificationLifting);
				break;
			}
			
			break;
		case 29:// 地暖
			
			switch (MyArrayList.backstageSceneLinkList.get(i).getData1()) {
			case 0x10:
				cResult = getResources().getString(R.string.closeBt);
				break;
				
			case 0x11:
				cResult = getResources().getString(R.string.openBt);
				break;
			}

			break;			
		case 255:
			// For this type, data1 of 2 gives the execute label and 1 gives the no-execute label.
			if (MyArrayList.backstageSceneLinkList.get(i).getData1() == 2) {
				cResult = getResources().getString(R.string.exeutionBt);

			} else if (MyArrayList.backstageSceneLinkList.get(i).getData1() == 1) {
				cResult = getResources().getString(R.string.noExeutionBt);
			}

			break;
		}
		return cResult;
	}
	
	/**
	 * Type 2 maps 1, 2 and 3 to close, open and flip; type 21 maps 1 and 2 to normal and alarm;
	 * other types or values give "none".
	 */
	private String getStringOpenClose(int mType, int mData) {
		
		String cResult = getResources().getString(R.string.none);
		
		if (mType == ToolClass.byteConvertInt((byte) 2)) {
			switch (mData) {
			case 1:
				cResult = getResources().getString(R.string.close);
				break;
				
			case 2:
				cResult = getResources().getString(R.string.open);
				break;
				
			case 3:
				cResult = getResources().getString(R.string.flip);
				break;
			}
			
		} else if (mType == ToolClass.byteConvertInt((byte) 21)) {
			
			switch (mData) {
			case 1:
				cResult = getResources().getString(R.string.normal);
				break;
			case 2:
				cResult = getResources().getString(R.string.alarm);
				break;
			}
		}
		
		return cResult;
	}
	
	/**
	 * Reuses the add-device menu layout and hides four of its buttons, leaving delete and cancel.
	 */
	protected void popDeleteDialog(final int position) {

		deleteDialog = new android.app.AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		// The dialog is shown before its window content is replaced, because an AlertDialog
		// installs its own layout when it is first shown.
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);

		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);

		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);

		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);

		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);

		Button btDelete = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu);
		btDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog opens before the menu is dismissed.
				confirmDeleteDialog(position);
				deleteDialog.dismiss();
			}
		});

		Button btCancel = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
	}

	private void confirmDeleteDialog(final int position) {
		confirmDialog = new android.app.AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);

		Button btCancel = (Button) confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});

		Button btEnter = (Button) confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete);
		btEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads from listImageItem at the position that was long-pressed, which refers to
				// whatever row is at that index when Enter is tapped.
				int iBroadDeviceId = (Integer) listImageItem.get(position).get("deviceId");
				int iDeviceType = (Integer) listImageItem.get(position).get("deviceType");
				int iBroadLinkDeviceId = (Integer) listImageItem.get(position).get("linkDeviceId");
				int iBroadLinkDeviceNodes = (Integer) listImageItem.get(position).get("linkDeviceNodes");
				int iBroadAlarm = (Integer) listImageItem.get(position).get("alarmValue");
				int iGroupSysno = (Integer) listImageItem.get(position).get("groupSysno");
				int iIsScene = (Integer) listImageItem.get(position).get("isScene");
				
				SendWaiting.RunTime(SceneLinkState.this);
				// Sends subcommand 0x17 with each field cut to one byte and groupSysno split low
				// byte first, so 300 is sent as 0x2C then 0x01; the reply with "Broadcast_Delete"
				// makes the receiver request the list again.
				DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] { (byte) 0x17, (byte) iBroadDeviceId, (byte) iDeviceType, (byte) iIsScene,
						(byte) iBroadLinkDeviceNodes, (byte) iBroadLinkDeviceId, (byte) iBroadAlarm, (byte) (iGroupSysno & 0xff), (byte) (iGroupSysno >> 8) });
				confirmDialog.dismiss();
			}
		});
	}
	
	/**
	 * Both branches set isInit and show the waiting indicator; without a group list the groups are
	 * fetched first so group rows can be named, and their reply leads to the list request.
	 */
	private void getDataList() {
		if (MyArrayList.deviceGroupList == null) {
			isInit = true;
			SendWaiting.RunTime(SceneLinkState.this);
			getGroupList();
			
		} else {
			isInit = true;
			SendWaiting.RunTime(SceneLinkState.this);
			sendCommandData();
		}
	}
	
	/**
	 * 获取分组列表
	 */
	private void getGroupList() {		
		// Request 12 with a single zero byte as payload; its reply arrives as
		// "Broadcast_DeviceGroupList".
		DataSend.hostManagement(true, (byte) 0, (byte) 12, new byte[1]);
	}
	
	/**
	 * 获取列表
	 */
	private void sendCommandData() {
		// Request 3 with subcommand 0x16 fetches the link list, while the delete uses the same
		// request 3 with 0x17.
		DataSend.hostManagement(true, (byte) 0, (byte) 3, new byte[] {(byte) 0x16});
	}

	/**
	 * Each extra is checked on its own, so a single intent can trigger several of these steps.
	 */
	private class BroadcastLinkBackStage extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getBooleanExtra("Broadcast_DeviceGroupList", false)) {
				sendCommandData();				
			}
			
			if (intent.getBooleanExtra("Broadcast_List", false)) {
				// The waiting indicator started by getDataList or the delete ends once the list
				// arrives.
				SendWaiting.waitOver();
				
				if (isInit) {
					isInit = false;
					dataAdapter();
				} else {
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
			}

			if (intent.getBooleanExtra("Broadcast_Delete", false)) {
				sendCommandData();
			}
			
			// Any non-empty message also ends the waiting indicator and is shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SceneLinkState.this, cMsg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so the receiver is not left registered after the
		// activity is destroyed.
		unregisterReceiver(ReceiverLinkBackStage);
	}
}
