/*
 * Works the device set-up screen (DeviceSet), reached by a long press on Home's device entry
 * through the Walk helpers. The tests rename and delete devices, refuse an empty name, open
 * operation logs, edit a remote's command list, store health defaults and upload an empty command
 * list. Each action goes through a row's menu dialog, and the result is checked in the list and in
 * the gateway's tables. Tests that write to a table first take a copy of its rows with keep and
 * restore it in finally, so later tests see the same data.
 */
package com.peldebex.main.device;

import static com.peldebex.main.device.Walk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.SydeDex.R;
import com.peldebex.main.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.gateway.Tables.Table;

/** Manage devices, operation log, user commands. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetupTest {

	/**
	 * Resolves a string resource, so expected texts follow the app's current strings.
	 */
	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void renamingAndDeletingADeviceChangesTheGatewayAndTheList() {
		// The device rows are copied first, because the rename and delete below change the
		// gateway.
		Runnable restore = keep("device");
		try {
			DeviceSet ds = deviceSet();
			ListView lv = ds.findViewById(R.id.Lv_RefreshListView_DeviceManage);
			// Category 2 is chosen in the gallery before the row is tapped, because the list only
			// holds that category's devices.
			deviceMenu(ds, 2, "Curtain");
			press(R.id.Bt_Rename_DeviceSetMenu);
			((EditText) inDialog(R.id.Et_NameMaster_DeviceName)).setText("Blind");
			press(R.id.Bt_Enter_DeviceRename);
			// The wait ends only when a row shows the new name, after the gateway's reply has
			// rebuilt the list.
			until(() -> row(lv, R.id.deviceItemNameTv, "Blind") >= 0, "renamed row");
			Table dev = SignIn.gateway().tables().get("device");
			// The curtain's record has id 6 in the gateway.
			assertEquals("Blind", dev.str(dev.find("id", 6), "name"));

			deviceMenu(ds, 3, "Siren");
			press(R.id.Bt_delete_DeviceSetMenu);
			press(R.id.Bt_Enter_ConfirmDelete);
			// The wait needs both parts: the motion sensor row shows the list is filled again, and
			// the missing siren shows the delete took effect.
			until(() -> row(lv, R.id.deviceItemNameTv, "Motion sensor") >= 0
					&& row(lv, R.id.deviceItemNameTv, "Siren") < 0, "list without the siren");
			// The siren's record, id 13, is gone from the gateway.
			assertNull(dev.find("id", 13));
		} finally {
			restore.run();
		}
	}

	@Test
	public void anEmptyNameIsRefusedAndNothingIsSent() {
		DeviceSet ds = deviceSet();
		deviceMenu(ds, 2, "Curtain");
		press(R.id.Bt_Rename_DeviceSetMenu);
		((EditText) inDialog(R.id.Et_NameMaster_DeviceName)).setText("  ");
		press(R.id.Bt_Enter_DeviceRename);
		assertEquals(str(R.string.NameIsNotEmpty_Toast), ShadowToast.getTextOfLatestToast());
		Table dev = SignIn.gateway().tables().get("device");
		// The gateway's name is unchanged, so no rename was sent. Without a table write, no keep
		// is needed here.
		assertEquals("Curtain", dev.str(dev.find("id", 6), "name"));
	}

	@Test
	public void theLogOfTheIrTransmitterNamesTheRemoteAndKey() {
		DeviceSet ds = deviceSet();
		deviceMenu(ds, 2, "IR transmitter");
		press(R.id.Bt_OperationLog_DeviceSetMenu);
		Intent i = next();
		// The log screen is started with the transmitter's device id, 5.
		assertEquals(5, i.getIntExtra("deviceId", 0));
		DeviceLogList log = SignIn.open(i);
		ListView lv = log.findViewById(R.id.Lv_List_AddListTitle);
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, "log row");
		// An IR transmitter's log entry names the remote and key after the operation label, here
		// "TV,Power".
		assertEquals(str(R.string.operationLogMode_Operation) + "-> TV,Power",
				texts(lv, R.id.Tv_Status_ListDeviceLogItem).get(0));
		// The time column shows the entry's timestamp as year/month/day and hour:minute:second.
		assertEquals("2024/03/02 20:15:05", texts(lv, R.id.Tv_Time_ListDeviceLogItem).get(0));
		deviceMenu(ds, 1, "Ceiling light");
		press(R.id.Bt_OperationLog_DeviceSetMenu);
		// The type argument is written out because the opened screen is used inline, with no
		// variable to infer it from.
		ListView light = SignIn.<DeviceLogList>open(next()).findViewById(R.id.Lv_List_AddListTitle);
		until(() -> light.getAdapter() != null && light.getAdapter().getCount() == 1, "light log row");
		// For a light, the entry shows the state string after "->  ", which has two spaces.
		assertEquals(str(R.string.operationLogMode_Operation) + "->  " + str(R.string.close),
				texts(light, R.id.Tv_Status_ListDeviceLogItem).get(0));
	}

	@Test
	public void aRemoteKeyTriggersTheChosenSceneAndTheListUploads() {
		// The command rows are copied first, because choosing a scene writes to the usercmd table.
		Runnable restore = keep("usercmd");
		try {
			DeviceSet ds = deviceSet();
			deviceMenu(ds, 6, "Wall remote");
			press(R.id.Bt_RemoteCommand_DeviceSetMenu);
			UserCommandListSet cmds = SignIn.open(next());
			ListView lv = cmds.findViewById(R.id.Lv_list_AddDevice);
			until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, "command rows");
			// Tapping the first row's name button opens the linkage menu, whose scene button is
			// pressed next.
			lv.getAdapter().getView(0, null, lv).findViewById(R.id.Bt_SubName_BackstageDelayDetailedMenu).performClick();
			press(R.id.Bt_Scene_LinkageModeMenu);
			UserCommandChoiceScene scenes = SignIn.open(next());
			tapRow(scenes.findViewById(R.id.Lv_List_ChoiceDevice), R.id.Tv_Name_NormalItem, "Away");
			String away = str(R.string.scene_Bt_LinkageModeMenu) + ": Away";
			// The row's text becomes the scene label, ": " and the chosen scene name.
			until(() -> texts(lv, R.id.Bt_SubName_BackstageDelayDetailedMenu).contains(away), "scene command row");
			Table uc = SignIn.gateway().tables().get("usercmd");
			// The stored command is the one for master 20 and node 1. It must hold orderType 3 and
			// data "02".
			String[] c = uc.rows.stream().filter(r -> uc.get(r, "master") == 20 && uc.get(r, "masterNode") == 1)
					.findFirst().get();
			assertEquals(3, uc.get(c, "orderType"));
			assertEquals("02", uc.str(c, "data"));

			// The toast is reset, so the wait below ends only on the upload's own message.
			ShadowToast.reset();
			cmds.findViewById(R.id.Bt_Add_AddDevice).performClick();
			until(() -> str(R.string.upSuccess_Toast).equals(ShadowToast.getTextOfLatestToast()), "upload done");
		} finally {
			restore.run();
		}
	}

	@Test
	public void editingTheValueOfALightCommandKeepsItsStateAndSkipsAnEmptyValue() {
		Runnable restore = keep("usercmd");
		try {
			Table uc = SignIn.gateway().tables().get("usercmd");
			// A command for master 8 and node 1 is added with value 235 and data "01_02", so the
			// Air genius list has a row to edit.
			String[] c = uc.newRow();
			uc.set(c, "master", 8);
			uc.set(c, "masterNode", 1);
			uc.set(c, "whereValue", 235);
			uc.set(c, "subDeviceId", 2);
			uc.set(c, "subDeviceType", 11);
			uc.set(c, "data", "01_02");
			DeviceSet ds = deviceSet();
			deviceMenu(ds, 4, "Air genius");
			press(R.id.Bt_RemoteCommand_DeviceSetMenu);
			UserCommandListSet cmds = SignIn.open(next());
			ListView lv = cmds.findViewById(R.id.Lv_list_AddDevice);
			until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, "command rows");
			// Tapping the value field of the first row opens the edit dialog reused below.
			lv.getAdapter().getView(0, null, lv).findViewById(R.id.Et_Value_BackstageTeleItem).performClick();
			EditText value = (EditText) inDialog(R.id.Et_editname_edit_name_menu);
			value.setText("");
			press(R.id.Bt_Enter_edit_name_menu); // an empty value is not taken
			// The entered value is stored multiplied by ten. For example, "24.0" becomes 240.
			value.setText("24.0");
			press(R.id.Bt_Enter_edit_name_menu);
			until(() -> uc.rows.stream().anyMatch(r -> uc.get(r, "master") == 8 && uc.get(r, "whereValue") == 240),
					"the new value");
			String[] now = uc.where("master", 8).get(0);
			// The data field keeps "01_02", so editing the value leaves the command's state as it
			// was.
			assertEquals("01_02", uc.str(now, "data"));
		} finally {
			restore.run();
		}
	}

	@Test
	public void theDefaultPersonOfANewHealthDeviceIsStored() {
		Runnable restore = keep("devinfo");
		try {
			Table info = SignIn.gateway().tables().get("devinfo");
			// The glucose meter's settings (device 18) are removed first, so the stored row can
			// only come from this dialog.
			info.delete("deviceId", 18);
			DeviceSet ds = deviceSet();
			deviceMenu(ds, 5, "Glucose meter");
			press(R.id.Bt_set_DeviceSetMenu);
			until(() -> inDialog(R.id.Sp_DefaultPersonnel_HealthSetMenu) != null, "the settings dialog");
			((Spinner) inDialog(R.id.Sp_DefaultPersonnel_HealthSetMenu)).setSelection(1);
			press(R.id.Bt_Enter_HealthSetMenu);
			until(() -> info.find("deviceId", 18) != null, "the stored settings");
			assertEquals(2, info.get(info.find("deviceId", 18), "d12"));
		} finally {
			restore.run();
		}
	}

	@Test
	public void uploadingASensorWithoutCommandsOnlyClearsIt() {
		DeviceSet ds = deviceSet();
		deviceMenu(ds, 3, "Motion sensor");
		press(R.id.Bt_RemoteCommand_DeviceSetMenu);
		Intent i = next();
		// The command screen is started with two nodes for the motion sensor, and it lists one
		// empty row for each node.
		assertEquals(2, i.getIntExtra("deviceNodes", 0));
		UserCommandListSet cmds = SignIn.open(i);
		ListView lv = cmds.findViewById(R.id.Lv_list_AddDevice);
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, "two empty nodes");
		ShadowToast.reset();
		cmds.findViewById(R.id.Bt_Add_AddDevice).performClick();
		until(() -> ShadowToast.getTextOfLatestToast() != null, "a message");
		// With no commands to send, the upload only deletes, so the delete message is shown and
		// every row's name stays empty.
		assertEquals(str(R.string.deleteSccess_Message), ShadowToast.getTextOfLatestToast());
		assertTrue(texts(lv, R.id.Bt_SubName_BackstageDelayDetailedMenu).stream().allMatch(String::isEmpty));
	}
}
