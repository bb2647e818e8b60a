/*
 * Signs in through SignIn against the local gateway under Robolectric and checks both outcomes. A
 * correct login opens Home with the device, area and scene lists filled from the gateway. A wrong
 * password keeps Login open and shows its error toast.
 */
package com.peldebex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.SydeDex.R;
import com.smarthome.common.declare.MyArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void signingInReachesHomeWithTheGatewaysLists() {
		Activity home = SignIn.home();
		assertTrue(home instanceof Home);
		// Each static list the app fills from the gateway's replies must hold one entry per row of
		// the gateway table of the same kind.
		assertEquals(SignIn.gateway().tables().get("device").rows.size(), MyArrayList.deviceList.size());
		assertEquals(SignIn.gateway().tables().get("area").rows.size(), MyArrayList.areaList.size());
		assertEquals(SignIn.gateway().tables().get("scene").rows.size(), MyArrayList.sceneList.size());
	}

	@Test
	public void aWrongPasswordShowsTheMessageAndStaysOnLogin() {
		Login login = SignIn.login();
		// SignIn.login returns null when Login answers with a toast instead of starting a screen,
		// so null means the password was refused in place.
		assertNull(SignIn.login(login, SignIn.UID, "admin", "wrong", SignIn.SERVER));
		assertFalse(login.isFinishing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_PwdError_Toast),
				ShadowToast.getTextOfLatestToast());
	}
}
