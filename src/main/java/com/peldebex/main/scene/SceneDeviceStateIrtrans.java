/*
 * Edits one scene's device-state entry that is driven by an IR transmitter. It reads entry 0 of
 * MyArrayList.sceneDeviceStateList into fields, lets the user pick a linked device, delay, alarm,
 * on state and a threshold condition, and on save packs them into one 0x21 byte frame for
 * DataSend.hostManagement. A second list shows up to 20 remote-key rows from
 * MyArrayList.sceneDeviceStateIrtransList. Edits to those rows set a changeUp flag, and a
 * background thread sends 0x61 (add) or 0x62 (update) frames 5 s apart, then asks for the list
 * again with 0x60. BroadcastSceneIrtransState drives the rest: the 0x40 request from onCreate
 * leads to a 0x60 request, and the first list reply builds the row adapter. bIsSave records
 * unsaved edits and sets the save button's colour.
 */
package com.peldebex.main.scene;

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
import com.smarthome.common.dataClass.DB_SceneDeviceStateIrtransList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.electrical.RemoteListOperation;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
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

/**
 * Activity whose fields hold a working copy of the scene entry; views are filled from the fields
 * and the fields are read back into the save frame.
 */
public class SceneDeviceStateIrtrans extends BaseActivity {
	/**
	 * Intent action the receiver is registered for; every reply, key choice and error message
	 * reaches this screen only through intents carrying this action.
	 */
	public static final String SCENE_IRTRANS_STATE_ACTION = "com.ka.action.SCENE_IRTRANS_STATE_ACTION";

	/**
	 * True until the first Broadcast_SubList reply arrives; it decides whether the first request
	 * shows the wait and whether a list reply builds the adapter or only refreshes it.
	 */
	private boolean isInit = true;
	/**
	 * Set by every edit handler and cleared only when a Broadcast_Save reply arrives;
	 * saveButtonChange turns it into the button background.
	 */
	private boolean bIsSave = false; // 判断控件內容有没有改變
	/**
	 * Set when SceneDeviceStateLinkList is opened, so onRestart knows to check whether the group
	 * link was cleared there.
	 */
	private boolean isWhereGroup = false;	
	/**
	 * Shared by all three text watchers; each beforeTextChanged overwrites it, so it only holds
	 * the text of the field currently being edited.
	 */
	private String cBefore = "";
	/**
	 * Upper bound the delay watcher accepts; larger input is reset to "0".
	 */
	private int twoBayteSize = 65025;
	private String cTitleName = "";
	/**
	 * Copied from sceneDeviceStateList entry 0: iSysnoId names the entry in the 0x21 and 0x74
	 * frames, iFsysnoId keys the 0x60 request and new rows, iDeviceId goes to RemoteListOperation,
	 * and iOn is 0 or 1.
	 */
	private int iSysnoId = 0, iFsysnoId = 0, iDeviceId = 0, iOn = 0;
	/**
	 * Sent as two little-endian bytes each in the save frame and reset to 0 whenever the linked
	 * device changes.
	 */
	private int iOpenRemoteKeyId = 0, iCloseRemoteKeyId = 0;
	private String cOpenRemoteKeyName = "";
	private int iLinkDeviceId = 0;
	private String cLinkDeviceName = ""; 
	/**
	 * iDelay is in the range 0..65025 once the watcher has accepted it; iAlarm is 0 or 1 and is
	 * only shown for security devices.
	 */
	private int iDelay = 0, iAlarm = 0;
	private String cConditionName = "";
	/**
	 * Symbols use 1 for "=", 2 for ">" and 3 for "<", and 0 for none. Values are stored as scaled
	 * integers; see setConditionValue and getConditionValue.
	 */
	private int iOpenSymbol = 0, iCloseSymbol = 0, iOpenValue = 0, iCloseValue = 0;
	private String cConditionUnit = "";
	/**
	 * iLinkDeviceNodes picks which reading of the linked device the condition tests. iNowPosition
	 * is the sub-list row being edited, and the receiver later reads it back.
	 */
	private int iLinkDeviceNodes = 0, iWhereGroup = 0, iNowPosition = 0;

	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null, tvLinkDevice = null;
	private TextView tvdelay = null;
	private EditText etdelay = null;
	private CheckBox cbAlarm = null, cbOn = null, cbOff = null;
	private TextView tvOpenConditionName = null, tvOpenConditionSymbol = null;
	private TextView tvCloseConditionName = null, tvCloseConditionSymbol = null;
	private EditText etOpenConditionValue = null, etCloseConditionValue = null;
	private TextView tvOpenConditionUnit = null, tvCloseConditionUnit = null;
	private ListView lvSub = null;
	private Button btSave = null;

	private BroadcastSceneIrtransState ReceiverSceneIrtransState = null;
	/**
	 * Rows for the link-device picker dialog; the device id is stored under the empty-string key,
	 * and the last row is the scene group link with id 0.
	 */
	private List<HashMap<String, Object>> linkListItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows behind lvSub: one per sceneDeviceStateIrtransList entry, padded with blank rows up to
	 * 20.
	 */
	private List<HashMap<String, Object>> subListItem = new ArrayList<HashMap<String, Object>>();
	
	private BaseAdapter linkListItemAdapter = null;
	private listSubAdapter subListItemAdapter = null;
	private AlertDialog setDialog = null, delayRepeatDialog = null, sortDialog = null, confirmDialog = null;
	/**
	 * Most recently started sender thread; the receiver interrupts it to cut its 5 s pause short.
	 */
	private Thread addUpTheard = null;
	
	/**
	 * Spinner data for the sort dialog, rebuilt on each opening so it matches the current list
	 * length.
	 */
	private ArrayAdapter<String> adapterSort = null;
	private String[] arrSort = null;
	
