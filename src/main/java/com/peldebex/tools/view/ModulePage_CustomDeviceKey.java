/*
 * Shows six buttons, each tied by init to a device key, a device group or a scene, and sends that
 * target's control command through DataSend when tapped. The two-argument constructor inflates the
 * layout, finds the buttons and attaches listeners that read the per-button fields at click time.
 * init stores those fields, then labels the buttons from the shared MyArrayList lists and colours
 * their text from the stored state. A click goes to sendCommand, which picks a sender by mode and
 * then by device or group type code; most senders then broadcast a status text through sendStatus.
 * The senders pass their computed state through the shared deviceState field.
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
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class ModulePage_CustomDeviceKey extends LinearLayout {	
	
	/**
	 * Only init sets the per-button ids, modes, states and sorts, so before init every value is 0;
	 * a click then reaches the deviceId == 0 check in sendCommand and only shows
	 * setKeyValue_Toast.
	 */
	private int iSysnoCommonly               			= 0;		//常用功能SysID
	private int iOneDeviceId                			= 0;		//常用功能按钮1的DeviceId
	private int iOneKeyId                   			= 0;		//常用功能按钮1的KeyId
	private int iOneMode                    			= 0;		//常用功能按钮1的Mode
	private int iOneOperationState          			= 0;		//常用功能按钮1的OperationState
	private int iOneSort                    			= 0;		//常用功能按钮1的SortId
	private int iTwoDeviceId                			= 0;		//常用功能按钮2的DeviceId
	private int iTwoKeyId                   			= 0;		//常用功能按钮2的KeyId
	private int iTwoMode                    			= 0;		//常用功能按钮2的Mode
	private int iTwoOperationState          			= 0;		//常用功能按钮2的OperationState
	private int iTwoSort                    			= 0;		//常用功能按钮2的SortId
	private int iThreeDeviceId              			= 0;		//常用功能按钮3的DeviceId
	private int iThreeKeyId                 			= 0;		//常用功能按钮3的KeyId
	private int iThreeMode                  			= 0;		//常用功能按钮3的Mode
	private int iThreeOperationState        			= 0;		//常用功能按钮3的OperationState
	private int iThreeSort                  			= 0;		//常用功能按钮3的SortId
	private int iFourDeviceId               			= 0;		//常用功能按钮4的DeviceId
	private int iFourKeyId                  			= 0;		//常用功能按钮4的KeyId
	private int iFourMode                   			= 0;		//常用功能按钮4的Mode
	private int iFourOperationState         			= 0;		//常用功能按钮4的OperationState
	private int iFourSort                   			= 0;		//常用功能按钮4的SortId
	private int iFiveDeviceId               			= 0;		//常用功能按钮5的DeviceId
	private int iFiveKeyId                  			= 0;		//常用功能按钮5的KeyId
	private int iFiveMode                   			= 0;		//常用功能按钮5的Mode
	private int iFiveOperationState         			= 0;		//常用功能按钮5的OperationState
	private int iFiveSort                   			= 0;		//常用功能按钮5的SortId
	private int iSixDeviceId                			= 0;		//常用功能按钮6的DeviceId
	private int iSixKeyId                   			= 0;		//常用功能按钮6的KeyId
	private int iSixMode                    			= 0;		//常用功能按钮6的Mode
	private int iSixOperationState          			= 0;		//常用功能按钮6的OperationState
	private int iSixSort                    			= 0;		//常用功能按钮6的SortId
	/**
	 * Scratch value shared by every sender: each one overwrites it with
	 * ToolClass.getDeviceOrGroupState, writes it into the payload, then switches on it to choose
	 * the status suffix, so it holds the last command's state.
	 */
	private int deviceState                 		    = 0;
	
	/**
	 * Null until initControl runs, which only the two-argument constructor calls.
	 */
	private Button btCustomOne                         	        = null;
	private Button btCustomTwo                         	        = null;
	private Button btCustomThree                         	    = null;
	private Button btCustomFour                         	    = null;
	private Button btCustomFive                         	    = null;
	private Button btCustomSix                         	        = null;

	/**
	 * Inflates nothing and wires no listeners, so the button fields stay null and init or the
	 * click paths must not be used on an instance built this way.
	 */
	public ModulePage_CustomDeviceKey(Context context) {
		super(context);
	}
	
    public ModulePage_CustomDeviceKey(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views as children, which is what lets
        // the findViewById calls in initControl find the buttons.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.modulepage_customkey_memu, this);
        // initControl must run first, because initEvent calls setOnClickListener on the button
        // fields it fills.
        initControl();
        initEvent(context);
    }
    
    private void initControl()
    {
    	// The casts assume these ids exist in modulepage_customkey_memu and are Buttons; a missing
    	// id would leave the field null and fail in initEvent.
    	btCustomOne                                     = (Button)findViewById(R.id.Bt_One_SceneModulePageCustomKey);
    	btCustomTwo                                     = (Button)findViewById(R.id.Bt_Two_SceneModulePageCustomKey);
    	btCustomThree                                   = (Button)findViewById(R.id.Bt_Three_SceneModulePageCustomKey);
    	btCustomFour                                    = (Button)findViewById(R.id.Bt_Four_SceneModulePageCustomKey);
    	btCustomFive                                    = (Button)findViewById(R.id.Bt_Five_SceneModulePageCustomKey);
    	btCustomSix                                     = (Button)findViewById(R.id.Bt_Six_SceneModulePageCustomKey);
    }
    
	private void initEvent(final Context ctx)
	{
		// Each listener reads the fields when tapped, not when attached, so a later init call
		// retargets the buttons without rewiring them.
		btCustomOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's current text, normally the label from setKeyName, becomes the
				// status text broadcast after the command.
				sendCommand(ctx, iOneDeviceId, iOneKeyId, iOneMode, iOneOperationState, btCustomOne.getText().toString());
			}
		});
		
		btCustomTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				sendCommand(ctx, iTwoDeviceId, iTwoKeyId, iTwoMode, iTwoOperationState, btCustomTwo.getText().toString());
			}
		});
		
		btCustomThree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				sendCommand(ctx, iThreeDeviceId, iThreeKeyId, iThreeMode, iThreeOperationState, btCustomThree.getText().toString());
					
			}
		});
		
		btCustomFour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				sendCommand(ctx, iFourDeviceId, iFourKeyId, iFourMode, iFourOperationState, btCustomFour.getText().toString());
			}
		});
		
		btCustomFive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				sendCommand(ctx, iFiveDeviceId, iFiveKeyId, iFiveMode, iFiveOperationState, btCustomFive.getText().toString());
			}
		});
		
		btCustomSix.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				sendCommand(ctx, iSixDeviceId, iSixKeyId, iSixMode, iSixOperationState, btCustomSix.getText().toString());
			}
		});
	}

	/**
	 * 
	 * @param sysnoCommonly        		常用功能图标SysNo
	 * @param oneDeviceId				按钮1 的DeviceID
	 * @param oneKeyId					按钮1 的NodesId
	 * @param oneMode					按钮1 的Mode
	 * @param oneOperationState			按钮1 的OperationState
	 * @param oneSort					按钮1 的Sort
	 * @param twoDeviceId				按钮2 的DeviceID
	 * @param twoKeyId					按钮2 的NodesId
	 * @param twoMode					按钮2 的Mode
	 * @param twoOperationState			按钮2 的OperationState
	 * @param twoSort					按钮2 的Sort
	 * @param threeDeviceId				按钮3 的DeviceID
	 * @param threeKeyId				按钮3 的NodesId
	 * @param threeMode					按钮3 的Mode
	 * @param threeOperationState		按钮3 的OperationState
	 * @param threeSort					按钮3 的Sort
	 * @param fourDeviceId				按钮4 的DeviceID
	 * @param fourKeyId					按钮4 的NodesId
	 * @param fourMode					按钮4 的Mode
	 * @param fourOperationState		按钮4 的OperationState
	 * @param fourSort					按钮4 的Sort
	 * @param fiveDeviceId				按钮5 的DeviceID
	 * @param fiveKeyId					按钮5 的NodesId
	 * @param fiveMode					按钮5 的Mode
	 * @param fiveOperationState		按钮5 的OperationState
	 * @param fiveSort					按钮5 的Sort
	 * @param sixDeviceId				按钮6 的DeviceID
	 * @param sixKeyId					按钮6 的NodesId
	 * @param sixMode					按钮6 的Mode
	 * @param sixOperationState			按钮6 的OperationState
	 * @param sixSort					按钮6 的Sort
	 */
	public void init(int sysnoCommonly,
			int oneDeviceId, int oneKeyId, int oneMode, int oneOperationState, int oneSort,
			int twoDeviceId, int twoKeyId, int twoMode, int twoOperationState, int twoSort,
			int threeDeviceId, int threeKeyId, int threeMode, int threeOperationState, int threeSort,
			int fourDeviceId, int fourKeyId, int fourMode, int fourOperationState, int fourSort,
			int fiveDeviceId, int fiveKeyId, int fiveMode, int fiveOperationState, int fiveSort,
			int sixDeviceId, int sixKeyId, int sixMode, int sixOperationState, int sixSort) {
		
		// The sort fields must be stored before setKeyName runs, since it matches list entries
		// against them to decide which button gets which label.
		iSysnoCommonly = sysnoCommonly;
		
		iOneDeviceId = oneDeviceId;
		iOneKeyId = oneKeyId;
		iOneMode = oneMode;
		iOneOperationState = oneOperationState;
		iOneSort = oneSort;

		iTwoDeviceId = twoDeviceId;
		iTwoKeyId = twoKeyId;
		iTwoMode = twoMode;
		iTwoOperationState = twoOperationState;
		iTwoSort = twoSort;

		iThreeDeviceId = threeDeviceId;
		iThreeKeyId = threeKeyId;
		iThreeMode = threeMode;
		iThreeOperationState = threeOperationState;
		iThreeSort = threeSort;
		
		iFourDeviceId = fourDeviceId;
		iFourKeyId = fourKeyId;
		iFourMode = fourMode;
		iFourOperationState = fourOperationState;
		iFourSort = fourSort;
		
		iFiveDeviceId = fiveDeviceId;
		iFiveKeyId = fiveKeyId;
		iFiveMode = fiveMode;
		iFiveOperationState = fiveOperationState;
		iFiveSort = fiveSort;
		
		iSixDeviceId = sixDeviceId;
		iSixKeyId = sixKeyId;
		iSixMode = sixMode;
		iSixOperationState = sixOperationState;
		iSixSort = sixSort;
		
		// Labels are filled from the shared lists, so a button with no matching entry keeps
		// whatever text it already had.
		setKeyName();
		
		// Colours come from the arguments rather than the fields; the values are the same here,
		// since the fields were just set from them.
		showStateColor(btCustomOne, oneDeviceId, oneMode,  oneOperationState);
		showStateColor(btCustomTwo, twoDeviceId, twoMode,  twoOperationState);
		showStateColor(btCustomThree, threeDeviceId, threeMode,  threeOperationState);
		showStateColor(btCustomFour, fourDeviceId, fourMode,  fourOperationState);
		showStateColor(btCustomFive, fiveDeviceId, fiveMode,  fiveOperationState);
		showStateColor(btCustomSix, sixDeviceId, sixMode,  sixOperationState);
	}
	
	/**
	 * Dispatches in two steps: the mode picks the branch (byte 0 device, byte 12 group, byte 3
	 * scene as converted by ToolClass.byteConvertInt), then the device or group type code picks
	 * the sender. Any other mode, or a type code no branch lists, shows
	 * setKeyValue_TypeError_Toast and sends nothing.
	 */
	private void sendCommand(Context ctx, int deviceId, int iNoteNoId, int iMode, int iState, String cStatus)
	{
		if(iMode == ToolClass.byteConvertInt((byte)0))
		{
			// Device commands need both a device id and a key id; with either one 0, only the
			// prompt toast appears.
			if(deviceId == 0||iNoteNoId == 0)
			{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
			}
			else if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)3))
			{
				// Type code 3 passes the key id on, because that sender builds its payload from
				// it.
				sendCommand_Irtrans(ctx, deviceId, iNoteNoId, cStatus);
			}
			else if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)2))
			{
				sendCommand_Switch_Device(ctx, deviceId, iNoteNoId, iMode , iState, cStatus);
			}
			else if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)4))
			{
				setCommand_PowerSwitch_Device(ctx, deviceId, iMode , iState, cStatus);
			}
			else if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)8))
			{
				setCommand_Controlac_Device(ctx, deviceId, iMode , iState, cStatus);
			}
			else if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)11))
			{
				setCommand_Zlight_Device(ctx, deviceId, iMode , iState, cStatus);
			}
			else if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)12))
			{
				setCommand_ZlightHue_Device(ctx, deviceId, iMode , iState, cStatus);
			}
			else if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)7))
			{
				setCommand_FingerdoorLock_Device(ctx, deviceId, cStatus);
			}
			else if(ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(deviceId)))
			{
				// Checked after all the explicit type codes, so a type matched above never reaches
				// the security helper.
				setCommand_NormalSecurity_Device(ctx, deviceId, iMode, iState);				
			}
			else
			{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
		else if(iMode == ToolClass.byteConvertInt((byte)12))
		{
			// Groups use the same zero check on both ids, even though no group sender below reads
			// the key id.
			if(deviceId == 0||iNoteNoId == 0)
			{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
			}
			else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass.byteConvertInt((byte)2))
			{
				// Group branches switch on ToolClass.getDeviceGroupType rather than getDeviceType,
				// and every group sender goes through hostManagement with command byte 12.
				sendCommand_Switch_Group(ctx, deviceId, iMode, iState, cStatus);
			}
			else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass.byteConvertInt((byte)8))
			{
				sendCommand_Controlac_Group(ctx, deviceId, iMode, iState, cStatus);
			}
			else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass.byteConvertInt((byte)4))
			{
				sendCommand_Powerswitch_Group(ctx, deviceId, iMode, iState, cStatus);
			}
			else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass.byteConvertInt((byte)11))
			{
				sendCommand_ZLight_Group(ctx, deviceId, iMode, iState, cStatus);
			}
			else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass.byteConvertInt((byte)12))
			{
				sendCommand_ZLightHue_Group(ctx, deviceId, iMode, iState, cStatus);
			}
			else if(ToolClass.isSecurityGroup(ToolClass.getDeviceGroupType(deviceId)))
			{
				// As in the device branch, the security-group test comes only after the explicit
				// group codes.
				sendCommand_Security_Group(ctx, deviceId, iMode, iState, cStatus);
			}
			else
			{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}			
		}
		else if(iMode == ToolClass.byteConvertInt((byte)3))
		{
			// Scenes check only the device id, which here holds the scene id; the key id is
			// ignored.
			if(deviceId == 0)
			{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
			}
			else
			{
				// Two-byte payload: a fixed leading 6 and the scene id truncated to a byte, so ids
				// above 255 wrap, for example 260 becomes 4.
				byte[] sceneData =  new byte[]{6, (byte)deviceId};
				DataSend.hostManagement(false, (byte)0, (byte)3, sceneData);
				sendStatus(ctx, cStatus);
			}
		}
		else
		{
			// Reached for any mode other than the three handled above.
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
		
	}
	
	/**
	 * Sends the stored key id as a 16-bit value in low-then-high byte order, and picks the framing
	 * from ToolClass.getDeviceNodesId.
	 */
	private void sendCommand_Irtrans(Context ctx, int deviceId, int noteNoId, String cStatus)
	{
		// When getDeviceNodesId returns 2 the command goes through hostManagement with an 8-byte
		// frame; any other value sends a short frame through deviceManagement.
		if(ToolClass.getDeviceNodesId(deviceId) == 2)
		{
			// Only indices 0 to 5 are written, so bytes 6 and 7 stay 0 from array creation.
			byte[] data = new byte[8];
			data[0] = 26;
			data[1] = (byte)deviceId;
			data[2] = 1;
			// Key id 258 (0x0102) gives data[3] = 2 and data[4] = 1; ids above 0xFFFF lose their
			// upper bits, since only these two bytes are sent.
			data[3] = (byte)(noteNoId & 0xff);
			data[4] = (byte)(noteNoId >> 8);
			data[5] = 1;
			
			DataSend.hostManagement(false, (byte)0, (byte)4, data);
		}
		else
		{
			// Same low-then-high split as above, with no header bytes.
			byte[] data = new byte[2];
			data[0] = (byte)(noteNoId & 0xff);
			data[1] = (byte)(noteNoId >> 8);
			DataSend.deviceManagement((byte)deviceId, (byte)5, data);
		}
		
		// Broadcasts the plain button text with no state suffix, whichever framing was used.
		sendStatus(ctx, cStatus);
	}
	
	
	/**
	 * Builds one byte per key for six keys: only the slot matching the key id carries the state
	 * and the others are 0.
	 */
	private void sendCommand_Switch_Device(Context ctx, int deviceId, int noteNoId, int mode, int iState, String cStatus)
	{
		// The state comes from the mode, the device type and the stored OperationState, so the
		// value sent is whatever ToolClass.getDeviceOrGroupState maps those to.
		deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceType(deviceId), iState);

		byte[] data = new byte[6];
		// Key id 3 with state 2 gives {0,0,2,0,0,0}; a key id outside 1 to 6 sends all zeros.
		data[0] = (byte)(noteNoId == 1 ? deviceState : 0);
		data[1] = (byte)(noteNoId == 2 ? deviceState : 0);
		data[2] = (byte)(noteNoId == 3 ? deviceState : 0);
		data[3] = (byte)(noteNoId == 4 ? deviceState : 0);
		data[4] = (byte)(noteNoId == 5 ? deviceState : 0);
		data[5] = (byte)(noteNoId == 6 ? deviceState : 0);
		DataSend.deviceManagement((byte)deviceId, (byte)2, data);
		
		// States 1, 2 and 3 append close, open and flip to the status; any other state sends the
		// command but broadcasts nothing.
		switch (deviceState)
		{
		case 1:
			sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
			break;
		case 2:
			sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
			break;
		case 3:
			sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Single-outlet device: the whole payload is the one state byte.
	 */
	private void setCommand_PowerSwitch_Device(Context ctx, int deviceId, int mode, int iState, String cStatus)
	{
		if(mode == ToolClass.byteConvertInt((byte)0))
		{
			deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceType(deviceId), iState);
			
			// Unlike the switch sender, no per-key slot is built, so the key id plays no part.
			DataSend.deviceManagement((byte)deviceId, (byte)2, new byte[]{(byte)deviceState});
			
			switch (deviceState)
			{
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 3:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		}
		else
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
	}
	
	/**
	 * The payload is a fixed leading 1 followed by the state byte.
	 */
	private void setCommand_Zlight_Device(Context ctx, int deviceId, int mode, int iState, String cStatus)
	{
		if(mode == ToolClass.byteConvertInt((byte)0))
		{
			deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceType(deviceId), iState);
			DataSend.deviceManagement((byte)deviceId, (byte)2, new byte[]{1,(byte)deviceState});

			// This sender maps zero-based states: 0 close, 1 open, 2 flip, unlike the 1-based
			// mapping in the switch and outlet senders.
			switch (deviceState)
			{
			case 0:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		}
		else
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
	}
	
	/**
	 * Same payload layout and zero-based status mapping as setCommand_Zlight_Device.
	 */
	private void setCommand_ZlightHue_Device(Context ctx, int deviceId, int mode, int iState, String cStatus)
	{
		if(mode == ToolClass.byteConvertInt((byte)0))
		{
			deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceType(deviceId), iState);
			DataSend.deviceManagement((byte)deviceId, (byte)2, new byte[]{1,(byte)deviceState});
			
			switch (deviceState)
			{
			case 0:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		}
		else
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
	}
	
	/**
	 * One state byte, like the outlet sender, but the status suffixes come from the Controlac
	 * strings.
	 */
	private void setCommand_Controlac_Device(Context ctx, int deviceId, int mode, int iState, String cStatus)
	{
		if(mode == ToolClass.byteConvertInt((byte)0))
		{
			deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceType(deviceId), iState);
			DataSend.deviceManagement((byte)deviceId, (byte)2, new byte[]{(byte)deviceState});
			
			// 1, 2 and 3 map to the Controlac open, stop and close strings; other states broadcast
			// nothing.
			switch (deviceState)
			{
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.stateOpen_Controlac));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.stateStop_Controlac));
				break;
			case 3:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.stateClose_Controlac));
				break;
			default:
				break;
			}
		}
		else
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
	}
	
	/**
	 * Ignores mode and state: the payload is a fixed 21 followed by the device id, and the plain
	 * button text is broadcast.
	 */
	private void setCommand_FingerdoorLock_Device(Context ctx, int deviceId, String cStatus)
	{
		// Called before the host request is sent, with the same context.
		SendWaiting.RunTime(ctx);
		DataSend.hostManagement(false, (byte)0, (byte)2, new byte[]{21, (byte)deviceId});
		sendStatus(ctx, cStatus);
	}
	
	/**
	 * Sends the computed state byte and nothing else; it has no status text parameter, so no
	 * broadcast follows.
	 */
	private void setCommand_NormalSecurity_Device(Context mCtx, int mDeviceId, int mMode, int mState)
	{
		if(mMode == ToolClass.byteConvertInt((byte)0))
		{
			deviceState = ToolClass.getDeviceOrGroupState(mMode, ToolClass.getDeviceType(mDeviceId), mState);
			// The device id is cast to a byte, so only its low 8 bits are sent.
			DataSend.deviceManagement((byte)mDeviceId, (byte)2, new byte[]{(byte)deviceState});
		}
		else
		{
			Utils.showToast(mCtx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
	}
	
	/**
	 * Group frame: header bytes 5, group id, group type 2, 2, 6, then one state byte for each of
	 * six channels, 11 bytes in all.
	 */
	private void sendCommand_Switch_Group(Context ctx, int deviceId, int mode, int iState, String cStatus)
	{
		deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceGroupType(deviceId), iState);

		// The length must stay 11, because the loop below fills from index 5 up to the array's
		// end.
		byte[] data = new byte[11];
		data[0] = 05;
		data[1] = (byte)deviceId;
		data[2] = 2;
		data[3] = 02;
		data[4] = 06;
		// 六路开关全部设为同一状态
		for(int i =0;i<data.length-5;i++){
			// data.length - 5 is 6, so indices 5 through 10 all receive the same state.
			data[5+i] = (byte)deviceState;
		}
		// Any exception from sending or from building the status broadcast is caught and reported
		// as sendCommandFailed; the device senders above have no such guard.
		try {
			DataSend.hostManagement(false, (byte)0, (byte)12, data);
			switch (deviceState)
			{
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 3:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
		}
	}

	/**
	 * Header 5, group id, type 8, 2, 1, then the state, so the frame is 6 bytes.
	 */
	private void sendCommand_Controlac_Group(Context ctx, int deviceId, int mode, int iState, String cStatus)
	{
		deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceGroupType(deviceId), iState);
		byte[] data = new byte[6];
		data[0] = 05;
		data[1] = (byte)deviceId;
		data[2] = 8;
		data[3] = 02;
		data[4] = 01;
		// A single trailing value byte, matching the 1 in data[4].
		data[5] = (byte)deviceState;
		try {
			DataSend.hostManagement(false, (byte)0, (byte)12, data);
			switch (deviceState)
			{
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.stateOpen_Controlac));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.stateStop_Controlac));
				break;
			case 3:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.stateClose_Controlac));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
		}
	}

	/**
	 * Same 6-byte layout as the Controlac group frame with type byte 4, but with the close, open
	 * and flip suffixes.
	 */
	private void sendCommand_Powerswitch_Group(Context ctx, int deviceId, int mode, int iState, String cStatus)
	{
		deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceGroupType(deviceId), iState);
		byte[] data = new byte[6];
		data[0] = 05;
		data[1] = (byte)deviceId;
		data[2] = 4;
		data[3] = 02;
		data[4] = 01;
		data[5] = (byte)deviceState;
		try {
			DataSend.hostManagement(false, (byte)0, (byte)12, data);
			switch (deviceState)
			{
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 3:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
		}
	}
	
	/**
	 * Seven-byte frame with an extra 2, 1 pair before the state; its suffix mapping is zero-based
	 * like the single-light senders.
	 */
	private void sendCommand_ZLight_Group(Context ctx, int deviceId, int mode, int iState, String cStatus)
	{
		deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceGroupType(deviceId), iState);
		// data[4] is 2 here, unlike the 1 in the 6-byte frames, and two bytes 2 and 1 precede the
		// state.
		byte[] data = new byte[7];
		data[0] = 05;
		data[1] = (byte)deviceId;
		data[2] = 11;
		data[3] = 02;
		data[4] = 02;
		data[5] = 01;
		data[6] = (byte)deviceState;
		try {
			DataSend.hostManagement(false, (byte)0, (byte)12, data);
			switch (deviceState)
			{
			case 0:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
		}
	}
	
	/**
	 * Same frame and mapping as sendCommand_ZLight_Group, only with type byte 12.
	 */
	private void sendCommand_ZLightHue_Group(Context ctx, int deviceId, int mode, int iState, String cStatus)
	{
		deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceGroupType(deviceId), iState);
		byte[] data = new byte[7];
		data[0] = 05;
		data[1] = (byte)deviceId;
		data[2] = 12;
		data[3] = 02;
		data[4] = 02;
		data[5] = 01;
		data[6] = (byte)deviceState;
		try {
			DataSend.hostManagement(false, (byte)0, (byte)12, data);
			switch (deviceState)
			{
			case 0:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.close));
				break;
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.open));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
		}
	}
