/*
 * Turns a slider drag into one volume adjustment command. The slider rests at 15 and the label
 * shows the offset from that point. When the drag ends, the sign of the offset picks the increase
 * or reduce key group set by init, and the size of the offset becomes a step count.
 * sendCommand_Volume adds a three-byte header to the five-byte key entry and passes it to
 * DataSend.hostManagement. The slider goes back to 15 after every drag, whether or not anything
 * was sent.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;

/**
 * Holds two key groups, reduce and increase, each with a device id, key id, delay and mode copied
 * in by init; a device or key id of 0 marks the group as not set and blocks sending.
 */
public class ModuleGroup_Microphone extends LinearLayout {
	
	private TextView tvShowValue = null; // 值
	
	private SeekBar sbMicrophone = null; // 拖动条
	
	public TextView tvTitle = null; // 标题

	// 调低
	private int iReduceDeviceId = 0;
	private int iReduceKeyId = 0;
	private int iReduceDelayTime = 0;
	private int iReduceMode = 0;

	// 调高
	private int iIncreaseDeviceId = 0;
	private int iIncreaseKeyId = 0;
	private int iIncreaseDelayTime = 0;
	private int iIncreaseMode = 0;
	
	
	public ModuleGroup_Microphone(Context context) {
		super(context);
	}
	
	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 */
	public ModuleGroup_Microphone(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 加载布局文件
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.modulegroup_microphone_memu, this);

		// initControl must run before initEvent, because the listener reads sbMicrophone and
		// tvShowValue, which stay null until they are looked up in the inflated layout.
		initControl();
		initEvent(context);
	}

	/**
	 * 控件初始化
	 */
	private void initControl() {
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ModuleMicrophoneMenu);
		tvShowValue = (TextView) findViewById(R.id.Tv_ShowValue_ModuleMicrophoneMenu);
		
		sbMicrophone = (SeekBar) findViewById(R.id.Sb_Microphone_ModuleMicrophoneMenu);
		
		tvShowValue.setText("0");
	}

	/**
	 * 事件初始化
	 */
	private void initEvent(final Context ctx) {
		// 滑动条事件
		sbMicrophone.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// 进度变化
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The label shows the offset from the rest position, so progress 18 reads 3 and
				// progress 10 reads -5.
				tvShowValue.setText(String.valueOf(progress - 15));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// 停止拖动
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int iProgress = seekBar.getProgress();
				int number = 0;

				if( iProgress > 15 ){
					if( iIncreaseDeviceId == 0 || iIncreaseKeyId == 0 ){
						// The slider snaps back to the rest position so a rejected drag leaves no
						// offset on screen.
						sbMicrophone.setProgress(15);
						tvShowValue.setText("0");
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
						return;
					}else if( ToolClass.getDeviceType(iIncreaseDeviceId) != ToolClass.byteConvertInt((byte)3) || iIncreaseMode != ToolClass.byteConvertInt((byte)0) ){
						sbMicrophone.setProgress(15);
						tvShowValue.setText("0");
						// This branch is reached when the increase device's type differs from the
						// value ToolClass gives for byte 3, or when its mode is not 0.
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						return;
					}else{
						number = (iProgress - 15);
						// Builds one key entry: key id low byte, key id high byte, step count,
						// delay low byte, delay high byte; for key id 0x0102, delay 300 and
						// progress 20 this is 0x02, 0x01, 5, 0x2C, 0x01.
						byte[] byteKeyId = {(byte)(iIncreaseKeyId & 0xFF), (byte)(iIncreaseKeyId >> 8), (byte)number, (byte)(iIncreaseDelayTime & 0xFF), (byte)(iIncreaseDelayTime >> 8)};
						sendCommand_Volume(ctx, iIncreaseDeviceId, byteKeyId);
					}
				}else if( iProgress < 15 ){
					if( iReduceDeviceId == 0 || iReduceKeyId == 0 ){
						sbMicrophone.setProgress(15);
						tvShowValue.setText("0");
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
						return;
					}else if( ToolClass.getDeviceType(iReduceDeviceId) != ToolClass.byteConvertInt((byte)3) || iReduceMode != ToolClass.byteConvertInt((byte)0) ){
						sbMicrophone.setProgress(15);
						tvShowValue.setText("0");
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						return;
					}else{
						// The step count is the distance below the rest position, so progress 12
						// gives 3.
						number = Math.abs( (15 - iProgress) );
						byte[] byteKeyId = {(byte)(iReduceKeyId & 0xFF), (byte)(iReduceKeyId >> 8), (byte)number, (byte)(iReduceDelayTime & 0xFF), (byte)(iReduceDelayTime >> 8)};
						sendCommand_Volume(ctx, iReduceDeviceId, byteKeyId);
					}
					
				}

				// Reached after a send, or when the drag ends exactly at 15, which sends nothing;
				// in both cases the slider returns to rest.
				sbMicrophone.setProgress(15);
				tvShowValue.setText("0");
			}
		});
	}

	/**
	 * 初始化数据
	 * @param reduceDeviceId
	 * @param reduceKeyId
	 * @param reduceDelayTime
	 * @param reduceMode
	 * @param increaseDeviceId
	 * @param increaseKeyId
	 * @param increaseDelayTime
	 * @param increaseMode
	 */
	public void init( int reduceDeviceId, int reduceKeyId, int reduceDelayTime, int reduceMode,
			int increaseDeviceId, int increaseKeyId, int increaseDelayTime, int increaseMode ){
		iReduceDeviceId = reduceDeviceId;
		iReduceKeyId = reduceKeyId;
		iReduceDelayTime = reduceDelayTime;
		iReduceMode = reduceMode;

		iIncreaseDeviceId = increaseDeviceId;
		iIncreaseKeyId = increaseKeyId;
		iIncreaseDelayTime = increaseDelayTime;
		iIncreaseMode = increaseMode;
	}
	
	/**
	 * 发送调节指令
	 * @param deviceId
	 * @param byteKeyId
	 */
	private void sendCommand_Volume( Context ctx, int deviceId, byte[] byteKeyId ){
		// Three header bytes come before the key entry, so a five-byte entry makes an eight-byte
		// packet; the cast keeps only the low byte of deviceId.
		byte[] mByteData = new byte[byteKeyId.length + 3];
		mByteData[0] = 0x1a; // 主控事件
		mByteData[1] = (byte)deviceId; // 模块ID
		mByteData[2] = (byte)1; // 通道数为1
		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length); // 键值ID
		
		DataSend.hostManagement(false, (byte)0, (byte)4, mByteData);
	}
	
	public void setTitle( String cName ){
		tvTitle.setText(cName);
	}
	
	/**
	 * 控件设为不可点击
	 */
	public void setControlNoClick(){
		// Clickable and enabled are both cleared, so the disabled slider no longer takes drags and
		// its listener sends no commands.
		tvTitle.setClickable(false);
		tvShowValue.setClickable(false);
		sbMicrophone.setClickable(false);
		
		tvTitle.setEnabled(false);
		tvShowValue.setEnabled(false);
		sbMicrophone.setEnabled(false);
	}
}
