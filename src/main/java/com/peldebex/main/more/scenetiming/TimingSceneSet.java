/*
 * Screen for creating or editing a scene timer. It loads the stored values from the launching
 * Intent into the m* fields. The user can pick a scene, weekdays, and either a one-off time or a
 * repeat interval with a start/end window. Every change updates a field first and then calls
 * bindDataView, which repaints all views from the fields. The views therefore follow the fields,
 * not the other way round. Save checks the window, sends one byte command and shows a waiting
 * state, which the registered BroadcastSceneTimingSet ends when a reply arrives.
 */
package com.peldebex.main.more.scenetiming;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;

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

/**
 * The m* fields hold the timer being edited; they are sent byte-for-byte on save, so each is
 * expected to fit in 0..255.
 */
public class TimingSceneSet extends BaseActivity {
	/**
	 * The receiver registered in init filters on exactly this action, so replies meant for this
	 * screen must be broadcast with it.
	 */
	public static final String SCENE_TIMING_SET_ACTION = "com.ka.action.SCENE_TIMING_SET_ACTION";//场景定时设置广播
	
	/**
	 * Set from the "addEdit" extra; at save, the exact string "ADD" selects the add payload and
	 * any other string selects the edit payload.
	 */
	private String cAddEdit = "";
	
	private int mSysno;
	private int mSceneid;
	/**
	 * Never changed on this screen; it is only passed through in the edit payload.
	 */
	private int mOnoff;
	/**
	 * Weekday flags are 1 for selected and 0 for not selected.
	 */
	private int mMon;
	private int mTue;
	private int mWed;
	private int mThu;
	private int mFri;
	private int mSat;
	private int mSun;
	/**
	 * Time of day used by the one-off mode (mInterval 0).
	 */
	private int mHour;
	private int mMin;
	/**
	 * Mode code: 0 runs once at mHour:mMin, 2 repeats every mIntervalQty minutes, 3 every
	 * mIntervalQty hours; bindDataView treats any value above 1 as the custom mode.
	 */
	private int mInterval;
	/**
	 * The interval dialog limits this to 1..255 for minutes and 1..23 for hours.
	 */
	private int mIntervalQty;
	/**
	 * Start/end window used only by the interval modes; the save check compares it against the
	 * first repeat.
	 */
	private int mStartHour;
	private int mStartMin;
	private int mEndHour;
	private int mEndMin;
	
	private LinearLayout llTheme = null;
	
	private Button btReturn = null;
	private TextView tvScene = null;
	private CheckBox cbMonday = null;
	private CheckBox cbTuesday = null;
	private CheckBox cbWednesday = null;
	private CheckBox cbThursday = null;
	private CheckBox cbFriday = null;
	private CheckBox cbSaturday = null;
	private CheckBox cbSunday = null;
	private RadioGroup rgCycle = null;
	private RadioButton rbOnce = null;
	private RadioButton rbCustom = null;
	private LinearLayout llSetTime = null;
	private TextView tvSettimeQty = null;
	private LinearLayout llInterval = null;
	private TextView tvIntervalQty = null;
	private RadioGroup rgInterval = null;
	private RadioButton rbMunite = null;
	private RadioButton rbHour = null;
	private LinearLayout llStartEnd = null;
	private TextView tvStartTime = null;
	private TextView tvEndTime = null;
	private Button btSave = null;
	
	/**
	 * Registered in init and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private BroadcastSceneTimingSet ReceiverSceneTimingSet = null;
	
	/**
	 * Rebuilt from MyArrayList.sceneList each time the scene picker opens; each row holds the keys
	 * "sceneId", "sceneName" and "icon".
	 */
	private List<HashMap<String, Object>> scenelistItem = new ArrayList<HashMap<String, Object>>();
	private BaseAdapter sceneListItemAdapter = null;
	
