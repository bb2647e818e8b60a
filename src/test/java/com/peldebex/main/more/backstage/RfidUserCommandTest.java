/*
 * Tests the RFID card and RS-485 code lists, which both open RfidCardManageList from different
 * BackstageList tiles, plus the user-command overview. add and delete wrap the dialog steps that
 * the list tests repeat. Rows are located by their title text, which is the list's title string
 * followed by the code. Each change is checked in the gateway table, and the gateway's versionCode
 * decides whether the RS-485 tile opens.
 */
package com.peldebex.main.more.backstage;

import static com.peldebex.main.more.backstage.Screens.*;
import static com.peldebex.main.more.backstage.SecurityPushServerTest.position;
import static com.peldebex.main.more.backstage.SecurityPushServerTest.string;
import static com.peldebex.main.more.backstage.SecurityPushServerTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.SydeDex.R;
import com.peldebex.main.device.UserCommandChoiceScene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.gateway.Tables.Table;

/** RFID cards and RS-485 codes (RfidCardManageList), and BackstageList's user-command overview. */
@RunWith(RobolectricTestRunner.class)
public class RfidUserCommandTest {

	@After
	public void closeScreens() {
		close();
	}

	/**
	 * Opens the add dialog, types code into its card id field and confirms; the result arrives
	 * later, so callers wait on the row count.
	 */
	private static void add(Activity screen, String code) {
		screen.findViewById(R.id.Bt_Add_AddDevice).performClick();
		((EditText) dialogView(R.id.Et_CardId_DeviceBackstageRfidMenu)).setText(code);
		dialogClick(R.id.Bt_Enter_DeviceBackstageRfidMenu);
	}

	/**
	 * Long press on the row, Delete in the menu, then confirm.
	 */
	private static void delete(ListView lv, int at) {
		longPress(lv, at);
		dialogClick(R.id.Bt_Delete_AddDeviceMenu);
		dialogClick(R.id.Bt_Enter_ConfirmDelete);
	}

	@Test
	public void anRfidCardIsAddedGivenASceneAndDeleted() {
		Table rfid = table("rfid");
		RfidCardManageList cards = (RfidCardManageList) click(backstage(), R.id.Layout_RfidCardManagement_Backstage);
		ListView lv = list(cards, R.id.Lv_list_AddDevice);
		until("cards", () -> rows(lv) == rfid.rows.size());
		String title = string(R.string.rfidCardIdTitle_Backstage);
		int n = rows(lv);

		// A 10-digit card id travels as 5 bytes and comes back in the list.
		add(cards, "9876543210");
		until("card added", () -> rows(lv) == n + 1);
		// Rows are found by their title text, so the position does not depend on where the new
		// card lands in the list.
		int at = position(lv, R.id.Tv_ServerName_BackstageServerItem, title + "9876543210");
		// A ten-digit id is beyond int range, so the table is searched with a long.
		String[] card = rfid.find("cardId", 9876543210L);

		// What the card triggers: tap it, choose Scene, pick Away.
		tap(lv, at);
		// Scene in the linkage-mode menu starts UserCommandChoiceScene, opened from the next
		// started intent.
		dialogClick(R.id.Bt_Scene_LinkageModeMenu);
		UserCommandChoiceScene scenes = open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ListView sl = list(scenes, R.id.Lv_List_ChoiceDevice);
		int away = position(sl, R.id.Tv_Name_NormalItem, "Away");
		sl.performItemClick(row(sl, away), away, 0);
		String shows = string(R.string.scene_Bt_LinkageModeMenu) + ": Away";
		// Waits until the card's address line reads the scene label, a colon and Away.
		until("card triggers Away", () -> shows.equals(text(row(lv, at), R.id.Tv_Adress_BackstageServerItem)));
		// The gateway records the choice as deviceMode 3 and subDeviceId 2.
		assertEquals(3, rfid.get(card, "deviceMode"));
		assertEquals(2, rfid.get(card, "subDeviceId"));

		delete(lv, at);
		until("card deleted", () -> rows(lv) == n);
		assertNull(rfid.find("cardId", 9876543210L));
	}

