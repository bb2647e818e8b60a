/*
 * Shows a titled projector control with three buttons that send status values 1, 2 and 3 to one
 * bound device, and an icon that reflects the device state. The device id comes from the
 * two-argument constructor or from init. init also sets the mode and redraws the icon. The icon
 * changes only when init or refreshIcon runs, not after a send. A send needs a nonzero id, a
 * matching device type and a matching mode; it calls SendWaiting.RunTime and then sends a one-byte
 * device-management frame.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.service.SendWaiting;

//Projector
public class ModulePage_Projector extends LinearLayout{
	/*****************************Switch*****************************/
	private Button btRising;
	private Button btStop;
	private Button btFalling;
	
	private TextView tvTitle;
	private ImageView ivIcon;
	
	/*****************************Opening parameters*****************************/
	private int iDeviceId = 0;
	private int iMode = 0;
			
	/*****************************Constructor*****************************/
	public ModulePage_Projector(Context context,int iDeviceId) {
		super(context);
		this.iDeviceId = iDeviceId;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulepage_projector_memu, this);
		//initialization
		initControl();
		//initEvent
		initEvent(context);
	}
	
	public ModulePage_Projector(Context context,AttributeSet attrs){
		super(context,attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulepage_projector_memu, this);
		//initialization
		initControl();
		//initEvent
		initEvent(context);
	}
	/*****************************initialization*****************************/
	private void initControl() {
		tvTitle = (TextView)findViewById(R.id.Tv_SceneModulePageProjector);
		ivIcon = (ImageView)findViewById(R.id.Iv_SceneModulePageProjector);
		
		btRising = (Button)findViewById(R.id.Bt_Rising_SceneModulePageProjector);
		btStop = (Button)findViewById(R.id.Bt_Stop_SceneModulePageProjector);
		btFalling = (Button)findViewById(R.id.Bt_Falling_SceneModulePageProjector);
	}
	/*****************************initEvent*****************************/
	private void initEvent(final Context ctx) {
		btRising.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The three status values 1, 2 and 3 are the same numbers that refreshIcon handles
				// as its three cases for device state.
				sendCommand(ctx,1);
			}
		});
		
		btStop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommand(ctx,2);
			}
		});
		
		btFalling.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommand(ctx,3);
			}
		});
	}
	/*****************************External call*****************************/
	public void init(int iDeviceId,int iMode){
		this.iDeviceId = iDeviceId;
		this.iMode = iMode;
		refreshIcon();
	}
	/*****************************Method*****************************/
	//icon
	public void refreshIcon() {
		// Any state other than 1, 2 or 3 falls to the default branch, which shows the same icon as
		// state 1.
		switch (ToolClass.getDeviceState(iDeviceId)) {
			case 1: {
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_projector_on));
			}break;
			case 2: {
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_projector_stop));
			}break;
			case 3: {
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_projector_off));
			}break;
			default: {
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_projector_on));
			}break;
		}
	}
	
	public void setTitle(String cName) {
		tvTitle.setText(cName);
	}
	
	private void sendCommand(Context ctx,int iDeviceStatus){
		if (iDeviceId == 0) {
			// Uses Toast directly rather than Utils.showToast, with the same string resources as
			// the other checks.
			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();
		} else {
			// The device type must match byteConvertInt of byte 8 and the mode must match
			// byteConvertInt of byte 0; otherwise the type-error toast is shown.
			if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 8)
					&& iMode == ToolClass.byteConvertInt((byte) 0)){
				// RunTime is called with the single-argument form before the frame is sent.
				SendWaiting.RunTime(ctx);
				// The payload is one byte holding the status chosen by the clicked button.
				DataSend.deviceManagement((byte)iDeviceId, (byte) 2, new byte[]{(byte)iDeviceStatus});
			}else{
				Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
