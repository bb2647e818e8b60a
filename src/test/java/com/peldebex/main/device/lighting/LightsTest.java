/*
 * Drives the lighting screens against the gateway's device table. Each test opens a device screen
 * by name and acts on its views: node icons, a drawn switch, sliders or a colour picker. It then
 * waits until the table field and the device object both show the new value. One test checks that
 * destroying the Zlight screen also unregisters its broadcast receiver, and Steps.leave runs after
 * every test.
 */
package com.peldebex.main.device.lighting;

import static com.peldebex.main.device.Steps.device;
import static com.peldebex.main.device.Steps.devices;
import static com.peldebex.main.device.Steps.field;
import static com.peldebex.main.device.Steps.next;
import static com.peldebex.main.device.Steps.record;
import static com.peldebex.main.device.Steps.screenOf;
import static com.peldebex.main.device.Steps.section;
import static com.peldebex.main.device.Steps.str;
import static com.peldebex.main.device.Steps.tapRow;
import static com.peldebex.main.device.Steps.touch;
import static com.peldebex.main.device.Steps.until;
import static com.peldebex.main.device.Walk.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.peldebex.main.device.DeviceOperation;
import com.peldebex.tools.view.ColourPicker;
import com.smarthome.common.declare.MyArrayList;
import com.peldebex.tools.view.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LightsTest {

	@After
	public void leave() {
		com.peldebex.main.device.Steps.leave();
	}

	/** A switch node's icon toggles that node only; the icon follows the reply. */
	@Test
	public void switchNodeToggles() {
		Switch sw = screenOf("Wall switch");
		assertEquals("Wall switch", ((TextView) sw.findViewById(R.id.tv_title_devicelight)).getText().toString());
		assertEquals(View.GONE, sw.findViewById(R.id.ly_fivesix_devicelight).getVisibility());
		ImageView two = sw.findViewById(R.id.iv_two_devicelight);
		// Both nodes are read before the tap, so the test can show that node 2 flips while node 1
		// keeps its value.
		String n1 = field("Wall switch", "n1"), n2 = field("Wall switch", "n2");
		Drawable before = two.getDrawable();
		two.performClick();
		until("node 2 icon changed", () -> two.getDrawable() != before);
		// The expected value: "0" becomes "1", and anything else becomes "0".
		assertEquals(n2.equals("0") ? "1" : "0", field("Wall switch", "n2"));
		assertEquals(n1, field("Wall switch", "n1"));
	}

	/** How the switch is drawn: the knob's side and the track's colour. */
	private static String drawn(SwitchButton sb) {
		String[] seen = {"", ""};
		sb.draw(new Canvas() {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				// OR-ing in 0xFF000000 forces full alpha, so a translucent paint still matches the
				// opaque resource colour; any other colour is reported as hex.
				int c = paint.getColor() | 0xFF000000;
				seen[1] = c == sb.getResources().getColor(R.color.yellowfont) ? "yellow"
						: c == sb.getResources().getColor(R.color.hui) ? "grey" : Integer.toHexString(c);
			}

			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				// A knob centred left of the view's middle counts as "left": on a 100-pixel-wide
				// switch, cx 30 gives "left" and cx 70 gives "right".
				seen[0] = cx < sb.getWidth() / 2f ? "left" : "right";
			}
		});
		return seen[0] + " " + seen[1];
	}

	/** Zlight on/off through its switch (a tap turns it off, a drag to the right on), and its level through the slider. */
	@Test
	public void zlightOnOffAndLevel() {
		String[] light = record("Ceiling light");
		// Both n1 and state are set to 1 before the screen opens, so it starts in the on position.
		SignIn.gateway().tables().get("device").set(light, "n1", 1);
		SignIn.gateway().tables().get("device").set(light, "state", 1);
		Zlight z = screenOf("Ceiling light");
		SwitchButton sb = z.findViewById(R.id.Sb_OnOff_Zlight);
		// the light is on: the switch shows on (state false), knob right on the yellow track
		assertFalse(sb.getState());
		assertEquals("right yellow", drawn(sb));
		touch(sb, sb.getWidth() / 2f, sb.getHeight() / 2f);
		until("light off", () -> device("Ceiling light").getDeviceState() == 0);
		assertEquals("0", field("Ceiling light", "n1"));
		assertTrue(sb.getState());
		assertEquals("left grey", drawn(sb));
		float y = sb.getHeight() / 2f;
		// A drag of three events, from x 1 to the right edge at event times 0, 5 and 10, turns the
		// light back on.
		sb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
		sb.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, sb.getWidth() - 1, y, 0));
		sb.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, sb.getWidth() - 1, y, 0));
		until("light on", () -> device("Ceiling light").getDeviceState() == 1);
		assertEquals("1", field("Ceiling light", "n1"));
		assertFalse(sb.getState());

		SeekBar level = z.findViewById(R.id.Sb_Brightness_Zlight);
		assertTrue(level.getHeight() > 0);
		int before = level.getProgress();
		// The touch lands at 80% of the height when the level is above 127 and at 20% otherwise;
		// whatever progress results is the value that must be stored.
		touch(level, level.getWidth() / 2f, level.getHeight() * (before > 127 ? 0.8f : 0.2f));
		int sent = level.getProgress();
		until("level stored", () -> String.valueOf(sent).equals(field("Ceiling light", "n2")) && device("Ceiling light").getNodesData2() == sent);
		TextView value = z.findViewById(R.id.Tv_BrightnessValue_Zlight);
		// The label shows the level as a rounded percentage of 254: a level of 127 shows "50%",
		// and 254 shows "100%".
		assertEquals(Math.round(sent / 254f * 100) + "%", value.getText().toString());
	}

	/** Leaving the Zlight screen takes its receiver with it. */
	@Test
	public void zlightLeavesNoReceiver() {
		DeviceOperation ops = devices();
		// Opens the screen through its row in the device list section for the device's mode, so
		// that start returns a controller the test can destroy.
		tapRow(section(ops, device("Ceiling light").getDeviceMode()), "Ceiling light");
		ActivityController<Zlight> c = start(next());
		c.pause().stop().destroy();
		// A receiver declared inside Zlight, whether inner or anonymous, would have Zlight as its
		// enclosing class.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.getBroadcastReceiver().getClass().getEnclosingClass() == Zlight.class);
		}
	}

	/** ZlightHue colour through ColourPicker (hue ring, saturation disc) and brightness with its message. */
	@Test
	public void zlightHueColourAndBrightness() {
		ZlightHue hue = screenOf("Colour lamp");
		// the screen makes the lamp's colour record first if the gateway has none
		until("colour record", () -> MyArrayList.deviceInfoList != null
				&& MyArrayList.deviceInfoList.stream().anyMatch(i -> i.getDeviceId() == 3));
		ColourPicker picker = hue.findViewById(R.id.ColourPick_Zlighthue);
		assertTrue(picker.getHeight() > 0);
		// outer is 95% of the smaller half-side, and the touches below are placed at fractions of
		// it from the centre.
		float cx = picker.getWidth() / 2f, cy = picker.getHeight() / 2f, outer = Math.min(cx, cy) * 0.95f;
		// The hue target depends on the current value: a touch below the centre is expected to
		// give 191 and one above it 64, so the stored n4 always changes.
		boolean below = !"191".equals(field("Colour lamp", "n4"));
		int want = below ? 191 : 64;
		touch(picker, cx, cy + (below ? 1 : -1) * outer * 0.89f);
		until("hue sent", () -> String.valueOf(want).equals(field("Colour lamp", "n4")) && device("Colour lamp").getNodesData4() == want);

		// Saturation alternates between 127 and 254, and the touch moves right from the centre in
		// proportion: 254 lands at outer × 0.68, and 127 at half that.
		int sat = "127".equals(field("Colour lamp", "n3")) ? 254 : 127;
		touch(picker, cx + outer * 0.68f * sat / 254f, cy);
		until("saturation sent", () -> String.valueOf(sat).equals(field("Colour lamp", "n3")) && device("Colour lamp").getNodesData3() == sat);

		SeekBar bri = hue.findViewById(R.id.Sb_Brightness_Zlighthue);
		// Touches a quarter of the width in when the level is above 127, and three quarters in
		// otherwise.
		touch(bri, bri.getWidth() * (bri.getProgress() > 127 ? 0.25f : 0.75f), bri.getHeight() / 2f);
		int level = bri.getProgress();
		// The toast is checked at once, with no wait: it is the message text followed by the level
		// as a rounded percentage of 254.
		assertEquals(str(R.string.brightnessValue_ZlightHue_Toast) + Math.round(level / 254f * 100) + "%", ShadowToast.getTextOfLatestToast());
		until("brightness sent", () -> String.valueOf(level).equals(field("Colour lamp", "n2")));
	}
}
