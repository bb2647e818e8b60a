/*
 * Asks the host for the camera list, then shows the cameras not already attached to a scene as
 * source type 10, and sends an add command for the camera the user taps. onCreate registers a
 * receiver for SCENE_CHOICEVEDIO_ACTION before SendCommand runs. A broadcast with
 * Broadcast_CameraList true rebuilds the list from MyArrayList.cameraList and
 * MyArrayList.sceneDeviceList through ListAdapter. A row click sends one command, with the scene
 * id and the camera's sysno. Replies that carry Broadcast_Msg end the wait and appear as a toast.
 */
package com.peldebex.main.scene;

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

public class SceneDeviceListSelectVedio extends BaseActivity {

	/**
	 * Action the receiver filters on. Its intents may carry the Broadcast_CameraList and
	 * Broadcast_Msg extras.
	 */
	public static final String SCENE_CHOICEVEDIO_ACTION = "com.ka.action.SCENE_CHOICEVEDIO_ACTION";
	/**
	 * Scene the cameras are added to, taken from the "sceneId" extra with a default of 0. It is
	 * sent as the second byte of the add command.
	 */
	private int iSceneId = 0;
	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lv = null;
	private Button btAdd = null;

	private BaseAdapter listItemAdapter = null;
	/**
	 * One map per camera that can still be added. The adapter and the click handler both index it
	 * by row position.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	private BroadcastChoiceVedio ReceiverChoiceVedio = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		ExitApplication.getInstance().addActivity(this);
		iSceneId = this.getIntent().getIntExtra("sceneId", 0);
		initControl();
		// The receiver is registered before SendCommand, so the broadcast that answers the request
		// can reach it.
		ReceiverChoiceVedio = new BroadcastChoiceVedio();
		IntentFilter Vedio_Filter = new IntentFilter();
		Vedio_Filter.addAction(SCENE_CHOICEVEDIO_ACTION);
		registerReceiver(ReceiverChoiceVedio, Vedio_Filter);

		SendCommand();
		initEvent();
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);

		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.cameraList_SystemSet);

		btAdd.setVisibility(View.GONE);
	}

	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The sysno is read from the row's map. The (byte) cast below keeps only its low 8
				// bits, so 260 is sent as 4.
				int iSubSysnoId = (Integer) listImageItem.get(position).get("sysno");
				SendWaiting.RunTime(SceneDeviceListSelectVedio.this);
				// Bytes in order: 0x11, the scene, the camera, then 10. The final 10 is the same
				// source type that loadArrayList checks when deciding which cameras to hide.
				DataSend.hostManagement(false, (byte) 0, (byte) 3, new byte[] { (byte) 0x11, (byte) iSceneId, (byte) iSubSysnoId, 10 });
			}
		});
	}

	private void loadArrayList() {
		listImageItem.clear();

		// Hides a camera when any entry of sceneDeviceList has a device id equal to its sysNo and
		// a source type of 10. For example, with cameras 4 and 7 and entries (4, 10) and (7, 2),
		// only camera 7 is listed.
		for (int i = 0; i < ArrayListLength.getCameraListLength(); i++) {
			boolean isExist = false;
			for (int j = 0; j < ArrayListLength.getSceneDeviceListLength(); j++) {
				if (MyArrayList.cameraList.get(i).getSysNo() == MyArrayList.sceneDeviceList.get(j).getDeviceId() && MyArrayList.sceneDeviceList.get(j).getSourceType() == 10) {
					isExist = true;
					break;
				}
			}

			if (!isExist) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sysno", MyArrayList.cameraList.get(i).getSysNo());
				map.put("port1", MyArrayList.cameraList.get(i).getPort1());
				map.put("port2", MyArrayList.cameraList.get(i).getPort2());
				map.put("areaId", MyArrayList.cameraList.get(i).getAreaId());
				map.put("mode", MyArrayList.cameraList.get(i).getCameraMode());
				map.put("sort", MyArrayList.cameraList.get(i).getSort());
				map.put("uid", MyArrayList.cameraList.get(i).getUid());
				map.put("name", MyArrayList.cameraList.get(i).getCameraName());
				map.put("user", MyArrayList.cameraList.get(i).getUser());
				map.put("pwd", MyArrayList.cameraList.get(i).getPwd());

				// Only modes 0 and 1 get an icon entry in the map.
				if (MyArrayList.cameraList.get(i).getCameraMode() == 0) {
					map.put("icon", R.drawable.camera_device);
				} else if (MyArrayList.cameraList.get(i).getCameraMode() == 1) {
					map.put("icon", R.drawable.camera_user);
				}

				listImageItem.add(map);
			}
		}
	}

	/**
	 * Called on every camera-list broadcast. Each call reloads listImageItem and sets a new
	 * adapter, so the rows match the latest data.
	 */
	private void ListAdapter() {
		loadArrayList();
		listItemAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return listImageItem.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			// A recycled row reuses the ViewHolder stored in its tag. Inflating and looking up
			// views happens only for new rows.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder cache;
				if (convertView != null) {
					cache = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(SceneDeviceListSelectVedio.this).inflate(R.layout.item_vedio, null);
					cache = new ViewHolder();

					cache.ivVedio = (ImageView) convertView.findViewById(R.id.Iv_VedioItem);
					cache.tvName = (TextView) convertView.findViewById(R.id.Tv_Value_Name_VedioItem);
					cache.tvUidLable = (TextView) convertView.findViewById(R.id.Tv_Text_Uid_VedioItem);
					cache.tvUid = (TextView) convertView.findViewById(R.id.Tv_Value_Uid_VedioItem);

					convertView.setTag(cache);
				}

				cache.ivVedio.setImageDrawable(ToolClass.readBitmapDrawable((Integer) listImageItem.get(position).get("icon")));
				cache.tvName.setText(listImageItem.get(position).get("name").toString());
				cache.tvUid.setText(listImageItem.get(position).get("uid").toString());
				int mMode = Integer.parseInt(listImageItem.get(position).get("mode").toString());
				// Mode 0 labels the second field as a UID, and mode 1 labels it as a user name.
				if (mMode == 0) {
					cache.tvUidLable.setText(getResources().getString(R.string.uid_IpCamera));
				} else if (mMode == 1) {
					cache.tvUidLable.setText(getResources().getString(R.string.user_IpCamera));
				}
				return convertView;
			}
		};

		lv.setAdapter(listItemAdapter);
	}

	/**
	 * The first argument is true here, while the scene commands pass false. The waiting indicator
	 * stays up until the receiver calls waitOver.
	 */
	private void SendCommand() {
		SendWaiting.RunTime(this);
		DataSend.hostManagement(true, (byte) 0, (byte) 10, new byte[] { 0 });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(ReceiverChoiceVedio);
	}

	private class BroadcastChoiceVedio extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only Broadcast_CameraList true rebuilds the list. Without it, the message check
			// below can still end the wait.
			boolean mode = intent.getBooleanExtra("Broadcast_CameraList", false);
			if (mode) {
				SendWaiting.waitOver();
				ListAdapter();
			}
			// This check is independent of the camera-list check, so a single intent can both
			// refresh the list and show a toast.
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if (!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(SceneDeviceListSelectVedio.this, cMsg);
			}
		}
	}

	private class ViewHolder {
		ImageView ivVedio;
		TextView tvName;
		TextView tvUid;
		TextView tvUidLable;
	}
}
