/*
 * Robolectric tests of device groups: switching, dimming and recolouring through a group's menu,
 * managing groups (add, rename, sort, delete), and adding and removing members on the member
 * screen. The groups() and members() helpers open the screens from HomeMore and wait for the
 * groups to be listed; tap(), edit(), add() and remove() act through the list and the dialogs, and
 * the tests then poll the gateway's tables. The first test copies the device and devinfo rows it
 * touches and writes them back in finally.
 */
package com.peldebex.main.more.devicegroup;

import static com.peldebex.main.MoreSteps.clickIn;
import static com.peldebex.main.MoreSteps.dialogWith;
import static com.peldebex.main.MoreSteps.homeMore;
import static com.peldebex.main.MoreSteps.next;
import static com.peldebex.main.MoreSteps.openNext;
import static com.peldebex.main.MoreSteps.rowOf;
import static com.peldebex.main.MoreSteps.str;
import static com.peldebex.main.MoreSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.peldebex.tools.other.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.gateway.Tables;

/** Device groups controlled, managed, and their members added and removed. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupTest {

	/**
	 * Group rows are found by this name view, member and choice rows by DEVICE.
	 */
	private static final int GROUP = R.id.Tv_Name_NormalItem;
	private static final int DEVICE = R.id.deviceItemNameTv;

	/** The Lights group switched on and off, the Dimmers dimmed, the Colour lamps' presets recoloured. */
	@Test
	public void groupsSwitchedDimmedAndColoured() {
		DeviceGroupSet set = groups();
		ListView lv = set.findViewById(R.id.Lv_list_AddDevice);
		Tables.Table dv = SignIn.gateway().tables().get("device");
		// Wall switch (id 1), ceiling light (id 2) and the devinfo row with sysNo 9 that holds the
		// colour presets.
		String[] wall = dv.find("id", 1), ceiling = dv.find("id", 2);
		String[] info = SignIn.gateway().tables().get("devinfo").find("sysNo", 9);
		// Clones are joined in this order, so finally can copy back slices at offsets 0,
		// wall.length and wall.length + ceiling.length into the very arrays the tables hold.
		String[] keep = concat(wall.clone(), ceiling.clone(), info.clone());
		try {
			tap(lv, "Lights");
			clickIn(R.id.Bt_Open_DeviceGroupMenu);
			// Switching the Lights group on must set each of the wall switch's n1 to n3 to 1, and
			// off must set them to 0.
			until("switch nodes on", () -> dv.get(wall, "n1") == 1 && dv.get(wall, "n2") == 1 && dv.get(wall, "n3") == 1);
			clickIn(R.id.Bt_Close_DeviceGroupMenu);
			until("switch nodes off", () -> dv.get(wall, "n1") == 0 && dv.get(wall, "n2") == 0 && dv.get(wall, "n3") == 0);

			tap(lv, "Dimmers");
			// The dimmer button is expected to read the brightness label with " 50%"; clicking it
			// is expected to set the ceiling light's n2 to 128.
			assertEquals(str(R.string.brightness_SceneIrtransStateItem) + " 50%", text(R.id.Bt_Gradient_DeviceGroupMenu));
			clickIn(R.id.Bt_Gradient_DeviceGroupMenu);
			until("dimmed to 128", () -> dv.get(ceiling, "n2") == 128);

			// Colour lamps: the presets come from the gateway, one is recoloured through the picker and saved.
			tap(lv, "Colour lamps");
			assertEquals(str(R.string.parameterSettings), text(R.id.Bt_MaxBrightness_DeviceGroupMenu));
			clickIn(R.id.Bt_MaxBrightness_DeviceGroupMenu);
			until("preset dialog", () -> visible(R.id.tv_color1_menudevicegroupzlightcolorsetting));
			clickIn(R.id.tv_color1_menudevicegroupzlightcolorsetting);
			Dialog picker = ShadowDialog.getLatestDialog();
			assertTrue(picker instanceof ColorPickerDialog);
			View wheel = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
			// The wheel is 240 dp in pixels, cut to an int; r is the ring radius, half of size
			// less an eighth. At density 1: size 240, r = (240 - 30) / 2 = 105, so the down touch
			// is at (15, 120), on the ring left of centre.
			float size = (int) (240 * picker.getContext().getResources().getDisplayMetrics().density);
			float r = (size - size / 8f) / 2f;
			touch(wheel, MotionEvent.ACTION_DOWN, size / 2f - r, size / 2f); // ring at 180°: cyan
			touch(wheel, MotionEvent.ACTION_UP, size / 2f, size / 2f);       // centre: take it
			clickIn(R.id.bt_save_menudevicegroupzlightcolorsetting);
			Tables.Table di = SignIn.gateway().tables().get("devinfo");
			until("preset 1 saved as cyan", () -> di.get(info, "d1") == 128); // hue 180° of 255, rounded
			// the presets not touched are saved as they came (84 stays 84, 168 stays 168)
			String[] before = Arrays.copyOfRange(keep, wall.length + ceiling.length, keep.length);
			// Presets d2 to d12 are compared with the copy in keep's devinfo slice taken before
			// the test.
			for (int i = 2; i <= 12; i++) {
				assertEquals("preset " + i, di.get(before, "d" + i), di.get(info, "d" + i));
			}
		} finally {
			// Restores the three rows even when an assertion failed, in the order they were
			// joined.
			System.arraycopy(keep, 0, wall, 0, wall.length);
			System.arraycopy(keep, wall.length, ceiling, 0, ceiling.length);
			System.arraycopy(keep, wall.length + ceiling.length, info, 0, info.length);
		}
	}

	/** A group added (name and type required), renamed, moved to the top and deleted. */
	@Test
	public void groupAddedRenamedSortedAndDeleted() {
		DeviceGroupSet set = groups();
		ListView lv = set.findViewById(R.id.Lv_list_AddDevice);
		Tables.Table g = SignIn.gateway().tables().get("group");

		set.findViewById(R.id.Bt_Add_AddDevice).performClick();
		// Clearing toasts makes the next assertion see only the toast from the empty-name Enter.
		ShadowToast.reset();
		clickIn(R.id.Bt_Enter_edit_name_menu);
		assertEquals(str(R.string.NameIsNotEmpty_Toast), ShadowToast.getTextOfLatestToast());
		edit("Hall");
		clickIn(R.id.Bt_Enter_edit_name_menu);
		assertEquals(str(R.string.choice_DeviceGroupType_Toast), ShadowToast.getTextOfLatestToast());
		ListView types = dialogWith(R.id.Lv_List_EditNameMenu).getWindow().findViewById(R.id.Lv_List_EditNameMenu);
		// No row view is needed; position 0 picks the first group type.
		types.performItemClick(null, 0, 0);
		clickIn(R.id.Bt_Enter_edit_name_menu);
		until("Hall listed", () -> rowOf(lv, GROUP, "Hall") >= 0);
		assertNotNull(g.find("name", "Hall"));

		tap(lv, "Hall");
		clickIn(R.id.Bt_UpName_DeviceGroupMenu);
		edit("Hallway");
		clickIn(R.id.Bt_Enter_edit_name_menu);
		until("renamed", () -> rowOf(lv, GROUP, "Hallway") >= 0);

		tap(lv, "Hallway");
		clickIn(R.id.Bt_UpSort_DeviceGroupMenu);
		((Spinner) dialogWith(R.id.Sp_editsort).getWindow().findViewById(R.id.Sp_editsort)).setSelection(0);
		clickIn(R.id.Bt_Enter_editsort);
		until("moved to the top", () -> rowOf(lv, GROUP, "Hallway") == 0);

		tap(lv, "Hallway");
		clickIn(R.id.Bt_Delete_DeviceGroupMenu);
		clickIn(R.id.Bt_Enter_ConfirmDelete);
		until("deleted", () -> rowOf(lv, GROUP, "Hallway") < 0);
		assertEquals(null, g.find("name", "Hallway"));
	}

	/** A colour lamp joins the Colour lamps group and leaves it (the device first, then the gateway). */
	@Test
	public void memberAddedAndRemovedThroughTheDevice() {
		DeviceGroupSubSet sub = members("Colour lamps");
		ListView lv = sub.findViewById(R.id.Lv_list_AddDevice);
		Tables.Table gs = SignIn.gateway().tables().get("groupsub");
		// Waits for the adapter to exist, since a missing adapter also means no rows.
		until("no members", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 0);
		add(sub, "Colour lamp");
		until("lamp listed", () -> rowOf(lv, DEVICE, "Colour lamp") >= 0);
		// Members are counted in the groupsub table by the group's id, 4 here.
		assertEquals(1, gs.where("groupId", 4).size());
		remove(lv, "Colour lamp");
		until("lamp gone", () -> rowOf(lv, DEVICE, "Colour lamp") < 0);
		assertEquals(0, gs.where("groupId", 4).size());
	}

	/** A socket (not a device-side group type) leaves through the gateway alone, then joins again. */
	@Test
	public void socketRemovedByTheGatewayAloneAndAddedBack() {
		DeviceGroupSubSet sub = members("Sockets");
		ListView lv = sub.findViewById(R.id.Lv_list_AddDevice);
		Tables.Table gs = SignIn.gateway().tables().get("groupsub");
		until("socket listed", () -> rowOf(lv, DEVICE, "TV socket") >= 0);
		remove(lv, "TV socket");
		until("socket gone", () -> rowOf(lv, DEVICE, "TV socket") < 0);
		// The socket leaves through the gateway alone and groupsub then holds no row for group 2.
		assertEquals(0, gs.where("groupId", 2).size());
		add(sub, "TV socket");
		until("socket back", () -> rowOf(lv, DEVICE, "TV socket") >= 0);
		assertEquals(1, gs.where("groupId", 2).size());
	}

	private static DeviceGroupSet groups() {
		homeMore().findViewById(R.id.Layout_DeviceGroup_HomeMore).performClick();
		// The click queues the start of DeviceGroupSet; openNext() opens it.
		DeviceGroupSet set = openNext();
		ListView lv = set.findViewById(R.id.Lv_list_AddDevice);
		// "Lights" is awaited as the sign that the gateway's group list has arrived.
		until("groups listed", () -> rowOf(lv, GROUP, "Lights") >= 0);
		return set;
	}

	/** Long-press on a group opens its member list. */
	private static DeviceGroupSubSet members(String group) {
		ListView lv = groups().findViewById(R.id.Lv_list_AddDevice);
		// Long-pressing a group row starts its member list.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, rowOf(lv, GROUP, group), 0);
		Intent i = next();
		// Checks the started screen is the member list before opening it.
		assertEquals(DeviceGroupSubSet.class.getName(), i.getComponent().getClassName());
		return SignIn.open(i);
	}

	private static void add(DeviceGroupSubSet sub, String device) {
		sub.findViewById(R.id.Bt_Add_AddDevice).performClick();
		ListView choice = dialogWith(R.id.lv_dailog_menulistchoice).getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		// The device must be offered in the choice dialog before its row is clicked.
		int row = rowOf(choice, DEVICE, device);
		assertTrue(device + " offered", row >= 0);
		choice.performItemClick(null, row, 0);
	}

	private static void remove(ListView lv, String device) {
		// Long-press on the member, the menu's delete, then the confirmation.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, rowOf(lv, DEVICE, device), 0);
		clickIn(R.id.Bt_delete_edit_areaset);
		clickIn(R.id.Bt_Enter_ConfirmDelete);
	}

	private static void tap(ListView lv, String group) {
		int row = rowOf(lv, GROUP, group);
		// A real row view is built for the click, unlike the other item clicks that pass null.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, 0);
	}

	private static void edit(String name) {
		((EditText) dialogWith(R.id.Et_editname_edit_name_menu).getWindow().findViewById(R.id.Et_editname_edit_name_menu)).setText(name);
	}

	private static String text(int id) {
		return ((android.widget.TextView) dialogWith(id).getWindow().findViewById(id)).getText().toString();
	}

	/**
	 * dialogWith() fails with an AssertionError while no dialog holds the view; turning that into
	 * false lets until() keep polling.
	 */
	private static boolean visible(int id) {
		try {
			return dialogWith(id) != null;
		} catch (AssertionError e) {
			return false;
		}
	}

	/**
	 * Down time and event time are the same instant, with no meta state.
	 */
	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/**
	 * Flattens the arrays in argument order into one.
	 */
	private static String[] concat(String[]... parts) {
		return java.util.Arrays.stream(parts).flatMap(java.util.Arrays::stream).toArray(String[]::new);
	}
}
