/*
 * Opens the indoor unit's settings screen from the device menu, clears the unit, ticks the Home
 * scene and sends the chosen scenes. After each step it waits for the matching toast.
 */
package com.peldebex.main.device.integrated;

import static com.peldebex.main.device.Walk.*;

import android.widget.CheckBox;
import android.widget.ListView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.peldebex.main.device.DeviceSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Configure the intercom unit. */
@RunWith(RobolectricTestRunner.class)
public class IndoorsetSetTest {

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void theUnitIsClearedAndGetsTheChosenScenes() {
		DeviceSet ds = deviceSet();
		deviceMenu(ds, 6, "Indoor unit");
		press(R.id.Bt_set_DeviceSetMenu);
		IndoorsetSet in = SignIn.open(next());
		ListView lv = in.findViewById(R.id.Lv_list_IndoorsetSet);
		// The reset comes first so that an older toast cannot satisfy the wait for the clear
		// message.
		ShadowToast.reset();
		in.findViewById(R.id.Bt_Clear_IndoorsetSet).performClick();
		until(() -> str(R.string.clearSeccess_Indoorset).equals(ShadowToast.getTextOfLatestToast()), "cleared");

		// Finds the Home row by its name text, then clicks the checkbox in the view the adapter
		// builds for that position.
		int home = row(lv, R.id.Tv_Name_IndoorsetSetItem, "Home");
		((CheckBox) lv.getAdapter().getView(home, null, lv).findViewById(R.id.Cb_Select_IndoorsetSetItem)).performClick();
		in.findViewById(R.id.Bt_Up_IndoorsetSetSet).performClick();
		until(() -> str(R.string.UpScene_Done_Indoorset).equals(ShadowToast.getTextOfLatestToast()), "scenes sent");
	}
}
