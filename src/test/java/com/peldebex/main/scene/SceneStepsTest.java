/*
 * Tests a scene's step list (SceneDeviceList) and the state editors its rows open, checking every
 * change against the gateway tables scene, scenedev, scenestate, irstate and linkstate. openSteps
 * reaches a scene's list through SceneSetTest.openSceneSet and a grid tap. It then waits until the
 * list shows as many rows as the scene has in scenedev. step finds a row by its drawn name, and
 * editor taps a view of it and waits for the named editor screen. The tests cover a node editor's
 * saved state and IR keys deleted or added through the remote screens. They also cover a scene
 * added as a step, combination links, refused non-numeric condition values, link labels kept
 * across a restart, and a long press that only opens the menu.
 */
package com.peldebex.main.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.peldebex.main.device.Walk;
import com.peldebex.main.device.electrical.RemoteKeyOperation;
import com.peldebex.main.device.electrical.RemoteListOperation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.gateway.Tables.Table;

/** A scene's steps and their state editors, and the combination links of a step. */
@RunWith(RobolectricTestRunner.class)
public class SceneStepsTest {

	@Before
	@After
	public void signOut() {
		Ui.signOut();
	}

	/**
	 * Shorthand for the gateway's named table; its get, find, where and str calls read the rows
	 * the screens change.
	 */
	static Table table(String name) {
		return SignIn.gateway().tables().get(name);
	}

	/** SceneSet → tap the scene → its step list, loaded. */
	static SceneDeviceList openSteps(String scene) {
		SceneSet set = SceneSetTest.openSceneSet();
		GridView grid = set.findViewById(R.id.Gv_list_SceneSet);
		int p = SceneSetTest.position(grid, scene);
		// Drains earlier started intents, so Ui.started sees only the intent this tap produces.
		Ui.forget();
		grid.performItemClick(Ui.row(grid, p), p, 0);
		SceneDeviceList list = SignIn.open(Ui.started(SceneDeviceList.class));
		// The scene's id comes from the scene row with this name. Counting scenedev rows with that
		// id gives the number of steps the list must show.
		long id = table("scene").get(table("scene").find("name", scene), "sceneId");
		ListView lv = list.findViewById(R.id.Lv_list_AddDevice);
		Ui.until("the steps", () -> Ui.count(lv) == table("scenedev").where("sceneId", id).size());
		return list;
	}

	static View step(SceneDeviceList list, String name) {
		ListView lv = list.findViewById(R.id.Lv_list_AddDevice);
		for (int i = 0; i < Ui.count(lv); i++) {
			View row = Ui.row(lv, i);
			if (((TextView) row.findViewById(R.id.deviceItemNameTv)).getText().toString().equals(name)) {
				return row;
			}
		}
		// Fails the test at once, naming the missing step, so no caller ever receives null.
		throw new AssertionError("no step " + name);
	}

	/** Taps a step (or one of its node rows) and returns the state editor the list opens. */
	static Intent editor(SceneDeviceList list, View tap, Class<?> screen) {
		// Hands the list's component to SignIn.front before the tap, because a previous call of
		// this method may have opened an editor over the list.
		SignIn.front(new ComponentName(list, SceneDeviceList.class));
		Ui.forget();
		tap.performClick();
		return Ui.started(screen);
	}

