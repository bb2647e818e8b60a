/*
 * Exercises the favourite-songs screen that opens from a number-key module on scene 3, with
 * gateway rows added before each test and removed after it. Each test opens the scene page,
 * selects the scene, taps the module's favourite button and opens the intent that tap started.
 * Helpers add a song through the menu dialog or tick a song and press Play. The tests then check
 * the toast that follows and the bytes that DataSend last holds. They cover a successful play,
 * Play before the key list arrives, and the checks on an empty name and on an unlearned digit.
 */
package com.peldebex.main.scene;

import static com.peldebex.main.scene.ScenePages.next;
import static com.peldebex.main.scene.ScenePages.openScenes;
import static com.peldebex.main.scene.ScenePages.pickScene;
import static com.peldebex.main.scene.ScenePages.waitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.smarthome.common.socket.DataSend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteTest {

	/**
	 * Keeps every row added through it, so removeRows can take them all out of the shared tables
	 * after each test.
	 */
	private final ScenePages rows = new ScenePages();
	private SceneOperation scenes;

	@Before
	public void numberKeysOnScene3() {
		// Runs before the rows go in; calling the same method after the start intent is taken is
		// how playBeforeTheKeyListArrivesAsksForASong loses the key-list reply.
		ScenePages.fresh();
		// a number-key module (module 6) on scene 3 whose own key is IR key 1 of device 5,
		// and digit keys on that transmitter: "1", "2" learned, "3" not
		rows.add("commonly", "6|3|6|0|8|2|Number keys");
		rows.add("modstate", "5|6|1|5|1|0|3|0|0");
		rows.add("irkey", "7|4|1|1|1|4|5|0a_31");
		rows.add("irkey", "8|5|1|2|1|5|5|0a_32");
		rows.add("irkey", "9|6|1|3|0|6|5|");
	}

	@After
	public void removeRows() {
		rows.remove();
	}

	/** The number-key panel's favourite button opens MyFavorite with its song list loaded. */
	private MyFavorite openFavourites() {
		scenes = openScenes();
		// Selects scene 3, the scene the module row added in setup belongs to.
		pickScene(scenes, 2);
		ListView modules = (ListView) scenes.findViewById(R.id.Lv_SceneModule_SceneOperation);
		// The module row from setup is the only one on this scene, so row 0 is the number-key
		// panel.
		ScenePages.row(modules, 0).findViewById(R.id.Bt_MyFavorite_ModuleNumberKeyMenu).performClick();
		MyFavorite favourites = SignIn.open(next());
		ListView songs = (ListView) favourites.findViewById(R.id.Lv_MyFavorite);
		// Waits until the song list has an adapter, so later clicks do not act on the screen
		// before its list is loaded.
		ScenePages.waitFor(() -> songs.getAdapter() != null);
		return favourites;
	}

	/**
	 * Enter is pressed with whatever name and number are given, even empty ones, so callers can
	 * trigger the menu's validation toasts.
	 */
	private static void addSong(MyFavorite favourites, String name, String number) {
		favourites.findViewById(R.id.Bt_Add_MyFavorite).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.getWindow().findViewById(R.id.Et_SongName_MyFavoriteMenu)).setText(name);
		((EditText) d.getWindow().findViewById(R.id.Et_SongNumber_MyFavoriteMenu)).setText(number);
		d.getWindow().findViewById(R.id.Bt_Enter_MyFavoriteMenu).performClick();
	}

	/** Ticks one song, presses Play and, back on the scene page, waits for the player's message. */
	private String play(MyFavorite favourites, int position, String expected) {
		ListView songs = (ListView) favourites.findViewById(R.id.Lv_MyFavorite);
		((CheckBox) ScenePages.row(songs, position).findViewById(R.id.Cb_Select_MyFavoriteItem)).setChecked(true);
		// Clears earlier toasts, so the wait below can only match a toast raised by this play.
		ShadowToast.reset();
		favourites.findViewById(R.id.Bt_Play_MyFavorite).performClick();
		// Play closes the favourites screen, so the result toast is looked for on the scene page
		// after it is brought back to the front.
		assertTrue(favourites.isFinishing());
		SignIn.front(new ComponentName(RuntimeEnvironment.getApplication(), SceneOperation.class));
		return waitToast(expected);
	}

	@Test
	public void aSavedSongPlaysItsDigitsThenTheModuleKey() {
		MyFavorite favourites = openFavourites();
		addSong(favourites, "Evening news", "12");
		ListView songs = (ListView) favourites.findViewById(R.id.Lv_MyFavorite);
		// One entry after a single add shows that the list for this module starts empty.
		assertEquals(1, songs.getAdapter().getCount());
		String over = favourites.getString(R.string.overPlaySong_Toast);
		// The over message is both the awaited text and the expected result, so any other message
		// shown after Play fails the test.
		assertEquals(over, play(favourites, 0, over));
		// keys 4 ("1"), 5 ("2") and the module's key 1, each once with no delay
		assertArrayEquals(new byte[] { 0x1a, 5, 3, 4, 0, 1, 0, 0, 5, 0, 1, 0, 0, 1, 0, 1, 0, 0 }, DataSend.getTmpData());
	}

	@Test
	public void playBeforeTheKeyListArrivesAsksForASong() {
		scenes = openScenes();
		pickScene(scenes, 2);
		ListView modules = (ListView) scenes.findViewById(R.id.Lv_SceneModule_SceneOperation);
		ScenePages.row(modules, 0).findViewById(R.id.Bt_MyFavorite_ModuleNumberKeyMenu).performClick();
		// the connection drops, so the key-list reply never comes
		android.content.Intent intent = next();
		// The intent is taken before this call, so the screen still launches but the reply to its
		// key-list request is lost.
		ScenePages.fresh();
		MyFavorite favourites = SignIn.open(intent);
		// With no list loaded and nothing ticked, Play can only report that no song was chosen.
		favourites.findViewById(R.id.Bt_Play_MyFavorite).performClick();
		assertEquals(favourites.getString(R.string.noChoicePlaySong_Toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void songsNeedANameAndANumberAndDigitsTheRemoteHasLearned() {
		MyFavorite favourites = openFavourites();
		// Play on the loaded but empty list gives the same toast as Play before the list arrives.
		favourites.findViewById(R.id.Bt_Play_MyFavorite).performClick();
		assertEquals(favourites.getString(R.string.noChoicePlaySong_Toast), ShadowToast.getTextOfLatestToast());
		addSong(favourites, "", "1");
		assertEquals(favourites.getString(R.string.isEmptyOfSongName_Toast), ShadowToast.getTextOfLatestToast());
		// Dismisses the rejected add's dialog, so the next add fills the dialog that its own tap
		// opens.
		ShadowDialog.getLatestDialog().dismiss();
		addSong(favourites, "Quiz", "13");
		// Digit 3's irkey row in setup has no learned code, so playing "13" ends with a toast that
		// puts that digit in brackets before the message.
		String unlearned = "[3]" + favourites.getString(R.string.noLearnOfButton_Toast);
		assertEquals(unlearned, play(favourites, 0, unlearned));
	}
}
