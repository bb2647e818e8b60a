/*
 * Shows the list of RFID cards or 485-port entries kept by the host, chosen by the "callMode"
 * extra, and lets the user add an entry, delete one, or edit what an entry triggers. onCreate
 * registers a broadcast receiver and then requests the list. Each reply broadcast sets a flag that
 * starts the next request: first the list, then the infrared key names, then the groups if they
 * are not loaded yet. Only after that are rows built from the global MyArrayList lists into
 * listItem. Every change is sent as a byte command through DataSend.hostManagement behind a
 * SendWaiting wait, and each add, update or delete reply requests the list again.
 */
package com.peldebex.main.more.backstage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.Manifest;
import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.UserCommandChoiceDevice;
import com.peldebex.main.device.UserCommandChoiceGroup;
import com.peldebex.main.device.UserCommandChoiceScene;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The receiver is created and registered in onCreate and unregistered in onDestroy, so the two
 * calls must stay paired. mCallMode is read once in onCreate and decides every branch between the
 * RFID variant and the 485 variant, from titles and input limits to the function codes in the
 * commands.
 */
public class RfidCardManageList extends BaseActivity {
	//接收服务器数据广播名
	public static final String RFIDCARD_LIST_ACTION="com.ka.action.RFIDCARD_LIST_ACTION";
	
	//当前Activity参数
	private boolean isInit=true;	//是否初始化程序
	/**
	 * Set by a row click or long press from that row's empty-string key. The edit, delete and
	 * node-state commands read it and send it as two little-endian bytes, so 300 becomes 44, 1.
	 * Selecting another row before a reply arrives changes the target of every later command.
	 */
	private int mSysno=0;	//设备编号
	/**
	 * A value other than 0 or 1 falls through every switch: the title is not changed, the list
	 * stays empty, and the function byte in setNodeState stays 0.
	 */
	private int mCallMode = 0;//0.RFID智能卡;1.485中控;
    //Control控件
	private LinearLayout layoutTheme=null;	//主题背景
	private Button btReturn=null;	//返回按钮
	private TextView tvTitle=null;	//最顶部设备信息
	private ListView lv=null;	//数据列表
	private Button btAdd=null;	//添加按钮
	//ListView数据
	private ArrayList<HashMap<String, Object>> listItem=new ArrayList<HashMap<String,Object>>();
	//广播
	private BroadcastRfidCard ReceiverRfidCard=null;
	//数据列表适配器
	private BaseAdapter rfidCardListAdapter=null;
	//对话框
	private AlertDialog addDialog=null;	//添加对话框
	private AlertDialog deleteDialog=null;	//删除对话框
	private AlertDialog confirmDialog=null;	//确认删除对话框
	private AlertDialog choiceDialog=null;	//选择联动对象对话框
	//编辑面版
	private AlertDialog stateDialog=null;	//编辑面板
	//Adapter适配器
	private ArrayAdapter<String> adapterState=null;	//状态下拉框适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.add_device);
	    
	    ExitApplication.getInstance().addActivity(this);
	    // Read before initControl because the title switch in initControl depends on it. The
	    // default 0 selects RFID mode.
	    mCallMode=this.getIntent().getIntExtra("callMode", 0);
	    
	    // initControl must run before initEvent, because the listeners are attached to the views
	    // that initControl looks up.
	    initControl();
	    
	    initEvent();
		
