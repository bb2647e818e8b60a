/*
 * Light control panel with off and on buttons, a brightness seek bar, a percentage label and a
 * status icon. It drives a single device or a group, depending on the mode passed to init. Mode 0
 * needs a device of type 11 and mode 12 needs a group of group type 11; for any other mode the
 * buttons show a type-error toast. Brightness is sent only when the bar is released, and the label
 * then shows it as a percentage of 254. init reads the current brightness and on/off state from
 * MyArrayList.deviceList in mode 0 before choosing the status icon.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;

public class ModuleGroup_Zlight extends LinearLayout
{
	public TextView tvTitle;					//标题
	private Button btOff;							//关闭按钮
	private SeekBar sbBrightness;					//亮度条
	private Button btOn;							//开启按钮
	private TextView tvShowValue;					//显示亮度数值
	private ImageView ivStatus;						//灯状态
	
	/**
	 * Zero means no target is set; every send path checks this first and shows a toast instead of
	 * sending.
	 */
	private int iDeviceId = 0;					//节点号
	private int iMode = 0;						//模式
	/**
	 * Filled by initZlight from the device list; setStatusImage treats 1 as on and any other value
	 * as off.
	 */
	private int iOnoff = 0;						//开启状态

	public ModuleGroup_Zlight(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
        // Inflates the menu layout into this view, so it must run before initControl finds the
        // child views.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.modulegroup_zlight_memu, this);
        
        initControl();
        initEvent(context);
	}

	private void initControl()
	{
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ModuleZlightMenu);
		btOff = (Button) findViewById(R.id.Off_ModuleZlightMenu);
		sbBrightness = (SeekBar) findViewById(R.id.Sb_Brightness_ModuleZlightMenu);
		btOn = (Button) findViewById(R.id.On_ModuleZlightMenu);
		tvShowValue = (TextView) findViewById(R.id.Tv_ShowValue_ModuleZlightMenu);
		ivStatus = (ImageView) findViewById(R.id.Iv_Status_ModuleZlightMenu);
	}

	private void initEvent(final Context ctx)
	{
		btOff.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				sendMode(ctx, 0);
			}
		});
		
		sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Releasing the bar is the only trigger for a brightness send.
				if(iDeviceId == 0)
				{
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
				}
				else
				{
					int iValue = seekBar.getProgress();
					
					// For modes other than 0 and 12 a release does nothing at all, not even a
					// toast, unlike the buttons.
					if(iMode == ToolClass.byteConvertInt((byte) 0))	//普通设备
					{
						if(ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 11))
						{
							SendWaiting.RunTime(ctx);
							// Device command 2 with the bytes 17, the brightness cast to one byte,
							// and 0.
							DataSend.deviceManagement((byte)iDeviceId, 
								(byte) 2, 
								new byte[]{17, (byte)iValue, 0});
							
		                	// Converts the value to a percent of 254 and rounds it with the
		                	// pattern "0": for example, 127 shows 50% and 200 (78.74) shows 79%.
		                	float mValue = (((float)iValue / 254) * 100);
		    				DecimalFormat df = new DecimalFormat("0");//取整显示
	
		    				tvShowValue.setText(new StringBuilder(String.valueOf(df.format(mValue))).append("%").toString());
		    				
						}
						else
						{
							Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						}
					}
					else if(iMode == ToolClass.byteConvertInt((byte) 12))	//群组设备
					{
						if(ToolClass.getDeviceGroupType(iDeviceId) ==  ToolClass.byteConvertInt((byte) 11))
						{
							SendWaiting.RunTime(ctx);	
							// Eight-byte group frame: 5, the group number, 11, 2, 3, then 17, the
							// brightness and 0, the same tail as the single-device payload.
							byte[] byteKeyId = new byte[]
							{
								5,
								(byte)iDeviceId,
								11,
								2,
								3,
								17,
								(byte)iValue,
								0
							};
						
							// The label changes only if hostManagement returns normally; on an
							// exception a send-failed toast appears and the old percentage stays.
							try 
							{  
								DataSend.hostManagement(false, (byte) 0, (byte) 12, byteKeyId);
								float mValue = (((float)iValue / 254) * 100);
			    				DecimalFormat df = new DecimalFormat("0");	//取整显示
			
			    				tvShowValue.setText(new StringBuilder(String.valueOf(df.format(mValue))).append("%").toString());
							}  
							catch (Exception e)
							{  
								Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));	        				
							}  
						}
						else
						{
							Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						}
					}
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			// Left empty, so the label does not follow the thumb during a drag.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		btOn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				sendMode(ctx, 1);
			}
		});
	}
	
	/**
	 * Creates the panel without inflating the menu layout or attaching listeners; only iDeviceId
	 * is set.
	 */
	public ModuleGroup_Zlight(Context context, int deviceId)
	{
		super(context);

		iDeviceId = deviceId;
	}
	
	/**
	 * initZlight must run before setStatusImage, because the icon choice reads the iOnoff value
	 * that the lookup sets.
	 */
	public void init(int deviceId, int mode)
	{
		iDeviceId = deviceId;
		iMode = mode;
		
		initZlight();
		setStatusImage();
	}
	
	/**
	 * Routes an off (0) or on (1) request by mode: 0 goes to the single-device sender, 12 to the
	 * group sender, and anything else gets a type-error toast.
	 */
	private void sendMode(Context ctx, int iOnOff)
	{
		if(iMode == ToolClass.byteConvertInt((byte) 0))
		{
			sendCommand(ctx, iOnOff);
		}
		else if(iMode == ToolClass.byteConvertInt((byte) 12))
		{
			sendCommand_Group(ctx, iOnOff);
		}
		else
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
	}
	
	/********** 普通设备发送开关指令 **********/
	private void sendCommand(Context ctx, int onOff)
	{
		if(iDeviceId == 0)
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		}
		else
		{
			if((ToolClass.getDeviceType(iDeviceId)) == ToolClass.byteConvertInt((byte) 11))
			{
				SendWaiting.RunTime(ctx);
				// Device command 2 with the two bytes 1 and the on/off value.
				DataSend.deviceManagement((byte)iDeviceId, 
						(byte) 2, 
						new byte[]{1, (byte)onOff});
			}
			else
			{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
	}
	
	/********** 群组设备发送开关指令 **********/
	private void sendCommand_Group(Context ctx, int onOff)
	{
		if(iDeviceId == 0)
		{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));
		}
		else
		{
			if(ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte) 11))
			{
				SendWaiting.RunTime(ctx);	
				// Starts with the same four bytes as the brightness frame (5, group number, 11,
				// 2), followed by 2, 1 and the on/off value instead of 3, 17, brightness and 0.
				byte[] byteKeyId = new byte[]
				{
					5,
					(byte)iDeviceId,
					11,
					2,
					2,
					1,
					(byte)onOff
				};
				
				// A failure only shows a toast; nothing else in the panel changes.
				try 
				{  
					DataSend.hostManagement(false, (byte) 0, (byte) 12, byteKeyId);
				}  
				catch (Exception e)
				{  
					Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));	        				
				}  
			}
			else
			{
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}
		}
	}
	
	/********** 显示标题 **********/
	public void setTitle(String cName)
	{
		tvTitle.setText(cName);
	}
	
	/********** 设置不可操作 **********/
	public void setControlNoClick()
	{
		// Both clickable and enabled are cleared on the title, buttons and seek bar; the
		// percentage label and status icon are left unchanged.
		tvTitle.setClickable(false);
		btOff.setClickable(false);
		sbBrightness.setClickable(false);
		btOn.setClickable(false);
		
		tvTitle.setEnabled(false);
		btOff.setEnabled(false);
		sbBrightness.setEnabled(false);
		btOn.setEnabled(false);
	}
	
	/********** 从设备列表读取亮度与开关状态 **********/
	private void initZlight()
	{
		if(iMode == ToolClass.byteConvertInt((byte) 0))	//普通设备
		{
			// Linear scan that stops at the first entry whose id matches. If none matches, the
			// bar, label and iOnoff keep their current values, and group mode skips the lookup
			// entirely.
			for(int i = 0; i < ArrayListLength.getDeviceListLength(); i++)
			{
				if(iDeviceId == MyArrayList.deviceList.get(i).getDeviceId())
				{
					sbBrightness.setProgress(MyArrayList.deviceList.get(i).getNodesData2());
					iOnoff = MyArrayList.deviceList.get(i).getNodesData1();
					
                	float mValue = (((float)MyArrayList.deviceList.get(i).getNodesData2() / 254) * 100);
    				DecimalFormat df = new DecimalFormat("0");//取整显示

    				tvShowValue.setText(new StringBuilder(String.valueOf(df.format(mValue))).append("%").toString());
					
					break;
				}
			}
		}
	}
	
	/********** 设置状态图标 **********/
	private void setStatusImage()
	{
		// Only a positive node number shows the icon. Mode 0 sets the on or off picture as the
		// background, mode 12 sets the group picture as the image content, and other modes leave
		// the icon as it was.
		if(iDeviceId > 0)
		{
			if(iMode == ToolClass.byteConvertInt((byte) 0))	//普通设备
			{
				ivStatus.setVisibility(VISIBLE);
				if(iOnoff == 1)
				{
					ivStatus.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_zlight_on));
				}
				else
				{
					ivStatus.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_zlight));
				}
			}
			else if(iMode == ToolClass.byteConvertInt((byte) 12))	//群组设备
			{
				ivStatus.setVisibility(VISIBLE);
				ivStatus.setImageResource(R.drawable.device_zlight_group);
			}
		}
		else
		{
			ivStatus.setVisibility(GONE);
		}
	}
}
