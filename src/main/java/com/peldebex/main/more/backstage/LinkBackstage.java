/*
 * Shows the scene-link entries held in the shared MyArrayList.sceneLinkDeviceLists as an
 * expandable list, and lets the user delete an entry. onCreate asks the host for data through
 * DataSend: the device group list first if it has not been loaded, then the link list. Results
 * come back as broadcasts to the inner receiver, which chains the group-list reply into the
 * link-list request and builds or refreshes the adapter when the list arrives. loadArrayList turns
 * each shared entry into a map of display strings and raw ids, and getView binds those maps to
 * recycled rows. A long press opens a menu and then a confirm dialog, whose confirm button sends a
 * delete command built from the row's raw ids.
 */
package com.peldebex.main.more.backstage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkBackstage extends Activity
{

	/**
	 * Action the receiver is registered for; the boolean and string extras on such a broadcast
	 * choose what onReceive does.
	 */
	public static final String SCENE_LINK_BACKSTAGE_ACTION = "com.ka.action.SCENE_LINK_BACKSTAGE_ACTION";
	
	/**
	 * True from getDataList until the first list broadcast, which then builds the adapter; later
	 * list broadcasts only reload the rows and refresh the adapter.
	 */
	private boolean isInit = false;
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvLink = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives while this
	 * activity exists.
	 */
	BroadcastLinkBackStage ReceiverLinkBackStage = null;
	//服务器获取的/将要显示的列表
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>(); 
	/**
	 * Null until the first list broadcast calls dataAdapter, so refreshes before then have no
	 * adapter to update.
	 */
	private BaseAdapter listItemAdapter = null;
	/**
	 * Kept in fields so the button listeners created inside each dialog can dismiss the dialog
	 * that holds them.
	 */
	private AlertDialog deleteDialog = null;
	private AlertDialog confirmDialog = null;
	// Only the row at this position is shown expanded when it is bound. Clicking the same row
	// again sets this back to -1, which collapses it. Reloading the list resets it to -1, since
	// the rows may have moved.
	private int mClickPosition = -1;	//设置一个变量来记录一次只展开一项
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_display);//设置Activity的显示布局
		
		// Points the shared static context at this activity, as onRestart does again on return.
		InitGw.nowContext = this;
		
		//加入Activity的集合，方便后面删除所有Activity
		ExitApplication.getInstance().addActivity(this);
		
		//初始化控件
		initControl();
		//初始化事件
		initEvent();
		
		//发送命令刷新视图
		getDataList();
		
		//注册广播接收器
		ReceiverLinkBackStage = new BroadcastLinkBackStage();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_LINK_BACKSTAGE_ACTION);// 添加action
		// Registered after getDataList has sent its request; the matching unregister is in
		// onDestroy.
		this.registerReceiver(ReceiverLinkBackStage, filter);
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initControl()
	{
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ListDisplay);
		btReturn = (Button) findViewById(R.id.Bt_Return_ListDisplay);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ListDisplay);
		lvLink = (ListView) findViewById(R.id.Lv_List_ListDisplay);
		
		//初始化背景
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.linkDevice_Backstage);
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent()
	{
		// The only way back that this class sets up besides the system back key; finish lets
		// onDestroy unregister the receiver.
		btReturn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	/**
	 * 加载需要显示的列表
	 */
	@SuppressWarnings("deprecation")
	private void loadArrayList()
	{
		//先清空
				listImageItem.clear();
				mClickPosition = -1;
				//添加列表项
				for(int i=0; i<ArrayListLength.getSceneLinkDeviceListsLength(); i++)
				{
					// One map per shared entry; its string keys must match those read in getView
					// and confirmDeleteDialog.
					HashMap<String, Object> map = new HashMap<String, Object>();
					
					// Raw ids are kept in the map as Integer values so the delete command can be
					// rebuilt from the row later.
					int iLinkDeviceId = MyArrayList.sceneLinkDeviceLists.get(i).getLinkDeviceId();			//联动设备id
					int iDeviceId = MyArrayList.sceneLinkDeviceLists.get(i).getDeviceId();					//设备id
					int iNote = MyArrayList.sceneLinkDeviceLists.get(i).getNodeNo();						//设备子节点编号
					int iAlarm = MyArrayList.sceneLinkDeviceLists.get(i).getAlarm();						//联动触发
					int deviceType = MyArrayList.sceneLinkDeviceLists.get(i).getDeviceType();				//设备类型
					int iSceneId = MyArrayList.sceneLinkDeviceLists.get(i).getSceneId();					//场景id
					int isScene = MyArrayList.sceneLinkDeviceLists.get(i).getIsScene();						//场景标示
					
					//把数据添加到对应的控件里
					map.put("deviceId", iDeviceId);
					map.put("deviceType", deviceType);
					map.put("linkDeviceId", iLinkDeviceId);
					map.put("linkDeviceNodes", iNote);
					map.put("alarmValue", iAlarm);
					String cSceneName;
					// An empty scene name adds no suffix; otherwise it is joined with a dash, so a
					// scene named Night on a device named Door gives Door-Night.
					if("".equals(InitOther.getSceneName(iSceneId)))
					{
						cSceneName = "";
					}
					else
					{
						cSceneName = "-"+InitOther.getSceneName(iSceneId);
					}
					String cLinkName;
					// A positive whereGroup marks a combination link, which is titled with a fixed
					// string instead of the linking device's name.
					if(MyArrayList.sceneLinkDeviceLists.get(i).getWhereGroup()>0)
					{
						cLinkName = getResources().getString(R.string.title_Text_SceneCombinationLink)+cSceneName;
					}
					else
					{
						cLinkName = InitOther.getDeviceName(MyArrayList.sceneLinkDeviceLists.get(i).getLinkDeviceId(), 0)+cSceneName;
					}
					map.put("linkName", cLinkName);
					// Combination links use the group icon; others get the linking device's icon
					// from its mode, type, icon id and node id.
					map.put("linkIcon", MyArrayList.sceneLinkDeviceLists.get(i).getWhereGroup()>0?R.drawable.device_group:InitOther.getDeviceIcon(InitOther.getDeviceMode(iLinkDeviceId), InitOther.getDeviceType(iLinkDeviceId), InitOther.getDeviceIconId(iLinkDeviceId), InitOther.getDeviceNodesId(iLinkDeviceId)));
					// isScene selects the target kind: 3 is a scene, 0 a device, 12 a device
					// group. Other values, or a group id missing from the group list, keep the
					// defaults set here, since getView reads deviceName, deviceIcon and area.
					map.put("deviceName", "");
					map.put("deviceIcon", R.drawable.device_group);
					map.put("area", "");
					if(isScene==3)	//场景
					{
						map.put("deviceIcon", InitOther.getSceneImage(InitOther.getSceneIconId(iDeviceId)));
						map.put("deviceName", InitOther.getSceneName(iDeviceId));
						map.put("area", "");
					}
					else if(isScene==0)
					{
						// For a device target, a node name, when present, is put in front of the
						// device name, so node Left on device Switch shows Left-Switch; a blank
						// node name shows just Switch.
						map.put("deviceIcon", InitOther.getDeviceIcon(InitOther.getDeviceMode(iDeviceId), InitOther.getDeviceType(iDeviceId), InitOther.getDeviceIconId(iDeviceId), InitOther.getDeviceNodesId(iDeviceId)));
						String mName = InitOther.getDeviceName(iDeviceId, iNote);
						map.put("deviceName", (("".equals(mName)?"":mName+"-")+InitOther.getDeviceName(iDeviceId, 0)));
						map.put("area", InitOther.getAreaName(InitOther.getDeviceAreaId(iDeviceId)));
					}
					else if(isScene==12)	//分组
					{
						// Linear search for the group whose id equals iDeviceId; the break keeps
						// the first match, and no match leaves the defaults set above.
						for(int n=0;n<ArrayListLength.getDeviceGroupListsLength();n++)
						{
							if(iDeviceId==MyArrayList.deviceGroupLists.get(n).getDeviceGroupId())
							{
								// Groups of this type get the switch node name in front; a blank
								// group name falls back to the default name for the group type.
								if(MyArrayList.deviceGroupLists.get(n).getGroupDeviceType()==InitOther.byteConvertInt((byte)2))
								{
									map.put("deviceName", InitOther.getSwitchNodesName(iNote)+"-"+("".equals(MyArrayList.deviceGroupLists.get(n).getDeviceGroupName())?InitOther.getGroupDefaultName(MyArrayList.deviceGroupLists.get(n).getGroupDeviceType()):MyArrayList.deviceGroupLists.get(n).getDeviceGroupName()));
								}
								else
								{
									map.put("deviceName", "".equals(MyArrayList.deviceGroupLists.get(n).getDeviceGroupName())?InitOther.getGroupDefaultName(MyArrayList.deviceGroupLists.get(n).getGroupDeviceType()):MyArrayList.deviceGroupLists.get(n).getDeviceGroupName());
								}
								map.put("deviceIcon", InitOther.getDeviceGroupImage_Type(MyArrayList.deviceGroupLists.get(n).getGroupDeviceType()));
								break;
							}
						}
						map.put("area", "");
					}
					// Delay and alarm are stored as display values; alarm 1 shows the yes string
					// and any other value the no string.
					map.put("delay", MyArrayList.sceneLinkDeviceLists.get(i).getDelayTime());//延时
					map.put("alarm", iAlarm==1?getResources().getString(R.string.yes):getResources().getString(R.string.no));	//联动触发
					// i is passed so getExecutionState reads the same shared entry this loop is
					// building from.
					String executionState = getExecutionState(deviceType, i, MyArrayList.sceneLinkDeviceLists.get(i).getNodeNo());
					map.put("executionState", executionState);
					// whereGroup, groupSysno and isScene are read again in getView and in
					// confirmDeleteDialog.
					map.put("whereGroup", MyArrayList.sceneLinkDeviceLists.get(i).getWhereGroup());
					map.put("groupSysno", MyArrayList.sceneLinkDeviceLists.get(i).getGroupSysno());
					map.put("isScene", MyArrayList.sceneLinkDeviceLists.get(i).getIsScene());
					listImageItem.add(map);
				}
	}
	
	/**
	 * 数据适配器
	 */
	private void dataAdapter()
	{
		//加载数组
		loadArrayList();
		
		// A new adapter is built over listImageItem; later reloads change that same list in place
		// and refresh this adapter.
		listItemAdapter = new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return listImageItem.size();
			}

			@Override
			public Object getItem(int position)
			{
				// Rows are read from listImageItem by position, so getItem and getItemId are not
				// relied on here.
				return null;
			}

			@Override
			public long getItemId(int position)
			{
				return 0;
			}

			@SuppressWarnings("static-access")
			@Override
			public View getView(final int position, View convertView, ViewGroup parent)
			{
				ViewHolder holder;
				
				// A recycled row keeps its holder in the view tag, so the findViewById lookups run
				// once per inflated row.
				if(convertView!=null)
				{
					holder = (ViewHolder) convertView.getTag();
				}
				else
				{
					convertView = LayoutInflater.from(LinkBackstage.this).inflate(R.layout.item_device_backstage_link,null);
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
				
				//标题
				holder.tvLinkNameItem.setText(listImageItem.get(position).get("linkName").toString());
				holder.tvDeviceNameItem.setText(listImageItem.get(position).get("deviceName").toString());
				holder.tvDeviceAreaItem.setText(listImageItem.get(position).get("area").toString());
				holder.tvDeviceDelayItemValue.setText(listImageItem.get(position).get("delay").toString());
				holder.tvDeviceAlarmItemValue.setText(listImageItem.get(position).get("alarm").toString());
				holder.tvDeviceExecutionItemValue.setText(listImageItem.get(position).get("executionState").toString());
				// The (int) casts unbox the Integer values that loadArrayList stored under these
				// keys.
				holder.ivLink.setImageDrawable(InitOther.readBitmapDrawable((int) listImageItem.get(position).get("linkIcon")));
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((int) listImageItem.get(position).get("deviceIcon")));
				holder.ivLine.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.list_divider_line));
				
				// Declared final so the click listeners created below can capture this row's
				// values.
				final int iWhereGroup = (int) listImageItem.get(position).get("whereGroup");
				final int iGroupSysno = (int) listImageItem.get(position).get("groupSysno");
				
				// Entries whose type equals InitOther.byteConvertInt of 20 label the delay as
				// overtime in minutes; all others label it as a delay in seconds.
				if((int) listImageItem.get(position).get("deviceType")==InitOther.byteConvertInt((byte)20))
				{
					holder.tvDeviceDelayItemTitle.setText(R.string.overTimeMinutes);
				}
				else
				{
					holder.tvDeviceDelayItemTitle.setText(R.string.delayTimeSeconds);
				}
				
				//如果是组合联动，要隐藏一些项
				if(iWhereGroup>0)
				{
					// Both branches set visibility because a recycled row may carry the state of a
					// different entry.
					holder.tvDeviceAlarmItemTitle.setVisibility(View.GONE);
					holder.tvDeviceAlarmItemValue.setVisibility(View.GONE);
				}
				else
				{
					holder.tvDeviceAlarmItemTitle.setVisibility(View.VISIBLE);
					holder.tvDeviceAlarmItemValue.setVisibility(View.VISIBLE);
				}
				
				// Only the row at mClickPosition shows its detail part and divider; every other
				// row is collapsed.
				if(position == mClickPosition)
				{
					if(iWhereGroup>0)
					{
						String cOnce = getResources().getString(R.string.onceExecution_Text_SceneCombinationLink);
						String cMore = getResources().getString(R.string.moreExecution_Text_SceneCombinationLink);
						String cAnd = getResources().getString(R.string.and_Text_SceneCombinationLink);
						String cOr = getResources().getString(R.string.or_Text_SceneCombinationLink);
						
						// The units digit 1 to 4 picks the label, and 11 to 14 map the same way: 1
						// or 11 is once plus and, 4 or 14 is more plus or. Any other positive
						// value sets no text.
						switch (iWhereGroup)
						{
							case 1:
							case 11:
								holder.tvComnabitionValue.setText(cOnce + cAnd);
								break;
							case 2:
							case 12:
								holder.tvComnabitionValue.setText(cOnce + cOr);
								break;
							case 3:
							case 13:
								holder.tvComnabitionValue.setText(cMore + cAnd);
								break;
							case 4:
							case 14:
								holder.tvComnabitionValue.setText(cMore + cOr);
								break;
						}
						holder.layoutComnabition.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.layoutComnabition.setVisibility(View.GONE);
					}
					
					// The expanded state is kept in mClickPosition, not in listImageItem.
					holder.ivLine.setVisibility(View.VISIBLE);
					holder.layoutSub.setVisibility(View.VISIBLE);
				}
				else
				{
					// Collapsed rows hide the divider and detail part, which also clears the
					// expanded state on a recycled view.
					holder.ivLine.setVisibility(View.GONE);
					holder.layoutSub.setVisibility(View.GONE);
				}
				
				// 监听事件
				holder.layoutParent.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Clicking row 2 while row 2 is open sets -1 and closes it; clicking row 5
						// opens 5, and row 2 closes on the redraw.
						mClickPosition = (mClickPosition == position) ? -1 : position;
						// Redrawing every row makes getView apply the expanded state to every
						// position.
						listItemAdapter.notifyDataSetChanged();	//刷新界面
					}
				});
				
				// Returning true consumes the long press, so the row's click listener does not
				// also toggle it.
				holder.layoutParent.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View v)
					{
						popDeleteDialog(position);
						return true;
					}
				});
				
				holder.btComnabition.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Opens the sub screen for this combination, passing its groupSysno
						// captured when the row was bound.
						startActivity(new Intent(LinkBackstage.this,LinkBackstageComnabitionSub.class).putExtra("groupSysno", iGroupSysno));
					}
				});
				
				return convertView;
			}
		};
		
		//listView先进行处理
		lvLink.setAdapter(listItemAdapter);
	}
	
	/**
	 * 读取执行触发状态
	 * @param iDeviceType
	 * @param i
	 * @param nodeNo
	 */
	private String getExecutionState(int iDeviceType,int i,int nodeNo)
	{
		// The none string is returned for any device type or data value not listed below.
		String cResult = getResources().getString(R.string.none);
		// Each case reads data fields of entry i in the shared list and maps the stored value to a
		// label.
		switch (iDeviceType)
		{
			// Type 8 maps 1 to the open label and 3 to the close label.
			case 8:
				switch (MyArrayList.sceneLinkDeviceLists.get(i).getData1())
				{
					case 1:
						cResult = getResources().getString(R.string.openBt);
						break;
					case 3:
						cResult = getResources().getString(R.string.closeBt);
						break;
				}
				break;
			// Types 28, 17, 20, 6 and 27 share one mapping: 1 sets defence, 2 is the lifting
			// label, 0 cancels defence.
			case 28:
				switch (MyArrayList.sceneLinkDeviceLists.get(i).getData1())
				{
					case 1:
						cResult = getResources().getString(R.string.setDefense);
						break;
					case 2:
						cResult = getResources().getString(R.string.secutityFortificationLifting);
						break;
					case 0:
						cResult = getResources().getString(R.string.cancelDefense);
						break;
				}
				break;
			case 17:
				switch (MyArrayList.sceneLinkDeviceLists.get(i).getData1())
				{
					case 1:
						cResult = getResources().getString(R.string.setDefense);
						break;
					case 2:
						cResult = getResources().getString(R.string.secutityFortificationLifting);
						break;
					case 0:
						cResult = getResources().getString(R.string.cancelDefense);
						break;
				}
				break;
			// Type 255 maps data1 2 to the executed label and 1 to the not-executed label.
			case 255:
				if(MyArrayList.sceneLinkDeviceLists.get(i).getData1()==2)
					cResult = getResources().getString(R.string.exeutionBt);
				else if(MyArrayList.sceneLinkDeviceLists.get(i).getData1()==1)
					cResult = getResources().getString(R.string.noExeutionBt);
				break;
			// For type 2 the node number picks which data field to read: node 3 reads data3, and a
			// value of 2 there gives open. Nodes outside 1 to 6 leave none.
			case 2:
				switch (nodeNo)
				{
					case 1:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData1()); 
						break;
					case 2:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData2()); 
						break;
					case 3:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData3()); 
						break;
					case 4:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData4()); 
						break;
					case 5:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData5()); 
						break;
					case 6:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData6()); 
						break;
				}
				break;
			// Type 21 works the same way over nodes 1 to 8, using the normal and alarm labels.
			case 21:
				switch (nodeNo)
				{
					case 1:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData1()); 
						break;
					case 2:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData2()); 
						break;
					case 3:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData3()); 
						break;
					case 4:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData4()); 
						break;
					case 5:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData5()); 
						break;
					case 6:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData6()); 
						break;
					case 7:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData7()); 
						break;
					case 8:
						cResult = getStringOpenClose(iDeviceType, MyArrayList.sceneLinkDeviceLists.get(i).getData8()); 
						break;
				}
				break;
			// Type 4 maps 1 to close and 2 to open.
			case 4:
				switch (MyArrayList.sceneLinkDeviceLists.get(i).getData1())
				{
					case 1:
						cResult = getResources().getString(R.string.closeBt);
						break;
					case 2:
						cResult = getResources().getString(R.string.openBt);
						break;
				}
				break;
			// Type 29 maps 16 to close and 17 to open.
			case 29:
				switch (MyArrayList.sceneLinkDeviceLists.get(i).getData1())
				{
					case 16:	//关
						cResult = getResources().getString(R.string.closeBt);
						break;
					case 17:
						cResult = getResources().getString(R.string.openBt);
						break;
				}
				break;
			// Type 22 maps 0 to close and 1 to auto.
			case 22:
				switch (MyArrayList.sceneLinkDeviceLists.get(i).getData1())
				{
					case 0:	//关
						cResult = getResources().getString(R.string.closeBt);
						break;
					case 1:
						cResult = getResources().getString(R.string.autoBt);
						break;
				}
				break;
			case 20:
				switch (MyArrayList.sceneLinkDeviceLists.get(i).getData1())
				{
					case 1:
						cResult = getResources().getString(R.string.setDefense);
						break;
					case 2:
						cResult = getResources().getString(R.string.secutityFortificationLifting);
						break;
					case 0:
						cResult = getResources().getString(R.string.cancelDefense);
						break;
				}
				break;
			// Type 11 only gives a label when data1 is 65; data2 then chooses open for 1 and close
			// for 0.
			case 11:
				if (MyArrayList.sceneLinkDeviceLists.get(i).getData1()==65&&MyArrayList.sceneLinkDeviceLists.get(i).getData2()==1)
					cResult=getResources().getString(R.string.open);
				else if (MyArrayList.sceneLinkDeviceLists.get(i).getData1()==65&&MyArrayList.sceneLinkDeviceLists.get(i).getData2()==0)
					cResult=getResources().getString(R.string.close);
				break;
			// Type 12 adds a colour case: data1 81 with data2 120 shows the colour-change label
			// followed by (120).
			case 12:
				if(MyArrayList.sceneLinkDeviceLists.get(i).getData1()==65&&MyArrayList.sceneLinkDeviceLists.get(i).getData2()==1)
					cResult=getResources().getString(R.string.open);
				else if(MyArrayList.sceneLinkDeviceLists.get(i).getData1()==65&&MyArrayList.sceneLinkDeviceLists.get(i).getData2()==0)
					cResult=getResources().getString(R.string.close);
				else if(MyArrayList.sceneLinkDeviceLists.get(i).getData1()==81)
					cResult=getResources().getString(R.string.colorChange_ZlightHue)+"("+String.valueOf(MyArrayList.sceneLinkDeviceLists.get(i).getData2())+")";
				break;
			case 6:
				switch (MyArrayList.sceneLinkDeviceLists.get(i).getData1())
				{
					case 1:
						cResult = getResources().getString(R.string.setDefense);
						break;
					case 2:
						cResult = getResources().getString(R.string.secutityFortificationLifting);
						break;
					case 0:
						cResult = getResources().getString(R.string.cancelDefense);
						break;
				}
				break;
			case 27:
				switch (MyArrayList.sceneLinkDeviceLists.get(i).getData1())
				{
					case 1:
						cResult = getResources().getString(R.string.setDefense);
						break;
					case 2:
						cResult = getResources().getString(R.string.secutityFortificationLifting);
						break;
					case 0:
						cResult = getResources().getString(R.string.cancelDefense);
						break;
				}
				break;
	}
		
		return cResult;
	}
	
	private String getStringOpenClose(int mType,int mData)
	{
		// Stays none when the type matches neither branch or the value has no case.
		String cResult = getResources().getString(R.string.none);
		
		// The type is matched against InitOther.byteConvertInt of 2 and of 21; the first branch
		// uses close, open and flip, the second normal and alarm.
		if(mType==InitOther.byteConvertInt((byte)2))
		{
			switch (mData)
			{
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
		}
		else if(mType==InitOther.byteConvertInt((byte)21))
		{
			switch (mData)
			{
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
	 * 显示删除子类
	 * @param position
	 */
	protected void popDeleteDialog(final int position)
	{
		// show() comes before setContentView on the window because AlertDialog installs its own
		// layout when first shown and would replace one set earlier.
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		//隐藏不需要的按钮
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		View btDelete = deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu);
		//删除
		btDelete.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// position is handed on unchanged, so the confirm step deletes the row that was
				// long-pressed.
				confirmDeleteDialog(position);
				deleteDialog.dismiss();
			}
		});
		
		//取消
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				deleteDialog.dismiss();
			}
		});
	}
	
	/**
	 * 确认是否删除弹窗
	 * @param position
	 */
	private void confirmDeleteDialog(final int position)
	{
		// Cannot be closed by touching outside, so only its two buttons close it.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);//设置可视区域外不能取消弹窗
		confirmDialog.show();

		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		//取消
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmDialog.dismiss();
			}
		});
		
		//确定
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The raw ids stored by loadArrayList are read back at click time from the row at
				// this position.
				int iBroadDeviceId = (int) listImageItem.get(position).get("deviceId");	//设备id
				int iDeviceType = (int) listImageItem.get(position).get("deviceType");	//设备类型
				int iBroadLinkDeviceId = (int) listImageItem.get(position).get("linkDeviceId");	//联动设备id
				int iBroadLinkDeviceNodes = (int) listImageItem.get(position).get("linkDeviceNodes");	//联动设备子节点编号
				int iBroadAlarm = (int) listImageItem.get(position).get("alarmValue");	//联动触发值
				int iGroupSysno = (int) listImageItem.get(position).get("groupSysno");	//组合联动编号
				int iIsScene = (int) listImageItem.get(position).get("isScene");	//场景标示
				//发送删除命令
				SendWaiting.RunTime(LinkBackstage.this);
				// Each id is cast to one byte, keeping only its low 8 bits: a device id of 300 is
				// sent as 44. groupSysno is split low byte first, so 300 becomes 44 then 1.
				DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[]{23,(byte) iBroadDeviceId, (byte) iDeviceType, (byte) iIsScene, (byte) iBroadLinkDeviceNodes, (byte) iBroadLinkDeviceId, (byte) iBroadAlarm,(byte)(iGroupSysno&0xff),(byte)(iGroupSysno>>8)});
				
				confirmDialog.dismiss();
			}
		});
	}
	
	/**
	 * 获取列表
	 */
	private void getDataList()
	{
		// Both branches set isInit and start the waiting indicator; they differ only in whether
		// the group list is fetched before the link list.
		if (MyArrayList.deviceGroupLists==null) //未获取设备分组列表
		{
			isInit = true;
			SendWaiting.RunTime(LinkBackstage.this);
			getGroupList();	//先获取设备分组列表
		}
		else	//已获取设备分组列表
		{
			isInit = true;
			SendWaiting.RunTime(LinkBackstage.this);
			sendCommandData();
		}
	}
	
	/**
	 * 获取分组列表
	 */
	private void getGroupList()
	{
		// The reply is handled by the receiver's Broadcast_DeviceGroupList branch, which then
		// calls sendCommandData.
		DataSend.hostManagement(true, (byte) 0, (byte) 12, new byte[]{0});
	}
	
	/**
	 * 发送列表刷新命令
	 */
	private void sendCommandData()
	{
		// Requests the link list; the receiver's Broadcast_List branch rebuilds the rows.
		DataSend.hostManagement(true, (byte) 0, (byte) 3, new byte[]{22});
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(ReceiverLinkBackStage);
	}
	
	/**
	 * 重新运行
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Restores the shared static context to this activity each time it returns from being
		// stopped.
		InitGw.nowContext = this;
	}
	
	/**
	 * 缓存控件
	 * 联动后台内容界面
	 */
	private class ViewHolder
	{
		/**
		 * Holds a row's views; one instance is stored in each inflated row's tag and reused with
		 * the row.
		 */
		LinearLayout layoutParent;	//layout父项
		LinearLayout layoutSub;	//layout子项
		LinearLayout layoutComnabition;	//layout组合联动项
		TextView tvLinkNameItem;	//联动名称
		TextView tvDeviceNameItem;	//联动设备名称
		TextView tvDeviceAreaItem;	//联动设备区域
		TextView tvDeviceDelayItemValue;	//联动延时项
		TextView tvDeviceAlarmItemValue;	//联动触发项
		TextView tvDeviceExecutionItemValue;	//联动执行状态
		TextView tvComnabitionValue;	//组合联动项值
		
		TextView tvDeviceAlarmItemTitle;	//联动触发标题
		TextView tvDeviceDelayItemTitle;	//联动延时标题
		
		ImageView ivLine;	//分隔线
		ImageView ivLink;	//联动设备图片
		ImageView ivDevice;	//被联动设备图片
		
		Button btComnabition;	//组合联动子项按钮
	}
	
	/**
	 * 广播接收
	 */
	private class BroadcastLinkBackStage extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The group-list reply chains straight into the link-list request, completing the
			// order started in getDataList.
			if(intent.getBooleanExtra("Broadcast_DeviceGroupList", false))
			{
				sendCommandData();
			}
			
			if (intent.getBooleanExtra("Broadcast_List", false))	//刷新联动后台列表
			{
				// The list has arrived, so the waiting indicator started in getDataList or before
				// a delete is ended here.
				SendWaiting.waitOver();
				// The first arrival builds the adapter; later ones reload listImageItem in place
				// and refresh the existing adapter.
				if(isInit)
				{
					isInit = false;
					dataAdapter();
				}
				else
				{
					loadArrayList();
					InitOther.refreshBaseAdapter(listItemAdapter);
				}
			}
			
			if (intent.getBooleanExtra("Broadcast_Delete", false))	//刷新列表
			{
				// A delete reply triggers a fresh list request rather than removing the row
				// locally.
				sendCommandData();
			}
			
			// Any non-empty message ends the wait and is shown as a toast, alongside whichever
			// flags above were also set.
			String cMsg = intent.getStringExtra("Broadcast_Msg");	//消息弹窗
			if (!TextUtils.isEmpty(cMsg))
			{
				SendWaiting.waitOver();
				Utils.showToast(LinkBackstage.this, cMsg);
			}
		}
	}
}
