/*
 * Sends a single-byte host command and shows a labelled waiting dialog while counting 100 ms
 * ticks. The count ends at a limit or when doCancel ends the wait. Afterwards the task either
 * shows a toast or drops the socket and starts a reconnect. SendWaiting creates it with a limit of
 * 30 and calls doCancel through HeartbeatOver. mWaitTime is the state shared between the worker
 * thread and that caller.
 */
package com.peldebex.tools.service;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.SydeDex.R;
import com.smarthome.common.socket.DataSend;
import com.smarthome.common.socket.SmartHomeSDK;
import com.peldebex.tools.initialization.InitSystem;
import com.peldebex.tools.other.Utils;
import com.peldebex.tools.other.WaitProgressDialog;

public class HeartbeatPacketAsyncTask extends AsyncTask<Integer, Integer, Boolean> {

    private Context mContext = null;
    private String mText = "";
    private WaitProgressDialog pdWait = null;
    private Dialog mWaitDialog = null;
    private volatile int mWaitTime = 0;
    /**
     * doCancel writes this value, which ends the loop because it exceeds the limit. doInBackground
     * returns true only when the counter reaches this value.
     */
    private final int mUnexpectedExitTime = 1000;//预期异常退出时的值

    public HeartbeatPacketAsyncTask(Context context, String text) {
        this.mContext = context;
        this.mText = text;
    }

    @Override
    protected void onPreExecute() {
        pdWait = new WaitProgressDialog(this.mContext, this.mText);
        mWaitDialog = pdWait.createWaitDialog_Lable();
        mWaitDialog.setCancelable(false);
        mWaitDialog.show();
        mWaitTime = 0;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        boolean mResult = false;
        try {
            byte[] data = {17};
            DataSend.hostManagement(false, (byte) 0x00, (byte) 0x00, data);

            if (SmartHomeSDK.mySocket != null) {
                // With a limit of 30 the counter runs 1 to 31, about 3.1 s. A doCancel during the
                // sleep pushes the counter to 1000, and the next check exits.
                while (mWaitTime <= params[0]) {
                    synchronized (this) {
                        mWaitTime = mWaitTime + 1;
                    }
                    Thread.sleep(100);
                }
                if (mWaitTime >= mUnexpectedExitTime) {
                    mResult = true;
                }
            } else if (InitSystem.BOOLEAN_DEMO_MODE) {
                mResult = false;
            } else {
                mResult = false;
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
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mWaitDialog.cancel();
        // A true result means doCancel ended the wait before the limit.
        if (result) {
            Utils.showToast(mContext, mContext.getResources().getString(R.string.checkDevice_OperationFailed));
        } else {
            //执行心跳包失败，断开SOCKET连接，弹出重连逻辑处理框
            SmartHomeSDK.disConnect();
            SendWaiting.RunTimeReconnectHost(mContext);
        }
    }

    public void doCancel() {
        synchronized (this) {
            mWaitTime = mUnexpectedExitTime;
        }
    }
}
