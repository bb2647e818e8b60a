/*
 * Lets the user pick a device group to add to the scene given by the "sceneId" intent extra. Rows
 * are built once from the shared MyArrayList.deviceGroupList and shown through an inline
 * BaseAdapter. Tapping a row starts SendWaiting and sends an add-group command through
 * DataSend.hostManagement. The outcome comes back as a SCENE_CHOICEGROUP_ACTION broadcast, and its
 * message text ends the wait and is shown as a toast. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.peldebex.main.scene;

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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * 情景设置-选择组合
 */
public class SceneDeviceListSelectGroup extends BaseActivity {
	
	/**
	 * The only action that BroadcastReceiverGroupSelection is registered for.
	 */
	public static final String SCENE_CHOICEGROUP_ACTION = "com.ka.action.SCENE_CHOICEGROUP_ACTION";
	
	/**
	 * Defaults to 0 when the extra is absent. Only its low 8 bits reach the command, through the
	 * byte cast in the click handler.
	 */
	private int iSceneId = 0;                                       // 情景ID
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lv = null;
	private Button btAreaChoice = null;
	private Button btBack = null;
	
	private BaseAdapter listItemAdapter = null;                     // 组合列表 Adapter
	/**
	 * Each row is keyed "groupIcon", "groupId", "groupName" and "deviceType". It is filled once
	 * during onCreate and not reloaded afterwards.
	 */
	private ArrayList<HashMap<String, Object>> itemData = new ArrayList<HashMap<String, Object>>();    // 组合列表

	private BroadcastReceiverGroupSelection broadcastReceiverGroupSelection = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		ExitApplication.getInstance().addActivity(this);

		iSceneId = getIntent().getIntExtra("sceneId", 0);            // 获取情景ID

		// initControl has to run before initEvent and dataAdapter, because both of them use lv and
		// btReturn, which it looks up.
		initControl();
		initEvent();
		dataAdapter();
		
		broadcastReceiverGroupSelection = new BroadcastReceiverGroupSelection();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SceneDeviceListSelectGroup.SCENE_CHOICEGROUP_ACTION);
		registerReceiver(broadcastReceiverGroupSelection, filter);
	}
	
	/** 获取控件句柄 */
	private void initControl(){
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ChoiceDevice);
		lv = (ListView) findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button) findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button) findViewById(R.id.Bt_Enter_ChoiceDevice);
		
		// 样式
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.groupText_MainPage);
		btBack.setText(R.string.backBt);
		// The area filter and the bottom button are both hidden, so the top return button is the
		// only way to close this screen from its own views.
		btAreaChoice.setVisibility(View.GONE);
		btBack.setVisibility(View.GONE);
	}
	
	/** 初始化事件 */
	private void initEvent(){
		// 返回按钮
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SceneDeviceListSelectGroup.this.finish();
			}
		});
		// 选择组合
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		
				// "groupId" holds a boxed Integer, and position indexes itemData directly,
				// matching the adapter's order.
				int iSubGroupId = (Integer) itemData.get(position).get("groupId");  // 组合ID
				// 发送添加组合命令
				SendWaiting.RunTime(SceneDeviceListSelectGroup.this);
				// Same third argument (3) and payload length as the device add, but the fourth
				// byte is 12 here where the device path leaves it at 0.
				DataSend.hostManagement(false, (byte) 0,
						(byte) 3, 
						new byte[]{17, (byte) iSceneId, (byte) (iSubGroupId),
								12});                                           // 情景命令数据-添加组合
			}
		});
	}
	
	/** 填充适配器 */
	private void loadArrayList(){
		itemData.clear();
		for(int i=0; i<ArrayListLength.getDeviceGroupListLength(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();			
			map.put("groupIcon", ToolClass.getDeviceGroupImage_Type(MyArrayList.deviceGroupList.get(i).getGroupDeviceType()));  // 组合图标
			map.put("groupId", MyArrayList.deviceGroupList.get(i).getDeviceGroupId()); 
			// When the stored name equals the empty string, the row shows
			// ToolClass.getGroupDefaultName for the group's device type instead.
			map.put("groupName", "".equals(MyArrayList.deviceGroupList.get(i).getDeviceGroupName())?
					ToolClass.getGroupDefaultName(MyArrayList.deviceGroupList.get(i).getGroupDeviceType()):
					MyArrayList.deviceGroupList.get(i).getDeviceGroupName());  // 组合名称
			map.put("deviceType", MyArrayList.deviceGroupList.get(i).getGroupDeviceType());   // 设备类型
			itemData.add(map);
		}
	}
	
	/** 组合列表 数据填充 */
	private void dataAdapter(){
		// 加载 ArrayList 数据
		loadArrayList();
		// 组合列表 适配器
		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				// A row is inflated only when there is no recycled view; the holder kept in the
				// tag saves repeated lookups.
				if(view == null){
					// 加载布局
					view = LayoutInflater.from(SceneDeviceListSelectGroup.this).inflate(R.layout.item_normal, null);
					// 获取控件
					view.setTag(new ViewHolder(
							(ImageView) view.findViewById(R.id.Iv_DeviceImage_NormalItem),
							(TextView) view.findViewById(R.id.Tv_Name_NormalItem)
							));
				}
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.ivGroup.setImageDrawable(ToolClass.readBitmapDrawable((Integer) itemData.get(position).get("groupIcon")));
				// The name is trimmed before display.
				holder.tvGroupName.setText(itemData.get(position).get("groupName").toString().trim());    // 组合名称
				return view;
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
				return itemData.size();
			}			
		};
		lv.setAdapter(listItemAdapter);
	}
	
	/**
	 * Holds the icon and name views for one recycled group row.
	 */
	private class ViewHolder{
		ImageView ivGroup;
		TextView tvGroupName;
		
		public ViewHolder(ImageView ivGroup, TextView tvGroupName) {
			super();
			this.ivGroup = ivGroup;
			this.tvGroupName = tvGroupName;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(broadcastReceiverGroupSelection);
	}
	
	/** 
	 * 接收-消息-组合处理广播
	 */
	private class BroadcastReceiverGroupSelection extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String cMsg = intent.getStringExtra("Broadcast_Msg");  // 消息内容
			// A null or empty message is ignored, so waitOver is not called and no toast appears.
			// Otherwise the wait ends before the message is shown.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(SceneDeviceListSelectGroup.this, cMsg);
			}
		}
	}
}
