/*
 * Edits one entry of the shared scene device-state list, picked by the "nodes" intent index, and
 * sends the edited fields to the host as a 24-byte packet. Loading copies the entry's fields into
 * member ints. It then builds a pick list of link devices and shows or hides controls and changes
 * labels according to the linked device's type. Every user edit sets isSave and restyles the save
 * button. A broadcast carrying "Broadcast_Save" clears that flag and sends a follow-up request
 * keyed by the list's first entry. The setup order matters because later steps read views, list
 * data and the adapter made by earlier ones.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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
import android.widget.Toast;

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

public class SceneDeviceNodesSetting extends BaseActivity
{
	/**
	 * Read from element 0 of sceneDeviceStateList in init; sent as low byte then high byte in the
	 * request issued when a save broadcast arrives.
	 */
	private int iFsysnoId = 0;
	private int iDeviceId = 0;
	/**
	 * Index into MyArrayList.sceneDeviceStateList of the entry being edited; also forwarded as the
	 * "nodes" extra to SceneDeviceStateLinkList.
	 */
	private int iNodes = 0;
	/**
	 * Only the values 12 and 0 change anything: setControlSources uses them to relabel the on/off
	 * boxes.
	 */
	private int iSourceType = 0;
	private String cTitleName = "";
	/**
	 * Becomes true on any edit after loading and selects the save button background; only the
	 * broadcast receiver sets it back to false.
	 */
	private boolean isSave = false;
	/**
	 * Holds the text captured in beforeTextChanged and is shared by all three text watchers, each
	 * comparing it in afterTextChanged to detect a real change.
	 */
	private String cBefore = "0";
	
	/**
	 * Evaluates to 65025 and is the largest delay the delay watcher accepts before resetting the
	 * field to "0".
	 */
	private final int twoBayteSize = 255*255;
	private int iSysnoId = 0;
	private int iLinkDeviceId = 0;
	private String cLinkDeviceName = "";
	private int iDelay = 0;
	private int iAlarm = 0;
	private int iOn = 0;
	private int iOff = 0;
	private String cConditionName = "";
	/**
	 * Comparison codes 1, 2 and 3 are shown as "=", ">" and "<"; 0 leaves the symbol text as it
	 * was and the tap handler does not cycle it.
	 */
	private int iOpenSymbol = 0;
	private int iCloseSymbol = 0;
	private int iOpenValue = 0;
	private int iCloseValue = 0;
	private String cConditionUnit = "";
	/**
	 * Selects which measured quantity the conditions apply to; it chooses the name, the unit and
	 * the scale used by setConditionValue and getConditionValue.
	 */
	private int iLinkDeviceNodes = 0;
	/**
	 * 11 is written when the scene-combination row is picked; values 1 to 4 paint the link text
	 * red.
	 */
	private int iWhereGroup = 0;
	
	private LinearLayout	layoutTheme		= null;
	private Button			btReturn		= null;
	private TextView		tvTitle			= null;
	private TextView		tvLinkDevice	= null;
	private TextView		tvdelay			= null;
	private EditText		etdelay			= null;
	private CheckBox		cbAlarm			= null;
	private CheckBox		cbOn			= null;
	private CheckBox		cbOff			= null;
	private TextView		tvOpenConditionName		= null;
	private TextView		tvOpenConditionSymbol	= null;
	private EditText		etOpenConditionValue	= null;
	private TextView		tvOpenConditionUnit		= null;
	private TextView		tvCloseConditionName	= null;
	private TextView		tvCloseConditionSymbol	= null;
	private EditText		etCloseConditionValue	= null;
	private TextView		tvCloseConditionUnit	= null;
	private Button			btSave			= null;
	
	/**====================================对话框的控件几对象===================================*/
	private List<HashMap<String, Object>> dataSourceLinkList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Each row maps key "" to the device id (0 for the trailing scene-combination row), plus
	 * "deviceType", "pointCount", "icon" (a drawable id), "nameMaster" and "stateOne" (empty when
	 * online, else the not-online text); adapterLinkList renders these rows in the picker dialog.
	 */
	private BaseAdapter adapterLinkList = null;
	
	/**
	 * 广播动作：场景开关状态
	 */
	public static final String	SCENE_SWICTH_STATE_ACTION = "com.ka.action.SCENE_SWICTH_STATE_ACTION";

	/**
	 * 广播接收器
	 */
	private BroadcastSceneDeviceNodesSetting bcScenedevicenodessetting;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because initView looks up every view by id.
		setContentView(R.layout.scene_devicestate_setting);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init()
	{
		
		cTitleName = getIntent().getStringExtra("titleName");
		iDeviceId = getIntent().getIntExtra("deviceId", 0);
		iSourceType = getIntent().getIntExtra("sourceType", 0);
		iNodes = getIntent().getIntExtra("nodes", 0);
		// Requires sceneDeviceStateList to be non-empty; get(0) throws IndexOutOfBoundsException
		// otherwise.
		iFsysnoId = MyArrayList.sceneDeviceStateList.get(0).getFSysNo();	/**获取该list的主键*/
		
		// The event listeners are attached last, so the setChecked and setText calls made while
		// loading do not fire them and the screen starts with isSave false.
		initView();
		getAdapterData();
		getAdapter();
		getControlSources(iNodes);
		initEvent();
		
		// Registered once here and unregistered in onDestroy; onConfigurationChanged rebuilds
		// views but does not register again.
		bcScenedevicenodessetting = new BroadcastSceneDeviceNodesSetting();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(SCENE_SWICTH_STATE_ACTION);
		registerReceiver(bcScenedevicenodessetting, myIntentFilter);

	}

	private void initView()
	{
		layoutTheme = (LinearLayout) findViewById(R.id.ll_theme_scenedevicenodessetting);
		btReturn = (Button) findViewById(R.id.bt_return_scenedevicenodessetting);
		tvTitle = (TextView) findViewById(R.id.tv_title_scenedevicenodessetting);
		tvLinkDevice = (TextView) findViewById(R.id.tv_linkValue_scenedevicenodessetting);
		tvdelay = (TextView) findViewById(R.id.tv_delay_scenedevicenodessetting);
		etdelay = (EditText) findViewById(R.id.et_delay_scenedevicenodessetting);
		cbAlarm = (CheckBox) findViewById(R.id.cb_alarm_scenedevicenodessetting);
		cbOn = (CheckBox) findViewById(R.id.cb_on_scenedevicenodessetting);
		cbOff = (CheckBox) findViewById(R.id.cb_off_scenedevicenodessetting);
		tvOpenConditionName = (TextView) findViewById(R.id.tv_nameopen_scenedevicenodessetting);
		tvOpenConditionSymbol = (TextView) findViewById(R.id.tv_symbolopen_scenedevicenodessetting);
		etOpenConditionValue = (EditText) findViewById(R.id.et_valueopen_scenedevicenodessetting);
		tvOpenConditionUnit = (TextView) findViewById(R.id.tv_unitopen_scenedevicenodessetting);
		tvCloseConditionName = (TextView) findViewById(R.id.tv_nameclose_scenedevicenodessetting);
		tvCloseConditionSymbol = (TextView) findViewById(R.id.tv_symbolclose_scenedevicenodessetting);
		etCloseConditionValue = (EditText) findViewById(R.id.et_valueclose_scenedevicenodessetting);
		tvCloseConditionUnit = (TextView) findViewById(R.id.tv_unitclose_scenedevicenodessetting);
		btSave = (Button) findViewById(R.id.bt_save_scenedevicenodessetting);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		
		// Four characters with digits and one decimal point allowed, e.g. "23.5" fits but "100.5"
		// is cut off; no sign flag is set, so negative values cannot be typed.
		etOpenConditionValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });		
		etOpenConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		etCloseConditionValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		etCloseConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
	}

	private void initEvent()
	{

		btReturn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			};
		});
		
		cbOn.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// With no link device (id below 1) or a security-type link, on and off are
				// exclusive: checking one unchecks the other. That unchecking fires the other
				// box's listener, which zeroes its flag. With any other link type both may stay
				// checked.
				if (isChecked)
				{
					iOn = 1;
					
					if (iLinkDeviceId < 1 || ToolClass.isSecurityDevice(ToolClass.getDeviceType(iLinkDeviceId)))
					{
						cbOff.setChecked(false);
					}
				}
				else
				{
					iOn = 0;
				}			
				
				isSave = true;
				saveButtonChange();
			}
		});
		
		cbOff.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					iOff = 1;
					
					if (iLinkDeviceId < 1 || ToolClass.isSecurityDevice(ToolClass.getDeviceType(iLinkDeviceId)))
					{
						cbOn.setChecked(false);
					}
				}
				else
				{
					iOff = 0;
				}
				
				isSave = true;
				saveButtonChange();
			}
		});
		
		cbAlarm.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				iAlarm = isChecked ? 1 : 0;
				
				isSave = true;
				saveButtonChange();
			}
		});
		
		tvOpenConditionName.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Advances iLinkDeviceNodes to the next quantity, then recomputes the name and
				// unit and shows them on both rows. The value fields keep their text; on save
				// getConditionValue parses it with the scale of the newly chosen node.
				setConditionState(ToolClass.getDeviceType(iLinkDeviceId));
				getConditionNameAndUnit(ToolClass.getDeviceType(iLinkDeviceId));
				setConditionNameAndUnit();
				
				isSave = true;
				saveButtonChange();
			}
		});
		
		tvCloseConditionName.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				setConditionState(ToolClass.getDeviceType(iLinkDeviceId));
				getConditionNameAndUnit(ToolClass.getDeviceType(iLinkDeviceId));
				setConditionNameAndUnit();
				
				isSave = true;
				saveButtonChange();
			}
		});
		
		tvOpenConditionSymbol.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Cycles 1 to 2 to 3 and back to 1, i.e. "=" then ">" then "<"; a symbol of 0
				// stays 0 with no text change, though the screen is still marked edited.
				switch (iOpenSymbol)
				{
				case 1:
				{
					iOpenSymbol = 2;
					setOpenConditionSymbol();
				}
					break;
				case 2:
				{
					iOpenSymbol = 3;
					setOpenConditionSymbol();
				}
					break;
				case 3:
				{
					iOpenSymbol = 1;
					setOpenConditionSymbol();
				}
					break;
					
				default:
					break;
				}
				
				isSave = true;
				saveButtonChange();
			}
		});
		
		tvCloseConditionSymbol.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Same cycle as the open symbol, applied to the close condition.
				switch (iCloseSymbol)
				{
				case 1:
				{
					iCloseSymbol = 2;
					setCloseConditionSymbol();
				}
					break;
				case 2:
				{
					iCloseSymbol = 3;
					setCloseConditionSymbol();
				}
					break;
				case 3:
				{
					iCloseSymbol = 1;
					setCloseConditionSymbol();
				}
					break;
					
				default:
					break;
				}
				
				isSave = true;
				saveButtonChange();
			}
		});
		
		tvLinkDevice.setOnLongClickListener(new OnLongClickListener()
		{
			
			@Override
			public boolean onLongClick(View v)
			{
				// Clears the link device. A grouped entry is also ungrouped both in the shared
				// list and on the host, with a 3-byte command whose second and third bytes are
				// iSysnoId low and high. Returning true consumes the long press, so the click
				// listener below does not also open the picker.
				iLinkDeviceId = 0;
				if (MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() > 0)
				{
					MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(0);
					DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] { 0x74, (byte)(iSysnoId & 0xff), (byte)(iSysnoId >> 8) });
				}
				// Resets the values for no link device; setControlSources then takes its no-link
				// branch, and because the group is now 0 it shows the no-choice text.
				setControlInit(iLinkDeviceId);
				setControlSources();
				
				isSave = true;
				saveButtonChange();
				return true;
			}
		});
		
		tvLinkDevice.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// A grouped entry goes straight to the combination link list instead of the device
				// picker.
				if (MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() > 0)
				{
					SceneDeviceNodesSetting.this.startActivity(new Intent(SceneDeviceNodesSetting.this, SceneDeviceStateLinkList.class).putExtra("nodes", iNodes));
				}
				else
				{
					/**dialog布局方式：是同先将所有控件都按初始状态放置好（也就是不显示的也放上去）在dialog中，当产生动作时再把要显示的显示出来*/
					final AlertDialog setDialog = new AlertDialog.Builder(SceneDeviceNodesSetting.this).create();
					// Layout, title, cancel button, list and click handling are all attached to
					// the dialog's window after it is shown.
					setDialog.show();
					setDialog.setCanceledOnTouchOutside(true);
					setDialog.getWindow().setContentView(R.layout.menu_list_choice);
					
					TextView tvTitle = (TextView)setDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
					tvTitle.setText(getResources().getString(R.string.deviceListName));
					
					Button btCancel = (Button)setDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
					btCancel.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							setDialog.cancel();
						}
					});
					
					ListView lvList = (ListView)setDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
					TextView tvText = (TextView)setDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
					if (dataSourceLinkList.size() == 0)
					{
						lvList.setVisibility(View.GONE);
						tvText.setVisibility(View.VISIBLE);
					}
					lvList.setAdapter(adapterLinkList);
					lvList.setOnItemClickListener(new OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							// Key "" holds the device id, so the scene-combination row yields 0.
							// That row is recognised by its display name: it marks the shared
							// entry with group 11 and opens the link list. The following
							// setControlSources then shows the combination label and switches the
							// delay label to the over-time text.
							iLinkDeviceId = (Integer)(dataSourceLinkList.get(position).get(""));
							String cTextName = dataSourceLinkList.get(position).get("nameMaster").toString().trim();
							
							if (cTextName.equals(getResources().getString(R.string.title_Text_SceneCombinationLink)))
							{
								MyArrayList.sceneDeviceStateList.get(iNodes).setWhereGroup(11);//表示联动的场景组合
								iWhereGroup = MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup();
								SceneDeviceNodesSetting.this.startActivity(new Intent(SceneDeviceNodesSetting.this, SceneDeviceStateLinkList.class).putExtra("nodes", iNodes));
							}
							setControlInit(iLinkDeviceId);
							setControlSources();
							
							isSave = true;
							saveButtonChange();
							setDialog.dismiss();
						}
					});
				}
			}
		});
		
		btSave.setOnClickListener(new OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				// An empty delay field counts as 0.
				String cDelay = etdelay.getText().toString().trim();
				iDelay = TextUtils.isEmpty(cDelay) ? 0:Integer.parseInt(cDelay);
				try
				{
					// A value that Float.parseFloat rejects shows a toast and aborts: nothing is
					// sent and isSave stays as it was.
					getConditionValue();
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(SceneDeviceNodesSetting.this, getResources().getString(R.string.formatError_Toast), Toast.LENGTH_SHORT).show();
					return;
				}
				// Re-read from the shared entry, because the picker or the link-list screen may
				// have changed the group since loading.
				iWhereGroup = MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup();
				
				String cLinkDevice = tvLinkDevice.getText().toString().trim();
				String cLinkText = getResources().getString(R.string.title_Text_SceneCombinationLink);
				// If the group was cleared while the label still shows the combination text, the
				// label and delay text go back to the no-link state before sending.
				if (iWhereGroup == 0 && cLinkDevice.equals(cLinkText))
				{
					tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
					tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
				}
				
				if ((MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 1 || MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 2 || MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 3 || MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 4))
				{
					tvLinkDevice.setTextColor(Color.RED);
				}
				else
				{
					tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
				}
				// The waiting indicator started here is ended by SendWaiting.waitOver in the
				// receiver when a "Broadcast_Msg" arrives.
				SendWaiting.RunTime(SceneDeviceNodesSetting.this);
				// Sixteen-bit values go low byte first; for example iDelay 300 (0x12C) gives byte
				// 4 = 0x2C and byte 5 = 0x01. Byte 3 keeps only the low 8 bits of the link id, and
				// bytes 8 to 10 and 18 to 21 stay 0.
				byte[] bByte = new byte[24];
				bByte[0] = 33;
				bByte[1] = (byte)(iSysnoId & 0xff);						//系统编号
				bByte[2] = (byte)(iSysnoId >> 8);
				bByte[3] = (byte)(iLinkDeviceId);
				bByte[4] = (byte)(iDelay & 0xff);						//延时
				bByte[5] = (byte)(iDelay >> 8);
				bByte[6] = (byte)(iAlarm);								//安防警报
				bByte[7] = (byte)(iOn);									//开
				bByte[11] = (byte)(iOff);								//关
				bByte[12] = (byte)(iOpenSymbol);						//条件1
				bByte[13] = (byte)(iCloseSymbol);						//条件2
				bByte[14] = (byte)(iOpenValue & 0xff);					//触发值1
				bByte[15] = (byte)(iOpenValue >> 8);
				bByte[16] = (byte)(iCloseValue & 0xff);					//触发值2
				bByte[17] = (byte)(iCloseValue >> 8);
				bByte[22] = (byte)(iLinkDeviceNodes);					//联动设备节点号
				bByte[23] = (byte)(iWhereGroup);						//where条件用的组合
				
				DataSend.hostManagement(false, (byte) 0, (byte) 3, bByte);
			}
		});
		
		etdelay.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// Captures the text before each edit into the shared cBefore, so afterTextChanged
				// can tell whether the trimmed text really changed.
				cBefore = s.toString().trim();
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Non-integers such as "1.5", numbers too large for int, and values over 65025 are
				// replaced by "0" with a toast. That setText re-enters this watcher: for "70000",
				// cBefore becomes "70000", then "0" differs from it, so the screen is marked
				// edited.
				String cTmp = s.toString().trim();
				if (!TextUtils.isEmpty(cTmp))
				{
					try
					{
						if (Integer.parseInt(cTmp) > twoBayteSize)
						{
							etdelay.setText("0");
							Toast.makeText(SceneDeviceNodesSetting.this, getResources().getString(R.string.formatError_Toast), Toast.LENGTH_SHORT).show();
						}
						else
						{
							if (!cTmp.equals(cBefore))
							{
								isSave = true;
								saveButtonChange();
							}
						}
						
					}
					catch (NumberFormatException e)
					{
						etdelay.setText("0");
						Toast.makeText(SceneDeviceNodesSetting.this, getResources().getString(R.string.formatError_Toast), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					// Clearing the field counts as a change only if it held text before.
					if (!cTmp.equals(cBefore))
					{
						isSave = true;
						saveButtonChange();
					}
				}
			}
		});
		
		etOpenConditionValue.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				cBefore = s.toString().trim();
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// No validation happens here; the text is parsed only on save, in
				// getConditionValue.
				String cTmp = s.toString().trim();
				if (!cTmp.equals(cBefore))
				{
					isSave = true;
					saveButtonChange();
				}
			}
		});
		
		etCloseConditionValue.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				cBefore = s.toString().trim();
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				String cTmp = s.toString().trim();
				if (!cTmp.equals(cBefore))
				{
					isSave = true;
					saveButtonChange();
				}
			}
		});
	}

	
	/**
	 * Overwrites every editable member with the stored fields of entry node, discarding unsaved
	 * edits, then renders them; node must be a valid index into the list.
	 */
	private void getControlSources(int node)
	{
		iNodes = node;
		iSysnoId = MyArrayList.sceneDeviceStateList.get(node).getSysNo();
		iLinkDeviceId = MyArrayList.sceneDeviceStateList.get(node).getLinkDeviceId();
		iDelay = MyArrayList.sceneDeviceStateList.get(node).getDelayTime();
		iAlarm = MyArrayList.sceneDeviceStateList.get(node).getAlarm();
		iOn = MyArrayList.sceneDeviceStateList.get(node).getSwitchState1();
		iOff = MyArrayList.sceneDeviceStateList.get(node).getSwitchState2();
		iOpenSymbol = MyArrayList.sceneDeviceStateList.get(node).getWhereLogic1();
		iCloseSymbol = MyArrayList.sceneDeviceStateList.get(node).getWhereLogic2();
		iOpenValue = MyArrayList.sceneDeviceStateList.get(node).getWhereValue1();
		iCloseValue = MyArrayList.sceneDeviceStateList.get(node).getWhereValue2();
		iLinkDeviceNodes = MyArrayList.sceneDeviceStateList.get(node).getDeviceNodeNo();
		iWhereGroup = MyArrayList.sceneDeviceStateList.get(node).getWhereGroup();
		setControlSources();
	}
	
	/**
	 * Renders the members into the views. With a link device, the condition rows are shown first
	 * and then hidden again for security types and unrecognised types. Without one, the label
	 * reflects the entry's group.
	 */
	private void setControlSources()
	{
		if (iLinkDeviceId > 0)
		{
		
			conditionContrloVisible();
			cLinkDeviceName = ToolClass.getDeviceName(iLinkDeviceId, 0);
			tvLinkDevice.setText(cLinkDeviceName);
			int iType = ToolClass.getDeviceType(iLinkDeviceId);
			// Security links turn the delay label into the over-time text and show the alarm box;
			// an iAlarm other than 0 or 1 leaves the box as it was.
			if (ToolClass.isSecurityDevice(iType))
			{
				tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
				cbAlarm.setVisibility(View.VISIBLE);
				if (iAlarm == 0)
				{
					cbAlarm.setChecked(false);
				}
				else if (iAlarm == 1)
				{
					cbAlarm.setChecked(true);
				}
				conditionContrloGone();
			}
			else if (iType == ToolClass.byteConvertInt((byte) 4))
			{
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(ToolClass.byteConvertInt((byte) 4));
			}
			else if (iType == ToolClass.byteConvertInt((byte) 5))
			{
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(ToolClass.byteConvertInt((byte) 5));
			}
			else if (iType == ToolClass.byteConvertInt((byte) 22))
			{
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(ToolClass.byteConvertInt((byte) 22));
			}
			else
			{
				// A link device of any type other than security, 4, 5 or 22 is shown as the
				// no-choice text.
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
				cbAlarm.setVisibility(View.GONE);
				conditionContrloGone();
			}
			
			
			// Runs for every linked type, so the hidden condition views of security and other
			// types still receive text.
			setConditionNameAndUnit();
			setOpenConditionSymbol();
			setCloseConditionSymbol();
			setConditionValue();
		}
		else
		{
			// Without a link device, a grouped entry shows the combination label, and 1 to 4
			// colour it red as on save.
			if (MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() > 0)
			{
				tvLinkDevice.setText(R.string.title_Text_SceneCombinationLink);
				tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
			}
			else
			{
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			}
						
			if ((MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 1 || MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 2 || MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 3 || MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 4))
			{
				tvLinkDevice.setTextColor(Color.RED);
			}
			else
			{
				tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
			}
			
			cbAlarm.setVisibility(View.GONE);
			conditionContrloGone();
			
		}
		
		etdelay.setText(String.valueOf(iDelay));
		if (iOn == 0)
		{
			cbOn.setChecked(false);
		}
		else
		{
			cbOn.setChecked(true);
		}
		if (iOff == 0)
		{
			cbOff.setChecked(false);
		}
		else
		{
			cbOff.setChecked(true);
		}
		tvTitle.setText(cTitleName);
		// Source type 12 checks the group type of iDeviceId and source type 0 checks its device
		// type: 2 relabels the boxes open/close, and 21 (type 0 only) relabels them alarm/normal.
		// All other cases keep the layout's labels.
		switch (iSourceType)
		{
		case 12:
		{
			if (ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte) 2))
			{
				cbOn.setText(R.string.openBt);
				cbOff.setText(R.string.closeBt);
			}
		}
			break;
		case 0:
		{
			if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 2))
			{
				cbOn.setText(R.string.openBt);
				cbOff.setText(R.string.closeBt);
			}
			else if (ToolClass.getDeviceType(iDeviceId) == ToolClass.byteConvertInt((byte) 21))
			{
				cbOn.setText(R.string.alarm);
				cbOff.setText(R.string.normal);
			}
		}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Picks the condition name and unit for the type and node: type 4 node 1 or 2, type 5 node 1
	 * or 2, type 22 nodes 1 to 5, with nodes 1 to 3 of type 22 having an empty name. Any other
	 * combination leaves the previous name and unit in place.
	 */
	private void getConditionNameAndUnit(int iDeviceType)
	{
		switch (iDeviceType)
		{
		case 4:
		{
			if (iLinkDeviceNodes == 1)
			{
				cConditionName = getResources().getString(R.string.powerSwitchTitleCurrent);
				cConditionUnit = getResources().getString(R.string.powerSwitchUnitCurrent);
			}
			else if (iLinkDeviceNodes == 2)
			{
				cConditionName = getResources().getString(R.string.powerSwitchTitleVoltage);
				cConditionUnit = getResources().getString(R.string.powerSwitchUnitVoltage);
			}
		}
			break;
		case 5:
		{
			if (iLinkDeviceNodes == 1)
			{
				cConditionName = getResources().getString(R.string.temperature);
				cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
			}
			else if (iLinkDeviceNodes == 2)
			{
				cConditionName = getResources().getString(R.string.humidity);
				cConditionUnit = getResources().getString(R.string.humidityUnit);
			}
		}
			break;
		case 22:
		{
			if (iLinkDeviceNodes == 1)
			{
				cConditionName = "";
				cConditionUnit = getResources().getString(R.string.particleConcentrationUnit);
			}
			else if (iLinkDeviceNodes == 2)
			{
				cConditionName = "";
				cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
			}
			else if (iLinkDeviceNodes == 3)
			{
				cConditionName = "";
				cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
			}
			else if (iLinkDeviceNodes == 4)
			{
				cConditionName = getResources().getString(R.string.temperature);
				cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
			}
			else if (iLinkDeviceNodes == 5)
			{
				cConditionName = getResources().getString(R.string.humidity);
				cConditionUnit = getResources().getString(R.string.humidityUnit);
			}
		}
			break;
			
		default:
			break;
		}
	}
		
	/**
	 * Type 22 cycles nodes 1 through 5 and back to 1; every other type toggles between 1 and 2. A
	 * node outside those ranges is left unchanged.
	 */
	private void setConditionState(int mType)
	{
		switch (mType)
		{
		case 22:
		{
			if (iLinkDeviceNodes == 1)
			{
				iLinkDeviceNodes = 2;
			}
			else if (iLinkDeviceNodes == 2)
			{
				iLinkDeviceNodes = 3;
			}
			else if (iLinkDeviceNodes == 3)
			{
				iLinkDeviceNodes = 4;
			}
			else if (iLinkDeviceNodes == 4)
			{
				iLinkDeviceNodes = 5;
			}
			else if (iLinkDeviceNodes == 5)
			{
				iLinkDeviceNodes = 1;
			}
		}
			break;
			
		default:
		{
			if (iLinkDeviceNodes == 1)
			{
				iLinkDeviceNodes = 2;
			}
			else if (iLinkDeviceNodes == 2)
			{
				iLinkDeviceNodes = 1;
			}
		}
			break;
		}
	}
	
	/**
	 * Both rows always show the same name and unit.
	 */
	private void setConditionNameAndUnit()
	{
		tvOpenConditionName.setText(cConditionName);
		tvOpenConditionUnit.setText(cConditionUnit);
		tvCloseConditionName.setText(cConditionName);
		tvCloseConditionUnit.setText(cConditionUnit);
	}
	
	private void setOpenConditionSymbol()
	{	
		switch (iOpenSymbol)
		{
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
	
	private void setCloseConditionSymbol()
	{
		switch (iCloseSymbol)
		{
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
	
	/**
	 * Converts the stored integers to display text by type and node. Type 4 and type 22 nodes 1
	 * and 2 show the raw number. Type 5 appends one decimal without scaling, e.g. 25 becomes
	 * "25.0". Type 22 node 3 divides by 100 (125 becomes "1.25"), and nodes 4 and 5 divide by 10
	 * (235 becomes "23.5"). Locale.US forces a '.' separator so Float.parseFloat can read the text
	 * back on save.
	 */
	private void setConditionValue()
	{
		switch (ToolClass.getDeviceType(iLinkDeviceId))
		{
		case 4:
		{
			etOpenConditionValue.setText(String.valueOf(iOpenValue));
			etCloseConditionValue.setText(String.valueOf(iCloseValue));
		}
			break;
			
		case 5:
		{
			DecimalFormat formatTemHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			etOpenConditionValue.setText(formatTemHumValue.format((float)iOpenValue));
			etCloseConditionValue.setText(formatTemHumValue.format((float)iCloseValue));
		}
			break;
			
		case 22:
		{
			switch (iLinkDeviceNodes)
			{
			case 1:
			{
				etOpenConditionValue.setText(String.valueOf(iOpenValue));
				etCloseConditionValue.setText(String.valueOf(iCloseValue));
			}
				break;
				
			case 2:
			{
				etOpenConditionValue.setText(String.valueOf(iOpenValue));
				etCloseConditionValue.setText(String.valueOf(iCloseValue));
			}
				break;
				
			case 3:
			{
				float mTvocOpen,mTvocClose;
				DecimalFormat formatTvocValue = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				
				mTvocOpen = iOpenValue/100.0f;
				etOpenConditionValue.setText(formatTvocValue.format(mTvocOpen));
				mTvocClose = iCloseValue/100.0f;
				etCloseConditionValue.setText(formatTvocValue.format(mTvocClose));
			}
				break;
				
			case 4:
			{
				float mTemOpen,mTemClose;
				DecimalFormat formatTemValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
				
				mTemOpen = iOpenValue/10.0f;
				etOpenConditionValue.setText(formatTemValue.format(mTemOpen));
				mTemClose = iCloseValue/10.0f;
				etCloseConditionValue.setText(formatTemValue.format(mTemClose));
			}
				break;
				
			case 5:
			{
				float mHumOpen,mHumClose;
				DecimalFormat formatHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
				
				mHumOpen = iOpenValue/10.0f;
				etOpenConditionValue.setText(formatHumValue.format(mHumOpen));
				mHumClose = iCloseValue/10.0f;
				etCloseConditionValue.setText(formatHumValue.format(mHumClose));
			}
				break;

			default:
				break;
			}
		}
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Reverses setConditionValue, with the (int) cast truncating toward zero: type 22 node 4
	 * "23.57" gives 235.7, stored as 235, and type 5 "25.6" is stored as 25. A
	 * NumberFormatException reaches the save handler. Unmatched types or nodes leave iOpenValue
	 * and iCloseValue as they were.
	 */
	private void getConditionValue()
	{
		String mOpenConditionValue = etOpenConditionValue.getText().toString().trim();
		String mCloseConditionValue = etCloseConditionValue.getText().toString().trim();
		// 空输入按0处理
		if (TextUtils.isEmpty(mOpenConditionValue))
		{
			mOpenConditionValue = "0";
		}
		if (TextUtils.isEmpty(mCloseConditionValue))
		{
			mCloseConditionValue = "0";
		}
		
		switch (ToolClass.getDeviceType(iLinkDeviceId))
		{
		case 4:
		{
			iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
			iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
		}
			break;
			
		case 5:
		{
			iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
			iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
		}
			break;
			
		case 22:
		{
			switch (iLinkDeviceNodes)
			{
			case 1:
			{
				iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
				iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
			}
				break;
				
			case 2:
			{
				iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
				iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
			}
				break;
				
			case 3:
			{
				iOpenValue = (int)(Float.parseFloat(mOpenConditionValue)*100);
				iCloseValue = (int)(Float.parseFloat(mCloseConditionValue)*100);
			}
				break;
				
			case 4:
			{
				iOpenValue = (int)(Float.parseFloat(mOpenConditionValue)*10);
				iCloseValue = (int)(Float.parseFloat(mCloseConditionValue)*10);
			}
				break;
				
			case 5:
			{
				iOpenValue = (int)(Float.parseFloat(mOpenConditionValue)*10);
				iCloseValue = (int)(Float.parseFloat(mCloseConditionValue)*10);
			}
				break;

			default:
				break;
			}
		}
			break;
			
		default:
			break;
		}
	}
	
	private void conditionContrloGone()
	{
		// Hides all eight open and close condition views together.
		tvOpenConditionName.setVisibility(View.GONE);
		tvOpenConditionSymbol.setVisibility(View.GONE);
		etOpenConditionValue.setVisibility(View.GONE);
		tvOpenConditionUnit.setVisibility(View.GONE);
		tvCloseConditionName.setVisibility(View.GONE);
		tvCloseConditionSymbol.setVisibility(View.GONE);
		etCloseConditionValue.setVisibility(View.GONE);
		tvCloseConditionUnit.setVisibility(View.GONE);
	}
	
	private void conditionContrloVisible()
	{
		// Shows all eight open and close condition views together.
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
	 * 准备数据，设备类型的数据装在一个list里
	 */
	private void getAdapterData()
	{
		// Rebuilds the list from MyArrayList.deviceList, keeping only the types
		// ToolClass.isLinkDevice accepts for indexes below ArrayListLength.getDeviceListLength().
		// The scene-combination row with id 0 is always appended last.
		dataSourceLinkList.clear();
		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++)
		{
			if (ToolClass.isLinkDevice(MyArrayList.deviceList.get(i).getDeviceType()))
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("", MyArrayList.deviceList.get(i).getDeviceId());
				map.put("deviceType", MyArrayList.deviceList.get(i).getDeviceType());
				map.put("pointCount", MyArrayList.deviceList.get(i).getDeviceNodes());
				map.put("icon", ToolClass.getDeviceIcon(MyArrayList.deviceList.get(i).getDeviceMode(), MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceIcon(), MyArrayList.deviceList.get(i).getDeviceNodes()));
				map.put("nameMaster", ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 0));
				map.put("stateOne", MyArrayList.deviceList.get(i).getDeviceOnline() > 0 ? "":getResources().getString(R.string.notOnline));
				dataSourceLinkList.add(map);
			}
		}
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("", 0);
		map.put("deviceType", 0);
		map.put("pointCount", 0);
		map.put("icon", R.drawable.device_group);
		map.put("nameMaster", getResources().getString(R.string.title_Text_SceneCombinationLink));
		map.put("stateOne", "");
		dataSourceLinkList.add(map);
	}
	
	/**
	 * 此适配器的其他函数基本用不到，但是必须要存在否则报错
	 */
	private void getAdapter()
	{
		// getItem returns null and getItemId returns 0, so the click handler reads rows from
		// dataSourceLinkList by position instead. getView reuses a recycled row's ViewHolder from
		// its tag and inflates item_device only for new rows.
		adapterLinkList = new BaseAdapter()
		{
			
			@Override
			public int getCount()
			{
				return dataSourceLinkList.size();
			}
			
			@Override
			public Object getItem(int position)
			{
				return null;
			}
			
			@Override
			public long getItemId(int position)
			{
				return 0;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View view = convertView;
				ViewHolder holder = null;
				if (view != null)
				{
					holder = (ViewHolder)view.getTag();
				}
				else
				{
					view = LayoutInflater.from(SceneDeviceNodesSetting.this).inflate(R.layout.item_device, parent, false);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView)view.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView)view.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView)view.findViewById(R.id.deviceItemStateOneTv);
					view.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)dataSourceLinkList.get(position).get("icon")));
				holder.itemNameMaster.setText(dataSourceLinkList.get(position).get("nameMaster").toString().trim());
				holder.itemViewOne.setText(dataSourceLinkList.get(position).get("stateOne").toString().trim());
				String cStr = getResources().getString(R.string.notOnline);
				// Offline rows are detected by comparing the shown state text with the not-online
				// string.
				if (cStr.equals(dataSourceLinkList.get(position).get("stateOne").toString().trim()))
				{
					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
				}
				return view;
			}
		};
	}
	
	private class ViewHolder
	{
		/**
		 * Holds one row's icon, name and state views so a recycled row skips findViewById.
		 */
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
	}
	
	private void setControlInit(int iLinkDeviceID)
	{
		// Called when the link device changes: zeroes the delay, alarm, on/off and condition
		// values, and resets the delay label before the type-specific branch may replace it.
		iDelay = 0;
		iAlarm = 0;
		iOn = 0;
		iOff = 0;
		iOpenValue = 0;
		iCloseValue = 0;
		tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
		
		// Types 4, 5 and 22 start at "=" and node 1. Type 0 and security types have no condition
		// symbol, and security types also start with the alarm on and the over-time delay label.
		// Any other type keeps its previous symbols and node.
		int iType = ToolClass.getDeviceType(iLinkDeviceID);
		if (iType == 0)
		{
			iOpenSymbol = 0;
			iCloseSymbol = 0;
			iLinkDeviceNodes = 1;
		}
		else if (iType == ToolClass.byteConvertInt((byte) 4))
		{
			iOpenSymbol = 1;
			iCloseSymbol = 1;
			iLinkDeviceNodes = 1;
		}
		else if (iType == ToolClass.byteConvertInt((byte) 5))
		{
			iOpenSymbol = 1;
			iCloseSymbol = 1;
			iLinkDeviceNodes = 1;
		}
		else if (iType == ToolClass.byteConvertInt((byte) 22))
		{
			iOpenSymbol = 1;
			iCloseSymbol = 1;
			iLinkDeviceNodes = 1;
		}
		else if (ToolClass.isSecurityDevice(iType))
		{
			iOpenSymbol = 0;
			iCloseSymbol = 0;
			iLinkDeviceNodes = 1;
			iAlarm = 1;
			tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
		}
	}
	
	private void saveButtonChange()
	{
		// Chooses the button background to show whether unsaved edits exist.
		if (isSave)
		{
			btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
		}
		else
		{
			btSave.setBackgroundResource(R.drawable.bt_black_bg);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Rebuilds the whole screen from the layout and reloads members from the shared entry, so
		// unsaved edits are replaced. isSave keeps its value, but the new button shows its layout
		// background until saveButtonChange runs again.
		setContentView(R.layout.scene_devicestate_setting);
		
		initView();
		getAdapterData();
		getAdapter();
		getControlSources(iNodes);
		initEvent();
	}
	
	@Override
	protected void onDestroy()
	{
		// Pairs with the single registerReceiver call in init.
		unregisterReceiver(bcScenedevicenodessetting);
		
		super.onDestroy();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		// On return from SceneDeviceStateLinkList the entry's group may have changed, so the link
		// label, delay label and colour are refreshed from it.
		if (iLinkDeviceId < 1 && MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 0)
		{
			tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
		}
		
		if ((MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 1 || MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 2 || MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 3 || MyArrayList.sceneDeviceStateList.get(iNodes).getWhereGroup() == 4))
		{
			tvLinkDevice.setTextColor(Color.RED);
		}
		else
		{
			tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
		}
	}
	
	/**
	 * 广播接收器
	 */
	private class BroadcastSceneDeviceNodesSetting extends BroadcastReceiver	
	{
		/**
		 * One intent may carry both extras, and each is handled independently.
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Marks the screen saved and sends a 3-byte request keyed by iFsysnoId, low byte then
			// high; this is the only send here that passes true as the first argument.
			if (intent.getBooleanExtra("Broadcast_Save", false))
			{
				isSave = false;
				saveButtonChange();
				DataSend.hostManagement(true, (byte) 0, (byte) 3, new byte[] { 0x20, (byte)(iFsysnoId & 0xff), (byte)(iFsysnoId >> 8) });
			}
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// A non-empty message ends the waiting indicator started on save and is shown as a
			// toast.
			if (!TextUtils.isEmpty(cMsg))
			{
				SendWaiting.waitOver();
				Utils.showToast(SceneDeviceNodesSetting.this, cMsg);
			}
		}
	}
	
}
