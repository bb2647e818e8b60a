/*
 * A compound view with a title and three key slots. Each slot stores a device, group or scene id,
 * a key id, a mode and an operation state. init stores these and calls refreshImage, which uses
 * setStatusImage to pick each slot's icon from state read through ToolClass. A click on a slot
 * with a non-empty label goes to sendCommand. sendCommand branches on the mode and then on the
 * device or group type to a helper, which builds a byte payload and passes it to DataSend, usually
 * after SendWaiting.RunTime. Only the two-argument constructor inflates the layout and binds the
 * view fields.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.InitImageArray;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class ModuleGroup_CustomKey extends LinearLayout
{
	/**
	 * Per-slot settings, four for each of the three slots, read by the click listeners and
	 * refreshImage. The first value is a device id in mode 0, a group id in mode 12 and a scene id
	 * in mode 3. All are zero until init runs. deviceState is scratch shared by every send helper:
	 * each one overwrites it just before building its payload, so it holds only the last computed
	 * value.
	 */
	private int iOneDeviceId=0,iOneKeyId=0,iOneMode=0,iOneOperationState=0,iTwoDeviceId=0,iTwoKeyId=0,iTwoMode=0,iTwoOperationState=0;
	private int iThreeDeviceId=0,iThreeKeyId=0,iThreeMode=0,iThreeOperationState=0,deviceState=0;
	private TextView tvTitle = null;
	/**
	 * The slot layouts and labels are public, so callers can change them directly. A label's text
	 * also decides whether a click on its slot sends anything.
	 */
	public   LinearLayout layoutCustomOne = null;
	private ImageView ivCustomOne = null;
	public   TextView tvCustomOne = null;
	public   LinearLayout layoutCustomTwo = null;
	private ImageView ivCustomTwo = null;
	public   TextView tvCustomTwo = null; 
	public   LinearLayout layoutCustomThree = null;
	private ImageView ivCustomThree = null;
	public   TextView tvCustomThree = null; 
	
	/**
	 * This constructor neither inflates the layout nor calls initControl or initEvent. Every view
	 * field stays null, so any setter, init or refreshImage on such an instance dereferences null.
	 */
	public ModuleGroup_CustomKey(Context context)
	{
		super(context);		
	}

	/**
	 * The order is required. inflate attaches the layout's children to this view, and only then
	 * can initControl find them by id. initEvent must run after initControl because it attaches
	 * listeners to the layouts initControl bound.
	 */
	public ModuleGroup_CustomKey(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater minflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		minflater.inflate(R.layout.modulegroup_customkey_memu, this);
		initControl();
		initEvent(context);
	}

	private void initControl()
	{	
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ModuleCustomMenu);		
		layoutCustomOne = (LinearLayout) findViewById(R.id.Layout_OneKey_ModuleCustomMenu);
		ivCustomOne = (ImageView) findViewById(R.id.Iv_OneKey_ModuleCustomMenu);
		tvCustomOne = (TextView) findViewById(R.id.Tv_OneKey_ModuleCustomMenu);
		layoutCustomTwo = (LinearLayout) findViewById(R.id.Layout_TwoKey_ModuleCustomMenu);
		ivCustomTwo = (ImageView) findViewById(R.id.Iv_TwoKey_ModuleCustomMenu);
		tvCustomTwo = (TextView) findViewById(R.id.Tv_TwoKey_ModuleCustomMenu);
		layoutCustomThree = (LinearLayout) findViewById(R.id.Layout_ThreeKey_ModuleCustomMenu);
		ivCustomThree = (ImageView) findViewById(R.id.Iv_ThreeKey_ModuleCustomMenu);
		tvCustomThree = (TextView) findViewById(R.id.Tv_ThreeKey_ModuleCustomMenu);
		// Until init assigns real settings, all three icons show module_unknown.
		ivCustomOne.setBackground(ToolClass.readBitmapDrawable(R.drawable.module_unknown));
		ivCustomTwo.setBackground(ToolClass.readBitmapDrawable(R.drawable.module_unknown));
		ivCustomThree.setBackground(ToolClass.readBitmapDrawable(R.drawable.module_unknown));		
	}
	
	/**
	 * ctx is final so the anonymous listeners can capture it. Each listener reads the slot fields
	 * when clicked, not when wired, so later init calls take effect without rewiring.
	 */
	private void initEvent(final Context ctx)
	{
		layoutCustomOne.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty is true for an empty label, so a slot whose label was never
				// set, or was set to "", ignores clicks entirely.
				if(!TextUtils.isEmpty(tvCustomOne.getText().toString())){
					sendCommand(ctx,iOneDeviceId,iOneKeyId,iOneMode,iOneOperationState);
				}
			}
		});
		
		layoutCustomTwo.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(tvCustomTwo.getText().toString())){
					sendCommand(ctx,iTwoDeviceId,iTwoKeyId,iTwoMode,iTwoOperationState);
				}
			}
		});
		
		layoutCustomThree.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(tvCustomThree.getText().toString())){
					sendCommand(ctx,iThreeDeviceId,iThreeKeyId,iThreeMode,iThreeOperationState);
				}
			}
		});
		
	}
	
	/**
	 * Parameters come in four groups of four, one group per slot, in the order device id, key id,
	 * mode, state. Only icons are refreshed here; labels and text colours are left as they were.
	 */
	public void init(int oneDeviceId,int oneKeyId,int oneMode,int oneOperationState,int twoDeviceId,int twoKeyId,int twoMode,int twoOperationState,int threeDeviceId,int threeKeyId,int threeMode,int threeOperationState){
		iOneDeviceId=oneDeviceId;
		iOneKeyId=oneKeyId;
	    iOneMode=oneMode;
	    iOneOperationState=oneOperationState;
	    
	    iTwoDeviceId=twoDeviceId;
		iTwoKeyId=twoKeyId;
	    iTwoMode=twoMode;
	    iTwoOperationState=twoOperationState;
	    
	    iThreeDeviceId=threeDeviceId;
		iThreeKeyId=threeKeyId;
	    iThreeMode=threeMode;
	    iThreeOperationState=threeOperationState;
	    refreshImage();
	}
	
	/**
	 * Each call re-queries ToolClass for current device, group and scene state, so callers can
	 * call it again after a state change to update all three icons.
	 */
	public void refreshImage(){
		setStatusImage(ivCustomOne, iOneDeviceId,iOneKeyId,iOneMode, iOneOperationState);
		setStatusImage(ivCustomTwo, iTwoDeviceId,iTwoKeyId,iTwoMode, iTwoOperationState);
		setStatusImage(ivCustomThree, iThreeDeviceId,iThreeKeyId,iThreeMode, iThreeOperationState);
	}
	
	/**
	 * Dispatches on iMode. Mode 0 means a single device chosen by getDeviceType, mode 12 a group
	 * chosen by getDeviceGroupType, mode 3 a scene message, and any other mode shows the
	 * type-error toast. Device and group helpers recompute the state to send through
	 * getDeviceOrGroupState.
	 */
	private void sendCommand(Context ctx,int deviceId,int iNoteNoId,int iMode,int iState){
		if(iMode==ToolClass.byteConvertInt((byte)0)){
			// A zero device id or zero key id means the slot is not configured: a toast is shown
			// and nothing is sent. For example, device 5 with key 0 in mode 0 only shows the
			// setKeyValue_Toast.
			if(deviceId==0||iNoteNoId==0){
				Utils.showToast(ctx,getResources().getString(R.string.setKeyValue_Toast));
			}else{
				// getDeviceType is called again in each else-if. The specific type codes are
				// tested before the isNormalSecurityDevice fallback, so a type matched earlier in
				// the chain never reaches the security helper.
				if(ToolClass.getDeviceType(deviceId)==ToolClass.byteConvertInt((byte)3)){		
					sendCommand_Irtrans(ctx,deviceId,iNoteNoId);
				}else if(ToolClass.getDeviceType(deviceId)==ToolClass.byteConvertInt((byte)2)){							
					sendCommand_Switch_Device(ctx,deviceId,iNoteNoId,iMode,iState);		
				}else if(ToolClass.getDeviceType(deviceId)==ToolClass.byteConvertInt((byte)4)){	
					setCommand_PowerSwitch_Device(ctx,deviceId,iMode,iState);
				}else if(ToolClass.getDeviceType(deviceId)==ToolClass.byteConvertInt((byte)7)){	
					setCommand_FingerdoorLock_Device(ctx,deviceId);
				}else if(ToolClass.getDeviceType(deviceId)==ToolClass.byteConvertInt((byte)11)){	
					setCommand_Zlight_Device(ctx,deviceId,iMode,iState);
                }else if(ToolClass.getDeviceType(deviceId)==ToolClass.byteConvertInt((byte)12)){
					setCommand_ZlightHue_Device(ctx, deviceId, iMode, iState);
                }else if(ToolClass.getDeviceType(deviceId)==ToolClass.byteConvertInt((byte)8)){
                    setCommand_Controlac_Device(ctx, deviceId, iMode, iState);
                }else if(ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(deviceId))){
                    setCommand_NormalSecurity_Device(ctx, deviceId, iMode, iState);
                }else{
					Utils.showToast(ctx,getResources().getString(R.string.setKeyValue_TypeError_Toast));
				}
			}
		}else if(iMode==ToolClass.byteConvertInt((byte)12)){
			// Group mode also requires a non-zero key id, although none of the group helpers
			// receives it.
			if(deviceId==0||iNoteNoId==0){
				Utils.showToast(ctx,getResources().getString(R.string.setKeyValue_Toast));
			}else{
				 // An unmatched group type, or one not accepted by isSecurityGroup, falls through
				 // to the type-error toast.
				 if(ToolClass.getDeviceGroupType(deviceId)==ToolClass.byteConvertInt((byte)2)){
					 sendCommand_Switch_Group(ctx,deviceId,iMode,iState);
				}else if(ToolClass.getDeviceGroupType(deviceId)==ToolClass.byteConvertInt((byte)8)){
					 sendCommand_Controlac_Group(ctx,deviceId,iMode,iState);
				}else if(ToolClass.getDeviceGroupType(deviceId)==ToolClass.byteConvertInt((byte)4)){
					 sendCommand_Powerswitch_Group(ctx,deviceId,iMode,iState);
				}else if(ToolClass.getDeviceGroupType(deviceId)==ToolClass.byteConvertInt((byte)11)){
					 sendCommand_ZLight_Group(ctx,deviceId,iMode,iState);
				}else if(ToolClass.getDeviceGroupType(deviceId)==ToolClass.byteConvertInt((byte)12)){
					sendCommand_ZLightHue_Group(ctx,deviceId,iMode,iState);
				}else if(ToolClass.isSecurityGroup(ToolClass.getDeviceGroupType(deviceId))){
					sendCommand_Security_Group(ctx,deviceId,iMode,iState);
                }else{
					Utils.showToast(ctx,getResources().getString(R.string.setKeyValue_TypeError_Toast));
                }
			}
		}else if(iMode==ToolClass.byteConvertInt((byte)3)){
			// Mode 3 checks only the id; the key id and state are ignored. Unlike the device and
			// group paths, no SendWaiting.RunTime call precedes this send.
			if(deviceId==0){
				Utils.showToast(ctx,getResources().getString(R.string.setKeyValue_Toast));
			}else{
				// The (byte) cast keeps only the low 8 bits of the id; for example, 300 becomes
				// 44.
				DataSend.hostManagement(false,(byte)0x00,(byte)0x03, new byte[] {0x06, (byte)deviceId });
			}			
		}else{
			Utils.showToast(ctx,getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}		
	}
	
	/**
	 * The key id travels as two bytes, low byte first. For example, noteNoId 291 (0x0123) is sent
	 * as 0x23 then 0x01, and bits above 16 are dropped. getDeviceNodesId decides the route: a
	 * result of 2 sends a longer frame through hostManagement, and anything else sends the two
	 * bytes directly through deviceManagement.
	 */
	private void sendCommand_Irtrans(Context ctx,int deviceId,int noteNoId)
	{
		SendWaiting.RunTime(ctx);
		if(ToolClass.getDeviceNodesId(deviceId)==2){
			DataSend.hostManagement(false,(byte)0x00,(byte)0x04, new byte[] { 26, (byte) deviceId,1,(byte)(noteNoId&0xff), (byte)(noteNoId>>8) , 1, 0, 0});
		}else{
			DataSend.deviceManagement((byte)deviceId, (byte)0x05,new byte[] {  (byte)(noteNoId&0xff), (byte)(noteNoId>>8) });	
		}
	}
	
	/**
	 * Builds six bytes and puts deviceState only at position noteNoId; every other position is 0.
	 * For example, noteNoId 3 with a computed state of 1 gives [0,0,1,0,0,0]. A noteNoId outside
	 * 1..6 sends all zeros.
	 */
	private void sendCommand_Switch_Device(Context ctx,int deviceId,int noteNoId,int mode,int state) {
		deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceType(deviceId), state);
		SendWaiting.RunTime(ctx);
		DataSend.deviceManagement((byte) deviceId, (byte) 0x02,new byte[] { (byte) (noteNoId == 1 ? deviceState : 0),
				(byte) (noteNoId == 2 ? deviceState : 0),
				(byte) (noteNoId == 3 ? deviceState : 0),
				(byte) (noteNoId == 4 ? deviceState : 0),
				(byte) (noteNoId == 5 ? deviceState : 0),
				(byte) (noteNoId == 6 ? deviceState : 0) });
	}
	
	/**
	 * sendCommand calls this only from its mode-0 branch, so in this file the toast branch is not
	 * reached. The payload is a single state byte.
	 */
	private void setCommand_PowerSwitch_Device(Context ctx,int deviceId,int mode,int state){
		if(mode==ToolClass.byteConvertInt((byte)0)){
			deviceState = ToolClass.getDeviceOrGroupState(mode, ToolClass.getDeviceType(deviceId), state);
			SendWaiting.RunTime(ctx);
			DataSend.deviceManagement((byte)deviceId,(byte)0x02, new byte[]{(byte)deviceState});			
		}else{
			Utils.showToast(ctx,getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
	}
	
	/**
	 * The payload is two bytes: a fixed 0x01 followed by the computed state. The ZlightHue helper
	 * below sends the same layout.
	 */
	private void setCommand_Zlight_Device(Context mCtx, int mDeviceId, int mMode,
			int mState) {
		if (mMode == ToolClass.byteConvertInt((byte) 0)) {
			deviceState = ToolClass.getDeviceOrGroupState(mMode,
					ToolClass.getDeviceType(mDeviceId), mState);
			SendWaiting.RunTime(mCtx);
			DataSend.deviceManagement((byte) mDeviceId, (byte) 0x02, new byte[] {
					(byte) 0x01,(byte) deviceState });
		} else {
			Utils.showToast(mCtx, getResources().getString(
					R.string.setKeyValue_TypeError_Toast));
		}
	}
	
	/**
	 * The bytes are identical to setCommand_Zlight_Device; the devices differ only in the type
	 * code that selected them.
	 */
	private void setCommand_ZlightHue_Device(Context mCtx, int mDeviceId, int mMode,
			int mState){
		if (mMode == ToolClass.byteConvertInt((byte) 0)) {
			deviceState = ToolClass.getDeviceOrGroupState(mMode,
					ToolClass.getDeviceType(mDeviceId), mState);
			SendWaiting.RunTime(mCtx);
			DataSend.deviceManagement((byte) mDeviceId, (byte) 0x02, new byte[] {
					(byte) 0x01,(byte) deviceState });
		} else {
			Utils.showToast(mCtx, getResources().getString(
					R.string.setKeyValue_TypeError_Toast));
		}			
	}
	
	/**
	 * The payload is one state byte. The icon for this device type comes from getCurtainDrawable
	 * in setStatusImage.
	 */
	private void setCommand_Controlac_Device(Context mCtx, int mDeviceId, int mMode,
			int mState){
		if (mMode == ToolClass.byteConvertInt((byte) 0)) {
			deviceState = ToolClass.getDeviceOrGroupState(mMode,
					ToolClass.getDeviceType(mDeviceId), mState);
			SendWaiting.RunTime(mCtx);
			DataSend.deviceManagement((byte) mDeviceId, (byte) 0x02, new byte[] {(byte) deviceState });
		} else {
			Utils.showToast(mCtx, getResources().getString(
					R.string.setKeyValue_TypeError_Toast));
		}	
	}
	
	/**
	 * This sends neither state nor key id, so mode and operation state have no effect for this
	 * device type. The host frame is [0x15, deviceId] under command 0x02.
	 */
	private void setCommand_FingerdoorLock_Device(Context ctx,int deviceId){
		SendWaiting.RunTime(ctx);
		DataSend.hostManagement(false,(byte)0x00,(byte)0x02, new byte[]{0x15,(byte)deviceId});
	}
	
	/**
	 * The payload is one state byte, sent to the device types accepted by isNormalSecurityDevice.
	 */
	private void setCommand_NormalSecurity_Device(Context mCtx,int mDeviceId,int mMode,int mState){
		if(mMode==ToolClass.byteConvertInt((byte)0)){
			deviceState = ToolClass.getDeviceOrGroupState(mMode, ToolClass.getDeviceType(mDeviceId), mState);
			SendWaiting.RunTime(mCtx);
			DataSend.deviceManagement((byte)mDeviceId,(byte)0x02, new byte[]{(byte)deviceState});			
		}else{
			Utils.showToast(mCtx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}		
	}

	/**
	 * Every group helper sends through hostManagement command 0x0C. The frame is 0x05, the group
	 * id, the group type code, 0x02, a count, then data. In each frame built here the count equals
	 * the number of bytes after it: 6 here, 2 for the two light groups, 1 for the rest. These
	 * helpers pass 30 to SendWaiting.RunTime, while the single-device helpers use the one-argument
	 * form.
	 */
	private void sendCommand_Switch_Group(Context ctx,int deviceId,int mode,int state)  {
		deviceState = ToolClass.getDeviceOrGroupState(mode,ToolClass.getDeviceGroupType(deviceId),state);
		SendWaiting.RunTime(ctx,30);
		// All six positions carry the same state, so the whole group is driven to one value.
		byte[] data = new byte[] { 0x05, (byte) deviceId, 0x02, 0x02, 0x06,(byte) deviceState, (byte) deviceState, (byte) deviceState, (byte) deviceState, (byte) deviceState, (byte) deviceState };
		// If hostManagement throws, the user sees sendCommandFailed. The device helpers have no
		// such catch, so an exception there propagates out of the click listener.
		try {
			DataSend.hostManagement(false,(byte)0x00,(byte)0x0C,data);
		} catch (Exception e) {
			Utils.showToast(ctx,getResources().getString(R.string.sendCommandFailed));
		}

	}

	private void sendCommand_Controlac_Group(Context ctx,int deviceId,int mode,int state)  {
		deviceState = ToolClass.getDeviceOrGroupState(mode,ToolClass.getDeviceGroupType(deviceId),state);
		SendWaiting.RunTime(ctx,30);
		byte[] data = new byte[] { 0x05, (byte) deviceId, 0x08, 0x02, 0x01,(byte) deviceState };
		try {
			DataSend.hostManagement(false,(byte)0x00,(byte)0x0C,data);
		} catch (Exception e) {
			Utils.showToast(ctx,getResources().getString(R.string.sendCommandFailed));
		}

	}
	
	private void sendCommand_Powerswitch_Group(Context ctx,int deviceId,int mode,int state)  {
		deviceState = ToolClass.getDeviceOrGroupState(mode,ToolClass.getDeviceGroupType(deviceId),state);
		SendWaiting.RunTime(ctx,30);
		byte[] data = new byte[] { 0x05, (byte) deviceId, 0x04, 0x02, 0x01,(byte) deviceState };
		try {
			DataSend.hostManagement(false,(byte)0x00,(byte)0x0C,data);
		} catch (Exception e) {
			Utils.showToast(ctx,getResources().getString(R.string.sendCommandFailed));
		}

	}
	
	private void sendCommand_ZLight_Group(Context ctx,int deviceId,int mode,int state)  {
		deviceState = ToolClass.getDeviceOrGroupState(mode,ToolClass.getDeviceGroupType(deviceId),state);
		SendWaiting.RunTime(ctx,30);
		// After the count 0x02 come a fixed 0x01 and the state, the same pair the single-light
		// helpers send.
		byte[] data = new byte[] { 0x05, (byte) deviceId, 0x0B, 0x02, 0x02,0x01,(byte) deviceState };
		try {
			DataSend.hostManagement(false,(byte)0x00,(byte)0x0C,data);
		} catch (Exception e) {
			Utils.showToast(ctx,getResources().getString(R.string.sendCommandFailed));
		}

	}
	
	private void sendCommand_ZLightHue_Group(Context ctx,int deviceId,int mode,int state)  {
		deviceState = ToolClass.getDeviceOrGroupState(mode,ToolClass.getDeviceGroupType(deviceId),state);
		SendWaiting.RunTime(ctx,30);
		byte[] data = new byte[] { 0x05, (byte) deviceId, 0x0C, 0x02, 0x02,0x01,(byte) deviceState };
		try {
			DataSend.hostManagement(false,(byte)0x00,(byte)0x0C,data);
		} catch (Exception e) {
			Utils.showToast(ctx,getResources().getString(R.string.sendCommandFailed));
		}

	}
	
	private void sendCommand_Security_Group(Context ctx,int deviceId,int mode,int state)  {
		deviceState = ToolClass.getDeviceOrGroupState(mode,ToolClass.getDeviceGroupType(deviceId),state);
		SendWaiting.RunTime(ctx,30);
		// The third byte is the group's own type code read from ToolClass, not a literal. The
		// (byte) cast keeps only its low 8 bits.
		byte[] data = new byte[] { 0x05, (byte) deviceId,(byte)ToolClass.getDeviceGroupType(deviceId),0x02,0x01,(byte) deviceState };
		try {
			DataSend.hostManagement(false,(byte)0x00,(byte)0x0C,data);
		} catch (Exception e) {
			Utils.showToast(ctx,getResources().getString(R.string.sendCommandFailed));
		}

	}
	
	/**
	 * Follows the same mode split as sendCommand but does not check for zero ids. An id of 0 is
	 * simply looked up like any other. In mode 0, a getDeviceNodeState of exactly 1 picks the on
	 * or defenses image, and any other value picks the plain or off one. Types with no branch here
	 * get module_unknown, even when sendCommand can still send to them.
	 */
	private void setStatusImage(ImageView mIv, int deviceId,int iNoteNoId,int iMode, int iState) {
		if (iMode == ToolClass.byteConvertInt((byte) 0)) {			
			if (ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte) 3)) {
				mIv.setBackground(ToolClass
						.readBitmapDrawable(R.drawable.module_irtrans));
			} else if (ToolClass.getDeviceType(deviceId) == ToolClass
					.byteConvertInt((byte) 2)) {
				if (ToolClass.getDeviceNodeState(deviceId, iNoteNoId) == 1) {
					mIv.setBackground(ToolClass
							.readBitmapDrawable(R.drawable.device_light_on));
				} else {
					mIv.setBackground(ToolClass
							.readBitmapDrawable(R.drawable.device_light_off));
				}
			} else if (ToolClass.getDeviceType(deviceId) == ToolClass
					.byteConvertInt((byte) 4)) {
				if (ToolClass.getDeviceNodeState(deviceId,iNoteNoId) == 1) {
					mIv.setBackground(ToolClass
							.readBitmapDrawable(R.drawable.module_power_on));
				} else {
					mIv.setBackground(ToolClass
							.readBitmapDrawable(R.drawable.module_power_off));
				}			
			} else if (ToolClass.getDeviceType(deviceId) == ToolClass
					.byteConvertInt((byte) 7)) {
				mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_doorlock));		
			} else if (ToolClass.getDeviceType(deviceId) == ToolClass
					.byteConvertInt((byte) 8)) {		
			
				// This type's icon depends on its icon id and current state, not on node state.
				mIv.setBackground(getCurtainDrawable(ToolClass.getDeviceIconId(deviceId) ,ToolClass.getDeviceState(deviceId)));										
			}else if (ToolClass.getDeviceType(deviceId) == ToolClass
					.byteConvertInt((byte) 11)) {
				mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_zlight));
			}else if (ToolClass.getDeviceType(deviceId) == ToolClass
					.byteConvertInt((byte) 12)) {
				mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_zlighthue));								
			} else if (ToolClass.getDeviceType(deviceId) == ToolClass
					.byteConvertInt((byte) 6)) {
				if (ToolClass.getDeviceNodeState(deviceId, iNoteNoId) == 1) {
					mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_motiondetector_defenses));
				} else {
					mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_motiondetector));
				}
			} else if (ToolClass.getDeviceType(deviceId) == ToolClass
					.byteConvertInt((byte) 20)) {
				if (ToolClass.getDeviceNodeState(deviceId, iNoteNoId) == 1) {
					mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_warner_defenses));
				} else {
					mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_warner));
				}
			} else if (ToolClass.getDeviceType(deviceId) == ToolClass
					.byteConvertInt((byte) 17)) {
				if (ToolClass.getDeviceNodeState(deviceId, iNoteNoId) == 1) {
					mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_magnet_defenses));
				} else {
					mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_magnet));
				}
			} else if (ToolClass.getDeviceType(deviceId) == ToolClass
					.byteConvertInt((byte) 27)) {
				if (ToolClass.getDeviceNodeState(deviceId, iNoteNoId) == 1) {
					mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_audioprobe_defenses));
				} else {
					mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_audioprobe));
				}
			} else if (ToolClass.getDeviceType(deviceId) == ToolClass
					.byteConvertInt((byte) 28)) {
				if (ToolClass.getDeviceNodeState(deviceId, iNoteNoId) == 1) {
					mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_shockprobe_defenses));
				} else {
					mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_shockprobe));
				}
			}
			else {
				mIv.setBackground(ToolClass
						.readBitmapDrawable(R.drawable.module_unknown));
			}
		} else if (iMode == ToolClass.byteConvertInt((byte) 12)) {
			if (ToolClass.getDeviceGroupType(deviceId) == ToolClass
					.byteConvertInt((byte) 2)) {
				mIv.setBackground(ToolClass
						.readBitmapDrawable(R.drawable.device_switchfour_group));
			} else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass
					.byteConvertInt((byte) 8)) {
				mIv.setBackground(ToolClass
						.readBitmapDrawable(R.drawable.device_controlac_group));		
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass
					.byteConvertInt((byte) 4)) {
				mIv.setBackground(ToolClass
						.readBitmapDrawable(R.drawable.device_powerswitch_group));		
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass
					.byteConvertInt((byte) 11)) {
				mIv.setBackground(ToolClass
						.readBitmapDrawable(R.drawable.device_zlight_group));		
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass
					.byteConvertInt((byte) 12)) {
				mIv.setBackground(ToolClass
						.readBitmapDrawable(R.drawable.device_zlighthue_group));		
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass
					.byteConvertInt((byte) 16)) {
				mIv.setBackground(ToolClass
						.readBitmapDrawable(R.drawable.device_emergency_group));
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass
					.byteConvertInt((byte) 18)) {
				mIv.setBackground(ToolClass
						.readBitmapDrawable(R.drawable.device_smogprobe_group));
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass
					.byteConvertInt((byte) 19)) {
				mIv.setBackground(ToolClass
						.readBitmapDrawable(R.drawable.device_fuelgasprobe_group));
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass
					.byteConvertInt((byte) 26)) {
				mIv.setBackground(ToolClass
						.readBitmapDrawable(R.drawable.device_co1probe_group));
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass
					.byteConvertInt((byte) 6)) {
				// State 0 gives the plain icon, 1 the defenses icon, and any other value the _none
				// icon.
				switch (ToolClass.getSecurityGroupState(deviceId)) {
					case 0:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_motiondetector_group));
						break;
					case 1:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_motiondetector_group_defenses));
						break;
					default:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_motiondetector_group_none));
						break;
				}
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass.byteConvertInt((byte) 17)) {
				switch (ToolClass.getSecurityGroupState(deviceId)) {
					case 0:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_magnet_group));
						break;
					case 1:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_magnet_group_defenses));
						break;
					default:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_magnet_group_none));
						break;
				}
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass.byteConvertInt((byte) 20)) {
				switch (ToolClass.getSecurityGroupState(deviceId)) {
					case 0:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_warner_group));
						break;
					case 1:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_warner_group_defenses));
						break;
					default:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_warner_group_none));
						break;
				}
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass.byteConvertInt((byte) 27)) {
				switch (ToolClass.getSecurityGroupState(deviceId)) {
					case 0:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_audioprobe_group));
						break;
					case 1:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_audioprobe_group_defenses));
						break;
					default:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_audioprobe_group_none));
						break;
				}
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass.byteConvertInt((byte) 28)) {
				switch (ToolClass.getSecurityGroupState(deviceId)) {
					case 0:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_shockprobe_group));
						break;
					case 1:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_shockprobe_group_defenses));
						break;
					default:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_shockprobe_group_none));
						break;
				}
			}else if(ToolClass.getDeviceGroupType(deviceId) == ToolClass.byteConvertInt((byte) -13)) {
				switch (ToolClass.getSecurityGroupState(deviceId)) {
					case 0:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_security_group));
						break;
					case 1:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_security_group_defenses));
						break;
					default:
						mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_security_group_none));
						break;
				}
			}else {
				mIv.setBackground(ToolClass
						.readBitmapDrawable(R.drawable.module_unknown));
			}
		} else if (iMode == ToolClass.byteConvertInt((byte) 3)) {
			// getSceneIconId must return a valid index into InitImageArray.SceneImages; otherwise
			// the array access throws before any background is set.
			mIv.setBackground(ToolClass.readBitmapDrawable(InitImageArray.SceneImages[ToolClass.getSceneIconId(deviceId)]));
		} else {
			mIv.setBackground(ToolClass.readBitmapDrawable(R.drawable.module_unknown));
		}
	}
	
	/**
	 * The icon id selects an image family: 5 through 10 each have their own set, and any other id
	 * uses the controlac set. The state then picks 1, 2 or 3, and any other state falls back to
	 * the family's first image. For example, icon 9 with state 3 gives pushwindow_off, and icon 2
	 * with state 7 gives controlac_on. The fallback images are loaded through
	 * ToolClass.readBitmapDrawable, the others through getResources().getDrawable.
	 */
	private Drawable getCurtainDrawable(int mIconId,int mState){
		Drawable mDrawable;
		switch(mIconId){
		case 5:				
			switch (mState) {
			case 1:
				mDrawable = getResources().getDrawable(R.drawable.device_controlac_dropdown_on);
				break;
			case 2:
				mDrawable = getResources().getDrawable(R.drawable.device_controlac_dropdown_stop);
				break;
			case 3:
				mDrawable = getResources().getDrawable(R.drawable.device_controlac_dropdown_off);
				break;
			default :
				mDrawable = ToolClass.readBitmapDrawable(R.drawable.device_controlac_dropdown_on);
				break;
			}					
			break;
		case 6:
			switch (mState) {
			case 1:
				mDrawable = getResources().getDrawable(R.drawable.device_projector_on);
				break;
			case 2:
				mDrawable = getResources().getDrawable(R.drawable.device_projector_stop);
				break;
			case 3:
				mDrawable = getResources().getDrawable(R.drawable.device_projector_off);
				break;
			default :
				mDrawable = ToolClass.readBitmapDrawable(R.drawable.device_projector_on);
				break;
			}
			break;
		case 7:
			switch (mState) {
			case 1:
				mDrawable = getResources().getDrawable(R.drawable.device_screen_on);
				break;
			case 2:
				mDrawable = getResources().getDrawable(R.drawable.device_screen_stop);
				break;
			case 3:
				mDrawable = getResources().getDrawable(R.drawable.device_screen_off);
				break;
			default :
				mDrawable = ToolClass.readBitmapDrawable(R.drawable.device_screen_on);
				break;
			}
			break;
		case 8:
			switch (mState) {
			case 1:
				mDrawable = getResources().getDrawable(R.drawable.device_slidingdoor_on);
				break;
			case 2:
				mDrawable = getResources().getDrawable(R.drawable.device_slidingdoor_stop);
				break;
			case 3:
				mDrawable = getResources().getDrawable(R.drawable.device_slidingdoor_off);
				break;
			default :
				mDrawable = ToolClass.readBitmapDrawable(R.drawable.device_slidingdoor_on);
				break;
			}
			break;
		case 9:
			switch (mState) {
			case 1:
				mDrawable = getResources().getDrawable(R.drawable.device_pushwindow_on);
				break;
			case 2:
				mDrawable = getResources().getDrawable(R.drawable.device_pushwindow_stop);
				break;
			case 3:
				mDrawable = getResources().getDrawable(R.drawable.device_pushwindow_off);
				break;
			default :
				mDrawable = ToolClass.readBitmapDrawable(R.drawable.device_pushwindow_on);
				break;
			}
			break;
		case 10:
			switch (mState) {
			case 1:
				mDrawable = getResources().getDrawable(R.drawable.device_shutter_on);
				break;
			case 2:
				mDrawable = getResources().getDrawable(R.drawable.device_shutter_stop);
				break;
			case 3:
				mDrawable = getResources().getDrawable(R.drawable.device_shutter_off);
				break;
			default :
				mDrawable = ToolClass.readBitmapDrawable(R.drawable.device_shutter_on);
				break;
			}
			break;
		default :
			switch (mState) {
			case 1:
				mDrawable = getResources().getDrawable(R.drawable.device_controlac_on);
				break;
			case 2:
				mDrawable = getResources().getDrawable(R.drawable.device_controlac_mid);
				break;
			case 3:
				mDrawable = getResources().getDrawable(R.drawable.device_controlac_off);
				break;
			default :
				mDrawable = ToolClass.readBitmapDrawable(R.drawable.device_controlac_on);
				break;
			}
			break;
		}
		return mDrawable;
	}
	
    /**
     * Public and not called in this file, so callers must call it themselves with the same values
     * they passed to init. Any mode other than 0 or 12 leaves the colour unchanged.
     */
    public void showStateColor(TextView tvCustom,int deviceId,int mode,int state){
		if(mode==ToolClass.byteConvertInt((byte)0)){
			switch (state) {
			// Type 8 is green at state 0, while every other device type is yellowfont.
			case 0:
				if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)8)){
					tvCustom.setTextColor(getResources().getColor(R.color.green));
				}else{
					tvCustom.setTextColor(getResources().getColor(R.color.yellowfont));
				}			
				break;
			// Type 8 is tested before the security check, so at state 1 it is always white.
			case 1:
				if(ToolClass.getDeviceType(deviceId) == ToolClass.byteConvertInt((byte)8)){
					tvCustom.setTextColor(getResources().getColor(R.color.white));
				}else{
					if(ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(deviceId))){
						tvCustom.setTextColor(getResources().getColor(R.color.red));
					}else{
						tvCustom.setTextColor(getResources().getColor(R.color.green));
					}
				}				
				break;
			// At state 2, security devices turn white and every other device, type 8 included,
			// turns red.
			case 2:				
				if(ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(deviceId))){
					tvCustom.setTextColor(getResources().getColor(R.color.white));
				}else{
					tvCustom.setTextColor(getResources().getColor(R.color.red));
				}									
				break;
			default:
				tvCustom.setTextColor(getResources().getColor(R.color.yellowfont));
				break;
		  }
		}else if(mode==ToolClass.byteConvertInt((byte)12)){
			// The group type is read once here, whereas the mode-0 branch queries getDeviceType
			// again for each test.
			int iDeviceType=ToolClass.getDeviceGroupType(deviceId);
			switch (state) {
			case 0:
				// Every non-8 branch at state 0 sets yellowfont, so the 11/12/4/security test does
				// not change the result.
				if(iDeviceType == ToolClass.byteConvertInt((byte)8)){
					tvCustom.setTextColor(getResources().getColor(R.color.green));				
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)11)||
						 iDeviceType == ToolClass.byteConvertInt((byte)12)||
						 iDeviceType == ToolClass.byteConvertInt((byte)4)||
						 ToolClass.isSecurityGroup(iDeviceType)){
					tvCustom.setTextColor(getResources().getColor(R.color.yellowfont));				
				}else{
					tvCustom.setTextColor(getResources().getColor(R.color.yellowfont));				
				}			
				break;
			case 1:
				// Switch groups (2) are tested before isSecurityGroup, so they are green at state
				// 1 whatever that predicate would return.
				if(iDeviceType == ToolClass.byteConvertInt((byte)2)){
					tvCustom.setTextColor(getResources().getColor(R.color.green));				
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)8)){								
					tvCustom.setTextColor(getResources().getColor(R.color.white));
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)11)||
						 iDeviceType == ToolClass.byteConvertInt((byte)12)||
						 iDeviceType == ToolClass.byteConvertInt((byte)4)){
					tvCustom.setTextColor(getResources().getColor(R.color.green));
				}else if(ToolClass.isSecurityGroup(iDeviceType)){
					tvCustom.setTextColor(getResources().getColor(R.color.red));				
				}else{
					tvCustom.setTextColor(getResources().getColor(R.color.yellowfont));				
				}								
				break;
			case 2:				
				// At state 2, groups 2, 8, 11, 12 and 4 turn red, security groups turn white, and
				// others turn yellowfont.
				if(iDeviceType == ToolClass.byteConvertInt((byte)2)||
				   iDeviceType == ToolClass.byteConvertInt((byte)8)){
					tvCustom.setTextColor(getResources().getColor(R.color.red));				
				}else if(iDeviceType == ToolClass.byteConvertInt((byte)11)||
						 iDeviceType == ToolClass.byteConvertInt((byte)12)||
						 iDeviceType == ToolClass.byteConvertInt((byte)4)){
					tvCustom.setTextColor(getResources().getColor(R.color.red));
				}else if(ToolClass.isSecurityGroup(iDeviceType)){
					tvCustom.setTextColor(getResources().getColor(R.color.white));				
				}else{
					tvCustom.setTextColor(getResources().getColor(R.color.yellowfont));				
				}																
				break;
			default:
				tvCustom.setTextColor(getResources().getColor(R.color.yellowfont));
				break;
		    }		
		}
  }	
	
	public void setTitle(String cName){
		tvTitle.setText(cName);
	}
	
	/**
	 * The label also gates clicks: setting an empty string here makes the first slot ignore taps.
	 */
	public void setCustomOne(String cName){
		tvCustomOne.setText(cName);
	}
	
	public void setCustomTwo(String cName){
		tvCustomTwo.setText(cName);
	}
	
	public void setCustomThree(String cName){
		tvCustomThree.setText(cName);
	}
	
	/**
	 * No method in this class re-enables these views. In Android, setOnClickListener makes a view
	 * clickable again, so this must run after any listener is set. initEvent runs in the
	 * constructor, so that order already holds for the three slots.
	 */
	public void setControlNoClick(){
		tvTitle.setClickable(false);
		layoutCustomOne.setClickable(false);
		layoutCustomTwo.setClickable(false);
		layoutCustomThree.setClickable(false);
		tvTitle.setEnabled(false);
		layoutCustomOne.setEnabled(false);
		layoutCustomTwo.setEnabled(false);
		layoutCustomThree.setEnabled(false);
	}	
}
