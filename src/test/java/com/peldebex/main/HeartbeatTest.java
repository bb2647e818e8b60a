package com.peldebex.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.SydeDex.R;
import com.peldebex.main.device.Steps;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.SmartHomeSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.List;

import standin.gateway.Tables;

/** A command the gateway leaves unanswered leads, after the client's wait, to the heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

	@After
	public void leave() {
		Steps.leave();
	}

	@Test
	public void anUnansweredCommandLeadsToTheHeartbeatAndTheLinkCarriesOn() {
		Activity wall = Steps.screenOf("Wall switch");
		Tables.Table device = SignIn.gateway().tables().get("device");
		List<String[]> rows = device.rows;
		String[] record = device.find("name", "Wall switch");
		Socket link = SmartHomeSDK.mySocket;
		// the gateway no longer knows the switch, so it does not answer a command to it
		int at = rows.indexOf(record);
		rows.remove(record);
		try {
			ShadowToast.reset();
			wall.findViewById(R.id.iv_one_devicelight).performClick();
			// the 7 s wait runs out; the heartbeat (AFN 0 [0x11]) goes out, the gateway answers it
			long end = System.currentTimeMillis() + 20000;
			while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
				SignIn.idle(50);
			}
		} finally {
			rows.add(at, record);
		}
		assertEquals(Ui.text(R.string.checkDevice_OperationFailed), ShadowToast.getTextOfLatestToast());
		assertEquals(0, DataSend.getTmpDeviceID());
		assertEquals(0, DataSend.getTmpAfn());
		assertArrayEquals(new byte[] { 17 }, DataSend.getTmpData());
		// no reconnect: the same link carries the next command, which the gateway now answers
		assertSame(link, SmartHomeSDK.mySocket);
		long before = device.get(record, "n1");
		wall.findViewById(R.id.iv_one_devicelight).performClick();
		assertTrue(Ui.until(() -> device.get(record, "n1") != before));
		assertSame(link, SmartHomeSDK.mySocket);
	}
}
