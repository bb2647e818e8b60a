/*
 * A numeric keypad view for one remote-control module. Digit buttons build an input of up to three
 * digits and show it, and the delete button trims it. Reduce, increase and back each send one
 * configured key. Enter requests the key list for the configured device, waits on a background
 * thread for the shared stop flag, then maps each digit to a learned key and sends them all with
 * the enter key in one host command. init must supply the ids, modes and delay first: while an id
 * is 0, each send path shows a toast instead. cShowValue is shared between the click handlers and
 * the wait thread.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class ModuleGroup_ChannelKey extends LinearLayout {

	/**
	 * Digits typed so far. setTouchNumber caps it at three characters, and tvShowValue mirrors it
	 * through setShowValue.
	 */
	public String cShowValue = "";
	
	private int iEnterDeviceId = 0;
	private int iEnterKeyId = 0;
	/**
	 * Written as a little-endian 16-bit delay into every 5-byte key record built by
	 * sendCommandNumber. Bits above 16 are dropped by the byte casts.
	 */
	private int iModuleDelayTime = 0;
	private int iEnterMode = 0;
	
	private int iBackDeviceId = 0;
	private int iBackKeyId = 0;
	private int iBackMode = 0;
	
	private int iReduceDeviceId = 0;
	private int iReduceKeyId = 0;
	private int iReduceMode = 0;
	
	private int iIncreaseDeviceId = 0;
	private int iIncreaseKeyId = 0;
	private int iIncreaseMode = 0;
	
	public TextView tvTitle = null;
	private TextView tvShowValue = null;
	private Button btOneKey = null;
	private Button btTwoKey = null;
	private Button btThreeKey = null;
	private Button btFourKey = null;
	private Button btFiveKey = null;
	private Button btSixKey = null;
	private Button btSevenKey = null;
	private Button btEightKey = null;
	private Button btNineKey = null;
	private Button btZeroKey = null;
	private Button btReduceKey = null;
	private Button btIncreaseKey = null;
	private Button btBackKey = null;
	private ImageButton IbCancelKey = null;
	private Button btEnterKey = null;
	
	/**
	 * Only the attribute constructor inflates the layout and wires the buttons. With this one
	 * every view field stays null.
	 */
	public ModuleGroup_ChannelKey(Context context) {
		super(context);
	}

	public ModuleGroup_ChannelKey(final Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Children are inflated into this view, so initControl must run after this line for
		// findViewById to find them, and initEvent must follow initControl because the listeners
		// use those fields.
		inflater.inflate(R.layout.modulegroup_channelkey_memu, this);
		
		initControl();
		initEvent(ctx);
	}

	private void initControl()
	{
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ModuleChannelKeyMenu);
		tvShowValue = (TextView) findViewById(R.id.Tv_ShowValue_ModuleChannelKeyMenu);
		btOneKey = (Button) findViewById(R.id.Bt_OneKey_ModuleChannelKeyMenu);
		btTwoKey = (Button) findViewById(R.id.Bt_TwoKey_ModuleChannelKeyMenu);
		btThreeKey = (Button) findViewById(R.id.Bt_ThreeKey_ModuleChannelKeyMenu);
		btFourKey = (Button) findViewById(R.id.Bt_FourKey_ModuleChannelKeyMenu);
		btFiveKey = (Button) findViewById(R.id.Bt_FiveKey_ModuleChannelKeyMenu);
		btSixKey = (Button) findViewById(R.id.Bt_SixKey_ModuleChannelKeyMenu);
		btSevenKey = (Button) findViewById(R.id.Bt_SevenKey_ModuleChannelKeyMenu);
		btEightKey = (Button) findViewById(R.id.Bt_EightKey_ModuleChannelKeyMenu);
		btNineKey = (Button) findViewById(R.id.Bt_NineKey_ModuleChannelKeyMenu);
		btZeroKey = (Button) findViewById(R.id.Bt_ZeroKey_ModuleChannelKeyMenu);
		btReduceKey = (Button) findViewById(R.id.Bt_ReduceKey_ModuleChannelKeyMenu);
		btIncreaseKey = (Button) findViewById(R.id.Bt_IncreaseKey_ModuleChannelKeyMenu);
		btBackKey = (Button) findViewById(R.id.Bt_BackKey_ModuleChannelKeyMenu);
		IbCancelKey = (ImageButton) findViewById(R.id.Ib_Cancel_ModuleChannelKeyMenu);
		btEnterKey = (Button) findViewById(R.id.Bt_EnterKey_ModuleChannelKeyMenu);
	}
	
	private void initEvent(final Context ctx)
	{
		btOneKey.setOnClickListener(new OnClickListener() { 
			@Override  
            public void onClick(View v) { 
				setTouchNumber("1");
            }
        });
		
		btTwoKey.setOnClickListener(new OnClickListener() { 
			@Override  
            public void onClick(View v) { 
				setTouchNumber("2");
            }
        });
		
		btThreeKey.setOnClickListener(new OnClickListener() { 
			@Override  
            public void onClick(View v) { 
				setTouchNumber("3");
            }
        });
		
		btFourKey.setOnClickListener(new OnClickListener() { 
			@Override  
            public void onClick(View v) { 
				setTouchNumber("4");
            }
        });
		
		btFiveKey.setOnClickListener(new OnClickListener() { 
			@Override  
            public void onClick(View v) { 
				setTouchNumber("5");
            }
        });
		
		btSixKey.setOnClickListener(new OnClickListener() { 
			@Override  
            public void onClick(View v) { 
				setTouchNumber("6");
            }
        });
		
		btSevenKey.setOnClickListener(new OnClickListener() { 
			@Override  
            public void onClick(View v) { 
				setTouchNumber("7");
            }
        });
		
		btEightKey.setOnClickListener(new OnClickListener() { 
			@Override  
            public void onClick(View v) { 
				setTouchNumber("8");
            }
        });
		
		btNineKey.setOnClickListener(new OnClickListener() { 
			@Override  
            public void onClick(View v) { 
				setTouchNumber("9");
            }
        });
		
		btZeroKey.setOnClickListener(new OnClickListener() { 
			@Override  
            public void onClick(View v) { 
				setTouchNumber("0");
            }
        });
		
		btReduceKey.setOnClickListener(new OnClickListener() { 
			@Override  
            public void onClick(View v) { 
				// Reduce, increase and back each forward their own configured triple. A 0 device
				// or key id ends in the setKeyValue toast.
				sendCommandKey(ctx, iReduceDeviceId, iReduceKeyId, iReduceMode);
            }
        });
		
		btIncreaseKey.setOnClickListener(new OnClickListener() { 
			@Override  
            public void onClick(View v) { 
				sendCommandKey(ctx, iIncreaseDeviceId, iIncreaseKeyId, iIncreaseMode);
            }
        });
		
		btBackKey.setOnClickListener(new OnClickListener() { 
			@Override  
		    public void onClick(View v) { 
		    	sendCommandKey(ctx, iBackDeviceId, iBackKeyId, iBackMode);
		    }
		});
		
		IbCancelKey.setOnClickListener(new OnClickListener() { 
			@Override  
		    public void onClick(View v) { 
				// Delete on empty input does nothing. Otherwise it drops only the last digit, so
				// "12" becomes "1".
				if(cShowValue.length() > 0)
				{
					cShowValue = cShowValue.substring(0, cShowValue.length()-1);
					setShowValue();
				}
		    }
		});
		
		btEnterKey.setOnClickListener(new OnClickListener() { 
			@Override  
		    public void onClick(View v) { 
				// With no enter target configured, the input is cleared as well as toasted.
				if(iEnterDeviceId == 0 || iEnterKeyId == 0)
				{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
					tvShowValue.setText("");
					cShowValue = "";
				}
				else
				{
					// Only device type 3 in mode 0 proceeds. Otherwise the type-error toast shows
					// and the typed digits are left in place.
					if((ToolClass.getDeviceType(iEnterDeviceId) == ToolClass.byteConvertInt((byte)3))
							&& (iEnterMode == ToolClass.byteConvertInt((byte)0)))
					{
						//1、获取单个红外遥控器所有按键列表
						getsingleRemoteAllKeyList(ctx);
						//2、等待按键列表返回（最多10秒），超时则不发送
						InitSystem.stopThread = false;
						// The digits are taken and cleared here, so digits typed during the wait
						// start the next number instead of joining this one.
						final String cSendValue = cShowValue;
						// The thread gets its own copy, so clearing the field here leaves the
						// digits to be sent unchanged.
						cShowValue = "";
						new Thread("ModuleChannelKey")
						{
							public void run()
							{
								int iTimes = 0;
								
								// The counter only advances while the flag is still false. If the
								// flag turns true after three sleeps, iTimes stays 3. If it never
								// does, the eleventh check makes iTimes 11 and the loop ends after
								// about ten seconds.
								while(InitSystem.stopThread == false && ++iTimes <= 10)
								{
									try
									{
										sleep(1000);
									}
									catch (InterruptedException e)
									{
										// An interruption is only logged, and the wait continues
										// with the next check.
										e.printStackTrace();
									}
								}
								
								// A value of 11 means the wait ran out, and nothing is sent.
								if (iTimes < 11) 
								{
									//2.1、列表已返回，发送数字按键
									sendCommandNumber(ctx, cSendValue);
								}
							}
						}.start();
						//3、清空输入框
						tvShowValue.setText("");
					}
					else
					{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
					}
				}
		    }
		});
	}

	/**
	 * Stores the configuration without checking it. A 0 device or key id makes the matching button
	 * show a toast, and an enter mode other than 0 makes Enter show the type-error toast.
	 */
	public void init(Context ctx,
			int iEnterDeviceId, int iEnterKeyId, int iModuleDelayTime, int iEnterMode,
			int iBackDeviceId,int iBackKeyId, int iBackMode,
			int iReduceDeviceId,int iReduceKeyId, int iReduceMode,
			int iIncreaseDeviceId,int iIncreaseKeyId, int iIncreaseMode) 
	{
		this.iEnterDeviceId = iEnterDeviceId;
		this.iEnterKeyId = iEnterKeyId;
		this.iModuleDelayTime = iModuleDelayTime;
		this.iEnterMode = iEnterMode;
		
		this.iBackDeviceId = iBackDeviceId;
		this.iBackKeyId = iBackKeyId;
		this.iBackMode = iBackMode;
		
		this.iReduceDeviceId = iReduceDeviceId;
		this.iReduceKeyId = iReduceKeyId;
		this.iReduceMode = iReduceMode;
		
		this.iIncreaseDeviceId = iIncreaseDeviceId;
		this.iIncreaseKeyId = iIncreaseKeyId;
		this.iIncreaseMode = iIncreaseMode;
	}
	
	private void setShowValue()
	{
		tvShowValue.setText(cShowValue);
	}
	
	private void setTouchNumber(String cNumber)
	{
		// Digits past the third are ignored: "123" plus "4" stays "123".
		if(cShowValue.length() < 3)
		{
			cShowValue = cShowValue + cNumber;
			setShowValue();
		}
	}
	
	public void setTitle(String cName)
	{
		this.tvTitle.setText(cName);
	}
	
	/**
	 * 获取单个红外遥控器所有按键列表
	 */
	private void getsingleRemoteAllKeyList(Context ctx)
	{
		// With no enter key id, no request is sent, so the wait thread times out.
		if(iEnterKeyId != 0)
		{
			SendWaiting.RunTime(ctx);
			
			// Payload: command 24, the device id's low byte, then the key id low byte first. Key
			// id 300 (0x012C) gives 0x2C, 0x01.
			byte[] cID = new byte[4];
			cID[0] = 24;
			cID[1] = (byte)iEnterDeviceId;
			cID[2] = (byte)(iEnterKeyId);
			cID[3] = (byte)(iEnterKeyId >> 8);
			
			DataSend.hostManagement(true, (byte)0, (byte)4, cID);
		}
	}
	
	/**
	 * 发送数字遥控命令
	 */
	private void sendCommandNumber(Context ctx, String cSendValue)
	{
		// Empty input sends nothing, for example when Enter was pressed with no digits.
		if("".equals(cSendValue))
		{
			return;
		}
		
		// Without a key list nothing is sent.
		if(MyArrayList.remoteAllKeyNameList == null)
		{
			return;
		}

		int i = 0;
		int j = 0;
		int n = 0;
		int keysID = 0;
		boolean isFind = true;
		boolean islearn = true;
		int iTempChannelDelayTime = iModuleDelayTime;
		char[] remoteKey = cSendValue.toCharArray();
		
		// One 5-byte record per digit plus one for the enter key: "12" needs 15 bytes.
		byte[] cKeyId = new byte[remoteKey.length*5+5];
		
		for (i=0; i<remoteKey.length; i++)
		{
			isFind = false;
			islearn = false;
			// Linear search by key name. The first entry whose name equals the digit wins.
			for (j=0; j<ArrayListLength.getRemoteAllKeyNameListLength(); j++)
			{
				if(String.valueOf(remoteKey[i]).equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()))
				{
					isFind = true;
					keysID = MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId();
					if(MyArrayList.remoteAllKeyNameList.get(j).getLearnState() == 1)
					{
						islearn = true;
						
						// The index i+n puts digit i's record at 5*i. For i=0, n runs 0 to 4,
						// giving bytes 0 to 4. For i=1, n starts at 4, giving bytes 5 to 9. Each
						// record holds the key id (low, high), the value 1 and the delay (low,
						// high).
						cKeyId[i+n++] = (byte) (keysID & 0xff);  //Low
						cKeyId[i+n++] = (byte) (keysID >> 8);  //High
						cKeyId[i+n++] = 1;
						cKeyId[i+n++] = (byte) (iTempChannelDelayTime & 0xff);  //Low
						cKeyId[i+n] = (byte) (iTempChannelDelayTime >> 8);  //High
					}
					else
					{
						islearn = false;
					}
					break;
				}
			}
			
			// One unknown or unlearned digit aborts the whole send. A message is broadcast.
			if(isFind == false)//未找到对应名称的按键
			{
				// An empty key list also lands here on the first digit, because the inner loop
				// never sets isFind.
				String cShowMsg = new StringBuilder().append(remoteKey[i]).append(ctx.getResources().getString(R.string.noFindOfButton_Toast)).toString();
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Result_SO_Msg", cShowMsg));
				break;
			}
			
			// The digit's name matched but the key is not learned, so its record is skipped and
			// the loop stops.
			if(!islearn)
			{
				String cShowMsg = new StringBuilder().append("[").append(remoteKey[i]).append("]").append(
						ctx.getResources().getString(R.string.noLearnOfButton_Toast)).toString();
				ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Result_SO_Msg", cShowMsg));
				break;
			}
		}
		
		// The loop stops at the first failing digit, so both flags stay true only when every digit
		// passed.
		if(isFind && islearn)
		{
			// The last record always carries the enter key, sent after the digits.
			cKeyId[cKeyId.length-5] = (byte) (iEnterKeyId & 0xff);  //Low
			cKeyId[cKeyId.length-4] = (byte) (iEnterKeyId >> 8);  //High
			cKeyId[cKeyId.length-3] = 1;
			cKeyId[cKeyId.length-2] = (byte) (iTempChannelDelayTime & 0xff);  //Low
			cKeyId[cKeyId.length-1] = (byte) (iTempChannelDelayTime >> 8);  //High
		
			byte[] mByteData = new byte[cKeyId.length+3];
			mByteData[0] = (byte)26;
			mByteData[1] = (byte)iEnterDeviceId;
			// The packet count is the buffer length divided by 5, which is the digits plus one:
			// "12" gives 15/5 = 3. The packet adds 3 header bytes: command 26, device id, count.
			mByteData[2] = (byte)(cKeyId.length/5);  //包数=数据长度/5
			System.arraycopy(cKeyId, 0, mByteData, 3, cKeyId.length);

			DataSend.hostManagement(false, (byte)0, (byte)4, mByteData);
		}
	}
	
	/**
	 * 发送遥控按键
	 */
	private void sendCommandKey(Context ctx, int DeviceId, int keyid, int mode)
	{
		if(DeviceId == 0 || keyid == 0)
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		}
		else
		{
			// Only device type 3 in mode 0 is sent. Any other pair gets the type-error
			// toast.
			if((ToolClass.getDeviceType(DeviceId) == ToolClass.byteConvertInt((byte)3))
					&& (mode == ToolClass.byteConvertInt((byte)0)))
			{
				// Node id 2 gets a host packet holding one record. Other nodes get a direct device
				// command 5 carrying only the key id bytes.
				int deviceNode_id = ToolClass.getDeviceNodesId(DeviceId);
				if(deviceNode_id == 2)
				{
					// Eight bytes: bytes 6 and 7 are never written, so this record's delay field
					// is 0.
					byte[] cTempData = new byte[8];
					cTempData[0] = (byte)26;
					cTempData[1] = (byte)DeviceId;
					cTempData[2] = 1;
				
					cTempData[3] = (byte)(keyid & 0xff);  //Low
					cTempData[4] = (byte)(keyid >> 8);  //High
					cTempData[5] = 1;
					
					DataSend.hostManagement(false, (byte)0, (byte)4, cTempData);
				}
				else
				{
					DataSend.deviceManagement((byte)DeviceId, 
							(byte)5, 
							new byte[]{(byte) (keyid & 0xff),  //Low
									(byte) (keyid >> 8)  //High
								});   
				}
				
			}
			else
			{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
	}
	
	/**
	 * Turns off both clickable and enabled on every control, including the title and display.
	 * Nothing in this class turns them back on.
	 */
	public void setControlNoClick()
	{
		tvTitle.setClickable(false);
		tvShowValue.setClickable(false);
		btOneKey.setClickable(false);
		btTwoKey.setClickable(false);
		btThreeKey.setClickable(false);
		btFourKey.setClickable(false);
		btFiveKey.setClickable(false);
		btSixKey.setClickable(false);
		btSevenKey.setClickable(false);
		btEightKey.setClickable(false);
		btNineKey.setClickable(false);
		btZeroKey.setClickable(false);
		btReduceKey.setClickable(false);
		btIncreaseKey.setClickable(false);
		btBackKey.setClickable(false);
		IbCancelKey.setClickable(false);
		btEnterKey.setClickable(false);
		
		tvTitle.setEnabled(false);
		tvShowValue.setEnabled(false);
		btOneKey.setEnabled(false);
		btTwoKey.setEnabled(false);
		btThreeKey.setEnabled(false);
		btFourKey.setEnabled(false);
		btFiveKey.setEnabled(false);
		btSixKey.setEnabled(false);
		btSevenKey.setEnabled(false);
		btEightKey.setEnabled(false);
		btNineKey.setEnabled(false);
		btZeroKey.setEnabled(false);
		btReduceKey.setEnabled(false);
		btIncreaseKey.setEnabled(false);
		btBackKey.setEnabled(false);
		IbCancelKey.setEnabled(false);
		btEnterKey.setEnabled(false);
	}
}
