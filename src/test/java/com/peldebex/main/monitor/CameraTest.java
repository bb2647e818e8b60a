/*
 * Tests the camera screens against two loopback servers. A UDP responder answers camera search and
 * login for the Easyn list, and an HTTP server answers token, camera and open-service requests for
 * Ezviz accounts. Each server binds a free port and publishes it through a system property
 * (tutk.lanport or ezviz.cloud) before the screens open. tearDown closes both servers and clears
 * the properties. The tests open the monitor page, follow started activities with next, and check
 * toasts, list rows and rows of the gateway's camera table.
 */
package com.peldebex.main.monitor;

import static com.peldebex.main.monitor.Screens.click;
import static com.peldebex.main.monitor.Screens.count;
import static com.peldebex.main.monitor.Screens.dialogWith;
import static com.peldebex.main.monitor.Screens.monitor;
import static com.peldebex.main.monitor.Screens.next;
import static com.peldebex.main.monitor.Screens.press;
import static com.peldebex.main.monitor.Screens.row;
import static com.peldebex.main.monitor.Screens.str;
import static com.peldebex.main.monitor.Screens.until;
import static com.peldebex.main.monitor.Screens.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.sun.net.httpserver.HttpServer;
import com.videogo.ui.cameralist.EZCameraListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.gateway.Tables;

