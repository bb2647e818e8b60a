/*
 * Volume control panel that turns a centred seek bar and a mute button into device commands. The
 * seek bar rests at 15, which stands for zero. Releasing it to the right sends an increase command
 * and releasing it to the left sends a reduce command, each carrying how many steps it moved, and
 * the bar then snaps back to 15. init must be called first to supply the node, key, delay and mode
 * values for mute, reduce and increase. While those values are zero, each action only shows a
 * toast.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;

public class ModuleGroup_Volume extends LinearLayout
{
	public TextView tvTitle;										//标题
	private TextView tvShowValue;								//显示数值
	private SeekBar sbVolume;										//设置音量
	private Button btMute;										//静音按钮
	
	private int iDeviceId = 0;									//节点号
	private int iKeyId = 0;										//静音的Key
	private int iMode = 0;										//设备模式
	
	/**
	 * The reduce and increase settings are checked independently, so one direction can work while
	 * the other still shows the setup toast.
	 */
	private int iReduceDeviceId = 0;								//减小音量的节点号
	private int iReduceKeyId = 0;									//减小音量的Key
	private int iReduceDelayTime = 0;								//减小延时时间
	private int iReduceMode = 0;									//减小音量的模式

	private int iIncreaseDeviceId = 0;							//增大音量的节点号
	private int iIncreaseKeyId = 0;								//增大音量的Key
	private int iIncreaseDelayTime = 0;							//增大延时时间
	private int iIncreaseMode = 0;								//增大音量的模式
	
	public ModuleGroup_Volume(Context context)
	{
		super(context);
	}

	public ModuleGroup_Volume(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
        // Inflates the menu layout into this view itself, so it must run before initControl looks
        // up the child views by id.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.modulegroup_volume_memu, this);
        
        initControl();
        initEvent(context);
	}

	private void initControl()
	{
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ModuleVolumeMenu);
		tvShowValue = (TextView) findViewById(R.id.Tv_ShowValue_ModuleVolumeMenu);
		sbVolume = (SeekBar) findViewById(R.id.Sb_Volume_ModuleVolumeMenu);
		btMute = (Button) findViewById(R.id.Bt_Mute_ModuleVolumeMenu);
		
		tvShowValue.setText("0");
	}

	private void initEvent(final Context ctx)
	{
		sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// Progress is measured from the centre value 15: releasing at 18 sends an increase
				// of 3, releasing at 10 sends a reduce of 5, and releasing exactly at 15 sends
				// nothing and only re-centres the bar.
				int iProgress = seekBar.getProgress();
				if(iProgress > 15)	//增加音量
				{
					// A zero node or key means this direction has no setup, so the bar is
					// re-centred and a toast asks for the key to be set.
					if(iIncreaseDeviceId == 0 || iIncreaseKeyId == 0)
					{
						sbVolume.setProgress(15);
						tvShowValue.setText("0");
						
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
						return;
					}
					
					// Only device type 3 together with mode 0 is accepted; any other combination
					// re-centres the bar and shows a type-error toast.
					if(ToolClass.getDeviceType(iIncreaseDeviceId) == ToolClass.byteConvertInt((byte) 3) &&
							iIncreaseMode == ToolClass.byteConvertInt((byte) 0))
					{
						int number = iProgress - 15;
						
						// Five-byte payload: key low byte, key high byte, step count, delay low
						// byte, delay high byte, so only the low 16 bits of key and delay are
						// sent.
						byte[] byteKeyId = new byte[]
						{
								(byte)(iIncreaseKeyId & 0xFF), (byte)(iIncreaseKeyId >> 8),
								(byte)number, 
								(byte)(iIncreaseDelayTime & 0xFF), (byte)(iIncreaseDelayTime >> 8)
						};
						sendCommand_Volume(ctx, iIncreaseDeviceId, byteKeyId);
					}
					else
					{
						sbVolume.setProgress(15);
						tvShowValue.setText("0");
						
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						return;
					}
				}
				else if(iProgress < 15)	//减小音量
				{
					if(iReduceDeviceId == 0 || iReduceKeyId == 0)
					{
						sbVolume.setProgress(15);
						tvShowValue.setText("0");
						
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
						return;
					}
					
					if(ToolClass.getDeviceType(iReduceDeviceId) == ToolClass.byteConvertInt((byte) 3) &&
							iReduceMode == ToolClass.byteConvertInt((byte) 0))
					{
						// Math.abs turns the leftward offset into a positive step count, e.g.
						// progress 12 gives 3.
						int number = Math.abs(15 - iProgress);
						
						byte[] byteKeyId = new byte[]
						{
								(byte)(iReduceKeyId & 0xFF), (byte)(iReduceKeyId >> 8),
								(byte)number, 
								(byte)(iReduceDelayTime & 0xFF), (byte)(iReduceDelayTime >> 8)
						};
						sendCommand_Volume(ctx, iReduceDeviceId, byteKeyId);
					}
					else
					{
						sbVolume.setProgress(15);
						tvShowValue.setText("0");
						
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						return;
					}
				}
				
				// Reached after a successful send or a release at exactly 15, so the next drag
				// always starts from zero.
				sbVolume.setProgress(15);
				tvShowValue.setText("0");
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				// Shows the signed offset while dragging, e.g. progress 12 shows -3; the
				// setProgress(15) calls above also pass through here when the position changes.
				String cValue = String.valueOf(progress - 15);
				tvShowValue.setText(cValue);
			}
		});
		
		btMute.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v) {
				
				// Uses the mute node and key stored by init; all checks happen in
				// sendCommand_Mute.
				sendCommand_Mute(ctx, iDeviceId, iKeyId);
			}
		});
	}
	
	/**
	 * Only stores the values; nothing is sent here, and each later touch reads the fields at that
	 * moment.
	 */
	public void init(int deviceId, int keyId, int mode,
			int reduceDeviceId, int reduceKeyId, int reduceDelayTime, int reduceMode,
			int increaseDeviceId, int increaseKeyId, int increaseDelayTime, int increaseMode)
	{
		iDeviceId = deviceId;
		iKeyId = keyId;
		iMode = mode;
		
		iReduceDeviceId = reduceDeviceId;
		iReduceKeyId = reduceKeyId;
		iReduceDelayTime = reduceDelayTime;
		iReduceMode = reduceMode;
		
		iIncreaseDeviceId = increaseDeviceId;
		iIncreaseKeyId = increaseKeyId;
		iIncreaseDelayTime = increaseDelayTime;
		iIncreaseMode = increaseMode;
	}
	
	private void sendCommand_Volume(Context ctx, int deviceId, byte[] byteKeyId)
	{
		// Prepends the three header bytes 26, the node number cast to one byte, and 1, so a
		// five-byte volume payload becomes eight bytes.
		byte[] mByteData = new byte[byteKeyId.length + 3];
		mByteData[0] = 26;
		mByteData[1] = (byte)(deviceId);
		mByteData[2] = 1;
		System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);
		
		DataSend.hostManagement(false, (byte) 0, (byte) 4, mByteData);
	}
	
	private void sendCommand_Mute(final Context ctx, int deviceId, int noteNoId)
	{
		if(deviceId == 0 || noteNoId == 0)
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
			return;
		}
		else
		{
			// Mute needs device type 3 like the volume directions, but it checks the shared iMode
			// field.
			if((ToolClass.getDeviceType(deviceId)) == ToolClass.byteConvertInt((byte) 3)
					&& iMode == ToolClass.byteConvertInt((byte) 0))
			{
				// If getDeviceNodesId returns 2, the node gets a host frame laid out like a volume
				// frame with step count 1 and delay 0; any other node gets only the two key bytes
				// through deviceManagement command 5.
				if(ToolClass.getDeviceNodesId(deviceId) == 2)
				{
					byte[] byteKeyId = new byte[]
					{
						26,
						(byte)(deviceId),
						1,
						(byte)(noteNoId & 0xFF), (byte)(noteNoId >> 8),
						1,
						0,
						0
					};
					
					DataSend.hostManagement(false, (byte) 0, (byte) 4, byteKeyId);
				}
				else
				{
					byte[] byteKeyId = new byte[]
					{
						(byte)(noteNoId & 0xFF), (byte)(noteNoId >> 8)
					};
					
					DataSend.deviceManagement((byte)deviceId, (byte) 5, byteKeyId);
				}
			}
			else
			{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
				return;
			}
		}
	}
	
	public void setTitle(String cName)
	{
		tvTitle.setText(cName);
	}

	public void setControlNoClick()
	{
		// Both clickable and enabled are cleared, so the seek bar stops responding to drags as
		// well as taps.
		tvTitle.setClickable(false);
		tvShowValue.setClickable(false);
		btMute.setClickable(false);
		sbVolume.setClickable(false);
		
		tvTitle.setEnabled(false);
		tvShowValue.setEnabled(false);
		btMute.setEnabled(false);
		sbVolume.setEnabled(false);
	}
}
