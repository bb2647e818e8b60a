/*
 * Robolectric tests that drive the device set-up screens by clicking through them, and then check
 * both what the screens show and the rows in the gateway tables reached through SignIn. The
 * helpers at the top chain the screens together: remotes opens the IR transmitter's remote list,
 * newRemote and keysOf lead from that list into one remote's key grid, and key and keyNames read
 * that grid. Each test first asks keep for a runnable for every table it changes, and runs those
 * runnables in finally, so they run whether the test passes or fails. Many steps happen
 * asynchronously, so tests wait on a condition with until rather than asserting right after a
 * click.
 */
package com.peldebex.main.device.electrical;

import static com.peldebex.main.device.Steps.clearBroadcasts;
import static com.peldebex.main.device.Walk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.peldebex.main.device.DeviceSet;
import com.peldebex.tools.sqlLite.LocalRemoteSqlLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.gateway.Tables.Table;

/** IR remotes and keys, remote import/export, power-switch binding, wireless remote keys. */
@RunWith(RobolectricTestRunner.class)
public class ElectricalSetupTest {

	/**
	 * Resolves a string resource through the test application, so expected texts follow the same
	 * resources the screens use.
	 */
	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Gives the live gateway table with this name, the same object the screens change, so later
	 * reads see their writes.
	 */
	private static Table table(String name) {
		return SignIn.gateway().tables().get(name);
	}

	/** DeviceSet → IR transmitter → remote set-up. */
	private static RemoteListSet remotes() {
		// Passes position 2 and the row name to deviceMenu, then presses the menu's set button,
		// which opens the remote list that SignIn.open starts.
		DeviceSet ds = deviceSet();
		deviceMenu(ds, 2, "IR transmitter");
		press(R.id.Bt_set_DeviceSetMenu);
		return SignIn.open(next());
	}

	/** Adds a remote by name on RemoteListSet and opens its keys. */
	private static ActivityController<RemoteKeySet> newRemote(RemoteListSet rl, String name) {
		// The click opens the name dialog that the next two lines fill in and confirm, so the new
		// remote must exist before keysOf looks for its row.
		rl.findViewById(R.id.Bt_add_remotecontrol).performClick();
		((EditText) inDialog(R.id.Et_editname_edit_name_menu)).setText(name);
		press(R.id.Bt_Enter_edit_name_menu);
		return keysOf(rl, name);
	}

	/**
	 * Returns the controller rather than the activity, so the caller can later pause, stop and
	 * destroy the key screen and get back to the list.
	 */
	private static ActivityController<RemoteKeySet> keysOf(RemoteListSet rl, String name) {
		tapRow(rl.findViewById(R.id.Lv_list_remotecontrol), R.id.deviceItemNameTv, name);
		press(R.id.Bt_set_DeviceSetMenu);
		ActivityController<RemoteKeySet> ks = start(next());
		// The grid's adapter is set only after the key list arrives, so callers must not read the
		// grid before this wait ends.
		until(() -> keyGrid(ks.get()).getAdapter() != null, "key list");
		return ks;
	}

	private static GridView keyGrid(Activity a) {
		return a.findViewById(R.id.Gv_List_Remotekey);
	}

	private static Button key(GridView g, int i) {
		// Builds a fresh view for index i from the adapter instead of looking for an on-screen
		// child, so this works without a layout pass; clicking the returned button runs the
		// listener that the adapter bound to it.
		return g.getAdapter().getView(i, null, g).findViewById(R.id.Bt_key_romotekeyset);
	}

	private static List<String> keyNames(GridView g) {
		// Key names come back in adapter order, so tests that compare them with a list also check
		// the order of the keys.
		return texts(g, R.id.Bt_key_romotekeyset);
	}

