/*
 * Lets the user pick scenes from the in-memory scene list and either clear a device or clear it
 * and then upload the picked scenes. Both buttons send the clear command. The receiver reads
 * isTypeOperation, set just before the click, to decide whether the clear confirmation ends with a
 * toast or starts the upload thread. Scene rows are copied from MyArrayList.sceneLists into a
 * string table, then into listImageItem maps that the adapter draws. Checkbox changes are written
 * into the slot list, the maps and the table. The upload thread reads the maps' select flags and
 * sends one scene at a time. It waits for a reply broadcast that interrupts its sleep, and it
 * stops early when bUpStopped is set.
 */
package com.peldebex.main.device.integrated;

import android.app.Activity;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.peldebex.tools.other.WaitProgressDialog;
import com.peldebex.tools.service.SendWaiting;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 设备->室内调设置
 */

public class DeviceIndoorsetSet extends Activity
{
	//广播Action标识
	public static final String DEVICE_INDOORSET_SET_ACTION = "com.ka.action.DEVICE_INDOORSET_SET_ACTION";
	//设备ID
	private int iDeviceId = 0;
	/**
	 * The name is null if the intent has no such extra; it is used only as the title.
	 */
	private String cDeviceName = "";
	//操作类型
	private boolean isTypeOperation = false;
	//从数据库获取的数据
	private String[][] selectSceneList = null;
	//内部控件
	private LinearLayout layoutTheme = null;
	private ListView lvList = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private Button btClear = null;
	private Button btUp = null;
	//自定义变量
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();	//列表
	//广播接收者
	private BroadcastSceneIndoorsetSet ReceiverIndoorsetSet = null;
	//上传场景进程
	private Thread uptheard;
	//上传进程是否已停止
	private volatile boolean bUpStopped = false;
	//适配器
	private BaseAdapter listItemAdapter;
	
	/** 重写onCreate
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.device_indoorset_set);
		//程序初始化
		InitGw.nowContext = this;
		
		//窗口管理
		ExitApplication.getInstance().addActivity(this);
		//得到Intent传递的参数
		Intent intentLocal = this.getIntent();
		// loadArray must run before LoadList, because loadArrayList copies selectSceneList rows
		// into listImageItem; otherwise the list shows no rows.
		this.iDeviceId = intentLocal.getIntExtra("deviceId", 0);
		this.cDeviceName = intentLocal.getStringExtra("deviceName");
		//初始化控件
		this.initControl();
		//加载场景数组
		this.loadArray();
		//加载列表
		this.LoadList();
		//初始化事件
		this.initEvent();
		
		this.ReceiverIndoorsetSet = new BroadcastSceneIndoorsetSet();
		//动态广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(DeviceIndoorsetSet.DEVICE_INDOORSET_SET_ACTION);
		this.registerReceiver(this.ReceiverIndoorsetSet, filter);
	}
	
	/** 初始化控件
	 */
	private void initControl() 
	{
		this.layoutTheme = (LinearLayout) this.findViewById(R.id.Laytout_Theme_IndoorsetSet);
		this.btReturn = (Button) this.findViewById(R.id.Bt_Return_IndoorsetSet);
		this.tvTitle = (TextView) this.findViewById(R.id.Tv_Title_IndoorsetSet);
		this.lvList = (ListView) this.findViewById(R.id.Lv_list_IndoorsetSet);
		this.btClear = (Button) this.findViewById(R.id.Bt_Clear_IndoorsetSet);
		this.btUp = (Button) this.findViewById(R.id.Bt_Up_IndoorsetSetSet);
		
		//设置属性
		this.layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		this.tvTitle.setText(this.cDeviceName);
	}
	
