/*
 * Ties a device id to an inflated menu row with a power icon and a tappable label, and tapping the
 * label sends one device command after checks. init sets the icon from the device's node state
 * once, and nothing here updates it after a command is sent. setControlNoClick disables every
 * child for display-only use.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class ModuleDevice_PowerSwitch extends LinearLayout {

	private TextView tvTitle;	//标题

	private LinearLayout layoutOnoff;
	private ImageView ivOnOff;
	private TextView tvOnOff;
    
    private int iDeviceId = 0;	//设备唯一识别ID

	public ModuleDevice_PowerSwitch(Context context) {
		super(context);
	}

	public ModuleDevice_PowerSwitch(final Context context, AttributeSet attrs) {
		// Only this constructor inflates the layout and attaches the listener, and the other
		// methods use the views bound here.
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.moduledevice_memu, this);
		initView();
		initEvent(context);
	}

	private void initView() {
		tvTitle = (TextView)findViewById(R.id.Tv_Title_ModuleDeviceMenu);
		layoutOnoff = (LinearLayout) findViewById(R.id.Layout_OnOff_ModuleDeviceMenu);
		ivOnOff = (ImageView)findViewById(R.id.Iv_OnOff_ModuleDeviceMenu);
		tvOnOff = (TextView)findViewById(R.id.Tv_OnOff_ModuleDeviceMenu);
		ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.module_power_off));
	}
	
	private void initEvent(final Context ctx) {	
		tvOnOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx);	//点击发送指令
			}
		});
	}
	
	public void init(int deviceId){		
		this.iDeviceId = deviceId;
		setStatusImage(this.iDeviceId);		
	}	
	
	public void setTitle(String cName){
		tvTitle.setText(cName);
	}
	
	public void setOnOffName(String cName){
		tvOnOff.setText(cName);
	}
	
	//发送指令
    private void sendCommand(Context ctx) {
		// Zero is the unset id, whether init was never called or was passed 0, so only a toast is
		// shown.
		if (iDeviceId == 0) {
			 Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast)); //需要指定ID
		} else {
			// The stored type of this id must match the value converted from 0x04; on a mismatch
			// it shows a toast and returns before the waiting indicator starts.
			if(ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte) 0x04)){
				 Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast)); //类型不同无法控制
				 return;
			}
 			//打开等待
         	SendWaiting.RunTime(ctx);
 			byte[] sK = new byte[1];	//参数
 			sK[0] = 0x03;	//状态值
 			// The cast keeps only the low 8 bits of the id, so 300 is sent as 44.
 			DataSend.deviceManagement((byte)iDeviceId,(byte)0x02,sK);
		}
	}
    
    //设置状态图标
    private void setStatusImage(int deviceId){
    	// Node 0x01 reading 0x01 shows the on icon, and any other value shows off.
    	if(ToolClass.getDeviceNodeState(deviceId,0x01) == 0x01){
    		ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.module_power_on));    		
    	}else{
    		ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.module_power_off));
    	}
    }
	
    //设置此控件不可点击
    public void setControlNoClick(){
		// No method here re-enables these views, and the disabled label no longer triggers
		// sendCommand.
		tvTitle.setClickable(false);
		layoutOnoff.setClickable(false);
		ivOnOff.setClickable(false);
		tvOnOff.setClickable(false);
		tvTitle.setEnabled(false);
		layoutOnoff.setEnabled(false);
		ivOnOff.setEnabled(false);
		tvOnOff.setEnabled(false);
	}
}
