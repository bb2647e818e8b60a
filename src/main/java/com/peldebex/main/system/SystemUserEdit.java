/*
 * Edits an existing account or adds a new one. The account has a name, a password, seven
 * permission flags, and an optional fixed scene with a layer choice, which the user picks from a
 * scene dialog. getData copies the intent extras into fields, and setControl shows those fields in
 * the views before initEvent attaches any listeners. After that, the checkbox listeners keep the
 * boolean fields, the fixed scene and the scene sub-permission button consistent with each other.
 * Save packs the fields into a byte array for DataSend.hostManagement, and the inner
 * BroadcastReceiver handles the reply, either closing the screen or showing the returned message.
 */
package com.peldebex.main.system;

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
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.SmartHomeSDK;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemUserEdit extends BaseActivity {

    /**
     * Mode string from the "addEdit" extra. "EDIT" locks the user name and allows the scene
     * sub-permission button. Save sends the 33-prefixed packet only when this equals "ADD" and the
     * 34-prefixed one otherwise.
     */
    private String cAddEdit = "";

    /**
     * Account name and password. Both start from the intent extras and are overwritten with the
     * trimmed field text each time Save is pressed.
     */
    private String cUser = "";
    private String cPwd = "";

    /**
     * Permission flags that mirror the seven checkboxes. The checkbox listeners keep them in step,
     * and Save and the receiver read them rather than the views.
     */
    private boolean isHostPermis = false;
    private boolean isAreaPermis = false;
    private boolean isDevicePermis = false;
    private boolean isScenePermis = false;
    private boolean isMonitorPermis = false;
    private boolean isSystemPermis = false;
    private boolean isMorePermis = false;

    /**
     * Selected fixed scene id, where 0 means none. A non-zero value shows the layer checkboxes,
     * and checking any permission resets it through clearFixedScene, so a fixed scene and
     * permissions are kept apart.
     */
    private int iFixedSceneId = 0;
    /**
     * Layer for the fixed scene: 0 means none, 1 means cbModuleKey and 2 means cbModulePage. Other
     * values leave both boxes unchecked in setControl.
     */
    private int iModuleLayer = 0;

    private LinearLayout layoutTheme = null;
    private LinearLayout layoutFixedScene = null;
    private LinearLayout layoutModule = null;

    private EditText etUser = null;
    private EditText etPwd = null;

    private CheckBox cbHost = null;
    private CheckBox cbArea = null;
    private CheckBox cbDevice = null;
    private CheckBox cbScene = null;
    private CheckBox cbMonitor = null;
    private CheckBox cbSystem = null;
    private CheckBox cbMore = null;

    private EditText etFixedScene = null;

    private CheckBox cbModuleKey = null;
    private CheckBox cbModulePage = null;

    private Button btSceneSub = null;

    private Button btReturn = null;
    private Button btSave = null;

    /**
     * Rows for the scene picker, each holding "sceneId", "sceneName" and an "icon" drawable id.
     * loadArrayData rebuilds it from MyArrayList.sceneList, and the item click indexes it by
     * position.
     */
    private List<HashMap<String, Object>> scenelistItem = new ArrayList<HashMap<String, Object>>();
    private BaseAdapter sceneListItemAdapter = null;

    private BRClass brClass = null;
    /**
     * Action the inner receiver is registered for. Reply broadcasts on this action carry the user
     * add, user update or message extras.
     */
    public static final String SCENE_USEREDIT_ACTION = "com.ka.action.SCENE_USEREDIT_ACTION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.system_permissions_edit);
        ExitApplication.getInstance().addActivity(this);

        // getData must run before setControl, which renders the fields it fills. setControl must
        // run before initEvent, so the setChecked calls made while filling the views trigger no
        // listeners.
        getData();
        initControl();
        setControl();
        initEvent();

        // Registered here and unregistered in onDestroy, so replies reach the activity only while
        // it exists.
        brClass = new BRClass();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCENE_USEREDIT_ACTION);
        registerReceiver(brClass, filter);
    }

    /**
     * 初始化控件
     */
    private void initControl() {
        layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_SytemPermissions);
        layoutFixedScene = (LinearLayout) findViewById(R.id.Layout_FixedScene_SytemPermissions);

        etUser = (EditText) findViewById(R.id.Et_User_SytemPermissions);
        etPwd = (EditText) findViewById(R.id.Et_Pwd_SytemPermissions);

        cbHost = (CheckBox) findViewById(R.id.Cb_Host_PermissionsSet_SytemPermissions);
        cbArea = (CheckBox) findViewById(R.id.Cb_Area_PermissionsSet_SytemPermissions);
        cbDevice = (CheckBox) findViewById(R.id.Cb_Device_PermissionsSet_SytemPermissions);

        cbScene = (CheckBox) findViewById(R.id.Cb_Scene_PermissionsSet_SytemPermissions);
        btSceneSub = (Button) findViewById(R.id.Bt_SceneSub_PermissionsSet_SytemPermissions);

        cbMonitor = (CheckBox) findViewById(R.id.Cb_Monitor_PermissionsSet_SytemPermissions);
        cbSystem = (CheckBox) findViewById(R.id.Cb_System_PermissionsSet_SytemPermissions);
        cbMore = (CheckBox) findViewById(R.id.Cb_More_PermissionsSet_SytemPermissions);

        etFixedScene = (EditText) findViewById(R.id.Et_FixedScene_SytemPermissions);

        layoutModule = (LinearLayout) findViewById(R.id.Layout_Module_SytemPermissions);

        cbModuleKey = (CheckBox) findViewById(R.id.Cb_ModuleKey_SytemPermissions);
        cbModulePage = (CheckBox) findViewById(R.id.Cb_ModulePage_SytemPermissions);

        btReturn = (Button) findViewById(R.id.Bt_Back_SytemPermissions);
        btSave = (Button) findViewById(R.id.Bt_Save_PermissionsSet_SytemPermissions);

        layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
    }

    /**
     * 设置控件属性
     */
    private void setControl() {
        // Because no listeners are attached yet, this method repeats by hand the colour, cbSystem
        // and btSceneSub side effects that the listeners would otherwise apply.
        etUser.setText(cUser);
        // In EDIT mode the name is the key of an existing account and cannot change. Outside EDIT
        // mode the sub-permission button is hidden for good, because isOnlyScenePermisShowSub also
        // requires EDIT.
        if ("EDIT".equals(cAddEdit)) {
            etUser.setEnabled(false);
        } else {
            btSceneSub.setVisibility(View.GONE);
        }
        etPwd.setText(cPwd);

        // As in the cbHost listener, host permission disables cbSystem. Every checked category
        // other than scene hides btSceneSub, so the button stays visible only when scene is the
        // sole permission.
        cbHost.setChecked(isHostPermis);
        if (cbHost.isChecked()) {
            cbHost.setTextColor(getResources().getColor(R.color.yellowfont));

            cbSystem.setEnabled(false);
            btSceneSub.setVisibility(View.GONE);
        }

        cbArea.setChecked(isAreaPermis);
        if (cbArea.isChecked()) {
            cbArea.setTextColor(getResources().getColor(R.color.yellowfont));
            btSceneSub.setVisibility(View.GONE);
        }

        cbDevice.setChecked(isDevicePermis);
        if (cbDevice.isChecked()) {
            cbDevice.setTextColor(getResources().getColor(R.color.yellowfont));
            btSceneSub.setVisibility(View.GONE);
        }

        cbScene.setChecked(isScenePermis);
        if (cbScene.isChecked()) {
            cbScene.setTextColor(getResources().getColor(R.color.yellowfont));
            isShowScenePermisSub();
        } else {
            btSceneSub.setVisibility(View.GONE);
        }

        cbMonitor.setChecked(isMonitorPermis);
        if (cbMonitor.isChecked()) {
            cbMonitor.setTextColor(getResources().getColor(R.color.yellowfont));
            btSceneSub.setVisibility(View.GONE);
        }

        cbSystem.setChecked(isSystemPermis);
        if (cbSystem.isChecked()) {
            cbSystem.setTextColor(getResources().getColor(R.color.yellowfont));
            btSceneSub.setVisibility(View.GONE);
        }

        cbMore.setChecked(isMorePermis);
        if (cbMore.isChecked()) {
            cbMore.setTextColor(getResources().getColor(R.color.yellowfont));
            btSceneSub.setVisibility(View.GONE);
        }

        // With a fixed scene, its name is resolved from the id and the layer boxes are shown. For
        // example, iModuleLayer 2 checks cbModulePage and leaves cbModuleKey unchecked.
        if (iFixedSceneId > 0) {
            etFixedScene.setText(ToolClass.getSceneName(iFixedSceneId));
            layoutModule.setVisibility(View.VISIBLE);
            btSceneSub.setVisibility(View.GONE);

            if (iModuleLayer == 0) {
                cbModuleKey.setChecked(false);
                cbModulePage.setChecked(false);
            } else if (iModuleLayer == 1) {
                cbModuleKey.setChecked(true);
                cbModulePage.setChecked(false);
            } else if (iModuleLayer == 2) {
                cbModuleKey.setChecked(false);
                cbModulePage.setChecked(true);
            }
        } else {
            layoutModule.setVisibility(View.GONE);
        }
    }

    /**
     * 添加事件
     */
    private void initEvent() {
        btSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a password made only of spaces counts as empty and
                // is rejected below.
                cUser = etUser.getText().toString().trim();
                cPwd = etPwd.getText().toString().trim();

                if (TextUtils.isEmpty(cUser)) {
                    Utils.showToast(SystemUserEdit.this, getResources().getString(R.string.userPrompt_Permissions_SystemSet));
                    etUser.setFocusable(true);
                } else if (TextUtils.isEmpty(cPwd)) {
                    Utils.showToast(SystemUserEdit.this, getResources().getString(R.string.pwdPrompt_Permissions_SystemSet));
                    etPwd.setFocusable(true);
                } else {
                    // Stops removing host permission from the last account that holds it. The loop
                    // counts the users in MyArrayList.userList whose host value is 1 and remembers
                    // the last of them.
                    if (!isHostPermis) {
                        int j = 0;
                        String cHostUser = "";
                        for (int i = 0; i < ArrayListLength.getUserListLength(); i++) {
                            if (MyArrayList.userList.get(i).getHostPermissions() == 1) {
                                j++;
                                cHostUser = MyArrayList.userList.get(i).getUser();
                            }
                        }

                        // Example: if only "admin" has host 1 and admin is being saved without
                        // host, then j is 1 and cHostUser is "admin". Host is re-checked, which
                        // fires the cbHost listener and checks every category, and nothing is
                        // sent. When j is 0, cHostUser stays "" and never equals the non-empty
                        // cUser.
                        if (j <= 1 && cHostUser.equals(cUser)) {
                            cbHost.setChecked(true);
                            isHostPermis = true;

                            Utils.showToast(SystemUserEdit.this, getResources().getString(R.string.lastPermis_Permissions_SystemSet));
                            return;
                        }
                    }

                    // At least one permission or a fixed scene is required, because a fixed scene
                    // alone counts as a valid selection.
                    if (!isHostPermis && !isAreaPermis && !isDevicePermis && !isScenePermis
                            &&!isMonitorPermis && !isSystemPermis && !isMorePermis && iFixedSceneId == 0) {
                        Utils.showToast(SystemUserEdit.this, getResources().getString(R.string.choice_Permissions_SystemSet));
                    } else {
                        // Starts the waiting state before sending. The receiver ends it with
                        // SendWaiting.waitOver() when a user add, user update or message broadcast
                        // arrives.
                        SendWaiting.RunTime(SystemUserEdit.this);

                        // The two branches build the same layout and differ only in the first
                        // byte.
                        if (cAddEdit.equals("ADD")) {
                            byte[] mByteUser = cUser.getBytes();
                            byte[] mBytePwd = cPwd.getBytes();
                            // Layout: lead byte, user length, user bytes, password length,
                            // password bytes, seven flags, scene id, layer. For user "ab" and
                            // password "1234" the array is 2+2+4+10 = 18 bytes: [0] lead, [1]=2,
                            // [2..3] user, [4]=4, [5..8] password, [9..15] flags, [16] scene id,
                            // [17] layer.
                            byte[] mByteData = new byte[2+mByteUser.length+mBytePwd.length+10];

                            int j = 0;
                            // Lead byte 33 goes in the ADD branch and 34 in the other. The strings
                            // are encoded with the platform default charset, so the lengths count
                            // bytes, not characters.
                            mByteData[j++] = 33;
                            mByteData[j++] = (byte) mByteUser.length;
                            System.arraycopy(mByteUser, 0, mByteData, j, mByteUser.length);
                            j += mByteUser.length;
                            mByteData[j++] = (byte) mBytePwd.length;
                            System.arraycopy(mBytePwd, 0, mByteData, j, mBytePwd.length);
                            j += mBytePwd.length;
                            // Flags go in a fixed order (host, area, device, scene, monitor,
                            // system, more), one byte each with the value 1 or 0.
                            mByteData[j++] = (isHostPermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (isAreaPermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (isDevicePermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (isScenePermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (isMonitorPermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (isSystemPermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (isMorePermis==true? (byte)1 : (byte)0);
                            // The scene id and layer are cast to a byte, so only their low 8 bits
                            // are kept. The same holds for the two length bytes above.
                            mByteData[j++] = (byte)iFixedSceneId;
                            mByteData[j++] = (byte)iModuleLayer;

                            DataSend.hostManagement(false, (byte)0, (byte)0, mByteData);
                        } else {
                            byte[] mByteUser = cUser.getBytes();
                            byte[] mBytePwd = cPwd.getBytes();
                            byte[] mByteData = new byte[2+mByteUser.length+mBytePwd.length+10];

                            int j = 0;
                            mByteData[j++] = 34;
                            mByteData[j++] = (byte) mByteUser.length;
                            System.arraycopy(mByteUser, 0, mByteData, j, mByteUser.length);
                            j += mByteUser.length;
                            mByteData[j++] = (byte) mBytePwd.length;
                            System.arraycopy(mBytePwd, 0, mByteData, j, mBytePwd.length);
                            j += mBytePwd.length;
                            mByteData[j++] = (isHostPermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (isAreaPermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (isDevicePermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (isScenePermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (isMonitorPermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (isSystemPermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (isMorePermis==true? (byte)1 : (byte)0);
                            mByteData[j++] = (byte)iFixedSceneId;
                            mByteData[j++] = (byte)iModuleLayer;

                            DataSend.hostManagement(false, (byte)0, (byte)0, mByteData);
                        }
                    }
                }
            }
        });

        btReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Checking host grants every category. Unchecking it re-enables cbSystem but leaves the
        // other categories checked.
        cbHost.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
                if (isCheck) {
                    // The flag is set before isCheckedHost runs, so when the cascade checks
                    // cbScene, its listener sees host as true and hides btSceneSub.
                    isHostPermis = true;
                    cb.setTextColor(getResources().getColor(R.color.yellowfont));

                    // Each setChecked(true) in isCheckedHost fires that box's own listener, which
                    // sets its flag, colours it, clears any fixed scene and hides btSceneSub.
                    isCheckedHost();

                    cbSystem.setEnabled(false);

                    clearFixedScene();

                    btSceneSub.setVisibility(View.GONE);
                } else {
                    isHostPermis = false;
                    cb.setTextColor(getResources().getColor(R.color.white));

                    cbSystem.setEnabled(true);

                    isShowScenePermisSub();
                }
            }
        });

        // Area, device, monitor, system and more all follow one pattern. Checking one sets its
        // flag, clears the fixed scene and hides btSceneSub. Unchecking it re-evaluates the
        // button, which may reappear if scene is now the only permission.
        cbArea.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
                if (isCheck) {
                    isAreaPermis = true;
                    cb.setTextColor(getResources().getColor(R.color.yellowfont));

                    clearFixedScene();

                    btSceneSub.setVisibility(View.GONE);
                } else {
                    isAreaPermis = false;
                    cb.setTextColor(getResources().getColor(R.color.white));

                    isShowScenePermisSub();
                }
            }
        });

        cbDevice.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
                if (isCheck) {
                    isDevicePermis = true;
                    cb.setTextColor(getResources().getColor(R.color.yellowfont));

                    clearFixedScene();

                    btSceneSub.setVisibility(View.GONE);
                } else {
                    isDevicePermis = false;
                    cb.setTextColor(getResources().getColor(R.color.white));

                    isShowScenePermisSub();
                }
            }
        });

        // The flag is set before isShowScenePermisSub is called, so the button appears when scene
        // is the only permission in EDIT mode. clearFixedScene then removes any fixed scene.
        cbScene.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
                if (isCheck) {
                    isScenePermis = true;
                    cb.setTextColor(getResources().getColor(R.color.yellowfont));

                    isShowScenePermisSub();

                    clearFixedScene();
                } else {
                    isScenePermis = false;
                    cb.setTextColor(getResources().getColor(R.color.white));

                    btSceneSub.setVisibility(View.GONE);
                }
            }
        });

        // Opens the sub-permission list for this account, with mode 2 and a localised title.
        btSceneSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUserEdit.this.startActivity(new Intent(SystemUserEdit.this, SystemUserSubList.class)
                    .putExtra("titleName", getResources().getString(R.string.sceneSub_Permissions_SystemSet))
                    .putExtra("user", cUser)
                    .putExtra("mode", 2));
            }
        });

        cbMonitor.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
                if (isCheck) {
                    isMonitorPermis = true;
                    cb.setTextColor(getResources().getColor(R.color.yellowfont));

                    clearFixedScene();

                    btSceneSub.setVisibility(View.GONE);
                } else {
                    isMonitorPermis = false;
                    cb.setTextColor(getResources().getColor(R.color.white));

                    isShowScenePermisSub();
                }
            }
        });

        cbSystem.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
                if (isCheck) {
                    isSystemPermis = true;
                    cb.setTextColor(getResources().getColor(R.color.yellowfont));

                    clearFixedScene();

                    btSceneSub.setVisibility(View.GONE);
                } else {
                    isSystemPermis = false;
                    cb.setTextColor(getResources().getColor(R.color.white));

                    isShowScenePermisSub();
                }
            }
        });

        cbMore.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
                if (isCheck) {
                    isMorePermis = true;
                    cb.setTextColor(getResources().getColor(R.color.yellowfont));

                    clearFixedScene();

                    btSceneSub.setVisibility(View.GONE);
                } else {
                    isMorePermis = false;
                    cb.setTextColor(getResources().getColor(R.color.white));

                    isShowScenePermisSub();
                }
            }
        });

        // Shows a dialog listing the current scenes. If no scenes exist, only a toast is shown.
        etFixedScene.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ArrayListLength.getSceneListLength() > 0) {
                    // Rebuilds the rows and the adapter each time, so the list reflects
                    // MyArrayList.sceneList as it is when the dialog opens.
                    getAdapter();

                    final AlertDialog setDialog = new AlertDialog.Builder(SystemUserEdit.this).create();
                    setDialog.show();
                    setDialog.setCanceledOnTouchOutside(true);
                    setDialog.getWindow().setContentView(R.layout.menu_list_choice);

                    TextView tvTitle = (TextView) setDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
                    tvTitle.setText(getResources().getString(R.string.sceneListName));

                    Button btCancel = (Button) setDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
                    btCancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setDialog.cancel();
                        }
                    });

                    ListView lvList = (ListView) setDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);

                    TextView tvText = (TextView) setDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
                    // With no rows, the list is hidden and the empty-text view is shown instead.
                    if (scenelistItem.size() == 0) {
                        lvList.setVisibility(View.GONE);
                        tvText.setVisibility(View.VISIBLE);
                    }

                    lvList.setAdapter(sceneListItemAdapter);
                    lvList.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The id comes from the row map, because the adapter's getItem returns
                            // null and getItemId returns 0.
                            iFixedSceneId = Integer.parseInt(scenelistItem.get(position).get("sceneId").toString().trim());
                            etFixedScene.setText(ToolClass.getSceneName(iFixedSceneId));
                            layoutModule.setVisibility(View.VISIBLE);

                            // A layer of 0 or 1 becomes 1 and a layer of 2 is kept. setChecked
                            // fires the module listener, which also unchecks the other box. A
                            // value above 2 is left unchanged.
                            if (iModuleLayer < 2) {
                                cbModuleKey.setChecked(true);
                                iModuleLayer = 1;
                            } else if (iModuleLayer == 2) {
                                cbModulePage.setChecked(true);
                                iModuleLayer = 2;
                            }

                            // Picking a fixed scene drops every permission. These unchecks run the
                            // uncheck branches, which never call clearFixedScene, so the scene
                            // just chosen survives.
                            cbHost.setChecked(false);
                            cbScene.setChecked(false);
                            cbArea.setChecked(false);
                            cbDevice.setChecked(false);
                            cbMonitor.setChecked(false);
                            cbSystem.setChecked(false);
                            cbMore.setChecked(false);

                            setDialog.dismiss();
                        }
                    });
                } else {
                    Utils.showToast(SystemUserEdit.this, getResources().getString(R.string.noScene_SceneTiming));
                }
            }
        });

        // Long press clears the fixed scene. Returning true consumes the event.
        etFixedScene.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearFixedScene();

                return true;
            }
        });

        // Checking Key sets layer 1 and unchecks Page, so the two boxes behave like a radio pair.
        // Unchecking either box leaves iModuleLayer as it was.
        cbModuleKey.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
                if (isCheck) {
                    iModuleLayer = 1;
                    cbModulePage.setChecked(false);
                    cb.setTextColor(getResources().getColor(R.color.yellowfont));
                }
            }
        });

        // Mirror of the Key listener: it sets layer 2 and unchecks Key.
        cbModulePage.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
                if (isCheck) {
                    iModuleLayer = 2;
                    cbModuleKey.setChecked(false);
                    cb.setTextColor(getResources().getColor(R.color.yellowfont));
                }
            }
        });
    }

    /**
     * 清除定点情景
     */
    private void clearFixedScene() {
        // Resets the scene text, id, layer and the layer boxes together and hides the module
        // layout. Unchecking the boxes here fires no state change in their listeners, because
        // those listeners act only on checked.
        etFixedScene.setText("");
        iFixedSceneId = 0;

        layoutModule.setVisibility(View.GONE);

        cbModuleKey.setChecked(false);
        cbModulePage.setChecked(false);
        iModuleLayer = 0;
    }

    /**
     * 判断是否仅显示情景权限下的子权限
     */
    private void isShowScenePermisSub() {
        // Recomputes btSceneSub visibility from the flags and the mode. The listeners call it
        // whenever a category is unchecked, and cbScene calls it when checked.
        if (isOnlyScenePermisShowSub()) {
            btSceneSub.setVisibility(View.VISIBLE);
        } else {
            btSceneSub.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否仅情景权限显示子权限
     */
    private boolean isOnlyScenePermisShowSub() {
        // True only in EDIT mode when scene is the sole granted category. For example, scene plus
        // area returns false, and so does scene alone in ADD mode.
        return (!isHostPermis && !isAreaPermis && !isDevicePermis && !isMonitorPermis &&
                !isSystemPermis && !isMorePermis && isScenePermis && "EDIT".equals(cAddEdit));
    }

    /**
     * 加载情景数组数据
     */
    private void loadArrayData() {
        // Clears the list first, so calling it again replaces the rows instead of appending to
        // them.
        scenelistItem.clear();

        for (int i = 0; i < ArrayListLength.getSceneListLength(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("sceneId", MyArrayList.sceneList.get(i).getSceneId());
            map.put("sceneName", MyArrayList.sceneList.get(i).getSceneName());
            map.put("icon", ToolClass.getSceneImage(MyArrayList.sceneList.get(i).getSceneIcon()));
            scenelistItem.add(map);
        }
    }

    /**
     * 情景关联Adapter
     */
    private void getAdapter() {
        loadArrayData();

        // A new adapter is assigned to the field on each call, and the dialog binds to whichever
        // one is current.
        sceneListItemAdapter = new BaseAdapter() {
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

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // Recycled rows reuse the ViewHolder stored in their tag. New rows inflate
                // item_device and store a holder, so findViewById runs once per row view.
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(SystemUserEdit.this).inflate(R.layout.item_device, null);
                    holder = new ViewHolder();
                    holder.ivSceneIcon = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
                    holder.tvSceneName = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
                    convertView.setTag(holder);
                }

                // The "icon" value holds the drawable id returned by ToolClass.getSceneImage,
                // which is why it is cast to Integer.
                holder.ivSceneIcon.setImageDrawable(ToolClass.readBitmapDrawable((Integer) scenelistItem.get(position).get("icon")));
                holder.tvSceneName.setText(scenelistItem.get(position).get("sceneName").toString().trim());

                return convertView;
            }
        };
    }

    /**
     * 设置主机权限
     * 子权限同时被勾选
     */
    private void isCheckedHost() {
        // Checks every other category box, firing each listener. The flags are then set directly,
        // so they are true even for boxes that were already checked and whose listeners did not
        // fire.
        cbArea.setChecked(true);
        cbDevice.setChecked(true);
        cbScene.setChecked(true);
        cbMonitor.setChecked(true);
        cbSystem.setChecked(true);
        cbMore.setChecked(true);

        isHostPermis = true;
        isAreaPermis = true;
        isDevicePermis = true;
        isScenePermis = true;
        isMonitorPermis = true;
        isSystemPermis = true;
        isMorePermis = true;
    }

    /**
     * 接收广播
     */
    private class BRClass extends BroadcastReceiver {
        /**
         * Handles the reply broadcasts. The extras are tested independently, so one intent can
         * trigger more than one branch.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("Broadcast_UserAdd", false)) {
                SendWaiting.waitOver();

                finish();
            }

            if (intent.getBooleanExtra("Broadcast_UserUp", false)) {
                SendWaiting.waitOver();

                // When the edited account is the signed-in user, the seven flags are copied into
                // DB_UserPermissionsList and the screen stays open. The fixed scene and layer are
                // not copied.
                if (cUser.equals(SmartHomeSDK.getUserCode())) {
                    DB_UserPermissionsList.setHostPermissions(isHostPermis==true? 1 : 0);
                    DB_UserPermissionsList.setAreaPermissions(isAreaPermis==true? 1 : 0);
                    DB_UserPermissionsList.setDevicePermissions(isDevicePermis==true? 1 : 0);
                    DB_UserPermissionsList.setScenePermissions(isScenePermis==true? 1 : 0);
                    DB_UserPermissionsList.setMonitorPermissions(isMonitorPermis==true? 1 : 0);
                    DB_UserPermissionsList.setSystemPermissions(isSystemPermis==true? 1 : 0);
                    DB_UserPermissionsList.setMorePermissions(isMorePermis==true? 1 : 0);
                }

                // For any other account, the screen closes once the update is confirmed.
                if (!cUser.equals(SmartHomeSDK.getUserCode())) {
                    finish();
                }
            }

            // Any non-empty message ends the waiting state and is shown as a toast, whether or not
            // the other extras were present.
            String cMsg = intent.getStringExtra("Broadcast_Msg");
            if (!TextUtils.isEmpty(cMsg)) {
                SendWaiting.waitOver();
                Utils.showToast(SystemUserEdit.this, cMsg);
            }
        }
    }

    private class ViewHolder {
        ImageView ivSceneIcon;
        TextView tvSceneName;
    }

    /**
     * 接收传递数据
     */
    private void getData() {
        // Missing boolean extras default to false, and missing scene and layer extras default to
        // 0, meaning no fixed scene. Missing string extras are null.
        cAddEdit = getIntent().getStringExtra("addEdit");

        cUser = getIntent().getStringExtra("user");
        cPwd = getIntent().getStringExtra("pwd");

        isHostPermis = getIntent().getBooleanExtra("hostPermis", false);
        isAreaPermis = getIntent().getBooleanExtra("areaPermis", false);
        isDevicePermis = getIntent().getBooleanExtra("devicePermis", false);
        isScenePermis = getIntent().getBooleanExtra("scenePermis", false);
        isMonitorPermis = getIntent().getBooleanExtra("monitorPermis", false);
        isSystemPermis = getIntent().getBooleanExtra("systemPermis", false);
        isMorePermis = getIntent().getBooleanExtra("morePermis", false);

        iFixedSceneId = getIntent().getIntExtra("sceneId", 0);
        iModuleLayer = getIntent().getIntExtra("sceneLayer", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(brClass);
    }
}
