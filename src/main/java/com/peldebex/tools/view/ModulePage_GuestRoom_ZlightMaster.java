/*
 * Builds a scene-page widget with a tap switch and a vertical brightness slider that send on/off
 * and brightness commands to one light device or group, then broadcast a status text. The
 * attribute constructor inflates the layout, initControl finds the views and initEvent attaches
 * the listeners. init must then supply the device or group id, key id, mode and operation state;
 * while the id is 0, every control shows a toast instead of sending. Mode byte 0 addresses a
 * single device through DataSend.deviceManagement, mode byte 12 builds a group frame for
 * DataSend.hostManagement, and every completed send ends in sendStatus.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;

/*****************************************************************************************************************************************************
 * 场景模块自定义界面，客厅 【总开(总开,亮度)】
 ****************************************************************************************************************************************************/
public class ModulePage_GuestRoom_ZlightMaster extends LinearLayout {

    /** 拖动滚动条 **/
    private VerticalSeekBar vsbMasterSwitch;
    /** 点击开关 **/
    private ImageView ivMasterSwitch;

    /** 设备ID **/
    private int iDeviceId = 0;
    /** 按键ID **/
    private int iKeyId = 0;
    /** 操作模式: 0-单控,1-全开,2-全关 **/
    private int iMode = 0;
    /** 场景 设备 的操作状态 **/
    private int iOperationState = 0;
    /** 群组 设备 操作状态 **/
    private int deviceState = 0;

    /**
     * Only the AttributeSet constructor inflates the layout and wires the listeners; this one
     * leaves both view fields null, so init or refreshIcon on such an instance would fail.
     */
    public ModulePage_GuestRoom_ZlightMaster(Context context) {
        super(context);
    }

    public ModulePage_GuestRoom_ZlightMaster(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root attaches the layout's children to this view, which is what
        // lets the findViewById calls in initControl find the seek bar and image.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.modulepage_guestroom_zlightmaster_memu, this);

        /*Loading XML file*/
        initControl();

        /**Initilization */
        initEvent(context);
    }

    /**
     *	Loading XML file
     */
    private void initControl(){
        /**拖动滚动条 **/
        vsbMasterSwitch = (VerticalSeekBar) findViewById(R.id.Sb_MasterSwitch_SceneModulePageGuestRoomZlightMaster);
        /**点击开关 **/
        ivMasterSwitch = (ImageView) findViewById(R.id.Iv_MasterSwitch_SceneModulePageGuestRoomZlightMaster);

        // The thumb is replaced with a white handle drawable, and a zero offset keeps it drawn
        // without the default inset.
        vsbMasterSwitch.setThumb(ToolClass.readBitmapDrawable(R.drawable.seekbar_handle_white));
        vsbMasterSwitch.setThumbOffset(0);
    }

