/*
 * Edits one scene entry for a colour light, whose state lives in the first element of
 * MyArrayList.sceneDeviceStateList. getControlSources copies that entry into fields,
 * setControlSources draws them, and the listeners from initEvent change them. A link-device picker
 * is filled from MyArrayList.deviceList plus a final combination row. A grid dialog offers twelve
 * stored or default hue values, which interpColor turns into display colours. Every edit sets
 * bIsSave and recolours the save button; the save click packs the fields into a byte array for
 * DataSend.hostManagement, and BroadcastSceneNormalState clears the waiting indicator and the
 * dirty flag when the save broadcast arrives.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 情景--Z灯编辑
 */
public class SceneDeviceStateZlight extends BaseActivity {

	/**
	 * Action registered for BroadcastSceneNormalState; intents with it carry the save flag, the
	 * device-information flag and optional message text.
	 */
	public final static String SCENE_NORMAL_STATE_ACTION = "com.ka.action.SCENE_NORMAL_STATE_ACTION";
	
	/**
	 * Dirty flag: set by every edit listener, cleared by the save click and by the save broadcast,
	 * and rendered by saveButtonChange as the save button background.
	 */
	private boolean bIsSave = false; // 保存 是否有变化？
	/**
	 * Shared by all three text watchers: each beforeTextChanged stores the old trimmed text so
	 * afterTextChanged can tell a real change from a same-text rewrite.
	 */
	private String cBefore = ""; // 文本框变换前数据
	/**
	 * Upper bound checked only by the delay watcher; larger entries are reset to "0" with a toast,
	 * and the delay goes out as two bytes, low first.
	 */
	private int twoBayteSize = 65025;	// 时间和值的大小最大限制
	
	private String cTitleName = "";// 传递参数－－标题名称
	/**
	 * Sent as two bytes, low then high, in both the save and the clear-group commands; for example
	 * 300 becomes 0x2C then 0x01.
	 */
	private int iSysnoId = 0;// 传递参数－－系统编号ID
	/**
	 * Both come from intent extras (0 when absent) and are cut to one byte each in the
	 * colour-information request.
	 */
	private int mDeviceId = 0; 
	private int mSourceType = 0;
	
	/**
	 * Compared with 11 and 12 in setColorControl and setControlSources to decide which colour
	 * layouts are shown; other values leave those layouts as the layout file sets them.
	 */
	private int iParentType = 0; // 大分类分类ID
	/**
	 * 0 means no linked device; any positive id is looked up through ToolClass and saved as a
	 * single byte.
	 */
	private int iLinkDeviceID = 0; // 联动设备ID
	private String cLinkDeviceName = ""; // 联动设备名称
	private int iDelay = 0; // 延时时间 秒
	private int iAlarm = 0; // 报警开关
	/**
	 * iOn holds 0 for none, 1 for on, 2 for flashing and 3 for gradient, matching the cbOn,
	 * cbShazam and cbGradient listeners.
	 */
	private int iOn = 0; // 布防开启或面板一路开关
	private int iOff = 0; // 撤防关闭或面板二路开关
	private String cConditionName = "";// 条件-名称
	/**
	 * Symbol codes 1, 2 and 3 show as "=", ">" and "<"; 0 shows nothing, and the click handlers
	 * never cycle away from 0.
	 */
	private int iOpenSymbol = 0; // 开启条件-符号 1：=、2：>、3：<
	private int iCloseSymbol = 0; // 关闭条件--符号
	private int iOpenValue = 0; // 开启条件-值
	private int iCloseValue = 0; // 关闭条件-值
	private String cConditionUnit = "";// 条件-单位
	/**
	 * Selects which measurement of the linked sensor the condition uses; setConditionState cycles
	 * it and getConditionNameAndUnit maps it to a label.
	 */
	private int iLinkDeviceNodes = 0; // 条件--节点编号
	/**
	 * Picking the combination row stores 11 here and in the shared entry; the save click rereads
	 * the shared entry before sending.
	 */
	private int iWhereGroup = 0;//组合编号
	/**
	 * Brightness, saturation and hue are each sent as one byte; choosing a grid colour forces
	 * saturation and brightness to 0xFE.
	 */
	private int iBrightness = 0;
	private int iSat = 0;//饱和度
	private int iHue = 0;//色调
	
	/**
	 * Seven colour stops whose first and last are both red, giving six equal segments for
	 * interpColor to blend across.
	 */
	private int[] mSpectrumColorsRev = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
	/**
	 * Stays null until loadArrayList fills it; getColorValue falls back to ToolClass defaults
	 * while it is null.
	 */
	private int [] colorArray = null;
	
	// 通用
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;// 返回
	private TextView tvTitle = null; // 标题

	// 联动设备
	private TextView tvLinkDevice = null;// 联动设备
	private TextView tvdelay = null;// 延时时间
	private EditText etdelay = null;// 延时时间
	private CheckBox cbAlarm = null; // 报警开关
	private CheckBox cbOn = null; // 布防开启
	private CheckBox cbOff = null; // 撤防关闭
	private CheckBox cbShazam = null;//闪烁开启
	private CheckBox cbGradient = null;//渐变开启

	// 打开条件
	private TextView tvOpenConditionName = null; // 条件名称
	private TextView tvOpenConditionSymbol = null; // 条件符号
	private EditText etOpenConditionValue = null; // 条件值
	private TextView tvOpenConditionUnit = null; // 条件单位
	
	// 关闭条件
	private TextView tvCloseConditionName = null; // 条件名称
	private TextView tvCloseConditionSymbol = null; // 条件符号
	private EditText etCloseConditionValue = null; // 条件值
	private TextView tvCloseConditionUnit = null; // 条件单位
	
	private Button btSave = null;//保存

	private LinearLayout layoutColor = null;	// 联动动作--布防撤防
	private LinearLayout layoutColorChange = null;	// 联动动作--色调饱和度
	private LinearLayout layoutColorHueSat = null;
	private TextView tvHueSat = null;	// 色调饱和度
	private TextView tvBrightness = null;//显示亮度	
	private SeekBar sbBrightness = null;//亮度调节
	
	private TextView tvTimeTitle_ColorSet = null;
	private LinearLayout layoutTime_ColorSet = null;
	private Button btInit_ColorSet = null;
	private Button btEdit_ColorSet = null;
	private Button btSave_ColorSet = null;
	private Button btCancel_ColorSet = null;
	private GridView gv_ColorSet = null;
	
