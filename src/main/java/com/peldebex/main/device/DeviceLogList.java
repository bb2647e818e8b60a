/*
 * Shows the operation log of one device, chosen by the "deviceId" intent extra, as a list of
 * timestamped status lines. onCreate registers a receiver and sends a log request. The replies
 * arrive as broadcasts, after the shared MyArrayList.deviceLogList has been filled. If the
 * screen's device matches type 0x03, the receiver first asks for key names and then for remotes,
 * so infrared entries can be labelled. Otherwise it shows the list at once. loadArrayList turns
 * each log entry into a map of mode, status text and date. getStatus dispatches to a per-type
 * formatter that decodes the entry's ten data values.
 */
package com.peldebex.main.device;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that requests, decodes and displays a device's log entries and refreshes them on
 * demand.
 */
public class DeviceLogList extends BaseActivity {
	/**
	 * Action the receiver filters on; the rest of the program must broadcast with this action for
	 * any reply to reach this screen.
	 */
	public final static String DEVICELOGLIST_ACTION = "com.ka.action.DEVICELOGLIST_ACTION";
	/**
	 * True until the first list is shown. The first result builds the adapter through dataAdapter,
	 * and later results only reload the rows and refresh it.
	 */
	private boolean isInit = true;
	/**
	 * Id of the device whose log is shown. It is truncated to a byte whenever it goes into a
	 * request payload.
	 */
	private int mDeviceId = 0;
	
	/**
	 * Log entry modes. GATEWAY and GROUP are both labelled as operations by getMode, and RECOVERY
	 * is labelled as a state report. Formatters treat every mode except RECOVERY as an operation.
	 */
	private final int MODE_GATEWAY = 0;
	private final int MODE_RECOVERY = 1;
	private final int MODE_GROUP = 2;
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private LinearLayout layoutLable = null;
	private TextView tvLableOne = null;
	private ListView lv = null;
	private Button btRefresh = null;
	/**
	 * One map per displayed row, with keys "mode", "status" and "date", rebuilt by loadArrayList
	 * from the shared log list.
	 */
	private ArrayList<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Payload of the last key name request built by sendCommandRemoteKeyList.
	 */
	private byte[] mByteData = null;
	/**
	 * Node ids of infrared log entries, two bytes each with the low byte first, gathered before
	 * the key name request.
	 */
	private List<Byte> keyList = new ArrayList<Byte>();
	
	private BroadcastDeviceLog ReceiverDeviceLog = null;
	private BaseAdapter deviceListAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is a generic title-plus-list screen. initView relabels its add button as a
		// refresh button.
		setContentView(R.layout.add_list_title);
		ExitApplication.getInstance().addActivity(this);
		
		// Without the extra the id is 0, and that 0 is still sent in the log request.
		mDeviceId = getIntent().getIntExtra("deviceId", 0);
		
		initView();
		
		initEvent();
		
