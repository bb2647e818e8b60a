/*
 * Shows the push-notification clients held in the shared MyArrayList.messagePushUserList and lets
 * the user rename a client, switch its push flag, or delete it. onCreate registers a receiver and
 * asks PushMessageManage for the list; replies come back as broadcasts on
 * PUSHCLIENTMANAGE_LIST_ACTION. On the first reply the receiver builds the adapter. On later
 * replies it reloads and refreshes that adapter. Update and delete replies trigger a new list
 * request. loadArrayList copies the shared list into clientListItem, and both the adapter and the
 * dialogs read rows from it by position.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.PushMessageManage;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

/*推送消息列表*/
public class PushClientManageList extends BaseActivity {
	/**
	 * Action the receiver filters on; broadcasts must carry exactly this action to reach this
	 * screen.
	 */
	public static final String PUSHCLIENTMANAGE_LIST_ACTION = "com.ka.action.PUSHCLIENTMANAGE_LIST_ACTION";

	/**
	 * Stays true until the first list reply arrives. While true, SendCommandGetList starts the
	 * waiting indicator and the receiver creates the adapter instead of refreshing it.
	 */
	private boolean isInit = true;// 是否是第一次请求列表
	
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private LinearLayout layoutLable = null;
	private TextView tvLableOne = null;
	private TextView tvLableTwo = null;
	private TextView tvLableThree = null;
	private ListView lv = null;
	private Button btAdd = null;

	/**
	 * One map per client with keys tokenId, clientName, clientMode and isPush. The same list
	 * instance is cleared and refilled, so the adapter built over this field always sees current
	 * contents.
	 */
	private ArrayList<HashMap<String, Object>> clientListItem = new ArrayList<HashMap<String, Object>>();
	private BroadcastPushClientManage ReceiverPushClientManage = null;
	/**
	 * Null until the first list reply; later replies refresh this same adapter.
	 */
	private BaseAdapter deviceListAdapter = null;

	private AlertDialog upDialog = null;
	private AlertDialog deleteDialog = null;
	private AlertDialog confirmDialog = null;