	@Test
	public void rs485CodesAreListedAddedAndDeleted() {
		Table rs = table("rs485");
		RfidCardManageList codes = (RfidCardManageList) click(backstage(), R.id.Layout_Serialport485Management_Backstage);
		ListView lv = list(codes, R.id.Lv_list_AddDevice);
		until("485 codes", () -> rows(lv) == rs.rows.size());
		String title = string(R.string.serialport485IdTitle_Backstage);
		int a1 = position(lv, R.id.Tv_ServerName_BackstageServerItem, title + "A1");
		// The existing A1 code's address line begins with the device label and Wall switch.
		assertTrue(text(row(lv, a1), R.id.Tv_Adress_BackstageServerItem).startsWith(
				string(R.string.device_Bt_LinkageModeMenu) + ": Wall switch"));
		int n = rows(lv);

		add(codes, "C9");
		until("code added", () -> rows(lv) == n + 1);
		int at = position(lv, R.id.Tv_ServerName_BackstageServerItem, title + "C9");

		delete(lv, at);
		until("code deleted", () -> rows(lv) == n);
		// RS-485 codes are searched as the string C9, unlike the numeric card ids.
		assertNull(rs.find("cardId", "C9"));
	}

	/** The gateway refuses a card it already holds; the screen says so and the list stays. */
	@Test
	public void aCardTheGatewayAlreadyHoldsIsRefused() {
		Table rfid = table("rfid");
		RfidCardManageList cards = (RfidCardManageList) click(backstage(), R.id.Layout_RfidCardManagement_Backstage);
		ListView lv = list(cards, R.id.Lv_list_AddDevice);
		until("cards", () -> rows(lv) == rfid.rows.size());
		int n = rfid.rows.size();
		add(cards, "1234567890");
		String exists = string(R.string.seviceRecevie_AlreadyExistsData_Failed);
		// Polled because the refusal comes back from the gateway; the table keeps its row count.
		until("refusal", () -> exists.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(n, rfid.rows.size());
	}

	/** A version-9 gateway opens the RFID list but not the 485 one (needs 10): only a message. */
	@Test
	public void theRs485RowNeedsGatewayVersionTen() {
		Table info = table("info");
		String[] gw = info.rows.get(0);
		// The original value is kept as a string and restored in finally, so the table is left as
		// found even when a check fails.
		String version = info.str(gw, "versionCode");
		info.set(gw, "versionCode", 9);
		try {
			BackstageList backstage = backstage();
			backstage.findViewById(R.id.Layout_Serialport485Management_Backstage).performClick();
			// A null next intent means the tile started no screen; the toast joins two messages
			// with a comma.
			assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			assertEquals(string(R.string.hostVersionNotSupported_Toast) + "," + string(R.string.gatewayVersionIsLow_Toast),
					ShadowToast.getTextOfLatestToast());
			// The RFID tile still opens its list at version 9.
			assertTrue(click(backstage, R.id.Layout_RfidCardManagement_Backstage) instanceof RfidCardManageList);
		} finally {
			info.set(gw, "versionCode", version);
		}
	}

	@Test
	public void userCommandsAreListedByMasterWithTheirEntries() {
		Table cmd = table("usercmd");
		UserCommandList commands = (UserCommandList) click(backstage(), R.id.Layout_TeleinstructionSet_Backstage);
		ListView lv = list(commands, R.id.Lv_list_AddDevice);
		until("user commands", () -> rows(lv) > 0);
		int remote = position(lv, R.id.deviceItemNameTv, "Wall remote");
		tap(lv, remote);
		ListView entries = (ListView) dialogView(R.id.Lv_Tele_BackstageTeleMenu);
		// The dialog lists one entry per usercmd row with master 20.
		assertEquals(cmd.where("master", 20).size(), rows(entries));
		// The empty target's hint reads at 5.0:1 on its button.
		assertEquals(0xFF595959, ((android.widget.Button) row(entries, 0).findViewById(R.id.Bt_SubName_BackstageDelayDetailedMenu)).getCurrentHintTextColor());
		// Enter closes the dialog.
		dialogClick(R.id.Bt_Enter_BackstageTeleMenu);
	}
}