	/** 初始化事件
	 */
	private void initEvent() 
	{
		//返回按键
		this.btReturn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				//关闭本activity
				DeviceIndoorsetSet.this.finish();
			}
		});
		//上传场景按键
		this.btUp.setOnClickListener(new View.OnClickListener() 
		{	
			// Upload starts by clearing the device. With the flag true, the receiver starts the
			// upload once the clear is confirmed.
			public void onClick(View v) 
			{
				//设置当前为上传点击
				DeviceIndoorsetSet.this.isTypeOperation = true;
				//调用自定义函数
				DeviceIndoorsetSet.this.ClearScene();
			}
		});
		//只清空场景按键响应
		this.btClear.setOnClickListener(new View.OnClickListener() 
		{		
			// With the flag false, the confirmation only produces a toast.
			public void onClick(View v) 
			{
				//设置当前为清空点击
				DeviceIndoorsetSet.this.isTypeOperation = false;
				//调用自定义函数
				DeviceIndoorsetSet.this.ClearScene();
			}
		});
	}
	
	/** 自定义函数，加载列表数据
	 */
	private void LoadList() 
	{
		// initDate builds the slot states that getView reads by position, so it must run before
		// the adapter is set.
		this.initDate();
		//加载数据列表
		this.loadArrayList();
		//生成适配器的Item和动态数组对应的元素
		this.listItemAdapter = new BaseAdapter()
		{
			public Object getItem(int position) 
			{
				return null;
			}
			
			public long getItemId(int position) 
			{
				return 0;
			}
			
			public View getView(final int position, View convertView, ViewGroup parent) 
			{
				final int index = position;
				ViewHolder viewHolder;
				if(convertView == null)
				{
					viewHolder = new ViewHolder();
					//加载View填充UI
					convertView = LayoutInflater.from(DeviceIndoorsetSet.this).inflate(R.layout.item_device_indoorset_set,null);
					//加载动态内容
					viewHolder.imageView = (ImageView)convertView.findViewById(R.id.Iv_DeviceImage_IndoorsetSetItem);
					viewHolder.textView = (TextView)convertView.findViewById(R.id.Tv_Name_IndoorsetSetItem);
					viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.Cb_Select_IndoorsetSetItem);
					convertView.setTag(viewHolder);
				}
				else
				{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				//加图标
				viewHolder.imageView.setImageDrawable(InitOther.readBitmapDrawable(((Integer) DeviceIndoorsetSet.this.listImageItem.get(position).get("sceneIcon"))));
				//加设备名称
				viewHolder.textView.setText(DeviceIndoorsetSet.this.listImageItem.get(position).get("sceneName").toString().trim());
				// The new listener is attached before setChecked below. This way a recycled
				// checkbox writes to this row's index rather than the row it showed before.
				// setChecked may then call the listener with this row's own state.
				viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
				{					
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if(isChecked)
						{
							// A check is recorded in three places. The slot type restores the box
							// on redraw, the map's select flag is read by the upload thread, and
							// column 3 holds the flag in the table.
							DeviceIndoorsetSet.this.list.get(index).type = SlotItem.TYPE_CHECKED;
							DeviceIndoorsetSet.this.listImageItem.get(index).put("select", true); 
							//修改数据
							DeviceIndoorsetSet.this.selectSceneList[index][3] = "1";
						}
						else
						{
							DeviceIndoorsetSet.this.list.get(index).type = SlotItem.TYPE_NOCHECKED;
							DeviceIndoorsetSet.this.listImageItem.get(index).put("select", false); 
							//修改数据
							DeviceIndoorsetSet.this.selectSceneList[index][3] = "0";
						}
					}
				});
				
				// The box state comes from the slot list, not from the map.
				if (list.get(position).type == SlotItem.TYPE_CHECKED)
				{
					viewHolder.checkBox.setChecked(true);       
				}
				else
				{
					viewHolder.checkBox.setChecked(false);
				}
                
				return convertView;
			}
			
			public int getCount() 
			{
				return DeviceIndoorsetSet.this.listImageItem.size();
			}
		};
		//添加并且显示 
		this.lvList.setAdapter(this.listItemAdapter);
	}
	//单元格类
	class SlotItem 
    {    
        public static final int TYPE_CHECKED = 1;    
        public static final int TYPE_NOCHECKED = 0;      
        String name;    
        int type;//1表示checked，0表示非checked 
		  
        public SlotItem(String name,int type)
        {
        	super();
	        this.name = name;
	        this.type = type;
        }
    }
	private List<SlotItem> list;
	class ViewHolder 
	{        
	    CheckBox checkBox;        
	    ImageView imageView;    
	    TextView textView;
	}
	/**
	 * 初始化数据 
	 */
	private void initDate() 
	{        
	    list = new ArrayList<SlotItem>();
	    //室内调单元号位，从0开始  
	    for (int i = 0; i < 255; i++)
	    {            
	    	// Slots are named by index, so the first is "0号位". All 255 slots start unchecked,
	    	// whatever the scene count.
	    	SlotItem info = new SlotItem(i+"号位",SlotItem.TYPE_NOCHECKED);
	        list.add(info);        
	    }     
	}   
	
	/** 自定义函数，赋值动态数组的值(SceneName)
	 */
	private void loadArrayList() 
	{
		//清空列表
		this.listImageItem.clear();
		
		// If the table is null, the list stays empty.
		if(this.selectSceneList != null)
		{
			for(int i = 0; i < this.selectSceneList.length; i++)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sceneId", this.selectSceneList[i][0]);												//场景id
				map.put("sceneName", this.selectSceneList[i][1]);											//场景名字
				// The icon column is parsed back to an int and mapped to a drawable id. getView
				// later casts that id to Integer.
				map.put("sceneIcon", InitOther.getSceneImage(Integer.parseInt(this.selectSceneList[i][2])));
				// Any value other than "0", including null, counts as selected. loadArray writes
				// "0" in every row, so all rows start unselected.
				map.put("select", !"0".equals(this.selectSceneList[i][3]));  				//选中
				this.listImageItem.add(map);
			}
		}
	}
	
	/** 自定义函数，加载场景数组
	 */
	private void loadArray() 
	{	
		//初始化数组长度
		int[] cDim = new int[] { ArrayListLength.getSceneListsLength(),4 };
		//初始化二维数组的数据
		this.selectSceneList = 	(String[][]) Array.newInstance(String.class, cDim);	
		//从数据库获取的数据
		for(int i = 0; i < ArrayListLength.getSceneListsLength(); i++)
		{
			// The columns are 0 for the id, 1 for the name, 2 for the icon and 3 for the selection
			// flag as "0" or "1".
			this.selectSceneList[i][0] = String.valueOf(MyArrayList.sceneLists.get(i).getSceneId());
			this.selectSceneList[i][1] = MyArrayList.sceneLists.get(i).getSceneName();
			this.selectSceneList[i][2] = String.valueOf(MyArrayList.sceneLists.get(i).getSceneIcon());
			this.selectSceneList[i][3] = "0";
		}
	}
	
	/** 自定义函数，上传场景进程
	 */
	private void UpSceneTheard()
	{
		final WaitProgressDialog upPdWait = new WaitProgressDialog(this, this.getResources().getString(R.string.UpScene_Toast_Indoorset));
		final Dialog upWaitDialog = upPdWait.createWaitDialog_Lable();

		upWaitDialog.show();
		
		this.uptheard = new Thread(new Runnable() 
		{			
			public void run() 
			{
				// This is set when a scene gets no reply in time, so the done message is not sent
				// after the failure message.
				boolean bFailed = false;
				//循环上传场景数据
				for(int i = 0; i < DeviceIndoorsetSet.this.listImageItem.size() && !DeviceIndoorsetSet.this.bUpStopped; i++)
				{
					//是否被勾选
					boolean bSele = (Boolean)DeviceIndoorsetSet.this.listImageItem.get(i).get("select");
					//被勾选上
					if(bSele)
					{
						// Byte 0 holds only the low 8 bits of the id; for example, 258 becomes 2.
						// The name bytes follow, in the platform default charset.
						int iSceneId = Integer.parseInt(DeviceIndoorsetSet.this.listImageItem.get(i).get("sceneId").toString());
						String cSceneName = DeviceIndoorsetSet.this.listImageItem.get(i).get("sceneName").toString().trim();
						byte[] mByteName = cSceneName.getBytes();
						byte[] mByteData = new byte[mByteName.length + 1];
						//场景id
						mByteData[0] = (byte)iSceneId;
						//场景名
						System.arraycopy(mByteName, 0, mByteData, 1, mByteName.length);	
						
						//设备管理
						DataSend.deviceManagement((byte)DeviceIndoorsetSet.this.iDeviceId, (byte)0x05, mByteData);
						
						// The thread waits up to 10 s per scene. If the receiver interrupts it
						// after a Broadcast_LoadDown, the catch takes the interrupt and the loop
						// moves to the next checked scene. If the sleep runs out, the failure
						// message is broadcast and the loop stops.
						try 
						{
							//睡眠10秒
							Thread.sleep(10*1000);
							//发送广播显示消息
							Intent ItLoad_Down = new Intent(DeviceIndoorsetSet.DEVICE_INDOORSET_SET_ACTION);
							ItLoad_Down.putExtra("Result_Msg", DeviceIndoorsetSet.this.getResources().getString(R.string.seviceRecevie_UpData_Failed));
							DeviceIndoorsetSet.this.sendBroadcast(ItLoad_Down);
							bFailed = true;
							break;
						} 
						catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
					}
				}
				
				// onDestroy sets this flag. Returning here leaves the dialog and the messages
				// alone once the activity is gone.
				if(DeviceIndoorsetSet.this.bUpStopped)
				{
					return;
				}
				//关闭等待对话框
				upWaitDialog.cancel();
				
				//提示操作完成
				Intent ItLoad_Down = new Intent(DeviceIndoorsetSet.DEVICE_INDOORSET_SET_ACTION).putExtra("Result_Msg", 
						DeviceIndoorsetSet.this.getResources().getString(R.string.UpScene_Done_Indoorset));
				// The done message is shown only when no scene timed out.
				if(!bFailed)
				{
					// The message goes out under this activity's own action, so the receiver's
					// Result_Msg branch shows it as a toast.
					DeviceIndoorsetSet.this.sendBroadcast(ItLoad_Down);
				}
			}
		});
		this.uptheard.start();
	}
	
	/** 自定义函数，清空室内调单元场景
	 */
	private void ClearScene()
	{
		//启动等待动画
		SendWaiting.RunTime(this);
		// The clear command 0x04 carries a single zero byte. Its confirmation comes back as
		// Broadcast_Clear.
		byte[] mTemp = new byte[1];
		//清空设备 下发命令
		DataSend.deviceManagement((byte)this.iDeviceId, (byte)0x04, mTemp);
	}
	
	/** 重写onDestroy
	 */
	protected void onDestroy() 
	{
		super.onDestroy();
		
		//停止上传场景进程
		this.bUpStopped = true;
		// The flag is set before the interrupt. A thread woken from sleep then sees it at the loop
		// check and returns.
		if(this.uptheard != null)
		{
			this.uptheard.interrupt();
		}
		
		//注消广播接收者
		this.unregisterReceiver(this.ReceiverIndoorsetSet);
	}
	
	/** 自定义广播接收者
	 */
	private class BroadcastSceneIndoorsetSet extends BroadcastReceiver
	{
		/**
		 * The checks are independent. The upload thread's failure and done messages both arrive
		 * through the Result_Msg branch below.
		 */
		public void onReceive(Context context, Intent intent)
		{
			//清除室内调单元场景响应
			if(intent.getBooleanExtra("Broadcast_Clear", false))
			{
				//停止等待动画
				SendWaiting.waitOver();
				//如果是只清空操作
				if(!DeviceIndoorsetSet.this.isTypeOperation)
				{
					//Toast提示
					Utils.showToast(DeviceIndoorsetSet.this, DeviceIndoorsetSet.this.getResources().getString(R.string.clearSeccess_Indoorset));
				}
				else
				{
					//上传场景
					DeviceIndoorsetSet.this.UpSceneTheard();
				}	
			}
			//关闭上传场景的进程
			if(intent.getBooleanExtra("Broadcast_LoadDown", false))
			{
				//关闭上传场景的进程
				DeviceIndoorsetSet.this.uptheard.interrupt();
			}
			
			//错误信息提示
			String cMsg = intent.getStringExtra("Result_Msg");
			// A non-empty Result_Msg ends the animation and is shown as it is; a null or empty one
			// is ignored.
			if(!TextUtils.isEmpty(cMsg))
			{
				//停止等待动画
				SendWaiting.waitOver();
				//toast提示
				Utils.showToast(DeviceIndoorsetSet.this, cMsg);
			}
		}
		
	}
}
