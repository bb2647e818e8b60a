/*
 * Plays a camera feed through CGoGoJar and lets the user connect and stop, arm and disarm, switch
 * among channels 1 to 4 by grid button or swipe, fire relay control points and browse output
 * modules. onCreate reads connection details from the Intent, builds the tabbed views, installs
 * the plugin callback and sends the first host request. Each flag then reaching
 * BroadcastSecurityOperation sends the next request, and the last one fills the adapters from the
 * global MyArrayList lists. Connection state, current channel and saved labels live in fields, so
 * they survive onConfigurationChanged rebuilding the layout on rotation.
 */
package com.peldebex.main.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.SydeDex.R;
import com.valneria.jar.CGoGoJar;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.electrical.DeviceRemoteKeyOperation;
import com.peldebex.tools.adapter.SceneOperationModuleAdapter;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.videogo.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lint about performClick is suppressed because ivChannel gets a raw OnTouchListener for swipe
 * detection in initEvent.
 */
@SuppressLint("ClickableViewAccessibility")
public class SecurityOperation extends Activity {
	
	/** 布防界面收听的广播Action **/
	public static final String DEVICE_SECURITY_OPERATION_ACTION = "com.ka.action.DEVICE_SECURITY_OPERATION_ACTION";
	
	/** 传给红外按键界面的irtransId **/
	private static int iIrtransId = 0;
	
	/** IpView是否连接的标识 **/
	private boolean isConnect = false;
	
	/** 监听全屏的标识 **/
	private boolean isPortLand = false;
	
	/** 节点号 **/
	private int mFsysno = 0;
	
	/** 传递过来的情景ID **/
	private int mSceneId = 0;
	
	/** 传递过来的别名 **/
	private String mAlias = "";
	
	/** 传递过来的IP地址 **/
	private String mIp = "";
	
	/** 传递过来的端口号 **/
	private String mPort = "";
	
	/** 传递过来的用户名 **/
	private String mUser = "";
	
	/** 传递过来的密码 **/
	private String mPwd = "";
	
	/** 通道标识 **/
	private int iChannel = 1;
	
	/** Portrait到Landscape和Landscape到Portrait的通道值 **/
	private String cChannelState = "";
	
	/** Portrait到Landscape和Landscape到Portrait的连接状态 **/
	private String cContectState = "";
	
	/** 保存上一次启动操作时的事件状态 **/
	private String cEventState = "";
	
	/** 保存上一次启动操作时的时间戳 **/
	private long mExitTime = 0;
	
	/** 记录Down时的X轴坐标 **/
	private float mPosX;
	
	/** 记录Down时的Y轴坐标 **/
	private float mPosY;
	
	/** 记录Up时的X轴坐标 **/
	private float mCurrentPosX;
	
	/** 记录Up时的Y轴坐标 **/
	private float mCurrentPosY;
	
	/** 是否允许点击连接 */
	private boolean mRepeatClick = true;
	
	/** GoGo插件调用返回的状态 **/
	private boolean mGogoStatus = false;
	
	/** 基础活动返回 **/
	private Button btReturn = null;
	
	/** 基础活动标题栏别名 **/
	private TextView tvTitle = null;
	
	/** 基础活动切换屏幕 **/
	private Button btScreen = null;
	
	/** 当前连接状态图片显示 **/
	private ImageView ivChannel = null;
	
	/** 当前未连接状态图片显示 **/
	private ImageView ivStop = null;
	
	/** 操作界面层动作 **/
	private Button btConnect = null, btStop = null, btRemoveState = null, btSetState = null;
	
	/** 层控制、通道切换 **/
	private GridView gvControl = null, gvChannel = null;

	/** 输出模块 **/
	private ListView lvModule = null;
	
	/** 显示连接通道和连接状态 **/
	private TextView tvChannel = null, tvConnect = null, tvState = null;
	
	/** 提供布局选项卡 **/
	private TabHost tabHost = null;
	
	/** 调用GoGo插件Manager **/
	private CGoGoJar m_gogojar = null;
	
	/** 控制界面Adapter **/
	private BaseAdapter controlAdapter = null;
	
	/** 通道界面Adapter **/
	private BaseAdapter channelAdapter = null;
	
	/** 输出模块Adapter **/
	private SceneOperationModuleAdapter moduleAdapter = null;
	
