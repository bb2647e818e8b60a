/*
 * Presents a vertical slider centred at 15 plus a mute icon, turning each released drag into one
 * increase or decrease command for a device. The AttributeSet constructor inflates the layout,
 * finds the slider, label and icon, and binds listeners. init supplies device id, key id, delay
 * and mode for decrease and increase, plus device and key id for mute. On release, the distance
 * from 15 becomes a step count that sendCommand packs after the key bytes and before the delay
 * bytes.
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
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;

public class ModulePage_Volume extends LinearLayout {
	/**
	 * 音量控件
	 */
	private VerticalSeekBar  vsbVolume;
	
	private ImageView ivMute;

	private TextView tvShowValue; 
	
	/**
	 * menu控件的标识
	 */
	private int iReduceDeviceId = 0,iReduceKeyId = 0,iReduceDelayTime = 0,iReduceMode = 0;
	private int iIncreaseDeviceId = 0,iIncreaseKeyId = 0,iIncreaseDelayTime = 0,iIncreaseMode = 0;
	private int iMuteDeviceId = 0,iMuteKeyId = 0;

	/**
	 * Leaves the layout uninflated and listeners unbound; only the AttributeSet constructor yields
	 * a working page.
	 */
	public ModulePage_Volume(Context context) {
		super(context);
	}

	public ModulePage_Volume(final Context context, AttributeSet attrs) {
			super(context, attrs);

			//导入布局
			LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
			mInflater.inflate(R.layout.modulepage_volume_memu, this);
			
	
			initControl();
			initEvent(context);
		
		}
	

	/**
	 * 初始化控件，并实例
	 */
	private void initControl() {
		tvShowValue = (TextView) findViewById(R.id.Tv_ShowValue_SceneModulePageVolume);
		vsbVolume = (VerticalSeekBar) findViewById(R.id.Sb_SceneModulePageVolume);
		ivMute = (ImageView) findViewById(R.id.Iv_Mute_SceneModulePageVolume);
		
		vsbVolume.setThumb(ToolClass.readBitmapDrawable(R.drawable.seekbar_handle_white));
		vsbVolume.setThumbOffset(0);
	}
	
	/**
	 * 初始化控件，并绑定事件
	 * @param ctx 	实例化活动的环境
	 */
	private void initEvent(final Context ctx) {
		
		vsbVolume.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
				// Progress above 15 raises, below 15 lowers, and exactly 15 sends nothing.
				int number,iProgress = seekBar.getProgress();
				
				if(iProgress > 15) {	//音量增加
					
					if (iIncreaseDeviceId == 0 || iIncreaseKeyId == 0) {
						
						Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();
						return;
					} else if (ToolClass.getDeviceType(iIncreaseDeviceId) != ToolClass.byteConvertInt((byte) 3) ||
							iIncreaseMode != ToolClass.byteConvertInt((byte) 0)) {
						
						Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
						return;
					} else {		
						
						// Step count is the distance above centre: releasing at 20 sends 5.
						number = iProgress - 15;
						// Payload order is key low, key high, steps, delay low, delay high.
						sendCommand(ctx,iIncreaseDeviceId,new byte[] {(byte) (iIncreaseKeyId & 0xFF), (byte) (iIncreaseKeyId >> 8), (byte) number, (byte) (iIncreaseDelayTime & 0xFF), (byte) (iIncreaseDelayTime >> 8)});
						
					}
					
				} else if (iProgress < 15){		//音量减小
					
					if (iReduceDeviceId == 0 || iReduceKeyId == 0) {	
						Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();
						return;
					} else if (ToolClass.getDeviceType(iReduceDeviceId) != ToolClass.byteConvertInt((byte) 3) ||
							iReduceMode != ToolClass.byteConvertInt((byte) 0)) {	
						Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
						return;
					} else {
						// Releasing at 12 gives |15 - 12| = 3 reduce steps; like the increase
						// count, it is cast to a single byte.
						number = Math.abs(15 - iProgress);
						sendCommand(ctx,iReduceDeviceId,new byte[] {(byte) (iReduceKeyId & 0xFF), (byte) (iReduceKeyId >> 8), (byte) number, (byte) (iReduceDelayTime & 0xFF), (byte) (iReduceDelayTime >> 8)});
						
					}
				}
				
				// Recentres the bar after a send or after a release at 15, ready for the next
				// relative move.
				vsbVolume.setProgress(15);
				
			}
			
			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
				// The label shows the signed offset from centre: progress 10 shows -5 and progress
				// 20 shows 5.
				tvShowValue.setText(String.valueOf (progress - 15));

				
			}
 
		});
		
		ivMute.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mute checks ids and device type only; unlike the slider, no mode value takes
				// part in the decision.
				if (iMuteDeviceId == 0 || iMuteKeyId == 0) {		
					Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();
				} else if (ToolClass.getDeviceType(iMuteDeviceId) != ToolClass.byteConvertInt((byte) 3)) {
					Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT).show();
				} else {
					if (ToolClass.getDeviceNodesId(iMuteDeviceId) == 2) {		//主机
						// The host-node frame matches the tone buttons' format: 26, device, 1, key
						// low, key high, 1, 0, 0.
						byte[] mByteData1 = { 26,
								(byte) iMuteDeviceId, 1, (byte) (iMuteKeyId & 0xFF), (byte) (iMuteKeyId >> 8), 1, 0, 0 };
						DataSend.hostManagement(false, (byte) 0, (byte) 4, mByteData1);
					} else {					//服务节点
						DataSend.deviceManagement((byte) (iMuteDeviceId), (byte) 5, new byte[]{(byte) (iMuteKeyId & 0xFF), (byte) (iMuteKeyId >> 8)});
					}
				}						
		
			}
		});

	}



	/**
	 * Stores ten values in reduce, increase, mute order; listeners read them at event time, so a
	 * later call rebinds the page.
	 */
	public void init(int iReduceDeviceId, int iReduceKeyId, int iReduceDelayTime, int iReduceMode,
					int iIncreaseDeviceId, int iIncreaseKeyId, int iIncreaseDelayTime, int iIncreaseMode, 
					int iMuteDeviceId, int iMuteKeyId) {
		
		
		this.iReduceDeviceId = iReduceDeviceId;
		this.iReduceKeyId = iReduceKeyId;
		this.iReduceDelayTime = iReduceDelayTime;
		this.iReduceMode = iReduceMode;

		this.iIncreaseDeviceId = iIncreaseDeviceId;
		this.iIncreaseKeyId = iIncreaseKeyId;
		this.iIncreaseDelayTime = iIncreaseDelayTime;
		this.iIncreaseMode = iIncreaseMode;
		
		this.iMuteDeviceId = iMuteDeviceId;
		this.iMuteKeyId = iMuteKeyId;

	}
	
	/**
	 * 根据数据解包规则发送数据
	 * @param ctx  	控件所在活动的ctx
	 * @param iDeviceId 	设备ID
	 * @param byteKeyId 	按键ID
	 */
	private void sendCommand(Context ctx, int iDeviceId, byte[] byteKeyId) {
		// Three header bytes plus the payload: the five-byte volume payload yields eight bytes,
		// always sent via hostManagement with no node check as in the mute path.
		byte[] mByteData = new byte[3 + byteKeyId.length];
		mByteData[0] = 26;
		// Masking keeps only the low byte of the device id, e.g. 263 becomes 7.
		mByteData[1] = (byte) (iDeviceId & 0xFF);
		mByteData[2] = 1;
		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
		DataSend.hostManagement(false, (byte) 0, (byte) 4, mByteData);
	}
	


}