	/**
	 * Order matters: views must exist before getControlSources fills them, and listeners are
	 * attached only after that, so loading stored values does not trigger them and mark the form
	 * changed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_irtransstate_setting);
		ExitApplication.getInstance().addActivity(this);

		cTitleName = getIntent().getStringExtra("titleName");
		initControl(); // 初始化控件
		getControlSources();
		getAdapter();
		initEvent();
		// The receiver is registered before getIrtransPowerSwitchList sends its request, so the
		// reply broadcast is not lost.
		ReceiverSceneIrtransState = new BroadcastSceneIrtransState();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_IRTRANS_STATE_ACTION);
		// From API 33 a runtime receiver must state whether it is exported; here it is not. Older
		// versions instead require the sender to hold the app's BROADCAST permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(ReceiverSceneIrtransState, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(ReceiverSceneIrtransState, filter, Manifest.permission.BROADCAST, null);
		}
		
		// First step of the request chain: the reply to this 0x40 request makes the receiver ask
		// for the sub list with 0x60.
		getIrtransPowerSwitchList(); // 取得本场景的irtrans控制式排管(未连动)列表
	}

	/**
	 * Looks up every view once. The close-condition widgets are hidden right after, so only the
	 * open condition can be edited, while the close values and symbol are still loaded and sent
	 * unchanged.
	 */
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_SceneIrtransState);
		btReturn = (Button) findViewById(R.id.Bt_Return_SceneIrtransState);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_SceneIrtransState);
		tvLinkDevice = (TextView) findViewById(R.id.Tv_linkValue_SceneIrtransState);

		tvdelay = (TextView) findViewById(R.id.Tv_delay_SceneIrtransState);
		etdelay = (EditText) findViewById(R.id.Et_delay_SceneIrtransState);

		cbAlarm = (CheckBox) findViewById(R.id.Cb_alarm_SceneIrtransState);

		cbOn = (CheckBox) findViewById(R.id.Cb_on_SceneIrtransState);
		cbOff = (CheckBox) findViewById(R.id.Cb_off_SceneIrtransState);

		tvOpenConditionName = (TextView) findViewById(R.id.Tv_Name_Open_SceneIrtransState);
		tvOpenConditionSymbol = (TextView) findViewById(R.id.Tv_Symbol_Open_SceneIrtransState);
		etOpenConditionValue = (EditText) findViewById(R.id.Et_Value_Open_SceneIrtransState);
		tvOpenConditionUnit = (TextView) findViewById(R.id.Tv_Unit_Open_SceneIrtransState);

		tvCloseConditionName = (TextView) findViewById(R.id.Tv_Name_Close_SceneIrtransState);
		tvCloseConditionSymbol = (TextView) findViewById(R.id.Tv_Symbol_Close_SceneIrtransState);
		etCloseConditionValue = (EditText) findViewById(R.id.Et_Value_Close_SceneIrtransState);
		tvCloseConditionUnit = (TextView) findViewById(R.id.Tv_Unit_Close_SceneIrtransState);

		lvSub = (ListView) findViewById(R.id.Lv_Sub_SceneIrtransState);
		btSave = (Button) findViewById(R.id.Bt_Save_SceneIrtransState);

		// 执行步骤
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		
		// 隐藏关闭相关的控件
		cbOff.setVisibility(View.GONE);
		tvCloseConditionName.setVisibility(View.GONE);
		tvCloseConditionSymbol.setVisibility(View.GONE);
		etCloseConditionValue.setVisibility(View.GONE);
		tvCloseConditionUnit.setVisibility(View.GONE);
		
		// 限制字符长度为4 和 限制仅能输入数字和点符号
		etOpenConditionValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});	
		etOpenConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		etCloseConditionValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});	
		etCloseConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	/**
	 * Attaches all edit handlers; each one that changes data sets bIsSave and recolours the save
	 * button.
	 */
	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// iOn mirrors the checkbox, and the remote-key list is shown only while it is checked.
		cbOn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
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
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				iAlarm = isChecked ? 1 : 0;

				bIsSave = true;
				saveButtonChange();
			}
		});

		// Tapping the condition name moves to the next reading of the linked device, e.g. on type
		// 0x16 node 2 (TVOC) becomes 3. The name and unit are then reloaded, but the value field
		// keeps its text.
		tvOpenConditionName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 切换节点，并更新条件名称和单位
				setConditionState(ToolClass.getDeviceType(iLinkDeviceId));
				getConditionNameAndUnit(ToolClass.getDeviceType(iLinkDeviceId));
				setConditionNameAndUnit();

				bIsSave = true;
				saveButtonChange();				
			}
		});

		// Same node switching for the hidden close-condition name.
		tvCloseConditionName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 切换节点，并更新条件名称和单位
				setConditionState(ToolClass.getDeviceType(iLinkDeviceId));
				getConditionNameAndUnit(ToolClass.getDeviceType(iLinkDeviceId));
				setConditionNameAndUnit();

				bIsSave = true;
				saveButtonChange();				
			}
		});

		// Cycles 1→2→3→1, i.e. "=" → ">" → "<". When iOpenSymbol is 0 (no condition) no branch
		// matches, so a tap changes nothing but still marks the form changed.
		tvOpenConditionSymbol.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 循环切换判定符号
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

		// Long press unlinks the device. If the entry used the group link, its whereGroup is
		// cleared locally and a 0x74 frame with the entry's sysno in little-endian order tells the
		// host. setControlInit then resets the values for the empty link.
		tvLinkDevice.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				iLinkDeviceId = 0;
				if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() > 0) {
					MyArrayList.sceneDeviceStateList.get(0).setWhereGroup(0);
					DataSend.hostManagement(false, (byte) 0,(byte) 3, new byte[] { 0x74, (byte) (iSysnoId & 0xFF), (byte) (iSysnoId >> 8) });
				}
				setControlInit(iLinkDeviceId);
				setControlSources();

				bIsSave = true;
				saveButtonChange();
				return true;
			}
		});

		// When a group link is already set, the tap opens the link list screen instead of the
		// device picker dialog.
		tvLinkDevice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() > 0) {
					startActivity(new Intent(SceneDeviceStateIrtrans.this,
							SceneDeviceStateLinkList.class));
					isWhereGroup = true;
				} else {
					setDialog = new AlertDialog.Builder(SceneDeviceStateIrtrans.this).create();
					setDialog.show();
					setDialog.setCanceledOnTouchOutside(true);
					setDialog.getWindow().setContentView(R.layout.menu_list_choice);

					TextView tvTitle = (TextView) setDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
					tvTitle.setText(getResources().getString(R.string.deviceListName));
					Button btCancel = (Button) setDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
					btCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setDialog.cancel();
						}
					});

					ListView lvList = (ListView) setDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
					TextView tvText = (TextView) setDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);

					// With an empty picker list, the list view is replaced by the "none" text.
					if (linkListItem.size() == 0) {
						lvList.setVisibility(View.GONE);
						tvText.setVisibility(View.VISIBLE);
					}

					lvList.setAdapter(linkListItemAdapter);
					lvList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {	
							// 获取点的设备id存在点击的状态
							iLinkDeviceId = Integer.parseInt(linkListItem.get(position).get("").toString());
							// 判断如果点击的单组场景联动，那么跳转到场景联动List界面
							if (linkListItem.get(position).get("nameMaster").toString().trim()
									.equals(getResources().getString(R.string.title_Text_SceneCombinationLink))) {
								MyArrayList.sceneDeviceStateList.get(0).setWhereGroup(11);
								iWhereGroup = MyArrayList.sceneDeviceStateList.get(0).getWhereGroup();
								startActivity(new Intent(SceneDeviceStateIrtrans.this, SceneDeviceStateLinkList.class));
								isWhereGroup = true;
							}
							setControlInit(iLinkDeviceId);
							setControlSources();

							setDialog.dismiss();
						}
					});
				}

				// The form is marked changed as soon as the link view is tapped, before any choice
				// is made in the dialog.
				bIsSave = true;
				saveButtonChange();				
			}
		});

		// Save builds one frame from the fields. An empty delay counts as 0, and a condition value
		// that cannot be parsed shows a toast and sends nothing.
		btSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String cDelay = etdelay.getText().toString().trim();
				iDelay = "".equals(cDelay) ? 0 : Integer.parseInt(cDelay);
			
				try {
					getConditionValue();
				} catch (NumberFormatException e) {
					Utils.showToast(SceneDeviceStateIrtrans.this, getResources().getString(R.string.formatError_Toast));
					return;
				}
				// whereGroup is re-read from the shared entry because the link list screen or the
				// long press may have changed it since load.
				iWhereGroup = MyArrayList.sceneDeviceStateList.get(0).getWhereGroup();
				
				// Starts the wait; Broadcast_Save or Broadcast_Msg ends it through
				// SendWaiting.waitOver.
				SendWaiting.RunTime(SceneDeviceStateIrtrans.this);
				// 24 bytes: opcode 0x21, sysno, linked device id (one byte), delay, alarm, on,
				// four zero bytes, open and close symbols, open and close values, open and close
				// key ids, node and whereGroup. Each two-byte field is low byte first, e.g. a
				// delay of 300 becomes 0x2C, 0x01.
				byte[] bs = new byte[] { 0x21,
						(byte) (iSysnoId & 0xFF), (byte) (iSysnoId >> 8),
						(byte) iLinkDeviceId, 
						(byte) (iDelay & 0xFF),(byte) (iDelay >> 8), 
						(byte) iAlarm,
						(byte) iOn,	0x0, 0x0, 0x0, 0x0,
						(byte) iOpenSymbol,	(byte) iCloseSymbol,
						(byte) (iOpenValue & 0xFF),	(byte) (iOpenValue >> 8),
						(byte) (iCloseValue & 0xFF), (byte) (iCloseValue >> 8),
						(byte) (iOpenRemoteKeyId & 0xFF), (byte) (iOpenRemoteKeyId >> 8),
						(byte) (iCloseRemoteKeyId & 0xFF), (byte) (iCloseRemoteKeyId >> 8),
						(byte) iLinkDeviceNodes, (byte) iWhereGroup };
				DataSend.hostManagement(false, (byte) 0, (byte) 3, bs);
			}
		});

		// Delay watcher. Non-empty text must parse and be at most twoBayteSize, e.g. "70000" or an
		// over-long number is replaced by "0" with a toast. That setText runs the watcher again
		// with "0". The form counts as changed only when the text differs from cBefore.
		etdelay.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 获取编辑框内初始值，进行保存，用于判定是否被修改过
				cBefore = s.toString().trim();
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void afterTextChanged(Editable s) {
				String cTmp = s.toString().trim();                                     	
				if (!"".equals(cTmp)) {
		            try {
		            	// 数值上限提示
		            	if(Integer.parseInt(cTmp) > twoBayteSize) {
		            		etdelay.setText("0");
		            		Utils.showToast(SceneDeviceStateIrtrans.this, getResources().getString(R.string.formatError_Toast));
		            	} else {
		                    // 当编辑框内内容改变，则saveBt变色，和onchange方法结合起来
		                    if (!cTmp.equals(cBefore)) {        	
		                    	bIsSave = true;
		                    	saveButtonChange();				
		                    }
		            	}
					} catch (NumberFormatException e) {
		            	etdelay.setText("0");
		            	Utils.showToast(SceneDeviceStateIrtrans.this, getResources().getString(R.string.formatError_Toast));
					}
				} else {
					if (!cTmp.equals(cBefore)) {        	
                    	bIsSave = true;
                    	saveButtonChange();				
                    }
				}
			}
		});

		// Open-value watcher only detects change; the value is parsed and checked at save time by
		// getConditionValue.
		etOpenConditionValue.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				// 获取编辑框内初始值，进行保存，用于判定是否被修改过
				cBefore = s.toString().trim();
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void afterTextChanged(Editable s) {
				String cTmp = s.toString().trim();
				if (!cTmp.equals(cBefore)) {        	
                	bIsSave = true;
                	saveButtonChange();				
                }
			}
		});

		etCloseConditionValue.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				// 获取编辑框内初始值，进行保存，用于判定是否被修改过
				cBefore = s.toString().trim();
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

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
	 * Requires sceneDeviceStateList to hold at least one entry, since every read uses get(0). The
	 * condition values come in as stored scaled integers and setControlSources turns them into
	 * text.
	 */
	private void getControlSources() {
		iSysnoId = MyArrayList.sceneDeviceStateList.get(0).getSysNo();
		iFsysnoId = MyArrayList.sceneDeviceStateList.get(0).getFSysNo();
		iDeviceId = MyArrayList.sceneDeviceStateList.get(0).getDeviceId();

		iLinkDeviceId = MyArrayList.sceneDeviceStateList.get(0).getLinkDeviceId();
		iDelay = MyArrayList.sceneDeviceStateList.get(0).getDelayTime();
		iAlarm = MyArrayList.sceneDeviceStateList.get(0).getAlarm();
		iOn = MyArrayList.sceneDeviceStateList.get(0).getSwitchState1();
		iOpenSymbol = MyArrayList.sceneDeviceStateList.get(0).getWhereLogic1();
		iCloseSymbol = MyArrayList.sceneDeviceStateList.get(0).getWhereLogic2();
		iOpenValue = MyArrayList.sceneDeviceStateList.get(0).getWhereValue1();
		iCloseValue = MyArrayList.sceneDeviceStateList.get(0).getWhereValue2();

		iOpenRemoteKeyId = MyArrayList.sceneDeviceStateList.get(0).getSwitchValue1();
		iCloseRemoteKeyId = MyArrayList.sceneDeviceStateList.get(0).getSwitchValue2();
		// on按键名称静态赋值
		cOpenRemoteKeyName = getResources().getString(R.string.openBt);
		// 被联动的设备
		iLinkDeviceNodes = MyArrayList.sceneDeviceStateList.get(0).getDeviceNodeNo();
		// 被联动的设备单组场景联动
		iWhereGroup = MyArrayList.sceneDeviceStateList.get(0).getWhereGroup();

		// 显示值赋值
		setControlSources();
	}

	/**
	 * Rebuilds the visible form from the fields. The delay row is shown first and then hidden
	 * again by the branches that do not use it, so repeated calls after a link change start from a
	 * known state.
	 */
	private void setControlSources() {
		// 初始化状态
		tvdelay.setVisibility(View.VISIBLE);
		etdelay.setVisibility(View.VISIBLE);		
		
		// 被联动的设备
		if (iLinkDeviceId > 0) {
			conditionContrloVisible();
			cLinkDeviceName = ToolClass.getDeviceName(iLinkDeviceId, 0);
			tvLinkDevice.setText(cLinkDeviceName);
			
			// 判断判定条件的远程码控件的显示与否
			// 设备类型：安防传感器，不显示判定条件
			int iType = ToolClass.getDeviceType(iLinkDeviceId);
			if (ToolClass.isSecurityDevice(iType)) {
				tvdelay.setVisibility(View.GONE);
				etdelay.setVisibility(View.GONE);
				
				cbAlarm.setVisibility(View.VISIBLE);
				// 报警
				if (iAlarm == 0) {
					cbAlarm.setChecked(false);
				} else if (iAlarm == 1) {
					cbAlarm.setChecked(true);
				}
				//  判定条件
				conditionContrloGone();
			} else if (iType == ToolClass.byteConvertInt((byte) 0x04)) {
				cbAlarm.setVisibility(View.GONE);
				// 获取判定条件的名字和单位
				getConditionNameAndUnit(ToolClass.byteConvertInt((byte) 0x04));
			} else if (iType == ToolClass.byteConvertInt((byte) 0x05)) {
				cbAlarm.setVisibility(View.GONE);
				// 获取判定条件的名字和单位
				getConditionNameAndUnit(ToolClass.byteConvertInt((byte) 0x05));
			} else if (iType == ToolClass.byteConvertInt((byte) 0x16)) {
				cbAlarm.setVisibility(View.GONE);
				// 获取判定条件的名字和单位
				getConditionNameAndUnit(ToolClass.byteConvertInt((byte) 0x16));
			} else {
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
				cbAlarm.setVisibility(View.GONE);
				// 判定条件
				conditionContrloGone();
			}
			// 设置名字和单位
			setConditionNameAndUnit();
			// 设置符号点击切换
			setOpenConditionSymbol();
			// 设置条件值
			setConditionValue();
		} else {
			// 未选择被联动设备，判定条件不显示
			if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() > 0) {
				tvLinkDevice.setText(R.string.title_Text_SceneCombinationLink);
				tvdelay.setVisibility(View.GONE);
				etdelay.setVisibility(View.GONE);
			} else {
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			}

			if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 1
					|| MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 2
					|| MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 3
					|| MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 4) {
				tvLinkDevice.setTextColor(Color.RED);
			} else {
				tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
			}

			cbAlarm.setVisibility(View.GONE);
			// 判定条件
			conditionContrloGone();			
		}

		// 联动时长（s）
		etdelay.setText(String.valueOf(iDelay));
		// On状态
		if (iOn == 0) {
			cbOn.setChecked(false);
		} else {
			cbOn.setChecked(true);
			lvSub.setVisibility(View.VISIBLE);
		}
		cbOn.setText(cOpenRemoteKeyName);
		// 标题名赋值
		tvTitle.setText(cTitleName);
	}

	// 获取判断条件的名字和单位
	private void getConditionNameAndUnit(int iDeviceType) {
		switch (iDeviceType) {
		case 0x04: // 配电箱
			if (iLinkDeviceNodes == 1) { // 电流
				cConditionName = getResources().getString(R.string.powerSwitchTitleCurrent);
				cConditionUnit = getResources().getString(R.string.powerSwitchUnitCurrent);
			} else if (iLinkDeviceNodes == 2) { // 电压
				cConditionName = getResources().getString(R.string.powerSwitchTitleVoltage);
				cConditionUnit = getResources().getString(R.string.powerSwitchUnitVoltage);
			}
			break;
		case 0x05: // 温湿度
			if (iLinkDeviceNodes == 1) { // 温度
				cConditionName = getResources().getString(R.string.temperature);
				cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
			} else if (iLinkDeviceNodes == 2) { // 湿度
				cConditionName = getResources().getString(R.string.humidity);
				cConditionUnit = getResources().getString(R.string.humidityUnit);
			}
			break;
		case 0x16: // 空气质量检测仪
			if (iLinkDeviceNodes == 1) { // PM2.5
				cConditionName = "";
				cConditionUnit = getResources().getString(R.string.particleConcentrationUnit);
			} else if (iLinkDeviceNodes == 2) { // TVOC
				cConditionName = "";
				cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
			} else if (iLinkDeviceNodes == 3) { // 甲醛
				cConditionName = "";
				cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
			} else if (iLinkDeviceNodes == 4) { // 温度
				cConditionName = getResources().getString(R.string.temperature);
				cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
			} else if (iLinkDeviceNodes == 5) { // 湿度
				cConditionName = getResources().getString(R.string.humidity);
				cConditionUnit = getResources().getString(R.string.humidityUnit);
			}
			break;
		default:
			break;
		}
	}

	// 切换判定条件的节点
	private void setConditionState(int mType) {
		switch (mType) {
		case 0x04: // 配电箱
			if (iLinkDeviceNodes == 1) {
				iLinkDeviceNodes = 2;
			} else if (iLinkDeviceNodes == 2) {
				iLinkDeviceNodes = 1;
			}
			break;
		case 0x05: // 温湿度
			if (iLinkDeviceNodes == 1) {
				iLinkDeviceNodes = 2;
			} else if (iLinkDeviceNodes == 2) {
				iLinkDeviceNodes = 1;
			}
			break;
		case 0x16: // 空气质量检测仪
			if (iLinkDeviceNodes == 1) { // PM2.5
				iLinkDeviceNodes = 2;
			} else if (iLinkDeviceNodes == 2) { // TVOC
				iLinkDeviceNodes = 3;
			} else if (iLinkDeviceNodes == 3) { // 甲醛
				iLinkDeviceNodes = 4;
			} else if (iLinkDeviceNodes == 4) { // 温度
				iLinkDeviceNodes = 5;
			} else if (iLinkDeviceNodes == 5) { // 湿度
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

	private void setConditionNameAndUnit() {
		tvOpenConditionName.setText(cConditionName);
		tvOpenConditionUnit.setText(cConditionUnit);
	}

	/**
	 * Symbol 0 or any other value leaves the text as it was.
	 */
	private void setOpenConditionSymbol() {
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
	 * Turns stored integers into display text. 0x04 and 0x16 nodes 1 and 2 show the integer as is.
	 * 0x05 shows it with one decimal, e.g. 23 gives "23.0". 0x16 node 3 divides by 100 (35 gives
	 * "0.35") and nodes 4 and 5 divide by 10 (235 gives "23.5"). Locale.US keeps the decimal point
	 * a dot regardless of device language.
	 */
	private void setConditionValue() {
		int mType = ToolClass.getDeviceType(iLinkDeviceId);
		switch (mType) {
		case 0x04: // 配电箱
			etOpenConditionValue.setText(String.valueOf(iOpenValue));
			etCloseConditionValue.setText(String.valueOf(iCloseValue));
			break;
		case 0x05: // 温湿度
			DecimalFormat formatTemHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			etOpenConditionValue.setText(formatTemHumValue.format((float) iOpenValue));
			etCloseConditionValue.setText(formatTemHumValue.format((float) iCloseValue));
			break;
		case 0x16:
			switch (iLinkDeviceNodes) {
			case 1: // PM2.5
				etOpenConditionValue.setText(String.valueOf(iOpenValue));
				etCloseConditionValue.setText(String.valueOf(iCloseValue));
				break;
			case 2: // TVOC
				etOpenConditionValue.setText(String.valueOf(iOpenValue));
				etCloseConditionValue.setText(String.valueOf(iCloseValue));
				break;
			case 3: // 甲醛
				DecimalFormat formatTvocValue = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				float mTvocOpen = iOpenValue / 100.00f;
				etOpenConditionValue.setText(formatTvocValue.format(mTvocOpen));
				float mTvocClose = iCloseValue / 100.00f;
				etCloseConditionValue.setText(formatTvocValue.format(mTvocClose));
				break;
			case 4: // 温度
				DecimalFormat formatTemValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
				float mTemOpen = iOpenValue / 10.0f;
				etOpenConditionValue.setText(formatTemValue.format(mTemOpen));
				float mTemClose = iCloseValue / 10.0f;
				etCloseConditionValue.setText(formatTemValue.format(mTemClose));
				break;
			case 5: // 湿度
				DecimalFormat formatHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
				float mHumOpen = iOpenValue / 10.0f;
				etOpenConditionValue.setText(formatHumValue.format(mHumOpen));
				float mHumClose = iCloseValue / 10.0f;
				etCloseConditionValue.setText(formatHumValue.format(mHumClose));
				break;
			}
			break;
		default:
			break;
		}
	}

	// 取值条件
	private void getConditionValue() {
		String mOpenConditionValue = etOpenConditionValue.getText().toString()
				.trim();
		String mCloseConditionValue = etCloseConditionValue.getText().toString()
				.trim();
		if ("".equals(mOpenConditionValue))
			mOpenConditionValue = "0";
		if ("".equals(mCloseConditionValue))
			mCloseConditionValue = "0";

		int mType = ToolClass.getDeviceType(iLinkDeviceId);
		switch (mType) {
		case 0x04: // 配电箱
			iOpenValue = (int) Float.parseFloat(mOpenConditionValue);
			iCloseValue = (int) Float.parseFloat(mCloseConditionValue);
			break;
		case 0x05: // 温湿度
			iOpenValue = (int) Float.parseFloat(mOpenConditionValue);
			iCloseValue = (int) Float.parseFloat(mCloseConditionValue);
			break;
		case 0x16: // 空气质量检测仪
			switch (iLinkDeviceNodes) {
			case 1: // PM2.5
				iOpenValue = (int) Float.parseFloat(mOpenConditionValue);
				iCloseValue = (int) Float.parseFloat(mCloseConditionValue);
				break;
			case 2: // TVOC
				iOpenValue = (int) Float.parseFloat(mOpenConditionValue);
				iCloseValue = (int) Float.parseFloat(mCloseConditionValue);
				break;
			case 3: // 甲醛
				iOpenValue = (int) (Float.parseFloat(mOpenConditionValue) * 100f);
				iCloseValue = (int) (Float.parseFloat(mCloseConditionValue) * 100f);
				break;
			case 4: // 温度
				iOpenValue = (int) (Float.parseFloat(mOpenConditionValue) * 10f);
				iCloseValue = (int) (Float.parseFloat(mCloseConditionValue) * 10f);
				break;
			case 5: // 湿度
				iOpenValue = (int) (Float.parseFloat(mOpenConditionValue) * 10f);
				iCloseValue = (int) (Float.parseFloat(mCloseConditionValue) * 10f);
				break;
			}
			break;
		default:
			break;
		}
	}

	// 判断控制无显示
	private void conditionContrloGone() {
		tvOpenConditionName.setVisibility(View.GONE);
		tvOpenConditionSymbol.setVisibility(View.GONE);
		etOpenConditionValue.setVisibility(View.GONE);
		tvOpenConditionUnit.setVisibility(View.GONE);
	}

	// 判断控制显示
	private void conditionContrloVisible() {
		tvOpenConditionName.setVisibility(View.VISIBLE);
		tvOpenConditionSymbol.setVisibility(View.VISIBLE);
		etOpenConditionValue.setVisibility(View.VISIBLE);
		tvOpenConditionUnit.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the picker rows from the devices whose type passes ToolClass.isLinkDevice, in
	 * deviceList order. Offline devices get the not-online text, which the adapter draws in red.
	 * The group-link row is always appended last with id 0 and the group icon.
	 */
	private void getAdapterData() {
		linkListItem.clear();

		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
			// 判断如果是连动设备才加载
			if (ToolClass.isLinkDevice(MyArrayList.deviceList.get(i).getDeviceType())) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("", MyArrayList.deviceList.get(i).getDeviceId()); // 设备id
				map.put("deviceType", MyArrayList.deviceList.get(i).getDeviceType());
				map.put("pointCount", MyArrayList.deviceList.get(i).getDeviceNodes());
				map.put("icon", ToolClass.getDeviceIcon(
						MyArrayList.deviceList.get(i).getDeviceMode(),
						MyArrayList.deviceList.get(i).getDeviceType(),
						MyArrayList.deviceList.get(i).getDeviceIcon(),
						MyArrayList.deviceList.get(i).getDeviceNodes())); // Icon
				map.put("nameMaster", ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 0)); // 设备名字
				map.put("stateOne", MyArrayList.deviceList.get(i).getDeviceOnline() > 0 ? "" : getResources().getString(R.string.notOnline)); // 显示信息
				linkListItem.add(map);
			}
		}
		
		// 增加单组场景联动
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("", 0); // 场景联动ID为0
		map.put("deviceType", 0);
		map.put("pointCount", 0);
		map.put("icon", R.drawable.device_group); // Icon
		map.put("nameMaster", getResources().getString(R.string.title_Text_SceneCombinationLink)); // 名字
		map.put("stateOne", ""); // 显示信息
		linkListItem.add(map);
	}

	// 获取动态适配
	private void getAdapter() {
		getAdapterData();

		linkListItemAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null; // 为每个ListView内容定义对象

				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(SceneDeviceStateIrtrans.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();

					holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView) convertView.findViewById(R.id.deviceItemStateOneTv);
					convertView.setTag(holder);
				}

				// 显示Icon
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) linkListItem.get(position).get("icon")));
				// 显示设备名
				holder.itemNameMaster.setText(linkListItem.get(position).get("nameMaster").toString().trim());
				// 显示其它信息
				holder.itemViewOne.setText(linkListItem.get(position).get("stateOne").toString().trim());
				// 颜色在不在线时改变
				String cStr = getResources().getString(R.string.notOnline);
				// Offline rows are found by comparing the shown state text with the not-online
				// string.
				if (cStr.equals(linkListItem.get(position).get("stateOne").toString().trim())) {
					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
				}
				
				return convertView;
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
				return linkListItem.size();
			}
		};
	}

	// 被联动设备改变成初始值
	private void setControlInit(int iLinkDeviceId) {
		iDelay = 0;
		iAlarm = 0;
		iOn = 0;
		iOpenValue = 0;
		iCloseValue = 0;
		iOpenRemoteKeyId = 0;
		iCloseRemoteKeyId = 0;
		
		tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
		
		int iType = ToolClass.getDeviceType(iLinkDeviceId);
		if (iType == 0x0) {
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
		} else if (ToolClass.isSecurityDevice(iType)) { // 安防传感器
			iOpenSymbol = 0;
			iCloseSymbol = 0;
			iLinkDeviceNodes = 1;
			iAlarm = 1;
				
			tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
		}
	}

	// 保存按钮变色
	private void saveButtonChange() {
		if (bIsSave) {
			btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
		} else {
			btSave.setBackgroundResource(R.drawable.bt_black_bg);
		}
	}
	
	// 在线程中依次发送保存信息(添加 / 更改)
	private void saveSubListThread() {
		// The inner anonymous Thread is only used as the Runnable of the outer thread; byteData is
		// reused for each row's frame.
		addUpTheard = new Thread(new Thread() {
			byte[] byteData = null;
			
			public void run() {
				for (int i = 0; i < ArrayListLength.getSceneDeviceStateIrtransListLength(); i++) {
					if (MyArrayList.sceneDeviceStateIrtransList.get(i).getSysNo() > 0) {
						if (MyArrayList.sceneDeviceStateIrtransList.get(i).getChangeUp() > 0) {
							MyArrayList.sceneDeviceStateIrtransList.get(i).setChangeUp(0);
							byteData = new byte[] {
									0x62, 
									(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getSysNo() & 0xFF), 
									(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getSysNo() >> 8), 
									(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getRemoteKeySysnoId() & 0xFF),
									(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getRemoteKeySysnoId() >> 8),
									(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getRemoteKeyId() & 0xFF),
									(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getRemoteKeyId() >> 8), 
									(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getRepeatNumber()),
									(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getDelayTime() & 0xFF), 
									(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getDelayTime() >> 8), 
									(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getLinkOnOff()) };
						} else {
							continue;
						}
					} else {
						byteData = new byte[] {
								0x61,
								(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getFSysNo() & 0xFF), 
								(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getFSysNo() >> 8),
								(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getRemoteKeySysnoId() & 0xFF),
								(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getRemoteKeySysnoId() >> 8),
								(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getRemoteKeyId() & 0xFF),
								(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getRemoteKeyId() >> 8), 
								(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getRepeatNumber()),
								(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getDelayTime() & 0xFF), 
								(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getDelayTime() >> 8),
								(byte) (MyArrayList.sceneDeviceStateIrtransList.get(i).getLinkOnOff()) };
					}

					DataSend.hostManagement(false, (byte) 0,(byte) 3, byteData);
					// Broadcast_SubAdd or Broadcast_SubUp interrupts this sleep, so the next row
					// goes out as soon as the host answers. An interrupt that arrives between
					// sleeps stays pending and ends the next sleep at once.
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}						
				}
				
				getSceneControlledStateSubList();
			}
		});
		addUpTheard.start();
	}
	
	// 场景解析设备按键的时长和重复次数(alertDialog)
	private void upDelayRepeatValue(String defaultDelay,String defaultRepeat) {
		delayRepeatDialog = new AlertDialog.Builder(this).create();
		delayRepeatDialog.setCanceledOnTouchOutside(true);
		delayRepeatDialog.show();
		delayRepeatDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		delayRepeatDialog.getWindow().setContentView(R.layout.menu_scene_irtrans_state);
		
		final EditText etDelay = (EditText) delayRepeatDialog.getWindow().findViewById(R.id.Et_Delay_SceneIrtransStateMenu); 		
        etDelay.setInputType(InputType.TYPE_CLASS_NUMBER);
		etDelay.setText(defaultDelay);
		final EditText etRepeat = (EditText) delayRepeatDialog.getWindow().findViewById(R.id.Et_Repeat_SceneIrtransStateMenu); 
		etRepeat.setInputType(InputType.TYPE_CLASS_NUMBER);
		etRepeat.setText(defaultRepeat);
		
		delayRepeatDialog.getWindow().findViewById(R.id.Bt_Cancel_SceneIrtransStateMenu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				delayRepeatDialog.dismiss();
			}
		});

		delayRepeatDialog.getWindow().findViewById(R.id.Bt_Enter_SceneIrtransStateMenu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String cDelayValue = etDelay.getText().toString().trim();
				String cRepeatValue = etRepeat.getText().toString().trim();			
				
				int iDelayValue = 0, iRepeatValue = 0;
				iDelayValue = "".equals(cDelayValue) ? 0 : Integer.parseInt(cDelayValue);
				iRepeatValue = "".equals(cRepeatValue) ? 0 : Integer.parseInt(cRepeatValue);
				
				// A delay above 65535 is rejected: the field is set to 65535 and the dialog stays
				// open. Otherwise the values go into row iNowPosition, which is marked changed and
				// sent by a new sender thread.
				if (iDelayValue > 65535) { 
					Utils.showToast(SceneDeviceStateIrtrans.this, getResources().getString(R.string.valueIsMaxNumber_Toast));
					etDelay.setText("65535");
				} else {
					MyArrayList.sceneDeviceStateIrtransList.get(iNowPosition).setDelayTime(iDelayValue);
					MyArrayList.sceneDeviceStateIrtransList.get(iNowPosition).setRepeatNumber(iRepeatValue);
					MyArrayList.sceneDeviceStateIrtransList.get(iNowPosition).setChangeUp(1);
					
					delayRepeatDialog.dismiss();
					SendWaiting.RunTime(SceneDeviceStateIrtrans.this, 10);
					saveSubListThread();
				}					
			}
		});
	}
	
	// 场景解析设备选择按键确认删除(alertDialog)
	private void confirmDeleteDialog(int irsId) {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);

		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SendWaiting.RunTime(SceneDeviceStateIrtrans.this);
				DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] { 0x63, (byte) (irsId & 0xFF), (byte) (irsId >> 8) });
				confirmDialog.dismiss();
			}
		});
	}
	
	// 调整按键连接优先级(sortDialog)
	private void upSceneSort(final int sysNo, String cSort) {
		// 动态把场景的排管设备list长度定义Spinner个数
		arrSort = new String[ArrayListLength.getSceneDeviceStateIrtransListLength()];
		
		for (int i = 0; i < ArrayListLength.getSceneDeviceStateIrtransListLength(); i++) {
			arrSort[i] = String.valueOf(i+1);
		}
		
		adapterSort = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrSort);
		adapterSort.setDropDownViewResource(R.layout.item_edit_spinner);	
		
		sortDialog = new AlertDialog.Builder(this).create();
		sortDialog.setCanceledOnTouchOutside(false);
		sortDialog.show();
		sortDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		sortDialog.getWindow().setContentView(R.layout.menu_edit_spinner);
		
		TextView tvTitle = (TextView) sortDialog.getWindow().findViewById(R.id.Tv_title_editsort);
		tvTitle.setText(R.string.sortEdit);
		
		final Spinner sp_sort = (Spinner) sortDialog.getWindow().findViewById(R.id.Sp_editsort);
		sp_sort.setAdapter(adapterSort);
		sp_sort.setSelection(adapterSort.getPosition(cSort), true);
		
		// 取消按钮
		sortDialog.getWindow().findViewById(R.id.Bt_Cancel_editsort).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sortDialog.dismiss();
			}
		});
		// 保存按钮
		sortDialog.getWindow().findViewById(R.id.Bt_Enter_editsort).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The chosen position goes out in a 0x64 frame (sysno, then one sort byte);
				// Broadcast_SubSort then reloads the list.
				int iSortNumber =  Integer.parseInt(sp_sort.getSelectedItem().toString());					
				if (iSortNumber > 0) {
					SendWaiting.RunTime(SceneDeviceStateIrtrans.this, 10);
					DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] { 0x64,
							(byte) (sysNo & 0xFF), (byte) (sysNo >> 8), (byte) iSortNumber });				
					sortDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Rebuilds the 20 display rows. All puts under the empty-string key overwrite each other, so
	 * only the last one stays: the row number i+1, which the adapter shows in the sort column. The
	 * key label is "keyName,remoteName", or only the key name when the remote name is empty.
	 */
	private void subListArray() {
		subListItem.clear();

		for (int i = 0; i < ArrayListLength.getSceneDeviceStateIrtransListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("", MyArrayList.sceneDeviceStateIrtransList.get(i).getSysNo());
			map.put("", MyArrayList.sceneDeviceStateIrtransList.get(i).getFSysNo());
			map.put("", MyArrayList.sceneDeviceStateIrtransList.get(i).getRemoteKeySysnoId());
			map.put("keyId", MyArrayList.sceneDeviceStateIrtransList.get(i).getRemoteKeyId());
			map.put("repeatNumber", MyArrayList.sceneDeviceStateIrtransList.get(i).getRepeatNumber());
			map.put("delayTime", MyArrayList.sceneDeviceStateIrtransList.get(i).getDelayTime());
			map.put("linkOnOff", MyArrayList.sceneDeviceStateIrtransList.get(i).getLinkOnOff());
			map.put("sort", MyArrayList.sceneDeviceStateIrtransList.get(i).getSortNo());
			
			// 连接按键名称显示(名称,远程发射器名称)
			String cKeyName = "";
			if ("".equals(MyArrayList.sceneDeviceStateIrtransList.get(i).getRemoteName())) {
				cKeyName = MyArrayList.sceneDeviceStateIrtransList.get(i).getKeyName() + "";
			} else {
				cKeyName = MyArrayList.sceneDeviceStateIrtransList.get(i).getKeyName() + "," + MyArrayList.sceneDeviceStateIrtransList.get(i).getRemoteName();
			}
			map.put("remoteKeyName", cKeyName);
			map.put("", i + 1); // 实际序号
			subListItem.add(map);
		}

		// Pads with blank rows numbered after the real ones, e.g. 3 entries give 17 blank rows
		// numbered 4 to 20. From 20 entries on, no padding is added.
		for (int n = 0; n < 20 - ArrayListLength.getSceneDeviceStateIrtransListLength(); n++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("", 0); // Sysno
			map.put("", 0); // Fsysno
			map.put("", 0); // 远程码
			map.put("keyId", 0); // 远程码id
			map.put("repeatNumber", 1); // 重复次数
			map.put("delayTime", 0); // 延迟时间
			map.put("linkOnOff", 0);
			map.put("sort", 0);
			map.put("remoteKeyName", ""); // 远程码名称
			map.put("", ArrayListLength.getSceneDeviceStateIrtransListLength() + n + 1); // 空序号
			subListItem.add(map);
		}
	}

	/**
	 * Binds the row name, delay, repeat and empty-string row number to the four item views, then
	 * installs the adapter on lvSub.
	 */
	private void subAdapter() {
		subListArray();
		subListItemAdapter = new listSubAdapter(this, subListItem,
				R.layout.item_scene_irtrans_state, new String[] {
						"remoteKeyName", "delayTime", "repeatNumber", "" },
				new int[] { R.id.Bt_RemoteKeyName_SceneIrtransStateItem,
						R.id.Tv_Delay_SceneIrtransStateItem,
						R.id.Tv_Repeat_SceneIrtransStateItem,
						R.id.Tv_Sort_SceneIrtransStateItem });
		lvSub.setAdapter(subListItemAdapter);
	}

	// 获取irtrans控制式排管(未连动)列表
	private void getIrtransPowerSwitchList() {
		if (isInit) {
			SendWaiting.RunTime(this, 10);
		}
		DataSend.hostManagement(true, (byte) 0, (byte) 4, new byte[] { 0x40 });
	}

	// 获取场景状态分机的从属排管列表
	private void getSceneControlledStateSubList() {		
		DataSend.hostManagement(true, (byte) 0, (byte) 3, new byte[] { 0x60, (byte) (iFsysnoId & 0xFF), (byte) (iFsysnoId >> 8) });
	}

	/**
	 * Rebuilds the row maps in place and refreshes the adapter subAdapter created, so the first
	 * list reply must come before any refresh.
	 */
	private void refreshData() {
		if (null != MyArrayList.sceneDeviceStateIrtransList) {
			subListArray();
			ToolClass.refreshSimpleAdapter(subListItemAdapter);
		}
	}

	private class ViewHolder {
		ImageView ivDevice;
		TextView itemNameMaster, itemViewOne;
	}

	// 继承SimpleAdapter类，并重写getView方法
	private class listSubAdapter extends SimpleAdapter {
		public listSubAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			convertView = super.getView(position, null, parent);
			
			final View_SceneIrtransStateSubItem sIrtransStateSubItem = new View_SceneIrtransStateSubItem();
			sIrtransStateSubItem.btRemoteKey = (Button) convertView.findViewById(R.id.Bt_RemoteKeyName_SceneIrtransStateItem);
			sIrtransStateSubItem.layoutDelayRepeat = (LinearLayout) convertView.findViewById(R.id.Layout_DelayRepeat_SceneIrtransStateItem);
			sIrtransStateSubItem.cbOn = (CheckBox) convertView.findViewById(R.id.Cb_On_SceneIrtransStateItem);
			sIrtransStateSubItem.cbOff = (CheckBox) convertView.findViewById(R.id.Cb_Off_SceneIrtransStateItem);		
			sIrtransStateSubItem.btDeleteSub = (Button) convertView.findViewById(R.id.Bt_Delete_SceneIrtransStateItem);
			sIrtransStateSubItem.btSortSub = (Button) convertView.findViewById(R.id.Bt_Sort_SceneIrtransStateItem);
			
			final int iSysNo = position < ArrayListLength.getSceneDeviceStateIrtransListLength() ? MyArrayList.sceneDeviceStateIrtransList.get(position).getSysNo() : 0;	
			int iKeySysnoId = position < ArrayListLength.getSceneDeviceStateIrtransListLength() ? MyArrayList.sceneDeviceStateIrtransList.get(position).getRemoteKeySysnoId() : 0;	
			final String cRepeat = String.valueOf(subListItem.get(position).get("repeatNumber"));
			final String cDelay = String.valueOf(subListItem.get(position).get("delayTime"));
			int iOnOff = Integer.parseInt(subListItem.get(position).get("linkOnOff").toString());

			// on/off显示
			sIrtransStateSubItem.cbOn.setVisibility(View.GONE);
			sIrtransStateSubItem.cbOff.setVisibility(View.GONE);
			// On and off boxes appear only for a real row whose key sysno also appears in
			// sceneDeviceStateIrtransBindingPowerSwitchList.
			if (position < ArrayListLength.getSceneDeviceStateIrtransListLength() && iKeySysnoId > 0) {
				// 如果有控制码的按键，为场景解析连动信号，显示on/off，否则无显示
				for (int i = 0; i < ArrayListLength.getSceneDeviceStateIrtransBindingPowerSwitchListLength(); i++) {
					if (iKeySysnoId == MyArrayList.sceneDeviceStateIrtransBindingPowerSwitchList.get(i).getRemoteKeySysnoId()) {
						sIrtransStateSubItem.cbOn.setVisibility(View.VISIBLE);
						sIrtransStateSubItem.cbOff.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			
			// Delete/Sort按钮显示
			sIrtransStateSubItem.btDeleteSub.setVisibility(View.GONE);
			sIrtransStateSubItem.btSortSub.setVisibility(View.GONE);
			// Delete and sort are offered only for rows the host has already stored, i.e. those
			// with a sysno above 0.
			if (position < ArrayListLength.getSceneDeviceStateIrtransListLength() 
					&& MyArrayList.sceneDeviceStateIrtransList.get(position).getSysNo() > 0) {
				sIrtransStateSubItem.btDeleteSub.setVisibility(View.VISIBLE);
				sIrtransStateSubItem.btSortSub.setVisibility(View.VISIBLE);
			}			
			
			// on/off默认状态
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
			
			// On and off exclude each other: checking one clears the other. linkOnOff becomes 1,
			// 2, or 0 when unchecked, and the change is sent at once by a sender thread.
			sIrtransStateSubItem.cbOn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position < ArrayListLength.getSceneDeviceStateIrtransListLength()) {
						if (sIrtransStateSubItem.cbOn.isChecked()) {
							sIrtransStateSubItem.cbOff.setChecked(false);
							MyArrayList.sceneDeviceStateIrtransList.get(position).setLinkOnOff(1);
						} else {
							MyArrayList.sceneDeviceStateIrtransList.get(position).setLinkOnOff(0);						
						}	
						MyArrayList.sceneDeviceStateIrtransList.get(position).setChangeUp(1);
						SendWaiting.RunTime(SceneDeviceStateIrtrans.this, 10);
						saveSubListThread();
					}
				}
			});
			
			sIrtransStateSubItem.cbOff.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position < ArrayListLength.getSceneDeviceStateIrtransListLength()) {
						if (sIrtransStateSubItem.cbOff.isChecked()) {
							sIrtransStateSubItem.cbOn.setChecked(false);
							MyArrayList.sceneDeviceStateIrtransList.get(position).setLinkOnOff(2);
						} else {
							MyArrayList.sceneDeviceStateIrtransList.get(position).setLinkOnOff(0);							
						}
						MyArrayList.sceneDeviceStateIrtransList.get(position).setChangeUp(1);
						SendWaiting.RunTime(SceneDeviceStateIrtrans.this, 10);
						saveSubListThread();
					}
				}
			});
			
			// Works for padding rows too: the stored position is then past the list, so the key
			// chosen in RemoteListOperation is added as a new row when its broadcast arrives.
			sIrtransStateSubItem.btRemoteKey.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					iNowPosition = position;
					startActivity(new Intent(SceneDeviceStateIrtrans.this, RemoteListOperation.class).putExtra("deviceId", iDeviceId).putExtra("isCall", true));
				}
			});
			
			// Only real rows can change delay and repeat; padding rows get a toast asking for a
			// key first.
			sIrtransStateSubItem.layoutDelayRepeat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					iNowPosition = position;					
					if (iNowPosition < ArrayListLength.getSceneDeviceStateIrtransListLength()) {
						upDelayRepeatValue(cDelay, cRepeat);
					} else {
						// IrtransKey Not Set
						Utils.showToast(SceneDeviceStateIrtrans.this, getResources().getString(R.string.setIrtransKey_Toast));
					}
				}
			});
			
			sIrtransStateSubItem.btDeleteSub.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {	
					if (iSysNo > 0) {
						iNowPosition = position;
						confirmDeleteDialog(iSysNo);
					}
				}
			});
			
			sIrtransStateSubItem.btSortSub.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {	
					if (iSysNo > 0) {
						String cSort = String.valueOf(subListItem.get(position).get("sort"));
						upSceneSort(iSysNo, cSort);	
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * One intent may carry several flags; each is checked on its own, in this order.
	 */
	private class BroadcastSceneIrtransState extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// 保存按钮
			if (intent.getBooleanExtra("Broadcast_Save", false)) {						
				SendWaiting.waitOver();
				bIsSave = false;
				saveButtonChange();
			}	
			
			// 连接排管字段赋值
			int iKeySysno = intent.getIntExtra("keySysnoId", 0);
			int iKeyId = intent.getIntExtra("keyId", 0);		
			// 判定如果选择的远程码有效才取值赋值
			if ((iKeyId > 0) && (iKeySysno > 0)) { 
				String cKeyName = intent.getStringExtra("keyName");  // 按键名称
				String cRemoteName = intent.getStringExtra("remoteName"); // 远程发射器名称
				
				if (iNowPosition < ArrayListLength.getSceneDeviceStateIrtransListLength()) {  // 修改
					// 参数赋值
					MyArrayList.sceneDeviceStateIrtransList.get(iNowPosition).setRemoteKeySysnoId(iKeySysno);  // 按键远程发射器式排管id
					MyArrayList.sceneDeviceStateIrtransList.get(iNowPosition).setRemoteKeyId(iKeyId);
					MyArrayList.sceneDeviceStateIrtransList.get(iNowPosition).setKeyName(cKeyName);
					MyArrayList.sceneDeviceStateIrtransList.get(iNowPosition).setRemoteName(cRemoteName);
					MyArrayList.sceneDeviceStateIrtransList.get(iNowPosition).setChangeUp(1);
				} else {  // 添加
					DB_SceneDeviceStateIrtransList sisSubList = new DB_SceneDeviceStateIrtransList();
					sisSubList.setFSysNo(iFsysnoId);
					sisSubList.setRemoteKeySysnoId(iKeySysno);
					sisSubList.setRemoteKeyId(iKeyId);
					sisSubList.setKeyName(cKeyName);
					sisSubList.setRemoteName(cRemoteName);
					sisSubList.setRepeatNumber(1);
					MyArrayList.sceneDeviceStateIrtransList.add(sisSubList);	
				}
				SendWaiting.RunTime(SceneDeviceStateIrtrans.this, 10);
				saveSubListThread();
			}
			
			// 获取本场景的irtrans控制式排管(未连动)列表
			if (intent.getBooleanExtra("Broadcast_PowerSwithList", false)) {
				getSceneControlledStateSubList();
			}

			// 获取场景状态分机的从属排管列表
			if (intent.getBooleanExtra("Broadcast_SubList", false)) {
				SendWaiting.waitOver();
				if (isInit) {
					isInit = false;
					subAdapter();
				} else {
					refreshData();
				}
			}

			// 添加从属排管
			if (intent.getBooleanExtra("Broadcast_SubAdd", false)) {
				addUpTheard.interrupt();
			}

			// 改变从属排管
			if (intent.getBooleanExtra("Broadcast_SubUp", false)) {
				addUpTheard.interrupt();	
			}

			// 删除从属排管成功
			if (intent.getBooleanExtra("Broadcast_SubDelete", false)) {
				SendWaiting.waitOver();			
				// 动态删除ListView的显示
				if (iNowPosition < ArrayListLength.getSceneDeviceStateIrtransListLength()) {
					MyArrayList.sceneDeviceStateIrtransList.remove(iNowPosition);
					refreshData();
				}
			}

			// 调整从属排管的顺位成功
			if (intent.getBooleanExtra("Broadcast_SubSort", false)) {
				getSceneControlledStateSubList();	
			}

			if (intent.getBooleanExtra("refreshData", false)) {
				refreshData();
			}

			// 发生错误的广播显示
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SceneDeviceStateIrtrans.this, cMsg);
			}
		}
	}

	/**
	 * Pairs with the registration in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ReceiverSceneIrtransState);
	}

	/**
	 * Runs on return from the link list or the remote-key screen. If the group link was cleared
	 * meanwhile, the label and delay label go back to their no-link text. The label colour is then
	 * set again from whereGroup, red for 1 to 4.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		if (isWhereGroup) {
			if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 0) {
				isWhereGroup = false;
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);

				tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
			}
		}

		if (MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 1
				|| MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 2
				|| MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 3
				|| MyArrayList.sceneDeviceStateList.get(0).getWhereGroup() == 4) {
			tvLinkDevice.setTextColor(Color.RED);
		} else {
			tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
		}
	}
}
