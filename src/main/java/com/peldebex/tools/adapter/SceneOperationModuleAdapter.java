/*
 * Builds the rows of a scene's list, one row per map in the supplied list, each shown either as a
 * single-device widget or as a multi-key module widget. getItemViewType sorts each map into one of
 * eighteen view types from its "layer", its device type and its module id. getView inflates the
 * matching layout once, keeps the widget in a holder set as the view's tag, and on reuse rebinds
 * that holder with the current position's data. Widget data is read from the shared static lists
 * MyArrayList.sceneAllModuleStateList and MyArrayList.sceneCommonlyAllKeyNameList through the
 * private lookup helpers at the bottom. Title taps call startModuleRemote, which records a device
 * id on SceneOperation and sends a command through DataSend, while remote keys open
 * RemoteKeyOperation.
 */
package com.peldebex.tools.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.electrical.RemoteKeyOperation;
import com.peldebex.main.scene.SceneOperation;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter whose view types and bindings all depend on the map keys of each row and on the
 * shared static lists; it holds no per-row state of its own beyond the holders stored in view
 * tags.
 */
public class SceneOperationModuleAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so later changes to the caller's list show up once the list
	 * view is told to refresh. Every map must carry Integer values under "sysnoId", "deviceId",
	 * "noteNoId" and "layer" and a non-null "name"; unboxing a missing Integer throws
	 * NullPointerException in getView or getItemViewType.
	 */
	private ArrayList<HashMap<String, Object>> ls;
	/**
	 * Created once in the constructor so getView does not rebuild it for every row.
	 */
	private LayoutInflater inflater;
	/**
	 * Used to inflate layouts, read default title strings, and start RemoteKeyOperation directly
	 * from the row listeners.
	 */
	private Context mContext;
	/**
	 * Scene number; only the delay-time and sysno lookups filter on it, while the device, node,
	 * mode and state lookups match entries of any scene.
	 */
	private int mSceneId = 0;

	/**
	 * Each holder wraps exactly one widget found in its layout and is set as that view's tag. The
	 * reuse branch of getView casts the tag back according to the view type, so a given type must
	 * always be paired with the same holder class in both branches.
	 */
	class ViewHolder_Unknown {
		TextView tvUnknown = null;
	}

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

	class ViewHolder_ChannelKey {
		ModuleGroup_ChannelKey mgChannelKey = null;
	}

	class ViewHolder_ChannelSeekBar {
		ModuleGroup_ChannelSeekBar mgChannelSeekBar = null;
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

	/**
	 * Stores the list, context and scene number and derives the inflater from the context; nothing
	 * is read from the list until the list view asks for rows.
	 */
	public SceneOperationModuleAdapter(Context context,
									   ArrayList<HashMap<String, Object>> list, int iSceneId) {
		ls = list;
		mContext = context;
		mSceneId = iSceneId;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Row count follows the list's current size on every call.
		return ls.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's map itself, not a copy.
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// All four keys are read for every row, including unknown types, so each map must hold
		// them even when its type does not use them. "sysnoId" is the module number that the
		// lookup helpers match against each state entry's commonly sysno.
		final int mSysnoId = (Integer) ls.get(position).get("sysnoId");
		final int mDeviceId = (Integer) ls.get(position).get("deviceId");
		// Trimmed so that a name of only spaces counts as empty and each type falls back to its
		// own default title string.
		String mModuleName = ls.get(position).get("name").toString().trim();
		final int noteNoId = (Integer) ls.get(position).get("noteNoId");
		// The type decides both which layout is inflated here and which holder class the reused
		// view's tag is cast to below.
		int mType = getItemViewType(position);
		// A null convertView means no reusable view of this type was offered, so a layout is
		// inflated with attachToRoot false, leaving attachment to the list, and a fresh holder is
		// tagged on it; otherwise the existing holder is rebound in the else branch.
		if (convertView == null) {
			switch (mType) {
				case 0:
					convertView = inflater.inflate(R.layout.module_switch_item, parent, false);
					ViewHolder_Switch holderSwitch = new ViewHolder_Switch();
					holderSwitch.mdSwitch = (ModuleDevice_Switch) convertView.findViewById(R.id.Md_Switch_ModuleItem);
					// An empty name falls back to the device label string; the same rule with a
					// type-specific string is used by every case.
					holderSwitch.mdSwitch.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.deviceLableTv) : mModuleName);
					// The node number is passed only when the device reports more than one node:
					// for a device with 3 nodes and noteNoId 2 the name lookup gets node 2, while
					// a single-node device always gets node 0.
					holderSwitch.mdSwitch.setOnOffName(ToolClass.getDeviceName(mDeviceId, ((ToolClass.getDeviceNodesId(mDeviceId)) > 1) ? noteNoId : 0));
					// The widget gets the raw device id and node number, independent of the node
					// rule applied to the label.
					holderSwitch.mdSwitch.init(mDeviceId, noteNoId);
					convertView.setTag(holderSwitch);
					break;

				case 1:
					convertView = inflater.inflate(R.layout.module_remote_item, parent, false);
					ViewHolder_Remote holderRemote = new ViewHolder_Remote();
					holderRemote.mdRemote = (ModuleDevice_Remote) convertView.findViewById(R.id.Md_Remote_ModuleItem);
					holderRemote.mdRemote.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.deviceLableTv) : mModuleName);
					// The on/off label is the key name that SetSerDefinedKeyName finds for this
					// device and key number, or an empty string when the key-name list has no such
					// entry.
					holderRemote.mdRemote.setOnOffName(SetSerDefinedKeyName(mDeviceId, noteNoId));
					holderRemote.mdRemote.init(mDeviceId, noteNoId);
					// Tapping the title opens the remote key screen for the remote that owns this
					// key.
					holderRemote.mdRemote.tvTitle.setOnClickListener(new View.OnClickListener() {
						// Kept as listener fields, not locals, so values found on one tap remain
						// for the next; they start at 0 and an empty string.
						int iRemoteId = 0;
						String cRemoteIdName = "";

						@Override
						public void onClick(View v) {
							// Linear scan of the shared key-name list for the entry with this
							// row's device id and key number; the first match supplies the remote
							// id and remote name.
							for (int i = 0; i < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); i++) {
								if ((mDeviceId == MyArrayList.sceneCommonlyAllKeyNameList
										.get(i).getDeviceId())
										&& (noteNoId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyId())) {
									iRemoteId = MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteId();
									cRemoteIdName = MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteName();
									break;
								}
							}
							/*对跳转遥控器列表的判断*/
							if((iRemoteId>0) && (mDeviceId>0)){
								// The activity is started only when a remote id above 0 was found
								// and the device id is positive; the extras carry the remote id,
								// its name, the device id under "irtransId" and "isCall" set to
								// false.
								mContext.startActivity(new Intent(mContext, RemoteKeyOperation.class).putExtra("remoteId", iRemoteId).putExtra("nameRemote", cRemoteIdName).putExtra("irtransId", mDeviceId).putExtra("isCall", false));
							}
						}

					});
					// Tagging the holder lets a later reuse of this view skip the inflate and
					// findViewById work.
					convertView.setTag(holderRemote);
					break;

				case 2:
					convertView = inflater.inflate(R.layout.module_powerswitch_item, parent, false);
					ViewHolder_PowerSwitch holderPowerSwitch = new ViewHolder_PowerSwitch();
					holderPowerSwitch.mdPowerSwitch = (ModuleDevice_PowerSwitch) convertView.findViewById(R.id.Md_PowerSwitch_ModuleItem);
					holderPowerSwitch.mdPowerSwitch.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.deviceLableTv) : mModuleName);
					// Power switch rows always ask for node 0's name, however many nodes the
					// device has.
					holderPowerSwitch.mdPowerSwitch.setOnOffName(ToolClass.getDeviceName(mDeviceId, 0));
					holderPowerSwitch.mdPowerSwitch.init(mDeviceId);
					convertView.setTag(holderPowerSwitch);
					break;

				case 3:
					convertView = inflater.inflate(R.layout.module_secutity_item, parent, false);
					ViewHolder_Security holderSecurity = new ViewHolder_Security();
					holderSecurity.mdSecurity = (ModuleDevice_Security) convertView.findViewById(R.id.Md_Security_ModuleItem);
					holderSecurity.mdSecurity.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.deviceLableTv) : mModuleName);
					// Security rows likewise take node 0's device name, set through setDeviceName
					// rather than an on/off label.
					holderSecurity.mdSecurity.setDeviceName(ToolClass.getDeviceName(mDeviceId, 0));
					holderSecurity.mdSecurity.init(mDeviceId);
					convertView.setTag(holderSecurity);
					break;

				case 4:
					convertView = inflater.inflate(R.layout.module_volume_item, parent, false);
					ViewHolder_Volume holderVolume = new ViewHolder_Volume();
					holderVolume.mgVolume = (ModuleGroup_Volume) convertView.findViewById(R.id.Mg_Volume_ModuleItem);
					// Volume rows fall back to the volume string when unnamed.
					holderVolume.mgVolume.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.volume_CommonlyUsed_Scene) : mModuleName);
					// Volume modules read key serials 1, 2 and 3 of this module; delay times are
					// requested only for serials 2 and 3. Every argument is a separate full scan
					// of the shared state list, so one bind costs eleven passes.
					holderVolume.mgVolume.init(getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_DelayTime(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_DelayTime(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3));
					// A title tap sends this module's command through startModuleRemote, using the
					// module number captured for this position.
					holderVolume.mgVolume.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					convertView.setTag(holderVolume);
					break;

				case 5:
					convertView = inflater.inflate(R.layout.module_channelseekbar_item, parent, false);
					ViewHolder_ChannelSeekBar holderChannelSeekBar = new ViewHolder_ChannelSeekBar();
					holderChannelSeekBar.mgChannelSeekBar = (ModuleGroup_ChannelSeekBar) convertView.findViewById(R.id.Mg_ChannelSeekBar_ModuleItem);
					holderChannelSeekBar.mgChannelSeekBar.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.channel_CommonlyUsed_Scene) : mModuleName);
					// Channel modules pass key serial 4 first, then 3, 1 and 2, in the order the
					// widget's init takes them; only serial 4 carries a delay time. A serial with
					// no state entry reads as 0 for every field.
					holderChannelSeekBar.mgChannelSeekBar.init(mContext,
							getModuleKeyList_DeviceId(mSysnoId, 4), getModuleKeyList_NodesNo(mSysnoId, 4), getModuleKeyList_DelayTime(mSysnoId, 4), getModuleKeyList_Mode(mSysnoId, 4),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3),
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2));
					holderChannelSeekBar.mgChannelSeekBar.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					convertView.setTag(holderChannelSeekBar);
					break;

				case 6:
					convertView = inflater.inflate(R.layout.module_channelkey_item, parent, false);
					ViewHolder_ChannelKey holderChannelKey = new ViewHolder_ChannelKey();
					holderChannelKey.mgChannelKey = (ModuleGroup_ChannelKey) convertView.findViewById(R.id.Mg_ChannelKey_ModuleItem);
					holderChannelKey.mgChannelKey.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.channel_CommonlyUsed_Scene) : mModuleName);
					// Channel-key rows use the same serial order and arguments as the seek-bar
					// channel rows, only with a different widget.
					holderChannelKey.mgChannelKey.init(mContext,
							getModuleKeyList_DeviceId(mSysnoId, 4), getModuleKeyList_NodesNo(mSysnoId, 4), getModuleKeyList_DelayTime(mSysnoId, 4), getModuleKeyList_Mode(mSysnoId, 4),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3),
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2));
					holderChannelKey.mgChannelKey.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					convertView.setTag(holderChannelKey);
					break;

				case 7:
					convertView = inflater.inflate(R.layout.module_curtain_item, parent, false);
					ViewHolder_Curtain holderCurtain = new ViewHolder_Curtain();
					holderCurtain.mgCurtain = (ModuleGroup_Curtain) convertView.findViewById(R.id.Mg_Curtain_ModuleItem);
					holderCurtain.mgCurtain.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.curtain_CommonlyUsed_Scene) : mModuleName);
					// Curtain rows read only key serial 1 and register no title listener, so
					// tapping their title sends nothing.
					holderCurtain.mgCurtain.init(getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1));
					convertView.setTag(holderCurtain);
					break;

				case 8:
					convertView = inflater.inflate(R.layout.module_temperature_item, parent, false);
					ViewHolder_Temperature holderTemperature = new ViewHolder_Temperature();
					holderTemperature.mgTemperature = (ModuleGroup_Temperature) convertView.findViewById(R.id.Mg_Temperature_ModuleItem);
					holderTemperature.mgTemperature.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.temperature) : mModuleName);
					// Temperature rows also pass serial 1's sysno and state; the delay time and
					// sysno must additionally belong to mSceneId, unlike the device, node and mode
					// values.
					holderTemperature.mgTemperature.init(getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_DelayTime(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_Sysno(mSysnoId, 1), getModuleKeyList_State(mSysnoId, 1));
					holderTemperature.mgTemperature.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					convertView.setTag(holderTemperature);
					break;

				case 9:
					convertView = inflater.inflate(R.layout.module_numberkey_item, parent, false);
					ViewHolder_NumberKey holderNumberKey = new ViewHolder_NumberKey();
					holderNumberKey.mgNumberKey = (ModuleGroup_NumberKey) convertView.findViewById(R.id.Mg_NumberKey_ModuleItem);
					holderNumberKey.mgNumberKey.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.songChoice_CommonlyUsed_Scene) : mModuleName);
					// Number-key rows read key serial 1 only, with its delay time, and pass the
					// context to the widget.
					holderNumberKey.mgNumberKey.init(mContext, getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_DelayTime(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1));
					holderNumberKey.mgNumberKey.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					convertView.setTag(holderNumberKey);
					break;

				case 10:
					convertView = inflater.inflate(R.layout.module_microphone_item, parent, false);
					ViewHolder_Microphone holderMicrophone = new ViewHolder_Microphone();
					holderMicrophone.mgMicrophone = (ModuleGroup_Microphone) convertView.findViewById(R.id.Mg_Microphone_ModuleItem);
					holderMicrophone.mgMicrophone.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.microphone_CommonlyUsed_Scene) : mModuleName);
					// Microphone rows read key serials 1 and 2, each with device, node, delay time
					// and mode.
					holderMicrophone.mgMicrophone.init(
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_DelayTime(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_DelayTime(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2));
					holderMicrophone.mgMicrophone.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					convertView.setTag(holderMicrophone);
					break;

				case 11:
					convertView = inflater.inflate(R.layout.module_tonekey_item, parent, false);
					ViewHolder_ToneKey holderToneKey = new ViewHolder_ToneKey();
					holderToneKey.mgToneKey = (ModuleGroup_ToneKey) convertView.findViewById(R.id.Mg_ToneKey_ModuleItem);
					holderToneKey.mgToneKey.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.tone_CommonlyUsed_Scene) : mModuleName);
					// Tone-key rows read six serials without delay times; the play-key and
					// remote-key rows follow the same pattern with six and five serials.
					holderToneKey.mgToneKey.init(
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3),
							getModuleKeyList_DeviceId(mSysnoId, 4), getModuleKeyList_NodesNo(mSysnoId, 4), getModuleKeyList_Mode(mSysnoId, 4),
							getModuleKeyList_DeviceId(mSysnoId, 5), getModuleKeyList_NodesNo(mSysnoId, 5), getModuleKeyList_Mode(mSysnoId, 5),
							getModuleKeyList_DeviceId(mSysnoId, 6), getModuleKeyList_NodesNo(mSysnoId, 6), getModuleKeyList_Mode(mSysnoId, 6));
					holderToneKey.mgToneKey.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					convertView.setTag(holderToneKey);
					break;

				case 12:
					convertView = inflater.inflate(R.layout.module_play_item, parent, false);
					ViewHolder_PlayKey holderPlayKey = new ViewHolder_PlayKey();
					holderPlayKey.mgPlayKey = (ModuleGroup_PlayKey) convertView.findViewById(R.id.Mg_PlayKey_ModuleItem);
					holderPlayKey.mgPlayKey.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.playControl_CommonlyUsed_Scene) : mModuleName);
					holderPlayKey.mgPlayKey.init(
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3),
							getModuleKeyList_DeviceId(mSysnoId, 4), getModuleKeyList_NodesNo(mSysnoId, 4), getModuleKeyList_Mode(mSysnoId, 4),
							getModuleKeyList_DeviceId(mSysnoId, 5), getModuleKeyList_NodesNo(mSysnoId, 5), getModuleKeyList_Mode(mSysnoId, 5),
							getModuleKeyList_DeviceId(mSysnoId, 6), getModuleKeyList_NodesNo(mSysnoId, 6), getModuleKeyList_Mode(mSysnoId, 6));
					holderPlayKey.mgPlayKey.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					convertView.setTag(holderPlayKey);
					break;

				case 13:
					convertView = inflater.inflate(R.layout.module_customkey_item, parent, false);
					ViewHolder_CustomKey holderCustomKey = new ViewHolder_CustomKey();
					holderCustomKey.mgCustomKey = (ModuleGroup_CustomKey) convertView.findViewById(R.id.Mg_CustomKey_ModuleItem);
					// Custom-key rows fall back to the user-defined title string.
					holderCustomKey.mgCustomKey.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.UserDefined_CommonlyUsed_Scene) : mModuleName);
					// Fills the three custom labels: every state entry of this module is visited,
					// its key serial of 1, 2 or 3 picks the label, and its mode picks where the
					// name comes from. Entries with other serials or modes change nothing, and a
					// later entry for the same serial overwrites the label set by an earlier one.
					for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
						if (mSysnoId == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()) {
							int iModuleSortId = MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
							int iModuleDeviceId = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
							int iModuleKeyId = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
							int iModuleMode = MyArrayList.sceneAllModuleStateList.get(i).getMode();
							// The device type decides, in the mode 0x00 branch, whether names come
							// from the key-name list or from the device name.
							int iModeleKdyDeviceType = ToolClass.getDeviceType(iModuleDeviceId);

							// Mode 0x00: devices of type 3 take their label from the key-name
							// list; all other device types take the device name.
							if (iModuleMode == ToolClass.byteConvertInt((byte) 0x00)) {
								if (iModeleKdyDeviceType == 3) {
									if (1 == iModuleSortId) {
										// Empty when the key-name list has no entry for this
										// device and key number.
										holderCustomKey.mgCustomKey.setCustomOne(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
									} else if (2 == iModuleSortId) {
										holderCustomKey.mgCustomKey.setCustomTwo(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
									} else if (3 == iModuleSortId) {
										holderCustomKey.mgCustomKey.setCustomThree(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
									}
								} else {
									if (1 == iModuleSortId) {
										// The node number is passed only for type-2 devices with
										// more than one node. A type-2 device with 2 nodes and
										// node 1 gives getDeviceName(id, 1); a type-4 device gives
										// getDeviceName(id, 0) whatever its node number.
										holderCustomKey.mgCustomKey.setCustomOne(ToolClass.getDeviceName(iModuleDeviceId, (iModeleKdyDeviceType == 2) ? ((ToolClass.getDeviceNodesId(iModuleDeviceId) > 1) ? iModuleKeyId : 0) : 0));
									} else if (2 == iModuleSortId) {
										holderCustomKey.mgCustomKey.setCustomTwo(ToolClass.getDeviceName(iModuleDeviceId, (iModeleKdyDeviceType == 2) ? ((ToolClass.getDeviceNodesId(iModuleDeviceId) > 1) ? iModuleKeyId : 0) : 0));
									} else if (3 == iModuleSortId) {
										holderCustomKey.mgCustomKey.setCustomThree(ToolClass.getDeviceName(iModuleDeviceId, (iModeleKdyDeviceType == 2) ? ((ToolClass.getDeviceNodesId(iModuleDeviceId) > 1) ? iModuleKeyId : 0) : 0));
									}
								}
							} else if (iModuleMode == ToolClass.byteConvertInt((byte) 0x0C)) {
								// Mode 0x0C: the entry's device id is looked up with getGroupName.
								if (1 == iModuleSortId) {
									holderCustomKey.mgCustomKey.setCustomOne(ToolClass.getGroupName(iModuleDeviceId));
								} else if (2 == iModuleSortId) {
									holderCustomKey.mgCustomKey.setCustomTwo(ToolClass.getGroupName(iModuleDeviceId));
								} else if (3 == iModuleSortId) {
									holderCustomKey.mgCustomKey.setCustomThree(ToolClass.getGroupName(iModuleDeviceId));
								}
							} else if (iModuleMode == ToolClass.byteConvertInt((byte) 0x03)) {
								// Mode 0x03: the entry's device id is looked up with getSceneName.
								if (1 == iModuleSortId) {
									holderCustomKey.mgCustomKey.setCustomOne(ToolClass.getSceneName(iModuleDeviceId));
								} else if (2 == iModuleSortId) {
									holderCustomKey.mgCustomKey.setCustomTwo(ToolClass.getSceneName(iModuleDeviceId));
								} else if (3 == iModuleSortId) {
									holderCustomKey.mgCustomKey.setCustomThree(ToolClass.getSceneName(iModuleDeviceId));
								}
							}
						}
					}
					// init receives serials 1 to 3, each with device id, node number, mode and
					// state, after the labels have been set.
					holderCustomKey.mgCustomKey.init(
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1), getModuleKeyList_State(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2), getModuleKeyList_State(mSysnoId, 2),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3), getModuleKeyList_State(mSysnoId, 3));
					// Each label is colored from its own serial's device id, mode and state,
					// serial 1 for the first label, 2 for the second and 3 for the third.
					holderCustomKey.mgCustomKey.showStateColor(holderCustomKey.mgCustomKey.tvCustomOne,
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1), getModuleKeyList_State(mSysnoId, 1));
					holderCustomKey.mgCustomKey.showStateColor(holderCustomKey.mgCustomKey.tvCustomTwo,
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2), getModuleKeyList_State(mSysnoId, 2));
					holderCustomKey.mgCustomKey.showStateColor(holderCustomKey.mgCustomKey.tvCustomThree,
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3), getModuleKeyList_State(mSysnoId, 3));

					/*跳转遥控器列表-----------start*/
					holderCustomKey.mgCustomKey.layoutCustomOne.setOnLongClickListener(new View.OnLongClickListener() {
						// Long-pressing the first custom key opens the remote screen for the
						// remote key behind it. The fields live on the listener, so they keep
						// their last values between presses.
						int iRemoteId = 0;
						String cRemoteIdName = "";
						int iModuleSortId = 0;
						int iModuleDeviceId = 0;
						int iModuleKeyId = 0;
						int iModeleKdyDeviceType = 0;

						@Override
						public boolean onLongClick(View v) {
							// Every entry of this module updates the device fields, but the scan
							// stops only at an entry with serial 1 on a type-3 device, after
							// looking up that device and key in the key-name list.
							for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
								if (mSysnoId == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()) {
									iModuleSortId = MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
									iModuleDeviceId = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
									iModuleKeyId = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
									iModeleKdyDeviceType = ToolClass.getDeviceType(iModuleDeviceId);

									if (iModeleKdyDeviceType == 3) {
										if (1 == iModuleSortId) {
											// Inner scan: the first key-name entry with the same
											// device id and key number supplies the remote id and
											// name.
											for (int n = 0; n < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); n++) {
												if (iModuleDeviceId == MyArrayList.sceneCommonlyAllKeyNameList.get(n).getDeviceId() &&
														(iModuleKeyId == MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteKeyId())) {
													iRemoteId = MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteId();
													cRemoteIdName = MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteName();
													break;
												}
											}
											// Leaves the outer scan so the fields keep this
											// entry's values instead of being overwritten by later
											// entries of the module.
											break;
										}
									}
								}
							}
							/*对跳转遥控器列表的判断*/
							if ((iRemoteId > 0) && (iModuleDeviceId > 0) && (iModeleKdyDeviceType == 3)) {
								// Launch needs a found remote id, a positive device id and a
								// type-3 device in the last entry read; the extras match those
								// used by the remote row's title tap.
								mContext.startActivity(new Intent(mContext, RemoteKeyOperation.class).putExtra("remoteId", iRemoteId).putExtra("nameRemote", cRemoteIdName).putExtra("irtransId", iModuleDeviceId).putExtra("isCall", false));
							}
							// Returning true consumes the long press, so the layout does not also
							// deliver a click for it.
							return true;
						}
					});

					// Same lookup and launch as the first custom key, but for the entry with key
					// serial 2.
					holderCustomKey.mgCustomKey.layoutCustomTwo.setOnLongClickListener(new View.OnLongClickListener() {
						int iRemoteId = 0;
						String cRemoteIdName = "";
						int iModuleSortId = 0;
						int iModuleDeviceId = 0;
						int iModuleKeyId = 0;
						int iModeleKdyDeviceType = 0;

						@Override
						public boolean onLongClick(View v) {
							// Stops at an entry with serial 2 on a type-3 device; otherwise the
							// fields hold the last entry of the module.
							for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
								if (mSysnoId == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()) {
									iModuleSortId = MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
									iModuleDeviceId = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
									iModuleKeyId = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
									iModeleKdyDeviceType = ToolClass.getDeviceType(iModuleDeviceId);
									if (iModeleKdyDeviceType == 3) {
										if (2 == iModuleSortId) {
											for (int n = 0; n < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); n++) {
												if (iModuleDeviceId == MyArrayList.sceneCommonlyAllKeyNameList.get(n).getDeviceId() &&
														iModuleKeyId == MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteKeyId()) {
													iRemoteId = MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteId();
													cRemoteIdName = MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteName();
													break;
												}
											}
											break;
										}
									}
								}
							}
							/*对跳转遥控器列表的判断*/
							if ((iRemoteId > 0) && (iModuleDeviceId > 0) && (iModeleKdyDeviceType == 3)) {
								mContext.startActivity(new Intent(mContext, RemoteKeyOperation.class).putExtra("remoteId", iRemoteId).putExtra("nameRemote", cRemoteIdName).putExtra("irtransId", iModuleDeviceId).putExtra("isCall", false));
							}
							return true;
						}
					});

					// Same lookup and launch as the first custom key, but for the entry with key
					// serial 3.
					holderCustomKey.mgCustomKey.layoutCustomThree.setOnLongClickListener(new View.OnLongClickListener() {
						int iRemoteId = 0;
						String cRemoteIdName = "";
						int iModuleSortId = 0;
						int iModuleDeviceId = 0;
						int iModuleKeyId = 0;
						int iModeleKdyDeviceType = 0;

						@Override
						public boolean onLongClick(View v) {
							// Stops at an entry with serial 3 on a type-3 device; otherwise the
							// fields hold the last entry of the module.
							for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
								if (mSysnoId == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()) {
									iModuleSortId = MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
									iModuleDeviceId = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
									iModuleKeyId = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
									iModeleKdyDeviceType = ToolClass.getDeviceType(iModuleDeviceId);
									if (iModeleKdyDeviceType == 3) {
										if (3 == iModuleSortId) {
											for (int n = 0; n < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); n++) {
												if (iModuleDeviceId == MyArrayList.sceneCommonlyAllKeyNameList.get(n).getDeviceId() &&
														iModuleKeyId == MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteKeyId()) {
													iRemoteId = MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteId();
													cRemoteIdName = MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteName();
													break;
												}
											}
											break;
										}
									}
								}
							}
							/*对跳转遥控器列表的判断*/
							if ((iRemoteId > 0) && (iModuleDeviceId > 0) && (iModeleKdyDeviceType == 3)) {
								mContext.startActivity(new Intent(mContext, RemoteKeyOperation.class).putExtra("remoteId", iRemoteId).putExtra("nameRemote", cRemoteIdName).putExtra("irtransId", iModuleDeviceId).putExtra("isCall", false));
							}
							return true;
						}
					});
					/*跳转遥控器列表-----------end*/
					convertView.setTag(holderCustomKey);
					break;

				case 14:
					// Remote-key rows fall back to the custom remote string and read key serials 1
					// to 5.
					convertView = inflater.inflate(R.layout.module_remotekey_item, parent, false);
					ViewHolder_RemoteKey holderRemoteKey = new ViewHolder_RemoteKey();
					holderRemoteKey.mgRemoteKey = (ModuleGroup_RemoteKey) convertView.findViewById(R.id.Mg_RemoteKey_ModuleItem);
					holderRemoteKey.mgRemoteKey.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.customRemote_CommonlyUsed_Scene) : mModuleName);
					holderRemoteKey.mgRemoteKey.init(
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3),
							getModuleKeyList_DeviceId(mSysnoId, 4), getModuleKeyList_NodesNo(mSysnoId, 4), getModuleKeyList_Mode(mSysnoId, 4),
							getModuleKeyList_DeviceId(mSysnoId, 5), getModuleKeyList_NodesNo(mSysnoId, 5), getModuleKeyList_Mode(mSysnoId, 5));
					// The title tap goes through startModuleRemote like the other module rows.
					holderRemoteKey.mgRemoteKey.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					convertView.setTag(holderRemoteKey);
					break;

				case 15:
					convertView = inflater.inflate(R.layout.module_zlighthue_item, parent, false);
					ViewHolder_Zlighthue holderZlighthue = new ViewHolder_Zlighthue();
					holderZlighthue.mgZlighthue = (ModuleGroup_Zlighthue) convertView.findViewById(R.id.Mg_Zlighthue_ModuleItem);
					holderZlighthue.mgZlighthue.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.zlighthue_CommonlyUsed_Scene) : mModuleName);
					// Colour-light rows pass only serial 1's device id and mode, and register no
					// title listener.
					holderZlighthue.mgZlighthue.init(getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1));
					convertView.setTag(holderZlighthue);
					break;

				case 16:
					convertView = inflater.inflate(R.layout.module_zlight_item, parent, false);
					ViewHolder_Zlight holderZlight = new ViewHolder_Zlight();
					holderZlight.mgZlight = (ModuleGroup_Zlight) convertView.findViewById(R.id.Mg_Zlight_ModuleItem);
					holderZlight.mgZlight.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.zlight_CommonlyUsed_Scene) : mModuleName);
					// Plain light rows do the same with their own widget and default title.
					holderZlight.mgZlight.init(getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1));
					convertView.setTag(holderZlight);
					break;

				default:
					// Type 17 rows inflate a placeholder layout; its text view is kept in the
					// holder and nothing is bound to it.
					convertView = inflater.inflate(R.layout.module_unknown_item, parent, false);
					ViewHolder_Unknown holderUnknown = new ViewHolder_Unknown();
					holderUnknown.tvUnknown = (TextView) convertView.findViewById(R.id.Tv_Md_Switch_ModuleItem);
					convertView.setTag(holderUnknown);
			}
		} else {
			// Reuse branch: the list hands back only views created for the same type, so each tag
			// cast matches the holder built above. The steps repeat the creation branch so the
			// reused widget shows this position's data.
			switch (mType) {
				case 0:
					// The holder keeps the widget reference, so no findViewById is needed here.
					ViewHolder_Switch holderSwitch = (ViewHolder_Switch) convertView.getTag();
					holderSwitch.mdSwitch.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.deviceLableTv) : mModuleName);
					holderSwitch.mdSwitch.setOnOffName(ToolClass.getDeviceName(mDeviceId, ((ToolClass.getDeviceNodesId(mDeviceId)) > 1) ? noteNoId : 0));
					holderSwitch.mdSwitch.init(mDeviceId, noteNoId);
					break;

				case 1:
					ViewHolder_Remote holderRemote = (ViewHolder_Remote) convertView.getTag();
					holderRemote.mdRemote.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.deviceLableTv) : mModuleName);
					holderRemote.mdRemote.setOnOffName(SetSerDefinedKeyName(mDeviceId, noteNoId));
					holderRemote.mdRemote.init(mDeviceId, noteNoId);
					// A new listener replaces the old one on every rebind, so the tap uses this
					// position's device id and key number rather than those of the row the view
					// first showed.
					holderRemote.mdRemote.tvTitle.setOnClickListener(new View.OnClickListener() {
						int iRemoteId = 0;
						String cRemoteIdName = "";

						@Override
						public void onClick(View v) {
							// Same first-match scan of the key-name list as in the creation
							// branch.
							for (int i = 0; i < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); i++) {
								if ((mDeviceId == MyArrayList.sceneCommonlyAllKeyNameList
										.get(i).getDeviceId())
										&& (noteNoId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyId())) {
									iRemoteId = MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteId();
									cRemoteIdName = MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteName();
									break;
								}
							}
							/*对跳转遥控器列表的判断*/
							if((iRemoteId>0) && (mDeviceId>0)){
								// Same launch condition and extras as in the creation branch.
								mContext.startActivity(new Intent(mContext, RemoteKeyOperation.class).putExtra("remoteId", iRemoteId).putExtra("nameRemote", cRemoteIdName).putExtra("irtransId", mDeviceId).putExtra("isCall", false));
							}
						}

					});
					break;

				case 2:
					ViewHolder_PowerSwitch holderPowerSwitch = (ViewHolder_PowerSwitch) convertView.getTag();
					holderPowerSwitch.mdPowerSwitch.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.deviceLableTv) : mModuleName);
					holderPowerSwitch.mdPowerSwitch.setOnOffName(ToolClass.getDeviceName(mDeviceId, 0));
					holderPowerSwitch.mdPowerSwitch.init(mDeviceId);
					break;

				case 3:
					ViewHolder_Security holderSecurity = (ViewHolder_Security) convertView.getTag();
					holderSecurity.mdSecurity.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.deviceLableTv) : mModuleName);
					holderSecurity.mdSecurity.setDeviceName(ToolClass.getDeviceName(mDeviceId, 0));
					holderSecurity.mdSecurity.init(mDeviceId);
					break;

				case 4:
					ViewHolder_Volume holderVolume = (ViewHolder_Volume) convertView.getTag();
					holderVolume.mgVolume.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.volume_CommonlyUsed_Scene) : mModuleName);
					holderVolume.mgVolume.init(getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_DelayTime(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_DelayTime(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3));
					// Replaced on each rebind so the tap sends the current position's module
					// number.
					holderVolume.mgVolume.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					break;

				case 5:
					ViewHolder_ChannelSeekBar holderChannelSeekBar = (ViewHolder_ChannelSeekBar) convertView.getTag();
					holderChannelSeekBar.mgChannelSeekBar.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.channel_CommonlyUsed_Scene) : mModuleName);
					holderChannelSeekBar.mgChannelSeekBar.init(mContext,
							getModuleKeyList_DeviceId(mSysnoId, 4), getModuleKeyList_NodesNo(mSysnoId, 4), getModuleKeyList_DelayTime(mSysnoId, 4), getModuleKeyList_Mode(mSysnoId, 4),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3),
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2));
					// Title listeners are re-registered for the same reason in every module case
					// below that has one.
					holderChannelSeekBar.mgChannelSeekBar.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					break;

				case 6:
					ViewHolder_ChannelKey holderChannelKey = (ViewHolder_ChannelKey) convertView.getTag();
					holderChannelKey.mgChannelKey.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.channel_CommonlyUsed_Scene) : mModuleName);
					holderChannelKey.mgChannelKey.init(mContext,
							getModuleKeyList_DeviceId(mSysnoId, 4), getModuleKeyList_NodesNo(mSysnoId, 4), getModuleKeyList_DelayTime(mSysnoId, 4), getModuleKeyList_Mode(mSysnoId, 4),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3),
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2));
					holderChannelKey.mgChannelKey.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					break;

				case 7:
					ViewHolder_Curtain holderCurtain = (ViewHolder_Curtain) convertView.getTag();
					holderCurtain.mgCurtain.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.curtain_CommonlyUsed_Scene) : mModuleName);
					// Curtain rows are rebound with serial 1 only, still without a title listener.
					holderCurtain.mgCurtain.init(getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1));
					break;

				case 8:
					ViewHolder_Temperature holderTemperature = (ViewHolder_Temperature) convertView.getTag();
					holderTemperature.mgTemperature.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.temperature) : mModuleName);
					// Sysno and delay time are re-read for mSceneId on every rebind.
					holderTemperature.mgTemperature.init(getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_DelayTime(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_Sysno(mSysnoId, 1), getModuleKeyList_State(mSysnoId, 1));
					holderTemperature.mgTemperature.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					break;

				case 9:
					ViewHolder_NumberKey holderNumberKey = (ViewHolder_NumberKey) convertView.getTag();
					holderNumberKey.mgNumberKey.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.songChoice_CommonlyUsed_Scene) : mModuleName);
					holderNumberKey.mgNumberKey.init(mContext, getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_DelayTime(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1));
					holderNumberKey.mgNumberKey.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					break;

				case 10:
					ViewHolder_Microphone holderMicrophone = (ViewHolder_Microphone) convertView.getTag();
					holderMicrophone.mgMicrophone.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.microphone_CommonlyUsed_Scene) : mModuleName);
					holderMicrophone.mgMicrophone.init(
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_DelayTime(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_DelayTime(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2));
					holderMicrophone.mgMicrophone.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					break;

				case 11:
					ViewHolder_ToneKey holderToneKey = (ViewHolder_ToneKey) convertView.getTag();
					holderToneKey.mgToneKey.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.tone_CommonlyUsed_Scene) : mModuleName);
					holderToneKey.mgToneKey.init(
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3),
							getModuleKeyList_DeviceId(mSysnoId, 4), getModuleKeyList_NodesNo(mSysnoId, 4), getModuleKeyList_Mode(mSysnoId, 4),
							getModuleKeyList_DeviceId(mSysnoId, 5), getModuleKeyList_NodesNo(mSysnoId, 5), getModuleKeyList_Mode(mSysnoId, 5),
							getModuleKeyList_DeviceId(mSysnoId, 6), getModuleKeyList_NodesNo(mSysnoId, 6), getModuleKeyList_Mode(mSysnoId, 6));
					holderToneKey.mgToneKey.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					break;

				case 12:
					ViewHolder_PlayKey holderPlayKey = (ViewHolder_PlayKey) convertView.getTag();
					holderPlayKey.mgPlayKey.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.playControl_CommonlyUsed_Scene) : mModuleName);
					holderPlayKey.mgPlayKey.init(
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3),
							getModuleKeyList_DeviceId(mSysnoId, 4), getModuleKeyList_NodesNo(mSysnoId, 4), getModuleKeyList_Mode(mSysnoId, 4),
							getModuleKeyList_DeviceId(mSysnoId, 5), getModuleKeyList_NodesNo(mSysnoId, 5), getModuleKeyList_Mode(mSysnoId, 5),
							getModuleKeyList_DeviceId(mSysnoId, 6), getModuleKeyList_NodesNo(mSysnoId, 6), getModuleKeyList_Mode(mSysnoId, 6));
					holderPlayKey.mgPlayKey.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					break;

				case 13:
					ViewHolder_CustomKey holderCustomKey = (ViewHolder_CustomKey) convertView.getTag();
					holderCustomKey.mgCustomKey.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.UserDefined_CommonlyUsed_Scene) : mModuleName);
					// Labels are rebuilt from the state list for this position's module; a serial
					// with no matching entry leaves that label unchanged from its previous text.
					for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
						if (mSysnoId == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()) {
							int iModuleSortId = MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
							int iModuleDeviceId = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
							// Same per-entry fields as the creation branch: key serial, device id,
							// node number and mode.
							int iModuleKeyId = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
							int iModuleMode = MyArrayList.sceneAllModuleStateList.get(i).getMode();
							int iModeleKdyDeviceType = ToolClass.getDeviceType(iModuleDeviceId);

							if (iModuleMode == ToolClass.byteConvertInt((byte) 0x00)) {
								if (iModeleKdyDeviceType == 3) {
									if (1 == iModuleSortId) {
										holderCustomKey.mgCustomKey.setCustomOne(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
									} else if (2 == iModuleSortId) {
										holderCustomKey.mgCustomKey.setCustomTwo(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
									} else if (3 == iModuleSortId) {
										holderCustomKey.mgCustomKey.setCustomThree(SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
									}
								} else {
									if (1 == iModuleSortId) {
										holderCustomKey.mgCustomKey.setCustomOne(ToolClass.getDeviceName(iModuleDeviceId, (iModeleKdyDeviceType == 2) ? ((ToolClass.getDeviceNodesId(iModuleDeviceId) > 1) ? iModuleKeyId : 0) : 0));
									} else if (2 == iModuleSortId) {
										holderCustomKey.mgCustomKey.setCustomTwo(ToolClass.getDeviceName(iModuleDeviceId, (iModeleKdyDeviceType == 2) ? ((ToolClass.getDeviceNodesId(iModuleDeviceId) > 1) ? iModuleKeyId : 0) : 0));
									} else if (3 == iModuleSortId) {
										holderCustomKey.mgCustomKey.setCustomThree(ToolClass.getDeviceName(iModuleDeviceId, (iModeleKdyDeviceType == 2) ? ((ToolClass.getDeviceNodesId(iModuleDeviceId) > 1) ? iModuleKeyId : 0) : 0));
									}
								}
							} else if (iModuleMode == ToolClass.byteConvertInt((byte) 0x0C)) {
								if (1 == iModuleSortId) {
									holderCustomKey.mgCustomKey.setCustomOne(ToolClass.getGroupName(iModuleDeviceId));
								} else if (2 == iModuleSortId) {
									holderCustomKey.mgCustomKey.setCustomTwo(ToolClass.getGroupName(iModuleDeviceId));
								} else if (3 == iModuleSortId) {
									holderCustomKey.mgCustomKey.setCustomThree(ToolClass.getGroupName(iModuleDeviceId));
								}
							} else if (iModuleMode == ToolClass.byteConvertInt((byte) 0x03)) {
								if (1 == iModuleSortId) {
									holderCustomKey.mgCustomKey.setCustomOne(ToolClass.getSceneName(iModuleDeviceId));
								} else if (2 == iModuleSortId) {
									holderCustomKey.mgCustomKey.setCustomTwo(ToolClass.getSceneName(iModuleDeviceId));
								} else if (3 == iModuleSortId) {
									holderCustomKey.mgCustomKey.setCustomThree(ToolClass.getSceneName(iModuleDeviceId));
								}
							}
						}
					}
					// init and the three colour calls run after the labels, as in the creation
					// branch.
					holderCustomKey.mgCustomKey.init(
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1), getModuleKeyList_State(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2), getModuleKeyList_State(mSysnoId, 2),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3), getModuleKeyList_State(mSysnoId, 3));
					holderCustomKey.mgCustomKey.showStateColor(holderCustomKey.mgCustomKey.tvCustomOne,
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1), getModuleKeyList_State(mSysnoId, 1));
					holderCustomKey.mgCustomKey.showStateColor(holderCustomKey.mgCustomKey.tvCustomTwo,
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2), getModuleKeyList_State(mSysnoId, 2));
					holderCustomKey.mgCustomKey.showStateColor(holderCustomKey.mgCustomKey.tvCustomThree,
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3), getModuleKeyList_State(mSysnoId, 3));

					/*跳转遥控器列表-----------start*/
					holderCustomKey.mgCustomKey.layoutCustomOne.setOnLongClickListener(new View.OnLongClickListener() {
						// Fresh long-press listeners replace those of the previous row so they
						// capture this position's module number.
						int iRemoteId = 0;
						String cRemoteIdName = "";
						int iModuleSortId = 0;
						int iModuleDeviceId = 0;
						int iModuleKeyId = 0;
						int iModeleKdyDeviceType = 0;

						@Override
						public boolean onLongClick(View v) {
							// Same scan as the creation branch: only serial 1 on a type-3 device
							// stops it.
							for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
								if (mSysnoId == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()) {
									iModuleSortId = MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
									iModuleDeviceId = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
									iModuleKeyId = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
									iModeleKdyDeviceType = ToolClass.getDeviceType(iModuleDeviceId);

									if (iModeleKdyDeviceType == 3) {
										if (1 == iModuleSortId) {
											for (int n = 0; n < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); n++) {
												if (iModuleDeviceId == MyArrayList.sceneCommonlyAllKeyNameList.get(n).getDeviceId() &&
														(iModuleKeyId == MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteKeyId())) {
													iRemoteId = MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteId();
													cRemoteIdName = MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteName();
													break;
												}
											}
											break;
										}
									}
								}
							}
							/*对跳转遥控器列表的判断*/
							if ((iRemoteId > 0) && (iModuleDeviceId > 0) && (iModeleKdyDeviceType == 3)) {
								// Same three-part launch condition as the creation branch.
								mContext.startActivity(new Intent(mContext, RemoteKeyOperation.class).putExtra("remoteId", iRemoteId).putExtra("nameRemote", cRemoteIdName).putExtra("irtransId", iModuleDeviceId).putExtra("isCall", false));
							}
							return true;
						}
					});

					// Rebinds the second key's long press, matching serial 2.
					holderCustomKey.mgCustomKey.layoutCustomTwo.setOnLongClickListener(new View.OnLongClickListener() {
						int iRemoteId = 0;
						String cRemoteIdName = "";
						int iModuleSortId = 0;
						int iModuleDeviceId = 0;
						int iModuleKeyId = 0;
						int iModeleKdyDeviceType = 0;

						@Override
						public boolean onLongClick(View v) {
							for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
								if (mSysnoId == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()) {
									iModuleSortId = MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
									iModuleDeviceId = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
									iModuleKeyId = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
									iModeleKdyDeviceType = ToolClass.getDeviceType(iModuleDeviceId);
									if (iModeleKdyDeviceType == 3) {
										if (2 == iModuleSortId) {
											for (int n = 0; n < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); n++) {
												if (iModuleDeviceId == MyArrayList.sceneCommonlyAllKeyNameList.get(n).getDeviceId() &&
														iModuleKeyId == MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteKeyId()) {
													iRemoteId = MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteId();
													cRemoteIdName = MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteName();
													break;
												}
											}
											break;
										}
									}
								}
							}
							/*对跳转遥控器列表的判断*/
							if ((iRemoteId > 0) && (iModuleDeviceId > 0) && (iModeleKdyDeviceType == 3)) {
								mContext.startActivity(new Intent(mContext, RemoteKeyOperation.class).putExtra("remoteId", iRemoteId).putExtra("nameRemote", cRemoteIdName).putExtra("irtransId", iModuleDeviceId).putExtra("isCall", false));
							}
							return true;
						}
					});

					// Rebinds the third key's long press, matching serial 3.
					holderCustomKey.mgCustomKey.layoutCustomThree.setOnLongClickListener(new View.OnLongClickListener() {
						int iRemoteId = 0;
						String cRemoteIdName = "";
						int iModuleSortId = 0;
						int iModuleDeviceId = 0;
						int iModuleKeyId = 0;
						int iModeleKdyDeviceType = 0;

						@Override
						public boolean onLongClick(View v) {
							for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
								if (mSysnoId == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()) {
									iModuleSortId = MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
									iModuleDeviceId = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
									iModuleKeyId = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
									iModeleKdyDeviceType = ToolClass.getDeviceType(iModuleDeviceId);
									if (iModeleKdyDeviceType == 3) {
										if (3 == iModuleSortId) {
											for (int n = 0; n < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); n++) {
												if (iModuleDeviceId == MyArrayList.sceneCommonlyAllKeyNameList.get(n).getDeviceId() &&
														iModuleKeyId == MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteKeyId()) {
													iRemoteId = MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteId();
													cRemoteIdName = MyArrayList.sceneCommonlyAllKeyNameList.get(n).getRemoteName();
													break;
												}
											}
											break;
										}
									}
								}
							}
							/*对跳转遥控器列表的判断*/
							if ((iRemoteId > 0) && (iModuleDeviceId > 0) && (iModeleKdyDeviceType == 3)) {
								mContext.startActivity(new Intent(mContext, RemoteKeyOperation.class).putExtra("remoteId", iRemoteId).putExtra("nameRemote", cRemoteIdName).putExtra("irtransId", iModuleDeviceId).putExtra("isCall", false));
							}
							return true;
						}
					});
					/*跳转遥控器列表-----------end*/
					break;

				case 14:
					ViewHolder_RemoteKey holderRemoteKey = (ViewHolder_RemoteKey) convertView.getTag();
					holderRemoteKey.mgRemoteKey.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.customRemote_CommonlyUsed_Scene) : mModuleName);
					holderRemoteKey.mgRemoteKey.init(
							getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_NodesNo(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1),
							getModuleKeyList_DeviceId(mSysnoId, 2), getModuleKeyList_NodesNo(mSysnoId, 2), getModuleKeyList_Mode(mSysnoId, 2),
							getModuleKeyList_DeviceId(mSysnoId, 3), getModuleKeyList_NodesNo(mSysnoId, 3), getModuleKeyList_Mode(mSysnoId, 3),
							getModuleKeyList_DeviceId(mSysnoId, 4), getModuleKeyList_NodesNo(mSysnoId, 4), getModuleKeyList_Mode(mSysnoId, 4),
							getModuleKeyList_DeviceId(mSysnoId, 5), getModuleKeyList_NodesNo(mSysnoId, 5), getModuleKeyList_Mode(mSysnoId, 5));
					holderRemoteKey.mgRemoteKey.tvTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startModuleRemote(mSysnoId);
						}
					});
					break;

				case 15:
					ViewHolder_Zlighthue holderZlighthue = (ViewHolder_Zlighthue) convertView.getTag();
					holderZlighthue.mgZlighthue.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.zlighthue_CommonlyUsed_Scene) : mModuleName);
					// Colour-light rows re-read serial 1's device id and mode.
					holderZlighthue.mgZlighthue.init(getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1));
					break;

				case 16:
					ViewHolder_Zlight holderZlight = (ViewHolder_Zlight) convertView.getTag();
					holderZlight.mgZlight.setTitle(("".equals(mModuleName)) ? mContext.getResources().getString(R.string.zlight_CommonlyUsed_Scene) : mModuleName);
					holderZlight.mgZlight.init(getModuleKeyList_DeviceId(mSysnoId, 1), getModuleKeyList_Mode(mSysnoId, 1));
					break;

				default:
					// Nothing is rebound for unknown rows.
					ViewHolder_Unknown holderUnknown = (ViewHolder_Unknown) convertView.getTag();
			}
		}
		// Either the newly inflated view or the rebound reused one.
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// "layer" picks the branch; "deviceId" is a device id in layers 0 and 1 and a module id
		// otherwise.
		int mLayer = (Integer) ls.get(position).get("layer");
		int mDeviceId = (Integer) ls.get(position).get("deviceId");
		// layers 0 and 1 hold single devices, the rest hold modules keyed by their module id
		if ((mLayer == 0) || (mLayer == 1)) {
			// Device type 2 maps to type 0, 3 to type 1, 4 to type 2, and types accepted by
			// isNormalSecurityDevice to type 3; any other device type falls through to type 17.
			// getDeviceType is called again for each condition tested.
			if (ToolClass.getDeviceType(mDeviceId) == ToolClass.byteConvertInt((byte) 2)) {
				return 0;
			} else if (ToolClass.getDeviceType(mDeviceId) == ToolClass.byteConvertInt((byte) 3)) {
				return 1;
			} else if (ToolClass.getDeviceType(mDeviceId) == ToolClass.byteConvertInt((byte) 4)) {
				return 2;
			} else if (ToolClass.isNormalSecurityDevice(ToolClass.getDeviceType(mDeviceId))) {
				return 3;
			}
		} else {
			int sysnoType;
			// Module ids 1 to 11 map to types 4 to 14, that is, id plus 3; 19 maps to 15, 20 to
			// 16, and any other id to 17. Example: module id 7 gives type 10, the microphone
			// layout.
			switch ((Integer) ls.get(position).get("deviceId")) {
				case 1:
					sysnoType = 4;
					break;

				case 2:
					sysnoType = 5;
					break;

				case 3:
					sysnoType = 6;
					break;

				case 4:
					sysnoType = 7;
					break;

				case 5:
					sysnoType = 8;
					break;

				case 6:
					sysnoType = 9;
					break;

				case 7:
					sysnoType = 10;
					break;

				case 8:
					sysnoType = 11;
					break;

				case 9:
					sysnoType = 12;
					break;

				case 10:
					sysnoType = 13;
					break;

				case 11:
					sysnoType = 14;
					break;

				case 19:
					sysnoType = 15;
					break;

				case 20:
					sysnoType = 16;
					break;

				default:
					sysnoType = 17;
			}
			return sysnoType;
		}
		// Reached only from layers 0 and 1 when no device-type condition matched.
		return 17;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay one more than the highest type returned, 17, since the list keeps a reuse pool
		// per type and expects every type to lie in 0 to count minus 1.
		return 18;
	}

	/**
	 * 获取自定义按键名称
	 */
	private String SetSerDefinedKeyName(int mDeviceId, int mKeyId) {
		// Starts empty, so an empty string is returned when no entry matches; callers cannot tell
		// that from a key that really has an empty name.
		String cKeyName = "";
		// The first key-name entry whose device id and key number both match supplies the name;
		// the scan covers the whole list on each call.
		for (int i = 0; i < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); i++) {
			if ((mDeviceId == MyArrayList.sceneCommonlyAllKeyNameList
					.get(i).getDeviceId())
					&& (mKeyId == MyArrayList.sceneCommonlyAllKeyNameList
					.get(i).getRemoteKeyId())) {
				cKeyName = MyArrayList.sceneCommonlyAllKeyNameList.get(i)
						.getRemoteKeyName();
				break;
			}
		}
		return cKeyName;
	}

	/**
	 * 有关常用模块的各个属性获取函数
	 */
	private int getModuleKeyList_DeviceId(int commonlySysno, int keySerial) {
		// Device id of the first state entry with this module number and key serial, or 0 when
		// none exists; unlike the helpers below, this one stops at the first match.
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if ((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == commonlySysno) &&
					(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial)) {
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
				break;
			}
		}
		return iResult;
	}

	private int getModuleKeyList_NodesNo(int commonlySysno, int keySerial) {
		// Node number of the last matching entry, since the loop does not break; 0 when nothing
		// matches, which callers cannot tell from a real node 0.
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if ((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == commonlySysno) &&
					(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial)) {
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
			}
		}
		return iResult;
	}

	private int getModuleKeyList_Mode(int commonlySysno, int keySerial) {
		// Mode of the last matching entry, or 0; a missing serial therefore reads as mode 0x00.
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if ((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == commonlySysno) &&
					(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial)) {
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getMode();
			}
		}
		return iResult;
	}

	private int getModuleKeyList_State(int commonlySysno, int keySerial) {
		// State of the last matching entry, or 0.
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if ((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == commonlySysno) &&
					(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial)) {
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getState();
			}
		}
		return iResult;
	}

	private int getModuleKeyList_DelayTime(int commonlySysno, int keySerial) {
		// Delay time of the last entry that also belongs to mSceneId, or 0; entries of other
		// scenes with the same module and serial are skipped.
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if ((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == commonlySysno) &&
					(MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == mSceneId) &&
					(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial)) {
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getDelayTime();
			}
		}
		return iResult;
	}

	private int getModuleKeyList_Sysno(int commonlySysno, int keySerial) {
		// Sysno of the last entry matching module, scene and serial, or 0.
		int iResult = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if ((MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo() == commonlySysno) &&
					(MyArrayList.sceneAllModuleStateList.get(i).getSceneId() == mSceneId) &&
					(MyArrayList.sceneAllModuleStateList.get(i).getKeySerial() == keySerial)) {
				iResult = MyArrayList.sceneAllModuleStateList.get(i).getSysNo();
			}
		}
		return iResult;
	}

	/**
	 * 启动模块的"远程控制"窗口
	 */
	private void startModuleRemote(int sysnoId) {
		// Finds the first state entry of this module, stores its device id through
		// SceneOperation.setIrtransId, then sends a three-byte payload only when an entry was
		// found.
		int commonlySysnoId = 0;
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			if (sysnoId == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()) {
				// The setter is called on the class, so the device id is stored on SceneOperation
				// before the command is sent.
				SceneOperation.setIrtransId(MyArrayList.sceneAllModuleStateList.get(i).getDeviceId());
				// Equal to sysnoId whenever an entry is found, so the check below means an entry
				// exists and the module number is positive.
				commonlySysnoId = MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo();
				break;
			}
		}
		if (commonlySysnoId > 0) {
			// The module number is sent low byte first after a leading 23: 300, which is 0x012C,
			// gives the bytes 0x2C and 0x01. Only the low 16 bits of the number are sent.
			DataSend.hostManagement(true, (byte) 0, (byte) 4,
					new byte[]{23,
							(byte) (commonlySysnoId & 0x00ff), (byte) (commonlySysnoId >> 8)});
		}
	}
}
