/*
 * Shows the scene timings held in MyArrayList.sceneTimingLists as a list, and lets the user add,
 * edit, switch on or off, and delete them. Creation asks the host for the list through
 * DataSend.hostManagement. The answer comes back as a broadcast on SCENE_TIMING_LIST_ACTION, whose
 * receiver copies the shared list into listImageItem and binds or refreshes the adapter. Row
 * switches and the delete confirmation send their own commands, and add, update, delete and
 * scene-list broadcasts make the receiver request the list again. The isInit flag separates the
 * first load, which starts SendWaiting and creates the adapter, from later refreshes that reuse
 * it.
 */
package com.peldebex.main.more.scenetiming;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.SmartHomeSDK;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：情景定时列表界面
 */
public class SceneTimingList extends Activity {
	/** 添加广播字符串 */
	public static final String SCENE_TIMING_LIST_ACTION = "com.ka.action.SCENE_TIMING_LIST_ACTION";
	
	
	/** 添加或编辑 字符串 */
	private String cAddEdit = "";

	/** 是否进行了初始化 标志 */
	private boolean isInit = true;

	/** 定时List */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();

	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	
	/**
	 * Rows are bound to this list only in BindList, after the first list broadcast arrives.
	 */
	private ListView lvScene = null;
	private Button btAdd = null;

	/** Broadcast接收器 */
	private BroadcastSceneTimingList ReceiverSceneTimingList = null;

	/** 删除对话框 */
	private AlertDialog deleteDialog = null;

	/** 列表适配器 */
	private listAdapter listItemAdapter = null;

	/** 确认对话框 */
	private AlertDialog confirmDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets the shared static InitGw.nowContext and registers with ExitApplication, then sets
		// up views and sends the first list request before registering the receiver for replies
		// and change broadcasts.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		initControl();
		initEvent();
		
