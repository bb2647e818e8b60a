/*
 * Shows a live network camera feed across the full screen width. The user can toggle listen and
 * talk audio, flip and mirror the image, recall or store eight pan-tilt presets, change the camera
 * password and close the stream. onCreate reads the camera identity from the launching Intent,
 * connects through initCamera only when both uid and password are present, wires the controls and
 * registers a receiver for DEVICE_MONITORVIEW_ACTION. The camera callbacks shown turn session
 * states and password results into broadcasts rather than updating views. The inner receiver shows
 * their message and, for a confirmed password change, sends the new credentials to the host as a
 * length-prefixed byte packet.
 */
package com.peldebex.main.monitor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

public class EasynView extends BaseActivity implements IRegisterIOTCListener {

	/**
	 * Action both sent by the camera callbacks and matched by the receiver registered in onCreate,
	 * so every status message passes through BroadcastMonitorView.
	 */
	public static final String DEVICE_MONITORVIEW_ACTION = "com.ka.action.DEVICE_VEDIO_SET_ACTION";
	private int iScreenWidth = 0;
	/**
	 * Width-to-height ratio of the video view; initCamera divides the screen width by it to get
	 * the view height.
	 */
	private double iScreenProportion = 1.818;
	private int iSysno = 0;
	private int iCameraMode = 0;
	private String strName = "";
	private String strUid = "";
	private String strUser = "";
	private String strPwd = "";
	private String oldPwd = "";
	/**
	 * Kept after the password request so the receiver can put the new password into the host
	 * packet once the camera confirms the change.
	 */
	private String newPwd = "";
	/**
	 * Random per-instance token attached only to successful password broadcasts; the receiver
	 * checks it so a success from another instance cannot trigger a host update here.
	 */
	private final String strToken = UUID.randomUUID().toString();
	private boolean isListening = false;
	private boolean isSpeaking = false;
	/**
	 * Flip and mirror hold the last requested state, not a value read back from the camera; both
	 * handlers combine them into the value they send.
	 */
	private boolean isFilp = false;
	private boolean isMirror = false;
	/**
	 * Set true only by the CONNECTED session state and false by DISCONNECTED or TIMEOUT; most
	 * camera buttons are gated on it.
	 */
	private boolean mConnected = false;
	private Monitor monitor = null;
	private EasynCamera camera = null;
	private AlertDialog pwdDialog = null;
	private AlertDialog confirmDialog = null;
	private ImageView ivMore = null;
	private ImageView ivExit = null;
	private ImageView ivMic = null;
	private ImageView ivSpeaker = null;
	private ImageView ivFlip = null;
	private ImageView ivMirror = null;
	private ImageView ivGoto = null;
	private ImageView ivPwd = null;
	private LinearLayout layoutTool = null;
	private LinearLayout layoutGoto = null;

	private TextView tvGoto = null;
	private Button btGotoOne = null;
	private Button btGotoTwo = null;
	private Button btGotoThree = null;
	private Button btGotoFour = null;
	private Button btGotoFive = null;
	private Button btGotoSix = null;
	private Button btGotoSeven = null;
	private Button btGotoEight = null;

