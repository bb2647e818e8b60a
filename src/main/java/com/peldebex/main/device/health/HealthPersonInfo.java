/*
 * Shows one health person's latest blood pressure, blood sugar and ear temperature readings, each
 * with a coloured status ring, and opens the full list for each measure. Data comes in through a
 * chain of requests to the host. Each reply arrives as a broadcast carrying a boolean flag, and
 * the receiver answers it with the next request: blood pressure, then blood sugar, then ear
 * thermometer, then device info for the blood-sugar device and then for the thermometer device.
 * The chain ends with refreshData(). The static lists in MyArrayList are shared with the rest of
 * the program, and only entry 0 of each is read. The unit fields must be set from device info
 * before refreshData() formats values. The waiting indicator started with the first request is
 * closed by SendWaiting.waitOver() when the chain ends or a message broadcast arrives.
 */
package com.peldebex.main.device.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.tools.ArrayListLength;
import com.peldebex.tools.initialization.BaseActivity;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.service.SendWaiting;

import java.text.DecimalFormat;

public class HealthPersonInfo extends BaseActivity {

    /**
     * Only broadcasts with this action reach the receiver. Which step runs is chosen by the
     * boolean extras in the intent, not by the action.
     */
    public static final String DEVICE_HEALTHPERSONINFO_ACTION = "com.ka.action.DEVICE_HEALTHPERSONINFO_ACTION";

    /**
     * Read from the "personId" extra, defaulting to 0. Each request sends it cast to a byte, so
     * only its low 8 bits go out: 200 is sent as -56. It is also used minus one as the portrait
     * index.
     */
    private int mPersonId = 0;
    private int mPersonIcon = 0;
    /**
     * The three strings come from getStringExtra, which returns null when the extra is absent.
     * They are only written into the header views.
     */
    private String mPersonName = "";
    private String mPersonSex = "";
    private String mPersonAge = "";

    /**
     * Device id of the record whose device info was requested last. The reply is matched by device
     * type, not by this field.
     */
    private int mDeviceId = 0;
    private int mBooldSugarDeviceUint = 0; // 0:mmol/L,1:mg/dL
    /**
     * Set from data2 of the blood-sugar device info. It picks the number format and the unit
     * label, and it is passed to the blood-sugar list as "showUnit". It stays 0 until that reply
     * arrives.
     */
    private int mBooldSugarShowUint = 0; // 0:mmol/L,1:mg/dL
    /**
     * Set from data1 and data2 of the thermometer device info. Together these choose the
     * conversion in getConversionEarThemometerValue and in the status check.
     */
    private int mEarThemometerDeviceUint = 0; // 0:℃,1:℉
    private int mEarThemometerShowUint = 0; // 0:℃,1:℉

    private LinearLayout layoutTheme = null;

    private ImageView ivUser = null;
    private TextView tvName = null, tvSex = null, tvAge = null, tvReturn = null;
    private TextView tvBloodPressureTime = null, tvBloodPressureMore = null, tvBloodPressureState = null, tvDiastolicPressureValue = null, tvSystolicPressureValue = null, tvHeartRateValue = null;
    private TextView tvBloodSugarTime = null, tvBloodSugarMore = null, tvBloodSugarState = null, tvBloodSugarValue = null, tvBloodSugarUnit = null;
    private TextView tvEarTemperatureTime = null, tvEarTemperatureMore = null, tvEarTemperatureState = null, tvEarTemperatureValue = null, tvEarTemperatureUnit = null;

