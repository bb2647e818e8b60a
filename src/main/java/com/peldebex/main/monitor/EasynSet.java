/*
 * Shows the cameras or accounts stored in the shared MyArrayList.cameraList, filtered by the
 * "cameraMode" intent extra, and lets the user add, edit, reorder or delete them. onCreate
 * registers a receiver and then sends a host-management query. The list is built only when a
 * broadcast flagged "Broadcast_CameraList" arrives: the first one creates the adapter, and later
 * ones reload rows into it. Sort and delete requests go to the host, and the "Broadcast_Sort",
 * "Broadcast_Delete" and "Broadcast_Up" flags each send the query again, so changes appear once
 * the next list broadcast arrives. The isInit flag decides whether a query shows the waiting
 * indicator and whether the adapter still has to be created.
 */
package com.peldebex.main.monitor;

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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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

public class EasynSet extends BaseActivity{
	/**
	 * Action the receiver is registered for; the extras read in onReceive come from broadcasts
	 * sent with it.
	 */
	public static final String DEVICE_VEDIO_SET_ACTION="com.ka.action.DEVICE_VEDIO_SET_ACTION";
	/**
	 * Stays true until the first list broadcast creates the adapter; while true, SendCommand also
	 * shows the waiting indicator.
	 */
	private boolean isInit=true;
	
	/**
	 * Selects which entries of the shared list are shown; for values other than 0 or 1 the title
	 * and add button keep their layout text.
	 */
	private int mCameraMode=0;  //ca(摄像机列表):0 、人员组(账号列表):1
	
	private LinearLayout layoutTheme=null;
	private Button btHome=null;
	private TextView tvTitle=null;
	private ListView lv=null;
	private Button btAdd=null;
	/**
	 * Created only by dataAdapter on the first list broadcast, so it is null until then.
	 */
	private BaseAdapter listItemAdapter=null;
	
	private AlertDialog setDialog=null;
	private AlertDialog upSortDialog=null;
	private AlertDialog confirmDialog=null;
	
