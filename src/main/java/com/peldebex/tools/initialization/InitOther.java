/*
 * Static helpers that the app's screens use to turn numeric codes from the shared in-memory lists
 * into display text, icons and yes/no flags. Most lookups scan MyArrayList's device, scene, area
 * or group list by id, up to the length ArrayListLength reports, and stop at the first match. On
 * no match or on any exception they fall back to a default such as 0, 1 or an empty string. Label
 * and icon methods map type, mode, module and key numbers onto string resources through ctx and
 * onto drawable ids held in ImageArray tables. Other helpers persist two integers in preferences,
 * format dates, grade health readings into levels, and tear the app down.
 */
package com.peldebex.tools.initialization;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.SmartHomeSDK;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.adapter.SceneOperationModuleAdapter;
import com.peldebex.tools.adapter.SceneShowModuleAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The class-wide suppression covers deprecated platform calls used below, such as the purgeable
 * bitmap options and ActivityManager.getRunningTasks.
 */
@SuppressWarnings("deprecation")
public class InitOther {
	/**
	 * Application context resolved once when the class loads and never reassigned. Every resource,
	 * preference and system-service call that takes no Context argument goes through it, so
	 * whatever ContextUtil.getInstance returned at class-load time serves the whole process.
	 */
	private static Context ctx = ContextUtil.getInstance();
	/**
	 * Single slot shared by readBitmapDrawable and readBitmap; each decode overwrites it, so it
	 * only ever holds the most recent result.
	 */
	private static Bitmap bitmap = null;

	/**
	 * 获取测温设备
	 * 
	 * @return
	 */
	public static int getTemperatureDeviceId() {
		// Reads the same private "SystemPref" file that setTemperatureDeviceId writes; both must
		// agree on the file name and the key format for a stored value to be read back.
		SharedPreferences sp = ctx.getSharedPreferences("SystemPref",
				Context.MODE_PRIVATE);
		String cUid = SmartHomeSDK.getGatewayUid();
		// The gateway uid is appended, so each gateway keeps its own entry; for example uid "A1"
		// gives the key "SystemPref_Temperature_A1".
		String cSaveSp = "SystemPref_Temperature_" + cUid;
		// Yields 0 when nothing has been stored for the current gateway yet.
		return sp.getInt(cSaveSp, 0);
	}

	/**
	 * 设置测温设备
	 * 
	 * @param deviceId
	 */
	public static void setTemperatureDeviceId(int deviceId) {
		SharedPreferences sp = ctx.getSharedPreferences("SystemPref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key must be built exactly as in getTemperatureDeviceId, with the uid current at call
		// time, or the getter will look up a different entry.
		String cUid = SmartHomeSDK.getGatewayUid();
		String cSaveSp = "SystemPref_Temperature_" + cUid;
		editor.putInt(cSaveSp, deviceId);
		// commit writes synchronously and its boolean result is ignored; once it returns,
		// getTemperatureDeviceId reads the new value.
		editor.commit();
	}

	/**
	 * 获取Airgeniu标准
	 * 
	 * @return
	 */
	public static int getAirgeniusStandard() {
		SharedPreferences sp = ctx.getSharedPreferences("SystemPref",
				Context.MODE_PRIVATE);
		// Unlike the temperature key, this key has no gateway suffix, so one value is shared by
		// all gateways; it reads 0 until setAirgeniusStandard stores something.
		String cSaveSp = "SystemPref_AirgeniusStandard";
		return sp.getInt(cSaveSp, 0);
	}

	/**
	 * 设置Airgeniu标准
	 * 
	 * @param data
	 */
	public static void setAirgeniusStandard(int data) {
		SharedPreferences sp = ctx.getSharedPreferences("SystemPref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String cSaveSp = "SystemPref_AirgeniusStandard";
		editor.putInt(cSaveSp, data);
		// Synchronous write; the returned success flag is not checked.
		editor.commit();
	}

	/**
	 * 获取当前date
	 * 
	 * @return
	 */
	public static String getNowDate() {
		Date now = new Date();
		// Each call builds its own formatter, so no formatter state is shared between callers; the
		// default locale only affects digit rendering, since the pattern is all numeric.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd",
				Locale.getDefault());
		String date = dateFormat.format(now);
		return date;
	}

	/**
	 * 获取当前完整日期时间
	 * 
	 * @return
	 */
	public static String getNowTime() {
		Date now = new Date();
		// HH is the 24-hour field, so afternoon times appear as 13 to 23 and no AM/PM marker is
		// produced.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		String time = dateFormat.format(now);
		return time;
	}

	/**
	 * 根据当前date获得yyyy/MM/dd
	 * 
	 * @param mData
	 * @return
	 */
	public static String getStringDate(Date mData) {
		// Same slash-separated pattern as getNowDate, but applied to a caller-supplied Date
		// instead of the current time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd",
				Locale.getDefault());
		String date = dateFormat.format(mData);
		return date;
	}

