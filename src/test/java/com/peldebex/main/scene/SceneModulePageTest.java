package com.peldebex.main.scene;

import static com.peldebex.main.scene.ScenePages.next;
import static com.peldebex.main.scene.ScenePages.openScenes;
import static com.peldebex.main.scene.ScenePages.pickScene;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.Login;
import com.peldebex.main.SignIn;
import com.smarthome.common.socket.DataSend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.gateway.Tables;

@RunWith(RobolectricTestRunner.class)
public class SceneModulePageTest {

	private final ScenePages rows = new ScenePages();

	@Before
	public void fresh() {
		ScenePages.fresh();
	}

	@After
	public void removeRows() {
		rows.remove();
	}

	@Test
	public void aScenesMoviePageMutesThroughItsIrKey() {
		// scene 3 gets a movie page (module page 12, layer 9) whose mute key (serial 39) is IR key 2 of device 5
		rows.add("commonly", "5|3|12|0|9|1|Movie room");
		rows.add("modstate", "4|5|39|5|2|0|3|0|0");
		SceneOperation scenes = openScenes();
		pickScene(scenes, 2);
		scenes.findViewById(R.id.Layout_MoreKey_SceneOperation).performClick();
		SceneModulePageMovie page = SignIn.open(next());
		assertEquals("Movie room", ((TextView) page.findViewById(R.id.Tv_SceneName_Title_SceneModulePageMovie)).getText().toString());
		page.findViewById(R.id.Iv_Mute_SceneModulePageVolume).performClick();
		assertEquals(5, DataSend.getTmpDeviceID());
		assertEquals(5, DataSend.getTmpAfn());
		assertArrayEquals(new byte[] { 2, 0 }, DataSend.getTmpData());
	}

	@Test
	public void aFixedSceneUserGetsItsScenesPanelAndSwitchesFromIt() {
		// room/1111: scene permission only, fixed scene 1, layer 0
		Login login = SignIn.login();
		Intent next = SignIn.login(login, SignIn.UID, "room", "1111", SignIn.SERVER);
		assertEquals(SceneOperationFixed.class.getName(), next.getComponent().getClassName());
		SignIn.startServices();
		SceneOperationFixed fixed = SignIn.open(next);
		assertEquals("Home", ((TextView) fixed.findViewById(R.id.Tv_Title_ListDisplay)).getText().toString());
		ListView list = (ListView) fixed.findViewById(R.id.Lv_List_ListDisplay);
		ScenePages.waitFor(() -> list.getAdapter() != null);
		// layer 1 of scene 1: the wall switch
		assertEquals(1, list.getAdapter().getCount());
		Tables.Table device = SignIn.gateway().tables().get("device");
		long before = device.get(device.find("id", 1), "n1");
		ScenePages.row(list, 0).findViewById(R.id.Tv_OnOff_ModuleDeviceMenu).performClick();
		ScenePages.waitFor(() -> device.get(device.find("id", 1), "n1") != before);
		assertEquals(1 - before, device.get(device.find("id", 1), "n1"));
	}
}
