package com.peldebex.main;

import android.app.Activity;
import android.content.Intent;

import com.smarthome.common.dataClass.DB_AreaList;
import com.smarthome.common.dataClass.DB_DeviceGroupList;
import com.smarthome.common.dataClass.DB_DeviceList;
import com.smarthome.common.dataClass.DB_SceneList;
import com.smarthome.common.declare.MyArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not part of the test run): starts the gateway stand-in, opens Login
 * under Robolectric, fills in -Duid, -Duser, -Dpwd and -Dserver, presses Login's button, and
 * prints the screen that opens and the lists it loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		SignIn.gateway();
		Login login = SignIn.login();
		Intent next = SignIn.login(login, System.getProperty("uid", SignIn.UID), System.getProperty("user", "admin"),
				System.getProperty("pwd", "123456"), System.getProperty("server", SignIn.SERVER));
		if (next == null) {
			System.out.println("Login stays open: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		SignIn.startServices();
		Activity screen = SignIn.open(next);
		System.out.println("Opened: " + screen.getClass().getName());
		StringBuilder out = new StringBuilder("Devices:");
		for (DB_DeviceList device : MyArrayList.deviceList) {
			out.append(" [").append(device.getDeviceId()).append("] ").append(device.getDeviceName()).append(';');
		}
		out.append("\nAreas:");
		for (DB_AreaList area : MyArrayList.areaList) {
			out.append(' ').append(area.getAreaName()).append(';');
		}
		out.append("\nScenes:");
		for (DB_SceneList scene : MyArrayList.sceneList) {
			out.append(' ').append(scene.getSceneName()).append(';');
		}
		out.append("\nGroups:");
		for (DB_DeviceGroupList group : MyArrayList.deviceGroupList) {
			out.append(' ').append(group.getDeviceGroupName()).append(';');
		}
		System.out.println(out);
	}
}
