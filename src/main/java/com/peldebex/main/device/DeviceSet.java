/*
 * Lists the devices held in MyArrayList.deviceList, filtered to one device mode picked in a
 * gallery strip, and lets the user rename, re-icon, delete, locate or configure each device.
 * Tapping a row stores its id in mDeviceId and opens a menu dialog whose buttons depend on the
 * device type and point count; most actions send a byte frame through DataSend and show
 * SendWaiting until a broadcast answers. Settings run in two steps: the menu sends a request with
 * getDeviceInformationData, and the inner receiver opens the matching dialog when
 * Broadcast_DeviceInformationList arrives. The receiver reads mDeviceId at that moment, so the row
 * tap must come first. The same receiver rebuilds the list on refresh broadcasts and ends the
 * pull-to-refresh wait by clearing isWait.
 */
package com.peldebex.main.device;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.electrical.PowerswitchSet;
import com.peldebex.main.device.electrical.RemoteListSet;
import com.peldebex.main.device.electrical.WrListSet;
import com.peldebex.main.device.integrated.IndoorsetSet;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.tools.gallery.GalleryFlow;
import com.peldebex.tools.gallery.ImageAdapterDevice;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitImageArray;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.AlarmNotification;
import com.peldebex.tools.view.RefreshListView;
import com.peldebex.tools.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The receiver is registered in onCreate and unregistered in onDestroy, so broadcasts reach this
 * screen only between those two calls. State shared across dialogs, list callbacks and the
 * receiver lives in the fields below.
 */
