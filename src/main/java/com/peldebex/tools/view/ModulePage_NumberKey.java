/*
 * Builds a numeric keypad view from the modulepage_numberkey_memu layout and turns taps into
 * control frames sent through DataSend. Digit taps collect up to six characters in cShowValue. The
 * import tap checks the configured device, asks the central board for the key-name list with
 * command 24, then starts a worker thread. That thread waits up to about ten seconds for
 * InitSystem.stopThread to turn true, then maps each digit to a learned key ID and sends one 0x1A
 * frame. The menu, sub-menu, information and chabo labels each send a single key on click and open
 * RemoteKeyOperation on long click. All device, key and mode values start at 0 and come from init
 * and the remote setters, so those must be called before any tap can pass the checks.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.main.device.electrical.RemoteKeyOperation;
import com.peldebex.main.scene.MyFavorite;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

/**
 * 自定义场景模式界面控件modulepage_numberkey_memu.xml对应的自定义View。
 * 
 */
public class ModulePage_NumberKey extends LinearLayout {

	/**
	 * 界面控件
	 */
	private TextView tvShowValue;

	/**
	 * These buttons only receive backgrounds in initControl; the digit click listeners are
	 * attached to the matching tvOne to tvZero labels instead.
	 */
	private ImageButton ibOne, ibTwo, ibThree, ibFour, ibFive, ibSix, ibSeven,
			ibEight, ibNine, ibZero;

	/**
	 * Tapping one of these labels appends its digit through setTouchNumber.
	 */
	private TextView tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven,
			tvEight, tvNine, tvZero;

	/**
	 * These four function buttons, like the clear and import buttons, are only styled; every click
	 * and long click is wired to the matching tv label.
	 */
	private ImageButton ibMasterMenu, ibSubMenu, ibInformation, ibChabo;
	private ImageButton ibClear, ibImport;

	private TextView tvMasterMenu, tvSubMenu, tvInformation, tvChabo, tvClear,
			tvImport;

	/**
	 * Opens MyFavorite with the module device, key and delay; unlike the import label it does not
	 * check iMode.
	 */
	private Button btMyFavorite;

	/**
	 * 数字共用变量
	 */
	private String cShowValue = "";// 数字键控件显示值
	/**
	 * Must be non-zero, together with iKeyId, before the import or favorite actions run; it is
	 * cast to one byte, keeping bits 0 to 7 only, in every number frame.
	 */
	private int iDeviceId = 0;// 场景模式红外转发模块的设备编号
	/**
	 * Written as two bytes, low byte first, at the tail of each number frame and in the command-24
	 * list request; values above 65535 lose their upper bits.
	 */
	private int iKeyId = 0;// 场景模式红外转发模块的按键名称编号（输入数字使用）
	/**
	 * Copied into every key entry of the number frame as a two-byte interval, low byte first; for
	 * example 300 becomes 0x2C then 0x01.
	 */
	private int iModuleDelayTime = 0;// 红外转发模块的每个遥控按键间隔时间

	/**
	 * Must equal ToolClass.byteConvertInt((byte) 0) for the import label to send; the favorite
	 * button ignores it.
	 */
	private int iMode = 0;// 模块工作模式

	/**
	 * 串口模块数据帧使用变量
	 */
	private int iMasterMenuDeviceId = 0;// 数字模块主菜单键对应的射频红外模转发块或Rs232模块设备编号。
	/**
	 * A zero here makes a master-menu click show the set-key toast instead of sending.
	 */
	private int iMasterMenuKeyId = 0;// 数字模块主菜单键对应的射频红外模转发模块或Rs232模块按键编号。（0=>无，非0=>有）

	/**
	 * A zero here makes a long click on the master-menu label return at once, with no toast.
	 */
	private int iMasterMenuRemoteId = 0;// 数字模块主菜单键按键对应的模块学习的遥控器编号（保存自定义框控件，长按打开按键编辑界面用）
	private String cMasterMenuRemoteName = "";// 数字模块主菜单键按键对应的模块学习的遥控器名称（保存自定义框控件，长按打开按键编辑界面用）

	/**
	 * Checked against ToolClass.byteConvertInt((byte) 0) on both the click path and the long-click
	 * path of the master-menu label.
	 */
	private int iMasterMenuMode = 0;// 操作类型

