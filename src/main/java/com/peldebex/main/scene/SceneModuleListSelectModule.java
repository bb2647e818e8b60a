/*
 * Activity that asks the host for the scene module list, shows it and sends an add request for the
 * tapped module to one scene. onCreate reads the scene id and layer flag, registers a receiver for
 * SCENE_CHOICEMODULE_ACTION, then requests the list. The receiver fills the list when it arrives
 * and, after a confirmed add, records which kind of module was added. In non-layer mode a tap is
 * refused if it clashes with entries in sceneCommonlyList or with that recorded kind. onDestroy
 * unregisters the receiver and, if anything was added, tells the previous screen to reload.
 */
package com.peldebex.main.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.adapter.SceneChioceModuleAdapter;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

//单灯选择和导航选择模块
public class SceneModuleListSelectModule extends BaseActivity  
{  
	//广播设置
	public final static String SCENE_CHOICEMODULE_ACTION="com.ka.action.SCENE_CHOICEMODULE_ACTION";

	/**
	 * Scene the selected module is added to, sent as one byte in the add request.
	 */
	private int iSceneId=0;
	/**
	 * True hides modules of type 2 from the list, skips the clash checks and marks the add request
	 * with 0x08; false applies the checks and uses 0x09.
	 */
	private boolean IsLayer=true;
	
	/**
	 * Zero until an add succeeds here, then 2 if the last added id passes ToolClass.isModulePage,
	 * otherwise 1; later taps in non-layer mode are filtered by it.
	 */
	private int moduleType=0;
	/**
	 * Id of the most recent add request, read by the receiver when the confirmation arrives to set
	 * moduleType.
	 */
	private int iModuleId=0;
	/**
	 * Set on any confirmed add so onDestroy knows to notify the previous screen.
	 */
	private boolean isRefresh=false;
	
	private LinearLayout layoutTheme=null;
	private TextView tvTitle=null;//标题
	private Button btReturn=null;
	private ListView lvList=null;//模块列表
	private Button btBack=null;//返回按钮	
	/**
	 * One map per shown module with keys moduleId, moduleName, moduleQty and moduleSort; list
	 * positions index straight into it.
	 */
	private ArrayList<HashMap<String, Object>> itemData=new ArrayList<HashMap<String, Object>>();//列表内容
	
