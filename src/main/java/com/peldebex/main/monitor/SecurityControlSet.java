/*
 * Shows and edits the security control points that belong to one parent entry, whose number
 * arrives as the "fsysno" intent extra. Every change goes to the host through
 * DataSend.hostManagement in group 11, and the first payload byte picks the operation: 0x10
 * fetches, 0x11 adds, 0x13 edits and 0x12 deletes. Replies arrive as
 * DEVICE_SECURITY_CONTROL_ACTION broadcasts. A list reply copies MyArrayList.securityControlLists
 * into listItem and builds or refreshes the adapter. An add, delete or update reply triggers a new
 * fetch, so the screen shows only what the host reports back. The isInit flag separates the first
 * fetch, which shows the waiting indicator and builds the adapter, from later fetches, which only
 * reload the rows.
 */
package com.peldebex.main.monitor;

import android.annotation.SuppressLint;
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
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class SecurityControlSet extends Activity
{
	public final static String DEVICE_SECURITY_CONTROL_ACTION = "com.ka.action.DEVICE_SECURITY_CONTROL_ACTION";// 设备安防控制
	/**
	 * The id is sent as a single byte, so 255 is the largest value the save check allows.
	 */
	private final int CONTROL_NO_MAX = 255;
	/**
	 * Stays true until the first list broadcast arrives. sendCommand reads it to decide whether to
	 * show the waiting indicator, and the receiver reads it to decide whether to build the adapter
	 * or refresh it.
	 */
	private boolean isInit = true;
	/**
	 * Parent number from the intent, 0 if absent. Payloads carry it as one byte, so only its low 8
	 * bits are sent (300 goes out as 44).
	 */
	private int mFsysno = 0;

	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lv = null;
	private Button btAdd = null;
	private BaseAdapter listItemAdapter = null;
	private AlertDialog setDialog = null;
	private AlertDialog deleteDialog = null;
	private AlertDialog confirmDialog = null;

	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	private BroadcastSecurityControl ReceiverSecurityControl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);

		// 实例化当前上下文
		InitGw.nowContext = this;
		// 实例化Activity集合类
		ExitApplication.getInstance().addActivity(this);
		// 获取传递过来的数据
		Intent intent = getIntent();
		mFsysno = intent.getIntExtra("fsysno", 0);

		initControl();
		// Set before sendCommand so the first fetch shows the waiting indicator.
		isInit = true;
		sendCommand();

		initEvent();
		// 注册广播
		ReceiverSecurityControl = new BroadcastSecurityControl();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_SECURITY_CONTROL_ACTION);
		// Registered here and unregistered in onDestroy, so replies are handled only while this
		// activity exists.
		registerReceiver(ReceiverSecurityControl, filter);
	}

	private void initControl()
	{
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);

		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.monitorSecurity_Setting_ControlPoint);
	}

	private void initEvent()
	{
		btReturn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		btAdd.setOnClickListener(new OnClickListener()
		{
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v)
			{
				addEditDialog(-1, true);// 弹出增加对话框
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener()
		{
			@SuppressLint("InflateParams")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position -1 in the add branch above is never read, because add mode skips every
				// listItem lookup.
				addEditDialog(position, false);// 弹出编辑对话框
			}
		});

		lv.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@SuppressLint("InflateParams")
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A long press only opens the menu. Nothing reaches the host until the delete is
				// confirmed in a second dialog.
				int mSysno = (int) listItem.get(position).get("sysno");
				deleteListItem(mSysno);
				return true;
			}
		});
	}

	/**
	 * Called only for the first list broadcast. Later updates reuse this adapter, which reads
	 * listItem directly, so reloading that list and notifying the adapter is enough to redraw.
	 */
	private void listAdapter()
	{
		loadArrayList();
		listItemAdapter = new BaseAdapter()
		{
			private ViewHolder vierHolder;

			@SuppressLint("InflateParams")
			@Override
			public View getView(final int position, View convertView, ViewGroup parent)
			{
				View view = convertView;
				// A recycled row already carries its ViewHolder as its tag. Only new rows are
				// inflated and get their four TextViews looked up.
				if (convertView != null)
				{
					vierHolder = (ViewHolder) view.getTag();
				}
				else
				{
					view = LayoutInflater.from(SecurityControlSet.this).inflate(R.layout.item_security_set, null);

					vierHolder = new ViewHolder();
					vierHolder.tvNameTitle = (TextView) view.findViewById(R.id.Tv_TitleName_SecuritySetItem);
					vierHolder.tvNameValue = (TextView) view.findViewById(R.id.Tv_ValueName_SecuritySetItem);
					vierHolder.tvIdTitle = (TextView) view.findViewById(R.id.Tv_TitleId_SecuritySetItem);
					vierHolder.tvIdValue = (TextView) view.findViewById(R.id.Tv_ValueId_SecuritySetItem);
					view.setTag(vierHolder);
				}
				
				vierHolder.tvNameTitle.setText(R.string.monitorSecurity_Operation_ControlPoint_Name);
				vierHolder.tvNameValue.setText(listItem.get(position).get("name").toString().trim());
				vierHolder.tvIdTitle.setText(R.string.monitorSecurity_Operation_ControlPoint_Id);
				vierHolder.tvIdValue.setText(listItem.get(position).get("value").toString().trim());

				return view;
			}

			@Override
			public long getItemId(int position)
			{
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

		// lv添加和绑定适配器
		lv.setAdapter(listItemAdapter);
	}

	private void loadArrayList()
	{
		listItem.clear();
		// The row count comes from ArrayListLength, not from listItem, and each row is a map keyed
		// by "sysno", "fsysno", "controlId", "name" and "value".
		for (int i = 0; i < ArrayListLength.getSecurityControlListsLength(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			// 添加一个安防控制列表项
			map.put("sysno", MyArrayList.securityControlLists.get(i).getSysno());
			map.put("fsysno", MyArrayList.securityControlLists.get(i).getFsysno());
			map.put("controlId", MyArrayList.securityControlLists.get(i).getControlId());
			map.put("name", MyArrayList.securityControlLists.get(i).getControlName());
			map.put("value", MyArrayList.securityControlLists.get(i).getControlValue());
			listItem.add(map);
		}

	}

	// 发送获取安防控制命令
	private void sendCommand()
	{
		if (isInit)
		{
			SendWaiting.RunTime(SecurityControlSet.this);
		}
		// The fetch passes true as the first argument, while add, edit and delete pass false. The
		// payload is two bytes: 0x10 and the parent number.
		DataSend.hostManagement(true, (byte) 0, (byte) 11, new byte[] { 0x10, (byte) mFsysno });
	}

	// 增加、编辑对话框设置
	@SuppressLint("InflateParams")
	private void addEditDialog(final int position, final boolean isAddEdit)
	{
		// A new dialog is built on every open and stored in setDialog, which the Cancel and Save
		// listeners dismiss.
		setDialog = new AlertDialog.Builder(SecurityControlSet.this).create();
		setDialog.setCanceledOnTouchOutside(false);
		setDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditTexts in this
		// custom AlertDialog content.
		setDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setDialog.getWindow().setContentView(R.layout.menu_security_set_addedit);
		
		((TextView) setDialog.getWindow().findViewById(R.id.Tv_Title_SecuritySetItemMenu)).setText(R.string.monitorSecurity_Operation_ControlPoint_AddEdit);
		((TextView) setDialog.getWindow().findViewById(R.id.Tv_TitleName_SecuritySetItemMenu)).setText(R.string.monitorSecurity_Operation_ControlPoint_Name);
		final EditText etName = (EditText) setDialog.getWindow().findViewById(R.id.Et_ValueName_SecuritySetItemMenu);
		if (isAddEdit)
		{
			etName.setText("");
		}
		else
		{
			etName.setText(listItem.get(position).get("name").toString());
		}
		((TextView) setDialog.getWindow().findViewById(R.id.Tv_TitleId_SecuritySetItemMenu)).setText(R.string.monitorSecurity_Operation_ControlPoint_Id);
		final EditText etId = (EditText) setDialog.getWindow().findViewById(R.id.Et_ValueId_SecuritySetItemMenu);
		if (isAddEdit)
		{
			etId.setText("");
		}
		else
		{
			etId.setText(listItem.get(position).get("value").toString());
		}

		setDialog.getWindow().findViewById(R.id.Bt_Cancel_SecuritySetItemMenu).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setDialog.dismiss();
			}
		});

		setDialog.getWindow().findViewById(R.id.Bt_Save_SecuritySetItemMenu).setOnClickListener(new OnClickListener()
		{
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v)
			{
				String cName = etName.getText().toString().trim();
				String cId = etId.getText().toString().trim();
				if ("".equals(cName))
				{
					etName.setFocusable(true);
					Utils.showToast(SecurityControlSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
				}
				else if ("".equals(cId))
				{
					etId.setFocusable(true);
					Utils.showToast(SecurityControlSet.this, getResources().getString(R.string.numberIsNotEmpty_Toast));
				}
				else if (!cId.matches("0*\\d{1,9}") || Integer.parseInt(cId) > CONTROL_NO_MAX)
				{
					etId.setText("");
					etId.setFocusable(true);
					Utils.showToast(SecurityControlSet.this, getResources().getString(R.string.valueIsMaxNumber_Toast));
				}
				else
				{
					int mValue = Integer.valueOf(cId);
					byte[] mByteData = null;
					// The name is encoded with the platform default charset. Its byte count, not
					// its character count, becomes the one-byte length prefix.
					byte[] mByteName = cName.getBytes();
					
					// The waiting indicator started here is ended by the list or message broadcast
					// that follows the host's reply.
					SendWaiting.RunTime(SecurityControlSet.this);
					int i = 0;
					if (isAddEdit)
					{
						// 增加
						mByteData = new byte[4 + mByteName.length];
						mByteData[i++] = 0x11;
						mByteData[i++] = (byte)mFsysno;
						mByteData[i++] = (byte)mByteName.length;
						System.arraycopy(mByteName, 0, mByteData, i, mByteName.length);
						i = i + mByteName.length;
						mByteData[i++] = (byte)mValue;
					}
					else
					{
						// 编辑
						int mSysno = (int) listItem.get(position).get("sysno");
						// Edit frame: 0x13, sysno as two bytes low first, name length, name bytes,
						// id byte. Sysno 300 is sent as 0x2C then 0x01.
						mByteData = new byte[5 + mByteName.length];
						mByteData[i++] = 0x13;
						mByteData[i++] = (byte) (mSysno & 0xff);
						mByteData[i++] = (byte) (mSysno >> 8);
						mByteData[i++] = (byte) mByteName.length;
						System.arraycopy(mByteName, 0, mByteData, i, mByteName.length);
						i = i + mByteName.length;
						mByteData[i++] = (byte)mValue;
					}
					// The dialog closes at once. The list changes only when the host's reply
					// broadcast triggers a new fetch.
					DataSend.hostManagement(false, (byte) 0, (byte) 11, mByteData);
					setDialog.dismiss();
				}
			}
		});

	}

	// 删除项目对话框
	@SuppressLint("InflateParams")
	protected void deleteListItem(final int mSysno)
	{
		deleteDialog = new AlertDialog.Builder(SecurityControlSet.this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		// Reuses the device menu layout and hides its rename, sort and learn buttons, leaving only
		// delete and cancel.
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);

		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);

		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				deleteDialog.dismiss();
			}
		});

		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the confirmation before closing this menu. The sysno is handed on, so the
				// list position is no longer needed.
				confirmDeleteDialog(mSysno);
				deleteDialog.dismiss();
			}
		});

	}

	@SuppressLint("InflateParams")
	private void confirmDeleteDialog(final int mSysno)
	{
		confirmDialog = new AlertDialog.Builder(SecurityControlSet.this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);

		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmDialog.dismiss();
			}
		});

		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SendWaiting.RunTime(SecurityControlSet.this);
				// Delete frame: 0x12 and the sysno as two bytes, low byte first.
				DataSend.hostManagement(false, (byte) 0, (byte) 11,
						new byte[] { 0x12, (byte) (mSysno & 0xff), (byte) (mSysno >> 8) });
				confirmDialog.dismiss();
			}
		});
	}

	/**
	 * Activity相关监听
	 */

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 解除注册动作广播监听器
		unregisterReceiver(ReceiverSecurityControl);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// 实例化当前Activity和上下文
		InitGw.nowContext = this;
	}

	/**
	 * 广播监听
	 */
	private class BroadcastSecurityControl extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Each flag is tested on its own, so one intent can trigger several of these branches.
			if (intent.getBooleanExtra("Broadcast_ControlList", false))
			{
				// Each list reply ends the waiting indicator. The first one creates the adapter,
				// and later ones reload listItem in place and refresh the adapter.
				SendWaiting.waitOver();
				if (isInit)
				{
					listAdapter();
					isInit = false;
				}
				else
				{
					loadArrayList();
					InitOther.refreshBaseAdapter(listItemAdapter);
				}
			}
			// Add, delete and update replies each start a fresh fetch. Because isInit is false by
			// then, no new waiting indicator is shown; the one from the save or delete is still
			// running.
			if (intent.getBooleanExtra("Broadcast_ControlAdd", false))
			{
				sendCommand();
			}
			if (intent.getBooleanExtra("Broadcast_ControlDelete", false))
			{
				sendCommand();
			}
			if (intent.getBooleanExtra("Broadcast_ControlUp", false))
			{
				sendCommand();
			}

			// Any non-empty message from the host ends the waiting indicator and is shown as a
			// toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg))
			{
				SendWaiting.waitOver();
				Utils.showToast(SecurityControlSet.this, cMsg);
			}
		}
	}

	/**
	 * ListItem控件提升类
	 */
	private class ViewHolder
	{
		/**
		 * Holds the four TextViews of one row, attached to the row with setTag so recycled rows
		 * skip findViewById.
		 */
		TextView tvNameTitle, tvNameValue, tvIdTitle, tvIdValue;
	}

}
