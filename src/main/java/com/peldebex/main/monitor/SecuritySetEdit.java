/*
 * Lets the user add or edit a device entry (name, IP, port, user, password and an optional linked
 * scene), checks the fields, and packs them into a length-prefixed byte frame sent through
 * DataSend.hostManagement. onCreate reads the intent extras, initControl fills the form, initEvent
 * wires the buttons, and a receiver registered in onCreate and removed in onDestroy shows the
 * reply text as a toast. Picking a scene rebuilds scenelistItem from MyArrayList.sceneLists, shows
 * it in a dialog and stores the chosen id in mSceneId, which saveData later writes into the frame.
 */
package com.peldebex.main.monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 摄像机参数设置
 */
public class SecuritySetEdit extends Activity {

    /**
     * Action the receiver registered in onCreate listens for; of such broadcasts only the
     * "Broadcast_Msg" extra is read.
     */
    public static final String DEVICE_SECURITY_SETEDIT_ACTION = "com.ka.action.DEVICE_SECURITY_SETEDIT_ACTION";

    /**
     * Chooses three behaviours: an empty form in initControl, the 0x01 frame without sysno in
     * saveData, and closing the screen right after saving.
     */
    private boolean mIsAdd = false;

    /**
     * Taken from the "sysno" extra (0 if absent); written into the edit frame and passed as
     * "fsysno" to the control and channel screens.
     */
    private int mSysno = 0;

    /**
     * Linked scene id; a long press on the scene field resets it to 0. saveData writes it as one
     * byte, so only its low 8 bits are sent, e.g. 300 goes out as 44.
     */
    private int mSceneId = 0;

    /**
     * Initial values from the intent, used only to fill the form in edit mode; saveData reads the
     * text fields instead.
     */
    private String mUser = "";
    private String mPwd = "";
    private String mAlias = "";
    private String mIp = "";

    /**
     * Shown through String.valueOf in edit mode, so a missing "port" extra displays "0"; saveData
     * parses the field into a local of the same name.
     */
    private int mPort = 0;

    private LinearLayout layoutTheme = null;                //页面背景

    private Button btReturn = null;                         //返回
    private Button btCancel = null;                         //取消
    private Button btSave = null;                           //保存
    private EditText etName = null;                         //名称输入框
    private EditText etIp = null;                           //IP地址输入框
    private EditText etPort = null;                         //端口号输入框
    private EditText etUser = null;                         //用户名输入框
    private EditText etPwd = null;                          //密码输入框
    private EditText etModuleScene = null;                  //关联模块

    private Button btControl = null;                        //控制通道
    private Button btChannel = null;                        //并显通道

    /**
     * Both are rebuilt by getAdapter each time the scene dialog opens; each row map holds the keys
     * "sceneId", "sceneName" and "icon" that the adapter and click handler read.
     */
    private BaseAdapter sceneListItemAdapter = null;
    private List<HashMap<String, Object>> scenelistItem = new ArrayList<HashMap<String, Object>>();

