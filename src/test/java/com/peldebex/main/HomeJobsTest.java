/*
 * Robolectric tests that log in through SignIn and then drive Home, HomeMore and SystemSet. They
 * check what the user sees (toasts, dialogs, switch states, the next started screen) as well as
 * the rows in the gateway tables reached through SignIn.gateway().tables(). A test that changes a
 * row restores it in a finally block, so later tests read the original data. The helpers tap,
 * touch and openFrom wrap clicking and following the next intent. Ui.until is used where the
 * result arrives from the gateway after some delay.
 */
package com.peldebex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SydeDex.R;
import com.igexin.sdk.PushManager;
import com.peldebex.main.area.AreaOperation;
import com.peldebex.main.area.AreaSet;
import com.peldebex.main.device.DeviceOperation;
import com.peldebex.main.device.DeviceSet;
import com.peldebex.main.device.health.HealthPersonSet;
import com.peldebex.main.monitor.MonitorPage;
import com.peldebex.main.more.backstage.BackstageList;
import com.peldebex.main.more.configure.Configure;
import com.peldebex.main.more.devicegroup.DeviceGroupSet;
import com.peldebex.main.more.message.MessageList;
import com.peldebex.main.more.scenetiming.TimingSceneList;
import com.peldebex.main.scene.SceneOperation;
import com.peldebex.main.scene.SceneSet;
import com.peldebex.main.system.SystemGatewaySet;
import com.peldebex.main.system.SystemSet;
import com.peldebex.tools.sqlLite.LoginDropdownSqlLite;
import com.peldebex.tools.view.SwitchButton;
import com.smarthome.common.declare.MyArrayList;
import com.smarthome.common.socket.AbnormalBuffList;
import com.smarthome.common.socket.DataReceive;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.SmartHomeSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import standin.gateway.Tables;

