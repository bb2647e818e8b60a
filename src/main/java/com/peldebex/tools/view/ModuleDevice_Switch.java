/*
 * Shows one key of a switch device on a home-screen tile and sends a command for that key when its
 * text is tapped. The two-argument constructor inflates the shared module layout, finds the views,
 * shows the off icon and attaches the click listener. init stores the device id and key id and
 * sets the on or off icon from that key's node state. sendCommand checks the id and the device
 * type and then sends a six-byte payload with the chosen key's byte set.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

/*
 * 首页显示设备模板layout
 */

public class ModuleDevice_Switch extends LinearLayout {
    private int iDeviceId = 0;
    /**
     * Selects which of the six payload bytes carries the command and which node state drives the
     * icon; 0 selects none.
     */
    private int iKeyId = 0;

    private TextView tvTitle;
    private LinearLayout layoutOnoff;
    private ImageView ivOnOff;
    private TextView tvOnOff;

    public ModuleDevice_Switch(Context context, AttributeSet atr) {
        super(context, atr);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The children must be attached here before initView looks them up, and initView must run
        // before initEvent uses tvOnOff.
        inflater.inflate(R.layout.moduledevice_memu, this);
        initView();
        initEvent(context);
    }

    /**
     * Leaves the layout uninflated and the view fields null, so the other methods need an instance
     * built by the two-argument constructor.
     */
    public ModuleDevice_Switch(Context context) {
        super(context);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.Tv_Title_ModuleDeviceMenu);
        layoutOnoff = (LinearLayout) findViewById(R.id.Layout_OnOff_ModuleDeviceMenu);
        ivOnOff = (ImageView) findViewById(R.id.Iv_OnOff_ModuleDeviceMenu);
        tvOnOff = (TextView) findViewById(R.id.Tv_OnOff_ModuleDeviceMenu);
        // The off icon stays until init reads the real node state.
        this.ivOnOff.setBackground(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
    }

    private void initEvent(final Context ctx) {
        tvOnOff.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendCommand(ctx);
            }
        });
    }

    /**
     * Both ids are set together, and the icon shows node iKeyId's state at this call only.
     */
    public void init(int iDeviceId, int iKeyId) {
        this.iDeviceId = iDeviceId;
        this.iKeyId = iKeyId;
        setStatusImage(this.iDeviceId, this.iKeyId);
    }

    public void setTitle(String cName) {
        this.tvTitle.setText(cName);
    }

    public void setOnOffName(String cName) {
        this.tvOnOff.setText(cName);
    }

    // 发送命令
    private void sendCommand(Context ctx) {
        // 当设备id为0时，不执行操作
        if (iDeviceId == 0) {
            Utils.showToast(ctx,this.getResources().getString(R.string.setKeyValue_Toast));
        } else {
            // 当类型不正确时，不执行操作
            if (ToolClass.getDeviceType(this.iDeviceId) != ToolClass
                    .byteConvertInt((byte) 2)) {
                Utils.showToast(ctx,this.getResources().getString(R.string.setKeyValue_TypeError_Toast));
            } else {
                SendWaiting.RunTime(ctx);

                // 初始全部为0
                byte b1 = 0;
                byte b2 = 0;
                byte b3 = 0;
                byte b4 = 0;
                byte b5 = 0;
                byte b6 = 0;

                // 设置要发送的值
                if (iKeyId == 1) {
                    b1 = (byte) 3;
                } else if (iKeyId == 2) {
                    b2 = (byte) 3;
                } else if (iKeyId == 3) {
                    b3 = (byte) 3;
                } else if (iKeyId == 4) {
                    b4 = (byte) 3;
                } else if (iKeyId == 5) {
                    b5 = (byte) 3;
                } else if (iKeyId == 6) {
                    b6 = (byte) 3;
                }

                byte[] bData = new byte[6];
                bData[0] = b1;
                bData[1] = b2;
                bData[2] = b3;
                bData[3] = b4;
                bData[4] = b5;
                bData[5] = b6;

                // 发送设备控制
                DataSend.deviceManagement((byte) iDeviceId,
                        (byte) 2, bData);
            }
        }
    }

    // 设置图标
    private void setStatusImage(int iDeviceId, int iNoteNoId) {
        // Only state 1 shows the on icon; 0 and any other value show the off icon.
        if (ToolClass.getDeviceNodeState(iDeviceId, iNoteNoId) == 1) {
            this.ivOnOff
                    .setBackground(ToolClass.readBitmapDrawable(R.drawable.device_light_on));
        } else {
            this.ivOnOff.setBackground(ToolClass
                    .readBitmapDrawable(R.drawable.device_light_off));
        }
    }

    // 设置不可操作
    public void setControlNoClick() {
        // Clearing clickable and enabled on all four views stops tvOnOff's listener from firing,
        // so no command can be sent from this tile.
        tvTitle.setClickable(false);
        layoutOnoff.setClickable(false);
        ivOnOff.setClickable(false);
        tvOnOff.setClickable(false);

        tvTitle.setEnabled(false);
        layoutOnoff.setEnabled(false);
        ivOnOff.setEnabled(false);
        tvOnOff.setEnabled(false);
    }
}
