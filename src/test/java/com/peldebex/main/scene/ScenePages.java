package com.peldebex.main.scene;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.gateway.Tables;

/** Test support for the scene screens: reaching them from Home, waiting for replies, extra stand-in rows. */
final class ScenePages {

	private final List<Object[]> added = new ArrayList<>();

	/** Adds a record (a data-file line without the table name) to the stand-in until remove(). */
	String[] add(String table, String line) {
		Tables.Table t = SignIn.gateway().tables().get(table);
		String[] row = line.split("\\|", -1);
		t.rows.add(row);
		added.add(new Object[] { t, row });
		return row;
	}

	/**
	 * Drops the connection an earlier test left open, so that its service loops (which would take
	 * this test's replies to that test's application) end before this test signs in.
	 */
	static void fresh() {
		com.peldebex.tools.service.SendWaiting.waitOver();
		com.smarthome.common.socket.SmartHomeSDK.disConnect();
		SignIn.idle(300);
	}

	/** Removes the added records and drops the connection. */
	void remove() {
		fresh();
		for (Object[] a : added) {
			((Tables.Table) a[0]).rows.remove(a[1]);
		}
		added.clear();
	}

	static void waitFor(BooleanSupplier done) {
		waitFor(done, 10000);
	}

	static void waitFor(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			SignIn.idle(50);
		}
	}

	static String waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Home's scene tile opens SceneOperation; returns it once the first scene's panel is listed. */
	static SceneOperation openScenes() {
		Activity home = SignIn.home();
		home.findViewById(R.id.Layout_Scene_Home).performClick();
		SceneOperation scenes = SignIn.open(next());
		ListView modules = (ListView) scenes.findViewById(R.id.Lv_SceneModule_SceneOperation);
		waitFor(() -> modules.getAdapter() != null);
		return scenes;
	}

	/** Taps a scene icon in the grid and waits for that scene's panel. */
	static void pickScene(SceneOperation scenes, int index) {
		GridView grid = (GridView) scenes.findViewById(R.id.Gv_Scene_SceneOperation);
		ListView modules = (ListView) scenes.findViewById(R.id.Lv_SceneModule_SceneOperation);
		Adapter before = modules.getAdapter();
		grid.getAdapter().getView(index, null, grid).findViewById(R.id.Iv_GridImageTextItem).performClick();
		waitFor(() -> modules.getAdapter() != before);
	}

	/** The row view a list's adapter makes for a position (its listeners are live). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, (ViewGroup) list);
	}
}
