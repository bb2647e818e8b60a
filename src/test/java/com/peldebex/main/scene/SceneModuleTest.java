package com.peldebex.main.scene;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;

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
		Ui.signOut();
	}

	@Test
	public void aModulesKeyTakesANewDelay() {
		SceneSet set = SceneSetTest.openSceneSet();
		GridView grid = set.findViewById(R.id.Gv_list_SceneSet);
		SceneSetTest.longPress(grid, SceneSetTest.position(grid, "Away"));
		Ui.forget();
		Ui.tap(R.id.Bt_SetCommonlyUsed_SceneSet);
		SceneModuleList panel = SignIn.open(Ui.started(SceneModuleList.class));
		ListView entries = panel.findViewById(R.id.Lv_List_AddCommonlyUsed);
		Ui.until("the panel entries", () -> Ui.count(entries) > 0);

		Table modstate = SignIn.gateway().tables().get("modstate");
		String[] commonly = SignIn.gateway().tables().get("commonly").find("name", "TV module");
		long sysNo = SignIn.gateway().tables().get("commonly").get(commonly, "sysNo");
		Ui.forget();
		entries.performItemClick(Ui.row(entries, 0), 0, 0);
		SceneModuleState keys = SignIn.open(Ui.started(SceneModuleState.class));
		ListView lv = keys.findViewById(R.id.Lv_List_ChoiceModule);
		Ui.until("the module's keys", () -> Ui.count(lv) == modstate.where("commonlySysNo", sysNo).size());

		String[] first = modstate.where("commonlySysNo", sysNo).get(0);
		int delay = (int) modstate.get(first, "delay") + 7;
		Ui.row(lv, 0).findViewById(R.id.Layout_StateDelay_AddCommonlyItem).performClick();
		((EditText) Ui.dialog().getWindow().findViewById(R.id.Et_Delay_SceneStateDaleyMenu)).setText(String.valueOf(delay));
		Ui.tap(R.id.Bt_Enter_SceneStateDaleyMenu);
		Ui.until("the new delay shown", () -> String.valueOf(delay).equals(
				((TextView) Ui.row(lv, 0).findViewById(R.id.Tv_Delay_AddCommonlyItem)).getText().toString()));
		assertEquals(delay, modstate.get(first, "delay"));
	}
}
