/*
 * Covers content shared into JobSubmissionActivity under Robolectric. For mail, the locations
 * button starts LocationsListActivity in submission mode, and its result is fed back through
 * receiveResult. The submission then starts MobileReleaseFinishingOptionsActivity with release
 * mode off, and that screen's result makes it start a mail intent and finish. Cloud printing
 * instead starts PrintDialogActivity, whose page reaches the document through a JavaScript
 * interface that the test calls by reflection.
 */
package zalvonor.uniflowrelease;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import zalvonor.uniflowrelease.ui.JobSubmissionActivity;
import zalvonor.uniflowrelease.ui.LocationsListActivity;
import zalvonor.uniflowrelease.ui.MobileReleaseFinishingOptionsActivity;
import zalvonor.uniflowrelease.ui.PrintDialogActivity;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;

/** Content shared to the app is mailed to a location with finishing options, or cloud printed. */
@RunWith(RobolectricTestRunner.class)
public class JobSubmissionTest {

	/**
	 * Each test stores its locations through this application's database connector before sharing.
	 */
	private final UniFLOWReleaseApplication m_app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();

	private static JobSubmissionActivity share(Intent intent) {
		return Robolectric.buildActivity(JobSubmissionActivity.class, intent).setup().get();
	}

	private static Intent started(JobSubmissionActivity submission, Class<?> cls) {
		// Uses the for-result queue because both child screens are started for a result that
		// returnResult later delivers.
		Intent intent = shadowOf(submission).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void returnResult(Activity from, JobSubmissionActivity to) {
		assertTrue(from.isFinishing());
		// Robolectric matches the request intent to the earlier startActivityForResult call to
		// recover its request code, so the child's own intent is passed along with the result code
		// and data it set.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Picks the only stored location in submission mode; then submit() mails the finishing options. */
	private static MobileReleaseFinishingOptionsActivity chooseLocation(JobSubmissionActivity submission) throws Exception {
		submission.findViewById(R.id.locationsButton).performClick();
		Intent locationsIntent = started(submission, LocationsListActivity.class);
		assertTrue(locationsIntent.getBooleanExtra("SubmissionMode", false));
		LocationsListActivity locations = Robolectric.buildActivity(LocationsListActivity.class, locationsIntent).setup().get();
		ListView list = locations.findViewById(R.id.mylist);
		// Only one location is stored, so row 0 is that location; clicking it finishes the list
		// with the location as its result.
		list.getAdapter().getView(0, null, list).performClick();
		AppTestSupport.waitFor(locations::isFinishing);
		returnResult(locations, submission);

		Intent finishingIntent = started(submission, MobileReleaseFinishingOptionsActivity.class);
		// Defaulting to true makes the check fail if the extra is missing, so the submission must
		// pass ReleaseMode false explicitly.
		assertFalse(finishingIntent.getBooleanExtra("ReleaseMode", true));
		return Robolectric.buildActivity(MobileReleaseFinishingOptionsActivity.class, finishingIntent).setup().get();
	}

	private static Intent submit(JobSubmissionActivity submission, MobileReleaseFinishingOptionsActivity finishing) {
		finishing.findViewById(R.id.submitButton).performClick();
		returnResult(finishing, submission);
		assertTrue(submission.isFinishing());
		// Once the finishing result is in, the submission finishes, and the next started activity
		// is its mail intent, either a chooser or a direct compose.
		return shadowOf(submission).getNextStartedActivity();
	}

	@Test
	public void sharedDocumentIsMailedWithItsOptionsToTheLocationsAddress() throws Exception {
		m_app.GetDBConnector().AddLocation("Mail room", "", "print@office.example");
		Uri document = Uri.parse("file:///sdcard/Download/report.pdf");
		JobSubmissionActivity submission = share(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, document));

		MobileReleaseFinishingOptionsActivity finishing = chooseLocation(submission);
		finishing.findViewById(R.id.colorRadio).performClick();
		finishing.findViewById(R.id.longEdgeRadio).performClick();
		finishing.findViewById(R.id.holesTwoRadio).performClick();
		((EditText) finishing.findViewById(R.id.copiesEditText)).setText("3");

		Intent chooser = submit(submission, finishing);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "print@office.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Print Job from uniFLOW Android App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body has one NAME[VALUE] line per chosen option, in the order color, duplex, hole
		// punch, copies; staple, left untouched, does not appear.
		assertEquals("COLOR[COLOR]\nDUPLEX[LONGEDGE]\nHOLEPUNCH[2HOLES]\nCOPIES[3]\n", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(document, mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharedTextGoesIntoTheBodyThroughTheLocationsMailClient() throws Exception {
		// This overload stores a mail client as package|class, so the mail goes straight to that
		// component instead of through a chooser.
		m_app.GetDBConnector().AddLocation("Mail room", "", 1, 1, 1, 0, 3, "com.example.mail|com.example.mail.Compose", "print@office.example", "");
		JobSubmissionActivity submission = share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.com/a"));

		Intent mail = submit(submission, chooseLocation(submission));
		assertEquals("com.example.mail/.Compose", mail.getComponent().flattenToShortString());
		// With no option picked only COPIES[1] appears; the shared text follows after a blank
		// line, and no stream is attached.
		assertEquals("COPIES[1]\n\nhttps://example.com/a", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aLocationStoredWithoutASubmissionAddressConnectsWhenChosen() throws Exception {
		// as a location kept from the first database version, which had no submission address column
		m_app.GetDBConnector().AddLocation("Office", "http://127.0.0.1:1/mom/eai.htm", null);
		// With no submission address, choosing the location connects to its stored URL instead;
		// nothing answers there, so a toast reporting the refusal appears.
		JobSubmissionActivity submission = share(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/a.pdf")));
		submission.findViewById(R.id.locationsButton).performClick();
		LocationsListActivity locations = Robolectric.buildActivity(LocationsListActivity.class, started(submission, LocationsListActivity.class)).setup().get();
		ListView list = locations.findViewById(R.id.mylist);
		list.getAdapter().getView(0, null, list).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("refused"));
	}

	@Test
	public void cloudPrintHandsTheDocumentToTheDialog() throws Exception {
		File file = new File(Files.createTempDirectory("share").toFile(), "minutes.txt");
		Files.write(file.toPath(), "hello".getBytes("UTF-8"));
		// Content can also arrive as ACTION_VIEW with a file URI; the file's known name and
		// content let the interface's answers be checked.
		JobSubmissionActivity submission = share(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain"));
		submission.findViewById(R.id.googleCloudPrintButton).performClick();
		AppTestSupport.waitFor(() -> shadowOf(submission).peekNextStartedActivity() != null);
		Intent printIntent = shadowOf(submission).getNextStartedActivity();
		assertEquals(PrintDialogActivity.class.getName(), printIntent.getComponent().getClassName());

		PrintDialogActivity dialog = Robolectric.buildActivity(PrintDialogActivity.class, printIntent).setup().get();
		WebView webView = dialog.findViewById(R.id.webview);
		ShadowWebView shadowWebView = shadowOf(webView);
		assertEquals("https://www.google.com/cloudprint/dialog.html", shadowWebView.getLastLoadedUrl());
		// The dialog registers this interface on its WebView; it reports the document's type, its
		// file name without extension, and an encoded form of its content.
		Object js = shadowWebView.getJavascriptInterface("AndroidPrintDialog");
		assertEquals("text/plain", call(js, "getType"));
		assertEquals("minutes", call(js, "getTitle"));
		assertEquals("aGVsbG8=", call(js, "getContent"));
		// Signalling that the page finished loading makes the dialog inject a message listener;
		// the close message passed to onPostMessage then finishes the dialog.
		shadowWebView.getWebViewClient().onPageFinished(webView, "https://www.google.com/cloudprint/dialog.html");
		assertTrue(shadowWebView.getLastLoadedUrl().startsWith("javascript:window.addEventListener('message'"));
		call(js, "onPostMessage", "cp-dialog-on-close");
		assertTrue(dialog.isFinishing());
	}

	/** Calls a method of the page's JavaScript interface (a private class) as the page would. */
	private static Object call(Object target, String name, String... args) throws Exception {
		// Interface methods take either no argument or one String, matching the calls above;
		// setAccessible lets a public method of the private class be invoked from here.
		Method method = target.getClass().getMethod(name, args.length == 0 ? new Class<?>[0] : new Class<?>[] { String.class });
		method.setAccessible(true);
		return method.invoke(target, (Object[]) args);
	}
}
