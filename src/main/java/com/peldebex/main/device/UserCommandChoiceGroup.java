/*
 * Lists device groups from the shared MyArrayList.deviceGroupList and passes the chosen group's ID
 * on by broadcast. onCreate reads isRemoteCmdCall from the intent and binds the shared
 * choice_device layout with the area button hidden. It then builds the list through loadArrayList
 * and its adapter, and wires the clicks. A row click sends the group ID as SetSubGroup to both the
 * remote-instruction list action and the RFID card list action, then closes the screen.
 */
package com.peldebex.main.device;

import android.content.Intent;
import android.os.Bundle;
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
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;

import java.util.ArrayList;
import java.util.HashMap;

public class UserCommandChoiceGroup extends BaseActivity{
	
	/**
	 * The initializer is replaced in onCreate, where a missing extra gives false. When the flag is
	 * true, only groups with an ID of 99 or less are listed.
	 */
	private boolean isRemoteCmdCall = true;	//是否是远程指令调用
	private LinearLayout layoutTheme = null;//布局控件
	private Button btReturn = null ;		//返回
	private Button btAreaChoice = null;		//区域选择
	private Button btBack = null;			//返回
	private TextView tvTitle = null ;		//标题
	private ListView lv = null ;	
	private BaseAdapter listItemAdapter = null;
	
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();		//列表数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		ExitApplication.getInstance().addActivity(this);
		// Must be read before listAdapter, because loadArrayList filters on this flag.
		isRemoteCmdCall = getIntent().getBooleanExtra("isRemoteCmdCall", false);
		initView();
		
		listAdapter();
		
		initEvent();
	}
	
	private void initView(){
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ChoiceDevice);
		lv = (ListView) findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button) findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button) findViewById(R.id.Bt_Enter_ChoiceDevice);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		btBack.setText(R.string.backBt);
		// Hidden because this screen applies no area filter, even though the shared layout
		// includes the button.
		btAreaChoice.setVisibility(View.GONE);
		tvTitle.setText(R.string.group_Bt_LinkageModeMenu);
	}
	
	private void initEvent(){
		//返回
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCommandChoiceGroup.this.finish();
			}
		});
		
		//返回
		btBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCommandChoiceGroup.this.finish();
			}
		});
		
		//列表点击事件
		lv.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Indexed by position because getItem returns null; the Integer stored by
				// loadArrayList is turned back into an int through toString and parseInt.
				int iSubGroupId = Integer.parseInt(listImageItem.get(position).get("groupId").toString().trim());	// 获取子组ID

				//打开添加远程指令列表界面
				UserCommandChoiceGroup.this.sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("SetSubGroup", iSubGroupId));
				//打开添加RFID卡列表界面
				UserCommandChoiceGroup.this.sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("SetSubGroup", iSubGroupId));
				UserCommandChoiceGroup.this.finish();
			}
		});
	}
	/**--------------列表数据源-------------------**/
	@SuppressWarnings("unchecked")
	private void loadArrayList(){
		listImageItem.clear();
		for (int i = 0; i < ArrayListLength.getDeviceGroupListLength(); i++) 
		{
			// With the flag true, a group with ID 120 is skipped and one with ID 99 is listed;
			// with the flag false every group is listed.
			if(isRemoteCmdCall?(MyArrayList.deviceGroupList.get(i).getDeviceGroupId()<=99):true){
				HashMap<String, Object> map = new HashMap<String, Object>();
				String cSubGroupName = MyArrayList.deviceGroupList.get(i).getDeviceGroupName();
				int iSubDeviceType = MyArrayList.deviceGroupList.get(i).getGroupDeviceType();
				// The icon depends only on the group's device type, not on the individual group.
				map.put("groupIcon", ToolClass.getDeviceGroupImage_Type(iSubDeviceType));
				map.put("groupId", MyArrayList.deviceGroupList.get(i).getDeviceGroupId());
				// Only an exactly empty name is replaced by the type's default name; a name made
				// of spaces is kept as it is and trimmed only when displayed.
				if("".equals(cSubGroupName))
					cSubGroupName = ToolClass.getGroupDefaultName(iSubDeviceType);
				map.put("groupName", cSubGroupName);
				map.put("deviceType", iSubDeviceType);
				listImageItem.add(map);
			}
		}
	}
	
	/**---------------列表------------------------------*/
	private void listAdapter(){	
		// Loads the rows before the adapter exists, so the list is filled on its first draw.
		loadArrayList();
		listItemAdapter = new BaseAdapter(){
			@SuppressWarnings("unchecked")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
		        View view = convertView;
		        ViewHolder holder;
		        if(convertView!=null ){
		        	holder = (ViewHolder) view.getTag();
		        }else{	
		        	view = LayoutInflater.from(UserCommandChoiceGroup.this).inflate(R.layout.item_normal, null);
		        	holder = new ViewHolder();
		        	holder.ivGroup = (ImageView) view.findViewById(R.id.Iv_DeviceImage_NormalItem);
		        	holder.tvGroupName = (TextView) view.findViewById(R.id.Tv_Name_NormalItem);
		        	view.setTag(holder);
		        }
	        	// The icon is stored as a drawable resource ID and decoded through
	        	// ToolClass.readBitmapDrawable each time a row is bound.
	        	holder.ivGroup.setImageDrawable(ToolClass.readBitmapDrawable((Integer)listImageItem.get(position).get("groupIcon")));
	        	holder.tvGroupName.setText(listImageItem.get(position).get("groupName").toString().trim());
		        return view;
			}
			@Override
			public long getItemId(int position) {
				// getItemId and getItem return placeholders; the click handler reads listImageItem
				// by position instead.
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				return listImageItem.size();
			}
		};
		lv.setAdapter(listItemAdapter);
	}
	
	private class ViewHolder{
		ImageView ivGroup;
		TextView tvGroupName;
	}

	@Override
	protected void onDestroy() {
		// Only the superclass call is needed here, because this screen registers no receiver.
		super.onDestroy();	
	}	
}
