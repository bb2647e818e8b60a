/*
 * Drives Login and the socket layer against the local gateway. It checks each empty-field toast,
 * the push client and services a sign-in starts, and the gateway id filled by UDP search or a
 * scanned QR code. It also checks saved logins recalled and deleted through the dropdowns, a frame
 * rebuilt from two socket reads, and a dropped link reconnected before a request is resent. Every
 * test but the frame test signs in through SignIn, which resets the link, waits and tasks first.
 * The @After step disconnects so no receive thread outlives its test.
 */
package com.peldebex.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.SydeDex.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.tools.qrcodescan.MipcaActivityCapture;
import com.peldebex.tools.service.GetuiPushService;
import com.smarthome.common.socket.AbnormalBuffList;
import com.smarthome.common.socket.DataReceive;
import com.smarthome.common.socket.SmartHomeSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

/** Input checks and push registration, finding and recalling credentials, staying connected. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

	/** Ends the session as the app's process end would, so the next test's login does not share a socket with this test's receive thread. */
	@After
	public void endSession() {
		SmartHomeSDK.disConnect();
	}

	@Test
	public void loginChecksEachBoxAndWordsTheGatewaysRefusal() {
		Login login = SignIn.login();
		// The fields are checked one at a time, so each case leaves only one box empty and expects
		// that box's own toast.
		assertNull(SignIn.login(login, "", "admin", "123456", SignIn.SERVER));
		assertEquals(Ui.text(R.string.infoUidInput_Login_Toast), ShadowToast.getTextOfLatestToast());
		assertNull(SignIn.login(login, SignIn.UID, "", "123456", SignIn.SERVER));
		assertEquals(Ui.text(R.string.infoUserInput_Login_Toast), ShadowToast.getTextOfLatestToast());
		assertNull(SignIn.login(login, SignIn.UID, "admin", "", SignIn.SERVER));
		assertEquals(Ui.text(R.string.infoPwdInput_Login_Toast), ShadowToast.getTextOfLatestToast());
		assertNull(SignIn.login(login, SignIn.UID, "admin", "123456", ""));
		assertEquals(Ui.text(R.string.infoServerInput_Login_Toast), ShadowToast.getTextOfLatestToast());
		// a gateway id the gateway does not own: login state 3
		assertNull(SignIn.login(login, "SH0000000000XXXX", "admin", "123456", SignIn.SERVER));
		assertEquals(Ui.text(R.string.login_UidError_Toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signingInRegistersThePushClientAndStartsTheServices() {
		Login login = SignIn.login();
		assertNotNull(SignIn.login(login, SignIn.UID, "admin", "123456", SignIn.SERVER));
		StringBuilder started = new StringBuilder();
		Intent s;
		// Drains every service start the sign-in queued into one space-separated list of short
		// class names, which also serves as the failure message.
		while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			started.append(s.getComponent().getShortClassName()).append(' ');
		}
		assertTrue(started.toString(), started.toString().contains(GetuiPushService.class.getSimpleName()));
		assertTrue(started.toString(), started.toString().contains("ServiceReceive"));
		assertTrue(started.toString(), started.toString().contains("ServiceHandle"));
		String clientId = RuntimeEnvironment.getApplication().getSharedPreferences("igexin_sdk", Context.MODE_PRIVATE)
				.getString("clientid", "");
		// The push client id saved under the "igexin_sdk" preferences must be exactly 32 lowercase
		// hex characters.
		assertTrue(clientId, clientId.matches("[0-9a-f]{32}"));
	}

	@Test
	public void uidSearchOverUdpFillsTheGatewayId() {
		// The gateway must be running before the search, because it is what answers the UDP
		// discovery on the configured address.
		SignIn.gateway();
		Login login = SignIn.login();
		EditText uid = login.findViewById(R.id.uidEt);
		// Clearing the box makes the id that appears afterwards come only from the search result.
		uid.setText("");
		login.findViewById(R.id.Tv_Search_Login).performClick();
		// The search result list appears in a dialog only after the reply arrives, so the test
		// polls with Ui.until instead of checking once.
		assertTrue(Ui.until(() -> Ui.inDialog(R.id.iv_uid_menuSearchUidList) != null));
		ListView list = Ui.inDialog(R.id.iv_uid_menuSearchUidList);
		assertEquals(1, list.getAdapter().getCount());
		// Clicking the id text in the single row is what copies that id into the box.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_listtextuid).performClick();
		assertEquals(SignIn.UID, uid.getText().toString());
	}

	@Test
	public void qrScanHandsItsTextToTheGatewayId() throws Exception {
		Login login = SignIn.login();
		login.findViewById(R.id.Tv_ScanQrCode_Login).performClick();
		Intent scan = Ui.next();
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		// The QR code holds a gateway id that differs from SignIn.UID, so the filled box can only
		// have come from this scan.
		BitMatrix m = new QRCodeWriter().encode("SH0000000000QRQR", BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				// Set modules become black pixels and unset modules white, giving a plain
				// dark-on-light 200×200 image.
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File png = File.createTempFile("qrcode", ".png");
		ImageIO.write(img, "png", png);
		// The capture screen gets the PNG path through the "imagePath" extra on a copy of the
		// intent Login started, and setup runs its whole start-up.
		Activity capture = Robolectric.buildActivity(MipcaActivityCapture.class,
				new Intent(scan).putExtra("imagePath", png.getPath())).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// Hands the capture screen's result code and intent back to Login, as the system would
		// when that screen finishes.
		shadowOf(login).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("SH0000000000QRQR", ((EditText) login.findViewById(R.id.uidEt)).getText().toString());
	}

	@Test
	public void dropDownsRecallASavedLoginAndDeleteIt() {
		// The first sign-in saves the guest login; SignIn.login always unticks the remember box,
		// so no password is stored.
		assertNotNull(SignIn.login(SignIn.login(), SignIn.UID, "guest", "8888", SignIn.SERVER));
		Login login = SignIn.login();
		((EditText) login.findViewById(R.id.uidEt)).setText("");
		((EditText) login.findViewById(R.id.serverEt)).setText("");
		login.findViewById(R.id.UidDropdownBt).performClick();
		// The dropdown is a popup window rather than a Dialog, so it is found by searching every
		// window's views, newest first.
		ListView list = Ui.inWindows(R.id.lv_Dropdown_LoginUerId);
		ListAdapter rows = list.getAdapter();
		assertEquals(1, rows.getCount());
		list.performItemClick(rows.getView(0, null, list), 0, 0);
		assertEquals(SignIn.UID, ((EditText) login.findViewById(R.id.uidEt)).getText().toString());
		assertEquals("guest", ((EditText) login.findViewById(R.id.userEt)).getText().toString());
		// the remember-password box was left unticked, so the password is not recalled
		assertEquals("", ((EditText) login.findViewById(R.id.pwdEt)).getText().toString());
		assertEquals(SignIn.SERVER, ((EditText) login.findViewById(R.id.serverEt)).getText().toString());
		// The recalled entry also restores the box as it was saved, and SignIn.login left it
		// unticked.
		assertEquals(false, ((CheckBox) login.findViewById(R.id.reLanCb)).isChecked());

		((EditText) login.findViewById(R.id.serverEt)).setText("");
		login.findViewById(R.id.ServerDropdownBt).performClick();
		ListView servers = Ui.inWindows(R.id.lv_Dropdown_LoginUerId);
		// The server dropdown has its own list, but it reuses the same view id, so the same window
		// search finds it.
		servers.performItemClick(servers.getAdapter().getView(0, null, servers), 0, 0);
		assertEquals(SignIn.SERVER, ((EditText) login.findViewById(R.id.serverEt)).getText().toString());

		// Row 0's delete icon opens a confirm dialog, and accepting it must leave the login list
		// empty.
		rows.getView(0, null, list).findViewById(R.id.IV_Del_DropdownDialogItem).performClick();
		Ui.inDialog(R.id.Bt_Enter_LoginUserItemDeleteMenue).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aFrameSplitAcrossTwoReadsIsPutBackTogether() throws Exception {
		// a switch's status push (protocol example), arriving as 3 bytes and then the rest
		byte[] frame = { 0x68, 0x01, 0x68, 0x08, 0x00, 0x01, 0x01, 0x01, 0, 0, 0, 0, 0, (byte) 0xDC, 0x16 };
		// Port 0 lets the system pick a free port, and the loopback address keeps the gateway side
		// of the test local.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The SDK's static socket is replaced, so receivePackData reads from this test's
			// server connection.
			SmartHomeSDK.mySocket = new Socket(server.getInetAddress(), server.getLocalPort());
			try (Socket gateway = server.accept()) {
				// A fresh buffer and an empty list keep bytes or frames left by earlier reads out
				// of this one.
				DataReceive.buffListClass = new AbnormalBuffList(20000);
				DataReceive.dataReceiveList.clear();
				gateway.getOutputStream().write(frame, 0, 3);
				// Only the first 3 of the 15 bytes are sent. The call still reports success, and
				// it must keep those bytes for the next read.
				assertTrue(DataReceive.receivePackData());
				gateway.getOutputStream().write(frame, 3, frame.length - 3);
				// The second read runs on a daemon thread, so a blocking read cannot hang the
				// test. The 10 s join followed by the isAlive check proves the call returned.
				Thread reader = new Thread(DataReceive::receivePackData);
				reader.setDaemon(true);
				reader.start();
				reader.join(10000);
				assertFalse(reader.isAlive());
				assertEquals(1, DataReceive.dataReceiveList.size());
				// The single stored frame must equal all 15 bytes in order, showing that the 3
				// bytes held back were joined with the 12 that came later.
				assertArrayEquals(frame, DataReceive.dataReceiveList.get(0));
			}
		}
	}

	@Test
	public void aLostLinkReconnectsAndSendsTheLastCommandAgain() {
		Activity home = SignIn.home();
		// The link is dropped before the alarm tile is pressed, so the message request must find
		// the link gone and reconnect before it can be sent.
		SmartHomeSDK.disConnect();
		home.findViewById(R.id.Bt_Alarm_Home).performClick();
		MessageList messages = SignIn.open(Ui.next());
		ListView list = messages.findViewById(R.id.Lv_MessageList);
		// the list adapter is made only when the reply to the resent request arrives
		assertTrue(Ui.until(() -> list.getAdapter() != null));
		assertNotNull(SmartHomeSDK.mySocket);
		// The prefix is the year, unpadded month and day, each followed by a dot or a space,
		// matching the start of the first column in the gateway's message rows.
		String today = new SimpleDateFormat("yyyy.M.d ").format(new Date());
		long expected = SignIn.gateway().tables().get("message").rows.stream().filter(r -> r[0].startsWith(today)).count();
		// The list must hold exactly the gateway messages dated today, which shows the resent
		// request got its reply on the new link.
		assertEquals(expected, list.getAdapter().getCount());
	}
}
