/*
 * Lists the remote controls stored in the local SQLite parent table. When one is tapped, it packs
 * that remote's keys from the sub table into a byte payload, sends the payload through
 * DataSend.hostManagement and closes. A long press opens a menu whose delete path goes through a
 * confirm dialog, removes the parent row, rebuilds listImageItem and refreshes the adapter.
 * listImageItem is the shared state: loadCursor fills it, the adapter draws it, and both click
 * handlers index it by list position. The host id and remote id come from the launching Intent and
 * are written into every payload.
 */
package com.peldebex.main.device.electrical;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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
import com.smarthome.common.socket.DataSend;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.InitImageArray;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Hex;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.sqlLite.LocalRemoteSqlLite;

import java.util.ArrayList;
import java.util.HashMap;

/******************************************************************************
 * RemoteLocalChoice                                                          *
 * | |----------------------- ListView setOnItemClickListener
 * | |----------------------- ListView setOnItemLongClickListener
 * | |----------------------- Bt_Return setOnClickListener
 * |                                              
 *******************************************************************************/

public class RemoteLocalChoice extends BaseActivity {

	/**
	 * Read from the "irtransId" extra and written into the payload as one byte, so only its low 8
	 * bits reach the host (300 becomes 44).
	 */
	private int mIrtransId = 0;               // IR|RF 主机设备ID
	/**
	 * Read from the "remoteId" extra and written into the payload's third byte; it is separate
	 * from the remoteId stored in each list row, which selects the sub-table rows.
	 */
	private int mRemoteId = 0;                // 本地红外遥控ID号

	private LinearLayout layoutTheme = null;
	private Button btReturn = null, btAdd = null;
	private TextView tvTitle = null;
	private ListView lvRclist = null;
    private BaseAdapter listItemAdapter;

	private Intent intentLocal = null;
	/**
	 * OpenDb is called on this helper inside loadCursor, before any table is opened, and onCreate
	 * runs loadCursor before any click can query the sub table.
	 */
	private LocalRemoteSqlLite localRemoteSqlLite = new LocalRemoteSqlLite();
	private Cursor cursorRemote = null, cursorRemoteSub = null;
	private AlertDialog deleteDialog = null, confirmDialog = null;
	