	/**
	 * Rows for the link-device dialog; getAdapterData ends every rebuild with the combination row,
	 * so its last entry is that row.
	 */
	private List<HashMap<String, Object>> LinkListItem = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter listItemAdapter = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives while this
	 * activity exists.
	 */
	private BroadcastSceneNormalState ReceiverSceneNormalState = null;
	private AlertDialog colorDialog = null;
	private BaseAdapter adpterText = null;
	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_devicestate_setting);
		// Added to the ExitApplication registry along with the app's other activities.
		ExitApplication.getInstance().addActivity(this);

		// Missing integer extras default to 0, which matches neither parent type 11 nor 12, so the
		// colour layouts are then left as inflated.
		cTitleName = getIntent().getStringExtra("titleName");
		iParentType = getIntent().getIntExtra("deviceType", 0);
		mDeviceId = getIntent().getIntExtra("deviceId", 0);
		mSourceType = getIntent().getIntExtra("sourceType", 0);
		
		// Views must be found first because every later step reads or writes them.
		initControl();
		getAdapterData();
		getAdapter();
		// Runs before initEvent, so the setChecked calls that restore the saved state fire no
		// listeners and the form does not start dirty.
		getControlSources();
		// Depends on iHue, iSat and iBrightness having just been loaded by getControlSources.
		setZlightHue();
		initEvent();
		// The receiver is registered before the colour-information request is sent, so it can end
		// that request's waiting indicator.
		ReceiverSceneNormalState = new BroadcastSceneNormalState();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_NORMAL_STATE_ACTION);
		this.registerReceiver(ReceiverSceneNormalState, filter);
			
		// This clears MyArrayList.deviceInfoList, so loadArrayList uses default colours until that
		// list holds an entry again.
		getZlightHueColorInfo(mDeviceId, mSourceType);
	}
	
	// 初始化页面控件
	private void initControl() {
		// 通用
		layoutTheme = (LinearLayout) findViewById(R.id.ll_theme_scenedevicenodessetting);
		btReturn = (Button) findViewById(R.id.bt_return_scenedevicenodessetting);
		tvTitle = (TextView) findViewById(R.id.tv_title_scenedevicenodessetting);

		// 联动设备
		tvLinkDevice = (TextView) findViewById(R.id.tv_linkValue_scenedevicenodessetting);
		tvdelay = (TextView) findViewById(R.id.tv_delay_scenedevicenodessetting);
		etdelay = (EditText) findViewById(R.id.et_delay_scenedevicenodessetting);
		cbAlarm = (CheckBox) findViewById(R.id.cb_alarm_scenedevicenodessetting);
		cbOn = (CheckBox) findViewById(R.id.cb_on_scenedevicenodessetting);
		cbOff = (CheckBox) findViewById(R.id.cb_off_scenedevicenodessetting);
		cbShazam = (CheckBox) findViewById(R.id.cb_shazam_scenedevicenodessetting);
		cbGradient = (CheckBox) findViewById(R.id.cb_gradient_scenedevicenodessetting);
		
		// 打开条件
		tvOpenConditionName = (TextView) findViewById(R.id.tv_nameopen_scenedevicenodessetting);
		tvOpenConditionSymbol = (TextView) findViewById(R.id.tv_symbolopen_scenedevicenodessetting);
		etOpenConditionValue = (EditText) findViewById(R.id.et_valueopen_scenedevicenodessetting);
		tvOpenConditionUnit = (TextView) findViewById(R.id.tv_unitopen_scenedevicenodessetting);
		
		// 关闭条件
		tvCloseConditionName = (TextView) findViewById(R.id.tv_nameclose_scenedevicenodessetting);
		tvCloseConditionSymbol = (TextView) findViewById(R.id.tv_symbolclose_scenedevicenodessetting);
		etCloseConditionValue = (EditText) findViewById(R.id.et_valueclose_scenedevicenodessetting);
		tvCloseConditionUnit = (TextView) findViewById(R.id.tv_unitclose_scenedevicenodessetting);
		btSave = (Button) findViewById(R.id.bt_save_scenedevicenodessetting);

		layoutColor = (LinearLayout) findViewById(R.id.ll_color_scenedevicenodessetting);
		layoutColorChange = (LinearLayout) findViewById(R.id.ll_colorchange_scenedevicenodessetting);
		layoutColorHueSat = (LinearLayout) findViewById(R.id.ll_colorhuesat_scenedevicenodessetting);
		tvHueSat = (TextView) findViewById(R.id.tv_huesat_scenedevicenodessetting);
		tvBrightness = (TextView) findViewById(R.id.tv_brightness_scenedevicenodessetting);
		sbBrightness = (SeekBar) findViewById(R.id.sb_brightness_scenedevicenodessetting);
		
		// 全局主题色设置
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
	}

	// 绑定事件
	private void initEvent() {
		// 返回事件
		btReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SceneDeviceStateZlight.this.finish();
			}
		});

		// 布防开启
		cbOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

				// When there is no linked device, or a security device is linked, the four mode
				// boxes act as one choice and checking this one unchecks the others.
				if (isChecked) {
					// 开启状态
					if (iLinkDeviceID < 1
							|| ToolClass.isSecurityDevice(ToolClass.getDeviceType(iLinkDeviceID))) {
						// Each setChecked(false) fires that box's own listener, which writes 0
						// into iOn or iOff and marks the form dirty.
						cbOff.setChecked(false);
						cbShazam.setChecked(false);
						cbGradient.setChecked(false);
					}
					// Assigned after the unchecks because their listeners would otherwise
					// overwrite it with 0.
					iOn = 1;
					setColorControl(true);
					// Setting the progress only updates the seek bar listener's local value;
					// iBrightness changes only when a drag ends.
					sbBrightness.setProgress(iBrightness);
					tvBrightness.setText(getBrightnessString(iBrightness));
				} else {
					// 关闭状态
					iOn = 0;
					sbBrightness.setProgress(iBrightness);
					tvBrightness.setText(getBrightnessString(iBrightness));
				}

				bIsSave = true;
				saveButtonChange();
			}
		});
		
		// 闪烁开启
		cbShazam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

				// Same exclusive rule as cbOn; the mode code is written after the other boxes'
				// listeners have run.
				if (isChecked) {
					// 开启状态
					if (iLinkDeviceID < 1
							|| ToolClass.isSecurityDevice(ToolClass.getDeviceType(iLinkDeviceID))) {
						cbOff.setChecked(false);
						cbOn.setChecked(false);
						cbGradient.setChecked(false);
					}
					// Flashing mode is code 2; the other boxes' listeners have already set iOn to
					// 0, and this overrides it.
					iOn = 2;
				} else {
					// 关闭状态
					iOn = 0;
				}

				bIsSave = true;
				saveButtonChange();
			}
		});
		
		// 渐变开启
		cbGradient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

				// Same exclusive rule as cbOn and cbShazam, for gradient mode.
				if (isChecked) {
					// 开启状态
					if (iLinkDeviceID < 1
							|| ToolClass.isSecurityDevice(ToolClass.getDeviceType(iLinkDeviceID))) {
						cbOff.setChecked(false);
						cbOn.setChecked(false);
						cbShazam.setChecked(false);
					}
					// Gradient mode is code 3, again written last so the unchecks cannot clear it.
					iOn = 3;
				} else {
					// 关闭状态
					iOn = 0;
				}

				bIsSave = true;
				saveButtonChange();
			}
		});
		
		
		// 撤防关闭
		cbOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

				// Checking off also clears the three iOn boxes under the same exclusive rule;
				// their listeners reset iOn to 0 and restore the seek bar.
				if (isChecked) {
					// 开启状态
					if (iLinkDeviceID < 1
							|| ToolClass.isSecurityDevice(ToolClass.getDeviceType(iLinkDeviceID))) {
						cbOn.setChecked(false);
						cbShazam.setChecked(false);
						cbGradient.setChecked(false);
					}
					iOff = 1;
					// With off selected the colour layout is hidden, and unchecking shows it again
					// for parent types 11 and 12.
					setColorControl(false);
				} else {
					// 关闭状态
					iOff = 0;
					setColorControl(true);
				}

				bIsSave = true;
				saveButtonChange();
			}
		});

		// 报警开关
		cbAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Stored as 1 or 0 and sent as its own byte in the save command.
				iAlarm = isChecked ? 1 : 0;

				bIsSave = true;
				saveButtonChange();
			}
		});

		// 条件名称点击事件
		tvOpenConditionName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Advances the node, reloads the name and unit for the linked device's type, and
				// writes them to both condition rows. For example, a gas sensor on node 5 moves to
				// node 1 and shows "PM2.5".
				setConditionState(ToolClass.getDeviceType(iLinkDeviceID));
				getConditionNameAndUnit(ToolClass.getDeviceType(iLinkDeviceID));// 获取条件名称和单位
				setConditionNameAndUnit();

				bIsSave = true;
				saveButtonChange();
			}
		});
		// 关闭条件名称点击事件
		tvCloseConditionName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setConditionState(ToolClass.getDeviceType(iLinkDeviceID));
				getConditionNameAndUnit(ToolClass.getDeviceType(iLinkDeviceID));// 获取条件名称和单位
				setConditionNameAndUnit();

				bIsSave = true;
				saveButtonChange();
			}
		});

		// 打开条件符号点击事件
		tvOpenConditionSymbol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cycles 1→2→3→1; a symbol of 0 stays 0, but the click still marks the form dirty.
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

				bIsSave = true;
				saveButtonChange();
			}
		});
		// 关闭条件符号点击事件
		tvCloseConditionSymbol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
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

				bIsSave = true;
				saveButtonChange();
			}
		});

		// 删除现在选择设备
		tvLinkDevice.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// A long press unlinks the device; if a combination group is set, the group is
				// also cleared locally and on the host.
				iLinkDeviceID = 0;
				// 情景联动
				if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() > 0) {
					// 清空组合
					MyArrayList.sceneDeviceStateList.get(0).setWhereGroup(0);
					
					// Carries the system number low byte then high byte, the same order as the
					// save command.
					DataSend.hostManagement(false, (byte) 0x00,
							(byte) 0x03, new byte[] {
							(byte) 0x74,
							(byte) (iSysnoId & 0x00FF),
							(byte) (iSysnoId >> 8)});
					
				}

				// 重置布防撤防
				setControlInit(iLinkDeviceID);
				// setControlInit must run first, because this redraw reads the fields it resets.
				setControlSources();
				

				bIsSave = true;
				saveButtonChange();
				return true;
			}
		});

		// 选择联动设备事件
		tvLinkDevice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {				
				// With a combination group set, the tap opens the group editor instead of the
				// device dialog.
				if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() > 0) {
					startActivity(new Intent(SceneDeviceStateZlight.this, SceneDeviceStateLinkList.class));
				}else{
					// show() is called before setContentView, so the dialog window exists when the
					// custom layout is placed in it.
					final AlertDialog setDialog = new AlertDialog.Builder(SceneDeviceStateZlight.this)
							.create();
					
					setDialog.show();
					setDialog.setCanceledOnTouchOutside(true);
					setDialog.getWindow().setContentView(R.layout.menu_list_choice);

					TextView tvTitle = (TextView) setDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
					tvTitle.setText(getResources().getString(R.string.deviceListName));

					Button btCancel = (Button) setDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
					btCancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							setDialog.cancel();
						}
					});

					ListView lvList = (ListView) setDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
					TextView tvText = (TextView) setDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);

					// 判断联动设备列表是否为空
					if (LinkListItem.size() == 0) {
						// Swaps the list for the "none" text when there are no rows.
						lvList.setVisibility(View.GONE);
						tvText.setVisibility(View.VISIBLE);
					}

					lvList.setAdapter(listItemAdapter);
					lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							// Reads the id stored by getAdapterData; the combination row stores 0,
							// so choosing it leaves no single device linked.
							iLinkDeviceID = Integer.parseInt(LinkListItem.get(position).get("id").toString().trim());

							// 情景联动
							if (LinkListItem.get(position).get("nameMaster").toString().trim()
									.equals(getResources().getString(R.string.title_Text_SceneCombinationLink))) {
								// The combination row is recognised by its display name; group 11
								// is written to the shared entry before the group editor opens.
								MyArrayList.sceneDeviceStateList.get(0).setWhereGroup(11);

								iWhereGroup = MyArrayList.sceneDeviceStateList.get(0).getWhereGroup();

								startActivity(new Intent(SceneDeviceStateZlight.this, SceneDeviceStateLinkList.class));
							}
							// 重置布防撤防
							setControlInit(iLinkDeviceID);
							// Redraws for the new device; the listeners are installed by now, so
							// its setChecked calls may also run the checkbox handlers.
							setControlSources();

							bIsSave = true;
							saveButtonChange();
							setDialog.dismiss();
						}

					});
				}
			}
		});

		// 保存事件
		btSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 保存
				bIsSave = false;
				// The button is shown clean at once; the save broadcast later clears the flag
				// again.
				saveButtonChange();

				// 延时时间格式转换
				String cDelay = etdelay.getText().toString().trim();
				try {
					// Empty text saves as 0, and text that fails to parse saves as 0 and is
					// replaced with "0" in the field; the other two values use the same rule.
					iDelay = "".equals(cDelay) ? 0 : Integer.parseInt(cDelay);
				} catch (Exception E) {
					iDelay = 0;
					etdelay.setText("0");
				}
				// 开启值格式转换
				String cOpenValue = etOpenConditionValue.getText().toString().trim();
				try {
					iOpenValue = "".equals(cOpenValue) ? 0 : Integer.parseInt(cOpenValue);
				} catch (Exception E) {
					iOpenValue = 0;
					etOpenConditionValue.setText("0");
				}
				// 关闭值格式转换
				String cCloseValue = etCloseConditionValue.getText().toString().trim();
				try {
					iCloseValue = "".equals(cCloseValue) ? 0 : Integer.parseInt(cCloseValue);
				} catch (Exception E) {
					iCloseValue = 0;
					etCloseConditionValue.setText("0");
				}
				
				// Reread because the group editor activity may have changed the shared entry while
				// this screen was paused.
				iWhereGroup = MyArrayList.sceneDeviceStateList.get(0).getWhereGroup();
				// 保存-缓冲时间
				SendWaiting.RunTime(SceneDeviceStateZlight.this);
				
				// Byte layout after the command byte: system number, device, delay, alarm, on
				// mode, brightness, saturation, hue, off, the two symbols, the two values, four
				// zero bytes, node and group. Two-byte values go low byte first, and each
				// single-byte field keeps only its low 8 bits.
				DataSend.hostManagement(false, (byte) 0x00, (byte) 0x03, new byte[] { (byte) 0x21,
						(byte) (iSysnoId & 0x00FF), // 系统编号
						(byte) (iSysnoId >> 8), // 系统编号
						(byte) iLinkDeviceID, // 设备ID
						(byte) (iDelay & 0x00FF), // 延时时间
						(byte) (iDelay >> 8), // 延时时间								
						(byte) iAlarm, // 报警开关
						(byte) iOn, //开关1
						(byte) iBrightness, //亮度
						(byte) iSat, //饱和度
						(byte) iHue, //色调
						(byte) iOff, //开关2
						(byte) iOpenSymbol, // 开启条件符号
						(byte) iCloseSymbol,// 关闭条件符号
						(byte) (iOpenValue & 0x00FF), // 开启条件值
						(byte) (iOpenValue >> 8), // 开启条件值	
						(byte) (iCloseValue & 0x00FF), // 关闭条件值
						(byte) (iCloseValue >> 8), // 关闭条件值	
						(byte) 0x00, //保留
						(byte) 0x00, //
						(byte) 0x00, //
						(byte) 0x00, //
						(byte) iLinkDeviceNodes, //条件节点编号
						(byte) iWhereGroup // 组合ID组号
				});
			}
		});

		// 延时时间文本框监听
		etdelay.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Captures the text just before each edit so afterTextChanged can skip rewrites
				// that leave the trimmed text unchanged.
				cBefore = s.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String cTmp = s.toString().trim();
				if (!"".equals(cTmp)) {
					try {
						// Non-numbers and numbers above twoBayteSize are both replaced with "0";
						// for example, "70000" shows the format-error toast.
						if (Integer.parseInt(cTmp) > twoBayteSize) {
							// This setText runs the watcher again with "0", which then takes the
							// in-range branch.
							etdelay.setText("0");
							Utils.showToast(SceneDeviceStateZlight.this, 
									getResources().getString(R.string.formatError_Toast));
						} else {
							// 数据发生变化
							if (!cTmp.equals(cBefore)) {
								bIsSave = true;
								saveButtonChange();
							}
						}
					} catch (NumberFormatException E) {
						etdelay.setText("0");
						Utils.showToast(SceneDeviceStateZlight.this, 
								getResources().getString(R.string.formatError_Toast));
					}
				} else {
					// 数据发生变化
					if (!cTmp.equals(cBefore)) {
						// Clearing the field counts as a change; the save click treats empty text
						// as 0.
						bIsSave = true;
						saveButtonChange();
					}
				}
			}
		});

		// 开启条件值文本框监听
		etOpenConditionValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				cBefore = s.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String cTmp = s.toString().trim();
				// 数据发生变化
				if (!cTmp.equals(cBefore)) {
					// No range or format check happens here; these values are only parsed on the
					// save click.
					bIsSave = true;
					saveButtonChange();
				}
			}
		});

		// 关闭条件值文本框监听
		etCloseConditionValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				cBefore = s.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String cTmp = s.toString().trim();
				// 数据发生变化
				if (!cTmp.equals(cBefore)) {
					bIsSave = true;
					saveButtonChange();
				}
			}
		});
	
		// 显示颜色
		tvHueSat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the hue grid; choosing a cell updates iHue, iSat and iBrightness.
				loadChoiceColor();
			}
		});
		
		// 调节灯光亮度
		sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Holds the latest progress; iBrightness takes it only when a touch ends, so
			// setProgress calls from code never change the saved brightness.
			int iValue = 0;

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {					
				// Only a finished drag commits brightness and marks the form dirty.
				iBrightness = iValue;
				tvBrightness.setText(getBrightnessString(iBrightness));
				
				bIsSave = true;
				saveButtonChange();		
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				iValue = progress;
			}
		});
		
	}

	// 获取设备控制参数
	private void getControlSources() {
		// 系统编号
		iSysnoId = MyArrayList.sceneDeviceStateList.get(0).getSysNo();
		// 联动设备编号
		iLinkDeviceID = MyArrayList.sceneDeviceStateList.get(0).getLinkDeviceId();
		// 延时时间
		iDelay = MyArrayList.sceneDeviceStateList.get(0).getDelayTime();
		// 布防撤防开关
		iAlarm = MyArrayList.sceneDeviceStateList.get(0).getAlarm();
		// 开启控制开关
		iOn = MyArrayList.sceneDeviceStateList.get(0).getSwitchState1();
		// 关闭控制开关
		iOff = MyArrayList.sceneDeviceStateList.get(0).getSwitchState2();
		// 开启条件符号
		iOpenSymbol = MyArrayList.sceneDeviceStateList.get(0).getWhereLogic1();
		// 关闭条件符号
		iCloseSymbol = MyArrayList.sceneDeviceStateList.get(0).getWhereLogic2();
		// 开启条件值
		iOpenValue = MyArrayList.sceneDeviceStateList.get(0).getWhereValue1();
		// 关闭条件值
		iCloseValue = MyArrayList.sceneDeviceStateList.get(0).getWhereValue2();
		// 联动
		iLinkDeviceNodes = MyArrayList.sceneDeviceStateList.get(0).getDeviceNodeNo();
		// 联动设备组合
		iWhereGroup = MyArrayList.sceneDeviceStateList.get(0).getWhereGroup();
		// 亮度
		iBrightness = MyArrayList.sceneDeviceStateList.get(0).getBrightness();
		//饱和度
		iSat = MyArrayList.sceneDeviceStateList.get(0).getSat();
		//色调
		iHue = MyArrayList.sceneDeviceStateList.get(0).getHue();
		
		// 界面初始化设置
		setControlSources();
		
		// 开关显示
		if(iOff>0){
			// Any nonzero off code hides the colour layout; zero shows it for parent types 11 and
			// 12.
			setColorControl(false);
		}else{
			setColorControl(true);
		}
		
		// 显示亮度
		tvBrightness.setText(getBrightnessString(iBrightness));
	}

	// 联动设备设置
	private void setControlSources() {
		// A positive id gets the condition controls, and how they are set up depends on the device
		// type from ToolClass.
		if (iLinkDeviceID > 0) {
			// 设置为显示状态
			conditionContrloVisible();

			// 获取设备名称
			cLinkDeviceName = ToolClass.getDeviceName(iLinkDeviceID, 0);
			tvLinkDevice.setText(cLinkDeviceName);
			
			// 获取节点类别
			int iType = ToolClass.getDeviceType(iLinkDeviceID);

			// Security devices relabel the delay as a timeout, show the alarm switch and hide the
			// condition rows.
			if (ToolClass.isSecurityDevice(iType)) {
				tvdelay.setText(getResources().getString(R.string.overTimeSeconds));// 超时时间
				// 安防设备显示报警开关
				cbAlarm.setVisibility(View.VISIBLE);
				
				// Alarm values other than 0 and 1 leave the checkbox as it was.
				if (iAlarm == 0) {
					cbAlarm.setChecked(false);
				} else if (iAlarm == 1) {
					cbAlarm.setChecked(true);
				}

				// 隐藏联动-条件
				conditionWhereControlGone();
				
				// Only parent type 12 gets the hue and saturation layout while a security device
				// is linked.
				if(iParentType == ToolClass.byteConvertInt((byte) 12)){
					layoutColorChange.setVisibility(View.VISIBLE);
				}
				
			} else if (iType == ToolClass.byteConvertInt((byte) 0x04)) {
				// 功率开关部分控制
				cbAlarm.setVisibility(View.GONE);

				// 电表联动参数赋值
				getConditionNameAndUnit(ToolClass.byteConvertInt((byte) 0x04));
				
				// Sensor-type links hide the colour-change layout for parent type 12, and their
				// condition rows stay visible.
				if(iParentType == ToolClass.byteConvertInt((byte) 12)){
					layoutColorChange.setVisibility(View.GONE);	
				}
			} else if (iType == ToolClass.byteConvertInt((byte) 0x05)) {
				// 温湿度传感器部分控制
				cbAlarm.setVisibility(View.GONE);
				// 温湿度联动参数赋值
				getConditionNameAndUnit(ToolClass.byteConvertInt((byte) 0x05));
				if(iParentType == ToolClass.byteConvertInt((byte) 12)){
					layoutColorChange.setVisibility(View.GONE);	
				}			
			} else if (iType == ToolClass.byteConvertInt((byte) 0x16)) {
				// 气体传感器部分控制
				cbAlarm.setVisibility(View.GONE);
				// 气体联动参数赋值
				getConditionNameAndUnit(ToolClass.byteConvertInt((byte) 0x16));
				
				if(iParentType == ToolClass.byteConvertInt((byte) 12)){
					layoutColorChange.setVisibility(View.GONE);	
				}
			} else {// 其他终端
				// 无联动设备
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
				// 不显示布防撤防
				cbAlarm.setVisibility(View.GONE);
				// 隐藏条件
				conditionWhereControlGone();
				
				// Any other linked type is shown as "no link device", yet the id itself is kept.
				if(iParentType == ToolClass.byteConvertInt((byte) 12)){
					layoutColorChange.setVisibility(View.VISIBLE);
				}
			}
			// These run for every positive id, even where the condition rows were just hidden.
			setConditionNameAndUnit();
			setOpenConditionSymbol();
			setCloseConditionSymbol();
			setConditionValue();
		} else {
			// 情景联动
			if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() > 0) {
				// Group mode has no device id, so the label shows the combination title and the
				// delay becomes a timeout.
				tvLinkDevice.setText(R.string.title_Text_SceneCombinationLink);
				tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
			} else {// 未绑定联动设备
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			}

			// Groups 1 to 4 turn the label red and any other group uses the yellow font; onRestart
			// applies the same rule.
			if ((MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 1)
					|| (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 2)
					|| (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 3)
					|| (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 4)) {
				tvLinkDevice.setTextColor(Color.RED);
			} else {
				tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
			}

			// 不显示布防撤防
			cbAlarm.setVisibility(View.GONE);
			// 隐藏条件 
			conditionWhereControlGone();
			
			if(iParentType == ToolClass.byteConvertInt((byte) 12)){
				layoutColorChange.setVisibility(View.VISIBLE);
			}
		}

		// 延时时间
		etdelay.setText(String.valueOf(iDelay));
		// 开启状态
		if (iOn == 0) {
			// Code 0 unchecks all three mode boxes, codes 1 to 3 check one, and any other code
			// leaves them untouched.
			cbOn.setChecked(false);
			cbShazam.setChecked(false);
			cbGradient.setChecked(false);
			setColorControl(true);
		} else if (iOn == 1) {
			// Only the matching box is checked here; the cbOn listener does any unchecking of the
			// others once initEvent has run.
			cbOn.setChecked(true);
			setColorControl(true);
		} else if (iOn == 2) {
			cbShazam.setChecked(true);
			setColorControl(true);
		}else if(iOn == 3){
			cbGradient.setChecked(true);
			setColorControl(true);
		}
		// 关闭状态
		if (iOff == 0) {
			// The off state is applied last, so its setColorControl call decides the colour
			// layout's final visibility.
			cbOff.setChecked(false);
			setColorControl(true);
		} else {
			// Any nonzero off code counts as checked.
			cbOff.setChecked(true);
			setColorControl(false);
		}
		// 标题
		tvTitle.setText(cTitleName);
	}

	
	// 获取名称和单位字符串
	private void getConditionNameAndUnit(int iSubDeviceType) {
		// Maps the device type and node to display strings; a type or node with no case keeps the
		// previous strings.
		switch (iSubDeviceType) {
		// 功率开关
		case 0x04:
			if (iLinkDeviceNodes == 1) {
				cConditionName = getResources().getString(R.string.powerSwitchTitleCurrent);
				cConditionUnit = getResources().getString(R.string.powerSwitchUnitCurrent);
			} else if (iLinkDeviceNodes == 2) {
				cConditionName = getResources().getString(R.string.powerSwitchTitleVoltage);
				cConditionUnit = getResources().getString(R.string.powerSwitchUnitVoltage);
			}

			break;
		// 温湿度
		case 0x05:
			if (iLinkDeviceNodes == 1) {
				cConditionName = getResources().getString(R.string.temperature);
				cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
			} else if (iLinkDeviceNodes == 2) {
				cConditionName = getResources().getString(R.string.humidity);
				cConditionUnit = getResources().getString(R.string.humidityUnit);
			}

			break;
		// 空气质量
		case 0x16:
			if (iLinkDeviceNodes == 1) {
				// These gas measurements use literal names, while the others come from string
				// resources.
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
		default:
			break;
		}
	}

	// 切换条件节点编号
	private void setConditionState(int mType) {
		// Gas sensors cycle nodes 1 to 5 and every other type toggles between 1 and 2; a node
		// outside those ranges is left unchanged.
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
			// For example, a power or temperature device on node 2 goes back to node 1.
			if (iLinkDeviceNodes == 1) {
				iLinkDeviceNodes = 2;
			} else if (iLinkDeviceNodes == 2) {
				iLinkDeviceNodes = 1;
			}
			break;
		}
	}

	// 保存变量写入控件--名称和单位显示
	private void setConditionNameAndUnit() {
		// The open and close conditions always measure the same quantity, so both rows get the
		// same name and unit.
		tvOpenConditionName.setText(cConditionName);
		tvOpenConditionUnit.setText(cConditionUnit);
		tvCloseConditionName.setText(cConditionName);
		tvCloseConditionUnit.setText(cConditionUnit);
	}

	// 写入控件--开启条件符号
	private void setOpenConditionSymbol() {
		// Symbol 0 or any unknown code leaves the label's previous text.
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
		default:
			break;
		}
	}

	// 写入控件--关闭条件符号
	private void setCloseConditionSymbol() {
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
		default:
			break;
		}
	}

	// 写入控件--条件值
	private void setConditionValue() {
		// Shows the values as whole numbers, which the watchers then compare against cBefore.
		etOpenConditionValue.setText(String.valueOf(iOpenValue));
		etCloseConditionValue.setText(String.valueOf(iCloseValue));
	}

	// 隐藏控件--联动条件设置
	private void conditionWhereControlGone() {
		// Hides both condition rows; the values stay in their fields and are still saved.
		tvOpenConditionName.setVisibility(View.GONE);
		tvOpenConditionSymbol.setVisibility(View.GONE);
		etOpenConditionValue.setVisibility(View.GONE);
		tvOpenConditionUnit.setVisibility(View.GONE);

		tvCloseConditionName.setVisibility(View.GONE);
		tvCloseConditionSymbol.setVisibility(View.GONE);
		etCloseConditionValue.setVisibility(View.GONE);
		tvCloseConditionUnit.setVisibility(View.GONE);
	}

	// 显示控件--联动条件设置
	private void conditionContrloVisible() {
		// Only setControlSources calls this, when a device id is positive.
		tvOpenConditionName.setVisibility(View.VISIBLE);
		tvOpenConditionSymbol.setVisibility(View.VISIBLE);
		etOpenConditionValue.setVisibility(View.VISIBLE);
		tvOpenConditionUnit.setVisibility(View.VISIBLE);

		tvCloseConditionName.setVisibility(View.VISIBLE);
		tvCloseConditionSymbol.setVisibility(View.VISIBLE);
		etCloseConditionValue.setVisibility(View.VISIBLE);
		tvCloseConditionUnit.setVisibility(View.VISIBLE);
	}
	
	// 颜色控制显示
	private void setColorControl(boolean isShow) {
		// Showing depends on the parent type, while hiding always hides layoutColor.
		if (isShow) {
			// Type 11 shows the plain colour layout and hides both hue and saturation layouts.
			if (iParentType == ToolClass.byteConvertInt((byte) 11)) {
				layoutColor.setVisibility(View.VISIBLE);
				layoutColorChange.setVisibility(View.GONE);
				layoutColorHueSat.setVisibility(View.GONE);
			}else if (iParentType == ToolClass.byteConvertInt((byte) 12)) {
				layoutColor.setVisibility(View.VISIBLE);	
			} 
		} else {
			// Other layouts keep their state, so they may stay visible while layoutColor is
			// hidden.
			layoutColor.setVisibility(View.GONE);
		}		
	}
	
	// 显示智能灯（饱和度－亮度－色调）
	private void setZlightHue() {			
		// Maps hue 0 to 255 onto 0 to 1. For example, 128 gives 0.502, which becomes 0.498 after
		// the inversion below, a colour close to cyan.
		float unit =  iHue / 255.0f;
		
		// A negative hue wraps: -51 gives -0.2, then 0.8.
		if (unit < 0)
		{	
			unit += 1;
		}
		
		// Inverted so the reversed spectrum runs forward; hue 0 and hue 255 both end on red.
		unit = 1-unit;
		
		// Hue 128 gives p = 2.988 inside interpColor, which blends blue toward cyan into roughly
		// (0, 252, 255).
		int c = interpColor(mSpectrumColorsRev, unit);
		
		tvHueSat.setBackgroundColor(c);
		tvHueSat.setAlpha(iSat);
		
		sbBrightness.setProgress(iBrightness);
	}
	
	private int interpColor(int colors[], float unit) {
	    // Values at or beyond either end return the first or last stop directly, avoiding an index
	    // past the array.
	    if (unit <= 0.0) {
	        return colors[0];
	    }
	    if (unit >= 1.0) {
	        return colors[colors.length - 1];
	    }

	    // Scales to the 6 segments; for example, unit 0.5 gives p = 3.0, so i = 3 and the fraction
	    // is 0, which is exactly cyan.
	    float p = unit * (colors.length - 1);
	    int i = (int) p;
	    p -= i;

	    // now p is just the fractional part [0...1) and i is the index
	    int c0 = colors[i];
	    // Safe, because unit < 1 keeps i at most length minus 2.
	    int c1 = colors[i+1];
	    int a = ave(Color.alpha(c0), Color.alpha(c1), p);
	    int r = ave(Color.red(c0), Color.red(c1), p);
	    int g = ave(Color.green(c0), Color.green(c1), p);
	    int b = ave(Color.blue(c0), Color.blue(c1), p);
	    System.out.println("the vaient is"+b);
	    return Color.argb(a, r, g, b);
	}

	private int ave(int s, int d, float p) {
	    // Linear blend with rounding; for example, s = 0, d = 255, p = 0.5 gives 128.
	    return s + Math.round(p * (d - s));
	}
	
	private int getColorValue(int position) {
		
		int iValue;
		
		// Grid cells use the same hue-to-colour mapping as setZlightHue, so a cell matches the
		// preview after it is chosen.
		if (colorArray == null) {
			iValue = ToolClass.getZlightHueDefaultColor(position);
		} else {
			iValue = colorArray[position];
		}
		
		float unit =  iValue / 255.0f;
		
		if (unit < 0)
		{	
			unit += 1;
		}
		
		unit = 1-unit;
		
		return interpColor(mSpectrumColorsRev, unit);
	}
	
	private void loadArrayList() {
		
		// Rebuilt on every dialog open, so it reflects the latest device information.
		colorArray = new int[12];
		
		// Reads the twelve values from the first device-information entry; with none, it falls
		// back to the twelve ToolClass defaults.
		if (MyArrayList.deviceInfoList.size() > 0) {
			colorArray[0] = MyArrayList.deviceInfoList.get(0).getData1();
			colorArray[1] = MyArrayList.deviceInfoList.get(0).getData2();
			colorArray[2] = MyArrayList.deviceInfoList.get(0).getData3();
			colorArray[3] = MyArrayList.deviceInfoList.get(0).getData4();
			colorArray[4] = MyArrayList.deviceInfoList.get(0).getData5();
			colorArray[5] = MyArrayList.deviceInfoList.get(0).getData6();
			colorArray[6] = MyArrayList.deviceInfoList.get(0).getData7();
			colorArray[7] = MyArrayList.deviceInfoList.get(0).getData8();
			colorArray[8] = MyArrayList.deviceInfoList.get(0).getData9();
			colorArray[9] = MyArrayList.deviceInfoList.get(0).getData10();
			colorArray[10] = MyArrayList.deviceInfoList.get(0).getData11();
			colorArray[11] = MyArrayList.deviceInfoList.get(0).getData12();
		}else{
			for (int i = 0; i < 12; i++) {
				colorArray[i] = ToolClass.getZlightHueDefaultColor(i);
			}
		}
		
	}
	
	// 颜色选择
	private void loadChoiceColor() {
		//读取缓存数据
		loadArrayList();
		
		// A new dialog is built on each tap, and the click listener closes it through this field.
		colorDialog = new AlertDialog.Builder(this).create();
		colorDialog.setCanceledOnTouchOutside(true);
		// Shown before setContentView so that findViewById on its window finds the custom layout.
		colorDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets views in the dialog bring up the soft keyboard.
		colorDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		colorDialog.getWindow().setContentView(R.layout.device_zlighthue_save_color);

		tvTimeTitle_ColorSet = (TextView) colorDialog.getWindow().findViewById(R.id.Tv_TitleTime_ZlighthueSaveColor);
		layoutTime_ColorSet = (LinearLayout) colorDialog.getWindow().findViewById(R.id.Layout_ZlighthueSaveColor);
		btInit_ColorSet = (Button) colorDialog.getWindow().findViewById(R.id.Bt_InitColor_ZlighthueSaveColor);
		btEdit_ColorSet = (Button) colorDialog.getWindow().findViewById(R.id.Bt_EditColor_ZlighthueSaveColor);
		btSave_ColorSet = (Button) colorDialog.getWindow().findViewById(R.id.Bt_Save_ZlighthueSaveColor);
		btCancel_ColorSet = (Button) colorDialog.getWindow().findViewById(R.id.Bt_Cancel_ZlighthueSaveColor);
		
		gv_ColorSet = (GridView) colorDialog.getWindow().findViewById(R.id.Gv_Color_ZlighthueSaveColor);
		// Hiding the time, edit, save and cancel controls leaves only the colour grid to choose
		// from.
		tvTimeTitle_ColorSet.setVisibility(View.GONE);
		layoutTime_ColorSet.setVisibility(View.GONE);
		btInit_ColorSet.setVisibility(View.GONE);
		btEdit_ColorSet.setVisibility(View.GONE);
		btSave_ColorSet.setVisibility(View.GONE);
		btCancel_ColorSet.setVisibility(View.GONE);

		gv_ColorSet.setHorizontalSpacing(5);
		gv_ColorSet.setVerticalSpacing(5);

		// One cell per colorArray entry, so twelve cells.
		adpterText = new BaseAdapter() {
			public int getCount() {
				return colorArray.length;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView,
					ViewGroup parent) {
				TextView tvClolor;
				// Recycled cells get their height set again and are recoloured for their new
				// position.
				if (convertView == null) {
					tvClolor = new TextView(SceneDeviceStateZlight.this);
					tvClolor.setHeight((int) getResources().getDimension(R.dimen.buttonHight));
				} else {
					tvClolor = (TextView) convertView;
					tvClolor.setHeight((int) getResources().getDimension(R.dimen.buttonHight));
				}
				
				// Each cell shows its hue value run through getColorValue.
				tvClolor.setBackgroundColor(getColorValue(position));
				
				return tvClolor;
			}

		};
		
		gv_ColorSet.setAdapter(adpterText);
		gv_ColorSet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			
				// Stores the raw hue value, not the display colour; that value is what goes into
				// the save command.
				iHue = colorArray[position];		
				// A grid pick forces saturation and brightness to 0xFE, and setZlightHue then
				// moves the seek bar to match.
				iSat = 0xFE;
				iBrightness = 0xFE;
				setZlightHue();
				
				bIsSave = true;
				saveButtonChange();
				
				colorDialog.dismiss();
			}
		});

		// 取消
		btCancel_ColorSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				colorDialog.dismiss();
			}
		});
	}
	
	// 显示亮度
	private String getBrightnessString(int mQty) {	
		// The scale tops out at 254; for example, 127 gives "50%" and 254 gives "100%".
		float mValue = mQty/254.0f*100;
		// Pattern "0" shows the percentage rounded to a whole number.
		DecimalFormat  df =new DecimalFormat("0");// 取整显示
		
		return getResources().getString(R.string.brightness_SceneIrtransStateItem) + df.format(mValue) + "%";
	}
	
	// 获取联动设备集合
	private void getAdapterData() {
		// Clears first, so calling this again does not duplicate rows.
		LinkListItem.clear();

		// Only devices that ToolClass.isLinkDevice accepts become rows; each row stores its id,
		// type, node count, icon, name and online text.
		for (int cellid = 0; cellid < ArrayListLength.getDeviceListLength(); cellid++) {
			int cellmodel = MyArrayList.deviceList.get(cellid).getDeviceMode();
			int type2 = MyArrayList.deviceList.get(cellid).getDeviceType();
			int IdTmp = MyArrayList.deviceList.get(cellid).getDeviceId();
			int bit = MyArrayList.deviceList.get(cellid).getDeviceNodes();
			int DeviceIcon = MyArrayList.deviceList.get(cellid).getDeviceIcon();

			if (ToolClass.isLinkDevice(type2)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", IdTmp);
				map.put("deviceType", type2);
				map.put("pointCount", bit);
				map.put("icon", ToolClass.getDeviceIcon(cellmodel, type2, DeviceIcon, bit));
				map.put("nameMaster", ToolClass.getDeviceName(MyArrayList.deviceList.get(cellid).getDeviceId(), 0));
				// Online devices get an empty status, and offline ones get the "not online" text
				// that the adapter tests to colour red.
				map.put("stateOne", MyArrayList.deviceList.get(cellid).getDeviceOnline() > 0 ? ""
						: getResources().getString(R.string.notOnline));
				LinkListItem.add(map);
			}
		}

		// 组合控制
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The combination row goes last, with id 0, the group icon and the title that the click
		// handler matches on.
		map.put("id", 0);
		map.put("deviceType", 0);
		map.put("pointCount", 0);
		map.put("icon", R.drawable.device_group);
		map.put("nameMaster", getResources().getString(R.string.title_Text_SceneCombinationLink));
		map.put("stateOne", "");
		LinkListItem.add(map);
	}

	// 设置联动设备集合 显示
	private void getAdapter() {
		listItemAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// The count is read at draw time, so the list follows later changes to
				// LinkListItem.
				return LinkListItem.size();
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
				ViewHolder holder = null;

				// Recycles rows through the ViewHolder stored in the view's tag, so findViewById
				// runs once per inflated row.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(SceneDeviceStateZlight.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();

					holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView) convertView.findViewById(R.id.deviceItemStateOneTv);

					convertView.setTag(holder);
				}

				holder.ivDevice.setImageDrawable(
						ToolClass.readBitmapDrawable((Integer)  LinkListItem.get(position).get("icon")));// 图标
				holder.itemNameMaster.setText(LinkListItem.get(position).get("nameMaster").toString().trim());// 名称
				holder.itemViewOne.setText(LinkListItem.get(position).get("stateOne").toString().trim());// 在线状态
				String cStr = getResources().getString(R.string.notOnline);
				// 当设备离线时显示红色字体
				if (cStr.equals(LinkListItem.get(position).get("stateOne").toString().trim())) {
					// The red colour is chosen by comparing the row's text with the "not online"
					// string.
					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
				}
				return convertView;
			}
		};
	}

	// 数据初始化
	private void setControlInit(int iLinkDeviceID) {
		// 清空布防撤防
		iDelay = 0;
		// Choosing or clearing a link resets alarm, modes and values before any device-specific
		// defaults below.
		iAlarm = 0;
		iOn = 0;
		iOff = 0;
		iOpenValue = 0;
		iCloseValue = 0;

		// The label defaults to delay, and only security devices switch it to timeout.
		tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));

		// 获取设备类型
		int iType = ToolClass.getDeviceType(iLinkDeviceID);
		// Type 0 (no device) blanks the symbols; power, temperature and gas sensors start at "="
		// on node 1.
		if (iType == 0) {
			iOpenSymbol = 0;
			iCloseSymbol = 0;
			iLinkDeviceNodes = 1;
		} else if (iType == ToolClass.byteConvertInt((byte) 0x04)) {
			iOpenSymbol = 1;
			iCloseSymbol = 1;
			iLinkDeviceNodes = 1;
		} else if (iType == ToolClass.byteConvertInt((byte) 0x05)) {
			iOpenSymbol = 1;
			iCloseSymbol = 1;
			iLinkDeviceNodes = 1;
		} else if (iType == ToolClass.byteConvertInt((byte) 0x16)) {
			iOpenSymbol = 1;
			iCloseSymbol = 1;
			iLinkDeviceNodes = 1;
		} else if (ToolClass.isSecurityDevice(iType)) {
			// Security devices start with the alarm on and the timeout label; other types keep
			// their previous symbols and node.
			iOpenSymbol = 0;
			iCloseSymbol = 0;
			iLinkDeviceNodes = 1;
			iAlarm = 1;

			tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
		}
	}

	// 保存按钮
	private void saveButtonChange() {
		// Only the background changes, and the button stays clickable in both states.
		if (bIsSave) {
			btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
		} else {
			btSave.setBackgroundResource(R.drawable.bt_black_bg);
		}
	}

	// 获取智能灯颜色信息
	private void getZlightHueColorInfo(int deviceId, int sourceId) {

		// Clearing now makes loadArrayList use defaults until this list holds an entry again.
		if (MyArrayList.deviceInfoList != null) {
			MyArrayList.deviceInfoList.clear();
		}

		SendWaiting.RunTime(SceneDeviceStateZlight.this);
		// Device and source ids are cut to one byte each.
		DataSend.hostManagement(true,
				(byte) 0x00, (byte) 0x02,
				new byte[] {
						(byte) 0x30,							
						(byte) deviceId,
						(byte) sourceId});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registration in onCreate.
		this.unregisterReceiver(ReceiverSceneNormalState);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// 组合数据丢失
		if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 0 && iLinkDeviceID < 1) {
			// Runs when returning from another activity; with no group and no device, it resets
			// the label and the delay caption.
			tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
		}

		// Same colour rule as setControlSources, applied again because the group editor may have
		// changed the group.
		if ((MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 1)
				|| (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 2)
				|| (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 3)
				|| (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 4)) {
			tvLinkDevice.setTextColor(Color.RED);
		} else {
			tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
		}
	}
	
	// 接收广播
	private class BroadcastSceneNormalState extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// 保存
			if (intent.getBooleanExtra("Broadcast_Save", false)) {
				// A save broadcast ends the waiting indicator and marks the form clean.
				SendWaiting.waitOver();
				
				bIsSave = false;
				saveButtonChange();
			}
			// 读取设备信息
			if (intent.getBooleanExtra("Broadcast_DeviceInformationList", false)) {
				// The device-information flag only ends the waiting indicator started by
				// getZlightHueColorInfo.
				SendWaiting.waitOver();
			}
			
			// 提示消息
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Each extra is checked on its own, so one intent can do several of these things; any
			// non-empty message also ends the wait.
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SceneDeviceStateZlight.this, cMsg);
			}
		}
	}

	// 列内控件
	private class ViewHolder {
		/**
		 * Holds the name, status and icon views of one link-device row.
		 */
		TextView itemNameMaster;
		TextView itemViewOne;
		ImageView ivDevice;
	}
}
