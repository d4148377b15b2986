/*
 * Robolectric tests of adding a location from a QR code. setUp reports a camera, opens the
 * location list and taps its scan button, keeping the started intent. With it, a test can run
 * QRCaptureActivity on synthetic preview frames, or hand the list a scanned text directly as the
 * capture result. The list stores the location parsed from the text and then connects to it. Tests
 * check the stored name and URL through GetLocationID, and the refusal toast from the PrintServer.
 * Unreadable texts store nothing and show an error toast. BusyFirstCamera shadows Camera.open so
 * that camera 0 throws.
 */
package zalvonor.uniflowrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import printserver.PrintServer;
import zalvonor.uniflowrelease.ui.LocationsListActivity;
import zalvonor.uniflowrelease.ui.QRCaptureActivity;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;

/**
 * Adding a location by scanning a QR code, and the two forms of text the list reads from it.
 */
@RunWith(RobolectricTestRunner.class)
public class QRScanTest {

	/**
	 * Toast text the tests expect once the server refuses to license the device.
	 */
	private static final String REFUSED = "Server did not license this device";

	private PrintServer m_server;
	private UniFLOWReleaseApplication m_app;
	private ActivityController<LocationsListActivity> m_controller;
	private LocationsListActivity m_list;
	private Intent m_scanIntent;

	@Before
	public void setUp() throws Exception {
		m_server = new PrintServer(0);
		m_app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
		// Both are set before the list is built, and its scan button must then be visible.
		shadowOf(m_app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		m_controller = Robolectric.buildActivity(LocationsListActivity.class).setup();
		m_list = m_controller.get();
		View scan = m_list.findViewById(R.id.scanQRButton);
		assertEquals(View.VISIBLE, scan.getVisibility());
		scan.performClick();
		// The intent is kept both to build QRCaptureActivity and to match the list's request in
		// receiveResult.
		m_scanIntent = shadowOf(m_list).getNextStartedActivityForResult().intent;
	}

	@After
	public void tearDown() {
		// Static camera info would otherwise carry over to the next test. The app disconnects
		// before the server stops.
		ShadowCamera.clearCameraInfo();
		m_app.Disconnect();
		m_server.stop();
	}

	/** A 640x480 NV21 preview frame showing the text as a QR code. */
	private static byte[] frame(String text) throws Exception {
		// The same NV21 size as in PrintersTest. The 480x480 code fills the height and spans x 80
		// to 559, centred since (640 - 480) / 2 = 80.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 480);
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++)
				frame[y * 640 + x] = (byte) (x >= 80 && x < 560 && code.get(x - 80, y) ? 0 : 255);
		return frame;
	}

	/** Hands the list a scanned text as QRCaptureActivity does. */
	private void read(String text) {
		// 512 is the result code that QRCaptureActivity sets after a successful read, as the
		// capture test asserts. The text travels in the QRResult extra.
		shadowOf(m_list).receiveResult(m_scanIntent, 512, new Intent().putExtra("QRResult", text));
	}

	/** Reads the text and waits until opening the location it added has ended. */
	private void scanned(String text) throws InterruptedException {
		read(text);
		// The dialog is taken right after read, so it is the progress dialog of this opening.
		Dialog progress = ShadowDialog.getLatestDialog();
		AppTestSupport.waitFor(() -> !progress.isShowing());
	}

	private Integer stored(String url, String name) {
		return m_app.GetDBConnector().GetLocationID(url, name);
	}

	@Test
	public void scanningACodeAddsTheLocationAndOpensIt() throws Exception {
		QRCaptureActivity capture = Robolectric.buildActivity(QRCaptureActivity.class, m_scanIntent).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "m_camera");
		// The spaces around the URL are dropped: the location is stored under m_server.getUrl()
		// exactly.
		shadowOf(camera).invokePreviewCallback(frame("Office, " + m_server.getUrl() + " , A-100"));
		// A decoded frame finishes capture at once, within the callback.
		assertTrue(capture.isFinishing());

		// The list is paused before the result and resumed only once the worker has a device. The
		// connection made in between must survive the resume.
		m_controller.pause();
		shadowOf(m_list).receiveResult(m_scanIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// the list shows again while the worker connects to the scanned location
		for (int i = 0; i < 400 && m_app.GetDevice() == null; i++)
			Thread.sleep(10);
		m_controller.resume();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
		assertNotNull(stored(m_server.getUrl(), "Office"));
		assertNotNull("the scanned location's connection is kept", m_app.GetDevice());
	}

