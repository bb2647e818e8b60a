/*
 * Opens appliance and environment screens by tapping their rows in the device list, through
 * Steps.screenOf. The tests check the readings shown against the gateway's records, then toggle
 * switches and buttons. Each action is confirmed either by the gateway's record changing or by the
 * screen's broadcast of a handled reply. The state the tests expect is read from the gateway
 * before each toggle, so the checks hold whichever way a device starts.
 */
package com.peldebex.main.device.electrical;

import static com.peldebex.main.device.Steps.clearBroadcasts;
import static com.peldebex.main.device.Steps.field;
import static com.peldebex.main.device.Steps.imageOf;
import static com.peldebex.main.device.Steps.screenOf;
import static com.peldebex.main.device.Steps.str;
import static com.peldebex.main.device.Steps.touch;
import static com.peldebex.main.device.Steps.until;
import static com.peldebex.main.device.Steps.untilBroadcast;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.device.DeviceOperation;
import com.peldebex.main.device.Steps;
import com.peldebex.main.device.enviromental.Airgenius;
import com.peldebex.main.device.enviromental.Temperature;
import com.peldebex.tools.view.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppliancesTest {

	/**
	 * Runs after each test, so the next test signs in on a fresh connection.
	 */
	@After
	public void leave() {
		Steps.leave();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The socket shows its voltage and current and switches on and off; the curtain opens and closes. */
	@Test
	public void socketAndCurtain() {
		DeviceOperation ops = Steps.devices();
		// The same DeviceOperation is reused for both devices; screenOf brings it to the front
		// before each tap.
		Powerswitch ps = screenOf(ops, "TV socket");
		assertEquals("220", text(ps, R.id.Tv_ValueVoltage_PowerSwitch));
		assertEquals("0", text(ps, R.id.Tv_ValueCurrent_PowerSwitch));
		SwitchButton sb = ps.findViewById(R.id.Sb_PowerSwitch);
		// the switch shows off (state true) while the socket is off (n1 0), on (false) while it is on
		String n1 = field("TV socket", "n1");
		assertEquals("0".equals(n1), sb.getState());
		// Tapping the middle of the switch toggles it. The wait then polls the gateway until n1
		// differs from the saved value.
		touch(sb, sb.getWidth() / 2f, sb.getHeight() / 2f);
		until("socket switched", () -> !n1.equals(field("TV socket", "n1")));
		assertEquals("0".equals(field("TV socket", "n1")), sb.getState());
		touch(sb, sb.getWidth() / 2f, sb.getHeight() / 2f);
		// The second tap must bring n1 back to the saved value.
		until("socket switched back", () -> n1.equals(field("TV socket", "n1")));
		assertEquals("0".equals(n1), sb.getState());

		Controlac ac = screenOf(ops, "Curtain");
		ImageView iv = ac.findViewById(R.id.Iv_Controlac);
		ac.findViewById(R.id.Bt_Open_Controlac).performClick();
		// The screen's image shows the command was handled: the on drawable after Open and the off
		// drawable after Close.
		until("opened", () -> imageOf(iv) == R.drawable.device_projector_on);
		ac.findViewById(R.id.Bt_Close_Controlac).performClick();
		until("closed", () -> imageOf(iv) == R.drawable.device_projector_off);
		// After the close, the curtain's gateway record holds "3" in n1.
		assertEquals("3", field("Curtain", "n1"));
	}

	/** The thermometer shows temperature and humidity; the air monitor its readings, mode, PM test and timer. */
	@Test
	public void thermometerAndAirMonitor() {
		DeviceOperation ops = Steps.devices();
		Temperature t = screenOf(ops, "Thermometer");
		// The temperature is shown with one decimal and the humidity as a whole number.
		assertEquals("24.0", text(t, R.id.Tv_ValueTemperature_Tempareture));
		assertEquals("55", text(t, R.id.Tv_ValueHumidity_Tempareture));

		Airgenius air = screenOf(ops, "Air genius");
		assertEquals("35", text(air, R.id.Tv_PmValue_DeviceAirgenius));
		// A PM value of 35 is shown with the excellent label.
		assertEquals(str(R.string.excellent_Airgenius), text(air, R.id.Tv_PmState_DeviceAirgenius));
		assertEquals("480", text(air, R.id.Tv_CoValue_DeviceAirgenius));
		assertEquals("0.05", text(air, R.id.Tv_TvocValue_DeviceAirgenius));
		assertEquals("23.5", text(air, R.id.Tv_TemValue_DeviceAirgenius));
		assertEquals("45.0", text(air, R.id.Tv_HumValue_DeviceAirgenius));

		SwitchButton sb = air.findViewById(R.id.Sb_OnOff_DeviceAirgenius);
		// auto (state 1) shows the switch on (false), close shows it off (true)
		String mode = field("Air genius", "state");
		assertEquals(!"1".equals(mode), sb.getState());
		// The expected label is chosen from the mode read before the tap: state "1" expects
		// closeBt, and any other state expects autoBt.
		String shown = str("1".equals(mode) ? R.string.closeBt : R.string.autoBt);
		// Earlier broadcasts are dropped, so the wait ends only on the refresh that follows this
		// toggle.
		clearBroadcasts();
		touch(sb, sb.getWidth() / 2f, sb.getHeight() / 2f);
		untilBroadcast(Airgenius.DEVICE_AIRGENIUS_ACTION, "Broadcast_Refresh");
		// The gateway's state flips: "1" becomes "0", and any other value becomes "1".
		assertEquals("1".equals(mode) ? "0" : "1", field("Air genius", "state"));
		assertEquals(shown, text(air, R.id.Tv_SwitchMode_DeviceAirgenius));
		assertEquals("1".equals(mode), sb.getState());
		// The PM reading stays the same after the mode change's refresh.
		assertEquals("35", text(air, R.id.Tv_PmValue_DeviceAirgenius));

		air.findViewById(R.id.Layout_PmTest_DeviceAirgenius).performClick();
		// The PM test is confirmed only by its broadcast, since no reading is checked.
		untilBroadcast(Airgenius.DEVICE_AIRGENIUS_ACTION, "Broadcast_PmTest");

		air.findViewById(R.id.Layout_TimeSetting_DeviceAirgenius).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The timer dialog is confirmed as it opens, and the wait ends on the time-setting
		// broadcast.
		d.findViewById(R.id.Bt_Enter_DeviceAirgeniusTimeSetting).performClick();
		untilBroadcast(Airgenius.DEVICE_AIRGENIUS_ACTION, "Broadcast_TimeSetting");
	}
}
