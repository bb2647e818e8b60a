/*
 * Ties a device id and a key code to the same menu row layout as the power switch, with a fixed
 * icon, and sends the key when the label is tapped. After the id and type checks, sendCommand
 * picks one of two forms by the device's node id: an eight-byte host frame or a two-byte device
 * parameter.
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

public class ModuleDevice_Remote extends LinearLayout {

	public TextView tvTitle;	//标题
	private LinearLayout layoutOnoff;
	private ImageView ivKey;
	private TextView tvKey;
    
    private int iDeviceId = 0;	//设备唯一识别ID
    private int iKeyId = 0;	//键值

	public ModuleDevice_Remote(Context context) {
		super(context);
	}

	public ModuleDevice_Remote(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.moduledevice_memu, this);
		initView();
		initEvent(context);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ModuleDeviceMenu);
		layoutOnoff = (LinearLayout) findViewById(R.id.Layout_OnOff_ModuleDeviceMenu);
		ivKey = (ImageView) findViewById(R.id.Iv_OnOff_ModuleDeviceMenu);
		tvKey = (TextView) findViewById(R.id.Tv_OnOff_ModuleDeviceMenu);

		ivKey.setBackground(ToolClass.readBitmapDrawable(R.drawable.module_irtrans));
	}
	
	private void initEvent(final Context ctx) {
		tvKey.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx);	//点击发送指令
			}
		});
	}
	
	/**
	 * Only stores the values; unlike the power switch, nothing is queried or redrawn.
	 */
	public void init(int deviceId, int keyId){
		this.iDeviceId = deviceId;
		this.iKeyId = keyId;
	}	
	
	public void setTitle(String cName){
		tvTitle.setText(cName);
	}
	
	public void setOnOffName(String cName){
		tvKey.setText(cName);
	}
	
	//发送指令
    private void sendCommand(Context ctx) {
		if (iDeviceId == 0) {
			 Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast)); //需要指定ID
		} else {
			// The accepted type here comes from 0x03, and a mismatch returns before the waiting
			// indicator starts.
			if(ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte) 0x03)){
				 Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast)); //类型不同无法控制
				 return;
			}
			//打开等待
         	SendWaiting.RunTime(ctx);
         	// Both paths split the key low byte first, so 0x1234 goes out as 0x34 then 0x12, and
         	// the byte casts drop any bits above 16.
         	if( ToolClass.getDeviceNodesId(iDeviceId) == 0x02 ){
         		// Bytes 6 and 7 are never set and go out as zero.
         		byte[] sendbuf = new byte[8];
	       		 sendbuf[0] = 0x1a;//键值按键
	       		 sendbuf[1] = (byte)iDeviceId;//设备的ID
	       		 sendbuf[2] = 0x01;
	       		 sendbuf[3] = (byte) (iKeyId & 0xff);//低位
	       		 sendbuf[4] = (byte) (iKeyId >> 8);//高位
	       		 sendbuf[5] = (byte) 1;
	
	       		 DataSend.hostManagement(false, (byte) 0x00, (byte) 0x04, sendbuf);	       		 
         	}else{
        		byte[] sK = new byte[2];	//参数
	   			sK[0] = (byte) (iKeyId & 0xff);//低位
	   			sK[1] = (byte) (iKeyId >> 8);//高位
	   		
	   			// As in the frame path, the cast cuts the device id to its low 8 bits.
	   			DataSend.deviceManagement((byte)iDeviceId,(byte)0x05,sK); //发送socket数据	   				   				 
         	}
		}
	}
    
    //设置此控件不可点击
    public void setControlNoClick(){
		// Disables all four children for display-only use, and nothing here re-enables them.
		tvTitle.setClickable(false);
		layoutOnoff.setClickable(false);
		ivKey.setClickable(false);
		tvKey.setClickable(false);
		tvTitle.setEnabled(false);
		layoutOnoff.setEnabled(false);
		ivKey.setEnabled(false);
		tvKey.setEnabled(false);
	}
}
