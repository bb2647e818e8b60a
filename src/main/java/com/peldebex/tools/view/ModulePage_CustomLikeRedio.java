/*
 * Shows a row of four buttons, each bound to one stored command target, and sends that target's
 * control command when a button is pressed. init must run first. It stores a device, group or
 * scene id, a key id, a mode, an operation state and a sort serial for each button, names the
 * buttons from the shared scene lists, and colours them by state. A click passes its button's
 * stored values to sendCommand. sendCommand chooses a builder by mode and by device or group type,
 * sends the bytes through DataSend, then broadcasts the button's label, often followed by a word
 * for the resulting state. Missing ids, unsupported types and failed group sends are reported with
 * a toast.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

/**
 * A LinearLayout that holds the four buttons and their per-button command settings. The fields
 * start at zero, so a click before init fails sendCommand's id check and shows the "set key value"
 * toast, unless the target is a scene.
 */
public class ModulePage_CustomLikeRedio extends LinearLayout {
	private Button btCustomOne, btCustomTwo, btCustomThree, btCustomFour;
	/**
	 * Only entries of MyArrayList.sceneAllModuleStateList whose getCommonlySysNo equals this value
	 * are used to name the buttons in setKeyName.
	 */
	private int iSysnoCommonly = 0;
	private int iOneDeviceId = 0, iOneKeyId = 0, iOneMode = 0, iOneOperationState = 0, iOneSort = 0;
	private int iTwoDeviceId = 0, iTwoKeyId = 0, iTwoMode = 0, iTwoOperationState = 0, iTwoSort = 0;
	private int iThreeDeviceId = 0, iThreeKeyId = 0, iThreeMode = 0, iThreeOperationState = 0, iThreeSort = 0;
	private int iFourDeviceId = 0, iFourKeyId = 0, iFourMode = 0, iFourOperationState = 0, iFourSort = 0;
	/**
	 * Scratch value written by each builder from ToolClass.getDeviceOrGroupState. It is read only
	 * within the same call to build the payload and pick the status word.
	 */
	private int deviceState = 0;

	/**
	 * Only calls super. It does not inflate the layout or set up the buttons, so init and the
	 * click handlers depend on the two-argument constructor.
	 */
	public ModulePage_CustomLikeRedio(Context context) {
		super(context);
	}

	public ModulePage_CustomLikeRedio(final Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into this view itself. That must happen before initControl, whose
		// findViewById lookups search the inflated children.
		inflater.inflate(R.layout.modulepage_likeredio_memu, this);

		initControl();
		initEvent(ctx);
	}

	private void initControl() {
		// The four button ids come from the inflated layout. Later code assumes all four exist.
		this.btCustomOne = (Button) this.findViewById(R.id.Bt_One_SceneModulePageLikeRedio);
		this.btCustomTwo = (Button) this.findViewById(R.id.Bt_Two_SceneModulePageLikeRedio);
		this.btCustomThree = (Button) this.findViewById(R.id.Bt_Three_SceneModulePageLikeRedio);
		this.btCustomFour = (Button) this.findViewById(R.id.Bt_Four_SceneModulePageLikeRedio);
	}

