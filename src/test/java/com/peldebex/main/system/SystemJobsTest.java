/*
 * Tests SystemSet's jobs against the gateway's tables. They cover permitting joins, re-downloading
 * the device list and restarting, the temperature sensor choice and the information panel, users
 * with their scene permissions and rules, alarm phone numbers, the About screen, and the update
 * check. Every test starts from systemSet(), which signs in and presses Home's system button; most
 * tests then poll with until() for a broadcast count, a list count or a table row. The update
 * tests start a local HttpServer that serves an XML version file and an archive, and point the
 * check at it through a system property. signArchive sets the certificates the package manager
 * reports for the installed app and for the downloaded file. signOut runs before and after every
 * test and stops that server.
 */
package com.peldebex.main.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peldebex.main.Home;
import com.peldebex.main.SignIn;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.service.ServiceHandle;
import com.peldebex.tools.service.ServiceReceive;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.SmartHomeSDK;
import com.smarthome.common.tools.RoundImageDrawable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.gateway.Tables;

/** SystemSet's gateway maintenance, information, users, SIM numbers, versions and update. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {

	/**
	 * The running update server, or null. serveUpdate sets it and signOut stops it. The
	 * failed-download test stops it early and sets it to null.
	 */
	private HttpServer update;

	/** Ends the session of an earlier test, so that its reader leaves before the next sign-in. */
	@Before
	@After
	public void signOut() {
		// Cleared first, so a test that serves no update cannot reach the previous test's server.
		System.clearProperty("sydedex.update.url");
		if (update != null) {
			update.stop(0);
		}
		// Stops the receive and handle threads and closes the connection. The idle gives the old
		// reader time to leave its loop before the next sign-in.
		ServiceReceive.isReviceThreadRunning(false);
		ServiceHandle.isHandleThreadRunning(false);
		SmartHomeSDK.disConnect();
		SignIn.idle(1000);
	}

	@Test
	public void j54_permitJoiningRedownloadAndRestartTheGateway() {
		SystemSet set = systemSet();
		set.findViewById(R.id.Bt_OnAddNetWork_SystemSet).performClick();
		// Each press is expected to send one broadcast with Broadcast_OpenAddNetWork set, and the
		// wait also needs the waiting dialog gone. Broadcasts are not cleared within a test, so
		// the second press brings the count to 2.
		assertTrue(until(() -> broadcast("Broadcast_OpenAddNetWork") == 1 && !waiting()));
		set.findViewById(R.id.Bt_OffAddNetWork_SystemSet).performClick();
		assertTrue(until(() -> broadcast("Broadcast_OpenAddNetWork") == 2 && !waiting()));

		// The re-download replaces the client's device list with the gateway's.
		MyArrayList.deviceList.remove(0);
		// One device was removed first, so only a reload from the gateway brings the list back to
		// the device table's size.
		set.findViewById(R.id.Bt_DownLoad_SystemSet).performClick();
		int devices = table("device").rows.size();
		assertTrue(until(() -> broadcast("Broadcast_DownDeviceList") == 1 && !waiting()));
		assertEquals(devices, MyArrayList.deviceList.size());

		set.findViewById(R.id.Bt_Restart_SystemSet).performClick();
		assertEquals(text(R.string.content_Restart_confirmDialog),
				((TextView) inDialog(R.id.Tv_Content_ConfirmDelete)).getText().toString());
		// The confirm dialog is kept so the test can check that it closes on enter.
		Dialog confirm = ShadowDialog.getLatestDialog();
		inDialog(R.id.Bt_Enter_ConfirmDelete).performClick();
		assertFalse(confirm.isShowing());
		// The restart request must be exactly this one-byte frame, and the waiting dialog stays up
		// after it.
		assertArrayEquals(new byte[] { 0x05 }, DataSend.getTmpData());
		assertTrue(waiting());

		// Backing up is not built: the button says so.
		set.findViewById(R.id.Bt_Backup_SystemSet).performClick();
		assertEquals(text(R.string.moduleIsBuilding_Toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j55_pickTheTemperatureSensorAndViewTheSystemInformation() {
		SystemSet set = systemSet();
		Tables.Table device = table("device");
		// Rows of type 5 are expected to fill the choice list, in table order; the first one is
		// picked.
		List<String[]> sensors = device.where("type", 5);
		String name = device.str(sensors.get(0), "name");
		EditText temperature = set.findViewById(R.id.Et_Temperature_SystemSet);
		temperature.performClick();
		ListView choice = inDialog(R.id.lv_dailog_menulistchoice);
		assertEquals(sensors.size(), choice.getAdapter().getCount());
		assertEquals(name, rowName(choice, 0));
		choice.performItemClick(choice.getAdapter().getView(0, null, choice), 0, 0);
		assertEquals(name, temperature.getText().toString());
		// The pick stores that row's id through ToolClass; the long press below resets it to 0 and
		// empties the field.
		assertEquals(device.get(sensors.get(0), "id"), ToolClass.getTemperatureDeviceId());

		// Reopening the panel shows the stored sensor; a long press clears it.
		temperature.setText("");
		openPanel(set, R.id.Layout_SystemParameter_SystemSet, R.id.Layout_Sub_SystemParameter_SystemSet);
		assertEquals(name, temperature.getText().toString());
		temperature.performLongClick();
		assertEquals(0, ToolClass.getTemperatureDeviceId());
		assertEquals("", temperature.getText().toString());

		openPanel(set, R.id.Layout_Information_SystemSet, R.id.Layout_Sub_Information_SystemSet);
		// The information panel must echo the sign-in constants, port 2205 and the admin user. It
		// must also show the device table's size and the number of rows whose online is above 0.
		assertEquals(SignIn.UID, textOf(set, R.id.Tv_Uid_Information_SystemSet));
		assertEquals(SignIn.SERVER, textOf(set, R.id.Tv_Ip_Information_SystemSet));
		assertEquals("2205", textOf(set, R.id.Tv_Port_Information_SystemSet));
		assertEquals("admin", textOf(set, R.id.Tv_User_Information_SystemSet));
		assertEquals(String.valueOf(device.rows.size()), textOf(set, R.id.Tv_DeviceCount_Information_SystemSet));
		assertEquals(String.valueOf(device.rows.stream().filter(r -> device.get(r, "online") > 0).count()),
				textOf(set, R.id.Tv_DeviceOnline_Information_SystemSet));
	}

	@Test
	public void j56_addAUserGiveItAScenePermissionAndDeleteIt() {
		SystemSet set = systemSet();
		SystemUserList users = openFrom(set, R.id.Layout_Permissions_SystemSet);
		ListView list = users.findViewById(R.id.Lv_list_AddDevice);
		Tables.Table user = table("user");
		// The user list is loaded once it holds as many rows as the user table, in table order,
		// since row 0 shows the table's first user.
		assertTrue(until(() -> count(list) == user.rows.size()));
		assertEquals(user.str(user.rows.get(0), "user"), rowName(list, 0));

		users.findViewById(R.id.Bt_Add_AddDevice).performClick();
		SystemUserEdit add = SignIn.open(next());
		((EditText) add.findViewById(R.id.Et_User_SytemPermissions)).setText("tester");
		((EditText) add.findViewById(R.id.Et_Pwd_SytemPermissions)).setText("4321");
		((CheckBox) add.findViewById(R.id.Cb_Scene_PermissionsSet_SytemPermissions)).setChecked(true);
		add.findViewById(R.id.Bt_Save_PermissionsSet_SytemPermissions).performClick();
		// A successful save finishes the editor; waiting on isFinishing covers the gateway's
		// reply.
		assertTrue(until(add::isFinishing));
		String[] tester = user.find("user", "tester");
		assertEquals("4321", user.str(tester, "pwd"));
		// With only the scene box checked, the saved row has scene 1 and host 0.
		assertEquals(1, user.get(tester, "scene"));
		assertEquals(0, user.get(tester, "host"));
		assertTrue(until(() -> count(list) == user.rows.size()));

		// A scene-only user may be limited to chosen scenes.
		int row = user.rows.indexOf(tester);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		SystemUserEdit edit = SignIn.open(next());
		// The scene-subset button must be visible for this scene-only user; it opens the list of
		// allowed scenes.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.Bt_SceneSub_PermissionsSet_SytemPermissions).getVisibility());
		edit.findViewById(R.id.Bt_SceneSub_PermissionsSet_SytemPermissions).performClick();
		SystemUserSubList scenes = SignIn.open(next());
		ListView allowed = scenes.findViewById(R.id.Lv_list_AddDevice);
		// A new user starts with no allowed scenes.
		assertTrue(until(() -> count(allowed) == 0));
		scenes.findViewById(R.id.Bt_Add_AddDevice).performClick();
		ListView choice = inDialog(R.id.lv_dailog_menulistchoice);
		String[] scene = table("scene").rows.get(0);
		assertEquals(table("scene").str(scene, "name"), rowName(choice, 0));
		choice.performItemClick(choice.getAdapter().getView(0, null, choice), 0, 0);
		assertTrue(until(() -> count(allowed) == 1));
		assertEquals(table("scene").str(scene, "name"), rowName(allowed, 0));
		Tables.Table sub = table("usersub");
		assertEquals(1, sub.where("user", "tester").size());
		// The added usersub row has mode 2, and its id is the picked scene's sceneId.
		assertEquals(2, sub.get(sub.where("user", "tester").get(0), "mode"));
		assertEquals(table("scene").get(scene, "sceneId"), sub.get(sub.where("user", "tester").get(0), "id"));
		// Deleting takes a long press, the menu's delete and a confirm; after that no usersub row
		// for the user remains.
		longClick(allowed, 0);
		inDialog(R.id.Bt_Delete_AddDeviceMenu).performClick();
		inDialog(R.id.Bt_Enter_ConfirmDelete).performClick();
		assertTrue(until(() -> count(allowed) == 0));
		assertTrue(sub.where("user", "tester").isEmpty());

		// Saving another user's changes closes the editor.
		((EditText) edit.findViewById(R.id.Et_Pwd_SytemPermissions)).setText("5678");
		edit.findViewById(R.id.Bt_Save_PermissionsSet_SytemPermissions).performClick();
		assertTrue(until(edit::isFinishing));
		assertEquals("5678", user.str(tester, "pwd"));

		// The user list is brought back to front, since the editor and sub-list screens were
		// opened over it.
		SignIn.front(users.getComponentName());
		longClick(list, user.rows.indexOf(tester));
		inDialog(R.id.Bt_Delete_AddDeviceMenu).performClick();
		inDialog(R.id.Bt_Enter_ConfirmDelete).performClick();
		// The wait needs both the row gone from the table and the list redrawn at the table's new
		// size.
		assertTrue(until(() -> user.find("user", "tester") == null && count(list) == user.rows.size()));
	}

	@Test
	public void theUserRulesKeepAHostAndAskForANameAndAPermission() {
		SystemUserList users = openFrom(systemSet(), R.id.Layout_Permissions_SystemSet);
		ListView list = users.findViewById(R.id.Lv_list_AddDevice);
		assertTrue(until(() -> count(list) > 0));
		// admin is the only host user: it can be neither deleted nor lose its host permission.
		longClick(list, 0);
		inDialog(R.id.Bt_Delete_AddDeviceMenu).performClick();
		inDialog(R.id.Bt_Enter_ConfirmDelete).performClick();
		// The delete of the last host user is refused with this toast, read straight after the
		// confirm.
		assertEquals(text(R.string.noDeleteLastPermis_Permissions_SystemSet), ShadowToast.getTextOfLatestToast());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		SystemUserEdit admin = SignIn.open(next());
		CheckBox host = admin.findViewById(R.id.Cb_Host_PermissionsSet_SytemPermissions);
		host.setChecked(false);
		admin.findViewById(R.id.Bt_Save_PermissionsSet_SytemPermissions).performClick();
		assertEquals(text(R.string.lastPermis_Permissions_SystemSet), ShadowToast.getTextOfLatestToast());
		// Unchecking host on the last host user and saving shows a toast and leaves the box
		// checked.
		assertTrue(host.isChecked());

		users.findViewById(R.id.Bt_Add_AddDevice).performClick();
		SystemUserEdit add = SignIn.open(next());
		// An empty form is refused first for the missing user name.
		add.findViewById(R.id.Bt_Save_PermissionsSet_SytemPermissions).performClick();
		assertEquals(text(R.string.userPrompt_Permissions_SystemSet), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.Et_User_SytemPermissions)).setText("nobody");
		((EditText) add.findViewById(R.id.Et_Pwd_SytemPermissions)).setText("1");
		// With a name and password but no permission box checked, the save is refused for the
		// permission, and no row is added.
		add.findViewById(R.id.Bt_Save_PermissionsSet_SytemPermissions).performClick();
		assertEquals(text(R.string.choice_Permissions_SystemSet), ShadowToast.getTextOfLatestToast());
		assertNull(table("user").find("user", "nobody"));
	}

	@Test
	public void j57_addEditAndDeleteAnAlarmPhoneNumber() {
		SystemSimList sims = openFrom(systemSet(), R.id.Layout_Sim_SystemSet);
		ListView list = sims.findViewById(R.id.Lv_SystemSimList);
		Tables.Table sim = table("sim");
		assertTrue(until(() -> count(list) == sim.rows.size()));
		assertEquals(sim.str(sim.rows.get(0), "phone"), rowText(list, 0, R.id.Tv_PhoneNumber_SystemSimItem));

		sims.findViewById(R.id.Bt_Add_SystemSimList).performClick();
		((EditText) inDialog(R.id.Et_PhoneNumber_SystemSimMenu)).setText("13900000009");
		((CheckBox) inDialog(R.id.Re_PhoneCall_SystemSimMenu)).setChecked(true);
		// Phone call is checked and SMS left unchecked, so the new row must show yes and no for
		// them.
		inDialog(R.id.Bt_Enter_SystemSimMenu).performClick();
		assertTrue(until(() -> count(list) == sim.rows.size() && sim.find("phone", "13900000009") != null));
		// The new number's list position is its table index, as the list follows the table order.
		int row = sim.rows.indexOf(sim.find("phone", "13900000009"));
		assertEquals("13900000009", rowText(list, row, R.id.Tv_PhoneNumber_SystemSimItem));
		assertEquals(text(R.string.yes), rowText(list, row, R.id.Tv_PhoneCall_SystemSimItem));
		assertEquals(text(R.string.no), rowText(list, row, R.id.Tv_PhoneSms_SystemSimItem));

		// Clicking the row reopens the number dialog for editing; checking SMS and confirming must
		// store sms 1.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		((CheckBox) inDialog(R.id.Re_PhoneSms_SystemSimMenu)).setChecked(true);
		inDialog(R.id.Bt_Enter_SystemSimMenu).performClick();
		assertTrue(until(() -> text(R.string.yes).equals(rowText(list, row, R.id.Tv_PhoneSms_SystemSimItem))));
		assertEquals(1, sim.get(sim.find("phone", "13900000009"), "sms"));

		longClick(list, row);
		inDialog(R.id.Bt_Delete_AddDeviceMenu).performClick();
		inDialog(R.id.Bt_Enter_ConfirmDelete).performClick();
		// The wait needs both the number gone from the table and the list redrawn at the table's
		// size.
		assertTrue(until(() -> sim.find("phone", "13900000009") == null && count(list) == sim.rows.size()));
	}

	@Test
	public void anEmptyOrAKnownPhoneNumberIsRefused() {
		SystemSimList sims = openFrom(systemSet(), R.id.Layout_Sim_SystemSet);
		ListView list = sims.findViewById(R.id.Lv_SystemSimList);
		assertTrue(until(() -> count(list) > 0));
		sims.findViewById(R.id.Bt_Add_SystemSimList).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		// Confirming an empty number shows a toast and keeps the dialog open.
		inDialog(R.id.Bt_Enter_SystemSimMenu).performClick();
		assertEquals(text(R.string.isEmptyOfPhoneNumber_Toast), ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isShowing());

		Tables.Table sim = table("sim");
		int before = sim.rows.size();
		((EditText) inDialog(R.id.Et_PhoneNumber_SystemSimMenu)).setText(sim.str(sim.rows.get(0), "phone"));
		inDialog(R.id.Bt_Enter_SystemSimMenu).performClick();
		String exists = text(R.string.seviceRecevie_AlreadyExistsData_Failed);
		assertTrue(until(() -> exists.equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(before, sim.rows.size());
	}

	@Test
	public void j58_aboutShowsTheGatewayVersionAndTheAppsQrCode() throws Exception {
		About about = openFrom(systemSet(), R.id.Layout_About_SystemSet);
		Tables.Table info = table("info");
		String[] row = info.rows.get(0);
		// The version code is shown at once. The gateway's date and version, joined by one space,
		// appear only after a reply, so that text is waited for.
		assertEquals(String.valueOf(info.get(row, "versionCode")), textOf(about, R.id.Tv_VersionCode_About));
		String upTime = info.str(row, "date") + " " + info.str(row, "version");
		assertTrue(until(() -> upTime.equals(textOf(about, R.id.Tv_GatewayUpTime_About))));

		// The QR code shown (the bitmap inside the rounded drawable) reads back as the app's download address.
		Field bitmap = RoundImageDrawable.class.getDeclaredField("mBitmap");
		// mBitmap is private to RoundImageDrawable, so reflection reads the bitmap the About
		// screen drew.
		bitmap.setAccessible(true);
		Bitmap qr = (Bitmap) bitmap.get(((ImageView) about.findViewById(R.id.iv_qrcode_about)).getDrawable());
		// Copies all pixels row by row (stride equals width) for RGBLuminanceSource. The zxing
		// QRCodeReader then decodes them, and the text must equal the apkPath string.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals(text(R.string.apkPath), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
	}

	@Test
	public void j58_aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// A short body is enough: the test only checks that the saved file holds these exact
		// bytes.
		byte[] apk = "an apk body".getBytes(StandardCharsets.UTF_8);
		serveUpdate("1.1", apk);
		// Storage is reported as mounted, so the archive can be written to the external storage
		// directory under the apkName string.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory(), text(R.string.apkName));
		// The installed app and the archive carry the same certificate here, so the download
		// reaches the installer.
		signArchive(file, "0a0b0c", "0a0b0c");

		SystemSet set = systemSet();
		set.findViewById(R.id.Layout_Update_SystemSet).performClick();
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt is the two resource strings joined around the served version 1.1.
		assertEquals(text(R.string.findNewVersion_Update_SystemSet) + "1.1" + text(R.string.isUpdated_Update_SystemSet),
				shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// installer() peeks and does not take, so the same intent is read again just below.
		assertTrue(until(() -> installer() != null));
		Intent install = installer();
		// The installer intent must carry the archive MIME type and the downloaded file's path,
		// and the file must hold the bytes the server sent.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getAbsolutePath(), install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void j58_theInstalledVersionIsUpToDate() throws Exception {
		// The installed versionName is served back, so the check must answer up to date. The empty
		// body takes the no-body branch of reply.
		String installed = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.SydeDex", 0).versionName;
		serveUpdate(installed, new byte[0]);
		systemSet().findViewById(R.id.Layout_Update_SystemSet).performClick();
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals(text(R.string.isNewVersion_Update_SystemSet),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void anUpdateIsNotInstalledWithoutStorageOrFromAnotherSigner() throws Exception {
		serveUpdate("1.1", "other".getBytes(StandardCharsets.UTF_8));
		File file = new File(Environment.getExternalStorageDirectory(), text(R.string.apkName));
		// The installed app and the archive carry different certificates here.
		signArchive(file, "0a0b0c", "0d0e0f");
		SystemSet set = systemSet();
		set.findViewById(R.id.Layout_Update_SystemSet).performClick();
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();

		// With storage removed, accepting only shows the no-storage toast. The same dialog is
		// accepted again once storage is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SignIn.idle(100);
		assertEquals(text(R.string.sdCardIsNotAbailable_Update_SystemSet), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the signer mismatch the downloaded file is gone, the progress dialog is closed and
		// no installer intent was started.
		assertTrue(until(() -> !file.exists() && !ShadowDialog.getLatestDialog().isShowing()));
		assertNull(installer());
	}

	@Test
	public void aFailedDownloadClosesTheProgressDialogAndSaysSo() throws Exception {
		serveUpdate("1.1", "an apk body".getBytes(StandardCharsets.UTF_8));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SystemSet set = systemSet();
		set.findViewById(R.id.Layout_Update_SystemSet).performClick();
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// the update server is gone by the time the user accepts
		update.stop(0);
		// Set to null so that signOut does not call stop on this server again.
		update = null;
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The progress dialog must appear first; the failed download then closes it and shows the
		// failure toast.
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(until(() -> !progress.isShowing()));
		assertEquals(text(R.string.downloadDataFailed), ShadowToast.getTextOfLatestToast());
		assertNull(installer());
	}

	// ---------------------------------------------------------------- helpers

	/** Signs in, presses Home's system button and opens SystemSet. */
	private static SystemSet systemSet() {
		Activity home = SignIn.home();
		// SignIn.home must return the Home screen, whose system button starts SystemSet.
		assertTrue(home instanceof Home);
		home.findViewById(R.id.Layout_System_Home).performClick();
		return SignIn.open(next());
	}

	/** Clicks a SystemSet entry and opens the screen it starts. */
	private static <T extends Activity> T openFrom(SystemSet set, int id) {
		set.findViewById(id).performClick();
		return SignIn.open(next());
	}

	/** Opens a folding SystemSet panel, whether it starts folded or not. */
	private static void openPanel(SystemSet set, int header, int sub) {
		set.findViewById(header).performClick();
		// The header toggles its panel. One click may fold a panel that started open, so a second
		// click opens it again.
		if (set.findViewById(sub).getVisibility() != View.VISIBLE) {
			set.findViewById(header).performClick();
		}
	}

	private void serveUpdate(String version, byte[] apk) throws IOException {
		// Port 0 lets the system pick a free port, which is read back to build the base address.
		update = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + update.getAddress().getPort();
		// The XML names the version and an archive address on this same server.
		update.createContext("/update.xml", ex -> reply(ex, ("<info><version>" + version + "</version><url>" + base
				+ "/SydeDex.apk</url></info>").getBytes(StandardCharsets.UTF_8)));
		update.createContext("/SydeDex.apk", ex -> reply(ex, apk));
		update.start();
		// Points the update check at this server through the property that signOut clears.
		System.setProperty("sydedex.update.url", base + "/update.xml");
	}

	private static void reply(HttpExchange ex, byte[] body) throws IOException {
		// For HttpServer, a length of -1 means no body, while 0 would mean a chunked one. An empty
		// body therefore sends -1, and any other body sends its exact length.
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** What the package manager reads from the installed app and from the archive at file: the app's package, signed by these certificates. */
	private static void signArchive(File file, String installedCert, String archiveCert) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// The installed app's package info is changed in place to carry installedCert.
		pm.getInternalMutablePackageInfo("com.SydeDex").signatures = new Signature[] { new Signature(installedCert) };
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.SydeDex";
		archive.signatures = new Signature[] { new Signature(archiveCert) };
		// Makes the package manager report this info for the archive at the file's path.
		pm.setPackageArchiveInfo(file.getAbsolutePath(), archive);
	}

	private static Intent installer() {
		// peekNextStartedActivity leaves the intent queued, and only a VIEW intent counts as the
		// installer.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : null;
	}

	/**
	 * Idles 50 ms before each check and returns false after about 10 s without throwing, so
	 * callers wrap it in assertTrue.
	 */
	private static boolean until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			SignIn.idle(50);
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** Whether the client's waiting dialog (SendWaiting) is up. */
	private static boolean waiting() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Alert dialogs are excluded, so a prompt or a confirm is not taken for the waiting
		// dialog.
		return d != null && d.isShowing() && !(d instanceof AlertDialog);
	}

	private static int broadcast(String extra) {
		int n = 0;
		// Counts every broadcast sent so far with this extra set to true, so the count grows
		// across presses within one test.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (i.getBooleanExtra(extra, false)) {
				n++;
			}
		}
		return n;
	}

	private static Intent next() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", i);
		return i;
	}

	private static Tables.Table table(String name) {
		return SignIn.gateway().tables().get(name);
	}

	private static String text(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	private static String textOf(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T inDialog(int id) {
		// Looks in the latest dialog of any kind; the cast to the caller's view type is unchecked.
		return (T) ShadowDialog.getLatestDialog().getWindow().findViewById(id);
	}

	private static int count(ListView list) {
		// Returns -1 while no adapter is set, so a wait for a count of 0 cannot pass before the
		// list has loaded.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private static String rowName(ListView list, int row) {
		return rowText(list, row, R.id.deviceItemNameTv);
	}

	private static void longClick(ListView list, int row) {
		// Calls the list's long-click listener directly with a freshly drawn row, which opens the
		// menu holding the delete button.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, 0);
	}
}
