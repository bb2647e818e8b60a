/*
 * Runs a screen that connects to a security video device through the CGoGoJar protocol stack,
 * shows its image frames, switches among channels 1 to 4 and sends arm, disarm and relay commands.
 * onCreate reads the connection details from the launching Intent, builds the views, wires the
 * stack callback and registers a broadcast receiver before starting a request chain. Each reply
 * broadcast triggers the next request: group list, control list, channel list, commonly list,
 * module key list and name list, and the last one builds the adapters. loadArrayData copies the
 * shared MyArrayList lists into local map lists that the adapters read. Switching orientation
 * rebuilds the whole layout in onConfigurationChanged, and onDestroy unregisters the receiver and
 * stops an open connection.
 */
package com.peldebex.main.monitor;

import android.annotation.SuppressLint;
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
import com.peldebex.main.device.electrical.RemoteKeyOperation;
import com.peldebex.tools.adapter.SceneOperationModuleAdapter;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class DonwayOperation extends BaseActivity{
	/**
	 * Static, so it has to be set through setIrtransId before this screen runs; it is passed on as
	 * the "irtransId" extra when RemoteKeyOperation is opened.
	 */
	private static int iIrtransId = 0;//红外转发器Id
	/**
	 * True only between a successful DoConnect and a stop. It gates the relay and channel grid
	 * buttons, sets the button states in controlShow, and decides whether onDestroy stops the
	 * connection.
	 */
	private boolean isConnect = false;
	/**
	 * True while landscape has been requested through btScreen; the return and back keys then go
	 * back to portrait instead of closing.
	 */
	private boolean isPortLand = false;
	/**
	 * Set by a key-upload broadcast so that the next module key list reply refreshes the adapters
	 * instead of continuing the chain to the name list.
	 */
	private boolean isTempRefresh = false;//是否为临时刷新
	private int mFsysno = 0;//系统编号
	private int mSceneId = 0;//场景编号
	private String mAlias = "";
	private String mIp = "";
	private String mPort = "";
	private String mUser = "";
	private String mPwd = "";
	/**
	 * The swipe handler keeps this within 1 to 4; triggers and the channel grid set it directly.
	 */
	private int iChannel = 1;//当前通道
	/**
	 * Touch-down coordinates, compared against the touch-up point to detect a horizontal swipe.
	 */
	private float mPosX,mPosY;
	private float mCurrentPosX,mCurrentPosY;
	/**
	 * This and cContectState keep the label texts so they can be shown again after the layout is
	 * rebuilt on return to portrait.
	 */
	private String cChannelState = "";//通道状态
	private String cContectState = "";//通道连接状态
	/**
	 * Together with mExitTime, it debounces trigger events: a repeat of the same event within 1000
	 * ms is ignored.
	 */
	private String cEventState = "";//切换事件状态
	private long mExitTime = 0;//记录第一次切换的事件用于时间戳比较
	/**
	 * Cleared for the length of the blocking DoConnect call so that a second click in that time
	 * does nothing.
	 */
	private boolean mRepeatClick = true;//处理连点事件
	/**
	 * Result of the last DoConnect; swipe channel switching works only while it is true.
	 */
	private boolean mGogoStatus = false;//协议栈连接状态
	
	private Button btReturn = null;
	private TextView tvTitle = null;
	private Button btScreen = null;
	private ImageView ivChannel = null;//通道
	private ImageView ivStop = null;//禁止图标
	private Button btConnect = null;//连接
	private Button btStop = null;//暂停连接
	private Button btRemoveState = null;//解除警戒
	private Button btSetState = null;//警戒
	private GridView gvControl = null;
	private GridView gvChannel = null;
	private ListView lvModule = null;
	private TextView tvChannel = null;
	private TextView tvConnect = null;
	private TextView tvState = null;
	private TabHost tabHost = null;
	
	private CGoGoJar m_gogojar = null;//gogo协议栈jar包
	private BaseAdapter controlAdapter = null;
	private BaseAdapter channelAdapter = null;
	private SceneOperationModuleAdapter moduleAdapter = null;
	
	/**
	 * Rows built by loadArrayData. The lists are cleared and refilled in place, so adapters that
	 * hold the same list object see the new rows.
	 */
	private ArrayList<HashMap<String, Object>> gvControlItem = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> gvChannelItem = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> lvDeviceItem = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> lvModuleItem = new ArrayList<HashMap<String,Object>>();
	
	/**
	 * Static setter. The value is shared by every instance and read only when a remote key screen
	 * is launched.
	 */
	public static void setIrtransId(int iIrtransId) {
		DonwayOperation.iIrtransId = iIrtransId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.security_operation);//设置布局
		ExitApplication.getInstance().addActivity(DonwayOperation.this);//加入到Activity列表
		isPortLand = false;//是否是横屏
		
		// Missing int extras fall back to 0; the string extras come back exactly as sent.
		Intent mLocalIntent = this.getIntent();
		mFsysno = mLocalIntent.getIntExtra("sysno", 0);
		mSceneId = mLocalIntent.getIntExtra("sceneId", 0);
		mAlias = mLocalIntent.getStringExtra("alias");
		mIp = mLocalIntent.getStringExtra("ip");
		mPort = mLocalIntent.getStringExtra("port");
		mUser = mLocalIntent.getStringExtra("user");
		mPwd = mLocalIntent.getStringExtra("pwd");
		
		// initView has to run first, because initEvent attaches listeners to the views it looks up
		// and the callback below writes to them.
		this.initView();
		this.initEvent();
		
		m_gogojar = new CGoGoJar(DonwayOperation.this);
		// The stack reports events as string pairs through EventHandler and delivers decoded
		// frames through UpdateImage.
		m_gogojar.setCallback(new CGoGoJar.Callback() {
			public void EventHandler(String param1, String param2) {
				// A connection report resets the label to CH1 and shows param2 after the
				// connect-number text.
				if("Connection".equals(param1)){//通道连接数目
					tvChannel.setText("CH1");
					tvConnect.setText(" => " + getResources().getString(R.string.monitorSecurity_Operation_ConnectNumber) + param2);
				}else if("SECURITY".equals(param1)){//布防状态
					// Only "ON" and "OFF" change the arm label; any other value leaves it as it
					// is.
					if("ON".equals(param2)){
						tvState.setText(R.string.setting);
						tvState.setTextColor(getResources().getColor(R.color.red));
					}else if("OFF".equals(param2)){
						tvState.setText(R.string.remove);
						tvState.setTextColor(getResources().getColor(R.color.white));
					}
				}else if("Trigger".equals(param1)){//触发事件
					// Example: trigger "2" at 0 ms switches to channel 2; another "2" at 500 ms is
					// ignored; "3" at 500 ms switches at once; "2" at 1200 ms switches again.
					if(!cEventState.equals(param2) || System.currentTimeMillis() - mExitTime >= 1000){//如果是不同事件时或者超过1000毫秒
						if("1".equals(param2)){
							mExitTime = System.currentTimeMillis();
							cEventState = param2;
							m_gogojar.ChangeVideoChannel(1);//切到通道1
						}else if("2".equals(param2)){
							mExitTime = System.currentTimeMillis();
							cEventState = param2;
							m_gogojar.ChangeVideoChannel(2);//切到通道2
						}else if("3".equals(param2)){
							mExitTime = System.currentTimeMillis();
							cEventState = param2;
							m_gogojar.ChangeVideoChannel(3);//切到通道3
						}else if("4".equals(param2)){
							mExitTime = System.currentTimeMillis();
							cEventState = param2;
							m_gogojar.ChangeVideoChannel(4);//切到通道4
						}
						// True after one of the four branches above has run, so iChannel and the
						// label follow the channel that was just switched to.
						if(cEventState.equals(param2)){
							iChannel = Integer.parseInt(param2);
							tvChannel.setText("CH" + param2);
						}
					}
				}
			}
			// Each frame replaces the bitmap in ivChannel.
			public void UpdateImage(Bitmap param1) {
				ivChannel.setImageBitmap(param1);
			}
		});
		
		// Until a connection exists, stop, arm and disarm are disabled and connect is enabled.
		this.controlShow(isConnect);
		
		// The receiver is registered before initData sends the first request, so the group list
		// reply broadcast is not missed.
		ReceiverSecurityOperation = new BroadcastSecurityOperation();//初始化功能广播
        IntentFilter filter = new IntentFilter();//初始化过滤字符串
        filter.addAction(DEVICE_SECURITY_OPERATION_ACTION);//设置过滤字符串
        this.registerReceiver(ReceiverSecurityOperation, filter);//注册广播接收者
        // Starts the request chain, which the receiver continues step by step.
        this.initData();
	}
	
	private void initData(){
		this.getGroupList();
	}
	
	/**
	 * Looks up every view, sets the title from the alias and builds the three tabs (channel,
	 * control point, module). It has to run again whenever setContentView replaces the layout.
	 */
	private void initView(){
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
		tvTitle.setText(mAlias);
		ivStop.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.vedio_play));
		btScreen.setBackground(ToolClass.readBitmapDrawable(R.drawable.bt_fullscreen));
		tabHost = (TabHost)findViewById(R.id.Tabhost_SecurityOperation);
		// A TabHost found by id must be set up before tabs can be added.
		tabHost.setup();
		
		TabHost.TabSpec Tab_Channel = tabHost.newTabSpec("Tab_Channel");
		Tab_Channel.setContent(R.id.Tab_Channel_SecurityOperation);
		Tab_Channel.setIndicator(getResources().getString(R.string.monitorSecurity_Operation_Channel), getResources().getDrawable(R.drawable.security_channel));
		
		TabHost.TabSpec Tab_Control = tabHost.newTabSpec("Tab_Control");
		Tab_Control.setContent(R.id.Tab_Control_SecurityOperation);
		Tab_Control.setIndicator(getResources().getString(R.string.monitorSecurity_Operation_ControlPoint), getResources().getDrawable(R.drawable.security_control));
		
		TabHost.TabSpec Tab_Module = tabHost.newTabSpec("Tab_Module");
		Tab_Module.setContent(R.id.Tab_Module_SecurityOperation);
		Tab_Module.setIndicator(getResources().getString(R.string.monitorSecurity_Operation_Module), getResources().getDrawable(R.drawable.security_module));
		
		tabHost.addTab(Tab_Channel);
		tabHost.addTab(Tab_Control);
		tabHost.addTab(Tab_Module);
	}
	
	/**
	 * Attaches all listeners to the current view objects. It has to run again after every
	 * initView, because the rebuilt views have no listeners.
	 */
	private void initEvent(){
		btReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// While in landscape, the return button goes back to portrait instead of closing
				// the screen.
				if(isPortLand){
					DonwayOperation.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置为竖屏
					isPortLand = false;
				}else{
					DonwayOperation.this.finish();
				}
			}
		});
		
		btScreen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isPortLand){
					DonwayOperation.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置为横屏
					isPortLand = true;
					// The current labels are saved here because the portrait rebuild restores them
					// from these fields.
					cChannelState = tvChannel.getText().toString().trim();
					cContectState = tvConnect.getText().toString().trim();
				}else{
					DonwayOperation.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置为竖屏
					isPortLand = false;
				}
			}
		});
		
		btConnect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// All four connection fields must be non-empty; otherwise only a hint toast is
				// shown.
				if("".equals(mIp) || "".equals(mPort) || "".equals(mUser) || "".equals(mPwd)){
					Utils.showToast(DonwayOperation.this, getResources().getString(R.string.monitorSecurity_Operation_SetConnect));
				}else{
					if(mRepeatClick){
						mRepeatClick = false;
						
						// DoConnect returns its result synchronously, and the UI is updated from
						// that result at once.
						mGogoStatus = m_gogojar.DoConnect(mIp, mPort, mUser, mPwd);
						if(mGogoStatus){
							ivStop.setVisibility(View.GONE);
							isConnect = true;
							tvChannel.setText("CH1");
							iChannel = 1;//当前通道
							// Shows the connect text saved at the last stop or landscape switch.
							tvConnect.setText(cContectState);
							tvConnect.setTextColor(getResources().getColor(R.color.white));
							controlShow(isConnect);
						}else{
							ivStop.setVisibility(View.VISIBLE);
							isConnect = false;
							tvConnect.setText(getResources().getString(R.string.monitorSecurity_Operation_ConnectFails));
							Utils.showToast(DonwayOperation.this, getResources().getString(R.string.monitorSecurity_Operation_ConnectFails));
						}
						// Re-enabled on both outcomes so the next click is accepted.
						mRepeatClick = true;
					}
				}
			}
		});
		
		btStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The current connect text is saved before it is replaced by the stopped text, so
				// the next successful connect can restore it.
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
		
		btSetState.setOnClickListener(new View.OnClickListener() {//设置警戒
			public void onClick(View v) {
				m_gogojar.SecuritySetting("ON");//设置布防指令
			}
		});
		
		btRemoveState.setOnClickListener(new View.OnClickListener() {//设置解除警戒
			public void onClick(View v) {
				m_gogojar.SecuritySetting("OFF");//设置撤防指令
			}
		});
		
		// Switches channels by horizontal swipes on the image, and only while the stack reports a
		// connection.
		ivChannel.setOnTouchListener(new View.OnTouchListener() {//实现左右滑动切换通道
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if(m_gogojar != null && mGogoStatus){
					switch(event.getAction())	{
				        case MotionEvent.ACTION_DOWN:
				        	mPosX = event.getX();
				        	mPosY = event.getY();
				        	break;
				        case MotionEvent.ACTION_UP:
				        	mCurrentPosX = event.getX();
				        	mCurrentPosY = event.getY();
				        	// Example: down at x=200, up at x=300 with 20 px of vertical change is
				        	// a right swipe, and channel 2 becomes 1. From channel 1 the counter
				        	// drops to 0 and is reset to 1 without sending anything. A vertical
				        	// change of 50 px or more ignores the gesture.
				        	if(mCurrentPosX - mPosX > 0 && Math.abs(mCurrentPosY - mPosY) < 50){ //向右滑动切换到前一通道
				        		iChannel--;
				        		if(iChannel >= 1){
				        			m_gogojar.ChangeVideoChannel(iChannel);
				        			tvChannel.setText("CH" + String.valueOf(iChannel));
				        		}else{
				        			iChannel = 1;
				        		}
				        	}else if(mCurrentPosX - mPosX < 0 && Math.abs(mCurrentPosY - mPosY) < 50){ //向左滑动切换到下一个通道
				        		iChannel++;
				        		if(iChannel <= 4){
				        			m_gogojar.ChangeVideoChannel(iChannel);
				        			tvChannel.setText("CH" + String.valueOf(iChannel));
				        		}else{
				        			iChannel = 4;
				        		}
				        	}
				        	break;
				    }
					// The touch is consumed while connected so that ACTION_UP is delivered after
					// ACTION_DOWN; if ACTION_DOWN is not consumed, the view normally gets no
					// further events of that gesture.
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * Copies the shared control, channel, device and commonly lists into map rows, using the
	 * lengths reported by ArrayListLength. The module rows keep only layers 0 and 8.
	 */
	private void loadArrayData(){
		gvControlItem.clear();
		for(int i=0; i<ArrayListLength.getDonwaySecurityControlListLength(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("controlId", MyArrayList.donwaySecurityControlList.get(i).getControlId());
			map.put("controlName", MyArrayList.donwaySecurityControlList.get(i).getControlName());
			map.put("controlValue", MyArrayList.donwaySecurityControlList.get(i).getControlValue());
			gvControlItem.add(map);
		}
		
		gvChannelItem.clear();
		for(int i=0; i<ArrayListLength.getDonwaySecurityChannelListLength(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("channelId", MyArrayList.donwaySecurityChannelList.get(i).getChannelId());
			map.put("channelName", MyArrayList.donwaySecurityChannelList.get(i).getChannelName());
			map.put("channelValue", MyArrayList.donwaySecurityChannelList.get(i).getChannelValue());
			gvChannelItem.add(map);
		}
		
		lvDeviceItem.clear();
		for(int i=0; i<ArrayListLength.getDonwaySecurityDeviceListLength(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sysnoId", MyArrayList.donwaySecurityDeviceList.get(i).getSysnoId());
			map.put("deviceId", MyArrayList.donwaySecurityDeviceList.get(i).getDeviceId());
			map.put("nodeNo", MyArrayList.donwaySecurityDeviceList.get(i).getNodeNo());
			lvDeviceItem.add(map);
		}
		
		lvModuleItem.clear();
		for(int i=0; i<ArrayListLength.getSceneCommonlyListLength(); i++){
			int iLayer = MyArrayList.sceneCommonlyList.get(i).getLayer();
			if(iLayer == 0 || iLayer == 8){//只显示第0层和第8层
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sysnoId", MyArrayList.sceneCommonlyList.get(i).getSysNo());
				map.put("sceneId", MyArrayList.sceneCommonlyList.get(i).getSceneId());
				map.put("deviceId", MyArrayList.sceneCommonlyList.get(i).getDeviceId());
				map.put("noteNoId", MyArrayList.sceneCommonlyList.get(i).getNoteNo());
				map.put("layer", MyArrayList.sceneCommonlyList.get(i).getLayer());
				map.put("sort", MyArrayList.sceneCommonlyList.get(i).getSort());
				map.put("name", MyArrayList.sceneCommonlyList.get(i).getCommlayName());
				lvModuleItem.add(map);
			}
		}
	}
	
	/**
	 * Reloads the rows and creates new adapters for both grids and the module list. It runs when
	 * the name list arrives and on return to portrait.
	 */
	private void dataAdapter(){
		this.loadArrayData();
		
		controlAdapter = new BaseAdapter() {
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// A recycled row already carries its holder in its tag; a new row is inflated and
				// tagged.
				if(convertView != null){
					holder = (ViewHolder)convertView.getTag();
				}else{
					convertView = LayoutInflater.from(DonwayOperation.this).inflate(R.layout.item_grid_key, null);
					holder = new ViewHolder();
					holder.btKey = (Button)convertView.findViewById(R.id.Bt_key_romotekeyset);
					convertView.setTag(holder);
				}
				holder.btKey.setText(gvControlItem.get(position).get("controlName").toString());
				// The listener is set again on every getView so that a recycled button acts on its
				// current position.
				holder.btKey.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The value is narrowed to a byte when sent, so for example 200 is sent as
						// -56, which has the same bit pattern 0xC8.
						int mControlId = Integer.valueOf(gvControlItem.get(position).get("controlValue").toString());
						if(isConnect){
							// Clicks while disconnected do nothing.
							m_gogojar.SendRelayCMD((byte)mControlId);
						}
					}
				});
				return convertView;
			}
			public Object getItem(int position) {
				return null;
			}
			public long getItemId(int position) {
				return 0;
			}
			public int getCount() {
				return gvControlItem.size();
			}
		};
		gvControl.setAdapter(controlAdapter);
		
		channelAdapter = new BaseAdapter() {
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if(convertView != null){
					holder = (ViewHolder)convertView.getTag();
				}else{
					convertView = LayoutInflater.from(DonwayOperation.this).inflate(R.layout.item_grid_key, null);
					holder = new ViewHolder();
					holder.btKey = (Button)convertView.findViewById(R.id.Bt_key_romotekeyset);
					convertView.setTag(holder);
				}
				holder.btKey.setText(gvChannelItem.get(position).get("channelName").toString().trim());
				holder.btKey.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v){
						// The parsed value is passed as a channel number, and iChannel is updated
						// so that swipes continue from this channel.
						int mChannelId = Integer.valueOf(gvChannelItem.get(position).get("channelValue").toString());
						if(isConnect){
							m_gogojar.ChangeVideoChannel(mChannelId);//重新加载通道
							tvChannel.setText("CH" + String.valueOf(mChannelId));
							iChannel = mChannelId;
						}
					}
				});
				return convertView;
			}
			public Object getItem(int position) {
				return null;
			}
			public long getItemId(int position) {
				return 0;
			}
			public int getCount() {
				return gvChannelItem.size();
			}
		};
		gvChannel.setAdapter(channelAdapter);
		
		// Gets lvModuleItem itself, which is why refreshAdapter only reloads that list and
		// notifies this adapter.
		moduleAdapter = new SceneOperationModuleAdapter(this, lvModuleItem, mSceneId);
		lvModule.setAdapter(moduleAdapter);
	}
	
	/**
	 * Refills the row lists in place and notifies only the module adapter; the grid adapters are
	 * not notified.
	 */
	private void refreshAdapter(){
		this.loadArrayData();
		ToolClass.refreshSceneOperationModuleAdapter(moduleAdapter);
	}
	
	/**
	 * Caches the one button in a recycled grid cell.
	 */
	private class ViewHolder{
		Button btKey;
	}
	
	//获取指令
	private void getControlList(){
		// The system number is cast to a byte, so only its low 8 bits are sent.
		DataSend.hostManagement(true, (byte)0, (byte)11, new byte[]{0x10,(byte)mFsysno});
	}
	
	private void getChannelList(){
		DataSend.hostManagement(true, (byte)0, (byte)11, new byte[]{0x20,(byte)mFsysno});
	}
	
	/**
	 * First step of the chain; it also starts the waiting indicator that later replies end with
	 * waitOver.
	 */
	private void getGroupList(){//获取分组列表
		SendWaiting.RunTime(DonwayOperation.this, 10);
		DataSend.hostManagement(true, (byte)0, (byte)12, new byte[]{0});
	}
	
	private void getCommonlyList(){//获取常用列表
		DataSend.hostManagement(true, (byte)0, (byte)3, new byte[]{(byte)0x90,(byte)mSceneId});
	}
	
	private void getCommonlyModuleKeyList(){//获取常用模块按键列表
		DataSend.hostManagement(true, (byte)0, (byte)3, new byte[]{(byte)0x91,(byte)mSceneId});
	}
	
	private void getCommonlyNameList(){//获取模块按键名称
		DataSend.hostManagement(true, (byte)0, (byte)4, new byte[]{0x16,(byte)mSceneId});
	}
	
	//定义广播用于接收通信消息
	private BroadcastSecurityOperation ReceiverSecurityOperation = null;
	public static final String DEVICE_SECURITY_OPERATION_ACTION = "com.ka.action.DEVICE_SECURITY_OPERATION_ACTION";
	//广播接收者
    private class BroadcastSecurityOperation extends BroadcastReceiver{
        public void onReceive(Context context, Intent intent){
        	if(intent.getBooleanExtra("Broadcast_DeviceGroupList", false)){//获取设备分组列表
        		getControlList();
        	}
        	if(intent.getBooleanExtra("Broadcast_ControlList", false)){//获取控制点列表
        		getChannelList();
        	}
        	if(intent.getBooleanExtra("Broadcast_ChannelList", false)){//获取通道列表
        		getCommonlyList();
        	}
        	if(intent.getBooleanExtra("Broadcast_CommonlyList", false)){//获取常用列表
        		getCommonlyModuleKeyList();
        	}
        	if(intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList", false)){//获取场景模块中按键列表
        		// After a key upload, the module key reply ends the wait and refreshes the
        		// adapters instead of asking for names again.
        		if(isTempRefresh){
        			SendWaiting.waitOver();//等待结束
        			isTempRefresh = false;
        			refreshAdapter();
        		}else{
        			getCommonlyNameList();
        		}
        	}
        	// Last step of the first load: the wait ends and the adapters are built.
        	if(intent.getBooleanExtra("Broadcast_CommonlyKeyName", false)){//获取模块按键的名称
        		SendWaiting.waitOver();//等待结束
        		dataAdapter();
        	}
        	// Starts a temporary refresh that stops at the module key list step.
        	if(intent.getBooleanExtra("Broadcast_CommonlyModuleKeyUp", false)){//获取场景模块中按键上传
        		isTempRefresh = true;
        		getCommonlyModuleKeyList();
        	}
        	if(intent.getBooleanExtra("Broadcast_ModuleKeyList", false)){//获取模块按键列表
        		SendWaiting.waitOver();//等待结束
				// Opens the remote key screen for the first entry of the name list; if the list is
				// empty, nothing opens.
				if(ArrayListLength.getSceneCommonlyModuleKeyNameListLength() > 0){
					startActivity(new Intent(DonwayOperation.this, RemoteKeyOperation.class)
											.putExtra("remoteId", MyArrayList.sceneCommonlyModuleKeyNameList.get(0).getRemoteId())
											.putExtra("nameRemote", MyArrayList.sceneCommonlyModuleKeyNameList.get(0).getRemoteName())
											.putExtra("irtransId", iIrtransId)
											.putExtra("isCall", false));
				}
        	}
        	if(intent.getBooleanExtra("Broadcast_RemoteAllKeyList", false)){//获取遥控器所有按键列表
        		// Sets the shared stop flag read by InitSystem when a remote's full key list
        		// arrives.
        		InitSystem.stopThread = true;//遥控加载全部按键特殊处理
        	}
        	if(intent.getBooleanExtra("Broadcast_CommonlyExecution", false)){//执行常用设备
        		SendWaiting.waitOver();//等待结束
        	}
        	if(intent.getBooleanExtra("Broadcast_Refresh", false)){//刷新列表
        		refreshAdapter();
        	}
        	if(intent.getBooleanExtra("Broadcast_SecurityGroupState", false)){
        		int mGroupid = intent.getIntExtra("groupId", 0);
        		int mGroupstate = intent.getIntExtra("groupState", 0);
        		// The group list search runs in the background, and the refresh happens
        		// afterwards.
        		new RefreshGroupStatusAsyncTask(mGroupid, mGroupstate).execute();
        	}
        	// Any non-empty message is an error reply: the wait ends and the text is shown.
        	String cMsg = intent.getStringExtra("Broadcast_Msg");
        	if(!TextUtils.isEmpty(cMsg)){//数据返回有误
        		SendWaiting.waitOver();//等待结束
        		Utils.showToast(DonwayOperation.this, cMsg);
        	}
        }
    }
    
  //异步线程循环查找
  	private class RefreshGroupStatusAsyncTask extends AsyncTask <Void, Void, Boolean>{
  		int mGroupid = 0, mGroupstate = 0;
  		
  		protected RefreshGroupStatusAsyncTask(int mGroupid, int mGroupstate) {
  			this.mGroupid = mGroupid;
  			this.mGroupstate = mGroupstate;
  		}

  		@Override
  		protected Boolean doInBackground(Void... params) {
				boolean mResult = false;
				// Stops at the first match, so a duplicate id later in the list keeps its old
				// state.
				for(int i=0; i<ToolClass.getDeviceGroupLength(); i++){
					if(MyArrayList.deviceGroupList.get(i).getDeviceGroupId() == mGroupid){
						MyArrayList.deviceGroupList.get(i).setDeviceGroupState(mGroupstate);
						mResult = true;
						break;
					}
				}
  			return mResult;
  		}

  		/**
  		 * Refreshes the adapters only when a group was found; an unknown id changes nothing.
  		 */
  		protected void onPostExecute(Boolean result) {
  			super.onPostExecute(result);
  			if(result){
  				refreshAdapter();
  			}
  		}
  	}
    
    @Override
    //当屏幕方向改变时执行的方法
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
    		this.setContentView(R.layout.security_operation);//设置布局
    		this.initView();//初始化控件
    		this.initEvent();//初始化点击事件
    		
    		controlShow(isConnect);
    		btScreen.setVisibility(View.GONE);
    		Utils.showToast(DonwayOperation.this, getResources().getString(R.string.fullScreen_Toast));
    	}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
    		this.setContentView(R.layout.security_operation);//设置布局
    		this.initView();//初始化控件
    		// dataAdapter has to run after initView, because it binds the newly looked-up grids
    		// and list.
    		this.dataAdapter();
    		this.initEvent();//初始化点击事件
    		
    		btScreen.setBackground(ToolClass.readBitmapDrawable(R.drawable.bt_fullscreen));
    		btScreen.setVisibility(View.VISIBLE);
    		tvChannel.setText(cChannelState);
    		tvConnect.setText(cContectState);
    		controlShow(isConnect);
    	}
    }
    
  //连接、控制
    private void controlShow(boolean isConnect){
    	if(isConnect){
    		btConnect.setEnabled(false);
    		btStop.setEnabled(true);
    		btRemoveState.setEnabled(true);
    		btSetState.setEnabled(true);
    		btConnect.setTextColor(getResources().getColor(R.color.enableColor));
    		btStop.setTextColor(getResources().getColor(R.color.red));
    		btRemoveState.setTextColor(getResources().getColor(R.color.white));
    		btSetState.setTextColor(getResources().getColor(R.color.red));
    	}else{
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
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean flag = true;
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            if(isPortLand){
            	DonwayOperation.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置为竖屏
            	isPortLand = false;
            }else{
            	finish();
            }
        }else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	unregisterReceiver(ReceiverSecurityOperation);//注销功能广播
    	if(isConnect){
    		m_gogojar.DoStopConnect();
    	}
    }
}