	private BroadcastMonitorView ReceiverMonitorView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_view);
		ExitApplication.getInstance().addActivity(this);
		// Screen width is read before initCamera runs, because initCamera sizes the video view
		// from it.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		iScreenWidth = size.x;

		Intent intentLocal = getIntent();
		iSysno = intentLocal.getIntExtra("sysno", 0);
		iCameraMode = intentLocal.getIntExtra("mode", 0);
		strName = intentLocal.getStringExtra("name");
		strUid = intentLocal.getStringExtra("uid");
		strUser = intentLocal.getStringExtra("user");
		strPwd = intentLocal.getStringExtra("pwd");

		// Without both uid and password no camera is created, so camera stays null, the
		// connection-gated buttons do nothing and only exit works.
		if ((!TextUtils.isEmpty(strUid)) && (!TextUtils.isEmpty(strPwd)))
			initCamera();

		initControl();

		initEvent();

		ReceiverMonitorView = new BroadcastMonitorView();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_MONITORVIEW_ACTION);
		// From API 33 a runtime receiver must declare whether it is exported; not exporting it
		// limits it to this app's broadcasts. Older versions instead require senders to hold the
		// app permission.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(ReceiverMonitorView, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(ReceiverMonitorView, filter, Manifest.permission.BROADCAST, null);
		}
	}

	private void initControl() {
		ivMore = (ImageView) findViewById(R.id.Iv_More_MonitorView);
		ivExit = (ImageView) findViewById(R.id.Iv_Exit_MonitorView);
		ivMic = (ImageView) findViewById(R.id.Iv_Mic_MonitorView);
		ivSpeaker = (ImageView) findViewById(R.id.Iv_Speaker_MonitorView);
		ivFlip = (ImageView) findViewById(R.id.Iv_Flip_MonitorView);
		ivMirror = (ImageView) findViewById(R.id.Iv_Mirror_MonitorView);
		ivGoto = (ImageView) findViewById(R.id.Iv_Goto_MonitorView);
		ivPwd = (ImageView) findViewById(R.id.Iv_Pwd_MonitorView);
		layoutTool = (LinearLayout) findViewById(R.id.Layout_Tool_MonitorView);
		layoutGoto = (LinearLayout) findViewById(R.id.Layout_Goto_MonitorView);
		tvGoto = (TextView) findViewById(R.id.Tv_Goto_MonitorView);

		btGotoOne = (Button) findViewById(R.id.Bt_GotoOne_MonitorView);
		btGotoTwo = (Button) findViewById(R.id.Bt_GotoTwo_MonitorView);
		btGotoThree = (Button) findViewById(R.id.Bt_GotoThree_MonitorView);
		btGotoFour = (Button) findViewById(R.id.Bt_GotoFour_MonitorView);
		btGotoFive = (Button) findViewById(R.id.Bt_GotoFive_MonitorView);
		btGotoSix = (Button) findViewById(R.id.Bt_GotoSix_MonitorView);
		btGotoSeven = (Button) findViewById(R.id.Bt_GotoSeven_MonitorView);
		btGotoEight = (Button) findViewById(R.id.Bt_GotoEight_MonitorView);

	}

	private void initEvent() {
		// 显示更多按钮
		ivMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The More icon hides itself and shows the toolbar, also closing the preset panel
				// if it was open.
				ivMore.setVisibility(View.GONE);
				layoutTool.setVisibility(View.VISIBLE);
				layoutGoto.setVisibility(View.GONE);
				tvGoto.setVisibility(View.GONE);
			}
		});

		// 麦克筒按钮
		ivMic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mConnected && null != camera) {
					// Listening and speaking are mutually exclusive: turning listening on first
					// stops speaking and resets the speaker icon; turning it off only stops
					// listening.
					if (isListening) {
						ivMic.setImageResource(R.drawable.camera_volume_off);
						isListening = false;
						camera.stopListening(0);
					} else {
						ivMic.setImageResource(R.drawable.camera_volume_on);
						ivSpeaker.setImageResource(R.drawable.camera_mic_off);
						camera.stopSpeaking(0);
						isSpeaking = false;
						camera.startListening(0, false);
						isListening = true;
					}
					camera.mEnableDither = true;
				}
			}
		});

		// 喇叭按钮
		ivSpeaker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mConnected && null != camera) {
					if (isSpeaking) {
						// Speaking toggles only while channel 0 is connected; otherwise the click
						// is ignored and no flag changes.
						if (camera.isChannelConnected(0)) {
							camera.stopSpeaking(0);
							isSpeaking = false;
							ivSpeaker.setImageResource(R.drawable.camera_mic_off);
						}
					} else {
						if (camera.isChannelConnected(0)) {
							camera.stopListening(0);
							camera.startSpeaking(0);
							isListening = false;
							isSpeaking = true;
							ivSpeaker.setImageResource(R.drawable.camera_mic_on);
							ivMic.setImageResource(R.drawable.camera_volume_off);
						}
					}
				}
			}
		});

		// 翻转按钮
		ivFlip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mConnected && null != camera) {
					// The value sent encodes the new state as 1 for flip plus 2 for mirror. For
					// example, with mirror on and flip off, a flip click turns both on and sends
					// 3; with both on, it turns flip off and sends 2.
					if (!isFilp && !isMirror) {
						isFilp = true;
						camera.sendIOCtrl(0, 880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, 1));
					} else if (isFilp && isMirror) {
						isFilp = false;
						camera.sendIOCtrl(0, 880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, 2));
					} else if (!isFilp && isMirror) {
						isFilp = true;
						camera.sendIOCtrl(0, 880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, 3));
					} else if (isFilp && !isMirror) {
						isFilp = false;
						camera.sendIOCtrl(0, 880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, 0));
					}
				}
			}
		});

		// 镜像按钮
		ivMirror.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mConnected && null != camera) {
					// Same encoding as the flip handler, seen from the mirror flag. With flip on
					// and mirror off, a click turns both on and sends 3; with both on, it leaves
					// flip only and sends 1.
					if (!isMirror && !isFilp) {
						isMirror = true;
						camera.sendIOCtrl(0, 880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, 2));
					} else if (isMirror && isFilp) {
						isMirror = false;
						camera.sendIOCtrl(0, 880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, 1));
					} else if (!isMirror && isFilp) {
						isMirror = true;
						camera.sendIOCtrl(0, 880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, 3));
					} else if (isMirror && !isFilp) {
						isMirror = false;
						camera.sendIOCtrl(0, 880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(0, 0));
					}
				}
			}
		});

		// 预制位按钮
		ivGoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preset panel opens only with a live connection and a camera; the preset
				// buttons themselves do not check either.
				if (mConnected && null != camera) {
					layoutTool.setVisibility(View.GONE);
					layoutGoto.setVisibility(View.VISIBLE);
					tvGoto.setVisibility(View.VISIBLE);
				}
			}
		});

		// 预制位第一个按钮
		btGotoOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Short press on preset button n recalls preset index n-1, so the eight buttons
				// cover indices 0 to 7.
				gotoPosition(0);
			}
		});

		// 预制位第二个按钮
		btGotoTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPosition(1);
			}
		});

		// 预制位第三个按钮
		btGotoThree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPosition(2);
			}
		});

		// 预制位第四个按钮
		btGotoFour.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPosition(3);
			}
		});

		// 预制位第五个按钮
		btGotoFive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPosition(4);
			}
		});

		// 预制位第六个按钮
		btGotoSix.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPosition(5);
			}
		});

		// 预制位第七个按钮
		btGotoSeven.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPosition(6);
			}
		});

		// 预制位第八个按钮
		btGotoEight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPosition(7);
			}
		});

		// 预制位第一个按钮长按事件
		btGotoOne.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Long press stores the current position as this preset; returning true consumes
				// the event so no click follows the long press.
				setPosition(0);
				return true;
			}
		});

		// 预制位第二个按钮长按事件
		btGotoTwo.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setPosition(1);
				return true;
			}
		});

		// 预制位第三个按钮长按事件
		btGotoThree.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setPosition(2);
				return true;
			}
		});

		// 预制位第四个按钮长按事件
		btGotoFour.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setPosition(3);
				return true;
			}
		});

		// 预制位第五个按钮长按事件
		btGotoFive.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setPosition(4);
				return true;
			}
		});

		// 预制位第六个按钮长按事件
		btGotoSix.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setPosition(5);
				return true;
			}
		});

		// 预制位第七个按钮长按事件
		btGotoSeven.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setPosition(6);
				return true;
			}
		});

		// 预制位第八个按钮长按事件
		btGotoEight.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setPosition(7);
				return true;
			}
		});

		// 修改密码按钮
		ivPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Password changes are offered only while connected.
				if (mConnected && null != camera)
					editPassWord();
			}
		});
		// 退出按钮
		ivExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exit asks for confirmation whether or not a camera is connected.
				confirmExitDialog();
			}
		});

	}

	/**
	 * 调用到预制位
	 */
	private void gotoPosition(int mPosition) {
		// gotoPosition and setPosition send the same PTZ command layout and differ only in the
		// first byte, 12 here and 10 in setPosition. The preset index goes in the second byte and
		// the remaining bytes are zero. There is no null or connection check here.
		camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND,
				AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 12,
						(byte) mPosition, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
	}

	/**
	 * 设置预制位
	 */
	private void setPosition(int mPosition) {
		camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND,
				AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 10,
						(byte) mPosition, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
		// The toast appears as soon as the command is sent, without waiting for any reply from the
		// camera.
		Utils.showToast(this, getResources().getString(R.string.saveBtSuccess_Toast));
	}

	private void editPassWord() {
		pwdDialog = new AlertDialog.Builder(EasynView.this).create();
		// The dialog ignores outside touches, so typed entries are not lost by a stray tap.
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		// Clearing this flag after show lets the EditTexts in the replaced content bring up the
		// soft keyboard.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_password);
		final EditText etOldPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_OldPwd_DeviceChangePassword);
		final EditText etNewPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);
		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are checked in order old, new, confirm. The first one that is empty after
				// trimming gets a toast and the focus, and nothing is sent.
				if (TextUtils.isEmpty(etOldPwd.getText().toString().trim())) {
					Utils.showToast(EasynView.this, getResources().getString(R.string.inputOldPassWord));
					etOldPwd.requestFocus();
					return;
				} else if (TextUtils.isEmpty(etNewPwd.getText().toString().trim())) {
					Utils.showToast(EasynView.this, getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
					return;
				} else if (TextUtils.isEmpty(etConfirmPwd.getText().toString().trim())) {
					Utils.showToast(EasynView.this, getResources().getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
					return;
				} else if (etNewPwd.getText().toString().trim().equals(etConfirmPwd.getText().toString().trim())) {
					oldPwd = etOldPwd.getText().toString().trim();
					newPwd = etNewPwd.getText().toString().trim();
					camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_REQ,
							AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(oldPwd, newPwd));
					// The dialog closes right after sending; success or failure is reported later
					// by broadcast.
					pwdDialog.cancel();
					return;
				} else {
					Utils.showToast(EasynView.this, getResources().getString(R.string.errorPassWord_Toast));
					etConfirmPwd.requestFocus();
					return;
				}
			}
		});
		pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pwdDialog.cancel();
			}
		});
	}

	@Override
	public void openOptionsMenu() {
		super.openOptionsMenu();
	}

	// 连接摄像头
	private void initCamera() {
		// The listener is registered before connect so session callbacks raised by the connection
		// reach this activity.
		camera = new EasynCamera(strName, strUid, strUser, strPwd);
		camera.registerIOTCListener(this);
		monitor = (Monitor) findViewById(R.id.monitor);
		// For example, a width of 1080 gives 1080 / 1.818 ≈ 594.06, which the int cast truncates
		// to a 594-pixel height.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iScreenWidth, (int) Math.abs(iScreenWidth / iScreenProportion));
		monitor.setLayoutParams(params);
		monitor.attachCamera(camera, 0);
		// Camera.init() runs before connect and is paired with Camera.uninit() in closeCamera.
		Camera.init();
		camera.connect(camera.getUID());
		camera.start(0, strUser, camera.getPassword());
		camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ,
				AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
		camera.startShow(0, true, true, true);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
			int frameCount, int incompleteFrameCount) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int type, byte[] data) {
		// Callbacks from any Camera instance other than this activity's own are ignored.
		if (this.camera == camera) {
			switch (type) {
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_RESP:
				// A first byte of 0 counts as success. Only that broadcast is package-scoped and
				// carries the "Successfully" string and the token, so it alone makes the receiver
				// send the host packet. A failure carries only its message.
				if (data[0] == 0) {
					sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).setPackage(getPackageName()).putExtra("Broadcast_Successfully", "Successfully")
							.putExtra("Broadcast_Token", strToken)
							.putExtra("Broadcast_Msg", getResources().getString(R.string.successModityPwd_Camera_Toast)));
				} else {
					sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Msg", getResources().getString(R.string.failedModityPwd_Camera_Toast)));
				}
				break;
			}

		}

	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		// Every handled state broadcasts a message, but mConnected changes only for CONNECTED,
		// DISCONNECTED and TIMEOUT. Here Broadcast_Successfully is a boolean, so the receiver's
		// getStringExtra does not return "Successfully" and only the message is shown.
		switch (resultCode) {
		case Camera.CONNECTION_STATE_WRONG_PASSWORD: // Wrong Password
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true)
					.putExtra("Broadcast_Msg", getResources().getString(R.string.connectionStateWrongPassword_Camera_Toast)));
			break;
		case Camera.CONNECTION_STATE_CONNECTING:
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true).putExtra("Broadcast_Msg",
					getResources().getString(R.string.connectionStateConnecting_Camera_Toast)));
			break;
		case Camera.CONNECTION_STATE_CONNECTED:
			mConnected = true;
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true)
					.putExtra("Broadcast_Msg", getResources().getString(R.string.connectionStateConnected_Camera_Toast)));
			break;
		case Camera.CONNECTION_STATE_DISCONNECTED:
			mConnected = false;
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true)
					.putExtra("Broadcast_Msg", getResources().getString(R.string.connectionStateDisconnected_Camera_Toast)));
			break;
		case Camera.CONNECTION_STATE_TIMEOUT:
			mConnected = false;
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true)
					.putExtra("Broadcast_Msg", getResources().getString(R.string.connectionStateTimeout_Camera_Toast)));
			break;
		case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true).putExtra("Broadcast_Msg",
					getResources().getString(R.string.connectionStateUnknownDevice_Camera_Toast)));
			break;
		case Camera.CONNECTION_STATE_UNSUPPORTED:
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true).putExtra("Broadcast_Msg",
					getResources().getString(R.string.connectionStateUnsupported_Camera_Toast)));
			break;
		case Camera.CONNECTION_STATE_CONNECT_FAILED:
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true).putExtra("Broadcast_Msg",
					getResources().getString(R.string.connectionStateConnectFailed_Camera_Toast)));
			break;
		}
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int type, byte[] infoBuffer, boolean isKey, int codecId) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		// Back steps out one layer at a time: presets to toolbar, toolbar to the More icon, then
		// the exit confirmation. Requiring a repeat count of 0 ignores auto-repeat while the key
		// is held, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (layoutGoto.getVisibility() == View.VISIBLE) {
				layoutGoto.setVisibility(View.GONE);
				tvGoto.setVisibility(View.GONE);
				layoutTool.setVisibility(View.VISIBLE);
			} else if (layoutTool.getVisibility() == View.VISIBLE) {
				layoutTool.setVisibility(View.GONE);
				ivMore.setVisibility(View.VISIBLE);
			} else {
				confirmExitDialog();
			}
			isExit = true;
		} else {
			// All other keys get the default handling.
			isExit = super.onKeyDown(keyCode, event);
		}
		return isExit;
	}

	private void confirmExitDialog() {
		confirmDialog = new AlertDialog.Builder(EasynView.this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_exit);
		TextView tvMgs = (TextView) confirmDialog.getWindow().findViewById(R.id.Tv_Content_ConfirmDelete);
		tvMgs.setText(R.string.isClose_Camera_Toast);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// closeCamera runs before finish and nulls camera, so onDestroy skips a second
				// teardown.
				closeCamera();
				finish();
			}
		});
	}

	private void closeCamera() {
		// Teardown goes in order: detach the view, unregister the listener, stop audio, stop the
		// display, stop channel 0, disconnect, then uninit. If any step throws, the remaining
		// steps are skipped and camera stays non-null.
		try {
			monitor.deattachCamera();
			camera.unregisterIOTCListener(this);
			camera.stopListening(0);
			camera.stopShow(0);
			camera.stop(0);
			camera.disconnect();
			camera = null;
			Camera.uninit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// camera is null if it was never created or has already been closed.
		if (null != camera)
			closeCamera();
		// The receiver registered in onCreate is removed whether or not a camera existed.
		unregisterReceiver(ReceiverMonitorView);
	}

	/**
	 * @ClassName: BroadcastMonitorView
	 * @Description: 摄像头连接状态广播
	 * 
	 */
	private class BroadcastMonitorView extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both checks must pass, which happens only for the success broadcast this instance
			// sent after a password change.
			if ("Successfully".equals(intent.getStringExtra("Broadcast_Successfully"))
					&& strToken.equals(intent.getStringExtra("Broadcast_Token"))) {
				// Packet layout: byte 0 is 3, byte 1 iSysno, bytes 2 to 6 zero, byte 7
				// iCameraMode, then uid, name, user and new password, each preceded by one length
				// byte. The 8 header bytes plus 4 length bytes give the extra 12, so a 20-byte
				// uid, 6-byte name, 5-byte user and 8-byte password make 51 bytes.
				int pos = 0;
				byte[] mByteUid = strUid.getBytes();
				// A null name or user becomes an empty field with a length byte of 0. The uid is
				// not guarded; this path is reached only after a camera exists, which requires a
				// non-empty uid.
				byte[] mByteName = (strName == null ? "" : strName).getBytes();
				byte[] mByteUser = (strUser == null ? "" : strUser).getBytes();
				byte[] mBytePwd = newPwd.getBytes();
				byte[] mByteData = new byte[mByteUid.length + mByteName.length + mByteUser.length + mBytePwd.length + 12];
				mByteData[pos++] = (byte) Integer.parseInt("03", 16);
				mByteData[pos++] = (byte) iSysno;
				mByteData[pos++] = (byte) 0x00;
				mByteData[pos++] = (byte) 0x00;
				mByteData[pos++] = (byte) 0x00;
				mByteData[pos++] = (byte) 0x00;
				mByteData[pos++] = (byte) 0x00;
				mByteData[pos++] = (byte) iCameraMode;
				// Each length is stored in a single byte, so only its low eight bits are kept.
				mByteData[pos++] = (byte) mByteUid.length;
				System.arraycopy(mByteUid, 0, mByteData, pos, mByteUid.length);
				pos += mByteUid.length;
				mByteData[pos++] = (byte) mByteName.length;
				System.arraycopy(mByteName, 0, mByteData, pos, mByteName.length);
				pos += mByteName.length;
				mByteData[pos++] = (byte) mByteUser.length;
				System.arraycopy(mByteUser, 0, mByteData, pos, mByteUser.length);
				pos += mByteUser.length;
				mByteData[pos++] = (byte) mBytePwd.length;
				System.arraycopy(mBytePwd, 0, mByteData, pos, mBytePwd.length);
				pos += mBytePwd.length;
				DataSend.hostManagement(false, (byte) 0x00, (byte) 0x0A, mByteData);
			}
			// Any broadcast with a non-empty message ends the waiting indicator and shows the
			// message, including the success broadcast after the host packet has been sent.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(EasynView.this, cMsg);
			}
		}
	}

}
