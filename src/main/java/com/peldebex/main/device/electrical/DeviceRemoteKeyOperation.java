/*
 * Shows the keys of one infrared remote as a grid of buttons and either sends a learned key or
 * hands a chosen key back to other screens. onCreate reads the relay id, remote id, remote name
 * and call flag from the launching Intent, then builds the views, sends a host-management request
 * and registers ReceiverKey. When ReceiverKey gets a list-ready broadcast, it rebuilds
 * listImageItem from MyArrayList.irRcBtLists and installs a new adapter. A tap in call mode sends
 * the key's ids to several configuration screens and finishes. Otherwise a learned key is sent in
 * one of two frame formats, chosen by InitOther.getDeviceNodesId for the relay.
 */
package com.peldebex.main.device.electrical;

import android.app.Activity;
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
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceRemoteKeyOperation extends Activity
{
	//注册广播名称
	public static final String DEVICE_REMOTE_BT_LIST_OPERATION_ACTION="com.ka.action.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION";
	
	//中继器ID
	private int iIrtransId=0;
	//遥控列表ID
	private int iRemoteId=0;
	//遥控列表名称
	private String cNameRemote="";
	//是否跳转
	private boolean bIsCall=false;
	
	//主布局
	private LinearLayout layoutTheme=null;
	//返回
	private Button btReturn=null;
	//导入文件
	private Button btImport=null;
	//导出文件
	private Button btExport=null;
	//添加按钮
	private Button btAdd=null;
	//遥控列表名称
	private TextView tvTitle=null;
	//遥控按键列表
	private GridView gv=null;
	//加载遥控键GridView的Adapter
	private ArrayList<HashMap<String, Object>> listImageItem=new ArrayList<HashMap<String, Object>>();
	/**
	 * Replaced by a new anonymous adapter on every list broadcast rather than being reused.
	 */
	private BaseAdapter listItemAdapter=null;
	
	//自定义广播接收器
	private BroadcastRemoteListSet ReceiverKey=null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_remote_key);
		
		// Records this activity as the current context in InitGw and adds it to the
		// ExitApplication registry.
		InitGw.nowContext=this;
		ExitApplication.getInstance().addActivity(this);
		
		Intent intentLocal=this.getIntent();
		iIrtransId=intentLocal.getIntExtra("irtransId", 0);
		iRemoteId=intentLocal.getIntExtra("remoteId", 0);
		// getStringExtra returns null when the extra is absent, and that value is passed straight
		// to tvTitle in initControl.
		cNameRemote=intentLocal.getStringExtra("nameRemote");
		bIsCall=intentLocal.getBooleanExtra("isCall", false);
		
		// initControl must run before initEvent, because the return listener is attached to the
		// btReturn found there.
		initControl();
		initEvent();
		
		//发送获取对应的子设备信息
		SendCommand();
		//注册广播
		ReceiverKey=new BroadcastRemoteListSet();
		// Registration comes after SendCommand, so only broadcasts sent after this point reach
		// ReceiverKey.
		IntentFilter filter=new IntentFilter();
		filter.addAction(DEVICE_REMOTE_BT_LIST_OPERATION_ACTION);
		registerReceiver(ReceiverKey, filter);
	}
	
	/**
	 * 初始化控件
	 */
	private void initControl()
	{
		layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_DeviceRemoteKey);
		btReturn=(Button)findViewById(R.id.Bt_Return_RemoteKey);
		tvTitle=(TextView)findViewById(R.id.Tv_Title_Remotekey);
		gv=(GridView)findViewById(R.id.Gv_List_Remotekey);
		btImport=(Button)findViewById(R.id.Bt_Import_Remotekey);
		btExport=(Button)findViewById(R.id.Bt_Export_Remotekey);
		btAdd=(Button)findViewById(R.id.Bt_Add_Remotekey);
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		//将导入文件、导出文件、添加按键的按钮隐藏
		btImport.setVisibility(View.GONE);
		btExport.setVisibility(View.GONE);
		btAdd.setVisibility(View.GONE);
		tvTitle.setText(cNameRemote);
	}
	
	/**
	 * 初始化控件事件
	 */
	private void initEvent()
	{
		//返回
		btReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 加载数组
	 */
	private void loadArrayList()
	{
		// Cleared first so that a repeated list broadcast rebuilds the rows instead of appending
		// duplicates.
		listImageItem.clear();
		//加载数组
		for (int i=0; i<ArrayListLength.getIrRcBtListsLength();i++)
		{
			// One map per entry of the shared MyArrayList.irRcBtLists, in the same order, with the
			// count taken from ArrayListLength.getIrRcBtListsLength().
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("btSysnoId", MyArrayList.irRcBtLists.get(i).getSysnoId());
			map.put("btKeyId", MyArrayList.irRcBtLists.get(i).getRemoteKeyId());
			map.put("remoteId", MyArrayList.irRcBtLists.get(i).getRemoteId());
			map.put("keyName", MyArrayList.irRcBtLists.get(i).getRemoteKeyName());
			map.put("learn", MyArrayList.irRcBtLists.get(i).getLeanState());
			listImageItem.add(map);
		}
	}
	
	/**
	 * 加载适配器，并设置点击事件
	 */
	private void loadAdapter()
	{
		//加载数组
		loadArrayList();
		//定义自己的ITEM样式
		listItemAdapter=new BaseAdapter(){
			@Override
			public int getCount() {
				return listImageItem.size();
			}
			// getItem and getItemId return null and 0; getView reads rows from listImageItem by
			// position instead.
			@Override
			public Object getItem(int arg0) { return null; }
			@Override
			public long getItemId(int arg0) { return 0; }
			@Override
			public View getView(final int position, View convertView,ViewGroup parent)
			{
				ViewHolder holder=null;
				// The GridView hands back recycled views whose tag already holds a ViewHolder, so
				// inflation and findViewById happen only once per created view.
				if (convertView != null) {
					//如果缓存convertView不为空，则直接对缓存进行操作
					holder=(ViewHolder)convertView.getTag();
				} else {
	                //如果convertView为空,则表示第一次显示该条项目,需要创建一个item
					//动态加载
					convertView=LayoutInflater.from(DeviceRemoteKeyOperation.this).inflate(R.layout.item_grid_key, null);
					
					holder=new ViewHolder();
                    holder.buttonKey=(Button)convertView.findViewById(R.id.Bt_key_romotekeyset);
                    
                    //将视图持有this对象存入缓存
                    convertView.setTag(holder);
				}
				
				//设置内容
				holder.buttonKey.setText(listImageItem.get(position).get("keyName").toString().trim());
				
				// learn greater than 0 means the key was learned: the label turns black and a tap
				// sends it. With 0 or less the label is red and, outside call mode, a tap does
				// nothing.
				final int mCLean=(Integer)listImageItem.get(position).get("learn");
				
				//如果学习成功了显示黑色
				if(mCLean>0)
				{
					holder.buttonKey.setTextColor(getResources().getColor(R.color.black));
				}
				else
				{
					holder.buttonKey.setTextColor(getResources().getColor(R.color.red));
				}
				
				//该按键的ID
				final int iKeyId=(Integer) listImageItem.get(position).get("btKeyId");
				//按键SysnoID
				final int iKeySysnoId=(Integer) listImageItem.get(position).get("btSysnoId");
				final String cKeyName=listImageItem.get(position).get("keyName").toString();
				
				//按键的点击事件
				holder.buttonKey.setOnClickListener(new View.OnClickListener(){
					// Call mode is checked before the learned state, so even an unlearned key is
					// broadcast back and the screen closes.
					@Override
					public void onClick(View v) {
						//是否是调用
						if(bIsCall)
						{//调用
							//发送广播到场景列表（配置时需要）
							sendBroadcast(new Intent("com.ka.action.SCENE_IRTRANS_STATE_ACTION")
								.putExtra("keySysnoId", iKeySysnoId)
								.putExtra("keyId", iKeyId)
								.putExtra("keyName", cKeyName)
								.putExtra("remoteName", cNameRemote));
							//发送广播到场景列表（运行时需要）
							sendBroadcast(new Intent("com.ka.action.SCENE_CHOICE_COMMONLYDEVICE_ACTION")
								.putExtra("keyId", iKeyId));
							//发送广播到场景列表（初始化遥控键ID）
							sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION")
								.putExtra("keyId", iKeyId)
								.putExtra("irtransId", iIrtransId));
							//发送广播到电源开关设置界面
							sendBroadcast(new Intent("com.ka.action.DEVICE_POWERSWITCH_SET_ACTION")
								.putExtra("remoteKeySysnoId", iKeySysnoId)
								.putExtra("keyName", cKeyName)
								.putExtra("remoteName", cNameRemote));
							//发送广播到远程音控配置界面
							sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION")
								.putExtra("keyId", iKeyId)
								.putExtra("SetSubDevice", iIrtransId));
							//发送广播到RFID读卡器配置
							sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION")
								.putExtra("keyId", iKeyId)
								.putExtra("SetSubDevice", iIrtransId));
							// Closes this screen once all six broadcasts are sent.
							finish();
						}
						else if(mCLean>0)
						{//点击发送
							// A node id of 2 selects the 8-byte host-management frame; any other
							// value sends a 2-byte key id through deviceManagement addressed to
							// the relay.
							if(InitOther.getDeviceNodesId(iIrtransId)==2)
							{//网关
								// Frame layout: 26, relay id, 1, key id low byte, key id high
								// byte, 1, 0, 0. For key id 300 (0x012C), bytes 3 and 4 become
								// 0x2C and 0x01.
								byte[] mByteData=new byte[8];
								mByteData[0]=26;
								mByteData[1]=(byte)iIrtransId;
								mByteData[2]=1;
								mByteData[3]=(byte)(iKeyId & 0xFF);
								mByteData[4]=(byte)(iKeyId >> 8);
								mByteData[5]=1;
								mByteData[6]=0;
								mByteData[7]=0;
								//发送主机管理数据
								DataSend.hostManagement(false, (byte)0, (byte)4, mByteData);
							}
							else
							{//其他
								//按键ID
								byte[] mByteKeyId=new byte[2];
								// The key id is sent low byte first; the byte casts drop any bits
								// above 16.
								mByteKeyId[0]=(byte)(iKeyId & 0xFF);
								mByteKeyId[1]=(byte)(iKeyId >> 8);
								DataSend.deviceManagement((byte)iIrtransId, (byte)5, mByteKeyId);
							}
							//延时200ms
							try {
								// Sleeps 200 ms on the thread that runs the click handler after
								// each send.
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
				return convertView;
			}
		};
		gv.setAdapter(listItemAdapter);
	}
	
	/**
	 * 请求主机管理
	 */
	private void SendCommand()
	{
		//显示等待
		SendWaiting.RunTime(this);
		//数据
		byte[] mByteData=new byte[2];
		// Two-byte request: 0x10, then the remote id cast to a byte, so an id of 260 is sent as 4.
		mByteData[0]=0x10;
		mByteData[1]=(byte)iRemoteId;
		//发送主机管理数据
		DataSend.hostManagement(true, (byte)0, (byte)4, mByteData);
	}
	
	//局部存储类
	private class ViewHolder {
        Button buttonKey;
    }
	
	@Override
	protected void onDestroy()
	{
		// Pairs with the single registerReceiver call in onCreate.
		super.onDestroy();
		//注销广播
		unregisterReceiver(ReceiverKey);
	}
	
	//自定义广播
	private class BroadcastRemoteListSet extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Broadcast_List true closes the wait layer and rebuilds the array and adapter. This
			// check and the message check below are independent, so one intent can trigger both.
			boolean bResult=intent.getBooleanExtra("Broadcast_List", false);
			if(bResult)
			{
				//关闭等待层
				SendWaiting.waitOver();
				loadAdapter();
				//刷新GridView
				InitOther.refreshBaseAdapter(listItemAdapter);
			}
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			// A non-empty Broadcast_Msg also closes the wait layer and is shown as a toast; null
			// or empty text is ignored.
			if(!TextUtils.isEmpty(cMsg))
			{
				//关闭等待层
				SendWaiting.waitOver();
				Utils.showToast(DeviceRemoteKeyOperation.this, cMsg);
			}
		}
	}
}
