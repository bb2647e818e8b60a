/*
 * Covers the safety sensor screens. For each sensor name it checks which activity opens, its title
 * and its armed icon, and that a tap flips both the icon and the stored n1. A separate test flips
 * the beam sensor's third beam and checks both the table and the device.
 */
package com.peldebex.main.device.safety;

import static com.peldebex.main.device.Steps.device;
import static com.peldebex.main.device.Steps.field;
import static com.peldebex.main.device.Steps.imageOf;
import static com.peldebex.main.device.Steps.screenOf;
import static com.peldebex.main.device.Steps.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.device.DeviceOperation;
import com.peldebex.main.device.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SensorsTest {

	@After
	public void leave() {
		Steps.leave();
	}

	/** Every sensor screen (device_safetyclass) shows its state and arms or disarms on a tap. */
	@Test
	public void armAndDisarmEachSensor() {
		// Each pair is a device name and the activity class its row must open.
		String[][] sensors = {
			{"Motion sensor", MotionDetector.class.getName()}, {"Door magnet", Magnet.class.getName()},
			{"Smoke probe", SmogProbe.class.getName()}, {"Gas probe", FuelgasProbe.class.getName()},
			{"Siren", Warner.class.getName()}, {"CO probe", Co1Probe.class.getName()},
			{"Panic button", Emergency.class.getName()}, {"Sound probe", AudioProbe.class.getName()},
			{"Shock probe", ShockProbe.class.getName()},
		};
		DeviceOperation ops = Steps.devices();
		for (String[] s : sensors) {
			Activity a = screenOf(ops, s[0]);
			assertEquals(s[1], a.getClass().getName());
			assertEquals(s[0], ((TextView) a.findViewById(R.id.Tv_title_SafetyClass)).getText().toString());
			ImageView iv = a.findViewById(R.id.Iv_SafetyClass);
			// Node data 1 equal to 1 means armed and is shown by the defenses icon; any other
			// value shows the no-defenses icon.
			boolean armed = device(s[0]).getNodesData1() == 1;
			assertEquals(s[0], armed ? R.drawable.device_security_defenses : R.drawable.device_security_nodefenses, imageOf(iv));
			iv.performClick();
			int now = armed ? R.drawable.device_security_nodefenses : R.drawable.device_security_defenses;
			until(s[0] + " switched", () -> imageOf(iv) == now);
			// The stored field ends as the opposite of the starting state: "0" after disarming,
			// "1" after arming.
			assertEquals(armed ? "0" : "1", field(s[0], "n1"));
		}
	}

	/** The beam sensor's beam toggles between normal and alarm. */
	@Test
	public void beamSensorBeamToggles() {
		Aftrans a = screenOf("Beam sensor");
		TextView beam = a.findViewById(R.id.Tv_ThreeName_DeviceAftrans);
		// Index 1 of getCompoundDrawables is the top drawable; its identity is compared, not its
		// image.
		Drawable before = beam.getCompoundDrawables()[1];
		String n3 = field("Beam sensor", "n3");
		beam.performClick();
		until("beam 3 changed", () -> beam.getCompoundDrawables()[1] != before);
		// An n3 of "0" becomes "1" in the table and 1 on the device; anything else becomes "0" and
		// 0.
		assertEquals("0".equals(n3) ? "1" : "0", field("Beam sensor", "n3"));
		assertEquals("0".equals(n3) ? 1 : 0, device("Beam sensor").getNodesData3());
	}
}
