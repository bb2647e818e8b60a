/*
 * Fills list rows with temperature records, binding each map's recordTime and temperature to a
 * reused row layout. The temperature's text color comes from a status code stored in the map under
 * temperatureStatus; it is not computed here. Each row has a left pane filling the parent and a
 * right pane of fixed width. A click on the right pane is passed, with the row position, to the
 * listener set through setOnRightItemClickListener, if there is one.
 */
package com.peldebex.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SydeDex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SwipeAdapterThermoMeter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * The constructor replaces this with the caller's list; getCount and getView read that list
	 * directly.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	private int mRightWidth = 0;
	private onRightItemClickListener mListener = null;
	
	static class ViewHolder {
		RelativeLayout layoutItemLeft;
		RelativeLayout layoutItemRight;
		TextView tvTime;
		TextView tvTemperature;

		TextView tvItemRight;
	}
	
	public SwipeAdapterThermoMeter(Context context, ArrayList<HashMap<String, Object>> listItem,
			int rightWidth) {
		mContext = context;

		this.listItem = listItem;
		this.mRightWidth = rightWidth;
	}
	
	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates and builds a holder only when convertView is null; otherwise it reuses the holder
	 * kept in the tag. A missing key, or a non-Integer temperatureStatus, throws while the row is
	 * drawn.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_device_thermometer_record, parent, false);

			holder = new ViewHolder();
			holder.layoutItemLeft = (RelativeLayout) convertView.findViewById(R.id.Layout_ItemLeft_ThermoMeterRecordItem);
			holder.layoutItemRight = (RelativeLayout) convertView.findViewById(R.id.Layout_ItemRight_ThermoMeterRecordItem);
			holder.tvTime = (TextView) convertView.findViewById(R.id.Tv_Time_ThermoMeterRecordItem);
			holder.tvTemperature = (TextView) convertView.findViewById(R.id.Tv_Temperature_ThermoMeterRecordItem);
			holder.tvItemRight = (TextView) convertView.findViewById(R.id.Tv_ItemRight_ThermoMeterRecordItem);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
        //控件的宽度即为当前屏幕的宽度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        //设置好布局参数
        holder.layoutItemLeft.setLayoutParams(lp);
        
        // -1 is MATCH_PARENT; the right pane's width is exactly mRightWidth pixels, while the left
        // pane fills the parent.
        lp = new LinearLayout.LayoutParams(mRightWidth, -1);
        holder.layoutItemRight.setLayoutParams(lp);
		
		holder.tvTime.setText(listItem.get(position).get("recordTime").toString());
		holder.tvTemperature.setText(listItem.get(position).get("temperature").toString());
		holder.tvTemperature.setBackgroundColor(mContext.getResources().getColor(R.color.valueBgColor));
		// Codes 1 to 5 map to low, normal, normal-high, moderate and severe colors; there is no
		// mild step here. Any other code leaves the color unchanged, so a reused row keeps its
		// previous color.
		int mTemper = (Integer)listItem.get(position).get("temperatureStatus");
		switch (mTemper) {
		case 1:
			holder.tvTemperature.setTextColor(mContext.getResources().getColor(R.color.lowColor));
			break;
		case 2:
			holder.tvTemperature.setTextColor(mContext.getResources().getColor(R.color.normalColor));
			break;
		case 3:
			holder.tvTemperature.setTextColor(mContext.getResources().getColor(R.color.normalHighColor));
			break;
		case 4:
			holder.tvTemperature.setTextColor(mContext.getResources().getColor(R.color.moderateColor));
			break;
		case 5:
			holder.tvTemperature.setTextColor(mContext.getResources().getColor(R.color.severeColor));
			break;
		}
		
		// Rebound on every call so the captured position is the row shown now. A null mListener
		// makes the click do nothing.
		holder.layoutItemRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onRightItemClick(v, position);
				}

			}
		});

		return convertView;
	}

	/**
	 * Replaces any earlier listener; null disables right-pane clicks.
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
	
}
