/*
 * Lets the user pick a device to add to the scene given by the "sceneId" intent extra. Rows are
 * built from the shared MyArrayList.deviceList, filtered by the chosen area and by
 * ToolClass.isSceneDevice, and shown through an inline BaseAdapter. Tapping an ordinary device
 * checks MyArrayList.sceneDeviceList for a duplicate and then sends an add-device command through
 * DataSend.hostManagement. Tapping a device whose type equals 7 only requests its password; the
 * reply comes back as a SCENE_CHOICEDEVICE_ACTION broadcast, and the inner receiver repeats the
 * duplicate check and sends the same add command. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * 情景设置-选择设备
 */
public class SceneDeviceListSelectDevice extends BaseActivity {
	
	/**
	 * Action string for the broadcast that carries the password reply; the receiver registered in
	 * onCreate listens for this action only.
	 */
	public static final String SCENE_CHOICEDEVICE_ACTION = "com.ka.action.SCENE_CHOICEDEVICE_ACTION";
	
	/**
	 * Defaults to 0 when the launching intent has no "sceneId" extra. It is cast to byte in every
	 * add command, so only its low 8 bits are sent: for example, 300 goes out as 44.
	 */
	private int iSceneId = 0;
	
	/**
	 * Read by loadArrayList. 0 keeps devices from every area; any other value keeps only devices
	 * whose getDeviceArea equals it.
	 */
	private int iIsShowArea = 0;                              //区域选择过滤 0-全部
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lvList = null;
	private Button btAreaChoice = null;       
	private Button btBack = null;
	
	/**
	 * Each row is a map keyed "id", "devicetype", "pointCount", "nameMaster", "area", "icon" and
	 * "stateOne". loadArrayList clears and refills this same list, so the adapter keeps pointing
	 * at the right object.
	 */
	private ArrayList<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String,Object>>();
	/**
	 * Rebuilt by areaDataSource each time the area dialog opens.
	 */
	private ArrayList<HashMap<String, Object>> areaListItem = new ArrayList<HashMap<String,Object>>();
	
	/**
	 * Created and registered in onCreate, and unregistered in onDestroy.
	 */
	BroadcastSceneListChoiceDeviceSet ReceiverSceneChoiceDevice = null;

	private BaseAdapter listItemAdapter = null;               // 设备列表填充
	private BaseAdapter areaListAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		ExitApplication.getInstance().addActivity(this);
		
		iSceneId = getIntent().getIntExtra("sceneId", 0);                    // 情景标识ID

		// initControl has to run first, because dataAdapter and initEvent both use lvList and the
		// buttons that it looks up.
		initControl();
		dataAdapter();
		initEvent();
		
