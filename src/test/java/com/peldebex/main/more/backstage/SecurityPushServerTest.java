/*
 * Robolectric tests that drive the backstage list screens through the Screens helpers and check
 * both what each list shows and the rows the signed-in gateway keeps in its tables. Each test
 * reaches its screen with backstage() and click(), waits with until() for the list to match its
 * table, then acts through row taps, long presses and dialog buttons before polling again for the
 * result. Most tests put back what they change: rows they add are deleted through the screen, and
 * the gateway version is restored in a finally block. After each test, close() ends pending waits
 * and destroys the screens Screens opened.
 */
package com.peldebex.main.more.backstage;

import static com.peldebex.main.more.backstage.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.SydeDex.R;
import com.igexin.sdk.PushManager;
import com.peldebex.main.SignIn;
import com.smarthome.common.socket.DataSend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.gateway.Tables.Table;

/** Security bindings and low-battery reports, push phones, external servers. */
@RunWith(RobolectricTestRunner.class)
public class SecurityPushServerTest {

	/**
	 * Runs after every test: close() first ends any SendWaiting wait, then destroys every screen
	 * opened through Screens, so no leftover receiver or time-out reaches the next test's sign-in.
	 */
	@After
	public void closeScreens() {
		close();
	}

	/**
	 * Returns the gateway's live table, so rows read or set here are the ones the screens are
	 * answered with.
	 */
	static Table table(String name) {
		return SignIn.gateway().tables().get(name);
	}

	/**
	 * Expected toast and label texts are built from the app's resources, so the assertions follow
	 * the resources, not fixed wording.
	 */
	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Linear search of the adapter's rows by the text of one view in each row. rows() is -1
	 * without an adapter, so the loop is skipped and the error is thrown. Example: rows "Cloud"
	 * and "Relay" searched for "Relay" return 1.
	 */
	static int position(ListView lv, int textId, String text) {
		for (int i = 0; i < rows(lv); i++) {
			if (text.equals(text(row(lv, i), textId))) {
				return i;
			}
		}
		// Failing here, rather than returning -1, stops the test at once and names the missing
		// row.
		throw new AssertionError(text + " not listed");
	}

