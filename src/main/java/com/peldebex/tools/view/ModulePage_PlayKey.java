/*
 * Shows eight playback buttons, each bound to a device id, key id and mode triple that init fills
 * in. Only the layout constructor inflates and wires them. Every click hands its triple to the
 * shared sendCommand. sendCommand shows a toast for an unset id, and for a device type or mode
 * that fails its check. Accepted commands split by the device's node: node 2 is reached through a
 * host-management frame of eight bytes, and any other node gets a direct device-management frame
 * with the key id as two bytes, low byte first. No SendWaiting call precedes either send.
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

public class ModulePage_PlayKey extends LinearLayout{
	/*****************************Setting control*****************************/	
	private Button btPlay;
	private Button btPause;
	private Button btStop;
	
	private Button btLast;
	private Button btNext;
	
	private Button btBack;
	private Button btForward;
	private Button btInout;
	
	/*****************************Opening parameters*****************************/
	private int iPlayDeviceId = 0;
	private int iPlayKeyId = 0;
	private int iPlayMode = 0;
	
	private int iPauseDeviceId = 0;
	private int iPauseKeyId = 0;
	private int iPauseMode = 0;
	
	private int iStopDeviceId = 0;
	private int iStopKeyId = 0;
	private int iStopMode = 0;
	
	private int iLastDeviceId = 0;
	private int iLastKeyId = 0;
	private int iLastMode = 0;
	
	private int iNextDeviceId = 0;
	private int iNextKeyId = 0;
	private int iNextMode = 0;
	
	private int iBackDeviceId = 0;
	private int iBackKeyId = 0;
	private int iBackMode = 0;
	
	private int iForwardDeviceId = 0;
	private int iForwardKeyId = 0;
	private int iForwardMode = 0;
	
	private int iInoutDeviceId = 0;
	private int iInoutKeyId = 0;
	private int iInoutMode = 0;
	
	/*****************************Constructor*****************************/
	public ModulePage_PlayKey(Context context) {
		super(context);
	}
	
	public ModulePage_PlayKey(Context context,AttributeSet attrs){
		super(context,attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulepage_playkey_memu, this);
		//initialization
		initControl();
		//initEvent
		initEvent(context);
	}
	/*****************************initialization*****************************/
	private void initControl() {
		btPlay = (Button)findViewById(R.id.Bt_Play_SceneModulePagePlayKey);
		btPause = (Button)findViewById(R.id.Bt_Pause_SceneModulePagePlayKey);
		btStop = (Button)findViewById(R.id.Bt_Stop_SceneModulePagePlayKey);
		
		btLast = (Button)findViewById(R.id.Bt_Last_SceneModulePagePlayKey);
		btNext = (Button)findViewById(R.id.Bt_Next_SceneModulePagePlayKey);
		
		btBack = (Button)findViewById(R.id.Bt_Back_SceneModulePagePlayKey);
		btForward = (Button)findViewById(R.id.Bt_Forward_SceneModulePagePlayKey);
		btInout = (Button)findViewById(R.id.Bt_Inout_SceneModulePagePlayKey);
	}
	/*****************************initEvent*****************************/
	private void initEvent(final Context ctx) {
		btPlay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommand(ctx,iPlayDeviceId,iPlayKeyId,iPlayMode);
			}
		});
		
		btPause.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommand(ctx,iPauseDeviceId,iPauseKeyId,iPauseMode);
			}
		});
		
		btStop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommand(ctx,iStopDeviceId,iStopKeyId,iStopMode);
			}
		});
		
		btLast.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommand(ctx,iLastDeviceId,iLastKeyId,iLastMode);
			}
		});
		
		btNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommand(ctx,iNextDeviceId,iNextKeyId,iNextMode);
			}
		});
		
		btBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommand(ctx,iBackDeviceId,iBackKeyId,iBackMode);
			}
		});
		
		btForward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommand(ctx,iForwardDeviceId,iForwardKeyId,iForwardMode);
			}
		});
		
		btInout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommand(ctx,iInoutDeviceId,iInoutKeyId,iInoutMode);
			}
		});
	}
	/*****************************External call*****************************/
	public void init(int iLastDeviceId,
			int iLastKeyId,
			int iLastMode,
			
			int iNextDeviceId,
			int iNextKeyId,
			int iNextMode,
			
			int iBackDeviceId,
			int iBackKeyId,
			int iBackMode,
			
			int iForwardDeviceId,
			int iForwardKeyId,
			int iForwardMode,
			
			int iPlayDeviceId,
			int iPlayKeyId,
			int iPlayMode,
			
			int iPauseDeviceId,
			int iPauseKeyId,
			int iPauseMode,
			
			int iStopDeviceId,
			int iStopKeyId,
			int iStopMode,
			
			int iInoutDeviceId,
			int iInoutKeyId,
			int iInoutMode){
		
		// Parameters arrive in the order last, next, back, forward, play, pause, stop, in/out,
		// which differs from the field order. Callers must follow the signature: every parameter
		// is an int, so a swapped triple compiles and silently binds to the wrong button.
		this.iPlayDeviceId = iPlayDeviceId;
		this.iPlayKeyId = iPlayKeyId;
		this.iPlayMode = iPlayMode;
		
		this.iPauseDeviceId = iPauseDeviceId;
		this.iPauseKeyId = iPauseKeyId;
		this.iPauseMode = iPauseMode;
		
		this.iStopDeviceId = iStopDeviceId;
		this.iStopKeyId = iStopKeyId;
		this.iStopMode = iStopMode;
		
		this.iLastDeviceId = iLastDeviceId;
		this.iLastKeyId = iLastKeyId;
		this.iLastMode = iLastMode;
		
		this.iNextDeviceId = iNextDeviceId;
		this.iNextKeyId = iNextKeyId;
		this.iNextMode = iNextMode;
		
		this.iBackDeviceId = iBackDeviceId;
		this.iBackKeyId = iBackKeyId;
		this.iBackMode = iBackMode;
		
		this.iForwardDeviceId = iForwardDeviceId;
		this.iForwardKeyId = iForwardKeyId;
		this.iForwardMode = iForwardMode;
		
		this.iInoutDeviceId = iInoutDeviceId;
		this.iInoutKeyId = iInoutKeyId;
		this.iInoutMode = iInoutMode;
	}
	/*****************************Method*****************************/
	private void sendCommand(Context ctx,int iDeviceId,int iNoteNoId,int iType){
		// Both ids must be nonzero before any type check is made.
		if (iDeviceId == 0 || iNoteNoId == 0) {
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		} else {
			// The device must report the type matching byteConvertInt of byte 3 and the mode must
			// match byteConvertInt of byte 0. Any other combination falls to the type-error toast.
			if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 3)
					&& iType == ToolClass.byteConvertInt((byte) 0)){
				//devices on node 2 are reached through the host
				if(ToolClass.getDeviceNodesId(iDeviceId) == 2){
					// Only indices 0 to 5 are set; indices 6 and 7 stay 0 because Java zero-fills
					// new arrays.
					byte[] bData = new byte[8];
					bData[0] = 26;
					bData[1] = (byte)iDeviceId;
					bData[2] = 0x01;
					// The key id is split low byte first: for 564 (0x0234), index 3 gets 0x34 and
					// index 4 gets 0x02. Bits above 15 are dropped by the cast.
					bData[3] = (byte)(iNoteNoId&0x00ff);
					bData[4] = (byte)(iNoteNoId>>8);
					bData[5] = (byte) 0x01;
					DataSend.hostManagement(false,(byte) 0, (byte) 4, bData);
				}else{
					// The direct path sends the same two key bytes, low byte first, with command
					// byte 5 addressed to the device id itself.
					DataSend.deviceManagement((byte)iDeviceId, (byte) 5, new byte[]{(byte)(iNoteNoId&0x00ff),(byte)(iNoteNoId>>8)});
				}
			}else{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
	}
}
