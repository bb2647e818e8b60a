/*
 * Exercises the door lock keypad and the indoor unit's door and lift buttons, checking each
 * outcome by its toast. enter types a password digit by digit and presses Enter, and untilToast
 * waits for a given message. Steps.leave runs after each test.
 */
package com.peldebex.main.device.safety;

import static com.peldebex.main.device.Steps.screenOf;
import static com.peldebex.main.device.Steps.str;
import static com.peldebex.main.device.Steps.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.SydeDex.R;
import com.peldebex.main.device.DeviceOperation;
import com.peldebex.main.device.Steps;
import com.peldebex.main.device.integrated.IndoorsetOperation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoorsTest {

	/**
	 * The array is indexed by digit value, so KEYS[3] is the Three button.
	 */
	private static final int[] KEYS = {
		R.id.bt_NumberZero_DoorLock, R.id.bt_NumberOne_DoorLock, R.id.bt_NumberTwo_DoorLock, R.id.bt_NumberThree_DoorLock,
		R.id.bt_NumberFour_DoorLock, R.id.bt_NumberFive_DoorLock, R.id.bt_NumberSix_DoorLock, R.id.bt_NumberSeven_DoorLock,
		R.id.bt_NumberEight_DoorLock, R.id.bt_NumberNine_DoorLock,
	};

	@After
	public void leave() {
		Steps.leave();
	}

	/** Types the digits on the lock's keypad and presses Enter. */
	private static void enter(Activity lock, String pwd) {
		for (char c : pwd.toCharArray()) {
			// c - '0' maps '0'..'9' to 0..9, so the password must hold only digits.
			lock.findViewById(KEYS[c - '0']).performClick();
		}
		// The reset comes after the digits and before Enter, so the next toast read is the one
		// Enter produces.
		ShadowToast.reset();
		lock.findViewById(R.id.bt_Enter_DoorLock).performClick();
	}

	private static void untilToast(String text) {
		until("message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The lock opens with its password typed on the keypad; the indoor unit opens the door and calls the lift. */
	@Test
	public void openTheLockAndTheDoor() {
		DeviceOperation ops = Steps.devices();
		// One DeviceOperation opens both the lock screen and the indoor unit screen.
		FingerDoorLock lock = screenOf(ops, "Door lock");
		enter(lock, "123456");
		untilToast(str(R.string.seviceRecevie_openLockSuccess));

		IndoorsetOperation unit = screenOf(ops, "Indoor unit");
		ShadowToast.reset();
		unit.findViewById(R.id.Iv_Door_IndoorsetOperation).performClick();
		untilToast(str(R.string.openDoorSeccess_Indoorset));
		unit.findViewById(R.id.Iv_Elevator_IndoorsetOperation).performClick();
		untilToast(str(R.string.precallSeccess_Indoorset));
	}

	/** The keypad refuses an empty password locally; a wrong one gets the lock's refusal. */
	@Test
	public void emptyOrWrongPasswordIsRefused() {
		FingerDoorLock lock = screenOf("Door lock");
		enter(lock, "");
		// Checked without waiting: the empty password is refused on the device itself, before
		// anything is sent.
		assertEquals(str(R.string.PwdIsNotEmpty_Toast), ShadowToast.getTextOfLatestToast());
		enter(lock, "6543");
		// After Enter the password field is already empty, while the lock's refusal arrives later.
		assertEquals("", ((android.widget.TextView) lock.findViewById(R.id.Et_Pwd_DoorLock)).getText().toString());
		untilToast(str(R.string.seviceRecevie_pwdtError));
	}
}
