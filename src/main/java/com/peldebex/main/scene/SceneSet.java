/*
 * Shows the host's scenes as an icon grid and lets the user add, rename, reorder, re-icon, show or
 * hide, bind to a camera position and delete them, opening another activity when a cell is tapped.
 * Rows come from MyArrayList.sceneList, copied into gridImageItem maps that back the grid adapter.
 * Each edit sends a host-management request with command byte 3, and the first payload byte
 * differs by operation. When a broadcast reports a change, the receiver fetches the scene list
 * again. That fetch chains through the group and camera requests and ends by rebuilding the rows
 * and refreshing the grid, with SendWaiting.RunTime started before requests and
 * SendWaiting.waitOver closing the wait.
 */
package com.peldebex.main.scene;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.SmartHomeSDK;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.view.AlarmNotification;

import java.util.ArrayList;
import java.util.HashMap;

public class SceneSet extends BaseActivity {
	/**
	 * Icon index picked in the add or edit-icon dialog; it is seeded from the scene's current icon
	 * and read only when Enter is pressed.
	 */
	private int mNewIcon = 0;
	
	private LinearLayout layoutTheme = null;
	private GridView gvScene = null;
	private Button btHome = null,
				   btAlarm = null,
				   btAdd = null,
				   btRefresh = null;
	
	/**
	 * One map per scene, keyed by sceneId, sceneName, sceneSort, sceneIcon (drawable id),
	 * sceneIconId (index), sceneMode and sceneCameraPosition; grid positions index straight into
	 * this list.
	 */
	private ArrayList<HashMap<String, Object>> gridImageItem = new ArrayList<HashMap<String,Object>>();
	private BaseAdapter gridItemAdapter = null;
	
	private ArrayAdapter<String> adapterSort = null;
	private String[] arrSort = null;
	
	private ArrayAdapter<String> adapterCameraPosition = null;
	/**
	 * The leading blank entry means no position and is sent as 0; "1" to "8" are sent as their
	 * number.
	 */
	private String[] arrCameraPosition = {"",
										  "1","2","3","4",
										  "5","6","7","8"};
	
	/**
	 * Every refresh of this screen arrives as a broadcast with this action, which the receiver
	 * registered in onCreate filters on.
	 */
	public static final String SCENE_SET_ACTION = "com.ka.action.SCENE_SET_ACTION";
	private BroadcastSceneSet ReceiverSceneSet = null;
	
