/*
 * Shows the scene timers held in MyArrayList.sceneTimingList as a list where each row can be
 * switched on or off, edited, or long-pressed to delete, and a button opens TimingSceneSet to add
 * a new one. Startup registers BroadcastSceneTimingList and then sends the 0x30 list request. The
 * first "Broadcast_List" reply builds the adapter; later replies rebuild listImageItem from the
 * shared list and refresh it. Add, update, delete and scene-list broadcasts each re-request the
 * list, so every change reaches the screen through that same reply path. Toggle (0x33) and delete
 * (0x32) commands go out through DataSend.hostManagement with a waiting indicator that the next
 * list or message broadcast closes.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.SmartHomeSDK;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

public class TimingSceneList extends BaseActivity {
	
	// 控件
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvScene = null;
	private Button btAdd = null;
	
	/**
	 * Set to "ADD" or "EDIT" just before TimingSceneSet is started and sent as its "addEdit"
	 * extra; nothing else in this class reads it.
	 */
	private String cAddEdit = "";
	
	/**
	 * Stays true until the first list broadcast arrives. While true, sendListCommand shows the
	 * waiting indicator and the receiver builds the adapter instead of refreshing it.
	 */
	private boolean isInit = true;
	/**
	 * One map per timer, copied from MyArrayList.sceneTimingList by loadArrayList. The adapter
	 * reads only this copy, so a change to the shared list appears only after the next reload.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	
	// 广播
	public static final String SCENE_TIMING_LIST_ACTION = "com.ka.action.SCENE_TIMING_LIST_ACTION";
	/**
	 * Registered in init and unregistered in onDestroy; both must stay paired.
	 */
	private BroadcastSceneTimingList ReceiverSceneTimingList = null;
	
	private AlertDialog deleteDialog = null;
	/**
	 * Stays null until dataAdapter runs on the first list broadcast. The refresh branch runs only
	 * after isInit is false, so by then this is always assigned.
	 */
	private BaseAdapter listItemAdapter = null;
	
	private AlertDialog confirmDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the add_device layout; initView replaces its title and button text for this
		// screen.
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);
		
		init();
	}
	
	
	// 初始化
	private void init(){
		initView();
		
		initEvent();
		
		// The receiver is registered before the list request goes out, so the reply broadcast
		// cannot arrive before anything is listening for it.
		ReceiverSceneTimingList = new BroadcastSceneTimingList();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_TIMING_LIST_ACTION);
		registerReceiver(ReceiverSceneTimingList, filter);
		
		sendListCommand();
		
		// Scene names and icons for each row are looked up by scene id, so the scene list is
		// requested when it is absent. A later "Broadcast_SceneList" re-requests the timing list
		// so the rows are rebuilt with the names.
		if(MyArrayList.sceneList == null){
			loadSceneList(); // 读取场景
		}
	}
	
	private void initView(){
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button)findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_AddDevice);
		lvScene = (ListView)findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button)findViewById(R.id.Bt_Add_AddDevice);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		
		tvTitle.setText(R.string.timingsceneText_MainPage);
		
		btAdd.setText(R.string.add_SceneTiming);
	}
	
	private void initEvent(){
		btReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TimingSceneList.this.finish(); // 关闭定时场景显示页面
			}
		});
		
		btAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Add mode sends no timer fields, only the mode string.
				cAddEdit = "ADD";
				
				startActivity(new Intent(TimingSceneList.this, TimingSceneSet.class) // 定时场景设置页面
						.putExtra("addEdit", cAddEdit));
			}
		});
	}
	
	private void loadArrayList(){
		// Cleared first so that each reload replaces the rows instead of appending to them.
		listImageItem.clear();
		// The loop bound comes from ArrayListLength while the entries come from
		// MyArrayList.sceneTimingList; the two must agree or get(i) fails.
		for(int i=0; i<ArrayListLength.getSceneTimingListLength(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sysnoId", MyArrayList.sceneTimingList.get(i).getSysNo());
			map.put("sceneId", MyArrayList.sceneTimingList.get(i).getSceneId());
			// "onOff" is true only when the state is exactly 1; "isOnOff" keeps the raw int so
			// that the edit screen receives the original value.
			map.put("onOff", MyArrayList.sceneTimingList.get(i).getTimingState()==1 ? true : false);
			map.put("isOnOff", MyArrayList.sceneTimingList.get(i).getTimingState());
			map.put("setMonday", MyArrayList.sceneTimingList.get(i).getTimingMonday());
			map.put("setTuesday", MyArrayList.sceneTimingList.get(i).getTimingTuesday());
			map.put("setWednesday", MyArrayList.sceneTimingList.get(i).getTimingWednesday());
			map.put("setThursday", MyArrayList.sceneTimingList.get(i).getTimingThursday());
			map.put("setFriday", MyArrayList.sceneTimingList.get(i).getTimingFriday());
			map.put("setSaturday", MyArrayList.sceneTimingList.get(i).getTimingSaturday());
			map.put("setSunday", MyArrayList.sceneTimingList.get(i).getTimingSunday());
			// Preformatted HH:MM text for the default interval case, e.g. hour 7, minute 5 gives
			// "07:05".
			map.put("setTime", getStringTime(MyArrayList.sceneTimingList.get(i).getTimingHour(), MyArrayList.sceneTimingList.get(i).getTimingMinutes()));
			map.put("hour", MyArrayList.sceneTimingList.get(i).getTimingHour());
			map.put("munite", MyArrayList.sceneTimingList.get(i).getTimingMinutes());
			map.put("interval", MyArrayList.sceneTimingList.get(i).getTimingInteval());
			map.put("intervalQty", MyArrayList.sceneTimingList.get(i).getTimingIntevalQty());
			map.put("startHour", MyArrayList.sceneTimingList.get(i).getTimingStartHour());
			map.put("startMinutes", MyArrayList.sceneTimingList.get(i).getTimingStartMinutes());
			map.put("endHour", MyArrayList.sceneTimingList.get(i).getTimingEndHour());
			map.put("endMinutes", MyArrayList.sceneTimingList.get(i).getTimingEndMinutes());
			
			String cName = "";
			// If the name lookup throws, the row shows an empty name instead of stopping the whole
			// reload.
			try {
				cName = ToolClass.getSceneName(MyArrayList.sceneTimingList.get(i).getSceneId());
			} catch (Exception e) {
				
			}
			map.put("name", cName);
				
			// A failed icon lookup leaves 0, which is still passed to getSceneImage.
			int iIcon = 0;
			try {
				iIcon = ToolClass.getSceneIconId(MyArrayList.sceneTimingList.get(i).getSceneId());
			} catch (Exception e) {
				
			}
			
			map.put("icon", ToolClass.getSceneImage(iIcon));
			
			listImageItem.add(map);
		}
	}
	
	private void dataAdapter(){
		// Runs once, on the first list broadcast; later broadcasts only reload the data and
		// refresh the existing adapter.
		loadArrayList();
		
		listItemAdapter = new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder = null;
				
				// A recycled row already carries its ViewHolder as its tag, so findViewById runs
				// only when a new row is inflated.
				if(view != null){
					holder = (ViewHolder) view.getTag();
				}else{
					view = LayoutInflater.from(TimingSceneList.this).inflate(R.layout.item_scene_timing, null);
					
					holder = new ViewHolder();
					holder.lyTiming = (LinearLayout)view.findViewById(R.id.Layout_SceneTiming);
					holder.ivScene = (ImageView)view.findViewById(R.id.Iv_Item_SceneTiming);
					holder.tvName = (TextView)view.findViewById(R.id.Tv_Name_SceneTiming);
					holder.sbTiming = (SwitchButton)view.findViewById(R.id.switch_SceneTiming);
					holder.tvMon = (TextView)view.findViewById(R.id.Tv_One_SceneTiming);
					holder.tvTue = (TextView)view.findViewById(R.id.Tv_Two_SceneTiming);
					holder.tvWed = (TextView)view.findViewById(R.id.Tv_Three_SceneTiming);
					holder.tvThu = (TextView)view.findViewById(R.id.Tv_Four_SceneTiming);
					holder.tvFri = (TextView)view.findViewById(R.id.Tv_Five_SceneTiming);
					holder.tvSat = (TextView)view.findViewById(R.id.Tv_Six_SceneTiming);
					holder.tvSun = (TextView)view.findViewById(R.id.Tv_Seven_SceneTiming);
					holder.tvTime = (TextView)view.findViewById(R.id.Tv_Time_SceneTiming);
					
					view.setTag(holder);
				}
				
				// "icon" holds the Integer returned by getSceneImage and is cast back here to load
				// the drawable.
				holder.ivScene.setImageDrawable(ToolClass.readBitmapDrawable((Integer)listImageItem.get(position).get("icon")));
				holder.tvName.setText(listImageItem.get(position).get("name").toString());
				
				// The switch shows true as off, so it is set to the inverse of onOff: state true
				// means timing state is not 1. The toggle handler keeps the same sense: true (off)
				// sends 0x00 and false (on) sends 0x01.
				holder.sbTiming.setState(!(Boolean)listImageItem.get(position).get("onOff"));
				
				// When all seven day flags equal 1, the Monday view alone shows the every-day
				// label and the others are hidden. Otherwise each day label is shown unless its
				// flag is 0, so a value such as 2 shows the label but does not count toward every
				// day.
				if((Integer.parseInt(listImageItem.get(position).get("setMonday").toString())==1)
						&& (Integer.parseInt(listImageItem.get(position).get("setTuesday").toString())==1)
						&& (Integer.parseInt(listImageItem.get(position).get("setWednesday").toString())==1)
						&& (Integer.parseInt(listImageItem.get(position).get("setThursday").toString())==1)
						&& (Integer.parseInt(listImageItem.get(position).get("setFriday").toString())==1)
						&& (Integer.parseInt(listImageItem.get(position).get("setSaturday").toString())==1)
						&& (Integer.parseInt(listImageItem.get(position).get("setSunday").toString())==1)){
					holder.tvMon.setVisibility(View.VISIBLE);
					holder.tvMon.setText(getResources().getString(R.string.setCycle_EveryDay_SceneTiming));
					holder.tvTue.setVisibility(View.GONE);
					holder.tvWed.setVisibility(View.GONE);
					holder.tvThu.setVisibility(View.GONE);
					holder.tvFri.setVisibility(View.GONE);
					holder.tvSat.setVisibility(View.GONE);
					holder.tvSun.setVisibility(View.GONE);
				}else{
					if(Integer.parseInt(listImageItem.get(position).get("setMonday").toString())==0){
						holder.tvMon.setVisibility(View.GONE);
					}else{
						holder.tvMon.setVisibility(View.VISIBLE);
						holder.tvMon.setText(getResources().getString(R.string.oneCharacter));
					}
					
					if(Integer.parseInt(listImageItem.get(position).get("setTuesday").toString())==0){
						holder.tvTue.setVisibility(View.GONE);
					}else{
						holder.tvTue.setVisibility(View.VISIBLE);
						holder.tvTue.setText(getResources().getString(R.string.twoCharacter));
					}
					
					if(Integer.parseInt(listImageItem.get(position).get("setWednesday").toString())==0){
						holder.tvWed.setVisibility(View.GONE);
					}else{
						holder.tvWed.setVisibility(View.VISIBLE);
						holder.tvWed.setText(getResources().getString(R.string.threeCharacter));
					}
					
					if(Integer.parseInt(listImageItem.get(position).get("setThursday").toString())==0){
						holder.tvThu.setVisibility(View.GONE);
					}else{
						holder.tvThu.setVisibility(View.VISIBLE);
						holder.tvThu.setText(getResources().getString(R.string.fourCharacter));
					}
					
					if(Integer.parseInt(listImageItem.get(position).get("setFriday").toString())==0){
						holder.tvFri.setVisibility(View.GONE);
					}else{
						holder.tvFri.setVisibility(View.VISIBLE);
						holder.tvFri.setText(getResources().getString(R.string.fiveCharacter));
					}
					
					if(Integer.parseInt(listImageItem.get(position).get("setSaturday").toString())==0){
						holder.tvSat.setVisibility(View.GONE);
					}else{
						holder.tvSat.setVisibility(View.VISIBLE);
						holder.tvSat.setText(getResources().getString(R.string.sixCharacter));
					}
					
					if(Integer.parseInt(listImageItem.get(position).get("setSunday").toString())==0){
						holder.tvSun.setVisibility(View.GONE);
					}else{
						holder.tvSun.setVisibility(View.VISIBLE);
						holder.tvSun.setText(getResources().getString(R.string.sevenCharacter));
					}
				}
				
				// Intervals 2 and 3 show a start~end range followed by intervalQty. Interval 2
				// ends with two U+2019 marks and interval 3 with one; any other value shows only
				// the single setTime.
				switch (Integer.parseInt(listImageItem.get(position).get("interval").toString())) {
				default:
					holder.tvTime.setText(listImageItem.get(position).get("setTime").toString());
					break;

				case 2:
					// Each part is zero-padded below 10, e.g. start 8:05, end 18:30, qty 15,
					// interval 2 gives "08:05~18:30 15’’".
					holder.tvTime.setText((Integer.parseInt(listImageItem.get(position).get("startHour").toString())<10 ? ("0"+String.valueOf(Integer.parseInt(listImageItem.get(position).get("startHour").toString()))) : String.valueOf(Integer.parseInt(listImageItem.get(position).get("startHour").toString())))
							+ ":"
							+ (Integer.parseInt(listImageItem.get(position).get("startMinutes").toString())<10 ? ("0"+String.valueOf(Integer.parseInt(listImageItem.get(position).get("startMinutes").toString()))) : String.valueOf(Integer.parseInt(listImageItem.get(position).get("startMinutes").toString())))
							+ "~"
							+ (Integer.parseInt(listImageItem.get(position).get("endHour").toString())<10 ? ("0"+String.valueOf(Integer.parseInt(listImageItem.get(position).get("endHour").toString()))) : String.valueOf(Integer.parseInt(listImageItem.get(position).get("endHour").toString())))
							+ ":"
							+ (Integer.parseInt(listImageItem.get(position).get("endMinutes").toString())<10 ? ("0"+String.valueOf(Integer.parseInt(listImageItem.get(position).get("endMinutes").toString()))) : String.valueOf(Integer.parseInt(listImageItem.get(position).get("endMinutes").toString())))
							+ " "
							+ String.valueOf(Integer.parseInt(listImageItem.get(position).get("intervalQty").toString()))
							+ "\u2019\u2019");
					break;

				case 3:
					holder.tvTime.setText((Integer.parseInt(listImageItem.get(position).get("startHour").toString())<10 ? ("0"+String.valueOf(Integer.parseInt(listImageItem.get(position).get("startHour").toString()))) : String.valueOf(Integer.parseInt(listImageItem.get(position).get("startHour").toString())))
							+ ":"
							+ (Integer.parseInt(listImageItem.get(position).get("startMinutes").toString())<10 ? ("0"+String.valueOf(Integer.parseInt(listImageItem.get(position).get("startMinutes").toString()))) : String.valueOf(Integer.parseInt(listImageItem.get(position).get("startMinutes").toString())))
							+ "~"
							+ (Integer.parseInt(listImageItem.get(position).get("endHour").toString())<10 ? ("0"+String.valueOf(Integer.parseInt(listImageItem.get(position).get("endHour").toString()))) : String.valueOf(Integer.parseInt(listImageItem.get(position).get("endHour").toString())))
							+ ":"
							+ (Integer.parseInt(listImageItem.get(position).get("endMinutes").toString())<10 ? ("0"+String.valueOf(Integer.parseInt(listImageItem.get(position).get("endMinutes").toString()))) : String.valueOf(Integer.parseInt(listImageItem.get(position).get("endMinutes").toString())))
							+ " "
							+ String.valueOf(Integer.parseInt(listImageItem.get(position).get("intervalQty").toString()))
							+ "\u2019");
					break;
				}
				
				// Listeners are set again on every bind because a recycled row still holds the
				// handlers for its previous position; each one captures the current position.
				holder.sbTiming.setOnChangeListener(new SwitchButton.OnChangeListener() {
					
					@Override
					public void onChange(SwitchButton sb, boolean state) {
						// The waiting indicator stays up until a list broadcast or a message
						// broadcast calls waitOver.
						SendWaiting.RunTime(TimingSceneList.this);
						// 发送命令
						DataSend.hostManagement(false, (byte)0x00, (byte)0x03, new byte[]
								{0x33,
								(byte)(Integer.parseInt(listImageItem.get(position).get("sysnoId").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("sceneId").toString())),
								(byte)(state ? 0x00 : 0x01),
								(byte)(Integer.parseInt(listImageItem.get(position).get("setMonday").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("setTuesday").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("setWednesday").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("setThursday").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("setFriday").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("setSaturday").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("setSunday").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("hour").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("munite").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("interval").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("intervalQty").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("startHour").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("startMinutes").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("endHour").toString())),
								(byte)(Integer.parseInt(listImageItem.get(position).get("endMinutes").toString())),});
					}
				});
				
				// Long press opens the delete menu for this row's sysnoId. Returning true consumes
				// the press, so the click listener below does not also open the editor.
				holder.lyTiming.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// 删除
						DeleteSceneTiming(Integer.parseInt(listImageItem.get(position).get("sysnoId").toString()));
						return true;
					}
				});
				
				holder.lyTiming.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Edit mode passes every stored field, renamed on the way: the set* days
						// become cycle*, hour and "munite" become timeHour and timeMinute, and
						// isOnOff goes out as the int "onOff".
						cAddEdit = "EDIT";
						
						startActivity(new Intent(TimingSceneList.this, TimingSceneSet.class) // 定时场景设置页面
								.putExtra("addEdit", cAddEdit)
								.putExtra("sysnoId", Integer.parseInt(listImageItem.get(position).get("sysnoId").toString()))
								.putExtra("sceneId", Integer.parseInt(listImageItem.get(position).get("sceneId").toString()))
								.putExtra("onOff", Integer.parseInt(listImageItem.get(position).get("isOnOff").toString()))
								.putExtra("cycleMonday", Integer.parseInt(listImageItem.get(position).get("setMonday").toString()))
								.putExtra("cycleTuesday", Integer.parseInt(listImageItem.get(position).get("setTuesday").toString()))
								.putExtra("cycleWednesday", Integer.parseInt(listImageItem.get(position).get("setWednesday").toString()))
								.putExtra("cycleThursday", Integer.parseInt(listImageItem.get(position).get("setThursday").toString()))
								.putExtra("cycleFriday", Integer.parseInt(listImageItem.get(position).get("setFriday").toString()))
								.putExtra("cycleSaturday", Integer.parseInt(listImageItem.get(position).get("setSaturday").toString()))
								.putExtra("cycleSunday", Integer.parseInt(listImageItem.get(position).get("setSunday").toString()))
								.putExtra("timeHour", Integer.parseInt(listImageItem.get(position).get("hour").toString()))
								.putExtra("timeMinute", Integer.parseInt(listImageItem.get(position).get("munite").toString()))
								.putExtra("interval", Integer.parseInt(listImageItem.get(position).get("interval").toString()))
								.putExtra("intervalQty", Integer.parseInt(listImageItem.get(position).get("intervalQty").toString()))
								.putExtra("startHour", Integer.parseInt(listImageItem.get(position).get("startHour").toString()))
								.putExtra("startMinutes", Integer.parseInt(listImageItem.get(position).get("startMinutes").toString()))
								.putExtra("endHour", Integer.parseInt(listImageItem.get(position).get("endHour").toString()))
								.putExtra("endMinutes", Integer.parseInt(listImageItem.get(position).get("endMinutes").toString())));
					}
				});
				
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				// Neither the id nor the item is used; each row reads listImageItem by position
				// directly.
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				// The row count follows the copied list, so it changes only after loadArrayList
				// followed by a refresh.
				return listImageItem.size();
			}
		};
		
		lvScene.setAdapter(listItemAdapter);
	}
	
	private class ViewHolder{
		private LinearLayout lyTiming;
		private ImageView ivScene;
		private TextView tvName;
		private SwitchButton sbTiming;
		private TextView tvMon, tvTue, tvWed, tvThu, tvFri, tvSat, tvSun;
		private TextView tvTime;
	}
	
	private void sendListCommand(){
		// The indicator shows only during the initial load; refreshes triggered by broadcasts
		// after that run silently.
		if(isInit){
			SendWaiting.RunTime(TimingSceneList.this);
		}
		DataSend.hostManagement(true, (byte)0x00, (byte)0x03, new byte[]{0x30});
	}
	
	private void loadSceneList(){
		// Payload is [0x00, length, user code bytes], e.g. a 6-byte code gives an 8-byte array.
		// The length is stored in a single byte, and getBytes uses the platform default charset.
		byte[] mUser = SmartHomeSDK.getUserCode().getBytes();
		
		byte[] mData = new byte[mUser.length+2];
		mData[0] = 0x00;
		mData[1] = (byte)mUser.length;
		
		System.arraycopy(mUser, 0, mData, 2, mUser.length);
		
		DataSend.hostManagement(true, (byte)0x00, (byte)0x03, mData);
	}
	
	private class BroadcastSceneTimingList extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The first list reply creates the adapter; every later one reloads the rows in place
			// so that the ListView keeps its adapter.
			if(intent.getBooleanExtra("Broadcast_List", false)){
				SendWaiting.waitOver();
				
				if(isInit){
					isInit = false;
					dataAdapter();
				}else{
					loadArrayList();
					
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
			}
			
			// Each change flag below triggers a fresh list request; an intent carrying several
			// flags sends one request per flag.
			if(intent.getBooleanExtra("Broadcast_SceneList", false)){
				sendListCommand();
			}
			
			if(intent.getBooleanExtra("Broadcast_Add", false)){
				sendListCommand();
			}
			
			if(intent.getBooleanExtra("Broadcast_Up", false)){
				sendListCommand();
			}
			
			if(intent.getBooleanExtra("Broadcast_Delete", false)){
				sendListCommand();
			}
			
			// Any non-empty message ends the waiting indicator and is shown as a toast, whether or
			// not a list flag came with it.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				
				Utils.showToast(TimingSceneList.this, cMsg);
			}
		}
	}
	
	private String getStringTime(int iHour, int iMinute){
		String cHour = "", cMinute = "";
		
		// Values 1 to 9 get a leading zero and 0 becomes "00", e.g. (9, 0) gives "09:00" and (12,
		// 45) gives "12:45". Negative values fall through unpadded.
		if(iHour<10 && iHour>0){
			cHour = "0"+String.valueOf(iHour);
		}else if(iHour == 0){
			cHour = "00";
		}else{
			cHour = String.valueOf(iHour);
		}
		
		if(iMinute<10 && iMinute>0){
			cMinute = "0"+String.valueOf(iMinute);
		}else if(iMinute == 0){
			cMinute = "00";
		}else{
			cMinute = String.valueOf(iMinute);
		}
		
		return cHour + ":" + cMinute;
	}
	
	/**
	 * 删除对话框
	 */
	private void DeleteSceneTiming(final int iDeviceId){
		// show() runs before setContentView because AlertDialog installs its own layout when it is
		// first shown, which would replace content set earlier.
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		
		Button btRename = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		// The shared menu layout is reused here, and everything except Cancel and Delete is
		// hidden.
		btRename.setVisibility(View.GONE);
		
		Button btSort = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		
		Button btLearnNormal = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		
		Button btLearnStrengthen = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 删除此项
				confirmDeleteDialog(iDeviceId);
				
				deleteDialog.dismiss();
			}
		});
	}
	
	/**
	 * 确认删除提示框
	 */
	private void confirmDeleteDialog(final int deviceId){
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 发送删除命令
				SendWaiting.RunTime(TimingSceneList.this);
				// Payload is 0x32 followed by the sysnoId narrowed to one byte. The list refresh
				// comes back through the "Broadcast_Delete" or "Broadcast_List" broadcast.
				DataSend.hostManagement(false, (byte)0x00, (byte)0x03, new byte[]
						{0x32,
						(byte)(deviceId)});
				
				confirmDialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registration in init; the receiver is only removed here when the activity
		// is destroyed.
		unregisterReceiver(ReceiverSceneTimingList);
	}
}
