/*
 * Shows the health users held in MyArrayList.healthUserList and, when opened with the "isSet"
 * extra, lets the user add, edit and delete them by sending byte packets through
 * DataSend.hostManagement. onCreate registers a broadcast receiver and then requests the user
 * list. The receiver handles each reply: the first list reply builds the adapter, and later list
 * replies reload the rows in place. An add, edit or delete reply closes the waiting indicator and
 * requests the list again, so the screen follows what the host reports. Without "isSet", tapping a
 * row opens HealthPersonInfo instead of the edit dialog.
 */
package com.peldebex.main.device.health;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.InitImageArray;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.util.ArrayList;
import java.util.HashMap;

public class HealthPersonSet extends BaseActivity {
	/**
	 * Action the receiver is registered for; replies from the host must arrive as broadcasts with
	 * this action to reach BroadcastHealthSet.
	 */
	public static final String DEVICE_HEALTHSET_ACTION = "com.ka.action.DEVICE_HEALTHSET_ACTION";
	
	/**
	 * Stays true until the first user-list reply has built the adapter. It also makes
	 * getHealthUserList start the waiting indicator only for the initial load.
	 */
	private boolean isInit = true;
	/**
	 * Taken from the "isSet" intent extra. When true, the add button shows, a tap edits a row and
	 * a long press deletes it. When false, the add button is hidden and a tap only opens the info
	 * screen.
	 */
	private boolean mIsSet = false;
	/**
	 * Icon index being chosen in the edit dialog. It is seeded by editUser, advanced by the icon
	 * click handler and read by the Enter handler, so all three share this one field.
	 */
	private int mLocalIcon = 0;

	// Layout
	private LinearLayout layoutTheme = null;
	
	// Other Layout
	private Button btReturn = null;
	private TextView tvTitle = null;
	private ListView lv = null;
	private Button btAdd = null;
	
	// Broadcast
	private BroadcastHealthSet ReceiverHealthSet = null;
	
	// Adapter
	private ArrayList<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * Null until the first list reply runs dataAdapter; later refreshes pass this same instance to
	 * ToolClass.refreshBaseAdapter.
	 */
	private BaseAdapter listItemAdapter = null;
	
