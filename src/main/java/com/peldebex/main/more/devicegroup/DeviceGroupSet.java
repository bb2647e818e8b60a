/*
 * An Android activity that lists device groups and lets the user add, rename, reorder and delete
 * them, and send commands to a whole group. Every change is sent to the host through
 * DataSend.hostManagement as a byte array while SendWaiting shows a waiting indicator. Replies
 * arrive as broadcasts with DEVICE_DEVICEGROUP_SET_ACTION. BroadcastDeviceGroupSet reacts to them
 * by asking for the list again, rebuilding listImageItem from the global
 * MyArrayList.deviceGroupList, or opening the 12-swatch colour dialog once device information has
 * arrived. The receiver is registered before the first list request, so the first reply cannot be
 * missed, and isInit decides whether that reply builds the list adapter or refreshes it.
 */
package com.peldebex.main.more.devicegroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitImageArray;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.ColorPickerDialog;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

//区域设置页面,包含区域的增加/编辑/删除功能
public class DeviceGroupSet extends BaseActivity {
    /**
     * Action that both this activity's receiver and its senders use. The receiver tells replies
     * apart only by the boolean and string extras it reads, not by different actions.
     */
    public static final String DEVICE_DEVICEGROUP_SET_ACTION = "com.ka.action.DEVICE_DEVICEGROUP_SET_ACTION";
    /**
     * Set to true in onCreate just before the first list request and cleared by the first list
     * reply. While it is true, loadDeviceGroupList starts the waiting indicator itself and the
     * receiver builds the adapter instead of refreshing it.
     */
    private boolean isInit = false;    //页面首次加载标记

    /**
     * A type code from ToolClass.getDeviceGroupType_Id, where 0 means no type has been picked yet.
     * The add dialog refuses to send while it is 0 and resets it to 0 after sending. Cancel leaves
     * it unchanged, so reopening the dialog keeps the earlier pick highlighted and accepted.
     */
    private int mNewGroupType = 0;    //新增区域类型
    /**
     * Row position of the picked type in the add dialog's list. It only gets highlighted while
     * mNewGroupType is non-zero, so after a reset the old position stays stored but is not drawn.
     */
    private int mSelecItem = 0;        //新增区域选择的子项目

    private LinearLayout layoutTheme = null;    //主题背景
    private ListView lvDeviceGroup = null;    //区域列表
    private Button btReturn = null;    //返回按钮
    private TextView tvTitle = null;    //标题
    private Button btAdd = null;    //新增按钮
    /**
     * Buttons of the per-group menu dialog. They are looked up again on every row click, so the
     * listeners always bind to the views of the newest menu.
     */
    private Button btOpen, btClose, btShazam, btGradient, btStop, btMaxBrightness;

    /**
     * Built anew by UpAreaSort each time the sort dialog opens. It holds the strings "1" up to the
     * current group count.
     */
    private ArrayAdapter<String> adapterSort = null;        //排序数据适配器
    private String[] arrSort = null;                        //排序分组数组

    /**
     * Seven opaque ARGB stops for interpColor. The first and last entries are equal, so the ends
     * of the 0..1 range map to the same colour.
     */
    private int[] mSpectrumColorsRev = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
            0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
    /**
     * Shared scratch state. choiceColorDialog and getDrawableColorToInt both overwrite
     * colorDrawable, so neither can keep a value between calls.
     */
    private ColorPickerDialog colorDialog;
    private ColorDrawable colorDrawable;

    /**
     * Stays null until the first list reply reaches dataAdapter. Later replies refresh this same
     * instance through ToolClass.refreshBaseAdapter.
     */
    private BaseAdapter listItemAdapter = null;    //区域列表数据适配器
    /**
     * Recreated each time the add dialog opens. The dialog's row click invalidates it to move the
     * highlight.
     */
    private BaseAdapter itemAdpter = null;        //新增弹出框-区域设备类型数据适配器

    /**
     * Each dialog field is reassigned whenever its dialog opens, and the nested listeners read the
     * field to dismiss it. A second dialog of the same kind therefore replaces the reference to
     * the first.
     */
    private AlertDialog addDialog = null;        //添加区域窗口
    private AlertDialog setDialog = null;        //设置区域窗口
    private AlertDialog upNameDialog = null;        //修改区域名称窗口
    private AlertDialog upSortDialog = null;        //修改区域排序窗口
    private AlertDialog confirmDialog = null;        //确认删除窗口
    private AlertDialog colorsettingDialog = null;    //颜色设置窗口

    /**
     * One map per group, in the same order as the ListView rows, with keys groupIcon, groupId,
     * groupName, deviceType and sort. Click handlers index it by row position and unbox its
     * Integer values directly.
     */
    private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();    //区域数据链表

    /**
     * Registered in onCreate and unregistered in onDestroy. It is the only path by which host
     * replies reach this screen.
     */
    private BroadcastDeviceGroupSet ReceiverDeviceGroupSet = null;    //接收广播对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the generic add_device layout; initControl swaps its title and button text.
        setContentView(R.layout.add_device);

        // Lets ExitApplication close this activity together with the others it tracks.
        ExitApplication.getInstance().addActivity(this);

        // Must run before initEvent and before any list reply arrives, because both use the view
        // fields it assigns.
        initControl();
        ReceiverDeviceGroupSet = new BroadcastDeviceGroupSet();

        IntentFilter filterDaily = new IntentFilter();
        filterDaily.addAction(DEVICE_DEVICEGROUP_SET_ACTION);
        // Registering before loadDeviceGroupList sends its request makes sure the reply broadcast
        // has a listener.
        registerReceiver(ReceiverDeviceGroupSet, filterDaily);

