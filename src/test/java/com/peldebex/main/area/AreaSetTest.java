/*
 * Opens the area setup screen by long-pressing Home's area tile and manages one area from start to
 * finish against the gateway. It adds the area, moves a device in and out of it, renames it,
 * changes its icon, sorts it first and deletes it. Each step is checked in the grid and in the
 * gateway's area or device table. The helpers find a grid cell by its label and open an area's
 * long-press menu. A second test checks that a blank name is refused before anything is sent.
 */
package com.peldebex.main.area;

import static com.peldebex.main.device.Steps.openNext;
import static com.peldebex.main.device.Steps.rowOf;
import static com.peldebex.main.device.Steps.str;
import static com.peldebex.main.device.Steps.tapRow;
import static com.peldebex.main.device.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.gateway.Tables.Table;

@RunWith(RobolectricTestRunner.class)
public class AreaSetTest {

	@After
	public void leave() {
		com.peldebex.main.device.Steps.leave();
	}

	/**
	 * The gateway's area row with this name; it is null once no such area exists, which the last
	 * check relies on.
	 */
	private static String[] area(String name) {
		return SignIn.gateway().tables().get("area").find("name", name);
	}

	/**
	 * Builds each cell's view to read its label, so the grid position tracks the current adapter
	 * contents; -1 means the area is not shown.
	 */
	private static int cell(GridView gv, String name) {
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			TextView t = gv.getAdapter().getView(i, null, gv).findViewById(R.id.Tv_GridImageTextItem);
			if (name.equals(t.getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** Long-presses the named area and presses one entry of its menu. */
	private static Dialog menu(GridView gv, String name, int entry) {
		int p = cell(gv, name);
		// Calls the grid's long-click listener directly with a freshly built cell view at that
		// position.
		gv.getOnItemLongClickListener().onItemLongClick(gv, gv.getAdapter().getView(p, null, gv), p, 0);
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		// The entry's click has opened its own dialog, such as the name, icon, sort or delete
		// confirm dialog, so the latest dialog is that one.
		return ShadowDialog.getLatestDialog();
	}

	private static AreaSet open() {
		Activity home = SignIn.home();
		home.findViewById(R.id.Layout_Area_Home).performLongClick();
		return openNext();
	}

	/** Add an area, put a device in it and take it out, rename it, change icon and sort, delete it. */
	@Test
	public void manageAnAreaAndItsDevices() {
		AreaSet set = open();
		GridView gv = set.findViewById(R.id.Gv_list_AreaSet);
		Table areas = SignIn.gateway().tables().get("area");
		// The grid starts with one cell per gateway area row.
		assertEquals(areas.rows.size(), gv.getAdapter().getCount());

		set.findViewById(R.id.Bt_add_AreaSet).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.Et_editname_edit_name_menu)).setText("Study");
		GridView icons = d.findViewById(R.id.Gv_ChangeIcon_EditNameMenu);
		// Icon position 2 is picked, and the gateway must store "2" as the new area's icon.
		icons.performItemClick(icons.getAdapter().getView(2, null, icons), 2, 2);
		d.findViewById(R.id.Bt_Enter_edit_name_menu).performClick();
		until("Study listed", () -> cell(gv, "Study") >= 0);
		assertEquals("2", areas.str(area("Study"), "icon"));
		// The gateway assigns the new area's id; it is read here so the device move can be checked
		// against it.
		int studyId = Integer.parseInt(areas.str(area("Study"), "areaId"));

		// its devices: add the door magnet through AreaSetChoiceDevice, then take it out again
		Table devices = SignIn.gateway().tables().get("device");
		String[] magnet = devices.find("name", "Door magnet");
		// The magnet's original area is kept so the finally block can put it back, even if an
		// assertion fails partway through.
		String home = devices.str(magnet, "area");
		try {
			gv.performItemClick(gv.getAdapter().getView(cell(gv, "Study"), null, gv), cell(gv, "Study"), 0);
			AreaAddDevice members = openNext();
			ListView in = members.findViewById(R.id.Lv_list_AddDevice);
			// A newly added area starts with no devices.
			assertEquals(0, in.getAdapter().getCount());
			members.findViewById(R.id.Bt_Add_AddDevice).performClick();
			AreaSetChoiceDevice choice = openNext();
			ListView out = choice.findViewById(R.id.Lv_List_ChoiceDevice);
			tapRow(out, "Door magnet");
			// Choosing the magnet must remove it from the candidates and add it to the area's
			// list, and both lists update from the gateway's reply.
			until("magnet moved", () -> rowOf(out, "Door magnet") < 0 && rowOf(in, "Door magnet") >= 0);
			assertEquals(String.valueOf(studyId), devices.str(magnet, "area"));

			tapRow(in, "Door magnet");
			ShadowDialog.getLatestDialog().findViewById(R.id.Bt_Delete_AddDeviceMenu).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.Bt_Enter_ConfirmDelete).performClick();
			until("magnet taken out", () -> rowOf(in, "Door magnet") < 0);
			// Taking the device out sets its area to "0", not to its earlier area.
			assertEquals("0", devices.str(magnet, "area"));
		} finally {
			// The gateway is started once and shared by later tests, so its device table is
			// restored here.
			devices.set(magnet, "area", home);
		}

		d = menu(gv, "Study", R.id.Bt_upname_edit_areaset);
		((EditText) d.findViewById(R.id.Et_editname_edit_name_menu)).setText("Office");
		d.findViewById(R.id.Bt_Enter_edit_name_menu).performClick();
		until("renamed", () -> cell(gv, "Office") >= 0);

		d = menu(gv, "Office", R.id.Bt_upicon_edit_areaset);
		icons = d.findViewById(R.id.Gv_ChangeIcon_EditNameMenu);
		icons.performItemClick(icons.getAdapter().getView(4, null, icons), 4, 4);
		d.findViewById(R.id.Bt_Enter_edit_name_menu).performClick();
		until("icon changed", () -> "4".equals(areas.str(area("Office"), "icon")));

		d = menu(gv, "Office", R.id.Bt_upsort_edit_areaset);
		((Spinner) d.findViewById(R.id.Sp_editsort)).setSelection(0);
		d.findViewById(R.id.Bt_Enter_editsort).performClick();
		until("sorted first", () -> cell(gv, "Office") == 0);
		assertEquals("1", areas.str(area("Office"), "sort"));

		menu(gv, "Office", R.id.Bt_delete_edit_areaset);
		ShadowDialog.getLatestDialog().findViewById(R.id.Bt_Enter_ConfirmDelete).performClick();
		until("deleted", () -> cell(gv, "Office") < 0);
		assertNull(area("Office"));
	}

	/** An area needs a name: an empty one is refused with its message and nothing is sent. */
	@Test
	public void anEmptyAreaNameIsRefused() {
		AreaSet set = open();
		int before = SignIn.gateway().tables().get("area").rows.size();
		set.findViewById(R.id.Bt_add_AreaSet).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.Et_editname_edit_name_menu)).setText("  ");
		d.findViewById(R.id.Bt_Enter_edit_name_menu).performClick();
		assertEquals(str(R.string.NameIsNotEmpty_Toast), ShadowToast.getTextOfLatestToast());
		// Idling lets any request that had been sent reach the gateway before the row count is
		// compared.
		SignIn.idle(300);
		assertEquals(before, SignIn.gateway().tables().get("area").rows.size());
	}
}
