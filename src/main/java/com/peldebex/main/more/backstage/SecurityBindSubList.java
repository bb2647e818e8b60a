/*
 * An Android screen that shows the twelve binding slots of one entry in MyArrayList.deviceInfoList
 * as a grid of buttons and lets the user rebind or clear each slot. Intent extras read at start
 * fix the bind type (2 for devices, 3 for scenes), sysno, masterId and the list position. A tap on
 * a slot opens a picker of devices or scenes; a long press opens a delete menu and then a
 * confirmation. Both paths end in upDeviceInfo, which rebuilds all twelve slot values with the
 * chosen slot replaced, sends them as one byte frame and shows a waiting indicator. The grid is
 * rebuilt only when a broadcast on SECURITYBINDSUB_LIST_ACTION carries Broadcast_Refresh, and a
 * Broadcast_Msg ends the wait and is shown as a toast.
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
import android.widget.GridView;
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

public class SecurityBindSubList extends BaseActivity{
	/**
	 * Action the receiver registers for in init; a broadcast must use exactly this string to
	 * trigger a refresh or deliver a message to this screen.
	 */
	public static final String SECURITYBINDSUB_LIST_ACTION="com.ka.action.SECURITYBINDSUB_LIST_ACTION";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_display);
		ExitApplication.getInstance().addActivity(this);//管理类记录当前activity
		init();
	}

	/**
	 *按键绑定子列表
	 *	
	 */
	private int mBindType=2,mSysno=0,mMasterId=0,mPosition=0,mNowNode=0;
	/**
	 * Scratch copies of the twelve slot values that upDeviceInfo fills just before building the
	 * outgoing frame; nothing else reads them.
	 */
	private int mNode1=0,mNode2=0,mNode3=0,mNode4=0,mNode5=0,mNode6=0,mNode7=0,mNode8=0,mNode9=0,mNode10=0,mNode11=0,mNode12=0;
	
	private LinearLayout layoutTheme=null;
	private GridView gv=null;
	private Button btReturn=null;
	private TextView tvTitle=null;
	private Button btAlarm=null;
	
	/**
	 * One map per slot, keyed bindingId and bindingName, kept in slot order so grid position p is
	 * slot p+1.
	 */
	private ArrayList<HashMap<String,Object>> dataSourceBinding=new ArrayList<HashMap<String,Object>>();
	/**
	 * Rebuilt each time the picker opens, so it follows the current MyArrayList.deviceList
	 * contents.
	 */
	private ArrayList<HashMap<String,Object>> dataSourceDeviceChoice=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dataSourceSceneChoice=new ArrayList<HashMap<String,Object>>();
	private BroadcastSbsl ReceiverSbsl=null;
	private BaseAdapter adapterBinding=null;
	private BaseAdapter adapterDeviceChoice=null;
	private BaseAdapter adapterSceneChoice=null;
	/**
	 * Shared scratch reference used by insertMap and the two loaders; each use assigns a new
	 * HashMap before adding it, so list entries never share a map.
	 */
	private HashMap<String, Object> map=null;
	private AlertDialog choiceDialog=null;
	private AlertDialog deleteDialog=null;
	private AlertDialog confirmDialog=null;
	/**
	 * Order matters: initControl must find gv before adapterBinding attaches an adapter to it, and
	 * the receiver is registered only after the grid exists.
	 */
	private void init(){
		// Bind type defaults to 2; a value other than 2 or 3 leaves the title unset, the grid
		// empty and the picker without an adapter, because every switch here has only those two
		// cases.
		mBindType=getIntent().getIntExtra("bindingType", 2);
		mSysno=getIntent().getIntExtra("sysno", 0);
		mMasterId=getIntent().getIntExtra("masterId", 0);
		// Index into MyArrayList.deviceInfoList; every later read uses get(mPosition), so it must
		// stay valid for that list while this screen is open.
		mPosition=getIntent().getIntExtra("position", 0);
		initControl();
		initEvent();
		adapterBinding();
		
		//注册广播Broadcast
		ReceiverSbsl=new BroadcastSbsl();
		IntentFilter filter=new IntentFilter();
		filter.addAction(SECURITYBINDSUB_LIST_ACTION);
		registerReceiver(ReceiverSbsl, filter);
	}
	
	private void initControl(){
		layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_GridDisplay);
		gv=(GridView)findViewById(R.id.Gv_list_GridDisplay);
		btReturn=(Button)findViewById(R.id.Bt_Return_GridDisplay);
		tvTitle=(TextView)findViewById(R.id.Tv_title_GridDisplay);
		btAlarm=(Button)findViewById(R.id.Bt_Alarm_GridDisplay);
		
		//主题背景图
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		
		// The title follows the bind type, the same value that later picks device or scene names
		// and the picker source.
		switch(mBindType)
		{
		case 2:
			tvTitle.setText(R.string.securityBindDeviceTitle_Backstage);	
			break;
		case 3:
			tvTitle.setText(R.string.securityBindSceneTitle_Backstage);
			break;
		}
		
		// The shared grid_display layout has an alarm button that this screen does not use.
		btAlarm.setVisibility(View.GONE);
	}
	
	private void initEvent()
	{
		btReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SecurityBindSubList.this.finish();
			}
		});
	}
	
	/**
	 * Converts the zero-based grid position to the one-based slot number that upDeviceInfo
	 * compares against, e.g. position 4 becomes slot 5.
	 */
	private void gridViewItemLongClick(final View v,final int position)
	{
		mNowNode=position+1;
		deleteItem();
	}
	
	/**
	 * Same conversion as the long press; the picker's click handler later reads mNowNode to know
	 * which slot to replace.
	 */
	private void gridViewItemClick(final View v,final int position)
	{
		mNowNode=position+1;
		setChoiceDialog();
	}
	
	/**
	 * Always produces twelve entries when the bind type is 2 or 3, read from getData1 to getData12
	 * of the selected entry. Devices are labelled with getDeviceName(id, 0) and scenes with
	 * getSceneName(id). The list is cleared first, so a refresh replaces the list rather than
	 * appending to it.
	 */
	private void loadArrayBinding()
	{
		dataSourceBinding.clear();
		switch(mBindType)
		{
		case 2:
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData1(), ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(mPosition).getData1(), 0));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData2(), ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(mPosition).getData2(), 0));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData3(), ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(mPosition).getData3(), 0));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData4(), ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(mPosition).getData4(), 0));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData5(), ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(mPosition).getData5(), 0));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData6(), ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(mPosition).getData6(), 0));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData7(), ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(mPosition).getData7(), 0));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData8(), ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(mPosition).getData8(), 0));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData9(), ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(mPosition).getData9(), 0));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData10(), ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(mPosition).getData10(), 0));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData11(), ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(mPosition).getData11(), 0));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData12(), ToolClass.getDeviceName(MyArrayList.deviceInfoList.get(mPosition).getData12(), 0));
			break;
		case 3:
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData1(), ToolClass.getSceneName(MyArrayList.deviceInfoList.get(mPosition).getData1()));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData2(), ToolClass.getSceneName(MyArrayList.deviceInfoList.get(mPosition).getData2()));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData3(), ToolClass.getSceneName(MyArrayList.deviceInfoList.get(mPosition).getData3()));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData4(), ToolClass.getSceneName(MyArrayList.deviceInfoList.get(mPosition).getData4()));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData5(), ToolClass.getSceneName(MyArrayList.deviceInfoList.get(mPosition).getData5()));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData6(), ToolClass.getSceneName(MyArrayList.deviceInfoList.get(mPosition).getData6()));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData7(), ToolClass.getSceneName(MyArrayList.deviceInfoList.get(mPosition).getData7()));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData8(), ToolClass.getSceneName(MyArrayList.deviceInfoList.get(mPosition).getData8()));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData9(), ToolClass.getSceneName(MyArrayList.deviceInfoList.get(mPosition).getData9()));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData10(), ToolClass.getSceneName(MyArrayList.deviceInfoList.get(mPosition).getData10()));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData11(), ToolClass.getSceneName(MyArrayList.deviceInfoList.get(mPosition).getData11()));
			insertMap(MyArrayList.deviceInfoList.get(mPosition).getData12(), ToolClass.getSceneName(MyArrayList.deviceInfoList.get(mPosition).getData12()));
			break;
		}
	}
	
	/**
	 * Adds one slot entry, pairing the raw stored id with its display name.
	 */
	private void insertMap(int mId,String mName)
	{
		map=new HashMap<String,Object>();
		map.put("bindingId", mId);
		map.put("bindingName", mName);
		dataSourceBinding.add(map);
	}
	
	/**
	 *grid控件载入适配器
	 */
	private void adapterBinding()
	{
		// Loading first means getCount already returns twelve when the grid first lays out.
		loadArrayBinding();
		adapterBinding=new BaseAdapter()
		{
			@Override
			public int getCount() {
				return dataSourceBinding.size();
			}
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			@Override
			public long getItemId(int arg0) {
				return 0;
			}
			@Override
			public View getView(final int position, View convertView,ViewGroup Parent) {
				ViewHolder holder;
				View view=convertView;
				if(convertView!=null)
				{
					holder=(ViewHolder)view.getTag();
				}else{
					LayoutInflater mLayoutInflater=LayoutInflater.from(SecurityBindSubList.this);
					view=mLayoutInflater.inflate(R.layout.item_grid_key, null);
					
					holder=new ViewHolder();	
					holder.buttonKey=(Button)view.findViewById(R.id.Bt_key_romotekeyset);
					view.setTag(holder);
				}
				// The label is the only per-row content; the id is kept in the map but read again
				// from deviceInfoList when sending.
				holder.buttonKey.setText(dataSourceBinding.get(position).get("bindingName").toString().trim());
				// Listeners are set again on every getView because recycled buttons would
				// otherwise keep the handler of the position they showed before.
				holder.buttonKey.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						gridViewItemLongClick(v, position);
						return true;
					}
				});
				holder.buttonKey.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						gridViewItemClick(v, position);
					}
				});
				return view;
			}
			
		};
		gv.setAdapter(adapterBinding);
	}
	
	/**
	 * viewHolder类
	 */
	private class ViewHolder
	{
		Button buttonKey;
	}
	
	/**
	 * Keeps only devices whose type equals one of two values passed through
	 * ToolClass.byteConvertInt. The loop bound comes from ArrayListLength.getDeviceListLength
	 * rather than the list's own size.
	 */
	private void loadArrayDeviceChoice()
	{
		dataSourceDeviceChoice.clear();
		for(int i=0;i<ArrayListLength.getDeviceListLength();i++)
		{
			if(MyArrayList.deviceList.get(i).getDeviceType()==ToolClass.byteConvertInt((byte)0x1d)||
					MyArrayList.deviceList.get(i).getDeviceType()==ToolClass.byteConvertInt((byte)0x14))
			{
				map=new HashMap<String,Object>();
				map.put("id", MyArrayList.deviceList.get(i).getDeviceId());
				map.put("icon", ToolClass.getDeviceIcon(MyArrayList.deviceList.get(i).getDeviceMode(),MyArrayList.deviceList.get(i).getDeviceType(),MyArrayList.deviceList.get(i).getDeviceIcon(),MyArrayList.deviceList.get(i).getDeviceNodes()));
				map.put("name", ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 0));
				// stateOne is an empty string when getDeviceOnline is above zero, otherwise the
				// notOnline text; the adapter compares against that same text to choose the red
				// colour.
				map.put("stateOne", MyArrayList.deviceList.get(i).getDeviceOnline()>0?"":getResources().getString(R.string.notOnline));
				map.put("area", ToolClass.getAreaName(MyArrayList.deviceList.get(i).getDeviceArea()));
				dataSourceDeviceChoice.add(map);
			}
		}
	}
	/**
	 * Reloads the data on every call and only creates the adapter; setChoiceDialog attaches it to
	 * the dialog's list.
	 */
	private void adapterDeviceChoice()
	{
		loadArrayDeviceChoice();
		adapterDeviceChoice=new BaseAdapter() {
			@Override
			public int getCount() {
				return dataSourceDeviceChoice.size();
			}
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			@Override
			public long getItemId(int arg0) {
				return 0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup Parent) {
				ViewHolderChoice holder;
				View view=convertView;
				if(convertView!=null)
				{
					holder=(ViewHolderChoice)view.getTag();
				}else{
					LayoutInflater mLayoutInflater=LayoutInflater.from(SecurityBindSubList.this);
					view=mLayoutInflater.inflate(R.layout.item_device, null);
					
					holder=new ViewHolderChoice();	
					holder.ivDevice=(ImageView)view.findViewById(R.id.deviceItemIconIv);
					holder.tvName=(TextView)view.findViewById(R.id.deviceItemNameTv);
					holder.tvArea=(TextView)view.findViewById(R.id.deviceItemAreaTv);
					holder.tvOnline=(TextView)view.findViewById(R.id.deviceItemStateOneTv);
					view.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)dataSourceDeviceChoice.get(position).get("icon")));
				holder.tvName.setText(dataSourceDeviceChoice.get(position).get("name").toString().trim());
				holder.tvArea.setText(dataSourceDeviceChoice.get(position).get("area").toString().trim());
				holder.tvOnline.setText(dataSourceDeviceChoice.get(position).get("stateOne").toString().trim());
				
				// The online label turns red only when its text matches the notOnline resource
				// string.
				String cStr=getResources().getString(R.string.notOnline);
				if(cStr.equals(dataSourceDeviceChoice.get(position).get("stateOne").toString().trim()))
				{
					holder.tvOnline.setTextColor(getResources().getColor(R.color.red));
				}
				return view;
			}
		};
	}
	
	/**
	 * Unlike the device loader, every scene is included without filtering, again bounded by
	 * ArrayListLength rather than the list size.
	 */
	private void loadArraySceneChoice()
	{
		dataSourceSceneChoice.clear();
		for(int i=0;i<ArrayListLength.getSceneListLength();i++)
		{
			map=new HashMap<String,Object>();
			map.put("id", MyArrayList.sceneList.get(i).getSceneId());
			map.put("icon", ToolClass.getSceneImage(MyArrayList.sceneList.get(i).getSceneIcon()));
			map.put("name", MyArrayList.sceneList.get(i).getSceneName());
			dataSourceSceneChoice.add(map);
		}
	}
	private void adapterSceneChoice()
	{
		loadArraySceneChoice();
		adapterSceneChoice=new BaseAdapter() {
			@Override
			public int getCount() {
				return dataSourceSceneChoice.size();
			}
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			@Override
			public long getItemId(int arg0) {
				return 0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup Parent) {
				ViewHolderChoice holder;
				View view=convertView;
				if(convertView!=null)
				{
					holder=(ViewHolderChoice)view.getTag();
				}else{
					LayoutInflater mLayoutInflater=LayoutInflater.from(SecurityBindSubList.this);
					view=mLayoutInflater.inflate(R.layout.item_device, null);
					
					holder=new ViewHolderChoice();	
					holder.ivDevice=(ImageView)view.findViewById(R.id.deviceItemIconIv);
					holder.tvName=(TextView)view.findViewById(R.id.deviceItemNameTv);
					holder.tvArea=(TextView)view.findViewById(R.id.deviceItemAreaTv);
					holder.tvOnline=(TextView)view.findViewById(R.id.deviceItemStateOneTv);
					view.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)dataSourceSceneChoice.get(position).get("icon")));
				holder.tvName.setText(dataSourceSceneChoice.get(position).get("name").toString().trim());
				// Scenes reuse the item_device row layout, so the area and online fields are
				// blanked rather than left with text from a recycled row.
				holder.tvArea.setText("");
				holder.tvOnline.setText("");
				return view;
			}
		};
	}
	
	/**
	 * viewHolder类
	 */
	private class ViewHolderChoice
	{
		ImageView ivDevice;
		TextView tvName;
		TextView tvArea;
		TextView tvOnline;
	}
	
	/**
	 * Builds a fresh dialog on each tap. The window's content is replaced after show(), so the
	 * findViewById lookups below must come after setContentView to find the list and cancel
	 * button.
	 */
	private void setChoiceDialog()
	{
		choiceDialog=new AlertDialog.Builder(this).create();
		choiceDialog.setCanceledOnTouchOutside(false);
		choiceDialog.show();
		choiceDialog.getWindow().setContentView(R.layout.menu_list_choice);
		ListView lvList=(ListView)choiceDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		TextView tvText=(TextView)choiceDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
		switch(mBindType)
		{
		case 2:
			adapterDeviceChoice();
			// With nothing to choose, the list is hidden and the placeholder text shown; the
			// adapter is still attached, just empty.
			if(dataSourceDeviceChoice.size()==0)
			{
				lvList.setVisibility(View.GONE);
				tvText.setVisibility(View.VISIBLE);
			}
			lvList.setAdapter(adapterDeviceChoice);
			break;
		case 3:
			adapterSceneChoice();
			if(dataSourceSceneChoice.size()==0)
			{
				lvList.setVisibility(View.GONE);
				tvText.setVisibility(View.VISIBLE);
			}
			lvList.setAdapter(adapterSceneChoice);
			break;
		}
		// The list position indexes the same data source the adapter shows, so the id sent always
		// matches the row the user saw.
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch(mBindType)
				{
				case 2:
					// The id is stored as an Object in the map and turned back into an int through
					// its string form.
					upDeviceInfo(Integer.valueOf(dataSourceDeviceChoice.get(position).get("id").toString()));
					break;
				case 3:
					upDeviceInfo(Integer.valueOf(dataSourceSceneChoice.get(position).get("id").toString()));
					break;
				}
				
				choiceDialog.dismiss();
			}
		});
		
		choiceDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice).setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				choiceDialog.dismiss();
			}
		});
	}
	
	/**
	 * Reuses the menu_add_device layout and hides four of its buttons, leaving only delete and
	 * cancel for the slot chosen by the long press.
	 */
	private void deleteItem()
	{
		deleteDialog=new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		Button btRename=(Button)deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort=(Button)deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		Button btLearnNormal=(Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen=(Button)deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		
		deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				deleteDialog.dismiss();
			}
		});
		
		deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Opens the confirmation before dismissing this menu; mNowNode is unchanged, so
				// the confirmation applies to the same slot.
				setConfirmDialog();
				deleteDialog.dismiss();
			}
		});
	}
	
	/**
	 * The second step of deletion; only its enter button sends anything.
	 */
	private void setConfirmDialog()
	{
		confirmDialog=new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Clearing a slot means sending id 0 in its position while the other eleven keep
				// their stored values.
				upDeviceInfo(0);
				confirmDialog.dismiss();
			}
		});
	}

	
	/**
	 * Copies the current twelve stored values and replaces only slot mNowNode, e.g. mNowNode 3 and
	 * mBindId 17 give mNode3 = 17 with the other slots unchanged. deviceInfoList itself is not
	 * changed here, so the grid shows the new binding only after a refresh broadcast reloads it.
	 */
	private void upDeviceInfo(int mBindId)
	{
		mNode1=(mNowNode==1)?mBindId:MyArrayList.deviceInfoList.get(mPosition).getData1();
		mNode2=(mNowNode==2)?mBindId:MyArrayList.deviceInfoList.get(mPosition).getData2();
		mNode3=(mNowNode==3)?mBindId:MyArrayList.deviceInfoList.get(mPosition).getData3();
		mNode4=(mNowNode==4)?mBindId:MyArrayList.deviceInfoList.get(mPosition).getData4();
		mNode5=(mNowNode==5)?mBindId:MyArrayList.deviceInfoList.get(mPosition).getData5();
		mNode6=(mNowNode==6)?mBindId:MyArrayList.deviceInfoList.get(mPosition).getData6();
		mNode7=(mNowNode==7)?mBindId:MyArrayList.deviceInfoList.get(mPosition).getData7();
		mNode8=(mNowNode==8)?mBindId:MyArrayList.deviceInfoList.get(mPosition).getData8();
		mNode9=(mNowNode==9)?mBindId:MyArrayList.deviceInfoList.get(mPosition).getData9();
		mNode10=(mNowNode==10)?mBindId:MyArrayList.deviceInfoList.get(mPosition).getData10();
		mNode11=(mNowNode==11)?mBindId:MyArrayList.deviceInfoList.get(mPosition).getData11();
		mNode12=(mNowNode==12)?mBindId:MyArrayList.deviceInfoList.get(mPosition).getData12();
		
		// A 19-byte frame: a leading 50, sysno low byte then high byte, masterId, bind type, two
		// zero bytes, then the twelve slot values. Each cast keeps only the low 8 bits, e.g. sysno
		// 300 gives bytes 44 and 1, and a slot id above 255 keeps only its low byte.
		byte[]mByteData={50,(byte)(mSysno & 0xFF),(byte)(mSysno >> 8),(byte)mMasterId,(byte)mBindType,0,0,(byte)mNode1,(byte)mNode2,(byte)mNode3,
				(byte)mNode4,(byte)mNode5,(byte)mNode6,(byte)mNode7,(byte)mNode8,(byte)mNode9,(byte)mNode10,(byte)mNode11,(byte)mNode12};
		// The waiting indicator starts before sending and ends only in the receiver, when a
		// non-empty Broadcast_Msg arrives.
		SendWaiting.RunTime(this);
		DataSend.hostManagement(false, (byte)0, (byte)2, mByteData);
	}
	
	/**
	 * 广播接收器
	 */
	private class BroadcastSbsl extends BroadcastReceiver
	{
		/**
		 * The two extras are handled independently, so one broadcast can both refresh the grid and
		 * show a message.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getBooleanExtra("Broadcast_Refresh", false))
			{
				// Reloads from deviceInfoList, which something outside this screen must update
				// before sending the refresh.
				loadArrayBinding();
				ToolClass.refreshBaseAdapter(adapterBinding);
			}
			
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			// A refresh without a message leaves the waiting indicator running; only a non-empty
			// message ends it.
			if(!TextUtils.isEmpty(cMsg))
			{
				SendWaiting.waitOver();
				Utils.showToast(SecurityBindSubList.this, cMsg);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in init; this screen registers its receiver in no
		// other place.
		unregisterReceiver(ReceiverSbsl);//注销广播接收器
	}
}
