/*
 * Edits one scene entry's linkage settings and sends them to the host as a byte message. The
 * settings are the linked device, a delay, an alarm flag, on, off and third-state switches, and
 * open and close threshold conditions. Starting values come from element 0 of
 * MyArrayList.sceneDeviceStateLists: getControlSources copies them into fields, and
 * setControlSources pushes them to the views. Listeners write user edits back into the fields and
 * set bIsSave, which recolours the save button. Saving packs the fields into 24 bytes for
 * DataSend.hostManagement. A receiver for SCENE_NORMAL_STATE_ACTION then clears the unsaved flag
 * or shows a message.
 */
package com.peldebex.main.scene;

import android.app.Activity;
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
import android.widget.Toast;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/***
 * 智能开关状态
 */

public class SceneNormalState extends Activity {
	
	/**
	 * Action the inner receiver is registered for in onCreate; its senders carry the extras
	 * "Broadcast_Save" or "Broadcast_Msg".
	 */
	public static final String SCENE_NORMAL_STATE_ACTION = "com.ka.action.SCENE_NORMAL_STATE_ACTION";
	
	/**
	 * Unsaved-changes flag. Every listener sets it true and saveButtonChange paints the save
	 * button from it; the save click and a "Broadcast_Save" broadcast set it back to false.
	 */
	private boolean bIsSave = false;
	
	//安防模式
	private boolean isSecurityMode = false;
	
	/**
	 * Text captured in beforeTextChanged and compared in afterTextChanged. The three text watchers
	 * share it, which works because each edit runs its own before and after pair on a single
	 * field.
	 */
	private String cBefore = "";
	
	/**
	 * Upper limit for the delay field, 255 * 255 = 65025; larger entries are reset to "0". The
	 * limit fits in the two bytes the delay is sent in.
	 */
	private int twoBayteSize = 255 * 255;
	
	private String cTitleName = "";
	
	/**
	 * Entry number read from the shared entry, sent low byte first in bytes 1 and 2 of both
	 * outgoing messages.
	 */
	private int iSysnoId = 0;
	         
	/**
	 * From the "sourceType" extra; setControlSources changes the checkbox labels only for values 0
	 * and 12.
	 */
	private int iSourceType = 0;
	
	private int iDeviceId = 0;
	
	/**
	 * 0 means no single linked device; it is also the id given to the combination-link row of the
	 * picker list.
	 */
	private int iLinkDeviceID = 0;
	
	private String cLinkDeviceName = "";
	
	/**
	 * Parsed from etdelay only when saving, and sent as two bytes, low byte first.
	 */
	private int iDelay = 0;
	
	/**
	 * 0 or 1, mirrored from cbAlarm; setControlInit starts security links at 1.
	 */
	private int iAlarm = 0;
	
	//开
	private int iOn = 0;
	//关
	private int iOff = 0;
	
	private String cConditionName = "";
	
	/**
	 * Comparison code for the open condition: 1 "=", 2 ">", 3 "<". Code 0 shows no symbol and the
	 * symbol click leaves it unchanged.
	 */
	private int iOpenSymbol = 0;
	
	private int iCloseSymbol = 0;
	
	/**
	 * Open threshold in the scaled integer form set by getConditionValue; it is sent as two bytes,
	 * low byte first, so only its low 16 bits go out.
	 */
	private int iOpenValue = 0;
	
	private int iCloseValue = 0;
	
	/**
	 * One name and unit serve both the open and the close row; getConditionNameAndUnit fills them.
	 */
	private String cConditionUnit = "";
	
	//设备节点
	private int iLinkDeviceNodes = 0;
	
	//组合联动
	private int iWhereGroup = 0;
	
	private LinearLayout layoutTheme = null;
	
	private Button btReturn = null;
	
	private TextView tvTitle = null;
	
	//本地联动
	private TextView tvLinkDevice = null;
	
	private TextView tvdelay = null;
	
	private EditText etdelay = null;
	
	private CheckBox cbAlarm = null;
	
	//开
	private CheckBox cbOn = null;
	//关
	private CheckBox cbOff = null;
	
	//开启条件,名称/符号/值/单位
	private TextView tvOpenConditionName = null;

	private TextView tvOpenConditionSymbol = null;

	private EditText etOpenConditionValue = null;

	private TextView tvOpenConditionUnit = null;

	//关闭条件,名称/符号/值/单位
	private TextView tvCloseConditionName = null;

	private TextView tvCloseConditionSymbol = null;

	private EditText etCloseConditionValue = null;

	private TextView tvCloseConditionUnit = null;
	
	private Button btSave = null;
	
	private LinearLayout layoutColor = null;
	
	private LinearLayout layoutColorChange = null;
	
	private LinearLayout layoutColorHueSat = null;
	
	private LinearLayout layoutColorBrightness = null;
	
	private CheckBox cbShazam = null;
	
	private CheckBox cbGradient = null;
	