/*
 * deviceState 0：撤防组； 1：布防组
 */
	private void sendCommand_Security_Group(Context ctx, int deviceId, int mode, int iState, String cStatus)
	{
		// The state is looked up with the group type, which is also written into the frame as
		// data[2].
		deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceGroupType(deviceId), iState);
		byte[] data = new byte[6];
		data[0] = 05;
		data[1] = (byte)deviceId;
		// The type byte is not fixed here, because this sender covers every group that
		// isSecurityGroup accepts.
		data[2] = (byte)ToolClass.getDeviceGroupType(deviceId);//类型
		data[3] = 02;//Command Family
		data[4] = 01;//type
		data[5] = (byte)deviceState;//value0 : 撤防  1：布防
		try {
			DataSend.hostManagement(false, (byte)0, (byte)12, data);
			// 0 and 1 map to the cancelDefense and setDefense strings, and 2 to flip; other states
			// broadcast nothing.
			switch (deviceState)
			{
			case 0:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.cancelDefense));
				break;
			case 1:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.setDefense));
				break;
			case 2:
				sendStatus(ctx, cStatus + "-" + getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
		}
	}
	/**
	 * Sets only the text colour, from mode, state and type. In device mode an unlisted state
	 * leaves the colour unchanged; in group mode it becomes white; any other mode changes nothing.
	 */
	public void showStateColor(Button btCustom, int deviceId, int mode, int state)
	{
		if(mode == ToolClass.byteConvertInt((byte)0))
		{
			// States are read as 0, 1 and 2, and the colour for a state depends on the type, so
			// the same state can show different colours.
			switch (state)
			{
			case 0:
				// Type 8 is inverted from the default: green for 0, white for 1, while security
				// devices use yellowfont, then red.
				if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)8))
				{
					btCustom.setTextColor(getResources().getColor(R.color.green));
				}
				else if(ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(deviceId)))
				{
					btCustom.setTextColor(getResources().getColor(R.color.yellowfont));
				}
				else {
					btCustom.setTextColor(getResources().getColor(R.color.white));
				}
				break;
			case 1:
				if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)8))
				{
					btCustom.setTextColor(getResources().getColor(R.color.white));
				}
				else if(ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(deviceId)))
				{
					btCustom.setTextColor(getResources().getColor(R.color.red));
				}
				else {
					btCustom.setTextColor(getResources().getColor(R.color.green));
				}
				break;
			// In state 2, security devices show white and every other device red, with no separate
			// case for type 8.
			case 2:
				if(ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(deviceId)))
				{
					btCustom.setTextColor(getResources().getColor(R.color.white));
				}
				else {
					btCustom.setTextColor(getResources().getColor(R.color.red));
				}
				break;
			default:
				break;
			}
		}
		else if(mode == ToolClass.byteConvertInt((byte)12))
		{
			// Group colours use the group type, looked up once and reused in each case below.
			int iDeviceType = ToolClass.getDeviceGroupType(deviceId);
			switch (state)
			{
			// Every group type other than 8, security groups included, shows yellowfont for state
			// 0.
			case 0:
				
				if(iDeviceType == ToolClass.byteConvertInt((byte)8)){
					btCustom.setTextColor(getResources().getColor(R.color.green));
				}else {
					btCustom.setTextColor(getResources().getColor(R.color.yellowfont));
				}
				
				break;
			// Types 2, 11, 12 and 4 and the final else all give green, so only type 8 (white) and
			// security groups (red) differ.
			case 1:
				
				if(iDeviceType == ToolClass.byteConvertInt((byte)8)){
					btCustom.setTextColor(getResources().getColor(R.color.white));
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)2)||
						 iDeviceType == ToolClass.byteConvertInt((byte)11)||
						 iDeviceType == ToolClass.byteConvertInt((byte)12)||
						 iDeviceType == ToolClass.byteConvertInt((byte)4)){
					btCustom.setTextColor(getResources().getColor(R.color.green));
				}else if(ToolClass.isSecurityGroup(iDeviceType)){
					btCustom.setTextColor(getResources().getColor(R.color.red));
				}
				else {
					btCustom.setTextColor(getResources().getColor(R.color.green));
				}
				
				break;
			case 2:
				
				// Type 8 joins the red list here, so among groups only security groups show white
				// for state 2.
				if(iDeviceType == ToolClass.byteConvertInt((byte)2)||
				iDeviceType == ToolClass.byteConvertInt((byte)8)||
				iDeviceType == ToolClass.byteConvertInt((byte)11)||
				iDeviceType == ToolClass.byteConvertInt((byte)12)||
				iDeviceType == ToolClass.byteConvertInt((byte)4)){
					btCustom.setTextColor(getResources().getColor(R.color.red));
				}else if(ToolClass.isSecurityGroup(iDeviceType)){
					btCustom.setTextColor(getResources().getColor(R.color.white));
				}
				else {
					btCustom.setTextColor(getResources().getColor(R.color.red));
				}
				
				break;
			// Unlike the device branch, an unexpected group state resets the colour to white.
			default:
				btCustom.setTextColor(getResources().getColor(R.color.white));
				break;
			}
		}
	}
	
	/**
	 * 设置按键名称
	 */
	private void setKeyName()
	{
		// Scans every entry of the shared scene module list and uses those whose commonly SysNo
		// equals the stored one; if none match, no label changes.
		for(int i = 0;i<ArrayListLength.getSceneAllModuleStateListLength();i++)
		{
			// The list index is bounded by ArrayListLength.getSceneAllModuleStateListLength, so
			// that length must not exceed the list's real size.
			if (iSysnoCommonly == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo())
			{
				int iModuleSortId                   		= MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
				int iModuleDeviceId                 		= MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
				int iModuleKeyId                    		= MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
				int iModuleMode                     		= MyArrayList.sceneAllModuleStateList.get(i).getMode();
				// The type is looked up for every entry, but only the mode-0 branch below uses it.
				int iModeleKdyDeviceType            		= ToolClass.getDeviceType(iModuleDeviceId);
				
				if(iModuleMode == ToolClass.byteConvertInt((byte)0))
				{
					// Type code 3 entries take their label from the custom key-name list; all
					// other device types use ToolClass.getDeviceName.
					if(iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)3))
					{
						// The else-if chain gives an entry to the first button whose sort equals
						// its key serial, so when two buttons share a sort value only the earlier
						// one is labelled.
						if (iOneSort == iModuleSortId)
						{
							
							btCustomOne.setText(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}
						else if (iTwoSort == iModuleSortId)
						{
							
							btCustomTwo.setText(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}
						else if (iThreeSort == iModuleSortId)
						{
							
							btCustomThree.setText(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}
						else if (iFourSort == iModuleSortId)
						{
							
							btCustomFour.setText(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}
						else if (iFiveSort == iModuleSortId)
						{
							
							btCustomFive.setText(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}
						else if (iSixSort == iModuleSortId)
						{
							
							btCustomSix.setText(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}
					}
					else {
						
							if (iOneSort == iModuleSortId)
							{
								// The second argument is the key id only for type 2 devices whose
								// node count is above 1, and otherwise 0; a type 2 device with 3
								// nodes and key 2 passes 2, a single-node one passes 0.
								btCustomOne.setText(ToolClass.getDeviceName(iModuleDeviceId,(iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)2) ? (ToolClass.getDeviceNodesId(iModuleDeviceId) > 1 ? iModuleKeyId : 0 ) : 0 )));
							}
							else if (iTwoSort == iModuleSortId)
							{
								btCustomTwo.setText(ToolClass.getDeviceName(iModuleDeviceId,(iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)2) ? (ToolClass.getDeviceNodesId(iModuleDeviceId) > 1 ? iModuleKeyId : 0 ) : 0 )));
							}
							else if (iThreeSort == iModuleSortId)
							{
								btCustomThree.setText(ToolClass.getDeviceName(iModuleDeviceId,(iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)2) ? (ToolClass.getDeviceNodesId(iModuleDeviceId) > 1 ? iModuleKeyId : 0 ) : 0 )));
							}
							else if (iFourSort == iModuleSortId)
							{
								btCustomFour.setText(ToolClass.getDeviceName(iModuleDeviceId,(iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)2) ? (ToolClass.getDeviceNodesId(iModuleDeviceId) > 1 ? iModuleKeyId : 0 ) : 0 )));
							}
							else if (iFiveSort == iModuleSortId)
							{
								btCustomFive.setText(ToolClass.getDeviceName(iModuleDeviceId,(iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)2) ? (ToolClass.getDeviceNodesId(iModuleDeviceId) > 1 ? iModuleKeyId : 0 ) : 0 )));
							}
							else if (iSixSort == iModuleSortId)
							{
								btCustomSix.setText(ToolClass.getDeviceName(iModuleDeviceId,(iModeleKdyDeviceType == ToolClass.byteConvertInt((byte)2) ? (ToolClass.getDeviceNodesId(iModuleDeviceId) > 1 ? iModuleKeyId : 0 ) : 0 )));
							}
					}
				}
				else if(iModuleMode == ToolClass.byteConvertInt((byte)12))
				{
					// Group entries are labelled with ToolClass.getGroupName, using the same
					// sort-to-button matching.
					if (iOneSort == iModuleSortId)
					{
						btCustomOne.setText(ToolClass.getGroupName(iModuleDeviceId));
					}
					else if (iTwoSort == iModuleSortId)
					{
						btCustomTwo.setText(ToolClass.getGroupName(iModuleDeviceId));
					}
					else if (iThreeSort == iModuleSortId)
					{
						btCustomThree.setText(ToolClass.getGroupName(iModuleDeviceId));
					}
					else if (iFourSort == iModuleSortId)
					{
						btCustomFour.setText(ToolClass.getGroupName(iModuleDeviceId));
					}
					else if (iFiveSort == iModuleSortId)
					{
						btCustomFive.setText(ToolClass.getGroupName(iModuleDeviceId));
					}
					else if (iSixSort == iModuleSortId)
					{
						btCustomSix.setText(ToolClass.getGroupName(iModuleDeviceId));
					}
				}
				else if(iModuleMode == ToolClass.byteConvertInt((byte)3))
				{
					// Scene entries use ToolClass.getSceneName, with the entry's device id as the
					// scene id.
					if (iOneSort == iModuleSortId)
					{
						btCustomOne.setText(ToolClass.getSceneName(iModuleDeviceId));
					}
					else if (iTwoSort == iModuleSortId)
					{
						btCustomTwo.setText(ToolClass.getSceneName(iModuleDeviceId));
					}
					else if (iThreeSort == iModuleSortId)
					{
						btCustomThree.setText(ToolClass.getSceneName(iModuleDeviceId));
					}
					else if (iFourSort == iModuleSortId)
					{
						btCustomFour.setText(ToolClass.getSceneName(iModuleDeviceId));
					}
					else if (iFiveSort == iModuleSortId)
					{
						btCustomFive.setText(ToolClass.getSceneName(iModuleDeviceId));
					}
					else if (iSixSort == iModuleSortId)
					{
						btCustomSix.setText(ToolClass.getSceneName(iModuleDeviceId));
					}
				}
			}
		}
	}
	
	/**
	 * All status reporting goes out as one broadcast; receivers that listen for this action read
	 * the text from the Broadcast_Status extra.
	 */
	private void sendStatus(Context ctx, String cStatus)
	{
		// The broadcast goes out through the context passed in, so each sender must receive a
		// non-null context.
		ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Status", cStatus));
	}
	
	
	/**
     * 读取自定义按键名
     * @param mDeviceId         设备ID
     * @param mKeyId            设备按键ID
     * @return                  返回按键名
     */
    private String SetSerDefinedKeyName(int mDeviceId, int mKeyId)
    {
    	// Stays the empty string when no entry matches, so a button can end up with a blank label.
    	String                          cKeyName                       = "";
    	
    	// Looks for an entry whose device id and remote key id both equal the arguments.
    	for(int i = 0;i<ArrayListLength.getSceneCommonlyAllKeyNameListLength();i++)
    	{
    		if ((mDeviceId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getDeviceId()) && (mKeyId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyId()))
    		{
    			cKeyName = MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyName();
    			// Stops at the first match, so with duplicate entries the earliest name in the
    			// list wins.
    			break;
    		}
    	}
    	return cKeyName;
    }
}
