/*
 * Tests the operating side of an IR transmitter: the transmitter's remotes are listed, one
 * remote's keys open, and pressing keys either sends nothing or waits for a success broadcast.
 * Steps.leave is called after each test.
 */
package com.peldebex.main.device.electrical;

import static com.peldebex.main.device.Steps.clearBroadcasts;
import static com.peldebex.main.device.Steps.openNext;
import static com.peldebex.main.device.Steps.screenOf;
import static com.peldebex.main.device.Steps.tapRow;
import static com.peldebex.main.device.Steps.until;
import static com.peldebex.main.device.Steps.untilBroadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.peldebex.main.device.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

	@After
	public void leave() {
		// Runs whether the test passed or failed.
		Steps.leave();
	}

	/**
	 * Searches the adapter's freshly built views by button text, so the test does not depend on
	 * the order of the keys.
	 */
	private static Button key(GridView gv, String name) {
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			Button b = gv.getAdapter().getView(i, null, gv).findViewById(R.id.Bt_key_romotekeyset);
			if (name.equals(b.getText().toString())) {
				return b;
			}
		}
		// Failing with the key's name makes a missing key clear in the test report.
		throw new AssertionError("no key " + name);
	}

	/** The transmitter's remotes, a remote's keys; an unlearned key sends nothing, a learned one is sent and answered. */
	@Test
	public void pressARemoteKey() {
		RemoteListOperation list = screenOf("IR transmitter");
		assertEquals("IR transmitter", ((TextView) list.findViewById(R.id.Tv_title_RemoteList)).getText().toString());
		ListView lv = list.findViewById(R.id.Lv_list_remotecontrol);
		// The expected count comes from the remote rows whose irtransId is 5, so the check follows
		// the data instead of a fixed number.
		int remotes = SignIn.gateway().tables().get("remote").where("irtransId", 5).size();
		until("remotes listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == remotes);

		tapRow(lv, "TV");
		RemoteKeyOperation keys = openNext();
		assertEquals("TV", ((TextView) keys.findViewById(R.id.Tv_Title_Remotekey)).getText().toString());
		GridView gv = keys.findViewById(R.id.Gv_List_Remotekey);
		until("keys listed", () -> gv.getAdapter() != null && gv.getAdapter().getCount() == 3);

		// Clearing first means the empty check below sees only what the Volume down press did.
		clearBroadcasts();
		key(gv, "Volume down").performClick();
		// Gives any send time to happen before the test checks that no broadcast was made.
		SignIn.idle(500);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

		key(gv, "Power").performClick();
		// Waits for a broadcast with this action whose Broadcast_Success extra is set.
		untilBroadcast(RemoteKeyOperation.DEVICE_REMOTE_BT_LIST_OPERATION_ACTION, "Broadcast_Success");
	}
}
