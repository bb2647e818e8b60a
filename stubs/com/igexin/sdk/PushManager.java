// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): initialize starts the app's push
// service, and the client id is made once from the device and app and kept in SharedPreferences.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class PushManager {

	private static final String PREFS = "igexin_sdk";
	private static final String KEY_CLIENT_ID = "clientid";

	private static PushManager sInstance;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (sInstance == null) {
			sInstance = new PushManager();
		}
		return sInstance;
	}

	// Registers this device (client id) and starts the app's push service.
	public void initialize(Context context, Class<?> userService) {
		getClientid(context);
		context.startService(new Intent(context, userService));
	}

	// The id is 32 hex digits, derived from ANDROID_ID and the package name on first use.
	public String getClientid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_CLIENT_ID, null);
		if (id == null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			UUID uuid = androidId == null ? UUID.randomUUID()
					: UUID.nameUUIDFromBytes((androidId + context.getPackageName()).getBytes());
			id = uuid.toString().replace("-", "");
			sp.edit().putString(KEY_CLIENT_ID, id).commit();
		}
		return id;
	}
}