/** Watch IP cameras; add, edit, sort and delete cameras. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	/**
	 * Both servers are held in fields so tearDown can close them; each stays null in tests that do
	 * not start it.
	 */
	private DatagramSocket device;
	private HttpServer cloud;

	@After
	public void tearDown() {
		// Closing the socket makes the responder's blocked receive throw, which ends its thread.
		Screens.stopServices();
		if (device != null) {
			device.close();
		}
		if (cloud != null) {
			cloud.stop(0);
		}
		// Clearing the properties keeps a later test from reaching a port that is already closed.
		System.clearProperty("tutk.lanport");
		System.clearProperty("ezviz.cloud");
	}

	@Test
	public void anEasynCameraConnectsThroughTutkAndIsClosedFromTheView() throws IOException {
		// The responder knows one uid, whose password is "cam123".
		device(map("CAMUID0000000001", "cam123"));
		MonitorPage page = monitor();
		page.findViewById(R.id.Layout_Easyn_MonitorSecurity).performClick();
		EasynOperation op = next(EasynOperation.class);
		ListView lv = op.findViewById(R.id.Lv_list_AddDevice);
		// Rows with mode 0 are the Easyn cameras, and the wait ends once the list shows that many.
		int cameras = SignIn.gateway().tables().get("camera").where("mode", 0).size();
		until("the Easyn cameras", () -> count(lv) == cameras);

		click(lv, row(lv, R.id.Tv_Value_Name_VedioItem, "Front door"));
		EasynView view = next(EasynView.class);
		// The connected toast follows an OK reply to the login.
		untilToast(str(R.string.connectionStateConnected_Camera_Toast));

		view.findViewById(R.id.Iv_Exit_MonitorView).performClick();
		// Closing the view asks for confirmation; once confirmed, the view is finishing.
		press(R.id.Bt_Enter_ConfirmDelete);
		assertTrue(view.isFinishing());
	}

	@Test
	public void aCameraThatRefusesItsPasswordShowsWrongPassword() throws IOException {
		// The only password the responder accepts is "other" for this uid, and the test expects
		// Garage's login to be refused with the wrong-password toast.
		device(map("CAMUID0000000003", "other"));
		MonitorPage page = monitor();
		page.findViewById(R.id.Layout_Easyn_MonitorSecurity).performClick();
		EasynOperation op = next(EasynOperation.class);
		ListView lv = op.findViewById(R.id.Lv_list_AddDevice);
		until("the Easyn cameras", () -> row(lv, R.id.Tv_Value_Name_VedioItem, "Garage") >= 0);
		click(lv, row(lv, R.id.Tv_Value_Name_VedioItem, "Garage"));
		next(EasynView.class);
		untilToast(str(R.string.connectionStateWrongPassword_Camera_Toast));
	}

	@Test
	public void anEzvizAccountOpensItsCloudCameraList() throws IOException {
		// A value in the opened set is what /token must receive as its phone parameter for the
		// account to get a token.
		cloud(new HashSet<>(java.util.Collections.singleton("CAMUID0000000002")));
		MonitorPage page = monitor();
		page.findViewById(R.id.Layout_Ezviz_MonitorSecurity).performClick();
		EasynOperation op = next(EasynOperation.class);
		ListView lv = op.findViewById(R.id.Lv_list_AddDevice);
		until("the EZVIZ accounts", () -> row(lv, R.id.Tv_Value_Name_VedioItem, "Garden") >= 0);
		// The Ezviz list shows the rows with mode 1.
		assertEquals(SignIn.gateway().tables().get("camera").where("mode", 1).size(), count(lv));

		click(lv, row(lv, R.id.Tv_Value_Name_VedioItem, "Garden"));
		// Waits for the activity to be started before next takes it.
		until("the camera list screen", () -> startedNext());
		EZCameraListActivity list = next(EZCameraListActivity.class);
		ViewGroup root = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		TextView status = (TextView) root.getChildAt(0);
		// The /cameras reply holds one camera, so the status reads "1 cameras".
		until("the cloud's cameras", () -> "1 cameras".equals(status.getText().toString()));
	}

	@Test
	public void anEzvizAccountWithoutServiceIsOpenedBySmsCode() throws IOException {
		// With an empty opened set, /token answers code 10011 until /open adds the phone.
		cloud(new HashSet<>());
		MonitorPage page = monitor();
		page.findViewById(R.id.Layout_Ezviz_MonitorSecurity).performClick();
		EasynOperation op = next(EasynOperation.class);
		ListView lv = op.findViewById(R.id.Lv_list_AddDevice);
		until("the EZVIZ accounts", () -> row(lv, R.id.Tv_Value_Name_VedioItem, "Garden") >= 0);
		click(lv, row(lv, R.id.Tv_Value_Name_VedioItem, "Garden"));
		// code 10011: the open-service dialog
		until("the open-service dialog", () -> {
			try {
				return dialogWith(R.id.Et_PhoneNumber_MenuEzvizOpenService) != null;
			} catch (AssertionError e) {
				return false;
			}
		});
		AlertDialog dialog = (AlertDialog) dialogWith(R.id.Et_PhoneNumber_MenuEzvizOpenService);
		ShadowToast.reset();
		dialog.findViewById(R.id.Bt_GetSmsCode_MenuEzvizOpenService).performClick();
		// With the phone field empty, the toast is checked at once because this check happens
		// locally.
		assertEquals(str(R.string.ezviz_please_input_phonenumber_txt), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.Et_PhoneNumber_MenuEzvizOpenService)).setText("13900000009");
		dialog.findViewById(R.id.Bt_GetSmsCode_MenuEzvizOpenService).performClick();
		untilToast(str(R.string.ezviz_get_sms_code));
		((EditText) dialog.findViewById(R.id.Et_SmsCode_MenuEzvizOpenService)).setText("4321");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until("the camera list screen", () -> startedNext());
		next(EZCameraListActivity.class);
	}

	@Test
	public void aCameraIsAddedByLanSearchThenEditedSortedAndDeleted() throws IOException {
		device(map("CAMUID00000000LAN", "lan123"));
		Tables.Table cams = SignIn.gateway().tables().get("camera");
		MonitorPage page = monitor();
		// A long press, not a click, opens the camera settings list.
		page.findViewById(R.id.Layout_Easyn_MonitorSecurity).performLongClick();
		EasynSet set = next(EasynSet.class);
		ListView lv = set.findViewById(R.id.Lv_list_AddDevice);
		until("the camera list", () -> count(lv) >= 0);

		// add, with the uid found by the LAN search
		set.findViewById(R.id.Bt_Add_AddDevice).performClick();
		EasynEdit edit = next(EasynEdit.class);
		edit.findViewById(R.id.Bt_LanSearch_VedioSet).performClick();
		until("the search results", () -> {
			try {
				return dialogWith(R.id.lv_dailog_menulistchoice) != null;
			} catch (AssertionError e) {
				return false;
			}
		});
		// The search dialog lists one result because the responder knows one uid.
		ListView found = dialogWith(R.id.lv_dailog_menulistchoice).findViewById(R.id.lv_dailog_menulistchoice);
		assertEquals(1, count(found));
		click(found, 0);
		assertEquals("CAMUID00000000LAN", ((EditText) edit.findViewById(R.id.Et_Value_Uid_VedioSet)).getText().toString());
		((EditText) edit.findViewById(R.id.Et_Value_CameraName_VedioSet)).setText("Porch");
		((EditText) edit.findViewById(R.id.Et_Value_User_VedioSet)).setText("admin");
		((EditText) edit.findViewById(R.id.Et_Value_Pwd_VedioSet)).setText("lan123");
		edit.findViewById(R.id.Bt_Enter_VedioSet).performClick();
		until("the added camera", () -> edit.isFinishing() && row(lv, R.id.Tv_Value_Name_VedioItem, "Porch") >= 0);
		String[] added = cams.find("name", "Porch");
		assertEquals("CAMUID00000000LAN", cams.str(added, "uid"));
		// sysNo is kept so the row can be found again after its name changes.
		long sysno = cams.get(added, "sysNo");

		// edit its name
		click(lv, row(lv, R.id.Tv_Value_Name_VedioItem, "Porch"));
		press(R.id.Bt_set_DeviceSetMenu);
		EasynEdit change = next(EasynEdit.class);
		((EditText) change.findViewById(R.id.Et_Value_CameraName_VedioSet)).setText("Back porch");
		change.findViewById(R.id.Bt_Enter_VedioSet).performClick();
		until("the renamed camera", () -> row(lv, R.id.Tv_Value_Name_VedioItem, "Back porch") >= 0);
		assertEquals("Back porch", cams.str(cams.find("sysNo", sysno), "name"));

		// sort it first
		click(lv, row(lv, R.id.Tv_Value_Name_VedioItem, "Back porch"));
		press(R.id.Bt_FindDevice_DeviceSetMenu);
		((android.widget.Spinner) dialogWith(R.id.Sp_editsort).findViewById(R.id.Sp_editsort)).setSelection(0);
		// Spinner position 0 sets the camera's sort value to 1 and moves it to the top row.
		press(R.id.Bt_Enter_editsort);
		until("the sorted list", () -> row(lv, R.id.Tv_Value_Name_VedioItem, "Back porch") == 0);
		assertEquals(1, cams.get(cams.find("sysNo", sysno), "sort"));

		// delete it
		int before = count(lv);
		// After sorting, row 0 is the camera to delete.
		click(lv, 0);
		press(R.id.Bt_delete_DeviceSetMenu);
		press(R.id.Bt_Enter_ConfirmDelete);
		until("the shorter list", () -> count(lv) == before - 1);
		assertNull(cams.find("sysNo", sysno));
	}

	@Test
	public void theCameraEditorChecksItsFields() {
		MonitorPage page = monitor();
		page.findViewById(R.id.Layout_Ezviz_MonitorSecurity).performLongClick();
		EasynSet set = next(EasynSet.class);
		set.findViewById(R.id.Bt_Add_AddDevice).performClick();
		EasynEdit edit = next(EasynEdit.class);
		edit.findViewById(R.id.Bt_Enter_VedioSet).performClick();
		// latestToast lets queued work run before reading, so each click's toast is checked
		// without a wait loop.
		assertEquals(str(R.string.aliasHint_Login), latestToast());
		((EditText) edit.findViewById(R.id.Et_Value_CameraName_VedioSet)).setText("Shop");
		edit.findViewById(R.id.Bt_Enter_VedioSet).performClick();
		// an EZVIZ account asks for the phone number, and needs no user or password
		assertEquals(str(R.string.ezviz_please_input_phonenumber_txt), latestToast());
		((EditText) edit.findViewById(R.id.Et_Value_Uid_VedioSet)).setText("13900000001");
		// The row count before saving lets the test prove that exactly one row was added.
		int before = SignIn.gateway().tables().get("camera").rows.size();
		edit.findViewById(R.id.Bt_Enter_VedioSet).performClick();
		until("the added account", () -> edit.isFinishing());
		Tables.Table cams = SignIn.gateway().tables().get("camera");
		assertEquals(before + 1, cams.rows.size());
		String[] shop = cams.find("name", "Shop");
		// Mode 1 marks the new row as an Ezviz account.
		assertEquals(1, cams.get(shop, "mode"));
		// The row is removed so the table holds only what it held before this test.
		cams.rows.remove(shop);
	}

	/** The editor, once cancelled and destroyed, no longer takes the gateway's camera replies. */
	@Test
	public void aClosedCameraEditorNoLongerListens() {
		MonitorPage page = monitor();
		page.findViewById(R.id.Layout_Easyn_MonitorSecurity).performLongClick();
		next(EasynSet.class).findViewById(R.id.Bt_Add_AddDevice).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Building the activity from the started intent gives the test a controller to drive
		// through destroy.
		ActivityController<EasynEdit> edit = Robolectric.buildActivity(EasynEdit.class, intent).setup();
		Intent reply = new Intent(EasynEdit.VEDIO_EDIT_ACTION);
		// At least one receiver takes VEDIO_EDIT_ACTION broadcasts before closing, and none
		// remains after destroy.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(reply).size() > 0);
		edit.get().findViewById(R.id.Bt_Cancel_VedioSet).performClick();
		assertTrue(edit.get().isFinishing());
		edit.pause().stop().destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(reply).size());
	}

	private static String latestToast() {
		// The idle call lets queued work run first, so a toast posted by the preceding click is
		// already in place.
		SignIn.idle(100);
		return ShadowToast.getTextOfLatestToast();
	}

	private static boolean startedNext() {
		// Peeking, unlike getNextStartedActivity, leaves the intent for next to take.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}

	/**
	 * A one-entry map from uid to password, as device expects.
	 */
	private static Map<String, String> map(String uid, String pwd) {
		Map<String, String> m = new HashMap<>();
		m.put(uid, pwd);
		return m;
	}

	/** A TUTK camera on loopback (format in stubs/com/tutk/IOTC/Camera.java): uid to password. */
	private void device(final Map<String, String> pwds) throws IOException {
		// Port 0 takes a free port, bound to loopback only.
		device = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		System.setProperty("tutk.lanport", String.valueOf(device.getLocalPort()));
		final DatagramSocket s = device;
		Thread t = new Thread(() -> {
			Map<SocketAddress, String> sessions = new HashMap<>();
			byte[] buf = new byte[4096];
			while (!s.isClosed()) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				try {
					s.receive(p);
					String line = new String(p.getData(), 0, p.getLength(), StandardCharsets.ISO_8859_1).split("\n")[0];
					String[] f = line.trim().split(" ");
					if (f[0].equals("SEARCH")) {
						for (String uid : pwds.keySet()) {
							if (f.length == 1 || f[1].equals(uid)) {
								sessions.put(p.getSocketAddress(), uid);
								send(s, "HERE " + uid + " 127.0.0.1", p.getSocketAddress());
							}
						}
					} else if (f[0].equals("AUTH") && f.length >= 4) {
						// AUTH needs at least four fields. The fourth is compared with the
						// password of the uid last found from that address, and the reply echoes
						// the second field with OK or BAD. An address that never searched maps to
						// no uid and always gets BAD.
						boolean ok = f[3].equals(pwds.get(sessions.get(p.getSocketAddress())));
						send(s, "AUTH " + f[1] + (ok ? " OK" : " BAD"), p.getSocketAddress());
					}
				} catch (IOException e) {
					// Any I/O error, including the one caused by closing the socket, ends the
					// thread.
					return;
				}
			}
		}, "tutk-device");
		// A daemon thread cannot keep the JVM alive if the responder is left running.
		t.setDaemon(true);
		t.start();
	}

	private static void send(DatagramSocket s, String line, SocketAddress to) throws IOException {
		// Each datagram carries one newline-terminated line in ISO-8859-1, the same charset the
		// reading side uses.
		byte[] b = (line + "\n").getBytes(StandardCharsets.ISO_8859_1);
		s.send(new DatagramPacket(b, b.length, to));
	}

	/** An EZVIZ cloud on loopback (format in stubs/com/videogo/util/CloudClient.java). */
	private void cloud(final Set<String> opened) throws IOException {
		// Port 0 again gives a free loopback port, and a backlog of 0 leaves the system default.
		cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cloud.createContext("/", ex -> {
			Map<String, String> q = new HashMap<>();
			String query = ex.getRequestURI().getQuery();
			// A missing query is treated as empty, and a key with no "=" maps to an empty value.
			for (String kv : (query == null ? "" : query).split("&")) {
				String[] p = kv.split("=", 2);
				q.put(p[0], p.length > 1 ? p[1] : "");
			}
			String path = ex.getRequestURI().getPath();
			// Paths other than /token and /cameras, /open included, answer plain code 200.
			String body = "{\"code\":\"200\"}";
			if (path.equals("/token")) {
				body = opened.contains(q.get("phone")) ? "{\"code\":\"200\",\"accessToken\":\"tok-" + q.get("phone") + "\"}"
						: "{\"code\":\"10011\"}";
			} else if (path.equals("/cameras")) {
				body = "{\"code\":\"200\",\"cameras\":[{\"cameraId\":\"C1\",\"cameraName\":\"Porch\"}]}";
			} else if (path.equals("/open")) {
				// /open adds the phone to the shared opened set, so a later /token call for that
				// phone gets a token.
				opened.add(q.get("phone"));
			}
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			OutputStream out = ex.getResponseBody();
			out.write(b);
			out.close();
		});
		cloud.start();
		// The base URL is published only after the server has started.
		System.setProperty("ezviz.cloud", "http://127.0.0.1:" + cloud.getAddress().getPort());
	}
}
