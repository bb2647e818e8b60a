/*
 * Shows a menu of management rows and opens a different screen for each row the user taps.
 * onCreate inflates the layout, records this activity in the static InitGw.nowContext and
 * registers it with the ExitApplication singleton. It then calls InitControl, which finds every
 * view and loads its drawable, and InitEvent, which attaches the click listeners. Four rows first
 * check the host version from DB_UserPermissionsList.getVersionCode(): below the row's threshold
 * (7, 9 or 10) a toast appears and nothing opens. onRestart points the shared context back at this
 * activity.
 */
package com.peldebex.main.more.backstage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;

//!进入后台
/**
 * 进入后台列表界面 
 */
public class Backstage extends Activity{
	//控件
	private LinearLayout layoutTheme=null;						//布局背景
	private Button btReturn=null;								//返回按钮
	private TextView tvTitle=null;								//标题
	/**
	 * Each layout is one clickable row; its listener is set in InitEvent, so these fields must be
	 * assigned before that runs.
	 */
	private LinearLayout layoutLink=null;						//设置设备联动
	private LinearLayout layoutDelay=null;						//设置设备延时
	private LinearLayout layoutInitScene=null;					//场景初始化管理
	private LinearLayout layoutSecurityLowVoltage=null;			//低压主机管理
	private LinearLayout layoutNoticeManage=null;				//消息通知管理
	private LinearLayout layoutSwitchDelaySet=null;				//开关延时管理
	private LinearLayout layoutTeleinstructionSet=null;			//远程管理管理
	private LinearLayout layoutExtermalServernSet=null;         //外网服务器管理
	private LinearLayout layoutRfidCard=null;					//RFID字符卡管理
	private LinearLayout layoutSerialport485=null;              //局域网ZigBee复合型主机
	private LinearLayout layoutSecurityBind=null;				//编辑绑定安防设备
	
	/**
	 * Icon views for the rows; they are only given a drawable in InitControl and not touched
	 * again.
	 */
	private ImageView ivLink=null;
	private ImageView ivDelay=null;
	private ImageView ivInitScene=null;
	private ImageView ivSecurityLowVoltage=null;
	private ImageView ivNoticeManage=null;
	private ImageView ivSwitchDelaySet=null;
	private ImageView ivTeleinstructionSet=null;
	private ImageView ivExtermalServernSet=null;
	private ImageView ivSecurityBind=null;
	private ImageView ivRfidCard=null;
	private ImageView ivSerialPort485=null;
	
	/**
     * 创建活动
     *
     * @param savedInstanceState 可绑定数据，用户传递数据
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before InitControl, because findViewById searches the view tree inflated here;
		// without it every lookup returns null and the first use, the background call in
		// InitControl, throws.
		setContentView(R.layout.device_backstage);
				
		// Static shared field naming the current context; onRestart sets it again so it refers to
		// this activity whenever the user comes back to it.
		InitGw.nowContext=this;//当前运行环境
		
		// Adds this activity to the ExitApplication singleton, which the existing comment ties to
		// closing the app.
		ExitApplication.getInstance().addActivity(this);// 应用源程序关闭
		
		// InitControl has to run before InitEvent, since the listeners are attached to the fields
		// it fills; swapping the calls would throw a NullPointerException.
		InitControl();//初始化控件
		
		InitEvent();
	}
	/**
     * 初始化本活动使用的控件
     */
	private void InitControl(){
		// Each cast assumes the view type declared in the device_backstage layout; if an id points
		// at another widget type, a ClassCastException is thrown here.
		layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_Backstage);//布局背景
		btReturn=(Button)findViewById(R.id.Bt_Return_Backstage);//返回按钮
		tvTitle=(TextView)findViewById(R.id.Tv_Title_Backstage);//标题
		layoutLink=(LinearLayout)findViewById(R.id.Layout_Link_Backstage);//设置设备联动
		layoutDelay=(LinearLayout)findViewById(R.id.Layout_Delay_Backstage);//设置设备延时
		layoutInitScene=(LinearLayout)findViewById(R.id.Layout_InitScene_Backstage);//场景初始化管理
		layoutSecurityLowVoltage=(LinearLayout)findViewById(R.id.Layout_SecurityLowVoltageList_Backstage);//低压主机管理
		layoutNoticeManage=(LinearLayout)findViewById(R.id.Layout_NoticeManageList_Backstage);//消息通知管理
		layoutSwitchDelaySet=(LinearLayout)findViewById(R.id.Layout_SwitchDelaySet_Backstage);
		layoutTeleinstructionSet=(LinearLayout)findViewById(R.id.Layout_TeleinstructionSet_Backstage);
		layoutExtermalServernSet=(LinearLayout)findViewById(R.id.Layout_ExternalServerManagement_Backstage);
		layoutRfidCard=(LinearLayout)findViewById(R.id.Layout_RfidCardManagement_Backstage);
		layoutSerialport485=(LinearLayout)findViewById(R.id.Layout_Serialport485Management_Backstage);
		layoutSecurityBind=(LinearLayout)findViewById(R.id.Layout_SecurityBind_Backstage);//安防设备绑定
	
