/*
 * Edits one scene entry for a light device and sends it to the host. onCreate copies the entry's
 * values from the first element of MyArrayList.sceneDeviceStateLists into fields and shows them in
 * the controls. Listeners are attached only after that, and every user edit updates a field and
 * sets the bIsSave flag, which saveButtonChange shows on the save button. The link-device choice
 * decides which delay label, alarm box and condition rows appear. Save packs all fields into one
 * byte message for DataSend.hostManagement and shows a wait indicator. A broadcast to
 * SCENE_NORMAL_STATE_ACTION closes that wait and clears the flag.
 */
package com.peldebex.main.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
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
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 场景模块
 */
public class SceneZlightState extends Activity {
	/**
	 * True while there are edits not yet confirmed; saveButtonChange picks the save button
	 * background from it.
	 */
	private boolean bIsSave = false; //本操作是否需要保存
	/**
	 * Text captured in beforeTextChanged and compared in afterTextChanged; the three text watchers
	 * share it, which works because each edit runs both callbacks on the same field in turn.
	 */
	private String cBefore = ""; //before EditText
	/**
	 * Upper limit for the delay field: a typed value above it is replaced by 0 and a format toast
	 * is shown.
	 */
	private int twoBayteSize = 65025; //2个连接长度
	private String cTitleName = ""; //场景名称
	private int iSysnoId = 0; //场景设备编号
	private int iParentType = 0; //上级设备类型
	private int iLinkDeviceID = 0; //场景连接设备的ID
	private String cLinkDeviceName = ""; //场景连接设备的名称
	/**
	 * Sent as two bytes, low byte first, so only its low 16 bits reach the host.
	 */
	private int iDelay = 0; //连接时间
	private int iAlarm = 0; //安防是否动作报警
	/**
	 * 0 when no on-style box is set; the On, Shazam and Gradient boxes write 1, 2 and 3.
	 */
	private int iOn = 0; //打开
	private int iOff = 0; //关闭
	private String cConditionName = ""; //判断条件名称
	/**
	 * Values 1, 2 and 3 display as =, > and <; a tap moves 1 to 2, 2 to 3 and 3 back to 1, and
	 * leaves 0 unchanged.
	 */
	private int iOpenSymbol = 0; //条件1符号
	private int iCloseSymbol = 0; //条件2符号
	private int iOpenValue = 0; //条件1的值
	private int iCloseValue = 0; //条件2的值
	private String cConditionUnit = ""; //判断条件单位
	/**
	 * Picks which reading the condition uses; getConditionNameAndUnit turns it into a name and
	 * unit for the linked device type, and setConditionState steps it.
	 */
	private int iLinkDeviceNodes = 0; //条件判断点节
	private int iWhereGroup = 0; //设备分类
	
	private int iBrightness = 0; //亮度
	private int iSat = 0; //饱和度
	private int iHue = 0; //颜色值
	/**
	 * Seven stops for interpColor, with red at both ends so hue positions 0 and 1 give the same
	 * colour.
	 */
	private int mSpectrumColorsRev[] = {Color.RED, Color.MAGENTA,Color.BLUE,Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED }; //色环颜色
	/**
	 * Null until the colour dialog first opens; getColorValue falls back to InitOther defaults
	 * while it is null.
	 */
	private int colorArray[] = null; //存储颜色列表
	
	
	private LinearLayout layoutTheme = null; //背景图
	private Button btReturn; //返回
	private TextView tvTitle; //窗口标题
	private TextView tvLinkDevice; //连接设备
	private TextView tvdelay; //延时时间
	private EditText etdelay; //延时值
	private CheckBox cbAlarm;//动作报警
	private CheckBox cbOn; //打开
	private CheckBox cbOff; //关闭
	private CheckBox cbShazam; //炫彩
	private CheckBox cbGradient; //渐变
	private TextView tvOpenConditionName; //打开条件名称
	private TextView tvOpenConditionSymbol; //打开条件符号
	private EditText etOpenConditionValue; //打开条件值
	private TextView tvOpenConditionUnit; //打开条件单位
	private TextView tvCloseConditionName; //关闭条件名称
	private TextView tvCloseConditionSymbol; //关闭条件符号
	private EditText etCloseConditionValue; //关闭条件值
	private TextView tvCloseConditionUnit; //关闭条件单位
	private Button btSave; //保存
	private LinearLayout layoutColor; //场景情况二控制界面
	private LinearLayout layoutColorChange; //变色LED
	private LinearLayout layoutColorHueSat; //普通LED
	
	private TextView tvHueSat; //色环
	private SeekBar sbBrightness; //亮度
	
	private TextView tvTimeTitle_ColorSet;
	private LinearLayout layoutTime_ColorSet;
	private Button btInit_ColorSet; //初始化
	private Button btEdit_ColorSet; //编辑
	private Button btSave_ColorSet; //保存
	private Button btCancel_ColorSet; //取消
	private GridView gv_ColorSet; //颜色列表
	/**
	 * Rebuilt on each tap of the hue view; the palette item click dismisses it.
	 */
	private AlertDialog colorDialog;
	
	/**
	 * Action the save result broadcast must carry to reach BroadcastSceneNormalState.
	 */
	public static final String SCENE_NORMAL_STATE_ACTION = "com.ka.action.SCENE_NORMAL_STATE_ACTION";

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastSceneNormalState ReceiverSceneNormalState = null;

