package com.peldebex.main.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test steps shared by the issue-11 tests: wait for a state, take the next screen, find list rows. */
public final class Steps {

	private Steps() {
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			SignIn.idle(50);
		}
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
}
