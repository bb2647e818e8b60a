/*
 * A panel of six buttons, where each button is one slot holding a device id, key id, mode, remote
 * id and remote name. These values are zero or empty until init and the setRemoteId/setRemoteName
 * setters fill them. A tap passes the slot's device id, key id and mode to sendCommand, which
 * sends the key id either through the host or straight to the device. A long press passes the
 * slot's device id, remote id, name and mode to startActivityForm, which opens RemoteKeyOperation.
 * Both paths act only for device type 3 in mode 0 and otherwise show a toast.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.main.device.electrical.RemoteKeyOperation;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;

public class ModulePage_CustomKey extends LinearLayout{

	
	private Button btCustomOne,btCustomTwo,btCustomThree,btCustomFour,
		           btCustomFive,btCustomSix;
	
	/**
	 * These are slot one's settings, and a zero id means unset. Until init or setRemoteIdOne
	 * supplies values, sendCommand answers a tap with a toast and startActivityForm ignores a long
	 * press. The other five slots follow the same layout.
	 */
	private int iOneDeviceId=0,iOneKeyId=0,iOneRemoteId=0;
	private String cOneRemoteName="";
	private int iOneMode=0;
	
	private int iTwoDeviceId=0,iTwoKeyId=0,iTwoRemoteId=0;
	private String cTwoRemoteName="";
	private int iTwoMode=0;
	
	private int iThreeDeviceId=0,iThreeKeyId=0,iThreeRemoteId=0;
	private String cThreeRemoteName="";
	private int iThreeMode=0;
	
	private int iFourDeviceId=0,iFourKeyId=0,iFourRemoteId=0;
	private String cFourRemoteName="";
	private int iFourMode=0;
	
	private int iFiveDeviceId=0,iFiveKeyId=0,iFiveRemoteId=0;
	private String cFiveRemoteName="";
	private int iFiveMode=0;
	
	private int iSixDeviceId=0,iSixKeyId=0,iSixRemoteId=0;
	private String cSixRemoteName="";
	private int iSixMode=0;
	
	/**
	 * Only the two-argument constructor inflates the layout and finds the buttons; after this one
	 * every button field is null.
	 */
	public ModulePage_CustomKey(Context context) {
		super(context);
	}
	 
	public ModulePage_CustomKey(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.modulepage_customkey_memu, this);

		// initControl must run before initEvent, because initEvent attaches listeners to the
		// buttons that initControl looks up.
		initControl();
		initEvent(context);
	}
	
	private void initControl(){
		btCustomOne = (Button) findViewById(R.id.Bt_One_SceneModulePageCustomKey);
		btCustomTwo = (Button) findViewById(R.id.Bt_Two_SceneModulePageCustomKey);
		btCustomThree = (Button) findViewById(R.id.Bt_Three_SceneModulePageCustomKey);
		btCustomFour = (Button) findViewById(R.id.Bt_Four_SceneModulePageCustomKey);
		btCustomFive = (Button) findViewById(R.id.Bt_Five_SceneModulePageCustomKey);
		btCustomSix = (Button) findViewById(R.id.Bt_Six_SceneModulePageCustomKey);
	}
	 
	private void initEvent(final Context ctx){
		// Each listener reads the slot fields when it is clicked, not when it is attached, so
		// values set later by init or the setters take effect on the next tap.
		btCustomOne.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				sendCommand(ctx,iOneDeviceId,iOneKeyId,iOneMode);
			}
		});
		
		btCustomTwo.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				sendCommand(ctx,iTwoDeviceId,iTwoKeyId,iTwoMode);
			}
		});
		
		btCustomThree.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				sendCommand(ctx,iThreeDeviceId,iThreeKeyId,iThreeMode);
			}
		});
		
		btCustomFour.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				sendCommand(ctx,iFourDeviceId,iFourKeyId,iFourMode);
			}
		});
		
		btCustomFive.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				sendCommand(ctx,iFiveDeviceId,iFiveKeyId,iFiveMode);
			}
		});
		
		btCustomSix.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				sendCommand(ctx,iSixDeviceId,iSixKeyId,iSixMode);
			}
		});
		
		// The long-press handlers return true, which consumes the press so Android does not also
		// deliver a click to the same button.
		btCustomOne.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {	
				startActivityForm(ctx, iOneDeviceId, iOneRemoteId , cOneRemoteName, iOneMode);
				return true;
			}
		});
		
		btCustomTwo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {			
				startActivityForm(ctx, iTwoDeviceId, iTwoRemoteId , cTwoRemoteName, iTwoMode);
				return true;
			}
		});
		
		btCustomThree.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {			
				startActivityForm(ctx, iThreeDeviceId, iThreeRemoteId , cThreeRemoteName, iThreeMode);
				return true;
			}
		});
		
		btCustomFour.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {			
                startActivityForm(ctx, iFourDeviceId, iFourRemoteId , cFourRemoteName, iFourMode);
				return true;
			}
		});
		
		btCustomFive.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {		
				startActivityForm(ctx, iFiveDeviceId, iFiveRemoteId , cFiveRemoteName, iFiveMode);
				return true;
			}
		});
		
		btCustomSix.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {			
                startActivityForm(ctx, iSixDeviceId, iSixRemoteId , cSixRemoteName, iSixMode);
				return true;
			}
		});
	}


	
    /**
     * Stores the device id, key id and mode for all six slots in order. Remote ids and names are
     * not touched here; they come only from the setRemoteId and setRemoteName setters.
     */
    public void init(int iOneDeviceId,int iOneKeyId,int iOneMode,
    		         int iTwoDeviceId,int iTwoKeyId,int iTwoMode,
    		         int iThreeDeviceId,int iThreeKeyId,int iThreeMode,
    		         int iFourDeviceId,int iFourKeyId,int iFourMode,
    		         int iFiveDeviceId,int iFiveKeyId,int iFiveMode,
    		         int iSixDeviceId,int iSixKeyId,int iSixMode){	
    	
    	this.iOneDeviceId=iOneDeviceId;
    	this.iOneKeyId=iOneKeyId;
    	this.iOneMode=iOneMode;
    	
    	this.iTwoDeviceId=iTwoDeviceId;
    	this.iTwoKeyId=iTwoKeyId;
    	this.iTwoMode=iTwoMode;
    	
    	this.iThreeDeviceId=iThreeDeviceId;
    	this.iThreeKeyId=iThreeKeyId;
    	this.iThreeMode=iThreeMode;
    	
    	this.iFourDeviceId=iFourDeviceId;
    	this.iFourKeyId=iFourKeyId;
    	this.iFourMode=iFourMode;
    	
    	this.iFiveDeviceId=iFiveDeviceId;
    	this.iFiveKeyId=iFiveKeyId;
    	this.iFiveMode=iFiveMode;
    	
    	this.iSixDeviceId=iSixDeviceId;
    	this.iSixKeyId=iSixKeyId;	
    	this.iSixMode=iSixMode;
    }
    
    
    /**
     * First checks for unset values, then requires device type 3 and mode 0. A device whose node
     * id is 2 is reached through hostManagement; any other node id gets command 5 sent directly
     * via deviceManagement.
     */
    private void sendCommand(Context ctx,int iDeviceId,int iKeyId,int iMode){
    	if((iDeviceId==0)||(iKeyId==0)){
    		Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
    	}else{    
    		if((ToolClass.getDeviceType(iDeviceId)==ToolClass.byteConvertInt((byte) 3))&&(iMode==ToolClass.byteConvertInt((byte) 0))){  			
					if(ToolClass.getDeviceNodesId(iDeviceId)==2){
						// Key id is sent low byte first through the host
						byte[] b=new byte[8];
						b[0]=26;
						b[1]=(byte) iDeviceId;					
						b[2]=0x01;	
						b[3]=(byte) (iKeyId&0xff);
						b[4]=(byte) (iKeyId>>8);   
						b[5]=0x01;
						DataSend.hostManagement(false, (byte) 0, (byte) 4, b);	
						
					}else{				
						// The key id is packed the same way as on the host path, for example 300
						// becomes the bytes 44 then 1.
						DataSend.deviceManagement((byte) iDeviceId, (byte) 5, new byte[]{(byte) (iKeyId&0xff),(byte) (iKeyId>>8)});
					}							
    		}else{
    			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));  
    		}   	
    	}
    }
    
    /**
     * Unlike sendCommand, this shows no toast when the device or remote id is unset; the long
     * press simply does nothing. A wrong device type or mode still shows the type-error toast.
     */
    private void startActivityForm(final Context ctx, int iDeviceId, int iRemoteId , 
			                       String cRemoteName,int iMode){
		if((iDeviceId!=0)&&(iRemoteId!=0)){
			if((ToolClass.getDeviceType(iDeviceId)==ToolClass.byteConvertInt((byte) 3))&&(iMode==ToolClass.byteConvertInt((byte) 0))){
				ctx.startActivity(new Intent(ctx,RemoteKeyOperation.class).
				  		putExtra("irtransId", iDeviceId).putExtra("remoteId", iRemoteId).putExtra("nameRemote",cRemoteName).putExtra("isCall",false));
			}else{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));   
			}
		} 
	}
	
	/**
	 * Sets only the button's label; the slot's ids and mode come from init and the setRemote
	 * setters.
	 */
	public void setCustomOne(String cName){
		btCustomOne.setText(cName);
	}
	
	public void setCustomTwo(String cName){
		btCustomTwo.setText(cName);
	}
	
	public void setCustomThree(String cName){
		btCustomThree.setText(cName);
	}
	
	public void setCustomFour(String cName){
		btCustomFour.setText(cName);
	}
	
	public void setCustomFive(String cName){
		btCustomFive.setText(cName);
	}
	
	public void setCustomSix(String cName){
		btCustomSix.setText(cName);
	}
	
	/**
	 * Remote names and remote ids are read only on a long press, through startActivityForm; taps
	 * use the key id instead.
	 */
	public void setRemoteNameOne(String cName){
		cOneRemoteName=cName;
	}
	
	public void setRemoteNameTwo(String cName){
		cTwoRemoteName = cName;
	}
	
	public void setRemoteNameThree(String cName){
		cThreeRemoteName = cName;
	}
	
	public void setRemoteNameFour(String cName){
		cFourRemoteName = cName;
	}
	
	public void setRemoteNameFive(String cName){
		cFiveRemoteName = cName;
	}
	
	public void setRemoteNameSix(String cName){
		cSixRemoteName = cName;
	}
	
	public void setRemoteIdOne(int cId){
		iOneRemoteId=cId;
	}
	
	public void setRemoteIdTwo(int cId){
		iTwoRemoteId=cId;
	}
	
	public void setRemoteIdThree(int cId){
		iThreeRemoteId=cId;
	}
	
	public void setRemoteIdFour(int cId){
		iFourRemoteId=cId;
	}
	
	public void setRemoteIdFive(int cId){
		iFiveRemoteId=cId;
	}
	
	public void setRemoteIdSix(int cId){
		iSixRemoteId=cId;
	}

}