	//装所有连接模块对象
	private List<HashMap<String,Object>> LinkListItem = new ArrayList<HashMap<String,Object>>();  
	/**
	 * Reads LinkListItem directly; each map holds the keys id, deviceType, pointCount, icon,
	 * nameMaster and stateOne.
	 */
	private BaseAdapter listItemAdapter = null;
	/**
	 * Palette adapter for the colour dialog; its row count is colorArray.length, so colorArray
	 * must be filled before the grid asks for it.
	 */
	private BaseAdapter adpterText = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_switch_state_fragment);
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		Intent intentLocal = getIntent();
		cTitleName = intentLocal.getStringExtra("titleName");
		iParentType = intentLocal.getIntExtra("deviceType", 0);
		// Must run first: every later step reads or writes the views found here.
		initControl();
		// Fills LinkListItem before the adapter that reads it is built.
		getAdapterData();
		getAdapter();
		// Reads sceneDeviceStateLists.get(0), so that list must hold at least one entry when this
		// screen opens.
		getControlSources();
		// Runs after getControlSources so that iHue, iSat and iBrightness already hold the stored
		// values.
		setZlightHue(); //色环值
		// Attached last, so the setChecked and setText calls made while loading do not fire
		// listeners or mark the screen as edited.
		initEvent();

		ReceiverSceneNormalState = new BroadcastSceneNormalState();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_NORMAL_STATE_ACTION);
		registerReceiver(ReceiverSceneNormalState, filter);
	
	}


	/**
	 * 初始化控件
	 */
	private void initControl(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_SceneSwitchStateFragment);
		btReturn = (Button)findViewById(R.id.Bt_Return_SceneSwitchStateFragment);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_SceneSwitchStateFragment);
		tvLinkDevice = (TextView)findViewById(R.id.Tv_linkValue_SceneSwitchStateFragment);
		tvdelay = (TextView)findViewById(R.id.Tv_delay_SceneSwitchStateFragment);
		etdelay = (EditText)findViewById(R.id.Et_delay_SceneSwitchStateFragment);
		cbAlarm = (CheckBox)findViewById(R.id.Cb_alarm_SceneSwitchStateFragment);
		cbOn = (CheckBox)findViewById(R.id.Cb_on_SceneSwitchStateFragment);
		cbOff = (CheckBox)findViewById(R.id.Cb_off_SceneSwitchStateFragment);
		cbShazam = (CheckBox)findViewById(R.id.Cb_Shazam_SceneSwitchStateFragment);
		cbGradient = (CheckBox)findViewById(R.id.Cb_Gradient_SceneSwitchStateFragment);
		tvOpenConditionName = (TextView)findViewById(R.id.Tv_Name_Open_SceneSwitchStateFragment);
		tvOpenConditionSymbol = (TextView)findViewById(R.id.Tv_Symbol_Open_SceneSwitchStateFragment);
		etOpenConditionValue = (EditText)findViewById(R.id.Et_Value_Open_SceneSwitchStateFragment);
		tvOpenConditionUnit = (TextView)findViewById(R.id.Tv_Unit_Open_SceneSwitchStateFragment);
		tvCloseConditionName = (TextView)findViewById(R.id.Tv_Name_Close_SceneSwitchStateFragment);
		tvCloseConditionSymbol = (TextView)findViewById(R.id.Tv_Symbol_Close_SceneSwitchStateFragment);
		etCloseConditionValue = (EditText)findViewById(R.id.Et_Value_Close_SceneSwitchStateFragment);
		tvCloseConditionUnit = (TextView)findViewById(R.id.Tv_Unit_Close_SceneSwitchStateFragment);
		btSave = (Button)findViewById(R.id.Bt_center_SceneSwitchStateFragment);
		layoutColor = (LinearLayout)findViewById(R.id.Layout_Color_SceneSwitchStateFragment);
		layoutColorChange = (LinearLayout)findViewById(R.id.Layout_ColorChange_SceneSwitchStateFragment);
		layoutColorHueSat = (LinearLayout)findViewById(R.id.Layout_ColorHueSat_SceneSwitchStateFragment);
		tvHueSat = (TextView)findViewById(R.id.Tv_HueSat_SceneSwitchStateFragment);
		sbBrightness = (SeekBar)findViewById(R.id.Sb_Brightness_SceneSwitchStateFragment);
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme)); //设置背景色
	}
	
	/**
	 * 监听事件
	 */
	private void initEvent(){
		//返回
		btReturn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) { 
				finish();
			} 
		});
		
		//打开
		cbOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					// With no linked device, or a security device linked, the four state boxes
					// behave as a single choice; with any other link several may stay checked
					// together.
					if (iLinkDeviceID < 1 || InitOther.isSecurityDevice(InitOther.getDeviceType(iLinkDeviceID)) == true) {
						// Unchecking the other boxes runs their listeners first, which set iOn or
						// iOff to 0; the assignment below then overwrites iOn, so it ends as 1.
						cbOff.setChecked(false);
						cbShazam.setChecked(false);
						cbGradient.setChecked(false);
					}
					iOn = 1;
					setColorControl(true);
					// Restores the stored brightness; the seek bar listener copies a value into
					// iBrightness only when a drag ends, so this does not change iBrightness.
					sbBrightness.setProgress(iBrightness);
				}else{
					iOn = 0;
					sbBrightness.setProgress(iBrightness);
				}
				bIsSave = true;
				saveButtonChange();
			}
		});
		
		//炫彩
		cbShazam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					if (iLinkDeviceID < 1 || InitOther.isSecurityDevice(InitOther.getDeviceType(iLinkDeviceID)) == true) {
						cbOff.setChecked(false);
						cbOn.setChecked(false);
						cbGradient.setChecked(false);
					}
					// Same pattern as the On box; the clears above run first, so iOn ends as 2.
					iOn = 2;
				}else{
					iOn = 0;
				}
				bIsSave = true;
				saveButtonChange();
			}
			
		});
		
		//渐变
		cbGradient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					if (iLinkDeviceID < 1 || InitOther.isSecurityDevice(InitOther.getDeviceType(iLinkDeviceID)) == true) {
						cbOff.setChecked(false);
						cbOn.setChecked(false);
						cbShazam.setChecked(false);
					}
					iOn = 3;
				}else{
					iOn = 0;
				}
				bIsSave = true;
				saveButtonChange();
			}
			
		});
		
		//关闭
		cbOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					if (iLinkDeviceID < 1 || InitOther.isSecurityDevice(InitOther.getDeviceType(iLinkDeviceID)) == true) {
						cbOn.setChecked(false);
						cbShazam.setChecked(false);
						cbGradient.setChecked(false);
					}
					iOff = 1;
					// Hides the colour panel while Off is checked; unchecking shows it again
					// through setColorControl(true).
					setColorControl(false);
				}else{
					iOff = 0;
					setColorControl(true);
				}
				bIsSave = true;
				saveButtonChange();
			}
			
		});
		
		//报警
		cbAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stored as 0 or 1 and sent as one byte.
				iAlarm = isChecked ? 1 : 0;
				bIsSave = true;
				saveButtonChange();
			}
			
		});
		
		//打开条件名称
		tvOpenConditionName.setOnClickListener(new TextView.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Both condition rows share one node, so tapping either name advances
				// iLinkDeviceNodes and relabels both rows.
				setConditionState(InitOther.getDeviceType(iLinkDeviceID));
				getConditionNameAndUnit(InitOther.getDeviceType(iLinkDeviceID));
				setConditionNameAndUnit();
				bIsSave = true;
				saveButtonChange();
			}
			
		});
		
		//关闭条件名称
		tvCloseConditionName.setOnClickListener(new TextView.OnClickListener(){

			@Override
			public void onClick(View v) {
				setConditionState(InitOther.getDeviceType(iLinkDeviceID));
				getConditionNameAndUnit(InitOther.getDeviceType(iLinkDeviceID));
				setConditionNameAndUnit();
				bIsSave = true;
				saveButtonChange();
			}
			
		});
		
		//打开条件符号
		tvOpenConditionSymbol.setOnClickListener(new TextView.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Example: a symbol of 3 becomes 1 and shows "=". A symbol of 0 is left as it is,
				// but the tap still marks the screen as edited.
				if (iOpenSymbol == 1) {
					iOpenSymbol = 2;
					setOpenConditionSymbol();
				}else if (iOpenSymbol == 2) {
					iOpenSymbol = 3;
					setOpenConditionSymbol();
				}else if (iOpenSymbol == 3) {
					iOpenSymbol = 1;
					setOpenConditionSymbol();
				}
				bIsSave = true;
				saveButtonChange();
			}
			
		});

		//关闭条件符号
		tvCloseConditionSymbol.setOnClickListener(new TextView.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if (iCloseSymbol == 1) {
					iCloseSymbol = 2;
					setCloseConditionSymbol();
				}else if (iCloseSymbol == 2) {
					iCloseSymbol = 3;
					setCloseConditionSymbol();
				}else if (iCloseSymbol == 3) {
					iCloseSymbol = 1;
					setCloseConditionSymbol();
				}
				bIsSave = true;
				saveButtonChange();
			}
			
		});
		
		//长按删除连接设备
		tvLinkDevice.setOnLongClickListener(new TextView.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				// Long press removes the link and marks the screen as edited.
				iLinkDeviceID = 0;
				// If a combination group is stored, it is cleared locally and the host is told
				// with a three-byte message: a fixed opcode, then iSysnoId low and high byte (258
				// gives 0x02, 0x01).
				if (MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() > 0) {
					MyArrayList.sceneDeviceStateLists.get(0).setWhereGroup(0);
					byte[] by = {(byte)0x74 ,(byte)(iSysnoId & 0xFF) ,(byte)(iSysnoId >> 8) };
					DataSend.hostManagement(false, (byte)0, (byte)3, by);
					
				}
				// setControlInit(0) resets the values, then setControlSources takes its no-device
				// branch to redraw the label and hide the condition rows.
				setControlInit(iLinkDeviceID);
				setControlSources();
				bIsSave = true;
				saveButtonChange();
				return true;
			}
			
		});
		
		//连接设备
		tvLinkDevice.setOnClickListener(new TextView.OnClickListener(){

			@Override
			public void onClick(View v) {
				// When a group is already stored, the group list screen opens directly and the
				// device picker is skipped.
				if (MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() > 0) {
					startActivity(new Intent(SceneZlightState.this, SceneDeviceListLinkList.class));
				}else {
					final AlertDialog setDialog = new AlertDialog.Builder(SceneZlightState.this).create();
					// The content view is swapped after show(), once the dialog has built its own
					// window content.
					setDialog.show();
					setDialog.setCanceledOnTouchOutside(true);
					setDialog.getWindow().setContentView(R.layout.menu_linkdevice);
					ListView mList = (ListView)setDialog.getWindow().findViewById(R.id.Lv_SceneLinkDevice);
					mList.setAdapter(listItemAdapter);
					mList.setOnItemClickListener(new ListView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The combination entry added by getAdapterData has id 0, so picking
							// it leaves iLinkDeviceID at 0.
							iLinkDeviceID = Integer.parseInt(LinkListItem.get(position).get("id").toString().trim());
							// The combination entry is recognised by its display name, not by its
							// id.
							if (LinkListItem.get(position).get("nameMaster").toString().trim().equals(getResources().getString(R.string.title_Text_SceneCombinationLink))) {
								//组合联动
								MyArrayList.sceneDeviceStateLists.get(0).setWhereGroup(11); //进入组合联动界面
								// Group marker 11 is stored in both the shared entry and the local
								// field before the group screen opens.
								iWhereGroup = MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup();
								startActivity(new Intent(SceneZlightState.this, SceneDeviceListLinkList.class));
							}
							// Runs for every pick, the combination entry included, resetting
							// values to defaults for the new link type.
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
		btSave.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Cleared at once; BroadcastSceneNormalState clears it again when the host
				// confirms.
				bIsSave = false;
				saveButtonChange();
				String cTmp = etdelay.getText().toString().trim();
				try {
					// An empty field sends 0; non-numeric text also sends 0 and the field is reset
					// to show it.
					iDelay =  "".equals(cTmp)?0:Integer.parseInt(cTmp);
				} catch (Exception e) {
					iDelay = 0;
					etdelay.setText("0");
				}
				
				cTmp = etOpenConditionValue.getText().toString().trim();
				try {
					iOpenValue =  "".equals(cTmp)?0:Integer.parseInt(cTmp);
				} catch (Exception e) {
					iOpenValue = 0;
					etOpenConditionValue.setText("0");
				}
				
				cTmp = etCloseConditionValue.getText().toString().trim();
				try {
					iCloseValue =  "".equals(cTmp)?0:Integer.parseInt(cTmp);
				} catch (Exception e) {
					iCloseValue = 0;
					etCloseConditionValue.setText("0");
				}
				// Read again because the group list screen may have changed the shared entry since
				// this screen loaded.
				iWhereGroup = MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup();
				// Starts the wait indicator; the receiver closes it when a result broadcast
				// arrives.
				SendWaiting.RunTime(SceneZlightState.this);
				// A 24-byte message. Two-byte values go low byte first: a delay of 300 becomes
				// 0x2C, 0x01. Each single-byte cast keeps only the low 8 bits.
				byte[] by = {(byte)0x21 ,(byte)(iSysnoId & 0xFF) ,(byte)(iSysnoId >> 8) ,(byte)iLinkDeviceID ,(byte)(iDelay & 0xFF) 
						,(byte)(iDelay >> 8), (byte)iAlarm ,(byte)iOn ,(byte)iBrightness ,(byte)iSat ,(byte)iHue ,(byte)iOff, (byte)iOpenSymbol 
						,(byte)iCloseSymbol ,(byte)(iOpenValue & 0xFF) ,(byte)(iOpenValue >> 8) ,(byte)(iCloseValue & 0xFF) 
						,(byte)(iCloseValue >> 8) ,(byte)  0x00 ,(byte)  0x00 ,(byte)  0x00 ,(byte)  0x00 ,(byte)iLinkDeviceNodes, (byte)iWhereGroup };
				DataSend.hostManagement(false, (byte)0, (byte)3, by);
			}
			
		});

		//延时
		etdelay.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				String cTmp = s.toString().trim();
				if (!"".equals(cTmp)) {
					try {
						// NumberFormatException covers non-digit text and digit strings too long
						// for an int; both reset the field to 0.
						if (Integer.parseInt(cTmp) > twoBayteSize) {
							// setText runs this watcher again with "0", which parses and is within
							// the limit, so the reset does not loop.
							etdelay.setText("0");
							Utils.showToast(SceneZlightState.this, getResources().getString(R.string.formatError_Toast));
						}else{
							// Only a real change marks the screen as edited; setting the same text
							// again does not.
							if(!cTmp.equals(cBefore)){
								bIsSave = true;
								saveButtonChange();
							}
						}
					} catch (NumberFormatException e) {
						etdelay.setText("0");
						Utils.showToast(SceneZlightState.this, getResources().getString(R.string.formatError_Toast));
					}
				}else{
					if(!cTmp.equals(cBefore)){
						bIsSave = true;
						saveButtonChange();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Captured before each edit so afterTextChanged can tell whether the text really
				// changed.
				cBefore = s.toString().trim();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});

		//打开值
		etOpenConditionValue.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				String cTmp = s.toString().trim();
				if(!cTmp.equals(cBefore)){
					bIsSave = true;
					saveButtonChange();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				cBefore = s.toString().trim();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		
		//关闭值
		etCloseConditionValue.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				String cTmp = s.toString().trim();
				if(!cTmp.equals(cBefore)){
					bIsSave = true;
					saveButtonChange();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				cBefore = s.toString().trim();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		
		//色环
		tvHueSat.setOnClickListener(new TextView.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadChoiceColor();
			}
			
		});
		
		//亮度
		sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			// Latest progress, including progress set from code; it is copied into iBrightness
			// only when a drag ends.
			int iValue = 0;
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				iValue = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				iBrightness = iValue;
				bIsSave = true;
				saveButtonChange();
			}
			
		});
		
	}

	/**
	 * 获取设备回控值
	 */
	private void getControlSources(){
		
		// Every value comes from the first entry of the shared list; the other fields of that
		// entry are not read.
		iSysnoId = MyArrayList.sceneDeviceStateLists.get(0).getSysNo();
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
		iBrightness = MyArrayList.sceneDeviceStateLists.get(0).getBrightness();
		iSat = MyArrayList.sceneDeviceStateLists.get(0).getSat();
		iHue = MyArrayList.sceneDeviceStateLists.get(0).getHue();
		// setControlSources sets the colour panel visibility several times; this final call makes
		// it depend only on whether Off is stored.
		setControlSources();	
		if (iOff > 0) {
			setColorControl(false);
		}else{
			setColorControl(true);
		}


	}

	/**
	 * 配置场景设备
	 */
	private void setControlSources(){
		// A linked device decides the delay label, the alarm box and whether condition rows stay
		// visible, branch by branch on its type.
		if (iLinkDeviceID > 0) {
			conditionContrloVisible();
			cLinkDeviceName = InitOther.getDeviceName(iLinkDeviceID, 0);
			tvLinkDevice.setText(cLinkDeviceName);
			int iType = InitOther.getDeviceType(iLinkDeviceID);
			if (InitOther.isSecurityDevice(iType) == true) { //安防设备
				tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
				cbAlarm.setVisibility(View.VISIBLE);
				if (iAlarm == 0) {
					cbAlarm.setChecked(false);
				}else if (iAlarm == 1) {
					cbAlarm.setChecked(true);
				}

				conditionWhereControlGone();
				// Only for this parent type is the colour-change layout shown or hidden here;
				// other parent types keep their layout visibility.
				if (iParentType == InitOther.byteConvertInt((byte)0x0C)) {
					layoutColorChange.setVisibility(View.VISIBLE);
				}
			}else if (iType == InitOther.byteConvertInt((byte)0x04)) { //智能开关
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(InitOther.byteConvertInt((byte)0x04));

				if (iParentType == InitOther.byteConvertInt((byte)0x0C)) {
					layoutColorChange.setVisibility(View.GONE);
				}
			}else if (iType == InitOther.byteConvertInt((byte)0x05)) { //温湿度
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(InitOther.byteConvertInt((byte)0x05));
				if (iParentType == InitOther.byteConvertInt((byte)0x0C)) {
					layoutColorChange.setVisibility(View.GONE);
				}
			}else if (iType == InitOther.byteConvertInt((byte)0x16)) { //多传感器
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(InitOther.byteConvertInt((byte)0x16));
				if (iParentType == InitOther.byteConvertInt((byte)0x0C)) {
					layoutColorChange.setVisibility(View.GONE);
				}
			}else{
				// Any other link type shows the no-link label and hides the condition rows.
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
				cbAlarm.setVisibility(View.GONE);
				conditionWhereControlGone();
				if (iParentType == InitOther.byteConvertInt((byte)0x0C)) {
					layoutColorChange.setVisibility(View.VISIBLE);
				}
			}
			// Refreshes the condition texts for every linked device; for the security and fallback
			// branches the rows are hidden anyway.
			setConditionNameAndUnit();
			setOpenConditionSymbol();
			setCloseConditionSymbol();
			setConditionValue();
		}else {
			// With no single device, a stored group shows the combination label and the
			// timeout-style delay label.
			if (MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() > 0) {
				tvLinkDevice.setText(R.string.title_Text_SceneCombinationLink);
				tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
			}else{
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			}
			// Group values 1 to 4 draw the link label in red; any other value, 0 included, uses
			// the yellow font colour.
			if (MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 1 || MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 2
					|| MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 3 || MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 4) {
				tvLinkDevice.setTextColor(Color.RED);
			}else{
				tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
			}
			cbAlarm.setVisibility(View.GONE);
			conditionWhereControlGone();
			if (iParentType == InitOther.byteConvertInt((byte)0x0C)) {
				layoutColorChange.setVisibility(View.VISIBLE);
			}
		}
		etdelay.setText(String.valueOf(iDelay));
		// An iOn above 3 leaves all three boxes as they are.
		if (iOn == 0) {
			cbOn.setChecked(false);
			cbShazam.setChecked(false);
			cbGradient.setChecked(false);
			setColorControl(true);
		}else if (iOn == 1) {
			cbOn.setChecked(true);
			setColorControl(true);
		}else if (iOn == 2) {
			cbShazam.setChecked(true);
			setColorControl(true);
		}else if (iOn == 3) {
			cbGradient.setChecked(true);
			setColorControl(true);
		}
		// This last setColorControl call wins, so the colour panel ends shown only when iOff is 0.
		if (iOff ==0) {
			cbOff.setChecked(false);
			setColorControl(true);
		}else{
			cbOff.setChecked(true);
			setColorControl(false);
		}
		tvTitle.setText(cTitleName);
	}

	/**
	 * 获取条件名称和单位
	 */
	private void getConditionNameAndUnit(int iSubDeviceType){ //前面获得条件名
		// A type or node not matched below leaves cConditionName and cConditionUnit holding their
		// previous values; a switch with node 3 is one example.
		switch (iSubDeviceType) {
		case 0x04: //智能开关
			if (iLinkDeviceNodes == 1) {//电流值
				cConditionName = getResources().getString(R.string.powerSwitchTitleCurrent);
				cConditionUnit = getResources().getString(R.string.powerSwitchUnitCurrent);
			}else if (iLinkDeviceNodes == 2) { //电压值
				cConditionName = getResources().getString(R.string.powerSwitchTitleVoltage);
				cConditionUnit = getResources().getString(R.string.powerSwitchUnitVoltage);
			}
			break;
		case 0x05: //温湿度
			if (iLinkDeviceNodes == 1) {//温度值
				cConditionName = getResources().getString(R.string.temperature);
				cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
			}else if (iLinkDeviceNodes == 2) { //湿度值
				cConditionName = getResources().getString(R.string.humidity);
				cConditionUnit = getResources().getString(R.string.humidityUnit);
			}
			break;
		case 0x16: //多传感器
			if (iLinkDeviceNodes == 1) {//PM2.5
				cConditionName = "PM2.5";
				cConditionUnit = getResources().getString(R.string.particleConcentrationUnit);
			}else if (iLinkDeviceNodes == 2) { //CO2
				cConditionName = "CO2";
				cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
			}else if (iLinkDeviceNodes == 3) { //TVOC
				cConditionName = "TVOC";
				cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
			}else if (iLinkDeviceNodes == 4) { //温度
				cConditionName = getResources().getString(R.string.temperature);
				cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
			}else if (iLinkDeviceNodes == 5) { //湿度
				cConditionName = getResources().getString(R.string.humidity);
				cConditionUnit = getResources().getString(R.string.humidityUnit);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 切换条件判断节点
	 */
	private void setConditionState(int mType){
		// Multi-sensor nodes cycle 1 to 5 and back to 1; every other type toggles between 1 and 2;
		// a node of 0 never moves.
		switch (mType) {
		case 0x16: //多传感器
			if (iLinkDeviceNodes == 1) {
				iLinkDeviceNodes = 2; //CO2
			}else if (iLinkDeviceNodes == 2) {
				iLinkDeviceNodes = 3; //TVOC
			}else if (iLinkDeviceNodes == 3) {
				iLinkDeviceNodes = 4; //温度
			}else if (iLinkDeviceNodes == 4) {
				iLinkDeviceNodes = 5; //湿度
			}else if (iLinkDeviceNodes == 5) {
				iLinkDeviceNodes = 1; //PM2.5
			}
			break;
		default:
			if (iLinkDeviceNodes == 1) {
				iLinkDeviceNodes = 2;
			}else if (iLinkDeviceNodes == 2) {
				iLinkDeviceNodes = 1;
			}
			break;
		}


	}

	/**
	 * 设置条件名称及单位
	 */
	private void setConditionNameAndUnit(){
		tvOpenConditionName.setText(cConditionName);
		tvOpenConditionUnit.setText(cConditionUnit);
		tvCloseConditionName.setText(cConditionName);
		tvCloseConditionUnit.setText(cConditionUnit);
	}

	/**
	 * 设置打开条件符号
	 */
	private void setOpenConditionSymbol(){
		// Any value other than 1 to 3 leaves the previous text in place.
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

	/**
	 * 设置关闭条件符号
	 */
	private void setCloseConditionSymbol(){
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

	/**
	 * 设置条件值
	 */
	private void setConditionValue(){
		etOpenConditionValue.setText(String.valueOf(iOpenValue));
		etCloseConditionValue.setText(String.valueOf(iCloseValue));
	}

	/**
	 * 条件控制不可见
	 */
	private void conditionWhereControlGone(){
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
	 * 条件控制可见
	 */
	private void conditionContrloVisible(){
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
	 * 是否显示颜色控制
	 * @param isShow
	 */
	private void setColorControl(boolean isShow){
		// Parent type 0x0B shows the panel and hides both sub-layouts. Type 0x0C shows the panel
		// and leaves the sub-layouts to setControlSources. Other types change nothing when
		// showing.
		if (isShow) {
			if (iParentType == InitOther.byteConvertInt((byte)0x0B)) {
				layoutColor.setVisibility(View.VISIBLE);
				layoutColorChange.setVisibility(View.GONE);
				layoutColorHueSat.setVisibility(View.GONE);
			}else if (iParentType == InitOther.byteConvertInt((byte)0x0C)) {
				layoutColor.setVisibility(View.VISIBLE);
			}
		}else{
			// Hiding applies to every parent type.
			layoutColor.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置变色LED色环显示值
	 */
	private void setZlightHue(){
		// Hue is scaled to 0..1 and reversed along the stops. Example: hue 51 gives 0.2, reversed
		// to 0.8, which interpColor maps 80% of the way from green to yellow, giving (204, 255,
		// 0). Hue 0 gives red.
		float unit = (float)iHue/255;
		if (unit<0){
			unit+=1;
		}
		unit = 1 - unit; 
		int c = interpColor(mSpectrumColorsRev, unit);
		tvHueSat.setBackgroundColor(c);
		tvHueSat.setAlpha(iSat);
		sbBrightness.setProgress(iBrightness);
	}

	/**
	 * 计算颜色
	 * @param colors
	 * @param unit
	 * @return
	 */
	private int interpColor(int colors[], float unit) {
		// Values at or beyond either end return the end colour, so colors[i+1] below stays inside
		// the array.
		if (unit <= 0) {
			return colors[0];
		}
		if (unit >= 1) {
			return colors[colors.length - 1];
		}

		// Splits the position into a stop index and a fraction; with seven stops, 0.5 gives index
		// 3 and fraction 0, so the result is exactly cyan.
		float p = unit * (colors.length - 1);
		int i = (int)p;
		p -= i;

		// now p is just the fractional part [0...1) and i is the index
		int c0 = colors[i];
		int c1 = colors[i+1];
		int a = ave(Color.alpha(c0), Color.alpha(c1), p);
		int r = ave(Color.red(c0), Color.red(c1), p);
		int g = ave(Color.green(c0), Color.green(c1), p);
		int b = ave(Color.blue(c0), Color.blue(c1), p);
		System.out.println("the vaient is" + b);
		return Color.argb(a, r, g, b);
	}

	/**
	 * 计算颜色值
	 * @param s
	 * @param d
	 * @param p
	 * @return
	 */
	private int ave(int s, int d, float p) {
		// Linear blend of one channel, rounded: ave(0, 255, 0.5) returns 128.
		return s + Math.round(p * (d - s));
	}

	/**
	 * 设置变色灯色环颜色值
	 * @param position
	 * @return
	 */
	private int getColorValue(int position){
		int iValue = 0;
		// The defaults used here match those loadArrayList copies, so the palette looks the same
		// before and after the first dialog.
		if (colorArray == null) {
			iValue = InitOther.getZlightHueDefaultColor(position);
		}else{
			iValue = colorArray[position];
		}
		// Same hue-to-colour mapping as setZlightHue, so a swatch shows the colour that picking it
		// will display.
		float unit = (float)iValue/255;
		if (unit<0){
			unit+=1;
		}
		unit = 1 - unit; 
		return interpColor(mSpectrumColorsRev, unit);
	}

	/**
	 * 初始化arrayList
	 */
	private void loadArrayList() {
		// Twelve palette entries, refilled from defaults each time the dialog opens.
		colorArray = new int[12]; //场景颜色
		for (int i = 0; i < 12; i++) {
			colorArray[i] = InitOther.getZlightHueDefaultColor(i);
		}	
	}
	
	/**
	 * 选择更换颜色
	 */
	private void loadChoiceColor() {
		// Fills colorArray before the grid adapter reads its length and entries.
		loadArrayList();
		colorDialog = new AlertDialog.Builder(this).create();
		colorDialog.setCanceledOnTouchOutside(true);
		colorDialog.show();
		colorDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		colorDialog.getWindow().setContentView(R.layout.device_zlighthue_save_color);
		tvTimeTitle_ColorSet = (TextView)colorDialog.getWindow().findViewById(R.id.Tv_TitleTime_ZlighthueSaveColor);
		layoutTime_ColorSet = (LinearLayout)colorDialog.getWindow().findViewById(R.id.Layout_ZlighthueSaveColor);
		btInit_ColorSet = (Button)colorDialog.getWindow().findViewById(R.id.Bt_InitColor_ZlighthueSaveColor);
		btEdit_ColorSet = (Button)colorDialog.getWindow().findViewById(R.id.Bt_EditColor_ZlighthueSaveColor);
		btSave_ColorSet = (Button)colorDialog.getWindow().findViewById(R.id.Bt_Save_ZlighthueSaveColor);
		btCancel_ColorSet = (Button)colorDialog.getWindow().findViewById(R.id.Bt_Cancel_ZlighthueSaveColor);
		gv_ColorSet = (GridView)colorDialog.getWindow().findViewById(R.id.Gv_Color_ZlighthueSaveColor);
		// The time and action controls are hidden so the dialog works only as a palette to pick
		// from.
		tvTimeTitle_ColorSet.setVisibility(View.GONE);
		layoutTime_ColorSet.setVisibility(View.GONE);
		btInit_ColorSet.setVisibility(View.GONE);
		btEdit_ColorSet.setVisibility(View.GONE);
		btSave_ColorSet.setVisibility(View.GONE);
		btCancel_ColorSet.setVisibility(View.GONE);
		gv_ColorSet.setHorizontalSpacing(5);
		gv_ColorSet.setVerticalSpacing(5);

		adpterText = new BaseAdapter(){

			@Override
			public int getCount() {

				return colorArray.length;
			}

			@Override
			public Object getItem(int position) {

				return position;
			}

			@Override
			public long getItemId(int position) {

				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tvColor = null;
				if (convertView == null) {
					tvColor = new TextView(SceneZlightState.this);
					// The height is set in both branches, so recycled cells keep the same size.
					tvColor.setHeight((int)getResources().getDimension(R.dimen.buttonHight));
				}else{
					tvColor = (TextView)convertView;
					tvColor.setHeight((int)getResources().getDimension(R.dimen.buttonHight));
				}
				tvColor.setBackgroundColor(getColorValue(position));
				return tvColor;
			}

		};
		gv_ColorSet.setAdapter(adpterText);
		gv_ColorSet.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A pick stores the palette hue and sets saturation and brightness to 254, then
				// redraws the hue view and the seek bar.
				iHue = colorArray[position];
				iSat = 254;
				iBrightness = 254;
				setZlightHue();
				bIsSave = true;
				saveButtonChange();
				colorDialog.dismiss();
			}
			
		});

		btCancel_ColorSet.setOnClickListener(new TextView.OnClickListener(){

			@Override
			public void onClick(View v) {
				colorDialog.dismiss();
			}
			
		});
	
		
	}
	
	/**
	 * 获取Adapter数据
	 */
	private void getAdapterData(){
		// Cleared first so the list holds only the current device list plus one combination entry.
		LinkListItem.clear();
		for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
			int iDeviceMode = MyArrayList.deviceLists.get(i).getDeviceMode();
			int iSubDeviceType = MyArrayList.deviceLists.get(i).getDeviceType();
			int iDeviceId = MyArrayList.deviceLists.get(i).getDeviceId();
			int iDeviceNodes = MyArrayList.deviceLists.get(i).getDeviceNodes();
			int iDeviceIcon = MyArrayList.deviceLists.get(i).getDeviceIcon();
			// Only device types that InitOther.isLinkDevice accepts appear in the picker.
			if (InitOther.isLinkDevice(iSubDeviceType)) {
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("id", iDeviceId);
				map.put("deviceType",iSubDeviceType);
				map.put("pointCount", iDeviceNodes);
				map.put("icon", InitOther.getDeviceIcon(iDeviceMode,iSubDeviceType,iDeviceIcon,iDeviceNodes));
				map.put("nameMaster", InitOther.getDeviceName(MyArrayList.deviceLists.get(i).getDeviceId(),0));
				// Offline devices get the not-online text, which the adapter shows in red.
				map.put("stateOne", (MyArrayList.deviceLists.get(i).getDeviceOnline()>0)?"":getResources().getString(R.string.notOnline));
				LinkListItem.add(map);	
			}
		}
		// The combination entry is always appended last, with id 0 and the group icon.
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("id", 0);
		map.put("deviceType",0);
		map.put("pointCount", 0);
		map.put("icon", R.drawable.device_group);
		map.put("nameMaster", getResources().getString(R.string.title_Text_SceneCombinationLink));
		map.put("stateOne","");
		LinkListItem.add(map);
	}

	/**
	 * 适配
	 */
	private void getAdapter(){
		listItemAdapter = new  BaseAdapter() {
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
				if (convertView != null) {
					// Recycled rows reuse the holder stored in their tag, so findViewById runs
					// only when a row is inflated.
					holder = (ViewHolder)convertView.getTag(); 
				}else{
					convertView = LayoutInflater.from(SceneZlightState.this).inflate(R.layout.item_device, null); 
					holder = new ViewHolder();
					holder.ivDevice = (ImageView)convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView)convertView.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne =(TextView)convertView.findViewById(R.id.deviceItemStateOneTv);
					// Keeps the layout's own state colour so a recycled row that was red can be
					// restored.
					holder.defaultStateColor = holder.itemViewOne.getTextColors();
					convertView.setTag(holder);
				} 
				holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer)LinkListItem.get(position).get("icon")));
				holder.itemNameMaster.setText(LinkListItem.get(position).get("nameMaster").toString().trim());
				holder.itemViewOne.setText(LinkListItem.get(position).get("stateOne").toString().trim());
				String cStr = getResources().getString(R.string.notOnline);
				if (cStr.equals(LinkListItem.get(position).get("stateOne").toString().trim())) {
					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
				}else{
					holder.itemViewOne.setTextColor(holder.defaultStateColor);
				}
				return convertView;
			}
		};

	}

	/**
	 * 切换连接设备，各控件都修改为默认值
	 * @param iLinkDeviceID
	 */
	private void setControlInit(int iLinkDeviceID){
		// The parameter hides the field of the same name, so the field is not changed here.
		iDelay = 0;
		iAlarm = 0;
		iOn = 0;
		iOff = 0;
		iOpenValue = 0;
		iCloseValue = 0;
		tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
		int iType = InitOther.getDeviceType(iLinkDeviceID);
		// A type of 0 is handled as the combination entry: no condition symbols, node 1.
		if (iType == 0) { //组合联动
			iOpenSymbol = 0;
			iCloseSymbol = 0;
			iLinkDeviceNodes = 1;
		}else if (iType == InitOther.byteConvertInt((byte)0x04)) { //智能开关
			iOpenSymbol = 1;
			iCloseSymbol = 1;
			iLinkDeviceNodes = 1;
		}else if (iType == InitOther.byteConvertInt((byte)0x05)) { //温湿度
			iOpenSymbol = 1;
			iCloseSymbol = 1;
			iLinkDeviceNodes = 1;
		}else if (iType == InitOther.byteConvertInt((byte)0x16)) { //多传感器
			iOpenSymbol = 1;
			iCloseSymbol = 1;
			iLinkDeviceNodes = 1;
		}else if (InitOther.isSecurityDevice(iType) == true) { //安防设备
			// Security links start with the alarm on and the timeout delay label.
			iOpenSymbol = 0;
			iCloseSymbol = 0;
			iLinkDeviceNodes = 1;
			iAlarm = 1;
			tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
		}
	}

	/**
	 * Switches the save button background between the pending-edit and plain drawables according
	 * to bIsSave.
	 */
	private void saveButtonChange(){
		if (bIsSave) {
			btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);
		}else{
			btSave.setBackgroundResource(R.drawable.bt_black_bg);
		}
	}

	/**
	 * Caches the row views of one device list row; it is stored as the row's tag.
	 */
	private class ViewHolder { 
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
		ColorStateList defaultStateColor;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverSceneNormalState);
	}

	@Override
	protected void onRestart() {
		
		super.onRestart();
		InitGw.nowContext = this;
		// Coming back from the group list, the link text and colour are refreshed from the
		// stored group; a single linked device keeps its label.
		if (MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 0 && iLinkDeviceID == 0) {
			tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
		}
		if (MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 1 || MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 2
				|| MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 3 || MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 4) {
			tvLinkDevice.setTextColor(Color.RED);
		}else{
			tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
		}
		
	}
	
	private class BroadcastSceneNormalState extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A save result clears the edit flag and closes the wait indicator.
			if (intent.getBooleanExtra("Broadcast_Save", false)) {
				SendWaiting.waitOver(); //关闭等待
				bIsSave = false;
				saveButtonChange();
			}
			// Any non-empty message also closes the wait indicator and is shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver(); //关闭等待
				Utils.showToast(SceneZlightState.this, cMsg);
			}
		}
	}

}
