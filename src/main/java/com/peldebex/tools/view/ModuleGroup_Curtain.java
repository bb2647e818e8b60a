/*
 * Shows a titled control whose open, pause and close buttons send the status values 1, 2 and 3 to
 * a configured device or device group. init stores the id and mode and picks the status icon.
 * sendCommand then branches on the mode: 0x00 targets a single device of type 0x08 with device
 * command 0x02, 0x0C targets a device group of type 0x08 through a host command, and any other
 * mode shows a type-error toast. For a single device the icon follows the device's icon id and
 * reported state; for a group it follows the stored iStatus.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

/**
 * 模块控制群，窗帘控制
 */

public class ModuleGroup_Curtain extends LinearLayout {
	
	private int iDeviceId = 0;
	private int iMode = 0;
	
	/**
	 * Group status recorded by sendCommand, starting at 1; setStatusImage reads it to choose the
	 * group icon.
	 */
	private int iStatus = 1;
	
	private TextView tvTitle = null;
	private ImageView ivStatus = null;
	private ImageButton btOn = null;
	private ImageButton btStop = null;
	private ImageButton btOff = null;
	
	/**
	 * Only this constructor inflates the layout and binds the controls; the one-argument
	 * constructor leaves them null.
	 */
	public ModuleGroup_Curtain(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.modulegroup_curtain_memu, this, true);
		
