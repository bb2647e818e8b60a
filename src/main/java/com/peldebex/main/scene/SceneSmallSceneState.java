/*
 * An Android activity that edits the trigger condition of one scene entry: the linked device, the
 * delay, the alarm and on/off flags, and two threshold comparisons. onCreate copies the first
 * entry of MyArrayList.sceneDeviceStateLists into int fields through getControlSources, and
 * setControlSources draws those fields into the views. Each listener changes a field, marks the
 * screen dirty through bIsSave and saveButtonChange, and redraws where needed. Save parses the
 * inputs, packs every field into one byte frame for DataSend.hostManagement and starts
 * SendWaiting. The inner receiver ends that wait and clears the dirty state when a reply broadcast
 * arrives.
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

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SceneSmallSceneState extends Activity{
	/**
	 * Broadcasts with this action carry the outcome of a save or a message to show. The receiver
	 * is registered for it in onCreate and unregistered in onDestroy.
	 */
	public static final String SCENE_SMALLSCENE_STATE_ACTION = "com.ka.action.SCENE_SMALLSCENE_STATE_ACTION";
	
	/**
	 * Dirty flag. True means there are edits not yet confirmed, and saveButtonChange shows the
	 * pressed save background. Save clears it before sending and sets it again if parsing fails.
	 */
	private boolean bIsSave = false;
	/**
	 * Shared by all three text watchers. beforeTextChanged stores the old text here so
	 * afterTextChanged can tell whether the content really changed. Because it is shared,
	 * whichever field was edited last owns the value.
	 */
	private String cBefore = "";
	/**
	 * Upper limit for the delay field. The delay watcher rejects larger numbers, and the save
	 * frame sends the delay as a low byte and a high byte.
	 */
	private int twoBayteSize = 65025;
    
	private String cTitleName = "";
	/**
	 * System number of the scene entry being edited. Every frame sent to the host carries it as a
	 * low byte and a high byte.
	 */
	private int iSysnoId = 0;
	private int iLinkDeviceID = 0;
	private String cLinkDeviceName = "";
	private int iDelay = 0;
	private int iAlarm = 0;
	private int iOn = 0;
	private int iOff = 0;
	private String cConditionName = "";
	/**
	 * Comparison codes for the two condition rows: 1, 2 and 3 are drawn as "=", ">" and "<". A
	 * value of 0 draws no symbol, and the symbol click handlers leave it unchanged.
	 */
	private int iOpenSymbol = 0;
	private int iCloseSymbol = 0;
	/**
	 * Thresholds kept as scaled integers in the form the host frame uses. setConditionValue
	 * divides them for display, and getConditionValue multiplies the typed text back.
	 */
	private int iOpenValue = 0;
	private int iCloseValue = 0;
	private String cConditionUnit = "";
	/**
	 * Selects which reading of the linked device the condition watches. For type 22 it runs from 1
	 * to 5; for other types it is 1 or 2.
	 */
	private int iLinkDeviceNodes = 0;
	private int iWhereGroup = 0;
   
	private LinearLayout layoutTheme = null; 
    private Button btReturn = null;
    private TextView tvTitle = null;
    private TextView tvLinkDevice = null;
    private TextView tvdelay = null;
    private EditText etdelay = null;
    private CheckBox cbAlarm = null;
    private CheckBox cbOn = null;
    private CheckBox cbOff = null;
    private TextView tvOpenConditionName = null;
    private TextView tvOpenConditionSymbol = null;
    private EditText etOpenConditionValue = null;
    private TextView tvOpenConditionUnit = null;
    private TextView tvCloseConditionName = null;
    private TextView tvCloseConditionSymbol = null;
    private EditText etCloseConditionValue = null;
    private TextView tvCloseConditionUnit = null;
    
    private Button btSave = null;
    
    /**
     * Rows for the link-device dialog, keyed by id, deviceType, pointCount, icon, nameMaster and
     * stateOne. getAdapterData always appends a group row with id 0 as the last entry.
     */
    private List<HashMap<String, Object>> LinkListItem;
    private BaseAdapter listItemAdapter;
    
    private BroadcastSceneSmallSceneState ReceiverSceneSmallSceneState;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_switch_state_fragment);
		
		LinkListItem = new ArrayList<HashMap<String,Object>>();
		listItemAdapter = null;
		
		ReceiverSceneSmallSceneState = null;
		
		// Makes this activity the current context for the gateway helpers and registers it with
		// the exit tracker so it can be closed with the rest of the app.
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
			
		cTitleName = getIntent().getStringExtra("titleName");
		
		initControl(); 	
		
		// The row list is filled before the adapter is created because the adapter reads
		// LinkListItem by position every time the dialog's list draws.
		getAdapterData();
		getAdapter();
		
		// Runs before initEvent, so the setText and setChecked calls made during this first render
		// fire no listeners and leave bIsSave false. Later calls to setControlSources do fire the
		// listeners.
		getControlSources(); 
		
		initEvent();
		// Registered last, once every view exists, because onReceive writes to the save button.
		ReceiverSceneSmallSceneState = new BroadcastSceneSmallSceneState();
        IntentFilter sceneStateFilter = new IntentFilter();
        sceneStateFilter.addAction(SCENE_SMALLSCENE_STATE_ACTION);
        registerReceiver(ReceiverSceneSmallSceneState, sceneStateFilter);
	}
	
	private void initControl() {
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
    
    	// The theme background drawable comes from InitOther.readBitmapDrawable rather than the
    	// layout.
    	layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
    	
    	cbOn.setText(R.string.exeutionBt);
    	cbOff.setText(R.string.noExeutionBt);
    	
    	// Both threshold fields take at most four characters of numeric input with a decimal
    	// point. For example, "25.5" fits but "100.5" is cut off. The text is turned back into
    	// integers only in getConditionValue.
    	etOpenConditionValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    	etOpenConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    	etCloseConditionValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    	etCloseConditionValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
    
	private void initEvent() {
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();			
                }			
		});	
		
		// The on and off boxes exclude each other only when no device is linked (id below 1) or
		// the linked device is a security device. Unchecking the other box fires its own listener,
		// which sets its flag to 0 and marks the screen dirty again.
		cbOn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					iOn = 1;
					if(iLinkDeviceID < 1 || InitOther.isSecurityDevice(InitOther.getDeviceType(iLinkDeviceID))) {
						cbOff.setChecked(false);
					}
										
				} else {
				    iOn = 0;
				}
				
				bIsSave = true;
				saveButtonChange();
			}
		});
		
		cbOff.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
				    iOff = 1;
				    if(iLinkDeviceID < 1 || InitOther.isSecurityDevice(InitOther.getDeviceType(iLinkDeviceID))) {
						cbOn.setChecked(false);
				    }
				} else {
				    iOff = 0;
				}
				bIsSave = true;
				saveButtonChange();
			}
		});
		
		cbAlarm.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stored as 1 or 0 because the save frame sends the alarm flag as a single byte.
				iAlarm = isChecked ? 1 : 0;
				bIsSave = true;
				saveButtonChange();
			}
		});
		
		// Tapping either condition name moves to the next reading of the device through
		// setConditionState, then relabels both rows. The value fields keep their current text.
		// The new node's scale is applied only when save calls getConditionValue.
		tvOpenConditionName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setConditionState(InitOther.getDeviceType(iLinkDeviceID));
				getConditionNameAndUnit(InitOther.getDeviceType(iLinkDeviceID));
				setConditionNameAndUnit();
				bIsSave = true;
			    saveButtonChange();
			}
		});
		
		tvCloseConditionName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setConditionState(InitOther.getDeviceType(iLinkDeviceID));
				getConditionNameAndUnit(InitOther.getDeviceType(iLinkDeviceID));
				setConditionNameAndUnit();
				bIsSave = true;
			    saveButtonChange();
			}
		});
		
		// Cycles the open comparison 1 → 2 → 3 → 1, shown as = → > → <. The close symbol handler
		// below works the same way on iCloseSymbol.
		tvOpenConditionSymbol.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(iOpenSymbol == 1) {
					iOpenSymbol = 2;
					setOpenConditionSymbol();
				} else if(iOpenSymbol == 2) {
					iOpenSymbol = 3;
					setOpenConditionSymbol();
				} else if(iOpenSymbol == 3) {
					iOpenSymbol = 1;
					setOpenConditionSymbol();
				}
				bIsSave = true;
			    saveButtonChange();
			}
		});
		
		tvCloseConditionSymbol.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(iCloseSymbol == 1) {
					iCloseSymbol = 2;
					setCloseConditionSymbol();
				} else if(iCloseSymbol == 2) {
					iCloseSymbol = 3;
					setCloseConditionSymbol();
				} else if(iCloseSymbol == 3) {
					iCloseSymbol = 1;
					setCloseConditionSymbol();
				}
				bIsSave = true;
			    saveButtonChange();
			}
		});
		
		// A long press removes the link. The device id becomes 0. If a group condition was set,
		// the shared entry's group is reset to 0 and command 0x74 with the system number is sent
		// to the host at once, while the rest of the reset waits for a normal save.
		tvLinkDevice.setOnLongClickListener(new OnLongClickListener() {
    		
    		@Override
    		public boolean onLongClick(View v) { 			
    			iLinkDeviceID = 0;
    			
    			if(MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() > 0) {
    			    MyArrayList.sceneDeviceStateLists.get(0).setWhereGroup(0);
    			    DataSend.hostManagement(false, (byte)0x00, (byte)0x03, new byte[] {
                        (byte)0x74, (byte)(iSysnoId & 0xff), (byte)(iSysnoId >> 8) });
    		    }

    		    // setControlInit with id 0 zeroes the values and symbols before setControlSources
    		    // redraws the empty state.
    		    setControlInit(iLinkDeviceID);
    			setControlSources();
    		
    			bIsSave = true;
 		        saveButtonChange();
    			
                return true;
    		}
    		
    	});
		
		tvLinkDevice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Once a group condition exists, a tap opens the group link list screen instead of
				// the device picker dialog. onRestart updates the label when the user comes back
				// from it.
				if(MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() > 0) {
					startActivity(new Intent(SceneSmallSceneState.this,SceneDeviceListLinkList.class));
				} else {
			        AlertDialog setDialog = new AlertDialog.Builder(SceneSmallSceneState.this).create();
			        setDialog.show();
				    setDialog.setCanceledOnTouchOutside(true);
				    setDialog.getWindow().setContentView(R.layout.menu_linkdevice);
				    ListView mList = (ListView) setDialog.getWindow().findViewById(R.id.Lv_SceneLinkDevice);
				    
				    mList.setAdapter(listItemAdapter);
				    mList.setOnItemClickListener(new OnItemClickListener() {
				    	@Override
				    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				            // The chosen row's id becomes the linked device. The group row has id
				            // 0 and a nameMaster equal to the group title. Picking it sets group
				            // 11 on the shared entry and opens the group list screen, and the
				            // reset below still runs with id 0.
				            iLinkDeviceID = Integer.parseInt(LinkListItem.get(position).get("id").toString().trim());
				            if((LinkListItem.get(position).get("nameMaster").toString().trim()).equals(getResources().getString(R.string.title_Text_SceneCombinationLink))) {
				    			MyArrayList.sceneDeviceStateLists.get(0).setWhereGroup(11);
								iWhereGroup = MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup();
							    startActivity(new Intent(SceneSmallSceneState.this,SceneDeviceListLinkList.class));
				    		}
				            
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

		btSave.setOnClickListener(new View.OnClickListener() {
			@Override		
			public void onClick(View v) {
           	// Dirty is cleared before parsing so that a failed parse can simply set it back and
           	// show the format toast.
           	bIsSave = false;
           	//改变按钮样式
           	saveButtonChange();
			
           	String cDelay = etdelay.getText().toString().trim();
        	// An empty delay field is sent as 0.
        	iDelay = "".equals(cDelay) ? 0 : Integer.parseInt(cDelay);
        	
            try {
            	getConditionValue();
            } catch(NumberFormatException e) {
            	bIsSave = true;
            	saveButtonChange();
            	Utils.showToast(SceneSmallSceneState.this, getResources().getString(R.string.formatError_Toast));
            	return;
            }
                
           	// The group is re-read from the shared entry because the long press and the group list
           	// screen change it there, not in this field.
           	iWhereGroup = MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup();
        	
           	// Starts the waiting state. The receiver ends it with SendWaiting.waitOver when the
           	// host's reply broadcast arrives.
           	SendWaiting.RunTime(SceneSmallSceneState.this);
            // Frame for command 0x21: system number (low, high), device id, delay (low, high),
            // alarm, on, three zero bytes, off, open symbol, close symbol, open value (low, high),
            // close value (low, high), four zero bytes, node, group. For example, a delay of 300
            // becomes 0x2C, 0x01, since 300 & 0xff = 44 and 300 >> 8 = 1.
            DataSend.hostManagement(false, (byte)0x00, (byte)0x03, new byte[] {
        			    	        (byte)0x21, (byte)(iSysnoId & 0xff), (byte)(iSysnoId >> 8), (byte)iLinkDeviceID, (byte)(iDelay & 0xff), (byte)(iDelay >> 8), 
        						    (byte)iAlarm, (byte)iOn, (byte)0x00, (byte)0x00, (byte)0x00, (byte)iOff,
        			    	        (byte)iOpenSymbol, (byte)iCloseSymbol, (byte)(iOpenValue & 0xff), (byte)(iOpenValue >> 8), (byte)(iCloseValue & 0xff), (byte)(iCloseValue >> 8), 
        						    (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)iLinkDeviceNodes, (byte)iWhereGroup });
        	} 
        });
		
		etdelay.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Saves the text before the edit so the check below can ignore changes that leave
				// the trimmed text the same.
				cBefore = s.toString().trim();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String cTmp = s.toString().trim();
			   	if(!("".equals(cTmp))) {
			   	try
				{
					// Text that does not parse, or a value above twoBayteSize, is replaced with
					// "0" and a toast is shown. That setText re-enters this watcher, which then
					// sees "0" as changed text and marks the screen dirty.
					if(Integer.parseInt(cTmp) > twoBayteSize) {
						etdelay.setText("0");
					    Utils.showToast(SceneSmallSceneState.this, getResources().getString(R.string.formatError_Toast));	
					    return;
					} else {
						if(!(cTmp.equals(cBefore))) {
							bIsSave = true;
					        saveButtonChange();
						}
					}
				}
				catch(NumberFormatException nfe)
				{
					etdelay.setText("0");
				    Utils.showToast(SceneSmallSceneState.this, getResources().getString(R.string.formatError_Toast));
				    return;
				}
			   	
			   } else {
			       // Clearing the field counts as a change only if there was text before. An empty
			       // delay is saved as 0.
			       if(!(cTmp.equals(cBefore))) {
				       bIsSave = true;
			           saveButtonChange();
			       }
			   }
			}
		});
		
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
               	// The threshold watchers only track dirtiness. Format errors are caught at save
               	// time, when getConditionValue throws NumberFormatException.
               	String cTmp = s.toString().trim();	  		   	   
			    if(!(cTmp.equals(cBefore))) {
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
			    if(!(cTmp.equals(cBefore))) {
				    bIsSave = true;
			        saveButtonChange();
			    }
			}
		});
	}
	
	private void getControlSources() {	
     	// Every value is read from index 0 of the shared scene list, so the list must already hold
     	// the entry being edited. The fields later decide what the save frame contains.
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
		
		setControlSources();
	}
	
	private void setControlSources() {
		int iType = 0;
		// A linked device shows the condition rows first. The type checks below may then hide them
		// again for security devices or types with no condition support.
		if(iLinkDeviceID > 0) {
		    conditionContrloVisible();
			cLinkDeviceName = InitOther.getDeviceName(iLinkDeviceID,(byte)0x00);
			tvLinkDevice.setText(cLinkDeviceName);
			iType = InitOther.getDeviceType(iLinkDeviceID);	
			
			// Security devices swap the delay label for the overtime label and show the alarm box.
			// They have no threshold rows.
			if(InitOther.isSecurityDevice(iType)) {
				tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
				cbAlarm.setVisibility(View.VISIBLE);
				if(iAlarm == 0) {
					cbAlarm.setChecked(false);
				} else if(iAlarm == 1) {
					cbAlarm.setChecked(true);
				}
				conditionContrloGone();
			} else if (iType == InitOther.byteConvertInt((byte)0x04)) {
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(InitOther.byteConvertInt((byte)0x04));
			} else if (iType == InitOther.byteConvertInt((byte)0x05)) {
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(InitOther.byteConvertInt((byte)0x05));
			} else if (iType == InitOther.byteConvertInt((byte)0x16)) {
				cbAlarm.setVisibility(View.GONE);
				getConditionNameAndUnit(InitOther.byteConvertInt((byte)0x16));
			} else {
				tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
				cbAlarm.setVisibility(View.GONE);
				conditionContrloGone();
			}
				
			// Runs for every linked type. Where the rows are hidden, these calls only fill
			// invisible views.
			setConditionNameAndUnit();
			setOpenConditionSymbol();
			setCloseConditionSymbol();
			setConditionValue();
		} else {
            // With no single device, the label shows either the combination title (with the
            // overtime delay label) or the no-device text, depending on the group the shared entry
            // holds.
            if(MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() > 0) {
			    tvLinkDevice.setText(R.string.title_Text_SceneCombinationLink);
			    tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
			} else {
			   tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
			}
		
		    // Groups 1 to 4 draw the link label in red; any other group, including 0, uses the
		    // yellow font color. onRestart repeats this rule.
		    if(MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 1 || MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 2 || MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 3 || MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 4) {
				tvLinkDevice.setTextColor(Color.RED);			
		    } else {
		    	tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
		    }
		    
		    cbAlarm.setVisibility(View.GONE);
		    conditionContrloGone();

		}
			
		// The delay and the on/off boxes are redrawn in both branches because setControlInit
		// zeroes them whenever the link changes.
		etdelay.setText(String.valueOf(iDelay));
			
		if(iOn == 0) {
			cbOn.setChecked(false);
		} else {
			cbOn.setChecked(true);
		}
		
		if(iOff == 0) {
			cbOff.setChecked(false);
		} else {
			cbOff.setChecked(true);
		}
		
		tvTitle.setText(cTitleName);		
	}
	
	private void getConditionNameAndUnit(int iDeviceType) {
		// Sets the label and unit shared by both condition rows from the device type and the node.
		// A type or node not listed leaves the previous name and unit in place.
		switch(iDeviceType) {
		    case 4:
		    	if(iLinkDeviceNodes == 1) {
		    		cConditionName = getResources().getString(R.string.powerSwitchTitleCurrent);
		    	    cConditionUnit = getResources().getString(R.string.powerSwitchUnitCurrent);
		    	} else if(iLinkDeviceNodes == 2) {
		    		cConditionName = getResources().getString(R.string.powerSwitchTitleVoltage);
		    	    cConditionUnit = getResources().getString(R.string.powerSwitchUnitVoltage);
		    	}
		    	break;
		    case 5:
		    	if(iLinkDeviceNodes == 1) {
		    		cConditionName = getResources().getString(R.string.temperature);
		    	    cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
		    	} else if(iLinkDeviceNodes == 2) {
		    		cConditionName = getResources().getString(R.string.humidity);
		    	    cConditionUnit = getResources().getString(R.string.humidityUnit);
		    	}
		    	break;
		    case 22:
		    	if(iLinkDeviceNodes == 1) {
		    		cConditionName = "PM2.5";
		    	    cConditionUnit = getResources().getString(R.string.particleConcentrationUnit);
		    	} else if(iLinkDeviceNodes == 2) {
		    		cConditionName = "CO2";
		    	    cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
		    	} else if(iLinkDeviceNodes == 3) {
		    		cConditionName = "TVOC";
		    	    cConditionUnit = getResources().getString(R.string.gasConcentrationUnit);
		    	} else if(iLinkDeviceNodes == 4) {
		    		cConditionName = getResources().getString(R.string.temperature);
		    	    cConditionUnit = getResources().getString(R.string.centigradeCodeUnit);
		    	} else if(iLinkDeviceNodes == 5) {
		    		cConditionName = getResources().getString(R.string.humidity);
		    	    cConditionUnit = getResources().getString(R.string.humidityUnit);
		    	}
		    	break;
		}
	}
	
	private void setConditionState(int mType) {
        // Type 22 moves through readings 1 → 2 → 3 → 4 → 5 → 1. Every other type toggles between 1
        // and 2. A node outside those ranges is left as it is.
        if(mType == 22) {
        	if(iLinkDeviceNodes == 1) {
    		    iLinkDeviceNodes = 2;		    	   
		    } else if(iLinkDeviceNodes == 2) {
		    	iLinkDeviceNodes = 3;
		    } else if(iLinkDeviceNodes == 3) {
		    	iLinkDeviceNodes = 4;
		    } else if(iLinkDeviceNodes == 4) {
		    	iLinkDeviceNodes = 5;
		    } else if(iLinkDeviceNodes == 5) {
		    	iLinkDeviceNodes = 1;
		    }
		} else {
			if(iLinkDeviceNodes == 1) {
    		    iLinkDeviceNodes = 2;		    	   
		    } else if(iLinkDeviceNodes == 2) {
		    	iLinkDeviceNodes = 1;
		    }
		}
	}
	
	private void setConditionNameAndUnit() {
		tvOpenConditionName.setText(cConditionName);
	    tvOpenConditionUnit.setText(cConditionUnit);
	    tvCloseConditionName.setText(cConditionName);
	    tvCloseConditionUnit.setText(cConditionUnit);
	}
	
	private void setOpenConditionSymbol() {
		switch(iOpenSymbol) {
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
	
	private void setCloseConditionSymbol() {
		switch(iCloseSymbol) {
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
	
	private void setConditionValue() {
		// Turns the stored integers into display text. Type 4 is shown as is. Type 5 is shown with
		// one decimal but not divided, so 25 shows "25.0". For type 22, nodes 3, 4 and 5 are
		// divided: node 3 value 125 shows "1.25" and node 4 value 253 shows "25.3". Locale.US
		// keeps the separator a point, which Float.parseFloat accepts back.
		switch(InitOther.getDeviceType(iLinkDeviceID)) {
		    case 4:
		    	etOpenConditionValue.setText(String.valueOf(iOpenValue));
		    	etCloseConditionValue.setText(String.valueOf(iCloseValue));
				break;
		    case 5:
		    	DecimalFormat formatTemHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		    	etOpenConditionValue.setText(formatTemHumValue.format((float)iOpenValue));
		    	etCloseConditionValue.setText(formatTemHumValue.format((float)iCloseValue));
		    	break;
		    case 22:
		    	switch(iLinkDeviceNodes) {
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
			    		float mTvocOpen = (float)iOpenValue / 100;
			    		etOpenConditionValue.setText(formatTvocValue.format(mTvocOpen));
			    		float mTvocClose = (float)iCloseValue / 100;
			    		etCloseConditionValue.setText(formatTvocValue.format(mTvocClose));
			    		break;
			    	case 4:
			    		DecimalFormat formatTemValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			    		float mTemOpen = (float)iOpenValue / 10;
		    	        etOpenConditionValue.setText(formatTemValue.format(mTemOpen));
		    	        float mTemClose = (float)iCloseValue / 10;
		    	        etCloseConditionValue.setText(formatTemValue.format(mTemClose));
			    		break;
			    	case 5:
			    		DecimalFormat formatHumValue = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			    		float mHumOpen = (float)iOpenValue / 10;
		    	        etOpenConditionValue.setText(formatHumValue.format(mHumOpen));
		    	        float mHumClose = (float)iCloseValue / 10;
		    	        etCloseConditionValue.setText(formatHumValue.format(mHumClose));
			    		break;
		    	}
		    	break;
		}
	}
	
	private void getConditionValue() {
		// Reverses setConditionValue. Empty fields count as 0, and the (int) cast truncates. For
		// example, "1.257" for type 22 node 3 gives 125.7 and stores 125, and "25.5" for type 5
		// stores 25. Text that is not a number throws NumberFormatException to the save handler.
		// Types not listed keep their previous values.
		String mOpenConditionValue = etOpenConditionValue.getText().toString().trim();
	    String mCloseConditionValue = etCloseConditionValue.getText().toString().trim();
	    if("".equals(mOpenConditionValue)) mOpenConditionValue = "0";
	    if("".equals(mCloseConditionValue)) mCloseConditionValue = "0";
		
		switch(InitOther.getDeviceType(iLinkDeviceID)) {
		    case 4:
		    	iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
		    	iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
				break;
		    case 5:
		    	iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
		    	iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
		    	break;
		    case 22:
		    	switch(iLinkDeviceNodes) {
			    	case 1:
			    		iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
		    		    iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
			    		break;
			    	case 2:
			    		iOpenValue = (int)Float.parseFloat(mOpenConditionValue);
		    		    iCloseValue = (int)Float.parseFloat(mCloseConditionValue);
			    		break;
			    	case 3:
			    		iOpenValue = (int)(Float.parseFloat(mOpenConditionValue) * 100);
			    		iCloseValue = (int)(Float.parseFloat(mCloseConditionValue) * 100);
			    		break;
			    	case 4:
			    		iOpenValue = (int)(Float.parseFloat(mOpenConditionValue) * 10);
			    		iCloseValue = (int)(Float.parseFloat(mCloseConditionValue) * 10);
			    		break;
			    	case 5:
			    		iOpenValue = (int)(Float.parseFloat(mOpenConditionValue) * 10);
			    		iCloseValue = (int)(Float.parseFloat(mCloseConditionValue) * 10);
			    		break;
		    	}
		    	break;
		}
		
	}
	
	/**
	 * Hides both condition rows together. conditionContrloVisible below shows them together; the
	 * two rows are never shown apart.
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
	 * Rebuilds the picker rows from the global device list, keeping only types that
	 * InitOther.isLinkDevice accepts. Offline devices get the not-online text, which the adapter
	 * colors red. The group row is always added last, so the list is never empty even when no
	 * device qualifies.
	 */
	private void getAdapterData() {
		HashMap<String, Object> map ;
	    LinkListItem.clear();
	
	    for(int i=0; i< ArrayListLength.getDeviceListsLength(); i++) { 
		    if(InitOther.isLinkDevice(MyArrayList.deviceLists.get(i).getDeviceType())) {
				map = new HashMap<String, Object>();

				map.put("id", MyArrayList.deviceLists.get(i).getDeviceId());
				map.put("deviceType",MyArrayList.deviceLists.get(i).getDeviceType());
				map.put("pointCount",MyArrayList.deviceLists.get(i).getDeviceNodes());	
				map.put("icon",InitOther.getDeviceIcon(MyArrayList.deviceLists.get(i).getDeviceMode(), MyArrayList.deviceLists.get(i).getDeviceType(), MyArrayList.deviceLists.get(i).getDeviceIcon(), MyArrayList.deviceLists.get(i).getDeviceNodes()));
				map.put("nameMaster", InitOther.getDeviceName(MyArrayList.deviceLists.get(i).getDeviceId(), (byte)0x00));
				if(MyArrayList.deviceLists.get(i).getDeviceOnline() > 0) {
					map.put("stateOne", "");
				} else {
					map.put("stateOne", getResources().getString(R.string.notOnline));
				}
				LinkListItem.add(map);
		    }
	    }
	    map = new HashMap<String, Object>();

		map.put("id", 0);
		map.put("deviceType",0);
		map.put("pointCount",0);
		map.put("icon", R.drawable.device_group);
		map.put("nameMaster", getResources().getString(R.string.title_Text_SceneCombinationLink));
		map.put("stateOne", "");
		LinkListItem.add(map);
    }
	
	private void getAdapter() {
		// Reuses item views through a ViewHolder stored in the view tag. getItem and getItemId are
		// not used, because the dialog's click handler reads LinkListItem by position directly.
		listItemAdapter = new BaseAdapter() {  	
        	@Override
        	public int getCount() {
        		return LinkListItem.size();
        	}
        	@Override
        	public View getView(int position, View convertView, ViewGroup parent) {
        		ViewHolder holder;
        		View view = convertView;
        		if(convertView != null) {
        			holder = (ViewHolder) view.getTag(); 
        		} else {
        			//重新创建布局
    				view = LayoutInflater.from(SceneSmallSceneState.this).inflate(R.layout.item_device, null);  
    				//创建ViewHolder实例
    				holder = new ViewHolder();  
    				holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
    				holder.itemNameMaster = (TextView) view.findViewById(R.id.deviceItemNameTv); 
    				holder.itemViewOne = (TextView) view.findViewById(R.id.deviceItemStateOneTv);
        			//给加载好子控件的View布局设置标签
    				view.setTag(holder);     				
        		}
        		
        		holder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer)LinkListItem.get(position).get("icon")));          	
        		holder.itemNameMaster.setText(LinkListItem.get(position).get("nameMaster").toString().trim());
        		holder.itemViewOne.setText(LinkListItem.get(position).get("stateOne").toString().trim());
        		String cStr = getResources().getString(R.string.notOnline);
        		if(cStr.equals(LinkListItem.get(position).get("stateOne").toString().trim())) {
        			holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
        		}
                return view;
        	}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
		};
	}
	
	/**
	 * Resets the condition fields when a new device is linked. The parameter hides the field of
	 * the same name. Type 0 gets symbols 0, which hides them. Types 4, 5 and 22 start at "=" on
	 * node 1. Security devices get alarm 1 and the overtime label. Any other type keeps its
	 * previous symbols and node.
	 */
	private void setControlInit(int iLinkDeviceID) {
		iDelay = 0;
        iAlarm = 0;
		iOn = 0;
		iOff = 0;
		iOpenValue = 0;
		iCloseValue = 0;
		tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
    	int iType = InitOther.getDeviceType(iLinkDeviceID);
    	if(iType == 0) {
    		iOpenSymbol = 0;
    	    iCloseSymbol = 0;
    	    iLinkDeviceNodes = 1;
    	} else if(iType == InitOther.byteConvertInt((byte)0x04)) {
    		iOpenSymbol = 1;
    	    iCloseSymbol = 1;
    	    iLinkDeviceNodes = 1;
    	} else if(iType == InitOther.byteConvertInt((byte)0x05)) {
    		iOpenSymbol = 1;
    	    iCloseSymbol = 1;
    	    iLinkDeviceNodes = 1;
    	} else if(iType == InitOther.byteConvertInt((byte)0x16)) {
    		iOpenSymbol = 1;
    	    iCloseSymbol = 1;
    	    iLinkDeviceNodes = 1;
    	} else if(InitOther.isSecurityDevice(iType)){
    		iOpenSymbol = 0;
    	    iCloseSymbol = 0;
    	    iLinkDeviceNodes = 1;
    	    iAlarm = 1;
    	    tvdelay.setText(getResources().getString(R.string.overTimeSeconds));
    	}
	}
	
	private void saveButtonChange() {
		// The two backgrounds tell the user whether unsaved edits exist; this method is the only
		// place the save button's look changes.
		if(bIsSave){         	
    		btSave.setBackgroundResource(R.drawable.bt_black_pressed_save);	
        } else {
            btSave.setBackgroundResource(R.drawable.bt_black_bg);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ReceiverSceneSmallSceneState);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from the link list screen. If the group was cleared there and no single
		// device is linked, the labels are reset to the no-device state.
		InitGw.nowContext = this;
		// Reads the shared entry again because the link list screen may have changed its group
		// while this activity was stopped.
		if(MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 0 && iLinkDeviceID == 0) {
	         tvLinkDevice.setText(R.string.noChoiceLinkDevice_SceneIrtransState);
	         tvdelay.setText(getResources().getString(R.string.delayTimeSeconds));
	    }
		
		if(MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 1 || MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 2 || MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 3 || MyArrayList.sceneDeviceStateLists.get(0).getWhereGroup() == 4) {
		    tvLinkDevice.setTextColor(Color.RED);				
        } else {
    	    tvLinkDevice.setTextColor(getResources().getColor(R.color.yellowfont));
        }
	}
	
    /**
     * Caches the three child views of a list row so getView does not search for them again on
     * reuse.
     */
    private class ViewHolder {  
		ImageView ivDevice;
    	TextView itemNameMaster;
    	TextView itemViewOne;
	}
	
	/**
	 * Handles replies to a save. Broadcast_Save true ends the wait and clears the dirty flag. Any
	 * non-empty Broadcast_Msg ends the wait and is shown as a toast. One intent can trigger both.
	 */
	private class BroadcastSceneSmallSceneState extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getBooleanExtra("Broadcast_Save", false) == true) {
				SendWaiting.waitOver();
				bIsSave = false;
			    saveButtonChange();
			}
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
			    Utils.showToast(SceneSmallSceneState.this,cMsg);
			}
				
		}
		
	}
}
