/*
 * A remote-control key pad view in which five direction/OK buttons and four text labels each send
 * a stored device id, key id and mode over DataSend when tapped. The two-argument constructor
 * inflates the layout, finds the widgets in initControl, then attaches listeners in initEvent.
 * init fills the twenty-seven id fields that the listeners read at tap time. sendCommand checks
 * those values, picks one of two send paths, and after a send sendStatus broadcasts the tapped
 * key's label.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;

public class ModulePage_GuestRoom_RemoteKey extends LinearLayout {

	private Button btLeft, btRight, btTop, btBottom, btOk;
	private TextView tvChannelUp, tvChannelDown, tvVolumeUp, tvVolumeDown;
	/**
	 * Each of the nine keys has a device id, key id and mode triple. All start at 0, which
	 * sendCommand treats as unset until init supplies real values.
	 */
	private int iLeftDeviceId = 0, iLeftKeyId = 0, iLeftMode = 0;
	private int iRightDeviceId = 0, iRightKeyId = 0, iRightMode = 0;
	private int iTopDeviceId = 0, iTopKeyId = 0, iTopMode = 0;
	private int iBottomDeviceId = 0, iBottomKeyId = 0, iBottomMode = 0;
	private int iOkDeviceId = 0, iOkKeyId = 0, iOkMode = 0;
	private int iChannelUpDeviceId = 0, iChannelUpKeyId = 0, iChannelUpMode = 0;
	private int iChannelDownDeviceId = 0, iChannelDownKeyId = 0, iChannelDownMode = 0;
	private int iVolumeUpDeviceId = 0, iVolumeUpKeyId = 0, iVolumeUpMode = 0;
	private int iVolumeDownDeviceId = 0, iVolumeDownKeyId = 0, iVolumeDownMode = 0;

	/**
	 * This constructor neither inflates the layout nor looks up widgets, so the widget fields stay
	 * null and the set...Name methods depend on the other constructor having run.
	 */
	public ModulePage_GuestRoom_RemoteKey(Context context) {
		super(context);
	}

	public ModulePage_GuestRoom_RemoteKey(final Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.modulepage_remotekey_memu, this);

		// initControl must run before initEvent, because initEvent attaches listeners to the
		// widgets that initControl looks up.
		this.initControl();
		this.initEvent(ctx);
	}

	private void initControl() {
		tvChannelUp = (TextView) findViewById(R.id.Tv_Set_SceneModulePageRemoteKey);
		tvChannelDown = (TextView) findViewById(R.id.Tv_Voice_SceneModulePageRemoteKey);
		tvVolumeUp = (TextView) findViewById(R.id.Tv_Back_SceneModulePageRemoteKey);
		tvVolumeDown = (TextView) findViewById(R.id.Tv_Subtitles_SceneModulePageRemoteKey);
		btLeft = (Button) findViewById(R.id.Bt_Left_SceneModulePageRemoteKey);
		btRight = (Button) findViewById(R.id.Bt_Right_SceneModulePageRemoteKey);
		btTop = (Button) findViewById(R.id.Bt_Top_SceneModulePageRemoteKey);
		btBottom = (Button) findViewById(R.id.Bt_Bottom_SceneModulePageRemoteKey);
		btOk = (Button) findViewById(R.id.Bt_Ok_SceneModulePageRemoteKey);
		// Each label is a resource string plus a sign. The label listeners later send this
		// displayed text as the status.
		tvChannelUp.setText(getResources().getString(R.string.channel_CommonlyUsed_Scene) + "+");
		tvChannelDown.setText(getResources().getString(R.string.channel_CommonlyUsed_Scene) + "-");
		tvVolumeUp.setText(getResources().getString(R.string.volume_CommonlyUsed_Scene) + "+");
		tvVolumeDown.setText(getResources().getString(R.string.volume_CommonlyUsed_Scene) + "-");
	}

	private void initEvent(final Context ctx) {
		btLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Listeners read the fields when tapped, not when attached, so values passed to
				// init after construction still apply.
				sendCommand(ctx, iLeftDeviceId, iLeftKeyId, iLeftMode, getResources().getString(R.string.left_Key));
			}
		});

		btRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, iRightDeviceId, iRightKeyId, iRightMode, getResources().getString(R.string.right_Key));
			}
		});

		btTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, iTopDeviceId, iTopKeyId, iTopMode, getResources().getString(R.string.top_Key));
			}
		});

		btBottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, iBottomDeviceId, iBottomKeyId, iBottomMode, getResources().getString(R.string.bottom_Key));
			}
		});

		btOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, iOkDeviceId, iOkKeyId, iOkMode, getResources().getString(R.string.okBt));
			}
		});

		tvChannelUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the buttons, which send a fixed resource string, the label keys pass
				// their current displayed text, including any name set through the setters.
				sendCommand(ctx, iChannelUpDeviceId, iChannelUpKeyId, iChannelUpMode, tvChannelUp.getText().toString());
			}
		});

		tvChannelDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, iChannelDownDeviceId, iChannelDownKeyId, iChannelDownMode, tvChannelDown.getText().toString());
			}
		});
		tvVolumeUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, iVolumeUpDeviceId, iVolumeUpKeyId, iVolumeUpMode, tvVolumeUp.getText().toString());
			}
		});
		tvVolumeDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCommand(ctx, iVolumeDownDeviceId, iVolumeDownKeyId, iVolumeDownMode, tvVolumeDown.getText().toString());
			}
		});
	}

	/**
	 * Stores the triples in the fixed order left, right, top, bottom, OK, channel up, channel
	 * down, volume up, volume down. Nothing is checked here; validation happens in sendCommand at
	 * tap time.
	 */
	public void init(int iLeft_DeviceId, int iLeft_KeyId, int iLeft_Mode, int iRight_DeviceId, int iRight_KeyId, int iRight_Mode,
	        int iTop_DeviceId, int iTop_KeyId, int iTop_Mode, int iBottom_DeviceId, int iBottom_KeyId, int iBottom_Mode, int iOk_DeviceId,
	        int iOk_KeyId, int iOk_Mode, int iChannelUp_DeviceId, int iChannelUp_KeyId, int iChannelUp_Mode, int iChannelDown_DeviceId,
	        int iChannelDown_KeyId, int iChannelDown_Mode, int iVolumeUp_DeviceId, int iVolumeUp_KeyId, int iVolumeUp_Mode,
	        int iVolumeDown_DeviceId, int iVolumeDown_KeyId, int iVolumeDown_Mode) {
		this.iLeftDeviceId = iLeft_DeviceId;
		this.iLeftKeyId = iLeft_KeyId;
		this.iLeftMode = iLeft_Mode;
		this.iRightDeviceId = iRight_DeviceId;
		this.iRightKeyId = iRight_KeyId;
		this.iRightMode = iRight_Mode;
		this.iTopDeviceId = iTop_DeviceId;
		this.iTopKeyId = iTop_KeyId;
		this.iTopMode = iTop_Mode;
		this.iBottomDeviceId = iBottom_DeviceId;
		this.iBottomKeyId = iBottom_KeyId;
		this.iBottomMode = iBottom_Mode;
		this.iOkDeviceId = iOk_DeviceId;
		this.iOkKeyId = iOk_KeyId;
		this.iOkMode = iOk_Mode;
		this.iChannelUpDeviceId = iChannelUp_DeviceId;
		this.iChannelUpKeyId = iChannelUp_KeyId;
		this.iChannelUpMode = iChannelUp_Mode;
		this.iChannelDownDeviceId = iChannelDown_DeviceId;
		this.iChannelDownKeyId = iChannelDown_KeyId;
		this.iChannelDownMode = iChannelDown_Mode;
		this.iVolumeUpDeviceId = iVolumeUp_DeviceId;
		this.iVolumeUpKeyId = iVolumeUp_KeyId;
		this.iVolumeUpMode = iVolumeUp_Mode;
		this.iVolumeDownDeviceId = iVolumeDown_DeviceId;
		this.iVolumeDownKeyId = iVolumeDown_KeyId;
		this.iVolumeDownMode = iVolumeDown_Mode;
	}

	/**
	 * There are three outcomes. A zero device or key id shows the setKeyValue toast. A device
	 * whose ToolClass.getDeviceType result differs from byteConvertInt(0x03), or a mode other than
	 * byteConvertInt(0x00), shows the type-error toast. Otherwise the key is sent and the status
	 * is broadcast.
	 */
	private void sendCommand(Context ctx, int iDevice, int iKey, int iType, String cStatus) {
		if ((iDevice == 0) || (iKey == 0)) {
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		} else {
			if (ToolClass.getDeviceType(iDevice) != ToolClass.byteConvertInt((byte) 0x03) || iType != ToolClass.byteConvertInt((byte) 0x00)) {
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			} else {
				// A node id of 0x02 routes through hostManagement with an 8-byte frame; every
				// other node id uses deviceManagement with only the two key bytes.
				if (ToolClass.getDeviceNodesId(iDevice) == 0x02) {
					byte[] data = new byte[8];
					data[0] = (byte) 26;
					// The byte cast keeps only the low 8 bits of the device id, here and in the
					// deviceManagement call.
					data[1] = (byte) iDevice;
					data[2] = (byte) 1;
					// The key id goes low byte first. For example, key 0x0123 gives data[3]=0x23
					// and data[4]=0x01. Bits above 16 are dropped by the casts, and data[6] and
					// data[7] stay 0.
					data[3] = (byte) (iKey & 0xff);
					data[4] = (byte) (iKey >> 8);
					data[5] = (byte) 1;
					DataSend.hostManagement(false, (byte) 0, (byte) 4, data);
				} else {
					DataSend.deviceManagement((byte) iDevice, (byte) 5, new byte[] { (byte) (iKey & 0xff), (byte) (iKey >> 8) });
				}
				// The broadcast follows a send only, never a toast.
				sendStatus(ctx, cStatus);
			}
		}
	}

	/**
	 * Renaming a label also changes the status its tap broadcasts, because the listener reads
	 * getText at tap time.
	 */
	public void setChannelUpName(String cName) {
		tvChannelUp.setText(cName);
	}

	public void setVolumeUpName(String cName) {
		tvVolumeUp.setText(cName);
	}

	public void setChannelDownName(String cName) {
		tvChannelDown.setText(cName);
	}

	public void setVolumeDownName(String cName) {
		tvVolumeDown.setText(cName);
	}

	private void sendStatus(Context ctx, String cStatus) {
		// Both guest-room module pages broadcast this same action with the Broadcast_Status extra,
		// so the action alone does not tell a receiver which page sent it.
		ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Status", cStatus));
	}

}
