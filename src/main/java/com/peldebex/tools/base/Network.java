/*
 * Reports whether the device has a default network that is currently connected.
 */
package com.peldebex.tools.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class Network {

	// 是否有可用的网络连接
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so that case gives
		// false.
		return info != null && info.isConnected();
	}
}
