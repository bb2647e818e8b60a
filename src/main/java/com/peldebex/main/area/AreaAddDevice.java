/*
 * Shows the devices assigned to one area and lets the user take a device out of that area.
 * onCreate reads the area from the Intent, builds listImageItem from the shared
 * MyArrayList.deviceList, and binds it to the ListView through an inline BaseAdapter. Tapping a
 * row stores iDeviceId and opens a menu; Delete sets isDele and asks for confirmation, and Enter
 * sends a host-management command and shows a waiting dialog. The local list changes only when a
 * broadcast with AREA_ADD_DEVICE_ACTION arrives: Broadcast_Add zeroes the device's area if isDele
 * is set, then rebuilds the list.
 */
package com.peldebex.main.area;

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

public class AreaAddDevice extends BaseActivity{
	/**
	 * Only broadcasts sent with this action reach BroadcastAreaAddDevice, because it is the single
	 * action in the receiver's filter.
	 */
	public static final String AREA_ADD_DEVICE_ACTION = "com.ka.action.AREA_ADD_DEVICE_ACTION";
	private BaseAdapter deviceAdapter = null;//适配数据(设备)
	private AlertDialog deleteDialog = null;//设备操作菜单对话框
	private AlertDialog confirmDialog = null;//确认是否删除对话框
	
	private int iAreaId = 0;
	private String cAreaName = "";
	/**
	 * Decides whether the next Broadcast_Add clears the area of iDeviceId; it is set by the menu's
	 * Delete button and cleared by a row tap or a Result_Choice broadcast.
	 */
	private boolean isDele = false;//判断是否删除区域
    
	/**
	 * Device chosen by the last row tap, kept so the receiver can find it after the host answers.
	 */
	private int iDeviceId = 0;
	
