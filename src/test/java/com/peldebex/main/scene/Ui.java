package com.peldebex.main.scene;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.peldebex.main.SignIn;
import com.peldebex.tools.service.ServiceHandle;
import com.peldebex.tools.service.ServiceReceive;
import com.smarthome.common.socket.SmartHomeSDK;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** Small steps the scene tests share: waiting for replies, the next screen, dialogs and rows. */
final class Ui {

	private Ui() {
	}

	/**
	 * Ends the session's receive and handle threads and its connection, so that the next test's
	 * sign-in gets its replies (the threads outlive the test's application otherwise).
	 */
	static void signOut() {
		SignIn.idle(1000); // let replies still under way arrive first
		ServiceReceive.isReviceThreadRunning(false);
		ServiceHandle.isHandleThreadRunning(false);
		SmartHomeSDK.disConnect();
		SignIn.idle(1000); // the old reader leaves its loop once the socket is closed
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			SignIn.idle(30);
		}
	}

	/** Drops the screens started so far. */
	static void forget() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// discard
		}
	}

	/** Waits for the program to start the given screen and returns its Intent. */
	static Intent started(Class<?> screen) {
		Intent[] found = new Intent[1];
		until(screen.getSimpleName() + " to start", () -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && i.getComponent().getClassName().equals(screen.getName())) {
				found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks a view of the latest dialog. */
	static void tap(int id) {
		dialog().getWindow().findViewById(id).performClick();
	}

	/** The view the adapter draws for a row. */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static int count(AdapterView<?> list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}
}
