/*
 * Drives the monitor's security-box screens under Robolectric and checks each action on screen and
 * in the gateway's tables or a local GoGoServer. Every test enters through boxes or operate. boxes
 * opens MonitorPage, reaches DonwaySet by click (to use a box) or long click (to configure one)
 * and waits for the list to fill. operate then opens DonwayOperation for a named box. Asynchronous
 * results are awaited with until, which polls for up to 15 seconds. The box field links a test
 * that starts a server with tearDown, which stops services, then that server, then clears the
 * query properties set in setUp.
 */
package com.peldebex.main.monitor;

import static com.peldebex.main.monitor.Screens.click;
import static com.peldebex.main.monitor.Screens.count;
import static com.peldebex.main.monitor.Screens.dialogWith;
import static com.peldebex.main.monitor.Screens.longClick;
import static com.peldebex.main.monitor.Screens.monitor;
import static com.peldebex.main.monitor.Screens.next;
import static com.peldebex.main.monitor.Screens.press;
import static com.peldebex.main.monitor.Screens.row;
import static com.peldebex.main.monitor.Screens.str;
import static com.peldebex.main.monitor.Screens.until;
import static com.peldebex.main.monitor.Screens.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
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

import java.io.IOException;

import standin.gateway.Tables;
import standin.gogo.GoGoServer;

/** Use the GoGo security box; configure GoGo security boxes. */
@RunWith(RobolectricTestRunner.class)
public class GoGoTest {

	/**
	 * The server a test starts. It stays null when the opened box is meant not to answer, since
	 * JUnit builds a fresh instance per test, and tearDown stops it only when set.
	 */
	private GoGoServer box;

	@Before
	public void setUp() {
		System.setProperty("gogo.queryhost", "127.0.0.1");
		System.setProperty("gogo.queryport", "7100");
	}

	/**
	 * Stops the app's services and gateway connection first, then the server if one was started,
	 * then clears both properties so each test sees only its own setUp values.
	 */
	@After
	public void tearDown() {
		Screens.stopServices();
		if (box != null) {
			box.stop();
		}
		System.clearProperty("gogo.queryhost");
		System.clearProperty("gogo.queryport");
	}

	/**
	 * Opens the box list from the monitor tile. With set true it long-clicks the tile for the
	 * configuring flow, whose rows open DonwaySetEdit; with false it clicks for the using flow,
	 * whose rows open DonwayOperation. It returns once the list count equals the secuser table's
	 * row count; count gives -1 while no adapter is set, so this also waits for the adapter.
	 */
	private static DonwaySet boxes(boolean set) {
		MonitorPage page = monitor();
		View tile = page.findViewById(R.id.Layout_Security_MonitorSecurity);
		if (set) {
			tile.performLongClick();
		} else {
			tile.performClick();
		}
		DonwaySet boxes = next(DonwaySet.class);
		ListView lv = boxes.findViewById(R.id.Lv_list_AddDevice);
		int n = SignIn.gateway().tables().get("secuser").rows.size();
		until("the boxes", () -> count(lv) == n);
		return boxes;
	}

	/**
	 * Opens the using screen for the box whose list row shows name, then waits until
	 * DonwayOperation has set an adapter on its module list.
	 */
	private static DonwayOperation operate(String name) {
		DonwaySet boxes = boxes(false);
		ListView lv = boxes.findViewById(R.id.Lv_list_AddDevice);
		click(lv, row(lv, R.id.Tv_ServerName_BackstageServerItem, name));
		DonwayOperation op = next(DonwayOperation.class);
		ListView modules = op.findViewById(R.id.Lv_Module_SecurityOperation);
		until("the box's lists", () -> modules.getAdapter() != null);
		return op;
	}

