/*
 * Lets the user edit one scene device-state entry, the first element of
 * MyArrayList.sceneDeviceStateList, and send it to the host. onCreate binds the views and builds
 * the list of linkable devices, followed by a trailing combination-link item. It then copies the
 * entry into fields, shows them, and only then attaches the listeners. Each listener changes a
 * field and sets bIsSave, which saveButtonChange turns into the save button's highlighted
 * background. Saving converts the edited text back to integers, packs a 24-byte packet starting
 * with 0x21 and sends it through DataSend.hostManagement while SendWaiting runs; the broadcast
 * receiver ends the wait when a reply arrives.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity whose fields mirror the edited entry. The only value written back into the shared entry
 * is whereGroup; every other field leaves only inside the save packet.
 */
public class SceneDeviceStateSmallScene extends BaseActivity {
  /**
   * True while there are unsent edits. Every listener sets it, a save click clears it, a failed
   * threshold parse sets it again and a save broadcast clears it. Only saveButtonChange reads it.
   */
  private boolean bIsSave = false;//保存按钮
  /**
   * Trimmed text captured in beforeTextChanged and shared by all three text watchers. Comparing it
   * works because each edit runs beforeTextChanged and then afterTextChanged of the same watcher
   * back to back.
   */
  private String cBefore = "";//临时保存修改前字符(截掉空格)
  /**
   * Upper bound for the delay field: 255 * 255 = 65025. A larger typed number resets the field to
   * 0.
   */
  private final int twoBayteSize = 255 * 255;
  //数据
  private String cTitleName = "";//主标题栏目名称
  /**
   * Scene event number, sent low byte first, e.g. 300 -> 0x2C then 0x01 in the save packet and the
   * unlink command.
   */
  private int iSysnoId = 0;//0~65535
  /**
   * Selected linked device. Values below 1 mean none, which hides the condition rows and makes
   * on/off exclusive.
   */
  private int iLinkDeviceID = 0;//0为无效
  private String cLinkDeviceName = "";//名称
  private int iDelay = 0;//延迟时间
  private int iAlarm = 0;//警报标识
  /**
   * Goes to data[7] of the save packet; iOff below goes to data[11].
   */
  private int iOn = 0;//0不执行，1执行
  private int iOff = 0;//0不选中，1选中(不执行)
  private String cConditionName = "";//动作的条件名字
  /**
   * Comparison code for the open condition: 1 shows '=', 2 '>', 3 '<'. It is 0 for no device or a
   * security device, where no symbol is shown.
   */
  private int iOpenSymbol = 0;//打开的条件逻辑
  private int iCloseSymbol = 0;//关闭的条件逻辑
  /**
   * Open threshold stored as a scaled integer. It is the raw number for types 0x04 and 0x05 and
   * nodes 1–2 of type 0x16, tenths for nodes 4–5 and hundredths for node 3.
   */
  private int iOpenValue = 0;//打开的条件数值
  private int iCloseValue = 0;//关闭的条件数值
  private String cConditionUnit = "";//动作的条件单位
  /**
   * Selects which reading of the linked device the condition applies to: 1–2 for most types, 1–5
   * for type 0x16. It picks both the label and unit and the scale used to show and parse the
   * threshold.
   */
  private int iLinkDeviceNodes = 0;//关联设备的特殊属性节点（根据关联的设备类型判定是第几节点）
  /**
   * Combination-link code re-read from the shared entry before each save. Picking the combination
   * row in the dialog writes 11.
   */
  private int iWhereGroup = 0;//用于组合关联
  //控件
  private LinearLayout layoutTheme = null;//背景图片
  private Button btReturn = null;//返回
  private TextView tvTitle = null;//主标题栏目名称
  private TextView tvLinkDevice = null;//动作的关联设备名--关联(控制)设备
  private TextView tvdelay = null;//延时标题
  private EditText etdelay = null;//延时时间
  private CheckBox cbAlarm = null;//报警
  private CheckBox cbOn = null;//执行(打开)
  private CheckBox cbOff = null;//不执行(关闭)
  private TextView tvOpenConditionName = null;//条件名
  private TextView tvOpenConditionSymbol = null;//打开的条件符号
  private EditText etOpenConditionValue = null;//打开的条件数值
  private TextView tvOpenConditionUnit = null;//打开的条件单位
  private TextView tvCloseConditionName = null;//条件名
  private TextView tvCloseConditionSymbol = null;//关闭的条件符号
  private EditText etCloseConditionValue = null;//关闭的条件数值
  private TextView tvCloseConditionUnit = null;//关闭的条件单位
  private Button btSave = null;//保存按钮
  //适配器
  private List<HashMap<String, Object>> LinkListItem = new ArrayList<>();
  private BaseAdapter listItemAdapter = null;//自定义适配器
  //广播
  public static final String SCENE_SMALLSCENE_STATE_ACTION = "com.ka.action.SCENE_SMALLSCENE_STATE_ACTION";//广播
  private BroadcastSceneSmallSceneState ReceiverSceneSmallSceneState = null;//广播接收
  
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.scene_devicestate_setting);
    //全部activity列表
    ExitApplication.getInstance().addActivity(this);
    //主标题栏目名称
    cTitleName = getIntent().getStringExtra("titleName");
    //初始化界面控件
    initControl();
    //内容适配器
    getAdapterData(); //从deviceList获取数据
    // initControl must run first because every later step uses the view fields. getControlSources
    // fills the checkboxes and text fields before initEvent attaches listeners, so the initial
    // fill fires no watcher and the save button starts unhighlighted.
    getAdapter();
    //获取控制源
    getControlSources();
    //事件监听
    initEvent();
    // 注册广播接收
    ReceiverSceneSmallSceneState = new BroadcastSceneSmallSceneState();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(SCENE_SMALLSCENE_STATE_ACTION);
    // Registered here and unregistered in onDestroy. It is the path by which SendWaiting is
    // stopped after a save.
    this.registerReceiver(ReceiverSceneSmallSceneState, intentFilter);
  }
  /**
   * 初始化界面控件
   */
  private void initControl() {
    // All later methods dereference these view fields, so none of them may run before initControl.
    layoutTheme = (LinearLayout) findViewById(R.id.ll_theme_scenedevicenodessetting);//背景图片
    btReturn = (Button) findViewById(R.id.bt_return_scenedevicenodessetting);//返回
    tvTitle = (TextView) findViewById(R.id.tv_title_scenedevicenodessetting);//主标题栏目名称
    tvLinkDevice = (TextView) findViewById(R.id.tv_linkValue_scenedevicenodessetting);//动作的关联设备名--关联(控制)设备
    tvdelay = (TextView) findViewById(R.id.tv_delay_scenedevicenodessetting);//延时标题
    etdelay = (EditText) findViewById(R.id.et_delay_scenedevicenodessetting);//延时时间
    cbAlarm = (CheckBox) findViewById(R.id.cb_alarm_scenedevicenodessetting);//报警
    cbOn = (CheckBox) findViewById(R.id.cb_on_scenedevicenodessetting);//执行(打开)
    cbOff = (CheckBox) findViewById(R.id.cb_off_scenedevicenodessetting);//不执行(关闭)
    tvOpenConditionName = (TextView) findViewById(R.id.tv_nameopen_scenedevicenodessetting);//打开的条件名
    tvOpenConditionSymbol = (TextView) findViewById(R.id.tv_symbolopen_scenedevicenodessetting);//打开的条件符号
    etOpenConditionValue = (EditText) findViewById(R.id.et_valueopen_scenedevicenodessetting);//打开的条件数值
    tvOpenConditionUnit = (TextView) findViewById(R.id.tv_unitopen_scenedevicenodessetting);//打开的条件单位
    tvCloseConditionName = (TextView) findViewById(R.id.tv_nameclose_scenedevicenodessetting);//关闭的条件名
    tvCloseConditionSymbol = (TextView) findViewById(R.id.tv_symbolclose_scenedevicenodessetting);//关闭的条件符号
    etCloseConditionValue = (EditText) findViewById(R.id.et_valueclose_scenedevicenodessetting);//关闭的条件数值
    tvCloseConditionUnit = (TextView) findViewById(R.id.tv_unitclose_scenedevicenodessetting);//关闭的条件单位
    btSave = (Button) findViewById(R.id.bt_save_scenedevicenodessetting);//保存按钮
    //重新设置背景
    layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
    cbOn.setText(R.string.exeutionBt);
    cbOff.setText(R.string.noExeutionBt);
    // At most four characters, e.g. '25.5' or '1000'. The decimal flag lets tenths and hundredths
    // be typed for the scaled nodes.
    etOpenConditionValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});//设置4位过滤器
    etOpenConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); // 输入类型为"带小数点的数字"
    etCloseConditionValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});//设置4位过滤器
    etCloseConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); // 输入类型为"带小数点的数字"
  }
  /**
   * 事件监听
   */
  private void initEvent() {
    //返回
    btReturn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    //执行
    cbOn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {//点中
          iOn = 1;
          // For no device or a security device, on and off are exclusive. Checking one unchecks
          // the other, which fires the other listener and sets its flag to 0. For other devices
          // both may stay checked.
          if (iLinkDeviceID < 1 || ToolClass.isSecurityDevice(ToolClass.getDeviceType(iLinkDeviceID))) cbOff.setChecked(false);
        } else {//没点中
          iOn = 0;
        }
        //激活保存
        bIsSave = true;
        // Any checkbox change marks the entry as edited, including changes made by
        // setControlSources after listeners exist.
        saveButtonChange();
      }
    });
    //不执行
    cbOff.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {//点中
          iOff = 1;
          if (iLinkDeviceID < 1 || ToolClass.isSecurityDevice(ToolClass.getDeviceType(iLinkDeviceID))) cbOn.setChecked(false);
        } else {//没点中
          iOff = 0;
        }
        //激活保存
        bIsSave = true;
        saveButtonChange();
      }
    });
    //警报
    cbAlarm.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        iAlarm = isChecked ? 1 : 0;
        //激活保存
        bIsSave = true;
        saveButtonChange();
      }
    });
    //打开条件名切换
    tvOpenConditionName.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        //取得设备当前类型
        setConditionState(ToolClass.getDeviceType(iLinkDeviceID));
        // Runs after setConditionState has advanced iLinkDeviceNodes, so the label and unit match
        // the new node. The value fields keep their text, and the save converts it with the new
        // node's scale.
        getConditionNameAndUnit(ToolClass.getDeviceType(iLinkDeviceID));
        setConditionNameAndUnit();
        //激活保存
        bIsSave = true;
        saveButtonChange();
      }
    });
    //关闭条件名切换
    tvCloseConditionName.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        //取得设备当前类型
        setConditionState(ToolClass.getDeviceType(iLinkDeviceID));
        // Both rows share one node, so clicking either label switches the name and unit of both
        // rows.
        getConditionNameAndUnit(ToolClass.getDeviceType(iLinkDeviceID));
        setConditionNameAndUnit();
        bIsSave = true;
        saveButtonChange();
      }
    });
    //打开条件逻辑符号切换
    tvOpenConditionSymbol.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cycles 1 -> 2 -> 3 -> 1, shown as '=', '>', '<'. A code of 0 is left unchanged, though
        // the save button is still highlighted.
        if (iOpenSymbol == 1) {
          iOpenSymbol = 2;
          setOpenConditionSymbol();
        } else if (iOpenSymbol == 2) {
          iOpenSymbol = 3;
          setOpenConditionSymbol();
        } else if (iOpenSymbol == 3) {
          iOpenSymbol = 1;
          setOpenConditionSymbol();
        }
        //激活保存
        bIsSave = true;
        saveButtonChange();
      }
    });
    //关闭条件逻辑符号切换
    tvCloseConditionSymbol.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Same cycle as the open symbol, applied to iCloseSymbol.
        if (iCloseSymbol == 1) {
          iCloseSymbol = 2;
          setCloseConditionSymbol();
        } else if (iCloseSymbol == 2) {
          iCloseSymbol = 3;
          setCloseConditionSymbol();
        } else if (iCloseSymbol == 3) {
          iCloseSymbol = 1;
          setCloseConditionSymbol();
        }
        //激活保存
        bIsSave = true;
        saveButtonChange();
      }
    });
    //关联设备长按删除
    tvLinkDevice.setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Long press unlinks the device. setControlInit and setControlSources then reset the
        // fields and views to the no-device state and highlight save.
        iLinkDeviceID = 0;
        if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() > 0) {
          MyArrayList.sceneDeviceStateList.get(0).setWhereGroup(0);//不关联组合
          // The cleared combination link is reported at once with a separate 3-byte command: 116,
          // then the event number low and high, e.g. 116, 0x2C, 0x01 for event 300.
          DataSend.hostManagement(false, (byte) 0, (byte) 0x03, new byte[]{(byte) 116, (byte) (iSysnoId & 0xff), (byte) (iSysnoId >> 8)});
        }
        setControlInit(iLinkDeviceID);
        setControlSources();
        bIsSave = true;
        saveButtonChange();
        return true;
      }
    });

    //选中关联设备
    tvLinkDevice.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // With a combination link already set, tapping opens the link list activity instead of the
        // device dialog.
        if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() > 0) {//判断WhereGroup>0时，进入关联设备列表
          startActivity(new Intent(SceneDeviceStateSmallScene.this, SceneDeviceStateLinkList.class));
        } else {
          final AlertDialog setDialog = new AlertDialog.Builder(SceneDeviceStateSmallScene.this).create();
          setDialog.show();
          setDialog.setCanceledOnTouchOutside(true); //设置点击Dialog外部任意区域关闭Dialog
          setDialog.getWindow().setContentView(R.layout.menu_list_choice);//自定义布局应放在这两句之后
          TextView tvTitle = (TextView) setDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);//标题
          tvTitle.setText(getResources().getString(R.string.deviceListName));//标题名称
          Button btCancel = (Button) setDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);//退出
          btCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              setDialog.cancel();
            }
          });
          ListView lvList = (ListView) setDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);//下拉列表
          TextView tvText = (TextView) setDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);//无内容提示
          // An empty list replaces the list view with the 'none' text.
          if (LinkListItem.size() == 0) {
            lvList.setVisibility(View.GONE);
            tvText.setVisibility(View.VISIBLE);
          }
          lvList.setAdapter(listItemAdapter);
          lvList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // The row id becomes the linked device. The combination row has id 0, so picking it
              // leaves no single device selected.
              iLinkDeviceID = Integer.parseInt(LinkListItem.get(position).get("id").toString().trim());
              // The combination row is recognised by its display name, which matches the string
              // resource used in getAdapterData. It sets whereGroup to 11 in the shared entry
              // before opening the link list.
              if (LinkListItem.get(position).get("nameMaster").toString().trim().equals(getResources().getString(R.string.title_Text_SceneCombinationLink))) {//当选择"组合关联"项时，跳转到联动设备状态关联列表
                MyArrayList.sceneDeviceStateList.get(0).setWhereGroup(11);
                iWhereGroup = MyArrayList.sceneDeviceStateList.get(0).getWhereGroup();//同步组合关联值
                startActivity(new Intent(SceneDeviceStateSmallScene.this, SceneDeviceStateLinkList.class));
              }
              // Fields are reset for the new device type before display, so previous thresholds,
              // flags and delay are dropped on every pick.
              setControlInit(iLinkDeviceID);
              setControlSources();
              //激活保存
              bIsSave = true;
              saveButtonChange();
              setDialog.dismiss();
            }
          });
        }
      }
    });
    //保存
    btSave.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The highlight is cleared first and restored only when a threshold fails to parse. An
        // empty delay field is taken as 0.
        bIsSave = false;
        saveButtonChange();
        //取得延时时间
        String cDelay = etdelay.getText().toString().trim();
        iDelay = "".equals(cDelay) ? 0 : Integer.parseInt(cDelay);
        //取得打开条件数值
        try {
          // A malformed threshold such as '.' makes Float.parseFloat throw. The save is abandoned
          // before anything is sent, and the button is highlighted again.
          getConditionValue();
        } catch (NumberFormatException e) {
          bIsSave = true;
          saveButtonChange();
          Utils.showToast(SceneDeviceStateSmallScene.this, getResources().getString(R.string.formatError_Toast));
          return;
        }
        // Re-read from the shared entry so the packet carries any change made there since
        // onCreate.
        iWhereGroup = MyArrayList.sceneDeviceStateList.get(0).getWhereGroup();//同步组合关联值
        SendWaiting.RunTime(SceneDeviceStateSmallScene.this);//发送等待开始
        // Packet layout: byte 0 is 0x21, and 16-bit values go low byte first. Example: event 300,
        // delay 10 and open value 255 give data[1..2] = 0x2C 0x01, data[4..5] = 0x0A 0x00 and
        // data[14..15] = 0xFF 0x00. Bytes 8–10 and 18–21 stay 0.
        byte[] data = new byte[24];
        data[0] = (byte) 0x21;
        data[1] = (byte) (iSysnoId & 0xff);//事件号
        data[2] = (byte) (iSysnoId >> 8);
        // The cast keeps only the low 8 bits of the device id.
        data[3] = (byte) iLinkDeviceID;//设备ID
        data[4] = (byte) (iDelay & 0xff);//触发延时
        data[5] = (byte) (iDelay >> 8);
        data[6] = (byte) iAlarm;//警报
        data[7] = (byte) iOn;//执行(执行方案)
        data[11] = (byte) iOff;//不执行(不执行方案)
        data[12] = (byte) iOpenSymbol;//条件关系1
        data[13] = (byte) iCloseSymbol;//条件关系2
        data[14] = (byte) (iOpenValue & 0xff);//条件数值1
        data[15] = (byte) (iOpenValue >> 8);
        data[16] = (byte) (iCloseValue & 0xff);//条件数值2
        data[17] = (byte) (iCloseValue >> 8);
        data[22] = (byte) iLinkDeviceNodes;//关联设备的特殊属性节点
        data[23] = (byte) iWhereGroup;//用于组合关联
        // SendWaiting keeps running until the receiver calls waitOver.
        DataSend.hostManagement(false, (byte) 0, (byte) 0x03, data);
      }
    });

    //延时时间输入框
    etdelay.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //输入前获取当前的延时时间
        cBefore = s.toString().trim();
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Non-empty text must parse as an int no larger than 65025. Anything else, e.g. '70000',
        // is replaced by '0' with a toast; that setText re-enters this watcher with '0', which
        // passes.
        String cTmp = s.toString().trim();
        if (!"".equals(cTmp)) {
          try {
            if (Integer.parseInt(cTmp) > twoBayteSize) {
              etdelay.setText("0");
              Utils.showToast(SceneDeviceStateSmallScene.this, getResources().getString(R.string.formatError_Toast));
            } else {
              // Only a real change highlights save, so re-entering identical text does not.
              if (!cTmp.equals(cBefore)) {//如果修改了数据，激活保存键
                bIsSave = true;
                saveButtonChange();
              }
            }
          } catch (NumberFormatException e) {
            etdelay.setText("0");
            Utils.showToast(SceneDeviceStateSmallScene.this, getResources().getString(R.string.formatError_Toast));
          }
        } else {
          // Clearing the field counts as a change, and the save treats an empty delay as 0.
          if (!cTmp.equals(cBefore)) {//如果修改了数据，激活保存键
            bIsSave = true;
            saveButtonChange();
          }
        }
      }
    });
    //添加监听事件,判断EditText输入
    etOpenConditionValue.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //输入前获取当前的阈值
        cBefore = s.toString().trim();
      }

      @Override
      public void afterTextChanged(Editable s) {
        //如果修改了数据，激活保存键
        String cTmp = s.toString().trim();
        // Threshold text is not validated while typing; it is parsed only in getConditionValue on
        // save.
        if (!cTmp.equals(cBefore)) {
          bIsSave = true;
          saveButtonChange();
        }
      }
    });
    //添加监听事件,判断EditText输入
    etCloseConditionValue.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //输入前获取当前的阈值
        cBefore = s.toString().trim();
      }

      @Override
      public void afterTextChanged(Editable s) {
        //如果修改了数据，激活保存键
        String cTmp = s.toString().trim();
        if (!cTmp.equals(cBefore)) {
          bIsSave = true;
          saveButtonChange();
        }
      }
    });

  }
  /**
   * 获取控制的源
   */
  private void getControlSources() {
    // Copies the first entry of the shared list into the fields. The list must hold at least one
    // entry, since get(0) is used here and in several listeners.
    iSysnoId = MyArrayList.sceneDeviceStateList.get(0).getSysNo();
    iLinkDeviceID = MyArrayList.sceneDeviceStateList.get(0).getLinkDeviceId();//0为无效
    iDelay = MyArrayList.sceneDeviceStateList.get(0).getDelayTime();
    iAlarm = MyArrayList.sceneDeviceStateList.get(0).getAlarm();//0不需要，1需要
    iOn = MyArrayList.sceneDeviceStateList.get(0).getSwitchState1();//0未选中，1执行
    iOff = MyArrayList.sceneDeviceStateList.get(0).getSwitchState2();//0未选中，1不执行
    iOpenSymbol = MyArrayList.sceneDeviceStateList.get(0).getWhereLogic1();//打开的条件1相等，2高，3低
    iCloseSymbol = MyArrayList.sceneDeviceStateList.get(0).getWhereLogic2();//关闭的条件1相等，2高，3低
    iOpenValue = MyArrayList.sceneDeviceStateList.get(0).getWhereValue1();//条件数值(打开)
    iCloseValue = MyArrayList.sceneDeviceStateList.get(0).getWhereValue2();//条件数值(关闭)
    iLinkDeviceNodes = MyArrayList.sceneDeviceStateList.get(0).getDeviceNodeNo();//关联设备的属性节点编号
    iWhereGroup = MyArrayList.sceneDeviceStateList.get(0).getWhereGroup();//用于组合关联
    //动作设备
    setControlSources();
  }
  /**
   * 设置控制的源
   */
  private void setControlSources() {
    if (iLinkDeviceID > 0) {//如果存在设备则显示设备
      //条件控制显示
      conditionContrloVisible();
      // The condition rows are shown first and hidden again below for types that have no
      // condition.
      cLinkDeviceName = ToolClass.getDeviceName(iLinkDeviceID, 0);
      tvLinkDevice.setText(cLinkDeviceName);//关联(控制)设备
      // Security devices relabel the delay, show the alarm checkbox set from iAlarm, and hide the
      // condition rows. An iAlarm other than 0 or 1 leaves the checkbox as it was.
      if (ToolClass.isSecurityDevice(ToolClass.getDeviceType(iLinkDeviceID))) {//如果为安防设备,则显示报警提示
        tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
        cbAlarm.setVisibility(View.VISIBLE);//显示报警调试框
        if (iAlarm == 0) {
          cbAlarm.setChecked(false);//不报警
        } else if (iAlarm == 1) {
          cbAlarm.setChecked(true);//报警
        }
        //条件控制隐藏
        conditionContrloGone();
      } else if (ToolClass.getDeviceType(iLinkDeviceID) == ToolClass.byteConvertInt((byte) 0x04)//电力
          || ToolClass.getDeviceType(iLinkDeviceID) == ToolClass.byteConvertInt((byte) 0x05)//温湿
          || ToolClass.getDeviceType(iLinkDeviceID) == ToolClass.byteConvertInt((byte) 0x16)) {//空气质
        // Types 0x04, 0x05 and 0x16 keep the condition rows, and their label follows
        // iLinkDeviceNodes.
        cbAlarm.setVisibility(View.GONE);//隐藏报警调试框
        //获取条件名和单位
        getConditionNameAndUnit(ToolClass.getDeviceType(iLinkDeviceID));
      } else {
        // Any other type is shown as if no device were chosen, while iLinkDeviceID stays set and
        // goes into the save packet.
        tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
        cbAlarm.setVisibility(View.GONE);//隐藏报警调试框
        conditionContrloGone();
      }
      //显示条件名和单位
      setConditionNameAndUnit();
      //显示条件符号
      setOpenConditionSymbol();
      setCloseConditionSymbol();
      //显示条件数值
      setConditionValue();
    } else {
      //显示没有选择关联设备
      if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() > 0) {
        // With no device but whereGroup above 0, the label names the combination link and the
        // delay gets the security-style label.
        tvLinkDevice.setText(R.string.title_Text_SceneCombinationLink);//"关联设备--组合关联";
        tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
      } else {
        tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
      }
      // Codes 1–4 are drawn red; every other code, including 0 and 11, is drawn yellow. onRestart
      // repeats this test.
      if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 1 ||
          MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 2 ||
          MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 3 ||
          MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 4) {
        tvLinkDevice.setTextColor(Color.RED);//写入红色
      } else {
        tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));//黄色
      }
      cbAlarm.setVisibility(View.GONE);//隐藏报警调试框
      conditionContrloGone();
    }
    // Once initEvent has run, these setText and setChecked calls fire the listeners, so later
    // refreshes highlight the save button.
    etdelay.setText(String.valueOf(iDelay));//设置延时时间
    if (iOn == 0) {//打开输出选择框处理
      cbOn.setChecked(false);//未选中
    } else {
      cbOn.setChecked(true);//选中
    }
    if (iOff == 0) {
      cbOff.setChecked(false);//未选中
    } else {
      cbOff.setChecked(true);//选中
    }
    tvTitle.setText(cTitleName);//主标题栏目名称
  }
  /**
   * 获取条件名和单位
   */
  private void getConditionNameAndUnit(int iDeviceType) {
    // Fills cConditionName and cConditionUnit for the current node. An unlisted type or node
    // leaves the previous strings in place.
    switch (iDeviceType) {
      case 0x04:
        if (iLinkDeviceNodes == 1) {
          cConditionName = getResources().getString(R.string.powerSwitchTitleCurrent);
          cConditionUnit = getResources().getString(R.string.powerSwitchUnitCurrent);
        } else if (iLinkDeviceNodes == 2) {
          cConditionName = getResources().getString(R.string.powerSwitchTitleVoltage);
          cConditionUnit = getResources().getString(R.string.powerSwitchUnitVoltage);
        }
        break;
      case 0x05:
        if (iLinkDeviceNodes == 1) {
          cConditionName = getResources().getString(R.string.temperature);
          cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
        } else if (iLinkDeviceNodes == 2) {
          cConditionName = getResources().getString(R.string.humidity);
          cConditionUnit = getResources().getString(R.string.humidityUnit);
        }
        break;
      case 0x16:
        if (iLinkDeviceNodes == 1) {
          // Type 0x16 uses fixed labels for nodes 1–3 and the temperature and humidity strings for
          // nodes 4–5.
          cConditionName = "PM2.5";
          cConditionUnit = getResources().getString(R.string.particleConcentrationUnit);
        } else if (iLinkDeviceNodes == 2) {
          cConditionName = "CO2";
          cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
        } else if (iLinkDeviceNodes == 3) {
          cConditionName = "TVOC";
          cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
        } else if (iLinkDeviceNodes == 4) {
          cConditionName = getResources().getString(R.string.temperature);
          cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
        } else if (iLinkDeviceNodes == 5) {
          cConditionName = getResources().getString(R.string.humidity);
          cConditionUnit = getResources().getString(R.string.humidityUnit);
        }
        break;
    }
  }
  /**
   * 设置条件名状态
   */
  private void setConditionState(int mType) {
    // Advances to the next node: 1 through 5 and back to 1 for type 0x16, and 1 and 2 alternately
    // for every other type. Values outside those ranges, e.g. 0, stay unchanged.
    switch (mType) {
      case 0x16:
        if (iLinkDeviceNodes == 1) {
          iLinkDeviceNodes = 2;
        } else if (iLinkDeviceNodes == 2) {
          iLinkDeviceNodes = 3;
        } else if (iLinkDeviceNodes == 3) {
          iLinkDeviceNodes = 4;
        } else if (iLinkDeviceNodes == 4) {
          iLinkDeviceNodes = 5;
        } else if (iLinkDeviceNodes == 5) {
          iLinkDeviceNodes = 1;
        }
        break;
      default:
        if (iLinkDeviceNodes == 1) {
          iLinkDeviceNodes = 2;
        } else if (iLinkDeviceNodes == 2) {
          iLinkDeviceNodes = 1;
        }
        break;
    }
  }
  /**
   * 显示条件名和单位
   */
  private void setConditionNameAndUnit() {
    // Both rows show the same name and unit because they share one node.
    tvOpenConditionName.setText(cConditionName);
    tvOpenConditionUnit.setText(cConditionUnit);
    tvCloseConditionName.setText(cConditionName);
    tvCloseConditionUnit.setText(cConditionUnit);
  }
  /**
   * 显示条件打开符号
   */
  private void setOpenConditionSymbol() {
    // Unlisted codes such as 0 leave the previous symbol text in place.
    switch (iOpenSymbol) {
      case 1:
        tvOpenConditionSymbol.setText("=");
        break;
      case 2:
        tvOpenConditionSymbol.setText(">");
        break;
      case 3:
        tvOpenConditionSymbol.setText("<");
        break;
    }
  }
  /**
   * 显示条件关闭符号
   */
  private void setCloseConditionSymbol() {
    // Same mapping as the open symbol, for the close row.
    switch (iCloseSymbol) {
      case 1:
        tvCloseConditionSymbol.setText("=");
        break;
      case 2:
        tvCloseConditionSymbol.setText(">");
        break;
      case 3:
        tvCloseConditionSymbol.setText("<");
        break;
    }
  }
  /**
   * 设置条件数值
   */
  private void setConditionValue() {
    DecimalFormat formatTemValue = null;
    DecimalFormat formatHumValue = null;
    DecimalFormat formatTemHumValue = null;
    DecimalFormat formatTvocValue = null;
    // Shows the stored integers in the units the user types. Type 0x05 prints the raw value with
    // one decimal (25 -> '25.0'), node 3 of 0x16 divides by 100 (25 -> '0.25') and nodes 4–5
    // divide by 10 (255 -> '25.5'). Locale.US forces a '.' separator so getConditionValue can
    // parse it back. Other types leave the fields untouched.
    switch (ToolClass.getDeviceType(iLinkDeviceID)) {
      case 0x04:
        etOpenConditionValue.setText(String.valueOf(iOpenValue));
        etCloseConditionValue.setText(String.valueOf(iCloseValue));
        break;
      case 0x05:
        formatTemHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        etOpenConditionValue.setText(formatTemHumValue.format((float) iOpenValue));
        etCloseConditionValue.setText(formatTemHumValue.format((float) iCloseValue));
        break;
      case 0x16:
        switch (iLinkDeviceNodes) {
          case 1:
            etOpenConditionValue.setText(String.valueOf(iOpenValue));
            etCloseConditionValue.setText(String.valueOf(iCloseValue));
            break;
          case 2:
            etOpenConditionValue.setText(String.valueOf(iOpenValue));
            etCloseConditionValue.setText(String.valueOf(iCloseValue));
            break;
          case 3:
            formatTvocValue = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            float mTvocOpen = ((float) iOpenValue) / 100;
            etOpenConditionValue.setText(formatTvocValue.format(mTvocOpen));
            float mTvocClose = ((float) iCloseValue) / 100;
            etCloseConditionValue.setText(formatTvocValue.format(mTvocClose));
            break;
          case 4:
            formatTemValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            float mTemOpen = ((float) iOpenValue) / 10;
            etOpenConditionValue.setText(formatTemValue.format(mTemOpen));
            float mTemClose = ((float) iCloseValue) / 10;
            etCloseConditionValue.setText(formatTemValue.format(mTemClose));
            break;
          case 5:
            formatHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            float mHumOpen = ((float) iOpenValue) / 10;
            etOpenConditionValue.setText(formatHumValue.format(mHumOpen));
            float mHumClose = ((float) iCloseValue) / 10;
            etCloseConditionValue.setText(formatHumValue.format(mHumClose));
            break;
        }
        break;
    }
  }
  /**
   * 取得条件数值
   */
  private void getConditionValue() {
    // Inverse of setConditionValue: empty text counts as 0, and the parsed float is scaled back
    // and truncated toward zero. Examples: node 3 '0.25' -> 25, node 4 '25.5' -> 255, type 0x05
    // '25.5' -> 25. Other device types leave iOpenValue and iCloseValue unchanged.
    final String cOpenText = etOpenConditionValue.getText().toString().trim();
    final String cCloseText = etCloseConditionValue.getText().toString().trim();
    final String mOpenConditionValue = "".equals(cOpenText) ? "0" : cOpenText;
    final String mCloseConditionValue = "".equals(cCloseText) ? "0" : cCloseText;
    switch (ToolClass.getDeviceType(iLinkDeviceID)) {
      case 0x04:
        iOpenValue = (int) Float.parseFloat(mOpenConditionValue);
        iCloseValue = (int) Float.parseFloat(mCloseConditionValue);
        break;
      case 0x05:
        iOpenValue = (int) Float.parseFloat(mOpenConditionValue);
        iCloseValue = (int) Float.parseFloat(mCloseConditionValue);
        break;
      case 0x16:
        switch (iLinkDeviceNodes) {
          case 1:
            iOpenValue = (int) Float.parseFloat(mOpenConditionValue);
            iCloseValue = (int) Float.parseFloat(mCloseConditionValue);
            break;
          case 2:
            iOpenValue = (int) Float.parseFloat(mOpenConditionValue);
            iCloseValue = (int) Float.parseFloat(mCloseConditionValue);
            break;
          case 3:
            iOpenValue = (int) (Float.parseFloat(mOpenConditionValue) * 100);
            iCloseValue = (int) (Float.parseFloat(mCloseConditionValue) * 100);
            break;
          case 4:
            iOpenValue = (int) (Float.parseFloat(mOpenConditionValue) * 10);
            iCloseValue = (int) (Float.parseFloat(mCloseConditionValue) * 10);
            break;
          case 5:
            iOpenValue = (int) (Float.parseFloat(mOpenConditionValue) * 10);
            iCloseValue = (int) (Float.parseFloat(mCloseConditionValue) * 10);
            break;
        }
        break;
    }
  }
  /**
   * 条件控制隐藏
   */
  private void conditionContrloGone() {
    // Used for no device, security devices and unlisted types.
    tvOpenConditionName.setVisibility(View.GONE);
    tvOpenConditionSymbol.setVisibility(View.GONE);
    etOpenConditionValue.setVisibility(View.GONE);
    tvOpenConditionUnit.setVisibility(View.GONE);
    tvCloseConditionName.setVisibility(View.GONE);
    tvCloseConditionSymbol.setVisibility(View.GONE);
    etCloseConditionValue.setVisibility(View.GONE);
    tvCloseConditionUnit.setVisibility(View.GONE);
  }
  /**
   * 条件控制显示
   */
  private void conditionContrloVisible() {
    // Called before the type checks in setControlSources; some branches hide the rows again.
    tvOpenConditionName.setVisibility(View.VISIBLE);
    tvOpenConditionSymbol.setVisibility(View.VISIBLE);
    etOpenConditionValue.setVisibility(View.VISIBLE);
    tvOpenConditionUnit.setVisibility(View.VISIBLE);
    tvCloseConditionName.setVisibility(View.VISIBLE);
    tvCloseConditionSymbol.setVisibility(View.VISIBLE);
    etCloseConditionValue.setVisibility(View.VISIBLE);
    tvCloseConditionUnit.setVisibility(View.VISIBLE);
  }
  /***
   * 从deviceList集合中循环获取需要得内容
   */
  private void getAdapterData() {
    int idevicetype;//设备类型
    LinkListItem.clear();//清空集合内容
    // Rows follow device-list order and keep only types ToolClass.isLinkDevice accepts. Offline
    // devices carry the offline string, which the adapter colours red.
    for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {//获取设备列表长度(即设备个数)
      //判断关联设备
      if (ToolClass.isLinkDevice(MyArrayList.deviceList.get(i).getDeviceType())) {//判断是否为能被关联的设备
        HashMap<String, Object> map = new HashMap<>();//声明分类适配器
        map.put("id", MyArrayList.deviceList.get(i).getDeviceId());
        idevicetype = MyArrayList.deviceList.get(i).getDeviceType();//设备类型
        map.put("deviceType", idevicetype);
        map.put("pointCount", MyArrayList.deviceList.get(i).getDeviceNodes());//点数
        map.put("icon", ToolClass.getDeviceIcon(MyArrayList.deviceList.get(i).getDeviceMode(),
            MyArrayList.deviceList.get(i).getDeviceType(),
            MyArrayList.deviceList.get(i).getDeviceIcon(),
            MyArrayList.deviceList.get(i).getDeviceNodes()));//获取设备的图标
        map.put("nameMaster", ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 0));
        map.put("stateOne", MyArrayList.deviceList.get(i).getDeviceOnline() > 0 ? "" : getResources().getString(R.string.notOnline));//在线状态
        LinkListItem.add(map); //向Item模块添加内容
      }//判断关联设备
    }
    //最后一项为组合关联
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("id", 0);//id
    map.put("deviceType", 0);//设备类型
    map.put("pointCount", 0);//节点个数
    map.put("icon", R.drawable.device_group);//图标
    map.put("nameMaster", getResources().getString(R.string.title_Text_SceneCombinationLink));//名称
    map.put("stateOne", "");
    LinkListItem.add(map);
  }
  /***
   * 绑定listItem控件并初始化弹出菜单(适配器)
   */
  private void getAdapter() {
    // Rows are drawn straight from LinkListItem by position. getItem and getItemId return null and
    // 0, so callers read the list itself.
    listItemAdapter = new BaseAdapter() {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag; a new row is inflated and
        // tagged.
        if (convertView != null) {
          holder = (ViewHolder) view.getTag();
        } else {
          view = LayoutInflater.from(SceneDeviceStateSmallScene.this).inflate(R.layout.item_device, null);
          holder = new ViewHolder();
          holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
          holder.itemNameMaster = (TextView) view.findViewById(R.id.deviceItemNameTv);//名称
          holder.itemViewOne = (TextView) view.findViewById(R.id.deviceItemStateOneTv);//状态
          view.setTag(holder);
        }
        holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) LinkListItem.get(position).get("icon")));
        holder.itemNameMaster.setText(LinkListItem.get(position).get("nameMaster").toString().trim());
        holder.itemViewOne.setText(LinkListItem.get(position).get("stateOne").toString().trim());
        final String cStr = getResources().getString(R.string.notOnline);
        // The offline marker is recognised by comparing it with the same string resource set in
        // getAdapterData.
        if (cStr.equals(LinkListItem.get(position).get("stateOne").toString().trim())) {
          holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
        }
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
        return LinkListItem.size();
      }
    };
  }
  /**
   * Caches a row's views so getView does not repeat findViewById on recycled rows.
   */
  private class ViewHolder {
    ImageView ivDevice;
    TextView itemNameMaster, itemViewOne;
  }
  /**
   * 控制数据设置初始状态
   */
  private void setControlInit(int iLinkDeviceID) {
    // Resets every edited value for a newly chosen device. Symbols become '=' for types 0x04, 0x05
    // and 0x16 and 0 for type 0 or security types, and the node returns to 1. Security types start
    // with the alarm on. A type matching no branch keeps the old symbols and node.
    iDelay = 0;//延时时间
    iAlarm = 0;//警报
    iOn = 0;//执行
    iOff = 0;//不执行
    iOpenValue = 0;//取得打开条件数值
    iCloseValue = 0;//取得关闭条件数值
    tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
    final int iType = ToolClass.getDeviceType(iLinkDeviceID);
    if (iType == 0x00) {//取消
      iOpenSymbol = 0;
      iCloseSymbol = 0;
      iLinkDeviceNodes = 1;
    } else if (iType == ToolClass.byteConvertInt((byte) 0x04)) {//电力
      iOpenSymbol = 1;
      iCloseSymbol = 1;
      iLinkDeviceNodes = 1;
    } else if (iType == ToolClass.byteConvertInt((byte) 0x05)) {//温湿
      iOpenSymbol = 1;
      iCloseSymbol = 1;
      iLinkDeviceNodes = 1;
    } else if (iType == ToolClass.byteConvertInt((byte) 0x16)) {//空气质
      iOpenSymbol = 1;
      iCloseSymbol = 1;
      iLinkDeviceNodes = 1;
    } else if (ToolClass.isSecurityDevice(iType)) {
      iOpenSymbol = 0;
      iCloseSymbol = 0;
      iLinkDeviceNodes = 1;
      iAlarm = 1;
      tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
    }
  }
  /**
   * 保存按钮
   */
  private void saveButtonChange() {
    // The only place the save highlight is drawn; callers set bIsSave first.
    if (bIsSave) {//保存按钮亮显
      btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
    } else {
      btSave.setBackgroundResource(R.drawable.bt_black_bg);
    }
  }
  /**
   * 系统发来的广播信息
   */
  private class BroadcastSceneSmallSceneState extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The two extras are handled independently. A true Broadcast_Save ends the wait and clears
      // the highlight; a non-empty Broadcast_Msg ends the wait and shows its text.
      boolean bSave = intent.getBooleanExtra("Broadcast_Save", false);
      if (bSave) {//小场景状态保存
        SendWaiting.waitOver();//接收到服务器回复后,停止等待
        bIsSave = false;
        saveButtonChange();
      }
      final String cMsg = intent.getStringExtra("Broadcast_Msg");
      if (!TextUtils.isEmpty(cMsg)) {
        SendWaiting.waitOver();//接收到服务器回复后,停止等待
        Utils.showToast(SceneDeviceStateSmallScene.this, cMsg);
      }
    }
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate.
    unregisterReceiver(ReceiverSceneSmallSceneState);
  }
  @Override
  protected void onRestart() {
    super.onRestart();
    // Refreshes the link label on return from another activity, using the shared entry's current
    // whereGroup. Unlike setControlSources, it leaves the fields and condition rows untouched.
    if (iLinkDeviceID < 1 && MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 0) {
      tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
      tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
    }
    if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 1 ||
        MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 2 ||
        MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 3 ||
        MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 4) {
      tvLinkDevice.setTextColor(Color.RED);//写入红色
    } else {
      tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));//黄色
    }
  }
}
