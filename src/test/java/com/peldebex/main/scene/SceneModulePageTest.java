package com.peldebex.main.scene;

import static com.peldebex.main.scene.ScenePages.next;
import static com.peldebex.main.scene.ScenePages.openScenes;
import static com.peldebex.main.scene.ScenePages.pickScene;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
	public void aKtvPagesLightKeyDoesWhatItsSceneSetsIt() {
		// scene 3's KTV page: its sub light key (serial 5) turns the ceiling light (device 2, on) on
		rows.add("commonly", "9|3|14|0|9|1|KTV room");
		rows.add("modstate", "9|9|5|2|0|0|3|0|1");
		SceneOperation scenes = openScenes();
		pickScene(scenes, 2);
		scenes.findViewById(R.id.Layout_MoreKey_SceneOperation).performClick();
		SceneModulePageKtv page = SignIn.open(next());
		page.findViewById(R.id.Iv_SubSwitch_SceneModulePageZlightSub).performClick();
		assertEquals(2, DataSend.getTmpAfn());
		assertArrayEquals(new byte[] { 1, 1 }, DataSend.getTmpData());
	}

	@Test
	public void eachOtherThemedPageOpensFromItsSceneAndRunsTheSceneOnItsKey() {
		// module page device id, the page it opens, its title, and the key that runs key serial 2's scene
		Object[][] pages = {
			{ 13, SceneModulePageTv.class, R.id.Tv_SceneName_Title_SceneModulePageTv, R.id.Bt_On_SceneModulePageOnoff },
			{ 14, SceneModulePageKtv.class, R.id.Tv_SceneName_Title_SceneModulePageKtv, R.id.Bt_On_SceneModulePageOnoff },
			{ 15, SceneModulePageMeeting.class, R.id.Tv_SceneName_Title_SceneModulePageMeeting, R.id.Bt_On_SceneModulePageOnoff },
			{ 16, SceneModulePageSleep.class, R.id.Tv_SceneName_Title_SceneModulePageSleep, R.id.Bt_On_SceneModulePageOnoff },
			{ 17, SceneModulePageMusic.class, R.id.Tv_SceneName_Title_SceneModulePageMusic, R.id.Bt_On_SceneModulePageOnoff },
			{ 18, SceneModulePageRedio.class, R.id.Tv_SceneName_Title_SceneModulePageRedio, R.id.Bt_On_SceneModulePageOnoff },
			{ 21, SceneModulePageGuestRoom.class, R.id.Tv_SceneName_Title_SceneModulePageGuestRoom, R.id.Bt_SceneTwo_ModulePageGuestRoomSceneMenu },
		};
		SceneOperation scenes = openScenes();
		Tables.Table commonly = SignIn.gateway().tables().get("commonly");
		Tables.Table modstate = SignIn.gateway().tables().get("modstate");
		for (int i = 0; i < pages.length; i++) {
			Object[] p = pages[i];
			String name = ((Class<?>) p[1]).getSimpleName();
			// scene 3's page (commonly 9, layer 9); its key serial 2 runs scene 1, 2 or 3 (mode 3), each page another than the last
			int run = i % 3 + 1;
			String[] page = rows.add("commonly", "9|3|" + p[0] + "|0|9|1|" + name);
			String[] key = rows.add("modstate", "9|9|2|" + run + "|0|3|3|0|0");
			SignIn.front(scenes.getComponentName());
			pickScene(scenes, 2);
			scenes.findViewById(R.id.Layout_MoreKey_SceneOperation).performClick();
			Intent intent = next();
			assertEquals(((Class<?>) p[1]).getName(), intent.getComponent().getClassName());
			Activity opened = SignIn.open(intent);
			assertEquals(name, ((TextView) opened.findViewById((int) p[2])).getText().toString());
			opened.findViewById((int) p[3]).performClick();
			assertEquals(name, 3, DataSend.getTmpAfn());
			assertArrayEquals(name, new byte[] { 6, (byte) run }, DataSend.getTmpData());
			commonly.rows.remove(page);
			modstate.rows.remove(key);
		}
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
