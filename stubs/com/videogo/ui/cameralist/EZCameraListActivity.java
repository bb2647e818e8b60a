// Stand-in for the EZVIZ cloud camera SDK (com.videogo): its camera-list screen. Lists the
// account's cameras from the cloud; tapping one plays it in the surface below the list.
package com.videogo.ui.cameralist;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of up to 999 cameras from the cloud on a background task and lists their names. A
 * tap stops any current player and starts the chosen camera on a new thread. Play results come
 * back through the Handler and are appended to the status line.
 */
public class EZCameraListActivity extends Activity implements Handler.Callback {

	private final List<EZCameraInfo> mCameras = new ArrayList<EZCameraInfo>();
	private ArrayAdapter<String> mAdapter;
	private TextView mStatus;
	private SurfaceView mSurface;
	private Handler mHandler;
	private EZPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mStatus = new TextView(this);
		ListView list = new ListView(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				play(mCameras.get(position));
			}
		});
		mSurface = new SurfaceView(this);
		layout.addView(mStatus);
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(mSurface, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		new LoadTask().execute();
	}

	private void play(final EZCameraInfo camera) {
		if (mPlayer != null) {
			mPlayer.stopRealPlay();
		}
		mStatus.setText(camera.getCameraName());
		mPlayer = EZOpenSDK.getInstance().createPlayer(this, camera.getCameraId());
		mPlayer.setHandler(mHandler);
		mPlayer.setSurfaceHold(mSurface.getHolder());
		new Thread(new Runnable() {
			@Override
			public void run() {
				mPlayer.startRealPlay();
			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == EZPlayer.MSG_REALPLAY_PLAY_SUCCESS) {
			mStatus.append(": playing");
		} else if (msg.what == EZPlayer.MSG_REALPLAY_PLAY_FAIL) {
			mStatus.append(": play failed");
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		if (mPlayer != null) {
			mPlayer.stopRealPlay();
		}
		super.onDestroy();
	}

	private class LoadTask extends AsyncTask<Void, Void, List<EZCameraInfo>> {
		@Override
		protected List<EZCameraInfo> doInBackground(Void... params) {
			try {
				return EZOpenSDK.getInstance().getCameraList(0, 999);
			} catch (BaseException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<EZCameraInfo> result) {
			if (result == null) {
				mStatus.setText("Camera list failed");
				return;
			}
			mCameras.clear();
			mCameras.addAll(result);
			mAdapter.clear();
			for (EZCameraInfo c : result) {
				mAdapter.add(c.getCameraName());
			}
			mStatus.setText(result.size() + " cameras");
		}
	}
}
