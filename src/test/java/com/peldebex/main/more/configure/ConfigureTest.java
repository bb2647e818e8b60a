/*
 * Opens Configure from HomeMore and checks the signal texts and connection node shown for each
 * device, which come from the gateway's signal table. The test then lowers one device's rssi and
 * refreshes, and raises another's and re-networks it, waiting each time for the list to follow.
 * The original rssi strings are put back in finally so later tests see the same table.
 */
package com.peldebex.main.more.configure;

import static com.peldebex.main.MoreSteps.clickIn;
import static com.peldebex.main.MoreSteps.dialogWith;
import static com.peldebex.main.MoreSteps.homeMore;
import static com.peldebex.main.MoreSteps.openNext;
import static com.peldebex.main.MoreSteps.rowOf;
import static com.peldebex.main.MoreSteps.str;
import static com.peldebex.main.MoreSteps.until;
import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.gateway.Tables;

/** The radio network's signal list, refreshed, and a device re-networked. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureTest {

	/**
	 * Rows are found by the text of this name view.
	 */
	private static final int NAME = R.id.Tv_Name_ConfigureItem;

	@Test
	public void signalListRefreshAndReNetwork() {
		homeMore().findViewById(R.id.Layout_Configure_HomeMore).performClick();
		Configure conf = openNext();
		ListView lv = conf.findViewById(R.id.Lv_List_Configure);
		// The list fills from the gateway's reply, so the test waits for a known row before
		// reading it.
		until("devices listed", () -> rowOf(lv, NAME, "Ceiling light") >= 0);
		// RSSI byte 200 is -55 dBm, 180 is -75 dBm; the light hangs on the wall switch.
		assertEquals(str(R.string.veryGoodSignal_Configure), cell(lv, "Wall switch", R.id.Tv_SignalText_ConfigureItem));
		assertEquals(str(R.string.goodSignal_Configure), cell(lv, "Ceiling light", R.id.Tv_SignalText_ConfigureItem));
		// The node text is the nodeBt label followed by the parent device's name.
		assertEquals(str(R.string.nodeBt) + "Wall switch", cell(lv, "Ceiling light", R.id.Tv_Connode_ConfigureItem));

		Tables.Table signal = SignIn.gateway().tables().get("signal");
		String[] light = signal.find("deviceId", 2), motion = signal.find("deviceId", 9);
		// Kept as strings so finally writes back the exact values.
		String lightRssi = signal.str(light, "rssi"), motionRssi = signal.str(motion, "rssi");
		try {
			// By the step above (200 is -55 dBm, 180 is -75 dBm), 160 is -95 dBm, which a refresh
			// must show as a bad signal.
			signal.set(light, "rssi", 160);
			conf.findViewById(R.id.Bt_Refresh_Configure).performClick();
			until("refreshed", () -> str(R.string.badSignal_Configure)
					.equals(cell(lv, "Ceiling light", R.id.Tv_SignalText_ConfigureItem)));

			// A device that is not a router offers re-networking; the gateway's new list follows.
			signal.set(motion, "rssi", 200);
			// The rssi set to 200 just before takes effect only in the list the gateway sends
			// after re-networking.
			int row = rowOf(lv, NAME, "Motion sensor");
			// The long-click listener is called directly with no view; its menu's delete button
			// must be relabelled as re-network for this device.
			lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, 0);
			Button re = dialogWith(R.id.Bt_Delete_AddDeviceMenu).getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu);
			assertEquals(str(R.string.reNetworkBt), re.getText().toString());
			clickIn(R.id.Bt_Delete_AddDeviceMenu);
			until("list after re-networking", () -> str(R.string.veryGoodSignal_Configure)
					.equals(cell(lv, "Motion sensor", R.id.Tv_SignalText_ConfigureItem)));
		} finally {
			signal.set(light, "rssi", lightRssi);
			signal.set(motion, "rssi", motionRssi);
		}
	}

	/**
	 * Builds the named row's view from the adapter with no view to reuse and reads one text view
	 * of it.
	 */
	private static String cell(ListView lv, String name, int id) {
		int row = rowOf(lv, NAME, name);
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}
}
