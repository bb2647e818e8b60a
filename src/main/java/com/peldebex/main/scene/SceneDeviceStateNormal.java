/*
 * Edits one scene-linkage record, held as the first entry of MyArrayList.sceneDeviceStateList, and
 * sends it back as a byte frame. onCreate copies the record into the int fields and then into the
 * widgets, and only after that attaches the listeners. Every edit sets bIsSave, which switches the
 * save button's background. For metering link devices, the open and close conditions are stored as
 * scaled integers: setConditionValue turns them into text and getConditionValue parses them back.
 * Saving packs all fields into a 24-byte frame for DataSend.hostManagement and starts SendWaiting;
 * the receiver for SCENE_NORMAL_STATE_ACTION ends that wait and clears the flag or shows a
 * message.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SceneDeviceStateNormal extends BaseActivity {


	/* 用于接收服务器广播过来的信息 */
	public static final String SCENE_NORMAL_STATE_ACTION = "com.ka.action.SCENE_NORMAL_STATE_ACTION";
	/**
	 * Unsaved-changes flag. Listeners set it, the save click clears it (and sets it again if
	 * parsing fails), and a save-confirm broadcast clears it; saveButtonChange reads it.
	 */
	private boolean bIsSave = false;
	/**
	 * Read from the "isSecurity" extra. initControl uses it once to show the colour-change row and
	 * the flash box and to hide hue/saturation, brightness and gradient.
	 */
	private boolean isSecurityMode = false;

	/**
	 * Shared by all three text watchers: each beforeTextChanged stores the old trimmed text, and
	 * the matching afterTextChanged compares against it to skip no-op edits.
	 */
	private String cBefore = "";
	/**
	 * Upper bound for the delay field: 255 * 255 = 65025. It is checked in etdelay's watcher
	 * before the value is packed into two frame bytes.
	 */
	private int twoBayteSize = 255 * 255;
	// 接口数据
	private String cTitleName = "";// Title显示名
	private int iSysnoId = 0; // 情景ID
	private int iSourceType = 0; // 控制源类型
	private int iDeviceId = 0; // 控制源ID
	private int iLinkDeviceID = 0; // 联动设备ID
	private String cLinkDeviceName = ""; // 联动设备名称
	private int iDelay = 0; // 联动设备延时
	private int iAlarm = 0; // 联动设备报警提醒
	private int iOn = 0; // 联动设备打开或布防
	private int iOff = 0; // 联动设备关闭或撤防
	private String cConditionName = ""; // 条件类型名称
	/**
	 * 1 shows "=", 2 shows ">", 3 shows "<"; tapping the symbol cycles 1→2→3→1, and any other
	 * value leaves the text unchanged.
	 */
	private int iOpenSymbol = 0; // 条件开启符号
	private int iCloseSymbol = 0; // 条件关闭符号
	/**
	 * Scaled integer as sent in the frame, for example tenths of a degree for a 0x16 temperature
	 * node, so 235 is shown as "23.5".
	 */
	private int iOpenValue = 0; // 条件开启数值
	private int iCloseValue = 0; // 条件关闭数值
	private String cConditionUnit = ""; // 条件单位
	/**
	 * Picks which measurement the open and close conditions use: 1 or 2 for types 0x04 and 0x05, 1
	 * to 5 for 0x16. It also selects the scaling in set/getConditionValue.
	 */
	private int iLinkDeviceNodes = 0; // 条件单位下面详细的条件
	/**
	 * Refreshed from the shared record just before the frame is built, so a group set by
	 * long-click or by the combination entry is what gets sent.
	 */
	private int iWhereGroup = 0; // 联动设备类型

	/* layout */
	private LinearLayout layoutTheme = null; // 根布局变换主体

	/* top control */
	private Button btReturn = null;
	private TextView tvTitle = null;

	/* if ledLinkTvSecurity */
	private TextView tvLinkDevice = null;
	private TextView tvdelay = null;
	private EditText etdelay = null;
	private CheckBox cbAlarm = null;
	private CheckBox cbOn = null;
	private CheckBox cbOff = null;
	// condition
	private TextView tvOpenConditionName = null;
	private TextView tvOpenConditionSymbol = null;
	private EditText etOpenConditionValue = null;
	private TextView tvOpenConditionUnit = null;
	private TextView tvCloseConditionName = null;
	private TextView tvCloseConditionSymbol = null;
	private EditText etCloseConditionValue = null;
	private TextView tvCloseConditionUnit = null;
	// button control
	private Button btSave = null;
	// layout visibility control
	private LinearLayout layoutColor = null;
	private LinearLayout layoutColorChange = null;
	private LinearLayout layoutColorHueSat = null;
	private LinearLayout layoutColorBrightness = null;

	/* 情景安防新扩充联动设备预警状态 */
	private CheckBox cbShazam = null;
	private CheckBox cbGradient = null;

	/* BaseAdapter */
	private List<HashMap<String, Object>> LinkListItem = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter listItemAdapter = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it is live for the whole life of
	 * the activity.
	 */
	private BroadcastSceneNormalState ReceiverSceneNormalState = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_devicestate_setting);
		// 注册此Activity 用于退出程序时使用
		ExitApplication.getInstance().addActivity(this);

		// Extras are read before initControl because initControl branches on isSecurityMode, and
		// setControlSources uses cTitleName and iSourceType.
		Intent intentLocal = getIntent();
		cTitleName = intentLocal.getStringExtra("titleName");
		iSourceType = intentLocal.getIntExtra("sourceType", 0);
		isSecurityMode = intentLocal.getBooleanExtra("isSecurity", false);

		// Order matters: the views must exist, the list and adapter must be ready before any
		// click, and getControlSources fills the widgets before initEvent attaches listeners. That
		// way the initial setChecked/setText calls do not mark the form as changed.
		initControl(); // 获取Layout
		getAdapterData();
		getAdapter();
		getControlSources(); // 从Interface获取数据
		initEvent(); // 初始化事件

		/* 注册广播 */
		ReceiverSceneNormalState = new BroadcastSceneNormalState();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_NORMAL_STATE_ACTION);
		registerReceiver(ReceiverSceneNormalState, filter);
	}

	/* 获取Layout */
	private void initControl() {
		// layout
		layoutTheme = (LinearLayout) findViewById(R.id.ll_theme_scenedevicenodessetting);
		// top control
		btReturn = (Button) findViewById(R.id.bt_return_scenedevicenodessetting);
		tvTitle = (TextView) findViewById(R.id.tv_title_scenedevicenodessetting);
		// if ledLinkTvSecurity
		tvLinkDevice = (TextView) findViewById(R.id.tv_linkValue_scenedevicenodessetting);
		tvdelay = (TextView) findViewById(R.id.tv_delay_scenedevicenodessetting);
		etdelay = (EditText) findViewById(R.id.et_delay_scenedevicenodessetting);
		cbAlarm = (CheckBox) findViewById(R.id.cb_alarm_scenedevicenodessetting);
		cbOn = (CheckBox) findViewById(R.id.cb_on_scenedevicenodessetting);
		cbOff = (CheckBox) findViewById(R.id.cb_off_scenedevicenodessetting);

		cbShazam = (CheckBox) findViewById(R.id.cb_shazam_scenedevicenodessetting);
		cbGradient = (CheckBox) findViewById(R.id.cb_gradient_scenedevicenodessetting);
		// condition
		tvOpenConditionName = (TextView) findViewById(R.id.tv_nameopen_scenedevicenodessetting);
		tvOpenConditionSymbol = (TextView) findViewById(R.id.tv_symbolopen_scenedevicenodessetting);
		etOpenConditionValue = (EditText) findViewById(R.id.et_valueopen_scenedevicenodessetting);
		tvOpenConditionUnit = (TextView) findViewById(R.id.tv_unitopen_scenedevicenodessetting);
		tvCloseConditionName = (TextView) findViewById(R.id.tv_nameclose_scenedevicenodessetting);
		tvCloseConditionSymbol = (TextView) findViewById(R.id.tv_symbolclose_scenedevicenodessetting);
		etCloseConditionValue = (EditText) findViewById(R.id.et_valueclose_scenedevicenodessetting);
		tvCloseConditionUnit = (TextView) findViewById(R.id.tv_unitclose_scenedevicenodessetting);
		// button control
		btSave = (Button) findViewById(R.id.bt_save_scenedevicenodessetting);
		// layout visibility control
		layoutColor = (LinearLayout) findViewById(R.id.ll_color_scenedevicenodessetting);// 灯色设置总布局
		layoutColorChange = (LinearLayout) findViewById(R.id.ll_colorchange_scenedevicenodessetting);// 闪烁/渐变
		layoutColorHueSat = (LinearLayout) findViewById(R.id.ll_colorhuesat_scenedevicenodessetting);// 颜色
		layoutColorBrightness = (LinearLayout) findViewById(R.id.ll_brightness_scenedevicenodessetting);// 亮度

		// Layout Background
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		// EditText Filter
		etOpenConditionValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		etOpenConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		etCloseConditionValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		etCloseConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// layout visibility control
		if (isSecurityMode) {
			layoutColor.setVisibility(View.VISIBLE);
			layoutColorChange.setVisibility(View.VISIBLE);
			layoutColorHueSat.setVisibility(View.GONE);
			layoutColorBrightness.setVisibility(View.GONE);
			// Security new load
			cbShazam.setVisibility(View.VISIBLE);
			cbGradient.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {

		// 返回
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/* if Relate Device is SecurityDevice visibility control */
		// cbOn
		cbOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// iOn is 1 for cbOn and 2 for cbShazam; iOff is 0 or 1. The three boxes exclude
				// each other only when no link device is chosen or it is a security device;
				// otherwise on and off may both stay checked. Unchecking a sibling runs that
				// sibling's own listener, which also writes iOn or iOff, so iOn is set after the
				// siblings are cleared.
				if (isChecked) {
					if (iLinkDeviceID < 1) {
						cbOff.setChecked(false);
						cbShazam.setChecked(false);
					} else if (ToolClass.isSecurityDevice(ToolClass.getDeviceType(iLinkDeviceID))) {
						cbOff.setChecked(false);
						cbShazam.setChecked(false);
					}
					iOn = 1;
				} else
					iOn = 0;

				bIsSave = true;
				saveButtonChange();
			}
		});
		// cbOff
		cbOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// iOff is written before the siblings are cleared. Their listeners only write iOn,
				// so here the order does not affect iOff.
				if (isChecked) {
					iOff = 1;
					if (iLinkDeviceID < 1) {
						cbOn.setChecked(false);
						cbShazam.setChecked(false);
					} else if (ToolClass.isSecurityDevice(ToolClass.getDeviceType(iLinkDeviceID))) {
						cbOn.setChecked(false);
						cbShazam.setChecked(false);
					}
				} else
					iOff = 0;

				bIsSave = true;
				saveButtonChange();
			}
		});
		// cbShazam
		cbShazam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (iLinkDeviceID < 1) {
						cbOn.setChecked(false);
						cbOff.setChecked(false);
					} else if (ToolClass.isSecurityDevice(ToolClass.getDeviceType(iLinkDeviceID))) {
						cbOn.setChecked(false);
						cbOff.setChecked(false);
					}
					iOn = 2;
				} else
					iOn = 0;

				bIsSave = true;
				saveButtonChange();
			}
		});

		// cbAlarm
		cbAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stored as 0 or 1 and sent as the frame's alarm byte.
				iAlarm = isChecked ? 1 : 0;

				bIsSave = true;
				saveButtonChange();
			}
		});

		/* Condition change */
		// Open condition name change listen
		tvOpenConditionName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both name views share one iLinkDeviceNodes, so tapping either one switches the
				// measurement for both conditions. The value fields keep their text and are
				// re-parsed with the new node's scaling when saving.
				setConditionState(ToolClass.getDeviceType(iLinkDeviceID));
				getConditionNameAndUnit(ToolClass.getDeviceType(iLinkDeviceID));
				setConditionNameAndUnit();

				bIsSave = true;
				saveButtonChange();
			}
		});
		// Close condition name change listen
		tvCloseConditionName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setConditionState(ToolClass.getDeviceType(iLinkDeviceID));
				getConditionNameAndUnit(ToolClass.getDeviceType(iLinkDeviceID));
				setConditionNameAndUnit();

				bIsSave = true;
				saveButtonChange();
			}
		});
		// Open condition symbol change listen
		tvOpenConditionSymbol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a symbol of 0 (no metering link) none of these branches runs, but the form
				// is still marked as changed.
				if (iOpenSymbol == 1) { // 原为 =
					iOpenSymbol = 2; // 改为 >
					setOpenConditionSymbol();
				} else if (iOpenSymbol == 2) { // 原为 >
					iOpenSymbol = 3; // 改为 <
					setOpenConditionSymbol();
				} else if (iOpenSymbol == 3) {// 原为 <
					iOpenSymbol = 1; // 改为 =
					setOpenConditionSymbol();
				}

				bIsSave = true;
				saveButtonChange();
			}
		});
		// Close Condtion symbol change listen
		tvCloseConditionSymbol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iCloseSymbol == 1) { // 原为 =
					iCloseSymbol = 2; // 改为 >
					setCloseConditionSymbol();
				} else if (iCloseSymbol == 2) { // 原为 >
					iCloseSymbol = 3; // 改为 <
					setCloseConditionSymbol();
				} else if (iCloseSymbol == 3) { // 原为 <
					iCloseSymbol = 1; // 改为 =
					setCloseConditionSymbol();
				}

				bIsSave = true;
				saveButtonChange();
			}
		});

		/* Connect Link Device */
		// Connect Link Device with LongClick listen
		tvLinkDevice.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long-click clears the link. If a group was set, it is reset in the shared record
				// and a 't' frame carrying the scene id (low byte, then high byte) is sent, for
				// example 300 → 0x2C, 0x01.
				iLinkDeviceID = 0;
				if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() > 0) {
					MyArrayList.sceneDeviceStateList.get(0).setWhereGroup(0);
					DataSend.hostManagement(false, (byte) 0, (byte) 0x03, new byte[] { 't',
							(byte) (iSysnoId & 0XFF), (byte) (iSysnoId >> 8) });
				}
				// setControlInit resets the fields before setControlSources redraws the widgets
				// from them; in the other order the old values would be shown.
				setControlInit(iLinkDeviceID);
				setControlSources();

				bIsSave = true;
				saveButtonChange();
				return true;
			}
		});

		// Connect Link Device with Click listen
		tvLinkDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If a group is already set, the group list screen opens instead of the device
				// chooser dialog.
				if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() > 0) {
					startActivity(new Intent(SceneDeviceStateNormal.this, SceneDeviceStateLinkList.class));
				} else {
					final AlertDialog setDialog = new AlertDialog.Builder(SceneDeviceStateNormal.this).create();
					setDialog.show();
					setDialog.setCanceledOnTouchOutside(true);
					// 使用window.setContentView,替换整个对话框窗口的布局
					setDialog.getWindow().setContentView(R.layout.menu_list_choice);
					TextView tvTitle = (TextView) setDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
					tvTitle.setText(getResources().getString(R.string.deviceListName));
					Button btCancel = (Button) setDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
					btCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setDialog.cancel();
						}
					});
					ListView lvList = (ListView) setDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
					TextView tvText = (TextView) setDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
					if (LinkListItem.size() == 0) {
						lvList.setVisibility(View.GONE);
						tvText.setVisibility(View.VISIBLE);
					}
					// LinkListItem always ends with the combination entry appended in
					// getAdapterData, so the list has at least one row.
					lvList.setAdapter(listItemAdapter);
					lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Rows store "id" as an Object; it is turned back into an int through
							// its text. The combination row stores 0.
							iLinkDeviceID = Integer.parseInt(LinkListItem.get(position).get("id").toString().trim());
							// is Combination Link
							if (LinkListItem.get(position).get("nameMaster").toString().trim()
									.equals(getResources().getString(R.string.title_Text_SceneCombinationLink))) {
								// The combination row is detected by comparing its display name.
								// It sets group 11 in the shared record and then opens the group
								// list. iLinkDeviceID stays 0.
								MyArrayList.sceneDeviceStateList.get(0).setWhereGroup(11);
								iWhereGroup = MyArrayList.sceneDeviceStateList.get(0).getWhereGroup();

								startActivity(new Intent(SceneDeviceStateNormal.this, SceneDeviceStateLinkList.class));
							}

							// For a device row, this resets the stored values to that type's
							// defaults and redraws the controls before the dialog closes.
							setControlInit(iLinkDeviceID);
							setControlSources();

							bIsSave = true;
							saveButtonChange();

							setDialog.dismiss();
						}
					});
				}
			}
		});

		/* button change listen */
		// Save button listen
		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is cleared first and set again only if parsing fails, so a bad value
				// leaves the button in its "changed" look.
				bIsSave = false;
				saveButtonChange();

				// An empty delay counts as 0; etdelay's watcher has already limited the text to
				// 0..65025.
				String cDelay = etdelay.getText().toString().trim();
				if ("".equals(cDelay))
					iDelay = 0;
				else
					iDelay = Integer.parseInt(cDelay);

				try {
					getConditionValue();
				} catch (NumberFormatException e) {
					bIsSave = true;
					saveButtonChange();
					Toast.makeText(SceneDeviceStateNormal.this,
							getResources().getString(R.string.formatError_Toast), Toast.LENGTH_SHORT).show();
					return;
				}
				// The group is re-read from the record because the long-click handler and the
				// combination entry write it there rather than only in iWhereGroup.
				iWhereGroup = MyArrayList.sceneDeviceStateList.get(0).getWhereGroup();

				// Starts the waiting state; the receiver's waitOver call ends it when a reply
				// broadcast arrives.
				SendWaiting.RunTime(SceneDeviceStateNormal.this);
				// 24 bytes in order: '!', scene id low/high, link id, delay low/high, alarm, on,
				// three zeros, off, open symbol, close symbol, open value low/high, close value
				// low/high, four zeros, node, group. Example: delay 300 → 0x2C, 0x01, and open
				// value 235 → 0xEB, 0x00.
				byte[] bs = new byte[] { '!', (byte) (iSysnoId & 0XFF), (byte) (iSysnoId >> 8), (byte) iLinkDeviceID,
						(byte) (iDelay & 0XFF), (byte) (iDelay >> 8), (byte) iAlarm, (byte) iOn, 0, 0, 0, (byte) iOff,
						(byte) iOpenSymbol, (byte) iCloseSymbol, (byte) (iOpenValue & 0XFF), (byte) (iOpenValue >> 8),
						(byte) (iCloseValue & 0XFF), (byte) (iCloseValue >> 8), 0, 0, 0, 0, (byte) iLinkDeviceNodes,
						(byte) iWhereGroup };

				DataSend.hostManagement(false, (byte) 0, (byte) 0x03, bs);
			}
		});

		/* EditText listen */
		// etdelay
		etdelay.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Stores the text before each edit so afterTextChanged can tell a real change from
				// a no-op.
				cBefore = s.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String cTmp = s.toString().trim();
				if (!"".equals(cTmp)) {
					try {
						// Example: "70000" is over 65025, so the field is reset to "0" with a
						// format-error toast. Text that Integer.parseInt rejects, such as a value
						// too large for an int, is reset the same way.
						if (Integer.parseInt(cTmp) > twoBayteSize) {
							// setText from inside afterTextChanged runs this watcher again.
							// Because "0" differs from the rejected text stored in cBefore, that
							// second pass marks the form as changed.
							etdelay.setText("0");
							Toast.makeText(SceneDeviceStateNormal.this,
									getResources().getString(R.string.formatError_Toast), Toast.LENGTH_SHORT).show();
						} else {
							if (!cTmp.equals(cBefore)) {
								bIsSave = true;
								saveButtonChange();
							}
						}
					} catch (NumberFormatException e) {
						etdelay.setText("0");
						Toast.makeText(SceneDeviceStateNormal.this,
								getResources().getString(R.string.formatError_Toast), Toast.LENGTH_SHORT).show();
					}
				} else {
					// Clearing the field counts as a change, unless it was already empty.
					if (!cTmp.equals(cBefore)) {
						bIsSave = true;
						saveButtonChange();
					}
				}
			}
		});
		// etOpenValue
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

				// Only compares text and does no range check; invalid numbers are caught later by
				// getConditionValue when saving.
				if (!cTmp.equals(cBefore)) {
					bIsSave = true;
					saveButtonChange();
				}
			}
		});
		// etoCloseValue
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

				if (!cTmp.equals(cBefore)) {
					bIsSave = true;
					saveButtonChange();
				}
			}
		});

	}

	/**
	 * 获取Interface数据
	 */
	private void getControlSources() {
		// Every value comes from entry 0 of the shared list, which must exist before this activity
		// starts, because get(0) is called without a size check.
		iSysnoId = MyArrayList.sceneDeviceStateList.get(0).getSysNo();
		iDeviceId = MyArrayList.sceneDeviceStateList.get(0).getDeviceId();
		iLinkDeviceID = MyArrayList.sceneDeviceStateList.get(0).getLinkDeviceId();
		iDelay = MyArrayList.sceneDeviceStateList.get(0).getDelayTime();
		iAlarm = MyArrayList.sceneDeviceStateList.get(0).getAlarm();
		iOn = MyArrayList.sceneDeviceStateList.get(0).getSwitchState1();
		iOff = MyArrayList.sceneDeviceStateList.get(0).getSwitchState2();
		iOpenSymbol = MyArrayList.sceneDeviceStateList.get(0).getWhereLogic1();
		iCloseSymbol = MyArrayList.sceneDeviceStateList.get(0).getWhereLogic2();
		iOpenValue = MyArrayList.sceneDeviceStateList.get(0).getWhereValue1();
		iCloseValue = MyArrayList.sceneDeviceStateList.get(0).getWhereValue2();
		iLinkDeviceNodes = MyArrayList.sceneDeviceStateList.get(0).getDeviceNodeNo();
		iWhereGroup = MyArrayList.sceneDeviceStateList.get(0).getWhereGroup();
		setControlSources();
	}

	/**
	 * 设置从接口获得的数据
	 */
	private void setControlSources() {
		// A positive id means a single device is linked. Otherwise the label shows either the
		// combination text or "no choice", based on the record's group.
		if (iLinkDeviceID > 0) {
			conditionContrloVisible();
			// 获取联动设备名称
			cLinkDeviceName = ToolClass.getDeviceName(iLinkDeviceID, 0);
			tvLinkDevice.setText(cLinkDeviceName);
			// 如果联动设备是安防设备类型
			int iType = ToolClass.getDeviceType(iLinkDeviceID);
			// The security test comes first, so a type it accepts takes this branch even if it
			// would also match one of the metering types below.
			if (ToolClass.isSecurityDevice(iType)) {
				// The delay label depends on the control source's type, not the link's: one label
				// when it equals byteConvertInt(0x07), the other label for any other type.
				if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 0x07))
					tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
				else
					tvdelay.setText(getResources().getString(R.string.overTimeSeconds));

				cbAlarm.setVisibility(View.VISIBLE);
				if (iAlarm == 0)
					cbAlarm.setChecked(false);
				else if (iAlarm == 1)
					cbAlarm.setChecked(true);

				// Security links have no numeric condition, so both condition rows are hidden and
				// the colour-change row is shown.
				conditionContrloGone();
				layoutColorChange.setVisibility(View.VISIBLE);
			} else if (iType == ToolClass.byteConvertInt((byte) 0x04)) {
				// 电源开关
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(ToolClass.byteConvertInt((byte) 0x04));
				layoutColorChange.setVisibility(View.GONE);
			} else if (iType == ToolClass.byteConvertInt((byte) 0x05)) {
				// 温湿度
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(ToolClass.byteConvertInt((byte) 0x05));
				layoutColorChange.setVisibility(View.GONE);
			} else if (iType == ToolClass.byteConvertInt((byte) 0x16)) {
				// 空气检测
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(ToolClass.byteConvertInt((byte) 0x16));
				layoutColorChange.setVisibility(View.GONE);
			} else {
				// A linked id whose type is neither security nor one of the three metering types
				// is shown with the "no choice" text and without conditions.
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
				cbAlarm.setVisibility(View.GONE);
				conditionContrloGone();
				layoutColorChange.setVisibility(View.VISIBLE);
			}
			// 显示条件相关数据
			setConditionNameAndUnit(); // 显示条件名称和单位
			setOpenConditionSymbol(); // 显示条件符号
			setCloseConditionSymbol(); // 显示条件符号
			// These run for every linked id, even when the rows are hidden. setConditionValue
			// writes nothing for types other than 0x04, 0x05 and 0x16.
			setConditionValue(); // 显示条件具体数值

		} else {
			if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() > 0) {
				tvLinkDevice.setText(R.string.title_Text_SceneCombinationLink);
				if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 0x07))
					tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
				else
					tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
			} else
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);

			// Groups 1 to 4 show the link label in red, any other group in the yellow font colour;
			// onRestart repeats the same test.
			if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 1
					|| MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 2
					|| MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 3
					|| MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 4)
				tvLinkDevice.setTextColor(Color.RED);
			else
				tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));

			cbAlarm.setVisibility(View.GONE);
			conditionContrloGone();
			layoutColorChange.setVisibility(View.VISIBLE);
		}
		// After initEvent has run, this setText triggers etdelay's watcher, and the setChecked
		// calls below trigger the box listeners.
		etdelay.setText(String.valueOf(iDelay));
		// iOn 0 clears both cbOn and cbShazam; 1 checks cbOn and 2 checks cbShazam. Any other
		// value leaves both boxes as they were.
		if (iOn == 0) {
			cbOn.setChecked(false);
			cbShazam.setChecked(false);
		} else {
			if (iOn == 1)
				cbOn.setChecked(true);
			else if (iOn == 2)
				cbShazam.setChecked(true);
		}
		if (iOff == 0)
			cbOff.setChecked(false);
		else
			cbOff.setChecked(true);
		tvTitle.setText(cTitleName);

		// 根据控制源，设置不同CheckBox文字
		switch (iSourceType) {
		case 0: // Device source
			if (ToolClass.isSecurityDevice(ToolClass.getDeviceType(iDeviceId))) {
				cbOn.setText(R.string.setDefense);
				cbOff.setText(R.string.cancelDefense);
				cbShazam.setText(R.string.secutityFortificationLifting);
			} else if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 0x16)) {
				cbOn.setText(R.string.autoBt);
				cbOff.setText(R.string.closeBt);
			}
			break;
		case 12: // Device Group source
			if (ToolClass.isSecurityGroup(ToolClass.getDeviceGroupType(iDeviceId))) {
				cbOn.setText(R.string.setDefense);
				cbOff.setText(R.string.cancelDefense);
				cbShazam.setText(R.string.secutityFortificationLifting);
			}
			break;
		}

		// When the control source's type equals byteConvertInt(0x07), the off box and the whole
		// close-condition row are hidden, and they stay hidden for the rest of this activity.
		if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 0x07)) {
			cbOff.setVisibility(View.GONE);
			tvCloseConditionName.setVisibility(View.GONE);
			tvCloseConditionSymbol.setVisibility(View.GONE);
			etCloseConditionValue.setVisibility(View.GONE);
			tvCloseConditionUnit.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据联动设备类型获取条件名称和单位
	 */
	private void getConditionNameAndUnit(int iDeviceType) {
		// Matches the raw values 0x04, 0x05 and 0x16. A type or node with no case leaves
		// cConditionName and cConditionUnit unchanged from earlier calls.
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
	 * 修改iLinkDeviceNodes标号
	 */
	private void setConditionState(int mType) {
		// Type 0x16 cycles 1→2→3→4→5→1; every other type swaps 1 and 2. A value outside these
		// cycles stays unchanged.
		switch (mType) {
		default:
			if (iLinkDeviceNodes == 1) // 原为开启条件1
				iLinkDeviceNodes = 2; // 改为开启条件2
			else if (iLinkDeviceNodes == 2) // 原为开启条件2
				iLinkDeviceNodes = 1; // 改为开启条件1
			break;
		case 0x16:
			if (iLinkDeviceNodes == 1) // 原为开启条件1
				iLinkDeviceNodes = 2; // 改为开启条件2
			else if (iLinkDeviceNodes == 2) // 原为开启条件2
				iLinkDeviceNodes = 3; // 改为开启条件3
			else if (iLinkDeviceNodes == 3) // 原为开启条件3
				iLinkDeviceNodes = 4; // 改为开启条件4
			else if (iLinkDeviceNodes == 4) // 原为开启条件4
				iLinkDeviceNodes = 5; // 改为开启条件5
			else if (iLinkDeviceNodes == 5) // 原为开启条件5
				iLinkDeviceNodes = 1; // 改为开启条件1
			break;
		}
	}

	/**
	 * 设置联动设备的名称、单位
	 */
	private void setConditionNameAndUnit() {
		// The open and close rows always show the same measurement name and unit, because both use
		// one iLinkDeviceNodes.
		tvOpenConditionName.setText(cConditionName);
		tvOpenConditionUnit.setText(cConditionUnit);
		tvCloseConditionName.setText(cConditionName);
		tvCloseConditionUnit.setText(cConditionUnit);
	}

	/**
	 * 设置开启条件符号
	 */
	private void setOpenConditionSymbol() {
		// Applied both at load time and after each symbol tap. Value 0 leaves whatever text was
		// already there.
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
	 * 设置关闭条件符号
	 */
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
		}
	}

	/**
	 * 设置联动设备条件数值
	 */
	private void setConditionValue() {
		// Turns stored integers into text. Examples: type 0x05 value 25 → "25.0", shown unscaled;
		// 0x16 TVOC 125 → "1.25"; 0x16 temperature 235 → "23.5"; 0x04 and 0x16 PM2.5/CO2 show the
		// integer as-is.
		int iType = ToolClass.getDeviceType(iLinkDeviceID);
		switch (iType) {
		case 0x04: // 电源开关
			etOpenConditionValue.setText(String.valueOf(iOpenValue));
			etCloseConditionValue.setText(String.valueOf(iCloseValue));
			break;
		case 0x05: // 温湿度
			// Locale.US fixes the decimal separator as '.', so Float.parseFloat can read the text
			// back when saving.
			DecimalFormat formatTemHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));// 构造方法的字符格式这里如果小数不足1位（0.0），会以0补足.
			etOpenConditionValue.setText(formatTemHumValue.format((float) iOpenValue));
			etCloseConditionValue.setText(formatTemHumValue.format((float) iCloseValue));
			break;
		case 0x16: // 空气检测
			// case 1 PM2.5 不用放大
			// case 2 CO2 不用放大
			// case 3 TVOC 放大100倍 需要/100
			// case 4 Temperature 放大10倍 需要/10
			// case 5 Humidity 放大10倍 需要/10
			switch (iLinkDeviceNodes) {
			case 1: // PM2.5
				etOpenConditionValue.setText(String.valueOf(iOpenValue));
				etCloseConditionValue.setText(String.valueOf(iCloseValue));
				break;
			case 2: // CO2
				etOpenConditionValue.setText(String.valueOf(iOpenValue));
				etCloseConditionValue.setText(String.valueOf(iCloseValue));
				break;
			case 3:
				// TVOC
				DecimalFormat formatTvocValue = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				// TVOC is stored multiplied by 100; getConditionValue multiplies the parsed float
				// by 100 again.
				float mTvocOpen = (float) iOpenValue / 100;
				etOpenConditionValue.setText(formatTvocValue.format(mTvocOpen));
				float mTvocClose = (float) iCloseValue / 100;
				etCloseConditionValue.setText(formatTvocValue.format(mTvocClose));
				break;
			case 4:
				// Temperature
				DecimalFormat formatTemValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
				float mTemOpen = (float) iOpenValue / 10;
				etOpenConditionValue.setText(formatTemValue.format(mTemOpen));
				float mTemClose = (float) iCloseValue / 10;
				etCloseConditionValue.setText(formatTemValue.format(mTemClose));
				break;
			case 5:
				// Humidity
				DecimalFormat formatHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
				float mHumOpen = (float) iOpenValue / 10;
				etOpenConditionValue.setText(formatHumValue.format(mHumOpen));
				float mHumClose = (float) iCloseValue / 10;
				etCloseConditionValue.setText(formatHumValue.format(mHumClose));
				break;
			}
			break;
		}
	}

	/**
	 * 获取联动设备条件数值
	 */
	private void getConditionValue() {
		// The reverse of setConditionValue. The float is cast to int, which drops the fraction:
		// temperature "23.57" on 0x16 gives 235, and "25.9" on 0x05 gives 25. An empty field
		// counts as 0. Other text that Float.parseFloat rejects throws NumberFormatException for
		// types 0x04, 0x05 and 0x16, and the save handler catches it. Other link types leave
		// both values unchanged.
		String mOpenConditionValue = etOpenConditionValue.getText().toString().trim();
		String mCloseConditionValue = etCloseConditionValue.getText().toString().trim();
		if ("".equals(mOpenConditionValue))
			mOpenConditionValue = "0";
		if ("".equals(mCloseConditionValue))
			mCloseConditionValue = "0";

		int iType = ToolClass.getDeviceType(iLinkDeviceID);
		switch (iType) {
		case 0x04: // 电源开关
			iOpenValue = (int) Float.parseFloat(mOpenConditionValue);
			iCloseValue = (int) Float.parseFloat(mCloseConditionValue);
			break;
		case 0x05: // 温湿度
			iOpenValue = (int) Float.parseFloat(mOpenConditionValue);
			iCloseValue = (int) Float.parseFloat(mCloseConditionValue);
			break;
		case 0x16: // 空气检测
			// case 1 PM2.5 不用放大
			// case 2 CO2 不用放大
			// case 3 TVOC 放大100倍 需要*100
			// case 4 Temperature 放大10倍 需要*10
			// case 5 Humidity 放大10倍 需要*10
			switch (iLinkDeviceNodes) {
			case 1: // PM2.5
				iOpenValue = (int) Float.parseFloat(mOpenConditionValue);
				iCloseValue = (int) Float.parseFloat(mCloseConditionValue);
				break;
			case 2: // CO2
				iOpenValue = (int) Float.parseFloat(mOpenConditionValue);
				iCloseValue = (int) Float.parseFloat(mCloseConditionValue);
				break;
			case 3:
				// TVOC
				iOpenValue = (int) (Float.parseFloat(mOpenConditionValue) * 100);
				iCloseValue = (int) (Float.parseFloat(mCloseConditionValue) * 100);
				break;
			case 4:
				// Temperature
				iOpenValue = (int) (Float.parseFloat(mOpenConditionValue) * 10);
				iCloseValue = (int) (Float.parseFloat(mCloseConditionValue) * 10);
				break;
			case 5:
				// Humidity
				iOpenValue = (int) (Float.parseFloat(mOpenConditionValue) * 10);
				iCloseValue = (int) (Float.parseFloat(mCloseConditionValue) * 10);
				break;
			}
			break;
		}
	}

	/**
	 * 隐藏条件Layout
	 */
	private void conditionContrloGone() {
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
	 * 显示条件Layout
	 */
	private void conditionContrloVisible() {
		tvOpenConditionName.setVisibility(View.VISIBLE);
		tvOpenConditionSymbol.setVisibility(View.VISIBLE);
		etOpenConditionValue.setVisibility(View.VISIBLE);
		tvOpenConditionUnit.setVisibility(View.VISIBLE);
		tvCloseConditionName.setVisibility(View.VISIBLE);
		tvCloseConditionSymbol.setVisibility(View.VISIBLE);
		etCloseConditionValue.setVisibility(View.VISIBLE);
		tvCloseConditionUnit.setVisibility(View.VISIBLE);
	}

	/**
	 * 把存在的联动设备放到Adapter里
	 */
	private void getAdapterData() {
		// Rebuilt from MyArrayList.deviceList once in onCreate. Only devices that
		// ToolClass.isLinkDevice accepts are added, and their keys are read by the adapter and the
		// dialog's click handler.
		LinkListItem.clear();
		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
			if (ToolClass.isLinkDevice(MyArrayList.deviceList.get(i).getDeviceType())) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", MyArrayList.deviceList.get(i).getDeviceId());
				map.put("deviceType", MyArrayList.deviceList.get(i).getDeviceType());
				map.put("pointCount", MyArrayList.deviceList.get(i).getDeviceNodes());
				map.put("icon",
						ToolClass.getDeviceIcon(MyArrayList.deviceList.get(i).getDeviceMode(),
								MyArrayList.deviceList.get(i).getDeviceType(),
								MyArrayList.deviceList.get(i).getDeviceIcon(),
								MyArrayList.deviceList.get(i).getDeviceNodes()));
				map.put("nameMaster",
						ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 0));
				// The offline text here is also what getView compares against to colour the state
				// red, so the two must use the same string resource.
				map.put("stateOne",
						MyArrayList.deviceList.get(i).getDeviceOnline() > 0 ? "" : getResources().getString(R.string.notOnline));

				LinkListItem.add(map);
			}
		}
		// The combination row is always appended last, with id 0, and is recognised later by its
		// name.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", 0);
		map.put("deviceType", 0);
		map.put("pointCount", 0);
		map.put("icon", R.drawable.device_group);
		map.put("nameMaster", getResources().getString(R.string.title_Text_SceneCombinationLink));
		map.put("stateOne", "");
		LinkListItem.add(map);
	}

	/**
	 * 设置adapter
	 */
	private void getAdapter() {
		// getItem and getItemId are not used by the dialog: the click handler reads LinkListItem
		// directly by position.
		listItemAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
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
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs
				// only when a row is first inflated.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(SceneDeviceStateNormal.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView) convertView.findViewById(R.id.deviceItemStateOneTv);
					convertView.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) LinkListItem.get(position).get("icon")));
				holder.itemNameMaster.setText(LinkListItem.get(position).get("nameMaster").toString().trim());
				holder.itemViewOne.setText(LinkListItem.get(position).get("stateOne").toString().trim());
				String cStr = getResources().getString(R.string.notOnline);
				if (cStr.equals(LinkListItem.get(position).get("stateOne").toString().trim()))
					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));

				return convertView;
			}
		};
	}

	/**
	 * Cached child views of one item_device row, stored as that row's tag.
	 */
	private class ViewHolder {
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
	}

	/**
	 * 根据联动设备类型，设置联动设备数据为初始化
	 */
	private void setControlInit(int iLinkDeviceID) {
		// The parameter shadows the field with the same name; the field itself is set by the
		// callers. Only the value fields are reset here; the widgets follow on the next
		// setControlSources call.
		iDelay = 0;
		iAlarm = 0;
		iOn = 0;
		iOff = 0;
		iOpenValue = 0;
		iCloseValue = 0;
		tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
		int iType = ToolClass.getDeviceType(iLinkDeviceID);
		// Metering types default to "=" and node 1. Type 0 and security links get symbol 0, so no
		// symbol is drawn. Security links also default the alarm to on.
		if (iType == 0x00) {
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
			iOpenSymbol = 0;
			iCloseSymbol = 0;
			iLinkDeviceNodes = 1;
			iAlarm = 1;
			if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 0x07))
				tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
			else
				tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
		}
	}

	/**
	 * 保存联动设备按钮： 有变动：变为保存背景 无变动：变为普通背景
	 */
	private void saveButtonChange() {
		// Picks the save button background from bIsSave; every place that changes the flag calls
		// this right after.
		if (bIsSave)
			btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
		else
			btSave.setBackgroundResource(R.drawable.bt_black_bg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver in onCreate.
		unregisterReceiver(ReceiverSceneNormalState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads the shared record's group when coming back to this screen, for example from
		// SceneDeviceStateLinkList, and redraws the link label and its colour to match.
		if (iLinkDeviceID < 1 && MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 0) {
			tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
		}
		if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 1
				|| MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 2
				|| MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 3
				|| MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 4)
			tvLinkDevice.setTextColor(Color.RED);
		else
			tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
	}

	/**
	 * 服务器广播过来的信息
	 */
	private class BroadcastSceneNormalState extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 情景普通动作，联动动作保存成功消息
			boolean bSave = intent.getBooleanExtra("Broadcast_Save", false);
			// A confirmed save ends the wait and marks the form as saved.
			if (bSave) {
				SendWaiting.waitOver();
				bIsSave = false;
				saveButtonChange();
			}

			// 普通提示消息
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// One intent may carry both extras; a non-empty message also ends the wait, then shows
			// as a toast.
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Toast.makeText(SceneDeviceStateNormal.this, cMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
