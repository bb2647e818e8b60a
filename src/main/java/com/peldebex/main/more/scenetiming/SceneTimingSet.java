/*
 * Runs the screen that creates or edits a timed trigger for a scene: the user picks a scene,
 * toggles the weekdays and sets a 24-hour time, then saves. onCreate copies the intent extras into
 * the int fields, finds the views, pushes the fields into the views through BindDataControl and
 * then wires the listeners. That order matters: BindDataControl touches every view, so the views
 * must be found first. Each listener changes a field and calls BindDataControl again to repaint.
 * Save sends a byte command through DataSend and starts a waiting indicator, and a broadcast
 * receiver ends that wait, shows any message, and closes the screen after an add succeeds.
 */
package com.peldebex.main.more.scenetiming;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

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
 * @ Object: 场景定时设置模块
 */
public class SceneTimingSet extends Activity {

    /**
     * 接收广播标识常量
     **/
    public static final String SCENE_TIMING_SET_ACTION = "com.ka.action.SCENE_TIMING_SET_ACTION";

    //新增:ADD;其他为编辑
    private String cAddEdit = "";
    //变量参数
    private int iSysnoId = 0;
    /**
     * Id of the chosen scene; 0 means none is chosen, which Save refuses and the scene long-press
     * restores.
     */
    private int iSceneId = 0;
    private int iOnOff = 0;
    /**
     * Weekday flags: a value of 1 paints the day yellow in BindDataControl, and a tap turns 0 into
     * 1 and any other value into 0.
     */
    private int iMonday = 0;
    private int iTuesday = 0;
    private int iWednesday = 0;
    private int iThursday = 0;
    private int iFriday = 0;
    private int iSaturday = 0;
    private int iSunday = 0;
    /**
     * Hour and minute kept by the TimePicker listener and written into the picker on every rebind.
     */
    private int iHour = 0;
    private int iMinute = 0;
    //控件
    private LinearLayout layoutTheme = null;
    private Button btReturn = null;
    private TextView tvScene = null;
    private TextView tvMonday = null;
    private TextView tvTuesday = null;
    private TextView tvWednesday = null;
    private TextView tvThursday = null;
    private TextView tvFriday = null;
    private TextView tvSaturday = null;
    private TextView tvSunday = null;
    private TimePicker tpTime = null;
    private Button btSave = null;
    //广播接收器
    private BroadcastSceneTimingSet ReceiverSceneTimingSet = null;
    //场景列表
    private List<HashMap<String, Object>> scenelistItem = new ArrayList<HashMap<String, Object>>();
    /**
     * Rebuilt by getAdapter each time the scene dialog opens, so it always reflects the current
     * global scene list.
     */
    private BaseAdapter sceneListItemAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_timing_set);
        //初始化静态全局上下文
        InitGw.nowContext = this;
        //应用程序退出
        ExitApplication.getInstance().addActivity(this);
        //初始化数据
        Intent intentLocal = getIntent();
        // Compared with "ADD" when saving; any other string selects the edit command.
        cAddEdit = intentLocal.getStringExtra("addEdit");
        // Sent only in the edit command, as its second byte.
        iSysnoId = intentLocal.getIntExtra("sysnoId", 0);
        iSceneId = intentLocal.getIntExtra("sceneId", 0);
        // Used only by the edit command; the add command sends a fixed 0x01 in this position.
        iOnOff = intentLocal.getIntExtra("onOff", 0);
        iMonday = intentLocal.getIntExtra("cycleMonday", 0);
        iTuesday = intentLocal.getIntExtra("cycleTuesday", 0);
        iWednesday = intentLocal.getIntExtra("cycleWednesday", 0);
        iThursday = intentLocal.getIntExtra("cycleThursday", 0);
        iFriday = intentLocal.getIntExtra("cycleFriday", 0);
        iSaturday = intentLocal.getIntExtra("cycleSaturday", 0);
        iSunday = intentLocal.getIntExtra("cycleSunday", 0);
        iHour = intentLocal.getIntExtra("timeHour", 0);
        iMinute = intentLocal.getIntExtra("timeMinute", 0);
        //初始化控件
        initControl();
        //绑定数据
        BindDataControl();
        //初始化事件
        initEvent();
        //注册广播接收器
        ReceiverSceneTimingSet = new BroadcastSceneTimingSet();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCENE_TIMING_SET_ACTION);
        // Listens only for SCENE_TIMING_SET_ACTION; onDestroy unregisters this same receiver
        // instance.
        registerReceiver(ReceiverSceneTimingSet, filter);
    }

    /**
     * 初始化控制
     */
    private void initControl() {
        layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_SceneTimingSet);
        btReturn = (Button) findViewById(R.id.Bt_Return_sceneTimingSet);
        tvScene = (TextView) findViewById(R.id.Tv_sceneValue_sceneTimingSet);
        tvMonday = (TextView) findViewById(R.id.Tv_Monday_Cycle_sceneTimingSet);
        tvTuesday = (TextView) findViewById(R.id.Tv_Tuesday_Cycle_sceneTimingSet);
        tvWednesday = (TextView) findViewById(R.id.Tv_Wednesday_Cycle_sceneTimingSet);
        tvThursday = (TextView) findViewById(R.id.Tv_Thursday_Cycle_sceneTimingSet);
        tvFriday = (TextView) findViewById(R.id.Tv_Friday_Cycle_sceneTimingSet);
        tvSaturday = (TextView) findViewById(R.id.Tv_Saturday_Cycle_sceneTimingSet);
        tvSunday = (TextView) findViewById(R.id.Tv_Sunday_Cycle_sceneTimingSet);
        tpTime = (TimePicker) findViewById(R.id.Tp_sceneTimingSet);
        btSave = (Button) findViewById(R.id.Bt_Save_sceneTimingSet);
        //设置背景
        layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //用户操作事件处理
        tvMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for every day: flip the flag, then rebind so the day's background
                // colour follows the new value.
                if (iMonday == 0) {
                    iMonday = 1;
                } else {
                    iMonday = 0;
                }
                BindDataControl();
            }
        });

        tvTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iTuesday == 0) {
                    iTuesday = 1;
                } else {
                    iTuesday = 0;
                }
                BindDataControl();
            }
        });

        tvWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iWednesday == 0) {
                    iWednesday = 1;
                } else {
                    iWednesday = 0;
                }
                BindDataControl();
            }
        });

        tvThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iThursday == 0) {
                    iThursday = 1;
                } else {
                    iThursday = 0;
                }
                BindDataControl();
            }
        });

        tvFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iFriday == 0) {
                    iFriday = 1;
                } else {
                    iFriday = 0;
                }
                BindDataControl();
            }
        });

        tvSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iSaturday == 0) {
                    iSaturday = 1;
                } else {
                    iSaturday = 0;
                }
                BindDataControl();
            }
        });

        tvSunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iSunday == 0) {
                    iSunday = 1;
                } else {
                    iSunday = 0;
                }
                BindDataControl();
            }
        });

        tpTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Keeps the fields in step with the picker, so Save reads the shown time from
                // iHour and iMinute rather than from the picker.
                iHour = hourOfDay;
                iMinute = minute;
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A scene must be chosen first. Clearing the picker's focus comes before the
                // payload is built, so a value still being typed into the picker can be committed.
                if (iSceneId > 0) {
                    //清除TimePicker的焦点
                    tpTime.clearFocus();
                    //发送等待
                    SendWaiting.RunTime(SceneTimingSet.this);
                    // Add command of 12 bytes: 0x31, scene id, 0x01, the seven day flags from
                    // Monday to Sunday, hour, minute. Each int is cast to byte, which keeps only
                    // its low 8 bits, so a scene id of 300 is sent as 44.
                    if (cAddEdit.equals("ADD")) {
                        DataSend.hostManagement(false, (byte) 0x00, (byte) 0x03, new byte[]{0x31,
                                (byte) iSceneId, 0x01, (byte) iMonday, (byte) iTuesday, (byte) iWednesday,
                                (byte) iThursday, (byte) iFriday, (byte) iSaturday, (byte) iSunday, (byte) iHour, (byte) iMinute});
                    } else {
                        // Edit command of 13 bytes: 0x33, sysno id, scene id, on/off, the seven
                        // day flags, hour, minute. It follows the same low-8-bit casting as the
                        // add command.
                        DataSend.hostManagement(false, (byte) 0x00, (byte) 0x03, new byte[]{0x33,
                                (byte) iSysnoId, (byte) iSceneId, (byte) iOnOff, (byte) iMonday, (byte) iTuesday, (byte) iWednesday,
                                (byte) iThursday, (byte) iFriday, (byte) iSaturday, (byte) iSunday, (byte) iHour, (byte) iMinute});
                    }
                } else {
                    // Reached when iSceneId is 0 or negative; nothing is sent and no waiting
                    // indicator is started.
                    Utils.showToast(SceneTimingSet.this, getResources().getString(R.string.noChoiceScene_SceneTiming));
                }
            }
        });

        //选择场景
        tvScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty global scene list no dialog opens and only a toast is shown.
                if (ArrayListLength.getSceneListsLength() > 0) {
                    // Reloads scenelistItem before the dialog appears, so the list positions match
                    // the current scenes when an item is clicked.
                    getAdapter();
                    //创建对话框
                    final AlertDialog setDialog = new AlertDialog.Builder(SceneTimingSet.this).create();
                    //显示对话框，注意，这一步一定要放在最开始，否则会出现异常（setContentView() has already been called）
                    setDialog.show();
                    //设置其他属性
                    setDialog.setCanceledOnTouchOutside(true);// 是否允许取消
                    //给对话框设置自定义的布局，自己写的（非系统内的布局）
                    setDialog.getWindow().setContentView(R.layout.menu_linkdevice);
                    // Looked up in the dialog's window, because the list lives in the custom
                    // layout set just above, not in the activity's layout.
                    ListView mList = (ListView) setDialog.getWindow().findViewById(R.id.Lv_SceneLinkDevice);
                    mList.setAdapter(sceneListItemAdapter);
                    mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes scenelistItem directly. The stored id is an
                            // Object, so it goes through toString and parseInt; an id of 5 comes
                            // back as the int 5.
                            iSceneId = Integer.parseInt(scenelistItem.get(position).get("sceneId").toString().trim());
                            BindDataControl();
                            setDialog.dismiss();
                        }
                    });
                } else {
                    Utils.showToast(SceneTimingSet.this, getResources().getString(R.string.noScene_SceneTiming));
                }
            }
        });

        //长按清除所有设置
        tvScene.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Resets every field to 0, including the sysno id and on/off, so the screen shows
                // the placeholder scene, no weekdays and 00:00.
                iSysnoId = 0;
                iSceneId = 0;
                iOnOff = 0;
                iMonday = 0;
                iTuesday = 0;
                iWednesday = 0;
                iThursday = 0;
                iFriday = 0;
                iSaturday = 0;
                iSunday = 0;
                iHour = 0;
                iMinute = 0;
                BindDataControl();
                // Returning true consumes the long press.
                return true;
            }
        });

        //返回事件
        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen; the receiver is unregistered in onDestroy.
                finish();
            }
        });
    }

    /**
     * 绑定数据
     */
    private void BindDataControl() {
        // When the lookup gives an empty name, as for id 0 after a reset, the placeholder text is
        // shown instead.
        String cSceneName = InitOther.getSceneName(iSceneId);
        tvScene.setText(("".equals(cSceneName)) ? getResources().getString(R.string.setScene_Value_SceneTiming) : cSceneName);
        tvMonday.setBackgroundResource((iMonday == 1) ? R.color.yellowfont : R.color.white);
        tvTuesday.setBackgroundResource((iTuesday == 1) ? R.color.yellowfont : R.color.white);
        tvWednesday.setBackgroundResource((iWednesday == 1) ? R.color.yellowfont : R.color.white);
        tvThursday.setBackgroundResource((iThursday == 1) ? R.color.yellowfont : R.color.white);
        tvFriday.setBackgroundResource((iFriday == 1) ? R.color.yellowfont : R.color.white);
        tvSaturday.setBackgroundResource((iSaturday == 1) ? R.color.yellowfont : R.color.white);
        tvSunday.setBackgroundResource((iSunday == 1) ? R.color.yellowfont : R.color.white);
        // 24-hour mode lets iHour values 0 to 23 go straight into the picker without AM/PM
        // conversion.
        tpTime.setIs24HourView(true);
        tpTime.setCurrentHour(iHour);
        tpTime.setCurrentMinute(iMinute);
    }

    /**
     * 加载数据
     */
    private void loadArrayData() {
        // Clearing first keeps repeated dialog opens from appending duplicate rows.
        scenelistItem.clear();
        for (int i = 0; i < ArrayListLength.getSceneListsLength(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Each row copies a scene's id, name and icon from the global list into a map, with
            // the keys the adapter and click handler read back.
            map.put("sceneId", (Object) (MyArrayList.sceneLists.get(i).getSceneId()));
            map.put("sceneName", (Object) (MyArrayList.sceneLists.get(i).getSceneName()));
            // Stores the icon as a drawable resource id, which getView casts back to Integer
            // before loading it.
            map.put("icon", InitOther.getSceneImage(MyArrayList.sceneLists.get(i).getSceneIcon()));
            scenelistItem.add(map);
        }
    }

    /**
     * ListView的数据适配器
     */
    private void getAdapter() {
        //加载数据
        loadArrayData();
        //初始化适配器
        sceneListItemAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                // A new row view is inflated only when there is none to reuse, and its child views
                // are cached in the tag so recycled rows skip findViewById.
                ViewHolder holder = null;
                if (view == null) {
                    view = LayoutInflater.from(SceneTimingSet.this).inflate(R.layout.item_device, null);
                    holder = new ViewHolder();
                    holder.ivSceneIcon = (ImageView) view.findViewById(R.id.deviceItemIconIv);
                    holder.tvSceneName = (TextView) view.findViewById(R.id.deviceItemNameTv);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                //场景图标
                holder.ivSceneIcon.setImageDrawable(InitOther.readBitmapDrawable((Integer) (scenelistItem.get(position).get("icon"))));
                //设置场景名称
                holder.tvSceneName.setText(scenelistItem.get(position).get("sceneName").toString().trim());
                return view;
            }

            @Override
            public long getItemId(int position) {
                // The click handler reads its row from scenelistItem by position, not through
                // getItem or getItemId.
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                // Row count follows scenelistItem, which loadArrayData filled just before this
                // adapter was built.
                return scenelistItem.size();
            }
        };
    }

    /**
     * 控件的实例化对象
     */
    private class ViewHolder {
        ImageView ivSceneIcon;
        TextView tvSceneName;
    }

    @Override
    protected void onDestroy() {
        // Unregistration pairs with the registration done in onCreate.
        super.onDestroy();
        //注销广播接收器
        unregisterReceiver(ReceiverSceneTimingSet);
    }

    /**
     * Handles replies for this screen. The three checks are independent, so a single intent can
     * end the wait, show a message and close the screen together.
     */
    private class BroadcastSceneTimingSet extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //新增成功后关闭页面
            if (intent.getBooleanExtra("Broadcast_Add", false)) {
                // A successful add ends the wait and closes the screen.
                SendWaiting.waitOver();
                finish();
            }
            //更新成功
            if (intent.getBooleanExtra("Broadcast_Up", false)) {
                // A successful update only ends the wait; the screen stays open for further edits.
                SendWaiting.waitOver();
            }
            // A non-empty message, such as an error text, ends the wait and is shown as a toast
            // whatever the other flags say.
            String cMsg = intent.getStringExtra("Broadcast_Msg");
            if (!TextUtils.isEmpty(cMsg)) {
                SendWaiting.waitOver();
                Utils.showToast(SceneTimingSet.this, cMsg);
            }
        }
    }

}
