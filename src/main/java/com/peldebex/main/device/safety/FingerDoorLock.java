/*
 * Shows a numeric keypad for one door lock device and sends the entered code to it. onCreate reads
 * the device id from the launching intent, binds the views, wires the key handlers and registers a
 * receiver for DEVICE_FINGERDOORLOCK_ACTION, which onDestroy unregisters. Digit keys build the
 * code in cTmpPassword and mirror it into etPwd. The enter key frames the field text as a length
 * byte followed by the code bytes and passes it to DataSend.deviceManagement with command byte
 * 0x02. A broadcast carrying a non-empty Broadcast_Msg ends the SendWaiting wait and shows that
 * message as a toast.
 */
package com.peldebex.main.device.safety;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

public class FingerDoorLock extends BaseActivity
{
    // ===========================================================
    // Constants
    // ===========================================================
    public static final String DEVICE_FINGERDOORLOCK_ACTION = "com.ka.action.DEVICE_FINGERDOORLOCK_ACTION";
    
    // ===========================================================
    // Fields
    // ===========================================================
    private int iDeviceId = 0;
    
    /**
     * Code typed so far with the on-screen keys. Each digit key appends to it and then overwrites
     * etPwd with the whole string, so after a digit press the field shows exactly this buffer.
     */
    private String cTmpPassword = "";
    
    private LinearLayout layoutTheme = null;
    private Button btReturn = null;
    private TextView Tv_masterName = null;
    
    /**
     * Field that the enter key reads the code from; it is this field's text, not cTmpPassword,
     * that gets sent.
     */
    private EditText etPwd = null;
    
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
    private Button btClearKey = null;
    private Button btEnterKey = null;
    
    // 广播
    private BroadcastFingerDoorLock broadcastDoorLock = null;
    
