/*
 * A panel of three buttons that controls one curtain device or device group, chosen by the mode
 * given to init: 0 for a single device, 12 for a group. Each button sends status 1, 2 or 3 through
 * sendCommand, broadcasts a text status on SCENE_MODULEPAGE_GUESTROOM_ACTION, and records the
 * value in iStatus. refreshIcon takes the icon from ToolClass's stored device state in mode 0 and
 * from iStatus in mode 12.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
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

public class ModulePage_GuestRoom_Curtain extends LinearLayout {

	private Button btOn,btStop,btOff;
	private ImageView ivIcon;
	private TextView tvTitle;
	
	private int iDeviceId=0;
	/**
	 * With a mode other than 0 or 12, sendCommand only shows a toast and refreshIcon leaves the
	 * icon unchanged. iStatus starts at 1 and changes only when a button on this view is pressed.
	 */
	private int iMode=0;
	// 1 = open, 2 = stopped, 3 = closed
	private int iStatus = 1;
	
	public ModulePage_GuestRoom_Curtain(Context context) {
		super(context);
	}
	 
	
	/**
	 * Only this constructor inflates the layout and finds the views; after the one-argument
	 * constructor every view field is null.
	 */
	public ModulePage_GuestRoom_Curtain(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.modulepage_curtain_memu, this);

		initControl();
		initEvent(context);
	}
	
	private void initControl(){
		tvTitle = (TextView) findViewById(R.id.Tv_SceneModulePageCurtain);
		ivIcon = (ImageView) findViewById(R.id.Iv_SceneModulePageCurtain);
		
		btOn = (Button) findViewById(R.id.Bt_On_SceneModulePageCurtain);
		btStop = (Button) findViewById(R.id.Bt_Stop_SceneModulePageCurtain);
		btOff = (Button) findViewById(R.id.Bt_Off_SceneModulePageCurtain);
	}
	 
	private void initEvent(final Context ctx){
		btOn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The click sends the command, broadcasts and records iStatus but never calls
				// refreshIcon, so the icon changes only on the next refreshIcon call.
				sendCommand(ctx,1);
				sendStatus(ctx, getResources().getString(R.string.ControlacName_Default)+getResources().getString(R.string.stateOpen_Controlac));
				iStatus = 1;
			}
		});
		
		btStop.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				sendCommand(ctx,2);
				sendStatus(ctx, getResources().getString(R.string.ControlacName_Default)+getResources().getString(R.string.stateStop_Controlac));
				iStatus = 2;
			}
		});
		
		btOff.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				sendCommand(ctx,3);
				sendStatus(ctx, getResources().getString(R.string.ControlacName_Default)+getResources().getString(R.string.stateClose_Controlac));
				iStatus = 3;
			}
		});		
	}
	
    /**
     * Must be called after the two-argument constructor, because refreshIcon draws into ivIcon.
     */
    public void init(int iDeviceId ,int iMode){
    	
    	this.iDeviceId=iDeviceId;
    	this.iMode=iMode;
    	
    	refreshIcon();
    }
    
    /**
     * In mode 0, device states 1, 2 and 3 pick the on, mid and off icons, and any other state
     * falls back to the on icon. In mode 12, iStatus picks the matching group icon.
     */
    public void refreshIcon(){
    	if(iMode==ToolClass.byteConvertInt((byte) 0)){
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
		}else if(iMode==ToolClass.byteConvertInt((byte) 12)){
			if(iStatus == 1){
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_on_group));
			}else if(iStatus == 2){
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_mid_group));
			}else if(iStatus == 3){
				ivIcon.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_controlac_off_group));
			}
		}
    }
	
	
	public void setTitle(String cName){
		tvTitle.setText(cName);
	}
	
	
    /**
     * The status value 1, 2 or 3 comes from the button pressed. Mode 0 checks the device type and
     * mode 12 checks the group type, and both must be 8. SendWaiting.RunTime is started before
     * either send.
     */
    private void sendCommand(Context ctx,int iDeviceStatus){
    	if(iDeviceId==0){ 
    		Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
    	}else{
    		if(iMode == ToolClass.byteConvertInt((byte) 0)){
    			if((ToolClass.getDeviceType(iDeviceId)==ToolClass.byteConvertInt((byte) 8))){
    				SendWaiting.RunTime(ctx);
    				DataSend.deviceManagement((byte)iDeviceId, (byte) 2, new byte[]{(byte) iDeviceStatus});
    			}else{
    				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));         
    			}
    		}else if((iMode == ToolClass.byteConvertInt((byte) 12))){
    			if((ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte) 8))){
    				SendWaiting.RunTime(ctx);
    				// Group command: the curtain status goes in the last byte
    	    		byte[] b=new byte[6];
    	    		b[0]=5;
    	    		b[1]=(byte) iDeviceId;
    	    		b[2]=8;
    	    		b[3]=2;
    	    		b[4]=0x01;
    	    		b[5]=(byte) iDeviceStatus;
    	            // Only the group send is wrapped, so a failure here shows sendCommandFailed
    	            // instead of propagating; the single-device send has no such catch.
    	            try {
    	            	DataSend.hostManagement(false, (byte)0, (byte) 12, b);
    	    		} catch (Exception e) {
    	    			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));        	    			
    	    		}
				}else{
    				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));    
				}
    		}else{
    			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));    
    		}   	
    	} 
    }
    
    /**
     * The status text is the ControlacName_Default string followed by the state string chosen by
     * the pressed button.
     */
    private void sendStatus(Context ctx,String cStatus){
    	ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Status", cStatus));
    }
}
