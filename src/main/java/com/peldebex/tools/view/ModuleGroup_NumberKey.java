/*
 * Provides a numeric keypad that collects up to six digits and, on confirm, sends them as one
 * command of key entries for a configured device. The confirm handler first checks the device id,
 * key id, device type and mode set by init. It then asks the host for the device's key name list
 * and starts a thread that waits on InitSystem.stopThread before it calls sendCommandNumber.
 * sendCommandNumber looks up each digit by name in MyArrayList.remoteAllKeyNameList and sends only
 * when every digit is found and learned, adding a final entry for the module's own key id. The
 * favorite button instead opens the MyFavorite screen with the same module settings.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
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
import com.peldebex.main.scene.MyFavorite;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class ModuleGroup_NumberKey extends LinearLayout {
	/**
	 * Holds the digits typed so far, at most six; it is cleared when confirm hands the digits to
	 * the send thread.
	 */
	public String cShowValue = ""; // 值
	
	private int iDeviceId = 0;
	private int iKeyId = 0;
	private int iModuleDelayTime = 0;
	private int iMode = 0;
	
	public TextView tvTitle = null; // 标题
	
	private TextView tvShowValue = null; // 值
	
	private Button btMyFavorite = null; // 我的收藏
	
	private Button btOne = null; // 1
	private Button btTwo = null; // 2
	private Button btThree = null; // 3
	private Button btFour = null; // 4
	private Button btFive = null; // 5
	private Button btSix = null; // 6
	private Button btSeven = null; // 7
	private Button btEight = null; // 8
	private Button btNine = null; // 9
	private Button btZero = null; // 0
	
	private ImageButton ibCancel = null; // 取消
	
	private Button btEnter = null; // 确认
	
	
	public ModuleGroup_NumberKey(Context context) {
		super(context);
	}
	
	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 */
	public ModuleGroup_NumberKey(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 加载布局文件
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.modulegroup_numberkey_memu, this);

		initControl();
		initEvent(context);
	}

	/**
	 * 控件初始化
	 */
	private void initControl() {
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ModuleNumberKeyMenu);
		tvShowValue = (TextView) findViewById(R.id.Tv_ShowValue_ModuleNumberKeyMenu);
		btMyFavorite = (Button) findViewById(R.id.Bt_MyFavorite_ModuleNumberKeyMenu);
		btOne = (Button) findViewById(R.id.Bt_OneKey_ModuleNumberKeyMenu);
		btTwo = (Button) findViewById(R.id.Bt_TwoKey_ModuleNumberKeyMenu);
		btThree = (Button) findViewById(R.id.Bt_ThreeKey_ModuleNumberKeyMenu);
		btFour = (Button) findViewById(R.id.Bt_FourKey_ModuleNumberKeyMenu);
		btFive = (Button) findViewById(R.id.Bt_FiveKey_ModuleNumberKeyMenu);
		btSix = (Button) findViewById(R.id.Bt_SixKey_ModuleNumberKeyMenu);
		btSeven = (Button) findViewById(R.id.Bt_SevenKey_ModuleNumberKeyMenu);
		btEight = (Button) findViewById(R.id.Bt_EightKey_ModuleNumberKeyMenu);
		btNine = (Button) findViewById(R.id.Bt_NineKey_ModuleNumberKeyMenu);
		btZero = (Button) findViewById(R.id.Bt_ZeroKey_ModuleNumberKeyMenu);
		ibCancel = (ImageButton) findViewById(R.id.Ib_Cancel_ModuleNumberKeyMenu);
		btEnter = (Button) findViewById(R.id.Bt_Enter_ModuleNumberKeyMenu);
	}

	/**
	 * 事件初始化
	 */
	private void initEvent(final Context ctx) {
		// 我的收藏
		btMyFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike confirm, this check covers only the device id, key id and device type,
				// not the mode.
				if( iDeviceId == 0 || iKeyId == 0 ){
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
					return;
				}else if( ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte)3) ){
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
					return;
				}
				
				ctx.startActivity(new Intent( ctx, MyFavorite.class ).putExtra("moduleDeviceId", iDeviceId)
						.putExtra("moduleKeyId", iKeyId).putExtra("moduleDelayTime", iModuleDelayTime));
			}
		});

		// 1
		btOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTouchNumber("1");
			}
		});
		
		// 2
		btTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTouchNumber("2");
			}
		});
		
		// 3
		btThree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTouchNumber("3");
			}
		});
		
		// 4
		btFour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTouchNumber("4");
			}
		});
		
		// 5
		btFive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTouchNumber("5");
			}
		});
		
		// 6
		btSix.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTouchNumber("6");
			}
		});
		
		// 7
		btSeven.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTouchNumber("7");
			}
		});
		
		// 8
		btEight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTouchNumber("8");
			}
		});
		
		// 9
		btNine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTouchNumber("9");
			}
		});
		
		// 0
		btZero.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTouchNumber("0");
			}
		});
		
		// 取消键入
		ibCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the last digit; an empty entry is left unchanged.
				if( cShowValue.length() > 0 ){
					cShowValue = cShowValue.substring(0, cShowValue.length()-1);
					setShowValue();
				}
			}
		});
		
		// 确认键入
		btEnter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否有设置按钮
				if( iDeviceId == 0 || iKeyId == 0 ){
					// A missing device or key id also wipes the typed digits, while the type or
					// mode mismatch below keeps them.
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
					tvShowValue.setText("");
					cShowValue = "";
					return;
				}else if( ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte)3) || iMode != ToolClass.byteConvertInt((byte)0) ){
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
					return;
				}

				// The request goes out before the wait thread starts; sendCommandNumber later
				// reads MyArrayList.remoteAllKeyNameList to resolve the digit names.
				getsingleRemoteAllKeyList(ctx); // 得到按键选项名称列表
				
				// The flag is reset before the thread starts, so a leftover true value cannot end
				// the wait at once.
				InitSystem.stopThread = false;
				// The digits are taken and cleared here, so digits typed during the wait start the
				// next number instead of joining this one.
				final String cSendValue = cShowValue;
				cShowValue = "";
				new Thread("ModuleChannelKey"){
					public void run(){
						int w = 0;

						// The loop ends early only when InitSystem.stopThread turns true, which
						// nothing in this class does; otherwise it gives up after
						// WAIT_CYCLECOUNT_NORMAL sleeps of WAIT_INTERVAL_TIME each.
						while( !InitSystem.stopThread ){
							w += 1;
							if( w > InitSystem.WAIT_CYCLECOUNT_NORMAL ){
								break;
							}

							try {
								Thread.sleep(InitSystem.WAIT_INTERVAL_TIME);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						// w stays within the limit only if the flag turned true in time; with a
						// limit of 10, a flag set during the third sleep leaves w at 3 and the
						// digits are sent, while running out leaves w at 11 and only logs.
						if( w <= InitSystem.WAIT_CYCLECOUNT_NORMAL ){
							sendCommandNumber(ctx, cSendValue); // 发送数值红外指令
						}else{
							Log.e("数字模组", "红外指令中止");
						}
					}
				}.start();
				
				// Only the label is cleared here on the UI thread; cShowValue was already emptied
				// before the thread started.
				tvShowValue.setText("");
			}
		});
	}
	
	public void init( Context ctx, int deviceId, int keyId, int moduleDelayTime, int mode ){
		iDeviceId = deviceId;
		iKeyId = keyId;
		iModuleDelayTime = moduleDelayTime;
		iMode = mode;
	}
	
	/**
	 * 设置显示的数值
	 */
	private void setShowValue(){
		tvShowValue.setText(cShowValue);
	}
	
	/**
	 * 获取输入的数字
	 * @param cNumber
	 */
	private void setTouchNumber( String cNumber ){
		// Caps the input at six digits; presses beyond that are ignored.
		if( cShowValue.length() < 6 ){
			cShowValue += cNumber;
			setShowValue();
		}
	}
	
	/**
	 * 获取按键名称列表
	 */
	private void getsingleRemoteAllKeyList(Context ctx){
		// Sends a four-byte request of a command byte, the device id and the key id low and high
		// bytes; the first hostManagement argument is true here, where both send commands pass
		// false.
		if( iKeyId != 0 ){
			SendWaiting.RunTime(ctx);

			byte[] mDataTemp = {0x18, (byte)(iDeviceId), (byte)(iKeyId & 0xff), (byte)(iKeyId >> 8)};
			
			DataSend.hostManagement(true, (byte)0, (byte)4, mDataTemp);
		}
	}
	
	/**
	 * 发送数值红外指令
	 */
	private void sendCommandNumber(Context ctx, String cSendValue){
		// Nothing is sent when the digits are empty or the key name list has not been loaded.
		if( !"".equals(cSendValue) && MyArrayList.remoteAllKeyNameList != null ){
			int iDelay = iModuleDelayTime;
			char[] cKeyName = cSendValue.toCharArray();
			
			int iKeyLen = cKeyName.length;
			// Each digit needs a five-byte entry, and one more entry is added for the module key,
			// so "12" needs 15 bytes.
			int iArryLen = iKeyLen * 5 + 5;
			byte[] byteKeyId = new byte[iArryLen];
			
			boolean isFind = true;
			boolean isLearn = true;
			int k = 0;
			
			for( int i = 0; i < iKeyLen; i++ ){
				isFind = false;
				isLearn = false;
				
				// Only the first entry whose name equals the digit counts: it is used if its learn
				// state is 1, and otherwise the digit fails without searching further.
				for( int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++ ){
					if( String.valueOf(cKeyName[i]).equals(MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyName()) ){
						isFind = true;
						
						int iKeyTemp = MyArrayList.remoteAllKeyNameList.get(j).getRemoteKeyId();
						if( MyArrayList.remoteAllKeyNameList.get(j).getLearnState() == 1 ){
							isLearn = true;
							
							// i+k is always 5*i here, because each earlier digit moved k forward
							// by 4; digit 0 fills bytes 0 to 4 and digit 1 fills bytes 5 to 9.
							byteKeyId[i+k] = (byte)(iKeyTemp & 0x00FF);
							k += 1;
							byteKeyId[i+k] = (byte)(iKeyTemp >> 8);
							k += 1;
							// Each digit entry carries 1 in its third byte, the position where the
							// volume command puts its step count.
							byteKeyId[i+k] = 0x01;
							k += 1;
							byteKeyId[i+k] = (byte)(iDelay & 0x00FF);
							k += 1;
							byteKeyId[i+k] = (byte)(iDelay >> 8);
							
							break;
						}else{
							isLearn = false;
							
							break;
						}
					}
				}
				
				// Any unknown or unlearned digit stops the whole command. The message is broadcast
				// and nothing is sent.
				if( !isFind ){
					ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Result_SO_Msg", 
							String.valueOf(cKeyName[i]) + ctx.getResources().getString(R.string.noFindOfButton_Toast)));
					break;
				}
				
				if( !isLearn ){
					ctx.sendBroadcast(new Intent("com.ka.action.SCENE_OPERATION_ACTION").putExtra("Result_SO_Msg", 
							"[" + cKeyName[i] + "]" + ctx.getResources().getString(R.string.noLearnOfButton_Toast)));
					break;
				}
			}
			
			// Both flags describe the last digit handled, and any failure breaks out right after
			// that digit, so both are true only when every digit passed.
			if( isFind && isLearn ){
				// The closing entry uses the module's own key id, with the same count byte of 1
				// and the same delay.
				byteKeyId[iArryLen-5] = (byte)(iKeyId & 0x00FF);
				byteKeyId[iArryLen-4] = (byte)(iKeyId >> 8);
				byteKeyId[iArryLen-3] = 0x01;
				byteKeyId[iArryLen-2] = (byte)(iDelay & 0x00FF);
				byteKeyId[iArryLen-1] = (byte)(iDelay >> 8);
				
				byte[] mByteData = new byte[byteKeyId.length+3];
				mByteData[0] = 0x1a;
				mByteData[1] = (byte)(iDeviceId);
				// The channel count is the number of five-byte entries, which is the digit count
				// plus one, so "12" gives 3 and an 18-byte packet.
				mByteData[2] = (byte)(byteKeyId.length / 5);
				System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
				
				DataSend.hostManagement(false, (byte)0, (byte)4, mByteData);
			}
		}
	}
	
	public void setTitle( String cName ){
		tvTitle.setText(cName);
	}
	
	/**
	 * 控件设为不可点击
	 */
	public void setControlNoClick(){
		// Each keypad button and both text views lose their clickable and enabled state, so no
		// digit, cancel or confirm press reaches its listener.
		tvTitle.setClickable(false);
		tvShowValue.setClickable(false);
		
		btOne.setClickable(false);
		btTwo.setClickable(false);
		btThree.setClickable(false);
		btFour.setClickable(false);
		btFive.setClickable(false);
		btSix.setClickable(false);
		btSeven.setClickable(false);
		btEight.setClickable(false);
		btNine.setClickable(false);
		btZero.setClickable(false);
		ibCancel.setClickable(false);
		btEnter.setClickable(false);
		
		tvTitle.setEnabled(false);
		tvShowValue.setEnabled(false);
		
		btOne.setEnabled(false);
		btTwo.setEnabled(false);
		btThree.setEnabled(false);
		btFour.setEnabled(false);
		btFive.setEnabled(false);
		btSix.setEnabled(false);
		btSeven.setEnabled(false);
		btEight.setEnabled(false);
		btNine.setEnabled(false);
		btZero.setEnabled(false);
		ibCancel.setEnabled(false);
		btEnter.setEnabled(false);
	}
}
