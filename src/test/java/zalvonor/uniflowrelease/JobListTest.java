/*
 * Drives the job list screen of a logged-in user under Robolectric against a fresh PrintServer per
 * test. Each test connects and logs in through open(), or does so by hand, then clicks rows and
 * buttons. The list loads and releases jobs asynchronously, so assertions wait through
 * AppTestSupport.waitFor for the adapter, a toast or a dialog to change. Finishing-options and
 * details screens are built from the intents the list starts. tearDown disconnects the application
 * before stopping whichever server is current.
 */
package zalvonor.uniflowrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import printserver.PrintServer;
import zalvonor.uniflowrelease.core.EAIPrintJob;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.ui.DetailsActivity;
import zalvonor.uniflowrelease.ui.JobListActivity;
import zalvonor.uniflowrelease.ui.MobileReleaseFinishingOptionsActivity;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;
import zalvonor.uniflowrelease.util.PrintJobAdapter;

/**
 * The job list of a logged-in user at a release printer (behind the refused licence), with its
 * details and finishing-options screens, against the print-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JobListTest {

	/**
	 * Replaced in the paging test by a server on a larger state file, and stopped inside some
	 * tests so later requests fail; tearDown stops whichever instance is held at the end.
	 */
	private PrintServer m_server;
	private UniFLOWReleaseApplication m_app;
	/**
	 * Set only by open(); tests that build the activity themselves leave it null, and
	 * finishingOptions and submit use it to pause and resume the list around the options screen.
	 */
	private ActivityController<JobListActivity> m_controller;
	private JobListActivity m_activity;
	/**
	 * Each successful fetch installs a new adapter object, which clickAndReload relies on to tell
	 * a fresh list from the old one.
	 */
	private ListView m_list;

	@Before
	public void setUp() throws Exception {
		m_server = new PrintServer(0);
		m_app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		m_app.Disconnect();
		m_server.stop();
	}

	/** Logs the PIN's user in, picks the printer and starts the job list once it has loaded. */
	private void open(String pin, String asset) throws Exception {
		// Connecting, logging in and choosing the printer all come before the activity is built,
		// because the list fetches this session's jobs for this printer as soon as it is set up.
		AppTestSupport.connect(m_app, m_server);
		assertTrue(m_app.GetDevice().LoginByPIN(pin));
		m_app.SetReleasePrinter(m_app.GetDevice().VerifyPrinter(asset, EAIPrinter.FIELD.ASSETNUMBER));
		m_controller = Robolectric.buildActivity(JobListActivity.class).setup();
		m_activity = m_controller.get();
		m_list = m_activity.findViewById(R.id.jobsListView);
		// The adapter stays null until the first fetch succeeds, as the failed-load test shows, so
		// this wait ends only when the jobs are on screen.
		AppTestSupport.waitFor(() -> m_list.getAdapter() != null);
	}

	/** Clicks a view of the list screen and waits for the list that the new fetch builds. */
	private void clickAndReload(int id) throws Exception {
		// Compared by identity: a failed fetch keeps the same adapter, so the wait ends only after
		// a fetch succeeded and replaced it.
		Object before = m_list.getAdapter();
		m_activity.findViewById(id).performClick();
		AppTestSupport.waitFor(() -> m_list.getAdapter() != before);
	}

	private PrintJobAdapter adapter() {
		return (PrintJobAdapter) m_list.getAdapter();
	}

	private View row(int position) {
		// Builds a fresh row view from the adapter instead of reading the ListView's laid-out
		// children; clicks on such a row still reach the adapter's selection state, as the
		// selection tests show.
		return adapter().getView(position, null, m_list);
	}

	private static String text(Object screen, int id) {
		// Accepts either a row view or an activity, since both offer findViewById but share no
		// common type for it.
		View v = screen instanceof View ? ((View) screen).findViewById(id) : ((Activity) screen).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Opens the selected job's finishing options as the list starts them, in front of the list. */
	private MobileReleaseFinishingOptionsActivity finishingOptions() {
		m_activity.findViewById(R.id.finishingOptionsButton).performClick();
		// The list is paused after the click, so that resume() in submit() walks it through the
		// same return-to-front lifecycle as coming back from the options screen.
		m_controller.pause();
		Intent intent = shadowOf(m_activity).getNextStartedActivity();
		return Robolectric.buildActivity(MobileReleaseFinishingOptionsActivity.class, intent).setup().get();
	}

	private void submit(MobileReleaseFinishingOptionsActivity options) throws Exception {
		options.findViewById(R.id.submitButton).performClick();
		// The options screen finishes once its submission is done; resuming the list and idling
		// the main looper then let the list apply the result before assertions read it.
		AppTestSupport.waitFor(options::isFinishing);
		m_controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private DetailsActivity details(int position) {
		// The details icon inside a row starts DetailsActivity for that row's job; the started
		// intent is taken from the list and built into a real activity to read its fields.
		row(position).findViewById(R.id.detailsImage).performClick();
		Intent intent = shadowOf(m_activity).getNextStartedActivity();
		return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheUsersJobsForThePrinterWithNameAndBalance() throws Exception {
		open("1234", "A-100");
		// PIN 1234 at printer A-100 yields two jobs; row 1 is the one most later tests select and
		// change.
		assertEquals(2, adapter().getCount());
		assertEquals("Quarterly report.pdf", text(row(0), R.id.printJobNameTextView));
		View row = row(1);
		assertEquals("Meeting notes.docx", text(row, R.id.printJobNameTextView));
		// Joins five fields of row 1 so one assertion covers format, page count, copies, price and
		// color text.
		assertEquals("A4 3 pages 2 copies 0.3 Black and white", text(row, R.id.pageFormatTextView) + " " + text(row, R.id.nPagesTextView)
				+ " " + text(row, R.id.nCopiesTextView) + " " + text(row, R.id.priceTextView) + " " + text(row, R.id.colorTextView));
		assertEquals("Alice Archer", text(m_activity, R.id.userTextView));
		assertEquals("Balance: 25.5", text(m_activity, R.id.balanceLabelTextView));
		// Two jobs fit on one page, so the paging control is hidden.
		assertEquals(View.GONE, m_activity.findViewById(R.id.pagingcontrol).getVisibility());
	}

	@Test
	public void leavingTheJobListLogsOut() throws Exception {
		open("1234", "A-100");
		m_activity.finish();
		AppTestSupport.waitFor(m_activity::isFinishing);
		// Finishing the list logs the user out, leaving no session data on the device.
		assertNull(m_app.GetDevice().GetSessionData());
	}

	@Test
	public void pagesThroughMoreJobsThanOnePageHolds() throws Exception {
		StringBuilder jobs = new StringBuilder();
		// Appends 250 one-page jobs for owner u3, whose PIN 3456 is used below; with 100 jobs a
		// page the list shows 100, 100 and 50 jobs, labelled 1/3, 2/3 and 3/3.
		for (int i = 0; i < 250; i++)
			jobs.append("<job id=\"c" + i + "\" owner=\"u3\" name=\"Doc " + i + "\" format=\"A4\" color=\"BW\" copies=\"1\""
					+ " duplex=\"SIMPLEX\" holepunch=\"NONE\" staple=\"NONE\" pages=\"1\" price=\"0.10\" spoolTime=\"t\"/>");
		// The temp state file copies the default one with the new jobs inserted before its closing
		// tag; the first server is stopped before a second one is started on that file.
		Path state = Files.createTempFile("state", ".xml");
		Files.writeString(state, Files.readString(Paths.get(PrintServer.DEFAULT_STATE)).replace("</state>", jobs + "</state>"));
		m_server.stop();
		m_server = new PrintServer(0, state);
		open("3456", "A-100");

		assertEquals(View.VISIBLE, m_activity.findViewById(R.id.pagingcontrol).getVisibility());
		// page() reads "index/total count firstName", so "1/3 100 Doc 0" is page one holding jobs
		// 0 to 99.
		assertEquals("1/3 100 Doc 0", page());
		clickAndReload(R.id.nextPageButton);
		assertEquals("2/3 100 Doc 100", page());
		clickAndReload(R.id.lastPageButton);
		assertEquals("3/3 50 Doc 200", page());
		// On the last page, next and last start no fetch, so clickAndReload's wait would not be
		// met; plain clicks are used and the page stays as it was.
		m_activity.findViewById(R.id.nextPageButton).performClick();
		m_activity.findViewById(R.id.lastPageButton).performClick();
		assertEquals("3/3 50 Doc 200", page());
		clickAndReload(R.id.prevPageButton);
		assertEquals("2/3 100 Doc 100", page());
		clickAndReload(R.id.firstPageButton);
		assertEquals("1/3 100 Doc 0", page());
		clickAndReload(R.id.lastPageButton);
		// A refresh starts again from the first page even when the last page was showing.
		clickAndReload(R.id.refreshJobsListbutton);
		assertEquals("1/3 100 Doc 0", page());
	}

	private String page() {
		return text(m_activity, R.id.pagingTextView) + " " + adapter().getCount() + " " + text(row(0), R.id.printJobNameTextView);
	}

	@Test
	public void tappingRowsAndSelectAllSelectJobs() throws Exception {
		open("1234", "A-100");
		// A tap toggles only the tapped row's check.
		row(1).performClick();
		assertFalse(adapter().isItemChecked(0));
		assertTrue(adapter().isItemChecked(1));
		row(1).performClick();
		assertFalse(adapter().isItemChecked(1));
		// With nothing checked, select all checks both rows; with both checked, pressing it again
		// clears them.
		m_activity.findViewById(R.id.selectAllButton).performClick();
		assertTrue(adapter().isItemChecked(0) && adapter().isItemChecked(1));
		m_activity.findViewById(R.id.selectAllButton).performClick();
		assertFalse(adapter().isItemChecked(0) || adapter().isItemChecked(1));
	}

	@Test
	public void printAndKeepLeavesTheJobQueued() throws Exception {
		open("1234", "A-100");
		row(1).performClick();
		// The latest dialog before printing belongs to the fetch; a different latest dialog after
		// the click shows that printing opened its own progress dialog.
		Dialog fetching = ShadowDialog.getLatestDialog();
		m_activity.findViewById(R.id.printButton).performClick();
		assertNotSame(fetching, ShadowDialog.getLatestDialog());
		AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A successful plain print shows no toast and keeps both jobs, on screen and, as the
		// refresh confirms, on the server.
		assertNull(ShadowToast.getLatestToast());
		assertEquals(2, adapter().getCount());
		clickAndReload(R.id.refreshJobsListbutton);
		assertEquals(2, adapter().getCount());
	}

	@Test
	public void printAndDeleteTakesTheJobOffTheList() throws Exception {
		open("1234", "A-100");
		row(1).performClick();
		m_activity.findViewById(R.id.printAndDeleteButton).performClick();
		// Print and delete removes the released row from the adapter without a refetch; the
		// refresh then confirms the server dropped it too.
		AppTestSupport.waitFor(() -> adapter().getCount() == 1);
		clickAndReload(R.id.refreshJobsListbutton);
		assertEquals("Quarterly report.pdf", text(row(0), R.id.printJobNameTextView));
		assertEquals(1, adapter().getCount());
	}

	@Test
	public void aReleaseTheServerAnswersWithAnErrorKeepsTheJobAndSaysSo() throws Exception {
		open("1234", "A-100");
		// A printer id the server does not know makes it answer the release with an error; the app
		// shows a generic toast, keeps the server's message as the device's last error, and keeps
		// both rows.
		m_app.SetReleasePrinter(new EAIPrinter("P9", "Removed printer"));
		row(1).performClick();
		m_activity.findViewById(R.id.printAndDeleteButton).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Error occured while releasing jobs list", ShadowToast.getTextOfLatestToast());
		assertEquals("Unknown printer P9", m_app.GetDevice().GetLastGenericError());
		assertEquals(2, adapter().getCount());
	}

	@Test
	public void deleteAsksFirstThenTakesTheJobOffTheList() throws Exception {
		open("1234", "A-100");
		row(0).performClick();
		m_activity.findViewById(R.id.deleteButton).performClick();
		// Delete acts only after the confirmation dialog's positive button is pressed.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete the selected documents?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> adapter().getCount() == 1);
		clickAndReload(R.id.refreshJobsListbutton);
		assertEquals("Meeting notes.docx", text(row(0), R.id.printJobNameTextView));
	}

	@Test
	public void detailsShowTheJobAndWarnWhereThePrinterLacksAnOption() throws Exception {
		// At A-200 the first job's color option gets a warning while its duplex option does not,
		// and the legend shows because at least one warning is visible.
		open("1234", "A-200");
		DetailsActivity details = details(0);
		assertEquals("Color 1 A4 12 1-12 Long edge None None", text(details, R.id.colorValueTextView) + " "
				+ text(details, R.id.copiesValueTextView) + " " + text(details, R.id.sizeValueTextView) + " "
				+ text(details, R.id.pagesValueTextView) + " " + text(details, R.id.pagesrangeValueTextView) + " "
				+ text(details, R.id.duplexValueTextView) + " " + text(details, R.id.holepunchValueTextView) + " "
				+ text(details, R.id.stapleValueTextView));
		assertEquals(View.VISIBLE, details.findViewById(R.id.colorWarningImage).getVisibility());
		assertEquals(View.INVISIBLE, details.findViewById(R.id.duplexWarningImage).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.warningLegendTextView).getVisibility());
	}

	@Test
	public void finishingOptionsAreSentAndShownInTheList() throws Exception {
		open("1234", "A-100");
		row(1).performClick();
		MobileReleaseFinishingOptionsActivity options = finishingOptions();
		// The form opens with row 1's current settings: black and white, two holes, 2 copies over
		// pages 1 to 3, and no three-hole choice on this printer.
		assertEquals(R.id.bwRadio, ((RadioGroup) options.findViewById(R.id.colorRadioGroup)).getCheckedRadioButtonId());
		assertEquals(R.id.holesTwoRadio, ((RadioGroup) options.findViewById(R.id.holePunchGroup)).getCheckedRadioButtonId());
		assertEquals(View.GONE, options.findViewById(R.id.holesThreeRadio).getVisibility());
		assertEquals("2 1 3", text(options, R.id.copiesEditText) + " " + text(options, R.id.fromPageEditText) + " "
				+ text(options, R.id.toPageEditText));
		options.findViewById(R.id.colorRadio).performClick();
		options.findViewById(R.id.longEdgeRadio).performClick();
		options.findViewById(R.id.holesFourRadio).performClick();
		options.findViewById(R.id.rightUpperStapleRadio).performClick();
		((TextView) options.findViewById(R.id.copiesEditText)).setText("3");
		((TextView) options.findViewById(R.id.fromPageEditText)).setText("2");
		submit(options);

		// Right after submitting, the list's laid-out child already shows the new values without a
		// refetch; the refresh below confirms the server stored them.
		View shown = m_list.getChildAt(1);
		assertEquals("Color 3 copies 3 pages", text(shown, R.id.colorTextView) + " " + text(shown, R.id.nCopiesTextView)
				+ " " + text(shown, R.id.nPagesTextView));
		clickAndReload(R.id.refreshJobsListbutton);
		assertEquals("Color 3 copies 3 pages", text(row(1), R.id.colorTextView) + " " + text(row(1), R.id.nCopiesTextView)
				+ " " + text(row(1), R.id.nPagesTextView));
		row(1).performClick();
		options = finishingOptions();
		// From was set to 2 and to kept its 3, so the stored range is now 2 to 3.
		assertEquals("2 3", text(options, R.id.fromPageEditText) + " " + text(options, R.id.toPageEditText));
		DetailsActivity details = details(1);
		assertEquals("Long edge 4 holes Upper right", text(details, R.id.duplexValueTextView) + " "
				+ text(details, R.id.holepunchValueTextView) + " " + text(details, R.id.stapleValueTextView));

		// only the copies change: the page range stays as it was
		((TextView) options.findViewById(R.id.copiesEditText)).setText("4");
		submit(options);
		clickAndReload(R.id.refreshJobsListbutton);
		details = details(1);
		assertEquals("4 2-3", text(details, R.id.copiesValueTextView) + " " + text(details, R.id.pagesrangeValueTextView));
	}

	@Test
	public void numbersTooLongForTheOptionFieldsAreNotTaken() throws Exception {
		open("1234", "A-100");
		row(1).performClick();
		MobileReleaseFinishingOptionsActivity options = finishingOptions();
		((TextView) options.findViewById(R.id.copiesEditText)).setText("99999999999");
		((TextView) options.findViewById(R.id.fromPageEditText)).setText("99999999999");
		((TextView) options.findViewById(R.id.toPageEditText)).setText("99999999999");
		// Each value is 99,999,999,999, above the int maximum of 2,147,483,647; after submitting,
		// the job still has 2 copies and pages 1-3.
		submit(options);
		clickAndReload(R.id.refreshJobsListbutton);
		DetailsActivity details = details(1);
		assertEquals("2 1-3", text(details, R.id.copiesValueTextView) + " " + text(details, R.id.pagesrangeValueTextView));
	}

	@Test
	public void optionsForAJobTheSessionDoesNotHoldChangeNothing() throws Exception {
		open("1234", "A-100");
		// Job id j999 is not among the session's jobs; submitting still finishes the screen at
		// once, and the refresh shows row 1 unchanged.
		Intent intent = new Intent(m_app, MobileReleaseFinishingOptionsActivity.class).putExtra("id", "j999");
		MobileReleaseFinishingOptionsActivity options = Robolectric.buildActivity(MobileReleaseFinishingOptionsActivity.class, intent).setup().get();
		options.findViewById(R.id.colorRadio).performClick();
		((TextView) options.findViewById(R.id.copiesEditText)).setText("3");
		options.findViewById(R.id.submitButton).performClick();
		assertTrue(options.isFinishing());
		clickAndReload(R.id.refreshJobsListbutton);
		assertEquals("Black and white 2 copies", text(row(1), R.id.colorTextView) + " " + text(row(1), R.id.nCopiesTextView));
	}

	@Test
	public void finishingOptionsNeedOneJobAndAPrinterThatTakesThem() throws Exception {
		open("1234", "A-100");
		// The button needs exactly one selected job: it is pressed once with none selected and
		// once with both, and neither press starts an activity.
		m_activity.findViewById(R.id.finishingOptionsButton).performClick();
		m_activity.findViewById(R.id.selectAllButton).performClick();
		m_activity.findViewById(R.id.finishingOptionsButton).performClick();
		assertNull(shadowOf(m_activity).getNextStartedActivity());

		m_activity.findViewById(R.id.selectAllButton).performClick();
		row(0).performClick();
		// With one job selected, switching to A-200 makes the button show an alert instead of the
		// options screen.
		m_app.SetReleasePrinter(m_app.GetDevice().VerifyPrinter("A-200", EAIPrinter.FIELD.ASSETNUMBER));
		m_activity.findViewById(R.id.finishingOptionsButton).performClick();
		assertEquals("The printer does not support these options.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(m_activity).getNextStartedActivity());
	}

	@Test
	public void defaultOptionsShowAsDefault() throws Exception {
		open("1234", "A-100");
		row(1).performClick();
		MobileReleaseFinishingOptionsActivity options = finishingOptions();
		// Choosing each group's default radio stores "Default" for that option; the details then
		// show no warning, and the reopened form checks the default radios again.
		options.findViewById(R.id.defaultColorRadio).performClick();
		options.findViewById(R.id.defaultDuplexRadio).performClick();
		options.findViewById(R.id.defaultPunchHoleRadio).performClick();
		options.findViewById(R.id.defaultStapleRadio).performClick();
		submit(options);

		DetailsActivity details = details(1);
		assertEquals("Default Default Default Default", text(details, R.id.colorValueTextView) + " "
				+ text(details, R.id.duplexValueTextView) + " " + text(details, R.id.holepunchValueTextView) + " "
				+ text(details, R.id.stapleValueTextView));
		assertEquals(View.INVISIBLE, details.findViewById(R.id.warningImage).getVisibility());
		options = finishingOptions();
		assertEquals(R.id.defaultColorRadio, ((RadioGroup) options.findViewById(R.id.colorRadioGroup)).getCheckedRadioButtonId());
		assertEquals(R.id.defaultDuplexRadio, ((RadioGroup) options.findViewById(R.id.duplexRadioGroup)).getCheckedRadioButtonId());
	}

	@Test
	public void optionsTheServerRefusesLeaveTheJobAsItWas() throws Exception {
		open("1234", "A-100");
		row(1).performClick();
		MobileReleaseFinishingOptionsActivity options = finishingOptions();
		((TextView) options.findViewById(R.id.copiesEditText)).setText("10000");
		submit(options);
		assertEquals("2 copies", text(row(1), R.id.nCopiesTextView));
		assertEquals("Error", ShadowToast.getTextOfLatestToast());

		// the server cannot be reached
		ShadowToast.reset();
		options = finishingOptions();
		((TextView) options.findViewById(R.id.copiesEditText)).setText("3");
		// The server is stopped while the form is open, so the submission fails to connect, with
		// the same result on screen.
		m_server.stop();
		submit(options);
		assertEquals("2 copies", text(row(1), R.id.nCopiesTextView));
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedRefreshLeavesTheListAsItWas() throws Exception {
		open("1234", "A-100");
		row(1).performClick();
		m_activity.findViewById(R.id.printAndDeleteButton).performClick();
		AppTestSupport.waitFor(() -> adapter().getCount() == 1);
		m_server.stop();
		// A refresh against the stopped server toasts and keeps the adapter from before, which
		// holds the one job left after the earlier print and delete.
		m_activity.findViewById(R.id.refreshJobsListbutton).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(1, adapter().getCount());
		assertEquals("Quarterly report.pdf", text(row(0), R.id.printJobNameTextView));
	}

	@Test
	public void aListThatCouldNotLoadStillSelectsNothingAndCloses() throws Exception {
		AppTestSupport.connect(m_app, m_server);
		assertTrue(m_app.GetDevice().LoginByPIN("1234"));
		m_app.SetReleasePrinter(m_app.GetDevice().VerifyPrinter("A-100", EAIPrinter.FIELD.ASSETNUMBER));
		// Stopping the server after login but before the list is built makes the first fetch fail,
		// so the adapter stays null when select all is pressed, and the list still closes.
		m_server.stop();
		m_activity = Robolectric.buildActivity(JobListActivity.class).setup().get();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		m_activity.findViewById(R.id.selectAllButton).performClick();
		assertNull(((ListView) m_activity.findViewById(R.id.jobsListView)).getAdapter());
		m_activity.finish();
		AppTestSupport.waitFor(m_activity::isFinishing);
	}

	@Test
	public void leavingTheListWhenTheDeviceIsGoneCloses() throws Exception {
		// a list that starts without a device, as after the app was restarted
		m_activity = Robolectric.buildActivity(JobListActivity.class).setup().get();
		// Without a device the first fetch fails with a toast, and finish() then closes the list
		// at once.
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		m_activity.finish();
		assertTrue(m_activity.isFinishing());

		// a list whose device went away after a release
		open("1234", "A-100");
		row(1).performClick();
		m_activity.findViewById(R.id.printButton).performClick();
		AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Disconnecting after a release leaves the list with no device; finishing still closes it.
		m_app.Disconnect();
		m_activity.finish();
		AppTestSupport.waitFor(m_activity::isFinishing);
	}

	@Test
	public void releasingAJobTheServerNoLongerHoldsShowsAnErrorUntilARefresh() throws Exception {
		open("1234", "A-100");
		EAIPrintJob gone = adapter().getItem(1);
		// The job is released with delete through the device directly, so the list still shows it
		// while the server no longer holds it; the release from the UI then fails, and only a
		// refresh drops the row.
		assertTrue(m_app.GetDevice().ReleasePrintJobList(Collections.singletonList(gone), "P1", EAIPrintJob.RELEASE_ACTION.DELETE));
		row(1).performClick();
		m_activity.findViewById(R.id.printAndDeleteButton).performClick();
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Error occured while releasing jobs list", ShadowToast.getTextOfLatestToast());
		assertEquals(2, adapter().getCount());
		clickAndReload(R.id.refreshJobsListbutton);
		assertEquals(1, adapter().getCount());
	}
}