	//广播
	private BroadcastReceiverModuleSelection broadcastReceiverModuleSelection=null;
	//列表适配器
	private SceneChioceModuleAdapter listItemAdapter=null;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) 
	{  
	   super.onCreate(savedInstanceState);  
	   setContentView(R.layout.choice_module); //设置当前主视图
		
	   ExitApplication.getInstance().addActivity(this);
			
	   Intent intentLocal=getIntent();
	   iSceneId=intentLocal.getIntExtra("sceneId", 0);//设置ID
	   IsLayer=intentLocal.getBooleanExtra("layer", true);//设置选择
	   
	   initControl();
	   initEvent();
	   // Registered before initData sends its request, so the list reply has a receiver waiting.
	   broadcastReceiverModuleSelection=new BroadcastReceiverModuleSelection();
       IntentFilter filter=new IntentFilter();
	   filter.addAction(SCENE_CHOICEMODULE_ACTION);//服务返回选择模块类型的结果
	   registerReceiver(broadcastReceiverModuleSelection, filter);//注册广播
	   
	   initData();
	}
	
	//初始化控件
	private void initControl()
	{
		layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_ChoiceModule);
		tvTitle=(TextView)findViewById(R.id.Tv_Title_ChoiceModule); //标题
		btReturn=(Button)findViewById(R.id.Bt_Return_ChoiceModule); //返回按钮
		lvList=(ListView)findViewById(R.id.Lv_List_ChoiceModule); //模块列表
		btBack=(Button)findViewById(R.id.Bt_Back_ChoiceModule); //返回按钮
		
		//设置主题
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		//返回主界面按钮不显示
		btBack.setVisibility(View.GONE);
		//设置标题
		tvTitle.setText(R.string.commonlyModule_SceneSet);
	}
	
	//设置监听
	private void initEvent()
	{
		//选择列表模块监听
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{ 
		 @Override 
		 public void onItemClick(AdapterView<?> parent, View view,
		 							 int position, long id)
		 { 
		 	// Values are stored as objects, so they are read back through their text form.
		 	int iSubModuleId=Integer.parseInt(itemData.get(position).get("moduleId").toString());
		 	int iSubModuleQty=Integer.parseInt(itemData.get(position).get("moduleQty").toString());
		 	
		 	if(IsLayer!=true)//单灯或多灯
		 	{
		 		//检查添加的模块是否在已经添加了布局或导航模块,或者此布局或导航模块是否已添加了单灯/多灯
		 		for(int i=0;i<ArrayListLength.getSceneCommonlyListLength();i++)
		 		{
		 			if(ToolClass.isModulePage(iSubModuleId))
		 			{
		 				if(MyArrayList.sceneCommonlyList.get(i).getLayer()==1||MyArrayList.sceneCommonlyList.get(i).getLayer()==9)
					 	{
					 		//当前选择的模块已添加此布局或导航模块
					 		Utils.showToast(SceneModuleListSelectModule.this, getResources().getString(R.string.invalidAdd_Toast));
					 		return;
					 	}
		 			}
	 				else
	 				{
	 					if(MyArrayList.sceneCommonlyList.get(i).getLayer()==1||MyArrayList.sceneCommonlyList.get(i).getLayer()==9)
					 	{
					 		if(ToolClass.isModulePage(MyArrayList.sceneCommonlyList.get(i).getDeviceId()))
					 		{
					 			//已添加了单灯/多灯的模块,无法再添加此布局或导航模块
						 		Utils.showToast(SceneModuleListSelectModule.this, getResources().getString(R.string.invalidAdd_Toast));
						 		return;
					 		}
					 	}
	 				}
		 		}
		 		
		 		//检查添加的单灯或多灯在已存在的模块上是否有效
		 		if(ToolClass.isModulePage(iSubModuleId)&&(moduleType==1||moduleType==2))
		 		{
		 			//已添加了单灯/多灯的模块,无法再添加此布局或导航模块
		 			Utils.showToast(SceneModuleListSelectModule.this, getResources().getString(R.string.invalidAdd_Toast));
		 			return;
		 		}
		 		
		 		//布局模块和导航模块检查
		 		if(!ToolClass.isModulePage(iSubModuleId)&&moduleType==2)
		 		{
		 			//已添加了布局或导航模块,无法再添加此模块
		 			Utils.showToast(SceneModuleListSelectModule.this, getResources().getString(R.string.invalidAdd_Toast));
		 			return;
		 		}
		 	}
		 	
		 	SendWaiting.RunTime(SceneModuleListSelectModule.this,20);
		 	//发送添加选择模块到服务器
		 	DataSend.hostManagement(false,(byte)0, (byte)3 , new byte[]{(byte)0x41,(byte)iSceneId,(byte)iSubModuleId,(byte)(iSubModuleQty&0XFF),(byte)(iSubModuleQty>>8),(byte)(IsLayer?0X08:0X09)});
		 	// Stored after sending because the result comes back later through the receiver.
		 	iModuleId=iSubModuleId;
		 } 
		});
		
		//返回监听
		btReturn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				//关闭窗口
				finish();
			}
		});
	}
		
	//数据适配
	private void dataAdapter()
	{
		//模块列表数据更新
		loadArrayList();
		//构建适配器
		listItemAdapter=new SceneChioceModuleAdapter(this,itemData);
		//配置适配器
		lvList.setAdapter(listItemAdapter);
	}
	
	//加载数据
	private void loadArrayList()
	{
		//清空数据集
		itemData.clear();
		//加载所有模块数据
		for(int i=0;i<ArrayListLength.getSceneModuleListLength();i++)
		{
			//选择布局时跳过类型为2的模块
			if(IsLayer)
			{
				// Type-2 modules are left out in layer mode, so itemData can be shorter than
				// sceneModuleList.
				if(MyArrayList.sceneModuleList.get(i).getModuleType()==2)
					continue;
			}
			//创建暂存变量
			HashMap<String, Object> map=new HashMap<String, Object>();
			//添加对象
			map.put("moduleId", MyArrayList.sceneModuleList.get(i).getModuleId());
			map.put("moduleName", MyArrayList.sceneModuleList.get(i).getModuleName());
			map.put("moduleQty", MyArrayList.sceneModuleList.get(i).getModuleQty());
			map.put("moduleSort",MyArrayList.sceneModuleList.get(i).getModeleSort()); 
			//添加列表项
			itemData.add(map);
		}
	}
	
	//请求模块列表数据
	private void initData()
	{
		SendWaiting.RunTime(this);
		// Asks the host for the module list; the reply arrives as a broadcast with Broadcast_List
		// set.
		DataSend.hostManagement(true,(byte)0, (byte)4 , new byte[]{(byte)0x20});
	}
	
	//销毁监听
	protected void onDestroy() 
	{   
		super.onDestroy();
		unregisterReceiver(broadcastReceiverModuleSelection);//注销广播
		
		// Only sent if at least one add was confirmed while this screen was open.
		if(isRefresh)
		{
			 //更新上一个ACTIVITY的数据
			 sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_SubUpdate", true));
		}
	}
	
	//场景广播接收器
	private class BroadcastReceiverModuleSelection extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// The extras are checked independently, so one intent can both refresh the list and
			// report an add; each branch closes the waiting indicator.
			if(intent.getBooleanExtra("Broadcast_List", false))
			{
				//关闭进度条
				SendWaiting.waitOver();
				//更新  执行适配数据显示
		    	dataAdapter();
			}
			// moduleType is derived from iModuleId, the id of the last request sent, not from data
			// in this intent.
			if(intent.getBooleanExtra("Broadcast_Add", false))
			{
				//关闭进度条
				SendWaiting.waitOver();
				//更新数据标志
				isRefresh=true;
				//模块类型
				if(ToolClass.isModulePage(iModuleId))//布局模块和导航模块的ID检查
				{
					//重新定义模块类型
					moduleType=2;
				}
				else
				{
					//重新定义模块类型
					moduleType=1;
				}
				
				//提示添加完成
				Utils.showToast(SceneModuleListSelectModule.this, getResources().getString(R.string.addSuccess_Toast));
			}
			//提示添加结果
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			// isEmpty also covers a missing extra, so intents without a message show no toast.
			if(!TextUtils.isEmpty(cMsg))
			{
				//关闭进度条
				SendWaiting.waitOver();
				//显示服务返回的提示
				Utils.showToast(SceneModuleListSelectModule.this, cMsg);
			}
		}
    } 
}
