/*
 * Shows every scene in MyArrayList.sceneList as a pick list and sends the tapped scene's id out by
 * broadcast. onCreate finds the views, wires the handlers and then fills itemData through
 * dataAdapter. The adapter and the click handler both index itemData by list position. A tap sends
 * SCENE_COMMONLY_STATE_ACTION with keyId 0 and the scene id, then closes the screen.
 */
package com.peldebex.main.scene;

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

public class SceneModuleStateChoiceScene extends BaseActivity {
	/**
	 * Holds the id of the last tapped scene. It is set just before the broadcast is sent.
	 */
	private int iSceneId = 0;
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvList = null;
	private Button btAreaChoice = null;
	private Button btBack = null;
	// 列表数据
	private ArrayList<HashMap<String, Object>> itemData = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter listItemAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		ExitApplication.getInstance().addActivity(SceneModuleStateChoiceScene.this);

		initControl();
		initEvent();
		// initEvent and dataAdapter use the views assigned in initControl, so initControl must run
		// first.
		dataAdapter();
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ChoiceDevice);
		lvList = (ListView) findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button) this.findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button) this.findViewById(R.id.Bt_Enter_ChoiceDevice);

		// 设置标题背景
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		// 设置标题
		tvTitle.setText(R.string.sceneListName);
		btBack.setText(this.getResources().getString(R.string.backBt));
		// Both extra buttons of the shared layout are hidden, so a choice is made only by tapping
		// a row.
		btAreaChoice.setVisibility(View.GONE);
		btBack.setVisibility(View.GONE);
	}

	private void initEvent() {
		// 返回
		btReturn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// The id is read from the row's map at the tapped position. This works because the
				// rows follow itemData's order.
				SceneModuleStateChoiceScene.this.iSceneId = (Integer) itemData.get(position).get("sceneId");
				// Same action as the group picker, but keyId is 0 and mode comes from
				// ToolClass.byteConvertInt((byte) 3), so a listener can tell a scene pick from a
				// group pick.
				sendBroadcast(new Intent("com.ka.action.SCENE_COMMONLY_STATE_ACTION").putExtra("keyId", 0)
						.putExtra("irtransId", iSceneId).putExtra("mode", ToolClass.byteConvertInt((byte) 3)));
				finish();
			}
		});
	}

	// 获取场景
	private void loadArrayList() {
		itemData.clear();
		// No filtering is applied: every scene in the shared list becomes a row, and an empty
		// sceneList gives an empty screen.
		for (int i = 0; i < ArrayListLength.getSceneListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sceneId", MyArrayList.sceneList.get(i).getSceneId());
			map.put("sceneName", MyArrayList.sceneList.get(i).getSceneName());
			map.put("sceneSort", MyArrayList.sceneList.get(i).getSceneSort());
			// "sceneIcon" holds the drawable resource that getView loads, mapped from the stored
			// icon code, which is kept separately under "sceneIconId".
			map.put("sceneIcon", ToolClass.getSceneImage(MyArrayList.sceneList.get(i).getSceneIcon()));
			map.put("sceneIconId", MyArrayList.sceneList.get(i).getSceneIcon());
			itemData.add(map);
		}
	}

	// 显示场景列表
	private void dataAdapter() {
		// 生成动态数组，加入数据
		loadArrayList();
		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				View view = convertView;
				ViewHolder holder = null;
				// Reuses a recycled row's ViewHolder from its tag, so findViewById runs only when
				// a new row is inflated.
				if (convertView != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(SceneModuleStateChoiceScene.this).inflate(R.layout.item_normal, null);
					holder = new ViewHolder();
					holder.ivScene = (ImageView) view.findViewById(R.id.Iv_DeviceImage_NormalItem);
					holder.tvName = (TextView) view.findViewById(R.id.Tv_Name_NormalItem);
					view.setTag(holder);
				}
				holder.ivScene.setImageDrawable(ToolClass.readBitmapDrawable((Integer) itemData.get(
						position).get("sceneIcon")));
				// toString() throws if a scene's name is null, so this line needs getSceneName to
				// return non-null.
				holder.tvName.setText(itemData.get(position).get("sceneName").toString().trim());
				return view;
			}
			@Override
			public long getItemId(int arg0) {
				return 0;
			}
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			@Override
			public int getCount() {
				return itemData.size();
			}
		};
		lvList.setAdapter(listItemAdapter);
	}
	private class ViewHolder {
		ImageView ivScene;
		TextView tvName;
	}
}
