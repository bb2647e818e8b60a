/*
 * Shows the keys of one infrared remote as a grid of buttons and lets the user add, rename,
 * reorder, delete, learn or code them, import keys from a template, the host or local storage, and
 * export them to a local SQLite database. Each edit is packed into a byte command and sent with
 * DataSend.hostManagement or DataSend.deviceManagement, usually behind a waiting layer from
 * SendWaiting. The grid is rebuilt only from the shared MyArrayList.irRcBtLists. Replies arrive as
 * broadcasts on DEVICE_REMOTE_BT_LIST_SET_ACTION: most of them trigger a new key-list request
 * through SendCommand, and when a list arrives the grid is rebuilt and refreshed. isInit decides
 * whether that list creates the adapter or only refreshes it. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.peldebex.main.device.electrical;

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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;
import com.peldebex.tools.other.Hex;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.sqlLite.LocalRemoteSqlLite;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity for one remote's key list; the remote is fixed by the intent extras read in onCreate
 * and does not change while the page is open.
 */
public class DeviceRemoteKeySet extends Activity
{
	// 本页Action
	public static final String DEVICE_REMOTE_BT_LIST_SET_ACTION="com.ka.action.DEVICE_REMOTE_BT_LIST_SET_ACTION";

	/**
	 * Set to true in onCreate and to false by the first Broadcast_List. After that, SendCommand no
	 * longer shows a waiting layer and list replies refresh the existing adapter instead of
	 * creating a new one.
	 */
	private boolean isInit=true;	// 用于判断是否是进入本页面,如果是则第一次刷新显示,否则只是刷新数据列表
	private int iIrtransId=0;		// 模块ID
	private int remoteId=0;			// 遥控器ID
	private String nameRemote="";	// 遥控器名称
	/**
	 * Read from the "deviceNodes" extra. When it equals 2, keySetDialog hides normal learning and
	 * turns the second learn button into a code-entry button.
	 */
	private int mDeviceNodes=0;

	/**
	 * Set by a Broadcast_RemoteCopy reply. The next list reply clears it and sends a refresh
	 * broadcast to the remote list page.
	 */
	private boolean isReDownRemoteList=false;
	/**
	 * The following four fields describe the key last tapped in the grid. getView's click listener
	 * fills them, and the rename, sort, code and learn commands read them later, so they stay
	 * valid only until another key is tapped.
	 */
	private int remoteKeySysnoId=0;
	private int remoteKeyId=0;
	private String remoteKeyName="";
	private String remoteKeySort="";
	/**
	 * Scratch buffer of 500 bytes used while a template's key names are packed. Each template
	 * handler allocates it, copies the used part out and sets it back to null.
	 */
	private byte[] remoteKeyData=null;

	private LinearLayout layoutTheme=null;
	private Button btReturn=null;
	private TextView tvTitle=null;
	private GridView gvList=null;
	private Button btImport=null;
	private Button btExport=null;
	private Button btAdd=null;

	private TextView tvTitle_ReName=null;
	private EditText etName_ReName=null;

	/**
	 * Each dialog field is replaced by a new AlertDialog every time its menu is opened; the field
	 * only lets the dialog's own buttons dismiss it.
	 */
	private AlertDialog reNameDialog=null;
	private AlertDialog sortDialog=null;
	private AlertDialog setDialog=null;
	private AlertDialog confirmDialog=null;

	private AlertDialog importDialog=null;
	private AlertDialog exportDialog=null;
	private AlertDialog templateDialog=null;
	private AlertDialog codeDialog=null;

	/**
	 * Used only by exportRemote, which opens the database on each export.
	 */
	private LocalRemoteSqlLite localRemoteSqlLite=new LocalRemoteSqlLite();

	/**
	 * Spinner labels "1" to n for the n keys, rebuilt each time upAreaSort opens.
	 */
	private String[] arrSort=null;
	private ArrayAdapter<String> adapterSort=null;

	/**
	 * One map per key, rebuilt from MyArrayList.irRcBtLists by loadArrayList. getView and the
	 * click handler read its "keyName", "learn", "sort" and "code" entries.
	 */
	private ArrayList<HashMap<String, Object>> remoteListItem=new ArrayList<HashMap<String, Object>>();
	/**
	 * Created once by loadAdapter on the first list reply. Later replies only refresh it through
	 * InitOther.refreshBaseAdapter.
	 */
	private BaseAdapter listItemAdapter=null;

