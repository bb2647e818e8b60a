/*
 * Gathers static helpers that the app's screens share: saved settings, date text, bitmap decoding,
 * lookups in the shared device, scene, area and group lists, and tables that turn numeric device
 * types, modes, points and module keys into labels, icons, states and yes-or-no rules. Every
 * resource, preference and system-service call goes through the one Context held in ctx, which is
 * set when the class loads. Lookup helpers walk the MyArrayList lists by index up to the
 * ArrayListLength count, return the first entry whose id matches, and swallow exceptions so they
 * can hand back a default. Type codes are compared through byteConvertInt, which widens a byte to
 * 0..255, so small positive literals compare as their own value. Health helpers sort readings into
 * numbered bands, and UpdateUserPwd builds a password-change packet from the current user and the
 * stored permission values.
 */
package com.peldebex.tools.initialization;

import android.app.ActivityManager;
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
import com.smarthome.common.dataClass.DB_UserPermissionsList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.SmartHomeSDK;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.adapter.SceneOperationModuleAdapter;
import com.peldebex.tools.adapter.SceneShowModuleAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 工具类.
 *
 */

public class ToolClass {

    /**
     * Set once, when the class is first loaded, from ContextUtil.getInstance() and never
     * reassigned. Whatever that call returns at that moment is the Context that every preference,
     * string, drawable and system-service lookup below uses for the rest of the process.
     */
    private static Context ctx = ContextUtil.getInstance();
    /**
     * One shared slot for decoded images. Both readBitmapDrawable and readBitmap overwrite it on
     * each call and then read it back, so it always holds the most recent decode from either
     * method.
     */
    private static Bitmap bitmap = null;

    /**
     * 获取温度灯的设备ID
     *
     * @return DeviceId ID号
     **/
    public static int getTemperatureDeviceId() {
        // The temperature device id is saved per gateway. The key is "SystemPref_Temperature_"
        // followed by the current gateway UID, so each gateway reads its own slot, and a gateway
        // that never saved a value reads 0.
        SharedPreferences sp = ctx.getSharedPreferences("SystemPref",
                Context.MODE_PRIVATE); // 私有数据
        int DeviceId = 0;
        // If the UID is null, string concatenation still builds a usable key that ends in the text
        // "null", so every call made without a UID shares that single slot.
        String cUid = SmartHomeSDK.getGatewayUid();
        String cSaveSp = "SystemPref_Temperature_" + cUid;
        // getInt returns the default 0 when the key is missing, so callers cannot tell "never set"
        // apart from a stored id of 0.
        DeviceId = sp.getInt(cSaveSp, 0);

        return DeviceId;

    }

    /**
     * 设置获取温度灯的设备ID
     *
     * @param DeviceId ID号
     **/
    public static void setTemperatureDeviceId(int DeviceId) {
        // Writes the same per-gateway key that getTemperatureDeviceId reads. Both methods must
        // build the key the same way, or the value would be written to one slot and read from
        // another.
        SharedPreferences sp = ctx.getSharedPreferences("SystemPref",
                Context.MODE_PRIVATE); // 私有数据
        SharedPreferences.Editor editor = sp.edit();// 获取编辑器
        String cUid = SmartHomeSDK.getGatewayUid();
        String cSaveSp = "SystemPref_Temperature_" + cUid;
        editor.putInt(cSaveSp, DeviceId);
        // commit writes to disk synchronously on the calling thread. Its boolean success result is
        // ignored, so the caller is not told when a write fails.
        editor.commit();// 提交修改
    }

    /**
     * 获取空气净化器的pm2.5的健康预警值
     *
     * @return 值
     **/
    public static int getAirgeniusStandard() {
        // Unlike the temperature id, this PM2.5 warning threshold key has no gateway UID suffix,
        // so one value is shared by every gateway. The method returns 0 when nothing has been
        // stored.
        SharedPreferences sp = ctx.getSharedPreferences("SystemPref",
                Context.MODE_PRIVATE); // 私有数据
        int standardValue = 0;
        String cSaveSp = null;
        // The key must match the one setAirgeniusStandard writes character for character.
        cSaveSp = "SystemPref_AirgeniusStandard";
        standardValue = sp.getInt(cSaveSp, 0);
        return standardValue;
    }

    /**
     * 设置空气净化器的pm2.5的健康预警值
     *
     * @param standardValue 值
     **/
    public static void setAirgeniusStandard(int standardValue) {
        SharedPreferences sp = ctx.getSharedPreferences("SystemPref",
                Context.MODE_PRIVATE); // 私有数据
        // The editor batches the change until commit is called below.
        SharedPreferences.Editor editor = sp.edit();// 获取编辑器
        String cSaveSp = null;
        cSaveSp = "SystemPref_AirgeniusStandard";
        editor.putInt(cSaveSp, standardValue);
        // commit blocks until the value is written and its result is dropped. The value is then
        // visible to getAirgeniusStandard through the fixed key.
        editor.commit();// 提交修改
    }

