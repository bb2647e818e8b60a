/*
 * Provides static entry points that start the waiting, heartbeat and reconnect tasks. Only the
 * latest instance of each is kept, so waitOver and HeartbeatOver can end it. Each start first
 * checks the network. Without a network, the waiting and heartbeat starters disconnect the socket
 * instead, and the reconnect starter does nothing.
 */
package com.peldebex.tools.service;

import android.content.Context;

import com.SydeDex.R;
import com.smarthome.common.socket.SmartHomeSDK;
import com.peldebex.tools.base.Network;

public class SendWaiting {
	private static WaitingAsyncTask mWaitingTask = null;
	private static HeartbeatPacketAsyncTask mHeartbeatTask = null;
	private static ReconnectHostAsyncTask mReconnectTask = null;
	/**
	 * The RunTime overloads multiply their argument by 10, so RunTime(ctx, 5) passes 50, and the
	 * form without a timeout passes 70.
	 */
	private static int mTimeOut = 0;

	public static void RunTime(Context ctx) {
		mTimeOut = 70;
		startWaiting(ctx, mTimeOut, "", false);
	}

	public static void RunTime(Context ctx, int timeOut) {
		mTimeOut = timeOut * 10;
		startWaiting(ctx, mTimeOut, "", false);
	}

	public static void RunTime(Context ctx, int timeOut, boolean mTiming) {
		mTimeOut = timeOut * 10;
		startWaiting(ctx, mTimeOut, "", mTiming);
	}

	public static void RunTime(Context ctx, int timeOut, String mText) {
		mTimeOut = timeOut * 10;
		startWaiting(ctx, mTimeOut, mText, false);
	}

	public static void waitOver() {
		if (mWaitingTask != null) {
			mWaitingTask.doCancel();
		}
	}

	private static void startWaiting(Context ctx, int timeOut, String mText, boolean mTiming) {
		if (Network.checkNetwork(ctx)) {
			// A new task replaces the reference, so an earlier task that is still running can no
			// longer be cancelled through waitOver.
			mWaitingTask = new WaitingAsyncTask(ctx, mText, mTiming);
			mWaitingTask.execute(timeOut);
		} else {
			SmartHomeSDK.disConnect();
		}
	}

	public static void RunTimeHeartbeat(Context ctx, String mText) {
		// For the heartbeat this is 30 ticks of 100 ms, about 3 s.
		mTimeOut = 30;
		if (Network.checkNetwork(ctx)) {
			mHeartbeatTask = new HeartbeatPacketAsyncTask(ctx,mText);
			mHeartbeatTask.execute(mTimeOut);
		} else {
			SmartHomeSDK.disConnect();
		}
	}

	/**
	 * 取消心跳包计时
	 */
	public static void HeartbeatOver(){
		if(mHeartbeatTask != null){
			mHeartbeatTask.doCancel();
		}
	}

	/**
	 * 重连主机，并在成功重连后再次发送数据
	 * @param ctx
	 */
	public static void RunTimeReconnectHost(Context ctx) {
		if (Network.checkNetwork(ctx)) {
			mReconnectTask = new ReconnectHostAsyncTask(ctx, ctx.getResources().getString(R.string.connect_LableWaiting));
			mReconnectTask.execute();
		}
	}
}
