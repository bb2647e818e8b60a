// Stand-in for the EZVIZ cloud camera SDK (com.videogo): live play of one camera. startRealPlay
// fetches the camera's live frame from the cloud and draws it on the surface; the result also goes
// to the caller's Handler as MSG_REALPLAY_PLAY_SUCCESS (102) or MSG_REALPLAY_PLAY_FAIL (103).
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.util.CloudClient;

public class EZPlayer {

	public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
	public static final int MSG_REALPLAY_PLAY_FAIL = 103;

	private final EZOpenSDK mSdk;
	private final String mCameraId;
	private Handler mHandler;
	private SurfaceHolder mHolder;
	private boolean mPlaying;

	EZPlayer(EZOpenSDK sdk, String cameraId) {
		mSdk = sdk;
		mCameraId = cameraId;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setSurfaceHold(SurfaceHolder holder) {
		mHolder = holder;
	}

	public boolean startRealPlay() {
		Bitmap frame = null;
		try {
			byte[] jpeg = CloudClient.get(CloudClient.path("/live", "accessToken", mSdk.getAccessToken(), "cameraId", mCameraId));
			frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		} catch (BaseException e) {
			e.printStackTrace();
		}
		mPlaying = frame != null;
		if (mPlaying) {
			draw(frame);
		}
		if (mHandler != null) {
			mHandler.sendEmptyMessage(mPlaying ? MSG_REALPLAY_PLAY_SUCCESS : MSG_REALPLAY_PLAY_FAIL);
		}
		return mPlaying;
	}

	public boolean stopRealPlay() {
		boolean wasPlaying = mPlaying;
		mPlaying = false;
		return wasPlaying;
	}

	private void draw(Bitmap frame) {
		SurfaceHolder holder = mHolder;
		Canvas canvas = holder == null ? null : holder.lockCanvas();
		if (canvas != null) {
			canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