	private int iSubMenuDeviceId = 0;// 数字模块副菜单键对应的射频红外模转发块或Rs232模块设备编号。
	private int iSubMenuKeyId = 0;// 数字模块副菜单键对应的射频红外模转发模块或Rs232模块按键编号。（0=>无，非0=>有）

	private int iSubMenuRemoteId = 0;// 数字模块副菜单键按键对应的模块学习的遥控器编号（保存自定义框控件，长按打开按键编辑界面用）
	private String cSubMenuRemoteName = "";// 数字模块副菜单键按键对应的模块学习的遥控器名称（保存自定义框控件，长按打开按键编辑界面用）

	/**
	 * Checked the same way as iMasterMenuMode, but for the sub-menu label.
	 */
	private int iSubMenuMode = 0;// 操作类型

	private int iInformationDeviceId = 0;// 数字模块信息键对应的射频红外模转发块或Rs232模块设备编号。
	private int iInformationKeyId = 0;// 数字模块信息键对应的射频红外模转发模块或Rs232模块按键编号。（0=>无，非0=>有）

	private int iInformationRemoteId = 0;// 数字模块信息键按键对应的模块学习的遥控器编号（保存自定义框控件，长按打开按键编辑界面用）
	private String cInformationRemoteName = "";// 数字模块信息键按键对应的模块学习的遥控器名称（保存自定义框控件，长按打开按键编辑界面用）

	/**
	 * Checked the same way as iMasterMenuMode, but for the information label.
	 */
	private int iInformationMode = 0;// 操作类型

	private int iChaboDeviceId = 0;// 数字模块插播键对应的射频红外模转发块或Rs232模块设备编号。
	private int iChaboKeyId = 0;// 数字模块的插播键对应的射频红外模转发模块或Rs232模块按键编号。（0=>无，非0=>有）

	private int iChaboRemoteId = 0;// 数字模块播插键按键对应的模块学习的遥控器编号（保存自定义框控件，长按打开按键编辑界面用）
	private String cChaboRemoteName = "";// 数字模块插播键按键对应的模块学习的遥控器名称（保存自定义框控件，长按打开按键编辑界面用）

	/**
	 * Checked the same way as iMasterMenuMode, but for the chabo label.
	 */
	private int iChaboMode = 0;// 操作类型

	/**
	 * 主函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	public ModulePage_NumberKey(Context context) {
		// Only calls the superclass: no layout is inflated and no controls are found or wired, so
		// every label field stays null on this path.
		super(context);
	}

	/**
	 * Used when the view is inflated from XML. The layout is inflated into this view before
	 * initControl runs, and initControl runs before initEvent because initEvent dereferences the
	 * fields that initControl fills.
	 */
	public ModulePage_NumberKey(final Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.modulepage_numberkey_memu, this);

		/**
		 * 初始化界面控件
		 */
		initControl();

