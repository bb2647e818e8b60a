/*
 * Shows a live video feed and a control bar for one camera whose name, UID, user and password
 * arrive as Intent extras. onCreate builds the camera and attaches it to the Monitor view. onPause
 * tears it down and sets camera to null, and onResume builds it again, so the camera actions check
 * for null. Camera callbacks report connection state and password-change results by sending a
 * DEVICE_MONITORVIEW_ACTION broadcast; the inner receiver shows the message and, after a confirmed
 * password change, stores the new password and sends the updated device record through DataSend.
 * Listen, talk, flip, mirror and connected state live in fields shared by the click handlers and
 * the callbacks.
 */
package com.peldebex.main.monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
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

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

public class MonitorView extends Activity implements
		IRegisterIOTCListener
{
	/**
	 * Action used by every broadcast this activity sends, and the only action its receiver is
	 * registered for.
	 */
	public static final String DEVICE_MONITORVIEW_ACTION = "com.ka.action.DEVICE_VEDIO_SET_ACTION";
	private int iScreenWidth = 0;
	/**
	 * Width-to-height ratio of the video view: initCamera sets height = width / 1.818, so a
	 * 1080-pixel-wide screen gives (int) 594.06 = 594 pixels.
	 */
	private double iScreenProportion = 1.818;
	/**
	 * iSysno and iCameraMode come from the extras and are used only when the receiver writes them
	 * back into the device record after a password change.
	 */
	private int iSysno = 0, iCameraMode = 0;
	private String strName = "", strUid = "", strUser = "", strPwd = "",
			oldPwd = "", newPwd = "";
	/**
	 * isFilp and isMirror record only what this activity last sent; they start false and change
	 * only in the flip and mirror handlers, so the first press assumes a plain image.
	 */
	private boolean isListening = false, isSpeaking = false, isFilp = false,
			isMirror = false, mConnected = false;
	/**
	 * Set in receiveIOCtrlData on a successful password reply and cleared by the receiver, so each
	 * confirmed change leads to one record update.
	 */
	private volatile boolean isPwdChanged = false;
	private Monitor monitor = null;
	private MyCamera camera = null;
	private AlertDialog pwdDialog = null, confirmDialog = null;
	private ImageView ivMore = null, ivExit = null, ivMic = null,
			ivSpeaker = null, ivFlip = null, ivMirror = null, ivGoto = null,
			ivPwd = null;
	private LinearLayout layoutTool = null, layoutGoto = null;
	private TextView tvGoto = null;
	private Button btGotoOne = null, btGotoTwo = null, btGotoThree = null,
			btGotoFour = null, btGotoFive = null, btGotoSix = null,
			btGotoSeven = null, btGotoEight = null;
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastMonitorView ReceiverMonitorView = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_view);
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		// The screen width must be read before initCamera, which sizes the Monitor view from it.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		Point mPoint = new Point();
		mDisplay.getSize(mPoint);
		iScreenWidth = mPoint.x;
		Intent intent = getIntent();
		iSysno = intent.getIntExtra("sysno", 0);
		iCameraMode = intent.getIntExtra("mode", 0);
		strName = intent.getStringExtra("name");
		strUid = intent.getStringExtra("uid");
		strUser = intent.getStringExtra("user");
		strPwd = intent.getStringExtra("pwd");
		// The camera is built only when neither uid nor pwd equals the empty string; onResume runs
		// after this and skips its own init because camera is already set.
		if (!"".equals(strUid) && !"".equals(strPwd))
			initCamera();// 初始化摄像头
		initControl();// 初始化控件
		initEvent();// 初始化事件
		this.ReceiverMonitorView = new BroadcastMonitorView();
		IntentFilter mIntentFilters = new IntentFilter();
		mIntentFilters.addAction(DEVICE_MONITORVIEW_ACTION);
		registerReceiver(ReceiverMonitorView, mIntentFilters);
	}

	private void initControl()
	{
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

	private void initEvent()
	{
		// 显示工具
		ivMore.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Opening the tool bar hides the more icon and the preset panel; the back key in
				// onKeyDown walks this back one level at a time.
				ivMore.setVisibility(View.GONE);
				layoutTool.setVisibility(View.VISIBLE);
				layoutGoto.setVisibility(View.GONE);
				tvGoto.setVisibility(View.GONE);
			}
		});

		// 监听声音按键
		ivMic.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Nothing happens until session code 2 has set mConnected and while camera exists.
				if (mConnected && camera != null)
				{
					if (isListening)
					{
						ivMic.setImageResource(R.drawable.camera_volume_off);
						isListening = false;
						camera.stopListening(0);
					}
					else
					{
						// Turning listening on first stops talk and resets its icon, so listening
						// and talking are never on together.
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

		// 对讲按键
		ivSpeaker.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (mConnected && camera != null)
				{
					if (isSpeaking)
					{
						// The state and icon change only when channel 0 reports connected;
						// otherwise the press is ignored.
						if (camera.isChannelConnected(0))
						{
							camera.stopSpeaking(0);
							isSpeaking = false;
							ivSpeaker.setImageResource(R.drawable.camera_mic_off);
						}
					}
					else
					{
						if (camera.isChannelConnected(0))
						{
							// Starting talk stops listening first and switches the mic icon off,
							// the reverse of the mic handler.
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

		// 翻转按键
		ivFlip.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (mConnected && camera != null)
				{
					// Each branch first updates the flag and then sends the value for the
					// resulting pair: neither gives 0, flip only 1, mirror only 2, both 3.
					// Example: with mirror on and flip off, a press sets flip and sends 3.
					if (!isFilp && !isMirror)
					{
						isFilp = true;
						camera.sendIOCtrl(0,
								880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq
										.parseContent(0, 1));

					}
					else if (isFilp && isMirror)
					{
						isFilp = false;
						camera.sendIOCtrl(0,
								880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq
										.parseContent(0, 2));

					}
					else if (!isFilp && isMirror)
					{
						isFilp = true;
						camera.sendIOCtrl(0,
								880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq
										.parseContent(0, 3));

					}
					else if (isFilp && !isMirror)
					{
						isFilp = false;
						camera.sendIOCtrl(0,
								880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq
										.parseContent(0, 0));
					}
				}
			}
		});

		// 镜像按键
		ivMirror.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (mConnected && camera != null)
				{
					// Uses the same pair-to-value mapping as the flip handler; from flip only, a
					// press turns mirror on and sends 3.
					if (!isMirror && !isFilp)
					{
						isMirror = true;
						camera.sendIOCtrl(0,
								880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq
										.parseContent(0, 2));

					}
					else if (isMirror && isFilp)
					{
						isMirror = false;
						camera.sendIOCtrl(0,
								880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq
										.parseContent(0, 1));
					}
					else if (!isMirror && isFilp)
					{
						isMirror = true;
						camera.sendIOCtrl(0,
								880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq
										.parseContent(0, 3));
					}
					else if (isMirror && !isFilp)
					{
						isMirror = false;
						camera.sendIOCtrl(0,
								880,
								AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq
										.parseContent(0, 0));
					}
				}
			}
		});

		// 跳转位置按键
		ivGoto.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mConnected && camera != null)
				{
					// The preset panel replaces the tool bar and can be opened only while
					// connected with a camera.
					layoutTool.setVisibility(View.GONE);
					layoutGoto.setVisibility(View.VISIBLE);
					tvGoto.setVisibility(View.VISIBLE);
				}
			}
		});

		// 跳转位置1按键
		btGotoOne.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A short press on button one to eight moves the camera to preset 0 to 7.
				gotoPosition(0);
			}
		});

		// 跳转位置2按键
		btGotoTwo.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gotoPosition(1);
			}
		});

		// 跳转位置3按键
		btGotoThree.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gotoPosition(2);
			}
		});

		// 跳转位置4按键
		btGotoFour.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gotoPosition(3);
			}
		});

		// 跳转位置5按键
		btGotoFive.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gotoPosition(4);
			}
		});

		// 跳转位置6按键
		btGotoSix.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gotoPosition(5);
			}
		});

		btGotoSeven.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gotoPosition(6);
			}
		});

		btGotoEight.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gotoPosition(7);
			}
		});

		// 设置位置1按键
		btGotoOne.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				setPosition(0);
				// Returning true consumes the long press so the short-click handler does not also
				// move the camera to that preset.
				return true;
			}
		});
		// 设置位置2按键
		btGotoTwo.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				setPosition(1);
				return true;
			}
		});
		// 设置位置3按键
		btGotoThree.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				setPosition(2);
				return true;
			}
		});
		// 设置位置4按键
		btGotoFour.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				setPosition(3);
				return true;
			}
		});
		// 设置位置5按键
		btGotoFive.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				setPosition(4);
				return true;
			}
		});
		// 设置位置6按键
		btGotoSix.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				setPosition(5);
				return true;
			}
		});
		btGotoSeven.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				setPosition(6);
				return true;
			}
		});
		btGotoEight.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				setPosition(7);
				return true;
			}
		});
		// 密码更改按键
		ivPwd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mConnected && camera != null)
					editPassWord();
			}
		});

		// 退出按键
		ivExit.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				confirmExitDialog();
			}
		});
	}

	// 跳转位置，0x1001:PTZ Command，12-跳到目标位
	private void gotoPosition(int mPosition)
	{
		// Nothing is sent while camera is null. The preset buttons are reached through the
		// panel that ivGoto opens only while connected with a camera. The index is 0 to 7, one per
		// button.
		if (camera == null)
			return;
		// Payload is six bytes: command 12, the preset index, then four zero bytes.
		camera.sendIOCtrl(
				0,
				AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND,
				AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 12,
						(byte) mPosition, (byte) 0, (byte) 0, (byte) 0,
						(byte) 0));
	}

	// 设置位置,0x1001:PTZ Command，10-做一个目标位记忆动作
	private void setPosition(int mPosition)
	{
		if (camera == null)
			return;
		// Same payload as gotoPosition but with command 10.
		camera.sendIOCtrl(
				0,
				AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND,
				AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 10,
						(byte) mPosition, (byte) 0, (byte) 0, (byte) 0,
						(byte) 0));
		// The toast is shown as soon as the request is sent; no reply from the camera is awaited.
		Utils.showToast(MonitorView.this,
				getResources().getString(R.string.saveBtSuccess_Toast));
	}

	// 编辑密码
	private void editPassWord()
	{
		// A new dialog is built on each call and kept in pwdDialog so the button handlers can
		// close it.
		pwdDialog = new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		// Cleared after show() so the EditText fields in the custom layout can bring up the soft
		// keyboard.
		pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.device_changepassword);
		final EditText etOldPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_OldPwd_DeviceChangePassword);
		final EditText etNewPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText etConfirmPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);
		pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Fields are checked in order old, new, confirm; the first empty one (after trim)
				// gets a message and the focus, and nothing is sent.
				if ("".equals(etOldPwd.getText().toString().trim()))
				{
					Utils.showToast(MonitorView.this, getResources().getString(R.string.inputOldPassWord));
					etOldPwd.requestFocus();
				}
				else if ("".equals(etNewPwd.getText().toString().trim()))
				{
					Utils.showToast(MonitorView.this,getResources().getString(R.string.inputNewPassWord));
					etNewPwd.requestFocus();
				}
				else if ("".equals(etConfirmPwd.getText().toString().trim()))
				{
					Utils.showToast(MonitorView.this,getResources().getString(R.string.confirmPassword));
					etConfirmPwd.requestFocus();
				}
				else if (etNewPwd.getText().toString().trim().equals(etConfirmPwd.getText().toString().trim()))
				{
					// Stored in fields because the result comes back later through
					// receiveIOCtrlData, and the receiver then needs newPwd.
					oldPwd = etOldPwd.getText().toString().trim();
					newPwd = etNewPwd.getText().toString().trim();
					camera.sendIOCtrl(0,
							AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_REQ,
							AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq
									.parseContent(oldPwd, newPwd));
					// The dialog closes right after sending; success or failure is reported later
					// by broadcast.
					pwdDialog.cancel();
				}
				else
				{
					Utils.showToast(MonitorView.this,getResources().getString(R.string.errorPassWord_Toast));
					etConfirmPwd.requestFocus();
				}
			}
		});
		pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pwdDialog.cancel();
			}
		});
	}

	@Override
	public void openOptionsMenu()
	{
		super.openOptionsMenu();
	}

	// 初始化摄像头
	private void initCamera()
	{
		// The activity registers as listener before connecting, so session and IO-control
		// callbacks reach it from the start.
		camera = new MyCamera(strName, strUid, strUser, strPwd);
		camera.registerIOTCListener(this);
		monitor = (Monitor) findViewById(R.id.monitor);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iScreenWidth,
				(int) Math.abs(iScreenWidth / iScreenProportion));
		monitor.setLayoutParams(lp);
		monitor.attachCamera(camera, 0);
		// Camera.init is paired with Camera.uninit in onDestroy.
		Camera.init();
		camera.connect(camera.getUID());
		// Opens channel 0 with the user and password; every later command in this class also uses
		// channel 0.
		camera.start(0, strUser, camera.getPassword());
		camera.sendIOCtrl(0,
				AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ,
				AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
		camera.startShow(0, true, true, true);
	}

	/**
	 * The channel, frame and MediaCodec callbacks are left empty; this activity acts only on
	 * IO-control replies and session state.
	 */
	@Override
	public void receiveChannelInfo(Camera arg0, int arg1, int arg2)
	{
	}

	@Override
	public void receiveFrameData(Camera arg0, int avChannel, Bitmap bitmap)
	{
	}

	@Override
	public void receiveFrameInfo(Camera arg0, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount, int incompleteFrameCount)
	{
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int type,
			byte[] data)
	{
		// Replies from any camera object other than the current one are ignored.
		if (this.camera == camera)
		{
			switch (type)
			{
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_RESP:
				// A first byte of 0 means success. isPwdChanged is set before the broadcast so the
				// receiver sees it, and the success broadcast carries the string "Successfully"
				// that the receiver checks for.
				if (data[0] == 0)
				{
					isPwdChanged = true;
					sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).setPackage(getPackageName())
							.putExtra("Broadcast_Successfully", "Successfully")
							.putExtra("Broadcast_Msg",getResources().getString(R.string.successModityPwd_Camera_Toast)));
				}
				else
					sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION)
							.putExtra("Broadcast_Msg", getResources().getString(R.string.failedModityPwd_Camera_Toast)));
				break;
			}
		}

	}

	@Override
	public void receiveSessionInfo(Camera arg0, int resultCode)
	{
		// Each result code picks a message string. Only 2 sets mConnected, and only 3 and 6 clear
		// it. Unlisted codes are ignored. These broadcasts put a boolean in
		// Broadcast_Successfully, so getStringExtra returns null for it and the receiver only
		// shows the message.
		switch (resultCode)
		{
		case 1:
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true)
					.putExtra("Broadcast_Msg",getResources().getString(R.string.connectionStateConnecting_Camera_Toast)));
			break;
		case 2:
			// mConnected is set here and cleared on disconnect or timeout. The handlers also check
			// camera for null, which covers the released state after onPause.
			mConnected = true;
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true)
					.putExtra("Broadcast_Msg",getResources().getString(R.string.connectionStateConnected_Camera_Toast)));
			break;
		case 3:
			mConnected = false;
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true)
					.putExtra("Broadcast_Msg",getResources().getString(R.string.connectionStateDisconnected_Camera_Toast)));
			break;
		case 4:
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true)
					.putExtra("Broadcast_Msg",getResources().getString(R.string.connectionStateUnknownDevice_Camera_Toast)));
			break;
		case 5:
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true)
					.putExtra("Broadcast_Msg",getResources().getString(R.string.connectionStateWrongPassword_Camera_Toast)));
			break;
		case 6:
			mConnected = false;
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true)
					.putExtra("Broadcast_Msg",getResources().getString(R.string.connectionStateTimeout_Camera_Toast)));
			break;
		case 7:
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true)
					.putExtra("Broadcast_Msg",getResources().getString(R.string.connectionStateUnsupported_Camera_Toast)));
			break;
		case 8:
			sendBroadcast(new Intent(DEVICE_MONITORVIEW_ACTION).putExtra("Broadcast_Successfully", true)
					.putExtra("Broadcast_Msg",getResources().getString(R.string.connectionStateConnectFailed_Camera_Toast)));
			break;
		default:
			break;
		}
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int format, byte[] frameinfo, boolean flag1,
			int flag2)
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handles only the first back event of a press. Back closes the preset panel, then the
		// tool bar, and only then asks to exit, consuming the key in each case.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0))
		{
			if (layoutGoto.getVisibility() == View.VISIBLE)
			{
				layoutGoto.setVisibility(View.GONE);
				tvGoto.setVisibility(View.GONE);
				layoutTool.setVisibility(View.VISIBLE);
			}
			else if (layoutTool.getVisibility() == View.VISIBLE)
			{
				layoutTool.setVisibility(View.GONE);
				ivMore.setVisibility(View.VISIBLE);
			}
			else
				confirmExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 确认退出对话框
	private void confirmExitDialog()
	{
		// A new dialog is built on each call; the custom layout is set after show() and its views
		// are found through the window.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_exit);
		((TextView) confirmDialog.getWindow().findViewById(R.id.Tv_Content_ConfirmDelete)).setText(R.string.isClose_Camera_Toast);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// finish() leads to onPause, which releases the camera, and onDestroy, which
				// unregisters the receiver.
				confirmDialog.dismiss();
				finish();
			}
		});
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// 未初始化摄像头时不释放
		if (camera != null)
		{
			// The view is detached and the listener removed before the channel is stopped, so no
			// frames or callbacks reach the activity during teardown. camera is set to null, and
			// onResume creates and connects it again.
			monitor.deattachCamera();
			camera.unregisterIOTCListener(this);
			camera.stopListening(0);
			camera.stopShow(0);
			camera.stop(0);
			camera.disconnect();
			camera = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Builds the camera again after onPause released it, under the same condition as onCreate.
		if (camera == null && !"".equals(strUid) && !"".equals(strPwd))
			initCamera();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(ReceiverMonitorView);
		// Releases what Camera.init set up in initCamera.
		Camera.uninit();
	}

	/*
	 * 自定义广播
	 */
	private class BroadcastMonitorView extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context mContext, Intent mIntentStr)
		{
			// The record update runs only for the password-success broadcast and only once per
			// change, because isPwdChanged is cleared first.
			if ("Successfully".equals(mIntentStr
					.getStringExtra("Broadcast_Successfully")) && isPwdChanged)
			{
				isPwdChanged = false;
				// onResume connects again with the password now set.
				strPwd = newPwd;
				int iPos = 0;
				// The record holds 8 header bytes, then uid, name, user and password, each as a
				// one-byte length followed by its bytes, so 12 = 8 + 4 length bytes. Example: uid
				// 3, name 3, user 5 and password 4 bytes give 27 bytes. A null name or user is
				// written with length 0.
				byte[] mByteUid = strUid.getBytes(), mByteName = (strName == null ? "" : strName).getBytes(), mByteUser = (strUser == null ? "" : strUser)
						.getBytes(), mBytePwd = newPwd.getBytes(), mByteData = new byte[mByteUid.length
						+ mByteName.length
						+ mByteUser.length
						+ mBytePwd.length
						+ 12];
				// Header layout: 3, iSysno, four zero bytes, then iCameraMode.
				mByteData[iPos++] = (byte) 3;
				mByteData[iPos++] = (byte) iSysno;
				mByteData[iPos++] = (byte) 0;
				mByteData[iPos++] = (byte) 0;
				mByteData[iPos++] = (byte) 0;
				mByteData[iPos++] = (byte) 0;
				mByteData[iPos++] = (byte) 0;
				mByteData[iPos++] = (byte) iCameraMode;
				// Each length is stored in a single byte.
				mByteData[iPos++] = (byte) mByteUid.length;
				System.arraycopy(mByteUid, 0, mByteData, iPos, mByteUid.length);
				iPos += mByteUid.length;
				mByteData[iPos++] = (byte) mByteName.length;
				System.arraycopy(mByteName, 0, mByteData, iPos,
						mByteName.length);
				iPos += mByteName.length;
				mByteData[iPos++] = (byte) mByteUser.length;
				System.arraycopy(mByteUser, 0, mByteData, iPos,
						mByteUser.length);
				iPos += mByteUser.length;
				mByteData[iPos++] = (byte) mBytePwd.length;
				System.arraycopy(mBytePwd, 0, mByteData, iPos, mBytePwd.length);
				iPos += mBytePwd.length;
				DataSend.hostManagement(false, (byte) 0, (byte) 10, mByteData);
			}
			// Any broadcast with a non-empty message ends the waiting state from SendWaiting and
			// shows the message, including the password-success one after its record is sent.
			String cMsg = mIntentStr.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg))
			{
				SendWaiting.waitOver();
				Utils.showToast(MonitorView.this, cMsg);
			}
		}
	}
}
