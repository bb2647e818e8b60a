/*
 * Shows the devices that are not yet in the area passed in the "areaId" extra, so the user can
 * pick one to add to it. The shared MyArrayList.deviceList feeds deviceListItem through
 * loadArrayList, and listItemAdapter draws those rows. Tapping a row sends a host-management
 * request. The receiver registered in onCreate then applies the reply: it moves the device in the
 * shared list, rebuilds the rows and shows any message. An area dialog sets iIsShowArea, which
 * narrows the device list to one area or, with 0, to all areas.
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

public class AreaSetChoiceDevice extends BaseActivity {
	
	/**
	 * Action that the receiver registered in onCreate listens for; replies to the add request
	 * arrive with the "Broadcast_Add" and "Broadcast_Msg" extras.
	 */
	public static final String AREA_ADD_DEVICE_CHOICE_ACTION="com.ka.action.AREA_ADD_DEVICE_CHOICE_ACTION";
	
	/**
	 * One map per visible device, keyed id, devicetype, pointCount, icon, nameMaster, area and
	 * online; it is cleared and rebuilt by loadArrayList.
	 */
	private ArrayList<HashMap<String, Object>> deviceListItem=new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows of the area filter dialog, keyed areaId, icon and areaName; it is rebuilt by
	 * areaDataSource each time the dialog opens.
	 */
	private ArrayList<HashMap<String, Object>> areaListItem=new ArrayList<HashMap<String, Object>>();
	
	private BaseAdapter listItemAdapter=null;
	private BaseAdapter areaListAdapter=null;
	
	/**
	 * Target area from the intent, 0 if the extra is absent; devices already in it are left out of
	 * the list, and it is left out of the filter dialog.
	 */
	private int iAreaId=0;
	/**
	 * Id of the most recently tapped device; the receiver uses it to update the shared list, so a
	 * second tap before a reply replaces the first.
	 */
	private int iDeviceId=0;
	
	/**
	 * Area filter: 0 shows devices of every area, any other value shows only devices whose area
	 * equals it.
	 */
	private int iIsShowArea=0;
	
	private LinearLayout	layoutTheme=null;
	private Button			btReturn=null;
	private TextView		tvTitle=null;
	private	ListView		lv=null;
	private Button			btAreaChoice=null;
	private Button 			btBack=null;
	
	
	private BroadcastAreaDeviceChoice ReceiverAreaDeviceChoice=null;
	
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_device);
        ExitApplication.getInstance().addActivity(this);
        
        // Must be read before ListAdapter, because loadArrayList filters on it.
        iAreaId=getIntent().getIntExtra("areaId", 0);
        
        
        initControl();
        ListAdapter();
        initEvent();
        
        //添加广播
        ReceiverAreaDeviceChoice=new BroadcastAreaDeviceChoice();
        // Registered for the activity's lifetime and unregistered in onDestroy.
        IntentFilter filter=new IntentFilter();
        filter.addAction(AREA_ADD_DEVICE_CHOICE_ACTION);
        registerReceiver(ReceiverAreaDeviceChoice, filter);
    }
    
    private void initControl()
    {
    	layoutTheme=(LinearLayout)findViewById(R.id.Layout_Theme_ChoiceDevice);
    	btReturn=(Button)findViewById(R.id.Bt_Return_ChoiceDevice);
    	tvTitle=(TextView)findViewById(R.id.Tv_Title_ChoiceDevice);
    	lv=(ListView)findViewById(R.id.Lv_List_ChoiceDevice);
    	btAreaChoice=(Button)findViewById(R.id.Bt_Area_ChoiceDevice);
    	btBack=(Button)findViewById(R.id.Bt_Enter_ChoiceDevice);
    	
    	layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
    	btBack.setText(getResources().getString(R.string.backBt));
    	
    	tvTitle.setText(R.string.deviceText_MainPage);
    }
    
    private void initEvent()
    {
    	btReturn.setOnClickListener(new Button.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
    	
    	btBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
    	
    	
    	btAreaChoice.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				areaChoice();
			}
		});
    	
    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes deviceListItem directly, because getItem and getItemId return
				// nothing useful.
				iDeviceId=(Integer)deviceListItem.get(position).get("id");
				SendWaiting.RunTime(AreaSetChoiceDevice.this);
				// 请求把选中设备加入当前区域
				DataSend.hostManagement(true, (byte) 0, (byte) 2, new byte[]{0x01,(byte) iDeviceId,(byte) iAreaId});
				// Sent right after the request, before any reply arrives on
				// AREA_ADD_DEVICE_CHOICE_ACTION.
				sendBroadcast(new Intent("com.ka.action.AREA_ADD_DEVICE_ACTION")
										.putExtra("Result_Choice", true));
			}
		});
    	
    }
    
    private void ListAdapter()
    {
	    loadArrayList();
	    
	    listItemAdapter=new BaseAdapter() {
			
			// Reuses a recycled row through the ViewHolder in its tag and inflates item_device
			// only when no row is given.
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder=null;
				if(convertView!=null)
				{
					holder=(ViewHolder)convertView.getTag();
				}
				else
				{
					convertView=LayoutInflater.from(AreaSetChoiceDevice.this).inflate(R.layout.item_device, null);
					holder=new ViewHolder();
					holder.ivDevice=(ImageView)convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster=(TextView)convertView.findViewById(R.id.deviceItemNameTv);
					holder.itemViewOne=(TextView)convertView.findViewById(R.id.deviceItemStateOneTv);
					holder.itemArea=(TextView)convertView.findViewById(R.id.deviceItemAreaTv);
					convertView.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)deviceListItem.get(position).get("icon")));
				holder.itemNameMaster.setText(deviceListItem.get(position).get("nameMaster").toString().trim());
				holder.itemArea.setText(deviceListItem.get(position).get("area").toString().trim());
				
				holder.itemViewOne.setText(deviceListItem.get(position).get("online").toString().trim());
				// The online text is empty for online devices and the notOnline string otherwise,
				// so matching that string marks the device offline.
				String cStr=getResources().getString(R.string.notOnline);
				if(cStr.equals(deviceListItem.get(position).get("online").toString().trim()))
				{
					holder.itemViewOne.setTextColor(getResources().getColor(R.color.red));
				}
				
				
				return convertView;
			}
			
			

			// Item ids and items are unused; click handlers read deviceListItem by position.
			public long getItemId(int position) {
				return 0;
			}

			public Object getItem(int position) {
				return null;
			}

			public int getCount() {
				return deviceListItem.size();
			}
		};
		
		lv.setAdapter(listItemAdapter);
    	
    }
    
    private void loadArrayList()
    {
    	deviceListItem.clear();
		  
		  
		  for(int i=0;i<ArrayListLength.getDeviceListLength();i++)
    	  {
			  int iDeviceArea=MyArrayList.deviceList.get(i).getDeviceArea();
			  // Example: with the filter at 3, only devices in area 3 pass; with 0, every device
			  // passes this test.
			  if(iIsShowArea==0||iIsShowArea==iDeviceArea)
			  {
				  // Example: with iAreaId 2, a device in area 2 is skipped even when the filter is
				  // 0, so the list offers only devices that can still be moved.
				  if(iAreaId!=iDeviceArea)
				  {
			    	  HashMap<String, Object> map = new HashMap<String, Object>();
					    
					  
					  map.put("id", MyArrayList.deviceList.get(i).getDeviceId());
					  map.put("devicetype", MyArrayList.deviceList.get(i).getDeviceType());
					  map.put("pointCount", MyArrayList.deviceList.get(i).getDeviceNodes());
					  map.put("icon",ToolClass.getDeviceIcon(MyArrayList.deviceList.get(i).getDeviceMode(), MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceIcon(), MyArrayList.deviceList.get(i).getDeviceNodes()));
					  // The stored device name is comma-separated; its parts go to
					  // getDeviceMasterName together with type and node count.
					  String[] strs = MyArrayList.deviceList.get(i).getDeviceName().split(",");
					  map.put("nameMaster",ToolClass.getDeviceMasterName(strs, MyArrayList.deviceList.get(i).getDeviceType(), MyArrayList.deviceList.get(i).getDeviceNodes()));
					  map.put("area", ToolClass.getAreaName(MyArrayList.deviceList.get(i).getDeviceArea()));
					  map.put("online", MyArrayList.deviceList.get(i).getDeviceOnline()>0?"":getResources().getString(R.string.notOnline));
					    
					    deviceListItem.add(map);
				  }
				  
			  }
    		  
    	  }
    }
    
    private void areaChoice()
    {
       areaDataSource();
    	
       final AlertDialog ChoiceSceneDialog=new AlertDialog.Builder(this).create();
	   // setContentView is called after show() so that the custom layout replaces the content
	   // AlertDialog sets up when it is first shown.
	   ChoiceSceneDialog.show();
	   ChoiceSceneDialog.setCanceledOnTouchOutside(true);
	   ChoiceSceneDialog.getWindow().setContentView(R.layout.menu_list_choice);
	   
	   TextView tvTitle=(TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.tv_title_menulistchoice);
	   tvTitle.setText(getResources().getString(R.string.areaChoiceBt));
	   
	   Button btCancel=(Button)ChoiceSceneDialog.getWindow().findViewById(R.id.bt_cancel_menulistchoice);
	   btCancel.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				ChoiceSceneDialog.cancel();
			}
	    });
	   
	   ListView lvList=(ListView)ChoiceSceneDialog.getWindow().findViewById(R.id.lv_dailog_menulistchoice);
	   TextView tvText=(TextView)ChoiceSceneDialog.getWindow().findViewById(R.id.tv_none_dailog_menulistchoice);
	   // The list is empty only when no areas exist, because the "all" entry is added whenever
	   // there is at least one area.
	   if(areaListItem.size()==0)
	   {
		   lvList.setVisibility(View.GONE);
		   tvText.setVisibility(View.VISIBLE);
	   }
	   
	   // areaListAdapter is the one just rebuilt by areaDataSource at the top of this method.
	   lvList.setAdapter(areaListAdapter);
	   
	   lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A value of 0 comes from the "all" entry and clears the filter; the device rows
				// are then rebuilt and redrawn.
				iIsShowArea=(Integer) areaListItem.get(position).get("areaId");
				 loadArrayList();
				 
				 ToolClass.refreshBaseAdapter(listItemAdapter);
				ChoiceSceneDialog.dismiss();
			}
		});
	   
    }
    
    private void areaDataSource()
    {
    	areaListItem.clear();
    	
    	int iSize=ArrayListLength.getAreaListLength();
    	
    	// The "all" entry with id 0 goes first, and only when at least one area exists.
    	if(iSize>0)
    	{
    		HashMap<String, Object> map = new HashMap<String, Object>();
    		map.put("areaId", 0);
    		map.put("icon", ToolClass.getAreaImage(0));
    		map.put("areaName", getResources().getString(R.string.isAllData));
    		areaListItem.add(map);
    	}
    	
    	for(int i=0;i<iSize;i++)
    	{
    		int iSubAreaId=MyArrayList.areaList.get(i).getAreaId();
    		
    		// The target area is not offered as a filter, since its devices never appear in the
    		// list.
    		if(iAreaId!=iSubAreaId)
    		{
    			HashMap<String, Object> map = new HashMap<String, Object>();
        		map.put("areaId", iSubAreaId);
        		map.put("icon", ToolClass.getAreaImage(MyArrayList.areaList.get(i).getAreaIcon()));
        		map.put("areaName", ToolClass.getAreaName(iSubAreaId));
        		areaListItem.add(map);
    		}
    	}
    	
    	// Reuses the item_device layout but fills only the icon and the name; the state and area
    	// views of that layout keep their default content.
    	areaListAdapter=new BaseAdapter() {
			
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder=null;
				if(convertView!=null)
				{
					holder=(ViewHolder)convertView.getTag();
				}
				else
				{
					convertView=LayoutInflater.from(AreaSetChoiceDevice.this).inflate(R.layout.item_device, null);
					holder=new ViewHolder();
					holder.ivDevice=(ImageView)convertView.findViewById(R.id.deviceItemIconIv);
					holder.itemNameMaster=(TextView)convertView.findViewById(R.id.deviceItemNameTv);
					convertView.setTag(holder);
				}
				holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)areaListItem.get(position).get("icon")));
				holder.itemNameMaster.setText(areaListItem.get(position).get("areaName").toString().trim());
				
				return convertView;
			}
			
			

			public long getItemId(int position) {
				return 0;
			}

			public Object getItem(int position) {
				return null;
			}

			public int getCount() {
				return areaListItem.size();
			}
		};
    	
    }
    
    /**
     * Caches row views so getView avoids repeated findViewById calls; the area adapter sets only
     * ivDevice and itemNameMaster.
     */
    private class ViewHolder
    {
    	ImageView ivDevice;
    	TextView itemNameMaster;
    	TextView itemViewOne;
		TextView itemArea;
    }
    
    
    /**
     * Changes the area of the first device in the shared list whose id matches; if no id matches,
     * nothing changes.
     */
    private void UpDeviceListAreaId(int deviceId,int areaId)
    {
    	for(int r=0;r<ArrayListLength.getDeviceListLength();r++)
		  {
			  if(deviceId==MyArrayList.deviceList.get(r).getDeviceId())
			  {
				  MyArrayList.deviceList.get(r).setDeviceArea(areaId);
				  break;
			  }
		 }
    }
    
    protected void onDestroy() 
    {
    	super.onDestroy();
    	// Pairs with the registration in onCreate, so the receiver stops getting broadcasts once
    	// the activity is gone.
    	unregisterReceiver(ReceiverAreaDeviceChoice);
    }

    private class BroadcastAreaDeviceChoice extends BroadcastReceiver
    {

		
		public void onReceive(Context context, Intent intent) {
			// On a successful add, the last tapped device is moved to the target area locally;
			// rebuilding the rows then drops it from the list.
			if(intent.getBooleanExtra("Broadcast_Add", false))
			{
				UpDeviceListAreaId(iDeviceId, iAreaId);
				loadArrayList();
				ToolClass.refreshBaseAdapter(listItemAdapter);
			}
			// Independent of the add flag; any non-empty message ends the wait started on tap and
			// is shown as a toast.
			String cMsg=intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg))
			{
				SendWaiting.waitOver();
				Utils.showToast(AreaSetChoiceDevice.this,cMsg);
			}
		}
    	
    }
}