	/**
	 * Each map holds "icon" (a drawable id), "remoteId" and "remoteName", in the same order as the
	 * ListView rows.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_remote_list);
		ExitApplication.getInstance().addActivity(this);
		
		intentLocal = this.getIntent();
		// If an extra is missing, its id defaults to 0.
		mRemoteId = intentLocal.getIntExtra("remoteId", 0);
		mIrtransId = intentLocal.getIntExtra("irtransId", 0);
		
		initControl();     // 初始化相关控件
		initEvent();       // 设置各个控件的事件监听

		// Runs after initControl because it needs lvRclist to attach the adapter.
		LoadList();
	}

	// 初始化相关控件
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_DeviceRemoteList);
		btReturn = (Button) findViewById(R.id.Bt_Return_RemoteList);
		tvTitle = (TextView) findViewById(R.id.Tv_title_RemoteList);
		lvRclist = (ListView) findViewById(R.id.Lv_list_remotecontrol);
		btAdd = (Button) findViewById(R.id.Bt_add_remotecontrol);

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.localRemote_IrRemote);
		// The add button is hidden because this screen only picks or deletes stored remotes.
		btAdd.setVisibility(View.GONE);
	}
	
	// 设置各个控件的事件监听
	private void initEvent(){   
		
//---遥控器列表点击事件-----------------------------------------------------------------------------------------------------------------------------
		lvRclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// 在本地查询子表所有数据
				cursorRemoteSub = localRemoteSqlLite.OpenTableOfSub(
						listImageItem.get(position).get("remoteId").toString().trim());
				
				// The frame is built in a 65534-byte buffer, the most data one frame carries (its
				// 16-bit length counts the data and the AFN byte): 0x19, host id, remote id, key
				// count, then for each key a name length byte, the name bytes, a code length byte
				// and the code bytes. All keys together must fit in 65534 bytes, or
				// System.arraycopy throws.
				byte[] mRemoteData = new byte[65534];
				int i = 0;
				
				mRemoteData[i++] = 0x19;
				mRemoteData[i++] = (byte) mIrtransId;
				mRemoteData[i++] = (byte) mRemoteId;
				mRemoteData[i++] = (byte) cursorRemoteSub.getCount();
				
				for(int m=0; m<cursorRemoteSub.getCount(); m++){
					cursorRemoteSub.moveToPosition(m);                                                                                                     // 将光标移到指定位置
					byte[] byteRemoteKeyName = cursorRemoteSub.getString(
							cursorRemoteSub.getColumnIndex("remoteKeyName")).getBytes();                                                           // 获取遥控按键名称
					// The length is the byte count of the name in the platform default charset,
					// which can differ from its character count.
					mRemoteData[i++] = (byte) byteRemoteKeyName.length;
					System.arraycopy(byteRemoteKeyName, 0, mRemoteData, i, byteRemoteKeyName.length);
					i += byteRemoteKeyName.length;
					
					
					// Key codes are stored as hex groups joined by underscores; "1A_2B_3C" is
					// split and re-joined into "1A2B3C" before it is converted to bytes.
					String[] str = cursorRemoteSub.getString(cursorRemoteSub.getColumnIndex("remoteKeyCode")).split("_");                  // 获取遥控编码(十六进制)
					String mCode = "";
					for(int j=0; j<str.length; j++){
						mCode += str[j];
					}
					byte[] mByteCode = Hex.stringToByteArray(mCode);
					mRemoteData[i++] = (byte) mByteCode.length;
					System.arraycopy(mByteCode, 0, mRemoteData, i, mByteCode.length);
					i += mByteCode.length;
				}
				
				// Copies out only the i bytes actually written. One key with a 3-byte name and a
				// 3-byte code gives i = 4 + (1+3) + (1+3) = 12.
				byte[] mByteData = new byte[i];
				System.arraycopy(mRemoteData, 0, mByteData, 0, i);
				
				// The waiting indicator is started before the send; the activity then finishes
				// without handling any reply.
				SendWaiting.RunTime(RemoteLocalChoice.this);
				DataSend.hostManagement(false, (byte) 0, (byte) 4, mByteData);
				
				// Closes at once, so no list refresh happens here after sending.
				RemoteLocalChoice.this.finish();
			}
		});
//---遥控器列表长按事件-----------------------------------------------------------------------------------------------------------------------------
		lvRclist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				deleteItem(position);
				// Returning true consumes the long press, so the item click does not also fire and
				// send the remote.
				return true;
			}
		});
//---返回按键事件-----------------------------------------------------------------------------------------------------------------------------
		btReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				RemoteLocalChoice.this.finish();
			}
		});
	}

	// 加载光标
	private void loadCursor() {
		// Clearing first makes a reload replace the rows instead of appending duplicates.
		listImageItem.clear();
		localRemoteSqlLite.OpenDb(getApplicationContext());
		cursorRemote = localRemoteSqlLite.OpenTableOfParent();
		
		for (int i = 0; i < cursorRemote.getCount(); i++) {
			cursorRemote.moveToPosition(i);
			final String cRemoteId = cursorRemote.getString(cursorRemote.getColumnIndex("remoteId"));
			final String cRemoteName = cursorRemote.getString(cursorRemote.getColumnIndex("remoteName"));

			HashMap<String, Object> map = new HashMap<String, Object>();
			// Every row shows the same image, entry 11 of ElectricalImages.
			map.put("icon", InitImageArray.ElectricalImages[11]);
			map.put("remoteId", cRemoteId);
			map.put("remoteName", cRemoteName);
			listImageItem.add(map);
		}
	}
	
	// 加载遥控器列表
	private void LoadList(){
		loadCursor();
		
        // getItem returns null and getItemId returns 0, so the listeners read row data from
        // listImageItem by position instead.
        listItemAdapter = new BaseAdapter() {	
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				// A recycled view already carries its ViewHolder in its tag, which avoids repeated
				// findViewById calls.
				if (convertView != null) {
                    viewHolder = (ViewHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(RemoteLocalChoice.this).inflate(
                            R.layout.item_device, null);
                    viewHolder = new ViewHolder();
                    viewHolder.ivRemote = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
                    viewHolder.tvRemoteName = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
                    
                    convertView.setTag(viewHolder);
                }
 
                viewHolder.ivRemote.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("icon")));
                viewHolder.tvRemoteName.setText(listImageItem.get(position).get("remoteName").toString().trim());
				return convertView;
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
				return listImageItem.size();
			}
		};
		lvRclist.setAdapter(listItemAdapter);
	}
	
	/**
	 * Reuses the add-device menu layout and hides four of its buttons, leaving only cancel and
	 * delete.
	 */
	private void deleteItem(final int mPosition) {
		deleteDialog = new AlertDialog.Builder(this).create();
		// An outside touch does not close the menu; only its buttons do.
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
		
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		
		// 删除遥控器确认菜单
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The confirm dialog is opened before this menu is dismissed, and the captured
				// position is passed on.
				confirmDeleteDialog(mPosition);
				deleteDialog.dismiss();
			}
		});
	}
	
	private void confirmDeleteDialog(final int mPosition) {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Deletes by the remoteId at mPosition as listImageItem stands when the user
				// confirms.
				localRemoteSqlLite.deleteParentData(listImageItem.get(mPosition).get("remoteId").toString().trim());
				
				// Reloads from the database and then notifies the adapter, so the deleted row
				// disappears.
				loadCursor();
				ToolClass.refreshBaseAdapter(listItemAdapter);
				confirmDialog.dismiss();
			}
		});
	}

	private class ViewHolder {
		ImageView ivRemote;
		TextView tvRemoteName;
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