	/**
	 * Each field holds the latest dialog of its kind so the dialog's own button listeners can
	 * dismiss it; the camera-position dialog also uses upSortDialog.
	 */
	private AlertDialog addDialog = null,
						setDialog = null,
						upNameDialog = null,
						upSortDialog = null,
						confirmDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.scene_set);
		ExitApplication.getInstance().addActivity(this);
		
		initView();
		// Removes the grid's default selection highlight, so a cell's look comes only from the
		// backgrounds set in getView.
		gvScene.setSelector(new ColorDrawable(Color.TRANSPARENT));
		initEvent();
		
		// The adapter is attached before the receiver is registered and the first request is sent,
		// so a reply broadcast always finds gridItemAdapter set.
		dataAdapter();
		//注册广播
		ReceiverSceneSet = new BroadcastSceneSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCENE_SET_ACTION);
		registerReceiver(ReceiverSceneSet, filter);
		
		getDataList();
	}
	
	private void initView(){
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_SceneSet);
		gvScene = (GridView) findViewById(R.id.Gv_list_SceneSet);
		btHome = (Button) findViewById(R.id.Bt_home_SceneSet);
		btAlarm = (Button) findViewById(R.id.Bt_Alarm_SceneSet);
		btAdd = (Button) findViewById(R.id.Bt_add_SceneSet);
		btRefresh = (Button) findViewById(R.id.Bt_Refresh_SceneSet);

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		
		//显示报警图标
		AlarmNotification.initView(this, btAlarm);
		AlarmNotification.getViewStatus();
	}
	
	private void initEvent(){
		btHome.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btAlarm.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				AlarmNotification.setViewStatus(false);
				//跳转至信息列表
				startActivity(new Intent(SceneSet.this, MessageList.class));
			}
		});
		
		btAdd.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				addEditScene(true, 0, 0);
			}
		});
		
		btRefresh.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Fetches the scene list again, which drives the whole chain that ends in a grid
				// refresh.
				SendWaiting.RunTime(SceneSet.this);
				loadSceneList();
			}
		});
		
		gvScene.setOnItemLongClickListener(new OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
				// The row's values are copied into finals when the long-press happens, so the
				// menu's actions use that row even if gridImageItem is rebuilt while the menu is
				// open.
				final int mSceneId = (Integer) gridImageItem.get(position).get("sceneId"),
						  mSceneMode = (Integer) gridImageItem.get(position).get("sceneMode"),
						  mSceneIconId = (Integer) gridImageItem.get(position).get("sceneIconId");
				final String mSceneName = gridImageItem.get(position).get("sceneName").toString(),
							 mSceneSort = gridImageItem.get(position).get("sceneSort").toString().trim(),
							 mSceneCameraPosition = gridImageItem.get(position).get("sceneCameraPosition").toString().trim();
				
				// The menu layout is set after show(), because the dialog window's content can be
				// replaced only once the dialog exists on screen.
				setDialog = new AlertDialog.Builder(SceneSet.this).create();
				setDialog.show();
				setDialog.getWindow().setContentView(R.layout.menu_scene_set);
				
				//更改名称
				setDialog.getWindow().findViewById(R.id.Bt_upname_SceneSet).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						UpSceneName(mSceneId, mSceneName);
						setDialog.dismiss();
					}
				});
				
				//编辑图标
				setDialog.getWindow().findViewById(R.id.Bt_upicon_SceneSet).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						addEditScene(false, mSceneId, mSceneIconId);
						setDialog.dismiss();
					}
				});
				
				//排序
				setDialog.getWindow().findViewById(R.id.Bt_upsort_SceneSet).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						UpSceneSort(mSceneId, mSceneSort);
						setDialog.dismiss();
					}
				});
				
				//在情景页面中显示
				final Button btIsShowScene = (Button) setDialog.getWindow().findViewById(R.id.Bt_isshow_SceneSet);
				// Mode 0 offers "show" and sends 1 as the last payload byte, and mode 1 offers
				// "hide" and sends 0. Any other mode leaves the button with its layout text and no
				// listener.
				if(mSceneMode == 0){
					btIsShowScene.setText(getResources().getString(R.string.showInScene_SceneSet));
					btIsShowScene.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							SendWaiting.RunTime(SceneSet.this);
							// The payload is {7, sceneId, flag}; for scene 5 with mode 0 it is {7,
							// 5, 1}.
							DataSend.hostManagement(false,
									(byte) 0, (byte) 3,
									new byte[]{7, (byte) mSceneId, 1});
							setDialog.dismiss();
						}
					});
				}else if(mSceneMode == 1){
					btIsShowScene.setText(getResources().getString(R.string.hideInScene_SceneSet));
					btIsShowScene.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							SendWaiting.RunTime(SceneSet.this);
							DataSend.hostManagement(false,
									(byte) 0, (byte) 3,
									new byte[]{7, (byte) mSceneId, 0});
							setDialog.dismiss();
						}
					});
				}
				
				//常用设置
				setDialog.getWindow().findViewById(R.id.Bt_SetCommonlyUsed_SceneSet).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// Passes the id and name so the opened list can work on this scene.
						startActivity(new Intent(SceneSet.this, SceneModuleList.class)
										.putExtra("sceneId", mSceneId)
										.putExtra("sceneName", mSceneName));
						setDialog.dismiss();
					}
				});
				
				//摄像头绑定位置
				setDialog.getWindow().findViewById(R.id.Bt_SetCameraPosition_SceneSet).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						setCameraPosition(mSceneId, mSceneCameraPosition);
						setDialog.dismiss();
					}
				});
				
				//删除
				setDialog.getWindow().findViewById(R.id.Bt_delete_SceneSet).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						confirmDeleteDialog(mSceneId);
						setDialog.dismiss();
					}
				});
				
				//取消
				setDialog.getWindow().findViewById(R.id.Bt_cancel_SceneSet).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						setDialog.dismiss();
					}
				});
				
				return true;
			}
		});
		
		// A short tap opens the scene's device list, while a long tap opens the settings menu
		// above.
		gvScene.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				startActivity(new Intent(SceneSet.this, SceneDeviceList.class)
								.putExtra("sceneId", (Integer)gridImageItem.get(position).get("sceneId"))
								.putExtra("sceneName", gridImageItem.get(position).get("sceneName").toString()));
			}
		});
	}

	/**
	 * Rebuilds the rows from the shared scene list, clearing first so the grid never shows stale
	 * or doubled entries. It stores both the icon index, which the edit dialog needs, and its
	 * drawable id, which getView draws.
	 */
	private void loadArrayList(){
		gridImageItem.clear();
		
		for(int i=0; i<ArrayListLength.getSceneListLength(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sceneId", MyArrayList.sceneList.get(i).getSceneId());
			map.put("sceneName", MyArrayList.sceneList.get(i).getSceneName());
			map.put("sceneSort", MyArrayList.sceneList.get(i).getSceneSort());
			map.put("sceneIcon", ToolClass.getSceneImage(MyArrayList.sceneList.get(i).getSceneIcon()));
			map.put("sceneIconId", MyArrayList.sceneList.get(i).getSceneIcon());
			map.put("sceneMode", MyArrayList.sceneList.get(i).getSceneMode());
			map.put("sceneCameraPosition", MyArrayList.sceneList.get(i).getCameraPosition());
			gridImageItem.add(map);
		}
	}
	
	/**
	 * getItem and getItemId return placeholders; every listener here reads rows from gridImageItem
	 * by position instead.
	 */
	private void dataAdapter(){
		loadArrayList();
		
		gridItemAdapter = new BaseAdapter(){
			@Override
			public View getView(int position, View view, ViewGroup arg2) {
				// A recycled cell already carries its ViewHolder in its tag, and only a freshly
				// inflated cell pays for the findViewById lookups.
				ViewHolder viewHolder = null;
				if(view != null){
					viewHolder = (ViewHolder) view.getTag();
				}else{
					view = LayoutInflater.from(SceneSet.this).inflate(R.layout.item_grid_imagetext, null);
					viewHolder = new ViewHolder();
					viewHolder.layoutScene = (LinearLayout) view.findViewById(R.id.Layout_GridImageTextItem);
					viewHolder.ivSceneIcon = (ImageView) view.findViewById(R.id.Iv_GridImageTextItem);
					viewHolder.tvSceneName = (TextView) view.findViewById(R.id.Tv_GridImageTextItem);
					view.setTag(viewHolder);
				}
				
				//显示页面
				viewHolder.ivSceneIcon.setImageDrawable(ToolClass.readBitmapDrawable(
											(Integer) gridImageItem.get(position).get("sceneIcon")));
				viewHolder.tvSceneName.setText(gridImageItem.get(position).get("sceneName").toString().trim());
				
				//显示模式
				if((Integer)gridImageItem.get(position).get("sceneMode") == 0){
					viewHolder.layoutScene.setBackgroundResource(R.drawable.shape_imagehui_framehui_midradius_bg);
					viewHolder.ivSceneIcon.setAlpha(0.8f);
				}else{
					viewHolder.layoutScene.setBackgroundResource(R.drawable.click_image_operation);
					viewHolder.ivSceneIcon.setAlpha(1.0f);
				}
				
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			
			@Override
			public int getCount() {
				return gridImageItem.size();
			}
		};
		gvScene.setAdapter(gridItemAdapter);
	}
	
	/**
	 * If no group list has been loaded yet, the groups are requested first and the receiver then
	 * asks for cameras; otherwise the cameras are requested directly. Both paths end at the
	 * Broadcast_CameraList branch, which stops the wait and rebuilds the grid.
	 */
	private void getDataList(){
		if(MyArrayList.deviceGroupList == null){
			SendWaiting.RunTime(this);
			getGroupList();
		}else{
			SendWaiting.RunTime(this);
			getCameraList();
		}
	}
	
	//获取控制单位主机组
	private void getGroupList(){
		// The payload is a single zero byte. Read requests here pass true as the first argument,
		// while every edit command in this class passes false.
		DataSend.hostManagement(true,
				(byte) 0, (byte) 12,
				new byte[1]);
	}
	
	//获取摄像头信息
	private void getCameraList(){
		DataSend.hostManagement(true,
				(byte) 0, (byte) 10,
				new byte[1]);
	}
	
	//获取情景
	private void loadSceneList(){
		// The payload is {0, length, user code bytes}; for a user code "ab" it is {0, 2, 'a',
		// 'b'}, so the length byte tells the receiver where the code ends.
		byte[] mUser = SmartHomeSDK.getUserCode().getBytes(),
				mData = new byte[mUser.length+2];
		mData[0] = 0;
		mData[1] = (byte) mUser.length;
		System.arraycopy(mUser, 0, mData, 2, mUser.length);
		DataSend.hostManagement(true,
				(byte) 0, (byte) 3, mData);
	}
	
	//增加，修改情景
	private void addEditScene(boolean isAdd, final int sceneId, int iconId){
		// One dialog serves both adding, with a name field, and changing an icon, with the name
		// field hidden. isAdd is captured by the Enter listener to pick which command is sent.
		mNewIcon = iconId;
		addDialog = new AlertDialog.Builder(SceneSet.this).create();
		addDialog.setCanceledOnTouchOutside(false);
		addDialog.show();
		// AlertDialog sets this flag when it is built without a text field. Clearing it lets the
		// soft keyboard open for the EditText added by setContentView.
		addDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		addDialog.getWindow().setContentView(R.layout.menu_edit_name);
		
		final TextView tvTitle = (TextView) addDialog.getWindow().findViewById(R.id.Tv_edit_name_menu);
		final EditText etName = (EditText) addDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etName.setHint(R.string.editHintName);
		
		if(isAdd){
			tvTitle.setText(R.string.add_SceneSet);
			etName.setVisibility(View.VISIBLE);
		}else{
			tvTitle.setText(R.string.editIcon);
			etName.setVisibility(View.GONE);
		}
		
		GridView gvIcon = (GridView) addDialog.getWindow().findViewById(R.id.Gv_ChangeIcon_EditNameMenu);
		gvIcon.setVisibility(View.VISIBLE);
		// Lists every available scene icon by index, and ToolClass.getSceneImage turns an index
		// into its drawable.
		BaseAdapter adpterIcon = new BaseAdapter(){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageViewIcon = null;
				if(convertView == null){
					imageViewIcon = new ImageView(SceneSet.this);
					imageViewIcon.setAdjustViewBounds(true);
					imageViewIcon.setPadding(3, 3, 3, 3);
				}else{
					imageViewIcon = (ImageView)convertView;
				}
				
				imageViewIcon.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getSceneImage(position)));
				// The grey background marks the icon that was current when the dialog opened, or
				// index 0 when adding.
				if(position == iconId){
					imageViewIcon.setBackgroundResource(R.color.hui);
				}else{
					imageViewIcon.setBackgroundResource(0);
				}
				
				return imageViewIcon;
			}
			
			@Override
			public int getCount() {
				return ToolClass.getSceneImageLength();
			}
			
			@Override
			public Object getItem(int position) {
				return position;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
		};
		gvIcon.setAdapter(adpterIcon);
		gvIcon.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Only the chosen index is recorded here; nothing is sent until Enter is pressed.
				mNewIcon = position;
			}
		});
		
		addDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Resets the shared choice so the next dialog does not start from an abandoned
				// pick.
				mNewIcon = 0;
				addDialog.dismiss();
			}
		});
		
		addDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Adding needs a non-empty trimmed name, and an empty one shows a toast and keeps
				// the dialog open for correction.
				if(isAdd){
					String cName = etName.getText().toString().trim();
					if(TextUtils.isEmpty(cName)){
						Utils.showToast(SceneSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
					}else{
						// The add payload is {1, icon, name length, name bytes}; the name "Home"
						// with icon 2 gives {1, 2, 4, 'H', 'o', 'm', 'e'}.
						byte[] mByteName = cName.getBytes();
						byte[] mByteData = new byte[mByteName.length+3];
						mByteData[0] = 1;
						mByteData[1] = (byte) mNewIcon;
						mByteData[2] = (byte) mByteName.length;
						System.arraycopy(mByteName, 0, mByteData, 3, mByteName.length);
						
						SendWaiting.RunTime(SceneSet.this);
						DataSend.hostManagement(false,
								(byte) 0, (byte) 3,
								mByteData);
						mNewIcon = 0;
						addDialog.dismiss();
					}
				}else{
					// The edit-icon payload is {5, sceneId, icon}; scene 5 switched to icon 3
					// gives {5, 5, 3}.
					SendWaiting.RunTime(SceneSet.this);
					DataSend.hostManagement(false,
							(byte) 0, (byte) 3,
							new byte[]{5, (byte) sceneId, (byte) mNewIcon});
					addDialog.dismiss();
				}
			}
		});
	}

	//修改名称
	private void UpSceneName(final int sceneId, String sceneName){
		// Reuses the edit-name layout without the icon grid, prefilled with the current name; a
		// long-press on the field selects all of its text for quick replacement.
		upNameDialog = new AlertDialog.Builder(SceneSet.this).create();
		upNameDialog.setCanceledOnTouchOutside(false);
		upNameDialog.show();
		upNameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		upNameDialog.getWindow().setContentView(R.layout.menu_edit_name);
		
		TextView tvTitle = (TextView) upNameDialog.getWindow().findViewById(R.id.Tv_edit_name_menu);
		tvTitle.setText(R.string.editName);
		
		final EditText etName = (EditText) upNameDialog.getWindow().findViewById(R.id.Et_editname_edit_name_menu);
		etName.setHint(R.string.editHintName);
		etName.setText(sceneName);
		etName.setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				etName.selectAll();
				return true;
			}
		});
		
		upNameDialog.getWindow().findViewById(R.id.Bt_Cancel_edit_name_menu).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				upNameDialog.dismiss();
			}
		});
		
		upNameDialog.getWindow().findViewById(R.id.Bt_Enter_edit_name_menu).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String cName = etName.getText().toString().trim();
				if(TextUtils.isEmpty(cName)){
					Utils.showToast(SceneSet.this, getResources().getString(R.string.NameIsNotEmpty_Toast));
				}else{
					// The rename payload is {2, sceneId, name length, name bytes}; the length is
					// the byte count of the encoded name, which can exceed its character count.
					byte[] mByteName = cName.getBytes();
					byte[] mByteData = new byte[mByteName.length+3];
					mByteData[0] = 2;
					mByteData[1] = (byte) sceneId;
					mByteData[2] = (byte) mByteName.length;
					System.arraycopy(mByteName, 0, mByteData, 3, mByteName.length);
					
					SendWaiting.RunTime(SceneSet.this);
					DataSend.hostManagement(false,
							(byte) 0, (byte) 3,
							mByteData);
					upNameDialog.dismiss();
				}
			}
		});
	}
	
	//修改排序
	private void UpSceneSort(final int sceneId, String sceneSort){
		// The choices are "1" up to the number of scenes; with five scenes the spinner offers "1"
		// to "5".
		arrSort = new String[ArrayListLength.getSceneListLength()];
		for(int i=0; i<ArrayListLength.getSceneListLength(); i++){
			arrSort[i] = String.valueOf(i+1);
		}
		adapterSort = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrSort);
		adapterSort.setDropDownViewResource(R.layout.item_edit_spinner);
		
		upSortDialog = new AlertDialog.Builder(SceneSet.this).create();
		upSortDialog.setCanceledOnTouchOutside(false);
		upSortDialog.show();
		upSortDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		upSortDialog.getWindow().setContentView(R.layout.menu_edit_spinner);
		((TextView)upSortDialog.getWindow().findViewById(R.id.Tv_title_editsort)).setText(R.string.sortEdit);
		
		final Spinner sp_sort = (Spinner) upSortDialog.getWindow().findViewById(R.id.Sp_editsort);
		sp_sort.setAdapter(adapterSort);
		// The current sort is matched as a string, so a stored "3" selects position 2 in the
		// spinner.
		sp_sort.setSelection(adapterSort.getPosition(sceneSort), true);
		
		upSortDialog.getWindow().findViewById(R.id.Bt_Cancel_editsort).setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View v) {
				upSortDialog.dismiss();
			}
		});
		
		upSortDialog.getWindow().findViewById(R.id.Bt_Enter_editsort).setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The spinner holds only numeric strings here, so parsing a selected entry
				// succeeds.
				int iSortNumber = Integer.parseInt(sp_sort.getSelectedItem().toString());
				if(iSortNumber > 0){
					SendWaiting.RunTime(SceneSet.this);
					// The sort payload is {4, sceneId, new position}; moving scene 5 to position 2
					// sends {4, 5, 2}.
					DataSend.hostManagement(false,
							(byte) 0, (byte) 3,
							new byte[]{4, (byte) sceneId, (byte) iSortNumber});
					upSortDialog.dismiss();
				}
			}
		});
	}
	
	//摄像头绑定位置
	private void setCameraPosition(final int sceneId, String cameraPosition){
		// Shares the spinner layout and the upSortDialog field with the sort dialog, but offers
		// the fixed camera positions instead of scene ranks.
		adapterCameraPosition = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrCameraPosition);
		adapterCameraPosition.setDropDownViewResource(R.layout.item_edit_spinner);
		
		upSortDialog = new AlertDialog.Builder(SceneSet.this).create();
		upSortDialog.setCanceledOnTouchOutside(false);
		upSortDialog.show();
		upSortDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		upSortDialog.getWindow().setContentView(R.layout.menu_edit_spinner);
		((TextView)upSortDialog.getWindow().findViewById(R.id.Tv_title_editsort))
														.setText(R.string.cameraPosition_SceneSet);
		
		final Spinner sp_sort = (Spinner) upSortDialog.getWindow().findViewById(R.id.Sp_editsort);
		sp_sort.setAdapter(adapterCameraPosition);
		// A stored position with no text selects the blank entry, while "4" selects index 4.
		sp_sort.setSelection(adapterCameraPosition
								.getPosition(TextUtils.isEmpty(cameraPosition)?"":cameraPosition), true);
		
		upSortDialog.getWindow().findViewById(R.id.Bt_Cancel_editsort).setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View v) {
				upSortDialog.dismiss();
			}
		});
		
		upSortDialog.getWindow().findViewById(R.id.Bt_Enter_editsort).setOnClickListener( new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Choosing the blank entry sends 0, and "1" to "8" send that number, so the
				// payload for scene 5 at position 4 is {8, 5, 4}.
				int i = TextUtils.isEmpty(sp_sort.getSelectedItem().toString())
														? 0
															: Integer.parseInt(sp_sort.getSelectedItem().toString());
				SendWaiting.RunTime(SceneSet.this);
				DataSend.hostManagement(false,
						(byte) 0, (byte) 3,
						new byte[]{8, (byte) sceneId, (byte) i});
				upSortDialog.dismiss();
			}
		});
	}
	
	//确认删除
	private void confirmDeleteDialog(final int mSceneId){
		// Deletion needs this extra confirmation; only Enter sends the request, and Cancel sends
		// nothing.
		confirmDialog = new AlertDialog.Builder(SceneSet.this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		
		confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete).setOnClickListener(
				new OnClickListener(){
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		
		confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete).setOnClickListener(
				new OnClickListener(){
					@Override
					public void onClick(View v) {
						SendWaiting.RunTime(SceneSet.this);
						// The delete payload is only {3, sceneId}, because no further data is
						// needed.
						DataSend.hostManagement(false,
								(byte) 0, (byte) 3,
								new byte[]{3, (byte) mSceneId});
						confirmDialog.dismiss();
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate, so the receiver lives
		// exactly as long as the activity.
		super.onDestroy();
		//取消广播
		unregisterReceiver(ReceiverSceneSet);
	}
	
	@Override
	protected void onRestart(){
		// Runs when returning from another activity, such as the message list opened by the alarm
		// button, so the alarm icon is bound again and its status read afresh.
		super.onRestart();
		//刷新报警状态
		AlarmNotification.initView(this, btAlarm);
		AlarmNotification.getViewStatus();
	}
	
	/**
	 * Every flag is tested on its own, so one intent carrying several flags triggers each matching
	 * step. All of the edit flags lead to loadSceneList, which starts the chain to a grid refresh.
	 */
	private class BroadcastSceneSet extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//获取主机组
			if(intent.getBooleanExtra("Broadcast_DeviceGroupList", false)){
				// Groups are loaded, so cameras are requested next, as the second step of the
				// chain.
				getCameraList();
			}
			
			//摄像头列表
			if(intent.getBooleanExtra("Broadcast_CameraList", false)){
				// The wait ends here, and the rows are rebuilt before the adapter refresh so the
				// grid reads the new list.
				SendWaiting.waitOver();
				loadArrayList();
				ToolClass.refreshBaseAdapter(gridItemAdapter);
			}
			
			//获取情景
			if(intent.getBooleanExtra("Broadcast_SceneList", false)){
				// A new scene list goes through the group request first, so the grid is redrawn
				// only after the group and camera replies have come back.
				getGroupList();
			}
			
			//增加
			if(intent.getBooleanExtra("Broadcast_Add", false)){
				// The scene list is fetched again after an add so the new scene shows up in the
				// grid.
				loadSceneList();
			}
			
			//修改名称
			if(intent.getBooleanExtra("Broadcast_Rename", false)){
				loadSceneList();
			}
			
			//删除
			if(intent.getBooleanExtra("Broadcast_Delete", false)){
				loadSceneList();
			}
			
			//修改排序
			if(intent.getBooleanExtra("Broadcast_Sort", false)){
				loadSceneList();
			}
			
			//修改图标
			if(intent.getBooleanExtra("Broadcast_ChangeIcon", false)){
				loadSceneList();
			}
			
			//显示隐藏
			if(intent.getBooleanExtra("Broadcast_IsShow", false)){
				loadSceneList();
			}
			
			//绑定位置
			if(intent.getBooleanExtra("Broadcast_CameraPosition", false)){
				loadSceneList();
			}
		
			//显示提示信息
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			// A non-empty message also ends the wait, which lets a request that ends in a message
			// and not in a list still release the waiting state.
			if(!TextUtils.isEmpty(cMsg)){
				SendWaiting.waitOver();
				Utils.showToast(SceneSet.this, cMsg);
			}
		}
	}
	
	/**
	 * Holds one grid cell's views so a recycled cell can be filled without fresh lookups.
	 */
	private class ViewHolder{
		LinearLayout layoutScene;
		ImageView ivSceneIcon;
		TextView tvSceneName;
	}

}