		// The receiver finishes the add flow that the item click starts for type-7 devices.
		ReceiverSceneChoiceDevice = new BroadcastSceneListChoiceDeviceSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SceneDeviceListSelectDevice.SCENE_CHOICEDEVICE_ACTION);
		registerReceiver(ReceiverSceneChoiceDevice, filter);
	}
	
	/** 获取控件句柄 */
	private void initControl(){
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ChoiceDevice);
		lvList = (ListView) findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button) findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button) findViewById(R.id.Bt_Enter_ChoiceDevice);
		
		// 设置样式
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.deviceListName);
		btBack.setText(getResources().getString(R.string.backBt));
	}
	
	/** 初始化事件 */
	private void initEvent(){
		// 添加设备 及 密码重置
		lvList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
				// The "id" value is stored boxed, so it goes through toString and parseInt to get
				// back to an int. position indexes deviceListItem directly because the adapter
				// shows that list in order.
				int iDeviceId = Integer.parseInt(deviceListItem.get(position).get("id").toString());  // 当前选择的设备ID
				
				// A device whose type equals the int form of byte 7 takes the else branch. Nothing
				// is added at that point; the add happens in BroadcastSceneListChoiceDeviceSet
				// once the password reply arrives.
				if(ToolClass.getDeviceType(iDeviceId) != ToolClass.byteConvertInt((byte) 7)){  // 普通设备
					// 检测设备是否有重复添加
					for(int j=0; j<ArrayListLength.getSceneDeviceListLength(); j++){
						// Linear scan of the shared scene device list. On the first match the
						// handler shows the toast and returns without sending anything.
						if(iDeviceId == MyArrayList.sceneDeviceList.get(j).getDeviceId()){
							Utils.showToast(SceneDeviceListSelectDevice.this, getResources().getString(R.string.addDeviceRepeat_Toast));
							return;
						}
					}
					// 发送添加设备命令
					SendWaiting.RunTime(SceneDeviceListSelectDevice.this);
					// The packet is command 17, then the scene id, then the device id. The fourth
					// byte keeps its default value of 0.
					byte[] bs = new byte[4];
					bs[0] = 17;                                           // 管理情景列表
					bs[1] = (byte) iSceneId;                              // 当前情景标识ID
					bs[2] = (byte) iDeviceId;                             // 设备标识ID
					DataSend.hostManagement(false, (byte) 0,
							(byte) 3, bs);                                // 情景命令数据-添加设备
				}else{                                                    // 网络模块设备
					// This path uses a two-byte payload, 20 followed by the device id, and 2 as
					// the third argument instead of 3. No SendWaiting is started here.
					DataSend.hostManagement(false, (byte) 0,
							(byte) 2, new byte[]{                         // 获取网络模块密码
									20, (byte) iDeviceId});
				}
			}
		});
		
		// 返回 按钮
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen without setting any result for the caller.
				SceneDeviceListSelectDevice.this.finish();
			}
		});
		
		// 返回 按钮
		btBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Behaves the same as the top return button.
				SceneDeviceListSelectDevice.this.finish();
			}
		});
		
		// 区域选择
        btAreaChoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				areaChoice();
			}
        });
	}
	
	// 区域选择
    private void areaChoice(){
    	// areaDataSource is called on every open. It rebuilds the rows and creates a new
    	// areaListAdapter, so the dialog reflects the current MyArrayList.areaList.
    	areaDataSource();                                                    // 区域列表
    	// 对话框
    	final AlertDialog ChoiceSceneDialog = new AlertDialog.Builder(this).create();
		// An AlertDialog installs its own window content when it is first shown. Because of that,
		// the custom layout is set on the window only after show().
		ChoiceSceneDialog.show();
		ChoiceSceneDialog.setCanceledOnTouchOutside(true);                   // 点空白处可退出
		ChoiceSceneDialog.getWindow().setContentView(R.layout.menu_list_choice);
		// 标题
		TextView tvTitle = (TextView) ChoiceSceneDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
		tvTitle.setText(getResources().getString(R.string.areaChoiceBt));
		// 取消
		Button btCancel = (Button) ChoiceSceneDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoiceSceneDialog.cancel();
			}
		});
		ListView lvList = (ListView) ChoiceSceneDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		TextView tvText = (TextView) ChoiceSceneDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
		// 无数据
		if(areaListItem.size() == 0){
			lvList.setVisibility(View.GONE);
			tvText.setVisibility(View.VISIBLE);
		}
		lvList.setAdapter(areaListAdapter);   // 区域列表 填充 数据
		// 选择了某区域
		lvList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
				// Choosing the "all" row sets the filter back to 0. The device list is then
				// rebuilt and its adapter refreshed before the dialog closes.
				iIsShowArea = (Integer) areaListItem.get(position).get("areaId");
				loadArrayList();                                               // 区域过滤设备列表
				ToolClass.refreshBaseAdapter(listItemAdapter);
				ChoiceSceneDialog.dismiss();                                   // 关闭对话框
			}
		});
    }
    
    /** Menu-自定义 列表弹框-区域数据 */
	private void areaDataSource(){
		// Clearing first keeps repeated opens from stacking duplicate rows.
		areaListItem.clear();
		// 区域数据列表
		int iSize = ArrayListLength.getAreaListLength();
		// The "all" row, with areaId 0, is added only when at least one area exists, and it always
		// comes first. For example, 3 areas give 4 rows, while 0 areas give an empty list and the
		// empty-text view.
		if(iSize > 0){
			// 添加 全部 项
			HashMap<String, Object> map = new HashMap<String, Object>();	
			map.put("areaId", 0);
			map.put("icon", ToolClass.getAreaImage(0));		
			map.put("areaName", getResources().getString(R.string.isAllData));		
			areaListItem.add(map);
		}
		for(int i=0; i<iSize; i++){ 
			HashMap<String, Object> map = new HashMap<String, Object>();	
			// The area id is stored as the filter value used on selection, and it is also used to
			// look up the area name.
			int iAreaId = MyArrayList.areaList.get(i).getAreaId();
			map.put("areaId", iAreaId);
			map.put("icon", ToolClass.getAreaImage(MyArrayList.areaList.get(i).getAreaIcon()));		
			map.put("areaName", ToolClass.getAreaName(iAreaId));			
			areaListItem.add(map);
		}
		// 区域列表 适配器
		areaListAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if(view == null){
					// 加载布局
					view = LayoutInflater.from(SceneDeviceListSelectDevice.this).inflate(R.layout.item_device, null);
					// 获取控件
					view.setTag(new ViewHolder(
							(ImageView) view.findViewById(R.id.deviceItemIconIv),
							(TextView) view.findViewById(R.id.deviceItemNameTv)
							));
				}
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) areaListItem.get(position).get("icon")));
				holder.itemArea.setText(areaListItem.get(position).get("areaName").toString().trim());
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
				return areaListItem.size();
			}
		};
	}
	
	/** 填充适配器-设备列表 */
	private void loadArrayList(){
		// Rebuilt from the shared device list on each call, so a new area filter takes effect as
		// soon as the adapter refreshes.
		deviceListItem.clear();
		for(int i=0; i<ArrayListLength.getDeviceListLength(); i++){
			// Example: with iIsShowArea set to 2, a scene-capable device in area 2 is kept and one
			// in area 3 is dropped. With 0, only the isSceneDevice test applies.
			if((iIsShowArea == 0 || iIsShowArea == MyArrayList.deviceList.get(i).getDeviceArea()) // 区域显示设备
					&& ToolClass.isSceneDevice(MyArrayList.deviceList.get(i).getDeviceType())){   // 是情景设备
				HashMap<String, Object> map = new HashMap<String, Object>();			
				map.put("id", MyArrayList.deviceList.get(i).getDeviceId());
				map.put("devicetype", MyArrayList.deviceList.get(i).getDeviceType());
				map.put("pointCount", MyArrayList.deviceList.get(i).getDeviceNodes());
				map.put("nameMaster", ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 0));     // 设备名称
				map.put("area", ToolClass.getAreaName(MyArrayList.deviceList.get(i).getDeviceArea()));           // 区域名称
				map.put("icon", ToolClass.getDeviceIcon(
						MyArrayList.deviceList.get(i).getDeviceMode(), MyArrayList.deviceList.get(i).getDeviceType(), 
						MyArrayList.deviceList.get(i).getDeviceIcon(), MyArrayList.deviceList.get(i).getDeviceNodes()));
				// Online devices, where getDeviceOnline is greater than 0, get an empty string;
				// all others get the not-online text. getView compares against that same text to
				// choose the red colour.
				map.put("stateOne", ((MyArrayList.deviceList.get(i).getDeviceOnline()>0)?"":getResources().getString(R.string.notOnline)));  // 是否在线
				deviceListItem.add(map);
			}		
		}
	}
	
	/** 设备列表 数据填充 */
	private void dataAdapter(){
		// 加载 ArrayList 数据
		loadArrayList();
		// 设备列表 适配器
		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				// A row is inflated only when the ListView has no view to recycle. The holder kept
				// in the tag avoids repeated findViewById calls.
				if(view == null){
					// 加载布局
					view = LayoutInflater.from(SceneDeviceListSelectDevice.this).inflate(R.layout.item_device, null);
					// 获取控件
					view.setTag(new ViewHolder(
							(ImageView) view.findViewById(R.id.deviceItemIconIv),
							(TextView) view.findViewById(R.id.deviceItemNameTv),
							(TextView) view.findViewById(R.id.deviceItemStateOneTv),
							(TextView) view.findViewById(R.id.deviceItemAreaTv)
							));
				}
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) deviceListItem.get(position).get("icon")));
				holder.itemNameMaster.setText(deviceListItem.get(position).get("nameMaster").toString().trim());
				holder.itemArea.setText(deviceListItem.get(position).get("area").toString().trim());   // 区域文字
				holder.itemStateOne.setText(deviceListItem.get(position).get("stateOne").toString().trim());
				String cStr = getResources().getString(R.string.notOnline);
				// The row text turns red only when it equals the not-online string.
				if(cStr.equals(deviceListItem.get(position).get("stateOne").toString().trim())){
					holder.itemStateOne.setTextColor(getResources().getColor(R.color.red));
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
				return deviceListItem.size();
			}
		};
		lvList.setAdapter(listItemAdapter);
	}
	
	/**
	 * Used by both adapters. Device rows fill all four fields; area rows fill only ivDevice and
	 * itemArea, so the other two stay null.
	 */
	private class ViewHolder{
		ImageView ivDevice;
		TextView itemNameMaster;                //设备名称
		TextView itemStateOne;                  //状态标识一（在线状态）
		TextView itemArea;                      //区域
		public ViewHolder(ImageView ivDevice, TextView itemNameMaster, TextView itemStateOne, TextView itemArea) {
			super();
			this.ivDevice = ivDevice;
			this.itemNameMaster = itemNameMaster;
			this.itemStateOne = itemStateOne;
			this.itemArea = itemArea;
		}
		public ViewHolder(ImageView ivDevice, TextView itemArea) {
			super();
			this.ivDevice = ivDevice;
			this.itemArea = itemArea;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(ReceiverSceneChoiceDevice);
	}
	
	/**
	 * 接收-列表-添加-设备
	 */
	private class BroadcastSceneListChoiceDeviceSet extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Falls back to -1 when the extra is missing.
			int iDeviceId = intent.getIntExtra("Broadcast_GetPwd_Id", -1); 
			// There are three outcomes: a positive id goes on to the add, 0 shows the
			// default-password toast, and a negative id (including the -1 default) is ignored
			// silently.
			if(iDeviceId > 0){
				// 获得当前的网络密码长度
				int iPwdLen = intent.getIntExtra("Broadcast_GetPwd_Len", 0);
				// A missing length extra defaults to 0, which is treated the same as a zero
				// length: the device is refused with the default-password toast.
				if(iPwdLen > 0){  // 如果当前密码非默认密码，才允许添加此设备
					// 检测设备是否有重复添加
					for(int j=0; j<ArrayListLength.getSceneDeviceListLength(); j++){
						if(iDeviceId == MyArrayList.sceneDeviceList.get(j).getDeviceId()){
							Utils.showToast(SceneDeviceListSelectDevice.this, getResources().getString(R.string.addDeviceRepeat_Toast));
							return;
						}
					}
					// 向下发送数据-添加设备
					SendWaiting.RunTime(SceneDeviceListSelectDevice.this);
					// The same add packet as in the ordinary-device click path, sent after a
					// duplicate check against the scene device list at the moment of the reply.
					byte[] bs = new byte[4];
					bs[0] = 17;                                           // 管理情景列表
					bs[1] = (byte) iSceneId;                              // 当前情景标识ID
					bs[2] = (byte) iDeviceId;                             // 设备标识ID
					DataSend.hostManagement(false, (byte) 0,
							(byte) 3, bs);                                // 情景命令数据-添加设备	
				}else{
					Utils.showToast(SceneDeviceListSelectDevice.this, 
							getResources().getString(R.string.defaultPassword_Toast));
				}
			}else if(iDeviceId == 0){
				Utils.showToast(SceneDeviceListSelectDevice.this, 
						getResources().getString(R.string.defaultPassword_Toast));
			}
		}
	}
}
