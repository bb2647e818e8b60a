/*
 * Shows the channels under one parent sysno and lets the user add, edit and delete them by sending
 * byte commands to the gateway through DataSend.hostManagement. onCreate reads the parent number,
 * wires the views and listeners, registers the receiver and then asks for the channel list.
 * Replies arrive only as broadcasts. A list reply copies MyArrayList.donwaySecurityChannelList
 * into listItem and shows it. An add, delete or update success reply asks for the list again, so
 * the screen always redraws from the gateway's data. isInit is shared by sendCommand and the
 * receiver; it marks that the adapter does not yet exist.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class DonwayChannelSet extends BaseActivity
{
	/**
	 * 频道添加、修改、删除成功，执行广播 
	 */
	public static final String DEVICE_SECURITY_CHANNEL_ACTION = "com.ka.action.DEVICE_SECURITY_CHANNEL_ACTION";
	/**
	 * Upper bound for a channel ID typed by the user; the ID goes out as a single byte, so 255 is
	 * the largest value that fits.
	 */
	private final int CHANNEL_NO_MAX = 255;	//频道值最大值
	
	/**
	 * While true, listItemAdapter is still null, so the first list reply must build the adapter
	 * rather than refresh it.
	 */
	private boolean isInit = true; 		// 判断是第一次初始化
	/**
	 * Sent as a single byte in the list and add commands, so the cast keeps only the low 8 bits,
	 * e.g. 300 is sent as 44.
	 */
	private int mFsysno = 0; 			// 上一级的sysno

	private LinearLayout layoutTheme = null; 		// 主题背景
	private Button btReturn = null; 				// 返回按钮
	private TextView tvTitle = null; 				// 标题
	private ListView lv = null; 					// 列表框
	private Button btAdd = null;					// 添加按钮
	private BaseAdapter listItemAdapter = null; 	// 列表适配器
	private AlertDialog setDialog = null; 			// 设置、添加菜单
	private AlertDialog deleteDialog = null; 		// 删除菜单
	private AlertDialog confirmDialog = null; 		// 验证删除菜单
	/**
	 * One map per channel row with keys sysno, fsysno, channelId, name and value; row positions in
	 * the ListView index straight into this list.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); // 列表值
	
	// 广播
	private BroadcastSecurityChannel ReceiverSecurityChannel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);
		// Falls back to 0 when the caller passes no "fsysno" extra.
		mFsysno = getIntent().getIntExtra("fsysno", 0x00);
		
		initControl();
		// Guarantees that the first list reply goes through listAdapter() and that sendCommand
		// shows the waiting indicator.
		isInit = true;
		initEvent();
		
		// The receiver is registered before the list request is sent, so the reply cannot arrive
		// with no receiver in place.
		ReceiverSecurityChannel = new BroadcastSecurityChannel();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DonwayChannelSet.DEVICE_SECURITY_CHANNEL_ACTION);
		registerReceiver(ReceiverSecurityChannel, filter);
		sendCommand();
	}

	private void initControl()
	{
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.monitorSecurity_Setting_Channel); // 设置标题
	}

	private void initEvent()
	{
		// 返回
		btReturn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// 添加
		btAdd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Position -1 is never read, because with isAddEdit true the dialog starts blank
				// and builds the add command without touching listItem.
				addEditDialog(-1, true);
			}
		});
		
		// 修改频道
		lv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				addEditDialog(position, false);
			}
		});
		
		// 删除频道
		lv.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// loadArrayList stored the sysno as an Integer. Returning true consumes the long
				// press, so the item click that opens the edit dialog does not also fire.
				int mSysno = (Integer) listItem.get(position).get("sysno");
				deleteListItem(mSysno);
				return true;
			}
		});
	}

	private void listAdapter()
	{
		// The list is filled before the adapter is attached, so the first getCount already sees
		// the current channels.
		loadArrayList();
		
		listItemAdapter =new BaseAdapter()
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ViewHolder holder;
				
				// A recycled row already carries its ViewHolder in its tag, which avoids repeating
				// the findViewById lookups.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(DonwayChannelSet.this).inflate(R.layout.item_security_set, null);
					holder = new ViewHolder();
					holder.tvNameTitle = (TextView) convertView.findViewById(R.id.Tv_TitleName_SecuritySetItem);
					holder.tvNameValue = (TextView) convertView.findViewById(R.id.Tv_ValueName_SecuritySetItem);
					holder.tvIdTitle = (TextView) convertView.findViewById(R.id.Tv_TitleId_SecuritySetItem);
					holder.tvIdValue = (TextView) convertView.findViewById(R.id.Tv_ValueId_SecuritySetItem);
					convertView.setTag(holder);
				}

				holder.tvNameTitle.setText(R.string.monitorSecurity_Operation_Channel_Name); 	// 名称
				holder.tvNameValue.setText(listItem.get(position).get("name").toString().trim());
				holder.tvIdTitle.setText(R.string.monitorSecurity_Operation_Channel_Id); 	// ID
				holder.tvIdValue.setText(listItem.get(position).get("value").toString().trim());

				return convertView;
			}
			
			@Override
			public long getItemId(int position)
			{
				// Item ID and item object are not used; the listeners read listItem by position
				// instead.
				return 0;
			}
			
			@Override
			public Object getItem(int position)
			{
				return null;
			}
			
			@Override
			public int getCount()
			{
				return listItem.size();
			}
		};
		
		lv.setAdapter(listItemAdapter);
	}
	
	/**
	 * 向队列赋值
	 */
	private void loadArrayList()
	{
		// Clearing first means channels the gateway no longer reports drop out of the list rather
		// than piling up.
		listItem.clear();
		for (int i = 0; i < ArrayListLength.getDonwaySecurityChannelListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sysno", MyArrayList.donwaySecurityChannelList.get(i).getSysno());
			map.put("fsysno", MyArrayList.donwaySecurityChannelList.get(i).getFsysno());
			map.put("channelId", MyArrayList.donwaySecurityChannelList.get(i).getChannelId());
			map.put("name", MyArrayList.donwaySecurityChannelList.get(i).getChannelName());
			map.put("value", MyArrayList.donwaySecurityChannelList.get(i).getChannelValue());
			listItem.add(map);
		}
	}
	
	/**
	 * 向网关发送命令，获取频道列表
	 */
	private void sendCommand() 
	{
		// The waiting indicator starts here only for the first load. Later refreshes follow a save
		// or delete, whose handlers have already started it.
		if (isInit) {
			SendWaiting.RunTime(this);
		}

		// 获取频道列表
		byte[] mByteData = { (byte) 0x20, (byte)mFsysno };
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x0B, mByteData);
	}

	/**
	 * Any text that is not an int, such as "12a" or a value too large for an int, becomes
	 * Integer.MAX_VALUE, so it fails the greater-than-255 check below.
	 */
	private int parseChannelId(String cId)
	{
		try {
			return Integer.parseInt(cId);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * 向网关 ，添加、修改 请求
	 * @param isAddEdit true:添加 false：修改 
	 */
	private void addEditDialog(final int position, boolean isAddEdit)
	{
		// Each call builds a new dialog and overwrites the field; the Cancel and Save listeners
		// dismiss through the field, which then points at this newest dialog.
		setDialog = new AlertDialog.Builder(this).create();
		setDialog.setCanceledOnTouchOutside(false);
		setDialog.show();
		setDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); // 弹出来的设置时让虚拟键盘获取焦点
		// The content view is set after show(), once the dialog window exists.
		setDialog.getWindow().setContentView(R.layout.menu_security_set_addedit);
		
		// 设置标题
		((TextView) setDialog.getWindow().findViewById(R.id.Tv_Title_SecuritySetItemMenu))
				.setText(R.string.monitorSecurity_Operation_Channel_AddEdit);
		// 名称
		((TextView) setDialog.getWindow().findViewById(R.id.Tv_TitleName_SecuritySetItemMenu))
				.setText(R.string.monitorSecurity_Operation_Channel_Name);
		final EditText etName = (EditText) setDialog.getWindow().findViewById(R.id.Et_ValueName_SecuritySetItemMenu);
		// Add starts with empty fields; edit pre-fills them from the tapped row.
		if (isAddEdit)
			etName.setText("");
		else
			etName.setText(listItem.get(position).get("name").toString());
		// ID
		((TextView) setDialog.getWindow().findViewById(R.id.Tv_TitleId_SecuritySetItemMenu))
				.setText(R.string.monitorSecurity_Operation_Channel_Id);
		final EditText etId = (EditText) setDialog.getWindow().findViewById(R.id.Et_ValueId_SecuritySetItemMenu);
		if (isAddEdit)
			etId.setText("");
		else
			etId.setText(listItem.get(position).get("value").toString());
		
		// 取消
		setDialog.getWindow().findViewById(R.id.Bt_Cancel_SecuritySetItemMenu).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				setDialog.dismiss();
			}
		});
		// 保存
		setDialog.getWindow().findViewById(R.id.Bt_Save_SecuritySetItemMenu).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				String cName = etName.getText().toString().trim();
				String cId = etId.getText().toString().trim();
				
				if ("".equals(cName)) {
					etName.setFocusable(true);
					Utils.showToast(DonwayChannelSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
					
				} else if ("".equals(cId)) {
					etId.setFocusable(true);
					Utils.showToast(DonwayChannelSet.this, getResources().getString(R.string.numberIsNotEmpty_Toast));
					
				} else if (parseChannelId(cId) > CHANNEL_NO_MAX) {
					etId.setText("");
					etId.setFocusable(true);
					Utils.showToast(DonwayChannelSet.this, getResources().getString(R.string.valueIsMaxNumber_Toast));
					
				} else {
					byte[] mByteData;
					// Cannot throw here, because parseChannelId already accepted the same text.
					int mValue = Integer.valueOf(cId);
					// The name is sent as raw bytes with a one-byte length in front, so a name's
					// length is its byte count, e.g. "Hall" gives 4.
					byte[] mByteName = cName.getBytes();
					
					SendWaiting.RunTime(DonwayChannelSet.this);
					
					if (isAddEdit) { // 添加频道
						// Add layout is 0x21, parent number, name length, name bytes, ID, which is
						// name length + 4. For example, "Hall" with ID 5 gives 8 bytes: 21,
						// fsysno, 04, H, a, l, l, 05.
						mByteData = new byte[mByteName.length + 3 + 1];
						int index = 0;
						mByteData[index++] = (byte) 0x21;
						mByteData[index++] = (byte) mFsysno;  // 上级编号
						mByteData[index++] = (byte) mByteName.length; // 名称长度
						System.arraycopy(mByteName, 0, mByteData, index, mByteName.length); // 名称
						index += mByteName.length;
						mByteData[index++] = (byte) mValue; // ID
					} else { // 修改频道

						int mSysno = (Integer) listItem.get(position).get("sysno");
						// Edit layout is 0x23, sysno low byte, sysno high byte, name length, name
						// bytes, ID, which is name length + 5.
						mByteData = new byte[mByteName.length + 3 + 2];
						int index = 0;
						mByteData[index++] = (byte) 0x23;
						// Sysno goes out low byte first, e.g. 0x0102 is sent as 02, 01.
						mByteData[index++] = (byte) (mSysno & 0xFF);// SYSNO
						mByteData[index++] = (byte) (mSysno >> 8);
						mByteData[index++] = (byte) mByteName.length; // 名称长度
						System.arraycopy(mByteName, 0, mByteData, index, mByteName.length); // 名称
						index += mByteName.length;
						mByteData[index++] = (byte) mValue; // ID
					}

					DataSend.hostManagement(false, (byte) 0x00, (byte) 0x0B, mByteData);

					// The dialog closes as soon as the command is sent. The list itself changes
					// only after the update or add broadcast triggers a fresh list request.
					setDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * 删除频道菜单
	 * @param mSysno sysNo值
	 */
	protected void deleteListItem(final int mSysno)
	{
		// Reuses a general device menu layout; the four buttons hidden below leave only Cancel and
		// Delete visible.
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);

		// 名称
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		// 组
		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		// 普通学习 
		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		// 强化学习
		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		// 取消
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		// 删除
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The confirmation dialog opens before this menu is dismissed; the mSysno captured
				// here is carried into it.
				confirmDeleteDialog(mSysno);
				deleteDialog.dismiss();
			}
		});
	}
	
	/**
	 * 确认删除频道
	 * @param mSysno sysNo值
	 */
	private void confirmDeleteDialog(final int mSysno) 
	{
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		// 取消
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		// 删除
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				SendWaiting.RunTime(DonwayChannelSet.this);

				// Three-byte delete command, with sysno low byte first, e.g. sysno 300 gives 0x22,
				// 0x2C, 0x01.
				byte[] mByteData = { (byte) 0x22, (byte) (mSysno & 0xFF), (byte) (mSysno >> 8) }; // SYSNO
				DataSend.hostManagement(false, (byte) 0x00, (byte) 0x0B, mByteData);

				confirmDialog.dismiss();
			}
		});
	}
	
	/**
	 * Kept in each row view's tag so a recycled row can be refilled without looking up its
	 * TextViews again.
	 */
	private class ViewHolder
	{
		TextView tvNameTitle;	//频道名title
		TextView tvNameValue;	//频道名值
		TextView tvIdTitle;		//频道ID title
		TextView tvIdValue;		//频道ID值
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		this.unregisterReceiver(ReceiverSecurityChannel);
	}
	
	/**
	 * 广播
	 */
	private class BroadcastSecurityChannel extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The first list reply builds and attaches the adapter. Later replies reload listItem
			// and refresh the adapter that already exists. Either way, the waiting indicator
			// started by sendCommand, Save or delete ends here.
			if (intent.getBooleanExtra("Broadcast_ChannelList", false)) { // 获取频道列表
				SendWaiting.waitOver();
				if (isInit) {
					listAdapter();
					isInit = false;
				} else {
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
			}

			// Each success flag triggers a new list request. Because isInit is false by now,
			// sendCommand starts no second indicator; the one from Save or delete runs until the
			// list reply arrives.
			if (intent.getBooleanExtra("Broadcast_ChannelAdd", false)) { // 频道添加成功
				sendCommand();
			}
			
			if (intent.getBooleanExtra("Broadcast_ChannelDelete", false)) { // 频道删除成功
				sendCommand();
			}
			
			if (intent.getBooleanExtra("Broadcast_ChannelUp", false)) {// 频道修改成功
				sendCommand();
			}

			// Checked independently of the flags above. Any non-empty message ends the waiting
			// indicator and is shown as a toast, which covers replies that carry no list.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(DonwayChannelSet.this, cMsg);
			}
		}
	}
}
