/*
 * Drives the device list screen under Robolectric against the gateway's tables. Each test opens
 * the screen from Home through Steps, picks a gallery section, and checks the list rows, the
 * screens the rows start, and the state text after taps or a pull-to-refresh. Expected values come
 * from the client's device list (MyArrayList.deviceList) or the gateway's tables, so the checks
 * follow whatever data the gateway holds. After each test the connection is dropped.
 */
package com.peldebex.main.device;

import static com.peldebex.main.device.Steps.clearBroadcasts;
import static com.peldebex.main.device.Steps.device;
import static com.peldebex.main.device.Steps.devices;
import static com.peldebex.main.device.Steps.next;
import static com.peldebex.main.device.Steps.row;
import static com.peldebex.main.device.Steps.rowOf;
import static com.peldebex.main.device.Steps.section;
import static com.peldebex.main.device.Steps.stateOf;
import static com.peldebex.main.device.Steps.str;
import static com.peldebex.main.device.Steps.tapIcon;
import static com.peldebex.main.device.Steps.tapRow;
import static com.peldebex.main.device.Steps.until;
import static com.peldebex.main.device.Steps.untilBroadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.smarthome.common.dataClass.DB_DeviceList;
import com.smarthome.common.declare.MyArrayList;

import standin.gateway.Tables;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceOperationTest {

	/**
	 * Runs after each test, so the next test signs in on a fresh connection.
	 */
	@After
	public void leave() {
		com.peldebex.main.device.Steps.leave();
	}

	/**
	 * Maps a device type number to the class name of the screen a row of that type must start.
	 */
	private static final Map<Integer, String> SCREEN = new HashMap<>();
	static {
		// Each entry is "type simpleName". For example, "2 lighting.Switch" becomes key 2 with
		// value "com.peldebex.main.device.lighting.Switch".
		String[] s = {
			"2 lighting.Switch", "11 lighting.Zlight", "12 lighting.ZlightHue", "3 electrical.RemoteListOperation",
			"4 electrical.Powerswitch", "8 electrical.Controlac", "5 enviromental.Temperature", "22 enviromental.Airgenius",
			"6 safety.MotionDetector", "16 safety.Emergency", "17 safety.Magnet", "18 safety.SmogProbe",
			"19 safety.FuelgasProbe", "20 safety.Warner", "21 safety.Aftrans", "26 safety.Co1Probe",
			"27 safety.AudioProbe", "28 safety.ShockProbe", "7 safety.FingerDoorLock", "10 integrated.IndoorsetOperation",
		};
		for (String e : s) {
			SCREEN.put(Integer.parseInt(e.split(" ")[0]), "com.peldebex.main.device." + e.split(" ")[1]);
		}
	}

	/** Each gallery section lists its devices with their states; each row opens its type's screen; a pull reloads. */
	@Test
	public void browseEverySectionAndOpenEachDevice() {
		DeviceOperation ops = devices();
		// Modes 1 to 6 are the six gallery sections, chosen through Steps.section.
		for (int mode = 1; mode <= 6; mode++) {
			ListView lv = section(ops, mode);
			int n = 0;
			for (DB_DeviceList d : MyArrayList.deviceList) {
				if (d.getDeviceMode() != mode) {
					continue;
				}
				n++;
				// A stored name can hold commas, and only its first part is shown in the row.
				String name = d.getDeviceName().split(",")[0];
				assertTrue(name, rowOf(lv, name) > 0);
				tapRow(lv, name);
				Intent i = next();
				// The Intent is taken from the queue even for a type with no entry here, so the
				// next row's check reads its own Intent and not this one.
				if (SCREEN.containsKey(d.getDeviceType())) {
					assertEquals(name, SCREEN.get(d.getDeviceType()), i.getComponent().getClassName());
					assertEquals(d.getDeviceId(), i.getIntExtra("deviceId", 0));
				}
			}
			// The row count must equal the number of client devices in this mode, so every listed
			// device was found above and no extra row exists.
			assertEquals(n + 1, lv.getAdapter().getCount()); // + the pull-to-refresh header
		}
		ListView lv = section(ops, 1);
		// the gateway's wall switch is turned off meanwhile: the pulled list shows it
		Tables.Table dev = SignIn.gateway().tables().get("device");
		String[] wall = dev.find("name", "Wall switch");
		// The node values are saved here and written back at the end of the test.
		String[] nodes = { dev.str(wall, "n1"), dev.str(wall, "n2"), dev.str(wall, "n3") };
		for (int k = 1; k <= 3; k++) {
			dev.set(wall, "n" + k, 0);
		}
		// Broadcasts sent before the pull are dropped, so the wait below can only end on the reply
		// to this pull.
		clearBroadcasts();
		// The finger goes down near the top and moves 10 ms apart per step down to y=1200, which
		// drags the list far enough to trigger the refresh header. It is released at 100 ms.
		int[] pull = {5, 10, 150, 300, 450, 600, 750, 900, 1050, 1200};
		for (int k = 0; k < pull.length; k++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(0, k * 10, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, pull[k], 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 1200, 0));
		untilBroadcast(DeviceOperation.DEVICE_OPERATION_ACTION, "Broadcast_DownloadRefresh");
		// After the refresh, the row count follows the gateway's mode-1 records (plus the header),
		// not the client's older list.
		assertEquals(SignIn.gateway().tables().get("device").where("mode", 1).size() + 1, lv.getAdapter().getCount());
		// The state text is polled because the refreshed rows can be drawn after the broadcast.
		until("the wall switch shown off", () -> str(R.string.close).equals(stateOf(lv, "Wall switch")));
		assertEquals("Living room", ((TextView) row(lv, rowOf(lv, "Wall switch")).findViewById(R.id.deviceItemAreaTv)).getText().toString());
		for (int k = 1; k <= 3; k++) {
			dev.set(wall, "n" + k, nodes[k - 1]);
		}
	}

	/** The icon toggles a light and arms or disarms a sensor; the row shows the new state. */
	@Test
	public void iconsToggleLightsAndSensors() {
		DeviceOperation ops = devices();
		ListView lv = section(ops, 1);
		String on = str(R.string.open), off = str(R.string.close);
		// The state is read before the tap, so the expected text is the other one of open and
		// close.
		String light = stateOf(lv, "Ceiling light");
		tapIcon(lv, "Ceiling light");
		until("light toggled", () -> stateOf(lv, "Ceiling light").equals(light.equals(on) ? off : on));

		ListView sec = section(ops, 3);
		// The client's node value before the tap decides the expected text: 1 expects the
		// cancelDefense string, and any other value expects setDefense.
		int armed = device("Smoke probe").getNodesData1();
		tapIcon(sec, "Smoke probe");
		String shown = str(armed == 1 ? R.string.cancelDefense : R.string.setDefense);
		until("probe toggled", () -> stateOf(sec, "Smoke probe").equals(shown));
		// The gateway's n1 must flip. For example, 1 becomes "0" and 0 becomes "1".
		assertEquals(String.valueOf(1 - armed), Steps.field("Smoke probe", "n1"));
	}

	/** Health meters need a gateway of version 8: below it the row only says so. */
	@Test
	public void healthRowsOnAnOldGatewayShowTheVersionMessage() {
		Tables.Table info = SignIn.gateway().tables().get("info");
		String[] gw = info.rows.get(0);
		String version = info.str(gw, "versionCode");
		// The old version is saved and then put back in the finally block, so later tests see the
		// real gateway.
		info.set(gw, "versionCode", 7); // the health screens need 8
		try {
			DeviceOperation ops = devices();
			ListView lv = section(ops, 5);
			tapRow(lv, "Blood pressure meter");
			// A null Intent shows that no screen was started for the meter.
			assertNull(next());
			// The toast joins the two messages with a comma.
			assertEquals(str(R.string.hostVersionNotSupported_Toast) + "," + str(R.string.gatewayVersionIsLow_Toast),
					ShadowToast.getTextOfLatestToast());
			SignIn.idle(10);
		} finally {
			info.set(gw, "versionCode", version);
		}
	}
}
