/*
 * Exercises the scene page itself: the grid of shown scenes, running a scene, voice commands,
 * camera playback failures, the control layer and a module title that opens its remote. Each test
 * opens the page, acts on its views, then waits for a toast or for a gateway table to change. Rows
 * added through rows are removed after each test. Direct edits to the scene table are undone in a
 * finally block.
 */
package com.peldebex.main.scene;

import static com.peldebex.main.scene.ScenePages.openScenes;
import static com.peldebex.main.scene.ScenePages.pickScene;
import static com.peldebex.main.scene.ScenePages.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.peldebex.main.device.electrical.RemoteKeyOperation;
import com.smarthome.common.declare.MyArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;

import standin.gateway.Tables;

@RunWith(RobolectricTestRunner.class)
public class SceneOperationTest {

	private final ScenePages rows = new ScenePages();

	@Before
	public void fresh() {
		ScenePages.fresh();
	}

	@After
	public void removeRows() {
		rows.remove();
	}

	private static String title(SceneOperation scenes) {
		return ((TextView) scenes.findViewById(R.id.Tv_Title_SceneOperation)).getText().toString();
	}

	/** Says a phrase into the voice dialog stand-in. */
	private static void say(SceneOperation scenes, String phrase) {
		scenes.findViewById(R.id.Layout_Voice_SceneOperation).performClick();
		// The dialog's content view holds one container whose first child is the text field and
		// whose second is the confirm button; the indices rely on that layout.
		ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) box.getChildAt(0)).setText(phrase);
		// Reset before confirming, so a toast read afterwards can only come from this phrase.
		ShadowToast.reset();
		((Button) box.getChildAt(1)).performClick();
	}

	@Test
	public void runningASceneShowsItsPanelAndTheExecutedMessage() {
		SceneOperation scenes = openScenes();
		Tables.Table scene = SignIn.gateway().tables().get("scene");
		GridView grid = (GridView) scenes.findViewById(R.id.Gv_Scene_SceneOperation);
		// Only scenes with a mode other than 0 get a tile; five scene rows with one at mode 0
		// would give four tiles.
		assertEquals(scene.rows.size() - scene.where("mode", 0).size(), grid.getAdapter().getCount());
		assertEquals("Home", title(scenes));
		// scene 1's normal layer: the TV socket and the IR transmitter (layer 0)
		assertEquals(2, ((ListView) scenes.findViewById(R.id.Lv_SceneModule_SceneOperation)).getAdapter().getCount());
		pickScene(scenes, 1);
		assertEquals("Away", title(scenes));
		ShadowToast.reset();
		scenes.findViewById(R.id.Layout_Execution_SceneOperation).performClick();
		// The expected text is the string resource, a colon, then the scene name.
		String msg = scenes.getString(R.string.sendExecutionCommand_SceneOperation) + ":Away";
		assertEquals(msg, waitToast(msg));
	}

	@Test
	public void scenesAllLeftOutOfTheGridOpenAnEmptyPage() {
		// every scene has mode 0, so none is shown
		Tables.Table scene = SignIn.gateway().tables().get("scene");
		// The changed rows are kept, so the finally block restores exactly those rows to mode 1
		// even if an assertion fails.
		java.util.List<String[]> shown = scene.where("mode", 1);
		for (String[] r : shown) {
			scene.set(r, "mode", 0);
		}
		try {
			SignIn.home().findViewById(R.id.Layout_Scene_Home).performClick();
			SceneOperation scenes = SignIn.open(ScenePages.next());
			assertEquals(0, ((GridView) scenes.findViewById(R.id.Gv_Scene_SceneOperation)).getAdapter().getCount());
			// With no scenes in the grid, the scene menu layout is hidden.
			assertEquals(View.GONE, scenes.findViewById(R.id.Layout_Memu).getVisibility());
		} finally {
			for (String[] r : shown) {
				scene.set(r, "mode", 1);
			}
		}
	}

	@Test
	public void aSpokenSceneNameRunsThatScene() {
		SceneOperation scenes = openScenes();
		// The phrase has extra words and punctuation around the scene name, and the name alone is
		// matched.
		say(scenes, "please run Sleep!");
		String msg = scenes.getString(R.string.sendExecutionCommand_SceneOperation) + ":Sleep";
		assertEquals(msg, waitToast(msg));
		assertEquals("Sleep", title(scenes));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void voiceFindsATraditionalNameFromSimplifiedSpeechAndReportsAnUnknownOne() {
		// the client reads names in the platform charset: UTF-8 on Android, and in this build (pom.xml)
		Tables.Table scene = SignIn.gateway().tables().get("scene");
		// nextId supplies an unused sceneId, so the new row does not clash with an existing scene.
		rows.add("scene", scene.nextId("sceneId") + "|客廳|9|4|1|0");
		SceneOperation scenes = openScenes();
		say(scenes, "打开客厅");
		String msg = scenes.getString(R.string.sendExecutionCommand_SceneOperation) + ":客廳";
		assertEquals(msg, waitToast(msg));
		// The title and the toast carry the stored name, not the spoken characters.
		assertEquals("客廳", title(scenes));
		say(scenes, "车库");
		// A name that matches no scene gives the not-found toast with the spoken text appended
		// after a colon.
		assertEquals(scenes.getString(R.string.nofindContent_Toast) + ":车库", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void watchingTheScenesCameraReportsThatNoCameraAnswers() {
		SceneOperation scenes = openScenes();
		// scene 1 shows camera 1, an Easyn (TUTK) camera; no device answers on this host
		scenes.findViewById(R.id.Layout_Play_SceneOperation).performClick();
		// The monitor is shown before the connection fails, so its visibility is checked before
		// waiting for the toast.
		assertEquals(View.VISIBLE, scenes.findViewById(R.id.Monitor_SceneOperation).getVisibility());
		String failed = scenes.getString(R.string.connectionStateConnectFailed_Camera_Toast);
		assertEquals(failed, waitToast(failed));
	}

	@Test
	public void aSceneWithoutCameraAsksForOneAndEzvizWithoutItsCloudFails() {
		SceneOperation scenes = openScenes();
		pickScene(scenes, 2);
		scenes.findViewById(R.id.Layout_Play_SceneOperation).performClick();
		// Scene 3 has no camera row yet, so Play asks for one to be set.
		assertEquals(scenes.getString(R.string.setCamera_Scene_Toast), ShadowToast.getTextOfLatestToast());
		// camera 2 is an Ezviz one: its token comes from the cloud, which is not reachable here
		rows.add("scenecam", "3|2");
		// The scene is picked again after the scenecam row is added, and Play then finds camera 2.
		pickScene(scenes, 2);
		scenes.findViewById(R.id.Layout_Play_SceneOperation).performClick();
		String failed = scenes.getString(R.string.connectionStateConnectFailed_Camera_Toast);
		// the token task queues behind the wait spinner's task (AsyncTasks run one at a time)
		ScenePages.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theControlLayerSwitchesItsDevice() {
		SceneOperation scenes = openScenes();
		Tables.Table device = SignIn.gateway().tables().get("device");
		// n1 is read before the tap so the wait can detect the change and the assert can check
		// that it flipped.
		long before = device.get(device.find("id", 1), "n1");
		scenes.findViewById(R.id.Layout_MoreKey_SceneOperation).performClick();
		ListView modules = (ListView) scenes.findViewById(R.id.Lv_SceneModule_SceneOperation);
		// scene 1's control layer (layer 1): the wall switch
		assertEquals(1, modules.getAdapter().getCount());
		// The back button is visible while the control layer is shown.
		assertEquals(View.VISIBLE, scenes.findViewById(R.id.Bt_Back_SceneOperation).getVisibility());
		ScenePages.row(modules, 0).findViewById(R.id.Tv_OnOff_ModuleDeviceMenu).performClick();
		ScenePages.waitFor(() -> device.get(device.find("id", 1), "n1") != before);
		assertEquals(1 - before, device.get(device.find("id", 1), "n1"));
		scenes.findViewById(R.id.Bt_Back_SceneOperation).performClick();
		// Back returns to the normal layer and its two modules.
		assertEquals(2, modules.getAdapter().getCount());
	}

	@Test
	public void aModulesTitleOpensTheRemoteOfItsKeys() {
		rows.add("commonly", "6|3|6|0|8|2|Number keys");
		rows.add("modstate", "5|6|1|5|1|0|3|0|0");
		SceneOperation scenes = openScenes();
		pickScene(scenes, 2);
		ListView modules = (ListView) scenes.findViewById(R.id.Lv_SceneModule_SceneOperation);
		assertEquals(1, modules.getAdapter().getCount());
		ScenePages.row(modules, 0).findViewById(R.id.Tv_Title_ModuleNumberKeyMenu).performClick();
		ScenePages.waitFor(() -> MyArrayList.sceneCommonlyModuleKeyNameList != null
				&& !MyArrayList.sceneCommonlyModuleKeyNameList.isEmpty());
		// next() is read only once the key names have arrived and the main looper has then run for
		// 300 ms more.
		SignIn.idle(300);
		android.content.Intent remote = ScenePages.next();
		assertEquals(RemoteKeyOperation.class.getName(), remote.getComponent().getClassName());
		assertEquals("TV", remote.getStringExtra("nameRemote"));
		// irtransId 5 matches device 5 in the modstate row added above.
		assertEquals(5, remote.getIntExtra("irtransId", 0));
	}
}
