/*
 * Presents one device's state as a tappable image. onCreate reads the device id from the intent,
 * binds the safety layout views, sets the image from the shared device list through SetState, adds
 * the listeners and registers a receiver for DEVICE_MOTIONDETECTOR_ACTION, which onDestroy
 * unregisters. Tapping the image sends command byte 0x02 with payload {0x02} without redrawing
 * anything. The picture changes only when a broadcast with Broadcast_Refresh set to true calls
 * SetState again.
 */
package com.peldebex.main.device.safety;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.service.SendWaiting;

public class MotionDetector extends BaseActivity
{
    // ===========================================================
    // Constants
    // ===========================================================
    public static final String DEVICE_MOTIONDETECTOR_ACTION = "com.ka.action.DEVICE_MOTIONDETECTOR_ACTION";
    // ===========================================================
    // Fields
    // ===========================================================
    private int iDeviceId = 0;
    /**
     * Holds the NodesData1 value found for this device. Only 0 and 1 map to a picture, and the
     * field keeps its old value, 0 at the start, when no entry matches.
     */
    private int iDeviceState = 0;
    
    private LinearLayout layoutTheme = null;
    private Button btReturn = null;
    private ImageView ivDefenses = null;
    private TextView tvTitle = null;
    // 广播
    private BroadcastMotionDetector ReceiverMotionDetector = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.device_safetyclass);
        
        ExitApplication.getInstance().addActivity(this);
        
        iDeviceId = getIntent().getIntExtra("deviceId", 0);
        
        initControl();
        // Runs after initControl because it sets the picture on ivDefenses, which stays null until
        // bound there.
        SetState();
        initEvent();
        
        // 广播
        ReceiverMotionDetector = new BroadcastMotionDetector();
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(DEVICE_MOTIONDETECTOR_ACTION);
        registerReceiver(ReceiverMotionDetector, itFilter);
    }
    
    private void initControl()
    {
        layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_DeviceSafetyClass);
        btReturn = (Button)findViewById(R.id.Bt_Return_SafetyClass);
        ivDefenses = (ImageView)findViewById(R.id.Iv_SafetyClass);
        tvTitle = (TextView)findViewById(R.id.Tv_title_SafetyClass);
        
        // 设置背景
        layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
        // 节点名称
        tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0));
        // 图片
        ivDefenses.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_security_defenses));
    }
    
    private void initEvent()
    {
        ivDefenses.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SendWaiting.RunTime(MotionDetector.this);
                // The payload is one byte, 0x02, and casting the id to a byte keeps its low 8
                // bits. SendWaiting.RunTime is started just before the send.
                DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, new byte[] { 0x02 });
            }
        });
        
        btReturn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
    
    /**
     * Scans the shared MyArrayList.deviceList from the start, up to the count
     * ArrayListLength.getDeviceListLength() reports, and uses the first entry with a matching id.
     * Example: NodesData1 of 1 shows the defenses picture and 0 shows nodefenses; other values
     * keep whatever picture is shown.
     */
    private void SetState()
    {
        // 查找设备状态
        for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++)
            if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId())
            {
                iDeviceState = MyArrayList.deviceList.get(i).getNodesData1();
                break;
            }
        
        if (iDeviceState == 0)
            ivDefenses.setImageResource(R.drawable.device_security_nodefenses);
        else if (iDeviceState == 1)
            ivDefenses.setImageResource(R.drawable.device_security_defenses);
        
    }
    
    // ===========================================================
    // Functions
    // ===========================================================
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Undoes the registerReceiver call in onCreate; keep both in step.
        unregisterReceiver(ReceiverMotionDetector);
    }
    
    // ===========================================================
    // Inner and Anonymous classes
    // ===========================================================
    private class BroadcastMotionDetector extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // An absent Broadcast_Refresh extra reads as false, so such broadcasts leave the
            // picture unchanged.
            boolean bData = intent.getBooleanExtra("Broadcast_Refresh", false);
            if (bData)
            {
                SetState();
            }
        }
    }
    
}
