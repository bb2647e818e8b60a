/*
 * Drives SceneSet under Robolectric as a user would and checks each change against the gateway's
 * scene table. Every test signs in and reaches SceneSet by a long press on Home's scene entry. It
 * then waits until the scene grid has as many items as the table has rows. The flow test adds a
 * scene, renames it, gives it an icon, moves it first and deletes it, waiting after each dialog
 * until the grid or the table shows the change. The other test checks that an empty name is
 * refused. Ui.signOut runs before and after every test, so no earlier session's threads take this
 * test's replies.
 */
package com.peldebex.main.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.gateway.Tables.Table;

/** Scenes are added, renamed, given an icon, sorted and deleted from SceneSet. */
@RunWith(RobolectricTestRunner.class)
public class SceneSetTest {

	@Before
	@After
	public void signOut() {
		Ui.signOut();
	}

	/** Signs in and opens SceneSet the way a user does: a long press on Home's scene entry. */
	static SceneSet openSceneSet() {
		Activity home = SignIn.home();
		Ui.forget();
		home.findViewById(R.id.Layout_Scene_Home).performLongClick();
		SceneSet set = SignIn.open(Ui.started(SceneSet.class));
		GridView grid = set.findViewById(R.id.Gv_list_SceneSet);
		// The grid counts as loaded only when its item count equals the scene table's row count.
		// Ui.count returns -1 while no adapter is set, so this keeps waiting through the loading.
		Ui.until("the scene grid", () -> Ui.count(grid) == scenes().rows.size());
		return set;
	}

	static Table scenes() {
		return SignIn.gateway().tables().get("scene");
	}

	static String name(GridView grid, int position) {
		return ((TextView) Ui.row(grid, position).findViewById(R.id.Tv_GridImageTextItem)).getText().toString();
	}

	/**
	 * Returns the first position whose drawn name equals name, or -1 when none does. The delete
	 * check relies on that -1 through its < 0 test.
	 */
	static int position(GridView grid, String name) {
		for (int i = 0; i < Ui.count(grid); i++) {
			if (name(grid, i).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Calls the grid's long-click listener directly with a freshly drawn row view, so the listener
	 * runs without any touch events.
	 */
	static void longPress(GridView grid, int position) {
		grid.getOnItemLongClickListener().onItemLongClick(grid, Ui.row(grid, position), position, 0);
	}

	@Test
	public void aSceneIsAddedRenamedGivenAnIconSortedAndDeleted() {
		SceneSet set = openSceneSet();
		GridView grid = set.findViewById(R.id.Gv_list_SceneSet);
		int before = Ui.count(grid);

		set.findViewById(R.id.Bt_add_SceneSet).performClick();
		((EditText) Ui.dialog().getWindow().findViewById(R.id.Et_editname_edit_name_menu)).setText("Party");
		Ui.tap(R.id.Bt_Enter_edit_name_menu);
		// The new scene is expected at the old count, that is, appended at the end. With 3 scenes
		// before, Party must appear at position 3.
		Ui.until("the added scene", () -> position(grid, "Party") == before);

		longPress(grid, before);
		Ui.tap(R.id.Bt_upname_SceneSet);
		((EditText) Ui.dialog().getWindow().findViewById(R.id.Et_editname_edit_name_menu)).setText("Garden");
		Ui.tap(R.id.Bt_Enter_edit_name_menu);
		Ui.until("the new name", () -> position(grid, "Garden") == before);

		longPress(grid, before);
		Ui.tap(R.id.Bt_upicon_SceneSet);
		GridView icons = Ui.dialog().getWindow().findViewById(R.id.Gv_ChangeIcon_EditNameMenu);
		// Clicks icon position 4; the wait below expects the stored icon column of the renamed
		// scene to hold that same 4.
		icons.performItemClick(Ui.row(icons, 4), 4, 4);
		Ui.tap(R.id.Bt_Enter_edit_name_menu);
		Ui.until("the icon", () -> scenes().get(scenes().find("name", "Garden"), "icon") == 4);

		longPress(grid, before);
		Ui.tap(R.id.Bt_upsort_SceneSet);
		((Spinner) Ui.dialog().getWindow().findViewById(R.id.Sp_editsort)).setSelection(0);
		Ui.tap(R.id.Bt_Enter_editsort);
		Ui.until("the scene moved first", () -> position(grid, "Garden") == 0);

		longPress(grid, 0);
		Ui.tap(R.id.Bt_delete_SceneSet);
		Ui.tap(R.id.Bt_Enter_ConfirmDelete);
		// Both conditions are needed: the count back at its old value and the name no longer drawn
		// anywhere in the grid.
		Ui.until("the scene gone", () -> Ui.count(grid) == before && position(grid, "Garden") < 0);
		assertEquals(null, scenes().find("name", "Garden"));
	}

	@Test
	public void anEmptyNameIsRefusedWithAMessage() {
		SceneSet set = openSceneSet();
		int before = scenes().rows.size();
		ShadowToast.reset();
		set.findViewById(R.id.Bt_add_SceneSet).performClick();
		// The name field is left untouched, so this confirm takes the empty-name branch.
		Ui.tap(R.id.Bt_Enter_edit_name_menu);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.NameIsNotEmpty_Toast),
				ShadowToast.getTextOfLatestToast());
		assertTrue(Ui.dialog().isShowing());
		// Gives any request still under way time to arrive, so a late insert would still fail the
		// row-count check.
		SignIn.idle(300);
		assertEquals(before, scenes().rows.size());
	}
}