	/**
	 * 通用型
	 */
	private int[] tvRemote=new int[] {
		R.string.power_RemoteTemplate,
		R.string.screen_RemoteTemplate,
		R.string.volumeMute_RemoteTemplate,
		R.string.oneDigital,
		R.string.twoDigital,
		R.string.threeDigital,
		R.string.fourDigital,
		R.string.fiveDigital,
		R.string.sixDigital,
		R.string.sevenDigital,
		R.string.eightDigital,
		R.string.nineDigital,
		R.string.backBt,
		R.string.zeroDigital,
		R.string.menu_RemoteTemplate,
		R.string.setting,
		R.string.top_Key,
		R.string.previousPage_PlayKey,
		R.string.left_Key,
		R.string.okBt,
		R.string.right_Key,
		R.string.inputSelection_RemoteTemplate,
		R.string.bottom_Key,
		R.string.nextPage_PlayKey,
		R.string.volumeUp_RemoteTemplate,
		R.string.volumeDown_RemoteTemplate,
		R.string.play_PlayKey,
		R.string.pause_PlayKey,
		R.string.stop_PlayKey,
		R.string.forward_PlayKey,
		R.string.back_PlayKey,
		R.string.previousSong_PlayKey,
		R.string.nextSong_PlayKey,
		R.string.channelUp_RemoteTemplate,
		R.string.channelDown_RemoteTemplate,
		R.string.sleep_RemoteTemplate
	};
	/**
	 * DVD型
	 */
	private int[] dvdRemote=new int[] {
		R.string.power_RemoteTemplate,
		R.string.volumeMute_RemoteTemplate,
		R.string.inout_PlayKey,
		R.string.oneDigital,
		R.string.twoDigital,
		R.string.threeDigital,
		R.string.fourDigital,
		R.string.fiveDigital,
		R.string.sixDigital,
		R.string.sevenDigital,
		R.string.eightDigital,
		R.string.nineDigital,
		R.string.voiceSwitch_RemoteTemplate,
		R.string.zeroDigital,
		R.string.menu_RemoteTemplate,
		R.string.option_RemoteTemplate,
		R.string.top_Key,
		R.string.previousPage_PlayKey,
		R.string.left_Key,
		R.string.okBt,
		R.string.right_Key,
		R.string.subtitleSwitch_RemoteTemplate,
		R.string.bottom_Key,
		R.string.nextPage_PlayKey,
		R.string.volumeUp_RemoteTemplate,
		R.string.volumeDown_RemoteTemplate,
		R.string.play_PlayKey,
		R.string.pause_PlayKey,
		R.string.stop_PlayKey,
		R.string.forward_PlayKey,
		R.string.back_PlayKey,
		R.string.previousSong_PlayKey,
		R.string.nextSong_PlayKey,
		R.string.display_RemoteTemplate,
		R.string.mainMenu_RemoteTemplate
	};
	/**
	 * KTV型
	 */
	private int[] ktvRemote=new int[] {
		R.string.power_RemoteTemplate,
		R.string.volumeMute_RemoteTemplate,
		R.string.subtitle_RemoteTemplate,
		R.string.oneDigital,
		R.string.twoDigital,
		R.string.threeDigital,
		R.string.fourDigital,
		R.string.fiveDigital,
		R.string.sixDigital,
		R.string.sevenDigital,
		R.string.eightDigital,
		R.string.nineDigital,
		R.string.modify_RemoteTemplate,
		R.string.zeroDigital,
		R.string.Scene_ModulePage_Import,
		R.string.option_RemoteTemplate,
		R.string.top_Key,
		R.string.previousPage_PlayKey,
		R.string.left_Key,
		R.string.okBt,
		R.string.right_Key,
		R.string.microphoneVolumeUp_RemoteTemplate,
		R.string.bottom_Key,
		R.string.nextPage_PlayKey,
		R.string.microphoneVolumeDown_RemoteTemplate,
		R.string.play_PlayKey,
		R.string.male_Tone,
		R.string.female_Tone,
		R.string.original_Tone,
		R.string.findSongs_RemoteTemplate,
		R.string.findASinger_RemoteTemplate,
		R.string.homeDirectory_RemoteTemplate,
		R.string.risingTone_RemoteTemplate,
		R.string.fallingTone_RemoteTemplate,
		R.string.deleteSongs_RemoteTemplate,
		R.string.return_Tone,
		R.string.pause_PlayKey,
		R.string.InsertSong_RemoteTemplate,
		R.string.nextPage_RemoteTemplate,
		R.string.start,
		R.string.continuity_RemoteTemplate,
		R.string.speedUp_RemoteTemplate,
		R.string.speedDown_RemoteTemplate,
		R.string.volumeUp_RemoteTemplate,
		R.string.volumeDown_RemoteTemplate
	};
	/*
	 * 功放型和麦功型
	 */
	private String[] paRemote=null;
	/**
	 * The amplifier, microphone-amplifier and projector lists hold ready strings, some of them
	 * literal labels or empty names, rather than resource ids. Each one is filled inside its
	 * template click handler, where getResources is usable, and set back to null after packing.
	 */
	private String[] micPaRemote=null;
	/**
	 * 空调型
	 */
	private int[] acRemote=new int[] {
		R.string.open,
		R.string.close,
		R.string.dehumidification_RemoteTemplate,
		R.string.airSupply_RemoteTemplate
	};
	/**
	 * 机顶盒型
	 */
	private int[] tvBoxRemote=new int[] {
		R.string.power_RemoteTemplate,
		R.string.setting,
		R.string.volumeMute_RemoteTemplate,
		R.string.oneDigital,
		R.string.twoDigital,
		R.string.threeDigital,
		R.string.fourDigital,
		R.string.fiveDigital,
		R.string.sixDigital,
		R.string.sevenDigital,
		R.string.eightDigital,
		R.string.nineDigital,
		R.string.scanning_RemoteTemplate,
		R.string.zeroDigital,
		R.string.backBt,
		R.string.menu_RemoteTemplate,
		R.string.channelUp_RemoteTemplate,
		R.string.leave_RemoteTemplate,
		R.string.volumeDown_RemoteTemplate,
		R.string.okBt,
		R.string.volumeUp_RemoteTemplate,
		R.string.programTable_RemoteTemplate,
		R.string.channelDown_RemoteTemplate,
		R.string.channelTable_RemoteTemplate
	};
	/**
	 * 投影机型
	 */
	private String[] projectorRemote=null;

