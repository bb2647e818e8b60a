/*
 * Shows six shortcut buttons for a guest-room page and sends a control command when one is
 * pressed. Each button is tied to one slot of five values: an id, a key id, a mode, a current
 * state and a sort. init stores the slots, names the buttons from the shared scene lists, and
 * colours their text by state. A click goes through sendCommand, which picks a handler first by
 * mode and then by device or group type. That handler writes a byte command through DataSend and
 * then broadcasts a status text through sendStatus.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class ModulePage_GuestRoom_DeviceKey extends LinearLayout{
	/**
	 * One button per slot, matched by position to the One…Six field groups below. They are only
	 * looked up when the two-argument constructor runs.
	 */
	private Button btCustomOne, btCustomTwo, btCustomThree, btCustomFour, btCustomFive, btCustomSix;
	/**
	 * Filter key for setKeyName: only entries of MyArrayList.sceneAllModuleStateList whose
	 * getCommonlySysNo equals this value name the buttons.
	 */
	private int iSysnoCommonly = 0;
	/**
	 * Per-slot values set by init. The id goes to device lookups in mode 0, group lookups in mode
	 * 12 and scene lookups in mode 3. Sort is only compared with an entry's key serial when naming
	 * buttons and is never sent.
	 */
	private int iOneDeviceId = 0, iOneKeyId = 0, iOneMode = 0, iOneOperationState = 0, iOneSort = 0;
	private int iTwoDeviceId = 0, iTwoKeyId = 0, iTwoMode = 0, iTwoOperationState = 0, iTwoSort = 0;
	private int iThreeDeviceId = 0, iThreeKeyId = 0, iThreeMode = 0, iThreeOperationState = 0, iThreeSort = 0;
	private int iFourDeviceId = 0, iFourKeyId = 0, iFourMode = 0, iFourOperationState = 0, iFourSort = 0;
	private int iFiveDeviceId = 0, iFiveKeyId = 0, iFiveMode = 0, iFiveOperationState = 0, iFiveSort = 0;
	private int iSixDeviceId = 0, iSixKeyId = 0, iSixMode = 0, iSixOperationState = 0, iSixSort = 0;
	/**
	 * Scratch value shared by the handlers. Each handler sets it from
	 * ToolClass.getDeviceOrGroupState and reads it back in the same call to build the frame and
	 * choose the status label.
	 */
	private int deviceState = 0;
	 
	/**
	 * Does not inflate the layout or bind the buttons, so the button fields stay null. Calling
	 * init on a view built this way reaches showStateColor with a null button.
	 */
	public ModulePage_GuestRoom_DeviceKey(Context context) {
		super(context);
	}
	
	public ModulePage_GuestRoom_DeviceKey(final Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflates with this view as the root, so the buttons become direct children. This must
		// happen before initControl, because findViewById finds nothing until then.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.modulepage_guestroom_device_menu, this);

		initControl();
		// Listeners keep this context for toasts and broadcasts, so the view must be inflated from
		// a context that can send broadcasts.
		initEvent(context);
	}
	
	private void initControl(){
		btCustomOne = (Button)findViewById(R.id.Bt_DeviceOne_ModulePageGuestRoomDeviceMenu);
		btCustomTwo = (Button)findViewById(R.id.Bt_DeviceTwo_ModulePageGuestRoomDeviceMenu);
		btCustomThree = (Button)findViewById(R.id.Bt_DeviceThree_ModulePageGuestRoomDeviceMenu);	
		btCustomFour = (Button)findViewById(R.id.Bt_DeviceFour_ModulePageGuestRoomDeviceMenu);	
		btCustomFive = (Button)findViewById(R.id.Bt_DeviceFive_ModulePageGuestRoomDeviceMenu);	
		btCustomSix = (Button)findViewById(R.id.Bt_DeviceSix_ModulePageGuestRoomDeviceMenu);	
	}
	
	private void initEvent(final Context ctx){
		btCustomOne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The slot fields are read when the click happens, not when the listener is set,
				// so a later init call changes what every button sends. The button's current text
				// becomes the start of the broadcast status.
				sendCommand(ctx, iOneDeviceId, iOneKeyId, iOneMode, iOneOperationState, btCustomOne.getText().toString());
			}
		});		
		
		btCustomTwo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendCommand(ctx, iTwoDeviceId, iTwoKeyId, iTwoMode, iTwoOperationState, btCustomTwo.getText().toString());
			}
		});

		btCustomThree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendCommand(ctx, iThreeDeviceId, iThreeKeyId, iThreeMode, iThreeOperationState, btCustomThree.getText().toString());
			}
		});

		btCustomFour.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendCommand(ctx, iFourDeviceId, iFourKeyId, iFourMode, iFourOperationState, btCustomFour.getText().toString());
			}
		});
		
		btCustomFive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendCommand(ctx, iFiveDeviceId, iFiveKeyId, iFiveMode, iFiveOperationState, btCustomFive.getText().toString());
			}
		});

		btCustomSix.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendCommand(ctx, iSixDeviceId, iSixKeyId, iSixMode, iSixOperationState, btCustomSix.getText().toString());
			}
		});
	}
	
	/**
	 * Takes the view-wide filter value plus five values for each of the six slots, in order one to
	 * six.
	 */
	public void init(int SysnoCommonly, int OneDeviceId, int OneKeyId, int OneMode, int OneOperationState, int OneSort,
			int TwoDeviceId, int TwoKeyId, int TwoMode, int TwoOperationState, int TwoSort, 
			int ThreeDeviceId, int ThreeKeyId, int ThreeMode, int ThreeOperationState, int ThreeSort,
			int FourDeviceId,int FourKeyId, int FourMode, int FourOperationState, int FourSort,
			int FiveDeviceId,int FiveKeyId, int FiveMode, int FiveOperationState, int FiveSort,
			int SixDeviceId,int SixKeyId, int SixMode, int SixOperationState, int SixSort){
		// All fields are assigned before setKeyName runs, because setKeyName compares the Sort
		// fields and reads iSysnoCommonly.
		iSysnoCommonly = SysnoCommonly;
		iOneDeviceId = OneDeviceId;
		iOneKeyId = OneKeyId;
		iOneMode = OneMode;
		iOneOperationState = OneOperationState;
		iOneSort = OneSort;
		iTwoDeviceId = TwoDeviceId;
		iTwoKeyId = TwoKeyId;
		iTwoMode = TwoMode;
		iTwoOperationState = TwoOperationState;
		iTwoSort = TwoSort;
		iThreeDeviceId = ThreeDeviceId;
		iThreeKeyId = ThreeKeyId;
		iThreeMode = ThreeMode;
		iThreeOperationState = ThreeOperationState;
		iThreeSort = ThreeSort;
		iFourDeviceId = FourDeviceId;
		iFourKeyId = FourKeyId;
		iFourMode = FourMode;
		iFourOperationState = FourOperationState;
		iFourSort = FourSort;
		iFiveDeviceId = FiveDeviceId;
		iFiveKeyId = FiveKeyId;
		iFiveMode = FiveMode;
		iFiveOperationState = FiveOperationState;
		iFiveSort = FiveSort;
		iSixDeviceId = SixDeviceId;
		iSixKeyId = SixKeyId;
		iSixMode = SixMode;
		iSixOperationState = SixOperationState;
		iSixSort = SixSort;
		setKeyName();
		// The colouring uses the parameters rather than the fields; at this point they hold the
		// same values.
		showStateColor(btCustomOne, OneDeviceId, OneMode, OneOperationState);
		showStateColor(btCustomTwo, TwoDeviceId, TwoMode, TwoOperationState);
		showStateColor(btCustomThree, ThreeDeviceId, ThreeMode, ThreeOperationState);
		showStateColor(btCustomFour, FourDeviceId, FourMode, FourOperationState);
		showStateColor(btCustomFive, FiveDeviceId, FiveMode, FiveOperationState);
		showStateColor(btCustomSix, SixDeviceId, SixMode, SixOperationState);
	}

	/**
	 * 设置快捷键状态
	 * @param DeviceId 设备ID
	 * @param iNoteNoId 按键ID
	 * @param iMode 模式
	 * @param iState 当前状态
	 * @param cStatus 发送的状态
	 */
	private void sendCommand(Context ctx, int DeviceId, int iNoteNoId, int iMode, int iState, String cStatus){
		// Mode 0 dispatches by device type, mode 12 by group type, and mode 3 sends one host
		// frame. Any other mode only shows the type-error toast. Modes 0 and 12 need a nonzero id
		// and a nonzero key id; mode 3 needs only the id.
		if(iMode == ToolClass.byteConvertInt((byte)0)){
			if(DeviceId != 0 && iNoteNoId != 0){	
				
				
				 // The type is read again in each branch, and the branches are tested in order. A
				 // type matched by an earlier explicit check never reaches the
				 // isNormalSecurityDevice test at the end.
				 if(ToolClass.getDeviceType(DeviceId) == ToolClass.byteConvertInt((byte)3)){//Irtrans device
					 sendCommand_Irtrans(ctx, DeviceId, iNoteNoId, cStatus);
				}else if(ToolClass.getDeviceType(DeviceId) == ToolClass.byteConvertInt((byte)2)){//Switch device
					sendCommand_Switch_Device(ctx, DeviceId, iNoteNoId, iMode, iState, cStatus);
				}else if(ToolClass.getDeviceType(DeviceId) == ToolClass.byteConvertInt((byte)4)){//Power Switch device
					setCommand_PowerSwitch_Device(ctx, DeviceId, iMode, iState, cStatus);
				}else if(ToolClass.getDeviceType(DeviceId) == ToolClass.byteConvertInt((byte)8)){//Controlac device
					setCommand_Controlac_Device(ctx, DeviceId, iMode, iState, cStatus);
				}else if(ToolClass.getDeviceType(DeviceId) == ToolClass.byteConvertInt((byte)11)){
					setCommand_Zlight_Device(ctx, DeviceId, iMode, iState, cStatus);	
				}else if(ToolClass.getDeviceType(DeviceId) == ToolClass.byteConvertInt((byte)12)){
					setCommand_ZlightHue_Device(ctx, DeviceId, iMode, iState, cStatus);						
				}else if(ToolClass.getDeviceType(DeviceId) == ToolClass.byteConvertInt((byte)7)){
					setCommand_FingerdoorLock_Device(ctx, DeviceId, cStatus);
				}else if(ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(DeviceId))){
					setCommand_NormalSecurity_Device(ctx, DeviceId, iMode, iState, cStatus);					
				}else{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
				}
  				
			}else{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
			}
		}else if(iMode == ToolClass.byteConvertInt((byte)12)){
			// The key id must be nonzero here too, even though no group handler uses it.
			if(DeviceId != 0 && iNoteNoId != 0){	
				
				if(ToolClass.getDeviceGroupType(DeviceId) == ToolClass.byteConvertInt((byte)2)){//Switch group
					sendCommand_Switch_Group(ctx, DeviceId, iMode, iState, cStatus);
				}else if(ToolClass.getDeviceGroupType(DeviceId) == ToolClass.byteConvertInt((byte)8)){//Controlac group
					sendCommand_Controlac_Group(ctx, DeviceId, iMode, iState, cStatus);			
				}else if(ToolClass.getDeviceGroupType(DeviceId) == ToolClass.byteConvertInt((byte)4)){//Power Switch group
					sendCommand_Powerswitch_Group(ctx, DeviceId, iMode, iState, cStatus);
				}else if(ToolClass.getDeviceGroupType(DeviceId) == ToolClass.byteConvertInt((byte)11)){//Zlight group
					sendCommand_ZLight_Group(ctx, DeviceId, iMode, iState, cStatus);	
				}else if(ToolClass.getDeviceGroupType(DeviceId) == ToolClass.byteConvertInt((byte)12)){//Zlight Hue group
					sendCommand_ZLightHue_Group(ctx, DeviceId, iMode, iState, cStatus);
				}else if(ToolClass.isSecurityGroup(ToolClass.getDeviceGroupType(DeviceId))){
					sendCommand_Security_Group(ctx, DeviceId, iMode, iState, cStatus);
				}else{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
				}
				
			}else{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
			}
		}else if(iMode == ToolClass.byteConvertInt((byte)3)){
			if(DeviceId != 0 ){
				// The id is cast to a byte, so only its low eight bits are sent. The status
				// broadcast carries the button text with no state suffix.
				DataSend.hostManagement(false, (byte)0, (byte)3, new byte[]{0x06, (byte)DeviceId});
				sendStatus(ctx, cStatus);
			}else{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
			}
		 }else{
			 Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		 }		
	}

	/**
	 * 设置红外设备按键指令
	 * @param DeviceId 设备ID
	 * @param iNoteNoId 按键ID
	 * @param cStatus 发送的状态
	 */	
	private void sendCommand_Irtrans(Context ctx, int DeviceId, int iNoteNoId, String cStatus) {
		// Devices reporting 2 for getDeviceNodesId get a host-management frame; all others get a
		// direct device frame. Both carry the key id as two bytes, low byte first. For example,
		// key id 300 is sent as 44 then 1.
		if(ToolClass.getDeviceNodesId(DeviceId) == 2){
			DataSend.hostManagement(false, (byte)0, (byte)4, new byte[]{26,(byte)(DeviceId),0x01,(byte)(iNoteNoId & 0xff),(byte)(iNoteNoId >> 8),0x01,0x00,0x00});
		}else{
			DataSend.deviceManagement((byte)DeviceId, (byte)5, new byte[]{(byte)(iNoteNoId & 0xff),(byte)(iNoteNoId >> 8)});
		}	
		// The broadcast follows the send unconditionally, with no check that the device answered.
		sendStatus(ctx, cStatus);
	}
	
	private void sendCommand_Switch_Device(Context ctx, int DeviceId, int iNoteNoId, int iMode, int iState, String cStatus) {
		// The state to send comes from ToolClass, given the mode, the device type and the slot's
		// current state, so a button can send a different state each time its stored state
		// changes.
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceType(DeviceId), iState);
		// Six channel bytes, of which only the byte at position iNoteNoId-1 carries the state. For
		// example, key 3 with state 2 gives {0,0,2,0,0,0}. A key id outside 1–6 sends all zeros.
		DataSend.deviceManagement((byte)DeviceId, (byte)2, new byte[]{(byte)(iNoteNoId == 1 ? deviceState : 0),
																			(byte)(iNoteNoId == 2 ? deviceState : 0),
																			(byte)(iNoteNoId == 3 ? deviceState : 0),
																			(byte)(iNoteNoId == 4 ? deviceState : 0),
																			(byte)(iNoteNoId == 5 ? deviceState : 0),
																			(byte)(iNoteNoId == 6 ? deviceState : 0)});
		
		// In this handler, states 1, 2 and 3 map to close, open and flip. Any other state sends
		// the frame but broadcasts nothing.
		switch(deviceState){
		case 1:
			sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
			break;
		case 2:
			sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
			break;
		case 3:
			sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
			break;
		}
	}
	
	private void setCommand_PowerSwitch_Device(Context ctx, int DeviceId, int iMode, int iState, String cStatus) {
		// Always true when reached from sendCommand, which calls this handler only inside its
		// mode-0 branch.
		if(iMode == ToolClass.byteConvertInt((byte)0)){
			deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceType(DeviceId), iState);//获取当前设备需要发送的状态
			// The payload is a single byte holding the state. Its labels use the same 1/2/3
			// mapping as the switch handler.
			DataSend.deviceManagement((byte)DeviceId, (byte)2, new byte[]{(byte)(deviceState)});
			switch(deviceState){
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 3:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			}
		}else{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}	
	}
	
	private void setCommand_Zlight_Device(Context ctx, int DeviceId, int iMode, int iState, String cStatus) {
		if(iMode == ToolClass.byteConvertInt((byte)0)){
			deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceType(DeviceId), iState);//获取当前设备需要发送的状态
			// Two-byte payload: a leading 1 followed by the state. The labels here start at 0 (0
			// close, 1 open, 2 flip), unlike the switch handlers.
			DataSend.deviceManagement((byte)DeviceId, (byte)2, new byte[]{1, (byte)(deviceState)});
			switch(deviceState){
			case 0:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			}
		}else{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}		
	}
	
	/**
	 * Builds the same frame and labels as the Zlight handler; only the type code that routes here
	 * differs.
	 */
	private void setCommand_ZlightHue_Device(Context ctx, int DeviceId, int iMode, int iState, String cStatus){
		if(iMode == ToolClass.byteConvertInt((byte)0)){
			deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceType(DeviceId), iState);//获取当前设备需要发送的状态
			DataSend.deviceManagement((byte)DeviceId, (byte)2, new byte[]{1, (byte)(deviceState)});
			switch(deviceState){
			case 0:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			}
		}else{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}		
	}
	
	private void setCommand_Controlac_Device(Context ctx, int DeviceId, int iMode, int iState, String cStatus) {
		if(iMode == ToolClass.byteConvertInt((byte)0)){
			deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceType(DeviceId), iState);//获取当前设备需要发送的状态
			// The same single-byte frame as the power switch, but states 1/2/3 get the open, stop
			// and close labels specific to this device type.
			DataSend.deviceManagement((byte)DeviceId, (byte)2, new byte[]{(byte)(deviceState)});
			switch(deviceState){
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.stateOpen_Controlac));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.stateStop_Controlac));
				break;
			case 3:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.stateClose_Controlac));
				break;
			}
		}else{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}		
	}


	/**
	 * Starts SendWaiting before the host frame is sent. There is no mode check and no state is
	 * computed, so the broadcast is just the button text.
	 */
	private void setCommand_FingerdoorLock_Device(Context ctx, int DeviceId, String cStatus) {
		SendWaiting.RunTime(ctx);
		DataSend.hostManagement(false, (byte)0, (byte)2, new byte[]{21, (byte)DeviceId});
		sendStatus(ctx, cStatus);
	}
	
	/**
	 * States 0, 1 and 2 get the cancel-defense, set-defense and flip labels. Any other value
	 * broadcasts nothing.
	 */
	private void setCommand_NormalSecurity_Device(Context ctx, int DeviceId, int iMode, int iState, String cStatus){
		if(iMode == ToolClass.byteConvertInt((byte)0)){
			deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceType(DeviceId), iState);//获取当前设备需要发送的状态
			DataSend.deviceManagement((byte)DeviceId, (byte)2, new byte[]{(byte)(deviceState)});
			switch(deviceState){
			case 0:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.cancelDefense));
				break;
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.setDefense));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			}
		}else{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}	
	}


	/**
	 * Every group handler sends through hostManagement with 12 as the third argument. In this
	 * frame the computed state is repeated six times, once per channel.
	 */
	private void sendCommand_Switch_Group(Context ctx, int DeviceId, int iMode, int iState, String cStatus){
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceGroupType(DeviceId), iState);//获取当前设备需要发送的状态
		byte[] Array = new byte[]{0x05,(byte)(DeviceId),0x02,0x02,0x06,(byte)(deviceState),(byte)(deviceState),(byte)(deviceState),(byte)(deviceState),(byte)(deviceState),(byte)(deviceState)};
		// An exception from either the send or the broadcast shows the send-failed toast. If the
		// broadcast throws, the frame may already have gone out.
		try{
			DataSend.hostManagement(false, (byte)0, (byte)12, Array);
			switch(deviceState){
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 3:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			}
		}catch(Exception ex){
			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
		}	
	}
	
	private void sendCommand_Controlac_Group(Context ctx, int DeviceId, int iMode, int iState, String cStatus){
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceGroupType(DeviceId), iState);//获取当前设备需要发送的状态
		// The third byte repeats the group type code that routed here (8), so the frame and the
		// dispatch in sendCommand must change together.
		byte[] Array = new byte[]{0x05,(byte)(DeviceId),0x08,0x02,0x01,(byte)(deviceState)};
		try{
			DataSend.hostManagement(false, (byte)0, (byte)12, Array);
			switch(deviceState){
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.stateOpen_Controlac));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.stateStop_Controlac));
				break;
			case 3:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.stateClose_Controlac));
				break;

			}
		}catch(Exception ex){
			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
		}	
	}


	private void sendCommand_Powerswitch_Group(Context ctx, int DeviceId, int iMode, int iState, String cStatus){
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceGroupType(DeviceId), iState);//获取当前设备需要发送的状态
		// Same six-byte layout as the Controlac group frame, with the power-switch group code 4 in
		// the third byte and the 1/2/3 close/open/flip labels.
		byte[] Array = new byte[]{0x05,(byte)(DeviceId),0x04,0x02,0x01,(byte)(deviceState)};
		try{
			DataSend.hostManagement(false, (byte)0, (byte)12, Array);
			switch(deviceState){
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 3:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			}
		}catch(Exception ex){
			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
		}	
	}


	private void sendCommand_ZLight_Group(Context ctx, int DeviceId, int iMode, int iState, String cStatus){
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceGroupType(DeviceId), iState);//获取当前设备需要发送的状态
		// Seven bytes, with an extra byte before the state compared with the other group frames.
		// The labels are 0-based, as in the single Zlight handler.
		byte[] Array = new byte[]{0x05,(byte)(DeviceId),0x0B,0x02,0x02,0x01,(byte)(deviceState)};
		try{
			DataSend.hostManagement(false, (byte)0, (byte)12, Array);
			switch((deviceState)){
			case 0:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			}
		}catch(Exception ex){
			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
		}	
	}
	
	private void sendCommand_ZLightHue_Group(Context ctx, int DeviceId, int iMode, int iState, String cStatus){
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceGroupType(DeviceId), iState);//获取当前设备需要发送的状态
		// Same frame as the Zlight group except that the third byte is 0x0C, the Hue group code
		// checked in sendCommand.
		byte[] Array = new byte[]{0x05,(byte)(DeviceId),0x0C,0x02,0x02,0x01,(byte)(deviceState)};
		try{
			DataSend.hostManagement(false, (byte)0, (byte)12, Array);
			switch((deviceState)){
			case 0:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			}
		}catch(Exception ex){
			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
		}	
	}
	
	/**
	 * 安防设备组
	 */	
	private void sendCommand_Security_Group(Context ctx, int DeviceId, int iMode, int iState, String cStatus){
		// The type byte in the frame is read from ToolClass rather than fixed, because several
		// security group types share this handler.
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceGroupType(DeviceId), iState);//获取当前设备需要发送的状态
		byte[] Array = new byte[]{0x05,(byte)(DeviceId),(byte)ToolClass.getDeviceGroupType(DeviceId),0x02,0x01,(byte)(deviceState)};
		try{
			DataSend.hostManagement(false, (byte)0, (byte)12, Array);
			switch(deviceState){
			case 0:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.cancelDefense));
				break;
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.setDefense));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			}
		}catch(Exception ex){
			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
		}	
	}


	/***
	 * 显示不同状态的颜色
	 * @param btCustom
	 * @param DeviceGroupId
	 * @param DeviceMode
	 * @param iColor
	 */
	@SuppressWarnings("deprecation")
	public void showStateColor(Button btCustom, int DeviceGroupId, int DeviceMode, int iColor){
		// Sets the button text colour from the mode, the type and the state passed in iColor.
		// Modes other than 0 and 12 leave the colour unchanged. For example, mode 0, type 8, state
		// 0 gives green; the same type in state 1 gives white, and in state 2 red.
		if(DeviceMode == ToolClass.byteConvertInt((byte)0)){
			// States 0, 1 and 2 each choose a colour by type; any other state falls to white.
			switch(iColor){
				case 0:
					if(ToolClass.getDeviceType(DeviceGroupId) == ToolClass.byteConvertInt((byte)8)){
						btCustom.setTextColor(getResources().getColor(R.color.green));
					}else if(ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(DeviceGroupId))){
						btCustom.setTextColor(getResources().getColor(R.color.yellowfont));
					}else{
						btCustom.setTextColor(getResources().getColor(R.color.white));
					}						
					
					break;
				case 1:
					if(ToolClass.getDeviceType(DeviceGroupId) == ToolClass.byteConvertInt((byte)8)){
						btCustom.setTextColor(getResources().getColor(R.color.white));	
					}else if(ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(DeviceGroupId))){
						btCustom.setTextColor(getResources().getColor(R.color.red));	
					}else{
						btCustom.setTextColor(getResources().getColor(R.color.green));
					}
					break;
				case 2:
					// In state 2 a normal security device shows white and every other type shows
					// red, including type 8.
					if(ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(DeviceGroupId))){
						btCustom.setTextColor(getResources().getColor(R.color.white));	
					}else{
						btCustom.setTextColor(getResources().getColor(R.color.red));
					}
						break;
				default:
					btCustom.setTextColor(getResources().getColor(R.color.white));
					break;
			}
		}else if(DeviceMode == ToolClass.byteConvertInt((byte)12)){
			// In group mode the type comes from getDeviceGroupType, so the same id is looked up as
			// a group rather than a device.
			int iDeviceType = ToolClass.getDeviceGroupType(DeviceGroupId);
			switch(iColor){
				case 0:
					if(iDeviceType == ToolClass.byteConvertInt((byte)8)){
						btCustom.setTextColor(getResources().getColor(R.color.green));
					}else {
						// In state 0, every group type except 8 gets yellow, security groups
						// included.
						btCustom.setTextColor(getResources().getColor(R.color.yellowfont));
					}	
					break;
				case 1:
					// Types 2, 11, 12 and 4 show green in state 1, as do unlisted non-security
					// types. Type 8 shows white and security groups show red.
					if(iDeviceType == ToolClass.byteConvertInt((byte)2) || 
						iDeviceType == ToolClass.byteConvertInt((byte)11) ||
						iDeviceType == ToolClass.byteConvertInt((byte)12)||
						iDeviceType == ToolClass.byteConvertInt((byte)4)){
						btCustom.setTextColor(getResources().getColor(R.color.green));
					}else if(iDeviceType == ToolClass.byteConvertInt((byte)8)){
						btCustom.setTextColor(getResources().getColor(R.color.white));
					}else if(ToolClass.isSecurityGroup(iDeviceType)){
						btCustom.setTextColor(getResources().getColor(R.color.red));
					}else{
						btCustom.setTextColor(getResources().getColor(R.color.green));	
					}
					break;
				case 2:
					// In state 2, type 8 joins the red list even though it was white in state 1.
					// Only security groups show white.
					if(iDeviceType == ToolClass.byteConvertInt((byte)2) || 
						iDeviceType == ToolClass.byteConvertInt((byte)8)||
						iDeviceType == ToolClass.byteConvertInt((byte)11)||
						iDeviceType == ToolClass.byteConvertInt((byte)12) || 
						iDeviceType == ToolClass.byteConvertInt((byte)4)){
						btCustom.setTextColor(getResources().getColor(R.color.red));
					}else if(ToolClass.isSecurityGroup(iDeviceType)){
						btCustom.setTextColor(getResources().getColor(R.color.white));
					}else{
						btCustom.setTextColor(getResources().getColor(R.color.red));
					}
					break;
				default:
					btCustom.setTextColor(getResources().getColor(R.color.white));
					break;
			}
		}
	}


	/**
	 * 设置按键名称
	 */
	private void setKeyName() {
		// One pass over every module entry. Each entry with the matching filter value names at
		// most one button, chosen by its key serial. A later entry with the same serial overwrites
		// an earlier name.
		int iModuleDeviceId = 0, iModuleKeyId = 0, iModuleKeySort = 0, iModuleMode = 0,iModeleKdyDeviceType= 0;
		// The bound comes from ArrayListLength while the items come from MyArrayList, so the two
		// must describe the same list.
		for(int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength();i++){
			if(iSysnoCommonly == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()){
				iModuleKeySort = MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
				iModuleDeviceId = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
				iModuleKeyId = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
				iModuleMode = MyArrayList.sceneAllModuleStateList.get(i).getMode();
				// The device type is looked up for every entry, but it is used only in mode 0.
				iModeleKdyDeviceType = ToolClass.getDeviceType(iModuleDeviceId);
				// Mode 0 entries name devices, mode 12 entries name groups, and mode 3 entries
				// name scenes. Entries with other modes leave every button unchanged.
				if(iModuleMode ==  ToolClass.byteConvertInt((byte)0)){
					if(iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)3)){
						// The if-else chain gives the name to the first slot whose Sort matches.
						// If two slots share a Sort, the later one is never named by this entry.
						if(iOneSort == iModuleKeySort){
							// Infrared device keys take the user-defined key name, which is an
							// empty string when no name is stored.
							btCustomOne.setText(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}else if(iTwoSort == iModuleKeySort){
							btCustomTwo.setText(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}else if(iThreeSort == iModuleKeySort){
							btCustomThree.setText(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}else if(iFourSort == iModuleKeySort){
							btCustomFour.setText(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}else if(iFiveSort == iModuleKeySort){
							btCustomFive.setText(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}else if(iSixSort == iModuleKeySort){
							btCustomSix.setText(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}
					}else{
						if(iOneSort == iModuleKeySort){
							// A key number is passed to getDeviceName only for type-2 devices with
							// more than one node. For example, a type-2 device with 3 nodes and
							// key 2 passes 2, while a single-node one passes 0.
							btCustomOne.setText(ToolClass.getDeviceName(iModuleDeviceId, iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)2) ? (ToolClass.getDeviceNodesId(iModuleDeviceId) > 1 ? iModuleKeyId : 0) : 0));
						}else if(iTwoSort == iModuleKeySort){
							btCustomTwo.setText(ToolClass.getDeviceName(iModuleDeviceId, iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)2) ? (ToolClass.getDeviceNodesId(iModuleDeviceId) > 1 ? iModuleKeyId : 0) : 0));
						}else if(iThreeSort == iModuleKeySort){
							btCustomThree.setText(ToolClass.getDeviceName(iModuleDeviceId, iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)2) ? (ToolClass.getDeviceNodesId(iModuleDeviceId) > 1 ? iModuleKeyId : 0) : 0));
						}else if(iFourSort == iModuleKeySort){
							btCustomFour.setText(ToolClass.getDeviceName(iModuleDeviceId, iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)2) ? (ToolClass.getDeviceNodesId(iModuleDeviceId) > 1 ? iModuleKeyId : 0) : 0));
						}else if(iFiveSort == iModuleKeySort){
							btCustomFive.setText(ToolClass.getDeviceName(iModuleDeviceId, iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)2) ? (ToolClass.getDeviceNodesId(iModuleDeviceId) > 1 ? iModuleKeyId : 0) : 0));
						}else if(iSixSort == iModuleKeySort){
							btCustomSix.setText(ToolClass.getDeviceName(iModuleDeviceId, iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)2) ? (ToolClass.getDeviceNodesId(iModuleDeviceId) > 1 ? iModuleKeyId : 0) : 0));
						}
					}
					
				}else if(iModuleMode == ToolClass.byteConvertInt((byte)12)){	
					// Group entries take the group name for the entry's id. The key id is not
					// used.
					if(iOneSort == iModuleKeySort){
						btCustomOne.setText(ToolClass.getGroupName(iModuleDeviceId));
					}else if(iTwoSort == iModuleKeySort){
						btCustomTwo.setText(ToolClass.getGroupName(iModuleDeviceId));
					}else if(iThreeSort == iModuleKeySort){
						btCustomThree.setText(ToolClass.getGroupName(iModuleDeviceId));
					}else if(iFourSort == iModuleKeySort){
						btCustomFour.setText(ToolClass.getGroupName(iModuleDeviceId));
					}else if(iFiveSort == iModuleKeySort){
						btCustomFive.setText(ToolClass.getGroupName(iModuleDeviceId));
					}else if(iSixSort == iModuleKeySort){
						btCustomSix.setText(ToolClass.getGroupName(iModuleDeviceId));
					}
				}else if(iModuleMode  == ToolClass.byteConvertInt((byte)3)){
					// Mode 3 entries take the scene name for the entry's id.
					if(iOneSort == iModuleKeySort){
						btCustomOne.setText(ToolClass.getSceneName(iModuleDeviceId));
					}else if(iTwoSort == iModuleKeySort){
						btCustomTwo.setText(ToolClass.getSceneName(iModuleDeviceId));
					}else if(iThreeSort == iModuleKeySort){
						btCustomThree.setText(ToolClass.getSceneName(iModuleDeviceId));
					}else if(iFourSort == iModuleKeySort){
						btCustomFour.setText(ToolClass.getSceneName(iModuleDeviceId));
					}else if(iFiveSort == iModuleKeySort){
						btCustomFive.setText(ToolClass.getSceneName(iModuleDeviceId));
					}else if(iSixSort == iModuleKeySort){
						btCustomSix.setText(ToolClass.getSceneName(iModuleDeviceId));
					}
				}
			}
		}
	}
	
	/**
	 * Receivers must register for this exact action and read the status from the
	 * "Broadcast_Status" extra; changing either string breaks them.
	 */
	private void sendStatus(Context ctx, String cStatus){
		Intent myIntent = new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION");
		Bundle b = new Bundle();
		b.putString("Broadcast_Status", cStatus);
		myIntent.putExtras(b);
		ctx.sendBroadcast(myIntent);
	}
	
	/**
	 * 获取个人红外模块按键名称
	 * @param mDeviceId
	 * @param mKeyId
	 * @return
	 */
	private String SetSerDefinedKeyName(int mDeviceId, int mKeyId){
		// Returns the first name whose device id and remote key id both match, and an empty string
		// when none does, which leaves the button text empty.
		String cKeyName = "";
		for(int i = 0; i< ArrayListLength.getSceneCommonlyAllKeyNameListLength();i++){
			if(mDeviceId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getDeviceId()){
				if(mKeyId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyId()){
					cKeyName = MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyName();
					break;
				}
			}
		}
		return cKeyName;
	}
}
