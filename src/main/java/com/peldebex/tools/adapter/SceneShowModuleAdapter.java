/*
 * Builds the rows of a list that previews a scene's modules, one row per map in the supplied list.
 * getItemViewType maps each row to one of 26 view types. On layers 0 and 1 it uses the device's
 * type; on other layers it uses the deviceId value directly. getView then either inflates the
 * matching layout and fills a holder, or reuses a recycled row of the same type and refreshes its
 * labels. Labels come from the row's own map and from static lists in MyArrayList, searched
 * linearly, so those lists must be loaded before the list is drawn.
 */
package com.peldebex.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.view.ModuleDevice_PowerSwitch;
import com.peldebex.tools.view.ModuleDevice_Remote;
import com.peldebex.tools.view.ModuleDevice_Security;
import com.peldebex.tools.view.ModuleDevice_Switch;
import com.peldebex.tools.view.ModuleGroup_ChannelKey;
import com.peldebex.tools.view.ModuleGroup_ChannelSeekBar;
import com.peldebex.tools.view.ModuleGroup_Curtain;
import com.peldebex.tools.view.ModuleGroup_CustomKey;
import com.peldebex.tools.view.ModuleGroup_Microphone;
import com.peldebex.tools.view.ModuleGroup_NumberKey;
import com.peldebex.tools.view.ModuleGroup_PlayKey;
import com.peldebex.tools.view.ModuleGroup_RemoteKey;
import com.peldebex.tools.view.ModuleGroup_Temperature;
import com.peldebex.tools.view.ModuleGroup_ToneKey;
import com.peldebex.tools.view.ModuleGroup_Volume;
import com.peldebex.tools.view.ModuleGroup_Zlight;
import com.peldebex.tools.view.ModuleGroup_Zlighthue;
import com.peldebex.tools.view.Module_Item_GuestRoomPage;
import com.peldebex.tools.view.Module_Item_KtvPage;
import com.peldebex.tools.view.Module_Item_MeetingPage;
import com.peldebex.tools.view.Module_Item_MoviePage;
import com.peldebex.tools.view.Module_Item_MusicPage;
import com.peldebex.tools.view.Module_Item_RedioPage;
import com.peldebex.tools.view.Module_Item_SleepPage;
import com.peldebex.tools.view.Module_Item_TvPage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter whose rows are read-only previews of module views. Each ViewHolder_* inner class caches
 * the one custom view its layout holds, and the private helpers look up custom-key data by system
 * number and key serial.
 */
public class SceneShowModuleAdapter extends BaseAdapter {	
	
	/**
	 * Row data, kept by reference. getView and getItemViewType unbox "deviceId", "noteNoId",
	 * "sysnoId" and "layer" as Integer and call toString() on "name". If any of these is missing
	 * or null, unboxing or toString() throws a NullPointerException.
	 */
	ArrayList<HashMap<String, Object>> ls ;
	/**
	 * Created once in the constructor and reused for every row inflation.
	 */
	LayoutInflater inflater ;
	Context mContext ;

	int mSceneId = 0;
	LinearLayout linearLayout = null;
	
	/**
	 * Stores the list without copying it, so later changes to the caller's list show up on the
	 * next redraw. The inflater is built from the given context, and that same context also
	 * resolves every fallback title string.
	 */
	public SceneShowModuleAdapter(Context context ,ArrayList<HashMap<String, Object>> list ,int mSceneId){

		this.ls = list;
		mContext = context;
		this.mSceneId = mSceneId;
		inflater = LayoutInflater.from(mContext);

	}
	
	/**
	 * Row count is the size of ls; a null list throws here.
	 */
	public int getCount() {
		return ls.size();
	}

	public Object getItem(int position) {
		return ls.get(position);
	}

