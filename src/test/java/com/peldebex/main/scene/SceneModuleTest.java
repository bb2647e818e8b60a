/*
 * Walks two chains of settings screens. One goes from Home through system settings, permissions,
 * the user list and a user's edit screen to that user's grants, to check the icon of an area
 * grant. The other goes from SceneSet through SceneModuleList to SceneModuleState, to change a
 * key's delay. At each step a view is tapped, Ui.started supplies the intent it started, and
 * SignIn.open opens that intent. Ui.until waits for a list to fill before its rows are used. Rows
 * added straight to gateway tables are removed again in a finally block.
 */
package com.peldebex.main.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.peldebex.main.system.SystemSet;
import com.peldebex.main.system.SystemUserEdit;
import com.peldebex.main.system.SystemUserList;
import com.peldebex.main.system.SystemUserSubList;
import com.peldebex.tools.initialization.ToolClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.gateway.Tables.Table;

/** A scene's control panel, SceneSet → SceneModuleList → a module's keys in SceneModuleState. */
@RunWith(RobolectricTestRunner.class)
public class SceneModuleTest {

	@Before
	@After
	public void signOut() {
		// Annotated both @Before and @After, so it runs around every test in this class.
		Ui.signOut();
	}

	@Test
	public void aUsersAreaGrantShowsTheAreasIcon() {
		// area 4 draws area icon 6, and guest has a grant (mode 1) for it
		Table area = SignIn.gateway().tables().get("area");
		Table usersub = SignIn.gateway().tables().get("usersub");
		// The pipe is escaped because split takes a regular expression, in which a bare "|"
		// matches the empty string and would split the text between every character.
		String[] study = "4|Study|4|6".split("\\|");
		String[] grant = "guest|9|1|4".split("\\|");
		area.rows.add(study);
		usersub.rows.add(grant);
		try {
			Activity home = SignIn.home();
			Ui.forget();
			home.findViewById(R.id.Layout_System_Home).performClick();
			SystemSet set = SignIn.open(Ui.started(SystemSet.class));
			set.findViewById(R.id.Layout_Permissions_SystemSet).performClick();
			SystemUserList users = SignIn.open(Ui.started(SystemUserList.class));
			ListView list = users.findViewById(R.id.Lv_list_AddDevice);
			Table user = SignIn.gateway().tables().get("user");
			Ui.until("the users", () -> Ui.count(list) == user.rows.size());
			// The list position clicked is the guest row's index in the user table, which relies
			// on the list showing users in table order.
			int guest = user.rows.indexOf(user.find("user", "guest"));
			list.performItemClick(Ui.row(list, guest), guest, 0);
			SystemUserEdit edit = SignIn.open(Ui.started(SystemUserEdit.class));
			edit.findViewById(R.id.Bt_SceneSub_PermissionsSet_SytemPermissions).performClick();
			SystemUserSubList grants = SignIn.open(Ui.started(SystemUserSubList.class));
			ListView lv = grants.findViewById(R.id.Lv_list_AddDevice);
			int n = usersub.where("user", "guest").size();
			Ui.until("guest's grants", () -> Ui.count(lv) == n);
			// Reads row n - 1 as the grant added above, which is the last guest row in usersub.
			ImageView icon = Ui.row(lv, n - 1).findViewById(R.id.deviceItemIconIv);
			Bitmap expected = ToolClass.readBitmapDrawable(ToolClass.getAreaImage(6)).getBitmap();
			// sameAs compares size, config and pixels, so the icon must be drawn from area image 6
			// itself.
			assertTrue(expected.sameAs(((BitmapDrawable) icon.getDrawable()).getBitmap()));
		} finally {
			// Removed in finally, so a failed assertion does not leave the extra area and grant
			// for later tests.
			area.rows.remove(study);
			usersub.rows.remove(grant);
		}
	}

	@Test
	public void aModulesKeyTakesANewDelay() {
		SceneSet set = SceneSetTest.openSceneSet();
		GridView grid = set.findViewById(R.id.Gv_list_SceneSet);
		// A long press on the Away tile selects it, and the button tapped next opens that scene's
		// module panel.
		SceneSetTest.longPress(grid, SceneSetTest.position(grid, "Away"));
		Ui.forget();
		Ui.tap(R.id.Bt_SetCommonlyUsed_SceneSet);
		SceneModuleList panel = SignIn.open(Ui.started(SceneModuleList.class));
		ListView entries = panel.findViewById(R.id.Lv_List_AddCommonlyUsed);
		Ui.until("the panel entries", () -> Ui.count(entries) > 0);

		Table modstate = SignIn.gateway().tables().get("modstate");
		String[] commonly = SignIn.gateway().tables().get("commonly").find("name", "TV module");
		// The module's sysNo is what its key rows in modstate carry as commonlySysNo.
		long sysNo = SignIn.gateway().tables().get("commonly").get(commonly, "sysNo");
		Ui.forget();
		entries.performItemClick(Ui.row(entries, 0), 0, 0);
		SceneModuleState keys = SignIn.open(Ui.started(SceneModuleState.class));
		ListView lv = keys.findViewById(R.id.Lv_List_ChoiceModule);
		// The list is ready once it shows as many keys as modstate holds for this module.
		Ui.until("the module's keys", () -> Ui.count(lv) == modstate.where("commonlySysNo", sysNo).size());

		String[] first = modstate.where("commonlySysNo", sysNo).get(0);
		// Adding 7 makes the new delay differ from the stored one, so the wait below sees a real
		// change; a stored 3 becomes 10.
		int delay = (int) modstate.get(first, "delay") + 7;
		Ui.row(lv, 0).findViewById(R.id.Layout_StateDelay_AddCommonlyItem).performClick();
		((EditText) Ui.dialog().getWindow().findViewById(R.id.Et_Delay_SceneStateDaleyMenu)).setText(String.valueOf(delay));
		Ui.tap(R.id.Bt_Enter_SceneStateDaleyMenu);
		Ui.until("the new delay shown", () -> String.valueOf(delay).equals(
				((TextView) Ui.row(lv, 0).findViewById(R.id.Tv_Delay_AddCommonlyItem)).getText().toString()));
		// The gateway row is checked as well as the displayed text, so the new delay must also
		// have been saved.
		assertEquals(delay, modstate.get(first, "delay"));
	}
}