	@Test
	public void theBoxFoundByItsIdIsArmedDisarmedAndItsAirConditionerSet() throws IOException {
		// Port and credentials of a box that answers; the shorter form in the alarm test leaves
		// out the final 7100.
		box = GoGoServer.start(7001, "alarm", "0000", "GOGO0001", 7100);
		DonwayOperation op = operate("Box by id");
		TextView state = op.findViewById(R.id.Tv_StateValue_SecurityOperation);
		TextView channel = op.findViewById(R.id.Tv_Channel_ConnectValue_SecurityOperation);
		GridView controls = op.findViewById(R.id.Gv_Control_SecurityOperation);
		GridView channels = op.findViewById(R.id.Gv_Channel_SecurityOperation);
		assertEquals(1, controls.getAdapter().getCount());
		assertEquals(1, channels.getAdapter().getCount());

		op.findViewById(R.id.Bt_Connect_SecurityOperation).performClick();
		// Connecting is done once the state label shows the remove text, which is the label of the
		// disarmed state, as the disarm step below confirms.
		until("the box's state", () -> str(R.string.remove).equals(state.getText().toString()));
		TextView connect = op.findViewById(R.id.Tv_ConnectValue_SecurityOperation);
		// one LAN client of at most four: WAN/LAN/MAX
		until("the connection count", () -> " => Connections: 0/1/4"
				.equals(connect.getText().toString()));

		// Arming and disarming are each checked twice: first the label on screen, then the
		// security value the server records.
		op.findViewById(R.id.Bt_SetState_SecurityOperation).performClick();
		until("armed", () -> str(R.string.setting).equals(state.getText().toString()));
		assertEquals("ON", box.getSecurity());
		op.findViewById(R.id.Bt_RemoveState_SecurityOperation).performClick();
		until("disarmed", () -> str(R.string.remove).equals(state.getText().toString()));
		assertEquals("OFF", box.getSecurity());

		// getView builds a fresh row view whose key button carries the adapter's listener; the
		// channel label is read at once, without until, so it must change on the click itself.
		channels.getAdapter().getView(0, null, channels).findViewById(R.id.Bt_key_romotekeyset).performClick();
		assertEquals("CH2", channel.getText().toString());
		controls.getAdapter().getView(0, null, controls).findViewById(R.id.Bt_key_romotekeyset).performClick();
		// The control press has to reach the server, so relay status is polled until it reads 1.
		until("relay 1 on", () -> box.getRelayStatus() == 1);

		// the scene's air-conditioner module: choosing cold saves the mode with the scene
		ListView modules = op.findViewById(R.id.Lv_Module_SecurityOperation);
		// Scans module rows for one holding the temperature view; the air == null condition stops
		// the loop at the first such row.
		View air = null;
		for (int i = 0; i < modules.getAdapter().getCount() && air == null; i++) {
			air = modules.getAdapter().getView(i, null, modules).findViewById(R.id.Mg_Temperature_ModuleItem);
		}
		assertEquals("Air conditioner", ((TextView) air.findViewById(R.id.Tv_Title_ModuleTemparetureMenu)).getText().toString());
		Tables.Table modstate = SignIn.gateway().tables().get("modstate");
		air.findViewById(R.id.Ib_Coldair_ModuleTemparetureMenu).performClick();
		// Pressing cold must write state 0 into the modstate row with sysNo 4.
		until("cold saved", () -> modstate.get(modstate.find("sysNo", 4), "state") == 0);
		// Sets that row's state back to 1 after the check.
		modstate.set(modstate.find("sysNo", 4), "state", 1);

		// Stopping updates the connection label and disables arming at once, so both are asserted
		// without waiting.
		op.findViewById(R.id.Bt_Stop_SecurityOperation).performClick();
		assertEquals(str(R.string.monitorSecurity_Operation_StopConnect), connect.getText().toString());
		assertFalse(op.findViewById(R.id.Bt_SetState_SecurityOperation).isEnabled());
	}

	@Test
	public void aBoxThatDoesNotAnswerShowsConnectFailsAndStaysUnarmable() {
		// No server is started in this test, so connecting to this box gets no answer and box
		// stays null.
		DonwayOperation op = operate("Garage panel");
		// opened to use it, the screen is titled with the box's name
		assertEquals("Garage panel", ((TextView) op.findViewById(R.id.Tv_Title_SecurityOperation)).getText().toString());
		assertFalse(op.findViewById(R.id.Bt_SetState_SecurityOperation).isEnabled());
		// Clears earlier toasts so that only the failure toast this click causes can satisfy
		// untilToast.
		ShadowToast.reset();
		op.findViewById(R.id.Bt_Connect_SecurityOperation).performClick();
		untilToast(str(R.string.monitorSecurity_Operation_ConnectFails));
		assertEquals(str(R.string.monitorSecurity_Operation_ConnectFails),
				((TextView) op.findViewById(R.id.Tv_ConnectValue_SecurityOperation)).getText().toString());
		assertFalse(op.findViewById(R.id.Bt_SetState_SecurityOperation).isEnabled());
	}

	@Test
	public void anAlarmSwitchesTheVideoAndItsChannelLabel() throws IOException {
		// Same box settings without the last argument; this server later raises the alarm through
		// alarm(2).
		box = GoGoServer.start(7001, "alarm", "0000");
		DonwayOperation op = operate("Alarm panel");
		TextView channel = op.findViewById(R.id.Tv_Channel_ConnectValue_SecurityOperation);
		TextView state = op.findViewById(R.id.Tv_StateValue_SecurityOperation);
		op.findViewById(R.id.Bt_Connect_SecurityOperation).performClick();
		until("the box's state", () -> str(R.string.remove).equals(state.getText().toString()));
		assertEquals("CH1", channel.getText().toString());
		// camera 2, counted from 0, is channel 3
		box.alarm(2);
		until("channel 3", () -> "CH3".equals(channel.getText().toString()));
	}

