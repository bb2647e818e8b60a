/*
 * Checks the scene-3 module panels and the themed pages that open from the scene page's more-keys
 * area. Each test adds commonly and modstate rows, then taps a key and reads the device, afn and
 * data that DataSend last holds. The looping tests add one page or panel per pass. Each pass
 * brings SceneOperation back to the front, checks the page, and removes that pass's rows by hand
 * before the next pass. The last test logs in as a fixed-scene user and switches a device from
 * that user's panel.
 */
package com.peldebex.main.scene;

import static com.peldebex.main.scene.ScenePages.next;
import static com.peldebex.main.scene.ScenePages.openScenes;
import static com.peldebex.main.scene.ScenePages.pickScene;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import standin.gateway.Tables;

@RunWith(RobolectricTestRunner.class)
public class SceneModulePageTest {

	/**
	 * Records the rows added through it, so removeRows deletes them after each test even when an
	 * assertion fails midway.
	 */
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
		// The more-keys area opens the scene's page row (layer 9) as its own activity; next()
		// yields the intent it started.
		scenes.findViewById(R.id.Layout_MoreKey_SceneOperation).performClick();
		SceneModulePageMovie page = SignIn.open(next());
		assertEquals("Movie room", ((TextView) page.findViewById(R.id.Tv_SceneName_Title_SceneModulePageMovie)).getText().toString());
		page.findViewById(R.id.Iv_Mute_SceneModulePageVolume).performClick();
		// The target is device 5 from the modstate row, not the scene or module number.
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
		// Reaching the light key from the KTV page shows that this page hosts the sub-light panel
		// as well as its own keys.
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
		// Tables are fetched once before the loop, so each pass can remove its own rows directly.
		for (int i = 0; i < pages.length; i++) {
			Object[] p = pages[i];
			String name = ((Class<?>) p[1]).getSimpleName();
			// scene 3's page (commonly 9, layer 9); its key serial 2 runs scene 1, 2 or 3 (mode 3), each page another than the last
			int run = i % 3 + 1;
			String[] page = rows.add("commonly", "9|3|" + p[0] + "|0|9|1|" + name);
			String[] key = rows.add("modstate", "9|9|2|" + run + "|0|3|3|0|0");
			// The previous pass left its page in front, so the scene page is brought back before
			// it is used again.
			SignIn.front(scenes.getComponentName());
			pickScene(scenes, 2);
			scenes.findViewById(R.id.Layout_MoreKey_SceneOperation).performClick();
			Intent intent = next();
			// The intent's target class is compared before opening, so a wrong page fails on the
			// class name rather than on a missing view.
			assertEquals(((Class<?>) p[1]).getName(), intent.getComponent().getClassName());
			Activity opened = SignIn.open(intent);
			assertEquals(name, ((TextView) opened.findViewById((int) p[2])).getText().toString());
			opened.findViewById((int) p[3]).performClick();
			// The page name is the assertion message, so a failure says which page in the table
			// broke.
			assertEquals(name, 3, DataSend.getTmpAfn());
			assertArrayEquals(name, new byte[] { 6, (byte) run }, DataSend.getTmpData());
			// Removed now, not in @After, so scene 3 holds only the next pass's page row when
			// more-keys is tapped again.
			commonly.rows.remove(page);
			modstate.rows.remove(key);
		}
	}

	@Test
	public void aRemoteRowsArrowKeysKeepTheirOwnModes() {
		// scene 3's custom remote row (module 11): top (serial 2) and right (serial 4) are IR keys 7
		// and 8 of device 5, bottom (serial 3) runs scene 2 (mode 3)
		rows.add("commonly", "9|3|11|0|8|1|Remote");
		rows.add("modstate", "9|9|2|5|7|0|3|0|0");
		rows.add("modstate", "10|9|3|2|2|3|3|0|0");
		rows.add("modstate", "11|9|4|5|8|0|3|0|0");
		SceneOperation scenes = openScenes();
		pickScene(scenes, 2);
		View remote = ScenePages.row((ListView) scenes.findViewById(R.id.Lv_SceneModule_SceneOperation), 0);
		remote.findViewById(R.id.Ib_TopKey_ModuleRemoteMenu).performClick();
		assertArrayEquals(new byte[] { 7, 0 }, DataSend.getTmpData());
		remote.findViewById(R.id.Ib_RightKey_ModuleRemoteMenu).performClick();
		assertArrayEquals(new byte[] { 8, 0 }, DataSend.getTmpData());
		// The bottom key's row is set to run a scene, which this panel rejects with a type-error
		// toast.
		remote.findViewById(R.id.Ib_BottomKey_ModuleRemoteMenu).performClick();
		assertEquals(scenes.getString(R.string.setKeyValue_TypeError_Toast), ShadowToast.getTextOfLatestToast());
		// The data still holds the right key's bytes, which shows that the rejected bottom key
		// sent nothing.
		assertArrayEquals(new byte[] { 8, 0 }, DataSend.getTmpData());
	}

	@Test
	public void aChannelRowsBackKeyChecksItsOwnMode() {
		// scene 3's channel row (module 3): back (serial 3) is IR key 7 of device 5, enter (serial 4)
		// runs scene 2 (mode 3)
		rows.add("commonly", "9|3|3|0|8|1|Channel");
		rows.add("modstate", "9|9|3|5|7|0|3|0|0");
		rows.add("modstate", "10|9|4|2|2|3|3|0|0");
		SceneOperation scenes = openScenes();
		pickScene(scenes, 2);
		View channel = ScenePages.row((ListView) scenes.findViewById(R.id.Lv_SceneModule_SceneOperation), 0);
		// Back sends its own IR key even though enter on the same panel runs a scene, so each
		// key's mode is read separately.
		channel.findViewById(R.id.Bt_BackKey_ModuleChannelKeyMenu).performClick();
		assertEquals(5, DataSend.getTmpDeviceID());
		assertArrayEquals(new byte[] { 7, 0 }, DataSend.getTmpData());
	}

	@Test
	public void digitsTypedWhileTheKeyListLoadsStartTheNextNumber() {
		// digit keys "1", "2" and "3" learned on IR transmitter 5; each keypad's own key is IR key 1 of it
		rows.add("irkey", "7|4|1|1|1|4|5|0a_31");
		rows.add("irkey", "8|5|1|2|1|5|5|0a_32");
		rows.add("irkey", "9|6|1|3|1|6|5|0a_33");
		SceneOperation scenes = openScenes();
		Tables.Table commonly = SignIn.gateway().tables().get("commonly");
		Tables.Table modstate = SignIn.gateway().tables().get("modstate");
		ListView modules = (ListView) scenes.findViewById(R.id.Lv_SceneModule_SceneOperation);
		// scene 3's panel rows: module 3 (channel keys, enter key serial 4) and module 6 (number keys, key serial 1)
		Object[][] panels = {
			{ 3, 4, new int[] { R.id.Bt_OneKey_ModuleChannelKeyMenu, R.id.Bt_TwoKey_ModuleChannelKeyMenu,
					R.id.Bt_EnterKey_ModuleChannelKeyMenu, R.id.Bt_ThreeKey_ModuleChannelKeyMenu } },
			{ 6, 1, new int[] { R.id.Bt_OneKey_ModuleNumberKeyMenu, R.id.Bt_TwoKey_ModuleNumberKeyMenu,
					R.id.Bt_Enter_ModuleNumberKeyMenu, R.id.Bt_ThreeKey_ModuleNumberKeyMenu } },
		};
		// Panels are rows in the scene page's module list, so their keys are found in list row 0;
		// the pages further down are opened through more-keys.
		for (Object[] p : panels) {
			String[] row = rows.add("commonly", "9|3|" + p[0] + "|0|8|1|Keys");
			String[] key = rows.add("modstate", "9|9|" + p[1] + "|5|1|0|3|0|0");
			SignIn.front(scenes.getComponentName());
			pickScene(scenes, 2);
			// Every pass reuses the same modules list view, which shows the new panel row after
			// the scene is picked again.
			typeOneTwoSendThree(ScenePages.row(modules, 0), (int[]) p[2]);
			commonly.rows.remove(row);
			modstate.rows.remove(key);
		}
		// scene 3's music, KTV and guest room pages, with their number's own key serial
		Object[][] pages = {
			{ 17, 8, new int[] { R.id.Tv_One_SceneModulePageMusicNumberKey, R.id.Tv_Two_SceneModulePageMusicNumberKey,
					R.id.Tv_Import_SceneModulePageMusicNumberKey, R.id.Tv_Three_SceneModulePageMusicNumberKey } },
			{ 14, 11, new int[] { R.id.Tv_One_SceneModulePageNumberKey, R.id.Tv_Two_SceneModulePageNumberKey,
					R.id.Tv_Import_SceneModulePageNumberKey, R.id.Tv_Three_SceneModulePageNumberKey } },
			{ 21, 19, new int[] { R.id.Bt_OneKey_ModulePageGuestRoomNumberMenu, R.id.Bt_TwoKey_ModulePageGuestRoomNumberMenu,
					R.id.Bt_Enter_ModulePageGuestRoomNumberMenu, R.id.Bt_ThreeKey_ModulePageGuestRoomNumberMenu } },
		};
		for (Object[] p : pages) {
			String[] page = rows.add("commonly", "9|3|" + p[0] + "|0|9|1|Keys");
			String[] key = rows.add("modstate", "9|9|" + p[1] + "|5|1|0|3|0|0");
			SignIn.front(scenes.getComponentName());
			pickScene(scenes, 2);
			scenes.findViewById(R.id.Layout_MoreKey_SceneOperation).performClick();
			Activity opened = SignIn.open(next());
			// A page's keys are searched from its whole window, not from one list row.
			typeOneTwoSendThree(opened.getWindow().getDecorView(), (int[]) p[2]);
			commonly.rows.remove(page);
			modstate.rows.remove(key);
		}
	}

	/**
	 * Taps 1 and 2, the send key, and 3 before the key list has come; only "12" and the keypad's own
	 * key go out.
	 */
	private static void typeOneTwoSendThree(View keys, int[] ids) {
		// The taps are made back to back without waiting, so all four land while the key list is
		// still loading.
		for (int id : ids) {
			keys.findViewById(id).performClick();
		}
		// Waits until the first byte sent is 0x1a, the same first byte as in the expected array.
		ScenePages.waitFor(() -> DataSend.getTmpData()[0] == 0x1a);
		// The bytes match those of MyFavoriteTest's successful play of "12", so the "3" tapped
		// after send is not part of this number.
		assertArrayEquals(new byte[] { 0x1a, 5, 3, 4, 0, 1, 0, 0, 5, 0, 1, 0, 0, 1, 0, 1, 0, 0 }, DataSend.getTmpData());
	}

	@Test
	public void aFixedSceneUserGetsItsScenesPanelAndSwitchesFromIt() {
		// room/1111: scene permission only, fixed scene 1, layer 0
		Login login = SignIn.login();
		// The room/1111 login leads to SceneOperationFixed, not the regular scene page.
		Intent next = SignIn.login(login, SignIn.UID, "room", "1111", SignIn.SERVER);
		assertEquals(SceneOperationFixed.class.getName(), next.getComponent().getClassName());
		// Services are started after the login intent is taken and before the fixed panel is
		// opened.
		SignIn.startServices();
		SceneOperationFixed fixed = SignIn.open(next);
		assertEquals("Home", ((TextView) fixed.findViewById(R.id.Tv_Title_ListDisplay)).getText().toString());
		ListView list = (ListView) fixed.findViewById(R.id.Lv_List_ListDisplay);
		ScenePages.waitFor(() -> list.getAdapter() != null);
		// layer 1 of scene 1: the wall switch
		assertEquals(1, list.getAdapter().getCount());
		Tables.Table device = SignIn.gateway().tables().get("device");
		// n1 is read before the tap, so the wait can poll for a change and the assert can check a
		// flip: 1 becomes 0 and 0 becomes 1.
		long before = device.get(device.find("id", 1), "n1");
		ScenePages.row(list, 0).findViewById(R.id.Tv_OnOff_ModuleDeviceMenu).performClick();
		ScenePages.waitFor(() -> device.get(device.find("id", 1), "n1") != before);
		assertEquals(1 - before, device.get(device.find("id", 1), "n1"));
	}
}
