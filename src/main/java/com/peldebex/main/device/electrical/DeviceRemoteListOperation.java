/*
 * Lists infrared remotes from the shared MyArrayList.irRcLists and lets the user open a remote's
 * keys or attach a remote in choice mode. onCreate reads deviceId, isCall, isChoice and
 * choiceRemoteId, then sets up the views, sends a host-management request and registers Receiver.
 * When the list broadcast arrives, the receiver rebuilds listImageItem, leaving out the remote
 * whose id equals choiceRemoteId. Each row is marked online or not from MyArrayList.deviceLists. A
 * tap in choice mode sends an add frame and closes; otherwise it opens DeviceRemoteKeyOperation
 * when the remote is online or call mode is on.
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
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceRemoteListOperation extends Activity
{
	//标记监听遥控器列表名称
	public static final String DEVICE_REMOTE_LIST_OPERATION_ACTION="com.ka.action.DEVICE_REMOTE_LIST_OPERATION_ACTION";
	//主布局
	private LinearLayout layoutTheme=null;
	//返回按钮
	private Button btReturn=null;
	//列表
	private ListView lvRclist=null;
	//标题
	private TextView tvTitle=null;
	//添加们按钮
	private Button btAdd=null;
	//当前中继器的Id
	private int mDeviceId=0;
	//是否是操作
	private boolean bIsCall=false;
	//列表适配器
	private BaseAdapter listItemAdapter;
	//是否是选择添加设备
	private boolean bIsChoice=false;
	//被选择的遥控ID
	private int mChoiceRemoteId=0;
	
	/**
	 * Holds the launching Intent; its extras are read once in onCreate.
	 */
	private Intent intentLocal=null;
	
	//加载ListVIew的Adapter
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	//自定义广播接收器
	private BroadcastRemoteListOperation Receiver=null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_remote_list);
		
		InitGw.nowContext=this;
		ExitApplication.getInstance().addActivity(this);
		
		intentLocal=this.getIntent();
		mDeviceId=intentLocal.getIntExtra("deviceId", 0);
		bIsCall=intentLocal.getBooleanExtra("isCall", false);
		bIsChoice=intentLocal.getBooleanExtra("isChoice", false);
		// choiceRemoteId defaults to 0, and loadArrayList skips any remote with this id, so with
		// the default a remote whose id is 0 is also hidden.
		mChoiceRemoteId=intentLocal.getIntExtra("choiceRemoteId", 0);
		
		initControl();
		// Here the request is sent before initEvent; both come before the receiver is registered.
		SendCommand();
		initEvent();
		
		//注册广播
		Receiver=new BroadcastRemoteListOperation();
		IntentFilter filter=new IntentFilter();
		filter.addAction(DEVICE_REMOTE_LIST_OPERATION_ACTION);
		registerReceiver(Receiver, filter);
	}
	
	/**
	 * 初始化控件
	 */
	private void initControl()
	{
		layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_DeviceRemoteList);
		btReturn=(Button)findViewById(R.id.Bt_Return_RemoteList);
		tvTitle=(TextView)findViewById(R.id.Tv_title_RemoteList);
		lvRclist=(ListView)findViewById(R.id.Lv_list_remotecontrol);
		btAdd=(Button)findViewById(R.id.Bt_add_remotecontrol);
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		//将添加按钮隐藏
		btAdd.setVisibility(View.GONE);
		
		// In choice mode the title is a fixed string resource instead of the relay name from
		// InitOther.getDeviceName.
		if(!bIsChoice)
		{
			//设置标题
			tvTitle.setText(InitOther.getDeviceName(mDeviceId,0));
		}
		else
		{
			tvTitle.setText(getResources().getString(R.string.hostRemote_IrRemote));
		}
	}
	
	/**
	 * 初始化控件事件
	 */
	private void initEvent()
	{
		//列表点击事件
		lvRclist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			// Row values are read back with toString and parseInt, so the irtransId and remoteId
			// entries must print as plain integers.
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long id) 
			{
				//是否在线
				String cOnline=listImageItem.get(position).get("online").toString();
				//中继器ID
				final int iIrtransId=Integer.parseInt(listImageItem.get(position).get("irtransId").toString());
				//控制列表ID
				final int iRemoteId=Integer.parseInt(listImageItem.get(position).get("remoteId").toString());
				//控制名称
				final String cNameReomte=listImageItem.get(position).get("nameRemote").toString();
				
				if(bIsChoice)
				{//选择模式
					//添加
					byte[] mByteData=new byte[4];
					// Add frame: 0x1C, relay id, the choiceRemoteId from the Intent, then the
					// tapped remote id, each cast to one byte. The wait layer is started, and this
					// screen finishes right after sending.
					mByteData[0]=0x1C;
					//中继器ID
					mByteData[1]=(byte)iIrtransId;
					//添加遥控索引
					mByteData[2]=(byte)mChoiceRemoteId;
					//遥控列表ID
					mByteData[3]=(byte)iRemoteId;
					
					SendWaiting.RunTime(DeviceRemoteListOperation.this);
					
					//发送主机管理数据
					DataSend.hostManagement(false, (byte)0, (byte)4, mByteData);
					finish();
				}
				else
				{
					//判断设备是否在线
					if(cOnline.equals("1") || bIsCall)
					{//在线
						//跳转到遥控键值设置界面
						startActivity(new Intent(DeviceRemoteListOperation.this,DeviceRemoteKeyOperation.class)
							.putExtra("remoteId", iRemoteId)
							.putExtra("nameRemote", cNameReomte)
							.putExtra("irtransId", iIrtransId)
							.putExtra("isCall", bIsCall));
						
						// Only in call mode does the list finish after starting the key screen.
						// Outside call mode an offline row (online not "1") does nothing.
						if(bIsCall)
						{
							finish();
						}
					}
				}
			}
		});
		
		//顶部返回按钮
		btReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 添加集合
	 */
	private void loadArrayList()
	{
		// Cleared so that each list broadcast rebuilds the rows from scratch.
		listImageItem.clear();
		//加载数组
		for (int i=0; i<ArrayListLength.getIrRcListsLength();i++)
		{
			// Skips the remote chosen by the caller, so it is not offered as a target for itself.
			if(mChoiceRemoteId!=MyArrayList.irRcLists.get(i).getRemoteId())
			{
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("remoteId", MyArrayList.irRcLists.get(i).getRemoteId());
				map.put("nameRemote", MyArrayList.irRcLists.get(i).getRemoteName());
				map.put("irtransId", MyArrayList.irRcLists.get(i).getIrtransId());
				// Icon resource id from getDeviceIcon, built from 2, the relay's device type, the
				// remote's icon and the relay's node id; getView casts it back to Integer.
				map.put("icon", InitOther.getDeviceIcon(2, InitOther.getDeviceType(MyArrayList.irRcLists.get(i).getIrtransId())
						,MyArrayList.irRcLists.get(i).getRemoteIcon(),InitOther.getDeviceNodesId(MyArrayList.irRcLists.get(i).getIrtransId())));
				//在线标示
				String cIsonlise="0";
				// Linear search of deviceLists for this remote's relay. The first match supplies
				// the online value as a string, and a relay that is not found stays "0", so it
				// shows as offline.
				for(int n=0;n<ArrayListLength.getDeviceListsLength();n++)
				{
					if(MyArrayList.irRcLists.get(i).getIrtransId()==MyArrayList.deviceLists.get(n).getDeviceId())
					{
						cIsonlise=String.valueOf(MyArrayList.deviceLists.get(n).getDeviceOnline());
						break;
					}
				}
				//在线标示
				map.put("online", cIsonlise);
				
				listImageItem.add(map);
			}
		}
	}
	
	/**
	 * 加载列表
	 */
	private void LoadList()
	{
		//加载数组
		loadArrayList();
		//定义自己的ITEM样式
		listItemAdapter = new BaseAdapter(){
			@Override
			public int getCount() {
				return listImageItem.size();
			}
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			@Override
			public long getItemId(int arg0) {
				return 0;
			}
			@Override
			public View getView(final int position, View convertView,ViewGroup parent)
			{
				ViewHolder holder=null;
				// Recycled rows reuse the ViewHolder stored in their tag instead of inflating
				// item_device again.
				if (convertView != null) {
					//如果缓存convertView不为空，则直接对缓存进行操作
					holder=(ViewHolder)convertView.getTag();
				} else {
	                //如果convertView为空,则表示第一次显示该条项目,需要创建一个item
					//动态加载
					convertView=LayoutInflater.from(DeviceRemoteListOperation.this).inflate(R.layout.item_device, null);
					
					holder=new ViewHolder();
                    holder.ivDevice=(ImageView)convertView.findViewById(R.id.deviceItemIconIv);
                    holder.tvName=(TextView)convertView.findViewById(R.id.deviceItemNameTv);
                    holder.tvOnline=(TextView)convertView.findViewById(R.id.deviceItemStateOneTv);
                    
                    /**存储,以后直接 通过convertview的tag属性值获取存储的数据*/
                    convertView.setTag(holder);
				}
				
				//设置图片
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer) listImageItem.get(position).get("icon")));
				holder.tvName.setText(listImageItem.get(position).get("nameRemote").toString().trim());
				
				// Only "0" shows the red offline label; any other value just empties the text.
				if("0".equals(listImageItem.get(position).get("online").toString().trim()))
				{
					holder.tvOnline.setText(getResources().getString(R.string.notOnline));
					holder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				}
				else
				{
					holder.tvOnline.setText("");
				}
				
				return convertView;
			}
		};
		// A new adapter is built and attached on every list broadcast.
		lvRclist.setAdapter(listItemAdapter);
	}
	
	/**
	 * 请求主机管理
	 */
	private void SendCommand()
	{
		//显示等待
		SendWaiting.RunTime(this);
		//发送主机管理数据
		DataSend.hostManagement(true, (byte)0, (byte)4, new byte[]{0x00,(byte)mDeviceId});
	}
	
	//局部存储类1
	private class ViewHolder {
        ImageView ivDevice;
        TextView tvName;
        TextView tvOnline;
    }
	
	//自定义广播
	private class BroadcastRemoteListOperation extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Broadcast_RemoteList true closes the wait layer and reloads the list; the message
			// check below runs regardless.
			boolean bResult=intent.getBooleanExtra("Broadcast_RemoteList", false);
			if(bResult)
			{
				//关闭等待层
				SendWaiting.waitOver();
				LoadList();
				//刷新ListView
				InitOther.refreshBaseAdapter(listItemAdapter);
			}
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			// A non-empty Broadcast_Msg closes the wait layer and is shown as a toast.
			if(!TextUtils.isEmpty(cMsg))
			{
				//关闭等待层
				SendWaiting.waitOver();
				Utils.showToast(DeviceRemoteListOperation.this, cMsg);
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Pairs with the registerReceiver call in onCreate.
		super.onDestroy();
		//注销广播
		unregisterReceiver(Receiver);
	}

	@Override
	protected void onRestart() {
		// DeviceRemoteKeyOperation sets InitGw.nowContext to itself in onCreate, so returning here
		// points it back at this list.
		super.onRestart();
		//重新赋值
		InitGw.nowContext=DeviceRemoteListOperation.this;
	}
}
