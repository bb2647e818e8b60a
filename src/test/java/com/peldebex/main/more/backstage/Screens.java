package com.peldebex.main.more.backstage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.peldebex.tools.service.SendWaiting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Walks the backstage screens the way a user does: Home → HomeMore → BackstageList → row. */
final class Screens {

	private static final List<ActivityController<?>> opened = new ArrayList<>();

	private Screens() {
	}

	/** Signs in and opens BackstageList from Home's More tile and HomeMore's Backstage row. */
	static BackstageList backstage() {
		Activity home = SignIn.home();
		return (BackstageList) click(click(home, R.id.Layout_More_Home), R.id.Layout_Backstage_HomeMore);
	}

	/** Clicks a view of a screen and opens the screen it starts. */
	static Activity click(Activity from, int id) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("nothing started", next != null);
		return open(next);
	}

	/** Opens a started screen as SignIn.open does, keeping it so that close() can end it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			SignIn.front(intent.getComponent());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
			opened.add(c);
			SignIn.idle(200);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Ends the test's waits (so no late time-out sends a heartbeat or reconnects during the next
	 * test's sign-in), then destroys the screens opened here (stops their receivers and polling).
	 */
	static void close() {
		long end = System.currentTimeMillis() + 12000;
		while (waiting() && System.currentTimeMillis() < end) {
			SendWaiting.waitOver();
			SignIn.idle(100);
		}
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		opened.clear();
	}

	/** Presses a screen's return button and lets the system end the screen it finished. */
	static void back(Activity a, int returnId) {
		a.findViewById(returnId).performClick();
		for (ActivityController<?> c : opened) {
			if (c.get() == a && a.isFinishing()) {
				c.pause().stop().destroy();
				opened.remove(c);
				break;
			}
		}
		SignIn.idle(100);
	}

	/** True while a wait (or heartbeat) dialog of SendWaiting shows. */
	static boolean waiting() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && !(d instanceof AlertDialog)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			SignIn.idle(50);
		}
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static int rows(ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	/** The row view the list's adapter makes for a position (its listeners included). */
	static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	static void longPress(ListView lv, int position) {
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, position), position, 0);
	}

	static void tap(ListView lv, int position) {
		lv.performItemClick(row(lv, position), position, 0);
	}

	/** Clicks a button of the dialog shown last. */
	static void dialogClick(int id) {
		dialogView(id).performClick();
	}

	static View dialogView(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d.getWindow().findViewById(id);
	}
}
