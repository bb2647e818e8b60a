/*
 * A volume panel built from an inflated layout, where a vertical seek bar acts as a spring-loaded
 * rocker centred at 15 and a mute image sends a single key command. Releasing the bar above or
 * below 15 turns the distance into a step count and checks the stored increase or reduce settings.
 * It then builds a key payload for sendCommand, which adds a fixed header and hands it to
 * DataSend, broadcasts a status text and snaps the bar back to 15. Device and key settings live in
 * fields that stay zero until init is called, so touches before init only show a toast.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;

public class ModulePage_GuestRoom_Volume extends LinearLayout {
	private VerticalSeekBar vsbVolume;
	private ImageView ivMute;
	
	/**
	 * Reduce-side settings; a device or key ID of zero counts as unconfigured and blocks sending.
	 */
	private int iReduceDeviceId = 0;
	private int iReduceKeyId = 0;
	private int iReduceDelayTime = 0;
	private int iReduceMode = 0;
	
	/**
	 * Increase-side settings, checked and encoded the same way as the reduce side.
	 */
	private int iIncreaseDeviceId = 0;
	private int iIncreaseKeyId = 0;
	private int iIncreaseDelayTime = 0;
	private int iIncreaseMode = 0;
	
	/**
	 * Mute has no delay or mode; its device type and node ID alone decide how the press is sent.
	 */
	private int iMuteDeviceId = 0;
	private int iMuteKeyId = 0;
	
	/**
	 * Only the AttributeSet constructor inflates the layout and wires listeners; with this one
	 * vsbVolume and ivMute stay null.
	 */
	public ModulePage_GuestRoom_Volume(Context ctx) {
		super(ctx);
	}
	
	public ModulePage_GuestRoom_Volume(final Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		LayoutInflater.from(ctx).inflate(R.layout.modulepage_guestroom_volume_memu, this);
		
		initControl();
		initEvent(ctx);
	}

	private void initControl() {
		vsbVolume = (VerticalSeekBar) findViewById(R.id.Sb_SceneModulePageGuestRoomVolume);
		ivMute = (ImageView) findViewById(R.id.Iv_Mute_SceneModulePageGuestRoomVolume);
		
		vsbVolume.setThumb(ToolClass.readBitmapDrawable(R.drawable.seekbar_handle_white));
		vsbVolume.setThumbOffset(0);
	}
	
	private void initEvent(final Context ctx) {
		/************************************** 音量 *************************************/
		vsbVolume.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
				int iProgress = verticalSeekBar.getProgress();
				int number = 0;
				byte[] byteKeyId = {};
				
				// Progress 15 is the rest point: exactly 15 falls through both branches and sends
				// nothing, so only the reset below runs.
				if (iProgress > 15) {
    				if (iIncreaseDeviceId == 0 || iIncreaseKeyId == 0) {// 验证ID是否已赋值
    					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
    					return;
    				}
    				
    				// The key is accepted only when the device type equals 3 and the mode equals
    				// 0; either mismatch shows the type-error toast and sends nothing.
    				if (ToolClass.getDeviceType(iIncreaseDeviceId) != ToolClass.byteConvertInt((byte) 3) || iIncreaseMode != ToolClass.byteConvertInt((byte) 0)) {
    					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
    					return;
    				}
    				
    				// Steps are the distance above the rest point, e.g. progress 18 gives 3.
    				number = iProgress - 15;
					// Payload is key ID low and high byte, step count, then delay low and high
					// byte; key ID 0x0102, 3 steps and delay 300 (0x012C) give 02 01 03 2C 01.
					// Only the low 16 bits of key ID and delay are carried.
					byteKeyId = new byte[]{(byte) (iIncreaseKeyId & 0xFF), (byte) (iIncreaseKeyId >> 8), (byte) number, (byte) (iIncreaseDelayTime & 0xFF), (byte) (iIncreaseDelayTime >> 8)};
					sendCommand(ctx, iIncreaseDeviceId, byteKeyId);
					// Status text is the scene label followed by the signed step count, e.g. "
					// +3".
					sendStatus(ctx, getResources().getString(R.string.volume_CommonlyUsed_Scene) + " +" + String.valueOf(number));
    			} else if (iProgress < 15) {
    				if (iReduceDeviceId == 0 || iReduceKeyId == 0) {// 验证ID是否已赋值
    					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
    					return;
    				}
    				
    				if (ToolClass.getDeviceType(iReduceDeviceId) != ToolClass.byteConvertInt((byte) 3) || iReduceMode != ToolClass.byteConvertInt((byte) 0)) {
    					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
    					return;
    				}
    				
					// Progress 10 gives 5 steps down; Math.abs keeps the count positive.
					number = Math.abs(15 - iProgress);
					byteKeyId = new byte[]{(byte) (iReduceKeyId & 0xFF), (byte) (iReduceKeyId >> 8), (byte) number, (byte) (iReduceDelayTime & 0xFF), (byte) (iReduceDelayTime >> 8)};
					sendCommand(ctx, iReduceDeviceId, byteKeyId);
					sendStatus(ctx, getResources().getString(R.string.volume_CommonlyUsed_Scene) + " -" + String.valueOf(number));
    			}
				// Reached only after a send or at exactly 15; the validation returns above leave
				// the bar where it was released.
				verticalSeekBar.setProgress(15);
			}

			@Override
			public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {}

			@Override
			public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {}
		});
		
		/************************************* 静音 ********************************************/
		ivMute.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
    			// Same zero-ID check as the seek bar, but the toast is shown through Toast
    			// directly.
    			if (iMuteDeviceId == 0 || iMuteKeyId == 0) {// 验证ID是否已赋值
    				Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Mute requires device type 3 but, unlike the volume keys, checks no mode.
				if (ToolClass.getDeviceType(iMuteDeviceId) != ToolClass.byteConvertInt((byte) 3)) {
					Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
				} else {
					// Node ID 2 goes through the host path as an 8-byte frame whose bytes 6 and 7
					// stay 0 from array creation; any other node gets only the two key bytes
					// through deviceManagement with 0x05.
					if (ToolClass.getDeviceNodesId(iMuteDeviceId) == 2) {
						// 命令, 设备ID, 0x01, 键ID低位, 键ID高位, 0x01
						byte[] byteData_ = new byte[8];
						byteData_[0] = 26;
						byteData_[1] = (byte) iMuteDeviceId;
						byteData_[2] = 0x01;
						byteData_[3] = (byte) (iMuteKeyId & 0xFF);
						byteData_[4] = (byte) (iMuteKeyId >> 8);
						byteData_[5] = 0x01;
						
						DataSend.hostManagement(false, (byte) 0X00, (byte) 0x04, byteData_);
					} else {
						DataSend.deviceManagement((byte) iMuteDeviceId, (byte) 0x05, new byte[]{(byte) (iMuteKeyId & 0xFF), (byte) (iMuteKeyId >> 8)});
					}
				}
			}
		});
	}
	
	/**
	 * 初始化
	 * @param _iReduceDeviceId - 减音量设备ID
	 * @param _iReduceKeyId - 减音量键ID
	 * @param _iReduceDelayTime - 减音量延时时间
	 * @param _iReduceMode - 减音量键类型
	 * @param _iIncreaseDeviceId - 加音量设备ID
	 * @param _iIncreaseKeyId - 加音量键ID
	 * @param _iIncreaseDelayTime - 加音量延时时间
	 * @param _iIncreaseMode - 加音量键类型
	 * @param _iMuteDeviceId - 静音设备ID
	 * @param _iMuteKeyId - 静音键ID
	 */
	public void init(int _iReduceDeviceId, int _iReduceKeyId, int _iReduceDelayTime, int _iReduceMode,
			int _iIncreaseDeviceId, int _iIncreaseKeyId, int _iIncreaseDelayTime, int _iIncreaseMode,
			int _iMuteDeviceId, int _iMuteKeyId) {
		// Stores the settings both listeners read, so call it before the user touches the panel;
		// the parameter order is reduce, increase, mute.
		iReduceDeviceId = _iReduceDeviceId;
		iReduceKeyId = _iReduceKeyId;
		iReduceDelayTime = _iReduceDelayTime;
		iReduceMode = _iReduceMode;
		
		iIncreaseDeviceId = _iIncreaseDeviceId;
		iIncreaseKeyId = _iIncreaseKeyId;
		iIncreaseDelayTime = _iIncreaseDelayTime;
		iIncreaseMode = _iIncreaseMode;
		
		iMuteDeviceId = _iMuteDeviceId;
		iMuteKeyId = _iMuteKeyId;
	}
	
	/**
	 * 发送场景所调用键提示信息
	 * @param ctx - Context
	 * @param cStatus - String
	 */
    private void sendStatus(Context ctx, String cStatus) {
    	// Status goes out as a broadcast with a fixed action and the Broadcast_Status extra, so
    	// any receiver registered for that action can show it.
    	ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Status", cStatus));
    }
    
    /**
     * 发送控制指令
     * @param ctx - Context
     * @param iDeviceId - int
     * @param byteKeyId - byte[]
     */
    private void sendCommand(Context ctx, int iDeviceId, byte[] byteKeyId) {
    	// Frame is 26, the device ID cut to one byte, 0x01, then the payload; a 5-byte payload
    	// yields 8 bytes.
    	byte[] mByteData = new byte[3 + byteKeyId.length];
    	mByteData[0] = 26;
    	mByteData[1] = (byte) iDeviceId;
    	mByteData[2] = 0x01;
    	
    	System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
    	DataSend.hostManagement(false, (byte) 0X00, (byte) 0x04, mByteData);
    }
}