	@Test
	public void fullScreenKeepsTheArmButtonsOffWhileNotConnected() {
		DonwayOperation op = operate("Garage panel");
		// Switches the resources to landscape, then calls onConfigurationChanged by hand so the
		// open screen handles the change in place; connect stays usable and arming stays off.
		RuntimeEnvironment.setQualifiers("+land");
		op.onConfigurationChanged(op.getResources().getConfiguration());
		assertFalse(op.findViewById(R.id.Bt_SetState_SecurityOperation).isEnabled());
		assertTrue(op.findViewById(R.id.Bt_Connect_SecurityOperation).isEnabled());
	}

	@Test
	public void aBoxIsAddedWithControlPointsAndChannelsThenDeleted() {
		// The same Table object is read after each step, so later finds see the rows the screens
		// added or deleted.
		Tables.Table users = SignIn.gateway().tables().get("secuser");
		DonwaySet boxes = boxes(true);
		ListView lv = boxes.findViewById(R.id.Lv_list_AddDevice);
		boxes.findViewById(R.id.Bt_Add_AddDevice).performClick();
		DonwaySetEdit add = next(DonwaySetEdit.class);
		((EditText) add.findViewById(R.id.Et_Name_SecuritySet)).setText("Porch box");
		((EditText) add.findViewById(R.id.Et_Ip_SecuritySet)).setText("127.0.0.1");
		((EditText) add.findViewById(R.id.Et_Port_SecuritySet)).setText("7010");
		((EditText) add.findViewById(R.id.Et_User_SecuritySet)).setText("porch");
		((EditText) add.findViewById(R.id.Et_Pwd_SecuritySet)).setText("9999");
		add.findViewById(R.id.Et_ModuleScene_SecuritySet).performClick();
		ListView scenes = dialogWith(R.id.lv_dailog_menulistchoice).findViewById(R.id.lv_dailog_menulistchoice);
		click(scenes, row(scenes, R.id.deviceItemNameTv, "Sleep"));
		// Save closes the editor at once (isFinishing), but the new row reaches the list only
		// later, hence until.
		add.findViewById(R.id.Bt_Save_SecuritySet).performClick();
		assertTrue(add.isFinishing());
		until("the added box", () -> row(lv, R.id.Tv_ServerName_BackstageServerItem, "Porch box") >= 0);
		String[] added = users.find("name", "Porch box");
		// Choosing Sleep stores sceneId 3, and the port text is stored as the number 7010.
		assertEquals(3, users.get(added, "sceneId"));
		assertEquals(7010, users.get(added, "port"));
		// The new box's key; its control points and channels are found through their fsysno
		// column.
		long sysno = users.get(added, "sysno");

		// its control points: add, edit, delete
		click(lv, row(lv, R.id.Tv_ServerName_BackstageServerItem, "Porch box"));
		DonwaySetEdit edit = next(DonwaySetEdit.class);
		assertEquals("Sleep", ((EditText) edit.findViewById(R.id.Et_ModuleScene_SecuritySet)).getText().toString());
		edit.findViewById(R.id.Bt_Control_SecuritySet).performClick();
		DonwayControlSet controls = next(DonwayControlSet.class);
		ListView cl = controls.findViewById(R.id.Lv_list_AddDevice);
		// A new box has no control points; count is -1 until the adapter exists, so this waits for
		// an empty adapter.
		until("no control points", () -> count(cl) == 0);
		controls.findViewById(R.id.Bt_Add_AddDevice).performClick();
		fill("Gate", "3");
		until("the control point", () -> row(cl, R.id.Tv_ValueName_SecuritySetItem, "Gate") == 0);
		Tables.Table ctrl = SignIn.gateway().tables().get("secctrl");
		assertEquals(3, ctrl.get(ctrl.find("fsysno", sysno), "value"));
		// Clicking row 0 opens the same name/id dialog for editing; saving renames the point in
		// place, still at row 0.
		click(cl, 0);
		fill("Gate relay", "4");
		until("the renamed control point", () -> row(cl, R.id.Tv_ValueName_SecuritySetItem, "Gate relay") == 0);
		// Each delete in this test is long click, Delete in the menu, then confirm; press idles
		// 100 ms after each click so the next dialog is up.
		longClick(cl, 0);
		press(R.id.Bt_Delete_AddDeviceMenu);
		press(R.id.Bt_Enter_ConfirmDelete);
		until("no control points", () -> count(cl) == 0);
		assertNull(ctrl.find("fsysno", sysno));

		// its channels: add, delete
		edit.findViewById(R.id.Bt_Channel_SecuritySet).performClick();
		DonwayChannelSet channels = next(DonwayChannelSet.class);
		ListView ch = channels.findViewById(R.id.Lv_list_AddDevice);
		until("no channels", () -> count(ch) == 0);
		channels.findViewById(R.id.Bt_Add_AddDevice).performClick();
		fill("Yard", "2");
		until("the channel", () -> row(ch, R.id.Tv_ValueName_SecuritySetItem, "Yard") == 0);
		Tables.Table chan = SignIn.gateway().tables().get("secchan");
		// Channel id 2 lands in secchan's value column for this box.
		assertEquals(2, chan.get(chan.find("fsysno", sysno), "value"));
		longClick(ch, 0);
		press(R.id.Bt_Delete_AddDeviceMenu);
		press(R.id.Bt_Enter_ConfirmDelete);
		until("no channels", () -> count(ch) == 0);

		// the box goes
		longClick(lv, row(lv, R.id.Tv_ServerName_BackstageServerItem, "Porch box"));
		press(R.id.Bt_Delete_AddDeviceMenu);
		press(R.id.Bt_Enter_ConfirmDelete);
		// Deleting the box removes its list row and its secuser row.
		until("the box gone", () -> row(lv, R.id.Tv_ServerName_BackstageServerItem, "Porch box") < 0);
		assertNull(users.find("sysno", sysno));
	}

