/*
 * Shows a wait dialog that cannot be cancelled while a background loop counts in 100 ms ticks,
 * then picks a follow-up action from how the count ended. onPreExecute builds the dialog, labelled
 * when text is given, and doInBackground counts mWaitTime up to the limit passed as the first
 * execute argument. onPostExecute closes the dialog and, for result 1 or 2, runs a heartbeat check
 * or a host reconnect. doCancel can end the count early from another thread.
 */
package com.peldebex.tools.service;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.SydeDex.R;
import com.smarthome.common.socket.SmartHomeSDK;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.other.WaitProgressDialog;

public class WaitingAsyncTask extends AsyncTask<Integer, Integer, Integer> {
	private Context mContext = null;
	private String mText = "";
	private boolean isTiming = false;
	private WaitProgressDialog pdWait = null;
	private Dialog mWaitDialog = null;

	/**
	 * Tick counter written by the worker and by doCancel from another thread; volatile so the loop
	 * sees a doCancel write.
	 */
	private volatile int mWaitTime = 0;
	/**
	 * Value doCancel forces into mWaitTime; with a limit below 1000 it ends the loop at once.
	 */
	private final int mUnexpectedExitTime = 1000;

	public WaitingAsyncTask(Context context, String text, boolean istiming) {
		mContext = context;
		mText = text;
		isTiming = istiming;
	}

	protected void onPreExecute() {
		if ( TextUtils.isEmpty(mText) ) {
			pdWait = new WaitProgressDialog(mContext);
			mWaitDialog = pdWait.createWaitDialog();
			mWaitDialog.setCancelable(false);
		} else {
			pdWait = new WaitProgressDialog(mContext, mText);
			mWaitDialog = pdWait.createWaitDialog_Lable();
			mWaitDialog.setCancelable(false);
		}
		mWaitDialog.show();
	    mWaitTime = 0;
	}

	protected Integer doInBackground(Integer... params) {
		int mResult = 0;

		try {

			if ( isTiming ) {
				mWaitTime = 0;
				// Counts to params[0] inclusive, so a limit of 50 runs 51 ticks, about 5.1
				// seconds.
				while (mWaitTime <= params[0]) {
					incWaitTime();
					Thread.sleep(100);
				}

			} else {
				if ( (SmartHomeSDK.mySocket != null) ) {

					while (mWaitTime <= params[0]) {
						incWaitTime();
						Thread.sleep(100);
					}

		    		// After doCancel the count is 1000, so the result stays 0 and onPostExecute
		    		// takes no action.
		    		if ( (mWaitTime < mUnexpectedExitTime) && (SmartHomeSDK.mySocket != null) ) {
		    			mResult = 1;
		    		}
				} else {
					// No socket at start gives result 2, a host reconnect, except in demo mode,
					// where the result stays 0.
					if ( !InitSystem.BOOLEAN_DEMO_MODE ) {
						mResult = 2;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mResult;
	}

	protected void onProgressUpdate(Integer... values) {

	}

	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		try {
			mWaitDialog.cancel();

			switch (result) {
			case 1:
				ReLoginDoSomething.getTmpCommandValue();
				SendWaiting.RunTimeHeartbeat(mContext, mContext.getResources().getString(R.string.checkConnection_LableWaiting));
				break;

			case 2:
				ReLoginDoSomething.getTmpCommandValue();
				SendWaiting.RunTimeReconnectHost(mContext);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void doCancel() {
		mWaitTime = mUnexpectedExitTime;
	}

	private synchronized void incWaitTime() {
		mWaitTime++;
	}
}