	private LinearLayout layoutTheme = null;
    private Button btReturn = null;
    private TextView tvTitle = null;
    private Button btAdd = null;
    private ListView lv = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);
		
		Intent intent = getIntent();
		// With no extra the id is 0, so the list shows devices whose area is 0, the same value
		// UpDeviceListAreaId writes when a device is removed.
		iAreaId = intent.getIntExtra("areaId", 0);
		cAreaName = intent.getStringExtra("areaName");
        
		initView();//初始化界面
		dataAdapter();//适配各参数
		initEvent();//事件接口
		
		//广播实例化
		ReceiverAreaAddDevice = new BroadcastAreaAddDevice();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(AREA_ADD_DEVICE_ACTION);//动作
		// Registered after the adapter exists, so a refresh broadcast always has an adapter to
		// update; onDestroy unregisters it.
		registerReceiver(ReceiverAreaAddDevice, filter);
	}
	/**
	 * 初始化界面
	 */
	private void initView(){	
		layoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_AddDevice);
        btReturn = (Button)findViewById(R.id.Bt_Return_AddDevice);
        tvTitle = (TextView)findViewById(R.id.Tv_Title_AddDevice);
        lv = (ListView)findViewById(R.id.Lv_list_AddDevice);
        btAdd = (Button)findViewById(R.id.Bt_Add_AddDevice);
        
        layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
        tvTitle.setText(cAreaName);
	}
    /**
     * 事件接口
     */
	private void initEvent(){
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//点击区域内的设备，弹出删除菜单
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				// The row position indexes listImageItem directly, because the adapter's getItem
				// returns null and getItemId returns 0.
				iDeviceId = (Integer)listImageItem.get(position).get("id");
				// Clears any isDele left over from an earlier menu whose confirmation was
				// cancelled.
				isDele = false;
				DeleteArea(iDeviceId);
	        }	
		});
		
		//添加配置区域设备
		btAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice screen receives only the area id; changes it makes come back to this
				// screen as broadcasts.
				startActivity(new Intent(AreaAddDevice.this, AreaSetChoiceDevice.class)
				.putExtra("areaId", iAreaId));
			}
		});
	}
	
	/**
	 * 适配各参数
	 */
	private void dataAdapter(){
		// Fills the list before the adapter is created, so the first layout pass already has rows.
		loadArrayList();
		deviceAdapter = new BaseAdapter(){
	        @Override
	        public int getCount() {
	            return listImageItem.size();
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
	            ViewHolder holder;
	            // 优化,避免重复inflate，不用每次都调用 inflate
	            // ,而是用 convertView 保存已经 inflate
	            if(view != null){
	                holder = (ViewHolder) view.getTag();
	            }else{
	                view = LayoutInflater.from(AreaAddDevice.this).inflate(R.layout.item_device, null);// 加载布局
	                // 使用holder优化findviewbyId()
	                holder = new ViewHolder();
	                
	                holder.ivDevice = (ImageView) view.findViewById(R.id.deviceItemIconIv);
	                holder.tvNameMaster = (TextView) view.findViewById(R.id.deviceItemNameTv);
	                holder.tvOnline = (TextView) view.findViewById(R.id.deviceItemStateOneTv);
	                holder.tvArea = (TextView) view.findViewById(R.id.deviceItemAreaTv);
	                view.setTag(holder);
	            }
	            holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)listImageItem.get(position).get("icon")));
	            holder.tvNameMaster.setText(listImageItem.get(position).get("nameMaster").toString().trim());
	            holder.tvArea.setText(listImageItem.get(position).get("area").toString().trim());
	            holder.tvOnline.setText(listImageItem.get(position).get("online").toString().trim());
	            //判断设备是否在线，若不在线字体变红
	            String cStr = getResources().getString(R.string.notOnline);
	            // Offline rows store exactly this string in loadArrayList, while online rows store
	            // "", so only offline rows turn red.
	            if(cStr.equals(listImageItem.get(position).get("online").toString().trim())){
	            	holder.tvOnline.setTextColor(getResources().getColor(R.color.red));
	            }
	            return view;
	        }
		};
		lv.setAdapter(deviceAdapter);
	}
	
	//初始本地数据
	private void loadArrayList() {
		// Clearing first lets a broadcast rebuild the list repeatedly without duplicating rows.
		listImageItem.clear();
		//更新ListView数据
		for(int i=0; i<ArrayListLength.getDeviceListLength(); i++)
		{
			// Keeps only devices whose area equals iAreaId; every other device is skipped.
			if(iAreaId == MyArrayList.deviceList.get(i).getDeviceArea()){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", MyArrayList.deviceList.get(i).getDeviceId());
				map.put("devicetype", MyArrayList.deviceList.get(i).getDeviceType());
				map.put("pointCount", MyArrayList.deviceList.get(i).getDeviceNodes());
				map.put("icon", ToolClass.getDeviceIcon(
						MyArrayList.deviceList.get(i).getDeviceMode(),
						MyArrayList.deviceList.get(i).getDeviceType(),
						MyArrayList.deviceList.get(i).getDeviceIcon(),
						MyArrayList.deviceList.get(i).getDeviceNodes()
					));
				//名字以逗号分隔，取第一段作为主名称
				String[] strs = MyArrayList.deviceList.get(i).getDeviceName().split(",");
				
				// A name of "Lamp,Left" gives "Lamp"; an empty name or one starting with a comma
				// gives "" as the first piece, so a default name built from type and node count is
				// used instead.
				map.put("nameMaster", "".equals(strs[0])?
						ToolClass.getDeviceDefaultName(MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceNodes()):
							strs[0]);
				map.put("nameOne", "");
				map.put("nameTwo", "");
				map.put("nameThree", "");
				map.put("nameFour", "");
				// A positive online value leaves the status text empty; zero or less shows the
				// offline string.
				map.put("online", 
						MyArrayList.deviceList.get(i).getDeviceOnline()>0?
								"":
									getResources().getString(R.string.notOnline));
				map.put("area", ToolClass.getAreaName(MyArrayList.deviceList.get(i).getDeviceArea()));
				listImageItem.add(map);
			}	
		}
	}
	
	/**
	 * Changes the shared device list only while isDele is true, and stops at the first device with
	 * a matching id.
	 */
	private void UpDeviceListAreaId(int iDeviceId){
		for(int r=0; r<ArrayListLength.getDeviceListLength(); r++){
			if(iDeviceId == MyArrayList.deviceList.get(r).getDeviceId() && isDele){
				MyArrayList.deviceList.get(r).setDeviceArea(0);
				break;
			}
		}
	}
	
	/**
	 * 删除设备菜单对话框
	 */
	private void DeleteArea(final int id){
		// A new dialog is built on each tap; its layout is set after show() so the custom view
		// replaces the dialog's own content.
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		//菜单对话框接口实现，只保留删除和取消
		Button btRename = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		Button btLearnNormal = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		View btCancel = deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		View btDelete = deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu);
    	btDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDele stays true even if the user then cancels the confirmation, until the next
				// row tap or Result_Choice broadcast.
				confirmDeleteDialog(id);//弹出确认删除对话框
				isDele = true;//判断是否删除区域
				deleteDialog.dismiss();
			}
		});
	}
	/**
     * 确认删除对话框
     */
	private void confirmDeleteDialog(final int iDeviceIdTmp){
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		
		View btCancel = confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		
		View btEnter = confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete);
		btEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The waiting dialog stays up until a broadcast brings a non-empty Broadcast_Msg;
				// the local list is left unchanged here.
				SendWaiting.RunTime(AreaAddDevice.this);//显示等待对话框
				byte[] bytes = new byte[3];//第1字节固定为1，第2字节为设备ID
				bytes[0] = 1;
				// The cast keeps only the low 8 bits, so an id of 300 is sent as 44; the third
				// byte stays 0, the array's default.
				bytes[1] = (byte) iDeviceIdTmp;
				DataSend.hostManagement(false, (byte)0, (byte)2, bytes);
				confirmDialog.dismiss();
			}
		});
	}
	
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
    /**
     * Attached to each row view as its tag, so a recycled view reuses its four looked-up children.
     */
    private class ViewHolder {
    	ImageView ivDevice;
    	TextView tvNameMaster;
        TextView tvArea;
        TextView tvOnline;
    }
    
	private BroadcastAreaAddDevice ReceiverAreaAddDevice = null;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(ReceiverAreaAddDevice);//卸载广播
	}
	/**
	 * 接收刷新数据广播
	 */
	private class BroadcastAreaAddDevice extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Applies the removal to the shared list first, so the rebuild that follows no longer
			// includes the device.
			if(intent.getBooleanExtra("Broadcast_Add", false)){
				UpDeviceListAreaId(iDeviceId);
				loadArrayList();//刷新本地数据
				ToolClass.refreshBaseAdapter(deviceAdapter);//刷新适配器
			}
			// Checked after Broadcast_Add, so an intent that carries both flags still uses the old
			// isDele for its area update.
			if(intent.getBooleanExtra("Result_Choice", false))
				isDele = false;
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// Only a non-empty message ends the waiting dialog; a broadcast with no message leaves
			// it showing.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();/**结束强制等待**/
				Utils.showToast(AreaAddDevice.this, cMsg);
			}
		}
	}
}
