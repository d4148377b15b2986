/*
 * Logs in by PIN against a local PrintServer so that the device waits for a cost centre. The tests
 * then drive the browse and recent screens: paging through a large level, going up, choosing,
 * recovering from a stopped server, and rows keeping their own text. loginBob must run first, then
 * browse, which starts the host and browse activities and joins them by hand. Each choice is
 * checked by the path the session sent and by the row stored as recent.
 */
package zalvonor.uniflowrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import printserver.PrintServer;
import zalvonor.uniflowrelease.core.EAIDevice;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.ui.BrowseCostCentersActivity;
import zalvonor.uniflowrelease.ui.CostCentersActivity;
import zalvonor.uniflowrelease.ui.JobListActivity;
import zalvonor.uniflowrelease.ui.PrintersActivity;
import zalvonor.uniflowrelease.ui.RecentCostCentersActivity;
import zalvonor.uniflowrelease.ui.UniFLOWReleaseApplication;

/**
 * Bob's login makes the server ask for a cost centre: browsing the tree, choosing one and choosing
 * a recent one, against the print-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CostCentersTest {

	/**
	 * Connect leaves this as the device's last error, so finding it unchanged after a choice shows
	 * the choice added no error of its own.
	 */
	private static final String LICENCE_ERROR = "Server did not license this device";

	private final UniFLOWReleaseApplication m_app = (UniFLOWReleaseApplication) RuntimeEnvironment.getApplication();
	private PrintServer m_server;
	private int m_locationID;
	private CostCentersActivity m_host;

	@After
	public void tearDown() {
		// Disconnect comes before stopping the server, so the client is closed while its server
		// still exists.
		m_app.Disconnect();
		m_server.stop();
	}

	/** Connects behind the licence and logs Bob in, which leaves the device selecting a cost centre. */
	private void loginBob(Path state) throws Exception {
		m_server = new PrintServer(0, state);
		m_locationID = AppTestSupport.connect(m_app, m_server);
		// The PIN login succeeds but leaves the device in cost-centre selection instead of showing
		// the queue.
		assertTrue(m_app.GetDevice().LoginByPIN("2345"));
		assertEquals(EAIDevice.DEVICE_STATE.COSTCENTER_SELECTION, m_app.GetDevice().GetCurrentState());
	}

	/**
	 * Starts CostCentersActivity on its Recent tab (its tab children never start under Robolectric)
	 * and the Browse tab's activity beside it, joined as selecting the Browse tab joins them.
	 */
	private BrowseCostCentersActivity browse() throws Exception {
		// The location row is rewritten before the host activity starts.
		m_app.GetDBConnector().UpdateLocation(Integer.toString(m_locationID), "Office", m_server.getUrl(), 1, 1, 0, 1, 3, "", "");
		m_host = Robolectric.buildActivity(CostCentersActivity.class).setup().get();
		BrowseCostCentersActivity browse = Robolectric.buildActivity(BrowseCostCentersActivity.class).setup().get();
		// The two are joined by hand: browse learns its host, and clicks on the host's up button
		// go to browse.
		browse.SetCostCentersActivity(m_host);
		m_host.findViewById(R.id.upButton).setOnClickListener(browse);
		ListView list = browse.findViewById(R.id.costcentersList);
		// The first level loads on a worker, so this waits until an adapter is set.
		AppTestSupport.waitFor(() -> list != null && list.getAdapter() != null);
		return browse;
	}

	/** Clicks the view and waits until the list shows a new adapter. */
	private static void clickAndWait(View view, ListView list) throws InterruptedException {
		// Each load sets a new adapter, so comparing the instance shows when a click's result has
		// arrived.
		ListAdapter before = list.getAdapter();
		view.performClick();
		AppTestSupport.waitFor(() -> list.getAdapter() != before);
	}

	private static View row(ListView list, int position) {
		// Measuring and laying out the list creates its child views, without which getChildAt
		// returns null; the 480 by 800 box decides how many rows exist.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position);
	}

	private static String name(ListView list, int position) {
		// Builds a fresh row from the adapter, so any position can be read, even one that is not
		// laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.costCenterTextView)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the row and waits for the activity the worker starts. */
	private static String choose(Activity activity, ListView list, int position) throws InterruptedException {
		// performItemClick takes the row view, its position and its id, which here equals the
		// position.
		list.performItemClick(row(list, position), position, position);
		AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private String sentPath() {
		String path = "";
		// Joins the session's cost-centre IDs with commas in path order; for example, Sales South
		// under Sales gives cc1,cc12.
		for (int i = 0; i < m_app.GetDevice().GetSessionData().GetCostCenterPathSize(); i++)
			path += (i > 0 ? "," : "") + m_app.GetDevice().GetSessionData().GetCostCenterAt(i).GetID();
		return path;
	}

	private String storedPath(String uid) {
		// Returns name|desc|path of the stored recent row with that uid, or null when no row has
		// it.
		Cursor c = m_app.GetDBConnector().GetCostCentersForLocation(m_locationID);
		while (c.moveToNext())
			if (c.getString(c.getColumnIndex("uid")).equals(uid))
				return c.getString(c.getColumnIndex("name")) + "|" + c.getString(c.getColumnIndex("desc")) + "|" + c.getString(c.getColumnIndex("path"));
		return null;
	}

	@Test
	public void browseGoesDownThroughThePagesAndBackUp() throws Exception {
		// Sales gets 101 more children: 103 make two pages of 100
		StringBuilder more = new StringBuilder();
		// Inserting before cc12 puts the new entries between Sales North and Sales South. Page one
		// holds Sales North and Sales 1 to 99; page two holds Sales 100, Sales 101 and Sales
		// South.
		for (int i = 1; i <= 101; i++)
			more.append("<costCentre id=\"cs").append(i).append("\" name=\"Sales ").append(i).append("\" description=\"d\" selectable=\"yes\"/>");
		String xml = new String(Files.readAllBytes(Paths.get(PrintServer.DEFAULT_STATE)), StandardCharsets.UTF_8);
		Path state = Files.createTempFile("state", ".xml");
		state.toFile().deleteOnExit();
		Files.write(state, xml.replace("<costCentre id=\"cc12\"", more + "<costCentre id=\"cc12\"").getBytes(StandardCharsets.UTF_8));
		loginBob(state);

		BrowseCostCentersActivity browse = browse();
		ListView list = browse.findViewById(R.id.costcentersList);
		View paging = browse.findViewById(R.id.pagingcontrol);
		View up = m_host.findViewById(R.id.upButton);
		assertEquals("Cost centers", text(m_host, R.id.costCentersTitleTextView));
		// The root level has four rows and fits on one page, so paging and the up button stay
		// hidden.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Sales", name(list, 0));
		assertEquals(View.GONE, paging.getVisibility());
		assertEquals(View.GONE, up.getVisibility());

		// The drill-down icon, not the row, opens Sales; the host then shows the up button and the
		// parent's name.
		clickAndWait(row(list, 0).findViewById(R.id.drilldownImageView), list);
		assertEquals(100, list.getAdapter().getCount());
		assertEquals("Sales North", name(list, 0));
		assertEquals(View.VISIBLE, up.getVisibility());
		assertEquals("Sales", text(m_host, R.id.previousCCTextView));
		assertEquals(View.VISIBLE, paging.getVisibility());
		assertEquals("1/2", text(browse, R.id.pagingTextView));

		clickAndWait(browse.findViewById(R.id.nextPageButton), list);
		// Page two holds the remaining 3 of the 103 children.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Sales 100", name(list, 0));
		assertEquals("2/2", text(browse, R.id.pagingTextView));

		clickAndWait(browse.findViewById(R.id.prevPageButton), list);
		assertEquals(100, list.getAdapter().getCount());
		assertEquals("1/2", text(browse, R.id.pagingTextView));

		// Back at the root, the up button becomes INVISIBLE rather than GONE as it was before the
		// first drill-down, and the parent label and paging hide again.
		clickAndWait(up, list);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, up.getVisibility());
		assertEquals(View.GONE, m_host.findViewById(R.id.previousCCTextView).getVisibility());
		assertEquals(View.GONE, paging.getVisibility());

		// a page change cancelled with Back leaves the shown page, whose rows can still be chosen
		clickAndWait(row(list, 0).findViewById(R.id.drilldownImageView), list);
		// Clicking next shows a progress dialog, and cancelling it stands for the Back press.
		browse.findViewById(R.id.nextPageButton).performClick();
		ShadowDialog.getLatestDialog().cancel();
		AtomicBoolean fetched = new AtomicBoolean();
		// A marker task on AsyncTask's serial executor runs after every task queued there before
		// it, so waiting for it lets a page load queued on that executor end first.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> fetched.set(true));
		AppTestSupport.waitFor(fetched::get);
		assertEquals("1/2", text(browse, R.id.pagingTextView));
		// Row 0 of page one is Sales North, so choosing it sends cc1,cc11.
		assertEquals(PrintersActivity.class.getName(), choose(browse, list, 0));
		assertEquals("cc1,cc11", sentPath());
	}

	@Test
	public void choosingACostCentreLogsInWithItsPathAndStoresItAsRecent() throws Exception {
		loginBob(null);
		BrowseCostCentersActivity browse = browse();
		ListView list = browse.findViewById(R.id.costcentersList);

		// Sales cannot be chosen: a tap opens it
		ListAdapter root = list.getAdapter();
		// Tapping a row that cannot be chosen drills into it, as the icon does.
		list.performItemClick(row(list, 0), 0, 0);
		AppTestSupport.waitFor(() -> list.getAdapter() != root);
		assertEquals("Sales South", name(list, 1));

		assertEquals(PrintersActivity.class.getName(), choose(browse, list, 1));
		assertEquals("cc1,cc12", sentPath());
		// the stand-in accepts the path: the last error is still the refused licence, and the queue shows
		assertEquals(LICENCE_ERROR, m_app.GetDevice().GetLastGenericError());
		assertEquals(EAIDevice.DEVICE_STATE.SHOW_QUEUE, m_app.GetDevice().GetCurrentState());
		// The choice is saved as recent with its name, description and full path.
		assertEquals("Sales South|Southern region|cc1,cc12", storedPath("cc12"));
	}

	@Test
	public void aFailedDrillDownOrChoiceIsDroppedFromThePathForTheNextChoice() throws Exception {
		loginBob(null);
		BrowseCostCentersActivity browse = browse();
		ListView list = browse.findViewById(R.id.costcentersList);
		int port = new URL(m_server.getUrl()).getPort();

		// With the server stopped, both the drill into Sales and the choice of the third root row
		// fail with an Error toast and start nothing.
		m_server.stop();
		list.performItemClick(row(list, 0), 0, 0);
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		// Resetting the toasts makes the next wait see the second toast, not the first.
		ShadowToast.reset();
		list.performItemClick(row(list, 2), 2, 2);
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(browse).getNextStartedActivity());

		// A new server on the same port serves the same URL. Choosing the fourth root row then
		// sends only cc4, showing that neither failed step stayed in the path.
		m_server = new PrintServer(port);
		assertEquals(PrintersActivity.class.getName(), choose(browse, list, 3));
		assertEquals("cc4", sentPath());
		assertEquals("Administration|Back office|cc4", storedPath("cc4"));
	}

	@Test
	public void choosingARecentCostCentreLogsInWithItsStoredPath() throws Exception {
		loginBob(null);
		// A stored recent row whose path runs through cc2; it becomes row 0 of the recent list.
		m_app.GetDBConnector().AddCostCenter("Research Lab", "Laboratory", "cc21", m_locationID, "cc2,cc21");
		// With a release printer set on the app, this recent choice leads to JobListActivity.
		m_app.SetReleasePrinter(new EAIPrinter("P1", "Floor 1 Colour"));

		RecentCostCentersActivity recent = Robolectric.buildActivity(RecentCostCentersActivity.class).setup().get();
		ListView list = recent.findViewById(R.id.recentCostCentersList);
		View item = row(list, 0);
		assertEquals("Research Lab", ((TextView) item.findViewById(R.id.costCenterTextView)).getText().toString());
		assertEquals("Laboratory", ((TextView) item.findViewById(R.id.costCenterDescription)).getText().toString());

		assertEquals(JobListActivity.class.getName(), choose(recent, list, 0));
		// The path sent is the stored one, used as it is, since nothing was browsed.
		assertEquals("cc2,cc21", sentPath());
		assertEquals(LICENCE_ERROR, m_app.GetDevice().GetLastGenericError());
		assertEquals(EAIDevice.DEVICE_STATE.SHOW_QUEUE, m_app.GetDevice().GetCurrentState());
	}

	@Test
	public void scrolledRecentRowsShowTheirOwnDescription() throws Exception {
		loginBob(null);
		// Sixty rows are more than fit in the 800-pixel layout, so the list has to scroll and
		// reuse row views.
		for (int i = 0; i < 60; i++)
			m_app.GetDBConnector().AddCostCenter("Centre " + i, "About " + i, "r" + i, m_locationID, "r" + i);
		RecentCostCentersActivity recent = Robolectric.buildActivity(RecentCostCentersActivity.class).setup().get();
		ListView list = recent.findViewById(R.id.recentCostCentersList);
		row(list, 0);
		// setSelection takes effect only at the next layout, after which position 40 is the first
		// one shown.
		list.setSelection(40);
		row(list, 0);
		assertEquals(40, list.getFirstVisiblePosition());
		for (int i = 0; i < list.getChildCount(); i++) {
			String name = ((TextView) list.getChildAt(i).findViewById(R.id.costCenterTextView)).getText().toString();
			// Each shown row's description must match its own name, for example Centre 41 with
			// About 41, so a reused view that keeps another row's description fails here.
			assertEquals(name.replace("Centre", "About"), ((TextView) list.getChildAt(i).findViewById(R.id.costCenterDescription)).getText().toString());
		}
	}
}