	/** 等待层 **/
	private WaitDialog mWaitDialog = null;
	
	/** 控制数据集合 **/
	private ArrayList<HashMap<String, Object>> gvControlItem = new ArrayList<HashMap<String,Object>>();

	/** 通道数据集合 **/
	private ArrayList<HashMap<String, Object>> gvChannelItem = new ArrayList<HashMap<String,Object>>();
	
	/** 设备数据集合 **/
	private ArrayList<HashMap<String, Object>> lvDeviceItem = new ArrayList<HashMap<String,Object>>();
	
	/** 模块数据集合 **/
	private ArrayList<HashMap<String, Object>> lvModuleItem = new ArrayList<HashMap<String,Object>>();
	
	/** 接收布防界面操作广播 **/
	private BroadcastSecurityOperation ReceiverSecurityOperation = null;
	
	/**
	 * Static, so the value is shared by every instance and outlives this screen; it is read only
	 * when a module key list arrives, and is then passed on as the irtransId extra of
	 * DeviceRemoteKeyOperation.
	 */
	public static void setIrtransId(int irtransId) {
		iIrtransId = irtransId;
	}

	/**
	 * Order matters: initControl must bind the view fields before initEvent attaches listeners to
	 * them and before the plugin callback below can write to tvChannel, tvConnect and tvState.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_operation);
		
		// 加入Activity集合
		InitGw.nowContext = this;
		// Registers this screen as the current context in InitGw and adds it to the activity
		// collection kept by ExitApplication.
		ExitApplication.getInstance().addActivity(SecurityOperation.this);
		
		// 初始化数据
		isPortLand = false;
		
		// Missing int extras fall back to 0, so mFsysno and mSceneId are then sent as 0 in the
		// later host requests.
		Intent mLocalIntent = getIntent();
		mFsysno = mLocalIntent.getIntExtra("sysno", 0);
		mSceneId = mLocalIntent.getIntExtra("sceneId", 0);
		mAlias = mLocalIntent.getStringExtra("alias");
		mIp = mLocalIntent.getStringExtra("ip");
		mPort = mLocalIntent.getStringExtra("port");
		mUser = mLocalIntent.getStringExtra("user");
		mPwd = mLocalIntent.getStringExtra("pwd");
		
		// 加载控件
		initControl();
		
		// 设置按钮监听
		initEvent();
		
		m_gogojar = new CGoGoJar(SecurityOperation.this);
		
		// The callback is how the plugin reports back: UpdateImage pushes each frame into
		// ivChannel, and EventHandler receives named events whose values drive the labels and
		// channel switching.
		m_gogojar.setCallback(new CGoGoJar.Callback() {
			
			@Override
			public void UpdateImage(Bitmap bm) {
				ivChannel.setImageBitmap(bm);
			}
			
			@Override
			public void EventHandler(String sEventName, String sEventValue) {
				// A Connection event always resets the label to CH1 and appends the event value to
				// the localized connect-number text.
				if ("Connection".equals(sEventName)) {
					tvChannel.setText("CH1");
					tvConnect.setText(" => " + getResources().getString(R.string.monitorSecurity_Operation_ConnectNumber)  + sEventValue);
				} else if ("SECURITY".equals(sEventName)) {
					// SECURITY maps ON to the armed text in red and OFF to the disarmed text in
					// white; any other value leaves tvState unchanged.
					if ("ON".equals(sEventValue)) {
						tvState.setText(R.string.setting);
						tvState.setTextColor(getResources().getColor(R.color.red));
					} else if ("OFF".equals(sEventValue)) {
						tvState.setText(R.string.remove);
						tvState.setTextColor(getResources().getColor(R.color.white));
					}
				} else if ("Trigger".equals(sEventName)) {
					// 同一触发事件在1秒内重复到达时忽略
					if (cEventState.equals(sEventValue) && System.currentTimeMillis() - mExitTime < 1000) {
						
					} else {
						// Example: a Trigger of 2 at time 0 switches to channel 2 and stamps the
						// time; another 2 at 400 ms is dropped by the check above, while a 3 at
						// 400 ms or a 2 at 1200 ms switches again. Values outside 1 to 4 neither
						// switch nor restamp.
						if ("1".equals(sEventValue)) {
							mExitTime = System.currentTimeMillis();
							cEventState = "1";
							m_gogojar.ChangeVideoChannel(1);
						} else if ("2".equals(sEventValue)) {
							mExitTime = System.currentTimeMillis();
							cEventState = "2";
							m_gogojar.ChangeVideoChannel(2);
						} else if ("3".equals(sEventValue)) {
							mExitTime = System.currentTimeMillis();
							cEventState = "3";
							m_gogojar.ChangeVideoChannel(3);
						} else if ("4".equals(sEventValue)) {
							mExitTime = System.currentTimeMillis();
							cEventState = "4";
							m_gogojar.ChangeVideoChannel(4);
						}
						// When one of the four branches has just stored the value, this matches,
						// so iChannel and the label follow the camera and later swipes start from
						// the triggered channel.
						if (cEventState.equals(sEventValue)) {
							iChannel = Integer.parseInt(sEventValue);
							tvChannel.setText("CH" + sEventValue);
						}
					}
				}
				
			}
		});
		
		// 初始化项目
		initData();
		
		// 连接状态
		controlShow(isConnect);
		
		// 注册Receiver
		ReceiverSecurityOperation = new BroadcastSecurityOperation();
		// The receiver listens for the single action constant and stays registered until onDestroy
		// unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_SECURITY_OPERATION_ACTION);
		registerReceiver(ReceiverSecurityOperation, filter);
		
		// Created before any click can start ConnectGogo, which shows and cancels it; the user
		// cannot dismiss it while a connect runs.
		mWaitDialog = new WaitDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		mWaitDialog.setCancelable(false);
		
	}
	
	/**
	 * 初始化相关数据
	 **/
	private void initData(){
		// Only the first request is sent here; the rest of the data arrives through the broadcast
		// chain, and the grids stay empty until its final flag calls dataAdapter.
		getGroupList();
	}
	
