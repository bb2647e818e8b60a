/*
 * Opens the room-by-room screen from Home's area tile and checks it against the gateway's tables.
 * The list shows the first area's devices. Choosing another area in the grid swaps the title and
 * the list. A device row opens that device's control screen, and the row icon toggles a lamp's
 * reported state. Steps.leave runs after the test to close what it opened.
 */
package com.peldebex.main.area;

import static com.peldebex.main.device.Steps.fromHome;
import static com.peldebex.main.device.Steps.next;
import static com.peldebex.main.device.Steps.rowOf;
import static com.peldebex.main.device.Steps.stateOf;
import static com.peldebex.main.device.Steps.str;
import static com.peldebex.main.device.Steps.tapIcon;
import static com.peldebex.main.device.Steps.tapRow;
import static com.peldebex.main.device.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.peldebex.main.device.electrical.Controlac;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AreaOperationTest {

	@After
	public void leave() {
		com.peldebex.main.device.Steps.leave();
	}

	/** The first room's devices, another room chosen, a row opening its screen, the icon toggle. */
	@Test
	public void roomByRoomListsOpensAndToggles() {
		AreaOperation ops = fromHome(R.id.Layout_Area_Home);
		TextView title = ops.findViewById(R.id.Tv_Title_AreaOperation);
		ListView lv = ops.findViewById(R.id.Lv_List_AreaOperation);
		GridView gv = ops.findViewById(R.id.Gv_AreaOperation);
		assertEquals("Living room", title.getText().toString());
		// The first area shown has id 1, so the list must have one row for each gateway device
		// whose area column is 1.
		assertEquals(SignIn.gateway().tables().get("device").where("area", 1).size(), lv.getAdapter().getCount());

		// Grid position 1 is the second area; its click target is the item layout inside the cell
		// view.
		gv.getAdapter().getView(1, null, gv).findViewById(R.id.Layout_GridImageTextItem).performClick();
		until("Bedroom shown", () -> "Bedroom".equals(title.getText().toString()));
		assertTrue(rowOf(lv, "Curtain") >= 0);
		// The wall switch belongs to another room, so it must be gone from the swapped list.
		assertEquals(-1, rowOf(lv, "Wall switch"));

		tapRow(lv, "Curtain");
		Intent i = next();
		assertEquals(Controlac.class.getName(), i.getComponent().getClassName());
		// The curtain row must start Controlac with that device's id, 6, passed as the "deviceId"
		// extra.
		assertEquals(6, i.getIntExtra("deviceId", 0));

		String before = stateOf(lv, "Colour lamp");
		// The expected label is the opposite of the current one, so the wait succeeds whichever
		// state the lamp starts in.
		String after = before.equals(str(R.string.open)) ? str(R.string.close) : str(R.string.open);
		tapIcon(lv, "Colour lamp");
		until("lamp toggled", () -> after.equals(stateOf(lv, "Colour lamp")));
	}
}
