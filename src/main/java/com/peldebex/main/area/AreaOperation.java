/*
 * Shows the devices of one area as a list, with a row of area buttons in a grid below it, and
 * reads both from the shared lists in MyArrayList. onCreate wires the views, registers BRClass and
 * calls initData. initData either asks the host for the area list or goes straight to
 * loadInterface, which picks the first area and calls dataAdapter. dataAdapter fills listImageItem
 * through loadArrayList and binds it with an anonymous BaseAdapter. Broadcasts later refresh rows,
 * switch the current area, confirm a password change or show a message. Tapping a row opens that
 * device type's screen, and tapping a row's icon sends a quick command through DataSend.
 */
package com.peldebex.main.area;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.electrical.Controlac;
import com.peldebex.main.device.electrical.Powerswitch;
import com.peldebex.main.device.electrical.RemoteListOperation;
import com.peldebex.main.device.enviromental.Temperature;
import com.peldebex.main.device.lighting.Switch;
import com.peldebex.main.device.lighting.Zlight;
import com.peldebex.main.device.lighting.ZlightHue;
import com.peldebex.main.device.safety.Aftrans;
import com.peldebex.main.device.safety.AudioProbe;
import com.peldebex.main.device.safety.Co1Probe;
import com.peldebex.main.device.safety.Emergency;
import com.peldebex.main.device.safety.FingerDoorLock;
import com.peldebex.main.device.safety.FuelgasProbe;
import com.peldebex.main.device.safety.Magnet;
import com.peldebex.main.device.safety.MotionDetector;
import com.peldebex.main.device.safety.ShockProbe;
import com.peldebex.main.device.safety.SmogProbe;
import com.peldebex.main.device.safety.Warner;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.tools.adapter.AreaFooterAdapter;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.AlarmNotification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: AreaOperation
 * @Description: 区域操作界面
 */
public class AreaOperation extends BaseActivity {

    /**
     * The only action added to BRClass's IntentFilter; BRClass tells message kinds apart by the
     * extras on the intent, not by separate actions.
     */
    public static final String AREA_OPERATION_ACTION = "com.ka.action.AREA_OPERATION_ACTION";  //Broadcast标记

    /**
     * Area whose devices loadArrayList keeps. It is 0 until loadInterface takes the first area's
     * ID or a broadcast carries an areaId greater than 0, and it stays 0 if no area list exists.
     */
    private int iAreaId = 0;                     //主机当前区域ID
    /**
     * Read once in onCreate from the launching intent, defaulting to false. When true, the return
     * button asks to exit the app and the alarm button opens a menu popup. When false, the return
     * button just finishes and the alarm button opens MessageList.
     */
    private boolean isCall = false;             //是否由外部调用

    /**
     * Set from the new-password field, trimmed, each time the dialog's Enter button is pressed.
     */
    private String mNewPwd = "";           //用户新密码
    /**
     * Holds the value sent to the host. setRememberPwd saves this field only when the success
     * broadcast arrives, so a later submission that happens before that broadcast replaces what
     * gets saved.
     */
    private String mConfirmPwd = "";       //用户确认密码

    //GUI - Android 控件
    private LinearLayout layoutTheme = null;                //LayoutTheme
    private TextView tvTitle = null;                        //Tv_Title_AreaOperation
    private Button btReturn = null;                         //Bt_Home_AreaOperation
    private Button btAlarm = null;                          //Bt_Alarm_AreaOperation
    /**
     * Device rows of the current area, filled by the adapter that dataAdapter builds.
     */
    private ListView lv = null;                             //Lv_List_AreaOperation
    /**
     * One cell per area. It is hidden when no areas exist, and its width is fixed in
     * loadInterface.
     */
    private GridView gv = null;                             //Gv_AreaOperation

    //List - ListItem
    private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
    /**
     * A new adapter is created on every dataAdapter call, so each loadInterface run replaces it.
     * It reads listImageItem by position, so after any rebuild of that list the adapter must be
     * refreshed before the ListView asks for rows again.
     */
    private BaseAdapter listItemAdapter = null;                 //设备ListView适配器
    /**
     * Created only in loadInterface, and only when at least one area exists.
     */
    private AreaFooterAdapter areaFooterAdapter = null;         //区域GridView适配器

    /**
     * Holds the most recent exit dialog; its button listeners dismiss it through this field.
     */
    private AlertDialog exitConfirmDialog = null;           //退出dialog
    /**
     * Rebuilt on each alarm-button tap in isCall mode; the menu items dismiss it through this
     * field after acting.
     */
    private PopupWindow popupWindow = null;                 //弹出窗
    /**
     * Its listeners cancel the dialog through this field, so the field must point at the dialog
     * that is showing.
     */
    private AlertDialog pwdDialog = null;                   //修改密码dialog


    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it lives for the whole
     * life of the activity.
     */
    private BRClass brClass = null;     // 广播接收

