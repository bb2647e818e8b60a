/*
 * Shows a list of pending delayed actions kept by the host and lets the user delete one. onCreate
 * registers a receiver and then either asks for the device group list first or starts a thread
 * that sends a one-byte request every second. Each reply broadcast rebuilds listImageItem from
 * MyArrayList.backstageSceneDelayList and feeds the adapter. A long press opens a menu and then a
 * confirm dialog, which sends a five-byte delete request. The thread and the receiver share the
 * volatile IsTrue flag and isInit.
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

public class SceneDelayState extends BaseActivity {
	/**
	 * Volatile because the polling thread reads it while the UI thread clears it (in onDestroy or
	 * on a Broadcast_Msg), so the loop sees the change and stops after at most one more send and
	 * sleep.
	 */
	private volatile boolean IsTrue = true;//是否继续发送请求
	/**
	 * Set in getDataList and cleared by the first Broadcast_List, so the adapter is built once and
	 * later replies only refresh it.
	 */
	private boolean isInit = false;//是否需要初始化列表
	private LinearLayout layoutTheme = null;// 主题
	private Button btReturn = null;// 返回按钮
	private TextView tvTitle = null;// 标题
	private ListView lvLink = null;// 延时列表
	private BroadcastDelayBackStage ReceiverDelayBackStage = null;
	/**
	 * One map per row, shared by loadArrayList (which refills it in place), the adapter (which
	 * reads it by position) and popDeleteDialog (which picks the long-pressed row).
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();// 存放项目名称和图片的链表
	private BaseAdapter listItemAdapter = null;// 列表listitem的数据配置
	private AlertDialog deleteDialog = null;//长按弹出的对话框
	private AlertDialog confirmDialog = null;//确认删除对话框
	/**
	 * Set on long press and read by confirmDeleteDialog, so the confirm step deletes the row
	 * chosen in the menu.
	 */
	private HashMap<String, Object> deleteItem = null;//长按选中的项
	/**
	 * The only action BroadcastDelayBackStage is registered for.
	 */
	public final static String SCENE_DELAY_BACKSTAGE_ACTION = "com.ka.action.SCENE_DELAY_BACKSTAGE_ACTION";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_display);

		// 加入Activity管理器
		ExitApplication.getInstance().addActivity(this);
		initControl();
		initEvent();
		// The receiver is registered before getDataList sends anything, so the first replies
		// cannot arrive unheard.
		ReceiverDelayBackStage = new BroadcastDelayBackStage();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_DELAY_BACKSTAGE_ACTION);
		registerReceiver(ReceiverDelayBackStage, filter);
		
		getDataList();
	}

	// 初始化控件
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ListDisplay);
		btReturn = (Button) findViewById(R.id.Bt_Return_ListDisplay);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ListDisplay);
		lvLink = (ListView) findViewById(R.id.Lv_List_ListDisplay);

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.delay_Backstage);
	}

	// 事件处理
	private void initEvent() {
		// 返回按钮
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 长按
		lvLink.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so no ordinary click follows it.
				popDeleteDialog(position);
				return true;
			}
		});

	}	
		
	//长按弹出的对话框
	protected void popDeleteDialog(final int position) {
		deleteItem = listImageItem.get(position);
		// A new dialog is built on every long press and the field is overwritten, so the Delete
		// and Cancel handlers always dismiss the latest menu.
		deleteDialog = new AlertDialog.Builder(this).create();//点击后弹出的对话框
		deleteDialog.setCanceledOnTouchOutside(false);//禁止点击外界取消对话框
		deleteDialog.show();
		// The custom layout is put on the window only after show(). The findViewById calls below
		// look inside this layout.
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
				
		//重命名
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		// The menu layout is shared with other screens. Here its rename, sort and both learn
		// buttons are hidden, leaving only Delete and Cancel.
		btRename.setVisibility(View.GONE);
		
		//分区
		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
						
		//学习普通
		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
						
		//学习加强
		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
						
		//删除
		View btDelete = deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu);
		btDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog opens before this menu is dismissed. The row chosen at
				// long-press is kept, not looked up again.
				confirmDeleteDialog(position);
				deleteDialog.dismiss();
			}
		});
		
		//取消
		View btCancel = deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
	}
	
	//确认删除对话框
	private void confirmDeleteDialog(final int position) {
		// The row is captured in a final local so the confirm handler still has it even if another
		// long press later replaces deleteItem.
		final HashMap<String, Object> item = deleteItem;
		confirmDialog = new AlertDialog.Builder(this).create();//点击后弹出的对话框
		confirmDialog.setCanceledOnTouchOutside(false);//禁止点击外界取消对话框
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		
		//取消
		View btnCancel = confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		
		//确认
		View btnEnter = confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete);
		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//场景或设备id
				int sListId = Integer.parseInt(item.get("deviceId").toString());
				
				//设备类型
				int type = Integer.parseInt(item.get("deviceType").toString());
				
				//设备子节点
				int node = Integer.parseInt(item.get("noteId").toString());
				
				// The waiting indicator started here is ended by the receiver when a
				// Broadcast_Delete or Broadcast_Msg arrives.
				SendWaiting.RunTime(SceneDelayState.this);
				
				// Java zero-fills the array, so index 3 is sent as 0. The int values are cast to
				// byte, keeping only the low 8 bits: an id of 300 becomes 44.
				byte[] info = new byte[5];
				info[0] = 25;
				info[1] = (byte) sListId;
				info[2] = (byte) type;
				info[4] = (byte) node;
				
				// The row is not removed locally. The table changes only when a later
				// Broadcast_List reloads it from backstageSceneDelayList.
				DataSend.hostManagement(false, (byte) 0, (byte) 3, info);
				
				confirmDialog.dismiss();
				
			}
		});
	}
	
	//加载动态数组
	private void loadArrayList() {
		// The list is cleared and refilled rather than replaced, because the adapter keeps reading
		// this same object.
		listImageItem.clear();
		
		// 载入图标和项目名称
		for (int i = 0; i < ArrayListLength.getBackstageSceneDelayListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			//设备或者场景的id
			int iDelayDeviceId = MyArrayList.backstageSceneDelayList.get(i).getDeviceId();
			
			//设备或者场景的图标
			int iDelayIcon = ToolClass.getDeviceIconId(iDelayDeviceId);
			
			//设备的模式
			int iDelayMode = ToolClass.getDeviceMode(iDelayDeviceId);
			
			//设备的类型
			int iDeviceType = MyArrayList.backstageSceneDelayList.get(i).getDeviceType();
			
			//动作的执行节点
			int iNote = MyArrayList.backstageSceneDelayList.get(i).getNodeNo();
			
			//动作对象,0为设备，3为场景，12为设备组
			int iSceneDevice = MyArrayList.backstageSceneDelayList.get(i).getIsScene();			
			
			//0->场景或设备id
			map.put("deviceId", String.valueOf(iDelayDeviceId));
			
			//1->类型
			map.put("deviceType", String.valueOf(iDeviceType));
			
			//2->节点
			map.put("noteId", String.valueOf(iNote));
			
			//场景名字或者设备名字
			if (iSceneDevice == 3){//场景
				// For a scene (object code 3), the icon and name come from the scene tables,
				// looked up by the same id.
				map.put("delayIcon", ToolClass.getSceneImage(ToolClass.getSceneIconId(iDelayDeviceId)));
				map.put("delayName",ToolClass.getSceneName(iDelayDeviceId));
			}else if (iSceneDevice == 0){//设备
				// For a device, the name at this node is put before the name at node 0. "Lamp" and
				// "Hall" give "Lamp-Hall". If the node name is "", the row shows just "Hall".
				String mName = ToolClass.getDeviceName(iDelayDeviceId, iNote);
				map.put("delayName", (("".equals(mName)) ? "" : mName + "-")
						+ ToolClass.getDeviceName(iDelayDeviceId, 0));
				map.put("delayIcon", ToolClass.getDeviceIcon(iDelayMode, iDeviceType, iDelayIcon, iNote));
			}else if(iSceneDevice == 12){//设备组
				// For a device group, the first group with the same id wins. If none matches, no
				// delayName or delayIcon is set for this row.
				for (int n = 0; n < ArrayListLength.getDeviceGroupListLength(); n++) {
					if (iDelayDeviceId == MyArrayList.deviceGroupList.get(n).getDeviceGroupId()) {
						// Groups whose type equals the converted value 2 get the switch node name
						// before the group name, for example node name "1" and group "Living" give
						// "1-Living".
						if(MyArrayList.deviceGroupList.get(n).getGroupDeviceType() == ToolClass.byteConvertInt((byte) 2)){
							map.put("delayName",
									ToolClass.getSwitchNodesName(iNote) + "-"
											+ MyArrayList.deviceGroupList.get(n).getDeviceGroupName());
						}else{
							map.put("delayName", ToolClass.getGroupName(iDelayDeviceId));
						}
						map.put("delayIcon", ToolClass.getDeviceGroupImage_Type(MyArrayList.deviceGroupList.get(n).getGroupDeviceType()));
						break;
					}
				}
			}
			
			//区域
			map.put("area", ToolClass.getAreaName(ToolClass.getDeviceAreaId(iDelayDeviceId)));
			
			//执行状态
			String executionState = getExecutionState(iDeviceType, i, iNote);	
			map.put("executionState", executionState);
			
			//时间
			map.put("time", MyArrayList.backstageSceneDelayList.get(i).getDelayTime());
			listImageItem.add(map);
		}
	}

	// 数据适配
	private void dataAdapter() {
		// The rows are loaded before the adapter is set, so the first layout pass already has
		// data.
		loadArrayList();

		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// Uses the standard holder pattern: a recycled row keeps its child views in its
				// tag, so findViewById runs only when a row is first inflated.
				ViewHolder holder = null;
				if (convertView != null){
					holder = (ViewHolder) convertView.getTag();
				}else{
					convertView = LayoutInflater.from(SceneDelayState.this).inflate(R.layout.item_device_backstage_delay, null);
					holder = new ViewHolder();
					holder.tvName = (TextView) convertView.findViewById(R.id.Tv_NameItem_DelayBackStage);
					holder.tvArea = (TextView) convertView.findViewById(R.id.Tv_AreaItem_DelayBackStage);
					holder.tvTime = (TextView) convertView.findViewById(R.id.Tv_TimeValue_DelayBackStage);
					holder.tvState = (TextView) convertView.findViewById(R.id.Tv_ExecutionValue_DelayBackStage);
					holder.ivDevice = (ImageView) convertView.findViewById(R.id.Iv_ImageItem_DelayBackStage);										
					convertView.setTag(holder);
				}
				// Every row must carry delayName, area, time, executionState and delayIcon, since
				// each is read with toString or a cast to Integer.
				holder.tvName.setText(listImageItem.get(position).get("delayName").toString());
				holder.tvArea.setText(listImageItem.get(position).get("area").toString());
				holder.tvTime.setText(listImageItem.get(position).get("time").toString());
				holder.tvState.setText(listImageItem.get(position).get("executionState").toString());
				// delayIcon holds a resource id as an Integer, and readBitmapDrawable turns it
				// into a drawable.
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("delayIcon")));
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				// Neither getItemId nor getItem supplies real data. Long press reads listImageItem
				// by position instead.
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return listImageItem.size();
			}
		};		
		lvLink.setAdapter(listItemAdapter);
	}
	
	/**
	 * 动作执行的状态
	 * @param iDeviceType 设备类型
	 * @param i 列表项数
	 * @param iNote 子节点
	 * @return 状态
	 */
	private String getExecutionState(int iDeviceType, int i, int iNote){
		// Starts from the "none" text, so any unlisted device type or data value shows that text.
		// The switch picks which data field to read from the device type.
		String cResult = getResources().getString(R.string.none);
		
		switch (iDeviceType) {
		case 2:
			// For type 2, the node picks the data field (node 3 reads getData3). For example, a
			// data3 of 2 maps through getStringOpenClose to the "open" text. Nodes outside 1 to 6
			// keep "none".
			switch (iNote) {
			case 1:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData1());
				break;
			case 2:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData2());
				break;
			case 3:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData3());
				break;
			case 4:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData4());
				break;
			case 5:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData5());
				break;
			case 6:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData6());
				break;
			}
			break;
			
		case 4:
			// Types 4, 6, 8, 17, 20, 22, 27, 28 and 29 decide from getData1 alone, each mapping a
			// few values to fixed strings as the inline labels show.
			switch (MyArrayList.backstageSceneDelayList.get(i).getData1()) { 
			case 1: //关闭
				cResult = getResources().getString(R.string.closeBt);
				break;
			case 2: //打开
				cResult = getResources().getString(R.string.openBt);
				break;
			}
			break;
			
		case 6:
			switch (MyArrayList.backstageSceneDelayList.get(i).getData1()) {
			case 0: //撤防
				cResult = getResources().getString(R.string.cancelDefense);
				break;
			case 1: //布防
				cResult = getResources().getString(R.string.setDefense);
				break;
			case 2: //解除报警
				cResult = getResources().getString(R.string.secutityFortificationLifting);
				break;
			}
			break;
			
		case 8:
			switch (MyArrayList.backstageSceneDelayList.get(i).getData1()) {
			case 1://开
				cResult = getResources().getString(R.string.openBt);
				break;
			case 2://暂停
				cResult = getResources().getString(R.string.stopBt);
				break;
			case 3://关
				cResult = getResources().getString(R.string.closeBt);
				break;
			}
			break;
			
		case 11:
			// Types 11 and 12 need both fields: data1 65 with data2 1 gives "open", and with data2
			// 0 gives "close". Any other data2 keeps "none".
			if(MyArrayList.backstageSceneDelayList.get(i).getData1() == 65
					&& MyArrayList.backstageSceneDelayList.get(i).getData2() == 1){ //开
				cResult = getResources().getString(R.string.open);
				
			}else if(MyArrayList.backstageSceneDelayList.get(i).getData1() == 65
					&& MyArrayList.backstageSceneDelayList.get(i).getData2() == 0){//关
				cResult = getResources().getString(R.string.close);
			}
			break;
			
		case 12:
			if(MyArrayList.backstageSceneDelayList.get(i).getData1() == 65
					&& MyArrayList.backstageSceneDelayList.get(i).getData2() == 1){ //开
				cResult = getResources().getString(R.string.open);
				
			}else if(MyArrayList.backstageSceneDelayList.get(i).getData1() == 65
					&& MyArrayList.backstageSceneDelayList.get(i).getData2() == 0){//关				
				cResult = getResources().getString(R.string.close);
				
			}else if(MyArrayList.backstageSceneDelayList.get(i).getData1() == 81){//变色操作				
				cResult = getResources().getString(R.string.colorChange_ZlightHue)
						+ "(" + String.valueOf(MyArrayList.backstageSceneDelayList.get(i).getData2()) + ")";
			}
			break;
				
		case 17:
			switch (MyArrayList.backstageSceneDelayList.get(i).getData1()) {
			case 0: //撤防
				cResult = getResources().getString(R.string.cancelDefense);
				break;
			case 1: //布防
				cResult = getResources().getString(R.string.setDefense);
				break;
			case 2: //解除报警
				cResult = getResources().getString(R.string.secutityFortificationLifting);
				break;
			}
			break;
			
		case 20:
			switch (MyArrayList.backstageSceneDelayList.get(i).getData1()) {
			case 0: //撤防
				cResult = getResources().getString(R.string.cancelDefense);
				break;
			case 1: //布防
				cResult = getResources().getString(R.string.setDefense);
				break;
			case 2: //解除报警
				cResult = getResources().getString(R.string.secutityFortificationLifting);
				break;
			}
			break;
			
		case 21:
			// Type 21 works like type 2 but spans nodes 1 to 8, and getStringOpenClose maps its
			// values to the normal/alarm texts instead of open/close.
			switch (iNote) {
			case 1:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData1());
				break;
			case 2:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData2());
				break;
			case 3:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData3());
				break;
			case 4:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData4());
				break;
			case 5:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData5());
				break;
			case 6:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData6());
				break;
			case 7:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData7());
				break;
			case 8:
				cResult = getStringOpenClose(iDeviceType,MyArrayList.backstageSceneDelayList.get(i).getData8());
				break;
			}
			break;
			
		case 22:
			switch (MyArrayList.backstageSceneDelayList.get(i).getData1()) {
			case 0://关
				cResult = getResources().getString(R.string.closeBt);
				break;
			case 1://自动
				cResult = getResources().getString(R.string.autoBt);
				break;
			}
			break;
			
		case 27:
			switch (MyArrayList.backstageSceneDelayList.get(i).getData1()) {
			case 0: //撤防
				cResult = getResources().getString(R.string.cancelDefense);
				break;
			case 1: //布防
				cResult = getResources().getString(R.string.setDefense);
				break;
			case 2: //解除报警
				cResult = getResources().getString(R.string.secutityFortificationLifting);
				break;
			}
			break;
			
		case 28:
			switch (MyArrayList.backstageSceneDelayList.get(i).getData1()) {
			case 0: //撤防
				cResult = getResources().getString(R.string.cancelDefense);
				break;
			case 1: //布防
				cResult = getResources().getString(R.string.setDefense);
				break;
			case 2: //解除报警
				cResult = getResources().getString(R.string.secutityFortificationLifting);
				break;
			}
			break;
			
		case 29:
			switch (MyArrayList.backstageSceneDelayList.get(i).getData1()) {
			case 16://关
				cResult = getResources().getString(R.string.closeBt);
				break;
			case 17://开
				cResult = getResources().getString(R.string.openBt);
				break;
			}
			break;
											
		case 254:
			// Type 254 maps data1 2 to the execute text and data1 1 to the do-not-execute text.
			if (MyArrayList.backstageSceneDelayList.get(i).getData1() == 2) { //执行
				cResult = getResources().getString(R.string.exeutionBt);
				
			} else if(MyArrayList.backstageSceneDelayList.get(i).getData1() == 1){ //不执行
				cResult = getResources().getString(R.string.noExeutionBt);
			}
			break;
		}			
		return cResult;
	}
		
	//getStringOpenClose:打开关闭
	private String getStringOpenClose(int mType,int mData) {
		String cResult = getResources().getString(R.string.none);
				
		// The type is compared with the byte values 2 and 21 after ToolClass.byteConvertInt. Any
		// other type, or a data value not listed, returns the "none" text.
		if(mType == ToolClass.byteConvertInt((byte) 2)){
			switch (mData) {
				case 1://关
					cResult = getResources().getString(R.string.close);
					break;
				case 2://开
					cResult = getResources().getString(R.string.open);
					break;
				case 3://反转
					cResult = getResources().getString(R.string.flip);
					break;
			}
		}else if (mType == ToolClass.byteConvertInt((byte) 21)){
			switch (mData) {
			case 1:
				cResult = getResources().getString(R.string.normal);//正常
				break;
			case 2:
				cResult = getResources().getString(R.string.alarm);//报警
				break;
			}
		}
		return cResult;
	}
	
	// 获取列表
	private void getDataList() {
		// Group names are needed by loadArrayList for rows with object code 12. When the group
		// list is still null, it is fetched first, and polling starts only once the receiver sees
		// Broadcast_DeviceGroupList.
		if(MyArrayList.deviceGroupList == null){ //设备组列表
			isInit = true;
			SendWaiting.RunTime(this);
			getGroupList();			
		}else{
			// Both branches set isInit, so the first list reply builds the adapter whichever path
			// was taken.
			isInit = true;
			sendCommandData();
		}
	}

	/*
	 * 获取设备组列表
	 */
	private void getGroupList() {
		// The request carries one zero-filled byte. The reply arrives through the receiver, not as
		// a return value.
		DataSend.hostManagement(true, (byte) 0, (byte) 12, new byte[1]);
	}
	
	/*
	 * 每秒发送一次获取延时列表的命令
	 */
	private void sendCommandData(){
		// Runs off the UI thread so the one-second sleep does not block the screen. The loop ends
		// only when IsTrue turns false.
		new Thread(new Runnable() {
			public void run() {
				while (IsTrue) {
					int cnt = 1;
					// A new one-byte buffer is built on each pass, so no buffer is shared between
					// sends.
					byte[] info = new byte[cnt];
					info[0] = 24;
					DataSend.hostManagement(true, (byte) 0, (byte) 3, info);
					try {
						// An interrupt only prints the trace. The loop then continues while IsTrue
						// holds.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	// 自定义控件集合
	private class ViewHolder {
		TextView tvName;
		TextView tvArea;
		TextView tvTime;
		TextView tvState;
		ImageView ivDevice;		
	}
	
	//广播延时后台接收者 
	private class BroadcastDelayBackStage extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A group-list reply ends the waiting started in getDataList and starts the polling
			// thread.
			if(intent.getBooleanExtra("Broadcast_DeviceGroupList", false)){
				SendWaiting.waitOver();
				sendCommandData();
			}
			
			if (intent.getBooleanExtra("Broadcast_List", false)) {//后台列表
				// The first list reply builds the adapter. Later replies reuse it and only reload
				// the rows, so the view is not reset on every poll.
				if (isInit){//第一次需要初始化
					isInit = false;
					dataAdapter();
				}else {
					loadArrayList();
					// The adapter reads listImageItem directly, so it is asked to refresh only
					// after the list has been refilled.
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
			}
			
			if(intent.getBooleanExtra("Broadcast_Delete", false)){
				SendWaiting.waitOver();
			}
			
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Any non-empty message stops polling for good on this screen, ends the waiting and
			// shows the message as a toast.
			if (!TextUtils.isEmpty(cMsg)) {
				IsTrue = false;
				SendWaiting.waitOver();
				Utils.showToast(SceneDelayState.this, cMsg);
			}	
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering and clearing IsTrue end both ways in: broadcasts stop reaching this
		// screen, and the polling loop exits after its current sleep.
		unregisterReceiver(ReceiverDelayBackStage);
		IsTrue = false;
	}
}
