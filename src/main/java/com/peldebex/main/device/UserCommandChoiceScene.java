/*
 * Shows the stored scene list so the user can pick one scene, then hands the pick to other
 * screens. onCreate inflates the layout and sets up the views. It copies each entry of
 * MyArrayList.sceneList into listImageItem, binds that list to the ListView through an inline
 * BaseAdapter, and then attaches the listeners. Tapping a row reads its sceneId and sends it under
 * the extra "SetSubScene" in two broadcasts, one to the TELEINSTRUCTION_LIST action and one to the
 * RFIDCARD_LIST action, then closes the screen. Both buttons close the screen without sending
 * anything.
 */
package com.peldebex.main.device;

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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;

import java.util.ArrayList;
import java.util.HashMap;

public class UserCommandChoiceScene extends BaseActivity {
	
	private LinearLayout layoutTheme = null;							// 主题背景
	private Button btReturn = null;										// 返回按钮
	private Button btAreaChoice = null;									// 区域选择
	private Button btBack = null;										// 返回按钮
	private TextView tvTitle = null;									// 标题
	private ListView lvList = null;										// 情景列表
	/**
	 * Holds one map per scene with the keys sceneId, sceneName and sceneIcon; a row position in
	 * the ListView is an index into this list, so the click handler and getView both read it by
	 * position.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();	// 列表内容
	private BaseAdapter listItemAdapter = null;							// 为列表绑定数据的适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);												// 导入界面布局
		ExitApplication.getInstance().addActivity(this);									// Activity管理
		
		initView();																			// View组件初始化
		// Runs after initView because it sets the adapter on lvList, which initView looks up.
		gridAdapter();																		// 选择情景的列表适配器
		initEvent();																		// 事件监听初始化
	}
	
	/**
	 * View组件初始化
	 */
	private void initView() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ChoiceDevice);
		lvList = (ListView) findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button) findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button) findViewById(R.id.Bt_Enter_ChoiceDevice);
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));			// 设置背景
		btBack.setText(getResources().getString(R.string.backBt));
		btAreaChoice.setVisibility(View.GONE);												// 区域选择控件隐藏
		tvTitle.setText(R.string.scene_Bt_LinkageModeMenu);
	}
	
	/**
	 * 事件监听初始化
	 */
	private void initEvent() {

		/* 返回按钮 */
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/* 返回按钮 */
		btBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/* 情景点击事件 */
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				
				// The position maps straight to listImageItem because getCount returns that list's
				// size; sceneId is stored as an Object and is parsed back through its string form.
				int iEventSceneId = Integer.parseInt(listImageItem.get(position).get("sceneId").toString());
				sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("SetSubScene", iEventSceneId));// 利用广播方式实现从情景选择窗口传递数据到远程指令窗口
				sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("SetSubScene", iEventSceneId));		// 利用广播方式实现从情景选择窗口传递数据到刷卡发生窗口
				// The chosen id leaves this screen only through the two broadcasts; no activity
				// result is set before finishing.
				finish();
			}
		});
	}
	
	/**
	 * 加载列表
	 */
	private void loadArrayList() {
		
		// Clearing first means a repeated call rebuilds the list instead of appending duplicate
		// rows.
		listImageItem.clear();										// 清除数据
		// The count comes from ArrayListLength while the entries come from MyArrayList.sceneList,
		// so the two must agree; an empty scene list gives an empty ListView.
		for (int i = 0; i < ArrayListLength.getSceneListLength(); i++) {// 初始化列表
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sceneId", MyArrayList.sceneList.get(i).getSceneId());
			map.put("sceneName", MyArrayList.sceneList.get(i).getSceneName());
			// Stores what getSceneImage returns; getView later casts it to Integer and passes it
			// to readBitmapDrawable, so it must be a drawable resource id.
			map.put("sceneIcon", ToolClass.getSceneImage(MyArrayList.sceneList.get(i).getSceneIcon()));
			
			listImageItem.add(map);
		}
	}
	
	/**
	 * 选择情景的列表适配器
	 */
	private void gridAdapter() {

		loadArrayList();	// 加载列表数据
		
		/* 生成列表适配器，数据和布局对应 */
		listItemAdapter = new BaseAdapter(){
			@Override
			public int getCount() {
				// Reads listImageItem on each call, so the row count follows whatever
				// loadArrayList last filled in.
				return listImageItem.size();
			}

			@Override
			public Object getItem(int position) {
				// getItem and getItemId return no data; the click handler ignores the id argument
				// and reads the row's data by position instead.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				View view = convertView;
				ViewHolder holder = null;
				
				// A recycled row already carries its ViewHolder as its tag, so only new rows are
				// inflated and looked up; both paths then rebind the image and the name for the
				// current position.
				if (convertView != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(UserCommandChoiceScene.this).inflate(R.layout.item_normal, null);
					holder = new ViewHolder();
					holder.ivScene = (ImageView) view.findViewById(R.id.Iv_DeviceImage_NormalItem);
					holder.itemName = (TextView) view.findViewById(R.id.Tv_Name_NormalItem);
					view.setTag(holder);
				}
				
				holder.ivScene.setImageDrawable(ToolClass.readBitmapDrawable((Integer)listImageItem.get(position).get("sceneIcon")));
				// trim drops surrounding whitespace from the stored name before it is shown.
				holder.itemName.setText(listImageItem.get(position).get("sceneName").toString().trim());
				return view;
			}
		};

		lvList.setAdapter(listItemAdapter);								// 添加并且显示 
	}
	
	/**
	 * 重写销毁方法
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	
	/**
	 * 数据绑定类
	 */
	private class ViewHolder {
		ImageView ivScene;
		TextView itemName;
	}
}