    /**
     * Kept as a field so onDestroy() can unregister the same instance that onCreate() registered.
     */
    private BroadcastHealthPersonInfo ReceiverHealthPersonInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_person_info);

        // The extras are read before initControl() because initControl() writes them straight into
        // the header views.
        Intent mLocalIntent = getIntent();
        mPersonId = mLocalIntent.getIntExtra("personId", 0);
        mPersonIcon = mLocalIntent.getIntExtra("personIcon", 0);
        mPersonName = mLocalIntent.getStringExtra("personName");
        mPersonSex = mLocalIntent.getStringExtra("personSex");
        mPersonAge = mLocalIntent.getStringExtra("personAge");

        initControl();
        // initEvent() must run after initControl(); otherwise the "More" views it attaches
        // listeners to are still null.
        initEvent();

        // The receiver is registered before the first request is sent. All later steps of the chain depend on it.
        ReceiverHealthPersonInfo = new BroadcastHealthPersonInfo();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DEVICE_HEALTHPERSONINFO_ACTION);
        registerReceiver(ReceiverHealthPersonInfo, filter);

        // Sends the first request of the chain and starts the waiting indicator. Every later
        // request is sent from the receiver.
        getBloodPressure();
    }

    /**
     * Looks up every view once and fills the header from the person fields. The reading sections
     * are filled later by refreshData(), once the chain ends.
     */
    private void initControl() {
        layoutTheme = (LinearLayout) findViewById(R.id.Layout_Theme_HealthPersonInfo);
        ivUser = (ImageView) findViewById(R.id.Iv_User_HealthPersonInfo);
        tvName = (TextView) findViewById(R.id.Tv_Name_HealthPersonInfo);
        tvSex = (TextView) findViewById(R.id.Tv_Sex_HealthPersonInfo);
        tvAge = (TextView) findViewById(R.id.Tv_Age_HealthPersonInfo);
        tvReturn = (TextView) findViewById(R.id.Tv_Return_HealthPersonInfo);

        tvBloodPressureTime = (TextView) findViewById(R.id.Tv_Time_HealthPersonInfoBloodPressure);
        tvBloodPressureMore = (TextView) findViewById(R.id.Tv_More_HealthPersonInfoBloodPressure);
        tvBloodPressureState = (TextView) findViewById(R.id.Tv_State_HealthPersonInfoBloodPressure);
        tvDiastolicPressureValue = (TextView) findViewById(R.id.Tv_DiastolicPressureValue_HealthPersonInfoBloodPressure);
        tvSystolicPressureValue = (TextView) findViewById(R.id.Tv_SystolicPressureValue_HealthPersonInfoBloodPressure);
        tvHeartRateValue = (TextView) findViewById(R.id.Tv_HeartRateValue_HealthPersonInfoBloodPressure);

        tvBloodSugarTime = (TextView) findViewById(R.id.Tv_Time_HealthPersonInfoBloodSugar);
        tvBloodSugarMore = (TextView) findViewById(R.id.Tv_More_HealthPersonInfoBloodSugar);
        tvBloodSugarState = (TextView) findViewById(R.id.Tv_State_HealthPersonInfoBloodSugar);
        tvBloodSugarValue = (TextView) findViewById(R.id.Tv_Value_HealthPersonInfoBloodSugar);
        tvBloodSugarUnit = (TextView) findViewById(R.id.Tv_Unit_HealthPersonInfoBloodSugar);

        tvEarTemperatureTime = (TextView) findViewById(R.id.Tv_Time_HealthPersonInfoEarTemperature);
        tvEarTemperatureMore = (TextView) findViewById(R.id.Tv_More_HealthPersonInfoEarTemperature);
        tvEarTemperatureState = (TextView) findViewById(R.id.Tv_State_HealthPersonInfoEarTemperature);
        tvEarTemperatureValue = (TextView) findViewById(R.id.Tv_Value_HealthPersonInfoEarTemperature);
        tvEarTemperatureUnit = (TextView) findViewById(R.id.Tv_Unit_HealthPersonInfoEarTemperature);

        layoutTheme.setBackground(ToolClass.readBitmapDrawable(R.drawable.theme));
        tvName.setText(mPersonName);
        tvSex.setText(mPersonSex);
        tvAge.setText(mPersonAge);
        // Portrait images are indexed from zero, so person id 1 picks image 0. With the default id
        // 0, -1 is passed.
        ivUser.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getHealthPersonImage(mPersonId - 1)));
    }

    /**
     * Each "More" link opens its list screen only when the matching static list has at least one
     * record; otherwise the click does nothing. The extras use the "persion…" key spelling, and
     * "isCall" is always true from here.
     */
    private void initEvent() {
        tvBloodPressureMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ArrayListLength.getBPRecordListLength() > 0) {
                    startActivity(new Intent(HealthPersonInfo.this, BloodPressureList.class).putExtra("isCall", true).putExtra("persionId", mPersonId).putExtra("persionIcon", mPersonIcon).putExtra("persionName", mPersonName));
                }
            }
        });

        tvBloodSugarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ArrayListLength.getBGRecordListLength() > 0) {
                    // showUnit carries the current display unit. If the link is tapped before the
                    // device info reply arrives, the default 0 is sent.
                    startActivity(new Intent(HealthPersonInfo.this, BloodGlucoseList.class).putExtra("isCall", true).putExtra("persionId", mPersonId).putExtra("persionIcon", mPersonIcon).putExtra("persionName", mPersonName).putExtra("showUnit", mBooldSugarShowUint));
                }
            }
        });

        tvEarTemperatureMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ArrayListLength.getTRecordListLength() > 0) {
                    startActivity(new Intent(HealthPersonInfo.this, TemperatureList.class).putExtra("isCall", true).putExtra("persionId", mPersonId).putExtra("persionIcon", mPersonIcon).putExtra("persionName", mPersonName).putExtra("showUnit", mEarThemometerShowUint));
                }
            }
        });

        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy(), which unregisters the receiver.
                finish();
            }
        });
    }

    /**
     * Fills the three reading sections from entry 0 of each static list. The time fields are
     * reused from one section to the next, and each section overwrites all five before use. An
     * empty list shows the "none" ring and label and leaves that section's value views untouched.
     */
    private void refreshData() {
        int mDiastole = 0, mSystolic = 0, mHeartRete = 0, mHeartReteOk = 0;

        int mBloodGlucose = 0, mTimeSlot = 0, mTemper = 0;

        int mYear = 0, mMonth = 0, mDay = 0, mHour = 0, mMinute = 0;


        if (ArrayListLength.getBPRecordListLength() > 0) {
            mYear = MyArrayList.BPRecordList.get(0).getYear();
            mMonth = MyArrayList.BPRecordList.get(0).getMonth();
            mDay = MyArrayList.BPRecordList.get(0).getDay();
            mHour = MyArrayList.BPRecordList.get(0).getHour();
            mMinute = MyArrayList.BPRecordList.get(0).getMinute();
            tvBloodPressureTime.setText(ToolClass.getStringCompleTime(mYear, mMonth, mDay, mHour, mMinute));

            mDiastole = MyArrayList.BPRecordList.get(0).getDiastole();
            mSystolic = MyArrayList.BPRecordList.get(0).getSystolic();
            mHeartRete = MyArrayList.BPRecordList.get(0).getHeartRate();
            mHeartReteOk = MyArrayList.BPRecordList.get(0).getHeartRateOk();

            // The combined status of both pressures sets the ring, label and colour together. A
            // code outside 1–6 leaves the previous look in place.
            switch (ToolClass.getDiastolicSystolicStatus(mDiastole, mSystolic)) {
                case 1: // 低血压
                    tvBloodPressureState.setBackgroundResource(R.drawable.ring_bg_low);
                    tvBloodPressureState.setText(getResources().getString(R.string.lowTv));
                    tvBloodPressureState.setTextColor(getResources().getColor(R.color.lowColor));
                    break;
                case 2: // 正常
                    tvBloodPressureState.setBackgroundResource(R.drawable.ring_bg_normal);
                    tvBloodPressureState.setText(getResources().getString(R.string.normal));
                    tvBloodPressureState.setTextColor(getResources().getColor(R.color.normalColor));
                    break;
                case 3: // 正常偏高
                    tvBloodPressureState.setBackgroundResource(R.drawable.ring_bg_normalhigh);
                    tvBloodPressureState.setText(getResources().getString(R.string.normalHighTv));
                    tvBloodPressureState.setTextColor(getResources().getColor(R.color.normalHighColor));
                    break;
                case 4: // 轻度高血压
                    tvBloodPressureState.setBackgroundResource(R.drawable.ring_bg_mild);
                    tvBloodPressureState.setText(getResources().getString(R.string.mildTv));
                    tvBloodPressureState.setTextColor(getResources().getColor(R.color.mildColor));
                    break;
                case 5: // 中度高血压
                    tvBloodPressureState.setBackgroundResource(R.drawable.ring_bg_moderate);
                    tvBloodPressureState.setText(getResources().getString(R.string.moderateTv));
                    tvBloodPressureState.setTextColor(getResources().getColor(R.color.moderateColor));
                    break;
                case 6: // 重度高血压
                    tvBloodPressureState.setBackgroundResource(R.drawable.ring_bg_severe);
                    tvBloodPressureState.setText(getResources().getString(R.string.severeTv));
                    tvBloodPressureState.setTextColor(getResources().getColor(R.color.severeColor));
                    break;
                default:
                    break;
            }

            tvDiastolicPressureValue.setText(String.valueOf(mDiastole));
            // Each pressure value is coloured by its own status, so the two numbers can differ in
            // colour from the combined ring above.
            switch (ToolClass.getDiastolicStatus(mDiastole)) {
                case 1: // 低
                    tvDiastolicPressureValue.setTextColor(getResources().getColor(R.color.lowColor));
                    break;
                case 2: // 正常
                    tvDiastolicPressureValue.setTextColor(getResources().getColor(R.color.normalColor));
                    break;
                case 3: // 正常偏高
                    tvDiastolicPressureValue.setTextColor(getResources().getColor(R.color.normalHighColor));
                    break;
                case 4: // 轻
                    tvDiastolicPressureValue.setTextColor(getResources().getColor(R.color.mildColor));
                    break;
                case 5: // 中
                    tvDiastolicPressureValue.setTextColor(getResources().getColor(R.color.moderateColor));
                    break;
                case 6: // 重
                    tvDiastolicPressureValue.setTextColor(getResources().getColor(R.color.severeColor));
                    break;
                default:
                    break;
            }

            tvSystolicPressureValue.setText(String.valueOf(mSystolic));
            switch (ToolClass.getSystolicStatus(mSystolic)) {
                case 1: // 低
                    tvSystolicPressureValue.setTextColor(getResources().getColor(R.color.lowColor));
                    break;
                case 2: // 正常
                    tvSystolicPressureValue.setTextColor(getResources().getColor(R.color.normalColor));
                    break;
                case 3: // 正常偏高
                    tvSystolicPressureValue.setTextColor(getResources().getColor(R.color.normalHighColor));
                    break;
                case 4: // 轻
                    tvSystolicPressureValue.setTextColor(getResources().getColor(R.color.mildColor));
                    break;
                case 5: // 中
                    tvSystolicPressureValue.setTextColor(getResources().getColor(R.color.moderateColor));
                    break;
                case 6: // 重
                    tvSystolicPressureValue.setTextColor(getResources().getColor(R.color.severeColor));
                    break;
                default:
                    break;
            }

            tvHeartRateValue.setText(String.valueOf(mHeartRete));
            // Any heartRateOk value above zero turns the heart rate red; zero or less keeps it
            // black.
            if (mHeartReteOk > 0) {
                tvHeartRateValue.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvHeartRateValue.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            tvBloodPressureState.setBackgroundResource(R.drawable.ring_bg_enable);
            tvBloodPressureState.setText(getResources().getString(R.string.none));
            tvBloodPressureState.setTextColor(getResources().getColor(R.color.enableColor));
        }

        if (ArrayListLength.getBGRecordListLength() > 0) {
            mBloodGlucose = MyArrayList.BGRecordList.get(0).getBloodGlucose();
            mTimeSlot = MyArrayList.BGRecordList.get(0).getTimeSlot();
            mYear = MyArrayList.BGRecordList.get(0).getYear();
            mMonth = MyArrayList.BGRecordList.get(0).getMonth();
            mDay = MyArrayList.BGRecordList.get(0).getDay();
            mHour = MyArrayList.BGRecordList.get(0).getHour();
            mMinute = MyArrayList.BGRecordList.get(0).getMinute();
            tvBloodSugarTime.setText(ToolClass.getStringCompleTime(mYear, mMonth, mDay, mHour, mMinute));

            // The status uses the raw reading and its time slot. The unit conversion only affects
            // the text shown, not this check.
            switch (ToolClass.getBloodGlucoseState(mBloodGlucose, mTimeSlot)) {
                case 0: // 正常
                    tvBloodSugarState.setBackgroundResource(R.drawable.ring_bg_normal);
                    tvBloodSugarState.setText(getResources().getString(R.string.normal));
                    tvBloodSugarState.setTextColor(getResources().getColor(R.color.normalColor));
                    tvBloodSugarValue.setTextColor(getResources().getColor(R.color.normalColor));
                    break;
                case 1: // 偏高
                    tvBloodSugarState.setBackgroundResource(R.drawable.ring_bg_severe);
                    tvBloodSugarState.setText(getResources().getString(R.string.highTv));
                    tvBloodSugarState.setTextColor(getResources().getColor(R.color.severeColor));
                    tvBloodSugarValue.setTextColor(getResources().getColor(R.color.severeColor));
                    break;
                case 2: // 偏低
                    tvBloodSugarState.setBackgroundResource(R.drawable.ring_bg_low);
                    tvBloodSugarState.setText(getResources().getString(R.string.lowTv));
                    tvBloodSugarState.setTextColor(getResources().getColor(R.color.lowColor));
                    tvBloodSugarValue.setTextColor(getResources().getColor(R.color.severeColor));
                    break;
                default:
                    break;
            }
            // The text and the unit label follow the same show unit: 0 gives mmol/L text with the
            // mmol label, and any other value gives the raw integer with the mg label.
            tvBloodSugarValue.setText(getConversionBloodSugarValue(mBloodGlucose));
            if (mBooldSugarShowUint == 0) {
                tvBloodSugarUnit.setText(R.string.mmolUnit);
            } else {
                tvBloodSugarUnit.setText(R.string.mgUnit);
            }
        } else {
            tvBloodSugarState.setBackgroundResource(R.drawable.ring_bg_enable);
            tvBloodSugarState.setText(getResources().getString(R.string.none));
            tvBloodSugarState.setTextColor(getResources().getColor(R.color.enableColor));
        }

        if (ArrayListLength.getTRecordListLength() > 0) {
            mTemper = MyArrayList.TRecordList.get(0).getTemperature();
            mYear = MyArrayList.TRecordList.get(0).getYear();
            mMonth = MyArrayList.TRecordList.get(0).getMonth();
            mDay = MyArrayList.TRecordList.get(0).getDay();
            mHour = MyArrayList.TRecordList.get(0).getHour();
            mMinute = MyArrayList.TRecordList.get(0).getMinute();
            tvEarTemperatureTime.setText(ToolClass.getStringCompleTime(mYear, mMonth, mDay, mHour, mMinute));

            // The raw value is first converted from the device unit to the show unit. The status
            // is then judged in the show unit, so the thresholds match what the user sees.
            switch (ToolClass.getTemperatureStatus(mEarThemometerShowUint, ToolClass.getConversionValue(mEarThemometerDeviceUint, mEarThemometerShowUint, mTemper))) {
                case 1: // 正常
                    tvEarTemperatureState.setBackgroundResource(R.drawable.ring_bg_normal);
                    tvEarTemperatureState.setText(getResources().getString(R.string.normal));
                    tvEarTemperatureState.setTextColor(getResources().getColor(R.color.normalColor));
                    tvEarTemperatureValue.setTextColor(getResources().getColor(R.color.normalColor));
                    break;
                case 2: // 低烧
                    tvEarTemperatureState.setBackgroundResource(R.drawable.ring_bg_low);
                    tvEarTemperatureState.setText(getResources().getString(R.string.lowFever_ThermoMeter));
                    tvEarTemperatureState.setTextColor(getResources().getColor(R.color.lowColor));
                    tvEarTemperatureValue.setTextColor(getResources().getColor(R.color.lowColor));
                    break;
                case 3: // 中烧
                    tvEarTemperatureState.setBackgroundResource(R.drawable.ring_bg_normalhigh);
                    tvEarTemperatureState.setText(getResources().getString(R.string.moderateFever_ThermoMeter));
                    tvEarTemperatureState.setTextColor(getResources().getColor(R.color.normalHighColor));
                    tvEarTemperatureValue.setTextColor(getResources().getColor(R.color.normalHighColor));
                    break;
                case 4: // 高烧
                    tvEarTemperatureState.setBackgroundResource(R.drawable.ring_bg_moderate);
                    tvEarTemperatureState.setText(getResources().getString(R.string.highFever_ThermoMeter));
                    tvEarTemperatureState.setTextColor(getResources().getColor(R.color.moderateColor));
                    tvEarTemperatureValue.setTextColor(getResources().getColor(R.color.moderateColor));
                    break;
                case 5: // 超高烧
                    tvEarTemperatureState.setBackgroundResource(R.drawable.ring_bg_severe);
                    tvEarTemperatureState.setText(getResources().getString(R.string.superHighFever_ThermoMeter));
                    tvEarTemperatureState.setTextColor(getResources().getColor(R.color.severeColor));
                    tvEarTemperatureValue.setTextColor(getResources().getColor(R.color.severeColor));
                    break;
                default:
                    break;
            }
            // The shown number comes from a separate conversion that formats to one decimal. The
            // status above uses ToolClass.getConversionValue instead.
            tvEarTemperatureValue.setText(getConversionEarThemometerValue(mTemper));
            if (mEarThemometerShowUint == 0) {
                tvEarTemperatureUnit.setText(R.string.centigradeCodeUnit);
            } else {
                tvEarTemperatureUnit.setText(R.string.fahrenheitCodeUnit);
            }
        } else {
            tvEarTemperatureState.setBackgroundResource(R.drawable.ring_bg_enable);
            tvEarTemperatureState.setText(getResources().getString(R.string.none));
            tvEarTemperatureState.setTextColor(getResources().getColor(R.color.enableColor));
        }
    }

    /**
     * Blood sugar is an integer reading in mg/dL, whatever the device unit. With show unit 1 the
     * raw integer is returned. With show unit 0 it is divided by 18 to one decimal, e.g. 126 gives
     * "7.0".
     */
    private String getConversionBloodSugarValue(int data) {
        String mResult = "0";
        float mFloatValue = 0;

        // A new formatter is built on each call. "0.0" keeps one decimal and rounds with
        // DecimalFormat's default HALF_EVEN mode.
        DecimalFormat formatTem = new DecimalFormat("0.0");

        // Only show unit 1 keeps the raw integer. Any other value, including an unset 0, takes the
        // division path.
        if (mBooldSugarShowUint == 1) {
            mResult = String.valueOf(data);
        } else {
            mFloatValue = data / 18.0F;
            mResult = formatTem.format(mFloatValue);
        }
        return mResult;
    }

    /**
     * The raw temperature is in hundredths of the device unit. Device unit 0 with show 0: 3650
     * gives "36.5". Device unit 0 with show 1: 36.5 × 9 / 5 + 32 gives "97.7". Device unit 1 with
     * show 1: 9770 gives "97.7". Device unit 1 with show 0: (97.7 − 32) × 5 / 9 gives "36.5". Any
     * device unit other than 0 counts as Fahrenheit here.
     */
    private String getConversionEarThemometerValue(int data) {
        String mResult;

        DecimalFormat formatTem = new DecimalFormat("0.0");

        if (mEarThemometerDeviceUint == 0) {
            if (mEarThemometerShowUint == 0) {
                // The cast to float happens before dividing by 100; integer division would drop
                // the hundredths.
                mResult = formatTem.format((float) data / 100);
            } else {
                mResult = formatTem.format((float) data / 100 * 9 / 5 + 32);
            }
        } else {
            if (mEarThemometerShowUint == 1) {
                mResult = formatTem.format((float) data / 100);
            } else {
                mResult = formatTem.format(((float) data / 100 - 32) * 5 / 9);
            }
        }
        return mResult;
    }

    /**
     * The only request that starts the waiting indicator; it is ended by waitOver() in the
     * receiver. The payload's first byte selects the list, and the second is the person id. The
     * blood-sugar and thermometer requests use the same header arguments with a different first
     * byte.
     */
    private void getBloodPressure() {
        SendWaiting.RunTime(HealthPersonInfo.this, 10);
        byte[] tData = {20, (byte) mPersonId};
        DataSend.hostManagement(true, (byte) 0, (byte) 5, tData);
    }

    private void getBloodSugar() {
        byte[] tData = {37, (byte) mPersonId};
        DataSend.hostManagement(true, (byte) 0, (byte) 5, tData);
    }

    private void getEarThermometer() {
        byte[] tData = {52, (byte) mPersonId};
        DataSend.hostManagement(true, (byte) 0, (byte) 5, tData);
    }

    /**
     * Asks for the stored settings of one device. The payload has three bytes, with the device id
     * cast to a byte in the middle, and uses a different fourth argument than the list requests.
     * The reply's data1 and data2 become the device and show units.
     */
    private void getDeviceInfo(int mData) {
        byte[] tData = {48, (byte) mData, 0};
        DataSend.hostManagement(true, (byte) 0, (byte) 2, tData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onCreate(). Any reply that arrives after this
        // reaches no receiver.
        unregisterReceiver(ReceiverHealthPersonInfo);
    }

    /**
     * Drives the request chain. Each flag is checked on its own, in a fixed order, so an intent
     * carrying several flags runs several steps. The message extra is checked last and can close
     * the waiting indicator whatever flags came with it.
     */
    private class BroadcastHealthPersonInfo extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean bResult;
            String cMsg;
            bResult = intent.getBooleanExtra("Broadcast_BloodPressureList", false);
            // The next request goes out whether or not the blood-pressure list is empty.
            if (bResult) {
                getBloodSugar();
            }

            bResult = intent.getBooleanExtra("Broadcast_BloodSugarList", false);
            if (bResult) {
                getEarThermometer();
            }

            bResult = intent.getBooleanExtra("Broadcast_EarThermometerList", false);
            if (bResult) {
                // Device info is needed only for a measure that has a record. With a blood-sugar
                // record, its device is asked first and the thermometer follows from the device
                // info branch. With only a temperature record, the thermometer is asked directly.
                // With neither, the screen is drawn now with default units.
                if (ArrayListLength.getBGRecordListLength() > 0) {
                    mDeviceId = MyArrayList.BGRecordList.get(0).getDeviceId();
                    getDeviceInfo(mDeviceId);
                } else if (ArrayListLength.getTRecordListLength() > 0) {
                    mDeviceId = MyArrayList.TRecordList.get(0).getDeviceId();
                    getDeviceInfo(mDeviceId);
                } else {
                    SendWaiting.waitOver();
                    refreshData();
                }
            }

            bResult = intent.getBooleanExtra("Broadcast_DeviceInformationList", false);
            if (bResult) {
                // Only entry 0 of deviceInfoList is read, and its device type decides which unit
                // pair it fills. The type matched against 24 fills the blood-sugar units.
                if (ToolClass.getDeviceType(MyArrayList.deviceInfoList.get(0).getDeviceId()) == ToolClass.byteConvertInt((byte) 24)) {
                    mBooldSugarDeviceUint = MyArrayList.deviceInfoList.get(0).getData1();
                    mBooldSugarShowUint = MyArrayList.deviceInfoList.get(0).getData2();

                    // The thermometer query follows when a temperature record exists; without
                    // one, waiting ends and the screen is drawn now.
                    if (ArrayListLength.getTRecordListLength() > 0) {
                        mDeviceId = MyArrayList.TRecordList.get(0).getDeviceId();
                        getDeviceInfo(mDeviceId);
                    } else {
                        SendWaiting.waitOver();
                        refreshData();
                    }
                } else if (ToolClass.getDeviceType(MyArrayList.deviceInfoList.get(0).getDeviceId()) == ToolClass.byteConvertInt((byte) 25)) {
                    mEarThemometerDeviceUint = MyArrayList.deviceInfoList.get(0).getData1();
                    mEarThemometerShowUint = MyArrayList.deviceInfoList.get(0).getData2();
                    SendWaiting.waitOver();
                    refreshData();
                }
            }

            // A non-empty message ends waiting and is shown as a toast. refreshData() is not
            // called from this branch.
            cMsg = intent.getStringExtra("Broadcast_Msg");
            if (!TextUtils.isEmpty(cMsg)) {
                SendWaiting.waitOver();
                Utils.showToast(HealthPersonInfo.this, cMsg);
            }
        }
    }
}
