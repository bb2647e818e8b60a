/*
 * Shows a remote-control panel of five direction buttons and four text keys, and sends a stored
 * key code to a device when one is tapped. The layout is inflated, its controls are looked up and
 * then listeners are attached; all of this happens in the attribute-set constructor. The caller
 * fills the per-key device id, key id and mode through init, and sets the remote id and name for
 * each text key through separate setters. Every tap goes through sendCommand. A long press on a
 * text key goes through startActivityForm, which opens RemoteKeyOperation for that key's remote.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.main.device.electrical.RemoteKeyOperation;
import com.peldebex.tools.initialization.ToolClass;

public class ModulePage_RemoteKey extends LinearLayout {
	private TextView tvSet, tvBack, tvVoice, tvSubtitles;
	private Button btLeft, btRight, btTop, btBottom, btOk;
	
	/**
	 * Each direction key keeps a device id, a key id and a mode, and only init writes them. While
	 * an id is still 0, a tap shows only the set-key toast.
	 */
	private int iLeftDeviceId = 0, iLeftKeyId = 0, iLeftMode = 0;
	private int iRightDeviceId = 0, iRightKeyId = 0, iRightMode = 0;
	private int iTopDeviceId = 0, iTopKeyId = 0, iTopMode = 0;
	private int iBottomDeviceId = 0, iBottomKeyId = 0, iBottomMode = 0;
	private int iOkDeviceId = 0, iOkKeyId = 0, iOkMode = 0;
	
	/**
	 * The text keys also keep a remote id and a name. Only the long press reads them, and they
	 * come from the setRemote setters rather than from init.
	 */
	private int iSetDeviceId = 0, iSetKeyId = 0, iSetRemoteId = 0;
	private String cSetRemoteName = "";
	private int iSetMode = 0;
	
	private int iBackDeviceId = 0, iBackKeyId = 0, iBackRemoteId = 0;
	private String cBackRemoteName = "";
	private int iBackMode = 0;
	
	private int iVoiceDeviceId = 0, iVoiceKeyId = 0, iVoiceRemoteId = 0;
	private String cVoiceRemoteName = "";
	private int iVoiceMode = 0;
	
	private int iSubtitlesDeviceId = 0, iSubtitlesKeyId = 0, iSubtitlesRemoteId = 0;
	private String cSubtitlesRemoteName = "";
	private int iSubtitlesMode = 0;
	
	public ModulePage_RemoteKey(Context ctx) {
		super(ctx);
    }
	
	/**
	 * The layout must be inflated into this view before initControl, because findViewById finds
	 * these children only after inflation. initEvent relies on the fields that initControl fills.
	 */
	public ModulePage_RemoteKey(final Context ctx, AttributeSet attrs) {
	    super(ctx, attrs);
	    
	    ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.modulepage_remotekey_memu, this);
        
        initControl(); 
        initEvent(ctx);
    }
	
	private void initControl(){
		tvSet						= (TextView) findViewById(R.id.Tv_Set_SceneModulePageRemoteKey);
		tvBack						= (TextView) findViewById(R.id.Tv_Back_SceneModulePageRemoteKey);
		tvVoice						= (TextView) findViewById(R.id.Tv_Voice_SceneModulePageRemoteKey);
		tvSubtitles					= (TextView) findViewById(R.id.Tv_Subtitles_SceneModulePageRemoteKey);
		
		btLeft						= (Button) findViewById(R.id.Bt_Left_SceneModulePageRemoteKey);
		btRight						= (Button) findViewById(R.id.Bt_Right_SceneModulePageRemoteKey);
		btTop						= (Button) findViewById(R.id.Bt_Top_SceneModulePageRemoteKey);
		btBottom					= (Button) findViewById(R.id.Bt_Bottom_SceneModulePageRemoteKey);
		
		btOk						= (Button) findViewById(R.id.Bt_Ok_SceneModulePageRemoteKey);
	}
	
	/**
	 * Each listener reads the fields when the tap happens, not when it is registered. A later init
	 * call therefore changes what is sent without attaching the listeners again.
	 */
	private void initEvent(final Context ctx){
		btLeft.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			sendCommand(ctx, iLeftDeviceId, iLeftKeyId, iLeftMode);
    		}
    	});
		btRight.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			sendCommand(ctx, iRightDeviceId, iRightKeyId, iRightMode);
    		}
    	});
		btTop.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			sendCommand(ctx, iTopDeviceId, iTopKeyId, iTopMode);
    		}
    	});
		btBottom.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			sendCommand(ctx, iBottomDeviceId, iBottomKeyId, iBottomMode);
    		}
    	});
		btOk.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			sendCommand(ctx, iOkDeviceId, iOkKeyId, iOkMode);
    		}
    	});
		tvSet.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			sendCommand(ctx, iSetDeviceId, iSetKeyId, iSetMode);
    		}
    	});
    	tvVoice.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			sendCommand(ctx, iVoiceDeviceId, iVoiceKeyId, iVoiceMode);
    		}
    	});
    	tvBack.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			sendCommand(ctx, iBackDeviceId, iBackKeyId, iBackMode);
    		}
    	});
    	tvSubtitles.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			sendCommand(ctx, iSubtitlesDeviceId, iSubtitlesKeyId, iSubtitlesMode);
    		}
    	});
    	
    	// Returning true consumes the long press, so the view does not also fire its click and
    	// send a key command.
    	tvSet.setOnLongClickListener(new View.OnLongClickListener() {
    		public boolean onLongClick(View arg0) {
    			startActivityForm(ctx, iSetDeviceId, iSetRemoteId, cSetRemoteName, iSetMode);
    			return true;
    		}
    	});
    	tvBack.setOnLongClickListener(new View.OnLongClickListener() {
    		public boolean onLongClick(View arg0) {
    			startActivityForm(ctx, iBackDeviceId, iBackRemoteId, cBackRemoteName, iBackMode);
    			return true;
    		}
    	});
    	tvVoice.setOnLongClickListener(new View.OnLongClickListener() {
    		public boolean onLongClick(View arg0) {
    			startActivityForm(ctx, iVoiceDeviceId, iVoiceRemoteId, cVoiceRemoteName, iVoiceMode);
    			return true;
    		}
    	});
    	tvSubtitles.setOnLongClickListener(new View.OnLongClickListener() {
    		public boolean onLongClick(View arg0) {
    			startActivityForm(ctx, iSubtitlesDeviceId, iSubtitlesRemoteId, cSubtitlesRemoteName, iSubtitlesMode);
    			return true;
    		}
    	});
	}
	
	/**
	 * The arguments come in groups of three (device id, key id, mode) in this order: Left, Right,
	 * Top, Bottom, Ok, Set, Back, Voice, Subtitles. The last group fills the Subtitles fields.
	 * Every call replaces all 27 values together.
	 */
	public void init(int iLeftDeviceId, int iLeftKeyId, int iLeftMode, 
					 int iRightDeviceId, int iRightKeyId, int iRightMode, 
					 int iTopDeviceId, int iTopKeyId, int iTopMode, 
					 int iBottomDeviceId, int iBottomKeyId, int iBottomMode, 
					 int iOKDeviceId, int iOKKeyId, int iOKMode, 
					 int iSetDeviceId, int iSetKeyId, int iSetMode, 
					 int iBackDeviceId, int iBackKeyId, int iBackMode, 
					 int iVoiceDeviceId, int iVoiceKeyId, int iVoiceMode, 
					 int iBubtitlesDeviceId, int iBubtitlesKeyId, int iBubtitlesMode) {
		this.iLeftDeviceId = iLeftDeviceId; 
		this.iLeftKeyId = iLeftKeyId; 
		this.iLeftMode = iLeftMode;
		
		this.iRightDeviceId = iRightDeviceId; 
		this.iRightKeyId = iRightKeyId;
		this.iRightMode = iRightMode;
		
		this.iTopDeviceId = iTopDeviceId; 
		this.iTopKeyId = iTopKeyId;
		this.iTopMode = iTopMode;
		
		this.iBottomDeviceId = iBottomDeviceId; 
		this.iBottomKeyId = iBottomKeyId; 
		this.iBottomMode = iBottomMode;
		
		this.iOkDeviceId = iOKDeviceId; 
		this.iOkKeyId = iOKKeyId;
		this.iOkMode = iOKMode;
		
		this.iSetDeviceId = iSetDeviceId; 
		this.iSetKeyId = iSetKeyId;
		this.iSetMode = iSetMode;
		
		this.iBackDeviceId = iBackDeviceId; 
		this.iBackKeyId = iBackKeyId;
		this.iBackMode = iBackMode;
		
		this.iVoiceDeviceId = iVoiceDeviceId;
		this.iVoiceKeyId = iVoiceKeyId;
		this.iVoiceMode = iVoiceMode;
		
		this.iSubtitlesDeviceId = iBubtitlesDeviceId; 
		this.iSubtitlesKeyId = iBubtitlesKeyId;
		this.iSubtitlesMode = iBubtitlesMode;
	}
	
	/**
	 * The checks run in order: a zero device or key id gives the set-key toast, and a wrong device
	 * type or non-zero mode gives the type-error toast. Only a key that passes both checks is
	 * sent. The node id then chooses between a host-management frame and a direct device command.
	 */
	private void sendCommand(Context ctx, int iDeviceId, int iKeyObjId, int iMode){
		if((iDeviceId == 0) || (iKeyObjId == 0)){
    		Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();
    	}else{
    		// only device type 3 in mode 0 accepts key commands
    		if((ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte) 3)) || (iMode != ToolClass.byteConvertInt((byte) 0))){
    			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
    		}else{
    			if(ToolClass.getDeviceNodesId(iDeviceId) == 2){
    				// key id is sent low byte first
    				byte[] bCommandByte = new byte[8];
    				bCommandByte[0] = 26;
    				bCommandByte[1] = (byte) iDeviceId;
    				bCommandByte[2] = 1;
    				bCommandByte[3] = (byte)(iKeyObjId&0xff);
    				bCommandByte[4] = (byte)(iKeyObjId>>8);
    				bCommandByte[5] = 1;
    				
    				DataSend.hostManagement(false, (byte)0, (byte)4, bCommandByte);
    			}else{
    				// This carries the same two-byte little-endian key as the frame above, sent as
    				// device command 5 to the device id truncated to one byte.
    				byte[] bData = {(byte)(iKeyObjId&0xff), (byte)(iKeyObjId>>8)};
    				DataSend.deviceManagement((byte)iDeviceId, (byte)5, bData);
    			}
    		}
    	}
	}

	/**
	 * These four setters change only the label text. The ids that are sent stay as they are.
	 */
	public void setSetName(String cName){
		tvSet.setText(cName);
	}
	
	public void setBackName(String cName){
		tvBack.setText(cName);
	}
	
	public void setVoiceName(String cName){
		tvVoice.setText(cName);
	}
	
	public void setSubtitlesName(String cName){
		tvSubtitles.setText(cName);
	}
	
	/**
	 * iIRTrans receives the key's device id. If that id or the remote id is 0, the method returns
	 * silently with no toast. Otherwise it applies the same type 3, mode 0 check as sendCommand,
	 * and on success starts RemoteKeyOperation with the ids, the remote name and isCall set to
	 * false.
	 */
	private void startActivityForm(Context ctx, int iIRTrans, int iRemoteId, String cRemoteName, int iMode){
		if((iIRTrans == 0) || (iRemoteId == 0)){
    		
    	}else{
    		if((ToolClass.getDeviceType(iIRTrans) != ToolClass.byteConvertInt((byte) 3)) || (iMode != ToolClass.byteConvertInt((byte) 0))){
    			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
    		}else{
	    		Intent intent = new Intent(ctx, RemoteKeyOperation.class).putExtra("irtransId", iIRTrans).putExtra("remoteId", iRemoteId).putExtra("nameRemote", cRemoteName).putExtra("isCall", false);
				ctx.startActivity(intent);
    		}
    	}
	}
	
	/**
	 * The remote names and ids below are read only by startActivityForm on a long press.
	 */
	public void setSetRemoteName(String cName){
		this.cSetRemoteName = cName;
	}
	
	public void setBackRemoteName(String cName){
		this.cBackRemoteName = cName;
	}
	
	public void setVoiceRemoteName(String cName){
		this.cVoiceRemoteName = cName;
	}
	
	public void setSubtitlesRemoteName(String cName){
		this.cSubtitlesRemoteName = cName;
	}
	
	public void setSetRemoteId(int cId){
		this.iSetRemoteId = cId;
	}
	
	public void setBackRemoteId(int cId){
		this.iBackRemoteId = cId;
	}
	
	public void setVoiceRemoteId(int cId){
		this.iVoiceRemoteId = cId;
	}
	
	public void setSubtitlesRemoteId(int cId){
		this.iSubtitlesRemoteId = cId;
	}
}
