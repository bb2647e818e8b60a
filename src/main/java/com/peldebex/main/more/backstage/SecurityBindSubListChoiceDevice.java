/*
 * Shows a pick list of devices of one type, taken from the shared MyArrayList.deviceList, and
 * reports the tapped device's id by broadcast before closing. onCreate binds the views, then
 * dataAdapter fills deviceListItem through loadArrayList and attaches its adapter, and only then
 * initEvent wires the clicks, since the handlers use the bound views and the list. The area button
 * opens a dialog built by areaDataSource. Picking an area there stores its id in iIsShowArea,
 * rebuilds deviceListItem in place and refreshes the same device adapter.
 */
package com.peldebex.main.more.backstage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.WaitProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class SecurityBindSubListChoiceDevice extends Activity{
	
	/**
	 * Area filter used by loadArrayList: 0 keeps devices of every area, any other value keeps only
	 * devices whose getDeviceArea equals it, so the first load shows all areas.
	 */
	private int iIsShowArea = 0;
	
    private LinearLayout laytoutTheme = null;
    private Button btReturn = null;
    private TextView tvTitle = null;
    private ListView lv = null;
    private Button btAreaChoice = null;
    private Button btBack = null;
    
    /**
     * Rows built by loadArrayList; row order matches the list view, which lets the item click
     * handler read the "id" key by position.
     */
    private ArrayList<HashMap<String, Object>> deviceListItem = new ArrayList<HashMap<String, Object>>();
    /**
     * Rows for the area dialog with keys areaId, icon and areaName; when any area exists, the
     * first row is the all-areas entry with areaId 0.
     */
    private ArrayList<HashMap<String, Object>> areaListItem = new ArrayList<HashMap<String, Object>>();
    private BaseAdapter listItemAdapter = null;
    private BaseAdapter areaListAdapter = null;

    private WaitProgressDialog pdWait = null;
    private Dialog waitDialog = null;
	
	/**
	 * initControl must run before dataAdapter and initEvent, because both use lv and the buttons
	 * it looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.choice_device);
		
        
        ExitApplication.getInstance().addActivity(this);
        
        initControl();
        
        // The wait dialog is created here and dismissed in onDestroy if it exists.
        pdWait = new WaitProgressDialog(this);
        waitDialog = pdWait.createWaitDialog();
        
        dataAdapter();
        
        initEvent();
	}
	
	// 初始化控件
	private void initControl(){
        laytoutTheme = (LinearLayout)findViewById(R.id.Layout_Theme_ChoiceDevice);
        btReturn = (Button)findViewById(R.id.Bt_Return_ChoiceDevice);
        tvTitle = (TextView)findViewById(R.id.Tv_Title_ChoiceDevice);
        lv = (ListView)findViewById(R.id.Lv_List_ChoiceDevice);
        btAreaChoice = (Button)findViewById(R.id.Bt_Area_ChoiceDevice);
        btBack = (Button)findViewById(R.id.Bt_Enter_ChoiceDevice);

    	laytoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
        tvTitle.setText(R.string.deviceText_MainPage);
	}
	
	// 初始化事件
	private void initEvent(){
	     //点击ListView中的设置项
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// The stored id goes through toString and parseInt, so a row with id 12 sends
				// bindDeviceId 12; the screen then closes without a result and the broadcast is
				// the only output.
				sendBroadcast(new Intent("com.ka.action.SECURITYBINDSUB_LIST_ACTION").putExtra("bindDeviceId", Integer.parseInt(deviceListItem.get(position).get("id").toString())));
				finish();
			}
		});
		
		// 区域点击
		btAreaChoice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				areaChoice();
			}
		});
		
		// 返回按钮事件
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 退出按钮事件
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	// 区域点击
	private void areaChoice(){
		// Rebuilds the area rows and a new adapter on every tap, so the dialog reflects
		// MyArrayList.areaList as it is now.
		areaDataSource();

		// 弹出区域选择界面
		final AlertDialog ChoiceSceneDialog;
		ChoiceSceneDialog = new AlertDialog.Builder(SecurityBindSubListChoiceDevice.this).create();
		ChoiceSceneDialog.show();
		ChoiceSceneDialog.setCanceledOnTouchOutside(true);

		// The custom layout is set on the window after show(), when the dialog's own content is
		// already installed, so it replaces that content.
		ChoiceSceneDialog.getWindow().setContentView(R.layout.dailog_choice_list);
		ListView mList = (ListView) ChoiceSceneDialog.getWindow().findViewById(R.id.Lv_Dailog_ChoiceScene);
		TextView mText = (TextView) ChoiceSceneDialog.getWindow().findViewById(R.id.Tv_None_Dailog_ChoiceScene);
		
		// With no areas, areaDataSource adds no rows at all, not even the all-areas row, so the
		// list is hidden and the "none" text shown instead.
		if(areaListItem.size() == 0){
			mList.setVisibility(View.GONE);
			mText.setVisibility(View.VISIBLE);
		}

		mList.setAdapter(areaListAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Choosing the all-areas row sets the filter to 0; choosing an area with id 3
				// keeps only devices in area 3 after the reload below.
				iIsShowArea = (Integer) areaListItem.get(position).get("areaId");
				
				loadArrayList();
				ToolClass.refreshBaseAdapter(listItemAdapter);
				ChoiceSceneDialog.dismiss();
			}
		});
	}
	
	//填充列表数组
	private void areaDataSource() {
		int iSubAreaId;
		
		areaListItem.clear();
	    
		// iSize bounds both the all-areas row and the loop, which reads areaList by index from 0
		// to iSize - 1.
		int iSize = ArrayListLength.getAreaListLength();
		if(iSize > 0){
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("areaId", 0);
			map.put("icon", ToolClass.getAreaImage(0));
			map.put("areaName", getResources().getString(R.string.isAllData));
			areaListItem.add(map);
		}
		
    	// 遍历获取信息添加到集合中
        for (int i = 0; i < iSize; i++) {
        	iSubAreaId = MyArrayList.areaList.get(i).getAreaId();
        	
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("areaId", iSubAreaId);
			map.put("icon", ToolClass.getAreaImage(MyArrayList.areaList.get(i).getAreaIcon()));
			map.put("areaName", ToolClass.getAreaName(iSubAreaId));
			areaListItem.add(map);
		}
    	
    	// getCount reads areaListItem directly, so the adapter always shows the list's current
    	// contents; each row reuses the device item layout and fills only its icon and name view.
    	areaListAdapter = new BaseAdapter() {
    		
    		public View getView(int position, View convertView, ViewGroup parent) {
    			ViewHolder holder = null;
    			if (convertView != null) {
    				holder = (ViewHolder) convertView.getTag();
    			} else {
    				convertView = LayoutInflater.from(SecurityBindSubListChoiceDevice.this)
    						.inflate(R.layout.item_device, null);
    				holder = new ViewHolder();
    				holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
    				// In the area dialog the tvArea field points at the name view, not the area
    				// view used by the device list.
    				holder.tvArea = (TextView) convertView.findViewById(R.id.deviceItemNameTv);

    				convertView.setTag(holder);
    			}
			
    			holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)areaListItem.get(position).get("icon")));
    			holder.tvArea.setText(areaListItem.get(position).get("areaName").toString().trim());
    			
    			return convertView;
    		}

    		// Click handlers take rows from the lists by position, not through getItem or
    		// getItemId.
    		public long getItemId(int position) {
    			return 0;
    		}

    		public Object getItem(int arg0) {
    			return null;
    		}

    		public int getCount() {
    			return areaListItem.size();
    		}
    	};
	}
	
	/**
	 * Clears and refills deviceListItem in place, so the adapter built in dataAdapter keeps
	 * pointing at the same list. A device is kept only if it passes the area filter and its type
	 * equals the converted 0x1d value; with iIsShowArea 3, a device in area 5 is skipped before
	 * its type is checked.
	 */
	private void loadArrayList(){
		int iTemp;
		deviceListItem.clear();
		
        for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
        	// The loop bound is read again on each pass from ArrayListLength, while rows come from
        	// MyArrayList.deviceList by index.
        	if(iIsShowArea == 0 || iIsShowArea == MyArrayList.deviceList.get(i).getDeviceArea()){
				if(MyArrayList.deviceList.get(i).getDeviceType() != ToolClass.byteConvertInt((byte) 0x1d))
					continue;
            	
        		HashMap<String, Object> map = new HashMap<String, Object>();
        		
                map.put("id", MyArrayList.deviceList.get(i).getDeviceId()); 
                map.put("devicetype", MyArrayList.deviceList.get(i).getDeviceType()); 
                map.put("pointCount", MyArrayList.deviceList.get(i).getDeviceNodes());
                iTemp = MyArrayList.deviceList.get(i).getDeviceIcon();
                map.put("icon", ToolClass.getDeviceIcon(MyArrayList.deviceList.get(i).getDeviceMode(), MyArrayList.deviceList.get(i).getDeviceType(), iTemp, MyArrayList.deviceList.get(i).getDeviceNodes())); 
                map.put("nameMaster", ToolClass.getDeviceName(MyArrayList.deviceList.get(i).getDeviceId(), 0));
                iTemp = MyArrayList.deviceList.get(i).getDeviceOnline();
                // An online value above 0 gives an empty status; otherwise the notOnline text is
                // stored, which the adapter later compares against to choose the red colour.
                map.put("stateOne",iTemp > 0 ? "" : getResources().getString(R.string.notOnline) );
                map.put("area", ToolClass.getAreaName(MyArrayList.deviceList.get(i).getDeviceArea()));

                deviceListItem.add(map);
        	} 
        }
	}
	
	//填充列表数组
	private void dataAdapter() {
		
		loadArrayList();
    	
    	// Built once; later area changes only mutate deviceListItem and refresh this adapter,
    	// without creating a new one.
    	listItemAdapter = new BaseAdapter() {
    		
    		public View getView(int position, View convertView, ViewGroup parent) {
    			ViewHolder holder = null;
    			if (convertView != null) {
    				holder = (ViewHolder) convertView.getTag();
    			} else {
    				convertView = LayoutInflater.from(SecurityBindSubListChoiceDevice.this)
    						.inflate(R.layout.item_device, null);
    				holder = new ViewHolder();
    				holder.ivDevice = (ImageView) convertView.findViewById(R.id.deviceItemIconIv);
    				holder.tvName = (TextView) convertView.findViewById(R.id.deviceItemNameTv);
    				holder.tvArea = (TextView) convertView.findViewById(R.id.deviceItemAreaTv);
    				holder.tvOnline = (TextView) convertView.findViewById(R.id.deviceItemStateOneTv);

    				convertView.setTag(holder);
    			}
			
    			holder.ivDevice.setImageDrawable(ToolClass.readBitmapDrawable((Integer)deviceListItem.get(position).get("icon")));
    			holder.tvName.setText(deviceListItem.get(position).get("nameMaster").toString().trim());
    			holder.tvArea.setText(deviceListItem.get(position).get("area").toString().trim());
    			holder.tvOnline.setText(deviceListItem.get(position).get("stateOne").toString().trim());
    			// The status is matched against the same notOnline resource string that
    			// loadArrayList stored, so offline rows show their status text in red.
    			String cStr = getResources().getString(R.string.notOnline);
    			if(cStr.equals(deviceListItem.get(position).get("stateOne").toString().trim()))
    				holder.tvOnline.setTextColor(SecurityBindSubListChoiceDevice.this.getResources().getColor(R.color.red));

    			return convertView;
    		}

    		public long getItemId(int position) {
    			return 0;
    		}

    		public Object getItem(int arg0) {
    			return null;
    		}

    		public int getCount() {
    			return deviceListItem.size();
    		}
    	};
	     
		//添加并设置
		lv.setAdapter(listItemAdapter);
	};
	
	/**
	 * Shared by both adapters: the device adapter fills all four views, the area adapter only
	 * ivDevice and tvArea.
	 */
	private class ViewHolder {
		ImageView ivDevice;
		TextView tvName;
		TextView tvArea;
		TextView tvOnline;
	}
	
    /**
     * waitDialog is dismissed here only if it was created, so a destroy that happens before
     * onCreate reaches that point does not touch a null dialog.
     */
    protected void onDestroy(){
    	super.onDestroy();
        
        if (waitDialog != null)
        	waitDialog.dismiss();//关闭ProgressDialog
    }
}
