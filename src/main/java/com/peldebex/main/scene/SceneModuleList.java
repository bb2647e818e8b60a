/*
 * Android screen that lists the devices and modules attached to one scene on two tabs, and lets
 * the user add, rename, renumber or remove them by sending host-management commands. onCreate
 * reads the scene id and name, registers BroadcastSceneAddDevice and sends the first request. Each
 * response broadcast makes the receiver send the next request: 0x40, then 0x50, then 0x04/0x16.
 * When the last step answers, loadArrayList copies the matching entries of the shared
 * MyArrayList.sceneCommonlyList into listImageItem for the current tab. IsInit tells the first
 * load, which creates the list adapter, from later reloads, which only refresh it; add, delete and
 * renumber responses restart the same request chain.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.adapter.SceneShowModuleAdapter;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class SceneModuleList extends BaseActivity {
	
	/**
	 * Action the receiver registered in onCreate listens for; every response flag checked in
	 * onReceive arrives on intents with this action.
	 */
	public static final String SCENE_ADD_COMMONLYDEVICE_ACTION = "com.ka.action.SCENE_ADD_COMMONLYDEVICE_ACTION";

	/**
	 * True from onCreate until the first Broadcast_CommonlyKeyName arrives; it decides whether
	 * SendCommandGetCommonlyList starts the waiting indicator and whether the receiver creates the
	 * adapter or only refreshes it.
	 */
	private boolean IsInit = false;    //是否初始化
	/**
	 * Selects the tab filter used by loadArrayList: true keeps entries whose layer is 0 or 8,
	 * false keeps layer 1 or 9.
	 */
	private boolean IsLayer = true;    //是否显示在主页面 true:第一层，false:第二层
	private int iSceneId = 0;          //场景ID
	private String cSceneName = "";    //场景名称
	/**
	 * Overwritten by ItemStateSet on every row tap; the dialogs use their own captured id instead.
	 */
	private int iSysnoId = 0;          //系统ID
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private TextView tvCommonly = null;
	private TextView tvMore = null;
	private ListView lv = null;
	private Button btAddDevice = null;
	private Button btAddModule = null;
	
	/**
	 * Rows shown in the list, rebuilt in place by loadArrayList; each map holds sysnoId, sceneId,
	 * deviceId, noteNoId, layer, sort and name, and positions from the list click handlers index
	 * into it.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem =                //场景添加常用设备 列表
	    	new ArrayList<HashMap<String, Object>>();                         //形成的动态数组 以键值对存储
	    private ArrayAdapter<String> adapterSort = null;
			/**
			 * Spinner choices "1" to "n" built by UpSceneSort, where n is the length of the whole
			 * shared list, not only the rows on the current tab.
			 */
			private String[] arrSort = null;
			private BroadcastSceneAddDevice ReceiverSceneAddCommonlyDevice = null; //广播接收器
			private SceneShowModuleAdapter listItemAdapter = null;
			
			/**
			* 弹出框对象说明
			*/
			private AlertDialog setDialog = null;           //设置弹出框
			private AlertDialog reNameDialog = null;        //重命名弹出框
			private AlertDialog upSortDialog = null;        //设置编号弹出框
			private AlertDialog confirmDialog = null;       //确认移除弹出框

    /**
     * 初始化Activity
     * @param savedInstanceState 上一个存储的状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_module_list);
        
        ExitApplication.getInstance().addActivity(this);
		Intent intentLocal = getIntent();
		iSceneId = intentLocal.getIntExtra("sceneId", 0);
		cSceneName = intentLocal.getStringExtra("sceneName");

		initControl();

		// The first tab is chosen before the first request so that the rows built when the data
		// arrives use layers 0 and 8.
		IsLayer = true;
		SetLayerLableStyle(IsLayer);
		
        //注册广播接收器
		ReceiverSceneAddCommonlyDevice = new BroadcastSceneAddDevice();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_ADD_COMMONLYDEVICE_ACTION);
		// Registered before the first request is sent so its response broadcast is received;
		// onDestroy unregisters it.
		registerReceiver(ReceiverSceneAddCommonlyDevice, filter);

		// Must be set before SendCommandGetCommonlyList so that call starts the waiting indicator,
		// and so the first completed response chain creates the adapter.
		IsInit = true;          //启动界面初始化
		SendCommandGetCommonlyList();
		
		initEvent();             //控件赋予事件
    }
    
    /**
	 * 加载控件
	 */
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddCommonlyUsed);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddCommonlyUsed);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddCommonlyUsed);
		tvCommonly = (TextView) findViewById(R.id.Tv_FirstLayer_AddCommonlyUsed);
		tvMore = (TextView) findViewById(R.id.Tv_SecondLayer_AddCommonlyUsed);
		lv = (ListView) findViewById(R.id.Lv_List_AddCommonlyUsed);
		btAddDevice = (Button) findViewById(R.id.Bt_AddDevice_AddCommonlyUsed);
		btAddModule = (Button) findViewById(R.id.Bt_AddModule_AddCommonlyUsed);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));

		tvTitle.setText(cSceneName);
	}
	
	/**
	 * 控件赋予事件
	 */
	private void initEvent() {
		
		btAddDevice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the second tab has a check. Adding is refused when any layer-1 or layer-9
				// entry in the whole shared list has a device id accepted by
				// ToolClass.isModulePage, even if that entry is not a visible row.
				if(IsLayer == false){
					for(int i = 0; i < ArrayListLength.getSceneCommonlyListLength(); i++){
						if((MyArrayList.sceneCommonlyList.get(i).getLayer() == 1) ||
								(MyArrayList.sceneCommonlyList.get(i).getLayer() == 9)){
							if(ToolClass.isModulePage(MyArrayList.sceneCommonlyList.get(i).getDeviceId())){
    							Utils.showToast(SceneModuleList.this, getResources().getString(R.string.invalidAdd_Toast));
								return;
							}
						}
					}
				}
				
				Intent local = new Intent(SceneModuleList.this, SceneModuleListSelectDevice.class);
				// The selector receives the scene id and the current tab flag.
				startActivity(local.putExtra("sceneId", iSceneId)
						.putExtra("layer", IsLayer));
			}
		});
		
		btAddModule.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent local = new Intent(SceneModuleList.this, SceneModuleListSelectModule.class);
				startActivity(local.putExtra("sceneId", iSceneId)
						.putExtra("layer", IsLayer));
			}
		});

		// 返回
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 列表点击事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				ItemStateSet(position);
			}
		});
		
		// 列表长按事件
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				setDevice(position);
				return true;
			}
		});
		
		// 第一层
		tvCommonly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching tabs only changes the filter and rebuilds rows from the already
				// fetched shared list; no new request is sent.
				IsLayer = true;
				SetLayerLableStyle(IsLayer);
				refreshListData();
			}
		});
		
		// 第二层
		tvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IsLayer = false;
				SetLayerLableStyle(IsLayer);
				refreshListData();
			}
		});
	}
	
	/**
	 * 设备状态设置
	 * @param position 位置信息
	 */
	private void ItemStateSet(int position) {
		
		// Row values are stored as Objects and parsed through their string form, so each of these
		// keys must hold a number.
		iSysnoId = Integer.parseInt(listImageItem.get(position).get("sysnoId").toString().trim());
		int layer = Integer.parseInt(listImageItem.get(position).get("layer").toString().trim());
		int iModuleId = Integer.parseInt(listImageItem.get(position).get("deviceId").toString().trim());

		// Only module rows (layer 8 or 9) open the state screen; tapping a layer 0 or 1 row does
		// nothing. For example, a layer-9 row with name "" passes
		// ToolClass.getModuleName(deviceId) as moduleName.
		if ((layer == 8) || (layer == 9)) {
			Intent local = new Intent(SceneModuleList.this, SceneModuleState.class);
			startActivity(local.putExtra("sysnoId", iSysnoId)
					.putExtra("moduleId", iModuleId)
					.putExtra("moduleName", "".equals(listImageItem.get(position).get("name").toString())?
							ToolClass.getModuleName(iModuleId):listImageItem.get(position).get("name").toString()));
		}
	}
	
	/**
	 * 设置设备
	 * @param position 位置信息
	 */
	private void setDevice(int position) {
		// Unlike ItemStateSet, sysnoId is cast straight to Integer here. The three values are
		// final so the dialog's click handlers can capture them after this method returns.
		final int iSysnoIdSub = (Integer) listImageItem.get(position).get("sysnoId");
		final String cSort = listImageItem.get(position).get("sort").toString().trim();
		final String cModuleName = listImageItem.get(position).get("name").toString().trim();
		
		setDialog = new AlertDialog.Builder(this).create();
		setDialog.setCanceledOnTouchOutside(false);
		setDialog.show();
		// The window content is replaced after show() because an AlertDialog created without a
		// view installs its own layout when first shown.
		setDialog.getWindow().setContentView(R.layout.menu_add_device);
		
		Button btLearnNormal =  (Button) setDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		// The shared menu layout also carries two learning buttons, which this screen hides.
		btLearnNormal.setVisibility(View.GONE);
		Button btLearnStrengthen =  (Button) setDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btLearnStrengthen.setVisibility(View.GONE);
		
		setDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reNameDialog(iSysnoIdSub, cModuleName); //设备重命名
				// Each menu option opens its follow-up dialog and then closes this menu.
				setDialog.dismiss();
			}
		});
		
		setDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpSceneSort(iSysnoIdSub, cSort);
				setDialog.dismiss();
			}
		});
		
		setDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDeleteDialog(iSysnoIdSub);
				setDialog.dismiss();
			}
		});
		
		setDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDialog.dismiss();
			}
		});
	}
	
	/** 
	 * 重命名 
	 * @param iSysnoId id号
	 * @param cModuleName 设备名称
	 */
	protected void reNameDialog(final int iSysnoId, final String cModuleName) {
		reNameDialog = new AlertDialog.Builder(this).create();
		reNameDialog.setCanceledOnTouchOutside(false);
		reNameDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in this dialog bring up the soft
		// keyboard.
		reNameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		reNameDialog.getWindow().setContentView(R.layout.menu_edit_name);

		TextView tvEditName = (TextView) reNameDialog.getWindow().findViewById(R.id.Tv_edit_name_menu); // 标题控件
		tvEditName.setText(R.string.editName);
		final EditText etName = (EditText) reNameDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etName.setHint(R.string.editHintName);
		etName.setText(cModuleName);
		// The current name is preselected so typing replaces it.
		etName.selectAll();

		reNameDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new View.OnClickListener() { // 取消
			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});

		reNameDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new View.OnClickListener() { // 重命名
			@Override
			public void onClick(View v) {
				String cName = etName.getText().toString().trim();
				if ("".equals(cName)) {
					Utils.showToast(SceneModuleList.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
					return;
				}else{
					// Payload layout: 0x42, id low byte, id high byte, name length, then the name
					// bytes in the platform default charset. Example: id 300 (0x012C) with name
					// "Lamp" gives 42 2C 01 04 'L' 'a' 'm' 'p'. The length takes one byte, so a
					// 300-byte name would record 44.
					byte[] mByteName = cName.getBytes();
					byte[] mByteData = new byte[mByteName.length + 4];
					mByteData[0] = 0x42;
					mByteData[1] = (byte) (iSysnoId & 0xFF);
					// Only bits 8 to 15 survive the byte cast, so the id is sent as 16 bits.
					mByteData[2] = (byte) (iSysnoId >> 8);
					mByteData[3] = (byte) mByteName.length;
					System.arraycopy(mByteName, 0, mByteData, 4, mByteName.length);
					
					// The waiting indicator started here is ended by waitOver in the receiver,
					// either on Broadcast_CommonlyKeyName or on a non-empty Broadcast_Msg.
					SendWaiting.RunTime(SceneModuleList.this, 10);
					DataSend.hostManagement(false, (byte) 0x00, (byte) 0x03, mByteData);
				}
				// Reached only with a non-empty name, because the empty case returns first and
				// leaves the dialog open.
				reNameDialog.dismiss();
			}
		});
	}
	
	/**
	 * 情景设置重新编号
	 * @param sysnoIdSub 系统id
	 * @param cSort 编号
	 */
    private void UpSceneSort(final int sysnoIdSub, String cSort) {

		// With 5 entries in the shared list the choices are "1" to "5", whichever tab is shown.
		arrSort = new String[ArrayListLength.getSceneCommonlyListLength()];
		for(int i = 0; i < ArrayListLength.getSceneCommonlyListLength(); i++){
			arrSort[i] = String.valueOf(i + 1);
		}
		
        adapterSort = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, arrSort);
        adapterSort.setDropDownViewResource(R.layout.item_edit_spinner);

        upSortDialog = new AlertDialog.Builder(this).create();
        upSortDialog.setCanceledOnTouchOutside(false);
        upSortDialog.show();
        upSortDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        upSortDialog.getWindow().setContentView(R.layout.menu_edit_spinner);

        TextView tvEditSort = (TextView) upSortDialog.getWindow().findViewById(R.id.Tv_title_editsort);      //标题控件
        tvEditSort.setText(R.string.sortEdit);
        final Spinner spSort = (Spinner) upSortDialog.getWindow().findViewById(R.id.Sp_editsort);
        spSort.setAdapter(adapterSort);
        // The stored sort value selects the matching choice; ArrayAdapter.getPosition returns -1
        // when the value is not among the choices.
        spSort.setSelection(adapterSort.getPosition(cSort), true);

        upSortDialog.getWindow().findViewById(R.id.Bt_Cancel_editsort).setOnClickListener(new View.OnClickListener() {   //取消
            @Override
            public void onClick(View v) {
                upSortDialog.dismiss();
            }
        });

        upSortDialog.getWindow().findViewById(R.id.Bt_Enter_editsort).setOnClickListener(new View.OnClickListener() {  //编号
            @Override
            public void onClick(View v) {
            	// Choices start at "1", so any parsed selection passes the check below. Payload
            	// example: id 5 moved to number 3 sends 44 05 00 03.
            	int iSortNumber = Integer.parseInt(spSort.getSelectedItem().toString());
            	if(iSortNumber > 0){
            		SendWaiting.RunTime(SceneModuleList.this, 10);
            		DataSend.hostManagement(false, (byte) 0x00, (byte) 0x03, 
    				new byte[]{0x44, (byte) (sysnoIdSub & 0xFF), (byte) (sysnoIdSub >> 8), (byte) iSortNumber});
            		
            		upSortDialog.dismiss();
            	}
            }
        });
    }
    
    /**
     * 确认删除
     * @param deviceId 设备id
     */
    private void confirmDeleteDialog(final int deviceId){
    	
    	// The deviceId parameter receives the row's sysnoId from setDevice.
    	confirmDialog = new AlertDialog.Builder(this).create();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
        confirmDialog.getWindow().setContentView(R.layout.confirm_delete);

        confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(new View.OnClickListener() {  //取消
            @Override
            public void onClick(View v) {
            	confirmDialog.dismiss();
            }
        });

        confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(new View.OnClickListener() { //确定
            @Override
            public void onClick(View v) {
            	// Removal waits with 20 rather than the 10 used by the other commands. Payload is
            	// 0x43 followed by the id's low and high bytes.
            	SendWaiting.RunTime(SceneModuleList.this, 20);
        		DataSend.hostManagement(false, (byte) 0x00, (byte) 0x03, 
        				new byte[]{0x43, (byte) (deviceId & 0xFF), (byte) (deviceId >> 8)});
            	
            	confirmDialog.dismiss();
            }
        });
    }
	
	/**
	 * 设置标签样式
	 * @param isLayer true、第一层，false、第二层
	 */
	private void SetLayerLableStyle(boolean isLayer){
		
		// The selected tab gets black text on the yellow shape; the other tab gets yellow text on
		// the grey shape.
		if (isLayer) {
			// 第一层标签样式和事件
			tvCommonly.setTextColor(getResources().getColor(R.color.black));
			tvCommonly.setBackgroundResource(R.drawable.shape_text_yellow);
			// 第二层标签样式和事件
			tvMore.setTextColor(getResources().getColor(R.color.yellowfont));
			tvMore.setBackgroundResource(R.drawable.shape_text_hui);
			
		} else {
			// 第一层标签样式和事件
			tvCommonly.setTextColor(getResources().getColor(R.color.yellowfont));
			tvCommonly.setBackgroundResource(R.drawable.shape_text_hui);

			// 第二层标签样式和事件
			tvMore.setTextColor(getResources().getColor(R.color.black));
			tvMore.setBackgroundResource(R.drawable.shape_text_yellow);
		}
	}
	
	/**
	 * 刷新列表数据
	 */
	private void refreshListData(){
		// Does nothing while the shared list is null, so tab clicks before the first fetch leave
		// the list empty.
		if(MyArrayList.sceneCommonlyList != null){
			loadArrayList();
			ToolClass.refreshSceneShowModuleAdapter(listItemAdapter);
		}
	}
	
	/**
	 * 加载信息
	 */
    private void dataAdapter(){
    	// Called once, on the first completed fetch; later reloads keep this adapter and only
    	// refresh it.
    	loadArrayList();
	    listItemAdapter = new SceneShowModuleAdapter(SceneModuleList.this, listImageItem, iSceneId);
	    lv.setAdapter(listItemAdapter);
    }

    /**
	 * 加载列表数据
	 */
	private void loadArrayList(){
		// Cleared first so that repeated loads do not duplicate rows.
		listImageItem.clear();
		for(int i = 0; i < ArrayListLength.getSceneCommonlyListLength(); i++){
			// Each tab shows one device layer and one module layer: the first tab shows 0 and 8,
			// the second shows 1 and 9. An entry with layer 9 appears only on the second tab, and
			// entries with any other layer are never listed.
			int iDeviceLayer;
			if(IsLayer){
				iDeviceLayer = 0;
			}else{
				iDeviceLayer = 1;
			}
			
			int moduleLayer;
			if(IsLayer){
				moduleLayer = 8;
			}else{
				moduleLayer = 9;
			}
			
			if((MyArrayList.sceneCommonlyList.get(i).getLayer() == iDeviceLayer) || 
					(MyArrayList.sceneCommonlyList.get(i).getLayer() == moduleLayer)){
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sysnoId", MyArrayList.sceneCommonlyList.get(i).getSysNo());    //系统ＩＤ
				map.put("sceneId", MyArrayList.sceneCommonlyList.get(i).getSceneId());    
				map.put("deviceId", MyArrayList.sceneCommonlyList.get(i).getDeviceId());    
				map.put("noteNoId", MyArrayList.sceneCommonlyList.get(i).getNoteNo()); 
				map.put("layer", MyArrayList.sceneCommonlyList.get(i).getLayer());    
				map.put("sort", MyArrayList.sceneCommonlyList.get(i).getSort()); 
				map.put("name", MyArrayList.sceneCommonlyList.get(i).getCommlayName());    
				listImageItem.add(map);
			}
		}
	}

	/**
	 * 获取常用情景名称
	 */
	private void SendCommandGetCommonlyList() {
		
		// The indicator is started here only on the first load; the Broadcast_SubUpdate path
		// starts its own, and the edit dialogs start theirs before sending.
		if(IsInit){
			SendWaiting.RunTime(this, 10);
		}
		
		// Starts the request chain 0x40 → Broadcast_CommonlyList → 0x50 →
		// Broadcast_CommonlyModuleKeyList → 0x04/0x16 → Broadcast_CommonlyKeyName. The scene id is
		// cut to one byte, so id 260 would be sent as 4.
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x03, new byte[]{0x40, (byte) iSceneId});
	}
	
	/**
	 * 获取键的情景名称
	 */
	private void SendCommandGetCommonlyModuleKeyList() {
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x03, new byte[]{0x50, (byte) iSceneId});
	}
	
	/**
	 * 获取常用情景名称列表
	 */
	private void SendCommandGetCommonlyNameList() {
		DataSend.hostManagement(true, (byte) 0x00, (byte) 0x04, new byte[]{0x16, (byte) iSceneId});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registration in onCreate.
		unregisterReceiver(ReceiverSceneAddCommonlyDevice);
	}
	
	/**
	 * 自定义Broadcast广播
	 */
	private class BroadcastSceneAddDevice extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Each flag is checked on its own, so one intent that carries several flags triggers
			// several steps.
			if(intent.getBooleanExtra("Broadcast_CommonlyList", false)){       //获取常用情景名称 成功回应后 
				SendCommandGetCommonlyModuleKeyList();
			}
			
			if(intent.getBooleanExtra("Broadcast_CommonlyModuleKeyList", false)){       //获取键的情景名称 成功回应后
				SendCommandGetCommonlyNameList();
			}
			
			// Last step of the chain: it ends the waiting indicator, then creates the adapter on
			// the first load or rebuilds and refreshes the rows afterwards.
			if(intent.getBooleanExtra("Broadcast_CommonlyKeyName", false)){
				SendWaiting.waitOver();
				if(IsInit){        //刷新数据
					dataAdapter();
					IsInit = false;
				}else{
					loadArrayList();
					ToolClass.refreshSceneShowModuleAdapter(listItemAdapter);
				}
			}
			
			// Unlike the add, delete and sort paths, this path starts the waiting indicator itself
			// before fetching again.
			if(intent.getBooleanExtra("Broadcast_SubUpdate", false)){        //子网内修改 
				SendWaiting.RunTime(SceneModuleList.this, 10);
				SendCommandGetCommonlyList();                         //获得常用设备
			}
			
			// After an add, delete or renumber response the whole fetch chain runs again, so the
			// rows always come from a fresh copy of the shared list.
			if(intent.getBooleanExtra("Broadcast_Up", false)){               //增加成功以后
				SendCommandGetCommonlyList();                         //获得常用设备
			}
			
			if(intent.getBooleanExtra("Broadcast_Delete", false)){             //移除成功以后
				SendCommandGetCommonlyList();                         //获得常用设备
			}
			
			if(intent.getBooleanExtra("Broadcast_Sort", false)){             //重新设置排序
				SendCommandGetCommonlyList();                         //获得常用设备
			}
			
			// Any non-empty message, with or without other flags, ends the waiting indicator and
			// is shown as a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SceneModuleList.this, cMsg);
			}
		}
	}
}
