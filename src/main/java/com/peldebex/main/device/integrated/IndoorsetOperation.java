/*
 * Lets the user trigger two actions on one indoor unit, chosen by the "deviceId" extra: opening
 * the door and pre-calling the elevator. Each tap starts the SendWaiting wait and sends a
 * device-management command through DataSend. The reply comes back as a broadcast on
 * DEVICE_INDOORSET_OPERATION_ACTION, and the inner receiver ends the wait and shows a toast. The
 * receiver is registered in onCreate and unregistered in onDestroy, so replies reach it only while
 * the activity exists.
 */
package com.peldebex.main.device.integrated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

/************************************************
 * 描述：室内机操作
 ************************************************/
public class IndoorsetOperation extends BaseActivity{
    /**
     * Action the receiver filters on; a reply must be broadcast with this action and one of the
     * extras read in onReceive.
     */
    public static final String DEVICE_INDOORSET_OPERATION_ACTION = "com.ka.action.DEVICE_INDOORSET_OPERATION_ACTION";

    /**
     * Defaults to 0 when the launching Intent lacks the extra; it is cast to byte when sent, so
     * only the low 8 bits go out (300 becomes 44).
     */
    private int iDeviceId = 0;

    private LinearLayout layoutTheme = null;
    private Button btReturn = null;
    private TextView tvTitle = null;
    private ImageView ivDoor =null;
    private ImageView ivElevator =null;

    private BroadcastSceneIndoorsetOperation ReceiverIndoorsetOperation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_indoorset_operation);

        //添加Activity到堆栈
        ExitApplication.getInstance().addActivity(this);

        Intent intentLocal = getIntent();
        iDeviceId = intentLocal.getIntExtra("deviceId", 0);


        // initControl must come first because initEvent attaches listeners to the views it looks
        // up, and both rely on iDeviceId already being read.
        initControl();
        initEvent();

        ReceiverIndoorsetOperation = new BroadcastSceneIndoorsetOperation();
        IntentFilter filter=new IntentFilter();
        filter.addAction( DEVICE_INDOORSET_OPERATION_ACTION);
        // Registration here must stay paired with unregisterReceiver in onDestroy, which throws if
        // the receiver was never registered.
        registerReceiver(ReceiverIndoorsetOperation, filter);

    }

    private void initControl() {
        layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_DeviceIndoorsetOperation);
        btReturn =  (Button)findViewById(R.id.Bt_Return_IndoorsetOperation);
        tvTitle =(TextView)findViewById(R.id.Tv_Title_IndoorsetOperation);
        ivDoor= (ImageView) this
                .findViewById(R.id.Iv_Door_IndoorsetOperation);
        ivElevator= (ImageView) this
                .findViewById(R.id.Iv_Elevator_IndoorsetOperation);

        //皮肤
        layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
        // The title is looked up from the device id, so the id must be read from the Intent before
        // this runs.
        tvTitle.setText(ToolClass.getDeviceName(iDeviceId, 0));

        ivDoor.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_indoorset_door));
        ivElevator.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_indoorset_elevator));
    }

    private void initEvent() {
        //返回
        btReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }

        });
        //开门
        ivDoor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The wait started here is ended only by SendWaiting.waitOver in the receiver,
                // when a reply broadcast arrives.
                SendWaiting.RunTime(IndoorsetOperation.this);
                // The payload is one byte of value zero; only the command code differs from the
                // elevator button.
                DataSend.deviceManagement((byte) iDeviceId, (byte)0x07, new byte[1]);  //开门
            }

        });
        //电梯
        ivElevator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SendWaiting.RunTime(IndoorsetOperation.this);
                DataSend.deviceManagement((byte) iDeviceId, (byte)0x06, new byte[1]);  //预开电梯
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(ReceiverIndoorsetOperation);
    }

    private class BroadcastSceneIndoorsetOperation extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The three checks are independent, so one Intent carrying several extras shows
            // several toasts and calls waitOver each time.
            if(intent.getBooleanExtra("Broadcast_OpenDoor", false)){
                SendWaiting.waitOver();
                Utils.showToast(IndoorsetOperation.this, getResources().getString(R.string.openDoorSeccess_Indoorset));
            }
            if(intent.getBooleanExtra("Broadcast_Elevator", false)){
                SendWaiting.waitOver();
                Utils.showToast(IndoorsetOperation.this, getResources().getString(R.string.precallSeccess_Indoorset));
            }

            // A missing extra yields null, which TextUtils.isEmpty treats as empty, so no toast is
            // shown.
            String cMsg = intent.getStringExtra("Broadcast_Msg");
            if(!TextUtils.isEmpty(cMsg)){
                SendWaiting.waitOver();
                Utils.showToast(IndoorsetOperation.this, cMsg);
            }
        }
    }
}