    private BroadcastSecuritySetEdit ReceiverSecuritySetEdit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.security_set_edit);

        // Also set again in onRestart, so it refers to this screen whenever it comes back to the
        // front.
        InitGw.nowContext = this;
        ExitApplication.getInstance().addActivity(this);

        Intent mLocalIntent = getIntent();
        mIsAdd = mLocalIntent.getBooleanExtra("isAdd", false);
        mSysno = mLocalIntent.getIntExtra("sysno", 0);
        mSceneId = mLocalIntent.getIntExtra("sceneId", 0);
        mUser = mLocalIntent.getStringExtra("user");
        mPwd = mLocalIntent.getStringExtra("pwd");
        mAlias = mLocalIntent.getStringExtra("alias");
        mIp = mLocalIntent.getStringExtra("ip");
        mPort = mLocalIntent.getIntExtra("port", 0);

        // initControl must run first, because initEvent attaches listeners to the views it looks
        // up.
        initControl();
        initEvent();

        ReceiverSecuritySetEdit = new BroadcastSecuritySetEdit();
        IntentFilter filterSecuritySetEdit = new IntentFilter();
        filterSecuritySetEdit.addAction(DEVICE_SECURITY_SETEDIT_ACTION);
        registerReceiver(ReceiverSecuritySetEdit, filterSecuritySetEdit);

    }

    //初始化控件
    private void initControl() {

        layoutTheme = (LinearLayout) this.findViewById(R.id.Layout_Theme_SecuritySet);

        btReturn = (Button) this.findViewById(R.id.Bt_Return_SecuritySet);
        btCancel = (Button) this.findViewById(R.id.Bt_Cancel_SecuritySet);
        btControl = (Button) this.findViewById(R.id.Bt_Control_SecuritySet);
        btChannel = (Button) this.findViewById(R.id.Bt_Channel_SecuritySet);
        btSave = (Button) this.findViewById(R.id.Bt_Save_SecuritySet);

        etName = (EditText) this.findViewById(R.id.Et_Name_SecuritySet);
        etIp = (EditText) this.findViewById(R.id.Et_Ip_SecuritySet);
        etPort = (EditText) this.findViewById(R.id.Et_Port_SecuritySet);
        etUser = (EditText) this.findViewById(R.id.Et_User_SecuritySet);
        etPwd = (EditText) this.findViewById(R.id.Et_Pwd_SecuritySet);
        etModuleScene = (EditText) this.findViewById(R.id.Et_ModuleScene_SecuritySet);

        btControl = (Button) this.findViewById(R.id.Bt_Control_SecuritySet);
        btChannel = (Button) this.findViewById(R.id.Bt_Channel_SecuritySet);

        //设置背景
        layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));

        // Add mode starts blank; edit mode shows the passed values and resolves the scene id to
        // its display name.
        if (mIsAdd) {
            etName.setText("");
            etIp.setText("");
            etPort.setText("");
            etUser.setText("");
            etPwd.setText("");
            etModuleScene.setText("");
        } else {
            etName.setText(mAlias);
            etIp.setText(mIp);
            etPort.setText(String.valueOf(mPort));
            etUser.setText(mUser);
            etPwd.setText(mPwd);
            etModuleScene.setText(InitOther.getSceneName(mSceneId));
        }

    }

    //初始化事件
    private void initEvent() {

        //退出
        btReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SecuritySetEdit.this.finish();
            }
        });

        //情景模块
        etModuleScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no scenes the dialog is skipped and a toast is shown instead.
                if (ArrayListLength.getSceneListsLength() > 0) {
                    // Reloads scenelistItem from the current scene list before the dialog shows
                    // it.
                    getAdapter();
                    final AlertDialog setDialog = new AlertDialog.Builder(SecuritySetEdit.this).create();
                    setDialog.show();
                    setDialog.setCanceledOnTouchOutside(true);
                    // The custom layout is placed in the dialog window after show(), and the list
                    // view is then looked up in that same window.
                    setDialog.getWindow().setContentView(R.layout.menu_linkdevice);
                    ListView mList = (ListView) setDialog.getWindow().findViewById(R.id.Lv_SceneLinkDevice);
                    mList.setAdapter(sceneListItemAdapter);
                    mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes scenelistItem, whose rows follow the order of
                            // MyArrayList.sceneLists; the id is parsed back from its string form.
                            mSceneId = Integer.parseInt(scenelistItem.get(position).get("sceneId").toString().trim());
                            etModuleScene.setText(InitOther.getSceneName(mSceneId));
                            setDialog.dismiss();
                        }
                    });
                } else {
                    Utils.showToast(SecuritySetEdit.this, getResources().getString(R.string.noScene_SceneTiming));
                }
            }
        });

        //情景模块
        etModuleScene.setOnLongClickListener(new View.OnLongClickListener() {
            // Long press clears the linked scene; returning true consumes the long click so the
            // click listener does not also open the dialog.
            @Override
            public boolean onLongClick(View v) {
                etModuleScene.setText("");
                mSceneId = 0;
                return true;
            }
        });

        //退出
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecuritySetEdit.this.finish();
            }
        });

        //保存设置
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every field passes savePrompt; in edit mode the screen
                // stays open, so its receiver can still show the reply.
                if (savePrompt()) {
                    saveData();
                    if (mIsAdd) {
                        finish();
                    }
                }
            }
        });

        //设置控制通道
        btControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current sysno; in add mode that is whatever the intent supplied, or
                // 0.
                startActivity(new Intent(SecuritySetEdit.this, SecurityControlSet.class).putExtra("fsysno", mSysno));
            }
        });

        //设置并显通道
        btChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SecuritySetEdit.this, SecurityChannelSet.class).putExtra("fsysno", mSysno));
            }
        });

    }

    //加载数组物件数据
    private void loadArrayData() {
        // Clearing first keeps repeated dialog opens from stacking duplicate rows.
        scenelistItem.clear();

        for (int i = 0; i < ArrayListLength.getSceneListsLength(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("sceneId", MyArrayList.sceneLists.get(i).getSceneId());
            map.put("sceneName", MyArrayList.sceneLists.get(i).getSceneName());
            map.put("icon", InitOther.getSceneImage(MyArrayList.sceneLists.get(i).getSceneIcon()));
            scenelistItem.add(map);
        }
    }

    //数据容器
    private void getAdapter() {
        //加载情景数据
        loadArrayData();

        // getItem returns null and getItemId returns 0, so the click handler reads scenelistItem
        // by position instead of asking the adapter.
        sceneListItemAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                ViewHolder holder = null;
                // A recycled row already carries its ViewHolder in its tag, so only a new row is
                // inflated and its views looked up.
                if (convertView != null) {
                    holder = (ViewHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(SecuritySetEdit.this).inflate(R.layout.item_device, null);
                    holder = new ViewHolder();
                    holder.ivSceneIcon = (ImageView) view.findViewById(R.id.deviceItemIconIv);
                    holder.tvSceneName = (TextView) view.findViewById(R.id.deviceItemNameTv);

                    view.setTag(holder);
                }

                // The "icon" value is stored as an Integer and handed back to readBitmapDrawable,
                // the same call that loads R.drawable.theme.
                holder.ivSceneIcon.setImageDrawable(InitOther.readBitmapDrawable((Integer) scenelistItem.get(position).get("icon")));
                holder.tvSceneName.setText(scenelistItem.get(position).get("sceneName").toString().trim());

                return view;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return scenelistItem.size();
            }
        };
    }

    private class ViewHolder {
        TextView tvSceneName;
        ImageView ivSceneIcon;
    }

    //信息监测
    private boolean savePrompt() {
        // Fields are checked in the order name, IP, port, user, password; the first empty one gets
        // its own toast and the rest are not checked. Only an exactly empty string is rejected.
        boolean mIsOK = false;
        if ("".equals(etName.getText().toString())) {
            etName.setFocusable(true);
            Utils.showToast(SecuritySetEdit.this, getResources().getString(R.string.monitorSecurity_InfoNameInput));
        } else if ("".equals(etIp.getText().toString())) {
            etIp.setFocusable(true);
            Utils.showToast(SecuritySetEdit.this, getResources().getString(R.string.monitorSecurity_InfoIpInput));
        } else if ("".equals(etPort.getText().toString())) {
            etPort.setFocusable(true);
            Utils.showToast(SecuritySetEdit.this, getResources().getString(R.string.monitorSecurity_InfoPortInput));
        } else if ("".equals(etUser.getText().toString())) {
            etUser.setFocusable(true);
            Utils.showToast(SecuritySetEdit.this, getResources().getString(R.string.monitorSecurity_InfoUserInput));
        } else if ("".equals(etPwd.getText().toString())) {
            etPwd.setFocusable(true);
            Utils.showToast(SecuritySetEdit.this, getResources().getString(R.string.monitorSecurity_InfoPwdInput));
        } else {
            mIsOK = true;
        }

        return mIsOK;
    }

    //保存数据
    private void saveData() {
        int mPos = 0;
        // getBytes uses the platform default charset, so lengths are byte counts, and a multi-byte
        // character counts more than once. Each length is written as a single byte.
        byte[] mByteUser = etUser.getText().toString().trim().getBytes();
        byte[] mBytePwd = etPwd.getText().toString().trim().getBytes();
        byte[] mByteName = etName.getText().toString().trim().getBytes();
        byte[] mByteIp = etIp.getText().toString().trim().getBytes();
        // parseInt throws NumberFormatException if the trimmed port text is not a valid integer,
        // and then nothing is sent.
        int mPort = Integer.parseInt(etPort.getText().toString().trim());
        byte[] mByteData;

        if (mIsAdd) {
            mByteData = new byte[8 + mByteUser.length + mBytePwd.length +
                    mByteName.length + mByteIp.length];
            mByteData[mPos++] = 0x01;
            mByteData[mPos++] = (byte) mSceneId;
        } else {
            mByteData = new byte[9 + mByteUser.length + mBytePwd.length +
                    mByteName.length + mByteIp.length];
            mByteData[mPos++] = 0x03;
            mByteData[mPos++] = (byte) mSysno;
            mByteData[mPos++] = (byte) mSceneId;
        }

        mByteData[mPos++] = (byte) mByteUser.length;
        System.arraycopy(mByteUser, 0, mByteData, mPos, mByteUser.length);
        mPos += mByteUser.length;

        mByteData[mPos++] = (byte) mBytePwd.length;
        System.arraycopy(mBytePwd, 0, mByteData, mPos, mBytePwd.length);
        mPos += mBytePwd.length;

        mByteData[mPos++] = (byte) mByteName.length;
        System.arraycopy(mByteName, 0, mByteData, mPos, mByteName.length);
        mPos += mByteName.length;

        mByteData[mPos++] = (byte) mByteIp.length;
        System.arraycopy(mByteIp, 0, mByteData, mPos, mByteIp.length);
        mPos += mByteIp.length;

        // Little-endian: port 8080 (0x1F90) is written as 0x90 then 0x1F.
        mByteData[mPos++] = (byte) (mPort & 0xFF);
        mByteData[mPos++] = (byte) (mPort >> 8);

        // The wait started here is ended by SendWaiting.waitOver in the receiver once a reply
        // message arrives.
        SendWaiting.RunTime(SecuritySetEdit.this);
        DataSend.hostManagement(false, (byte) 0x0, (byte) 0x0b, mByteData);
    }

    //广播接收
    private class BroadcastSecuritySetEdit extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or empty message is ignored, so the wait is left running and no toast
            // appears.
            String cMsg = intent.getStringExtra("Broadcast_Msg");

            if (!TextUtils.isEmpty(cMsg)) {
                SendWaiting.waitOver();
                Utils.showToast(SecuritySetEdit.this, cMsg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(ReceiverSecuritySetEdit);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        InitGw.nowContext = this;
    }
}