		// The receiver stays registered until onDestroy unregisters it, and the two calls must
		// stay paired, since unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		ReceiverSceneTimingList = new BroadcastSceneTimingList();// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_TIMING_LIST_ACTION);
		registerReceiver(ReceiverSceneTimingList, filter);
	}
	
	/**
	 * Looks up the views of the reused add_device layout and sets this screen's background, title
	 * and add-button text.
	 */
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		lvScene = (ListView) findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.timingsceneText_MainPage);
		btAdd.setText(R.string.add_SceneTiming);
	}
	
	/**
	 * Sends the first list request and wires the return and add buttons; the list itself is bound
	 * later from the receiver, not here.
	 */
	private void initEvent() {
		sendListCommand();// 更新情景列表
		// The full scene list is requested as well only when MyArrayList.sceneLists holds nothing
		// yet.
		if (MyArrayList.sceneLists == null) {
			loadSceneList();//加载情景名称、图片
		}
		
		//返回按钮监听事件
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SceneTimingList.this.finish();
			}
		});
		
		//添加按钮监听事件
		btAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add path passes only addEdit set to ADD, while the edit path in getView also
				// passes every field of the chosen timing.
				cAddEdit = "ADD";
				startActivity(new Intent(SceneTimingList.this, SceneTimingSet.class)
								.putExtra("addEdit", cAddEdit));
			}
		});
	}
	
	/**
	 * 描述：list加载数据
	 */
	private void loadArrayList() {
		// Clearing first makes a refresh replace rows instead of appending them. The adapter keeps
		// this same list object, so refreshing it after this rebuild shows the new data.
		listImageItem.clear();
		// The count comes from ArrayListLength while entries are read by index from
		// MyArrayList.sceneTimingLists, so both must describe the same list.
		for (int i = 0; i < ArrayListLength.getSceneTimingListsLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sysnoId", MyArrayList.sceneTimingLists.get(i).getSysNo());
			map.put("sceneId", MyArrayList.sceneTimingLists.get(i).getSceneId());
			// "onOff" is a Boolean that is true only when the state is 1, and any other value
			// gives false. "isOnOff" keeps the raw int for the edit screen extras.
			map.put("onOff", MyArrayList.sceneTimingLists.get(i).getTimingState() == 1);
			map.put("isOnOff", MyArrayList.sceneTimingLists.get(i).getTimingState());
			map.put("setMonday", MyArrayList.sceneTimingLists.get(i).getTimingMonday());
			map.put("setTuesday", MyArrayList.sceneTimingLists.get(i).getTimingTuesday());
			map.put("setWednesday", MyArrayList.sceneTimingLists.get(i).getTimingWednesday());
			map.put("setThursday", MyArrayList.sceneTimingLists.get(i).getTimingThursday());
			map.put("setFriday", MyArrayList.sceneTimingLists.get(i).getTimingFriday());
			map.put("setSaturday", MyArrayList.sceneTimingLists.get(i).getTimingSaturday());
			map.put("setSunday", MyArrayList.sceneTimingLists.get(i).getTimingSunday());
			// For example, hour 7 and minute 5 give "07:05". The raw hour and minute are also kept
			// under "hour" and "munite" for the commands built in getView.
			map.put("setTime", GetStringTime(	MyArrayList.sceneTimingLists.get(i).getTimingHour(),
												MyArrayList.sceneTimingLists.get(i).getTimingMinutes()));
			map.put("hour", MyArrayList.sceneTimingLists.get(i).getTimingHour());
			map.put("munite", MyArrayList.sceneTimingLists.get(i).getTimingMinutes());
	
			String cName = "";
			// If the name lookup throws, the row keeps the empty default instead of failing the
			// whole list.
			try {
				cName = InitOther.getSceneName(MyArrayList.sceneTimingLists.get(i).getSceneId());
			} catch (Exception e) {}
			map.put("name", cName);
	
			int iIcon = 0;
			// If the icon lookup throws, 0 is passed to getSceneImage; getView later casts the
			// stored result to Integer.
			try {
				iIcon = InitOther.getSceneIconId(MyArrayList.sceneTimingLists.get(i).getSceneId());
			} catch (Exception e) {}
			map.put("icon", InitOther.getSceneImage(iIcon));
	
			listImageItem.add(map);
		}
	}

	/**
	 * 描述：list绑定
	 */
	private void BindList() {
		// The receiver calls this only on the first list reply; later replies rebuild the data and
		// refresh the existing adapter instead.
		loadArrayList();
		// SimpleAdapter fills the name, the seven day views and the time from these keys, and
		// getView then overwrites or hides the day views.
		listItemAdapter = new listAdapter(	SceneTimingList.this,
											listImageItem,// 数据来源
											R.layout.item_scene_timing,// 一行显示的Layout ID（需要自定义）
	
											// ImageItem的XML文件里面的一一对应
	
											new String[] { "name", "setMonday", "setTuesday", "setWednesday", "setThursday", "setFriday", "setSaturday", "setSunday", "setTime" },
	
											// ImageItem的XML文件里面的一一对应的View id
											new int[] {	R.id.Tv_Name_SceneTiming, R.id.Tv_One_SceneTiming, R.id.Tv_Two_SceneTiming, R.id.Tv_Three_SceneTiming,
														R.id.Tv_Four_SceneTiming, R.id.Tv_Five_SceneTiming, R.id.Tv_Six_SceneTiming, R.id.Tv_Seven_SceneTiming, R.id.Tv_Time_SceneTiming
								 });
	
		lvScene.setAdapter(listItemAdapter);
	}

	/**
	 * 描述：发送更新情景列表
	 */
	private void sendListCommand() {

		// The waiting indicator starts only on the first load. Refreshes triggered by later
		// broadcasts run without it, though the receiver still calls waitOver when the reply
		// arrives.
		if (isInit) {
			SendWaiting.RunTime(SceneTimingList.this);
		}

		// One-byte payload. The switch and delete commands pass the same 0 and 3 arguments, but
		// with a different first payload byte and false as the first argument.
		byte[] data = {48};
		DataSend.hostManagement(true, (byte)0, (byte)3, data);
	}

	/**
	 * 描述：重新加载所有情景
	 */
	private void loadSceneList() {
		// Builds the payload as a 0 byte, the user code length, then the user code bytes, encoded
		// with the platform default charset.
		byte[] mUser = SmartHomeSDK.getUserCode().getBytes();
		byte[] mData;

		mData = new byte[mUser.length + 2];

		mData[0] = 0x0;
		// The length counts bytes, not characters, so a user code of 3 characters taking 3 bytes
		// each stores 9.
		mData[1] = (byte)mUser.length;

		System.arraycopy(mUser, 0, mData, 2, mUser.length);

		DataSend.hostManagement(true, (byte)0, (byte)3, mData);
	}

	/**
	 * 描述：拼接时间
	 * @param iHour 时
	 * @param iMinute 分
	 * @return 拼接后的时间
	 */
	private String GetStringTime(int iHour, int iMinute) {
		// Pads each part to two digits: 1 to 9 get a leading zero and 0 becomes "00". Anything
		// else, including 10 and above or negatives, is used as is, so (0, 7) gives "00:07" and
		// (13, 45) gives "13:45".
		String cHour, cMinute;

		if (iHour < 10 && iHour > 0) {
			cHour = "0" + String.valueOf(iHour);
		} else if (iHour == 0) {
			cHour = "00";
		} else {
			cHour = String.valueOf(iHour);
		}

		if (iMinute < 10 && iMinute > 0) {
			cMinute = "0" + String.valueOf(iMinute);
		} else if (iMinute == 0) {
			cMinute = "00";
		} else {
			cMinute = String.valueOf(iMinute);
		}

		return new StringBuilder(String.valueOf(cHour)).append(":").append(cMinute).toString();
	}

	/**
	 * 描述：删除定时对话框
	 * @param iDeviceId 情景定时号码
	 */
	private void DeleteSceneTiming(final int iDeviceId) {

		// show() comes before setContentView because AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier.
		deleteDialog = new AlertDialog.Builder(SceneTimingList.this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);

		// The shared device menu layout is reused, so its rename, sort and two learn buttons are
		// hidden, leaving delete and cancel as the actions wired here.
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);

		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);

		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);

		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);

		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});

		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Delete only opens the confirmation and closes this menu, so nothing goes to the
				// host until the user confirms.
				confirmDeleteDialog(iDeviceId);
				deleteDialog.dismiss();
			}
		});

	}

	/**
	 * 描述：确认删除对话框
	 * @param sysNo 情景定时号码
	 */
	private void confirmDeleteDialog(final int sysNo) {
		// Uses the same show-then-setContentView order, and touching outside does not cancel, so
		// only the two buttons close it.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);

		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmDialog.dismiss();
			}
		});

		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SendWaiting.RunTime(SceneTimingList.this);
				// The cast keeps only the low 8 bits of sysNo, so 300 would be sent as 44. The
				// receiver re-requests the list if a Broadcast_Delete arrives.
				byte[] data = {50, (byte)sysNo};
				DataSend.hostManagement(false, (byte)0, (byte)3, data);
				confirmDialog.dismiss();
			}
		});

	}

	/**
	 * 描述：重写onDestroy方法，页面销毁 则解绑广播接收者
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		this.unregisterReceiver(ReceiverSceneTimingList); // 解绑广播
	}

	/**
	 * 描述：重写onRestart方法，实时更新当前上下文中的Context对象
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// onCreate does not run again when an existing instance comes back to the front, so the
		// shared context is pointed back at this screen here.
		InitGw.nowContext = this;// 实时更新当前上下文中的Context对象
	}

	/**
	 * 描述：Broadcast接收器（检测同步完成的广播）
	 */
	private class BroadcastSceneTimingList extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each extra is checked on its own, so one intent can both update the list and show a
			// message.
			if (intent.getBooleanExtra("Broadcast_List", false)) {
				SendWaiting.waitOver();
				if (isInit) {
					// Clearing the flag before binding makes later replies, and sendListCommand,
					// skip the first-load path.
					isInit = false;
					BindList();
				} else {
					loadArrayList();
					InitOther.refreshSimpleAdapter(listItemAdapter);
				}
			}

			// The scene, add, update and delete broadcasts only re-request the list; rows change
			// when the resulting Broadcast_List arrives.
			if (intent.getBooleanExtra("Broadcast_SceneList", false)) {
				sendListCommand();// 更新情景列表
			}

			if (intent.getBooleanExtra("Broadcast_Add", false)) {
				sendListCommand();// 更新情景列表
			}

			if (intent.getBooleanExtra("Broadcast_Up", false)) {
				sendListCommand();// 更新情景列表
			}

			if (intent.getBooleanExtra("Broadcast_Delete", false)) {
				sendListCommand();// 更新情景列表
			}

			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Any non-empty message ends the wait and is shown as a toast.
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SceneTimingList.this, cMsg);
			}
		}
	}

	/**
	 * 描述：SimpleAdapter重写
	 */
	private class listAdapter extends SimpleAdapter {
		public listAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Passing null instead of convertView makes SimpleAdapter inflate a fresh row each
			// time, so visibility and listeners set below never carry over from a recycled row.
			convertView = super.getView(position, null, parent);

			ImageView ivScene = (ImageView) convertView.findViewById(R.id.Iv_Item_SceneTiming);
			// The stored icon must be an Integer drawable id, because it is cast before the
			// drawable is read.
			ivScene.setImageDrawable(InitOther.readBitmapDrawable((Integer) listImageItem.get(position).get("icon")));

			LinearLayout LayoutSceneTiming = (LinearLayout) convertView.findViewById(R.id.Layout_SceneTiming);

			SwitchButton switchTiming = (SwitchButton) convertView.findViewById(R.id.switch_SceneTiming);
			TextView tvMonday = (TextView) convertView.findViewById(R.id.Tv_One_SceneTiming);
			TextView tvTuesday = (TextView) convertView.findViewById(R.id.Tv_Two_SceneTiming);
			TextView tvWednesday = (TextView) convertView.findViewById(R.id.Tv_Three_SceneTiming);
			TextView tvThursday = (TextView) convertView.findViewById(R.id.Tv_Four_SceneTiming);
			TextView tvFriday = (TextView) convertView.findViewById(R.id.Tv_Five_SceneTiming);
			TextView tvSaturday = (TextView) convertView.findViewById(R.id.Tv_Six_SceneTiming);
			TextView tvSunday = (TextView) convertView.findViewById(R.id.Tv_Seven_SceneTiming);

			// Day values are read back as strings, compared with "0" and "1" below, and parsed to
			// ints for commands and extras.
			String cMonday = listImageItem.get(position).get("setMonday").toString();
			String cTuesday = listImageItem.get(position).get("setTuesday").toString();
			String cWednesday = listImageItem.get(position).get("setWednesday").toString();
			String cThursday = listImageItem.get(position).get("setThursday").toString();
			String cFriday = listImageItem.get(position).get("setFriday").toString();
			String cSaturday = listImageItem.get(position).get("setSaturday").toString();
			String cSunday = listImageItem.get(position).get("setSunday").toString();

			// These final copies are captured by the listeners below and hold the row's values as
			// of this bind.
			final int iSysnoId = Integer.parseInt(listImageItem.get(position).get("sysnoId").toString());
			final int iSceneId = Integer.parseInt(listImageItem.get(position).get("sceneId").toString());
			final int iOnOff = Integer.parseInt(listImageItem.get(position).get("isOnOff").toString());

			final int iMonday = Integer.parseInt(cMonday);
			final int iTuesday = Integer.parseInt(cTuesday);
			final int iWednesday = Integer.parseInt(cWednesday);
			final int iThursday = Integer.parseInt(cThursday);
			final int iFriday = Integer.parseInt(cFriday);
			final int iSaturday = Integer.parseInt(cSaturday);
			final int iSunday = Integer.parseInt(cSunday);

			final int iHour = Integer.parseInt(listImageItem.get(position).get("hour").toString());

			final int iMinute = Integer.parseInt(listImageItem.get(position).get("munite").toString());

			boolean bOnOff = (Boolean) listImageItem.get(position).get("onOff");
			// The switch shows false as on, so its state is the inverse of the on flag: a timing
			// with state 1 shows the switch as false.
			switchTiming.setState(!bOnOff);

			// Seven "1" values collapse into one every-day label in the Monday view. Otherwise a
			// "0" hides that day and any other value shows its short label, so Monday=1,
			// Wednesday=1 and the rest 0 show two labels.
			if ("1".equals(cMonday) && "1".equals(cTuesday) && "1".equals(cWednesday) && "1".equals(cThursday) && "1".equals(cFriday) && "1".equals(cSaturday) && "1".equals(cSunday)) {
				tvMonday.setVisibility(View.VISIBLE);
				tvMonday.setText(SceneTimingList.this.getResources().getString(R.string.setCycle_EveryDay_SceneTiming));// 每天

				tvTuesday.setVisibility(View.GONE);
				tvWednesday.setVisibility(View.GONE);
				tvThursday.setVisibility(View.GONE);
				tvFriday.setVisibility(View.GONE);
				tvSaturday.setVisibility(View.GONE);
				tvSunday.setVisibility(View.GONE);

			} else {
				if ("0".equals(cMonday)) {
					tvMonday.setVisibility(View.GONE);
				} else {
					tvMonday.setVisibility(View.VISIBLE);
					tvMonday.setText(SceneTimingList.this.getResources().getString(R.string.oneCharacter));
				}

				if ("0".equals(cTuesday)) {
					tvTuesday.setVisibility(View.GONE);
				} else {
					tvTuesday.setVisibility(View.VISIBLE);
					tvTuesday.setText(SceneTimingList.this.getResources().getString(R.string.twoCharacter));
				}

				if ("0".equals(cWednesday)) {
					tvWednesday.setVisibility(View.GONE);
				} else {
					tvWednesday.setVisibility(View.VISIBLE);
					tvWednesday.setText(SceneTimingList.this.getResources().getString(R.string.threeCharacter));
				}

				if ("0".equals(cThursday)) {
					tvThursday.setVisibility(View.GONE);
				} else {
					tvThursday.setVisibility(View.VISIBLE);
					tvThursday.setText(SceneTimingList.this.getResources().getString(R.string.fourCharacter));
				}

				if ("0".equals(cFriday)) {
					tvFriday.setVisibility(View.GONE);
				} else {
					tvFriday.setVisibility(View.VISIBLE);
					tvFriday.setText(SceneTimingList.this.getResources().getString(R.string.fiveCharacter));
				}

				if ("0".equals(cSaturday)) {
					tvSaturday.setVisibility(View.GONE);
				} else {
					tvSaturday.setVisibility(View.VISIBLE);
					tvSaturday.setText(SceneTimingList.this.getResources().getString(R.string.sixCharacter));
				}

				if ("0".equals(cSunday)) {
					tvSunday.setVisibility(View.GONE);
				} else {
					tvSunday.setVisibility(View.VISIBLE);
					tvSunday.setText(SceneTimingList.this.getResources().getString(R.string.sevenCharacter));
				}

			}

			switchTiming.setOnChangeListener(new SwitchButton.OnChangeListener() {
				@Override
				public void onChange(SwitchButton sb, boolean state) {
					int onOff;
					// Switch state true maps to 0 and false to 1, matching the inverted display
					// set above.
					if (state) {
						onOff = 0;
					} else {
						onOff = 1;
					}

					SendWaiting.RunTime(SceneTimingList.this);

					// This 13-byte payload holds the first byte 51, then sysno, scene, the new
					// on/off value, the seven days, hour and minute, each narrowed to one byte.
					byte[] data = {51, (byte)iSysnoId, (byte)iSceneId, (byte)onOff, (byte)iMonday, (byte)iTuesday, (byte)iWednesday, (byte)iThursday, (byte)iFriday, (byte)iSaturday, (byte)iSunday, (byte)iHour, (byte)iMinute};
	
					DataSend.hostManagement(false, (byte)0, (byte)3, data);
				}
			});

			LayoutSceneTiming.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// Returning true consumes the long press, so the click listener below does not
					// also open the edit screen.
					int iSysnoId = Integer.parseInt(listImageItem.get(position).get("sysnoId").toString());
					DeleteSceneTiming(iSysnoId);
					return true;
				}
			});

			LayoutSceneTiming.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cAddEdit = "EDIT";
					// Passes every field of the row, using the raw isOnOff int rather than the
					// Boolean "onOff".
					startActivity(new Intent(SceneTimingList.this, SceneTimingSet.class)
								.putExtra("addEdit", cAddEdit)
								.putExtra("sysnoId", iSysnoId)
								.putExtra("sceneId", iSceneId)
								.putExtra("onOff", iOnOff)
								.putExtra("cycleMonday", iMonday)
								.putExtra("cycleTuesday", iTuesday)
								.putExtra("cycleWednesday", iWednesday)
								.putExtra("cycleThursday", iThursday)
								.putExtra("cycleFriday", iFriday)
								.putExtra("cycleSaturday", iSaturday)
								.putExtra("cycleSunday", iSunday)
								.putExtra("timeHour",iHour)
								.putExtra("timeMinute",iMinute));
				}
			});

			return convertView;
		}
	}

}
