/*
 * Lets the user pick a device group from MyArrayList.deviceGroupLists and hands its id back by
 * broadcast. onCreate reads the isRemoteCmdCall extra, reuses the choice_device layout with the
 * area button hidden, builds the rows once through loadArrayList and binds the adapter, then wires
 * the clicks. When isRemoteCmdCall is true, groups with ids above 99 are left out. Tapping a row
 * broadcasts its id as SetSubGroup on both the teleinstruction list and RFID card list actions,
 * then closes the screen.
 */
package com.peldebex.main.device;

import android.app.Activity;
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
import com.peldebex.tools.initialization.InitGw;
import com.peldebex.tools.initialization.InitOther;

import java.util.ArrayList;
import java.util.HashMap;

public class TeleinstructionChoiceGroup extends Activity {
	/**
	 * The initial true is replaced in onCreate by getBooleanExtra with default false, so a launch
	 * without the extra lists every group.
	 */
	private boolean isRemoteCmdCall = true;

	private LinearLayout layoutTheme = null;
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lv = null;
	private Button btAreaChoice = null;
	private Button btBack = null;

	private BaseAdapter listItemAdapter = null;
	/**
	 * Rows holding groupIcon, groupId, groupName and deviceType; a click position indexes this
	 * list directly.
	 */
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_device);
		InitGw.nowContext = this;
		ExitApplication.getInstance().addActivity(this);

		isRemoteCmdCall = this.getIntent().getBooleanExtra("isRemoteCmdCall", false);
		initControl();
		listAdapter();
		initEvent();
	}

	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_ChoiceDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_ChoiceDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_ChoiceDevice);
		lv = (ListView) findViewById(R.id.Lv_List_ChoiceDevice);
		btAreaChoice = (Button) findViewById(R.id.Bt_Area_ChoiceDevice);
		btBack = (Button) findViewById(R.id.Bt_Enter_ChoiceDevice);

		layoutTheme.setBackground(InitOther.readBitmapDrawable(R.drawable.theme));
		btBack.setText(R.string.backBt);
		// Hidden because this screen has no area filtering.
		btAreaChoice.setVisibility(View.GONE);
		tvTitle.setText(R.string.group_Bt_LinkageModeMenu);
	}

	private void initEvent() {
		btReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int iSubGroupId = (Integer) listImageItem.get(position).get("groupId");
				// The same id goes out on both actions regardless of which screen opened this one.
				sendBroadcast(new Intent("com.ka.action.TELEINSTRUCTION_LIST_ACTION").putExtra("SetSubGroup",
						iSubGroupId));
				sendBroadcast(new Intent("com.ka.action.RFIDCARD_LIST_ACTION").putExtra("SetSubGroup", iSubGroupId));
				finish();
			}
		});
	}

	private void loadArrayList() {
		listImageItem.clear();
		for (int i = 0; i < ArrayListLength.getDeviceGroupListsLength(); i++) {
			if (isRemoteCmdCall) {
				// In remote-command mode any group id above 99 is skipped, so a group with id 100
				// is not listed while one with id 99 is.
				if (MyArrayList.deviceGroupLists.get(i).getDeviceGroupId() > 99) {
					continue;
				}
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			String cSubGroupName = MyArrayList.deviceGroupLists.get(i).getDeviceGroupName();
			int iSubDeviceType = MyArrayList.deviceGroupLists.get(i).getGroupDeviceType();
			map.put("groupIcon", InitOther.getDeviceGroupImage_Type(iSubDeviceType));
			map.put("groupId", MyArrayList.deviceGroupLists.get(i).getDeviceGroupId());
			// An empty stored name is replaced by the default name for the group's device type.
			if ("".equals(cSubGroupName)) {
				cSubGroupName = InitOther.getGroupDefaultName(iSubDeviceType);
			}
			map.put("groupName", cSubGroupName);
			map.put("deviceType", iSubDeviceType);
			listImageItem.add(map);
		}
	}

	/**
	 * Rows are built only here, once per onCreate; later changes to deviceGroupLists show only
	 * after the screen is reopened.
	 */
	private void listAdapter() {
		loadArrayList();
		listItemAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(TeleinstructionChoiceGroup.this).inflate(R.layout.item_normal,
							null);
					holder = new ViewHolder();
					holder.ivGroup = (ImageView) convertView.findViewById(R.id.Iv_DeviceImage_NormalItem);
					holder.tvGroupName = (TextView) convertView.findViewById(R.id.Tv_Name_NormalItem);
					convertView.setTag(holder);
				}
				holder.ivGroup.setImageDrawable(InitOther.readBitmapDrawable((Integer) listImageItem.get(position).get(
						"groupIcon")));
				// Names are trimmed before display.
				holder.tvGroupName.setText(listImageItem.get(position).get("groupName").toString().trim());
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
		lv.setAdapter(listItemAdapter);
	}

	private class ViewHolder {
		ImageView ivGroup;
		TextView tvGroupName;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