	/**
	 * Each dialog field is reassigned when its dialog opens, so the enter/cancel listeners always
	 * dismiss the newest instance.
	 */
	private AlertDialog setTimeDialog = null;
	private AlertDialog setIntervalDialog = null;
	private AlertDialog setStartTimeDialog = null;
	private AlertDialog setEndTimeDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_timing_set);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * Order matters: the extras fill the fields, initView finds the views, and bindDataView paints
	 * them. Listeners are attached only after that, so the setChecked calls of the first paint do
	 * not fire the radio listeners. Those listeners would overwrite mInterval and reset
	 * mIntervalQty.
	 */
	private void init() {
		cAddEdit = getIntent().getStringExtra("addEdit");
		mSysno = getIntent().getIntExtra("sysnoId", 0);
		mSceneid = getIntent().getIntExtra("sceneId", 0);
		mOnoff = getIntent().getIntExtra("onOff", 0);
		// Monday defaults to selected, unlike the other days, so a new timer starts with one day
		// chosen and the at-least-one-day rule holds from the start.
		mMon = getIntent().getIntExtra("cycleMonday", 1);
		mTue = getIntent().getIntExtra("cycleTuesday", 0);
		mWed = getIntent().getIntExtra("cycleWednesday", 0);
		mThu = getIntent().getIntExtra("cycleThursday", 0);
		mFri = getIntent().getIntExtra("cycleFriday", 0);
		mSat = getIntent().getIntExtra("cycleSaturday", 0);
		mSun = getIntent().getIntExtra("cycleSunday", 0);
		mHour = getIntent().getIntExtra("timeHour", 0);
		mMin = getIntent().getIntExtra("timeMinute", 0);
		mInterval = getIntent().getIntExtra("interval", 0);
		mIntervalQty = getIntent().getIntExtra("intervalQty", 0);
		mStartHour = getIntent().getIntExtra("startHour", 0);
		mStartMin = getIntent().getIntExtra("startMinutes", 0);
		mEndHour = getIntent().getIntExtra("endHour", 0);
		mEndMin = getIntent().getIntExtra("endMinutes", 0);
		
		initView();
		bindDataView();
		initEvent();
		
		ReceiverSceneTimingSet = new BroadcastSceneTimingSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_TIMING_SET_ACTION);
		registerReceiver(ReceiverSceneTimingSet, filter);
	}
	
	private void initView() {
		llTheme = (LinearLayout) findViewById(R.id.ll_theme_scenetimingset);
		
		btReturn = (Button) findViewById(R.id.bt_return_scenetimingset);
		tvScene = (TextView) findViewById(R.id.tv_scenevalue_scenetimingset);
		rgCycle = (RadioGroup) findViewById(R.id.rg_executioncycle_scenetimingset);
		rbOnce = (RadioButton) findViewById(R.id.rb_once_scenetimingset);
		rbCustom = (RadioButton) findViewById(R.id.rb_custom_scenetimingset);
		cbMonday = (CheckBox) findViewById(R.id.cb_monday_cycle_scenetimingset);
		cbTuesday = (CheckBox) findViewById(R.id.cb_tuesday_cycle_scenetimingset);
		cbWednesday = (CheckBox) findViewById(R.id.cb_wednesday_cycle_scenetimingset);
		cbThursday = (CheckBox) findViewById(R.id.cb_thursday_cycle_scenetimingset);
		cbFriday = (CheckBox) findViewById(R.id.cb_friday_cycle_scenetimingset);
		cbSaturday = (CheckBox) findViewById(R.id.cb_saturday_cycle_scenetimingset);
		cbSunday = (CheckBox) findViewById(R.id.cb_sunday_cycle_scenetimingset);
		llSetTime = (LinearLayout) findViewById(R.id.ll_settime_scenetimingset);
		tvSettimeQty = (TextView) findViewById(R.id.tv_settime_scenetimingset);
		llInterval = (LinearLayout) findViewById(R.id.ll_interval_scenetimingset);
		tvIntervalQty = (TextView) findViewById(R.id.tv_intervalqty_scenetimingset);
		rgInterval = (RadioGroup) findViewById(R.id.rg_intervaltime_scenetimingset);
		rbMunite = (RadioButton) findViewById(R.id.rb_minutes_scenetimingset);
		rbHour = (RadioButton) findViewById(R.id.rb_hour_scenetimingset);
		llStartEnd = (LinearLayout) findViewById(R.id.ll_startendtime_scenetimingset);
		tvStartTime = (TextView) findViewById(R.id.tv_starttime_scenetimingset);
		tvEndTime = (TextView) findViewById(R.id.tv_endtime_scenetimingset);
		btSave = (Button) findViewById(R.id.bt_save_scenetimingset);
		
		// Only llTheme is used outside this method; it gets the shared theme bitmap as its
		// background.
		llTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
	}

	private void initEvent() {
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Opens a list dialog of the known scenes. Picking a row stores its id and repaints; with
		// no scenes at all, only a toast is shown.
		tvScene.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ArrayListLength.getSceneListLength() > 0){
					dataAdapter();
					
					final AlertDialog setDialog = new AlertDialog.Builder(TimingSceneSet.this).create();
					setDialog.show();
					setDialog.setCanceledOnTouchOutside(true);
					// The content is set after show() so that the AlertDialog's own layout,
					// installed when it is first shown, does not replace it.
					setDialog.getWindow().setContentView(R.layout.menu_list_choice);
					
					TextView tvTitle = (TextView) setDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
					tvTitle.setText(getResources().getString(R.string.sceneListName));
					
					Button btCancel = (Button) setDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
					btCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setDialog.cancel();
						}
					});
					
					ListView lvList = (ListView) setDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
					TextView tvText = (TextView) setDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
					
					// Fallback for an empty list: the list is hidden and the "none" text is shown
					// instead.
					if(scenelistItem.size() == 0){
						lvList.setVisibility(View.GONE);
						tvText.setVisibility(View.VISIBLE);
					}
					
					lvList.setAdapter(sceneListItemAdapter);
					lvList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The id is stored in the map as an Object, so it is converted through
							// toString and parsed back to int.
							mSceneid = Integer.parseInt(scenelistItem.get(position).get("sceneId").toString());
							bindDataView();
							setDialog.dismiss();
						}
					});
				}else{
					Utils.showToast(TimingSceneSet.this, 
							getResources().getString(R.string.noScene_SceneTiming));
				}
			}
		});
		
		// A long press clears the choice by setting the id to 0, which Save rejects with the "no
		// scene chosen" toast.
		tvScene.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mSceneid = 0;
				bindDataView();
				return true;
			}
		});
		
		// A CheckBox flips itself on click, so bindDataView re-syncs it to the field. A day can be
		// cleared only while another day is still set. For example, with only Monday set, tapping
		// Monday keeps mMon 1 and the box is re-checked, so at least one day always stays
		// selected.
		cbMonday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mMon == 0){
					mMon = 1;
				}else{
					if(mTue == 1 || mWed == 1 || mThu == 1 || mFri == 1 || mSat == 1 || mSun == 1){
						mMon = 0;
					}
				}
				
				bindDataView();
			}
		});
		
		cbTuesday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mTue == 0){
					mTue = 1;
				}else{
					if(mMon == 1 || mWed == 1 || mThu == 1 || mFri == 1 || mSat == 1 || mSun == 1){
						mTue = 0;
					}
				}
				
				bindDataView();
			}
		});
		
		cbWednesday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mWed == 0){
					mWed = 1;
				}else{
					if(mMon == 1 || mTue == 1 || mThu == 1 || mFri == 1 || mSat == 1 || mSun == 1){
						mWed = 0;
					}
				}
				
				bindDataView();
			}
		});
		
		cbThursday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mThu == 0){
					mThu = 1;
				}else{
					if(mMon == 1 || mTue == 1 || mWed == 1 || mFri == 1 || mSat == 1 || mSun == 1){
						mThu = 0;
					}
				}
				
				bindDataView();
			}
		});
		
		cbFriday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mFri == 0){
					mFri = 1;
				}else{
					if(mMon == 1 || mTue == 1 || mWed == 1 || mThu == 1 || mSat == 1 || mSun == 1){
						mFri = 0;
					}
				}
				
				bindDataView();
			}
		});
		
		cbSaturday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSat == 0){
					mSat = 1;
				}else{
					if(mMon == 1 || mTue == 1 || mWed == 1 || mThu == 1 || mFri == 1 || mSun == 1){
						mSat = 0;
					}
				}
				
				bindDataView();
			}
		});
		
		cbSunday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSun == 0){
					mSun = 1;
				}else{
					if(mMon == 1 || mTue == 1 || mWed == 1 || mThu == 1 || mFri == 1 || mSat == 1){
						mSun = 0;
					}
				}
				
				bindDataView();
			}
		});

		// Switching to once sets mode 0. Switching to custom takes 2 or 3 from whichever unit
		// radio is currently checked, so the mode always matches the visible unit.
		rgCycle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_once_scenetimingset:
					llSetTime.setVisibility(View.VISIBLE);
					llInterval.setVisibility(View.GONE);
					llStartEnd.setVisibility(View.GONE);
					mInterval = 0;
					bindDataView();
					break;
					
				case R.id.rb_custom_scenetimingset:
					llSetTime.setVisibility(View.GONE);
					llInterval.setVisibility(View.VISIBLE);
					llStartEnd.setVisibility(View.VISIBLE);
					if(rbMunite.isChecked()){
						mInterval = 2;
					}else{
						mInterval = 3;
					}
					bindDataView();
					break;

				default:
					break;
				}
			}
		});
		
		tvSettimeQty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSettimeDialog(mHour, mMin);
			}
		});
		
		// Changing the unit resets the quantity to 1 because the two ranges differ. For example,
		// 90 minutes would be outside the 1..23 hour range.
		rgInterval.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_minutes_scenetimingset:
					mInterval = 2;
					mIntervalQty = 1;
					bindDataView();
					break;
					
				case R.id.rb_hour_scenetimingset:
					mInterval = 3;
					mIntervalQty = 1;
					bindDataView();
					break;

				default:
					break;
				}
			}
		});
		
		// The picker range follows the current unit; in mode 0 nothing opens, and that row is
		// hidden then anyway.
		tvIntervalQty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mInterval == 2){
					showIntervalDialog(false, mIntervalQty);
				}else if(mInterval == 3){
					showIntervalDialog(true, mIntervalQty);
				}
			}
		});
		
		// The start picker is seeded by parsing the label text. The label is kept equal to
		// mStartHour:mStartMin by bindDataView and by the start dialog.
		tvStartTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showStarttimeDialog(ToolClass.getHourFromString(tvStartTime.getText().toString().trim())
						, ToolClass.getMinutesFromString(tvStartTime.getText().toString().trim()));
			}
		});
		
		tvEndTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEndtimeDialog(ToolClass.getHourFromString(tvEndTime.getText().toString().trim())
						, ToolClass.getMinutesFromString(tvEndTime.getText().toString().trim()));
			}
		});		
		
		// Save needs a scene id above 0. In an interval mode, the first repeat (start plus one
		// interval) must fall strictly before the end time, otherwise a format-error toast is
		// shown and nothing is sent.
		btSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSceneid > 0){
					if(mInterval == 2){
						// The first repeat lands exactly on the next hour's :00. For example,
						// start 10:30 + 30 minutes = 11:00; with end 11:00 it is rejected, because
						// mEndMin must be above 0 when the end hour is start+1.
						if((mStartMin + mIntervalQty) == 60){
							if((mStartHour + 1) > mEndHour){
								Utils.showToast(TimingSceneSet.this,
										getResources().getString(R.string.formatError_Toast));
								return;
							}else if(((mStartHour + 1) == mEndHour) && mEndMin <= 0){
								Utils.showToast(TimingSceneSet.this,
										getResources().getString(R.string.formatError_Toast));
								return;
							}
						}else if((mStartMin + mIntervalQty) > 60){
							int hour = (mStartMin + mIntervalQty) / 60;
							int min = (mStartMin + mIntervalQty) % 60;
							if((mStartHour + hour) > mEndHour){
								Utils.showToast(TimingSceneSet.this,
										getResources().getString(R.string.formatError_Toast));
								return;
							}else if(((mStartHour + hour) == mEndHour) && min >= mEndMin){
								Utils.showToast(TimingSceneSet.this,
										getResources().getString(R.string.formatError_Toast));
								return;
							}
						}else if((mStartMin + mIntervalQty) < 60){
							int hour = 0;
							int min = mIntervalQty;
							if((mStartHour + hour) > mEndHour){
								Utils.showToast(TimingSceneSet.this,
										getResources().getString(R.string.formatError_Toast));
								return;
							}else if(((mStartHour + hour) == mEndHour) && (mStartMin + min) >= mEndMin){
								Utils.showToast(TimingSceneSet.this,
										getResources().getString(R.string.formatError_Toast));
								return;
							}
						}
					}else if(mInterval == 3){
						if((mStartHour + mIntervalQty) > mEndHour){
							Utils.showToast(TimingSceneSet.this,
									getResources().getString(R.string.formatError_Toast));
							return;
						}else if(((mStartHour + mIntervalQty) == mEndHour) && mStartMin >= mEndMin){
							Utils.showToast(TimingSceneSet.this,
									getResources().getString(R.string.formatError_Toast));
							return;
						}
					}
					
					// Starts the waiting state before sending; BroadcastSceneTimingSet ends it
					// through SendWaiting.waitOver when a reply broadcast arrives.
					SendWaiting.RunTime(TimingSceneSet.this);
					
					byte[] byteData;
					// Add payload: command byte, scene id, a fixed 0x01 in the slot where the edit
					// payload carries mOnoff, seven day flags, the once time, the mode, the
					// quantity and the window. That makes 18 bytes. The casts keep the low 8 bits,
					// so a quantity of 255 is sent as the bit pattern 0xFF.
					if(cAddEdit.equals("ADD")){
						byteData = new byte[]{ 0x31
								, (byte) mSceneid, (byte) 0x01
								, (byte) mMon, (byte) mTue, (byte) mWed, (byte) mThu, (byte) mFri
								, (byte) mSat, (byte) mSun, (byte) mHour, (byte) mMin
								, (byte) mInterval, (byte) mIntervalQty
								, (byte) mStartHour, (byte) mStartMin, (byte) mEndHour, (byte) mEndMin };
					}else{
						// Edit payload: the same order as the add payload, but with mSysno
						// inserted before the scene id and the stored mOnoff in place of 0x01, so
						// it is 19 bytes.
						byteData = new byte[]{ 0x33
								, (byte) mSysno, (byte) mSceneid, (byte) mOnoff
								, (byte) mMon, (byte) mTue, (byte) mWed, (byte) mThu, (byte) mFri
								, (byte) mSat, (byte) mSun, (byte) mHour, (byte) mMin
								, (byte) mInterval, (byte) mIntervalQty
								, (byte) mStartHour, (byte) mStartMin, (byte) mEndHour, (byte) mEndMin };
					}
					
					// Hands the payload to DataSend.hostManagement with the fixed arguments false,
					// 0x00, 0x03.
					DataSend.hostManagement(false, (byte) 0x00, (byte) 0x03, byteData);
				}else{
					Utils.showToast(TimingSceneSet.this,
							getResources().getString(R.string.noChoiceScene_SceneTiming));
				}
			}
		});
	}
	
	/**
	 * Shows a 24-hour picker for the one-off time. The stored time is applied only when it is not
	 * 00:00; otherwise the picker keeps its own starting time. Enter writes the fields and the
	 * label directly, without calling bindDataView.
	 */
	private void showSettimeDialog(int mDefHour, int mDefMin){
		setTimeDialog = new AlertDialog.Builder(this).create();
		setTimeDialog.setCanceledOnTouchOutside(true);
		setTimeDialog.show();
		setTimeDialog.getWindow().setContentView(R.layout.menu_timepicker);
		
		final TimePicker tpTime = (TimePicker) setTimeDialog.getWindow().findViewById(R.id.tp_menutimepicker);
		tpTime.setIs24HourView(true);
		
		if(mDefHour != 0 || mDefMin != 0){
			tpTime.setCurrentHour(mDefHour);
			tpTime.setCurrentMinute(mDefMin);
		}
		
		setTimeDialog.getWindow().findViewById(R.id.bt_enter_menutimepicker).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mHour = tpTime.getCurrentHour();
					mMin = tpTime.getCurrentMinute();
					
					tvSettimeQty.setText(ToolClass.getTimeStr(tpTime.getCurrentHour()) + ':' 
								+ ToolClass.getTimeStr(tpTime.getCurrentMinute()));
					
					setTimeDialog.dismiss();
				}
			});
		
		setTimeDialog.getWindow().findViewById(R.id.bt_cancel_menutimepicker).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setTimeDialog.dismiss();
				}
			});
	}
	
	/**
	 * The range is set before setValue because NumberPicker clamps the value to the current
	 * min/max. For example, a stored quantity of 0 opens at 1, and 255 in hour mode opens at 23.
	 * The minute maximum of 255 is the largest value that fits the single payload byte.
	 */
	private void showIntervalDialog(boolean isHour, int mDefQty){
		setIntervalDialog = new AlertDialog.Builder(this).create();
		setIntervalDialog.setCanceledOnTouchOutside(true);
		setIntervalDialog.show();
		setIntervalDialog.getWindow().setContentView(R.layout.menu_numberpicker);
		
		final NumberPicker npInterval = (NumberPicker) setIntervalDialog.getWindow().findViewById(R.id.np_menunumberpicker);
		if(isHour){
			npInterval.setMaxValue(23);
		}else{
			npInterval.setMaxValue(255);
		}
		npInterval.setMinValue(1);
		npInterval.setValue(mDefQty);
		
		setIntervalDialog.getWindow().findViewById(R.id.bt_enter_menunumberpicker).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIntervalQty = npInterval.getValue();
				
				tvIntervalQty.setText(String.valueOf(mIntervalQty));
				
				setIntervalDialog.dismiss();
			}
		});
	
		setIntervalDialog.getWindow().findViewById(R.id.bt_cancel_menunumberpicker).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setIntervalDialog.dismiss();
			}
		});
	}
	
	/**
	 * Same pattern as showSettimeDialog, but it writes the window start fields and the start
	 * label.
	 */
	private void showStarttimeDialog(int mDefHour, int mDefMin){
		setStartTimeDialog = new AlertDialog.Builder(this).create();
		setStartTimeDialog.setCanceledOnTouchOutside(true);
		setStartTimeDialog.show();
		setStartTimeDialog.getWindow().setContentView(R.layout.menu_timepicker);
		
		final TimePicker tpStarttime = (TimePicker) setStartTimeDialog.getWindow().findViewById(R.id.tp_menutimepicker);
		tpStarttime.setIs24HourView(true);
		
		if(mDefHour != 0 || mDefMin != 0){
			tpStarttime.setCurrentHour(mDefHour);
			tpStarttime.setCurrentMinute(mDefMin);
		}
		
		setStartTimeDialog.getWindow().findViewById(R.id.bt_enter_menutimepicker).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mStartHour = tpStarttime.getCurrentHour();
					mStartMin = tpStarttime.getCurrentMinute();
					
					tvStartTime.setText(ToolClass.getTimeStr(tpStarttime.getCurrentHour()) + ':'
								+ ToolClass.getTimeStr(tpStarttime.getCurrentMinute()));
					
					setStartTimeDialog.dismiss();
				}
			});
		
		setStartTimeDialog.getWindow().findViewById(R.id.bt_cancel_menutimepicker).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setStartTimeDialog.dismiss();
			}
		});
	}
	
	/**
	 * Same pattern again for the window end fields and the end label.
	 */
	private void showEndtimeDialog(int mDefHour, int mDefMin){
		setEndTimeDialog = new AlertDialog.Builder(this).create();
		setEndTimeDialog.setCanceledOnTouchOutside(true);
		setEndTimeDialog.show();
		setEndTimeDialog.getWindow().setContentView(R.layout.menu_timepicker);
		
		final TimePicker tpEndtime = (TimePicker) setEndTimeDialog.getWindow().findViewById(R.id.tp_menutimepicker);
		tpEndtime.setIs24HourView(true);
		
		if(mDefHour != 0 || mDefMin != 0){
			tpEndtime.setCurrentHour(mDefHour);
			tpEndtime.setCurrentMinute(mDefMin);
		}
		
		setEndTimeDialog.getWindow().findViewById(R.id.bt_enter_menutimepicker).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEndHour = tpEndtime.getCurrentHour();
						mEndMin = tpEndtime.getCurrentMinute();
						
						tvEndTime.setText(ToolClass.getTimeStr(tpEndtime.getCurrentHour()) + ':'
								+ ToolClass.getTimeStr(tpEndtime.getCurrentMinute()));

						setEndTimeDialog.dismiss();
					}
				});
		
		setEndTimeDialog.getWindow().findViewById(R.id.bt_cancel_menutimepicker).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setEndTimeDialog.dismiss();
			}
		});
	}

	/**
	 * Repaints every view from the fields and is called after each change. If
	 * ToolClass.getSceneName gives an empty name for the id, the placeholder string is shown
	 * instead.
	 */
	private void bindDataView(){
		tvScene.setText(TextUtils.isEmpty(
						ToolClass.getSceneName(mSceneid)) ? getResources().getString(R.string.setScene_Value_SceneTiming) : 
					   ToolClass.getSceneName(mSceneid));
		
		if(mMon == 1){
			cbMonday.setChecked(true);
		}else{
			cbMonday.setChecked(false);
		}
		
		if(mTue == 1){
			cbTuesday.setChecked(true);
		}else{
			cbTuesday.setChecked(false);
		}
		
		if(mWed == 1){
			cbWednesday.setChecked(true);
		}else{
			cbWednesday.setChecked(false);
		}
		
		if(mThu == 1){
			cbThursday.setChecked(true);
		}else{
			cbThursday.setChecked(false);
		}
		
		if(mFri == 1){
			cbFriday.setChecked(true);
		}else{
			cbFriday.setChecked(false);
		}
		
		if(mSat == 1){
			cbSaturday.setChecked(true);
		}else{
			cbSaturday.setChecked(false);
		}
		
		if(mSun == 1){
			cbSunday.setChecked(true);
		}else{
			cbSunday.setChecked(false);
		}
		
		// Mode 0 shows only the once-time row; modes above 1 show the interval and window rows.
		// Mode 1 matches neither branch, so visibility and radios stay as they were.
		if(mInterval == 0){
			rbOnce.setChecked(true);
			llSetTime.setVisibility(View.VISIBLE);
			llInterval.setVisibility(View.GONE);
			llStartEnd.setVisibility(View.GONE);
			
			tvSettimeQty.setText(ToolClass.getTimeStr(mHour) + ':' 
					+ ToolClass.getTimeStr(mMin));
			
		}else if(mInterval > 1){
			rbCustom.setChecked(true);
			llSetTime.setVisibility(View.GONE);
			llInterval.setVisibility(View.VISIBLE);
			llStartEnd.setVisibility(View.VISIBLE);
			
			if(mInterval == 2){
				rbMunite.setChecked(true);
			}else if(mInterval == 3){
				rbHour.setChecked(true);
			}
			
			tvIntervalQty.setText(String.valueOf(mIntervalQty));
			
			tvStartTime.setText(ToolClass.getTimeStr(mStartHour) + ':'
					+ ToolClass.getTimeStr(mStartMin));
			
			tvEndTime.setText(ToolClass.getTimeStr(mEndHour) + ':'
					+ ToolClass.getTimeStr(mEndMin));
		}
	}

	/**
	 * Copies the first getSceneListLength() entries of MyArrayList.sceneList into map rows. The
	 * icon is converted with ToolClass.getSceneImage and later cast to Integer in getView.
	 */
	private void loadArrayData(){
		scenelistItem.clear();
		for(int i = 0; i < ArrayListLength.getSceneListLength(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sceneId", MyArrayList.sceneList.get(i).getSceneId());
			map.put("sceneName", MyArrayList.sceneList.get(i).getSceneName());
			map.put("icon", ToolClass.getSceneImage(MyArrayList.sceneList.get(i).getSceneIcon()));
			scenelistItem.add(map);
		}
	}
	/**
	 * A fresh adapter over the freshly loaded rows is built for each picker opening. getItem and
	 * getItemId return placeholders; the click listener reads scenelistItem by position instead.
	 */
	private void dataAdapter(){
		loadArrayData();
		sceneListItemAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return scenelistItem.size();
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
				ViewHolder viewHolder;
				// Reuses a recycled row and its ViewHolder tag; a new row is inflated only when
				// there is nothing to recycle.
				if (convertView != null) {
					viewHolder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(TimingSceneSet.this).inflate(R.layout.item_device, null);
					viewHolder = new ViewHolder();
					viewHolder.ivSceneIcon = (ImageView) view.findViewById(R.id.deviceItemIconIv);
					viewHolder.tvSceneName = (TextView) view.findViewById(R.id.deviceItemNameTv);
					view.setTag(viewHolder);
				}
				viewHolder.ivSceneIcon.setImageDrawable(ToolClass.readBitmapDrawable((Integer)scenelistItem.get(position).get("icon")));
				viewHolder.tvSceneName.setText(scenelistItem.get(position).get("sceneName").toString().trim());
				return view;
			}
		};
	}
	/**
	 * Caches the two views of a list row so getView skips repeated findViewById calls on recycled
	 * rows.
	 */
	private class ViewHolder {
		ImageView ivSceneIcon;
		TextView tvSceneName;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ReceiverSceneTimingSet);
	}
	
	/**
	 * Reacts to the replies to a save. The three extras are checked independently, so one intent
	 * may trigger several of them. Broadcast_Add ends the wait and closes the screen, Broadcast_Up
	 * ends the wait and keeps the screen open, and a non-empty Broadcast_Msg ends the wait and
	 * shows it as a toast.
	 */
	private class BroadcastSceneTimingSet extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getBooleanExtra("Broadcast_Add", false)){
				SendWaiting.waitOver();
				finish();
			}
			if(intent.getBooleanExtra("Broadcast_Up", false)){
				SendWaiting.waitOver();
			}

			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(TimingSceneSet.this, cMsg);
			}
		}
	}
}// end_Class
