/*
 * Lists the security host entries held in the shared donwaySecurityUserList and lets the user
 * open, add or delete them. onCreate registers a local broadcast receiver and sends a list request
 * through DataSend.hostManagement. Each DEVICE_SECURITY_SET_ACTION broadcast copies the shared
 * list into listImageItem and redraws the ListView, building the adapter on the first broadcast
 * only. The isSet extra picks the mode: edit mode shows the add button, opens DonwaySetEdit on tap
 * and offers deletion on long press; view mode opens DonwayOperation. Deletion goes through two
 * dialogs and ends in a hostManagement call whose reply arrives as another broadcast.
 */
package com.peldebex.main.monitor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 安防主機管理
 */
public class DonwaySet extends BaseActivity {
    /**
     * Decides whether a list request shows the waiting indicator and whether the next broadcast
     * creates the adapter (true) or only refreshes it (false); the receiver clears it on the first
     * broadcast.
     */
    private boolean IsInit = true;// 是否第一次初始化
    /**
     * Filled from the "isSet" extra, default false; it controls the add button's visibility, which
     * screen a tap opens, and whether a long press can delete.
     */
    private boolean mIsSet = false;

    /* 初始化控件 */
    private LinearLayout layoutTheme = null;
    private Button btReturn = null;
    private TextView tvTitle = null;
    private ListView lv = null;
    private Button btAdd = null;

    /**
     * Kept in fields so the button listeners created inside the dialog methods can dismiss their
     * own dialog.
     */
    private AlertDialog deleteDialog = null;
    private AlertDialog confirmDialog = null;

    /* 声明Adapter列表 */
    private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
    /**
     * Stays null until the first broadcast reaches the receiver, because listAdaper is only called
     * from there.
     */
    private BaseAdapter listItemAdapter = null;

