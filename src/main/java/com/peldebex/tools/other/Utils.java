package com.peldebex.tools.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具：one Toast is reused, so a new message replaces the one on screen and closeToast can
 * cancel it. Calls from other threads are posted to the main thread.
 */
public class Utils {

	private static Toast mToast = null;

	public static void showToast(final Context context, final String text) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (mToast != null) {
					mToast.cancel();
				}
				mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
				mToast.show();
			}
		});
	}

	public static void closeToast() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (mToast != null) {
					mToast.cancel();
					mToast = null;
				}
			}
		});
	}

	private static void runOnMain(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