		isInit = true;
		
		
		// The receiver is registered before the request is sent, so a quick reply cannot be
		// broadcast before anything listens for it.
		ReceiverDeviceLog = new BroadcastDeviceLog();
		IntentFilter filter = new IntentFilter(); 
		filter.addAction(DEVICELOGLIST_ACTION);
		registerReceiver(ReceiverDeviceLog, filter);
		sendCommandDeviceLogList();
	}
	
	/**
	 * Binds the shared title-list layout and fills the title with the device's name and a single
	 * visible label column.
	 */
	private void initView(){
		layoutTheme = (LinearLayout) this.findViewById(R.id.Layout_Theme_AddListTitle);
		btReturn = (Button) this.findViewById(R.id.Bt_Return_AddListTitle);
		tvTitle = (TextView) this.findViewById(R.id.Tv_Title_AddListTitle);
		lv = (ListView) this.findViewById(R.id.Lv_List_AddListTitle);
		btRefresh = (Button) this.findViewById(R.id.Bt_Add_AddListTitle);
		layoutLable = (LinearLayout) this.findViewById(R.id.Layout_Lable_AddListTitle);
		tvLableOne = (TextView) this.findViewById(R.id.Tv_LableOne_AddListTitle);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		
		tvTitle.setText(ToolClass.getDeviceName(mDeviceId, 0));
		
		layoutLable.setVisibility(View.VISIBLE);
		tvLableOne.setVisibility(View.VISIBLE);
		tvLableOne.setText(this.getResources().getString(R.string.deviceListMenu_OperationLog));
		
		btRefresh.setText(getResources().getString(R.string.refreshBt));
	}
	
	/**
	 * Refresh repeats the log request. The result comes back through the receiver and reloads the
	 * existing adapter, because isInit is then false.
	 */
	private void initEvent(){
		btRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendCommandDeviceLogList();
			}
		});
		
		btReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Clears the rows first, so a refresh replaces the list instead of appending to it. Each entry
	 * in MyArrayList.deviceLogList becomes one map whose status and date are already formatted as
	 * text. The loop bound comes from ArrayListLength rather than the list itself.
	 */
	private void loadArrayList(){
		deviceListItem.clear();
		for(int i = 0; i < ArrayListLength.getDeviceOperationLogListLength(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mode", MyArrayList.deviceLogList.get(i).getMode());
			map.put("status", getStatus(
					MyArrayList.deviceLogList.get(i).getMode(),
					MyArrayList.deviceLogList.get(i).getDeviceId(),
					MyArrayList.deviceLogList.get(i).getNodeId(), 
					MyArrayList.deviceLogList.get(i).getData1(),
					MyArrayList.deviceLogList.get(i).getData2(),
					MyArrayList.deviceLogList.get(i).getData3(),
					MyArrayList.deviceLogList.get(i).getData4(),
					MyArrayList.deviceLogList.get(i).getData5(),
					MyArrayList.deviceLogList.get(i).getData6(),
					MyArrayList.deviceLogList.get(i).getData7(),
					MyArrayList.deviceLogList.get(i).getData8(),
					MyArrayList.deviceLogList.get(i).getData9(),
					MyArrayList.deviceLogList.get(i).getData10()));
			map.put("date", getDate(
					MyArrayList.deviceLogList.get(i).getYear(), 
					MyArrayList.deviceLogList.get(i).getMonth(), 
					MyArrayList.deviceLogList.get(i).getDay(),
					MyArrayList.deviceLogList.get(i).getHour(), 
					MyArrayList.deviceLogList.get(i).getMunite(),
					MyArrayList.deviceLogList.get(i).getSecond()));
			deviceListItem.add(map);
		}
	}
	
	/**
	 * Builds the adapter once over deviceListItem. Later refreshes mutate that same list and
	 * notify the adapter through ToolClass.refreshBaseAdapter.
	 */
	private void dataAdapter(){
		loadArrayList();
		deviceListAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the ListView offers one, taking its cached ViewHolder
				// from the tag, so findViewById runs only when a row is first inflated.
				View view = convertView;
				ViewHolder holder = null;
				if(view != null){
					holder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(DeviceLogList.this).inflate(R.layout.item_list_devicelog, null);
					holder = new ViewHolder();
					holder.tvTime = (TextView) view.findViewById(R.id.Tv_Time_ListDeviceLogItem);
					holder.tvStatus = (TextView) view.findViewById(R.id.Tv_Status_ListDeviceLogItem);
					view.setTag(holder);
				}
				
				holder.tvTime.setText(deviceListItem.get(position).get("date").toString());
				holder.tvStatus.setText(deviceListItem.get(position).get("status").toString());
				// The mode is stored as an Object, so it is read back through toString and
				// parseInt. State reports (RECOVERY) are shown in green, and every other mode in
				// yellow.
				if(Integer.parseInt(deviceListItem.get(position).get("mode").toString()) == MODE_RECOVERY){
					holder.tvStatus.setTextColor(DeviceLogList.this.getResources().getColor(R.color.green));
				} else {
					holder.tvStatus.setTextColor(DeviceLogList.this.getResources().getColor(R.color.yellowfont));
				}
				
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				// The row count follows deviceListItem directly, so the list must be reloaded
				// before the adapter is refreshed.
				return deviceListItem.size();
			}
		};
		
		lv.setAdapter(deviceListAdapter);
	}
	
	/**
	 * Caches the two text views of a row so recycled rows skip view lookups.
	 */
	private class ViewHolder{
		TextView tvTime, tvStatus;
	}

	/**
	 * Maps a mode to its label. GATEWAY and GROUP give the same operation text. Any other value
	 * gives an empty string, so the status then starts with just "->".
	 */
	private String getMode(int mMode){
		String cResult = "";
		switch (mMode) {
		case MODE_GATEWAY:
			cResult = this.getResources().getString(R.string.operationLogMode_Operation);
			break;
		case MODE_RECOVERY:
			cResult = this.getResources().getString(R.string.operationLogMode_State);
			break;
		case MODE_GROUP:
			cResult = this.getResources().getString(R.string.operationLogMode_Operation);
			break;
		}
		return cResult;
	}
	
	/**
	 * Writes the year after a literal "20" and pads month, day, hour, minute and second below 10
	 * with a leading zero. For example, a month of 3 becomes "03", while 11 stays "11".
	 */
	private String getDate(int mYear, int mMonth, int mDay, int mHour, int mMunite, int mSecond){
		return "20" + String.valueOf(mYear) + "/" +
				(mMonth < 10 ? ("0" + String.valueOf(mMonth)) : String.valueOf(mMonth)) + "/" +
				(mDay < 10 ? ("0" + String.valueOf(mDay)) : String.valueOf(mDay)) + " " +
				(mHour < 10 ? ("0" + String.valueOf(mHour)) : String.valueOf(mHour)) + ":" +
				(mMunite < 10 ? ("0" + String.valueOf(mMunite)) : String.valueOf(mMunite)) + ":" +
				(mSecond < 10 ? ("0" + String.valueOf(mSecond)) : String.valueOf(mSecond));
	}
	
	/**
	 * Builds "mode-> detail". The mDeviceId parameter shadows the field, so the device type and
	 * node count come from the log entry's own device, not from the screen's device. The branches
	 * are tested in order, so the explicit type checks up to 0x09 win before isSecurityDevice is
	 * asked. A type that matches no branch leaves only the mode label and arrow.
	 */
	private String getStatus(int mMode,int mDeviceId, int mNodeId, int mData1, int mData2, int mData3, int mData4, int mData5, int mData6, int mData7, 
			int mData8, int mData9, int mData10){
		int mDeviceType = ToolClass.getDeviceType(mDeviceId);
		int mDeviceNode = ToolClass.getDeviceNodesId(mDeviceId);
		String cResult = getMode(mMode) + "->";
		if(mDeviceType == ToolClass.byteConvertInt((byte) 0x02)){//开关
			cResult = cResult + " " + getSwitchState(mMode, mDeviceNode, mData1, mData2, mData3, mData4, mData5, mData6);
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x03)){//红外转发
			cResult = cResult + " " + getIrtransState(mMode, mNodeId);
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x04)){//电源开关
			cResult = cResult + " " + getPowerSwitchState(mMode, mDeviceNode, mData1);
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x05)){//温湿度
			cResult = cResult + " " + getTemperatureState(mMode, mData1, mData2, mData3, mData4);
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x07)){//指纹键盘锁
			cResult = cResult + " " + getFingerdoorlockState(mMode, mData1);
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x08)){
			cResult = cResult + " " + getControlac(mMode, mData1);
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x09)){
			cResult = cResult + " " + "－";
		} else if(ToolClass.isSecurityDevice(mDeviceType)){//安防类
			cResult = cResult + " " + getSecurityDeviceState(mMode, mData1, mData2);
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x15)){
			cResult = cResult + " " + getAftransState(mMode, mDeviceNode, mData1, mData2, mData3, mData4, mData5, mData6, mData7, mData8);
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x1D)){
			cResult = cResult + " " + getRfidreaderState(mMode, mData1, mData2, mData3, mData4, mData5);
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x16)){//空气卫士
			cResult = cResult + " " + getAirgeniusState(mMode, mData1, mData2, mData3, mData4, mData5, mData6, mData7, mData8, mData9, mData10);
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x17)){
			cResult = cResult + " " + "－";
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x18)){
			cResult = cResult + " " + "－";
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x19)){
			cResult = cResult + " " + "－";
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x0A)){
			cResult = cResult + " " + "－";
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x0B)){
			cResult = cResult + " " + getZlightState(mMode, mData1, mData2, mData3);
		} else if(mDeviceType == ToolClass.byteConvertInt((byte) 0x0C)){//智能调色灯
			cResult = cResult + " " + getZlightHueState(mMode, mData1, mData2, mData3, mData4, mData5);
		}
		return cResult;
	}
	
	/**
	 * mDeviceNode is the number of channels to print, up to six. For a state report, 0 means
	 * closed and any other value means open. For an operation, codes 0 to 3 are decoded by
	 * getSwitchOperationState. For example, with two nodes in RECOVERY and data 0 and 5, the
	 * result is " close open"; data3 to data6 are ignored.
	 */
	private String getSwitchState(int mMode,
			int mDeviceNode, int mData1, int mData2, int mData3, int mData4, int mData5, int mData6){
		String cResult = "";
		if(mMode == MODE_RECOVERY){
			cResult = cResult + (mDeviceNode > 0 ? (mData1 == 0 ? " " + getResources().getString(R.string.close) : " " + getResources().getString(R.string.open)) : "")
					+ (mDeviceNode > 1 ? (mData2 == 0 ? " " + getResources().getString(R.string.close) : " " + getResources().getString(R.string.open)) : "")
					+ (mDeviceNode > 2 ? (mData3 == 0 ? " " + getResources().getString(R.string.close) : " " + getResources().getString(R.string.open)) : "")
					+ (mDeviceNode > 3 ? (mData4 == 0 ? " " + getResources().getString(R.string.close) : " " + getResources().getString(R.string.open)) : "")
					+ (mDeviceNode > 4 ? (mData5 == 0 ? " " + getResources().getString(R.string.close) : " " + getResources().getString(R.string.open)) : "")
					+ (mDeviceNode > 5 ? (mData6 == 0 ? " " + getResources().getString(R.string.close) : " " + getResources().getString(R.string.open)) : "");
		} else {
			cResult = cResult + (mDeviceNode > 0 ? getSwitchOperationState(mData1) : "")
					+ (mDeviceNode > 1 ? getSwitchOperationState(mData2) : "")
					+ (mDeviceNode > 2 ? getSwitchOperationState(mData3) : "")
					+ (mDeviceNode > 3 ? getSwitchOperationState(mData4) : "")
					+ (mDeviceNode > 4 ? getSwitchOperationState(mData5) : "")
					+ (mDeviceNode > 5 ? getSwitchOperationState(mData6) : "");
		}
		return cResult;
	}
	
	/**
	 * Operation codes: 0 gives a dash, 1 close, 2 open and 3 flip. Any other code gives an empty
	 * string, so that channel disappears from the text.
	 */
	private String getSwitchOperationState(int mData){
		String cResult = "";
		switch (mData) {
		case 0x00:
			cResult = " " + "－";
			break;
		case 0x01:
			cResult = " " + getResources().getString(R.string.close);
			break;
		case 0x02:
			cResult = " " + getResources().getString(R.string.open);
			break;
		case 0x03:
			cResult = " " + getResources().getString(R.string.flip);
			break;
		}
		return cResult;
	}
	
	/**
	 * State reports of this type carry no detail. For operations, the node id holds the key's
	 * system number, which is resolved to a remote and key name.
	 */
	private String getIrtransState(int mMode,int mNodeId){
		String cResult = "";
		if (mMode == MODE_RECOVERY) {
			cResult = " " + "－";
		} else {
			cResult = getRemoteKeyName(mNodeId);
		}
		return cResult;
	}
	
	/**
	 * Looks the key up in the key name list loaded after the log request, then finds its remote by
	 * remote id in irRcList. The result is "remote name,key name". If several entries match, the
	 * last one found wins. If nothing matches, the result is empty.
	 */
	private String getRemoteKeyName(int mKeySysno){
		String cResult = "";
		for(int i = 0; i < ArrayListLength.getDeviceLogKeyNameListLength(); i++){
			if(mKeySysno == MyArrayList.deviceLogKeyNameList.get(i).getKeySysno()){
				for(int n = 0; n < ArrayListLength.getIrRcListLength(); n++){
					if(MyArrayList.deviceLogKeyNameList.get(i).getRemoteId() == MyArrayList.irRcList.get(n).getRemoteId()){
						cResult = MyArrayList.irRcList.get(n).getRemoteName()
								+ "," + MyArrayList.deviceLogKeyNameList.get(i).getKeyName();
					}
				}
			}
		}
		return cResult;
	}
	
	/**
	 * Single-channel version of getSwitchState. In RECOVERY, 0 is closed and anything else open,
	 * but only when the device reports at least one node. Operation codes 0 to 3 map as they do
	 * for switches.
	 */
	private String getPowerSwitchState(int mMode,
			int mDeviceNode, int mData1){
		String cResult = "";
		if(mMode == MODE_RECOVERY){
			cResult = cResult + (mDeviceNode > 0 ? (mData1 == 0 ? " " + getResources().getString(R.string.close) : " " + getResources().getString(R.string.open)) : "");
		} else {
			switch (mData1) {
			case 0x00:
				cResult = cResult + " " + "－";
				break;
			case 0x01:
				cResult = cResult + " " + getResources().getString(R.string.close);
				break;
			case 0x02:
				cResult = cResult + " " + getResources().getString(R.string.open);
				break;
			case 0x03:
				cResult = cResult + " " + getResources().getString(R.string.flip);
				break;
			}
		}
		return cResult;
	}
	
	/**
	 * Prints the same reading whatever the mode. ToolClass combines data1 and data2 into the
	 * temperature and data3 and data4 into the humidity.
	 */
	private String getTemperatureState(int mMode,
			int mData1, int mData2, int mData3, int mData4){
		String cResult = getResources().getString(R.string.temperature) + " "
				+ ToolClass.getTemperature(mData1, mData2) + " " + getResources().getString(R.string.centigradeCodeUnit);
		cResult = cResult + " " + getResources().getString(R.string.humidity) + " "
				+ ToolClass.getHumidity(mData3, mData4) + " " + getResources().getString(R.string.fahrenheitCodeUnit);
		return cResult;
	}
	
	/**
	 * Only operation modes (GATEWAY or GROUP) with a positive data1 show the operation label.
	 * Every other case shows a dash.
	 */
	private String getFingerdoorlockState(int mMode, int mData1){
		String cResult = "";
		if(mMode == MODE_GATEWAY || mMode == MODE_GROUP){
			if(mData1 > 0){
				cResult = " " + getResources().getString(R.string.fingerDoorLockOperation);
			} else {
				cResult = " " + "－";
			}
		} else {
			cResult = " " + "－";
		}
		
		return cResult;
	}
	
	/**
	 * State reports know codes 1 to 3, and operations add 0 as flip. The text has no leading space
	 * because getStatus adds one, and unknown codes leave it empty.
	 */
	private String getControlac(int mMode, int mData1){
		String cResult = "";
		if (mMode == MODE_RECOVERY) {
			switch (mData1) {
			case 0x0001:
				cResult = cResult + getResources().getString(R.string.open);
				break;
			case 0x0002:
				cResult = cResult + getResources().getString(R.string.stop);
				break;
			case 0x0003:
				cResult = cResult + getResources().getString(R.string.close);
				break;
			}
		} else {
			switch (mData1) {
			case 0x0000:
				cResult = cResult + getResources().getString(R.string.flip);
				break;
			case 0x0001:
				cResult = cResult + getResources().getString(R.string.open);
				break;
			case 0x0002:
				cResult = cResult + getResources().getString(R.string.stop);
				break;
			case 0x0003:
				cResult = cResult + getResources().getString(R.string.close);
				break;
			}
		}
		return cResult;
	}
	
	/**
	 * A state report prints two parts: arming state from data1 and alarm state from data2, each
	 * preceded by a space. An operation prints one command from data1, where 2 means flip.
	 */
	private String getSecurityDeviceState(int mMode,
			int mData1, int mData2){
		String cResult = "";
		if (mMode == MODE_RECOVERY) {
			switch (mData1) {
			case 0x00:
				cResult = cResult + " " + getResources().getString(R.string.cancelDefense);
				break;
			case 0x01:
				cResult = cResult + " " + getResources().getString(R.string.setDefense);
				break;
			}
			switch (mData2) {
			case 0x00:
				cResult = cResult + " " + getResources().getString(R.string.normal);
				break;
			case 0x01:
				cResult = cResult + " " + getResources().getString(R.string.alarm);
				break;
			}
		} else {
			switch (mData1) {
			case 0x00:
				cResult = cResult + getResources().getString(R.string.cancelDefense);
				break;
			case 0x01:
				cResult = cResult + getResources().getString(R.string.setDefense);
				break;
			case 0x02:
				cResult = cResult + getResources().getString(R.string.flip);
				break;
			}
		}
		return cResult;
	}
	
	/**
	 * Up to eight channels, limited by mDeviceNode. In a state report, a value of 1 means alarm
	 * and any other value means normal. Operations use the separate code table in
	 * getAftransOperationState.
	 */
	private String getAftransState(int mMode,
			int mDeviceNode, int mData1, int mData2, int mData3, int mData4, int mData5, int mData6, int mData7, int mData8){
		String cResult = "";
		if (mMode == MODE_RECOVERY) {
			cResult = cResult + (mDeviceNode > 0 ? (mData1 == 1 ? " " + getResources().getString(R.string.alarm) : " " + getResources().getString(R.string.normal)) : "")
					+ (mDeviceNode > 1 ? (mData2 == 1 ? " " + getResources().getString(R.string.alarm) : " " + getResources().getString(R.string.normal)) : "")
					+ (mDeviceNode > 2 ? (mData3 == 1 ? " " + getResources().getString(R.string.alarm) : " " + getResources().getString(R.string.normal)) : "")
					+ (mDeviceNode > 3 ? (mData4 == 1 ? " " + getResources().getString(R.string.alarm) : " " + getResources().getString(R.string.normal)) : "")
					+ (mDeviceNode > 4 ? (mData5 == 1 ? " " + getResources().getString(R.string.alarm) : " " + getResources().getString(R.string.normal)) : "")
					+ (mDeviceNode > 5 ? (mData6 == 1 ? " " + getResources().getString(R.string.alarm) : " " + getResources().getString(R.string.normal)) : "")
					+ (mDeviceNode > 6 ? (mData7 == 1 ? " " + getResources().getString(R.string.alarm) : " " + getResources().getString(R.string.normal)) : "")
					+ (mDeviceNode > 7 ? (mData8 == 1 ? " " + getResources().getString(R.string.alarm) : " " + getResources().getString(R.string.normal)) : "");
		} else {
			cResult = cResult + (mDeviceNode > 0 ? getAftransOperationState(mData1) : "")
					+ (mDeviceNode > 1 ? getAftransOperationState(mData2) : "")
					+ (mDeviceNode > 2 ? getAftransOperationState(mData3) : "")
					+ (mDeviceNode > 3 ? getAftransOperationState(mData4) : "")
					+ (mDeviceNode > 4 ? getAftransOperationState(mData5) : "")
					+ (mDeviceNode > 5 ? getAftransOperationState(mData6) : "")
					+ (mDeviceNode > 6 ? getAftransOperationState(mData7) : "")
					+ (mDeviceNode > 7 ? getAftransOperationState(mData8) : "");
		}
		return cResult;
	}
	
	/**
	 * Operation codes: 0 gives a dash, 1 normal, 2 alarm and 3 flip. Unknown codes give an empty
	 * string.
	 */
	private String getAftransOperationState(int mData){
		String cResult = "";
		switch(mData){
		case 0x00:
			cResult = " " + "－";
			break;
		case 0x01:
			cResult = " " + getResources().getString(R.string.normal);
			break;
		case 0x02:
			cResult = " " + getResources().getString(R.string.alarm);
			break;
		case 0x03:
			cResult = " " + getResources().getString(R.string.flip);
			break;
		}
		return cResult;
	}
	
	/**
	 * A state report joins five bytes into one unsigned number, with data1 as the lowest byte. For
	 * example, data1 0x01 and data2 0x02 with the rest 0 give 1 + 512 = 513. For operations, only
	 * codes 0x10 and 0x11 are decoded; any other code gives an empty string.
	 */
	private String getRfidreaderState(int mMode,
			int mData1, int mData2, int mData3, int mData4, int mData5){
		String cResult = "";
		if (mMode == MODE_RECOVERY) {
			
	        // Each value is masked to its low 8 bits and widened to long before shifting, so the
	        // shift by 32 in a5 keeps its bits instead of wrapping as an int shift would.
	        long a1 = mData1 & 0xff;
	        long a2 = ((long) (mData2 & 0xff)) << 8;
	        long a3 = ((long) (mData3 & 0xff)) << 16;
	        long a4 = ((long) (mData4 & 0xff)) << 24;
	        long a5 = ((long) (mData5 & 0xff)) << 32;
	        long a = a1 + a2 + a3 + a4 + a5;
	        
	        cResult = cResult + " " + String.valueOf(a);
		} else {
			switch (mData1) {
			case 0x10:
				cResult = cResult + " " + getResources().getString(R.string.cancelDefense);
				break;
			case 0x11:
				cResult = cResult + " " + getResources().getString(R.string.setDefense);
				break;
			}
		}
		return cResult;
	}
	
	private String getAirgeniusState(int mMode,
			int mData1, int mData2, int mData3, int mData4, int mData5, int mData6, int mData7, int mData8, int mData9, int mData10){
		String cResult = "";
		if(mMode == MODE_RECOVERY){
			// Each reading is a high byte and a low byte, where the high byte is cast to a signed
			// byte before being multiplied by 256. For example, 0x01 and 0x2C give 300. TVOC is
			// divided by 100, and temperature and humidity by 10, so 0x00 and 0xFA for temperature
			// print 25.0.
			cResult = " PM2.5 " + String.valueOf((byte)mData1 * 256 + mData2) + " " + getResources().getString(R.string.particleConcentrationUnit);
			cResult = cResult + " " + "CO2" + " " + String.valueOf((byte)mData3 * 256 + mData4) + " " + getResources().getString(R.string.gasConcentrationUnit);
			cResult = cResult + " " + "TVOC" + " " + String.valueOf(((float)((byte)mData5 * 256 + mData6)) / 100) + " " + getResources().getString(R.string.gasConcentrationUnit);
			cResult = cResult + " " + getResources().getString(R.string.temperature) + " " + String.valueOf(((float)((byte)mData7 * 256 + mData8))/10) + " " + getResources().getString(R.string.centigradeCodeUnit);
			cResult = cResult + " " + getResources().getString(R.string.humidity) + " " + String.valueOf(((float)((byte)mData9 * 256 + mData10))/10) + " " + getResources().getString(R.string.fahrenheitCodeUnit);
		} else {
			// Operations only distinguish data1 values 0 and 1; any other value leaves the detail
			// empty.
			switch (mData1) {
			case 0x00:
				cResult = " " + getResources().getString(R.string.closeBt);
				break;
			case 0x01:
				cResult = " " + getResources().getString(R.string.autoBt);
				break;
			}
		}
		
		return cResult;
	}
	
	/**
	 * A state report gives on/off from data1 and brightness from data2. For operations, data1
	 * picks the command: 0x01 is a switch action in data2, 0x11 is brightness in data2, and 0x41
	 * is on/off in data2 plus brightness in data3. Any other command gives an empty string.
	 */
	private String getZlightState(int mMode,
			int mData1, int mData2, int mData3){
		String cResult = "";
		if(mMode == MODE_RECOVERY){
			if(mData1 == 0){
				cResult = " " + getResources().getString(R.string.close);
			} else {
				cResult = " " + getResources().getString(R.string.open);
			}
			cResult = cResult + " " + getResources().getString(R.string.brightness_SceneIrtransStateItem)
					+ " "+ getColorConvertValue(mData2);
		} else {
			if(mData1 == ToolClass.byteConvertInt((byte) 0x01)){
				switch (mData2) {
				case 0x00:
					cResult = " " + getResources().getString(R.string.close);
					break;
				case 0x01:
					cResult = " " + getResources().getString(R.string.open);
					break;
				case 0x02:
					cResult = " " + getResources().getString(R.string.flip);
					break;
				}
			} else if(mData1 == ToolClass.byteConvertInt((byte) 0x11)){
				cResult = " " + getResources().getString(R.string.brightness_SceneIrtransStateItem)
						+ " "+ getColorConvertValue(mData2);
			} else if(mData1 == ToolClass.byteConvertInt((byte) 0x41)){
				switch (mData2) {
				case 0x00:
					cResult = " " + getResources().getString(R.string.close);
					break;
				case 0x01:
					cResult = " " + getResources().getString(R.string.open);
					break;
				}
				cResult = cResult + " " + getResources().getString(R.string.brightness_SceneIrtransStateItem)
						+ " "+ getColorConvertValue(mData3);
			}
		}
		return cResult;
	}
	
	/**
	 * A state report gives on/off, brightness, saturation and a raw colour value from data1 to
	 * data4. For operations, data1 selects one of ten commands. Some commands add a change cycle,
	 * which getTimeConvertValue reads from data3, or from data2 for 0x51. Commands 0x52 to 0x64
	 * show a fixed label only.
	 */
	private String getZlightHueState(int mMode, int mData1, int mData2, int mData3, int mData4, int mData5){
		String cResult = "";
		if(mMode == MODE_RECOVERY){
			if(mData1 == 0){
				cResult = " " + getResources().getString(R.string.close);
			} else {
				cResult = " " + getResources().getString(R.string.open);
			}
			cResult = cResult + " " + getResources().getString(R.string.brightness_SceneIrtransStateItem)
					+ " "+ getColorConvertValue(mData2);
			cResult = cResult + " " + getResources().getString(R.string.sat_ZlightHue)
					+ " "+ getColorConvertValue(mData3);
			cResult = cResult + " " + getResources().getString(R.string.color_Switch_ZLightHue)
					+ " " + String.valueOf(mData4);
		} else {
			if(mData1 == ToolClass.byteConvertInt((byte) 0x01)){
				switch (mData2) {
				case 0x00:
					cResult = " " + getResources().getString(R.string.close);
					break;
				case 0x01:
					cResult = " " + getResources().getString(R.string.open);
					break;
				case 0x02:
					cResult = " " + getResources().getString(R.string.flip);
					break;
				}
			} else if(mData1 == ToolClass.byteConvertInt((byte) 0x11)){
				cResult = " " + getResources().getString(R.string.brightness_SceneIrtransStateItem)
						+ " "+ getColorConvertValue(mData2);
			} else if(mData1 == ToolClass.byteConvertInt((byte) 0x21)){
				cResult = " " + getResources().getString(R.string.sat_ZlightHue)
						+ " "+ getColorConvertValue(mData2);
				cResult = cResult + " " + getTimeConvertValue(mData3);
			} else if(mData1 == ToolClass.byteConvertInt((byte) 0x31)){
				cResult = " " + getResources().getString(R.string.color_Switch_ZLightHue)
						+ " "+ getColorConvertValue(mData2);
				cResult = cResult + " " + getTimeConvertValue(mData3);
			} else if(mData1 == ToolClass.byteConvertInt((byte) 0x41)){
				if(mData2 == 0){
					cResult = " " + getResources().getString(R.string.close);
				} else {
					cResult = " " + getResources().getString(R.string.open);
				}
				cResult = cResult + " " + getResources().getString(R.string.brightness_SceneIrtransStateItem)
						+ " "+ getColorConvertValue(mData3);
				cResult = cResult + " " + getResources().getString(R.string.sat_ZlightHue)
						+ " "+ getColorConvertValue(mData4);
				cResult = cResult + " " + getResources().getString(R.string.color_Switch_ZLightHue)
						+ " " + String.valueOf(mData5);
			} else if(mData1 == ToolClass.byteConvertInt((byte) 0x51)){
				cResult = " " + getTimeConvertValue(mData2);
				cResult = cResult + " " + getResources().getString(R.string.brightness_SceneIrtransStateItem)
						+ " "+ getColorConvertValue(mData3);
				cResult = cResult + " " + getResources().getString(R.string.sat_ZlightHue)
						+ " "+ getColorConvertValue(mData4);
				cResult = cResult + " " + getResources().getString(R.string.color_Switch_ZLightHue)
						+ " " + String.valueOf(mData5);
			} else if(mData1 == ToolClass.byteConvertInt((byte) 0x52)){
				cResult = " " + getResources().getString(R.string.colorChange_ZlightHue)
						+ getResources().getString(R.string.stopChange_ZlightHue);
			} else if(mData1 == ToolClass.byteConvertInt((byte) 0x61)){
				cResult = " " + getResources().getString(R.string.gradient_Switch_ZLightHue);
			} else if(mData1 == ToolClass.byteConvertInt((byte) 0x62)){
				cResult = " " + getResources().getString(R.string.color_Switch_ZLightHue);
			} else if(mData1 == ToolClass.byteConvertInt((byte) 0x63)){
				cResult = " " + getResources().getString(R.string.brightnessIncreased_ZLightHue);
			} else if(mData1 == ToolClass.byteConvertInt((byte) 0x64)){
				cResult = " " + getResources().getString(R.string.brightnessReduce_ZLightHue);
			}
		}
		
		return cResult;
	}
	
	/**
	 * Scales a 0 to 254 level to a whole percentage, rounded by DecimalFormat. For example, 127
	 * gives "50%" and 254 gives "100%".
	 */
	private String getColorConvertValue(int mData){
		float mValue = (((float)mData / 254) * 100);
		DecimalFormat df=new DecimalFormat("0");
		String s = String.valueOf(df.format(mValue));
		return s + "%";
	}
	
	private String getTimeConvertValue(int mData){
		// The value is in tenths of a second and integer division drops the remainder, so 25 is
		// printed as 2 seconds.
		return getResources().getString(R.string.changeCycle_ZlightHue) + String.valueOf(mData/10) + " " + getResources().getString(R.string.seconds);
	}
	
	/**
	 * Requests the remote list. This is the last step of the infrared chain, and its reply sets
	 * Broadcast_RemoteList.
	 */
	private void sendCommandRemoteList(){
		byte[] bs = new byte[2];
		bs[0] = 0x00;
		bs[1] = (byte) mDeviceId;
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x04, bs);
	}
	
	/**
	 * Collects the node id of every log entry whose device matches type 0x03, in log order, as two
	 * bytes with the low byte first. The payload is 0x1E, the device id, the entry count and then
	 * those bytes. For example, node ids 0x0102 and 0x0005 give [0x1E, id, 2, 0x02, 0x01, 0x05,
	 * 0x00]. The count is cast to a byte, so it holds only the low 8 bits of n.
	 */
	private void sendCommandRemoteKeyList(){
		int n = 0;
		keyList.clear();
		for(int i = 0; i < ArrayListLength.getDeviceOperationLogListLength(); i++){
			if(ToolClass.getDeviceType(MyArrayList.deviceLogList.get(i).getDeviceId()) == ToolClass.byteConvertInt((byte) 0x03)){
				n++;
				keyList.add((byte) (MyArrayList.deviceLogList.get(i).getNodeId() & 0xff));
				keyList.add((byte) (MyArrayList.deviceLogList.get(i).getNodeId() >> 8));
			}
		}
		
		mByteData = new byte[keyList.size() + 3];
		mByteData[0] = (byte) 0x1E;
		mByteData[1] = (byte) mDeviceId;
		mByteData[2] = (byte) n;
		for(int i = 0; i < keyList.size(); i++){
			mByteData[i + 3] = keyList.get(i);
		}
		
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x04, mByteData);
	}
	
	private void sendCommandDeviceLogList(){
		// Starts the waiting indicator with 15 before sending. Every reply branch in the receiver
		// calls waitOver to end it.
		SendWaiting.RunTime(DeviceLogList.this, 15);
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x02, 
				new byte[]{(byte) 0x51, (byte) mDeviceId});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ReceiverDeviceLog);
	}

	/**
	 * Drives the reply chain. A log list for a device of type 0x03 leads to a key name request,
	 * key names lead to a remote request, and the remote list finally shows the rows. A log list
	 * for any other type is shown at once. A non-empty Broadcast_Msg ends the wait and shows the
	 * message as a toast.
	 */
	private class BroadcastDeviceLog extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The check uses the screen's device id, not the entries' ids. A device of type 0x03
			// therefore keeps the indicator running until its remote list arrives.
			if (intent.getBooleanExtra("Broadcast_LogList", false)) {
				if(ToolClass.getDeviceType(mDeviceId) == ToolClass.byteConvertInt((byte) 0x03)){
					sendCommandRemoteKeyList();
				} else {
					SendWaiting.waitOver();
					// Both display paths share this pattern: the first result creates the adapter,
					// and later results reload the rows into that same adapter.
					if(isInit){
						isInit = false;
						dataAdapter();
					} else {
						loadArrayList();
						ToolClass.refreshBaseAdapter(deviceListAdapter);
					}
				}
			}
			
			if(intent.getBooleanExtra("Broadcast_KeyNameList", false)){
				sendCommandRemoteList();
			}
			
			if (intent.getBooleanExtra("Broadcast_RemoteList", false)) {
				SendWaiting.waitOver();
				if(isInit){
					isInit = false;
					dataAdapter();
				} else {
					loadArrayList();
					ToolClass.refreshBaseAdapter(deviceListAdapter);
				}
			}
			
			// Checked independently of the flags above, so an intent carrying both a list flag and
			// a message is handled both ways.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(DeviceLogList.this, cMsg);
			}
		}
		
	}
	
}