		ivLink=(ImageView)findViewById(R.id.Iv_Link_Backstage);
		ivDelay=(ImageView)findViewById(R.id.Iv_Delay_Backstage);
		ivInitScene=(ImageView)findViewById(R.id.Iv_InitScene_Backstage);
		ivSecurityLowVoltage=(ImageView)findViewById(R.id.Iv_SecurityLowVoltageList_Backstage);
		ivNoticeManage=(ImageView)findViewById(R.id.Iv_NoticeManageList_Backstage);
		ivSwitchDelaySet=(ImageView)findViewById(R.id.Iv_SwitchDelaySet_Backstage);
		ivTeleinstructionSet=(ImageView)findViewById(R.id.Iv_TeleinstructionSet_Backstage);
		ivExtermalServernSet=(ImageView)findViewById(R.id.Iv_ExternalServerManagement_Backstage);
		ivRfidCard=(ImageView)findViewById(R.id.Iv_RfidCardManagement_Backstage);
		ivSerialPort485=(ImageView)findViewById(R.id.Iv_Serialport485Management_Backstage);
		ivSecurityBind=(ImageView)findViewById(R.id.Iv_SecurityBind_Backstage);
		
		// Background and icons are loaded in code through InitOther.readBitmapDrawable by resource
		// id, so changing an image means changing the id passed here.
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));//初始化布局背景
		// Title text comes from a string resource, so it follows the device language.
		tvTitle.setText(getResources().getString(R.string.backstageText_MainPage));//初始化活动标题--(后台)
		ivLink.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.backstage_link));//初始化设置设备联动图标
		ivDelay.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.backstage_delay));//初始化设置设备延时图标
		ivInitScene.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.backstage_scene));//初始化场景初始化管理
		ivSecurityLowVoltage.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.backstage_low));//初始化低压主机管理
		ivNoticeManage.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.backstage_notice));//初始化消息推送管理
		ivSwitchDelaySet.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.backstage_delayclose));//初始化开关延时管理
		ivTeleinstructionSet.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.backstage_remote));//初始化远程指令设置
		ivExtermalServernSet.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.backstage_externalserver));//初始化外网服务器管理
		ivRfidCard.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.backstage_rfid));//初始化RFID字符卡管理
		ivSerialPort485.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.backstage_serialport485));//初始化局域网ZigBee复合型主机 
		ivSecurityBind.setImageDrawable(InitOther.readBitmapDrawable(R.drawable.backstage_securitybind));//初始化安防设备绑定
	}
	/**
     * 初始化本活动使用的控件事件
     */
	private void InitEvent(){
		/**
         * 响应返回按钮事件
         * @param v  View类
         */
		btReturn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Finishing this activity returns to whatever screen started it; no result is
				// passed back.
				finish();//跳回之前的页面
			}
		});
		/**
         * 响应开关联动设置列表界面
         * @param v  View类
         */
		layoutLink.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Rows without a version check open their screen straight away and pass no extras.
				startActivity(new Intent(Backstage.this,LinkBackstage.class));//跳转至设备开关联动设置列表界面
			}
		});
		/**
         * 响应开关延时设置界面
         * @param v  View类
         */
		layoutDelay.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Backstage.this,DelayBackstage.class));//跳转至设备开关联动延时设置列表界面
			}
		});
		/**
         * 响应场景初始化管理-按钮事件
         * @param v  View类
         */
		layoutInitScene.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Backstage.this,InitSceneList.class));
			}
		});
		/**
         * 响应低压主机管理界面
         * @param v  View类
         */
		layoutSecurityLowVoltage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Backstage.this,SecurityLowVoltageBindList.class));
			}
		});
		/**
         * 响应消息通知管理界面
         * @param v  View类
         */
		layoutNoticeManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Backstage.this,PushClientManageList.class));
			}
		});
		/**
         * 响应开关延时管理界面
         * @param v  View类
         */
		layoutSwitchDelaySet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Backstage.this,DeviceDelaySetList.class));
					
				}
			});
		/**
         * 响应远程指令设置界面
         * @param v  View类
         */
		layoutTeleinstructionSet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Backstage.this,DeviceTeleinstructionSetList.class));
					
				}
			});
		/**
         * 响应外网服务器管理界面
         * @param v  View类
         */
		layoutExtermalServernSet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Version gate: a version code of 6 shows the toast and returns before
					// startActivity, while 7 or higher opens ExternalServerManageList.
					if(DB_UserPermissionsList.getVersionCode()<7){//主机版本不支持
						Utils.showToast(Backstage.this, getResources().getString(R.string.hostVersionNotSupported_Toast));
						return;
					}
					startActivity(new Intent(Backstage.this,ExternalServerManageList.class));//跳转至外网服务器管理列表
				}
			});
	 	/**
         * 响应RFID设置界面
         * @param v  View类
         */
		layoutRfidCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Threshold 9: a host reporting 8 gets the toast, 9 or more continues.
				if(DB_UserPermissionsList.getVersionCode()<9){//主机版本不支持
					Utils.showToast(Backstage.this, getResources().getString(R.string.hostVersionNotSupported_Toast));
					return;
				}
				// The "callMode" extra of 0 selects this row's mode in RfidCardManageList; the
				// ZigBee row opens the same activity with 1.
				startActivity(new Intent(Backstage.this,RfidCardManageList.class).putExtra("callMode", 0));
			}
		});		
		/**
         * 响应ZigBee复合型界面
         * @param v  View类
         */
		layoutSerialport485.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This row needs version 10, one more than the RFID row, although both open
					// the same activity.
					if(DB_UserPermissionsList.getVersionCode()<10){//主机版本不支持
						Utils.showToast(Backstage.this, getResources().getString(R.string.hostVersionNotSupported_Toast));
						return;
					}
					// Same target as the RFID row; only the "callMode" value of 1 tells the two
					// apart, so the receiving screen must handle both values.
					startActivity(new Intent(Backstage.this,RfidCardManageList.class).putExtra("callMode", 1));
				}
			});	
		/**
         * 响应安防设备绑定界面
         * @param v  View类
         */
		layoutSecurityBind.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses the same threshold of 9 as the RFID row.
					if(DB_UserPermissionsList.getVersionCode()<9){//主机版本不支持
						Utils.showToast(Backstage.this, getResources().getString(R.string.hostVersionNotSupported_Toast));
						return;
					}
					startActivity(new Intent(Backstage.this,SecurityBindList.class));
				}
			});			
	}
	
	/**
	 * onRestart runs when this stopped activity comes back to the front, for example after one of
	 * the opened screens finishes; onCreate does not run again then, so the static context is
	 * reset here instead.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		
		InitGw.nowContext=this;//当前运行环境
	}
}