    /**
     * Public so that other classes can send the broadcast that updates this screen.
     */
    public static final String DEVICE_SECURITY_SET_ACTION = "com.ka.action.DEVICE_SECURITY_SET_ACTION";
    private BroadcastSecuritySet ReceiverSecuritySet = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化窗口属性
        setContentView(R.layout.add_device);
        ExitApplication.getInstance().addActivity(this);
        mIsSet = getIntent().getBooleanExtra("isSet", false);
        // 初始化控件
        initControl();
        initEvent();
        // 第一次初始化view
        IsInit = true;
        // 接收网络广播
        ReceiverSecuritySet = new BroadcastSecuritySet();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DEVICE_SECURITY_SET_ACTION);
        // On API 33 and later the receiver must declare whether it is exported, and here it is
        // not. Older versions instead register with a permission, so only senders that hold
        // Manifest.permission.BROADCAST are delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(ReceiverSecuritySet, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(ReceiverSecuritySet, filter, Manifest.permission.BROADCAST, null);
        }
        // Sent after the receiver is registered, so the reply broadcast cannot arrive before
        // anything is listening for it.
        sendListCommand();
    }

    // *****初始化控件*****
    private void initControl() {
        layoutTheme = findViewById(R.id.Layout_Theme_AddDevice);
        btReturn = findViewById(R.id.Bt_Return_AddDevice);
        tvTitle = findViewById(R.id.Tv_Title_AddDevice);
        lv = findViewById(R.id.Lv_list_AddDevice);
        btAdd = findViewById(R.id.Bt_Add_AddDevice);

        layoutTheme.setBackground(ToolClass
                .readBitmapDrawable(R.drawable.theme));
        tvTitle.setText(R.string.monitor_Security);
        if (!mIsSet)
            btAdd.setVisibility(View.GONE);
    }

    // *****初始化事件*****
    private void initEvent() {
        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DonwaySet.this, DonwaySetEdit.class)
                        .putExtra("isAdd", true));
            }
        });
        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 短按
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long id) {
                // Both branches read the row's map by position. Edit mode passes port as an
                // Integer, while DonwayOperation receives it as a String. Integer.valueOf throws
                // NumberFormatException if sysno, sceneId or port is not a decimal number.
                if (mIsSet) {
                    startActivity(new Intent(DonwaySet.this,
                            DonwaySetEdit.class)
                            .putExtra("isAdd", false)
                            .putExtra(
                                    "sysno",
                                    Integer.valueOf(listImageItem.get(position)
                                            .get("sysno").toString()))
                            .putExtra(
                                    "sceneId",
                                    Integer.valueOf(listImageItem.get(position)
                                            .get("sceneId").toString()))
                            .putExtra(
                                    "user",
                                    listImageItem.get(position).get("user")
                                            .toString())
                            .putExtra(
                                    "pwd",
                                    listImageItem.get(position).get("pwd")
                                            .toString())
                            .putExtra(
                                    "alias",
                                    listImageItem.get(position).get("alias")
                                            .toString())
                            .putExtra(
                                    "ip",
                                    listImageItem.get(position).get("ip")
                                            .toString())
                            .putExtra(
                                    "port",
                                    Integer.valueOf(listImageItem.get(position)
                                            .get("port").toString())));
                } else {
                    startActivity(new Intent(DonwaySet.this,
                            DonwayOperation.class)
                            .putExtra(
                                    "sysno",
                                    Integer.valueOf(listImageItem.get(position)
                                            .get("sysno").toString()))
                            .putExtra(
                                    "sceneId",
                                    Integer.valueOf(listImageItem.get(position)
                                            .get("sceneId").toString()))
                            .putExtra(
                                    "user",
                                    listImageItem.get(position).get("user")
                                            .toString())
                            .putExtra(
                                    "pwd",
                                    listImageItem.get(position).get("pwd")
                                            .toString())
                            .putExtra(
                                    "alias",
                                    listImageItem.get(position).get("alias")
                                            .toString())
                            .putExtra(
                                    "ip",
                                    listImageItem.get(position).get("ip")
                                            .toString())
                            .putExtra(
                                    "port",
                                    listImageItem.get(position).get("port")
                                            .toString()));
                }
            }
        });
        // 长按
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view,
                                           int position, long id) {
                // Returning true consumes the long press even in view mode, so no short-click
                // action follows it.
                if (mIsSet)
                    deleteItem(position);
                return true;
            }
        });
    }

    private void deleteItem(int position) {
        // The sysno is read at long-press time and captured in the listeners, so reloading
        // listImageItem while the dialog is open does not change which entry gets deleted.
        final int mSysno = Integer.parseInt(listImageItem.get(position)
                .get("sysno").toString());
        deleteDialog = new AlertDialog.Builder(DonwaySet.this).create();
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
        // The custom layout is put into the window after show(), because AlertDialog sets up its
        // own content the first time it is shown and would otherwise replace it.
        deleteDialog.getWindow().setContentView(R.layout.menu_add_device);

        Button btLearnNormal = deleteDialog.getWindow().findViewById(
                R.id.Bt_LearnNormal_AddDeviceMenu);
        // menu_add_device is a shared menu layout. The learn, rename and sort buttons are hidden
        // so that only delete and cancel remain.
        btLearnNormal.setVisibility(View.GONE);
        Button btLearnStrengthen = deleteDialog.getWindow().findViewById(
                R.id.Bt_LearnStrengthen_AddDeviceMenu);
        btLearnStrengthen.setVisibility(View.GONE);
        Button btRename = deleteDialog.getWindow().findViewById(
                R.id.Bt_Rename_AddDeviceMenu);
        btRename.setVisibility(View.GONE);
        Button btSort = deleteDialog.getWindow().findViewById(
                R.id.Bt_Sort_AddDeviceMenu);
        btSort.setVisibility(View.GONE);

        View btDelete = deleteDialog.getWindow().findViewById(
                R.id.Bt_Delete_AddDeviceMenu);
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog opens before this menu is dismissed, so the screen is
                // never left without a dialog between the two steps.
                confirmDeleteDialog(mSysno);
                deleteDialog.dismiss();
            }
        });
        View btCancel = deleteDialog.getWindow().findViewById(
                R.id.Bt_Cancel_AddDeviceMenu);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }

    // *****确认删除对话框*****
    private void confirmDeleteDialog(final int mSysno) {
        confirmDialog = new AlertDialog.Builder(DonwaySet.this).create();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
        confirmDialog.getWindow().setContentView(R.layout.confirm_delete);

        View btCancel = confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        View btEnter = confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete);
        btEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the waiting indicator. SendWaiting.waitOver in the receiver stops it when
                // the result broadcast arrives.
                SendWaiting.RunTime(DonwaySet.this);
                // Uses the same third argument, 11, as the list request in sendListCommand, but
                // false instead of true and a two-byte payload {0x02, sysno}. The cast keeps only
                // the low 8 bits of sysno, e.g. 300 becomes 44.
                DataSend.hostManagement(false, (byte) 0,
                        (byte) 11, new byte[]{(byte) 0x02, (byte) mSysno});
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Fills listImageItem, then binds a new adapter that reads that list directly. getItem returns
     * null and getItemId returns 0, so the click handlers index listImageItem themselves instead
     * of using the adapter.
     */
    private void listAdaper() {
        loadArrayList();
        listItemAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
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
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // Recycled rows already carry their ViewHolder as a tag, so findViewById runs only
                // when a row is first inflated.
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(DonwaySet.this).inflate(
                            R.layout.item_device_backstage_server, null);
                    holder = new ViewHolder();

                    holder.tvName = convertView.findViewById(R.id.Tv_ServerName_BackstageServerItem);
                    holder.tvIpPort = convertView.findViewById(R.id.Tv_Adress_BackstageServerItem);

                    convertView.setTag(holder);
                }
                holder.tvName.setText(listImageItem.get(position).get("alias").toString());
                holder.tvIpPort.setText(listImageItem.get(position)
                        .get("ip").toString()
                        + ":"
                        + listImageItem.get(position).get("port").toString());

                return convertView;
            }
        };
        lv.setAdapter(listItemAdapter);
    }

    /**
     * Clears and refills the existing listImageItem object instead of replacing it, so an adapter
     * built earlier still points at the current data. The loop bound comes from ArrayListLength,
     * while the entries are read from MyArrayList.donwaySecurityUserList.
     */
    private void loadArrayList() {
        listImageItem.clear();
        for (int i = 0; i < ArrayListLength.getDonwaySecurityUserListLength(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("sysno", MyArrayList.donwaySecurityUserList.get(i)
                    .getSysno());
            map.put("sceneId", MyArrayList.donwaySecurityUserList.get(i)
                    .getSceneId());
            map.put("user", MyArrayList.donwaySecurityUserList.get(i).getUser());
            map.put("pwd", MyArrayList.donwaySecurityUserList.get(i).getPwd());
            map.put("alias", MyArrayList.donwaySecurityUserList.get(i)
                    .getName());
            map.put("ip", MyArrayList.donwaySecurityUserList.get(i).getIp());
            map.put("port", MyArrayList.donwaySecurityUserList.get(i).getPort());

            listImageItem.add(map);
        }
    }

    private void sendListCommand() {
        // Only the first load shows the waiting indicator. Requests sent again after add, update
        // or delete broadcasts run without it, because IsInit is false by then.
        if (IsInit)
            SendWaiting.RunTime(this);
        // The payload is one byte, which is zero because new arrays are zero-filled.
        DataSend.hostManagement(true, (byte) 0,
                (byte) 11, new byte[1]);
    }

    /**
     * Caches the two TextViews of a row so that getView can reuse a recycled row without looking
     * them up again.
     */
    private class ViewHolder {
        TextView tvName = null;
        TextView tvIpPort = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. The receiver holds this Activity, so unregistering
        // it keeps it from outliving the screen.
        unregisterReceiver(ReceiverSecuritySet);
    }

    /**
     * Runs on each DEVICE_SECURITY_SET_ACTION broadcast. It first redraws the list from the shared
     * data, then, if any of the Broadcast_Add, Broadcast_Up or Broadcast_Delete flags is set,
     * sends the list request again. A Broadcast_Msg text, if one is present, is shown as a toast.
     */
    private class BroadcastSecuritySet extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SendWaiting.waitOver();
            // The first broadcast creates and binds the adapter. Later ones reuse the adapter,
            // which cannot be null at that point because IsInit only turns false after listAdaper
            // has run.
            if (IsInit) {
                IsInit = false;
                listAdaper();
            } else {
                loadArrayList();
                ToolClass.refreshBaseAdapter(listItemAdapter);
            }
            if (intent.getBooleanExtra("Broadcast_Add", false)) {
                sendListCommand();
            }
            if (intent.getBooleanExtra("Broadcast_Up", false)) {
                sendListCommand();
            }
            if (intent.getBooleanExtra("Broadcast_Delete", false)) {
                sendListCommand();
            }
            String cMsg = intent.getStringExtra("Broadcast_Msg");
            if (!TextUtils.isEmpty(cMsg)) {
                SendWaiting.waitOver();
                Utils.showToast(DonwaySet.this, cMsg);
            }
        }
    }

}
