/*
 * Shows one screen device with a title, a state icon and on, stop and off buttons. After
 * inflation, init stores the device id and mode and draws the icon from the device's current
 * state. Each button passes its status code to sendCommand, which checks the device and sends a
 * one-byte status command. The icon is redrawn only when init or refreshIcon is called, never by a
 * button press.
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

public class ModulePage_Screen extends LinearLayout {
	private TextView tvTitle;
	private ImageView ivIcon;
	private Button btOn, btStop, btOff;
	
	/**
	 * Both values stay 0 until init or the two-argument constructor sets them. While the id is 0,
	 * every button shows only the set-key toast.
	 */
	private int iDeviceId = 0, iMode = 0;
	
	public ModulePage_Screen(final Context ctx, final int iDeviceId) {
		super(ctx);
		this.iDeviceId = iDeviceId;
	}
	
    /**
     * Inflation has to happen before initControl, so that findViewById can find the buttons that
     * initEvent then uses.
     */
    public ModulePage_Screen(final Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        
        ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.modulepage_screen_memu, this);
        
        initControl(); 
        
        initEvent(ctx);
    }
    
    private void initControl(){
    	tvTitle						= (TextView) findViewById(R.id.Tv_SceneModulePageScreen);
		ivIcon						= (ImageView) findViewById(R.id.Iv_SceneModulePageScreen);
		
		btOn						= (Button) findViewById(R.id.Bt_On_SceneModulePageScreen);
		btStop						= (Button) findViewById(R.id.Bt_Stop_SceneModulePageScreen);
		btOff						= (Button) findViewById(R.id.Bt_Off_SceneModulePageScreen);
    }
    
    private void initEvent(final Context ctx){
    	// 1 = on, 2 = stop, 3 = off
    	btOn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			sendCommand(ctx, 1);
    		}
    	});
    	btStop.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			sendCommand(ctx, 2);
    		}
    	});
    	btOff.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			sendCommand(ctx, 3);
    		}
    	});
    }
    
    public void init(int iDeviceId, int iMode) {
    	this.iDeviceId = iDeviceId;
    	this.iMode = iMode;
    	
    	refreshIcon();
    }
    
    /**
     * The state is read from ToolClass and mapped 1, 2 and 3 to the on, stop and off drawables.
     * Any other state, for example 0, also shows the on drawable.
     */
    public void refreshIcon(){
    	switch(ToolClass.getDeviceState(iDeviceId)){
	    	case 1:
	    		ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_screen_on));
	    		break;
	    		
			case 2:
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_screen_stop));
	    		break;
	    		
			case 3:
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_screen_off));
	    		break;
	    		
			default:
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_screen_on));
				break;
    	}
    }
    
    public void setTitle(String cName){
		tvTitle.setText(cName);
	}
    
    /**
     * A zero device id, a device type other than 8 or a non-zero mode each stop the send with a
     * toast. Otherwise the status is sent.
     */
    private void sendCommand(Context ctx, int iDeviceStatus){
    	if(iDeviceId == 0) {
    		Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();
    	}else{
    		// only device type 8 in mode 0 accepts screen commands
    		if((ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte) 8)) || (iMode != ToolClass.byteConvertInt((byte) 0))){
    			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
    		}else{
    			// SendWaiting.RunTime is called before the command is sent, on every accepted
    			// press.
    			SendWaiting.RunTime(ctx);
	    		
	    		// This is device command 2 with the status as its only data byte. For example,
	    		// Stop sends {2} to the device id truncated to one byte.
	    		DataSend.deviceManagement((byte)iDeviceId, (byte)2, new byte[]{(byte) iDeviceStatus});
    		}
    	}
    }
}