        // Set before loadDeviceGroupList so that the first request shows the waiting indicator and
        // the first reply builds the adapter.
        isInit = true;
        loadDeviceGroupList();
        // Listeners are attached after the first request. Clicks on the list can only happen once
        // the adapter exists, which needs the reply.
        initEvent();
    }

    /**
     * Binds the shared layout's views and relabels them for groups. The list adapter is not set
     * here; it is set when the first list reply arrives.
     */
    private void initControl() {
        layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
        btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
        tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
        lvDeviceGroup = (ListView) findViewById(R.id.Lv_list_AddDevice);
        btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);

        // The background drawable is loaded through ToolClass.readBitmapDrawable from the theme
        // resource id.
        layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));

        btAdd.setText(R.string.add_DeviceGroup);

        tvTitle.setText(R.string.groupText_MainPage);
    }

    private void initEvent() {
        // 返回按钮
        btReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 新增区域按钮
        btAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addDeviceGroup();
            }
        });

        // 区域列表长按切换页面-区域设备列表
        lvDeviceGroup.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
                // The groupId value was stored as an Integer by loadArrayList, so the cast unboxes
                // it. The row position indexes listImageItem directly.
                int iSubGroupId = (Integer) listImageItem.get(position).get(
                        "groupId");

                // When ToolClass.getDefaultGroupId reports true for this id, the user only gets a
                // toast and the sub page is not opened.
                if (ToolClass.getDefaultGroupId(iSubGroupId)) {
                    Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.defaultGroupNoEdit_Toast));
                } else {
                    int iSubDeviceType = (Integer) listImageItem.get(position).get("deviceType");

                    // DeviceGroupSubSet receives the group id and device type as the extras
                    // "groupId" and "groupType".
                    startActivity(new Intent(DeviceGroupSet.this, DeviceGroupSubSet.class)
                            .putExtra("groupId", iSubGroupId)
                            .putExtra("groupType", iSubDeviceType));
                }
                // Returning true consumes the long press, so Android does not also deliver the
                // short click that opens the menu dialog.
                return true;
            }
        });

        lvDeviceGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // All four values are copied into finals so the nested button listeners can use
                // them after this method returns. The sort value is turned into text so UpAreaSort
                // can find it among the spinner's string entries.
                final int iSubGroupId = (Integer) listImageItem.get(position).get("groupId");
                final int iSubDeviceType = (Integer) listImageItem.get(position).get("deviceType");
                final String iSubGroupName = listImageItem.get(position).get("groupName").toString();
                final String cSubSort = listImageItem.get(position).get("sort").toString();

                // The dialog is shown first and then its window content is replaced with the menu
                // layout. The findViewById calls below only find the buttons after this.
                setDialog = new AlertDialog.Builder(DeviceGroupSet.this).create();
                setDialog.show();
                setDialog.getWindow().setContentView(R.layout.menu_devicegroup);
                btOpen = (Button) setDialog.getWindow().findViewById(R.id.Bt_Open_DeviceGroupMenu);
                btClose = (Button) setDialog.getWindow().findViewById(R.id.Bt_Close_DeviceGroupMenu);
                btShazam = (Button) setDialog.getWindow().findViewById(R.id.Bt_Shazam_DeviceGroupMenu);
                btGradient = (Button) setDialog.getWindow().findViewById(R.id.Bt_Gradient_DeviceGroupMenu);
                btStop = (Button) setDialog.getWindow().findViewById(R.id.Bt_Stop_DeviceGroupMenu);
                btMaxBrightness = (Button) setDialog.getWindow().findViewById(R.id.Bt_MaxBrightness_DeviceGroupMenu);

                // Adapts the menu to the group's type code, and the order of checks matters. Type
                // 11 relabels four buttons as brightness 20%, 50%, 75% and 100%. Type 12 relabels
                // the last one. Type 8 hides three buttons, while types 2 and 4 keep only open and
                // close. Security groups rename open and close and hide the rest. Any other type
                // loses only the last button. Because types 2, 4, 8, 11 and 12 are tested first,
                // they never reach the isSecurityGroup branch.
                if (iSubDeviceType == ToolClass.byteConvertInt((byte) 11)) {
                    btShazam.setText(getResources().getString(R.string.brightness_SceneIrtransStateItem) + " 20%");
                    btGradient.setText(getResources().getString(R.string.brightness_SceneIrtransStateItem) + " 50%");
                    btStop.setText(getResources().getString(R.string.brightness_SceneIrtransStateItem) + " 75%");
                    btMaxBrightness.setText(getResources().getString(R.string.brightness_SceneIrtransStateItem) + " 100%");
                } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 12)) {
                    btMaxBrightness.setText(getResources().getString(R.string.parameterSettings));
                } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 8)) {
                    btShazam.setVisibility(View.GONE);
                    btGradient.setVisibility(View.GONE);
                    btMaxBrightness.setVisibility(View.GONE);
                } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 2)) {
                    btShazam.setVisibility(View.GONE);
                    btGradient.setVisibility(View.GONE);
                    btStop.setVisibility(View.GONE);
                    btMaxBrightness.setVisibility(View.GONE);
                } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 4)) {
                    btShazam.setVisibility(View.GONE);
                    btGradient.setVisibility(View.GONE);
                    btStop.setVisibility(View.GONE);
                    btMaxBrightness.setVisibility(View.GONE);
                } else if (ToolClass.isSecurityGroup(iSubDeviceType)) {
                    btOpen.setText(getResources().getString(R.string.setDefense));
                    btClose.setText(getResources().getString(R.string.cancelDefense));
                    btShazam.setVisibility(View.GONE);
                    btGradient.setVisibility(View.GONE);
                    btStop.setVisibility(View.GONE);
                    btMaxBrightness.setVisibility(View.GONE);
                } else {
                    btMaxBrightness.setVisibility(View.GONE);
                }

                // 修改名字
                setDialog.getWindow().findViewById(R.id.Bt_UpName_DeviceGroupMenu)
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Opens the rename dialog with the group's current name, then
                                // closes this menu.
                                UpDeviceGroupName(iSubGroupId, iSubGroupName);
                                setDialog.dismiss();
                            }
                        });
                // 修改排序
                setDialog.getWindow().findViewById(R.id.Bt_UpSort_DeviceGroupMenu)
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Passes the sort as text so the spinner can preselect it.
                                UpAreaSort(iSubGroupId, cSubSort);
                                setDialog.dismiss();
                            }
                        });
                // 删除
                setDialog.getWindow().findViewById(R.id.Bt_Delete_DeviceGroupMenu)
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Repeats the default-group check from the long press. Such groups
                                // get a toast instead of the confirmation dialog, and the menu
                                // closes either way.
                                if (ToolClass.getDefaultGroupId(iSubGroupId)) {
                                    Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.defaultGroupNoDelete_Toast));
                                } else {
                                    confirmDeleteDialog(iSubGroupId);
                                }
                                setDialog.dismiss();
                            }
                        });
                // 开
                btOpen.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each branch starts the waiting indicator and then sends a control array
                        // whose first bytes are 5, the group id and the type code. The group id is
                        // cast to byte, so only its low 8 bits go out; an id of 300 would be sent
                        // as 44. A type with no branch here sends nothing. Send failures are
                        // caught and reported with a toast.
                        if (iSubDeviceType == ToolClass.byteConvertInt((byte) 12)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            // Same layout as the close command for type 12, except that the last
                            // byte is 1 here and 0 there.
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 12, 2, 2, 1, 1};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 11)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 11, 2, 2, 1, 1};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 8)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 8, 2, 1, 1};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 2)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            // The byte 6 is followed by exactly six values. Open sends 2 in each
                            // place, and the close command sends 1 in the same places.
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 2, 2, 6, 2, 2, 2, 2, 2, 2};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 4)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            // Open ends in 2 for this type, and the close command ends in 1.
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 4, 2, 1, 2};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (ToolClass.isSecurityGroup(iSubDeviceType)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            // Security groups put their own type code in the third byte instead of
                            // a fixed number. Open ends in 1 and close ends in 0.
                            byte[] data = new byte[]{5, (byte) iSubGroupId, (byte) iSubDeviceType, 2, 1, 1};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        }
                    }
                });
                // 关
                btClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Mirrors the open handler branch by branch. Only the trailing bytes
                        // change, as noted at each open array.
                        if (iSubDeviceType == ToolClass.byteConvertInt((byte) 12)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 12, 2, 2, 1, 0};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 8)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            // Type 8 uses 3 as its last byte for close. The stop button sends the
                            // same array with 2.
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 8, 2, 1, 3};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 11)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 11, 2, 2, 1, 0};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 2)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 2, 2, 6, 1, 1, 1, 1, 1, 1};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 4)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 4, 2, 1, 1};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (ToolClass.isSecurityGroup(iSubDeviceType)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            byte[] data = new byte[]{5, (byte) iSubGroupId, (byte) iSubDeviceType, 2, 1, 0};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        }
                    }
                });
                // 闪烁
                btShazam.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only types 12 and 11 have a branch. For the other types this button is
                        // either hidden by the menu setup or does nothing when clicked.
                        if (iSubDeviceType == ToolClass.byteConvertInt((byte) 12)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            // The type 12 array differs from the one used by the gradient button
                            // only in its seventh byte, 5 here and 30 there.
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 12, 2, 5, 81, 5, -2, -2, 1};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 11)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            // The type 11 arrays of this button and the gradient, stop and max
                            // brightness buttons differ only in their seventh byte: 50, -128, -65
                            // and -2. These are Java byte literals, and the last three are the
                            // signed forms of 128, 191 and 254.
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 11, 2, 3, 17, 50, 0};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        }
                    }
                });
                // 渐变
                btGradient.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same structure as the flash button; see the seventh-byte values noted
                        // there.
                        if (iSubDeviceType == ToolClass.byteConvertInt((byte) 12)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 12, 2, 5, 81, 30, -2, -2, 1};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 11)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 11, 2, 3, 17, -128, 0};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        }
                    }
                });
                // 停止
                btStop.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Type 12 sends a shorter array with 1 and 82 after the fixed header
                        // bytes. Type 8 and type 11 have their own arrays below.
                        if (iSubDeviceType == ToolClass.byteConvertInt((byte) 12)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 12, 2, 1, 82};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 8)) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 8, 2, 1, 2};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 11)) {
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 11, 2, 3, 17, -65, 0};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        }
                    }
                });

                // 100%亮度
                btMaxBrightness.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // For type 11 this sends the fourth brightness value. For type 12 it sends
                        // nothing to the group; it asks for device information instead, and the
                        // colour dialog opens only once the receiver gets
                        // Broadcast_DeviceInformationList.
                        if (iSubDeviceType == ToolClass.byteConvertInt((byte) 11)) {
                            byte[] data = new byte[]{5, (byte) iSubGroupId, 11, 2, 3, 17, -2, 0};
                            try {
                                DataSend.hostManagement(false, (byte) 0,
                                        (byte) 12, data);
                            } catch (Exception e) {
                                Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.sendCommandFailed));
                            }
                        } else if (iSubDeviceType == ToolClass.byteConvertInt((byte) 12)) {
                            // The menu is closed right after the request. The colour dialog is
                            // opened later by the receiver, not here.
                            getZlightHueColorInfo(iSubGroupId);
                            setDialog.dismiss();
                        }
                    }
                });

                // 取消
                setDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceGroupMenu)
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                setDialog.dismiss();
                            }
                        });
            }
        });
    }

    /**
     * 加载数组数据
     */
    private void loadArrayList() {
        // Clearing first makes each reload replace the rows instead of appending to them. The loop
        // bound comes from ArrayListLength rather than from the list itself.
        listImageItem.clear();
        for (int i = 0; i < ArrayListLength.getDeviceGroupListLength(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();

            int iDeviceGroupId = MyArrayList.deviceGroupList.get(i).getDeviceGroupId();
            String cDeviceGroupName = MyArrayList.deviceGroupList.get(i).getDeviceGroupName();
            int iDeviceType = MyArrayList.deviceGroupList.get(i).getGroupDeviceType();
            int iSort = MyArrayList.deviceGroupList.get(i).getDeviceGroupSort();

            // groupIcon holds a drawable resource id that getView later passes to
            // ToolClass.readBitmapDrawable.
            map.put("groupIcon", ToolClass.getDeviceGroupImage_Type(iDeviceType));
            map.put("groupId", iDeviceGroupId);

            // An empty stored name is shown as the type's default name. Only the local map gets
            // that name; MyArrayList.deviceGroupList keeps the empty string.
            if ("".equals(cDeviceGroupName)) {
                cDeviceGroupName = ToolClass.getGroupDefaultName(iDeviceType);
            }
            map.put("groupName", cDeviceGroupName);
            map.put("deviceType", iDeviceType);
            // Stored as an Integer. The menu later calls toString on it, for example "3", which
            // matches the spinner entry "3" in UpAreaSort.
            map.put("sort", iSort);

            listImageItem.add(map);
        }
    }

    /**
     * 区域列表数据适配器
     */
    private void dataAdapter() {
        // Rebuilds the row data and installs a new adapter. It is called only for the first list
        // reply; later replies refresh the existing adapter instead.
        loadArrayList();
        listItemAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row already carries its ViewHolder as a tag. A new row is inflated
                // once and tagged, so later binds skip the findViewById calls.
                ViewHolder holder = null;
                final View view = convertView;
                if (convertView != null) {
                    holder = (ViewHolder) view.getTag();
                } else {
                    convertView = LayoutInflater.from(DeviceGroupSet.this).inflate(R.layout.item_normal, null);
                    holder = new ViewHolder();
                    holder.iv = (ImageView) convertView.findViewById(R.id.Iv_DeviceImage_NormalItem);
                    holder.tv = (TextView) convertView.findViewById(R.id.Tv_Name_NormalItem);
                    convertView.setTag(holder);
                }
                holder.iv.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("groupIcon")));
                holder.tv.setText(listImageItem.get(position).get("groupName").toString());
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                // getItemId and getItem return fixed values. The click handlers read listImageItem
                // by row position and never use these results.
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // The row count always follows listImageItem, so reloading that list and then
                // notifying the adapter is enough to redraw.
                return listImageItem.size();  //获取表的长度
            }
        };
        lvDeviceGroup.setAdapter(listItemAdapter);
    }

    /**
     * 新增区域弹出框
     */
    private void addDeviceGroup() {
        // Builds the add dialog. The user must enter a non-empty name and tap a type row before
        // confirming.
        addDialog = new AlertDialog.Builder(this).create();
        addDialog.setCanceledOnTouchOutside(true);
        addDialog.show();
        // AlertDialog windows come with FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from
        // serving a custom EditText. Clearing it lets the name field get keyboard input.
        addDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        addDialog.getWindow().setContentView(R.layout.menu_edit_name);
        ((TextView) addDialog.getWindow().findViewById(R.id.Tv_edit_name_menu)).setText(R.string.add_DeviceGroup);

        final EditText etName = (EditText) addDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
        etName.setHint(R.string.editHintName);
        final ListView lvItem = (ListView) addDialog.getWindow().findViewById(R.id.Lv_List_EditNameMenu);
        // menu_edit_name is shared with the rename dialog, which leaves this list untouched. Only
        // the add dialog makes it visible.
        lvItem.setVisibility(View.VISIBLE);
        // 设备类型列表数据适配器
        itemAdpter = new BaseAdapter() {

            @Override
            public int getCount() {
                // The row count and the data per row come from ToolClass and InitImageArray by
                // position. A row position is turned into a type code only in the click handler
                // below.
                return ToolClass.getDeviceGroupLength();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }


            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                final View view = convertView;
                if (convertView != null) {
                    holder = (ViewHolder) view.getTag();
                } else {
                    convertView = LayoutInflater.from(DeviceGroupSet.this).inflate(R.layout.item_normal, null);
                    holder = new ViewHolder();
                    holder.iv = (ImageView) convertView.findViewById(R.id.Iv_DeviceImage_NormalItem);
                    holder.tv = (TextView) convertView.findViewById(R.id.Tv_Name_NormalItem);
                    convertView.setTag(holder);
                }
                holder.iv.setImageDrawable(ToolClass.readBitmapDrawable(InitImageArray.DeviceGroupType[position][0]));
                holder.tv.setText(ToolClass.getDeviceGroupText_Id(position));
                holder.tv.setTextColor(getResources().getColor(R.color.white));
                // Highlights the stored position only while a type is picked, so after a reset to
                // 0 no row is highlighted even though mSelecItem still holds the old position.
                if (position == mSelecItem && mNewGroupType != 0) {
                    convertView.setBackgroundColor(getResources().getColor(R.color.yellowfont));
                } else {
                    convertView.setBackground(null);
                }
                return convertView;
            }
        };
        lvItem.setAdapter(itemAdpter);

        // 设备列表子项点击事件
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                // Stores the type code and its row, then invalidates the adapter so every row
                // redraws and the highlight moves to the tapped row.
                mNewGroupType = ToolClass.getDeviceGroupType_Id(position);
                mSelecItem = position;
                itemAdpter.notifyDataSetInvalidated();
            }
        });
        // 取消
        addDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        addDialog.dismiss();
                    }
                });
        // 确认
        addDialog.getWindow()
                .findViewById(R.id.Bt_Enter_edit_name_menu)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checks run in order: an empty trimmed name is rejected first, then a
                        // missing type.
                        String cName = etName.getText().toString().trim();
                        if ("".equals(cName)) {
                            Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
                        } else if (mNewGroupType == 0) {
                            Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.choice_DeviceGroupType_Toast));
                        } else {
                            int pos = 0;
                            // Builds [1, name length, name bytes…, type] using the platform's
                            // default charset, which is UTF-8 on Android. For example, "Hall" is 4
                            // bytes, giving the 7-byte array [1, 4, 'H', 'a', 'l', 'l', type],
                            // because the array is the name length plus 3. The length is stored in
                            // one byte, so a 300-byte name would be declared as 44.
                            byte[] mByteName = cName.getBytes();
                            byte[] mByteData = new byte[mByteName.length + 3];
                            mByteData[pos++] = 1;
                            mByteData[pos++] = (byte) mByteName.length;
                            System.arraycopy(mByteName, 0, mByteData, pos, mByteName.length);
                            pos += mByteName.length;
                            // The type code is cast to byte, so only its low 8 bits are sent.
                            mByteData[pos++] = (byte) mNewGroupType;

                            SendWaiting.RunTime(DeviceGroupSet.this);
                            DataSend.hostManagement(false, (byte) 0, (byte) 12, mByteData);

                            // Resetting the type makes the next add dialog demand a fresh pick.
                            // The list itself updates only after the host replies with
                            // Broadcast_DeviceGroupAdd.
                            mNewGroupType = 0;
                            addDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 修改区域名称弹出框
     *
     * @param groupId
     * @param groupName
     */
    private void UpDeviceGroupName(final int groupId, final String groupName) {
        // Outside taps do not close this dialog; only its two buttons do.
        upNameDialog = new AlertDialog.Builder(this).create();
        upNameDialog.setCanceledOnTouchOutside(false);
        upNameDialog.show();
        upNameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        upNameDialog.getWindow().setContentView(R.layout.menu_edit_name);
        ((TextView) upNameDialog.getWindow().findViewById(R.id.Tv_edit_name_menu)).setText(R.string.editName);

        final EditText etName = (EditText) upNameDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
        etName.setHint(R.string.editHintName);
        // Prefills the current name, which for unnamed groups is the default type name set by
        // loadArrayList. A long press selects all of the text, and returning true consumes the
        // press.
        etName.setText(groupName);
        etName.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                etName.selectAll();
                return true;
            }
        });
        // 取消
        upNameDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        upNameDialog.dismiss();
                    }
                });
        // 确认
        upNameDialog.getWindow()
                .findViewById(R.id.Bt_Enter_edit_name_menu)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only an empty name is rejected. An unchanged name is still sent to the
                        // host.
                        String cName = etName.getText().toString().trim();
                        if ("".equals(cName)) {
                            Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
                        } else {
                            // Builds [3, group id, name length, name bytes…]. For example, "Hall"
                            // gives [3, id, 4, 'H', 'a', 'l', 'l'], which is 7 bytes. The name
                            // starts at index 3, after the three header bytes.
                            byte[] mByteName = cName.getBytes();
                            byte[] mByteData = new byte[mByteName.length + 3];
                            mByteData[0] = 3;
                            mByteData[1] = (byte) groupId;
                            mByteData[2] = (byte) mByteName
                                    .length;
                            System.arraycopy(
                                    mByteName, 0, mByteData, 3,
                                    mByteName.length);
                            SendWaiting
                                    .RunTime(DeviceGroupSet.this);
                            DataSend.hostManagement(false,
                                    (byte) 0,
                                    (byte) 12,
                                    mByteData);
                            // Only a successful send closes the dialog. An empty name leaves it
                            // open with a toast.
                            upNameDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 修改区域排序
     *
     * @param groupId
     * @param sort
     */
    @SuppressLint("NewApi")
    private void UpAreaSort(final int groupId, final String sort) {
        // Offers the positions 1 to n, where n is the current group count. For example, 4 groups
        // give "1", "2", "3" and "4".
        arrSort = new String[ArrayListLength.getDeviceGroupListLength()];
        for (int j = 0; j < ArrayListLength.getDeviceGroupListLength(); j++) {
            arrSort[j] = String.valueOf(j + 1);
        }
        adapterSort = new ArrayAdapter<String>(DeviceGroupSet.this,
                android.R.layout.simple_spinner_item, arrSort);
        adapterSort
                .setDropDownViewResource(R.layout.item_edit_spinner);

        upSortDialog = new AlertDialog.Builder(this).create();
        upSortDialog.setCanceledOnTouchOutside(false);
        upSortDialog.show();
        upSortDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        upSortDialog.getWindow().setContentView(R.layout.menu_edit_spinner);
        ((TextView) upSortDialog.getWindow().findViewById(R.id.Tv_title_editsort)).setText(R.string.sortEdit);
        final Spinner sp_sort = (Spinner) upSortDialog.getWindow().findViewById(R.id.Sp_editsort);
        sp_sort.setAdapter(adapterSort);
        // Preselects the entry whose text equals the group's current sort value, passed in as text
        // from the menu.
        sp_sort.setSelection(adapterSort.getPosition(sort), true);
        // 取消
        upSortDialog.getWindow().findViewById(R.id.Bt_Cancel_editsort)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        upSortDialog.dismiss();
                    }
                });
        // 确认
        upSortDialog.getWindow().findViewById(R.id.Bt_Enter_editsort)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every entry is j+1, so the parsed value is at least 1 and the > 0 check
                        // passes for each of them. The array sent is [4, group id, new position].
                        int iSortNumber = Integer.parseInt(sp_sort.getSelectedItem().toString());

                        if (iSortNumber > 0) {
                            SendWaiting.RunTime(DeviceGroupSet.this);
                            DataSend.hostManagement(false, (byte) 0,
                                    (byte) 12,
                                    new byte[]{4, (byte) groupId,
                                            (byte) iSortNumber});
                            upSortDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 修改区域删除弹出确认框
     * @param groupId
     */
    private void confirmDeleteDialog(final int groupId) {
        // Asks for confirmation before deleting. A successful delete makes the receiver request
        // the list again, and a reply id of 0xff shows a cannot-delete toast instead.
        confirmDialog = new AlertDialog.Builder(this).create();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
        confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
        // 取消
        confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
        // 确定
        confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The delete array is [2, group id], with the id again cut to its low 8
                        // bits.
                        SendWaiting.RunTime(DeviceGroupSet.this);
                        DataSend.hostManagement(false, (byte) 0,
                                (byte) 12, new byte[]{
                                        2,
                                        (byte) groupId});
                        confirmDialog.dismiss();
                    }
                });
    }

    /**
     * zlightHue设置颜色对话框
     */
    private void settingZhightHueColor() {
        // Shows twelve swatches coloured from data1 to data12 of the first deviceInfoList entry.
        // The receiver only opens this dialog when that list is not empty. Tapping a swatch opens
        // the picker, which recolours it, and nothing is sent until default or save is pressed.
        colorsettingDialog = new AlertDialog.Builder(this).create();
        colorsettingDialog.setCanceledOnTouchOutside(false);
        colorsettingDialog.show();
        colorsettingDialog.getWindow().setContentView(R.layout.menu_devicegroup_zlighthue_colorsetting);
        final TextView tvColor1 = ((TextView) colorsettingDialog.getWindow().findViewById(R.id.tv_color1_menudevicegroupzlightcolorsetting));
        final TextView tvColor2 = ((TextView) colorsettingDialog.getWindow().findViewById(R.id.tv_color2_menudevicegroupzlightcolorsetting));
        final TextView tvColor3 = ((TextView) colorsettingDialog.getWindow().findViewById(R.id.tv_color3_menudevicegroupzlightcolorsetting));
        final TextView tvColor4 = ((TextView) colorsettingDialog.getWindow().findViewById(R.id.tv_color4_menudevicegroupzlightcolorsetting));
        final TextView tvColor5 = ((TextView) colorsettingDialog.getWindow().findViewById(R.id.tv_color5_menudevicegroupzlightcolorsetting));
        final TextView tvColor6 = ((TextView) colorsettingDialog.getWindow().findViewById(R.id.tv_color6_menudevicegroupzlightcolorsetting));
        final TextView tvColor7 = ((TextView) colorsettingDialog.getWindow().findViewById(R.id.tv_color7_menudevicegroupzlightcolorsetting));
        final TextView tvColor8 = ((TextView) colorsettingDialog.getWindow().findViewById(R.id.tv_color8_menudevicegroupzlightcolorsetting));
        final TextView tvColor9 = ((TextView) colorsettingDialog.getWindow().findViewById(R.id.tv_color9_menudevicegroupzlightcolorsetting));
        final TextView tvColor10 = ((TextView) colorsettingDialog.getWindow().findViewById(R.id.tv_color10_menudevicegroupzlightcolorsetting));
        final TextView tvColor11 = ((TextView) colorsettingDialog.getWindow().findViewById(R.id.tv_color11_menudevicegroupzlightcolorsetting));
        final TextView tvColor12 = ((TextView) colorsettingDialog.getWindow().findViewById(R.id.tv_color12_menudevicegroupzlightcolorsetting));

        // Each stored value is turned into a colour on the stop table by getIntColorToDrawable.
        // setBackgroundColor gives each swatch a ColorDrawable, which the later casts rely on.
        tvColor1.setBackgroundColor(getIntColorToDrawable(MyArrayList.deviceInfoList.get(0).getData1()));
        tvColor2.setBackgroundColor(getIntColorToDrawable(MyArrayList.deviceInfoList.get(0).getData2()));
        tvColor3.setBackgroundColor(getIntColorToDrawable(MyArrayList.deviceInfoList.get(0).getData3()));
        tvColor4.setBackgroundColor(getIntColorToDrawable(MyArrayList.deviceInfoList.get(0).getData4()));
        tvColor5.setBackgroundColor(getIntColorToDrawable(MyArrayList.deviceInfoList.get(0).getData5()));
        tvColor6.setBackgroundColor(getIntColorToDrawable(MyArrayList.deviceInfoList.get(0).getData6()));
        tvColor7.setBackgroundColor(getIntColorToDrawable(MyArrayList.deviceInfoList.get(0).getData7()));
        tvColor8.setBackgroundColor(getIntColorToDrawable(MyArrayList.deviceInfoList.get(0).getData8()));
        tvColor9.setBackgroundColor(getIntColorToDrawable(MyArrayList.deviceInfoList.get(0).getData9()));
        tvColor10.setBackgroundColor(getIntColorToDrawable(MyArrayList.deviceInfoList.get(0).getData10()));
        tvColor11.setBackgroundColor(getIntColorToDrawable(MyArrayList.deviceInfoList.get(0).getData11()));
        tvColor12.setBackgroundColor(getIntColorToDrawable(MyArrayList.deviceInfoList.get(0).getData12()));

        tvColor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceColorDialog(tvColor1);
            }
        });

        tvColor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceColorDialog(tvColor2);
            }
        });
        tvColor3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceColorDialog(tvColor3);
            }
        });
        tvColor4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceColorDialog(tvColor4);
            }
        });
        tvColor5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceColorDialog(tvColor5);
            }
        });
        tvColor6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceColorDialog(tvColor6);
            }
        });
        tvColor7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceColorDialog(tvColor7);
            }
        });
        tvColor8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceColorDialog(tvColor8);
            }
        });
        tvColor9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceColorDialog(tvColor9);
            }
        });
        tvColor10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceColorDialog(tvColor10);
            }
        });
        tvColor11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceColorDialog(tvColor11);
            }
        });
        tvColor12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceColorDialog(tvColor12);
            }
        });

        // The default button sends a fixed list of twelve values instead of the swatches, then
        // closes without redrawing them.
        colorsettingDialog.getWindow().findViewById(R.id.bt_default_menudevicegroupzlightcolorsetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendWaiting.RunTime(DeviceGroupSet.this);

                // The array is 19 bytes long: 50, the system number split into low byte then high
                // byte, the device id, 12, 5, 30, and then twelve colour values. For example,
                // system number 0x0203 is sent as 0x03 and then 0x02. This array goes out with 2
                // in the third argument instead of the 12 used by the group commands.
                byte[] mByteData = new byte[]{50, (byte) (MyArrayList.deviceInfoList.get(0).getSysnoId() & 0xff), (byte) (MyArrayList.deviceInfoList.get(0).getSysnoId() >> 8), (byte) MyArrayList.deviceInfoList.get(0).getDeviceId(),
                        12, 5, 30, (byte) 0x00, (byte) 0x2a, (byte) 0x54, (byte) 0x7e, (byte) 0xa8, (byte) 0xd2, (byte) 0x15, (byte) 0x3f, (byte) 0x69, (byte) 0x93, (byte) 0xbd, (byte) 0xe7};

                DataSend.hostManagement(false, (byte) 0, (byte) 2, mByteData);

                colorsettingDialog.dismiss();
            }
        });

        colorsettingDialog.getWindow().findViewById(R.id.bt_save_menudevicegroupzlightcolorsetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendWaiting.RunTime(DeviceGroupSet.this);

                // Same 19-byte layout as the default button, but each colour value is read back
                // from its swatch by getDrawableColorToInt and cast to byte.
                byte[] mByteData = new byte[]{50, (byte) (MyArrayList.deviceInfoList.get(0).getSysnoId() & 0xff), (byte) (MyArrayList.deviceInfoList.get(0).getSysnoId() >> 8), (byte) MyArrayList.deviceInfoList.get(0).getDeviceId(),
                        12, 5, 30, (byte) getDrawableColorToInt(tvColor1), (byte) getDrawableColorToInt(tvColor2), (byte) getDrawableColorToInt(tvColor3), (byte) getDrawableColorToInt(tvColor4),
                        (byte) getDrawableColorToInt(tvColor5), (byte) getDrawableColorToInt(tvColor6), (byte) getDrawableColorToInt(tvColor7), (byte) getDrawableColorToInt(tvColor8), (byte) getDrawableColorToInt(tvColor9),
                        (byte) getDrawableColorToInt(tvColor10), (byte) getDrawableColorToInt(tvColor11), (byte) getDrawableColorToInt(tvColor12)};

                // The receiver ends the waiting indicator when Broadcast_DeviceInformationUp
                // arrives.
                DataSend.hostManagement(false, (byte) 0, (byte) 2, mByteData);

                colorsettingDialog.dismiss();
            }
        });

    }

    /**
     * 选择颜色窗口
     *
     * @param mTvColor
     */
    private void choiceColorDialog(final TextView mTvColor) {
        // The picker starts at the swatch's current colour. The cast holds because each swatch's
        // background was set with setBackgroundColor. The callback writes the chosen colour
        // straight into the swatch, and the value is sent only when save is pressed.
        colorDrawable = (ColorDrawable) mTvColor.getBackground();

        colorDialog = new ColorPickerDialog(DeviceGroupSet.this, colorDrawable.getColor(), "", new ColorPickerDialog.OnColorChangedListener() {
            public void colorChanged(int color) {
                mTvColor.setBackgroundColor(color);
            }
        });
        colorDialog.show();
    }


    /**
     * Maps a unit from 0 to 1 onto the colour stops by blending the two stops around it. Values at
     * or below 0 return the first stop, and values at or above 1 return the last.
     */
    private int interpColor(int colors[], float unit) {
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        // p finds the segment and the position inside it. With 7 stops, 0.25 gives p = 1.5, so the
        // result lies halfway between stops 1 and 2. A value of 0.5 gives p = 3.0, which is
        // exactly stop 3. Because 1 is handled above, p stays below 6, so i + 1 never goes past
        // the last index.
        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;

        // 现在p是此段中的缩放比例
        int c0 = colors[i];
        int c1 = colors[i + 1];
        // Blends alpha, red, green and blue separately with the same fraction.
        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    private int ave(int s, int d, float p) {
        // Rounds the linear blend. For example, s = 255, d = 0 and p = 0.5 give 255 +
        // Math.round(-127.5) = 255 - 127 = 128.
        return s + Math.round(p * (d - s));
    }

    /**
     * Turns a stored value into a swatch colour by reading it as a fraction of 255 and then
     * reversing it. A value of 0 gives unit 1 and the last stop, and 255 gives unit 0 and the
     * first stop. A value of 85 gives about 0.667, which is about p = 4 and so stop 4. Values
     * above 255 drop below 0 after the reversal and clamp to the first stop.
     */
    private int getIntColorToDrawable(int mColorValue) {
        float unit = (float) mColorValue / 255;
        // A negative input, such as a signed byte, is moved into the 0..1 range by adding 1. For
        // example, -1 becomes 254/255 before the reversal.
        if (unit < 0) {
            unit = 1f + unit;
        }
        unit = 1f - unit;

        return interpColor(mSpectrumColorsRev, unit);
    }

    /**
     * Reads a swatch back as a value from 0 to 255. The hue in degrees is scaled from 360 to 255
     * and rounded, so a stored value reads back unchanged; pure blue (hue 240) gives 170 and pure
     * green (hue 120) gives 85.
     * Saturation and brightness are dropped. This writes the shared colorDrawable field, the same
     * one choiceColorDialog uses.
     */
    private int getDrawableColorToInt(TextView mTvColor) {
        colorDrawable = (ColorDrawable) mTvColor.getBackground();
        float[] hsv = new float[3];
        Color.colorToHSV(colorDrawable.getColor(), hsv);
        return Math.round(hsv[0] / 360f * 255f);
    }

    /**
     * Asks the host for the device information of a type 12 group as [48, group id, 12]. The
     * reply, Broadcast_DeviceInformationList, makes the receiver open settingZhightHueColor.
     */
    private void getZlightHueColorInfo(final int mGroupId) {
        SendWaiting.RunTime(this);

        DataSend.hostManagement(true, (byte) 0, (byte) 2, new byte[]{48, (byte) mGroupId, 12});
    }

    /**
     * 列表获取控制类
     */
    private class ViewHolder {
        ImageView iv = null;
        TextView tv = null;
    }

    /**
     * 获取区域列表
     */
    private void loadDeviceGroupList() {
        // Only the first request starts the waiting indicator here. Later calls come from the
        // receiver after an add, rename, sort or delete reply, and the action that caused them had
        // already started the indicator. The list reply then ends it.
        if (isInit) {
            SendWaiting.RunTime(this);
        }
        // The request body is a single zero byte.
        DataSend.hostManagement(true, (byte) 0,
                (byte) 12, new byte[1]);
    }

    /**
     * 广播接收
     */
    private class BroadcastDeviceGroupSet extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are handled only while ToolClass reports this activity as the running
            // one. Replies that arrive while another page, such as DeviceGroupSubSet, is on top
            // are ignored.
            if ("com.peldebex.main.more.devicegroup.DeviceGroupSet".equals(ToolClass.getRunningActivityName())) {
                // A list reply ends the wait. The first one builds the adapter and clears isInit;
                // later ones reload listImageItem and refresh the existing adapter.
                if (intent.getBooleanExtra("Broadcast_DeviceGroupList", false)) {
                    SendWaiting.waitOver();
                    if (isInit) {
                        dataAdapter();
                        isInit = false;
                    } else {
                        loadArrayList();
                        ToolClass.refreshBaseAdapter(listItemAdapter);
                    }
                }

                // Add, rename and sort replies all lead to a new list request instead of editing
                // listImageItem locally. Each flag has its own if, so an intent carrying several
                // flags is handled for each of them.
                if (intent.getBooleanExtra("Broadcast_DeviceGroupAdd", false)) {
                    loadDeviceGroupList();
                }
                if (intent.getBooleanExtra("Broadcast_DeviceGroupUp", false)) {
                    loadDeviceGroupList();
                }
                if (intent.getBooleanExtra("Broadcast_DeviceGroupSort", false)) {
                    loadDeviceGroupList();
                }
                if (intent.getBooleanExtra("Broadcast_DeviceGroupDelete", false)) {
                    // A reply id of 0xff means the host refused the delete: the wait ends and a
                    // toast is shown. Any other id leads to a new list request.
                    if (intent.getIntExtra("Broadcast_DeviceGroupId", 0) == 0xff) {
                        SendWaiting.waitOver();
                        Utils.showToast(DeviceGroupSet.this, getResources().getString(R.string.deviceGroup_CannotDelete_Toast));
                    } else {
                        loadDeviceGroupList();
                    }
                }
                if (intent.getBooleanExtra("Broadcast_DeviceInformationList", false)) {
                    SendWaiting.waitOver();
                    // The colour dialog reads deviceInfoList.get(0), so it is opened only when
                    // that list has at least one entry. The wait ends either way.
                    if (MyArrayList.deviceInfoList.size() > 0) {
                        settingZhightHueColor();
                    }
                }
                if (intent.getBooleanExtra("Broadcast_DeviceInformationUp", false)) {
                    SendWaiting.waitOver();
                }
                // A non-empty message string from the host ends the wait and is shown as a toast,
                // whatever other flags the intent carries.
                String cMsg = intent.getStringExtra("Broadcast_Msg");
                if (!TextUtils.isEmpty(cMsg)) {
                    SendWaiting.waitOver();
                    Utils.showToast(DeviceGroupSet.this, cMsg);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver is not left registered after
        // the activity is gone.
        unregisterReceiver(ReceiverDeviceGroupSet);
    }
}
