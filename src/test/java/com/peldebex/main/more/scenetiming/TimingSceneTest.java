/*
 * Robolectric tests of scene timings: a gateway version is written into the info table before
 * sign-in, and screens are opened from their started intents with SignIn.open. signOut runs before
 * and after every test, putting back the saved version, stopping the service's receive and handle
 * threads and closing the connection, with idle time before and after so late replies and the old
 * reader finish. One test switches a timing and adds one for a scene; the other checks the
 * refusals on a version 10 gateway.
 */
package com.peldebex.main.more.scenetiming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;

import com.SydeDex.R;
import com.peldebex.main.HomeMore;
import com.peldebex.main.SignIn;
import com.peldebex.tools.service.ServiceHandle;
import com.peldebex.tools.service.ServiceReceive;
import com.peldebex.tools.view.SwitchButton;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.SmartHomeSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.gateway.Tables.Table;

/** Scene timings, HomeMore → TimingSceneList → TimingSceneSet (gateways from version 11). */
@RunWith(RobolectricTestRunner.class)
public class TimingSceneTest {

	/**
	 * The gateway's original versionCode, saved by more(); null until it runs, so signOut leaves
	 * the table alone before the first sign-in.
	 */
	private String version;

	@Before
	@After
	public void signOut() {
		if (version != null) {
			// Writes the saved string back into the gateway's row.
			info()[info.col("versionCode")] = version;
		}
		SignIn.idle(1000); // let replies still under way arrive first
		// Both service threads are told to stop before the connection closes.
		ServiceReceive.isReviceThreadRunning(false);
		ServiceHandle.isHandleThreadRunning(false);
		SmartHomeSDK.disConnect();
		SignIn.idle(1000); // the old reader leaves its loop once the socket is closed
	}

	/**
	 * Row 0 of this table is the gateway's own info row.
	 */
	private final Table info = SignIn.gateway().tables().get("info");

	private String[] info() {
		return info.rows.get(0);
	}

	/**
	 * Polls the condition every 30 ms and fails with an AssertionError after 10 seconds.
	 */
	static void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			SignIn.idle(30);
		}
	}

	/**
	 * Null when no start is queued; each call takes one queued intent.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Signs in to a gateway of the given version and opens HomeMore from Home. */
	private HomeMore more(int versionCode) {
		// Saved before overwriting so signOut can restore it.
		version = info()[info.col("versionCode")];
		info()[info.col("versionCode")] = String.valueOf(versionCode);
		Activity home = SignIn.home();
		// Drains the starts queued during sign-in, so the next next() after the click is
		// HomeMore's.
		while (next() != null) {
			// drop earlier screens
		}
		home.findViewById(R.id.Layout_More_Home).performClick();
		return SignIn.open(next());
	}

	@Test
	public void aTimingIsAddedForAScene() {
		// Version 11 is the lowest this screen accepts; the other test uses 10 to be refused.
		HomeMore more = more(11);
		more.findViewById(R.id.Layout_Scenetiming_HomeMore).performClick();
		TimingSceneList list = SignIn.open(next());
		ListView lv = list.findViewById(R.id.Lv_list_AddDevice);
		Table timing = SignIn.gateway().tables().get("timing");
		int held = timing.rows.size();
		until("the timings", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == held);

		// a timing that is on (1) shows its switch on (state false), one that is off shows it off;
		// a tap switches the first timing, a second tap back
		String[] first = timing.rows.get(0);
		String was = timing.str(first, "state");
		// Two passes, a switch and a switch back. Example: state "1" wants "0" first, then "1"
		// again.
		for (String want : new String[] {"1".equals(was) ? "0" : "1", was}) {
			SwitchButton sb = lv.getChildAt(0).findViewById(R.id.switch_SceneTiming);
			// The switch's state is the inverse of the timing being on.
			assertEquals(!"1".equals(timing.str(first, "state")), sb.getState());
			// A down and an up at the same point form a tap.
			sb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			sb.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
			// Both the gateway's row and the app's own timing list must show the new state.
			until("the timing switched", () -> want.equals(timing.str(first, "state"))
					&& String.valueOf(MyArrayList.sceneTimingList.get(0).getTimingState()).equals(want));
			SignIn.idle(100);
			// The child is looked up again after idling, since the list may have been redrawn.
			assertEquals(!"1".equals(want), ((SwitchButton) lv.getChildAt(0).findViewById(R.id.switch_SceneTiming)).getState());
		}

		list.findViewById(R.id.Bt_Add_AddDevice).performClick();
		TimingSceneSet set = SignIn.open(next());
		set.findViewById(R.id.tv_scenevalue_scenetimingset).performClick();
		ListView scenes = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		// The scene at position 1 of the choice dialog is picked.
		scenes.performItemClick(scenes.getAdapter().getView(1, null, scenes), 1, 1);
		set.findViewById(R.id.bt_save_scenetimingset).performClick();
		until("the added timing", () -> timing.rows.size() == held + 1 && lv.getAdapter().getCount() == held + 1);
		// The new timing's second column must hold the first column of scene row 1.
		assertEquals(SignIn.gateway().tables().get("scene").rows.get(1)[0], timing.rows.get(held)[1]);
	}

	@Test
	public void oldGatewaysAndMissingScenesAreRefusedWithAMessage() {
		// Version 10 is below the scene timing minimum, so HomeMore only shows the refusal toast.
		HomeMore more = more(10);
		ShadowToast.reset();
		more.findViewById(R.id.Layout_Scenetiming_HomeMore).performClick();
		assertEquals(more.getString(R.string.hostVersionNotSupported_Toast) + ","
				+ more.getString(R.string.gatewayVersionIsLow_Toast), ShadowToast.getTextOfLatestToast());

		// HomeMore refused to open it, so the set screen is opened directly in add mode; saving
		// with no scene chosen must give the no-scene toast.
		TimingSceneSet set = SignIn.open(new Intent(more, TimingSceneSet.class).putExtra("addEdit", "ADD"));
		set.findViewById(R.id.bt_save_scenetimingset).performClick();
		assertEquals(more.getString(R.string.noChoiceScene_SceneTiming), ShadowToast.getTextOfLatestToast());
	}
}
