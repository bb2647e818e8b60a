/*
 * Re-initialises the host connection on a worker thread behind a labelled waiting dialog. When
 * SmartHomeSDK.reInitialize returns 1, it starts the receive and handle services. On that result
 * it then restarts the SendWaiting timer and resends the stored command; on any other result it
 * shows the error text for the returned code.
 */
package com.peldebex.tools.service;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.smarthome.common.socket.SmartHomeSDK;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.initialization.ToolClass;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.other.WaitProgressDialog;

public class ReconnectHostAsyncTask extends AsyncTask<Integer, Integer, Integer> {

	private Context mContext = null;
	private String mText = "";
	private WaitProgressDialog pdWait = null;
	private Dialog mWaitDialog = null;

	public ReconnectHostAsyncTask(Context context, String text) {
		this.mContext = context;
		this.mText = text;
	}

	@Override
	protected void onPreExecute() {
		pdWait = new WaitProgressDialog(this.mContext, this.mText);
		mWaitDialog = pdWait.createWaitDialog_Lable();
		mWaitDialog.setCancelable(false);
		mWaitDialog.show();
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		int mResult = 0;
		try {
			mResult = SmartHomeSDK.reInitialize();
			if (mResult == 1) {
				// The loops in ServiceReceive and ServiceHandle exit at once when
				// SmartHomeSDK.mySocket is null, so the services are started only after this
				// result.
				mContext.startService(InitSystem.intentServiceReceive);
				mContext.startService(InitSystem.intentServiceHandle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		mWaitDialog.cancel();

		if (result == 1) {
			//重连成功开启计时器，并同时发送失败的命令
			SendWaiting.RunTime(mContext);
			ReLoginDoSomething.sendCommandAgain();
		} else {
			Utils.showToast(mContext, ToolClass.getErrorString(result));
		}
	}

	/**
	 * Only closes the dialog; the background reconnect keeps running and onPostExecute still
	 * follows.
	 */
	public void doCancel() {
		mWaitDialog.cancel();
	}
}
