/*
 * Lets the user choose a new icon for one device and sends the choice to the host. onCreate reads
 * the device type, AFN, FN and device id from the launching Intent. It picks an icon array from
 * InitImageArray by type, with any type outside 1 to 6 falling back to the lighting set.
 * initControl, initEvent and gridAdapter then run in that order, because the last two use the
 * views the first one finds. The grid shows the array from index 1 onward, so a tapped position is
 * shifted by one before it is stored and sent.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitImageArray;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.service.SendWaiting;

//进入设备图标更换的界面
public class DeviceChangeicon extends Activity {
	//通讯数据
	private int idIcon = 0;//传递更换的图标id
	private int iType = 0;//进入的设备种类
	private byte mAfn = 0;//接受的AFN
	private byte mFn = 0;//接受的FN
	/**
	 * Sent to the host as a single byte, so only its low eight bits reach it.
	 */
	private int mDeviceId = 0;//更改的设备的deviceId
	
	//图标数组
	private int[] imagesIcon = null;
	
	private Intent intentIcon = null;
	
	//控件变量
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private GridView gvIcon = null;
	private Button btCancle = null;
	private Button btEnter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_changeicon);
		//设置显示页面
		
		ExitApplication.getInstance().addActivity(this);// 加入到销毁序列
		
		//传递入整合信息,更改存储的信息
		intentIcon = getIntent();
		iType = intentIcon.getIntExtra("deviceType", 0);//得到设备类型
		mAfn = intentIcon.getByteExtra("afn", (byte)0);//得到发过来的AFN
		mFn = intentIcon.getByteExtra("fn", (byte)0);//得到发过来的FN
		// All four extras default to 0 when missing; a type of 0 then falls to the default case.
		mDeviceId = intentIcon.getIntExtra("deviceId", 0);//得到发过来的deviceId
		//更换进入类型获得图标数组
		switch (iType) {
		case 1:imagesIcon = InitImageArray.LightingImages;
			break;
		case 2:imagesIcon = InitImageArray.ElectricalImages;
			break;
		case 3:imagesIcon = InitImageArray.SafetyImages;
			break;
		case 4:imagesIcon = InitImageArray.EnviromentalImages;
			break;
		case 5:imagesIcon = InitImageArray.HealthImages;
			break;
		case 6:imagesIcon = InitImageArray.IntegratedImages;
			break;
		default:imagesIcon = InitImageArray.LightingImages;
			break;
		}
		
		//开始对于控件的操作
		initControl();//初始化控件初始属性
		initEvent();//初始化控件事件操作
		gridAdapter();//初始化适配
	}
	
	//初始化控件初始属性
	private void initControl() {
		//获得控件
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_DeviceChangeIcon);
		btReturn = (Button)findViewById(R.id.Bt_Return_ChangeIcon);
		gvIcon = (GridView)findViewById(R.id.Gv_ChangeIcon);
		btCancle = (Button)findViewById(R.id.Bt_Cancel_ChangeIcon);
		btEnter = (Button)findViewById(R.id.Bt_Enter_ChangeIcon);
		
		//初始化控件显示
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		// The button is only enabled in onItemClick, so a send always carries an icon the user
		// tapped.
		btEnter.setEnabled(false);//先关闭确定按钮
	}
	
	//初始化事件操作
	private void initEvent(){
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
				// Grid position 0 shows imagesIcon[1], so adding one makes idIcon the array index
				// of the drawn image; the first cell gives 1, never 0.
				idIcon = position+1;//传给图标ID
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
				// SendWaiting is started with this activity before the send, and finish() closes
				// this screen right after.
				SendWaiting.RunTime(DeviceChangeicon.this);//开启数据读取等待
				//发送给主机
				DataSend.hostManagement(false, (byte)0, mAfn, new byte[] { mFn, (byte)mDeviceId,(byte)idIcon }); 
				finish();//启动后关闭本页面
			}
		});
	} 
	
	//初始化图标适配
	private void gridAdapter() {
		//图标适配器
		BaseAdapter adpterIcon = new BaseAdapter() {
			// 获得数组长度
			public int getCount() {
				// One less than the array length because index 0 is never shown; a 10-entry array
				// gives 9 cells, positions 0 to 8 drawing entries 1 to 9.
				return getImageLength() - 1;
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

				if (convertView != null) {
					holder = (ViewHolder) v.getTag();
				} else {
					v = LayoutInflater.from(DeviceChangeicon.this).inflate(R.layout.single_image, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) v.findViewById(R.id.Iv_SingleImage);
					v.setTag(holder);
				}

				holder.ivDevice.setAdjustViewBounds(true);
				// Unlike the area screen, which reads its padding from a dimension resource, this
				// padding is a fixed 3 pixels on every side.
				holder.ivDevice.setPadding(3, 3, 3, 3);
				// The image for a cell is read at position + 1, the same offset onItemClick adds,
				// so the icon shown and the idIcon sent always match.
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable(getImage(position + 1)));

				return v;
			}
		};
		gvIcon.setAdapter(adpterIcon);//配置适配器
	}

	// 获得数组长度
	private int getImageLength() {
		// Any exception, such as a null array, is caught and the length then reads as 0.
		int iResult = 0;
		try {
			iResult = imagesIcon.length;
		} catch (Exception e) {
		}
		return iResult;
	}

	// 获得数组图片
	private int getImage(int iId) {
		// An out-of-range index or a null array leaves the result at 0 instead of throwing, so the
		// caller receives 0 as the resource id.
		int iResult = 0;
		try {
			iResult = imagesIcon[iId];
		} catch (Exception e) {
		}
		return iResult;
	}
	
	//页面销毁调用
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	private class ViewHolder {
		ImageView ivDevice;
	}
}