	/**
	 * Every position reports id 0, so row ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds or refreshes one row. The first switch runs only when no recycled view is offered: it
	 * inflates the layout for mType, locks the custom view against interaction and stores a holder
	 * as the tag. The second switch reuses the tagged holder and refreshes only the values that
	 * vary per row. For most group and page types that is just the title. For custom-key rows it
	 * is all labels and state colours.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// These three ids are read for every row, even for types that use none of them.
		int mDeviceId = (Integer)ls.get(position).get("deviceId");
		int mNoteNoId = (Integer)ls.get(position).get("noteNoId");
		int mSysnoId = (Integer)ls.get(position).get("sysnoId");
		// The name is trimmed, so a name of only spaces becomes "" and every case below then shows
		// its default string resource as the title.
		String mModuleName = ls.get(position).get("name").toString().trim();
		
		// Must be the same value the list used to choose convertView. That match is what makes the
		// getTag() casts in the reuse branch hold.
		int mType = getItemViewType(position);
		ViewHolder_KtvPage holderPageKtv = null;

		// With null convertView a new layout is inflated; otherwise the existing view and its
		// holder are refreshed.
		if(convertView == null){
			switch (mType) {
			case 0:
				convertView = inflater.inflate(R.layout.module_switch_item, parent,
						false);
				ViewHolder_Switch holderSwitch = new ViewHolder_Switch();
				holderSwitch.mdSwitch = (ModuleDevice_Switch) convertView
						.findViewById(R.id.Md_Switch_ModuleItem);
				// Blocks focus from reaching the module's child widgets, so the row itself stays
				// the focus and click target in the list.
				holderSwitch.mdSwitch
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderSwitch.mdSwitch.setControlNoClick();
				// Empty name falls back to the deviceLableTv string; otherwise the row's own name
				// is used.
				holderSwitch.mdSwitch.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.deviceLableTv):mModuleName);
				// The node index is forced to 0 when the device reports at most one node. Example:
				// with 3 nodes and noteNoId 2, the label is getDeviceName(deviceId, 2); with 1
				// node it is getDeviceName(deviceId, 0).
				holderSwitch.mdSwitch.setOnOffName(ToolClass.getDeviceName(mDeviceId,
						ToolClass.getDeviceNodesId(mDeviceId)<=1?0:mNoteNoId));
				convertView.setTag(holderSwitch);

				break;
			case 1:
				convertView = inflater.inflate(R.layout.module_remote_item, parent,
						false);
				ViewHolder_Remote holderRemote = new ViewHolder_Remote();
				holderRemote.mdRemote = (ModuleDevice_Remote) convertView
						.findViewById(R.id.Md_Remote_ModuleItem);
				holderRemote.mdRemote
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderRemote.mdRemote.setControlNoClick();
				holderRemote.mdRemote.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.deviceLableTv):mModuleName);
				
				// Finds the first key-name entry whose device id equals this row's deviceId and
				// whose remote key id equals noteNoId; the loop stops at the first match.
				String cKeyName = "";
				for (int i = 0; i < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); i++) {
					if(mDeviceId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getDeviceId() && mNoteNoId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyId())
					{
					// The label joins remote name and key name with a comma, for example remote
					// "A" and key "B" give "A,B".
					cKeyName = MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteName()+","+MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyName();
						break;
					}
				}
				// When no entry matches, cKeyName stays "" and an empty label is shown.
				holderRemote.mdRemote.setOnOffName(cKeyName);
				convertView.setTag(holderRemote);

				break;
			case 2:
				convertView = inflater.inflate(R.layout.module_powerswitch_item,
						parent, false);
				ViewHolder_PowerSwitch holderPowerSwitch = new ViewHolder_PowerSwitch();
				holderPowerSwitch.mdPowerSwitch = (ModuleDevice_PowerSwitch) convertView
						.findViewById(R.id.Md_PowerSwitch_ModuleItem);
				holderPowerSwitch.mdPowerSwitch
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderPowerSwitch.mdPowerSwitch.setControlNoClick();
				holderPowerSwitch.mdPowerSwitch.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.deviceLableTv):mModuleName);
				// Power switch rows always ask for node 0, whatever noteNoId holds.
				holderPowerSwitch.mdPowerSwitch.setOnOffName(ToolClass
						.getDeviceName(mDeviceId, 0));
				convertView.setTag(holderPowerSwitch);

				break;
			case 3:
				convertView = inflater.inflate(R.layout.module_secutity_item,
						parent, false);
				ViewHolder_Security holderSecurity = new ViewHolder_Security();
				holderSecurity.mdSecurity = (ModuleDevice_Security) convertView
						.findViewById(R.id.Md_Security_ModuleItem);
				// Unlike the other device rows, descendant focusability is left at its default
				// here.
				holderSecurity.mdSecurity.setControlNoClick();
				holderSecurity.mdSecurity.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.deviceLableTv):mModuleName);
				holderSecurity.mdSecurity.setDeviceName(ToolClass.getDeviceName(mDeviceId, 0));
				// init receives the device id; the reuse branch calls it again, so a recycled
				// security row is re-initialised for its new device.
				holderSecurity.mdSecurity.init(mDeviceId);
				convertView.setTag(holderSecurity);

				break;
			case 4:
				convertView = inflater.inflate(R.layout.module_volume_item, parent,
						false);
				ViewHolder_Volume holderVolume = new ViewHolder_Volume();
				holderVolume.mgVolume = (ModuleGroup_Volume) convertView
						.findViewById(R.id.Mg_Volume_ModuleItem);
				holderVolume.mgVolume
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderVolume.mgVolume.setControlNoClick();
				// Volume, channel, curtain, temperature and the other group rows get only a title,
				// chosen from their own string resource when the name is empty.
				holderVolume.mgVolume.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.volume_CommonlyUsed_Scene):mModuleName);
				convertView.setTag(holderVolume);

				break;
			case 5:
				convertView = inflater.inflate(R.layout.module_channelseekbar_item,
						parent, false);
				ViewHolder_ChannelSeekBar holderChannelSeekBar = new ViewHolder_ChannelSeekBar();
				holderChannelSeekBar.mgChannelSeekBar = (ModuleGroup_ChannelSeekBar) convertView
						.findViewById(R.id.Mg_ChannelSeekBar_ModuleItem);
				holderChannelSeekBar.mgChannelSeekBar
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderChannelSeekBar.mgChannelSeekBar.setControlNoClick();
				holderChannelSeekBar.mgChannelSeekBar.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.channel_CommonlyUsed_Scene):mModuleName);
				convertView.setTag(holderChannelSeekBar);

				break;
			case 6:
				convertView = inflater.inflate(R.layout.module_channelkey_item,
						parent, false);
				ViewHolder_ChannelKey holderChannelKey = new ViewHolder_ChannelKey();
				holderChannelKey.mgChannelKey = (ModuleGroup_ChannelKey) convertView
						.findViewById(R.id.Mg_ChannelKey_ModuleItem);
				holderChannelKey.mgChannelKey
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderChannelKey.mgChannelKey.setControlNoClick();
				holderChannelKey.mgChannelKey.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.channel_CommonlyUsed_Scene):mModuleName);
				convertView.setTag(holderChannelKey);

				break;
			case 7:
				convertView = inflater.inflate(R.layout.module_curtain_item, parent,
						false);
				ViewHolder_Curtain holderCurtain = new ViewHolder_Curtain();
				holderCurtain.mgCurtain = (ModuleGroup_Curtain) convertView
						.findViewById(R.id.Mg_Curtain_ModuleItem);
				holderCurtain.mgCurtain
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderCurtain.mgCurtain.setControlNoClick();
				holderCurtain.mgCurtain.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.curtain_CommonlyUsed_Scene):mModuleName);
				convertView.setTag(holderCurtain);

				break;
			case 8:
				convertView = inflater.inflate(R.layout.module_temperature_item,
						parent, false);
				ViewHolder_Temperature holderTemperature = new ViewHolder_Temperature();
				holderTemperature.mgTemperature = (ModuleGroup_Temperature) convertView
						.findViewById(R.id.Mg_Temperature_ModuleItem);
				holderTemperature.mgTemperature
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderTemperature.mgTemperature.setControlNoClick();
				holderTemperature.mgTemperature.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.temperature):mModuleName);
				convertView.setTag(holderTemperature);

				break;
			case 9:
				convertView = inflater.inflate(R.layout.module_numberkey_item,
						parent, false);
				ViewHolder_NumberKey holderNumberKey = new ViewHolder_NumberKey();
				holderNumberKey.mgNumberKey = (ModuleGroup_NumberKey) convertView
						.findViewById(R.id.Mg_NumberKey_ModuleItem);
				holderNumberKey.mgNumberKey
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderNumberKey.mgNumberKey.setControlNoClick();
				holderNumberKey.mgNumberKey.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.songChoice_CommonlyUsed_Scene):mModuleName);
				convertView.setTag(holderNumberKey);

				break;
			case 10:
				convertView = inflater.inflate(R.layout.module_microphone_item,
						parent, false);
				ViewHolder_Microphone holderMicrophone = new ViewHolder_Microphone();
				holderMicrophone.mgMicrophone = (ModuleGroup_Microphone) convertView
						.findViewById(R.id.Mg_Microphone_ModuleItem);
				holderMicrophone.mgMicrophone
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderMicrophone.mgMicrophone.setControlNoClick();
				holderMicrophone.mgMicrophone.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.microphone_CommonlyUsed_Scene):mModuleName);
				convertView.setTag(holderMicrophone);
				
				break;
			case 11:
				convertView = inflater.inflate(R.layout.module_tonekey_item,
						parent, false);
				ViewHolder_ToneKey holderToneKey = new ViewHolder_ToneKey();
				holderToneKey.mgToneKey = (ModuleGroup_ToneKey) convertView
						.findViewById(R.id.Mg_ToneKey_ModuleItem);
				holderToneKey.mgToneKey
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderToneKey.mgToneKey.setControlNoClick();
				holderToneKey.mgToneKey.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.tone_CommonlyUsed_Scene):mModuleName);
				convertView.setTag(holderToneKey);

				break;
			case 12:
				convertView = inflater.inflate(R.layout.module_play_item, parent,
						false);
				ViewHolder_PlayKey holderPlayKey = new ViewHolder_PlayKey();
				holderPlayKey.mgPlayKey = (ModuleGroup_PlayKey) convertView
						.findViewById(R.id.Mg_PlayKey_ModuleItem);
				holderPlayKey.mgPlayKey
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderPlayKey.mgPlayKey.setControlNoClick();
				holderPlayKey.mgPlayKey.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.playControl_CommonlyUsed_Scene):mModuleName);
				convertView.setTag(holderPlayKey);

				break;
			case 13:
				convertView = inflater.inflate(R.layout.module_customkey_item,
						parent, false);
				ViewHolder_CustomKey holderCustomKey = new ViewHolder_CustomKey();
				holderCustomKey.mgCustomKey = (ModuleGroup_CustomKey) convertView
						.findViewById(R.id.Mg_CustomKey_ModuleItem);
				holderCustomKey.mgCustomKey
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				holderCustomKey.mgCustomKey.setControlNoClick();
				holderCustomKey.mgCustomKey.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.UserDefined_CommonlyUsed_Scene):mModuleName);
				
				// Scans every module-state entry and handles those whose commonly-used system
				// number equals this row's sysnoId. Each match fills one of three labels chosen by
				// its key serial; serials other than 1, 2 or 3 are ignored.
				for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
					if(mSysnoId == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo())
					{
						// Key serial picks the slot (1, 2 or 3); device id, node number and mode
						// pick the label text.
						int iModuleSortId = MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
						int iModuleDeviceId = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
						int iModuleKeyId = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
						int iModuleMode = MyArrayList.sceneAllModuleStateList.get(i).getMode();
						int iModeleKdyDeviceType = ToolClass.getDeviceType(iModuleDeviceId);
						
						// Mode 0 entries are labelled from device data. Which lookup is used
						// depends on the device type.
						if(iModuleMode == ToolClass.byteConvertInt((byte) 0))
						{
							// Device type 3 entries take the remote key name from
							// SetSerDefinedKeyName, without the remote name prefix.
							if(iModeleKdyDeviceType == 3)
							{
								if(1 == iModuleSortId)
								{
									holderCustomKey.mgCustomKey.setCustomOne(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
								}
								else if(2 == iModuleSortId)
								{
									holderCustomKey.mgCustomKey.setCustomTwo(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
								}
								else if(3 == iModuleSortId)
								{
									holderCustomKey.mgCustomKey.setCustomThree(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
								}
							}
							else
							{
								if(1 == iModuleSortId)
								{
									// Only device type 2 passes a node number, and only when the
									// device has more than one node. Example: type 2 with 4 nodes
									// and node 3 gives getDeviceName(id, 3); any other type gives
									// node 0.
									holderCustomKey.mgCustomKey.setCustomOne(ToolClass.getDeviceName(iModuleDeviceId, 
											(iModeleKdyDeviceType == 2)?
											(ToolClass.getDeviceNodesId(iModuleDeviceId)<=1?0:iModuleKeyId):0));
								}
								else if(2 == iModuleSortId)
								{
									holderCustomKey.mgCustomKey.setCustomTwo(ToolClass.getDeviceName(iModuleDeviceId, 
											(iModeleKdyDeviceType == 2)? 
											(ToolClass.getDeviceNodesId(iModuleDeviceId)<=1?0:iModuleKeyId):0));			
								}
								else if(3 == iModuleSortId)
								{
									holderCustomKey.mgCustomKey.setCustomThree(ToolClass.getDeviceName(iModuleDeviceId, 
											(iModeleKdyDeviceType == 2)? 
											(ToolClass.getDeviceNodesId(iModuleDeviceId)<=1?0:iModuleKeyId):0));
								}
							}
						}
						else if(iModuleMode == ToolClass.byteConvertInt((byte) 12))
						{
							
							if(1 == iModuleSortId)
							{
								holderCustomKey.mgCustomKey.setCustomOne(ToolClass.getGroupName(iModuleDeviceId));
							}else if(2 == iModuleSortId)
							{
								holderCustomKey.mgCustomKey.setCustomTwo(ToolClass.getGroupName(iModuleDeviceId));
							}else if(3 == iModuleSortId)
							{
								holderCustomKey.mgCustomKey.setCustomThree(ToolClass.getGroupName(iModuleDeviceId));
							}
						}
						else if(iModuleMode == ToolClass.byteConvertInt((byte) 3))
						{

							if(1 == iModuleSortId)
							{
								holderCustomKey.mgCustomKey.setCustomOne(ToolClass.getSceneName(iModuleDeviceId));
							}else if(2 == iModuleSortId)
							{
								holderCustomKey.mgCustomKey.setCustomTwo(ToolClass.getSceneName(iModuleDeviceId));
							}else if(3 == iModuleSortId)
							{
								holderCustomKey.mgCustomKey.setCustomThree(ToolClass.getSceneName(iModuleDeviceId));
							}
							
						}
					}
				}
				
								
				// Passes device id, node number, mode and state for serials 1, 2 and 3 in that
				// order. Each value is a fresh full scan of the module-state list, so these calls
				// plus the three below scan it 21 times per row.
				holderCustomKey.mgCustomKey.init(getModuleKeyList_DeviceId(mSysnoId ,1),
												 getModuleKeyList_NodesNo(mSysnoId ,1),
												 getModuleKeyList_Mode(mSysnoId ,1),
												 getModuleKeyList_State(mSysnoId ,1),
												 getModuleKeyList_DeviceId(mSysnoId ,2),
												 getModuleKeyList_NodesNo(mSysnoId ,2),
												 getModuleKeyList_Mode(mSysnoId ,2),
												 getModuleKeyList_State(mSysnoId ,2),
												 getModuleKeyList_DeviceId(mSysnoId ,3),
												 getModuleKeyList_NodesNo(mSysnoId ,3),
												 getModuleKeyList_Mode(mSysnoId ,3),
												 getModuleKeyList_State(mSysnoId ,3));
							
				// Colours each of the three custom labels from its own slot's device id, mode and
				// state.
				holderCustomKey.mgCustomKey.showStateColor(holderCustomKey.mgCustomKey.tvCustomOne,getModuleKeyList_DeviceId(mSysnoId ,1),getModuleKeyList_Mode(mSysnoId ,1),getModuleKeyList_State(mSysnoId ,1));
				holderCustomKey.mgCustomKey.showStateColor(holderCustomKey.mgCustomKey.tvCustomTwo,getModuleKeyList_DeviceId(mSysnoId ,2),getModuleKeyList_Mode(mSysnoId ,2),getModuleKeyList_State(mSysnoId ,2));
				holderCustomKey.mgCustomKey.showStateColor(holderCustomKey.mgCustomKey.tvCustomThree,getModuleKeyList_DeviceId(mSysnoId ,3),getModuleKeyList_Mode(mSysnoId ,3),getModuleKeyList_State(mSysnoId ,3));
				
				convertView.setTag(holderCustomKey);

				break;
			case 14:
				convertView = inflater.inflate(R.layout.module_remotekey_item,
						parent, false);
				ViewHolder_RemoteKey holderRemoteKey = new ViewHolder_RemoteKey();
				holderRemoteKey.mgRemoteKey = (ModuleGroup_RemoteKey) convertView
						.findViewById(R.id.Mg_RemoteKey_ModuleItem);
				holderRemoteKey.mgRemoteKey
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);			
				holderRemoteKey.mgRemoteKey.setControlNoClick();
				holderRemoteKey.mgRemoteKey.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.customRemote_CommonlyUsed_Scene):mModuleName);
				convertView.setTag(holderRemoteKey);

				break;
			case 15:
				convertView = inflater.inflate(R.layout.module_zlighthue_item,
						parent, false);
				ViewHolder_Zlighthue holderZlighthue = new ViewHolder_Zlighthue();
				holderZlighthue.mgZlighthue = (ModuleGroup_Zlighthue) convertView
						.findViewById(R.id.Mg_Zlighthue_ModuleItem);
				holderZlighthue.mgZlighthue
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);			
				holderZlighthue.mgZlighthue.setControlNoClick();
				holderZlighthue.mgZlighthue.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.zlighthue_CommonlyUsed_Scene):mModuleName);
				convertView.setTag(holderZlighthue);

				break;
			case 16:
				convertView = inflater.inflate(R.layout.module_zlight_item,
						parent, false);
				ViewHolder_Zlight holderZlight = new ViewHolder_Zlight();
				holderZlight.mgZlight = (ModuleGroup_Zlight) convertView
						.findViewById(R.id.Mg_Zlight_ModuleItem);
				holderZlight.mgZlight
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);			
				holderZlight.mgZlight.setControlNoClick();
				holderZlight.mgZlight.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.zlight_CommonlyUsed_Scene):mModuleName);
				convertView.setTag(holderZlight);

				break;
			case 17:
				convertView = inflater.inflate(R.layout.module_pagemoive_item,
						parent, false);
				ViewHolder_MoviePage holderPageMovie = new ViewHolder_MoviePage();
				holderPageMovie.pageMovie = (Module_Item_MoviePage) convertView
						.findViewById(R.id.Page_MovieModule_ModuleItem);
				// Page rows are disabled and made non-clickable, so the preview cannot be
				// operated.
				holderPageMovie.pageMovie.setEnabled(false);
				holderPageMovie.pageMovie.setClickable(false);
				holderPageMovie.pageMovie.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_MovieModel):mModuleName);
				convertView.setTag(holderPageMovie);

				break;
				
			case 18:
				convertView = inflater.inflate(R.layout.module_pagetv_item,
						parent, false);
				ViewHolder_TvPage holderPageTv = new ViewHolder_TvPage();
				holderPageTv.pageTv = (Module_Item_TvPage) convertView
						.findViewById(R.id.Page_TvModule_ModuleItem);
				holderPageTv.pageTv.setEnabled(false);
				holderPageTv.pageTv.setClickable(false);
				holderPageTv.pageTv.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_TvModel):mModuleName);
				convertView.setTag(holderPageTv);

				break;
				
			case 19:
				convertView = inflater.inflate(R.layout.module_pagektv_item,
						parent, false);
				// Assigned to the variable declared before the switch rather than a new local.
				holderPageKtv = new ViewHolder_KtvPage();
				holderPageKtv.pageKtv = (Module_Item_KtvPage) convertView
						.findViewById(R.id.Page_KtvModule_ModuleItem);
				holderPageKtv.pageKtv.setEnabled(false);
				holderPageKtv.pageKtv.setClickable(false);
				holderPageKtv.pageKtv.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_KtvModel):mModuleName);
				convertView.setTag(holderPageKtv);

				break;
				
			case 20:
				convertView = inflater.inflate(R.layout.module_pagemeeting_item,
						parent, false);
				ViewHolder_MeetingPage holderPageMeeting = new ViewHolder_MeetingPage();
				holderPageMeeting.pageMeeting = (Module_Item_MeetingPage) convertView
						.findViewById(R.id.Page_MeetingModule_ModuleItem);
				holderPageMeeting.pageMeeting.setEnabled(false);
				holderPageMeeting.pageMeeting.setClickable(false);
				holderPageMeeting.pageMeeting.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_MeetingModel):mModuleName);
				convertView.setTag(holderPageKtv);
				// The tag that stays on this row is the meeting holder, which the reuse branch for
				// type 20 casts getTag() to.
				convertView.setTag(holderPageMeeting);

				break;
				
			case 21:
				convertView = inflater.inflate(R.layout.module_pagesleep_item,
						parent, false);
				ViewHolder_SleepPage holderPageSleep = new ViewHolder_SleepPage();
				holderPageSleep.pageSleep = (Module_Item_SleepPage) convertView
						.findViewById(R.id.Page_SleepModule_ModuleItem);
				holderPageSleep.pageSleep.setEnabled(false);
				holderPageSleep.pageSleep.setClickable(false);
				holderPageSleep.pageSleep.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_SleepModel):mModuleName);
				convertView.setTag(holderPageSleep);

				break;
				
			case 22:
				convertView = inflater.inflate(R.layout.module_pagemusic_item,
						parent, false);
				ViewHolder_MusicPage holderPageMusic = new ViewHolder_MusicPage();
				holderPageMusic.pageMusic = (Module_Item_MusicPage) convertView
						.findViewById(R.id.Page_MusicModule_ModuleItem);
				holderPageMusic.pageMusic.setEnabled(false);
				holderPageMusic.pageMusic.setClickable(false);
				holderPageMusic.pageMusic.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_MusicModel):mModuleName);
				convertView.setTag(holderPageMusic);

				break;
				
			case 23:
				convertView = inflater.inflate(R.layout.module_pageredio_item,
						parent, false);
				ViewHolder_RedioPage holderPageRedio = new ViewHolder_RedioPage();
				holderPageRedio.pageRedio = (Module_Item_RedioPage) convertView
						.findViewById(R.id.Page_RedioModule_ModuleItem);
				holderPageRedio.pageRedio.setEnabled(false);
				holderPageRedio.pageRedio.setClickable(false);
				holderPageRedio.pageRedio.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_RedioModel):mModuleName);
				convertView.setTag(holderPageRedio);

				break;
				
			case 24:
				convertView = inflater.inflate(R.layout.module_pageguestroom_item,
						parent, false);
				ViewHolder_GuestRoomPage holderPageGuestRoom = new ViewHolder_GuestRoomPage();
				holderPageGuestRoom.pageGuestRoom = (Module_Item_GuestRoomPage) convertView
						.findViewById(R.id.Page_GuestRoomModule_ModuleItem);
				holderPageGuestRoom.pageGuestRoom.setEnabled(false);
				holderPageGuestRoom.pageGuestRoom.setClickable(false);
				holderPageGuestRoom.pageGuestRoom.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_GuestRoom):mModuleName);
				convertView.setTag(holderPageGuestRoom);

				break;
			default:
				// View type 25 and anything else unmapped uses the unknown-item layout, with a
				// holder for its text view.
				convertView = inflater.inflate(R.layout.module_unknown_item,
						parent, false);
				ViewHolder_Unknown holderUnknown = new ViewHolder_Unknown();
				holderUnknown.tvUnknown = (TextView) convertView.findViewById(R.id.Tv_Md_Switch_ModuleItem);
				convertView.setTag(holderUnknown);
				
				break;
			}
		}else
		{
			// Recycled rows: the tag is cast to the holder type of the current view type, so the
			// holder classes and view types must stay one to one.
			switch (mType) {
			case 0:
				// The cast works because the list only offers a recycled view that was created for
				// the same view type.
				ViewHolder_Switch holderSwitch = (ViewHolder_Switch) convertView.getTag();
				holderSwitch.mdSwitch.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.deviceLableTv):mModuleName);
				holderSwitch.mdSwitch.setOnOffName(ToolClass.getDeviceName(mDeviceId,
						ToolClass.getDeviceNodesId(mDeviceId)<=1?0:mNoteNoId));
				break;
			case 1:
				ViewHolder_Remote holderRemote = (ViewHolder_Remote) convertView.getTag();
				holderRemote.mdRemote.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.deviceLableTv):mModuleName);
				// The key label is computed again because a recycled row may have shown a
				// different device before.
				String cKeyName = "";
				for (int i = 0; i < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); i++) {
					if(mDeviceId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getDeviceId() && mNoteNoId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyId())
					{
					cKeyName = MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteName()+","+MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyName();
						break;
					}
				}
				holderRemote.mdRemote.setOnOffName(cKeyName);
				break;
			case 2:
				ViewHolder_PowerSwitch holderPowerSwitch = (ViewHolder_PowerSwitch) convertView.getTag();
				holderPowerSwitch.mdPowerSwitch.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.deviceLableTv):mModuleName);
				holderPowerSwitch.mdPowerSwitch.setOnOffName(ToolClass
						.getDeviceName(mDeviceId, 0));
				break;
			case 3:
				ViewHolder_Security holderSecurity = (ViewHolder_Security) convertView.getTag();
				holderSecurity.mdSecurity.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.deviceLableTv):mModuleName);
				holderSecurity.mdSecurity.setDeviceName(ToolClass.getDeviceName(mDeviceId, 0));
				// Re-initialises the security module for the device now shown in this row.
				holderSecurity.mdSecurity.init(mDeviceId);
				break;
			case 4:
				ViewHolder_Volume holderVolume = (ViewHolder_Volume) convertView.getTag();
				// Only the title changes on reuse; the group view itself is kept as it was
				// inflated.
				holderVolume.mgVolume.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.volume_CommonlyUsed_Scene):mModuleName);
				break;
			case 5:
				ViewHolder_ChannelSeekBar holderChannelSeekBar = (ViewHolder_ChannelSeekBar) convertView.getTag();
				holderChannelSeekBar.mgChannelSeekBar.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.channel_CommonlyUsed_Scene):mModuleName);
				break;
			case 6:
				ViewHolder_ChannelKey holderChannelKey = (ViewHolder_ChannelKey) convertView.getTag();
				holderChannelKey.mgChannelKey.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.channel_CommonlyUsed_Scene):mModuleName);
				break;
			case 7:
				ViewHolder_Curtain holderCurtain = (ViewHolder_Curtain) convertView.getTag();
				holderCurtain.mgCurtain.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.curtain_CommonlyUsed_Scene):mModuleName);
				break;
			case 8:
				ViewHolder_Temperature holderTemperature = (ViewHolder_Temperature) convertView.getTag();
				holderTemperature.mgTemperature.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.temperature):mModuleName);
				break;
			case 9:
				ViewHolder_NumberKey holderNumberKey = (ViewHolder_NumberKey) convertView.getTag();
				holderNumberKey.mgNumberKey.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.songChoice_CommonlyUsed_Scene):mModuleName);
				break;
			case 10:
				ViewHolder_Microphone holderMicrophone = (ViewHolder_Microphone) convertView.getTag();
				holderMicrophone.mgMicrophone.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.microphone_CommonlyUsed_Scene):mModuleName);
				break;
			case 11:
				ViewHolder_ToneKey holderToneKey = (ViewHolder_ToneKey) convertView.getTag();
				holderToneKey.mgToneKey.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.tone_CommonlyUsed_Scene):mModuleName);
				break;
			case 12:
				ViewHolder_PlayKey holderPlayKey = (ViewHolder_PlayKey) convertView.getTag();
				holderPlayKey.mgPlayKey.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.playControl_CommonlyUsed_Scene):mModuleName);
				break;
			case 13:
				ViewHolder_CustomKey holderCustomKey = (ViewHolder_CustomKey) convertView.getTag();
				holderCustomKey.mgCustomKey.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.UserDefined_CommonlyUsed_Scene):mModuleName);
				// Custom-key rows are fully refreshed on reuse: init data and state colours are
				// reloaded for this row's sysnoId.
				holderCustomKey.mgCustomKey.init(getModuleKeyList_DeviceId(mSysnoId ,1),
												 getModuleKeyList_NodesNo(mSysnoId ,1),
												 getModuleKeyList_Mode(mSysnoId ,1),
												 getModuleKeyList_State(mSysnoId ,1),
												 getModuleKeyList_DeviceId(mSysnoId ,2),
												 getModuleKeyList_NodesNo(mSysnoId ,2),
												 getModuleKeyList_Mode(mSysnoId ,2),
												 getModuleKeyList_State(mSysnoId ,2),
												 getModuleKeyList_DeviceId(mSysnoId ,3),
												 getModuleKeyList_NodesNo(mSysnoId ,3),
												 getModuleKeyList_Mode(mSysnoId ,3),
												 getModuleKeyList_State(mSysnoId ,3));
	
				holderCustomKey.mgCustomKey.showStateColor(holderCustomKey.mgCustomKey.tvCustomOne,getModuleKeyList_DeviceId(mSysnoId ,1),getModuleKeyList_Mode(mSysnoId ,1),getModuleKeyList_State(mSysnoId ,1));
				holderCustomKey.mgCustomKey.showStateColor(holderCustomKey.mgCustomKey.tvCustomTwo,getModuleKeyList_DeviceId(mSysnoId ,2),getModuleKeyList_Mode(mSysnoId ,2),getModuleKeyList_State(mSysnoId ,2));
				holderCustomKey.mgCustomKey.showStateColor(holderCustomKey.mgCustomKey.tvCustomThree,getModuleKeyList_DeviceId(mSysnoId ,3),getModuleKeyList_Mode(mSysnoId ,3),getModuleKeyList_State(mSysnoId ,3));
				
				// Each label is reset to the generic custom string first, so a slot with no
				// matching entry does not keep the label from the row this view showed before.
				holderCustomKey.mgCustomKey.setCustomOne(mContext.getResources().getString(R.string.Scene_ModulePage_Custom));
				holderCustomKey.mgCustomKey.setCustomTwo(mContext.getResources().getString(R.string.Scene_ModulePage_Custom));
				holderCustomKey.mgCustomKey.setCustomThree(mContext.getResources().getString(R.string.Scene_ModulePage_Custom));
				// Same slot-filling scan as on first inflation, now overwriting the reset labels
				// for each matching entry.
				for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
					if(mSysnoId == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo())
					{
						int iModuleSortId = MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
						int iModuleDeviceId = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
						int iModuleKeyId = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
						int iModuleMode = MyArrayList.sceneAllModuleStateList.get(i).getMode();
						int iModeleKdyDeviceType = ToolClass.getDeviceType(iModuleDeviceId);
						
						
						// Mode 0 entries use a key name for device type 3 and a device name for
						// other types.
						if(iModuleMode == ToolClass.byteConvertInt((byte) 0))
						{
							if(iModeleKdyDeviceType == 3)
							{
								if(1 == iModuleSortId)
								{
									holderCustomKey.mgCustomKey.setCustomOne(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
								}
								else if(2 == iModuleSortId)
								{
									holderCustomKey.mgCustomKey.setCustomTwo(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
								}
								else if(3 == iModuleSortId)
								{
									holderCustomKey.mgCustomKey.setCustomThree(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
								}
							}
							else
							{
								if(1 == iModuleSortId)
								{
									// Node chosen as on first inflation: only device type 2 with
									// more than one node passes the stored node number.
									holderCustomKey.mgCustomKey.setCustomOne(ToolClass.getDeviceName(iModuleDeviceId, 
											(iModeleKdyDeviceType == 2)?
											(ToolClass.getDeviceNodesId(iModuleDeviceId)<=1?0:iModuleKeyId):0));
								}
								else if(2 == iModuleSortId)
								{
									holderCustomKey.mgCustomKey.setCustomTwo(ToolClass.getDeviceName(iModuleDeviceId, 
											(iModeleKdyDeviceType == 2)? 
											(ToolClass.getDeviceNodesId(iModuleDeviceId)<=1?0:iModuleKeyId):0));			
								}
								else if(3 == iModuleSortId)
								{
									holderCustomKey.mgCustomKey.setCustomThree(ToolClass.getDeviceName(iModuleDeviceId, 
											(iModeleKdyDeviceType == 2)? 
											(ToolClass.getDeviceNodesId(iModuleDeviceId)<=1?0:iModuleKeyId):0));
								}
							}
						}
						else if(iModuleMode == ToolClass.byteConvertInt((byte) 12))
						{
							
							// Mode 12 shows group names and mode 3 shows scene names; other modes
							// keep the generic label.
							if(1 == iModuleSortId)
							{
								holderCustomKey.mgCustomKey.setCustomOne(ToolClass.getGroupName(iModuleDeviceId));
							}else if(2 == iModuleSortId)
							{
								holderCustomKey.mgCustomKey.setCustomTwo(ToolClass.getGroupName(iModuleDeviceId));
							}else if(3 == iModuleSortId)
							{
								holderCustomKey.mgCustomKey.setCustomThree(ToolClass.getGroupName(iModuleDeviceId));
							}
						}
						else if(iModuleMode == ToolClass.byteConvertInt((byte) 3))
						{

							if(1 == iModuleSortId)
							{
								holderCustomKey.mgCustomKey.setCustomOne(ToolClass.getSceneName(iModuleDeviceId));
							}else if(2 == iModuleSortId)
							{
								holderCustomKey.mgCustomKey.setCustomTwo(ToolClass.getSceneName(iModuleDeviceId));
							}else if(3 == iModuleSortId)
							{
								holderCustomKey.mgCustomKey.setCustomThree(ToolClass.getSceneName(iModuleDeviceId));
							}
							
						}
					}
				}
				break;
			case 14:
				ViewHolder_RemoteKey holderRemoteKey = (ViewHolder_RemoteKey) convertView.getTag();
				holderRemoteKey.mgRemoteKey.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.customRemote_CommonlyUsed_Scene):mModuleName);
				break;
			case 15:
				ViewHolder_Zlighthue holderZlighthue = (ViewHolder_Zlighthue) convertView.getTag();
				holderZlighthue.mgZlighthue.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.zlighthue_CommonlyUsed_Scene):mModuleName);
				break;
			case 16:
				ViewHolder_Zlight holderZlight = (ViewHolder_Zlight) convertView.getTag();
				holderZlight.mgZlight.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.zlight_CommonlyUsed_Scene):mModuleName);
				break;
				
			case 17:
				ViewHolder_MoviePage holderPageMovie = (ViewHolder_MoviePage) convertView.getTag();
				holderPageMovie.pageMovie.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_MovieModel):mModuleName);
				break;
				
			case 18:
				ViewHolder_TvPage holderPageTv = (ViewHolder_TvPage) convertView.getTag();
				holderPageTv.pageTv.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_TvModel):mModuleName);
				break;
				
			case 19:
				// A new name is needed because holderPageKtv is already declared in this method's
				// scope.
				ViewHolder_KtvPage holderPageKtv1 = (ViewHolder_KtvPage) convertView.getTag();
				holderPageKtv1.pageKtv.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_KtvModel):mModuleName);
				break;
				
			case 20:
				ViewHolder_MeetingPage holderPageMeeting = (ViewHolder_MeetingPage) convertView.getTag();
				holderPageMeeting.pageMeeting.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_MeetingModel):mModuleName);
				break;
				
			case 21:
				ViewHolder_SleepPage holderPageSleep = (ViewHolder_SleepPage) convertView.getTag();
				holderPageSleep.pageSleep.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_SleepModel):mModuleName);
				break;
				
			case 22:
				ViewHolder_MusicPage holderPageMusic = (ViewHolder_MusicPage) convertView.getTag();
				holderPageMusic.pageMusic.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_MusicModel):mModuleName);
				break;
				
			case 23:
				ViewHolder_RedioPage holderPageRedio = (ViewHolder_RedioPage) convertView.getTag();
				holderPageRedio.pageRedio.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_RedioModel):mModuleName);
				break;
				
			case 24:
				ViewHolder_GuestRoomPage holderPageGuestRoom = (ViewHolder_GuestRoomPage) convertView.getTag();
				holderPageGuestRoom.pageGuestRoom.setTitle("".equals(mModuleName)?mContext.getResources().getString(R.string.Scene_ModulePage_GuestRoom):mModuleName);
				break;
				
			default:
				ViewHolder_Unknown holderUnknown = (ViewHolder_Unknown) convertView.getTag();
				break;
			}
		}
		return convertView;
	}


	// 获得当前item的类型
	public int getItemViewType(int position) {
		int viewType = 0;
		// The "layer" value picks the mapping: layers 0 and 1 map by device type, any other layer
		// maps by the deviceId value.
		int mLayer = (Integer) ls.get(position).get("layer");
		int mDeviceId = (Integer) ls.get(position).get("deviceId");
		if (mLayer == 0 || mLayer == 1) {
			// getDeviceType is called again in each else-if, up to four times for a row that
			// reaches the security check.
			if(ToolClass.getDeviceType(mDeviceId) == ToolClass.byteConvertInt((byte) 2))
			{
				// Device type 2 gives view type 0, type 3 gives 1 and type 4 gives 2. These match
				// cases 0 to 2 in getView.
				viewType = 0;
			}else if(ToolClass.getDeviceType(mDeviceId) == ToolClass.byteConvertInt((byte) 3))
			{
				viewType = 1;
			}else if(ToolClass.getDeviceType(mDeviceId) == ToolClass.byteConvertInt((byte) 4))
			{
				viewType = 2;
			}else if(ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(mDeviceId))){
				viewType = 3;
			}else
			{
				// Other device types on layers 0 and 1 fall to 25, the unknown layout.
				viewType = 25;
			}
		} else {
			// on the other layers the device id holds the scene item id
			switch ((Integer) ls.get(position).get("deviceId")) {
			// Example: on layer 2, deviceId 14 gives view type 19, so getView inflates the KTV
			// page layout. Ids 1 to 21 each map to one view type between 4 and 24.
			case 14:
				viewType = 19;				
				break;
			case 18:
				viewType = 23;				
				break;
			case 6:
				viewType = 9;				
				break;
			case 8:
				viewType = 11;				
				break;
			case 1:
				viewType = 4;				
				break;
			case 7:
				viewType = 10;				
				break;
			case 2:
				viewType = 5;				
				break;
			case 3:
				viewType = 6;				
				break;
			case 19:
				viewType = 15;				
				break;
			case 20:
				viewType = 16;				
				break;
			case 4:
				viewType = 7;				
				break;
			case 5:
				viewType = 8;				
				break;
			case 10:
				viewType = 13;				
				break;
			case 11:
				viewType = 14;				
				break;
			case 9:
				viewType = 12;				
				break;
			case 12:
				viewType = 17;				
				break;
			case 13:
				viewType = 18;				
				break;
			case 17:
				viewType = 22;				
				break;
			case 15:
				viewType = 20;				
				break;
			case 16:
				viewType = 21;				
				break;
			case 21:
				viewType = 24;				
				break;
			// Ids outside 1 to 21 give 25, which getView draws with the default unknown layout.
			default:
				viewType = 25;
				
				break;
			}
		} 
		return viewType;
	}

	/**
	 * Must be one more than the largest value getItemViewType returns (25), since types must lie
	 * in 0 to count-1. A new view type above 25 also needs this raised.
	 */
	public int getViewTypeCount() {
		return 26;
	}