	/**
	 * Reads the irtrans id, remote id, remote name and device-node value from the launching
	 * intent; a missing int extra falls back to 0. It then builds the views and requests the key
	 * list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_remote_key);
		// Stores this activity in the static InitGw.nowContext and registers it with
		// ExitApplication, both shared with other screens.
		InitGw.nowContext=this;
		ExitApplication.getInstance().addActivity(this);

		Intent intent_set=getIntent();
		iIrtransId=intent_set.getIntExtra("irtransId", 0);
		remoteId=intent_set.getIntExtra("remoteId", 0);
		nameRemote=intent_set.getStringExtra("nameRemote");
		mDeviceNodes=intent_set.getIntExtra("deviceNodes", 0);

		// The views must exist before initEvent attaches listeners and before the first list reply
		// calls loadAdapter, which uses gvList.
		initControl();
		isInit=true;
		// Because isInit is true, this request shows the waiting layer. The Broadcast_List reply
		// then closes it and builds the grid.
		SendCommand();
		initEvent();

		// The receiver stays registered for the life of the activity; onDestroy unregisters it.
		ReceiverKey=new BroadcastRemoteListSet();
		IntentFilter filter=new IntentFilter();
		filter.addAction(DEVICE_REMOTE_BT_LIST_SET_ACTION);
		registerReceiver(ReceiverKey, filter);
	}

	/**
	 * Looks up the page's views and applies the theme background and the remote's name as the
	 * title.
	 */
	private void initControl()
	{
		layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_DeviceRemoteKey);
		btReturn=(Button)findViewById(R.id.Bt_Return_RemoteKey);
		tvTitle=(TextView)findViewById(R.id.Tv_Title_Remotekey);
		gvList=(GridView)findViewById(R.id.Gv_List_Remotekey);
		btImport=(Button)findViewById(R.id.Bt_Import_Remotekey);
		btExport=(Button)findViewById(R.id.Bt_Export_Remotekey);
		btAdd=(Button)findViewById(R.id.Bt_Add_Remotekey);

		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(nameRemote);
	}

	/**
	 * Wires the import, export, add and return buttons; every server round trip ends in the
	 * broadcast receiver.
	 */
	private void initEvent()
	{
		btImport.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Import is refused while the remote still has any key, so an import always starts
				// from an empty key list.
				if(ArrayListLength.getIrRcBtListsLength()>0)
				{
					Utils.showToast(DeviceRemoteKeySet.this, getResources().getString(R.string.clearAllKey_Toast));
				}
				else
				{
					importRemote();
				}
			}
		});
		btExport.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Export needs at least one key, because it copies the current key list into local
				// storage.
				if(ArrayListLength.getIrRcBtListsLength()<1)
				{
					Utils.showToast(DeviceRemoteKeySet.this, getResources().getString(R.string.noKeyExport_Toast));
				}
				else
				{
					exportRemote();
				}
			}
		});
		// 自定义新增按钮层事件
		btAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Adds a key with the default name. The payload is [0x11, irtrans id, remote id,
				// 0, name length, name bytes, 0], so its length is the name length plus 6. For
				// example, a 4-byte name gives 10 bytes, with the name at indexes 5–8 and the
				// closing 0 at index 9. The (byte) casts keep only the low 8 bits of each id and
				// of the length.
				byte mByteKeyName[]=getResources().getString(R.string.RemoteKeyName_Default).getBytes();
				byte mByteData[]=new byte[mByteKeyName.length+6];
				int j=0;
				mByteData[j++]=0x11;
				mByteData[j++]=(byte)iIrtransId;
				mByteData[j++]=(byte)remoteId;
				mByteData[j++]=0;
				mByteData[j++]=(byte)mByteKeyName.length;
				System.arraycopy(mByteKeyName, 0, mByteData, j, mByteKeyName.length);
				j+=mByteKeyName.length;
				mByteData[j]=0;
				
				// The waiting layer stays up through the Broadcast_Add reply, whose SendCommand
				// shows no second layer. It closes when the following Broadcast_List arrives.
				SendWaiting.RunTime(DeviceRemoteKeySet.this);
				DataSend.hostManagement(false, (byte)0, (byte)0x04, mByteData);
			}
		});
		// 返回按钮层事件
		btReturn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Finishing leads to onDestroy, which unregisters the receiver.
				finish();
			}
		});
	}

	/**
	 * Rebuilds remoteListItem from the shared key list; the adapter reads only remoteListItem, so
	 * this must run before any refresh.
	 */
	private void loadArrayList()
	{
		// Clearing first keeps repeated list replies from adding duplicate rows.
		remoteListItem.clear();
		for(int i=0;i<ArrayListLength.getIrRcBtListsLength();i++)
		{
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put("", MyArrayList.irRcBtLists.get(i).getSysnoId());
			map.put("", MyArrayList.irRcBtLists.get(i).getRemoteKeyId());
			// The remaining values are stored as their objects and converted through toString when
			// read in getView.
			map.put("remoteId", MyArrayList.irRcBtLists.get(i).getRemoteId());
			map.put("keyName", MyArrayList.irRcBtLists.get(i).getRemoteKeyName());
			map.put("learn", MyArrayList.irRcBtLists.get(i).getLeanState());
			map.put("sort", MyArrayList.irRcBtLists.get(i).getSort());
			map.put("code", MyArrayList.irRcBtLists.get(i).getCode());
			remoteListItem.add(map);
		}
	}

	/**
	 * Called only for the first list reply; later replies update the rows in place through
	 * loadArrayList and refreshBaseAdapter.
	 */
	private void loadAdapter()
	{
		loadArrayList();
		listItemAdapter=new BaseAdapter()
		{
			@Override
			public View getView(final int position,View convertView,final ViewGroup parent)
			{
				ViewHolder holder;
				// A recycled view already carries its ViewHolder in its tag, so only new views are
				// inflated and looked up.
				if(convertView!=null)
				{
					holder=(ViewHolder)convertView.getTag();
				}
				else
				{
					LayoutInflater inflater=LayoutInflater.from(DeviceRemoteKeySet.this);
					convertView=inflater.inflate(R.layout.item_grid_key, null);
					holder=new ViewHolder();
					holder.buttonKey=(Button)convertView.findViewById(R.id.Bt_key_romotekeyset);
					convertView.setTag(holder);
				}
				holder.buttonKey.setText(remoteListItem.get(position).get("keyName").toString());
				// A "learn" value equal to 1 draws the key text in black; any other value draws it
				// in red.
				if(Integer.valueOf(remoteListItem.get(position).get("learn").toString())==1)
				{
					holder.buttonKey.setTextColor(getResources().getColor(R.color.black));
				}
				else
				{
					holder.buttonKey.setTextColor(getResources().getColor(R.color.red));	// 遥控按键红色
				}
				// The listener is set again on every bind, so a recycled button always acts on the
				// row it currently shows.
				holder.buttonKey.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Copies the tapped row into the selected-key fields before opening the
						// menu, because the later dialogs read those fields rather than the grid
						// position.
						remoteKeySysnoId=(Integer)remoteListItem.get(position).get("");
						remoteKeyName=remoteListItem.get(position).get("keyName").toString();
						remoteKeyId=(Integer)remoteListItem.get(position).get("");
						// The sort value is trimmed so that upAreaSort can match it exactly
						// against its numeric spinner labels.
						remoteKeySort=remoteListItem.get(position).get("sort").toString().trim();
						// The key's current code is passed on so setCodeDialog can show it for
						// editing.
						keySetDialog(remoteListItem.get(position).get("code").toString());
					}
				});
				return convertView;
			}

			@Override
			public long getItemId(int position)
			{
				// No item ids or item objects are provided; clicks are handled by each button's
				// own listener, not by the grid.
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
				// The count follows remoteListItem, which is why the map list is rebuilt before
				// every refresh.
				return remoteListItem.size();
			}
		};
		gvList.setAdapter(listItemAdapter);
	}

	/**
	 * ViewHolder
	 */
	private class ViewHolder
	{
		Button buttonKey;
	}

	/**
	 * 导入遥控器选择
	 */
	protected void importRemote()
	{
		// Reuses the generic device menu layout, hides three of its buttons and relabels the other
		// three as template, host and local import.
		importDialog=new AlertDialog.Builder(this).create();
		importDialog.setCanceledOnTouchOutside(false);	// 点击对话框之外,不能退出
		// show() is called before setContentView on the window so the custom layout replaces the
		// dialog content after the dialog has been created; the same order is used by every dialog
		// here.
		importDialog.show();
		importDialog.getWindow().setContentView(R.layout.menu_device_set);
		importDialog.getWindow().findViewById(R.id.Bt_RemoteCommand_DeviceSetMenu).setVisibility(View.GONE);
		importDialog.getWindow().findViewById(R.id.Bt_FindDevice_DeviceSetMenu).setVisibility(View.GONE);
		importDialog.getWindow().findViewById(R.id.Bt_delete_DeviceSetMenu).setVisibility(View.GONE);
		// 模板遥控
		Button btTemplate=(Button)importDialog.getWindow().findViewById(R.id.Bt_Rename_DeviceSetMenu);
		// 主机遥控
		Button btHost=(Button)importDialog.getWindow().findViewById(R.id.Bt_ChangeIcon_DeviceSetMenu);
		// 本地遥控
		Button btLocal=(Button)importDialog.getWindow().findViewById(R.id.Bt_set_DeviceSetMenu);

		btTemplate.setText(R.string.templateRemote_IrRemote);
		btTemplate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the template chooser and then closes this menu, so only one dialog stays
				// on screen.
				templateRemote();
				importDialog.dismiss();
			}
		});
		btHost.setText(R.string.hostRemote_IrRemote);
		btHost.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the remote list screen in choice mode, passing this remote's id as
				// choiceRemoteId and 0 as deviceId.
				startActivity(new Intent(DeviceRemoteKeySet.this, DeviceRemoteListOperation.class)
					.putExtra("deviceId", 0)
					.putExtra("isChoice", true)
					.putExtra("choiceRemoteId", remoteId));
				importDialog.dismiss();
			}
		});
		btLocal.setText(R.string.localRemote_IrRemote);
		btLocal.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the locally saved remotes, passing this remote and irtrans id so a choice
				// can be applied to them.
				startActivity(new Intent(DeviceRemoteKeySet.this, DeviceRemoteLocalChoice.class)
					.putExtra("remoteId", remoteId)
					.putExtra("irtransId", iIrtransId));
				importDialog.dismiss();
			}
		});
		// 取消
		importDialog.getWindow().findViewById(R.id.Bt_cancel_DeviceSetMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				importDialog.dismiss();
			}
		});
	}

	/**
	 * 导出遥控器选择
	 */
	protected void exportRemote()
	{
		// Asks for a name and saves every current key name and code as a new local remote.
		exportDialog=new AlertDialog.Builder(this).create();
		exportDialog.setCanceledOnTouchOutside(false);	// 点击对话框之外,不能退出
		exportDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText receive focus and bring up the
		// soft keyboard; the rename, code and sort dialogs do the same.
		exportDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		exportDialog.getWindow().setContentView(R.layout.menu_device_remoteexport);
		
		final EditText etRemoteName=(EditText)exportDialog.getWindow().findViewById(R.id.Et_RemoteName_DeviceRemoteExportMenu);
		exportDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceRemoteExportMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				exportDialog.cancel();
			}
		});
		exportDialog.getWindow().findViewById(R.id.Bt_Enter_DeviceRemoteExportMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The name is not trimmed here, so a name made only of spaces is accepted.
				if(!"".equals(etRemoteName.getText().toString()))
				{
					// The current time in milliseconds becomes the local remote's id. It keys both
					// the parent row and the sub table that holds the keys.
					String mTmpRemoteId=String.valueOf(System.currentTimeMillis());
					// Order matters: the database is opened first, then the parent row is
					// inserted, and the sub table named by the id is opened before any key rows go
					// in.
					localRemoteSqlLite.OpenDb(getApplicationContext());
					localRemoteSqlLite.OpenTableOfParent();
					localRemoteSqlLite.insertParentData(mTmpRemoteId, etRemoteName.getText().toString());
					localRemoteSqlLite.OpenTableOfSub(mTmpRemoteId);

					// One sub row per key, each storing the key name and its code string.
					for(int i=0;i<ArrayListLength.getIrRcBtListsLength();i++)
					{
						localRemoteSqlLite.insertSubData(mTmpRemoteId, MyArrayList.irRcBtLists.get(i).getRemoteKeyName(), MyArrayList.irRcBtLists.get(i).getCode());
					}
					Utils.showToast(DeviceRemoteKeySet.this, getResources().getString(R.string.saveBtSuccess_Toast));
					exportDialog.cancel();
				}
				else
				{
					Utils.showToast(DeviceRemoteKeySet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
				}
			}
		});
	}

	/**
	 * 遥控器模板选择
	 */
	private void templateRemote()
	{
		// Each template button packs its key names into one byte block and passes it to
		// sendRemoteTemplateCommand with the key count.
		templateDialog=new AlertDialog.Builder(this).create();
		templateDialog.setCanceledOnTouchOutside(true);	// 点击对话框之外,可以退出
		templateDialog.show();
		templateDialog.getWindow().setContentView(R.layout.menu_remote_template);
		/**
		 * 电视型遥控
		 */
		templateDialog.getWindow().findViewById(R.id.Bt_Tv_RemoteTemplateMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each name is packed as [length byte, name bytes, 0]. For example, "1" becomes
				// the 3 bytes 1, '1', 0, and an empty name becomes 0, 0. All names have to fit in
				// the 500-byte scratch buffer.
				int iKey=0;
				remoteKeyData=new byte[500];
				iKey=tvRemote.length;
				int j=0;
				for(int i=0;i<iKey;i++)
				{
					// getBytes uses the platform default charset, which is UTF-8 on Android, so a
					// two-character Chinese label takes 6 bytes and its length byte is 6.
					byte[] byteRemoteKeyName=getResources().getString(tvRemote[i]).getBytes();
					remoteKeyData[j++]=(byte)byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++]=0;
				}
				// Only the j bytes actually written are copied out, so the command carries no
				// unused buffer space.
				byte[] tmpData=new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData=null;
				
				// The key count is the number of names packed, here the length of tvRemote.
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
		/**
		 * DVD型遥控
		 */
		templateDialog.getWindow().findViewById(R.id.Bt_Dvd_RemoteTemplateMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same packing as the TV template, using the dvdRemote labels.
				int iKey=0;
				remoteKeyData=new byte[500];
				iKey=dvdRemote.length;
				int j=0;
				for(int i=0;i<iKey;i++)
				{
					byte[] byteRemoteKeyName=getResources().getString(dvdRemote[i]).getBytes();
					remoteKeyData[j++]=(byte)byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++]=0;
				}
				byte[] tmpData=new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData=null;
				
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
		/**
		 * KTV型遥控
		 */
		templateDialog.getWindow().findViewById(R.id.Bt_Ktv_RemoteTemplateMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same packing as the TV template, using the ktvRemote labels.
				int iKey=0;
				remoteKeyData=new byte[500];
				iKey=ktvRemote.length;
				int j=0;
				for(int i=0;i<iKey;i++)
				{
					byte[] byteRemoteKeyName=getResources().getString(ktvRemote[i]).getBytes();
					remoteKeyData[j++]=(byte)byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++]=0;
				}
				byte[] tmpData=new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData=null;
				
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
		/**
		 * 功放型遥控
		 */
		templateDialog.getWindow().findViewById(R.id.Bt_PowerAmplifier_RemoteTemplateMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Empty strings still count as keys: each one is packed as a zero-length name, so
				// the count and the block's key positions include them.
				paRemote=new String[] {
					getResources().getString(R.string.power_RemoteTemplate),
					getResources().getString(R.string.volumeMute_RemoteTemplate),
					getResources().getString(R.string.inout_PlayKey),
					"",
					"",
					"CABLE",
					"",
					"",
					"TUNER",
					"MISC",
					"",
					"",
					"",
					"",
					"",
					"1",
					"2",
					"3",
					"4",
					"5",
					"6",
					"7",
					"8",
					"9",
					getResources().getString(R.string.volumeDown_RemoteTemplate),
					"0",
					getResources().getString(R.string.volumeUp_RemoteTemplate),
					"Move",
					"Music",
					"Game",
					"Pure",
				};
				// Packs the literal and resource strings the same way as the id-based templates.
				int iKey=0;
				remoteKeyData=new byte[500];
				iKey=paRemote.length;
				int j=0;
				for(int i=0;i<iKey;i++)
				{
					byte[] byteRemoteKeyName=paRemote[i].getBytes();
					remoteKeyData[j++]=(byte)byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++]=0;
				}
				byte[] tmpData=new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				paRemote=null;
				remoteKeyData=null;
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
		/**
		 * 麦功型遥控
		 */
		templateDialog.getWindow().findViewById(R.id.Bt_MicPowerAmplifier_RemoteTemplateMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// As in the amplifier list, empty entries are real zero-length keys, so every
				// entry keeps its position in the block.
				micPaRemote=new String[] {
					"",	// 1
					getResources().getString(R.string.return_Tone),
					"#5",
					"",	// 4
					getResources().getString(R.string.RemoteKeyName_Default),
					"#4",	// 6
					"",
					getResources().getString(R.string.RemoteKeyName_Default),
					"#3",	// 9
					"",
					getResources().getString(R.string.RemoteKeyName_Default),
					"#2",	// 12
					"",
					getResources().getString(R.string.RemoteKeyName_Default),
					"#1",	// 15
					"input+",
					"",	// 17
					"music+",
					"input-",	// 19
					"",
					"music-"
				};
				int iKey=0;
				remoteKeyData=new byte[500];
				iKey=micPaRemote.length;
				int j=0;
				for(int i=0;i<iKey;i++)
				{
					byte[] byteRemoteKeyName=micPaRemote[i].getBytes();
					remoteKeyData[j++]=(byte)byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++]=0;
				}
				byte[] tmpData=new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData=null;
				micPaRemote=null;
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
		/**
		 * 空调型遥控
		 */
		templateDialog.getWindow().findViewById(R.id.Bt_AirConditioning_RemoteTemplateMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Packs the four named keys and then generated keys, keeping count of the extras
				// in n.
				int iKey=0;
				remoteKeyData=new byte[500];
				iKey=acRemote.length;
				int j=0;
				for(int i=0;i<iKey;i++)
				{
					byte[] byteRemoteKeyName=getResources().getString(acRemote[i]).getBytes();
					remoteKeyData[j++]=(byte)byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++]=0;
				}
				// 额外按键数量
				int n=0;
				// Gives "-3", "-2", "-1", "0", "+1", "+2" and "+3"; only positive values get a "+"
				// prefix. That is 7 keys.
				for(int i=-3;i<4;i++)
				{
					n=n+1;
					byte[] byteRemoteKeyName=(((i>0)?"+":"")+String.valueOf(i)).getBytes();
					remoteKeyData[j++]=(byte)byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++]=0;
				}
				// Gives "#17" through "#25", 9 keys.
				for(int i=17;i<26;i++)
				{
					n=n+1;
					byte[] byteRemoteKeyName=("#"+String.valueOf(i)).getBytes();
					remoteKeyData[j++]=(byte)byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++]=0;
				}
				// Gives "22" through "28", 7 keys, so n ends at 23.
				for(int i=22;i<29;i++)
				{
					n=n+1;
					byte[] byteRemoteKeyName=String.valueOf(i).getBytes();
					remoteKeyData[j++]=(byte)byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++]=0;
				}
				byte[] tmpData=new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData=null;
				// The count is the 4 named keys plus n, 4 + 23 = 27, matching the number of names
				// packed.
				sendRemoteTemplateCommand(iKey+n, tmpData);
				templateDialog.dismiss();
			}
		});
		/**
		 * 机顶盒型遥控
		 */
		templateDialog.getWindow().findViewById(R.id.Bt_TvBox_RemoteTemplateMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int iKey=0;
				remoteKeyData=new byte[500];
				iKey=tvBoxRemote.length;
				int j=0;
				for(int i=0;i<iKey;i++)
				{
					byte[] byteRemoteKeyName=getResources().getString(tvBoxRemote[i]).getBytes();
					remoteKeyData[j++]=(byte)byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++]=0;
				}
				byte[] tmpData=new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				remoteKeyData=null;
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
		/**
		 * 投影机型遥控
		 */
		templateDialog.getWindow().findViewById(R.id.Bt_Projector_RemoteTemplateMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Mixes literal labels with resource strings; the single empty entry is packed as
				// a zero-length key.
				projectorRemote=new String[] {
					"info",
					"smart Eco",
					getResources().getString(R.string.power_RemoteTemplate),
					"menu/exit",
					getResources().getString(R.string.top_Key),
					"auto",
					getResources().getString(R.string.left_Key),
					"mode/enter",
					getResources().getString(R.string.right_Key),
					"eco/blank",
					getResources().getString(R.string.bottom_Key),
					"source",
					"aspect",
					"volume-",
					"volume+",
					"zoom+",
					"page up",
					"mute",
					"zoom-",
					"page down",
					"freeze",
					"",
					"cc",
					"quick/install",
					"set up",
					"3D set",
					"teaching",
				};
				// Same packing and send as the other string templates.
				int iKey=0;
				remoteKeyData=new byte[500];
				iKey=projectorRemote.length;
				int j=0;
				for(int i=0;i<iKey;i++)
				{
					byte[] byteRemoteKeyName=projectorRemote[i].getBytes();
					remoteKeyData[j++]=(byte)byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, remoteKeyData, j, byteRemoteKeyName.length);
					j+=byteRemoteKeyName.length;
					remoteKeyData[j++]=0;
				}
				byte[] tmpData=new byte[j];
				System.arraycopy(remoteKeyData, 0, tmpData, 0, j);
				projectorRemote=null;
				remoteKeyData=null;
				sendRemoteTemplateCommand(iKey, tmpData);
				templateDialog.dismiss();
			}
		});
	}

	/**
	 * 按键学习修改
	 */
	private void keySetDialog(final String mCode)
	{
		// Menu for the tapped key. Its actions use the selected-key fields set in getView, and the
		// key's code string arrives as mCode.
		setDialog=new AlertDialog.Builder(this).create();
		setDialog.setCanceledOnTouchOutside(true);	// 点击对话框之外,可以退出
		setDialog.show();
		setDialog.getWindow().setContentView(R.layout.menu_add_device);
		// 重命名
		setDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				renameDialog();
				setDialog.dismiss();
			}
		});
		// 排序
		setDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				upAreaSort();
				setDialog.dismiss();
			}
		});
		// 普通学习
		Button btLearn=(Button)setDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		// 强制学习
		Button btLearnStrengthen=(Button)setDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		// When the device-node value is 2, normal learning is hidden and the second button opens
		// code entry instead of strengthened learning.
		if(mDeviceNodes==2)
		{
			btLearn.setVisibility(View.GONE);
			btLearnStrengthen.setText(R.string.code_RemoteKeyMenu);
			
			btLearnStrengthen.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Code entry needs a host version code of at least 9; a lower version only
					// shows a toast.
					if(DB_UserPermissionsList.getVersionCode()<9)
					{
						Utils.showToast(DeviceRemoteKeySet.this, getResources().getString(R.string.hostVersionNotSupported_Toast));
					}
					else
					{
						setCodeDialog(mCode);
					}
					// The menu closes whether or not the code dialog opens.
					setDialog.dismiss();
				}
			});
		}
		else
		{
			// 普通学习码
			btLearn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Shows a waiting layer with 30 passed to SendWaiting.RunTime and a learning
					// message, then sends the key id to the irtrans device as a low byte and a
					// high byte. The third byte stays 0.
					SendWaiting.RunTime(DeviceRemoteKeySet.this, 30, getResources().getString(R.string.waitingForLeaning_Toast));
					byte[] byteCmd=new byte[3];
					byteCmd[0]=(byte)(remoteKeyId&0xff);
					byteCmd[1]=(byte)(remoteKeyId>>8);
					DataSend.deviceManagement((byte)iIrtransId, (byte)0x04, byteCmd);
					
					setDialog.dismiss();
				}
			});
			// 强制学习码
			btLearnStrengthen.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					SendWaiting.RunTime(DeviceRemoteKeySet.this, 30, getResources().getString(R.string.waitingForLeaning_Toast));
					DataSend.deviceManagement((byte)iIrtransId, (byte)0x04, new byte[]{});
					setDialog.dismiss();
				}
			});
		}
		// 删除
		setDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Deletion goes through a confirmation dialog; nothing is sent from this menu
				// itself.
				confirmDeleteDialog();
				setDialog.dismiss();
			}
		});
		// 取消
		setDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setDialog.dismiss();
			}
		});
	}

	// 学习码
	protected void setCodeDialog(final String mCode)
	{
		// Lets the user view and edit the key's code as hex text, prefilled with the current code.
		codeDialog=new AlertDialog.Builder(this).create();
		codeDialog.setCanceledOnTouchOutside(true);	// 点击对话框之外,可以退出
		codeDialog.show();
		codeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		codeDialog.getWindow().setContentView(R.layout.menu_device_remotekeycode);
		final EditText etCode=(EditText)codeDialog.getWindow().findViewById(R.id.Et_RemoteCode_DeviceRemoteKeyCodeMenu);
		etCode.setText(mCode);
		codeDialog.getWindow().findViewById(R.id.Bt_Cancel_DeviceRemoteKeyCodeMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				codeDialog.dismiss();
			}
		});
		codeDialog.getWindow().findViewById(R.id.Bt_Save_DeviceRemoteKeyCodeMenu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The code is trimmed; an empty code shows a toast and keeps the dialog open.
				String mStr=etCode.getText().toString().trim();
				if("".equals(mStr))
				{
					Utils.showToast(DeviceRemoteKeySet.this, getResources().getString(R.string.code_RemoteKeyMenu)+getResources().getString(R.string.isNotEmpty_Toast));
				}
				else
				{
					try
					{
						// Removes "_" separators by splitting and joining, so "0A_1B_2C" becomes
						// "0A1B2C" before Hex.stringToByteArray converts it.
						String[] aa=mStr.split("_");
						String mCode="";
						for(int i=0;i<aa.length;i++)
						{
							mCode=mCode+aa[i];
						}
						byte mByteCode[]=Hex.stringToByteArray(mCode);
						// The payload is [0x1d, key sysno id low byte, key sysno id high byte,
						// code length, code bytes]. The length byte keeps only the low 8 bits of
						// the code length.
						byte mByteData[]=new byte[mByteCode.length+4];
						mByteData[0]=(byte)0x1d;
						mByteData[1]=(byte)(remoteKeySysnoId&0xff);
						mByteData[2]=(byte)(remoteKeySysnoId>>8);
						mByteData[3]=(byte)mByteCode.length;
						System.arraycopy(mByteCode, 0, mByteData, 4, mByteCode.length);
						SendWaiting.RunTime(DeviceRemoteKeySet.this);
						DataSend.hostManagement(false, (byte)0, (byte)0x04, mByteData);
						codeDialog.dismiss();
					}
					catch(Exception e)
					{
						Utils.showToast(DeviceRemoteKeySet.this, getResources().getString(R.string.formatError_Toast));
					}
				}
			}
		});
	}

	/**
	 * 重命名
	 */
	private void renameDialog()
	{
		// Renames the selected key, prefilled with its current name.
		reNameDialog=new AlertDialog.Builder(this).create();
		reNameDialog.setCanceledOnTouchOutside(true);	// 点击对话框之外,可以退出
		reNameDialog.show();
		reNameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		reNameDialog.getWindow().setContentView(R.layout.menu_edit_name);
		tvTitle_ReName=(TextView)reNameDialog.getWindow().findViewById(R.id.Tv_edit_name_menu);
		tvTitle_ReName.setText(R.string.editName);
		etName_ReName=(EditText)reNameDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etName_ReName.setHint(R.string.editHintName);
		etName_ReName.setText(remoteKeyName);
		reNameDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				reNameDialog.dismiss();
			}
		});
		reNameDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The new name is trimmed, so a name made only of spaces is rejected.
				String cName=etName_ReName.getText().toString().trim();
				if("".equals(cName))
				{
					Utils.showToast(DeviceRemoteKeySet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
				}
				else
				{
					byte mByteKeyName[]=cName.getBytes();
					int j=0;
					// The payload is [0x12, key sysno id low byte, key sysno id high byte, name
					// length, name bytes], so its length is the name length plus 4.
					byte mByteData[]=new byte[mByteKeyName.length+4];
					mByteData[j++]=(byte)0x12;
					mByteData[j++]=(byte)(remoteKeySysnoId&0xff);
					mByteData[j++]=(byte)(remoteKeySysnoId>>8);
					mByteData[j++]=(byte)mByteKeyName.length;
					System.arraycopy(mByteKeyName, 0, mByteData, j, mByteKeyName.length);

					SendWaiting.RunTime(DeviceRemoteKeySet.this);
					DataSend.hostManagement(false, (byte)0, (byte)0x04, mByteData);
					reNameDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 排序
	 */
	private void upAreaSort()
	{
		// Builds spinner labels "1" to n, one for each current key position.
		arrSort=new String[ArrayListLength.getIrRcBtListsLength()];
		for(int i=0;i<ArrayListLength.getIrRcBtListsLength();i++)
		{
			arrSort[i]=String.valueOf(i+1);
		}
		adapterSort=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrSort);
		adapterSort.setDropDownViewResource(R.layout.item_edit_spinner);
		sortDialog=new AlertDialog.Builder(this).create();
		sortDialog.setCanceledOnTouchOutside(false);	// 点击对话框之外,不能退出
		sortDialog.show();
		sortDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		sortDialog.getWindow().setContentView(R.layout.menu_edit_spinner);
		TextView tv_sort=(TextView)sortDialog.getWindow().findViewById(R.id.Tv_title_editsort);
		tv_sort.setText(R.string.sortEdit);
		final Spinner sp_sort=(Spinner)sortDialog.getWindow().findViewById(R.id.Sp_editsort);
		sp_sort.setAdapter(adapterSort);
		// Preselects the label equal to the key's trimmed sort value.
		sp_sort.setSelection(adapterSort.getPosition(remoteKeySort), true);
		sortDialog.getWindow().findViewById(R.id.Bt_Cancel_editsort).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sortDialog.dismiss();
			}
		});
		sortDialog.getWindow().findViewById(R.id.Bt_Enter_editsort).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Labels start at "1", so this check passes for any selected label.
				int iSortNumber=Integer.parseInt(sp_sort.getSelectedItem().toString());
				if(iSortNumber>0)
				{
					SendWaiting.RunTime(DeviceRemoteKeySet.this);
					// The payload is [0x1b, remote id, key id low byte, key id high byte, new
					// position]. It uses remoteKeyId rather than the sysno id.
					DataSend.hostManagement(false, (byte)0, (byte)0x04, new byte[]{
							(byte)0x1b, 
							(byte)remoteId,
							(byte)(remoteKeyId&0xff),
							(byte)(remoteKeyId>>8),
							(byte)iSortNumber,
					});
					sortDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 确认删除
	 */
	private void confirmDeleteDialog()
	{
		// Confirmation step that comes before the delete command is sent.
		confirmDialog=new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);	// 点击对话框之外,不能退出
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SendWaiting.RunTime(DeviceRemoteKeySet.this);
				DataSend.hostManagement(false, (byte)0, (byte)0x04, new byte[]{});
				confirmDialog.dismiss();
			}
		});
	}

	/**
	 * Puts the header [0x19, irtrans id, remote id, key count] before the packed names. The count
	 * keeps only its low 8 bits, so for example the air-conditioning template sends 27.
	 */
	private void sendRemoteTemplateCommand(int iCount, byte[]tmpData)
	{
		byte[]mByteData=new byte[tmpData.length+4];
		int j=0;
		mByteData[j++]=(byte)0x19;
		mByteData[j++]=(byte)iIrtransId;
		mByteData[j++]=(byte)remoteId;
		mByteData[j++]=(byte)iCount;

		System.arraycopy(tmpData, 0, mByteData, j, tmpData.length);
		// The waiting layer stays up until the list requested after the Broadcast_AddTemplate
		// reply arrives.
		SendWaiting.RunTime(DeviceRemoteKeySet.this);
		DataSend.hostManagement(false, (byte)0, (byte)0x04, mByteData);		
	}

	/**
	 * 刷新学习状态
	 */
	private void upKeyLearnState(int mLearn)
	{
		// The payload is [0x14, key sysno id low byte, key sysno id high byte, learn value]. It is
		// sent without a waiting layer and only from the receiver, always with the value 1.
		DataSend.hostManagement(false, (byte)0, (byte)0x04, new byte[]{
				(byte)0x14,
				(byte)(remoteKeySysnoId&0xff),
				(byte)(remoteKeySysnoId>>8),
				(byte)mLearn,
		});
	}

	/**
	 * 发送获取按键列表命令
	 */
	private void SendCommand()
	{
		// Only the first request on entering the page shows a waiting layer. Later refreshes are
		// silent because the operation that caused them already showed one.
		if(isInit==true)
		{
			SendWaiting.RunTime(DeviceRemoteKeySet.this);// 显示等待层
		}
		// The payload is [0x10, remote id], which requests this remote's key list.
		DataSend.hostManagement(false, (byte)0, (byte)0x04, new byte[]{
				(byte)0x10,
				(byte)remoteId
		});
	}

	private BroadcastRemoteListSet ReceiverKey;
	/**
	 * Each extra is checked on its own, so one intent carrying several flags runs every matching
	 * branch in the order shown.
	 */
	private class BroadcastRemoteListSet extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context,Intent intent)
		{
			// A list reply closes the waiting layer and either builds the grid for the first time
			// or rebuilds the rows and refreshes the existing adapter.
			if(intent.getBooleanExtra("Broadcast_List", false))
			{
				SendWaiting.waitOver();
				if(isInit==true)
				{
					isInit=false;
					loadAdapter();// 初始加载列表
				}
				else
				{
					//服务器相应操作后刷新界面
					loadArrayList();
					InitOther.refreshBaseAdapter(listItemAdapter);
					// After a copy, the list page is told to refresh once this page has its new
					// key list.
					if(isReDownRemoteList==true)
					{
						isReDownRemoteList=false;
						sendBroadcast(new Intent("com.ka.action.DEVICE_REMOTE_LIST_SET_ACTION").putExtra("Broadcast_Refresh", true));
					}
				}
			}
			// Add, template, rename, sort and delete replies each request a fresh list, whose
			// arrival closes the waiting layer.
			if(intent.getBooleanExtra("Broadcast_Add", false))
			{
				SendCommand();
			}
			if(intent.getBooleanExtra("Broadcast_AddTemplate", false))
			{
				SendCommand();
			}
			if(intent.getBooleanExtra("Broadcast_Rename", false))
			{
				SendCommand();
			}
			if(intent.getBooleanExtra("Broadcast_Sort", false))
			{
				SendCommand();
			}
			if(intent.getBooleanExtra("Broadcast_Delete", false))
			{
				SendCommand();
			}

			// A learning reply requests a fresh list and shows a success toast.
			if(intent.getBooleanExtra("Broadcast_Learn", false))
			{
				SendCommand();
				Utils.showToast(DeviceRemoteKeySet.this, getResources().getString(R.string.seviceRecevie_remoteKeyLearnSuccess));
			}
			// Key-learn and remote-code replies report learn state 1 for the selected key back to
			// the host.
			if(intent.getBooleanExtra("Broadcast_KeyLearn", false))
			{
				upKeyLearnState(1);
			}
			if(intent.getBooleanExtra("Broadcast_RemoteCode", false))
			{
				upKeyLearnState(1);
			}
			// Lets another component ask this page to show its waiting layer.
			if(intent.getBooleanExtra("RunWait", false))
			{
				SendWaiting.RunTime(DeviceRemoteKeySet.this);
			}
			// The flag is set after the request is sent. This works because the list reply is
			// handled in a later onReceive call on the same main thread.
			if(intent.getBooleanExtra("Broadcast_RemoteCopy", false))
			{
				SendCommand();
				isReDownRemoteList=true;
			}
			
			// A non-empty message closes any waiting layer and shows the message as a toast.
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg))
			{
				SendWaiting.waitOver();
				Utils.showToast(DeviceRemoteKeySet.this, cMsg);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, so no broadcasts reach the finished
		// activity.
		unregisterReceiver(ReceiverKey);
	}
}
