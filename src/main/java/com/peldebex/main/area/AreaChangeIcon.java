/*
 * Lets the user pick a new icon for an area from a four-column grid and sends the choice to the
 * host. onCreate reads the area's current icon and id from the launching Intent. It then calls
 * initControl, initEven and gridAdapter in that order. A grid click stores the tapped position in
 * idIcon and enables the confirm button. The confirm button's click sends the area id and that
 * position through DataSend and closes the screen.
 */
package com.peldebex.main.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;

//区域图标更换界面
public class AreaChangeIcon extends Activity {
	//通讯数据
	private int idIcon = 0;//传递更换的图标id
	/**
	 * Used only to position the grid when it first appears; it is never sent to the host.
	 */
	private int areaIcon = 0;//区域原来图标
	private int iAreaId = 0;//进入的区域ID
	
	/**控件变量**/
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private GridView gvIcon = null;
	private Button btCancle = null;
	private Button btEnter = null;

	private BaseAdapter adpterIcon = null; // 图标适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_changeicon);
		//设置显示页面
		
		ExitApplication.getInstance().addActivity(this);// 加入到销毁序列
		
		//传递入整合信息,更改存储的信息
		Intent intentIcon = getIntent();
		// Both extras fall back to 0 when absent, so a launch without them behaves as area 0 with
		// icon 0.
		areaIcon = intentIcon.getIntExtra("areaIcon", 0);//得到区域图标ID
		iAreaId = intentIcon.getIntExtra("areaId", 0) ;//得到区域ID
		
		//开始对于控件的操作
		initControl();//初始化控件初始属性
		// initControl must run before this call and gridAdapter, since both use the view fields it
		// assigns; otherwise they would throw a NullPointerException.
		initEven();//初始化控件事件操作
		gridAdapter();//初始化适配
	}
	
	//初始化控件初始属性
	private void initControl() {
		//获得控件
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_DeviceChangeIcon);
		btReturn = (Button)findViewById(R.id.Bt_Return_ChangeIcon);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_ChangeIcon);
		gvIcon = (GridView)findViewById(R.id.Gv_ChangeIcon);
		btCancle = (Button)findViewById(R.id.Bt_Cancel_ChangeIcon);
		btEnter = (Button)findViewById(R.id.Bt_Enter_ChangeIcon);
		
		//初始化控件显示
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.icon_AreaSet);//区域设置图标
		// The button is only enabled in onItemClick, so the default idIcon of 0 is never sent
		// unless a cell was actually tapped.
		btEnter.setEnabled(false);//先关闭确定按钮
		//初始化GRIDVIEW显示
		gvIcon.setNumColumns(4);//设置网格列数
	}
	
	//初始化事件操作
	private void initEven(){
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();//关闭本页面
			}
		});
		
		gvIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The zero-based grid position is used directly as the icon id, the same index
				// getView passes to getAreaImage; tapping the first cell gives 0.
				idIcon = position;//传给图标ID
				btEnter.setEnabled(true);//确定按钮启用
			}
		});
		
		btCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();//关闭本页面
			}
		});
		
		btEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//发送给主机
				DataSend.hostManagement(false, (byte)0, (byte)1, new byte[] { 0X05, (byte)iAreaId, (byte)idIcon });
				finish();//启动后关闭本页面
			}
		});
	} 
	
	//初始化图标适配
	private void gridAdapter() {
		adpterIcon = new BaseAdapter() {
			// 获得数组长度
			public int getCount() {
				// The cell count comes straight from the ToolClass area image count, so getView
				// asks getAreaImage for every index from 0 to that count minus one.
				return ToolClass.getAreaImageLength();
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {

				View v = convertView;
				ViewHolder holder;

				// A recycled view already carries the ViewHolder tag set in the else branch, so
				// only brand-new cells inflate single_image and look up their ImageView.
				if (convertView != null) {
					holder = (ViewHolder) v.getTag();
				} else {
					v = LayoutInflater.from(AreaChangeIcon.this).inflate(R.layout.single_image, null);
					holder = new ViewHolder();
					holder.ivArea = (ImageView) v.findViewById(R.id.Iv_SingleImage);
					v.setTag(holder);
				}

				// Padding and image are set on every call because a recycled cell still shows the
				// icon of the position it last held.
				holder.ivArea.setAdjustViewBounds(true);
				int mPadding =(int)getResources().getDimension(R.dimen.padding_Small_Width);
				holder.ivArea.setPadding(mPadding,mPadding, mPadding,mPadding);
				holder.ivArea.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getAreaImage(position)));

				return v;
			}
		};
		gvIcon.setAdapter(adpterIcon);
		// Positions the grid at the area's current icon index after the adapter is attached.
		gvIcon.setSelection(areaIcon);
	}

	private class ViewHolder {
		ImageView ivArea;
	}
}