		initControl();
		initEvent(context);
	}
	
	public ModuleGroup_Curtain(Context context) {
		super(context);
	}
	
	/**
	 * 初始化控件
	 */
	private void initControl(){
		tvTitle = (TextView)findViewById(R.id.Tv_Title_ModuleCurtainMenu);
		ivStatus = (ImageView)findViewById(R.id.Iv_Status_ModuleCurtainMenu); 
		btOn = (ImageButton)findViewById(R.id.Bt_Open_ModuleCurtainMenu);
		btStop = (ImageButton)findViewById(R.id.Bt_Pause_ModuleCurtainMenu);
		btOff = (ImageButton)findViewById(R.id.Bt_Close_ModuleCurtainMenu);		
	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent(final Context ctx){
		btOn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// Each button passes the same value as the device status and as the group status
				// to record.
				sendCommand(ctx, 0x01, 0x01);				
			}
		});
		
		btStop.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				sendCommand(ctx, 0x02, 0x02);				
			}
		});
		
		btOff.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				sendCommand(ctx, 0x03, 0x03);				
			}
		});
	}
	
	/**
	 * The status icon is chosen from the values known at the time of this call.
	 */
	public void init(int deviceId, int keyId, int mode){
		iDeviceId = deviceId;
		iMode = mode;
		setStatusImage(); 
	}
	
	/**
	 * @desc 设置标题
	 */
	public void setTitle(String cName){
		tvTitle.setText(cName);
	}
	
	/**
	 * 发送命令到服务器
	 */
	private void sendCommand(Context ctx, int iDeviceStatus, int mSwitchStatus){
		// An id of 0 means init was given no device.
		if(iDeviceId == 0){ //如果这条数据没有绑定设备
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		}
		else{
			if(iMode == ToolClass.byteConvertInt((byte)0x00)){ //单个设备控制
				// Single-device control requires device type 0x08; the wait dialog opens just
				// before command 0x02 is sent with one status byte.
				if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)0x08)){
					//等待框
					SendWaiting.RunTime(ctx);
					DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, new byte[]{(byte)iDeviceStatus});
				}
				else{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
				}
			}
			else if(iMode == ToolClass.byteConvertInt((byte)0x0C)){ //设备组控制
				// Group control checks the group's type, not the type of a single device.
				if(ToolClass.getDeviceGroupType(iDeviceId) != ToolClass.byteConvertInt((byte)0x08)){
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
				}
				else{
					// Recorded before sending, so it holds the requested status even if the send
					// then fails.
					iStatus = mSwitchStatus;
					//等待框
					SendWaiting.RunTime(ctx);
					// For the pause button the payload is 05, group id, 08, 02, 01, 02.
					byte[] mByteData = new byte[]{
					   0x05,
					   (byte)iDeviceId,	//设备组ID
					   (byte)0x08,	//设备组类型──窗帘
					   (byte)0x02,	//设备命令
					   (byte)0x01,	//通道对应长度
					   (byte)iDeviceStatus};
					// A send failure shows a toast instead of propagating the exception.
					try{
						DataSend.hostManagement(false, (byte)0x00, (byte)0x0C, mByteData);
					}
					catch(Exception e){
						Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
					}
				}
			}
			else{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
	}
	
	private void setStatusImage(){
		// An id of 0 or below hides the icon. For a positive id whose mode is neither 0x00 nor
		// 0x0C, the icon's visibility and image are left as they were.
		if(iDeviceId > 0){
			if(iMode == ToolClass.byteConvertInt((byte)0x00)){
				ivStatus.setVisibility(View.VISIBLE);
				setDeviceImageState(ToolClass.getDeviceIconId(iDeviceId), ToolClass.getDeviceState(iDeviceId));
			}
			else if(iMode == ToolClass.byteConvertInt((byte)0x0C)){
				ivStatus.setVisibility(View.VISIBLE);
				// Group icons cover only statuses 1 to 3; any other iStatus keeps the previous
				// image.
				if(iStatus == 1){
					ivStatus.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_on_group));
				}
				else if(iStatus == 2){
					ivStatus.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_mid_group));
				}
				else if(iStatus == 3){
					ivStatus.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_off_group));
				}
			}
		}
		else{
			ivStatus.setVisibility(View.GONE); 
		}
	}
	
	private void setDeviceImageState(int mIconId, int mState){
		
		// Icon ids 5 to 10 each select a family of images, and any other id uses the default
		// family. Within a family, state 1, 2 and 3 pick the on, stop (mid for the default) and
		// off images. Any other state falls back to the on image, loaded through
		// ToolClass.readBitmapDrawable.
		switch (mIconId) {
		case 5:
			if(mState == 1){ ivStatus.setImageResource(R.drawable.device_controlac_dropdown_on); }
			else if(mState == 2){ ivStatus.setImageResource(R.drawable.device_controlac_dropdown_stop); }
			else if(mState == 3){ ivStatus.setImageResource(R.drawable.device_controlac_dropdown_off); }
			else{ ivStatus.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_dropdown_on)); }
			break;
		case 6: //投影仪
			if(mState == 1){ ivStatus.setImageResource(R.drawable.device_projector_on); }
			else if(mState == 2){ ivStatus.setImageResource(R.drawable.device_projector_stop); }
			else if(mState == 3){ ivStatus.setImageResource(R.drawable.device_projector_off); }
			else{ ivStatus.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_projector_on)); }
			break;
		case 7: //幕布
			if(mState == 1){ ivStatus.setImageResource(R.drawable.device_screen_on); }
			else if(mState == 2){ ivStatus.setImageResource(R.drawable.device_screen_stop); }
			else if(mState == 3){ ivStatus.setImageResource(R.drawable.device_screen_off); }
			else{ ivStatus.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_screen_on)); }
			break;
		case 8: //推门
			if(mState == 1){ ivStatus.setImageResource(R.drawable.device_slidingdoor_on); }
			else if(mState == 2){ ivStatus.setImageResource(R.drawable.device_slidingdoor_stop); }
			else if(mState == 3){ ivStatus.setImageResource(R.drawable.device_slidingdoor_off); }
			else{ ivStatus.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_slidingdoor_on)); }
			break;
		case 9: //推窗
			if(mState == 1){ ivStatus.setImageResource(R.drawable.device_pushwindow_on); }
			else if(mState == 2){ ivStatus.setImageResource(R.drawable.device_pushwindow_stop); }
			else if(mState == 3){ ivStatus.setImageResource(R.drawable.device_pushwindow_off); }
			else{ ivStatus.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_pushwindow_on)); }
			break;
		case 10: //卷帘
			if(mState == 1){ ivStatus.setImageResource(R.drawable.device_shutter_on); }
			else if(mState == 2){ ivStatus.setImageResource(R.drawable.device_shutter_stop); }
			else if(mState == 3){ ivStatus.setImageResource(R.drawable.device_shutter_off); }
			else{ ivStatus.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_shutter_on)); }
			break;
		
		default:
			if(mState == 1){ ivStatus.setImageResource(R.drawable.device_controlac_on); }
			else if(mState == 2){ ivStatus.setImageResource(R.drawable.device_controlac_mid); }
			else if(mState == 3){ ivStatus.setImageResource(R.drawable.device_controlac_off); }
			else{ ivStatus.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_on)); }
			break;
		}
	}
	
	/**
	 * 设置控件不可点击
	 */
	public void setControlNoClick(){
		// Clears clickable and enabled on the title and the three buttons; the status icon is left
		// unchanged.
		tvTitle.setClickable(false);
		btOn.setClickable(false);
		btStop.setClickable(false);
		btOff.setClickable(false);
		tvTitle.setEnabled(false);
		btOn.setEnabled(false);
		btStop.setEnabled(false);
		btOff.setEnabled(false);
	}
}
