/*
 * Scene-module view that turns a centred vertical slider and a mute image into device commands.
 * The two-argument constructor inflates the layout, looks up the controls and registers their
 * listeners. init then stores the device and key ids those listeners read; until it runs every id
 * is zero and each action only shows a prompt toast. Releasing the slider above or below the
 * centre value 15 sends an increase or decrease frame through sendCommand, while the mute image
 * sends one of two frame kinds chosen by the device's node id.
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
import com.peldebex.tools.other.Utils;

//场景模块设定视图：麦克风

public class ModulePage_Microphone extends LinearLayout {

	/**
	 * 控件声明
	 */
	private TextView tvShowValue;
	private VerticalSeekBar vsbMicrophone;
	private ImageView ivMute;

	/**
	 * 变量声明
	 */
	private int iReduceDeviceId = 0; // 降低设备Id
	private int iReduceKeyId = 0; // 降低键Id
	private int iReduceDelayTime = 0; // 降低延时
	private int iReduceMode = 0; // 降低模式

	private int iIncreaseDeviceId = 0; // 提高设备Id
	private int iIncreaseKeyId = 0; // 提高键Id
	private int iIncreaseDelayTime = 0; // 提高延时
	private int iIncreaseMode = 0; // 提高模式

	private int iMuteDeviceId = 0; // 静音设备Id
	private int iMuteKeyId = 0; // 静音键Id

	/**
	 * Only the two-argument constructor inflates the layout and registers listeners, so a view
	 * built here keeps its control fields null.
	 */
	public ModulePage_Microphone(Context context) {
		super(context);
	}

	public ModulePage_Microphone(final Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulepage_microphone_memu, this);
		// initControl must run before initEvent, because initEvent registers listeners on the
		// fields that initControl fills.
		initControl();
		initEvent(ctx);

	}

	// 控件初始化
	private void initControl() {
		this.tvShowValue = (TextView) findViewById(R.id.Tv_ShowValue_SceneModulePageMicrophone);
		this.vsbMicrophone = (VerticalSeekBar) findViewById(R.id.Sb_SceneModulePageMicrophone);
		this.ivMute = (ImageView) findViewById(R.id.Iv_Mute_SceneModulePageMicrophone);

		this.vsbMicrophone.setThumb(ToolClass.readBitmapDrawable(R.drawable.seekbar_handle_white));
		this.vsbMicrophone.setThumbOffset(0);
	}

	// 事件初始化
	private void initEvent(final Context ctx) {

		// 上下调整SeekBar
		vsbMicrophone.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
				int iProgress = seekBar.getProgress();
				int number = 0;

				// The slider rests at 15, so the distance from 15 is the step count sent.
				if (iProgress > 15) {
					if (iIncreaseDeviceId == 0 || iIncreaseKeyId == 0) { // 判断键是否设置
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
						return;
					}

					if (ToolClass.getDeviceType(iIncreaseDeviceId) != ToolClass.byteConvertInt((byte) 0x03) // 判断键类型是否正确
							|| iIncreaseMode != ToolClass.byteConvertInt((byte) 0x00)) {
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						return;
					}

					// For example, releasing at 20 gives number 5, which is sent as the third
					// payload byte.
					number = iProgress - 15;

					// Key id and delay go low byte first, then high byte; key 0x0123 becomes 0x23,
					// 0x01, and the casts keep only the lower 16 bits.
					byte[] byteKeyId = { (byte) (iIncreaseKeyId & 0xFF),
							(byte) (iIncreaseKeyId >> 8),
							(byte) number,
							(byte) (iIncreaseDelayTime & 0xFF),
							(byte) (iIncreaseDelayTime >> 8) };
					sendCommand(ctx, iIncreaseDeviceId, byteKeyId);

				} else if (iProgress < 15) {
					if (iReduceDeviceId == 0 || iReduceKeyId == 0) { // 判断键是否设置
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
						return;
					}

					if (ToolClass.getDeviceType(iReduceDeviceId) != ToolClass.byteConvertInt((byte) 0x03)
							|| iReduceMode != ToolClass.byteConvertInt((byte) 0x00)) {
						// 判断键类型是否正确
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						return;
					}

					// For example, releasing at 12 gives number 3; releasing exactly at 15 matches
					// neither branch and sends nothing.
					number = Math.abs(15 - iProgress);

					byte[] byteKeyId = { (byte) (iReduceKeyId & 0xFF),
							(byte) (iReduceKeyId >> 8), (byte) number,
							(byte) (iReduceDelayTime & 0xFF), (byte) (iReduceDelayTime >> 8) };
					sendCommand(ctx, iReduceDeviceId, byteKeyId);
				}

				// Reached only after a send or a release at 15; the early returns above leave the
				// slider where it was released.
				vsbMicrophone.setProgress(15);
			}

			public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			}

			public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
				// Shows the signed offset from the centre, so progress 18 shows 3 and progress 10
				// shows -5.
				tvShowValue.setText(String.valueOf(progress - 15));
			}
		});

		// 打开或者关闭麦克风(静音键)
		ivMute.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (iMuteDeviceId == 0 || iMuteKeyId == 0) {
					Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_Toast), Toast.LENGTH_SHORT).show();
					return;
				}

				// Unlike the slider branches, mute checks only the device type and no mode.
				if (ToolClass.getDeviceType(iMuteDeviceId) != ToolClass.byteConvertInt((byte) 0x03)) {
					Toast.makeText(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast), Toast.LENGTH_SHORT)
							.show();
				} else {
					// Node id 2 gets a host-management frame with the same three-byte header that
					// sendCommand builds, followed by the key bytes and fixed trailing bytes; any
					// other node gets a device-management call that carries just the two key
					// bytes.
					if (ToolClass.getDeviceNodesId(iMuteDeviceId) == 2) {
						byte[] mByteData = { 0x1A, (byte) iMuteDeviceId, 0x01, (byte) (iMuteKeyId & 0xFF),
								(byte) (iMuteKeyId >> 8), 0x01, 0x00, 0x00 };
						DataSend.hostManagement(false, (byte) 0x00, (byte) 4, mByteData);
					} else {
						byte[] byteKeyId = { (byte) (iMuteKeyId & 0xFF), (byte) (iMuteKeyId >> 8) };
						DataSend.deviceManagement((byte) iMuteDeviceId, (byte) 5, byteKeyId);
					}
				}
			}
		});
	}

	/**
	 * 数据初始化
	 * 
	 * @param iReduceDeviceId
	 * 降低设备Id
	 * @param iReduceKeyId
	 * 降低键Id
	 * @param iReduceDelayTime
	 * 降低延时
	 * @param iReduceMode
	 * 降低模式
	 * @param iIncreaseDeviceId
	 * 提高设备Id
	 * @param iIncreaseKeyId
	 * 提高键Id
	 * @param iIncreaseDelayTime
	 * 提高延时
	 * @param iIncreaseMode
	 * 提高模式
	 * @param iMuteDeviceId
	 * 静音设备Id
	 * @param iMuteKeyId
	 * 静音键Id
	 */
	public void init(int iReduceDeviceId, int iReduceKeyId, int iReduceDelayTime, int iReduceMode, int iIncreaseDeviceId,
			int iIncreaseKeyId, int iIncreaseDelayTime, int iIncreaseMode, int iMuteDeviceId, int iMuteKeyId) {
		// Values are stored unchecked; a zero device or key id is what the listeners treat as not
		// set.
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
	 * 发送命令
	 * 
	 * @param ctx
	 * 上下文
	 * @param deviceId
	 * 设备id
	 * @param byteKeyId
	 * 键id
	 */
	private void sendCommand(Context ctx, int deviceId, byte[] byteKeyId) {
		// The frame is three header bytes followed by the payload, so the five-byte slider payload
		// yields an eight-byte frame.
		byte[] mByteData = new byte[3 + byteKeyId.length];
		mByteData[0] = 0x1A;
		mByteData[1] = (byte) deviceId;
		mByteData[2] = 0x01;
		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
		DataSend.hostManagement(false, (byte) 0x00, (byte) 4, mByteData);
	}

}
