/*
 * Turns the global area list into rows for a grid, one tile per area with an icon and a name. The
 * constructor snapshots the list once through loadArrayList, so later changes to the area list are
 * not shown until a new adapter is built. getView binds each tile from that snapshot. A tap on a
 * tile broadcasts the area's id in an intent for other code to act on.
 */
package com.peldebex.tools.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ToolClass;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * AreaFooterAdapter 
 * @description 自定义GRIDVIEW适配器
 */
public class AreaFooterAdapter extends BaseAdapter {
	
	// ArrayList.
	ArrayList<HashMap<String, Object>> ls = new ArrayList<HashMap<String, Object>>();
	// Layout.
	class ViewHolder {
		/**
		 * Cached child views of one tile, kept in the tile's tag so a recycled view skips the
		 * findViewById lookups.
		 */
		LinearLayout layoutView;
		ImageView imageView;
		TextView textView;
	}
	// Objects.
	private Context ctx = null;
	public AreaFooterAdapter(Context context) {
		this.ctx = context;
		// The list is filled here and nowhere else in this class.
		loadArrayList();
	}
	
	@Override
	public int getCount() {
		return ls.size();
	}

	@Override
	public Object getItem(int position) {
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions; the area's own id is carried in the row map instead.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;
		// A null convertView means no recycled tile is available, so a new one is inflated and its
		// holder attached.
		if(null == convertView) {
			view = LayoutInflater.from(ctx).inflate(R.layout.item_grid_imagetext, parent, false);
			holder = new ViewHolder();
			holder.layoutView = (LinearLayout)view.findViewById(R.id.Layout_GridImageTextItem);
			holder.imageView = (ImageView)view.findViewById(R.id.Iv_GridImageTextItem);
			holder.textView = (TextView)view.findViewById(R.id.Tv_GridImageTextItem);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		
		// Expects the value stored under areaIcon to be an Integer, as the cast requires.
		holder.imageView.setImageDrawable(ToolClass.readBitmapDrawable((Integer)ls.get(position).get("areaIcon")));
		holder.textView.setText(ls.get(position).get("areaName").toString());
		// The listener is set on every bind because tiles are recycled; the captured position
		// ensures a tap reports the area currently shown, not the one first bound to this view.
		holder.layoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctx.sendBroadcast(
					new Intent("com.ka.action.AREA_OPERATION_ACTION").putExtra(
						"areaId", (Integer)ls.get(position).get("areaId")
				));
			}
		});
		
		return view;
	}
	
	/**
	 * @method loadArrayList 
	 * @description 加载房间列表
	 */
	private void loadArrayList() {
		int i;
		// Clearing first keeps rows from a previous load from being duplicated.
		ls.clear();
		// Areas.
		for(i = 0; i < ArrayListLength.getAreaListLength(); i++) {
			HashMap<String, Object> map_area = new HashMap<String, Object>();
			map_area.put("areaId", MyArrayList.areaList.get(i).getAreaId());
			map_area.put("areaName", MyArrayList.areaList.get(i).getAreaName());
			// Stores the resolved image from ToolClass rather than the area's raw icon value.
			map_area.put("areaIcon", ToolClass.getAreaImage(
				MyArrayList.areaList.get(i).getAreaIcon()
			));
			ls.add(map_area);
		}
	}
}