	@Test
	public void captureGivesUpAfterTheTriesLimitWithoutFocusingTheStoppedPreview() {
		// With autofocus reported, capture requests focus. The loop answers each request so
		// scanning continues.
		shadowOf(m_app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
		QRCaptureActivity capture = Robolectric.buildActivity(QRCaptureActivity.class, m_scanIntent).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "m_camera");
		// A blank frame with no code in it.
		byte[] blank = new byte[640 * 480 * 3 / 2];
		// Capture must give up on its own within these 300 frames.
		for (int i = 0; i < 300 && !capture.isFinishing(); i++) {
			if (shadowOf(camera).hasRequestedAutoFocus())
				shadowOf(camera).invokeAutoFocusCallback(true, camera);
			shadowOf(camera).invokePreviewCallback(blank);
		}
		assertTrue(capture.isFinishing());
		// After giving up, the preview is stopped and no autofocus request is left pending.
		assertFalse(shadowOf(camera).isPreviewing());
		assertFalse(shadowOf(camera).hasRequestedAutoFocus());
	}

	@Test
	@Config(shadows = BusyFirstCamera.class)
	public void captureScansWithTheNextCameraWhenTheFirstIsInUse() throws Exception {
		// Camera 0 comes from setUp. Camera 1 is added so there is one to fall back to.
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		QRCaptureActivity capture = Robolectric.buildActivity(QRCaptureActivity.class, m_scanIntent).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "m_camera");
		shadowOf(camera).invokePreviewCallback(frame("Office,http://127.0.0.1:1/mom/eai.htm,A-100"));
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// The scan still succeeds, with the same result code read() uses.
		assertEquals(512, shadowOf(capture).getResultCode());
	}

	/** Camera.open as the platform has it while another application holds the first camera. */
	@Implements(Camera.class)
	public static class BusyFirstCamera extends ShadowCamera {
		/**
		 * Camera 0 throws with the platform's message; any other ID opens as ShadowCamera normally
		 * does.
		 */
		@Implementation
		protected static Camera open(int cameraId) {
			if (cameraId == 0)
				throw new RuntimeException("Fail to connect to camera service");
			return ShadowCamera.open(cameraId);
		}
	}

	@Test
	public void codesInUrlFormGiveTheServerUrlAndOpenIt() throws Exception {
		// URL form: the host and the server's port are kept and the decoded site parameter names
		// the location, so "Main%20Office" becomes "Main Office". Parameter names match whatever
		// their case.
		scanned("uniflow://127.0.0.1:" + URI.create(m_server.getUrl()).getPort() + "/x?type=mom&Printer=A-100&SITE=Main%20Office");
		assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
		assertNotNull(stored(m_server.getUrl(), "Main Office"));

		// An IPv6 host keeps its brackets and port, and the stored URL gets the http scheme and
		// the /mom/eai.htm path.
		scanned("https://[::1]:9000/x?site=V6");
		assertNotNull(stored("http://[::1]:9000/mom/eai.htm", "V6"));

		// Type=IG selects eai.php instead of eai.htm. Without a port, none is added.
		scanned("https://127.0.0.1/x?Type=IG&site=IG");
		assertNotNull(stored("http://127.0.0.1/mom/eai.php", "IG"));

		// An empty port after the colon becomes 8000.
		scanned("https://127.0.0.1:/x?site=Plain");
		assertNotNull(stored("http://127.0.0.1:8000/mom/eai.htm", "Plain"));
	}

	@Test
	public void unreadableCodesStoreNothing() {
		// The comma form with only two parts, a URL without site, a URL without scheme, and a URL
		// with a site but no path.
		String[] codes = { "Office,http://127.0.0.1:1/mom/eai.htm", "https://srv:9000/x", "srv:9000/x?site=A",
				"https://srv:9000?site=A" };
		for (int i = 0; i < codes.length; i++) {
			read(codes[i]);
			// Each unreadable text adds exactly one toast, so the count equals the number of texts
			// read so far.
			assertEquals(codes[i], i + 1, ShadowToast.shownToastCount());
			assertEquals("The code was not read correctly.", ShadowToast.getTextOfLatestToast());
		}
		// No progress dialog was ever shown and no location was stored.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, m_app.GetDBConnector().GetLocations().getCount());
	}
}
