/*
 * Fills list rows with blood-pressure records. Each row is a map holding recordTime, systolic,
 * diastole, heartRate and heartRateOk, and getView binds those values to a reused row layout.
 * Systolic and diastolic values are colored by the status code ToolClass returns for them, and the
 * pulse turns red when heartRateOk is positive. A click on a row's fixed-width right pane is
 * passed, with the row position, to the listener set through setOnRightItemClickListener.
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
import com.peldebex.tools.initialization.ToolClass;

import java.util.ArrayList;
import java.util.HashMap;

public class SwipeAdapterHemopiezoMeter extends BaseAdapter {
	
	private Context mContext = null;
	
	/**
	 * The constructor replaces this with the caller's own list, so the empty list is never read;
	 * getCount and getView read the caller's list directly.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	private int mRightWidth = 0;
	/**
	 * Stays null until setOnRightItemClickListener is called; right-pane clicks do nothing while
	 * it is null.
	 */
	private onRightItemClickListener mListener = null;
	
	/**
	 * Caches a row's child views so a reused row skips the findViewById lookups; one holder is
	 * made per inflated view and kept as its tag.
	 */
	static class ViewHolder {
		RelativeLayout layoutItemLeft;
		RelativeLayout layoutItemRight;
		TextView tvTime;
		TextView tvSystolic;
		TextView tvDiastole;
		TextView tvHeartRate;
		
		TextView tvItemRight;
	}
	
	public SwipeAdapterHemopiezoMeter(Context context, ArrayList<HashMap<String, Object>> listItem,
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
	 * Inflates a row only when no reused view is passed in; otherwise it takes the holder from the
	 * tag. It then rebinds every value for position. A missing key, or a non-Integer value under
	 * systolic, diastole or heartRateOk, throws while the row is drawn.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_device_hemopiezometer_record, parent, false);

			holder = new ViewHolder();
			holder.layoutItemLeft = (RelativeLayout) convertView.findViewById(R.id.Layout_ItemLeft_HemopieZometerRecordItem);
			holder.layoutItemRight = (RelativeLayout) convertView.findViewById(R.id.Layout_ItemRight_HemopieZometerRecordItem);
			holder.tvTime = (TextView) convertView.findViewById(R.id.Tv_Time_HemopieZometerRecordItem);
			holder.tvSystolic = (TextView) convertView.findViewById(R.id.Tv_Systolic_HemopieZometerRecordItem);
			holder.tvDiastole = (TextView) convertView.findViewById(R.id.Tv_Diastole_HemopieZometerRecordItem);
			holder.tvHeartRate = (TextView) convertView.findViewById(R.id.Tv_HeartRate_HemopieZometerRecordItem);
			holder.tvItemRight = (TextView) convertView.findViewById(R.id.Tv_ItemRight_HemopieZometerRecordItem);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
        //控件的宽度即为当前屏幕的宽度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        //设置好布局参数
        holder.layoutItemLeft.setLayoutParams(lp);
        
        // -1 is MATCH_PARENT, so the left pane fills the parent while the right pane is exactly
        // mRightWidth pixels wide.
        lp = new LinearLayout.LayoutParams(mRightWidth, -1);
        holder.layoutItemRight.setLayoutParams(lp);
		
		holder.tvTime.setText(listItem.get(position).get("recordTime").toString());
		//获取收缩压
		int mSystolic = (Integer) listItem.get(position).get("systolic");
		holder.tvSystolic.setText(String.valueOf(mSystolic));
		holder.tvSystolic.setBackgroundColor(mContext.getResources().getColor(R.color.valueBgColor));
		// The status code picks the text color: 1 low, 2 normal, 3 normal-high, 4 mild, 5
		// moderate, 6 severe. Any other code leaves the color unchanged, so a reused row keeps its
		// previous color.
		switch (ToolClass.getSystolicStatus(mSystolic)) {
		case 1:
			holder.tvSystolic.setTextColor(mContext.getResources().getColor(R.color.lowColor));
		    break;
		case 2:
			holder.tvSystolic.setTextColor(mContext.getResources().getColor(R.color.normalColor));
		    break;
		case 3:
			holder.tvSystolic.setTextColor(mContext.getResources().getColor(R.color.normalHighColor));
		    break;
		case 4:
			holder.tvSystolic.setTextColor(mContext.getResources().getColor(R.color.mildColor));
			break;
		case 5:
			holder.tvSystolic.setTextColor(mContext.getResources().getColor(R.color.moderateColor));
			break;
		case 6:
			holder.tvSystolic.setTextColor(mContext.getResources().getColor(R.color.severeColor));
			break;
		}
		
		//获取舒张压
		int mDiastole = (Integer) listItem.get(position).get("diastole");
		holder.tvDiastole.setText(String.valueOf(mDiastole));
		holder.tvDiastole.setBackgroundColor(mContext.getResources().getColor(R.color.valueBgColor));
		switch (ToolClass.getDiastolicStatus(mDiastole)) {
				case 1:
					holder.tvDiastole.setTextColor(mContext.getResources().getColor(R.color.lowColor));
					break;
				case 2:
					holder.tvDiastole.setTextColor(mContext.getResources().getColor(R.color.normalColor));
					break;
				case 3:
					holder.tvDiastole.setTextColor(mContext.getResources().getColor(R.color.normalHighColor));
					break;
				case 4:
					holder.tvDiastole.setTextColor(mContext.getResources().getColor(R.color.mildColor));
					break;
				case 5:
					holder.tvDiastole.setTextColor(mContext.getResources().getColor(R.color.moderateColor));
					break;
				case 6:
					holder.tvDiastole.setTextColor(mContext.getResources().getColor(R.color.severeColor));
					break;
		}
		
		//获取脉率
		holder.tvHeartRate.setText(listItem.get(position).get("heartRate").toString());
		holder.tvHeartRate.setBackgroundColor(mContext.getResources().getColor(R.color.valueBgColor));
		// A value above 0, such as 1, shows the pulse in red; 0 or below shows it in black. Both
		// branches set a color.
		if( (Integer) listItem.get(position).get("heartRateOk") > 0 )
			holder.tvHeartRate.setTextColor(mContext.getResources().getColor(R.color.red));
		else
			holder.tvHeartRate.setTextColor(mContext.getResources().getColor(R.color.black));

		// A listener is attached on every bind so the captured position matches the row shown now.
		// mListener is read at click time, so a listener set later still receives clicks.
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
	 * Replaces any earlier listener; null turns right-pane clicks off.
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
	
}