/** Home and HomeMore, gateway clock and parameters, alarms and messages, own password, switch user / exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/** Ends the session as the app's process end would, so the next test's login does not share a socket with this test's receive thread. */
	@After
	public void endSession() {
		// This runs after every test, passing or failing, because JUnit always calls @After
		// methods.
		SmartHomeSDK.disConnect();
	}

	/**
	 * Clicks or long-clicks the view, then returns the class named by the next started intent, or
	 * null when the action started no screen. A class name that cannot be loaded becomes an
	 * IllegalStateException, so the test fails at that point.
	 */
	private static Class<?> tap(Activity screen, int id, boolean longPress) {
		View v = screen.findViewById(id);
		if (longPress) {
			v.performLongClick();
		} else {
			v.performClick();
		}
		Intent next = Ui.next();
		if (next == null) {
			return null;
		}
		try {
			return Class.forName(next.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void touch(View v) {
		// Sends a DOWN and then an UP at the same time and point (1,1); the SwitchButtons in these
		// tests are toggled this way rather than through performClick.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Returns whatever activity SignIn.open starts from the next intent, typed as the caller
	 * expects; if the type is wrong, the assignment throws ClassCastException.
	 */
	private static <T extends Activity> T openFrom(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return SignIn.open(Ui.next());
	}

	@Test
	public void homeAndHomeMoreEntriesOpenTheirScreensAndBackTwiceLeaves() {
		Activity home = SignIn.home();
		// Short taps open the operation screens.
		assertEquals(SceneOperation.class, tap(home, R.id.Layout_Scene_Home, false));
		assertEquals(AreaOperation.class, tap(home, R.id.Layout_Area_Home, false));
		assertEquals(DeviceOperation.class, tap(home, R.id.Layout_Device_Home, false));
		assertEquals(MonitorPage.class, tap(home, R.id.Layout_Monitor_Home, false));
		assertEquals(SystemSet.class, tap(home, R.id.Layout_System_Home, false));
		// Long presses open the matching setting screens.
		assertEquals(SceneSet.class, tap(home, R.id.Layout_Scene_Home, true));
		assertEquals(AreaSet.class, tap(home, R.id.Layout_Area_Home, true));
		assertEquals(DeviceSet.class, tap(home, R.id.Layout_Device_Home, true));
		// A long press on Monitor starts no screen, so tap returns null.
		assertNull(tap(home, R.id.Layout_Monitor_Home, true));

		Activity more = openFrom(home, R.id.Layout_More_Home);
		assertEquals(BackstageList.class, tap(more, R.id.Layout_Backstage_HomeMore, false));
		assertEquals(MessageList.class, tap(more, R.id.Layout_Message_HomeMore, false));
		assertEquals(Configure.class, tap(more, R.id.Layout_Configure_HomeMore, false));
		assertEquals(DeviceGroupSet.class, tap(more, R.id.Layout_DeviceGroup_HomeMore, false));
		// the stand-in gateway is version 12: timing (v11) and health (v8) open
		assertEquals(TimingSceneList.class, tap(more, R.id.Layout_Scenetiming_HomeMore, false));
		assertEquals(HealthPersonSet.class, tap(more, R.id.Layout_Health_HomeMore, false));

		// The first back press only shows a toast and keeps Home open.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Ui.text(R.string.backKeyAgain_Home_Toast), ShadowToast.getTextOfLatestToast());
		assertTrue(!home.isFinishing());
		// A second back press finishes Home.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeShowsTheTemperatureOfTheSensorChosenInSystemSet() {
		Activity home = SignIn.home();
		Activity system = openFrom(home, R.id.Layout_System_Home);
		system.findViewById(R.id.Layout_SystemParameter_SystemSet).performClick();
		system.findViewById(R.id.Et_Temperature_SystemSet).performClick();
		ListView sensors = Ui.inDialog(R.id.lv_dailog_menulistchoice);
		// Exactly one sensor is offered to choose from.
		assertEquals(1, sensors.getAdapter().getCount());
		sensors.performItemClick(sensors.getAdapter().getView(0, null, sensors), 0, 0);
		assertEquals("Thermometer", ((EditText) system.findViewById(R.id.Et_Temperature_SystemSet)).getText().toString());

		Activity again = SignIn.open(new Intent(RuntimeEnvironment.getApplication(), Home.class));
		Tables.Table dev = SignIn.gateway().tables().get("device");
		String[] thermo = dev.find("id", 7);
		// The temperature is stored in tenths of a degree, with n1 as the low byte and n2 as the
		// high byte, made signed by the byte cast. For example, n1=230 and n2=0 give 230, shown as
		// "23.0". n1=156 and n2=255 give 156-256=-100, shown as "-10.0".
		float tenths = dev.get(thermo, "n1") + (((byte) dev.get(thermo, "n2")) << 8);
		assertEquals(String.format("%.1f", tenths / 10) + Ui.text(R.string.centigradeCodeUnit),
				((TextView) again.findViewById(R.id.Tv_Temperature_Home)).getText().toString());
	}

	@Test
	public void gatewayParametersAreReadAndWrittenInSystemGatewaySet() {
		Tables.Table where = SignIn.gateway().tables().get("where");
		// The row with sysno 2 holds the delay; its old value is put back in finally.
		String[] delay = where.find("sysno", 2);
		String old = where.str(delay, "value");
		try {
			Activity system = openFrom(SignIn.home(), R.id.Layout_System_Home);
			Activity gw = openFrom(system, R.id.Layout_Gw_SystemSet);
			assertEquals(SystemGatewaySet.class, gw.getClass());
			EditText etDelay = gw.findViewById(R.id.Et_Delay_SystemGateSet);
			// The field is filled once the gateway's reply arrives, so the test waits for it.
			assertTrue(Ui.until(() -> old.equals(etDelay.getText().toString())));
			assertEquals(SignIn.UID, ((EditText) gw.findViewById(R.id.Et_Uid_SystemGateSet)).getText().toString());

			EditText days = gw.findViewById(R.id.Et_AlarmSaveDays_SystemGateSet);
			// A value of 91 is above the maximum of 90 and is refused with a toast that names the
			// field and the limit.
			days.setText("91");
			gw.findViewById(R.id.Bt_Submit_SystemGateSet).performClick();
			assertEquals(Ui.text(R.string.alarmSaveDays_GatewaySet_SystemSet) + "," + Ui.text(R.string.valueIsMaxNumber_Toast) + "(90)",
					ShadowToast.getTextOfLatestToast());

			days.setText("90");
			etDelay.setText("45");
			gw.findViewById(R.id.Bt_Submit_SystemGateSet).performClick();
			assertTrue(Ui.until(() -> Ui.text(R.string.sccessInfomation_GatewaySet_SystemSet).equals(ShadowToast.getTextOfLatestToast())));
			// After a successful submit, the gateway rows with sysno 2 and sysno 4 hold the new
			// delay and days.
			assertEquals(45, where.get(delay, "value"));
			assertEquals(90, where.get(where.find("sysno", 4), "value"));

			gw.findViewById(R.id.Bt_SetTime_SystemGateSet).performClick();
			assertTrue(Ui.until(() -> Ui.inDialog(R.id.Tv_GateWay_SetGateWayTime) != null));
			String shown = ((TextView) Ui.inDialog(R.id.Tv_GateWay_SetGateWayTime)).getText().toString();
			// Only the year is compared, so a change of minute while the test runs does not make
			// it fail.
			assertTrue(shown, shown.startsWith(String.valueOf(LocalDateTime.now().getYear())));
		} finally {
			where.set(delay, "value", old);
		}
	}

	@Test
	public void systemGatewaySetSendsNeitherAnEmptyPortNorAnUnconfirmedStaticAddress() {
		Activity gw = openFrom(openFrom(SignIn.home(), R.id.Layout_System_Home), R.id.Layout_Gw_SystemSet);
		EditText port = gw.findViewById(R.id.Et_Port_SystemGateSet);
		assertTrue(Ui.until(() -> port.getText().length() > 0));
		port.setText("");
		gw.findViewById(R.id.Bt_Submit_SystemGateSet).performClick();
		// An empty port is not submitted; instead, focus moves to the port field.
		assertTrue(port.hasFocus());

		// turned to static, the address is asked about; leaving the question by the back key keeps automatic
		SwitchButton ipType = gw.findViewById(R.id.Switch_IpType_SystemGateSet);
		touch(ipType);
		// Touching the switch turns it to static (state true) and opens a question dialog.
		assertTrue(ipType.getState());
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue(Ui.until(() -> !ipType.getState()));
	}

	@Test
	public void homeOffersToSetAGatewayClockThatIsOff() {
		SignIn.home();
		// The gateway clock is set two hours ahead so that Home finds a difference to offer to
		// correct.
		LocalDateTime off = LocalDateTime.now().plusHours(2);
		// The year goes in as two bytes, low byte first, followed by month, day, hour and minute.
		DataSend.hostManagement(false, (byte) 0, (byte) 0, new byte[] { 0x04, (byte) off.getYear(), (byte) (off.getYear() >> 8),
				(byte) off.getMonthValue(), (byte) off.getDayOfMonth(), (byte) off.getHour(), (byte) off.getMinute(), 0 });
		SignIn.idle(300);
		SignIn.open(new Intent(RuntimeEnvironment.getApplication(), Home.class));
		// A new Home reads the gateway clock and offers the set-time dialog.
		assertTrue(Ui.until(() -> Ui.inDialog(R.id.Bt_SetTime_GatewayTimeMenu) != null));
		Ui.inDialog(R.id.Bt_SetTime_GatewayTimeMenu).performClick();
		Dialog asked = ShadowDialog.getLatestDialog();
		SignIn.idle(500);
		// with the clock set, a new Home finds nothing to correct
		SignIn.open(new Intent(RuntimeEnvironment.getApplication(), Home.class));
		SignIn.idle(1500);
		// If no newer dialog was shown, the latest one is still the dialog from the earlier Home.
		assertSame(asked, ShadowDialog.getLatestDialog());
	}

	@Test
	public void anAlarmBlinksOnTheOpenScreenAndTheHistoryListsIt() {
		Tables.Table dev = SignIn.gateway().tables().get("device");
		String[] motion = dev.find("id", 9);
		try {
			List<ShadowMediaPlayer> players = new ArrayList<>();
			// Records every MediaPlayer created, so the test can check that a sound started.
			ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
			// with the sound setting a new login gets (on), and the host's notification sound
			Activity home = SignIn.home();
			View alarm = home.findViewById(R.id.Bt_Alarm_Home);
			// There is no animation before the alarm arrives.
			assertTrue(shadowOf(alarm).getAnimations().isEmpty());
			SignIn.gateway().pushAlarm(9);
			// the button flashes: the animation set on it is recorded even after it has run
			assertTrue(Ui.until(() -> !shadowOf(alarm).getAnimations().isEmpty()));
			// and the notification sound is played
			assertTrue(players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED
					|| p.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED));

			alarm.performClick();
			MessageList messages = SignIn.open(Ui.next());
			ListView list = messages.findViewById(R.id.Lv_MessageList);
			assertTrue(Ui.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
			View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
			// The alarm for device 9 appears as the last entry of the history.
			assertEquals("Motion sensor alarm", ((TextView) last.findViewById(R.id.Tv_Message_MessageListItem)).getText().toString());
		} finally {
			// Sets n1, n2 and state of device 9 back to 0 so that later tests start from zeros.
			dev.set(motion, "n1", 0);
			dev.set(motion, "n2", 0);
			dev.set(motion, "state", 0);
		}
	}

	@Test
	public void messageSettingsKeepSoundLocallyAndRegisterPushOnTheGateway() {
		String clientId = PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
		Tables.Table push = SignIn.gateway().tables().get("pushclient");
		Tables.Table dev = SignIn.gateway().tables().get("device");
		String[] motion = dev.find("id", 9);
		try {
			Activity system = openFrom(SignIn.home(), R.id.Layout_System_Home);
			system.findViewById(R.id.Layout_Message_SystemSet).performClick();
			// a new login has sound on: the switch shows on (state false)
			SwitchButton sound = system.findViewById(R.id.Switch_Sound_Sub_Message_SystemSet);
			// The switch's state is inverted: false means the sound is on.
			assertFalse(sound.getState());
			touch(sound);
			// turned off, it shows off, stores "0", and an alarm flashes the button but plays no sound
			assertTrue(sound.getState());
			// The setting is kept in the local database, not on the gateway.
			assertEquals("0", ringtone());
			List<ShadowMediaPlayer> players = new ArrayList<>();
			ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
			View alarm = system.findViewById(R.id.Bt_Alarm_SystemSet);
			SignIn.gateway().pushAlarm(9);
			assertTrue(Ui.until(() -> !shadowOf(alarm).getAnimations().isEmpty()));
			// With the sound off, the alarm still makes the button flash, but no player is
			// created.
			assertTrue(players.isEmpty());
			touch(sound);
			assertFalse(sound.getState());
			assertEquals("1", ringtone());

			// Before the switch is touched, the gateway has no pushclient row for this client id.
			assertNull(push.find("token", clientId));
			touch(system.findViewById(R.id.Switch_PushMessage_Sub_Message_SystemSet));
			// Registration is done once the gateway's push user list, read back into MyArrayList,
			// contains this token.
			assertTrue(Ui.until(() -> MyArrayList.messagePushUserList != null
					&& MyArrayList.messagePushUserList.stream().anyMatch(u -> clientId.equals(u.getTokenId()))));
			assertNotNull(push.find("token", clientId));
		} finally {
			// Removing the row keeps later tests starting without this client registered.
			push.delete("token", clientId);
			dev.set(motion, "n1", 0);
			dev.set(motion, "n2", 0);
			dev.set(motion, "state", 0);
		}
	}

	@Test
	public void withoutASavedMessageSettingAnAlarmRingsAndSystemSetShowsSoundOn() {
		Tables.Table dev = SignIn.gateway().tables().get("device");
		String[] motion = dev.find("id", 9);
		try {
			List<ShadowMediaPlayer> players = new ArrayList<>();
			ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
			Activity home = SignIn.home();
			// no row for this gateway and user, as after deleting the saved login from Login's list
			LoginDropdownSqlLite.DeleteData(SignIn.UID, "admin");
			View alarm = home.findViewById(R.id.Bt_Alarm_Home);
			SignIn.gateway().pushAlarm(9);
			assertTrue(Ui.until(() -> !shadowOf(alarm).getAnimations().isEmpty()));
			assertFalse(players.isEmpty());

			Activity system = openFrom(home, R.id.Layout_System_Home);
			system.findViewById(R.id.Layout_Message_SystemSet).performClick();
			// Both switches show on (state false) when no setting is saved.
			assertFalse(((SwitchButton) system.findViewById(R.id.Switch_Sound_Sub_Message_SystemSet)).getState());
			assertFalse(((SwitchButton) system.findViewById(R.id.Switch_vibration_Sub_Message_SystemSet)).getState());
		} finally {
			dev.set(motion, "n1", 0);
			dev.set(motion, "n2", 0);
			dev.set(motion, "state", 0);
		}
	}

	private static String ringtone() {
		LoginDropdownSqlLite.GetMsgInformationData(SignIn.UID, "admin");
		// Reads the first row of the static cursor; if there is no row, getString throws, and a
		// missing column makes getColumnIndexOrThrow throw.
		LoginDropdownSqlLite.cursor.moveToPosition(0);
		return LoginDropdownSqlLite.cursor.getString(LoginDropdownSqlLite.cursor.getColumnIndexOrThrow("ringtone"));
	}

	@Test
	public void aOneSectionUserLandsOnItAndChangesOwnPasswordFromTheTitleMenu() {
		Tables.Table users = SignIn.gateway().tables().get("user");
		String[] sys = users.find("user", "sys");
		try {
			// The sys user, whose password is 2222, lands straight on SystemSet with isCall set to
			// true.
			Intent next = SignIn.login(SignIn.login(), SignIn.UID, "sys", "2222", SignIn.SERVER);
			assertEquals(SystemSet.class.getName(), next.getComponent().getClassName());
			assertTrue(next.getBooleanExtra("isCall", false));
			// The services are started by hand here because this login does not go through
			// SignIn.home.
			SignIn.startServices();
			Activity system = SignIn.open(next);

			system.findViewById(R.id.Bt_Alarm_SystemSet).performClick();
			// The title-bar popup's second item opens the change-password dialog.
			Ui.inWindows(R.id.tv_itemtwo_menupopuptitlebar).performClick();
			((EditText) Ui.inDialog(R.id.Et_NewPwd_DeviceChangePassword)).setText("4321");
			((EditText) Ui.inDialog(R.id.Et_ConfirmPwd_DeviceChangePassword)).setText("4322");
			Ui.inDialog(R.id.Bt_Enter_DeviceChangePassword).performClick();
			// A confirmation that does not match is refused with a toast.
			assertEquals(Ui.text(R.string.errorPassWord_Toast), ShadowToast.getTextOfLatestToast());

			((EditText) Ui.inDialog(R.id.Et_ConfirmPwd_DeviceChangePassword)).setText("4321");
			Ui.inDialog(R.id.Bt_Enter_DeviceChangePassword).performClick();
			assertTrue(Ui.until(() -> Ui.text(R.string.seviceRecevie_editPwdSuccess).equals(ShadowToast.getTextOfLatestToast())));
			// The new password is stored both in the gateway's user row and in the saved login
			// preferences.
			assertEquals("4321", users.str(sys, "pwd"));
			assertEquals("4321", system.getSharedPreferences("loginPref", Context.MODE_PRIVATE).getString("loginPref_Pwd", ""));
		} finally {
			// The old password is put back so that later tests can log in as sys again.
			users.set(sys, "pwd", "2222");
		}
	}

	@Test
	public void switchingUserReturnsToLoginWithTheListsClearedAndExitLeaves() {
		try {
			Activity system = openFrom(SignIn.home(), R.id.Layout_System_Home);
			system.findViewById(R.id.Layout_Logout_SystemSet).performClick();
			// Switching user returns to Login, clears the device list and drops the socket.
			assertEquals(Login.class, tap(system, R.id.Bt_SwitchUser_SystemSet, false));
			assertNull(MyArrayList.deviceList);
			assertNull(SmartHomeSDK.mySocket);
			assertTrue(system.isFinishing());

			system = openFrom(SignIn.home(), R.id.Layout_System_Home);
			system.findViewById(R.id.Layout_Logout_SystemSet).performClick();
			// Exit starts no new screen but still drops the socket and finishes the screen.
			assertNull(tap(system, R.id.Bt_ExitProgram_SystemSet, false));
			assertNull(SmartHomeSDK.mySocket);
			assertTrue(system.isFinishing());
		} finally {
			// the app's process would end here; its next start makes the receive buffer anew
			DataReceive.buffListClass = new AbnormalBuffList(20000);
		}
	}
}
