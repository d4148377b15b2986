/*
 * Checks the crash path end to end under Robolectric. An exception left uncaught on a named worker
 * thread makes the application start SupportActivity with the report text in the "errorreport"
 * extra. That screen shows the configured support address. Its send button hands the same text to
 * a mail chooser and then finishes the screen.
 */
package zalvonor.uniflowrelease;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalvonor.uniflowrelease.ui.SupportActivity;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;

/**
 * An uncaught exception builds a crash report and opens the support screen, which mails it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void workerCrashReportIsMailedToSupport() throws Exception {
		// The support address is set before the crash, because the same value is expected later on
		// the support screen and as the only mail recipient.
		UniFLOWReleaseApplication app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
		app.SetSupportEmailAddress("support@office.example");
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("worker failed");
		}, "job worker");
		worker.start();
		// join() returns only after the worker has died, and uncaught-exception handling runs on
		// the dying thread first, so the started activity is already recorded when it is read
		// below.
		worker.join();

		Intent report = shadowOf(app).getNextStartedActivity();
		assertEquals(SupportActivity.class.getName(), report.getComponent().getClassName());
		String text = report.getStringExtra("errorreport");
		assertTrue(text, text.startsWith("Print Release crash report\n"));
		// The report line pairs the thread name given to the Thread constructor with the exception
		// message, and the file-name check shows that stack frames are included.
		assertTrue(text, text.contains("Thread:job worker, Exception:worker failed\n"));
		assertTrue(text, text.contains("CrashReportTest.java:"));

		SupportActivity support = Robolectric.buildActivity(SupportActivity.class, report).setup().get();
		assertEquals("support@office.example", ((TextView) support.findViewById(R.id.emailTextView)).getText().toString());
		support.findViewById(R.id.sendReportButton).performClick();
		Intent chooser = shadowOf(support).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "support@office.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Equality with the extra shows the screen mails the report exactly as it received it.
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(support.isFinishing());
	}
}