	/** Taps an editor's linked-device label and picks the named device from the list it shows. */
	static void link(Activity editor, int label, String device) {
		editor.findViewById(label).performClick();
		// The choices are in the dialog the label opens. The first row whose name matches is
		// clicked and the method returns; otherwise the test fails with the device's name.
		ListView choices = Ui.dialog().getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		for (int i = 0; i < Ui.count(choices); i++) {
			View row = Ui.row(choices, i);
			if (((TextView) row.findViewById(R.id.deviceItemNameTv)).getText().toString().equals(device)) {
				choices.performItemClick(row, i, 0);
				return;
			}
		}
		throw new AssertionError("no link device " + device);
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String title(Activity editor) {
		return ((TextView) editor.findViewById(R.id.tv_title_scenedevicenodessetting)).getText().toString();
	}

	@Test
	public void eachStepOpensItsStateEditorWithTheGatewaysState() {
		SceneDeviceList list = openSteps("Home");

		// Wall switch, node 2: the node's state (on) is shown and a change is saved on the gateway.
		View sw = step(list, "Wall switch");
		// A plain tap on the row unfolds its node views. The long-press test below checks that
		// Tv_OneSub_DeviceItem stays GONE without such a tap.
		sw.findViewById(R.id.Layout_DeviceItem).performClick();
		SceneDeviceNodesSetting nodes = SignIn.open(editor(list, sw.findViewById(R.id.Tv_TwoSub_DeviceItem),
				SceneDeviceNodesSetting.class));
		CheckBox on = nodes.findViewById(R.id.cb_on_scenedevicenodessetting);
		// The scenestate row with sysNo 5 holds this switch's node columns (sw1, sw2). It is kept
		// here so the wait below reads the same row.
		String[] state = table("scenestate").find("sysNo", 5);
		assertEquals(table("scenestate").get(state, "sw1") == 1, on.isChecked());
		((CheckBox) nodes.findViewById(R.id.cb_off_scenedevicenodessetting)).setChecked(!on.isChecked());
		// The off box is set from the on box and read back. The save must then store 1 in sw2 when
		// off ends up checked, and 0 when it does not.
		boolean off = ((CheckBox) nodes.findViewById(R.id.cb_off_scenedevicenodessetting)).isChecked();
		nodes.findViewById(R.id.bt_save_scenedevicenodessetting).performClick();
		Ui.until("the saved state", () -> table("scenestate").get(state, "sw2") == (off ? 1 : 0));

		// Both checks rely on each editor's title showing the step's own name, and on each step
		// opening its own editor class.
		assertEquals("Ceiling light", title(SignIn.open(editor(list,
				step(list, "Ceiling light").findViewById(R.id.Layout_DeviceItem), SceneDeviceStateZlight.class))));
		assertEquals("Sleep", title(SignIn.open(editor(list,
				step(list, "Sleep").findViewById(R.id.Layout_DeviceItem), SceneDeviceStateSmallScene.class))));
	}

	@Test
	public void anIrStepListsItsKeysAndDeletesOne() {
		SceneDeviceList list = openSteps("Away");
		// On the Away scene a socket step opens the normal state editor, and the IR transmitter
		// opens the IR editor with its key list.
		assertEquals("TV socket", title(SignIn.open(editor(list,
				step(list, "TV socket").findViewById(R.id.Layout_DeviceItem), SceneDeviceStateNormal.class))));

		SceneDeviceStateIrtrans ir = SignIn.open(editor(list,
				step(list, "IR transmitter").findViewById(R.id.Layout_DeviceItem), SceneDeviceStateIrtrans.class));
		ListView keys = ir.findViewById(R.id.Lv_Sub_SceneIrtransState);
		// held counts the IR steps stored for fSysNo 6. The list may draw more rows than that (the
		// next test taps the row at index held), so this wait uses >=.
		int held = table("irstate").where("fSysNo", 6).size();
		assertTrue(held > 0);
		Ui.until("the IR steps", () -> Ui.count(keys) >= held);
		// Taps delete on the last stored step, at index held - 1. With 3 stored it taps row 2,
		// confirms, and then expects 2 rows left for fSysNo 6.
		Ui.row(keys, held - 1).findViewById(R.id.Bt_Delete_SceneIrtransStateItem).performClick();
		Ui.tap(R.id.Bt_Enter_ConfirmDelete);
		Ui.until("the IR step deleted", () -> table("irstate").where("fSysNo", 6).size() == held - 1);
		// Only the tapped row is removed: the irstate row with sysNo 3 is still there afterwards.
		assertTrue(table("irstate").find("sysNo", 3) != null);
	}

	@Test
	public void aKeyPickedFromARemoteIsAddedAsAnIrStep() {
		SceneDeviceList list = openSteps("Away");
		SceneDeviceStateIrtrans ir = SignIn.open(editor(list,
				step(list, "IR transmitter").findViewById(R.id.Layout_DeviceItem), SceneDeviceStateIrtrans.class));
		ListView keys = ir.findViewById(R.id.Lv_Sub_SceneIrtransState);
		int held = table("irstate").where("fSysNo", 6).size();
		// Waits for a row beyond the stored steps. Its key-name button, at index held, starts the
		// remote list for choosing a new key.
		Ui.until("the IR steps", () -> Ui.count(keys) > held);
		Ui.forget();
		Ui.row(keys, held).findViewById(R.id.Bt_RemoteKeyName_SceneIrtransStateItem).performClick();
		RemoteListOperation remotes = SignIn.open(Ui.started(RemoteListOperation.class));
		ListView lv = remotes.findViewById(R.id.Lv_list_remotecontrol);
		// The remote list is loaded when it holds as many rows as the remote table has for
		// irtransId 5.
		Ui.until("the remotes", () -> Ui.count(lv) == table("remote").where("irtransId", 5).size());
		// Steps through the rows until the drawn name is Air conditioner, then clicks that row to
		// open its keys.
		int p = 0;
		while (!"Air conditioner".equals(((TextView) Ui.row(lv, p).findViewById(R.id.deviceItemNameTv)).getText().toString())) {
			p++;
		}
		Ui.forget();
		lv.performItemClick(Ui.row(lv, p), p, 0);
		RemoteKeyOperation remote = SignIn.open(Ui.started(RemoteKeyOperation.class));
		GridView grid = remote.findViewById(R.id.Gv_List_Remotekey);
		// This remote is expected to draw exactly two keys. Both are checked, and only the one
		// labelled Cooler is clicked.
		Ui.until("the keys", () -> Ui.count(grid) == 2);
		for (int i = 0; i < 2; i++) {
			Button key = Ui.row(grid, i).findViewById(R.id.Bt_key_romotekeyset);
			if ("Cooler".equals(key.getText().toString())) {
				key.performClick();
			}
		}
		// the key's sysno and keyId go out in an add frame (0x61) and the gateway holds the step
		Ui.until("the added IR step", () -> table("irstate").where("fSysNo", 6).size() == held + 1);
		// The new step is the one after the held ones, at index held, among the rows for fSysNo 6.
		String[] added = table("irstate").where("fSysNo", 6).get(held);
		// The stored step must carry the Cooler key's sysno as keySysno, and its name as keyName.
		assertEquals(table("irkey").get(table("irkey").find("name", "Cooler"), "sysno"), table("irstate").get(added, "keySysno"));
		assertEquals("Cooler", table("irstate").str(added, "keyName"));
		// The added row is taken out of the table again, so the following tests see the earlier
		// irstate rows.
		table("irstate").rows.remove(added);
	}

	@Test
	public void aSceneIsAddedAsAStepAndDeletedAgain() {
		SceneDeviceList list = openSteps("Sleep");
		ListView lv = list.findViewById(R.id.Lv_list_AddDevice);
		// before is the Sleep scene's step count. The final check expects the scenedev rows with
		// sceneId 3 to equal it again once the added step is deleted.
		int before = Ui.count(lv);
		Ui.forget();
		list.findViewById(R.id.Bt_Add_AddDevice).performClick();
		// The scene button of the add menu starts the scene picker; its first row is added as a
		// step.
		Ui.tap(R.id.Bt_Scene_LinkageModeMenu);
		SceneDeviceListSelectScene pick = SignIn.open(Ui.started(SceneDeviceListSelectScene.class));
		ListView scenes = pick.findViewById(R.id.Lv_List_ChoiceDevice);
		scenes.performItemClick(Ui.row(scenes, 0), 0, 0);
		Ui.until("the added step", () -> Ui.count(lv) == before + 1);
		// The success toast is read right after the list grows by one.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.addSuccess_Toast),
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// The added step is the last row, at index before; a long press on it opens the menu that
		// holds the delete button.
		Ui.row(lv, before).findViewById(R.id.Layout_DeviceItem).performLongClick();
		Ui.tap(R.id.Bt_Delete_AddDeviceMenu);
		Ui.tap(R.id.Bt_Enter_ConfirmDelete);
		Ui.until("the step deleted", () -> Ui.count(lv) == before);
		assertEquals(before, table("scenedev").where("sceneId", 3).size());
	}

	@Test
	public void aCombinationLinkIsAddedFromAStateEditor() {
		SceneDeviceList list = openSteps("Home");
		View sw = step(list, "Wall switch");
		sw.findViewById(R.id.Layout_DeviceItem).performClick();
		// Node 1 is tapped here. The last row of the link label's choice list is then picked, and
		// that starts SceneDeviceStateLinkList.
		SceneDeviceNodesSetting nodes = SignIn.open(editor(list, sw.findViewById(R.id.Tv_OneSub_DeviceItem),
				SceneDeviceNodesSetting.class));
		nodes.findViewById(R.id.tv_linkValue_scenedevicenodessetting).performClick();
		ListView choices = Ui.dialog().getWindow().findViewById(R.id.lv_dailog_menulistchoice);
		int last = Ui.count(choices) - 1;
		Ui.forget();
		choices.performItemClick(Ui.row(choices, last), last, 0);
		SceneDeviceStateLinkList links = SignIn.open(Ui.started(SceneDeviceStateLinkList.class));

		ListView lv = links.findViewById(R.id.Lv_list_SceneCombinationLink);
		// held counts linkstate rows with fSysNo 1; both the add and the delete checks compare
		// against it.
		int held = table("linkstate").where("fSysNo", 1).size();
		Ui.until("the links", () -> Ui.count(lv) == held);
		links.findViewById(R.id.Bt_Add_SceneCombinationLink).performClick();
		// One tap of the add button must add exactly one link, both in the list and in linkstate.
		Ui.until("the added link", () -> Ui.count(lv) == held + 1);
		assertEquals(held + 1, table("linkstate").where("fSysNo", 1).size());

		// Deleting the row at index held removes the link just added; no confirm dialog is tapped
		// here.
		Ui.row(lv, held).findViewById(R.id.Bt_Delete_SceneDeviceStateLinkGroupItem).performClick();
		Ui.until("the link deleted", () -> Ui.count(lv) == held);
		assertEquals(held, table("linkstate").where("fSysNo", 1).size());
	}

	@Test
	public void aConditionValueThatIsNoNumberIsRefusedOnSave() {
		SceneDeviceList list = openSteps("Home");
		View sw = step(list, "Wall switch");
		sw.findViewById(R.id.Layout_DeviceItem).performClick();
		SceneDeviceNodesSetting nodes = SignIn.open(editor(list, sw.findViewById(R.id.Tv_TwoSub_DeviceItem),
				SceneDeviceNodesSetting.class));
		// Links node 2 to Thermometer and types '.', which does not parse as a number.
		link(nodes, R.id.tv_linkValue_scenedevicenodessetting, "Thermometer");
		((EditText) nodes.findViewById(R.id.et_valueopen_scenedevicenodessetting)).setText(".");
		nodes.findViewById(R.id.bt_save_scenedevicenodessetting).performClick();
		// The toast is read without idling first, so the refusal must be shown during the click
		// itself.
		assertEquals(text(R.string.formatError_Toast), ShadowToast.getTextOfLatestToast());
		SignIn.idle(500);
		// After the idle, linkDeviceId of row sysNo 5 is still 0, so the refused save stored
		// nothing.
		assertEquals(0, table("scenestate").get(table("scenestate").find("sysNo", 5), "linkDeviceId"));

		// The same check is repeated on the Away scene's IR editor, whose state row has sysNo 15.
		list = openSteps("Away");
		SceneDeviceStateIrtrans ir = SignIn.open(editor(list,
				step(list, "IR transmitter").findViewById(R.id.Layout_DeviceItem), SceneDeviceStateIrtrans.class));
		link(ir, R.id.Tv_linkValue_SceneIrtransState, "Thermometer");
		((EditText) ir.findViewById(R.id.Et_Value_Open_SceneIrtransState)).setText(".");
		// Reset, so the toast checked below can only come from this second save.
		ShadowToast.reset();
		ir.findViewById(R.id.Bt_Save_SceneIrtransState).performClick();
		assertEquals(text(R.string.formatError_Toast), ShadowToast.getTextOfLatestToast());
		SignIn.idle(500);
		assertEquals(0, table("scenestate").get(table("scenestate").find("sysNo", 15), "linkDeviceId"));
	}

	@Test
	public void aNodeEditorKeepsItsLinkLabelWhenItComesBack() {
		// Rows sysNo 5 and 6 are changed before any screen opens, so the editors load these
		// values. The finally block sets both fields back to 0.
		String[] grouped = table("scenestate").find("sysNo", 5);
		String[] linked = table("scenestate").find("sysNo", 6);
		table("scenestate").set(grouped, "whereGroup", 1);
		table("scenestate").set(linked, "linkDeviceId", 7);
		try {
			SceneDeviceList list = openSteps("Home");
			View sw = step(list, "Wall switch");
			sw.findViewById(R.id.Layout_DeviceItem).performClick();

			// node 2 is grouped (node 1 is not): the combination label stays, in red
			ActivityController<SceneDeviceNodesSetting> c = Walk.start(editor(list,
					sw.findViewById(R.id.Tv_TwoSub_DeviceItem), SceneDeviceNodesSetting.class));
			TextView label = c.get().findViewById(R.id.tv_linkValue_scenedevicenodessetting);
			assertEquals(text(R.string.title_Text_SceneCombinationLink), label.getText().toString());
			// The label must read the same once the activity comes back from stop, that is, after
			// its restart and resume code has run.
			c.pause().stop().restart().resume();
			assertEquals(text(R.string.title_Text_SceneCombinationLink), label.getText().toString());
			assertEquals(Color.RED, label.getCurrentTextColor());
			c.pause().stop().destroy();

			// node 3 has a linked device: its name stays
			c = Walk.start(editor(list, sw.findViewById(R.id.Tv_ThreeSub_DeviceItem), SceneDeviceNodesSetting.class));
			label = c.get().findViewById(R.id.tv_linkValue_scenedevicenodessetting);
			assertEquals("Thermometer", label.getText().toString());
			c.pause().stop().restart().resume();
			assertEquals("Thermometer", label.getText().toString());
			c.pause().stop().destroy();
		} finally {
			table("scenestate").set(grouped, "whereGroup", 0);
			table("scenestate").set(linked, "linkDeviceId", 0);
		}
	}

	@Test
	public void aLongPressOnAStepOnlyOpensItsMenu() {
		SceneDeviceList list = openSteps("Home");
		ListView lv = list.findViewById(R.id.Lv_list_AddDevice);
		View row = null;
		// Searches the list's laid-out child views instead of adapter-made rows, so the touch
		// events go to a view attached to the list.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (((TextView) lv.getChildAt(i).findViewById(R.id.deviceItemNameTv)).getText().toString().equals("Wall switch")) {
				row = lv.getChildAt(i);
			}
		}
		// a finger held on the row past the long-press time, then lifted
		View item = row.findViewById(R.id.Layout_DeviceItem);
		long t = SystemClock.uptimeMillis();
		// ACTION_DOWN at (1,1) starts the view's long-press timer.
		item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Advances the main looper by the long-press timeout plus 200 ms, so the long-press
		// callback fires before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		t = SystemClock.uptimeMillis();
		// Lifting after the long press has fired must not also run the row's click.
		item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		SignIn.idle(300);
		assertTrue(Ui.dialog().isShowing());
		assertTrue(Ui.dialog().getWindow().findViewById(R.id.Bt_Delete_AddDeviceMenu) != null);
		// the tap that opens the switch's nodes did not fire as well
		assertEquals(View.GONE, row.findViewById(R.id.Tv_OneSub_DeviceItem).getVisibility());
	}
}
