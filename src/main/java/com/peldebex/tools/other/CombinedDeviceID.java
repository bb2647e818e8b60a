package com.peldebex.tools.other;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * 设备唯一标识：ANDROID_ID combined with the build's device fields, as an MD5 hex string (32
 * characters, so it fits the one-byte length prefix of the push registration frame).
 */
public class CombinedDeviceID {

	private Context mContext;

	public CombinedDeviceID(Context context) {
		mContext = context;
	}

	public String getAndroidOnlyID() {
		String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		String combined = androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER
				+ Build.MODEL + Build.PRODUCT;
		StringBuilder id = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(combined.getBytes())) {
				id.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id.toString();
	}
}
