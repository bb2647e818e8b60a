/*
 * A LinearLayout panel that sends colour and effect commands to one lighting device or a device
 * group. The XML constructor inflates the layout, binds the swatches and buttons, and attaches
 * click handlers. init then stores the target id and mode and paints the six swatches from a
 * reversed hue spectrum. Each click runs the same checks: a non-zero id, a known mode, then a
 * device or group type of 12. Only then does it start SendWaiting and send either a per-device
 * payload through DataSend.deviceManagement or a framed group message through
 * DataSend.hostManagement.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.graphics.Color;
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
import com.peldebex.tools.service.SendWaiting;

public class ModuleGroup_Zlighthue extends LinearLayout {

	public TextView tvTitle;
	private TextView tvRedColor, tvOrangeColor, tvYellowColor, tvGreenColor, tvBlueColor, tvPurpleColor;
	private Button btGradient, btStopChange, btShazam;
	
	/**
	 * Zero means no target has been set, and every send path stops on it with the setKeyValue
	 * toast, so init must supply a non-zero id before any click can send.
	 */
	private int iDeviceId = 0;
	/**
	 * Compared against ToolClass.byteConvertInt of 0, which takes the single-device path, and of
	 * 12, which takes the group path; any other value only shows the type-error toast.
	 */
	private int iMode = 0;
	/**
	 * These values are never changed in this class and are read only by the single-device gradient
	 * and shazam payloads. The group frames use literal bytes instead: 0x05, 0x1E (30) and 0xFE
	 * (254) match the defaults here, so changing these fields does not affect group commands.
	 */
	private int iTimeShazam = 5;
	private int iTimeGradient = 30;
	private int iBrightness = 254;
	private int iSat = 0;
	private int iHue = 0;
	
	/**
	 * Seven opaque ARGB stops going red, magenta, blue, cyan, green, yellow, red. The first and
	 * last entries are equal, so the interpolated colour wraps around the hue circle without a
	 * seam.
	 */
	private int[] mSpectrumColorsRev = {
				0xFFFF0000,0xFFFF00FF,0xFF0000FF,
				0xFF00FFFF,0xFF00FF00,0xFFFFFF00,0xFFFF0000
			};
	
	/**
	 * Only stores the device id. The layout, view fields and click handlers are set up only by the
	 * AttributeSet constructor.
	 */
	public ModuleGroup_Zlighthue(Context context, int iDeviceId) {
		super(context);
		this.iDeviceId = iDeviceId;
	}
	
	/**
	 * initControl must run before initEvent, because the handlers are attached to the views that
	 * initControl looks up in the freshly inflated layout.
	 */
	public ModuleGroup_Zlighthue(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.modulegroup_zlighthue_memu, this);
		initControl();
		initEvent(context);
	}
	
	private void initControl(){
		tvTitle = (TextView)findViewById(R.id.Tv_Title_ModuleZlightHueMenu);
		tvRedColor = (TextView)findViewById(R.id.Tv_RedColor_ModuleZlightHueMenu);
		tvOrangeColor = (TextView)findViewById(R.id.Tv_OrangeColor_ModuleZlightHueMenu);
		tvYellowColor = (TextView)findViewById(R.id.Tv_YellowColor_ModuleZlightHueMenu);
		tvGreenColor = (TextView)findViewById(R.id.Tv_GreenColor_ModuleZlightHueMenu);
		tvBlueColor = (TextView)findViewById(R.id.Tv_BlueColor_ModuleZlightHueMenu);
		tvPurpleColor = (TextView)findViewById(R.id.Tv_PurpleColor_ModuleZlightHueMenu);
		
		btGradient = (Button)findViewById(R.id.Bt_Gradient_ModuleZlightHueMenu);
		btStopChange = (Button)findViewById(R.id.Bt_StopChange_ModuleZlightHueMenu);
		btShazam = (Button)findViewById(R.id.Bt_Shazam_ModuleZlightHueMenu);
	}
	
	/**
	 * The six swatches pass fixed indexes 0 to 5 to sendMode. The three buttons repeat the id,
	 * mode and type checks inline and build their own payloads.
	 */
	private void initEvent(final Context ctx){
		tvRedColor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMode(ctx, 0);
			}
		});
		
		tvOrangeColor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMode(ctx, 1);
			}
		});
		
		tvYellowColor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMode(ctx, 2);
			}
		});
		
		tvGreenColor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMode(ctx, 3);
			}
		});
		
		tvBlueColor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMode(ctx, 4);
			}
		});
		
		tvPurpleColor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMode(ctx, 5);
			}
		});
		
		btGradient.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(iDeviceId == 0){
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));					
				}else{
					if(iMode == ToolClass.byteConvertInt((byte) 0)){
						if(ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte) 12)){
							Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						}else{
							SendWaiting.RunTime(ctx);
							// The per-device payload starts with 0x51 followed by the timing
							// field, brightness, saturation and hue, each truncated to a byte.
							DataSend.deviceManagement((byte) iDeviceId, (byte) 2, new byte[]{0x51, (byte) iTimeGradient, (byte) iBrightness, (byte) iSat, (byte) iHue});
						}
					}else if(iMode == ToolClass.byteConvertInt((byte) 12)){
						if(ToolClass.getDeviceGroupType(iDeviceId) != ToolClass.byteConvertInt((byte) 12)){
							Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						}else{
							SendWaiting.RunTime(ctx);
							// In every group frame in this class, the third byte is the type value
							// that was just checked and the fifth byte equals the number of bytes
							// after it (here 0x05 before five bytes).
							byte[] data = {0x05, (byte) iDeviceId, 0x0C, 0x02, 0x05, 0x51, 0x1E, (byte) 0xFE, (byte) 0xFE, 0x01};
							// Only the group send is wrapped in try. On failure a toast is shown
							// after SendWaiting has already been started.
							try {
								DataSend.hostManagement(false, (byte) 0, (byte) 12, data);
							} catch (Exception e) {
								Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
								return;
							}
						}
					}else{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
					}
				}
			}
		});
		
		btStopChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(iDeviceId == 0){
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));					
				}else{
					if(iMode == ToolClass.byteConvertInt((byte) 0)){
						if(ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte) 12)){
							Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						}else{
							SendWaiting.RunTime(ctx);
							// Stopping sends the two bytes 0x01, 0x00, and the group frame below
							// carries the same two bytes after its count byte 0x02.
							DataSend.deviceManagement((byte) iDeviceId, (byte) 2, new byte[] { 0x01, 0x00});
						}
					}else if(iMode == ToolClass.byteConvertInt((byte) 12)){
						if(ToolClass.getDeviceGroupType(iDeviceId) != ToolClass.byteConvertInt((byte) 12)){
							Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						}else{
							SendWaiting.RunTime(ctx);
							byte[] data = {0x05, (byte) iDeviceId, 0x0C, 0x02, 0x02, 0x01, 0x00};
							try {
								DataSend.hostManagement(false, (byte) 0, (byte) 12, data);
							} catch (Exception e) {
								Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
								return;
							}
						}
					}else{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
					}
				}
			}
		});
		
		btShazam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(iDeviceId == 0){
					Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));					
				}else{
					if(iMode == ToolClass.byteConvertInt((byte) 0)){
						if(ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte) 12)){
							Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						}else{
							SendWaiting.RunTime(ctx);
							// Same shape as the gradient payload, but it sends iTimeShazam (5)
							// instead of iTimeGradient.
							DataSend.deviceManagement((byte) iDeviceId, (byte) 2, new byte[]{0x51, (byte) iTimeShazam, (byte) iBrightness, (byte) iSat, (byte) iHue});
						}
					}else if(iMode == ToolClass.byteConvertInt((byte) 12)){
						if(ToolClass.getDeviceGroupType(iDeviceId) != ToolClass.byteConvertInt((byte) 12)){
							Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
						}else{
							SendWaiting.RunTime(ctx);
							byte[] data = {0x05, (byte) iDeviceId, 0x0C, 0x02, 0x05, 0x51, 0x05, (byte) 0xFE, (byte) 0xFE, 0x01};
							try {
								DataSend.hostManagement(false, (byte) 0, (byte) 12, data);
							} catch (Exception e) {
								Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
								return;
							}
						}
					}else{
						Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
					}
				}
			}
		});
	}
	
	/**
	 * Sets the target and mode that all click handlers read, then repaints the swatches.
	 */
	public void init(int iDeviceId, int iMode){
		this.iDeviceId = iDeviceId;
		this.iMode = iMode;
		this.setBlockColor();
	}
	
	/**
	 * Positions are 42 apart on a 0 to 255 scale, so the six swatches span 0 to 210 of the
	 * spectrum.
	 */
	private void setBlockColor(){
		tvRedColor.setBackgroundColor(getColor(0));
		tvOrangeColor.setBackgroundColor(getColor(42));
		tvYellowColor.setBackgroundColor(getColor(84));
		tvGreenColor.setBackgroundColor(getColor(126));
		tvBlueColor.setBackgroundColor(getColor(168));
		tvPurpleColor.setBackgroundColor(getColor(210));
	}
	
	/**
	 * Maps a position to a colour by dividing by 255 and inverting. For 0, unit is 0, the inverted
	 * value is 1, and interpColor returns the last stop, red. For 42, unit is about 0.165,
	 * inverted it is about 0.835, and interpColor blends near the yellow-to-red end. A negative
	 * input is shifted up by one before inverting.
	 */
	private int getColor(int iColor){
		float unit = (float) iColor/255f;
		if (unit < 0) { unit += 1; }
		unit = 1 - unit;
		return interpColor(mSpectrumColorsRev, unit);
	}
	
	/**
	 * Values at or past either end clamp to the first or last stop. Otherwise unit is scaled by
	 * the six segments between seven stops and the two neighbouring stops are blended.
	 */
	private int interpColor(int colors[], float unit) {
        if (unit <= 0) { return colors[0]; }
        if (unit >= 1) { return colors[colors.length - 1]; }

        float p = unit * (colors.length - 1);
        // Because unit is strictly below 1 here, p is below 6 and i is at most 5, so colors[i + 1]
        // stays in range. For unit 0.835, p is 5.01, i is 5 and the fraction is about 0.012, which
        // blends yellow into red and gives green 252.
        int i = (int)p;
        p -= i;

        // now p is just the fractional part [0...1) and i is the index
        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    /**
     * Linear blend per channel with rounding. For s 255, d 0 and p 0.5, the result is 255 +
     * round(-127.5), which is 255 - 127 = 128.
     */
    private int ave(int s, int d, float p) {
        return s + Math.round(p * (d - s));
    }
    
	/**
	 * The swatch index is turned into the sent value by ToolClass.getZlightHueDefaultColor,
	 * separately from the shade getColor painted on that swatch.
	 */
	private void sendMode(Context ctx, int iColor){
    	if(iMode == ToolClass.byteConvertInt((byte) 0)){
    		sendCommand(ctx, ToolClass.getZlightHueDefaultColor(iColor));
		}else if(iMode == ToolClass.byteConvertInt((byte) 12)){
			sendCommand_Group(ctx, ToolClass.getZlightHueDefaultColor(iColor));
		}else{
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
    }
	
	/**
	 * Does not check iMode itself; sendMode has already chosen this path. The type check uses the
	 * device type, and the converted colour becomes the last byte of the 0x41 payload.
	 */
	private void sendCommand(Context ctx, int iColor){
		if(iDeviceId == 0){
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));					
		}else{
			if(ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte) 12)){
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}else{
				SendWaiting.RunTime(ctx);
				DataSend.deviceManagement((byte) iDeviceId, (byte) 2, new byte[] { 0x41, 0x01, (byte) 0xFE, (byte) 0xFE, (byte) iColor });
			}
		}
	}
	
	/**
	 * Same checks as sendCommand but against the group type. The colour is wrapped in a frame
	 * whose count byte 0x05 covers the five payload bytes that follow.
	 */
	private void sendCommand_Group(Context ctx, int iColor){
		if(iDeviceId == 0){
			Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_Toast));					
		}else{
			if(ToolClass.getDeviceGroupType(iDeviceId) != ToolClass.byteConvertInt((byte) 12)){
				Utils.showToast(ctx, getResources().getString(R.string.setKeyValue_TypeError_Toast));
			}else{
				SendWaiting.RunTime(ctx);
				byte[] data = {0x05, (byte) iDeviceId, 0x0C, 0x02, 0x05, 0x41, 0x01, (byte) 0xFE, (byte) 0xFE, (byte) iColor};
				try {
					DataSend.hostManagement(false, (byte) 0, (byte) 12, data);
				} catch (Exception e) {
					Utils.showToast(ctx, getResources().getString(R.string.sendCommandFailed));
					return;
				}
			}
		}
	}
	
	public void setTitle(String cName){
		tvTitle.setText(cName);
	}
	
	/**
	 * Both clickable and enabled are cleared on the title, the swatches and the buttons. Nothing
	 * in this class turns them back on.
	 */
	public void setControlNoClick(){
		tvTitle.setClickable(false);
		tvRedColor.setClickable(false);
		tvOrangeColor.setClickable(false);
		tvYellowColor.setClickable(false);
		tvGreenColor.setClickable(false);
		tvBlueColor.setClickable(false);
		tvPurpleColor.setClickable(false);
		
		btGradient.setClickable(false);
		btStopChange.setClickable(false);
		btShazam.setClickable(false);
		
		tvTitle.setEnabled(false);
		tvRedColor.setEnabled(false);
		tvOrangeColor.setEnabled(false);
		tvYellowColor.setEnabled(false);
		tvGreenColor.setEnabled(false);
		tvBlueColor.setEnabled(false);
		tvPurpleColor.setEnabled(false);
		
		btGradient.setEnabled(false);
		btStopChange.setEnabled(false);
		btShazam.setEnabled(false);
	}
	
}
