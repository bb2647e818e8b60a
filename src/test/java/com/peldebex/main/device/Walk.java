package com.peldebex.main.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.peldebex.tools.gallery.GalleryFlow;
import com.peldebex.tools.service.ServiceHandle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.gateway.Tables.Table;

/** Steps the device set-up tests share: reaching DeviceSet from Home and working its menus. */
public final class Walk {

	private Walk() {
	}

	/**
	 * Signs in and long-presses Home's device entry. The frame-handling loops an earlier test's
	 * ServiceHandle left running are stopped first: they would take this test's replies and
	 * broadcast them to that test's application.
	 */
	public static DeviceSet deviceSet() {
		ServiceHandle.isHandleThreadRunning(false);
		SignIn.idle(200);
		Activity home = SignIn.home();
		home.findViewById(R.id.Layout_Device_Home).performLongClick();
		return SignIn.open(next());
	}

	/** The screen the app asked to start last. */
	public static Intent next() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i == null) {
			throw new AssertionError("no screen was started");
		}
		return i;
	}

	/** Opens a screen like SignIn.open, keeping its controller so that a test can close it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			SignIn.front(intent.getComponent());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
			SignIn.idle(200);
			return c;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Shows the device's category in DeviceSet and taps its row; returns the device menu. */
	public static Dialog deviceMenu(DeviceSet ds, int category, String name) {
		GalleryFlow gf = ds.findViewById(R.id.Gallery_DeviceManage);
		gf.getOnItemSelectedListener().onItemSelected(gf, null, category - 1, 0);
		tapRow(ds.findViewById(R.id.Lv_RefreshListView_DeviceManage), R.id.deviceItemNameTv, name);
		return ShadowDialog.getLatestDialog();
	}

	/** Position of the row whose TextView textId shows text, or -1. */
	public static int row(AdapterView<?> list, int textId, String text) {
		Adapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View v = a.getView(i, null, list);
			TextView tv = v.findViewById(textId);
			if (tv != null && text.equals(tv.getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** Texts of the TextView textId in every row. */
	public static List<String> texts(AdapterView<?> list, int textId) {
		List<String> out = new ArrayList<>();
		Adapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			TextView tv = a.getView(i, null, list).findViewById(textId);
			if (tv != null) {
				out.add(tv.getText().toString());
			}
		}
		return out;
	}

	/** Taps (item click) the row showing text. */
	public static void tapRow(AdapterView<?> list, int textId, String text) {
		until(() -> row(list, textId, text) >= 0, "row " + text);
		int i = row(list, textId, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
		SignIn.idle(50);
	}

	/** The view with this id in the latest dialog. */
	public static View inDialog(int id) {
		return ShadowDialog.getLatestDialog().getWindow().findViewById(id);
	}

	/** Clicks the button with this id in the latest dialog. */
	public static void press(int id) {
		inDialog(id).performClick();
		SignIn.idle(50);
	}

	/** Runs the main looper until cond holds (10 s at most). */
	public static void until(BooleanSupplier cond, String what) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			SignIn.idle(50);
		}
	}

	/** A copy of a stand-in table's rows, to put back after a test that changes them. */
	public static Runnable keep(String table) {
		Table t = SignIn.gateway().tables().get(table);
		List<String[]> copy = new ArrayList<>();
		for (String[] r : t.rows) {
			copy.add(r.clone());
		}
		return () -> {
			t.rows.clear();
			t.rows.addAll(copy);
		};
	}
}
