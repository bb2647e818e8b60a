/*
 * Lists the devices held in the shared MyArrayList.deviceInfoLists and shows each device's
 * delay-close setting per node. onCreate sends a request through DataSend.hostManagement and
 * registers a receiver; the first reply broadcast builds the list adapter and later replies
 * rebuild the row data and refresh it. Tapping a row opens a dialog that turns each node's stored
 * delay code into text. When every delay code is zero, the dialog also offers a delete that sends
 * the device's sysno id; a following delete broadcast makes the screen request the list again. The
 * isInit flag is shared by onCreate, sendCommand and the receiver.
 */
package com.peldebex.main.more.backstage;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 后台设置延时关闭
 *
 */
public class DeviceDelaySetList extends Activity {
	
	/**
	 * Only intents sent with this action reach the receiver registered in onCreate, so senders of
	 * list, delete and message updates must use it.
	 */
	public static final String DEVICE_DELAYSETLIST_ACTION 				= "com.ka.action.DEVICE_DELAYSETLIST_ACTION";											// 广播：Action：后台设置延时关闭
	
	/**
	 * True until the first list broadcast arrives; it decides whether a reply builds the adapter
	 * or refreshes it, and whether sendCommand starts the waiting indicator.
	 */
	private boolean isInit = true;
	/**
	 * Stays null until the first list broadcast, so refreshes through InitOther.refreshBaseAdapter
	 * only happen after dataAdapter has run.
	 */
	private BaseAdapter adapter 										= null;
	private AlertDialog alertDialog_DelayDetailed 						= null;
	/**
	 * Scratch reference for the row being built in loadArrayList; a new map is made for each
	 * device so rows already added are not overwritten.
	 */
	private HashMap<String, Object> map 								= null;
	/**
	 * One map per device, in the same order as MyArrayList.deviceInfoLists, so a list position
	 * also indexes that global list in showDelayDetailed and isNotDelete.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem 			= new ArrayList<HashMap<String, Object>>();
	private LinearLayout layoutTheme 									= null;
	private Button btReturn 											= null;
	private TextView tvTitle 											= null;
	private Button btAdd 												= null;
	private ListView lv 												= null;	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private BroadcastDeviceDelaySet ReceiverDeviceDelaySet 				= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_device);
		// Stores this activity in a static field of InitGw as the current context.
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);
		
		// Views must be looked up before initEvent attaches listeners to them, and isInit is set
		// before sendCommand so the first request shows the waiting indicator.
		initControl();
		initEvent();	
		isInit = true;
		sendCommand();		
		
		ReceiverDeviceDelaySet = new BroadcastDeviceDelaySet();
		IntentFilter intentFilter = new IntentFilter();	
		intentFilter.addAction(DEVICE_DELAYSETLIST_ACTION);
		registerReceiver(ReceiverDeviceDelaySet, intentFilter);
	}
	
	/**
	 * 初始化控件
	 */
	private void initControl()
	{
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button)findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView)findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView)findViewById(R.id.Lv_list_AddDevice);	
		btAdd = (Button)findViewById(R.id.Bt_Add_AddDevice);
		
		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.switchDelaySet_Backstage);
		btAdd.setVisibility(View.GONE);
	}
	
	/**
	 * 事件
	 */
	private void initEvent()
	{		
		btReturn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				DeviceDelaySetList.this.finish();
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's getItem returns null, so the row is identified by position alone.
				showDelayDetailed(position);
			}
		});
	}
	
	/**
	 * 加载数组
	 */
	private void loadArrayList()
	{
		// Clearing first makes each reload a full rebuild from the global device list rather than
		// an append.
		listImageItem.clear();
		// The loop bound comes from ArrayListLength while i also indexes
		// MyArrayList.deviceInfoLists directly, so both must describe the same list.
		for(int i = 0; i < ArrayListLength.getDeviceInfoListsLength(); i++)
		{
			map = new HashMap<String, Object>();
			map.put("deviceId", MyArrayList.deviceInfoLists.get(i).getDeviceId());
			map.put("devicetype", InitOther.getDeviceType(MyArrayList.deviceInfoLists.get(i).getDeviceId()));	
			map.put("pointCount", InitOther.getDeviceNodesId(MyArrayList.deviceInfoLists.get(i).getDeviceId()));		
			map.put("icon", InitOther.getDeviceIcon(InitOther.getDeviceMode(MyArrayList.deviceInfoLists.get(i).getDeviceId()), 
					InitOther.getDeviceType(MyArrayList.deviceInfoLists.get(i).getDeviceId()), 
					InitOther.getDeviceIconId(MyArrayList.deviceInfoLists.get(i).getDeviceId()),
					InitOther.getDeviceNodesId(MyArrayList.deviceInfoLists.get(i).getDeviceId())));	
			// nameMaster uses name index 0; a single-node device reuses that index for its one
			// node, while multi-node devices use indexes 1 to 6.
			map.put("nameMaster", InitOther.getDeviceName(MyArrayList.deviceInfoLists.get(i).getDeviceId(), 0));
			// The node blocks are cumulative: for a node count of 3 both the >1 and >2 blocks run,
			// storing nameOne to nameThree with name indexes 1, 2, 3 and delay values from
			// getData_1 to getData_3. A count of 0 or less adds no node keys.
			if(InitOther.getDeviceNodesId(MyArrayList.deviceInfoLists.get(i).getDeviceId()) == 1)
			{
				map.put("nameOne", InitOther.getDeviceName(MyArrayList.deviceInfoLists.get(i).getDeviceId(), 0));	
				map.put("delayOne", MyArrayList.deviceInfoLists.get(i).getData_1());
			}
			if(InitOther.getDeviceNodesId(MyArrayList.deviceInfoLists.get(i).getDeviceId()) > 1)
			{
				map.put("nameOne", InitOther.getDeviceName(MyArrayList.deviceInfoLists.get(i).getDeviceId(), 1));	
				map.put("delayOne", MyArrayList.deviceInfoLists.get(i).getData_1());
				map.put("nameTwo", InitOther.getDeviceName(MyArrayList.deviceInfoLists.get(i).getDeviceId(), 2));	
				map.put("delayTwo", MyArrayList.deviceInfoLists.get(i).getData_2());
			}
			if(InitOther.getDeviceNodesId(MyArrayList.deviceInfoLists.get(i).getDeviceId()) > 2)
			{
				map.put("nameThree", InitOther.getDeviceName(MyArrayList.deviceInfoLists.get(i).getDeviceId(), 3));
				map.put("delayThree", MyArrayList.deviceInfoLists.get(i).getData_3());
			}
			if(InitOther.getDeviceNodesId(MyArrayList.deviceInfoLists.get(i).getDeviceId()) > 3)
			{
				map.put("nameFour", InitOther.getDeviceName(MyArrayList.deviceInfoLists.get(i).getDeviceId(), 4));
				map.put("delayFour", MyArrayList.deviceInfoLists.get(i).getData_4());
			}
			if(InitOther.getDeviceNodesId(MyArrayList.deviceInfoLists.get(i).getDeviceId()) > 4)
			{
				map.put("nameFive", InitOther.getDeviceName(MyArrayList.deviceInfoLists.get(i).getDeviceId(), 5));
				map.put("delayFive", MyArrayList.deviceInfoLists.get(i).getData_5());
			}
			if(InitOther.getDeviceNodesId(MyArrayList.deviceInfoLists.get(i).getDeviceId()) > 5)
			{
				map.put("nameSix", InitOther.getDeviceName(MyArrayList.deviceInfoLists.get(i).getDeviceId(), 6));
				map.put("delaySix", MyArrayList.deviceInfoLists.get(i).getData_6());
			}
			// An empty string marks an online device; otherwise the notOnline text is stored, and
			// getView compares against that same text to pick the red color.
			map.put("online", InitOther.getDeviceOnline(MyArrayList.deviceInfoLists.get(i).getDeviceId()) > 0 ? "" : getResources().getString(R.string.notOnline));	
			map.put("area", InitOther.getAreaName(InitOther.getDeviceAreaId(MyArrayList.deviceInfoLists.get(i).getDeviceId())));	
			listImageItem.add(map);
		}
	}
	
	/**
	 * 加载列表
	 */
	private void dataAdapter()
	{	
		loadArrayList();		
		// Built only once, on the first list broadcast; later broadcasts change listImageItem in
		// place and refresh this adapter.
		adapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View mView = convertView;
				ViewHolder viewHolder = null;
				// A recycled row already carries its ViewHolder as a tag, so only new rows are
				// inflated and looked up.
				if(convertView != null)
				{
					viewHolder = (ViewHolder)mView.getTag();									
				}else {
					mView = LayoutInflater.from(DeviceDelaySetList.this).inflate(R.layout.item_device, null);
					viewHolder = new ViewHolder();
					viewHolder.ivDevice = (ImageView)mView.findViewById(R.id.deviceItemIconIv);
					viewHolder.tvNameMaster	= (TextView)mView.findViewById(R.id.deviceItemNameTv);	
					viewHolder.tvOnline = (TextView)mView.findViewById(R.id.deviceItemStateOneTv);	
					viewHolder.tvArea = (TextView)mView.findViewById(R.id.deviceItemAreaTv);					
					mView.setTag(viewHolder);	
				}

				// The icon entry is a drawable resource id from InitOther.getDeviceIcon, unboxed
				// here for readBitmapDrawable.
				viewHolder.ivDevice.setImageDrawable(InitOther.readBitmapDrawable((Integer)listImageItem.get(position).get("icon")));
				viewHolder.tvNameMaster.setText(listImageItem.get(position).get("nameMaster").toString().trim());	
				viewHolder.tvOnline.setText(listImageItem.get(position).get("online").toString().trim());	
				String cStr = getResources().getString(R.string.notOnline);
				// Text red marks a row whose online entry equals the notOnline string.
				if(cStr.equals(listImageItem.get(position).get("online").toString().trim()))
					viewHolder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				viewHolder.tvArea.setText(listImageItem.get(position).get("area").toString().trim());	
				
				return mView;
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
				// The row count follows listImageItem, so the data must be reloaded before the
				// adapter is refreshed.
				return listImageItem.size();
			}
		};
		
		lv.setAdapter(adapter);
	}
	
	/**
	 * 显示延时设置详细
	 * @param mPosition 设备位置
	 */
	private void showDelayDetailed(int mPosition)
	{	
		alertDialog_DelayDetailed = new AlertDialog.Builder(this).create();
		alertDialog_DelayDetailed.setCanceledOnTouchOutside(false);
		// The custom layout is set on the window after show(), and all views below are then looked
		// up on that window.
		alertDialog_DelayDetailed.show();
		alertDialog_DelayDetailed.getWindow().setContentView(R.layout.menu_device_backstage_delaydetailed);
				
		TextView tvTitle = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_Title_BackstageDelayDetailedMenu);			
		LinearLayout layoutOne = (LinearLayout)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Layout_One_BackstageDelayDetailedMenu);	
		TextView tvOneName = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_OneName_BackstageDelayDetailedMenu);	
		TextView tvOneDelay = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_OneDelay_BackstageDelayDetailedMenu);	
		LinearLayout layoutTwo = (LinearLayout)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Layout_Two_BackstageDelayDetailedMenu);	
		TextView tvTwoName = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_TwoName_BackstageDelayDetailedMenu);	
		TextView tvTwoDelay = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_TwoDelay_BackstageDelayDetailedMenu);	
		LinearLayout layoutThree = (LinearLayout)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Layout_Three_BackstageDelayDetailedMenu);	
		TextView tvThreeName = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_ThreeName_BackstageDelayDetailedMenu);	
		TextView tvThreeDelay = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_ThreeDelay_BackstageDelayDetailedMenu);	
		LinearLayout layoutFour = (LinearLayout)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Layout_Four_BackstageDelayDetailedMenu);	
		TextView tvFourName = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_FourName_BackstageDelayDetailedMenu);	
		TextView tvFourDelay = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_FourDelay_BackstageDelayDetailedMenu);	
		LinearLayout layoutFive = (LinearLayout)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Layout_Five_BackstageDelayDetailedMenu);	
		TextView tvFiveName = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_FiveName_BackstageDelayDetailedMenu);	
		TextView tvFiveDelay = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_FiveDelay_BackstageDelayDetailedMenu);	
		LinearLayout layoutSix = (LinearLayout)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Layout_Six_BackstageDelayDetailedMenu);	
		TextView tvSixName = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_SixName_BackstageDelayDetailedMenu);	
		TextView tvSixDelay = (TextView)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Tv_SixDelay_BackstageDelayDetailedMenu);	
		final Button btDelete = (Button)alertDialog_DelayDetailed.getWindow().findViewById(R.id.Bt_Delete_BackstageDelayDetailedMenu);	
		
		tvTitle.setText(listImageItem.get(mPosition).get("nameMaster").toString());
		// Node sections are opened by the same cumulative thresholds used in loadArrayList, so
		// every key read here was stored for this node count. The Integer casts need the stored
		// delay values to be Integers.
		int mPointCount = (Integer)listImageItem.get(mPosition).get("pointCount");
		if(mPointCount == 1)
		{
			layoutOne.setVisibility(View.VISIBLE);
			tvOneName.setText(listImageItem.get(mPosition).get("nameOne").toString().trim());
			tvOneDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delayOne")));
		}
		if(mPointCount > 1)
		{
			layoutOne.setVisibility(View.VISIBLE);
			tvOneName.setText(listImageItem.get(mPosition).get("nameOne").toString().trim());
			tvOneDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delayOne")));
			layoutTwo.setVisibility(View.VISIBLE);
			tvTwoName.setText(listImageItem.get(mPosition).get("nameTwo").toString().trim());
			tvTwoDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delayTwo")));
		}
		if(mPointCount > 2)
		{
			layoutThree.setVisibility(View.VISIBLE);
			tvThreeName.setText(listImageItem.get(mPosition).get("nameThree").toString().trim());
			tvThreeDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delayThree")));
		}
		if(mPointCount > 3)
		{
			layoutFour.setVisibility(View.VISIBLE);
			tvFourName.setText(listImageItem.get(mPosition).get("nameFour").toString().trim());
			tvFourDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delayFour")));
		}
		if(mPointCount > 4)
		{
			layoutFive.setVisibility(View.VISIBLE);
			tvFiveName.setText(listImageItem.get(mPosition).get("nameFive").toString().trim());
			tvFiveDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delayFive")));
		}
		if(mPointCount > 5)
		{
			layoutSix.setVisibility(View.VISIBLE);
			tvSixName.setText(listImageItem.get(mPosition).get("nameSix").toString().trim());
			tvSixDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delaySix")));
		}
		// The delete button appears only when isNotDelete finds all six delay codes at zero.
		if(isNotDelete(mPosition))
		{
			btDelete.setVisibility(View.VISIBLE);
			btDelete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Starts the waiting indicator; it ends when a later list or message broadcast
					// calls SendWaiting.waitOver.
					SendWaiting.RunTime(DeviceDelaySetList.this);
					// The sysno id is sent low byte first: for id 300 (0x12C) the bytes are 44 and
					// 1, since >>8 keeps bits 8 to 15 before the byte cast.
					DataSend.hostManagement(false, (byte) 0, (byte) 2, 
							new byte[]{51, (byte) (MyArrayList.deviceInfoLists.get(mPosition).getSysnoId()&0xff), (byte) (MyArrayList.deviceInfoLists.get(mPosition).getSysnoId()>>8)});
					alertDialog_DelayDetailed.cancel();
				}
			});
		}else {
			btDelete.setVisibility(View.GONE);
		}
		
		// The enter button only closes the dialog and sends nothing.
		alertDialog_DelayDetailed.getWindow().findViewById(R.id.Bt_Enter_BackstageDelayDetailedMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				alertDialog_DelayDetailed.cancel();
			}
		});
	}
	
	/**
	 * 获取延时设置状态
	 * @param mState 状态
	 * @return 延时设置状态
	 */
	private String getDelayState(int mState)
	{
		// The cancel text is also the default, so any code outside 0 to 9 shows it; for example
		// code 5 gives the 3-minute string and code 12 gives the cancel string.
		String cResult = getResources().getString(R.string.delayClose_cancel);
		
		switch (mState) 
		{
			case 0:
				cResult = getResources().getString(R.string.delayClose_cancel);
				break;
			case 1:
				cResult = getResources().getString(R.string.delayClose_30seconds);
				break;
			case 2:
				cResult = getResources().getString(R.string.delayClose_45seconds);
				break;
			case 3:
				cResult = getResources().getString(R.string.delayClose_1minutes);
				break;
			case 4:
				cResult = getResources().getString(R.string.delayClose_2minutes);
				break;
			case 5:
				cResult = getResources().getString(R.string.delayClose_3minutes);
				break;
			case 6:
				cResult = getResources().getString(R.string.delayClose_5minutes);
				break;
			case 7:
				cResult = getResources().getString(R.string.delayClose_10minutes);
				break;
			case 8:
				cResult = getResources().getString(R.string.delayClose_15minutes);
				break;
			case 9:
				cResult = getResources().getString(R.string.delayClose_30minutes);
				break;		
		}
		
		return cResult;
	}
	
	/**
	 * 判断是否删除显示详细
	 * @param mPosition 设备位置
	 * @return true：删除；false：不删除
	 */
	private boolean isNotDelete(int mPosition)
	{
		// Returns true only when all six data values of the device at this position are zero; a
		// single nonzero node gives false.
		boolean bResult = false;
		
		if(MyArrayList.deviceInfoLists.get(mPosition).getData_1() == 0&&
			MyArrayList.deviceInfoLists.get(mPosition).getData_2() == 0&&
			MyArrayList.deviceInfoLists.get(mPosition).getData_3() == 0&&
			MyArrayList.deviceInfoLists.get(mPosition).getData_4() == 0&&
			MyArrayList.deviceInfoLists.get(mPosition).getData_5() == 0&&
			MyArrayList.deviceInfoLists.get(mPosition).getData_6() == 0)
		{
			bResult = true;
		}
		
		return bResult;
	}
	
	/**
	 * 发送命令
	 */
	private void sendCommand()
	{	
		// Later calls, after isInit turns false, send the request without starting the waiting
		// indicator.
		if(isInit)
			SendWaiting.RunTime(DeviceDelaySetList.this);
		// The same request is sent on create and after each delete broadcast, and its reply
		// arrives as the list broadcast handled below.
		DataSend.hostManagement(true, (byte) 0, (byte) 2, 
				new byte[]{ 48, 0, 1 });
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		unregisterReceiver(ReceiverDeviceDelaySet);
	}
		
	/**
	 * 广播：后台设置延时关闭
	 *
	 */
	private class BroadcastDeviceDelaySet extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// The three checks are independent, so one intent may end the wait, trigger a new
			// request and show a toast.
			if (intent.getBooleanExtra("Broadcast_DeviceInformationList", false)) 
			{
				SendWaiting.waitOver();
				if(isInit)
				{
					// Cleared before dataAdapter so every later list broadcast takes the refresh
					// path instead of building a second adapter.
					isInit = false;
					dataAdapter();
				}else {
					// The row data is rebuilt before refreshing so the adapter's count and rows
					// match the current global list.
					loadArrayList();
					InitOther.refreshBaseAdapter(adapter);
				}
			}
			
			if(intent.getBooleanExtra("Broadcast_DeviceInformationDelete", false))
				sendCommand();
			
			final String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Any non-empty message ends the waiting indicator and is shown as a toast.
			if (!TextUtils.isEmpty(cMsg))
			{		
				SendWaiting.waitOver();
				Utils.showToast(DeviceDelaySetList.this, cMsg);
			}			
		}
	}
	
	/**
	 * Holds a row's four views as its tag so getView can refill recycled rows without looking them
	 * up again.
	 */
	private class ViewHolder {
		ImageView ivDevice;				// 设备图标
	    TextView tvNameMaster; 			// 设备名称		
	    TextView tvOnline; 				// 设备状态
	    TextView tvArea; 				// 设备区域
	}
}
