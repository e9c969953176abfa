/*
 * Scans QR codes from the camera's live preview and opens the decoded text as a URL in
 * SimpleWebActivity. onResume opens the camera and starts the preview, and onPause releases it, so
 * the camera is held only while the screen is in front. Each preview frame reaches onPreviewFrame,
 * where ZXing decodes its luminance plane. On the first successful decode, frame delivery is
 * stopped, the web screen is started, and this screen finishes. Frames without a code are skipped.
 */
package com.lorvivan.busi.client.ui.discovery;

import java.io.IOException;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.ui.common.BaseActivity;
import com.lorvivan.busi.client.ui.web.SimpleWebActivity;

/**
 * 扫一扫：用后置摄像头识别二维码，打开其中的地址
 */
public class QRCodeScanActivity extends BaseActivity implements Camera.PreviewCallback {
	private Camera mCamera;
	/**
	 * The preview size is read once per onResume, and onPreviewFrame uses it to interpret every
	 * frame's bytes.
	 */
	private int mPreviewWidth;
	private int mPreviewHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxing);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open takes the first back-facing camera. It returns null on devices without one
		// and throws RuntimeException if the camera is in use.
		mCamera = Camera.open();
		Camera.Size size = mCamera.getParameters().getPreviewSize();
		mPreviewWidth = size.width;
		mPreviewHeight = size.height;
		try {
			mCamera.setPreviewDisplay(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
		} catch (IOException e) {
			// A failure here is only printed; the preview callback is still registered and preview
			// still starts.
			e.printStackTrace();
		}
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();
	}

	@Override
	protected void onPause() {
		// The callback is removed before stopPreview and release, so no frame arrives for a
		// released camera. Keep this order.
		mCamera.setPreviewCallback(null);
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// NV21：前 宽*高 个字节是亮度
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewWidth, mPreviewHeight,
				0, 0, mPreviewWidth, mPreviewHeight, false);
		try {
			// For a 640×480 preview, the source reads the first 307200 bytes as a full-frame crop
			// at 0,0. HybridBinarizer thresholds per local block. decode throws a ReaderException
			// subclass when the frame holds no readable code.
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			// 已在排队的帧不再识别，免得重复打开页面
			camera.setPreviewCallback(null);
			// The decoded text is passed unchanged as the url extra, whatever its scheme.
			Intent webIntent = new Intent(this, SimpleWebActivity.class);
			webIntent.putExtra("url", result.getText());
			webIntent.putExtra("show_loading_on_start", true);
			startActivity(webIntent);
			// Finishing leads to onPause, which releases the camera.
			finish();
		} catch (ReaderException e) {
			// 这一帧没有二维码，继续扫描
		}
	}
}
