package com.peldebex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Small helpers for the session and home job tests: waiting, started screens, popup and dialog views. */
final class Ui {

	private Ui() {
	}

	/** Runs the looper (and starts any service the app asked for) until the condition holds, at most 10 s. */
	static boolean until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			SignIn.idle(50);
			SignIn.startServices();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** The screen the app started last (null if none). */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T inDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? null : (T) d.getWindow().findViewById(id);
	}

	/** A view in any window on screen (popups included), the newest window first. */
	@SuppressWarnings("unchecked")
	static <T extends View> T inWindows(int id) {
		try {
			Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
			Field f = global.getClass().getDeclaredField("mViews");
			f.setAccessible(true);
			List<View> roots = (List<View>) f.get(global);
			for (int i = roots.size() - 1; i >= 0; i--) {
				View v = roots.get(i).findViewById(id);
				if (v != null) {
					return (T) v;
				}
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
