/*
 * Lists the device groups from the shared group list and, on a tap, sends a setting command that
 * links the tapped group to the key number passed in by the launching intent. It reuses the
 * device-choice layout with a new title and with the area and confirm buttons hidden. onCreate
 * reads the key number, finds the views, fills listImageItem and attaches the adapter, binds the
 * listeners, and registers a receiver that toasts non-empty broadcast messages until onDestroy.
 */
package com.peldebex.main.device.electrical;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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

public class WrkeyListSetChoiceGroup extends Activity {

	// -/**/- Value -/**/-
	private int cParentSysnoId=0;														// 按键设备编号
	// (_\)(/_) -Continue- (/_)(_/)
	
	// -/**/- Control -/**/-
	private LinearLayout layoutTheme=null;											
	private Button btReturn=null;													
	private TextView tvTitle=null;
	private ListView lv=null;	
	private Button btAreaChoice=null;
	private Button btBack=null;
	private BaseAdapter listItemAdapter=null;
	// (_\)(/_) -Continue- (/_)(_/)
	
	// -/**/- DataSource -/**/-
	private ArrayList<HashMap<String, Object>> listImageItem=new ArrayList<HashMap<String, Object>>();
	// (_\)(/_) -Continue- (/_)(_/)
	
	// -/**/- BroadCast -/**/-
	public static final String WIRELESS_REMOTE_KEY_LIST_CHOICEGROUP_ACTION="com.ka.action.WIRELESS_REMOTE_KEY_LIST_CHOICEGROUP_ACTION";
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastWrKeyListChoiceGroup ReceiverWrKeyListChoiceGroup=null;
	private class BroadcastWrKeyListChoiceGroup extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			// Only a non-empty message ends any waiting indicator and is toasted; a group tap here
			// does not open one itself.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(WrkeyListSetChoiceGroup.this, cMsg);
			}
		}
	}	
	// (_\)(/_) -Continue- (/_)(_/)
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.choice_device);
		
		// “当时的环境Android网关”赋值
		InitGw.nowContext=this;		
		
		// 将该Activity添加到“Activity动态管理器”中
		ExitApplication.getInstance().addActivity(this); 
		
		// 选择设备编号
		cParentSysnoId=getIntent().getIntExtra("parentSysnoId", 0);
		
		// 控件初始化
		initControl();
		
		// 数据适配器初始化
		dataAdapter();
		
		// 绑定事件
		initEvent();
		
		// 广播
		ReceiverWrKeyListChoiceGroup=new BroadcastWrKeyListChoiceGroup();
		IntentFilter filter=new IntentFilter();
		filter.addAction(WIRELESS_REMOTE_KEY_LIST_CHOICEGROUP_ACTION);
		this.registerReceiver(ReceiverWrKeyListChoiceGroup, filter);
	}

	/**
	 * @descrip 初始化控件
	 */
	private void initControl(){
		layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn=(Button)findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle=(TextView)findViewById(R.id.Tv_Title_ChoiceDevice);
		lv=(ListView)findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice=(Button)findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack=(Button)findViewById(R.id.Bt_Enter_ChoiceDevice);
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.groupText_MainPage);
		// This screen has no area filter or confirm step, so those buttons of the shared layout
		// are hidden.
		btBack.setVisibility(View.GONE);
		btAreaChoice.setVisibility(View.GONE);
	}
	
	/**
	 * @descrip 初始化事件
	 */
	private void initEvent(){
		// 返回
		btReturn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				WrkeyListSetChoiceGroup.this.finish();					
			}
		});

		// 点击列表
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
				// Read back with an Integer cast from the value stored by loadArrayList.
				int iSubGroupId=(Integer)listImageItem.get(position).get("groupId");

				// 组设置命令
				byte[] bt_setGorup=new byte[5];
				// Same five-byte layout as the device-choice command, except that the last byte is
				// 0x0c instead of zero. For example, key 513 (0x0201) sends 0x01 then 0x02, and
				// only the low eight bits of the group id are kept.
				bt_setGorup[0]=0x11;
				bt_setGorup[1]=(byte)(cParentSysnoId&0xff);
				bt_setGorup[2]=(byte)(cParentSysnoId>>8);
				bt_setGorup[3]=(byte)(iSubGroupId);
				bt_setGorup[4]=0x0c;
				DataSend.hostManagement(false, (byte)0x0, (byte)0x9, bt_setGorup);	
			}
		});
	}
	
	/**
	 * 加载ArrayList
	 */
	private void loadArrayList(){
		// Rebuilds listImageItem in the order of MyArrayList.deviceGroupLists; a group with an
		// empty stored name is shown under the default name for its device type.
		listImageItem.clear();
		for(int i=0;i<ArrayListLength.getDeviceGroupListsLength();i++){
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("groupIcon", InitOther.getDeviceGroupImage_Type(MyArrayList.deviceGroupLists.get(i).getGroupDeviceType()));
			map.put("groupId", MyArrayList.deviceGroupLists.get(i).getDeviceGroupId());
			map.put("groupName", "".equals(MyArrayList.deviceGroupLists.get(i).getDeviceGroupName())?
					InitOther.getGroupDefaultName(MyArrayList.deviceGroupLists.get(i).getGroupDeviceType()):
					MyArrayList.deviceGroupLists.get(i).getDeviceGroupName());
			map.put("deviceType", MyArrayList.deviceGroupLists.get(i).getGroupDeviceType());		
			listImageItem.add(map);
		}	
	}
	
	/**
	 * @descip 设置适配器
	 */
	private void dataAdapter(){
		loadArrayList();

		// 设置ListView
		listItemAdapter=new BaseAdapter() {	
			// Recycles rows through the tagged ViewHolder and inflates item_normal only when no
			// view is passed in.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder=null;
				View view=convertView;
				if(view!=null){
					viewHolder=(ViewHolder)view.getTag();
				}else{
					//导入布局
					view=LayoutInflater.from(WrkeyListSetChoiceGroup.this).inflate(R.layout.item_normal,null);
					//设置控件集到Holder
					viewHolder=new ViewHolder();
					viewHolder.ivGroup=(ImageView)view.findViewById(R.id.Iv_DeviceImage_NormalItem);
					viewHolder.tvGroupName=(TextView)view.findViewById(R.id.Tv_Name_NormalItem);

					//设置Tag
					view.setTag(viewHolder);
				}
				
				//图标
				Drawable dwIcon=InitOther.readBitmapDrawable((Integer)listImageItem.get(position).get("groupIcon"));
				viewHolder.ivGroup.setImageDrawable(dwIcon);
				
				// 名称
				viewHolder.tvGroupName.setText(listImageItem.get(position).get("groupName").toString().trim());
						
				return view;
			}	
			
			// Placeholder id and item; the click handler reads listImageItem by position instead.
			@Override
			public long getItemId(int position) {return 0;}	
			@Override
			public Object getItem(int position) {return null;}
			@Override
			public int getCount() {return listImageItem.size();}
		};

		// listImageItem is filled only in dataAdapter, so the list shows the groups as they were
		// when the screen opened.
		lv.setAdapter(listItemAdapter);	
	}
	
	/**
	 * 行
	 */
	private class ViewHolder{	
		// UI
		ImageView ivGroup;
		TextView  tvGroupName;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the finished
		// activity.
		this.unregisterReceiver(ReceiverWrKeyListChoiceGroup);
	}
}
