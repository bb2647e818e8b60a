package com.peldebex.main.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.smarthome.common.socket.SmartHomeSDK;
import com.peldebex.tools.service.ServiceHandle;
import com.peldebex.tools.service.ServiceReceive;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Small steps the monitor tests share: opening screens, waiting, list rows, dialogs. */
final class Screens {

	private Screens() {
	}

	/**
	 * Drops the gateway connection and ends the reading and handling loops of this test's
	 * services, as leaving the app does, so that they do not run on beside the next test's.
	 */
	static void stopServices() {
		SmartHomeSDK.disConnect();
		ServiceReceive.isReviceThreadRunning(false);
		ServiceHandle.isHandleThreadRunning(false);
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Signs in and opens MonitorPage from Home's monitor tile. */
	static MonitorPage monitor() {
		Activity home = SignIn.home();
		home.findViewById(R.id.Layout_Monitor_Home).performClick();
		return next(MonitorPage.class);
	}

	/** Opens the screen the last action started, checking it is the expected one. */
	static <T extends Activity> T next(Class<T> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
		return SignIn.open(intent);
	}

	static void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (last toast: "
						+ ShadowToast.getTextOfLatestToast() + ")");
			}
			SignIn.idle(50);
		}
	}

	static void untilToast(String text) {
		until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static int count(ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	/** Position of the row whose view holds a TextView showing text, or -1. */
	static int row(ListView lv, int textId, String text) {
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			TextView tv = a.getView(i, null, lv).findViewById(textId);
			if (tv != null && text.equals(tv.getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	static void click(ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
	}

	static void longClick(ListView lv, int position) {
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(position, null, lv), position, 0);
	}

	/** The newest shown dialog that holds a view with this id (waiting dialogs hold none). */
	static Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
				return shown.get(i);
			}
		}
		throw new AssertionError("no dialog with view " + id);
	}

	static void press(int id) {
		View v = dialogWith(id).findViewById(id);
		v.performClick();
		SignIn.idle(100);
	}
}