	/**
	 * 根据当前date获得HH:mm:ss
	 * 
	 * @param mData
	 * @return
	 */
	public static String getStringTime(Date mData) {
		// Formats only the 24-hour time of day; the date part of mData is dropped.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss",
				Locale.getDefault());
		String time = dateFormat.format(mData);
		return time;
	}

	/**
	 * 将yyyy/MM/dd HH:mm:ss格式的字符串转换为Date
	 * 
	 * @param date
	 * @return
	 */
	public static Date stringTodate(String date) {
		Date time = null;
		// The pattern must match what getNowTime produces, so a string from getNowTime round-trips
		// through this method back into a Date to the second.
		SimpleDateFormat formatDate = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing (month 13 becomes January of the next year). DateFormat.parse also stops
			// once the pattern is satisfied, so trailing text after the seconds is ignored.
			time = formatDate.parse(date);
		} catch (ParseException e) {
			// A non-matching string leaves time null; the error is only printed, so callers
			// receive null rather than an exception.
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 根据String date获得HH:mm:ss
	 */
	public static String getStringTime(String cDate) {
		Date date = null;
		// Uses the same full date-time pattern as stringTodate, then hands the Date to the
		// HH:mm:ss overload, so an input ending in " 08:05:09" returns "08:05:09".
		SimpleDateFormat formatDate = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		try {
			date = formatDate.parse(cDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return getStringTime(date);
	}

	/**
	 * 传入Id，返回BitmapDrawable图片
	 * 
	 * @param resId
	 *            图片ID
	 * @return
	 */
	public static BitmapDrawable readBitmapDrawable(int resId) {
		// Id 0 is treated as "no icon" and replaced with the device_unknown drawable before any
		// decoding.
		if (resId == 0) {
			resId = R.drawable.device_unknown;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores each pixel in 2 bytes instead of ARGB_8888's 4, halving memory, but it
		// has no alpha channel, so transparent areas of the resource lose their transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// Purgeable plus input-shareable lets older platform releases drop the pixel memory and
		// re-decode it from the kept input when needed; later releases ignore both flags.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// openRawResource streams the stored file bytes, and decodeStream with these options
		// applies no density scaling, so the bitmap has the pixel size of the file itself.
		InputStream is = ctx.getResources().openRawResource(resId);
		// The result also replaces the shared static bitmap field.
		bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			// The stream is closed only after decoding finishes; a close failure is printed and
			// the decoded bitmap is still returned.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Passing the Resources lets the drawable take the display's density when it computes its
		// intrinsic size.
		return new BitmapDrawable(ctx.getResources(), bitmap);
	}	
	
	/**
	 * 传入资源Id，获取Bitmap
	 * 
	 * @param resId
	 *            资源Id
	 * @return
	 */
	public static Bitmap readBitmap(int resId) {
		// Same decode path as readBitmapDrawable, including the device_unknown substitute for id
		// 0, but the raw Bitmap is returned.
		if (resId == 0) {
			resId = R.drawable.device_unknown;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = ctx.getResources().openRawResource(resId);
		// Overwrites the shared bitmap field, which this method then reads back for its return
		// value.
		bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A bitmap that is already recycled is reported as null instead of being handed out.
		return bitmap.isRecycled() ? null : bitmap;
	}

	/**
	 * 通过型号和型号点，获取设备默认名称
	 * 
	 * @param type
	 *            设备类型
	 * @param point
	 *            设备点数
	 * @return
	 */
	public static String getDeviceDefaultName(int type, int point) {
		// Returns "" for any type or point combination not listed below. Only types 2 and 3 look
		// at point; every other type has one name whatever the point.
		String cResult = "";
		switch (type) {
		case 0x01:// 家庭TypeId
			cResult = ctx.getResources().getString(
					R.string.RouteName_Default);
			break;
		case 0x02:// 开关mType
			// For type 2, point selects among the names for 1, 2, 3, 4 and 6 points; point 5 or
			// anything else leaves "". For example, type 2 with point 6 gives
			// SwitchSixOpenName_Default.
			switch (point) {
			case 0x01:
				cResult = ctx.getString(R.string.SwitchOneOpenName_Default);
				break;
			case 0x02:
				cResult = ctx.getString(R.string.SwitchTwoOpenName_Default);
				break;
			case 0x03:
				cResult = ctx.getString(R.string.SwitchThreeOpenName_Default);
				break;
			case 0x04:
				cResult = ctx.getString(R.string.SwitchFourOpenName_Default);
				break;
			case 0x06:
				cResult = ctx.getString(R.string.SwitchSixOpenName_Default);
				break;
			}
			break;
		case 0x03:// 红外转发mType
			// For type 3, point 1 and point 2 pick two different default names; any other point
			// gives "".
			switch (point) {
			case 0x01:
				cResult = ctx.getString(R.string.IrtransName_Default);
				break;
			case 0x02:
				cResult = ctx
						.getString(R.string.SerialRepeaterName_Default);
				break;
			}
			break;
		case 0x04:// 强电转换mType
			cResult = ctx.getResources().getString(
					R.string.PowerSwitchName_Default);
			break;
		case 0x05:// 温度探测器mType
			cResult = ctx.getResources().getString(
					R.string.TemparetureName_Default);
			break;
		case 0x06:// 人体动态监测mType
			cResult = ctx.getResources().getString(
					R.string.MotiondetectorName_Default);
			break;
		case 0x07:// 指纹门锁mType
			cResult = ctx.getResources().getString(
					R.string.FingerDoorLockName_Default);
			break;
		case 0x08:// 空调控制mType
			cResult = ctx.getResources().getString(
					R.string.ControlacName_Default);
			break;
		case 0x09:// 家庭无线遥控器mType
			cResult = ctx.getResources().getString(
					R.string.WirelessRemoteName_Default);
			break;
		case 0x0A:// 室内机mType
			cResult = ctx.getResources().getString(
					R.string.IndoorsetName_Default);
			break;
		case 0x0B:// Zigbee灯mType
			cResult = ctx.getResources()
					.getString(R.string.zLightName_Default);
			break;
		case 0x0C:// Zigbee Hue灯mType
			cResult = ctx.getResources().getString(
					R.string.zLightHueName_Default);
			break;
		case 0x10:// 紧急按钮mType
			cResult = ctx.getResources().getString(
					R.string.EmergencyName_Default);
			break;
		case 0x11:// 磁门检测mType
			cResult = ctx.getResources()
					.getString(R.string.MagnetName_Default);
			break;
		case 0x12:// 烟雾探测器mType
			cResult = ctx.getResources().getString(
					R.string.SmogprobeName_Default);
			break;
		case 0x13:// 燃气探测器mType
			cResult = ctx.getResources().getString(
					R.string.FuelgasprobeName_Default);
			break;
		case 0x14:// 报警器mType
			cResult = ctx.getResources()
					.getString(R.string.WarnerName_Default);
			break;
		case 0x15:// 模拟量变送器mType
			cResult = ctx.getResources()
					.getString(R.string.AftransName_Default);
			break;
		case 0x16:// Airgenius检测仪mType
			cResult = ctx.getResources().getString(R.string.Airgenius_Default);
			break;
		case 0x17:// 血压仪mType
			cResult = ctx.getResources().getString(
					R.string.HemopiezoMeterName_Default);
			break;
		case 0x18:// 血糖仪mType
			cResult = ctx.getResources().getString(
					R.string.BloodGlucoseMeterName_Default);
			break;
		case 0x19:// 耳温枪mType
			cResult = ctx.getResources().getString(
					R.string.ThermoMeterName_Default);
			break;
		case 0x1A:// 一氧化碳mType
			cResult = ctx.getResources().getString(
					R.string.CarbonMonoxideSensorName_Default);
			break;
		case 0x1B:// 噪音检测mType
			cResult = ctx.getResources().getString(
					R.string.AudioSensorName_Default);
			break;
		case 0x1C:// 振动检测mType
			cResult = ctx.getResources().getString(
					R.string.VibrationSensorName_Default);
			break;
		case 0x1D:// RFID卡读取mType
			cResult = ctx.getResources().getString(
					R.string.RfidCardReaderName_Default);
			break;
		case 0x1E:// 梯控(卡控制器)mType
			cResult = ctx.getResources().getString(
					R.string.CardControllerName_Default);
			break;
		case 0x1F:// 梯门控制器mType
			cResult = ctx.getResources().getString(
					R.string.DoorControllerName_Default);
			break;
		}
		// Types 0x0D to 0x0F and values above 0x1F are not handled and fall through to "".
		return cResult;
	}

	/**
	 * 根据设备Id，获取设备默认名称
	 * 
	 * @param iDeviceId
	 *            设备Id
	 * @param iNote
	 *            设备点ID
	 * @return
	 */
	public static String getDeviceName(int iDeviceId, int iNote) {
		// Finds the device by id and derives a name from its comma-separated name field: part 0 is
		// the device's own name and parts 1 to 8 are per-node names. An empty part is replaced by
		// a default resource string.
		String cResult;
		try {
			cResult = "";
			// Linear scan; the break after the first match means duplicate ids after the first are
			// never consulted.
			for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
				if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
					int iType = MyArrayList.deviceLists.get(i).getDeviceType();
					int iNodes = MyArrayList.deviceLists.get(i)
							.getDeviceNodes();
					// String.split drops trailing empty parts, so "Lamp,," yields only ["Lamp"].
					// Asking for node 2 of that name then indexes past the array, and the inner
					// catch below supplies the default string. A name of "" still yields one part,
					// [""].
					String[] strs = MyArrayList.deviceLists.get(i)
							.getDeviceName().split(",");
					// iNote 0 returns at once. For iNote 0, an empty first part falls back to
					// getDeviceDefaultName with the device's type and node count. Any iNote
					// outside 0 to 8 matches no case and returns "".
					switch (iNote) {
					case 0:// 设备默认名称
						// The empty check uses the untrimmed part, while the value kept is
						// trimmed.
						if ("".equals(strs[0])) {
							cResult = getDeviceDefaultName(iType, iNodes);
						} else {
							cResult = strs[0].toString().trim();
						}
						return cResult;
					case 1:// 默认点1
						// byteConvertInt((byte) 2) is just 2. Per-node names exist only for types
						// 2 and 21; for any other type cResult stays "".
						if (iType == byteConvertInt((byte) 2)) {
							try {
								if (!"".equals(strs[1])) {
									cResult = strs[1].toString().trim();
								} else {
									cResult = ctx
											.getResources()
											.getString(
													R.string.SwitchOneKeyOpenName_Default);
								}
							} catch (Exception e) {
								// Reached when the name has fewer parts than the node index; the
								// default string is the same one used for an empty part.
								cResult = ctx.getResources().getString(
										R.string.SwitchOneKeyOpenName_Default);
							}
						} else if (iType == byteConvertInt((byte) 21)) {
							try {
								if (!"".equals(strs[1])) {
									cResult = strs[1].toString().trim();
								} else {
									cResult = ctx.getResources().getString(
											R.string.AftransOneWayName_Default);
								}
							} catch (Exception e) {
								cResult = ctx.getResources().getString(
										R.string.AftransOneWayName_Default);
							}
						}
						break;
					case 2:// 默认点2
						// Same two-branch pattern as node 1, shifted to part 2 and the "Two"
						// default strings. Example: type 2 named "Lamp,Left,Right" gives "Right".
						if (iType == byteConvertInt((byte) 2)) {
							try {
								if (!"".equals(strs[2])) {
									cResult = strs[2].toString().trim();
								} else {
									cResult = ctx
											.getResources()
											.getString(
													R.string.SwitchTwoKeyOpenName_Default);
								}
							} catch (Exception e) {
								cResult = ctx.getResources().getString(
										R.string.SwitchTwoKeyOpenName_Default);
							}
						} else if (iType == byteConvertInt((byte) 21)) {
							try {
								if (!"".equals(strs[2])) {
									cResult = strs[2].toString().trim();
								} else {
									cResult = ctx.getResources().getString(
											R.string.AftransTwoWayName_Default);
								}
							} catch (Exception e) {
								cResult = ctx.getResources().getString(
										R.string.AftransTwoWayName_Default);
							}
						}
						break;
					case 3:// 默认点3
						// Part 3, with the "Three" defaults for types 2 and 21.
						if (iType == byteConvertInt((byte) 2)) {
							try {
								if (!"".equals(strs[3])) {
									cResult = strs[3].toString().trim();
								} else {
									cResult = ctx
											.getResources()
											.getString(
													R.string.SwitchThreeKeyOpenName_Default);
								}
							} catch (Exception e) {
								cResult = ctx
										.getResources()
										.getString(
												R.string.SwitchThreeKeyOpenName_Default);
							}
						} else if (iType == byteConvertInt((byte) 21)) {
							try {
								if (!"".equals(strs[3])) {
									cResult = strs[3].toString().trim();
								} else {
									cResult = ctx
											.getResources()
											.getString(
													R.string.AftransThreeWayName_Default);
								}
							} catch (Exception e) {
								cResult = ctx.getResources().getString(
										R.string.AftransThreeWayName_Default);
							}
						}
						break;
					case 4:// 默认点4
						// Part 4, with the "Four" defaults.
						if (iType == byteConvertInt((byte) 2)) {
							try {
								if (!"".equals(strs[4])) {
									cResult = strs[4].toString().trim();
								} else {
									cResult = ctx
											.getResources()
											.getString(
													R.string.SwitchFourKeyOpenName_Default);
								}
							} catch (Exception e) {
								cResult = ctx
										.getResources()
										.getString(
												R.string.SwitchFourKeyOpenName_Default);
							}
						} else if (iType == byteConvertInt((byte) 21)) {
							try {
								if (!"".equals(strs[4])) {
									cResult = strs[4].toString().trim();
								} else {
									cResult = ctx.getResources().getString(
											R.string.AftransFourWayName_Default);
								}
							} catch (Exception e) {
								cResult = ctx.getResources().getString(
										R.string.AftransFourWayName_Default);
							}
						}
						break;
					case 5:// 默认点5
						// Part 5, with the "Five" defaults.
						if (iType == byteConvertInt((byte) 2)) {
							try {
								if (!"".equals(strs[5])) {
									cResult = strs[5].toString().trim();
								} else {
									cResult = ctx
											.getResources()
											.getString(
													R.string.SwitchFiveKeyOpenName_Default);
								}
							} catch (Exception e) {
								cResult = ctx
										.getResources()
										.getString(
												R.string.SwitchFiveKeyOpenName_Default);
							}
						} else if (iType == byteConvertInt((byte) 21)) {
							try {
								if (!"".equals(strs[5])) {
									cResult = strs[5].toString().trim();
								} else {
									cResult = ctx.getResources().getString(
											R.string.AftransFiveWayName_Default);
								}
							} catch (Exception e) {
								cResult = ctx.getResources().getString(
										R.string.AftransFiveWayName_Default);
							}
						}
						break;
					case 6:// 默认点6
						// Part 6, with the "Six" defaults; this is the last node for which type 2
						// has a name.
						if (iType == byteConvertInt((byte) 2)) {
							try {
								if (!"".equals(strs[6])) {
									cResult = strs[6].toString().trim();
								} else {
									cResult = ctx
											.getResources()
											.getString(
													R.string.SwitchSixKeyOpenName_Default);
								}
							} catch (Exception e) {
								cResult = ctx
										.getResources()
										.getString(
												R.string.SwitchSixKeyOpenName_Default);
							}
						} else if (iType == byteConvertInt((byte) 21)) {
							try {
								if (!"".equals(strs[6])) {
									cResult = strs[6].toString().trim();
								} else {
									cResult = ctx.getResources().getString(
											R.string.AftransSixWayName_Default);
								}
							} catch (Exception e) {
								cResult = ctx.getResources().getString(
										R.string.AftransSixWayName_Default);
							}
						}
						break;
					case 7:// 默认点7
						// Nodes 7 and 8 are named only for type 21; type 2 devices get "" here.
						if (iType == byteConvertInt((byte) 21)) {
							try {
								if (!"".equals(strs[7])) {
									cResult = strs[7].toString().trim();
								} else {
									cResult = ctx
											.getResources()
											.getString(
													R.string.AftransSevenWayName_Default);
								}
							} catch (Exception e) {
								cResult = ctx.getResources().getString(
										R.string.AftransSevenWayName_Default);
							}
						}
						break;
					case 8:// 默认点8
						// Part 8, with the "Eight" default, for type 21 only.
						if (iType == byteConvertInt((byte) 21)) {
							try {
								if (!"".equals(strs[8])) {
									cResult = strs[8].toString().trim();
								} else {
									cResult = ctx
											.getResources()
											.getString(
													R.string.AftransEightWayName_Default);
								}
							} catch (Exception e) {
								cResult = ctx.getResources().getString(
										R.string.AftransEightWayName_Default);
							}
						}
						break;
					}
					// Leaves the scan after handling the first matching device, whatever the node
					// result.
					break;
				}
			}
		} catch (Exception e) {
			// Any unexpected failure, such as a null name field, makes the whole lookup return "".
			cResult = "";
		}
		return cResult;
	}

	/**
	 * 根据设备型号和设备类型，获取设备默认图标
	 * 
	 * @param mDeviceMode
	 *            设备MODE
	 * @param mDeviceType
	 *            设备Type
	 * @param mDeviceNodes
	 *            设备点
	 * @return
	 */
	public static int getDeviceDefaultIconId(int mDeviceMode,
			int mDeviceType, int mDeviceNodes) {
		// Returns an index into the per-mode image table that getDeviceIcon picks, or 0 when the
		// combination isn't listed. Example: mode 1, type 2, 6 nodes gives 7; mode 2, type 3 gives
		// 12 with 2 nodes and 1 with any other count. Mode 0 has no entries, so it always gives 0.
		int iResult = 0;
		switch (mDeviceMode) {
		case 1:
			switch (mDeviceType) {
			case 2:
				// Only type 2 under mode 1 looks at the node count; 5 nodes, like any unlisted
				// count, leaves 0.
				switch (mDeviceNodes) {
				case 1:
					iResult = 1;
					break;
				case 2:
					iResult = 2;
					break;
				case 3:
					iResult = 3;
					break;
				case 4:
					iResult = 4;
					break;
				case 6:
					iResult = 7;
					break;
				}
				break;
			case 11:
				iResult = 5;
				break;
			case 12:
				iResult = 6;
				break;
			}
			break;
		case 2:
			switch (mDeviceType) {
			case 3:
				// Node count 2 selects icon 12 and every other count, including 0, selects 1.
				if (mDeviceNodes == 2) {
					iResult = 12;
				} else {
					iResult = 1;
				}
				break;
			case 4:
				iResult = 3;
				break;
			case 8:
				iResult = 4;
				break;
			case 9:
				iResult = 2;
				break;
			}
			break;
		case 3:
			// Mode 3 maps each listed type to a distinct index from 1 to 12.
			switch (mDeviceType) {
			case 6:
				iResult = 2;
				break;
			case 7:
				iResult = 1;
				break;
			case 16:
				iResult = 3;
				break;
			case 17:
				iResult = 4;
				break;
			case 18:
				iResult = 5;
				break;
			case 19:
				iResult = 6;
				break;
			case 20:
				iResult = 7;
				break;
			case 21:
				iResult = 8;
				break;
			case 26:
				iResult = 9;
				break;
			case 27:
				iResult = 10;
				break;
			case 28:
				iResult = 11;
				break;
			case 29:
				iResult = 12;
				break;
			}
			break;
		case 4:
			switch (mDeviceType) {
			case 5:
				iResult = 1;
				break;
			case 22:
				iResult = 2;
				break;
			}
			break;
		case 5:
			switch (mDeviceType) {
			case 23:// 血压仪
				iResult = 1;
				break;
			case 24:// 血糖仪
				iResult = 2;
				break;
			case 25:// 耳温枪
				iResult = 3;
				break;
			}
			break;
		case 6:
			// Mode 6 covers types 1, 10, 30 and 31 with indexes 1 to 4.
			switch (mDeviceType) {
			case 1:
				iResult = 1;
				break;
			case 10:
				iResult = 2;
				break;
			case 30:
				iResult = 3;
				break;
			case 31:
				iResult = 4;
				break;
			}
			break;
		}
		return iResult;
	}

	/**
	 * 根据场景Id，获取场景名称
	 * 
	 * @param iSceneId
	 *            场景Id
	 * @return 场景名称
	 */
	public static String getSceneName(int iSceneId) {
		// Starts at null, but the first statement in the try sets it to "", so an id with no scene
		// gives "" rather than null.
		String cResult = null;
		try {
			cResult = "";
			for (int i = 0; i < ArrayListLength.getSceneListsLength(); i++) {
				if (iSceneId == MyArrayList.sceneLists.get(i).getSceneId()) {
					cResult = MyArrayList.sceneLists.get(i).getSceneName();
					break;
				}
			}
		} catch (Exception e) {
		}
		return cResult;
	}

	/**
	 * 根据场景ID，获取场景布局位置
	 * 
	 * @param iSceneId
	 *            场景ID
	 * @return
	 */
	public static int getSceneCameraPosition(int iSceneId) {
		int cResult = 0;
		try {
			// A scene that is not found gives position 0, which matches any scene whose stored
			// position really is 0.
			cResult = 0;
			for (int i = 0; i < ArrayListLength.getSceneListsLength(); i++) {
				if (iSceneId == MyArrayList.sceneLists.get(i).getSceneId()) {
					cResult = MyArrayList.sceneLists.get(i)
							.getCameraPosition();
					break;
				}
			}
		} catch (Exception e) {
		}
		return cResult;
	}

	/**
	 * 根据设备ID，获取设备类型
	 * 
	 * @param iDeviceId
	 *            设备ID
	 * @return
	 */
	public static int getDeviceType(int iDeviceId) {
		// An unknown id gives 0. No type set in this class contains 0, so type-based predicates
		// such as isCombinationDevice answer false for missing devices.
		int iResult = 0;
		try {
			iResult = 0;
			for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
				if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
					iResult = MyArrayList.deviceLists.get(i).getDeviceType();
					break;
				}
			}
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 根据设备ID，获取设备模式MODE
	 * 
	 * @param iDeviceId
	 *            设备ID
	 * @return
	 */
	public static int getDeviceMode(int iDeviceId) {
		// An unknown id reads as mode 0; getDeviceIcon then uses the NetworkImages table for it.
		int iResult = 0;
		try {
			iResult = 0;
			for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
				if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
					iResult = MyArrayList.deviceLists.get(i).getDeviceMode();
					break;
				}
			}
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 根据设备ID，获取设备的区域ID
	 * 
	 * @param iDeviceId
	 *            设备ID
	 * @return
	 */
	public static int getDeviceAreaId(int iDeviceId) {
		// Not-found and failed lookups both give area 0.
		int iResult = 0;
		try {
			iResult = 0;
			for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
				if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
					iResult = MyArrayList.deviceLists.get(i).getDeviceArea();
					break;
				}
			}
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 根据设备ID，获取设备的终端点
	 * 
	 * @param iDeviceId
	 *            设备ID
	 * @return 终端点数
	 */
	public static int getDeviceNodesId(int iDeviceId) {
		int iResult = 0;
		try {
			// Unlike the neighbouring lookups, an id with no match yields 1 instead of 0; only an
			// exception thrown before this line leaves 0.
			iResult = 1;
			for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
				if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
					iResult = MyArrayList.deviceLists.get(i).getDeviceNodes();
					break;
				}
			}
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 根据区域ID，获取区域名称
	 * 
	 * @param iAreaId
	 *            区域ID
	 * @return
	 */
	public static String getAreaName(int iAreaId) {
		// Returns "" when no area has this id; if the stored name is null, that null is returned
		// as-is.
		String cResult = null;
		try {
			cResult = "";
			for (int i = 0; i < ArrayListLength.getAreaListsLength(); i++) {
				if (iAreaId == MyArrayList.areaLists.get(i).getAreaId()) {
					cResult = MyArrayList.areaLists.get(i).getAreaName();
					break;
				}
			}
		} catch (Exception e) {
		}
		return cResult;
	}

	/**
	 * 根据设备ID，获取设备图标
	 * 
	 * @param iDeviceId
	 *            设备ID
	 * @return
	 */
	public static int getDeviceIconId(int iDeviceId) {
		// Returns the stored icon index, 0 if the device isn't found; getDeviceIcon treats 0 or
		// below as "use the default icon".
		int iResult = 0;
		try {
			iResult = 0;
			for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
				if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
					iResult = MyArrayList.deviceLists.get(i).getDeviceIcon();
					break;
				}
			}
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 根据设备ID，获取设备电池图标
	 * 
	 * @param iDeviceId
	 *            设备ID
	 * @return
	 */
	public static int getDeviceBetteryIcon(int iDeviceId) {
		// Precedence: an offline device (online flag 0) returns battery_unknown at once. An online
		// device with power alarm 1 gets battery_alert. Any other online device, and any id not in
		// the list, gets battery_full. An exception also gives battery_unknown.
		int iResult = R.drawable.battery_full;
		try {
			for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
				if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
					if (MyArrayList.deviceLists.get(i).getDeviceOnline() == 0) {
						return R.drawable.battery_unknown;
					} else {
						if (MyArrayList.deviceLists.get(i).getDevicePowerAlarm() == 1) {
							iResult = R.drawable.battery_alert;
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			iResult = R.drawable.battery_unknown;
		}
		return iResult;
	}

	/**
	 * 根据场景ID，获取场景图标ID
	 * 
	 * @param iSceneId
	 *            场景ID
	 * @return
	 */
	public static int getSceneIconId(int iSceneId) {
		// Scene icon index, 0 when the scene is not found; getSceneImage turns it into a drawable.
		int iResult = 0;
		try {
			iResult = 0;
			for (int i = 0; i < ArrayListLength.getSceneListsLength(); i++) {
				if (iSceneId == MyArrayList.sceneLists.get(i).getSceneId()) {
					iResult = MyArrayList.sceneLists.get(i).getSceneIcon();
					break;
				}
			}
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 根据区域ID，获取区域图标ID
	 * 
	 * @param iAreaId
	 *            区域ID
	 * @return
	 */
	public static int getAreaIconId(int iAreaId) {
		// Area icon index, 0 when the area is not found; getAreaImage turns it into a drawable.
		int iResult = 0;
		try {
			iResult = 0;
			for (int i = 0; i < ArrayListLength.getAreaListsLength(); i++) {
				if (iAreaId == MyArrayList.areaLists.get(i).getAreaId()) {
					iResult = MyArrayList.areaLists.get(i).getAreaIcon();
					break;
				}
			}
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 获取设备主按钮名称
	 * 
	 * @param mArray
	 *            设备名称字符组
	 * @param mType
	 *            设备类型Type
	 * @param mNode
	 *            设备节点
	 * @return
	 */
	public static String getDeviceMasterName(String[] mArray, int mType,
			int mNode) {
		// mArray is expected to be the comma-split name field. ",,,".split(",") is empty, so
		// length 0 happens and falls back to the type's default name. With one part, an empty part
		// also falls back. With two or more parts, part 0 is returned untrimmed even if it is
		// empty.
		String mMasterName;
		switch (mArray.length) {
		case 0:
			mMasterName = getDeviceDefaultName(mType, mNode);
			break;
		case 1:
			if ("".equals(mArray[0])) {
				mMasterName = getDeviceDefaultName(mType, mNode);
			} else {
				mMasterName = mArray[0];
			}
			break;
		default:
			mMasterName = mArray[0];
			break;
		}
		return mMasterName;
	}

	/**
	 * 获取设备子按钮名称
	 * 
	 * @param mNode
	 *            设备节点
	 * @param mArray
	 *            设备名称字符数组
	 * @param mDeviceId
	 *            设备ID
	 * @return
	 */
	public static String getDeviceNodeName(int mNode, String[] mArray,
			int mDeviceId) {
		// Uses mArray[mNode] directly when the array is long enough. Otherwise it asks
		// getDeviceName, which re-reads the device's stored name and supplies the default.
		// Example: ["Lamp","Left"] with mNode 2 has length 2, which is at most 2, so
		// getDeviceName(mDeviceId, 2) decides. A mNode outside 1 to 8 gives "".
		String mName = "";
		switch (mNode) {
		case 1:
			// Unlike getDeviceName, a part found here is returned untrimmed and can be empty.
			if (mArray.length <= 1) {
				mName = getDeviceName(mDeviceId, 1);
			} else {
				mName = mArray[1];
			}
			break;
		case 2:
			if (mArray.length <= 2) {
				mName = getDeviceName(mDeviceId, 2);
			} else {
				mName = mArray[2];
			}
			break;
		case 3:
			if (mArray.length <= 3) {
				mName = getDeviceName(mDeviceId, 3);
			} else {
				mName = mArray[3];
			}
			break;
		case 4:
			if (mArray.length <= 4) {
				mName = getDeviceName(mDeviceId, 4);
			} else {
				mName = mArray[4];
			}
			break;
		case 5:
			if (mArray.length <= 5) {
				mName = getDeviceName(mDeviceId, 5);
			} else {
				mName = mArray[5];
			}
			break;
		case 6:
			if (mArray.length <= 6) {
				mName = getDeviceName(mDeviceId, 6);
			} else {
				mName = mArray[6];
			}
			break;
		case 7:
			if (mArray.length <= 7) {
				mName = getDeviceName(mDeviceId, 7);
			} else {
				mName = mArray[7];
			}
			break;
		case 8:
			if (mArray.length <= 8) {
				mName = getDeviceName(mDeviceId, 8);
			} else {
				mName = mArray[8];
			}
			break;
		}
		return mName;
	}

	/**
	 * 获取设备子按钮的状态
	 * 
	 * @param mStateNo
	 *            状态No
	 * @param mType
	 *            当前设备类型
	 * @param mNodeData
	 *            设备子按钮状态
	 * @param mNode
	 *            设备子按钮
	 * @return
	 */
	public static String getDeviceNodeStateName(int mStateNo, int mType,
			int mNodeData, int mNode) {
		// mStateNo picks the state slot and mNodeData its raw value. For type 2, the open/close
		// text appears only when the device's node count mNode reaches that slot. Otherwise the
		// other type rules apply, and none of them covers type 2, so the result is "". Example:
		// type 2, mNode 3, slot 4 gives "".
		String mState = "";
		switch (mStateNo) {
		case 1:
			if (mType == byteConvertInt((byte) 2) && mNode >= 1) {
				if (mNodeData == 0) {
					mState = ctx.getResources().getString(R.string.close);
				} else {
					mState = ctx.getResources().getString(R.string.open);
				}
			} else {
				// Slot 1 of a type 11 or 12 device gets open/close from the same zero/non-zero
				// test as the switch.
				if (mType == byteConvertInt((byte) 11)
						|| mType == byteConvertInt((byte) 12)) {// Zigbee灯
					if (mNodeData == 0) {
						mState = ctx.getResources().getString(R.string.close);
					} else {
						mState = ctx.getResources().getString(R.string.open);
					}
				} else if (mType == byteConvertInt((byte) 4)) {// 强电转换
					if (mNodeData == 0) {
						mState = ctx.getResources().getString(
								R.string.powerSwitchPowerFailure);
					} else {
						mState = ctx.getResources().getString(
								R.string.powerSwitchPowerIn);
					}
				} else if (mType == byteConvertInt((byte) 8)) {// 空调控制
					// Type 8 maps only data 1, 2 and 3 to text; 0 or any other value leaves "".
					if (mNodeData == 1) {
						mState = ctx.getResources().getString(
								R.string.stateOpen_Controlac);
					} else if (mNodeData == 2) {
						mState = ctx.getResources().getString(
								R.string.stateStop_Controlac);
					} else if (mNodeData == 3) {
						mState = ctx.getResources().getString(
								R.string.stateClose_Controlac);
					}
				} else if (mType == byteConvertInt((byte) 7)) {// 指纹门锁
					if (mNodeData == 0) {
						mState = ctx.getResources().getString(R.string.normal);
					} else {
						mState = ctx.getResources().getString(R.string.alarm);
					}
				} else if (mType == byteConvertInt((byte) 6)// 动态人体监控
						|| mType == byteConvertInt((byte) 17)// 磁门检测
						|| mType == byteConvertInt((byte) 16)// 紧急按钮
						|| mType == byteConvertInt((byte) 18)// 烟雾探测
						|| mType == byteConvertInt((byte) 19)// 燃气探测器
						|| mType == byteConvertInt((byte) 20)// 报警器
						|| mType == byteConvertInt((byte) 26)// 一氧化碳
						|| mType == byteConvertInt((byte) 27)// 噪音检测
						|| mType == byteConvertInt((byte) 28)// 振动检测
				) {
					// Slot 1 of these types shows the defence setting: data 1 gives setDefense and
					// any other value gives cancelDefense. The same types use slot 2 for
					// normal/alarm.
					if (mNodeData == 1) {
						mState = ctx.getResources().getString(R.string.setDefense);
					} else {
						mState = ctx.getResources().getString(R.string.cancelDefense);
					}
				} else if (mType == byteConvertInt((byte) 21)) {// 模拟量变送
					// Type 21 gets a fixed per-slot label that ignores mNodeData, from oneDigital
					// up to eightDigital for slot 8.
					mState = ctx.getResources().getString(R.string.oneDigital);
				} else if (mType == byteConvertInt((byte) 30)) {// 梯控
					if (mNodeData == 0) {
						mState = ctx.getResources().getString(R.string.normal);
					} else {
						mState = ctx.getResources().getString(R.string.alarm);
					}
				} else if(mType == byteConvertInt((byte) 31)){//梯门控制器
					if (mNodeData == 0) {
						mState = ctx.getResources().getString(R.string.closeBt);
					} else {
						mState = ctx.getResources().getString(R.string.openBt);
					}
				}
			}
			break;
		case 2:
			if (mType == byteConvertInt((byte) 2) && mNode >= 2) {
				if (mNodeData == 0) {
					mState = ctx.getResources().getString(R.string.close);
				} else {
					mState = ctx.getResources().getString(R.string.open);
				}
			} else {
				// Slot 2 handles only type 21 and the security types; a type 7 or 8 device shows
				// "" here.
				if (mType == byteConvertInt((byte) 21)) {// 模拟量变送
					mState = ctx.getResources().getString(R.string.twoDigital);
				} else if (mType == byteConvertInt((byte) 6)// 动态人体监控
						|| mType == byteConvertInt((byte) 17)// 磁门检测
						|| mType == byteConvertInt((byte) 16)// 紧急按钮
						|| mType == byteConvertInt((byte) 18)// 烟雾探测
						|| mType == byteConvertInt((byte) 19)// 燃气探测器
						|| mType == byteConvertInt((byte) 20)// 报警器
						|| mType == byteConvertInt((byte) 26)// 一氧化碳
						|| mType == byteConvertInt((byte) 27)// 噪音检测
						|| mType == byteConvertInt((byte) 28)// 振动检测
				) {
					// Here 0 means normal and any non-zero value means alarm, the opposite
					// polarity from slot 1's defence test, which keys on 1.
					if (mNodeData == 0) {
						mState = ctx.getResources().getString(R.string.normal);
					} else {
						mState = ctx.getResources().getString(R.string.alarm);
					}
				}
			}
			break;
		case 3:
			if (mType == byteConvertInt((byte) 2) && mNode >= 3) {
				if (mNodeData == 0) {
					mState = ctx.getResources().getString(R.string.close);
				} else {
					mState = ctx.getResources().getString(R.string.open);
				}
			} else {
				if (mType == byteConvertInt((byte) 21)) {// 模拟量变送
					mState = ctx.getResources().getString(R.string.threeDigital);
				}
			}
			break;
		case 4:
			if (mType == byteConvertInt((byte) 2) && mNode >= 4) {
				if (mNodeData == 0) {
					mState = ctx.getResources().getString(R.string.close);
				} else {
					mState = ctx.getResources().getString(R.string.open);
				}
			} else {
				if (mType == byteConvertInt((byte) 21)) {// 模拟量变送
					mState = ctx.getResources().getString(R.string.fourDigital);
				}
			}
			break;
		case 5:
			// "> 4" is the same threshold as ">= 5" used in the pattern of the slots above.
			if (mType == byteConvertInt((byte) 2) && mNode > 4) {
				if (mNodeData == 0) {
					mState = ctx.getResources().getString(R.string.close);
				} else {
					mState = ctx.getResources().getString(R.string.open);
				}
			} else {
				if (mType == byteConvertInt((byte) 21)) {// 模拟量变送
					mState = ctx.getResources().getString(R.string.fiveDigital);
				}
			}
			break;
		case 6:
			// Slot 6 needs exactly 6 nodes, not 6 or more.
			if (mType == byteConvertInt((byte) 2) && mNode == 6) {
				if (mNodeData == 0) {
					mState = ctx.getResources().getString(R.string.close);
				} else {
					mState = ctx.getResources().getString(R.string.open);
				}
			} else {
				if (mType == byteConvertInt((byte) 21)) {// 模拟量变送
					mState = ctx.getResources().getString(R.string.sixDigital);
				}
			}
			break;
		case 7:
			// Slots 7 and 8 exist only for type 21.
			if (mType == byteConvertInt((byte) 21)) {// 模拟量变送
				mState = ctx.getResources().getString(R.string.sevenDigital);
			}
			break;
		case 8:
			if (mType == byteConvertInt((byte) 21)) {// 模拟量变送
				mState = ctx.getResources().getString(R.string.eightDigital);
			}
			break;
		}
		return mState;
	}

	/**
	 * 根据设备ID，获取设备状态
	 * 
	 * @param iDeviceId
	 *            设备ID
	 * @return
	 */
	public static int getDeviceState(int iDeviceId) {
		int iResult = 0;
		try {
			iResult = 0;
			for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
				// Returns the stored overall state of the first matching device, 0 when the id is
				// absent.
				if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
					iResult = MyArrayList.deviceLists.get(i).getDeviceState();
					break;
				}
			}
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 获取设备节点的状态值
	 * 
	 * @param iDeviceId
	 *            设备ID
	 * @param iNode
	 *            设备节点
	 * @return
	 */
	public static int getDeviceNodeState(int iDeviceId, int iNode) {
		int iResult = 0;
		try {
			iResult = 0;
			for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
				if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
					// Node indexes 1 to 10 map to the ten stored node values; any other index, or
					// a missing device, gives 0.
					switch (iNode) {
					case 1:
						iResult = MyArrayList.deviceLists.get(i)
								.getNodesData1();
						break;
					case 2:
						iResult = MyArrayList.deviceLists.get(i)
								.getNodesData2();
						break;
					case 3:
						iResult = MyArrayList.deviceLists.get(i)
								.getNodesData3();
						break;
					case 4:
						iResult = MyArrayList.deviceLists.get(i)
								.getNodesData4();
						break;
					case 5:
						iResult = MyArrayList.deviceLists.get(i)
								.getNodesData5();
						break;
					case 6:
						iResult = MyArrayList.deviceLists.get(i)
								.getNodesData6();
						break;
					case 7:
						iResult = MyArrayList.deviceLists.get(i)
								.getNodesData7();
						break;
					case 8:
						iResult = MyArrayList.deviceLists.get(i)
								.getNodesData8();
						break;
					case 9:
						iResult = MyArrayList.deviceLists.get(i)
								.getNodesData9();
						break;
					case 10:
						iResult = MyArrayList.deviceLists.get(i)
								.getNodesData10();
						break;
					}
					break;
				}
			}
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 获取设备的在线状态
	 * 
	 * @param iDeviceId
	 *            设备ID
	 * @return
	 */
	public static int getDeviceOnline(int iDeviceId) {
		int iResult = 0;
		try {
			iResult = 0;
			for (int i = 0; i < ArrayListLength.getDeviceListsLength(); i++) {
				if (iDeviceId == MyArrayList.deviceLists.get(i).getDeviceId()) {
					// A missing device reads as 0, the same value that getDeviceBetteryIcon treats
					// as offline.
					iResult = MyArrayList.deviceLists.get(i).getDeviceOnline();
					break;
				}
			}
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 获取场景模块名称
	 * 
	 * @param iModuleId
	 *            模块ID
	 * @param iNo
	 *            模块元素ID
	 * @return
	 */
	public static String getModuleElementName(int iModuleId, int iNo) {
		// iModuleId picks the module family and iNo the element within it. The numbering of
		// elements differs per module, so the same iNo can mean different buttons in different
		// modules; unlisted pairs give "". Example: iNo 29 is the confirm key in modules 12 to 15,
		// but the left key in module 16.
		String cName = "";
		String tmpName = null;
		switch (iModuleId) {
		case 1:// 音量
			tmpName = ctx.getResources().getString(
					R.string.volume_CommonlyUsed_Scene);
			// Volume elements: 1 is mute, 2 and 3 append "-" and "+" to the volume label.
			switch (iNo) {
			case 1:
				cName = ctx.getResources().getString(
						R.string.mute_Volume_CommonlyUsed_Scene);
				break;
			case 2:
				cName = tmpName + "-";
				break;
			case 3:
				cName = tmpName + "+";
				break;
			}
			break;
		case 2:// 频道
		case 3:// 频道
			// Modules 2 and 3 share one element table, built from the channel label plus a suffix.
			tmpName = ctx.getResources().getString(
					R.string.channel_CommonlyUsed_Scene);
			if (iNo == 1) {
				cName = tmpName + "-";
			} else if (iNo == 2) {
				cName = tmpName + "+";
			} else if (iNo == 3) {// 返回
				cName = tmpName
						+ ctx.getResources()
								.getString(R.string.backBt);
			} else if (iNo == 4) {// 确定
				cName = tmpName
						+ ctx.getResources()
								.getString(R.string.enterBt);
			}
			break;
		case 4:
			// Modules 4, 5, 6, 10, 19 and 20 have a single fixed label whatever iNo is.
			cName = ctx.getResources().getString(
					R.string.curtain_CommonlyUsed_Scene);
			break;
		case 5:
			cName = ctx.getResources().getString(
					R.string.Scene_ModulePage_CloseAir);
			break;
		case 6:
			cName = ctx.getResources().getString(
					R.string.enterBt);
			break;
		case 7:// 麦克风
			// Module 7 builds its two elements from the volume label, and iNo 1 and 2 give "-" and
			// "+".
			tmpName = ctx.getResources().getString(
					R.string.volume_CommonlyUsed_Scene);
			switch (iNo) {
			case 1:
				cName = tmpName + "-";
				break;
			case 2:
				cName = tmpName + "+";
				break;
			}
			break;
		case 8:// 音调
			switch (iNo) {
			case 1:// 男声
				cName = ctx.getResources().getString(R.string.male_Tone);
				break;
			case 2:// 女声
				cName = ctx.getResources().getString(
						R.string.female_Tone);
				break;
			case 3:// 升调
				cName = ctx.getResources().getString(R.string.up_Tone);
				break;
			case 4:// 降调
				cName = ctx.getResources().getString(
						R.string.down_Tone);
				break;
			case 5:// 原声
				cName = ctx.getResources().getString(
						R.string.original_Tone);
				break;
			case 6:// 还原
				cName = ctx.getResources().getString(
						R.string.return_Tone);
				break;
			}
			break;
		case 9:// 播放控制
			switch (iNo) {
			case 1:// 倒带
				cName = ctx.getResources().getString(
						R.string.back_PlayKey);
				break;
			case 2:// 停止
				cName = ctx.getResources().getString(
						R.string.stop_PlayKey);
				break;
			case 3:// 快进
				cName = ctx.getResources().getString(
						R.string.forward_PlayKey);
				break;
			case 4:// 暂停
				cName = ctx.getResources().getString(
						R.string.pause_PlayKey);
				break;
			case 5:// 播放
				cName = ctx.getResources().getString(
						R.string.play_PlayKey);
				break;
			case 6:// 出入仓
				cName = ctx.getResources().getString(
						R.string.inout_PlayKey);
				break;
			}
			break;
		case 10:// 自定义按钮
			cName = ctx.getResources().getString(
					R.string.UserDefined_CommonlyUsed_Scene);
			break;
		case 11:// 自定义遥控
			switch (iNo) {
			case 1:
				cName = ctx.getResources()
						.getString(R.string.left_Key);
				break;
			case 2:
				cName = ctx.getResources()
						.getString(R.string.top_Key);
				break;
			case 3:
				cName = ctx.getResources().getString(
						R.string.bottom_Key);
				break;
			case 4:
				cName = ctx.getResources().getString(
						R.string.right_Key);
				break;
			case 5:
				cName = ctx.getResources().getString(
						R.string.enterBt);
				break;
			}
			break;
		case 12:// 电影模块
		case 13:// 电视模块
			// Modules 12 and 13 share one table. Elements 30 to 35 combine the custom label with a
			// digit label, and those are the same keys isShowSceneItem and isShowGourpItem list
			// for these modules.
			switch (iNo) {
			case 1:// 关闭
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_OffScene);
				break;
			case 2:// 打开
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_OnScene);
				break;
			case 3:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ZlightHue);
				break;
			case 4:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_MasterSwitch);
				break;
			case 5:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_SubSwitch);
				break;
			case 6:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Curtain);
				break;
			case 7:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Screen);
				break;
			case 8:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_MasterMenu);
				break;
			case 9:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_SubMenu);
				break;
			case 10:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Information);
				break;
			case 11:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Import);
				break;
			case 12:// 自定义
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom);
				break;
			case 13:// 上一页
				cName = ctx.getResources().getString(R.string.previousPage_PlayKey);
				break;
			case 14:// 下一页
				cName = ctx.getResources().getString(R.string.nextPage_PlayKey);
				break;
			case 15:// 倒带
				cName = ctx.getResources().getString(R.string.back_PlayKey);
				break;
			case 16:// 快进
				cName = ctx.getResources().getString(R.string.forward_PlayKey);
				break;
			case 17:// 播放
				cName = ctx.getResources().getString(R.string.play_PlayKey);
				break;
			case 18:// 暂停
				cName = ctx.getResources().getString(R.string.pause_PlayKey);
				break;
			case 19:// 停止
				cName = ctx.getResources().getString(R.string.stop_PlayKey);
				break;
			case 20:// 出入仓
				cName = ctx.getResources().getString(R.string.inout_PlayKey);
				break;
			case 21:// Menu
				cName = ctx.getResources().getString(R.string.setting);
				break;
			case 22:// 返回
				cName = ctx.getResources().getString(R.string.backBt);
				break;
			case 23:// 声音
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Voice);
				break;
			case 24:// 字幕
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Subtitles);
				break;
			case 25:// 左
				cName = ctx.getResources().getString(R.string.left_Key);
				break;
			case 26:// 右
				cName = ctx.getResources().getString(R.string.right_Key);
				break;
			case 27:// 上
				cName = ctx.getResources().getString(R.string.top_Key);
				break;
			case 28:// 下
				cName = ctx.getResources().getString(R.string.bottom_Key);
				break;
			case 29:// 确定
				cName = ctx.getResources().getString(R.string.enterBt);
				break;
			case 30:// 自定义框1
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.oneDigital);
				break;
			case 31:// 自定义框2
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.twoDigital);
				break;
			case 32:// 自定义框3
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.threeDigital);
				break;
			case 33:// 自定义框4
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.fourDigital);
				break;
			case 34:// 自定义框5
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.fiveDigital);
				break;
			case 35:// 自定义框6
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.sixDigital);
				break;
			case 36:// 热调
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ThermalControl);
				break;
			case 37:// 音量-
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Volume) + "-";
				break;
			case 38:// 音量+
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Volume) + "+";
				break;
			case 39:// 静音
				cName = ctx.getResources().getString(R.string.mute_Volume_CommonlyUsed_Scene);
				break;
			}
			break;
		case 14:// KTV模块
			// Module 14 puts tone controls at 30 to 35 and microphone controls at 39 to 42, so its
			// numbering diverges from modules 12 and 13 from 30 on.
			switch (iNo) {
			case 1:// 关闭
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_OffScene);
				break;
			case 2:// 打开
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_OnScene);
				break;
			case 3:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ZlightHue);
				break;
			case 4:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_MasterSwitch);
				break;
			case 5:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_SubSwitch);
				break;
			case 6:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Curtain);
				break;
			case 7:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Screen);
				break;
			case 8:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_MasterMenu);
				break;
			case 9:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_SubMenu);
				break;
			case 10:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Information);
				break;
			case 11:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Import);
				break;
			case 12:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ChaBo);
				break;
			case 13:// 上一页
				cName = ctx.getResources().getString(R.string.previousPage_PlayKey);
				break;
			case 14:// 下一页
				cName = ctx.getResources().getString(R.string.nextPage_PlayKey);
				break;
			case 15:// 倒带
				cName = ctx.getResources().getString(R.string.back_PlayKey);
				break;
			case 16:// 快进
				cName = ctx.getResources().getString(R.string.forward_PlayKey);
				break;
			case 17:// 播放
				cName = ctx.getResources().getString(R.string.play_PlayKey);
				break;
			case 18:// 暂停
				cName = ctx.getResources().getString(R.string.pause_PlayKey);
				break;
			case 19:// 停止
				cName = ctx.getResources().getString(R.string.stop_PlayKey);
				break;
			case 20:// 出入仓
				cName = ctx.getResources().getString(R.string.inout_PlayKey);
				break;
			case 21:// Menu
				cName = ctx.getResources().getString(R.string.setting);
				break;
			case 22:// 返回
				cName = ctx.getResources().getString(R.string.backBt);
				break;
			case 23:// 声音
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Voice);
				break;
			case 24:// 字幕
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Subtitles);
				break;
			case 25:// 左
				cName = ctx.getResources().getString(R.string.left_Key);
				break;
			case 26:// 右
				cName = ctx.getResources().getString(R.string.right_Key);
				break;
			case 27:// 上
				cName = ctx.getResources().getString(R.string.top_Key);
				break;
			case 28:// 下
				cName = ctx.getResources().getString(R.string.bottom_Key);
				break;
			case 29:// 确定
				cName = ctx.getResources().getString(R.string.enterBt);
				break;
			case 30:// 男声
				cName = ctx.getResources().getString(R.string.male_Tone);
				break;
			case 31:// 女声
				cName = ctx.getResources().getString(R.string.female_Tone);
				break;
			case 32:// 升调
				cName = ctx.getResources().getString(R.string.up_Tone);
				break;
			case 33:// 降调
				cName = ctx.getResources().getString(R.string.down_Tone);
				break;
			case 34:// 原声
				cName = ctx.getResources().getString(R.string.original_Tone);
				break;
			case 35:// 还原
				cName = ctx.getResources().getString(R.string.return_Tone);
				break;
			case 36:// 热调
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ThermalControl);
				break;
			case 37:// 音量-
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Volume) + "-";
				break;
			case 38:// 音量+
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Volume) + "+";
				break;
			case 39:// 麦克风-
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_microphone) + "-";
				break;
			case 40:// 麦克风+
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_microphone) + "+";
				break;
			case 41:// 全部静音
				cName = ctx.getResources().getString(R.string.mute_Volume_CommonlyUsed_Scene);
				break;
			case 42:// 麦克风静音
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_microphone)
						+ ctx.getResources().getString(R.string.mute_Volume_CommonlyUsed_Scene);
				break;
			}
			break;
		case 15:// 会议模块
			// Module 15 uses 37 to 42 for its six custom boxes, matching the ranges the
			// show/select checks use for module 15.
			switch (iNo) {
			case 1:// 关闭
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_OffScene);
				break;
			case 2:// 打开
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_OnScene);
				break;
			case 3:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ZlightHue);
				break;
			case 4:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_MasterSwitch);
				break;
			case 5:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_SubSwitch);
				break;
			case 6:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Screen);
				break;
			case 7:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Projector);
				break;
			case 8:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_MasterMenu);
				break;
			case 9:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_SubMenu);
				break;
			case 10:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Information);
				break;
			case 11:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Import);
				break;
			case 12:// 自定义
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom);
				break;
			case 13:// 上一页
				cName = ctx.getResources().getString(R.string.previousPage_PlayKey);
				break;
			case 14:// 下一页
				cName = ctx.getResources().getString(R.string.nextPage_PlayKey);
				break;
			case 15:// 倒带
				cName = ctx.getResources().getString(R.string.back_PlayKey);
				break;
			case 16:// 快进
				cName = ctx.getResources().getString(R.string.forward_PlayKey);
				break;
			case 17:// 播放
				cName = ctx.getResources().getString(R.string.play_PlayKey);
				break;
			case 18:// 暂停
				cName = ctx.getResources().getString(R.string.pause_PlayKey);
				break;
			case 19:// 停止
				cName = ctx.getResources().getString(R.string.stop_PlayKey);
				break;
			case 20:// 出入仓
				cName = ctx.getResources().getString(R.string.inout_PlayKey);
				break;
			case 21:// Menu
				cName = ctx.getResources().getString(R.string.setting);
				break;
			case 22:// 返回
				cName = ctx.getResources().getString(R.string.backBt);
				break;
			case 23:// 声音
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Voice);
				break;
			case 24:// 字幕
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Subtitles);
				break;
			case 25:// 左
				cName = ctx.getResources().getString(R.string.left_Key);
				break;
			case 26:// 右
				cName = ctx.getResources().getString(R.string.right_Key);
				break;
			case 27:// 上
				cName = ctx.getResources().getString(R.string.top_Key);
				break;
			case 28:// 下
				cName = ctx.getResources().getString(R.string.bottom_Key);
				break;
			case 29:// 确定
				cName = ctx.getResources().getString(R.string.enterBt);
				break;
			case 30:// 热调
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ThermalControl);
				break;
			case 31:// 音量-
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Volume) + "-";
				break;
			case 32:// 音量+
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Volume) + "+";
				break;
			case 33:// 麦克风-
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_microphone) + "-";
				break;
			case 34:// 麦克风+
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_microphone) + "+";
				break;
			case 35:// 全部静音
				cName = ctx.getResources().getString(R.string.mute_Volume_CommonlyUsed_Scene);
				break;
			case 36:// 麦克风静音
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_microphone)
						+ ctx.getResources().getString(R.string.mute_Volume_CommonlyUsed_Scene);
				break;
			case 37:// 自定义框1
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.oneDigital);
				break;
			case 38:// 自定义框2
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.twoDigital);
				break;
			case 39:// 自定义框3
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.threeDigital);
				break;
			case 40:// 自定义框4
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.fourDigital);
				break;
			case 41:// 自定义框5
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.fiveDigital);
				break;
			case 42:// 自定义框6
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.sixDigital);
				break;
			}
			break;
		case 16:// 睡眠模块
			// Module 16 has radio entries at 21 to 24, matching the key range that isShowSceneItem
			// and isModuleSelectDeviceType single out for this module; every later key is shifted
			// by four against modules 12 and 13.
			switch (iNo) {
			case 1:// 关闭
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_OffScene);
				break;
			case 2:// 打开
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_OnScene);
				break;
			case 3:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ZlightHue);
				break;
			case 4:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_MasterSwitch);
				break;
			case 5:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_SubSwitch);
				break;
			case 6:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Curtain)
						+ ctx.getResources().getString(R.string.oneDigital);
				break;
			case 7:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Curtain)
						+ ctx.getResources().getString(R.string.twoDigital);
				break;
			case 8:// BD
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_BD);
				break;
			case 9:// TV
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_TV);
				break;
			case 10:// FM
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_FM);
				break;
			case 11:// 信号源
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Import);
				break;
			case 12:// 自定义
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom);
				break;
			case 13:// 上一页
				cName = ctx.getResources().getString(R.string.previousPage_PlayKey);
				break;
			case 14:// 下一页
				cName = ctx.getResources().getString(R.string.nextPage_PlayKey);
				break;
			case 15:// 倒带
				cName = ctx.getResources().getString(R.string.back_PlayKey);
				break;
			case 16:// 快进
				cName = ctx.getResources().getString(R.string.forward_PlayKey);
				break;
			case 17:// 播放
				cName = ctx.getResources().getString(R.string.play_PlayKey);
				break;
			case 18:// 暂停
				cName = ctx.getResources().getString(R.string.pause_PlayKey);
				break;
			case 19:// 停止
				cName = ctx.getResources().getString(R.string.stop_PlayKey);
				break;
			case 20:// 出入仓
				cName = ctx.getResources().getString(R.string.inout_PlayKey);
				break;
			case 21:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RadioOne);
				break;
			case 22:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RadioTwo);
				break;
			case 23:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RadioThree);
				break;
			case 24:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RadioFour);
				break;
			case 25:// Menu
				cName = ctx.getResources().getString(R.string.setting);
				break;
			case 26:// 返回
				cName = ctx.getResources().getString(R.string.backBt);
				break;
			case 27:// 声音
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Voice);
				break;
			case 28:// 字幕
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Subtitles);
				break;
			case 29:// 左
				cName = ctx.getResources().getString(R.string.left_Key);
				break;
			case 30:// 右
				cName = ctx.getResources().getString(R.string.right_Key);
				break;
			case 31:// 上
				cName = ctx.getResources().getString(R.string.top_Key);
				break;
			case 32:// 下
				cName = ctx.getResources().getString(R.string.bottom_Key);
				break;
			case 33:// 确定
				cName = ctx.getResources().getString(R.string.enterBt);
				break;
			case 34:// 热调
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ThermalControl);
				break;
			case 35:// 音量-
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Volume) + "-";
				break;
			case 36:// 音量+
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Volume) + "+";
				break;
			case 37:// 静音
				cName = ctx.getResources().getString(R.string.mute_Volume_CommonlyUsed_Scene);
				break;
			}
			break;
		case 17:// 音乐模块
			// Module 17 has no custom boxes, so its playback and volume keys start lower, at 11 to
			// 22.
			switch (iNo) {
			case 1:// 关闭
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_OffScene);
				break;
			case 2:// 打开
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_OnScene);
				break;
			case 3:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ZlightHue);
				break;
			case 4:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_MasterSwitch);
				break;
			case 5:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_SubSwitch);
				break;
			case 6:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Curtain);
				break;
			case 7:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Screen);
				break;
			case 8:// 信号源
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Import);
				break;
			case 9:// 循环播放
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_CyclePlay);
				break;
			case 10:// 随机播放
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RandomPlay);
				break;
			case 11:// 上一页
				cName = ctx.getResources().getString(R.string.previousPage_PlayKey);
				break;
			case 12:// 下一页
				cName = ctx.getResources().getString(R.string.nextPage_PlayKey);
				break;
			case 13:// 倒带
				cName = ctx.getResources().getString(R.string.back_PlayKey);
				break;
			case 14:// 快进
				cName = ctx.getResources().getString(R.string.forward_PlayKey);
				break;
			case 15:// 播放
				cName = ctx.getResources().getString(R.string.play_PlayKey);
				break;
			case 16:// 暂停
				cName = ctx.getResources().getString(R.string.pause_PlayKey);
				break;
			case 17:// 停止
				cName = ctx.getResources().getString(R.string.stop_PlayKey);
				break;
			case 18:// 出入仓
				cName = ctx.getResources().getString(R.string.inout_PlayKey);
				break;
			case 19:// 热调
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ThermalControl);
				break;
			case 20:// 音量-
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Volume) + "-";
				break;
			case 21:// 音量+
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Volume) + "+";
				break;
			case 22:// 静音
				cName = ctx.getResources().getString(R.string.mute_Volume_CommonlyUsed_Scene);
				break;
			}
			break;
		case 18:// 收音模块
			// Module 18 reuses the same four radio labels for 21 to 24 and for 25 to 28, so two
			// keys return identical text, e.g. 21 and 25. Its custom boxes are 29 to 34.
			switch (iNo) {
			case 1:// 关闭
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_OffScene);
				break;
			case 2:// 打开
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_OnScene);
				break;
			case 3:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ZlightHue);
				break;
			case 4:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_MasterSwitch);
				break;
			case 5:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_SubSwitch);
				break;
			case 6:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Curtain);
				break;
			case 7:
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Screen);
				break;
			case 8:// AM
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_AM);
				break;
			case 9:// FM
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_FM);
				break;
			case 10:// 上一页
				cName = ctx.getResources().getString(R.string.previousPage_PlayKey);
				break;
			case 11:// 下一页
				cName = ctx.getResources().getString(R.string.nextPage_PlayKey);
				break;
			case 12:// Menu
				cName = ctx.getResources().getString(R.string.setting);
				break;
			case 13:// 返回
				cName = ctx.getResources().getString(R.string.backBt);
				break;
			case 14:// 声音
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Voice);
				break;
			case 15:// 字幕
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Subtitles);
				break;
			case 16:// 左
				cName = ctx.getResources().getString(R.string.left_Key);
				break;
			case 17:// 右
				cName = ctx.getResources().getString(R.string.right_Key);
				break;
			case 18:// 上
				cName = ctx.getResources().getString(R.string.top_Key);
				break;
			case 19:// 下
				cName = ctx.getResources().getString(R.string.bottom_Key);
				break;
			case 20:// 确定
				cName = ctx.getResources().getString(R.string.enterBt);
				break;
			case 21:// AM1
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RadioOne);
				break;
			case 22:// AM2
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RadioTwo);
				break;
			case 23:// AM3
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RadioThree);
				break;
			case 24:// AM4
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RadioFour);
				break;
			case 25:// FM1
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RadioOne);
				break;
			case 26:// FM2
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RadioTwo);
				break;
			case 27:// FM3
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RadioThree);
				break;
			case 28:// FM4
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_RadioFour);
				break;
			case 29:// 自定义框1
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.oneDigital);
				break;
			case 30:// 自定义框2
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.twoDigital);
				break;
			case 31:// 自定义框3
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.threeDigital);
				break;
			case 32:// 自定义框4
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.fourDigital);
				break;
			case 33:// 自定义框5
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.fiveDigital);
				break;
			case 34:// 自定义框6
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Custom)
						+ ctx.getResources().getString(R.string.sixDigital);
				break;
			case 35:// 热调
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_ThermalControl);
				break;
			case 36:// 音量-
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Volume) + "-";
				break;
			case 37:// 音量+
				cName = ctx.getResources().getString(R.string.Scene_ModulePage_Volume) + "+";
				break;
			case 38:// 静音
				cName = ctx.getResources().getString(R.string.mute_Volume_CommonlyUsed_Scene);
				break;
			}
			break;
		case 19:// ZlightHue
			cName = ctx.getResources().getString(
					R.string.zlighthue_CommonlyUsed_Scene);
			break;
		case 20:// Zlight
			cName = ctx.getResources().getString(
					R.string.zlight_CommonlyUsed_Scene);
			break;
		case 21:// 客房模块
			// Module 21 gives keys 1 to 4 the same custom-scene label and keys 7 to 12 the same
			// custom-button label. Keys 21 to 24 concatenate three strings, custom plus a
			// horizontal and a vertical direction.
			switch (iNo) {
			case 1:
			case 2:
			case 3:
			case 4:
				cName = ctx.getResources().getString(
						R.string.Scene_ModulePage_CustomScene);
				break;
			case 5:
				cName = ctx.getResources().getString(
						R.string.Scene_ModulePage_MasterSwitch);
				break;
			case 6:
				cName = ctx.getResources().getString(
						R.string.Scene_ModulePage_SubSwitch);
				break;
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
				cName = ctx.getResources().getString(
						R.string.customBt);
				break;
			case 13:
				cName = ctx.getResources().getString(
						R.string.Scene_ModulePage_Curtain);
				break;
			case 14:
				cName = ctx.getResources().getString(
						R.string.Scene_ModulePage_AutoAir);
				break;
			case 15:
				cName = ctx.getResources().getString(
						R.string.Scene_ModulePage_CloseAir);
				break;
			case 16:
				cName = ctx.getResources().getString(
						R.string.power_CommonlyUsed_Scene);
				break;
			case 17:
				cName = ctx.getResources().getString(
						R.string.inputSelection_RemoteTemplate);
				break;
			case 18:// 返回
				cName = ctx.getResources().getString(
						R.string.backBt);
				break;
			case 19:// 确定
				cName = ctx.getResources().getString(
						R.string.enterBt);
				break;
			case 20:// 静音
				cName = ctx.getResources().getString(
						R.string.mute_Volume_CommonlyUsed_Scene);
				break;
			case 21:// 自定义左上
				cName = ctx.getResources().getString(R.string.customBt)
						+ ctx.getResources().getString(R.string.left_Key)
						+ ctx.getResources().getString(R.string.top_Key);
				break;
			case 22:// 自定义左下
				cName = ctx.getResources().getString(R.string.customBt)
						+ ctx.getResources().getString(R.string.left_Key)
						+ ctx.getResources().getString(R.string.bottom_Key);
				break;
			case 23:// 自定义右上
				cName = ctx.getResources().getString(R.string.customBt)
						+ ctx.getResources().getString(R.string.right_Key)
						+ ctx.getResources().getString(R.string.top_Key);
				break;
			case 24:// 自定义右下
				cName = ctx.getResources().getString(R.string.customBt)
						+ ctx.getResources().getString(R.string.right_Key)
						+ ctx.getResources().getString(R.string.bottom_Key);
				break;
			case 25:// OK
				cName = ctx.getResources()
						.getString(R.string.okBt);
				break;
			case 26:// 左
				cName = ctx.getResources().getString(
						R.string.left_Key);
				break;
			case 27:// 右
				cName = ctx.getResources().getString(
						R.string.right_Key);
				break;
			case 28:// 上
				cName = ctx.getResources()
						.getString(R.string.top_Key);
				break;
			case 29:// 下
				cName = ctx.getResources().getString(
						R.string.bottom_Key);
				break;
			case 30:// 音量-
				cName = ctx.getResources().getString(
						R.string.Scene_ModulePage_Volume)
						+ "-";
				break;
			case 31:// 音量+
				cName = ctx.getResources().getString(
						R.string.Scene_ModulePage_Volume)
						+ "+";
				break;
			}
			break;
		}
		return cName;
	}

	/**
	 * 获取当前场景模块名称
	 * 
	 * @param mModuleId
	 *            模块ID
	 * @return
	 */
	public static String getModuleName(int mModuleId) {
		// Module title for ids 1 to 21, shown alongside the element names from
		// getModuleElementName; 2 and 3 share the channel title and any other id gives "".
		String cResult = "";
		switch (mModuleId) {
		case 1:// 音量
			cResult = ctx.getResources().getString(
					R.string.volume_CommonlyUsed_Scene);
			break;
		case 2:// 频道
			cResult = ctx.getResources().getString(
					R.string.channel_CommonlyUsed_Scene);
			break;
		case 3:// 频道
			cResult = ctx.getResources().getString(
					R.string.channel_CommonlyUsed_Scene);
			break;
		case 4:
			cResult = ctx.getResources().getString(
					R.string.curtain_CommonlyUsed_Scene);
			break;
		case 5:// 调温
			cResult = ctx.getResources()
					.getString(R.string.temperature);
			break;
		case 6:// 歌曲选择
			cResult = ctx.getResources().getString(
					R.string.songChoice_CommonlyUsed_Scene);
			break;
		case 7:// 麦克风
			cResult = ctx.getResources().getString(
					R.string.microphone_CommonlyUsed_Scene);
			break;
		case 8:// 音调
			cResult = ctx.getResources().getString(
					R.string.tone_CommonlyUsed_Scene);
			break;
		case 9:// 播放控制
			cResult = ctx.getResources().getString(
					R.string.playControl_CommonlyUsed_Scene);
			break;
		case 10:// 自定义按钮
			cResult = ctx.getResources().getString(
					R.string.UserDefined_CommonlyUsed_Scene);
			break;
		case 11:// 自定义遥控
			cResult = ctx.getResources().getString(
					R.string.customRemote_CommonlyUsed_Scene);
			break;
		case 12:// 电影模块
			cResult = ctx.getResources().getString(
					R.string.Scene_ModulePage_MovieModel);
			break;
		case 13:// 电视模块
			cResult = ctx.getResources().getString(
					R.string.Scene_ModulePage_TvModel);
			break;
		case 14:// KTV模块
			cResult = ctx.getResources().getString(
					R.string.Scene_ModulePage_KtvModel);
			break;
		case 15:// 会议模块
			cResult = ctx.getResources().getString(
					R.string.Scene_ModulePage_MeetingModel);
			break;
		case 16:// 睡眠模块
			cResult = ctx.getResources().getString(
					R.string.Scene_ModulePage_SleepModel);
			break;
		case 17:// 音乐模块
			cResult = ctx.getResources().getString(
					R.string.Scene_ModulePage_MusicModel);
			break;
		case 18:// Redio模块
			cResult = ctx.getResources().getString(
					R.string.Scene_ModulePage_RedioModel);
			break;
		case 19:// ZlightHue
			cResult = ctx.getResources().getString(
					R.string.zlighthue_CommonlyUsed_Scene);
			break;
		case 20:// Zlight
			cResult = ctx.getResources().getString(
					R.string.zlight_CommonlyUsed_Scene);
			break;
		case 21:// GuestRoomModule
			cResult = ctx.getResources().getString(
					R.string.Scene_ModulePage_GuestRoom);
			break;
		}
		return cResult;
	}

	/**
	 * 判断智联设备类型是否接入联动功能中
	 * 
	 * @param iDeviceType
	 *            ZigBee设备类型
	 * @return
	 */
	public static boolean isLinkDevice(int iDeviceType) {
		// Because byteConvertInt of a non-negative byte returns the same number, this checks
		// membership in {4, 5, 6, 16, 17, 18, 19, 20, 22, 26, 27, 28}.
		boolean bResult = false;
		if (iDeviceType == byteConvertInt((byte) 4)
				|| iDeviceType == byteConvertInt((byte) 5)
				|| iDeviceType == byteConvertInt((byte) 6)
				|| iDeviceType == byteConvertInt((byte) 16)
				|| iDeviceType == byteConvertInt((byte) 17)
				|| iDeviceType == byteConvertInt((byte) 18)
				|| iDeviceType == byteConvertInt((byte) 19)
				|| iDeviceType == byteConvertInt((byte) 20)
				|| iDeviceType == byteConvertInt((byte) 26)
				|| iDeviceType == byteConvertInt((byte) 27)
				|| iDeviceType == byteConvertInt((byte) 28)
				|| iDeviceType == byteConvertInt((byte) 22)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断是否为组合设备
	 * 
	 * @param iDeviceId
	 *            设备ID
	 * @return
	 */
	public static boolean isCombinationDevice(int iDeviceId) {
		boolean bResult = false;
		// Takes a device id, not a type; an id missing from the device list has type 0 and so
		// returns false.
		int iType = getDeviceType(iDeviceId);
		// Membership in {2, 4, 5, 6, 8, 16, 17, 18, 19, 20, 22, 26, 27, 28, 29}.
		if (iType == byteConvertInt((byte) 6)
				|| iType == byteConvertInt((byte) 2)
				|| iType == byteConvertInt((byte) 16)
				|| iType == byteConvertInt((byte) 17)
				|| iType == byteConvertInt((byte) 18)
				|| iType == byteConvertInt((byte) 19)
				|| iType == byteConvertInt((byte) 20)
				|| iType == byteConvertInt((byte) 26)
				|| iType == byteConvertInt((byte) 27)
				|| iType == byteConvertInt((byte) 28)
				|| iType == byteConvertInt((byte) 8)
				|| iType == byteConvertInt((byte) 5)
				|| iType == byteConvertInt((byte) 4)
				|| iType == byteConvertInt((byte) 29)
				|| iType == byteConvertInt((byte) 22)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断是否为组合设备
	 * 
	 * @param iDeviceId
	 *            设备ID
	 * @return
	 */
	public static boolean isCombinationDeviceWhere(int iDeviceId) {
		boolean bResult = false;
		// A narrower set than isCombinationDevice, only types 4, 5 and 22, looked up by device id
		// the same way.
		int iType = getDeviceType(iDeviceId);
		if (iType == byteConvertInt((byte) 5)
				|| iType == byteConvertInt((byte) 4)
				|| iType == byteConvertInt((byte) 22)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断是否为安防设备
	 * 
	 * @param iDeviceType
	 *            设备类型Type
	 * @return
	 */
	public static boolean isSecurityDevice(int iDeviceType) {
		boolean bResult = false;
		// Types {6, 16, 17, 18, 19, 20, 26, 27, 28}.
		if (iDeviceType == byteConvertInt((byte) 6)
				|| iDeviceType == byteConvertInt((byte) 16)
				|| iDeviceType == byteConvertInt((byte) 17)
				|| iDeviceType == byteConvertInt((byte) 18)
				|| iDeviceType == byteConvertInt((byte) 19)
				|| iDeviceType == byteConvertInt((byte) 20)
				|| iDeviceType == byteConvertInt((byte) 26)
				|| iDeviceType == byteConvertInt((byte) 27)
				|| iDeviceType == byteConvertInt((byte) 28)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断是否为安防设备
	 * 
	 * @param iDeviceType
	 *            设备类型Type
	 * @return
	 */
	public static boolean isNormalSecurityDevice(int iDeviceType) {
		boolean bResult = false;
		// A subset of isSecurityDevice that leaves out 16, 18, 19 and 26; the scene-module filters
		// and getDeviceOrGroupState use this narrower set for single devices.
		if (iDeviceType == byteConvertInt((byte) 6)
				|| iDeviceType == byteConvertInt((byte) 17)
				|| iDeviceType == byteConvertInt((byte) 20)
				|| iDeviceType == byteConvertInt((byte) 27)
				|| iDeviceType == byteConvertInt((byte) 28)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 是否常用设备
	 * 
	 * @param iDeviceType
	 * @return
	 */
	public static boolean isCommonlyDevice(int iDeviceType) {
		boolean bResult = false;
		// Types {2, 3, 4, 6, 17, 20, 27, 28}.
		if (iDeviceType == byteConvertInt((byte) 2)
				|| iDeviceType == byteConvertInt((byte) 3)
				|| iDeviceType == byteConvertInt((byte) 4)
				|| iDeviceType == byteConvertInt((byte) 6)
				|| iDeviceType == byteConvertInt((byte) 20)
				|| iDeviceType == byteConvertInt((byte) 17)
				|| iDeviceType == byteConvertInt((byte) 27)
				|| iDeviceType == byteConvertInt((byte) 28)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断是否场景设备
	 * 
	 * @param iDeviceType
	 *            设备类型
	 * @return
	 */
	public static boolean isSceneDevice(int iDeviceType) {
		boolean bResult = false;
		// Types {2, 3, 4, 6, 7, 8, 11, 12, 17, 20, 21, 22, 27, 28, 29}.
		if (iDeviceType == byteConvertInt((byte) 2)
				|| iDeviceType == byteConvertInt((byte) 11)
				|| iDeviceType == byteConvertInt((byte) 12)
				|| iDeviceType == byteConvertInt((byte) 3)
				|| iDeviceType == byteConvertInt((byte) 7)
				|| iDeviceType == byteConvertInt((byte) 8)
				|| iDeviceType == byteConvertInt((byte) 4)
				|| iDeviceType == byteConvertInt((byte) 6)
				|| iDeviceType == byteConvertInt((byte) 17)
				|| iDeviceType == byteConvertInt((byte) 20)
				|| iDeviceType == byteConvertInt((byte) 27)
				|| iDeviceType == byteConvertInt((byte) 28)
				|| iDeviceType == byteConvertInt((byte) 21)
				|| iDeviceType == byteConvertInt((byte) 22)
				|| iDeviceType == byteConvertInt((byte) 29)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断是否过滤无模块的页面
	 * 
	 * @param iModuleId
	 * @return
	 */
	public static boolean isModulePage(int iModuleId) {
		boolean bResult = false;
		// Exactly the module ids 12 to 18 and 21, the modules with large per-element tables in
		// getModuleElementName and key thresholds in isShowDeviceItem.
		if (iModuleId == 14
				|| iModuleId == 13
				|| iModuleId == 12
				|| iModuleId == 15
				|| iModuleId == 16
				|| iModuleId == 17
				|| iModuleId == 18
				|| iModuleId == 21) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断app是否处于后台
	 * 
	 * @param context
	 *            上下文
	 * @return 若为true，则处于后台，反之类推
	 */
	public static boolean isBackground(Context context) {
		boolean mResult = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the entry whose process name equals this package counts. The result is true only
		// when its importance equals IMPORTANCE_BACKGROUND, so any other importance level, or no
		// matching entry, gives false.
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					mResult = true;
				}
			}
		}
		return mResult;
	}

	/**
	 * 判断设备是否有安防模块
	 * 
	 * @param iDeviceType
	 *            设备类型
	 * @return
	 */
	public static boolean isSecurityModuleDevice(int iDeviceType) {
		boolean bResult = false;
		// Only types 2 and 8.
		if (iDeviceType == byteConvertInt((byte) 2)
				|| iDeviceType == byteConvertInt((byte) 8)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断是否可以编辑Wrkey
	 * 
	 * @param iDeviceType
	 *            设备类型
	 * @return
	 */
	public static boolean isWrkeyDevice(int iDeviceType) {
		boolean bResult = false;
		// Types 2, 8, 11 and 12.
		if (iDeviceType == byteConvertInt((byte) 2)
				|| iDeviceType == byteConvertInt((byte) 11)
				|| iDeviceType == byteConvertInt((byte) 12)
				|| iDeviceType == byteConvertInt((byte) 8)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 是否属于远程指令模组主设备
	 * 
	 * @param iDeviceType
	 *            设备类型
	 * @return
	 */
	public static boolean isTeleinstructionMasterDevice(int iDeviceType) {
		boolean bResult = false;
		// Types {2, 6, 9, 17, 18, 19, 22, 26, 27, 28}.
		if (iDeviceType == byteConvertInt((byte) 2)
				|| iDeviceType == byteConvertInt((byte) 9)
				|| iDeviceType == byteConvertInt((byte) 6)
				|| iDeviceType == byteConvertInt((byte) 17)
				|| iDeviceType == byteConvertInt((byte) 18)
				|| iDeviceType == byteConvertInt((byte) 19)
				|| iDeviceType == byteConvertInt((byte) 26)
				|| iDeviceType == byteConvertInt((byte) 27)
				|| iDeviceType == byteConvertInt((byte) 28)
				|| iDeviceType == byteConvertInt((byte) 22)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 是否属于远程指令模组子设备
	 * 
	 * @param iDeviceType
	 *            设备类型
	 * @return
	 */
	public static boolean isTeleinstructionSubDevice(int iDeviceType) {
		boolean bResult = false;
		// Types {2, 3, 4, 7, 8, 11, 12, 20, 21}; type 2 is both a master and a sub type.
		if (iDeviceType == byteConvertInt((byte) 2)
				|| iDeviceType == byteConvertInt((byte) 8)
				|| iDeviceType == byteConvertInt((byte) 4)
				|| iDeviceType == byteConvertInt((byte) 11)
				|| iDeviceType == byteConvertInt((byte) 12)
				|| iDeviceType == byteConvertInt((byte) 7)
				|| iDeviceType == byteConvertInt((byte) 21)
				|| iDeviceType == byteConvertInt((byte) 20)
				|| iDeviceType == byteConvertInt((byte) 3)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 设备是否有菜单设置
	 * 
	 * @param mDeviceType
	 *            设备类型
	 * @return
	 */
	public static boolean isDeviceMenuSet(int mDeviceType) {
		// The mix of byteConvertInt calls and plain literals checks the same values, {2, 3, 4, 7,
		// 9, 10, 23, 24, 25}.
		return mDeviceType == byteConvertInt((byte) 3)
				|| mDeviceType == byteConvertInt((byte) 9)
				|| mDeviceType == byteConvertInt((byte) 4)
				|| mDeviceType == byteConvertInt((byte) 2)
				|| mDeviceType == byteConvertInt((byte) 7)
				|| mDeviceType == byteConvertInt((byte) 10)
				|| mDeviceType == byteConvertInt((byte) 23)
				|| mDeviceType == 24
				|| mDeviceType == 25;
	}

	/**
	 * 判断是否为健康设备
	 * 
	 * @param iDeviceType
	 *            设备类型Type
	 * @return
	 */
	public static boolean isHealthDevice(int iDeviceType) {
		boolean bResult = false;
		// Types 23, 24 and 25, the same three that mode 5 in getDeviceDefaultIconId gives icons
		// to.
		if (iDeviceType == byteConvertInt((byte) 23)
				|| iDeviceType == 24
				|| iDeviceType == 25) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断场景单个设备项是否显示
	 * 
	 * @param mModuleId
	 *            场景模块ID
	 * @param mKeySerial
	 *            场景按钮序号
	 * @return
	 */
	public static boolean isShowSceneItem(int mModuleId, int mKeySerial) {
		// Decides whether a scene key gets a single-device item. Module 10 shows it for every key
		// and unlisted modules never do. The listed modules allow keys 1 and 2 plus their
		// custom-box or radio ranges from getModuleElementName. Example: module 15 key 40 gives
		// true, while module 14 key 30 gives false.
		boolean bResult = false;
		switch (mModuleId) {
		case 10:
			bResult = true;
			break;
		case 12:
			if (mKeySerial == 1 || mKeySerial == 2 || mKeySerial == 30
					|| mKeySerial == 31 || mKeySerial == 32
					|| mKeySerial == 33 || mKeySerial == 34
					|| mKeySerial == 35) {
				bResult = true;
			}
			break;
		case 13:
			if (mKeySerial == 1 || mKeySerial == 2 || mKeySerial == 30
					|| mKeySerial == 31 || mKeySerial == 32
					|| mKeySerial == 33 || mKeySerial == 34
					|| mKeySerial == 35) {
				bResult = true;
			}
			break;
		case 14:
			if (mKeySerial == 1 || mKeySerial == 2) {
				bResult = true;
			}
			break;
		case 15:
			if (mKeySerial == 1 || mKeySerial == 2 || mKeySerial == 37
					|| mKeySerial == 38 || mKeySerial == 39
					|| mKeySerial == 40 || mKeySerial == 41
					|| mKeySerial == 42) {
				bResult = true;
			}
			break;
		case 16:
			if (mKeySerial == 1 || mKeySerial == 2 || mKeySerial == 21
					|| mKeySerial == 22 || mKeySerial == 23
					|| mKeySerial == 24) {
				bResult = true;
			}
			break;
		case 17:
			if (mKeySerial == 1 || mKeySerial == 2) {
				bResult = true;
			}
			break;
		case 18:
			if (mKeySerial == 1 || mKeySerial == 2 || mKeySerial == 29
					|| mKeySerial == 30 || mKeySerial == 31
					|| mKeySerial == 32 || mKeySerial == 33
					|| mKeySerial == 34) {
				bResult = true;
			}
			break;
		case 21:
			// Module 21 allows its custom-scene keys 1 to 4 and custom-button keys 7 to 12, but
			// not 5 and 6.
			if (mKeySerial == 1 || mKeySerial == 2 || mKeySerial == 3
					|| mKeySerial == 4 || mKeySerial == 7
					|| mKeySerial == 8 || mKeySerial == 9
					|| mKeySerial == 10 || mKeySerial == 11
					|| mKeySerial == 12) {
				bResult = true;
			}
			break;
		}
		return bResult;
	}

	/**
	 * 判断场景设备组项是否显示
	 * 
	 * @param mModuleId
	 *            场景模块ID
	 * @param mKeySerial
	 *            场景按钮序号
	 * @return
	 */
	public static boolean isShowGourpItem(int mModuleId, int mKeySerial) {
		// Decides whether a key gets a device-group item. Modules 4, 10, 19 and 20 allow every
		// key. The media modules allow keys 3 to 7 plus their custom ranges, module 21 allows 5 to
		// 13, and any other module gives false.
		boolean bResult = false;
		switch (mModuleId) {
		case 4:
			bResult = true;
			break;
		case 10:
			bResult = true;
			break;
		case 12:
			if ((mKeySerial >= 3 && mKeySerial <= 7)
					|| (mKeySerial >= 30 && mKeySerial <= 35)) {
				bResult = true;
			}
			break;
		case 13:
			if ((mKeySerial >= 3 && mKeySerial <= 7)
					|| (mKeySerial >= 30 && mKeySerial <= 35)) {
				bResult = true;
			}
			break;
		case 14:
			if (mKeySerial >= 3 && mKeySerial <= 7) {
				bResult = true;
			}
			break;
		case 15:
			if ((mKeySerial >= 3 && mKeySerial <= 7)
					|| (mKeySerial >= 37 && mKeySerial <= 42)) {
				bResult = true;
			}
			break;
		case 16:
			if ((mKeySerial >= 3 && mKeySerial <= 7)
					|| (mKeySerial >= 21 && mKeySerial <= 24)) {
				bResult = true;
			}
			break;
		case 17:
			if (mKeySerial >= 3 && mKeySerial <= 7) {
				bResult = true;
			}
			break;
		case 18:
			if ((mKeySerial >= 3 && mKeySerial <= 7)
					|| (mKeySerial >= 29 && mKeySerial <= 34)) {
				bResult = true;
			}
			break;
		case 19:
			bResult = true;
			break;
		case 20:
			bResult = true;
			break;
		case 21:
			if (mKeySerial >= 5 && mKeySerial <= 13) {
				bResult = true;
			}
			break;
		}
		return bResult;
	}

	/**
	 * 判断场景设备项是否显示
	 * 
	 * @param mModuleId
	 *            场景模块ID
	 * @param mKeySerial
	 *            场景按钮序号
	 * @return
	 */
	public static boolean isShowDeviceItem(int mModuleId, int mKeySerial) {
		// Any module not listed here shows the device item for every key. The listed modules hide
		// it for their first keys, 1 and 2, or 1 to 4 for module 21. Example: module 12 key 2
		// gives false, while module 1 key 0 gives true.
		boolean bResult = false;
		switch (mModuleId) {
		case 12:
			if (mKeySerial >= 3) {
				bResult = true;
			}
			break;
		case 13:
			if (mKeySerial >= 3) {
				bResult = true;
			}
			break;
		case 14:
			if (mKeySerial >= 3) {
				bResult = true;
			}
			break;
		case 15:
			if (mKeySerial >= 3) {
				bResult = true;
			}
			break;
		case 16:
			if (mKeySerial >= 3) {
				bResult = true;
			}
			break;
		case 17:
			if (mKeySerial >= 3) {
				bResult = true;
			}
			break;
		case 18:
			if (mKeySerial >= 3) {
				bResult = true;
			}
			break;
		case 21:
			if (mKeySerial >= 5) {
				bResult = true;
			}
			break;
		default:
			bResult = true;
			break;
		}
		return bResult;
	}

	/**
	 * 判断场景模块设备类型过滤【单选】
	 * 
	 * @param mModuleId
	 *            模块ID
	 * @param mKeySerial
	 *            模块元素ID
	 * @param mType
	 *            设备类型
	 * @return
	 */
	public static boolean isModuleSelectDeviceType(int mModuleId, int mKeySerial, int mType) {
		// For single selection, decides whether a device of mType may be bound to this module key.
		// Branches are tested in order and the first match wins. The recurring broad set is {2, 3,
		// 4, 7, 8, 11, 12} plus isNormalSecurityDevice.
		boolean bResult = false;
		switch (mModuleId) {
		case 1:
		case 2:
		case 3:
			// Modules 1 to 3, 5 to 9 and 11 accept only type 3, whatever the key.
			if (mType == byteConvertInt((byte) 3)) {
				bResult = true;
			}
			break;
		case 4:
			if (mType == byteConvertInt((byte) 8)) {
				bResult = true;
			}
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			if (mType == byteConvertInt((byte) 3)) {
				bResult = true;
			}
			break;
		case 10:// 自定义按钮
			if (mType == byteConvertInt((byte) 2)
					|| mType == byteConvertInt((byte) 3)
					|| mType == byteConvertInt((byte) 4)
					|| mType == byteConvertInt((byte) 7)
					|| mType == byteConvertInt((byte) 11)
					|| mType == byteConvertInt((byte) 12)
					|| mType == byteConvertInt((byte) 8)
					|| isNormalSecurityDevice(mType)) {
				bResult = true;
			}
			break;
		case 11:
			if (mType == byteConvertInt((byte) 3)) {
				bResult = true;
			}
			break;
		case 12:
		case 13:
			// Keys 3, 4 to 5, 6 to 7 and 8 and up each take one type family. Example: module 12,
			// key 31, type 7 fails the first four tests (key 31 is at least 8, but the type isn't
			// 3), then matches the 30 to 35 broad set, so true.
			if (mKeySerial == 3 && mType == byteConvertInt((byte) 12)) {
				bResult = true;
			} else if ((mKeySerial == 4 || mKeySerial == 5)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial == 6 || mKeySerial == 7)
					&& mType == byteConvertInt((byte) 8)) {
				bResult = true;
			} else if (mKeySerial >= 8 && mType == byteConvertInt((byte) 3)) {
				bResult = true;
			} else if ((mKeySerial >= 30 && mKeySerial <= 35)
					&& (mType == byteConvertInt((byte) 2)
							|| mType == byteConvertInt((byte) 3)
							|| mType == byteConvertInt((byte) 4)
							|| mType == byteConvertInt((byte) 7)
							|| mType == byteConvertInt((byte) 11)
							|| mType == byteConvertInt((byte) 12)
							|| mType == byteConvertInt((byte) 8)
							|| isNormalSecurityDevice(mType))) {
				bResult = true;
			}
			break;
		case 14:
			// Module 14 has no broad custom range; key 42 accepts type 4 in addition to the type-3
			// rule for keys 8 and up.
			if (mKeySerial == 3 && mType == byteConvertInt((byte) 12)) {
				bResult = true;
			} else if ((mKeySerial == 4 || mKeySerial == 5)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial == 6 || mKeySerial == 7)
					&& mType == byteConvertInt((byte) 8)) {
				bResult = true;
			} else if (mKeySerial >= 8 && mType == byteConvertInt((byte) 3)) {
				bResult = true;
			} else if (mKeySerial == 42 && mType == byteConvertInt((byte) 4)) {
				bResult = true;
			}
			break;
		case 15:
			// Module 15 shifts the lamp rules: keys 3 and 4 take types 11 or 2, and keys 5 to 7
			// take type 8. Key 36 takes type 4 and 37 to 42 take the broad set.
			if ((mKeySerial == 3 || mKeySerial == 4)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial == 5 || mKeySerial == 6 || mKeySerial == 7)
					&& mType == byteConvertInt((byte) 8)) {
				bResult = true;
			} else if (mKeySerial >= 8 && mType == byteConvertInt((byte) 3)) {
				bResult = true;
			} else if (mKeySerial == 36 && mType == byteConvertInt((byte) 4)) {
				bResult = true;
			} else if ((mKeySerial >= 37 && mKeySerial <= 42)
					&& (mType == byteConvertInt((byte) 2)
							|| mType == byteConvertInt((byte) 3)
							|| mType == byteConvertInt((byte) 4)
							|| mType == byteConvertInt((byte) 7)
							|| mType == byteConvertInt((byte) 11)
							|| mType == byteConvertInt((byte) 12)
							|| mType == byteConvertInt((byte) 8)
							|| isNormalSecurityDevice(mType))) {
				bResult = true;
			}
			break;
		case 16:
			if (mKeySerial == 3 && mType == byteConvertInt((byte) 12)) {
				bResult = true;
			} else if ((mKeySerial == 4 || mKeySerial == 5)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial == 6 || mKeySerial == 7)
					&& mType == byteConvertInt((byte) 8)) {
				bResult = true;
			} else if (mKeySerial >= 8 && mType == byteConvertInt((byte) 3)) {
				bResult = true;
			} else if ((mKeySerial >= 21 && mKeySerial <= 24)
					&& (mType == byteConvertInt((byte) 2)
							|| mType == byteConvertInt((byte) 3)
							|| mType == byteConvertInt((byte) 4)
							|| mType == byteConvertInt((byte) 7)
							|| mType == byteConvertInt((byte) 11)
							|| mType == byteConvertInt((byte) 12)
							|| mType == byteConvertInt((byte) 8)
							|| isNormalSecurityDevice(mType))) {
				bResult = true;
			}
			break;
		case 17:
			if (mKeySerial == 3 && mType == byteConvertInt((byte) 12)) {
				bResult = true;
			} else if ((mKeySerial == 4 || mKeySerial == 5)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial == 6 || mKeySerial == 7)
					&& mType == byteConvertInt((byte) 8)) {
				bResult = true;
			} else if (mKeySerial >= 8 && mType == byteConvertInt((byte) 3)) {
				bResult = true;
			}
			break;
		case 18:
			if (mKeySerial == 3 && mType == byteConvertInt((byte) 12)) {
				bResult = true;
			} else if ((mKeySerial == 4 || mKeySerial == 5)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial == 6 || mKeySerial == 7)
					&& mType == byteConvertInt((byte) 8)) {
				bResult = true;
			} else if (mKeySerial >= 8 && mType == byteConvertInt((byte) 3)) {
				bResult = true;
			} else if ((mKeySerial >= 29 && mKeySerial <= 34)
					&& (mType == byteConvertInt((byte) 2)
							|| mType == byteConvertInt((byte) 3)
							|| mType == byteConvertInt((byte) 4)
							|| mType == byteConvertInt((byte) 7)
							|| mType == byteConvertInt((byte) 11)
							|| mType == byteConvertInt((byte) 12)
							|| mType == byteConvertInt((byte) 8)
							|| isNormalSecurityDevice(mType))) {
				bResult = true;
			}
			break;
		case 19:
			if (mType == byteConvertInt((byte) 12)) {
				bResult = true;
			}
			break;
		case 20:
			if (mType == byteConvertInt((byte) 11)) {
				bResult = true;
			}
			break;
		case 21:
			// Module 21: keys 5 and 6 take types 11 or 2, 7 to 12 take the broad set, and 13 takes
			// type 8. Keys 14 to 31 take type 3.
			if ((mKeySerial == 5 || mKeySerial == 6)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial >= 7 && mKeySerial <= 12)
					&& (mType == byteConvertInt((byte) 2)
							|| mType == byteConvertInt((byte) 3)
							|| mType == byteConvertInt((byte) 4)
							|| mType == byteConvertInt((byte) 7)
							|| mType == byteConvertInt((byte) 11)
							|| mType == byteConvertInt((byte) 12)
							|| mType == byteConvertInt((byte) 8)
							|| isNormalSecurityDevice(mType))) {
				bResult = true;
			} else if (mKeySerial == 13 && mType == byteConvertInt((byte) 8)) {
				bResult = true;
			} else if ((mKeySerial >= 7 && mKeySerial <= 12)
					&& mType == byteConvertInt((byte) 3)) {
				bResult = true;
			} else if ((mKeySerial >= 14 && mKeySerial <= 31)
					&& mType == byteConvertInt((byte) 3)) {
				bResult = true;
			}
			break;
		}
		return bResult;
	}

	/**
	 * 判断场景模块设备组类型过滤【多选】
	 * 
	 * @param mModuleId
	 * @param mKeySerial
	 * @param mType
	 * @return
	 */
	public static boolean isModuleSelectGroupType(int mModuleId, int mKeySerial, int mType) {
		// For multiple selection, the group counterpart of isModuleSelectDeviceType. It has no
		// type-3 rules, and its broad set is {2, 8, 11, 12} plus isSecurityGroup. Unlisted
		// modules, including 1 to 3 and 5 to 9, give false.
		boolean bResult = false;
		switch (mModuleId) {
		case 4:
			if (mType == byteConvertInt((byte) 8)) {
				bResult = true;
			}
			break;
		case 10:// 自定义按钮
			if (mType == byteConvertInt((byte) 2)
					|| mType == byteConvertInt((byte) 11)
					|| mType == byteConvertInt((byte) 12)
					|| mType == byteConvertInt((byte) 8)
					|| isSecurityGroup(mType)) {
				bResult = true;
			}
			break;
		case 12:
		case 13:
			if (mKeySerial == 3 && mType == byteConvertInt((byte) 12)) {
				bResult = true;
			} else if ((mKeySerial == 4 || mKeySerial == 5)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial == 6 || mKeySerial == 7)
					&& mType == byteConvertInt((byte) 8)) {
				bResult = true;
			} else if ((mKeySerial >= 30 && mKeySerial <= 35)
					&& (mType == byteConvertInt((byte) 2)
							|| mType == byteConvertInt((byte) 11)
							|| mType == byteConvertInt((byte) 12)
							|| mType == 8
							|| isSecurityGroup(mType))) {
				bResult = true;
			}
			break;
		case 14:
			if (mKeySerial == 3 && mType == byteConvertInt((byte) 12)) {
				bResult = true;
			} else if ((mKeySerial == 4 || mKeySerial == 5)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial == 6 || mKeySerial == 7)
					&& mType == byteConvertInt((byte) 8)) {
				bResult = true;
			}
			break;
		case 15:
			if ((mKeySerial == 3 || mKeySerial == 4)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial == 5 || mKeySerial == 6 || mKeySerial == 7)
					&& mType == byteConvertInt((byte) 8)) {
				bResult = true;
			} else if ((mKeySerial >= 37 && mKeySerial <= 42)
					&& (mType == byteConvertInt((byte) 2)
							|| mType == byteConvertInt((byte) 11)
							|| mType == byteConvertInt((byte) 12)
							|| mType == 8
							|| isSecurityGroup(mType))) {
				bResult = true;
			}
			break;
		case 16:
			if (mKeySerial == 3 && mType == byteConvertInt((byte) 12)) {
				bResult = true;
			} else if ((mKeySerial == 4 || mKeySerial == 5)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial == 6 || mKeySerial == 7)
					&& mType == byteConvertInt((byte) 8)) {
				bResult = true;
			} else if ((mKeySerial >= 21 && mKeySerial <= 24)
					&& (mType == byteConvertInt((byte) 2)
							|| mType == byteConvertInt((byte) 11)
							|| mType == byteConvertInt((byte) 12)
							|| mType == 8
							|| isSecurityGroup(mType))) {
				bResult = true;
			}
			break;
		case 17:
			if (mKeySerial == 3 && mType == byteConvertInt((byte) 12)) {
				bResult = true;
			} else if ((mKeySerial == 4 || mKeySerial == 5)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial == 6 || mKeySerial == 7)
					&& mType == byteConvertInt((byte) 8)) {
				bResult = true;
			}
			break;
		case 18:
			if (mKeySerial == 3 && mType == byteConvertInt((byte) 12)) {
				bResult = true;
			} else if ((mKeySerial == 4 || mKeySerial == 5)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial == 6 || mKeySerial == 7)
					&& mType == byteConvertInt((byte) 8)) {
				bResult = true;
			} else if ((mKeySerial >= 29 && mKeySerial <= 34)
					&& (mType == byteConvertInt((byte) 2)
							|| mType == byteConvertInt((byte) 11)
							|| mType == byteConvertInt((byte) 12)
							|| mType == 8
							|| isSecurityGroup(mType))) {
				bResult = true;
			}
			break;
		case 19:
			if (mType == byteConvertInt((byte) 12)) {
				bResult = true;
			}
			break;
		case 20:
			if (mType == byteConvertInt((byte) 11)) {
				bResult = true;
			}
			break;
		case 21:
			if ((mKeySerial == 5 || mKeySerial == 6)
					&& (mType == byteConvertInt((byte) 11) || mType == byteConvertInt((byte) 2))) {
				bResult = true;
			} else if ((mKeySerial >= 7 && mKeySerial <= 12)
					&& (mType == byteConvertInt((byte) 2)
							|| mType == byteConvertInt((byte) 11)
							|| mType == byteConvertInt((byte) 12)
							|| mType == byteConvertInt((byte) 8)
							|| isSecurityGroup(mType))) {
				bResult = true;
			} else if (mKeySerial == 13 && mType == byteConvertInt((byte) 8)) {
				bResult = true;
			}
			break;
		}
		return bResult;
	}

	/**
	 * 是否为安防设备组
	 * 
	 * @param mData
	 *            设备组合类型
	 * @return
	 */
	public static boolean isSecurityGroup(int mData) {
		// The same types as isSecurityDevice plus one more. byteConvertInt((byte) -13) is -13 &
		// 0xff = 243, so a group type of 243 also counts.
		boolean bResult = false;
		if (mData == byteConvertInt((byte) 6)
				|| mData == byteConvertInt((byte) 16)
				|| mData == byteConvertInt((byte) 17)
				|| mData == byteConvertInt((byte) 18)
				|| mData == byteConvertInt((byte) 19)
				|| mData == byteConvertInt((byte) 20)
				|| mData == byteConvertInt((byte) 26)
				|| mData == byteConvertInt((byte) 27)
				|| mData == byteConvertInt((byte) 28)
				|| mData == byteConvertInt((byte) -13)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 是否为特殊节点设备
	 * 
	 * @param mData
	 * @return
	 */
	public static boolean isSpecialNodesDevice(int mData) {
		boolean bResult = false;
		// Types 3, 9 and 29.
		if (mData == byteConvertInt((byte) 3)
				|| mData == byteConvertInt((byte) 29)
				|| mData == byteConvertInt((byte) 9)) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断Service是否正在运行
	 * 
	 * @param context
	 * @param className
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services the system returns are examined, so a service outside
		// that window reads as not running.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);

		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			// Matches on the exact fully qualified class name, so className must include the
			// package.
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * 更新SimpleAdapter
	 * 
	 * @param adapter
	 */
	public static void refreshSimpleAdapter(SimpleAdapter adapter) {
		// Null-safe wrapper so callers can refresh an adapter that may not have been created yet;
		// the same pattern repeats for the three adapter types below.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新BaseAdapter
	 * 
	 * @param adapter
	 */
	public static void refreshBaseAdapter(BaseAdapter adapter) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新SceneShowModuleAdapter
	 * 
	 * @param adapter
	 */
	public static void refreshSceneShowModuleAdapter(SceneShowModuleAdapter adapter) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新SceneOperationModuleAdapter
	 * 
	 * @param adapter
	 */
	public static void refreshSceneOperationModuleAdapter(SceneOperationModuleAdapter adapter) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取HomeImages 长度
	 * 
	 * @return
	 */
	public static int getHomeImageLength() {
		int iResult = 0;
		try {
			// Any failure, such as the table not being set, reports length 0.
			iResult = ImageArray.HomeImages.length;
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 获取HomeMoreImages 长度
	 * 
	 * @return
	 */
	public static int getHomeMoreImageLength() {
		int iResult = 0;
		try {
			iResult = ImageArray.HomeMoreImages.length;
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 获取SceneImages 长度
	 * 
	 * @return
	 */
	public static int getSceneImageLength() {
		int iResult = 0;
		try {
			iResult = ImageArray.SceneImages.length;
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 获取AreaImages 长度
	 * 
	 * @return
	 */
	public static int getAreaImageLength() {
		int iResult = 0;
		try {
			iResult = ImageArray.AreaImages.length;
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 获取DeviceImageIds 长度
	 * 
	 * @return 长度
	 */
	public static int getDeviceImageLength() {
		int iResult = 0;
		try {
			// Number of entries in DeviceImageIds, the table that getDeviceImage indexes; 0 on
			// failure.
			iResult = ImageArray.DeviceImageIds.length;
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 获取ElectricalImages.length
	 * 
	 * @return
	 */
	public static int getElectricalImageLength() {
		int iResult = 0;
		try {
			iResult = ImageArray.ElectricalImages.length;
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 获取DeviceGroupType长度
	 * 
	 * @return
	 */
	public static int getDeviceGroupLength() {
		int iResult = 0;
		try {
			// Row count of DeviceGroupType, which getDeviceGroupText_Id and getDeviceGroupType_Id
			// index by row.
			iResult = ImageArray.DeviceGroupType.length;
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 传入Id，返回HomeImages 图片
	 * 
	 * @param iId
	 *            图片Id
	 * @return
	 */
	public static int getHomeImage(int iId) {
		int iResult = R.drawable.home_scene;
		try {
			// Column 0 of each row is the drawable; column 1 holds the matching string id used by
			// getHomeImageText. An out-of-range id keeps the home_scene default.
			iResult = ImageArray.HomeImages[iId][0];
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 传入Id，返回HomeMoreImages图片
	 * 
	 * @param iId
	 *            图片Id
	 * @return
	 */
	public static int getHomeMoreImage(int iId) {
		int iResult = R.drawable.home_scene;
		try {
			// Same two-column layout as HomeImages, with the same home_scene fallback.
			iResult = ImageArray.HomeMoreImages[iId][0];
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 传入Id，返回SceneImages图片
	 * 
	 * @param iIconId
	 *            图片iIconId
	 * @return
	 */
	public static int getSceneImage(int iIconId) {
		int iResult = R.drawable.scene0;
		try {
			// A one-dimensional table, unlike the home tables; an out-of-range index keeps scene0.
			iResult = ImageArray.SceneImages[iIconId];
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 传入iId 返回AreaImages 图片
	 * 
	 * @param iId
	 *            图片ID
	 * @return
	 */
	public static int getAreaImage(int iId) {
		int iResult = R.drawable.area0;
		try {
			// An out-of-range area icon index keeps area0.
			iResult = ImageArray.AreaImages[iId];
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 传入Id 返回DeviceImageIds图片
	 * 
	 * @param iId
	 *            图片Id
	 * @return
	 */
	public static int getDeviceImage(int iId) {
		int iResult = R.drawable.device_manage_light;
		try {
			// An out-of-range index keeps device_manage_light.
			iResult = ImageArray.DeviceImageIds[iId];
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 传入大项Id和小项Id，返回小项下图片
	 * 
	 * @param iMode
	 *            大项Id
	 * @param iType
	 *			  设备类型
	 * @param iIcon
	 *            设备显示的图标
	 * @param iNode
	 *            设备点
	 * @return
	 */
	public static int getDeviceIcon(int iMode, int iType, int iIcon, int iNode) {
		// iMode picks which ImageArray table to index. An iIcon of 0 or below means "no custom
		// icon" and is replaced by getDeviceDefaultIconId's index. Example: mode 1, type 2, icon
		// 0, 6 nodes gives LightingImages[7]. An out-of-range index or a mode outside 0 to 6 keeps
		// device_unknown.
		int iResult = R.drawable.device_unknown;
		switch (iMode) {
		case 0:
			try {
				// For mode 0, getDeviceDefaultIconId always returns 0, so devices without a custom
				// icon show NetworkImages[0].
				iResult = ImageArray.NetworkImages[iIcon <= 0 ? 
						getDeviceDefaultIconId(iMode, iType, iNode) : iIcon];
			} catch (Exception e) {
			}
			break;
		case 1:
			try {
				iResult = ImageArray.LightingImages[iIcon <= 0 ? 
						getDeviceDefaultIconId(iMode, iType, iNode) : iIcon];
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				iResult = ImageArray.ElectricalImages[iIcon <= 0 ? 
						getDeviceDefaultIconId(iMode, iType, iNode) : iIcon];
			} catch (Exception e) {
			}
			break;
		case 3:
			try {
				iResult = ImageArray.SafetyImages[iIcon <= 0 ? 
						getDeviceDefaultIconId(iMode, iType,iNode) : iIcon];
			} catch (Exception e) {
			}
			break;
		case 4:
			try {
				iResult = ImageArray.EnviromentalImages[iIcon <= 0 ? 
						getDeviceDefaultIconId(iMode,iType,iNode) : iIcon];
			} catch (Exception e) {
			}
			break;
		case 5:
			try {
				iResult = ImageArray.HealthImages[iIcon <= 0 ?
						getDeviceDefaultIconId(iMode, iType, iNode) : iIcon];
			} catch (Exception e) {
			}
			break;
		case 6:
			try {
				iResult = ImageArray.IntegratedImages[iIcon <= 0 ?
						getDeviceDefaultIconId(iMode, iType, iNode) : iIcon];
			} catch (Exception e) {
			}
			break;
		}
		return iResult;
	}

	/**
	 * 传入Id，返回ConfigureSignalImages图片
	 * 
	 * @param iId
	 *            图片Id
	 * @return
	 */
	public static int getConfigureSignalImage(int iId) {
		int iResult = R.drawable.configure_signal_0;
		try {
			// An out-of-range index keeps configure_signal_0.
			iResult = ImageArray.ConfigureSignalImages[iId];
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 传入Id，返回UserImages图片
	 * 
	 * @param iId
	 *            图片Id
	 * @return
	 */
	public static int getUserImage(int iId) {
		int iResult = R.drawable.user_general;
		try {
			// An out-of-range index keeps user_general.
			iResult = ImageArray.UserImages[iId];
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 获取开关每个点位名称： 第一点：打开第一点 第二点：打开第二点 第三点：打开第三点
	 * 第四点：打开第四点 第五点：打开第五点 第六点：打开第六点
	 * 
	 * @param iId
	 * @return
	 */
	public static String getSwitchNodesName(int iId) {
		String cResult = null;
		try {
			// Ids 1 to 6 map to the per-key switch names that getDeviceName also falls back to;
			// any other id gives "".
			cResult = "";
			if (iId == 0x01) {
				cResult = ctx.getResources().getString(
						R.string.SwitchOneKeyOpenName_Default);
			} else if (iId == 0x02) {
				cResult = ctx.getResources().getString(
						R.string.SwitchTwoKeyOpenName_Default);
			} else if (iId == 0x03) {
				cResult = ctx.getResources().getString(
						R.string.SwitchThreeKeyOpenName_Default);
			} else if (iId == 0x04) {
				cResult = ctx.getResources().getString(
						R.string.SwitchFourKeyOpenName_Default);
			} else if (iId == 0x05) {
				cResult = ctx.getResources().getString(
						R.string.SwitchFiveKeyOpenName_Default);
			} else if (iId == 0x06) {
				cResult = ctx.getResources().getString(
						R.string.SwitchSixKeyOpenName_Default);
			}
		} catch (Exception e) {
		}
		return cResult;
	}

	/**
	 * 获取设备组的图标
	 * 
	 * @return 图标ID
	 */
	public static int getDeviceGroupImage_Type(int iGroupType) {
		int iResult = 0;
		try {
			iResult = R.drawable.device_unknown;
			// Column 2 of each row is masked to its low 8 bits before comparing, so a negative
			// stored value such as -13 matches iGroupType 243. Column 0 holds the drawable, and
			// device_unknown is kept when no row matches.
			for (int i = 0; i < ImageArray.DeviceGroupType.length; i++) {
				if ((ImageArray.DeviceGroupType[i][2] & 0xff) == iGroupType) {
					iResult = ImageArray.DeviceGroupType[i][0];
					break;
				}
			}
		} catch (Exception e) {
		}
		return iResult;
	}

	/**
	 * 获取设备分组名称
	 * 
	 * @param iId
	 *            分组Id
	 * @return
	 */
	public static String getGroupName(int iId) {
		String cResult = null;
		try {
			cResult = "";
			for (int i = 0; i < ArrayListLength.getDeviceGroupListsLength(); i++) {
				if (MyArrayList.deviceGroupLists.get(i).getDeviceGroupId() == iId) {
					// An empty stored name falls back to getGroupDefaultName, which only has names
					// for group types 2, 8, 11 and 12; other types give "".
					if ("".equals(MyArrayList.deviceGroupLists.get(i).getDeviceGroupName())) {
						cResult = getGroupDefaultName(MyArrayList.deviceGroupLists.get(i)
								.getGroupDeviceType());
					} else {
						cResult = MyArrayList.deviceGroupLists.get(i).getDeviceGroupName();
					}
					break;
				}
			}
		} catch (Exception e) {
		}
		return cResult;
	}

	/**
	 * 获取组默认名称
	 * 
	 * @param type
	 * @return
	 */
	public static String getGroupDefaultName(int type) {
		String cResult = "";
		switch (type) {
		// Same type numbers as the device types in getDeviceDefaultName, mapped to group-specific
		// default strings.
		case 2:
			cResult = ctx.getResources().getString(
					R.string.GroupSwitchName_Default);
			break;
		case 8:
			cResult = ctx.getResources().getString(
					R.string.GroupControlacName_Default);
			break;
		case 11:// Zigbee灯
			cResult = ctx.getResources().getString(
					R.string.GroupZlightName_Default);
			break;
		case 12:
			cResult = ctx.getResources().getString(
					R.string.GroupZlighthueName_Default);
			break;
		}
		return cResult;
	}

	/**
	 * 获取当前是安防，是内置组，查看内置组状态
	 * 
	 * @param data
	 *            内置组ID
	 * @return
	 */
	public static int getSecurityGroupState(int data) {
		// A group that is not found reads as state 2. There is no try block, so errors from the
		// list access propagate to the caller.
		int iResult = 2;
		for (int i = 0; i < ArrayListLength.getDeviceGroupListsLength(); i++) {
			if (MyArrayList.deviceGroupLists.get(i).getDeviceGroupId() == data) {
				iResult = MyArrayList.deviceGroupLists.get(i).getDeviceGroupState();
				break;
			}
		}
		return iResult;
	}

	/**
	 * 获取健康管理人员图片
	 * 
	 * @param iId
	 * @return
	 */
	public static int getHealthPersonImage(int iId) {
		// The default is read outside the try, so this line itself needs at least one entry in the
		// table. An out-of-range iId then falls back to entry 0.
		int iResult = ImageArray.healthPersonImages[0];
		try {
			iResult = ImageArray.healthPersonImages[iId];
		} catch (Exception e) {
			iResult = ImageArray.healthPersonImages[0];
		}
		return iResult;
	}

	/**
	 * 获取HomeImages文字
	 * 
	 * @param iId
	 *            序号
	 * @return
	 */
	public static String getHomeImageText(int iId) {
		String cResult = "";
		try {
			// Column 1 of the HomeImages row is a string resource id; a bad index or missing
			// resource gives "".
			cResult = ctx.getResources().getString(
					ImageArray.HomeImages[iId][1]);
		} catch (Exception e) {
		}
		return cResult;
	}

	/**
	 * 获取HomeMoreImages文字
	 * 
	 * @param iId
	 *            序号
	 * @return
	 */
	public static String getHomeMoreImageText(int iId) {
		String cResult = "";
		try {
			cResult = ctx.getResources().getString(
					ImageArray.HomeMoreImages[iId][1]);
		} catch (Exception e) {
		}
		return cResult;
	}

	/**
	 * 获取DeviceTextIds文字
	 * 
	 * @param iId
	 *            文字Id
	 * @return
	 */
	public static String getDeviceText(int iId) {
		String cResult = "";
		try {
			// DeviceTextIds holds string resource ids indexed like the device image table;
			// failures give "".
			cResult = ctx.getResources().getString(
					ImageArray.DeviceTextIds[iId]);
		} catch (Exception e) {
		}
		return cResult;
	}

	/**
	 * 获取分组文字
	 * 
	 * @param iId
	 * @return
	 */
	public static String getDeviceGroupText_Id(int iId) {
		String cResult = "";
		try {
			// Column 1 of the DeviceGroupType row is resolved as a string resource.
			cResult = ctx.getResources().getString(
					ImageArray.DeviceGroupType[iId][1]);
		} catch (Exception e) {
		}
		return cResult;
	}

	/**
	 * 获取设备类型
	 * 
	 * @param iId
	 *            Table序号
	 * @return
	 */
	public static int getDeviceGroupType_Id(int iId) {
		int iResult = 0;
		try {
			// Returns column 2 unmasked, so a negative entry comes back negative, unlike the
			// masked comparison in getDeviceGroupImage_Type.
			iResult = ImageArray.DeviceGroupType[iId][2];
		} catch (Exception e) {
		}
		return iResult;
	}
	
	/**
	 * 根据组ID，获取组类型
	 * 
	 * @param iId
	 *            组Id
	 * @return
	 */
	public static int getDeviceGroupType(int iId) {
		int iResult;
		try {
			// Group device type of the first group with this id, 0 when none matches.
			iResult = 0;
			for (int i = 0; i < ArrayListLength.getDeviceGroupListsLength(); i++) {
				if (MyArrayList.deviceGroupLists.get(i).getDeviceGroupId() == iId) {
					iResult = MyArrayList.deviceGroupLists.get(i).getGroupDeviceType();
					break;
				}
			}
		} catch (Exception e) {
			iResult = R.drawable.device_unknown;
		}
		return iResult;
	}

	/**
	 * 获取默认色彩灯颜色
	 * 
	 * @param position
	 * @return
	 */
	public static int getZlightHueDefaultColor(int position) {
		// Twelve preset hues. Positions 0 to 5 step by 42 from 0 (0, 42, 84, 126, 168, 210), and 6
		// to 11 are offset by 21 (21, 63, up to 231). That is (position % 6) * 42 + (position / 6)
		// * 21, which stays within 0 to 255; any other position gives 0.
		int iResult = 0;
		if (position == 0) {
			iResult = 0;
		} else if (position == 1) {
			iResult = 42;
		} else if (position == 2) {
			iResult = 84;
		} else if (position == 3) {
			iResult = 126;
		} else if (position == 4) {
			iResult = 168;
		} else if (position == 5) {
			iResult = 210;
		} else if (position == 6) {
			iResult = 21;
		} else if (position == 7) {
			iResult = 63;
		} else if (position == 8) {
			iResult = 105;
		} else if (position == 9) {
			iResult = 147;
		} else if (position == 10) {
			iResult = 189;
		} else if (position == 11) {
			iResult = 231;
		}
		return iResult;
	}

	/**
	 * 根据手机的分辨率从 sp的单位 转成为 px(像素)
	 */
	public static int sp2px(float spValue) {
		final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive inputs. Example:
		// scaledDensity 1.5 and 15sp gives 22.5 + 0.5 = 23.
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 根据手机分辨率从px(像素)转成sp
	 */
	public static int px2sp(float pxValue) {
		final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
		// The inverse of sp2px with the same rounding. Example: 23px at scaledDensity 1.5 gives
		// 15.33 + 0.5, truncated to 15.
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 获取选项卡设备的/选项卡组的状态(通用部分)
	 * 
	 * @param mode
	 *            状态
	 * @param deviceType
	 *            类型
	 * @param state
	 *            状态
	 * @return 状态值
	 */
	public static int getDeviceOrGroupState(int mode, int deviceType, int state) {
		// Maps a raw state 0 to 2 onto a per-type value. mode 0 handles single devices, with
		// isNormalSecurityDevice as its security set; mode 12 handles groups, with
		// isSecurityGroup. Types 2 and 4 map 0, 1, 2 to 3, 2, 1; types 11, 12 and security map
		// them to 2, 1, 0; type 8 maps them to 1, 2, 3. Anything else gives 0.
		int iResult = 0;
		if (mode == byteConvertInt((byte) 0)) {
			switch (state) {
			case 0:
				if (deviceType == byteConvertInt((byte) 2)) {
					iResult = 3;
				} else if (deviceType == byteConvertInt((byte) 4)) {
					iResult = 3;
				} else if (deviceType == byteConvertInt((byte) 11)) {
					iResult = 2;
				} else if (deviceType == byteConvertInt((byte) 12)) {
					iResult = 2;
				} else if (deviceType == byteConvertInt((byte) 8)) {
					iResult = 1;
				} else if (isNormalSecurityDevice(deviceType)) {
					iResult = 2;
				}
				break;
			case 1:
				if (deviceType == byteConvertInt((byte) 2)) {
					iResult = 2;
				} else if (deviceType == byteConvertInt((byte) 4)) {
					iResult = 2;
				} else if (deviceType == byteConvertInt((byte) 11)) {
					iResult = 1;
				} else if (deviceType == byteConvertInt((byte) 12)) {
					iResult = 1;
				} else if (deviceType == byteConvertInt((byte) 8)) {
					iResult = 2;
				} else if (isNormalSecurityDevice(deviceType)) {
					iResult = 1;
				}
				break;
			case 2:
				if (deviceType == byteConvertInt((byte) 2)) {
					iResult = 1;
				} else if (deviceType == byteConvertInt((byte) 4)) {
					iResult = 1;
				} else if (deviceType == byteConvertInt((byte) 11)) {
					iResult = 0;
				} else if (deviceType == byteConvertInt((byte) 12)) {
					iResult = 0;
				} else if (deviceType == byteConvertInt((byte) 8)) {
					iResult = 3;
				} else if (isNormalSecurityDevice(deviceType)) {
					iResult = 0;
				}
				break;
			}
		} else if (mode == byteConvertInt((byte) 12)) {
			// The group branch checks type 8 before type 4, but gives the same values per type as
			// the device branch.
			switch (state) {
			case 0:
				if (deviceType == byteConvertInt((byte) 2)) {
					iResult = 3;
				} else if (deviceType == byteConvertInt((byte) 8)) {
					iResult = 1;
				} else if (deviceType == byteConvertInt((byte) 4)) {
					iResult = 3;
				} else if (deviceType == byteConvertInt((byte) 11)) {
					iResult = 2;
				} else if (deviceType == byteConvertInt((byte) 12)) {
					iResult = 2;
				} else if (deviceType == byteConvertInt((byte) 4)) {
					iResult = 3;
				} else if (isSecurityGroup(deviceType)) {
					iResult = 2;
				}
				break;
			case 1:
				if (deviceType == byteConvertInt((byte) 2)) {
					iResult = 2;
				} else if (deviceType == byteConvertInt((byte) 8)) {
					iResult = 2;
				} else if (deviceType == byteConvertInt((byte) 4)) {
					iResult = 2;
				} else if (deviceType == byteConvertInt((byte) 11)) {
					iResult = 1;
				} else if (deviceType == byteConvertInt((byte) 12)) {
					iResult = 1;
				} else if (deviceType == byteConvertInt((byte) 4)) {
					iResult = 2;
				} else if (isSecurityGroup(deviceType)) {
					iResult = 1;
				}
				break;
			case 2:
				if (deviceType == byteConvertInt((byte) 2)) {
					iResult = 1;
				} else if (deviceType == byteConvertInt((byte) 8)) {
					iResult = 3;
				} else if (deviceType == byteConvertInt((byte) 4)) {
					iResult = 1;
				} else if (deviceType == byteConvertInt((byte) 11)) {
					iResult = 0;
				} else if (deviceType == byteConvertInt((byte) 12)) {
					iResult = 0;
				} else if (deviceType == byteConvertInt((byte) 4)) {
					iResult = 1;
				} else if (isSecurityGroup(deviceType)) {
					iResult = 0;
				}
				break;
			}
		}
		return iResult;
	}

	/**
	 * 设备是否是默认分组
	 * 
	 * @param id
	 * @return
	 */
	public static boolean getDefaultGroupId(int id) {
		boolean iResult = false;
		// Only ids 12 to 15 count as default groups.
		if (id == 12
				|| id == 13
				|| id == 14
				|| id == 15) {
			iResult = true;
		}
		return iResult;
	}

	/**
	 * 远程指令模块设备初始化默认值
	 * 
	 * @param id
	 * @return
	 */
	public static int getTeleinstructionDeviceInitState(int id) {
		int iResult = 0;
		// These values equal getDeviceOrGroupState's results for state 0: 3 for types 2 and 4, 1
		// for type 8, 2 for types 11 and 12, and 0 otherwise.
		switch (id) {
		case 2:
			iResult = 3;
			break;
		case 4:
			iResult = 3;
			break;
		case 8:
			iResult = 1;
			break;
		case 11:
			iResult = 2;
			break;
		case 12:
			iResult = 2;
			break;
		}
		return iResult;
	}

	/**
	 * 获取当前运行Activity方法
	 * 
	 * @return 当前运行页面
	 */
	public static String getRunningActivityName() {
		ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task and reads its top activity; get(0) throws when the returned
		// list is empty.
		ComponentName componentInfo = activityManager
				.getRunningTasks(1).get(0).topActivity;
		return componentInfo.getClassName();
	}

	/**
	 * byte转换成String
	 * 
	 * @param mByte
	 * @return
	 */
	public static String byteArrayToString(byte[] mByte) {
		String cResult = "";
		// Each byte is written as a signed decimal followed by a space, so {1, -1} becomes "1 -1 "
		// with a trailing space.
		for (int i = 0; i < mByte.length; i++) {
			cResult += (String.valueOf(mByte[i]) + " ");
		}
		return cResult;
	}

	/**
	 * 将字节类型数据转换为int
	 * 
	 * @param b
	 *            参数类型 字节类型数据
	 * @return 参数 数据转换
	 */
	public static int byteConvertInt(byte b) {
		// Masks to the unsigned value 0 to 255: (byte) 0xF3 gives 243. For any non-negative byte
		// the result is the same number, so the many byteConvertInt((byte) n) comparisons in this
		// class equal plain comparisons with n.
		return 0x00ff & b;
	}

	/**
	 * 获取设备型号
	 * 
	 * @return
	 */
	public static String getDeviceModel() {
		// Returns the model string the platform reports for this handset.
		return Build.MODEL;
	}

	/**
	 * 获取血压的状态
	 * 
	 * @param mData
	 * @return
	 */
	public static int getSystolicStatus(int mData) {
		int mResult = 0;
		// Bands: under 90 gives 1, 90 to 129 gives 2, 130 to 149 gives 3, 150 to 169 gives 4, 170
		// to 189 gives 5, and 190 or more gives 6. The bands cover every int, so 0 is never
		// returned; for example 145 gives 3.
		if (mData < 90) {
			mResult = 1;
		} else if (mData >= 90 && mData < 130) {
			mResult = 2;
		} else if (mData >= 130 && mData < 150) {
			mResult = 3;
		} else if (mData >= 150 && mData < 170) {
			mResult = 4;
		} else if (mData >= 170 && mData < 190) {
			mResult = 5;
		} else if (mData >= 190) {
			mResult = 6;
		}
		return mResult;
	}

	/**
	 * 舒张压的状态
	 * 
	 * @param mData
	 * @return
	 */
	public static int getDiastolicStatus(int mData) {
		int mResult = 0;
		// Bands: under 60 gives 1, 60 to 84 gives 2, 85 to 94 gives 3, 95 to 104 gives 4, 105 to
		// 114 gives 5, and 115 or more gives 6. For example 90 gives 3.
		if (mData < 60) {
			mResult = 1;
		} else if (mData >= 60 && mData < 85) {
			mResult = 2;
		} else if (mData >= 85 && mData < 95) {
			mResult = 3;
		} else if (mData >= 95 && mData < 105) {
			mResult = 4;
		} else if (mData >= 105 && mData < 115) {
			mResult = 5;
		} else if (mData >= 115) {
			mResult = 6;
		}
		return mResult;
	}

	/**
	 * 舒张压和收缩压二者状态最严重的
	 * 
	 * @param mData1
	 * @param mData2
	 * @return
	 */
	public static int getDiastolicSystolicStatus(int mData1, int mData2) {
		int mResult = 0;
		// mData1 is the diastolic reading and mData2 the systolic one. Levels 1 to 5 require both
		// readings to fall in the matching band of getDiastolicStatus and getSystolicStatus. Level
		// 6 needs only one reading in its top band. Any other combination takes the more severe
		// of the two band statuses.
		if (mData1 < 60 && mData2 < 90) {
			mResult = 1;
		} else if (mData1 >= 60 && mData1 < 85 && mData2 >= 90 && mData2 < 130) {
			mResult = 2;
		} else if (mData1 >= 85 && mData1 < 95 && mData2 >= 130 && mData2 < 150) {
			mResult = 3;
		} else if (mData1 >= 95 && mData1 < 105 && mData2 >= 150
				&& mData2 < 170) {
			mResult = 4;
		} else if (mData1 >= 105 && mData1 < 115 && mData2 >= 170
				&& mData2 < 190) {
			mResult = 5;
		} else if (mData1 >= 115 || mData2 >= 190) {
			mResult = 6;
		} else {
			// Example: diastolic 70 and systolic 145 fall in bands 2 and 3, no joint rule matches,
			// so the result is max(2, 3) = 3.
			mResult = Math.max(getDiastolicStatus(mData1), getSystolicStatus(mData2));
		}
		return mResult;
	}

	/**
	 * 获取状态
	 * 
	 * @param iValue
	 *            血糖值
	 * @param iTimeSlot
	 *            阶段
	 * @return 状态值
	 */
	public static int getBloodGlucoseState(int iValue, int iTimeSlot) {
		int iResult = 0;
		// Slots 1, 3, 5 and 7 use the 70 to 110 range and every other slot uses 140 to 160. Below
		// the range gives 2, above gives 1, and inside, bounds included, gives 0. Example: slot 3
		// with 120 gives 1, and slot 2 with 150 gives 0.
		if (iTimeSlot == 0x01 || iTimeSlot == 0x03 || iTimeSlot == 0x05
				|| iTimeSlot == 0x07) {
			if (iValue < 70) {
				iResult = 2;
			} else if (iValue > 110) {
				iResult = 1;
			}
		} else {
			if (iValue < 140) {
				iResult = 2;
			} else if (iValue > 160) {
				iResult = 1;
			}
		}
		return iResult;
	}

	/**
	 * 体温状态
	 * 
	 * @param mShowUnit
	 *            设置的单位
	 * @param mData
	 *            状态数据
	 * @return
	 */
	public static int getTemperatureStatus(int mShowUnit, float mData) {
		int mResult = 0;
		float mTemp = mData;
		// Only unit 1 is converted; any other unit is taken as Celsius. Example: 100.4 gives
		// (100.4 - 32) * 5 / 9 = 38.0.
		if (mShowUnit == 1) {// 华氏度转换为摄氏度
			mTemp = (mTemp - 32) * 5 / 9;
		}
		// Celsius bands: under 37.4 gives 1, up to 38.1 gives 2, up to 39.1 gives 3, under 41
		// gives 4, and 41 or more gives 5. So 38.0 gives 2.
		if (mTemp < 37.4) {
			mResult = 1;
		} else if (mTemp >= 37.4 && mTemp < 38.1) {
			mResult = 2;
		} else if (mTemp >= 38.1 && mTemp < 39.1) {
			mResult = 3;
		} else if (mTemp >= 39.1 && mTemp < 41) {
			mResult = 4;
		} else if (mTemp >= 41) {
			mResult = 5;
		}
		return mResult;
	}

	/**
	 * 根据设备采集的温度转换成对应单位的温度值
	 * 
	 * @param mDeviceUnit
	 *            设备的默认单位
	 * @param mShowUnit
	 *            转换后的单位
	 * @param data
	 *            温度值
	 * @return
	 */
	public static float getConversionValue(int mDeviceUnit, int mShowUnit, int data) {
		// 转换结果
		float mResult = 0.0f;
		// data is in hundredths of a degree in the device's own unit; device unit 0 is Celsius.
		// Example: 3650 shows as 36.5, or as 36.5 * 9 / 5 + 32 = 97.7 when any non-zero mShowUnit
		// asks for Fahrenheit.
		if (mDeviceUnit == 0) {
			// 显示单位【0:摄氏度；1：华氏度】
			if (mShowUnit == 0) {
				// 摄氏度显示
				mResult = data / 100.0f;
			} else {
				// 华氏度显示
				mResult = (data / 100.0f) * 9 / 5 + 32;
			}
		} else {
			// Any non-zero mDeviceUnit is handled as Fahrenheit, and here only mShowUnit 1 keeps
			// it. Every other value converts, so 9770 shows as 97.7, or as (97.7 - 32) * 5 / 9 =
			// 36.5.
			if (mShowUnit == 1) {
				mResult = (data / 100.0f);
			} else {
				// 将华氏度转换为摄氏度显示
				mResult = (data / 100.0f - 32) * 5 / 9;
			}
		}
		return mResult;
	}

	/**
	 * 获取完整的时间
	 */
	public static String getStringCompleTime(int mYear, int mMonth, int mDay, int mHour, int mMinute) {
		// The year argument is placed after "20" as given, without padding. Month, day, hour and
		// minute are padded to two digits only when they are 9 or less, so 3 becomes "03" and 12
		// stays "12".
		return "20" + String.valueOf(mYear) + "-"
				+ (mMonth > 9 ? String.valueOf(mMonth) : "0" + String.valueOf(mMonth))
				+ "-"
				+ (mDay > 9 ? String.valueOf(mDay) : "0" + String.valueOf(mDay))
				+ " "
				+ (mHour > 9 ? String.valueOf(mHour) : "0" + String.valueOf(mHour))
				+ ":"
				+ (mMinute > 9 ? String.valueOf(mMinute) : "0" + String.valueOf(mMinute));
	}

	public static String getTemperature(int mData1, int mData2) {
		// The ".0" pattern has no required integer digit, so 0.5 formats as ".5" without a leading
		// zero. The decimal separator follows the default locale.
		DecimalFormat decimalFormat = new DecimalFormat(".0");// 保留一位小数
		int iTempLow = mData1;
		// mData1 is the low byte and must already be 0 to 255. The (byte) cast sign-extends the
		// high byte, so readings below zero come out negative. Example: low 246 and high 255 give
		// 246 + (-1 << 8) = -10, which is -1.0. Low 250 with high 0 gives "25.0".
		int iTempHigh = (byte) mData2;
		int iTemp = iTempHigh << 8;
		float fTmpValue = ((iTempLow + iTemp) / 10.0f);
		return decimalFormat.format(fTmpValue);
	}

	public static String getHumidity(int mData1, int mData2) {
		int iHumLow = mData1;
		// Same two-byte little-endian decoding as getTemperature, but the integer division by 10
		// truncates toward zero, so a raw 655 gives "65" with no decimal.
		int iHumHigh = (byte) mData2;
		int iHum = iHumHigh << 8;
		return String.valueOf((iHumLow + iHum) / 10);
	}

	/**
	 * 根据接收各方法返回状态，获取消息提示
	 * 
	 * @param iError
	 *            接收返回状态
	 * @return
	 */
	public static String getErrorString(int iError) {
		// Maps return codes to user messages. The listed codes -121 to -61 (step 10), 1 to 3 and 5
		// to 12 give "" on purpose, as does any unlisted code. -51 and -5 share the
		// sendCommandFailed message, and 4 is the only code that yields a success message.
		String cResult = "";
		switch (iError) {
		case -121:
		case -111:
		case -101:
		case -91:
		case -81:
		case -71:
		case -61:
			break;
		case -51:
			cResult = ctx.getResources().getString(R.string.sendCommandFailed);
			break;
		case -44:
			cResult = ctx.getResources().getString(
					R.string.login_UidError_Toast);
			break;
		case -43:
			cResult = ctx.getResources()
					.getString(R.string.login_PwdError_Toast);
			break;
		case -42:
			cResult = ctx.getResources()
					.getString(R.string.login_MaxUser_Toast);
			break;
		case -41:
			cResult = ctx.getResources().getString(
					R.string.login_Abnormal_Toast);
			break;
		case -22:
			cResult = ctx.getResources()
					.getString(R.string.socketConnectIsDisconnect);
			break;
		case -21:
			cResult = ctx.getResources().getString(
					R.string.socketConnectionTimeout);
			break;
		case -12:
			cResult = ctx
					.getResources()
					.getString(R.string.SendCommand_DownloadSceneRemoteKeyNameList_ReceiveFailed);
			break;
		case -11:
			cResult = ctx.getResources().getString(
					R.string.SendCommand_DownloadSceneModuleKeyList_ReceiveFailed);
			break;
		case -10:
			cResult = ctx.getResources().getString(
					R.string.SendCommand_DownloadSceneModuleList_ReceiveFailed);
			break;
		case -9:
			cResult = ctx.getResources().getString(
					R.string.SendCommand_DownloadSceneList_ReceiveFailed);
			break;
		case -8:
			cResult = ctx.getResources().getString(
					R.string.SendCommand_DownloadAreaList_ReceiveFailed);
			break;
		case -7:
			cResult = ctx
					.getResources()
					.getString(R.string.SendCommand_DownloadDeviceList_ReceiveFailed);
			break;
		case -6:
			cResult = ctx.getResources().getString(
					R.string.SendCommand_DownloadData_ReceiveFailed);
			break;
		case -5:
			cResult = ctx.getResources().getString(R.string.sendCommandFailed);
			break;
		case -4:
			cResult = ctx.getResources()
					.getString(R.string.login_Failed_Toast);
			break;
		case -3:
			cResult = ctx.getResources()
					.getString(R.string.socketDisconnectFailed);
			break;
		case -2:
			cResult = ctx.getResources()
					.getString(R.string.socketConnectionFailed);
			break;
		case 0:
			cResult = ctx.getResources()
					.getString(R.string.host_Initialize_Failed);
			break;
		case 1:
		case 2:
		case 3:
			break;
		case 4:
			cResult = ctx.getResources().getString(R.string.login_Seccss_Toast);
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			break;
		}
		return cResult;
	}

	/**
	 * 清除app
	 */
	public static void clearApp() {
		// Writes a marker to standard output before teardown.
		System.out.print("清除应用");
		// 移除通知
		if (InitGw.notificationManager != null) {
			// Cancels the notification only when InitGw has created a manager, so clearApp can run
			// before any notification exists.
			InitGw.notificationManager.cancel(InitGw.NOTIFICATION_ID);
		}
		// 停止线程
		InitGw.VerticalSeekBar_IsStopThread = true;
		// 断开服务器连接
		SmartHomeSDK.disConnect();
		// 清除所有List集合
		MyArrayList.clearArray();
		// 移除所有Activity
		ExitApplication.getInstance().exit();
	}
}