    /**
     *	Initilization
     */
    private void initEvent(final Context ctx){
        // Dispatch by mode: mode byte 0 sends a single-device switch command, mode byte 12 a group
        // command, and any other mode only shows a type-error toast.
        ivMasterSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // An id of 0 means init has not supplied a target yet, so the user is only told to
                // configure the key.
                if (iDeviceId == 0){
                    Utils.showToast(ctx, ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.setKeyValue_Toast));
                }else {
                    if (iMode == ToolClass.byteConvertInt((byte)0)){
                        // A type 2 device is always sent the value 3 in its key's slot, whatever
                        // its current state.
                        if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)2)){
                            sendCommandDevice(ctx,3);
                        }else if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11)){
                            // For a type 11 light, operation state 0 toggles from the cached state
                            // (state 1 sends 0, anything else sends 1), 1 forces on and 2 forces
                            // off; other operation states, or other device types, send nothing and
                            // show no toast.
                            if (iOperationState == 0){
                                if (ToolClass.getDeviceState(iDeviceId) == 1){
                                    sendCommandDevice(ctx,0);
                                }else {
                                    sendCommandDevice(ctx,1);
                                }
                            }else if (iOperationState == 1){
                                sendCommandDevice(ctx,1);
                            }else if (iOperationState == 2){
                                sendCommandDevice(ctx,0);
                            }
                        }
                    }else if (iMode == ToolClass.byteConvertInt((byte)12)) {
                        sendCommandGroup(ctx);
                    }else {
                        Utils.showToast(ctx, ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.setKeyValue_TypeError_Toast));
                    }
                }
            }
        });

        // Only onStopTrackingTouch acts, so a drag produces one command with the final position
        // rather than one per progress step.
        vsbMasterSwitch.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                if (iDeviceId == 0){
                    Utils.showToast(ctx, ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.setKeyValue_Toast));
                }else {
                    int iValue = seekBar.getProgress();

                    // Progress is scaled to a percentage against 0xfe (254); for example progress
                    // 127 gives 50.0, formatted as "50" and shown as "50%".
                    float mValue = (((float)iValue) / (float)(0xfe)) * (float)100;
                    DecimalFormat df=new DecimalFormat("0");

                    String s = String.valueOf(df.format(mValue));
                    String cStatus = s.concat("%");

                    // In single-device mode only type 11 lights take brightness; other types are
                    // ignored without a toast.
                    if (iMode == ToolClass.byteConvertInt((byte)0)){
                        if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11)){
                            SendWaiting.RunTime(ctx);
                            /** 发送亮度命令 **/
                            sendCommandBrightness(ctx,iValue,cStatus);
                        }
                    }else if (iMode == ToolClass.byteConvertInt((byte)12)) {
                        // In group mode only groups of type 11 take brightness; the cast
                        // (byte)iValue keeps the low eight bits, so progress 254 is sent as 0xFE.
                        if (ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte)11)){

                            SendWaiting.RunTime(ctx);

                            byte[] data = {
                                    (byte)5							//设备地址长度
                                    ,(byte)iDeviceId    			//群组地址
                                    ,(byte)0x0b                     //设备类型
                                    ,(byte)0x02                     //灯光调光功能代号
                                    ,(byte)0x03                     //数据长度
                                    ,(byte)0x11                     //设备命令标识
                                    ,(byte)iValue					//亮度值
                                    ,(byte)0x00
                            };

                            try {
                                // If hostManagement throws, a failure toast is shown and no status
                                // is broadcast, since sendStatus is never reached.
                                DataSend.hostManagement(false, (byte) 0x00, (byte) 0x0c, data);
                                sendStatus(ctx,String.valueOf(getResources().getString(R.string.brightness_SceneIrtransStateItem))+ cStatus);
                            } catch (Exception e) {
                                Utils.showToast(ctx,ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.sendCommandFailed));
                            }

                        }
                    }else {
                        Utils.showToast(ctx, ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.setKeyValue_TypeError_Toast));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    /**
     * 初始化数据
     * @param iDeviceId	设备ID
     * @param iKeyId		按键ID
     * @param iMode		操作模式：0-单控,1-全开,2-全关
     */
    public void init(int iDeviceId, int iKeyId, int iMode, int iOperationState){
        // All four fields are set before refreshIcon and initBrightness run, because both read
        // them.
        this.iDeviceId = iDeviceId;
        this.iKeyId = iKeyId;
        this.iMode = iMode;
        this.iOperationState = iOperationState;

        refreshIcon();

        initBrightness();
    }

    /**
     * 刷新图标
     */
    public void refreshIcon(){
        // The on icon appears only in mode byte 0 when the device reports state 1, or for a type 2
        // device when its node for iKeyId reports 1; every other mode, type or state shows the off
        // icon.
        if (iMode == ToolClass.byteConvertInt((byte)0)){
            if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11)){
                if (ToolClass.getDeviceState(iDeviceId) == 1){
                    ivMasterSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_on));
                }else {
                    ivMasterSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
                }
            }else if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)2)){
                if (ToolClass.getDeviceNodeState(iDeviceId,iKeyId) == 1){
                    ivMasterSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_on));
                }else {
                    ivMasterSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
                }
            }else {
                ivMasterSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
            }
        }else {
            ivMasterSwitch.setImageDrawable(ToolClass.readBitmapDrawable(R.drawable.device_light_off));
        }
    }

    /**
     * iOnOff is the switch value written into the payload; both device types use function code
     * 0x02 and share the same status text, while any other type gets a type-error toast.
     */
    private void sendCommandDevice(Context ctx, int iOnOff){
        byte cDATA1 = 0x00,cDATA2 = 0x00,cDATA3 = 0x00,cDATA4 = 0x00,cDATA5 = 0x00,cDATA6 = 0x00;

        if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11) ||
                ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)2)) {
            if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)2)){
                SendWaiting.RunTime(ctx);

                // Only the channel whose number equals iKeyId gets iOnOff; with iKeyId 3 and
                // iOnOff 1 the payload is {0,0,1,0,0,0}, and an iKeyId outside 1 to 6 sends all
                // zeros.
                cDATA1 = (byte) ((iKeyId == 1)?iOnOff:0x00);
                cDATA2 = (byte) ((iKeyId == 2)?iOnOff:0x00);
                cDATA3 = (byte) ((iKeyId == 3)?iOnOff:0x00);
                cDATA4 = (byte) ((iKeyId == 4)?iOnOff:0x00);
                cDATA5 = (byte) ((iKeyId == 5)?iOnOff:0x00);
                cDATA6 = (byte) ((iKeyId == 6)?iOnOff:0x00);

                DataSend.deviceManagement((byte) iDeviceId, (byte) 0x02,new byte[]{cDATA1, cDATA2, cDATA3, cDATA4, cDATA5, cDATA6});
                sendStatus(ctx,ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.Scene_ModulePage_MasterSwitch));
            }else if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte)11)){
                SendWaiting.RunTime(ctx);
                // A type 11 light takes a two-byte payload: command byte 0x01 followed by the
                // switch value.
                DataSend.deviceManagement((byte) iDeviceId, (byte) 0x02, new byte[]{0x01,(byte)iOnOff});
                sendStatus(ctx,ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.Scene_ModulePage_MasterSwitch));
            }
        } else {
            Utils.showToast(ctx, ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.setKeyValue_TypeError_Toast));
        }
    }

    /**
     * Switches a whole group; the group type, not the device type, selects between a four-channel
     * switch frame and a single-channel light frame, and any other group type gets a type-error
     * toast.
     */
    private void sendCommandGroup(Context ctx){
        int iGroupType = ToolClass.getDeviceGroupType(iDeviceId);
        byte cDATA1 = 0x00,cDATA2 = 0x00,cDATA3 = 0x00,cDATA4 = 0x00;

        if (iGroupType == ToolClass.byteConvertInt((byte)11) || iGroupType == ToolClass.byteConvertInt((byte)2)) {
            if (iGroupType == ToolClass.byteConvertInt((byte)2)){
                // The switch value comes from ToolClass.getDeviceOrGroupState for the group switch
                // type and the configured operation state; it is stored in deviceState and copied
                // unchanged into all four channel bytes.
                deviceState = ToolClass.getDeviceOrGroupState(ToolClass.byteConvertInt((byte)0x0c),ToolClass.byteConvertInt((byte)0x02),iOperationState);

                SendWaiting.RunTime(ctx);

                cDATA1 = (byte) deviceState;
                cDATA2 = (byte) deviceState;
                cDATA3 = (byte) deviceState;
                cDATA4 = (byte) deviceState;

                byte[] data = {
                        (byte)5							//设备地址长度
                        ,(byte)iDeviceId    			//群组地址
                        ,(byte)0x02                     //设备类型
                        ,(byte)0x02                     //开关功能代号
                        ,(byte)0x04                     //数据长度
// 以下功能数据各表示设备单路开关的状态
                        ,cDATA1					//第一路开关的开关状态
                        ,cDATA2					//第二路开关的开关状态
                        ,cDATA3					//第三路开关的开关状态
                        ,cDATA4					//第四路开关的开关状态
                };

                // Send failures are caught here, unlike the single-device paths, which call
                // deviceManagement without a try block.
                try {
                    DataSend.hostManagement(false, (byte) 0x00, (byte) 0x0c, data);
                    sendStatus(ctx,ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.Scene_ModulePage_MasterSwitch));
                } catch (Exception e) {
                    Utils.showToast(ctx, ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.sendCommandFailed));
                }

            }else if (iGroupType == ToolClass.byteConvertInt((byte)11)){
                // Same lookup as the switch branch but with type 0x0b, and the result is sent as
                // the light's single channel value after command byte 0x01.
                deviceState = ToolClass.getDeviceOrGroupState(ToolClass.byteConvertInt((byte)0x0c),ToolClass.byteConvertInt((byte)0x0b),iOperationState);

                SendWaiting.RunTime(ctx);
                byte[] data = {
                        (byte)5							// 设备地址长度
                        ,(byte)iDeviceId    			// 群组地址
                        ,(byte)0x0b                     // 设备类型
                        ,(byte)0x02                     // 开关功能代号
                        ,(byte)0x02                     // 数据长度
// 以下功能数据各表示设备单路开关的状态
                        ,(byte)0x01                     // 设备命令标识
                        ,(byte)deviceState				// 第一路开关的开关状态
                };

                try {
                    DataSend.hostManagement(false, (byte) 0x00, (byte) 0x0c, data);
                    sendStatus(ctx,ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.Scene_ModulePage_MasterSwitch));
                } catch (Exception e) {
                    Utils.showToast(ctx,ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.sendCommandFailed));
                }

            }
        } else {
            Utils.showToast(ctx, ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.setKeyValue_TypeError_Toast));
        }
    }

    /**
     * 初始化亮度
     */
    private void initBrightness(){
        // The list is scanned in order and the first entry whose id equals iDeviceId sets the
        // slider from getNodesData2; with no match the slider keeps its previous progress.
        for (int i = 0; i < ArrayListLength.getDeviceListLength() ; i++) {
            if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()){
                vsbMasterSwitch.setProgress(MyArrayList.deviceList.get(i).getNodesData2());
                break;
            }
        }
    }

    /**
     * 发送亮度命令
     * @param ctx 上下文参数
     * @param iProgress 设备进度
     * @param cStatus 设备状态
     */
    private void sendCommandBrightness(Context ctx,int iProgress,String cStatus){
        // The id and type checks repeat those of the caller, so this method can also be called on
        // its own without sending to an unset or non-light device.
        if (iDeviceId == 0){
            Utils.showToast(ctx,ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.setKeyValue_Toast));
        }else {
            if (ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte)11)) {
                Utils.showToast(ctx, ModulePage_GuestRoom_ZlightMaster.this.getResources().getString(R.string.setKeyValue_TypeError_Toast));
            }else {
                // Payload is command 0x11, the raw progress byte and a trailing 0x00, the same
                // tail that the slider's group frame carries.
                byte[] data = {(byte) 0x11,(byte)iProgress,(byte) 0x00};
                DataSend.deviceManagement((byte) iDeviceId, (byte) 0x02,data);
                sendStatus(ctx,String.valueOf(getResources().getString(R.string.brightness_SceneIrtransStateItem))+ cStatus);
            }
        }
    }

    /**
     * 发送状态到 场景模块页面
     * @param ctx 上下文参数
     * @param cStatus 发送的状态
     */
    private void sendStatus(Context ctx, String cStatus){
        // Receivers of this action read the text from the "Broadcast_Status" extra; every
        // completed send path calls this, including both switch and brightness commands.
        ctx.sendBroadcast(new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Status", cStatus));
    }

}