	/**
	 * Each holder keeps the one module view found by id when its layout was inflated, so recycled
	 * rows skip findViewById. Fields start null and are set only in the inflation branch.
	 */
	class ViewHolder_Switch {
		ModuleDevice_Switch mdSwitch = null;
	}
	class ViewHolder_Remote {
		ModuleDevice_Remote mdRemote = null;
	}
	class ViewHolder_PowerSwitch { 
		ModuleDevice_PowerSwitch mdPowerSwitch = null;
	}
	class ViewHolder_Security { 
		ModuleDevice_Security mdSecurity = null;
	}
	class ViewHolder_Volume {
		ModuleGroup_Volume mgVolume = null;
	}
	 class ViewHolder_ChannelSeekBar{
		ModuleGroup_ChannelSeekBar mgChannelSeekBar = null;
	}
	class ViewHolder_ChannelKey {
		ModuleGroup_ChannelKey mgChannelKey = null;
	}
	class ViewHolder_Curtain {
		ModuleGroup_Curtain mgCurtain = null;
	}
	class ViewHolder_Temperature {
		ModuleGroup_Temperature mgTemperature = null;
	}
	class ViewHolder_NumberKey {
		ModuleGroup_NumberKey mgNumberKey = null;
	}
	class ViewHolder_Microphone {
		ModuleGroup_Microphone mgMicrophone = null;
	}
	class ViewHolder_ToneKey {
		ModuleGroup_ToneKey mgToneKey = null;
	}
	class ViewHolder_PlayKey {
		ModuleGroup_PlayKey mgPlayKey = null;
	}
	class ViewHolder_CustomKey {
		ModuleGroup_CustomKey mgCustomKey = null;
	}
	class ViewHolder_RemoteKey {
		ModuleGroup_RemoteKey mgRemoteKey = null;
	}
	class ViewHolder_Zlighthue {
		ModuleGroup_Zlighthue mgZlighthue = null;
	}
	class ViewHolder_Zlight {
		ModuleGroup_Zlight mgZlight = null;
	}
	class ViewHolder_MoviePage {
		Module_Item_MoviePage pageMovie = null;
	}
	class ViewHolder_TvPage {
		Module_Item_TvPage pageTv = null;
	}
	class ViewHolder_KtvPage {
		Module_Item_KtvPage pageKtv = null;
	}
	class ViewHolder_MeetingPage {
		Module_Item_MeetingPage pageMeeting = null;
	}
	class ViewHolder_SleepPage {
		Module_Item_SleepPage pageSleep = null;
	}
	class ViewHolder_MusicPage {
		Module_Item_MusicPage pageMusic = null;
	}
	class ViewHolder_RedioPage {
		Module_Item_RedioPage pageRedio = null;
	}
	class ViewHolder_GuestRoomPage {
		Module_Item_GuestRoomPage pageGuestRoom = null;
	}
	class ViewHolder_Unknown {
		TextView tvUnknown = null;
	}
	
