/*
 * Tests the health screens: members added, edited and deleted from the set-mode list, a member's
 * latest readings with their units and severity bands, and the blood pressure, glucose and
 * temperature histories with their charts. Expected values are read from the gateway tables
 * reached through SignIn wherever they can be, so the checks follow the data. Tests that change
 * shared rows or settings save them first and put them back in finally. Chart points are read from
 * each chart view's dataset through reflection, so what a chart draws can be checked without a
 * rendering pass.
 */
package com.peldebex.main.device.health;

import static com.peldebex.main.MoreSteps.clickIn;
import static com.peldebex.main.MoreSteps.dialogWith;
import static com.peldebex.main.MoreSteps.homeMore;
import static com.peldebex.main.MoreSteps.next;
import static com.peldebex.main.MoreSteps.openNext;
import static com.peldebex.main.MoreSteps.rowOf;
import static com.peldebex.main.MoreSteps.str;
import static com.peldebex.main.MoreSteps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.HomeMore;
import com.peldebex.main.SignIn;
import com.peldebex.main.device.DeviceOperation;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.gateway.Tables;

/** Household members, their latest readings, and the blood pressure / glucose / temperature histories. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {

	/**
	 * The member-name view inside each list row, used with rowOf to find a member by name.
	 */
	private static final int NAME = R.id.Tv_Name_HealthPersonnelItem;

	/** The member list from a long press (set mode), a member added, edited and deleted. */
	@Test
	public void membersAreAddedEditedAndDeleted() {
		HomeMore more = homeMore();
		// A long press opens the member list in set mode, which shows the add button; info asserts
		// that a plain click hides it.
		more.findViewById(R.id.Layout_Health_HomeMore).performLongClick();
		HealthPersonSet set = openNext();
		ListView lv = set.findViewById(R.id.Lv_list_AddDevice);
		Tables.Table users = SignIn.gateway().tables().get("healthuser");
		until("members listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == users.rows.size());

		set.findViewById(R.id.Bt_Add_AddDevice).performClick();
		text(R.id.Et_UserName_HealthPersonMenu, "Gran");
		text(R.id.Et_UserAge_HealthPersonMenu, "70");
		text(R.id.Et_BreakfastTime_HealthPersonMenu, "8");
		clickIn(R.id.Bt_Enter_HealthPersonMenu);
		until("Gran listed", () -> rowOf(lv, NAME, "Gran") >= 0);
		// The age and breakfast hour typed into the dialog are stored as numbers.
		String[] gran = users.find("name", "Gran");
		assertEquals(70, users.get(gran, "age"));
		assertEquals(8, users.get(gran, "breakfast"));

		int row = rowOf(lv, NAME, "Gran");
		// Clicking a member in set mode opens the edit dialog filled with that member's values.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, 0);
		assertEquals("70", ((EditText) dialogWith(R.id.Et_UserAge_HealthPersonMenu).getWindow()
				.findViewById(R.id.Et_UserAge_HealthPersonMenu)).getText().toString());
		text(R.id.Et_UserName_HealthPersonMenu, "Granny");
		clickIn(R.id.Bt_Enter_HealthPersonMenu);
		until("renamed", () -> rowOf(lv, NAME, "Granny") >= 0 && rowOf(lv, NAME, "Gran") < 0);

		int del = rowOf(lv, NAME, "Granny");
		// The listener is called with a null view, so only the position picks the row.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, del, 0);
		clickIn(R.id.Bt_Delete_AddDeviceMenu);
		clickIn(R.id.Bt_Enter_ConfirmDelete);
		until("deleted", () -> rowOf(lv, NAME, "Granny") < 0);
		assertNull(users.find("name", "Granny"));
	}

	/** A member's latest readings, then the glucose history by meal and its chart. */
	@Test
	public void latestReadingsThenGlucoseHistoryAndMealChart() {
		HealthPersonInfo info = info("Dad");
		Tables.Table bp = SignIn.gateway().tables().get("bp");
		// The first bp row for user 1 is the one the info screen shows.
		String[] first = bp.where("userId", 1).get(0);
		assertEquals(String.valueOf(bp.get(first, "systolic")), text(info, R.id.Tv_SystolicPressureValue_HealthPersonInfoBloodPressure));
		assertEquals(String.valueOf(bp.get(first, "diastole")), text(info, R.id.Tv_DiastolicPressureValue_HealthPersonInfoBloodPressure));
		// Glucose 56 mg/dL shown in mmol/L (device unit 1, show unit 0), temperature 3640 = 36.4 °C.
		assertEquals("3.1", text(info, R.id.Tv_Value_HealthPersonInfoBloodSugar));
		assertEquals(str(R.string.mmolUnit), text(info, R.id.Tv_Unit_HealthPersonInfoBloodSugar));
		assertEquals(str(R.string.lowTv), text(info, R.id.Tv_State_HealthPersonInfoBloodSugar));
		assertEquals("36.4", text(info, R.id.Tv_Value_HealthPersonInfoEarTemperature));
		assertEquals(str(R.string.normal), text(info, R.id.Tv_State_HealthPersonInfoEarTemperature));

		info.findViewById(R.id.Tv_More_HealthPersonInfoBloodSugar).performClick();
		BloodGlucoseList list = openNext();
		ListView lv = list.findViewById(R.id.Lv_BloodGlucoseMeterHistory);
		// Dad's glucose readings fall on two days.
		until("glucose days listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// 72 before lunch is normal, 56 before breakfast is low.
		assertEquals("1", text(list, R.id.Tv_Normal_BloodGlucoseMeterHistory));
		assertEquals("1", text(list, R.id.Tv_Low_BloodGlucoseMeterHistory));
		assertEquals("0", text(list, R.id.Tv_High_BloodGlucoseMeterHistory));

		list.findViewById(R.id.Tv_BreakfastBefore_BloodGlucoseMeterHistory).performClick();
		Intent chart = next();
		assertEquals(BloodGlucoseChart.class.getName(), chart.getComponent().getClassName());
		BloodGlucoseChart c = SignIn.open(chart);
		// The breakfast-before chart has one point, the 56 reading converted to 3.1.
		assertArrayEquals(new double[] { 3.1 }, ys(c, R.id.Layout_Chart_BloodGlucoseMeterChart, 0), 1e-9);
	}

	/** The blood pressure meter's row opens its history for its default user, with the chart. */
	@Test
	public void bloodPressureHistoryFromTheDeviceRow() {
		SignIn.home().findViewById(R.id.Layout_Device_Home).performClick();
		DeviceOperation ops = openNext();
		AdapterView<?> gallery = ops.findViewById(R.id.Gallery_DeviceManage);
		// Calls the gallery's selection listener directly with position 4.
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 4, 4); // health devices
		ListView devices = ops.findViewById(R.id.Lv_RefreshListView_DeviceManage);
		int row = rowOf(devices, R.id.deviceItemNameTv, "Blood pressure meter");
		// The meter must be found and must not be the first row.
		assertTrue(row > 0);
		devices.performItemClick(null, row, 0);
		BloodPressureList list = openNext();
		// it opens on Day, drawn as a tap on Day draws it
		assertEquals(Color.WHITE, ((TextView) list.findViewById(R.id.Tv_Day_HemopiezoMeterHistory)).getCurrentTextColor());

		Tables.Table bp = SignIn.gateway().tables().get("bp");
		List<String[]> dads = bp.where("userId", 1);
		ListView lv = list.findViewById(R.id.Lv_HemopiezoMeterHistory);
		// The history lists every bp row of user 1.
		until("records listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == dads.size());
		// Newest first in the table; the chart runs in the gateway's order.
		TextView sys = lv.getAdapter().getView(0, null, lv).findViewById(R.id.Tv_Systolic_HemopieZometerRecordItem);
		// The first list row shows the last of Dad's rows in table order.
		assertTrue(sys.getText().toString().contains(String.valueOf(bp.get(dads.get(dads.size() - 1), "systolic"))));
		list.findViewById(R.id.Bt_Chart_HemopiezoMeterHistory).performClick();
		double[] systolic = new double[dads.size()];
		for (int i = 0; i < systolic.length; i++) {
			systolic[i] = bp.get(dads.get(i), "systolic");
		}
		// The chart's systolic series equals Dad's rows in table order.
		assertArrayEquals(systolic, ys(list, R.id.Layout_Chart_HemopiezoMeterHistory, 0), 1e-9);
	}

	/** A member with only temperatures: the other sections show none, the history lists and charts them. */
	@Test
	public void temperatureHistoryAndChart() {
		HealthPersonInfo info = info("Son");
		assertEquals(str(R.string.none), text(info, R.id.Tv_State_HealthPersonInfoBloodPressure));
		assertEquals(str(R.string.none), text(info, R.id.Tv_State_HealthPersonInfoBloodSugar));
		// More on an empty section opens nothing.
		info.findViewById(R.id.Tv_More_HealthPersonInfoBloodPressure).performClick();
		info.findViewById(R.id.Tv_More_HealthPersonInfoEarTemperature).performClick();
		TemperatureList list = openNext();
		ListView lv = list.findViewById(R.id.Lv_ThermoMeterHistory);
		until("temperatures listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// Son's two temperatures are charted in table order.
		assertArrayEquals(new double[] { 36.5, 37.2 }, ys(list, R.id.Layout_Chart_ThermoMeterHistory, 0), 1e-9);
	}

	/** A member with glucose readings but no temperatures: the info screen still draws. */
	@Test
	public void glucoseWithoutTemperaturesStillDraws() {
		HealthPersonInfo info = info("Mum");
		assertEquals("3.4", text(info, R.id.Tv_Value_HealthPersonInfoBloodSugar));
		assertEquals(str(R.string.none), text(info, R.id.Tv_State_HealthPersonInfoEarTemperature));
	}

	/** A glucose meter set to mmol/L (device unit 0) still shows its reading, converted like the others. */
	@Test
	public void glucoseFromAMmolMeterShowsItsValue() {
		Tables.Table devinfo = SignIn.gateway().tables().get("devinfo");
		// The glucose meter is the devinfo row whose deviceId is 18, and its d1 holds the unit.
		String[] meter = devinfo.find("deviceId", 18);
		long unit = devinfo.get(meter, "d1");
		try {
			devinfo.set(meter, "d1", 0);
			// Dad's latest glucose 56 mg/dL in mmol/L
			assertEquals("3.1", text(info("Dad"), R.id.Tv_Value_HealthPersonInfoBloodSugar));
		} finally {
			// devinfo is shared with other tests, so the old unit is put back.
			devinfo.set(meter, "d1", unit);
		}
	}

	/** A record deleted in a history opened from a member's info leaves the list. */
	@Test
	public void aRecordDeletedFromAMembersHistoryLeavesIt() {
		Tables.Table bp = SignIn.gateway().tables().get("bp");
		Tables.Table bg = SignIn.gateway().tables().get("bg");
		Tables.Table temp = SignIn.gateway().tables().get("temp");
		// Copies of the row lists let finally put every table back as it was, even after the
		// deletes below.
		List<String[]> bps = new ArrayList<>(bp.rows), bgs = new ArrayList<>(bg.rows), temps = new ArrayList<>(temp.rows);
		try {
			// Dad's first reading 165/88: systolic mild, diastolic normal-high
			String[] r = bp.rows.get(0).clone();
			bp.set(r, "systolic", 165);
			bp.set(r, "diastole", 88);
			bp.rows.set(0, r);
			// all three from one info screen, whose reply chain has ended
			HealthPersonInfo info = info("Dad");
			int sys = ((TextView) info.findViewById(R.id.Tv_SystolicPressureValue_HealthPersonInfoBloodPressure)).getCurrentTextColor();
			// The value's colour is the mild colour.
			assertEquals(info.getResources().getColor(R.color.mildColor), sys);
			info.findViewById(R.id.Tv_More_HealthPersonInfoBloodPressure).performClick();
			BloodPressureList pressures = openNext();
			ListView lp = pressures.findViewById(R.id.Lv_HemopiezoMeterHistory);
			int dads = bp.where("userId", 1).size();
			until("pressures listed", () -> lp.getAdapter() != null && lp.getAdapter().getCount() == dads);
			// The same reading is the last row of the history and has the same colour there.
			assertEquals(sys, ((TextView) lp.getAdapter().getView(dads - 1, null, lp).findViewById(R.id.Tv_Systolic_HemopieZometerRecordItem)).getCurrentTextColor());
			// Clicking the right-hand part of a row deletes that record.
			lp.getAdapter().getView(0, null, lp).findViewById(R.id.Layout_ItemRight_HemopieZometerRecordItem).performClick();
			until("pressure deleted", () -> bp.where("userId", 1).size() == dads - 1 && lp.getAdapter().getCount() == dads - 1);

			// Brings the info screen back to the front before opening the next history.
			SignIn.front(info.getComponentName());
			info.findViewById(R.id.Tv_More_HealthPersonInfoBloodSugar).performClick();
			BloodGlucoseList glucose = openNext();
			ListView lg = glucose.findViewById(R.id.Lv_BloodGlucoseMeterHistory);
			until("glucose days listed", () -> lg.getAdapter() != null && lg.getAdapter().getCount() == 2);
			// the day with a reading before breakfast, and that reading in its cell's record list
			int day = lg.getAdapter().getView(0, null, lg).findViewById(R.id.Tv_BreakfastBefore_BloodGlucoseMeterRecordItem)
					.getBackground() != null ? 0 : 1;
			lg.getAdapter().getView(day, null, lg).findViewById(R.id.Tv_BreakfastBefore_BloodGlucoseMeterRecordItem).performClick();
			ListView records = dialogWith(R.id.Lv_Dailog_BloodGlucoseMoreRecordMemu).getWindow().findViewById(R.id.Lv_Dailog_BloodGlucoseMoreRecordMemu);
			records.getAdapter().getView(0, null, records).findViewById(R.id.Tv_Delete_BloodGlucoseMeterMoreRecordItem).performClick();
			// Dad's glucose rows drop to one, and with them the list drops to one day.
			until("glucose deleted", () -> bg.where("userId", 1).size() == 1 && lg.getAdapter().getCount() == 1);

			SignIn.front(info.getComponentName());
			info.findViewById(R.id.Tv_More_HealthPersonInfoEarTemperature).performClick();
			TemperatureList temperatures = openNext();
			ListView lt = temperatures.findViewById(R.id.Lv_ThermoMeterHistory);
			until("temperatures listed", () -> lt.getAdapter() != null && lt.getAdapter().getCount() == 1);
			lt.getAdapter().getView(0, null, lt).findViewById(R.id.Layout_ItemRight_ThermoMeterRecordItem).performClick();
			// Dad's only temperature is gone from both the table and the list.
			until("temperature deleted", () -> temp.where("userId", 1).isEmpty() && lt.getAdapter().getCount() == 0);
		} finally {
			bp.rows.clear();
			bp.rows.addAll(bps);
			bg.rows.clear();
			bg.rows.addAll(bgs);
			temp.rows.clear();
			temp.rows.addAll(temps);
		}
	}

	/** A reading whose two values fall in different bands shows the more severe state. */
	@Test
	public void mixedBandsShowTheMoreSevereState() {
		Tables.Table bp = SignIn.gateway().tables().get("bp");
		String[] old = bp.rows.get(0);
		try {
			// systolic 165 is mild, diastolic 88 normal-high
			String[] r = old.clone();
			bp.set(r, "systolic", 165);
			bp.set(r, "diastole", 88);
			bp.rows.set(0, r);
			assertEquals(str(R.string.mildTv), text(info("Dad"), R.id.Tv_State_HealthPersonInfoBloodPressure));
		} finally {
			bp.rows.set(0, old);
		}
	}

	/** With a comma as decimal separator, empty glucose cells stay blank and both charts draw. */
	@Test
	public void commaDecimalLocaleListsAndCharts() {
		Locale locale = Locale.getDefault();
		// The default locale is shared by the whole JVM, so finally puts it back.
		Locale.setDefault(Locale.GERMANY);
		try {
			info("Dad").findViewById(R.id.Tv_More_HealthPersonInfoBloodSugar).performClick();
			BloodGlucoseList glucose = openNext();
			ListView lg = glucose.findViewById(R.id.Lv_BloodGlucoseMeterHistory);
			until("glucose days listed", () -> lg.getAdapter() != null && lg.getAdapter().getCount() == 2);
			// An empty cell must stay blank.
			assertEquals("", ((TextView) lg.getAdapter().getView(0, null, lg)
					.findViewById(R.id.Tv_BreakfastAfter_BloodGlucoseMeterRecordItem)).getText().toString());
			glucose.findViewById(R.id.Tv_BreakfastBefore_BloodGlucoseMeterHistory).performClick();
			assertArrayEquals(new double[] { 3.1 }, ys(SignIn.open(next()), R.id.Layout_Chart_BloodGlucoseMeterChart, 0), 1e-9);

			info("Son").findViewById(R.id.Tv_More_HealthPersonInfoEarTemperature).performClick();
			TemperatureList list = openNext();
			ListView lt = list.findViewById(R.id.Lv_ThermoMeterHistory);
			until("temperatures listed", () -> lt.getAdapter() != null && lt.getAdapter().getCount() == 2);
			assertArrayEquals(new double[] { 36.5, 37.2 }, ys(list, R.id.Layout_Chart_ThermoMeterHistory, 0), 1e-9);
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** The hour boxes refuse more than 24 hours. */
	@Test
	public void hoursOver24AreRefused() {
		HomeMore more = homeMore();
		more.findViewById(R.id.Layout_Health_HomeMore).performLongClick();
		HealthPersonSet set = openNext();
		set.findViewById(R.id.Bt_Add_AddDevice).performClick();
		ShadowToast.reset();
		text(R.id.Et_SleepTime_HealthPersonMenu, "25");
		// Typing 25 resets the box to 0 and shows the format error toast.
		assertEquals("0", ((EditText) dialogWith(R.id.Et_SleepTime_HealthPersonMenu).getWindow()
				.findViewById(R.id.Et_SleepTime_HealthPersonMenu)).getText().toString());
		assertEquals(str(R.string.formatError_Toast), ShadowToast.getTextOfLatestToast());
	}

	/** HomeMore → member list → the named member's info, once its reply chain has drawn it. */
	private static HealthPersonInfo info(String name) {
		homeMore().findViewById(R.id.Layout_Health_HomeMore).performClick();
		HealthPersonSet set = openNext();
		// Opened by a plain click, the list hides the add button, so this is the list without set
		// mode.
		assertEquals(View.GONE, set.findViewById(R.id.Bt_Add_AddDevice).getVisibility());
		ListView lv = set.findViewById(R.id.Lv_list_AddDevice);
		until(name + " listed", () -> rowOf(lv, NAME, name) >= 0);
		int row = rowOf(lv, NAME, name);
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, 0);
		HealthPersonInfo info = openNext();
		// The temperature state text is filled only when the readings have been drawn, so it marks
		// the end of loading.
		until("readings drawn", () -> !text(info, R.id.Tv_State_HealthPersonInfoEarTemperature).isEmpty());
		return info;
	}

	/**
	 * Types into the field with this id inside the open dialog that holds it.
	 */
	private static void text(int id, String value) {
		((EditText) dialogWith(id).getWindow().findViewById(id)).setText(value);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The y values of one series the chart view (first child of the layout) holds and draws. */
	private static double[] ys(Activity a, int layout, int series) {
		GraphicalView chart = (GraphicalView) ((LinearLayout) a.findViewById(layout)).getChildAt(0);
		// Reads the chart view's private mXYDataset field through reflection.
		XYMultipleSeriesDataset data = ReflectionHelpers.getField(chart, "mXYDataset");
		XYSeries s = data.getSeriesAt(series);
		double[] y = new double[s.getItemCount()];
		for (int i = 0; i < y.length; i++) {
			y[i] = s.getY(i);
		}
		return y;
	}
}
