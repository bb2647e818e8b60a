/*
 * Flashes an alarm button and, depending on stored message settings, plays the default
 * notification sound and vibrates. All state is static, so initView must be called first with the
 * context and view, and startAlarm does nothing while the view is null. setViewStatus stops the
 * blinking when given false, and getViewStatus picks the pressed or normal background from the
 * last status stored.
 */
package com.peldebex.tools.view;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.SydeDex.R;
import com.smarthome.common.socket.SmartHomeSDK;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.sqlLite.LoginDropdownSqlLite;

public class AlarmNotification {
	private static Context mContext = null;
	private static View mView = null;
	/**
	 * Last value passed to setViewStatus; getViewStatus reads it to choose the background.
	 */
	private static boolean mStatus = false;
	
	public static void initView(Context context, View view) {
		mContext = context;
		mView = view;
	}
	
	public static void startAlarm() {
		if (mView != null) {
			mView.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_alarm_pressed));
			// Fades from opaque to transparent and back: 300 ms per pass, one pass plus six
			// reversing repeats, so seven passes or about 2.1 s of blinking.
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(300);
			alphaAnimation.setInterpolator(new LinearInterpolator());
			alphaAnimation.setRepeatCount(6);
			alphaAnimation.setRepeatMode(Animation.REVERSE);
			mView.startAnimation(alphaAnimation);
			// Opens the database and queries for the current gateway uid and user code; the result
			// is read below from the static cursor of LoginDropdownSqlLite.
			LoginDropdownSqlLite.OpenDb(mContext);
			LoginDropdownSqlLite.GetMsgInformationData(SmartHomeSDK.getGatewayUid(), SmartHomeSDK.getUserCode());
			// Only the first row of the message settings for this gateway and user is read. Without
			// a row, sound and vibration are on, as for a new login.
			boolean hasRow = LoginDropdownSqlLite.cursor.moveToPosition(0);
			if(!hasRow || "1".equals(LoginDropdownSqlLite.cursor.getString(LoginDropdownSqlLite.cursor.getColumnIndexOrThrow("ringtone")))){
				Uri ringRone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(mContext, ringRone);
				r.play();
				// Sleeps one second on the calling thread after the sound starts, so any vibration
				// begins a second later.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(!hasRow || "1".equals(LoginDropdownSqlLite.cursor.getString(LoginDropdownSqlLite.cursor.getColumnIndexOrThrow("vibration")))){
				Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
				// Waits 100 ms, vibrates 400 ms, pauses 100 ms, then vibrates 400 ms again; repeat
				// index -1 plays the pattern once.
				long[] pattern = { 100, 400, 100, 400 };
				vibrator.vibrate(pattern, -1);
			}
		}
	}
	
	public static void setViewStatus(boolean status) {
		mStatus = status;
		if (!mStatus) {
			mView.clearAnimation();
		}
	}
	
	public static void getViewStatus() {
		if (mStatus) {
			mView.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_alarm_pressed));
		} else {
			mView.setBackground(ToolClass.readBitmapDrawable(R.drawable.button_alarm_normal));
		}
	}
}