	// Dialog
	private AlertDialog deleteDialog = null;
	private AlertDialog editDialog = null;
	private AlertDialog confirmDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device);
		
		// Read before initControl, because initControl hides the add button based on this flag.
		mIsSet = getIntent().getBooleanExtra("isSet", false);
		initControl();
		initEvent();
		
		// 注册广播 Action
		ReceiverHealthSet = new BroadcastHealthSet();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DEVICE_HEALTHSET_ACTION);
		registerReceiver(ReceiverHealthSet, filter);
		
		// Set so the first reply creates the adapter rather than refreshing the null one, and so
		// the initial request shows the waiting indicator.
		isInit = true;
		getHealthUserList();
	}
	
	private void initControl() {
		layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_AddDevice);
		tvTitle = (TextView) findViewById(R.id.Tv_Title_AddDevice);
		btReturn = (Button) findViewById(R.id.Bt_Return_AddDevice);
		lv = (ListView) findViewById(R.id.Lv_list_AddDevice);
		btAdd = (Button) findViewById(R.id.Bt_Add_AddDevice);
		
		layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
		tvTitle.setText(R.string.healthText_MainPage);
		if(!mIsSet) {
			btAdd.setVisibility(View.GONE);
		}
	}
	
	private void initEvent() {
		btReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new user starts with a blank name and age, sex 0 (male), icon 0 and all four
				// times "0". The id 0 is ignored because only the edit packet writes the id.
				editUser("ADD", "", 0, "", 0, 0, "0", "0", "0", "0");
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(mIsSet) {
					// Row values are stored as objects, so sex, id and icon are turned back into
					// ints through their string form before they fill the dialog.
					editUser("EDIT", listImageItem.get(position).get("userName").toString().trim(), Integer.valueOf(listImageItem.get(position).get("userSex").toString().trim()), listImageItem.get(position).get("userAge").toString().trim(), 
							Integer.valueOf(listImageItem.get(position).get("userId").toString().trim()), Integer.valueOf(listImageItem.get(position).get("userIcon").toString()), listImageItem.get(position).get("breakfastTime").toString().trim(), listImageItem.get(position).get("lunchTime").toString().trim(), 
							listImageItem.get(position).get("dinnerTime").toString().trim(), listImageItem.get(position).get("sleepTime").toString().trim());
				} else {
					// 健康信息
					startActivity(new Intent(HealthPersonSet.this, HealthPersonInfo.class)
							.putExtra("personId", Integer.valueOf(listImageItem.get(position).get("userId").toString()))
							.putExtra("personIcon", Integer.valueOf(listImageItem.get(position).get("userIcon").toString()))
							.putExtra("personName", listImageItem.get(position).get("userName").toString())
							.putExtra("personSex", Integer.valueOf(listImageItem.get(position).get("userSex").toString()) > 0 ? getResources().getString(R.string.femaleTv) : getResources().getString(R.string.maleTv))
							.putExtra("personAge", listImageItem.get(position).get("userAge").toString()));
				}
			}
		});
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// Returning true consumes the long press, so a normal item click does not also
				// fire on the same row.
				if(mIsSet) {
					deleteUser(Integer.valueOf(listImageItem.get(position).get("userId").toString()), listImageItem.get(position).get("userName").toString());
				}
				return true;
			}
		});
	}
	
	// 加载ListView数据
	private void loadArrayList() {
		// Cleared first so the rows mirror healthUserList exactly. The adapter keeps this same
		// list object, so a refresh only needs the adapter notified.
		listImageItem.clear();
		// The row count comes from ArrayListLength.getHealthUserListLength, and each row copies
		// one user's fields under fixed keys that the click handlers and getView read back.
		for (int i = 0; i < ArrayListLength.getHealthUserListLength(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userId", MyArrayList.healthUserList.get(i).getUserId());
			map.put("userSex", MyArrayList.healthUserList.get(i).getSex());
			map.put("userAge", MyArrayList.healthUserList.get(i).getAge());
			map.put("userIcon", MyArrayList.healthUserList.get(i).getIconId());
			map.put("userName", MyArrayList.healthUserList.get(i).getUserName());
			map.put("breakfastTime", MyArrayList.healthUserList.get(i).getBreakfast());
			map.put("lunchTime", MyArrayList.healthUserList.get(i).getLunch());
			map.put("dinnerTime", MyArrayList.healthUserList.get(i).getDinner());
			map.put("sleepTime", MyArrayList.healthUserList.get(i).getSleep());
			listImageItem.add(map);
		}
	}
	
	// ListView Adapter
	private void dataAdapter() {
		// Rows are loaded before the adapter exists, so the first layout pass already has data.
		// After this, only loadArrayList plus refreshBaseAdapter are used.
		loadArrayList();
		listItemAdapter = new BaseAdapter() {
			@SuppressLint("InflateParams")
			@Override
			public View getView(int position, View convertView,	ViewGroup parent) {
				View view = convertView;
				ViewHolder adapterViewHolder;
				// Recycled rows reuse the holder stored in their tag, so findViewById runs only
				// when a new row is inflated.
				if (convertView != null) {
					adapterViewHolder = (ViewHolder) view.getTag();
				} else {
					view = LayoutInflater.from(HealthPersonSet.this).inflate(R.layout.item_health_personnel, null);
					adapterViewHolder = new ViewHolder();

					adapterViewHolder.ivUserIcon = (ImageView) view.findViewById(R.id.Iv_Icon_HealthPersonnelItem);
					adapterViewHolder.tvUserName = (TextView) view.findViewById(R.id.Tv_Name_HealthPersonnelItem);
					adapterViewHolder.tvPersonNo = (TextView) view.findViewById(R.id.Tv_Default_HealthPersonnelItem);

					view.setTag(adapterViewHolder);
				}
				// getView casts "userIcon" straight to Integer, so the value stored by
				// loadArrayList must box to Integer.
				adapterViewHolder.ivUserIcon.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage((Integer) listImageItem.get(position).get("userIcon"))));
				adapterViewHolder.tvUserName.setText(listImageItem.get(position).get("userName").toString());
				// The third text view shows the user's id number.
				adapterViewHolder.tvPersonNo.setText(listImageItem.get(position).get("userId").toString());
				return view;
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
				// The count follows listImageItem, so it must be reloaded before the adapter is
				// told to refresh.
				return listImageItem.size();
			}
		};
		lv.setAdapter(listItemAdapter);
	}
	
	/**
	 * Any mAddEdit other than "ADD" builds the edit packet. mUserId is final because the Enter
	 * listener reads it for that packet.
	 */
	private void editUser(String mAddEdit, String mUserName, int mSex, String mAge, final int mUserId, int mIcon, String mBreakfastTime, String mLunchTime, String mDinnerTime, String mSleepTime) {
		editDialog = new AlertDialog.Builder(this).create();
		editDialog.setCanceledOnTouchOutside(true);
		editDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in this AlertDialog bring up the soft
		// keyboard.
		editDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		editDialog.getWindow().setContentView(R.layout.menu_health_person);
		final ImageView ivUser = (ImageView) editDialog.getWindow().findViewById(R.id.Iv_User_HealthPersonMenu);
		final EditText etName = (EditText) editDialog.getWindow().findViewById(R.id.Et_UserName_HealthPersonMenu);
		final RadioButton rbMale = (RadioButton) editDialog.getWindow().findViewById(R.id.Rb_Male_HealthPersonMenu);
		final RadioButton rbFemale = (RadioButton) editDialog.getWindow().findViewById(R.id.Rb_Female_HealthPersonMenu);
		final EditText etAge = (EditText) editDialog.getWindow().findViewById(R.id.Et_UserAge_HealthPersonMenu);
		final EditText etBreakfastTime = (EditText) editDialog.getWindow().findViewById(R.id.Et_BreakfastTime_HealthPersonMenu);
		final EditText etLunchTime = (EditText) editDialog.getWindow().findViewById(R.id.Et_LunchTime_HealthPersonMenu);
		final EditText etDinnerTime = (EditText) editDialog.getWindow().findViewById(R.id.Et_DinnerTime_HealthPersonMenu);
		final EditText etSleepTime = (EditText) editDialog.getWindow().findViewById(R.id.Et_SleepTime_HealthPersonMenu);
		Button btCancel = (Button) editDialog.getWindow().findViewById(R.id.Bt_Cancel_HealthPersonMenu);
		Button btEnter = (Button) editDialog.getWindow().findViewById(R.id.Bt_Enter_HealthPersonMenu);
		
		// 数据设置
		etName.setText(mUserName);
		etAge.setText(mAge);
		// Copies the starting icon into the shared field so cycling and saving begin from the
		// user's current icon.
		mLocalIcon = mIcon;
		ivUser.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(mLocalIcon)));
		etBreakfastTime.setText(mBreakfastTime);
		etLunchTime.setText(mLunchTime);
		etDinnerTime.setText(mDinnerTime);
		etSleepTime.setText(mSleepTime);
		// Sex 0 checks Male; any other value checks Female.
		if(mSex == 0) {					// Male
			rbMale.setChecked(true);
			rbFemale.setChecked(false);
		} else {
			rbMale.setChecked(false);
			rbFemale.setChecked(true);
		}
		
		// 事件
		ivUser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon steps forward while the next index is still inside healthPersonImages
				// and wraps to 0 after the last one. With 6 images and the index at 5, the check 5
				// >= 6 fails, so the index becomes 0.
				if(InitImageArray.healthPersonImages.length - 1 >= mLocalIcon + 1) {
					ivUser.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(mLocalIcon = mLocalIcon + 1)));
				} else {
					mLocalIcon = 0;
					ivUser.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(mLocalIcon)));
				}
			}
		});
		// Each button clears the other when it becomes checked, so exactly one of Male and Female
		// stays checked.
		rbMale.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(isChecked) {
					rbFemale.setChecked(false);
				}
			}
		});
		rbFemale.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked) {
					rbMale.setChecked(false);
				}
			}
		});
		etBreakfastTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field counts as 0. A value over 24 resets the field to "0" and shows a
				// toast; for example, typing "25" gives "0". That reset runs this watcher again,
				// and "0" passes the check.
				String mTmp = etBreakfastTime.getText().toString().trim();
				if("".equals(mTmp)) {
					mTmp = "0";
				}
				if(Integer.parseInt(mTmp) > 24) {
					etBreakfastTime.setText("0");
					Utils.showToast(HealthPersonSet.this, getResources().getString(R.string.formatError_Toast));
				}
			}
		});
		etLunchTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same 0 to 24 check as the breakfast field, applied to lunch.
				String mTmp = etLunchTime.getText().toString().trim();
				if("".equals(mTmp)) {
					mTmp = "0";
				}
				if(Integer.parseInt(mTmp) > 24) {
					etLunchTime.setText("0");
					Utils.showToast(HealthPersonSet.this, getResources().getString(R.string.formatError_Toast));
				}
			}
		});
		etDinnerTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same 0 to 24 check, applied to dinner.
				String mTmp = etDinnerTime.getText().toString().trim();
				if("".equals(mTmp)) {
					mTmp = "0";
				}
				if(Integer.parseInt(mTmp) > 24) {
					etDinnerTime.setText("0");
					Utils.showToast(HealthPersonSet.this, getResources().getString(R.string.formatError_Toast));
				}
			}
		});
		etSleepTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same 0 to 24 check, applied to sleep.
				String mTmp = etSleepTime.getText().toString().trim();
				if("".equals(mTmp)) {
					mTmp = "0";
				}
				if(Integer.parseInt(mTmp) > 24) {
					etSleepTime.setText("0");
					Utils.showToast(HealthPersonSet.this, getResources().getString(R.string.formatError_Toast));
				}
			}
		});
		btEnter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 时间
				String cBreakfastTime = etBreakfastTime.getText().toString();
				String cLunchTime = etLunchTime.getText().toString();
				String cDinnerTime = etDinnerTime.getText().toString();
				String cSleepTime = etSleepTime.getText().toString();
				if("".equals(cBreakfastTime)) {
					cBreakfastTime = "0";
				}
				int mBreakfastTime = Integer.valueOf(cBreakfastTime);
				if("".equals(cLunchTime)) {
					cLunchTime = "0";
				}
				int mLunchTime = Integer.valueOf(cLunchTime);
				if("".equals(cDinnerTime)) {
					cDinnerTime = "0";
				}
				int mDinnerTime = Integer.valueOf(cDinnerTime);
				if("".equals(cSleepTime)) {
					cSleepTime = "0";
				}
				int mSleepTime = Integer.valueOf(cSleepTime);
				
				// 年龄
				String cAge = etAge.getText().toString();
				if("".equals(cAge)) {
					cAge = "0";
				}
				int mQty = Integer.valueOf(cAge);
				int j = 0;
				
				// 昵称
				byte[] mByteName = etName.getText().toString().getBytes();
				
				byte[] mByteData;
				// The waiting indicator starts before sending; the receiver's waitOver closes it
				// when the add or edit reply comes back.
				SendWaiting.RunTime(HealthPersonSet.this);
				if("ADD".equals(mAddEdit)) {
					// Add packet layout: [1, sex, age, icon, nameLen, name bytes, breakfast,
					// lunch, dinner, sleep], giving nameLen + 9 bytes. For a 3-byte name that is
					// 12 bytes, with the name at indexes 5 to 7 and the times at 8 to 11.
					mByteData = new byte[mByteName.length + 9];
					mByteData[j++] = (byte) 1;						// 模式 1
					mByteData[j++] = (byte) (rbMale.isChecked() ? 0 : 1);	// 性别
					mByteData[j++] = (byte) mQty;					// 年龄
					mByteData[j++] = (byte) mLocalIcon;				// 图标
					mByteData[j++] = (byte) mByteName.length;		// 长度
					System.arraycopy(mByteName, 0, mByteData, j, mByteName.length);
					// j is set past the copied name, because System.arraycopy does not advance j.
					j = mByteName.length + 5;
					mByteData[j++] = (byte) mBreakfastTime;
					mByteData[j++] = (byte) mLunchTime;
					mByteData[j++] = (byte) mDinnerTime;
					mByteData[j++] = (byte) mSleepTime;
				} else {
					// The edit packet puts the user id at index 1, so each later field moves one
					// place and the size is nameLen + 10. For a 3-byte name that is 13 bytes, with
					// the name at 6 to 8 and the times at 9 to 12.
					mByteData = new byte[mByteName.length + 10];
					mByteData[j++] = (byte) 2;						// 模式 2
					mByteData[j++] = (byte) mUserId;				// ID
					mByteData[j++] = (byte) (rbMale.isChecked() ? 0 : 1);	// 性别
					mByteData[j++] = (byte) mQty;					// 年龄
					mByteData[j++] = (byte) mLocalIcon;				// 图标
					mByteData[j++] = (byte) mByteName.length;		// 长度
					System.arraycopy(mByteName, 0, mByteData, j, mByteName.length);
					j = mByteName.length + 6;
					mByteData[j++] = (byte) mBreakfastTime;
					mByteData[j++] = (byte) mLunchTime;
					mByteData[j++] = (byte) mDinnerTime;
					mByteData[j++] = (byte) mSleepTime;
				}
				
				// The same host call is used here with false and by getHealthUserList with true;
				// the first byte of the payload tells add (1), edit (2) and delete (3) apart.
				DataSend.hostManagement(false, (byte) 0, (byte) 5, mByteData);
				
				// The dialog closes at once; the list refreshes later, when the add or edit reply
				// broadcast comes in.
				editDialog.cancel();
			}
		});
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editDialog.cancel();
			}
		});
	}
	
	private void deleteUser(final int mUserId, final String strUserName) {
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
		// Reuses the device menu layout and hides four of its buttons, leaving only Delete and
		// Cancel.
		deleteDialog.getWindow().setContentView(R.layout.menu_add_device);
		Button btRename = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Rename_AddDeviceMenu);
		btRename.setVisibility(View.GONE);
		Button btSort = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_Sort_AddDeviceMenu);
		btSort.setVisibility(View.GONE);
		Button btLearnNormal = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnNormal_AddDeviceMenu);
		btLearnNormal.setVisibility(View.GONE);
		Button btSettingPerson = (Button) deleteDialog.getWindow().findViewById(R.id.Bt_LearnStrengthen_AddDeviceMenu);
		btSettingPerson.setVisibility(View.GONE);
		
		// 删除
		View btDelete = deleteDialog.getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu);
		btDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion needs a second, separate confirmation dialog; this menu closes once
				// that dialog is shown.
				confirmDeleteDialog(mUserId, strUserName);
				deleteDialog.dismiss();
			}
		});
		// 取消
		View btCancel = deleteDialog.getWindow().findViewById(R.id.Bt_Cancel_AddDeviceMenu);
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
	}
	
	// 确认删除
	private void confirmDeleteDialog(final int mUserId, final String strUserName) {
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.confirm_delete);
		// Tip
		TextView tvContent = (TextView) confirmDialog.getWindow().findViewById(R.id.Tv_Content_ConfirmDelete);
		// The prompt joins the user's name with two string resources, separated by a full-width
		// comma.
		tvContent.setText(strUserName + " " + getResources().getString(R.string.healthRecordClear_Toast) + "，" + getResources().getString(R.string.content_Delete_confirmDialog));

		// 取消
		View btCancel = confirmDialog.getWindow().findViewById(R.id.Bt_Cancel_ConfirmDelete);
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		// 确定
		View btEnter = confirmDialog.getWindow().findViewById(R.id.Bt_Enter_ConfirmDelete);
		btEnter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SendWaiting.RunTime(HealthPersonSet.this);
				// The delete packet is two bytes, mode 3 and the user id; the reply triggers a
				// fresh list request in the receiver.
				DataSend.hostManagement(false, (byte) 0, (byte) 5, new byte[]{(byte)3, (byte)mUserId});
				confirmDialog.dismiss();
			}
		});
	}
	
	/**
	 * Requests the full user list. The waiting indicator starts only on the initial load; reloads
	 * after a change run without it, because the receiver has just closed that change's own
	 * indicator.
	 */
	private void getHealthUserList() {
		if(isInit) {
			SendWaiting.RunTime(this);
		}
		// This request sends a two-byte payload of zeros.
		DataSend.hostManagement(true, (byte) 0, (byte) 5, new byte[2]);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Matches the registerReceiver call in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(ReceiverHealthSet);
	}
	
	/**
	 * Caches the three views of a row so getView can fill recycled rows without searching for them
	 * again.
	 */
	private class ViewHolder {
		ImageView ivUserIcon;
		TextView tvUserName;
		TextView tvPersonNo;
	}
	
	private class BroadcastHealthSet extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 返回数据广播
			if(intent.getBooleanExtra("Broadcast_UserInformation", false)) {
				SendWaiting.waitOver();
				if(isInit) {
					dataAdapter();	// 加载适配器
					isInit = false;
				} else {
					loadArrayList();
					ToolClass.refreshBaseAdapter(listItemAdapter);
				}
			}
			// 添加
			if(intent.getBooleanExtra("Broadcast_UserAdd", false)) {
				SendWaiting.waitOver();
				getHealthUserList();
			}
			// 编辑
			if(intent.getBooleanExtra("Broadcast_UserUp", false)) {
				SendWaiting.waitOver();
				getHealthUserList();
			}
			// 删除
			if(intent.getBooleanExtra("Broadcast_UserDelete", false)) {
				SendWaiting.waitOver();
				getHealthUserList();
			}
			// Toast
			String cMsg = intent.getStringExtra("Broadcast_Msg");
			if(!TextUtils.isEmpty(cMsg)) {
				SendWaiting.waitOver();
				Utils.showToast(HealthPersonSet.this, cMsg);
			}
		}
	}
}
