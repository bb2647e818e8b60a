/*
 * A custom LinearLayout that shows a switch icon, a vertical slider and a percentage label for one
 * device or one device group, and sends on/off and brightness commands through DataSend. The
 * two-argument constructor inflates the layout, finds the views and attaches the listeners. A
 * caller must then call init(), which stores the target id, key, mode and operation state that
 * every handler reads, and sets the icon and slider from current device data. A tap on the icon
 * leads to sendCommandDevice or sendCommandGroup. Releasing the slider sends the brightness value,
 * either directly or as a group packet.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;

public class ModulePage_ZlightSub extends LinearLayout {
	private VerticalSeekBar vsbSubSwitch;
	private ImageView ivSubSwitch;
	private TextView tvShow;
	
	/**
	 * Shared state set by init(); iDeviceId 0 means no target is set yet, and each handler then
	 * shows a toast instead of sending anything.
	 */
	private int iDeviceId = 0, iKeyId = 0, iMode = 0, iOperationState = 0;
	private int deviceState = 0;
	
	public ModulePage_ZlightSub(Context context) {
		super(context);
	}
	
	public ModulePage_ZlightSub(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulepage_zlightsub_memu, this);
		
		//实例化控件
		initControl();
		initEvent(context);
	}
	
	private void initControl(){
		//坐标定位
		vsbSubSwitch = (VerticalSeekBar)findViewById(R.id.Sb_SubSwitch_SceneModulePageZlightSub);
		ivSubSwitch = (ImageView)findViewById(R.id.Iv_SubSwitch_SceneModulePageZlightSub);
		tvShow = (TextView)findViewById(R.id.Tv_ShowValue_SceneModulePageZlightSub);
		
		//滚动条设置
		vsbSubSwitch.setThumb(ToolClass.readBitmapDrawable(R.drawable.seekbar_handle_white));
		// The thumb offset is zero, so the thumb is drawn flush with the ends of the track.
		vsbSubSwitch.setThumbOffset(0);
	}
	
	private void initEvent(final Context ctx){
		ivSubSwitch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mode 0 addresses a single device and mode 12 addresses a group; any other mode
				// only produces a type-error toast.
				if(iDeviceId == 0){
					Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();
				}else{
					if(iMode == ToolClass.byteConvertInt((byte)0)){//对设备
						// A type 2 device always receives value 3 on each tap, whatever
						// iOperationState is.
						if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)2)){
							sendCommandDevice(ctx, 3);
						}else if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11)){//调光
							// With state 0 the tap toggles: if the device state is 1, it sends 0,
							// otherwise it sends 1. State 1 always sends on and state 2 always
							// sends off. Any other value sends nothing.
							if(iOperationState == 0){//切换开关状态
								if(ToolClass.getDeviceState(iDeviceId) == 1)
									sendCommandDevice(ctx, 0);
								else
									sendCommandDevice(ctx, 1);
							}else if(iOperationState == 1)
								sendCommandDevice(ctx, 1);
							else if(iOperationState == 2)
								sendCommandDevice(ctx, 0);
						}
					}else if(iMode == ToolClass.byteConvertInt((byte)12)){//对群组
						sendCommandGroup(ctx);
					}else{//未定义类型
						Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		vsbSubSwitch.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
				if(iDeviceId == 0){
					Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();
				}else{
					// Brightness is sent only when the touch ends, not on each progress step, so
					// one drag produces one command.
					int iValue = seekBar.getProgress();
					if(iMode == ToolClass.byteConvertInt((byte)0)){//单控
						if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11)){//调光
							SendWaiting.RunTime(ctx);
							sendCommandBrightness(ctx, iValue);
						}
					}else if(iMode == ToolClass.byteConvertInt((byte)12)){//群控
						if(ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte)11)){//调光群组
							SendWaiting.RunTime(ctx);
							
							// The group packet carries the slider value at index 6; a single
							// device gets the same value through sendCommandBrightness instead.
							byte[] data = new byte[]{5,(byte)iDeviceId,11,2,3,17,(byte)iValue,0};
							try {
								DataSend.hostManagement(false, (byte)0, (byte)12, data);
							} catch (Exception e) {
								Toast.makeText(ctx, getResources().getString(R.string.sendCommandFailed), Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(VerticalSeekBar seekBar, int progress,boolean fromUser) {
				// Converts a raw progress of 0–254 to a rounded percentage; for example 127 gives
				// 50.0, shown as "50%", and 254 gives "100%".
				float mValue = ((float)progress/(float)254.0) * 100;
				//设置格式，取整显示
				DecimalFormat df=new DecimalFormat("0");
				tvShow.setText(String.valueOf(df.format(mValue)) + "%");
			}
		});
		
	}
	
	/**
	 * Must be called before any user interaction. It sets the target and then refreshes the icon
	 * and slider from the stored device data.
	 */
	public void init(int mDeviceId, int mKeyId, int mMode, int mOperationState){
		iDeviceId = mDeviceId;
		iKeyId = mKeyId;
		iMode = mMode;
		iOperationState = mOperationState;
		
		refreshIcon();
		initBrightness();
	}
	
	/**
	 * Only single-device mode can show the "on" icon. Group mode and unknown device types always
	 * show the "off" image.
	 */
	public void refreshIcon(){
		if(iMode == ToolClass.byteConvertInt((byte)0)){//对设备
			if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11)){//调光
				if(ToolClass.getDeviceState(iDeviceId) == 1)
					ivSubSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_on));
				else
					ivSubSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
			}else if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)2)){
				// A type 2 device reports a state per key, so the icon follows the node state of
				// iKeyId, not the device-wide state.
				if(ToolClass.getDeviceNodeState(iDeviceId, iKeyId) == 1)
					ivSubSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_on));
				else
					ivSubSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
			}else{
				ivSubSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
			}
		}else{
			ivSubSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
		}
	}
	
	/**
	 * Rejects device types other than 2 and 11 with a toast. For the accepted types,
	 * SendWaiting.RunTime is called before the command goes out.
	 */
	private void sendCommandDevice(Context ctx, int iOnOff){
		if(ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte)11)
			&& ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte)2)){
			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
		}else{
			if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)2)){
				SendWaiting.RunTime(ctx);
				// Six register bytes, one per key. Only the byte at index iKeyId−1 carries iOnOff;
				// for example, key 3 with value 1 gives {0,0,1,0,0,0}. A key outside 1–6 sends all
				// zeros.
				DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{(byte)((iKeyId == 1) ? iOnOff : 0), //Register 0
						(byte)((iKeyId == 2) ? iOnOff : 0), //Register 1
						(byte)((iKeyId == 3) ? iOnOff : 0), //Register 2
						(byte)((iKeyId == 4) ? iOnOff : 0), //Register 3
						(byte)((iKeyId == 5) ? iOnOff : 0), //Register 4
						(byte)((iKeyId == 6) ? iOnOff : 0) //Register 5
				});
			}else if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11)){
				SendWaiting.RunTime(ctx);
				// Type 11 gets a two-byte payload, a fixed 1 followed by the on/off value.
				DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{1/*Open*/,(byte)iOnOff});
			}
		}
	}
	
	/**
	 * Group commands go through hostManagement. An exception thrown by hostManagement is caught
	 * and turned into a send-failed toast.
	 */
	private void sendCommandGroup(Context ctx){
		int groupType = ToolClass.getDeviceGroupType(iDeviceId);
		if(groupType != ToolClass.byteConvertInt((byte)11)
			&& groupType != ToolClass.byteConvertInt((byte)2)){
			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
		}else{
			if(groupType == ToolClass.byteConvertInt((byte)2)){
				// deviceState is recomputed before every send from the group mode, the group type
				// and iOperationState, so the stored field always reflects the last group command
				// built.
				deviceState = ToolClass.getDeviceOrGroupState(ToolClass.byteConvertInt((byte)12), 
						ToolClass.byteConvertInt((byte)2), iOperationState);
				SendWaiting.RunTime(ctx);
				
				// For a type 2 group, the same state byte is repeated four times at the end of the
				// packet.
				byte[] data = new byte[]{5,(byte)iDeviceId,2,2,4,(byte)deviceState,(byte)deviceState,(byte)deviceState,(byte)deviceState};
				try {
					DataSend.hostManagement(false, (byte)0, (byte)12, data);
				} catch (Exception e) {
					Toast.makeText(ctx, getResources().getString(R.string.sendCommandFailed), Toast.LENGTH_SHORT).show();
				}
				
			}else if(groupType == ToolClass.byteConvertInt((byte)11)){
				deviceState = ToolClass.getDeviceOrGroupState(ToolClass.byteConvertInt((byte)12), 
						ToolClass.byteConvertInt((byte)11), iOperationState);
				SendWaiting.RunTime(ctx);
				
				// A type 11 group packet is one byte shorter than the type 2 packet and ends with
				// a 1 followed by the state byte.
				byte[] data = new byte[]{5,(byte)iDeviceId,11,2,2,(byte)1, (byte)deviceState};
				
				try {
					DataSend.hostManagement(false, (byte)0, (byte)12, data);
				} catch (Exception e) {
					Toast.makeText(ctx, getResources().getString(R.string.sendCommandFailed), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	//发送亮度值
	private void sendCommandBrightness(Context ctx, int iProgress){
		
		// This repeats the id check already done by the slider listener, so the method also
		// refuses to send when called on its own without a target.
		if(iDeviceId == 0){
			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();
		}else{
			if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11)){
				DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{17,(byte)iProgress,0});
				// The label is updated from the value that was sent, so after release it matches
				// the transmitted progress.
				setShowValue(iProgress);
			}else{
				Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//按设备列表中的亮度值初始化滑动条和显示
	private void initBrightness(){
		// Linear search of the device list by iDeviceId, including in group mode. The first match
		// sets the slider and label from getNodesData2; if nothing matches, both keep their
		// previous values.
		for(int i=0; i<ArrayListLength.getDeviceListLength(); i++){
			if(iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()){
				vsbSubSwitch.setProgress(MyArrayList.deviceList.get(i).getNodesData2());
				setShowValue(MyArrayList.deviceList.get(i).getNodesData2());
				break;
			}
		}
	}
	/**
	 * Uses the same 0–254 to percent rounding as onProgressChanged; for example 3 gives 1.18,
	 * shown as "1%".
	 */
	private void setShowValue(int data){
		float mValue = ((float)data/(float)254.0) * 100;
		//设置格式，取整显示
		DecimalFormat df=new DecimalFormat("0");
		tvShow.setText(String.valueOf(df.format(mValue)) + "%");
	}

}