	/**
	 * One map per shown entry, keyed by the names that the item click handler and getView read
	 * back.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem =new ArrayList<HashMap<String,Object>>();
	private ArrayAdapter<String> adapterSort=null;
	/**
	 * Labels "1" to "n" for the sort spinner, where n is the length of the whole camera list,
	 * counting both modes.
	 */
	private String[] arrSort=null;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastVedioSet ReceiverVedioSet=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);
		
		// Falls back to 0, the camera list, when the extra is absent.
		this.mCameraMode=getIntent().getIntExtra("cameraMode", 0);
		
		initControl();
		// Must be true before SendCommand so that the first query shows the waiting indicator and
		// the first list broadcast builds the adapter.
		isInit=true;
		initEvent();
		
		ReceiverVedioSet=new BroadcastVedioSet();
		IntentFilter ifFilter=new IntentFilter();
		ifFilter.addAction(DEVICE_VEDIO_SET_ACTION);
		// The receiver is registered before the query is sent, so a reply cannot arrive while no
		// receiver is registered.
		registerReceiver(ReceiverVedioSet, ifFilter);
		SendCommand();
	}

	private void initControl(){
		layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_AddDevice);
		
		btHome=(Button) findViewById(R.id.Bt_Return_AddDevice);
		tvTitle=(TextView)findViewById(R.id.Tv_Title_AddDevice);
		
		lv=(ListView) findViewById(R.id.Lv_list_AddDevice);
		btAdd=(Button) findViewById(R.id.Bt_Add_AddDevice);
		
		//初始化风格
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		
		//初始化按钮
		btHome.setBackgroundResource(R.drawable.bt_return_bg);
		
		//抬头设置
		if(mCameraMode==0){
			tvTitle.setText(R.string.my_Cameras);
			btAdd.setText(getResources().getString(R.string.add_IpCamera));
		}else if(mCameraMode==1){
			tvTitle.setText(R.string.my_Account);
			btAdd.setText(getResources().getString(R.string.add_Account));
		}
	}
	
	private void initEvent(){
		//返回
		btHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		//添加
		btAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Add mode: isAddEdit is true, the text fields are empty and no sysno is passed.
				startActivity(new Intent(EasynSet.this, EasynEdit.class)
				.putExtra("isAddEdit", true)
				.putExtra("mode", mCameraMode)
				.putExtra("uid", "")
				.putExtra("name", "")
				.putExtra("user", "")
				.putExtra("pwd", ""));
			}
		});
		//表内点击
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes listImageItem directly because getCount returns its size;
				// the values are copied into finals for the dialog listeners.
				final int iSysno=(Integer) listImageItem.get(position).get("sysno");
				final String strSort=listImageItem.get(position).get("sort").toString();
				
				final int iMode=(Integer) listImageItem.get(position).get("mode");
				final String strUid=listImageItem.get(position).get("uid").toString();
				final String strName=listImageItem.get(position).get("name").toString();
				final String strUser=listImageItem.get(position).get("user").toString();
				final String strPwd=listImageItem.get(position).get("pwd").toString();
				
				// A new dialog is built on each click, and the field always points to the latest
				// one.
				setDialog=new AlertDialog.Builder(EasynSet.this).create();
				setDialog.setCanceledOnTouchOutside(false);
				setDialog.show();
				setDialog.getWindow().setContentView(R.layout.menu_device_set);
				
				//隐藏部分按钮
				setDialog.getWindow().findViewById(R.id.Bt_Rename_DeviceSetMenu).setVisibility(View.GONE);
				setDialog.getWindow().findViewById(R.id.Bt_ChangeIcon_DeviceSetMenu).setVisibility(View.GONE);
				setDialog.getWindow().findViewById(R.id.Bt_RemoteCommand_DeviceSetMenu).setVisibility(View.GONE);
				setDialog.getWindow().findViewById(R.id.Bt_OperationLog_DeviceSetMenu).setVisibility(View.GONE);
				
				//修改
				Button btEdit=(Button)setDialog.getWindow().findViewById(R.id.Bt_set_DeviceSetMenu);
				btEdit.setText(R.string.editBt);
				btEdit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(EasynSet.this, EasynEdit.class)
						.putExtra("isAddEdit", false)
						.putExtra("sysno", iSysno)
						.putExtra("mode", iMode)
						.putExtra("uid", strUid)
						.putExtra("name", strName)
						.putExtra("user", strUser)
						.putExtra("pwd", strPwd));
						setDialog.dismiss();
					}
				});
				//排序
				Button btSort=(Button)setDialog.getWindow().findViewById(R.id.Bt_FindDevice_DeviceSetMenu);
				btSort.setText(R.string.sortBt);
				btSort.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The current sort string is passed so the spinner opens on the entry's
						// present position.
						UpVedioSort(iSysno, strSort);
						setDialog.dismiss();
					}
				});
				//删除
				Button btDelete=(Button)setDialog.getWindow().findViewById(R.id.Bt_delete_DeviceSetMenu);
				btDelete.setText(R.string.deleBt);
				btDelete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Deletion is sent only after the user accepts the confirmation dialog.
						confirmDeleteDialog(iSysno);
						setDialog.dismiss();
					}
				});
				
				//取消
				setDialog.getWindow().findViewById(R.id.Bt_cancel_DeviceSetMenu).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setDialog.dismiss();
					}
				});
			}
		});
		
	}

	/**
	 * Rebuilds the rows from the shared list in list order, keeping only entries whose mode equals
	 * mCameraMode. For example, modes [0,1,0] in mode 0 give two rows, taken from indexes 0 and 2.
	 */
	private void loadArrayList(){
		// Cleared first so that repeated list broadcasts do not duplicate rows.
		listImageItem.clear();
		for(int i=0;i<ArrayListLength.getCameraListLength();i++){
			if(mCameraMode==MyArrayList.cameraList.get(i).getCameraMode()){
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("sysno", MyArrayList.cameraList.get(i).getSysNo());
				map.put("port1", MyArrayList.cameraList.get(i).getPort1());
				map.put("port2", MyArrayList.cameraList.get(i).getPort2());
				map.put("areaId", MyArrayList.cameraList.get(i).getAreaId());
				map.put("mode", MyArrayList.cameraList.get(i).getCameraMode());
				map.put("sort", MyArrayList.cameraList.get(i).getSort());
				
				map.put("uid", MyArrayList.cameraList.get(i).getUid());
				map.put("name", MyArrayList.cameraList.get(i).getCameraName());
				map.put("user", MyArrayList.cameraList.get(i).getUser());
				map.put("pwd", MyArrayList.cameraList.get(i).getPwd());
				
				// The row icon depends only on the mode.
				if(mCameraMode==0){
					map.put("icon", R.drawable.camera_device);
				}else if(mCameraMode==1){
					map.put("icon", R.drawable.camera_user);
				}
				
				listImageItem.add(map);
			}
		}
	}
	
	/**
	 * Called once, on the first list broadcast; later refreshes use loadArrayList and
	 * refreshBaseAdapter on this same adapter.
	 */
	private void dataAdapter(){
		loadArrayList();
		
		listItemAdapter=new BaseAdapter() {
			public View getView(int position, View convertView, ViewGroup parent) {
				View itemView = convertView;
				ViewHolder mHolder = null;
				// Recycled rows carry their view lookups in the tag, so findViewById runs only for
				// newly inflated rows.
				if (convertView != null) {
					mHolder = (ViewHolder) itemView.getTag();
				}else{
					itemView = LayoutInflater.from(EasynSet.this).inflate(R.layout.item_vedio, null);
					mHolder = new ViewHolder();
					
					mHolder.ivVedio=(ImageView)itemView.findViewById(R.id.Iv_VedioItem);
					mHolder.tvName=(TextView) itemView.findViewById(R.id.Tv_Value_Name_VedioItem);
					mHolder.tvUid=(TextView) itemView.findViewById(R.id.Tv_Value_Uid_VedioItem);
					mHolder.tvUidLable=(TextView) itemView.findViewById(R.id.Tv_Text_Uid_VedioItem);
					
					itemView.setTag(mHolder);
				}
				
				//显示图标
				mHolder.ivVedio.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("icon")));
				//显示名字
				mHolder.tvName.setText(listImageItem.get(position).get("name").toString());
				//显示uid号
				mHolder.tvUid.setText(listImageItem.get(position).get("uid").toString());
				//显示两个uid字样
				if(mCameraMode==0){
					mHolder.tvUidLable.setText(getResources().getString(R.string.uid_IpCamera));
				}else if(mCameraMode==1){
					mHolder.tvUidLable.setText(getResources().getString(R.string.user_IpCamera));
				}
				
				return itemView;
			}
			
			// getItemId and getItem return fixed values; the item click handler reads
			// listImageItem by position instead.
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
		lv.setAdapter(listItemAdapter);
	}
	
	/**
	 * The waiting indicator is shown only before the first list arrives; refreshes requested by
	 * the receiver afterwards run without it.
	 */
	private void SendCommand(){
		if(isInit)SendWaiting.RunTime(EasynSet.this);
		DataSend.hostManagement(true, (byte) 0, (byte) 10, new byte[1]);
	}
	
	/**
	 * The spinner offers the positions 1 to n over the whole camera list, so with 3 stored entries
	 * the choices are "1", "2" and "3".
	 */
	private void UpVedioSort(final int iSysId,String cSort){
		arrSort=new String[ArrayListLength.getCameraListLength()];
		for(int i=0;i<ArrayListLength.getCameraListLength();i++){
			arrSort[i]=String.valueOf(i+1);
		}
		
		adapterSort=new ArrayAdapter<String>(EasynSet.this,android.R.layout.simple_spinner_item,arrSort);
		adapterSort.setDropDownViewResource(R.layout.item_edit_spinner);
		
		upSortDialog=new AlertDialog.Builder(EasynSet.this).create();
		upSortDialog.setCanceledOnTouchOutside(false);
		upSortDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take input-method focus.
		upSortDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		upSortDialog.getWindow().setContentView(R.layout.menu_edit_spinner);
		
		TextView tv=(TextView) upSortDialog.getWindow().findViewById(R.id.Tv_title_editsort);
		tv.setText(R.string.sortEdit);
		
		final Spinner sp_sort=(Spinner) upSortDialog.getWindow().findViewById(R.id.Sp_editsort);
		sp_sort.setAdapter(adapterSort);
		// Preselects the label equal to the entry's current sort value.
		sp_sort.setSelection(adapterSort.getPosition(cSort), true);
		
		upSortDialog.getWindow().findViewById(R.id.Bt_Cancel_editsort).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				upSortDialog.dismiss();
			}
		});
		upSortDialog.getWindow().findViewById(R.id.Bt_Enter_editsort).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The labels are positions starting at 1, so the parsed value is at least 1.
				int iSortNumber=Integer.parseInt(sp_sort.getSelectedItem().toString());
				
				if(iSortNumber>0){
					SendWaiting.RunTime(EasynSet.this);
					// The payload is 4, the sysno and the new position, each cast to a byte, so
					// only the low 8 bits of each value are sent.
					DataSend.hostManagement(false, (byte) 0, (byte) 10, new byte[]{4,(byte) iSysId,(byte) iSortNumber});
					upSortDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * On confirm, the payload sent is 2 followed by the sysno cast to a byte.
	 */
	private void confirmDeleteDialog(final int iSysno){
		confirmDialog=new AlertDialog.Builder(EasynSet.this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		
		//取消
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		//确定
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SendWaiting.RunTime(EasynSet.this);
				DataSend.hostManagement(false, (byte) 0, (byte) 10, new byte[]{2,(byte) iSysno});
				confirmDialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registration in onCreate.
		unregisterReceiver(ReceiverVedioSet);
	}
	
	private class BroadcastVedioSet extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each flag is checked on its own, so a single intent can trigger several of these
			// branches.
			if(intent.getBooleanExtra("Broadcast_CameraList", false)){
				SendWaiting.waitOver();
				if(isInit){
					dataAdapter();
					isInit=false;
				}else{
					loadArrayList();
					// The adapter already exists here, so only the rows are reloaded and the view
					// is refreshed.
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
			}
			
			// After a sort, delete or "Broadcast_Up" result, the list is queried again so the rows
			// match the host.
			if(intent.getBooleanExtra("Broadcast_Sort", false)){
				SendCommand();
			}
			if(intent.getBooleanExtra("Broadcast_Delete", false)){
				SendCommand();
			}
			if(intent.getBooleanExtra("Broadcast_Up", false)){
				SendCommand();
			}
			
			// Any non-empty message closes the waiting indicator and is shown as a toast,
			// including replies that carry no list.
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(EasynSet.this, cMsg);
			}
		}
	}
	
	/**
	 * Holds one row's views in its tag so that recycled rows skip the lookups.
	 */
	private class ViewHolder{
		ImageView ivVedio;
		TextView tvName;
		TextView tvUid;
		TextView tvUidLable;
	}
}