	@Test
	public void aSecurityBindingIsAddedGivenASirenAndDeleted() {
		Table info = table("devinfo");
		SecurityBindList binds = (SecurityBindList) click(backstage(), R.id.Layout_SecurityBind_Backstage);
		ListView lv = list(binds, R.id.lv_securitybindlist);
		// The list fills from the gateway's reply; only once its row count equals the devinfo rows
		// of type 2 is n a stable starting count for the add below.
		until("bindings", () -> rows(lv) == info.where("type", 2).size());
		int n = rows(lv);

		// Add the door magnet as a master; the gateway stores it and the list grows.
		binds.findViewById(R.id.bt_add_securitybindlist).performClick();
		// The master is selected by clicking the row's Layout_DeviceItem view before Enter
		// confirms the dialog.
		ListView masters = (ListView) dialogView(R.id.Lv_SecurityLowVoltageMenu);
		row(masters, position(masters, R.id.deviceItemNameTv, "Door magnet")).findViewById(R.id.Layout_DeviceItem).performClick();
		dialogClick(R.id.Bt_Enter_SecurityLowVoltageMenu);
		until("binding added", () -> rows(lv) == n + 1);
		int at = position(lv, R.id.deviceItemNameTv, "Door magnet");

		// Its sub list: slot 1 takes the siren, shown on the slot and kept by the gateway.
		lv.performItemClick(row(lv, at), at, 0);
		// The item click only queues the start of SecurityBindSubList, so the intent is taken from
		// the application shadow and opened through Screens, which lets close() end it later.
		SecurityBindSubList sub = open(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		GridView grid = (GridView) sub.findViewById(R.id.Gv_list_GridDisplay);
		assertEquals(12, grid.getAdapter().getCount());
		// Slot 0's button opens a choice dialog; picking its first row is expected to bind the
		// siren, shown as "Siren" on the slot.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.Bt_key_romotekeyset).performClick();
		ListView choice = (ListView) dialogView(R.id.lv_dailog_menulistchoice);
		choice.performItemClick(row(choice, 0), 0, 0);
		// The new binding is the devinfo row with deviceId 10; once the slot shows "Siren", its d1
		// must be 13.
		String[] added = info.find("deviceId", 10);
		until("slot bound", () -> "Siren".equals(text(grid.getAdapter().getView(0, null, grid), R.id.Bt_key_romotekeyset)));
		assertEquals(13, info.get(added, "d1"));
		// back() destroys the finished sub list, leaving the bind list in front for the long
		// press.
		back(sub, R.id.Bt_Return_GridDisplay);

		// Deleting takes two dialogs: the item menu's Delete, then the confirmation's Enter; the
		// list then shrinks back to n.
		longPress(lv, at);
		dialogClick(R.id.Bt_Delete_AddDeviceMenu);
		dialogClick(R.id.Bt_Enter_ConfirmDelete);
		until("binding deleted", () -> rows(lv) == n);
		assertNull(info.find("deviceId", 10));
	}

	/** A gateway below version 12 has no scene bindings: the scene tab only says so and asks for nothing. */
	@Test
	public void theSceneTabNeedsGatewayVersionTwelve() {
		// versionCode of the first info row is lowered to 11, and the saved string is written back
		// in finally so later tests see the same version even when an assertion fails.
		Table info = table("info");
		String[] gw = info.rows.get(0);
		String version = info.str(gw, "versionCode");
		info.set(gw, "versionCode", 11);
		try {
			SecurityBindList binds = (SecurityBindList) click(backstage(), R.id.Layout_SecurityBind_Backstage);
			ListView lv = list(binds, R.id.lv_securitybindlist);
			until("bindings", () -> rows(lv) == table("devinfo").where("type", 2).size());
			binds.findViewById(R.id.tv_bindingscene_securitybindlist).performClick();
			// The refusal is one toast joining the two messages with a comma.
			assertEquals(string(R.string.hostVersionNotSupported_Toast) + "," + string(R.string.gatewayVersionIsLow_Toast),
					ShadowToast.getTextOfLatestToast());
			// The click must not leave these bytes as DataSend's tmp data, which is how the test
			// checks the tab asked the gateway for nothing.
			assertFalse(Arrays.equals(new byte[] {0x30, 0, 3}, DataSend.getTmpData()));
		} finally {
			info.set(gw, "versionCode", version);
		}
	}

	@Test
	public void lowBatteryReportsAreListedAndOneDeleted() {
		Table low = table("lowvolt");
		// newRow() gives the row that the values fill in column order; the test later expects no
		// row with sysno 60 once the report is deleted.
		String[] mine = low.newRow();
		// split() takes a regular expression, so the pipe is escaped; a bare "|" would split
		// between every character.
		String[] values = "60|12|13|1".split("\\|");
		System.arraycopy(values, 0, mine, 0, values.length);
		SecurityLowVoltageBindList reports = (SecurityLowVoltageBindList) click(backstage(), R.id.Layout_SecurityLowVoltageList_Backstage);
		ListView lv = list(reports, R.id.Lv_List_AddListTitle);
		until("low-battery list", () -> rows(lv) == low.rows.size());
		// The added report is expected to list "Gas probe" as its master and a binding text that
		// starts with "Siren,".
		int at = position(lv, R.id.Tv_MasterName_SecurityLowVoltageItem, "Gas probe");
		assertEquals("Siren,", text(row(lv, at), R.id.Tv_BindingName_SecurityLowVoltageItem).substring(0, 6));

		longPress(lv, at);
		dialogClick(R.id.Bt_Delete_AddDeviceMenu);
		dialogClick(R.id.Bt_Enter_ConfirmDelete);
		// Counted after the confirm click but before the reply is handled, which is why the wait
		// expects one row fewer than this count.
		int n = rows(lv);
		until("report deleted", () -> rows(lv) == n - 1);
		assertNull(low.find("sysno", 60));
	}

	@Test
	public void thisPhonesPushEntryIsRenamedMutedAndDeleted() {
		// This phone as the gateway holds it once registered: its Getui client id is the token.
		String token = PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
		Table push = table("pushclient");
		// Any earlier entry with this token is removed first, so the row added here is the only
		// one and the final find by token proves the delete.
		push.delete("token", token);
		String[] mine = push.newRow();
		String[] values = (token + "|combined-me|Test phone|1|1").split("\\|");
		System.arraycopy(values, 0, mine, 0, values.length);
		PushClientManageList phones = (PushClientManageList) click(backstage(), R.id.Layout_NoticeManageList_Backstage);
		ListView lv = list(phones, R.id.Lv_List_AddListTitle);
		until("push phones", () -> rows(lv) == push.rows.size());
		// The entry's name "Test phone" is shown in the token-id view, so rows are found by that
		// view.
		int at = position(lv, R.id.Tv_TokenId_PushClientManageItem, "Test phone");
		assertEquals("Android", text(row(lv, at), R.id.Tv_ClientName_PushClientManageItem));
		assertEquals(string(R.string.yes), text(row(lv, at), R.id.Tv_IsPush_PushClientManageItem));

		// Tapping the row opens the edit dialog; the checkbox click turns push off, so after Enter
		// the row shows the new name and the "no" string.
		tap(lv, at);
		((EditText) dialogView(R.id.Et_DeviceName_PushClientManageMenu)).setText("Kitchen phone");
		dialogView(R.id.Cb_IsPush_PushClientManageMenu).performClick();
		dialogClick(R.id.Bt_Enter_PushClientManageMenu);
		until("renamed", () -> "Kitchen phone".equals(text(row(lv, at), R.id.Tv_TokenId_PushClientManageItem)));
		assertEquals(string(R.string.no), text(row(lv, at), R.id.Tv_IsPush_PushClientManageItem));

		// The count is taken before the delete so the wait can expect exactly one row fewer.
		int n = rows(lv);
		longPress(lv, at);
		dialogClick(R.id.Bt_Delete_AddDeviceMenu);
		dialogClick(R.id.Bt_Enter_ConfirmDelete);
		until("phone deleted", () -> rows(lv) == n - 1);
		assertNull(push.find("token", token));
	}

	@Test
	public void externalServersAreListedAddedEditedAndDeleted() {
		Table server = table("server");
		ExternalServerManageList servers = (ExternalServerManageList) click(backstage(), R.id.Layout_ExternalServerManagement_Backstage);
		ListView lv = list(servers, R.id.Lv_list_AddDevice);
		// Waits until the list shows as many servers as the server table holds.
		until("servers", () -> rows(lv) == server.rows.size());
		int cloud = position(lv, R.id.Tv_ServerName_BackstageServerItem, "Cloud");
		assertEquals("127.0.0.1:9000", text(row(lv, cloud), R.id.Tv_Adress_BackstageServerItem));
		int n = rows(lv);

		servers.findViewById(R.id.Bt_Add_AddDevice).performClick();
		((EditText) dialogView(R.id.Et_ServerName_BackstageServerMenu)).setText("Relay");
		((EditText) dialogView(R.id.Et_ServerAdr_BackstageServerMenu)).setText("127.0.0.1");
		((EditText) dialogView(R.id.Et_ServerPort_BackstageServerMenu)).setText("9100");
		dialogClick(R.id.Bt_Enter_BackstageServerMenu);
		until("server added", () -> rows(lv) == n + 1);
		int relay = position(lv, R.id.Tv_ServerName_BackstageServerItem, "Relay");
		assertEquals("127.0.0.1:9100", text(row(lv, relay), R.id.Tv_Adress_BackstageServerItem));

		// Tapping an existing row opens the same dialog for editing; only the port changes, to
		// 9200.
		tap(lv, relay);
		((EditText) dialogView(R.id.Et_ServerPort_BackstageServerMenu)).setText("9200");
		dialogClick(R.id.Bt_Enter_BackstageServerMenu);
		until("server edited", () -> "127.0.0.1:9200".equals(text(row(lv, relay), R.id.Tv_Adress_BackstageServerItem)));

		longPress(lv, relay);
		dialogClick(R.id.Bt_Delete_AddDeviceMenu);
		dialogClick(R.id.Bt_Enter_ConfirmDelete);
		until("server deleted", () -> rows(lv) == n);
		// The final lookup by name confirms the gateway dropped the row, not only the list.
		assertNull(server.find("name", "Relay"));
	}

	/** An edited port above 65535 or too long for a number is held at 65535 in the field and not sent. */
	@Test
	public void anEditedServerPortAboveTheRangeIsNotSaved() {
		Table server = table("server");
		ExternalServerManageList servers = (ExternalServerManageList) click(backstage(), R.id.Layout_ExternalServerManagement_Backstage);
		ListView lv = list(servers, R.id.Lv_list_AddDevice);
		until("servers", () -> rows(lv) == server.rows.size());
		int cloud = position(lv, R.id.Tv_ServerName_BackstageServerItem, "Cloud");

		// The Cloud row is edited; its saved port is 9000.
		tap(lv, cloud);
		EditText port = (EditText) dialogView(R.id.Et_ServerPort_BackstageServerMenu);
		// Two inputs above the range: 70000, and 99999999999, which also exceeds the int maximum
		// of 2147483647; after each Enter the field must read 65535.
		for (String typed : new String[] { "70000", "99999999999" }) {
			port.setText(typed);
			dialogClick(R.id.Bt_Enter_BackstageServerMenu);
			assertEquals("65535", port.getText().toString());
		}
		// Half a second of looper time lets any reply arrive, so port 9000 still in both the table
		// and the row shows nothing was saved.
		SignIn.idle(500);
		assertEquals(9000, server.get(server.find("name", "Cloud"), "port"));
		assertEquals("127.0.0.1:9000", text(row(lv, cloud), R.id.Tv_Adress_BackstageServerItem));
	}

	/** Input checks of these screens: nothing is sent, the message says what is missing. */
	@Test
	public void missingInputIsRefusedWithItsMessage() {
		// One BackstageList is kept and each later screen is started from it.
		BackstageList backstage = backstage();
		ExternalServerManageList servers = (ExternalServerManageList) click(backstage, R.id.Layout_ExternalServerManagement_Backstage);
		// Only a non-empty list is awaited, since counts do not matter in this test.
		until("servers", () -> rows(list(servers, R.id.Lv_list_AddDevice)) > 0);
		servers.findViewById(R.id.Bt_Add_AddDevice).performClick();
		((EditText) dialogView(R.id.Et_ServerName_BackstageServerMenu)).setText("Relay");
		dialogClick(R.id.Bt_Enter_BackstageServerMenu);
		// The address was left empty, so the toast is the address label followed by the not-empty
		// message.
		assertEquals(string(R.string.serverAdress_Backstage) + string(R.string.isNotEmpty_Toast), ShadowToast.getTextOfLatestToast());
		// Taken after the refused Enter and compared at the end, so no server was added at any
		// point of this test.
		int servers0 = table("server").rows.size();

		SecurityBindList binds = (SecurityBindList) click(backstage, R.id.Layout_SecurityBind_Backstage);
		until("bindings", () -> rows(list(binds, R.id.lv_securitybindlist)) > 0);
		binds.findViewById(R.id.bt_add_securitybindlist).performClick();
		// Enter with no master selected gives the master toast; "Motion sensor" is expected to be
		// bound already, so choosing it gives the repeat toast.
		dialogClick(R.id.Bt_Enter_SecurityLowVoltageMenu);
		assertEquals(string(R.string.securityBind_Master_Toast), ShadowToast.getTextOfLatestToast());
		ListView masters = (ListView) dialogView(R.id.Lv_SecurityLowVoltageMenu);
		row(masters, position(masters, R.id.deviceItemNameTv, "Motion sensor")).findViewById(R.id.Layout_DeviceItem).performClick();
		dialogClick(R.id.Bt_Enter_SecurityLowVoltageMenu);
		assertEquals(string(R.string.addDeviceRepeat_Toast), ShadowToast.getTextOfLatestToast());

		SecurityLowVoltageBindList reports = (SecurityLowVoltageBindList) click(backstage, R.id.Layout_SecurityLowVoltageList_Backstage);
		until("low-battery list", () -> rows(list(reports, R.id.Lv_List_AddListTitle)) > 0);
		reports.findViewById(R.id.Bt_Add_AddListTitle).performClick();
		// Enter with no master selected on the low-battery dialog gives its own master toast.
		dialogClick(R.id.Bt_Enter_SecurityLowVoltageMenu);
		assertEquals(string(R.string.securityLowVoltage_Master_Toast), ShadowToast.getTextOfLatestToast());
		assertEquals(servers0, table("server").rows.size());
	}
}
