/*
 * Robolectric tests of choosing a release printer against a PrintServer that
 * AppTestSupport.connect links to a stored location before each test. Each test drives one printer
 * screen and waits with AppTestSupport.waitFor while the screen's worker talks to the server.
 * Outcomes are checked through the application's release printer, the next started activity,
 * toasts and dialogs. withAnswersHeldBack locks the server while the UI thread runs, which shows
 * that lookups happen off that thread. As the assertions show, the server knows P1 (A-100), P2
 * (A-200) and P3 (A-300). Camera scans are fed NV21 frames built from ZXing-encoded codes.
 */
package zalvonor.uniflowrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import printserver.PrintServer;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.ui.AllPrintersActivity;
import zalvonor.uniflowrelease.ui.AssetPrintersActivity;
import zalvonor.uniflowrelease.ui.DummyScanPrintersActivity;
import zalvonor.uniflowrelease.ui.JobListActivity;
import zalvonor.uniflowrelease.ui.LoginActivity;
import zalvonor.uniflowrelease.ui.PrintersActivity;
import zalvonor.uniflowrelease.ui.RecentPrintersActivity;
import zalvonor.uniflowrelease.ui.ScanPrintersActivity;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;
import zalvonor.uniflowrelease.util.PrintersAdapter;

/**
 * Choosing the release printer: the tabs, all printers with search, by asset number, recent
 * printers and barcode scan, against the print-server stand-in behind the refused licence.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintersTest {

	private PrintServer m_server;
	private UniFLOWReleaseApplication m_app;
	/**
	 * ID of the location that connect stored for the server. Recent printers are stored against
	 * it.
	 */
	private int m_locationID;

	@Before
	public void setUp() throws Exception {
		// A new server for each test. tearDown stops it, and several tests stop it earlier to make
		// it unreachable.
		m_server = new PrintServer(0);
		m_app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
		// connect returns the location's ID and leaves the application connected, so GetDevice()
		// can be used directly in the tests.
		m_locationID = AppTestSupport.connect(m_app, m_server);
	}

	@After
	public void tearDown() {
		// Camera info added through ShadowCamera's static methods would otherwise carry over into
		// the next test. The application disconnects before the server stops.
		ShadowCamera.clearCameraInfo();
		m_app.Disconnect();
		m_server.stop();
	}

	private static void setCamera() {
		// Reports a camera to package-manager feature queries. It is set before building any
		// screen that should offer scanning.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	/** Waits until the activity starts another one and returns its intent. */
	private static Intent started(Activity activity) throws InterruptedException {
		// peek leaves the intent queued, so getNextStartedActivity can return it once it has
		// appeared.
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertChosen(String printerID, Intent intent, Class<?> next) {
		// The choice is read from the application, and the next screen from the started intent's
		// component.
		assertEquals(printerID, m_app.GetReleasePrinterID());
		assertEquals(next.getName(), intent.getComponent().getClassName());
	}

	private static void tap(ListView list, int position) {
		// performItemClick needs a row view, so a freshly inflated one is passed with the position
		// as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Runs the action while the stand-in holds back its answers (it answers one message at a time
	 * under its own lock), then runs the UI thread: it must not be waiting for the server.
	 */
	private void withAnswersHeldBack(Runnable action) {
		// Idling inside the lock means that any UI-thread task that waited for the server would
		// block here and hang the test. Once the block exits, the server answers and the worker
		// can finish.
		synchronized (m_server) {
			action.run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The device's printer search, which no screen calls yet, sends the value searched for. */
	@Test
	public void searchingByNameListsOnlyTheMatchingPrinters() throws Exception {
		List<String> names = new ArrayList<String>();
		// Only printers whose name matches "Floor" come back.
		for (EAIPrinter printer : m_app.GetDevice().SearchPrinters("Floor", EAIPrinter.FIELD.NAME, 100, 100, 0))
			names.add(printer.GetName());
		assertEquals("[Floor 1 Colour, Floor 2 Mono]", names.toString());
	}

	@Test
	public void tabsFollowTheTabsConfigAndStartAtTheLocationsPrinterSelection() {
		// With tabs config 2 and no camera feature set yet, there is no Scan tab.
		m_app.SetTabsConfig(2);
		PrintersActivity printers = Robolectric.buildActivity(PrintersActivity.class).setup().get();
		ShadowTabHost tabs = shadowOf(printers.getTabHost());
		assertEquals("All", printers.getTabHost().getCurrentTabTag()); // AddLocation stores selection 1
		assertEquals("Recent", shadowOf(tabs.getSpecByTag("Recent")).getIndicatorLabel());
		// Each tab's content is an intent that starts its own activity inside the tab host.
		assertEquals(AllPrintersActivity.class.getName(), shadowOf(tabs.getSpecByTag("All")).getContentAsIntent().getComponent().getClassName());
		assertNull(tabs.getSpecByTag("Scan"));

		setCamera();
		// With a camera and config 1, the Scan tab has an icon but no label. Its content is
		// DummyScanPrintersActivity, which starts the real scan screen, as the scan test shows.
		m_app.SetTabsConfig(1);
		tabs = shadowOf(Robolectric.buildActivity(PrintersActivity.class).setup().get().getTabHost());
		TabHost.TabSpec scan = tabs.getSpecByTag("Scan");
		assertEquals("", shadowOf(scan).getIndicatorLabel());
		assertTrue(shadowOf(scan).getIndicatorIcon() != null);
		assertEquals(DummyScanPrintersActivity.class.getName(), shadowOf(scan).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void allPrintersSearchesAndTheTappedPrinterBecomesRecentAndReleasePrinter() throws Exception {
		// With a user logged in, a chosen printer leads straight to the job list instead of to
		// login.
		assertTrue(m_app.GetDevice().LoginByPIN("1234"));
		AllPrintersActivity activity = Robolectric.buildActivity(AllPrintersActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.printersListView);
		// The printer list arrives from the worker; until then the list has no adapter.
		AppTestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());

		// The location criterion plus "building a" narrows the three printers to two, and position
		// 1 of those is P2.
		activity.findViewById(R.id.searchPrinterLocationButton).performClick();
		((EditText) activity.findViewById(R.id.searchEditText)).setText("building a");
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		tap(list, 1);
		assertChosen("P2", started(activity), JobListActivity.class);
		// The tapped printer is also stored as a recent printer of this location under its asset
		// number, A-200.
		assertTrue(m_app.GetDBConnector().IsPrinterUFIDExists("A-200", m_locationID));
	}

	@Test
	public void aSearchChosenBeforeTheListLoadedAppliesToItAndAFailedLoadLeavesNothingToSearch() throws Exception {
		AllPrintersActivity[] activity = { null };
		// The criterion and text are set while the server is held, so they exist before the list
		// arrives. Once it loads, it must already show the two filtered rows.
		withAnswersHeldBack(() -> {
			activity[0] = Robolectric.buildActivity(AllPrintersActivity.class).setup().get();
			activity[0].findViewById(R.id.searchPrinterLocationButton).performClick();
			((EditText) activity[0].findViewById(R.id.searchEditText)).setText("building a");
		});
		ListView list = activity[0].findViewById(R.id.printersListView);
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		// With the server stopped, the load fails with a toast and the list never gets an adapter,
		// so the search text has nothing to filter.
		m_server.stop();
		AllPrintersActivity failed = Robolectric.buildActivity(AllPrintersActivity.class).setup().get();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		failed.findViewById(R.id.searchPrinterModelButton).performClick();
		((EditText) failed.findViewById(R.id.searchEditText)).setText("mono");
		assertNull(((ListView) failed.findViewById(R.id.printersListView)).getAdapter());
	}

	@Test
	public void adapterFiltersByTheChosenCriterion() throws Exception {
		// Built directly over the device's list, so filtering is tested without an activity.
		PrintersAdapter adapter = new PrintersAdapter(m_app, 0, m_app.GetDevice().GetPrintersList());
		// Name matching ignores case ("COLOUR" finds P1). "colorpress" matches the model of P1 and
		// P3, and empty text keeps all three in order.
		assertEquals("P1", filter(adapter, PrintersAdapter.SearchCriteria.name, "COLOUR"));
		assertEquals("P3", filter(adapter, PrintersAdapter.SearchCriteria.number, "300"));
		assertEquals("P1P3", filter(adapter, PrintersAdapter.SearchCriteria.model, "colorpress"));
		assertEquals("P1P2P3", filter(adapter, PrintersAdapter.SearchCriteria.model, ""));
	}

	private static String filter(PrintersAdapter adapter, PrintersAdapter.SearchCriteria criterion, String text) throws InterruptedException {
		// Filter.filter works asynchronously and calls the listener when it finishes. The
		// one-element array lets the lambda set the flag.
		boolean[] done = { false };
		adapter.SetSearchCriteria(criterion);
		adapter.getFilter().filter(text, count -> done[0] = true);
		AppTestSupport.waitFor(() -> done[0]);
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			ids.append(adapter.getItem(i).GetID());
		return ids.toString();
	}

	@Test
	public void assetNumberIsVerifiedAndAnUnknownOneIsRefused() throws Exception {
		assertTrue(m_app.GetDevice().LoginByPIN("1234"));
		AssetPrintersActivity activity = Robolectric.buildActivity(AssetPrintersActivity.class).setup().get();
		EditText code = activity.findViewById(R.id.assetNumberEditText);
		// An unknown asset number shows the cannot-identify toast and leaves no release printer.
		code.setText("A-999");
		activity.findViewById(R.id.verifyAndSubmitAssetPrinterButton).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(m_app.getString(R.string.printercantid_49634), ShadowToast.getTextOfLatestToast());
		assertNull(m_app.GetReleasePrinter());

		code.setText("A-300");
		activity.findViewById(R.id.verifyAndSubmitAssetPrinterButton).performClick();
		assertChosen("P3", started(activity), JobListActivity.class);
	}

	@Test
	public void assetVerificationLeavesTheUIThreadFreeAndEveryFailureClosesTheDialog() throws Exception {
		assertTrue(m_app.GetDevice().LoginByPIN("1234"));
		AssetPrintersActivity activity = Robolectric.buildActivity(AssetPrintersActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.assetNumberEditText)).setText("A-300");
		View verify = activity.findViewById(R.id.verifyAndSubmitAssetPrinterButton);
		// While the server is held, the click must return with the progress dialog showing and no
		// toast yet. After release, the worker chooses P3 and dismisses the dialog.
		withAnswersHeldBack(verify::performClick);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertNull(ShadowToast.getLatestToast());
		assertChosen("P3", started(activity), JobListActivity.class);
		assertFalse(progress.isShowing());

		// A server that cannot be reached ends with the same toast as an unknown number, and with
		// the dialog closed.
		m_server.stop(); // the server cannot be reached
		verify.performClick();
		Dialog failed = ShadowDialog.getLatestDialog();
		AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(m_app.getString(R.string.printercantid_49634), ShadowToast.getTextOfLatestToast());
		assertFalse(failed.isShowing());

		// Without a device, a second toast appears and the dialog closes as well. shownToastCount
		// counts for the whole test, hence 1 and then 2.
		m_app.Disconnect(); // no device
		verify.performClick();
		Dialog noDevice = ShadowDialog.getLatestDialog();
		AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertFalse(noDevice.isShowing());
	}

	@Test
	public void recentPrintersAreTheLocationsStoredOnesVerifiedAgain() throws Exception {
		// Two printers for this location, one of them (A-900) unknown to the server, and one
		// stored for another location ID that must not be listed.
		m_app.GetDBConnector().AddPrinter("A-300", "Reception", m_locationID);
		m_app.GetDBConnector().AddPrinter("A-900", "Removed", m_locationID);
		m_app.GetDBConnector().AddPrinter("A-100", "Floor 1 Colour", m_locationID + 1);
		RecentPrintersActivity activity = Robolectric.buildActivity(RecentPrintersActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.recentPrintersListView);
		assertEquals(2, list.getAdapter().getCount());

		// Position 1 is A-900. Its failed verification shows an alert rather than a toast and
		// chooses nothing.
		tap(list, 1);
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(m_app.getString(R.string.printercantid_49634), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(m_app.GetReleasePrinter());

		tap(list, 0); // nobody logged in: login comes first
		Intent next = started(activity);
		assertChosen("P3", next, LoginActivity.class);
		// The login screen starts with NO_HISTORY as its only flag.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, next.getFlags());
	}

	@Test
	public void recentPrinterVerificationLeavesTheUIThreadFreeAndAnErrorChoosesNothing() throws Exception {
		m_app.GetDBConnector().AddPrinter("A-300", "Reception", m_locationID);
		RecentPrintersActivity activity = Robolectric.buildActivity(RecentPrintersActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.recentPrintersListView);
		// With the server held, the tap returns with nothing started. After release, the worker
		// chooses P3 and starts login.
		withAnswersHeldBack(() -> tap(list, 0));
		assertNull(shadowOf(activity).peekNextStartedActivity());
		assertChosen("P3", started(activity), LoginActivity.class);

		// The earlier choice is cleared, so the null check below reflects only this failing
		// attempt.
		m_app.SetReleasePrinter(null);
		m_server.stop(); // the server cannot be reached
		tap(list, 0);
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(m_app.getString(R.string.printercantid_49634), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(m_app.GetReleasePrinter());
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void scanReadsTheAssetFromAQRCodeOrAOneDimensionalCode() throws Exception {
		assertTrue(m_app.GetDevice().LoginByPIN("1234"));
		setCamera();
		PrintersActivity printers = Robolectric.buildActivity(PrintersActivity.class).setup().get();
		// The dummy is built from the Scan tab's intent and given the printers screen as parent
		// before setup. It therefore starts the scan screen through that parent, where started()
		// finds it.
		Intent dummyIntent = shadowOf(shadowOf(printers.getTabHost()).getSpecByTag("Scan")).getContentAsIntent();
		ActivityController<DummyScanPrintersActivity> dummy = Robolectric.buildActivity(DummyScanPrintersActivity.class, dummyIntent);
		shadowOf(dummy.get()).setParent(printers);
		dummy.setup();
		Intent scanIntent = started(printers);
		assertEquals(ScanPrintersActivity.class.getName(), scanIntent.getComponent().getClassName());

		// The scan screens built by scan() open camera 0, so its info must exist before they are
		// set up.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// Comma form: location name, server URL, asset number. The spaces around A-100 do not stop
		// the lookup.
		assertChosen("P1", scan(scanIntent, new QRCodeWriter(), BarcodeFormat.QR_CODE, "Office,http://srv/mom/eai.htm, A-100 "), JobListActivity.class);
		// A bare asset number in a Code 128 barcode also identifies a printer.
		assertChosen("P3", scan(scanIntent, new Code128Writer(), BarcodeFormat.CODE_128, "A-300"), JobListActivity.class);

		printers.getTabHost().setCurrentTab(0);
		// The scan screen's result is handed to the dummy as if the user had come back, and the
		// tab host stays on All.
		shadowOf(dummy.get()).receiveResult(scanIntent, DummyScanPrintersActivity.SCAN_ACTIVITY_RESULT, null); // back
		assertEquals("All", printers.getTabHost().getCurrentTabTag());
	}

	@Test
	public void scanLooksThePrinterUpOffTheUIThreadAndScansAgainAfterAnError() throws Exception {
		assertTrue(m_app.GetDevice().LoginByPIN("1234"));
		setCamera();
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// One frame is built once and fed to both camera callbacks.
		byte[] frame = frame(new Code128Writer(), BarcodeFormat.CODE_128, "A-300");
		ScanPrintersActivity activity = Robolectric.buildActivity(ScanPrintersActivity.class).setup().get();
		// The activity's camera is read from its private field to drive the preview callback.
		Camera camera = ReflectionHelpers.getField(activity, "m_camera");
		// Decoding and lookup start while the server is held. The progress dialog must be up and
		// the UI thread free, and release then lets P3 be chosen.
		withAnswersHeldBack(() -> shadowOf(camera).invokePreviewCallback(frame));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertChosen("P3", started(activity), JobListActivity.class);

		m_server.stop(); // the server cannot be reached
		// After a failed lookup, the dialog closes and the preview keeps running, so another frame
		// can be scanned.
		ScanPrintersActivity failing = Robolectric.buildActivity(ScanPrintersActivity.class).setup().get();
		Camera failingCamera = ReflectionHelpers.getField(failing, "m_camera");
		shadowOf(failingCamera).invokePreviewCallback(frame);
		Dialog progress = ShadowDialog.getLatestDialog();
		AppTestSupport.waitFor(() -> !progress.isShowing());
		assertTrue(shadowOf(failingCamera).isPreviewing());
		shadowOf(failingCamera).invokePreviewCallback(frame);
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(progress, again); // the code is looked up again
		AppTestSupport.waitFor(() -> !again.isShowing()); // so that this lookup posts nothing into the next test
	}

	@Test
	@Config(shadows = QRScanTest.BusyFirstCamera.class)
	public void scanPassesOverACameraInUse() throws Exception {
		// BusyFirstCamera makes opening camera 0 throw, so the screen has to open camera 1.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		ScanPrintersActivity activity = Robolectric.buildActivity(ScanPrintersActivity.class).setup().get();
		assertNotNull(ReflectionHelpers.getField(activity, "m_camera"));
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	/** A 640x480 NV21 preview frame showing the text as the given code. */
	private static byte[] frame(Writer writer, BarcodeFormat format, String text) throws Exception {
		// The code is encoded at a requested 400x200, which leaves a margin inside the 640x480
		// frame.
		BitMatrix code = writer.encode(text, format, 400, 200);
		// NV21 holds a 640*480 luminance plane followed by a half-size interleaved chroma plane,
		// 460800 bytes in all. Only the luminance plane is written, and the chroma stays zero.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++) {
				// The offsets centre the code: for example, a 400-wide code starts at x = (640 -
				// 400) / 2 = 120.
				int cx = x - (640 - code.getWidth()) / 2, cy = y - (480 - code.getHeight()) / 2;
				boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
				// Dark modules become luminance 0 and everything else 255, giving full contrast.
				frame[y * 640 + x] = (byte) (dark ? 0 : 255);
			}
		return frame;
	}

	/** Shows a code to a new scan screen and returns the activity it starts. */
	private static Intent scan(Intent scanIntent, Writer writer, BarcodeFormat format, String text) throws Exception {
		// Each scan gets a new activity from the same intent. Reflection reads its private camera
		// field.
		ScanPrintersActivity activity = Robolectric.buildActivity(ScanPrintersActivity.class, scanIntent).setup().get();
		Field field = ScanPrintersActivity.class.getDeclaredField("m_camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(activity);
		shadowOf(camera).invokePreviewCallback(frame(writer, format, text));
		return started(activity);
	}
}
