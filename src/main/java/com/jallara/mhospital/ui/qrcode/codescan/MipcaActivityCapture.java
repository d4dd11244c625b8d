/*
 * Scans a barcode or QR code from the camera preview and returns its text to the caller. onResume
 * asks for the camera permission or opens the camera. openCamera sets focus, records the preview
 * size, turns the display to portrait and registers this activity for preview frames. The preview
 * starts only once both the camera and the surface exist, so whichever of openCamera and
 * surfaceCreated runs second starts it. Each frame is decoded as it arrives and then again
 * rotated; the first success closes the camera and finishes with the text, and onPause always
 * releases the camera.
 */
package com.jallara.mhospital.ui.qrcode.codescan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.ui.activity.BaseActivity;

import java.io.IOException;

/**
 * 扫描条形码/二维码：从相机预览帧中解码，成功后以 "result" 返回文本。
 * Each preview frame is decoded on the thread that delivers it (the one that opened the camera).
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/**
	 * Non-null only between openCamera and closeCamera; onPreviewFrame drops frames while it is
	 * null.
	 */
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Read by openCamera, which starts the preview only if the surface already exists; otherwise
	 * surfaceCreated starts it once the camera is open.
	 */
	private boolean hasSurface;
	/**
	 * Saved in openCamera because the frame byte array carries no dimensions, and decode and
	 * rotate both need them.
	 */
	private int previewWidth;
	private int previewHeight;
	/**
	 * Shared by every decode attempt; decode resets it after each one.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		setBarTitle("扫描条码");
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling returns no "result" extra.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runtime permissions exist only from API 23; below that the install-time grant is enough.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// onResume runs again once the permission dialog closes.
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			return;
		}
		openCamera();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty grantResults means the request was interrupted, and it is treated like a
		// refusal.
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			ToastManager.showToast("无法使用相机");
			finish();
		}
	}

	private void openCamera() {
		// onResume runs after every pause and after the permission dialog, so an already open
		// camera is kept.
		if (camera != null) {
			return;
		}
		// Camera.open throws a RuntimeException when the camera is busy or unavailable, and
		// returns null when there is no back-facing camera; both end in the toast below.
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			ToastManager.showToast("无法打开相机");
			finish();
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		// The mode is set only when listed, because setParameters throws for a mode the camera
		// does not support.
		if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
				.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		// Read back after setParameters, so the stored size is the one the camera will really
		// deliver.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// The activity is always portrait (BaseActivity), the sensor is landscape.
		camera.setDisplayOrientation(90);
		// Registered before the preview starts, so the first frames already reach onPreviewFrame.
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			ToastManager.showToast("无法打开相机");
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopPreview and release, so no frame arrives for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onPause() {
		// Releasing here lets other apps use the camera; onResume opens it again.
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Once the surface is gone, the next surfaceCreated restarts the preview if the camera is
		// still open.
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (camera == null || data == null) {
			return;
		}
		// First tries the frame as the landscape sensor delivers it, width by height.
		Result result = decode(data, previewWidth, previewHeight);
		if (result == null) {
			// A barcode held across the portrait screen lies across the landscape frame.
			result = decode(rotate(data, previewWidth, previewHeight), previewHeight, previewWidth);
		}
		// The camera is closed before finish, so no later frame is decoded after the result is
		// set.
		if (result != null) {
			closeCamera();
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Decodes the luminance (Y) plane of an NV21 frame; null when no code is found.
	 */
	private Result decode(byte[] data, int width, int height) {
		try {
			// Only the first width times height bytes are read, which is the Y plane; the chroma
			// bytes after it are ignored. The whole frame is the crop, and it is not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0,
					0, width, height, false);
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs on success and on failure alike, so no state from one attempt carries into the
			// next.
			reader.reset();
		}
	}

	/**
	 * Turns the Y plane a quarter clockwise: the result is height wide and width high.
	 */
	private byte[] rotate(byte[] data, int width, int height) {
		// Only the Y plane is copied, so the output holds width times height bytes with no chroma.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Source row y becomes output column height-1-y. For example, with width 4 and
				// height 2, pixel (0,0) at index 0 goes to 0*2+2-0-1=1, and pixel (0,1) at index 4
				// goes to 0.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		return rotated;
	}
}
