/*
 * Reads a QR code from either a picture file named by the "imagePath" extra or the live camera
 * preview, then finishes with the decoded text. In camera mode, onResume, surfaceCreated and a
 * granted permission each call openCamera. That method does nothing until a surface exists and the
 * permission is held, so whichever of the three comes last starts the preview. Frames are
 * requested one at a time through the one-shot preview callback and requested again after each
 * failed decode. onPause and surfaceDestroyed release the camera.
 */
package com.peldebex.tools.qrcodescan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.SydeDex.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peldebex.tools.initialization.ExitApplication;
import com.peldebex.tools.other.Utils;

/**
 * 扫描二维码：decodes the camera preview frames and returns RESULT_OK with the text in the extra
 * "result". A launching Intent that carries the extra "imagePath" (a picture file) has that
 * picture decoded instead of the camera, and gets RESULT_CANCELED when it holds no QR code.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final int REQUEST_CAMERA = 1;

	private Camera camera = null;
	private SurfaceHolder surfaceHolder = null;//预览界面(null until the surface exists)
	private boolean isFlashOn = false;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		String imagePath = getIntent().getStringExtra("imagePath");
		// The picture branch returns before any layout is set, so no camera is touched. Any exit
		// without decoded text finishes without calling setResult, so the caller gets
		// RESULT_CANCELED.
		if (imagePath != null) {//解码图片
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap == null) {
				finish();
				return;
			}
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			String text = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
			if (text != null) {
				returnResult(text);
			} else {
				finish();
			}
			return;
		}
		setContentView(R.layout.scan_qrcode);
		findViewById(R.id.Bt_Back_ScanQrCodeTitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.Bt_FlashOn_ScanQrCodeTitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setFlash(!isFlashOn);
			}
		});
		((SurfaceView) findViewById(R.id.Sv_Preview_ScanQrCode)).getHolder().addCallback(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the camera permission was requested, so grantResults[0] is its result. An empty
		// array, as when the request is interrupted, counts as a denial and closes the page.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			Utils.showToast(this, getResources().getString(R.string.cameraUnavailable_ScanQrCode));
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		closeCamera();
	}

	/**
	 * 打开摄像头并开始预览(once the surface exists and the permission is granted)
	 */
	private void openCamera() {
		// The camera check prevents a second open. A missing surface or permission defers the open
		// to whichever of the three callers comes next.
		if (camera != null || surfaceHolder == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
			return;
		}
		try {
			camera = Camera.open();
			// This rotates only the on-screen preview for a portrait screen. The frames handed to
			// onPreviewFrame keep the sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {//没有摄像头或摄像头被占用
			e.printStackTrace();
			// closeCamera releases a camera that opened but then failed in a later step. If
			// Camera.open returns null because there is no back camera, the next call throws and
			// ends up here too.
			closeCamera();
			Utils.showToast(this, getResources().getString(R.string.cameraUnavailable_ScanQrCode));
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before release so no frame is delivered for a released
			// camera. The flag is reset so the next toggle asks for the torch again.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			isFlashOn = false;
		}
	}

	// 闪光灯
	private void setFlash(boolean on) {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			// The flag changes only after setParameters succeeds, so on a device without a flash
			// it stays false.
			isFlashOn = on;
		} catch (RuntimeException e) {//没有闪光灯
			e.printStackTrace();
		}
	}

	/**
	 * 每次取一帧预览解码(QR codes decode in any rotation, so the landscape frame is used as is)
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// This runs on the main thread, because the callback arrives on the thread that opened the
		// camera.
		Camera.Size size = cam.getParameters().getPreviewSize();
		// Only the luminance plane is read, which is the first width × height bytes of the preview
		// data. It covers the whole frame with no cropping or mirroring.
		String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
		if (text != null) {
			returnResult(text);
		} else {
			// No code was found in this frame, so exactly one more frame is requested and at most
			// one decode runs at a time.
			cam.setOneShotPreviewCallback(this);
		}
	}

	private String decode(LuminanceSource source) {
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// ReaderException covers frames with no code as well as checksum and format failures,
			// and all of them give null.
			return null;
		} finally {
			// Both modes share the reader, and it is reset after every attempt, successful or not,
			// so no state carries into the next frame.
			reader.reset();
		}
	}

	// 返回扫描结果
	private void returnResult(String text) {
		Intent data = new Intent();
		data.putExtra("result", text);
		setResult(RESULT_OK, data);
		finish();
	}
}
