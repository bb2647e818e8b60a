/*
 * A grid view that fills itself with a fixed set of home-screen tiles, each an image and a label.
 * Every constructor runs InitData, so the grid is populated whether it is built in code or
 * inflated from layout XML. InitData turns rows of the resource table into maps and hands them to
 * a SimpleAdapter.
 */
package com.peldebex.tools.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.SydeDex.R;
import com.peldebex.tools.initialization.ToolClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HomeMoreAdapter 
 * 自定义GridView适配器
 */
public class HomeMoreAdapter extends GridView {
	
	/**
	 * Each row pairs a drawable id with a string id: column 0 is the image, column 1 the label.
	 */
	private int[][] HomeMoreImages = new int[][] {
		{ R.drawable.home_timingscene, R.string.timingsceneText_MainPage },
		{ R.drawable.home_message, R.string.messageText_MainPage },
		{ R.drawable.home_configure, R.string.configureText_MainPage }
	};
	private Context mContext;

	public HomeMoreAdapter(Context context) {
		super(context);
		this.mContext = context;
		InitData();
	}
	
	public HomeMoreAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		InitData();
	}
	
	public HomeMoreAdapter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		InitData();
	}
	
	public void InitData() {
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();  
		// The count from ToolClass must not exceed the three rows above, or the array access
		// throws.
		for(int i = 0; i < ToolClass.getHomeImageLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", HomeMoreImages[i][0]);
			// The label is resolved to text now, so it is fixed when the grid is built.
			map.put("itemText", this.getResources().getString(
					HomeMoreImages[i][1]));
			lstImageItem.add(map);}
		// The key and view-id arrays match index by index: itemImage goes to the image view,
		// itemText to the text view.
		this.setAdapter(
			new MyAdapter(
				mContext, lstImageItem,
				R.layout.item_grid_imagetext,
				new String[] { "itemImage", "itemText" },
				new int[] { R.id.Iv_GridImageTextItem, R.id.Tv_GridImageTextItem }
		));
	}
	
	/**
	 * Adds nothing to SimpleAdapter; it only passes its arguments through.
	 */
	public class MyAdapter extends SimpleAdapter {
		public MyAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);}}
}
