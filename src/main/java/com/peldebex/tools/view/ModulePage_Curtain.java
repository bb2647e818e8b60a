/*
 * A LinearLayout panel that drives a curtain-type device, or a group of them, with three buttons
 * that send status values 1, 2 and 3. The XML constructor inflates the layout, binds the views and
 * attaches the handlers. init stores the target id and mode and refreshes the icon from the
 * device's stored state. Sending follows the same id, mode and type checks as the other module
 * views, here requiring type 8.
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

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class ModulePage_Curtain extends LinearLayout {

	private TextView tvTitle;
	private ImageView ivIcon;
	private Button btOn, btStop, btOff;
	
	/**
	 * Zero blocks every send with the setKeyValue toast until init supplies an id.
	 */
	private int iDeviceId = 0;
	private int iMode = 0;
	
	/**
	 * Inflates nothing, so the view fields and handlers are set up only by the AttributeSet
	 * constructor.
	 */
	public ModulePage_Curtain(Context context) {
		super(context);
	}
	
	public ModulePage_Curtain(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulepage_curtain_memu, this);
		initControl();
		initEvent(context);
	}
	
	private void initControl(){
		tvTitle = (TextView)findViewById(R.id.Tv_SceneModulePageCurtain);
		ivIcon = (ImageView)findViewById(R.id.Iv_SceneModulePageCurtain);
		btOn = (Button)findViewById(R.id.Bt_On_SceneModulePageCurtain);
		btStop = (Button)findViewById(R.id.Bt_Stop_SceneModulePageCurtain);
		btOff = (Button)findViewById(R.id.Bt_Off_SceneModulePageCurtain);
	}
	
	private void initEvent(final Context ctx){
		btOn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, 1);
			}
		});
		
		btStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, 2);
			}
		});
		
		btOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, 3);
			}
		});
	}
	
	public void init(int iDeviceId, int iMode){
		this.iDeviceId = iDeviceId;
		this.iMode = iMode;
		this.refreshIcon();
	}
	
	/**
	 * States 1, 2 and 3 pick the on, mid and off drawables. Any other state, including an unset
	 * device, falls back to the on image.
	 */
	public void refreshIcon(){
		switch (ToolClass.getDeviceState(iDeviceId)) {
			case 1:
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_on));
				break;
			case 2:
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_mid));
				break;
			case 3:
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_off));
				break;
			default:
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_on));
				break;
		}
	}
	
	public void setTitle(String cName){
		tvTitle.setText(cName);
	}
	
	/**
	 * Mode 0 sends the status as a single-byte device payload. Mode 12 wraps it in a group frame
	 * whose third byte is the checked type 8 and whose count byte 0x01 covers the one status byte.
	 * Other modes only toast.
	 */
	private void sendCommand(Context ctx, int iDeviceStatus){
		if(iDeviceId == 0){
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));					
		}else{
			if(iMode == ToolClass.byteConvertInt((byte) 0)){
				if(ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte) 8)){
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
				}else{
					SendWaiting.RunTime(ctx);
					DataSend.deviceManagement((byte) iDeviceId, (byte) 2, new byte[]{(byte) iDeviceStatus});
				}
			}else if(iMode == ToolClass.byteConvertInt((byte) 12)){
				if(ToolClass.getDeviceGroupType(iDeviceId) != ToolClass.byteConvertInt((byte) 8)){
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
				}else{
					SendWaiting.RunTime(ctx);
					byte[] data = {0x05, (byte) iDeviceId, 0x08, 0x02, 0x01, (byte) iDeviceStatus};
					try {
						DataSend.hostManagement(false, (byte) 0, (byte) 12, data);
					} catch (Exception e) {
						Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
						return;
					}
				}
			}else{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
	}
}