    /**
     * onCreate()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every ID that initView and the adapter look up must exist in this layout or an inflated
        // item layout; otherwise the casts yield null views and later calls throw.
        setContentView(R.layout.area_operation);

        ExitApplication.getInstance().addActivity(this);

        //接收是否调用
        isCall = getIntent().getBooleanExtra("isCall", false);

        //初始化
        initView();
        // Must follow initView, because the listeners are attached to the view fields that
        // initView assigns; run earlier, those fields are still null.
        initEvent();
        //注册广播
        brClass = new BRClass();
        // Registered before initData's area list request: its reply is broadcast from a pool thread and would be lost.
        IntentFilter filter = new IntentFilter();
        // One filter with one action; the kinds of message are told apart inside onReceive by
        // boolean, int and string extras.
        filter.addAction(AREA_OPERATION_ACTION);
        // The flag-taking registerReceiver overload exists only from API 33 (TIRAMISU).
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, which is where
        // AREA_OPERATION_ACTION is sent from. Older releases ask senders for the app's own permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(brClass, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // With a null Handler, onReceive runs on the main thread, which BRClass needs because
            // it updates views and adapters; the API 33 overload above also delivers on the main
            // thread.
            registerReceiver(brClass, filter, Manifest.permission.BROADCAST, null);
        }

        initData();
    }

    /**
     * loadInterface()
     */
    private void loadInterface() {
        //已经有区域列表
        if (ArrayListLength.getAreaListLength() > 0) {
            //先默认显示区域列表中的第一个区域
            iAreaId = MyArrayList.areaList.get(0).getAreaId();
            // The first entry in MyArrayList.areaList becomes the current area; an areaId
            // broadcast can switch it later.
            tvTitle.setText(ToolClass.getAreaName(iAreaId));

            // Built with this activity as context and set on the grid.
            areaFooterAdapter = new AreaFooterAdapter(this);
            gv.setAdapter(areaFooterAdapter);
            // One column per area puts every area in a single row; three areas give three columns.
            gv.setNumColumns(ArrayListLength.getAreaListLength());

            //区域图片的宽度
            int mWidth = (int) getResources().getDimension(R.dimen.operationImage_Width);
            //areaItem的marginWidth
            int marginWidth = (int) getResources().getDimension(R.dimen.margin_Width);
            //算出gridview的宽度
            int gridviewWidth = ArrayListLength.getAreaListLength() * (marginWidth * 2 + mWidth);
            // Each cell takes the image width plus a margin on both sides. getDimension returns
            // pixels and the int cast drops fractions. For example, 3 areas with a 60 px image and
            // a 5 px margin give 3 * (5 * 2 + 60) = 210 px, with the height wrapping its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            //参数设置给gridview
            gv.setLayoutParams(params);
        } else {
            //没区域列表不显示
            gv.setVisibility(View.GONE);
        }

        // Runs in both branches, so the device list is built even with no areas. In that case
        // iAreaId keeps its previous value, 0 at first, and only devices whose area equals it are
        // listed.
        dataAdapter();
    }

    /**
     * initView
     */
    private void initView() {
        // Each lookup casts to the widget type declared in R.layout.area_operation; a mismatch
        // there throws ClassCastException here.
        layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AreaOperation);
        tvTitle = (TextView) findViewById(R.id.Tv_Title_AreaOperation);
        btReturn = (Button) findViewById(R.id.Bt_Home_AreaOperation);
        btAlarm = (Button) findViewById(R.id.Bt_Alarm_AreaOperation);
        lv = (ListView) findViewById(R.id.Lv_List_AreaOperation);
        gv = (GridView) findViewById(R.id.Gv_AreaOperation);