	/**
	 * Returns the key name of the first entry whose device id and remote key id both match, or ""
	 * if none does. Unlike the remote row label, the remote name is not prepended.
	 */
	private String SetSerDefinedKeyName(int mModuleDeviceId,int mKeyId)
	{
		String cKeyName = "";
		for (int i = 0; i < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); i++) {
			if(mModuleDeviceId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getDeviceId() && mKeyId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyId())
			{
				cKeyName = MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyName();
				break;
			}
		}
		return cKeyName;
	}
	
	/**
	 * Scans the module-state list for the entry with this system number and key serial. It stops
	 * at the first match and returns 0 when none exists.
	 */
	private int getModuleKeyList_DeviceId(int commonlySysno ,int keySerial)
	{
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == commonlySysno)&&
				(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial))
			{
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
				break;
			}
		}
		return iResult;
	}
	/**
	 * Same match rule, but with no break the loop runs to the end and the last matching entry
	 * wins. With one entry per pair, its result agrees with the device-id lookup; 0 when nothing
	 * matches.
	 */
	private int getModuleKeyList_NodesNo(int commonlySysno ,int keySerial)
	{
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == commonlySysno)&&
				(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial))
			{
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
			}
		}
		return iResult;
	}
	/**
	 * Returns the mode of the last entry matching system number and key serial, or 0 when none
	 * matches.
	 */
	private int getModuleKeyList_Mode(int commonlySysno ,int keySerial)
	{
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == commonlySysno)&&
				(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial))
			{
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getMode();
			}
		}
		return iResult;
	}
	/**
	 * Returns the state of the last matching entry, or 0 when none matches. The custom key view
	 * uses it for both init and showStateColor.
	 */
	private int getModuleKeyList_State(int commonlySysno ,int keySerial)
	{
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == commonlySysno)&&
				(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial))
			{
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getState();
			}
		}
		return iResult;
	}	
}