	/**
	 * Each listener reads the button's fields when it is clicked, not when it is attached. A later
	 * init call therefore changes what an existing listener sends, without new listeners.
	 */
	private void initEvent(final Context ctx) {
		this.btCustomOne.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The button's current text becomes the status label. After init this is the name
				// set by setKeyName.
				sendCommand(ctx, iOneDeviceId, iOneKeyId, iOneMode, iOneOperationState, btCustomOne.getText()
						.toString());
			}

		});

		this.btCustomTwo.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				sendCommand(ctx, iTwoDeviceId, iTwoKeyId, iTwoMode, iTwoOperationState, btCustomTwo.getText()
						.toString());
			}

		});

		this.btCustomThree.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				sendCommand(ctx, iThreeDeviceId, iThreeKeyId, iThreeMode, iThreeOperationState, btCustomThree.getText()
						.toString());
			}

		});

		this.btCustomFour.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				sendCommand(ctx, iFourDeviceId, iFourKeyId, iFourMode, iFourOperationState, btCustomFour.getText()
						.toString());
			}

		});

	}

	/**
	 * Copies all settings, then renames and recolours the buttons. Names are set before colours,
	 * and the two do not affect each other. Call it again to rebind the page. The click listeners
	 * need no reset because they read the fields.
	 */
	public void init(int sysnoCommonly, int iOneDeviceId, int iOneKeyId, int iOneMode, int iOneOperationState,
			int iOneSort, int iTwoDeviceId, int iTwoKeyId, int iTwoMode, int iTwoOperationState, int iTwoSort,
			int iThreeDeviceId, int iThreeKeyId, int iThreeMode, int iThreeOperationState, int iThreeSort,
			int iFourDeviceId, int iFourKeyId, int iFourMode, int iFourOperationState, int iFourSort) {
		this.iSysnoCommonly = sysnoCommonly;
		this.iOneDeviceId = iOneDeviceId;
		this.iOneKeyId = iOneKeyId;
		this.iOneMode = iOneMode;
		this.iOneOperationState = iOneOperationState;
		this.iOneSort = iOneSort;
		this.iTwoDeviceId = iTwoDeviceId;
		this.iTwoKeyId = iTwoKeyId;
		this.iTwoMode = iTwoMode;
		this.iTwoOperationState = iTwoOperationState;
		this.iTwoSort = iTwoSort;
		this.iThreeDeviceId = iThreeDeviceId;
		this.iThreeKeyId = iThreeKeyId;
		this.iThreeMode = iThreeMode;
		this.iThreeOperationState = iThreeOperationState;
		this.iThreeSort = iThreeSort;
		this.iFourDeviceId = iFourDeviceId;
		this.iFourKeyId = iFourKeyId;
		this.iFourMode = iFourMode;
		this.iFourOperationState = iFourOperationState;
		this.iFourSort = iFourSort;

		// Relies on iSysnoCommonly and the four Sort values assigned just above. Calling it
		// earlier would match against the old values.
		setKeyName();

		// iOneDeviceId, iOneMode即为组,iOneOperationState即为状态
		this.showStateColor(this.btCustomOne, iOneDeviceId, iOneMode, iOneOperationState);

		// iTwoDeviceId, iTwoMode即为组,iTwoOperationState即为状态
		this.showStateColor(this.btCustomTwo, iTwoDeviceId, iTwoMode, iTwoOperationState);

		// iThreeDeviceId, iThreeMode即为组,iThreeOperationState即为状态
		this.showStateColor(this.btCustomThree, iThreeDeviceId, iThreeMode, iThreeOperationState);

		// iFourDeviceId, iFourMode即为组,iFourOperationState即为状态
		this.showStateColor(this.btCustomFour, iFourDeviceId, iFourMode, iFourOperationState);

	}

	/**
	 * @param iMode
	 *            模式,从宏定义里面取值,设备0X00,场景0X03,组0X0C
	 * @param iState
	 *            操作状态
	 */
	private void sendCommand(Context ctx, int iDeviceId, int iNoteNoId, int iMode, int iState, String cStatus) {
		// Device mode needs both a device id and a key id; group mode also checks both; scene mode
		// checks only the id. A zero triggers the "set key value" toast, and nothing is sent.
		if (iMode == ToolClass.byteConvertInt((byte) 0)) {
			if (iDeviceId == 0 || iNoteNoId == 0) {
				Utils.showToast(ctx, this.getResources().getString(R.string.setKeyValue_Toast));
			} else {
				// 根据设备的类型发送命令
				switch (ToolClass.getDeviceType(iDeviceId)) {
				case 2: // 普通开关
					sendCommand_Switch_Device(ctx, iDeviceId, iNoteNoId, iMode, iState, cStatus);
					break;
				case 3: // 红外转发器
					sendCommand_Irtrans(ctx, iDeviceId, iNoteNoId, cStatus);
					break;
				case 4: // 智能功率开关
					setCommand_PowerSwitch_Device(ctx, iDeviceId, iMode, iState, cStatus);
					break;
				case 7: // 指纹门锁
					setCommand_FingerdoorLock_Device(ctx, iDeviceId, cStatus);
					break;
				default:
					Utils.showToast(ctx, this.getResources().getString(R.string.setKeyValue_TypeError_Toast));
					break;
				}
			}
		} else if (iMode == ToolClass.byteConvertInt((byte) 12)) {
			if (iDeviceId == 0 || iNoteNoId == 0) {
				Utils.showToast(ctx, this.getResources().getString(R.string.setKeyValue_Toast));
			} else {
				// ToolClass.getDeviceGroupType is looked up again in each branch. The first match
				// wins, and isSecurityGroup is tried only after the fixed types 2, 8, 4, 11 and
				// 12.
				if (ToolClass.getDeviceGroupType(iDeviceId) == ToolClass.byteConvertInt((byte) 2)) {
					sendCommand_Switch_Group(ctx, iDeviceId, iMode, iState, cStatus);
				} else if (ToolClass.getDeviceGroupType(iDeviceId) == ToolClass
						.byteConvertInt((byte) 8)) {
					sendCommand_Controlac_Group(ctx, iDeviceId, iMode, iState, cStatus);
				} else if (ToolClass.getDeviceGroupType(iDeviceId) == ToolClass
						.byteConvertInt((byte) 4)) {
					sendCommand_Powerswitch_Group(ctx, iDeviceId, iMode, iState, cStatus);
				} else if (ToolClass.getDeviceGroupType(iDeviceId) == ToolClass
						.byteConvertInt((byte) 11)) {
					sendCommand_ZLight_Group(ctx, iDeviceId, iMode, iState, cStatus);
				} else if (ToolClass.getDeviceGroupType(iDeviceId) == ToolClass
						.byteConvertInt((byte) 12)) {
					sendCommand_ZLightHue_Group(ctx, iDeviceId, iMode, iState, cStatus);
				} else if (ToolClass.isSecurityGroup(ToolClass.getDeviceGroupType(iDeviceId))) {
					sendCommand_Security_Group(ctx, iDeviceId, iMode, iState, cStatus);
				} else {
					Utils.showToast(ctx, this.getResources().getString(R.string.setKeyValue_TypeError_Toast));
				}
			}
		} else if (iMode == ToolClass.byteConvertInt((byte) 3)) {
			if (iDeviceId == 0) {
				Utils.showToast(ctx, this.getResources().getString(R.string.setKeyValue_Toast));
			} else {
				// A scene is sent as a two-byte hostManagement payload, a fixed leading byte and
				// then the scene id. The status is broadcast with no state suffix.
				DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] { 6, (byte) iDeviceId });
				this.sendStatus(ctx, cStatus);
			}
		} else {
			// Any mode other than 0, 12 or 3 shows the type-error toast and sends nothing.
			Utils.showToast(ctx, this.getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
	}

	private void sendCommand_Irtrans(Context ctx, int iDeviceId, int iNoteNoId, String cStatus) {
		// 判断是否合并红外转发器
		if (ToolClass.getDeviceNodesId(iDeviceId) == 2) {
			// Eight-byte frame. Bytes 6 and 7 are never assigned and stay zero from array
			// initialisation.
			byte cControl[] = new byte[8];
			cControl[0] = 26;
			cControl[1] = (byte) iDeviceId;
			cControl[2] = 0x01;
			// The key id is split low byte first. For example, 300 (0x012C) becomes 0x2C, then
			// 0x01. Ids above 65535 lose their upper bits.
			cControl[3] = (byte) (iNoteNoId & 0xFF);
			cControl[4] = (byte) (iNoteNoId >> 8);
			cControl[5] = 0x01;
			DataSend.hostManagement(false, (byte) 0, (byte) 4, cControl);
		} else {
			byte cControl[] = new byte[2];
			cControl[0] = (byte) (iNoteNoId & 0xFF);
			cControl[1] = (byte) (iNoteNoId >> 8);
			DataSend.deviceManagement((byte) iDeviceId, (byte) 0x05, cControl); // 编号5:红外转发器
		}

		// Broadcast in both branches, with the plain label and no state word.
		this.sendStatus(ctx, cStatus);
	}

	/**
	 * 普通开关设备类控制
	 * 
	 * @param iState
	 *            普通开关动作状态
	 */
	private void sendCommand_Switch_Device(Context ctx, int iDeviceId, int iNoteNoId, int iMode, int iState,
			String cStatus) {
		// The state is derived from the mode, the device type and the stored operation state. It
		// is stored in the shared deviceState field.
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceType(iDeviceId), iState);
		// One byte per node from 1 to 6, and only the pressed node carries the state. For example,
		// key 3 with state 2 gives {0,0,2,0,0,0}. A key id outside 1–6 sends all zeros.
		byte cControl[] = { (byte) ((iNoteNoId == 1) ? deviceState : 0x00), (byte) ((iNoteNoId == 2) ? deviceState : 0x00),
				(byte) ((iNoteNoId == 3) ? deviceState : 0x00), (byte) ((iNoteNoId == 4) ? deviceState : 0x00),
				(byte) ((iNoteNoId == 5) ? deviceState : 0x00), (byte) ((iNoteNoId == 6) ? deviceState : 0x00) };
		DataSend.deviceManagement((byte) iDeviceId, (byte) 0x02, cControl); // 编号2:普通开关

		// States 1, 2 and 3 broadcast the label with the close, open or flip word. Any other state
		// sends the command but broadcasts nothing.
		switch (deviceState) {
		case 1:
			this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.close));
			break;
		case 2:
			this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.open));
			break;
		case 3:
			this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.flip));
			break;
		default:
			break;
		}
	}

	/**
	 * 智能功率开关设备类控制
	 * 
	 * @param iMode
	 *            模式,从宏定义里面取值,设备0X00,场景0X03,组0X0C
	 * @param iState
	 *            操作状态（模式为设备时）
	 */
	private void setCommand_PowerSwitch_Device(Context ctx, int iDeviceId, int iMode, int iState, String cStatus) {
		// This builder works only in device mode. sendCommand reaches it only from the device-mode
		// branch, so any other mode shows the type-error toast.
		if (iMode == ToolClass.byteConvertInt((byte) 0)) {
			deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceType(iDeviceId), iState);
			// Unlike the switch device, the payload is a single state byte with no per-node
			// positions.
			byte cControl[] = { (byte) deviceState };
			DataSend.deviceManagement((byte) iDeviceId, (byte) 0x02, cControl); // 编号2:普通开关,智能功率开关定位为普通开关(控制码共用一个地址)
			switch (deviceState) {
			case 1:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.close));
				break;
			case 2:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.open));
				break;
			case 3:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		} else {
			Utils.showToast(ctx, this.getResources().getString(R.string.setKeyValue_TypeError_Toast));
		}
	}

	/**
	 * The door lock command carries no state or key, only the device id after a fixed leading
	 * byte. The label is broadcast unchanged.
	 */
	private void setCommand_FingerdoorLock_Device(Context ctx, int iDeviceId, String cStatus) {
		/** 门锁开启先设置等待时间，服务里面计时 */
		SendWaiting.RunTime(ctx);
		// Runs after SendWaiting.RunTime, so the wait timer is already counting when the command
		// goes out.
		DataSend.hostManagement(false, (byte) 0, (byte) 2, new byte[] { 0x15,
				(byte) iDeviceId });
		this.sendStatus(ctx, cStatus);
	}

	/***************************** 发送组命令命令 *****************************/
	private void sendCommand_Switch_Group(Context ctx, int iDeviceId, int iMode, int iState, String cStatus) {
		// Group builders derive the state from the group type instead of the device type. They
		// wrap the send in try/catch, so a thrown exception shows the send-failed toast and skips
		// the status broadcast.
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceGroupType(iDeviceId), iState);
		// Eleven-byte frame. After the fixed header and group id, the same state byte is repeated
		// six times. The other group frames carry it once.
		byte cControl[] = { 5, (byte) iDeviceId, 2, 2, 6, (byte) deviceState,
				(byte) deviceState, (byte) deviceState, (byte) deviceState, (byte) deviceState, (byte) deviceState };
		try {
			DataSend.hostManagement(false, (byte) 0, (byte) 12, cControl);
			switch (deviceState) {
			case 1:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.close));
				break;
			case 2:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.open));
				break;
			case 3:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.showToast(ctx, this.getResources().getString(R.string.sendCommandFailed));
		}
	}

	/**
	 * Air-conditioner-style group. It uses the same 1/2/3 state numbers as the switch group but
	 * different status words: open, stop, close.
	 */
	private void sendCommand_Controlac_Group(Context ctx, int iDeviceId, int iMode, int iState, String cStatus) {
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceGroupType(iDeviceId), iState);

		// Six-byte frame with the group id in the second byte and the state last. Only the third
		// byte differs from the power-switch group frame.
		byte cControl[] = { 5, (byte) iDeviceId, 8, 2, 1, (byte) deviceState };
		try {
			DataSend.hostManagement(false, (byte) 0, (byte) 12, cControl);
			switch (deviceState) {
			case 1:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.stateOpen_Controlac));
				break;
			case 2:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.stateStop_Controlac));
				break;
			case 3:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.stateClose_Controlac));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.showToast(ctx, this.getResources().getString(R.string.sendCommandFailed));
		}
	}

	private void sendCommand_Powerswitch_Group(Context ctx, int iDeviceId, int iMode, int iState, String cStatus) {
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceGroupType(iDeviceId), iState);
		// Same layout as the frame above, with 4 in the third byte.
		byte cControl[] = { 5, (byte) iDeviceId, 4, 2, 1, (byte) deviceState };
		try {
			DataSend.hostManagement(false, (byte) 0, (byte) 12, cControl);
			switch (deviceState) {
			case 1:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.close));
				break;
			case 2:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.open));
				break;
			case 3:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.showToast(ctx, this.getResources().getString(R.string.sendCommandFailed));
		}
	}

	/**
	 * Here the state words are keyed 0, 1, 2 instead of 1, 2, 3. For example, state 0 broadcasts
	 * the close word, and state 3 broadcasts nothing.
	 */
	private void sendCommand_ZLight_Group(Context ctx, int iDeviceId, int iMode, int iState, String cStatus) {
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceGroupType(iDeviceId), iState);
		// Seven-byte frame with two fixed bytes before the state. It matches the hue-group frame
		// except for the third byte.
		byte cControl[] = { 5, (byte) iDeviceId, 11, 2, 2, 1, (byte) deviceState };
		try {
			DataSend.hostManagement(false, (byte) 0, (byte) 12, cControl);
			switch (deviceState) {
			case 0:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.close));
				break;
			case 1:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.open));
				break;
			case 2:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.showToast(ctx, this.getResources().getString(R.string.sendCommandFailed));
		}
	}

	/**
	 * Same flow and state keys as sendCommand_ZLight_Group. Only the group-type byte in the frame
	 * differs.
	 */
	private void sendCommand_ZLightHue_Group(Context ctx, int iDeviceId, int iMode, int iState, String cStatus) {
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceGroupType(iDeviceId), iState);
		byte cControl[] = { 5, (byte) iDeviceId, 12, 2, 2, 1, (byte) deviceState };
		try {
			DataSend.hostManagement(false, (byte) 0, (byte) 12, cControl);
			switch (deviceState) {
			case 0:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.close));
				break;
			case 1:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.open));
				break;
			case 2:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.showToast(ctx, this.getResources().getString(R.string.sendCommandFailed));
		}
	}

	/**
	 * Covers every group type that ToolClass.isSecurityGroup accepts. States 0, 1 and 2 map to
	 * disarm, arm and flip words.
	 */
	private void sendCommand_Security_Group(Context ctx, int iDeviceId, int iMode, int iState, String cStatus) {
		deviceState = ToolClass.getDeviceOrGroupState(iMode, ToolClass.getDeviceGroupType(iDeviceId), iState);
		// The frame's third byte is the group's own type, looked up at send time, rather than a
		// fixed value.
		byte cControl[] = { 5, (byte) iDeviceId, (byte) ToolClass.getDeviceGroupType(iDeviceId),
				2, 1, (byte) deviceState };
		try {
			DataSend.hostManagement(false, (byte) 0, (byte) 12, cControl);
			switch (deviceState) {
			case 0:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.cancelDefense));
				break;
			case 1:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.setDefense));
				break;
			case 2:
				this.sendStatus(ctx, cStatus + "-" + this.getResources().getString(R.string.flip));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Utils.showToast(ctx, this.getResources().getString(R.string.sendCommandFailed));
		}
	}

	/**
	 * 状态对应的颜色
	 * 
	 * @param iMode
	 *            模式,从宏定义里面取值,设备类型0X00,场景类型0X03,组0X0C
	 * @param iState
	 *            开关控制类型
	 */
	public void showStateColor(Button btCustom, int iDeviceId, int iMode, int iState) {
		// Public so callers can recolour a single button. Device mode colours only by state: 1
		// green, 2 red, anything else white. Scene mode and any other mode leave the colour
		// unchanged.
		if (iMode == ToolClass.byteConvertInt((byte) 0)) {
			switch (iState) {
			case 1:
				btCustom.setTextColor(this.getResources().getColor(R.color.green));
				break;
			case 2:
				btCustom.setTextColor(this.getResources().getColor(R.color.red));
				break;
			default:
				btCustom.setTextColor(this.getResources().getColor(R.color.white));
				break;
			}
		} else if (iMode == ToolClass.byteConvertInt((byte) 12)) {
			// In group mode the colour depends on both the group type and the state.
			int iDeviceType = ToolClass.getDeviceGroupType(iDeviceId);
			switch (iState) {
			// For state 0 only group type 8 turns green. Every other type is white.
			case 0:
				if (iDeviceType == ToolClass.byteConvertInt((byte) 8)) {
					btCustom.setTextColor(this.getResources().getColor(R.color.green));
				} else if (iDeviceType == ToolClass.byteConvertInt((byte) 11)
						|| iDeviceType == ToolClass.byteConvertInt((byte) 12)
						|| iDeviceType == ToolClass.byteConvertInt((byte) 4)
						|| ToolClass.isSecurityGroup(iDeviceType)) {
					btCustom.setTextColor(this.getResources().getColor(R.color.white));
				} else {
					btCustom.setTextColor(this.getResources().getColor(R.color.white));
				}
				break;
			case 1:
				// For state 1, types 2, 11, 12, 4 and security groups are green, while type 8 is
				// white. For example, type 8 goes green at state 0 and white at state 1.
				if (iDeviceType == ToolClass.byteConvertInt((byte) 2)) {
					btCustom.setTextColor(this.getResources().getColor(R.color.green));
				} else if (iDeviceType == ToolClass.byteConvertInt((byte) 8)) {
					btCustom.setTextColor(this.getResources().getColor(R.color.white));
				} else if (iDeviceType == ToolClass.byteConvertInt((byte) 11)
						|| iDeviceType == ToolClass.byteConvertInt((byte) 12)
						|| iDeviceType == ToolClass.byteConvertInt((byte) 4)
						|| ToolClass.isSecurityGroup(iDeviceType)) {
					btCustom.setTextColor(this.getResources().getColor(R.color.green));
				} else {
					btCustom.setTextColor(this.getResources().getColor(R.color.white));
				}
				break;
			case 2:
				// For state 2, types 2 and 8, plus types 11, 12, 4 and security groups, turn red.
				// Any other type is white.
				if (iDeviceType == ToolClass.byteConvertInt((byte) 2)
						|| iDeviceType == ToolClass.byteConvertInt((byte) 8)) {
					btCustom.setTextColor(this.getResources().getColor(R.color.red));
				} else if (iDeviceType == ToolClass.byteConvertInt((byte) 11)
						|| iDeviceType == ToolClass.byteConvertInt((byte) 12)
						|| iDeviceType == ToolClass.byteConvertInt((byte) 4)
						|| ToolClass.isSecurityGroup(iDeviceType)) {
					btCustom.setTextColor(this.getResources().getColor(R.color.red));
				} else {
					btCustom.setTextColor(this.getResources().getColor(R.color.white));
				}
				break;
			default:
				btCustom.setTextColor(this.getResources().getColor(R.color.white));
				break;
			}
		}
	}

	/**
	 * Scans the shared module-state list and names each button whose Sort equals an entry's key
	 * serial. A button with no matching entry keeps its current text. If two buttons share a Sort
	 * value, only the first in order One to Four is named.
	 */
	private void setKeyName() {
		int iModuleSortId = 0;
		int iModuleDeviceId = 0;
		int iModuleKeyId = 0;
		int iModuleMode = 0; // 模式,从宏定义里面取值,设备0X00,场景0X03,组0X0C
		int iModeleKdyDeviceType = 0;

		/** 设定一个模式下所有按键的名称 */
		for (int i = 0; i < ArrayListLength.getSceneAllModuleStateListLength(); i++) {
			// Entries belonging to other pages are skipped by comparing their commonly-used system
			// number with iSysnoCommonly.
			if (this.iSysnoCommonly == MyArrayList.sceneAllModuleStateList.get(i).getCommonlySysNo()) {
				iModuleSortId = MyArrayList.sceneAllModuleStateList.get(i).getKeySerial();
				iModuleDeviceId = MyArrayList.sceneAllModuleStateList.get(i).getDeviceId();
				iModuleKeyId = MyArrayList.sceneAllModuleStateList.get(i).getNodesNo();
				iModuleMode = MyArrayList.sceneAllModuleStateList.get(i).getMode();
				iModeleKdyDeviceType = ToolClass.getDeviceType(iModuleDeviceId);
				/** 命令的模式为设备类型时,iModuleDeviceId即为ID,iModuleKeyId即为相应的按键编号 */
				if (iModuleMode == ToolClass.byteConvertInt((byte) 0)) {
					// Infrared targets take their names from the user-defined remote key list
					// rather than from the device name.
					if (iModeleKdyDeviceType == ToolClass.byteConvertInt((byte) 3)) {
						/** 红外转发器 */
						if (this.iOneSort == iModuleSortId) {
							this.btCustomOne.setText(this.SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						} else if (this.iTwoSort == iModuleSortId) {
							this.btCustomTwo.setText(this.SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						} else if (this.iThreeSort == iModuleSortId) {
							this.btCustomThree.setText(this.SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						} else if (this.iFourSort == iModuleSortId) {
							this.btCustomFour.setText(this.SetSerDefinedKeyName(iModuleDeviceId, iModuleKeyId));
						}
					} else { /** 不是红外转发器 */
						if (this.iOneSort == iModuleSortId) {
							// For a switch-type device with more than one node, the key id is
							// passed so the name can identify the node. Every other device passes
							// 0. For example, a switch with 3 nodes and key 2 passes 2, and a
							// single-node switch passes 0.
							this.btCustomOne.setText(ToolClass.getDeviceName(iModuleDeviceId,
									(iModeleKdyDeviceType == ToolClass.byteConvertInt((byte) 2)) ? ((ToolClass
											.getDeviceNodesId(iModuleDeviceId) > 0x01) ? iModuleKeyId : 0)
											: 0));
						} else if (this.iTwoSort == iModuleSortId) {
							this.btCustomTwo.setText(ToolClass.getDeviceName(iModuleDeviceId,
									(iModeleKdyDeviceType == ToolClass.byteConvertInt((byte) 2)) ? ((ToolClass
											.getDeviceNodesId(iModuleDeviceId) > 0x01) ? iModuleKeyId : 0)
											: 0));
						} else if (this.iThreeSort == iModuleSortId) {
							this.btCustomThree.setText(ToolClass.getDeviceName(iModuleDeviceId,
									(iModeleKdyDeviceType == ToolClass.byteConvertInt((byte) 2)) ? ((ToolClass
											.getDeviceNodesId(iModuleDeviceId) > 0x01) ? iModuleKeyId : 0)
											: 0));
						} else if (this.iFourSort == iModuleSortId) {
							this.btCustomFour.setText(ToolClass.getDeviceName(iModuleDeviceId,
									(iModeleKdyDeviceType == ToolClass.byteConvertInt((byte) 2)) ? ((ToolClass
											.getDeviceNodesId(iModuleDeviceId) > 0x01) ? iModuleKeyId : 0)
											: 0));
						}
					}
				} else if (iModuleMode == ToolClass.byteConvertInt((byte) 12)) {
					/** 命令模式为组,iModuleDeviceId即为对应的ID */
					if (this.iOneSort == iModuleSortId) {
						// Group mode names the button from the group id. Scene mode, below, uses
						// the scene name in the same way.
						this.btCustomOne.setText(ToolClass.getGroupName(iModuleDeviceId));
					} else if (this.iTwoSort == iModuleSortId) {
						this.btCustomTwo.setText(ToolClass.getGroupName(iModuleDeviceId));
					} else if (this.iThreeSort == iModuleSortId) {
						this.btCustomThree.setText(ToolClass.getGroupName(iModuleDeviceId));
					} else if (this.iFourSort == iModuleSortId) {
						this.btCustomFour.setText(ToolClass.getGroupName(iModuleDeviceId));
					}
				} else if (iModuleMode == ToolClass.byteConvertInt((byte) 3)) {
					/** 命令模式为场景,iModuleDeviceId即为对应的ID */
					if (this.iOneSort == iModuleSortId) {
						this.btCustomOne.setText(ToolClass.getSceneName(iModuleDeviceId));
					} else if (this.iTwoSort == iModuleSortId) {
						this.btCustomTwo.setText(ToolClass.getSceneName(iModuleDeviceId));
					} else if (this.iThreeSort == iModuleSortId) {
						this.btCustomThree.setText(ToolClass.getSceneName(iModuleDeviceId));
					} else if (this.iFourSort == iModuleSortId) {
						this.btCustomFour.setText(ToolClass.getSceneName(iModuleDeviceId));
					}
				}
			}
		}
	}

	/**
	 * Receivers registered for this action get the label through the "Broadcast_Status" extra. The
	 * builders call it only after their send call has returned.
	 */
	private void sendStatus(Context ctx, String cStatus) {
		Intent intent = new Intent("com.ka.action.SCENE_MODULEPAGE_GUESTROOM_ACTION").putExtra("Broadcast_Status",
				cStatus);
		ctx.sendBroadcast(intent);
	}

	// 自定义键名,有可能为空值
	private String SetSerDefinedKeyName(int mDeviceId, int mKeyId) {
		// Stays empty when no remote key entry matches. The caller still sets it as the button
		// text, so the button ends up blank.
		String cKeyName = "";

		for (int i = 0; i < ArrayListLength.getSceneCommonlyAllKeyNameListLength(); i++) {
			// 如果相同发射机编号及发射机按键相同
			if (mDeviceId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getDeviceId()
					&& mKeyId == MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyId()) {
				cKeyName = MyArrayList.sceneCommonlyAllKeyNameList.get(i).getRemoteKeyName();
				break;
			}
		}
		return cKeyName;
	}
}