	@Test
	public void theBoxEditorsCheckTheirFields() {
		DonwaySet boxes = boxes(true);
		ListView lv = boxes.findViewById(R.id.Lv_list_AddDevice);
		click(lv, row(lv, R.id.Tv_ServerName_BackstageServerItem, "Alarm panel"));
		DonwaySetEdit edit = next(DonwaySetEdit.class);
		// The editor loads Alarm panel's stored port and scene into its fields.
		assertEquals("7001", ((EditText) edit.findViewById(R.id.Et_Port_SecuritySet)).getText().toString());
		assertEquals("Away", ((EditText) edit.findViewById(R.id.Et_ModuleScene_SecuritySet)).getText().toString());
		((EditText) edit.findViewById(R.id.Et_Name_SecuritySet)).setText("");
		edit.findViewById(R.id.Bt_Save_SecuritySet).performClick();
		// The toast is read without waiting, so the empty name must be refused on the click
		// itself.
		assertEquals(str(R.string.monitorSecurity_InfoNameInput), ShadowToast.getTextOfLatestToast());

		edit.findViewById(R.id.Bt_Control_SecuritySet).performClick();
		DonwayControlSet controls = next(DonwayControlSet.class);
		ListView cl = controls.findViewById(R.id.Lv_list_AddDevice);
		// This box starts with two control points.
		until("the control points", () -> count(cl) == 2);
		controls.findViewById(R.id.Bt_Add_AddDevice).performClick();
		// An empty id and an id of 256 are each refused with their own toast; after 256 the dialog
		// is still showing, with its id field cleared.
		fill("Light", "");
		assertEquals(str(R.string.numberIsNotEmpty_Toast), ShadowToast.getTextOfLatestToast());
		fill("Light", "256");
		assertEquals(str(R.string.valueIsMaxNumber_Toast), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) dialogWith(R.id.Et_ValueId_SecuritySetItemMenu)
				.findViewById(R.id.Et_ValueId_SecuritySetItemMenu)).getText().toString());
		// Neither refused entry reached secctrl: it still holds two rows with fsysno 1.
		assertEquals(2, SignIn.gateway().tables().get("secctrl").where("fsysno", 1).size());
	}

	/** Fills the name/id dialog of the control point and channel screens and presses Save. */
	private static void fill(String name, String id) {
		((EditText) dialogWith(R.id.Et_ValueName_SecuritySetItemMenu).findViewById(R.id.Et_ValueName_SecuritySetItemMenu)).setText(name);
		((EditText) dialogWith(R.id.Et_ValueId_SecuritySetItemMenu).findViewById(R.id.Et_ValueId_SecuritySetItemMenu)).setText(id);
		// press only clicks Save and idles 100 ms; callers check the result afterwards with until
		// or the latest toast.
		press(R.id.Bt_Save_SecuritySetItemMenu);
	}
}
