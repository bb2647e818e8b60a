/*
 * Lets the user pick a new icon for one scene. onCreate reads the scene id and the current icon
 * index from the launching Intent. initControl binds the views, initEvent wires the buttons, and
 * loadAdapter fills a four-column grid with one image per scene icon. Tapping a cell records its
 * position and enables the confirm button, which sends the change command and closes the screen.
 */
package com.peldebex.main.scene;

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

/**
 * 修改情景图标
 */
public class SceneChangeIcon extends Activity {
	/**
	 * Grid position of the tapped icon, which is the value that gets sent; it stays 0 until a cell
	 * is tapped, and the confirm button is enabled only then.
	 */
	private int idIcon = 0;
	/**
	 * Icon index the scene had on entry, used only to preselect the grid.
	 */
	private int sceneIcon = 0;
	/**
	 * Scene whose icon is being changed, taken from the "sceneId" extra.
	 */
	private int iSceneId = 0;

	// 主题
	private LinearLayout layoutTheme = null;
	// 返回按钮
	private Button btReturn = null;
	// 标题
	private TextView tvTitle = null;
	// 图标列表
	private GridView gvIcon = null;
	//取消按钮
	private Button btCancle = null;
	//确定按钮
	private Button btEnter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置总布局
		setContentView(R.layout.device_changeicon);
		ExitApplication.getInstance().addActivity(this);
		Intent intentLocal = getIntent();
		sceneIcon = intentLocal.getIntExtra("sceneIcon", 0);
		iSceneId = intentLocal.getIntExtra("sceneId", 0);
		// 初始化控件
		initControl();
		// 初始化控件事件
		initEvent();
		// 加载适配器
		loadAdapter();
	}

	// 初始化控件
	private void initControl() {
		// 初始化控件
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceChangeIcon);
		btReturn = (Button) findViewById(R.id.Bt_Return_ChangeIcon);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ChangeIcon);
		gvIcon = (GridView) findViewById(R.id.Gv_ChangeIcon);
		btCancle = (Button) findViewById(R.id.Bt_Cancel_ChangeIcon);
		btEnter = (Button) findViewById(R.id.Bt_Enter_ChangeIcon);

		// 加载主题
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		// 设置标题
		tvTitle.setText(R.string.sceneIcon);

		//默认确定不可点击
		btEnter.setEnabled(false);
		// 设置列数
		gvIcon.setNumColumns(4);
		
	}

	// 初始化控件事件
	private void initEvent() {
		// 返回按钮
		btReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only a tap changes idIcon; the preselection from setSelection does not, so confirming
		// needs an explicit choice.
		gvIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				//选择某一个图标
				idIcon = position;
				//可以确定
				btEnter.setEnabled(true);
			}
		});
		//取消按钮
		btCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//finish
				finish();
			}
		});
		//确定
		btEnter.setOnClickListener(new View.OnClickListener() {
			
			// The payload is command byte 0x05, then the scene id, then the icon position, each
			// narrowed to one byte, so values above 255 keep only their low 8 bits (300 is sent as
			// 44).
			@Override
			public void onClick(View v) {
				//发送数据修改图标
				DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] { 0x05, (byte) iSceneId, (byte) idIcon });
				//finish
				finish();
			}
		});
	}

	// 加载适配器
	private void loadAdapter() {
		BaseAdapter adpterIcon = new BaseAdapter() {

			@Override
			public int getCount() {
				// One cell per scene image that ToolClass reports; position doubles as the icon
				// index passed to getSceneImage and later sent as idIcon.
				return ToolClass.getSceneImageLength();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder = null;
				// Recycled cells already carry their ViewHolder in the tag, so findViewById runs
				// only for freshly inflated cells.
				if (view != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(SceneChangeIcon.this).inflate(R.layout.single_image, null);
					holder = new ViewHolder();
					holder.ivScene = (ImageView) view.findViewById(R.id.Iv_SingleImage);
					view.setTag(holder);
				}

				// Padding and image are set on every call because a recycled view may still show
				// another position's image.
				holder.ivScene.setAdjustViewBounds(true);
				int mPadding = (int) getResources().getDimension(R.dimen.padding_Small_Width);
				holder.ivScene.setPadding(mPadding, mPadding, mPadding, mPadding);
				holder.ivScene.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getSceneImage(position)));
				return view;
			}
		};
		// 设置适配器
		gvIcon.setAdapter(adpterIcon);
		// 设置默认选中
		gvIcon.setSelection(sceneIcon);
	}
	
	/**
	 * Caches the cell's ImageView so recycled views skip the lookup.
	 */
	private class ViewHolder {
		ImageView ivScene;
	}
}
