/*
 * Shows one security sensor on a home-screen tile and lets the user send it a command by tapping
 * the tile's text. The two-argument constructor inflates the shared module layout, looks up the
 * four views and attaches the click listener. init then stores the device id and picks the icon
 * from the device type and the state of node 1. A tap runs sendCommand, which checks the stored id
 * and the device type before handing a one-byte payload to DataSend. setControlNoClick makes the
 * tile read-only.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

/*
 * 首页显示设备模板layout
 */

public class ModuleDevice_Security extends LinearLayout {
	/**
	 * Zero means no device has been bound through init; sendCommand treats it as unset and only
	 * shows a toast.
	 */
	private int iDeviceId = 0;
	private TextView tvTitle;
	private LinearLayout layoutOnoff;
	private ImageView ivOnOff;
	private TextView tvOnOff;

	public ModuleDevice_Security(Context context, AttributeSet atr) {
		super(context, atr);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root attaches the layout's children here, so
		// findViewById in initView can find them; initView must run before initEvent, which uses
		// tvOnOff.
		inflater.inflate(R.layout.moduledevice_memu, this);
		initView();
		initEvent(context);
	}

	/**
	 * Leaves the layout uninflated and every view field null, so init, setTitle, setDeviceName and
	 * setControlNoClick need an instance built by the two-argument constructor.
	 */
	public ModuleDevice_Security(Context context) {
		super(context);
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ModuleDeviceMenu);
		layoutOnoff = (LinearLayout) findViewById(R.id.Layout_OnOff_ModuleDeviceMenu);
		ivOnOff = (ImageView) findViewById(R.id.Iv_OnOff_ModuleDeviceMenu);
		tvOnOff = (TextView) findViewById(R.id.Tv_OnOff_ModuleDeviceMenu);
	}

	private void initEvent(final Context ctx) {
		// Only the text view listens for taps; the image and its surrounding layout have no
		// listener.
		tvOnOff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommand(ctx);
			}
		});
	}

	/**
	 * The node state is read only at this call; the icon is not refreshed later unless init is
	 * called again.
	 */
	public void init(int iDeviceId) {
		this.iDeviceId = iDeviceId;
		setStatusImage(this.iDeviceId);
	}

	public void setTitle(String cName) {
		this.tvTitle.setText(cName);
	}

	public void setDeviceName(String cName) {
		this.tvOnOff.setText(cName);
	}

	// 发送命令
	private void sendCommand(Context ctx) {
		if (iDeviceId == 0) {
			Utils.showToast(ctx, this.getResources().getString(R.string.setKeyValue_Toast));
		} else {
			// The checks run in order, missing id first and then a type that ToolClass does not
			// count as a normal security device, and each ends with a toast and no send.
			if (!ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(this.iDeviceId))) {
				Utils.showToast(ctx, this.getResources().getString(R.string.setKeyValue_TypeError_Toast));
			} else {
				// The waiting indicator starts before the send, using the context captured when
				// the listener was attached.
				SendWaiting.RunTime(ctx);
				byte[] bData = new byte[1];
				bData[0] = (byte) 2;
				// The int id is cast to byte, which keeps only its low 8 bits, so an id of 300
				// would be sent as 44.
				DataSend.deviceManagement((byte) iDeviceId, (byte) 2, bData);
			}
		}
	}

	// 设置图标
	private void setStatusImage(int iDeviceId) {
		switch (ToolClass.getDeviceType(iDeviceId)) {
		case 6: {// 红外探测器
			// States 0 and 1 pick the two icons; any other state leaves the previous background in
			// place for the listed types.
			if (ToolClass.getDeviceNodeState(iDeviceId, 1) == 0) {
				this.ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_motiondetector));// 解除防御
			} else if (ToolClass.getDeviceNodeState(iDeviceId, 1) == 1) {
				this.ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_motiondetector_defenses));// 防御
			}
			break;
		}
		case 20: {// 警号
			if (ToolClass.getDeviceNodeState(iDeviceId, 1) == 0) {
				this.ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_warner));// 解除防御
			} else if (ToolClass.getDeviceNodeState(iDeviceId, 1) == 1) {
				this.ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_warner_defenses));// 防御
			}
			break;
		}
		case 17: {// 门磁
			if (ToolClass.getDeviceNodeState(iDeviceId, 1) == 0) {
				this.ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_magnet));// 解除防御
			} else if (ToolClass.getDeviceNodeState(iDeviceId, 1) == 1) {
				this.ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_magnet_defenses));// 防御
			}
			break;
		}
		case 28: {// 震动探测
			if (ToolClass.getDeviceNodeState(iDeviceId, 1) == 0) {
				this.ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_shockprobe));// 解除防御
			} else if (ToolClass.getDeviceNodeState(iDeviceId, 1) == 1) {
				this.ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_shockprobe_defenses));// 防御
			}
			break;
		}
		case 27: {// 声音
			if (ToolClass.getDeviceNodeState(iDeviceId, 1) == 0) {
				this.ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_audioprobe));// 解除防御
			} else if (ToolClass.getDeviceNodeState(iDeviceId, 1) == 1) {
				this.ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_audioprobe_defenses));// 防御
			}
			break;
		}
		// Any type not listed gets the unknown icon whatever its node state.
		default: {// 其他
			this.ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_unknown));
			break;
		}
		}
	}

	// 设置不可操作
	public void setControlNoClick() {
		// Clickable and enabled are both cleared on all four views; with tvOnOff disabled its
		// click listener no longer fires, so no command can be sent.
		tvTitle.setClickable(false);
		layoutOnoff.setClickable(false);
		ivOnOff.setClickable(false);
		tvOnOff.setClickable(false);

		tvTitle.setEnabled(false);
		layoutOnoff.setEnabled(false);
		ivOnOff.setEnabled(false);
		tvOnOff.setEnabled(false);
	}
}
