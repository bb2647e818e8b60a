package com.peldebex.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.SydeDex.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the health, group and radio-network tests share: Home → HomeMore, waiting, dialogs, rows. */
public final class MoreSteps {

	private MoreSteps() {
	}

	/** Signs in and opens HomeMore from Home's "more" tile. */
	public static HomeMore homeMore() {
		SignIn.home().findViewById(R.id.Layout_More_Home).performClick();
		return SignIn.open(next());
	}

	/** The screen the app asked to start last. */
	public static Intent next() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", i);
		return i;
	}

	/** Opens the screen the app asked to start last. */
	public static <T extends Activity> T openNext() {
		return SignIn.open(next());
	}

	/** Runs the main looper (and its clock, for layout passes) until the condition holds. */
	public static void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			SignIn.idle(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
		}
		fail("timed out waiting for: " + what);
	}

	/** The latest showing dialog that holds a view with this id. */
	public static Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && d.getWindow().findViewById(id) != null) {
				return d;
			}
		}
		throw new AssertionError("no dialog with view " + id);
	}

	/** Clicks the view with this id in the latest dialog that has it. */
	public static void clickIn(int id) {
		dialogWith(id).getWindow().findViewById(id).performClick();
	}

	/** The adapter position whose row shows the text in the given TextView, or -1. */
	public static int rowOf(AdapterView<?> list, int textId, String text) {
		Adapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			TextView tv = row == null ? null : (TextView) row.findViewById(textId);
			if (tv != null && text.equals(tv.getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	public static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