	/**
	 * Rows of the link-device picker, with keys "id", "deviceType", "pointCount", "icon",
	 * "nameMaster" and "stateOne". getAdapterData builds them once in onCreate, and the last row
	 * is the combination-link entry.
	 */
	private List<HashMap<String, Object>> LinkListItem = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Built by getAdapter over LinkListItem and set on the list of each picker dialog.
	 */
	private BaseAdapter listItemAdapter = null;
	
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastSceneNormalState ReceiverSceneNormalState = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scene_switch_state_fragment);

		// The current screen is stored globally here and stored again in onRestart.
		InitGw.nowContext = this;
		
		ExitApplication.getInstance().addActivity(this);
		
		// Extras are read before initControl because initControl branches on isSecurityMode.
		Intent intentLocal = getIntent();
		
		cTitleName = intentLocal.getStringExtra("titleName");
		
		//来源
		iSourceType = intentLocal.getIntExtra("sourceType", 0);
		
		isSecurityMode = intentLocal.getBooleanExtra("isSecurity", false);
		
		// Views must be found before getControlSources, which writes to them.
		initControl();

		// Picker rows are built before the adapter that reads them; the adapter only reads
		// LinkListItem when a dialog shows it.
		getAdapterData();
		
		getAdapter();

		// Fields are loaded and shown before initEvent attaches listeners. The setChecked and
		// setText calls made while populating therefore fire no listener and do not mark the
		// screen unsaved.
		getControlSources();

		initEvent();
		
		// Registered last, so a broadcast can only reach the screen after its views and fields are
		// ready.
		ReceiverSceneNormalState = new BroadcastSceneNormalState();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_NORMAL_STATE_ACTION);
		registerReceiver(ReceiverSceneNormalState, filter);
	}
	
	/***
	 * 初始化控件
	 */
	private void initControl(){
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_SceneSwitchStateFragment);
		btReturn = (Button) findViewById(R.id.Bt_Return_SceneSwitchStateFragment);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_SceneSwitchStateFragment);
		tvLinkDevice = (TextView) findViewById(R.id.Tv_linkValue_SceneSwitchStateFragment);
		tvdelay = (TextView) findViewById(R.id.Tv_delay_SceneSwitchStateFragment);
		etdelay = (EditText) findViewById(R.id.Et_delay_SceneSwitchStateFragment);
		cbAlarm = (CheckBox) findViewById(R.id.Cb_alarm_SceneSwitchStateFragment);
		cbOn = (CheckBox) findViewById(R.id.Cb_on_SceneSwitchStateFragment);
		cbOff = (CheckBox) findViewById(R.id.Cb_off_SceneSwitchStateFragment);
		tvOpenConditionName = (TextView) findViewById(R.id.Tv_Name_Open_SceneSwitchStateFragment);
		tvOpenConditionSymbol = (TextView) findViewById(R.id.Tv_Symbol_Open_SceneSwitchStateFragment);
		etOpenConditionValue = (EditText) findViewById(R.id.Et_Value_Open_SceneSwitchStateFragment);
		tvOpenConditionUnit = (TextView) findViewById(R.id.Tv_Unit_Open_SceneSwitchStateFragment);
		tvCloseConditionName = (TextView) findViewById(R.id.Tv_Name_Close_SceneSwitchStateFragment);
		tvCloseConditionSymbol = (TextView) findViewById(R.id.Tv_Symbol_Close_SceneSwitchStateFragment);
		etCloseConditionValue = (EditText) findViewById(R.id.Et_Value_Close_SceneSwitchStateFragment);
		tvCloseConditionUnit = (TextView) findViewById(R.id.Tv_Unit_Close_SceneSwitchStateFragment);
		btSave = (Button) findViewById(R.id.Bt_center_SceneSwitchStateFragment);
		
		layoutColor = (LinearLayout) findViewById(R.id.Layout_Color_SceneSwitchStateFragment);
		
		layoutColorChange = (LinearLayout) findViewById(R.id.Layout_ColorChange_SceneSwitchStateFragment);
		
		layoutColorHueSat = (LinearLayout) findViewById(R.id.Layout_ColorHueSat_SceneSwitchStateFragment);
		
		layoutColorBrightness = (LinearLayout) findViewById(R.id.Layout_Brightness_SceneSwitchStateFragment);
		
		cbShazam = (CheckBox) findViewById(R.id.Cb_Shazam_SceneSwitchStateFragment);
		
		cbGradient = (CheckBox) findViewById(R.id.Cb_Gradient_SceneSwitchStateFragment);
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		
		// Four characters are enough for values such as "23.5" or "0.35". The decimal flag lets
		// the keyboard enter the point that getConditionValue reads with Float.parseFloat.
		etOpenConditionValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		etOpenConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		etCloseConditionValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		etCloseConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		//安防模式
		if(isSecurityMode){
			
			//安防模式下
			layoutColor.setVisibility(View.VISIBLE);
			
			// In security mode the colour section shows only the change row and cbShazam.
			// setControlSources may later hide layoutColorChange again for linked types 4, 5 and
			// 22.
			layoutColorChange.setVisibility(View.VISIBLE);
			
			layoutColorHueSat.setVisibility(View.GONE);
			
			layoutColorBrightness.setVisibility(View.GONE);
			
			cbShazam.setVisibility(View.VISIBLE);
			
			cbGradient.setVisibility(View.GONE);
		}
	}
	
	/***
	 * 事件响应
	 */
	private void initEvent(){
		
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// iOn is 1 for cbOn, 2 for cbShazam and 0 for neither. With no linked device (id below 1)
		// or a security linked device, the three boxes are exclusive: checking one unchecks the
		// other two, whose own listeners then run. For other linked devices several can be
		// checked, and iOn keeps the last checked of cbOn and cbShazam.
		cbOn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				//开
				if(isChecked){
					
					iOn = 1;
					
					// Trace with no link: checking cbOn sets iOn to 1. Unchecking cbShazam then
					// runs its listener, which computes cbOn.isChecked() ? 1 : 0 and so keeps 1.
					if(iLinkDeviceID >= 1){
						
						if(InitOther.isSecurityDevice(InitOther.getDeviceType(iLinkDeviceID))){
							
							//安防设备,开和关只能有一个
							cbOff.setChecked(false);
							
							cbShazam.setChecked(false);
						}
					}else{
						cbOff.setChecked(false);
						
						cbShazam.setChecked(false);
					}
				}else{
					
					// Falls back to 2 if cbShazam is still checked, as when both were checked for
					// a non-security link and cbOn is then cleared.
					iOn = cbShazam.isChecked() ? 2 : 0;
				}

				bIsSave = true;
				
				saveButtonChange();
			}
		});
		
		cbOff.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				//关
				if(isChecked){
					
					// iOff is kept apart from iOn: 1 while cbOff is checked, 0 otherwise.
					iOff = 1;

					if(iLinkDeviceID >= 1){
						
						if(InitOther.isSecurityDevice(InitOther.getDeviceType(iLinkDeviceID))){
							
							//安防设备,开和关只能有一个
							cbOn.setChecked(false);
							
							cbShazam.setChecked(false);
						}
					}else{
						cbOn.setChecked(false);
						
						cbShazam.setChecked(false);
					}						
					
				}else{
					
					iOff = 0;
				}

				bIsSave = true;

				saveButtonChange();
			}
		});
		
		cbShazam.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(isChecked){
					
					// For a non-security link, checking cbShazam leaves cbOn checked but sets iOn
					// to 2; unchecking cbShazam later sets iOn back to 1 through the else branch.
					iOn = 2;
					
					if(iLinkDeviceID >= 1){
						
						if(InitOther.isSecurityDevice(InitOther.getDeviceType(iLinkDeviceID))){
							
							//安防设备
							cbOn.setChecked(false);
							
							cbOff.setChecked(false);
						}
					}else{
						cbOn.setChecked(false);
						
						cbOff.setChecked(false);
					}
				}else{
					
					iOn = cbOn.isChecked() ? 1 : 0;
				}

				bIsSave = true;

				saveButtonChange();
			}
		});
		
		cbAlarm.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Any change marks the screen unsaved, even when it only undoes an earlier click.
				iAlarm = isChecked ? 1 : 0;

				bIsSave = true;

				saveButtonChange();
			}
		});
		
		// Either condition name steps to the next measurement node and refreshes both rows, since
		// they share one name and unit. Example for type 22: node 5 steps to 1, giving "PM2.5".
		// The value text is not rescaled, so at save it is read with the new node's scale.
		tvOpenConditionName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				//条件名称选择
				setConditionState(InitOther.getDeviceType(iLinkDeviceID));
				
				getConditionNameAndUnit(InitOther.getDeviceType(iLinkDeviceID));
				
				setConditionNameAndUnit();
				
				bIsSave = true;

				saveButtonChange();
			}
		});
		
		// Runs the same steps as the open name, so both rows always show the same node.
		tvCloseConditionName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				//条件名称选择
				setConditionState(InitOther.getDeviceType(iLinkDeviceID));
				
				getConditionNameAndUnit(InitOther.getDeviceType(iLinkDeviceID));
				
				setConditionNameAndUnit();
				
				bIsSave = true;

				saveButtonChange();
			}
		});
		
		// Cycles "=" to ">" to "<" and back to "=". With code 0, as for security or unlinked
		// entries, nothing changes but the screen is still marked unsaved.
		tvOpenConditionSymbol.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(iOpenSymbol == 1){
					
					iOpenSymbol = 2;
					setOpenConditionSymbol();
				}else if(iOpenSymbol == 2){
					
					iOpenSymbol = 3;
					setOpenConditionSymbol();
				}else if(iOpenSymbol == 3){
					
					iOpenSymbol = 1;
					setOpenConditionSymbol();
				}
				
				bIsSave = true;

				saveButtonChange();
			}
		});
		
		// Cycles the close symbol the same way, independently of the open symbol.
		tvCloseConditionSymbol.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(iCloseSymbol == 1){
					
					iCloseSymbol = 2;
					setCloseConditionSymbol();
				}else if(iCloseSymbol == 2){
					
					iCloseSymbol = 3;
					setCloseConditionSymbol();
				}else if(iCloseSymbol == 3){
					
					iCloseSymbol = 1;
					setCloseConditionSymbol();
				}
				
				bIsSave = true;

				saveButtonChange();
			}
		});
		
		// Long press clears the link. If the shared entry had a combination link, it is reset to 0
		// there, and a 3-byte message is sent: the value 116, then the entry number low byte
		// first.
		tvLinkDevice.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				//长按
				iLinkDeviceID = 0;
				
				//关闭组合联动
				if(MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() > 0){
					
					MyArrayList.sceneDeviceStateLists.get(0).setWhereGroup(0);
					
					byte[] b = new byte[3];
					b[0] = (byte)116;
					b[1] = (byte)(iSysnoId & 0xFF);
					b[2] = (byte)(iSysnoId >> 8);
					DataSend.hostManagement(false, (byte) 0, (byte) 3, b);
				}
				
				// setControlInit resets the values for the empty link; setControlSources then
				// takes its no-device branch because the id is now 0.
				setControlInit(iLinkDeviceID);
				
				setControlSources();
				
				bIsSave = true;

				saveButtonChange();
				
				// Returning true consumes the long press, so the click handler below does not also
				// open the picker.
				return true;
			}
		});

		tvLinkDevice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// While a combination link is active, SceneDeviceListLinkList opens instead of the
				// picker.
				if(MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() > 0){
					
					//组合联动跳转
					startActivity(new Intent(SceneNormalState.this, SceneDeviceListLinkList.class));
				}else{
					
					// A new dialog is built on each click, but all of them share listItemAdapter
					// and LinkListItem.
					final AlertDialog setDialog = new AlertDialog.Builder(SceneNormalState.this).create();  
					setDialog.show();
					setDialog.setCanceledOnTouchOutside(true);
					setDialog.getWindow().setContentView(R.layout.menu_linkdevice);
					ListView mList = (ListView) setDialog.getWindow().findViewById(R.id.Lv_SceneLinkDevice);
					mList.setAdapter(listItemAdapter);
					mList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
												long id) {

							// The row's id becomes the linked device; the combination row carries
							// id 0.
							iLinkDeviceID = Integer.parseInt(LinkListItem.get(position).get("id").toString().trim());

							// The combination row is recognised by its displayed name, not by id.
							// Choosing it sets the shared entry's whereGroup to 11 and opens
							// SceneDeviceListLinkList; the rest of this handler still runs.
							// Because only 1 to 4 are drawn red, 11 shows in yellowfont.
							if(LinkListItem.get(position).get("nameMaster").toString().trim()
									.equals(getResources().getString(R.string.title_Text_SceneCombinationLink))){

								MyArrayList.sceneDeviceStateLists.get(0).setWhereGroup(11);
								
								iWhereGroup = MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup();
								
								//组合联动跳转
								startActivity(new Intent(SceneNormalState.this, SceneDeviceListLinkList.class));
							}

							// Values are reset for the new device type before all controls are
							// redrawn from the fields.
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
		
		//保存
		btSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cleared first so the button shows saved at once; it is set again if parsing
				// fails.
				bIsSave = false;
				
				saveButtonChange();
				
				// An empty delay counts as 0. The delay watcher resets text it cannot parse, or
				// above 65025, to "0".
				String cDelay = etdelay.getText().toString().trim();
				
				iDelay = "".equals(cDelay) ? 0 : Integer.parseInt(cDelay);
				
				// Only the condition values are guarded. A bad value keeps the unsaved flag, shows
				// a toast and sends nothing.
				try{
					getConditionValue();
				}catch(NumberFormatException e){
					
					bIsSave = true;
					
					saveButtonChange();
					
					Toast.makeText(SceneNormalState.this, getResources().getString(R.string.formatError_Toast), Toast.LENGTH_SHORT).show();
					
					return;
				}
				
				// whereGroup is read from the shared entry at send time, since the long-press and
				// picker handlers write it there.
				iWhereGroup = MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup();
				
				//wait
				SendWaiting.RunTime(SceneNormalState.this);
				
				//联动
				byte[] b = new byte[24];
				// Byte 0 holds 33, bytes 1-2 the entry number, 3 the linked device id, 4-5 the
				// delay, 6 alarm, 7 iOn, 11 iOff, 12-13 the symbols, 14-17 the open and close
				// values, 22 the node and 23 whereGroup. Two-byte values go low byte first, e.g.
				// delay 300 gives 44 and 1. Bytes 8-10 and 18-21 stay 0.
				b[0] = (byte)33;
				b[1] = (byte)(iSysnoId & 0xFF);
				b[2] = (byte)(iSysnoId >> 8);
				// The cast keeps only the low 8 bits of the device id.
				b[3] = (byte)iLinkDeviceID;
				b[4] = (byte)(iDelay & 0xFF);
				b[5] = (byte)(iDelay >> 8);
				b[6] = (byte)iAlarm;
				b[7] = (byte)iOn;
				b[11] = (byte)iOff;
				b[12] = (byte)iOpenSymbol;
				b[13] = (byte)iCloseSymbol;
				b[14] = (byte)(iOpenValue & 0xFF);
				b[15] = (byte)(iOpenValue >> 8);
				b[16] = (byte)(iCloseValue & 0xFF);
				b[17] = (byte)(iCloseValue >> 8);
				b[22] = (byte)iLinkDeviceNodes;
				b[23] = (byte)iWhereGroup;
						
				// SendWaiting.RunTime runs just before this send; the receiver calls waitOver when
				// a reply broadcast arrives.
				DataSend.hostManagement(false, (byte) 0, (byte) 3, b);
			}
		});
		
		etdelay.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				cBefore = s.toString().trim();
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				// Example: "70000" exceeds 65025, so the text is set to "0". That setText runs
				// this watcher again, and because "0" differs from the captured text the screen is
				// marked unsaved. Text that Integer.parseInt rejects is reset the same way.
				String cTmp = s.toString().trim();
				
				if(!"".equals(cTmp)){
					
					try{
						if(Integer.parseInt(cTmp) > twoBayteSize){
							
							etdelay.setText("0");
							
							Toast.makeText(SceneNormalState.this, getResources().getString(R.string.formatError_Toast), Toast.LENGTH_SHORT).show();
						}else if(!cTmp.equals(cBefore)){
							
							bIsSave = true;

							saveButtonChange();
						}
					}catch(NumberFormatException e){
						
						etdelay.setText("0");
						
						Toast.makeText(SceneNormalState.this, getResources().getString(R.string.formatError_Toast), Toast.LENGTH_SHORT).show();
					}
				}else{
					
					// Clearing the field counts as a change unless it was already empty.
					if(!cTmp.equals(cBefore)){
						
						bIsSave = true;

						saveButtonChange();
					}
				}
			}
		});
		
		// The condition fields are only tracked for changes here; getConditionValue checks their
		// format at save time.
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
				
				if(!cTmp.equals(cBefore)){
					
					bIsSave = true;

					saveButtonChange();
				}
			}
		});
		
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
				
				if(!cTmp.equals(cBefore)){
					
					bIsSave = true;

					saveButtonChange();
				}
			}
		});
	}
	
	/***
	 * 获取启动信息 & 设置控件
	 */
	private void getControlSources(){
		
		// Every value comes from element 0 of the shared list, which must hold an entry before
		// this screen starts; earlier field values are overwritten.
		iSysnoId = MyArrayList.sceneDeviceStateLists.get(0).getSysNo();
		
		iDeviceId = MyArrayList.sceneDeviceStateLists.get(0).getDeviceId();

		iLinkDeviceID = MyArrayList.sceneDeviceStateLists.get(0).getLinkDeviceId();

		iDelay = MyArrayList.sceneDeviceStateLists.get(0).getDelayTime();

		iAlarm = MyArrayList.sceneDeviceStateLists.get(0).getAlarm();

		iOn = MyArrayList.sceneDeviceStateLists.get(0).getSwitchState1();
				
		iOff = MyArrayList.sceneDeviceStateLists.get(0).getSwitchState2();
		
		iOpenSymbol = MyArrayList.sceneDeviceStateLists.get(0).getWhereLogic1();
		
		iCloseSymbol = MyArrayList.sceneDeviceStateLists.get(0).getWhereLogic2();

		iOpenValue = MyArrayList.sceneDeviceStateLists.get(0).getWhereValue1();

		iCloseValue = MyArrayList.sceneDeviceStateLists.get(0).getWhereValue2();

		iLinkDeviceNodes = MyArrayList.sceneDeviceStateLists.get(0).getDeviceNodeNo();
		
		iWhereGroup = MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup();
		
		setControlSources();
	}
	
	/***
	 * 设置控件
	 */
	private void setControlSources(){
		
		//有联动设备
		if(iLinkDeviceID > 0){
			
			// Conditions are shown first, then hidden again below for security and unmatched link
			// types.
			conditionContrloVisible();
			
			cLinkDeviceName = InitOther.getDeviceName(iLinkDeviceID, 0);
			
			tvLinkDevice.setText(cLinkDeviceName);

			int iType = InitOther.getDeviceType(iLinkDeviceID);

			// For a security link the delay label reads minutes when this entry's own device type
			// is 20, seconds otherwise. The alarm box is shown and set only for iAlarm 0 or 1;
			// other values leave its state.
			if(InitOther.isSecurityDevice(iType)){
				
				if(InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte)20)){
					
					tvdelay.setText(getResources().getString(R.string.overTimeMinutes));
				}else{
					
					tvdelay.setText(getResources().getString(R.string.overTimeSeconds));	
				}
				
				cbAlarm.setVisibility(View.VISIBLE);

				if(iAlarm == 0){

					cbAlarm.setChecked(false);
				}else if(iAlarm == 1){

					cbAlarm.setChecked(true);
				}

				conditionContrloGone();
				
				layoutColorChange.setVisibility(View.VISIBLE);
			}else if(iType == InitOther.byteConvertInt((byte) 4)){

				cbAlarm.setVisibility(View.GONE);

				// For types 4, 5 and 22 the name and unit follow iLinkDeviceNodes through
				// getConditionNameAndUnit.
				getConditionNameAndUnit(InitOther.byteConvertInt((byte) 4));

				layoutColorChange.setVisibility(View.GONE);
			}else if(iType == InitOther.byteConvertInt((byte) 5)){

				cbAlarm.setVisibility(View.GONE);

				getConditionNameAndUnit(InitOther.byteConvertInt((byte) 5));

				layoutColorChange.setVisibility(View.GONE);
			}else if(iType == InitOther.byteConvertInt((byte) 22)){

				cbAlarm.setVisibility(View.GONE);

				getConditionNameAndUnit(InitOther.byteConvertInt((byte) 22));
				
				layoutColorChange.setVisibility(View.GONE);
			}else{

				// Any other linked type is labelled as if no device were chosen, and its
				// conditions are hidden.
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);

				cbAlarm.setVisibility(View.GONE);

				conditionContrloGone();
				
				layoutColorChange.setVisibility(View.VISIBLE);
			}

			// These run for every linked type, even when the condition views are hidden, so hidden
			// views still hold the loaded values.
			setConditionNameAndUnit();

			setOpenConditionSymbol();

			setCloseConditionSymbol();

			setConditionValue();
		}else{
			
			//没有联动设备
			if(MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() > 0){
				
				tvLinkDevice.setText(R.string.title_Text_SceneCombinationLink);
				
				if(InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte)20)){
					
					tvdelay.setText(getResources().getString(R.string.overTimeMinutes));
				}else{
					
					tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
				}
			}else{
				
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			}
			
			// Only whereGroup 1 to 4 turns the label red; 0 and other values, such as 11 from the
			// picker, use yellowfont.
			if(MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 1
					|| MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 2
					|| MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 3
					|| MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 4){
				 
				tvLinkDevice.setTextColor(Color.RED);
			}else{
				
				tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
			}
			
			cbAlarm.setVisibility(View.GONE);

			conditionContrloGone();
			
			layoutColorChange.setVisibility(View.VISIBLE);
		}

		etdelay.setText(String.valueOf(iDelay));
				
		// Code 1 does not uncheck cbShazam and code 2 does not uncheck cbOn. When this runs after
		// initEvent, these setChecked calls fire the listeners above.
		if(iOn == 0){

			cbOn.setChecked(false);
			
			cbShazam.setChecked(false);
		}else if(iOn == 1){

			cbOn.setChecked(true);
		}else if(iOn == 2){
			
			cbShazam.setChecked(true);
		}

		// Any nonzero iOff checks cbOff.
		if(iOff == 0){

			cbOff.setChecked(false);
		}else{

			cbOff.setChecked(true);
		}
		
		tvTitle.setText(cTitleName);
		
		// Labels change only for source 0, by this entry's device type, and source 12, by its
		// group type; other sources keep the layout texts.
		switch(iSourceType){
		case 0:
			
			if(InitOther.isSecurityDevice(InitOther.getDeviceType(iDeviceId))){
				
				cbOn.setText(R.string.setDefense);
				cbOff.setText(R.string.cancelDefense);
				cbShazam.setText(R.string.secutityFortificationLifting);
			}else if(InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte)22)){
				
				cbOn.setText(R.string.autoBt);
				cbOff.setText(R.string.closeBt);
			}
			
			break;
		case 12:
			
			//选择组安防
			if(InitOther.isSecurityGroup(InitOther.getDeviceGroupType(iDeviceId))){
				
				cbOn.setText(R.string.setDefense);
				cbOff.setText(R.string.cancelDefense);
				cbShazam.setText(R.string.secutityFortificationLifting);
			}
			
			break;
			default:
				break;
		}
		
		//开关
		if(InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte)7)){

			// This check runs last on every redraw, so it overrides conditionContrloVisible for
			// the close row; nothing in this class shows cbOff again.
			cbOff.setVisibility(View.GONE);
			
			tvCloseConditionName.setVisibility(View.GONE);
			
			tvCloseConditionSymbol.setVisibility(View.GONE);
			
			etCloseConditionValue.setVisibility(View.GONE);
			
			tvCloseConditionUnit.setVisibility(View.GONE);
		}
	}

	/***
	 * 获取条件名称和单位
	 * @param mType
	 */
	private void getConditionNameAndUnit(int mType){

		// Type 22 nodes 1-5 are PM2.5, CO2, TVOC, temperature and humidity; types 4 and 5 use
		// nodes 1 and 2. Any other node or type keeps the previous name and unit.
		switch(mType){
		case 4:

			if(iLinkDeviceNodes == 1){
				
				cConditionName = getResources().getString(R.string.powerSwitchTitleCurrent);
				cConditionUnit = getResources().getString(R.string.powerSwitchUnitCurrent);
			}else if(iLinkDeviceNodes == 2){
				
				cConditionName = getResources().getString(R.string.powerSwitchTitleVoltage);
				cConditionUnit = getResources().getString(R.string.powerSwitchUnitVoltage);
			}

			break;
		case 5:

			if(iLinkDeviceNodes == 1){
				
				cConditionName = getResources().getString(R.string.temperature);
				cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
			}else if(iLinkDeviceNodes == 2){
				
				cConditionName = getResources().getString(R.string.humidity);
				cConditionUnit = getResources().getString(R.string.humidityUnit);
			}

			break;
		case 22:

			if(iLinkDeviceNodes == 1){
				
				cConditionName = "PM2.5";
				cConditionUnit = getResources().getString(R.string.particleConcentrationUnit);
			}else if(iLinkDeviceNodes == 2){
				
				cConditionName = "CO2";
				cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
			}else if(iLinkDeviceNodes == 3){
				
				cConditionName = "TVOC";
				cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
			}else if(iLinkDeviceNodes == 4){
				
				cConditionName = getResources().getString(R.string.temperature);
				cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
			}else if(iLinkDeviceNodes == 5){
				
				cConditionName = getResources().getString(R.string.humidity);
				cConditionUnit = getResources().getString(R.string.humidityUnit);
			}

			break;
			default :
				break;
		}
	}

	/***
	 * 条件状态选择
	 * @param mType
	 */
	private void setConditionState(int mType){

		// Type 22 cycles nodes 1 to 5 and back to 1, and other types swap 1 and 2. A node outside
		// those ranges, such as 0, is left unchanged.
		switch(mType){
		case 22:

			if(iLinkDeviceNodes == 1){
				
				iLinkDeviceNodes = 2;
			}else if(iLinkDeviceNodes == 2){
				
				iLinkDeviceNodes = 3;
			}else if(iLinkDeviceNodes == 3){
				
				iLinkDeviceNodes = 4;
			}else if(iLinkDeviceNodes == 4){
				
				iLinkDeviceNodes = 5;
			}else if(iLinkDeviceNodes == 5){
				
				iLinkDeviceNodes = 1;
			}
			
			break;
			default :
				
				if(iLinkDeviceNodes == 1){
					
					iLinkDeviceNodes = 2;
				}else if(iLinkDeviceNodes == 2){
					
					iLinkDeviceNodes = 1;
				}
				
			break;
		}
	}

	/***
	 * 设置条件名称和单位
	 */
	private void setConditionNameAndUnit(){

		// Both rows get the same name and unit.
		tvOpenConditionName.setText(cConditionName);

		tvOpenConditionUnit.setText(cConditionUnit);

		tvCloseConditionName.setText(cConditionName);

		tvCloseConditionUnit.setText(cConditionUnit);
	}

	/***
	 * 设置开启符号
	 */
	private void setOpenConditionSymbol(){

		// Codes outside 1 to 3 leave the previous symbol text in place.
		switch(iOpenSymbol){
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

	/***
	 * 设置关闭符号
	 */
	private void setCloseConditionSymbol(){

		switch(iCloseSymbol){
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

	/***
	 * 设置值
	 */
	private void setConditionValue(){

		// Type 4 and type 22 nodes 1-2 show the stored integer. Type 5 shows it unscaled with one
		// decimal, e.g. 23 as "23.0". Node 3 divides by 100 (35 gives "0.35") and nodes 4-5 by 10
		// (235 gives "23.5"). Other types leave the text unchanged.
		int iType = InitOther.getDeviceType(iLinkDeviceID);

		switch(iType){
		case 4:
			etOpenConditionValue.setText(String.valueOf(iOpenValue));
			etCloseConditionValue.setText(String.valueOf(iCloseValue));
			break;
		case 5:

			// Locale.US fixes the decimal separator as '.', which Float.parseFloat in
			// getConditionValue needs. A locale with a comma separator would produce text that
			// fails to parse at save.
			DecimalFormat formatTemHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			etOpenConditionValue.setText(formatTemHumValue.format((float)iOpenValue));
			etCloseConditionValue.setText(formatTemHumValue.format((float)iCloseValue));

			break;
		case 22:

			switch(iLinkDeviceNodes){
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
				float mTvocOpen = ((float)iOpenValue) / 100.0f;
				etOpenConditionValue.setText(formatTvocValue.format(mTvocOpen));
				float mTvocClose = ((float)iCloseValue) / 100.0f;
				etCloseConditionValue.setText(formatTvocValue.format(mTvocClose));
				break;
			case 4:
				DecimalFormat formatTemValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
				float mTemOpen = ((float)iOpenValue) / 10.0f;
				etOpenConditionValue.setText(formatTemValue.format(mTemOpen));
				float mTemClose = ((float)iCloseValue) / 10.0f;
				etCloseConditionValue.setText(formatTemValue.format(mTemClose));
				break;
			case 5:
				DecimalFormat formatHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
				float mHumOpen = ((float)iOpenValue) / 10.0f;
				etOpenConditionValue.setText(formatHumValue.format(mHumOpen));
				float mHumClose = ((float)iCloseValue) / 10.0f;
				etCloseConditionValue.setText(formatHumValue.format(mHumClose));
				break;
				default:
				break;
			}
			break;
			default:
				break;
		}
	}
	
	/***
	 * 获取值
	 */
	private void getConditionValue() {
		
		// Reverses the scaling in setConditionValue, and the two must change together. Type 4 and
		// type 22 nodes 1-2 are whole numbers. Node 3 is stored ×100 and nodes 4-5 ×10, e.g.
		// "0.35" becomes 35 and "23.5" becomes 235. The cast truncates, so "23.57" becomes 235.
		// Types other than 4, 5 and 22 leave both values as loaded. An empty field counts as 0.
		String mOpenConditionValue = etOpenConditionValue.getText().toString().trim();
		
		String mCloseConditionValue = etCloseConditionValue.getText().toString().trim();
		
		// Float.parseFloat throws NumberFormatException on text such as "." or "1.2.3", and the
		// save handler catches it.
		if("".equals(mOpenConditionValue)) mOpenConditionValue = "0";
		
		if("".equals(mCloseConditionValue)) mCloseConditionValue = "0";
		
		int iType = InitOther.getDeviceType(iLinkDeviceID);
		
		switch(iType){
		case 4:
			
			iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
			iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
			
			break;
		case 5:
			
			// Type 5 is not scaled, so "23.5" becomes 23, in step with setConditionValue showing
			// type 5 values unscaled.
			iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
			iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
			
			break;
		case 22:
			
			switch(iLinkDeviceNodes){
				
			case 1:
				
				iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
				iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
				break;
				
			case 2:
				
				iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
				iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
				break;
				
			case 3:
				
				iOpenValue = (int)((Float.parseFloat(mOpenConditionValue)) * 100.0f);
				iCloseValue = (int)((Float.parseFloat(mCloseConditionValue)) * 100.0f);
				break;
				
			case 4:
				
				iOpenValue = (int)((Float.parseFloat(mOpenConditionValue)) * 10.0f);
				iCloseValue = (int)((Float.parseFloat(mCloseConditionValue)) * 10.0f);
				break;
				
			case 5:
				
				iOpenValue = (int)((Float.parseFloat(mOpenConditionValue)) * 10.0f);
				iCloseValue = (int)((Float.parseFloat(mCloseConditionValue)) * 10.0f);
				break;
				
				default:
					break;
			}

			break;
			default:
				break;
		}
	}
	
	/***
	 * 条件控件隐藏
	 */
	private void conditionContrloGone(){
		
		// Hiding the rows keeps their values in the fields, so they are still sent on save.
		tvOpenConditionName.setVisibility(View.GONE);

		tvOpenConditionSymbol.setVisibility(View.GONE);

		etOpenConditionValue.setVisibility(View.GONE);

		tvOpenConditionUnit.setVisibility(View.GONE);

		tvCloseConditionName.setVisibility(View.GONE);

		tvCloseConditionSymbol.setVisibility(View.GONE);

		etCloseConditionValue.setVisibility(View.GONE);

		tvCloseConditionUnit.setVisibility(View.GONE);
	}
	
	/***
	 * 条件控件可见
	 */
	private void conditionContrloVisible(){
		
		// Shows all eight condition views, including the close row that setControlSources hides
		// again afterwards for device type 7.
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
	 * 初始化数据
	 */
	private void getAdapterData(){
		
		// Cleared first so a repeated call does not duplicate rows.
		LinkListItem.clear();

		// 只显示联动设备	
		for(int i = 0; i < ArrayListLength.getDeviceListsLength(); i++){

			// Only devices accepted by isLinkDevice are listed, in deviceLists order, over the
			// count from ArrayListLength.getDeviceListsLength().
			if(InitOther.isLinkDevice(MyArrayList.deviceLists.get(i).getDeviceType())){

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id",MyArrayList.deviceLists.get(i).getDeviceId());
				map.put("deviceType",MyArrayList.deviceLists.get(i).getDeviceType());
				map.put("pointCount",MyArrayList.deviceLists.get(i).getDeviceNodes());
				map.put("icon",InitOther.getDeviceIcon(MyArrayList.deviceLists.get(i).getDeviceMode(), MyArrayList.deviceLists.get(i).getDeviceType(), MyArrayList.deviceLists.get(i).getDeviceIcon(), MyArrayList.deviceLists.get(i).getDeviceNodes()));
				map.put("nameMaster",InitOther.getDeviceName(MyArrayList.deviceLists.get(i).getDeviceId(), 0));
				// Online devices get an empty status; offline ones get the notOnline string, which
				// getView matches to colour the text red.
				map.put("stateOne",MyArrayList.deviceLists.get(i).getDeviceOnline() > 0 ? "" : getResources().getString(R.string.notOnline));

				LinkListItem.add(map);
			}
		}

		//增加组合联动选项
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Appended last with id 0, so choosing it sets iLinkDeviceID to 0; the picker recognises
		// it by its "nameMaster" text.
		map.put("id",0);
		map.put("deviceType",0);
		map.put("pointCount",0);
		map.put("icon",R.drawable.device_group);
		map.put("nameMaster",getResources().getString(R.string.title_Text_SceneCombinationLink));
		map.put("stateOne","");

		LinkListItem.add(map);
	}
	
	/***
	 * 初始化适配器
	 */
	private void getAdapter(){
		
		// getItem returns null and getItemId returns 0; the click handler reads LinkListItem by
		// position instead.
		listItemAdapter = new BaseAdapter(){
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
				View view = convertView;

				ViewHolder holder = null;
				// Recycled rows reuse the ViewHolder kept in their tag; new rows are inflated and
				// tagged once.
				if(convertView != null){
					holder = (ViewHolder) view.getTag();
				}else{
					view = LayoutInflater.from(SceneNormalState.this).inflate(R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) view.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView)view.findViewById(R.id.deviceItemStateOneTv);

					view.setTag(holder);
				}

				// "icon" must hold an Integer drawable id, as getAdapterData stores it.
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer)(LinkListItem.get(position).get("icon"))));	
				holder.itemNameMaster.setText(LinkListItem.get(position).get("nameMaster").toString().trim());
				holder.itemViewOne.setText(LinkListItem.get(position).get("stateOne").toString().trim());
				
				String cStr = getResources().getString(R.string.notOnline);
				
				if(cStr.equals(LinkListItem.get(position).get("stateOne").toString().trim())){

					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
				}

				return view;
			}
		};
	}
	
	/***
	 * 设置控件初始化
	 * @param iLinkDeviceID 联动设备ID
	 */
	private void setControlInit(int iLinkDeviceID){
		
		// The parameter shadows the field of the same name, and callers pass the field's new
		// value. Delay, alarm, switch states and thresholds all restart at 0 for the new link.
		iDelay = 0;

		iAlarm = 0;

		iOn = 0;
		
		iOff = 0;
		
		iOpenValue = 0;

		iCloseValue = 0;
		
		// Seconds is the default label; the security branch below replaces it.
		tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));

		int iType = InitOther.getDeviceType(iLinkDeviceID);

		// Types matched by no branch keep their previous symbols and node.
		if(iType == 0){

			iOpenSymbol = 0;

			iCloseSymbol = 0;
			
			//默认单节点
			iLinkDeviceNodes = 1;
		}else if(iType == InitOther.byteConvertInt((byte) 4)){

			iOpenSymbol = 1;

			iCloseSymbol = 1;
			
			//默认单节点
			iLinkDeviceNodes = 1;
		}else if(iType == InitOther.byteConvertInt((byte) 5)){

			iOpenSymbol = 1;

			iCloseSymbol = 1;
			
			//默认单节点
			iLinkDeviceNodes = 1;
		}else if(iType == InitOther.byteConvertInt((byte)22)){
			
			iOpenSymbol = 1;

			iCloseSymbol = 1;
			
			//默认单节点
			iLinkDeviceNodes = 1;
		}else if(InitOther.isSecurityDevice(iType)){
			
			iOpenSymbol = 0;

			iCloseSymbol = 0;

			//默认单节点
			iLinkDeviceNodes = 1;

			// Security links start with the alarm on, and setControlSources then checks cbAlarm.
			iAlarm = 1;
			
			if(InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte)20)){
				
				tvdelay.setText(getResources().getString(R.string.overTimeMinutes));
			}else{
				
				tvdelay.setText(getResources().getString(R.string.overTimeSeconds));	
			}
		}
	}
	
	/**
	 * Paints the save button from bIsSave: the pressed-save image while changes are unsaved, the
	 * plain background otherwise.
	 */
	private void saveButtonChange(){
		
		if (bIsSave) {
			
			btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
		} else {
			
			btSave.setBackgroundResource(R.drawable.bt_black_bg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(ReceiverSceneNormalState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only the label and its colour are redone here from the shared entry's whereGroup; fields
		// and checkboxes are not reloaded.
		InitGw.nowContext = this;
		
		// The label is reset only when neither a combination nor a single device is linked.
		if(MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 0 && iLinkDeviceID == 0){
			
			tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			
			tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
		}
		
		//显示组合联动的颜色
		if(MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 1
				|| MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 2
				|| MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 3
				|| MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 4){
			
			tvLinkDevice.setTextColor(Color.RED);
		}else{
			
			tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
		}
	}
	
	/***
	 * 广播接收
	 */
	private class BroadcastSceneNormalState extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Both extras are checked separately, so one intent can end the wait, clear the
			// unsaved flag and show a message.
			if(intent.getBooleanExtra("Broadcast_Save", false)){
				
				//关闭等待
				SendWaiting.waitOver();
				
				bIsSave = false;

				saveButtonChange();
			}

			String cMsg = intent.getStringExtra("Broadcast_Msg");	

			// TextUtils.isEmpty treats null and "" alike, so intents without the extra show
			// nothing.
			if(!TextUtils.isEmpty(cMsg)){
				
				//关闭等待
				SendWaiting.waitOver();
				
				Toast.makeText(SceneNormalState.this, cMsg, Toast.LENGTH_SHORT).show();
			}	
			
		}
	}

	/**
	 * Holds one row's three views, so getView skips findViewById on recycled rows.
	 */
	private class ViewHolder {
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
	}


}
