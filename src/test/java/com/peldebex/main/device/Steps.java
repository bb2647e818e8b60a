package com.peldebex.main.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.smarthome.common.dataClass.DB_DeviceList;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.SmartHomeSDK;
import com.peldebex.tools.service.SendWaiting;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Test steps shared by several test classes: wait for a state, take the next screen, find list rows. */
public final class Steps {

	private Steps() {
	}

	/** Runs the main looper until the condition holds (10 s at most), then until the wait dialog is gone. */
	public static void until(String what, BooleanSupplier done) {
		poll(what, done);
		settle();
	}

	private static void poll(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			SignIn.idle(50);
		}
	}

	/** Waits, as a user must, until no (wait) dialog covers the screen. */
	public static void settle() {
		poll("the wait to end", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The Intent of the screen the app started last (null if none). */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen the app started last, as the system would. */
	public static <T extends Activity> T openNext() {
		Intent i = next();
		if (i == null) {
			throw new AssertionError("no screen was started");
		}
		return SignIn.open(i);
	}

	/** From Home, taps the entry with the given id and opens the screen it starts. */
	public static <T extends Activity> T fromHome(int entry) {
		leave();
		Activity home = SignIn.home();
		home.findViewById(entry).performClick();
		return openNext();
	}

	/** The row view of a device list (item_device rows) at a list position. */
	public static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/** The list position of the item_device row whose name is the given one, or -1. */
	public static int rowOf(ListView lv, String name) {
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, lv);
			TextView t = v.findViewById(R.id.deviceItemNameTv);
			if (t != null && name.equals(t.getText().toString().trim())) {
				return i;
			}
		}
		return -1;
	}

	/** The state text (line one) of the named row. */
	public static String stateOf(ListView lv, String name) {
		return ((TextView) row(lv, rowOf(lv, name)).findViewById(R.id.deviceItemStateOneTv)).getText().toString();
	}

	/** Taps the named row as a user does. */
	public static void tapRow(ListView lv, String name) {
		int p = rowOf(lv, name);
		if (p < 0) {
			throw new AssertionError("no row " + name);
		}
		lv.performItemClick(row(lv, p), p, lv.getAdapter().getItemId(p));
	}

	/** Taps the device icon of the named row (the quick toggle). */
	public static void tapIcon(ListView lv, String name) {
		row(lv, rowOf(lv, name)).findViewById(R.id.deviceItemIconIv).performClick();
	}

	public static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** DeviceOperation opened from Home. */
	public static DeviceOperation devices() {
		return fromHome(R.id.Layout_Device_Home);
	}

	/** Shows one section (mode 1..6) of DeviceOperation's list by choosing it in the gallery. */
	public static ListView section(DeviceOperation ops, int mode) {
		Gallery g = ops.findViewById(R.id.Gallery_DeviceManage);
		g.setSelection(mode - 1);
		g.getOnItemSelectedListener().onItemSelected(g, g.getSelectedView(), mode - 1, mode - 1);
		return ops.findViewById(R.id.Lv_RefreshListView_DeviceManage);
	}

	/** The device the client holds under this name. */
	public static DB_DeviceList device(String name) {
		for (DB_DeviceList d : MyArrayList.deviceList) {
			if (name.equals(d.getDeviceName().split(",")[0])) {
				return d;
			}
		}
		throw new AssertionError("no device " + name);
	}

	/** Signs in, opens DeviceOperation and taps the named device's row; returns the screen it opens. */
	public static <T extends Activity> T screenOf(String name) {
		return screenOf(devices(), name);
	}

	/** Taps the named device's row in an open DeviceOperation; returns the screen it opens. */
	public static <T extends Activity> T screenOf(DeviceOperation ops, String name) {
		SignIn.front(ops.getComponentName());
		ListView lv = section(ops, device(name).getDeviceMode());
		tapRow(lv, name);
		T screen = openNext();
		settle();
		return screen;
	}

	/** A finger tap (down, up) at x, y of a view. */
	public static void touch(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The stand-in's device record of the given name. */
	public static String[] record(String name) {
		return SignIn.gateway().tables().get("device").find("name", name);
	}

	/** A field of the stand-in's device record. */
	public static String field(String name, String f) {
		return SignIn.gateway().tables().get("device").str(record(name), f);
	}

	/**
	 * Drops the gateway connection after a test, so that this test's service threads end before
	 * the next test signs in (else they may read the next sign-in's reply).
	 */
	public static void leave() {
		SendWaiting.waitOver();
		SendWaiting.HeartbeatOver();
		SmartHomeSDK.disConnect();
		SignIn.idle(200);
	}

	/** Forgets the broadcasts sent so far. */
	public static void clearBroadcasts() {
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
	}

	/** Waits until the app has broadcast the action with the boolean extra set (a handled reply). */
	public static void untilBroadcast(String action, String extra) {
		until(action + " " + extra, () -> {
			for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if (action.equals(i.getAction()) && i.getBooleanExtra(extra, false)) {
					return true;
				}
			}
			return false;
		});
	}

	/** The resource a view's image was made from. */
	public static int imageOf(android.widget.ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}
}