public class DeviceSet extends BaseActivity {
	/**
	 * The receiver's filter matches only this action, so broadcasts meant for this screen must be
	 * sent with this exact string.
	 */
	public static final String DEVICE_SET_ACTION = "com.ka.action.DEVICE_SET_ACTION";
	/**
	 * Device mode currently shown, from 1 to 6. The gallery sets it to its position plus one, and
	 * loadArrayList keeps only devices whose getDeviceMode equals it. The default of 1 matches
	 * gallery position 0, which onCreate selects.
	 */
	private int mDisplayType = 1;
	/**
	 * Id of the device whose row was last tapped. Menu handlers, the settings dialogs and the
	 * broadcast receiver all read it after the tap. A second tap before a reply arrives therefore
	 * changes which device the pending reply is applied to.
	 */
	private int mDeviceId = 0;
	/**
	 * Delay choices for up to six nodes, stored as spinner positions 0 to 9. The delay dialog's
	 * Enter handler writes them, and saveDelayDeviceInformation reads them again when
	 * Broadcast_DelayClose arrives, so they must be set before that broadcast.
	 */
	private int mDelayStateOne = 0;
	private int mDelayStateTwo = 0;
	private int mDelayStateThree = 0;
	private int mDelayStateFour = 0;
	private int mDelayStateFive = 0;
	private int mDelayStateSix = 0;
	/**
	 * Serial settings held as spinner positions: rate 0 to 4, data bits 0 to 1, stop bit 0 to 1,
	 * parity 0 to 2. The comm dialog writes them, and setCommDeviceInformation reuses them after
	 * Broadcast_CommSetSuccess.
	 */
	private int mCommState = 0;
	private int mDataBitsState = 0;
	private int mStopBitState = 0;
	private int mCheckBitState = 0;
	/**
	 * Volatile because the receiver clears it on the main thread while the refresh AsyncTask polls
	 * it on a background thread. Without volatile the loop might not see the change and would run
	 * until its cycle limit.
	 */
	private volatile boolean isWait = true;
	/**
	 * Filled from the password dialog on each Enter press; they live across clicks only as fields.
	 */
	private String cOldPassWord = "";
	private String cNewPassWord = "";
	private String cConfirmNewPassWord = "";
	/**
	 * One-based index of the chosen icon within arrayImagesIcon. setIconDialog starts it at the
	 * device's current icon, and a grid tap replaces it.
	 */
	private int mIcon = 0;
	private LinearLayout layoutTheme = null;
	private LinearLayout layoutOne = null;
	private LinearLayout layoutTwo = null;
	private LinearLayout layoutThree = null;
	private LinearLayout layoutFour = null;
	private LinearLayout layoutFive = null;
	private LinearLayout layoutSix = null;
	private LinearLayout layoutSeven = null;
	private LinearLayout layoutEight = null;
	private Button btHome = null;
	private Button btAlarm = null;
	private Button btCancel = null;
	private Button btEnter = null;
	private EditText etMaster = null;
	private EditText etOne = null;
	private EditText etTwo = null;
	private EditText etThree = null;
	private EditText etFour = null;
	private EditText etFive = null;
	private EditText etSix = null;
	private EditText etSeven = null;
	private EditText etEight = null;
	private RefreshListView lv = null;
	private GalleryFlow gf = null;
	/**
	 * Icon resource ids for the current device mode, chosen by setIconDialog and read through
	 * getImage and getImageLength.
	 */
	private int[] arrayImagesIcon = null;
	/**
	 * Rows of the device list, one map per shown device. Keys hold ids, type, point count, icon,
	 * raw node values (stateValue…), display texts (state…), names (name…) and area. loadArrayList
	 * clears and refills it in place, so the adapter and the row click see the same list object.
	 */
	private ArrayList<HashMap<String, Object>> arrayListDevice = new ArrayList<HashMap<String, Object>>();
	/**
	 * Adapter for the main list; created once in loadAdapter and refreshed through
	 * ToolClass.refreshBaseAdapter whenever the rows are rebuilt.
	 */
	private BaseAdapter adapterDevice = null;
	private BaseAdapter adapterIcon = null;
	private ArrayAdapter<String> adapterState = null;
	private ArrayAdapter<String> adapterDeviceUnit = null;
	private ArrayAdapter<String> adapterShowUnit = null;
	private ArrayAdapter<String> adapterPersonnel = null;
	private ArrayAdapter<String> adapterComm = null;
	private ArrayAdapter<String> adapterDataBits = null;
	private ArrayAdapter<String> adapterStopBit = null;
	private ArrayAdapter<String> adapterCheckBit = null;
	private ArrayAdapter<String> adapterWarner = null;
	/**
	 * Receiver instance kept so onDestroy can unregister the same object that onCreate registered.
	 */
	private BroadcastReceiverDeviceSet ReceiverDeviceSet = null;
	/**
	 * Dialogs are fields so their button handlers, and for commSetDialog the broadcast receiver,
	 * can dismiss them after the method that built them has returned.
	 */
	private AlertDialog setDialog = null;
	private AlertDialog reNameDialog = null;
	private AlertDialog confirmDialog = null;
	private AlertDialog delayCloseDialog = null;
	private AlertDialog pwdDialog = null;
	private AlertDialog healthSetDialog = null;
	private AlertDialog commSetDialog = null;
	private AlertDialog iconDialog = null;
	private AlertDialog warnerDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Content view must be set before initView looks up views by id, or every findViewById
		// would return null.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.device_manage);
		// Registers this activity with the app-wide ExitApplication list, so code that closes the
		// app can finish it as well.
		ExitApplication.getInstance().addActivity(this);
		// initView runs before initEvent because initEvent attaches listeners to the views that
		// initView looks up.
		initView();
		initEvent();
		// The gallery gets one image per device mode, with its length supplied by
		// ToolClass.getDeviceImageLength; its selected position drives mDisplayType through the
		// listener set in initEvent.
		gf.setAdapter(new ImageAdapterDevice(DeviceSet.this,
				ToolClass.getDeviceImageLength()));
		gf.setSelection(0, true);
		gf.setAnimationDuration(1000);
		loadAdapter();
		// The receiver is created after loadAdapter, so adapterDevice already exists when a
		// refresh broadcast asks for it to be redrawn.
		ReceiverDeviceSet = new BroadcastReceiverDeviceSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_SET_ACTION);
		// From Android 13 (API 33) a context-registered receiver must declare whether it is
		// exported. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(ReceiverDeviceSet, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Before API 33 the receiver is instead guarded by a permission, and only senders
			// holding the app's BROADCAST permission are delivered.
			registerReceiver(ReceiverDeviceSet, filter, Manifest.permission.BROADCAST, null);
		}
	}

	private void initView() {
		// Only the header, the buttons, the gallery and the list come from the layout; dialog
		// views are looked up later in each dialog's window.
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceManage);
		btHome = (Button) findViewById(R.id.Bt_Home_DeviceManage);
		btAlarm = (Button) findViewById(R.id.Bt_Alarm_DeviceManage);
		gf = (GalleryFlow) findViewById(R.id.Gallery_DeviceManage);
		lv = (RefreshListView) findViewById(R.id.Lv_RefreshListView_DeviceManage);
		// Theme background is read through ToolClass.readBitmapDrawable rather than set from the
		// layout.
		layoutTheme.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.theme));
		// Binds the alarm button to AlarmNotification and shows its current state; onRestart
		// repeats both calls so the state is current after returning from another screen.
		AlarmNotification.initView(this, btAlarm);
		AlarmNotification.getViewStatus();
	}

	private void initEvent() {
		// A row tap captures the row's data in final locals, then builds the per-device menu. Each
		// menu button either opens another screen, opens a dialog, or sends a request, and then
		// dismisses the menu.
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row index into arrayListDevice is the clicked position minus one; clicking
				// position 1 reads the first map.
				final int position = arg2 - 1;
				// Stored in the field, not a local, because later handlers and the broadcast
				// receiver read mDeviceId after this callback returns.
				mDeviceId = (Integer) arrayListDevice.get(position).get("id");
				final int oicDeviceMode = (Integer) arrayListDevice.get(
						position).get("deviceMode");
				final int oicDeviceType = (Integer) arrayListDevice.get(
						position).get("deviceType");
				final int oicPointCount = (Integer) arrayListDevice.get(
						position).get("pointCount");
				final int oicIconId = (Integer) arrayListDevice.get(position)
						.get("iconId");
				// Names are copied at tap time and handed to setRenameDialog, so the rename form
				// shows the names as they were when the row was tapped.
				final String oicDeviceName = arrayListDevice.get(position)
						.get("nameMaster").toString().trim();
				final String cDeveiceNameOne = arrayListDevice.get(position)
						.get("nameOne").toString().trim();
				final String cDeveiceNameTwo = arrayListDevice.get(position)
						.get("nameTwo").toString().trim();
				final String cDeveiceNameThree = arrayListDevice.get(position)
						.get("nameThree").toString().trim();
				final String cDeveiceNameFour = arrayListDevice.get(position)
						.get("nameFour").toString().trim();
				final String cDeveiceNameFive = arrayListDevice.get(position)
						.get("nameFive").toString().trim();
				final String cDeveiceNameSix = arrayListDevice.get(position)
						.get("nameSix").toString().trim();
				final String cDeveiceNameSeven = arrayListDevice.get(position)
						.get("nameSeven").toString().trim();
				final String cDeveiceNameEight = arrayListDevice.get(position)
						.get("nameEight").toString().trim();
				// A new menu dialog is built on every tap. The content view is set on the window
				// after show(), when the dialog's window is already set up, and every button below
				// is found in that window.
				setDialog = new AlertDialog.Builder(DeviceSet.this).create();
				setDialog.setCanceledOnTouchOutside(false);
				setDialog.show();
				// The rest of the handler depends on the window's views existing, so it must
				// follow setContentView.
				setDialog.getWindow().setContentView(R.layout.menu_device_set);
				final Button btTeleinstruction = (Button) setDialog.getWindow()
						.findViewById(R.id.Bt_RemoteCommand_DeviceSetMenu);
				// The remote-command button is wired only for types accepted by
				// isTeleinstructionMasterDevice and is hidden for the rest. Type 3 with two points
				// can make it visible again further down with a different label and handler.
				if (ToolClass.isTeleinstructionMasterDevice(oicDeviceType)) {
					btTeleinstruction.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Every branch opens UserCommandListSet with the same id and name;
							// only the deviceNodes extra differs. Types 6, 17, 18 and 19 pass 2,
							// type 22 passes 14, and every other type passes its own point count.
							switch (oicDeviceType) {
							case 6:
								startActivity(new Intent(DeviceSet.this,
										UserCommandListSet.class).putExtra(
										"deviceId", mDeviceId).putExtra(
										"deviceNodes", 2).putExtra("deviceName",
										oicDeviceName));
								setDialog.dismiss();
								break;
							case 17:
								startActivity(new Intent(DeviceSet.this,
										UserCommandListSet.class).putExtra(
										"deviceId", mDeviceId).putExtra(
										"deviceNodes", 2).putExtra("deviceName",
										oicDeviceName));
								setDialog.dismiss();
								break;
							case 18:
								startActivity(new Intent(DeviceSet.this,
										UserCommandListSet.class).putExtra(
										"deviceId", mDeviceId).putExtra(
										"deviceNodes", 2).putExtra("deviceName",
										oicDeviceName));
								setDialog.dismiss();
								break;
							case 19:
								startActivity(new Intent(DeviceSet.this,
										UserCommandListSet.class).putExtra(
										"deviceId", mDeviceId).putExtra(
										"deviceNodes", 2).putExtra("deviceName",
										oicDeviceName));
								setDialog.dismiss();
								break;
							// Type 22 sends 14 as deviceNodes regardless of the row's pointCount.
							case 22:
								startActivity(new Intent(DeviceSet.this,
										UserCommandListSet.class).putExtra(
										"deviceId", mDeviceId).putExtra(
										"deviceNodes", 14).putExtra(
										"deviceName", oicDeviceName));
								setDialog.dismiss();
								break;
							// For a type not listed, e.g. a type whose pointCount is 4, the screen
							// receives deviceNodes 4.
							default:
								startActivity(new Intent(DeviceSet.this,
										UserCommandListSet.class).putExtra(
										"deviceId", mDeviceId).putExtra(
										"deviceNodes", oicPointCount).putExtra(
										"deviceName", oicDeviceName));
								setDialog.dismiss();
								break;
							}
						}
					});
				} else {
					btTeleinstruction.setVisibility(View.GONE);
				}
				// Rename is offered for every device; it hands all nine captured names and the
				// point count to setRenameDialog, which decides which fields to show.
				setDialog.getWindow()
						.findViewById(R.id.Bt_Rename_DeviceSetMenu)
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								setRenameDialog(mDeviceId, oicDeviceName,
										cDeveiceNameOne, cDeveiceNameTwo,
										cDeveiceNameThree, cDeveiceNameFour,
										cDeveiceNameFive, cDeveiceNameSix,
										cDeveiceNameSeven, cDeveiceNameEight,
										oicPointCount);
								setDialog.dismiss();
							}
						});
				// Icon choice depends on the device mode, because the mode selects which image
				// array the grid shows.
				setDialog.getWindow()
						.findViewById(R.id.Bt_ChangeIcon_DeviceSetMenu)
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								setIconDialog(oicDeviceMode, mDeviceId,
										oicIconId);
								setDialog.dismiss();
							}
						});
				// The Set button is relabelled and wired per device type. Types accepted by
				// isDeviceMenuSet but missing from the switch keep the layout's label and get no
				// listener.
				final Button btSet = (Button) setDialog.getWindow()
						.findViewById(R.id.Bt_set_DeviceSetMenu);
				// Types rejected by isDeviceMenuSet hide the Set button entirely.
				if (ToolClass.isDeviceMenuSet(oicDeviceType)) {
					switch (oicDeviceType) {
					// Type 2 asks for the device's stored settings with type byte 1. The delay
					// dialog is not opened here but by the receiver once
					// Broadcast_DeviceInformationList arrives.
					case 2:
						btSet.setText(R.string.delayClose);
						btSet.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								getDeviceInformationData(mDeviceId, 1);
								setDialog.dismiss();
							}
						});
						break;
					// Type 3 opens the remote list screen with the irtrans-named extras that
					// RemoteListSet reads.
					case 3:
						btSet.setText(R.string.remoteSettingBt);
						btSet.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								startActivity(new Intent(DeviceSet.this,
										RemoteListSet.class).putExtra(
										"irtransId", mDeviceId).putExtra(
										"nameIrtrans", oicDeviceName).putExtra(
										"deviceNodes", oicPointCount));
								setDialog.dismiss();
							}
						});
						// With exactly two points, the remote-command button is reused as a
						// comm-settings button. The serial dialog then opens from the receiver
						// after the info request with type byte 0 is answered.
						if (oicPointCount == 2) {
							btTeleinstruction.setVisibility(View.VISIBLE);
							btTeleinstruction
									.setText(R.string.commSettingBt);
							btTeleinstruction
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											getDeviceInformationData(
													mDeviceId, 0);
											setDialog.dismiss();
										}
									});
						}
						break;
					// Type 4 keeps the default Set label and opens the power switch screen with id
					// and name.
					case 4:
						btSet.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								startActivity(new Intent(DeviceSet.this,
										PowerswitchSet.class).putExtra(
										"deviceId", mDeviceId).putExtra(
										"deviceName", oicDeviceName));
								setDialog.dismiss();
							}
						});
						break;
					// Type 7 turns Set into a password change for this device.
					case 7:
						btSet.setText(R.string.deviceListMenu_ChangePassWord);
						btSet.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								setEditPwdDialog(mDeviceId);
								setDialog.dismiss();
							}
						});
						break;
					// Type 9 passes the point count under the key "nodes" rather than
					// "deviceNodes".
					case 9:
						btSet.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								startActivity(new Intent(DeviceSet.this,
										WrListSet.class).putExtra("deviceId",
										mDeviceId).putExtra("nodes",
										oicPointCount));
								setDialog.dismiss();
							}
						});
						break;
					// Type 10 opens IndoorsetSet with the device id and name.
					case 10:
						btSet.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								startActivity(new Intent(DeviceSet.this,
										IndoorsetSet.class).putExtra(
										"deviceId", mDeviceId).putExtra(
										"deviceName", oicDeviceName));
								setDialog.dismiss();
							}
						});
						break;
					// Type 20 requests stored settings with type byte 0; the receiver then opens
					// the alarm-time dialog.
					case 20:
						btSet.setText(R.string.Warner_AlarmTime);
						btSet.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								getDeviceInformationData(mDeviceId, 0);
								setDialog.dismiss();
							}
						});
						break;
					// Types 23 to 25 first fetch the health user list. The receiver answers
					// Broadcast_UserInformation with an info request, and the info reply opens the
					// parameter dialog, so three round trips happen before the dialog shows.
					case 23:
					case 24:
					case 25:
						btSet.setText(R.string.parameterSettings);
						btSet.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								getHealthUserList();
								setDialog.dismiss();
							}
						});
						break;
					}
				} else {
					btSet.setVisibility(View.GONE);
				}
				// The operation log needs a gateway version code of at least 10.
				setDialog.getWindow()
						.findViewById(R.id.Bt_OperationLog_DeviceSetMenu)
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// Below that version only a toast appears, made of two messages
								// joined by a comma, and no screen opens; the menu is dismissed in
								// both cases.
								if (DB_UserPermissionsList.getVersionCode() < 10) {
									Utils.showToast(
											DeviceSet.this,
											new StringBuilder()
													.append(getResources()
															.getString(
																	R.string.hostVersionNotSupported_Toast))
													.append(",")
													.append(getResources()
															.getString(
																	R.string.gatewayVersionIsLow_Toast))
													.toString());
								} else {
									startActivity(new Intent(DeviceSet.this,
											DeviceLogList.class).putExtra(
											"deviceId", mDeviceId));
								}
								setDialog.dismiss();
							}
						});
				// Find device sends command 3 with a single zero byte and does not show
				// SendWaiting, so no wait dialog is left open for a reply.
				setDialog.getWindow()
						.findViewById(R.id.Bt_FindDevice_DeviceSetMenu)
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// The (byte) cast keeps only the low eight bits of the id; an id
								// of 300 would be sent as 44.
								DataSend.deviceManagement((byte) mDeviceId,
										(byte) 3, new byte[1]);
								setDialog.dismiss();
							}
						});
				// Delete does not send directly; it goes through setConfirmDialog, which sends
				// only after a second confirmation.
				setDialog.getWindow()
						.findViewById(R.id.Bt_delete_DeviceSetMenu)
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								setConfirmDialog(mDeviceId);
								setDialog.dismiss();
							}
						});
				setDialog.getWindow()
						.findViewById(R.id.Bt_cancel_DeviceSetMenu)
						.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								setDialog.dismiss();
							}
						});
			}
		});
		// Pull-to-refresh sends a list request on a background thread, then polls isWait until the
		// receiver clears it on Broadcast_DownloadRefresh or the cycle limit passes. It sleeps
		// once per cycle, so a count of 30 with a 100 ms interval gives up after about 3 seconds.
		lv.setonRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params) {
						// Reset before the request goes out, so a clear from an earlier download
						// cannot end this wait at once.
						isWait = true;
						getDeviceList();
						int i = 0;
						// The counter break is the only exit when no reply arrives;
						// InitSystem.WAIT_CYCLECOUNT_NORMAL bounds the number of sleeps.
						while (isWait) {
							i++;
							if (i > InitSystem.WAIT_CYCLECOUNT_NORMAL)
								break;
							try {
								Thread.sleep(InitSystem.WAIT_INTERVAL_TIME);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// onPostExecute runs on the UI thread, which is where the list header may
						// be reset.
						lv.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});
		// Gallery positions 0 to 5 map to display types 1 to 6. Each rebuilds the rows for that
		// mode and redraws the list; any other position leaves the previous list in place.
		gf.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				switch (position) {
				case 0:
					mDisplayType = 1;
					loadArrayList();
					ToolClass.refreshBaseAdapter(adapterDevice);
					break;
				case 1:
					mDisplayType = 2;
					loadArrayList();
					ToolClass.refreshBaseAdapter(adapterDevice);
					break;
				case 2:
					mDisplayType = 3;
					loadArrayList();
					ToolClass.refreshBaseAdapter(adapterDevice);
					break;
				case 3:
					mDisplayType = 4;
					loadArrayList();
					ToolClass.refreshBaseAdapter(adapterDevice);
					break;
				case 4:
					mDisplayType = 5;
					loadArrayList();
					ToolClass.refreshBaseAdapter(adapterDevice);
					break;
				case 5:
					mDisplayType = 6;
					loadArrayList();
					ToolClass.refreshBaseAdapter(adapterDevice);
					break;
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Home simply finishes this activity.
		btHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Opening messages first clears the alarm badge state, so the button no longer shows an
		// alert after the user has looked.
		btAlarm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlarmNotification.setViewStatus(false);
				startActivity(new Intent(DeviceSet.this, MessageList.class));
			}
		});
	}

	/**
	 * Rebuilds arrayListDevice from the shared device list, keeping only devices whose mode equals
	 * mDisplayType. Online devices get node texts from getDeviceNodeStateName; others get a single
	 * not-online text. The rows are then sorted by device type, and the caller must redraw the
	 * adapter.
	 */
	private void loadArrayList() {
		// Cleared in place rather than replaced, because adapterDevice and the row click hold this
		// same list object.
		arrayListDevice.clear();
		for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// This local shadows the mDeviceId field, so building rows never changes the selected
			// device.
			final int mDeviceId = MyArrayList.deviceList.get(i).getDeviceId();
			final int mDeviceType = MyArrayList.deviceList
					.get(i).getDeviceType();
			final int mNodes = MyArrayList.deviceList
					.get(i).getDeviceNodes();
			// Devices of other modes are skipped; an empty mode leaves an empty list.
			if (MyArrayList.deviceList.get(i).getDeviceMode() == mDisplayType) {
				map.put("id", mDeviceId);
				map.put("deviceMode", MyArrayList.deviceList.get(i)
						.getDeviceMode());
				map.put("deviceType", MyArrayList.deviceList.get(i)
						.getDeviceType());
				map.put("pointCount", MyArrayList.deviceList.get(i)
						.getDeviceNodes());
				map.put("iconId", MyArrayList.deviceList.get(i).getDeviceIcon());
				// The icon resource depends on mode, type, chosen icon index and point count
				// together.
				map.put("icon", ToolClass.getDeviceIcon(
						MyArrayList.deviceList.get(i).getDeviceMode(),
						MyArrayList.deviceList.get(i).getDeviceType(),
						MyArrayList.deviceList.get(i).getDeviceIcon(),
						MyArrayList.deviceList.get(i).getDeviceNodes()));
				map.put("online", MyArrayList.deviceList.get(i)
						.getDeviceOnline());
				// Raw node values are kept as Integers beside the texts because getView colours
				// type 21 rows and computes type 5 readings from them.
				map.put("stateValueOne", MyArrayList.deviceList.get(i)
						.getNodesData1());
				map.put("stateValueTwo", MyArrayList.deviceList.get(i)
						.getNodesData2());
				map.put("stateValueThree", MyArrayList.deviceList.get(i)
						.getNodesData3());
				map.put("stateValueFour", MyArrayList.deviceList.get(i)
						.getNodesData4());
				map.put("stateValueFive", MyArrayList.deviceList.get(i)
						.getNodesData5());
				map.put("stateValueSix", MyArrayList.deviceList.get(i)
						.getNodesData6());
				map.put("stateValueSeven", MyArrayList.deviceList.get(i)
						.getNodesData7());
				map.put("stateValueEight", MyArrayList.deviceList.get(i)
						.getNodesData8());
				// Name index 0 is the device itself and 1 to 8 are its nodes; getView and the
				// rename dialog both read these keys.
				map.put("nameMaster",
						ToolClass.getDeviceName(mDeviceId, 0));
				map.put("nameOne",
						ToolClass.getDeviceName(mDeviceId, 1));
				map.put("nameTwo",
						ToolClass.getDeviceName(mDeviceId, 2));
				map.put("nameThree",
						ToolClass.getDeviceName(mDeviceId, 3));
				map.put("nameFour",
						ToolClass.getDeviceName(mDeviceId, 4));
				map.put("nameFive",
						ToolClass.getDeviceName(mDeviceId, 5));
				map.put("nameSix",
						ToolClass.getDeviceName(mDeviceId, 6));
				map.put("nameSeven",
						ToolClass.getDeviceName(mDeviceId, 7));
				map.put("nameEight",
						ToolClass.getDeviceName(mDeviceId, 8));
				// Only an online value of exactly 1 counts as online; any other value takes the
				// offline branch.
				if (MyArrayList.deviceList.get(i).getDeviceOnline() == 1) {
					map.put("state", MyArrayList.deviceList.get(i)
							.getDeviceState());
					map.put("stateOne",
							ToolClass.getDeviceNodeStateName(
									1,
									mDeviceType,
									MyArrayList.deviceList.get(i).getNodesData1(),
									mNodes));
					map.put("stateTwo",
							ToolClass.getDeviceNodeStateName(
									2,
									mDeviceType,
									MyArrayList.deviceList.get(i).getNodesData2(),
									mNodes));
					map.put("stateThree",
							ToolClass.getDeviceNodeStateName(
									3,
									mDeviceType,
									MyArrayList.deviceList.get(i).getNodesData3(),
									mNodes));
					map.put("stateFour", ToolClass
							.getDeviceNodeStateName(
									4,
									mDeviceType,
									MyArrayList.deviceList.get(i)
											.getNodesData4(), mNodes));
					map.put("stateFive", ToolClass
							.getDeviceNodeStateName(
									5,
									mDeviceType,
									MyArrayList.deviceList.get(i)
											.getNodesData5(), mNodes));
					map.put("stateSix", ToolClass.getDeviceNodeStateName(
							6,
							mDeviceType, MyArrayList.deviceList.get(i)
									.getNodesData6(), mNodes));
					map.put("stateSeven", ToolClass
							.getDeviceNodeStateName(
									7,
									mDeviceType,
									MyArrayList.deviceList.get(i)
											.getNodesData7(), mNodes));
					map.put("stateEight", ToolClass
							.getDeviceNodeStateName(
									8,
									mDeviceType,
									MyArrayList.deviceList.get(i)
											.getNodesData8(), mNodes));
				} else {
					// Offline rows show the not-online text in the first slot and blanks
					// elsewhere. getView recognises that text when choosing the red colour.
					map.put("state", 0);
					map.put("stateOne",
							getResources().getString(R.string.notOnline));
					map.put("stateTwo", "");
					map.put("stateThree", "");
					map.put("stateFour", "");
					map.put("stateFive", "");
					map.put("stateSix", "");
					map.put("stateSeven", "");
					map.put("stateEight", "");
				}
				// Area is looked up by the device's area id and shown under the row.
				map.put("area", ToolClass.getAreaName(MyArrayList.deviceList
						.get(i).getDeviceArea()));
				arrayListDevice.add(map);
			}
		}

		// Rows are ordered by the deviceType key. If the comparator throws, a toast appears and
		// the rows already collected stay in the list.
		try {
			Collections.sort(arrayListDevice, ToolClass
					.getComparator("deviceType"));
		} catch (Exception e) {
			System.out.println(e);
			Utils.showToast(DeviceSet.this, getResources().getString(
					R.string.nodeSortFailure_Toast));
		}
	}

	/**
	 * Builds the rows once and then the list adapter; all later updates go through loadArrayList
	 * plus a redraw of this adapter.
	 */
	private void loadAdapter() {
		loadArrayList();
		// The adapter reads arrayListDevice directly, so its count and rows follow every rebuild.
		adapterDevice = new BaseAdapter() {
			public int getCount() {
				return arrayListDevice.size();
			}

			// getItem and getItemId are unused by the click handler, which indexes arrayListDevice
			// itself.
			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			// Reuses recycled rows through a ViewHolder stored as the view's tag, then fills texts
			// and colours from the row's map.
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder = null;
				// A recycled view already carries a holder from its first inflation.
				if (view != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(DeviceSet.this).inflate(
							R.layout.item_device, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) view
							.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster = (TextView) view
							.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne = (TextView) view
							.findViewById(R.id.deviceItemStateOneTv);
					holder.itemViewTwo = (TextView) view
							.findViewById(R.id.deviceItemStateTwoTv);
					holder.itemViewThree = (TextView) view
							.findViewById(R.id.deviceItemStateThreeTv);
					holder.itemViewFour = (TextView) view
							.findViewById(R.id.deviceItemStateFourTv);
					holder.itemViewFive = (TextView) view
							.findViewById(R.id.deviceItemStateFiveTv);
					holder.itemViewSix = (TextView) view
							.findViewById(R.id.deviceItemStateSixTv);
					holder.itemViewSeven = (TextView) view
							.findViewById(R.id.deviceItemStateSevenTv);
					holder.itemViewEight = (TextView) view
							.findViewById(R.id.deviceItemStateEightTv);
					holder.itemArea = (TextView) view
							.findViewById(R.id.deviceItemAreaTv);
					view.setTag(holder);
				}
				// The icon value is a drawable resource id chosen in loadArrayList.
				holder.ivDevice.setImageDrawable(ToolClass
						.readBitmapDrawable((Integer) arrayListDevice.get(
								position).get("icon")));
				holder.itemNameMaster.setText(arrayListDevice.get(position)
						.get("nameMaster").toString().trim());
				holder.itemViewOne.setText(arrayListDevice.get(position)
						.get("stateOne").toString().trim());
				holder.itemViewTwo.setText(arrayListDevice.get(position)
						.get("stateTwo").toString().trim());
				holder.itemViewThree.setText(arrayListDevice.get(position)
						.get("stateThree").toString().trim());
				holder.itemViewFour.setText(arrayListDevice.get(position)
						.get("stateFour").toString().trim());
				holder.itemViewFive.setText(arrayListDevice.get(position)
						.get("stateFive").toString().trim());
				holder.itemViewSix.setText(arrayListDevice.get(position)
						.get("stateSix").toString().trim());
				holder.itemViewSeven.setText(arrayListDevice.get(position)
						.get("stateSeven").toString().trim());
				holder.itemViewEight.setText(arrayListDevice.get(position)
						.get("stateEight").toString().trim());
				holder.itemArea.setText(arrayListDevice.get(position)
						.get("area").toString().trim());
				// Raw values are read for every row, though only types 21 and 5 use them below.
				int iDeviceType = (Integer) arrayListDevice.get(position).get(
						"deviceType");
				int iStateValueOne = (Integer) arrayListDevice.get(position)
						.get("stateValueOne");
				int iStateValueTwo = (Integer) arrayListDevice.get(position)
						.get("stateValueTwo");
				int iStateValueThree = (Integer) arrayListDevice.get(position)
						.get("stateValueThree");
				int iStateValueFour = (Integer) arrayListDevice.get(position)
						.get("stateValueFour");
				int iStateValueFive = (Integer) arrayListDevice.get(position)
						.get("stateValueFive");
				int iStateValueSix = (Integer) arrayListDevice.get(position)
						.get("stateValueSix");
				int iStateValueSeven = (Integer) arrayListDevice.get(position)
						.get("stateValueSeven");
				int iStateValueEight = (Integer) arrayListDevice.get(position)
						.get("stateValueEight");
				// Localised strings are fetched so the colour rules can compare them with the text
				// just placed in each view.
				String cUnonline = getResources()
						.getString(R.string.notOnline);
				String cAlarm = getResources().getString(R.string.alarm);
				String cDefense = getResources()
						.getString(R.string.setDefense);
				String cSwitchOn = getResources().getString(R.string.open);
				String cClosebt = getResources().getString(R.string.closeBt);
				// Colours are chosen by comparing the shown texts with these strings, so they
				// follow whatever getDeviceNodeStateName returned. For type 2, an "open" text is
				// green, the not-online text in the first slot is red, and all else uses
				// enableColor, for slots one to six.
				if (iDeviceType == ToolClass
						.byteConvertInt((byte) 2)) {
					if (cSwitchOn.equals(holder.itemViewOne.getText()
							.toString().trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.green));
					else if (cUnonline.equals(holder.itemViewOne.getText()
							.toString().trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					else
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.enableColor));
					if (cSwitchOn.equals(holder.itemViewTwo.getText().toString()
							.trim()))
						holder.itemViewTwo.setTextColor(getResources().getColor(
								R.color.green));
					else
						holder.itemViewTwo.setTextColor(getResources().getColor(
								R.color.enableColor));
					if (cSwitchOn.equals(holder.itemViewThree.getText()
							.toString().trim()))
						holder.itemViewThree.setTextColor(getResources()
								.getColor(R.color.green));
					else
						holder.itemViewThree.setTextColor(getResources()
								.getColor(R.color.enableColor));
					if (cSwitchOn.equals(holder.itemViewFour.getText()
							.toString().trim()))
						holder.itemViewFour.setTextColor(getResources()
								.getColor(R.color.green));
					else
						holder.itemViewFour.setTextColor(getResources()
								.getColor(R.color.enableColor));
					if (cSwitchOn.equals(holder.itemViewFive.getText()
							.toString().trim()))
						holder.itemViewFive.setTextColor(getResources()
								.getColor(R.color.green));
					else
						holder.itemViewFive.setTextColor(getResources()
								.getColor(R.color.enableColor));
					if (cSwitchOn.equals(holder.itemViewSix.getText()
							.toString().trim()))
						holder.itemViewSix.setTextColor(getResources()
								.getColor(R.color.green));
					else
						holder.itemViewSix.setTextColor(getResources()
								.getColor(R.color.enableColor));

				} else if (iDeviceType == ToolClass
						.byteConvertInt((byte) 11)) {
					// Types 11 and 12 colour only the first slot: open green, not-online red,
					// otherwise enableColor.
					if (cSwitchOn.equals(holder.itemViewOne.getText()
							.toString().trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.green));
					else if (cUnonline.equals(holder.itemViewOne.getText()
							.toString().trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					else
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.enableColor));
				} else if (iDeviceType == ToolClass
						.byteConvertInt((byte) 12)) {
					if (cSwitchOn.equals(holder.itemViewOne.getText()
							.toString().trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.green));
					else if (cUnonline.equals(holder.itemViewOne.getText()
							.toString().trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					else
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.enableColor));
				} else if (iDeviceType == ToolClass
						.byteConvertInt((byte) 4)) {
					// Type 4 uses its own powered-in text as the green state.
					String cPowerSwitchOn = getResources().getString(
							R.string.powerSwitchPowerIn);
					if (cPowerSwitchOn.equals(holder.itemViewOne.getText()
							.toString().trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.green));
					else if (cUnonline.equals(holder.itemViewOne.getText()
							.toString().trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					else
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.enableColor));
				} else if (iDeviceType == ToolClass
						.byteConvertInt((byte) 8)) {
					// Type 8 uses its own open text as the green state.
					String cControlacOpen = getResources().getString(
							R.string.stateOpen_Controlac);
					if (cControlacOpen.equals(holder.itemViewOne.getText()
							.toString().trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.green));
					else if (cUnonline.equals(holder.itemViewOne.getText()
							.toString().trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					else
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.enableColor));
				} else if (iDeviceType == ToolClass
						.byteConvertInt((byte) 7)) {
					// Type 7 shows the alarm text in green, unlike the security types below, which
					// show an alarm in red.
					if (cAlarm.equals(holder.itemViewOne.getText().toString()
							.trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.green));
					else if (cUnonline.equals(holder.itemViewOne.getText()
							.toString().trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					else
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.enableColor));
				} else if (ToolClass.isSecurityDevice(iDeviceType)) {
					// Security types: not online is red. Otherwise the first slot is green when
					// armed, and the second slot turns red on the alarm text.
					if (cUnonline.equals(holder.itemViewOne.getText()
							.toString().trim())) {
						// 未上线
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						if (cDefense.equals(holder.itemViewOne.getText()
								.toString().trim()))// 设防状态
							holder.itemViewOne.setTextColor(getResources()
									.getColor(R.color.green));
						else
							holder.itemViewOne.setTextColor(getResources()
									.getColor(R.color.enableColor));
						if (cAlarm.equals(holder.itemViewTwo.getText().toString()
								.trim()))// 报警状态
							holder.itemViewTwo.setTextColor(getResources()
									.getColor(R.color.red));
						else
							holder.itemViewTwo.setTextColor(getResources()
									.getColor(R.color.enableColor));
					}
				} else if (iDeviceType == ToolClass
						.byteConvertInt((byte) 21)) {
					// Type 21 is coloured from raw node values rather than texts: a value of 1 is
					// red and any other value is green, for all eight slots.
					if (cUnonline.equals(holder.itemViewOne.getText().toString()
							.trim())) {
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						// Example: stateValueOne of 1 makes slot one red, while 0 or 2 make it
						// green.
						if (iStateValueOne == 1)
							holder.itemViewOne.setTextColor(getResources()
									.getColor(R.color.red));
						else
							holder.itemViewOne.setTextColor(getResources()
									.getColor(R.color.green));
						if (iStateValueTwo == 1)
							holder.itemViewTwo.setTextColor(getResources()
									.getColor(R.color.red));
						else
							holder.itemViewTwo.setTextColor(getResources()
									.getColor(R.color.green));
						if (iStateValueThree == 1)
							holder.itemViewThree.setTextColor(getResources()
									.getColor(R.color.red));
						else
							holder.itemViewThree.setTextColor(getResources()
									.getColor(R.color.green));
						if (iStateValueFour == 1)
							holder.itemViewFour.setTextColor(getResources()
									.getColor(R.color.red));
						else
							holder.itemViewFour.setTextColor(getResources()
									.getColor(R.color.green));
						if (iStateValueFive == 1)
							holder.itemViewFive.setTextColor(getResources()
									.getColor(R.color.red));
						else
							holder.itemViewFive.setTextColor(getResources()
									.getColor(R.color.green));
						if (iStateValueSix == 1)
							holder.itemViewSix.setTextColor(getResources()
									.getColor(R.color.red));
						else
							holder.itemViewSix.setTextColor(getResources()
									.getColor(R.color.green));
						if (iStateValueSeven == 1)
							holder.itemViewSeven.setTextColor(getResources()
									.getColor(R.color.red));
						else
							holder.itemViewSeven.setTextColor(getResources()
									.getColor(R.color.green));
						if (iStateValueEight == 1)
							holder.itemViewEight.setTextColor(getResources()
									.getColor(R.color.red));
						else
							holder.itemViewEight.setTextColor(getResources()
									.getColor(R.color.green));
					}
				} else if (iDeviceType == ToolClass
						.byteConvertInt((byte) 5)) {
					// Type 5 replaces the first two texts with readings: temperature from node
					// values one and two, and humidity from values three and four, each followed
					// by its unit string, both in green.
					if (cUnonline.equals(holder.itemViewOne.getText().toString()
							.trim())) {
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.green));
						holder.itemViewTwo.setTextColor(getResources().getColor(
								R.color.green));
						// setText here overwrites the text that loadArrayList produced for these
						// two slots.
						holder.itemViewOne.setText(new StringBuilder()
								.append(ToolClass.getTemperature(
										iStateValueOne, iStateValueTwo))
								.append(getResources().getString(
										R.string.centigradeCodeUnit))
								.toString());
						holder.itemViewTwo.setText(new StringBuilder()
								.append(ToolClass.getHumidity(iStateValueThree,
										iStateValueFour))
								.append(getResources().getString(
										R.string.humidityUnit)).toString());
					}
				} else if (iDeviceType == ToolClass
						.byteConvertInt((byte) 30)) {
					// Type 30 shows red for not online or alarm, and green otherwise.
					if (cUnonline.equals(holder.itemViewOne.getText().toString()
							.trim())) {
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					} else if (cAlarm.equals(holder.itemViewOne.getText()
							.toString().trim())) {
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.green));
					}
				} else if (iDeviceType == ToolClass
						.byteConvertInt((byte) 31)) {
					// Type 31 shows the close text in green; any other online text is red.
					if (cUnonline.equals(holder.itemViewOne.getText().toString()
							.trim())) {
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					} else if (cClosebt.equals(holder.itemViewOne.getText()
							.toString().trim())) {
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.green));
					} else {
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					}
				} else {
					// Any other type marks not online in red and paints all eight slots in
					// enableColor otherwise.
					if (cUnonline.equals(holder.itemViewOne.getText().toString()
							.trim()))
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.red));
					else {
						holder.itemViewOne.setTextColor(getResources().getColor(
								R.color.enableColor));
						holder.itemViewTwo.setTextColor(getResources().getColor(
								R.color.enableColor));
						holder.itemViewThree.setTextColor(getResources()
								.getColor(R.color.enableColor));
						holder.itemViewFour.setTextColor(getResources()
								.getColor(R.color.enableColor));
						holder.itemViewFive.setTextColor(getResources()
								.getColor(R.color.enableColor));
						holder.itemViewSix.setTextColor(getResources()
								.getColor(R.color.enableColor));
						holder.itemViewSeven.setTextColor(getResources()
								.getColor(R.color.enableColor));
						holder.itemViewEight.setTextColor(getResources()
								.getColor(R.color.enableColor));
					}
				}
				// The same view object comes back for reuse; its tag still holds the holder.
				return view;
			}
		};
		// Attaching the adapter here means rows appear as soon as onCreate finishes.
		lv.setAdapter(adapterDevice);
	}

	/**
	 * Shows a grid of icons for the device's mode and sends the chosen one-based index in a frame
	 * [4, device id, icon] when Enter is pressed. Cancel sends nothing.
	 */
	private void setIconDialog(int mode, final int deviceid, final int iconid) {
		// Modes 1 to 6 each select their image array; any other mode falls back to the lighting
		// images.
		switch (mode) {
		case 1:
			arrayImagesIcon = InitImageArray.LightingImages;
			break;
		case 2:
			arrayImagesIcon = InitImageArray.ElectricalImages;
			break;
		case 3:
			arrayImagesIcon = InitImageArray.SafetyImages;
			break;
		case 4:
			arrayImagesIcon = InitImageArray.EnviromentalImages;
			break;
		case 5:
			arrayImagesIcon = InitImageArray.HealthImages;
			break;
		case 6:
			arrayImagesIcon = InitImageArray.IntegratedImages;
			break;
		default:
			arrayImagesIcon = InitImageArray.LightingImages;
			break;
		}
		// The pick starts at the device's current icon, so OK without a tap keeps it.
		mIcon = iconid;
		// The icon dialog borrows the rename layout, hides its text field and shows its grid
		// instead.
		iconDialog = new AlertDialog.Builder(DeviceSet.this).create();
		iconDialog.setCanceledOnTouchOutside(false);
		iconDialog.show();
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no editable view at build time;
		// clearing it lets edit fields in the custom content open the soft keyboard.
		iconDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// The content view is set after show(), so the views below are looked up in the window
		// after that.
		iconDialog.getWindow().setContentView(R.layout.menu_edit_name);
		((TextView) iconDialog.getWindow().findViewById(
				R.id.Tv_edit_name_menu)).setText(R.string.editIcon);
		((EditText) iconDialog.getWindow().findViewById(
				R.id.Et_editname_edit_name_menu)).setVisibility(View.GONE);
		// The grid is hidden in the layout by default and shown only for icon choice.
		GridView gvIcon = (GridView) iconDialog.getWindow().findViewById(
				R.id.Gv_ChangeIcon_EditNameMenu);
		gvIcon.setVisibility(View.VISIBLE);
		adapterIcon = new BaseAdapter() {
			// Array entry 0 is never shown: an array of 10 gives 9 cells, drawing entries 1 to 9.
			// A null array gives a length of 0 and therefore a count of -1.
			public int getCount() {
				return getImageLength() - 1;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			// Shares the list's ViewHolder but fills only ivDevice.
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder = null;
				if (view != null) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(DeviceSet.this).inflate(
							R.layout.single_image, null);
					holder = new ViewHolder();
					holder.ivDevice = (ImageView) view
							.findViewById(R.id.Iv_SingleImage);
					view.setTag(holder);
				}
				holder.ivDevice.setAdjustViewBounds(true);
				holder.ivDevice.setPadding(3, 3, 3, 3);
				// Cell position p draws array entry p + 1, matching the one-based index stored in
				// mIcon.
				holder.ivDevice.setImageDrawable(ToolClass
						.readBitmapDrawable(getImage(position + 1)));
				// The device's current icon is shaded: with iconid 3, the cell at position 2 gets
				// the background.
				if (position + 1 == iconid)
					holder.ivDevice
							.setBackgroundResource(R.color.hui);
				return view;
			}
		};
		gvIcon.setAdapter(adapterIcon);
		// A tap only records the choice; nothing is sent until Enter. Tapping position 4 sets
		// mIcon to 5.
		gvIcon.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				mIcon = position + 1;
			}
		});
		iconDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						iconDialog.dismiss();
					}
				});
		iconDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// SendWaiting starts before the send and is ended by a later broadcast
						// such as Broadcast_DownloadRefresh or Broadcast_Msg.
						SendWaiting.RunTime(DeviceSet.this);
						// The frame uses the field mDeviceId, which the row tap set to the same id
						// passed in as deviceid.
						DataSend.hostManagement(
								false,
								(byte) 0,
								(byte) 2,
								new byte[] {
										4,
										(byte) mDeviceId, (byte) mIcon });
						iconDialog.dismiss();
					}
				});
	}

	/**
	 * Returns 0 instead of throwing when arrayImagesIcon has not been set.
	 */
	private int getImageLength() {
		int iResult = 0;
		try {
			iResult = arrayImagesIcon.length;
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * Returns 0 for an index outside the array or a missing array, so the grid draws that cell
	 * with resource id 0.
	 */
	private int getImage(int iId) {
		int iResult = 0;
		try {
			iResult = arrayImagesIcon[iId];
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * Shows the device name and up to eight node names, hiding fields the device does not use. On
	 * Enter it validates the filled names, builds the frame [2, device id, byte length, name
	 * bytes] and sends it.
	 */
	private void setRenameDialog(final int deviceId,
			final String deveiceNameMaster, final String deveiceNameOne,
			final String deveiceNameTwo, final String deveiceNameThree,
			final String deveiceNameFour, final String deveiceNameFive,
			final String deveiceNameSix, final String deveiceNameSeven,
			final String deveiceNameEight, final int devicePointCount) {
		// A new dialog per call; the edit field and layout fields are reassigned each time, so
		// they always refer to the latest rename dialog.
		reNameDialog = new AlertDialog.Builder(this).create();
		reNameDialog.setCanceledOnTouchOutside(false);
		reNameDialog.show();
		// Cleared so the name fields can bring up the soft keyboard inside this AlertDialog.
		reNameDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		reNameDialog.getWindow().setContentView(R.layout.menu_device_rename);
		layoutOne = (LinearLayout) reNameDialog.getWindow().findViewById(
				R.id.layout_NameOne_DeviceRename);
		layoutTwo = (LinearLayout) reNameDialog.getWindow().findViewById(
				R.id.layout_NameTwo_DeviceRename);
		layoutThree = (LinearLayout) reNameDialog.getWindow().findViewById(
				R.id.layout_NameThree_DeviceRename);
		layoutFour = (LinearLayout) reNameDialog.getWindow().findViewById(
				R.id.layout_NameFour_DeviceRename);
		layoutFive = (LinearLayout) reNameDialog.getWindow().findViewById(
				R.id.layout_NameFive_DeviceRename);
		layoutSix = (LinearLayout) reNameDialog.getWindow().findViewById(
				R.id.layout_NameSix_DeviceRename);
		layoutSeven = (LinearLayout) reNameDialog.getWindow().findViewById(
				R.id.layout_NameSeven_DeviceRename);
		layoutEight = (LinearLayout) reNameDialog.getWindow().findViewById(
				R.id.layout_NameEight_DeviceRename);
		etMaster = (EditText) reNameDialog.getWindow().findViewById(
				R.id.Et_NameMaster_DeviceName);
		etOne = (EditText) reNameDialog.getWindow().findViewById(
				R.id.Et_NameOne_DeviceName);
		etTwo = (EditText) reNameDialog.getWindow().findViewById(
				R.id.Et_NameTwo_DeviceName);
		etThree = (EditText) reNameDialog.getWindow().findViewById(
				R.id.Et_NameThree_DeviceName);
		etFour = (EditText) reNameDialog.getWindow().findViewById(
				R.id.Et_NameFour_DeviceName);
		etFive = (EditText) reNameDialog.getWindow().findViewById(
				R.id.Et_NameFive_DeviceName);
		etSix = (EditText) reNameDialog.getWindow().findViewById(
				R.id.Et_NameSix_DeviceName);
		etSeven = (EditText) reNameDialog.getWindow().findViewById(
				R.id.Et_NameSeven_DeviceName);
		etEight = (EditText) reNameDialog.getWindow().findViewById(
				R.id.Et_NameEight_DeviceName);
		btCancel = (Button) reNameDialog.getWindow().findViewById(
				R.id.Bt_Cancel_DeviceRename);
		btEnter = (Button) reNameDialog.getWindow().findViewById(
				R.id.Bt_Enter_DeviceRename);
		// Devices with special nodes hide all node fields. The point-count rules below only hide,
		// never show, so nothing reappears for them.
		if (ToolClass.isSpecialNodesDevice(ToolClass.getDeviceType(deviceId))) {
			layoutOne.setVisibility(View.GONE);
			layoutTwo.setVisibility(View.GONE);
			layoutThree.setVisibility(View.GONE);
			layoutFour.setVisibility(View.GONE);
			layoutFive.setVisibility(View.GONE);
			layoutSix.setVisibility(View.GONE);
			layoutSeven.setVisibility(View.GONE);
			layoutEight.setVisibility(View.GONE);
		}
		// Point count picks the visible node fields: below 2 none, 2 shows one and two, 3 shows
		// one to three, 4 or 5 shows one to four, 6 or 7 shows one to six, and 8 or more shows all
		// eight.
		if (devicePointCount < 2) {
			layoutOne.setVisibility(View.GONE);
			layoutTwo.setVisibility(View.GONE);
			layoutThree.setVisibility(View.GONE);
			layoutFour.setVisibility(View.GONE);
			layoutFive.setVisibility(View.GONE);
			layoutSix.setVisibility(View.GONE);
			layoutSeven.setVisibility(View.GONE);
			layoutEight.setVisibility(View.GONE);
		} else if (devicePointCount < 3) {
			layoutThree.setVisibility(View.GONE);
			layoutFour.setVisibility(View.GONE);
			layoutFive.setVisibility(View.GONE);
			layoutSix.setVisibility(View.GONE);
			layoutSeven.setVisibility(View.GONE);
			layoutEight.setVisibility(View.GONE);
		} else if (devicePointCount < 4) {
			layoutFour.setVisibility(View.GONE);
			layoutFive.setVisibility(View.GONE);
			layoutSix.setVisibility(View.GONE);
			layoutSeven.setVisibility(View.GONE);
			layoutEight.setVisibility(View.GONE);
		} else if (devicePointCount < 6) {
			layoutFive.setVisibility(View.GONE);
			layoutSix.setVisibility(View.GONE);
			layoutSeven.setVisibility(View.GONE);
			layoutEight.setVisibility(View.GONE);
		} else if (devicePointCount < 8) {
			layoutSeven.setVisibility(View.GONE);
			layoutEight.setVisibility(View.GONE);
		}
		// All nine fields are filled even when hidden, so hidden fields still hold the old names
		// when Enter reads them.
		etMaster.setText(deveiceNameMaster);
		etOne.setText(deveiceNameOne);
		etTwo.setText(deveiceNameTwo);
		etThree.setText(deveiceNameThree);
		etFour.setText(deveiceNameFour);
		etFive.setText(deveiceNameFive);
		etSix.setText(deveiceNameSix);
		etSeven.setText(deveiceNameSeven);
		etEight.setText(deveiceNameEight);
		btCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});
		// Reads every field at press time. Sends only after the names needed for the device's type
		// are non-empty; otherwise a toast appears and the dialog stays open.
		btEnter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final String cNewNameMaster = etMaster.getText().toString()
						.trim();
				final String cNewNameOne = etOne.getText().toString().trim();
				final String cNewNameTwo = etTwo.getText().toString().trim();
				final String cNewNameThree = etThree.getText().toString()
						.trim();
				final String cNewNameFour = etFour.getText().toString().trim();
				final String cNewNameFive = etFive.getText().toString().trim();
				final String cNewNameSix = etSix.getText().toString().trim();
				final String cNewNameSeven = etSeven.getText().toString().trim();
				final String cNewNameEight = etEight.getText().toString().trim();
				// Holds the comma-joined names for type 2 and the master name for other types.
				String cSendName = "";
				// Type 21 needs all nine names, joined with commas. One empty field shows the
				// toast and sends nothing.
				if (ToolClass.getDeviceType(deviceId) == ToolClass
						.byteConvertInt((byte) 21)) {
					if (!TextUtils.isEmpty(cNewNameMaster)
							&& !TextUtils.isEmpty(cNewNameOne)
							&& !TextUtils.isEmpty(cNewNameTwo)
							&& !TextUtils.isEmpty(cNewNameThree)
							&& !TextUtils.isEmpty(cNewNameFour)
							&& !TextUtils.isEmpty(cNewNameFive)
							&& !TextUtils.isEmpty(cNewNameSix)
							&& !TextUtils.isEmpty(cNewNameSeven)
							&& !TextUtils.isEmpty(cNewNameEight)) {
						// Names become the platform's default-charset bytes. For
						// "Hall,A,B,C,D,E,F,G,H" (20 characters, single-byte in UTF-8) the frame
						// is 23 bytes: [2, id, 20, then the 20 name bytes].
						byte[] mByteName = new StringBuilder()
								.append(cNewNameMaster).append(",")
								.append(cNewNameOne).append(",")
								.append(cNewNameTwo).append(",")
								.append(cNewNameThree).append(",")
								.append(cNewNameFour).append(",")
								.append(cNewNameFive).append(",")
								.append(cNewNameSix).append(",")
								.append(cNewNameSeven).append(",")
								.append(cNewNameEight).toString().getBytes();
						// Three header bytes come before the name. The length byte is cast, so a
						// name of 300 bytes would be announced as 44.
						byte[] mByteData = new byte[mByteName.length + 3];
						mByteData[0] = 2;
						mByteData[1] = (byte) deviceId;
						mByteData[2] = (byte) mByteName.length;
						System.arraycopy(mByteName, 0, mByteData, 3,
								mByteName.length);
						SendWaiting.RunTime(DeviceSet.this);
						DataSend.hostManagement(false, (byte) 0, (byte) 2,
								mByteData);
						reNameDialog.dismiss();
					} else
						Utils.showToast(DeviceSet.this, getResources()
								.getString(R.string.NameIsNotEmpty_Toast));
				} else if (ToolClass.getDeviceType(deviceId) == ToolClass
						.byteConvertInt((byte) 2)) {
					// Type 2 sends as many names as it has points plus the master, e.g. 3 points
					// send "Master,One,Two,Three". A point count not in 1, 2, 3, 4 or 6 skips
					// validation and leaves cSendName empty, which gives a three-byte frame with
					// length 0.
					switch (devicePointCount) {
					case 1:
						if (TextUtils.isEmpty(cNewNameMaster)) {
							Utils.showToast(DeviceSet.this, getResources()
									.getString(R.string.NameIsNotEmpty_Toast));
							return;
						}
						cSendName = cNewNameMaster;
						break;
					case 2:
						if (TextUtils.isEmpty(cNewNameMaster)
								|| TextUtils.isEmpty(cNewNameOne)
								|| TextUtils.isEmpty(cNewNameTwo)) {
							Utils.showToast(DeviceSet.this, getResources()
									.getString(R.string.NameIsNotEmpty_Toast));
							return;
						}
						cSendName = new StringBuilder().append(cNewNameMaster)
								.append(",").append(cNewNameOne).append(",")
								.append(cNewNameTwo).toString();
						break;
					case 3:
						if (TextUtils.isEmpty(cNewNameMaster)
								|| TextUtils.isEmpty(cNewNameOne)
								|| TextUtils.isEmpty(cNewNameTwo)
								|| TextUtils.isEmpty(cNewNameThree)) {
							Utils.showToast(DeviceSet.this, getResources()
									.getString(R.string.NameIsNotEmpty_Toast));
							return;
						}
						cSendName = new StringBuilder().append(cNewNameMaster)
								.append(",").append(cNewNameOne).append(",")
								.append(cNewNameTwo).append(",")
								.append(cNewNameThree).toString();
						break;
					case 4:
						if (TextUtils.isEmpty(cNewNameMaster)
								|| TextUtils.isEmpty(cNewNameOne)
								|| TextUtils.isEmpty(cNewNameTwo)
								|| TextUtils.isEmpty(cNewNameThree)
								|| TextUtils.isEmpty(cNewNameFour)) {
							Utils.showToast(DeviceSet.this, getResources()
									.getString(R.string.NameIsNotEmpty_Toast));
							return;
						}
						cSendName = new StringBuilder().append(cNewNameMaster)
								.append(",").append(cNewNameOne).append(",")
								.append(cNewNameTwo).append(",")
								.append(cNewNameThree).append(",")
								.append(cNewNameFour).toString();
						break;
					case 6:
						if (TextUtils.isEmpty(cNewNameMaster)
								|| TextUtils.isEmpty(cNewNameOne)
								|| TextUtils.isEmpty(cNewNameTwo)
								|| TextUtils.isEmpty(cNewNameThree)
								|| TextUtils.isEmpty(cNewNameFour)
								|| TextUtils.isEmpty(cNewNameFive)
								|| TextUtils.isEmpty(cNewNameSix)) {
							Utils.showToast(DeviceSet.this, getResources()
									.getString(R.string.NameIsNotEmpty_Toast));
							return;
						}
						cSendName = new StringBuilder().append(cNewNameMaster)
								.append(",").append(cNewNameOne).append(",")
								.append(cNewNameTwo).append(",")
								.append(cNewNameThree).append(",")
								.append(cNewNameFour).append(",")
								.append(cNewNameFive).append(",")
								.append(cNewNameSix).toString();
						break;
					}
					// Same frame layout as the type 21 branch: [2, id, length, bytes].
					final byte[] mByteName = cSendName.getBytes();
					final byte[] mByteData = new byte[mByteName.length + 3];
					mByteData[0] = 2;
					mByteData[1] = (byte) deviceId;
					mByteData[2] = (byte) mByteName.length;
					System.arraycopy(mByteName, 0, mByteData, 3,
							mByteName.length);
					SendWaiting.RunTime(DeviceSet.this);
					DataSend.hostManagement(false, (byte) 0, (byte) 2,
							mByteData);
					reNameDialog.dismiss();
				} else {
					// Every other type sends only the master name and ignores node fields.
					if (TextUtils.isEmpty(cNewNameMaster)) {
						Utils.showToast(DeviceSet.this, getResources()
								.getString(R.string.NameIsNotEmpty_Toast));
					} else {
						cSendName = cNewNameMaster;
						final byte[] mByteName = cSendName.getBytes();
						byte[] mByteData = new byte[mByteName.length + 3];
						mByteData[0] = 2;
						mByteData[1] = (byte) deviceId;
						mByteData[2] = (byte) mByteName.length;
						System.arraycopy(mByteName, 0, mByteData, 3,
								mByteName.length);
						SendWaiting.RunTime(DeviceSet.this);
						DataSend.hostManagement(false, (byte) 0, (byte) 2,
								mByteData);
						reNameDialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Asks for confirmation; Enter sends the two-byte frame [3, device id] and starts the wait
	 * dialog, while Cancel just closes.
	 */
	private void setConfirmDialog(final int mLocalDeviceId) {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						SendWaiting.RunTime(DeviceSet.this);
						// The id is cast to a byte like every other id in these frames.
						DataSend
								.hostManagement(
										false,
										(byte) 0,
										(byte) 2,
										new byte[] {
												3,
												(byte) mLocalDeviceId });
						confirmDialog.dismiss();
					}
				});
	}

	/**
	 * Lets the user change the device password. Fields are checked in order (old, new,
	 * confirmation, then match), focus moves to the first failing field, and on success it sends a
	 * length-prefixed frame, remembers the new password and closes.
	 */
	private void setEditPwdDialog(final int mLocalDeviceId) {
		pwdDialog = new AlertDialog.Builder(this).create();
		pwdDialog.setCanceledOnTouchOutside(false);
		pwdDialog.show();
		pwdDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		pwdDialog.getWindow().setContentView(R.layout.menu_password);
		final EditText Et_OldPassWord = (EditText) pwdDialog.getWindow()
				.findViewById(R.id.Et_OldPwd_DeviceChangePassword);
		final EditText Et_NewPassWord = (EditText) pwdDialog.getWindow()
				.findViewById(R.id.Et_NewPwd_DeviceChangePassword);
		final EditText Et_ConfirmNewPwd = (EditText) pwdDialog.getWindow()
				.findViewById(R.id.Et_ConfirmPwd_DeviceChangePassword);
		// Checks run in order, so an empty old password is reported even when the other fields are
		// also empty.
		pwdDialog.getWindow()
				.findViewById(R.id.Bt_Enter_DeviceChangePassword)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						cOldPassWord = Et_OldPassWord.getText().toString()
								.trim();
						cNewPassWord = Et_NewPassWord.getText().toString()
								.trim();
						cConfirmNewPassWord = Et_ConfirmNewPwd.getText()
								.toString().trim();
						// Empty is tested after trim, so a password of only spaces counts as
						// empty.
						if (TextUtils.isEmpty(cOldPassWord)) {
							Utils.showToast(
									DeviceSet.this,
									getResources().getString(
											R.string.inputOldPassWord));
							Et_OldPassWord.requestFocus();
						} else if (TextUtils.isEmpty(cNewPassWord)) {
							Utils.showToast(
									DeviceSet.this,
									getResources().getString(
											R.string.inputNewPassWord));
							Et_NewPassWord.requestFocus();
						} else if (TextUtils.isEmpty(cConfirmNewPassWord)) {
							Utils.showToast(
									DeviceSet.this,
									getResources().getString(
											R.string.errorPassWord_Toast));
							Et_ConfirmNewPwd.requestFocus();
						} else if (cNewPassWord.equals(cConfirmNewPassWord)) {
							// Example: old "1234" and new "5678" give 10 bytes: [4,
							// '1','2','3','4', 4, '5','6','7','8'].
							int offset = 0;
							final byte[] mByteOldPwd = cOldPassWord.getBytes();
							final byte[] mByteNewPwd = cNewPassWord.getBytes();
							final byte[] mByteData = new byte[mByteOldPwd.length
									+ mByteNewPwd.length + 2];
							// Each length is one byte, so passwords above 255 bytes would wrap.
							mByteData[offset++] = (byte) mByteOldPwd.length;
							System.arraycopy(mByteOldPwd, 0, mByteData,
									offset, mByteOldPwd.length);
							offset += mByteOldPwd.length;
							mByteData[offset++] = (byte) mByteNewPwd.length;
							System.arraycopy(mByteNewPwd, 0, mByteData,
									offset, mByteNewPwd.length);
							SendWaiting.RunTime(DeviceSet.this);
							DataSend.deviceManagement((byte) mLocalDeviceId,
									(byte) 4, mByteData);
							// The new password and its device id are stored in InitSystem right
							// after sending, before any reply arrives.
							InitSystem.INT_DEFAULT_PWD_DEVICEID = mLocalDeviceId;
							InitSystem.STR_DEFAULT_PWD = cNewPassWord;
							// cancel() is used here rather than dismiss(); for an AlertDialog it
							// also runs any cancel listener before dismissing.
							pwdDialog.cancel();
						} else {
							Utils.showToast(
									DeviceSet.this,
									getResources().getString(
											R.string.errorPassWord_Toast));
							Et_ConfirmNewPwd.requestFocus();
						}
					}
				});
		pwdDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceChangePassword)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						pwdDialog.cancel();
					}
				});
	}

	/**
	 * Shows one delay spinner per node, up to six, preset from the first deviceInfoList record.
	 * Enter stores the positions in the mDelayState fields and sends them with command 4; the
	 * stored record is written later by saveDelayDeviceInformation on Broadcast_DelayClose.
	 */
	private void setDelayDialog(final int passPointCount) {
		int oneSelection = 0;
		int twoSelection = 0;
		int threeSelection = 0;
		int fourSelection = 0;
		int fiveSelection = 0;
		int sixSelection = 0;
		// Without a stored record every spinner starts at position 0, the cancel entry.
		if (MyArrayList.deviceInfoList.size() > 0) {
			oneSelection = MyArrayList.deviceInfoList.get(0).getData1();
			twoSelection = MyArrayList.deviceInfoList.get(0).getData2();
			threeSelection = MyArrayList.deviceInfoList.get(0).getData3();
			fourSelection = MyArrayList.deviceInfoList.get(0).getData4();
			fiveSelection = MyArrayList.deviceInfoList.get(0).getData5();
			sixSelection = MyArrayList.deviceInfoList.get(0).getData6();
		}
		// Ten entries, positions 0 to 9; the position itself is what gets sent, e.g. the
		// one-minute entry is position 3.
		adapterState = new ArrayAdapter<String>(this,
				R.layout.item_edit_spinner);
		adapterState.add(getResources().getString(R.string.delayClose_cancel));
		adapterState.add(getResources()
				.getString(R.string.delayClose_30seconds));
		adapterState.add(getResources()
				.getString(R.string.delayClose_45seconds));
		adapterState
				.add(getResources().getString(R.string.delayClose_1minutes));
		adapterState
				.add(getResources().getString(R.string.delayClose_2minutes));
		adapterState
				.add(getResources().getString(R.string.delayClose_3minutes));
		adapterState
				.add(getResources().getString(R.string.delayClose_5minutes));
		adapterState
				.add(getResources().getString(R.string.delayClose_10minutes));
		adapterState
				.add(getResources().getString(R.string.delayClose_15minutes));
		adapterState
				.add(getResources().getString(R.string.delayClose_30minutes));
		delayCloseDialog = new AlertDialog.Builder(this).create();
		delayCloseDialog.setCanceledOnTouchOutside(false);
		delayCloseDialog.show();
		delayCloseDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		delayCloseDialog.getWindow()
				.setContentView(R.layout.menu_edit_switch_state);
		final Spinner sp_StateOne = (Spinner) delayCloseDialog.getWindow()
				.findViewById(R.id.Sp_editSwitchStateOne);
		sp_StateOne.setAdapter(adapterState);
		sp_StateOne.setSelection(oneSelection, true);
		final Spinner sp_StateTwo = (Spinner) delayCloseDialog.getWindow()
				.findViewById(R.id.Sp_editSwitchStateTwo);
		// Spinners beyond the point count are hidden and never get the adapter. With a point count
		// of 3, spinners four to six are hidden.
		if (passPointCount < 2) {
			sp_StateTwo.setVisibility(View.GONE);
		} else {
			sp_StateTwo.setAdapter(adapterState);
			sp_StateTwo.setSelection(twoSelection, true);
		}
		final Spinner sp_StateThree = (Spinner) delayCloseDialog.getWindow()
				.findViewById(R.id.Sp_editSwitchStateThree);
		if (passPointCount < 3) {
			sp_StateThree.setVisibility(View.GONE);
		} else {
			sp_StateThree.setAdapter(adapterState);
			sp_StateThree.setSelection(threeSelection, true);
		}
		final Spinner sp_StateFour = (Spinner) delayCloseDialog.getWindow()
				.findViewById(R.id.Sp_editSwitchStateFour);
		if (passPointCount < 4) {
			sp_StateFour.setVisibility(View.GONE);
		} else {
			sp_StateFour.setAdapter(adapterState);
			sp_StateFour.setSelection(fourSelection, true);
		}
		final Spinner sp_StateFive = (Spinner) delayCloseDialog.getWindow()
				.findViewById(R.id.Sp_editSwitchStateFive);
		if (passPointCount < 5) {
			sp_StateFive.setVisibility(View.GONE);
		} else {
			sp_StateFive.setAdapter(adapterState);
			sp_StateFive.setSelection(fiveSelection, true);
		}
		final Spinner sp_StateSix = (Spinner) delayCloseDialog.getWindow()
				.findViewById(R.id.Sp_editSwitchStateSix);
		if (passPointCount < 6) {
			sp_StateSix.setVisibility(View.GONE);
		} else {
			sp_StateSix.setAdapter(adapterState);
			sp_StateSix.setSelection(sixSelection, true);
		}
		delayCloseDialog.getWindow().findViewById(R.id.Bt_Cancel_editSwitchState)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						delayCloseDialog.dismiss();
					}
				});
		delayCloseDialog.getWindow().findViewById(R.id.Bt_Enter_editSwitchState)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Hidden spinners contribute 0 rather than their unset position, so a
						// three-point device sends [a, b, c, 0, 0, 0].
						mDelayStateOne = sp_StateOne
								.getSelectedItemPosition();
						// The count test matches the one used when hiding, so the read covers
						// exactly the shown spinners.
						mDelayStateTwo = passPointCount < 2 ? 0
								: sp_StateTwo.getSelectedItemPosition();
						mDelayStateThree = passPointCount < 3 ? 0
								: sp_StateThree.getSelectedItemPosition();
						mDelayStateFour = passPointCount < 4 ? 0
								: sp_StateFour.getSelectedItemPosition();
						mDelayStateFive = passPointCount < 5 ? 0
								: sp_StateFive.getSelectedItemPosition();
						mDelayStateSix = passPointCount < 6 ? 0
								: sp_StateSix.getSelectedItemPosition();
						// The dialog closes right after sending. The wait dialog stays until a
						// broadcast ends it, and Broadcast_DelayClose triggers the record save
						// that reuses these fields.
						SendWaiting.RunTime(DeviceSet.this);
						DataSend
								.deviceManagement(
										(byte) mDeviceId,
										(byte) 4,
										new byte[] { (byte) mDelayStateOne,
												(byte) mDelayStateTwo,
												(byte) mDelayStateThree,
												(byte) mDelayStateFour,
												(byte) mDelayStateFive,
												(byte) mDelayStateSix });
						delayCloseDialog.dismiss();
					}
				});
	}

	/**
	 * Health parameter dialog: unit spinners for types 24 and 25, a default-person spinner for
	 * all. Enter maps the chosen strings back to codes and ids and sends them through
	 * addUpDeviceInfoList.
	 */
	private void setDailog(final int mLocalDeviceId, final boolean mUnitEnable) {
		int defaultUserId = 0;
		healthSetDialog = new AlertDialog.Builder(this).create();
		healthSetDialog.setCanceledOnTouchOutside(false);
		healthSetDialog.show();
		healthSetDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		healthSetDialog.getWindow()
				.setContentView(R.layout.menu_health_set);
		LinearLayout layoutDeviceUnit = (LinearLayout) healthSetDialog
				.getWindow().findViewById(R.id.Layout_DeviceUnit_HealthSetMenu);
		LinearLayout layoutShowUnit = (LinearLayout) healthSetDialog
				.getWindow().findViewById(R.id.Layout_ShowUnit_HealthSetMenu);
		final Spinner spDeviceUnit = (Spinner) healthSetDialog.getWindow()
				.findViewById(R.id.Sp_DeviceUnit_HealthSetMenu);
		final Spinner spShowUnit = (Spinner) healthSetDialog.getWindow()
				.findViewById(R.id.Sp_ShowUnit_HealthSetMenu);
		final Spinner spPersonnel = (Spinner) healthSetDialog.getWindow()
				.findViewById(R.id.Sp_DefaultPersonnel_HealthSetMenu);
		final int mLocalDeviceType = ToolClass.getDeviceType(mLocalDeviceId);
		// mUnitEnable is false for type 23, which hides both unit rows and later sends unit codes
		// of 0.
		if (mUnitEnable) {
			adapterDeviceUnit = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item);
			adapterShowUnit = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item);

			// Type 24 offers only mg as the device unit and mmol or mg for display. Type 25 offers
			// only Celsius as the device unit and Celsius or Fahrenheit for display. Other types
			// get empty adapters.
			switch (mLocalDeviceType) {
			case 24:
				adapterDeviceUnit.add(getResources().getString(R.string.mgUnit));
				adapterDeviceUnit
						.setDropDownViewResource(R.layout.item_edit_spinner);
				adapterShowUnit.add(getResources()
						.getString(R.string.mmolUnit));
				adapterShowUnit.add(getResources().getString(R.string.mgUnit));
				adapterShowUnit
						.setDropDownViewResource(R.layout.item_edit_spinner);
				break;
			case 25:
				adapterDeviceUnit.add(getResources().getString(
						R.string.centigradeCodeUnit));
				adapterDeviceUnit
						.setDropDownViewResource(R.layout.item_edit_spinner);
				adapterShowUnit.add(getResources().getString(
						R.string.centigradeCodeUnit));
				adapterShowUnit.add(getResources().getString(
						R.string.fahrenheitCodeUnit));
				adapterShowUnit
						.setDropDownViewResource(R.layout.item_edit_spinner);
				break;
			}
			spDeviceUnit.setAdapter(adapterDeviceUnit);
			spDeviceUnit.setSelection(getDeviceUnitSelection(mLocalDeviceType),
					true);
			spShowUnit.setAdapter(adapterShowUnit);
			spShowUnit.setSelection(getShowUnitSelection(mLocalDeviceType),
					true);
		} else {
			layoutDeviceUnit.setVisibility(View.GONE);
			layoutShowUnit.setVisibility(View.GONE);
		}
		// The personnel adapter is rebuilt from healthUserList, which the Set button fetched
		// before this dialog opened.
		setPersonnelAdapter();
		spPersonnel.setAdapter(adapterPersonnel);
		// The default person id comes from field data12 of the first info record, or 0 when no
		// record exists.
		spPersonnel
				.setSelection(
						getHealthPersonnelSelection(ArrayListLength
								.getDeviceInfoListLength() > 0 ? MyArrayList.deviceInfoList
								.get(0).getData12() : defaultUserId),
						true);
		healthSetDialog.getWindow().findViewById(R.id.Bt_Cancel_HealthSetMenu)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						healthSetDialog.dismiss();
					}
				});
		healthSetDialog.getWindow().findViewById(R.id.Bt_Enter_HealthSetMenu)
				.setOnClickListener(new OnClickListener() {
					// Units are codes computed by getUnit from the selected strings; both stay 0
					// when units are disabled.
					public void onClick(View v) {
						int mDeviceUnit = 0;
						int mShowUnit = 0;
						if (mUnitEnable) {
							mDeviceUnit = getUnit(
									adapterDeviceUnit.getItem(spDeviceUnit
											.getSelectedItemPosition()),
									mLocalDeviceType);
							mShowUnit = getUnit(
									adapterShowUnit.getItem(spShowUnit
											.getSelectedItemPosition()),
									mLocalDeviceType);
						}
						// The selected name is mapped back to a user id; if two users share a
						// name, the last one in the list wins.
						int mDefaultPersonnelId = getHealthPersonnelId(adapterPersonnel
								.getItem(spPersonnel
										.getSelectedItemPosition()));
						addUpDeviceInfoList(mLocalDeviceId, mDeviceUnit,
								mShowUnit, mDefaultPersonnelId);
						healthSetDialog.dismiss();
					}
				});
	}

	/**
	 * Serial settings dialog. The four adapters are rebuilt on each call and preset from the first
	 * info record. Enter stores the positions and sends command 8 but leaves the dialog open; the
	 * receiver closes it once the record is added or updated.
	 */
	private void setCommSetDialog() {
		setCommAdpaterSource();
		setDataBitsAdpaterSource();
		setStopBitAdpaterSource();
		setCheckBitAdpaterSource();
		int selectionComm = 0;
		int selectionDataBits = 0;
		int selectionStopBit = 0;
		int selectionCheckBit = 0;
		// Fields data1 to data4 of the first record hold the four positions; without a record all
		// start at 0.
		if (MyArrayList.deviceInfoList.size() > 0) {
			selectionComm = MyArrayList.deviceInfoList.get(0).getData1();
			selectionDataBits = MyArrayList.deviceInfoList.get(0).getData2();
			selectionStopBit = MyArrayList.deviceInfoList.get(0).getData3();
			selectionCheckBit = MyArrayList.deviceInfoList.get(0).getData4();
		}
		commSetDialog = new AlertDialog.Builder(this).create();
		commSetDialog.setCanceledOnTouchOutside(false);
		commSetDialog.show();
		commSetDialog.getWindow().setContentView(R.layout.menu_device_comm);
		final Spinner spComm = (Spinner) commSetDialog.getWindow()
				.findViewById(R.id.Sp_CommunicationRate_DeviceCommMenu);
		spComm.setAdapter(adapterComm);
		spComm.setSelection(selectionComm, true);
		final Spinner spDataBits = (Spinner) commSetDialog.getWindow()
				.findViewById(R.id.Sp_DataBits_DeviceCommMenu);
		spDataBits.setAdapter(adapterDataBits);
		spDataBits.setSelection(selectionDataBits, true);
		final Spinner spStopBit = (Spinner) commSetDialog.getWindow()
				.findViewById(R.id.Sp_StopBit_DeviceCommMenu);
		spStopBit.setAdapter(adapterStopBit);
		spStopBit.setSelection(selectionStopBit, true);
		final Spinner spCheckBit = (Spinner) commSetDialog.getWindow()
				.findViewById(R.id.Sp_CheckBit_DeviceCommMenu);
		spCheckBit.setAdapter(adapterCheckBit);
		spCheckBit.setSelection(selectionCheckBit, true);
		commSetDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceCommMenu)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						commSetDialog.dismiss();
					}
				});
		commSetDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceCommMenu)
				.setOnClickListener(new OnClickListener() {
					// Positions are kept in fields because setCommDeviceInformation sends them
					// again after Broadcast_CommSetSuccess.
					public void onClick(View v) {
						mCommState = spComm.getSelectedItemPosition();
						mDataBitsState = spDataBits.getSelectedItemPosition();
						mStopBitState = spStopBit.getSelectedItemPosition();
						mCheckBitState = spCheckBit.getSelectedItemPosition();
						SendWaiting.RunTime(DeviceSet.this);
						// Example: 38400, 8 bits, 1 stop bit, parity entry 0 sends [2, 0, 0, 0].
						DataSend
								.deviceManagement(
										(byte) mDeviceId,
										(byte) 8,
										new byte[] { (byte) mCommState,
												(byte) mDataBitsState,
												(byte) mStopBitState,
												(byte) mCheckBitState });
					}
				});
	}

	/**
	 * Alarm-time dialog for type 20, reusing the switch-state layout with one spinner. Enter
	 * writes the stored record directly with the chosen position.
	 */
	private void setWarnerDialog() {
		int selection = 0;
		if (MyArrayList.deviceInfoList.size() > 0)
			selection = MyArrayList.deviceInfoList.get(0).getData1();
		adapterWarner = new ArrayAdapter<String>(this,
				R.layout.item_edit_spinner);
		// Position 0 is the always-alarm entry and positions 1 to 15 mean that many minutes, so
		// the position equals the minute count.
		adapterWarner.add(getResources().getString(R.string.Warner_AlwaysAlarm));
		// Builds entries "1 minutes" through "15 minutes", 16 entries in all.
		for (int i = 1; i < 16; i++)
			adapterWarner.add(new StringBuilder().append(String.valueOf(i))
					.append(" ").append(getResources().getString(R.string.minutesBt)).toString());
		warnerDialog = new AlertDialog.Builder(this).create();
		warnerDialog.setCanceledOnTouchOutside(false);
		warnerDialog.show();
		warnerDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// The layout's title is replaced and spinners two to six are hidden.
		warnerDialog.getWindow()
				.setContentView(R.layout.menu_edit_switch_state);
		TextView tvTitle = (TextView) warnerDialog.getWindow().findViewById(
				R.id.Tv_title_editSwitchState);
		tvTitle.setText(getResources().getString(R.string.Warner_AlarmTime));
		final Spinner spStateOne = (Spinner) warnerDialog.getWindow()
				.findViewById(R.id.Sp_editSwitchStateOne);
		spStateOne.setAdapter(adapterWarner);
		spStateOne.setSelection(selection, true);
		final Spinner spStateTwo = (Spinner) warnerDialog.getWindow()
				.findViewById(R.id.Sp_editSwitchStateTwo);
		// Only the first spinner is read on Enter.
		spStateTwo.setVisibility(View.GONE);
		final Spinner spStateThree = (Spinner) warnerDialog.getWindow()
				.findViewById(R.id.Sp_editSwitchStateThree);
		spStateThree.setVisibility(View.GONE);
		final Spinner spStateFour = (Spinner) warnerDialog.getWindow()
				.findViewById(R.id.Sp_editSwitchStateFour);
		spStateFour.setVisibility(View.GONE);
		final Spinner spStateFive = (Spinner) warnerDialog.getWindow()
				.findViewById(R.id.Sp_editSwitchStateFive);
		spStateFive.setVisibility(View.GONE);
		final Spinner spStateSix = (Spinner) warnerDialog.getWindow()
				.findViewById(R.id.Sp_editSwitchStateSix);
		spStateSix.setVisibility(View.GONE);
		warnerDialog.getWindow().findViewById(R.id.Bt_Cancel_editSwitchState)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						warnerDialog.dismiss();
					}
				});
		warnerDialog.getWindow().findViewById(R.id.Bt_Enter_editSwitchState)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						SendWaiting.RunTime(DeviceSet.this);
						byte[] byteData;
						// With a stored record the frame has 19 bytes: [50, sysno low, sysno high,
						// id, 0, 0, 0, choice, eleven zeros]. Without one it has 17 bytes: [49,
						// id, 0, 0, 0, choice, eleven zeros]. A sysno id of 300 is sent as 44 then
						// 1.
						if (ArrayListLength.getDeviceInfoListLength() > 0)
							byteData = new byte[] {
									50,
									(byte) (MyArrayList.deviceInfoList.get(0)
											.getSysnoId() & 0xFF),
									(byte) (MyArrayList.deviceInfoList.get(0)
											.getSysnoId() >> 8),
									(byte) mDeviceId, 0, 0, 0,
									(byte) spStateOne.getSelectedItemPosition(),
									0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
						else
							byteData = new byte[] {
									49,
									(byte) mDeviceId, 0, 0, 0,
									(byte) spStateOne.getSelectedItemPosition(),
									0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
						// The dialog closes at once; the wait dialog ends on a later broadcast.
						DataSend.hostManagement(false, (byte) 0, (byte) 2,
								byteData);
						warnerDialog.dismiss();
					}
				});
	}

	/**
	 * The list order fixes the codes sent: 9600 is 0, 19200 is 1, up to 115200 as 4.
	 */
	private void setCommAdpaterSource() {
		adapterComm = new ArrayAdapter<String>(this,
				R.layout.item_edit_spinner);
		adapterComm.add("9600");
		adapterComm.add("19200");
		adapterComm.add("38400");
		adapterComm.add("57600");
		adapterComm.add("115200");
	}

	/**
	 * 8 data bits are sent as 0 and 9 as 1.
	 */
	private void setDataBitsAdpaterSource() {
		adapterDataBits = new ArrayAdapter<String>(this,
				R.layout.item_edit_spinner);
		adapterDataBits.add("8");
		adapterDataBits.add("9");
	}

	/**
	 * One stop bit is sent as 0 and two as 1.
	 */
	private void setStopBitAdpaterSource() {
		adapterStopBit = new ArrayAdapter<String>(this,
				R.layout.item_edit_spinner);
		adapterStopBit.add("1");
		adapterStopBit.add("2");
	}

	/**
	 * Parity entries are sent by position 0, 1 and 2 in the order listed here.
	 */
	private void setCheckBitAdpaterSource() {
		adapterCheckBit = new ArrayAdapter<String>(this,
				R.layout.item_edit_spinner);
		adapterCheckBit.add(getResources().getString(
				R.string.noParity_SenalPortAdapter));// 无校验
		adapterCheckBit.add(getResources().getString(
				R.string.evenParityCheck_SenalPortAdapter));// 偶校验
		adapterCheckBit.add(getResources().getString(
				R.string.oddCheck_SenalPortAdapter));// 奇校验
	}

	/**
	 * Turns the stored device-unit code into a spinner index. For type 24, data1 0 means mmol and
	 * any other value mg; for type 25, data1 1 means Fahrenheit and any other value Celsius. With
	 * no record the name stays empty.
	 */
	private int getDeviceUnitSelection(int mType) {
		String mDeviceUnit = "";
		switch (mType) {
		case 24:
			if (ArrayListLength.getDeviceInfoListLength() > 0) {
				if (MyArrayList.deviceInfoList.get(0).getData1() == 0)
					mDeviceUnit = getResources().getString(R.string.mmolUnit);
				else
					mDeviceUnit = getResources().getString(R.string.mgUnit);
			}
			break;
		case 25:
			if (ArrayListLength.getDeviceInfoListLength() > 0) {
				if (MyArrayList.deviceInfoList.get(0).getData1() == 1)
					mDeviceUnit = getResources().getString(
							R.string.fahrenheitCodeUnit);
				else
					mDeviceUnit = getResources().getString(
							R.string.centigradeCodeUnit);
			}
			break;
		}
		// ArrayAdapter.getPosition returns the index of the matching string, or -1 when the
		// adapter holds no such string.
		return adapterDeviceUnit.getPosition(mDeviceUnit);
	}

	/**
	 * Same mapping as getDeviceUnitSelection but reads data2, the display unit, against the
	 * show-unit adapter.
	 */
	private int getShowUnitSelection(int mType) {
		String mShowUnit = "";
		switch (mType) {
		case 24:
			if (ArrayListLength.getDeviceInfoListLength() > 0) {
				if (MyArrayList.deviceInfoList.get(0).getData2() == 0)
					mShowUnit = getResources().getString(R.string.mmolUnit);
				else
					mShowUnit = getResources().getString(R.string.mgUnit);
			}
			break;
		case 25:
			if (ArrayListLength.getDeviceInfoListLength() > 0) {
				if (MyArrayList.deviceInfoList.get(0).getData2() == 1)
					mShowUnit = getResources().getString(
							R.string.fahrenheitCodeUnit);
				else
					mShowUnit = getResources().getString(
							R.string.centigradeCodeUnit);
			}
			break;
		}
		return adapterShowUnit.getPosition(mShowUnit);
	}

	/**
	 * Maps a unit string to its code. For type 24 mmol is 0 and anything else 1; for type 25
	 * Celsius is 0 and anything else 1; other types always give 0.
	 */
	private int getUnit(String mUnit, int mType) {
		int mDeviceUnit = 0;
		switch (mType) {
		case 24:
			if (mUnit.equals(getResources().getString(R.string.mmolUnit)))
				mDeviceUnit = 0;
			else
				mDeviceUnit = 1;
			break;
		case 25:
			if (mUnit.equals(getResources().getString(
					R.string.centigradeCodeUnit)))
				mDeviceUnit = 0;
			else
				mDeviceUnit = 1;
			break;
		}
		return mDeviceUnit;
	}

	/**
	 * Writes the stored delay record after Broadcast_DelayClose, using the mDelayState values from
	 * the last delay dialog and mDeviceId.
	 */
	private void saveDelayDeviceInformation() {
		byte[] byteData;
		// With an existing record the frame names its sysno id; otherwise the shorter form without
		// it is sent.
		if (ArrayListLength.getDeviceInfoListLength() > 0) {
			final int mSysnoId = MyArrayList.deviceInfoList.get(0)
					.getSysnoId();
			// 19 bytes: [50, sysno low, sysno high, id, 1, 0, 0, six delays, six zeros]. The 1
			// after the id matches the type byte 1 that the type 2 menu passed to
			// getDeviceInformationData.
			byteData = new byte[] {
					50,
					(byte) (mSysnoId & 0xFF), (byte) (mSysnoId >> 8),
					(byte) mDeviceId, 1, 0, 0, (byte) mDelayStateOne,
					(byte) mDelayStateTwo, (byte) mDelayStateThree,
					(byte) mDelayStateFour, (byte) mDelayStateFive,
					(byte) mDelayStateSix, 0, 0, 0, 0, 0, 0 };
		} else {
			// 17 bytes: [49, id, 1, 0, 0, six delays, six zeros]; it is the same layout without
			// the two sysno bytes.
			byteData = new byte[] {
					49,
					(byte) mDeviceId, 1, 0, 0, (byte) mDelayStateOne,
					(byte) mDelayStateTwo, (byte) mDelayStateThree,
					(byte) mDelayStateFour, (byte) mDelayStateFive,
					(byte) mDelayStateSix, 0, 0, 0, 0, 0, 0 };
		}
		DataSend.hostManagement(false, (byte) 0, (byte) 2, byteData);
	}

	/**
	 * Spinner entries follow healthUserList order; duplicate names appear twice.
	 */
	private void setPersonnelAdapter() {
		adapterPersonnel = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++)
			adapterPersonnel.add(MyArrayList.healthUserList.get(i)
					.getUserName());
		adapterPersonnel.setDropDownViewResource(R.layout.item_edit_spinner);
	}

	/**
	 * Returns the adapter index of the user whose id equals mDefaultUser. It looks only when an
	 * info record exists and returns 0 when nothing matches, which selects the first person.
	 */
	private int getHealthPersonnelSelection(int mDefaultUser) {
		String mPersonnelName = "";
		if (ArrayListLength.getDeviceInfoListLength() > 0) {
			for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
				if (mDefaultUser == MyArrayList.healthUserList.get(i)
						.getUserId()) {
					mPersonnelName = MyArrayList.healthUserList.get(i)
							.getUserName();
					break;
				}
			}
		}
		// The name is looked up again in the adapter, so a duplicate name resolves to its first
		// entry.
		return TextUtils.isEmpty(mPersonnelName) ? 0 : adapterPersonnel
				.getPosition(mPersonnelName);
	}

	/**
	 * Reverse of the selection lookup: it scans every user without stopping, so the last user with
	 * a matching name supplies the id. It returns 0 when no name matches.
	 */
	private int getHealthPersonnelId(String mDefaultUser) {
		int mUserId = 0;
		// For an empty user list the loop does not run and 0 is returned.
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
			if (mDefaultUser.equals(MyArrayList.healthUserList.get(i)
					.getUserName())) {
				mUserId = MyArrayList.healthUserList.get(i).getUserId();
			}
		}
		return mUserId;
	}

	/**
	 * Sends the health record with units and default person, starting the wait dialog first. The
	 * layouts mirror the other record writers, with the person id in the last byte.
	 */
	private void addUpDeviceInfoList(int mLocalDeviceId, int mDeviceUnit,
			int mShowUnit, int mDefaultPerson) {
		SendWaiting.RunTime(DeviceSet.this);
		byte[] byteData;
		if (ArrayListLength.getDeviceInfoListLength() > 0) {
			final int mSysnoId = MyArrayList.deviceInfoList.get(0)
					.getSysnoId();
			// 19 bytes: [50, sysno low, sysno high, id, 0, 0, 0, device unit, show unit, nine
			// zeros, person]. A person id above 255 keeps only its low byte.
			byteData = new byte[] {
					50,
					(byte) (mSysnoId & 0xFF), (byte) (mSysnoId >> 8),
					(byte) mLocalDeviceId, 0, 0, 0, (byte) mDeviceUnit,
					(byte) mShowUnit, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					(byte) mDefaultPerson };
		} else {
			byteData = new byte[] {
					49,
					(byte) mLocalDeviceId, 0, 0, 0, (byte) mDeviceUnit,
					(byte) mShowUnit, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					(byte) mDefaultPerson };
		}
		DataSend.hostManagement(false, (byte) 0, (byte) 2, byteData);
	}

	/**
	 * Saves the serial settings as a record once the device has accepted them, reusing the
	 * positions stored by the comm dialog. Like the other writers it picks the 50 or 49 form by
	 * whether an info record exists.
	 */
	private void setCommDeviceInformation() {
		byte[] byteData;
		if (ArrayListLength.getDeviceInfoListLength() > 0) {
			byteData = new byte[] {
					50,
					(byte) (MyArrayList.deviceInfoList.get(0).getSysnoId() & 0xFF),
					(byte) (MyArrayList.deviceInfoList.get(0).getSysnoId() >> 8),
					(byte) mDeviceId, 0, 0, 0, (byte) mCommState,
					(byte) mDataBitsState, (byte) mStopBitState,
					(byte) mCheckBitState, 0, 0, 0, 0, 0, 0, 0, 0 };
		} else {
			byteData = new byte[] {
					49,
					(byte) mDeviceId, 0, 0, 0, (byte) mCommState,
					(byte) mDataBitsState, (byte) mStopBitState,
					(byte) mCheckBitState, 0, 0, 0, 0, 0, 0, 0, 0 };
		}
		DataSend.hostManagement(false, (byte) 0, (byte) 2, byteData);
	}

	/**
	 * Requests the full device list; the first argument is true here and in the other fetch
	 * requests, and false in the commands that change settings.
	 */
	private void getDeviceList() {
		DataSend.hostManagement(true, (byte) 0, (byte) 2,
				new byte[1]);
	}

	/**
	 * Requests the health user list with a two-byte zero payload and starts the wait dialog;
	 * Broadcast_UserInformation continues the flow.
	 */
	private void getHealthUserList() {
		SendWaiting.RunTime(DeviceSet.this);
		DataSend.hostManagement(true, (byte) 0, (byte) 5,
				new byte[2]);
	}

	/**
	 * Requests one device's stored settings as [48, id, type]. The type byte is 1 for the delay
	 * settings of type 2 and 0 elsewhere, and the reply arrives as
	 * Broadcast_DeviceInformationList.
	 */
	private void getDeviceInformationData(int mLocalDeviceId, int mType) {
		DataSend.hostManagement(true, (byte) 0, (byte) 2,
				new byte[] { 48,
						(byte) mLocalDeviceId, (byte) mType });
	}

	/**
	 * The receiver is unregistered before super.onDestroy, so no broadcast reaches an activity
	 * that is being torn down.
	 */
	@Override
	protected void onDestroy() {
		// Unregistering the same instance that onCreate registered; a second unregister of that
		// instance would throw.
		unregisterReceiver(ReceiverDeviceSet);
		super.onDestroy();
	}

	/**
	 * Refreshes the alarm button on return, since alarms may have changed while another screen was
	 * in front.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		AlarmNotification.initView(this, btAlarm);
		AlarmNotification.getViewStatus();
	}

	/**
	 * Shared by the device list and the icon grid; the icon grid fills only ivDevice.
	 */
	private class ViewHolder {
		ImageView ivDevice;
		TextView itemNameMaster;
		TextView itemViewOne;
		TextView itemViewTwo;
		TextView itemViewThree;
		TextView itemViewFour;
		TextView itemViewFive;
		TextView itemViewSix;
		TextView itemViewSeven;
		TextView itemViewEight;
		TextView itemArea;
	}

	/**
	 * One receiver handles every reply for this screen. Each extra is tested separately, so one
	 * intent can trigger several actions. The dialog-opening branches run only while this activity
	 * is the running one.
	 */
	private class BroadcastReceiverDeviceSet extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A state refresh only rebuilds and redraws; it does not end any wait.
			if (intent.getBooleanExtra("Broadcast_StateRefresh",
					false)) {
				loadArrayList();
				ToolClass.refreshBaseAdapter(adapterDevice);
			}
			// A finished download ends both waits: isWait releases the refresh loop, and waitOver
			// closes the wait dialog, before the rows are rebuilt.
			if (intent.getBooleanExtra(
					"Broadcast_DownloadRefresh", false)) {
				isWait = false;
				SendWaiting.waitOver();
				loadArrayList();
				ToolClass.refreshBaseAdapter(adapterDevice);
			}
			// Asks for the list again; the answer comes back as a download refresh.
			if (intent.getBooleanExtra("Broadcast_ReDownList",
					false))
				getDeviceList();
			// Dialog branches are guarded by the running activity name, so replies arriving while
			// another screen is in front do not open dialogs here.
			if (DeviceSet.class.getName().equals(
					ToolClass.getRunningActivityName())) {
				if (intent
						.getBooleanExtra(
								"Broadcast_UserInformation",
								false)) {
					// After the user list arrives, the device info is requested only if at least
					// one health user exists; otherwise the flow stops and no dialog opens.
					if (ArrayListLength.getHealthUserListLength() > 0)
						getDeviceInformationData(mDeviceId, 0);
				}
				// Chooses the dialog from the type of mDeviceId at reply time: type 2 delays, 20
				// alarm time, 3 serial settings, 23 to 25 health parameters.
				if (intent
						.getBooleanExtra(
								"Broadcast_DeviceInformationList",
								false)) {
					SendWaiting.waitOver();
					// Other types end the wait without opening anything.
					switch (ToolClass.getDeviceType(mDeviceId)) {
					case 2:
						setDelayDialog(ToolClass.getDeviceNodesId(mDeviceId));
						break;
					case 20:
						setWarnerDialog();
						break;
					case 3:
						setCommSetDialog();
						break;
					case 23:
					case 24:
					case 25:
						// Type 23 gets mUnitEnable false, so its dialog shows only the default
						// person.
						setDailog(mDeviceId,
								!(23 == ToolClass
										.getDeviceType(mDeviceId)));
						break;
					}
				}
				// Only type 3 closes its dialog here; for other types the add reply just ends the
				// wait.
				if (intent
						.getBooleanExtra(
								"Broadcast_DeviceInformationAdd",
								false)) {
					SendWaiting.waitOver();
					if (ToolClass.getDeviceType(mDeviceId) == ToolClass
							.byteConvertInt((byte) 3))
						commSetDialog.dismiss();
				}
				// Same handling as an add reply, so the serial dialog closes whether the record
				// was new or updated.
				if (intent
						.getBooleanExtra(
								"Broadcast_DeviceInformationUp",
								false)) {
					SendWaiting.waitOver();
					if (ToolClass.getDeviceType(mDeviceId) == ToolClass
							.byteConvertInt((byte) 3))
						commSetDialog.dismiss();
				}
				// A successful serial change is followed by saving the record, which in turn leads
				// to the add or update reply above.
				if (intent
						.getBooleanExtra(
								"Broadcast_CommSetSuccess",
								false))// 设置串口成功
					setCommDeviceInformation();
			}
			// Ends the wait only; the list is not rebuilt.
			if (intent
					.getBooleanExtra("Broadcast_SettingTime",
							false)) {
				SendWaiting.waitOver();
			}
			// Saves the delay record using the delay fields set by the last Enter in the delay
			// dialog.
			if (intent.getBooleanExtra("Broadcast_DelayClose",
					false)) {
				saveDelayDeviceInformation();
			}
			// Any non-empty message ends the wait and is shown as a toast, whatever other extras
			// the intent carries.
			final String cMsg = intent
					.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(DeviceSet.this, cMsg);
			}
		}
	}
}
