package com.peldebex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import com.SydeDex.R;
import com.peldebex.tools.service.SendWaiting;
import com.peldebex.tools.service.ServiceHandle;
import com.peldebex.tools.service.ServiceReceive;
import com.smarthome.common.socket.DataReceive;
import com.smarthome.common.socket.SmartHomeSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.gateway.GatewayStandIn;

/**
 * Signs in through Login against the gateway stand-in the way a user does, and starts what Login
 * asks the system to start. Used by the tests and by the Start launcher.
 */
public final class SignIn {

	public static final String UID = "SH0000000000TEST";
	public static final String SERVER = "127.0.0.1";
	private static GatewayStandIn gateway;
	private static ExecutorService tasks;

	private SignIn() {
	}

	/** The stand-in on the client's fixed ports (TCP 2205, discovery 8805), started once. */
	public static GatewayStandIn gateway() {
		System.setProperty("smarthome.discovery.address", SERVER);
		if (gateway == null) {
			try {
				gateway = GatewayStandIn.start(2205, 8805, new File("stubs/standin/gateway/gateway-data.txt"));
			} catch (BindException e) {
				// already started by another test sandbox of this JVM
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return gateway;
	}

	/** Opens the launcher screen. */
	public static Login login() {
		notificationSound();
		front(new ComponentName(RuntimeEnvironment.getApplication(), Login.class));
		return Robolectric.buildActivity(Login.class).setup().windowFocusChanged(true).get();
	}

	/**
	 * Gives the host the default notification sound a phone has (Robolectric's host has none, so
	 * RingtoneManager.getRingtone finds nothing to play): a sound set as the notification sound,
	 * which the media player stand-in can open, and ring and notification volumes turned up.
	 */
	public static void notificationSound() {
		Context app = RuntimeEnvironment.getApplication();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		for (int stream : new int[] {AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION}) {
			audio.setStreamVolume(stream, audio.getStreamMaxVolume(stream), 0);
		}
		RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION,
				Uri.parse("content://media/internal/audio/media/1"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Fills Login's boxes, presses its button, and returns the screen it opens (null if it stays). */
	public static Intent login(Login login, String uid, String user, String pwd, String server) {
		gateway();
		// a new sign-in starts as a freshly started app: no link, no waits, and no service threads of
		// an earlier test left to read this login's reply
		for (int round = 0; round < 2; round++) {
			SendWaiting.waitOver();
			SendWaiting.HeartbeatOver();
			idle(150);
			freshTasks();
		}
		ServiceReceive.isReviceThreadRunning(false);
		ServiceHandle.isHandleThreadRunning(false);
		SmartHomeSDK.disConnect();
		idle(300);
		awaitReconnect();
		DataReceive.dataReceiveList.clear();
		((EditText) login.findViewById(R.id.uidEt)).setText(uid);
		((EditText) login.findViewById(R.id.userEt)).setText(user);
		((EditText) login.findViewById(R.id.pwdEt)).setText(pwd);
		((EditText) login.findViewById(R.id.serverEt)).setText(server);
		((CheckBox) login.findViewById(R.id.reLanCb)).setChecked(false);
		ShadowToast.reset();
		login.findViewById(R.id.Tv_login_login).performClick();
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			idle(50);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			if (next != null && login.isFinishing()) {
				return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				return null;
			}
		}
		throw new AssertionError("Login neither opened a screen nor showed a message");
	}

	/** Signs in as the stand-in's admin, starts the services and opens the screen Login chose. */
	public static Activity home() {
		Login login = login();
		Intent next = login(login, UID, "admin", "123456", SERVER);
		if (next == null) {
			throw new AssertionError("login failed: " + ShadowToast.getTextOfLatestToast());
		}
		startServices();
		return open(next);
	}

	/** Opens the screen an Intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			front(intent.getComponent());
			T activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
			idle(200);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Makes the given screen the top of the app's task, as the system reports it to getRunningTasks. */
	public static void front(ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Creates and starts each service the app asked for, as the system would. */
	@SuppressWarnings("unchecked")
	public static void startServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Runs the app's AsyncTasks from here on on an executor of their own, one at a time as
	 * AsyncTask.execute does, and drops the tasks an earlier test queued: each wait a command
	 * started runs its 7 s in turn, and one that ends in a later test starts a heartbeat or a
	 * reconnect there.
	 */
	private static void freshTasks() {
		if (tasks != null) {
			tasks.shutdownNow();
		}
		tasks = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	/**
	 * Waits (15 s at most) for a reconnect that an earlier test's wait started: until it gives up it
	 * reads whatever link is open, this login's replies too.
	 */
	private static void awaitReconnect() {
		try {
			Field task = SendWaiting.class.getDeclaredField("mReconnectTask");
			Field future = AsyncTask.class.getDeclaredField("mFuture");
			task.setAccessible(true);
			future.setAccessible(true);
			Object reconnect = task.get(null);
			long end = System.currentTimeMillis() + 15000;
			while (reconnect != null && !((Future<?>) future.get(reconnect)).isDone()
					&& System.currentTimeMillis() < end) {
				idle(50);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper for a while, so that replies handled on other threads reach the screens. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
	}
}
