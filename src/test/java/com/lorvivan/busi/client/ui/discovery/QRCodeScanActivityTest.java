/*
 * Opens the scan screen the way the home screen's scan button does, then feeds preview frames
 * straight into the activity's camera callback. The camera is read from the activity's private
 * field, and its preview size sets the frame size. A grey frame with no code must keep the screen
 * scanning. A frame carrying a QR code of an address must start SimpleWebActivity on that address
 * with the loading dialog requested, and then finish.
 */
package com.lorvivan.busi.client.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.TestSupport;
import com.lorvivan.busi.client.ui.main.MainActivity;
import com.lorvivan.busi.client.ui.web.SimpleWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScanActivityTest {
	private QRCodeScanActivity activity;
	private Camera camera;
	private int width;
	private int height;

	/** The scan screen as the home screen's scan button opens it. */
	@Before
	public void setUp() {
		TestSupport.signIn();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.nav_btn_scan).performClick();
		Intent scan = shadowOf(home).getNextStartedActivity();
		activity = Robolectric.buildActivity(QRCodeScanActivity.class, scan).setup().get();
		// Reads the private field by its name, so renaming mCamera in the activity breaks this
		// set-up.
		camera = ReflectionHelpers.getField(activity, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		width = size.width;
		height = size.height;
	}

	@Test
	public void frameWithoutCodeKeepsScanning() {
		// A YUV 4:2:0 frame holds one luma byte per pixel plus half as many chroma bytes, so a 4x2
		// preview needs 8 + 4 = 12 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		// Filling every byte with 0x80 gives a flat grey picture that contains no code.
		Arrays.fill(frame, (byte) 0x80);
		shadowOf(camera).invokePreviewCallback(frame);

		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void frameWithCodeOpensItsAddress() throws Exception {
		String url = "http://127.0.0.1:8080/scan/index.html?id=42";
		// Encodes at the preview's own size so each matrix cell lines up with one luma byte.
		BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height);
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 0x80);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Writes only the luma plane, with dark modules as 0 and light ones as 255, and
				// leaves the chroma bytes at neutral 0x80.
				frame[y * width + x] = matrix.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SimpleWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(url, next.getStringExtra("url"));
		// Scanned addresses ask for the loading dialog while the page loads.
		assertTrue(next.getBooleanExtra("show_loading_on_start", false));
		assertTrue(activity.isFinishing());
	}
}