		/**
		 * 初始化界面事件
		 */
		initEvent(ctx);
	}

	/**
	 * 初始化界面控件
	 */
	private void initControl() {
		// Every lookup assumes the inflated layout holds this ID; a missing ID leaves the field
		// null, and the later setBackground or listener call on it throws.
		tvShowValue = (TextView) findViewById(R.id.Tv_ShowValue_SceneModulePageNumberKey);

		ibOne = (ImageButton) findViewById(R.id.Bt_One_SceneModulePageNumberKey);
		ibTwo = (ImageButton) findViewById(R.id.Bt_Two_SceneModulePageNumberKey);
		ibThree = (ImageButton) findViewById(R.id.Bt_Three_SceneModulePageNumberKey);
		ibFour = (ImageButton) findViewById(R.id.Bt_Four_SceneModulePageNumberKey);
		ibFive = (ImageButton) findViewById(R.id.Bt_Five_SceneModulePageNumberKey);
		ibSix = (ImageButton) findViewById(R.id.Bt_Six_SceneModulePageNumberKey);
		ibSeven = (ImageButton) findViewById(R.id.Bt_Seven_SceneModulePageNumberKey);
		ibEight = (ImageButton) findViewById(R.id.Bt_Eight_SceneModulePageNumberKey);
		ibNine = (ImageButton) findViewById(R.id.Bt_Nine_SceneModulePageNumberKey);
		ibZero = (ImageButton) findViewById(R.id.Bt_Zero_SceneModulePageNumberKey);

		tvOne = (TextView) findViewById(R.id.Tv_One_SceneModulePageNumberKey);
		tvTwo = (TextView) findViewById(R.id.Tv_Two_SceneModulePageNumberKey);
		tvThree = (TextView) findViewById(R.id.Tv_Three_SceneModulePageNumberKey);
		tvFour = (TextView) findViewById(R.id.Tv_Four_SceneModulePageNumberKey);
		tvFive = (TextView) findViewById(R.id.Tv_Five_SceneModulePageNumberKey);
		tvSix = (TextView) findViewById(R.id.Tv_Six_SceneModulePageNumberKey);
		tvSeven = (TextView) findViewById(R.id.Tv_Seven_SceneModulePageNumberKey);
		tvEight = (TextView) findViewById(R.id.Tv_Eight_SceneModulePageNumberKey);
		tvNine = (TextView) findViewById(R.id.Tv_Nine_SceneModulePageNumberKey);
		tvZero = (TextView) findViewById(R.id.Tv_Zero_SceneModulePageNumberKey);

		ibMasterMenu = (ImageButton) findViewById(R.id.Bt_MasterMenu_SceneModulePageNumberKey);
		ibSubMenu = (ImageButton) findViewById(R.id.Bt_SubMenu_SceneModulePageNumberKey);
		ibInformation = (ImageButton) findViewById(R.id.Bt_Information_SceneModulePageNumberKey);
		ibChabo = (ImageButton) findViewById(R.id.Bt_Custom_SceneModulePageNumberKey);

		ibClear = (ImageButton) findViewById(R.id.Bt_Clear_SceneModulePageNumberKey);
		ibImport = (ImageButton) findViewById(R.id.Bt_Import_SceneModulePageNumberKey);

		tvMasterMenu = (TextView) findViewById(R.id.Tv_MasterMenu_SceneModulePageNumberKey);
		tvSubMenu = (TextView) findViewById(R.id.Tv_SubMenu_SceneModulePageNumberKey);
		tvInformation = (TextView) findViewById(R.id.Tv_Information_SceneModulePageNumberKey);
		tvChabo = (TextView) findViewById(R.id.Tv_Custom_SceneModulePageNumberKey);

		tvClear = (TextView) findViewById(R.id.Tv_Clear_SceneModulePageNumberKey);
		tvImport = (TextView) findViewById(R.id.Tv_Import_SceneModulePageNumberKey);

		btMyFavorite = (Button) findViewById(R.id.Bt_MyFavorite_SceneModulePageNumberKey);

		// Each key gets its drawable from ToolClass.readBitmapDrawable; View.setBackground needs
		// API level 16 or higher.
		tvShowValue.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.text_back));

		ibOne.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibTwo.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibThree.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibFour.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibFive.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibSix.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibSeven.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibEight.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibNine.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibZero.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));

		ibMasterMenu.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibSubMenu.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibInformation.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibChabo.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));

		ibClear.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
		ibImport.setBackground(ToolClass
				.readBitmapDrawable(R.drawable.button_modulepage_scene_key));
	}

	/**
	 * 初始化界面事件
	 */
	private void initEvent(final Context ctx) {
		// Each digit label appends its own character; setTouchNumber caps the total at six.
		tvOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTouchNumber("1");
			}
		});
		tvTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTouchNumber("2");
			}
		});
		tvThree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTouchNumber("3");
			}
		});
		tvFour.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTouchNumber("4");
			}
		});
		tvFive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTouchNumber("5");
			}
		});
		tvSix.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTouchNumber("6");
			}
		});
		tvSeven.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTouchNumber("7");
			}
		});
		tvEight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTouchNumber("8");
			}
		});
		tvNine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTouchNumber("9");
			}
		});
		tvZero.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTouchNumber("0");
			}
		});

		// Acts as backspace: it drops the last digit, so 1234 becomes 123; on an empty value it
		// does nothing and leaves the display unchanged.
		tvClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cShowValue.length() > 0) {
					cShowValue = cShowValue.substring(0,
							cShowValue.length() - 1);
					setShowValue();
				}
			}
		});

		tvImport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the set-key toast when no device or key is configured. Shows the
				// type-error toast unless the device type is the one mapped from byte 3 and the
				// mode is the one mapped from byte 0.
				if (iDeviceId == 0 || iKeyId == 0) {
					Utils.showToast(ctx, getResources().getString(
							R.string.setKeyValue_Toast));
					return;
				} else if (((ToolClass.getDeviceType(iDeviceId) != ToolClass
						.byteConvertInt((byte) 3)) // 设备类型
						|| (iMode != ToolClass.byteConvertInt((byte) 0)) // 工作模式
				)) {
					Utils.showToast(ctx, getResources().getString(
							R.string.setKeyValue_TypeError_Toast));
					return;
				}
				// The key-name list request goes out first, and InitSystem.stopThread is then
				// reset to false; the worker below sends only if the flag turns true again within
				// its wait.
				getsingleRemoteAllKeyList(ctx);
				InitSystem.stopThread = false;
				// The digits are taken and cleared here, so digits typed during the wait start the
				// next number instead of joining this one.
				final String cSendValue = cShowValue;
				cShowValue = "";
				// The wait runs off the UI thread, so up to ten one-second sleeps do not block
				// input.
				new Thread("KtvNumberKey") {
					@Override
					public void run() {
						int i = 0;
						// Trace: if stopThread is true when checked after the third sleep, the &&
						// short-circuits before ++i, so i stays 3 and the send happens. If the
						// flag never turns true, the eleventh check raises i to 11 and fails, so
						// nothing is sent.
						while (!InitSystem.stopThread && (++i <= 10)) {
							try {
								sleep(1000L);
							} catch (InterruptedException e) {
								// An interrupt only cuts the current sleep short; the loop keeps
								// counting and checking the flag.
								e.printStackTrace();
							}
						}
						if (i < 11) {
							// This runs on the worker thread and sends the result broadcast from
							// there.
							sendCommandNumber(ctx, cSendValue);
						}

					}
				}.start();

				// The display is cleared at once, while the send, if it happens at all, comes
				// later from the worker thread.
				tvShowValue.setText("");

			}
		});

		tvMasterMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each function label passes its own device, key and mode values; all checks
				// happen in sendCommandKey.
				sendCommandKey(ctx, iMasterMenuDeviceId, iMasterMenuKeyId,
						iMasterMenuMode);
			}
		});
		tvSubMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommandKey(ctx, iSubMenuDeviceId, iSubMenuKeyId,
						iSubMenuMode);
			}
		});
		tvInformation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommandKey(ctx, iInformationDeviceId, iInformationKeyId,
						iInformationMode);
			}
		});
		tvChabo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCommandKey(ctx, iChaboDeviceId, iChaboKeyId, iChaboMode);
			}
		});

		btMyFavorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same checks as the import label, except that the mode is not tested before
				// MyFavorite is opened.
				if (iDeviceId == 0 || iKeyId == 0) {
					Utils.showToast(ctx, getResources().getString(
							R.string.setKeyValue_Toast));
					return;
				} else if ((ToolClass.getDeviceType(iDeviceId) != ToolClass
						.byteConvertInt((byte) 3)) // 设备类型
				) {
					Utils.showToast(ctx, getResources().getString(
							R.string.setKeyValue_TypeError_Toast));
					return;
				}

				// MyFavorite receives the module values under the keys moduleDeviceId, moduleKeyId
				// and moduleDelayTime.
				ctx.startActivity(new Intent(ctx, MyFavorite.class).putExtra(
						"moduleDeviceId", iDeviceId)
						.putExtra("moduleKeyId", iKeyId)
						.putExtra("moduleDelayTime", iModuleDelayTime));

			}
		});

		tvMasterMenu.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true below consumes the long press, so the label's click handler does
				// not also send the key.
				startActivityForm(ctx, iMasterMenuDeviceId, // 设备ID
						iMasterMenuRemoteId, // 遥控器ID
						cMasterMenuRemoteName, // 遥控器名称
						iMasterMenuMode); // 工作模式

				return true;
			}
		});

		tvSubMenu.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				startActivityForm(ctx, iSubMenuDeviceId, // 设备ID
						iSubMenuRemoteId, // 遥控器ID
						cSubMenuRemoteName, // 遥控器名称
						iSubMenuMode); // 工作模式

				return true;
			}
		});

		tvInformation.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				startActivityForm(ctx, iInformationDeviceId, // 设备ID
						iInformationRemoteId, // 遥控器ID
						cInformationRemoteName, // 遥控器名称
						iInformationMode); // 工作模式
				return true;
			}
		});

		tvChabo.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				startActivityForm(ctx, iChaboDeviceId, // 设备ID
						iChaboRemoteId, // 遥控器ID
						cChaboRemoteName, // 遥控器名称
						iChaboMode); // 工作模式
				return true;
			}
		});
	}

	/**
	 * 设置控件显示值
	 */
	private void setShowValue() {
		// Called after every digit change; the import path clears the label directly instead.
		tvShowValue.setText(cShowValue);
	}

	/**
	 * 填写显示值
	 * 
	 * @param cNumber
	 *            输入号码
	 */
	private void setTouchNumber(String cNumber) {
		// Input stops at six digits, so 123456 followed by 7 stays 123456; this bounds the number
		// frame at 6 times 5 plus 5, or 35 key bytes.
		if (cShowValue.length() < 6) {
			cShowValue = cShowValue + cNumber;
			setShowValue();
		}
	}

	/**
	 * 设置主菜单
	 * 
	 * @param cName
	 *            主菜单名称,没有设置时为""
	 */
	public void setMasterMenu(String cName) {
		// Only changes the label text; the key that a click sends comes from the values passed to
		// init.
		tvMasterMenu.setText(cName);
	}

	/**
	 * 设置副菜单
	 * 
	 * @param cName
	 *            副菜单名称,没有设置时为""
	 */
	public void setSubMenu(String cName) {
		tvSubMenu.setText(cName);
	}

	/**
	 * 设置信息
	 * 
	 * @param cName
	 *            信息名称,没有设置时为""
	 */
	public void setInformation(String cName) {
		tvInformation.setText(cName);
	}

	/**
	 * 设置自定义
	 * 
	 * @param cName
	 *            自定义名称， 没有设置时为""
	 */
	public void setCustom(String cName) {
		tvChabo.setText(cName);
	}

	/**
	 * 数据初始化
	 * 
	 * @param iDeviceIdL
	 *            场景模式红外转发模块的设备编号
	 * @param iKeyIdL
	 *            场景模式红外转发模块的按键名称编号（输入数字使用）
	 * @param iModuleDelayTimeL
	 *            红外转发模块的每个遥控按键间隔时间
	 * @param iModeL
	 *            模块工作模式
	 * 
	 * @param iMasterMenuDeviceIdL
	 *            数字模块主菜单键对应的射频红外模转发块或Rs232模块设备编号。
	 * @param iMasterMenuKeyIdL
	 *            数字模块主菜单键对应的射频红外模转发模块或Rs232模块按键编号。（0=》无，非0=》有）
	 * @param iMasterMenuModeL
	 *            操作类型
	 * 
	 * @param iSubMenuDeviceIdL
	 *            数字模块副菜单键对应的射频红外模转发块或Rs232模块设备编号。
	 * @param iSubMenuKeyIdL
	 *            数字模块副菜单键对应的射频红外模转发模块或Rs232模块按键编号。（0=》无，非0=》有）
	 * @param iSubMenuModeL
	 *            操作类型
	 * 
	 * @param iInformationDeviceIdL
	 *            数字模块信息键对应的射频红外模转发块或Rs232模块设备编号。
	 * @param iInformationKeyIdL
	 *            数字模块信息键对应的射频红外模转发模块或Rs232模块按键编号。（0=》无，非0=》有）
	 * @param iInformationModeL
	 *            操作类型
	 * 
	 * @param iChaboDeviceIdL
	 *            数字模块插播键对应的射频红外模转发块或Rs232模块设备编号。
	 * @param iChaboKeyIdL
	 *            数字模块的插播键对应的射频红外模转发模块或Rs232模块按键编号。（0=》无，非0=》有）
	 * @param iChaboModeL
	 *            操作类型
	 */
	public void init(Context ctx, int iDeviceIdL, int iKeyIdL,
			int iModuleDelayTimeL, int iModeL, int iMasterMenuDeviceIdL,
			int iMasterMenuKeyIdL, int iMasterMenuModeL, int iSubMenuDeviceIdL,
			int iSubMenuKeyIdL, int iSubMenuModeL, int iInformationDeviceIdL,
			int iInformationKeyIdL, int iInformationModeL,
			int iChaboDeviceIdL, int iChaboKeyIdL, int iChaboModeL) {
		// Only stores the values: it neither refreshes the labels nor clears cShowValue, and the
		// remote IDs and names used by long clicks come from their own setters.
		iDeviceId = iDeviceIdL;
		iKeyId = iKeyIdL;
		iMode = iModeL;
		iMasterMenuDeviceId = iMasterMenuDeviceIdL;
		iMasterMenuKeyId = iMasterMenuKeyIdL;
		iMasterMenuMode = iMasterMenuModeL;
		iSubMenuDeviceId = iSubMenuDeviceIdL;
		iSubMenuKeyId = iSubMenuKeyIdL;
		iSubMenuMode = iSubMenuModeL;
		iInformationDeviceId = iInformationDeviceIdL;
		iInformationKeyId = iInformationKeyIdL;
		iInformationMode = iInformationModeL;
		iChaboDeviceId = iChaboDeviceIdL;
		iChaboKeyId = iChaboKeyIdL;
		iModuleDelayTime = iModuleDelayTimeL;
		iChaboMode = iChaboModeL;
	}

	/**
	 * 发送数字键指令
	 * 
	 * @param ctx
	 */
	private void sendCommandNumber(Context ctx, String cSendValue) {
		// Returns silently, with no broadcast, when nothing was typed or the key-name list is
		// null.
		if (("".equals(cSendValue)) || (MyArrayList.remoteAllKeyNameList == null)) {
			return;
		}
		int iRemoteKeyIntervalTime = iModuleDelayTime;

		// 数据帧：命令、设备编号、按键数量、按键列表；
		// 每个按键占5个字节（按键编号2字节、标志1字节、间隔时间2字节）

		char[] cRemoteKeyValueArr = cSendValue.toCharArray();// 遥控器号码字符变量
		int iRemoteKeyNumberLength = cRemoteKeyValueArr.length;// 遥控器号码长度

		// Five bytes per digit plus five trailing bytes for iKeyId; for the input 12 that is 2
		// times 5 plus 5, or 15.
		int iByteDataLen = iRemoteKeyNumberLength * 5 + 5;
		byte[] byteKeyId = new byte[iByteDataLen];// 遥控器号码多个按键集合
		int n = 0;
		boolean isFind = true;
		boolean isLearn = true;
		// Each digit is matched as a one-character string against getRemoteKeyName, and only the
		// first matching entry is used.
		for (int i = 0; i < iRemoteKeyNumberLength; i++) {
			isFind = false;
			isLearn = false;
			for (int j = 0; j < ArrayListLength.getRemoteAllKeyNameListLength(); j++) {
				// 设备中所有学习过按键列表
				if (String.valueOf(cRemoteKeyValueArr[i]).equals(
						MyArrayList.remoteAllKeyNameList.get(j)
								.getRemoteKeyName())) {
					isFind = true;
					int iRemoteKeyId = MyArrayList.remoteAllKeyNameList.get(j)
							.getRemoteKeyId();
					if (MyArrayList.remoteAllKeyNameList.get(j).getLearnState() == 1) {
						isLearn = true;
						// Here i + n always equals 5 times i, because n grows by four for each
						// digit written: digit 0 fills bytes 0 to 4 and digit 1 fills bytes 5 to
						// 9. Key ID and interval are stored low byte first, with the flag 1
						// between them.
						byteKeyId[i + n] = (byte) (iRemoteKeyId & 0xFF);
						byteKeyId[i + (++n)] = (byte) (iRemoteKeyId >> 8);
						byteKeyId[i + (++n)] = 1;
						byteKeyId[i + (++n)] = (byte) (iRemoteKeyIntervalTime & 0xFF);
						byteKeyId[i + (++n)] = (byte) (iRemoteKeyIntervalTime >> 8);
					} else {
						isLearn = false;
					}
					break;
				}
			}
			// The first digit that is missing or unlearned stops the loop and broadcasts a message
			// on SCENE_OPERATION_ACTION; a flag is then left false, so no frame is sent even if
			// earlier digits matched.
			if (!isFind) {
				/**
				 * 回调提示信息
				 */
				ctx.sendBroadcast(new Intent(
						"com.ka.action.SCENE_OPERATION_ACTION").putExtra(
						"Result_SO_Msg",
						cRemoteKeyValueArr[i]
								+ ctx.getResources().getString(
										R.string.noFindOfButton_Toast)));
				break;
			} else if (!isLearn) {
				/**
				 * 回调提示信息
				 */
				ctx.sendBroadcast(new Intent(
						"com.ka.action.SCENE_OPERATION_ACTION").putExtra(
						"Result_SO_Msg",
						"[" + cRemoteKeyValueArr[i] + "]"
								+ ctx.getResources().getString(
										R.string.noLearnOfButton_Toast)));
				break;
			}
		}
		// The flags start as true only to satisfy the compiler. An empty cSendValue has already
		// returned, so the loop runs at least once and sets them from real results.
		if (isFind && isLearn) {
			// The last five bytes hold iKeyId in the same entry format, so the frame lists the
			// typed keys followed by that key.
			byteKeyId[iByteDataLen - 5] = (byte) (iKeyId & 0xFF);
			byteKeyId[iByteDataLen - 4] = (byte) (iKeyId >> 8);
			byteKeyId[iByteDataLen - 3] = 1;
			byteKeyId[iByteDataLen - 2] = (byte) (iRemoteKeyIntervalTime & 0xFF);
			byteKeyId[iByteDataLen - 1] = (byte) (iRemoteKeyIntervalTime >> 8);

			// The frame is command 0x1A, device ID, entry count, then the entries; for the input
			// 12 the count byte is 15 / 5 = 3 and the frame is 18 bytes long.
			byte[] mByteData = new byte[byteKeyId.length + 3];
			mByteData[0] = (byte) 0x1A;
			mByteData[1] = (byte) iDeviceId;
			mByteData[2] = (byte) (byteKeyId.length / 5);
			System.arraycopy(byteKeyId, 0, mByteData, 3, byteKeyId.length);

			// The number frame is sent without waiting for a reply, to area 0 and board address 4.
			DataSend.hostManagement(false, // 是否等待设备返回
					(byte) 0, // 区号
					(byte) 4, // 中控板地址号
					mByteData);// 发送数据
		}
	}

	/**
	 * 分类发送按键键值
	 * 
	 * @param ctx
	 *            上下文对象
	 * @param iDeviceIdL
	 *            设备ID
	 * @param iKeyIdL
	 *            按键ID
	 * @param iModeL
	 *            工作模式
	 */
	private void sendCommandKey(Context ctx, int iDeviceIdL, int iKeyIdL,
			int iModeL) {
		// Applies the same zero, type and mode checks as the import label, but to the values
		// passed in.
		if (iDeviceIdL == 0 || iKeyIdL == 0) {
			Utils.showToast(ctx, getResources().getString(
					R.string.setKeyValue_Toast));
			return;
		} else if ((ToolClass.getDeviceType(iDeviceIdL) != ToolClass
				.byteConvertInt((byte) 3)) // 设备类型
				|| (iModeL != ToolClass.byteConvertInt((byte) 0)) // 工作模式
		) {
			Utils.showToast(ctx, getResources().getString(
					R.string.setKeyValue_TypeError_Toast));
			return;
		}

		// Node ID 2 selects a host-managed 0x1A frame holding one entry; any other node ID sends
		// the key directly with device operation 0x05.
		int iNodesId = ToolClass.getDeviceNodesId(iDeviceIdL);
		/**
		 * 判断 虚拟设备
		 */
		if (iNodesId == 2) {
			// Eight bytes: command, device, count 1, key low and high bytes, flag 1, and bytes 6
			// and 7 left at 0 as a zero interval; key ID 0x0102 gives 0x02 then 0x01.
			byte[] mByteData = new byte[8];
			mByteData[0] = (byte) 0x1A;
			mByteData[1] = (byte) iDeviceIdL;
			mByteData[2] = (byte) 0x01;
			mByteData[3] = (byte) (iKeyIdL & 0xFF);
			mByteData[4] = (byte) (iKeyIdL >> 8);
			mByteData[5] = 1;

			DataSend.hostManagement(false, // 是否等待设备返回
					(byte) 0, // 区号
					(byte) 4, // 中控板地址号
					mByteData);// 发送数据

		} else {
			/**
			 * 发送按键
			 */
			DataSend.deviceManagement((byte) iDeviceIdL, // 设备ID
					(byte) 0x05, // 操作类型
					new byte[] { (byte) (iKeyIdL & 0xFF), // 按键ID低字节
							(byte) (iKeyIdL >> 8) }); // 按键ID高字节
		}
	}

	/**
	 * 按键编号获取
	 */
	private void getsingleRemoteAllKeyList(Context ctx) {
		// Returns before the waiting call and the request when no key is set.
		if (iKeyId == 0)
			return;

		// SendWaiting.RunTime is called before the request, and the request asks to wait for the
		// reply, unlike the key frames, which do not wait.
		SendWaiting.RunTime(ctx);

		/*
		 * 下发得到单个遥控器所有按键名称列表
		 */
		DataSend.hostManagement(
				true, // 是否等待设备返回
				(byte) 0, // 区号
				(byte) 4, // 中控板地址号
				new byte[] { // 发送数据
				24, // 命令
						(byte) iDeviceId, // 设备
						(byte) (iKeyId & 0xFF), (byte) (iKeyId >> 8) });// 遥控器

	}

	/**
	 * 跳转到遥控器操作界面
	 * 
	 * @param ctx
	 *            上下文对象
	 * @param iDeviceIdL
	 *            设备ID
	 * @param iRemoteIdL
	 *            遥控器ID
	 * @param cRemoteNameL
	 *            遥控器名称
	 */
	private void startActivityForm(Context ctx, int iDeviceIdL, int iRemoteIdL,
			String cRemoteNameL, int iModeL) {
		// Unlike the click path, a zero device ID or remote ID returns with no toast; only a type
		// or mode mismatch shows one.
		if (iDeviceIdL == 0 || iRemoteIdL == 0) {
			return;
		} else if ((ToolClass.getDeviceType(iDeviceIdL) != ToolClass
				.byteConvertInt((byte) 3)) // 设备类型
				|| (iModeL != ToolClass.byteConvertInt((byte) 0)) // 工作模式
		) {
			Utils.showToast(ctx, getResources().getString(
					R.string.setKeyValue_TypeError_Toast));
			return;
		}

		// isCall is always false from this view, and the device ID is passed under the irtransId
		// key.
		ctx.startActivity(new Intent(ctx, RemoteKeyOperation.class).putExtra(
				"irtransId", iDeviceIdL).putExtra("remoteId", iRemoteIdL)
				.putExtra("nameRemote", cRemoteNameL).putExtra("isCall", false));

	}

	/**
	 * 设置主菜单遥控器名称
	 * 
	 * @param iRemoteNameL
	 *            遥控器名称
	 */
	public void setMasterMenuRemoteName(String iRemoteNameL) {
		// Read only by the master-menu long click, which passes it unchanged as nameRemote.
		cMasterMenuRemoteName = iRemoteNameL;
	}

	/**
	 * 设置副菜单遥控器名称
	 * 
	 * @param iRemoteNameL
	 *            遥控器名称
	 */
	public void setSubMenuRemoteName(String iRemoteNameL) {
		cSubMenuRemoteName = iRemoteNameL;
	}

	/**
	 * 设置信息遥控器名称
	 * 
	 * @param iRemoteNameL
	 *            遥控器名称
	 */
	public void setInformationRemoteName(String iRemoteNameL) {
		cInformationRemoteName = iRemoteNameL;
	}

	/**
	 * 设置插播遥控器名称
	 * 
	 * @param iRemoteNameL
	 *            遥控器名称
	 */
	public void setChaboRemoteName(String iRemoteNameL) {
		cChaboRemoteName = iRemoteNameL;
	}

	/**
	 * 设置主菜单遥控器编号
	 * 
	 * @param iRemoteIdL
	 *            遥控器编号
	 */
	public void setMasterMenuRemoteId(int iRemoteIdL) {
		// A zero here keeps the master-menu long click from opening anything.
		iMasterMenuRemoteId = iRemoteIdL;
	}

	/**
	 * 设置副菜单遥控器编号
	 * 
	 * @param iRemoteIdL
	 *            遥控器编号
	 */
	public void setSubMenuRemoteId(int iRemoteIdL) {
		iSubMenuRemoteId = iRemoteIdL;
	}

	/**
	 * 设置信息遥控器编号
	 * 
	 * @param iRemoteIdL
	 *            遥控器编号
	 */
	public void setInformationRemoteId(int iRemoteIdL) {
		iInformationRemoteId = iRemoteIdL;
	}

	/**
	 * 设置插播遥控器编号
	 * 
	 * @param iRemoteIdL
	 *            遥控器编号
	 */
	public void setChaboRemoteId(int iRemoteIdL) {
		iChaboRemoteId = iRemoteIdL;
	}
}
