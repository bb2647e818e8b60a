/*
 * Shows an off button and an on button, each bound to a scene id and mode that a caller supplies
 * through init. Only the layout constructor inflates and wires the buttons. A click passes the
 * matching pair to sendCommand. sendCommand shows a toast when the id is unset or the mode fails
 * its check. Otherwise it calls SendWaiting.RunTime and then sends a host-management frame
 * carrying the scene id.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class ModulePage_Onoff extends LinearLayout{
	/*****************************Setting control*****************************/	
	private Button btOff;
	private Button btOn;
	
	/*****************************Opening parameters*****************************/
	private int iSceneOffId = 0;
	/**
	 * Off-button scene id and mode; an id of 0 means no scene is assigned, and sendCommand answers
	 * it with a toast instead of sending.
	 */
	private int iSceneOffMode = 0;
	
	private int iSceneOnId = 0;
	private int iSceneOnMode = 0;
	
	/*****************************Constructor*****************************/
	public ModulePage_Onoff(Context context) {
		super(context);
	}
	
	public ModulePage_Onoff(Context context,AttributeSet attrs){
		super(context,attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulepage_onoff_memu, this);
		//initialization
		initControl();
		//initEvent
		initEvent(context);
	}
	/*****************************initialization*****************************/
	private void initControl() {
		btOff = (Button)findViewById(R.id.Bt_Off_SceneModulePageOnoff);
		btOn = (Button)findViewById(R.id.Bt_On_SceneModulePageOnoff);
	}
	/*****************************initEvent*****************************/
	private void initEvent(final Context ctx) {
		btOff.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fields are read at click time, so values stored by init after construction
				// take effect without re-registering the listener.
				sendCommand(ctx,iSceneOffId,iSceneOffMode);
			}
		});
		
		btOn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommand(ctx,iSceneOnId,iSceneOnMode);
			}
		});
	}
	/*****************************External call*****************************/
	public void init(int iSceneOffId, int iSceneOffMode, int iSceneOnId, int iSceneOnMode){
		this.iSceneOffId = iSceneOffId;
		this.iSceneOffMode = iSceneOffMode;
		this.iSceneOnId = iSceneOnId;
		this.iSceneOnMode = iSceneOnMode;
	}
	/*****************************Method*****************************/
	private void sendCommand(Context ctx,int iSceneId,int iType){
		if (iSceneId == 0) {
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		} else {
			//only mode 3 entries can be run as a scene
			if(iType == ToolClass.byteConvertInt((byte) 3)){
				SendWaiting.RunTime(ctx,10);
				// The payload is {6, scene id}; the cast keeps only the low 8 bits, so a scene id
				// of 300 goes out as 44.
				DataSend.hostManagement(false,(byte) 0, (byte) 3, new byte[] {6 , (byte)iSceneId});
			}else{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
	}
}
