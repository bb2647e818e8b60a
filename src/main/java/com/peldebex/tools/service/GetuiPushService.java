package com.peldebex.tools.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务：the service class handed to PushManager.initialize (Login); it must be declared in
 * the manifest. Nothing binds to it.
 */
public class GetuiPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