	/**
	 * Replaced by a new instance for every request sent.
	 */
	private PushMessageManage pmm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_list_title);
		ExitApplication.getInstance().addActivity(this);
		// initControl must run first because initEvent attaches listeners to the views it finds.
		initControl();
		initEvent();
		// The reply comes back as a broadcast, which the receiver registered below handles; it is
		// unregistered in onDestroy.
		// 注册广播
		ReceiverPushClientManage = new BroadcastPushClientManage();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PushClientManageList.PUSHCLIENTMANAGE_LIST_ACTION);
		registerReceiver(ReceiverPushClientManage, intentFilter);
		// The request goes out only after the receiver is registered, so the reply has somewhere
		// to land.
		SendCommandGetList();

	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddListTitle);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddListTitle);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddListTitle);
		lv = (ListView) findViewById(R.id.Lv_List_AddListTitle);
		btAdd = (Button) findViewById(R.id.Bt_Add_AddListTitle);
		layoutLable = (LinearLayout) findViewById(R.id.Layout_Lable_AddListTitle);
		tvLableOne = (TextView) findViewById(R.id.Tv_LableOne_AddListTitle);
		tvLableTwo = (TextView) findViewById(R.id.Tv_LableTwo_AddListTitle);
		tvLableThree = (TextView) findViewById(R.id.Tv_LableThree_AddListTitle);

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.noticeManageList_Backstage);
		// The add button is hidden; clients can only be edited or deleted here.
		btAdd.setVisibility(View.GONE);
		layoutLable.setVisibility(View.VISIBLE);
		tvLableOne.setVisibility(View.VISIBLE);
		tvLableTwo.setVisibility(View.VISIBLE);
		tvLableThree.setVisibility(View.VISIBLE);
		tvLableOne.setText(getResources().getString(R.string.deviceName_PushMessage_Backstage));
		tvLableTwo.setText(getResources().getString(R.string.isPush_PushMessage_Backstage));
		tvLableThree.setText(getResources().getString(R.string.platform_PushMessage_Backstage));
	}

	private void initEvent() {
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				upItem(position);
			}
		});

		lv.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's tokenId is the id used for deletion. Returning true consumes the long
				// press, so the edit dialog from the short click does not also open.
				deleteItem((clientListItem.get(position).get("tokenId")).toString().trim());
				return true;
			}
		});
	}

	// 加载数据
	@SuppressWarnings("unchecked")
	private void loadArrayList() {
		// Clearing first stops repeated loads from duplicating rows.
		clientListItem.clear();
		// Copies entries 0 to length-1 of the shared list into fresh maps, keeping the Integer
		// values of isPush and clientMode for later casts.
		for (int i = 0; i < ArrayListLength.getMessagePushUserListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tokenId", MyArrayList.messagePushUserList.get(i).getTokenId());
			map.put("clientName", MyArrayList.messagePushUserList.get(i).getClentName());
			map.put("clientMode", MyArrayList.messagePushUserList.get(i).getClentMode());
			map.put("isPush", MyArrayList.messagePushUserList.get(i).getIsPush());
			clientListItem.add(map);
		}
	}

	// 获取列表
	private void dataAdapter() {
		// Called only on the first list reply; later replies reuse the adapter created here.
		loadArrayList();
		deviceListAdapter = new BaseAdapter() {
			public View getView(int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder;
				// Recycled rows carry their ViewHolder in the tag, so findViewById runs only when
				// a row is first inflated.
				if (convertView != null) {
					// 最好判断一下convertView的类型，防止ClassCastException
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(PushClientManageList.this).inflate(R.layout.item_pushclientmanage, null);
					
					holder = new ViewHolder();
					// Views are bound by id: the client name goes into the Tv_TokenId view and the
					// platform into the Tv_ClientName view.
					holder.tvClientName = (TextView) convertView.findViewById(R.id.Tv_TokenId_PushClientManageItem);
					holder.tvClientIsPush = (TextView) convertView.findViewById(R.id.Tv_IsPush_PushClientManageItem);
					holder.tvClientMode = (TextView) convertView.findViewById(R.id.Tv_ClientName_PushClientManageItem);

					convertView.setTag(holder);
				}
				
				holder.tvClientName.setText((clientListItem.get(position).get("clientName")).toString().trim());
				// Both casts require the stored values to be Integer, otherwise a
				// ClassCastException is thrown.
				holder.tvClientIsPush.setText(getIsPushName(((Integer) clientListItem.get(position).get("isPush")).intValue()));
				holder.tvClientMode.setText(getPlatformName(((Integer) clientListItem.get(position).get("clientMode")).intValue()));
				return convertView;
			}

			// getItemId and getItem return 0 and null; every caller in this class reads rows
			// directly from clientListItem by position.
			public long getItemId(int position) {
				return 0;
			}

			public Object getItem(int position) {
				return null;
			}

			public int getCount() {
				return clientListItem.size();
			}
		};
		lv.setAdapter(deviceListAdapter);
	}

	private class ViewHolder {
		TextView tvClientName;
		TextView tvClientIsPush;
		TextView tvClientMode;
	}

	/**
	 * Code 1 gives "Android"; every other value, e.g. 0 or 2, gives "IOS".
	 */
	private String getPlatformName(int mPlatform) {
		String cResult;

		if (mPlatform == 1) {
			cResult = "Android";
		} else {
			cResult = "IOS";
		}

		return cResult;
	}

	/**
	 * 1 maps to the yes string; any other value maps to no.
	 */
	private String getIsPushName(int mIsPush) {
		String cResult;

		if (mIsPush == 1) {
			cResult = getResources().getString(R.string.yes);
		} else {
			cResult = getResources().getString(R.string.no);
		}

		return cResult;
	}

	/**
	 * mPoint is the clicked row's index into clientListItem, used both to prefill the dialog and
	 * to build the update.
	 */
	private void upItem(final int mPoint) {
		upDialog = (new AlertDialog.Builder(PushClientManageList.this)).create();
		upDialog.setCanceledOnTouchOutside(false);
		upDialog.show();
		upDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 允许弹窗中的输入框弹出软键盘
		// The custom layout is placed on the window after show(), and the lookups below find views
		// in that layout.
		upDialog.getWindow().setContentView(R.layout.menu_pushclientmanage);
		final EditText etDeviceName = (EditText) upDialog.getWindow().findViewById(R.id.Et_DeviceName_PushClientManageMenu);
		final CheckBox cbIsPush = (CheckBox) upDialog.getWindow().findViewById(R.id.Cb_IsPush_PushClientManageMenu);

		etDeviceName.setText(clientListItem.get(mPoint).get("clientName").toString().trim());
		cbIsPush.setChecked(((Integer) clientListItem.get(mPoint).get("isPush")).intValue() == 1);
		
		upDialog.getWindow().findViewById(R.id.Bt_Cancel_PushClientManageMenu)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						upDialog.dismiss();
					}
				});
		upDialog.getWindow().findViewById(R.id.Bt_Enter_PushClientManageMenu)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A blank or whitespace-only name shows a toast and leaves the dialog
						// open.
						if ("".equals(etDeviceName.getText().toString().trim())) {
							Utils.showToast(
									PushClientManageList.this,
									getResources().getString(R.string.NameIsNotEmpty_Toast));
						} else {
							pmm = new PushMessageManage(getApplicationContext());
							// Sends the tokenId, the trimmed new name, the push flag as 1 or 0 and
							// the unchanged clientMode. Nothing changes locally; the row updates
							// only after Broadcast_MsgPushUp causes a refetch.
							pmm.upClientId(
									clientListItem.get(mPoint).get("tokenId").toString().trim(),
									etDeviceName.getText().toString().trim(),
									cbIsPush.isChecked() ? 1 : 0,
									(Integer) clientListItem.get(mPoint).get("clientMode"));
							upDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Reuses the generic device menu layout, hiding the rename, sort and both learn buttons and
	 * keeping the delete and cancel buttons wired below.
	 */
	private void deleteItem(final String mClientId) {
		deleteDialog = (new AlertDialog.Builder(PushClientManageList.this)).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);

		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
					}
				});
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Delete opens a second confirmation dialog before anything is sent; this
						// menu closes either way.
						confirmDeleteDialog(mClientId);
						deleteDialog.dismiss();
					}
				});
	}

	private void confirmDeleteDialog(final String mClientId) {
		confirmDialog = (new AlertDialog.Builder(PushClientManageList.this)).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);

		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The waiting indicator started here ends in the receiver, when the
						// refetched list or a Broadcast_Msg text arrives.
						SendWaiting.RunTime(PushClientManageList.this);
						pmm = new PushMessageManage(getApplicationContext());
						pmm.deleteClientId(mClientId);
						confirmDialog.dismiss();
					}
				});
	}

	// 发送指令
	private void SendCommandGetList() {
		// Only the first request starts the indicator here; refetches after an update run without
		// a new one.
		if (isInit) {
			SendWaiting.RunTime(PushClientManageList.this);
		}
		pmm = new PushMessageManage(getApplicationContext());
		pmm.getPushMessageList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(ReceiverPushClientManage);
	}

	private class BroadcastPushClientManage extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// List, update and delete extras are acted on only while this activity is the running
			// one. The message toast below runs regardless.
			if (PushClientManageList.class.getName().equals(ToolClass.getRunningActivityName())) {
				if (intent.getBooleanExtra("Broadcast_MsgPushList", false)) {
					SendWaiting.waitOver();
					// The first reply builds the adapter; every later one reloads the same list
					// and refreshes it.
					if (isInit) {
						isInit = false;
						dataAdapter();
					} else {
						loadArrayList();
						ToolClass.refreshBaseAdapter(deviceListAdapter);
					}
				}

				// After an update or delete, the list is requested again instead of editing
				// clientListItem locally; the answer returns as Broadcast_MsgPushList.
				if (intent.getBooleanExtra("Broadcast_MsgPushUp", false)) {
					SendCommandGetList();
				}
						
				if (intent.getBooleanExtra("Broadcast_MsgPushDelete", false)) {
					SendCommandGetList();
				}
			}

			// Any non-empty text ends the waiting indicator and is shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(PushClientManageList.this, cMsg);
			}
		}
	}
}
