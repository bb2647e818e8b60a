/*
 * A LinearLayout that inflates a layout with an image switch, a vertical seek bar and a value
 * label, and turns taps and slider releases into commands for the device or group set by init.
 * Callers must call init(deviceId, keyId, mode, operationState) first; until then iDeviceId is 0
 * and both controls only show a prompt toast. Taps go through onClick to sendCommandDevice or
 * sendCommandGroup, chosen by iMode. A slider release goes to sendCommandBrightness or a
 * hostManagement packet. The label shows brightness as a percentage of 254, updated while dragging
 * and after init reads the stored level from MyArrayList.deviceList.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;

public class ModulePage_ZlightMaster extends LinearLayout
{
	private VerticalSeekBar vsbMasterSwitch;
	private ImageView ivMasterSwitch;
	private TextView tvShow;
	
	private int iDeviceId = 0;
	private int iKeyId = 0;
	private int iMode = 0;
	private int iOperationState = 0;
	private int deviceState = 0;
	
	/**
	 * Inflates nothing and binds no child views, so the control fields stay null; only the
	 * two-argument constructor sets up the views that the other methods use.
	 */
	public ModulePage_ZlightMaster(final Context context) {
		super(context);	
	}

	public ModulePage_ZlightMaster(final Context context, AttributeSet attrs)
	{
		super(context, attrs);			
		// Inflating into this must come before initControl, because findViewById only finds the
		// children added here.
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulepage_zlightmaster_memu, this);
		initControl();
		initEvent(context);
	}
	
	private void initControl()
	{
		vsbMasterSwitch = (VerticalSeekBar) findViewById(R.id.Sb_MasterSwitch_SceneModulePageZlightMaster);
		ivMasterSwitch = (ImageView) findViewById(R.id.Iv_MasterSwitch_SceneModulePageZlightMaster);
		tvShow = (TextView) findViewById(R.id.Tv_ShowValue_SceneModulePageZlightMaster);
		vsbMasterSwitch.setThumb(ToolClass.readBitmapDrawable(R.drawable.seekbar_handle_white));
		vsbMasterSwitch.setThumbOffset(0);
	}
	
	private void initEvent(final Context ctx)
	{
		ivMasterSwitch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// An id of 0 means init has not yet been given a device, so the tap sends nothing.
				if(iDeviceId == 0) {
					Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();	
				} else {
					// Mode 0: type 2 always sends 0x03 for the key. Type 11 follows
					// iOperationState: 0 toggles (current state 1 sends 0, anything else sends 1),
					// 1 sends 1, 2 sends 0. Any other operation state or device type sends nothing
					// and shows no toast.
					if(iMode == ToolClass.byteConvertInt((byte) 0)) {
						if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 2))	{
							sendCommandDevice(ctx, 0x03);
						} else if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 11)) {
							if(iOperationState == 0x00) {
								if(ToolClass.getDeviceState(iDeviceId) == 1) {
									sendCommandDevice(ctx, 0x00);
								} else {
									sendCommandDevice(ctx, 0x01);
								}
							} else if(iOperationState == 0x01) {
								sendCommandDevice(ctx, 0x01);
							} else if(iOperationState == 0x02) {
								sendCommandDevice(ctx, 0x00);
							}
						}
					} else if(iMode == ToolClass.byteConvertInt((byte) 12)) {
						sendCommandGroup(ctx);
					} else {
						Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		vsbMasterSwitch.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
				if(iDeviceId == 0) {
					Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();	
				} else {
					// Progress is read only when the touch ends, so dragging changes the label but
					// sends nothing.
					int iValue = seekBar.getProgress();
					// In mode 0 only type 11 gets a brightness command; other types are ignored
					// silently.
					if(iMode == ToolClass.byteConvertInt((byte) 0))	{
						if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 11)) {	
							SendWaiting.RunTime(ctx);
							sendCommandBrightness(ctx, iValue);
						}
					} else if(iMode == ToolClass.byteConvertInt((byte) 12)) {
						if(ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte) 11)) {
							SendWaiting.RunTime(ctx);
							// The (byte) cast keeps the low 8 bits, so progress 254 is sent as
							// 0xFE.
							byte[] data = {(byte) 0x05, (byte) iDeviceId, (byte) 0x0B, (byte) 0x02, 
		                			   (byte) 0x03, (byte) 0x11, (byte) iValue, (byte) 0x00};	
							try {
								DataSend.hostManagement(false, (byte) 0, (byte) 12, data); 
							} catch(Exception e) {
								Toast.makeText(ctx, getResources().getString(R.string.sendCommandFailed), Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
					}	
				}
			}
			
			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
				// Example: progress 127 gives 127 / 254 * 100 = 50.0, shown as "50%"; 254 shows
				// "100%".
				float mValue = (float) (progress / 254.0 * 100.0);
    			DecimalFormat df = new DecimalFormat("0");
    			tvShow.setText(String.valueOf(df.format(mValue)) + "%");
			}
		});
	}
	
	/**
	 * Stores the target first, because refreshIcon and initBrightness both read these fields.
	 */
	public void init(int deviceId, int keyId, int mode, int operationState)
	{
		iDeviceId = deviceId;
		iKeyId = keyId;
		iMode = mode;
		iOperationState = operationState;
		refreshIcon();
		initBrightness();
	}
	
	/**
	 * Type 11 uses the whole device state and type 2 uses the state of node iKeyId. Any other
	 * type, and every mode other than 0, shows the off icon.
	 */
	public void refreshIcon()
	{
		if(iMode == ToolClass.byteConvertInt((byte) 0)) {
			if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 11)) {
				if(ToolClass.getDeviceState(iDeviceId) == 1) {
					ivMasterSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_on));
				} else {
					ivMasterSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
				}
			} else if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 2)) {
				if(ToolClass.getDeviceNodeState(iDeviceId, iKeyId) == 1) {
					ivMasterSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_on));
				} else {
					ivMasterSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
				}
			} else {
				ivMasterSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
			}
		} else {
			ivMasterSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
		}
	}
	
	/**
	 * For type 2 the six bytes are one slot per key 1 to 6. Only the slot for iKeyId carries
	 * iOnOff, e.g. key 3 with 0x03 gives {0,0,3,0,0,0}; a key outside 1..6 sends all zeros. Type
	 * 11 sends {0x01, iOnOff}. Unlike the group path, deviceManagement is not wrapped in a try
	 * block.
	 */
	private void sendCommandDevice(final Context ctx, int iOnOff)
	{
		if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 11) || ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 2)) {
			if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 2)) {
				SendWaiting.RunTime(ctx);
				byte[] data = new byte[6];
				data[0] = (iKeyId==1) ? (byte)iOnOff : (byte)0x00; data[1] = (iKeyId==2) ? (byte)iOnOff : (byte)0x00;
				data[2] = (iKeyId==3) ? (byte)iOnOff : (byte)0x00; data[3] = (iKeyId==4) ? (byte)iOnOff : (byte)0x00;
				data[4] = (iKeyId==5) ? (byte)iOnOff : (byte)0x00; data[5] = (iKeyId==6) ? (byte)iOnOff : (byte)0x00;
				DataSend.deviceManagement((byte) iDeviceId, (byte) 2, data);
			} else if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 11)) {
				SendWaiting.RunTime(ctx);
				byte[] data = new byte[2];
				data[0] = 0x01; data[1] = (byte) iOnOff;
				DataSend.deviceManagement((byte) iDeviceId, (byte) 2, data);
			}
		} else {
			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The state byte comes from getDeviceOrGroupState with mode 12, the group type and
	 * iOperationState, and is kept in deviceState. For type 2 it fills the last four slots of the
	 * packet; for type 11 it is the final byte. A failure in hostManagement is caught and shown as
	 * a toast.
	 */
	private void sendCommandGroup(final Context ctx)
	{
		int iGroupType = ToolClass.getDeviceGroupType(iDeviceId);	
		if(iGroupType == ToolClass.byteConvertInt((byte) 11) || iGroupType == ToolClass.byteConvertInt((byte) 2)) {	
			if(iGroupType == ToolClass.byteConvertInt((byte) 2)) {
				deviceState = ToolClass.getDeviceOrGroupState(ToolClass.byteConvertInt((byte) 12), ToolClass.byteConvertInt((byte) 2), iOperationState);
				SendWaiting.RunTime(ctx);
	    		byte[] data = {(byte) 0x05, (byte) iDeviceId, (byte) 0x02, (byte) 0x02, 
	    				(byte) 0x04, (byte) deviceState, (byte) deviceState, (byte) deviceState, (byte) deviceState};	
				try {
					DataSend.hostManagement(false, (byte) 0, (byte) 12, data); 
				} catch(Exception e) {		
					Toast.makeText(ctx, getResources().getString(R.string.sendCommandFailed), Toast.LENGTH_SHORT).show();
				}
			} else if(iGroupType == ToolClass.byteConvertInt((byte) 11)) {
				deviceState = ToolClass.getDeviceOrGroupState(ToolClass.byteConvertInt((byte) 12), ToolClass.byteConvertInt((byte) 11), iOperationState);
				SendWaiting.RunTime(ctx);
	    		byte[] data = {(byte) 0x05, (byte) iDeviceId, (byte) 0x0B, (byte) 0x02, 
	    				(byte) 0x02, (byte) 0x01, (byte) deviceState};	
	    		try {
	    			DataSend.hostManagement(false, (byte) 0, (byte) 12, data); 
	    		} catch(Exception e) {
	    			Toast.makeText(ctx, getResources().getString(R.string.sendCommandFailed), Toast.LENGTH_SHORT).show();
	    		}
			}
		} else {
			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Scans deviceList for the first entry whose id matches and applies its getNodesData2 value to
	 * the slider and label. If no entry matches, both keep their previous values.
	 */
	private void initBrightness()
	{
		for(int i=0;i<ArrayListLength.getDeviceListLength();i++) {
			if(iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
				vsbMasterSwitch.setProgress(MyArrayList.deviceList.get(i).getNodesData2());
				setShowValue(MyArrayList.deviceList.get(i).getNodesData2());
				break;
			}
		}
	}
	
	/**
	 * The three-byte array leaves its last byte at the default 0. The label is set to the sent
	 * value after the send, not from any reply.
	 */
	private void sendCommandBrightness(final Context ctx, int iProgress)
	{
		if(iDeviceId == 0) {
			Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();	
		} else {
			if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 11)) {
				byte[] data = new byte[3];
				data[0] = 0x11;	data[1] = (byte) iProgress;
				DataSend.deviceManagement((byte) iDeviceId, (byte) 2, data);
				setShowValue(iProgress);													
			} else {
				Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	// Brightness runs from 0 to 254; shown as a percentage.
	private void setShowValue(int data)
	{
		// Example: 64 gives 25.196..., and the "0" pattern prints it with no decimals as "25%".
		float mValue = (float) (data / 254.0 * 100.0);
		DecimalFormat df = new DecimalFormat("0");
		tvShow.setText(String.valueOf(df.format(mValue)) + "%");
	}
}