		//绑定广播
        ReceiverRfidCard=new BroadcastRfidCard();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RFIDCARD_LIST_ACTION);
        // From API 33, a receiver registered at run time must state whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to this app. Older versions use the permission
        // overload, so only senders holding the app's BROADCAST permission reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(ReceiverRfidCard, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(ReceiverRfidCard, filter, Manifest.permission.BROADCAST, null);
        }
		// The list is requested last, after the receiver is registered, so the receiver is in
		// place before any reply broadcast can be sent.
		sendCommandGetList();
	}
	//初始化Control控件
	private void initControl(){
		layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_AddDevice);
		btReturn=(Button)findViewById(R.id.Bt_Return_AddDevice);
		tvTitle=(TextView)findViewById(R.id.Tv_Title_AddDevice);
		lv=(ListView)findViewById(R.id.Lv_list_AddDevice);
		btAdd=(Button)findViewById(R.id.Bt_Add_AddDevice);
		
		//设置背景
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		//顶部设备显示，根据设置改变
		switch (mCallMode) {
		case 0:
			tvTitle.setText(R.string.rfidCardManagement_Backstage);
			break;
		case 1:
			tvTitle.setText(R.string.serialport485Management_Backstage);
			break;
		}
		
	}
	//初始化Event事件
	private void initEvent(){
		//返回按钮监听
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//ListView监听
		//设置列表项被单击的监听器
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				// The clicked index matches listItem because getCount and getView read listItem
				// directly. The value under the empty-string key is the sysno stored by
				// addListRfid or addList485; it is turned into text and parsed back to an int.
				mSysno = Integer.valueOf(listItem.get(index).get("").toString());
				
				//设置选择联动控制对象对话框
				setChoiceDialog();
			}
		});
		//设置列表项被长按的监听器
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int index, long id) {
				// Same lookup as a click. The sysno must be stored before deleteItem runs, because
				// both its edit and delete paths read mSysno.
				mSysno = Integer.valueOf(listItem.get(index).get("").toString());
				//删除对话框
				deleteItem();
				// Returning true consumes the long press, so the item click listener does not also
				// fire for the same touch.
				return true;
			}
		});
		//添加按钮监听
		btAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置添加对话框
				setAddDialog();
			}
		});
	}
	//加载数据列表
	private void loadArrayList(){
		
		// Clearing first makes the rebuild replace the rows instead of adding to them. The same
		// ArrayList instance is kept, because the adapter reads this field.
		listItem.clear();
		
		//根据设置命令类型填充列表
		switch (mCallMode) {
		case 0://RFID智能卡
			addListRfid();
			break;
		case 1://485中控
			addList485();
			break;
		}
		
	}
	
	//RFID智能卡列表
	private void addListRfid(){
		// Each entry of rfidCardList becomes one row. "subDeviceName" depends on the device mode:
		// 0 gives the device name plus its node states, 12 gives the group name plus its states, 3
		// gives the scene name, and any other mode gives empty text.
		for(int i=0;i<ArrayListLength.getRfidCardListLength();i++){
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("", MyArrayList.rfidCardList.get(i).getSysno());
			map.put("cardId", MyArrayList.rfidCardList.get(i).getCardId());
			map.put("subDeviceId", MyArrayList.rfidCardList.get(i).getSubDeviceId());
			map.put("subDeviceNode", MyArrayList.rfidCardList.get(i).getSubDeviceNode());
			map.put("orderType", MyArrayList.rfidCardList.get(i).getDeviceMode());
			// A device-mode entry whose subDeviceId is 0 or less gets empty text, so a row with no
			// target shows only its id line. The device's own node count is passed, and
			// subDeviceNode goes in as the key id that the infrared name lookup matches.
			if(MyArrayList.rfidCardList.get(i).getDeviceMode()==ToolClass.byteConvertInt((byte)0)){
				map.put("subDeviceName", 
						MyArrayList.rfidCardList.get(i).getSubDeviceId()>0?getResources().getString(R.string.device_Bt_LinkageModeMenu)+": "
						+ToolClass.getDeviceName(MyArrayList.rfidCardList.get(i).getSubDeviceId(),0)+
						getDeviceNodeStateName(ToolClass.getDeviceType(MyArrayList.rfidCardList.get(i).getSubDeviceId()),
								MyArrayList.rfidCardList.get(i).getSubDeviceId(),
								ToolClass.getDeviceNodesId(MyArrayList.rfidCardList.get(i).getSubDeviceId()),
								MyArrayList.rfidCardList.get(i).getSubDeviceNode(),
								MyArrayList.rfidCardList.get(i).getData1(),
								MyArrayList.rfidCardList.get(i).getData2(),
								MyArrayList.rfidCardList.get(i).getData3(),
								MyArrayList.rfidCardList.get(i).getData4(),
								MyArrayList.rfidCardList.get(i).getData5(),
								MyArrayList.rfidCardList.get(i).getData6()):"");
			}else if(MyArrayList.rfidCardList.get(i).getDeviceMode()==ToolClass.byteConvertInt((byte)12)){
				// For groups the helper gets device id 0, a node count of 6 and key 0. A
				// switch-type group therefore always lists six states, for example
				// "(open,close,none,none,none,none)" built from the resource strings.
				map.put("subDeviceName", 
						getResources().getString(R.string.group_Bt_LinkageModeMenu)+": "
						+ToolClass.getGroupName(MyArrayList.rfidCardList.get(i).getSubDeviceId())+
						getGroupNodeStateName(ToolClass.getDeviceGroupType(MyArrayList.rfidCardList.get(i).getSubDeviceId()),
								0,
								6,
								0,
								MyArrayList.rfidCardList.get(i).getData1(),
								MyArrayList.rfidCardList.get(i).getData2(),
								MyArrayList.rfidCardList.get(i).getData3(),
								MyArrayList.rfidCardList.get(i).getData4(),
								MyArrayList.rfidCardList.get(i).getData5(),
								MyArrayList.rfidCardList.get(i).getData6()));
			}else if(MyArrayList.rfidCardList.get(i).getDeviceMode()==ToolClass.byteConvertInt((byte)3)){
				// Scene rows show only the prefix and the scene name; no state text is added.
				map.put("subDeviceName", 
						getResources().getString(R.string.scene_Bt_LinkageModeMenu)+": "
						+ToolClass.getSceneName(MyArrayList.rfidCardList.get(i).getSubDeviceId()));
			}else{
				map.put("subDeviceName", "");
			}
			// The data bytes and their length are copied into the row as they stand. The row text
			// only uses data1 to data6, through the name helpers above.
			map.put("orderLen", MyArrayList.rfidCardList.get(i).getOrderDataLen());
			map.put("data1", MyArrayList.rfidCardList.get(i).getData1());
			map.put("data2", MyArrayList.rfidCardList.get(i).getData2());
			map.put("data3", MyArrayList.rfidCardList.get(i).getData3());
			map.put("data4", MyArrayList.rfidCardList.get(i).getData4());
			map.put("data5", MyArrayList.rfidCardList.get(i).getData5());
			map.put("data6", MyArrayList.rfidCardList.get(i).getData6());
			map.put("data7", MyArrayList.rfidCardList.get(i).getData7());
			map.put("data8", MyArrayList.rfidCardList.get(i).getData8());
			map.put("data9", MyArrayList.rfidCardList.get(i).getData9());
			map.put("data10", MyArrayList.rfidCardList.get(i).getData10());
			map.put("data11", MyArrayList.rfidCardList.get(i).getData11());
			map.put("data12", MyArrayList.rfidCardList.get(i).getData12());
			map.put("data13", MyArrayList.rfidCardList.get(i).getData13());
			map.put("data14", MyArrayList.rfidCardList.get(i).getData14());
			map.put("data15", MyArrayList.rfidCardList.get(i).getData15());
			map.put("data16", MyArrayList.rfidCardList.get(i).getData16());
			listItem.add(map);
		}
	}
	
	//联动485列表
	private void addList485(){
		// Same row layout as addListRfid, read from serialport485List. The keys must match across
		// the two loops, because the adapter and the click handlers do not check the mode when
		// they read a row.
		for(int i=0;i<ArrayListLength.getSerialport485ListLength();i++){
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("", MyArrayList.serialport485List.get(i).getSysno());
			map.put("cardId", MyArrayList.serialport485List.get(i).getCardId());
			map.put("subDeviceId", MyArrayList.serialport485List.get(i).getSubDeviceId());
			map.put("subDeviceNode", MyArrayList.serialport485List.get(i).getSubDeviceNode());
			map.put("orderType", MyArrayList.serialport485List.get(i).getDeviceMode());
			// Same mode mapping as the RFID loop: device, group, scene, and empty text for any
			// other mode.
			if(MyArrayList.serialport485List.get(i).getDeviceMode()==ToolClass.byteConvertInt((byte)0)){
				map.put("subDeviceName", 
						MyArrayList.serialport485List.get(i).getSubDeviceId()>0?getResources().getString(R.string.device_Bt_LinkageModeMenu)+": "
						+ToolClass.getDeviceName(MyArrayList.serialport485List.get(i).getSubDeviceId(),0)+
						getDeviceNodeStateName(ToolClass.getDeviceType(MyArrayList.serialport485List.get(i).getSubDeviceId()),
								MyArrayList.serialport485List.get(i).getSubDeviceId(),
								ToolClass.getDeviceNodesId(MyArrayList.serialport485List.get(i).getSubDeviceId()),
								MyArrayList.serialport485List.get(i).getSubDeviceNode(),
								MyArrayList.serialport485List.get(i).getData1(),
								MyArrayList.serialport485List.get(i).getData2(),
								MyArrayList.serialport485List.get(i).getData3(),
								MyArrayList.serialport485List.get(i).getData4(),
								MyArrayList.serialport485List.get(i).getData5(),
								MyArrayList.serialport485List.get(i).getData6()):"");
			}else if(MyArrayList.serialport485List.get(i).getDeviceMode()==ToolClass.byteConvertInt((byte)12)){
				map.put("subDeviceName", 
						getResources().getString(R.string.group_Bt_LinkageModeMenu)+": "
						+ToolClass.getGroupName(MyArrayList.serialport485List.get(i).getSubDeviceId())+
						getGroupNodeStateName(ToolClass.getDeviceGroupType(MyArrayList.serialport485List.get(i).getSubDeviceId()),
								0,
								6,
								0,
								MyArrayList.serialport485List.get(i).getData1(),
								MyArrayList.serialport485List.get(i).getData2(),
								MyArrayList.serialport485List.get(i).getData3(),
								MyArrayList.serialport485List.get(i).getData4(),
								MyArrayList.serialport485List.get(i).getData5(),
								MyArrayList.serialport485List.get(i).getData6()));
			}else if(MyArrayList.serialport485List.get(i).getDeviceMode()==ToolClass.byteConvertInt((byte)3)){
				map.put("subDeviceName", 
						getResources().getString(R.string.scene_Bt_LinkageModeMenu)+": "
						+ToolClass.getSceneName(MyArrayList.serialport485List.get(i).getSubDeviceId()));
			}else{
				map.put("subDeviceName", "");
			}
			map.put("orderLen", MyArrayList.serialport485List.get(i).getOrderDataLen());
			map.put("data1", MyArrayList.serialport485List.get(i).getData1());
			map.put("data2", MyArrayList.serialport485List.get(i).getData2());
			map.put("data3", MyArrayList.serialport485List.get(i).getData3());
			map.put("data4", MyArrayList.serialport485List.get(i).getData4());
			map.put("data5", MyArrayList.serialport485List.get(i).getData5());
			map.put("data6", MyArrayList.serialport485List.get(i).getData6());
			map.put("data7", MyArrayList.serialport485List.get(i).getData7());
			map.put("data8", MyArrayList.serialport485List.get(i).getData8());
			map.put("data9", MyArrayList.serialport485List.get(i).getData9());
			map.put("data10", MyArrayList.serialport485List.get(i).getData10());
			map.put("data11", MyArrayList.serialport485List.get(i).getData11());
			map.put("data12", MyArrayList.serialport485List.get(i).getData12());
			map.put("data13", MyArrayList.serialport485List.get(i).getData13());
			map.put("data14", MyArrayList.serialport485List.get(i).getData14());
			map.put("data15", MyArrayList.serialport485List.get(i).getData15());
			map.put("data16", MyArrayList.serialport485List.get(i).getData16());
			listItem.add(map);
		}
	}
	
	//设置数据适配器
	private void dataAdapter(){
		//加载数据列表
		loadArrayList();
		//绑定适配器
		rfidCardListAdapter=new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder holder;
				// A recycled view already carries its ViewHolder in its tag, which was set when it
				// was inflated below, so findViewById runs only for new views.
				if(convertView!=null){
					//取出holder
			        holder=(ViewHolder) view.getTag();
				}
				else{
					//把xml布局文件导入到view中
			        view=LayoutInflater.from(RfidCardManageList.this).
			        		inflate(R.layout.item_device_backstage_server, null);
			        //一个ViewHoler保存一个条目相应的控件
			        holder=new ViewHolder();
			        //找到各自的控件
			        holder.tvServerName=(TextView)view.findViewById(R.id.Tv_ServerName_BackstageServerItem);
			        holder.tvServerArd=(TextView)view.findViewById(R.id.Tv_Adress_BackstageServerItem);
			        //打标记
			        view.setTag(holder);
				}
				//设置数据
				switch (mCallMode) {
				case 0://RFID智能卡
					holder.tvServerName.setText(getResources().getString(R.string.rfidCardIdTitle_Backstage)+
							(listItem.get(position).get("cardId").toString()));
					break;
				case 1://485中控
					holder.tvServerName.setText(getResources().getString(R.string.serialport485IdTitle_Backstage)+
							(listItem.get(position).get("cardId").toString()));
					break;
				}
				
				// Empty for rows with no bound target or with an unhandled mode.
				holder.tvServerArd.setText((listItem.get(position).get("subDeviceName").toString()));
				
				return view;
			}
			@Override
			public long getItemId(int position) {
				// Neither getItemId nor getItem carries data. The listeners use only the position
				// and index listItem themselves.
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				return listItem.size();
			}
		};
		//把适配器绑定到listView中
		lv.setAdapter(rfidCardListAdapter);
	}
	
	
	//设置添加对话框
	private void setAddDialog(){
		// show() runs before setContentView on the window, because AlertDialog installs its own
		// layout when it is first shown, and that would replace content set earlier.
		addDialog=new AlertDialog.Builder(this).create();
		addDialog.setCanceledOnTouchOutside(false);
		addDialog.show();
		//使对话框中的输入框可弹出输入法
		addDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		addDialog.getWindow().setContentView(R.layout.menu_device_backstage_rfid);

		//实例化对话框控件
		TextView tvTitle=(TextView)addDialog.getWindow().findViewById(R.id.Tv_Title_DeviceBackstageRfidMenu);
		TextView tvCardIdTitle=(TextView)addDialog.getWindow().findViewById(R.id.Tv_CardIdTitle_DeviceBackstageRfidMenu);
		final EditText etCardId=(EditText)addDialog.getWindow().findViewById(R.id.Et_CardId_DeviceBackstageRfidMenu);
		
		// RFID mode takes decimal digits, at most 12 of them. 485 mode takes free text of at most
		// 10 characters.
		switch (mCallMode) {
		case 0://RFID智能卡
			tvTitle.setText(getResources().getString(R.string.rfidCardManagementTitle_Backstage));
			tvCardIdTitle.setText(getResources().getString(R.string.rfidCardIdTitle_Backstage));
			etCardId.setInputType(InputType.TYPE_CLASS_NUMBER);
			etCardId.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(12) });
			break;
		case 1://485中控
			tvTitle.setText(getResources().getString(R.string.serialport485ManagementTitle_Backstage));
			tvCardIdTitle.setText(getResources().getString(R.string.serialport485IdTitle_Backstage));
			etCardId.setInputType(InputType.TYPE_CLASS_TEXT);
			etCardId.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10) });
			break;
		}
		
		addDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceBackstageRfidMenu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addDialog.dismiss();
			}
		});
		addDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceBackstageRfidMenu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty field only shows a toast, and the dialog stays open. Text made only of
				// spaces is not caught here, because trim is applied only later.
				if("".equals(etCardId.getText().toString())){
					Utils.showToast(RfidCardManageList.this, getResources().getString(R.string.isNotEmpty_Toast));
				}else{
					int i=0;
					long mSubCardId=0;//智能卡ID
					byte mByteCardId[]={};//智能卡ID	byte[n]
					//控制命令
					byte mByteData[]={};
					
					switch (mCallMode) {
					case 0://RFID智能卡
						// Decimal parse. Twelve digits reach at most 999999999999, which is below
						// 2^40, so the five bytes taken below hold every value the field accepts.
						mSubCardId=Long.valueOf(etCardId.getText().toString().trim());
						// An 11-byte add command: byte 1, the card id in five bytes with the
						// lowest byte first, then five zeros. For 123456 (0x01E240) this gives 1,
						// 0x40, 0xE2, 0x01, 0, 0 and then the five zeros.
						mByteData = new byte[]{1,(byte)mSubCardId,(byte)(mSubCardId>>8),(byte)(mSubCardId>>16),(byte)(mSubCardId>>24),(byte)(mSubCardId>>32),0,0,0,0,0};
						
						//等待
						SendWaiting.RunTime(RfidCardManageList.this, 10);
						//发送添加命令
						DataSend.hostManagement(false, (byte)0, (byte)7, mByteData);
						break;
					case 1://485中控
						// getBytes uses the platform default charset, so the length byte counts
						// bytes, not characters. A multibyte character makes the payload longer
						// than the ten characters the filter allows.
						mByteCardId=etCardId.getText().toString().trim().getBytes();
						// The size is 7 plus n: the leading 17, a length byte, the n id bytes and
						// five zeros. "AB" gives 17, 2, 65, 66, 0, 0, 0, 0, 0, which is 9 bytes.
						mByteData = new byte[7+mByteCardId.length];
						mByteData[i++]=17;
						mByteData[i++]=(byte)mByteCardId.length;
						System.arraycopy(mByteCardId, 0, mByteData, i, mByteCardId.length);
						i=i+mByteCardId.length;
						mByteData[i++]=0;
						mByteData[i++]=0;
						mByteData[i++]=0;
						mByteData[i++]=0;
						mByteData[i++]=0;
						
						//等待
						SendWaiting.RunTime(RfidCardManageList.this, 10);
						//发送添加命令
						DataSend.hostManagement(false, (byte)0, (byte)7, mByteData);
						break;
					}
					//删除添加对话框
					addDialog.dismiss();
				}
			}
		});
	}
	
	//长按后弹出删除对话框
	private void deleteItem(){
		// Built fresh on each long press. The field only keeps the latest dialog so the button
		// handlers can dismiss it.
		deleteDialog=new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		// Reuses the add-device menu layout. Three of its buttons are hidden and the sort button
		// is renamed to edit.
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		
		//找控件，大部分不用
		Button btRename=(Button)deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btLearnNormal=(Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen=(Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		Button btEdit=(Button)deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btEdit.setText(R.string.editBt);
		btEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//查找选中项并编辑其状态
				switch (mCallMode) {
				case 0://RFID智能卡
					// The row is found by sysno in the global list, not in listItem. Each entry
					// with a matching sysno calls setNodeInitState.
					for (int i = 0; i < ArrayListLength.getRfidCardListLength(); i++) {
						if(MyArrayList.rfidCardList.get(i).getSysno()==mSysno){
							// Passes the stored mode, target id, node and first six data values,
							// so the state dialog opens with the current settings preselected.
							setNodeInitState(MyArrayList.rfidCardList.get(i).getDeviceMode(),
									MyArrayList.rfidCardList.get(i).getSubDeviceId(),
									MyArrayList.rfidCardList.get(i).getSubDeviceNode(), 
									MyArrayList.rfidCardList.get(i).getData1(),
									MyArrayList.rfidCardList.get(i).getData2(),
									MyArrayList.rfidCardList.get(i).getData3(),
									MyArrayList.rfidCardList.get(i).getData4(),
									MyArrayList.rfidCardList.get(i).getData5(),
									MyArrayList.rfidCardList.get(i).getData6());
						}
					}
					break;
				case 1://485中控
					for (int i = 0; i < ArrayListLength.getSerialport485ListLength(); i++) {
						if(MyArrayList.serialport485List.get(i).getSysno()==mSysno){
							setNodeInitState(MyArrayList.serialport485List.get(i).getDeviceMode(),
									MyArrayList.serialport485List.get(i).getSubDeviceId(),
									MyArrayList.serialport485List.get(i).getSubDeviceNode(), 
									MyArrayList.serialport485List.get(i).getData1(),
									MyArrayList.serialport485List.get(i).getData2(),
									MyArrayList.serialport485List.get(i).getData3(),
									MyArrayList.serialport485List.get(i).getData4(),
									MyArrayList.serialport485List.get(i).getData5(),
									MyArrayList.serialport485List.get(i).getData6());
						}
					}
					break;
				}
				//关闭删除对话框
				deleteDialog.dismiss();
			}
		});
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//弹出确认删除对话框
				confirmDeleteDialog();
				//关闭删除对话框
				deleteDialog.dismiss();
			}
		});
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭删除对话框
				deleteDialog.dismiss();
			}
		});
	}
	
	//确认对话框
	private void confirmDeleteDialog(){
		confirmDialog=new AlertDialog.Builder(this).create();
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
				//等待
				SendWaiting.RunTime(RfidCardManageList.this, 10);
				switch (mCallMode) {
				case 0://RFID智能卡
					//发送删除命令
					DataSend.hostManagement(false, (byte)0, (byte)7, new byte[]{3,(byte)(mSysno & 0xff),(byte)(mSysno >> 8)});
					break;
				case 1://485中控
					//发送删除命令
					DataSend.hostManagement(false, (byte)0, (byte)7, new byte[]{19,(byte)(mSysno & 0xff),(byte)(mSysno >> 8)});
					break;
				}
				
				//关闭确认对话框
				confirmDialog.dismiss();
			}
		});
	}
	
	//选择联动对象对话框
	private void setChoiceDialog(){
		// Each button starts a picker screen and closes the dialog. Whatever target comes back is
		// handled by the receiver's SetSubDevice, SetSubScene and SetSubGroup branches, using the
		// mSysno set by the earlier row click.
		choiceDialog=new AlertDialog.Builder(this).create();
		choiceDialog.setCanceledOnTouchOutside(false);
		choiceDialog.show();
		
		choiceDialog.getWindow().setContentView(R.layout.menu_linkage_mode);
		choiceDialog.getWindow().findViewById(R.id.Bt_Device_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the device picker gets the "isRfidCall" extra; the scene and group pickers
				// are started without extras.
				startActivity(new Intent(RfidCardManageList.this,UserCommandChoiceDevice.class).putExtra("isRfidCall", true));
				choiceDialog.dismiss();
			}
		});
		choiceDialog.getWindow().findViewById(R.id.Bt_Scene_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RfidCardManageList.this,UserCommandChoiceScene.class));	
				choiceDialog.dismiss();
			}
		});
		choiceDialog.getWindow().findViewById(R.id.Bt_Group_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RfidCardManageList.this,UserCommandChoiceGroup.class));
				choiceDialog.dismiss();
			}
		});
		Button btCamera=(Button)choiceDialog.getWindow().findViewById(R.id.Bt_Camera_LinkageModeMenu);
		// The camera option in the shared linkage layout is hidden on this screen.
		btCamera.setVisibility(View.GONE);
		choiceDialog.getWindow().findViewById(R.id.Bt_cancel_LinkageModeMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭对话框
				choiceDialog.dismiss();
			}
		});
	}
	
	/**
	 設置初始狀態
	*/
	private void setNodeInitState(int mOrderType,int mDeviceId,int mKeyId,
			int mStateOne,int mStateTwo,int mStateThree,int mStateFour,int mStateFive,int mStateSix){
		//創建公共變量
		final int mNodes=getSubNodes(mOrderType,mDeviceId);
		// A positive node count opens the state dialog with the given states preselected. A count
		// of zero covers types that getSubNodes does not list, such as 3 and 7, and modes other
		// than 0 and 12. Of those, only device type 7 sends anything here: an 8-byte command with
		// key 0, mode 0 and state count 0.
		if(mNodes>0){
			final int mSubId=mDeviceId;
			final int mOrderMode=mOrderType;
			final int mSubKeyId=mKeyId;
			//彈出設置狀態對話框
			setNodesDialog(mOrderMode,mSubId,mSubKeyId,mNodes,mStateOne,mStateTwo,
					mStateThree,mStateFour,mStateFive,mStateSix);
		}else{
			// The type is looked up with ToolClass.getDeviceType on the given id, whatever the
			// order type was.
			switch (ToolClass.getDeviceType(mDeviceId)) {
			case 7:
				// Function byte: 2 in RFID mode, 18 in 485 mode, and 0 in any other mode.
				byte mFn=0;
				//根据调用类型选择功能码
				switch (mCallMode) {
				case 0://RFID智能卡
					mFn=2;
					break;
				case 1://485中控
					mFn=18;
					break;
				}
				byte[] bSendCommand={//发送命令
						mFn,
						(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
						(byte)mDeviceId,
						0,0,
						0,
						0
				};
				//发送配置命令
				sendSetCommand(bSendCommand);
				break;
			}
		}
	}
	
	/**
	 設置設備狀態
	*/
	private void setNodesDialog(final int mOrderType,final int mDeviceId,final int mKeyId,
			final int mNodes,final int mStateOne,final int mStateTwo,final int mStateThree
			,final int mStateFour,final int mStateFive,final int mStateSix){
		stateDialog=new AlertDialog.Builder(this).create();
		stateDialog.setCanceledOnTouchOutside(false);
		stateDialog.show();
		stateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		stateDialog.getWindow().setContentView(R.layout.menu_edit_switch_state);
		
		final Spinner sp_StateOne=(Spinner)stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateOne);
		// setSubAdapter must run before each setAdapter call, because it replaces adapterState.
		// The true flag selects the first-row list for types whose first row differs from the
		// rest.
		setSubAdapter(mOrderType,mDeviceId,true);
		sp_StateOne.setAdapter(adapterState);
		// getSubSelection turns the stored value into a list position. For a power switch a stored
		// 2 gives position 1, which is "open" in the list close, open, flip.
		sp_StateOne.setSelection(getSubSelection(mOrderType,mDeviceId,mStateOne,true), true);
		
		final Spinner sp_StateTwo=(Spinner)stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateTwo);
		// Spinner k is shown only when the node count is at least k. The enter handler reads a
		// hidden spinner's position only behind the same count check, so hidden spinners never
		// feed the command.
		if(mNodes<2){
			sp_StateTwo.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType,mDeviceId,false);
			sp_StateTwo.setAdapter(adapterState);
			sp_StateTwo.setSelection(getSubSelection(mOrderType,mDeviceId,mStateTwo,false), true);
		}
		final Spinner sp_StateThree=(Spinner)stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateThree);
		if(mNodes<3){
			sp_StateThree.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType,mDeviceId,false);
			sp_StateThree.setAdapter(adapterState);
			sp_StateThree.setSelection(getSubSelection(mOrderType,mDeviceId,mStateThree,false), true);
		}
		final Spinner sp_StateFour=(Spinner)stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateFour);
		if(mNodes<4){
			sp_StateFour.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType,mDeviceId,false);
			sp_StateFour.setAdapter(adapterState);
			sp_StateFour.setSelection(getSubSelection(mOrderType,mDeviceId,mStateFour,false), true);
		}
		final Spinner sp_StateFive=(Spinner)stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateFive);
		if(mNodes<5){
			sp_StateFive.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType,mDeviceId,false);
			sp_StateFive.setAdapter(adapterState);
			sp_StateFive.setSelection(getSubSelection(mOrderType,mDeviceId,mStateFive,false), true);
		}
		final Spinner sp_StateSix=(Spinner)stateDialog.getWindow().findViewById(R.id.Sp_editSwitchStateSix);
		if(mNodes<6){
			sp_StateSix.setVisibility(View.GONE);
		}else{
			setSubAdapter(mOrderType,mDeviceId,false);
			sp_StateSix.setAdapter(adapterState);
			sp_StateSix.setSelection(getSubSelection(mOrderType,mDeviceId,mStateSix,false), true);
		}
		stateDialog.getWindow().findViewById(R.id.Bt_Cancel_editSwitchState).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stateDialog.dismiss();
			}
		});
		stateDialog.getWindow().findViewById(R.id.Bt_Enter_editSwitchState).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//第一项、第二项按设备类型换算为实际值，其余项取下拉位置
				setNodeState(mOrderType,mDeviceId,mKeyId,(
						mNodes>0?getOneItemValueAdd(mOrderType,mDeviceId,sp_StateOne.getSelectedItemPosition()):0)
						,(mNodes>1?getTwoItemValueAdd(mOrderType,mDeviceId,sp_StateTwo.getSelectedItemPosition()):0),
						(mNodes>2?sp_StateThree.getSelectedItemPosition():0),
						(mNodes>3?sp_StateFour.getSelectedItemPosition():0),
						(mNodes>4?sp_StateFive.getSelectedItemPosition():0),
						(mNodes>5?sp_StateSix.getSelectedItemPosition():0));
				// The dialog is closed after setNodeState has sent the command.
				stateDialog.dismiss();
			}
		});
	}
	
	/**
	 設置指定狀態
	*/
	private void setNodeState(int mOrderMode,int mDeviceId,int mKeyId
			,int mStateOne,int mStateTwo,int mStateThree,int mStateFour
			,int mStateFive,int mStateSix){
		
		// Same function byte rule as setNodeInitState: 2 for RFID, 18 for 485, and 0 otherwise.
		byte mFn=0;
		//根据调用类型选择功能码
		switch (mCallMode) {
		case 0://RFID智能卡
			mFn=2;
			break;
		case 1://485中控
			mFn=18;
			break;
		}
		
		// The order mode decides the layout: 0 is a device, 3 is a scene and 12 is a group. Any
		// other mode sends nothing.
		switch (mOrderMode) {
		case 0://设备
			switch (ToolClass.getDeviceType(mDeviceId)) {
			// The common layout is: function byte, sysno low and high, target id byte, key id low
			// and high, order mode, state count, then that many state bytes. For a switch the
			// count equals its node count. A 2-node switch set to open and flip, sysno 300 in RFID
			// mode, gives 2, 44, 1, id, key lo, key hi, 0, 2, 2, 3.
			case 2://开关---按节点数
				byte[] byteData=null;
				switch (ToolClass.getDeviceNodesId(mDeviceId)) {
				case 1:
					byteData=new byte[]{//发送命令
							mFn,
							(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
							(byte)mDeviceId,
							(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
							(byte)mOrderMode,
							1,
							(byte)mStateOne
					};
					break;
				case 2:
					byteData=new byte[]{//发送命令
							mFn,
							(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
							(byte)mDeviceId,
							(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
							(byte)mOrderMode,
							2,
							(byte)mStateOne,
							(byte)mStateTwo
					};
					break;
				case 3:
					byteData=new byte[]{//发送命令
							mFn,
							(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
							(byte)mDeviceId,
							(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
							(byte)mOrderMode,
							3,
							(byte)mStateOne,
							(byte)mStateTwo,
							(byte)mStateThree
					};
					break;
				case 4:
					byteData=new byte[]{//发送命令
							mFn,
							(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
							(byte)mDeviceId,
							(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
							(byte)mOrderMode,
							4,
							(byte)mStateOne,
							(byte)mStateTwo,
							(byte)mStateThree,
							(byte)mStateFour
					};
					break;
				case 5:
					byteData=new byte[]{//发送命令
							mFn,
							(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
							(byte)mDeviceId,
							(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
							(byte)mOrderMode,
							5,
							(byte)mStateOne,
							(byte)mStateTwo,
							(byte)mStateThree,
							(byte)mStateFour,
							(byte)mStateFive
					};
					break;
				case 6:
					byteData=new byte[]{//发送命令
							mFn,
							(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
							(byte)mDeviceId,
							(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
							(byte)mOrderMode,
							6,
							(byte)mStateOne,
							(byte)mStateTwo,
							(byte)mStateThree,
							(byte)mStateFour,
							(byte)mStateFive,
							(byte)mStateSix
					};
					break;
				}
				//发送配置命令
				sendSetCommand(byteData);
				break;
			// An infrared device sends count 2 and the state as two bytes, lowest first. The
			// receiver calls this with state 0, so both bytes are 0, and the infrared key travels
			// in the key id bytes.
			case 3://红外转发器---按键编号2位
				//发送配置命令
				sendSetCommand(new byte[]{//发送命令
						mFn,
						(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
						(byte)mDeviceId,
						(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
						(byte)mOrderMode,
						2,
						(byte)(mStateOne & 0xff),
						(byte)(mStateOne >> 8)
				});
				break;
			// One state byte, already converted to 1 to 3 by getOneItemValueAdd.
			case 4://电源开关---1位
				//发送配置命令
				sendSetCommand(new byte[]{//发送命令
						mFn,
						(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
						(byte)mDeviceId,
						(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
						(byte)mOrderMode,
						1,
						(byte)mStateOne
				});
				break;
			// One state byte; positions open, stop, close become 1 to 3.
			case 8://开/停/关控制---1位
				//发送配置命令
				sendSetCommand(new byte[]{//发送命令
						mFn,
						(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
						(byte)mDeviceId,
						(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
						(byte)mOrderMode,
						1,
						(byte)mStateOne
				});
				break;
			// Line control has its own byte layout, so its spinner position is passed on unchanged
			// and decoded there.
			case 11:
				//线路控制
				setNodeState_Zight(mOrderMode,mDeviceId,mKeyId,mStateOne,mFn);
				break;
			case 12:
				//彩色线路控制
				setNodeState_ZightHue(mOrderMode,mDeviceId,mKeyId,mStateOne,mFn);
				break;
			// Two state bytes: normal or alarm (0 or 1), then the delay value 1 to 15 from the
			// converted second row.
			case 20://报警器---2位
				//发送配置命令
				sendSetCommand(new byte[]{//发送命令
						mFn,
						(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
						(byte)mDeviceId,
						(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
						(byte)mOrderMode,
						2,
						(byte)mStateOne,
						(byte)mStateTwo
				});
				break;
			// Two state bytes: the way number 1 to 8, then normal or alarm as 1 or 2, both
			// converted from spinner positions.
			case 21://机电控制模块---2位
				//发送配置命令
				sendSetCommand(new byte[]{//发送命令
						mFn,
						(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
						(byte)mDeviceId,
						(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
						(byte)mOrderMode,
						2,
						(byte)mStateOne,
						(byte)mStateTwo
				});
				break;
			}
			break;
		// One state byte. The receiver sends scenes with key 0 and state 0.
		case 3://场景
			//发送配置命令
			sendSetCommand(new byte[]{//发送命令
					mFn,
					(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
					(byte)mDeviceId,
					(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
					(byte)mOrderMode,
					1,
					(byte)mStateOne
			});
			break;
		case 12://联动组
			// The group type is checked in this order: 2 sends six states; 8 and 4 send one; 11
			// and 12 go to the line-control builders; security groups send one. Any other group
			// type sends nothing.
			if(ToolClass.getDeviceGroupType(mDeviceId)==ToolClass.byteConvertInt((byte)2)){
				//发送配置命令
				sendSetCommand(new byte[]{//发送命令
						mFn,
						(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
						(byte)mDeviceId,
						(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
						(byte)mOrderMode,
						6,
						(byte)mStateOne,
						(byte)mStateTwo,
						(byte)mStateThree,
						(byte)mStateFour,
						(byte)mStateFive,
						(byte)mStateSix
				});
			}else if(ToolClass.getDeviceGroupType(mDeviceId)==ToolClass.byteConvertInt((byte)8)){
				//发送配置命令
				sendSetCommand(new byte[]{//发送命令
						mFn,
						(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
						(byte)mDeviceId,
						(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
						(byte)mOrderMode,
						1,
						(byte)mStateOne
				});
			}else if(ToolClass.getDeviceGroupType(mDeviceId)==ToolClass.byteConvertInt((byte)11)){
				//线路控制
				setNodeState_Zight(mOrderMode,mDeviceId,mKeyId,mStateOne,mFn);
			}else if(ToolClass.getDeviceGroupType(mDeviceId)==ToolClass.byteConvertInt((byte)12)){
				//彩色线路控制
				setNodeState_ZightHue(mOrderMode,mDeviceId,mKeyId,mStateOne,mFn);
			}else if(ToolClass.getDeviceGroupType(mDeviceId)==ToolClass.byteConvertInt((byte)4)){
				//发送配置命令
				sendSetCommand(new byte[]{//发送命令
						mFn,
						(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
						(byte)mDeviceId,
						(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
						(byte)mOrderMode,
						1,
						(byte)mStateOne
				});
			}else if(ToolClass.isSecurityGroup(ToolClass.getDeviceGroupType(mDeviceId))){
				//发送配置命令
				sendSetCommand(new byte[]{//发送命令
						mFn,
						(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
						(byte)mDeviceId,
						(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
						(byte)mOrderMode,
						1,
						(byte)mStateOne
				});
			}
			break;
		default:
			break;
		}
	}
	
	//线路控制
	private void setNodeState_Zight(int orderType,int mId,int mKeyId
			,int mStateOne,byte mFn){
		// Position 0 sends count 2 with the bytes 1 and 2. Positions 1 and 2 send one byte, 99 or
		// 100. getSubSelection reads back the first data byte, so 1, 99 and 100 map to positions
		// 0, 1 and 2.
		switch (mStateOne) {
		case 0://開關
			sendSetCommand(new byte[]{//发送命令
					mFn,
					(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
					(byte)mId,
					(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
					(byte)orderType,
					2,
					1,
					2
			});
			break;
		case 1://增加
			sendSetCommand(new byte[]{//发送命令
					mFn,
					(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
					(byte)mId,
					(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
					(byte)orderType,
					1,
					99
			});
			break;
		case 2://减少
			sendSetCommand(new byte[]{//发送命令
					mFn,
					(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
					(byte)mId,
					(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
					(byte)orderType,
					1,
					100
			});
			break;
		}
	}
	
	//彩色线路控制
	private void setNodeState_ZightHue(int orderType,int mId,int mKeyId
			,int mStateOne,byte mFn){
		// Same layout with five options. Position 0 sends count 2 with the bytes 1 and 2.
		// Positions 1 to 4 send one byte: 97, 98, 99 or 100, in spinner order.
		switch (mStateOne) {
		case 0://開關
			sendSetCommand(new byte[]{//发送命令
					mFn,
					(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
					(byte)mId,
					(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
					(byte)orderType,
					2,
					1,
					2
			});
			break;
		case 1://渐变
			sendSetCommand(new byte[]{//发送命令
					mFn,
					(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
					(byte)mId,
					(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
					(byte)orderType,
					1,
					97
			});
			break;
		case 2://跳变
			sendSetCommand(new byte[]{//发送命令
					mFn,
					(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
					(byte)mId,
					(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
					(byte)orderType,
					1,
					98
			});
			break;
		case 3://增加
			sendSetCommand(new byte[]{//发送命令
					mFn,
					(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
					(byte)mId,
					(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
					(byte)orderType,
					1,
					99
			});
			break;
		case 4://减少
			sendSetCommand(new byte[]{//发送命令
					mFn,
					(byte)(mSysno & 0xff),(byte)(mSysno >> 8),
					(byte)mId,
					(byte)(mKeyId & 0xff),(byte)(mKeyId >> 8),
					(byte)orderType,
					1,
					100
			});
			break;
		}
	}
	
	
	//发送配置命令
	private void sendSetCommand(byte[] mByteData){
		//等待
		SendWaiting.RunTime(this, 10);
		//发送配置命令
		DataSend.hostManagement(false, (byte)0, (byte)7, mByteData);
	}
	
	/**
	 * 获取设备的节点数
	 */
	private int getSubNodes(int mOrderType,int mSubId){
		//设备节点
		int mResult=0;
		// Returns the number of state spinners to show. Device types and group types that are not
		// listed, and order types other than 0 and 12, give 0, which makes setNodeInitState skip
		// the dialog.
		if(mOrderType==ToolClass.byteConvertInt((byte)0)){
			switch(ToolClass.getDeviceType(mSubId)){
			case 2:	//开关
				mResult=ToolClass.getDeviceNodesId(mSubId);
				break;
			case 4:	//电源开关
				mResult=1;
				break;
			case 8:	//开/停/关控制
				mResult=1;
				break;
			case 11:	//线路控制
				mResult=1;
				break;
			case 12:	//彩色线路控制
				mResult=1;
				break;
			case 20:	//报警器
				mResult=2;
				break;
			case 21:	//机电控制模块
				mResult=2;
				break;
			}
		}else if(mOrderType==ToolClass.byteConvertInt((byte)12)){
			if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)2)){
				mResult=6;
			}else if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)8)){
				mResult=1;
			}else if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)11)){
				mResult=1;
			}else if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)12)){
				mResult=1;
			}else if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)4)){
				mResult=1;
			}else if(ToolClass.isSecurityGroup(ToolClass.getDeviceGroupType(mSubId))){
				//是否安防组
				mResult=1;
			}
		}
		return mResult;
	}
	
	/**
	 設置適配器
	*/
	private void setSubAdapter(int mOrderType,int mSubId,boolean mIsOneItem){
		// A new adapter on every call. The entry order here must match getSubSelection and the
		// value converters, because positions become state values. A type that is not listed gets
		// an empty list.
		adapterState=new ArrayAdapter<String>(this,R.layout.item_edit_spinner);
		if(mOrderType==ToolClass.byteConvertInt((byte)0)){
			switch (ToolClass.getDeviceType(mSubId)) {
			// Switch nodes: the positions none, close, open, flip equal the values 0 to 3, so no
			// conversion is needed.
			case 2:
				adapterState.add(getResources().getString(R.string.none));
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
				break;
			case 4:
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
				break;
			case 8:
				adapterState.add(getResources().getString(R.string.openBt));
				adapterState.add(getResources().getString(R.string.stopBt));
				adapterState.add(getResources().getString(R.string.closeBt));
				break;
			case 11://线路控制
				adapterState.add(getResources().getString(R.string.onOff_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessIncreased_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessReduce_ZLightHue));
				break;
			case 12://彩色线路控制
				adapterState.add(getResources().getString(R.string.onOff_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.gradient_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.color_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessIncreased_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessReduce_ZLightHue));
				break;
			case 20://报警器
				if(mIsOneItem){
					adapterState.add(getResources().getString(R.string.normal));
					adapterState.add(getResources().getString(R.string.alarm));
				}else{
					// The second row of the alarm offers 15 entries, "1" to "15" followed by the
					// minutes string. Position p is sent as p plus 1.
					for(int i=1;i<16;i++){
						adapterState.add(String.valueOf(i)+" "+getResources().getString(R.string.minutesBt));
					}
				}
				break;
			case 21://机电控制模块
				if(mIsOneItem){
					// The first row of the machine module offers eight way names. Position p is
					// sent as way p plus 1, which matches data1 in getDeviceNodeStateName.
					adapterState.add(getResources().getString(R.string.AftransOneWayName_Default));//第一行动作
					adapterState.add(getResources().getString(R.string.AftransTwoWayName_Default));//第一行动作
					adapterState.add(getResources().getString(R.string.AftransThreeWayName_Default));//第一行动作
					adapterState.add(getResources().getString(R.string.AftransFourWayName_Default));//第一行动作
					adapterState.add(getResources().getString(R.string.AftransFiveWayName_Default));//第一行动作
					adapterState.add(getResources().getString(R.string.AftransSixWayName_Default));//第一行动作
					adapterState.add(getResources().getString(R.string.AftransSevenWayName_Default));//第一行动作
					adapterState.add(getResources().getString(R.string.AftransEightWayName_Default));//第一行动作
				}else{
					// Its second row is normal or alarm, and is sent as 1 or 2.
					adapterState.add(getResources().getString(R.string.normal));
					adapterState.add(getResources().getString(R.string.alarm));
				}
				break;
			}
		}else if(mOrderType==ToolClass.byteConvertInt((byte)12)){
			if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)2)){
				adapterState.add(getResources().getString(R.string.none));
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
			}else if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)8)){
				adapterState.add(getResources().getString(R.string.openBt));
				adapterState.add(getResources().getString(R.string.stopBt));
				adapterState.add(getResources().getString(R.string.closeBt));
			}else if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)11)){
				adapterState.add(getResources().getString(R.string.onOff_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessIncreased_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessReduce_ZLightHue));
			}else if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)12)){
				adapterState.add(getResources().getString(R.string.onOff_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.gradient_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.color_Switch_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessIncreased_ZLightHue));
				adapterState.add(getResources().getString(R.string.brightnessReduce_ZLightHue));
			}else if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)4)){
				adapterState.add(getResources().getString(R.string.close));
				adapterState.add(getResources().getString(R.string.open));
				adapterState.add(getResources().getString(R.string.flip));
			}else if(ToolClass.isSecurityGroup(ToolClass.getDeviceGroupType(mSubId))){
				// Security groups use the order cancel, set, lift, which equals their values 0, 1
				// and 2.
				adapterState.add(getResources().getString(R.string.cancelDefense));
				adapterState.add(getResources().getString(R.string.setDefense));
				adapterState.add(getResources().getString(R.string.secutityFortificationLifting));
			}
		}
		// The drop-down rows use the same item layout as the closed spinner.
		adapterState.setDropDownViewResource(R.layout.item_edit_spinner);
	}
	
	/**
	 获取状态值对应的下拉位置
	*/
	private int getSubSelection(int mOrderType,int mSubId,int mStateValue,boolean mIsOneItem){
		//下拉位置
		int mResult=0;
		// The inverse of the position-to-value conversion. Any value without a case keeps position
		// 0. For example, color line control value 98 gives position 2.
		if(mOrderType==ToolClass.byteConvertInt((byte)0)){
			switch (ToolClass.getDeviceType(mSubId)) {
			case 2://开关
				switch (mStateValue) {
				case 0:
					mResult=0;
					break;
				case 1:
					mResult=1;
					break;
				case 2:
					mResult=2;
					break;
				case 3:
					mResult=3;
					break;
				}
				break;
			case 4://电源开关
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 2:
					mResult=1;
					break;
				case 3:
					mResult=2;
					break;
				}
				break;
			case 8://开/停/关控制
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 2:
					mResult=1;
					break;
				case 3:
					mResult=2;
					break;
				}
				break;
			case 11://线路控制
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 99:
					mResult=1;
					break;
				case 100:
					mResult=2;
					break;
				}
				break;
			case 12://彩色线路控制
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 97:
					mResult=1;
					break;
				case 98:
					mResult=2;
					break;
				case 99:
					mResult=3;
					break;
				case 100:
					mResult=4;
					break;
				}
				break;
			case 20://报警器
				if(mIsOneItem){
					switch (mStateValue) {
					case 0:
						mResult=0;
						break;
					case 1:
						mResult=1;
						break;
					}
				}else{
					// The second row of the alarm stores 1 to 15, and each maps to that value
					// minus 1: 5 gives position 4.
					switch (mStateValue) {
					case 1:
						mResult=0;
						break;
					case 2:
						mResult=1;
						break;
					case 3:
						mResult=2;
						break;
					case 4:
						mResult=3;
						break;
					case 5:
						mResult=4;
						break;
					case 6:
						mResult=5;
						break;
					case 7:
						mResult=6;
						break;
					case 8:
						mResult=7;
						break;
					case 9:
						mResult=8;
						break;
					case 10:
						mResult=9;
						break;
					case 11:
						mResult=10;
						break;
					case 12:
						mResult=11;
						break;
					case 13:
						mResult=12;
						break;
					case 14:
						mResult=13;
						break;
					case 15:
						mResult=14;
						break;
					}
				}
				break;
			case 21://机电控制模块
				if(mIsOneItem){
					switch (mStateValue) {
					case 1:
						mResult=0;
						break;
					case 2:
						mResult=1;
						break;
					case 3:
						mResult=2;
						break;
					case 4:
						mResult=3;
						break;
					case 5:
						mResult=4;
						break;
					case 6:
						mResult=5;
						break;
					case 7:
						mResult=6;
						break;
					case 8:
						mResult=7;
						break;
					}
				}else{
					// The second row of the machine module: 1 gives normal (position 0), 2 gives
					// alarm (position 1).
					switch (mStateValue) {
					case 1:
						mResult=0;
						break;
					case 2:
						mResult=1;
						break;
					}
				}
				break;
			default://无此设备
				break;
			}
		}else if(mOrderType==ToolClass.byteConvertInt((byte)12)){
			if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)2)){
				switch (mStateValue) {
				case 0:
					mResult=0;
					break;
				case 1:
					mResult=1;
					break;
				case 2:
					mResult=2;
					break;
				case 3:
					mResult=3;
					break;
				}
			}else if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)8)){
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 2:
					mResult=1;
					break;
				case 3:
					mResult=2;
					break;
				}
			}else if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)11)){
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 99:
					mResult=1;
					break;
				case 100:
					mResult=2;
					break;
				}
			}else if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)12)){
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 97:
					mResult=1;
					break;
				case 98:
					mResult=2;
					break;
				case 99:
					mResult=3;
					break;
				case 100:
					mResult=4;
					break;
				}
			}else if(ToolClass.getDeviceGroupType(mSubId)==ToolClass.byteConvertInt((byte)4)){
				switch (mStateValue) {
				case 1:
					mResult=0;
					break;
				case 2:
					mResult=1;
					break;
				case 3:
					mResult=2;
					break;
				}
			}else if(ToolClass.isSecurityGroup(ToolClass.getDeviceGroupType(mSubId))){
				//是否安防组
				switch (mStateValue) {
				case 0:
					mResult=0;
					break;
				case 1:
					mResult=1;
					break;
				case 2:
					mResult=2;
					break;
				}
			}
		}
		return mResult;
	}
	
	/**
	 获取设备和节点的状态名称
	*/
	private String getDeviceNodeStateName(int mDeviceType,int mDeviceId,int mNodes,int mKeyId
			,int mData1,int mData2,int mData3,int mData4,int mData5,int mData6){
		// Builds the state text that follows the device name in a row, or nothing. A 3-node switch
		// with data 2, 1, 3 gives "(open,close,flip)" in the resource strings, and a node count of
		// 0 gives empty text.
		String cResult="";
		
		switch(mDeviceType){
		case 2:	//开关
			if(mNodes>0){
				cResult=getSwitchNodeStateName(mData1);
			}
			if(mNodes>1){
				cResult=cResult+","+getSwitchNodeStateName(mData2);
			}
			if(mNodes>2){
				cResult=cResult+","+getSwitchNodeStateName(mData3);
			}
			if(mNodes>3){
				cResult=cResult+","+getSwitchNodeStateName(mData4);
			}
			if(mNodes>4){
				cResult=cResult+","+getSwitchNodeStateName(mData5);
			}
			if(mNodes>5){
				cResult=cResult+","+getSwitchNodeStateName(mData6);
			}
			break;
		case 3://红外转发器
			switch (mCallMode) {
			case 0://RFID智能卡
				// Looks up the remote and key names by device id and key id in the key name list
				// of the current mode. If several entries match, the last one wins.
				for (int i = 0; i < ArrayListLength.getRfidCardAllRemoteKeyNameListLength(); i++) {
					if(mDeviceId==MyArrayList.rfidCardAllRemoteKeyNameList.get(i).getDeviceId()&&
							mKeyId==MyArrayList.rfidCardAllRemoteKeyNameList.get(i).getKeyId()){
						cResult=MyArrayList.rfidCardAllRemoteKeyNameList.get(i).getRemoteName()+","+
						MyArrayList.rfidCardAllRemoteKeyNameList.get(i).getKeyName();
					}
				}
				break;
			case 1://485中控
				for (int i = 0; i < ArrayListLength.getSerialport485AllRemoteKeyNameListLength(); i++) {
					if(mDeviceId==MyArrayList.serialport485AllRemoteKeyNameList.get(i).getDeviceId()&&
							mKeyId==MyArrayList.serialport485AllRemoteKeyNameList.get(i).getKeyId()){
						cResult=MyArrayList.serialport485AllRemoteKeyNameList.get(i).getRemoteName()+","+
						MyArrayList.serialport485AllRemoteKeyNameList.get(i).getKeyName();
					}
				}
				break;
			}
			break;
		case 4:	//电源开关
			cResult=getPowerswitchNodeStateName(mData1);
			break;
		case 8:	//开/停/关控制
			cResult=getControlacNodeStateName(mData1);
			break;
		case 11://线路控制
			cResult=getZlightNodeStateName(mData1);
			break;
		case 12://彩色线路控制
			cResult=getZlightHueNodeStateName(mData1);
			break;
		case 20://报警器
			cResult=getWarnerNodeStateName(mData1,mData2);
			break;
		case 21://机电控制模块
			// data1 picks one of eight way names and data2 picks normal (1) or alarm (2). Any
			// other data1 leaves the text empty.
			switch (mData1) {
			case 1:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransOneWayName_Default));
				break;
			case 2:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransTwoWayName_Default));
				break;
			case 3:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransThreeWayName_Default));
				break;
			case 4:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransFourWayName_Default));
				break;
			case 5:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransFiveWayName_Default));
				break;
			case 6:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransSixWayName_Default));
				break;
			case 7:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransSevenWayName_Default));
				break;
			case 8:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransEightWayName_Default));
				break;
			}
			break;
		default:
			cResult="";
			break;
		}
		
		// Wraps non-empty text in parentheses, so it reads as a suffix after the name.
		return ("".equals(cResult)?"":"("+cResult+")");
	}

	/**
	 获取联动组和节点的状态名称
	*/
	private String getGroupNodeStateName(int mDeviceType,int mDeviceId,int mNodes,int mKeyId
			,int mData1,int mData2,int mData3,int mData4,int mData5,int mData6){
		String cResult="";
		
		// The same idea for groups, keyed by group type. Type 3 matches the infrared name list
		// using the id passed in, which loadArrayList passes as 0.
		if(mDeviceType==ToolClass.byteConvertInt((byte)2)){
			if(mNodes>0){
				cResult=getSwitchNodeStateName(mData1);
			}
			if(mNodes>1){
				cResult=cResult+","+getSwitchNodeStateName(mData2);
			}
			if(mNodes>2){
				cResult=cResult+","+getSwitchNodeStateName(mData3);
			}
			if(mNodes>3){
				cResult=cResult+","+getSwitchNodeStateName(mData4);
			}
			if(mNodes>4){
				cResult=cResult+","+getSwitchNodeStateName(mData5);
			}
			if(mNodes>5){
				cResult=cResult+","+getSwitchNodeStateName(mData6);
			}
		}else if(mDeviceType==ToolClass.byteConvertInt((byte)8)){
			cResult=getControlacNodeStateName(mData1);
		}else if(mDeviceType==ToolClass.byteConvertInt((byte)11)){
			cResult=getZlightNodeStateName(mData1);
		}else if(mDeviceType==ToolClass.byteConvertInt((byte)12)){
			cResult=getZlightHueNodeStateName(mData1);
		}else if(mDeviceType==ToolClass.byteConvertInt((byte)4)){
			cResult=getPowerswitchNodeStateName(mData1);
		}else if(mDeviceType==ToolClass.byteConvertInt((byte)21)){
			//机电控制模块
			switch (mData1) {
			case 1:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransOneWayName_Default));
				break;
			case 2:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransTwoWayName_Default));
				break;
			case 3:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransThreeWayName_Default));
				break;
			case 4:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransFourWayName_Default));
				break;
			case 5:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransFiveWayName_Default));
				break;
			case 6:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransSixWayName_Default));
				break;
			case 7:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransSevenWayName_Default));
				break;
			case 8:
				cResult=getAftransStateName(mData2,getResources().getString(R.string.AftransEightWayName_Default));
				break;
			}
		}else if(mDeviceType==ToolClass.byteConvertInt((byte)3)){
			//红外按键名称
			switch (mCallMode) {
			case 0://RFID智能卡
				for (int i = 0; i < ArrayListLength.getRfidCardAllRemoteKeyNameListLength(); i++) {
					if(mDeviceId==MyArrayList.rfidCardAllRemoteKeyNameList.get(i).getDeviceId()&&
							mKeyId==MyArrayList.rfidCardAllRemoteKeyNameList.get(i).getKeyId()){
						cResult=MyArrayList.rfidCardAllRemoteKeyNameList.get(i).getRemoteName()+","+
						MyArrayList.rfidCardAllRemoteKeyNameList.get(i).getKeyName();
					}
				}
				break;
			case 1://485中控
				for (int i = 0; i < ArrayListLength.getSerialport485AllRemoteKeyNameListLength(); i++) {
					if(mDeviceId==MyArrayList.serialport485AllRemoteKeyNameList.get(i).getDeviceId()&&
							mKeyId==MyArrayList.serialport485AllRemoteKeyNameList.get(i).getKeyId()){
						cResult=MyArrayList.serialport485AllRemoteKeyNameList.get(i).getRemoteName()+","+
						MyArrayList.serialport485AllRemoteKeyNameList.get(i).getKeyName();
					}
				}
				break;
			}
		}else if(ToolClass.isSecurityGroup(mDeviceType)){
			//是否安防组
			cResult=getSecurityGroupStateName(mData1);
		}
		
		return ("".equals(cResult)?"":"("+cResult+")");
	}
	
	/**
	 開關節點狀態
	*/
	private String getSwitchNodeStateName(int item){
		// Maps 0 to 3 to none, close, open, flip. Any other value gives empty text, which shows as
		// an empty slot between commas.
		String cResult="";
		switch (item) {
		case 0:
			cResult=getResources().getString(R.string.none);
			break;
		case 1:
			cResult=getResources().getString(R.string.close);
			break;
		case 2:
			cResult=getResources().getString(R.string.open);
			break;
		case 3:
			cResult=getResources().getString(R.string.flip);
			break;
		}
		return cResult;
	}
	
	/**
	 開/停/關節點狀態
	*/
	private String getControlacNodeStateName(int item){
		// Maps 1 to 3 to open, stop, close; any other value gives empty text.
		String cResult="";
		switch (item) {
		case 1:
			cResult=getResources().getString(R.string.openBt);
			break;
		case 2:
			cResult=getResources().getString(R.string.stopBt);
			break;
		case 3:
			cResult=getResources().getString(R.string.closeBt);
			break;
		}
		return cResult;
	}
	
	/**
	 電源開關節點狀態
	*/
	private String getPowerswitchNodeStateName(int item){
		// Maps 1 to 3 to close, open, flip, which matches the +1 conversion of the power switch
		// spinner.
		String cResult="";
		switch (item) {
		case 1:
			cResult=getResources().getString(R.string.close);
			break;
		case 2:
			cResult=getResources().getString(R.string.open);
			break;
		case 3:
			cResult=getResources().getString(R.string.flip);
			break;
		}
		return cResult;
	}
	
	
	/**
	 線路控制節點狀態
	*/
	private String getZlightNodeStateName(int item){
		// Maps the stored first data byte 1, 99 or 100 back to the on/off, brighter and dimmer
		// strings.
		String cResult="";
		switch (item) {
		case 1:			//開關
			cResult=getResources().getString(R.string.onOff_Switch_ZLightHue);
			break;
		case 99:	//增加
			cResult=getResources().getString(R.string.brightnessIncreased_ZLightHue);
			break;
		case 100:	//減少
			cResult=getResources().getString(R.string.brightnessReduce_ZLightHue);
			break;
		}
		return cResult;
	}
	
	/**
	 彩色燈節點狀態
	*/
	private String getZlightHueNodeStateName(int item){
		// Maps 1, 97, 98, 99 and 100 to the five color line options, in spinner order.
		String cResult="";
		switch (item) {
		case 1:			//開關
			cResult=getResources().getString(R.string.onOff_Switch_ZLightHue);
			break;
		case 97:	//渐变
			cResult=getResources().getString(R.string.gradient_Switch_ZLightHue);
			break;
		case 98:	//跳变
			cResult=getResources().getString(R.string.color_Switch_ZLightHue);
			break;
		case 99:	//增加
			cResult=getResources().getString(R.string.brightnessIncreased_ZLightHue);
			break;
		case 100:	//減少
			cResult=getResources().getString(R.string.brightnessReduce_ZLightHue);
			break;
		}
		return cResult;
	}
	
	/**
	 机电控制模块
	*/
	private String getAftransStateName(int item,String cName){
		String cResult;
		//判断行名称是否为空
		switch (item) {
		case 1:
			if("".equals(cName)){
				cResult="";
			}else{
				cResult=cName+","+getResources().getString(R.string.normal);
			}
			break;
		case 2:
			if("".equals(cName)){
				cResult="";
			}else{
				cResult=cName+","+getResources().getString(R.string.alarm);
			}
			break;
		default:
			cResult="";
			break;
		}
		return cResult;
	}
	
	/**
	 报警器状态
	*/
	private String getWarnerNodeStateName(int item,int timer){
		// Joins the state with the delay. For item 1 and timer 5 the result is the alarm string, a
		// comma, the delay string, 5 and the minutes string, with no added spaces. Items other
		// than 0 and 1 give nothing.
		String cResult="";
		switch (item) {
		case 0:
			cResult=getResources().getString(R.string.normal)+","+
					getResources().getString(R.string.delayBt)+String.valueOf(timer)+
					getResources().getString(R.string.minutesBt);
			break;
		case 1:
			cResult=getResources().getString(R.string.alarm)+","+
					getResources().getString(R.string.delayBt)+String.valueOf(timer)+
					getResources().getString(R.string.minutesBt);
			break;
		}
		return cResult;
	}
	
	/**
	 安防组状态
	*/
	private String getSecurityGroupStateName(int mData1){
		String cResult="";
		// 0, 1 and 2 map to cancel, set and lift, in the same order as the security spinner.
		if(mData1==1){//布防
			cResult=getResources().getString(R.string.setDefense);
		}else if(mData1==0){
			cResult=getResources().getString(R.string.cancelDefense);
		}else if(mData1==2){
			cResult=getResources().getString(R.string.secutityFortificationLifting);
		}
		return cResult;
	}
	
	//获取第一行值，部分类型下拉位置加1
	private int getOneItemValueAdd(int mOrderType,int mDeviceId,int mValue){
		// Adds 1 for types whose first-row values start at 1: power switch, open/stop/close and
		// machine module devices, plus groups of type 4 and 8. For example, open/stop/close
		// position 2 becomes 3.
		int Result=mValue;
		if(mOrderType==ToolClass.byteConvertInt((byte)0)){
			switch (ToolClass.getDeviceType(mDeviceId)) {
			case 4://电源开关
				Result=mValue+1;
				break;
			case 8://开/停/关控制
				Result=mValue+1;
				break;
			case 21://机电控制模块---8路
				Result=mValue+1;
				break;
			}
		}else if(mOrderType==ToolClass.byteConvertInt((byte)12)){
			switch (ToolClass.getDeviceGroupType(mDeviceId)) {
			case 4:
				Result=mValue+1;
				break;
			case 8:
				Result=mValue+1;
				break;
			}
		}
		return Result;
	}
	
	//获取第二行值，部分类型下拉位置加1
	private int getTwoItemValueAdd(int mOrderType,int mDeviceId,int mValue){
		// Adds 1 only for the second row of device types 20 and 21. There is no group branch, and
		// for switch groups the positions pass unchanged.
		int Result=mValue;
		if(mOrderType==ToolClass.byteConvertInt((byte)0)){
			switch (ToolClass.getDeviceType(mDeviceId)) {
			case 20://报警器---2位
				Result=mValue+1;
				break;
			case 21://机电控制模块
				Result=mValue+1;
				break;
			}
		}
		return Result;
	}
	
	//发送获取列表命令
	private void sendCommandGetList(){
		//等待
		if(isInit){
			SendWaiting.RunTime(this, 10);
		}
		switch (mCallMode) {
		case 0://RFID智能卡
			// RFID sends a one-byte payload, which is zero as created; 485 sends 16. Both use the
			// query form, with true as the first argument.
			DataSend.hostManagement(true, (byte)0, (byte)7, new byte[1]);
			break;
		case 1://485中控
			DataSend.hostManagement(true, (byte)0, (byte)7, new byte[]{16});
			break;
		}
	}
	
	//获取红外列表
	private void getIrtransList(){
		// Second step of the load chain: 4 in RFID mode and 20 in 485 mode. Its reply sets
		// Broadcast_IrtransList.
		switch (mCallMode) {
		case 0://RFID智能卡
			DataSend.hostManagement(true, (byte)0, (byte)7, new byte[]{4});
			break;
		case 1://485中控
			DataSend.hostManagement(true, (byte)0, (byte)7, new byte[]{20});
			break;
		}
	}
	
	//获取组列表
	private void getGroupList(){
		//发送获取组列表命令
		DataSend.hostManagement(true, (byte)0, (byte)12, new byte[1]);
	}
	
	//数据接收广播类
	private class BroadcastRfidCard extends BroadcastReceiver {
		//接收广播时
		@Override
		public void onReceive(Context context, Intent intent) {
			//设备列表
			if(intent.getBooleanExtra("Broadcast_List", false)){
				// A list reply does not build rows yet. The infrared key names are fetched first,
				// because the row text looks them up.
				getIrtransList();
			}
			//红外码库列表
			if(intent.getBooleanExtra("Broadcast_IrtransList", false)){
				// If groups were never loaded they are fetched first, and the group reply then
				// builds the rows. Otherwise the rows are built now and the wait ends.
				if(MyArrayList.deviceGroupList==null){
					//获取组列表
					getGroupList();
				}else{
					//取消等待
					SendWaiting.waitOver();
					//是否第一次执行
					if(isInit){
				    	// isInit is cleared before dataAdapter, so a later reply takes the refresh
				    	// path on the adapter this call creates.
				    	isInit=false;
				    	dataAdapter();
				    }else{
				    	loadArrayList();
				    	//刷新适配器
				    	ToolClass.refreshBaseAdapter(rfidCardListAdapter);
				    }
				}
		    }
			//设备通路
			if(intent.getBooleanExtra("Broadcast_DeviceGroupList", false)){
				//取消等待
				SendWaiting.waitOver();
				//是否第一次执行
				if(isInit){
			    	// Same first-build or refresh logic as the infrared branch, reached after the
			    	// group list has been loaded.
			    	isInit=false;
			    	dataAdapter();
			    }else{
			    	loadArrayList();
			    	//刷新适配器
			    	ToolClass.refreshBaseAdapter(rfidCardListAdapter);
			    }
		    }
			//添加操作
			if(intent.getBooleanExtra("Broadcast_Add", false)){
				// After an add, update or delete, the whole chain runs again, from list to
				// infrared names to rows.
				sendCommandGetList();
			}
			//修改操作
			if(intent.getBooleanExtra("Broadcast_Up", false)){
				sendCommandGetList();
			}
			//删除操作
			if(intent.getBooleanExtra("Broadcast_Delete", false)){
				sendCommandGetList();
			}
			//接收额外显示数据
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			// Any non-empty message ends the wait and is shown as a toast, whatever other flags
			// the intent carries.
			if(!TextUtils.isEmpty(cMsg)){
				//取消等待
				SendWaiting.waitOver();
				//显示错误信息
				Utils.showToast(RfidCardManageList.this, cMsg);
			}
			// A device picked in the chooser. An infrared device (type 3) sends its key id at once
			// and skips the sending when the key is 0. Other devices go through setNodeInitState
			// with all states 0, so the spinners start at the positions for value 0.
			int iSubDeviceId=intent.getIntExtra("SetSubDevice", 0);
			if(iSubDeviceId>0){
				if(ToolClass.byteConvertInt((byte)3)==ToolClass.getDeviceType(iSubDeviceId)){
					int iSubIrtransKeyId=intent.getIntExtra("keyId", 0);
					if(iSubIrtransKeyId>0){
						setNodeState(ToolClass.byteConvertInt((byte)0),iSubDeviceId,iSubIrtransKeyId,
								0,0,0,0,0,0);
					}
				}else{
					//设置子设备节点
					setNodeInitState(ToolClass.byteConvertInt((byte)0),iSubDeviceId,0,
							0,0,0,0,0,0);
				}
			}
			// A picked scene is sent at once with key 0 and state 0, addressed by the current
			// mSysno.
			int iSubSceneId=intent.getIntExtra("SetSubScene", 0);
			if(iSubSceneId>0){
				//设置子场景节点
				setNodeState(ToolClass.byteConvertInt((byte)3),iSubSceneId,
						0,0,0,0,0,0,0);
			}
			// A picked group opens the state dialog when its type has nodes; otherwise it goes to
			// the zero-node path in setNodeInitState.
			int iSubGroupId=intent.getIntExtra("SetSubGroup", 0);
			if(iSubGroupId>0){
				//设置子通路组节点
				setNodeInitState(ToolClass.byteConvertInt((byte)12),iSubGroupId,0,
						0,0,0,0,0,0);
			}

		}
	}
	
	//优化Adapter创建机制（ViewHolder模式）
	private class ViewHolder{
		//声明出相应的控件
		private TextView tvServerName;
		/**
		 * Holds the two text views of one inflated row: the id line and the target line.
		 */
		private TextView tvServerArd;
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Pairs with the registerReceiver call in onCreate, so replies stop once the screen is
	    // destroyed.
	    unregisterReceiver(ReceiverRfidCard);
	}
	
}