    /**
     * 获得当前的系统日期
     *
     * @return mDate 当前系统日期
     **/
    public static String getNowDate() {
        // Formats the current moment as "yyyy/MM/dd" in the device's default locale. A new
        // SimpleDateFormat is made on each call, so no formatter object is shared between threads.
        // The empty start value is returned only if format throws.
        String cDate = "";
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        try {
            cDate = dateFormat.format(now);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cDate;
    }

    /**
     * 获得当前的系统时间
     *
     * @return mBackupTime 当前系统时间
     **/
    public static String getNowTime() {
        // Uses the same "yyyy/MM/dd HH:mm:ss" pattern that stringTodate and getStringTime(String)
        // parse, so text made here can be read back by them.
        String cBackupTime = "";
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        try {
            cBackupTime = dateFormat.format(now);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cBackupTime;
    }

    /**
     * 获取字符串日期
     *
     * @param mData 系统日期
     * @return cReturnDate 返回字符串日期
     **/
    public static String getStringDate(Date mData) {
        // Formats the given Date as "yyyy/MM/dd". A null Date makes format throw; the exception is
        // caught and printed, and the empty string is returned.
        String cReturnDate = "";// 返回
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd",
                Locale.getDefault());
        try {
            cReturnDate = dateFormat.format(mData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cReturnDate;
    }

    /**
     * 获取字符串时间
     *
     * @param mData 系统时间
     * @return cReturnTime 返回字符串时间
     **/
    public static String getStringTime(Date mData) {
        // Keeps only the clock part, "HH:mm:ss". getStringTime(String) depends on this overload
        // catching the exception from a null Date and returning "".
        String cReturnTime = "";// 返回
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        try {
            cReturnTime = dateFormat.format(mData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cReturnTime;

    }

    /**
     * 将字符串转为时间戳
     *
     * @param time 时间
     * @return date 日期
     **/
    public static Date stringTodate(String time) {
        // Parses text in the pattern "yyyy/MM/dd HH:mm:ss". Every "." is first turned into "/", so
        // dotted and slashed dates both parse. A ParseException leaves date null, and that null is
        // returned. Only ParseException is caught, so a null time throws a NullPointerException
        // out of replaceStr.
        Date date = null;
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing. For example, a clock part of 12:61:00 is read as 13:01:00.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        try {
            String nowTime = ToolClass.replaceStr(time, ".", "/");
            date = formatDate.parse(nowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将字符串转为时间戳
     *
     * @param time 时间
     * @return mTime 字符串时间
     **/
    public static String getStringTime(String time) {

        // Turns a full timestamp into its clock part by parsing and then formatting again; a time
        // part of 08:05:09 comes back as "08:05:09". Unlike stringTodate, this method never
        // returns null: a failed parse leads to "".
        String mTime = "";

        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            // The same dot-to-slash change as stringTodate, so both date separators are accepted
            // here too.
            date = formatDate.parse(ToolClass.replaceStr(time, ".", "/"));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // date is declared as Date, so this calls the Date overload and not this method again.
        // When parsing failed, date is null and that overload returns "".
        mTime = getStringTime(date);

        return mTime;
    }

    /**
     * 读取图片作为背景
     *
     * @param resourcesId 图片资源ID
     * @return 转化成Drawable对象的图片文件
     **/
    @SuppressWarnings("deprecation")
    public static BitmapDrawable readBitmapDrawable(int resourcesId) {
        // A resource id of 0 is treated as "no image" and replaced by the device_unknown drawable,
        // so the method always has a real resource to open.
        int resId = resourcesId;
        if (resourcesId == 0) {
            resId = R.drawable.device_unknown;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel. This halves memory
        // use, but transparent parts of the resource lose their transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // 获取资源图片
        opt.inPurgeable = true;
        // inPurgeable and inInputShareable are deprecated option flags, which is why the method
        // carries the deprecation suppression.
        opt.inInputShareable = true;
        // openRawResource returns the encoded file bytes. decodeStream then decodes them with only
        // the options set above; no density values are given, so the image is not scaled for the
        // screen density.
        InputStream is = ctx.getResources().openRawResource(resId);
        // The result goes into the shared static field, replacing whatever an earlier call to
        // either read method left there.
        bitmap = BitmapFactory.decodeStream(is, null, opt);

        try {
            // The stream is closed after decoding. A failure to close is only printed, and the
            // decoded image is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Passing the Resources lets the drawable take its target density from the current display
        // metrics.
        return new BitmapDrawable(ctx.getResources(), bitmap);

    }

    /**
     * 读取图片作为背景
     *
     * @param resourcesId 图片资源ID
     * @return 图片文件
     **/
    @SuppressWarnings("deprecation")
    public static Bitmap readBitmap(int resourcesId) {
        // This local has the same name as the static field and hides it. It stays null unless the
        // decoded image passes the recycle check below.
        Bitmap bitmap = null;

        int resId = resourcesId;
        if (resourcesId == 0) {
            resId = R.drawable.device_unknown;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // 获取资源图片
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = ctx.getResources().openRawResource(resId);
        // The explicit ToolClass prefix writes the static field and not the local declared above.
        ToolClass.bitmap = BitmapFactory.decodeStream(is, null, opt);

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only an image that has not been recycled is handed back; a recycled one leaves the local
        // null, and null is returned. The returned object is the same one held in the static
        // field.
        if (!ToolClass.bitmap.isRecycled()) {
            bitmap = ToolClass.bitmap;
        }
        return bitmap;
    }

    /**
     * 获取时
     *
     * @param mStr 时间字符串
     * @return iResult 时
     **/
    public static int getHourFromString(String mStr) {
        // Returns the number before the first ":". "08:30" gives 8 and "8" gives 8. A null string,
        // a non-number, or text with spaces such as " 8" throws inside the try, and 0 is returned.
        int iResult = 0;// 返回时
        try {
            iResult = Integer.valueOf(mStr.split(":")[0]);
        } catch (Exception e) {
        }

        return iResult;
    }

    /**
     * 获取分
     *
     * @param mStr 时间字符串
     * @return iResult 分
     **/
    public static int getMinutesFromString(String mStr) {
        int iResult = 0;// 返回分
        try {
            // Needs at least one ":". "08:30" gives 30 and "08:30:15" also gives 30, but "8" has
            // no second piece, so the index error is caught and 0 is returned.
            iResult = Integer.valueOf(mStr.split(":")[1]);
        } catch (Exception e) {
        }

        return iResult;
    }

    /**
     * 获取默认设备名称
     *
     * @param type  设备类型
     * @param point 设备触点
     * @return cResult 默认名称
     **/
    public static String getDeviceDefaultName(int type, int point) {// type,设备类型值，点位
        // Maps a device type code, and for types 2 and 3 also a point number, to a localized
        // default name. Unknown combinations leave "". For example, type 2 with point 5 gives ""
        // because relay names exist only for 1, 2, 3, 4 and 6 points.
        String cResult = "";
        switch (type) {

            case 1:
                // ctx.getResources().getString and ctx.getString return the same text; the two
                // forms are used interchangeably in this switch.
                cResult = ctx.getResources().getString(
                        R.string.RouteName_Default);
                break;
            case 2:
                // For relay type 2 the name depends on how many points the device has.
                // getDeviceName and getDeviceMasterName pass the device's node count here as
                // point.
                switch (point) {
                    case 1:
                        cResult = ctx.getString(
                                R.string.SwitchOneOpenName_Default);
                        break;
                    case 2:
                        cResult = ctx.getString(
                                R.string.SwitchTwoOpenName_Default);
                        break;
                    case 3:
                        cResult = ctx.getString(
                                R.string.SwitchThreeOpenName_Default);
                        break;
                    case 4:
                        cResult = ctx.getString(
                                R.string.SwitchFourOpenName_Default);
                        break;
                    case 6:
                        cResult = ctx.getString(
                                R.string.SwitchSixOpenName_Default);
                        break;
                }
                break;
            case 3:
                // Type 3 covers two kinds of device, told apart by the point value 1 or 2. Any
                // other point leaves "".
                switch (point) {
                    case 1:
                        cResult = ctx.getString(
                                R.string.IrtransName_Default);// 红外发射
                        break;
                    case 2:
                        cResult = ctx.getString(
                                R.string.SerialRepeaterName_Default);// 串口转发
                        break;
                }
                break;
            case 4:
                cResult = ctx.getResources().getString(
                        R.string.PowerSwitchName_Default);// 电源设备
                break;
            case 5:
                cResult = ctx.getResources().getString(
                        R.string.TemparetureName_Default);

                break;
            case 6:
                cResult = ctx.getResources().getString(
                        R.string.MotiondetectorName_Default);// 动体探测器

                break;
            case 7:
                cResult = ctx.getResources().getString(
                        R.string.FingerDoorLockName_Default);// 指纹门锁
                break;
            case 8:
                cResult = ctx.getResources().getString(
                        R.string.ControlacName_Default);// 中央空调
                break;
            case 9:
                cResult = ctx.getResources().getString(
                        R.string.WirelessRemoteName_Default);// 无线遥控
                break;
            case 10:
                cResult = ctx.getResources().getString(
                        R.string.IndoorsetName_Default);// 室内主机
                break;
            case 11:
                cResult = ctx.getResources().getString(
                        R.string.zLightName_Default);// 调感灯
                break;
            case 12:
                cResult = ctx.getResources().getString(
                        R.string.zLightHueName_Default);// 调色灯
                break;
            case 16:
                cResult = ctx.getResources().getString(
                        R.string.EmergencyName_Default);// 紧急按钮
                break;
            case 17:
                cResult = ctx.getResources().getString(
                        R.string.MagnetName_Default);// 门磁
                break;
            case 18:
                cResult = ctx.getResources().getString(
                        R.string.SmogprobeName_Default);// 烟雾探测器
                break;
            case 19:
                cResult = ctx.getResources().getString(
                        R.string.FuelgasprobeName_Default);// 燃气探测器
                break;
            case 20:
                cResult = ctx.getResources().getString(
                        R.string.WarnerName_Default);// 报警器
                break;
            case 21:
                cResult = ctx.getResources().getString(R.string.AftransName_Default);// AV转发
                break;

            case 22:
                cResult = ctx.getResources().getString(R.string.Airgenius_Default);// 空气净化器
                break;

            case 23:
                cResult = ctx.getResources().getString(R.string.HemopiezoMeterName_Default);// 血压计
                break;

            case 24:
                cResult = ctx.getResources().getString(R.string.BloodGlucoseMeterName_Default);// 血糖仪
                break;

            case 25:
                cResult = ctx.getResources().getString(R.string.ThermoMeterName_Default);// 温度计
                break;

            case 26:
                cResult = ctx.getResources().getString(R.string.CarbonMonoxideSensorName_Default);// 一氧化碳检测器
                break;

            case 27:
                cResult = ctx.getResources().getString(R.string.AudioSensorName_Default);// 噪音传感器
                break;

            case 28:
                cResult = ctx.getResources().getString(R.string.VibrationSensorName_Default);// 振动传感器
                break;

            case 29:
                cResult = ctx.getResources().getString(R.string.RfidCardReaderName_Default);// RFID卡片读取器
                break;

            case 30:
                cResult = ctx.getResources().getString(R.string.CardControllerName_Default);// 刷卡器
                break;

            case 31:
                cResult = ctx.getResources().getString(R.string.DoorControllerName_Default);// 门禁控制器
                break;

        }
        // "" is returned both for types that have no case and for type 2 or 3 with a point that
        // has no case.
        return cResult;
    }

    /**
     * 获取设备名称
     *
     * @param iDeviceId 设备ID号
     * @param iNote     点位
     * @return cResult 设备名称
     **/
    public static String getDeviceName(int iDeviceId, int iNote) {

        // Finds the first device in MyArrayList.deviceList with this id and splits its stored name
        // on commas: entry 0 is the device's own name and entries 1..n name its points. iNote
        // picks the entry. If no device matches, "" is returned.
        String cResult = "";
        int iType, iNodes;
        try {
            // The loop reads the length from ArrayListLength on each pass and indexes deviceList
            // directly, so both must describe the same list.
            for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {
                if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
                    iType = MyArrayList.deviceList.get(i).getDeviceType();
                    iNodes = MyArrayList.deviceList.get(i).getDeviceNodes();

                    // String.split drops trailing empty strings. "Hall,," gives a single element,
                    // so any strs[1] lookup throws and falls back to the default point name. A
                    // stored name of "" gives [""] and leads to the default device name.
                    String[] strs = MyArrayList.deviceList.get(i).getDeviceName().split(",");

                    // iNote 0 asks for the device name. Points 1 to 6 are named only for type 2
                    // and points 1 to 8 only for type 21; every other type and point pair returns
                    // "" at once.
                    switch (iNote) {
                        case 0:
                            // Only an entry that is exactly empty triggers the default. A stored
                            // name of " " is trimmed and returned as "".
                            if ("".equals(strs[0])) {

                                // Uses the device's node count as the point, so a relay with 4
                                // nodes gets the four-point relay name.
                                cResult = getDeviceDefaultName(iType, iNodes);
                            } else {
                                cResult = strs[0].toString().trim();

                            }
                            return cResult;
                        case 1:
                            // byteConvertInt((byte) 2) is simply 2, so this is a plain comparison
                            // with type 2.
                            if (iType == byteConvertInt((byte) 2)) {

                                // 继电器门
                                try {
                                    // The inner try catches a name with fewer entries than this
                                    // point. For "Hall,Left,,Right" on a relay, point 1 gives
                                    // "Left", point 2 finds an empty entry and uses the default
                                    // name for the second point, point 3 gives "Right", and point
                                    // 4 throws an index error and also gets its default.
                                    if (!"".equals(strs[1])) {
                                        cResult = strs[1].toString().trim();
                                    } else {
                                        cResult = ctx.getResources()
                                                .getString(
                                                        R.string.SwitchOneKeyOpenName_Default);
                                    }
                                } catch (Exception e) {
                                    cResult = ctx.getResources().getString(
                                            R.string.SwitchOneKeyOpenName_Default);
                                }
                                return cResult;
                            } else if (iType == byteConvertInt((byte) 21)) {
                                // 视频转发
                                try {
                                    // Type 21 uses the same entry layout as relays but falls back
                                    // to AV-forwarding labels for each way instead of relay
                                    // labels.
                                    if (!"".equals(strs[1])) {
                                        cResult = strs[1].toString().trim();
                                    } else {
                                        cResult = ctx.getResources()
                                                .getString(
                                                        R.string.AftransOneWayName_Default);
                                    }
                                } catch (Exception e) {
                                    cResult = ctx.getResources().getString(
                                            R.string.AftransOneWayName_Default);
                                }
                                return cResult;
                            } else {
                                // The device was found, but its type has no per-point names, so ""
                                // is returned without looking further.
                                return cResult;
                            }

                        // Point 2 follows the same rule as point 1 with index 2 of the split name
                        // and the second-point defaults.
                        case 2:
                            if (iType == byteConvertInt((byte) 2)) {

                                // 继电器门
                                try {
                                    if (!"".equals(strs[2])) {
                                        cResult = strs[2].toString().trim();
                                    } else {
                                        cResult = ctx.getResources()
                                                .getString(
                                                        R.string.SwitchTwoKeyOpenName_Default);
                                    }
                                } catch (Exception e) {
                                    cResult = ctx.getResources().getString(
                                            R.string.SwitchTwoKeyOpenName_Default);
                                }
                                return cResult;
                            } else if (iType == byteConvertInt((byte) 21)) {
                                // 视频转发
                                try {
                                    if (!"".equals(strs[2])) {
                                        cResult = strs[2].toString().trim();
                                    } else {
                                        cResult = ctx.getResources()
                                                .getString(
                                                        R.string.AftransTwoWayName_Default);
                                    }
                                } catch (Exception e) {
                                    cResult = ctx.getResources().getString(
                                            R.string.AftransTwoWayName_Default);
                                }
                                return cResult;
                            } else {
                                return cResult;
                            }
                        // Points 3 to 6 repeat the same pattern; only the index and the fallback
                        // resource change.
                        case 3:
                            if (iType == byteConvertInt((byte) 2)) {

                                // 继电器门
                                try {
                                    if (!"".equals(strs[3])) {
                                        cResult = strs[3].toString().trim();
                                    } else {
                                        cResult = ctx.getResources()
                                                .getString(
                                                        R.string.SwitchThreeKeyOpenName_Default);
                                    }
                                } catch (Exception e) {
                                    cResult = ctx.getResources().getString(
                                            R.string.SwitchThreeKeyOpenName_Default);
                                }
                                return cResult;
                            } else if (iType == byteConvertInt((byte) 21)) {
                                // 视频转发
                                try {
                                    if (!"".equals(strs[3])) {
                                        cResult = strs[3].toString().trim();
                                    } else {
                                        cResult = ctx.getResources()
                                                .getString(
                                                        R.string.AftransThreeWayName_Default);
                                    }
                                } catch (Exception e) {
                                    cResult = ctx.getResources().getString(
                                            R.string.AftransThreeWayName_Default);
                                }
                                return cResult;
                            } else {
                                return cResult;
                            }
                        case 4:
                            if (iType == byteConvertInt((byte) 2)) {

                                // 继电器门
                                try {
                                    if (!"".equals(strs[4])) {
                                        cResult = strs[4].toString().trim();
                                    } else {
                                        cResult = ctx.getResources()
                                                .getString(
                                                        R.string.SwitchFourKeyOpenName_Default);
                                    }
                                } catch (Exception e) {
                                    cResult = ctx.getResources().getString(
                                            R.string.SwitchFourKeyOpenName_Default);
                                }
                                return cResult;
                            } else if (iType == byteConvertInt((byte) 21)) {
                                // 视频转发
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

                                return cResult;
                            } else {
                                return cResult;
                            }

                        // Point 5 exists only on relays that have five or more entries in the
                        // stored name; a shorter name throws and gets the fifth-point default.
                        case 5:
                            if (iType == byteConvertInt((byte) 2)) {

                                // 继电器门
                                try {
                                    if (!"".equals(strs[5])) {
                                        cResult = strs[5].toString().trim();
                                    } else {
                                        cResult = ctx.getResources()
                                                .getString(
                                                        R.string.SwitchFiveKeyOpenName_Default);
                                    }
                                } catch (Exception e) {
                                    cResult = ctx.getResources().getString(
                                            R.string.SwitchFiveKeyOpenName_Default);
                                }
                                return cResult;
                            } else if (iType == byteConvertInt((byte) 21)) {
                                // 视频转发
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
                                return cResult;
                            } else {
                                return cResult;
                            }
                        case 6:
                            if (iType == byteConvertInt((byte) 2)) {

                                // 继电器门
                                try {
                                    if (!"".equals(strs[6])) {
                                        cResult = strs[6].toString().trim();
                                    } else {
                                        cResult = ctx.getResources()
                                                .getString(
                                                        R.string.SwitchSixKeyOpenName_Default);
                                    }
                                } catch (Exception e) {
                                    cResult = ctx.getResources().getString(
                                            R.string.SwitchSixKeyOpenName_Default);
                                }

                                return cResult;
                            } else if (iType == byteConvertInt((byte) 21)) {
                                // 视频转发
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

                                return cResult;
                            } else {
                                return cResult;
                            }

                        // Points 7 and 8 exist only for type 21. Relays stop at 6, so a relay
                        // asked for point 7 falls to the else branch and returns "".
                        case 7:
                            if (iType == byteConvertInt((byte) 21)) {
                                // 视频转发
                                try {
                                    if (!"".equals(strs[7])) {
                                        cResult = strs[7].toString().trim();
                                    } else {
                                        cResult = ctx.getResources().getString(
                                                R.string.AftransSevenWayName_Default);
                                    }
                                } catch (Exception e) {
                                    cResult = ctx.getResources().getString(
                                            R.string.AftransSevenWayName_Default);
                                }

                                return cResult;
                            } else {
                                return cResult;
                            }
                        case 8:
                            if (iType == byteConvertInt((byte) 21)) {
                                // 视频转发
                                try {
                                    if (!"".equals(strs[8])) {
                                        cResult = strs[8].toString().trim();
                                    } else {
                                        cResult = ctx.getResources().getString(
                                                R.string.AftransEightWayName_Default);
                                    }
                                } catch (Exception e) {
                                    cResult = ctx.getResources().getString(
                                            R.string.AftransEightWayName_Default);
                                }

                                return cResult;
                            } else {
                                return cResult;
                            }
                        // An iNote outside 0..8 returns "" for the first matching device, and no
                        // later entry with the same id is checked.
                        default:
                            return cResult;
                    }

                }
            }
        } catch (Exception e) {
            // Any exception outside the inner try blocks, such as a null stored name or a list
            // that changes size during the scan, also gives "".
            cResult = "";
        }
        // Reached only when no device in the list has the given id.
        return cResult;
    }

    /**
     * 获取默认图片ID
     *
     * @param mDeviceMode  设备模块值
     * @param mDeviceType  设备类型值
     * @param mDeviceNodes 节点
     * @return iResult 图片ID
     **/
    public static int getDeviceDefaultIconId(int mDeviceMode, int mDeviceType,
                                             int mDeviceNodes) {
        // 获取默认的图片ID
        int iResult = 0;// 返回默认图片ID
        // Returns an index into the per-mode image array that getDeviceIcon reads, not a drawable
        // id. 0 means no mapping. For example, mode 1, type 2 with 6 nodes gives 7, and with 5
        // nodes gives 0.
        switch (mDeviceMode) {
            // 照明
            case 1:
                switch (mDeviceType) {
                    // 继电器
                    case 2:
                        // Relay node counts 1 to 4 map to indexes 1 to 4. A count of 6 maps to 7
                        // because indexes 5 and 6 of the lighting array are used by types 11 and
                        // 12.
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
                            default:
                                break;
                        }

                        break;
                    case 11:
                        iResult = 5;
                        break;
                    case 12:
                        iResult = 6;
                        break;
                    default:
                        break;
                }

                break;
            // 电器
            case 2:
                switch (mDeviceType) {
                    case 3:
                        // Mode 2, type 3 is split by node count: exactly 2 nodes gives 12 and any
                        // other count gives 1. This matches the point 1/point 2 split in
                        // getDeviceDefaultName.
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
                        // 中央空调
                        iResult = 4;
                        break;
                    case 9:
                        iResult = 2;
                        break;

                    default:
                        break;
                }

                break;
            // 报警
            case 3:
                // Security-mode types map to indexes 1 to 12. Type 29 appears here, while types 30
                // and 31 are placed under mode 6.
                switch (mDeviceType) {
                    case 6:
                        // 人体探测器
                        iResult = 2;
                        break;
                    case 7:
                        // 指纹门禁
                        iResult = 1;
                        break;
                    case 16:
                        // 紧急按钮
                        iResult = 3;
                        break;
                    case 17:
                        // 门磁
                        iResult = 4;
                        break;
                    case 18:
                        // 烟雾探测器
                        iResult = 5;
                        break;
                    case 19:
                        // 燃气探测器
                        iResult = 6;
                        break;
                    case 20:
                        // 报警器
                        iResult = 7;
                        break;
                    case 21:
                        // AV转发
                        iResult = 8;
                        break;
                    case 26:
                        // 一氧化碳传感器
                        iResult = 9;
                        break;
                    case 27:
                        // 噪音传感器
                        iResult = 10;
                        break;
                    case 28:
                        // 震动传感器
                        iResult = 11;
                        break;
                    case 29:
                        // 刷卡器
                        iResult = 12;
                        break;

                    default:
                        break;
                }

                break;
            // 传感器
            case 4:
                // Sensor mode has only two entries; any other type in mode 4 falls back to index
                // 0.
                switch (mDeviceType) {
                    case 5:
                        // 室内温湿度器
                        iResult = 1;
                        break;
                    case 22:
                        // 空气净化器
                        iResult = 2;
                        break;
                    default:
                        break;
                }

                break;
            // 健康
            case 5:
                switch (mDeviceType) {
                    case 23:
                        // 血压计
                        iResult = 1;
                        break;
                    case 24:
                        // 血糖仪
                        iResult = 2;
                        break;
                    case 25:
                        // 温度计
                        iResult = 3;
                        break;
                    default:
                        break;
                }

                break;

            // 综合控制
            case 6:
                switch (mDeviceType) {
                    case 1:
                        // 路由器
                        iResult = 1;
                        break;
                    case 10:
                        // 室内主机
                        iResult = 2;
                        break;
                    case 30:
                        // 刷卡器
                        iResult = 3;
                        break;
                    case 31:
                        // 门禁控制器
                        iResult = 4;
                        break;
                    default:
                        break;

                }
                break;
            default:
                break;
        }
        // A mode outside 1..6, or a type missing from its mode's list, keeps 0.
        return iResult;
    }

    /**
     * 获取场景名称
     *
     * @param iSceneId 场景ID
     * @return cResult 场景名称
     **/
    public static String getSceneName(int iSceneId) {
        // Returns the name of the first scene with this id. cResult becomes "" before the scan
        // starts, so a missing scene or an exception during the scan gives "", not null.
        String cResult = null;
        try {
            cResult = "";
            // 场景列表信息
            for (int i = 0; i < ArrayListLength.getSceneListLength(); i++) {
                if (iSceneId == MyArrayList.sceneList.get(i).getSceneId()) {
                    cResult = MyArrayList.sceneList.get(i).getSceneName();
                    return cResult;
                }
            }
        } catch (Exception e) {
        }
        return cResult;
    }

    /**
     * 获取当前场景的摄像机位置
     *
     * @param iSceneId 场景ID
     * @return cResult 摄像机位置
     **/
    public static int getSceneCameraPosition(int iSceneId) {
        // Returns the camera position of the first matching scene. A missing scene and a stored
        // position of 0 both return 0, so callers cannot tell them apart.
        int cResult = 0;// 返回摄像机位置
        try {
            cResult = 0;
            // 场景列表信息
            for (int i = 0; i < ArrayListLength.getSceneListLength(); i++) {
                if (iSceneId == MyArrayList.sceneList.get(i).getSceneId()) {
                    cResult = MyArrayList.sceneList.get(i).getCameraPosition();
                    return cResult;
                }
            }
        } catch (Exception e) {
        }
        return cResult;
    }

    /**
     * 获取设备类型
     *
     * @param iDeviceId 设备ID
     * @return iResult 设备类型
     **/
    public static int getDeviceType(int iDeviceId) {
        // Returns the type of the first device with this id, or 0 when none matches or the scan
        // throws. isCombinationDevice and isCombinationDeviceWhere rely on 0 matching no type in
        // their lists.
        int iResult = 0;
        try {
            iResult = 0;
            for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {

                if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {

                    iResult = MyArrayList.deviceList.get(i).getDeviceType();
                    return iResult;
                }

            }
        } catch (Exception e) {

        }
        return iResult;
    }

    /**
     * 获取设备模块值
     *
     * @param iDeviceId 设备ID
     * @return iResult 设备模块值
     **/
    public static int getDeviceMode(int iDeviceId) {
        // Returns the device's mode, or 0 when it is not found. getDeviceIcon treats a mode
        // outside 1..6 as unknown and shows device_unknown.
        int iResult = 0;
        try {
            iResult = 0;
            for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {

                if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {

                    iResult = MyArrayList.deviceList.get(i).getDeviceMode();
                    return iResult;
                }

            }
        } catch (Exception e) {

        }
        return iResult;
    }

    /**
     * 获取设备区域ID
     *
     * @param iDeviceId 设备ID
     * @return iResult 设备区域ID
     **/
    public static int getDeviceAreaId(int iDeviceId) {
        // Returns the device's area id, or 0 when the device is missing or the scan throws.
        int iResult = 0;
        try {
            iResult = 0;
            for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {

                if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
                    iResult = MyArrayList.deviceList.get(i).getDeviceArea();
                    return iResult;
                }

            }
        } catch (Exception e) {

        }
        return iResult;
    }

    /**
     * 获取设备的节点数
     *
     * @param iDeviceId 设备ID
     * @return iResult 节点数
     **/
    public static int getDeviceNodesId(int iDeviceId) {
        int iResult = 0;//设备的节点数
        try {
            // The default becomes 1 inside the try, before anything can throw, so both a missing
            // device and an exception during the scan give 1 node. The 0 set above is never
            // returned.
            iResult = 1;
            for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {

                if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
                    iResult = MyArrayList.deviceList.get(i).getDeviceNodes();
                    return iResult;
                }

            }
        } catch (Exception e) {

        }
        return iResult;
    }

    /**
     * 获取列表中设备的位置
     *
     * @param iDeviceId 设备ID
     * @return iResult 位置
     **/
    public static int getListPosition(int iDeviceId) {
        int iResult = 0;//返回
        try {
            // Returns the device's index in deviceList, or -1 when no device matches, so a real
            // index of 0 can be told apart. The index is valid only until the list is changed.
            iResult = -1;
            for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {

                if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
                    iResult = i;
                    return iResult;
                }

            }
        } catch (Exception e) {

        }
        return iResult;
    }

    /**
     * 获取区域名称
     *
     * @param iAreaId 区域ID
     * @return cResult 区域名称
     **/
    public static String getAreaName(int iAreaId) {
        String cResult = null;// 返回
        try {
            // Returns the name of the first area with this id, or "" when none matches; "" is set
            // before the scan so null is not returned for a missing area.
            cResult = "";
            for (int i = 0; i < ArrayListLength.getAreaListLength(); i++) {

                if (iAreaId == MyArrayList.areaList.get(i).getAreaId()) {
                    cResult = MyArrayList.areaList.get(i).getAreaName();
                    return cResult;
                }

            }
        } catch (Exception e) {
        }

        return cResult;
    }

    /**
     * 获取记本设备的图片ID
     *
     * @param iDeviceId 设备ID号
     * @return iResult 图片ID
     **/
    public static int getDeviceIconId(int iDeviceId) {

        int iResult = 0;// 返回
        try {
            // Returns the device's stored custom icon index. A missing device gives 0, which
            // getDeviceIcon treats like "no custom icon" and replaces with the default index.
            iResult = 0;

            for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {

                if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
                    // 获得自定义图片ID
                    iResult = MyArrayList.deviceList.get(i).getDeviceIcon();
                    return iResult;
                }

            }
        } catch (Exception e) {
        }
        return iResult;
    }

    /**
     * 获得设备电池状态图片
     *
     * @param iDeviceId 设备ID
     * @return iResult 图片ID
     **/
    public static int getDeviceBetteryIcon(int iDeviceId) {

        // Starts from the full-battery drawable. A matching device that is offline shows
        // battery_unknown even if its power alarm is set. Otherwise a power alarm of 1 shows
        // battery_alert and any other value keeps battery_full. A device not in the list also gets
        // battery_full, while an exception gives battery_unknown.
        int iResult = R.drawable.battery_full;// 返回
        try {
            for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {

                if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {

                    if (MyArrayList.deviceList.get(i).getDeviceOnline() == 0) {
                        return R.drawable.battery_unknown;
                    }

                    // 设备节点的的电池信息
                    if (MyArrayList.deviceList.get(i).getDevicePowerAlarm() == 1) {
                        iResult = R.drawable.battery_alert;
                    }
                    return iResult;
                }
            }
        } catch (Exception e) {
            iResult = R.drawable.battery_unknown;// 未知电量
        }

        return iResult;
    }

    /**
     * 获取场景图片ID
     *
     * @param iSceneId 场景ID
     * @return iResult 图片ID
     **/
    public static int getSceneIconId(int iSceneId) {
        // Returns the stored icon index of the first scene with this id, or 0 when none matches.
        int iResult = 0;// 返回
        try {
            iResult = 0;
            for (int i = 0; i < ArrayListLength.getSceneListLength(); i++) {

                if (iSceneId == MyArrayList.sceneList.get(i).getSceneId()) {
                    iResult = MyArrayList.sceneList.get(i).getSceneIcon();
                    return iResult;
                }

            }
        } catch (Exception e) {

        }
        return iResult;
    }

    /**
     * 获取区域图片ID
     *
     * @param iAreaId 区域ID
     * @return iResult 图片ID
     **/
    public static int getAreaIconId(int iAreaId) {
        // Returns the stored icon index of the first area with this id, or 0 when none matches.
        int iResult = 0;// 返回
        try {
            iResult = 0;
            for (int i = 0; i < ArrayListLength.getAreaListLength(); i++) {

                if (iAreaId == MyArrayList.areaList.get(i).getAreaId()) {

                    iResult = MyArrayList.areaList.get(i).getAreaIcon();
                    return iResult;
                }

            }
        } catch (Exception e) {

        }
        return iResult;
    }

    /**
     * 获得设备名称(包括 一个，两个，多个节点)
     *
     * @param mArray 设备名称数组
     * @param mType  设备类型值
     * @param mNode  节点数
     * @return mMasterName 设备名称
     **/
    public static String getDeviceMasterName(String[] mArray, int mType,
                                             int mNode) {
        // Chooses the device's main name from its comma-split name array. An array of length 0 or
        // a single empty entry falls back to getDeviceDefaultName. Two or more entries return
        // entry 0 as it is, even when empty, and without the trim that getDeviceName applies. A
        // stored name of "," splits to length 0 and so gets the default.
        String mMasterName = null;
        switch (mArray.length) {

            case 0:
                mMasterName = ToolClass.getDeviceDefaultName(mType, mNode);
                break;
            case 1:

                if ("".equals(mArray[0])) {
                    mMasterName = ToolClass.getDeviceDefaultName(mType, mNode);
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
     * 获得设备节点状态
     *
     * @param mStateNo  点位
     * @param mType     设备类型值
     * @param mNodeData 状态值
     * @param mNode     节点数
     * @return mState 状态值
     **/
    public static String getDeviceNodeStateName(int mStateNo, int mType,
                                                int mNodeData, int mNode) {
        // Gives the localized text for the state of one point, built from the device type, the raw
        // point value and the node count; "" when no rule applies. A relay point must not exceed
        // the node count: points 1 to 4 need mNode at least equal to the point, point 5 needs more
        // than 4, and point 6 needs exactly 6.
        String mState = "";
        switch (mStateNo) {
            case 1:
                // 继电器门
                if (mType == ToolClass.byteConvertInt((byte) 2) && mNode >= 1) {
                    // For relays and for types 11 and 12, 0 means closed and any other value means
                    // open.
                    if (mNodeData == 0) {
                        mState = ctx.getResources().getString(R.string.close);
                    } else {
                        mState = ctx.getResources().getString(R.string.open);
                    }
                } else if (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass.byteConvertInt((byte) 12)) {

                    if (mNodeData == 0) {
                        mState = ctx.getResources().getString(R.string.close);
                    } else {
                        mState = ctx.getResources().getString(R.string.open);
                    }

                } else if (mType == ToolClass.byteConvertInt((byte) 4)) {
                    // 强电模块
                    if (mNodeData == 0) {
                        // Type 4 shows power failure for 0 and power present for any other value.
                        mState = ctx.getResources().getString(
                                R.string.powerSwitchPowerFailure);
                    } else {

                        mState = ctx.getResources().getString(
                                R.string.powerSwitchPowerIn);
                    }
                } else if (mType == ToolClass.byteConvertInt((byte) 8)) {
                    // 中央空调
                    if (mNodeData == 1) {
                        // The central air type knows the values 1, 2 and 3. Any other value,
                        // including 0, leaves "".
                        mState = ctx.getResources().getString(
                                R.string.stateOpen_Controlac);

                    } else if (mNodeData == 2) {
                        mState = ctx.getResources().getString(
                                R.string.stateStop_Controlac);

                    } else if (mNodeData == 3) {
                        mState = ctx.getResources().getString(
                                R.string.stateClose_Controlac);
                    }
                } else if (mType == ToolClass.byteConvertInt((byte) 7)) {
                    // Type 7 shows normal for 0 and alarm for any other value, the same as type 30
                    // below.
                    if (mNodeData == 0) {
                        mState = ctx.getResources().getString(R.string.normal);
                    } else {
                        mState = ctx.getResources().getString(R.string.alarm);
                    }
                } else if (mType == ToolClass.byteConvertInt((byte) 6)
                        || mType == ToolClass.byteConvertInt((byte) 17)
                        || mType == ToolClass.byteConvertInt((byte) 16) || mType == ToolClass.byteConvertInt((byte) 18) || mType == ToolClass.byteConvertInt((byte) 19)
                        || mType == ToolClass.byteConvertInt((byte) 20)
                        || mType == ToolClass.byteConvertInt((byte) 26)
                        || mType == ToolClass.byteConvertInt((byte) 27)
                        || mType == ToolClass.byteConvertInt((byte) 28)
                        ) {
                    // 安防设备

                    if (mNodeData == 1) {
                        // For the nine security types on point 1, only the value 1 shows the armed
                        // label; 0 and every other value show the disarmed label. On point 2 the
                        // same types show normal or alarm instead.
                        mState = ctx.getResources().getString(R.string.setDefense);
                    } else {
                        mState = ctx.getResources().getString(R.string.cancelDefense);
                    }

                } else if (mType == ToolClass.byteConvertInt((byte) 21)) {
                    // AV转发

                    mState = ctx.getResources()
                            .getString(R.string.oneDigital);

                } else if (mType == ToolClass.byteConvertInt((byte) 30)) {
                    // 刷卡器

                    if (mNodeData == 0) {
                        mState = ctx.getResources().getString(R.string.normal);
                    } else {
                        mState = ctx.getResources().getString(R.string.alarm);
                    }

                } else if (mType == ToolClass.byteConvertInt((byte) 31)) {
                    // 门禁控制器

                    if (mNodeData == 0) {
                        // Type 31 uses the button labels for close and open rather than the relay
                        // state labels.
                        mState = ctx.getResources().getString(R.string.closeBt);
                    } else {
                        mState = ctx.getResources().getString(R.string.openBt);
                    }

                }

                break;

            // 第二节点
            case 2:

                // 继电器门
                if (mType == ToolClass.byteConvertInt((byte) 2) && mNode >= 2) {
                    // Point 2 of a relay needs at least 2 nodes. For type 21 the label depends
                    // only on the point number; mNodeData is ignored.
                    if (mNodeData == 0) {
                        mState = ctx.getResources().getString(R.string.close);
                    } else {
                        mState = ctx.getResources().getString(R.string.open);
                    }
                } else if (mType == ToolClass.byteConvertInt((byte) 21)) {
                    // AV转发
                    mState = ctx.getResources()
                            .getString(R.string.twoDigital);

                } else if (mType == ToolClass.byteConvertInt((byte) 6)
                        || mType == ToolClass.byteConvertInt((byte) 17)
                        || mType == ToolClass.byteConvertInt((byte) 16) || mType == ToolClass.byteConvertInt((byte) 18) || mType == ToolClass.byteConvertInt((byte) 19)
                        || mType == ToolClass.byteConvertInt((byte) 20)
                        || mType == ToolClass.byteConvertInt((byte) 26)
                        || mType == ToolClass.byteConvertInt((byte) 27)
                        || mType == ToolClass.byteConvertInt((byte) 28)) {
                    // Point 2 of a security device shows normal for 0 and alarm for any other
                    // value.
                    if (mNodeData == 0) {
                        mState = ctx.getResources().getString(R.string.normal);
                    } else {
                        mState = ctx.getResources().getString(R.string.alarm);
                    }

                }

                break;

            // 第三节点
            case 3:

                // 继电器门
                if (mType == ToolClass.byteConvertInt((byte) 2) && mNode >= 3) {
                    if (mNodeData == 0) {
                        mState = ctx.getResources().getString(R.string.close);
                    } else {
                        mState = ctx.getResources().getString(R.string.open);
                    }
                } else if (mType == ToolClass.byteConvertInt((byte) 21)) {
                    // AV转发
                    mState = ctx.getResources()
                            .getString(R.string.threeDigital);

                }

                break;

            // 第四节点
            case 4:

                // 继电器门
                if (mType == ToolClass.byteConvertInt((byte) 2) && mNode >= 4) {
                    if (mNodeData == 0) {
                        mState = ctx.getResources().getString(R.string.close);
                    } else {
                        mState = ctx.getResources().getString(R.string.open);
                    }
                } else if (mType == ToolClass.byteConvertInt((byte) 21)) {
                    // AV转发
                    mState = ctx.getResources()
                            .getString(R.string.fourDigital);

                }

                break;

            // 第五节点
            case 5:

                // 继电器门
                if (mType == ToolClass.byteConvertInt((byte) 2) && mNode > 4) {
                    // "mNode > 4" accepts relays with 5 or 6 nodes.
                    if (mNodeData == 0) {
                        mState = ctx.getResources().getString(R.string.close);
                    } else {
                        mState = ctx.getResources().getString(R.string.open);
                    }
                } else if (mType == ToolClass.byteConvertInt((byte) 21)) {
                    // AV转发
                    mState = ctx.getResources()
                            .getString(R.string.fiveDigital);

                }

                break;

            // 第六节点
            case 6:

                // 继电器门
                if (mType == ToolClass.byteConvertInt((byte) 2) && mNode == 6) {
                    // Only a relay with exactly 6 nodes has a sixth point.
                    if (mNodeData == 0) {
                        mState = ctx.getResources().getString(R.string.close);
                    } else {
                        mState = ctx.getResources().getString(R.string.open);
                    }
                } else if (mType == ToolClass.byteConvertInt((byte) 21)) {
                    // AV转发
                    mState = ctx.getResources().getString(R.string.sixDigital);

                }

                break;

            // Points 7 and 8 have labels only for the AV type 21.
            case 7:
                if (mType == ToolClass.byteConvertInt((byte) 21)) {
                    // AV转发
                    mState = ctx.getResources().getString(R.string.sevenDigital);

                }
                break;

            case 8:
                if (mType == ToolClass.byteConvertInt((byte) 21)) {
                    // AV转发
                    mState = ctx.getResources().getString(R.string.eightDigital);

                }
                break;

            default:
                break;
        }

        // Points outside 1..8, and type and point pairs with no rule, return "".
        return mState;

    }

    /**
     * 获取设备的状态
     *
     * @param iDeviceId 设备ID号
     * @return iResult 设备状态
     **/
    public static int getDeviceState(int iDeviceId) {
        // Returns the stored state of the first device with this id, or 0 when none matches; a
        // real state of 0 looks the same.
        int iResult = 0; // 返回
        try {
            iResult = 0;
            for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {

                if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
                    iResult = MyArrayList.deviceList.get(i).getDeviceState();
                    return iResult;
                }

            }
        } catch (Exception e) {

        }
        return iResult;
    }

    /**
     * 获取设备的节点状态
     *
     * @param iDeviceId 设备ID号
     * @param iNode     节点
     * @return iResult 设备状态
     **/
    public static int getDeviceNodeState(int iDeviceId, int iNode) {
        // Points 1 to 10 map one-to-one to getNodesData1 through getNodesData10 of the first
        // matching device. Any other point returns 0 for a found device, and a missing device also
        // returns 0.
        int iResult = 0; // 返回
        try {
            iResult = 0;
            for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {

                if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {

                    switch (iNode) {
                        case 1:
                            iResult = MyArrayList.deviceList.get(i)
                                    .getNodesData1();
                            return iResult;

                        case 2:
                            iResult = MyArrayList.deviceList.get(i)
                                    .getNodesData2();
                            return iResult;

                        case 3:
                            iResult = MyArrayList.deviceList.get(i)
                                    .getNodesData3();
                            return iResult;

                        case 4:
                            iResult = MyArrayList.deviceList.get(i)
                                    .getNodesData4();
                            return iResult;

                        case 5:
                            iResult = MyArrayList.deviceList.get(i)
                                    .getNodesData5();
                            return iResult;

                        case 6:
                            iResult = MyArrayList.deviceList.get(i)
                                    .getNodesData6();
                            return iResult;

                        case 7:
                            iResult = MyArrayList.deviceList.get(i)
                                    .getNodesData7();
                            return iResult;

                        case 8:
                            iResult = MyArrayList.deviceList.get(i)
                                    .getNodesData8();
                            return iResult;

                        case 9:
                            iResult = MyArrayList.deviceList.get(i)
                                    .getNodesData9();
                            return iResult;

                        case 10:
                            iResult = MyArrayList.deviceList.get(i)
                                    .getNodesData10();
                            return iResult;

                        default:
                            return iResult;
                    }

                }

            }
        } catch (Exception e) {

        }
        return iResult;
    }

    /**
     * 获取设备在线状态
     *
     * @param iDeviceId 设备ID号
     * @return iResult 设备状态
     **/
    public static int getDeviceOnline(int iDeviceId) {
        // Returns the online flag of the first matching device. 0 stands both for offline and for
        // a device not in the list; getDeviceBetteryIcon treats 0 as offline.
        int iResult = 0; // 返回
        try {
            iResult = 0;
            for (int i = 0; i < ArrayListLength.getDeviceListLength(); i++) {

                if (iDeviceId == MyArrayList.deviceList.get(i).getDeviceId()) {
                    iResult = MyArrayList.deviceList.get(i).getDeviceOnline();
                    return iResult;
                }

            }
        } catch (Exception e) {

        }
        return iResult;
    }

    /**
     * 获取当前常用模块的元素名称
     *
     * @param iModuleId 模块ID
     * @param iNo       序号
     * @return cName 元素名称
     **/
    public static String getModuleElementName(int iModuleId, int iNo) {
        // Returns the label for key iNo on module page iModuleId. Pages 12 to 18 and 21 lay out
        // every key; simpler modules ignore iNo or use a few keys; anything unknown gives "".
        // Combined labels join two resource strings, or add "-" or "+", with no separator in
        // between.
        String cName = "";// 返回元素名称
        String tmpName = "";// 临时名称
        switch (iModuleId) {
            // 温度
            case 5:
                // Module 5 returns the close-air label for every key number.
                cName = ctx.getResources().getString(
                        R.string.Scene_ModulePage_CloseAir);
                break;
            case 12:// 电影
                // Movie page: keys 1 to 29 are the basic controls, 30 to 35 are Custom plus an
                // ordinal, 36 is thermal control, 37 and 38 are volume down and up, and 39 is
                // mute. The 30 to 35 range matches what isShowSceneItem and isShowGourpItem accept
                // for module 12.
                switch (iNo) {
                    case 1:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OffScene);
                        break;
                    case 2:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OnScene);
                        break;
                    case 3:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ZlightHue);
                        break;
                    case 4:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_MasterSwitch);
                        break;
                    case 5:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_SubSwitch);
                        break;
                    case 6:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Curtain);
                        break;
                    case 7:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Screen);
                        break;
                    case 8:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_MasterMenu);
                        break;
                    case 9:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_SubMenu);
                        break;
                    case 10:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Information);
                        break;
                    case 11:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Import);
                        break;
                    case 12:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        break;
                    case 13:
                        cName = ctx.getResources().getString(
                                R.string.previousPage_PlayKey);
                        break;
                    case 14:
                        cName = ctx.getResources().getString(
                                R.string.nextPage_PlayKey);
                        break;
                    case 15:
                        cName = ctx.getResources().getString(
                                R.string.back_PlayKey);
                        break;
                    case 16:
                        cName = ctx.getResources().getString(
                                R.string.forward_PlayKey);
                        break;
                    case 17:
                        cName = ctx.getResources().getString(
                                R.string.play_PlayKey);
                        break;
                    case 18:
                        cName = ctx.getResources().getString(
                                R.string.pause_PlayKey);
                        break;
                    case 19:
                        cName = ctx.getResources().getString(
                                R.string.stop_PlayKey);
                        break;
                    case 20:
                        cName = ctx.getResources().getString(
                                R.string.inout_PlayKey);
                        break;
                    case 21:
                        cName = ctx.getResources().getString(R.string.setting);
                        break;
                    case 22:
                        cName = ctx.getResources().getString(R.string.backBt);
                        break;
                    case 23:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Voice);
                        break;
                    case 24:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Subtitles);
                        break;
                    case 25:
                        cName = ctx.getResources().getString(R.string.left_Key);
                        break;
                    case 26:
                        cName = ctx.getResources()
                                .getString(R.string.right_Key);
                        break;
                    case 27:
                        cName = ctx.getResources().getString(R.string.top_Key);
                        break;
                    case 28:
                        cName = ctx.getResources()
                                .getString(R.string.bottom_Key);
                        break;
                    case 29:
                        cName = ctx.getResources().getString(R.string.enterBt);
                        break;

                    case 30:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        // Key 30 gives the Custom text directly followed by the oneDigital text,
                        // with no space between them.
                        cName = tmpName
                                + ctx.getResources()
                                .getString(R.string.oneDigital);
                        break;
                    case 31:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources()
                                .getString(R.string.twoDigital);
                        break;
                    case 32:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.threeDigital);
                        break;
                    case 33:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.fourDigital);
                        break;
                    case 34:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.fiveDigital);
                        break;
                    case 35:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources()
                                .getString(R.string.sixDigital);
                        break;

                    case 36:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ThermalControl);
                        break;

                    case 37:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        // The volume label gets a plain "-" suffix; key 38 adds "+" in the same
                        // way.
                        cName = tmpName + "-";
                        break;

                    case 38:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "+";
                        break;
                    case 39:
                        cName = ctx.getResources().getString(
                                R.string.mute_Volume_CommonlyUsed_Scene);
                        break;

                    default:
                        break;
                }
                break;
            case 13:// 电视
                // The TV page uses the movie page's layout key for key.
                switch (iNo) {
                    case 1:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OffScene);
                        break;
                    case 2:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OnScene);
                        break;
                    case 3:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ZlightHue);
                        break;
                    case 4:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_MasterSwitch);
                        break;
                    case 5:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_SubSwitch);
                        break;
                    case 6:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Curtain);
                        break;
                    case 7:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Screen);
                        break;
                    case 8:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_MasterMenu);
                        break;
                    case 9:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_SubMenu);
                        break;
                    case 10:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Information);
                        break;
                    case 11:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Import);
                        break;
                    case 12:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        break;
                    case 13:
                        cName = ctx.getResources().getString(
                                R.string.previousPage_PlayKey);
                        break;
                    case 14:
                        cName = ctx.getResources().getString(
                                R.string.nextPage_PlayKey);
                        break;
                    case 15:
                        cName = ctx.getResources().getString(
                                R.string.back_PlayKey);
                        break;
                    case 16:
                        cName = ctx.getResources().getString(
                                R.string.forward_PlayKey);
                        break;
                    case 17:
                        cName = ctx.getResources().getString(
                                R.string.play_PlayKey);
                        break;
                    case 18:
                        cName = ctx.getResources().getString(
                                R.string.pause_PlayKey);
                        break;
                    case 19:
                        cName = ctx.getResources().getString(
                                R.string.stop_PlayKey);
                        break;
                    case 20:
                        cName = ctx.getResources().getString(
                                R.string.inout_PlayKey);
                        break;
                    case 21:
                        cName = ctx.getResources().getString(R.string.setting);
                        break;
                    case 22:
                        cName = ctx.getResources().getString(R.string.backBt);
                        break;
                    case 23:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Voice);
                        break;
                    case 24:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Subtitles);
                        break;
                    case 25:
                        cName = ctx.getResources().getString(R.string.left_Key);
                        break;
                    case 26:
                        cName = ctx.getResources()
                                .getString(R.string.right_Key);
                        break;
                    case 27:
                        cName = ctx.getResources().getString(R.string.top_Key);
                        break;
                    case 28:
                        cName = ctx.getResources()
                                .getString(R.string.bottom_Key);
                        break;
                    case 29:
                        cName = ctx.getResources().getString(R.string.enterBt);
                        break;

                    case 30:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources()
                                .getString(R.string.oneDigital);
                        break;
                    case 31:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources()
                                .getString(R.string.twoDigital);
                        break;
                    case 32:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.threeDigital);
                        break;
                    case 33:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.fourDigital);
                        break;
                    case 34:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.fiveDigital);
                        break;
                    case 35:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources()
                                .getString(R.string.sixDigital);
                        break;

                    case 36:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ThermalControl);
                        break;

                    case 37:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "-";
                        break;

                    case 38:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "+";
                        break;
                    case 39:
                        cName = ctx.getResources().getString(
                                R.string.mute_Volume_CommonlyUsed_Scene);
                        break;
                    default:
                        break;
                }
                break;
            case 14:// KTV
                // The KTV page shares keys 1 to 29 with the movie page except key 12, which shows
                // a different label. Keys 30 to 35 are tone controls instead of custom keys, and
                // keys 39 to 42 control the microphone and its mute.
                switch (iNo) {
                    case 1:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OffScene);
                        break;
                    case 2:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OnScene);
                        break;
                    case 3:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ZlightHue);
                        break;
                    case 4:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_MasterSwitch);
                        break;
                    case 5:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_SubSwitch);
                        break;
                    case 6:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Curtain);
                        break;
                    case 7:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Screen);
                        break;
                    case 8:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_MasterMenu);
                        break;
                    case 9:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_SubMenu);
                        break;
                    case 10:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Information);
                        break;
                    case 11:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Import);
                        break;
                    case 12:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ChaBo);
                        break;
                    case 13:
                        cName = ctx.getResources().getString(
                                R.string.previousPage_PlayKey);
                        break;
                    case 14:
                        cName = ctx.getResources().getString(
                                R.string.nextPage_PlayKey);
                        break;
                    case 15:
                        cName = ctx.getResources().getString(
                                R.string.back_PlayKey);
                        break;
                    case 16:
                        cName = ctx.getResources().getString(
                                R.string.forward_PlayKey);
                        break;
                    case 17:
                        cName = ctx.getResources().getString(
                                R.string.play_PlayKey);
                        break;
                    case 18:
                        cName = ctx.getResources().getString(
                                R.string.pause_PlayKey);
                        break;
                    case 19:
                        cName = ctx.getResources().getString(
                                R.string.stop_PlayKey);
                        break;
                    case 20:
                        cName = ctx.getResources().getString(
                                R.string.inout_PlayKey);
                        break;
                    case 21:
                        cName = ctx.getResources().getString(R.string.setting);
                        break;
                    case 22:
                        cName = ctx.getResources().getString(R.string.backBt);
                        break;
                    case 23:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Voice);
                        break;
                    case 24:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Subtitles);
                        break;
                    case 25:
                        cName = ctx.getResources().getString(R.string.left_Key);
                        break;
                    case 26:
                        cName = ctx.getResources()
                                .getString(R.string.right_Key);
                        break;
                    case 27:
                        cName = ctx.getResources().getString(R.string.top_Key);
                        break;
                    case 28:
                        cName = ctx.getResources()
                                .getString(R.string.bottom_Key);
                        break;
                    case 29:
                        cName = ctx.getResources().getString(R.string.enterBt);
                        break;

                    case 30:
                        cName = ctx.getResources().getString(R.string.male_Tone);
                        break;
                    case 31:
                        cName = ctx.getResources().getString(
                                R.string.female_Tone);
                        break;
                    case 32:
                        cName = ctx.getResources().getString(R.string.up_Tone);
                        break;
                    case 33:
                        cName = ctx.getResources().getString(R.string.down_Tone);
                        break;
                    case 34:
                        cName = ctx.getResources().getString(
                                R.string.original_Tone);
                        break;
                    case 35:
                        cName = ctx.getResources().getString(
                                R.string.return_Tone);
                        break;

                    case 36:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ThermalControl);
                        break;

                    case 37:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "-";
                        break;

                    case 38:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "+";
                        break;

                    case 39:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_microphone);
                        cName = tmpName + "-";
                        break;
                    case 40:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_microphone);
                        cName = tmpName + "+";
                        break;
                    case 41:
                        cName = ctx.getResources().getString(
                                R.string.mute_Volume_CommonlyUsed_Scene);
                        break;
                    case 42:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_microphone);
                        // Key 42 joins the microphone label and the mute label without a
                        // separator.
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.mute_Volume_CommonlyUsed_Scene);
                        break;
                    default:
                        break;
                }
                break;
            case 15:// 会议
                // The meeting page places screen on key 6 and projector on key 7, has thermal
                // control on 30, volume and microphone on 31 to 36, and custom keys on 37 to 42.
                // That last range matches what isShowSceneItem accepts for module 15.
                switch (iNo) {
                    case 1:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OffScene);
                        break;
                    case 2:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OnScene);
                        break;
                    case 3:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ZlightHue);
                        break;
                    case 4:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_MasterSwitch);
                        break;
                    case 5:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_SubSwitch);
                        break;
                    case 6:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Screen);
                        break;
                    case 7:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Projector);
                        break;
                    case 8:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_MasterMenu);
                        break;
                    case 9:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_SubMenu);
                        break;
                    case 10:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Information);
                        break;
                    case 11:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Import);
                        break;
                    case 12:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        break;
                    case 13:
                        cName = ctx.getResources().getString(
                                R.string.previousPage_PlayKey);
                        break;
                    case 14:
                        cName = ctx.getResources().getString(
                                R.string.nextPage_PlayKey);
                        break;
                    case 15:
                        cName = ctx.getResources().getString(
                                R.string.back_PlayKey);
                        break;
                    case 16:
                        cName = ctx.getResources().getString(
                                R.string.forward_PlayKey);
                        break;
                    case 17:
                        cName = ctx.getResources().getString(
                                R.string.play_PlayKey);
                        break;
                    case 18:
                        cName = ctx.getResources().getString(
                                R.string.pause_PlayKey);
                        break;
                    case 19:
                        cName = ctx.getResources().getString(
                                R.string.stop_PlayKey);
                        break;
                    case 20:
                        cName = ctx.getResources().getString(
                                R.string.inout_PlayKey);
                        break;
                    case 21:
                        cName = ctx.getResources().getString(R.string.setting);
                        break;
                    case 22:
                        cName = ctx.getResources().getString(R.string.backBt);
                        break;
                    case 23:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Voice);
                        break;
                    case 24:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Subtitles);
                        break;
                    case 25:
                        cName = ctx.getResources().getString(R.string.left_Key);
                        break;
                    case 26:
                        cName = ctx.getResources()
                                .getString(R.string.right_Key);
                        break;
                    case 27:
                        cName = ctx.getResources().getString(R.string.top_Key);
                        break;
                    case 28:
                        cName = ctx.getResources()
                                .getString(R.string.bottom_Key);
                        break;
                    case 29:
                        cName = ctx.getResources().getString(R.string.enterBt);
                        break;
                    case 30:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ThermalControl);
                        break;

                    case 31:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "-";
                        break;

                    case 32:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "+";
                        break;

                    case 33:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_microphone);
                        cName = tmpName + "-";
                        break;
                    case 34:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_microphone);
                        cName = tmpName + "+";
                        break;
                    case 35:
                        cName = ctx.getResources().getString(
                                R.string.mute_Volume_CommonlyUsed_Scene);
                        break;
                    case 36:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_microphone);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.mute_Volume_CommonlyUsed_Scene);
                        break;

                    case 37:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources()
                                .getString(R.string.oneDigital);
                        break;
                    case 38:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources()
                                .getString(R.string.twoDigital);
                        break;
                    case 39:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.threeDigital);
                        break;
                    case 40:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.fourDigital);
                        break;
                    case 41:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.fiveDigital);
                        break;
                    case 42:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources()
                                .getString(R.string.sixDigital);
                        break;

                    default:
                        break;
                }
                break;
            case 16:// 睡眠
                // The sleep page names keys 6 and 7 as curtain one and two using StringBuilder,
                // keys 8 to 10 as input sources, and keys 21 to 24 as radio presets, which is the
                // range isShowSceneItem accepts for module 16. The later keys are shifted by four
                // compared with the movie page.
                switch (iNo) {
                    case 1:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OffScene);
                        break;
                    case 2:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OnScene);
                        break;
                    case 3:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ZlightHue);
                        break;
                    case 4:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_MasterSwitch);
                        break;
                    case 5:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_SubSwitch);
                        break;
                    case 6:
                        // The curtain label is followed directly by the ordinal text, the same
                        // result as the "+" joins used elsewhere.
                        cName = new StringBuilder(ctx.getResources().getString(
                                R.string.Scene_ModulePage_Curtain)).append(
                                ctx.getResources().getString(
                                        R.string.oneDigital)).toString();
                        break;
                    case 7:
                        cName = new StringBuilder(ctx.getResources().getString(
                                R.string.Scene_ModulePage_Curtain)).append(
                                ctx.getResources().getString(
                                        R.string.twoDigital)).toString();
                        break;
                    case 8:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_BD);
                        break;
                    case 9:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_TV);
                        break;
                    case 10:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_FM);
                        break;
                    case 11:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Import);
                        break;
                    case 12:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        break;
                    case 13:
                        cName = ctx.getResources().getString(
                                R.string.previousPage_PlayKey);
                        break;
                    case 14:
                        cName = ctx.getResources().getString(
                                R.string.nextPage_PlayKey);
                        break;
                    case 15:
                        cName = ctx.getResources().getString(
                                R.string.back_PlayKey);
                        break;
                    case 16:
                        cName = ctx.getResources().getString(
                                R.string.forward_PlayKey);
                        break;
                    case 17:
                        cName = ctx.getResources().getString(
                                R.string.play_PlayKey);
                        break;
                    case 18:
                        cName = ctx.getResources().getString(
                                R.string.pause_PlayKey);
                        break;
                    case 19:
                        cName = ctx.getResources().getString(
                                R.string.stop_PlayKey);
                        break;
                    case 20:
                        cName = ctx.getResources().getString(
                                R.string.inout_PlayKey);
                        break;
                    case 21:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RadioOne);
                        break;
                    case 22:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RadioTwo);
                        break;
                    case 23:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RadioThree);
                        break;
                    case 24:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RadioFour);
                        break;
                    case 25:
                        cName = ctx.getResources().getString(R.string.setting);
                        break;
                    case 26:
                        cName = ctx.getResources().getString(R.string.backBt);
                        break;
                    case 27:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Voice);
                        break;
                    case 28:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Subtitles);
                        break;
                    case 29:
                        cName = ctx.getResources().getString(R.string.left_Key);
                        break;
                    case 30:
                        cName = ctx.getResources()
                                .getString(R.string.right_Key);
                        break;
                    case 31:
                        cName = ctx.getResources().getString(R.string.top_Key);
                        break;
                    case 32:
                        cName = ctx.getResources()
                                .getString(R.string.bottom_Key);
                        break;
                    case 33:
                        cName = ctx.getResources().getString(R.string.enterBt);
                        break;

                    case 34:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ThermalControl);
                        break;

                    case 35:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "-";
                        break;

                    case 36:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "+";
                        break;
                    case 37:
                        cName = ctx.getResources().getString(
                                R.string.mute_Volume_CommonlyUsed_Scene);
                        break;
                    default:
                        break;
                }
                break;
            case 17:// 音乐
                // The music page uses a shorter layout with no custom keys; key 22 is the last key
                // with a label.
                switch (iNo) {
                    case 1:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OffScene);
                        break;
                    case 2:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OnScene);
                        break;
                    case 3:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ZlightHue);
                        break;
                    case 4:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_MasterSwitch);
                        break;
                    case 5:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_SubSwitch);
                        break;
                    case 6:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Curtain);
                        break;
                    case 7:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Screen);
                        break;

                    case 8:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Import);
                        break;
                    case 9:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_CyclePlay);
                        break;
                    case 10:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RandomPlay);
                        break;
                    case 11:
                        cName = ctx.getResources().getString(
                                R.string.previousPage_PlayKey);
                        break;
                    case 12:
                        cName = ctx.getResources().getString(
                                R.string.nextPage_PlayKey);
                        break;
                    case 13:
                        cName = ctx.getResources().getString(
                                R.string.back_PlayKey);
                        break;
                    case 14:
                        cName = ctx.getResources().getString(
                                R.string.forward_PlayKey);
                        break;
                    case 15:
                        cName = ctx.getResources().getString(
                                R.string.play_PlayKey);
                        break;
                    case 16:
                        cName = ctx.getResources().getString(
                                R.string.pause_PlayKey);
                        break;
                    case 17:
                        cName = ctx.getResources().getString(
                                R.string.stop_PlayKey);
                        break;
                    case 18:
                        cName = ctx.getResources().getString(
                                R.string.inout_PlayKey);
                        break;

                    case 19:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ThermalControl);
                        break;

                    case 20:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "-";
                        break;

                    case 21:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "+";
                        break;
                    case 22:
                        cName = ctx.getResources().getString(
                                R.string.mute_Volume_CommonlyUsed_Scene);
                        break;
                    default:
                        break;
                }
                break;
            case 18:// 无线电
                // The radio page maps both keys 21 to 24 and keys 25 to 28 to the four radio
                // labels, so two key numbers share each label. Keys 29 to 34 are custom keys.
                switch (iNo) {
                    case 1:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OffScene);
                        break;
                    case 2:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_OnScene);
                        break;
                    case 3:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ZlightHue);
                        break;
                    case 4:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_MasterSwitch);
                        break;
                    case 5:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_SubSwitch);
                        break;
                    case 6:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Curtain);
                        break;
                    case 7:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Screen);
                        break;
                    case 8:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_AM);
                        break;
                    case 9:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_FM);
                        break;
                    case 10:
                        cName = ctx.getResources().getString(
                                R.string.previousPage_PlayKey);
                        break;
                    case 11:
                        cName = ctx.getResources().getString(
                                R.string.nextPage_PlayKey);
                        break;
                    case 12:
                        cName = ctx.getResources().getString(R.string.setting);
                        break;
                    case 13:
                        cName = ctx.getResources().getString(R.string.backBt);
                        break;
                    case 14:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Voice);
                        break;
                    case 15:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Subtitles);
                        break;
                    case 16:
                        cName = ctx.getResources().getString(R.string.left_Key);
                        break;
                    case 17:
                        cName = ctx.getResources()
                                .getString(R.string.right_Key);
                        break;
                    case 18:
                        cName = ctx.getResources().getString(R.string.top_Key);
                        break;
                    case 19:
                        cName = ctx.getResources()
                                .getString(R.string.bottom_Key);
                        break;
                    case 20:
                        cName = ctx.getResources().getString(R.string.enterBt);
                        break;
                    case 21:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RadioOne);
                        break;
                    case 22:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RadioTwo);
                        break;
                    case 23:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RadioThree);
                        break;
                    case 24:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RadioFour);
                        break;
                    case 25:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RadioOne);
                        break;
                    case 26:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RadioTwo);
                        break;
                    case 27:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RadioThree);
                        break;
                    case 28:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_RadioFour);
                        break;
                    case 29:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources()
                                .getString(R.string.oneDigital);
                        break;
                    case 30:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources()
                                .getString(R.string.twoDigital);
                        break;
                    case 31:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.threeDigital);
                        break;
                    case 32:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.fourDigital);
                        break;
                    case 33:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources().getString(
                                R.string.fiveDigital);
                        break;
                    case 34:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Custom);
                        cName = tmpName
                                + ctx.getResources()
                                .getString(R.string.sixDigital);
                        break;
                    case 35:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_ThermalControl);
                        break;

                    case 36:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "-";
                        break;

                    case 37:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "+";
                        break;
                    case 38:
                        cName = ctx.getResources().getString(
                                R.string.mute_Volume_CommonlyUsed_Scene);
                        break;
                    default:
                        break;
                }
                break;
            // 调感灯模块
            case 20:
                // Modules 19 and 20 are single-purpose light pages and ignore the key number.
                cName = ctx.getResources().getString(
                        R.string.zlight_CommonlyUsed_Scene);
                break;

            // 调色灯模块
            case 19:
                cName = ctx.getResources().getString(
                        R.string.zlighthue_CommonlyUsed_Scene);
                break;

            case 21:// 客房
                // The guest-room page gives keys 1 to 4 the same custom-scene label and keys 7 to
                // 12 the same custom button label, so the label alone cannot tell those keys
                // apart. Keys 21 to 24 join the custom label with a pair of directions.
                switch (iNo) {
                    case 1:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_CustomScene);
                        break;
                    case 2:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_CustomScene);
                        break;
                    case 3:
                        cName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_CustomScene);
                        break;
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
                        cName = ctx.getResources().getString(R.string.customBt);
                        break;
                    case 8:
                        cName = ctx.getResources().getString(R.string.customBt);
                        break;
                    case 9:
                        cName = ctx.getResources().getString(R.string.customBt);
                        break;
                    case 10:
                        cName = ctx.getResources().getString(R.string.customBt);
                        break;
                    case 11:
                        cName = ctx.getResources().getString(R.string.customBt);
                        break;
                    case 12:
                        cName = ctx.getResources().getString(R.string.customBt);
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
                    case 18:
                        cName = ctx.getResources().getString(R.string.backBt);
                        break;
                    case 19:
                        cName = ctx.getResources().getString(R.string.enterBt);
                        break;
                    case 20:
                        cName = ctx.getResources().getString(
                                R.string.mute_Volume_CommonlyUsed_Scene);
                        break;
                    case 21:
                        // Key 21 gives custom, then left, then top, joined with no separators;
                        // keys 22 to 24 swap in the other direction pairs.
                        cName = new StringBuilder(ctx.getResources().getString(
                                R.string.customBt)).append(
                                ctx.getResources().getString(R.string.left_Key))
                                .append(
                                        ctx.getResources().getString(
                                                R.string.top_Key)).toString();
                        break;
                    case 22:
                        cName = new StringBuilder(ctx.getResources().getString(
                                R.string.customBt)).append(
                                ctx.getResources().getString(R.string.left_Key))
                                .append(
                                        ctx.getResources().getString(
                                                R.string.bottom_Key))
                                .toString();
                        break;
                    case 23:
                        cName = new StringBuilder(ctx.getResources().getString(
                                R.string.customBt)).append(
                                ctx.getResources().getString(R.string.right_Key))
                                .append(
                                        ctx.getResources().getString(
                                                R.string.top_Key)).toString();
                        break;
                    case 24:
                        cName = new StringBuilder(ctx.getResources().getString(
                                R.string.customBt)).append(
                                ctx.getResources().getString(R.string.right_Key))
                                .append(
                                        ctx.getResources().getString(
                                                R.string.bottom_Key))
                                .toString();
                        break;
                    case 25:
                        cName = ctx.getResources().getString(R.string.okBt);
                        break;
                    case 26:
                        cName = ctx.getResources().getString(R.string.left_Key);
                        break;
                    case 27:
                        cName = ctx.getResources()
                                .getString(R.string.right_Key);
                        break;
                    case 28:
                        cName = ctx.getResources().getString(R.string.top_Key);
                        break;
                    case 29:
                        cName = ctx.getResources()
                                .getString(R.string.bottom_Key);
                        break;
                    case 30:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "-";
                        break;
                    case 31:
                        tmpName = ctx.getResources().getString(
                                R.string.Scene_ModulePage_Volume);
                        cName = tmpName + "+";
                        break;
                    default:
                        break;
                }
                break;

            case 6:// 歌曲选择
                // Module 6 shows the enter label for every key.
                cName = ctx.getResources().getString(R.string.enterBt);
                break;
            case 7:// 麦克风
                // Module 7 builds its down and up labels from the volume string, not from the
                // microphone string.
                switch (iNo) {
                    case 1:
                        tmpName = ctx.getResources().getString(
                                R.string.volume_CommonlyUsed_Scene);
                        cName = tmpName + "-";
                        break;
                    case 2:
                        tmpName = ctx.getResources().getString(
                                R.string.volume_CommonlyUsed_Scene);
                        cName = tmpName + "+";
                        break;
                    default:
                        break;
                }
                break;
            case 8:// 调音
                // Module 8 uses the same six tone labels that the KTV page uses on keys 30 to 35.
                switch (iNo) {
                    case 1:
                        cName = ctx.getResources().getString(
                                R.string.male_Tone);
                        break;
                    case 2:
                        cName = ctx.getResources().getString(
                                R.string.female_Tone);
                        break;
                    case 3:
                        cName = ctx.getResources().getString(R.string.up_Tone);
                        break;
                    case 4:
                        cName = ctx.getResources().getString(R.string.down_Tone);
                        break;
                    case 5:
                        cName = ctx.getResources().getString(
                                R.string.original_Tone);
                        break;
                    case 6:
                        cName = ctx.getResources().getString(
                                R.string.return_Tone);
                        break;
                    default:
                        break;
                }
                break;

            case 9:// 播放控制
                // Module 9 orders its play keys differently from the scene pages: 1 is back, 2 is
                // stop, 3 is forward, 4 is pause, 5 is play and 6 is in/out.
                switch (iNo) {
                    case 1:
                        cName = ctx.getResources().getString(
                                R.string.back_PlayKey);
                        break;
                    case 2:
                        cName = ctx.getResources().getString(
                                R.string.stop_PlayKey);
                        break;
                    case 3:
                        cName = ctx.getResources().getString(
                                R.string.forward_PlayKey);
                        break;
                    case 4:
                        cName = ctx.getResources().getString(
                                R.string.pause_PlayKey);
                        break;
                    case 5:
                        cName = ctx.getResources().getString(
                                R.string.play_PlayKey);
                        break;
                    case 6:
                        cName = ctx.getResources().getString(
                                R.string.inout_PlayKey);
                        break;
                    default:
                        break;
                }
                break;
            case 10:// 自定义
                // Module 10 ignores the key number and always shows the user-defined label.
                cName = ctx.getResources().getString(
                        R.string.UserDefined_CommonlyUsed_Scene);
                break;
            case 11:// 自定义遥控
                switch (iNo) {
                    case 1:
                        cName = ctx.getResources().getString(R.string.left_Key);
                        break;
                    case 2:
                        cName = ctx.getResources().getString(R.string.top_Key);
                        break;
                    case 3:
                        cName = ctx.getResources().getString(R.string.bottom_Key);
                        break;
                    case 4:
                        cName = ctx.getResources().getString(R.string.right_Key);
                        break;
                    case 5:
                        cName = ctx.getResources().getString(R.string.enterBt);
                        break;
                    default:
                        break;
                }
                break;
            // 窗帘
            case 4:
                cName = ctx.getResources().getString(
                        R.string.curtain_CommonlyUsed_Scene);
                break;
            // Module 3 falls through into module 2, so both share the channel key labels: 1 is
            // "-", 2 is "+", 3 adds back and 4 adds enter.
            case 3:// 频道
            case 2:
                switch (iNo) {
                    case 1:
                        tmpName = ctx.getResources().getString(
                                R.string.channel_CommonlyUsed_Scene);
                        cName = tmpName + "-";
                        break;
                    case 2:
                        tmpName = ctx.getResources().getString(
                                R.string.channel_CommonlyUsed_Scene);
                        cName = tmpName + "+";
                        break;
                    case 3:
                        tmpName = ctx.getResources().getString(
                                R.string.channel_CommonlyUsed_Scene);
                        cName = tmpName
                                + ctx.getResources().getString(R.string.backBt);
                        break;
                    case 4:
                        tmpName = ctx.getResources().getString(
                                R.string.channel_CommonlyUsed_Scene);
                        cName = tmpName
                                + ctx.getResources().getString(R.string.enterBt);
                        break;
                    default:
                        break;
                }
                break;
            case 1:// 音量
                // The volume label is read before the switch because keys 2 and 3 both need it;
                // key 1 uses the separate mute label instead.
                tmpName = ctx.getResources().getString(
                        R.string.volume_CommonlyUsed_Scene);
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
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return cName;
    }

    /**
     * 获取常用模块名称
     *
     * @param mModuleId 模块ID
     * @return cResult 模块名称
     **/
    public static String getModuleName(int mModuleId) {
        // Maps a module id to its page title. Ids 2 and 3 share the channel title, and ids outside
        // 1..21 give "".
        String cResult = "";// 返回常用模块名称
        switch (mModuleId) {
            case 1:
                cResult = ctx.getResources().getString(
                        R.string.volume_CommonlyUsed_Scene);
                break;
            case 2:
                cResult = ctx.getResources().getString(
                        R.string.channel_CommonlyUsed_Scene);
                break;
            case 3:
                cResult = ctx.getResources().getString(
                        R.string.channel_CommonlyUsed_Scene);
                break;
            case 4:
                cResult = ctx.getResources().getString(
                        R.string.curtain_CommonlyUsed_Scene);
                break;
            case 5:
                cResult = ctx.getResources().getString(R.string.temperature);
                break;
            case 6:
                cResult = ctx.getResources().getString(
                        R.string.songChoice_CommonlyUsed_Scene);
                break;
            case 7:
                cResult = ctx.getResources().getString(
                        R.string.microphone_CommonlyUsed_Scene);
                break;
            case 8:
                cResult = ctx.getResources().getString(
                        R.string.tone_CommonlyUsed_Scene);
                break;
            case 9:
                cResult = ctx.getResources().getString(
                        R.string.playControl_CommonlyUsed_Scene);
                break;
            case 10:
                cResult = ctx.getResources().getString(
                        R.string.UserDefined_CommonlyUsed_Scene);
                break;

            case 11:
                cResult = ctx.getResources().getString(
                        R.string.customRemote_CommonlyUsed_Scene);
                break;

            case 12:
                cResult = ctx.getResources().getString(
                        R.string.Scene_ModulePage_MovieModel);
                break;

            case 13:
                cResult = ctx.getResources().getString(
                        R.string.Scene_ModulePage_TvModel);
                break;
            case 14:
                cResult = ctx.getResources().getString(
                        R.string.Scene_ModulePage_KtvModel);
                break;
            case 15:
                cResult = ctx.getResources().getString(
                        R.string.Scene_ModulePage_MeetingModel);
                break;
            case 16:
                cResult = ctx.getResources().getString(
                        R.string.Scene_ModulePage_SleepModel);
                break;
            case 17:
                cResult = ctx.getResources().getString(
                        R.string.Scene_ModulePage_MusicModel);
                break;
            case 18:
                cResult = ctx.getResources().getString(
                        R.string.Scene_ModulePage_RedioModel);
                break;

            case 19:
                cResult = ctx.getResources().getString(
                        R.string.zlighthue_CommonlyUsed_Scene);
                break;
            case 20:
                cResult = ctx.getResources().getString(
                        R.string.zlight_CommonlyUsed_Scene);
                break;

            case 21:
                cResult = ctx.getResources().getString(
                        R.string.Scene_ModulePage_GuestRoom);
                break;
        }
        return cResult;
    }

    /**
     * 是否为联动设备
     *
     * @param iDeviceType 设备类型
     * @return bResult 是否 true 是
     **/
    public static boolean isLinkDevice(int iDeviceType) {
        // Returns true for the types 4, 5, 6, 16 to 20, 22 and 26 to 28; all other types give
        // false.
        boolean bResult = false; //返回是否是联动设备
        if (iDeviceType == ToolClass.byteConvertInt((byte) 4)// 电源设备
                || iDeviceType == ToolClass.byteConvertInt((byte) 5)// 温度器件
                || iDeviceType == ToolClass.byteConvertInt((byte) 6)// 动体器件
                || iDeviceType == ToolClass.byteConvertInt((byte) 16)// 紧急按钮
                || iDeviceType == ToolClass.byteConvertInt((byte) 17)// 门磁器件
                || iDeviceType == ToolClass.byteConvertInt((byte) 18)// 烟雾探测器
                || iDeviceType == ToolClass.byteConvertInt((byte) 19)// 燃气探测器
                || iDeviceType == ToolClass.byteConvertInt((byte) 20)// 声光报警器
                || iDeviceType == ToolClass.byteConvertInt((byte) 26)// 一氧化碳检测器
                || iDeviceType == ToolClass.byteConvertInt((byte) 27)// 噪音传感器
                || iDeviceType == ToolClass.byteConvertInt((byte) 28)// 振动传感器
                || iDeviceType == ToolClass.byteConvertInt((byte) 22)// 空气净化器
        ) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 判断是否属于组合设备
     *
     * @param iDeviceId 设备ID
     * @return bResult true 是组合设备
     **/
    public static boolean isCombinationDevice(int iDeviceId) {
        // Takes a device id, not a type. The type is found through getDeviceType, so an unknown id
        // gives type 0 and the answer false.
        boolean bResult = false;
        int iType = ToolClass.getDeviceType(iDeviceId);

        if (iType == ToolClass.byteConvertInt((byte) 6) // 动提感应器
                || iType == ToolClass.byteConvertInt((byte) 2)// 继电器
                || iType == ToolClass.byteConvertInt((byte) 16)// 紧急按钮
                || iType == ToolClass.byteConvertInt((byte) 17)// 门磁器件
                || iType == ToolClass.byteConvertInt((byte) 18)// 烟雾探测器
                || iType == ToolClass.byteConvertInt((byte) 19)// 燃气探测器
                || iType == ToolClass.byteConvertInt((byte) 20)// 声音报警感应器
                || iType == ToolClass.byteConvertInt((byte) 26)// 一氧化碳检测器
                || iType == ToolClass.byteConvertInt((byte) 27)// 噪音传感器
                || iType == ToolClass.byteConvertInt((byte) 28)// 振动传感器
                || iType == ToolClass.byteConvertInt((byte) 8) // 中央空调模块
                || iType == ToolClass.byteConvertInt((byte) 5)// 室内温度计
                || iType == ToolClass.byteConvertInt((byte) 4)// 电源模块
                || iType == ToolClass.byteConvertInt((byte) 29)// RFID刷卡模块
                || iType == ToolClass.byteConvertInt((byte) 22)// 空气净化器
                ) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 判断是否属于组合设备
     *
     * @param iDeviceId 设备ID
     * @return bResult true 是组合设备
     **/
    public static boolean isCombinationDeviceWhere(int iDeviceId) {
        // Checks a smaller set than isCombinationDevice: only types 5, 4 and 22 give true. It also
        // looks up the type from a device id.
        boolean bResult = false;
        int iType = ToolClass.getDeviceType(iDeviceId);
        if (iType == ToolClass.byteConvertInt((byte) 5) // 室内温度计
                || iType == ToolClass.byteConvertInt((byte) 4)// 强点器件
                || iType == ToolClass.byteConvertInt((byte) 22) // 空气净化器

                ) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 是否属于安防设备
     *
     * @param iDeviceType 设备类型
     * @return bResult true 是
     **/
    public static boolean isSecurityDevice(int iDeviceType) {
        // The nine security types here are the same list isSecurityGroup uses, without its extra
        // code 243.
        boolean bResult = false;
        if (iDeviceType == ToolClass.byteConvertInt((byte) 6) // 动提感应器
                || iDeviceType == ToolClass.byteConvertInt((byte) 16)// 紧急按钮
                || iDeviceType == ToolClass.byteConvertInt((byte) 17)// 门磁器件
                || iDeviceType == ToolClass.byteConvertInt((byte) 18)// 烟雾探测器
                || iDeviceType == ToolClass.byteConvertInt((byte) 19)// 燃气探测器
                || iDeviceType == ToolClass.byteConvertInt((byte) 20)// 声音报警感应器
                || iDeviceType == ToolClass.byteConvertInt((byte) 26)// 一氧化碳检测器
                || iDeviceType == ToolClass.byteConvertInt((byte) 27)// 噪音传感器
                || iDeviceType == ToolClass.byteConvertInt((byte) 28)// 振动传感器
                ) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 是否属于安防设备
     *
     * @param iDeviceType 设备类型
     * @return bResult true 是
     **/
    public static boolean isNormalSecurityDevice(int iDeviceType) {
        // Covers the five security types 6, 17, 20, 27 and 28. The selection rules and
        // getDeviceOrGroupState use it to decide which security devices may be chosen.
        boolean bResult = false;
        if (iDeviceType == ToolClass.byteConvertInt((byte) 6) // 动提感应器
                || iDeviceType == ToolClass.byteConvertInt((byte) 17)// 门磁器件
                || iDeviceType == ToolClass.byteConvertInt((byte) 20)// 声音报警感应器
                || iDeviceType == ToolClass.byteConvertInt((byte) 27)// 噪音传感器
                || iDeviceType == ToolClass.byteConvertInt((byte) 28)// 振动传感器
                ) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 是否属于常用设备
     *
     * @param iDeviceType 设备类型
     * @return bResult true 是
     **/
    public static boolean isCommonlyDevice(int iDeviceType) {
        // Returns true for relay, infrared and power types and for the five security types 6, 17,
        // 20, 27 and 28.
        boolean bResult = false;
        if (iDeviceType == ToolClass.byteConvertInt((byte) 2) // 继电器设备
                || iDeviceType == ToolClass.byteConvertInt((byte) 3) // 红外设备
                || iDeviceType == ToolClass.byteConvertInt((byte) 4) // 电源设备
                || iDeviceType == ToolClass.byteConvertInt((byte) 6)// 动体感应器
                || iDeviceType == ToolClass.byteConvertInt((byte) 20)// 声音报警感应器
                || iDeviceType == ToolClass.byteConvertInt((byte) 17)// 门磁
                || iDeviceType == ToolClass.byteConvertInt((byte) 27)// 噪音传感器
                || iDeviceType == ToolClass.byteConvertInt((byte) 28)// 振动传感器
                ) {
            bResult = true;
        }

        return bResult;
    }


    /**
     * 是否属于场景布防设备设备
     *
     * @param iDeviceType 设备类型
     * @return bResult true 是
     **/
    public static boolean isSceneDevice(int iDeviceType) {
        // Returns true for 14 listed types. It includes the light, air, AV, card-reader and
        // air-purifier types but leaves out the smoke, gas, emergency-button and carbon-monoxide
        // types.
        boolean bResult = false;
        if (iDeviceType == ToolClass.byteConvertInt((byte) 2) // 继电器设备
                || iDeviceType == ToolClass.byteConvertInt((byte) 11) // 调感灯
                || iDeviceType == ToolClass.byteConvertInt((byte) 12) // 调色灯
                || iDeviceType == ToolClass.byteConvertInt((byte) 3) // 红外设备
                || iDeviceType == ToolClass.byteConvertInt((byte) 7) // 指纹配置
                || iDeviceType == ToolClass.byteConvertInt((byte) 8) // 中央空调
                || iDeviceType == ToolClass.byteConvertInt((byte) 4) // 电源设备
                || iDeviceType == ToolClass.byteConvertInt((byte) 6)// 动体感应器
                || iDeviceType == ToolClass.byteConvertInt((byte) 17)// 门磁
                || iDeviceType == ToolClass.byteConvertInt((byte) 27)// 噪音传感器
                || iDeviceType == ToolClass.byteConvertInt((byte) 28)// 振动传感器
                || iDeviceType == ToolClass.byteConvertInt((byte) 21)// AV设备
                || iDeviceType == ToolClass.byteConvertInt((byte) 22)// 空气净化器
                || iDeviceType == ToolClass.byteConvertInt((byte) 29)// 刷卡器
                ) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 判断是否是常用模块页面
     *
     * @param iModuleId 常用模块ID
     * @return bResult false 模块页面 ， true 场景页面
     **/
    public static boolean isModulePage(int iModuleId) {
        // Returns true for the scene-page module ids 12 to 18 and 21, the same ids whose keys
        // getModuleElementName lays out one by one.
        boolean bResult = false; // 模块页面
        if (iModuleId == 14 || iModuleId == 13 || iModuleId == 12
                || iModuleId == 15 || iModuleId == 16 || iModuleId == 17
                || iModuleId == 18 || iModuleId == 21) {
            bResult = true;
        }
        return bResult;
    }

    /**
     * 判断app是否在后台运行
     *
     * @return mResult false 前台 ， true 后台
     **/
    public static boolean isBackground(Context context) {
        // Finds this app's processes by comparing the process name with the package name. Only the
        // exact IMPORTANCE_BACKGROUND level counts as background; every other importance level
        // counts as foreground. Once any matching process sets the result to true, it is never set
        // back to false.
        boolean mResult = false; // 前台
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    mResult = true;
                }
            }
        }
        return mResult;
    }

    /**
     * 是否属于包含布防配置的模块设备
     *
     * @param iDeviceType 设备类型
     * @return bResult true 是
     **/
    public static boolean isSecurityModuleDevice(int iDeviceType) {
        // Only relay type 2 and central air type 8 give true.
        boolean bResult = false;
        if (iDeviceType == ToolClass.byteConvertInt((byte) 2) // 继电器
                || iDeviceType == ToolClass.byteConvertInt((byte) 8) // 中央空调
                ) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 是否包含WRKEY的设备
     *
     * @param iDeviceType 设备类型
     * @return bResult true 是
     **/
    public static boolean isWrkeyDevice(int iDeviceType) {
        // Relays, the two light types 11 and 12, and central air type 8 give true.
        boolean bResult = false;
        if (iDeviceType == ToolClass.byteConvertInt((byte) 2) // 继电器
                || iDeviceType == ToolClass.byteConvertInt((byte) 11) // 调感灯
                || iDeviceType == ToolClass.byteConvertInt((byte) 12) // 调色灯
                || iDeviceType == ToolClass.byteConvertInt((byte) 8) // 中央空调
                ) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 是否是遥控主设备
     *
     * @param iDeviceType 设备类型
     * @return bResult true 是
     **/
    public static boolean isTeleinstructionMasterDevice(int iDeviceType) {
        // Returns true for the ten listed types, including the remote-control module type 9 and
        // type 22.
        boolean bResult = false;
        if (iDeviceType == ToolClass.byteConvertInt((byte) 2) // 继电器
                || iDeviceType == ToolClass.byteConvertInt((byte) 9) // 无线遥控模块
                || iDeviceType == ToolClass.byteConvertInt((byte) 6) // 动体感应器

                || iDeviceType == ToolClass.byteConvertInt((byte) 17) // 门磁
                || iDeviceType == ToolClass.byteConvertInt((byte) 18) // 烟感
                || iDeviceType == ToolClass.byteConvertInt((byte) 19) // 燃气探测器
                || iDeviceType == ToolClass.byteConvertInt((byte) 26) // 一氧化碳检测器
                || iDeviceType == ToolClass.byteConvertInt((byte) 27) // 噪音传感器
                || iDeviceType == ToolClass.byteConvertInt((byte) 28) // 振动传感器
                || iDeviceType == ToolClass.byteConvertInt((byte) 22)
                ) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 是否是遥控附设备
     *
     * @param iDeviceType 设备类型
     * @return bResult true 是
     **/
    public static boolean isTeleinstructionSubDevice(int iDeviceType) {
        // Returns true for the nine listed types. Relay type 2 is in both this list and
        // isTeleinstructionMasterDevice.
        boolean bResult = false;

        if (iDeviceType == ToolClass.byteConvertInt((byte) 2) // 继电器
                || iDeviceType == ToolClass.byteConvertInt((byte) 8) // 中央空调
                || iDeviceType == ToolClass.byteConvertInt((byte) 4) // 电源模块
                || iDeviceType == ToolClass.byteConvertInt((byte) 11) // 调感灯
                || iDeviceType == ToolClass.byteConvertInt((byte) 12) // 调色灯
                || iDeviceType == ToolClass.byteConvertInt((byte) 7) // 指纹门锁
                || iDeviceType == ToolClass.byteConvertInt((byte) 21) // AV转发
                || iDeviceType == ToolClass.byteConvertInt((byte) 20) // 声音报警感应器
                || iDeviceType == ToolClass.byteConvertInt((byte) 3) // 红外发射
                ) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 获得设备是否显示布防菜单
     *
     * @param mDeviceType 设备类型
     * @return mResult true 是
     **/
    public static boolean isDeviceMenuSet(int mDeviceType) {
        // 24, 25 and 20 are written as bare ints, which equal their byteConvertInt forms, so they
        // compare the same way as the other entries.
        boolean mResult = false;

        if (mDeviceType == ToolClass.byteConvertInt((byte) 3) // 红外转发
                || mDeviceType == ToolClass.byteConvertInt((byte) 9) // 无线遥控
                || mDeviceType == ToolClass.byteConvertInt((byte) 4) // 电源模块
                || mDeviceType == ToolClass.byteConvertInt((byte) 2) // 继电器模块
                || mDeviceType == ToolClass.byteConvertInt((byte) 7) // 指纹门禁
                || mDeviceType == ToolClass.byteConvertInt((byte) 10) // 室内主机
                || mDeviceType == ToolClass.byteConvertInt((byte) 23) // 血压计
                || mDeviceType == 24 || mDeviceType == 25
                || mDeviceType == 20 //声音报警感应器
                ) {
            mResult = true;
        }

        return mResult;

    }

    /**
     * 获得设备是否属于健康类设备
     *
     * @param iDeviceType 设备类型
     * @return bResult true 是
     **/
    public static boolean isHealthDevice(int iDeviceType) {
        // Types 23, 24 and 25 count as health devices.
        boolean bResult = false;
        if (iDeviceType == ToolClass.byteConvertInt((byte) 23) || iDeviceType == 24 || iDeviceType == 25) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 是否属于布防模块设备
     *
     * @param mModuleId  模块值
     * @param mKeySerial 点位
     * @return bResult true 是
     **/
    public static boolean isShowSceneItem(int mModuleId, int mKeySerial) {
        // Tells whether a key on a module page is a scene-level entry: keys 1 and 2 on every scene
        // page, plus each page's custom-key range. Module 10 accepts every key, and any module not
        // listed gives false.
        boolean bResult = false;
        switch (mModuleId) {
            case 10:
                // 常用模块首页
                bResult = true;
                break;
            case 12:
                // 电影
                if (mKeySerial == 1 || mKeySerial == 2 || mKeySerial == 30
                        || mKeySerial == 31 || mKeySerial == 32
                        || mKeySerial == 33 || mKeySerial == 34
                        || mKeySerial == 35) {
                    bResult = true;

                }
                break;
            case 13:
                // 电视
                if (mKeySerial == 1 || mKeySerial == 2 || mKeySerial == 30
                        || mKeySerial == 31 || mKeySerial == 32
                        || mKeySerial == 33 || mKeySerial == 34
                        || mKeySerial == 35) {
                    bResult = true;

                }
                break;
            case 14:
                // KTV
                if (mKeySerial == 1 || mKeySerial == 2) {
                    bResult = true;

                }
                break;
            case 15:
                // 会议
                if (mKeySerial == 1 || mKeySerial == 2 || mKeySerial == 37
                        || mKeySerial == 38 || mKeySerial == 39
                        || mKeySerial == 40 || mKeySerial == 41
                        || mKeySerial == 42) {
                    bResult = true;

                }
                break;
            case 16:
                // 休息
                if (mKeySerial == 1 || mKeySerial == 2 || mKeySerial == 21
                        || mKeySerial == 22 || mKeySerial == 23
                        || mKeySerial == 24) {
                    bResult = true;

                }
                break;
            case 17:
                // 音乐
                if (mKeySerial == 1 || mKeySerial == 2) {
                    bResult = true;

                }
                break;
            case 18:
                // 无线电
                if (mKeySerial == 1 || mKeySerial == 2 || mKeySerial == 29
                        || mKeySerial == 30 || mKeySerial == 31
                        || mKeySerial == 32 || mKeySerial == 33
                        || mKeySerial == 34) {
                    bResult = true;

                }
                break;

            case 21:
                // 客房
                if (mKeySerial == 1 || mKeySerial == 2 || mKeySerial == 3 || mKeySerial == 4 || mKeySerial == 7 || mKeySerial == 8 || mKeySerial == 9 || mKeySerial == 10 || mKeySerial == 11 || mKeySerial == 12) {
                    bResult = true;

                }
                break;

            default:
                break;
        }
        return bResult;

    }

    /**
     * 是否属于群组布防模块设备
     *
     * @param mModuleId  模块值
     * @param mKeySerial 点位
     * @return bResult true 是
     **/
    public static boolean isShowGourpItem(int mModuleId, int mKeySerial) {
        // Tells whether a key can be bound to a device group. Modules 4, 10, 19 and 20 accept
        // every key. Scene pages accept the light and air keys 3 to 7 plus their custom range, and
        // the guest room accepts keys 5 to 13.
        boolean bResult = false;

        switch (mModuleId) {
            // 窗帘模块
            case 4:
                bResult = true;
                break;
            // 常用模块首页
            case 10:
                bResult = true;
                break;
            // 电影
            case 12:

                // 设备点位位置
                if ((mKeySerial >= 3 && mKeySerial <= 7)
                        || (mKeySerial >= 30 && mKeySerial <= 35)) {
                    bResult = true;
                }
                break;
            // 电视
            case 13:

                // 设备点位位置
                if ((mKeySerial >= 3 && mKeySerial <= 7)
                        || (mKeySerial >= 30 && mKeySerial <= 35)) {
                    bResult = true;
                }
                break;
            // KTV
            case 14:

                // 设备点位位置
                if (mKeySerial >= 3 && mKeySerial <= 7) {
                    bResult = true;
                }
                break;
            // 会议
            case 15:

                // 设备点位位置
                if ((mKeySerial >= 3 && mKeySerial <= 7)
                        || (mKeySerial >= 37 && mKeySerial <= 42)) {
                    bResult = true;
                }
                break;
            // 休息
            case 16:

                // 设备点位位置
                if ((mKeySerial >= 3 && mKeySerial <= 7)
                        || (mKeySerial >= 21 && mKeySerial <= 24)) {
                    bResult = true;
                }
                break;
            // 音乐
            case 17:

                // 设备点位位置
                if (mKeySerial >= 3 && mKeySerial <= 7) {
                    bResult = true;
                }
                break;
            // 无线电
            case 18:

                // 设备点位位置
                if ((mKeySerial >= 3 && mKeySerial <= 7)
                        || (mKeySerial >= 29 && mKeySerial <= 34)) {
                    bResult = true;
                }
                break;
            // 常用模块调色灯
            case 19:
                bResult = true;
                break;
            // 常用模块调感灯
            case 20:
                bResult = true;
                break;
            // 客房
            case 21:

                // 设备点位位置
                if ((mKeySerial >= 5 && mKeySerial <= 13)) {
                    bResult = true;
                }
                break;
            default:
                break;
        }
        return bResult;

    }

    /**
     * 是否属于布防配置模块显示设备
     *
     * @param mModuleId  模块值
     * @param mKeySerial 点位
     * @return bResult true 是
     **/
    public static boolean isShowDeviceItem(int mModuleId, int mKeySerial) {
        // Scene pages show devices only for keys 3 and up, or 5 and up on the guest room. Every
        // other module id, including 0 and negative ids, gives true through the default branch.
        boolean bResult = false;

        switch (mModuleId) {
            case 12:
                // 电影
                if (mKeySerial >= 3) {
                    bResult = true;
                }
                break;
            case 13:
                // 电视
                if (mKeySerial >= 3) {
                    bResult = true;

                }
                break;
            case 14:
                // KTV
                if (mKeySerial >= 3) {
                    bResult = true;

                }
                break;
            case 15:
                // 会议
                if (mKeySerial >= 3) {
                    bResult = true;

                }
                break;
            case 16:
                // 休息
                if (mKeySerial >= 3) {
                    bResult = true;

                }
                break;
            case 17:
                // 音乐
                if (mKeySerial >= 3) {
                    bResult = true;

                }
                break;
            case 18:
                // 无线电
                if (mKeySerial >= 3) {
                    bResult = true;

                }
                break;

            case 21:
                //客房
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
     * 根据常用模块类型获，取需要的设备类型
     *
     * @param mModuleId  模块值
     * @param mKeySerial 点位
     * @param mType      设备类型
     * @return bResult true 是
     **/
    public static boolean isModuleSelectDeviceType(int mModuleId,
                                                   int mKeySerial, int mType) {
        // Tells whether a device of type mType may be bound to key mKeySerial on module mModuleId.
        // Within a module the first branch that matches wins. For example, module 12 key 3 accepts
        // type 12 but not 11, and module 12 key 31 accepts type 6 through isNormalSecurityDevice.
        boolean bResult = false;
        switch (mModuleId) {
            case 1:
                // 音量
                if (mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;
                }
                break;
            case 2:
                // 频道
                if (mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;
                }
                break;
            case 3:
                // 频道
                if (mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;
                }
                break;

            case 4:
                // 窗帘
                if (mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;
                }
                break;

            case 5:
                // 所有
                if (mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;
                }
                break;

            case 6:
                // 所有
                if (mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;
                }
                break;
            case 7:
                // 所有
                if (mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;
                }
                break;

            case 8:
                // 所有
                if (mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;
                }
                break;

            case 9:
                // 所有
                if (mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;
                }
                break;

            case 10:
                // 常用模块首页
                if (mType == ToolClass.byteConvertInt((byte) 2)
                        || mType == ToolClass.byteConvertInt((byte) 3)
                        || mType == ToolClass.byteConvertInt((byte) 4)
                        || mType == ToolClass.byteConvertInt((byte) 7)
                        || mType == ToolClass.byteConvertInt((byte) 11)
                        || mType == ToolClass.byteConvertInt((byte) 12)
                        || mType == ToolClass.byteConvertInt((byte) 8)
                        || isNormalSecurityDevice(mType)) {
                    bResult = true;
                }
                break;

            case 11:
                // 自定义模块
                if (mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;
                }
                break;

            case 12:
                // 电影

                if (mKeySerial == 3
                        && mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;

                } else if ((mKeySerial == 4 || mKeySerial == 5)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {

                    bResult = true;

                } else if (mKeySerial >= 8
                        && mType == ToolClass.byteConvertInt((byte) 3)) {

                    bResult = true;

                } else if (mKeySerial >= 30 && mKeySerial <= 35) {
                    if (mType == ToolClass.byteConvertInt((byte) 2)
                            || mType == ToolClass.byteConvertInt((byte) 3)
                            || mType == ToolClass.byteConvertInt((byte) 4)
                            || mType == ToolClass.byteConvertInt((byte) 7)
                            || mType == ToolClass.byteConvertInt((byte) 11)
                            || mType == ToolClass.byteConvertInt((byte) 12)
                            || mType == ToolClass.byteConvertInt((byte) 8)
                            || isNormalSecurityDevice(mType)) {
                        bResult = true;
                    }
                }
                break;

            case 13:
                // 电视

                if (mKeySerial == 3
                        && mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;

                } else if ((mKeySerial == 4 || mKeySerial == 5)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;

                } else if (mKeySerial >= 8
                        && mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;

                } else if (mKeySerial >= 30 && mKeySerial <= 35) {
                    if (mType == ToolClass.byteConvertInt((byte) 2)
                            || mType == ToolClass.byteConvertInt((byte) 3)
                            || mType == ToolClass.byteConvertInt((byte) 4)
                            || mType == ToolClass.byteConvertInt((byte) 7)
                            || mType == ToolClass.byteConvertInt((byte) 11)
                            || mType == ToolClass.byteConvertInt((byte) 12)
                            || mType == ToolClass.byteConvertInt((byte) 8)
                            || isNormalSecurityDevice(mType)) {
                        bResult = true;
                    }
                }
                break;

            case 14:
                // KTV
                if (mKeySerial == 3
                        && mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;

                } else if ((mKeySerial == 4 || mKeySerial == 5)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;

                } else if (mKeySerial >= 8
                        && mType == ToolClass.byteConvertInt((byte) 3)) {

                    bResult = true;

                } else if (mKeySerial == 42
                        && mType == ToolClass.byteConvertInt((byte) 4)) {

                    bResult = true;

                }
                break;

            case 15:
                // 会议
                if ((mKeySerial == 3 || mKeySerial == 4)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 5 || mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;

                } else if (mKeySerial >= 8
                        && mType == ToolClass.byteConvertInt((byte) 3)) {

                    bResult = true;

                } else if (mKeySerial == 36 && mType == ToolClass.byteConvertInt((byte) 4)) {

                    bResult = true;

                } else if (mKeySerial >= 37 && mKeySerial <= 42) {
                    if (mType == ToolClass.byteConvertInt((byte) 2)
                            || mType == ToolClass.byteConvertInt((byte) 3)
                            || mType == ToolClass.byteConvertInt((byte) 4)
                            || mType == ToolClass.byteConvertInt((byte) 7)
                            || mType == ToolClass.byteConvertInt((byte) 11)
                            || mType == ToolClass.byteConvertInt((byte) 12)
                            || mType == ToolClass.byteConvertInt((byte) 8)
                            || isNormalSecurityDevice(mType)) {
                        bResult = true;
                    }
                }
                break;

            case 16:
                // 休息
                if (mKeySerial == 3
                        && mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;

                } else if ((mKeySerial == 4 || mKeySerial == 5)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;

                } else if (mKeySerial >= 8
                        && mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;
                } else if (mKeySerial >= 21 && mKeySerial <= 24) {
                    if (mType == ToolClass.byteConvertInt((byte) 2)
                            || mType == ToolClass.byteConvertInt((byte) 3)
                            || mType == ToolClass.byteConvertInt((byte) 4)
                            || mType == ToolClass.byteConvertInt((byte) 7)
                            || mType == ToolClass.byteConvertInt((byte) 11)
                            || mType == ToolClass.byteConvertInt((byte) 12)
                            || mType == ToolClass.byteConvertInt((byte) 8)
                            || isNormalSecurityDevice(mType)) {
                        bResult = true;
                    }
                }
                break;

            case 17:
                // The music page has no custom range, so only the light, air and infrared rules
                // apply.
                if (mKeySerial == 3
                        && mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;

                } else if ((mKeySerial == 4 || mKeySerial == 5)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;

                } else if (mKeySerial >= 8
                        && mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;
                }
                break;

            case 18:
                // 无线电
                if (mKeySerial == 3
                        && mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;

                } else if ((mKeySerial == 4 || mKeySerial == 5)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;

                } else if (mKeySerial >= 8
                        && mType == ToolClass.byteConvertInt((byte) 3)) {
                    bResult = true;
                } else if (mKeySerial >= 29 && mKeySerial <= 34) {
                    if (mType == ToolClass.byteConvertInt((byte) 2)
                            || mType == ToolClass.byteConvertInt((byte) 3)
                            || mType == ToolClass.byteConvertInt((byte) 4)
                            || mType == ToolClass.byteConvertInt((byte) 7)
                            || mType == ToolClass.byteConvertInt((byte) 11)
                            || mType == ToolClass.byteConvertInt((byte) 12)
                            || mType == ToolClass.byteConvertInt((byte) 8)
                            || isNormalSecurityDevice(mType)) {
                        bResult = true;
                    }
                }
                break;
            case 19:
                // Modules 19 and 20 accept only their own light type, 12 or 11.
                if (mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;
                }
                break;
            case 20:
                if (mType == ToolClass.byteConvertInt((byte) 11)) {
                    bResult = true;
                }
                break;
            case 21:
                //客房
                if ((mKeySerial == 5 || mKeySerial == 6) && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial >= 7 && mKeySerial <= 12)) {
                    if (mType == ToolClass.byteConvertInt((byte) 2)
                            || mType == ToolClass.byteConvertInt((byte) 3)
                            || mType == ToolClass.byteConvertInt((byte) 4)
                            || mType == ToolClass.byteConvertInt((byte) 7)
                            || mType == ToolClass.byteConvertInt((byte) 11)
                            || mType == ToolClass.byteConvertInt((byte) 12)
                            || mType == ToolClass.byteConvertInt((byte) 8)
                            || isNormalSecurityDevice(mType)) {
                        bResult = true;
                    }
                } else if (mKeySerial == 13 && mType == ToolClass.byteConvertInt((byte) 8)) {
                    //中央空调
                    bResult = true;
                } else if (mKeySerial >= 7 && mKeySerial <= 12 && mType == ToolClass.byteConvertInt((byte) 3)) {
                    //遥控
                    bResult = true;
                } else if (mKeySerial >= 14 && mKeySerial <= 31 && mType == ToolClass.byteConvertInt((byte) 3)) {
                    //遥控
                    bResult = true;
                }

                break;

            default:
                break;
        }
        return bResult;

    }

    /**
     * 是否属于群组的模块
     *
     * @param mModuleId  模块值
     * @param mKeySerial 点位
     * @param mType      设备类型
     * @return bResult true 是
     **/
    public static boolean isModuleSelectGroupType(int mModuleId,
                                                  int mKeySerial, int mType) {
        // Uses the same key layout as isModuleSelectDeviceType but for groups. Infrared, power and
        // type 7 are not accepted, and isSecurityGroup replaces isNormalSecurityDevice, so code
        // 243 is accepted on custom keys. Modules 1 to 3, 5 to 9 and 11 always give false.
        boolean bResult = false;
        switch (mModuleId) {
            case 4:
                // 窗帘
                if (mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;
                }
                break;
            case 10:
                // 常用模块首页
                if (mType == ToolClass.byteConvertInt((byte) 2)
                        || mType == ToolClass.byteConvertInt((byte) 11)
                        || mType == ToolClass.byteConvertInt((byte) 12)
                        || mType == ToolClass.byteConvertInt((byte) 8)
                        || isSecurityGroup(mType)) {
                    bResult = true;
                }
                break;

            case 12:
                // 电影

                if (mKeySerial == 3
                        && mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;

                } else if ((mKeySerial == 4 || mKeySerial == 5)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {

                    bResult = true;

                } else if (mKeySerial >= 30 && mKeySerial <= 35) {
                    // The bare "mType == 8" equals the byteConvertInt((byte) 8) check used
                    // elsewhere.
                    if ((mType == ToolClass.byteConvertInt((byte) 2)
                            || mType == ToolClass.byteConvertInt((byte) 11)
                            || mType == ToolClass.byteConvertInt((byte) 12) || mType == 8)
                            || isSecurityGroup(mType)) {
                        bResult = true;
                    }
                }
                break;

            case 13:
                // 电视

                if (mKeySerial == 3
                        && mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;

                } else if ((mKeySerial == 4 || mKeySerial == 5)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;

                } else if (mKeySerial >= 30 && mKeySerial <= 35) {
                    if ((mType == ToolClass.byteConvertInt((byte) 2)
                            || mType == ToolClass.byteConvertInt((byte) 11)
                            || mType == ToolClass.byteConvertInt((byte) 12) || mType == 8)
                            || isSecurityGroup(mType)) {
                        bResult = true;
                    }
                }
                break;

            case 14:
                // KTV
                if (mKeySerial == 3
                        && mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;

                } else if ((mKeySerial == 4 || mKeySerial == 5)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;

                }
                break;

            case 15:
                // 会议
                if ((mKeySerial == 3 || mKeySerial == 4)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 5 || mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;

                } else if (mKeySerial >= 37 && mKeySerial <= 42) {
                    if ((mType == ToolClass.byteConvertInt((byte) 2)
                            || mType == ToolClass.byteConvertInt((byte) 11)
                            || mType == ToolClass.byteConvertInt((byte) 12) || mType == 8)
                            || isSecurityGroup(mType)) {
                        bResult = true;
                    }
                }
                break;

            case 16:
                // 休息
                if (mKeySerial == 3
                        && mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;

                } else if ((mKeySerial == 4 || mKeySerial == 5)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;
                } else if (mKeySerial >= 21 && mKeySerial <= 24) {
                    if ((mType == ToolClass.byteConvertInt((byte) 2)
                            || mType == ToolClass.byteConvertInt((byte) 11)
                            || mType == ToolClass.byteConvertInt((byte) 12) || mType == 8)
                            || isSecurityGroup(mType)) {
                        bResult = true;
                    }
                }
                break;

            case 17:
                if (mKeySerial == 3
                        && mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;

                } else if ((mKeySerial == 4 || mKeySerial == 5)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;

                }
                break;

            case 18:
                // 无线电
                if (mKeySerial == 3
                        && mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;

                } else if ((mKeySerial == 4 || mKeySerial == 5)
                        && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial == 6 || mKeySerial == 7)
                        && mType == ToolClass.byteConvertInt((byte) 8)) {
                    bResult = true;

                } else if (mKeySerial >= 29 && mKeySerial <= 34) {
                    if ((mType == ToolClass.byteConvertInt((byte) 2)
                            || mType == ToolClass.byteConvertInt((byte) 11)
                            || mType == ToolClass.byteConvertInt((byte) 12) || mType == 8)
                            || isSecurityGroup(mType)) {
                        bResult = true;
                    }
                }
                break;
            case 19:
                if (mType == ToolClass.byteConvertInt((byte) 12)) {
                    bResult = true;
                }
                break;
            case 20:
                if (mType == ToolClass.byteConvertInt((byte) 11)) {
                    bResult = true;
                }
                break;
            case 21:
                //客房
                if ((mKeySerial == 5 || mKeySerial == 6) && (mType == ToolClass.byteConvertInt((byte) 11) || mType == ToolClass
                        .byteConvertInt((byte) 2))) {
                    bResult = true;

                } else if ((mKeySerial >= 7 && mKeySerial <= 12)) {
                    if ((mType == ToolClass.byteConvertInt((byte) 2)
                            || mType == ToolClass.byteConvertInt((byte) 11)
                            || mType == ToolClass.byteConvertInt((byte) 12) || mType == ToolClass
                            .byteConvertInt((byte) 8))
                            || isSecurityGroup(mType)) {
                        bResult = true;
                    }
                } else if (mKeySerial == 13 && mType == ToolClass.byteConvertInt((byte) 8)) {
                    //中央空调
                    bResult = true;
                }
                break;
            default:
                break;
        }
        return bResult;

    }

    /**
     * 是否属于安防群组
     *
     * @param mData 模块值
     * @return bResult true 是
     **/
    public static boolean isSecurityGroup(int mData) {
        // Accepts the nine security types of isSecurityDevice plus (byte) -13, which
        // byteConvertInt turns into 243, because the mask keeps only the low 8 bits.
        boolean bResult = false;
        if (mData == ToolClass.byteConvertInt((byte) 6) // 动提感应器
                || mData == ToolClass.byteConvertInt((byte) 16)// 紧急按钮
                || mData == ToolClass.byteConvertInt((byte) 17)// 门磁器件
                || mData == ToolClass.byteConvertInt((byte) 18)// 烟雾探测器
                || mData == ToolClass.byteConvertInt((byte) 19)// 燃气探测器
                || mData == ToolClass.byteConvertInt((byte) 20)// 声音报警感应器
                || mData == ToolClass.byteConvertInt((byte) 26)// 一氧化碳检测器
                || mData == ToolClass.byteConvertInt((byte) 27)// 噪音传感器
                || mData == ToolClass.byteConvertInt((byte) 28)// 振动传感器
                || mData == ToolClass.byteConvertInt((byte) -13)

                ) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 是否属于特殊的节点设备
     *
     * @param mData 模块值
     * @return bResult true 是
     **/
    public static boolean isSpecialNodesDevice(int mData) {
        // Infrared type 3, type 29 and remote-control type 9 give true.
        boolean bResult = false;
        if (mData == ToolClass.byteConvertInt((byte) 3) // 红外
                || mData == ToolClass.byteConvertInt((byte) 29) // RFID
                || mData == ToolClass.byteConvertInt((byte) 9) // 遥控模块

                ) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * 是否开启服务线程
     *
     * @param context   上下文
     * @param className 服务类名
     * @return isRunning true 是
     **/
    public static boolean isServiceRunning(Context context, String className) {
        // Asks for at most 30 running services, so a matching service beyond the first 30 in the
        // list is not found. The class name must match exactly.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);
        // An empty list returns false early, the same result the loop would give.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // Stops at the first service whose class name matches.
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 刷新SimpleAdapter值
     *
     * @param adapter SimpleAdapter
     **/
    public static void refreshSimpleAdapter(SimpleAdapter adapter) {
        // A null adapter is skipped. notifyDataSetChanged redraws attached views, so callers must
        // be on the UI thread.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新BaseAdapter值
     *
     * @param adapter BaseAdapter
     **/
    public static void refreshBaseAdapter(BaseAdapter adapter) {
        // Same null guard for any BaseAdapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新SceneShowModuleAdapter值
     *
     * @param adapter SceneShowModuleAdapter
     **/
    public static void refreshSceneShowModuleAdapter(
            SceneShowModuleAdapter adapter) {
        // The null guard lets callers refresh before the adapter has been created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新SceneOperationModuleAdapter值
     *
     * @param adapter SceneOperationModuleAdapter
     **/
    public static void refreshSceneOperationModuleAdapter(
            SceneOperationModuleAdapter adapter) {
        // The same guard for the scene operation adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取主界面
     *
     * @return 返回图片的个数
     **/
    public static int getHomeImageLength() {
        int iResult = 0;// 返回图片的个数
        try {
            // Counts the rows of the two-dimensional HomeImages table. Each row holds a drawable
            // id in column 0 and a string id in column 1. Any exception, such as a null array,
            // gives 0.
            iResult = InitImageArray.HomeImages.length;
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 获取主界面更多
     *
     * @return 返回图片的个数
     **/
    public static int getHomeMoreImageLength() {
        int iResult = 0;// 返回图片的个数
        try {
            // Counts the rows of HomeMoreImages, which getHomeMoreImage and getHomeMoreImageText
            // index with the same row numbers.
            iResult = InitImageArray.HomeMoreImages.length;
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 获取场景界面
     *
     * @return 返回图片的个数
     **/
    public static int getSceneImageLength() {
        int iResult = 0;// 返回图片的个数
        try {
            // Counts the entries of SceneImages, the highest icon index plus one that
            // getSceneImage can use.
            iResult = InitImageArray.SceneImages.length;
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 获取区域界面
     *
     * @return 返回图片的个数
     **/
    public static int getAreaImageLength() {
        int iResult = 0;// 返回图片的个数
        try {
            // Counts the entries of AreaImages; any exception gives 0.
            iResult = InitImageArray.AreaImages.length;
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 获取设备图片
     *
     * @return 返回图片的个数
     **/
    public static int getDeviceImageLength() {
        int iResult = 0;// 返回图片的个数
        try {
            // Counts DeviceImageIds. getDeviceImage and getDeviceText index parallel tables, so
            // this length is taken as the bound for both.
            iResult = InitImageArray.DeviceImageIds.length;
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 获取电气界面
     *
     * @return 返回图片的个数
     **/
    public static int getElectricalImageLength() {
        int iResult = 0;// 返回图片的个数
        try {
            // Counts ElectricalImages, the array getDeviceIcon uses for mode 2.
            iResult = InitImageArray.ElectricalImages.length;
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 获取群组记录信息
     *
     * @return 返回群组的个数
     **/
    public static int getDeviceGroupLength() {
        int iResult = 0;
        try {
            // Counts the rows of DeviceGroupType, each holding a drawable, a string id and a type
            // code.
            iResult = InitImageArray.DeviceGroupType.length;
        } catch (Exception e) {
        }
        return iResult;
    }

    /**
     * 返回主界面的图片ID
     *
     * @param iId 主界面图片ID位置
     * @return 返回图片的ID
     **/
    public static int getHomeImage(int iId) {
        int iResult = R.drawable.home_scene;// 返回图片的ID
        try {
            // Reads column 0 of row iId. An out-of-range row keeps the home_scene drawable; column
            // 1 of the same row is read by getHomeImageText.
            iResult = InitImageArray.HomeImages[iId][0];
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 返回主界面更多的图片ID
     *
     * @param iId 主界面图片ID位置
     * @return 返回图片的ID
     **/
    public static int getHomeMoreImage(int iId) {
        int iResult = R.drawable.home_scene;// 返回图片的ID
        try {
            // Same layout and fallback as getHomeImage, over HomeMoreImages.
            iResult = InitImageArray.HomeMoreImages[iId][0];
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 返回场景主界面的图片ID
     *
     * @param iIconId 主界面图片ID位置
     * @return 返回场景主界面的图片ID
     **/
    public static int getSceneImage(int iIconId) {
        int iResult = R.drawable.scene0;// 返回场景主界面的图片ID
        try {
            // An index outside SceneImages keeps scene0 as the result.
            iResult = InitImageArray.SceneImages[iIconId];
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 返回区域主界面的图片ID
     *
     * @param iId 主界面图片ID位置
     * @return 返回区域主界面的图片ID
     **/
    public static int getAreaImage(int iId) {
        int iResult = R.drawable.area0;// 返回区域主界面的图片ID
        try {
            // An index outside AreaImages keeps area0 as the result.
            iResult = InitImageArray.AreaImages[iId];
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 返回设备图片列表
     *
     * @param iId 图片ID位置
     * @return 返回设备的图片ID
     **/
    public static int getDeviceImage(int iId) {
        int iResult = R.drawable.device_manage_light;// 返回设备的图片ID
        try {
            // An index outside DeviceImageIds keeps device_manage_light as the result.
            iResult = InitImageArray.DeviceImageIds[iId];
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 返回设备的图片图标
     *
     * @param iMode 模块值
     * @param iType 设备类型值
     * @param iIcon 图片ID
     * @param iNode 节点数
     * @return 返回设备的图片ID
     **/
    public static int getDeviceIcon(int iMode, int iType, int iIcon, int iNode) {
        // Picks the image array by mode and reads the stored icon index. An index of 0 or less is
        // replaced by getDeviceDefaultIconId. An index past the array's end, or a mode outside
        // 1..6, leaves device_unknown. For example, mode 1, type 11 with icon 0 reads
        // LightingImages[5], and with icon 3 reads LightingImages[3].
        int iResult = R.drawable.device_unknown;
        switch (iMode) {
            // 照明
            case 1:
                try {
                    // The default index is also 0 when there is no mapping, and then entry 0 of
                    // the array is used.
                    iResult = InitImageArray.LightingImages[iIcon <= 0 ? getDeviceDefaultIconId(iMode, iType, iNode) : iIcon];
                } catch (Exception e) {
                }
                break;
            // 电器
            case 2:
                try {
                    // The same rule for the appliance images of mode 2.
                    iResult = InitImageArray.ElectricalImages[iIcon <= 0 ? getDeviceDefaultIconId(iMode, iType, iNode) : iIcon];
                } catch (Exception e) {
                }
                break;
            // 报警
            case 3:
                try {
                    // Mode 3 reads the safety images, indexed by the security defaults 1 to 12.
                    iResult = InitImageArray.SafetyImages[iIcon <= 0 ? getDeviceDefaultIconId(iMode, iType, iNode) : iIcon];
                } catch (Exception e) {
                }
                break;
            // 传感器
            case 4:
                try {
                    iResult = InitImageArray.EnviromentalImages[iIcon <= 0 ? getDeviceDefaultIconId(iMode, iType, iNode) : iIcon];
                } catch (Exception e) {
                }
                break;
            // 健康
            case 5:
                try {
                    iResult = InitImageArray.HealthImages[iIcon <= 0 ? getDeviceDefaultIconId(iMode, iType, iNode) : iIcon];
                } catch (Exception e) {
                }
                break;
            // 综合
            case 6:
                try {
                    iResult = InitImageArray.IntegratedImages[iIcon <= 0 ? getDeviceDefaultIconId(iMode, iType, iNode) : iIcon];
                } catch (Exception e) {
                }
                break;

        }

        return iResult;

    }

    /**
     * 返回配置设备状态的图片ID
     *
     * @param iId 图片ID位置
     * @return 返回配置设备状态的图片ID
     **/
    public static int getConfigureSignalImage(int iId) {
        int iResult = R.drawable.configure_signal_0;// 返回配置设备状态的图片ID
        try {
            // An index outside ConfigureSignalImages keeps configure_signal_0.
            iResult = InitImageArray.ConfigureSignalImages[iId];
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 返回用户界面的图片ID
     *
     * @param iId 图片ID位置
     * @return 返回用户界面的图片ID
     **/
    public static int getUserImage(int iId) {
        int iResult = R.drawable.user_general;// 返回用户界面的图片ID
        try {
            // An index outside UserImages keeps user_general.
            iResult = InitImageArray.UserImages[iId];
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 获取继电器的点位名称
     *
     * @param iId 点位
     * @return cResult 继电器的点位名称
     **/
    public static String getSwitchNodesName(int iId) {

        String cResult = null;
        try {

            // Points 1 to 6 map to the relay point labels; any other value returns "".
            cResult = "";
            if (iId == 1) {

                cResult = ctx.getResources().getString(
                        R.string.SwitchOneKeyOpenName_Default);

            } else if (iId == 2) {

                cResult = ctx.getResources().getString(
                        R.string.SwitchTwoKeyOpenName_Default);
            } else if (iId == 3) {

                cResult = ctx.getResources().getString(
                        R.string.SwitchThreeKeyOpenName_Default);
            } else if (iId == 4) {

                cResult = ctx.getResources().getString(
                        R.string.SwitchFourKeyOpenName_Default);
            } else if (iId == 5) {

                cResult = ctx.getResources().getString(
                        R.string.SwitchFiveKeyOpenName_Default);
            } else if (iId == 6) {

                cResult = ctx.getResources().getString(
                        R.string.SwitchSixKeyOpenName_Default);
            }
        } catch (Exception e) {
        }

        return cResult;

    }

    /**
     * 获取群组记录图片
     *
     * @param iGroupType 群组类别
     * @return iResult 群组记录图片
     **/
    public static int getDeviceGroupImage_Type(int iGroupType) {
        int iResult = 0;// 返回群组记录图片
        try {
            // Scans the DeviceGroupType rows and compares column 2, masked to its low 8 bits, with
            // iGroupType. The first match returns column 0. With no match the result stays
            // device_unknown.
            iResult = R.drawable.device_unknown;
            for (int i = 0; i < InitImageArray.DeviceGroupType.length; i++) {
                // Masking lets a type stored as a sign-extended byte still match its 0..255 form.
                if ((InitImageArray.DeviceGroupType[i][2] & 0xff) == iGroupType) {
                    iResult = InitImageArray.DeviceGroupType[i][0];
                    return iResult;
                }
            }
        } catch (Exception e) {
        }
        return iResult;

    }

    /**
     * 获取群组名称
     *
     * @param iId 群组ID
     * @return cResult 群组名称
     **/
    public static String getGroupName(int iId) {
        String cResult = null;// 返回群组名称
        try {
            // Returns the stored name of the first group with this id; an empty name is replaced
            // by the default name for the group's device type. A missing group gives "".
            cResult = "";
            // 查询群组名称
            for (int i = 0; i < ArrayListLength.getDeviceGroupListLength(); i++) {
                // 查询群组列表
                if (MyArrayList.deviceGroupList.get(i).getDeviceGroupId() == iId) {
                    if ("".equals(MyArrayList.deviceGroupList.get(i)
                            .getDeviceGroupName())) {
                        cResult = getGroupDefaultName(MyArrayList.deviceGroupList
                                .get(i).getGroupDeviceType());
                    } else {
                        cResult = MyArrayList.deviceGroupList.get(i)
                                .getDeviceGroupName();
                    }

                    return cResult;
                }
            }
        } catch (Exception e) {
        }

        return cResult;
    }

    /**
     * 获取群组装默认名称
     *
     * @param type 群组装设备类型
     * @return cResult 群组装默认名称
     **/
    public static String getGroupDefaultName(int type) {
        String cResult = "";
        // Only group device types 2, 8, 11 and 12 have default names; any other type gives "".
        switch (type) {
            case 2:
                cResult = ctx.getResources().getString(
                        R.string.GroupSwitchName_Default);
                break;
            case 8:
                cResult = ctx.getResources().getString(
                        R.string.GroupControlacName_Default);
                break;
            case 11:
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
     * 获取安防类群组的状态
     *
     * @param data 组ID
     * @return iResult 组的状态
     **/
    public static int getSecurityGroupState(int data) {
        // Returns the state of the first group with this id, or 2 when none matches. There is no
        // try here, so an exception from the list propagates to the caller.
        int iResult = 2;

        for (int i = 0; i < ArrayListLength.getDeviceGroupListLength(); i++) {
            if (MyArrayList.deviceGroupList.get(i).getDeviceGroupId() == data) {
                iResult = MyArrayList.deviceGroupList.get(i).getDeviceGroupState();
                break;
            }
        }
        return iResult;

    }

    /**
     * 返回健康人物图片
     *
     * @param iId 图片数组位置
     * @return iResult 图片ID
     **/
    public static int getHealthPersonImage(int iId) {
        // The starting value itself reads element 0, so an empty or null array throws before the
        // try is reached. Any out-of-range iId falls back to element 0.
        int iResult = InitImageArray.healthPersonImages[0];
        try {
            iResult = InitImageArray.healthPersonImages[iId];
        } catch (Exception e) {
            iResult = InitImageArray.healthPersonImages[0];
        }

        return iResult;

    }

    /**
     * 返回主界面文本信息
     *
     * @param iId 图片数组位置
     * @return iResult 主界面文本信息
     **/
    public static String getHomeImageText(int iId) {
        String cResult = "";// 返回主界面文本信息
        try {
            // Turns column 1 of the row into text. A bad row or an invalid string id is caught,
            // and "" is returned.
            cResult = ctx.getResources().getString(
                    InitImageArray.HomeImages[iId][1]);// 返回主界面文本信息
        } catch (Exception e) {
        }

        return cResult;

    }

    /**
     * 返回主界面更多文本信息
     *
     * @param iId 图片数组位置
     * @return iResult 主界面更多文本信息
     **/
    public static String getHomeMoreImageText(int iId) {
        String cResult = "";// 返回主界面文本信息
        try {
            // Same as getHomeImageText, over HomeMoreImages.
            cResult = ctx.getResources().getString(
                    InitImageArray.HomeMoreImages[iId][1]);// 返回主界面文本信息
        } catch (Exception e) {
        }

        return cResult;

    }

    /**
     * 返回设备名称
     *
     * @param iId 图片数组位置
     * @return iResult 设备名称
     **/
    public static String getDeviceText(int iId) {
        String cResult = "";// 返回设备名称
        try {
            // Reads the string id at iId in DeviceTextIds; an invalid index or id gives "".
            cResult = ctx.getResources().getString(
                    InitImageArray.DeviceTextIds[iId]);// 返回设备名称
        } catch (Exception e) {
        }

        return cResult;

    }

    /**
     * 获取设备名称
     *
     * @param iId 设备数组位置
     * @return iResult 名称
     **/
    public static String getDeviceGroupText_Id(int iId) {
        String cResult = "";
        try {
            // Column 1 of a DeviceGroupType row holds the string id of its name.
            cResult = ctx.getResources().getString(
                    InitImageArray.DeviceGroupType[iId][1]);
        } catch (Exception e) {
        }
        return cResult;

    }

    /**
     * 获取设备的类型
     *
     * @param iId 设备数组位置
     * @return iResult 类型
     **/
    public static int getDeviceGroupType_Id(int iId) {

        int iResult = 0;
        try {
            // Returns column 2 as stored, without the low-8-bit mask that getDeviceGroupImage_Type
            // applies. A bad index gives 0.
            iResult = InitImageArray.DeviceGroupType[iId][2];
        } catch (Exception e) {

        }
        return iResult;

    }

    /**
     * 获取群组的设备类型
     *
     * @param iId 群组ID
     * @return iResult 类型
     **/
    public static int getDeviceGroupType(int iId) {
        int iResult;
        try {
            // Returns the device type of the first group with this id, or 0 when none matches.
            iResult = 0;
            // 查询群组
            for (int i = 0; i < ArrayListLength.getDeviceGroupListLength(); i++) {

                if (MyArrayList.deviceGroupList.get(i).getDeviceGroupId() == iId) {
                    iResult = MyArrayList.deviceGroupList.get(i)
                            .getGroupDeviceType();
                    return iResult;
                }

            }
        } catch (Exception e) {
            iResult = R.drawable.device_unknown;
        }

        return iResult;

    }

    /**
     * 获取调色灯的默认颜色值
     *
     * @param position 调色灯的控制点
     * @return iResult 颜色值
     **/
    public static int getZlightHueDefaultColor(int position) {
        int iResult = 0;

        // Positions 0 to 5 step by 42 from 0, giving 0, 42, 84, 126, 168 and 210. Positions 6 to
        // 11 fall halfway between them at 21 + 42 × (position − 6); position 8 gives 105. Any
        // other position gives 0.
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
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue （DisplayMetrics类中属性scaledDensity）
     */
    public static int sp2px(float spValue) {
        // Converts sp to px using the current font scale and rounds by adding 0.5 before
        // truncating. For example, 15 sp at a scale of 1.5 gives 22.5 + 0.5 = 23 px.
        final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     *
     * @param pxValue （DisplayMetrics类中属性scaledDensity）
     */
    public static int px2sp(float pxValue) {
        // The reverse conversion with the same rounding: 23 px at a scale of 1.5 gives 15.33 +
        // 0.5, which truncates to 15 sp.
        final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 获取设备或输出群组的状态
     */
    public static int getDeviceOrGroupState(int mode, int deviceType, int state) {
        // Chooses a target value for a device or group from mode 0 or 12 and a state of 0, 1 or 2.
        // Relays and power step 3, 2, 1; the two light types step 2, 1, 0; central air steps 1, 2,
        // 3; security types step 2, 1, 0. Any other mode, state or type gives 0. For example, mode
        // 12, state 1, type 8 gives 2.
        int iResult = 0;

        if (mode == ToolClass.byteConvertInt((byte) 0)) {
            switch (state) {
                // The state 0 values for types 2, 4, 8, 11 and 12 are the same values
                // getTeleinstructionDeviceInitState returns.
                case 0:// 非安防群组
                    if (deviceType == ToolClass.byteConvertInt((byte) 2)) {
                        // 继电器

                        iResult = 3;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 4)) {
                        // 强电模块

                        iResult = 3;

                    } else if (deviceType == ToolClass.byteConvertInt((byte) 11)) {
                        // 调感灯

                        iResult = 2;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 12)) {
                        // 调色灯

                        iResult = 2;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 8)) {
                        // 中央空调

                        iResult = 1;
                    } else if (ToolClass.isNormalSecurityDevice(deviceType)) {

                        // Mode 0 tests security types with isNormalSecurityDevice, so types such
                        // as 16 or 18 stay at 0.
                        iResult = 2;
                    }

                    break;
                case 1:// 安防群组--布防

                    if (deviceType == ToolClass.byteConvertInt((byte) 2)) {
                        // 继电器

                        iResult = 2;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 4)) {
                        // 强电模块

                        iResult = 2;

                    } else if (deviceType == ToolClass.byteConvertInt((byte) 11)) {
                        // 调感灯

                        iResult = 1;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 12)) {
                        // 调色灯

                        iResult = 1;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 8)) {
                        // 中央空调

                        iResult = 2;
                    } else if (ToolClass.isNormalSecurityDevice(deviceType)) {

                        iResult = 1;
                    }

                    break;
                case 2:// 安防群组--撤防

                    if (deviceType == ToolClass.byteConvertInt((byte) 2)) {
                        // 继电器

                        iResult = 1;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 4)) {
                        // 强电模块

                        iResult = 1;

                    } else if (deviceType == ToolClass.byteConvertInt((byte) 11)) {
                        // 调感灯

                        iResult = 0;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 12)) {
                        // 调色灯

                        iResult = 0;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 8)) {
                        // 中央空调

                        iResult = 3;
                    } else if (ToolClass.isNormalSecurityDevice(deviceType)) {

                        iResult = 0;
                    }

                    break;

            }

        } else if (mode == ToolClass.byteConvertInt((byte) 0x0C)) {
            // 0x0C is 12. This branch tests security types with isSecurityGroup, which accepts
            // more types than mode 0 does, including 243.
            switch (state) {
                // 非安防设备
                case 0:

                    if (deviceType == ToolClass.byteConvertInt((byte) 2)) {
                        // "继电器设备"
                        iResult = 3;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 8)) {
                        // 中央空调设备"
                        iResult = 1;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 4)) {
                        // 强点器件
                        iResult = 3;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 11)) {
                        // 调感灯组
                        iResult = 2;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 12)) {
                        // 调色灯组
                        iResult = 2;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 4)) {
                        // 强点器件
                        iResult = 3;
                    } else if (ToolClass.isSecurityGroup(deviceType)) {
                        // 安防群组
                        iResult = 2;
                    }
                    break;
                // 安防设备--布防
                case 1:

                    if (deviceType == ToolClass.byteConvertInt((byte) 2)) {
                        // "继电器设备"
                        iResult = 2;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 8)) {
                        // 中央空调设备"
                        iResult = 2;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 4)) {
                        // 强点器件
                        iResult = 2;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 11)) {
                        // 调感灯组
                        iResult = 1;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 12)) {
                        // 调色灯组
                        iResult = 1;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 4)) {
                        // 强点器件
                        iResult = 2;
                    } else if (ToolClass.isSecurityGroup(deviceType)) {
                        // 安防群组
                        iResult = 1;
                    }
                    break;
                // 安防设备--撤防
                case 2:

                    if (deviceType == ToolClass.byteConvertInt((byte) 2)) {
                        // "继电器设备"
                        iResult = 1;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 8)) {
                        // 中央空调设备"
                        iResult = 3;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 4)) {
                        // 强点器件
                        iResult = 1;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 11)) {
                        // 调感灯组
                        iResult = 0;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 12)) {
                        // 调色灯组
                        iResult = 0;
                    } else if (deviceType == ToolClass.byteConvertInt((byte) 4)) {
                        // 强点器件
                        iResult = 1;
                    } else if (ToolClass.isSecurityGroup(deviceType)) {
                        // 安防群组
                        iResult = 0;
                    }
                    break;

            }
        }

        return iResult;

    }

    /**
     * 获取默认群组
     *
     * @param id 群组ID
     * @return iResult true 是默认群组
     **/
    public static boolean getDefaultGroupId(int id) {
        boolean iResult = false;
        // Group ids 12 to 15 count as default groups; every other id gives false.
        if (id == 12 || id == 13 || id == 14 || id == 15) {
            iResult = true;
        }
        return iResult;
    }

    /**
     * 获取遥控设备的初始化状态
     *
     * @param id 设备类型
     * @return iResult 返回ID
     **/
    public static int getTeleinstructionDeviceInitState(int id) {
        int iResult = 0;

        // Returns the same state 0 values as getDeviceOrGroupState: 3 for relay and power, 2 for
        // the light types, 1 for central air, and 0 for any other type.
        switch (id) {

            case 2:// 继电器设备"
                iResult = 3;
                break;
            case 8:// 中央空调设备"
                iResult = 1;
                break;
            case 4:// 强点器件
                iResult = 3;
                break;
            case 11:// 调感灯组
                iResult = 2;
                break;
            case 12:// 调色灯组
                iResult = 2;
                break;
        }

        return iResult;
    }

    /**
     * 获取前台运行的activity的类名
     *
     * @return cResult 返回activity的类名
     **/
    public static String getRunningActivityName() {

        String cResult = "";
        // getRunningTasks(1) returns at most the top task, and its top activity's class name is
        // returned. An empty list would make get(0) throw.
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);

        // 获取正在运行任务栈
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        ComponentName componentInfo = runningTaskInfos.get(0).topActivity;
        cResult = componentInfo.getClassName();
        return cResult;
    }

    /**
     * byte转成String
     *
     * @param mByte 数组
     * @return cResult
     **/
    public static String byteArrayToString(byte[] mByte) {
        String cResult = "";
        // Writes each byte as a signed decimal followed by a space. For example, {1, -1, 127}
        // gives "1 -1 127 ", with a trailing space.
        for (int i = 0; i < mByte.length; i++) {
            cResult = cResult + String.valueOf(mByte[i]) + " ";
        }

        return cResult;

    }

    /**
     * byte转成int
     *
     * @param mData 字节
     * @return iResult
     **/
    public static int byteConvertInt(byte mData) {
        int iResult = 0;
        // The mask turns a signed byte into 0..255: (byte) -13 gives 243, and (byte) 5 gives 5.
        iResult = mData & 0xFF;

        return iResult;

    }

    /**
     * 替换字符
     *
     * @param mResoures   需要替换的字符
     * @param target      旧的字符
     * @param replacement 新的字符
     * @return 返回替换后的字符
     **/
    public static String replaceStr(String mResoures, String target,
                                    String replacement) {
        // String.replace with a CharSequence replaces literal text, not a regex, so "." matches
        // only a dot. A null source throws a NullPointerException.
        return mResoures.replace(target, replacement);

    }

    /**
     * byte转字符串时间
     *
     * @param mData 时间
     * @return mResult 字符串时间
     **/
    public static String getTimeStr(int mData) {
        String mResult = "";
        // Values below 10 get a leading '0', so 7 gives "07" and 12 gives "12". A negative value
        // also gets the '0', so -3 gives "0-3".
        if (mData < 10) {
            mResult = '0' + String.valueOf(mData);

        } else {

            mResult = String.valueOf(mData);
        }

        return mResult;
    }

    /**
     * 获得设备型号
     *
     * @return mData 设备型号
     **/
    public static String getDeviceModel() {

        // Returns the device model string from Build.MODEL.
        return Build.MODEL;
    }

    /**
     * 获得收缩压的使用状态
     */
    public static int getSystolicStatus(int mData) {

        int mResult = 0;

        // Systolic bands are: below 90 is 1, 90 to 129 is 2, 130 to 149 is 3, 150 to 169 is 4, 170
        // to 189 is 5, and 190 and above is 6. Every int falls in one band, so 0 is never
        // returned; 135 gives 3.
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
     * 获得舒张压的使用状态
     */
    public static int getDiastolicStatus(int mData) {

        int mResult = 0;

        // Diastolic bands are: below 60 is 1, 60 to 84 is 2, 85 to 94 is 3, 95 to 104 is 4, 105 to
        // 114 is 5, and 115 and above is 6. Every int lands in a band; 90 gives 3.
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
     * 获得舒张压与收缩压的使用状态
     */
    public static int getDiastolicSystolicStatus(int data1, int data2) {

        int mResult = 0;

        // data1 is diastolic and data2 is systolic, with the same band edges as the two methods
        // above. Bands 1–5 need both readings in the same band. Band 6 needs only one reading in
        // its top band. A pair that falls in two different lower bands takes the more severe of
        // the two; for example, (70, 135) gives 3.
        if (data1 < 60 && data2 < 90) {

            mResult = 1;

        } else if (data1 >= 60 && data1 < 85 && data2 >= 90 && data2 < 130) {

            mResult = 2;
        } else if (data1 >= 85 && data1 < 95 && data2 >= 130 && data2 < 150) {
            mResult = 3;
        } else if (data1 >= 95 && data1 < 105 && data2 >= 150 && data2 < 170) {
            mResult = 4;

        } else if (data1 >= 105 && data1 < 115 && data2 >= 170 && data2 < 190) {
            mResult = 5;

        } else if (data1 >= 115 || data2 >= 190) {
            // Checked before the fallback, so a top reading on either side wins: (50, 195) gives 6
            // even though 50 alone is in band 1.
            mResult = 6;

        } else {
            mResult = Math.max(getDiastolicStatus(data1), getSystolicStatus(data2));
        }
        return mResult;
    }

    /**
     * 获得血糖状态
     *
     * @param iValue    血糖值
     * @param iTimeSlot 时间类型
     * @return iResult 返回状态值
     **/
    public static int getBloodGlucoseState(int iValue, int iTimeSlot) {
        int iResult = 0;

        // Odd time slots 1, 3, 5 and 7 use the range 70 to 110, and every other slot uses 140 to
        // 160. A value below the range gives 2, above it gives 1, and inside it, ends included,
        // gives 0. For example, slot 1 with 120 gives 1, and slot 2 with 150 gives 0.
        if (iTimeSlot == 1 || iTimeSlot == 3 || iTimeSlot == 5 || iTimeSlot == 7) {
            // 空腹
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
     * 获得体温使用状态
     */
    public static int getTemperatureStatus(int mShowUnit, float mData) {
        int mResult = 0;
        float mTemp = mData;
        // A show unit of 1 means the reading is in Fahrenheit, and it is converted to Celsius
        // before the band check. For example, 98.6 becomes 37.0, which falls in band 1.
        if (mShowUnit == 1) {

            mTemp = (mTemp - 32) * 5 / 9.0F;
        }
        // The bands are: below 37.4 is 1, 37.4 to under 38.1 is 2, 38.1 to under 39.1 is 3, 39.1
        // to under 41.0 is 4, and 41.0 and above is 5.
        if (mTemp < 37.4) {

            mResult = 1;

        } else if (mTemp >= 37.4 && mTemp < 38.1) {

            mResult = 2;
        } else if (mTemp >= 38.1 && mTemp < 39.1) {
            mResult = 3;
        } else if (mTemp >= 39.1 && mTemp < 41.0F) {
            mResult = 4;

        } else if (mTemp >= 41.0F) {
            mResult = 5;

        }
        return mResult;
    }

    /**
     * 换算温度单位
     */
    public static float getConversionValue(int mDeviceUnit, int mShowUnit,
                                           int mData) {
        // mData is in hundredths of the device's unit. A unit of 0 is Celsius and any other value
        // is Fahrenheit. When the two units match, the value is only divided by 100. For example,
        // 2550 from a Celsius device shown in Fahrenheit gives 25.5 × 9 / 5 + 32 = 77.9.
        float mResult = 0;
        // 设备单位为摄氏度
        if (mDeviceUnit == 0) {
            // 显示单位为摄氏度
            if (mShowUnit == 0) {
                mResult = mData / 100f;
                // 显示单位为华氏度
            } else {
                mResult = ((mData / 100f) * 9 / 5) + 32;
            }

            // 设备单位为华氏度
        } else {
            // 显示单位为华氏度
            if (mShowUnit == 1) {
                mResult = mData / 100f;
                // 显示单位为摄氏度
            } else {
                // Fahrenheit-to-Celsius path: 7790 gives (77.9 − 32) × 5 / 9 = 25.5.
                mResult = (((mData / 100f) - 32) * 5) / 9;
            }
        }

        return mResult;

    }

    /**
     * 获得完整的时间 格式(yyyy-MM-dd HH:mm)
     *
     * @param mYear   年
     * @param mMonth  月
     * @param mDay    日
     * @param mHour   时
     * @param mMinute 分
     * @return mDeviceTime
     **/
    public static String getStringCompleTime(int mYear, int mMonth, int mDay,
                                             int mHour, int mMinute) {
        // Puts "20" in front of the year as given, so only a two-digit year produces a four-digit
        // year. Month, day, hour and minute of 9 or less get a leading zero, so 3 becomes "03".
        String mDeviceTime = "20" + String.valueOf(mYear) + "-";
        // 判断月的值
        mDeviceTime = mDeviceTime
                + (mMonth > 9 ? String.valueOf(mMonth) : "0"
                + String.valueOf(mMonth)) + "-";
        // 判断日的值
        mDeviceTime = mDeviceTime
                + (mDay > 9 ? String.valueOf(mDay) : "0" + String.valueOf(mDay))
                + " ";
        // 判断时的值
        mDeviceTime = mDeviceTime
                + (mHour > 9 ? String.valueOf(mHour) : "0"
                + String.valueOf(mHour)) + ":";
        // 判断分的值
        mDeviceTime = mDeviceTime
                + (mMinute > 9 ? String.valueOf(mMinute) : "0"
                + String.valueOf(mMinute));

        return mDeviceTime;

    }

    /**
     * 获取温度值
     *
     * @param mData1 实温低位
     * @param mData2 实温高位
     * @return mResult 温度值
     **/
    public static String getTemperature(int mData1, int mData2) {
        // Joins a low byte and a signed high byte into tenths of a degree. The high byte is cast
        // to byte first so it can carry a sign. For example, (44, 1) gives 256 + 44 = 300, which
        // formats as "30.0", and (246, 255) gives −256 + 246 = −10, which formats as "-1.0".
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        // The low byte is added as given, so callers must pass it as 0..255.
        int iTempLow = mData1;
        byte bTempHigh = (byte) mData2;
        int iTemp = bTempHigh << 8;
        int iTemp2 = iTempLow + iTemp;
        float fTmpValue = (float) iTemp2 / 10;
        // The ".0" pattern has no required integer digit, so 0.5 formats as ".5"; values are
        // rounded to one decimal place.
        return decimalFormat.format(fTmpValue);
    }

    /**
     * 获取湿度值
     *
     * @param mData1 湿度低位
     * @param mData2 湿度高位
     * @return mResult 湿度值
     **/
    public static String getHumidity(int mData1, int mData2) {
        // Joins the bytes the same way as getTemperature, then divides by 10 in integer math,
        // which drops the fraction. For example, (107, 2) gives 512 + 107 = 619, then 61, then
        // "61".
        int iHumLow = mData1;
        byte bHumHigh = (byte) mData2;
        int iHum = bHumHigh << 8;
        iHum = iHumLow + iHum;
        iHum = iHum / 10;
        return String.valueOf(iHum);
    }

    /**
     * 返回错误信息
     *
     * @return cResult 信息
     **/
    public static String getErrorString(int iError) {

        String cResult = "";
        // Turns a result code into a user message. Codes listed without a message resource, and
        // codes not listed, return "". Codes −6 to −13 all share the same download-failed text.
        switch (iError) {
            case 0:
                // SDK未初始化
                cResult = ctx.getResources().getString(
                        R.string.host_Initialize_Failed);// 主机初始化失败;
                break;
            case 1:
                // SDK已经初始化
                cResult = "";
                break;
            case 2:
                // 初始化参数为空
                cResult = "";
                break;
            case 3:
                // 初始化错误，参数传递错误
                cResult = "";
                break;
            case 4:
                // 登录成功
                cResult = ctx.getResources().getString(
                        R.string.login_Seccss_Toast);
                break;
            case 5:
                // 初始化错误，参数传递错误
                cResult = "";
                break;
            case -2:
                // Socket连接失败
                cResult = ctx.getResources().getString(
                        R.string.socketConnectionFailed);
                break;
            case -3:
                // "注销失败";
                cResult = ctx.getResources().getString(
                        R.string.socketDisconnectFailed);
                break;
            case -4:
                // 登录错误--未知错误;
                cResult = ctx.getResources()
                        .getString(R.string.login_Failed_Toast);
                break;
            case -5:
                // 发送命令失败
                cResult = ctx.getResources()
                        .getString(R.string.sendCommandFailed);
                break;
            case -6:
                // 数据库错误--请检查路由器是否关闭
                cResult = ctx.getResources().getString(
                        R.string.downloadDataFailed);
                break;
            case -7:
                // 数据错误--请检查路由器是否关闭
                cResult = ctx.getResources().getString(
                        R.string.downloadDataFailed);
                break;
            case -8:
                // 数据读取失败
                cResult = ctx.getResources().getString(
                        R.string.downloadDataFailed);
                break;
            case -9:
                // 节点删除失败
                cResult = ctx.getResources().getString(
                        R.string.downloadDataFailed);
                break;
            case -10:
                // 用户下载失败
                cResult = ctx.getResources().getString(
                        R.string.downloadDataFailed);
                break;
            case -11:
                // 默认数据下载失败
                cResult = ctx.getResources().getString(
                        R.string.downloadDataFailed);
                break;
            case -12:
                // 数据处理错误
                cResult = ctx.getResources().getString(
                        R.string.downloadDataFailed);
                break;
            case -13:
                // 数据处理错误
                cResult = ctx.getResources().getString(
                        R.string.downloadDataFailed);
                break;
            case -21:
                // Socket连接超时
                cResult = ctx.getResources().getString(
                        R.string.socketConnectionTimeout);
                break;
            case -22:
                // Scoket异常断开
                cResult = ctx.getResources().getString(
                        R.string.socketConnectIsDisconnect);
                break;
            case -41:
                // socketClient连接异常
                cResult = ctx.getResources().getString(
                        R.string.login_Abnormal_Toast);
                break;
            case -42:
                // 大于支持最大用户数
                cResult = ctx.getResources().getString(
                        R.string.login_MaxUser_Toast);
                break;
            case -43:
                // 密码错误
                cResult = ctx.getResources().getString(
                        R.string.login_PwdError_Toast);
                break;
            case -44:
                // UID错误
                cResult = ctx.getResources().getString(
                        R.string.login_UidError_Toast);
                break;
            case -45:
                // 连接超过3个或者错误3次
                cResult = ctx.getResources().getString(
                        R.string.login_Error_Max3_Toast);
                break;
            case -46:
                // 连接超过6个或者错误6次
                cResult = ctx.getResources().getString(
                        R.string.login_Error_Max6_Toast);
                break;
            case -47:
                // 连接超过10个或者错误10次
                cResult = ctx.getResources().getString(
                        R.string.login_Error_Max10_Toast);
                break;
            case -51:
                // 发送命令失败
                cResult = ctx.getResources()
                        .getString(R.string.sendCommandFailed);
                break;
            case -61:
                // 用户手机号重复
                cResult = "";
                break;

            case -71:
                // 用户名重复
                cResult = "";
                break;
            case -81:
                // 用户手机号注册失败
                cResult = "";
                break;
            case -91:
                // 用户手机号重复
                cResult = "";
                break;
            case -101:
                // 用户修改信息失败
                cResult = "";
                break;
            case -111:
                // 用户修改密码失败
                cResult = "";
                break;
            case -121:
                // 用户手机号未注册
                cResult = "";
                break;
            case -131:
                // 用户手机号登录信息失败
                cResult = "";
                break;
            case 6:
                // 创建SOCKET成功
                cResult = "";
                break;
            case 7:
                // 连接服务器失败
                cResult = "";
                break;
            case 8:
                // 连接服务器成功
                cResult = "";
                break;
            case 9:
                // 设备ID为空
                cResult = "";
                break;
            case 10:
                // 发送的数据为空
                cResult = "";
                break;
            case 11:
                // 未获取到TCPClient实例
                cResult = "";
                break;
            case 12:
                // 类型转换错误！网络信息未初始化。
                cResult = "";
                break;
            case 13:
                // 走网络发送数据错误
                cResult = "";

            default:

                break;
        }
        return cResult;

    }

    /**
     * 清除应用
     **/
    public static void clearApp() {
        // Tear-down order: cancel the status notification, disconnect the SDK, clear the shared
        // lists, then exit through ExitApplication. The print goes to standard output.
        System.out.print("清除应用");
        // The notification manager may not have been created yet, so it is checked before cancel
        // is called.
        if (InitSystem.notificationManager != null) {
            InitSystem.notificationManager
                    .cancel(InitSystem.NOTIFICATION_ID);
        }
        SmartHomeSDK.disConnect();
        MyArrayList.clearArray();
        ExitApplication.getInstance().exit();

    }

    /**
     * 关闭系统线程
     **/
    public static void closeService() {

        // Stops the receive service, then the handling service, then shuts down the thread pool. A
        // null intent or pool throws a NullPointerException, which is caught and printed, and the
        // steps after it are skipped.
        try {
            // 关闭服务接收数据
            ctx.stopService(InitSystem.intentServiceReceive);

            // 关闭服务处理数据
            ctx.stopService(InitSystem.intentServiceHandle);

            // 关闭线程池
            InitSystem.fixedThreadPool.shutdown();
            // shutdown lets tasks already submitted finish but refuses new ones; it does not wait
            // for them to end.
            System.out.println("关闭线程池.\n");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取排序的大小
     *
     * @param mKey 排序的键
     * @return Comparator
     */
    public static Comparator<Map<String, Object>> getComparator(
            final String mKey) {

        // Builds a comparator that sorts maps in ascending order by the Integer stored under mKey.
        // Every map must hold an Integer there: a missing key unboxes null and throws a
        // NullPointerException, and a value of another type throws a ClassCastException.
        Comparator<Map<String, Object>> comparator = new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> map1,
                               Map<String, Object> map2) {

                int mMap1 = 0, mMap2 = 0;
                mMap1 = (Integer) map1.get(mKey);
                mMap2 = (Integer) map2.get(mKey);

                int result = 0;

                // Returns −1, 1 or 0 by direct comparison instead of subtraction, so large values
                // of opposite sign cannot overflow.
                if (mMap1 < mMap2) {
                    result = -1;
                } else if (mMap1 > mMap2) {
                    result = 1;
                } else if (mMap1 == mMap2) {
                    result = 0;
                }
                return result;
            }
        };

        return comparator;

    }

    /**
     * 修改当前用户密码(用户名、密码及权限一并发送)
     *
     * @param mPwd 新密码
     **/
    public static void UpdateUserPwd(String mPwd) {
        // getBytes uses the platform default charset. The packet is 0x22, the user length, the
        // user bytes, the password length, the password bytes, then nine permission and scene
        // bytes. That totals user + password + 12 bytes; a 5-byte user and a 6-byte password give
        // 23.
        byte[] mByteUser = SmartHomeSDK.getUserCode().getBytes();
        byte[] mBytePwd = mPwd.getBytes();
        byte[] mByteData = new byte[mByteUser.length + mBytePwd.length + 12];
        int pos = 0;
        mByteData[pos++] = (byte) 0x22;
        // A length over 255 keeps only its low 8 bits when cast to byte; 300 is stored as 44.
        mByteData[pos++] = (byte) mByteUser.length;
        System.arraycopy(mByteUser, 0, mByteData, pos, mByteUser.length);
        pos += mByteUser.length;
        mByteData[pos++] = (byte) mBytePwd.length;
        System.arraycopy(mBytePwd, 0, mByteData, pos, mBytePwd.length);
        pos += mBytePwd.length;
        // The nine trailing bytes come from DB_UserPermissionsList in a fixed order. Each value is
        // cast to byte, so only its low 8 bits are sent.
        mByteData[pos++] = (byte) DB_UserPermissionsList
                .getHostPermissions();
        mByteData[pos++] = (byte) DB_UserPermissionsList
                .getAreaPermissions();
        mByteData[pos++] = (byte) DB_UserPermissionsList
                .getDevicePermissions();
        mByteData[pos++] = (byte) DB_UserPermissionsList
                .getScenePermissions();
        mByteData[pos++] = (byte) DB_UserPermissionsList
                .getMonitorPermissions();
        mByteData[pos++] = (byte) DB_UserPermissionsList
                .getSystemPermissions();
        mByteData[pos++] = (byte) DB_UserPermissionsList
                .getMorePermissions();
        mByteData[pos++] = (byte) DB_UserPermissionsList.getFixedSceneId();
        mByteData[pos++] = (byte) DB_UserPermissionsList.getSceneLayer();
        // The assembled buffer is passed to DataSend.hostManagement with false and two zero bytes.
        DataSend.hostManagement(false, (byte) 0, (byte) 0, mByteData);
    }

}