	/**
	 * 加载控件
	 **/
	private void initControl() {
		// 初始化控件
		btReturn = (Button)findViewById(R.id.Bt_Return_SecurityOperation);
		btScreen = (Button)findViewById(R.id.Bt_Screen_SecurityOperation);
		tvChannel = (TextView)findViewById(R.id.Tv_Channel_ConnectValue_SecurityOperation);
		tvConnect = (TextView)findViewById(R.id.Tv_ConnectValue_SecurityOperation);
		tvState = (TextView)findViewById(R.id.Tv_StateValue_SecurityOperation);
		ivChannel = (ImageView)findViewById(R.id.Iv_Channel_SecurityOperation);
		ivStop = (ImageView)findViewById(R.id.Iv_Stop_SecurityOperation);
		
		btConnect = (Button)findViewById(R.id.Bt_Connect_SecurityOperation);
		btStop = (Button)findViewById(R.id.Bt_Stop_SecurityOperation);
		
		gvControl = (GridView)findViewById(R.id.Gv_Control_SecurityOperation);
		gvChannel = (GridView)findViewById(R.id.Gv_Channel_SecurityOperation);
		lvModule = (ListView)findViewById(R.id.Lv_Module_SecurityOperation);
		
		btSetState = (Button)findViewById(R.id.Bt_SetState_SecurityOperation);
		btRemoveState = (Button)findViewById(R.id.Bt_RemoveState_SecurityOperation);
		
		tvTitle = (TextView)findViewById(R.id.Tv_Title_SecurityOperation);
		// initControl runs again on each orientation change, so the title is reapplied from mAlias
		// and every view field is rebound to the newly inflated layout.
		tvTitle.setText(mAlias);
		ivStop.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.vedio_play));
		btScreen.setBackground(InitOther.readBitmapDrawable(R.drawable.bt_fullscreen));
		
		tabHost = (TabHost)findViewById(R.id.Tabhost_SecurityOperation);
		// setup must precede addTab because this TabHost is found by id rather than provided by a
		// TabActivity.
		tabHost.setup();
		
		TabHost.TabSpec spec1 = tabHost.newTabSpec("Tab_Channel"); 
		spec1.setContent(R.id.Tab_Channel_SecurityOperation); 
		spec1.setIndicator(getResources().getString(R.string.monitorSecurity_Operation_Channel), getResources().getDrawable(R.drawable.security_channel)); 
		
		TabHost.TabSpec spec21 = tabHost.newTabSpec("Tab_Control"); 
		spec21.setContent(R.id.Tab_Control_SecurityOperation); 
		spec21.setIndicator(getResources().getString(R.string.monitorSecurity_Operation_ControlPoint), getResources().getDrawable(R.drawable.security_control)); 
		
		TabHost.TabSpec spec31 = tabHost.newTabSpec("Tab_Module"); 
		spec31.setContent(R.id.Tab_Module_SecurityOperation); 
		spec31.setIndicator(getResources().getString(R.string.monitorSecurity_Operation_Module), getResources().getDrawable(R.drawable.security_module)); 
		
		// Tabs are added in this order, so the channel tab is the one shown first.
		tabHost.addTab(spec1); 
		tabHost.addTab(spec21); 
		tabHost.addTab(spec31);
		
	}
	
	/**
	 * 初始化监听
	 **/
	private void initEvent() {
		
    	// 返回
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In landscape the return button only goes back to portrait; a second press, now
				// in portrait, finishes the screen. onKeyDown applies the same rule to the back
				// key.
				if (isPortLand) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					isPortLand = false;
					
				} else {
					// 结束当前Activity
					SecurityOperation.this.finish();
				}
			}
		});
		
		// 切换屏幕
		btScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before rotating to landscape the channel and connect labels are copied, because
				// onConfigurationChanged inflates the layout again and the portrait branch writes
				// these copies back.
				if (isPortLand == false) {
					// 必须首先设置横屏和竖再之间的通道值和连接状态
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					isPortLand = true;
					cChannelState = tvChannel.getText().toString().trim();
					cContectState = tvConnect.getText().toString().trim();
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					isPortLand = false;
				}
			}
		});
		
		// IpView连接
		btConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All four connection fields must be non-empty; otherwise only a toast is shown
				// and no connect is attempted.
				if ("".equals(mIp) || "".equals(mPort) || "".equals(mUser) || "".equals(mPwd)) {
					Utils.showToast(SecurityOperation.this, getResources().getString(R.string.monitorSecurity_Operation_SetConnect));
				} else {
					// mRepeatClick is false while a ConnectGogo task runs, so extra taps during a
					// connect start no second task.
					if (mRepeatClick) {
						new ConnectGogo(mIp, mPort, mUser, mPwd).execute();
					} 
				}
			}
		});
		
		// IpView停止连接
		btStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Stopping shows the play overlay, clears the channel label and saves the current
				// connect text into cContectState, which a later successful connect puts back into
				// tvConnect.
				m_gogojar.DoStopConnect();
				ivStop.setVisibility(View.VISIBLE);
				tvChannel.setText("");
				cContectState = tvConnect.getText().toString().trim();
				tvConnect.setText(R.string.monitorSecurity_Operation_StopConnect);
				tvConnect.setTextColor(getResources().getColor(R.color.red));
				isConnect = false;
				controlShow(isConnect);
				
			}
		});
		
		// 布防
		btSetState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Arming and disarming only send the request; tvState changes when the plugin
				// answers with a SECURITY event.
				m_gogojar.SecuritySetting("ON");
			}
		});
				
		// 撤防
		btRemoveState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gogojar.SecuritySetting("OFF");
			}
		});
		
		ivChannel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Until a connect has succeeded the touch is not consumed, so no swipe is tracked.
				if (m_gogojar == null || mGogoStatus == false) {
					return false;
				}
				
				switch (event.getAction()) {
				// 记录拉动的初始位置
				case MotionEvent.ACTION_DOWN:
					// The down position is kept in fields so the matching ACTION_UP can measure
					// the drag.
					mPosX = event.getX();
					mPosY = event.getY();
					break;
					
				// 跳转到当前位置
				case MotionEvent.ACTION_UP:
					mCurrentPosX = event.getX();
					mCurrentPosY = event.getY();
					// A swipe to the right with under 50 pixels of vertical drift goes one channel
					// down. Example: on CH3 it becomes CH2; on CH1 the counter drops to 0 and is
					// reset to 1 without calling the plugin.
					if (mCurrentPosX - mPosX > 0 && Math.abs(mCurrentPosY - mPosY) < 50) {
						iChannel = iChannel - 1;
						if (iChannel < 1) {
							iChannel = 1;
						} else {
							m_gogojar.ChangeVideoChannel(iChannel);
							tvChannel.setText("CH" + String.valueOf(iChannel));
						}
						
					} else if (mCurrentPosX - mPosX < 0 && Math.abs(mCurrentPosY - mPosY) < 50) {
						// A swipe to the left goes one channel up, capped at 4 the same way; a
						// drag with no horizontal movement, or with 50 or more pixels of vertical
						// drift, changes nothing.
						iChannel = iChannel + 1;
						if (iChannel > 4) {
							iChannel = 4;
						} else {
							m_gogojar.ChangeVideoChannel(iChannel);
							tvChannel.setText("CH" + String.valueOf(iChannel));
						}
					}
					
					break;
				default:
					break;
				}

				// Returning true for every action once connected keeps the gesture, so ACTION_UP
				// is delivered after ACTION_DOWN.
				return true;
			}
		});
	}
	
	/**
	 * 载入数据 
	 **/
	private void loadArrayData() {
		
		// Each list is cleared and rebuilt from its global counterpart, so repeated calls replace
		// the rows instead of appending; the loop bounds come from ArrayListLength.
		gvControlItem.clear();
		for (int i = 0; i < ArrayListLength.getSecurityControlListsLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("controlId", MyArrayList.securityControlLists.get(i).getControlId());
			map.put("controlName", MyArrayList.securityControlLists.get(i).getControlName());
			map.put("controlValue", MyArrayList.securityControlLists.get(i).getControlValue());
			gvControlItem.add(map);
		}
		
		gvChannelItem.clear();
		for (int i = 0; i < ArrayListLength.getSecurityChannelListsLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("channelId", MyArrayList.securityChannelLists.get(i).getChannelId());
			map.put("channelName", MyArrayList.securityChannelLists.get(i).getChannelName());
			map.put("channelValue", MyArrayList.securityChannelLists.get(i).getChannelValue());
			gvChannelItem.add(map);
		}
		
		lvDeviceItem.clear();
		for (int i = 0; i < ArrayListLength.getSecurityDeviceListsLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sysnoId", MyArrayList.securityDeviceLists.get(i).getSysnoId());
			map.put("deviceId", MyArrayList.securityDeviceLists.get(i).getDeviceId());
			map.put("nodeNo", MyArrayList.securityDeviceLists.get(i).getNodeNo());
			lvDeviceItem.add(map);
		}
		
		lvModuleItem.clear();
		for (int i = 0; i < ArrayListLength.getSceneCommonlyListsLength(); i++) {
			int iLayer = MyArrayList.sceneCommonlyLists.get(i).getLayer();
			// Only scene entries on layer 0 or 8 become module rows. Example: entries on layers 0,
			// 3 and 8 give two rows.
			if (iLayer == 0 || iLayer == 8) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sysnoId", MyArrayList.sceneCommonlyLists.get(i).getSysNo());
				map.put("sceneId", MyArrayList.sceneCommonlyLists.get(i).getSceneId());
				map.put("deviceId", MyArrayList.sceneCommonlyLists.get(i).getDeviceId());
				map.put("noteNoId", MyArrayList.sceneCommonlyLists.get(i).getNoteNo());
				map.put("layer", MyArrayList.sceneCommonlyLists.get(i).getLayer());
				map.put("sort", MyArrayList.sceneCommonlyLists.get(i).getSort());
				map.put("name", MyArrayList.sceneCommonlyLists.get(i).getCommlayName());
				lvModuleItem.add(map);
			}
		}
	}
	
	/**
	 * Holds the single button of a grid cell so recycled cells skip findViewById.
	 */
	private class ViewHolder {
		Button btKey;
	}
	
	/**
	 * Adapter
	 **/
	private void dataAdapter() {
		// Rows are loaded before the adapters are created, because the adapters read
		// gvControlItem, gvChannelItem and lvModuleItem directly by position.
		loadArrayData();
		
		controlAdapter = new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if(convertView!=null){
					holder = (ViewHolder) convertView.getTag();
				}else{
					// A new cell is inflated only when no recycled view is offered; its holder is
					// stored as the tag for later reuse.
					convertView=LayoutInflater.from(SecurityOperation.this).inflate(R.layout.item_grid_key, null);
					holder=new ViewHolder();
					holder.btKey = (Button)convertView.findViewById(R.id.Bt_key_romotekeyset);
					convertView.setTag(holder);
				}
				holder.btKey.setText(gvControlItem.get(position).get("controlName").toString());
				// The listener is replaced on every call because a recycled cell may now stand for
				// another position.
				holder.btKey.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// 获得控制点Id
						int mControlId = Integer.valueOf(gvControlItem.get(position).get("controlValue").toString());
						// Control points act only while connected. The controlValue text is parsed
						// as an int and cast to a byte, so for example 200 is sent as -56.
						if (isConnect) {
							m_gogojar.SendRelayCMD((byte)mControlId);
						}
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
				return gvControlItem.size();
			}
		};
		gvControl.setAdapter(controlAdapter);
		
		channelAdapter = new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if(convertView!=null){
					holder = (ViewHolder) convertView.getTag();
				}else{
					convertView=LayoutInflater.from(SecurityOperation.this).inflate(R.layout.item_grid_key, null);
					holder=new ViewHolder();
					holder.btKey = (Button)convertView.findViewById(R.id.Bt_key_romotekeyset);
					convertView.setTag(holder);
				}
				// Button labels are trimmed for display; the number used on click comes from
				// channelValue, not from the label.
				holder.btKey.setText(gvChannelItem.get(position).get("channelName").toString().trim());
				holder.btKey.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// 获得通道Id
						int mChannelId = Integer.valueOf(gvChannelItem.get(position).get("channelValue").toString());
						// While connected, picking a channel switches the plugin, updates the
						// label and stores the number in iChannel so swipes continue from it.
						if (isConnect) {
							m_gogojar.ChangeVideoChannel(mChannelId);
							tvChannel.setText("CH" + String.valueOf(mChannelId));
							iChannel = mChannelId;

							
						}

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
				return gvChannelItem.size();
			}
		};
		gvChannel.setAdapter(channelAdapter);
		
		// The module list uses its own adapter class, given the filtered rows and the scene id.
		moduleAdapter = new SceneOperationModuleAdapter(this, lvModuleItem, mSceneId);
		lvModule.setAdapter(moduleAdapter);
	}
	
	/**
	 * 刷新Adapter
	 **/
	private void refreshAdapter() {
		loadArrayData();
		// Unlike dataAdapter, this keeps the existing adapters, reloads the rows and asks
		// InitOther to refresh the module adapter.
		InitOther.refreshSceneOperationModuleAdapter(moduleAdapter);
	}
	
	/**
	 * 获取控制点List
	 **/
	private void getControlList() {
		// The control point and channel requests differ only in their first byte; mFsysno is cast
		// to a byte, so a node number of 300 would go out as 44.
		DataSend.hostManagement(true, (byte)0, (byte)11, new byte[]{16, (byte)mFsysno});
	}

	/**
	 * 获取通道List
	 **/
	private void getChannelList() {
		DataSend.hostManagement(true, (byte)0, (byte)11, new byte[]{32, (byte)mFsysno});
	}
	
	/**
	 * 获取设备分组List
	 **/
	private void getGroupList() {
		// 等待层
		SendWaiting.RunTime(this, 10);
		// Starts the download chain with a one-byte zero payload after SendWaiting starts a wait
		// state with the argument 10; the receiver ends it through waitOver.
		DataSend.hostManagement(true, (byte)0, (byte)12, new byte[1]);
	}
	
	/**
	 * 获取所有输出模块的List
	 **/
	private void SendCommandGetCommonlyList() {
		// This request and the module key list request share command byte 3 and the scene id; each
		// is sent only after the receiver sees the answer to the step before.
		DataSend.hostManagement(true, (byte)0, (byte)3, new byte[]{-112, (byte)mSceneId});
	}
	
	/**
	 * 根据模块Id获得情景模块按键List
	 **/
	private void SendCommandGetCommonlyModuleKeyList() {
		DataSend.hostManagement(true, (byte)0, (byte)3, new byte[]{-111, (byte)mSceneId});
	}
	
	/**
	 * 获取模块Key Name
	 **/
	private void SendCommandGetCommonlyNameList() {
		DataSend.hostManagement(true, (byte)0, (byte)4, new byte[]{22, (byte)mSceneId});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is inflated and wired again in either orientation. The landscape branch hides
		// the full-screen button and keeps the current adapters unset; the portrait branch
		// rebuilds the adapters and restores the saved labels.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 布局文件
			setContentView(R.layout.security_operation);
			
			// 初始化控件
			initControl();

			// 设置监听
			initEvent();
			
			controlShow(isConnect);
			btScreen.setVisibility(View.GONE);
			Utils.showToast(SecurityOperation.this, getResources().getString(R.string.fullScreen_Toast));
			
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 布局文件
			setContentView(R.layout.security_operation);
			
			// 初始化控件
			initControl();
			
			// 设置Adapter
			dataAdapter();
			
			// 设置监听
			initEvent();
			
			btScreen.setBackground(InitOther.readBitmapDrawable(R.drawable.bt_fullscreen));
			btScreen.setVisibility(View.VISIBLE);
			// cChannelState and cContectState hold the text copied when going full screen or
			// stopping, so the labels match what was shown before.
			tvChannel.setText(cChannelState);
			tvConnect.setText(cContectState);
			
			controlShow(isConnect);
		}
	}
	
	/**
	 * 是否连接状态的进入的状态显示
	 */
	private void controlShow(boolean bConnected) {
    	
		// Connected: Connect is disabled while Stop, arm and disarm are enabled, each with a
		// matching text color; disconnected reverses all four.
		if (bConnected) {
			
			btConnect.setEnabled(false);
			btStop.setEnabled(true);
			btRemoveState.setEnabled(true);
			btSetState.setEnabled(true);
			
			btConnect.setTextColor(getResources().getColor(R.color.enableColor));
			btStop.setTextColor(getResources().getColor(R.color.red));
			btRemoveState.setTextColor(getResources().getColor(R.color.white));
			btSetState.setTextColor(getResources().getColor(R.color.red));
			
		} else {
			
			btConnect.setEnabled(true);
			btStop.setEnabled(false);
			btRemoveState.setEnabled(false);
			btSetState.setEnabled(false);
			
			btConnect.setTextColor(getResources().getColor(R.color.white));
			btStop.setTextColor(getResources().getColor(R.color.enableColor));
			btRemoveState.setTextColor(getResources().getColor(R.color.enableColor));
			btSetState.setTextColor(getResources().getColor(R.color.enableColor));
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		// Only the first back event is handled, mirroring the return button: leave landscape
		// first, otherwise finish. Held-key repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isPortLand) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isPortLand = false;
				
			} else {
				// 结束当前Activity
				SecurityOperation.this.finish();
			}
			
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// 注销Receiver
		unregisterReceiver(ReceiverSecurityOperation);
		// The plugin connection is stopped only when this screen holds isConnect as true.
		if (isConnect) {
			m_gogojar.DoStopConnect();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Sets this screen back as InitGw.nowContext when it returns to the foreground after
		// another screen, as onCreate did.
		InitGw.nowContext = this;
	}
	
	/**
	 * 其他界面类需要广播启服
	 **/
	private class BroadcastSecurityOperation extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// 获取数据分组标识
			if (intent.getBooleanExtra("Broadcast_DeviceGroupList", false)) {
				// Each flag below sends the next request once the previous answer has arrived, so
				// downloads run in a fixed order: groups, control points, channels, module list,
				// module key list, key names. One intent may carry several flags, and each is
				// checked independently.
				getControlList();
			}
			
			if (intent.getBooleanExtra("Broadcast_ControlList", false)) {
				getChannelList();
			}
			
			if (intent.getBooleanExtra("Broadcast_ChannelList", false)) {
				SendCommandGetCommonlyList();
			}
			
			if (intent.getBooleanExtra("Broadcast_CommonlyList", false)) {
				SendCommandGetCommonlyModuleKeyList();
			}
			
			if (intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList", false)) {
				// 发送命令获取Key Name
				SendCommandGetCommonlyNameList();
			}
			
			// 数据下载完成
			if (intent.getBooleanExtra("Broadcast_CommonlyKeyName", false)) {
				// 取消等待层
				SendWaiting.waitOver();
				
				// Last step of the chain: the wait state ends and the adapters are built from the
				// downloaded lists.
				dataAdapter();
			}
			
			
			if (intent.getBooleanExtra("Broadcast_ModuleKeyList", false)) {
				// 取消等待层
				SendWaiting.waitOver();
				
				// Opens the remote key screen for the first key-name entry only, and only when the
				// list has entries; irtransId is whatever was last passed to setIrtransId.
				if (ArrayListLength.getSceneCommonlyModuleKeyNameListLength() > 0) {
					startActivity(new Intent(SecurityOperation.this, DeviceRemoteKeyOperation.class).putExtra("remoteId", MyArrayList.sceneCommonlyModuleKeyNameList.get(0).getRemoteId())
							.putExtra("nameRemote", MyArrayList.sceneCommonlyModuleKeyNameList.get(0).getRemoteName()).putExtra("irtransId", iIrtransId)
							.putExtra("isCall", false));
				}
			}
			
			if (intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)) {
				// 取消等待层
				SendWaiting.waitOver();
				
				// Once the full remote key list has arrived, the wait state ends and the global
				// InitGw flag is set to true.
				InitGw.VerticalSeekBar_IsStopThread = true;
			}
			
			if (intent.getBooleanExtra("Broadcast_CommonlyExecution", false)) {
				// 取消等待层
				SendWaiting.waitOver();
			}
			
			if (intent.getBooleanExtra("Broadcast_Refresh", false)) {
				refreshAdapter();
			}
			
			if (intent.getBooleanExtra("Broadcast_SecurityGroupState", false)) {
				int mGroupid = intent.getIntExtra("groupId", 0);
				int mGroupstate = intent.getIntExtra("groupState", 0);
				// The lookup and state write run in a background task, and the adapter is
				// refreshed only when a matching group was found.
				new RefreshGroupStatusAsyncTask(mGroupid, mGroupstate).execute();
			}
			
			// Any non-empty message ends the wait state and is shown as a toast, regardless of the
			// flags above.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				// 取消等待层
				SendWaiting.waitOver();
				
				Utils.showToast(SecurityOperation.this, cMsg);
			}
		}
		
	}
	
	/**
	 * Writes a new state into the global device group list off the UI thread, then refreshes the
	 * views back on the UI thread.
	 */
	private class RefreshGroupStatusAsyncTask extends AsyncTask<Void, Void, Boolean> {

		int mGroupid;
		int mGroupstate;
		
		protected RefreshGroupStatusAsyncTask(int groupid, int groupstate) {
			mGroupid = groupid;
			mGroupstate = groupstate;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean mResult = false;
			// Stops at the first group with the matching id; with no match nothing changes and the
			// result is false. Example: id 5 among groups 2, 5 and 7 updates the second entry.
			for (int i = 0; i < InitOther.getDeviceGroupLength(); i++) {
				if (MyArrayList.deviceGroupLists.get(i).getDeviceGroupId() == mGroupid) {
					MyArrayList.deviceGroupLists.get(i).setDeviceGroupState(mGroupstate);
					mResult = true;
					break;
				}
			}
			
			return mResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// No refresh happens when the id was not found.
			if (result) {
				refreshAdapter();
			}
			
		}
		
	}
	
	/**
	 * 连接GoGo的异步任务
	 */
	private class ConnectGogo extends AsyncTask<Void, Void, Boolean> {

		String mIp;
		String mPort;
		String mUser;
		String mPwd;
		
		public ConnectGogo(String ip, String port, String user, String pwd) {
			mIp = ip;
			mPort = port;
			mUser = user;
			mPwd = pwd;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the connect: blocks repeat taps and shows the wait
			// dialog.
			mRepeatClick = false; 
			mWaitDialog.show();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// The blocking DoConnect call runs on the background thread, and its boolean becomes
			// the task result.
			return m_gogojar.DoConnect(mIp, mPort, mUser, mPwd);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// The result is also kept to gate swipe handling in the touch listener.
			mGogoStatus = result;
			
			if (result) {
				ivStop.setVisibility(View.GONE);
				isConnect = true;
				tvChannel.setText("CH1");
				iChannel = 1;
				// On success the connect label is set back to the text saved at stop or rotation,
				// and iChannel restarts at 1 to match the CH1 label.
				tvConnect.setText(cContectState);
				tvConnect.setTextColor(getResources().getColor(R.color.white));
				controlShow(isConnect);
				
			} else {
				ivStop.setVisibility(View.VISIBLE);
				isConnect = false;
				tvConnect.setText(getResources().getString(R.string.monitorSecurity_Operation_ConnectFails));
				Utils.showToast(SecurityOperation.this, getResources().getString(R.string.monitorSecurity_Operation_ConnectFails));
			}
			
			// The dialog is closed and taps are re-enabled on both outcomes, so a failed connect
			// can be retried.
			mWaitDialog.cancel();
			mRepeatClick = true;
		}
		
	}
	
}