	/** Waits until the app has broadcast this boolean extra (a handled reply), then forgets the broadcasts. */
	private static void replied(String extra) {
		// Matches on the extra alone, whatever the intent's action, and counts only an extra whose
		// value is true.
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> i.getBooleanExtra(extra, false)), extra);
		// Clearing afterwards keeps a later replied call from matching this same broadcast again.
		clearBroadcasts();
	}

	@Test
	public void aRemoteGetsKeysThatAreRenamedLearnedAndDeleted() {
		// Only the remote and irkey tables are kept, because this test adds, changes and deletes
		// rows only in those two.
		Runnable r1 = keep("remote"), r2 = keep("irkey");
		try {
			RemoteListSet rl = remotes();
			ActivityController<RemoteKeySet> c = newRemote(rl, "Fan");
			RemoteKeySet ks = c.get();
			GridView g = keyGrid(ks);
			ks.findViewById(R.id.Bt_Add_Remotekey).performClick();
			// A new remote starts with no keys, so a count of 1 means exactly the key just added.
			until(() -> g.getAdapter().getCount() == 1, "added key");

			key(g, 0).performClick();
			press(R.id.Bt_Rename_AddDeviceMenu);
			((EditText) inDialog(R.id.Et_editname_edit_name_menu)).setText("Speed");
			press(R.id.Bt_Enter_edit_name_menu);
			until(() -> keyNames(g).equals(Arrays.asList("Speed")), "renamed key");

			// Learns the same key twice, once through the normal button and once through the
			// strengthened one.
			for (int b : new int[] {R.id.Bt_LearnNormal_AddDeviceMenu, R.id.Bt_LearnStrengthen_AddDeviceMenu}) {
				// Resetting before each round makes the wait below see only this round's toast,
				// not the first round's success toast.
				ShadowToast.reset();
				key(g, 0).performClick();
				press(b);
				until(() -> str(R.string.seviceRecevie_remoteKeyLearnSuccess).equals(ShadowToast.getTextOfLatestToast()), "learned");
			}
			Table k = table("irkey");
			// After both rounds, the key's learn column must read 1.
			assertEquals(1, k.get(k.find("name", "Speed"), "learn"));

			key(g, 0).performClick();
			press(R.id.Bt_Delete_AddDeviceMenu);
			press(R.id.Bt_Enter_ConfirmDelete);
			until(() -> g.getAdapter().getCount() == 0, "key deleted");
			// find returns null once no row has this name, so the key's row has really left the
			// table.
			assertEquals(null, k.find("name", "Speed"));

			// On a remote with no keys, the import menu reuses the DeviceSetMenu button ids; the
			// rename button leads to the template choice.
			ks.findViewById(R.id.Bt_Import_Remotekey).performClick();
			press(R.id.Bt_Rename_DeviceSetMenu);
			press(R.id.Bt_Tv_RemoteTemplateMenu);
			// Picking the TV template fills the remote with 36 keys, the first of them named by
			// the power_RemoteTemplate string.
			until(() -> g.getAdapter().getCount() == 36, "TV template keys");
			assertEquals(str(R.string.power_RemoteTemplate), keyNames(g).get(0));

			// Destroying the key screen gives control back to the remote list held in rl.
			c.pause().stop().destroy();
			ListView lv = rl.findViewById(R.id.Lv_list_remotecontrol);
			tapRow(lv, R.id.deviceItemNameTv, "Fan");
			press(R.id.Bt_delete_DeviceSetMenu);
			press(R.id.Bt_Enter_ConfirmDelete);
			until(() -> row(lv, R.id.deviceItemNameTv, "Fan") < 0, "remote deleted");
			assertEquals(null, table("remote").find("name", "Fan"));

			// OK in the icon dialog without a tap keeps the remote's icon.
			clearBroadcasts();
			// TV is a remote that already exists in the table, not one made by this test.
			tapRow(lv, R.id.deviceItemNameTv, "TV");
			press(R.id.Bt_ChangeIcon_DeviceSetMenu);
			press(R.id.Bt_Enter_edit_name_menu);
			replied("Broadcast_ChangeIcon");
			// The TV remote's icon must still read 1 after OK is pressed with no icon tapped.
			assertEquals(1, table("remote").get(table("remote").find("name", "TV"), "icon"));
		} finally {
			r1.run();
			r2.run();
		}
	}

	@Test
	public void remotesAreCopiedThroughThePhoneLibraryAndFromAnotherRemote() {
		Runnable r1 = keep("remote"), r2 = keep("irkey");
		try {
			RemoteListSet rl = remotes();
			// The TV remote already has three keys, and export needs keys.
			ActivityController<RemoteKeySet> ctv = keysOf(rl, "TV");
			RemoteKeySet tv = ctv.get();
			until(() -> keyGrid(tv).getAdapter().getCount() == 3, "TV keys");
			tv.findViewById(R.id.Bt_Export_Remotekey).performClick();
			((EditText) inDialog(R.id.Et_RemoteName_DeviceRemoteExportMenu)).setText("My TV");
			press(R.id.Bt_Enter_DeviceRemoteExportMenu);
			// The success toast is checked with no wait, so the export has finished by the time
			// the click returns.
			assertEquals(str(R.string.saveBtSuccess_Toast), ShadowToast.getTextOfLatestToast());
			ctv.pause().stop().destroy();

			ActivityController<RemoteKeySet> c = newRemote(rl, "Copy");
			RemoteKeySet ks = c.get();
			ks.findViewById(R.id.Bt_Import_Remotekey).performClick();
			// In the import menu, the set button opens the phone library.
			press(R.id.Bt_set_DeviceSetMenu);
			RemoteLocalChoice local = SignIn.open(next());
			tapRow(local.findViewById(R.id.Lv_list_remotecontrol), R.id.deviceItemNameTv, "My TV");
			until(() -> keyNames(keyGrid(ks)).equals(Arrays.asList("Power", "Volume up", "Volume down")), "imported keys");
			Table k = table("irkey");
			// Takes the first irkey row for the Copy remote's remoteId; the key order checked
			// above puts the Power key first.
			String[] power = k.where("remoteId", table("remote").get(table("remote").find("name", "Copy"), "remoteId")).get(0);
			// The imported code must equal the code the export stored for TV's Power key.
			assertEquals("0a_1b_ff", k.str(power, "code"));
			c.pause().stop().destroy();

			RemoteKeySet ks2 = newRemote(rl, "Copy 2").get();
			ks2.findViewById(R.id.Bt_Import_Remotekey).performClick();
			// In the import menu, the change-icon button opens the other remotes to copy from.
			press(R.id.Bt_ChangeIcon_DeviceSetMenu);
			RemoteListOperation host = SignIn.open(next());
			tapRow(host.findViewById(R.id.Lv_list_remotecontrol), R.id.deviceItemNameTv, "Air conditioner");
			until(() -> keyNames(keyGrid(ks2)).equals(Arrays.asList("Power", "Cooler")), "copied keys");
		} finally {
			r1.run();
			r2.run();
		}
	}

	/** A stored remote whose keys and codes come to more than 1000 bytes is sent whole. */
	@Test
	public void aLargeRemoteIsImportedFromThePhoneLibrary() {
		Runnable r1 = keep("remote"), r2 = keep("irkey");
		try {
			// Writes the library entry straight into the phone database; the parent table and the
			// remote's sub table must be opened before their inserts.
			LocalRemoteSqlLite db = new LocalRemoteSqlLite();
			db.OpenDb(RuntimeEnvironment.getApplication());
			db.OpenTableOfParent();
			db.insertParentData("77", "Big");
			db.OpenTableOfSub("77");
			List<String> names = new ArrayList<>();
			// Each code is 40 two-character parts joined by 39 underscores, so 119 characters; 30
			// keys make 3570 characters of code alone, well over 1000 bytes.
			String code = String.join("_", Collections.nCopies(40, "5a"));
			for (int i = 1; i <= 30; i++) {
				names.add("Key " + i);
				db.insertSubData("77", "Key " + i, code);
			}

			RemoteListSet rl = remotes();
			RemoteKeySet ks = newRemote(rl, "Big copy").get();
			ks.findViewById(R.id.Bt_Import_Remotekey).performClick();
			press(R.id.Bt_set_DeviceSetMenu);
			RemoteLocalChoice local = SignIn.open(next());
			tapRow(local.findViewById(R.id.Lv_list_remotecontrol), R.id.deviceItemNameTv, "Big");
			// All 30 names must arrive in insert order, so no part of the import was lost.
			until(() -> keyNames(keyGrid(ks)).equals(names), "imported keys");
			Table k = table("irkey");
			List<String[]> keys = k.where("remoteId", table("remote").get(table("remote").find("name", "Big copy"), "remoteId"));
			// Index 29 is the last key, so the code of the last part sent arrives whole.
			assertEquals(code, k.str(keys.get(29), "code"));
		} finally {
			r1.run();
			r2.run();
		}
	}

	@Test
	public void importNeedsAnEmptyRemoteAndExportNeedsKeys() {
		// Only the remote table is kept, because neither refused action adds any keys.
		Runnable r1 = keep("remote");
		try {
			RemoteListSet rl = remotes();
			ActivityController<RemoteKeySet> ctv = keysOf(rl, "TV");
			RemoteKeySet tv = ctv.get();
			until(() -> keyGrid(tv).getAdapter().getCount() == 3, "TV keys");
			tv.findViewById(R.id.Bt_Import_Remotekey).performClick();
			// Import is refused on a remote that already has keys, and the clearAllKey toast shows
			// at once.
			assertEquals(str(R.string.clearAllKey_Toast), ShadowToast.getTextOfLatestToast());
			ctv.pause().stop().destroy();
			RemoteKeySet empty = newRemote(rl, "Empty").get();
			empty.findViewById(R.id.Bt_Export_Remotekey).performClick();
			// Export is refused on a remote with no keys.
			assertEquals(str(R.string.noKeyExport_Toast), ShadowToast.getTextOfLatestToast());
			LocalRemoteSqlLite db = new LocalRemoteSqlLite();
			db.OpenDb(RuntimeEnvironment.getApplication());
			// The phone library still has no parent rows, so neither refusal stored anything.
			assertEquals(0, db.OpenTableOfParent().getCount());
		} finally {
			r1.run();
		}
	}

	/** OK in a device's icon dialog without a tap keeps its icon, not the one picked for another device. */
	@Test
	public void anIconLeftUntappedIsKept() {
		Runnable r = keep("device");
		try {
			DeviceSet ds = deviceSet();
			clearBroadcasts();
			// TV socket comes first so that its picked icon, if it leaked, would reach Curtain's
			// dialog.
			for (String name : new String[] {"TV socket", "Curtain"}) {
				deviceMenu(ds, 2, name);
				press(R.id.Bt_ChangeIcon_DeviceSetMenu);
				if (name.equals("TV socket")) {
					GridView g = (GridView) inDialog(R.id.Gv_ChangeIcon_EditNameMenu);
					// Clicks grid item 1 with its freshly built view, position and id.
					g.performItemClick(g.getAdapter().getView(1, null, g), 1, 1);
				}
				press(R.id.Bt_Enter_edit_name_menu);
				// Waiting for the reply before the next loop keeps the two saves from overlapping.
				replied("Broadcast_ReDownList");
			}
			// Curtain's icon must still read 6, its value before the test, not the icon picked for
			// TV socket.
			assertEquals(6, table("device").get(table("device").find("name", "Curtain"), "icon"));
		} finally {
			r.run();
		}
	}

	@Test
	public void aPowerSwitchIsBoundToAKeyPickedFromTheRemotes() {
		Runnable r = keep("psbind");
		try {
			DeviceSet ds = deviceSet();
			deviceMenu(ds, 2, "TV socket");
			press(R.id.Bt_set_DeviceSetMenu);
			PowerswitchSet ps = SignIn.open(next());
			Button bt = ps.findViewById(R.id.Bt_RemoteKey_Set_PowerSwitch);
			// The button shows the bound key as remote name and key name joined by a comma; the
			// stored binding starts on TV's Power key with a current of 50.
			until(() -> "TV,Power".equals(bt.getText().toString()), "bound key name");
			assertEquals("50", ((EditText) ps.findViewById(R.id.Et_Current_Set_PowerSwitch)).getText().toString());

			bt.performClick();
			// Choosing a key goes through three screens in turn: the device, one of its remotes,
			// then that remote's key grid.
			PowerswitchSetChoice choice = SignIn.open(next());
			tapRow(choice.findViewById(R.id.Lv_List_ChoiceDevice), R.id.deviceItemNameTv, "IR transmitter");
			RemoteListOperation rlo = SignIn.open(next());
			tapRow(rlo.findViewById(R.id.Lv_list_remotecontrol), R.id.deviceItemNameTv, "Air conditioner");
			RemoteKeyOperation ko = SignIn.open(next());
			GridView g = keyGrid(ko);
			until(() -> g.getAdapter() != null && keyNames(g).contains("Cooler"), "remote keys");
			// Clicks the key by its position in the grid, since the order of the keys comes from
			// the data.
			key(g, keyNames(g).indexOf("Cooler")).performClick();
			// Lets the key screen's result reach PowerswitchSet, which updates the button.
			SignIn.idle(100);
			assertEquals("Air conditioner,Cooler", bt.getText().toString());

			((EditText) ps.findViewById(R.id.Et_Current_Set_PowerSwitch)).setText("40");
			ps.findViewById(R.id.Bt_Save_Set_PowerSwitch).performClick();
			Table b = table("psbind");
			// Saving writes the new key's keySysno, 5, and the typed current into the binding row
			// for deviceId 4.
			until(() -> b.get(b.find("deviceId", 4), "keySysno") == 5, "binding saved");
			assertEquals(40, b.get(b.find("deviceId", 4), "whereValue"));
		} finally {
			r.run();
		}
	}

	@Test
	public void afterDeletingTheBindingSavingWithoutAKeyIsRefused() {
		Runnable r = keep("psbind");
		try {
			DeviceSet ds = deviceSet();
			deviceMenu(ds, 2, "TV socket");
			press(R.id.Bt_set_DeviceSetMenu);
			PowerswitchSet ps = SignIn.open(next());
			Button bt = ps.findViewById(R.id.Bt_RemoteKey_Set_PowerSwitch);
			until(() -> "TV,Power".equals(bt.getText().toString()), "bound key name");
			ps.findViewById(R.id.Bt_Delete_Set_PowerSwitch).performClick();
			// Deleting clears the button text, and then no binding row is left for deviceId 4.
			until(() -> bt.getText().length() == 0, "binding cleared");
			assertEquals(null, table("psbind").find("deviceId", 4));
			ps.findViewById(R.id.Bt_Save_Set_PowerSwitch).performClick();
			// With no key bound, saving shows the save_Toast_SceneIrtransStateItem toast instead
			// of writing a row.
			assertEquals(str(R.string.save_Toast_SceneIrtransStateItem), ShadowToast.getTextOfLatestToast());
		} finally {
			r.run();
		}
	}

	@Test
	public void aWirelessRemoteKeyGetsTargetsAddedSetSortedAndDeleted() {
		Runnable r = keep("wrsub");
		try {
			DeviceSet ds = deviceSet();
			// Wall remote is found at device menu position 6.
			deviceMenu(ds, 6, "Wall remote");
			press(R.id.Bt_set_DeviceSetMenu);
			WrListSet wr = SignIn.open(next());
			GridView keys = wr.findViewById(R.id.Gv_list_GridDisplay);
			// The wall remote has three keys, and Key 1 has two targets.
			until(() -> keys.getAdapter() != null && keyNames(keys).equals(Arrays.asList("Key 1", "Key 2", "Key 3")), "keys");
			key(keys, 0).performClick();
			WrListSetAddDevice add = SignIn.open(next());
			ListView lv = add.findViewById(R.id.Lv_list_AddDevice);
			until(() -> lv.getAdapter() != null
					&& texts(lv, R.id.deviceItemNameTv).equals(Arrays.asList("Wall switch", "Ceiling light")), "targets");

			add.findViewById(R.id.Bt_Add_AddDevice).performClick();
			// The add button opens the linkage mode menu, and the Scene choice opens the scene
			// picker.
			press(R.id.Bt_Scene_LinkageModeMenu);
			WrListSetChoiceScene scenes = SignIn.open(next());
			// Reset before the tap, so the wait below sees only the add toast.
			ShadowToast.reset();
			tapRow(scenes.findViewById(R.id.Lv_List_ChoiceDevice), R.id.deviceItemNameTv, "Sleep");
			until(() -> texts(lv, R.id.deviceItemNameTv).contains("Sleep"), "scene target");
			until(() -> str(R.string.addSuccess_Toast).equals(ShadowToast.getTextOfLatestToast()), "added message");
			// Closing the picker by hand keeps it from staying on top of the target list.
			scenes.finish();

			int sleep = row(lv, R.id.deviceItemNameTv, "Sleep");
			// Calls the long-click listener directly with a freshly built row view to open the
			// target menu.
			lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(sleep, null, lv), sleep, 0);
			press(R.id.Bt_Sort_AddDeviceMenu);
			((Spinner) inDialog(R.id.Sp_editsort)).setSelection(0);
			press(R.id.Bt_Enter_editsort);
			until(() -> "Sleep".equals(texts(lv, R.id.deviceItemNameTv).get(0)), "sorted first");

			tapRow(lv, R.id.deviceItemNameTv, "Wall switch");
			((Spinner) inDialog(R.id.Sp_editSwitchStateOne)).setSelection(1);
			press(R.id.Bt_Enter_editSwitchState);
			Table w = table("wrsub");
			// The Wall switch target is the wrsub row whose sysNo is 1.
			until(() -> w.get(w.find("sysNo", 1), "s1") == 1, "state saved");
			until(() -> str(R.string.close).equals(texts(lv, R.id.deviceItemStateOneTv)
					.get(row(lv, R.id.deviceItemNameTv, "Wall switch"))), "state shown");

			// Row 0 is Sleep only because the sort above moved it there.
			lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0, 0);
			press(R.id.Bt_Delete_AddDeviceMenu);
			press(R.id.Bt_Enter_ConfirmDelete);
			until(() -> !texts(lv, R.id.deviceItemNameTv).contains("Sleep"), "target deleted");
			// After the delete, Key 1, whose fsysNo is 1, has its two original targets left.
			assertEquals(2, w.where("fsysNo", 1).size());
		} finally {
			r.run();
		}
	}

	@Test
	public void aWirelessKeyNeedsANameAndIsRenamed() {
		Runnable r = keep("wr");
		try {
			DeviceSet ds = deviceSet();
			deviceMenu(ds, 6, "Wall remote");
			press(R.id.Bt_set_DeviceSetMenu);
			WrListSet wr = SignIn.open(next());
			GridView keys = wr.findViewById(R.id.Gv_list_GridDisplay);
			until(() -> keys.getAdapter() != null && keys.getAdapter().getCount() == 3, "keys");
			// A long press on a wireless key opens the name dialog for that key.
			key(keys, 1).performLongClick();
			((EditText) inDialog(R.id.Et_editname_edit_name_menu)).setText("");
			press(R.id.Bt_Enter_edit_name_menu);
			// An empty name shows the NameIsNotEmpty toast, and the dialog stays open for the next
			// try.
			assertEquals(str(R.string.NameIsNotEmpty_Toast), ShadowToast.getTextOfLatestToast());
			((EditText) inDialog(R.id.Et_editname_edit_name_menu)).setText("Lights");
			press(R.id.Bt_Enter_edit_name_menu);
			until(() -> keyNames(keys).equals(Arrays.asList("Key 1", "Lights", "Key 3")), "renamed key");
			// Index 3 of a raw wr row holds the name the old key had, so no row still has the name
			// Key 2.
			assertFalse(table("wr").rows.stream().anyMatch(x -> x[3].equals("Key 2")));
			assertTrue(table("wr").find("name", "Lights") != null);
		} finally {
			r.run();
		}
	}
}
