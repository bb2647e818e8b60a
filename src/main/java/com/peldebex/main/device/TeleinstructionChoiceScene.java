/*
 * Shows the scenes held in MyArrayList.sceneLists as an icon-and-name list. Tapping a row
 * broadcasts that scene's id and closes the page. The data path runs from sceneLists into maps in
 * listImageItem, then into the adapter's rows, and the click handler reads the id back from the
 * same maps. onCreate must call initControl first, because gridAdapter binds to lvList and
 * initEvent attaches listeners to the views that initControl finds.
 */
package com.peldebex.main.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;

import java.util.ArrayList;
import java.util.HashMap;

public class TeleinstructionChoiceScene extends Activity {

	//控件
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvList = null;
	private Button btAreaChoice = null;
	private Button btBack = null;
	
	//可用变量
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();	//定义用图标显示的列表
	private BaseAdapter listItemAdapter = null;			//列表适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		
		// Stores this activity in the shared InitGw.nowContext field and adds it to the
		// ExitApplication instance.
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		initControl();		
		// gridAdapter fills listImageItem before initEvent runs, so the click handler's position
		// lookups have data to read.
		gridAdapter();
		initEvent();	
	}

	private void initControl(){		
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button)findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_ChoiceDevice);
		lvList = (ListView)findViewById(R.id.Lv_List_ChoiceDevice);
		
		btAreaChoice = (Button)findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button)findViewById(R.id.Bt_Enter_ChoiceDevice);
				
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		btBack.setText(getResources().getString(R.string.backBt));
		// The page reuses the device-choice layout: the area button is hidden and the enter button
		// is relabelled as a back button.
		btAreaChoice.setVisibility(View.GONE);	
		tvTitle.setText(R.string.scene_Bt_LinkageModeMenu);
	}

	private void initEvent(){
		
		btReturn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();		        						// 关闭本页
			}
		});			
		
		btBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();		        						// 关闭本页
			}
		});
		
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes listImageItem directly, since getItem returns null. The id
				// is parsed back from its string form, so a value that is not numeric would throw
				// NumberFormatException here.
				int iEventSceneId = Integer.parseInt(listImageItem.get(position).get("sceneId").toString());
				// Both broadcasts carry the same id under the extra "SetSubScene". The page closes
				// right after sending them.
				sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("SetSubScene", iEventSceneId));
				sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("SetSubScene", iEventSceneId));
				finish();
			}		
		});
	}
	
	/**
	 * Clears the list first, so calling this again rebuilds it without duplicates. It adds one map
	 * per scene in sceneLists order, so row i matches sceneLists entry i at load time.
	 */
	private void loadArrayList(){
        listImageItem.clear();			//清空列表
        HashMap<String, Object> map;
        
        for(int i=0; i<ArrayListLength.getSceneListsLength(); i++) {
        	map = new HashMap<String, Object>();	//加载图表所需参数
        	
        	map.put("sceneId", MyArrayList.sceneLists.get(i).getSceneId());							//加载情景模式ID
			map.put("sceneName", MyArrayList.sceneLists.get(i).getSceneName());						//加载情景名称
			// Whatever getSceneImage returns is later cast to Integer and passed to
			// readBitmapDrawable in getView, so it must be a drawable resource id.
			map.put("sceneIcon", InitOther.getSceneImage(MyArrayList.sceneLists.get(i).getSceneIcon()));		//加载情景模式图表
			
			listImageItem.add(map);
        }			
	}
	
	private void gridAdapter(){
		loadArrayList();
		
	    // getView inflates a row only when no recycled view is given. It caches the child views in
	    // a ViewHolder stored as the view's tag, so reused rows skip findViewById.
	    listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {  					//填充列表
				ViewHolder holder;
		        if (convertView != null) {
		                holder = (ViewHolder) convertView.getTag(); 
		            } 
		        else{
		        	convertView = LayoutInflater.from(TeleinstructionChoiceScene.this).inflate(R.layout.item_normal, null);  
		            holder = new ViewHolder();
		            holder.ivScene = (ImageView)convertView.findViewById(R.id.Iv_DeviceImage_NormalItem);
		            holder.itemName = (TextView)convertView.findViewById(R.id.Tv_Name_NormalItem);
		            convertView.setTag(holder);
		        	}
		        
		        holder.ivScene.setImageDrawable(InitOther.readBitmapDrawable((Integer)listImageItem.get(position).get("sceneIcon")));
		        holder.itemName.setText(listImageItem.get(position).get("sceneName").toString().trim());				        
				return convertView;
			}			
			@Override
			public long getItemId(int position) {
				// The id and item are not used by this page; the click handler reads listImageItem
				// by position instead.
				return 0;
			}		
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				// The row count follows listImageItem, so an empty scene list shows no rows.
				return listImageItem.size();
		    	}
			};
			
			lvList.setAdapter(listItemAdapter);			//绑定列表					
	}

	/**
	 * Holds the two child views of one row, kept in the row's tag.
	 */
	private class ViewHolder{
		ImageView ivScene;
		TextView itemName;
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
}
