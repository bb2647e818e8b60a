/*
 * Lists every device from the shared MyArrayList.deviceInfoList together with its delay-off
 * setting for each node. onCreate registers a receiver for DEVICE_DELAYSETLIST_ACTION and then
 * sends the device-list request. When a broadcast with Broadcast_DeviceInformationList arrives,
 * the first one builds and attaches the adapter; later ones rebuild the rows and refresh that same
 * adapter. Tapping a row opens a dialog with each node's delay text, plus a delete button when all
 * six delay values are zero. A Broadcast_DeviceInformationDelete broadcast re-requests the list,
 * so the screen reloads after a delete.
 */
package com.peldebex.main.more.backstage;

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
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceDelayOffList extends BaseActivity{

	/**
	 * Action the receiver is registered for; only broadcasts with this action reach
	 * BroadcastDeviceDelaySet.
	 */
	public static final String DEVICE_DELAYSETLIST_ACTION="com.ka.action.DEVICE_DELAYSETLIST_ACTION";

	/**
	 * Stays true until the first device-list broadcast arrives. It decides whether sendCommand
	 * starts the waiting indicator and whether onReceive builds the adapter or only refreshes it.
	 */
	private boolean isInit=true;
	private BaseAdapter deviceAdapter=null;
	private AlertDialog detailedDialog=null;
	/**
	 * Reused as the row under construction in loadArrayList; each loop pass assigns a new HashMap,
	 * so rows never share a map.
	 */
	private HashMap<String, Object>map=null;

	private LinearLayout layoutTheme=null;
	private Button btReturn=null;
	private TextView tvTitle=null;
	private Button btAdd=null;
	private ListView lv=null;

	private BroadcastDeviceDelaySet ReceiverDeviceDelaySet=null;
	/**
	 * One map per device, added in the same order as MyArrayList.deviceInfoList. showDelayDetailed
	 * and isNotDelete index both lists with the same position, so the two must stay aligned.
	 */
	private ArrayList<HashMap<String, Object>>listImageItem=new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);

		initControl();
		initEvent();
		isInit=true;

		// The receiver is registered before sendCommand runs, so the reply broadcast has a
		// listener; onDestroy unregisters it.
		ReceiverDeviceDelaySet=new BroadcastDeviceDelaySet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_DELAYSETLIST_ACTION);
		registerReceiver(ReceiverDeviceDelaySet, filter);//注册监听函数
		sendCommand();
	}

	/***初始化控件***/
	@SuppressWarnings("deprecation")
	private void initControl(){
		layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_AddDevice);
		btReturn=(Button)findViewById(R.id.Bt_Return_AddDevice);
		tvTitle=(TextView)findViewById(R.id.Tv_Title_AddDevice);
		lv=(ListView)findViewById(R.id.Lv_list_AddDevice);

		btAdd=(Button)findViewById(R.id.Bt_Add_AddDevice);

		/***加载主题***/
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));

		tvTitle.setText(R.string.switchDelaySet_Backstage);

		// The add_device layout is reused here only to show a list, so its add button is hidden.
		btAdd.setVisibility(View.GONE);
	}

	private void initEvent(){
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long id) {
				// The clicked position is used directly as an index into both listImageItem and
				// deviceInfoList.
				showDelayDetailed(position);
			}
		});
	}

	/***加载设备信息***/
	private void loadArrayList(){
		// Cleared so that a reload replaces the rows instead of appending duplicates. The adapter
		// reads this same list object, so refreshing the adapter shows the new content.
		listImageItem.clear();
		// Rows are read by index i from deviceInfoList, so this count must not exceed that list's
		// size.
		for(int i=0;i<ArrayListLength.getDeviceInfoListLength();i++){
			map=new HashMap<String, Object>();
			map.put("deviceId",MyArrayList.deviceInfoList.get(i).getDeviceId());
			map.put("devicetype",ToolClass.getDeviceType( MyArrayList.deviceInfoList.get(i).getDeviceId()));
			// pointCount is the node count; it decides which name and delay keys this row gets,
			// and showDelayDetailed repeats the same checks.
			map.put("pointCount",ToolClass.getDeviceNodesId( MyArrayList.deviceInfoList.get(i).getDeviceId()) );
			map.put("icon", ToolClass.getDeviceIcon(
					ToolClass.getDeviceMode( MyArrayList.deviceInfoList.get(i).getDeviceId()),
					ToolClass.getDeviceType(MyArrayList.deviceInfoList.get(i).getDeviceId()),
					ToolClass.getDeviceIconId(MyArrayList.deviceInfoList.get(i).getDeviceId()),
					ToolClass.getDeviceNodesId(MyArrayList.deviceInfoList.get(i).getDeviceId())) );
			map.put("nameMaster",ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(i).getDeviceId(), 0));
			// With exactly one node, nameOne uses name index 0, the same name as nameMaster. With
			// more nodes, names come from indexes 1 and up.
			if(ToolClass.getDeviceNodesId(MyArrayList.deviceInfoList.get(i).getDeviceId())==1){
				map.put("nameOne",ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(i).getDeviceId(), 0));
				map.put("delayOne",MyArrayList.deviceInfoList.get(i).getData1());
			}
			// The checks are cumulative. For example, 3 nodes give nameOne/Two/Three with
			// getData1..getData3, and no Four to Six keys. A count of 0 or less adds no name or
			// delay keys at all.
			if(ToolClass.getDeviceNodesId(MyArrayList.deviceInfoList.get(i).getDeviceId())>1){
				map.put("nameOne",ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(i).getDeviceId(), 1));
				map.put("delayOne",MyArrayList.deviceInfoList.get(i).getData1());

				map.put("nameTwo",ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(i).getDeviceId(), 2));
				map.put("delayTwo",MyArrayList.deviceInfoList.get(i).getData2());
			}
			if(ToolClass.getDeviceNodesId(MyArrayList.deviceInfoList.get(i).getDeviceId())>2){
				map.put("nameThree",ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(i).getDeviceId(), 3));
				map.put("delayThree",MyArrayList.deviceInfoList.get(i).getData3());
			}
			if(ToolClass.getDeviceNodesId(MyArrayList.deviceInfoList.get(i).getDeviceId())>3){
				map.put("nameFour",ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(i).getDeviceId(), 4));
				map.put("delayFour",MyArrayList.deviceInfoList.get(i).getData4());
			}
			if(ToolClass.getDeviceNodesId(MyArrayList.deviceInfoList.get(i).getDeviceId())>4){
				map.put("nameFive",ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(i).getDeviceId(), 5));
				map.put("delayFive",MyArrayList.deviceInfoList.get(i).getData5());
			}
			if(ToolClass.getDeviceNodesId(MyArrayList.deviceInfoList.get(i).getDeviceId())>5){
				map.put("nameSix",ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(i).getDeviceId(), 6));
				map.put("delaySix",MyArrayList.deviceInfoList.get(i).getData6());
			}
			// Empty text means online (count above 0); otherwise the row gets the notOnline
			// string, which getView compares by text to colour the row red.
			map.put("online", (ToolClass.getDeviceOnline(MyArrayList.deviceInfoList.get(i).getDeviceId())>0)?"":getResources().getString(R.string.notOnline));
			map.put("area", ToolClass.getAreaName(ToolClass.getDeviceAreaId(MyArrayList.deviceInfoList.get(i).getDeviceId())));
			listImageItem.add(map);
		}
	}

	/*****************创建设备列表适配器 【开始】************************/
	/***数据填充***/
	private void dataAdapter(){
		loadArrayList();

		/***adapter数据加载***/
		deviceAdapter = new BaseAdapter() {
			public View getView(final int position, View convertView,ViewGroup parent) {
				ViewHolder viewHolder;
				if(convertView!=null){
					viewHolder=(ViewHolder)convertView.getTag();
				}else{
					convertView=LayoutInflater.from(DeviceDelayOffList.this).inflate(R.layout.item_device,null);
					viewHolder=new ViewHolder();
					viewHolder.ivDevice=(ImageView)convertView.findViewById(R.id.deviceItemIconIv);
					viewHolder.tvNameMaster=(TextView)convertView.findViewById(R.id.deviceItemNameTv);
					viewHolder.tvOnline=(TextView)convertView.findViewById(R.id.deviceItemStateOneTv);
					viewHolder.tvArea=(TextView)convertView.findViewById(R.id.deviceItemAreaTv);
					convertView.setTag(viewHolder);
				}
				// The icon is stored as an Integer drawable resource id and cast back here.
				viewHolder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)listImageItem.get(position).get("icon")));

				viewHolder.tvNameMaster.setText(listImageItem.get(position).get("nameMaster").toString().trim());

				viewHolder.tvOnline.setText(listImageItem.get(position).get("online").toString().trim());
				String cStr=getResources().getString(R.string.notOnline);
				// Offline state is detected by equal text with the notOnline resource, not by a
				// separate flag.
				if(cStr.equals(listImageItem.get(position).get("online").toString().trim())){
					viewHolder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				}

				viewHolder.tvArea.setText(listImageItem.get(position).get("area").toString().trim());

				return convertView;
			}

			// Row data is read straight from listImageItem by position in getView and in the click
			// handler, not through getItem or getItemId.
			public long getItemId(int position) {
				return 0;
			}

			public Object getItem(int position) {
				return null;
			}

			public int getCount() {
				return listImageItem.size();
			}
		};
		lv.setAdapter(deviceAdapter);
	}

	/*********************ListView界面 【结束】***************************/

	/**********************显示详细延时信息**************************/
	private void showDelayDetailed(final int mPosition){
		// The dialog is shown before its window content is replaced; AlertDialog builds its own
		// content when shown, so a custom layout set earlier would be overwritten.
		detailedDialog=new AlertDialog.Builder(this).create();
		detailedDialog.setCanceledOnTouchOutside(false);
		detailedDialog.show();
		detailedDialog.getWindow().setContentView(R.layout.menu_device_backstage_delaydetailed);

		TextView tvTitle=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_Title_BackstageDelayDetailedMenu);

		LinearLayout layoutOne=(LinearLayout)detailedDialog.getWindow().findViewById(R.id.Layout_One_BackstageDelayDetailedMenu);
		TextView tvOneName=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_OneName_BackstageDelayDetailedMenu);
		TextView tvOneDelay=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_OneDelay_BackstageDelayDetailedMenu);

		LinearLayout layoutTwo=(LinearLayout)detailedDialog.getWindow().findViewById(R.id.Layout_Two_BackstageDelayDetailedMenu);
		TextView tvTwoName=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_TwoName_BackstageDelayDetailedMenu);
		TextView tvTwoDelay=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_TwoDelay_BackstageDelayDetailedMenu);

		LinearLayout layoutThree=(LinearLayout)detailedDialog.getWindow().findViewById(R.id.Layout_Three_BackstageDelayDetailedMenu);
		TextView tvThreeName=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_ThreeName_BackstageDelayDetailedMenu);
		TextView tvThreeDelay=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_ThreeDelay_BackstageDelayDetailedMenu);

		LinearLayout layoutFour=(LinearLayout)detailedDialog.getWindow().findViewById(R.id.Layout_Four_BackstageDelayDetailedMenu);
		TextView tvFourName=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_FourName_BackstageDelayDetailedMenu);
		TextView tvFourDelay=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_FourDelay_BackstageDelayDetailedMenu);

		LinearLayout layoutFive=(LinearLayout)detailedDialog.getWindow().findViewById(R.id.Layout_Five_BackstageDelayDetailedMenu);
		TextView tvFiveName=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_FiveName_BackstageDelayDetailedMenu);
		TextView tvFiveDelay=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_FiveDelay_BackstageDelayDetailedMenu);

		LinearLayout layoutSix=(LinearLayout)detailedDialog.getWindow().findViewById(R.id.Layout_Six_BackstageDelayDetailedMenu);
		TextView tvSixName=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_SixName_BackstageDelayDetailedMenu);
		TextView tvSixDelay=(TextView)detailedDialog.getWindow().findViewById(R.id.Tv_SixDelay_BackstageDelayDetailedMenu);

		Button btDelete=(Button)detailedDialog.getWindow().findViewById(R.id.Bt_Delete_BackstageDelayDetailedMenu);

		tvTitle.setText(listImageItem.get(mPosition).get("nameMaster").toString());

		// The same cumulative node checks as in loadArrayList, so every key read here exists for
		// the layouts being shown. For 2 nodes, sections One and Two are filled.
		int mPointCount=(Integer)listImageItem.get(mPosition).get("pointCount");
		if(mPointCount==1){
			layoutOne.setVisibility(View.VISIBLE);
			tvOneName.setText(listImageItem.get(mPosition).get("nameOne").toString().trim());
			tvOneDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delayOne")));

		}
		if(mPointCount>1){
			layoutOne.setVisibility(View.VISIBLE);
			tvOneName.setText(listImageItem.get(mPosition).get("nameOne").toString().trim());
			tvOneDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delayOne")));

			layoutTwo.setVisibility(View.VISIBLE);
			tvTwoName.setText(listImageItem.get(mPosition).get("nameTwo").toString().trim());
			tvTwoDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delayTwo")));
		}
		if(mPointCount>2){
			layoutThree.setVisibility(View.VISIBLE);
			tvThreeName.setText(listImageItem.get(mPosition).get("nameThree").toString().trim());
			tvThreeDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delayThree")));
		}
		if(mPointCount>3){
			layoutFour.setVisibility(View.VISIBLE);
			tvFourName.setText(listImageItem.get(mPosition).get("nameFour").toString().trim());
			tvFourDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delayFour")));
		}
		if(mPointCount>4){
			layoutFive.setVisibility(View.VISIBLE);
			tvFiveName.setText(listImageItem.get(mPosition).get("nameFive").toString().trim());
			tvFiveDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delayFive")));
		}
		if(mPointCount>5){
			layoutSix.setVisibility(View.VISIBLE);
			tvSixName.setText(listImageItem.get(mPosition).get("nameSix").toString().trim());
			tvSixDelay.setText(getDelayState((Integer)listImageItem.get(mPosition).get("delaySix")));
		}

		// Delete is offered only when isNotDelete finds all six delay values zero.
		if(isNotDelete(mPosition)){
			btDelete.setVisibility(View.VISIBLE);
			btDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SendWaiting.RunTime(DeviceDelayOffList.this);
					// The payload is 0x33 followed by the sysno id's low byte and then bits 8 to
					// 15. For example, id 0x0123 sends 0x23, 0x01. deviceInfoList is read at click
					// time, so it must still match the row position.
					DataSend.hostManagement(false,(byte)0X00,(byte)0X02,new byte[]{0X33,
							(byte) (MyArrayList.deviceInfoList.get(mPosition).getSysnoId()&0xff),
							(byte) (MyArrayList.deviceInfoList.get(mPosition).getSysnoId() >>8)});
					// The dialog closes at once; the list reloads only when a
					// Broadcast_DeviceInformationDelete broadcast triggers sendCommand.
					detailedDialog.cancel();
				}
			});
		}else{
			btDelete.setVisibility(View.GONE);
		}

		detailedDialog.getWindow().findViewById(R.id.Bt_Enter_BackstageDelayDetailedMenu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				detailedDialog.cancel();
			}
		});
	}

	/***获取延时到时控制状态***/
	private String getDelayState(int mState){
		// The cancel text is also the fallback. Codes 1 to 9 map to 30 seconds through 30 minutes;
		// for example 3 gives delayClose_1minutes, and 0 or any unlisted code such as 12 gives
		// delayClose_cancel.
		String cResult=getResources().getString(R.string.delayClose_cancel);
		switch (mState){
		case 0:
			cResult=getResources().getString(R.string.delayClose_cancel);
			break;
		case 1:
			cResult=getResources().getString(R.string.delayClose_30seconds);
			break;
		case 2:
			cResult=getResources().getString(R.string.delayClose_45seconds);
			break;
		case 3:
			cResult=getResources().getString(R.string.delayClose_1minutes);
			break;
		case 4:
			cResult=getResources().getString(R.string.delayClose_2minutes);
			break;
		case 5:
			cResult=getResources().getString(R.string.delayClose_3minutes);
			break;
		case 6:
			cResult=getResources().getString(R.string.delayClose_5minutes);
			break;
		case 7:
			cResult=getResources().getString(R.string.delayClose_10minutes);
			break;
		case 8:
			cResult=getResources().getString(R.string.delayClose_15minutes);
			break;
		case 9:
			cResult=getResources().getString(R.string.delayClose_30minutes);
			break;
		default:
			break;
		}
		return cResult;
	}

	/***判断是否删除***/
	private boolean isNotDelete(int mPosition){
		// Checks all six data values whatever the device's node count, so a one-node device still
		// needs data2 to data6 at zero.
		boolean bResult=false;
		if(MyArrayList.deviceInfoList.get(mPosition).getData1()==0x00 &&
				MyArrayList.deviceInfoList.get(mPosition).getData2()==0x00 &&
				MyArrayList.deviceInfoList.get(mPosition).getData3()==0x00 &&
				MyArrayList.deviceInfoList.get(mPosition).getData4()==0x00 &&
				MyArrayList.deviceInfoList.get(mPosition).getData5()==0x00 &&
				MyArrayList.deviceInfoList.get(mPosition).getData6()==0x00 ){
			bResult=true;
		}
		return bResult;
	}

	private void sendCommand(){
		// The waiting indicator starts only for the first request. After a delete, the click
		// handler has already started it before this resend.
		if(isInit){
			SendWaiting.RunTime(this);
		}
		// The reply is expected as a broadcast carrying Broadcast_DeviceInformationList, which
		// ends the waiting indicator.
		DataSend.hostManagement(true,(byte)0X00,(byte)0X02,new byte[]{0X30,0X00,0X01});//返回设备列表命令
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverDeviceDelaySet);
	}

	/*****************设备列表接受广播 【开始】*************************/
	private class BroadcastDeviceDelaySet extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			// Each extra is checked on its own, so a single intent can trigger more than one of
			// the branches below.
			boolean isDeviceInformationList=intent.getBooleanExtra("Broadcast_DeviceInformationList", false);
			if(isDeviceInformationList){
				SendWaiting.waitOver();
				// The first list creates the adapter and attaches it to the ListView. Later lists
				// rebuild the rows and notify the existing adapter through
				// ToolClass.refreshBaseAdapter.
				if(isInit){
					isInit=false;
					dataAdapter();
				}else{
					loadArrayList();
					ToolClass.refreshBaseAdapter(deviceAdapter);
				}
			}

			boolean isDeviceInformationDelete=intent.getBooleanExtra("Broadcast_DeviceInformationDelete", false);
			if(isDeviceInformationDelete){
				sendCommand();
			}

			// Any non-empty message ends the waiting indicator and is shown as a toast.
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(DeviceDelayOffList.this, cMsg);
			}
		}
	}
	/*****************设备列表接受广播 【结束】*************************/

	/*********************设备名称、图标缓存 【开始】******************/
	private class ViewHolder{
		/**
		 * Views found when a row is first inflated are stored as the view's tag and reused when
		 * getView gets a recycled convertView, avoiding repeated findViewById calls.
		 */
		ImageView ivDevice;
		TextView tvNameMaster;
		TextView tvOnline;
		TextView tvArea;
	}
	/*********************设备名称、图标缓存 【结束】******************/
}
