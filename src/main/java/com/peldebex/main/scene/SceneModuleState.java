/*
 * Shows and edits the linked states of one scene module: each row is a module key with its linked
 * target, delay and state, and rows can be changed or cleared through dialogs or picker screens.
 * onCreate reads the parent ids from the intent, registers a receiver for
 * SCENE_COMMONLY_STATE_ACTION and asks the host for the list, and the answer arrives as
 * broadcasts. The receiver builds the adapter on the first list reply and only reloads it later. A
 * chosen target sends an update and re-requests the list. Row clicks store the row's sysno, delay
 * and state in fields; the dialogs, picker results and the receiver read them back later, so those
 * fields must be set before the matching reply arrives.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SceneModuleState extends BaseActivity
{
	/**
	 * Only this action is put in the receiver's filter, so every broadcast meant for this screen
	 * must use it.
	 */
	public static final String SCENE_COMMONLY_STATE_ACTION = "com.ka.action.SCENE_COMMONLY_STATE_ACTION";
	/**
	 * Sysno of the row being edited; set when a row, choice button or dialog is opened and sent as
	 * the first two data bytes of each update.
	 */
	private int iSysnoId = 0;
	/**
	 * Delay of the row being edited; taken from the row first, then overwritten by the delay
	 * dialog, and reused when a picker's result arrives.
	 */
	private int iDelay = 0;
	/**
	 * State code 0, 1 or 2 for the edited row; the row sets it first, then the dialog's radio
	 * buttons change it.
	 */
	private int iState = 0;
	/**
	 * Parent sysno from the intent extra "sysnoId"; the list and key requests send it.
	 */
	private int iFsysnoId = 0;
	/**
	 * Module id from the intent; it selects element names, state labels and which choice buttons
	 * appear.
	 */
	private int iModuleId = 0;
	private String cModuleName = "";
	
	/**
	 * True until the first list reply builds the adapter; sendCommand also shows the waiting
	 * indicator only while it is set.
	 */
	private boolean isInit = false;//first load of the list pending
	/**
	 * Set after the host confirms a key update; onDestroy then tells the parent screen to refresh.
	 */
	private boolean isRefresh = false;//the parent list needs a refresh on exit
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lv = null;
	private Button btBack = null;
	
	private BroadcastReceiverModuleState broadcastReceiverModuleState = null;
	
	/**
	 * One map per row, rebuilt from MyArrayList.sceneSingleModuleStateList by loadArrayList and
	 * read by the adapter and click handlers.
	 */
	private List<HashMap<String,Object>> itemData = new ArrayList<HashMap<String,Object>>();
	private BaseAdapter listItemAdapter = null;
	
	private AlertDialog delayDialog = null;
	private AlertDialog choiceDialog = null;

	/**
	 * The order matters: the receiver is registered before initData sends the list request, so a
	 * reply that comes back quickly is not lost.
	 */
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.choice_module);
		ExitApplication.getInstance().addActivity(this);	
		
		Intent intentLocal = getIntent();
		// Missing extras give 0 for the ids; a missing name leaves cModuleName null, which setText
		// shows as empty.
		iFsysnoId = intentLocal.getIntExtra("sysnoId",0);
		iModuleId = intentLocal.getIntExtra("moduleId",0);
		cModuleName = intentLocal.getStringExtra("moduleName");
		
		initControl();
		//register of broadcast receiver
		broadcastReceiverModuleState = new BroadcastReceiverModuleState();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_COMMONLY_STATE_ACTION);
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it; older versions instead require the sender to hold the given permission.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			registerReceiver(broadcastReceiverModuleState,filter,Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(broadcastReceiverModuleState,filter,Manifest.permission.BROADCAST,null);
		}
		
		initData();
		initEvent();
	}
	
	/**
	 * initialize the control
	 */
	private void initControl()
	{
		// Fills the view fields and shows the module name as the title; the back button is hidden
		// here, and only btReturn closes the screen.
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_ChoiceModule);
		btReturn = (Button)findViewById(R.id.Bt_Return_ChoiceModule);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_ChoiceModule);
		lv = (ListView)findViewById(R.id.Lv_List_ChoiceModule);
		btBack = (Button)findViewById(R.id.Bt_Back_ChoiceModule);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(cModuleName);	
		btBack.setVisibility(View.GONE);
	}

	/**
	 * Return only finishes the activity; onDestroy then unregisters the receiver and may broadcast
	 * the refresh.
	 */
	private void initEvent()
	{
		btReturn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	/**
	 * initialize data and send command
	 */
	private void initData() 
	{
		isInit = true;
		sendCommand();			
	}


	
	/**
	 * Rebuilds itemData in place so the adapter, which holds this same list, sees the new rows;
	 * the loop bound comes from ArrayListLength instead of the list's own size. The row's display
	 * name comes from iModuleId and the key serial, and the state label is computed now with
	 * getStateName.
	 */
	private void loadArrayList()
	{
		itemData.clear();//clear the arraylist before load new data
		for(int i = 0;i<ArrayListLength.getSceneSingleModuleStateListLength();i++)
		{
			HashMap<String,Object> map = new HashMap<String,Object>();
			// This entry holds the row's sysno; the click handlers and the clear button read it
			// back under the same key.
			map.put("",MyArrayList.sceneSingleModuleStateList.get(i).getSysNo());
			map.put("parentId",MyArrayList.sceneSingleModuleStateList.get(i).getCommonlySysNo());
			map.put("keyNo", MyArrayList.sceneSingleModuleStateList.get(i).getKeySerial());
			map.put("deviceId",MyArrayList.sceneSingleModuleStateList.get(i).getDeviceId());
			map.put("nodesNo",MyArrayList.sceneSingleModuleStateList.get(i).getNodesNo());
			map.put("mode", MyArrayList.sceneSingleModuleStateList.get(i).getMode());
			map.put("name", ToolClass.getModuleElementName(iModuleId, MyArrayList.sceneSingleModuleStateList.get(i).getKeySerial()));
			map.put("delay",MyArrayList.sceneSingleModuleStateList.get(i).getDelayTime());
			map.put("state",MyArrayList.sceneSingleModuleStateList.get(i).getState());
			map.put("stateName",getStateName(MyArrayList.sceneSingleModuleStateList.get(i).getMode(),
					                               MyArrayList.sceneSingleModuleStateList.get(i).getDeviceId(),
					                               MyArrayList.sceneSingleModuleStateList.get(i).getState()));
			itemData.add(map);
		}
	}
	
	
	/**
	 * Called only once, on the first list reply; it loads the rows and attaches a new adapter,
	 * while later replies go through loadArrayList and refreshBaseAdapter.
	 */
	private void dataAdapter()
	{
		loadArrayList();//load data
		listItemAdapter = new BaseAdapter()
		{
			public int getCount() 
			{
				return itemData.size();
			}
			public Object getItem(int position)
			{
				return null;
			}
			public long getItemId(int position)
			{
				return 0;
			}
			// Reuses a recycled row through its ViewHolder tag, or inflates a new one; the texts
			// and click listeners are set again each time, so a reused view always acts on its
			// current position.
			public View getView(final int position, View convertView, ViewGroup parent)
			{
			   View view = convertView;
			   ViewHolder holder;
			   if (view != null) 
			   {
			      holder =(ViewHolder) view.getTag();
			   } 
			   else
			   {
			      view = LayoutInflater.from(SceneModuleState.this).inflate(R.layout.item_scene_module_list, null);
			      holder =new ViewHolder();
			      holder.itemLaytout = (LinearLayout) view.findViewById(R.id.Layout_StateDelay_AddCommonlyItem);		      
			      holder.itemName = (TextView) view.findViewById(R.id.Tv_Name_AddCommonlyItem);
			      holder.itemDelay = (TextView) view.findViewById(R.id.Tv_Delay_AddCommonlyItem);
			      holder.itemStateName = (TextView) view.findViewById(R.id.Tv_State_AddCommonlyItem);
			      holder.itemValue = (TextView) view.findViewById(R.id.Tv_Value_AddCommonlyItem);
			      view.setTag(holder);
			   }
			   
			   // Name, delay and state label come from the row map; delay is an Integer and is
			   // shown as its decimal text.
			   holder.itemName.setText(itemData.get(position).get("name").toString().trim());
			   holder.itemDelay.setText(itemData.get(position).get("delay").toString().trim());
			   holder.itemStateName.setText(itemData.get(position).get("stateName").toString().trim());
			   
			   String cTextValue = "";		
			   // These ids are final so the click listeners below can capture them for this
			   // position.
			   final int  iImportMode = (Integer) itemData.get(position).get("mode");
			   final int  iSubNoteNoId = (Integer) itemData.get(position).get("nodesNo");
			   final int iSubDeviceId = (Integer) itemData.get(position).get("deviceId");
			   // Mode 0 names the linked device by its type: type 3 looks up a remote key name,
			   // type 2 joins the device name with the node's name, the listed types show only the
			   // device name, and any other type leaves the value blank.
			   if(iImportMode == ToolClass.byteConvertInt((byte) 0))
			   {
				   int iDeviceType = ToolClass.getDeviceType(iSubDeviceId);
				   if(iDeviceType == ToolClass.byteConvertInt((byte) 3))
				   {				   
					   // The first entry whose device id and remote key id both match supplies
					   // "remote name,key name"; if none matches, the text stays blank.
					   for(int i = 0;i<ArrayListLength.getSceneCommonlyModuleKeyNameListLength();i++)
					   {
						   if(iSubDeviceId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getDeviceId() && 
								   iSubNoteNoId == MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyId())
						   {
							   cTextValue = MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteName() + "," 
								            + MyArrayList.sceneCommonlyModuleKeyNameList.get(i).getRemoteKeyName();					   						  
							   break;
						   }
					   }
				   }
				   else if(iDeviceType == ToolClass.byteConvertInt((byte) 2))
				   {
					   // Node 0 gives the device's own name, so the text reads "device,node"; for
					   // node 3 it joins getDeviceName(id,0) and getDeviceName(id,3).
					   cTextValue = ToolClass.getDeviceName(iSubDeviceId,0) 
							    + "," + ToolClass.getDeviceName(iSubDeviceId,iSubNoteNoId);					 			   
				   }
				   else if(iDeviceType == ToolClass.byteConvertInt((byte) 8) ||
						   iDeviceType == ToolClass.byteConvertInt((byte) 4)||
						   iDeviceType == ToolClass.byteConvertInt((byte) 11) ||
						   iDeviceType == ToolClass.byteConvertInt((byte) 12) ||
						   iDeviceType == ToolClass.byteConvertInt((byte) 7) ||
						   ToolClass.isNormalSecurityDevice(iDeviceType))
				   {
					   cTextValue = ToolClass.getDeviceName(iSubDeviceId,0);
				   }
			   }
			   else if(iImportMode == ToolClass.byteConvertInt((byte) 3))
			   {
				   cTextValue = ToolClass.getSceneName(iSubDeviceId);
			   }
			   else if(iImportMode == ToolClass.byteConvertInt((byte) 12))
			   {
				   cTextValue = ToolClass.getGroupName(iSubDeviceId);
			   }
			   holder.itemValue.setText(cTextValue);
			   
			   // Tapping the value opens the link menu for this row.
			   holder.itemValue.setOnClickListener(new OnClickListener()
			   {
				    public void onClick(View v) 
					{
				    	addChoiceDevice(position);
					 }

				});  
			   
			   // Tapping the row copies its sysno, delay and state into the shared fields before
			   // the dialog opens, because the dialog's Enter handler sends those fields.
			   holder.itemLaytout.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						iSysnoId = (Integer) itemData.get(position).get("");
						iDelay = (Integer) itemData.get(position).get("delay");
						iState = (Integer) itemData.get(position).get("state");
						upStateDelayTime(iSubDeviceId,iSubNoteNoId,iImportMode,String.valueOf(iDelay),iState);
					}
				});				
		 
	         return view;
		    }

			}; 
			lv.setAdapter(listItemAdapter);
	}
	
	/**
	 * request the content of ListView
	 */
	private void sendCommand()
	{
		// The waiting indicator is shown only for the first load; later calls after an update send
		// the request without it.
		if(isInit)
		{
			SendWaiting.RunTime(SceneModuleState.this,10);
		}
		// The parent sysno goes low byte first; for example 258 is sent as 0x02 then 0x01, and
		// only the low 16 bits of the id reach the host.
		DataSend.hostManagement(true,(byte) 0, (byte) 3,
				new byte[]{0x51, (byte)(iFsysnoId & 0xFF), (byte)(iFsysnoId >> 8)
				});		
	}
	
	/**
	 * get all keys of the universal remote controller
	 */
	private void getRemoteAllKey()
	{
		DataSend.hostManagement(true,(byte) 0, (byte) 4,
				new byte[]{0x17, (byte)(iFsysnoId & 0xFF), (byte)(iFsysnoId >> 8)
				});
	}
	
	/**
	 * update the state and delay time of a commonly scene item
	 */
	private void upStateDelayTime(final int deviceId,final int inoteNoId,final int importMode,String defaultValue,int defaultState)
	{
		delayDialog = new AlertDialog.Builder(this).create();
		delayDialog.setCanceledOnTouchOutside(true);
		delayDialog.show();
		// Clearing this flag lets the soft keyboard appear for the delay EditText inside this
		// dialog window.
		delayDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		delayDialog.getWindow().setContentView(R.layout.menu_scene_state_delay);	
		
		LinearLayout layoutState = (LinearLayout)delayDialog.getWindow().findViewById(R.id.Layout_State_SceneStateDaleyMenu);
		RadioButton rbOne = (RadioButton)delayDialog.getWindow().findViewById(R.id.Rb_NodeOne_SceneStateDaleyMenu);
		RadioButton rbTwo = (RadioButton)delayDialog.getWindow().findViewById(R.id.Rb_NodeTwo_SceneStateDaleyMenu);
		RadioButton rbThree = (RadioButton)delayDialog.getWindow().findViewById(R.id.Rb_NodeThree_SceneStateDaleyMenu);		
		
		// A state outside 0 to 2 checks no button, and iState keeps whatever the row held.
		if(defaultState == 0)
		{
			rbOne.setChecked(true);
		}
		else if(defaultState == 1)
		{
			rbTwo.setChecked(true);
		}
		else if(defaultState == 2)
		{
			rbThree.setChecked(true);
		}
		
		// For mode 0 the labels depend only on the device type; any type not listed hides the
		// state row, but iState is still sent.
		if(importMode == ToolClass.byteConvertInt((byte) 0))
		{
			int iDeviceType = ToolClass.getDeviceType(deviceId);
			if(iDeviceType == ToolClass.byteConvertInt((byte) 2) || 
					iDeviceType == ToolClass.byteConvertInt((byte) 4) ||
					iDeviceType == ToolClass.byteConvertInt((byte) 11) ||
					iDeviceType == ToolClass.byteConvertInt((byte) 12))
			{
				rbOne.setText(getResources().getString(R.string.flip));
				rbTwo.setText(getResources().getString(R.string.open));
				rbThree.setText(getResources().getString(R.string.close));		
				rbThree.setVisibility(View.VISIBLE);
				layoutState.setVisibility(View.VISIBLE);
			}
			else if(iDeviceType == ToolClass.byteConvertInt((byte) 8))
			{
				rbOne.setText(getResources().getString(R.string.open));
				rbTwo.setText(getResources().getString(R.string.stop));
				rbThree.setText(getResources().getString(R.string.close));		
				rbThree.setVisibility(View.VISIBLE);
				layoutState.setVisibility(View.VISIBLE);
			}
			else if(ToolClass.isNormalSecurityDevice(iDeviceType))
			{
				rbOne.setText(getResources().getString(R.string.flip));
				rbTwo.setText(getResources().getString(R.string.setDefense));
				rbThree.setText(getResources().getString(R.string.cancelDefense));
				rbThree.setVisibility(View.VISIBLE);
				layoutState.setVisibility(View.VISIBLE);
			}
			else
			{
				layoutState.setVisibility(View.GONE);
			}
		}
		else if(importMode == ToolClass.byteConvertInt((byte) 12))
		{
			int iDeviceType = ToolClass.getDeviceGroupType(deviceId);
			if(iDeviceType == ToolClass.byteConvertInt((byte) 2))
			{
				rbOne.setText(getResources().getString(R.string.flip));
				rbTwo.setText(getResources().getString(R.string.open));
				rbThree.setText(getResources().getString(R.string.close));		
				rbThree.setVisibility(View.VISIBLE);
				layoutState.setVisibility(View.VISIBLE);
			}
			else if(iDeviceType == ToolClass.byteConvertInt((byte) 8))
			{
				if(ToolClass.isModulePage(iModuleId))
				{
					rbOne.setText(getResources().getString(R.string.open));
					rbTwo.setText(getResources().getString(R.string.stop));
					rbThree.setText(getResources().getString(R.string.close));		
					rbThree.setVisibility(View.VISIBLE);
					layoutState.setVisibility(View.VISIBLE);
				}
				else if(iModuleId == 10)
				{
					rbOne.setText(getResources().getString(R.string.open));
					rbTwo.setText(getResources().getString(R.string.stop));
					rbThree.setText(getResources().getString(R.string.close));		
					rbThree.setVisibility(View.VISIBLE);
					layoutState.setVisibility(View.VISIBLE);
				}
				else
				{
					layoutState.setVisibility(View.GONE);
				}
			}
			else if(iDeviceType == ToolClass.byteConvertInt((byte) 11))
			{
				if(ToolClass.isModulePage(iModuleId))
				{
					rbOne.setText(getResources().getString(R.string.flip));
					rbTwo.setText(getResources().getString(R.string.open));
					rbThree.setText(getResources().getString(R.string.close));		
					rbThree.setVisibility(View.VISIBLE);
					layoutState.setVisibility(View.VISIBLE);
				}
				else if(iModuleId == 10)
				{
					rbOne.setText(getResources().getString(R.string.flip));
					rbTwo.setText(getResources().getString(R.string.open));
					rbThree.setText(getResources().getString(R.string.close));		
					rbThree.setVisibility(View.VISIBLE);
					layoutState.setVisibility(View.VISIBLE);
				}
				else
				{
					layoutState.setVisibility(View.GONE);
				}
			}
			else if(iDeviceType == ToolClass.byteConvertInt((byte) 12))
			{
				if(ToolClass.isModulePage(iModuleId))
				{
					rbOne.setText(getResources().getString(R.string.flip));
					rbTwo.setText(getResources().getString(R.string.open));
					rbThree.setText(getResources().getString(R.string.close));		
					rbThree.setVisibility(View.VISIBLE);
					layoutState.setVisibility(View.VISIBLE);
				}
				else if(iModuleId == 10)
				{
					rbOne.setText(getResources().getString(R.string.flip));
					rbTwo.setText(getResources().getString(R.string.open));
					rbThree.setText(getResources().getString(R.string.close));		
					rbThree.setVisibility(View.VISIBLE);
					layoutState.setVisibility(View.VISIBLE);
				}
				else
				{
					layoutState.setVisibility(View.GONE);
				}
			}
			else if(iDeviceType == ToolClass.byteConvertInt((byte) 4))
			{
				if(ToolClass.isModulePage(iModuleId))
				{
					rbOne.setText(getResources().getString(R.string.flip));
					rbTwo.setText(getResources().getString(R.string.open));
					rbThree.setText(getResources().getString(R.string.close));		
					rbThree.setVisibility(View.VISIBLE);
					layoutState.setVisibility(View.VISIBLE);
				}
				else if(iModuleId == 10)
				{
					rbOne.setText(getResources().getString(R.string.flip));
					rbTwo.setText(getResources().getString(R.string.open));
					rbThree.setText(getResources().getString(R.string.close));		
					rbThree.setVisibility(View.VISIBLE);
					layoutState.setVisibility(View.VISIBLE);
				}
				else
				{
					layoutState.setVisibility(View.GONE);
				}
			}
			else if(ToolClass.isSecurityGroup(iDeviceType))
			{
				if(ToolClass.isModulePage(iModuleId))
				{
					rbOne.setText(getResources().getString(R.string.secutityFortificationLifting));
					rbTwo.setText(getResources().getString(R.string.setDefense));
					rbThree.setText(getResources().getString(R.string.cancelDefense));
					rbThree.setVisibility(View.VISIBLE);
					layoutState.setVisibility(View.VISIBLE);
				}
				else if(iModuleId == 10)
				{
					rbOne.setText(getResources().getString(R.string.secutityFortificationLifting));
					rbTwo.setText(getResources().getString(R.string.setDefense));
					rbThree.setText(getResources().getString(R.string.cancelDefense));
					rbThree.setVisibility(View.VISIBLE);
					layoutState.setVisibility(View.VISIBLE);
				}
				else
				{
					layoutState.setVisibility(View.GONE);
				}
			}
			else
			{
				layoutState.setVisibility(View.GONE);
			}
		}
		else if(importMode == ToolClass.byteConvertInt((byte) 3))
		{
			layoutState.setVisibility(View.GONE);
		}
		
		final EditText etDelay = (EditText)delayDialog.getWindow().findViewById(R.id.Et_Delay_SceneStateDaleyMenu);
		// The number input type keeps letters out of the field, so parseInt below only sees
		// digits.
		etDelay.setInputType(InputType.TYPE_CLASS_NUMBER);//only number be allowed
		etDelay.setText(defaultValue);
		
		rbOne.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{		
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if(isChecked)
				{
					iState = 0;
				}				
			}
		});
		
		rbTwo.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{		
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if(isChecked)
				{
					iState = 1;
				}
			}
		});
		
		rbThree.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{		
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if(isChecked)
				{
					iState = 2;
				}
			}
		});
													
		delayDialog.getWindow().findViewById(R.id.Bt_Cancel_SceneStateDaleyMenu).setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					delayDialog.dismiss();
				}
			});
		// Enter sends the edited entry: sysno, a device byte, node or key id, mode, delay and
		// state. Sysno, node and delay go low byte first, so a delay of 300 is sent as 0x2C then
		// 0x01. The dialog closes at once, and the host reply comes back through the receiver.
		delayDialog.getWindow().findViewById(R.id.Bt_Enter_SceneStateDaleyMenu).setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					String cDelayTime = etDelay.getText().toString().trim();
					// A blank field sends a delay of 0.
					iDelay = "".equals(cDelayTime)?0:Integer.parseInt(cDelayTime);											
					SendWaiting.RunTime(SceneModuleState.this,10);
					DataSend.hostManagement(false,(byte) 0, (byte) 3,
							new byte[]{
								 (byte)82,
								 (byte)(iSysnoId & 0xFF),
								 (byte)(iSysnoId >> 8),
								 (byte)deviceId,
								 (byte)(inoteNoId & 0xFF),
								 (byte)(inoteNoId >>8),								 
								 (byte)importMode,	
								 (byte)(iDelay & 0xFF),
								 (byte)(iDelay>>8),	
								 (byte)iState
							});
					delayDialog.dismiss();
				}
			});	
	}
	
	/**
	 * add devices that you want to link
	 */
	private void addChoiceDevice(final int position)
	{
		choiceDialog = new AlertDialog.Builder(this).create();
		// Touching outside does not close this menu; it closes only through one of its buttons.
		choiceDialog.setCanceledOnTouchOutside(false);
		choiceDialog.show();
		choiceDialog.getWindow().setContentView(R.layout.menu_linkage_mode);

		Button btDevice = (Button)choiceDialog.getWindow().findViewById(R.id.Bt_Device_LinkageModeMenu);
		if(ToolClass.isShowDeviceItem(iModuleId,(Integer) itemData.get(position).get("keyNo")))
		{
			btDevice.setVisibility(View.VISIBLE);
			btDevice.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) 
				{
					iSysnoId = (Integer) itemData.get(position).get("");
					iDelay = (Integer) itemData.get(position).get("delay");
					// The device picker gets the module id and the key serial of this row; the
					// receiver later handles its keyId and irtransId result.
					startActivity(new Intent(SceneModuleState.this,SceneModuleStateChoiceDevice.class).
							  putExtra("isCall", true).
							  putExtra("moduleMode", iModuleId).
							  putExtra("keySerial", (Integer) itemData.get(position).get("keyNo")));
					choiceDialog.dismiss();
				}		
			});
		}
		else
		{
			btDevice.setVisibility(View.GONE);
		}
		
		Button btScene  = (Button)choiceDialog.getWindow().findViewById(R.id.Bt_Scene_LinkageModeMenu);
		if(ToolClass.isShowSceneItem(iModuleId,(Integer) itemData.get(position).get("keyNo")))
		{
			btScene.setVisibility(View.VISIBLE);
			btScene.setOnClickListener(new OnClickListener()
			{
				
				public void onClick(View v)
				{
					iSysnoId = (Integer) itemData.get(position).get("");
					iDelay = (Integer) itemData.get(position).get("delay");
					// The scene picker is started without extras; only the stored sysno and delay
					// tie its result to this row.
					startActivity(new Intent(SceneModuleState.this,SceneModuleStateChoiceScene.class));
					choiceDialog.dismiss();
				}
			});
		}
		else
		{
			btScene.setVisibility(View.GONE);
		}
		
		Button btGroup  = (Button)choiceDialog.getWindow().findViewById(R.id.Bt_Group_LinkageModeMenu);
		if(ToolClass.isShowGourpItem(iModuleId,(Integer) itemData.get(position).get("keyNo")))
		{
			btGroup.setVisibility(View.VISIBLE);
			btGroup.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					iSysnoId = (Integer) itemData.get(position).get("");
					iDelay = (Integer) itemData.get(position).get("delay");
					startActivity(new Intent(SceneModuleState.this,SceneModuleStateChoiceGroup.class).
							  putExtra("moduleId", iModuleId).
							  putExtra("keySerial", (Integer) itemData.get(position).get("keyNo")));
					choiceDialog.dismiss();
				}
			});
		}
		else
		{
			btGroup.setVisibility(View.GONE);
		}
			
		// The layout's camera button is reused as the red clear button.
		Button btClear  = (Button)choiceDialog.getWindow().findViewById(R.id.Bt_Camera_LinkageModeMenu);
		btClear.setTextColor(getResources().getColor(R.color.red));
		btClear.setText(R.string.clearBt);
		btClear.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				int iClearSysnoId = (Integer) itemData.get(position).get("");
				int iClearDeviceId =  (Integer) itemData.get(position).get("deviceId");
				// A row without a sysno or device id is not sent, and the menu still closes.
				if(iClearSysnoId > 0 && iClearDeviceId > 0)
				{
					SendWaiting.RunTime(SceneModuleState.this,10);
					//an entry with all remaining fields zero clears the link
					DataSend.hostManagement(false,(byte) 0, (byte) 3,
							new byte[]{
								 (byte)82,
								 (byte)(iClearSysnoId & 0xFF),
								 (byte)(iClearSysnoId >> 8),
								 0,
								 0,
								 0,
								 0,
								 0,
								 0,
								 0
							});	
				}				
				choiceDialog.dismiss();
			}
		});
		
		choiceDialog.getWindow().findViewById(R.id.Bt_cancel_LinkageModeMenu).setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				choiceDialog.dismiss();
			}
		});
	}
	
	
	/**
	 * Maps mode, device or group type and the state code 0 to 2 to a label; the result also
	 * depends on isModulePage(iModuleId) and on module id 10. Mode 0 uses the device type and mode
	 * 12 the group type, while mode 3 always gets the none label. Any other mode, or a state
	 * outside 0 to 2, leaves cResult blank, because the switches have no default.
	 */
	private String getStateName(int mode,int deviceId,int state)
	{
		String cResult = "";
		if(mode == ToolClass.byteConvertInt((byte) 0))
		{
			int iDeviceType = ToolClass.getDeviceType(deviceId);
			// In mode 0, type 8 uses the Bt-suffixed open, stop and close strings on module pages
			// and the plain ones for module 10; for state 1 and 2 every other module also gets the
			// plain string instead of none.
			switch(state)
			{
			case 0:
				if(iDeviceType == ToolClass.byteConvertInt((byte) 8))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.openBt);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.open);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else if(iDeviceType == ToolClass.byteConvertInt((byte) 11) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 12) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 2) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 4))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.flip);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.flip);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else if(ToolClass.isNormalSecurityDevice(iDeviceType))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.flip);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.flip);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else
				{
					cResult = getResources().getString(R.string.none);
				}
				break;
			case 1:
				if(iDeviceType == ToolClass.byteConvertInt((byte) 8))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.stopBt);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.stop);
					}
					else
					{
						cResult = getResources().getString(R.string.stop);
					}
				}
				else if(iDeviceType == ToolClass.byteConvertInt((byte) 11) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 12) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 2) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 4))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.open);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.open);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else if(ToolClass.isNormalSecurityDevice(iDeviceType))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.setDefense);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.setDefense);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else
				{
					cResult = getResources().getString(R.string.none);
				}
				break;
			case 2:
				if(iDeviceType == ToolClass.byteConvertInt((byte) 8))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.closeBt);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.close);
					}
					else
					{
						cResult = getResources().getString(R.string.close);
					}
				}
				else if(iDeviceType == ToolClass.byteConvertInt((byte) 11) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 12) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 2) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 4))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.close);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.close);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else if(ToolClass.isNormalSecurityDevice(iDeviceType))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.cancelDefense);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.cancelDefense);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else
				{
					cResult = getResources().getString(R.string.none);
				}
				break;
			}
		}
		else if(mode == ToolClass.byteConvertInt((byte) 12))
		{
			int iDeviceType = ToolClass.getDeviceGroupType(deviceId);
			// The group branch mirrors the device branch, except that it checks isSecurityGroup,
			// and type 8 gives none for state 1 on other modules while state 2 groups it with the
			// other types.
			switch(state)
			{
			case 0:
				if(iDeviceType == ToolClass.byteConvertInt((byte) 8))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.openBt);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.open);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else if(iDeviceType == ToolClass.byteConvertInt((byte) 2) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 11) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 12) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 4))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.flip);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.flip);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else if(ToolClass.isSecurityGroup(iDeviceType))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.secutityFortificationLifting);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.secutityFortificationLifting);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else
				{
					cResult = getResources().getString(R.string.none);
				}
				break;
			case 1:
				if(iDeviceType == ToolClass.byteConvertInt((byte) 8))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.stopBt);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.stop);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else if(iDeviceType == ToolClass.byteConvertInt((byte) 2) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 11) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 12) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 4))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.open);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.open);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else if(ToolClass.isSecurityGroup(iDeviceType))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.setDefense);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.setDefense);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else
				{
					cResult = getResources().getString(R.string.none);
				}
				break;
			case 2:
				if(iDeviceType == ToolClass.byteConvertInt((byte) 2) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 8) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 11) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 12) ||
						iDeviceType == ToolClass.byteConvertInt((byte) 4))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.close);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.close);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else if(ToolClass.isSecurityGroup(iDeviceType))
				{
					if(ToolClass.isModulePage(iModuleId))
					{
						cResult = getResources().getString(R.string.cancelDefense);
					}
					else if(iModuleId == 10)
					{
						cResult = getResources().getString(R.string.cancelDefense);
					}
					else
					{
						cResult = getResources().getString(R.string.none);
					}
				}
				else
				{
					cResult = getResources().getString(R.string.none);
				}
				break;
			}
		}
		else if(mode == ToolClass.byteConvertInt((byte) 3))
		{
			cResult = getResources().getString(R.string.none);
		}
		return cResult;
	}
	
	/**
	 * The receiver is unregistered only here, so broadcasts stay handled while the picker screens
	 * this activity starts are open.
	 */
	@Override 
	protected void onDestroy() 
	{	
		super.onDestroy();
		
		unregisterReceiver(broadcastReceiverModuleState);	
		// The parent list is told to reload only if at least one key update was confirmed while
		// this screen was open.
		if(isRefresh)
		{
			sendBroadcast(new Intent("com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION").putExtra("Broadcast_SubUpdate", true));
		}
	}
	
	/**
	 * broadcast receiver
	 * 1.get all keys of the universal remote controller
	 * 2.get the content of ListView
	 * 3.save the chosen keyId,irtransId,mode
	 * 4.update module
	 * 5.show message
	 */
	private class  BroadcastReceiverModuleState extends BroadcastReceiver
	{

		/**
		 * One broadcast can carry several extras, and each is checked on its own in this order:
		 * key request, list reply, picker result, update confirmation and message.
		 */
		public void onReceive(final Context context, final Intent intent)
		{
			if(intent.getBooleanExtra("Broadcast_List", false))
			{
				getRemoteAllKey();
			}
			
			if(intent.getBooleanExtra("Broadcast_ModuleKeyList", false))
			{
				// The waiting indicator stops when the list reply arrives, whether this is the
				// first load or a later one.
				SendWaiting.waitOver();							
				if(isInit)
				{
					dataAdapter();
					isInit = false;
				}
				else
				{
					loadArrayList();//load data
					ToolClass.refreshBaseAdapter(listItemAdapter);	
				}					
			}

			// Picker results come as keyId, irtransId and mode extras. Because keyId defaults to 0
			// and passes the >= 0 test, only a positive irtransId decides whether the update is
			// sent.
			int iRecKeyId = intent.getIntExtra("keyId", 0);
			int iRecIrtansId = intent.getIntExtra("irtransId", 0);
			int iRecMode = intent.getIntExtra("mode", 0);								
			if(iRecKeyId >= 0 && iRecIrtansId > 0)
			{
				SendWaiting.RunTime(SceneModuleState.this,10);
				// Same entry layout as the dialog's Enter: the stored sysno and delay with the
				// picked id, key and mode, and the state byte set to 0.
				DataSend.hostManagement(false,(byte) 0, (byte) 3,
						new byte[]{
							 (byte)82,
							 (byte)(iSysnoId & 0xFF),
							 (byte)(iSysnoId >> 8),
							 (byte)iRecIrtansId,
							 (byte)(iRecKeyId & 0xFF),
							 (byte)(iRecKeyId >>8),								 
							 (byte)iRecMode,	
							 (byte)(iDelay & 0xFF),
							 (byte)(iDelay>>8),
							 0
						});
			}

			// The host confirmed an update: the list is requested again without the waiting
			// indicator, since isInit is already false, and the parent is flagged for refresh.
			if(intent.getBooleanExtra("Broadcast_CommonlyModuleKeyUp", false))
			{
				sendCommand();	
				isRefresh = true;
			}
				
			String cMsg = intent.getStringExtra("Broadcast_Msg");		
		    // Any message ends the waiting indicator and is shown as a toast.
		    if(!TextUtils.isEmpty(cMsg))
			{
		      SendWaiting.waitOver();
		      Utils.showToast(SceneModuleState.this, cMsg);
		    }
		}
		
	}
	
	/**
	 * Holds a row's views in the view tag so getView finds them without searching again each time
	 * a row is reused.
	 */
	private class ViewHolder 
	{
		LinearLayout itemLaytout;		
		TextView itemName;
		TextView itemDelay;
		TextView itemStateName;
		TextView itemValue;
	}
	

}