        // The theme background is loaded through ToolClass rather than set in the layout.
        layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));

        // In isCall mode the alarm button becomes a menu button with a "more" icon, which matches
        // its popup behaviour in initEvent.
        if (isCall) {
            btReturn.setBackgroundResource(R.drawable.bt_return_bg);
            btAlarm.setBackgroundResource(R.drawable.ic_more_horiz);

        } else {
            // Outside isCall mode AlarmNotification takes over btAlarm and restores its indicator;
            // onRestart repeats this pair on returning to this screen.
            AlarmNotification.initView(this, btAlarm);
            AlarmNotification.getViewStatus();
        }
    }

    /**
     * initEvent
     */
    private void initEvent() {
        //设备的状态控制
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // A row tap reads everything it needs from listImageItem at that position, so the list
            // must match what the adapter is showing.
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // These defaults stay in use only when the device is offline, and in that case no
                // screen is opened.
                int iDeviceId = 0;
                String cDeviceName = "";

                // Casting an Object to int requires the stored value to be an Integer; any other
                // boxed type throws ClassCastException.
                int nPointCount = (int) listImageItem.get(position).get("pointCount");
                int nDeviceType = (int) listImageItem.get(position).get("deviceType");
                int mIconId = (int) listImageItem.get(position).get("iconId");

                //当前设备为在线状态
                if (listImageItem.get(position).get("online").toString().equals("1")) {
                    // The online flag was stored as a number and is compared here through
                    // toString(), so the value 1 matches "1". Offline rows ignore taps.
                    iDeviceId = (int) listImageItem.get(position).get("id");
                    // The master name, index 0 in loadArrayList, trimmed before it is passed as
                    // the device name.
                    cDeviceName = listImageItem.get(position).get("nameMaster").toString().trim();

                    // The device type code picks the screen to open. Codes with no case here, such
                    // as 1, 9 or 13, make the tap do nothing. Most screens receive the ID and
                    // name, but a few take other extras.
                    switch (nDeviceType) {
                        case 2:            //Switch
                            // Switch gets the node count under the key "nodes" and no name.
                            startActivity(new Intent(AreaOperation.this, Switch.class).putExtra("deviceId", iDeviceId).putExtra("nodes", nPointCount));
                            break;

                        case 3:            //Remote
                            startActivity(new Intent(AreaOperation.this, RemoteListOperation.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;

                        case 4:            //Powerswitch
                            startActivity(new Intent(AreaOperation.this, Powerswitch.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;

                        case 5:            //Temperature
                            startActivity(new Intent(AreaOperation.this, Temperature.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;

                        case 6:            //MotionDetector
                            startActivity(new Intent(AreaOperation.this, MotionDetector.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;

                        case 7:            //FingerDoorLock
                            // FingerDoorLock gets the untrimmed master name under the key
                            // "nameMaster" instead of "deviceName".
                            startActivity(new Intent(AreaOperation.this, FingerDoorLock.class).putExtra("deviceId", iDeviceId).putExtra("nameMaster", listImageItem.get(position).get("nameMaster").toString()));
                            break;

                        case 8:            //Controlac
                            // Controlac also gets the raw icon ID stored under "iconId".
                            startActivity(new Intent(AreaOperation.this, Controlac.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName).putExtra("iconId", mIconId));
                            break;

                        case 11:            //Zlight
                            // Zlight and ZlightHue receive only the device ID.
                            startActivity(new Intent(AreaOperation.this, Zlight.class).putExtra("deviceId", iDeviceId));
                            break;

                        case 12:            //ZlightHue
                            startActivity(new Intent(AreaOperation.this, ZlightHue.class).putExtra("deviceId", iDeviceId));
                            break;

                        case 16:            //Emergency
                            startActivity(new Intent(AreaOperation.this, Emergency.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;

                        case 17:            //Magnet
                            startActivity(new Intent(AreaOperation.this, Magnet.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;

                        case 18:            //SmogProbe
                            startActivity(new Intent(AreaOperation.this, SmogProbe.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;

                        case 19:            //FuelgasProbe
                            startActivity(new Intent(AreaOperation.this, FuelgasProbe.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;

                        case 20:            //Warner
                            startActivity(new Intent(AreaOperation.this, Warner.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;

                        case 21:            //Aftrans
                            startActivity(new Intent(AreaOperation.this, Aftrans.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;

                        case 26:            //Co1Probe
                            startActivity(new Intent(AreaOperation.this, Co1Probe.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;

                        case 27:            //AudioProbe
                            startActivity(new Intent(AreaOperation.this, AudioProbe.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;

                        case 28:            //ShockProbe
                            startActivity(new Intent(AreaOperation.this, ShockProbe.class).putExtra("deviceId", iDeviceId).putExtra("deviceName", cDeviceName));
                            break;
                    }
                }
            }
        });

        //返回按钮
        btReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In isCall mode leaving this screen means leaving the app, so it asks first;
                // onKeyDown handles the back key the same way.
                if (isCall) {
                    confirmExitDialog();

                } else {
                    finish();
                }
            }
        });

        //报警按钮
        btAlarm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCall) {
                    // The popup is anchored under the tapped button with no offset.
                    initPopupwindow(v);

                } else {
                    // Clears the alarm indicator before the message list opens.
                    AlarmNotification.setViewStatus(false);
                    startActivity(new Intent(AreaOperation.this, MessageList.class));
                }
            }
        });

    }

    /**
     * initData
     */
    private void initData() {
        //没有区域列表
        if (MyArrayList.areaList == null) {
            // A null list means it was never loaded. The request's reply comes back as a
            // Broadcast_AreaList broadcast, and BRClass then calls loadInterface.
            downLoadAreaList();

        } else {
            // A non-null list, even an empty one, is used as is and nothing is requested.
            loadInterface();
        }
    }

    /**
     * confirmExitDialog
     */
    private void confirmExitDialog() {
        // setContentView on the window comes after show(), because AlertDialog installs its own
        // content when first shown and would replace a layout set earlier.
        exitConfirmDialog = new AlertDialog.Builder(this).create();
        // Only the two buttons can close this dialog, not a tap outside it.
        exitConfirmDialog.setCanceledOnTouchOutside(false);
        exitConfirmDialog.show();
        exitConfirmDialog.getWindow().setContentView(R.layout.confirm_exit);

        //取消
        exitConfirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitConfirmDialog.dismiss();
            }
        });

        //确定
        exitConfirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The service is detected by its class name. When it runs, it is closed before
                // finishing. Otherwise the activity finishes and ToolClass.clearApp runs
                // afterwards.
                if (ToolClass.isServiceRunning(AreaOperation.this, "com.peldebex.tools.service.ServiceReceive")) {
                    ToolClass.closeService();
                    finish();    // 结束活动

                } else {
                    finish();    // 结束活动
                    ToolClass.clearApp();
                }

                // finish() only schedules destruction, so the dialog can still be dismissed here
                // while its window is alive.
                exitConfirmDialog.dismiss();
            }
        });
    }

    /**
     * initPopupwindow()
     *
     * @param view
     * @category 初始化Popup
     */
    private void initPopupwindow(View view) {
        // Inflated with no parent; the popup's size comes from the WRAP_CONTENT values passed to
        // the PopupWindow below.
        View popupView = getLayoutInflater().inflate(R.layout.menu_popup_titlebar, null, false);
        TextView tvMsg = (TextView) popupView.findViewById(R.id.tv_itemone_menupopuptitlebar);
        TextView tvPwd = (TextView) popupView.findViewById(R.id.tv_itemtwo_menupopuptitlebar);
        // Both labels are set in code from string resources, so the shared popup layout can be
        // reused with other texts.
        tvMsg.setText(getResources().getString(R.string.messageText_MainPage));
        tvPwd.setText(getResources().getString(R.string.editPassWord));

        //消息
        tvMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(AreaOperation.this, MessageList.class));
                // Dismisses after starting MessageList; popupWindow is the instance created
                // further down in this same call.
                popupWindow.dismiss();
            }
        });

        //密码
        tvPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editPwdDialog();
                // The password dialog is created before the popup is dismissed, so it shows over
                // the popup's anchor screen.
                popupWindow.dismiss();
            }
        });

        //定义PopupWindow对象
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background, even one with no bitmap, lets setOutsideTouchable close the popup
        // on older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));
        popupWindow.setTouchable(true);
        // Focusable lets the popup take the back key and close on it before the activity sees the
        // key.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Each call replaces the stored mode, so the popup ends up with SOFT_INPUT_ADJUST_RESIZE.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //显示
        popupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * editPwdDialog()
     *
     * @category 修改密码Dialog
     */
    private void editPwdDialog() {
        // The dialog is shown before its content is set, for the same reason as in
        // confirmExitDialog.
        pwdDialog = new AlertDialog.Builder(this).create();
        pwdDialog.setCanceledOnTouchOutside(false);
        pwdDialog.show();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no text input, which would keep the
        // soft keyboard from opening for the EditTexts loaded next; clearing it allows typing.
        pwdDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        pwdDialog.getWindow().setContentView(R.layout.menu_password);

        // This lookup works because the content view was set on the window above.
        LinearLayout llOldPwd = (LinearLayout) pwdDialog.findViewById(R.id.ll_Oldpwd_DeviceChangePassword);
        final EditText etNewPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_NewPwd_DeviceChangePassword);
        final EditText etConfirmPwd = (EditText) pwdDialog.getWindow().findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);

        // Only the new password and its confirmation are asked for; the old-password row in the
        // shared layout is hidden.
        llOldPwd.setVisibility(View.GONE);

        //密码长度控制
        etNewPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        // Both fields stop at 16 characters, and typed or pasted text beyond that is cut off.
        // Passing a new array replaces any filters the layout set.
        etConfirmPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        //确定
        pwdDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceChangePassword).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped, so "  abc " becomes "abc". The checks
                // then run in order: new empty, confirm empty, match, mismatch.
                mNewPwd = etNewPwd.getText().toString().trim();
                mConfirmPwd = etConfirmPwd.getText().toString().trim();

                //新密码为空
                if (TextUtils.isEmpty(mNewPwd)) {
                    // An empty new password stops here, whatever the confirmation field holds.
                    Utils.showToast(AreaOperation.this, getResources().getString(R.string.inputNewPassWord));
                    etNewPwd.requestFocus();

                    //确认密码为空
                } else if (TextUtils.isEmpty(mConfirmPwd)) {
                    Utils.showToast(AreaOperation.this, getResources().getString(R.string.confirmPassword));
                    etConfirmPwd.requestFocus();

                    //两次输入的密码是否一致
                } else if (mNewPwd.equals(mConfirmPwd)) {
                    //进度条
                    SendWaiting.RunTime(AreaOperation.this);
                    // The confirmed value equals the new one here. The progress wait shown first
                    // is ended by a Broadcast_UserUp or Broadcast_Msg broadcast in BRClass.
                    ToolClass.UpdateUserPwd(mConfirmPwd);
                    // The dialog closes right after sending, but mConfirmPwd keeps the value for
                    // setRememberPwd.
                    pwdDialog.cancel();

                } else {
                    // A mismatch keeps the dialog open and moves focus to the confirmation field.
                    Utils.showToast(AreaOperation.this, getResources().getString(R.string.errorPassWord_Toast));
                    etConfirmPwd.requestFocus();
                }
            }
        });

        //取消
        pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pwdDialog.cancel();
            }
        });
    }

    /**
     * setRememberPwd()
     *
     * @category  记录手机保存的密码
     */
    private void setRememberPwd() {
        // Overwrites the saved password under "loginPref_Pwd" in the private "loginPref" file with
        // the value sent in the last submission.
        SharedPreferences sp = getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loginPref_Pwd", mConfirmPwd);
        // commit() writes synchronously on the calling thread, which is the main thread here since
        // BRClass calls this.
        editor.commit();
    }

    /**
     * loadArrayList
     */
    private void loadArrayList() {
        // The list is rebuilt from nothing on each call, so devices that were removed or moved to
        // another area disappear; the adapter must then be refreshed.
        listImageItem.clear();

        // The bound comes from ArrayListLength while the items come from MyArrayList.deviceList,
        // so both must describe the same list.
        for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
            //判断当前显示设备的区域ID是否匹配
            if (iAreaId == MyArrayList.deviceList.get(i).getDeviceArea()) {
                // One map per device in the current area; the keys below are the contract shared
                // with getView and the row click listener.
                HashMap<String, Object> map = new HashMap<String, Object>();

                int iDeviceId = MyArrayList.deviceList.get(i).getDeviceId();
                int iDeviceType = MyArrayList.deviceList.get(i).getDeviceType();
                int iDeviceNodes = MyArrayList.deviceList.get(i).getDeviceNodes();
                String cDeviceName = MyArrayList.deviceList.get(i).getDeviceName();
                int iDeviceOnline = MyArrayList.deviceList.get(i).getDeviceOnline();
                int iDeviceState = MyArrayList.deviceList.get(i).getDeviceState();
                int iDeviceAreaId = MyArrayList.deviceList.get(i).getDeviceArea();

                //设备ID、类型、名称、图标、区域ID等
                map.put("id", iDeviceId);
                // "deviceType" and "pointCount" are read back by the row tap to choose a screen
                // and to pass the Switch node count.
                map.put("deviceType", iDeviceType);
                map.put("pointCount", iDeviceNodes);
                // The raw icon ID, passed on to Controlac, while "icon" below holds the drawable
                // resource that getView shows.
                map.put("iconId", MyArrayList.deviceList.get(i).getDeviceIcon());
                // The drawable depends on mode, type, icon and node count together, so changing
                // any of them in deviceList changes the row image after the next rebuild.
                map.put("icon", ToolClass.getDeviceIcon(MyArrayList.deviceList.get(i).getDeviceMode(), MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceIcon(), MyArrayList.deviceList.get(i).getDeviceNodes()));
                // Stored as a number; the row tap compares its text to "1" and the icon tap
                // compares the number to 1.
                map.put("online", iDeviceOnline);

                //状态值
                map.put("stateValueOne", MyArrayList.deviceList.get(i).getNodesData1());
                // Raw node values, read by getView only to colour Aftrans rows and otherwise
                // unused in display.
                map.put("stateValueTwo", MyArrayList.deviceList.get(i).getNodesData2());
                map.put("stateValueThree", MyArrayList.deviceList.get(i).getNodesData3());
                map.put("stateValueFour", MyArrayList.deviceList.get(i).getNodesData4());
                map.put("stateValueFive", MyArrayList.deviceList.get(i).getNodesData5());
                map.put("stateValueSix", MyArrayList.deviceList.get(i).getNodesData6());
                map.put("stateValueSeven", MyArrayList.deviceList.get(i).getNodesData7());
                map.put("stateValueEight", MyArrayList.deviceList.get(i).getNodesData8());

                //名称
                map.put("nameMaster", ToolClass.getDeviceName(iDeviceId, 0));
                // Index 0 is the master name and indexes 1 to 8 name each node.
                map.put("nameOne", ToolClass.getDeviceName(iDeviceId, 1));
                map.put("nameTwo", ToolClass.getDeviceName(iDeviceId, 2));
                map.put("nameThree", ToolClass.getDeviceName(iDeviceId, 3));
                map.put("nameFour", ToolClass.getDeviceName(iDeviceId, 4));
                map.put("nameFive", ToolClass.getDeviceName(iDeviceId, 5));
                map.put("nameSix", ToolClass.getDeviceName(iDeviceId, 6));
                map.put("nameSeven", ToolClass.getDeviceName(iDeviceId, 7));
                map.put("nameEight", ToolClass.getDeviceName(iDeviceId, 8));

                //在线
                if (iDeviceOnline == 1) {
                    // Online rows get their real state, and each label comes from
                    // getDeviceNodeStateName with the node index, type, raw value and node count.
                    map.put("state", iDeviceState);
                    map.put("stateOne", ToolClass.getDeviceNodeStateName(1, iDeviceType, MyArrayList.deviceList.get(i).getNodesData1(), iDeviceNodes));
                    map.put("stateTwo", ToolClass.getDeviceNodeStateName(2, iDeviceType, MyArrayList.deviceList.get(i).getNodesData2(), iDeviceNodes));
                    map.put("stateThree", ToolClass.getDeviceNodeStateName(3, iDeviceType, MyArrayList.deviceList.get(i).getNodesData3(), iDeviceNodes));
                    map.put("stateFour", ToolClass.getDeviceNodeStateName(4, iDeviceType, MyArrayList.deviceList.get(i).getNodesData4(), iDeviceNodes));
                    map.put("stateFive", ToolClass.getDeviceNodeStateName(5, iDeviceType, MyArrayList.deviceList.get(i).getNodesData5(), iDeviceNodes));
                    map.put("stateSix", ToolClass.getDeviceNodeStateName(6, iDeviceType, MyArrayList.deviceList.get(i).getNodesData6(), iDeviceNodes));
                    map.put("stateSeven", ToolClass.getDeviceNodeStateName(7, iDeviceType, MyArrayList.deviceList.get(i).getNodesData7(), iDeviceNodes));
                    map.put("stateEight", ToolClass.getDeviceNodeStateName(8, iDeviceType, MyArrayList.deviceList.get(i).getNodesData8(), iDeviceNodes));

                    //离线
                } else {
                    // Offline rows get state 0 and show only the not-online text in row one,
                    // leaving rows two to eight empty; getView colours row one red by matching
                    // that exact text.
                    map.put("state", 0);
                    map.put("stateOne", getResources().getString(R.string.notOnline));
                    map.put("stateTwo", "");
                    map.put("stateThree", "");
                    map.put("stateFour", "");
                    map.put("stateFive", "");
                    map.put("stateSix", "");
                    map.put("stateSeven", "");
                    map.put("stateEight", "");
                }

                //区域名称
                map.put("area", ToolClass.getAreaName(iDeviceAreaId));

                // Maps keep deviceList order, so row positions follow the shared list.
                listImageItem.add(map);
            }
        }
    }

    /**
     * dataAdapter()
     *
     * @category 自定义适配器
     */
    private void dataAdapter() {
        // The list is filled before the adapter exists, so the first layout pass already sees this
        // area's devices.
        loadArrayList();

        listItemAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // The row count follows listImageItem directly, so rebuilding that list changes
                // the count on the next refresh.
                return listImageItem.size();
            }

            @Override
            public Object getItem(int position) {
                // Rows are addressed by position into listImageItem rather than through getItem or
                // getItemId.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view carries its ViewHolder in its tag, so findViewById runs only
                // when a row is first inflated.
                View view = convertView;
                ViewHolder holder = null;

                if (convertView != null) {
                    holder = (ViewHolder) view.getTag();

                } else {
                    // Inflated with no parent, so the item layout's root layout parameters are not
                    // applied from a parent.
                    view = LayoutInflater.from(AreaOperation.this).inflate(R.layout.item_device, null);
                    holder = new ViewHolder();

                    holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
                    holder.itemNameMaster = (TextView) view.findViewById(R.id.deviceItemNameTv);
                    holder.itemViewOne = (TextView) view.findViewById(R.id.deviceItemStateOneTv);
                    holder.itemViewTwo = (TextView) view.findViewById(R.id.deviceItemStateTwoTv);
                    holder.itemViewThree = (TextView) view.findViewById(R.id.deviceItemStateThreeTv);
                    holder.itemViewFour = (TextView) view.findViewById(R.id.deviceItemStateFourTv);
                    holder.itemViewFive = (TextView) view.findViewById(R.id.deviceItemStateFiveTv);
                    holder.itemViewSix = (TextView) view.findViewById(R.id.deviceItemStateSixTv);
                    holder.itemViewSeven = (TextView) view.findViewById(R.id.deviceItemStateSevenTv);
                    holder.itemViewEight = (TextView) view.findViewById(R.id.deviceItemStateEightTv);
                    holder.itemArea = (TextView) view.findViewById(R.id.deviceItemAreaTv);

                    // Stores the holder so that later binds of this recycled view skip the
                    // lookups.
                    view.setTag(holder);
                }

                // "icon" holds a drawable resource ID, loaded through ToolClass on every bind.
                holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((int) listImageItem.get(position).get("icon")));
                holder.itemNameMaster.setText(listImageItem.get(position).get("nameMaster").toString());
                holder.itemViewOne.setText(listImageItem.get(position).get("stateOne").toString());
                holder.itemViewTwo.setText(listImageItem.get(position).get("stateTwo").toString());
                holder.itemViewThree.setText(listImageItem.get(position).get("stateThree").toString());
                holder.itemViewFour.setText(listImageItem.get(position).get("stateFour").toString());
                holder.itemViewFive.setText(listImageItem.get(position).get("stateFive").toString());
                holder.itemViewSix.setText(listImageItem.get(position).get("stateSix").toString());
                holder.itemViewSeven.setText(listImageItem.get(position).get("stateSeven").toString());
                holder.itemViewEight.setText(listImageItem.get(position).get("stateEight").toString());
                holder.itemArea.setText(listImageItem.get(position).get("area").toString());

                // These final copies are captured by the icon listener below, so a tap acts on the
                // values from the last bind.
                final int iDeviceType = (int) listImageItem.get(position).get("deviceType");
                final int iStateValueOne = (int) listImageItem.get(position).get("stateValueOne");
                final int iStateValueTwo = (int) listImageItem.get(position).get("stateValueTwo");
                final int iStateValueThree = (int) listImageItem.get(position).get("stateValueThree");
                final int iStateValueFour = (int) listImageItem.get(position).get("stateValueFour");
                final int iStateValueFive = (int) listImageItem.get(position).get("stateValueFive");
                final int iStateValueSix = (int) listImageItem.get(position).get("stateValueSix");
                final int iStateValueSeven = (int) listImageItem.get(position).get("stateValueSeven");
                final int iStateValueEight = (int) listImageItem.get(position).get("stateValueEight");
                final int iViewOnline = (int) listImageItem.get(position).get("online");
                final int iViewDeviceId = (int) listImageItem.get(position).get("id");
                final int iViewState = (int) listImageItem.get(position).get("state");

                // The colour choice compares the displayed labels with these localized strings, so
                // a changed resource text changes the colouring.
                final String cUnonline = getResources().getString(R.string.notOnline);
                final String cAlarm = getResources().getString(R.string.alarm);
                final String cDefense = getResources().getString(R.string.setDefense);
                final String cSwitchOn = getResources().getString(R.string.open);

                //根据状态改变字体颜色
                holder.itemViewTwo.setTextColor(getResources().getColor(R.color.enableColor));
                // Rows two to eight return to the default colour on every bind because recycled
                // views keep the last row's colours. Row one needs no reset, since every branch of
                // the switch below sets it.
                holder.itemViewThree.setTextColor(getResources().getColor(R.color.enableColor));
                holder.itemViewFour.setTextColor(getResources().getColor(R.color.enableColor));
                holder.itemViewFive.setTextColor(getResources().getColor(R.color.enableColor));
                holder.itemViewSix.setTextColor(getResources().getColor(R.color.enableColor));
                holder.itemViewSeven.setTextColor(getResources().getColor(R.color.enableColor));
                holder.itemViewEight.setTextColor(getResources().getColor(R.color.enableColor));
                // Colours come from the row one label. The "on" or armed text for that type turns
                // green, the not-online text red, and anything else gets the default colour.
                switch (iDeviceType) {
                    case 2:            //Switch
                        if (cSwitchOn.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }

                        // For a Switch, rows two to six turn green only when their own label reads
                        // open; they have no offline check because offline rows leave them empty.
                        if (cSwitchOn.equals(holder.itemViewTwo.getText().toString().trim())) {
                            holder.itemViewTwo.setTextColor(getResources().getColor(R.color.green));

                        } else {
                            holder.itemViewTwo.setTextColor(getResources().getColor(R.color.enableColor));
                        }

                        if (cSwitchOn.equals(holder.itemViewThree.getText().toString().trim())) {
                            holder.itemViewThree.setTextColor(getResources().getColor(R.color.green));

                        } else {
                            holder.itemViewThree.setTextColor(getResources().getColor(R.color.enableColor));
                        }

                        if (cSwitchOn.equals(holder.itemViewFour.getText().toString().trim())) {
                            holder.itemViewFour.setTextColor(getResources().getColor(R.color.green));

                        } else {
                            holder.itemViewFour.setTextColor(getResources().getColor(R.color.enableColor));
                        }

                        if (cSwitchOn.equals(holder.itemViewFive.getText().toString().trim())) {
                            holder.itemViewFive.setTextColor(getResources().getColor(R.color.green));

                        } else {
                            holder.itemViewFive.setTextColor(getResources().getColor(R.color.enableColor));
                        }

                        if (cSwitchOn.equals(holder.itemViewSix.getText().toString().trim())) {
                            holder.itemViewSix.setTextColor(getResources().getColor(R.color.green));

                        } else {
                            holder.itemViewSix.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 4:            //Powerswitch
                        // A Powerswitch is green when its label reads the power-in text rather
                        // than the generic open text.
                        String cPowerSwitchOn = getResources().getString(R.string.powerSwitchPowerIn);

                        if (cPowerSwitchOn.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 6:            //MotionDetector
                        if (cDefense.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 7:            //FingerDoorLock
                        // A FingerDoorLock shows green for the alarm text, unlike the security
                        // types, which are green for the armed text.
                        if (cAlarm.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 8:            //Controlac
                        // Controlac has its own open text, separate from the generic open text
                        // that Switch and the lights use.
                        String cControlacOpen = getResources().getString(R.string.stateOpen_Controlac);

                        if (cControlacOpen.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 11:            //Zlight
                        if (cSwitchOn.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 12:            //ZlightHue
                        if (cSwitchOn.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 16:            //Emergency
                        if (cDefense.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 17:            //Magnet
                        if (cDefense.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 18:            //SmogProbe
                        if (cDefense.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 19:            //FuelgasProbe
                        if (cDefense.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 20:            //Warner
                        if (cDefense.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 21:            //Aftrans
                        if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            // Online Aftrans rows are coloured from raw node values instead of
                            // labels: 1 gives red and any other value green. For example, values 1
                            // and 0 make row one red and row two green. Offline rows turn row one
                            // red and leave the others at the reset colour.
                            if (iStateValueOne == 1) {
                                holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));
                            }

                            if (iStateValueTwo == 1) {
                                holder.itemViewTwo.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                holder.itemViewTwo.setTextColor(getResources().getColor(R.color.green));
                            }

                            if (iStateValueThree == 1) {
                                holder.itemViewThree.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                holder.itemViewThree.setTextColor(getResources().getColor(R.color.green));
                            }

                            if (iStateValueFour == 1) {
                                holder.itemViewFour.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                holder.itemViewFour.setTextColor(getResources().getColor(R.color.green));
                            }

                            if (iStateValueFive == 1) {
                                holder.itemViewFive.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                holder.itemViewFive.setTextColor(getResources().getColor(R.color.green));
                            }

                            if (iStateValueSix == 1) {
                                holder.itemViewSix.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                holder.itemViewSix.setTextColor(getResources().getColor(R.color.green));
                            }

                            if (iStateValueSeven == 1) {
                                holder.itemViewSeven.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                holder.itemViewSeven.setTextColor(getResources().getColor(R.color.green));
                            }

                            if (iStateValueEight == 1) {
                                holder.itemViewEight.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                holder.itemViewEight.setTextColor(getResources().getColor(R.color.green));
                            }
                        }
                        break;

                    case 26:            //Co1Probe
                        if (cDefense.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 27:            //AudioProbe
                        if (cDefense.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    case 28:            //ShockProbe
                        if (cDefense.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.green));

                        } else if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;

                    // Types without a case only get the red not-online mark; otherwise row one
                    // keeps the default colour.
                    default:            //其他设备
                        if (cUnonline.equals(holder.itemViewOne.getText().toString().trim())) {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            holder.itemViewOne.setTextColor(getResources().getColor(R.color.enableColor));
                        }
                        break;
                }

                //设备图标控制
                holder.ivDevice.setOnClickListener(new View.OnClickListener() {

                    // A new listener replaces the old one on each bind, so a recycled icon never
                    // acts for the row it showed before.
                    @Override
                    public void onClick(View v) {
                        //Switch
                        if (iDeviceType == 2) {
                            // A Switch sends one value for each of its six nodes, chosen from the
                            // row state: state 0 gives {2,2,2,2,2,2} and any other state gives
                            // {1,1,1,1,1,1}. Offline switches send nothing.
                            if (iViewOnline == 1) {
                                //运行进度条
                                SendWaiting.RunTime(AreaOperation.this);
                                //发送数据
                                DataSend.deviceManagement((byte) iViewDeviceId, (byte) 2, new byte[]{
                                        (byte) (iViewState == 0 ? 2 : 1),
                                        (byte) (iViewState == 0 ? 2 : 1),
                                        (byte) (iViewState == 0 ? 2 : 1),
                                        (byte) (iViewState == 0 ? 2 : 1),
                                        (byte) (iViewState == 0 ? 2 : 1),
                                        (byte) (iViewState == 0 ? 2 : 1)
                                });
                            }

                            //Zlight
                        } else if (iDeviceType == 11) {
                            // Sends a 1 followed by the flipped state bit: state 0 gives {1, 1}
                            // and state 5 gives {1, 0}.
                            if (iViewOnline == 1) {
                                //运行进度条
                                SendWaiting.RunTime(AreaOperation.this);
                                //发送数据
                                DataSend.deviceManagement((byte) iViewDeviceId, (byte) 2, new byte[]{
                                        1, (byte) (iViewState == 0 ? 1 : 0)});
                            }

                            //ZlightHue
                        } else if (iDeviceType == 12) {
                            // Same payload rule as Zlight: {1, 1} when the state is 0, else {1,
                            // 0}.
                            if (iViewOnline == 1) {
                                //运行进度条
                                SendWaiting.RunTime(AreaOperation.this);
                                //发送数据
                                DataSend.deviceManagement((byte) iViewDeviceId, (byte) 2, new byte[]{
                                        1, (byte) (iViewState == 0 ? 1 : 0)
                                });
                            }

                            //Powerswitch
                        } else if (iDeviceType == 4) {
                            // A single fixed value whatever the state. The next branches test
                            // isSecurityDevice before type 21, so an Aftrans row takes its own
                            // eight-value branch only when ToolClass does not count type 21 as
                            // security. Types matched by no branch send nothing.
                            if (iViewOnline == 1) {
                                //运行进度条
                                SendWaiting.RunTime(AreaOperation.this);
                                //发送数据
                                DataSend.deviceManagement((byte) iViewDeviceId, (byte) 2, new byte[]{3});
                            }

                            //设防设备
                        } else if (ToolClass.isSecurityDevice(iDeviceType)) {
                            //运行进度条
                            SendWaiting.RunTime(AreaOperation.this);
                            //发送数据
                            DataSend.deviceManagement((byte) iViewDeviceId, (byte) 2, new byte[]{2});

                            //Aftrans
                        } else if (iDeviceType == 21) {
                            //运行进度条
                            SendWaiting.RunTime(AreaOperation.this);
                            //发送数据
                            DataSend.deviceManagement((byte) iViewDeviceId, (byte) 2, new byte[]{
                                    3, 3, 3, 3, 3, 3, 3, 3});
                        }
                    }
                });

                return view;
            }
        };

        // Replaces any adapter set by an earlier dataAdapter call.
        lv.setAdapter(listItemAdapter);
    }

    /**
     * downLoadAreaList()
     *
     * @category 下载区域列表
     */
    private void downLoadAreaList() {
        //运行进度条
        SendWaiting.RunTime(this);
        //发送数据
        DataSend.hostManagement(true, (byte) 0, (byte) 1, new byte[1]);
    }

    /**
     * onKeyDown()
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled here; auto-repeats from a held key go to
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isCall) {
                confirmExitDialog();

            } else {
                finish();
            }

            // Returning true consumes the key, so the default back handling never finishes the
            // activity as well.
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(brClass);
    }

    /**
     * onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Outside the isCall mode, the alarm indicator state is read again on returning to this
        // screen, for example from MessageList.
        if (!isCall) {
            AlarmNotification.initView(this, btAlarm);
            AlarmNotification.getViewStatus();
        }
    }

    /**
     * BRClass
     */
    private class BRClass extends BroadcastReceiver {

        /**
         * Each extra is checked on its own, so one intent can trigger several steps in this fixed
         * order: state refresh, area list, area switch, password success, message.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //设备状态刷新
            if (intent.getBooleanExtra("Broadcast_StateRefresh", false)) {
                // Rebuilds the rows for the current area from the updated shared device list, then
                // refreshes the adapter.
                loadArrayList();
                ToolClass.refreshBaseAdapter(listItemAdapter);
            }

            //区域列表
            if (intent.getBooleanExtra("Broadcast_AreaList", false)) {
                // Ends the wait started by downLoadAreaList. loadInterface then sets the first
                // area as current and builds a fresh adapter.
                SendWaiting.waitOver();
                loadInterface();
            }

            //当前区域
            if (intent.getIntExtra("areaId", 0) > 0) {
                // Only positive IDs switch the area; an absent extra reads as 0 and is ignored.
                // For example, areaId 3 sets the title to area 3's name and lists only its
                // devices.
                iAreaId = intent.getIntExtra("areaId", 0);
                tvTitle.setText(ToolClass.getAreaName(iAreaId));
                loadArrayList();
                ToolClass.refreshBaseAdapter(listItemAdapter);
            }

            //用户密码修改成功
            if (intent.getBooleanExtra("Broadcast_UserUp", false)) {
                // Ends the wait started by the password dialog, then saves the new password
                // locally before telling the user.
                SendWaiting.waitOver();
                //修改手机保存的密码
                setRememberPwd();
                Utils.showToast(AreaOperation.this, getResources().getString(R.string.seviceRecevie_editPwdSuccess));
            }

            //提示消息
            String cMsg = intent.getStringExtra("Broadcast_Msg");
            // Any non-empty message also ends a pending wait, so the host's reply text can finish
            // a request that gets no other broadcast.
            if (!TextUtils.isEmpty(cMsg)) {
                SendWaiting.waitOver();
                Utils.showToast(AreaOperation.this, cMsg);
            }
        }
    }

    /**
     * 自定ViewHolder
     */
    private class ViewHolder {
        /**
         * Row views found once when an item is inflated and reused on every later bind of that
         * view.
         */
        private ImageView ivDevice;
        private TextView itemNameMaster;
        private TextView itemViewOne;
        private TextView itemViewTwo;
        private TextView itemViewThree;
        private TextView itemViewFour;
        private TextView itemViewFive;
        private TextView itemViewSix;
        private TextView itemViewSeven;
        private TextView itemViewEight;
        private TextView itemArea;
    }
}