    /**
     * Order matters here: iDeviceId must be set before initControl, which uses it for the title,
     * and initControl must run before initEvent, which attaches listeners to the views bound
     * there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.device_fingerdoorlock);
        
        ExitApplication.getInstance().addActivity(this);
        
        // Falls back to 0 when the launching intent has no deviceId extra; the id is later cast to
        // a byte, which keeps only its low 8 bits.
        iDeviceId = getIntent().getIntExtra("deviceId", 0);
        
        initControl();
        initEvent();
        
        // 广播
        broadcastDoorLock = new BroadcastFingerDoorLock();
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(DEVICE_FINGERDOORLOCK_ACTION);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired:
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(broadcastDoorLock, itFilter);
    }
    
    private void initControl()
    {
        layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_DeviceFingerdoorlock);
        btReturn = (Button)findViewById(R.id.Bt_Return_Doorlock);
        Tv_masterName = (TextView)findViewById(R.id.Tv_Title_Doorlock);
        
        etPwd = (EditText)findViewById(R.id.Et_Pwd_DoorLock);
        
        btOneKey = (Button)findViewById(R.id.bt_NumberOne_DoorLock);
        btTwoKey = (Button)findViewById(R.id.bt_NumberTwo_DoorLock);
        btThreeKey = (Button)findViewById(R.id.bt_NumberThree_DoorLock);
        btFourKey = (Button)findViewById(R.id.bt_NumberFour_DoorLock);
        btFiveKey = (Button)findViewById(R.id.bt_NumberFive_DoorLock);
        btSixKey = (Button)findViewById(R.id.bt_NumberSix_DoorLock);
        btSevenKey = (Button)findViewById(R.id.bt_NumberSeven_DoorLock);
        btEightKey = (Button)findViewById(R.id.bt_NumberEight_DoorLock);
        btNineKey = (Button)findViewById(R.id.bt_NumberNine_DoorLock);
        btZeroKey = (Button)findViewById(R.id.bt_NumberZero_DoorLock);
        btClearKey = (Button)findViewById(R.id.bt_Clear_DoorLock);
        btEnterKey = (Button)findViewById(R.id.bt_Enter_DoorLock);
        
        // 设置背景
        layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
        
        // 节点名称
        Tv_masterName.setText(ToolClass.getDeviceName(iDeviceId, 0));
    }
    
    private void initEvent()
    {
        // 返回
        btReturn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        // 1
        btOneKey.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No length limit is applied. Example: pressing 1, 2, 3 in turn grows cTmpPassword
                // from "" to "1", "12", "123", and the field shows the same text each time.
                cTmpPassword += "1";
                etPwd.setText(cTmpPassword);
            }
        });
        
        // 2
        btTwoKey.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cTmpPassword += "2";
                etPwd.setText(cTmpPassword);
            }
        });
        
        // 3
        btThreeKey.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cTmpPassword += "3";
                etPwd.setText(cTmpPassword);
            }
        });
        
        // 4
        btFourKey.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cTmpPassword += "4";
                etPwd.setText(cTmpPassword);
            }
        });
        
        // 5
        btFiveKey.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cTmpPassword += "5";
                etPwd.setText(cTmpPassword);
            }
        });
        
        // 6
        btSixKey.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cTmpPassword += "6";
                etPwd.setText(cTmpPassword);
            }
        });
        
        // 7
        btSevenKey.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cTmpPassword += "7";
                etPwd.setText(cTmpPassword);
            }
        });
        
        // 8
        btEightKey.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cTmpPassword += "8";
                etPwd.setText(cTmpPassword);
            }
        });
        
        // 9
        btNineKey.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cTmpPassword += "9";
                etPwd.setText(cTmpPassword);
            }
        });
        
        // 0
        btZeroKey.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cTmpPassword += "0";
                etPwd.setText(cTmpPassword);
            }
        });
        
        // 清空
        btClearKey.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both the buffer and the field are emptied, so the next digit starts a new code.
                cTmpPassword = "";
                etPwd.setText("");
            }
        });
        
        // 确定
        btEnterKey.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // trim() makes a code made only of spaces count as empty.
                String cPwd = etPwd.getText().toString().trim();
                
                // An empty code is not sent: only a toast is shown, and the buffer is left as it
                // is.
                if ("".equals(cPwd))
                    Utils.showToast(FingerDoorLock.this, getResources().getString(R.string.PwdIsNotEmpty_Toast));
                else
                {
                    // 密码
                    byte[] mBytePwd = cPwd.getBytes();
                    
                    // The frame is one length byte followed by the code bytes. Example: "1234"
                    // gives 4 bytes from getBytes(), since each digit is one byte in the default
                    // charset, so mByteData is 5 bytes long: 4, then the four digit bytes.
                    byte[] mByteData = new byte[1 + mBytePwd.length];
                    
                    // The cast keeps the low 8 bits of the length: 4 stays 4, while 200 becomes
                    // the signed byte -56.
                    mByteData[0] = (byte)mBytePwd.length;
                    System.arraycopy(mBytePwd, 0, mByteData, 1, mBytePwd.length);
                    
                    // 发送
                    SendWaiting.RunTime(FingerDoorLock.this);
                    // The wait started by SendWaiting.RunTime just before this call ends in
                    // BroadcastFingerDoorLock when a non-empty message arrives.
                    DataSend.deviceManagement((byte)iDeviceId, (byte)0x02, mByteData);
                    
                    // Input is cleared as soon as the frame is handed off, before any reply comes
                    // in, so the code does not stay on screen.
                    cTmpPassword = "";
                    etPwd.setText("");
                }
            }
        });
    }
    
    // ===========================================================
    // Functions
    // ===========================================================
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // Releases the receiver registered in onCreate.
        unregisterReceiver(broadcastDoorLock);
    }
    
    // ===========================================================
    // Inner and Anonymous classes
    // ===========================================================
    // 广播
    public class BroadcastFingerDoorLock extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A broadcast with no Broadcast_Msg extra, or with an empty one, is ignored: the wait
            // keeps running and no toast appears.
            String cMsg = intent.getStringExtra("Broadcast_Msg");
            if (!TextUtils.isEmpty(cMsg))
            {
                SendWaiting.waitOver();
                Utils.showToast(FingerDoorLock.this, cMsg);
            }
        }
    }
}
