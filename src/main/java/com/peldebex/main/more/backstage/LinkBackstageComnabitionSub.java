/*
 * Shows the sub-conditions of one linkage group as reported by the host. onCreate reads the group
 * number from the intent, builds the views, starts a waiting indicator and sends a host-management
 * request carrying that number. It then registers a receiver for
 * SCENE_LINK_BACKSTAGE_COMNABITIONSUB_ACTION. A broadcast with Broadcast_List true ends the wait
 * and rebuilds the rows from MyArrayList.sceneLinkBackstageComnabitionSubList, which this screen
 * reads but does not fill; a non-empty Broadcast_Msg ends the wait and shows a toast. The adapter
 * draws each row by device type and reads both its row maps and that shared list at the same
 * position, so the two must stay in step.
 */
package com.peldebex.main.more.backstage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkBackstageComnabitionSub extends Activity {
	
	/**
	 * Action string the receiver is registered for; a sender must use exactly this value for its
	 * list or message to reach this screen.
	 */
	public static final String SCENE_LINK_BACKSTAGE_COMNABITIONSUB_ACTION = "com.ka.action.SCENE_LINK_BACKSTAGE_COMNABITIONSUB_ACTION";
	
	/**
	 * Group number from the "groupSysno" extra, 0 when absent; it is split into two bytes for the
	 * request.
	 */
	private int iGroupSysno = 0;
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvLink = null;
	
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so it must stay set for
	 * the whole life of the screen.
	 */
	private BroadcastLinkBackStageComnabitionSub ReceiverLinkBackStageComnabitionSub = null;
	
	/**
	 * One map per row, cleared and rebuilt on each list broadcast; row i always comes from entry i
	 * of the shared list.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	private listAdapter listItemAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_display);
		
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		iGroupSysno = getIntent().getIntExtra("groupSysno", 0);
		
		// initControl must run before initEvent, which sets a listener on the button that
		// initControl looks up.
		initControl();
		sendCommandData();
		initEvent();
		
		// The receiver is registered only after the request has been sent.
		ReceiverLinkBackStageComnabitionSub = new BroadcastLinkBackStageComnabitionSub();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_LINK_BACKSTAGE_COMNABITIONSUB_ACTION);
		registerReceiver(ReceiverLinkBackStageComnabitionSub, filter); 
	}
	
	/**
	 * 初始化控件
	 */
	private void initControl(){
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ListDisplay);
		btReturn = (Button) findViewById(R.id.Bt_Return_ListDisplay);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ListDisplay);
		lvLink = (ListView) findViewById(R.id.Lv_List_ListDisplay);
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
				
		tvTitle.setText(R.string.linkSubList_Backstage);
	}
	
	/**
	 * 初始化控件事件
	 */
	private void initEvent(){
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 加载联动列表数据
	 */
	private void loadArrayList(){
		
		listImageItem.clear();
		// Any entry in the shared list becomes one row, with nothing filtered or merged.
		for(int i=0; i<ArrayListLength.getSceneLinkBackstageComnabitionSubListLength(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			int iDeviceId = MyArrayList.sceneLinkBackstageComnabitionSubList.get(i).getDeviceId();
			int iNodeNo = MyArrayList.sceneLinkBackstageComnabitionSubList.get(i).getNodeNo();
			map.put("icon", InitOther.getDeviceIcon(InitOther.getDeviceMode(iDeviceId), InitOther.getDeviceType(iDeviceId), InitOther.getDeviceIconId(iDeviceId), InitOther.getDeviceNodesId(iDeviceId)));
			// For type 2 with more than one node, the node name is appended after a dash, e.g.
			// "Hall" and node "Left" give "Hall-Left"; an empty node name leaves just the device
			// name.
			if(InitOther.getDeviceType(iDeviceId) == InitOther.byteConvertInt((byte) 2) && InitOther.getDeviceNodesId(iDeviceId) > 1){
				String cNodeName = InitOther.getDeviceName(iDeviceId, iNodeNo);
				if(!"".equals(cNodeName))
					cNodeName = "-" + cNodeName;
				map.put("deviceName", InitOther.getDeviceName(iDeviceId, 0) + cNodeName);
			}else{
				map.put("deviceName", InitOther.getDeviceName(iDeviceId, 0));
			}
			map.put("deviceState", MyArrayList.sceneLinkBackstageComnabitionSubList.get(i).getDeviceSate());
			// Condition code 0 maps to the greater-than text, 1 to less-than and 2 to equals; any
			// other value shows an empty string.
			int iWhereValue = MyArrayList.sceneLinkBackstageComnabitionSubList.get(i).getWhereLogic();
			String cWhere = "";
			if(iWhereValue == 0){
				cWhere = getResources().getString(R.string.greaterSymbol);
			}else if(iWhereValue == 1){
				cWhere = getResources().getString(R.string.lessSymbol);
			}else if(iWhereValue == 2){
				cWhere = getResources().getString(R.string.equalSymbol);
			}
			map.put("whereLogic", cWhere);
			int iDeviceType = InitOther.getDeviceType(iDeviceId);
			// For types 4 and 22 the hour and minutes fields carry the low and high bytes of one
			// 16-bit value; each is cut to 8 bits, so hour 44 and minutes 1 give 44 + (1 << 8) =
			// 300.
			if(iDeviceType == InitOther.byteConvertInt((byte) 4)){
				byte bLow = (byte) MyArrayList.sceneLinkBackstageComnabitionSubList.get(i).getHour();
				byte bHight = (byte) MyArrayList.sceneLinkBackstageComnabitionSubList.get(i).getMinutes();
				map.put("hour", (bLow & 0xff) + ((bHight & 0xff) << 8));
			}else if(iDeviceType == InitOther.byteConvertInt((byte) 22)){
				byte bLow = (byte) MyArrayList.sceneLinkBackstageComnabitionSubList.get(i).getHour();
				byte bHight = (byte) MyArrayList.sceneLinkBackstageComnabitionSubList.get(i).getMinutes();
				map.put("hour", (bLow & 0xff) + ((bHight & 0xff) << 8));
			}else{
				map.put("hour", MyArrayList.sceneLinkBackstageComnabitionSubList.get(i).getHour());
			}
			// Minutes are still stored raw here; for types 4 and 22 the adapter hides the minutes
			// view, so the reused byte is not shown twice.
			map.put("minutes", MyArrayList.sceneLinkBackstageComnabitionSubList.get(i).getMinutes());
			map.put("seconds", MyArrayList.sceneLinkBackstageComnabitionSubList.get(i).getSeconds());
			map.put("lastTime", MyArrayList.sceneLinkBackstageComnabitionSubList.get(i).getLastTime());
			listImageItem.add(map);
		}
	}
	
	/**
	 * 加载联动列表
	 */
	private void loadList(){
		// Rebuilds the data first and then sets a new adapter each time, so every list broadcast
		// redraws all rows from scratch.
		loadArrayList();
		// Keys bind in order to the view ids; "icon" and "deviceState" are not bound here and are
		// applied in getView instead.
		listItemAdapter = new listAdapter(this, listImageItem, R.layout.item_device_backstage_link_sub,
				new String[] {"deviceName", "whereLogic", "hour", "minutes", "seconds", "lastTime"},
				new int[] { R.id.Tv_Device_LinkBackStageSubItem, R.id.Tv_opertor_LinkBackStageSubItem, R.id.Tv_Hour_LinkBackStageSubItem, R.id.Tv_Minutes_LinkBackStageSubItem, R.id.Tv_Seconds_LinkBackStageSubItem, R.id.Tv_LastTime_LinkBackStageSubItem });
		lvLink.setAdapter(listItemAdapter);
	}
	
	/**
	 * 发送命令数据
	 */
	private void sendCommandData(){
		SendWaiting.RunTime(this);
		// Payload is command byte 27 followed by the group number low byte first; only its lower
		// 16 bits are sent, so 300 becomes {27, 44, 1}.
		DataSend.hostManagement(true, (byte) 0, (byte) 3, new byte[]{27, (byte)(iGroupSysno&0xff), (byte) ((iGroupSysno&0xff00)>>8)});
	}
	
	private class listAdapter extends SimpleAdapter {

		public listAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			// convertView is ignored so each row is inflated fresh; the branches below set checks
			// and visibility only for some states, and a recycled view could keep those from
			// another row.
			View view = super.getView(position, null, parent);
			
			ImageView ivLink = (ImageView) view.findViewById(R.id.Iv_Device_LinkBackStageSubItem);
			// The icon was stored as a drawable resource id, so it is unboxed here and loaded for
			// this row.
			ivLink.setImageDrawable(InitOther.readBitmapDrawable((Integer) listImageItem.get(position).get("icon")));
			
			CheckBox cbOne = (CheckBox) view.findViewById(R.id.Cb_One_LinkBackStageSubItem);
			CheckBox cbTwo = (CheckBox) view.findViewById(R.id.Cb_Two_LinkBackStageSubItem);
			CheckBox cbThree = (CheckBox) view.findViewById(R.id.Cb_Three_LinkBackStageSubItem);
			LinearLayout layoutFourAndFiveCb = (LinearLayout) view.findViewById(R.id.Layout_FourAndFiveCb_LinkBackStageSubItem);
			CheckBox cbFour = (CheckBox) view.findViewById(R.id.Cb_Four_LinkBackStageSubItem);
			CheckBox cbFive = (CheckBox) view.findViewById(R.id.Cb_Five_LinkBackStageSubItem);
			LinearLayout layoutTime = (LinearLayout) view.findViewById(R.id.Layout_Time_LinkBackStageSubItem);
			TextView tvTitleTime = (TextView) view.findViewById(R.id.Tv_TitleTime_LinkBackStageSubItem);
			TextView tvHour = (TextView) view.findViewById(R.id.Tv_Hour_LinkBackStageSubItem);
			TextView tvTitleMinutes = (TextView) view.findViewById(R.id.Tv_TitleMinutes_LinkBackStageSubItem);
			TextView tvMinutes = (TextView) view.findViewById(R.id.Tv_Minutes_LinkBackStageSubItem);
			TextView tvTitleSeconds = (TextView) view.findViewById(R.id.Tv_TitleSeconds_LinkBackStageSubItem);
			TextView tvSeconds = (TextView) view.findViewById(R.id.Tv_Seconds_LinkBackStageSubItem);
			
			int iDeviceState = (Integer) listImageItem.get(position).get("deviceState");
			int iTextHour = (Integer) listImageItem.get(position).get("hour");
			
			// The type is read again from the shared list by position, so that list must not
			// change between loadList and drawing.
			int iDeviceType = InitOther.getDeviceType(MyArrayList.sceneLinkBackstageComnabitionSubList.get(position).getDeviceId());
			// Type 2: state 1 checks the first box and state 2 the third; the middle boxes and the
			// value area are hidden.
			if(iDeviceType == InitOther.byteConvertInt((byte) 2)){
				if(iDeviceState == 1)
					cbOne.setChecked(true);
				else if(iDeviceState == 2)
					cbThree.setChecked(true);
				
				layoutTime.setVisibility(layoutTime.GONE);
				cbTwo.setVisibility(View.GONE);
				layoutFourAndFiveCb.setVisibility(View.GONE);
			}else if(InitOther.isSecurityDevice(iDeviceType)){
				// 报警有关
				cbOne.setText(R.string.alarmBt);
				cbThree.setText(R.string.normal);
				
				// For security devices the value area is shown only for state 2 ("normal") and
				// hidden for state 1; other states leave it as the layout defines it.
				if(iDeviceState == 1){
					cbOne.setChecked(true);
					layoutTime.setVisibility(layoutTime.GONE);
				}
				else if(iDeviceState == 2){
					cbThree.setChecked(true);
					layoutTime.setVisibility(layoutTime.VISIBLE);
				}
				
				cbTwo.setVisibility(View.GONE);
				layoutFourAndFiveCb.setVisibility(View.GONE);
			}else if(iDeviceType == InitOther.byteConvertInt((byte) 5)){
				// 温湿感应
				cbOne.setText(R.string.temperature);
				cbThree.setText(R.string.humidity);
				
				// Temperature and humidity rows show one value, so the minutes and seconds views
				// and their titles are hidden; the value title follows the checked box.
				if(iDeviceState == 1){
					tvTitleTime.setText(R.string.temperature);
					cbOne.setChecked(true);
				}else if(iDeviceState == 2){
					tvTitleTime.setText(R.string.humidity);
					cbThree.setChecked(true);
				}
				
				layoutTime.setVisibility(layoutTime.VISIBLE);
				cbTwo.setVisibility(View.GONE);
				layoutFourAndFiveCb.setVisibility(View.GONE);
				tvTitleMinutes.setVisibility(View.GONE);
				tvMinutes.setVisibility(View.GONE);
				tvTitleSeconds.setVisibility(View.GONE);
				tvSeconds.setVisibility(View.GONE);
			}else if(iDeviceType == InitOther.byteConvertInt((byte) 4)){
				// 电流感应
				cbOne.setText(R.string.powerSwitchTitleCurrent);
				cbThree.setText(R.string.powerSwitchTitleVoltage);
				
				// Current and voltage rows follow the same pattern: state 1 selects current and
				// state 2 voltage, and only the single value stays visible.
				if(iDeviceState == 1){
					tvTitleTime.setText(R.string.powerSwitchTitleCurrent);
					cbOne.setChecked(true);
				}else if(iDeviceState == 2){
					tvTitleTime.setText(R.string.powerSwitchTitleVoltage);
					cbThree.setChecked(true);
				}
				
				layoutTime.setVisibility(layoutTime.VISIBLE);
				cbTwo.setVisibility(View.GONE);
				layoutFourAndFiveCb.setVisibility(View.GONE);
				tvTitleMinutes.setVisibility(View.GONE);
				tvMinutes.setVisibility(View.GONE);
				tvTitleSeconds.setVisibility(View.GONE);
				tvSeconds.setVisibility(View.GONE);
			}else if(iDeviceType == InitOther.byteConvertInt((byte) 8)){
				// Type 8 uses three boxes: open, stop and close for states 1, 2 and 3; no value is
				// shown.
				cbOne.setText(R.string.openBt);
				cbTwo.setText(R.string.stop);
				cbThree.setText(R.string.closeBt);
				
				if(iDeviceState == 1)
					cbOne.setChecked(true);
				else if(iDeviceState == 2)
					cbTwo.setChecked(true);
				else if(iDeviceState == 3)
					cbThree.setChecked(true);
				
				cbTwo.setVisibility(View.VISIBLE);
				layoutTime.setVisibility(View.GONE);
				layoutFourAndFiveCb.setVisibility(View.GONE);
			}else if(iDeviceType == InitOther.byteConvertInt((byte) 22)){
				// PM2.5
				cbOne.setText("PM2.5");
				cbTwo.setText("CO2");
				cbThree.setText("TVOC");
				cbFour.setText(R.string.temperature);
				cbFive.setText(R.string.humidity);
				
				// Five readings: states 1 and 2 show the combined 16-bit value as bound; state 3
				// divides by 100 with two decimals, so 1234 shows "12.34"; states 4 and 5 divide
				// by 10, so 256 shows "25.6". The minutes title is reused as the unit label.
				if(iDeviceState == 1){
					cbOne.setChecked(true);
					tvTitleTime.setText("PM2.5");
					tvTitleMinutes.setText(R.string.particleConcentrationUnit);
				}else if(iDeviceState == 2){
					cbTwo.setChecked(true);
					tvTitleTime.setText("CO2");
					tvTitleMinutes.setText(R.string.gasConcentrationUnit);
				}else if(iDeviceState == 3){
					cbThree.setChecked(true);
					tvTitleTime.setText("TVOC");
					DecimalFormat formatTemHum =  new DecimalFormat("0.00");
					float mFloatTvoc = iTextHour/100.0f;
					// This overrides the raw number the base adapter bound from "hour".
					tvHour.setText(formatTemHum.format(mFloatTvoc));
					tvTitleMinutes.setText(R.string.gasConcentrationUnit);
				}else if(iDeviceState == 4){
					cbFour.setChecked(true);
					tvTitleTime.setText(R.string.temperature);
					DecimalFormat formatTemHum =  new DecimalFormat("0.0");
					float mFloatTvoc = iTextHour/10.0f;
					tvHour.setText(formatTemHum.format(mFloatTvoc));
					tvTitleMinutes.setText(R.string.centigradeCodeUnit);
				}else if(iDeviceState == 5){
					cbFive.setChecked(true);
					tvTitleTime.setText(R.string.humidity);
					DecimalFormat formatTemHum =  new DecimalFormat("0.0");
					float mFloatTvoc = iTextHour/10.0f;
					tvHour.setText(formatTemHum.format(mFloatTvoc));
					tvTitleMinutes.setText(R.string.humidityUnit);
				}
				
				tvMinutes.setVisibility(View.GONE);
				tvTitleSeconds.setVisibility(View.GONE);
				tvSeconds.setVisibility(View.GONE);
				
				// Set visible again because this layout hides these views for other types.
				tvTitleMinutes.setVisibility(View.VISIBLE);
				layoutTime.setVisibility(View.VISIBLE);
				cbOne.setVisibility(View.VISIBLE);
				cbTwo.setVisibility(View.VISIBLE);
				cbThree.setVisibility(View.VISIBLE);
				layoutFourAndFiveCb.setVisibility(View.VISIBLE);
			}
			
			return view;
		}
	}

	private class BroadcastLinkBackStageComnabitionSub extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The two extras are checked independently, so one intent can both refresh the list
			// and show a message.
			boolean resultList = intent.getBooleanExtra("Broadcast_List", false);
			if(resultList){
				SendWaiting.waitOver();
				loadList();
			}
			
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(LinkBackstageComnabitionSub.this, cMsg);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unregistered here to match the registration in onCreate; the field set there must still
		// be present.
		unregisterReceiver(ReceiverLinkBackStageComnabitionSub);
	}
}
