/*
 * Edits one scene entry that drives an infrared transmitter: a linked device with an optional
 * sensor condition, a delay, an alarm flag and an on switch, plus a list of remote-key actions
 * padded to twenty rows. The entry is read from index 0 of the shared
 * MyArrayList.sceneDeviceStateLists, and the key rows from MyArrayList.sceneIrtransStateSubLists.
 * Changes are sent to the host as byte frames through DataSend.hostManagement. Replies arrive as
 * intents on the SCENE_IRTRANS_STATE_ACTION receiver, which chains the start-up requests: the
 * power-switch list reply triggers the key-list request, whose reply builds or refreshes the list.
 * Key-row edits set a change flag on the shared entry, and a background thread uploads flagged
 * entries one frame at a time.
 */
package com.peldebex.main.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_SceneIrtransStateSubList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.electrical.DeviceRemoteListOperation;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.View_SceneIrtransStateSubItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SceneIrtransState extends Activity {
	/**
	 * Only intents with this action reach BroadcastSceneIrtransState, and the extras on each
	 * intent decide which of its blocks run.
	 */
	public static final String SCENE_IRTRANS_STATE_ACTION = "com.ka.action.SCENE_IRTRANS_STATE_ACTION";
	
	/**
	 * True until the first key-list reply arrives. While true, getIrtransPowerSwitchList shows the
	 * waiting indicator, and that reply builds the adapter instead of refreshing it.
	 */
	private boolean isInit = true;
	/**
	 * Unsaved-changes flag. Every edit handler sets it, a Broadcast_Save intent clears it, and it
	 * is read only by saveButtonChange to pick the button background.
	 */
	private boolean bIsSave = false;
	/**
	 * Set when this screen opens SceneDeviceListLinkList, so onRestart can tell that it is
	 * returning from that screen and reset the label if the group was cleared there.
	 */
	private boolean isWhereGroup = false;
	/**
	 * Trimmed text captured in beforeTextChanged. The three text watchers share it, which works
	 * because each edit runs its before and after callbacks back to back on the UI thread.
	 */
	private String cBefore = "";
	/**
	 * Upper bound for the delay field. The delay watcher resets larger entries to 0, so the value
	 * fits the two delay bytes of the save frame.
	 */
	private int twoBayteSize = 65025;
	private String cTitleName = "";
	private int iSysnoId = 0;
	private int iFsysnoId = 0;
	private int iDeviceId = 0;
	private int iOn = 0;
	private int iOpenRemoteKeyId = 0;
	private int iCloseRemoteKeyId = 0;
	private String cOpenRemoteKeyName = "";
	/**
	 * 0 means no single linked device is chosen. A positive id makes setControlSources show the
	 * controls for that device's type.
	 */
	private int iLinkDeviceId = 0;
	private String cLinkDeviceName = "";
	private int iDelay = 0;
	private int iAlarm = 0;
	private String cConditionName = "";
	private int iOpenSymbol = 0;
	private int iCloseSymbol = 0;
	private int iOpenValue = 0;
	private int iCloseValue = 0;
	private String cConditionUnit = "";
	/**
	 * Sensor node of the linked device. It selects the condition name, unit and value scaling, and
	 * setConditionState cycles it.
	 */
	private int iLinkDeviceNodes = 0;
	/**
	 * Copy of the shared whereGroup value, sent as the last byte of the save frame.
	 */
	private int iWhereGroup = 0;
	/**
	 * Row of the key list that the latest row action targeted. The delay dialog, the delete reply
	 * and the key-pick broadcast all act on this index. A value at or past the entry count means a
	 * blank padding row.
	 */
	private int iNowPosition = 0;
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private TextView tvLinkDevice = null;
	private TextView tvdelay = null;
	private EditText etdelay = null;
	private CheckBox cbAlarm = null;
	private CheckBox cbOn = null, cbOff = null;
	private TextView tvOpenConditionName = null;
	private TextView tvOpenConditionSymbol = null;
	private EditText etOpenConditionValue = null;
	private TextView tvOpenConditionUnit = null;
	private TextView tvCloseConditionName = null;
	private TextView tvCloseConditionSymbol = null;
	private EditText etCloseConditionValue = null;
	private TextView tvCloseConditionUnit = null;
	private ListView lvSub = null;
	private Button btSave = null;
	
	private BroadcastSceneIrtransState ReceiverSceneIrtransState = null;
	
	/**
	 * Rows for the link-device dialog, rebuilt by getAdapterData.
	 */
	private List<HashMap<String, Object>> linkListItem = new ArrayList<HashMap<String,Object>>();
	/**
	 * Rows for the key list: one per shared entry, then blank rows up to 20.
	 */
	private List<HashMap<String, Object>> subListItem = new ArrayList<HashMap<String,Object>>();
	private BaseAdapter linkListItemAdapter = null;
	private listSubAdapter subListItemAdapter = null;
	private AlertDialog setDialog = null;
	private AlertDialog delayRepeatDialog = null;
	private AlertDialog sortDialog = null;
	private AlertDialog confirmDialog = null;
	/**
	 * Most recent upload thread started by saveSubListThread. The receiver interrupts it to cut
	 * short its wait between frames.
	 */
	private Thread addUpTheard = null;
	private ArrayAdapter<String> adapterSort = null;
	private String[] arrSort = null;
	
	/**
	 * The order of these calls matters. Views must be found before getControlSources fills them,
	 * and the link adapter must exist before the link dialog can open. getIrtransPowerSwitchList
	 * starts the request chain that ends in building the key list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_irtrans_state); 
		// Stores this activity in the shared static context field; onRestart sets it again when
		// the screen comes back to the front.
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);

		cTitleName = getIntent().getStringExtra("titleName");
		initControl();
		getControlSources();
		getAdapter();
		initEvent();
		getIrtransPowerSwitchList();
		
		ReceiverSceneIrtransState = new BroadcastSceneIrtransState();
		IntentFilter sceneIrtransStateActionFilter = new IntentFilter();
		sceneIrtransStateActionFilter.addAction(SCENE_IRTRANS_STATE_ACTION);
		// From Android 13 a runtime receiver must state whether other apps may reach it, and
		// RECEIVER_NOT_EXPORTED limits it to this app. Older versions instead require senders to
		// hold the app's BROADCAST permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(ReceiverSceneIrtransState, sceneIrtransStateActionFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(ReceiverSceneIrtransState, sceneIrtransStateActionFilter, Manifest.permission.BROADCAST, null);
		}
	}
	/**
	 * Binds the views and fixes the layout. Only the open condition row is ever shown; the close
	 * row and the off checkbox stay hidden. Both condition values accept at most four characters
	 * of decimal input, such as "23.5".
	 */
	private void initControl() {
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_SceneIrtransState);
		btReturn = (Button)findViewById(R.id.Bt_Return_SceneIrtransState);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_SceneIrtransState);
		tvLinkDevice = (TextView)findViewById(R.id.Tv_linkValue_SceneIrtransState);
		tvdelay = (TextView)findViewById(R.id.Tv_delay_SceneIrtransState);
		etdelay = (EditText)findViewById(R.id.Et_delay_SceneIrtransState);
		cbAlarm = (CheckBox)findViewById(R.id.Cb_alarm_SceneIrtransState);
		cbOn = (CheckBox)findViewById(R.id.Cb_on_SceneIrtransState);
		cbOff = (CheckBox)findViewById(R.id.Cb_off_SceneIrtransState);
		tvOpenConditionName = (TextView)findViewById(R.id.Tv_Name_Open_SceneIrtransState);
		tvOpenConditionSymbol = (TextView)findViewById(R.id.Tv_Symbol_Open_SceneIrtransState);
		etOpenConditionValue = (EditText)findViewById(R.id.Et_Value_Open_SceneIrtransState);
		tvOpenConditionUnit = (TextView)findViewById(R.id.Tv_Unit_Open_SceneIrtransState);
		tvCloseConditionName = (TextView)findViewById(R.id.Tv_Name_Close_SceneIrtransState);
		tvCloseConditionSymbol = (TextView)findViewById(R.id.Tv_Symbol_Close_SceneIrtransState);
		etCloseConditionValue = (EditText)findViewById(R.id.Et_Value_Close_SceneIrtransState);
		tvCloseConditionUnit = (TextView)findViewById(R.id.Tv_Unit_Close_SceneIrtransState);
		lvSub = (ListView)findViewById(R.id.Lv_Sub_SceneIrtransState);
		btSave = (Button)findViewById(R.id.Bt_Save_SceneIrtransState);
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		
		// Nothing in this class shows these views again, yet iCloseSymbol and iCloseValue are
		// still written into the save frame.
		cbOff.setVisibility(View.GONE);
		tvCloseConditionName.setVisibility(View.GONE);
		tvCloseConditionSymbol.setVisibility(View.GONE);
		etCloseConditionValue.setVisibility(View.GONE);
		tvCloseConditionUnit.setVisibility(View.GONE);
		etOpenConditionValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		etOpenConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		etCloseConditionValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		etCloseConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
	/**
	 * Wires every control. Each edit handler ends by setting bIsSave and calling saveButtonChange,
	 * so the save button shows that changes are pending.
	 */
	private void initEvent() {
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cbOn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// iOn becomes byte 7 of the save frame, and the key list is visible only while the
				// switch is checked.
				if (isChecked) {
					iOn = 1;
				} else {
					iOn = 0;
				}
				if (cbOn.isChecked()) {
					lvSub.setVisibility(View.VISIBLE);
				} else {
					lvSub.setVisibility(View.GONE);
				}
				bIsSave = true;
				saveButtonChange();
			}
		});
		cbAlarm.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				iAlarm = isChecked ? 1 : 0;
				bIsSave = true;
				saveButtonChange();
			}
		});
		// Tapping the condition name moves to the next sensor node for the linked device's type.
		// It then redraws the name and unit for that node.
		tvOpenConditionName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setConditionState(InitOther.getDeviceType(iLinkDeviceId));
				getConditionNameAndUnit(InitOther.getDeviceType(iLinkDeviceId));
				setConditionNameAndUnit();
				
				bIsSave = true;
				saveButtonChange();
			}
		});
		tvCloseConditionName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setConditionState(InitOther.getDeviceType(iLinkDeviceId));
				getConditionNameAndUnit(InitOther.getDeviceType(iLinkDeviceId));
				setConditionNameAndUnit();
				
				bIsSave = true;
				saveButtonChange();
			}
		});
		// Cycles the comparison 1 (=) to 2 (>) to 3 (<) and back to 1. A symbol of 0, which
		// setControlInit uses for types without conditions, matches no branch and stays 0, but the
		// page is still marked unsaved.
		tvOpenConditionSymbol.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
		// A long press clears the link by setting the device id to 0. If a combination group was
		// active, the group is reset locally and the host receives command 0x74 with the entry's
		// sysno, low byte first.
		tvLinkDevice.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				iLinkDeviceId = 0;
				
				if (MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() > 0) {
					MyArrayList.sceneDeviceStateLists.get(0).setWhereGroup(0);
					DataSend.hostManagement(false, (byte) 0, (byte) 0x03, new byte[]{0x74, (byte) (iSysnoId & 0xFF), (byte) (iSysnoId >> 8)});
				}
				setControlInit(iLinkDeviceId);
				setControlSources();
				
				bIsSave = true;
				saveButtonChange();
				return true;
			}
		});
		// When a group is active, the tap goes straight to the group screen. Otherwise a dialog
		// lists linkListItem, whose last row is the combination entry that getAdapterData appends.
		tvLinkDevice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() > 0) {
					startActivity(new Intent(SceneIrtransState.this, SceneDeviceListLinkList.class));
					isWhereGroup = true;
				} else {
					setDialog = new AlertDialog.Builder(SceneIrtransState.this).create();
					setDialog.show();
					setDialog.setCanceledOnTouchOutside(true);
					setDialog.getWindow().setContentView(R.layout.menu_linkdevice);
					ListView mList = (ListView)setDialog.getWindow().findViewById(R.id.Lv_SceneLinkDevice);
					TextView mText = (TextView)setDialog.getWindow().findViewById(R.id.Tv_None_Dailog_SceneLinkDevice);
					if (linkListItem.size() == 0) {
						mList.setVisibility(View.GONE);
						mText.setVisibility(View.VISIBLE);
					}
					mList.setAdapter(linkListItemAdapter);
					mList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The "" key holds the device id, which is 0 for the combination row.
							iLinkDeviceId = (Integer) linkListItem.get(position).get("");
							
							// The combination row is recognised by its display name, not its id.
							// Choosing it sets whereGroup to 11 before the group screen opens.
							if (linkListItem.get(position).get("nameMaster").toString().trim().equals(getResources().getString(R.string.title_Text_SceneCombinationLink))) {
								MyArrayList.sceneDeviceStateLists.get(0).setWhereGroup(11);
								iWhereGroup = MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup();
								startActivity(new Intent(SceneIrtransState.this, SceneDeviceListLinkList.class));
								isWhereGroup = true;
							}
							// setControlInit resets the values to the new device's defaults, then
							// setControlSources redraws the controls from them.
							setControlInit(iLinkDeviceId);
							setControlSources();
							
							setDialog.dismiss();
						}
					});
				}
				
				// This runs on every tap, including when the dialog is later dismissed without a
				// choice.
				bIsSave = true;
				saveButtonChange();
			}
		});
		// Builds the 24-byte save frame from the working fields. The inputs are read first. A
		// condition value that does not parse shows a toast and returns before the waiting
		// indicator starts or anything is sent.
		btSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String cDelay = etdelay.getText().toString().trim();
				// An empty delay counts as 0. The delay watcher has already replaced text that is
				// not an int or exceeds 65025.
				iDelay = "".equals(cDelay) ? 0 : Integer.parseInt(cDelay);
				try {
					getConditionValue();
				} catch (NumberFormatException e) {
					Utils.showToast(SceneIrtransState.this, getResources().getString(R.string.formatError_Toast));
					return;
				}
				iWhereGroup = MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup();

				SendWaiting.RunTime(SceneIrtransState.this);
				
				byte[] bs = new byte[24];
				bs[0] = (byte) 0x21;
				// Two-byte fields go low byte first: sysno 300 (0x012C) is sent as 0x2C, then
				// 0x01.
				bs[1] = (byte) (iSysnoId & 0xFF);
				bs[2] = (byte) (iSysnoId >> 8);
				// Only the low 8 bits of the link device id go into this byte, so id 260 is sent
				// as 4.
				bs[3] = (byte) iLinkDeviceId;
				bs[4] = (byte) (iDelay & 0xFF);
				bs[5] = (byte) (iDelay >> 8);
				bs[6] = (byte) iAlarm;
				bs[7] = (byte) iOn;
				// Reserve Byte ==> bs[8] ~ bs[11]
				bs[12] = (byte) iOpenSymbol;
				bs[13] = (byte) iCloseSymbol;
				// Condition values are the scaled integers from getConditionValue: a temperature
				// of 23.5 on type 22 node 4 is sent as 235 (0xEB, 0x00).
				bs[14] = (byte) (iOpenValue & 0xFF);
				bs[15] = (byte) (iOpenValue >> 8);
				bs[16] = (byte) (iCloseValue & 0xFF);
				bs[17] = (byte) (iCloseValue >> 8);
				bs[18] = (byte) (iOpenRemoteKeyId & 0xFF);
				bs[19] = (byte) (iOpenRemoteKeyId >> 8);
				bs[20] = (byte) (iCloseRemoteKeyId & 0xFF);
				bs[21] = (byte) (iCloseRemoteKeyId >> 8);
				// The node picks which sensor reading the condition applies to, and whereGroup in
				// the last byte carries the combination-group choice.
				bs[22] = (byte) iLinkDeviceNodes;
				bs[23] = (byte) iWhereGroup;
				DataSend.hostManagement(false, (byte) 0, (byte) 0x03, bs);
			}
		});
		etdelay.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				cBefore = s.toString().trim();
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text above 65025, or text that is not an int, is replaced with "0" and
				// a toast is shown. That setText re-enters this watcher with "0", which passes the
				// checks and, because it differs from the captured text, marks the page unsaved.
				String cTmp = s.toString().trim();
				if (!"".equals(cTmp)) {
					try {
						if (Integer.parseInt(cTmp) > twoBayteSize) {
							etdelay.setText("0");
							Utils.showToast(SceneIrtransState.this, getResources().getString(R.string.formatError_Toast));
						} else {
							// Only a real change marks the page unsaved, since setText with
							// identical text still fires the watcher.
							if (!cTmp.equals(cBefore)) {
								bIsSave = true;
								saveButtonChange();
							}
						}
					} catch (NumberFormatException e) {
						etdelay.setText("0");
						Utils.showToast(SceneIrtransState.this, getResources().getString(R.string.formatError_Toast));
					}
				} else {
					if (!cTmp.equals(cBefore)) {
						bIsSave = true;
						saveButtonChange();
					}
				}
			}
		});
		etOpenConditionValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				cBefore = s.toString().trim();
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Condition text is only compared here. Parsing and scaling wait for
				// getConditionValue when the user saves.
				String cTmp = s.toString().trim();
				
				if (!cTmp.equals(cBefore)) {
					bIsSave = true;
					saveButtonChange();
				}
			}
		});
		etCloseConditionValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				cBefore = s.toString().trim();
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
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
	 * Copies the entry at index 0 of the shared scene list into the working fields, so that list
	 * must hold an entry before this screen opens. The on-switch label comes from resources, and
	 * the controls are then drawn.
	 */
	private void getControlSources() {
		iSysnoId = MyArrayList.sceneDeviceStateLists.get(0).getSysNo();
		iFsysnoId = MyArrayList.sceneDeviceStateLists.get(0).getFSysNo();
		iDeviceId = MyArrayList.sceneDeviceStateLists.get(0).getDeviceId();
		iLinkDeviceId = MyArrayList.sceneDeviceStateLists.get(0).getLinkDeviceId();
		iDelay = MyArrayList.sceneDeviceStateLists.get(0).getDelayTime();
		iAlarm = MyArrayList.sceneDeviceStateLists.get(0).getAlarm();
		iOn = MyArrayList.sceneDeviceStateLists.get(0).getSwitchState1();
		iOpenSymbol = MyArrayList.sceneDeviceStateLists.get(0).getWhereLogic1();
		iCloseSymbol = MyArrayList.sceneDeviceStateLists.get(0).getWhereLogic2();
		iOpenValue = MyArrayList.sceneDeviceStateLists.get(0).getWhereValue1();
		iCloseValue = MyArrayList.sceneDeviceStateLists.get(0).getWhereValue2();
		iOpenRemoteKeyId = MyArrayList.sceneDeviceStateLists.get(0).getSwitchValue1();
		iCloseRemoteKeyId = MyArrayList.sceneDeviceStateLists.get(0).getSwitchValue2();
		iLinkDeviceNodes = MyArrayList.sceneDeviceStateLists.get(0).getDeviceNodeNo();
		iWhereGroup = MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup();
		cOpenRemoteKeyName = getResources().getString(R.string.openBt);
		
		setControlSources();
	}
	/**
	 * Draws every control from the working fields. With a linked device: types that
	 * InitOther.isSecurityDevice accepts hide the delay and the conditions and show the alarm box;
	 * types 4, 5 and 22 show the condition row; any other type shows the no-choice label. Without
	 * a linked device, the label shows either the combination group or no choice.
	 */
	private void setControlSources() {
		tvdelay.setVisibility(View.VISIBLE);
		etdelay.setVisibility(View.VISIBLE);
		if (iLinkDeviceId > 0) {
			conditionContrloVisible();
			
			cLinkDeviceName = InitOther.getDeviceName(iLinkDeviceId, 0);
			tvLinkDevice.setText(cLinkDeviceName);
			int iType = InitOther.getDeviceType(iLinkDeviceId);
			if (InitOther.isSecurityDevice(iType)) {
				tvdelay.setVisibility(View.GONE);
				etdelay.setVisibility(View.GONE);
				cbAlarm.setVisibility(View.VISIBLE);
				// An iAlarm value other than 0 or 1 leaves the box as it was.
				if (iAlarm == 0) {
					cbAlarm.setChecked(false);
				} else if (iAlarm == 1) {
					cbAlarm.setChecked(true);
				}
				conditionContrloGone();
			} else if (iType == InitOther.byteConvertInt((byte) 4)) {
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(InitOther.byteConvertInt((byte) 4));
			} else if (iType == InitOther.byteConvertInt((byte) 5)) {
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(InitOther.byteConvertInt((byte) 5));
			} else if (iType == InitOther.byteConvertInt((byte) 22)) {
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(InitOther.byteConvertInt((byte) 22));
			} else {
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
				cbAlarm.setVisibility(View.GONE);
				conditionContrloGone();
			}
			// These three calls run for every linked type and also fill hidden controls. The
			// setText in setConditionValue fires the value watcher as well.
			setConditionNameAndUnit();
			setOpenConditionSymbol();
			setConditionValue();
		} else {
			// With no single device, a whereGroup above 0 means a combination group is chosen, so
			// the delay row is hidden.
			if (MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() > 0) {
				tvLinkDevice.setText(R.string.title_Text_SceneCombinationLink);
				tvdelay.setVisibility(View.GONE);
				etdelay.setVisibility(View.GONE);
			} else {
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			}
			// Groups 1 to 4 draw the label red; any other value, including the 11 set by the
			// dialog, draws it yellow. onRestart repeats this test.
			if (MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 1 ||
				MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 2 ||
				MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 3 ||
				MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 4) {
				tvLinkDevice.setTextColor(Color.RED);
			} else {
				tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
			}
			cbAlarm.setVisibility(View.GONE);
			conditionContrloGone();
		}
		// setText and setChecked fire their listeners, so redrawing marks the page unsaved
		// whenever the shown text or checked state changes.
		etdelay.setText(String.valueOf(iDelay));
		// This branch does not hide the list; the cbOn listener hides it when the box actually
		// changes to unchecked.
		if (iOn == 0) {
			cbOn.setChecked(false);
		} else {
			cbOn.setChecked(true);
			lvSub.setVisibility(View.VISIBLE);
		}
		cbOn.setText(cOpenRemoteKeyName);
		tvTitle.setText(cTitleName);
	}
	/**
	 * 取得條件感測名稱與單位
	 * @param iDeviceType	現有裝置類型
	 */
	private void getConditionNameAndUnit(int iDeviceType) {
		// Types and node numbers that have no branch leave the previous name and unit in place.
		// Type 22 nodes 1 to 3 set an empty name and show only a unit.
		switch (iDeviceType) {
		case 4:
			if (iLinkDeviceNodes == 1) {
				cConditionName = getResources().getString(R.string.powerSwitchTitleCurrent);
				cConditionUnit = getResources().getString(R.string.powerSwitchUnitCurrent);
			} else if (iLinkDeviceNodes == 2) {
				cConditionName = getResources().getString(R.string.powerSwitchTitleVoltage);
				cConditionUnit = getResources().getString(R.string.powerSwitchUnitVoltage);
			}
			break;
		case 5:
			if (iLinkDeviceNodes == 1) {
				cConditionName = getResources().getString(R.string.temperature);
				cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
			} else if (iLinkDeviceNodes == 2) {
				cConditionName = getResources().getString(R.string.humidity);
				cConditionUnit = getResources().getString(R.string.humidityUnit);
			}
			break;
		case 22:
			if (iLinkDeviceNodes == 1) {
				cConditionName = "";
				cConditionUnit = getResources().getString(R.string.particleConcentrationUnit);
			} else if (iLinkDeviceNodes == 2) {
				cConditionName = "";
				cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
			} else if (iLinkDeviceNodes == 3) {
				cConditionName = "";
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
	 * 設定感測器狀態(切換Node值)
	 * @param mType 現有裝置類型
	 */
	private void setConditionState(int mType) {
		// For type 22 the node runs 1 to 5 and wraps around; for any other type it toggles between
		// 1 and 2. Any other starting node is left unchanged.
		switch (mType) {
		case 22:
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
	 * 設定感測條件名稱與單位
	 */
	private void setConditionNameAndUnit() {
		tvOpenConditionName.setText(cConditionName);
		tvOpenConditionUnit.setText(cConditionUnit);
	}
	/**
	 * 設定感測條件名稱Symbol
	 */
	private void setOpenConditionSymbol() {
		// A symbol of 0, or any value outside 1 to 3, leaves the previous text in place.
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
	 * 取得條件感測數值
	 */
	private void getConditionValue() {
		// Converts the condition text into the integer sent in the frame. Empty fields count as 0,
		// and text that is not a number throws NumberFormatException, which the save handler
		// catches. The value is scaled by node and then truncated: type 22 node 3 turns "0.25"
		// into 25, nodes 4 and 5 turn "23.5" into 235, and types 4 and 5 turn "12.7" into 12.
		String mOpenConditionValue = etOpenConditionValue.getText().toString().trim();
		String mCloseConditionValue = etCloseConditionValue.getText().toString().trim();
		if ("".equals(mOpenConditionValue)) mOpenConditionValue = "0";
		if ("".equals(mCloseConditionValue)) mCloseConditionValue = "0";
		// Types other than 4, 5 and 22, and type 22 with a node outside 1 to 5, keep the values
		// that were loaded.
		switch (InitOther.getDeviceType(iLinkDeviceId)) {
		case 4:
			iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
			iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
			break;
		case 5:
			iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
			iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
			break;
		case 22:
			switch (iLinkDeviceNodes) {
			case 1:
				iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
				iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
				break;
			case 2:
				iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
				iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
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
	 * 設定聯動裝置數值
	 */
	private void setConditionValue() {
		// Reverses the scaling of getConditionValue for display: type 22 node 3 shows 25 as
		// "0.25", and nodes 4 and 5 show 235 as "23.5". Type 5 is shown unscaled with one decimal,
		// so 23 appears as "23.0". Locale.US keeps the decimal separator a dot whatever the device
		// locale, which Float.parseFloat needs when the text is read back.
		switch (InitOther.getDeviceType(iLinkDeviceId)) {
		case 4:
			etOpenConditionValue.setText(String.valueOf(iOpenValue));
			etCloseConditionValue.setText(String.valueOf(iCloseValue));
			break;
		case 5:
			DecimalFormat formatTemHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			etOpenConditionValue.setText(formatTemHumValue.format((float) iOpenValue));
			etCloseConditionValue.setText(formatTemHumValue.format((float) iCloseValue));
			break;
		case 22:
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
				DecimalFormat formatTvocValue = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				float mTvocOpen = (float) iOpenValue / 100;
				etOpenConditionValue.setText(formatTvocValue.format(mTvocOpen));
				float mTvocClose = (float) iCloseValue / 100;
				etCloseConditionValue.setText(formatTvocValue.format(mTvocClose));
				break;
			case 4:
				DecimalFormat formatTemValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
				float mTemOpen = (float) iOpenValue / 10;
				etOpenConditionValue.setText(formatTemValue.format(mTemOpen));
				float mTemClose = (float) iCloseValue / 10;
				etCloseConditionValue.setText(formatTemValue.format(mTemClose));
				break;
			case 5:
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
	 * Hides the whole open-condition row. It is used for security types, unsupported types and
	 * when no device is linked.
	 */
	private void conditionContrloGone() {
		tvOpenConditionName.setVisibility(View.GONE);
		tvOpenConditionSymbol.setVisibility(View.GONE);
		etOpenConditionValue.setVisibility(View.GONE);
		tvOpenConditionUnit.setVisibility(View.GONE);
	}
	private void conditionContrloVisible() {
		tvOpenConditionName.setVisibility(View.VISIBLE);
		tvOpenConditionSymbol.setVisibility(View.VISIBLE);
		etOpenConditionValue.setVisibility(View.VISIBLE);
		tvOpenConditionUnit.setVisibility(View.VISIBLE);
	}
	/**
	 * Rebuilds the link-device rows from MyArrayList.deviceLists, keeping only types that
	 * InitOther.isLinkDevice accepts. It then appends one fixed combination row with id 0 and the
	 * group icon.
	 */
	private void getAdapterData() {
		linkListItem.clear();
		for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
			if (InitOther.isLinkDevice(MyArrayList.deviceLists.get(i).getDeviceType())) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("", MyArrayList.deviceLists.get(i).getDeviceId());
				map.put("deviceType", MyArrayList.deviceLists.get(i).getDeviceType());
				map.put("pointCount", MyArrayList.deviceLists.get(i).getDeviceNodes());
				map.put("icon", InitOther.getDeviceIcon(MyArrayList.deviceLists.get(i).getDeviceMode() , MyArrayList.deviceLists.get(i).getDeviceType(), MyArrayList.deviceLists.get(i).getDeviceIcon(), MyArrayList.deviceLists.get(i).getDeviceNodes()));
				map.put("nameMaster", InitOther.getDeviceName(MyArrayList.deviceLists.get(i).getDeviceId(), 0));
				// stateOne is empty for an online device and holds the not-online text otherwise.
				// The adapter colours that text red by comparing strings.
				map.put("stateOne", MyArrayList.deviceLists.get(i).getDeviceOnline() > 0 ? "" : getResources().getString(R.string.notOnline));
				linkListItem.add(map);
			}
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("", 0);
		map.put("deviceType", 0);
		map.put("pointCount", 0);
		map.put("icon", R.drawable.device_group);
		map.put("nameMaster", getResources().getString(R.string.title_Text_SceneCombinationLink));
		map.put("stateOne", "");
		linkListItem.add(map);
	}
	/**
	 * The dialog adapter reads linkListItem directly by position. The click handler also indexes
	 * linkListItem itself, so getItem and getItemId are not relied on.
	 */
	private void getAdapter() {
		getAdapterData();
		linkListItemAdapter = new BaseAdapter() {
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
				return linkListItem.size();
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
	            // Reuses the holder stored in the recycled row's tag, so findViewById runs only
	            // when a new row is inflated.
	            if (convertView != null) {
	                holder = (ViewHolder)convertView.getTag();  
	            } else {
	            	convertView = LayoutInflater.from(SceneIrtransState.this).inflate(R.layout.item_device, null);
	            	holder = new ViewHolder();
	            	holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
	            	holder.itemNameMaster = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
	            	holder.itemViewOne = (TextView) convertView.findViewById(R.id.deviceItemStateOneTv);
	                convertView.setTag(holder);
	            }
                holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer) linkListItem.get(position).get("icon")));
                holder.itemNameMaster.setText(linkListItem.get(position).get("nameMaster").toString().trim());
                holder.itemViewOne.setText(linkListItem.get(position).get("stateOne").toString().trim());
                String cStr = getResources().getString(R.string.notOnline);
                if (cStr.equals(linkListItem.get(position).get("stateOne").toString().trim())) {
                	holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
				}
				return convertView;
			}
		};
	}
	/**
	 * Resets the working fields to defaults for the newly chosen device type before
	 * setControlSources draws them. Types 4, 5 and 22 start at node 1 with symbol 1 (=). Types
	 * that InitOther.isSecurityDevice accepts start with the alarm on and the delay label
	 * switched. Type 0 clears both symbols. The parameter shadows the field of the same name, and
	 * callers pass that field.
	 */
	private void setControlInit(int iLinkDeviceId) {
		iDelay = 0;
		iAlarm = 0;
		iOn = 0;
		iOpenValue = 0;
		iCloseValue = 0;
		iOpenRemoteKeyId = 0;
		iCloseRemoteKeyId = 0;
		tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
		int iType = InitOther.getDeviceType(iLinkDeviceId);
		if (iType == 0) {
			iOpenSymbol = 0;
			iCloseSymbol = 0;
			iLinkDeviceNodes = 1;
		} else if (iType == InitOther.byteConvertInt((byte) 4)) {
			iOpenSymbol = 1;
			iCloseSymbol = 1;
			iLinkDeviceNodes = 1;
		} else if (iType == InitOther.byteConvertInt((byte) 5)) {
			iOpenSymbol = 1;
			iCloseSymbol = 1;
			iLinkDeviceNodes = 1;
		} else if (iType == InitOther.byteConvertInt((byte) 22)) {
			iOpenSymbol = 1;
			iCloseSymbol = 1;
			iLinkDeviceNodes = 1;
		} else if (InitOther.isSecurityDevice(iType)) {
			iOpenSymbol = 0;
			iCloseSymbol = 0;
			iLinkDeviceNodes = 1;
			iAlarm = 1;
			tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
		}
	}
	/**
	 * Shows the pending-save background while bIsSave is set, and the plain background once
	 * Broadcast_Save has cleared it.
	 */
	private void saveButtonChange() {
		if (bIsSave) {
			btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
		} else {
			btSave.setBackgroundResource(R.drawable.bt_black_bg);
		}
	}
	/**
	 * Starts a thread that walks the shared key entries and sends one frame per entry that needs
	 * uploading. After all frames are sent, it requests the key list again so the rows reflect the
	 * host's state.
	 */
	private void saveSubListThread() {
		addUpTheard = new Thread(new Thread() {
			byte[] byteData = null;
			@Override
			public void run() {
				for (int i = 0; i < ArrayListLength.getSceneIrtransStateSubListsLength(); i++) {
					// Entries already on the host (SysNo above 0) are sent with command 0x62 only
					// when their change flag is set, and the flag is cleared first. Entries
					// without a SysNo are sent with command 0x61 under the parent FSysNo.
					if (MyArrayList.sceneIrtransStateSubLists.get(i).getSysNo() > 0) {
						if (MyArrayList.sceneIrtransStateSubLists.get(i).getChangeUp() > 0){
							MyArrayList.sceneIrtransStateSubLists.get(i).setChangeUp(0);
							// Eleven bytes: command, id, key sysno, key id (each low byte first),
							// the repeat count as one byte, the delay low and high bytes, then the
							// on/off choice 0, 1 or 2. A repeat count of 300 therefore arrives as
							// 44.
							byteData = new byte[]{0x62, 
									(byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getSysNo() & 0xFF), (byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getSysNo() >> 8),
									(byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getRemoteKeySysnoId() & 0xFF), (byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getRemoteKeySysnoId() >> 8), 
									(byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getRemoteKeyId() & 0xFF), (byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getRemoteKeyId() >> 8), 
									(byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getRepeatNumber()),
									(byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getDelayTime() & 0xFF), (byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getDelayTime() >> 8), 
									(byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getLinkOnOff())};
						} else {
							continue;
						}
					} else {
						byteData = new byte[]{0x61,
								(byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getFSysNo() & 0xFF), (byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getFSysNo() >> 8),
								(byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getRemoteKeySysnoId() & 0xFF), (byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getRemoteKeySysnoId() >> 8), 
								(byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getRemoteKeyId() & 0xFF), (byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getRemoteKeyId() >> 8),
								(byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getRepeatNumber()),
								(byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getDelayTime() & 0xFF), (byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getDelayTime() >> 8),
								(byte) (MyArrayList.sceneIrtransStateSubLists.get(i).getLinkOnOff())};
					}
					DataSend.hostManagement(false, (byte) 0, (byte) 0x03, byteData);
					try {
						// sleep is the static Thread.sleep, so it pauses the running thread, which
						// is addUpTheard itself. When the receiver interrupts it on a SubAdd or
						// SubUp reply, the 5 second wait ends early and the loop moves on.
						sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Every path through the loop ends here, and the key-list reply then refreshes the
				// rows.
				getSceneControlledStateSubList();
			}
		});
		addUpTheard.start();
	}
	/**
	 * Dialog for the delay and repeat count of the row at iNowPosition. The caller passes the
	 * row's current values as text.
	 */
	private void upDelayRepeatValue(String defaultDelay, String defaultRepeat) {
		delayRepeatDialog = new AlertDialog.Builder(SceneIrtransState.this).create();
		delayRepeatDialog.setCanceledOnTouchOutside(true);
		delayRepeatDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditTexts placed into
		// the AlertDialog window.
		delayRepeatDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		delayRepeatDialog.getWindow().setContentView(R.layout.menu_scene_irtrans_state);
		final EditText etDelay = (EditText)delayRepeatDialog.getWindow().findViewById(R.id.Et_Delay_SceneIrtransStateMenu);
		etDelay.setInputType(InputType.TYPE_CLASS_NUMBER);
		etDelay.setText(defaultDelay);
		final EditText etRepeat = (EditText)delayRepeatDialog.getWindow().findViewById(R.id.Et_Repeat_SceneIrtransStateMenu);
		etRepeat.setInputType(InputType.TYPE_CLASS_NUMBER);
		etRepeat.setText(defaultRepeat);
		delayRepeatDialog.getWindow().findViewById(R.id.Bt_Cancel_SceneIrtransStateMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delayRepeatDialog.dismiss();
			}
		});
		delayRepeatDialog.getWindow().findViewById(R.id.Bt_Enter_SceneIrtransStateMenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String cDelayValue = etDelay.getText().toString().trim();
				String cRepeatValue = etRepeat.getText().toString().trim();
				int iDelayValue, iRepeatValue;
				if ("".equals(cDelayValue)) {
					iDelayValue = 0;
				} else {
					iDelayValue = Integer.parseInt(cDelayValue);
				}
				if ("".equals(cRepeatValue)) {
					iRepeatValue = 0;
				} else {
					iRepeatValue = Integer.parseInt(cRepeatValue);
				}
				// A delay above 65535 is refused: the field is set to 65535 and the dialog stays
				// open. The repeat count has no range check here.
				if (iDelayValue > 65535) {
					Utils.showToast(SceneIrtransState.this, getResources().getString(R.string.valueIsMaxNumber_Toast));
					etDelay.setText("65535");
				} else {
					// Writes to the shared entry and sets its change flag, so the upload thread
					// sends it with the update command if it already has a SysNo.
					MyArrayList.sceneIrtransStateSubLists.get(iNowPosition).setDelayTime(iDelayValue);
					MyArrayList.sceneIrtransStateSubLists.get(iNowPosition).setRepeatNumber(iRepeatValue);
					MyArrayList.sceneIrtransStateSubLists.get(iNowPosition).setChangeUp(1);
					delayRepeatDialog.dismiss();
					SendWaiting.RunTime(SceneIrtransState.this, 10);
					saveSubListThread();
				}
			}
		});
		
	}
	/**
	 * On confirm, sends command 0x63 with the entry's sysno. The row is removed locally only when
	 * the Broadcast_SubDelete reply arrives, and the receiver finds it through iNowPosition.
	 */
	private void confirmDeleteDialog(final int sysnoId) {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(SceneIrtransState.this);
				DataSend.hostManagement(false, (byte) 0, (byte) 0x03, new byte[]{0x63, (byte) (sysnoId & 0xFF), (byte) (sysnoId >> 8)});
				confirmDialog.dismiss();
			}
		});
	}
	/**
	 * Offers positions 1 to n for n entries and preselects the row's current sort number. On
	 * confirm it sends command 0x64 with the sysno and the chosen position, and the
	 * Broadcast_SubSort reply makes the receiver reload the list.
	 */
	private void upSceneSort(final int sysNo, String cSort) {
		arrSort = new String[ArrayListLength.getSceneIrtransStateSubListsLength()];
		for (int i = 0; i < ArrayListLength.getSceneIrtransStateSubListsLength(); i++) {
			arrSort[i] = String.valueOf(i + 1);
		}
		adapterSort = new ArrayAdapter<String>(SceneIrtransState.this, android.R.layout.simple_spinner_item, arrSort);
		adapterSort.setDropDownViewResource(R.layout.item_edit_spinner);
		sortDialog = new AlertDialog.Builder(SceneIrtransState.this).create();
		sortDialog.setCanceledOnTouchOutside(false);
		sortDialog.show();
		sortDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		sortDialog.getWindow().setContentView(R.layout.menu_edit_spinner);
		((TextView)sortDialog.getWindow().findViewById(R.id.Tv_title_editsort)).setText(R.string.sortEdit);
		final Spinner sp_sort = (Spinner)sortDialog.getWindow().findViewById(R.id.Sp_editsort);
		sp_sort.setAdapter(adapterSort);
		sp_sort.setSelection(adapterSort.getPosition(cSort), true);
		sortDialog.getWindow().findViewById(R.id.Bt_Cancel_editsort).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortDialog.dismiss();
			}
		});
		sortDialog.getWindow().findViewById(R.id.Bt_Enter_editsort).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int iSortNumber = Integer.parseInt(sp_sort.getSelectedItem().toString());
				// Spinner items start at 1, so this test passes whenever an item is selected.
				if (iSortNumber > 0) {
					SendWaiting.RunTime(SceneIrtransState.this, 10);
					DataSend.hostManagement(false, (byte) 0, (byte) 0x03, new byte[]{(byte) 0x64, (byte) (sysNo & 0xFF), (byte) (sysNo >> 8), (byte) iSortNumber});
					sortDialog.dismiss();
				}
			}
		});
	}
	/**
	 * Rebuilds subListItem from the shared entries, then pads with blank rows (repeat 1,
	 * everything else 0) up to 20. Three entries give 17 blank rows numbered 4 to 20; twenty or
	 * more entries give none.
	 */
	private void subListArray() {
		subListItem.clear();
		for (int i = 0; i < ArrayListLength.getSceneIrtransStateSubListsLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("", MyArrayList.sceneIrtransStateSubLists.get(i).getSysNo());
			map.put("", MyArrayList.sceneIrtransStateSubLists.get(i).getFSysNo());
			map.put("", MyArrayList.sceneIrtransStateSubLists.get(i).getRemoteKeySysnoId());
			map.put("keyId", MyArrayList.sceneIrtransStateSubLists.get(i).getRemoteKeyId());
			map.put("repeatNumber", MyArrayList.sceneIrtransStateSubLists.get(i).getRepeatNumber());
			map.put("delayTime", MyArrayList.sceneIrtransStateSubLists.get(i).getDelayTime());
			map.put("linkOnOff", MyArrayList.sceneIrtransStateSubLists.get(i).getLinkOnOff());
			map.put("sort", MyArrayList.sceneIrtransStateSubLists.get(i).getSortNo());
			// The label is the key name alone when the remote name is empty, otherwise the key
			// name and remote name joined with a comma, such as "A,B".
			map.put("remoteKeyName", "".equals(MyArrayList.sceneIrtransStateSubLists.get(i).getRemoteName()) ? new StringBuilder(String.valueOf(MyArrayList.sceneIrtransStateSubLists.get(i).getKeyName())).toString() : new StringBuilder(String.valueOf(MyArrayList.sceneIrtransStateSubLists.get(i).getKeyName())).append(",").append(MyArrayList.sceneIrtransStateSubLists.get(i).getRemoteName()).toString());
			map.put("", i + 1);
			subListItem.add(map);
		}
		for (int n = 0; n < 20 - ArrayListLength.getSceneIrtransStateSubListsLength(); n++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("", 0);
			map.put("", 0);
			map.put("", 0);
			map.put("keyId", 0);
			map.put("repeatNumber", 1);
			map.put("delayTime", 0);
			map.put("linkOnOff", 0);
			map.put("sort", 0);
			map.put("remoteKeyName", "");
			map.put("", n + ArrayListLength.getSceneIrtransStateSubListsLength() + 1);
			subListItem.add(map);
		}
	}
	/**
	 * Maps the label, delay, repeat and row-number values onto the row views and attaches the
	 * adapter. The receiver calls this once, on the first key-list reply.
	 */
	private void subAdapter() {
		subListArray();
		subListItemAdapter = new listSubAdapter(SceneIrtransState.this, subListItem, R.layout.item_scene_irtrans_state,
				new String[] {"remoteKeyName", "delayTime", "repeatNumber", "" }, 
				new int[] {R.id.Bt_RemoteKeyName_SceneIrtransStateItem, R.id.Tv_Delay_SceneIrtransStateItem, R.id.Tv_Repeat_SceneIrtransStateItem, R.id.Tv_Sort_SceneIrtransStateItem});
		lvSub.setAdapter(subListItemAdapter);
	}
	/**
	 * Requests the power-switch list (page 0x04, command 0x40). Its Broadcast_PowerSwithList reply
	 * triggers getSceneControlledStateSubList.
	 */
	private void getIrtransPowerSwitchList() {
		if (isInit) {
			SendWaiting.RunTime(SceneIrtransState.this, 10);
		}
		DataSend.hostManagement(true, (byte) 0, (byte) 0x04, new byte[]{0x40});
	}
	/**
	 * Asks the host for the key entries under the parent FSysNo, low byte first, with command
	 * 0x60.
	 */
	private void getSceneControlledStateSubList() {
		DataSend.hostManagement(true, (byte) 0, (byte) 0x03, new byte[]{0x60, (byte) (iFsysnoId & 0xFF), (byte) (iFsysnoId >> 8)});
	}
	/**
	 * Refreshes the rows in place after the shared entries change. It does nothing while the
	 * shared list is null.
	 */
	private void refreshData() {
		if (MyArrayList.sceneIrtransStateSubLists != null) {
			subListArray();
			InitOther.refreshSimpleAdapter(subListItemAdapter);
		}
	}
	/**
	 * Pairs with the registration in onCreate, so the receiver stops getting intents once the
	 * screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ReceiverSceneIrtransState);
	}
	/**
	 * On return from another screen, resets the link label if the group screen cleared the group,
	 * then recolours the label with the same group test as setControlSources.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		InitGw.nowContext = this;
		
		if (isWhereGroup &&
			MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 0) {
			isWhereGroup = false;
			tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
		}
		if (MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 1 ||
			MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 2 ||
			MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 3 ||
			MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 4) {
			tvLinkDevice.setTextColor(Color.RED);
		} else {
			tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
		}
	}
	
	/**
	 * Caches the three views of a link-dialog row so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
	}
	/**
	 * SimpleAdapter that fills the key, delay, repeat and row-number texts, then adds per-row
	 * visibility rules and click handlers that edit the shared entries.
	 */
	private class listSubAdapter extends SimpleAdapter {

		public listSubAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Passing null instead of convertView makes SimpleAdapter inflate a new row every
			// time, so listeners bound below never carry over from another position.
			View view = super.getView(position, null, parent);
			final View_SceneIrtransStateSubItem sIrtransStateSubItem = new View_SceneIrtransStateSubItem();
			sIrtransStateSubItem.btRemoteKey = (Button) view.findViewById(R.id.Bt_RemoteKeyName_SceneIrtransStateItem);
			sIrtransStateSubItem.layoutDelayRepeat = (LinearLayout) view.findViewById(R.id.Layout_DelayRepeat_SceneIrtransStateItem);
			sIrtransStateSubItem.cbOn = (CheckBox) view.findViewById(R.id.Cb_On_SceneIrtransStateItem);
			sIrtransStateSubItem.cbOff = (CheckBox) view.findViewById(R.id.Cb_Off_SceneIrtransStateItem);
			sIrtransStateSubItem.btDeleteSub = (Button) view.findViewById(R.id.Bt_Delete_SceneIrtransStateItem);
			sIrtransStateSubItem.btSortSub = (Button) view.findViewById(R.id.Bt_Sort_SceneIrtransStateItem);
			
			final int iSysNo = (Integer) subListItem.get(position).get("");
			final int iKeySysnoId = (Integer) subListItem.get(position).get("");
			final String cRepeat = String.valueOf(subListItem.get(position).get("repeatNumber"));
			final String cDelay = String.valueOf(subListItem.get(position).get("delayTime"));
			final int iOnOff = (Integer) subListItem.get(position).get("linkOnOff");
			
			// The on/off boxes appear only for a real entry whose iKeySysnoId matches a remote key
			// sysno in irtransPowerSwitchLists.
			sIrtransStateSubItem.cbOn.setVisibility(View.GONE);
			sIrtransStateSubItem.cbOff.setVisibility(View.GONE);
			if (position < ArrayListLength.getSceneIrtransStateSubListsLength()
					&& iKeySysnoId > 0) {
				for (int i = 0; i < ArrayListLength.getIrtransPowerSwitchListsLength(); i++) {
					if (iKeySysnoId == MyArrayList.irtransPowerSwitchLists.get(i).getRemoteKeySysnoId()) {
						sIrtransStateSubItem.cbOn.setVisibility(View.VISIBLE);
						sIrtransStateSubItem.cbOff.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			
			// Delete and sort appear only for rows whose shared entry already has a SysNo above 0.
			sIrtransStateSubItem.btDeleteSub.setVisibility(View.GONE);
			sIrtransStateSubItem.btSortSub.setVisibility(View.GONE);
			if (position < ArrayListLength.getSceneIrtransStateSubListsLength()
					&& MyArrayList.sceneIrtransStateSubLists.get(position).getSysNo() > 0) {
				sIrtransStateSubItem.btDeleteSub.setVisibility(View.VISIBLE);
				sIrtransStateSubItem.btSortSub.setVisibility(View.VISIBLE);
			}
			
			// linkOnOff 0 leaves both boxes clear, 1 checks on and 2 checks off; any other value
			// leaves both as inflated.
			if (iOnOff == 0) {
				sIrtransStateSubItem.cbOn.setChecked(false);
				sIrtransStateSubItem.cbOff.setChecked(false);
			} else if (iOnOff == 1) {
				sIrtransStateSubItem.cbOn.setChecked(true);
				sIrtransStateSubItem.cbOff.setChecked(false);
			} else if (iOnOff == 2) {
				sIrtransStateSubItem.cbOn.setChecked(false);
				sIrtransStateSubItem.cbOff.setChecked(true);
			}
			
			// Checking one box clears the other, so at most one is checked. The choice goes to the
			// shared entry, which is then flagged and uploaded. Clicks on padding rows are
			// ignored.
			sIrtransStateSubItem.cbOn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position < ArrayListLength.getSceneIrtransStateSubListsLength()) {
						if (sIrtransStateSubItem.cbOn.isChecked()) {
							sIrtransStateSubItem.cbOff.setChecked(false);
							MyArrayList.sceneIrtransStateSubLists.get(position).setLinkOnOff(1);
						} else {
							MyArrayList.sceneIrtransStateSubLists.get(position).setLinkOnOff(0);
						}
						MyArrayList.sceneIrtransStateSubLists.get(position).setChangeUp(1);
						SendWaiting.RunTime(SceneIrtransState.this, 10);
						saveSubListThread();
					}
				}
			});
			
			sIrtransStateSubItem.cbOff.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position < ArrayListLength.getSceneIrtransStateSubListsLength()) {
						if (sIrtransStateSubItem.cbOff.isChecked()) {
							sIrtransStateSubItem.cbOn.setChecked(false);
							MyArrayList.sceneIrtransStateSubLists.get(position).setLinkOnOff(2);
						} else {
							MyArrayList.sceneIrtransStateSubLists.get(position).setLinkOnOff(0);
						}
						MyArrayList.sceneIrtransStateSubLists.get(position).setChangeUp(1);
						SendWaiting.RunTime(SceneIrtransState.this, 10);
						saveSubListThread();
					}
				}
			});
			
			// Remembers the row, then opens the remote-key list for this scene's device. A key
			// carried by a later broadcast is applied by the receiver to the row at iNowPosition.
			sIrtransStateSubItem.btRemoteKey.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					iNowPosition = position;
					
					startActivity(new Intent(SceneIrtransState.this, DeviceRemoteListOperation.class).putExtra("deviceId", iDeviceId).putExtra("isCall", true));
				}
			});
			
			// Padding rows have no entry to edit, so they show the setIrtransKey_Toast message
			// instead of the dialog.
			sIrtransStateSubItem.layoutDelayRepeat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					iNowPosition = position;
					
					if (iNowPosition < ArrayListLength.getSceneIrtransStateSubListsLength()) {
						upDelayRepeatValue(cDelay, cRepeat);
					} else {
						Utils.showToast(SceneIrtransState.this, getResources().getString(R.string.setIrtransKey_Toast));
					}
				}
			});
			
			// Remembers the row before asking for confirmation, because the delete reply removes
			// the entry at iNowPosition.
			sIrtransStateSubItem.btDeleteSub.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (iSysNo > 0) {
						iNowPosition = position;
						
						confirmDeleteDialog(iSysNo);
					}
				}
			});
			
			sIrtransStateSubItem.btSortSub.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (iSysNo > 0) {
						String cSort = String.valueOf(subListItem.get(position).get("sort"));
						upSceneSort(iSysNo, cSort);
					}
				}
			});
			
			return view;
		}
		
	}
	/**
	 * Handles every intent sent to this screen. One intent may carry several extras, and each
	 * block below checks only its own extra.
	 */
	private class BroadcastSceneIrtransState extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A save reply closes the waiting indicator and returns the save button to its plain
			// look.
			if (intent.getBooleanExtra("Broadcast_Save", false)) {
				SendWaiting.waitOver();
				bIsSave = false;
				saveButtonChange();
			}
			int iKeySysno = intent.getIntExtra("", 0);
			int iKeyId = intent.getIntExtra("keyId", 0);
			// A picked key with a positive key id and sysno. For an existing row it replaces the
			// key and flags the entry. For a padding row it appends a new entry under the parent
			// FSysNo with repeat 1. In both cases the upload thread then sends it.
			if (iKeyId > 0 &&
				iKeySysno > 0) {
				String cKeyName = intent.getStringExtra("keyName");
				String cRemoteName = intent.getStringExtra("remoteName");
				
				if (iNowPosition < ArrayListLength.getSceneIrtransStateSubListsLength()) {
					MyArrayList.sceneIrtransStateSubLists.get(iNowPosition).setRemoteKeySysnoId(iKeySysno);
					MyArrayList.sceneIrtransStateSubLists.get(iNowPosition).setRemoteKeyId(iKeyId);
					MyArrayList.sceneIrtransStateSubLists.get(iNowPosition).setKeyName(cKeyName);
					MyArrayList.sceneIrtransStateSubLists.get(iNowPosition).setRemoteName(cRemoteName);
					MyArrayList.sceneIrtransStateSubLists.get(iNowPosition).setChangeUp(1);
				} else {
					DB_SceneIrtransStateSubList sisSubList = new DB_SceneIrtransStateSubList();
					sisSubList.setFSysNo(iFsysnoId);
					sisSubList.setRemoteKeySysnoId(iKeySysno);
					sisSubList.setRemoteKeyId(iKeyId);
					sisSubList.setKeyName(cKeyName);
					sisSubList.setRemoteName(cRemoteName);
					sisSubList.setRepeatNumber(1);
					MyArrayList.sceneIrtransStateSubLists.add(sisSubList);
				}
				
				SendWaiting.RunTime(SceneIrtransState.this, 10);
				saveSubListThread();
			}
			if (intent.getBooleanExtra("Broadcast_PowerSwithList", false)) {
				getSceneControlledStateSubList();
			}
			if (intent.getBooleanExtra("Broadcast_SubList", false)) {
				SendWaiting.waitOver();
				// The first key-list reply builds the adapter; later replies only refresh its
				// rows.
				if (isInit) {
					isInit = false;
					subAdapter();
				} else {
					refreshData();
				}
			}
			// Add and update replies wake the upload thread early from its 5 second wait between
			// frames.
			if (intent.getBooleanExtra("Broadcast_SubAdd", false)) {
				addUpTheard.interrupt();
			}
			if (intent.getBooleanExtra("Broadcast_SubUp", false)) {
				addUpTheard.interrupt();
			}
			if (intent.getBooleanExtra("Broadcast_SubDelete", false)) {
				SendWaiting.waitOver();
				// The removal is local and uses the row remembered when delete was tapped. The
				// index check skips it if that row is no longer an entry.
				if (iNowPosition < ArrayListLength.getSceneIrtransStateSubListsLength()) {
					MyArrayList.sceneIrtransStateSubLists.remove(iNowPosition);
					refreshData();
				}
			}
			if (intent.getBooleanExtra("Broadcast_SubSort", false)) {
				getSceneControlledStateSubList();
			}
			if (intent.getBooleanExtra("refreshData", false)) {
				refreshData();
			}
			// Any non-empty message closes the waiting indicator and is shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SceneIrtransState.this, cMsg);
			}
		}
	}
	
}
