/*
 * Shows the remote controls that belong to one irtrans device and lets the user add, rename,
 * re-icon or delete them, or open key setup for one. onCreate reads the device id, name and nodes
 * from the launching intent, wires the views, registers a receiver for
 * DEVICE_REMOTE_LIST_SET_ACTION and sends a list request through DataSend.hostManagement. Each
 * confirmed dialog starts the waiting indicator and sends a command whose payload begins with a
 * flag byte: 1 add, 2 rename, 3 delete, 4 icon. The receiver answers the add, rename, delete, icon
 * and refresh broadcasts by requesting the list again. On a list broadcast it rebuilds
 * listImageItem from MyArrayList.irRcList. The isInit flag decides whether that first reply builds
 * the adapter or a later one only refreshes it.
 */
package com.peldebex.main.device.electrical;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitImageArray;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电气设备遥控器列表设置模块
 *
 */
public class RemoteListSet extends BaseActivity {
    // 电气设备遥控器列表设置广播标识

    public final static String DEVICE_REMOTE_LIST_SET_ACTION = "com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION";
    /**
     * Stays true until the first list broadcast arrives. While it is true, sendCommand shows the
     * waiting indicator and the receiver builds the list adapter; after that, list replies only
     * reload rows and refresh.
     */
    private boolean isInit = true;
    private int iIrtransId = 0;    // irtrans设备ID
    private String nameIrtrans = ""; // irtrans设备昵称
    /**
     * Set together with cRemoteName by listItemClick from the tapped row. The menu button handlers
     * read these fields when clicked.
     */
    private int iRemoteId = 0;    // 遥控器ID
    private String cRemoteName = ""; // 遥控器名字
    /**
     * 1-based index into the electrical image array chosen in the add dialog; 0 means no cell was
     * tapped.
     */
    private int iNewIcon = 0;      // 新增遥控器图片ID
    private int mDeviceNodes = 0;    // 设备节点
    /**
     * 1-based icon index sent by the icon dialog's OK button.
     */
    private int mIcon = 0;        // 修改设备图标ID
    /**
     * Stays null until setIconDialog first runs; getImageLength and getImage catch the resulting
     * exception and return 0.
     */
    private int[] arrayImagesIcon = null; // 图标数组
    private BroadcastRemoteListSet Receiver = null;
    /**
     * One map per remote with keys remoteId, nameRemote, irtransId, icon, iconId and online.
     * listItemClick and the list adapter share this single list object, which loadArrayList
     * refills in place.
     */
    private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<>();// 设备列表值
    private BaseAdapter listItemAdapter = null; // 设备列表适配器
    private LinearLayout layoutTheme = null; // 程序背景
    private Button btReturn = null; // 返回按钮
    private TextView tvTitle = null; // 显示标题
    private ListView lvRclist = null; // 遥控列表
    private Button btAdd = null;  // 添加遥控
    private AlertDialog setDialog = null, addDialog = null, reNameDialog = null,
            confirmDialog = null, iconDialog = null;  // 各种对话框
    private BaseAdapter adapterIcon = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_remote_list); // 遥控器列表布局
        ExitApplication.getInstance().addActivity(this); // 在Activity管理中添加当前的Activity

        Intent intentListSet = getIntent();
        // Each int extra falls back to 0 when the launching intent lacks it.
        iIrtransId = intentListSet.getIntExtra("irtransId", 0); // 从上一个Activity中获取irtrans设备Id数据
        nameIrtrans = intentListSet.getStringExtra("nameIrtrans"); // 从上一个Activity中获取irtrans设备昵称
        // Only passed on to RemoteKeySet; this screen does not use it otherwise.
        mDeviceNodes = intentListSet.getIntExtra("deviceNodes", 0);

        initView(); // 控件初始化
        tvTitle.setText(nameIrtrans); // 视图的设备title显示设备昵称
        initEvent();  // 事件处理

        // The receiver is registered before sendCommand so the reply to the list request can be
        // delivered to it.
        Receiver = new BroadcastRemoteListSet();// 新建广播
        IntentFilter filter = new IntentFilter(); // 新建IntentFilter
        filter.addAction(DEVICE_REMOTE_LIST_SET_ACTION); // 给filter加入一个action
        registerReceiver(Receiver, filter); // 注册Receiver
        sendCommand(); // 编写发送命令，并发送获取遥控器列表
    }

    /**
     * 1.控件初始化
     */
    private void initView() {

        layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceRemoteList);// 获取综合布局
        btReturn = (Button) this.findViewById(R.id.Bt_Return_RemoteList);// 获取返回按钮
        tvTitle = (TextView) this.findViewById(R.id.Tv_title_RemoteList);// 获取Title文本框
        lvRclist = (ListView) this.findViewById(R.id.Lv_list_remotecontrol); // 获取ListView控件
        btAdd = (Button) this.findViewById(R.id.Bt_add_remotecontrol); // 获取添加遥控器Button按钮
        //图片背景
        layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
    }

    /**
     * 2.事件处理
     */
    private void initEvent() {

        // 添加遥控器按钮事件
        btAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addRemote();  // 添加遥控器
            }
        });
        // 返回按钮事件
        btReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 销毁当前Activity
            }
        });
        // lvRcList列表点击事件
        lvRclist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listItemClick(position);
            }
        });
    }

    /**
     * 3.列表List事件处理
     */
    protected void listItemClick(final int position) {
        // position indexes listImageItem directly, so rows and list entries must stay in the same
        // order.
        iRemoteId = (Integer) listImageItem.get(position).get("remoteId"); // 遥控器ID
        cRemoteName = listImageItem.get(position).get("nameRemote").toString(); // 遥控器名字
        // 设备设置开关对话框
        setDialog = new AlertDialog.Builder(this).create(); // 新建对话框
        // Touching outside does nothing; the menu closes only through one of its buttons.
        setDialog.setCanceledOnTouchOutside(false);
        setDialog.show(); // 显示对话框
        // The layout is set on the window after show(), and every findViewById below looks up
        // views in this layout.
        setDialog.getWindow().setContentView(R.layout.menu_device_set); // 加载对话框布局
        // 遥控器列表没有设置遥控设备按钮
        setDialog.getWindow().findViewById(R.id.Bt_RemoteCommand_DeviceSetMenu).setVisibility(View.GONE);
        // 找到重命名按钮
        setDialog.getWindow().findViewById(R.id.Bt_Rename_DeviceSetMenu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rename dialog with the stored id and name before closing this menu.
                renameDevice(iRemoteId, cRemoteName); // 调用重命名方法
                setDialog.dismiss(); // 销毁对话框
            }
        });
        // 找到更换图标按钮
        setDialog.getWindow().findViewById(R.id.Bt_ChangeIcon_DeviceSetMenu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the remote's stored icon index so the grid can mark it and the pick
                // starts from it.
                setIconDialog((Integer) listImageItem.get(position).get("iconId")); // 弹出更换图标对话框
                setDialog.dismiss(); // 销毁对话框
            }
        });
        // 找到遥控设备设置按钮
        Button btSet = (Button) setDialog.getWindow().findViewById(R.id.Bt_set_DeviceSetMenu);
        btSet.setText(getResources().getString(R.string.remoteKeySettingBt)); // 设置遥控设备设置按钮文本
        btSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the remote id and name, the irtrans id and the device nodes to
                // RemoteKeySet.
                startActivity(new Intent(RemoteListSet.this, RemoteKeySet.class).putExtra("remoteId", iRemoteId).
                        putExtra("nameRemote", cRemoteName).putExtra("irtransId", iIrtransId).putExtra("deviceNodes", mDeviceNodes));
                setDialog.dismiss();
            }
        });
        // 找到操作记录
        Button btLog = (Button) setDialog.getWindow().findViewById(R.id.Bt_OperationLog_DeviceSetMenu);
        // The operation log and find device entries of the shared menu layout do not apply to
        // remotes and are hidden.
        btLog.setVisibility(View.GONE);
        // 找到查找设备
        Button btFind = (Button) setDialog.getWindow().findViewById(R.id.Bt_FindDevice_DeviceSetMenu);
        btFind.setVisibility(View.GONE);
        // 遥控列表界面设置遥控器删除事件
        Button btDele = (Button) setDialog.getWindow().findViewById(R.id.Bt_delete_DeviceSetMenu);
        btDele.setText(getResources().getString(R.string.delete_IrRemoteMenu)); // 设置删除文本
        btDele.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through a confirmation dialog rather than sending at once.
                confirmDeleteDialog(iRemoteId); // 删除事件
                setDialog.dismiss(); // 销毁对话框
            }
        });
        setDialog.getWindow().findViewById(R.id.Bt_cancel_DeviceSetMenu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialog.dismiss(); // 销毁对话框
            }
        });
    }

    /**
     * 4.设置图标对话框
     */
    private void setIconDialog(int iconid) {
        // Must be assigned before the grid adapter below reads its length or entries.
        arrayImagesIcon = InitImageArray.ElectricalImages;
        // The pick starts at the remote's current icon, so OK without a tap keeps it.
        mIcon = iconid;
        //更换图标对话框
        iconDialog = new AlertDialog.Builder(this).create();
        iconDialog.setCanceledOnTouchOutside(false);
        iconDialog.show();
        // Clearing this flag lets the window take input-method focus; the name field in this
        // reused layout is hidden below.
        iconDialog.getWindow().clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        iconDialog.getWindow().setContentView(R.layout.menu_edit_name);
        ((TextView) iconDialog.getWindow().findViewById(R.id.Tv_edit_name_menu)).setText(R.string.editIcon);
        ((EditText) iconDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu)).setVisibility(View.GONE);
        // The rename layout is reused: the text field is hidden and the icon grid shown.
        GridView gvIcon = (GridView) iconDialog.getWindow().findViewById(R.id.Gv_ChangeIcon_EditNameMenu);
        gvIcon.setVisibility(View.VISIBLE);
        adapterIcon = new BaseAdapter() {
            @Override
            public int getCount() {
                // Index 0 of the image array is skipped, so cell p shows image p+1; with 10 images
                // the grid has 9 cells showing indices 1 to 9.
                return getImageLength() - 1;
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
                View view = convertView;
                ViewHolder holder = null;
                if (convertView != null) {
                    // A reused cell already carries its ViewHolder as its tag, so the lookup
                    // happens only on first inflation.
                    holder = (ViewHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(RemoteListSet.this).inflate(R.layout.single_image, null);
                    holder = new ViewHolder();
                    holder.ivDevice = (ImageView) view.findViewById(R.id.Iv_SingleImage);
                    view.setTag(holder);
                }
                holder.ivDevice.setAdjustViewBounds(true);
                holder.ivDevice.setPadding(3, 3, 3, 3);
                // position+1 matches the 1-based icon index stored in mIcon and sent to the host.
                holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable(getImage(position + 1)));
                // The gray background marks the icon the dialog opened with; it compares against
                // iconid, so a tap changes mIcon without moving the highlight.
                if (position + 1 == iconid)
                    holder.ivDevice.setBackgroundResource(R.color.hui);
                else
                    holder.ivDevice.setBackgroundResource(0);
                return view;
            }
        };
        gvIcon.setAdapter(adapterIcon);
        gvIcon.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cell 0 maps to icon 1, cell 5 to icon 6.
                mIcon = position + 1;
            }
        });
        iconDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iconDialog.dismiss();
            }
        });
        iconDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The waiting indicator runs until the receiver gets a list or message broadcast
                // and calls waitOver.
                SendWaiting.RunTime(RemoteListSet.this);
                // The payload is {4, remoteId, icon}. mIcon holds the tapped cell, or the
                // remote's current icon if none was tapped in this dialog.
                // Each cast keeps only the low 8 bits, so an id of 300 goes out as 44.
                DataSend.hostManagement(false, (byte) 0, (byte) 4, new byte[]{4, (byte) iRemoteId, (byte) mIcon});
                iconDialog.dismiss();
            }
        });
    }

    /**
     * Returns 0 when arrayImagesIcon is still null.
     */
    private int getImageLength() {
        int iResult = 0;
        try {
            iResult = arrayImagesIcon.length;
        } catch (Exception e) {
        }
        return iResult;
    }

    /**
     * Returns 0 when the array is null or iId is outside its bounds.
     */
    private int getImage(int iId) {
        int iResult = 0;
        try {
            iResult = arrayImagesIcon[iId];
        } catch (Exception e) {
        }
        return iResult;
    }

    /**
     * 5.重命名对话框
     */

    protected void renameDevice(final int remoteId, String remoteName) {

        reNameDialog = new AlertDialog.Builder(this).create();//编辑名字对话框
        reNameDialog.setCanceledOnTouchOutside(false);
        reNameDialog.show();
        reNameDialog.getWindow().clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 允许弹出输入法
        reNameDialog.getWindow().setContentView(R.layout.menu_edit_name);// 加载编辑名称的布局
        ((TextView) reNameDialog.getWindow().findViewById(R.id.Tv_edit_name_menu)).setText(R.string.editName);
        // final so the OK listener below can read the text field when clicked.
        final EditText etName = (EditText) reNameDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
        etName.setHint(R.string.editHintName);
        // The old name is shown so the user edits it rather than retyping it.
        etName.setText(remoteName); // 传入原遥控器名字显示

        reNameDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reNameDialog.dismiss(); // 销毁重命名对话框
            }
        });
        reNameDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming means a name of only spaces counts as empty and is rejected.
                String cName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(cName)) {
                    Utils.showToast(RemoteListSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast)); // 弹出Toast遥控器名字不能为空
                } else {
                    // getBytes uses the platform default charset, UTF-8 on Android, so the length
                    // byte counts bytes, not characters; a three-character Chinese name gives 9
                    // bytes.
                    byte[] mByteName = cName.getBytes();
                    // Payload layout is {2, remoteId, nameLength, name bytes}; for a 2-byte name
                    // the array holds 5 bytes.
                    byte[] mByteData = new byte[mByteName.length + 3];// 存放数据的byte数组
                    mByteData[0] = 2;// 修改名字标志
                    mByteData[1] = (byte) remoteId; // 遥控器ID
                    // The cast keeps the low 8 bits, so a 260-byte name would announce a length of
                    // 4.
                    mByteData[2] = (byte) mByteName.length; // 遥控器名字长度
                    System.arraycopy(mByteName, 0, mByteData, 3, mByteName.length); // 对数据进行拼装
                    // Started only after validation, so an empty name shows the toast without a
                    // waiting indicator.
                    SendWaiting.RunTime(RemoteListSet.this);
                    // 发送命令
                    DataSend.hostManagement(false, (byte) 0, (byte) 4, mByteData);
                    reNameDialog.dismiss(); // 销毁对话框
                }
            }
        });
    }

    /**
     * 6.确认删除遥控器对话框
     */
    private void confirmDeleteDialog(final int remoteId) {
        // 创建删除对话框
        confirmDialog = new AlertDialog.Builder(this).create(); // 创建删除确定选择对话框
        // The dialog closes only through its cancel or confirm button.
        confirmDialog.setCanceledOnTouchOutside(false); // 屏幕点击无效
        confirmDialog.show();
        confirmDialog.getWindow().setContentView(R.layout.confirm_delete); // 加载布局界面
        confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss(); // 取消继续删除
                    }
                });
        //确定删除
        confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete payload is just {3, remoteId}; the refreshed list comes back
                        // through the receiver.
                        SendWaiting.RunTime(RemoteListSet.this);
                        // 发送删除命令
                        DataSend.hostManagement(false, (byte) 0, (byte) 4, new byte[]{3, (byte) remoteId});
                        confirmDialog.dismiss(); // 销毁当前dialog
                    }
                });


    }

    /**
     * 7.添加遥控器对话框
     */
    private void addRemote() {
        // Reset before each opening so a pick from an earlier session of this dialog is never
        // sent.
        iNewIcon = 0;
        addDialog = new AlertDialog.Builder(this).create();//编辑名字对话框
        // Unlike the other dialogs, this one can be closed by touching outside it. iNewIcon is
        // reset above, so a pick left from such a close is not sent.
        addDialog.setCanceledOnTouchOutside(true);
        addDialog.show();
        // Clearing this flag allows the soft keyboard to appear for the name field.
        addDialog.getWindow().clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        addDialog.getWindow().setContentView(R.layout.menu_edit_name);
        ((TextView) addDialog.getWindow().findViewById(R.id.Tv_edit_name_menu)).setText(R.string.editName);
        final EditText etName = (EditText) addDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
        etName.setHint(R.string.editHintName);
        // Unlike the icon dialog, the add dialog shows both the name field and the icon grid.
        GridView GvIcon = (GridView) addDialog.getWindow().findViewById(R.id.Gv_ChangeIcon_EditNameMenu);
        GvIcon.setVisibility(View.VISIBLE);
        BaseAdapter adpterIcon = new BaseAdapter() {

            @Override
            public int getCount() {
                // Skips image index 0 in the same way as the icon dialog, so cell p maps to icon
                // p+1.
                return ToolClass.getElectricalImageLength() - 1;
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
                // The grid cells are plain ImageViews built in code, so convertView is the
                // ImageView itself and needs no holder.
                ImageView imageViewIcon;
                if (convertView == null) {
                    imageViewIcon = new ImageView(RemoteListSet.this);
                    imageViewIcon.setAdjustViewBounds(true);
                    imageViewIcon.setPadding(3, 3, 3, 3);
                } else {
                    imageViewIcon = (ImageView) convertView;
                }
                // Reads the shared electrical image array directly instead of through getImage.
                imageViewIcon.setImageDrawable(ToolClass.readBitmapDrawable(InitImageArray.ElectricalImages[position + 1]));
                return imageViewIcon;
            }
        };
        GvIcon.setAdapter(adpterIcon);
        GvIcon.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A later tap overwrites an earlier one; only the last pick is sent.
                iNewIcon = position + 1;
            }
        });
        addDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the pick as well as closing the dialog.
                iNewIcon = 0;
                addDialog.dismiss();
            }
        });
        addDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String cName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(cName)) {
                    Utils.showToast(RemoteListSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
                } else {
                    byte[] mByteName = cName.getBytes();
                    // Payload layout is {1, irtransId, icon, nameLength, name bytes}; the name
                    // "TV" gives {1, id, icon, 2, 'T', 'V'}, six bytes.
                    byte[] mByteData = new byte[mByteName.length + 4];// 存放数据的byte数组
                    mByteData[0] = 1;
                    // The new remote is attached to the irtrans device this screen was opened for.
                    mByteData[1] = (byte) iIrtransId;
                    // This is 0 when no grid cell was tapped, since it is reset each time the
                    // dialog opens.
                    mByteData[2] = (byte) iNewIcon;
                    // Like the rename path, the length keeps only the low 8 bits of the byte
                    // count.
                    mByteData[3] = (byte) mByteName.length;
                    System.arraycopy(mByteName, 0, mByteData, 4, mByteName.length); // 对数据进行拼装
                    SendWaiting.RunTime(RemoteListSet.this);
                    // 发送命令
                    DataSend.hostManagement(false, (byte) 0, (byte) 4, mByteData);
                    // Cleared after sending so a later add starts without a pick.
                    iNewIcon = 0;
                    addDialog.dismiss();
                }
            }
        });
    }

    /**
     * 8.加载数据到ListView列表中
     */
    private void loadArrayList() {
        // Refilling the same list object keeps the existing adapter pointed at the new rows.
        listImageItem.clear();
        // Rows follow the order of irRcList, which listItemClick relies on through the row
        // position.
        for (int i = 0; i < ArrayListLength.getIrRcListLength(); i++) {
            HashMap<String, Object> map = new HashMap<>(); // 创建HashMap对象
            map.put("remoteId", MyArrayList.irRcList.get(i).getRemoteId());// 遥控器ID
            map.put("nameRemote", MyArrayList.irRcList.get(i).getRemoteName());// 添加一个遥控器名字
            map.put("irtransId", MyArrayList.irRcList.get(i).getIrtransId());// 遥控器对应的irtrans设备ID
            // Stores a drawable resource id built from the remote's icon index and the nodes id of
            // its irtrans device; the list adapter draws it directly.
            map.put("icon", ToolClass.getDeviceIcon(2, ToolClass.byteConvertInt((byte) 3), MyArrayList.irRcList.get(i).getRemoteIcon(), ToolClass.getDeviceNodesId(MyArrayList.irRcList.get(i).getIrtransId())));// 图标

            // The raw icon index is kept separately because the icon dialog needs the index, not
            // the drawable.
            map.put("iconId", MyArrayList.irRcList.get(i).getRemoteIcon());// 图标
            // Stays "0", shown as offline, when no device in deviceList has this irtrans id.
            String cIsonlise = "0";
            for (int n = 0; n < ArrayListLength.getDeviceListLength(); n++) {
                // Linear search; the first device whose id matches sets the online value.
                if (MyArrayList.irRcList.get(i).getIrtransId() == MyArrayList.deviceList.get(n).getDeviceId()) {
                    cIsonlise = String.valueOf(MyArrayList.deviceList.get(n).getDeviceOnline());
                    break;
                }
            }
            // Stored as a string; the adapter treats only "0" as offline.
            map.put("online", cIsonlise);
            listImageItem.add(map);
        }
    }


    /**
     * Called only on the first list broadcast; later broadcasts reuse this adapter and refresh it.
     */
    private void dataAdapter() {
        loadArrayList();
        listItemAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads the shared list each time, so a refill followed by a refresh changes the
                // row count.
                return listImageItem.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = convertView;
                ViewHolder holder = null;
                if (convertView != null) {
                    // Reused rows keep their ViewHolder in the tag, which avoids repeated lookups.
                    holder = (ViewHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(RemoteListSet.this).inflate(R.layout.item_device, null);
                    holder = new ViewHolder();
                    holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
                    holder.tvName = (TextView) view.findViewById(R.id.deviceItemNameTv);
                    holder.tvOnline = (TextView) view.findViewById(R.id.deviceItemStateOneTv);
                    view.setTag(holder);
                }

                holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("icon"))); // 遥控器图标
                holder.tvName.setText((listImageItem.get(position)).get("nameRemote").toString().trim()); // 遥控器名字
                // Only offline remotes show a status; online ones get empty text.
                if ("0".equals(listImageItem.get(position).get("online").toString().trim())) {
                    holder.tvOnline.setText(getResources().getString(R.string.notOnline));
                    holder.tvOnline.setTextColor(getResources().getColor(R.color.red));
                } else {
                    holder.tvOnline.setText("");
                }
                return view;
            }
        };
        // Setting the adapter makes the list visible for the first time.
        lvRclist.setAdapter(listItemAdapter);
    }


    /**
     * Sends the payload {0, irtransId}; the first byte keeps Java's default of 0. Unlike the edit
     * commands, the first hostManagement argument is true here.
     */
    private void sendCommand() {
        // Only the initial load starts the indicator here; the edit dialogs start it themselves
        // before sending.
        if (isInit)
            SendWaiting.RunTime(this);
        byte[] bytes = new byte[2];
        bytes[1] = (byte) iIrtransId;
        // 通过irtrans设备ID，获取其下所有遥控类型的遥控器
        DataSend.hostManagement(true, (byte) 0, (byte) 4, bytes);
    }

    /**
     * 9.实现Broadcast广播
     */
    private class BroadcastRemoteListSet extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A list reply means irRcList has data to show, so the indicator is stopped and the
            // rows rebuilt.
            if (intent.getBooleanExtra("Broadcast_RemoteList", false)) {
                SendWaiting.waitOver();
                if (isInit) {
                    isInit = false;
                    dataAdapter();
                } else {
                    loadArrayList();
                    // refreshBaseAdapter redraws the adapter over the refilled listImageItem.
                    ToolClass.refreshBaseAdapter(listItemAdapter);
                }

            }

            // Each change broadcast triggers a fresh list request; the flags are checked
            // independently, so one intent with several of them sends several requests.
            if (intent.getBooleanExtra("Broadcast_Add", false)) {
                sendCommand();
            }
            if (intent.getBooleanExtra("Broadcast_Rename", false)) {
                sendCommand();
            }
            if (intent.getBooleanExtra("Broadcast_Delete", false)) {

                sendCommand();
            }
            if (intent.getBooleanExtra("Broadcast_ChangeIcon", false)) {
                sendCommand();
            }
            if (intent.getBooleanExtra("Broadcast_Refresh", false)) {
                sendCommand();
            }
            // Any non-empty message is shown as a toast and also ends the waiting indicator.
            String cMsg = intent.getStringExtra("Broadcast_Msg");
            if (!TextUtils.isEmpty(cMsg)){
                SendWaiting.waitOver();
                Utils.showToast(RemoteListSet.this,cMsg);
            }

        }
    }

    /**
     * Shared by the icon grid and the remote list; the grid fills only ivDevice.
     */
    private class ViewHolder {
        ImageView ivDevice;
        TextView tvName;
        TextView tvOnline;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stays active for the whole life
        // of the activity, including while it is in the background.
        unregisterReceiver(Receiver); // 注销广播
    }
}
