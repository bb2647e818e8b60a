/*
 * A compound numeric-keypad view for a guest-room remote. It collects up to six digits and
 * broadcasts each change as a status string. On confirm, if a confirm key is configured on a
 * device of type 0x03 in mode 0, it sends a key-list request. A background thread then waits up to
 * about ten seconds for InitSystem.stopThread to turn true. After that it turns each digit into
 * the matching learned key from MyArrayList.remoteAllKeyNameList and sends one multi-key frame.
 * Power, mute, input and back each send a single configured key. init must supply the device, key
 * and mode ids first, or each key only shows a toast.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class ModulePage_GuestRoom_NumberKey extends LinearLayout{
	
	/**
	 * The digits typed so far, always 0 to 6 characters. The UI thread and the confirm wait thread
	 * both read it, and the wait thread also writes it.
	 */
	private String cShowValue = "";
	
	/**
	 * Zero in a device or key id means not configured. All of these fields stay zero until init is
	 * called.
	 */
	private int iConfirmDeviceId = 0;
	private int iConfirmKeyId = 0;
	/**
	 * Written into every key slot of a number frame as a little-endian interval. For example, 300
	 * (0x12C) becomes 0x2C then 0x01.
	 */
	private int iConfirmDelayTime = 0;
	private int iConfirmMode = 0;
	
	/**
	 * The power, mute, input and back groups are each passed unchanged to sendCommandKey, which
	 * rejects a zero device id or key id.
	 */
	private int iPowerDeviceId = 0;
	private int iPowerKeyId = 0;
	private int iPowerMode = 0;
	
	private int iMuteDeviceId = 0;
	private int iMuteKeyId = 0;
	private int iMuteMode = 0;
	
	private int iInputSelectionDeviceId = 0;
	private int iInputSelectionKeyId = 0;
	private int iInputSelectionMode = 0;
	
	private int iBackDeviceId = 0;
	private int iBackKeyId = 0;
	private int iBackMode = 0;
	
	private Button btOne;			//1按键
	private Button btTwo;			//2按键
	private Button btThree;			//3按键
	private Button btFour;			//4按键
	private Button btFive;			//5按键
	private Button btSix;			//6按键
	private Button btSeven;			//7按键
	private Button btEight;			//8按键
	private Button btNine;			//9按键
	private Button btZero;			//0按键
	private Button btPower;			//电源按键
	private Button btMute;			//静音按键
	private Button btInputSelection;//信号源选择按键
	private Button btBack;			//返回按键
	private Button btClear;			//清除按键
	private Button btConfirm;		//确认按键
	
	/**
	 * This constructor neither inflates the layout nor finds or wires the buttons, so the button
	 * fields stay null.
	 */
	public ModulePage_GuestRoom_NumberKey(Context context) {
		super(context);
	}

	/**
	 * Inflates into this view first, because initControl looks the buttons up in that layout and
	 * initEvent needs them set.
	 */
	public ModulePage_GuestRoom_NumberKey(final Context ctx,
			AttributeSet attrs) {
		super(ctx, attrs);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.modulepage_guestroom_numberkey_menu,
				this);
		initControl();
		initEvent(ctx);
	}

	private void initControl() {
		btOne = (Button) findViewById(R.id.Bt_OneKey_ModulePageGuestRoomNumberMenu);
		btTwo = (Button) findViewById(R.id.Bt_TwoKey_ModulePageGuestRoomNumberMenu);
		btThree = (Button) findViewById(R.id.Bt_ThreeKey_ModulePageGuestRoomNumberMenu);
		btFour = (Button) findViewById(R.id.Bt_FourKey_ModulePageGuestRoomNumberMenu);
		btFive = (Button) findViewById(R.id.Bt_FiveKey_ModulePageGuestRoomNumberMenu);
		btSix = (Button) findViewById(R.id.Bt_SixKey_ModulePageGuestRoomNumberMenu);
		btSeven = (Button) findViewById(R.id.Bt_SevenKey_ModulePageGuestRoomNumberMenu);
		btEight = (Button) findViewById(R.id.Bt_EightKey_ModulePageGuestRoomNumberMenu);
		btNine = (Button) findViewById(R.id.Bt_NineKey_ModulePageGuestRoomNumberMenu);
		btZero = (Button) findViewById(R.id.Bt_ZeroKey_ModulePageGuestRoomNumberMenu);
		btPower = (Button) findViewById(R.id.Bt_Power_ModulePageGuestRoomNumberMenu);
		btMute = (Button) findViewById(R.id.Bt_Mute_ModulePageGuestRoomNumberMenu);
		btInputSelection = (Button) findViewById(R.id.Bt_InputSelection_ModulePageGuestRoomNumberMenu);
		btBack = (Button) findViewById(R.id.Bt_BackKey_ModulePageGuestRoomNumberMenu);
		btClear = (Button) findViewById(R.id.Bt_Clear_ModulePageGuestRoomNumberMenu);
		btConfirm = (Button) findViewById(R.id.Bt_Enter_ModulePageGuestRoomNumberMenu);
	}
	
	/**
	 * All ten digit buttons share setTouchNumber and differ only in the character they pass. The
	 * context captured here is the one every send and toast uses.
	 */
	private void initEvent(final Context ctx) {
		//1按键
		btOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTouchNumber(ctx, "1");
			}
		});
		
		//2按键
		btTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTouchNumber(ctx, "2");	
			}
		});
		
		//3按键
		btThree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTouchNumber(ctx,  "3");	
			}
		});
		
		//4按键
		btFour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTouchNumber(ctx,  "4");	
			}
		});
		
		//5按键
		btFive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTouchNumber(ctx,  "5");	
			}
		});
		
		//6按键
		btSix.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTouchNumber(ctx,  "6");	
			}
		});
		
		//7按键
		btSeven.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTouchNumber(ctx,  "7");	
			}
		});
		
		//8按键
		btEight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTouchNumber(ctx,  "8");	
			}
		});
		
		//9按键
		btNine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTouchNumber(ctx,  "9");	
			}
		});
		
		//0按键
		btZero.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTouchNumber(ctx,  "0");
			}
		});
		
		//清除按键
		btClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletes only the last digit, so "123" becomes "12". On empty input nothing
				// changes and nothing is broadcast.
				if (cShowValue.length() > 0) {
					cShowValue = cShowValue.substring(0, cShowValue.length() - 1);
					sendStatus(ctx, cShowValue);
				} 
			}
		});
		
		//确认按键
		btConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pressing confirm with no digits does nothing: no toast, no request.
				if (!"".equals(cShowValue)) {
					//配置确认
					if (iConfirmDeviceId != 0 && iConfirmKeyId != 0) {
						// This is the same type and mode test sendCommandKey uses. Any other
						// combination only shows the type-error toast.
						if (ToolClass.getDeviceType(iConfirmDeviceId) == ToolClass.byteConvertInt((byte)0x03)
								&& iConfirmMode == ToolClass.byteConvertInt((byte)0x00)) {
							// The key-list request goes out before the wait starts. stopThread is
							// then set to false, so the loop below ends early only if it turns
							// true again during the wait.
							getsingleRemoteAllKeyList(ctx);
							InitSystem.stopThread = false;
							// The digits are taken and cleared here, so digits typed during the
							// wait start the next number instead of joining this one.
							final String cSendValue = cShowValue;
							cShowValue = "";
							new Thread("KbtNumberKey") {
								public void run() {
									// 最多等待10秒，等待按键列表返回
									int i = 0;
									// Because of short-circuit evaluation, ++i is skipped once
									// stopThread is true. Each pass sleeps one second, so a
									// timeout takes about ten seconds and leaves i at 11.
									while (!InitSystem.stopThread && ++i <= 10) {
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									
									// i stays at 10 or less only when stopThread ended the wait.
									// On timeout the digits are dropped and the input typed since
									// is broadcast.
									if (i < 11) {
										//收到返回后发码
										sendCommandNumber(ctx, cSendValue);
									} else {
										sendStatus(ctx, cShowValue);
									}
								};
							}.start();	
						} else {
							//按键配置类型不符时提示
							Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						}
					} else {
						//未配置确认按键时提示
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
					}
				}
			}
		});
		
		//电源按键
		btPower.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The status label is broadcast even when sendCommandKey only showed a toast. The
				// same holds for mute, input and back.
				sendCommandKey(ctx, iPowerDeviceId, iPowerKeyId, iPowerMode);
				sendStatus(ctx, getResources().getString(R.string.power_CommonlyUsed_Scene));
			}
		});
		
		//静音按键
		btMute.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommandKey(ctx, iMuteDeviceId, iMuteKeyId, iMuteMode);
				sendStatus(ctx, getResources().getString(R.string.mute_Volume_CommonlyUsed_Scene));
			}
		});
		
		//信号源选择
		btInputSelection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommandKey(ctx, iInputSelectionDeviceId, iInputSelectionKeyId, iInputSelectionMode);
				sendStatus(ctx, getResources().getString(R.string.inputSelection_RemoteTemplate));
			}
		});
		
		//返回按键
		btBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommandKey(ctx, iBackDeviceId, iBackKeyId, iBackMode);
				sendStatus(ctx, getResources().getString(R.string.backBt));
			}
		});
	}
	
	/**
	 * 追加键盘输入的数字（最多6位），并广播当前输入值
	 * @param ctx
	 * @param cNumber
	 */
	private void setTouchNumber(Context ctx, String cNumber) {
		// A seventh digit is ignored without a broadcast. With "123456" shown, pressing 7 leaves
		// both the value and the display unchanged.
		if (cShowValue.length() < 6) {
			cShowValue += cNumber;
			sendStatus(ctx, cShowValue);
		}
	}

	/**
	 * Each argument is stored as given, with no checks. A zero device id or key id keeps that key
	 * disabled.
	 */
	public void init(Context ctx, int confirmDeviceId, int confirmKeyId,
			int confirmDelayTime, int confirmMode, int powerDeviceId,
			int powerKeyId, int powerMode, int muteDeviceId, int muteKeyId,
			int muteMode, int inputSelectionDeviceId, int inputSelectionKeyId,
			int InputSelectionMode, int backDeviceId, int backKeyId,
			int backMode) {
		this.iConfirmDeviceId = confirmDeviceId;
		this.iConfirmKeyId = confirmKeyId;
		this.iConfirmDelayTime = confirmDelayTime;
		this.iConfirmMode = confirmMode;
		
		this.iPowerDeviceId = powerDeviceId;
		this.iPowerKeyId = powerKeyId;
		this.iPowerMode = powerMode;
		
		this.iMuteDeviceId = muteDeviceId;
		this.iMuteKeyId = muteKeyId;
		this.iMuteMode = muteMode;
		
		this.iInputSelectionDeviceId = inputSelectionDeviceId;
		this.iInputSelectionKeyId = inputSelectionKeyId;
		this.iInputSelectionMode = InputSelectionMode;
		
		this.iBackDeviceId = backDeviceId;
		this.iBackKeyId = backKeyId;
		this.iBackMode = backMode;
	}

	/**
	 * 发送输入的数字
	 * @param ctx
	 */
	private void sendCommandNumber(Context ctx, String cSendValue) {
		// If the key list is still null, nothing is sent.
		if (!"".equals(cSendValue) && MyArrayList.remoteAllKeyNameList != null) {
			// One delay value is used for every digit and for the trailing confirm key.
			int tempNumber = iConfirmDelayTime;
			char[] remoteKey = cSendValue.toCharArray();
			int iRemoteKeyLen = remoteKey.length;
			int i = 0;
			boolean isFind = true;
			boolean isLearn = true;
			// 每个按键占5字节：键ID低位、键ID高位、1、间隔低位、间隔高位；末尾5字节为确认键
			int iArryLen = iRemoteKeyLen * 5 + 5;
			byte[] byteKeyId = new byte[iArryLen];
			int n = 0;
			for (i = 0; i < iRemoteKeyLen; i++) {
				isFind = false;
				isLearn = false;
				// A linear scan matches the digit against each entry's key name. The first entry
				// with that name decides, and the break stops the search.
				for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {
					if (String.valueOf(remoteKey[i]).equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName())) {
						isFind = true;
						int keyId = MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId();
						if (MyArrayList.remoteAllKeyNameList.get(j).getLearnState() == 0x01) {
							isLearn = true;
							// n grows by 4 per digit, so i+n always equals 5*i. For i=1, n is 4 on
							// entry and the writes land at 5 through 9.
							byteKeyId[i+n] = (byte) (keyId&0xFF);
							n++;
							byteKeyId[i+n] = (byte) (keyId>>8);
							n++;
							byteKeyId[i+n] = (byte) 0x01;
							n++;
							byteKeyId[i+n] = (byte) (tempNumber&0xFF);
							n++;
							byteKeyId[i+n] = (byte) (tempNumber>>8);
						} else {
							isLearn = false;
						}
						break;
					}
				}
				
				// The loop stops at the first digit that is missing or unlearned, so the broadcast
				// names only that digit and no frame is sent.
				if (!isFind) {
					//发送广播，告之：*x*未配置
					ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").
							putExtra("Result_SO_Msg", remoteKey[i] + ctx.getResources().getString(R.string.noFindOfButton_Toast)));
					break;
				} else if (!isLearn) {
					//发送广播，告之：*x*未学习
					ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").
							putExtra("Result_SO_Msg", "[" + remoteKey[i] + "]" + ctx.getResources().getString(R.string.noLearnOfButton_Toast)));
					break;
				}
			}
			// Reached only if every digit was found and learned. A digit that is found but
			// unlearned leaves isLearn false and blocks the send.
			if (isFind && isLearn) {
				byteKeyId[iArryLen-5] = (byte) (iConfirmKeyId&0xff);
				byteKeyId[iArryLen-4] = (byte) (iConfirmKeyId>>8);
				byteKeyId[iArryLen-3] = (byte) 0x01;
				byteKeyId[iArryLen-2] = (byte) (tempNumber&0xFF);
				byteKeyId[iArryLen-1] = (byte) (tempNumber>>8);
				
				//发送数字按键及确认键码
				byte[] mByteData = new byte[byteKeyId.length + 3];
				mByteData[0] = (byte) 0x1A;
				mByteData[1] = (byte) iConfirmDeviceId;
				// The count byte is the number of 5-byte slots, which is the digits plus the
				// confirm key. "12" gives 15/5 = 3.
				mByteData[2] = (byte) (byteKeyId.length / 5);
				System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
				DataSend.hostManagement(false, (byte) 0x00, (byte) 0x04,
						mByteData);
				// Sent only after a successful frame build, so failed lookups leave the last
				// typed-digit status on display.
				sendStatus(ctx, getResources().getString(R.string.channel_CommonlyUsed_Scene) + ":" + cSendValue);
			}
		}
	}

	/**
	 * 发送按键的控制
	 * @param ctx
	 * @param deviceId
	 * @param keyId
	 * @param mode
	 */
	private void sendCommandKey(Context ctx, int deviceId, int keyId, int mode) {
		// Both ids must be non-zero. Otherwise the not-configured toast is shown.
		if (deviceId != 0 && keyId != 0) {
			int iCustomer = ToolClass.getDeviceType(deviceId);
			if (iCustomer == ToolClass.byteConvertInt((byte)0x03) && mode == ToolClass.byteConvertInt((byte)0x00)) {
				int iSubnetId = ToolClass.getDeviceNodesId(deviceId);
				// A device with node id 0x02 gets an 8-byte host frame. Any other device gets only
				// the 2-byte key id through deviceManagement with 0x05.
				if (iSubnetId == 0x02) {
					// Bytes 6 and 7 are never set and stay zero, so this single key carries a zero
					// interval in the slot layout sendCommandNumber uses.
					byte[] mSenData = new byte[8];
					mSenData[0] = (byte) 0x1A;
					mSenData[1] = (byte) deviceId;
					mSenData[2] = (byte) 0x01;
					mSenData[3] = (byte) (keyId&0xff);
					mSenData[4] = (byte) (keyId>>8);
					mSenData[5] = (byte) 0x01;
					DataSend.hostManagement(false, (byte) 0x00, (byte) 0x04,
							mSenData);
				} else {
					byte[] data = new byte[2];
					data[0] = (byte) (keyId&0xff);
					data[1] = (byte) (keyId>>8);
					DataSend.deviceManagement((byte) deviceId, (byte) 0x05, data);
				}
			} else {
				//按键配置类型不符时提示
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		} else {
			//未配置该按键时提示
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		}
	}
	
	/**
	 * 获取某个设备的所有按键信息
	 * @param ctx
	 */
	private void getsingleRemoteAllKeyList(Context ctx) {
		if (iConfirmKeyId != 0) {
			// The check here is on the confirm key id only, since the caller has already required
			// a non-zero device id.
			SendWaiting.RunTime(ctx);
			byte[] dataSend = new byte[4];
			dataSend[0] = (byte) 0x18;
			dataSend[1] = (byte) iConfirmDeviceId;
			dataSend[2] = (byte) (iConfirmKeyId&0xFF);
			dataSend[3] = (byte) (iConfirmKeyId>>8);
			DataSend.hostManagement(true, (byte) 0x00, (byte) 0x04,
					dataSend);
		}
	}
	
	/**
	 * 广播当前显示状态
	 * @param ctx
	 * @param cStatus
	 */
	private void sendStatus(Context ctx, String cStatus) {
		// Each status update goes out on the same action with the Broadcast_Status extra. It
		// carries the digit text, a button label, or the channel text with the sent digits.
		ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Status", cStatus));
	}
	
}
